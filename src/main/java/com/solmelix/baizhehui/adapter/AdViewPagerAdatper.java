/*
 * Feeds a ViewPager with one newly inflated image per ad in the list it is given. The list is held
 * by reference, so the pager shows later changes to it only after notifyDataSetChanged.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.bean.ShopAdDataBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 超市首页广告轮播的页面，每条广告一页，点击打开广告详情。
 * <p>
 * 由InfiniteLoopViewPagerAdapter包装成无限循环，同一条广告可能同时出现在两个页面上（只有两三条广告时），
 * 所以每次instantiateItem都新建一个页面，destroyItem移除传回的那一个。
 */
public class AdViewPagerAdatper extends PagerAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<ShopAdDataBean> ads;

	public AdViewPagerAdatper(Activity activity, List<ShopAdDataBean> ads) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity check is
		// all that is needed.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getCount reports 0 for a null list, so the pager requests no page, and this line does
		// not run, while ads is null.
		ShopAdDataBean bean = ads.get(position);
		ImageView image = (ImageView) inflater.inflate(R.layout.item_ad_view_pager, container, false);
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + bean.getImage(), image, ImageManager.options2);

		// 广告id放在tag上，点击时传给广告详情
		image.setTag(bean.getAd_id());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read from the clicked view's tag, so the listener uses whatever id
				// that page view was given when it was built.
				activity.startActivity(AdActivity.createIntent(activity, v.getTag().toString()));
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Shows a swipeable series of help images fetched from the server. onCreate wires the views and a
 * page listener, then requestHelps posts to the help endpoint. When the reply has code "0",
 * parseHelps stores the list in urls, attaches a pager adapter that reads urls for its page count
 * and image paths, and resets the counter to page 1 of N. Each page loads its image through the
 * shared ImageLoader and shows a progress percentage. Zoom and tap listeners are enabled only
 * after the bitmap arrives.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.SpellHelpBean;
import com.solmelix.baizhehui.bean.SpellHelpDataBean;
import com.solmelix.baizhehui.logic.SpellHelpParse;
import com.solmelix.baizhehui.photo.PhotoView;
import com.solmelix.baizhehui.photo.PhotoViewAttacher;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.views.HackyViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.List;

import org.apache.http.Header;

/**
 * @descrip:拼团-拼团助手
 */
public class SpellHelpActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener,PhotoViewAttacher.OnPhotoTapListener {

	private ImageView back;
	private TextView tvTitle;
	private ViewPager mViewPager;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView curpage;
	private TextView allpage;
	/**
	 * Null until the first successful parse. The pager adapter is attached only after this is set,
	 * so getCount can read it.
	 */
	private List<SpellHelpDataBean> urls;

	public SpellHelpActivity() {
		// Shared by every page: memory and disk caching, a placeholder while loading or for empty
		// URIs, exact scaling and ARGB_8888 bitmaps.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.empty)
				.showImageOnLoading(R.drawable.empty).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);
		initView();
		initData();
		initAction();
		requestHelps();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		curpage = (TextView) findViewById(R.id.curpage);
		allpage = (TextView) findViewById(R.id.allpage);
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		tvTitle.setText(R.string.spell_help_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based and the counter is one-based, so page 0 shows "1".
				curpage.setText(String.valueOf(position + 1));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 请求拼团助手数据
	 */
	private void requestHelps() {
		DialogUtils.getInstance().showProgressDialog(this);

		String url = Constant.URL_BASE + "/pindan/getHelp";
		RequestParams params = new RequestParams();

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The status code is not checked here; any non-null body is parsed.
				if(responseBody != null){
					parseHelps(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * 解析拼团助手数据
	 * @param result
	 */
	private void parseHelps(String result){
		SpellHelpBean bean = SpellHelpParse.parseHelps(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
			if(bean.getCode().equals("0")){
				urls = bean.getData();
				// A fresh adapter per successful reply rebuilds all pages from the new urls.
				mViewPager.setAdapter(new SamplePagerAdapter());
				int index = 0;
				// Example: a list of 4 items shows "1" and "4" and starts on page 0.
				curpage.setText(String.valueOf(index+1));
				allpage.setText(String.valueOf(urls.size()));
				mViewPager.setCurrentItem(index);
			}
		}
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SpellHelpActivity.class);
		return intent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action-bar home item closes the screen like the back icon.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			View v = getLayoutInflater().inflate(R.layout.page_view_images,
					container, false);
			final PhotoView photoView = (PhotoView) v
					.findViewById(R.id.photoview);
			final View loadLayout = v.findViewById(R.id.loadLayout);
			final TextView txt = (TextView) v.findViewById(R.id.txt);
			// Zoom stays off while the placeholder shows and is turned on in onLoadingComplete.
			photoView.setZoomable(false);
			photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The full address is URL_IMAGE followed by the item's content path.
			imageLoader.displayImage(Constant.URL_IMAGE+urls.get(position).getContent(), photoView, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					// Skips the update when the activity is finishing, so a late load does not
					// touch a closing screen.
					if(!isFinishing() && photoView != null){
					photoView.setImageBitmap(loadedImage);
					photoView.setZoomable(true);
					photoView.setOnViewTapListener(SpellHelpActivity.this);
					photoView.setOnPhotoTapListener(SpellHelpActivity.this);
					// Hides the progress overlay once the real image is in place.
					loadLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			}, new ImageLoadingProgressListener() {

				@Override
				public void onProgressUpdate(String imageUri, View view,
											 int current, int total) {
					// Integer percentage. Example: 512 of 2048 bytes gives 51200 / 2048 = 25,
					// shown as "25%".
					txt.setText(current * 100 / total + "%");
				}
			});
			// The page view must be added to the container here and removed in destroyItem.
			// isViewFromObject then matches it by identity.
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Registered on each loaded photo, but taps on the view or photo do nothing.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}
}

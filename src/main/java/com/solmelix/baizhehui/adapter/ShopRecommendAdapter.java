/*
 * Pages recommended shops three per page, each page a ShopRecommendFragment built from the whole
 * bean and the page index.
 */
package com.solmelix.baizhehui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.baizhehui.bean.ShopRecBean;
import com.solmelix.baizhehui.bean.ShopRecDataBean;
import com.solmelix.baizhehui.fragment.ShopRecommendFragment;

import java.util.List;

/**
 * 店铺推荐
 */
public class ShopRecommendAdapter extends FragmentStatePagerAdapter {

    private ShopRecBean bean;
    private List<ShopRecDataBean> datas;

    /**
     * The bean must be non-null with a non-null data list, since getCount reads that list
     * directly.
     */
    public ShopRecommendAdapter(FragmentManager fm, ShopRecBean bean) {
        super(fm);
        this.bean = bean;
        datas = bean.getData();
    }

    @Override
    public Fragment getItem(int position) {
        return ShopRecommendFragment.instance(bean, position);
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages of three: 7 items give (7+2)/3 = 3 pages, 6 give 2, and 0 give
        // 0.
        int size = datas.size();
        return (size + 2) / 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment's root view from the pager container, then lets the base adapter
        // save the fragment's state and remove it.
        container.removeView(((ShopRecommendFragment) object).getView());
        super.destroyItem(container, position, object);
    }

    /**
     * A page belongs to a fragment when it is that fragment's root view, the same view destroyItem
     * removes.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ShopRecommendFragment) object).getView();
    }
}

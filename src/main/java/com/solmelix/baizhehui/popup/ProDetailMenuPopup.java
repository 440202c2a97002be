/*
 * Shows a drop-down list of market filter options on the product detail screen, built from the
 * beans passed to the constructor. Tapping a row reads the bean's flag and asks ProDetailActivity
 * to reload markets by nearest, by distance or by region, then closes the window.
 */
package com.solmelix.baizhehui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.adapter.ProDetailMenuPopupAdapter;
import com.solmelix.baizhehui.bean.MarketBranchConditionDataBean;

import java.util.List;

/**
 * 单品页更多菜单
 * 
 */
public class ProDetailMenuPopup implements AdapterView.OnItemClickListener {
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private LinearLayout contentView;
    private Activity context;
    private ListView lvProDetailMenu;
    private ProDetailMenuPopupAdapter adapter;
    /**
     * Given once at construction and handed to the adapter in initView; nothing shown here
     * replaces it later.
     */
    private List<MarketBranchConditionDataBean> datas;

    public ProDetailMenuPopup(Activity context, List<MarketBranchConditionDataBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        contentView = (LinearLayout) inflater.inflate(R.layout.popup_pro_detail_menu, null);
        lvProDetailMenu = (ListView) contentView.findViewById(R.id.lvProDetailMenu);
        adapter = new ProDetailMenuPopupAdapter(context);
        lvProDetailMenu.setAdapter(adapter);
        // The listener is registered here because the constructor calls initView only, with no
        // separate action setup.
        lvProDetailMenu.setOnItemClickListener(this);
        adapter.setDatas(datas);
        // Width comes from a dimension resource, and the height wraps the list of options.
        int width = (int) context.getResources().getDimension(R.dimen.top_right_popup_menu_width);
        mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setOutsideTouchable(true);
        // The empty background lets outside touches and the back key close the window on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    }

    public void show(View view) {
        // Dismissing first lets a repeat call re-anchor, since showAsDropDown ignores a window
        // that is already showing; the -10 pixel y offset overlaps the anchor slightly.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow.showAsDropDown(view, 0, -10);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a ProDetailActivity host hears about the choice. With any other host, a null bean,
        // an empty flag or a flag other than "1", "2" or "3", the tap only closes the window.
        if (context instanceof ProDetailActivity) {
            // This list has no header rows, so position maps straight to the adapter index.
            MarketBranchConditionDataBean bean = (MarketBranchConditionDataBean) adapter.getItem(position);
            if (bean != null && !TextUtils.isEmpty(bean.getFlag())) {
                // Flag "1" passes nothing, "2" passes the bean's name and "3" passes the bean's id
                // to the matching activity method.
                if (bean.getFlag().equals("1")) {// 离我最近
                    ((ProDetailActivity) context).updateMarketsByNear();
                } else if (bean.getFlag().equals("2")) {// 按距离
                    ((ProDetailActivity) context).updateMarketsByDistance(bean.getName());
                } else if (bean.getFlag().equals("3")) {// 按区域
                    ((ProDetailActivity) context).updateMarketsByRegion(bean.getId());
                }
            }
        }
        // Closed after the dispatch, whatever the outcome.
        mPopupWindow.dismiss();
    }
}

/*
 * Drop-down list of market names built from the given ProMarketDataBean list, in the same order; a
 * click marks the row, stores the position and gives the listener the market's id and name from
 * that same index.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solmelix.baizhehui.bean.ProMarketDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏第三项: 超市. 列表就是服务器返回的超市列表, 位置直接对应列表下标.
 */
public class ViewRight extends LinearLayout implements AdapterView.OnItemClickListener {

	private final List<ProMarketDataBean> markets = new ArrayList<ProMarketDataBean>();
	private final ExpandTabAdapter adapter;
	private int selectPosition = 0;
	private OnSelectListener mOnSelectListener;

	/**
	 * @param datas 超市列表(ProMarketDataBean)
	 */
	public ViewRight(Context context, List<?> datas) {
		super(context);
		setClickable(true);
		List<String> names = new ArrayList<String>();
		if (datas != null) {
			for (Object data : datas) {
				// Each element must be a ProMarketDataBean, or construction fails with a
				// ClassCastException.
				ProMarketDataBean market = (ProMarketDataBean) data;
				markets.add(market);
				names.add(market.getMarketName());
			}
		}
		adapter = new ExpandTabAdapter(context, names, Color.WHITE, Color.WHITE);
		// Row 0 starts marked even though no listener has been told of a choice.
		adapter.setSelected(selectPosition);
		addView(ExpandTabAdapter.createList(context, adapter, Color.WHITE, this),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectPosition = position;
		adapter.setSelected(position);
		if (mOnSelectListener != null) {
			ProMarketDataBean market = markets.get(position);
			// The id goes as the first argument and the name as the second, read from markets,
			// which has the same order as the adapter's rows.
			mOnSelectListener.getValue(market.getMarketId(), market.getMarketName());
		}
	}

	/**
	 * 选中的超市在列表里的位置
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * @param distance 选中超市的id
		 * @param showText 超市名称
		 */
		public void getValue(String distance, String showText);
	}
}

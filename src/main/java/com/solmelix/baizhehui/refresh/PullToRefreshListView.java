package com.solmelix.baizhehui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 下拉刷新的ListView. The layout's attributes (divider, selector...) go to the ListView inside;
 * getRefreshableView() returns it for the adapter, header views and scroll listener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The attributes carry this view's id too; the inner list gets its own.
		listView.setId(android.R.id.list);
		return listView;
	}

	/**
	 * 列表为空, or its first row is shown with its top inside the list
	 */
	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first.getTop() >= listView.getPaddingTop();
	}
}

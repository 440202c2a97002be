/*
 * Provides a search box over a stored search history list. Each non-empty search writes the
 * trimmed key through SearchHistoryDao, reloads the history into SearchAdapter and opens
 * ProductsActivity with the key as its last argument. Every database access opens a fresh DAO and
 * closes it before returning.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.SearchAdapter;
import com.solmelix.baizhehui.bean.SearchBean;
import com.solmelix.baizhehui.db.SearchHistoryDao;
import com.solmelix.baizhehui.utils.DialogUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView searchBtn;
	private EditText searchInput;
	private ListView lvHistory;
	private SearchAdapter adapter;
	private LinearLayout nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initView();
		initData();
		initAction();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		searchInput = (EditText) findViewById(R.id.searchInput);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		nodata = (LinearLayout) findViewById(R.id.nodata);
	}

	private void initData() {
		// The adapter is attached before updateHistoryDatas runs, so the first setDatas call fills
		// an already-bound list. The nodata layout is handed to the adapter alongside the list.
		adapter = new SearchAdapter(this, lvHistory, nodata);
		lvHistory.setAdapter(adapter);
		updateHistoryDatas();
	}

	private void initAction() {
		back.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.searchBtn) {
			doSearch();
		} else if (view.getId() == R.id.back) {
			finish();
		}
	}

	private void doSearch() {
		// Trimmed, so a key of only spaces fails the empty check and is neither saved nor
		// searched.
		String key = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.search_edit_hint);
		} else {
			// Saved before reloading, so the list already includes this key when the user returns
			// from the results screen.
			saveHistory(key);
			updateHistoryDatas();

			// This screen stays open beneath the results, so back returns to the refreshed
			// history.
			startActivity(ProductsActivity
					.createIntent(this, null, null, key));

		}
	}

	/**
	 * Opens a DAO for this single write and closes it at once, so no database handle is held
	 * between searches.
	 */
	private void saveHistory(String key) {
		SearchHistoryDao dao = new SearchHistoryDao(this);
		dao.addInfo(key);
		dao.close();
	}

	private void updateHistoryDatas() {
		SearchHistoryDao dao = new SearchHistoryDao(this);
		// The list is fetched before the DAO is closed, then handed to the adapter.
		List<SearchBean> historys = dao.getSearchHistorys();
		dao.close();

		adapter.setDatas(historys);
	}

	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, SearchActivity.class);
		return intent;
	}
}

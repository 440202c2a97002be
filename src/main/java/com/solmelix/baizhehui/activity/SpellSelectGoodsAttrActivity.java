/*
 * Shows a list of goods attributes fetched from the server and returns the one the user taps to
 * the calling activity. onCreate finds the views, attaches an empty adapter and then posts the
 * request. A successful response is parsed and pushed into that adapter. A tap on a row finishes
 * with RESULT_OK, carrying the row's bean under the extra named SpellSelectGoodsAttrDataBean, so a
 * caller starts it through createIntent with startActivityForResult.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.SpellSelectGoodsAttrAdapter;
import com.solmelix.baizhehui.bean.SpellSelectGoodsAttrBean;
import com.solmelix.baizhehui.bean.SpellSelectGoodsAttrDataBean;
import com.solmelix.baizhehui.logic.SpellSelectGoodsAttrParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 选择商品属性界面
 *
 */
public class SpellSelectGoodsAttrActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView back;
	private TextView tvTitle;
	private ListView lvLists;
	
	/**
	 * Created in initData before requestAttrs runs, so the adapter exists by the time the
	 * asynchronous response reaches parseAttrs.
	 */
	private SpellSelectGoodsAttrAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_select_goods_attr);
		initView();
		initData();
		initAction();
		requestAttrs();
	}
	
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		lvLists = (ListView)findViewById(R.id.lvLists);
	}
	
	private void initData() {
		adapter = new SpellSelectGoodsAttrAdapter(this);
		lvLists.setAdapter(adapter);
		
		tvTitle.setText(R.string.spell_select_goods_attr_title);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		lvLists.setOnItemClickListener(this);
	}
	
	private void requestAttrs() {
		DialogUtils.getInstance().showProgressDialog(this);
		// The request carries no parameters. The progress dialog opened above is closed in both
		// the success and the failure callback, so it does not stay up after an error.
		String url = Constant.URL_BASE+"/pindan/getGoodsAttrs";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200 && responseBody != null){
					parseAttrs(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parseAttrs(String result) {
		SpellSelectGoodsAttrBean bean = SpellSelectGoodsAttrParse.parseAttrs(result);
		// Rows are replaced only when the parsed code is the string "0". A null bean, an empty
		// code or any other code leaves the list as it was.
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			adapter.setDatas(bean.getDatas());
		}
	}
	
	public static Intent createIntent(Context c){
		Intent intent = new Intent();
		intent.setClass(c, SpellSelectGoodsAttrActivity.class);
		return intent;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){//返回
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position maps straight to an adapter item, since this list has no header or footer
		// views added.
		SpellSelectGoodsAttrDataBean bean = (SpellSelectGoodsAttrDataBean)adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("SpellSelectGoodsAttrDataBean", bean);
		// The chosen attribute goes back to the caller; finishing right away makes one tap both
		// select and close.
		setResult(RESULT_OK, intent);
		finish();
	}
	
}

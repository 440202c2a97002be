/*
 * Shows a list of nearby service categories loaded from the server and returns the one the user
 * picks to the screen that launched it. onCreate builds the views, attaches an empty adapter, then
 * posts a request with no parameters while a progress dialog is shown. A successful reply is
 * parsed, and if its code is "0" its data replaces the adapter's rows. The adapter is built with
 * this activity, so it can reach setIntentResult, which sends the chosen NearByDataBean back as
 * RESULT_OK and closes the screen.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.OpenStoreSelCatgAdapter;
import com.solmelix.baizhehui.bean.NearByBean;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.logic.NearByParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class OpenStoreSelCatgActivity extends BaseActivity implements OnClickListener{
    private ImageView back;
    private TextView tvTitle;
    private ListView lvCatgs;
    
    private OpenStoreSelCatgAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store_selcatg);
        initView();
        initData();
        initAction();
        // The request is started only after initData, so the adapter already exists when
        // parseNearBy calls setDatas on it.
        requestNearBy();
    }
    private void initView(){
        back = (ImageView)findViewById(R.id.back);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        lvCatgs = (ListView)findViewById(R.id.lvCatgs);
    }
    private void initData(){
        tvTitle.setText(R.string.my_open_store_sel_catg_title);
        adapter = new OpenStoreSelCatgAdapter(this);
        lvCatgs.setAdapter(adapter);
    }
    private void initAction(){
        back.setOnClickListener(this);
    }
    
    private void requestNearBy(){
        DialogUtils.getInstance().showProgressDialog(this);
        String url = Constant.URL_BASE + "/near/listNearServiceCatg";
        RequestParams params = new RequestParams();
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Only a 200 reply with a body is parsed; any other reply leaves the list empty,
                // and the dialog is closed either way.
                if(arg0 == 200 && arg2 != null){
                    String result = new String(arg2);
                    parseNearBy(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }
            
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }
    private void parseNearBy(String result){
        NearByBean bean = NearByParse.parseNearBy(result);
        // A null bean, a missing code or any code other than "0" leaves the adapter unchanged,
        // with no message shown to the user.
        if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
            adapter.setDatas(bean.getData());
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
    
    public static Intent createIntent(Context c){
        Intent intent = new Intent();
        intent.setClass(c, OpenStoreSelCatgActivity.class);
        return intent;
    }
    
    /**
     * The caller must read the extra under the same "NearByDataBean" key; finish runs after
     * setResult so the launcher's onActivityResult receives this bean.
     */
    public void setIntentResult(NearByDataBean bean){
        Intent intent = new Intent();
        intent.putExtra("NearByDataBean", bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

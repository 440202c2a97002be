/*
 * Lets the user post a text comment on an item named by goodId and type. createIntent packs both
 * values as extras, and onCreate closes the screen at once if either one is missing or empty. The
 * send button trims the input and shows a hint dialog if it is empty. Otherwise it posts type,
 * service_id, content and username to the evaluation endpoint. A reply with code "0" clears the
 * field, hides the keyboard, shows a toast and returns RESULT_OK. Every other outcome shows the
 * same failure dialog and keeps the typed text so the user can retry.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ProComtActivity extends BaseActivity implements OnClickListener{
    
    private ImageView back;
    private EditText input;
    private Button sendBtn;
    
    /**
     * The "FA1" default only survives when getIntent returns null; a missing extra comes back as
     * null, replaces it, and then fails the check in onCreate.
     */
    private String type = "FA1";
    private String goodId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getStringExtra("type");
            goodId = intent.getStringExtra("goodId");
        }
        // Finishing before setContentView means the views are never looked up, so onClick and
        // sendComment can't run with null fields.
        if(TextUtils.isEmpty(goodId) || TextUtils.isEmpty(type)){
            finish();
        } else {
            setContentView(R.layout.activity_pro_comt);
            initView();
            initAction();
        }
    }
    private void initView(){
        back = (ImageView)findViewById(R.id.back);
        input = (EditText)findViewById(R.id.edit_input);
        sendBtn = (Button)findViewById(R.id.sendBtn);
    }
    private void initAction(){
        back.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        } else if(v.getId() == R.id.sendBtn){
            sendComment();
        }
    }
    private void sendComment() {
        // Trimming makes a comment made only of spaces count as empty, so it is never sent.
        String comment = input.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.pro_detail_input_edit_hint);
        } else {
            DialogUtils.getInstance().showProgressDialog(this);
            String url = Constant.URL_BASE + "/common/saveEvaluation";
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("service_id", goodId);
            params.put("content", comment);
            // A user who is not logged in posts under a fixed name from the string resources
            // instead of an account name.
            if (AccountUtil.isLogin(this)) {
                params.put("username", AccountUtil.getUsername(this));
            } else {
                params.put("username", getString(R.string.no_login_username));
            }
            HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    // Unlike the category screen, the status code is not checked here, so any
                    // non-null body is parsed. The progress dialog closes after parsing, even when
                    // parsing has already called finish.
                    if (arg2 != null) {
                        String result = new String(arg2);
                        parseSendComment(result);
                    }
                    DialogUtils.getInstance().closeProgressDialog();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    DialogUtils.getInstance().closeProgressDialog();
                    DialogUtils.getInstance().showOkDialog(ProComtActivity.this, R.string.pro_detail_comment_fail);
                }
            });
        }
    }
    private void parseSendComment(String result) {
        CommenBean commenBean = ProDetailParse.parseSendComment(result);
        // A null bean, an empty code and a code other than "0" all lead to the same failure
        // dialog.
        if (commenBean != null && !TextUtils.isEmpty(commenBean.getCode())) {
            if (commenBean.getCode().equals("0")) {
                input.setText("");
                ResourceUtils.hideSoftInputFromWindow(this);
                ToastUtils.getInstance().showDefineToast(this, R.string.pro_detail_comment_success);
                // No data is attached; the launcher learns only that a comment was saved.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                DialogUtils.getInstance().showOkDialog(this, R.string.pro_detail_comment_fail);
            }
        } else {
            DialogUtils.getInstance().showOkDialog(this, R.string.pro_detail_comment_fail);
        }
    }
    
    /**
     * The extra keys "type" and "goodId" must match the ones read in onCreate. Note the argument
     * order: goodId comes first, then type.
     */
    public static Intent createIntent(Context c, String goodId, String type){
        Intent intent = new Intent();
        intent.setClass(c, ProComtActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodId", goodId);
        return intent;
    }
}

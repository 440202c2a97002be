/*
 * Runs a single-field form that changes the logged-in user's name. The entry is validated locally,
 * then posted with the user id from AccountUtil to /mycenter/modifyMyUsername through
 * HttpUtils.modifyUname. On a "0" code the new name is saved in SpUtil under "userName". The
 * activity then finishes with RESULT_OK so a caller started for a result can refresh.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.StringUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.ClearEditText;
import com.solmelix.baizhehui.views.SnackBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ClearEditText editUser;
    private Button okBtn;

    private SnackBar mSnackBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        initView();
        initData();
        initAction();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        editUser = (ClearEditText) findViewById(R.id.editUser);
        okBtn = (Button) findViewById(R.id.okBtn);
    }

    private void initData() {
        mSnackBar = new SnackBar(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.my_modify_username_title);
    }

    private void initAction() {

        back.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.okBtn) {
            modifyUserName();
        }
    }

    private void modifyUserName() {

        String cUser = editUser.getText().toString().trim();
        // The input is trimmed first, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(cUser)) {
            mSnackBar.show(R.string.login_empty_user, 1800);
        } else if (StringUtils.getWordCountRegex(cUser, 4, 20)) {
            mSnackBar.show(R.string.regist_name_length_error, 1800);
        } else {

            // The keyboard is hidden before the progress dialog covers the screen.
            ResourceUtils.hideSoftInputFromWindow(this);

            DialogUtils.getInstance().showProgressDialog(this);
            String url = Constant.URL_BASE + "/mycenter/modifyMyUsername";
            RequestParams params = new RequestParams();
            // The account's stored user id tells the server whose name to change.
            params.put("c_user_id", AccountUtil.getUserId(this));
            params.put("c_username", cUser);

            HttpUtils.modifyUname(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    // Only status 200 with a non-null body is parsed. Otherwise the dialog closes
                    // with no message.
                    if (arg0 == 200 && arg2 != null) {
                        String result = new String(arg2);
                        parseModifyUserName(result);
                    }
                    DialogUtils.getInstance().closeProgressDialog();
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    // Any request failure shows the same failure toast as a rejected change.
                    ToastUtils.getInstance().showDefineToast(ModifyUserNameActivity.this,
                            R.string.my_modify_username_fail);
                    DialogUtils.getInstance().closeProgressDialog();
                }
            });
        }
    }

    private void parseModifyUserName(String result) {
        CommenBean jsonBean = LoginParse.parse(result);
        if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getCode())) {
            if (jsonBean.getCode().equals("0")) {
                // The name is read again from the field when the response arrives, not captured
                // when the request was sent.
                String cUser = editUser.getText().toString().trim();
                // The local copy is updated only after the server confirms the change.
                SpUtil.setInfo(ModifyUserNameActivity.this, "userName", cUser);
                ToastUtils.getInstance().showDefineToast(ModifyUserNameActivity.this,
                        R.string.my_modify_username_success);

                // RESULT_OK lets a caller that used startActivityForResult know the name changed.
                setResult(RESULT_OK);
                finish();
            } else {
                // Unlike ModifyPwdActivity, a non-"0" code ignores any server message and shows
                // only the fixed failure toast.
                ToastUtils.getInstance().showDefineToast(ModifyUserNameActivity.this,
                        R.string.my_modify_username_fail);
            }
        } else {
            ToastUtils.getInstance().showDefineToast(ModifyUserNameActivity.this,
                    R.string.my_modify_username_fail);
        }

    }

    /**
     * Builds an explicit Intent with no extras, since the new name comes only from the form.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyUserNameActivity.class);
        return intent;
    }

}

/*
 * Runs a password-change form with fields for user name, old password, new password and
 * confirmation. Tapping OK checks connectivity first, then validates the fields locally. If they
 * pass, it posts user name, old password and new password to /user/updatePassword behind a
 * progress dialog. The response body is parsed by LoginParse into a CommenBean, and code "0"
 * counts as success. On success the form is cleared and the server's data text is shown in a
 * dialog.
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
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.ClearEditText;
import com.solmelix.baizhehui.views.SnackBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 
 * @ClassName: ModifyPwdActivity
 * @Description: 修改密码
 * 
 * 
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private SnackBar mSnackBar;

    /**
     * All four fields are read with surrounding whitespace trimmed, both when validating and when
     * building the request.
     */
    private ClearEditText editUser,editOldPwd,editNewPwd,editNewPwd2;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
        initData();
        initAction();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        editUser = (ClearEditText) findViewById(R.id.editUser);
        editOldPwd = (ClearEditText) findViewById(R.id.editOldPwd);
        editNewPwd = (ClearEditText) findViewById(R.id.editNewPwd);
        editNewPwd2 = (ClearEditText) findViewById(R.id.editNewPwd2);
        okBtn = (Button) findViewById(R.id.okBtn);
    }

    private void initData() {
        mSnackBar = new SnackBar(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.modify_pwd_title);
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
            // Connectivity is checked before validation, so an offline tap shows only the network
            // dialog.
            if (!NetworkUtils.isConnect(this)) {
                DialogUtils.getInstance().showOkDialog(ModifyPwdActivity.this, R.string.dialog_title, R.string.network_error);
            } else {
                modifyPwd();
            }
        }
    }
    
    /**
     * Returns true only when every rule passes. Rules are checked in order: user filled in, old
     * password filled in, new password filled in, confirmation filled in, new passwords equal,
     * then user length. Only the first failure is shown, as an 1800 ms snackbar. For example, user
     * "abc" with matching passwords fails on length, because 3 < 4.
     */
    private boolean checkInput() {
        boolean flag = false;
        String user = editUser.getText().toString().trim();
        String oldPwd = editOldPwd.getText().toString().trim();
        String newPwd = editNewPwd.getText().toString().trim();
        String newPwd2 = editNewPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            mSnackBar.show(R.string.login_empty_user, 1800);
        } else if (TextUtils.isEmpty(oldPwd)) {
            mSnackBar.show(R.string.modify_pwd_hint_old, 1800);
        } else if (TextUtils.isEmpty(newPwd)) {
            mSnackBar.show(R.string.modify_pwd_hint_new, 1800);
        } else if (TextUtils.isEmpty(newPwd2)) {
            mSnackBar.show(R.string.modify_pwd_hint_new_2, 1800);
        } else if (!newPwd.equals(newPwd2)) {
            mSnackBar.show(R.string.regist_pwd_2_error, 1800);
        } else if (user.length()<4 || user.length()>20) {
            mSnackBar.show(R.string.regist_name_length_error, 1800);
        } else {
            flag = true;
        }
        return flag;
    }
    
    private void modifyPwd() {
        if (checkInput()) {
            // The progress dialog opens before the request, and both callbacks close it.
            DialogUtils.getInstance().showProgressDialog(this);
            // The fields are read again here. The confirmation is only compared in checkInput and
            // is never sent.
            String user = editUser.getText().toString().trim();
            String oldPass = editOldPwd.getText().toString().trim();
            String newPass = editNewPwd.getText().toString().trim();
            String url = Constant.URL_BASE + "/user/updatePassword";
            RequestParams params = new RequestParams();
            params.put("userName", user);
            params.put("oldPass", oldPass);
            params.put("newPass", newPass);
            
            HttpUtils.post(url, params, new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    // A body is parsed only for status 200 with non-null bytes. Otherwise the
                    // progress dialog just closes and no message is shown.
                    if( arg0 == 200 && arg2 != null ) {
                        // The bytes are decoded with the platform default charset.
                        String result = new String(arg2);
                        parseModifyPwd(result);
                    }
                    DialogUtils.getInstance().closeProgressDialog(); 
                }
                
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    // A transport or HTTP failure always shows the generic failure toast, whatever
                    // the error.
                    ToastUtils.getInstance().showDefineToast(ModifyPwdActivity.this,
                            R.string.modify_pwd_fail);
                    DialogUtils.getInstance().closeProgressDialog();
                }
            });
        }
    }


    /**
     * A null bean or empty code gives the generic failure toast. Code "0" clears all four fields
     * and shows the server's data text. Any other code shows that text if it is non-empty, and
     * otherwise the generic toast.
     */
    private void parseModifyPwd(String result) {
        CommenBean jsonBean = LoginParse.parse(result);
        if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getCode())) {
            if (jsonBean.getCode().equals("0") ) {
                // Clearing the fields after success means a second tap on OK fails validation
                // until the form is filled in again.
                editUser.setText("");
                editOldPwd.setText("");
                editNewPwd.setText("");
                editNewPwd2.setText("");
                DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title,
                        jsonBean.getData());
            } else {
                if (!TextUtils.isEmpty(jsonBean.getData())) {
                    DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title,
                            jsonBean.getData());
                } else {
                    ToastUtils.getInstance().showDefineToast(this, R.string.modify_pwd_fail);
                }
            }
        } else {
            ToastUtils.getInstance().showDefineToast(this, R.string.modify_pwd_fail);
        }

    }
    

    /**
     * Builds an explicit Intent with no extras, since the form starts empty.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPwdActivity.class);
        return intent;
    }

}

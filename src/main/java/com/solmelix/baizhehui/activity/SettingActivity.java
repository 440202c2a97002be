/*
 * Settings screen that shows the app version and image cache size, clears the image disk cache,
 * checks the server for an update, opens the about and change-password screens, and confirms
 * sign-out. onCreate finds the views, fills in the texts and then attaches listeners, so the later
 * steps can use the fields the first one sets. Each action goes through DialogUtils: a confirm
 * dialog calls back into an OnOkButtonClickListener, and progress dialogs are closed from the
 * async callbacks. Sign-out does not log out here: the activity is its own OK listener and only
 * returns a result to its caller.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.VersionBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.VersionParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.CustomUtils;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.FileSizeUtil;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OnOkButtonClickListener, CompoundButton.OnCheckedChangeListener
{
	/*退出登录标识*/
	public static final String KEY_IS_SIGN_OUT = "isSignOut";
	/*返回按钮*/
	private ImageView back;
	/*显示标题*/
	private TextView tvTitle;
	/*显示当前版本*/
	private TextView tvVersion;
	/*显示缓存大小*/
	private TextView tvClearCache;
	/*退出按钮*/
	private Button logoutBtn;
	/*接受新消息否*/
	private CheckBox sbNewMsg;
	/*接受新消息时，有无提示音*/
	private CheckBox sbMsgSound;
	/*清除缓存*/
	private RelativeLayout btnClearCache;
	/*版本信息*/
	private RelativeLayout btnVersion;
	/*关于我们*/
	private RelativeLayout btnAbout;
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting);
		// initView must run before initData and initAction, since both dereference the fields it
		// assigns.
		initView();
		initData();
		initAction();
	}
	
	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvClearCache = (TextView) findViewById(R.id.tvClearCache);
		logoutBtn = (Button) findViewById(R.id.logoutBtn);
		sbNewMsg = (CheckBox) findViewById(R.id.sbNewMsg);
		sbMsgSound = (CheckBox) findViewById(R.id.sbMsgSound);
		btnClearCache = (RelativeLayout) findViewById(R.id.btnClearCache);
		btnVersion = (RelativeLayout) findViewById(R.id.btnVersion);
		btnAbout = (RelativeLayout) findViewById(R.id.btnAbout);
	}
	
	private void initData()
	{
		tvTitle.setText(R.string.setting_title);
		
		// The logout button is made visible only for a logged-in account; otherwise it keeps the
		// visibility given in the layout.
		if(AccountUtil.isLogin(this)) logoutBtn.setVisibility(View.VISIBLE);
		
		String v = CustomUtils.getVersionName(this);
		// The version name is wrapped in a font tag and substituted into the format string
		// resource, then rendered with Html.fromHtml so only the version itself shows in color.
		tvVersion.setText(Html.fromHtml(String.format(this.getString(R.string.setting_key_cur_version), "<font color='#f54a3d'>"+v+"</font>")));
		setCacheSize();
	}
	
	/**
	 * Reads the size of the image cache directory; it is called at start and again after clearing,
	 * so the label shows the size left after deletion.
	 */
	private void setCacheSize()
	{
		String sizeStr = FileSizeUtil.getDirSizeToG(Constant.DIR_CACHE_IMAGE);
		tvClearCache.setText(Html.fromHtml(String.format(this.getString(R.string.setting_key_cache_size), "<font color='#f54a3d'>"+sizeStr+"</font>")));
	}
	
	private void initAction()
	{
		back.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		btnClearCache.setOnClickListener(this);
		btnVersion.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		findViewById(R.id.btnModifyPwd).setOnClickListener(this);
		sbNewMsg.setOnCheckedChangeListener(this);
		sbMsgSound.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.back)
		{
			finish();
		}
		else if(v.getId() == R.id.logoutBtn)
		{
			logout();
		}
		else if(v.getId() == R.id.btnClearCache)
		{
			clearCache();
		}
		else if(v.getId() == R.id.btnVersion)
		{
			checkVersion();
		}
		else if(v.getId() == R.id.btnAbout)
		{
			startActivity(AboutActivity.createIntent(this));
		}
		else if(v.getId() == R.id.btnModifyPwd)
		{
			startActivity(ModifyPwdActivity.createIntent(this));
		}
	}
	
	private void logout()
	{
		// Passes this activity as the listener, so pressing OK lands in onOkButtonClick below.
		DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.sign_out_tip, this);
	}
	
	private void clearCache()
	{
		DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.clear_cahce_tip, new OnOkButtonClickListener()
		{
			@Override
			public void onOkButtonClick()
			{
				doClearCache();
			}
		});
	}
	
	/**
	 * The progress dialog is shown first, then clearDiskCache runs in doInBackground so file
	 * deletion stays off the main thread; onPostExecute runs back on the main thread to update the
	 * label.
	 */
	private void doClearCache()
	{
		DialogUtils.getInstance().showProgressDialog(this, R.string.clear_cache_loading);
		new AsyncTask<Void, Integer, Void>()
		{
			@Override
			protected Void doInBackground(Void... arg0)
			{
				ImageLoader.getInstance().clearDiskCache();
				return null;
			}
			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				// If the activity is finishing by the time deletion ends, the label update and the
				// dialog close are both skipped.
				if(!isFinishing())
				{
					setCacheSize();
					DialogUtils.getInstance().closeProgressDialog();
				}
			}
		}.execute();
	}
	
	public static Intent createIntent(Context context)
	{
    	Intent intent = new Intent();
    	intent.setClass(context, SettingActivity.class);
    	return intent;
	}

	/**
	 * Reached only from the sign-out dialog, because the cache and update dialogs use their own
	 * anonymous listeners; it returns RESULT_OK with KEY_IS_SIGN_OUT and finishes.
	 */
	@Override
	public void onOkButtonClick()
	{
		Intent intent = new Intent();
		intent.putExtra(KEY_IS_SIGN_OUT, true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
	{
		
	}
	
	/**
	 * Posts the current version name and code to the update endpoint; the progress dialog is
	 * closed in both callbacks, and a failure shows no message.
	 */
	private void checkVersion()
	{
		DialogUtils.getInstance().showProgressDialog(this, R.string.check_update_loading);
		String url = new StringBuilder(Constant.URL_BASE).append("/app/checkUpdate").toString();
		RequestParams requestParams = new RequestParams();
		requestParams.put("version", CustomUtils.getVersionName(this));
		requestParams.put("version_num", CustomUtils.getVersionCode(this));
		HttpUtils.post(url, requestParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				// A null body skips parsing, but the dialog is still closed.
				if(arg2!=null)
				{
					Log.i("chenli", new String(arg2));
					parseCheckVersion(new String(arg2));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
			{
				DialogUtils.getInstance().closeProgressDialog();
			}
			
		});
	}
	
	private void parseCheckVersion(String result)
	{
		// Only a parsed result whose code is exactly "0" counts as an update: pressing OK opens
		// the download dialog with the package location. A null bean, an empty code or any other
		// code shows the no-update tip.
		final VersionBean versionBean = VersionParse.parseCheckUpdate(result);
		if(versionBean!=null && !TextUtils.isEmpty(versionBean.getCode()) && versionBean.getCode().equals("0"))
		{
			DialogUtils.getInstance().showOkCancelDialog(SettingActivity.this, R.string.dialog_title, getString(R.string.dialog_update_version_msg), new OnOkButtonClickListener(){
				@Override
				public void onOkButtonClick()
				{
					DialogUtils.getInstance().showDownloadDialog(SettingActivity.this, R.string.dialog_title_update, versionBean.getDataBean().getPkg_location());
				}
			});
		}
		else
		{
			DialogUtils.getInstance().showOkDialog(this, R.string.no_update_tip);
		}
	}
}

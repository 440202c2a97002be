/*
 * Hosts the four-tab main screen and runs startup requests. onCreate builds the tabs, then asks
 * the server about updates. It fetches a temporary user id for a guest, or the profile for a
 * logged-in user, and starts the push SDK. Each request's callback passes the body to a parse
 * method. parseCheckVersion keeps the parsed VersionBean in a field for onUpdateVersion, which
 * runs when the user accepts the update dialog. parseMyInfo caches the profile and hands it to
 * updatePage, which writes it into SpUtil preferences. A double back press within two seconds
 * clears several cached lists and ends the process.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.igexin.sdk.PushManager;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.MyInfo;
import com.solmelix.baizhehui.bean.MyInfoData;
import com.solmelix.baizhehui.bean.VersionBean;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.fragment.CircleFragment;
import com.solmelix.baizhehui.fragment.MyFragment;
import com.solmelix.baizhehui.fragment.ShopFragment;
import com.solmelix.baizhehui.fragment.SpellListFragment;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.listener.OnUpdateVersionListener;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.logic.MyInfoParse;
import com.solmelix.baizhehui.logic.VersionParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.CustomUtils;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.SimUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 程序主界面（包含四个tab）
 * 
 */

public class MainActivity extends FragmentActivity implements OnUpdateVersionListener {

	/**
	 * The array position is the tab index: tab_rb_1 through tab_rb_4 select indexes 0 to 3 in this
	 * order.
	 */
	private final Class<?>[] fragments = { ShopFragment.class, SpellListFragment.class, 
			CircleFragment.class, MyFragment.class };

	private FragmentTabHost mTabHost;
	private RadioGroup mTabRg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		initView();
		
		// The version check runs on every launch, alongside the guest or profile request chosen
		// below.
		checkVersion();
		
		// Guests get a server-issued temporary id; logged-in users refresh their profile data
		// instead.
		if(!AccountUtil.isLogin(this)){
			requestUserId();
		}
		else{
			requestMyInfo();
		}
		
		// 初始化个推服务
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; R.id.tabcontent is the container the fragments
		// are placed in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);

		int count = fragments.length;

		for (int i = 0; i < count; i++) {
			// Each tab's tag and indicator are just its index as text, for example "2" for
			// CircleFragment; the radio group provides the visible tab bar.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(
					i + "");
			mTabHost.addTab(tabSpec, fragments[i], null);
		}

		mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_rb_1:
					mTabHost.setCurrentTab(0);
					break;

				case R.id.tab_rb_2:
					mTabHost.setCurrentTab(1);
					break;
					
				case R.id.tab_rb_3:
					mTabHost.setCurrentTab(2);
					break;

				case R.id.tab_rb_4:
					mTabHost.setCurrentTab(3);
					break;

				}
			}
		});
		// Opens on index 1, SpellListFragment; this sets only the tab host and does not change
		// which radio button is checked.
		mTabHost.setCurrentTab(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public static Intent createIntent(Context ctx){
		Intent intent = new Intent();
		intent.setClass(ctx, MainActivity.class);
		return intent;
	}
	
	/**
	 * A public entry point that other code can call; AccountUtil.signOut runs only after the user
	 * presses OK.
	 */
	public void showSignOutDialog(){
		DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, 
				R.string.sign_out_tip, new OnOkButtonClickListener() {
					
					@Override
					public void onOkButtonClick() {
						signOut();
					}
				});
	}
	
	private void signOut(){
		AccountUtil.signOut(this);
	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
		String url = Constant.URL_BASE + "/app/checkUpdate";
		RequestParams params = new RequestParams();
		// Sends both the version name and version code of the installed build for the server to
		// compare.
		params.put("version", CustomUtils.getVersionName(this));
		params.put("version_num", CustomUtils.getVersionCode(this));
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					Log.i("devlog", new String(arg2));
					parseCheckVersion(new String(arg2));
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}
		});
	}

	/**
	 * 解析版本更新
	 * 
	 * @param result
	 */
	private void parseCheckVersion(String result) {
		// The bean is kept in a field because onUpdateVersion runs later, when the user confirms
		// the dialog that this activity listens to.
		versionBean = VersionParse.parseCheckUpdate(result);
		if (versionBean != null && !TextUtils.isEmpty(versionBean.getCode())) {
			if (versionBean.getCode().equals("0")) {
				DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title,
						getString(R.string.dialog_update_version_msg), this);
			} 
		} 
	}
	
	private VersionBean versionBean;
	@Override
	public void onUpdateVersion() {
		// Shows the download dialog with the package location from the last parsed check, and only
		// when its code was "0".
		if(versionBean != null && versionBean.getCode().equals("0")){
			DialogUtils.getInstance().showDownloadDialog(this, R.string.dialog_title_update, versionBean.getDataBean().getPkg_location());
		}
	}
	
	private void requestUserId(){
		// Without a connection nothing is sent, and a failed request is ignored, so the temporary
		// id stays unset until a later launch.
		if (NetworkUtils.isConnect(this)) {
			String url = Constant.URL_BASE + "/user/getUserId";

			RequestParams params = new RequestParams();
			params.put("sim_number", SimUtils.getSimSerialNumber(this));
			params.put("c_app_client_id", AccountUtil.getAppClientId(this));

			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					if (arg2 != null) {
						parseUserId(new String(arg2));
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {

				}
			});
		}
	}

	/**
	 * 解析临时用户id
	 * 
	 * @param result
	 */
	private void parseUserId(String result) {
		Log.i("devlog","userId result = " + result);
		CommenBean bean = LoginParse.parseUserId(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				// The temporary id is stored under "tempUserId" only when the response code is
				// "0".
				SpUtil.setInfo(this, "tempUserId", bean.getData());
			}
		}
	}
	
	/**
	 * 请求我的信息
	 */
	private void requestMyInfo() {
		String url = Constant.URL_BASE + "/mycenter/getMyInfo";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					parseMyInfo(new String(arg2));
				}
				// Closes any progress dialog DialogUtils has open, whether or not this activity
				// opened it.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * 解析我的信息
	 * 
	 * @param result
	 */
	private void parseMyInfo(String result) {
		MyInfo bean = MyInfoParse.parseMyInfo(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				
				// The raw response is cached under "my_info" before preferences are updated, the
				// same key LoginActivity uses.
				saveMyInfoData(result);
			
				MyInfoData data = bean.getData();
				updatePage(data);
				
			}

		}

	}
	

	
	/**
	 * 缓存我的信息
	 */
	private void saveMyInfoData(String result) {
		CacheDao dao = new CacheDao(this);
		dao.addInfo("my_info", result);
		dao.close();
	}
	
	/**
	 * 更新页面
	 * 
	 * @param bean
	 */
	private void updatePage(MyInfoData bean) {
		
		// Missing values are written as defaults rather than skipped: points become "0" and absent
		// community, service or image fields become "". This clears values left by an earlier
		// profile. Circle keys are not touched here.
		if (bean != null)
		{
			if (!TextUtils.isEmpty(bean.getMy_jifen())) {
				SpUtil.setInfo(this, "myJifen", bean.getMy_jifen());
			}
			else{
				SpUtil.setInfo(this, "myJifen", "0");
			}

			if(bean.getMy_community() != null){
				
				SpUtil.setInfo(this, "community_id", bean.getMy_community().getCommunity_id());
				SpUtil.setInfo(this, "community_name", bean.getMy_community().getCommunity_name());
				SpUtil.setInfo(this, "community_lat", bean.getMy_community().getLatitude());
				SpUtil.setInfo(this, "community_lng", bean.getMy_community().getLongtitude());
				SpUtil.setInfo(this, "region_id", bean.getMy_community().getRegion_id());
				SpUtil.setInfo(this, "region_name", bean.getMy_community().getRegion_name());
			}
			else{
				
				SpUtil.setInfo(this, "community_id", "");
				SpUtil.setInfo(this, "community_name", "");
				SpUtil.setInfo(this, "community_lat", "");
				SpUtil.setInfo(this, "community_lng", "");
				SpUtil.setInfo(this, "region_id", "");
				SpUtil.setInfo(this, "region_name", "");
			}
			if(bean.getMy_service()!=null){
				
				SpUtil.setInfo(this, "service_id", bean.getMy_service().getService_id());
				SpUtil.setInfo(this, "service_name", bean.getMy_service().getService_name());
			}else{
				SpUtil.setInfo(this, "service_id", "");
				SpUtil.setInfo(this, "service_name", "");
			}
			
			if (!TextUtils.isEmpty(bean.getLarge_image())) {
				SpUtil.setInfo(this, "large_icon", bean.getLarge_image());
			}
			else{
				SpUtil.setInfo(this, "large_icon", "");
			}
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 makes the first press always show
	 * it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: a press at 10000 ms after 0 gives 10000 > 2000, so the toast shows and
			// exitTime becomes 10000. A press at 11500 gives 1500, so the app exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtils.getInstance().showBotToast(this,getString(R.string.click_again_exit));
				exitTime = System.currentTimeMillis();
			} else {
				
				clearCache();

				finish();
				// System.exit ends the whole process, not just this activity, after the cache is
				// cleared.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 清除缓存
	 */
	private void clearCache(){
		// Deletes six cached list keys; the "my_info" profile cache is left in place.
		CacheDao dao = new CacheDao(this);
		dao.deleteInfo("shop");
		dao.deleteInfo("shop_rec");
		dao.deleteInfo("spell");
		dao.deleteInfo("nearBy");
		dao.deleteInfo("circle");
		dao.deleteInfo("ad");
		dao.close();
	}

}

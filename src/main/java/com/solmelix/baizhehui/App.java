package com.solmelix.baizhehui;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.SimUtils;
import com.solmelix.baizhehui.utils.SpUtil;

import org.apache.http.Header;

import java.io.File;

/**
 * The application: holds the one instance, sets up the image loader at start, and keeps the
 * messages screen while it is shown so that a new push message can refresh it.
 */
public class App extends Application {

	// 选择图片的最大张数, set by each image grid before it opens the picker
	public static int MAX_SIZE = 9;

	private static App instance;

	private MessagesActivity activity;

	// 广告轮播: isRun while the shop tab's ads may turn, isDown while a finger holds them
	public boolean isRun;
	public boolean isDown;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The image disk cache is the folder the settings screen measures and clears.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(Constant.DIR_CACHE_IMAGE))).build());
		ImageManager.init();
	}

	// 广告图片的显示选项
	public DisplayImageOptions getOptions() {
		return ImageManager.options2;
	}

	// 定位到的城市名
	public String getMyCity() {
		return SpUtil.getInfo(this, SpUtil.KEY_CITY_NAME);
	}

	// 保存开机信息: the located position of this device
	public void savePoweron(BDLocation location) {
		RequestParams params = new RequestParams();
		params.put("os_name", "android");
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("longitude", String.valueOf(location.getLongitude()));
		params.put("sim_number", SimUtils.getSimSerialNumber(this));
		params.put("c_app_client_id", AccountUtil.getAppClientId(this));
		HttpUtils.savePoweron(this, Constant.URL_BASE + Constant.URL_SAVE_POWERON, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}

	// 当前显示的消息页面, null when none is shown
	public MessagesActivity getActivity() {
		return activity;
	}

	public void setActivity(MessagesActivity activity) {
		this.activity = activity;
	}
}

/*
 * Shows the user's profile screen. On creation it paints the cached "my_info" JSON from CacheDao,
 * then asks the getMyInfo endpoint for a fresh copy. Each accepted response is cached again,
 * written to the views and copied into SpUtil. Every click goes through one onClick dispatcher,
 * which either prompts for login or starts another activity with a request code; onActivityResult
 * maps those codes back to a refetch, a local label update or logout. Changing the avatar runs in
 * order: pick from gallery or camera, crop, save the returned bitmap to a file, upload it in
 * MyAsyncTask, then post the returned image URL to saveUserHead and refetch.
 */
package com.solmelix.baizhehui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CommunitySelectActivity;
import com.solmelix.baizhehui.activity.InviteMaActivity;
import com.solmelix.baizhehui.activity.JifenTiXianActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.ModifyUserNameActivity;
import com.solmelix.baizhehui.activity.MyComtsActivity;
import com.solmelix.baizhehui.activity.MyDeliverGoodsActivity;
import com.solmelix.baizhehui.activity.MyJifenActivity;
import com.solmelix.baizhehui.activity.MySpeechsActivity;
import com.solmelix.baizhehui.activity.NearStoreDetailActivity;
import com.solmelix.baizhehui.activity.OpenStoreActivity;
import com.solmelix.baizhehui.activity.SaveAlipayActivity;
import com.solmelix.baizhehui.activity.SettingActivity;
import com.solmelix.baizhehui.activity.UserProtocolActivity;
import com.solmelix.baizhehui.bean.CacheBean;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.MyInfo;
import com.solmelix.baizhehui.bean.MyInfoData;
import com.solmelix.baizhehui.bean.MyInfoDataService;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;
import com.solmelix.baizhehui.bean.StoreIconUploadBean;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.logic.MyInfoParse;
import com.solmelix.baizhehui.popup.MyMenuPopup;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.FileUtil;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class MyFragment extends Fragment implements OnClickListener,OnDialogItemClickListener{
	
	/**
	 * Avatar-flow request codes; onActivityResult tells results apart only by code, so these must
	 * stay distinct from the 100xx codes passed literally in onClick and showLoginDialog.
	 */
	private static final int REQUEST_PICK_CAMERA = 1;
	private static final int REQUEST_PICK_GALLERY = 2;
	private static final int REQUEST_IMAGE_CROP = 3;
	
	/**
	 * Setting screen code; its OK result is the only path that reads the "isSignOut" extra and can
	 * trigger logout.
	 */
	private static final int REQUEST_SETTING = 10000;
	
	private TextView loginBtn;
	private ImageView my_icon;
	private ImageView category;
	private ImageView line_store;
	private ImageView line_deliver_goods;
	private RelativeLayout btnXiaoqu;
	private RelativeLayout btnDeliverGoods;
	private RelativeLayout btnComments;
	private RelativeLayout btnSpeechs;
	private RelativeLayout btnMyJifen;
	private RelativeLayout btnStore;
	private RelativeLayout btnSetting;
	private RelativeLayout btnXieyi;
	private RelativeLayout btnMyMa;
	private RelativeLayout btnAlipay;
	private TextView btnTixian;
	private TextView tvMyName;
	private TextView tvJifen;
	private TextView tvXiaoqu;
	private TextView tvStore;
	private TextView tvMySpeech;
	private TextView tvMyComment;
	private TextView tvMa;
	private TextView tvAlipay;
	/**
	 * Profile from the last response with code "0"; null until one arrives, in which case
	 * btnAlipay hands null account values to SaveAlipayActivity.
	 */
	private MyInfoData myInfoData;
	/**
	 * The my_service part of the last profile, read by the btnStore branch for invite id and code;
	 * null when the profile has no service.
	 */
	private MyInfoDataService service;
	private Bitmap bitmap;
	/**
	 * MediaStore URI created in pickCamera before the camera starts; the camera writes the photo
	 * there and onActivityResult reads this field back for REQUEST_PICK_CAMERA, since that result
	 * carries no URI of its own.
	 */
	private Uri imageUri;
	/**
	 * Path of the saved cropped bitmap; uploadUserIcon shows a tip dialog instead of uploading
	 * when it is empty.
	 */
	private String uploadFilePath;
	/**
	 * Image URL returned by the upload step; saveUserIcon posts it and parseSaveUserIcon stores it
	 * under "large_icon".
	 */
	private String large_image;
	/**
	 * Cached "my_info" row, loaded by readCacheData and replaced by saveMyInfoData after each
	 * accepted response.
	 */
	private CacheBean cache1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my, container, false);
		// Must run before initData, which renders cache1 at once so the screen is filled before
		// the network answer arrives.
		readCacheData();
		initView(v);
		// Comes after initView because parseMyInfo leads to updatePage, which writes to the views
		// found there.
		initData();
		initAction();
		return v;
	}
	
	private void initView(View v) {
		loginBtn = (TextView)v.findViewById(R.id.loginBtn);
		my_icon = (ImageView)v.findViewById(R.id.my_icon);
		category = (ImageView)v.findViewById(R.id.category);
		line_store = (ImageView)v.findViewById(R.id.line_store);
		line_deliver_goods = (ImageView)v.findViewById(R.id.line_deliver_goods);
		btnXiaoqu = (RelativeLayout)v.findViewById(R.id.btnXiaoqu);
		btnDeliverGoods = (RelativeLayout)v.findViewById(R.id.btnDeliverGoods);
		btnComments = (RelativeLayout)v.findViewById(R.id.btnComments);
		btnSpeechs = (RelativeLayout)v.findViewById(R.id.btnSpeechs);
		btnMyJifen = (RelativeLayout)v.findViewById(R.id.btnMyJifen);
		btnStore = (RelativeLayout)v.findViewById(R.id.btnStore);
		btnSetting = (RelativeLayout)v.findViewById(R.id.btnSetting);
		btnXieyi = (RelativeLayout)v.findViewById(R.id.btnXieyi);
		tvMyName = (TextView)v.findViewById(R.id.tvMyName);
		tvJifen = (TextView)v.findViewById(R.id.tvJifen);
		tvXiaoqu = (TextView)v.findViewById(R.id.tvXiaoqu);
		tvStore = (TextView)v.findViewById(R.id.tvStore);
		tvMySpeech = (TextView)v.findViewById(R.id.tvMySpeech);
		tvMyComment = (TextView)v.findViewById(R.id.tvMyComment);
		tvMa = (TextView)v.findViewById(R.id.tvMa);
		btnMyMa = (RelativeLayout)v.findViewById(R.id.btnMyMa);
		btnAlipay = (RelativeLayout)v.findViewById(R.id.btnAlipay);
		tvAlipay = (TextView)v.findViewById(R.id.tvAlipay);
		btnTixian = (TextView)v.findViewById(R.id.btnTixian);
	}
	
	private void initData() {
		// When logged out nothing is rendered or requested, and the views keep their layout
		// defaults.
		if(AccountUtil.isLogin(getActivity())) {
			if(cache1 != null) {
				if(!TextUtils.isEmpty(cache1.getContent())) {
					// 解析
					parseMyInfo(cache1.getContent());
				}
			}
			// Refetches even after a cached render; false keeps the progress dialog off on first
			// display.
			requestMyInfo(false);
		}
	}
	
	private void initAction() {
		loginBtn.setOnClickListener(this);
		my_icon.setOnClickListener(this);
		tvMyName.setOnClickListener(this);
		category.setOnClickListener(this);
		btnXiaoqu.setOnClickListener(this);
		btnDeliverGoods.setOnClickListener(this);
		btnComments.setOnClickListener(this);
		btnSpeechs.setOnClickListener(this);
		btnMyJifen.setOnClickListener(this);
		btnStore.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
		btnXieyi.setOnClickListener(this);
		btnAlipay.setOnClickListener(this);
		btnTixian.setOnClickListener(this);
		btnMyMa.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Most branches check AccountUtil.isLogin and show the login prompt instead; the category,
		// setting, protocol, login, name and btnTixian branches start their screens without that
		// check.
		if(v.getId() == R.id.btnXiaoqu) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				Intent intentSelectXiaoqu = CommunitySelectActivity.createIntent(getActivity(), "my");
				startActivityForResult(intentSelectXiaoqu, 10013);
			}
		} else if(v.getId() == R.id.btnComments) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				Intent intent = MyComtsActivity.createIntent(getActivity());
				startActivityForResult(intent, 10012);
			}
		} else if(v.getId() == R.id.btnSpeechs) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				Intent intent = MySpeechsActivity.createIntent(getActivity());
				startActivity(intent);
			}
		} else if(v.getId() == R.id.btnMyJifen) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				// Passes tvJifen's current text, which is empty after logout and before the first
				// profile arrives.
				Intent intent = MyJifenActivity.createIntent(getActivity(), tvJifen.getText().toString());
				startActivity(intent);
			}
		} else if(v.getId() == R.id.category) {
			new MyMenuPopup(getActivity(), MyFragment.this).show(category);
		} else if(v.getId() == R.id.btnStore) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				// isOpenStore chooses between showing the user's store and opening one. The detail
				// bean takes the stored service id, plus invite id and code only when the last
				// profile had a service.
				if(AccountUtil.isOpenStore(getActivity())) {
					NearStoreDataListBean bean = new NearStoreDataListBean();
					bean.setService_id(AccountUtil.getServiceId(getActivity()));
					if(service != null) {
						bean.setInvite_id(service.getInvite_id());
						bean.setInvite_code(service.getInvite_code());
					}
					Intent intent = NearStoreDetailActivity.createIntent(getActivity(), bean);
					startActivity(intent);
				}
				else {
					Intent intent = OpenStoreActivity.createIntent(getActivity());
					// An OK result with 10017 makes onActivityResult refetch the profile.
					startActivityForResult(intent, 10017);
				}
			}
		} else if(v.getId() == R.id.btnSetting) {
			Intent intent = SettingActivity.createIntent(getActivity());
			startActivityForResult(intent, REQUEST_SETTING);
		}  else if(v.getId() == R.id.btnXieyi) {
			Intent intent = UserProtocolActivity.createIntent(getActivity());
			startActivity(intent);
		} else if(v.getId() == R.id.my_icon) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				// The picture dialog is offered only when FileUtil.hasSdcard reports a card; the
				// chosen item comes back through onDialogItemClick.
				if(FileUtil.hasSdcard()) {
					showActionSheet();
				}
				else
					ToastUtils.getInstance().showDefineToast(getActivity(), R.string.sdcard_no_find);
			}
		} else if(v.getId() == R.id.loginBtn) {
			Intent intent = LoginActivity.createIntent(getActivity(), false);
			startActivityForResult(intent, 10010);
		} else if(v.getId() == R.id.tvMyName) {
			Intent intent = ModifyUserNameActivity.createIntent(getActivity());
			startActivityForResult(intent, 10018);
		} else if(v.getId() == R.id.btnAlipay) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				Intent intent = SaveAlipayActivity.createIntent(getActivity(),
						myInfoData != null ? myInfoData.getMy_alipay() : null,
						myInfoData != null ? myInfoData.getMy_alipay_name() : null);
				startActivityForResult(intent, 10022);
			}
		} else if(v.getId() == R.id.btnTixian) {
			Intent intent = JifenTiXianActivity.createIntent(getActivity(), tvJifen.getText().toString());
			startActivityForResult(intent, 10023);
		} else if(v.getId() == R.id.btnMyMa) {
			if(!AccountUtil.isLogin(getActivity()))
				showLoginDialog();
			else {
				Intent intent = InviteMaActivity.createIntent(getActivity());
				startActivityForResult(intent, 10025);
			}
		} else if(v.getId() == R.id.btnDeliverGoods) {
			if(!AccountUtil.isLogin(getActivity())) {
				showLoginDialog();
			} else {
				// The tag is the service id that updatePage sets in the same branch that makes
				// this row visible.
				Intent intent = MyDeliverGoodsActivity.createIntent(getActivity(), v.getTag().toString());
				startActivity(intent);
			}
		}
	}
	
	private void showLoginDialog() {
		DialogUtils.getInstance().showNoLoginDialog(getActivity(), new OnOkButtonClickListener() {
			@Override
			public void onOkButtonClick() {
				// Uses the same code 10010 as loginBtn, so a login from this prompt also triggers
				// a refetch.
				Intent intent = LoginActivity.createIntent(getActivity(), false);
				startActivityForResult(intent, 10010);
			}
		});
	}
	
	public void showActionSheet() {       
		 DialogUtils.getInstance().showSelectPicDialog(getActivity(), this);
	 }
	
	/**
	 * Offline, this shows an error dialog and sends nothing. Otherwise any success body is handed
	 * to parseMyInfo without checking the status code, and a failure only closes the progress
	 * dialog. The dialog is closed on both paths even when isShowDialog was false.
	 */
	private void requestMyInfo(boolean isShowDialog) {
		if(!NetworkUtils.isConnect(getActivity())) {
			DialogUtils.getInstance().showOkDialog(getActivity(), R.string.dialog_title, R.string.network_error);
		} else {
			if(isShowDialog)
				DialogUtils.getInstance().showProgressDialog(getActivity());
			// The request carries no parameters.
			String url = Constant.URL_BASE + "/mycenter/getMyInfo";
			RequestParams params = new RequestParams();
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if(responseBody != null) {
						String result = new String(responseBody);
						parseMyInfo(result);
					}
					DialogUtils.getInstance().closeProgressDialog();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					DialogUtils.getInstance().closeProgressDialog();
				}
			});    	
		}
	}
	
	/**
	 * Only a response with a non-empty code equal to "0" replaces myInfoData, the cache and the
	 * screen. A null parse or any other code leaves all three unchanged, so the cache only ever
	 * holds a code "0" response. The same path serves both cached and fresh JSON.
	 */
	private void parseMyInfo(String result) {
		MyInfo bean = MyInfoParse.parseMyInfo(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if(bean.getCode().equals("0")) {
				myInfoData =bean.getData();
				// 保存
				saveMyInfoData(result);
				// 更新界面
				updatePage(myInfoData);
			}
		}
	}
	
	/**
	 * Switches the header to the logged-in state and fills the labels. An empty invite code,
	 * alipay, speech or evaluation leaves that view as it was rather than clearing it.
	 */
	private void updatePage(MyInfoData bean) {
		if(bean != null) {
			service = bean.getMy_service();
			loginBtn.setVisibility(View.GONE);
			tvMyName.setVisibility(View.VISIBLE);
			// The displayed name comes from AccountUtil, not from the profile.
			tvMyName.setText(AccountUtil.getUsername(getActivity()));
			btnTixian.setVisibility(View.VISIBLE);
			tvJifen.setText(bean.getMy_jifen());
			if(bean.getMy_community() != null) {
				tvXiaoqu.setText(bean.getMy_community().getCommunity_name());
			}
			if(!TextUtils.isEmpty(bean.getMy_invite_code())) {
				tvMa.setVisibility(View.VISIBLE);
				tvMa.setText(bean.getMy_invite_code());
			}
			
			if(!TextUtils.isEmpty(bean.getMy_alipay())) {
				tvAlipay.setVisibility(View.VISIBLE);
				tvAlipay.setText(bean.getMy_alipay());
			}
			
			// The store and deliver-goods rows and their lines are made visible only here; logout
			// hides them again.
			if(bean.getMy_service() != null) {
				btnStore.setVisibility(View.VISIBLE);
				line_store.setVisibility(View.VISIBLE);
				tvStore.setText(bean.getMy_service().getService_name());
				btnDeliverGoods.setVisibility(View.VISIBLE);
				line_deliver_goods.setVisibility(View.VISIBLE);
				btnDeliverGoods.setTag(bean.getMy_service().getService_id());
			}
			if(!TextUtils.isEmpty(bean.getLarge_image())) {
				ImageLoader.getInstance().displayImage(bean.getLarge_image(), my_icon);
			}
			else {
				my_icon.setImageResource(R.drawable.my_default_icon);
			}
			if(!TextUtils.isEmpty(bean.getMy_speech())) {
				tvMySpeech.setText(String.format(getString(R.string.my_menu_title_speech_format), bean.getMy_speech()));
			}
			if(!TextUtils.isEmpty(bean.getMy_evaluation())) {
				tvMyComment.setText(String.format(getString(R.string.my_menu_title_speech_format), bean.getMy_evaluation()));
			}
			// An empty my_jifen is stored as "0" under "myJifen", while tvJifen above shows the
			// value as given.
			if(!TextUtils.isEmpty(bean.getMy_jifen())) {
				SpUtil.setInfo(getActivity(), "myJifen", bean.getMy_jifen());
			} 
			else {
				SpUtil.setInfo(getActivity(), "myJifen", "0");
			}
			// A profile without my_community writes "" to all six community keys, so no value from
			// an earlier account remains under them.
			if(bean.getMy_community() != null) {
				SpUtil.setInfo(getActivity(), "community_id", bean.getMy_community().getCommunity_id());
				SpUtil.setInfo(getActivity(), "community_name", bean.getMy_community().getCommunity_name());
				SpUtil.setInfo(getActivity(), "region_id", bean.getMy_community().getRegion_id());
				SpUtil.setInfo(getActivity(), "region_name", bean.getMy_community().getRegion_name());
				SpUtil.setInfo(getActivity(), "community_lat", bean.getMy_community().getLatitude());
				SpUtil.setInfo(getActivity(), "community_lng", bean.getMy_community().getLongtitude());
			}
			else {
				SpUtil.setInfo(getActivity(), "community_id", "");
				SpUtil.setInfo(getActivity(), "community_name", "");
				SpUtil.setInfo(getActivity(), "region_id", "");
				SpUtil.setInfo(getActivity(), "region_name", "");
				SpUtil.setInfo(getActivity(), "community_lat", "");
				SpUtil.setInfo(getActivity(), "community_lng", "");
			}
			if(bean.getMy_service() != null) {
				SpUtil.setInfo(getActivity(), "service_id", bean.getMy_service().getService_id());
				SpUtil.setInfo(getActivity(), "service_name", bean.getMy_service().getService_name());
			}
			else {
				SpUtil.setInfo(getActivity(), "service_id", "");
				SpUtil.setInfo(getActivity(), "service_name", "");
			}
			// "large_icon" is overwritten only when the profile has an image URL; otherwise the
			// earlier stored value stays.
			if(!TextUtils.isEmpty(bean.getLarge_image())) {
				SpUtil.setInfo(getActivity(), "large_icon", bean.getLarge_image());
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results go to super; OK results are matched by request code.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_SETTING) {
				if(data != null) {
					// 如果退出登录成功，则将以下页面上的数据清空
					boolean isSignOut = data.getBooleanExtra("isSignOut", false);
					if(isSignOut) {
						// 退出
						logout();
					}
				}
			} else if(requestCode == 10010 
					|| requestCode == 10012 
					|| requestCode == 10013
					|| requestCode == 10017
					|| requestCode == 10018
					|| requestCode == 10023) {
				// 获取登录者信息
				if(AccountUtil.isLogin(getActivity())) {
					// These codes come from the login, comments, community select, open store,
					// modify name and JifenTiXian screens; each can change the profile, so it is
					// refetched with a dialog, but only if still logged in.
					requestMyInfo(true);
				}
			} else if(requestCode == 10022) {
				// The alipay and invite-code results are shown from values AccountUtil holds
				// locally, without a server request.
				tvAlipay.setVisibility(View.VISIBLE);
				tvAlipay.setText(AccountUtil.getAlipay(getActivity()));
			} else if(requestCode == 10025) {
				tvMa.setVisibility(View.VISIBLE);
				tvMa.setText(AccountUtil.getInviteMa(getActivity()));
			} else if(requestCode==REQUEST_PICK_CAMERA || requestCode == REQUEST_PICK_GALLERY) {
				Uri sourceUri = null;
				// A gallery result carries the picked URI in its data; a camera result uses
				// imageUri from pickCamera. Either way the image goes through crop before any
				// upload.
				if(requestCode == REQUEST_PICK_GALLERY) {
					sourceUri = data.getData();
				}
				else if(requestCode==REQUEST_PICK_CAMERA) {
					sourceUri=  imageUri ;
				}
				
				if (sourceUri != null) {
					crop(sourceUri);
				}
			} else if (requestCode == REQUEST_IMAGE_CROP) {
				try {
					// crop set return-data to true, so the 200x200 bitmap arrives inline as the
					// "data" extra. An exception while showing, saving or starting the upload
					// gives a generic toast.
					bitmap = (Bitmap) data.getParcelableExtra("data");
					my_icon.setImageBitmap(bitmap);
					String fileName = FileUtil.createFileName();
					uploadFilePath = FileUtil.saveFile(getActivity(), fileName, bitmap);
					uploadUserIcon();
				} catch (Exception e) {
					ToastUtils.getInstance().showDefineToast(getActivity(), "Internal error");
				}

			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void showSignOutDialog() {
		// Asks for confirmation first; OK runs the same logout as a sign-out result from the
		// Setting screen.
		DialogUtils.getInstance().showOkCancelDialog(getActivity(), R.string.dialog_title, R.string.sign_out_tip, new OnOkButtonClickListener() {
			@Override
			public void onOkButtonClick() {
				logout();
			}
		});
	}
	
	/**
	 * Signs out through AccountUtil and resets the views to the logged-out state. myInfoData,
	 * service, cache1 and the SpUtil keys written by updatePage are left as they are.
	 */
	private void logout() {
		AccountUtil.signOut(getActivity());
		btnStore.setVisibility(View.GONE);
		line_store.setVisibility(View.GONE);
		btnDeliverGoods.setVisibility(View.GONE);
		line_deliver_goods.setVisibility(View.GONE);
		btnTixian.setVisibility(View.GONE);
		tvMyName.setVisibility(View.GONE);
		tvMa.setVisibility(View.GONE);
		tvAlipay.setVisibility(View.GONE);
		loginBtn.setVisibility(View.VISIBLE);
		tvJifen.setText("");
		tvStore.setText("");
		tvMa.setText("");
		tvAlipay.setText("");
		tvXiaoqu.setText("");
		tvMySpeech.setText("");
		tvMyComment.setText("");
		my_icon.setImageResource(R.drawable.my_default_icon);
	}

	@Override
	public void onDialogItemClick(DialogInterface dialog, int which) {
		// Positions come from showSelectPicDialog: 0 opens the gallery, 1 the camera, and any
		// other value does nothing.
		if (which == 0) {
			pickGallery();
		} else if (which == 1) {
			pickCamera();
		}
	}
	
	private void pickGallery() {
		try {
			Intent gintent = new Intent();
			gintent.setType("image/*");
			gintent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(gintent, "Select Picture"),
					REQUEST_PICK_GALLERY);
		} catch (Exception e) {
			// When starting the chooser fails, the exception message is shown as a toast.
			ToastUtils.getInstance().showDefineToast(getActivity(), e.getMessage());
		}

	}
	
	private void pickCamera() {
		String fileName = FileUtil.creatPickCameraImageFileName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION,
				"Image capture by camera");
		// Inserts a MediaStore row first to get a URI for EXTRA_OUTPUT; the camera writes the full
		// photo there.
		imageUri = getActivity().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQUEST_PICK_CAMERA);
	}
	

	// 上传用户头像
	private void uploadUserIcon() {
		if(TextUtils.isEmpty(uploadFilePath)) {
			DialogUtils.getInstance().showOkDialog(getActivity(), R.string.my_open_store_upload_tip);
		}
		else {
			List<File> list = new ArrayList<File>();
			list.add(new File(uploadFilePath));
			// The upload runs off the main thread, and its result continues in parseUpload once
			// the task finishes.
			new MyAsyncTask(list).execute();
		}
	}

	/**
	 * Step one of the upload. onPreExecute shows a progress dialog, and doInBackground posts the
	 * files through FileUpload.postUserIcon. onPostExecute closes the dialog and hands the raw
	 * result string to parseUpload.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Long, String> {

		List<File> filelist;

		public MyAsyncTask(List<File> list) {
			this.filelist = list;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// Both callbacks only log their values under "uplpad"; progress values are also
			// published, but onProgressUpdate does nothing with them.
			HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
				@Override
				public void cumulative(long num) {
					Log.i("uplpad", String.valueOf(num));
				}

				@Override
				public void progress(int progress) {
					Log.i("uplpad", String.valueOf(progress));
					publishProgress(Long.valueOf(progress));
				}
			};

			try {
				String url = Constant.URL_BASE + "/mycenter/uploadUserHead";
				result = FileUpload.postUserIcon(getActivity(), url,
						filelist, "UTF-8", listener);
			} catch (Exception e) {
				// An exception leaves result null, and that null goes on to onPostExecute and
				// parseUpload unchanged.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
		}

		@Override
		protected void onPreExecute() {
			DialogUtils.getInstance().showProgressDialog(getActivity(), R.string.my_open_store_uploading);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("devtag", "upload user icon result = " + result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
		}
	}
	
	private void parseUpload(String result) {
		// Step two: a code "0" answer yields the server's image URL, and saveUserIcon then
		// registers it. Any other answer shows the upload-failure dialog and the flow stops there.
		StoreIconUploadBean bean = MyInfoParse.parseStoreIconUpload(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			large_image = bean.getData().getLarge_image();
			saveUserIcon();
		}
		else {
			DialogUtils.getInstance().showOkDialog(getActivity(), R.string.add_comt_upload_files_fail);
		}
		
	}
	// 保存用户头像
	private void saveUserIcon() {
		// Step three: posts the uploaded URL as the user's head image. onSuccess parses only on
		// HTTP 200, onFailure shows the save-failure toast, and the progress dialog is closed on
		// both paths.
		DialogUtils.getInstance().showProgressDialog(getActivity(), R.string.my_user_icon_saving);
		String url = Constant.URL_BASE + "/mycenter/saveUserHead";
		RequestParams params = new RequestParams();
		params.put("large_image", large_image);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == HttpStatus.SC_OK) {
					if(responseBody != null) {
						String result = new String(responseBody);
						parseSaveUserIcon(result);
					}
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ToastUtils.getInstance().showDefineToast(getActivity(), R.string.my_user_icon_save_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});    	
	}
	
	private void parseSaveUserIcon(String result) {
		// On code "0" the URL is stored under "large_icon" and the profile is refetched, so
		// updatePage loads the new image from the server's answer.
		CommenBean bean = LoginParse.parse(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(getActivity(), R.string.my_user_icon_save_success);
			SpUtil.setInfo(getActivity(), "large_icon", large_image);
			if(AccountUtil.isLogin(getActivity())) {
				requestMyInfo(true);
			}
		}
		else {
			ToastUtils.getInstance().showDefineToast(getActivity(), R.string.my_user_icon_save_fail);
		}
	}
	
	private void saveMyInfoData(String result) {
		// Writes the raw JSON under "my_info", then reads the row back so cache1 matches what was
		// stored; the dao is closed right after.
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("my_info", result);
		cache1 = dao.queryInfoByKey("my_info");
		dao.close();
	}
	
	private void readCacheData() {
		// Called from onCreateView before any view exists, so it only fills cache1; rendering
		// happens in initData.
		CacheDao dao = new CacheDao(getActivity());
		cache1 = dao.queryInfoByKey("my_info");
		dao.close();
	}
	
	/* 裁剪图片 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a square 1:1 crop scaled to 200 by 200 JPEG. With
		// return-data true, the result comes back to onActivityResult as REQUEST_IMAGE_CROP with
		// the bitmap inline.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); // 开启裁剪
		// 1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true); // true:不返回uri，false：返回uri
		startActivityForResult(intent, REQUEST_IMAGE_CROP);
	}	

}

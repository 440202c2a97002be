/*
 * Lets the user edit an existing store, prefilled from the NearStoreDetailDataBean passed in the
 * launching intent, and submits the changes to the modifyMyService endpoint. Save follows one of
 * two paths. If a new picture was picked from the gallery or camera, MyAsyncTask uploads the file
 * first, and parseUpload stores the returned image URLs and calls editStore. Otherwise editStore
 * sends the URLs the store already had. The phone verification code comes from getIdentify, and
 * the TimeCount countdown locks the request button while it runs.
 */
package com.solmelix.baizhehui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataBean;
import com.solmelix.baizhehui.bean.StoreIconUploadBean;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.logic.OpenStoreParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.FileUtil;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EditStoreActivity extends BaseActivity implements View.OnClickListener, OnDialogItemClickListener {
	/**
	 * Request code for the category picker, kept apart from the camera (1) and gallery (2) codes
	 * so onActivityResult can tell the results apart.
	 */
	private final static int REQUEST_SEL_CATE = 1000;
	private ImageView back,storeIcon,delBtn,addIcon;
	/**
	 * Countdown that locks identyBtn for 60 seconds after a code has been sent; built in initData
	 * and cancelled in onDestroy.
	 */
	private TimeCount time;
	private RelativeLayout icon_view;
	private TextView tvTitle,tvCate;
	private EditText editName,editAddr,editPhone,editDescribe,editPhone2,editIdenty;
	private Button identyBtn,saveBtn;
	private RelativeLayout selCateBtn;
	private NearByDataBean dataBean;
	private NearStoreDetailDataBean detailBean;
	/**
	 * catgId is the category sent on save. small_image and large_image are the server image URLs
	 * sent with the store. uploadFilePath is the local file picked for upload, and it is empty
	 * until decodeFile sets it.
	 */
	private String catgId,small_image,large_image,uploadFilePath;
	/**
	 * Set once a new picture has been decoded; it sends the save button through uploadStoreIcon
	 * instead of straight to editStore.
	 */
	private boolean isModifyStoreIcon = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output Uri, so a capture result that arrives after the activity was
		// recreated can still be read and cleaned up.
		if(savedInstanceState!=null){
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		Intent intent = getIntent();
		if(intent!=null){
			detailBean = (NearStoreDetailDataBean) intent.getSerializableExtra("detailBean");
		}
		// Without a store, or without its service id, there is nothing to edit, because editStore
		// sends service_id. The activity closes before any view is inflated.
		if(detailBean==null || detailBean.getService_id()==null){
			finish();
		}else{
			setContentView(R.layout.activity_edit_store);
			initView();
			initData();
			initAction();
		}
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCate = (TextView) findViewById(R.id.tvCate);
		icon_view = (RelativeLayout) findViewById(R.id.icon_view);
		selCateBtn = (RelativeLayout) findViewById(R.id.selCateBtn);
		storeIcon = (ImageView) findViewById(R.id.storeIcon);
		delBtn = (ImageView) findViewById(R.id.delBtn);
		addIcon = (ImageView) findViewById(R.id.addIcon);
		editName = (EditText) findViewById(R.id.editName);
		editAddr = (EditText) findViewById(R.id.editAddr);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editDescribe = (EditText) findViewById(R.id.editDescribe);
		editPhone2 = (EditText) findViewById(R.id.editPhone2);
		editIdenty = (EditText) findViewById(R.id.editIdenty);
		identyBtn = (Button) findViewById(R.id.identyBtn);
		saveBtn = (Button) findViewById(R.id.saveBtn);
	}
	
	private void initData(){
		// 60000 ms total with 1000 ms ticks, so the button counts down roughly once a second.
		time = new TimeCount(60000, 1000);
		// Blanks the image fields first. They are then filled from detailBean below, so this order
		// leaves the existing store picture in place.
		hideStoreIcon();
		String phone = AccountUtil.getUserPhone(this);
		// The account phone number is shown and locked, because it is the number that receives the
		// verification code and is sent as ms.mobile.
		if(!TextUtils.isEmpty(phone)) {
			editPhone2.setText(phone);
			editPhone2.setEnabled(false);
		}
		if(detailBean!=null){
			editName.setText(detailBean.getService_name());
			editAddr.setText(detailBean.getAddress());
			editDescribe.setText(detailBean.getDetail());
			editPhone.setText(detailBean.getPhone());
			tvCate.setText(detailBean.getCatg_name());
			showStoreIcon();
			ImageLoader.getInstance().displayImage(detailBean.getSmall_image(), storeIcon, ImageManager.options1);
			catgId = detailBean.getCatg_id();
			small_image = detailBean.getSmall_image();
			large_image = detailBean.getLarge_image();
		}
		tvTitle.setText(R.string.edit_store_title);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		identyBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		addIcon.setOnClickListener(this);
		selCateBtn.setOnClickListener(this);
	}
	/**
	 * Puts the store under the "detailBean" key that onCreate reads back.
	 */
	public static Intent createIntent(Context context, NearStoreDetailDataBean detailBean) {
		Intent intent = new Intent();
		intent.setClass(context, EditStoreActivity.class);
		intent.putExtra("detailBean", detailBean);
		return intent;
	}
	
	private void showStoreIcon() {
		icon_view.setVisibility(View.VISIBLE);
		addIcon.setVisibility(View.GONE);
	}

	/**
	 * Clearing small_image means editStore will refuse to save until a new picture is picked and
	 * uploaded. Clearing uploadFilePath makes uploadStoreIcon stop with the same tip.
	 */
	private void hideStoreIcon() {
		large_image = "";
		small_image = "";
		uploadFilePath = "";
		icon_view.setVisibility(View.GONE);
		addIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens a chooser for any image content. A failure to start it is shown as a toast with the
	 * exception message.
	 */
	private void pickGallery() {
		try {
			Intent gintent = new Intent();
			gintent.setType("image/*");
			gintent.setAction(Intent.ACTION_GET_CONTENT);
			this.startActivityForResult(
					Intent.createChooser(gintent, "Select Picture"),
					REQUEST_PICK_GALLERY);
		} catch (Exception e) {
			ToastUtils.getInstance().showDefineToast(this, e.getMessage());
		}
	}

	private static final int REQUEST_PICK_CAMERA = 1;
	private static final int REQUEST_PICK_GALLERY = 2;
	private Uri imageUri;

	/**
	 * Inserts an empty MediaStore image row and passes its Uri as EXTRA_OUTPUT, so the camera
	 * writes the full-size photo there. onActivityResult deletes the row if the capture does not
	 * succeed.
	 */
	private void pickCamera() {
		String filename = FileUtil.creatImageFileName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQUEST_PICK_CAMERA);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId() == R.id.identyBtn){
			requestIdentify();
		}else if(v.getId() == R.id.saveBtn){
			// A newly picked picture must be uploaded first to get its server URLs. Without one,
			// the save reuses the URLs already held.
			if(isModifyStoreIcon) uploadStoreIcon();
			else editStore();
		}else if(v.getId() == R.id.delBtn) {
			hideStoreIcon();
		}else if(v.getId() == R.id.addIcon){
			showActionSheet();
		}else if(v.getId() == R.id.selCateBtn){
			startActivityForResult(OpenStoreSelCatgActivity.createIntent(this), REQUEST_SEL_CATE);
		}
	}

	/**
	 * Requests a verification code for the locked or typed account phone. The progress dialog is
	 * closed either here on failure or in parseIdentify.
	 */
	private void requestIdentify() {
		String phone = editPhone2.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_phone_hint);
			return;
		}
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/user/getIdentify";
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phone);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				// A 200 response with a body is handed to parseIdentify, which closes the dialog
				// itself. Any other outcome closes it here.
				if (statusCode == 200 && arg2 != null) {
					parseIdentify(new String(arg2));
				} else {
					ToastUtils.getInstance().showDefineToast(EditStoreActivity.this, R.string.regist_get_identify_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				ToastUtils.getInstance().showDefineToast(EditStoreActivity.this, R.string.regist_get_identify_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * A code of "0" means the SMS was sent and starts the countdown. Any other code shows the
	 * server's data text if there is some, or a generic failure toast. The dialog is closed at the
	 * end on every branch.
	 */
	private void parseIdentify(String result) {
		CommenBean bean = LoginParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_success);
				time.start();
			} else {
				if(!TextUtils.isEmpty(bean.getData())) 
					DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, bean.getData());
				else 
					ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_fail);
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_fail);
		}
		DialogUtils.getInstance().closeProgressDialog();
	}

	/**
	 * Checks the same fields as editStore before spending time on the upload, so a missing field
	 * is reported before the file is sent.
	 */
	private void uploadStoreIcon(){
		if(TextUtils.isEmpty(uploadFilePath)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_upload_tip);
			return;
		}
		String name = editName.getText().toString().trim();
		String addr = editAddr.getText().toString().trim();
		String phone = editPhone.getText().toString().trim();
		String describe = editDescribe.getText().toString().trim();
		String identy = editIdenty.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_name_hint);
			return;
		}
		if(TextUtils.isEmpty(addr)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_addr_hint);
			return;
		}
		if(TextUtils.isEmpty(phone)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_phone_hint);
			return;
		}
		if(TextUtils.isEmpty(describe)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_describe_hint);
			return;
		}
		if(TextUtils.isEmpty(identy)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_identify_hint);
			return;
		}
		if(TextUtils.isEmpty(catgId)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_nosel_catg_tip);
			return;
		}
		// The list holds just the one picked file, and the upload runs off the main thread.
		List<File> f = new ArrayList<File>();
		f.add(new File(uploadFilePath));
		new MyAsyncTask(f).execute();
	}
	
	/**
	 * Uploads the files in the background and hands the raw response text to parseUpload on the
	 * main thread.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Long, String> {
		List<File> filelist;

		public MyAsyncTask(List<File> list) {
			filelist = list;
		}

		/**
		 * Returns null if the upload throws, so parseUpload also receives a null result.
		 */
		protected String doInBackground(Void... params) {
			String s = null;
			// Progress values are only logged and published. onProgressUpdate does nothing with
			// them.
			HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
				public void progress(int total) {
					Log.i("uplpad", String.valueOf(total));
					publishProgress((long) total);
				}
				public void cumulative(long size) {
					Log.i("uplpad", String.valueOf(size));
				}
			};
			try {
				String url = Constant.URL_BASE + "/myservice/uploadServiceImage";
				s = FileUpload.post(url, filelist, "UTF-8", listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		protected void onProgressUpdate(Long... values) {
		}

		protected void onPreExecute() { // 文件上传前设置
			// The save button is made unclickable for the whole upload, so a second tap cannot
			// start a second upload.
			saveBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(EditStoreActivity.this, R.string.my_open_store_uploading);
		}

		protected void onPostExecute(String result) {
			saveBtn.setClickable(true);
			Log.i("storedebug", "upload result = " + result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
		}
	}

	/**
	 * On code "0" the new image URLs replace the old ones, and the store update continues at once.
	 * Any other result leaves the previous URLs and shows an upload-failure dialog.
	 */
	private void parseUpload(String result) {
		StoreIconUploadBean bean = OpenStoreParse.parseStoreIconUpload(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			large_image = bean.getData().getLarge_image();
			small_image = bean.getData().getSmall_image();
			editStore();
		}else{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_upload_files_fail);
		}	
	}
	
	/**
	 * Needs small_image, which is set either from the original store or from a successful upload.
	 * After delBtn clears it, the save is blocked with the upload tip.
	 */
	private void editStore(){
		if(TextUtils.isEmpty(small_image)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_upload_tip);
			return;
		}
		String name = editName.getText().toString().trim();
		String addr = editAddr.getText().toString().trim();
		String phone = editPhone.getText().toString().trim();
		String phone2 = editPhone2.getText().toString().trim();
		String describe = editDescribe.getText().toString().trim();
		String identy = editIdenty.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_name_hint);
			return;
		}
		if(TextUtils.isEmpty(addr)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_addr_hint);
			return;
		}
		if(TextUtils.isEmpty(phone)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_phone_hint);
			return;
		}
		if(TextUtils.isEmpty(describe)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_describe_hint);
			return;
		}
		if(TextUtils.isEmpty(identy)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_identify_hint);
			return;
		}
		if(TextUtils.isEmpty(catgId)){
			DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_nosel_catg_tip);
			return;
		}
		DialogUtils.getInstance().showProgressDialog(this, R.string.my_open_store_loading);
		String url = Constant.URL_BASE + "/myservice/modifyMyService";
		RequestParams params = new RequestParams();
		// service_id picks the store that is changed. Region and coordinates come from the saved
		// account location, not from the form.
		params.put("ms.service_id", detailBean.getService_id());
		params.put("ms.service_name", name);
		params.put("ms.catg_id", catgId);
		params.put("ms.region_id", AccountUtil.getRegionId(this));
		params.put("ms.latitude", AccountUtil.getLatitude(this));
		params.put("ms.longtitude", AccountUtil.getLongtitude(this));
		params.put("ms.address", addr);
		params.put("ms.phone", phone);
		params.put("ms.detail", describe);
		// The account phone is sent both as the store's mobile and as phoneNumber, with
		// identifyCode, so the server can check the code against the number it was sent to.
		params.put("ms.mobile", phone2);
		params.put("phoneNumber", phone2);
		params.put("identifyCode", identy);
		params.put("ms.small_image", small_image);
		params.put("ms.large_image", large_image);
		
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				// A non-200 reply or an empty body only closes the dialog, with no message shown.
				if (statusCode == 200 && arg2 != null) 
					parseEditStore(new String(arg2));
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				ToastUtils.getInstance().showDefineToast(EditStoreActivity.this, R.string.edit_store_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * Success ("0") returns RESULT_OK to the caller and closes the screen. Otherwise the user
	 * stays on the form with a failure toast.
	 */
	private void parseEditStore(String result) {
		Log.i("storedebug", "= result =" + result);
		CommenBean bean = LoginParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(this, R.string.edit_store_success);
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.edit_store_fail);
		}
	}
	
	public void showActionSheet() {
		DialogUtils.getInstance().showSelectPicDialog(this, this);
	}

	@Override
	public void onDialogItemClick(DialogInterface dialog, int which) {
		if(which==0){
			pickGallery();
		}else if(which==1){
			pickCamera();
		}
	}
	
	private Bitmap bitmap;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture leaves the MediaStore row inserted by pickCamera, so it is
		// deleted and the Uri is dropped.
		if(requestCode==REQUEST_PICK_CAMERA && resultCode!=RESULT_OK && imageUri!=null){
			getContentResolver().delete(imageUri, null, null);
			imageUri = null;
		}
		if(resultCode==RESULT_OK){
			// The category screen returns a NearByDataBean. Its id is what gets saved, and its
			// name is what the label shows.
			if(requestCode==REQUEST_SEL_CATE){
				if(data!=null){
					dataBean = (NearByDataBean) data.getSerializableExtra("NearByDataBean");
					if(dataBean!=null){
						catgId = dataBean.getCatg_id();
						tvCate.setText(dataBean.getCatg_name());
					}
				}
			}else if(requestCode == REQUEST_PICK_CAMERA || requestCode == REQUEST_PICK_GALLERY){
				Uri selectedImageUri = null;
				switch (requestCode) {
				case REQUEST_PICK_CAMERA:
					switch (resultCode) {
					case RESULT_OK:
						selectedImageUri = imageUri;
						break;
					case RESULT_CANCELED:
						ToastUtils.getInstance().showDefineToast(this, "Picture was not taken");
						break;
					default:
						ToastUtils.getInstance().showDefineToast(this, "Picture was not taken");
						break;
					}
					break;
				case REQUEST_PICK_GALLERY:
					if (resultCode == RESULT_OK) {
						// Gallery picks return the content Uri in the result intent's data.
						selectedImageUri = data.getData();
					}
					break;
				}
				if (selectedImageUri != null) {
					try {
						String filemanagerstring = selectedImageUri.getPath();
						// The resolved file path is preferred. The raw Uri path is only a fallback
						// for file Uris when it cannot be resolved.
						String selectedImagePath = FileUtil.getPath(this, selectedImageUri);
						String path = null;
						if (selectedImagePath != null) {
							path = selectedImagePath;
						} else if (filemanagerstring != null && "file".equals(selectedImageUri.getScheme())) {
							path = filemanagerstring;
						} else {
							ToastUtils.getInstance().showDefineToast(this, "Unknown path");
							Log.e("Bitmap", "Unknown path");
						}
						// Only a resolved path counts as a new picture. This shows the icon view
						// and routes the next save through the upload.
						if (path != null) {
							decodeFile(path);
							showStoreIcon();
							isModifyStoreIcon = true;
						} else {
							bitmap = null;
						}
					} catch (Exception e) {
						ToastUtils.getInstance().showDefineToast(this, "Internal error");
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
					
				}
			}
		}
	}
	
	/**
	 * Keeps the path for upload and shows a downsampled preview. The file sent is always the full
	 * original, not this bitmap.
	 */
	public void decodeFile(String filePath) {
		uploadFilePath = filePath;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);
		final int REQUIRED_SIZE = 1024;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// halve the sample size until both sides fit under the limit
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(filePath, o2);
		storeIcon.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so the camera Uri survives recreation.
		outState.putParcelable("imageUri", imageUri);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, so no further ticks update identyBtn after the activity is gone.
		if(time!=null) time.cancel();
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			identyBtn.setText(R.string.regist_reget_identify);
			identyBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			identyBtn.setClickable(false);
			identyBtn.setText(millisUntilFinished / 1000 + getString(R.string.regist_get_identify_second));
		}
	}

}

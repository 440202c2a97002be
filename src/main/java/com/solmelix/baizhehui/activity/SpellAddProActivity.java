/*
 * An Android screen that collects a new product's fields, one picture from the gallery or camera,
 * and an attribute picked on a separate screen, then submits them in two network steps. Tapping
 * save checks the inputs, uploads the picture in an AsyncTask, and only if that upload reports
 * code "0" posts the product with the returned image address. On a successful post it hands a
 * detail bean for the new item back to its caller and closes. Mutable state shared across
 * callbacks is the camera output URI, the local image path, the uploaded image address and the
 * chosen attribute.
 */
package com.solmelix.baizhehui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.solmelix.baizhehui.bean.SpellProDetailDataBean;
import com.solmelix.baizhehui.bean.SpellSelectGoodsAttrDataBean;
import com.solmelix.baizhehui.bean.StoreIconUploadBean;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.logic.OpenStoreParse;
import com.solmelix.baizhehui.logic.SpellAddProParse;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.DatePickDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class SpellAddProActivity extends BaseActivity implements View.OnClickListener,
		OnDialogItemClickListener {

	/**
	 * Request codes let onActivityResult tell the camera, gallery and attribute-selection results
	 * apart.
	 */
	private static final int REQUEST_PICK_CAMERA = 1;
	private static final int REQUEST_PICK_GALLERY = 2;
	private static final int REQUEST_GOODS_ATTR = 10001;
	private ImageView back;
	private TextView tvTitle;
	private TextView tvAddHint;

	private TextView tvCondition;
	private RelativeLayout btnCondition;
	private TextView tvValidity;
	private RelativeLayout validityBtn;
	private ImageView storeIcon;
	private ImageView delBtn;
	private EditText etName;
	private EditText etDesc;
	private EditText etPrice1;
	private EditText etPrice2;
	private EditText etTarget;
	private EditText etFreight;
	private EditText etLink;
	private EditText etContent;
	private ImageView addIcon;
	private RelativeLayout icon_view;
	private Button saveBtn;

	private Bitmap bitmap;
	/**
	 * MediaStore entry created by pickCamera for the camera to write into; it is saved in the
	 * instance state so it survives recreation while the camera is in front.
	 */
	private Uri imageUri;
	// 图片临时服务器地址
	private String large_image;
	/**
	 * Local path of the chosen picture, set by decodeFile and cleared by hideStoreIcon; while
	 * empty, save refuses to proceed.
	 */
	private String uploadFilePath;
	/**
	 * Attribute returned by the selection screen; it must be present with a non-empty id before
	 * submitting, and its id is sent as attr_id.
	 */
	private SpellSelectGoodsAttrDataBean attrBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera URI so a camera result arriving after recreation can still be found
		// or cleaned up.
		if(savedInstanceState!=null){
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		setContentView(R.layout.activity_spell_add_pro);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvAddHint= (TextView) findViewById(R.id.tvAddHint);
		tvCondition=(TextView) findViewById(R.id.tvCondition);
		btnCondition=(RelativeLayout) findViewById(R.id.btnCondition);
		tvValidity=(TextView) findViewById(R.id.tvValidity);
		validityBtn=(RelativeLayout) findViewById(R.id.validityBtn);
		icon_view = (RelativeLayout) findViewById(R.id.icon_view);
		storeIcon = (ImageView) findViewById(R.id.storeIcon);
		delBtn = (ImageView) findViewById(R.id.delBtn);
		addIcon = (ImageView) findViewById(R.id.addIcon);
		etName = (EditText) findViewById(R.id.etName);
		etDesc = (EditText) findViewById(R.id.etDesc);
		etPrice1 = (EditText) findViewById(R.id.etPrice1);
		etPrice2 = (EditText) findViewById(R.id.etPrice2);
		etTarget = (EditText) findViewById(R.id.etTarget);
		etFreight = (EditText) findViewById(R.id.etFreight);
		etLink = (EditText) findViewById(R.id.etLink);
		etContent = (EditText) findViewById(R.id.etContent);
		saveBtn = (Button) findViewById(R.id.saveBtn);
	}

	private void initData() {
		// Starts in the no-picture state, which also resets the path fields to empty strings.
		hideStoreIcon();
		tvTitle.setText(R.string.spell_add_pro_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
		btnCondition.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		addIcon.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		validityBtn.setOnClickListener(this);
	}


	private void hideStoreIcon() {
		large_image = "";
		uploadFilePath = "";
		icon_view.setVisibility(View.GONE);
		addIcon.setVisibility(View.VISIBLE);
		tvAddHint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId()==R.id.btnCondition){
			startActivityForResult(SpellSelectGoodsAttrActivity.createIntent(this),REQUEST_GOODS_ATTR);
		} else if (v.getId() == R.id.delBtn) {
			hideStoreIcon();
		} else if (v.getId() == R.id.addIcon) {
			showActionSheet();
		} else if (v.getId() == R.id.saveBtn) {
			// Saving starts with the picture upload; the product itself is posted only after that
			// upload succeeds.
			uploadStoreIcon();
		}else if(v.getId()==R.id.validityBtn){
			// tvValidity is passed to the dialog; its text is what validation and addProduct later
			// read as the expiry day.
			DatePickDialog datePicKDialog = new DatePickDialog(this, "");  
            datePicKDialog.dateTimePicKDialog(tvValidity);  
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadStoreIcon() {
		// The picture check runs first, then each field in order, so only the first missing item's
		// dialog is shown.
		if (TextUtils.isEmpty(uploadFilePath)) {
			DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_upload_tip);
		} else {
			String name=etName.getText().toString().trim();
			String desc=etDesc.getText().toString().trim();
			String price1=etPrice1.getText().toString().trim();
			String price2=etPrice2.getText().toString().trim();
			String target=etTarget.getText().toString().trim();
			String freight=etFreight.getText().toString().trim();
			String validity=tvValidity.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_name_hint);
			}else if(TextUtils.isEmpty(desc)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_desc_hint);
			}else if(TextUtils.isEmpty(price1)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_price1_hint);
			}else if(TextUtils.isEmpty(price2)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_price2_hint);
			}else if(TextUtils.isEmpty(target)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_target_hint);
			}else if(TextUtils.isEmpty(freight)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_freight_hint);
			}else if(TextUtils.isEmpty(validity)){
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_add_pro_validity_hint);
			}else if(attrBean==null||TextUtils.isEmpty(attrBean.getAttr_id())){
				DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_nosel_catg_tip);
			}else{
				ResourceUtils.hideSoftInputFromWindow(this);
				// FileUpload.post takes a list, so the single picture is wrapped in one.
				List<File> list = new ArrayList<File>();
				File file = new File(uploadFilePath);
				list.add(file);
				new MyAsyncTask(list).execute();
			}
		}
	}

	/**
	 * Runs the file upload off the main thread and hands the raw response string to parseUpload on
	 * the main thread.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Long, String> {

		List<File> filelist;

		public MyAsyncTask(List<File> list) {
			this.filelist = list;
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
				@Override
				public void progress(int r) {
					Log.i("uplpad", String.valueOf(r));
					// Progress ints are widened to Long for publishProgress, but onProgressUpdate
					// does nothing with them.
					publishProgress((long)r);
				}

				@Override
				public void cumulative(long l) {
					Log.i("uplpad", String.valueOf(l));
				}
			};
			// Stays null when the upload throws, and that null is what parseUpload then receives.
			String result = null;
			try {
				String url = Constant.URL_BASE + "/myservice/uploadServiceImage";
				result = FileUpload.post(url, filelist, "UTF-8", listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

		@Override
		protected void onPreExecute() {
			// Disabling save stops a second tap from starting a parallel upload; onPostExecute
			// re-enables it whatever the outcome.
			saveBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(SpellAddProActivity.this, R.string.my_open_store_uploading);
		}

		@Override
		protected void onPostExecute(String result) {
			saveBtn.setClickable(true);
			Log.i("devlog", "upload result = " + result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
		}
	}

	private void parseUpload(String result) {
		StoreIconUploadBean bean = OpenStoreParse.parseStoreIconUpload(result);
		// Only a parsed bean whose code is exactly "0" counts as success; a null bean, an empty
		// code or any other code shows the failure dialog.
		if (bean != null&&!TextUtils.isEmpty(bean.getCode())&&bean.getCode().equals("0")) {
			large_image=bean.getData().getLarge_image();
			addProduct();
		} else {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.add_comt_upload_files_fail);
		}
	}

	/**
	 * Re-reads every field at send time rather than reusing the values checked before the upload,
	 * so edits made during the upload are what gets sent.
	 */
	private void addProduct() {
		String name=etName.getText().toString().trim();
		String desc=etDesc.getText().toString().trim();
		String price1=etPrice1.getText().toString().trim();
		String price2=etPrice2.getText().toString().trim();
		String target=etTarget.getText().toString().trim();
		String freight=etFreight.getText().toString().trim();
		String link=etLink.getText().toString().trim();
		String validity=tvValidity.getText().toString().trim();
		String content=etContent.getText().toString().trim();
		DialogUtils.getInstance().showProgressDialog(this, R.string.spell_add_pro_loading);
		String url=Constant.URL_BASE+"/pindan/addGoods";
		RequestParams params=new RequestParams();
		params.put("goods.goods_name" , name);
		params.put("goods.price", price1);
		params.put("goods.discount_price", price2);
		params.put("goods.fare_fee", freight);
		params.put("goods.target_count", target);
		params.put("goods.detail", desc);
		// The picked day gets a fixed end-of-day time appended, so the item stays valid through
		// that whole day.
		params.put("goods.exp_date", validity+" 23:59:59");
		params.put("goods.large_image", large_image);
		params.put("goods.url", link);
		// attrBean is non-null here because uploadStoreIcon checked it before starting the upload
		// and nothing clears it.
		params.put("attr_id",attrBean.getAttr_id());
		params.put("attr_value",content);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only an HTTP 200 with a body is parsed; other outcomes show the failure toast,
				// and both callbacks close the progress dialog.
				if (statusCode == 200 && responseBody != null) {
					parseAddProduct(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(SpellAddProActivity.this, R.string.spell_add_pro_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtils.getInstance().showDefineToast(SpellAddProActivity.this, R.string.spell_add_pro_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * On code "0" the new item's id is taken from the bean's data, combined with the form values
	 * and uploaded image address, and returned to the caller as RESULT_OK before closing.
	 */
	private void parseAddProduct(String result) {
		CommenBean bean=SpellAddProParse.parse(result);
		if (bean != null&&!TextUtils.isEmpty(bean.getCode())&&bean.getCode().equals("0"))  {
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_add_pro_success);
			String goods_id=bean.getData();
			Log.e("devlog", "goods_id = "+goods_id);
			String name=etName.getText().toString().trim();
			String price1=etPrice1.getText().toString().trim();
			String price2=etPrice2.getText().toString().trim();
			String target=etTarget.getText().toString().trim();
			String freight=etFreight.getText().toString().trim();
			String validity=tvValidity.getText().toString().trim();
			SpellProDetailDataBean proBean=new SpellProDetailDataBean(goods_id,name,price1,price2,large_image,validity,freight,target);
			Intent intent=new Intent();
			intent.putExtra("SpellProDetailDataBean", proBean);
			setResult(RESULT_OK,intent);
			finish();
		}else{
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_add_pro_fail);
		}
	}
	

	public void showActionSheet() {
		DialogUtils.getInstance().showSelectPicDialog(this, this);
	}

	@Override
	public void onDialogItemClick(DialogInterface dialog, int which) {
		// Item 0 opens the gallery and item 1 the camera; any other index does nothing.
		if (which == 0) {
			pickGallery();
		} else if (which == 1) {
			pickCamera();
		}
	}
	
	/**
	 * Explicit intent for callers that start this screen for a result and read the
	 * "SpellProDetailDataBean" extra back.
	 */
	public static Intent createIntent(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, SpellAddProActivity.class);
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  //resultOK is -1 ; resultcancel is 0;
	{
		// A camera launch that did not end in RESULT_OK leaves the entry inserted by pickCamera
		// unused, so it is deleted and the URI dropped.
		if(requestCode==REQUEST_PICK_CAMERA && resultCode!=RESULT_OK && imageUri!=null){
			getContentResolver().delete(imageUri, null, null);
			imageUri = null;
		}

		// Every non-OK result goes to the superclass, after the camera cleanup above has run.
		if (resultCode == RESULT_OK) {
			if(requestCode==REQUEST_GOODS_ATTR){
				// The extra key must match the one the selection screen puts in its result intent.
				attrBean=(SpellSelectGoodsAttrDataBean) data.getSerializableExtra("SpellSelectGoodsAttrDataBean");
				tvCondition.setText(attrBean.getAttr_name());
			}else if(requestCode==REQUEST_PICK_CAMERA||requestCode==REQUEST_PICK_GALLERY){
				Uri selectedImageUri = null;
				String filePath = null;
				switch (requestCode) {
				case REQUEST_PICK_CAMERA: {
					if (resultCode == RESULT_OK) {
						// The camera result ignores the returned intent; the picture is at the URI
						// created in pickCamera.
						selectedImageUri = imageUri;
					} else if (resultCode == RESULT_CANCELED) {
						ToastUtils.getInstance().showDefineToast(this, "Picture was not taken");
					} else {
						ToastUtils.getInstance().showDefineToast(this, "Picture was not taken");
					}
				}
					break;
				case REQUEST_PICK_GALLERY: {
					if (resultCode == RESULT_OK) {
						// For the gallery the picked content URI comes back in the result intent.
						selectedImageUri = data.getData();
					}
				}
					break;
				}
				if (selectedImageUri != null) {
					try {
						String selectedImagePath;
						// The content resolver's file path is preferred, and a file URI's own path
						// is the fallback. With neither, no preview is shown and uploadFilePath keeps
						// its previous value.
						String filemanagerstring = selectedImageUri.getPath();
						selectedImagePath = getPath(selectedImageUri);

						if (selectedImagePath != null) {
							filePath = selectedImagePath;
						} else if (filemanagerstring != null && "file".equals(selectedImageUri.getScheme())) {
							filePath = filemanagerstring;
						} else {
							ToastUtils.getInstance().showDefineToast(this, "Unknown path");
							Log.e("Bitmap", "Unknown path");
						}

						if (filePath != null) {
							// decodeFile records the path before decoding, so the path is set even
							// if the preview bitmap fails to decode.
							decodeFile(filePath);
							//show the store icon
							showStoreIcon();
						} else {
							// Without a usable path, the preview stays as it was and only the
							// cached bitmap is cleared.
							bitmap = null;
						}
					} catch (Exception e) {
						ToastUtils.getInstance().showDefineToast(this, "Internal error");
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	private void showStoreIcon() {
		icon_view.setVisibility(View.VISIBLE);
		addIcon.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the hint's layout space while the preview is shown.
		tvAddHint.setVisibility(View.INVISIBLE);
	}

	private void pickGallery() {
		try {
			Intent gintent = new Intent();
			gintent.setType("image/*");
			// Lets any app offering image content answer through a chooser; a launch failure is
			// shown as a toast with the exception message.
			gintent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(gintent, "Select Picture"),
					REQUEST_PICK_GALLERY);
		} catch (Exception e) {
			ToastUtils.getInstance().showDefineToast(this, e.getMessage());
		}
	}
	
	private void pickCamera() {
		String fileName = creatImageFileName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION,
				"Image capture by camera");
		// Inserting first gives the camera a destination URI; EXTRA_OUTPUT tells it to write the
		// full picture there instead of returning a thumbnail.
		imageUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQUEST_PICK_CAMERA);
	}

	/**
	 * Builds a name such as "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus ".jpg"; it is used only
	 * as the MediaStore title.
	 */
	private String creatImageFileName() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + ".jpg";
		return imageFileName;
	}
	
	/**
	 * Looks up the DATA column for the URI through the content resolver; returns null when the
	 * query yields no cursor, and the cursor is closed in every path.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {
			try {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Decodes the picture twice: first only its dimensions, then the pixels at a power-of-two
	 * reduction so that both sides fall under 1024.
	 */
	public void decodeFile(String filePath) { // maxSize is 1024
		int maxSize = 1024;
		uploadFilePath = filePath; // save it
		// Decode dimensions
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled in and no pixel memory is
		// allocated.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);
		// Find the correct scale value (power of 2)
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halving continues until both sides are below 1024; for 3000x2000 it goes to 1500x1000
		// with scale 2, then to 750x500 with scale 4, and stops.
		while (true) {
			if (width_tmp < maxSize && height_tmp < maxSize)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// inSampleSize 4 makes the decoder keep one pixel in four along each side, so the loaded
		// bitmap has a sixteenth of the original pixels.
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(filePath, o2);
		storeIcon.setImageBitmap(bitmap);
	}
}

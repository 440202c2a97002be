/*
 * Lets the user write a circle post, or a follow-up to an existing post, with optional photos, and
 * send it. Pressing send checks the text. It then either uploads the chosen files in a background
 * task and posts the text with the data string the upload response returns, or posts the text with
 * an empty images value. If the upload or post of a new post fails, the post is stored locally
 * under autoId, and when the screen is opened with that key, a successful send deletes the stored
 * copy. Photos come back through onActivityResult from the chooser or the camera.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.AddCircleSpeechGridAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.db.FailSpeechDao;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.AddComtParse;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.FileUtil;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 添加帖子界面
 *
 */
public class AddCircleSpeechActivity extends BaseActivity implements
		View.OnClickListener {
	private String inst_id;
	private String inst_name;
	/**
	 * Only the exact string "true" switches to follow-up mode, and only "false" lets failures be
	 * stored. The intent extra replaces this initializer whenever an intent exists, so it may be
	 * null.
	 */
	private String followAddComt = "false";
	private String parent_speech_id;
	private String dest_user_id;
	private String dest_username;
	private String resendContent;//重发失败帖子，帖子内容
	private String images;//重发失败帖子，帖子图片
	/**
	 * Key of the locally stored failed post; it is set from the intent on resend, or created in
	 * saveFailSpeech on the first failure.
	 */
	private String autoId;
	private ImageView back;
	private TextView tvTitle;
	private EditText input;
	private GridView gvImage;
	private Button uploadBtn;
	private ProgressBar progressBar;
	private TextView tvProgress;

	/**
	 * Photos to be uploaded; this list is also what the grid adapter is given, so each change here
	 * is followed by setPhotoData.
	 */
	private List<Photo> mList;
	private AddCircleSpeechGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			inst_id = intent.getStringExtra("inst_id");
			inst_name = intent.getStringExtra("inst_name");
			resendContent = intent.getStringExtra("resendContent");
			images = intent.getStringExtra("images");
			autoId = intent.getStringExtra("autoId");
			followAddComt = intent.getStringExtra("followAddComt");
			parent_speech_id = intent.getStringExtra("parent_speech_id");
			dest_user_id = intent.getStringExtra("dest_user_id");
			dest_username = intent.getStringExtra("dest_username");
		}
		// Without an inst_id the screen closes before any layout is set.
		if (TextUtils.isEmpty(inst_id)) {
			finish();
		} else {
			setContentView(R.layout.activity_add_circle_speech);

			initView();
			initData();
			initAction();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		input = (EditText) findViewById(R.id.edit_input);
		gvImage = (GridView) findViewById(R.id.gvImage);
		uploadBtn = (Button) findViewById(R.id.uploadBtn);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
	}

	private void initData() {
		mList = new ArrayList<Photo>();
		adapter = new AddCircleSpeechGridAdapter(this, followAddComt);
		gvImage.setAdapter(adapter);

		if (!TextUtils.isEmpty(followAddComt)
				&& followAddComt.equals("true")) {
			tvTitle.setText(R.string.circle_add_follow_speech_title);
			uploadBtn.setText(R.string.circle_add_speech_follow_btn);
		} else {
			tvTitle.setText(R.string.circle_add_speech_title);
			uploadBtn.setText(R.string.circle_add_speech_btn);
		}
		
		if (!TextUtils.isEmpty(resendContent)) {
			input.setText(resendContent);
		}
		if (!TextUtils.isEmpty(images)) {
			// The stored image string is turned back into Photo entries, the reverse of
			// getUploadImagePaths, which is used when a failure is saved.
			mList.addAll(ResourceUtils.getResendImageList(images));
			adapter.setPhotoData(mList);
		}
	}

	private void initAction() {
		back.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
	}

	public static Intent createIntent(Context context, String inst_id,
			String inst_name, String followAddComt, String parent_speech_id,
			String dest_user_id, String dest_username, String resendContent, String images, String autoId) {
		Intent intent = new Intent();
		intent.setClass(context, AddCircleSpeechActivity.class);
		intent.putExtra("inst_id", inst_id);
		intent.putExtra("inst_name", inst_name);
		intent.putExtra("followAddComt", followAddComt);
		if (!TextUtils.isEmpty(parent_speech_id)) {
			intent.putExtra("parent_speech_id", parent_speech_id);
		}
		if (!TextUtils.isEmpty(dest_user_id)) {
			intent.putExtra("dest_user_id", dest_user_id);
		}
		if (!TextUtils.isEmpty(dest_username)) {
			intent.putExtra("dest_username", dest_username);
		}
		if (!TextUtils.isEmpty(resendContent)) {
			intent.putExtra("resendContent", resendContent);
		}
		if (!TextUtils.isEmpty(images)) {
			intent.putExtra("images", images);
		}
		if (!TextUtils.isEmpty(autoId)) {
			intent.putExtra("autoId", autoId);
		}
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A chooser result replaces the whole photo list with what came back, while a camera
			// result appends one photo.
			if (requestCode == 10006) {
				if (data != null) { // 照片选择结果
					ArrayList<Photo> list = data
							.getParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST");

					mList.clear();
					if (list != null)
						mList.addAll(list);
					adapter.setPhotoData(mList);
				}
			} else if (requestCode == 10007) {
				// 拍照结果
				String filePath = null;
				// The camera image Uri is taken from the adapter, not from the result intent.
				Uri selectedImageUri = adapter.getImageCameraUri();
				if (selectedImageUri != null) {
					try {
						String filemanagerstring = selectedImageUri.getPath();

						// MEDIA GALLERY
						String selectedImagePath = FileUtil.getPath(this,
								selectedImageUri);

						// The path resolved through FileUtil is preferred and the raw Uri path is
						// the fallback; with neither, a toast is shown and nothing is added.
						if (selectedImagePath != null) {
							filePath = selectedImagePath;
						} else if (filemanagerstring != null) {
							filePath = filemanagerstring;
						} else {
							ToastUtils.getInstance().showDefineToast(this, "Unknown file path");
							Log.e("Bitmap", "Unknown file path");
						}
						if (!TextUtils.isEmpty(filePath)) {
							Photo photo = new Photo();
							photo.imgPath = filePath;
							mList.add(photo);
							adapter.setPhotoData(mList);
						}
					} catch (Exception e) {
						ToastUtils.getInstance().showDefineToast(this, "Internal error");
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.uploadBtn) {
			upload();
		}
	}

	private void upload() {
		String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.circle_add_speech_edit_hint);
			return;
		}

		// With photos, the files are uploaded first and the post is sent from parseUpload once the
		// upload has answered. With none, the post is sent at once with an empty images value.
		if(mList.size() != 0){
			List<File> list = new ArrayList<File>();
			for(int i = 0 ; i < mList.size() ; i++){
				list.add(new File(mList.get(i).imgPath));
			}
			new MyAsyncTask(list).execute();
		}else{
			saveShopComment("");
		}
	}

	private void parseUpload(String result) {
		// A response code of "0" passes the returned data on as the images value of the post; any
		// other outcome shows a failure dialog and stores the post.
		CommenBean bean = AddComtParse.parseUpload(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			saveShopComment(bean.getData());
		} else {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.add_comt_upload_files_fail);
			saveFailSpeech();
		}
	}

	/**
	 * Runs the multipart upload off the UI thread and reports progress to the bar and the label.
	 * The button is unclickable from onPreExecute to onPostExecute, so a second tap cannot start
	 * another upload.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Long, String>{
		List<File> filelist;

		public MyAsyncTask(List<File> filelist){
			this.filelist = filelist;
		}
		@Override
		protected String doInBackground(Void... params) {
			String s = null;
			HttpClientUtil.ProgressListener pdListener = new HttpClientUtil.ProgressListener() {

				@Override
				public void cumulative(long num) {
					Log.i("uplpad", String.valueOf(num));
				}

				@Override
				public void progress(int progress) {
					Log.i("uplpad", String.valueOf(progress));
					// The int progress is widened to Long for publishProgress and narrowed back in
					// onProgressUpdate; a value of 42 sets the bar to 42 and the label to "42%".
					publishProgress((long) progress);
				}
			};
			try{
				String url = Constant.URL_BASE + "/circle/uploadForumFile";
				// If the post throws, the exception is only printed and s stays null, which is
				// still handed to parseUpload.
				s = FileUpload.post(url, filelist , "UTF-8", pdListener);
			}catch (Exception e){
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			progressBar.setProgress((int) values[0].longValue());
			tvProgress.setText(values[0] + "%");
		}

		@Override
		protected void onPreExecute() {
			uploadBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(AddCircleSpeechActivity.this, R.string.image_uploading);
		}

		@Override
		protected void onPostExecute(String result) {
			uploadBtn.setClickable(true);
			Log.i("uploader", "upload result = " + result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
		}
	}

	private void saveShopComment(String images) {
		// The text is read again here because this method also runs after the background upload,
		// so what is posted is the field's content at that moment.
		String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.circle_add_speech_edit_hint);
			return;
		}

		DialogUtils.getInstance().showProgressDialog(this,
				R.string.add_comt_loading);
		String url = Constant.URL_BASE + "/circle/saveCircleForumSpeech";
		RequestParams params = new RequestParams();
		params.put("circle_id", AccountUtil.getCircleId(this));
		params.put("speech.inst_id", inst_id);
		params.put("speech.appClientID", "ASASAS");
		params.put("speech.username", AccountUtil.getUsername(this));
		params.put("speech.title", "");
		params.put("speech.content", content);
		params.put("images", images);
		// For a follow-up, the parent speech and the user being answered are sent; a new post
		// sends "0" as parent_speech_id.
		if (!TextUtils.isEmpty(followAddComt)
				&& followAddComt.equals("true")) {
			params.put("speech.parent_speech_id", parent_speech_id);
			params.put("speech.dest_user_id", dest_user_id);
			params.put("speech.dest_username", dest_username);
		} else {
			params.put("speech.parent_speech_id", "0");
		}
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				// A success callback without a body stores the post as failed but shows no dialog,
				// unlike a failed request.
				if (responseBody != null) {
					parseSaveShopComment(new String(responseBody));
				} else {
					saveFailSpeech();
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int i, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				DialogUtils.getInstance().closeProgressDialog();
				DialogUtils.getInstance().showOkDialog(
						AddCircleSpeechActivity.this,
						R.string.add_comt_save_comt_fail);
				saveFailSpeech();
			}
		});
	}

	private void parseSaveShopComment(String result) {
		CommenBean bean = AddComtParse.parseSaveShopComment(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// The stored copy is deleted before finishing so a resent post does not stay in the
			// local failure store; RESULT_OK is then returned to the caller.
			deleteFailSpeechWhenResendSuccess();
			setResult(RESULT_OK);
			finish();
		} else {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.add_comt_save_comt_fail);
			saveFailSpeech();
		}
	}
	
	private void saveFailSpeech() {
		// Only new posts are stored; follow-ups and a null followAddComt are not.
		if (!TextUtils.isEmpty(followAddComt) && followAddComt.equals("false")) {
			if (TextUtils.isEmpty(autoId)) {
				// Keeping the new key in the field means a later retry on this screen reuses it,
				// and a later success deletes this same record.
				autoId = String.valueOf(System.currentTimeMillis());
			}
			String content = input.getText().toString().trim();
			FailSpeechDao dao = new FailSpeechDao(this);
			// The record keeps the text, the photo paths as built by getUploadImagePaths, the
			// institution id and name, and the user id.
			dao.addInfo(autoId, content, ResourceUtils.getUploadImagePaths(mList), inst_id, inst_name, AccountUtil.getUserId(this));
			dao.close();
		}
	}
	
	private void deleteFailSpeechWhenResendSuccess() {
		if (!TextUtils.isEmpty(autoId)) {
			FailSpeechDao dao = new FailSpeechDao(this);
			dao.deleteInfo(autoId);
			dao.close();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回按钮
		// The hardware back key asks for confirmation and is consumed by returning true, so the
		// screen closes only on OK. The back arrow in the title finishes without asking.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.getInstance().showOkCancelDialog(this,
					R.string.dialog_title,
					R.string.circle_add_speech_exit_confirm,
					new OnOkButtonClickListener() {
						@Override
						public void onOkButtonClick() {
							finish();
						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Lets the user write a shop review, attach photos, and post it to the server. Photos come back
 * through onActivityResult into mList: a gallery pick replaces the list, and a camera shot is
 * appended to it. Submitting with photos first runs MyAsyncTask, which posts the files in the
 * background and passes the server's data field on as the images value of the review save. With no
 * photos, the save is sent at once with an empty images string. A save reply with code "0" returns
 * RESULT_OK and finishes.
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
import com.solmelix.baizhehui.adapter.AddComtGridAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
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

public class AddComtActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private EditText input;
	private GridView gvImage;
	private Button uploadBtn;
	
	private ProgressBar progressBar;
	private TextView tvProgress;
	/**
	 * Character set handed to FileUpload.post for the multipart upload.
	 */
	private final String ENCODING = "UTF-8";
	
	/**
	 * Selected photos. The adapter displays this list, and upload() turns each imgPath into a
	 * File.
	 */
	private List<Photo> mList;
	private AddComtGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comt);
		initView();
		initData();
		initAction();
	}
	
	private void initView(){
		back = (ImageView)findViewById(R.id.back);
		input = (EditText)findViewById(R.id.edit_input);
		gvImage = (GridView)findViewById(R.id.gvImage);
		uploadBtn = (Button)findViewById(R.id.uploadBtn);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		tvProgress = (TextView)findViewById(R.id.tvProgress);
	}
	
	private void initData(){
		mList = new ArrayList<Photo>();
		// The adapter also keeps the camera output Uri, which onActivityResult reads back for
		// request 10007.
		adapter = new AddComtGridAdapter(this);
		gvImage.setAdapter(adapter);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
	}
	
	public static Intent createIntent(Context c){
		Intent intent = new Intent();
		intent.setClass(c, AddComtActivity.class);
		return intent;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results are ignored, so the current selection stays as it was.
    	if (resultCode == RESULT_OK){
			// 10006: images picked from the gallery, 10007: photo taken with the camera
			if (requestCode == 10006){
				if (data != null){
					ArrayList<Photo> list = data.getParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST");
					// Clearing before adding replaces the whole selection, so a camera photo added
					// earlier is dropped unless the returned list contains it. A null list leaves
					// the selection empty.
					mList.clear();
					if (list != null){
						mList.addAll(list);
					}
					adapter.setPhotoData(mList);
				}
			}else if (requestCode == 10007){
				String filePath = null;
				// The camera result is read from the Uri the adapter kept, not from the returned
				// intent, which may be null here.
				Uri selectedImageUri = adapter.getImageCameraUri();
				if (selectedImageUri != null){
					try{
						String filemanagerstring = selectedImageUri.getPath();
						// A path resolved by FileUtil.getPath is preferred, and the Uri's raw path
						// is the fallback; with neither, the user sees a toast.
						String selectedImagePath = FileUtil.getPath(this, selectedImageUri);
						if(selectedImagePath != null) { 
							filePath = selectedImagePath; 
				        } else if (filemanagerstring != null) { 
				                 filePath = filemanagerstring;
				        }else{
				        	ToastUtils.getInstance().showDefineToast(this, "Unknown file path");
							Log.e("Bitmap", "Unknown file path");
				        }
						// Only a non-empty path is added. Repeated camera shots append without any
						// duplicate check.
						if (!TextUtils.isEmpty(filePath)){
							Photo photo = new Photo();
							photo.imgPath = filePath;
							mList.add(photo);
							adapter.setPhotoData(mList);
						}
					}catch(Exception e){
						ToastUtils.getInstance().showDefineToast(this, "Internal error");
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
				}
			}
    	}
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back){
			finish();
		}else if (v.getId() == R.id.uploadBtn){
			upload();
		}
	}
	
	private void upload(){
		// Trimming makes whitespace-only text count as empty.
		String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content)){
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_edit_hint);
		}else{
			ResourceUtils.hideSoftInputFromWindow(this);
			// Photos force the upload first. saveShopComment then runs from parseUpload only after
			// the files were accepted.
			if (mList.size() != 0){
				List<File> list = new ArrayList<File>();
				for (int i=0; i<mList.size(); i++){
					list.add(new File(mList.get(i).imgPath));
				}
				new MyAsyncTask(list).execute();
			}else{
				saveShopComment("");
			}
		}
	}
	
	/**
	 * Only code "0" counts as success. A failed or null upload result shows the upload-failure
	 * dialog and saves nothing.
	 */
	private void parseUpload(String result){
		CommenBean bean = AddComtParse.parseUpload(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			saveShopComment(bean.getData());
		}else{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_upload_files_fail);
		}
	}
	
	/**
	 * Text is read again here because this can run after the async upload, so edits made during
	 * the upload are the ones sent.
	 */
	private void saveShopComment(String images){
		String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content)){
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_edit_hint);
		}else{
			DialogUtils.getInstance().showProgressDialog(this, R.string.add_comt_loading);
			String url = Constant.URL_BASE + "/circle/saveShoppingReviews";
			RequestParams params = new RequestParams();
			params.put("speech.parent_speech_id", "0");
			params.put("speech.appClientID", AccountUtil.getAppClientId(this));
			params.put("speech.username", AccountUtil.getUsername(this));
			params.put("speech.title", "");
			params.put("speech.content", content);
			// Either the server-returned data from the upload or "" when no photos were chosen.
			params.put("images", images);
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, byte[] data) {
					// With a null body the dialog is still closed, but no result is parsed and the
					// screen stays open.
					if (data != null){
						String result = new String(data);
						parseSaveShopComment(result);
					}
					DialogUtils.getInstance().closeProgressDialog();
				}
				public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
					DialogUtils.getInstance().closeProgressDialog();
					DialogUtils.getInstance().showOkDialog(AddComtActivity.this, R.string.add_comt_save_comt_fail);
				}
			});
		}
	}
	
	private void parseSaveShopComment(String result){
		CommenBean bean = AddComtParse.parseSaveShopComment(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			// Tells the calling screen that a review was saved before closing.
			setResult(RESULT_OK);
			finish();
		}else{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_save_comt_fail);
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, and the screen closes only when the user confirms
		// with OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.add_comt_exit_confirm, 
					new OnOkButtonClickListener() {
						
						@Override
						public void onOkButtonClick() {
							finish();
						}
					});
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
/**
 * Uploads the file list off the UI thread. Progress is published as Long percentages, and the
 * server's reply string is the result.
 */
private class MyAsyncTask extends AsyncTask<Void, Long, String> {	
		
		List<File> filelist;
		

		public MyAsyncTask(List<File> filelist) {
			this.filelist = filelist;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			HttpClientUtil.ProgressListener mplistion = new HttpClientUtil.ProgressListener() {
				
				@Override
				public void cumulative(long cumulative) {
					Log.i("uplpad", String.valueOf(cumulative));				
				}
				
				@Override
				public void progress(int progress) {
					Log.i("uplpad", String.valueOf(progress));
					// Forwards the percentage to onProgressUpdate on the UI thread.
					MyAsyncTask.this.publishProgress((long) progress);
				}
			};
			String url = Constant.URL_BASE + "/circle/uploadForumFile";
			String result;
			try {
				result = FileUpload.post(url, filelist, ENCODING, mplistion);
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown upload yields null, which onPostExecute passes to parseUpload and which
				// ends in the failure dialog.
				return null;
			}
			return result;
		}
		
		@Override
		  protected void onProgressUpdate(Long... changedValues) {
		    long value = changedValues[0];
		    // The long is narrowed to int for the bar and also shown as text, for example 42
		    // becomes "42%".
		    progressBar.setProgress((int) value);
		    tvProgress.setText(value + "%");
		}

		@Override
		protected void onPreExecute() {
			// Disabling the button keeps a second upload from starting while this one runs.
			// onPostExecute enables it again.
			uploadBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(AddComtActivity.this, R.string.image_uploading);
		}

		@Override
		protected void onPostExecute(String result) {
			uploadBtn.setClickable(true);
			Log.i("chenli", "upload result = " + result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
			
		}
	}
}

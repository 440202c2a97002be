/*
 * Lets the user add a text entry with optional photos to the board of the service whose service_id
 * arrives in the launching intent. Photos enter mList through onActivityResult: a gallery pick
 * replaces the list, and a camera shot is appended. Submitting with photos runs MyAsyncTask to
 * post the files to the service upload endpoint. The returned data string then goes into the
 * images field of saveBlack; with no photos, saveBlack is called with "". A save reply with code
 * "0" returns RESULT_OK and finishes.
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
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.BlackAddGridAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.AddComtParse;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.FileUtil;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BlackAddActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvTitle;
	private ImageView back;
	private EditText input;
	private GridView gvImage;
	private Button uploadBtn;
	
	/**
	 * Required key for both the save request and this screen's existence. It is set only from the
	 * intent extra.
	 */
	private String service_id;
	private List<Photo> mList;
	private BlackAddGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null){
			service_id = intent.getStringExtra("service_id");
		}
		// A missing or empty id finishes the screen before setContentView, so none of the views or
		// listeners are created.
		if (TextUtils.isEmpty(service_id)){
			finish();
		}else{
			setContentView(R.layout.activity_black_edit);
			initView();
			initData();
			initAction();
		}
	}
	
	private void initView(){
		back = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		input = (EditText)findViewById(R.id.edit_input);
		gvImage = (GridView)findViewById(R.id.gvImage);
		uploadBtn = (Button)findViewById(R.id.uploadBtn);
	}
	
	private void initData(){
		mList = new ArrayList<Photo>();
		adapter = new BlackAddGridAdapter(this);
		gvImage.setAdapter(adapter);
		
		tvTitle.setText(R.string.edit_black_title_add);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
	}
	
	/**
	 * Stores the id under the same "service_id" key that onCreate reads.
	 */
	public static Intent createIntent(Context c, String service_id){
		Intent intent = new Intent();
		intent.setClass(c, BlackAddActivity.class);
		intent.putExtra("service_id", service_id);
		return intent;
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
		String content = input.getText().toString().trim();
		// Trimmed text, so whitespace-only input is rejected with the hint dialog.
		if (TextUtils.isEmpty(content)){
			DialogUtils.getInstance().showOkDialog(this, R.string.circle_add_speech_edit_hint);
		}else{
			// With photos, the save happens only after a successful upload, through parseUpload.
			if (mList.size() != 0){
				List<File> list = new ArrayList<File>();
				for (int i=0; i<mList.size(); i++){
					list.add(new File(mList.get(i).imgPath));
				}
				new MyAsyncTask(list).execute();
			}else{
				saveBlack("");
			}
		}
	}
	
	/**
	 * Success requires code "0". Any other reply, or a null result from a failed upload, shows the
	 * upload-failure dialog and skips the save.
	 */
	private void parseUpload(String result){
		CommenBean bean = AddComtParse.parseUpload(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			saveBlack(bean.getData());
		}else{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_upload_files_fail);
		}
	}
	
	/**
	 * Text is read again because this can run after the async upload; whatever the field holds
	 * then is what gets sent.
	 */
	private void saveBlack(String images){
		String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content)){
			DialogUtils.getInstance().showOkDialog(this, R.string.circle_add_speech_edit_hint);
		}else{
			DialogUtils.getInstance().showProgressDialog(this, R.string.add_comt_loading);
			String url = Constant.URL_BASE + "/myservice/saveMyServiceBlack";
			RequestParams params = new RequestParams();
			params.put("service_id", service_id);
			params.put("content", content);
			params.put("images", images);
			// Sent as an empty string.
			params.put("black_board_id", "");
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, byte[] data) {
					// A null body only closes the progress dialog. No result dialog is shown and
					// the screen stays open.
					if (data != null){
						String result = new String(data);
						parseSaveBlack(result);
					}
					DialogUtils.getInstance().closeProgressDialog();
				}
				public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
					DialogUtils.getInstance().closeProgressDialog();
					DialogUtils.getInstance().showOkDialog(BlackAddActivity.this, R.string.add_black_fail);
				}
			});
		}
	}
	
	private void parseSaveBlack(String result){
		// The save reply is parsed with the shop-comment parser, and only its code is checked.
		CommenBean bean = AddComtParse.parseSaveShopComment(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			setResult(RESULT_OK);
			finish();
		}else{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_black_fail);
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, and the screen closes only when the user confirms with OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.circle_add_speech_exit_confirm, 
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
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK results are handled; a cancel leaves the current selection unchanged.
    	if (resultCode == RESULT_OK){
			// 10006: images picked from the gallery, 10007: photo taken with the camera
			if (requestCode == 10006){
				if (data != null){
					ArrayList<Photo> list = data.getParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST");
					// The gallery list replaces the selection rather than extending it. A null
					// list clears it.
					mList.clear();
					if (list != null){
						mList.addAll(list);
					}
					adapter.setPhotoData(mList);
				}
			}else if (requestCode == 10007){
				String filePath = null;
				// The camera photo's location comes from the Uri the adapter kept, not from the
				// returned intent.
				Uri selectedImageUri = adapter.getImageCameraUri();
				if (selectedImageUri != null){
					try{
						String filemanagerstring = selectedImageUri.getPath();
						String selectedImagePath = FileUtil.getPath(this, selectedImageUri);
						// A resolved file path is preferred over the Uri's raw path; if neither
						// exists, the user gets a toast and nothing is added.
						if(selectedImagePath != null) { 
							filePath = selectedImagePath; 
				        } else if (filemanagerstring != null) { 
				                 filePath = filemanagerstring;
				        }else{
				        	ToastUtils.getInstance().showDefineToast(this, "Unknown file path");
							Log.e("Bitmap", "Unknown file path");
				        }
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
    
    /**
     * Posts the chosen files in the background and returns the server reply, or null on any
     * exception.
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
					// Hands each percentage to the UI thread through onProgressUpdate.
					MyAsyncTask.this.publishProgress((long) progress);
				}
			};
			String url = Constant.URL_BASE + "/myservice/uploadServiceFile";
			String result;
			try {
				result = FileUpload.post(url, filelist, "UTF-8", mplistion);
			} catch (Exception e) {
				e.printStackTrace();
				// The null result makes parseUpload show the upload-failure dialog.
				return null;
			}
			return result;
		}
		
		@Override
		  protected void onProgressUpdate(Long... changedValues) {
		}

		@Override
		protected void onPreExecute() {
			// Blocking the button keeps a second upload from starting. onPostExecute enables it
			// again.
			uploadBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(BlackAddActivity.this, R.string.image_uploading);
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

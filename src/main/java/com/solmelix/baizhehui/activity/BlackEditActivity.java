/*
 * Edits one blackboard post: it shows the post's text and image grid, then saves through a chain
 * of server calls that must run in order. The upload button starts deleteBlackImage, which first
 * removes the server images the user dropped (collected in deleteList by updatePhotoLists).
 * uploadImages then sends only local files through MyAsyncTask, and parseUpload hands the returned
 * image data to saveEditBlack, which posts the text and finishes with RESULT_OK. Each step moves
 * on only when the previous reply has code "0"; otherwise a dialog is shown and the page stays
 * open. mList holds the grid's photos and is shared by the adapter, the picker results and this
 * chain.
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
import com.solmelix.baizhehui.adapter.BlackEditGridAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataAttrBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.AddComtParse;
import com.solmelix.baizhehui.logic.BlackEditParse;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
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
 * 编辑黑板报页面
 */
public class BlackEditActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;//返回按钮
	private TextView tvTitle;//标题
	private EditText input;//编辑框
	private GridView gvImage;//能填写的gridview
	private BlackEditGridAdapter adapter;//adapter
	private NearStoreDetailDataBean dataBean;//请求到的数据
	/**
	 * Mixes photos that came with the post (attribute id plus imgPath) and local picks (path
	 * only); uploadImages tells them apart by testing imgPath for an http URL.
	 */
	private List<Photo> mList;//gridview需要的数据
	/**
	 * Removed photos whose path is an http URL; their ids go to the delete endpoint before any
	 * upload, and the list is cleared only after that call returns code "0".
	 */
	private List<Photo> deleteList;
	private Button uploadBtn;//上传按钮
	private final String ENCODING = "UTF-8";//编码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
	    if(intent != null){
	    	dataBean = (NearStoreDetailDataBean) intent.getSerializableExtra("dataBean");
	    }
	    // Without the bean or its blackboard there is nothing to edit, so the page closes before
	    // setContentView, and the init methods, which read both, never run.
	    if(dataBean == null || dataBean.getBlackBoard() == null){
	    	finish();
	    }else{
	    	setContentView(R.layout.activity_black_edit);
			initView();//初始化view
			initData();//初始化数据
			initAction();//初始化view的监听
	    }
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		input = (EditText)findViewById(R.id.edit_input);
		gvImage = (GridView)findViewById(R.id.gvImage);
		uploadBtn = (Button)findViewById(R.id.uploadBtn);
	}
	
	private void initData(){
		mList = new ArrayList<Photo>();
		deleteList = new ArrayList<Photo>();
		adapter = new BlackEditGridAdapter(this);
		gvImage.setAdapter(adapter);
		tvTitle.setText(R.string.edit_black_title_modify);
		input.setText(dataBean.getBlackBoard().getContent());
		if(dataBean == null || dataBean.getAttrs() == null){
			return;
		}
		// Each attribute becomes a Photo whose imgPath is the attribute content; keeping the id
		// lets updatePhotoLists queue it for server deletion if the user removes it.
		List<NearStoreDetailDataAttrBean> attrs = dataBean.getAttrs();
		for(NearStoreDetailDataAttrBean attr:attrs){
			Photo photo = new Photo();
			photo.id = attr.getID_();
			photo.imgPath = attr.getContent();
			mList.add(photo);
		}
		adapter.setPhotoData(mList);
	}
	
	
	private void initAction() {
		back.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
	}
	
	public static Intent createIntent(Context c,NearStoreDetailDataBean dataBean){
		Intent intent = new Intent();
		intent.setClass(c, BlackEditActivity.class);
		// The key "dataBean" must match the one read in onCreate, which casts the extra back to
		// NearStoreDetailDataBean.
		intent.putExtra("dataBean", dataBean);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}else if(v.getId() == R.id.uploadBtn){
			String content = input.getText().toString().trim();
			// Text that is empty or only whitespace stops the save with a dialog before any
			// network call is made.
			if(TextUtils.isEmpty(content)){
				DialogUtils.getInstance().showOkDialog(this, R.string.circle_add_speech_edit_hint);
				return ;
			}
			deleteBlackImage();
		}
	}

	
	/**
	 * First step of saving: with nothing to delete it goes straight to uploadImages, otherwise it
	 * posts the comma-joined ids and continues only through parseDeleteBlackImage.
	 */
	private void deleteBlackImage(){
		if(deleteList.size() == 0){
			uploadImages();
		}else{
			DialogUtils.getInstance().showProgressDialog(this,R.string.edit_black_update_black_image_loading);
			String url = Constant.URL_BASE + "/myservice/deleteMyServiceBlackImage";
			RequestParams params = new RequestParams();
			params.put(
					"black_board_attr_ids",
					getBlackBoardAttrIds());
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					DialogUtils.getInstance().closeProgressDialog();
					// A reply is parsed only with status 200 and a body; anything else shows the
					// failure dialog and the chain stops here.
					if (statusCode == 200 && responseBody != null) {
						parseDeleteBlackImage(new String(responseBody));
					}else{
						DialogUtils.getInstance().showOkDialog(BlackEditActivity.this, R.string.edit_black_fail);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					DialogUtils.getInstance().closeProgressDialog();
					DialogUtils.getInstance().showOkDialog(BlackEditActivity.this, R.string.edit_black_fail);
				}
			});
		}
	}
	
	private void parseDeleteBlackImage(String result){
		CommenBean bean =  BlackEditParse.parseDeleteBlackImage(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			// Clearing on success means a retry after a later failed step does not send the same
			// ids to the delete endpoint again.
			deleteList.clear();
			uploadImages();
		}else{
			DialogUtils.getInstance().showOkDialog(BlackEditActivity.this, R.string.edit_black_fail);
		}
	}
	
	/**
	 * Photos whose path is an http URL are not uploaded again; only local paths become files.
	 * Example: one URL plus two gallery paths gives a two-file upload, while a list of only URLs
	 * goes straight to saveEditBlack with an empty images value.
	 */
	private void uploadImages(){
		if(mList.size() == 0){
			saveEditBlack("");
			return ;
		}
		List<File> list = new ArrayList<File>();
		for(Photo photo:mList){
			if(!ResourceUtils.isHttpUrl(photo.imgPath)){
				list.add(new File(photo.imgPath));
			}
		}
		if(list.size()>0){
			new MyAsyncTask(list).execute();
		}else{
			saveEditBlack("");	
		}
	}
	
	private void parseUpload(String result) {
		CommenBean bean = AddComtParse.parseUpload(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// The reply's data is passed unchanged as the images parameter of the save request.
			saveEditBlack(bean.getData());
		} else {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.add_comt_upload_files_fail);
		}
	}
	
	/**
	 * Last step: re-reads the text at send time and posts it with the service id, blackboard id
	 * and uploaded image data; parseSaveBlack decides whether the page closes.
	 */
	private void saveEditBlack(String images){
		String content =  input.getText().toString().trim();
		DialogUtils.getInstance().showProgressDialog(this,R.string.add_comt_loading);
		String url = Constant.URL_BASE + "/myservice/saveMyServiceBlack";
		RequestParams params = new RequestParams();
		params.put(
				"service_id",
				dataBean.getService_id());
		params.put(
				"content",
				content);
		params.put(
				"images",
				images);
		params.put(
				"black_board_id", 
				dataBean.getBlackBoard().getBlack_board_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					parseSaveBlack(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				DialogUtils.getInstance().showOkDialog(BlackEditActivity.this, R.string.edit_black_fail);
			}
		});
	}
	
	
	private void parseSaveBlack(String result){
		CommenBean bean = AddComtParse.parseSaveShopComment(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// RESULT_OK is returned to the caller only after the server accepts the save; on any
			// other code the page stays open so the user can try again.
			setResult(RESULT_OK);
			finish();
		}else{
			DialogUtils.getInstance().showOkDialog(this,
					R.string.edit_black_fail);
		}
	}
	
    /**
     * 更新照片list，这里用的photo.imgPath进行比较
     * @param photo
     */
	public void updatePhotoLists(Photo photo) {
		// Only a photo still in the list is handled: one with an http URL path is queued in
		// deleteList so the next save deletes it on the server, while a local file is simply
		// dropped from the grid.
		if(mList.contains(photo)){
			mList.remove(photo);
			adapter.setPhotoData(mList);
			if(ResourceUtils.isHttpUrl(photo.imgPath)){
				deleteList.add(photo);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed and shows a confirm dialog; the page closes only when OK is
		// pressed, so one tap cannot discard the edits.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.circle_add_speech_exit_confirm, new OnOkButtonClickListener() {
				
				@Override
				public void onOkButtonClick() {
					finish();
				}
			});
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Picker result: the returned list replaces mList entirely, so it becomes the whole
			// grid rather than being appended.
			if (requestCode == 10006) {
				if (data != null) {
					// 得到图片的全路径
					ArrayList<Photo> list = data
							.getParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST");
					mList.clear();
					if (list != null)
						mList.addAll(list);
					adapter.setPhotoData(mList);
				}
			} else if (requestCode == 10007) {
				String selectedImagePath = null;
				String filemanagerstring = null;
				// The capture target URI is read from the adapter, since the camera branch does
				// not use the returned intent.
				Uri selectedImageUri = adapter.getImageCameraUri();
				try {
					if (selectedImageUri != null) {
						filemanagerstring = selectedImageUri.getPath();

						selectedImagePath = FileUtil
								.getPath(BlackEditActivity.this,
										selectedImageUri);
						String path = "";
						// Prefers the file path resolved by FileUtil, falls back to the raw URI
						// path, and adds nothing to the grid when both are null.
						if (selectedImagePath != null) {
							path = selectedImagePath;
						} else if (filemanagerstring != null) {
							path = filemanagerstring;
						} else {
							ToastUtils.getInstance().showDefineToast(
									BlackEditActivity.this, "Unknown file path");
							Log.e("Bitmap", "Unknown file path");
						}
						if (!TextUtils.isEmpty(path)) { // 图片路径不为空的时候再更新相册
							Photo photo = new Photo();
							photo.imgPath = path;
							mList.add(photo);
							adapter.setPhotoData(mList);
						}
					}

				} catch (Exception e) {
					// Any error while resolving the path shows a toast and is logged instead of
					// crashing the result handling.
					ToastUtils.getInstance().showDefineToast(this,
							"Internal error");
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Joins the deleteList ids with commas and no trailing comma: ids 12 and 15 give "12,15", one
	 * id gives "12", an empty list gives an empty string.
	 */
	private String getBlackBoardAttrIds(){
		String result = "";
	    for(int i = 0;i<deleteList.size();i++){
	    	result += deleteList.get(i).id;
	    	if(i < deleteList.size() - 1){
	    		result += ",";
	    	}
	    }
	    return result;
	}
	
	/**
	 * Uploads the local files off the main thread; onPreExecute and onPostExecute run on the main
	 * thread and keep the upload button unclickable for the whole upload so a second tap cannot
	 * start another one.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Long, String> {

		List<File> filelist;

		public MyAsyncTask(List<File> list) {
			this.filelist = list;
		}

		// 开启线程
		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {

				@Override
				public void cumulative(long num) {
					Log.i("uplpad", String.valueOf(num));

				}

				@Override
				public void progress(int progress) {
					Log.i("uplpad", String.valueOf(progress));
					// Progress is published, but onProgressUpdate is empty, so the values only
					// reach the log.
					MyAsyncTask.this.publishProgress((long) progress);

				}

			};

			try {
				String url = Constant.URL_BASE + "/myservice/uploadServiceFile";
				// An exception is printed and leaves str null, and that null is what onPostExecute
				// passes to parseUpload.
				str = FileUpload.post(url, this.filelist, ENCODING, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
		}

		// 执行前
		@Override
		protected void onPreExecute() {
			uploadBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(BlackEditActivity.this, R.string.image_uploading);
		}

		// 完成后调用

		@Override
		protected void onPostExecute(String result) {
			uploadBtn.setClickable(true);
			Log.i("chenli", "upload result = " + result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
		}

	};

	
}

/*
 * Screen for posting a follow-up comment under a shop review passed in the "bean" extra,
 * optionally with images. The user types text and adds photos to the grid, either as a list
 * returned from a picker or as one Uri held by the adapter. On upload, any selected images are
 * sent first by a background task; the data string the server returns becomes the images parameter
 * of the comment post, and with no images that parameter is an empty string. A successful post
 * sets RESULT_OK and finishes, and the back key asks for confirmation before leaving.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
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

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.ShopAddFollowComtAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.ShopComtDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.AddComtParse;
import com.solmelix.baizhehui.logic.ProDetailParse;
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

public class ShopAddFollowComtActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView back;
	private EditText input;
	private Button uploadBtn;
	private GridView gvImage;
	private ShopAddFollowComtAdapter adapter;
	/**
	 * Photos chosen so far; it is handed to the adapter through setPhotoData after every change so
	 * the grid matches it.
	 */
	private List<Photo> mList;
	/**
	 * The review being answered; its speech_id, user_id and username fill the parent and
	 * destination fields of the post.
	 */
	private ShopComtDataListBean bean;
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		Intent intent = this.getIntent();
		if(intent != null) bean = (ShopComtDataListBean) intent.getSerializableExtra("bean");
		// Without a bean or speech_id the activity finishes without setting a layout, so the view
		// fields stay null and no listener is attached.
		if(bean==null || TextUtils.isEmpty(bean.getSpeech_id()))
		{
			finish();
		}
		else
		{
			setContentView(R.layout.activity_shop_add_follow_comt);
			initView();
			initData();
			initAction();
		}
	}
	
	private void initView()
	{
		back = (ImageView)findViewById(R.id.back);
		input = (EditText)findViewById(R.id.edit_input);
		uploadBtn = (Button)findViewById(R.id.uploadBtn);
		gvImage = (GridView)findViewById(R.id.gvImage);
	}
	
	private void initData()
	{
		mList = new ArrayList<Photo>();
		adapter = new ShopAddFollowComtAdapter(this);
		gvImage.setAdapter(adapter);
	}
	
	private void initAction()
	{
		back.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.back)
		{
			finish();
		}
		else if(v.getId() == R.id.uploadBtn)
		{
			upload();
		}
	}
	
	private void upload()
	{
		// Blank or whitespace-only text stops here with a hint, before any image is uploaded.
		String content = input.getText().toString().trim();
		if(TextUtils.isEmpty(content))
		{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_follow_comt_edit_hint);
		}
		else
		{
			if(mList.size()!=0)
			{
				// Each selected Photo's imgPath becomes a File, so that path must name a readable
				// file for FileUpload.
				List<File> list = new ArrayList<File>();
				for(int i = 0; i<mList.size(); i++)
				{
					list.add(new File(mList.get(i).imgPath));
				}
				new MyAsyncTask(list).execute();
			}
			else
			{
				sendComment("");
			}
		}
		
	}
	/**
	 * Uploads all files in one request off the main thread; any exception is printed and the task
	 * returns null, which is passed on to parseUpload.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Long, String>
	{
		List<File> filelist;
		public MyAsyncTask(List<File> list)
		{
			filelist = list;
		}
		@Override
		protected String doInBackground(Void... params)
		{
			HttpClientUtil.ProgressListener progressListener = new HttpClientUtil.ProgressListener()
			{
				@Override
				public void cumulative(long cumulative)
				{
					Log.i("uplpad", String.valueOf(cumulative));
				}
				@Override
				public void progress(int progress)
				{
					Log.i("uplpad", String.valueOf(progress));
					publishProgress((long)progress);
				}
			};
			String result = null;
			try
			{
				String url = new StringBuilder(Constant.URL_BASE).append("/circle/uploadForumFile").toString();
				result = FileUpload.post(url, filelist, "UTF-8", progressListener);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Long... values)
		{
		}
		@Override
		protected void onPreExecute()
		{
			// The button is made unclickable while the upload runs, so a second tap cannot start a
			// parallel upload; onPostExecute makes it clickable again.
			uploadBtn.setClickable(false);
			DialogUtils.getInstance().showProgressDialog(ShopAddFollowComtActivity.this, R.string.image_uploading);
		}
		@Override
		protected void onPostExecute(String result)
		{
			uploadBtn.setClickable(true);
			Log.i("chenli", "upload result = "+result);
			DialogUtils.getInstance().closeProgressDialog();
			parseUpload(result);
		}
	}
	
	/**
	 * A code of "0" means the files were stored, and the returned data string is forwarded
	 * unchanged as the images parameter; any other outcome shows the upload-failure dialog and
	 * posts nothing.
	 */
	private void parseUpload(String result)
	{
		CommenBean comment = AddComtParse.parseUpload(result);
		if(comment!=null && !TextUtils.isEmpty(comment.getCode())&&comment.getCode().equals("0"))
		{
			sendComment(comment.getData());
		}
		else
		{
			DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_upload_files_fail);
		}
	}
	private void sendComment(String images)
	{
		// The text is read again from the input rather than passed in, so this check also covers
		// the no-image path called directly from upload.
		String comment = input.getText().toString().trim();
		if(TextUtils.isEmpty(comment))
		{
			DialogUtils.getInstance().showOkDialog(this, R.string.pro_detail_input_edit_hint);
		}
		else
		{
			ResourceUtils.hideSoftInputFromWindow(ShopAddFollowComtActivity.this);
			DialogUtils.getInstance().showProgressDialog(ShopAddFollowComtActivity.this);
			
			String url = new StringBuilder(Constant.URL_BASE).append("/circle/saveShoppingReviews").toString();
			RequestParams requestParams = new RequestParams();
			requestParams.put("speech.parent_speech_id", bean.getSpeech_id());
			requestParams.put("speech.appClientID", AccountUtil.getAppClientId(this));
			requestParams.put("speech.title", "");
			requestParams.put("speech.content", comment);
			requestParams.put("images", images);
			requestParams.put("speech.dest_user_id", bean.getUser_id());
			requestParams.put("speech.dest_username", bean.getUsername());
			// A logged-out user is posted under the fallback name from the no_login_username
			// string.
			if(AccountUtil.isLogin(this)) requestParams.put("speech.username", AccountUtil.getUsername(this));
			else requestParams.put("speech.username", getString(R.string.no_login_username));
			
			HttpUtils.post(url, requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
				{
					// A null success body closes the progress dialog without any message; only
					// onFailure shows the failure dialog.
					if(arg2!=null)
					{
						parseSendComment(new String(arg2));
					}
					DialogUtils.getInstance().closeProgressDialog();
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
				{
					DialogUtils.getInstance().closeProgressDialog();
					DialogUtils.getInstance().showOkDialog(ShopAddFollowComtActivity.this, R.string.pro_detail_comment_fail);
				}
			});
		}
	}
	
	private void parseSendComment(String result)
	{
		CommenBean commenBean = ProDetailParse.parseSendComment(result);
		// On code "0" the input is cleared, a toast is shown and RESULT_OK tells the caller to
		// refresh before this screen closes.
		if(commenBean!=null && !TextUtils.isEmpty(commenBean.getCode())&&commenBean.getCode().equals("0"))
		{
			input.setText("");
			ToastUtils.getInstance().showDefineToast(this, R.string.pro_detail_comment_success);
			setResult(Activity.RESULT_OK);
			finish();
		}
		else
		{
			DialogUtils.getInstance().showOkDialog(this, R.string.pro_detail_comment_fail);
		}
	}
	/**
	 * The bean is stored as a Serializable extra under "bean", the same key onCreate reads.
	 */
	public static Intent createIntent(Context c, ShopComtDataListBean bean)
	{
		Intent intent = new Intent();
		intent.setClass(c, ShopAddFollowComtActivity.class);
		intent.putExtra("bean", bean);
		return intent;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10006 replaces the whole selection with the returned list; 10007 appends
		// one photo taken from the Uri the adapter holds.
		if(resultCode==Activity.RESULT_OK)
		{
			//picker result
			if(requestCode==10006)
			{
				if(data!=null)
				{
					ArrayList<Photo> list = data.getParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST");
					// The list is cleared before adding, so a new pick replaces the earlier one; a
					// null list leaves the selection empty.
					mList.clear();
					if(list!=null) mList.addAll(list);
					adapter.setPhotoData(mList);
				}
			}
			else if(requestCode==10007)
			{
				String selectedImagePath = null;
				String filemanagerstring;
				Uri selectedImageUri = adapter.getImageCameraUri();
				if(selectedImageUri!=null)
				{
					try
					{
						filemanagerstring = selectedImageUri.getPath();
						// The path resolved by FileUtil.getPath is preferred, and the raw Uri path
						// is the fallback; if both are null, a toast is shown and nothing is
						// added.
						selectedImagePath = FileUtil.getPath(this, selectedImageUri);
						String path = null;
						if(selectedImagePath != null)
						{
							path = selectedImagePath;
						}
						else if(filemanagerstring != null)
						{
							path = filemanagerstring;
						}
						else
						{
							ToastUtils.getInstance().showDefineToast(this, "Unknown file path");
							Log.e("Bitmap", "Unknown file path");
						}
						
						if(!TextUtils.isEmpty(path))
						{
							Photo pht = new Photo();
							pht.imgPath = path;
							mList.add(pht);
							adapter.setPhotoData(mList);
						}
					}
					catch(Exception e)
					{
						ToastUtils.getInstance().showDefineToast(this, "Internal error");
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Returning true consumes the back key, so the activity closes only when OK is pressed in
		// the confirmation dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.add_follow_comt_exit_confirm, new OnOkButtonClickListener()
			{
				@Override
				public void onOkButtonClick()
				{
					finish();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

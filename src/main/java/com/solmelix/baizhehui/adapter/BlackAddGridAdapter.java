/*
 * Manages an add-only photo grid: chosen photos become image cells, and while fewer than 9 are
 * held a trailing blank Photo shows as the add button. Tapping add opens a dialog that launches
 * either the gallery picker or the camera through the host activity. That activity returns the
 * selection through setPhotoData or reads the captured Uri from getImageCameraUri. No delete path
 * exists here, so the grid changes only when setPhotoData is called. The constructor resets the
 * static App.MAX_SIZE to 9, and that cap is shared with every other reader of that field.
 */
package com.solmelix.baizhehui.adapter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.picker.ImageDirActivity;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.FileUtil;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BlackAddGridAdapter extends BaseAdapter implements OnDialogItemClickListener{
	private LayoutInflater inflater;
	private List<String> paths;
	private BaseActivity context;
	/**
	 * Real photos followed by at most one blank placeholder. It starts as just the placeholder, so
	 * an empty grid shows one add cell.
	 */
	private ArrayList<Photo> photos;
	/**
	 * The real photos alone, passed to the gallery picker so it receives the current selection
	 * without the placeholder.
	 */
	private ArrayList<Photo> mLists=null;
	/**
	 * Assigned in pickCamera and read back by the host after the camera returns; null before the
	 * first camera use.
	 */
	private Uri imageCameraUri;//拍照时照片的Uri

	
	public BlackAddGridAdapter(BaseActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		paths = new ArrayList<String>();
		paths.add("");
		photos=new ArrayList<Photo>();
		photos.add(new Photo());
		mLists=new ArrayList<Photo>();
		App.MAX_SIZE = 9;
	}
	/**
	 * 图片选择的数据
	 */
	public void setPhotoData(List<Photo> photos){
		if(photos!=null){
			this.photos.clear();
			// Reaching the cap means no placeholder and no add cell. With the cap at 9, six photos
			// give seven entries and nine give nine.
			if(photos.size()>=App.MAX_SIZE){
				this.photos.addAll(photos);
			}else{
				this.photos.addAll(photos);
				this.photos.add(new Photo());
			}
			mLists.clear();
			mLists.addAll(photos);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_add_comt_grid,parent,false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.addbtn = (ImageView) convertView.findViewById(R.id.addbtn);
			holder.iconView=(RelativeLayout) convertView.findViewById(R.id.iconView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(photos!=null&&photos.size()>0){
			Photo lastPhoto=photos.get(photos.size()-1);
			// With a real photo last and the cap reached, every cell shows an image and none
			// offers the add button.
			if(!TextUtils.isEmpty(lastPhoto.imgPath)&&photos.size()>=App.MAX_SIZE){
				holder.iconView.setVisibility(View.VISIBLE);
				holder.addbtn.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file:///"+photos.get(position).imgPath,holder.icon,ImageManager.options1);
			}else{
				// Below the cap the final position is the placeholder, so it shows the add button
				// and loads no image.
				if(position==photos.size()-1){
					holder.iconView.setVisibility(View.GONE);
					holder.addbtn.setVisibility(View.VISIBLE);

				}else{
					holder.iconView.setVisibility(View.VISIBLE);
					holder.addbtn.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage("file:///"+photos.get(position).imgPath,holder.icon,ImageManager.options1);
				}
			}
		}
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		holder.addbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActionSheet();
			}
		});
		return convertView;
	}

	static class Holder {
		ImageView icon;
		ImageView addbtn;
		RelativeLayout iconView;
	}

	public void showActionSheet(){
		DialogUtils.getInstance().showSelectPicDialog(context, this);

	}
	@Override
	public void onDialogItemClick(DialogInterface dialog, int which) {
		// Index 0 picks from the gallery and index 1 opens the camera; other values are ignored.
		switch (which) {
			case 0:
				pickGallery();
				break;
			case 1:
				pickCamera();
				break;
			default:
				break;
		}
	}
	/**
	 * 跳转到相册
	 */
	private void pickGallery(){

		ResourceUtils.hideSoftInputFromWindow(context);
		Intent intent = new Intent(context,ImageDirActivity.class);
		// The picker gets the selection without the placeholder, and its result comes back to the
		// host activity with request code 10006.
		intent.putExtra("my.android.app.chooseimages.PHOTO_LIST", mLists);
		context.startActivityForResult(intent, 10006);

	}
	/**
	 * 跳转到相机
	 */
	private void pickCamera(){
		String fileName = FileUtil.creatImageFileName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		// A fresh MediaStore row supplies the Uri the camera writes to. The Uri is remembered so
		// the host can find the photo after the request code 10007 result.
		imageCameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		context.startActivityForResult(intent,10007);
	}
	public Uri getImageCameraUri() {
		return imageCameraUri;
	}


}

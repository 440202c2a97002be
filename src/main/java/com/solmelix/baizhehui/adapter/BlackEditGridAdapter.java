/*
 * Backs a grid of up to App.MAX_SIZE photos for BlackEditActivity, where a trailing empty Photo
 * acts as an add cell until the limit is reached. The activity pushes its current selection in
 * through setPhotoData, which rebuilds both the displayed list (photos) and a copy without the
 * placeholder (mLists). Tapping the add cell opens a dialog, and the choice starts either the
 * gallery picker or the camera through the activity's startActivityForResult, so the results
 * arrive in the activity. The camera output URI is kept here for the activity to read through
 * getImageCameraUri. Delete taps are forwarded to the activity's updatePhotoLists.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.BlackEditActivity;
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

public class BlackEditGridAdapter extends BaseAdapter implements OnDialogItemClickListener {
	private BlackEditActivity context;
	private LayoutInflater inflater;
	private List<String> paths;
	/**
	 * The displayed cells: the real photos plus, while there are fewer than App.MAX_SIZE, one
	 * trailing empty Photo that renders as the add button.
	 */
	private ArrayList<Photo> photos;
	/**
	 * The real photos only, without the placeholder; this is the list pickGallery hands to the
	 * picker.
	 */
	private ArrayList<Photo> mLists;
	/**
	 * Output URI of the most recent camera capture, assigned in pickCamera before the camera
	 * activity starts.
	 */
	private Uri imageCameraUri;

	public BlackEditGridAdapter(BlackEditActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		paths = new ArrayList<String>();
		paths.add("");
		photos = new ArrayList<Photo>();
		// Starts with only the placeholder, so an empty grid shows a single add cell.
		photos.add(new Photo());
		mLists = new ArrayList<Photo>();
		// Sets the shared limit to nine, which setPhotoData and getView read; because it is
		// assigned through the class, every other reader of App.MAX_SIZE sees this value too.
		App.MAX_SIZE = 9;
	}

	public void setPhotoData(List<Photo> photos) {
		if (photos != null) {
			this.photos.clear();
			// At or above the limit no placeholder is appended. For example, 9 photos give 9
			// cells, while 4 photos give 5 cells with the add cell last. A null list leaves
			// everything unchanged.
			if (photos.size() >= App.MAX_SIZE) {
				this.photos.addAll(photos);
			} else {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_add_comt_grid, parent, false);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.deleteBtn = (ImageView) convertView.findViewById(R.id.deleteBtn);
			holder.addbtn = (ImageView) convertView.findViewById(R.id.addbtn);
			holder.iconView = (RelativeLayout) convertView.findViewById(R.id.iconView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The grid counts as full only when the last cell holds a real path and the count has
		// reached the limit, and then every cell shows an image. Otherwise the last cell is the
		// placeholder and shows the add button instead.
		if (photos != null && photos.size() > 0) {
			Photo lastPhoto = photos.get(photos.size() - 1);
			if (!TextUtils.isEmpty(lastPhoto.imgPath) && photos.size() >= App.MAX_SIZE) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.addbtn.setVisibility(View.GONE);
				// Remote URLs go to ImageLoader as they are; local paths get a file scheme prefix
				// so the loader reads them from disk.
				if (ResourceUtils.isHttpUrl(photos.get(position).imgPath)) {
					ImageLoader.getInstance().displayImage(photos.get(position).imgPath, holder.icon, ImageManager.options1);
				} else {
					ImageLoader.getInstance().displayImage("file:///" + photos.get(position).imgPath, holder.icon, ImageManager.options1);
				}
			} else {
				if (position == photos.size() - 1) {
					holder.iconView.setVisibility(View.GONE);
					holder.addbtn.setVisibility(View.VISIBLE);
				} else {
					holder.iconView.setVisibility(View.VISIBLE);
					holder.addbtn.setVisibility(View.GONE);
					if (ResourceUtils.isHttpUrl(photos.get(position).imgPath)) {
						ImageLoader.getInstance().displayImage(photos.get(position).imgPath, holder.icon, ImageManager.options1);
					} else {
						ImageLoader.getInstance().displayImage("file:///" + photos.get(position).imgPath, holder.icon, ImageManager.options1);
					}
				}
			}
		}

		holder.icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		holder.addbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showActionSheet();
			}
		});

		// The Photo rides on the button's tag, so the click handler gets the item this view
		// currently shows even after the view is recycled for another position.
		holder.deleteBtn.setTag(photos.get(position));
		holder.deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Photo photo = (Photo) v.getTag();
				context.updatePhotoLists(photo);
			}
		});

		return convertView;
	}

	public void showActionSheet() {
		// This adapter is passed as the dialog's item listener, so the user's choice comes back
		// through onDialogItemClick.
		DialogUtils.getInstance().showSelectPicDialog(context, this);
	}

	@Override
	public void onDialogItemClick(DialogInterface dialog, int which) {
		// Item 0 opens the gallery and item 1 the camera; any other index does nothing.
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

	private void pickGallery() {
		ResourceUtils.hideSoftInputFromWindow(context);
		Intent intent = new Intent(context, ImageDirActivity.class);
		// Passes the current real photos under this extra key. Request code 10006 lets the
		// activity tell this result apart from the camera's 10007.
		intent.putExtra("my.android.app.chooseimages.PHOTO_LIST", mLists);
		context.startActivityForResult(intent, 10006);
	}

	private void pickCamera() {
		String fileName = FileUtil.creatImageFileName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		// Inserts an empty MediaStore image row first, and its URI is passed as the camera's
		// output target. The URI is kept because the capture result comes back to the activity,
		// which reads it through getImageCameraUri.
		imageCameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

		context.startActivityForResult(intent, 10007);

	}

	public Uri getImageCameraUri() {
		return imageCameraUri;
	}

	static class Holder {
		ImageView icon;
		ImageView deleteBtn;
		ImageView addbtn;
		RelativeLayout iconView;
	}
}

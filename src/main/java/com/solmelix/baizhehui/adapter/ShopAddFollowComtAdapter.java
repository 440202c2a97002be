/*
 * Backs a grid of up to App.MAX_SIZE picked photos for a follow-up comment, plus a trailing
 * add-button cell while there is room. photos holds the grid items, with an empty Photo as the
 * add-button placeholder; mLists holds only the real photos and is passed to the gallery picker.
 * The add button opens a source dialog; the adapter receives the choice, then starts the gallery
 * (request 10006) or the camera (request 10007) from the host activity. The activity handles the
 * result and later calls setPhotoData; after a camera shot it reads the output URI through
 * getImageCameraUri.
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
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ShopAddFollowComtActivity;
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

public class ShopAddFollowComtAdapter extends BaseAdapter implements OnDialogItemClickListener {
    private LayoutInflater inflater;
    private List<String> paths;

    /**
     * The concrete activity type is held because startActivityForResult and the soft-keyboard
     * helper both need an activity.
     */
    private ShopAddFollowComtActivity context;

    /**
     * Grid items: the real photos, followed by one placeholder whose imgPath is empty while fewer
     * than MAX_SIZE photos are present.
     */
    private ArrayList<Photo> photos;
    /**
     * Real photos only, kept in the same order as the leading entries of photos, so a grid
     * position below the placeholder maps to the same index here.
     */
    private ArrayList<Photo> mLists;
    /**
     * Set by pickCamera before the camera starts; it stays null until the camera option is chosen
     * once.
     */
    private Uri imageCameraUri;

    /**
     * 构造方法
     *
     * @param context
     */
    public ShopAddFollowComtAdapter(ShopAddFollowComtActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        paths = new ArrayList<String>();
        paths.add("");
        photos = new ArrayList<Photo>();
        // The grid starts with the placeholder alone, so the first getView shows just the add
        // button.
        photos.add(new Photo());
        mLists = new ArrayList<>();
        // MAX_SIZE is a static value shared across the app, so building this adapter sets the
        // limit to 3 for every other user of it.
        App.MAX_SIZE = 3;

    }

    public void setPhotoData(List<Photo> photos) {
        // A null list is ignored, leaving the grid unchanged.
        if (photos != null) {
            this.photos.clear();
            // With 3 or more photos no placeholder is added, so the add button disappears. With 2
            // photos, one placeholder follows them and the grid has 3 cells.
            if (photos.size() >= App.MAX_SIZE) {
                this.photos.addAll(photos);
            } else {
                this.photos.addAll(photos);
                this.photos.add(new Photo());
            }
            mLists.clear();
            mLists.addAll(photos);
            super.notifyDataSetChanged();
        }

    }

    /**
     * Removes the photo at a grid position from both lists and keeps the add-button rule.
     */
    private void removeUpdate(int position) {
        photos.remove(position);
        // 仅在列表已满（末尾没有添加按钮占位）时补回占位项
        if (photos.size() == App.MAX_SIZE - 1 && !TextUtils.isEmpty(photos.get(photos.size() - 1).imgPath)) {
            photos.add(new Photo());
        }
        mLists.remove(position);
        super.notifyDataSetChanged();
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
            holder.addbtn = (ImageView) convertView.findViewById(R.id.addbtn);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.deleteBtn);
            holder.iconView = (RelativeLayout) convertView.findViewById(R.id.iconView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (photos != null && photos.size() > 0) {
            Photo lastPhoto = photos.get(photos.size() - 1);
            // The grid is full when its last item has a path and there are at least MAX_SIZE
            // items. Then every cell shows an image; otherwise the last cell becomes the add
            // button.
            if (!TextUtils.isEmpty(lastPhoto.imgPath) && photos.size() >= App.MAX_SIZE) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.addbtn.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file:///" + photos.get(position).imgPath, holder.icon, ImageManager.options1);
            } else {
                if (position == photos.size() - 1) {
                    holder.iconView.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.addbtn.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage("file:///" + photos.get(position).imgPath, holder.icon, ImageManager.options1);
                }
            }
        }
        holder.addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
        // The position is stored in the tag and read at click time, so a recycled delete button
        // removes the item it is currently bound to.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                removeUpdate(pos);
            }
        });
        return convertView;
    }

    /**
     * 显示选择图片来源的对话框
     */
    public void showActionSheet() {
        DialogUtils.getInstance().showSelectPicDialog(context, this);
    }


    @Override
    public void onDialogItemClick(DialogInterface dialog, int which) {
        // Item 0 of the source dialog opens the gallery and item 1 the camera; any other index
        // does nothing.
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
     * 打开图库
     */
    private void pickGallery() {
        ResourceUtils.hideSoftInputFromWindow(context);
        Intent intent = new Intent(context, ImageDirActivity.class);
        // Only the real photos are passed, so the picker receives the current selection without
        // the placeholder.
        intent.putExtra("my.android.app.chooseimages.PHOTO_LIST", mLists);
        context.startActivityForResult(intent, 10006);
    }

    /**
     * 打开照相机
     */
    private void pickCamera() {
        String fileName = FileUtil.creatImageFileName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        // A MediaStore entry is created first so the camera can write the full image to its URI
        // through EXTRA_OUTPUT.
        imageCameraUri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        context.startActivityForResult(intent, 10007);
    }

    /**
     * 获取imageCameraUri
     *
     * @return Uri
     */
    public Uri getImageCameraUri() {
        // Returns the URI from the latest pickCamera call, or null if the camera was never chosen.
        return imageCameraUri;
    }


    static class Holder {
        ImageView icon;
        ImageView addbtn;
        ImageView deleteBtn;
        RelativeLayout iconView;
    }
}

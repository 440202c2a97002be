/*
 * Drives the photo grid for composing a post. Each chosen photo becomes an image cell with a
 * delete control, and while fewer than the limit are chosen, a trailing blank Photo renders as an
 * add button. Tapping add opens a choice dialog that launches either the gallery picker or the
 * camera through the host activity. The activity later feeds the picked list back through
 * setPhotoData, or reads the camera Uri through getImageCameraUri. The limit lives in the static
 * App.MAX_SIZE, which the constructor overwrites, so creating this adapter changes the limit for
 * every other reader of that field.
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
import com.solmelix.baizhehui.activity.AddCircleSpeechActivity;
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

public class AddCircleSpeechGridAdapter extends BaseAdapter implements OnDialogItemClickListener{
    private LayoutInflater inflater;
    private List<String> paths;
    private AddCircleSpeechActivity context;
    /**
     * Grid entries: real photos first, optionally followed by one blank placeholder that becomes
     * the add cell. The list starts as just that placeholder, so an empty grid shows one add
     * button.
     */
    private ArrayList<Photo> photos;
    /**
     * Only the real photos, index-aligned with the front of photos. They are handed to the gallery
     * picker.
     */
    private ArrayList<Photo> mLists=null;
    /**
     * Set by pickCamera just before the camera opens. It stays null until the camera has been
     * chosen once.
     */
    private Uri imageCameraUri;//拍照时照片的Uri

    /**
     * A follow-up flag of exactly "true" caps the grid at 3 photos; null, empty or any other value
     * gives 9.
     */
    public AddCircleSpeechGridAdapter(AddCircleSpeechActivity context,String isFollowAddComt) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        paths = new ArrayList<String>();
        paths.add("");
        photos=new ArrayList<Photo>();
        photos.add(new Photo());
        mLists=new ArrayList<Photo>();
        if(!TextUtils.isEmpty(isFollowAddComt)&&isFollowAddComt.equals("true")){
            App.MAX_SIZE = 3;

        }else{
            App.MAX_SIZE = 9;

        }
    }

    /**
     * 图片选择的数据
     */
    public void setPhotoData(List<Photo> photos){
        if(photos!=null){
            this.photos.clear();
            // At or above the limit no placeholder is appended, so no add cell appears. With a
            // limit of 9, four photos give five entries and nine photos give nine.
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

    /**
     * 删除一个图片
     * @param position
     */
    private void removeUpdate(int position){
        photos.remove(position);
        // A full list has no placeholder. When such a list drops to one below the limit with a
        // real photo last, a placeholder is restored. For example, nine photos minus one gives
        // eight plus a new add cell, while removing from a list that already ends in a placeholder
        // leaves that placeholder as it is.
        if(photos.size()==App.MAX_SIZE-1&&!TextUtils.isEmpty(photos.get(photos.size()-1).imgPath)){
            photos.add(new Photo());
        }
        // The same index is valid here because real photos occupy the front of photos in the same
        // order as mLists.
        mLists.remove(position);
        notifyDataSetChanged();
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
            holder.deleteBtn=(ImageView) convertView.findViewById(R.id.deleteBtn);
            holder.iconView=(RelativeLayout) convertView.findViewById(R.id.iconView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if(photos!=null&&photos.size()>0){
            Photo lastPhoto=photos.get(photos.size()-1);
            // Full grid: the last entry is a real photo and the limit is reached, so every cell,
            // including the last, shows its image.
            if(!TextUtils.isEmpty(lastPhoto.imgPath)&&photos.size()>=App.MAX_SIZE){
                holder.iconView.setVisibility(View.VISIBLE);
                holder.addbtn.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file:///"+photos.get(position).imgPath,holder.icon,ImageManager.options1);
            }else{
                // Otherwise the last entry is the placeholder, which shows the add button and
                // loads no image.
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

        holder.addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });

        // The bound position is stored on the delete button and read back at click time, so the
        // listener acts on the position this recycled view currently shows.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=Integer.parseInt(v.getTag().toString());
                removeUpdate(position);
            }
        });
        return convertView;
    }

    static class Holder {
        ImageView icon;
        ImageView addbtn;
        ImageView deleteBtn;
        RelativeLayout iconView;
    }

    public void showActionSheet(){
        DialogUtils.getInstance().showSelectPicDialog(context, this);

    }
    @Override
    public void onDialogItemClick(DialogInterface dialog, int which) {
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
        // Passes only real photos, never the placeholder. The picker's result returns to the host
        // activity under request code 10006.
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
        // Inserting a MediaStore row yields a content Uri for the camera to write into. The Uri is
        // kept so the host can fetch it through getImageCameraUri once the request code 10007
        // result arrives.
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

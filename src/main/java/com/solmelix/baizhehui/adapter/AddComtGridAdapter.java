/*
 * Backs the photo grid on the comment-writing screen. Chosen photos appear as image cells with a
 * delete control, and a trailing blank Photo acts as the add button until 9 photos are held. The
 * add button opens a dialog whose choice launches the gallery picker or the camera from the host
 * activity. That activity then pushes the selection back through setPhotoData or reads the camera
 * Uri from getImageCameraUri. The cap is the static App.MAX_SIZE, which the constructor resets to
 * 9 for every other reader of that field.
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
import com.solmelix.baizhehui.activity.AddComtActivity;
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

public class AddComtGridAdapter extends BaseAdapter implements OnDialogItemClickListener{
    private LayoutInflater inflater;
    private List<String> paths;
    private AddComtActivity context;
    /**
     * Real photos in order, then at most one empty placeholder at the end. It starts with only the
     * placeholder, so a fresh grid shows one add cell.
     */
    private ArrayList<Photo> photos;
    /**
     * The same real photos without the placeholder; its indices match the front of photos, and it
     * goes to the gallery picker.
     */
    private ArrayList<Photo> mLists=null;
    /**
     * Filled in by pickCamera; null until the camera option has been used.
     */
    private Uri imageCameraUri;//拍照时照片的Uri


    public AddComtGridAdapter(AddComtActivity context) {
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
            // A selection of 9 or more gets no placeholder and hence no add cell. A selection of 3
            // becomes 4 entries, the last being the add cell.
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
        // Re-adds the placeholder only when the grid had been full without one. For example, 9
        // photos minus one leaves 8 real photos, so an add cell is appended. A grid of 5 that
        // already ended in the placeholder keeps it after the removal.
        if(photos.size()==App.MAX_SIZE-1&&!TextUtils.isEmpty(photos.get(photos.size()-1).imgPath)){
            photos.add(new Photo());
        }
        // Valid at the same index because mLists mirrors the real photos at the front of photos.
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
            // When the last entry is a real photo and the cap is reached, no cell is the add
            // button, so every position loads its image.
            if(!TextUtils.isEmpty(lastPhoto.imgPath)&&photos.size()>=App.MAX_SIZE){
                holder.iconView.setVisibility(View.VISIBLE);
                holder.addbtn.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file:///"+photos.get(position).imgPath,holder.icon,ImageManager.options1);
            }else{
                // In a grid below the cap, the last position is the placeholder and shows only the
                // add button.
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

        // Each bind overwrites the tag with the current position, so a recycled view's delete
        // click removes the photo it now displays.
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
        // Dialog index 0 goes to the gallery and 1 to the camera; other indices are ignored.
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
        // Sends the current real photos, without the placeholder, to the picker; its answer
        // reaches the host activity with request code 10006.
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
        // The new MediaStore entry gives the camera a destination Uri. The Uri is stored so the
        // host can retrieve the photo after the request code 10007 result.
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

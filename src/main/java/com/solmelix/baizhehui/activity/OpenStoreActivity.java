/*
 * Lets a signed-in user open a store: choose a category, attach a picture from the gallery or
 * camera, request a verification code for a phone number, and submit the store details. Tapping
 * save first uploads the chosen picture on a background task; parseUpload keeps the server's large
 * and small image names, then openStore validates the form and posts it with those names, and a
 * reply code of "0" returns RESULT_OK and closes the screen. uploadFilePath, set by decodeFile and
 * cleared by hideStoreIcon, decides whether saving can start at all. imageUri links a camera
 * request to its result and survives recreation through the saved instance state.
 */
package com.solmelix.baizhehui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.bean.StoreIconUploadBean;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.logic.OpenStoreParse;
import com.solmelix.baizhehui.upload.FileUpload;
import com.solmelix.baizhehui.upload.HttpClientUtil;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Acts as the click listener for every button and as the listener for the picture-source dialog,
 * so both kinds of input arrive in this one activity.
 */
public class OpenStoreActivity extends BaseActivity implements View.OnClickListener, OnDialogItemClickListener {

    private ImageView back, storeIcon, delBtn, addIcon;
    private TextView tvCate;
    private EditText editName, editAddr, editPhone, editPhone2, editDescribe, editIdenty;
    private Button identyBtn, saveBtn;
    private RelativeLayout icon_view, selCateBtn;
    /**
     * Request codes let onActivityResult tell the category picker, camera and gallery results
     * apart.
     */
    private final static int REQUEST_SEL_CATE = 1000;
    private static final int REQUEST_PICK_CAMERA = 1;
    private static final int REQUEST_PICK_GALLERY = 2;
    /**
     * Countdown that locks the verification-code button after a code has been sent.
     */
    private TimeCount time;
    /**
     * Server-side names of the uploaded picture, filled by parseUpload and sent with the store;
     * hideStoreIcon resets them to empty.
     */
    private String large_image, small_image;
    File photoFile = null;
    /**
     * Set by createImageFile and read by setPic as the file to decode.
     */
    String mCurrentPhotoPath;
    private NearByDataBean dataBean;
    /**
     * Last preview decoded by decodeFile; set to null when a picked image has no usable path.
     */
    private Bitmap bitmap;
    /**
     * Local file that the save button uploads; an empty value makes uploadStoreIcon refuse to
     * continue.
     */
    private String uploadFilePath;
    /**
     * MediaStore row the camera writes into; kept across recreation so the camera result can still
     * be matched.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built, so a camera result delivered after the activity was
        // recreated still finds its URI.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_open_store);

        // initView must run first, because initData and initAction use the views it looks up.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tvCate = (TextView) findViewById(R.id.tvCate);
        icon_view = (RelativeLayout) findViewById(R.id.icon_view);
        selCateBtn = (RelativeLayout) findViewById(R.id.selCateBtn);
        storeIcon = (ImageView) findViewById(R.id.storeIcon);
        delBtn = (ImageView) findViewById(R.id.delBtn);
        addIcon = (ImageView) findViewById(R.id.addIcon);
        editName = (EditText) findViewById(R.id.editName);
        editAddr = (EditText) findViewById(R.id.editAddr);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editDescribe = (EditText) findViewById(R.id.editDescribe);
        editPhone2 = (EditText) findViewById(R.id.editPhone2);
        editIdenty = (EditText) findViewById(R.id.editIdenty);
        identyBtn = (Button) findViewById(R.id.identyBtn);
        saveBtn = (Button) findViewById(R.id.saveBtn);
    }

    private void initData() {
        // 60000 ms with a 1000 ms interval gives roughly one tick per second for one minute.
        time = new TimeCount(60000, 1000);
        // 设置默认店铺图片为不可见
        hideStoreIcon();
        // When the account already has a phone number it is filled in and locked, so the code
        // request and the store both use that number.
        String phone = AccountUtil.getUserPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            editPhone2.setText(phone);
            editPhone2.setEnabled(false);
        }
    }

    private void initAction() {
        back.setOnClickListener(this);
        identyBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        selCateBtn.setOnClickListener(this);
    }

    /**
     * Builds an explicit intent for this screen; callers can start it for a result, since a
     * successful save sets RESULT_OK.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OpenStoreActivity.class);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.identyBtn) {// 获取验证码
            requestIdentify();
        } else if (v.getId() == R.id.saveBtn) { // 保存店铺
            // 先同步店铺图片
            uploadStoreIcon();
        } else if (v.getId() == R.id.delBtn) { // 删除店铺图片
            hideStoreIcon();
        } else if (v.getId() == R.id.addIcon) { // 弹出选择图片对话框
            showActionSheet();
        } else if (v.getId() == R.id.selCateBtn) { // 选择分类
            // The category picker returns its choice to onActivityResult under REQUEST_SEL_CATE.
            Intent it = OpenStoreSelCatgActivity.createIntent(this);
            startActivityForResult(it, REQUEST_SEL_CATE);
        }
    }

    /**
     * Reads the form, stops at the first missing required value with a dialog, and otherwise posts
     * the store to the server.
     */
    private void openStore() {
        // 开店
        String name = editName.getText().toString().trim();
        String addr = editAddr.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String phone2 = editPhone2.getText().toString().trim();
        String describe = editDescribe.getText().toString().trim();
        String identy = editIdenty.getText().toString().trim();
        // Checks run in this order: name, address, contact phone, verification code, then
        // category; the description may be empty.
        if (TextUtils.isEmpty(name)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.my_open_name_hint);
        } else if (TextUtils.isEmpty(addr)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.my_open_addr_hint);
        } else if (TextUtils.isEmpty(phone)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.my_open_phone_hint);
        } else if (TextUtils.isEmpty(identy)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.my_open_identify_hint);
        } else {
            // dataBean is only set by the category picker's result, so a store cannot be sent
            // before a category is chosen.
            if (dataBean == null || TextUtils.isEmpty(dataBean.getCatg_id())) {
                DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_nosel_catg_tip);
            } else {
                // The progress dialog is closed in both the success and failure callbacks.
                DialogUtils.getInstance().showProgressDialog(this, R.string.my_open_store_loading);
                String url = Constant.URL_BASE + "/myservice/saveMyService";
                RequestParams params = new RequestParams();
                params.put("ms.service_name", name);
                params.put("ms.phone", phone);
                params.put("ms.address", addr);
                params.put("ms.detail", describe);
                params.put("ms.catg_id", dataBean.getCatg_id());
                params.put("ms.region_id", AccountUtil.getRegionId(this));
                // The locked phone is sent both as the store's mobile and as phoneNumber, the same
                // key that requestIdentify used when asking for the code.
                params.put("ms.mobile", phone2);
                params.put("phoneNumber", phone2);
                params.put("identifyCode", identy);
                params.put("ms.latitude", AccountUtil.getLatitude(this));
                params.put("ms.longtitude", AccountUtil.getLongtitude(this));
                // Image names come from the upload reply handled in parseUpload.
                params.put("ms.small_image", small_image);
                params.put("ms.large_image", large_image);
                HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A non-200 status or an empty body only closes the dialog, with no
                        // message shown.
                        if (statusCode == HttpStatus.SC_OK && responseBody != null) {
                            String result = new String(responseBody);
                            parseOpenStore(result);
                        }
                        DialogUtils.getInstance().closeProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.getInstance().showDefineToast(OpenStoreActivity.this, R.string.my_open_store_fail);
                        DialogUtils.getInstance().closeProgressDialog();
                    }

                });
            }
        }
    }

    /**
     * Parses the save reply; only code "0" counts as success, and any other outcome shows the same
     * failure toast.
     */
    private void parseOpenStore(String result) {
        Log.i("chenli", "= Open Store result =" + result);
        CommenBean bean = LoginParse.parse(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {// 开店成功
            ToastUtils.getInstance().showDefineToast(this, R.string.my_open_store_success);
            // RESULT_OK tells the caller the store was created before this screen closes.
            setResult(RESULT_OK);
            finish();
        } else if (bean != null && !TextUtils.isEmpty(bean.getData())) {// 错误
            ToastUtils.getInstance().showDefineToast(this, R.string.my_open_store_fail);
        } else {
            // 开店失败
            ToastUtils.getInstance().showDefineToast(this, R.string.my_open_store_fail);
        }
    }

    // 保存店铺图片
    private void uploadStoreIcon() {
        // Saving requires a picture: a path is present only after decodeFile has run on a picked
        // or captured image.
        if (TextUtils.isEmpty(uploadFilePath)) {
            // 没有本地图片
            DialogUtils.getInstance().showOkDialog(this, R.string.my_open_store_upload_tip);
        } else {
            List<File> list = new ArrayList<File>();
            list.add(new File(uploadFilePath));
            // The file list holds exactly one file, the picture chosen on this screen.
            new MyAsyncTask(list).execute();
        }
    }

    /**
     * Uploads the picture off the main thread and passes the server reply to parseUpload on the
     * main thread.
     */
    private class MyAsyncTask extends AsyncTask<Void, Long, String> {
        List<File> filelist;

        public MyAsyncTask(List<File> list) {
            this.filelist = list;
        }

        @Override
        protected void onPreExecute() {
            // Disabling the save button keeps a second tap from starting a parallel upload;
            // onPostExecute enables it again.
            saveBtn.setClickable(false);
            DialogUtils.getInstance().showProgressDialog(OpenStoreActivity.this, R.string.my_open_store_uploading);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Upload progress is logged, and publishProgress passes each percentage to
            // onProgressUpdate.
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
                @Override
                public void cumulative(long num) {
                    Log.i("uplpad", String.valueOf(num));
                }

                @Override
                public void progress(int progress) {
                    Log.i("uplpad", String.valueOf(progress));
                    publishProgress((long) progress);
                }
            };
            String url = Constant.URL_BASE + "/myservice/uploadServiceImage";
            String s = null;
            // Any exception from the upload leaves s as null, and that null is what parseUpload
            // receives.
            try {
                s = FileUpload.post(url, filelist, "UTF-8", listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs for both a reply and a null result, so the button and dialog are always
            // restored.
            saveBtn.setClickable(true);
            Log.i("chenli", "upload result = " + result);
            DialogUtils.getInstance().closeProgressDialog();
            parseUpload(result);
        }

    }

    /**
     * On code "0" stores the picture names and continues straight into openStore; any other reply
     * stops the save with a dialog.
     */
    private void parseUpload(String result) {
        StoreIconUploadBean bean = OpenStoreParse.parseStoreIconUpload(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            large_image = bean.getData().getLarge_image();
            small_image = bean.getData().getSmall_image();
            // upload success ,then upload store info
            openStore();
        } else {
            DialogUtils.getInstance().showOkDialog(this, R.string.add_comt_upload_files_fail);
        }
    }

    public void showActionSheet() {
        DialogUtils.getInstance().showSelectPicDialog(this, this);
    }

    /**
     * Position 0 in the picture dialog opens the gallery and position 1 the camera; any other
     * value does nothing.
     */
    @Override
    public void onDialogItemClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            pickGallery();
            break;
        case 1:
            pickCamera();
            break;

        }
    }

    /**
     * Has the same value as REQUEST_PICK_CAMERA, so its result is handled by the camera branch of
     * onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Asks the camera app to write into a new file in the upload folder, and only if a camera app
     * exists and the file could be created.
     */
    protected void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates the upload folder if needed and returns a timestamped file in it, remembering its
     * absolute path in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {

        String storageDir = Constant.DIR_UPLOAD_IMAGE;
        File dir = new File(storageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Create an image file name
        File image = new File(storageDir + "/" + creatImageFileName());
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.i("chenli", "photo path = " + mCurrentPhotoPath);

        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a camera request ends without RESULT_OK, the empty MediaStore row inserted by
        // pickCamera is deleted and the URI cleared.
        if (requestCode == REQUEST_PICK_CAMERA && resultCode != RESULT_OK && imageUri != null) {
            getContentResolver().delete(imageUri, null, null);
            imageUri = null;
        }
        // Every branch below runs only for successful results.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEL_CATE) {// 店铺分类选择返回
                if (data != null) {
                    // The picker returns the whole category bean; its name is shown and its id is
                    // later sent by openStore.
                    dataBean = (NearByDataBean) data.getSerializableExtra("NearByDataBean");
                    if (dataBean != null) {
                        tvCate.setText(dataBean.getCatg_name());
                    }
                }
            } else if (requestCode == REQUEST_PICK_CAMERA || requestCode == REQUEST_PICK_GALLERY) {
                Uri selectedImageUri = null;
                String filemanagerstring = null;
                String selectedImagePath = null;
                String filePath = null;
                switch (requestCode) {
                case REQUEST_PICK_CAMERA:
                    if (resultCode == RESULT_OK) {
                        // The camera wrote into imageUri, so that URI is used to look up the
                        // picture.
                        selectedImageUri = imageUri;
                    } else if (resultCode == RESULT_CANCELED) {
                        ToastUtils.getInstance().showDefineToast(this, "Picture was not taken");
                    } else {
                        ToastUtils.getInstance().showDefineToast(this, "Picture was not taken");
                    }
                    break;

                case REQUEST_PICK_GALLERY:
                    if (resultCode == RESULT_OK) {
                        // The gallery chooser returns the picked content URI in the result intent.
                        selectedImageUri = data.getData();
                    }
                    break;
                }
                // The MediaStore DATA column is preferred; the raw path of a file URI is the
                // fallback. The icon is shown only after a path was found and decoded.
                if (selectedImageUri != null) {
                    try {
                        // OI FILE Manager
                        filemanagerstring = selectedImageUri.getPath();
                        // MEDIA GALLERY
                        selectedImagePath = getPath(selectedImageUri);
                        if (selectedImagePath != null) {
                            filePath = selectedImagePath;
                        } else if (filemanagerstring != null && "file".equals(selectedImageUri.getScheme())) {
                            filePath = filemanagerstring;
                        } else {
                            ToastUtils.getInstance().showDefineToast(this, "Unknown path");
                            Log.e("Bitmap", "Unknown path");
                        }
                        // decodeFile records the path for upload before the icon area is shown;
                        // without a path, uploadFilePath keeps its earlier value.
                        if (filePath != null) {
                            decodeFile(filePath);
                            showStoreIcon();
                        } else {
                            bitmap = null;
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().showDefineToast(this, "Internal error");
                        Log.e(e.getClass().getName(), e.getMessage(), e);
                    }
                }
            }
        }

    }

    /**
     * Scales and rotates the photo at mCurrentPhotoPath for the icon; for example, with a 200 px
     * target and a 1600x1200 photo, min(8, 6) = 6, doubled by the shift to an inSampleSize of 12.
     */
    protected void setPic() {
        // Get the dimensions of the View
        int targetW = (int) getResources().getDimension(R.dimen.open_store_icon_wh);
        int targetH = (int) getResources().getDimension(R.dimen.open_store_icon_wh);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor << 1;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        // 图片旋转90度后用于预览
        Bitmap bm = bitmap;
        Matrix mtx = new Matrix();
        mtx.postRotate(90);
        // The decoded bitmap is turned 90 degrees; the source is recycled only when createBitmap
        // returned a different object.
        Bitmap rotatedBMP = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
        if (rotatedBMP != bm)
            bm.recycle();

        storeIcon.setImageBitmap(rotatedBMP);

    }

    /**
     * Shows the picture with its delete button and hides the add button.
     */
    private void showStoreIcon() {
        icon_view.setVisibility(View.VISIBLE);
        addIcon.setVisibility(View.GONE);
    }

    /**
     * Besides hiding the picture, clears the upload path and both image names, so a later save
     * demands a new picture.
     */
    private void hideStoreIcon() {
        large_image = "";
        small_image = "";
        uploadFilePath = "";
        icon_view.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the phone number from the locked field to request a verification code; an empty field
     * shows a hint instead.
     */
    private void requestIdentify() {
        String phone = editPhone2.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.my_open_phone_hint);
        } else {
            // This dialog is closed by parseIdentify on a 200 reply, or directly on other statuses
            // and failures.
            DialogUtils.getInstance().showProgressDialog(this);
            String url = Constant.URL_BASE + "/user/getIdentify";
            RequestParams params = new RequestParams();
            params.put("phoneNumber", phone);
            HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == HttpStatus.SC_OK && responseBody != null) {
                        String result = new String(responseBody);
                        parseIdentify(result);
                    } else {
                        ToastUtils.getInstance().showDefineToast(OpenStoreActivity.this, R.string.regist_get_identify_fail);
                        DialogUtils.getInstance().closeProgressDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ToastUtils.getInstance().showDefineToast(OpenStoreActivity.this, R.string.regist_get_identify_fail);
                    DialogUtils.getInstance().closeProgressDialog();
                }

            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera URI in case the activity is destroyed while the camera app is
        // open.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating the button after the activity
        // is gone.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Every tick keeps the code button disabled and shows the remaining seconds; onFinish makes it
     * clickable again with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            identyBtn.setText(R.string.regist_reget_identify);
            identyBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            identyBtn.setClickable(false);
            // For example, 45000 ms remaining shows 45 followed by the seconds suffix.
            identyBtn.setText(millisUntilFinished / 1000 + getString(R.string.regist_get_identify_second));
        }
    }

    /**
     * Parses the code-request reply; a code of "0" starts the countdown, while a failure shows the
     * server message when it has one, or a generic toast otherwise.
     */
    private void parseIdentify(String result) {
        CommenBean bean = LoginParse.parse(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
            if (bean.getCode().equals("0")) {
                ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_success);
                time.start();
            } else if (!TextUtils.isEmpty(bean.getData())) {
                DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, bean.getData());
            } else {
                ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_fail);
            }
        } else {
            ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_fail);
        }
        // Closes the dialog opened by requestIdentify on every parse outcome.
        DialogUtils.getInstance().closeProgressDialog();
    }

    private void pickGallery() {
        // Start a new activity prompting the user to pick which one they want
        // to use.
        try {
            Intent gintent = new Intent();
            gintent.setType("image/*");
            gintent.setAction(Intent.ACTION_GET_CONTENT);

            // If no activity can be started, the exception message is shown as a toast.
            startActivityForResult(Intent.createChooser(gintent, "Select Picture"), REQUEST_PICK_GALLERY);
        } catch (Exception e) {
            ToastUtils.getInstance().showDefineToast(this, e.getMessage());
        }
    }

    /**
     * Reserves a MediaStore row first so the camera app writes the full-size picture to that URI,
     * which onActivityResult then reads or deletes.
     */
    private void pickCamera() {
        String fileName = creatImageFileName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_PICK_CAMERA);
    }

    /**
     * Builds JPEG_ plus a yyyyMMdd_HHmmss stamp plus .jpg, so two pictures taken in the same
     * second get the same name.
     */
    private String creatImageFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        return imageFileName;
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query gives no
     * cursor, lacks the column or has no rows.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        String result = null;

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The cursor is closed in finally, so it is released even if reading a row throws.
                if (column_index >= 0 && cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Records the path for upload, then decodes a preview that is halved until both sides are
     * under 1024, and shows it.
     */
    public void decodeFile(String filePath) {
        // Decode image size
        uploadFilePath = filePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        // For example, 3000x2000 becomes 1500x1000 with scale 2, then 750x500 with scale 4; if
        // bounds decoding failed, the sizes are -1 and scale stays 1.
        while (width_tmp >= 1024 || height_tmp >= 1024) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(filePath, options2);
        // Only the preview is downsampled; the upload uses the original file at uploadFilePath.
        storeIcon.setImageBitmap(bitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key asks for confirmation before closing, while the on-screen back
        // button finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.my_open_store_exit_confirm, new OnOkButtonClickListener() {

                @Override
                public void onOkButtonClick() {
                    finish();
                }
            });
            // Returning true consumes the key, so the activity stays open until OK is pressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

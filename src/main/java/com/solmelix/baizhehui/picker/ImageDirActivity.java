package com.solmelix.baizhehui.picker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择图片: lists the folders of the device's images, then a folder's images in a grid where a
 * tap selects or unselects one, up to App.MAX_SIZE. It starts from the photos in the extra
 * PHOTO_LIST (photos already on the server stay selected though no folder shows them), and
 * "done" hands the whole selection back in the same extra with RESULT_OK.
 */
public class ImageDirActivity extends BaseActivity implements View.OnClickListener {

	private static final String PHOTO_LIST = "my.android.app.chooseimages.PHOTO_LIST";
	private static final int REQUEST_READ_IMAGES = 1;
	// 遍历存储卡时最多进几层目录
	private static final int MAX_DEPTH = 6;
	private static final int GRID_COLUMNS = 3;

	private ImageView back;
	private TextView tvTitle;
	private TextView doneBtn;
	private ListView lvDirs;
	private GridView gvImages;
	private ProgressBar progressBar;
	private TextView tvEmpty;

	private List<Dir> dirs = new ArrayList<Dir>();
	// 文件夹路径 -> 其中的图片, newest first
	private Map<String, List<String>> images = new LinkedHashMap<String, List<String>>();
	private List<String> curImages = new ArrayList<String>();
	private ArrayList<Photo> selected = new ArrayList<Photo>();

	private DirAdapter dirAdapter;
	private ImageAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_dir);
		initView();
		initData();
		initAction();
		loadImages();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		doneBtn = (TextView) findViewById(R.id.doneBtn);
		lvDirs = (ListView) findViewById(R.id.lvDirs);
		gvImages = (GridView) findViewById(R.id.gvImages);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
	}

	private void initData() {
		// The caller's extra is an ArrayList of Photo; it may arrive as a list of Parcelables.
		Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get(PHOTO_LIST);
		if (extra instanceof List) {
			for (Object o : (List<?>) extra) {
				if (o instanceof Photo && !selected.contains(o)) {
					selected.add((Photo) o);
				}
			}
		}
		dirAdapter = new DirAdapter();
		lvDirs.setAdapter(dirAdapter);
		imageAdapter = new ImageAdapter();
		gvImages.setNumColumns(GRID_COLUMNS);
		gvImages.setAdapter(imageAdapter);
		tvTitle.setText(R.string.image_dir_title);
		tvEmpty.setText(R.string.image_dir_empty);
		updateDoneBtn();
	}

	private void initAction() {
		back.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		lvDirs.setOnScrollListener(ImageManager.pauseScrollListener);
		gvImages.setOnScrollListener(ImageManager.pauseScrollListener);
		lvDirs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDir(dirs.get(position));
			}
		});
		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(curImages.get(position));
			}
		});
	}

	/**
	 * 有读图片的权限才去找图片; else ask for it first (Android 6 and later)
	 */
	private void loadImages() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
			ToastUtils.getInstance().showDefineToast(this, R.string.sdcard_no_find);
			finish();
			return;
		}
		String permission = getReadPermission();
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { permission }, REQUEST_READ_IMAGES);
			return;
		}
		new LoadTask().execute();
	}

	private String getReadPermission() {
		// Android 13 reads images with its own permission.
		if (Build.VERSION.SDK_INT >= 33) {
			return "android.permission.READ_MEDIA_IMAGES";
		}
		return Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_IMAGES) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new LoadTask().execute();
			} else {
				progressBar.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 在后台找出所有图片, grouped by folder
	 */
	private class LoadTask extends AsyncTask<Void, Void, Map<String, List<String>>> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			tvEmpty.setVisibility(View.GONE);
		}

		@Override
		protected Map<String, List<String>> doInBackground(Void... params) {
			List<String> paths = queryMediaStore();
			// 媒体库不能用或还没扫描到图片时, look through the storage itself
			if (paths == null || paths.isEmpty()) {
				paths = walkStorage();
			}
			Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
			for (String path : paths) {
				String parent = new File(path).getParent();
				if (parent == null) {
					continue;
				}
				List<String> list = result.get(parent);
				if (list == null) {
					list = new ArrayList<String>();
					result.put(parent, list);
				}
				list.add(path);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, List<String>> result) {
			if (isFinishing()) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			images = result;
			dirs.clear();
			for (Map.Entry<String, List<String>> entry : result.entrySet()) {
				Dir dir = new Dir();
				dir.path = entry.getKey();
				dir.name = new File(entry.getKey()).getName();
				dir.length = entry.getValue().size();
				dirs.add(dir);
			}
			dirAdapter.notifyDataSetChanged();
			tvEmpty.setVisibility(dirs.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 媒体库里的图片, newest first; null when the media provider cannot be asked
	 */
	private List<String> queryMediaStore() {
		Cursor cursor;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		} catch (RuntimeException e) {
			return null;
		}
		if (cursor == null) {
			return null;
		}
		List<String> paths = new ArrayList<String>();
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(column);
				// 媒体库里可能还有已经删掉的文件
				if (path != null && new File(path).isFile()) {
					paths.add(path);
				}
			}
		} finally {
			cursor.close();
		}
		return paths;
	}

	/**
	 * 遍历存储卡找图片, newest first
	 */
	private List<String> walkStorage() {
		List<File> files = new ArrayList<File>();
		walk(Environment.getExternalStorageDirectory(), 0, files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long diff = b.lastModified() - a.lastModified();
				return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
			}
		});
		List<String> paths = new ArrayList<String>();
		for (File file : files) {
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}

	private void walk(File dir, int depth, List<File> out) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// 跳过隐藏的文件和目录 (caches, thumbnails)
			if (child.getName().startsWith(".")) {
				continue;
			}
			if (child.isDirectory()) {
				if (depth < MAX_DEPTH) {
					walk(child, depth + 1, out);
				}
			} else if (isImage(child.getName())) {
				out.add(child);
			}
		}
	}

	private boolean isImage(String name) {
		String lower = name.toLowerCase(Locale.US);
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
	}

	/**
	 * 打开一个文件夹, showing its images instead of the folders
	 */
	private void showDir(Dir dir) {
		List<String> list = images.get(dir.path);
		curImages = list == null ? new ArrayList<String>() : list;
		imageAdapter.notifyDataSetChanged();
		gvImages.setSelection(0);
		tvTitle.setText(dir.name);
		lvDirs.setVisibility(View.GONE);
		gvImages.setVisibility(View.VISIBLE);
	}

	/**
	 * 回到文件夹列表
	 */
	private void showDirs() {
		gvImages.setVisibility(View.GONE);
		lvDirs.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.image_dir_title);
		dirAdapter.notifyDataSetChanged();
	}

	private int indexOfSelected(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (path.equals(selected.get(i).imgPath)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 选中或取消一张图片; no more than App.MAX_SIZE may be selected
	 */
	private void toggle(String path) {
		int index = indexOfSelected(path);
		if (index >= 0) {
			selected.remove(index);
		} else if (selected.size() >= App.MAX_SIZE) {
			ToastUtils.getInstance().showDefineToast(this, getString(R.string.image_dir_max_tip, App.MAX_SIZE));
			return;
		} else {
			Photo photo = new Photo();
			photo.imgPath = path;
			selected.add(photo);
		}
		imageAdapter.notifyDataSetChanged();
		updateDoneBtn();
	}

	private void updateDoneBtn() {
		doneBtn.setText(getString(R.string.image_dir_done_format, selected.size(), App.MAX_SIZE));
	}

	/**
	 * 把选中的图片交回给调用者
	 */
	private void done() {
		Intent data = new Intent();
		data.putParcelableArrayListExtra(PHOTO_LIST, selected);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else if (v.getId() == R.id.doneBtn) {
			done();
		}
	}

	@Override
	public void onBackPressed() {
		// In a folder, back goes to the folder list; from there it leaves without a result.
		if (gvImages.getVisibility() == View.VISIBLE) {
			showDirs();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 文件夹列表: the newest image as cover, the name and the number of images
	 */
	private class DirAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dirs.size();
		}

		@Override
		public Object getItem(int position) {
			return dirs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DirHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageDirActivity.this).inflate(R.layout.item_image_dir, parent, false);
				holder = new DirHolder();
				holder.ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
				convertView.setTag(holder);
			} else {
				holder = (DirHolder) convertView.getTag();
			}
			Dir dir = dirs.get(position);
			holder.tvName.setText(dir.name);
			holder.tvCount.setText(getString(R.string.image_dir_count_format, dir.length));
			List<String> list = images.get(dir.path);
			if (list != null && !list.isEmpty()) {
				ImageManager.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(list.get(0)), holder.ivCover, ImageManager.options1);
			}
			return convertView;
		}
	}

	private static class DirHolder {
		ImageView ivCover;
		TextView tvName;
		TextView tvCount;
	}

	/**
	 * 一个文件夹的图片, square cells; a selected one is dimmed and checked
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return curImages.size();
		}

		@Override
		public Object getItem(int position) {
			return curImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageDirActivity.this).inflate(R.layout.item_image_dir_photo, parent, false);
				holder = new ImageHolder();
				holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
				holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			// 正方形: a column's width is the grid's width less the spacing, shared by the columns
			int size = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
					- gvImages.getHorizontalSpacing() * (GRID_COLUMNS - 1)) / GRID_COLUMNS;
			if (size > 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}
			String path = curImages.get(position);
			ImageManager.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), holder.ivImage, ImageManager.options1);
			boolean isSelected = indexOfSelected(path) >= 0;
			holder.ivCheck.setImageResource(isSelected ? android.R.drawable.checkbox_on_background
					: android.R.drawable.checkbox_off_background);
			if (isSelected) {
				holder.ivImage.setColorFilter(Color.argb(0x66, 0, 0, 0));
			} else {
				holder.ivImage.clearColorFilter();
			}
			return convertView;
		}
	}

	private static class ImageHolder {
		ImageView ivImage;
		ImageView ivCheck;
	}
}

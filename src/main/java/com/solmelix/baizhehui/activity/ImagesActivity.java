/*
 * Full-screen pager for browsing a list of image paths passed in an Intent, with one page per
 * path. onCreate reads the list and an optional starting path, closing at once if the list is
 * missing or empty. It then wires the views, installs the adapter and jumps to the starting page.
 * Each page loads its image asynchronously, showing a percentage as data arrives, and becomes
 * zoomable and tap-to-close once the bitmap is set.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.photo.PhotoView;
import com.solmelix.baizhehui.photo.PhotoViewAttacher;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.views.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图片
 */
public class ImagesActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener {

	private static final String URLS = "urls";
	private static final String URL = "url";
	/**
	 * Image paths in page order: page n shows urls.get(n), and the adapter's count is the size of
	 * this list.
	 */
	private List<String> urls;
	private ImageLoader imageLoader;
	private ViewPager mViewPager;

	private TextView tvTitle;
	private ImageView back;
	private TextView curpage;
	private TextView allpage;
	
	/**
	 * Path of the image to open first. It may be null or missing from the list, and in either case
	 * the pager starts at page 0.
	 */
	private String curUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		
		urls = intent.getStringArrayListExtra(URLS);
		if (urls == null || urls.size() == 0) {
			finish();
			return;
		}
		
		curUrl = intent.getStringExtra(URL);
		
		this.initView();
		this.initData();
		this.initAction();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

		curpage = (TextView) findViewById(R.id.curpage);
		allpage = (TextView) findViewById(R.id.allpage);
	}

	private void initData() {

		imageLoader = ImageLoader.getInstance();
		mViewPager.setAdapter(new SamplePagerAdapter());
		tvTitle.setText(R.string.images_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based and the label is one-based, so selecting position 2
				// shows "3".
				curpage.setText(String.valueOf(position + 1));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// For example, urls [a, b, c] with curUrl b gives index 1, so the counter reads 2 / 3. An
		// empty curUrl, or one that indexOf cannot find, falls back to 0.
		int index = 0;
		if (!TextUtils.isEmpty(curUrl)) {
			index = urls.indexOf(curUrl);
			if (index < 0) {
				index = 0;
			}
		}
		
		curpage.setText(String.valueOf(index + 1));
		allpage.setText(String.valueOf(urls.size()));
		mViewPager.setCurrentItem(index);
	}

	/**
	 * The pager creates pages on demand and destroys them outside its retained range. Each page's
	 * root view is its own key object, so isViewFromObject compares by identity.
	 */
	public class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			View v = getLayoutInflater().inflate(R.layout.page_view_images, container, false);
			final PhotoView photoView = (PhotoView) v.findViewById(R.id.photoview);
			final View loadLayout = v.findViewById(R.id.loadLayout);
			final TextView txt = (TextView) v.findViewById(R.id.txt);
			// Zoom stays off and no tap listeners are attached until the full bitmap arrives, so
			// the placeholder can't be zoomed or tapped closed.
			photoView.setZoomable(false);
			photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// The request URL is Constant.URL_IMAGE followed by the stored path with every "small"
			// replaced by "large". The first listener handles completion and the second reports
			// progress.
			imageLoader.displayImage(Constant.URL_IMAGE + urls.get(position).replace("small", "large"), photoView, options, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					
					// Completion is asynchronous and may arrive after the screen is closing, in
					// which case the views are left alone. A failed load does nothing, so the
					// loading overlay stays visible.
					if (!isFinishing() && photoView != null) {
						photoView.setImageBitmap(arg2);
						photoView.setZoomable(true);
						photoView.setOnViewTapListener(ImagesActivity.this);
						photoView.setOnPhotoTapListener(ImagesActivity.this);
						loadLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

			}, new ImageLoadingProgressListener() {  
                @Override  
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                	// The percentage is an integer and truncates, so 512 of 2048 gives 51200 /
                	// 2048 = 25%.
                	txt.setText(current * 100 / total + "%");
                } 
            });

			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}
	}

	/**
	 * Extras are added only for a non-empty list. Otherwise the Intent carries no urls and
	 * onCreate finishes immediately. The list is copied into an ArrayList because
	 * putStringArrayListExtra requires that type.
	 */
	public static Intent createIntent(Context context, List<String> urls, String url) {
		Intent intent = new Intent();
		intent.setClass(context, ImagesActivity.class);
		if (urls != null && urls.size() > 0) {
			intent.putExtra(URL, url);
			intent.putStringArrayListExtra(URLS, new ArrayList<String>(urls));
		}
		return intent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tapping on or beside a loaded photo closes the viewer. Both listeners are registered per
	 * page only after that page's image has loaded.
	 */
	@Override
	public void onViewTap(View arg0, float arg1, float arg2) {
		finish();
	}

	@Override
	public void onPhotoTap(View arg0, float arg1, float arg2) {
		finish();
	}

	/**
	 * Field initialisers run during construction, before onCreate, so options is ready for the
	 * first page even though it is declared last. Images are cached in memory and on disk, the
	 * view is reset before each load, and the empty drawable shows while loading or for an empty
	 * URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.empty).showImageOnLoading(R.drawable.empty).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).build();

	@Override
	public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }
	}
}

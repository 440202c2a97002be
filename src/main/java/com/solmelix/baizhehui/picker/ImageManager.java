/*
 * Holds shared image-loading settings as static fields; init must run once before any of them is
 * read, since they stay null until then.
 */
package com.solmelix.baizhehui.picker;

import android.graphics.Bitmap;
import android.widget.AbsListView;

import com.solmelix.baizhehui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImageManager {

	/**
	 * options1 and options2 differ only in the placeholder drawable shown while loading or for an
	 * empty URI.
	 */
	public static DisplayImageOptions options1;
	public static DisplayImageOptions options2;
	public static AbsListView.OnScrollListener pauseScrollListener;
	public static ImageLoader imageLoader;

	public static void init() {
		imageLoader = ImageLoader.getInstance();

		// RGB_565 stores two bytes per pixel instead of four, and EXACTLY scales the decoded image
		// down to the target size, both cutting memory; images are cached in memory and on disk.
		options1 = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		options2 = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.ad_default_icon)
				.showImageOnLoading(R.drawable.ad_default_icon)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Attach this to a list or grid so loading pauses while it scrolls and while it flings.
		pauseScrollListener = new PauseOnScrollListener(imageLoader, true, true);
	}

}

/*
 * Supplies images for Html.fromHtml. getDrawable returns a URLDrawable wrapper at once, sized to
 * the default icon, and asks ImageLoader for the real image. When loading completes, the bitmap is
 * scaled down to the TextView's content width, swapped into the same wrapper, and the TextView's
 * text is set again so the span is re-measured. getMaxWidth supplies that width, and URLDrawable
 * forwards drawing, alpha and color filter to whatever it currently wraps.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solmelix.baizhehui.R;

/**
 * Html.fromHtml 的图片加载：先显示默认图，网络图片用 ImageLoader 异步加载完成后替换，
 * 并按 TextView 的宽度缩放，然后刷新 TextView。相对地址前面加 Constant.URL_IMAGE。
 */
public class URLImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;

	public URLImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The same wrapper object stays in the parsed text, so swapping its inner drawable later
		// updates the shown image without parsing the HTML again.
		final URLDrawable urlDrawable = new URLDrawable();
		Drawable placeholder = context.getResources().getDrawable(R.drawable.default_icon);
		if (placeholder != null) {
			placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
			urlDrawable.setDrawable(placeholder);
		}
		// With no source or an uninitialised ImageLoader, the default icon is all that is ever
		// shown.
		if (TextUtils.isEmpty(source) || !ImageLoader.getInstance().isInited()) {
			return urlDrawable;
		}
		// Absolute http/https URLs are loaded as given; any other source is treated as relative
		// and prefixed with Constant.URL_IMAGE.
		String url = ResourceUtils.isHttpUrl(source) ? source : Constant.URL_IMAGE + source;
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();
				// Read when the image arrives, so the TextView has usually been laid out by then.
				int maxWidth = getMaxWidth();
				// 比文字区域宽的图片按比例缩小
				if (maxWidth > 0 && width > maxWidth) {
					// Integer math, height first using the original width: a 1200x800 bitmap with
					// maxWidth 600 gives height 800*600/1200 = 400, then width 600. Narrower
					// images keep their own size.
					height = height * maxWidth / width;
					width = maxWidth;
				}
				drawable.setBounds(0, 0, width, height);
				urlDrawable.setDrawable(drawable);
				// 重新设置文字，让 TextView 按新的图片大小重新排版
				textView.setText(textView.getText());
			}
		});
		return urlDrawable;
	}

	private int getMaxWidth() {
		// Width left for content inside the left and right padding.
		int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		// Before the first layout the TextView width is 0, so the screen width is the fallback
		// limit.
		if (width <= 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
		}
		return width;
	}

	/**
	 * 占位的 Drawable，图片加载完成后换成真正的图片
	 */
	private static class URLDrawable extends Drawable {
		private Drawable drawable;

		/**
		 * The wrapper takes the bounds of whatever it wraps; Html lays the image out by these
		 * bounds, so setting them here is what makes the loaded size take effect.
		 */
		void setDrawable(Drawable drawable) {
			this.drawable = drawable;
			setBounds(drawable.getBounds());
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			if (drawable != null) {
				drawable.setAlpha(alpha);
			}
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			if (drawable != null) {
				drawable.setColorFilter(colorFilter);
			}
		}

		@Override
		public int getOpacity() {
			// Translucent is reported because the wrapped image may have transparent areas.
			return PixelFormat.TRANSLUCENT;
		}
	}
}

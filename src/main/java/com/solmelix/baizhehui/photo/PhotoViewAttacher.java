package com.solmelix.baizhehui.photo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

/**
 * 让PhotoView可以缩放: pinch to zoom, drag and fling a zoomed photo, double tap to step through
 * the zoom levels, and tap callbacks. The photo is drawn with a matrix: the base matrix fits it to
 * the view as the chosen scale type would, and the user's zoom and moves are kept apart on top of
 * it. When it is not zoomable the view draws as a plain ImageView with that scale type and takes
 * no touches.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	/**
	 * 点在了图片上: x and y are where, as fractions of the photo's width and height (0 to 1)
	 */
	public interface OnPhotoTapListener {
		public void onPhotoTap(View view, float x, float y);
	}

	/**
	 * 点在了View上 (outside the photo, or when no photo tap listener is set): x and y in pixels
	 */
	public interface OnViewTapListener {
		public void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;

	// 图片的哪一边已经到了View的边上
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final PhotoView imageView;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private boolean zoomable = true;
	private int scrollEdge = EDGE_BOTH;
	private float lastFocusX;
	private float lastFocusY;

	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private FlingRunnable currentFling;
	private ValueAnimator zoomAnimator;

	public PhotoViewAttacher(PhotoView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);

		Context context = imageView.getContext();
		scaleDragDetector = new ScaleDragDetector(context);
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return onTap(e.getX(), e.getY());
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 每双击一次放大一级, and from the largest back to the fitted size
				float scale = getScale();
				float target;
				if (scale < MID_SCALE) {
					target = MID_SCALE;
				} else if (scale < MAX_SCALE) {
					target = MAX_SCALE;
				} else {
					target = MIN_SCALE;
				}
				animateZoom(target, e.getX() - imageView.getPaddingLeft(), e.getY() - imageView.getPaddingTop());
				return true;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		update();
	}

	/**
	 * 图片怎么放进View: every ImageView scale type but MATRIX, which this class uses itself
	 */
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == null || scaleType == ScaleType.MATRIX) {
			throw new IllegalArgumentException(scaleType + " is not supported by PhotoView");
		}
		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	/**
	 * 图片或View的大小变了: fits the photo again and drops the user's zoom
	 */
	public void update() {
		cancelAnimations();
		if (zoomable) {
			imageView.setViewScaleType(ScaleType.MATRIX);
			updateBaseMatrix(imageView.getDrawable());
		} else {
			suppMatrix.reset();
			imageView.setViewScaleType(scaleType);
		}
	}

	/**
	 * View离开窗口时停掉动画
	 */
	public void cleanup() {
		cancelAnimations();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!zoomable || imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 先不让父View (the ViewPager) 抢走手势; onDrag gives it back at the photo's edge.
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelAnimations();
		}
		scaleDragDetector.onTouchEvent(ev);
		tapDetector.onTouchEvent(ev);

		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 捏得太小或太大的, spring back into range
			float scale = getScale();
			if (scale < MIN_SCALE) {
				RectF rect = getDisplayRect();
				if (rect != null) {
					animateZoom(MIN_SCALE, rect.centerX(), rect.centerY());
				}
			} else if (scale > MAX_SCALE) {
				animateZoom(MAX_SCALE, lastFocusX, lastFocusY);
			}
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();

		// 图片已经拖到边了, and the finger goes on that way: let the parent page instead
		ViewParent parent = imageView.getParent();
		if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
				|| (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		cancelAnimations();
		currentFling = new FlingRunnable(imageView.getContext());
		if (currentFling.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY)) {
			ViewCompat.postOnAnimation(imageView, currentFling);
		}
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float target = scale * scaleFactor;
		// While pinching it may go a little past the range; onTouch brings it back on lifting.
		if ((scaleFactor > 1f && target > MAX_SCALE * 1.25f) || (scaleFactor < 1f && target < MIN_SCALE * 0.5f)) {
			return;
		}
		lastFocusX = focusX - imageView.getPaddingLeft();
		lastFocusY = focusY - imageView.getPaddingTop();
		suppMatrix.postScale(scaleFactor, scaleFactor, lastFocusX, lastFocusY);
		checkAndDisplayMatrix();
	}

	private boolean onTap(float x, float y) {
		RectF rect = getDisplayRect();
		if (photoTapListener != null && rect != null) {
			// The display rect is in content coordinates; the event is in the view's.
			rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
			if (rect.contains(x, y)) {
				float xResult = (x - rect.left) / rect.width();
				float yResult = (y - rect.top) / rect.height();
				photoTapListener.onPhotoTap(imageView, xResult, yResult);
				return true;
			}
		}
		if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, x, y);
			return true;
		}
		return false;
	}

	/**
	 * 当前的缩放倍数, relative to the fitted size
	 */
	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private void animateZoom(final float targetScale, final float focusX, final float focusY) {
		cancelAnimations();
		zoomAnimator = ValueAnimator.ofFloat(getScale(), targetScale);
		zoomAnimator.setDuration(ZOOM_DURATION);
		zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float factor = (Float) animation.getAnimatedValue() / getScale();
				suppMatrix.postScale(factor, factor, focusX, focusY);
				checkAndDisplayMatrix();
			}
		});
		zoomAnimator.start();
	}

	private void cancelAnimations() {
		if (currentFling != null) {
			currentFling.cancel();
			currentFling = null;
		}
		if (zoomAnimator != null) {
			zoomAnimator.cancel();
			zoomAnimator = null;
		}
	}

	private int getViewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	/**
	 * 按scaleType把图片放进View, as ImageView itself would, and clear the user's zoom
	 */
	private void updateBaseMatrix(Drawable d) {
		if (d == null) {
			return;
		}
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
			return;
		}

		baseMatrix.reset();
		float widthScale = viewWidth / drawableWidth;
		float heightScale = viewHeight / drawableHeight;
		if (scaleType == ScaleType.CENTER) {
			baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
		} else if (scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
			float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(widthScale, heightScale)
					: Math.min(1.0f, Math.min(widthScale, heightScale));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
		} else {
			RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			Matrix.ScaleToFit fit;
			if (scaleType == ScaleType.FIT_START) {
				fit = Matrix.ScaleToFit.START;
			} else if (scaleType == ScaleType.FIT_END) {
				fit = Matrix.ScaleToFit.END;
			} else if (scaleType == ScaleType.FIT_XY) {
				fit = Matrix.ScaleToFit.FILL;
			} else {
				fit = Matrix.ScaleToFit.CENTER;
			}
			baseMatrix.setRectToRect(src, dst, fit);
		}
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * 图片现在画在哪里 (content coordinates), or null without a photo
	 */
	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return new RectF(displayRect);
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * 不让图片离开View: a side smaller than the view is centred, a larger one may not leave a
	 * gap at either edge
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;

		int viewHeight = getViewHeight();
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		int viewWidth = getViewWidth();
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 惯性滑动: the scroller's position is how far the photo has moved since the fling began,
	 * bounded so that no edge comes inside the view
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller scroller;
		private int currentX;
		private int currentY;

		FlingRunnable(Context context) {
			scroller = new OverScroller(context);
		}

		boolean fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return false;
			}
			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;
			if (rect.width() > viewWidth) {
				minX = Math.round(viewWidth - rect.right);
				maxX = Math.round(-rect.left);
			}
			if (rect.height() > viewHeight) {
				minY = Math.round(viewHeight - rect.bottom);
				maxY = Math.round(-rect.top);
			}
			if (minX == maxX && minY == maxY) {
				return false;
			}
			currentX = 0;
			currentY = 0;
			scroller.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY);
			return true;
		}

		void cancel() {
			scroller.forceFinished(true);
		}

		@Override
		public void run() {
			if (scroller.isFinished() || !scroller.computeScrollOffset()) {
				return;
			}
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			suppMatrix.postTranslate(newX - currentX, newY - currentY);
			checkAndDisplayMatrix();
			currentX = newX;
			currentY = newY;
			ViewCompat.postOnAnimation(imageView, this);
		}
	}
}

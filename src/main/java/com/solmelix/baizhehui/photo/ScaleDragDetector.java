package com.solmelix.baizhehui.photo;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 缩放和拖动的手势识别: two fingers give scale factors through the platform's
 * ScaleGestureDetector; one finger gives drags, and a fast lift gives a fling. While there are
 * two fingers the drag follows their middle, so a finger leaving does not make the photo jump.
 */
public class ScaleDragDetector implements GestureDetector {

	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minimumVelocity;

	private OnGestureListener listener;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private float lastTouchX;
	private float lastTouchY;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				if (listener != null) {
					listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				}
				return true;
			}
		});
		// 双击后拖动来缩放 would fight with the attacher's own double tap zoom.
		if (Build.VERSION.SDK_INT >= 19) {
			scaleDetector.setQuickScaleEnabled(false);
		}
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			lastTouchX = getActiveX(ev);
			lastTouchY = getActiveY(ev);
			isDragging = false;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 手指数变了: start again from the new middle point
			lastTouchX = getActiveX(ev);
			lastTouchY = getActiveY(ev);
			break;

		case MotionEvent.ACTION_MOVE: {
			float x = getActiveX(ev);
			float y = getActiveY(ev);
			float dx = x - lastTouchX;
			float dy = y - lastTouchY;
			if (!isDragging) {
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (isDragging) {
				if (listener != null) {
					listener.onDrag(dx, dy);
				}
				lastTouchX = x;
				lastTouchY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (isDragging && velocityTracker != null && ev.getPointerCount() == 1) {
				lastTouchX = getActiveX(ev);
				lastTouchY = getActiveY(ev);
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				float vX = velocityTracker.getXVelocity();
				float vY = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && listener != null) {
					// 手指的速度, in pixels per second: the photo goes on the way the finger went
					listener.onFling(lastTouchX, lastTouchY, vX, vY);
				}
			}
			recycleVelocityTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 所有还按着的手指的中点 X (a finger lifting in this event is left out)
	 */
	private float getActiveX(MotionEvent ev) {
		float sum = 0;
		int count = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (isLifting(ev, i)) {
				continue;
			}
			sum += ev.getX(i);
			count++;
		}
		return count > 0 ? sum / count : ev.getX();
	}

	private float getActiveY(MotionEvent ev) {
		float sum = 0;
		int count = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (isLifting(ev, i)) {
				continue;
			}
			sum += ev.getY(i);
			count++;
		}
		return count > 0 ? sum / count : ev.getY();
	}

	private boolean isLifting(MotionEvent ev, int index) {
		return ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == index;
	}
}

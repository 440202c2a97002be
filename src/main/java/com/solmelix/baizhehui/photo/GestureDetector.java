/*
 * Touch-event handler contract that reports gestures to one registered OnGestureListener.
 */
package com.solmelix.baizhehui.photo;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}

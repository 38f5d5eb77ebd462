/*
 * Adapts GestureDetector events to a Callback that takes integer touch coordinates: long presses
 * and single taps are forwarded with truncated x and y, while flings return false without reaching
 * the callback.
 */
package com.taltetor.gui.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleOnGestureDetector extends GestureDetector.SimpleOnGestureListener
{
	private Callback callback;

	public interface Callback
	{
		boolean onSingleTapUp(int x, int y);
		void onLongPress(int x, int y);
		boolean onFling(boolean isLeft, boolean isRight, boolean isUp, boolean isDown, int velocityX, int velocityY);
	}

	public SimpleOnGestureDetector(Callback _callback)
	{
		callback = _callback;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		callback.onLongPress(x, y);
		super.onLongPress(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		// The callback's return value becomes the detector's answer for whether the tap was
		// handled.
		return callback.onSingleTapUp(x, y);
	}
}

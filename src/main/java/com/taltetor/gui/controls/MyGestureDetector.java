/*
 * Turns touches on a list view into row-level callbacks tagged with a caller-chosen id. init
 * registers the object as the view's touch listener and builds a GestureDetector. onTouch feeds
 * events to that detector, which calls back onSingleTapUp and onLongPress; these map the touch
 * point to a row with pointToPosition. The static setup methods discard the new instance, which
 * stays reachable through the listener reference the view holds.
 */
package com.taltetor.gui.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.taltetor.api.TaltetorAPI;

public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	public interface Callback
	{
		public void onGestureFling(int id, int position);
		public void onGestureSingleTapUp(int id, int position);
		public void onGestureClick(int id, int position);
		public void onGestureLongPress(int id, int position);
	}

	private Callback callback;

	private View clickableView;
	private ListView listView;
	private GestureDetector gestureDetector;
	private int id;

	public static void setup(int id, ListView listView, Callback callback)
	{
		new MyGestureDetector(id, listView, callback);
	}
	public MyGestureDetector(int id, ListView listView, Callback callback)
	{
		init(id, listView,null,callback);
	}

	public static void setup(int id, View clickableView, Callback callback)
	{
		new MyGestureDetector(id, clickableView, callback);
	}
	public MyGestureDetector(int id, View clickableView, Callback callback)
	{
		init(id, null,clickableView,callback);
	}

	public static void setup(int _id, ListView listView, View clickableView, Callback callback)
	{
		new MyGestureDetector(_id, listView, clickableView, callback);
	}
	public MyGestureDetector(int _id, ListView listView, View clickableView, Callback callback)
	{
		init(_id, listView, clickableView, callback);
	}

	private void init(int _id, ListView listView, View clickableView, Callback callback)
	{
		this.id = _id;
		this.listView = listView;
		this.clickableView = clickableView;
		this.callback = callback;

		// Only one view gets the listener: when both are given, the list view receives it and
		// clickableView serves only as a width reference for taps.
		if( this.listView != null )
			this.listView.setOnTouchListener(this);
		else if( this.clickableView != null )
			this.clickableView.setOnTouchListener(this);

		this.gestureDetector = new GestureDetector(TaltetorAPI.getApplicationContext(), this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if( listView != null )
		{
			// pointToPosition returns ListView.INVALID_POSITION when the point lies on no row, and
			// that value reaches the callback unchanged.
			int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
			callback.onGestureLongPress(id, position);
		}
		
		super.onLongPress(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if( listView != null )
		{
			int position = listView.pointToPosition((int) e.getX(), (int) e.getY());

			if( clickableView == null )
				callback.onGestureSingleTapUp(id, position);
			else
			{
				int width = clickableView.getWidth();

				// A width of zero means the view has not been laid out yet, so no callback is
				// made.
				if( width == 0)
					super.onSingleTapUp(e);
				else
				{
					int x = (int) e.getX();

					// The tap x is in list coordinates: with a 120 px wide clickableView, a tap at
					// x 80 reports onGestureClick and one at x 200 reports onGestureSingleTapUp.
					if (x <= width)
						callback.onGestureClick(id, position);
					else
						callback.onGestureSingleTapUp(id, position);
				}
			}
		}

		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Events reach the detector only when a list view was given; its result tells Android
		// whether the touch was consumed.
		return (listView != null && gestureDetector.onTouchEvent(motionEvent));
	}
}

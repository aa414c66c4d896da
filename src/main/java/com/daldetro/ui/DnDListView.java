package com.daldetro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged onto another row (drop) or swiped sideways by more than half
 * the list's width (remove). Other touches reach the ListView as usual, so taps still click rows.
 */
public class DnDListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface DragListener {
		void drag(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private DragListener dragListener;
	private RemoveListener removeListener;
	private int from = INVALID_POSITION;
	private float startX;

	public DnDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every gesture passes here on ACTION_DOWN, even when a row takes the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			from = pointToPosition((int) ev.getX(), (int) ev.getY());
			startX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int to = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (from == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE && to != INVALID_POSITION) {
			dragListener.drag(from, to);
		}
		boolean removed = Math.abs(ev.getX() - startX) > getWidth() / 2;
		if (ev.getAction() != MotionEvent.ACTION_UP || (!removed && (to == INVALID_POSITION || to == from))) {
			return super.onTouchEvent(ev);
		}
		// The ListView gets a cancel instead of the up, so a drop or swipe does not click a row.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		int which = from;
		from = INVALID_POSITION;
		if (removed) {
			removeListener.remove(which);
		} else {
			dropListener.drop(which, to);
		}
		return true;
	}
}

/*
 * Draws a 3x3 grid of circles and records the cells a finger passes over as an ordered pattern.
 * The pattern list and the selected matrix always change together, so each cell appears at most
 * once, and clearPattern resets both along with the display mode. A down clears any pattern left
 * from the last try, moves add cells, up hands a copy to the listener and leaves the pattern
 * drawn, and cancel clears it. Every handled touch event redraws the view.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势图案：按下后滑过的点依次连成图案，抬起时回调GestureListener
 */
public class LockPatternView extends View
{
	private static final int SIZE = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<GestureCell> pattern = new ArrayList<GestureCell>();
	private final boolean[][] selected = new boolean[SIZE][SIZE];
	private GestureListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	/**
	 * True between down and up, while a trailing line follows the finger.
	 */
	private boolean inProgress;
	private float touchX;
	private float touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(GestureListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置图案的显示方式，Wrong时以红色显示直到下次触摸
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		// The reset to Correct happens in clearPattern, which a cancel always runs and a down runs
		// only when a pattern is shown.
		this.displayMode = displayMode;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The grid is square, as wide as the smaller side.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// With 600 by 0 the view becomes 600 by 600; with 600 by 400 it becomes 400 by 400.
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		return getWidth() / (float) SIZE;
	}

	private float cellHeight() {
		return getHeight() / (float) SIZE;
	}

	private float centerX(int column) {
		return (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return (row + 0.5f) * cellHeight();
	}

	/**
	 * Returns the cell whose circle holds the point, or null between circles.
	 */
	private GestureCell hitCell(float x, float y) {
		// The float-to-int cast truncates toward zero, so a point just left of or above the view
		// still maps to index 0; the circle test below then rejects it.
		int column = (int) (x / cellWidth());
		int row = (int) (y / cellHeight());
		if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// The hit radius is 0.35 of the smaller cell side, a bit larger than the drawn 0.3. In a
		// 300-pixel view, cells are 100 and the radius 35; (60, 40) lies 10 and -10 from center
		// (50, 50), so it hits cell (0, 0).
		float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		return dx * dx + dy * dy <= radius * radius ? new GestureCell(row, column) : null;
	}

	private void addCell(int row, int column) {
		if (!selected[row][column]) {
			selected[row][column] = true;
			pattern.add(new GestureCell(row, column));
		}
	}

	/**
	 * Adds the cell under the point. A cell passed over on a straight line between the last cell
	 * and this one is added first.
	 */
	private void detectAndAddHit(float x, float y) {
		GestureCell cell = hitCell(x, y);
		// A cell already in the pattern is never added twice; crossing it again changes nothing.
		if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (!pattern.isEmpty()) {
			GestureCell last = pattern.get(pattern.size() - 1);
			int rowDistance = cell.getRow() - last.getRow();
			int columnDistance = cell.getColumn() - last.getColumn();
			// Two even steps mean the straight line crosses a cell center halfway: (0,0) to (2,2)
			// adds (1,1) first, (0,0) to (2,0) adds (1,0), and (0,0) to (2,1) adds nothing.
			// Negative steps work too, as -2 % 2 is 0 and -2 / 2 is -1.
			if (rowDistance % 2 == 0 && columnDistance % 2 == 0) {
				addCell(last.getRow() + rowDistance / 2, last.getColumn() + columnDistance / 2);
			}
		}
		addCell(cell.getRow(), cell.getColumn());
	}

	private void clearPattern() {
		pattern.clear();
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				selected[row][column] = false;
			}
		}
		displayMode = DisplayMode.Correct;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// Returning false leaves the events to other views while disabled.
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pattern still shown from the last try is cleared first.
				if (!pattern.isEmpty()) {
					clearPattern();
					if (listener != null) {
						listener.onPatternCleared();
					}
				}
				inProgress = true;
				detectAndAddHit(touchX, touchY);
				break;

			case MotionEvent.ACTION_MOVE:
				// Points batched into one move event are checked in order, so a fast swipe does
				// not skip cells between samples.
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detectAndAddHit(touchX, touchY);
				break;

			case MotionEvent.ACTION_UP:
				inProgress = false;
				if (!pattern.isEmpty() && listener != null) {
					// A copy is passed so the next clear does not empty the listener's list.
					listener.onPatternDetected(new ArrayList<GestureCell>(pattern));
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				inProgress = false;
				clearPattern();
				if (listener != null) {
					listener.onPatternCleared();
				}
				break;
		}
		invalidate();
		// Returning true for down keeps the move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In a 300-pixel view this draws 30-pixel rings with 5-pixel strokes, and 10-pixel dots
		// joined by 7.5-pixel lines.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
		// Unselected rings are gray; selected rings, dots and lines share one color, red in Wrong
		// mode.
		int selectedColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 6);
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				paint.setColor(selected[row][column] ? selectedColor : Color.GRAY);
				canvas.drawCircle(centerX(column), centerY(row), radius, paint);
			}
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(selectedColor);
		for (GestureCell cell : pattern) {
			canvas.drawCircle(centerX(cell.getColumn()), centerY(cell.getRow()), radius / 3, paint);
		}

		// Lines join the cells in order; while drawing, the last one follows the finger.
		paint.setStrokeWidth(radius / 4);
		for (int i = 1; i < pattern.size(); i++) {
			GestureCell from = pattern.get(i - 1);
			GestureCell to = pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
					centerX(to.getColumn()), centerY(to.getRow()), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			GestureCell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
	}
}

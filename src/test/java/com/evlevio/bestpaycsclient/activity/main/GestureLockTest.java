/*
 * Sets a gesture pattern and later verifies it on the gesture screen, which is opened from the
 * More tab of the main screen, by feeding touch events into the lock grid. In the success test the
 * same MainActivity opens the screen twice, and the second visit must verify rather than set, so
 * the pattern from the first draw has to carry over between visits. draw turns {row, column} cells
 * into coordinates from the grid view's laid-out size. The give-up test borrows exitStatusOfYes
 * from MainScreenTest.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock: a pattern of at least four points is set, then verified on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/**
	 * Four cells: down the left column, then one step right along the bottom row. Four is the
	 * smallest count the screen accepts.
	 */
	private static final int[][] L_SHAPE = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, 1 } };

	private static MainActivity logIn() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, Screens.logIn("13800000001", "135790")).setup().get();
	}

	/** Opens the gesture screen as a user does: 更多 → 设置 on the main screen. */
	private static LockByGestureActivity open(MainActivity home) {
		home.findViewById(R.id.radio2).performClick();
		home.findViewById(R.id.laytSettings).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LockByGestureActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LockByGestureActivity.class, next).setup().get();
	}

	/** Draws through the given cells ({row, column}) with one finger. */
	private static void draw(LockByGestureActivity activity, int[][] cells) {
		View grid = activity.findViewById(R.id.lpv_lock);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Centre of a cell on a 3×3 grid. For example, column 1 in a view 300 pixels wide
			// gives x = 1.5 × 300 / 3 = 150.
			float x = (cells[i][1] + 0.5f) * grid.getWidth() / 3;
			float y = (cells[i][0] + 0.5f) * grid.getHeight() / 3;
			// Every event shares the same down time, so together they form one gesture. Each step
			// is one millisecond later; the first event is ACTION_DOWN and the rest are
			// ACTION_MOVE.
			grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				// An ACTION_UP at the last cell, one millisecond after it, ends the gesture so the
				// screen judges the pattern.
				grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void gestureOfFourPointsIsSetAndLaterVerified() throws Exception {
		MainActivity home = logIn();
		LockByGestureActivity setting = open(home);
		assertEquals("请设置手势密码", ShadowToast.getTextOfLatestToast());
		draw(setting, L_SHAPE);
		// Once the pattern is set, the screen starts MainActivity and finishes itself.
		assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());

		LockByGestureActivity checking = open(home);
		assertEquals("请再次确认手势密码", ShadowToast.getTextOfLatestToast());
		draw(checking, L_SHAPE);
		assertEquals("密码正确", ShadowToast.getTextOfLatestToast());
		assertTrue(checking.isFinishing());
	}

	@Test
	public void givingUpLeavesTheScreen() throws Exception {
		LockByGestureActivity setting = open(logIn());
		setting.onBackPressed();
		// as on the unlock screen: 是 closes the app
		assertEquals(0, MainScreenTest.exitStatusOfYes(setting, "give_up_unlock"));
	}

	@Test
	public void fewerThanFourPointsAreRefused() throws Exception {
		LockByGestureActivity setting = open(logIn());
		draw(setting, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
		assertEquals("请至少连接四个点", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setting).getNextStartedActivity());
		assertFalse(setting.isFinishing());
	}

	@Test
	public void wrongGestureIsRefused() throws Exception {
		MainActivity home = logIn();
		draw(open(home), L_SHAPE);
		LockByGestureActivity checking = open(home);
		// A different shape of the same length, along the top row and then down one, so only the
		// match fails and not the four-point rule.
		draw(checking, new int[][] { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 2 } });
		assertEquals("密码错误,请再次输入", ShadowToast.getTextOfLatestToast());
		assertFalse(checking.isFinishing());
	}
}

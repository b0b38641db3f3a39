/*
 * Exercises the message center screen for a logged-in merchant. The first page holds ten messages
 * and the unread badge reads 2; reaching the end of the list loads the next page. Opening an
 * unread message lowers the badge, deleting through the context menu and confirm dialog removes a
 * row, and pull-to-refresh reloads the list. Loading is asynchronous, so every step waits on
 * activity.messages, the static messageBadge or the list's text. Helpers build the context-menu
 * item a long press would give and replay a touch drag. A second test checks the notice tab's
 * empty state.
 */
package com.evlevio.bestpaycsclient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.view.PullDownRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Message center of merchant 13800000009 (stand-in seed: 11 messages, 2 unread, no notices),
 * opened as the action bar's message button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	private MessageCenterActivity open() throws Exception {
		// The Intent that logIn returns is used only for its package name, so that an explicit
		// Intent can name MessageCenterActivity directly instead of going through the main screen.
		Intent main = Screens.logIn("13800000009", "135790");
		return Robolectric.buildActivity(MessageCenterActivity.class,
				new Intent().setClassName(main.getComponent().getPackageName(), MessageCenterActivity.class.getName()))
				.setup().get();
	}

	@Test
	public void listsPagesOpensDeletesAndRefreshes() throws Exception {
		MessageCenterActivity activity = open();
		PullDownRefreshView list = (PullDownRefreshView) activity.findViewById(R.id.expandlist_msg);
		// Only 10 of the 11 seeded messages arrive here, which is what makes the next-page step
		// below observable: 10 becomes 11.
		assertTrue(Screens.waitFor(() -> activity.messages.size() == 10));
		assertTrue(Screens.waitFor(() -> "2".equals(MessageCenterActivity.messageBadge.getText().toString())));

		// scrolled to the end: the next page comes
		list.setSelection(list.getCount() - 1);
		// The result is not asserted; the wait only gives the list time to lay out with the last
		// row visible before the scroll callback checks it.
		Screens.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The idle scroll state is delivered by hand; with the last row visible, this is what
		// makes the activity fetch the next page.
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.waitFor(() -> activity.messages.size() == 11));

		// opening an unread message shows its content and the unread count falls
		list.setSelection(0);
		// Draining the main looper lays the list out from the top again, so the visible children
		// match the positions computed next.
		shadowOf(Looper.getMainLooper()).idle();
		// The group's flat position includes header rows, and getChildAt counts from the first
		// visible row. For example, with one header and first visible position 0, group 0 is flat
		// position 1 and child 1.
		int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		// The badge falls from 2 to 1 because the first message was one of the two unread.
		assertTrue(Screens.waitFor(() -> "1".equals(MessageCenterActivity.messageBadge.getText().toString())));
		assertTrue(Screens.waitFor(() -> Screens.text(list).contains("第1条经营提醒的内容。")));

		// delete the second (unread) message from its context menu: gone, and no unread left
		String deleted = activity.messages.get(1).getTitle();
		// Item id 1 on group 1 is the delete entry for the second row; the activity reads the row
		// from the menu info that menuItem supplies.
		activity.onContextItemSelected(menuItem(1, 1));
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_DEL_CONFIRM") != null);
		DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DEL_CONFIRM");
		// button1 of the dialog tagged TAG_DEL_CONFIRM confirms the delete; the list only shrinks
		// after this click.
		confirm.getDialog().findViewById(R.id.button1).performClick();
		// 11 messages minus the deleted one leaves 10; since the deleted one was the last unread,
		// the badge is hidden.
		assertTrue(Screens.waitFor(() -> activity.messages.size() == 10));
		assertEquals(View.GONE, MessageCenterActivity.messageBadge.getVisibility());

		// pull to refresh: the list comes again from the stand-in, without the deleted one
		Object before = activity.adapter;
		// The drag goes to 900 and returns to 10 before release, so letting go must not start a
		// refresh; the header is checked for the loading text right after.
		pull(list, 400, 900, 10); // past the release point and back: no refresh
		// Building the header view through the wrapping HeaderViewListAdapter gives its current
		// text without waiting for a layout pass.
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		assertTrue(!Screens.text(header).contains("加载中..."));
		pull(list, 400, 900);
		assertTrue(Screens.waitFor(() -> activity.adapter != before));
		// The reload asks the server again, and 10 rows with none titled like the deleted one
		// shows that the delete reached the server, not just the local list.
		assertEquals(10, activity.messages.size());
		for (int i = 0; i < activity.messages.size(); i++) {
			assertTrue(!deleted.equals(activity.messages.get(i).getTitle()));
		}
	}

	@Test
	public void noNoticesShowsTheEmptyState() throws Exception {
		MessageCenterActivity activity = open();
		Screens.waitFor(() -> activity.messages.size() == 10);
		activity.findViewById(R.id.btn_public_notice).performClick();
		assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.ll_notice_empty).getVisibility() == View.VISIBLE));
		assertTrue(Screens.text(activity.findViewById(R.id.ll_notice_empty)).contains("暂无公告"));
	}

	/** The context menu item a long press on group {@code group} offers, as Android passes it to the activity. */
	private static RoboMenuItem menuItem(int id, int group) {
		// The target view is null and the id equals the group index, as the activity needs only
		// the packed group position.
		ContextMenu.ContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForGroup(group), group);
		// RoboMenuItem is subclassed only so that getMenuInfo returns this info;
		// onContextItemSelected reads the row from it.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	/** A finger scrolls the list back to its top, drags it down through the heights given and lets go at the last. */
	private static void pull(PullDownRefreshView list, int... path) throws InterruptedException {
		// Scrolls up one list height per try until the first child sits flush at the top, the
		// state a pull-down starts from.
		Screens.waitFor(() -> {
			list.scrollListBy(-list.getHeight());
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0;
		});
		long t = SystemClock.uptimeMillis();
		// The gesture starts at y 10 and keeps x fixed at 100, so only vertical movement reaches
		// the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 0; i < path.length; i++) {
			// Each move is 50 ms after the last. For the path {400, 900}, moves come at t+50 and
			// t+100, and the release comes at t+150 at y 900.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * (i + 1), MotionEvent.ACTION_MOVE, 100, path[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * (path.length + 1), MotionEvent.ACTION_UP, 100, path[path.length - 1], 0));
	}
}

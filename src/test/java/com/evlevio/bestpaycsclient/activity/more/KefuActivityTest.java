/*
 * Drives the chat screen the way a logged-in merchant reaches it from the main screen. It checks
 * that a sent message shows up in the list, that the input is emptied, and that the polled answer
 * arrives. Destroying the screen must end the chat, so a screen opened afterwards starts with an
 * empty list. The helpers run in a fixed order: logIn builds a set-up MainActivity, open clicks
 * through it and builds the chat from the Intent it started, and send types and taps. A second
 * test checks that a blank message is refused with a toast and leaves the list empty.
 */
package com.evlevio.bestpaycsclient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Online chat of merchant 13800000009 with the stand-in's service desk. */
@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {

	/** Opens the chat as a user does: 更多 → 意见反馈 or 在线客服 (row) on the main screen. */
	private static ActivityController<KefuActivity> open(MainActivity home, int row) {
		// The tab switch comes first so that the row clicked next is the one on the screen that
		// holds it; the row click then queues the KefuActivity start, which getNextStartedActivity
		// takes off the shadow's queue.
		home.findViewById(R.id.radio2).performClick();
		home.findViewById(row).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(KefuActivity.class.getName(), next.getComponent().getClassName());
		// The started Intent is handed to the built activity, so the chat gets whatever extras the
		// main screen put in it.
		return Robolectric.buildActivity(KefuActivity.class, next).setup();
	}

	private static MainActivity logIn() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, Screens.logIn("13800000009", "135790")).setup().get();
	}

	/** Types a message and taps send, the input having the focus as a tap on it gives it. */
	private static void send(KefuActivity activity, String text) {
		EditText input = (EditText) activity.findViewById(R.id.account_myadvise_centent);
		input.setText(text);
		shadowOf(activity).setCurrentFocus(input);
		activity.findViewById(R.id.account_myadvise_send).performClick();
	}

	@Test
	public void sendsAMessageShowsThePolledAnswerAndLogsOutOnLeaving() throws Exception {
		MainActivity home = logIn();
		ActivityController<KefuActivity> controller = open(home, R.id.laytFeedback);
		KefuActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.account_myadvise_list);
		// The adapter is only set after the first load finishes, so later text reads would hit a
		// null adapter without this wait.
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null));

		send(activity, "提现什么时候到账？");
		assertTrue(Screens.waitFor(() -> Screens.text(list).contains("提现什么时候到账？")));
		// An empty input after the message appears shows that sending clears the field, not just
		// posts the text.
		assertEquals("", ((EditText) activity.findViewById(R.id.account_myadvise_centent)).getText().toString());

		// the answer comes with the next poll (every 10 s)
		assertTrue(Screens.waitFor(() -> Screens.text(list).contains("客服已收到"))
				|| Screens.waitFor(() -> Screens.text(list).contains("客服已收到")));

		// leaving logs out of the chat: coming back starts an empty conversation
		controller.pause().stop().destroy(); // its log-out request runs before the next screen's first one
		// Reopening through the other row reaches the same activity, so both entry points are used
		// in one run.
		KefuActivity again = open(home, R.id.laytCustomerService).get();
		ListView list2 = (ListView) again.findViewById(R.id.account_myadvise_list);
		assertTrue(Screens.waitFor(() -> list2.getAdapter() != null));
		// A count of 0 shows that neither the earlier message nor its answer survived the destroy.
		assertEquals(0, list2.getAdapter().getCount());
	}

	@Test
	public void anEmptyMessageIsRefused() throws Exception {
		KefuActivity activity = open(logIn(), R.id.laytFeedback).get();
		send(activity, "   ");
		// Three spaces count as empty: the only result is the account_advise_note1 toast, and the
		// list below stays at 0 rows.
		assertEquals(activity.getString(R.string.account_advise_note1), ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) activity.findViewById(R.id.account_myadvise_list);
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null));
		assertEquals(0, list.getAdapter().getCount());
	}
}

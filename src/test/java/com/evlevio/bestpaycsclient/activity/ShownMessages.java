/*
 * Resets the screens' record of the last message shown, so each test starts as if no message had
 * been shown yet.
 */
package com.evlevio.bestpaycsclient.activity;

/**
 * Test helper: the screens drop a message equal to the last one shown until a handler clears it a
 * second later. That handler is discarded with the main looper at the end of a test while the
 * text stays in a static, so a test would not see a message the previous test showed last.
 */
public final class ShownMessages {

	private ShownMessages() {
	}

	/** As in a freshly started app: no message shown yet. */
	public static void forget() {
		// Both base classes keep their own field, so both must be reset for either kind of screen
		// to show its first message.
		BaseActivity.lastMessageKey = "-1";
		SimpleBaseActivity.lastMessageKey = "-1";
	}
}

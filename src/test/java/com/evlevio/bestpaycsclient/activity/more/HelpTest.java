/*
 * Opens Help from MainActivity and reads the ExpandableListView as text, first with all groups
 * collapsed and then with the first group expanded. Each read waits for the adapter's data and
 * then idles the main looper, so the rows are present before Screens.text reads them.
 */
package com.evlevio.bestpaycsclient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More → Help: the question groups, and a group's questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void groupOpensItsQuestionsAndAnswers() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.logIn("13800000001", "135790")).setup().get();
		main.findViewById(R.id.laytHelp).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		assertEquals("常见问题", ((TextView) help.findViewById(R.id.txtTitle)).getText().toString());
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.commonProlem);
		// The adapter is set only after loading; idling 100 ms of main-looper time then lets the
		// rows appear before the text is read.
		assertTrue(Screens.waitFor(() -> list.getExpandableListAdapter() != null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Screens.text ends each row with a newline, so the four group titles come out as four
		// lines.
		assertEquals("登录与密码\n账户与余额\n收款与二维码\n消息与客服\n", Screens.text(list));

		// Clicking the first row at position 0 expands the first group.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(Screens.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		String shown = Screens.text(list);
		assertTrue(shown, shown.startsWith("登录与密码\n问题1：\n忘记登录密码怎么办？\n答案1：\n在登录页点击"));
		// The expanded group's question and answer rows come before the next group title, which
		// follows as its own line.
		assertTrue(shown, shown.contains("问题3：\n如何修改支付密码？\n答案3：\n") && shown.contains("账户与余额\n"));
	}
}

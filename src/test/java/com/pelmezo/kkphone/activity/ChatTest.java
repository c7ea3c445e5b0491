/*
 * Sends chat from the room's interaction screen. An empty send must be refused with a toast. Two
 * emoji picked on the expression page must then reach the room's box as their bracketed names in
 * one text message.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends WithStandIns {
	@Test
	public void chatTextWithEmojiReachesTheRoomAndEmptyTextIsRefused() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		BaseActivity interact = (BaseActivity) Host.launch(new Intent(home, InteractActivity.class));
		Host.settle();
		// Nothing has been typed yet, so send must give the toast and no message.
		ConnectTest.press(interact, R.id.team_singlechat_id_send);
		assertEquals("发送内容不可为空", ShadowToast.getTextOfLatestToast());
		ConnectTest.press(interact, R.id.team_singlechat_id_expression);
		// The expression button starts another screen, which Host.launch brings to the front so
		// its views are laid out.
		android.app.Activity editor = Host.launch(shadowOf(interact).getNextStartedActivity());
		Host.settle();
		ConnectTest.press(editor, R.id.team_singlechat_id_expression);
		Host.settle();
		AbsListView emoji = (AbsListView) ((ViewPager) editor.findViewById(R.id.viewPager)).getChildAt(0);
		// Positions 0 and 23 of the first emoji page give the two names the expected text holds,
		// in that order.
		emoji.performItemClick(null, 0, 0);
		emoji.performItemClick(null, 23, 23);
		ConnectTest.press(editor, R.id.team_singlechat_id_send);
		Host.until(() -> RoomTest.box.received.contains("Message Text:[笑脸][好听]"));
		// A bare "Message Text:" would mean the refused empty send got through after all.
		assertFalse(RoomTest.box.received.contains("Message Text:"));
	}
}

/*
 * Checks push messages from end to end. A JSON payload goes to the push manager as UTF-8 bytes,
 * and the tests then read what the messages screen lists and what GetuiMsgDao holds. The first
 * test delivers while MessagesActivity is open, expects the row to appear, and expects the clear
 * button plus its confirm dialog to empty the list. The second delivers before any screen exists,
 * including a non-JSON payload, and expects only the valid message to be stored and shown. Each
 * test initializes the push manager with the app before delivering.
 */
package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.db.GetuiMsgDao;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** Push messages: handed over by the push service, kept by the app's receiver, listed and cleared. */
public class CentrePushTest extends CentreTest {

	/**
	 * Both tests deliver through here. The push manager must return true even for the non-JSON
	 * payload, so a bad payload is accepted at delivery and dropped afterwards. settle runs before
	 * returning, so each caller's next assertion comes after it.
	 */
	private void deliver(String payload) throws Exception {
		assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
		settle();
	}

	@Test
	public void pushedMessageShowsOnTheOpenScreenAndIsCleared() throws Exception {
		PushManager.getInstance().initialize(app);
		MessagesActivity screen = start(MessagesActivity.class, MessagesActivity.createIntent(app));
		ListView list = (ListView) screen.findViewById(R.id.lvMessages);
		// The empty-state view shows before anything is delivered.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());

		deliver("{\"attr_id\":\"m1\",\"attr_name\":\"拼单成功\",\"attr_value\":\"spell\",\"object_id\":\"88\","
				+ "\"content\":\"您参加的拼单已成团\",\"datetime\":\"2015-06-01 10:00:00\"}");
		// The adapter is read right after deliver, without restarting the screen, so the already
		// open list has to take in the new row.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("拼单成功", text(row, R.id.tvTitle));
		assertEquals("您参加的拼单已成团", text(row, R.id.tvContent));
		assertEquals("2015-06-01 10:00:00", text(row, R.id.tvDate));

		click(screen, R.id.clearBtn);
		// The list clears only after the dialog showing the clear tip is confirmed. The
		// empty-state view then shows again.
		clickDialogOk(app.getString(R.string.messages_clear_tip));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void messagesArriveWhileNoScreenShowsAndBadPayloadsAreDropped() throws Exception {
		PushManager.getInstance().initialize(app);
		// This payload has no datetime, object_id or attr_value, and the next one is not JSON. Of
		// the two, only this one is stored, as the count of one below shows.
		deliver("{\"attr_id\":\"m2\",\"attr_name\":\"系统通知\",\"content\":\"积分规则已更新\"}");
		deliver("不是消息");

		GetuiMsgDao dao = new GetuiMsgDao(app);
		assertEquals(1, dao.getMsgs().size());
		dao.close();
		// The screen starts after the messages arrived, so its row comes from what GetuiMsgDao
		// stored.
		MessagesActivity screen = start(MessagesActivity.class, MessagesActivity.createIntent(app));
		ListView list = (ListView) screen.findViewById(R.id.lvMessages);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("系统通知", text(row, R.id.tvTitle));
		// 没有推送时间时显示收到的时间
		assertTrue(((TextView) row.findViewById(R.id.tvDate)).getText().length() > 0);
	}
}

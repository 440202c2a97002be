/*
 * Checks the feedback screen: it lists the logged-in user's earlier feedback, newest first and 10
 * per page, and sends new text, then closes on success. Text made only of spaces is refused with a
 * dialog, and the screen stays open.
 */
package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.bean.FeedbackMsgDataListBean;

import org.junit.Test;

/** Feedback: earlier feedback paged, new feedback sent. */
public class CentreFeedbackTest extends CentreTest {

	@Test
	public void sentFeedbackShowsInTheNextList() throws Exception {
		loginAs("13800000011", "小王", "secret1");
		FeedBackActivity screen = start(FeedBackActivity.class, FeedBackActivity.createIntent(app));
		assertEquals(0, rows((ListView) screen.findViewById(R.id.lvMsgs)).getCount());

		// The padded text comes back trimmed in the next list, as the later assertion shows.
		type(screen, R.id.edit_input, "  希望多一些小区附近的超市  ");
		click(screen, R.id.submitBtn);
		// The screen finishes only after a successful send, so this wait also covers the server's
		// reply.
		waitFor(screen::isFinishing);
		assertEquals(app.getString(R.string.feedback_send_success), toastText());

		FeedBackActivity again = start(FeedBackActivity.class, FeedBackActivity.createIntent(app));
		ListView list = (ListView) again.findViewById(R.id.lvMsgs);
		assertEquals(1, rows(list).getCount());
		assertEquals("希望多一些小区附近的超市", ((FeedbackMsgDataListBean) rows(list).getItem(0)).getContent());
	}

	@Test
	public void emptyTextIsRefusedAndTheListPagesToItsEnd() throws Exception {
		String me = loginAs("13800000012", "小张", "secret1");
		for (int i = 1; i <= 12; i++) {
			// Twelve items are seeded, so the first page of 10 starts with the newest, 意见12, and
			// after scrolling the last row is 意见1.
			assertEquals("0", ask("/mycenter/saveMyOpinion", "content=意见" + i, "c_user_id=" + me).getString("code"));
		}

		FeedBackActivity screen = start(FeedBackActivity.class, FeedBackActivity.createIntent(app));
		type(screen, R.id.edit_input, "   ");
		click(screen, R.id.submitBtn);
		// Checked without waiting, because the refusal happens on the screen before any request is
		// sent.
		assertTrue(dialogShown(app.getString(R.string.feedback_edit_hint)));
		assertFalse(screen.isFinishing());

		ListView list = (ListView) screen.findViewById(R.id.lvMsgs);
		assertEquals(10, rows(list).getCount());
		assertEquals("意见12", ((FeedbackMsgDataListBean) rows(list).getItem(0)).getContent());
		assertTrue(footShown(list));
		scrollToEnd(list);
		assertEquals(12, rows(list).getCount());
		assertEquals("意见1", ((FeedbackMsgDataListBean) rows(list).getItem(11)).getContent());
		assertFalse(footShown(list));
	}
}

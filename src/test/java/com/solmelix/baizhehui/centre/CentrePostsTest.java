/*
 * Tests the "my comments" and "my posts" screens. Comments are seeded through saveEvaluation, of
 * two types and one from another user. The list shows only the logged-in user's comments, newest
 * first and 10 per page. Clearing them empties the screen, and the activity result passed back to
 * the main screen drops the count on the profile tab. Posts are written through the circle's post
 * screen by write. Pointing Constant.URL_BASE at a failing path makes a send fail, and such failed
 * posts appear in "my posts" with resend and delete controls.
 */
package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AddCircleSpeechActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.MyComtsActivity;
import com.solmelix.baizhehui.activity.MySpeechsActivity;
import com.solmelix.baizhehui.bean.MyComtDataListBean;
import com.solmelix.baizhehui.bean.MySpeechDataListBean;
import com.solmelix.baizhehui.utils.Constant;

import org.junit.Test;

/** My comments and my posts: what the user posted through the evaluation and circle calls, and the posts that failed. */
public class CentrePostsTest extends CentreTest {

	/** Writes a post through the circle's screen; gives the screen once it has sent (finished) or failed. */
	private AddCircleSpeechActivity write(Intent intent, String content, boolean sends) throws Exception {
		AddCircleSpeechActivity add = start(AddCircleSpeechActivity.class, intent);
		// A null content leaves the screen's text as the intent set it; the resend path relies on
		// this.
		if (content != null) {
			type(add, R.id.edit_input, content);
		}
		click(add, R.id.uploadBtn);
		if (sends) {
			waitFor(add::isFinishing);
		} else {
			// On an expected failure, waits for the failure dialog and checks that the screen
			// stays open for another try.
			waitFor(() -> dialogShown(app.getString(R.string.add_comt_save_comt_fail)));
			assertFalse(add.isFinishing());
		}
		return add;
	}

	@Test
	public void myCommentsListWhatIPostedPagedToTheEnd() throws Exception {
		String me = loginAs("13800000041", "小郑", "secret1");
		String other = backend.createUser("13800000042", "小冯", "secret1");
		// Eleven FA1 comments plus one FA5 give 12 comments of the user's own. The other user's
		// comment must not show.
		for (int i = 1; i <= 11; i++) {
			assertEquals("0", ask("/common/saveEvaluation", "type=FA1", "service_id=4001", "content=评论" + i,
					"username=小郑", "c_user_id=" + me).getString("code"));
		}
		ask("/common/saveEvaluation", "type=FA5", "service_id=7001", "content=店家很热情", "username=小郑", "c_user_id=" + me);
		ask("/common/saveEvaluation", "type=FA1", "service_id=4001", "content=别人的评论", "c_user_id=" + other);

		MyComtsActivity screen = start(MyComtsActivity.class, MyComtsActivity.createIntent(app));
		ListView list = (ListView) screen.findViewById(R.id.lvMyComts);
		assertEquals(10, rows(list).getCount());
		View row = rows(list).getView(0, null, list);
		// The FA5 comment, saved last, is row 0 and carries a date.
		assertEquals("店家很热情", text(row, R.id.tvContent));
		assertFalse(text(row, R.id.tvDate).isEmpty());
		assertTrue(footShown(list));
		scrollToEnd(list);
		assertEquals(12, rows(list).getCount());
		assertFalse(footShown(list));
		// All 12 rows, across both pages, carry the logged-in user's id.
		for (int i = 0; i < 12; i++) {
			assertEquals(me, ((MyComtDataListBean) rows(list).getItem(i)).getUser_id());
		}
	}

	@Test
	public void clearingMyCommentsLeavesNoneOnTheScreenOrTheTab() throws Exception {
		String me = loginAs("13800000046", "小何", "secret1");
		for (String content : new String[] {"很好吃", "价格实惠"}) {
			ask("/common/saveEvaluation", "type=FA1", "service_id=4001", "content=" + content, "username=小何", "c_user_id=" + me);
		}
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		View tab = showTab(main, 3).getView();
		String count = app.getString(R.string.my_menu_title_speech_format);
		// The tab's count comes from a format string; two seeded comments give it "2".
		waitFor(() -> String.format(count, "2").equals(text(tab, R.id.tvMyComment)));
		assertTrue(tab.findViewById(R.id.btnComments).performClick());
		// The comments row is started for a result, so the tab can react when that screen returns.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		MyComtsActivity screen = start(MyComtsActivity.class, asked);
		assertEquals(2, rows((ListView) screen.findViewById(R.id.lvMyComts)).getCount());
		click(screen, R.id.clearBtn);
		clickDialogOk(app.getString(R.string.my_comts_clear_confirm));
		waitFor(screen::isFinishing);
		// The cleared screen's result code is handed back to main by hand, which makes the tab
		// reload its count down to 0.
		shadowOf(main).receiveResult(asked, shadowOf(screen).getResultCode(), null);
		waitFor(() -> String.format(count, "0").equals(text(tab, R.id.tvMyComment)));
		MyComtsActivity again = start(MyComtsActivity.class, MyComtsActivity.createIntent(app));
		assertEquals(0, rows((ListView) again.findViewById(R.id.lvMyComts)).getCount());
	}

	@Test
	public void myPostsShowFollowUpsAndAFailedPostIsSentAgain() throws Exception {
		String me = loginAs("13800000043", "小陈", "secret1");
		String other = backend.createUser("13800000044", "小褚", "secret1");
		Intent newPost = AddCircleSpeechActivity.createIntent(app, "501", "邻里闲聊", "false", null, null, null, null, null, null);
		write(newPost, "周末有人一起打羽毛球吗", true);
		// Takes the speech id of the post just sent (first in the list) so the other user can
		// reply to it.
		String speechId = ask("/mycenter/listMySpeech", "pageNumber=1", "c_user_id=" + me).getJSONObject("data").getJSONArray("list")
				.getJSONObject(0).getString("speech_id");
		// The parent_speech_id makes this a follow-up, shown as 评论(1) on the post's row.
		ask("/circle/saveCircleForumSpeech", "speech.inst_id=501", "speech.content=算我一个", "speech.parent_speech_id=" + speechId,
				"c_user_id=" + other, "images=");

		// 服务器出错时发帖失败，留在本地
		String base = Constant.URL_BASE;
		// The changed base makes the send fail, as write(..., false) expects. It is restored right
		// after, so the calls that follow reach the backend.
		Constant.URL_BASE = base + "/down";
		write(newPost, "谁家的猫走丢了", false);
		Constant.URL_BASE = base;

		MySpeechsActivity screen = start(MySpeechsActivity.class, MySpeechsActivity.createIntent(app));
		ListView list = (ListView) screen.findViewById(R.id.lvMySpeechs);
		// The failed post is kept locally and listed first, above the sent one, with a fail state
		// and a visible delete control.
		assertEquals(2, rows(list).getCount());
		View fail = rows(list).getView(0, null, list);
		assertEquals(app.getString(R.string.my_speechs_send_fail), text(fail, R.id.tvState));
		assertEquals("谁家的猫走丢了", text(fail, R.id.tvContent));
		assertEquals(View.VISIBLE, fail.findViewById(R.id.tvDelete).getVisibility());
		View sent = rows(list).getView(1, null, list);
		assertEquals(app.getString(R.string.my_speechs_send_success), text(sent, R.id.tvState));
		assertEquals("邻里闲聊", text(sent, R.id.tvInstName));
		assertEquals("评论(1)", text(sent, R.id.tvComt));
		assertEquals("赞(0)", text(sent, R.id.tvZan));

		assertTrue(fail.findViewById(R.id.resendBtn).performClick());
		Intent resend = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The resend opens the post screen for a result with the stored content, so write passes
		// null and sends it unchanged.
		AddCircleSpeechActivity again = write(resend, null, true);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// Passing RESULT_OK back makes the list refresh; the wait ends when row 0 no longer has
		// the state "fail".
		shadowOf(screen).receiveResult(resend, Activity.RESULT_OK, null);
		waitFor(() -> !"fail".equals(((MySpeechDataListBean) rows(list).getItem(0)).getState()));
		// Still two rows: the resent post takes the place of the failed one instead of adding a
		// third.
		assertEquals(2, rows(list).getCount());
		assertEquals("谁家的猫走丢了", ((MySpeechDataListBean) rows(list).getItem(0)).getContent());
		assertEquals(app.getString(R.string.my_speechs_send_success), text(rows(list).getView(0, null, list), R.id.tvState));
		assertEquals(app.getString(R.string.my_speechs_send_success), text(rows(list).getView(1, null, list), R.id.tvState));
	}

	@Test
	public void aFailedPostCanBeDeletedAndNoPostsShowNoData() throws Exception {
		loginAs("13800000045", "小卫", "secret1");
		MySpeechsActivity empty = start(MySpeechsActivity.class, MySpeechsActivity.createIntent(app));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());

		String base = Constant.URL_BASE;
		Constant.URL_BASE = base + "/down";
		// Creates one locally kept failed post to delete.
		write(AddCircleSpeechActivity.createIntent(app, "501", "邻里闲聊", "false", null, null, null, null, null, null), "今晚停水", false);
		Constant.URL_BASE = base;

		MySpeechsActivity screen = start(MySpeechsActivity.class, MySpeechsActivity.createIntent(app));
		ListView list = (ListView) screen.findViewById(R.id.lvMySpeechs);
		assertEquals(1, rows(list).getCount());
		assertTrue(rows(list).getView(0, null, list).findViewById(R.id.tvDelete).performClick());
		clickDialogOk(app.getString(R.string.my_speechs_delete_fail_speech_confirm));
		// The row goes right after the confirm, with no wait, and a new screen also shows zero, so
		// the local copy is removed too.
		assertEquals(0, rows(list).getCount());
		assertEquals(0, rows((ListView) start(MySpeechsActivity.class, MySpeechsActivity.createIntent(app))
				.findViewById(R.id.lvMySpeechs)).getCount());
	}
}

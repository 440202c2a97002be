/*
 * Drives the shopping reviews list and its two write screens against the test backend as a
 * logged-in user. Each row shows pictures in a grid and replies in commentlay. A like updates the
 * count and disables itself, and a confirmed report is recorded by the backend. A follow-up is
 * written on the screen a row's reply button opens, and the list reloads when the result comes
 * back. A new review from AddComtActivity heads the list the next time it starts. The list follows
 * the c_region_id setting, and empty text or a reply to an unknown review is refused.
 */
package com.solmelix.baizhehui.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AddComtActivity;
import com.solmelix.baizhehui.activity.ShopAddFollowComtActivity;
import com.solmelix.baizhehui.activity.ShopComtActivity;
import com.solmelix.baizhehui.bean.ShopComtDataListBean;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;

/** Shopping reviews: the list with pictures and replies, likes and reports, a follow-up, a new review. */
public class ShopReviewsTest extends NearTest {
	/**
	 * Every test runs logged in, so replies and new reviews carry this user's name.
	 */
	@Before
	public void logIn() throws Exception {
		loginAs("13800000031", "望京小赵", "secret1");
	}

	/**
	 * Looks the list up anew on every call instead of keeping it in a field.
	 */
	private static ListView reviews(ShopComtActivity a) {
		return (ListView) a.findViewById(R.id.lvShopComt);
	}

	@Test
	public void reviewsShowPicturesAndRepliesAndTakeLikesAndReports() throws Exception {
		ShopComtActivity a = start(ShopComtActivity.class, ShopComtActivity.createIntent(app));
		waitFor(() -> rows(reviews(a)).getCount() == 2);
		View first = row(reviews(a), 0);
		assertEquals("南湖王姐", text(first, R.id.tvName));
		assertEquals("楼下新开的水果店很新鲜，价格也公道。", text(first, R.id.tvContent));
		// The first review has one picture and one reply. The second has no reply, so its reply
		// area is gone.
		assertEquals(1, ((GridView) first.findViewById(R.id.gvImage)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) first.findViewById(R.id.commentlay)).getChildCount());
		assertEquals("同感，周末还有特价。", text(first, R.id.comtText));
		assertEquals(View.GONE, row(reviews(a), 1).findViewById(R.id.commentlay).getVisibility());

		first.findViewById(R.id.tvZan).performClick();
		waitFor(() -> app.getString(R.string.shop_comt_zan_success).equals(toastText()));
		// The like count goes to one and the like control stops being clickable, so this row
		// cannot send a second like.
		assertEquals("赞(1)", text(row(reviews(a), 0), R.id.tvZan));
		assertFalse(row(reviews(a), 0).findViewById(R.id.tvZan).isClickable());

		first.findViewById(R.id.tvReport).performClick();
		clickDialogOk(app.getString(R.string.shop_comt_alarm_tip));
		waitFor(() -> app.getString(R.string.shop_comt_alarm_success).equals(toastText()));
		// The report is recorded in the backend's alarms with id 2602.
		assertTrue(backend.held("alarms").contains("2602"));
	}

	@Test
	public void followUpWithPictureShowsUnderTheReview() throws Exception {
		ShopComtActivity a = start(ShopComtActivity.class, ShopComtActivity.createIntent(app));
		waitFor(() -> rows(reviews(a)).getCount() == 2);
		// The reply button of the second review starts the follow-up screen. The test starts it
		// from that same intent, so it gets whatever review the row passed.
		row(reviews(a), 1).findViewById(R.id.tvComt).performClick();
		Intent follow = shadowOf(a).getNextStartedActivity();
		ShopAddFollowComtActivity f = start(ShopAddFollowComtActivity.class, follow);
		type(f, R.id.edit_input, "我也请过，确实不错");
		// One picture is attached through the photo picker before sending.
		pickPhotos(f, (GridView) f.findViewById(R.id.gvImage), photo(picture("f1.jpg")));
		click(f, R.id.uploadBtn);
		waitFor(f::isFinishing);
		assertEquals(app.getString(R.string.pro_detail_comment_success), toastText());

		// Handing the list RESULT_OK makes it reload. The wait ends when the second review's reply
		// total becomes 1.
		shadowOf(a).receiveResult(follow, Activity.RESULT_OK, null);
		waitFor(() -> "1".equals(((ShopComtDataListBean) rows(reviews(a)).getItem(1)).getSunSpeechs().getTotalRow()));
		View reply = ((ViewGroup) row(reviews(a), 1).findViewById(R.id.commentlay)).getChildAt(0);
		assertEquals("我也请过，确实不错", text(reply, R.id.comtText));
		assertEquals("望京小赵", text(reply, R.id.comtName));
		// The reply's picture slot shows because a picture was sent with it.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.images1).getVisibility());
		// 回复的是谁只在服务器上
		assertEquals("望京老刘", ask("/circle/listShoppingReviews").getJSONObject("data").getJSONArray("list").getJSONObject(1)
				.getJSONObject("sunSpeechs").getJSONArray("list").getJSONObject(0).getString("dest_username"));
	}

	@Test
	public void newReviewWithPicturesLeadsTheList() throws Exception {
		// Writes a review with two pictures through the add screen.
		AddComtActivity c = start(AddComtActivity.class, AddComtActivity.createIntent(app));
		type(c, R.id.edit_input, "社区快餐的盒饭量足，推荐");
		pickPhotos(c, (GridView) c.findViewById(R.id.gvImage), photo(picture("c1.jpg")), photo(picture("c2.jpg")));
		click(c, R.id.uploadBtn);
		waitFor(c::isFinishing);
		// The add screen closes with RESULT_OK. A list started afterwards holds three reviews,
		// with this one first and showing both pictures.
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

		ShopComtActivity a = start(ShopComtActivity.class, ShopComtActivity.createIntent(app));
		waitFor(() -> rows(reviews(a)).getCount() == 3);
		View first = row(reviews(a), 0);
		assertEquals("望京小赵", text(first, R.id.tvName));
		assertEquals("社区快餐的盒饭量足，推荐", text(first, R.id.tvContent));
		assertEquals(2, ((GridView) first.findViewById(R.id.gvImage)).getAdapter().getCount());
	}

	@Test
	public void reviewsOfAnotherCityAreLeftOut() throws Exception {
		// Switching c_region_id to another city's region leaves only that city's single review in
		// the list.
		SpUtil.setInfo(app, "c_region_id", "310100000");
		ShopComtActivity a = start(ShopComtActivity.class, ShopComtActivity.createIntent(app));
		waitFor(() -> rows(reviews(a)).getCount() == 1);
		assertEquals("徐汇苑门口的早餐铺油条现炸，好吃。", text(row(reviews(a), 0), R.id.tvContent));
	}

	@Test
	public void emptyTextIsAskedForAndAReplyToAMissingReviewIsRefused() throws Exception {
		AddComtActivity c = start(AddComtActivity.class, AddComtActivity.createIntent(app));
		// Sending with empty text shows the hint dialog.
		click(c, R.id.uploadBtn);
		assertTrue(dialogShown(app.getString(R.string.add_comt_edit_hint)));

		ShopComtDataListBean gone = new ShopComtDataListBean();
		gone.setSpeech_id("9999");
		// A review bean carrying only an id the backend does not hold.
		ShopAddFollowComtActivity f = start(ShopAddFollowComtActivity.class, ShopAddFollowComtActivity.createIntent(app, gone));
		click(f, R.id.uploadBtn);
		assertTrue(dialogShown(app.getString(R.string.add_follow_comt_edit_hint)));
		type(f, R.id.edit_input, "还在吗？");
		click(f, R.id.uploadBtn);
		// Once text is typed, the server refuses the reply. The fail dialog shows, the screen
		// stays open and nothing is stored in shop_reviews.
		waitFor(() -> dialogShown(app.getString(R.string.pro_detail_comment_fail)));
		assertFalse(f.isFinishing());
		assertFalse(backend.held("shop_reviews").contains("还在吗"));
	}
}

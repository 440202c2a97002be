/*
 * Drives the store detail screen against the test backend for a logged-in user in the community
 * NearTest sets up. The first test reaches the detail from the first row of the stores list and
 * then works through the head view. It checks the fields, two blackboard images that open the
 * image viewer, the map and the comment screen. It also checks a good mark, a confirmed report the
 * backend records, and a confirmed call that dials, closes the screen with RESULT_OK and raises
 * the server's call count. The second test opens stores straight by id to check a store without a
 * blackboard, a refused second mark and an unknown id.
 */
package com.solmelix.baizhehui.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ImagesActivity;
import com.solmelix.baizhehui.activity.MarketMapActivity;
import com.solmelix.baizhehui.activity.NearStoreDetailActivity;
import com.solmelix.baizhehui.activity.NearStoresActivity;
import com.solmelix.baizhehui.activity.ProComtActivity;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;

import org.junit.Before;
import org.junit.Test;

/** Store detail: details, blackboard images, comments, the good mark and the report, the map and the call. */
public class NearStoreDetailTest extends NearTest {

	/**
	 * Each test starts logged in as the same user.
	 */
	@Before
	public void logIn() throws Exception {
		loginAs("13800000011", "小周", "secret1");
	}

	/** The detail as the stores list opens it for its first row. */
	private NearStoreDetailActivity openFirstStore() throws Exception {
		// Opens category 201, waits for rows, clicks the first and starts the detail from the
		// intent the list launched. The detail therefore gets exactly the extras the list passes.
		NearStoresActivity stores = start(NearStoresActivity.class,
				NearStoresActivity.createIntent(app, NearStoresTest.category("201", "家政保洁")));
		ListView list = (ListView) stores.findViewById(R.id.lvStores);
		waitFor(() -> rows(list).getCount() > 0);
		list.performItemClick(null, 0, 0);
		return start(NearStoreDetailActivity.class, shadowOf(stores).getNextStartedActivity());
	}

	@Test
	public void detailShowsBlackboardTakesCommentsMarksReportAndCalls() throws Exception {
		NearStoreDetailActivity d = openFirstStore();
		// The test waits on the store name before reading other head fields, because the head is
		// filled only once the detail has come.
		waitFor(() -> "望京好帮手家政".equals(text(head(d), R.id.tvName)));
		View head = head(d);
		assertEquals("家政保洁", text(d.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("010-64711000", text(head, R.id.tvPhone2));
		assertEquals("D2101", text(head, R.id.tvMa));
		assertEquals("端午节期间保洁服务九折，欢迎预约！", text(head, R.id.tvBlackDesc));
		// For this user the edit button and the blackboard update control are both hidden.
		assertEquals(View.GONE, d.findViewById(R.id.editBtn).getVisibility());
		assertEquals(View.GONE, head.findViewById(R.id.updateBlack).getVisibility());

		// 黑板报图片: 点开大图浏览
		GridView images = (GridView) head.findViewById(R.id.gvImage);
		assertEquals(2, images.getAdapter().getCount());
		images.getAdapter().getView(1, null, images).findViewById(R.id.image).performClick();
		Intent big = shadowOf(d).getNextStartedActivity();
		assertEquals(ImagesActivity.class.getName(), big.getComponent().getClassName());
		// The clicked image's URL is the backend base URL plus the stored path. The viewer also
		// receives both image URLs as a list.
		assertEquals(backend.baseUrl() + "/img/near/black_2512.jpg", big.getStringExtra("url"));
		assertEquals(2, big.getStringArrayListExtra("urls").size());

		// 地址: 打开地图
		head.findViewById(R.id.btnAddr).performClick();
		assertEquals(MarketMapActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		// 评论: 打开评论页
		head.findViewById(R.id.tvComt).performClick();
		Intent write = shadowOf(d).getNextStartedActivity();
		assertEquals(ProComtActivity.class.getName(), write.getComponent().getClassName());
		// The comment screen learns which kind of object it comments on from the type extra.
		assertEquals("FA5", write.getStringExtra("type"));

		// 好评与举报
		head.findViewById(R.id.tvZan).performClick();
		waitFor(() -> app.getString(R.string.shop_comt_zan_success).equals(toastText()));
		head.findViewById(R.id.tvReport).performClick();
		clickDialogOk(app.getString(R.string.near_store_detail_alarm_tip));
		waitFor(() -> app.getString(R.string.shop_comt_alarm_success).equals(toastText()));
		// The confirmed report reaches the backend's alarms store with the store id.
		assertTrue(backend.held("alarms").contains("2101"));

		// 拨打: 拨号, 计数, 页面带 RESULT_OK 关闭
		head.findViewById(R.id.btnPhone2).performClick();
		clickDialogOk(app.getString(R.string.call_phone_tip));
		assertEquals("tel:010-64711000", shadowOf(d).getNextStartedActivity().getDataString());
		// After dialing, the screen finishes by itself with RESULT_OK, and the server then reports
		// a call_count of 13 for store 2101.
		waitFor(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("13", ask("/near/getNearServiceDetail", "service_id=2101").getJSONObject("data").getString("call_count"));
	}

	@Test
	public void markedTwiceIsRefusedNoBlackboardIsHiddenAndAMissingStoreShowsNothing() throws Exception {
		NearStoreDataListBean bean = new NearStoreDataListBean();
		bean.setService_id("2102");
		// A bean with only the service id set is enough to open the detail, which fetches the rest
		// by id.
		NearStoreDetailActivity d = start(NearStoreDetailActivity.class, NearStoreDetailActivity.createIntent(app, bean));
		waitFor(() -> "阿姨到家保洁".equals(text(head(d), R.id.tvName)));
		// Store 2102 has no blackboard, so that block and the btnMa control are both gone.
		assertEquals(View.GONE, head(d).findViewById(R.id.black_view).getVisibility());
		assertEquals(View.GONE, head(d).findViewById(R.id.btnMa).getVisibility());
		head(d).findViewById(R.id.tvZan).performClick();
		waitFor(() -> app.getString(R.string.shop_comt_zan_success).equals(toastText()));
		head(d).findViewById(R.id.tvZan).performClick();
		// A second good mark on the same store is refused with the fail toast.
		waitFor(() -> app.getString(R.string.shop_comt_zan_fail).equals(toastText()));

		bean.setService_id("9999");
		NearStoreDetailActivity missing = start(NearStoreDetailActivity.class, NearStoreDetailActivity.createIntent(app, bean));
		settle();
		ListView list = (ListView) missing.findViewById(R.id.lvStoreDetail);
		// For the unknown id 9999 the head gets no children, and the list adapter holds a single
		// entry.
		assertEquals(0, ((android.view.ViewGroup) head(list)).getChildCount());
		assertEquals(1, list.getAdapter().getCount());
	}
}

/*
 * Drives the stores list of one category against the test backend, in the community NearTest sets
 * up, with category beans built by category(). The first test covers the first page of ten,
 * loading the last page by scrolling, the confirmed call with its count and log, and opening a
 * store's detail. The second covers filtering: only stores in the chosen community's region and
 * within range are listed. Changing the community through the popup menu reloads the list, and an
 * empty result shows the no-data view. NearStoreDetailTest and StoreOwnerTest reuse category().
 */
package com.solmelix.baizhehui.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CommunitySelectRegionActivity;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.activity.NearStoreDetailActivity;
import com.solmelix.baizhehui.activity.NearStoresActivity;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;

/** Stores of a category: paged, nearest region only; calling a store counts the call and logs it. */
public class NearStoresTest extends NearTest {

	/**
	 * Builds the bean the stores screen takes, with only the category id and name set. It is
	 * package-private so the other near tests can reuse it.
	 */
	static NearByDataBean category(String id, String name) {
		NearByDataBean catg = new NearByDataBean();
		catg.setCatg_id(id);
		catg.setCatg_name(name);
		return catg;
	}

	@Test
	public void storesOfCategoryPageAndCallIsCountedAndLogged() throws Exception {
		NearStoresActivity a = start(NearStoresActivity.class, NearStoresActivity.createIntent(app, category("201", "家政保洁")));
		ListView list = (ListView) a.findViewById(R.id.lvStores);
		// Category 201 has more stores than fit one page, and the first page shows ten.
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("家政保洁", text(a.getWindow().getDecorView(), R.id.tvTitle));
		View row = row(list, 0);
		assertEquals("望京好帮手家政", text(row, R.id.tvName));
		// The row texts are formatted by the screen: the distance gets a metre suffix and the
		// phone gets a label.
		assertEquals("0米", text(row, R.id.tvDist));
		assertEquals("电话：010-64711000", text(row, R.id.tvPhone));

		// 滑到底: 第二页(最后一页)接在后面, 页脚去掉
		assertTrue(footShown(list));
		// With the footer shown, scrolling to the end loads page two. That page adds one row and
		// is the last one, so the footer is taken away.
		scrollToEnd(list);
		waitFor(() -> rows(list).getCount() == 11);
		assertEquals("开荒保洁队", ((NearStoreDataListBean) rows(list).getItem(10)).getService_name());
		assertFalse(footShown(list));

		// 拨打: 确认后拨号, 次数加一, 记下拨打记录
		row.findViewById(R.id.btnCall).performClick();
		clickDialogOk(app.getString(R.string.call_phone_tip));
		Intent dial = shadowOf(a).getNextStartedActivity();
		// Either a call or a dial action is accepted, as long as it carries the store's tel URI.
		assertTrue(Intent.ACTION_CALL.equals(dial.getAction()) || Intent.ACTION_DIAL.equals(dial.getAction()));
		assertEquals("tel:010-64711000", dial.getDataString());
		// The row's call count is updated in place to 13. A call log with the store id, obj_type
		// FB5 and the phone reaches the backend's call_logs.
		waitFor(() -> "13".equals(((NearStoreDataListBean) rows(list).getItem(0)).getCall_count()));
		waitFor(() -> backend.held("call_logs").contains("2101"));
		JSONObject log = JSON.parseArray(backend.held("call_logs")).getJSONObject(0);
		assertEquals("FB5", log.getString("obj_type"));
		assertEquals("010-64711000", log.getString("phone"));

		// 点一行打开商家详情
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NearStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the whole row bean under the storeBean extra.
		assertEquals("2101", ((NearStoreDataListBean) detail.getSerializableExtra("storeBean")).getService_id());
	}

	@Test
	public void otherRegionsAndFarStoresAreLeftOutTillTheMenuChangesCommunityAndAnEmptyCategoryShowsNoData() throws Exception {
		NearStoresActivity a = start(NearStoresActivity.class, NearStoresActivity.createIntent(app, category("202", "维修服务")));
		ListView list = (ListView) a.findViewById(R.id.lvStores);
		// In the starting region, category 202 has a single store in range. One page means the
		// footer is not shown.
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("望京家电维修", ((NearStoreDataListBean) rows(list).getItem(0)).getService_name());
		assertFalse(footShown(list));

		// 菜单换小区(中关村, 海淀区): 回来后列表换成那里的商家
		click(a, R.id.category);
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.tvVillage).performClick();
		Intent village = shadowOf(a).getNextStartedActivity();
		assertEquals(CommunitySelectRegionActivity.class.getName(), village.getComponent().getClassName());
		// The test writes the new community's region and coordinates itself, then hands the screen
		// RESULT_OK as if the selector had returned. The list then shows that region's one store.
		SpUtil.setInfo(app, "circle_community_region_id", "110108000");
		SpUtil.setInfo(app, "circle_community_lat", "39.9840");
		SpUtil.setInfo(app, "circle_community_lng", "116.3160");
		shadowOf(a).receiveResult(village, Activity.RESULT_OK, null);
		waitFor(() -> "中关村电脑维修".equals(((NearStoreDataListBean) rows(list).getItem(0)).getService_name()));
		assertEquals(1, rows(list).getCount());
		click(a, R.id.category);
		// The same popup menu also leads to the messages screen.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvMessage).performClick();
		assertEquals(MessagesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// 海淀区没有家政保洁的商家
		NearStoresActivity empty = start(NearStoresActivity.class, NearStoresActivity.createIntent(app, category("201", "家政保洁")));
		// Category 201 has no store in the new region, so the no-data view shows and the list is
		// hidden.
		waitFor(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.lvStores).getVisibility());

		// 距离以外的定位店铺不列出
		SpUtil.setInfo(app, "circle_community_lat", "40.2000");
		// Moving the community latitude to 40.2 while keeping region 110108000 puts that region's
		// repair store out of range, so nothing is listed.
		NearStoresActivity far = start(NearStoresActivity.class, NearStoresActivity.createIntent(app, category("202", "维修服务")));
		waitFor(() -> far.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}
}

/*
 * Drives the owner's side of the near stores: opening a store, editing it, and adding and editing
 * its blackboard, with the test backend showing what was stored. ownStore logs the owner in and
 * opens the store by calling the backend endpoints directly. It requests an SMS code first and
 * writes the new service id to the service_id setting. myStore then opens that store's detail and
 * waits for its head. The forms need a category, a picture, texts and a valid SMS code, which
 * typeCode fetches and types. The last test checks missing fields, wrong codes and a refused
 * second store.
 */
package com.solmelix.baizhehui.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.BlackAddActivity;
import com.solmelix.baizhehui.activity.BlackEditActivity;
import com.solmelix.baizhehui.activity.EditStoreActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.NearStoreDetailActivity;
import com.solmelix.baizhehui.activity.NearStoresActivity;
import com.solmelix.baizhehui.activity.OpenStoreActivity;
import com.solmelix.baizhehui.activity.OpenStoreSelCatgActivity;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataAttrBean;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Store owners: open a store, edit it, and add and edit its blackboard with pictures. */
public class StoreOwnerTest extends NearTest {
	/**
	 * One phone number serves throughout as the login, the store's mobile and the target of every
	 * SMS code.
	 */
	private static final String PHONE = "13800000021";

	/** A logged-in user of 朝阳区 who has opened a store (through the calls the open-store screen makes). */
	private String ownStore() throws Exception {
		// Returns the new service id. The user id returned by loginAs is passed on as the store's
		// owner.
		return openStoreFor(loginAs(PHONE, "王师傅", "secret1"));
	}

	private String openStoreFor(String userId) throws Exception {
		// A code is requested for the phone first, and the code the backend holds for it is then
		// sent as identifyCode with the save.
		ask("/user/getIdentify", "phoneNumber=" + PHONE);
		String id = ask("/myservice/saveMyService", "c_user_id=" + userId, "ms.service_name=王师傅家电维修",
				"ms.catg_id=202", "ms.address=朝阳区望京西路8号", "ms.phone=010-64700001", "ms.detail=上门修空调",
				"ms.region_id=110105000", "ms.latitude=40.0021", "ms.longtitude=116.4711", "ms.small_image=/img/near/s9.jpg",
				"ms.mobile=" + PHONE, "phoneNumber=" + PHONE, "identifyCode=" + backend.identifyCode(PHONE)).getString("data");
		// The returned id is written to the service_id setting as well as returned to the caller.
		SpUtil.setInfo(app, "service_id", id);
		return id;
	}

	private NearStoreDetailActivity myStore(String id) throws Exception {
		NearStoreDataListBean bean = new NearStoreDataListBean();
		bean.setService_id(id);
		NearStoreDetailActivity d = start(NearStoreDetailActivity.class, NearStoreDetailActivity.createIntent(app, bean));
		// Returns only once the head view has children, so callers can read and click it straight
		// away.
		waitFor(() -> ((android.view.ViewGroup) head(d)).getChildCount() > 0);
		return d;
	}

	/** Gets an SMS code on the screen and types it. */
	private void typeCode(Activity screen) throws Exception {
		// The code button must show its success toast before the code is read from the backend and
		// typed.
		click(screen, R.id.identyBtn);
		waitFor(() -> app.getString(R.string.regist_get_identify_success).equals(toastText()));
		type(screen, R.id.editIdenty, backend.identifyCode(PHONE));
	}

	/** Chooses the category, picks the picture and types the details of 王师傅家电维修. */
	private void fillStore(OpenStoreActivity o) throws Exception {
		// The category is chosen on its own screen. Entry 1 of the four is clicked, which finishes
		// that screen. Its result intent is then handed back to the form with RESULT_OK, and the
		// form shows the category name.
		click(o, R.id.selCateBtn);
		Intent choose = shadowOf(o).getNextStartedActivity();
		OpenStoreSelCatgActivity catgs = start(OpenStoreSelCatgActivity.class, choose);
		ListView list = (ListView) catgs.findViewById(R.id.lvCatgs);
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(catgs.isFinishing());
		shadowOf(o).receiveResult(choose, Activity.RESULT_OK, shadowOf(catgs).getResultIntent());
		assertEquals("维修服务", ((TextView) o.findViewById(R.id.tvCate)).getText().toString());

		// The picture comes back from the gallery as a file URI, which makes the icon preview
		// visible.
		Intent gallery = openGallery(o, o.findViewById(R.id.addIcon));
		shadowOf(o).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("store.jpg"))));
		assertEquals(View.VISIBLE, o.findViewById(R.id.icon_view).getVisibility());
		type(o, R.id.editName, "王师傅家电维修");
		type(o, R.id.editAddr, "朝阳区望京西路8号");
		type(o, R.id.editPhone, "010-64700001");
		type(o, R.id.editDescribe, "空调、冰箱上门维修");
	}

	@Test
	public void storeOpenedFromMyCentreBecomesMyServiceAndShowsInItsCategory() throws Exception {
		// This test opens the store through the UI, starting from the fourth tab of the main
		// screen.
		loginAs(PHONE, "王师傅", "secret1");
		SpUtil.setInfo(app, "region_id", "110105000");
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		View my = showTab(main, 3).getView();
		my.findViewById(R.id.btnStore).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		OpenStoreActivity o = start(OpenStoreActivity.class, open);
		// The account's phone is prefilled and cannot be edited.
		assertEquals(PHONE, ((TextView) o.findViewById(R.id.editPhone2)).getText().toString());
		assertFalse(o.findViewById(R.id.editPhone2).isEnabled());

		fillStore(o);
		typeCode(o);
		click(o, R.id.saveBtn);
		waitFor(o::isFinishing);
		assertEquals(app.getString(R.string.my_open_store_success), toastText());
		assertEquals(Activity.RESULT_OK, shadowOf(o).getResultCode());

		// 我的中心刷新: 我的店铺
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		// Once the result returns to the main screen, the my-centre tab shows the store name and
		// the account counts as a store owner.
		waitFor(() -> "王师傅家电维修".equals(text(my, R.id.tvStore)));
		assertTrue(AccountUtil.isOpenStore(app));

		// 它在类别的商家里(最新的在前), 带上传的图片
		NearStoresActivity stores = start(NearStoresActivity.class,
				NearStoresActivity.createIntent(app, NearStoresTest.category("202", "维修服务")));
		ListView lv = (ListView) stores.findViewById(R.id.lvStores);
		// Category 202 now has two stores, the new one first. Its small image points to an upload
		// on the backend.
		waitFor(() -> rows(lv).getCount() == 2);
		NearStoreDataListBean mine = (NearStoreDataListBean) rows(lv).getItem(0);
		assertEquals("王师傅家电维修", mine.getService_name());
		assertTrue(mine.getSmall_image().startsWith(backend.baseUrl() + "/upload/"));
	}

	@Test
	public void ownerEditsStore() throws Exception {
		String id = ownStore();
		// before the store's detail has come, the edit button opens nothing
		backend.hold("/near/getNearServiceDetail");
		NearStoreDataListBean bean = new NearStoreDataListBean();
		bean.setService_id(id);
		// The activity is built and set up by Robolectric directly, and the edit button is clicked
		// while the detail request is still held.
		NearStoreDetailActivity early = Robolectric.buildActivity(NearStoreDetailActivity.class,
				NearStoreDetailActivity.createIntent(app, bean)).setup().get();
		click(early, R.id.editBtn);
		assertNull(shadowOf(early).getNextStartedActivity());
		// The request is released before myStore reopens the same store, because that wait needs
		// the detail to arrive.
		backend.release("/near/getNearServiceDetail");

		NearStoreDetailActivity d = myStore(id);
		assertEquals(View.VISIBLE, d.findViewById(R.id.editBtn).getVisibility());
		click(d, R.id.editBtn);
		Intent edit = shadowOf(d).getNextStartedActivity();
		EditStoreActivity e = start(EditStoreActivity.class, edit);
		// The edit form comes prefilled from the store, category name included.
		assertEquals("王师傅家电维修", ((TextView) e.findViewById(R.id.editName)).getText().toString());
		assertEquals("维修服务", ((TextView) e.findViewById(R.id.tvCate)).getText().toString());
		type(e, R.id.editName, "王师傅家电维修(望京店)");
		type(e, R.id.editDescribe, "空调、冰箱、洗衣机上门维修");
		// Saving edits also needs a fresh SMS code.
		typeCode(e);
		click(e, R.id.saveBtn);
		waitFor(e::isFinishing);
		assertEquals(app.getString(R.string.edit_store_success), toastText());

		shadowOf(d).receiveResult(edit, Activity.RESULT_OK, null);
		waitFor(() -> "王师傅家电维修(望京店)".equals(text(head(d), R.id.tvName)));
		assertEquals("空调、冰箱、洗衣机上门维修", text(head(d), R.id.tvMiaoshu));
		// After the detail reloads, the head and the service_name setting both carry the new name.
		assertEquals("王师傅家电维修(望京店)", SpUtil.getInfo(app, "service_name"));
	}

	@Test
	public void ownerAddsBlackboardWithPicturesThenEditsItAndDeletesOne() throws Exception {
		NearStoreDetailActivity d = myStore(ownStore());
		View head = head(d);
		// A newly opened store starts without a blackboard.
		assertEquals(View.VISIBLE, head.findViewById(R.id.tvNoBlack).getVisibility());

		// 发布黑板报, 两张图片
		head.findViewById(R.id.addBlack).performClick();
		Intent add = shadowOf(d).getNextStartedActivity();
		BlackAddActivity a = start(BlackAddActivity.class, add);
		type(a, R.id.edit_input, "国庆期间空调清洗八折");
		pickPhotos(a, (GridView) a.findViewById(R.id.gvImage), photo(picture("b1.jpg")), photo(picture("b2.jpg")));
		click(a, R.id.uploadBtn);
		waitFor(a::isFinishing);
		shadowOf(d).receiveResult(add, Activity.RESULT_OK, null);
		// After the add screen returns RESULT_OK, the head shows the update control, the text and
		// both pictures.
		waitFor(() -> head.findViewById(R.id.updateBlack).getVisibility() == View.VISIBLE);
		assertEquals("国庆期间空调清洗八折", text(head, R.id.tvBlackDesc));
		assertEquals(2, ((GridView) head.findViewById(R.id.gvImage)).getAdapter().getCount());

		// 编辑: 删掉第一张, 再加一张, 改文字
		head.findViewById(R.id.updateBlack).performClick();
		Intent update = shadowOf(d).getNextStartedActivity();
		BlackEditActivity e = start(BlackEditActivity.class, update);
		assertEquals("国庆期间空调清洗八折", ((TextView) e.findViewById(R.id.edit_input)).getText().toString());
		GridView grid = (GridView) e.findViewById(R.id.gvImage);
		// The edit grid holds three entries for the two saved pictures. Entry 1 is kept aside to
		// be picked again.
		assertEquals(3, grid.getAdapter().getCount());
		Photo kept = (Photo) grid.getAdapter().getItem(1);
		// Deleting entry 0 leaves two. Picking the kept picture and b3.jpg then makes the saved
		// pair the kept one followed by b3.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.deleteBtn).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		pickPhotos(e, grid, kept, photo(picture("b3.jpg")));
		type(e, R.id.edit_input, "国庆期间空调清洗七折");
		click(e, R.id.uploadBtn);
		waitFor(e::isFinishing);
		shadowOf(d).receiveResult(update, Activity.RESULT_OK, null);
		waitFor(() -> "国庆期间空调清洗七折".equals(text(head, R.id.tvBlackDesc)));
		GridView shown = (GridView) head.findViewById(R.id.gvImage);
		assertEquals(2, shown.getAdapter().getCount());
		// The kept picture is stored under its existing path, and the new one under a path ending
		// in b3.jpg.
		assertEquals(kept.imgPath, ((NearStoreDetailDataAttrBean) shown.getAdapter().getItem(0)).getContent());
		assertTrue(((NearStoreDetailDataAttrBean) shown.getAdapter().getItem(1)).getContent().endsWith("b3.jpg"));
	}

	@Test
	public void formsAskForWhatIsMissingAndTheServerRefusesWrongCodesAndASecondStore() throws Exception {
		String userId = loginAs(PHONE, "王师傅", "secret1");
		// 开店: 先要图片; 验证码错, 或别处已开过店, 开店失败
		OpenStoreActivity o = start(OpenStoreActivity.class, OpenStoreActivity.createIntent(app));
		// Saving an empty form asks for the store picture first.
		click(o, R.id.saveBtn);
		assertTrue(dialogShown(app.getString(R.string.my_open_store_upload_tip)));
		fillStore(o);
		// With a wrong code the server refuses to open the store, and no service with this name is
		// stored.
		type(o, R.id.editIdenty, "000000");
		click(o, R.id.saveBtn);
		waitFor(() -> app.getString(R.string.my_open_store_fail).equals(toastText()));
		assertFalse(backend.held("services").contains("王师傅家电维修"));
		// The store is then opened for the same user by direct calls. The form's next save has a
		// valid code but is still refused, and the form stays open.
		String id = openStoreFor(userId);
		typeCode(o);
		click(o, R.id.saveBtn);
		waitFor(() -> app.getString(R.string.my_open_store_fail).equals(toastText()));
		assertFalse(o.isFinishing());
		String held = backend.held("services");
		// Equal first and last indexes mean the name occurs exactly once among the stored
		// services.
		assertEquals(held.indexOf("王师傅家电维修"), held.lastIndexOf("王师傅家电维修"));

		// 编辑店铺: 描述不能空, 删了图片要重新选, 验证码错则失败
		NearStoreDetailActivity d = myStore(id);
		click(d, R.id.editBtn);
		EditStoreActivity e = start(EditStoreActivity.class, shadowOf(d).getNextStartedActivity());
		// An empty description gets a hint dialog.
		type(e, R.id.editDescribe, "");
		click(e, R.id.saveBtn);
		assertTrue(dialogShown(app.getString(R.string.my_open_describe_hint)));
		type(e, R.id.editDescribe, "上门修空调");
		type(e, R.id.editIdenty, "000000");
		// A wrong code on the edit screen brings the fail toast.
		click(e, R.id.saveBtn);
		waitFor(() -> app.getString(R.string.edit_store_fail).equals(toastText()));
		// With the picture deleted, the next save asks for one again and the form stays open.
		click(e, R.id.delBtn);
		click(e, R.id.saveBtn);
		assertTrue(dialogShown(app.getString(R.string.my_open_store_upload_tip)));
		assertFalse(e.isFinishing());

		// 黑板报: 内容不能空
		head(d).findViewById(R.id.addBlack).performClick();
		BlackAddActivity a = start(BlackAddActivity.class, shadowOf(d).getNextStartedActivity());
		// An empty blackboard gets a hint dialog, and nothing for this store reaches the backend's
		// blacks.
		click(a, R.id.uploadBtn);
		assertTrue(dialogShown(app.getString(R.string.circle_add_speech_edit_hint)));
		assertFalse(backend.held("blacks").contains(id));
	}
}

/*
 * Drives the circle tab, the circle and community pickers and the forum post screens against the
 * test backend. Screens started for a result are opened from the intent the caller started, and
 * their result is handed back with receiveResult because Robolectric does not route results
 * itself. forum builds the bean a posts screen is opened with. pickCommunity and position find
 * rows by name. section and cell redraw a grid inside the tab's section list. write opens the
 * add-post screen from a button, fills it, sends it and returns RESULT_OK to the posts screen so
 * that it reloads.
 */
package com.solmelix.baizhehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CircleForumDataBean;
import com.solmelix.baizhehui.bean.CityDataBean;
import com.solmelix.baizhehui.bean.CityDataSubBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.bean.FailSpeechBean;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.bean.ShopComtDataListBean;
import com.solmelix.baizhehui.bean.SpeechFollowDataListBean;
import com.solmelix.baizhehui.db.FailSpeechDao;
import com.solmelix.baizhehui.fragment.CircleFragment;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.refresh.PullToRefreshListView;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The circle tab's jobs: forums and categories of the chosen community, circles, posts, follow-ups, communities. */
public class CircleJobsTest extends BackendTest {

	/**
	 * Builds the bean a posts screen is opened with. The circle name is fixed, and the right value
	 * is passed in: the tests use "FL1" for open forums and "FL2" for the read-only notice forum,
	 * whose add button is hidden.
	 */
	private static CircleForumDataBean forum(String instId, String name, String right) {
		CircleForumDataBean forum = new CircleForumDataBean();
		forum.setInst_id(instId);
		forum.setForum_name(name);
		forum.setCircle_name("望京商圈");
		forum.setForum_right(right);
		return forum;
	}

	/** The community list row of that name, clicked as the user would (the list has a header). */
	private void pickCommunity(Activity screen, int listId, String name) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// The wait for more than two rows lets the backend answer arrive before the search.
		waitFor(() -> list.getAdapter().getCount() > 2);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only CommunityDataListBean items are compared, so header or other rows are skipped.
			// The match is clicked with its position as both position and id, and the screen must
			// then finish.
			if (item instanceof CommunityDataListBean
					&& name.equals(((CommunityDataListBean) item).getCommunity_name())) {
				list.performItemClick(null, i, i);
				waitFor(screen::isFinishing);
				return;
			}
		}
		// Fails the test instead of returning quietly when no row carries that name, for example
		// after a search that dropped it.
		throw new AssertionError("no community " + name);
	}

	/** The list position of the region (a city or district row) of that name. */
	private static int position(ListView list, String region) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only city and district rows have region names. Any other row yields null, which
			// region.equals never matches.
			String name = item instanceof CityDataBean ? ((CityDataBean) item).getRegion_name()
					: item instanceof CityDataSubBean ? ((CityDataSubBean) item).getRegion_name() : null;
			if (region.equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no region " + region);
	}

	/** The grid of the tab's section of that name ("周边", "论坛"), null while it isn't there. */
	private GridView section(ListView sections, String name) {
		// The section adapter's items are compared with the section name as strings.
		ListAdapter adapter = rows(sections);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i))) {
				// getView with a null convertView builds a fresh row from the adapter's current
				// data, so the grid returned reflects the latest answer rather than the row on
				// screen.
				return (GridView) adapter.getView(i, null, sections).findViewById(R.id.gvCatg);
			}
		}
		return null;
	}

	private View cell(ListView sections, String name, int index) {
		// The section must already be there; callers wait for it first, because section returns
		// null while it is missing.
		GridView grid = section(sections, name);
		return grid.getAdapter().getView(index, null, grid);
	}

	/** Writes a post or a reply on the screen that the button opens (with the pictures picked), sends it and hands the result back. */
	private void write(CircleSpeechActivity posts, View button, String content, Photo... photos) throws Exception {
		assertTrue(button.performClick());
		// The button must start the write screen for a result; its intent is kept so the same
		// request can be answered below.
		ShadowActivity.IntentForResult asked = shadowOf(posts).getNextStartedActivityForResult();
		AddCircleSpeechActivity write = start(AddCircleSpeechActivity.class, asked.intent);
		if (photos.length > 0) {
			GridView grid = (GridView) write.findViewById(R.id.gvImage);
			pickPhotos(write, grid, photos);
			// The grid holds one more cell than the photos picked, e.g. two photos give three
			// cells.
			assertEquals(photos.length + 1, grid.getAdapter().getCount());
		}
		type(write, R.id.edit_input, content);
		click(write, R.id.uploadBtn);
		waitFor(write::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		// Hands RESULT_OK back to the posts screen by hand so that it reacts as it would after a
		// real return.
		shadowOf(posts).receiveResult(asked.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void circleTabAsksForCommunityThenShowsForumsCategoriesAndAds() throws Exception {
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		CircleFragment tab = showTab(main, 2);
		String ask = app.getString(R.string.nearby_no_select_dialog_msg);
		// With no community stored, the tab first asks the user to choose one; confirming starts
		// the region picker for a result.
		waitFor(() -> dialogShown(ask));
		clickDialogOk(ask);

		// 没有定位：按城市选小区，选中的小区回到圈子页
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CommunitySelectRegionActivity.class.getName(), pick.intent.getComponent().getClassName());
		CommunitySelectRegionActivity region = start(CommunitySelectRegionActivity.class, pick.intent);
		pickCommunity(region, R.id.lvCommunity, "望京花园");
		// Choosing a community here stores the same id, 401, as both the circle community and the
		// spell community.
		assertEquals("401", AccountUtil.getCircleCommunityId(app));
		assertEquals("401", AccountUtil.getSpellCommunityId(app));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(region).getResultIntent());

		ListView sections = ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Two rows appear only once both section answers have arrived.
		waitFor(() -> rows(sections).getCount() == 2);
		assertEquals("望京花园", text(tab.getView(), R.id.tvTitle));
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.adFlowView).getVisibility());

		// 论坛打开帖子列表，周边的分类打开服务点列表
		assertEquals(3, section(sections, "论坛").getAdapter().getCount());
		View forum = cell(sections, "论坛", 0);
		assertEquals("邻里闲聊", text(forum, R.id.text1));
		forum.findViewById(R.id.itemBtn).performClick();
		Intent posts = shadowOf(main).getNextStartedActivity();
		assertEquals(CircleSpeechActivity.class.getName(), posts.getComponent().getClassName());
		assertEquals("501", ((CircleForumDataBean) posts.getSerializableExtra("CircleForumDataBean")).getInst_id());
		View category = cell(sections, "周边", 0);
		category.findViewById(R.id.itemBtn).performClick();
		Intent stores = shadowOf(main).getNextStartedActivity();
		assertEquals(NearStoresActivity.class.getName(), stores.getComponent().getClassName());
		assertEquals(text(category, R.id.text1),
				((NearByDataBean) stores.getSerializableExtra("NearByDataBean")).getCatg_name());

		// 菜单里换圈子：换到上地西里，论坛换成上地商圈的
		tab.getView().findViewById(R.id.category).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tvChangeCircle).performClick();
		pick = shadowOf(main).getNextStartedActivityForResult();
		region = start(CommunitySelectRegionActivity.class, pick.intent);
		pickCommunity(region, R.id.lvCommunity, "上地西里");
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(region).getResultIntent());
		assertEquals("上地西里", text(tab.getView(), R.id.tvTitle));
		waitFor(() -> section(sections, "论坛") != null && section(sections, "论坛").getAdapter().getCount() == 1);
		cell(sections, "论坛", 0).findViewById(R.id.itemBtn).performClick();
		assertEquals("504", ((CircleForumDataBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("CircleForumDataBean")).getInst_id());
	}

	@Test
	public void circleChoiceIsSentAndStored() throws Exception {
		String user = loginAs("13700000001", "圈子用户", "secret1");
		CircleSelectActivity select = start(CircleSelectActivity.class, CircleSelectActivity.createIntent(app));
		ListView circles = (ListView) select.findViewById(R.id.lvCircles);
		// Two circles are listed, and clicking position 1 picks the second. Its id, 307, is stored
		// locally and sent to the backend, where the user's info reports it.
		waitFor(() -> circles.getAdapter().getCount() == 2);
		circles.performItemClick(null, 1, 1);
		waitFor(select::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("307", AccountUtil.getCircleId(app));
		assertEquals("回龙观商圈", AccountUtil.getCircleName(app));
		assertEquals("307", ask("/mycenter/getMyInfo", "c_user_id=" + user).getJSONObject("data").getString("circle_id"));
	}

	@Test
	public void circleCityChoiceOpensTheDistrictsCirclesAndStoresOne() throws Exception {
		CircleCitySelectActivity cities = start(CircleCitySelectActivity.class, CircleCitySelectActivity.createIntent(app));
		ListView districts = (ListView) cities.findViewById(R.id.lvCitys);
		waitFor(() -> districts.getAdapter().getCount() > 0);
		View first = districts.getAdapter().getView(0, null, districts);
		// The first row is the city header; clicking a district's text opens a popup listing that
		// district's circles instead of a new screen.
		assertEquals("北京市", text(first, R.id.tvTitle));
		View district = districts.getAdapter().getView(position(districts, "朝阳区"), null, districts);
		district.findViewById(R.id.tvText).performClick();

		ListView popup = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvCircles);
		waitFor(() -> popup.getAdapter().getCount() == 1);
		popup.performItemClick(null, 0, 0);
		waitFor(cities::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// The chosen circle is stored straight in preferences and the picker finishes with
		// RESULT_OK.
		assertEquals("301", SpUtil.getInfo(app, "circle_id"));
		assertEquals("望京商圈", SpUtil.getInfo(app, "circle_name"));
	}

	@Test
	public void forumPostsPageMarkReportAndOpenFollowUpsAndImages() throws Exception {
		loginAs("13700000002", "看帖人", "secret1");
		CircleSpeechActivity posts = start(CircleSpeechActivity.class, CircleSpeechActivity.createIntent(app, forum("501", "邻里闲聊", "FL1")));
		ListView list = (ListView) posts.findViewById(R.id.lvSpeech);
		// The first page holds ten posts. Scrolling to the end loads a second page with one more,
		// and a further scroll adds nothing, so 11 is the full list.
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("邻里闲聊", ((TextView) posts.findViewById(R.id.tvTitle)).getText().toString());
		ShopComtDataListBean newest = (ShopComtDataListBean) list.getAdapter().getItem(0);
		assertEquals("物业说下周二停水半天，大家提前接好水。", newest.getContent());
		assertEquals("2", newest.getSunSpeechs().getTotalRow());
		scrollToEnd(list);
		waitFor(() -> rows(list).getCount() == 11);
		scrollToEnd(list);
		assertEquals(11, rows(list).getCount());

		// 点赞：数字加一，再画出来时不能再点
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.tvZan).performClick();
		waitFor(() -> app.getString(R.string.shop_comt_zan_success).equals(toastText()));
		assertEquals("1", newest.getOkCount());
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.tvZan).isClickable());

		// 举报
		row.findViewById(R.id.tvReport).performClick();
		clickDialogOk(app.getString(R.string.shop_comt_alarm_tip));
		waitFor(() -> app.getString(R.string.shop_comt_alarm_success).equals(toastText()));

		// 全部跟帖
		row.findViewById(R.id.tvAllComt).performClick();
		Intent detail = shadowOf(posts).getNextStartedActivity();
		ComtDetailActivity follows = start(ComtDetailActivity.class, detail);
		ListView comts = (ListView) follows.findViewById(R.id.lvComts);
		// The follow-up screen shows two replies, matching the "2" total on the post's bean.
		waitFor(() -> rows(comts).getCount() == 2);
		assertEquals("停水通知贴在电梯里了，我拍了一张。",
				((SpeechFollowDataListBean) comts.getAdapter().getItem(0)).getContent());

		// 帖子的图片打开大图
		GridView images = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.gvImage);
		// The second image of the second post opens the viewer on page 2 of 2.
		images.getAdapter().getView(1, null, images).findViewById(R.id.image).performClick();
		ImagesActivity big = start(ImagesActivity.class, shadowOf(posts).getNextStartedActivity());
		assertEquals("2", ((TextView) big.findViewById(R.id.curpage)).getText().toString());
		assertEquals("2", ((TextView) big.findViewById(R.id.allpage)).getText().toString());
	}

	@Test
	public void addPostWithImagesShowsInTheForum() throws Exception {
		loginAs("13700000003", "发帖人", "secret1");
		CircleSpeechActivity posts = start(CircleSpeechActivity.class, CircleSpeechActivity.createIntent(app, forum("502", "二手闲置", "FL1")));
		ListView list = (ListView) posts.findViewById(R.id.lvSpeech);
		// Forum 502 starts with two posts; after the new one is sent, the list reloads to three,
		// with the new post first.
		waitFor(() -> rows(list).getCount() == 2);
		// 从相册选两张图
		write(posts, posts.findViewById(R.id.addBtn), "出一张书桌，八成新，自提。", photo(picture("a.jpg")), photo(picture("b.jpg")));
		waitFor(() -> rows(list).getCount() == 3);
		ShopComtDataListBean mine = (ShopComtDataListBean) list.getAdapter().getItem(0);
		assertEquals("出一张书桌，八成新，自提。", mine.getContent());
		assertEquals("发帖人", mine.getUsername());
		assertEquals(2, mine.getImages().size());
		// 列表向后台按完整地址要这张图，拿到的就是传上去的那张
		String address = mine.getImages().get(0).getAttr_content();
		// Images come back as full addresses under the backend's upload path.
		assertTrue(address.startsWith(backend.baseUrl() + "/upload/"));
		GridView pictures = (GridView) row(list, 0).findViewById(R.id.gvImage);
		// Drawing an image cell makes ImageLoader fetch the address into its disk cache. The
		// cached bytes equal the picked picture's content, so the upload round-trips.
		pictures.getAdapter().getView(0, null, pictures);
		waitFor(() -> DiskCacheUtils.findInCache(address, ImageLoader.getInstance().getDiskCache()) != null);
		assertEquals("picture a.jpg", new String(java.nio.file.Files.readAllBytes(
				DiskCacheUtils.findInCache(address, ImageLoader.getInstance().getDiskCache()).toPath()), "UTF-8"));

		// 回复这条帖子：跟帖数随之变化
		write(posts, list.getAdapter().getView(0, null, list).findViewById(R.id.tvComt), "还在吗？我想要。");
		waitFor(() -> "1".equals(((ShopComtDataListBean) list.getAdapter().getItem(0)).getSunSpeechs().getTotalRow()));
		assertEquals("还在吗？我想要。", ((ShopComtDataListBean) list.getAdapter().getItem(0)).getSunSpeechs().getList().get(0).getContent());
	}

	@Test
	public void circleTabShowsTheNearbySectionAnsweredAfterTheForums() throws Exception {
		SpUtil.setInfo(app, "circle_community_id", "401");
		// A community is preset without logging in, and the backend holds the nearby request until
		// the forum section is shown. This checks that a late nearby answer still adds its
		// section, with four categories.
		backend.hold(Constant.URL_NEAR_BY);
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		CircleFragment tab = showTab(main, 2);
		ListView sections = ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> section(sections, "论坛") != null);
		backend.release(Constant.URL_NEAR_BY);
		waitFor(() -> rows(sections).getCount() == 2);
		assertEquals(4, section(sections, "周边").getAdapter().getCount());
	}

	@Test
	public void addingAPostOnTheSecondPageListsFromTheFirstAgain() throws Exception {
		loginAs("13700000007", "翻页人", "secret1");
		CircleSpeechActivity posts = start(CircleSpeechActivity.class, CircleSpeechActivity.createIntent(app, forum("501", "邻里闲聊", "FL1")));
		ListView list = (ListView) posts.findViewById(R.id.lvSpeech);
		waitFor(() -> rows(list).getCount() == 10);
		// After the second page has loaded (11 rows), adding a post reloads from the first page:
		// ten rows, with the new post first.
		scrollToEnd(list);
		waitFor(() -> rows(list).getCount() == 11);
		write(posts, posts.findViewById(R.id.addBtn), "楼下快递柜坏了，已报修。");
		settle();
		assertEquals(10, rows(list).getCount());
		assertEquals("楼下快递柜坏了，已报修。", ((ShopComtDataListBean) list.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void postRulesAndFailuresAreKeptForResending() throws Exception {
		String user = loginAs("13700000004", "公告读者", "secret1");
		// 只读版块不显示发帖按钮
		CircleSpeechActivity notices = start(CircleSpeechActivity.class, CircleSpeechActivity.createIntent(app, forum("503", "物业公告", "FL2")));
		// The "FL2" forum keeps its add button invisible.
		assertEquals(View.INVISIBLE, notices.findViewById(R.id.addBtn).getVisibility());

		AddCircleSpeechActivity write = start(AddCircleSpeechActivity.class,
				AddCircleSpeechActivity.createIntent(app, "503", "望京商圈.物业公告", "false", null, null, null, null, null, null));
		// Sending with no text shows the hint dialog at once, without reaching the backend.
		click(write, R.id.uploadBtn);
		assertTrue(dialogShown(app.getString(R.string.circle_add_speech_edit_hint)));

		// 服务器拒收：提示失败，帖子留着以后重发
		type(write, R.id.edit_input, "请问停车费怎么交？");
		click(write, R.id.uploadBtn);
		// The backend rejects this post for forum 503. The screen stays open and shows the
		// failure, and FailSpeechDao keeps exactly one entry for this user with the text and forum
		// id, for sending later.
		waitFor(() -> dialogShown(app.getString(R.string.add_comt_save_comt_fail)));
		assertFalse(write.isFinishing());
		FailSpeechDao dao = new FailSpeechDao(app);
		List<FailSpeechBean> kept = dao.getFailSpeechBeans(user);
		dao.close();
		assertEquals(1, kept.size());
		assertEquals("请问停车费怎么交？", kept.get(0).getContent());
		assertEquals("503", kept.get(0).getInst_id());

		// 没有帖子的版块显示空页
		CircleSpeechActivity empty = start(CircleSpeechActivity.class, CircleSpeechActivity.createIntent(app, forum("505", "邻里闲聊", "FL1")));
		// Forum 505 has no posts, so the empty view is shown.
		waitFor(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}
	@Test
	public void communityByLocationSearchedSentAndStoredAsMine() throws Exception {
		String user = loginAs("13700000005", "望京居民", "secret1");
		CommunitySelectActivity select = start(CommunitySelectActivity.class, CommunitySelectActivity.createIntent(app, "my"));
		ListView list = (ListView) select.findViewById(R.id.lvCommunity);
		// Twelve rows arrive; the row at position 1 is the nearest community, with its distance
		// shown as text.
		waitFor(() -> list.getAdapter().getCount() == 12);
		View nearest = list.getAdapter().getView(1, null, list);
		assertEquals("利泽西园", text(nearest, R.id.tvName));
		assertEquals("744米", text(nearest, R.id.tvDist));

		type(select, R.id.searchInput, "望京");
		click(select, R.id.searchBtn);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Searching narrows the list to four rows. Picking one stores the community, its circle
		// 301 and its region, shows a toast built from the name, and updates the user's community
		// on the backend.
		pickCommunity(select, R.id.lvCommunity, "望京西园");
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("402", AccountUtil.getCommunityId(app));
		assertEquals("望京西园", AccountUtil.getCommunityName(app));
		assertEquals("301", AccountUtil.getCircleId(app));
		assertEquals("110105000", AccountUtil.getRegionId(app));
		assertEquals(String.format(app.getString(R.string.community_select_choice_success), "望京西园"), toastText());
		JSONObject mine = ask("/mycenter/getMyInfo", "c_user_id=" + user).getJSONObject("data").getJSONObject("my_community");
		assertEquals("望京西园", mine.getString("community_name"));
		assertEquals("望京商圈", mine.getString("circle_name"));
	}

	@Test
	public void communityByRegionPagesSwitchesCityAndSearches() throws Exception {
		CommunitySelectRegionActivity select = start(CommunitySelectRegionActivity.class, CommunitySelectRegionActivity.createIntent(app, "spell"));
		ListView list = (ListView) select.findViewById(R.id.lvCommunity);
		// The region list pages from 12 to 14 rows, and a further scroll adds nothing.
		waitFor(() -> list.getAdapter().getCount() == 12);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 14);
		scrollToEnd(list);
		assertEquals(14, list.getAdapter().getCount());

		// 换城市
		click(select, R.id.tvTitle);
		ShadowActivity.IntentForResult city = shadowOf(select).getNextStartedActivityForResult();
		CityActivity cities = start(CityActivity.class, city.intent);
		ListView lvCity = (ListView) cities.findViewById(R.id.lvCity);
		waitFor(() -> lvCity.getAdapter().getCount() > 2);
		lvCity.performItemClick(null, position(lvCity, "上海市"), 0);
		shadowOf(select).receiveResult(city.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("上海市", ((TextView) select.findViewById(R.id.tvTitle)).getText().toString());
		waitFor(() -> list.getAdapter().getCount() == 4);

		type(select, R.id.searchInput, "徐汇");
		click(select, R.id.searchBtn);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// In this "spell" mode the pick stores the community as the spell community, with its
		// region, and also as the circle community.
		pickCommunity(select, R.id.lvCommunity, "徐汇苑");
		assertEquals("414", AccountUtil.getSpellCommunityId(app));
		assertEquals("310104000", AccountUtil.getSpellCommunityRegionId(app));
		assertEquals("414", AccountUtil.getCircleCommunityId(app));
	}

	@Test
	public void communitySecondPageChoosesCityThenCommunityInThePopup() throws Exception {
		String user = loginAs("13700000006", "南湖居民", "secret1");
		CommunitySelect2Activity select = start(CommunitySelect2Activity.class, CommunitySelect2Activity.createIntent(app));
		ListView cities = (ListView) select.findViewById(R.id.lvCity);
		waitFor(() -> cities.getAdapter().getCount() > 2);
		// Clicking a city opens a popup with that city's communities rather than a new screen; it
		// pages from 11 to 13 rows and is searched inside the popup.
		cities.performItemClick(null, position(cities, "北京市"), 0);

		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.lvCommunitys);
		waitFor(() -> list.getAdapter().getCount() == 11);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 13);
		((TextView) popup.findViewById(R.id.searchInput)).setText("南湖");
		popup.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Position 0 of the popup's list is clicked directly as the first result. The picker then
		// stores community 404 with circle 301 and sends it to the backend.
		list.performItemClick(null, 0, 0);
		waitFor(select::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("404", AccountUtil.getCommunityId(app));
		assertEquals("301", AccountUtil.getCircleId(app));
		assertEquals("南湖中园", ask("/mycenter/getMyInfo", "c_user_id=" + user).getJSONObject("data")
				.getJSONObject("my_community").getString("community_name"));
	}

	@Test
	public void communityChoiceNeedsLoginAndEmptySearchShowsNothing() throws Exception {
		CommunitySelectActivity select = start(CommunitySelectActivity.class, CommunitySelectActivity.createIntent(app, "my"));
		ListView list = (ListView) select.findViewById(R.id.lvCommunity);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// With no user logged in, choosing a community fails with a toast, the screen stays open
		// and no community id is stored.
		list.performItemClick(null, 1, 1);
		waitFor(() -> app.getString(R.string.community_select_choice_fail).equals(toastText()));
		assertFalse(select.isFinishing());
		assertEquals("", AccountUtil.getCommunityId(app));

		type(select, R.id.searchInput, "没有这个小区");
		click(select, R.id.searchBtn);
		// A search matching nothing shows the empty view.
		waitFor(() -> select.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}
}

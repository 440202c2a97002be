/*
 * Feeds JSON strings to the login, paged history and city parsers and checks the beans they
 * return. Code "0" fills the typed data, nested lists included. For login, another code keeps the
 * code and the raw data string but no bean. The cases checked for empty, null, non-JSON or wrongly
 * shaped input all give null.
 */
package com.solmelix.baizhehui.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solmelix.baizhehui.bean.CityBean;
import com.solmelix.baizhehui.bean.HistoryBean;
import com.solmelix.baizhehui.bean.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse rules the jobs rest on: code "0" fills the beans, another code keeps the message. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {

	@Test
	public void loginCodeZeroFillsDataOtherCodeKeepsMessage() {
		LoginBean ok = LoginParse.parseLogin(
				"{\"code\":\"0\",\"data\":{\"user_id\":\"7\",\"username\":\"小王\",\"phone_number\":\"13800000000\"}}");
		assertEquals("0", ok.getCode());
		assertEquals("7", ok.getBean().getUser_id());
		assertEquals("小王", ok.getBean().getUsername());

		// With code "1", data is a plain message string. getData keeps it and getBean stays null.
		LoginBean refused = LoginParse.parseLogin("{\"code\":\"1\",\"data\":\"手机号或密码错误\"}");
		assertEquals("1", refused.getCode());
		assertEquals("手机号或密码错误", refused.getData());
		assertNull(refused.getBean());

		assertNull(LoginParse.parseLogin(""));
		assertNull(LoginParse.parseLogin("not json"));
	}

	@Test
	public void pagedListFillsNestedTypedList() {
		HistoryBean bean = HistorysParse.parseHistorys("{\"code\":\"0\",\"data\":{\"pageNumber\":\"2\",\"totalPage\":\"3\","
				+ "\"list\":[{\"historyId\":\"h1\",\"goodName\":\"牛奶\",\"price\":\"5.0\"},{\"historyId\":\"h2\",\"goodName\":\"面包\"}]}}");
		assertEquals("2", bean.getData().getPageNumber());
		assertEquals("3", bean.getData().getTotalPage());
		assertEquals(2, bean.getData().getList().size());
		assertEquals("牛奶", bean.getData().getList().get(0).getGoodName());

		// Unlike the login parser, the history parser returns null outright for a non-zero code.
		assertNull(HistorysParse.parseHistorys("{\"code\":\"1\",\"data\":\"请先登录\"}"));
		assertNull(HistorysParse.parseHistorys(null));
	}

	@Test
	public void citiesCarryTheirSubRegions() {
		// Sub-regions are read from the key sunRegion, spelt as it is, and come back through
		// getSunRegion.
		CityBean bean = CityParse.parseCitys("{\"code\":\"0\",\"data\":[{\"region_id\":\"1\",\"region_name\":\"北京\","
				+ "\"sunRegion\":[{\"region_id\":\"11\",\"region_name\":\"朝阳区\",\"parent_region_id\":\"1\"}]}]}");
		assertEquals("北京", bean.getData().get(0).getRegion_name());
		assertEquals("朝阳区", bean.getData().get(0).getSunRegion().get(0).getRegion_name());
		// data must be an array here. An object under data gives null even with code "0".
		assertNull(CityParse.parseCitys("{\"code\":\"0\",\"data\":{}}"));
	}
}

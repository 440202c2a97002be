/*
 * Runs each DAO against the app's database under Robolectric and checks its write, read, find and
 * delete calls. A second add under an existing key does not add a row: CacheDao and FailSpeechDao
 * keep the newer content, GetuiMsgDao keeps one row per message id, and SearchHistoryDao keeps one
 * row per search word. Each test closes its DAOs when it is done.
 */
package com.solmelix.baizhehui.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solmelix.baizhehui.bean.FailSpeechBean;
import com.solmelix.baizhehui.bean.GetuiMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Each DAO writes, reads back, finds and deletes through SqlHelper's tables; one row per key. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	/**
	 * The Robolectric application context, shared by every DAO built in these tests.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cacheKeepsOneRowPerKey() {
		CacheDao dao = new CacheDao(context);
		// Two writes to CACHE_SHOP and one to CACHE_AD leave two rows, and CACHE_SHOP holds the
		// second write's content.
		dao.addInfo(CacheKey.CACHE_SHOP, "{\"v\":1}");
		dao.addInfo(CacheKey.CACHE_SHOP, "{\"v\":2}");
		dao.addInfo(CacheKey.CACHE_AD, "ad");
		assertEquals(2, dao.getCacheBeans().size());
		assertEquals("{\"v\":2}", dao.queryInfoByKey(CacheKey.CACHE_SHOP).getContent());
		// Each cache row also records when it was added.
		assertFalse(dao.queryAddTimeByKey(CacheKey.CACHE_SHOP).isEmpty());
		dao.deleteInfo(CacheKey.CACHE_SHOP);
		assertFalse(dao.hasInfo(CacheKey.CACHE_SHOP));
		// After a delete, a lookup by key gives null, not an empty bean.
		assertNull(dao.queryInfoByKey(CacheKey.CACHE_SHOP));
		dao.deleteAll();
		assertTrue(dao.getCacheBeans().isEmpty());
		dao.close();
	}

	@Test
	public void failSpeechesAreKeptPerUser() {
		FailSpeechDao dao = new FailSpeechDao(context);
		dao.addInfo("a1", "第一条", "/p/1.jpg", "f1", "论坛", "u1");
		// The second write for a1 replaces the first one, empty picture path included. a2 belongs
		// to user u2, so u1's list holds one entry.
		dao.addInfo("a1", "改过的", "", "f1", "论坛", "u1");
		dao.addInfo("a2", "别人的", "", "f1", "论坛", "u2");
		List<FailSpeechBean> mine = dao.getFailSpeechBeans("u1");
		assertEquals(1, mine.size());
		assertEquals("改过的", mine.get(0).getContent());
		assertEquals("论坛", dao.queryInfoByKey("a1").getInst_name());
		dao.deleteInfo("a1");
		assertTrue(dao.getFailSpeechBeans("u1").isEmpty());
		// For a key that is gone, the add-time lookup returns an empty string rather than null.
		assertEquals("", dao.queryAddTimeByKey("a1"));
		dao.close();
	}

	@Test
	public void pushMessagesAndSearchHistory() {
		GetuiMsgDao msgs = new GetuiMsgDao(context);
		msgs.addInfo("m1", "order", "新订单", "o1", "您有新的拼单", "2026-12-01 10:00:00");
		// The same message written twice stays one row, so the list holds two: m1 and m2.
		msgs.addInfo("m1", "order", "新订单", "o1", "您有新的拼单", "2026-12-01 10:00:00");
		msgs.addInfo("m2", "order", "已发货", "o1", "拼单已发货", "2026-12-02 10:00:00");
		List<GetuiMsgBean> all = msgs.getMsgs();
		assertEquals(2, all.size());
		assertEquals("拼单已发货", msgs.queryInfoByKey("m2").getContent());
		msgs.deleteAll();
		assertTrue(msgs.getMsgs().isEmpty());
		msgs.close();

		SearchHistoryDao search = new SearchHistoryDao(context);
		search.addInfo("牛奶");
		// A repeated search word is kept once, so two words give two rows.
		search.addInfo("牛奶");
		search.addInfo("面包");
		assertEquals(2, search.getSearchHistorys().size());
		assertEquals("牛奶", search.queryInfoByKey("牛奶").getSearchKey());
		search.deleteInfo("牛奶");
		assertFalse(search.hasInfo("牛奶"));
		search.close();
	}
}

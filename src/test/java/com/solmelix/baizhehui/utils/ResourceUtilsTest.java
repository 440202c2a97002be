/*
 * Tests of the rules of ResourceUtils and DateUtils, each checked with fixed inputs and the
 * current clock, under Robolectric.
 */
package com.solmelix.baizhehui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solmelix.baizhehui.bean.CacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of ResourceUtils and DateUtils that the cache, account and share jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

	/**
	 * A time 60 s old is fresh, and one 1 s past CACHE_TIME is overtime. An empty or non-numeric
	 * time also counts as overtime, rather than failing.
	 */
	@Test
	public void cacheIsFreshForHalfAnHourAndNeedsContent() {
		long now = System.currentTimeMillis();
		assertFalse(ResourceUtils.isOvertime(String.valueOf(now - 60 * 1000)));
		assertTrue(ResourceUtils.isOvertime(String.valueOf(now - ResourceUtils.CACHE_TIME - 1000)));
		assertTrue(ResourceUtils.isOvertime(""));
		assertTrue(ResourceUtils.isOvertime("yesterday"));

		CacheBean cache = new CacheBean();
		// A cache counts only when the bean is not null and has content set.
		assertFalse(ResourceUtils.isHasCache(null));
		assertFalse(ResourceUtils.isHasCache(cache));
		cache.setContent("{\"code\":\"0\"}");
		assertTrue(ResourceUtils.isHasCache(cache));
	}

	@Test
	public void phoneNumbersAndAddresses() {
		// An 11-digit number keeps its first three and last four digits with four stars between
		// them. A 4-character string comes back unchanged.
		assertEquals("138****5678", ResourceUtils.hideMobileNumber("13812345678"));
		assertEquals("1234", ResourceUtils.hideMobileNumber("1234"));
		// The scheme is matched without regard to case. Relative paths and null are not URLs.
		assertTrue(ResourceUtils.isHttpUrl("https://example.org/a"));
		assertTrue(ResourceUtils.isHttpUrl("HTTP://example.org"));
		assertFalse(ResourceUtils.isHttpUrl("/upload/1.jpg"));
		assertFalse(ResourceUtils.isHttpUrl(null));
	}

	@Test
	public void dateFormats() {
		// The current time is formatted as yyyy-MM-dd HH:mm:ss with seconds, and the collect time
		// is 14 digits with no separators.
		assertTrue(DateUtils.getCurFormatTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(DateUtils.getCollectTime().matches("\\d{14}"));
	}
}

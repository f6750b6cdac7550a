/*
 * Checks CacheUtils, which keeps server answers per screen and returns them either as the stored
 * text or parsed into string arrays.
 */
package com.branorex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void nothingKeptGivesEmptyAnswers() {
		// Each Robolectric test gets a fresh application with nothing stored, so the text getters
		// give an empty string and the parsed getters an empty list.
		assertEquals("", CacheUtils.getAboutUsData(mContext));
		assertTrue(CacheUtils.getDashbordData(mContext).isEmpty());
		assertTrue(CacheUtils.getMyJourneyData(mContext).isEmpty());
	}

	@Test
	public void keptAnswersComeBackRawOrParsed() {
		String page = "{\"response\":{\"is_url\":\"0\",\"faqs\":[]}}";
		CacheUtils.setFaqData(mContext, page);
		assertEquals(page, CacheUtils.getFaqData(mContext));
		// Keys are separate: storing the FAQ page leaves the weight loss surgery entry empty.
		assertEquals("", CacheUtils.getWeightLossSurgeryData(mContext));

		CacheUtils.setDashbordData(mContext, "{\"response\":{\"menu\":[\"13\",\"2\"]}}");
		assertEquals(Arrays.asList("13", "2"), Arrays.asList(CacheUtils.getDashbordData(mContext).get(0)));

		CacheUtils.setDischargeData(mContext, "{\"response\":{\"discharge\":[{\"name\":\"Walk\",\"recipe\":\"Daily\",\"picture\":\"w.png\"}]}}");
		// Each discharge item comes back as name, recipe and picture, in that order.
		assertEquals(Arrays.asList("Walk", "Daily", "w.png"), Arrays.asList(CacheUtils.getDischargeData(mContext).get(0)));
	}
}

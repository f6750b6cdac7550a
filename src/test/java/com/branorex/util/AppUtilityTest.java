/*
 * Checks AppUtility's BMI arithmetic and its date keys, offset by whole days from today.
 */
package com.branorex.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

	@Test
	public void bmiReadsTheHeightAsFeetDotInches() {
		// 5 ft 10 in is 70 in: 703 * 180 / 4900.
		assertEquals("25.8", AppUtility.getBMI("180", "5.10"));
		// 5 ft 1 in is 61 in, not 5.1 ft.
		assertEquals("34.0", AppUtility.getBMI("180", "5.1"));
		// A height with no dot is whole feet: 6 ft is 72 in, and 703 * 180 / 5184 = 24.4.
		assertEquals("24.4", AppUtility.getBMI("180", "6"));
		// An empty weight yields an empty string instead of a number.
		assertEquals("", AppUtility.getBMI("", "5.10"));
	}

	@Test
	public void currentDateKeyIsTheDayAtTheOffset() {
		Calendar day = Calendar.getInstance();
		SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		assertEquals(key.format(day.getTime()), AppUtility.getCurrentDate(0)[1]);
		day.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(key.format(day.getTime()), AppUtility.getCurrentDate(-1)[1]);
		// Moving from -1 to +31 days crosses into another month, so index 1 must roll the month,
		// and the year when needed.
		day.add(Calendar.DAY_OF_MONTH, 32);
		assertEquals(key.format(day.getTime()), AppUtility.getCurrentDate(31)[1]);
	}
}

/*
 * Checks the cookie table's add-then-update cycle on a Robolectric application context. No row
 * exists before the add, a row is found only under its own date key, and an update keeps the row's
 * id while replacing its slot values. Slots are compared as one joined string of w0, w1, w2 and
 * w11.
 */
package com.bariapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branorex.objModel.NT_WaterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void cookieRowsAreAddedThenUpdatedByDate() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertNull(db.getCookieObj("2024-03-05"));

		db.addcookie(new NT_WaterBean("", "1", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1", "2024-03-05"));
		NT_WaterBean row = db.getCookieObj("2024-03-05");
		// Slots "1", "1", "0" and a last slot of "1" read back as "1 1 0 1".
		assertEquals("1 1 0 1", row.getKEY_w0() + " " + row.getKEY_w1() + " " + row.getKEY_w2() + " " + row.getKEY_w11());
		assertNull(db.getCookieObj("2024-03-06"));

		// Passing the id just read back is what makes this an update of the same row rather than a
		// new one.
		db.updateCookieTable(new NT_WaterBean(row.getKEY_itemID(), "0", "1", "1", "0", "0", "0", "0", "0", "0", "0",
				"0", "0", "2024-03-05"));
		NT_WaterBean updated = db.getCookieObj("2024-03-05");
		assertEquals(row.getKEY_itemID(), updated.getKEY_itemID());
		assertEquals("0 1 1 0", updated.getKEY_w0() + " " + updated.getKEY_w1() + " " + updated.getKEY_w2() + " "
				+ updated.getKEY_w11());
	}
}

package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.branorex.server.ClinicServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardFitbitTest {

	private ClinicServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void stepsRowOpensTheFitbitPages() throws Exception {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		AppTestSupport.settle();
		ListView list = (ListView) dashboard.findViewById(R.id.dashboard_LY_Bottom_listView);
		shadowOf(list).populateItems();

		// DashbordItems leaves the Steps item (101) out of every menu, so its label is put on the
		// first row, whose tap then takes the Steps branch.
		Field items = DashboardActivity.class.getDeclaredField("mDashBordItemArray");
		items.setAccessible(true);
		((String[]) items.get(dashboard))[0] = DashboardActivity.List_Fitbit_Challenge;
		View row = list.getChildAt(0).findViewById(R.id.dashboard_listitem_LY_top);

		row.performClick();
		assertEquals(FitBitChallangeYourselfPage.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		// Signed in to Fitbit (nothing in the app sets this yet).
		PreferenceManager.getDefaultSharedPreferences(dashboard).edit().putString("fitbit_status", "1").commit();
		row.performClick();
		assertEquals(FitBitCompletePage.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Tests the category and company pickers used when inviting a worker; each is built directly and
 * fills its list from the running backend. The tap helper waits for rows and taps one by its shown
 * text, and result asserts that the screen finished with RESULT_OK before returning its data. The
 * tests check the name and code returned for a listed entry and the number of rows offered. They
 * also check that the custom-company footer refuses an empty name and returns an empty code.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	/** Waits for the list to load, then taps the row whose name is given. */
	private static void tap(ListView list, String name) {
		// Polls only until the first rows arrive, then flushes the main looper so all rows built
		// from the loaded data are in place before matching.
		Waiting.until(() -> list.getAdapter().getCount() > 0);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is rendered through the adapter with no recycled view, so rows off screen
			// can be matched too; a name that is never found fails the test.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.item_category_text)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Asserts before returning, so a test fails at the picker that did not close with a result.
	 */
	private static Intent result(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void aTappedCategoryReturnsItsNameAndCode() {
		// the worker's former category is no longer among the codes: the list shows all the same
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationActivityNewShowCategory.class).putExtra("category", "电工").putExtra("code", "GZ09");
		// The passed category and its code GZ09 match no row, yet the list still loads and a
		// different row can be picked.
		InvitationActivityNewShowCategory activity = Robolectric.buildActivity(InvitationActivityNewShowCategory.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.category_listview);
		tap(list, "木工");
		// the server's leading "all categories" entry is not offered
		assertEquals(4, list.getChildCount());
		Intent data = result(activity);
		assertEquals("木工", data.getStringExtra("category"));
		assertEquals("GZ02", data.getStringExtra("code"));
	}

	@Test
	public void bothCompanyPickersReturnTheTappedCompany() {
		InvitationActivityNewShowCompany first = Robolectric.buildActivity(InvitationActivityNewShowCompany.class).setup().get();
		ListView list = (ListView) first.findViewById(R.id.company_listview);
		tap(list, "城建家装有限公司");
		// the two companies from the server, the two fixed entries and the custom one
		assertEquals(5, list.getAdapter().getCount());
		// C02 is the code the backend lists for 城建家装有限公司.
		assertEquals("C02", result(first).getStringExtra("companyCode"));

		// The second picker is checked the same way with the other company, and it returns the
		// name along with the code.
		InvitationActivityNewShowCompany2 second = Robolectric.buildActivity(InvitationActivityNewShowCompany2.class).setup().get();
		tap((ListView) second.findViewById(R.id.company_listview), "安居装饰工程有限公司");
		Intent data = result(second);
		assertEquals("安居装饰工程有限公司", data.getStringExtra("company"));
		assertEquals("C01", data.getStringExtra("companyCode"));
	}

	@Test
	public void aCustomCompanyNeedsANameAndReturnsWithoutACode() {
		InvitationActivityNewShowCompany activity = Robolectric.buildActivity(InvitationActivityNewShowCompany.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.company_listview);
		Waiting.until(() -> list.getAdapter().getCount() > 0);
		ShadowLooper.idleMainLooper();
		// The footer is the last laid-out child and holds the name field and its confirm button;
		// confirming while the field is empty is refused with a toast and leaves the screen open.
		View footer = list.getChildAt(list.getChildCount() - 1);
		footer.performClick();
		footer.findViewById(R.id.item_category_yes).performClick();
		assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());

		((EditText) footer.findViewById(R.id.item_category_edittext)).setText("自家装修队");
		footer.findViewById(R.id.item_category_yes).performClick();
		Intent data = result(activity);
		assertEquals("自家装修队", data.getStringExtra("company"));
		// A custom company has no code, so an empty string is returned rather than null.
		assertEquals("", data.getStringExtra("companyCode"));
	}
}

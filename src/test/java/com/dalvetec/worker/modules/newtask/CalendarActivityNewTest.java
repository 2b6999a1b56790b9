/*
 * Runs the calendar used to pick a worker's end date against a backend started for each test from
 * a seed file in which worker w2001 is busy from the 10th to the 12th of the current month. The
 * screen reports its choice through the static MycallbackNew callback. setUp points that callback
 * at the chosen array as pos, selectPos, start, end and work days, and tests read the array after
 * pressing the confirm button. Dates come from day(), so the tests follow whatever month they run
 * in.
 */
package com.dalvetec.worker.modules.newtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityNewTest {
	private Backend backend;
	private GridView grid;
	/**
	 * Filled only when the callback runs; it stays null until a confirm.
	 */
	private String[] chosen;

	/** The day of this month, as the calendar writes dates. */
	private static String day(int day) {
		// withDayOfMonth throws for a day past the month's end; the tests use days up to 15, which
		// every month has.
		return LocalDate.now().withDayOfMonth(day).toString();
	}

	@Before
	public void setUp() throws Exception {
		// the worker is busy from the 10th to the 12th of this month
		File seed = File.createTempFile("seed", ".json");
		seed.deleteOnExit();
		Files.write(seed.toPath(), ("{\"workTimes\":[{\"workerId\":\"w2001\",\"projectId\":\"p1\",\"workStartDate\":\"" + day(10)
				+ "\",\"workEndDate\":\"" + day(12) + "\"}]}").getBytes(StandardCharsets.UTF_8));
		// The seed path must be in backend.seed before Backend.start, and worker.host can only be
		// set afterwards, from the started backend's host.
		System.setProperty("backend.seed", seed.getPath());
		backend = Backend.start(0);
		System.setProperty("worker.host", backend.host());
		// The lambda stores every argument as text; a null end date stays null in the array but
		// reads "null" once joined.
		CalendarActivityNew.MycallbackNew = (pos, selectPos, start, end, workDays) -> chosen = new String[] { pos + "", selectPos + "", start, end, workDays + "" };
	}

	@After
	public void tearDown() {
		// Both properties are cleared so the next test's setUp starts a backend with its own seed
		// and host.
		backend.stop();
		System.clearProperty("worker.host");
		System.clearProperty("backend.seed");
	}

	/** Opens the calendar as the work plan does to pick a worker's end date, the start date given. */
	private CalendarActivityNew openForEndDate(String userStartDate) {
		// The details range spans the whole month, from the 1st to its last day, and no user end
		// date is given.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivityNew.class)
				.putExtra("id", "w2001").putExtra("selectPos", 3).putExtra("pos", 2)
				.putExtra("detailsStartDate", day(1)).putExtra("detailsEndDate", LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()).toString())
				.putExtra("userStartDate", userStartDate).putExtra("userEndDate", (String) null);
		CalendarActivityNew activity = Robolectric.buildActivity(CalendarActivityNew.class, intent).setup().get();
		grid = Screens.monthGrid(activity);
		return activity;
	}

	@Test
	public void theChosenEndDateAndItsWorkDaysAreReturned() {
		CalendarActivityNew activity = openForEndDate(day(13));
		// Start 13 and end 15 count the 13th, 14th and 15th, so three work days come back.
		Screens.tapDay(grid, day(15));
		activity.findViewById(R.id.bt_confirm).performClick();
		assertEquals("2," + "3," + day(13) + "," + day(15) + ",3", String.join(",", chosen));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void busyDaysAndRangesOverThemAreRefused() {
		CalendarActivityNew activity = openForEndDate(day(5));
		// The 11th lies inside the busy 10th to 12th and is refused; the 15th is refused too,
		// because 5 to 15 would cross the busy days.
		Screens.tapDay(grid, day(11));
		assertEquals("该工人此档期已被占用，不可选择", ShadowToast.getTextOfLatestToast());
		Screens.tapDay(grid, day(15));
		assertEquals("档期不可有交叉，请重新选择", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.bt_confirm).performClick();
		// Both refusals leave no end date, so the confirm returns null and zero work days.
		assertNull(chosen[3]);
		assertEquals("0", chosen[4]);
	}

	@Test
	public void withOnlyTheStartDateNoWorkDaysAreReturned() {
		CalendarActivityNew activity = openForEndDate(day(13));
		activity.findViewById(R.id.bt_confirm).performClick();
		// Confirming with the start date alone passes a null end date and zero days.
		assertEquals("2," + "3," + day(13) + ",null,0", String.join(",", chosen));
	}
}

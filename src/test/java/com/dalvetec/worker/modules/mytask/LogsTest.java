/*
 * Exercises the task log list, the log-writing screen and the date calendar against the running
 * backend, with photo files made in a temporary folder. Helpers open the list with the extras of
 * one seeded task, fetch list rows once the adapter holds the expected count, open the writing
 * screen from a tapped button once its tags are loaded, and read the last row of the projectLogs
 * table. The tests cover a log with a tag, weather, temperature and two photos, the weather looked
 * up for the app's city, the calendar's limits set by the task's start and end dates, and the
 * refusal of over-long or empty content. Login, user id, city name and the photo upload map are
 * static app state shared by all these screens.
 */
package com.dalvetec.worker.modules.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.Pictures;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Screens;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.newtask.CalendarActivityNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {
	@Rule
	public final RunningBackend running = new RunningBackend();
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
		// no app city, so a new log asks for no weather unless a test names a city
		BaseApplication.setCityName(null);
	}

	/** The log list of a task, with the extras TaskDetailActivity gives it. */
	private static LogListActivity openLogs() {
		// Row counts asserted later depend on the backend's data for these ids and dates.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogListActivity.class)
				.putExtra("projectId", "p5001").putExtra("projectEnrollId", "e5001").putExtra("taskFrom", "1")
				.putExtra("isFromDetails", "1").putExtra("customStartDate", "2025-03-03")
				.putExtra("customEndDate", "2025-03-20").putExtra("projectDetailsId", "d5001")
				.putExtra("isLog4Today", "0");
		return Robolectric.buildActivity(LogListActivity.class, intent).setup().get();
	}

	/** Row i of the log list (0 is the "write today's log" row), once it has n rows. */
	private static View row(LogListActivity logs, int n, int i) {
		ListView list = (ListView) logs.findViewById(R.id.mylog_listview);
		// Header and footer views are taken off the adapter count so that n counts only log rows;
		// for example, an adapter count of 3 with one header and no footer means 2 rows.
		Waiting.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
		// A null convertView makes the adapter build a fresh row view, and adding the header count
		// shifts i so that 0 is the first data row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Opens the writing screen the way the tapped button does, once its tags are loaded. */
	private static LogWriteActivityNew open(LogListActivity logs, View button) {
		button.performClick();
		// The button starts the writing screen for a result; its intent is taken here and used to
		// build that screen.
		Intent next = shadowOf(logs).getNextStartedActivityForResult().intent;
		LogWriteActivityNew write = Robolectric.buildActivity(LogWriteActivityNew.class, next).setup().get();
		LinearLayout tags = (LinearLayout) write.findViewById(R.id.comment_flag_text_ll);
		// The tag row fills once the tags have come from the backend; the first test checks that
		// the first tag's text is already in the content by then.
		Waiting.until(() -> tags.getChildCount() > 0);
		return write;
	}

	private static int uploaded() {
		int count = 0;
		// Null values in the upload map are skipped, so the count reaches two only once two
		// entries hold a bean.
		for (Object bean : BaseApplication.mBase64BeanMap.values()) {
			count += bean == null ? 0 : 1;
		}
		return count;
	}

	/** Whether the new log's weather request was answered (the screen's own flag, set while it waits). */
	private static boolean weatherAnswered(LogWriteActivityNew write) {
		// The private isGetWeather field is read by reflection and inverted, so true here means
		// the screen has stopped waiting.
		return !(Boolean) ReflectionHelpers.getField(write, "isGetWeather");
	}

	/** The calendar's day grid, once it has turned this many months on (back if negative). */
	private static GridView turn(CalendarActivityNew calendar, long months) {
		// Long.signum moves n one step toward zero per click: for -3 it clicks "previous" at -3,
		// -2 and -1, and for 0 it clicks nothing.
		for (long n = months; n != 0; n -= Long.signum(n)) {
			calendar.findViewById(n > 0 ? R.id.text_nextmonth : R.id.text_premonth).performClick();
		}
		return Screens.monthGrid(calendar);
	}

	private static Map<String, String> newestLog(RunningBackend running) {
		java.util.List<Map<String, String>> logs = running.backend.table("projectLogs");
		// Takes the last row as the newest log; the table must not be empty, or get(-1) throws.
		return logs.get(logs.size() - 1);
	}

	@Test
	public void aLogWithWeatherTagsAndTwoPhotosIsStoredAndAStoredPhotoCanBeDeleted() throws IOException {
		LogListActivity logs = openLogs();
		// Before any log is written the list has two rows, and row 0 holds the "write today's log"
		// button.
		LogWriteActivityNew write = open(logs, row(logs, 2, 0).findViewById(R.id.mytask_diary_writetodaydiary));
		EditText content = (EditText) write.findViewById(R.id.mytask_diary_content);
		// the first tag is chosen and starts the text
		assertEquals("材料已进场,", content.getText().toString());
		content.setText(content.getText() + "铺设线管");

		write.findViewById(R.id.mytask_diary_weather).performClick();
		PopupWindow weathers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView weatherList = (ListView) weathers.getContentView().findViewById(R.id.weather_listview);
		// Picks position 2 of the weather list, which is stored as "雨" below.
		weatherList.performItemClick(null, 2, 2);
		((EditText) write.findViewById(R.id.mytask_diary_temperature)).setText("15℃");

		// two photos from the album into the add slot
		ViewGroup pics = (ViewGroup) write.findViewById(R.id.mytask_diary_pics);
		pics.getChildAt(0).findViewById(R.id.mytask_diary_addpic).performClick();
		PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		source.getContentView().findViewById(R.id.process2).performClick();
		Intent album = shadowOf(write).getNextStartedActivityForResult().intent;
		// The album result hands both files in the "path" extra as one comma-separated string.
		String paths = Pictures.photo(folder.getRoot(), "a.jpg").getPath() + "," + Pictures.photo(folder.getRoot(), "b.jpg").getPath();
		shadowOf(write).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("path", paths));
		// Submitting waits until both photos are in the upload map.
		Waiting.until(() -> uploaded() == 2);
		// the two photos and a new add slot
		assertEquals(3, pics.getChildCount());

		write.findViewById(R.id.mytask_diary_submit).performClick();
		Waiting.until(write::isFinishing);
		// The writing screen finishes with RESULT_OK, the result the list started it for.
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		Map<String, String> log = newestLog(running);
		assertEquals("材料已进场,铺设线管", log.get("logContent"));
		assertEquals("雨", log.get("weather"));
		assertEquals("15℃", log.get("temperature"));
		// attaIds is a comma-separated list, one id for each photo.
		assertEquals(2, log.get("attaIds").split(",").length);

		// today's log can be changed: deleting a stored photo takes it off the log on the server
		LogListActivity again = openLogs();
		// With the new log the list holds three rows, and row 1 is today's log with its modify
		// button.
		View today = row(again, 3, 1);
		LogWriteActivityNew edit = open(again, today.findViewById(R.id.modify_diary));
		ViewGroup editPics = (ViewGroup) edit.findViewById(R.id.mytask_diary_pics);
		// Two stored photos plus the add slot.
		assertEquals(3, editPics.getChildCount());
		editPics.getChildAt(0).findViewById(R.id.mytask_diary_deletepic).performClick();
		// Deleting asks for confirmation first; only the confirm button removes the photo.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(() -> editPics.getChildCount() == 2);
		// The stored row loses one id right after the confirm, with no submit, so the deletion
		// reaches the server on its own.
		assertEquals(1, newestLog(running).get("attaIds").split(",").length);
	}

	@Test
	public void aNewLogTakesTheWeatherOfTheAppsCityFromTheWeatherService() {
		LogListActivity logs = openLogs();
		// The same button view is tapped for both openings, and each tap starts a new writing
		// screen.
		View write = row(logs, 2, 0).findViewById(R.id.mytask_diary_writetodaydiary);
		// the service knows no 宁波: weather and temperature stay "--"
		BaseApplication.setCityName("宁波市");
		LogWriteActivityNew unknown = open(logs, write);
		// The test waits on the flag rather than on the text because "--" could already be showing
		// before any answer came.
		Waiting.until(() -> weatherAnswered(unknown));
		assertEquals("--", Screens.text(unknown, R.id.mytask_diary_weather));
		assertEquals("--", Screens.text(unknown, R.id.mytask_diary_temperature));

		BaseApplication.setCityName("杭州市");
		LogWriteActivityNew known = open(logs, write);
		Waiting.until(() -> weatherAnswered(known));
		assertEquals("多云", Screens.text(known, R.id.mytask_diary_weather));
		assertEquals("9℃", Screens.text(known, R.id.mytask_diary_temperature));
		// The log is submitted with only the tag chosen by default, and no typed text.
		known.findViewById(R.id.mytask_diary_submit).performClick();
		Waiting.until(known::isFinishing);
		assertEquals("多云", newestLog(running).get("weather"));
		assertEquals("9℃", newestLog(running).get("temperature"));
	}

	@Test
	public void aDayChosenInTheCalendarWithinTheTasksDatesShowsThatDaysLogs() {
		// 海淀区书房改造 runs from 2026-12-01 to 2027-01-31
		MainActivity main = App.signedIn("13800000001", "123456");
		LogListActivity logs = App.todaysLog(App.myTask(main, "海淀区书房改造"), "书柜安装完成");
		ListView list = (ListView) logs.findViewById(R.id.mylog_listview);
		Waiting.until(() -> Screens.row(list, R.id.loglist_diary_content, "书柜安装完成") != null);
		// The right title button opens the calendar, and App.next returns the screen it started.
		logs.getButtonRight().performClick();
		CalendarActivityNew calendar = (CalendarActivityNew) App.next();
		// The month count is worked out at run time from the current month: from 2026-10, for
		// example, it is four clicks forward to 2027-02.
		Screens.tapDay(turn(calendar, ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.of(2027, 2))), "2027-02-01");
		// 2027-02-01 is one day past the task's end date, so the tap is refused with this toast.
		assertEquals("日期不得晚于完工日期：2027-01-31", ShadowToast.getTextOfLatestToast());
		// Three months back from 2027-02 is 2026-11, where the 30th lies one day before the start
		// date.
		Screens.tapDay(turn(calendar, -3), "2026-11-30");
		assertEquals("日期不得早于开工日期：2026-12-01", ShadowToast.getTextOfLatestToast());
		// One month forward is 2026-12, and the 5th lies inside the task's dates, so this pick is
		// kept.
		Screens.tapDay(turn(calendar, 1), "2026-12-05");
		calendar.findViewById(R.id.bt_confirm).performClick();
		// After the confirm, the picked date shows in the list's right title.
		assertEquals("2026-12-05", Screens.text(logs, R.id.title_right));
		// The log written today does not belong to 2026-12-05, so its row leaves the list.
		Waiting.until(() -> Screens.row(list, R.id.loglist_diary_content, "书柜安装完成") == null);
	}

	@Test
	public void tooLongAndEmptyLogsAreRefused() {
		LogListActivity logs = openLogs();
		LogWriteActivityNew write = open(logs, row(logs, 2, 0).findViewById(R.id.mytask_diary_writetodaydiary));
		EditText content = (EditText) write.findViewById(R.id.mytask_diary_content);
		// 501 characters, one more than the 500 the message allows.
		content.setText(new String(new char[501]).replace('\0', '字'));
		write.findViewById(R.id.mytask_diary_submit).performClick();
		assertEquals("日志内容不超过500个字", ShadowToast.getTextOfLatestToast());

		// no tag chosen and no text
		ViewGroup tags = (ViewGroup) ((ViewGroup) write.findViewById(R.id.comment_flag_text_ll)).getChildAt(0);
		// The first tag starts chosen, as the first test shows, so this click clears it.
		tags.getChildAt(0).performClick();
		content.setText("");
		write.findViewById(R.id.mytask_diary_submit).performClick();
		assertEquals("请输入日志内容或选择标签", ShadowToast.getTextOfLatestToast());
		assertTrue(!write.isFinishing());
		// Only the row already present before the test remains, so neither refused attempt was
		// stored.
		assertEquals(1, running.backend.table("projectLogs").size());
	}
}

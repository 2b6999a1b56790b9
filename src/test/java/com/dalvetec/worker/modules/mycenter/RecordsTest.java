/*
 * Checks the balance-records and score screens against the running backend for a signed-in worker.
 * The rows helper discounts the list's header and footer, so counts and positions refer to records
 * only. One test pages the balance records from ten to twelve, then opens a wage record's details
 * and checks the derived amount. The other goes from the score screen to the done tasks, checks a
 * comment and a score, and confirms that an empty next page leaves the rows as they were.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void setUp() {
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
	}

	/** The rows of a list, not counting its pull-down header and load-more footer. */
	private static int rows(ListView list) {
		// For example, an adapter count of 12 with one header and one footer holds 10 records.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void balanceRecordsPageOnScrollAndARecordOpensTheProjectItPaid() {
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.record_listview);
		// The first page holds ten records, and onLoadingMore fetches the next page with the
		// remaining two.
		Waiting.until(() -> rows(list) == 10);
		activity.onLoadingMore();
		Waiting.until(() -> rows(list) == 12);

		// newest first: the oldest records are last; the third one is a wage with its payment
		ListAdapter adapter = list.getAdapter();
		// Offset by the header count, index 9 is the tenth of the twelve records, rendered fresh
		// through getView rather than taken from the laid-out children.
		TextView row = (TextView) adapter.getView(list.getHeaderViewsCount() + 9, null, list)
				.findViewById(R.id.accountcenter_inout_record_project_money);
		assertEquals("+880.0 元", text(row));
		// Clicking the row starts the details screen, passing the record's trade category.
		adapter.getView(list.getHeaderViewsCount() + 9, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("工程工资", next.getStringExtra("tradecategory"));

		// The details screen is built from the started intent, so it receives the same extras.
		RecordDetailsActivity details = Robolectric.buildActivity(RecordDetailsActivity.class, next).setup().get();
		TextView title = (TextView) details.findViewById(R.id.taskdetail_tasktitle);
		// The title loads from the backend after setup, so the test waits for it to be filled.
		Waiting.until(() -> !text(title).isEmpty());
		assertEquals("朝阳区两居室水电改造", text(title));
		assertEquals("WORKER_20250303", text((TextView) details.findViewById(R.id.trade_num)));
		// the worker's period on that project, at its day rate
		TextView money = (TextView) details.findViewById(R.id.view_middle_ll).findViewById(R.id.pager3_money_all_tv);
		// The text multiplies the day rate by the days, 220 × 18 = 3960, the total for the period,
		// while the record itself showed 880.
		assertEquals("220 元/天 × 18 天 ＝ 3960 元", text(money));
	}

	@Test
	public void myScoreOpensTheDoneTasksWithTheirComments() {
		MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		TextView tasknum = (TextView) score.findViewById(R.id.accountcenter_myscore_tasknum);
		// A task count of 2 is the number of done tasks, and it arrives once the score has loaded.
		Waiting.until(() -> text(tasknum).equals("2"));
		score.findViewById(R.id.accountcenter_myscore_donetasks).performClick();
		Intent next = shadowOf(score).getNextStartedActivity();

		MyScoreDoneTasksActivity activity = Robolectric.buildActivity(MyScoreDoneTasksActivity.class, next).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.donetasks_listview);
		// the two tasks 张师傅 is enrolled in, then the two done
		Waiting.until(() -> rows(list) == 4);
		// Offset by the headers plus two, this is the first done task, after the two enrolled
		// ones.
		android.view.View first = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		assertEquals("朝阳区两居室水电改造", text((TextView) first.findViewById(R.id.donetasks_tasktitle)));
		assertEquals("做工细致，按时完工", text((TextView) first.findViewById(R.id.donetasks_comment_content)));
		// Opening the row's score details fills in its quality score.
		first.findViewById(R.id.donetasks_showscore_details_rl).performClick();
		assertEquals("4.5", text((TextView) first.findViewById(R.id.donetasks_quality)));

		// the next page is empty: the rows stay
		activity.onLoadingMore();
		// An empty page changes nothing the test could wait for, so it waits a fixed 1.5 seconds
		// of wall time before checking that the count held.
		long handled = System.currentTimeMillis() + 1500;
		Waiting.until(() -> System.currentTimeMillis() > handled);
		assertEquals(4, rows(list));
	}
}

/*
 * Robolectric tests of the work-plan screens for a team leader, run against a backend rule. setUp
 * puts a user, a relation id and a one-part project into the application's static fields, which
 * the screens read. DecisionPlanOnlyOnePagerActivity splits the part's pay among team members and
 * then enrols or saves. ShowWorkPlanActivity shows a saved plan, enrols from it or starts the
 * editor. The tests check the balance label, row amounts, toasts and dialogs, and the workPlans
 * and projectEnrolls tables.
 */
package com.dalvetec.worker.modules.newtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvetec.worker.base.Screens.text;
import static com.dalvetec.worker.base.Screens.confirm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.ProjectAllInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The tall screen gives the list room to lay out every worker's row, since row() walks only the
 * list's laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WorkPlanTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	private ProjectAllInfo project;

	@Before
	public void setUp() {
		// 王师傅, the leader of team t1 (陈师傅 is its other member)
		BaseApplication.setUserId("u1004");
		BaseApplication.setRelationId("w2003");
		// as the task details hold the loaded task
		project = JSON.parseObject("{detailsSet:[{id:'pd6001',workerTypeName:'水电工',detailContent:'厨房卫生间水电重新布线',"
				+ "totalAmount:3000,workStartDate:'2027-01-04',workEndDate:'2027-01-15'}]}", ProjectAllInfo.class);
		// Set as the shared loaded project; showPlan also passes the same object as an extra.
		BaseApplication.projectAllInfo = project;
	}

	/** The plan screen's row of a worker. */
	private static View row(Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.decision_plan_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Skips children without the name view, and fails the test if no row carries the name.
			if (child.findViewById(R.id.item_plan1_name) != null && name.equals(text(child, R.id.item_plan1_name))) {
				return child;
			}
		}
		throw new AssertionError("no row of " + name);
	}

	/** The plans of the part pd6001. */
	private List<Map<String, String>> plan() {
		List<Map<String, String>> plan = running.backend.table("workPlans");
		// Keeps only the shares of part pd6001, in table order, which the indexed assertions below
		// depend on.
		plan.removeIf(share -> !"pd6001".equals(share.get("projectDetailsId")));
		return plan;
	}

	private Map<String, String> newestEnroll() {
		List<Map<String, String>> enrolls = running.backend.table("projectEnrolls");
		// The last projectEnrolls row is taken as the one just created; an empty table throws an
		// index error.
		return enrolls.get(enrolls.size() - 1);
	}

	private static Intent newPlan() {
		// as the task details start it for a team leader's enrolment
		return new Intent(RuntimeEnvironment.getApplication(), DecisionPlanOnlyOnePagerActivity.class)
				.putExtra("projectId", "p5001").putExtra("loadPlan", false).putExtra("isShowBaoming", true)
				.putExtra("isShowCreateNewPlan", false).putExtra("position", 0)
				.putExtra("startDate", "2027-01-04").putExtra("endDate", "2027-01-15");
	}

	@Test
	public void aLeaderSplitsThePayEvenlyAndEnrolsTheTeamWithThePlan() {
		Activity activity = Robolectric.buildActivity(DecisionPlanOnlyOnePagerActivity.class, newPlan()).setup().get();
		// Waits for both members to load and the full 3000 to stand unassigned. Ticking the second
		// member and splitting evenly gives 3000 / 2 = 1500 each and a balance of 0.
		Waiting.until(() -> BaseApplication.mPartnerList.size() == 2 && "3000".equals(text(activity, R.id.decision_plan_yue)));
		row(activity, "陈师傅").findViewById(R.id.plan1_cb).performClick();
		activity.findViewById(R.id.decision_plan_yue_fenpei).performClick();
		Waiting.until(() -> "0".equals(text(activity, R.id.decision_plan_yue)));
		assertEquals("1500", text(row(activity, "陈师傅"), R.id.item_plan3_money));

		activity.findViewById(R.id.decision_plan4_baoming).performClick();
		confirm();
		Waiting.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Enrolling creates the enrolment for the leader's relation id and team t1, plus one
		// workPlans row per member. Each row holds 1500.0 over the part's dates and is linked by
		// projectEnrollId.
		Map<String, String> enroll = newestEnroll();
		assertEquals("w2003", enroll.get("workerId"));
		assertEquals("t1", enroll.get("teamId"));
		assertEquals(2, plan().size());
		for (Map<String, String> share : plan()) {
			assertEquals("1500.0", share.get("amountWorkerReward"));
			assertEquals("2027-01-04", share.get("workStartDate"));
			assertEquals("2027-01-15", share.get("workEndDate"));
			assertEquals(enroll.get("id"), share.get("projectEnrollId"));
		}
	}

	@Test
	public void thePlanScreenRefusesUntickingTheLeaderATooSmallSplitAndAnUnpaidWorker() {
		// as the task details open a changed pay's plan, whose new plan starts from scratch
		Intent intent = newPlan().putExtra("loadPlan", true).putExtra("isShowBaoming", false)
				.putExtra("isShowCreateNewPlan", true).putExtra("projectDetailsId", "pd6001")
				.putExtra("modifyPay", "1").putExtra("useTeam", "1");
		Activity activity = Robolectric.buildActivity(DecisionPlanOnlyOnePagerActivity.class, intent).setup().get();
		// The saved shares, 1800 and 1200, sum to 3000, so with a pay of 1 the balance reads 1 -
		// 3000 = -2999. Creating a new plan from the title's right button clears the shares, and
		// the balance becomes 1.
		Waiting.until(() -> "-2999".equals(text(activity, R.id.decision_plan_yue)));
		((BaseActivity) activity).getButtonRight().performClick();
		confirm();
		Waiting.until(() -> "1".equals(text(activity, R.id.decision_plan_yue)));

		// Unticking the leader is refused with a toast, and a balance of 1 cannot be split evenly
		// between two, so the split is refused too.
		row(activity, "王师傅").findViewById(R.id.plan1_cb).performClick();
		assertEquals("队长不可以取消选择", ShadowToast.getTextOfLatestToast());
		row(activity, "陈师傅").findViewById(R.id.plan1_cb).performClick();
		activity.findViewById(R.id.decision_plan_yue_fenpei).performClick();
		assertEquals("余额太少不能平均分配", ShadowToast.getTextOfLatestToast());

		// Saving while a member is at 0 shows an error dialog, and the backend still holds the
		// saved first share of 1800.
		activity.findViewById(R.id.decision_plan4_saveplan).performClick();
		confirm();
		assertEquals("酬劳金额不能是0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
		assertEquals("1800", plan().get(0).get("amountWorkerReward"));
	}

	private Activity showPlan() {
		// as the task details show the plan of a team's part
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWorkPlanActivity.class)
				.putExtra("projectAllInfo", project).putExtra("projectDetailsId", "pd6001").putExtra("workerId", "w2003")
				.putExtra("projectId", "p5001").putExtra("loadPlan", true).putExtra("isShowBaoming", 2)
				.putExtra("position", 0).putExtra("useTeam", "1").putExtra("teamId", "t1");
		// Opens the saved plan of part pd6001 for team t1, then checks the total of 3000 and the
		// second member's share of 1200.
		Activity activity = Robolectric.buildActivity(ShowWorkPlanActivity.class, intent).setup().get();
		ViewGroup workers = (ViewGroup) activity.findViewById(R.id.bottom_ll);
		Waiting.until(() -> workers.getChildCount() == 2);
		assertEquals("￥3000.0", text(activity, R.id.pager3_money_all_tv));
		assertEquals("陈师傅", text(workers.getChildAt(1), R.id.item_plan4_name));
		assertEquals("1200", text(workers.getChildAt(1), R.id.item_plan4_money_one));
		return activity;
	}

	@Test
	public void theShownPlanEnrolsTheTeam() {
		Activity activity = showPlan();
		activity.findViewById(R.id.decision_plan4_baoming).performClick();
		confirm();
		Waiting.until(activity::isFinishing);
		Map<String, String> enroll = newestEnroll();
		assertEquals("t1", enroll.get("teamId"));
		assertEquals("w2003", enroll.get("workPlanLeaderId"));
	}

	@Test
	public void editingTheShownPlanLoadsItsSharesAndSavesTheChange() {
		Activity shown = showPlan();
		// On the shown plan, the save button starts the editor instead of saving. Robolectric does
		// not start activities by itself, so the intent is taken from the shadow and built
		// directly.
		shown.findViewById(R.id.decision_plan4_saveplan).performClick();
		Intent edit = shadowOf(shown).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(DecisionPlanOnlyOnePagerActivity.class, edit).setup().get();
		// The editor loads the saved shares, and 1800 + 1200 = 3000 leaves nothing unassigned.
		Waiting.until(() -> BaseApplication.mPartnerList.size() == 2 && "0".equals(text(activity, R.id.decision_plan_yue)));
		assertEquals("1200", text(row(activity, "陈师傅"), R.id.item_plan3_money));

		((EditText) row(activity, "王师傅").findViewById(R.id.item_plan3_money)).setText("2000");
		((EditText) row(activity, "陈师傅").findViewById(R.id.item_plan3_money)).setText("1000");
		// The new shares, 2000 + 1000, still sum to 3000; the first share row gets the leader's
		// 2000 and the second 1000.
		activity.findViewById(R.id.decision_plan4_saveplan).performClick();
		confirm();
		Waiting.until(activity::isFinishing);
		assertEquals("2000.0", plan().get(0).get("amountWorkerReward"));
		assertEquals("1000.0", plan().get(1).get("amountWorkerReward"));
	}
}

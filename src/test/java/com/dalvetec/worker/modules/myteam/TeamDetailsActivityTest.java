/*
 * Opens the team details screen as a member of team t1 and checks the team's figures, its member
 * rows, and quitting. Quitting must clear the worker's team both in the backend's workers table
 * and in the app-wide worker bean.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static com.dalvetec.worker.base.Screens.text;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.WorkerInfoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeamDetailsActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void setUp() {
		BaseApplication.setRelationId("w2004");
		BaseApplication.setWorkerInfoBean4Center(new WorkerInfoBean());
	}

	/**
	 * Reads a workers row straight from the backend by its id column, so checks see what was saved
	 * rather than what the screen shows.
	 */
	private Map<String, String> worker(String id) {
		return running.backend.row("workers", "id", id);
	}

	@Test
	public void aMemberSeesTheTeamWithItsMembersAndQuitsIt() {
		// as the member's center opens the team
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity.class)
				.putExtra("teamId", "t1").putExtra("isLeader", "0").putExtra("applyTeamState", "0");
		TeamDetailsActivity activity = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
		// The screen fills in after the backend answers; a non-empty member count marks the load
		// as done.
		Waiting.until(() -> !text(activity, R.id.teamdetails_workernum).isEmpty());
		assertEquals("2人", text(activity, R.id.teamdetails_workernum));
		assertEquals("带头人：王师傅", text(activity, R.id.teamdetails_leader_name));
		assertEquals("王师傅水电队", text(activity, R.id.title_content));
		// Members are laid out in rows inside teamdetails_myteamers_ll; the first row has five
		// children, and the category labels of its first two are checked in order.
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.teamdetails_myteamers_ll)).getChildAt(0);
		assertEquals(5, firstRow.getChildCount());
		assertEquals("水电工", ((TextView) firstRow.getChildAt(0).findViewById(R.id.myteam_category)).getText().toString());
		assertEquals("木工", ((TextView) firstRow.getChildAt(1).findViewById(R.id.myteam_category)).getText().toString());

		// For a member, the right title button reads 退出团队; clicking it opens a dialog whose
		// confirm button carries out the quit.
		assertEquals("退出团队", activity.getTextRight().getText().toString());
		activity.getButtonRight().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(activity::isFinishing);
		assertEquals("", worker("w2004").get("teamId"));
		// The quit updates the app-wide bean as well as the backend row.
		assertEquals("", BaseApplication.getWorkerInfoBean4Center().getTeamId());
	}
}

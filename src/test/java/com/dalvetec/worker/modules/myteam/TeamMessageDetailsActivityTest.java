/*
 * Opens the team message details screen for both directions of a team request and agrees to it. It
 * checks that the backend's workers row carries the new team id, and for the invited worker, that
 * the app-wide bean does too. The intent extras are those of a message entry: infoTypeId holds the
 * team for an invitation (invitationType 1) and the applying worker for an application
 * (invitationType 3), and teamRelationId holds the request.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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
public class TeamMessageDetailsActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void setUp() {
		// w2005 is the invited worker in the first test; the second test switches to w2006 as the
		// leader.
		BaseApplication.setRelationId("w2005");
		BaseApplication.setWorkerInfoBean4Center(new WorkerInfoBean());
	}

	/**
	 * Reads the saved workers row by id from the backend.
	 */
	private Map<String, String> worker(String id) {
		return running.backend.row("workers", "id", id);
	}

	@Test
	public void theInvitedWorkerAgreesAndIsThenInTheTeam() {
		// as a team's invitation in the messages list opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMessageDetailsActivity.class)
				.putExtra("infoTypeId", "t1").putExtra("teamRelationId", "r1").putExtra("invitationType", "1");
		TeamMessageDetailsActivity activity = Robolectric.buildActivity(TeamMessageDetailsActivity.class, intent).setup().get();
		View team = activity.findViewById(R.id.msgdetails_teaminfo);
		// The team card turns visible only once the team has loaded, so its fields are read after
		// that.
		Waiting.until(() -> team.getVisibility() == View.VISIBLE);
		assertEquals("王师傅水电队", ((TextView) team.findViewById(R.id.myteam_join_team_name)).getText().toString());
		assertEquals("人数：2人", ((TextView) team.findViewById(R.id.myteam_join_team_teamnum)).getText().toString());

		activity.findViewById(R.id.msgdetails_agree).performClick();
		// Agreeing goes through a confirm dialog, and the screen finishes once the answer is
		// saved.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(activity::isFinishing);
		assertEquals("t1", worker("w2005").get("teamId"));
		// Agreeing to an invitation also updates the session's own worker bean, not only the
		// backend.
		assertEquals("t1", BaseApplication.getWorkerInfoBean4Center().getTeamId());
	}

	@Test
	public void theLeaderAgreesToAnApplicationAndTheWorkerIsThenInTheTeam() {
		BaseApplication.setRelationId("w2006");
		// as a worker's application in the messages list opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMessageDetailsActivity.class)
				.putExtra("infoTypeId", "w2007").putExtra("teamRelationId", "r2").putExtra("invitationType", "3");
		TeamMessageDetailsActivity activity = Robolectric.buildActivity(TeamMessageDetailsActivity.class, intent).setup().get();
		View worker = activity.findViewById(R.id.msgdetails_workerinfo);
		// the buttons answer once the worker's brands are in
		Waiting.until(() -> activity.findViewById(R.id.infocard_nologos).getVisibility() == View.VISIBLE);
		assertEquals("孙师傅", ((TextView) worker.findViewById(R.id.infocard_name)).getText().toString());

		activity.findViewById(R.id.msgdetails_agree).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(activity::isFinishing);
		// Here the agreeing worker is the leader, so the check is on the applicant's row, w2007,
		// now linked to t2.
		assertEquals("t2", worker("w2007").get("teamId"));
	}
}

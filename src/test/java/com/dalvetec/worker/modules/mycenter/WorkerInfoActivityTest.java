/*
 * Opens the worker card the way a member cell of the team details does, by worker id with
 * isFromTeamDetails set, and checks what the card builds from the backend's data for two workers.
 * The first test waits until the team row, certificates and busy dates are filled and the logo row
 * is hidden, then checks the profile texts, the single certificate, the first busy range and the
 * team. The second test uses a worker with no level and no certificates, waits on the name and on
 * the loading toast being cancelled, and checks that the no-certificate note shows.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static com.dalvetec.worker.base.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
public class WorkerInfoActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Test
	public void theCardShowsTheWorkersDataCertificatesBusyDatesAndTeam() {
		// as a member cell of the team details opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerInfoActivity.class)
				.putExtra("id", "w2004").putExtra("isFromTeamDetails", true);
		// The four views are looked up once, before the wait; the lambda below rereads their state
		// on each check.
		WorkerInfoActivity activity = Robolectric.buildActivity(WorkerInfoActivity.class, intent).setup().get();
		View team = activity.findViewById(R.id.item_myteam_rlrl);
		ViewGroup papers = (ViewGroup) activity.findViewById(R.id.infocard_papers_ll);
		ViewGroup schedule = (ViewGroup) activity.findViewById(R.id.infocard_schedule_ll);
		View logos = activity.findViewById(R.id.infocard_logos_ll_v);
		// The four conditions are checked together, so every asserted section has been filled
		// before the first assert runs.
		Waiting.until(() -> team.getVisibility() == View.VISIBLE && papers.getChildCount() > 0 && schedule.getChildCount() > 0
				&& logos.getVisibility() == View.GONE);

		assertEquals("陈师傅", text(activity, R.id.infocard_fromclasses_name));
		assertEquals("小匠二级", text(activity, R.id.infocard_fromclasses_level));
		assertEquals("擅长全屋定制柜体", text(activity, R.id.infocard_myresume_text));
		assertEquals("籍贯：浙江省", text(activity, R.id.infocard_nativeplace_tv));
		// The money field shows the backend's figure as plain digits, with no unit added.
		assertEquals("320", text(activity, R.id.infocard_money));
		// only the certificate among the worker's attachments
		assertEquals(1, papers.getChildCount());
		assertEquals("木工职业资格证", ((TextView) papers.getChildAt(0).findViewById(R.id.infocard_papers_tv)).getText().toString());
		// Each child of the schedule holds one busy range, its start and end dates joined by " -
		// ".
		assertEquals("2025-06-02 - 2025-06-13", ((TextView) schedule.getChildAt(0)).getText().toString());
		assertEquals("王师傅水电队", text(activity, R.id.myteam_join_team_name));
		assertEquals("带头人：王师傅", text(activity, R.id.myteam_join_team_leadername));
		// When the card is opened from the team details the invitation button is hidden; opened
		// from the add-worker list it shows, as the add-teamer test checks.
		assertEquals(View.GONE, activity.findViewById(R.id.infocard_invitation_join_team).getVisibility());
	}

	@Test
	public void aWorkerWithoutLevelOrCertificatesShowsTheCardAndTheNoCertificateNote() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerInfoActivity.class)
				.putExtra("id", "w2009").putExtra("isFromTeamDetails", true);
		WorkerInfoActivity activity = Robolectric.buildActivity(WorkerInfoActivity.class, intent).setup().get();
		// the loading toast goes once the worker's attachments are in
		Toast loading = ShadowToast.getLatestToast();
		Waiting.until(() -> "周师傅".equals(text(activity, R.id.infocard_fromclasses_name)) && shadowOf(loading).isCancelled());
		// Runs the UI work still queued after the answers, so the note's visibility is settled
		// before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.infocard_myinfo_text4).getVisibility());
		// A worker with no level leaves the level text empty.
		assertEquals("", text(activity, R.id.infocard_fromclasses_level));
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.infocard_papers_ll)).getChildCount());
	}
}

/*
 * Follows a team leader adding a worker: the candidate list is searched by phone number, the found
 * worker's card offers an invitation, and the invitation is checked both in the backend's
 * teamRelations table and in the invited worker's messages after signing in as that worker. The
 * list helper gathers the ListView's child rows while moving the main looper on, because the
 * list's answer is handled with a delay.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Screens;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TeamAddTeamerActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void setUp() {
		// the leader of t1
		BaseApplication.setRelationId("w2003");
		BaseApplication.setWorkerInfoBean4Center(new WorkerInfoBean());
	}

	/** The worker rows on screen, once the list (its answer handled a second after it comes) holds the expected count. */
	private static List<View> rows(ListView list, int expected) {
		// The list is cleared on each pass, so only the rows of the last pass are returned.
		List<View> rows = new ArrayList<View>();
		Waiting.until(() -> {
			// Each pass moves the main looper 200 ms ahead, so the delayed handling of the list's
			// answer can run during the wait.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			rows.clear();
			for (int i = 0; i < list.getChildCount(); i++) {
				// Only children holding a name view count as worker rows; any other child is
				// skipped.
				if (list.getChildAt(i).findViewById(R.id.infocard_name) != null) {
					rows.add(list.getChildAt(i));
				}
			}
			// Both counts must agree: after the search, for example, the adapter holds one worker
			// and at least one row view is on screen.
			return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == expected && rows.size() > 0;
		});
		return rows;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.infocard_name)).getText().toString();
	}

	@Test
	public void theLeaderFindsAWorkerByPhoneAndInvitesHim() {
		// as the leader's add slot in the team details opens it
		TeamAddTeamerActivity activity = Robolectric.buildActivity(TeamAddTeamerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TeamAddTeamerActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.myteam_addteamer_listview);
		// highest level first
		assertEquals("赵师傅", name(rows(list, 5).get(0)));

		// This button opens the search popup, which is read on the next line.
		activity.findViewById(R.id.myteam_addteamer_four).performClick();
		PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) search.getContentView().findViewById(R.id.pop_myteam_addteamer_search_et)).setText("13800000007");
		search.getContentView().findViewById(R.id.pop_myteam_addteamer_search_bt).performClick();
		// Searching by that phone number leaves exactly one worker in the list.
		List<View> found = rows(list, 1);
		assertEquals("孙师傅", name(found.get(0)));

		found.get(0).performClick();
		// Tapping the row starts the worker card, and the card is built from that same intent.
		Intent card = shadowOf(activity).getNextStartedActivity();
		WorkerInfoActivity worker = Robolectric.buildActivity(WorkerInfoActivity.class, card).setup().get();
		TextView invite = (TextView) worker.findViewById(R.id.infocard_invitation_join_team);
		// Opened from this list the invitation button shows, but only after the card has loaded.
		Waiting.until(() -> invite.getVisibility() == View.VISIBLE);
		invite.performClick();
		// Inviting asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));

		List<Map<String, String>> relations = running.backend.table("teamRelations");
		// The newest relation row is the one the invitation just added.
		Map<String, String> invited = relations.get(relations.size() - 1);
		// The four fields are joined into one string, so a single assert reports them all; w2007
		// is the worker found by the phone number.
		assertEquals("t1 w2007 2 0", invited.get("teamId") + " " + invited.get("workerId") + " "
				+ invited.get("invitationType") + " " + invited.get("state"));

		// the invitation reaches 孙师傅's messages and opens its details
		MainActivity main = App.signedIn("13800000007", "123456");
		main.findViewById(R.id.messages_rl).performClick();
		// Taps the message row titled "团队邀请".
		Screens.tap(main, R.id.messages_listview, R.id.messages_title, "团队邀请");
		Activity details = App.next();
		assertTrue(details instanceof TeamMessageDetailsActivity);
		// The details screen gets the team id, the new relation row's id and invitation type "2",
		// which ties the message to the stored invitation.
		assertEquals("t1 " + invited.get("id") + " 2", details.getIntent().getStringExtra("infoTypeId") + " "
				+ details.getIntent().getStringExtra("teamRelationId") + " " + details.getIntent().getStringExtra("invitationType"));
	}
}

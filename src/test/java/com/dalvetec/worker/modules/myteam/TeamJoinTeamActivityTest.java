/*
 * Follows a worker with no team from his team screen, through the team list, to applying to one
 * team. The list filters by province and badges the worker's own province. The application sent
 * from the chosen team's details is stored as a teamRelations row, sent as a message to that
 * team's leader, and reported back up the chain of screens through activity results. Robolectric
 * does not launch started activities, so each next screen is built from the intent the previous
 * one started, and results are handed back with receiveResult.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TeamJoinTeamActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void setUp() {
		BaseApplication.setRelationId("w2005");
		BaseApplication.setWorkerInfoBean4Center(new WorkerInfoBean());
		// the app loads the regions when it starts, before the test points it at the backend
		BaseApplication.loadRegions();
		// Two provinces are loaded; the province dialog below lists them after its first entry,
		// which is why position 1 is 北京市.
		Waiting.until(() -> BaseApplication.mProList.size() == 2);
	}

	/** The team names on screen, once the list (its answer handled a second after it comes) holds the expected count. */
	private static List<String> teams(ListView list, int expected) {
		List<String> names = new ArrayList<String>();
		Waiting.until(() -> {
			// Each check moves the main looper clock on by 200 ms, so the delayed handling of the
			// list's answer runs after enough checks without waiting on real time.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			// Names are gathered afresh on every check so a partial list from an earlier pass is
			// never returned.
			names.clear();
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = (TextView) list.getChildAt(i).findViewById(R.id.myteam_join_team_name);
				if (name != null) {
					names.add(name.getText().toString());
				}
			}
			// Both the adapter count, net of header and footer views, and the laid-out names must
			// equal expected, so the list has its data and its rows on screen.
			return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == expected && names.size() == expected;
		});
		return names;
	}

	@Test
	public void theTeamsOfTheChosenProvinceAreListedAndTheWorkerAppliesToOne() {
		// a worker with no team opens his team from his center
		WorkerInfoBean me = new WorkerInfoBean();
		me.setWorkerState("2");
		me.setNativePlaceCode("330000");
		// The bean is replaced before the screen opens, so the details screen starts from this
		// worker's values rather than the empty bean from setUp.
		BaseApplication.setWorkerInfoBean4Center(me);
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity.class)
				.putExtra("teamId", "").putExtra("isLeader", "2").putExtra("applyTeamState", "0");
		TeamDetailsActivity noTeam = Robolectric.buildActivity(TeamDetailsActivity.class, mine).setup().get();
		ShadowLooper.idleMainLooper();
		noTeam.findViewById(R.id.teamdetails_join_in_team).performClick();
		// The click only records the start; the join screen is built by hand from that intent, and
		// joining.intent is kept to route its result back later.
		ShadowActivity.IntentForResult joining = shadowOf(noTeam).getNextStartedActivityForResult();
		TeamJoinTeamActivity join = Robolectric.buildActivity(TeamJoinTeamActivity.class, joining.intent).setup().get();
		ListView list = (ListView) join.findViewById(R.id.myteam_join_team_listview);
		assertEquals("[王师傅水电队, 赵师傅明星队]", teams(list, 2).toString());
		// only the team from his own province, 浙江, has the same-province badge
		List<Integer> badges = new ArrayList<Integer>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View badge = list.getChildAt(i).findViewById(R.id.myteam_join_team_samepro);
			if (badge != null) {
				badges.add(badge.getVisibility());
			}
		}
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), badges);

		join.findViewById(R.id.myteam_join_team_one).performClick();
		ShadowLooper.idleMainLooper();
		// The province picker is the latest dialog, and its list is clicked directly by position.
		ListView provinces = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview_listview);
		// 不限籍贯, 北京市, 浙江省
		provinces.performItemClick(null, 1, 1);
		assertEquals("北京市", ((TextView) join.findViewById(R.id.myteam_join_team_one_tv)).getText().toString());
		// Choosing 北京市 narrows the list to one team.
		assertEquals("[赵师傅明星队]", teams(list, 1).toString());

		View row = null;
		// Keeps the last child that has a name view, which after filtering is the only team row.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.myteam_join_team_name) != null) {
				row = list.getChildAt(i);
			}
		}
		row.performClick();
		ShadowActivity.IntentForResult opened = shadowOf(join).getNextStartedActivityForResult();
		// receiveResult below finds this request again through the same opened.intent.
		assertEquals(223, opened.requestCode);
		TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, opened.intent).setup().get();
		// The right button reads 申请加入 once the team has loaded for a worker outside it.
		Waiting.until(() -> "申请加入".equals(details.getTextRight().getText().toString()));
		details.getButtonRight().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(details::isFinishing);

		List<Map<String, String>> relations = running.backend.table("teamRelations");
		// The application is taken as the table's last row, the one the confirm just added.
		Map<String, String> applied = relations.get(relations.size() - 1);
		assertEquals("t2 w2005 3 0", applied.get("teamId") + " " + applied.get("workerId") + " "
				+ applied.get("invitationType") + " " + applied.get("state"));
		// the application reaches the leader 赵师傅's messages, naming the worker
		Map<String, String> message = running.backend.row("informations", "userId", "u1008");
		assertEquals("other w2005 " + applied.get("id"), message.get("infoType") + " " + message.get("infoTypeId") + " "
				+ JSON.parseObject(message.get("extParam")).getString("teamRelationId"));
		assertEquals(224, shadowOf(details).getResultCode());
		// Results travel back by hand: the details answered 224, which finishes the join screen,
		// and the join screen's result intent is then passed on to the team screen.
		shadowOf(join).receiveResult(opened.intent, 224, shadowOf(details).getResultIntent());
		assertTrue(join.isFinishing());
		shadowOf(noTeam).receiveResult(joining.intent, 224, shadowOf(join).getResultIntent());
		View pending = noTeam.findViewById(R.id.teamdetails_team_joining_rl);
		// The team screen then shows the pending application, and the app-wide bean records team
		// t2 with applyTeamState 1.
		Waiting.until(() -> pending.getVisibility() == View.VISIBLE);
		assertEquals("赵师傅明星队", ((TextView) pending.findViewById(R.id.myteam_join_team_name)).getText().toString());
		assertEquals("t2", BaseApplication.getWorkerInfoBean4Center().getTeamId());
		assertEquals("1", BaseApplication.getWorkerInfoBean4Center().getApplyTeamState());
	}
}

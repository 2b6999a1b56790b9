/*
 * Opens the more-teamers screen for team t1 as its leader. It checks that the leader's category
 * has its own view and that the grid holds the one other member. Tapping that teamer only starts
 * the worker card for his id, without loading it.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamMoreTeamersActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Test
	public void theLeaderComesFirstAndEachTeamerOpensHisCard() {
		// as the team details' "查看更多队员" opens it for the leader
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMoreTeamersActivity.class)
				.putExtra("teamId", "t1").putExtra("isLeader", "1");
		TeamMoreTeamersActivity activity = Robolectric.buildActivity(TeamMoreTeamersActivity.class, intent).setup().get();
		GridView teamers = (GridView) activity.findViewById(R.id.myclass_photos_gridview);
		// The grid fills in after the backend answers; its single child is the only teamer besides
		// the leader.
		Waiting.until(() -> teamers.getChildCount() == 1);
		assertEquals("水电工", ((TextView) activity.findViewById(R.id.myclass_category_my)).getText().toString());
		View teamer = teamers.getChildAt(0);
		assertEquals("陈师傅", ((TextView) teamer.findViewById(R.id.myclass_friendname)).getText().toString());

		// performItemClick runs the grid's item listener. The started intent is only recorded, so
		// its target class and id extra are checked rather than a card screen.
		teamers.performItemClick(teamer, 0, 0);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkerInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("w2004", card.getStringExtra("id"));
	}
}

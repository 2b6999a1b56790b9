/*
 * Follows a signed-in worker from the account center into the My Class screen and checks its grid
 * against the running backend. App helpers sign in and open the center, and App.next builds the
 * screen the last click started. The test checks the worker passed along, the grid's contents, and
 * where each tile leads.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.beginning.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Test
	public void myClassOpensFromTheCenterShowsTheRelatedWorkersAndOpensOnesCard() {
		// Signs in with the backend's account and opens the center for 王师傅, whose worker id w2003
		// is passed on in the intent.
		MainActivity main = App.center(App.signedIn("13800000003", "123456"), "王师傅");
		main.findViewById(R.id.accountcenter_myteam).performClick();
		MyClassActivity activity = (MyClassActivity) App.next();
		assertEquals("w2003", ((WorkerInfoBean) activity.getIntent().getSerializableExtra("workerInfoBean")).getId());
		GridView partners = (GridView) activity.findViewById(R.id.myclass_photos_gridview);
		// the team mate, then the invitation tile
		Waiting.until(() -> partners.getChildCount() == 2);
		// With a team mate present, the empty-class view stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.myclass_noclass).getVisibility());
		View partner = partners.getChildAt(0);
		assertEquals("陈师傅", ((TextView) partner.findViewById(R.id.myclass_friendname)).getText().toString());

		// Tapping a team mate opens WorkerInfoActivity with that mate's worker id, w2004 for 陈师傅.
		partners.performItemClick(partner, 0, 0);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkerInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("w2004", card.getStringExtra("id"));
		// The last tile, after the mates, starts the invitation screen instead of a worker card.
		partners.performItemClick(partners.getChildAt(1), 1, 1);
		assertEquals(InvitationActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

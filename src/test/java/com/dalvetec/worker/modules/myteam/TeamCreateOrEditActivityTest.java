/*
 * Drives the team create and edit screen against a running backend and checks what it saves: the
 * team row, the worker's link to the team and the team's picture attachments. Each test opens the
 * screen through create() or edit(), fills the fields, picks pictures through Pictures.pick and
 * submits. It then waits for the screen to finish and reads the backend tables through row() and
 * attTypes(). setUp fixes the session's user and worker ids before every test, and tests that act
 * as another worker override them before opening a screen.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvetec.worker.base.Screens.confirm;
import static com.dalvetec.worker.base.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.Pictures;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeamCreateOrEditActivityTest {
	/**
	 * The rule's backend field is where row() and attTypes() read what the screens saved.
	 */
	@Rule
	public final RunningBackend running = new RunningBackend();
	/**
	 * Holds the picture files that Pictures.photo writes; JUnit deletes the folder after each
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Session values are set again before every test, because one test switches to u1001/w2001 and
	 * another to w2003.
	 */
	@Before
	public void setUp() {
		BaseApplication.setUserId("u1005");
		BaseApplication.setRelationId("w2005");
		BaseApplication.setWorkerInfoBean4Center(new WorkerInfoBean());
	}

	/**
	 * Returns the first row of the table whose id column equals id. When none matches it fails
	 * with the table name and id, so a missing team shows up as an assertion failure rather than a
	 * null dereference later.
	 */
	private Map<String, String> row(String table, String id) {
		for (Map<String, String> row : running.backend.table(table)) {
			if (id.equals(row.get("id"))) {
				return row;
			}
		}
		throw new AssertionError(table + " " + id);
	}

	/**
	 * Collects the attType of every teamAttas row for the team, in table order, so an empty list
	 * means no attachments. For example, one header picture plus one album picture gave "[1, 2]"
	 * in the first test.
	 */
	private List<String> attTypes(String teamId) {
		List<String> types = new ArrayList<String>();
		for (Map<String, String> atta : running.backend.table("teamAttas")) {
			if (teamId.equals(atta.get("teamId"))) {
				types.add(atta.get("attType"));
			}
		}
		return types;
	}

	/** The create screen as the team details' "创建团队" opens it. */
	private static TeamCreateOrEditActivity create() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamCreateOrEditActivity.class)
				.putExtra("edit", false).putExtra("workAddress", "杭州市西湖区");
		return Robolectric.buildActivity(TeamCreateOrEditActivity.class, intent).setup().get();
	}

	/** The edit screen as the team details' edit button opens it. */
	private TeamCreateOrEditActivity edit(String teamId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamCreateOrEditActivity.class)
				.putExtra("edit", true).putExtra("teamId", teamId).putExtra("workAddress", "杭州市西湖区");
		TeamCreateOrEditActivity activity = Robolectric.buildActivity(TeamCreateOrEditActivity.class, intent).setup().get();
		EditText name = (EditText) activity.findViewById(R.id.createteam_name);
		// The edit screen loads the team after it opens; waiting for the name field to fill means
		// callers see the saved values rather than an empty form.
		Waiting.until(() -> name.getText().length() > 0);
		return activity;
	}

	@Test
	public void aTeamIsCreatedWithItsPicturesAndThenRenamed() throws Exception {
		File photo = Pictures.photo(folder.getRoot(), "photo.jpg");
		TeamCreateOrEditActivity activity = create();
		Pictures.pick(activity, activity.findViewById(R.id.createteam_iv), R.id.process2, photo);
		ViewGroup album = (ViewGroup) activity.findViewById(R.id.createteam_teampics_ll);
		Pictures.pick(activity, album.getChildAt(0).findViewById(R.id.img_addpic), R.id.process2, photo);
		assertEquals(2, album.getChildCount());
		((EditText) activity.findViewById(R.id.createteam_name)).setText("刘师傅瓦工队");
		((EditText) activity.findViewById(R.id.createteam_declaration)).setText("贴砖又快又平");
		activity.findViewById(R.id.createteam_submit).performClick();

		// Submitting saves in the background, so the test waits for the finish before it reads the
		// result or the tables.
		Waiting.until(activity::isFinishing);
		assertEquals(221, shadowOf(activity).getResultCode());
		// The new team's id comes back only in the result intent's teamIdCreating extra; every
		// later lookup goes through it.
		String teamId = shadowOf(activity).getResultIntent().getStringExtra("teamIdCreating");
		assertEquals("刘师傅瓦工队", row("teams", teamId).get("teamName"));
		assertEquals("贴砖又快又平", row("teams", teamId).get("teamContent"));
		assertEquals("杭州市西湖区", row("teams", teamId).get("workAddr"));
		// Creating also links the creating worker, w2005 from setUp, to the new team.
		assertEquals(teamId, row("workers", "w2005").get("teamId"));
		assertEquals("[1, 2]", attTypes(teamId).toString());

		TeamCreateOrEditActivity editing = edit(teamId);
		assertEquals("刘师傅瓦工队", ((EditText) editing.findViewById(R.id.createteam_name)).getText().toString());
		((EditText) editing.findViewById(R.id.createteam_name)).setText("刘师傅铺贴队");
		editing.findViewById(R.id.createteam_submit).performClick();
		Waiting.until(editing::isFinishing);
		assertEquals("刘师傅铺贴队", row("teams", teamId).get("teamName"));
		// Saving just a new name keeps the same two attachments, neither duplicated nor dropped.
		assertEquals("[1, 2]", attTypes(teamId).toString());
	}

	@Test
	public void aWorkerWithoutANativePlaceCreatesATeamAfterACancelledOneAndHisCardShowsIt() throws Exception {
		BaseApplication.setUserId("u1001");
		BaseApplication.setRelationId("w2001");
		File photo = Pictures.photo(folder.getRoot(), "photo.jpg");
		TeamCreateOrEditActivity cancelled = create();
		ViewGroup album = (ViewGroup) cancelled.findViewById(R.id.createteam_teampics_ll);
		Pictures.pick(cancelled, album.getChildAt(0).findViewById(R.id.img_addpic), R.id.process2, photo);
		// Backing out after picking an album picture needs Screens.confirm before the screen
		// finishes.
		cancelled.onBackPressed();
		confirm();
		assertTrue(cancelled.isFinishing());

		TeamCreateOrEditActivity activity = create();
		Pictures.pick(activity, activity.findViewById(R.id.createteam_iv), R.id.process2, photo);
		((EditText) activity.findViewById(R.id.createteam_name)).setText("张师傅装修队");
		((EditText) activity.findViewById(R.id.createteam_declaration)).setText("专注旧房翻新");
		activity.findViewById(R.id.createteam_submit).performClick();
		Waiting.until(activity::isFinishing);
		String teamId = shadowOf(activity).getResultIntent().getStringExtra("teamIdCreating");
		// the cancelled screen's album picture stays out of the new team
		assertEquals("[1]", attTypes(teamId).toString());

		// his card shows the team, which has no native place as he has none
		Intent card = new Intent(RuntimeEnvironment.getApplication(), WorkerInfoActivity.class)
				.putExtra("id", "w2001").putExtra("isFromTeamDetails", true);
		WorkerInfoActivity info = Robolectric.buildActivity(WorkerInfoActivity.class, card).setup().get();
		Waiting.until(() -> "张师傅装修队".equals(text(info, R.id.myteam_join_team_name)));
	}

	@Test
	public void aMissingNameIsRefusedWithTheScreensMessage() throws InterruptedException {
		BaseApplication.setRelationId("w2003");
		TeamCreateOrEditActivity activity = edit("t1");
		((EditText) activity.findViewById(R.id.createteam_name)).setText(" ");
		activity.findViewById(R.id.createteam_submit).performClick();

		assertEquals("请输入您团队的名称", ShadowToast.getTextOfLatestToast());
		// Sleeping and then running the main looper's pending work gives any delayed finish or
		// save the chance to happen, so the checks below prove none did.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());
		assertEquals("王师傅水电队", row("teams", "t1").get("teamName"));
	}
}

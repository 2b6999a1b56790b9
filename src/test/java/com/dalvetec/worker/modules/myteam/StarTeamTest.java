/*
 * Covers the star team: showing a star team's details, and a team leader applying for star status
 * through a three-page form whose entries end up in the backend's teams, teamAttas and
 * teamPerformances tables. Before each test, the user id, the relation id w2003 and an empty
 * worker bean are set as static app state. The apply test fills each page in turn, with dialog
 * picks, a skill result and photo picks, moves on with the same "next" button, confirms the
 * submission, and then checks each stored field.
 */
package com.dalvetec.worker.modules.myteam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvetec.worker.base.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.Pictures;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.SelectAbilityBean;
import com.dalvetec.worker.domain.WorkerInfoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StarTeamTest {
	@Rule
	public final RunningBackend running = new RunningBackend();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		BaseApplication.setUserId("u1003");
		BaseApplication.setRelationId("w2003");
		BaseApplication.setWorkerInfoBean4Center(new WorkerInfoBean());
	}

	/**
	 * Keeps the rows of one table whose teamId equals the given id; rows with no teamId are
	 * skipped, and teamId itself must not be null.
	 */
	private List<Map<String, String>> rowsOf(String table, String teamId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : running.backend.table(table)) {
			if (teamId.equals(row.get("teamId"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static void pickFromList(int position) {
		// Clicks the given zero-based position in the list of the most recent dialog.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview_listview);
		list.performItemClick(null, position, position);
	}

	@Test
	public void theStarTeamShowsItsDetailsPicturesPerformanceAndMembers() {
		// as the star mark in the team details opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailsStarActivity.class)
				.putExtra("teamId", "t2").putExtra("isLeader", "0");
		Activity activity = Robolectric.buildActivity(TeamDetailsStarActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		ViewGroup members = (ViewGroup) activity.findViewById(R.id.teamdetails_myteamers_ll);
		// The members and both picture pagers fill from the server, so the asserts run only after
		// all three are there.
		Waiting.until(() -> members.getChildCount() > 0 && activity.findViewById(R.id.viewpager_top).getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.viewpager_bottom).getVisibility() == View.VISIBLE);

		assertEquals("赵师傅明星队", text(root, R.id.title_content));
		assertEquals("从业二十年，带过三十人的队伍", text(root, R.id.teamdetails_leadercontent));
		assertEquals("主要籍贯：北京市", text(root, R.id.teamdetails_teamcontent_mainnative));
		// Two certificate entries and two work-experience entries.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.teamdetails_teamcontent_papers_ll)).getChildCount());
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.teamdetails_teamcontent_workexp_ll)).getChildCount());
		// three group photos on top, the performance photos below with their projects
		assertEquals("3", text(root, R.id.viewpager_top_text_total));
		// The project name is on the first line, then its award, scope and year joined by slashes.
		assertEquals("国贸公寓翻新\n优质工程奖/120户/2015年", text(root, R.id.viewpager_bottom_text));
		// The first member view's first child shows that member's trade.
		assertEquals("油漆工", text(((ViewGroup) members.getChildAt(0)).getChildAt(0), R.id.myteam_category));
	}

	@Test
	public void theLeaderAppliesForStarStatusThroughTheThreePages() throws Exception {
		// the app loads the regions when it starts, before the test points it at the backend
		BaseApplication.loadRegions();
		// The province list must hold its two entries before the native-place dialog can offer a
		// choice.
		Waiting.until(() -> BaseApplication.mProList.size() == 2);
		// One photo file is reused for every pick on pages 2 and 3.
		File photo = Pictures.photo(folder.getRoot(), "photo.jpg");
		// as the team details' "申请明星施工队" opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestStarActivity.class)
				.putExtra("teamId", "t1").putExtra("edit", false);
		RequestStarActivity activity = Robolectric.buildActivity(RequestStarActivity.class, intent).setup().get();
		TextView next = (TextView) activity.findViewById(R.id.request_starteam_next);
		// The button reads "下一步" once the screen is ready, and turns to "提交" on the last page.
		Waiting.until(() -> "下一步".equals(next.getText().toString()));

		activity.findViewById(R.id.request_guize_rl).performClick();
		// The rules link only opens the rules page, and the form stays where it is.
		assertEquals(TeamRequestStarTeamRulesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// page 1: the leader, the main native place, the skills, a certificate and an experience
		((EditText) activity.findViewById(R.id.request_daitouren)).setText("带过十人的水电队");
		activity.findViewById(R.id.request_mainnative).performClick();
		ShadowLooper.idleMainLooper();
		// Position 1 of the native-place dialog is the entry stored below as "浙江省".
		pickFromList(1);
		activity.findViewById(R.id.request_skills).performClick();
		Intent tags = shadowOf(activity).getNextStartedActivity();
		// The chosen skills come back through the static starTeamSkillList and not through the
		// result intent, so the list is filled before a result with null data is delivered.
		BaseApplication.starTeamSkillList = new ArrayList<SelectAbilityBean>();
		for (String name : new String[] { "水电安装", "吊顶" }) {
			SelectAbilityBean bean = new SelectAbilityBean();
			bean.setName(name);
			BaseApplication.starTeamSkillList.add(bean);
		}
		shadowOf(activity).receiveResult(tags, Activity.RESULT_OK, null);
		// Runs the work queued by the result so the skills are on the page before moving on.
		ShadowLooper.idleMainLooper();
		((EditText) ((ViewGroup) activity.findViewById(R.id.request_papers_ll)).getChildAt(0).findViewById(R.id.request_experience)).setText("电工进网许可证");
		((EditText) ((ViewGroup) activity.findViewById(R.id.request_experience_ll)).getChildAt(0).findViewById(R.id.request_experience)).setText("西湖小区水电改造");
		next.performClick();
		ShadowLooper.idleMainLooper();

		// page 2: three group photos
		ViewGroup groupPhotos = (ViewGroup) activity.findViewById(R.id.request_teampics_ll);
		for (int i = 0; i < 3; i++) {
			// Each of the first three group-photo slots gets the photo through the source option
			// process2.
			Pictures.pick(activity, groupPhotos.getChildAt(i).findViewById(R.id.img_addpic), R.id.process2, photo);
		}
		next.performClick();
		ShadowLooper.idleMainLooper();

		// page 3: six performance rows, each with its year and photo
		ViewGroup performances = (ViewGroup) activity.findViewById(R.id.request3_add_ll);
		// Page 3 starts with six performance rows, and each one is filled in full.
		assertEquals(6, performances.getChildCount());
		for (int i = 0; i < 6; i++) {
			View row = performances.getChildAt(i);
			((EditText) row.findViewById(R.id.request3_name_et)).setText("工程" + (i + 1));
			((EditText) row.findViewById(R.id.request3_cate_et)).setText("优质工程");
			((EditText) row.findViewById(R.id.request3_scope_et)).setText("50户");
			row.findViewById(R.id.request3_year_tv).performClick();
			// 1986 to 2016: 2015
			pickFromList(29);
			Pictures.pick(activity, row.findViewById(R.id.request3_pic_img), R.id.process2, photo);
		}
		// On the last page the same button has become "提交".
		assertEquals("提交", next.getText().toString());
		next.performClick();
		// Submitting asks for confirmation, and the screen finishes after the confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(activity::isFinishing);

		Map<String, String> team = running.backend.row("teams", "id", "t1");
		// The stored team row is read back, and its starState is "2" after this submission.
		assertEquals("2", team.get("starState"));
		assertEquals("带过十人的水电队", team.get("leaderContent"));
		assertEquals("浙江省", team.get("mainPlaceName"));
		// The skills are stored comma-joined, in the order they were put in the list.
		assertEquals("水电安装,吊顶", team.get("skill"));
		assertEquals("电工进网许可证", team.get("certificate"));
		assertEquals("西湖小区水电改造", team.get("workExp"));
		// One team attachment row for each of the three group photos.
		assertEquals(3, rowsOf("teamAttas", "t1").size());
		List<Map<String, String>> rows = rowsOf("teamPerformances", "t1");
		assertEquals(6, rows.size());
		for (Map<String, String> row : rows) {
			assertEquals("2015", row.get("yearTime"));
			// Each performance photo was stored under an "/upload/" path.
			assertEquals(true, row.get("headPath").startsWith("/upload/"));
		}
	}
}

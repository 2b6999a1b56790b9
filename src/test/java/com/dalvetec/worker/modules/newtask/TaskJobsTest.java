/*
 * End-to-end Robolectric tests of a worker's task flows against a backend held by the JUnit rule.
 * Each test signs in through App and opens a task from the new-tasks or my-tasks list. It then
 * clicks the buttons of one part of the task detail and confirms the dialog. Finally it checks
 * both the backend's projectEnrolls row and the state the lists show. Helpers chain these steps:
 * enrolled builds on newTask and myTaskShows, and backToMyTasks closes a task before waiting on
 * the list. Waiting.until guards every check on a list or view that fills asynchronously.
 */
package com.dalvetec.worker.modules.newtask;

import static com.dalvetec.worker.base.Screens.confirm;
import static com.dalvetec.worker.base.Screens.row;
import static com.dalvetec.worker.base.Screens.rows;
import static com.dalvetec.worker.base.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Screens;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.mytask.LogListActivity;
import com.dalvetec.worker.modules.mytask.LookMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
	/**
	 * JUnit creates a fresh test instance per method, so each test gets a new rule and backend;
	 * the assertions read its tables directly.
	 */
	@Rule
	public final RunningBackend running = new RunningBackend();

	private static TaskDetailActivity newTask(MainActivity main, String name) {
		// Opens a task by its title from the new-tasks list.
		return App.task(main, R.id.newtask_listview, R.id.newtask_item_tasktitle, name);
	}

	/** Waits until the my-tasks tab shows this state for a task. */
	private static void myTaskShows(MainActivity main, String name, String state) {
		ListView list = (ListView) main.findViewById(R.id.mytask_listview);
		// The row is looked up again inside the condition, so a row that appears or is rebuilt
		// between polls is read fresh, and a missing row keeps the wait going instead of failing.
		Waiting.until(() -> row(list, R.id.mytask_item_tasktitle, name) != null
				&& state.equals(text(row(list, R.id.mytask_item_tasktitle, name), R.id.mytask_item_status)));
	}

	/** Leaves the task for the main screen, whose my-tasks tab then shows the task's state. */
	private static void backToMyTasks(MainActivity main, TaskDetailActivity task, String name, String state) {
		// The back press comes first, then App.back with the main screen and the closing task; the
		// list is only checked after both.
		task.onBackPressed();
		App.back(main, task);
		myTaskShows(main, name, state);
	}

	private Map<String, String> enroll(String projectId) {
		// The tests read fields such as enrollState, modifyPay and teamId from the matching
		// projectEnrolls row.
		return running.backend.row("projectEnrolls", "projectId", projectId);
	}

	/** 张师傅 enrols alone in the new task p5005 and opens it from his tasks. */
	private TaskDetailActivity enrolled(MainActivity main) {
		TaskDetailActivity task = newTask(main, "通州区卫生间防水");
		// The part's enrol button is clicked and confirmed, and state 1 is asserted before
		// returning, so tests built on this start from a known enrolment.
		App.part(task, R.id.taskdetail_lookplan_bt, "去报名").findViewById(R.id.taskdetail_lookplan_bt).performClick();
		confirm();
		App.back(main, task);
		assertEquals("1", enroll("p5005").get("enrollState"));
		myTaskShows(main, "通州区卫生间防水", "已报名");
		// Reopening from my-tasks gives a detail screen in the enrolled state rather than the
		// new-task one.
		return App.task(main, R.id.mytask_listview, R.id.mytask_item_tasktitle, "通州区卫生间防水");
	}

	/**
	 * 王师傅 opens his invitation to a task from his tasks and answers it with the part's button;
	 * the enrolment is then in this state, which his tasks show.
	 */
	private void answerInvitation(String name, int button, String projectId, String state, String shows) {
		// Signs in as the account holding the invitations. The part is found by its
		// pending-invitation status, and both answer buttons are checked before one is clicked.
		MainActivity main = App.signedIn("13800000003", "123456");
		TaskDetailActivity task = App.myTask(main, name);
		View part = App.part(task, R.id.bao_status_tv, "待接受邀请");
		assertEquals(View.VISIBLE, part.findViewById(R.id.taskdetail_baoming_ll).getVisibility());
		assertEquals("拒绝邀请 接受邀请", text(part, R.id.taskdetail_d_ignore) + " " + text(part, R.id.taskdetail_d_agree));
		part.findViewById(button).performClick();
		confirm();
		App.back(main, task);
		// Accepting leaves state 1, the same as a direct enrolment, and refusing leaves state 3,
		// as the two invitation tests below pass.
		assertEquals(state, enroll(projectId).get("enrollState"));
		myTaskShows(main, name, shows);
	}

	@Test
	public void newTasksPageAndAnIgnoredTaskLeavesThem() {
		MainActivity main = App.signedIn("13800000001", "123456");
		ListView list = (ListView) main.findViewById(R.id.newtask_listview);
		// The first page holds ten tasks, and loadMore fetches the eleventh.
		Waiting.until(() -> rows(main, R.id.newtask_listview) == 10);
		Screens.loadMore(list);
		Waiting.until(() -> rows(main, R.id.newtask_listview) == 11);

		TaskDetailActivity task = newTask(main, "通州区卫生间防水");
		App.part(task, R.id.taskdetail_lookplan_bt, "去报名");
		// The title's right button ignores the task; after the confirmation the screen finishes
		// itself and toasts.
		task.getButtonRight().performClick();
		confirm();
		Waiting.until(task::isFinishing);
		assertTrue(ShadowToast.showedToast("已忽略"));
		App.back(main, task);
		// The ignore is stored as a projectIgnores row. Back on the new-tasks tab, a refresh gives
		// ten rows again, without the ignored task.
		assertEquals("p5005", running.backend.table("projectIgnores").get(0).get("projectId"));
		main.findViewById(R.id.newtasks).performClick();
		Screens.refresh(list);
		Waiting.until(() -> rows(main, R.id.newtask_listview) == 10 && row(list, R.id.newtask_item_tasktitle, "通州区卫生间防水") == null);
	}

	@Test
	public void aWorkerEnrolsAloneChangesThePayAndCancels() {
		MainActivity main = App.signedIn("13800000001", "123456");
		TaskDetailActivity task = enrolled(main);
		View part = App.part(task, R.id.bao_handle_prompt_changemoney, "修改金额");
		// The pay button opens an input dialog, and the typed amount is only sent after the
		// confirmation. The part then shows it with one decimal, while the backend keeps 2000.
		part.findViewById(R.id.bao_handle_prompt_changemoney).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.dialog_edittext)).setText("2000");
		pay.findViewById(R.id.dialog_confirm).performClick();
		confirm();
		App.part(task, R.id.taskdetail_money_all_tv_modify, "￥2000.0");
		assertEquals("2000", enroll("p5005").get("modifyPay"));

		// The same part's prompt button now cancels the enrolment, which the backend records as
		// state 9.
		part.findViewById(R.id.bao_handle_prompt).performClick();
		confirm();
		App.part(task, R.id.bao_status_tv, "取消任务");
		assertEquals("9", enroll("p5005").get("enrollState"));
		backToMyTasks(main, task, "通州区卫生间防水", "取消任务");
	}

	@Test
	public void anEnrolledWorkerContinuesToEnrolInTheTasksOtherPart() {
		TaskDetailActivity task = enrolled(App.signedIn("13800000001", "123456"));
		// Once enrolled in one part, the title's right button offers to keep enrolling. It opens
		// another detail screen that lists both parts, and enrolling in the second creates a row
		// for its projectDetailsId.
		Waiting.until(() -> "继续报名".equals(text(task, R.id.title_right)));
		assertEquals(1, ((ViewGroup) task.findViewById(R.id.view_middle_ll)).getChildCount());
		task.getButtonRight().performClick();
		TaskDetailActivity all = (TaskDetailActivity) App.next();
		ViewGroup parts = (ViewGroup) all.findViewById(R.id.view_middle_ll);
		Waiting.until(() -> parts.getChildCount() == 2 && "去报名".equals(text(parts.getChildAt(1), R.id.taskdetail_lookplan_bt)));
		parts.getChildAt(1).findViewById(R.id.taskdetail_lookplan_bt).performClick();
		confirm();
		Waiting.until(() -> running.backend.row("projectEnrolls", "projectDetailsId", "pd6010") != null);
	}

	@Test
	public void anEmptyZeroOrTooLargePayIsRefused() {
		TaskDetailActivity task = enrolled(App.signedIn("13800000001", "123456"));
		App.part(task, R.id.bao_handle_prompt_changemoney, "修改金额").findViewById(R.id.bao_handle_prompt_changemoney).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		// An empty field, zero, and 3000000000 (above Integer.MAX_VALUE, 2147483647) each give a
		// toast, the last the same one as an empty field.
		pay.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.dialog_edittext)).setText("0");
		pay.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("金额请大于0", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.dialog_edittext)).setText("3000000000");
		pay.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// None of the three refused amounts reaches the backend, so modifyPay stays unset.
		assertEquals(null, enroll("p5005").get("modifyPay"));
	}

	@Test
	public void aLeaderEnrolsTheTeamWithItsPlan() {
		MainActivity main = App.signedIn("13800000003", "123456");
		// The leader's team part already has a finished plan. The plan screen lists two workers,
		// and enrolling from it records team t1 once back on the task.
		TaskDetailActivity task = newTask(main, "朝阳区两居室水电改造");
		View part = App.part(task, R.id.taskdetail_planstatus_tv, "已完成施工计划");
		part.findViewById(R.id.taskdetail_lookplan_bt).performClick();
		Activity plan = App.next();
		Waiting.until(() -> ((ViewGroup) plan.findViewById(R.id.bottom_ll)).getChildCount() == 2);
		plan.findViewById(R.id.decision_plan4_baoming).performClick();
		confirm();
		App.back(task, plan);
		App.part(task, R.id.bao_status_tv, "已报名");
		assertEquals("t1", enroll("p5001").get("teamId"));
	}

	@Test
	public void aPersonalInvitationIsAcceptedAsAnEnrolment() {
		answerInvitation("西湖区厨房水电改造", R.id.taskdetail_d_agree, "p5008", "1", "已报名");
	}

	@Test
	public void aTeamInvitationIsRefused() {
		answerInvitation("西湖区别墅水电安装", R.id.taskdetail_d_ignore, "p5009", "3", "拒绝邀请");
	}

	@Test
	public void theEmployersPicturesOpenInThePictureView() throws IOException {
		TaskDetailActivity task = newTask(App.signedIn("13800000001", "123456"), "海淀区厨房翻新");
		ViewGroup pictures = (ViewGroup) task.findViewById(R.id.taskdetail_taskpics);
		Waiting.until(() -> pictures.getChildCount() == 2);
		// Clicking the second picture starts the viewer with position 1 and all picture addresses
		// joined by commas. The second address is fetched to check that it serves a JPEG.
		pictures.getChildAt(1).performClick();
		Intent shown = App.next().getIntent();
		assertEquals(1, shown.getIntExtra("position", -1));
		// the second picture, served by the stand-in
		URLConnection picture = new URL(shown.getStringExtra("uri").split(",")[1]).openConnection();
		assertEquals("image/jpeg", picture.getContentType());
	}

	@Test
	public void theEmployersStartRequestIsAgreedAndTheWorkFinishedEarly() {
		MainActivity main = App.signedIn("13800000001", "123456");
		// In my-tasks this task waits for the employer's start request. Agreeing moves it to under
		// construction. Asking to finish early then sets promptState 1 and waits for the employer,
		// while the list still shows under construction.
		main.findViewById(R.id.mytasks).performClick();
		myTaskShows(main, "丰台区客厅吊顶", "已付款，待开工");
		TaskDetailActivity task = App.myTask(main, "丰台区客厅吊顶");
		App.part(task, R.id.bao_handle_prompt, "处理开工请求").findViewById(R.id.bao_handle_prompt).performClick();
		confirm();
		View part = App.part(task, R.id.bao_handle_prompt, "我要提前完工");
		assertEquals("施工中", text(part, R.id.bao_status_tv));
		part.findViewById(R.id.bao_handle_prompt).performClick();
		confirm();
		App.part(task, R.id.bao_handle_prompt, "等待雇主确认");
		assertEquals("1", enroll("p5006").get("promptState"));
		backToMyTasks(main, task, "丰台区客厅吊顶", "施工中");
	}

	@Test
	public void theEmployersStartRequestIsDeclined() {
		TaskDetailActivity task = App.myTask(App.signedIn("13800000001", "123456"), "丰台区客厅吊顶");
		App.part(task, R.id.bao_handle_prompt, "处理开工请求").findViewById(R.id.bao_handle_prompt).performClick();
		// Cancel on the confirmation dialog is the decline, not a dismissal, and it sets
		// enrollState 4 and promptState 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		App.part(task, R.id.bao_handle_prompt, "开工请求已拒绝");
		assertEquals("4", enroll("p5006").get("enrollState"));
		assertEquals("3", enroll("p5006").get("promptState"));
	}

	@Test
	public void aTaskAtWorkOpensItsLogsItsMapAndItsPlan() {
		TaskDetailActivity task = App.myTask(App.signedIn("13800000001", "123456"), "海淀区书房改造");
		// The log list must show the entry just written for today.
		LogListActivity logs = App.todaysLog(task, "书柜安装完成");
		ListView list = (ListView) logs.findViewById(R.id.mylog_listview);
		Waiting.until(() -> row(list, R.id.loglist_diary_content, "书柜安装完成") != null);

		// The address opens the map screen with the address as its addr extra, and the plan button
		// opens a plan listing one worker.
		task.findViewById(R.id.taskdetail_task_showaddress).performClick();
		LookMapActivity map = (LookMapActivity) App.next();
		assertEquals("北京市海淀区中关村大街27号", map.getIntent().getStringExtra("addr"));

		App.part(task, R.id.taskdetail_lookplan_bt, "查看施工计划").findViewById(R.id.taskdetail_lookplan_bt).performClick();
		Activity plan = App.next();
		ViewGroup workers = (ViewGroup) plan.findViewById(R.id.bottom_ll);
		Waiting.until(() -> workers.getChildCount() == 1);
		assertEquals("张师傅", text(workers.getChildAt(0), R.id.item_plan4_name));
	}
}

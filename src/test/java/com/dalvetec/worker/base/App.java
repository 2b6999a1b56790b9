package com.dalvetec.worker.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvetec.worker.R;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.mycenter.SettingsActivity;
import com.dalvetec.worker.modules.mytask.LogListActivity;
import com.dalvetec.worker.modules.mytask.LogWriteActivityNew;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;
import com.dalvetec.worker.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app as its host does: the manifest's launcher activity first, then each activity that
 * the app starts, created and shown in turn.
 */
public class App {
	/** The activities shown in this process, to be shown again. */
	private static final Map<Activity, ActivityController<? extends Activity>> shown = new HashMap<>();

	/**
	 * A new process (nobody signed in in memory, no worker cached, the regions loaded from the
	 * backend as the Application does when it starts) showing the manifest's launcher activity.
	 */
	public static Activity launch() {
		shown.clear();
		BaseApplication.setIsLogin(false);
		BaseApplication.setUserId(null);
		BaseApplication.setRelationId(null);
		BaseApplication.setWorkerInfoBean4Center(null);
		BaseApplication.setImg64BeanList(null);
		BaseApplication.hasEditMyInfo = false;
		BaseApplication.loadRegions();
		Waiting.until(() -> !BaseApplication.mCityList.isEmpty());
		Context context = RuntimeEnvironment.getApplication();
		return show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Waits until the app starts an activity, then shows it. */
	public static Activity next() {
		Intent[] started = new Intent[1];
		Waiting.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return show(started[0]);
	}

	/** Shows the activity an intent of the app names, as the host does. */
	public static Activity show(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			shown.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The login screen of a run after the first, with nobody stored. */
	public static LoginActivity loginScreen() {
		SharedPreferencesUtils.setBoolean("IS_FIRST", false);
		launch();
		return (LoginActivity) next();
	}

	public static void signIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_password)).setText(password);
		login.findViewById(R.id.login_bt_login).performClick();
	}

	/** The main screen after the worker signed in on the login screen. */
	public static MainActivity signedIn(String phone, String password) {
		signIn(loginScreen(), phone, password);
		return (MainActivity) next();
	}

	/** The main screen on its my center tab, once the tab shows the worker's name from the server. */
	public static MainActivity center(MainActivity main, String name) {
		main.findViewById(R.id.mycenter).performClick();
		Waiting.until(() -> name.equals(Screens.text(main, R.id.center_name)));
		return main;
	}

	/** The screen an entry opens, once its loading toast went with the server's answer. */
	public static Activity loaded(Activity from, int entry) {
		from.findViewById(entry).performClick();
		Activity screen = next();
		Toast loading = ShadowToast.getLatestToast();
		Waiting.until(() -> shadowOf(loading).isCancelled());
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** The details of the task a tab's row shows, once its parts are in. */
	public static TaskDetailActivity task(MainActivity main, int list, int title, String name) {
		Screens.tap(main, list, title, name);
		TaskDetailActivity task = (TaskDetailActivity) next();
		Waiting.until(() -> ((ViewGroup) task.findViewById(R.id.view_middle_ll)).getChildCount() > 0);
		return task;
	}

	public static TaskDetailActivity myTask(MainActivity main, String name) {
		main.findViewById(R.id.mytasks).performClick();
		return task(main, R.id.mytask_listview, R.id.mytask_item_tasktitle, name);
	}

	/** The task's part, once the view shows this text. */
	public static View part(TaskDetailActivity task, int view, String shows) {
		ViewGroup parts = (ViewGroup) task.findViewById(R.id.view_middle_ll);
		Waiting.until(() -> parts.getChildCount() > 0 && shows.equals(Screens.text(parts.getChildAt(0), view)));
		return parts.getChildAt(0);
	}

	/** Writes today's log from the task at work (写今天的日志), then opens its logs (查看日志). */
	public static LogListActivity todaysLog(TaskDetailActivity task, String content) {
		part(task, R.id.taskdetail_log, "写今天的日志").findViewById(R.id.taskdetail_log).performClick();
		LogWriteActivityNew write = (LogWriteActivityNew) next();
		Waiting.until(() -> ((ViewGroup) write.findViewById(R.id.comment_flag_text_ll)).getChildCount() > 0);
		((EditText) write.findViewById(R.id.mytask_diary_content)).setText(content);
		write.findViewById(R.id.mytask_diary_submit).performClick();
		back(task, write);
		part(task, R.id.taskdetail_log, "查看日志").findViewById(R.id.taskdetail_log).performClick();
		return (LogListActivity) next();
	}

	/** The settings, opened from my center's title bar after 张师傅 signed in. */
	public static SettingsActivity settings() {
		MainActivity main = signedIn("13800000001", "123456");
		main.findViewById(R.id.mycenter).performClick();
		Waiting.until(() -> main.getButtonRight().getVisibility() == View.VISIBLE);
		main.getButtonRight().performClick();
		return (SettingsActivity) next();
	}

	/**
	 * Back on an activity once the one it started has finished, as the host does: the result that
	 * the finished one set is handed to it, and it shows again.
	 */
	public static void back(Activity caller, Activity started) {
		Waiting.until(started::isFinishing);
		shown.get(caller).pause();
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		shown.get(caller).resume();
	}

	/** Picks the named entry of the app's list dialog (the region picker). */
	public static void pick(String name) {
		Waiting.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview_listview);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}
}

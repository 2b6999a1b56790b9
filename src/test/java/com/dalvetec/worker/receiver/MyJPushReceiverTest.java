/*
 * Robolectric tests of the push receiver. Each test sends the SDK's broadcast, with title, alert
 * and JSON extras, then runs the main looper so the receiver acts before the checks. A received
 * notification lights the messages dot on the main screen. An opened one, when signed in, starts
 * the main screen on the tab chosen by isNewTask and then the task screen. When signed out, it
 * starts the splash screen.
 */
package com.dalvetec.worker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.beginning.SplashActivity;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** The push service's SDK broadcasts to the app; the manifest's receiver takes it. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void signedOut() {
		BaseApplication.setIsLogin(false);
		BaseApplication.setUserId(null);
	}

	/** Broadcasts a notification with its extras, as the push service's SDK does. */
	private static void push(String action, String extras) {
		Intent intent = new Intent(action);
		// Without extras the intent carries only the action, which the signed-out test uses.
		if (extras != null) {
			intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新任务");
			intent.putExtra(JPushInterface.EXTRA_ALERT, "海淀区厨房翻新正在招募瓦工");
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// sendBroadcast only queues delivery, and idling the main looper runs the receiver before
		// the test looks.
		ShadowLooper.idleMainLooper();
	}

	/** The one task screen that an opened notification leads to, through the tab of the main screen named. */
	private static TaskDetailActivity opened(String extras, String tab) {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
		// App.next takes the started screens in order: first the main screen, whose title names
		// the tab, then the task. The final assertNull checks that nothing else was started.
		Activity main = App.next();
		assertEquals(tab, ((TextView) main.findViewById(R.id.title_content)).getText().toString());
		TaskDetailActivity task = (TaskDetailActivity) App.next();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return task;
	}

	@Test
	public void aReceivedNotificationShowsTheDotOnTheMainScreensMessages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.messages_dian).getVisibility());
		// After the broadcast with pushState 1 is delivered, the dot goes from invisible to
		// visible.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushState\":\"1\"}");
		assertEquals(View.VISIBLE, main.findViewById(R.id.messages_dian).getVisibility());
	}

	@Test
	public void anOpenedTaskNotificationOpensTheTaskFromTheNewOrMyTasksTab() {
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
		BaseApplication.setRelationId("w2001");
		// isNewTask 1 goes through the new-tasks tab and 0 through my tasks. The task screen gets
		// projectId as a string and isNewTask as an int, though the JSON carries both as strings.
		TaskDetailActivity task = opened("{\"pushState\":\"0\",\"isNewTask\":\"1\",\"projectId\":\"p5004\",\"projectType\":\"2\"}", "新任务");
		assertEquals("p5004", task.getIntent().getStringExtra("projectId"));
		assertEquals(1, task.getIntent().getIntExtra("isNewTask", -1));
		task = opened("{\"pushState\":\"0\",\"isNewTask\":\"0\",\"projectId\":\"p5001\",\"projectType\":\"1\"}", "我的任务");
		assertEquals("p5001", task.getIntent().getStringExtra("projectId"));
		assertEquals(0, task.getIntent().getIntExtra("isNewTask", -1));
	}

	@Test
	public void signedOutAnOpenedNotificationOpensTheStartScreenAndOneWithoutExtrasNothing() {
		// An opened notification without extras starts nothing, while one with extras, when signed
		// out, starts the splash screen.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushState\":\"0\",\"isNewTask\":\"1\",\"projectId\":\"p5004\"}");
		assertTrue(App.next() instanceof SplashActivity);
	}
}

/*
 * Robolectric tests of start-up and sign-in. Each test runs against the backend held by the
 * RunningBackend rule and checks what the app sent by reading that backend's tables. App drives
 * the screens, and Waiting.until polls until asynchronous server replies reach the views. The
 * tests cover the first run through the guide, sign-in from stored credentials, the main screen's
 * tabs, rejected passwords, the city picker and logging out.
 */
package com.dalvetec.worker.modules.beginning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvetec.worker.base.Screens.text;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Screens;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own rule and
	 * backend.
	 */
	@Rule
	public final RunningBackend running = new RunningBackend();

	/** The main screen after 张师傅 signed in on the login screen. */
	private static MainActivity signedIn() {
		// The assertions below tie this phone number to relation id w2001 and user id u1001.
		return App.signedIn("13800000001", "123456");
	}

	@Test
	public void aFirstRunGoesFromTheSplashThroughTheGuideToTheMainScreenAndTheNextSkipsTheGuide() {
		assertTrue(App.launch() instanceof SplashActivity);
		Activity guide = App.next();
		assertTrue(guide instanceof GuideActivity);
		guide.findViewById(R.id.button).performClick();
		assertTrue(App.next() instanceof MainActivity);
		// The guide button has been pressed once, so the second launch skips the guide. There is
		// no stored sign-in yet, so the splash leads to the login screen.
		App.launch();
		assertTrue(App.next() instanceof LoginActivity);
	}

	@Test
	public void aStoredSignInSignsInByItselfAndOpensTheMainScreen() {
		// With IS_FIRST false the guide is skipped, and the stored USERNAME and PASSWORD let the
		// splash sign in without the login screen. The backend then holds a login log for u1001.
		SharedPreferencesUtils.setBoolean("IS_FIRST", false);
		SharedPreferencesUtils.setString("USERNAME", "13800000001");
		SharedPreferencesUtils.setString("PASSWORD", "123456");
		App.launch();
		assertTrue(App.next() instanceof MainActivity);
		assertTrue(BaseApplication.getIsLogin());
		assertEquals("w2001", BaseApplication.getRelationId());
		assertEquals("u1001", running.backend.table("loginLogs").get(0).get("userId"));
	}

	@Test
	public void aWorkerSignsInAndTheFiveTabsFillFromTheServer() {
		MainActivity main = signedIn();
		// Signing in registers push info under the user id, which is read back here as the first
		// row of jpushInfos.
		assertEquals("u1001", running.backend.table("jpushInfos").get(0).get("userId"));
		// 张师傅 worked on p5001 and is enrolled in p5006 and p5007: the first page of the other eleven
		Waiting.until(() -> Screens.rows(main, R.id.newtask_listview) == 10);
		assertEquals("新任务", text(main, R.id.title_content));
		// one unread message: the dot on the messages tab
		Waiting.until(() -> main.findViewById(R.id.messages_dian).getVisibility() == View.VISIBLE);

		// Each tab button changes the shared title and loads its own list. The expected counts, 4
		// tasks, 2 courses and a first page of 10 messages, come from the backend's seeded data.
		main.findViewById(R.id.mytasks).performClick();
		assertEquals("我的任务", text(main, R.id.title_content));
		Waiting.until(() -> Screens.rows(main, R.id.mytask_listview) == 4);
		main.findViewById(R.id.djedu).performClick();
		Waiting.until(() -> Screens.rows(main, R.id.djedu_listview) == 2);
		main.findViewById(R.id.messages_rl).performClick();
		Waiting.until(() -> Screens.rows(main, R.id.messages_listview) == 10);
		// The phone is read only after the center tab shows the worker's name, because both come
		// from the same server reply.
		App.center(main, "张师傅");
		assertEquals("13800000001", text(main, R.id.center_phone));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndAnEmptyOneTheScreens() {
		LoginActivity login = App.loginScreen();
		// The login screen itself rejects an empty password, so that toast is checked without
		// waiting. The wrong password needs a server reply, so that check polls.
		App.signIn(login, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		App.signIn(login, "13800000001", "1234567");
		Waiting.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The failed sign-in leaves the session flag unset and keeps the login screen open.
		assertFalse(BaseApplication.getIsLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theCityIsSwitchedThroughTheRegionPicker() {
		MainActivity main = signedIn();
		assertEquals("北京市", text(main, R.id.title_left));
		// The left title button opens the region picker. Choosing a province and then a city
		// updates both the title and the stored CITY_CODE.
		main.getButtonLeft().performClick();
		App.pick("浙江省");
		App.pick("杭州市");
		assertEquals("杭州市", text(main, R.id.title_left));
		assertEquals("330100", SharedPreferencesUtils.getString("CITY_CODE", ""));
	}

	@Test
	public void loggingOutFromTheSettingsGoesBackToLoginWithoutTheStoredSignIn() {
		// Confirming the logout dialog goes back to login, clears the session flag and the stored
		// password, and empties jpushInfos on the backend.
		App.settings().findViewById(R.id.settings_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(App.next() instanceof LoginActivity);
		assertFalse(BaseApplication.getIsLogin());
		assertNull(SharedPreferencesUtils.getString("PASSWORD", null));
		assertTrue(running.backend.table("jpushInfos").isEmpty());
	}
}

/*
 * Drives the score screen and the bank-card screen under Robolectric against the backend held by
 * the RunningBackend rule, with a logged-in user set before each test. The score test checks
 * values loaded from the server and the score passed in as an extra, then follows the rules link
 * to the upgrade page. The card tests change the card on screen and read the stored worker row
 * back from the backend to see whether the change reached it. Dialog messages are read through one
 * helper that waits for the latest dialog.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvetec.worker.base.Screens.text;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScoreAndBankCardTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	/**
	 * The login flag and user id are static app state that the screens read, so every screen in
	 * these tests opens as user u1001.
	 */
	@Before
	public void setUp() {
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
	}

	/**
	 * Returns the content text of the most recent dialog, waiting first until one exists; an older
	 * dialog left open in the same test would also satisfy the wait.
	 */
	private static String dialogText() {
		Waiting.until(() -> ShadowDialog.getLatestDialog() != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void myScoreShowsTheAccountFromTheServerAndItsRulesOpenTheUpgradePage() {
		// The score text reaches the screen only through this extra, while the value and the task
		// count are asked from the server.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class).putExtra("score", "总分：4.5");
		MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class, intent).setup().get();
		// The value field stays empty until the server's answer is shown, so waiting on it keeps
		// the asserts below from reading the bare layout.
		Waiting.until(() -> !text(activity, R.id.accountcenter_myscore_value).isEmpty());
		assertEquals("120", text(activity, R.id.accountcenter_myscore_value));
		// three seeded work times in two projects
		assertEquals("2", text(activity, R.id.accountcenter_myscore_tasknum));
		assertEquals("总分：4.5", text(activity, R.id.accountcenter_myscore_score));

		activity.findViewById(R.id.accountcenter_myscore_rules).performClick();
		// getNextStartedActivity takes the intent that the rules click started, so the upgrade
		// page is built from exactly that intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, next).setup().get();
		assertEquals(4, ((LinearLayout) upgrade.findViewById(R.id.upgrade_ll)).getChildCount());
	}

	@Test
	public void aNewCardNumberIsStoredOnTheWorker() {
		// The current card is loaded when the screen starts, and the number field fills only after
		// that load.
		SettingsBindCardActivity activity = Robolectric.buildActivity(SettingsBindCardActivity.class).setup().get();
		Waiting.until(() -> !text(activity, R.id.bindcard_show_number).isEmpty());
		assertEquals("工商银行", text(activity, R.id.bindcard_show_name));
		assertEquals("6222020200001234", text(activity, R.id.bindcard_show_number));

		activity.findViewById(R.id.bindcard_modify).performClick();
		// Runs the main-looper work queued by the modify click before the edit fields are filled.
		ShadowLooper.idleMainLooper();
		((EditText) activity.findViewById(R.id.bindcard_name)).setText("建设银行");
		((EditText) activity.findViewById(R.id.bindcard_number)).setText("6217000010005678");
		activity.findViewById(R.id.bindcard_submit).performClick();

		// The success dialog is awaited first, and only then is the stored worker row read back.
		assertEquals("银行卡绑定成功", dialogText());
		Map<String, String> worker = running.backend.workers().get(0);
		assertEquals("建设银行", worker.get("bankName"));
		assertEquals("6217000010005678", worker.get("bankCardNo"));
		// Confirming the success dialog is what finishes the screen, which the last assert checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm2).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyCardNumberIsRefusedWithTheScreensMessage() throws InterruptedException {
		SettingsBindCardActivity activity = Robolectric.buildActivity(SettingsBindCardActivity.class).setup().get();
		activity.findViewById(R.id.bindcard_modify).performClick();
		((EditText) activity.findViewById(R.id.bindcard_name)).setText("建设银行");
		activity.findViewById(R.id.bindcard_submit).performClick();

		// The refusal is shown as a dialog, read the same way as the success message.
		assertEquals("银行卡号不能为空！", dialogText());
		// The pause and the looper idle give any save request time to land, so an unchanged stored
		// number shows that none was sent, not that one was still on its way.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals("6222020200001234", running.backend.workers().get(0).get("bankCardNo"));
	}
}

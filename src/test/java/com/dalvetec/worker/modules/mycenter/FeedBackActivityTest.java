/*
 * Tests the feedback screens against the running backend. setUp marks a worker as signed in and
 * opens FeedBackActivity. Each test fills the form, submits it, and checks what the backend stored
 * and what the screen showed. One test follows a full submission to its confirmation dialog; the
 * other two check that missing content or a missing contact shows a toast and sends nothing.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	/**
	 * The rule supplies the backend for each test, and setUp copies it into the field.
	 */
	@Rule
	public final RunningBackend running = new RunningBackend();
	private Backend backend;
	private FeedBackActivity activity;

	@Before
	public void setUp() {
		backend = running.backend;
		// The login state, id and name are set before the activity is built, because the form
		// reads them when it opens: the contact field starts with the user name.
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
		BaseApplication.setUserName("13800000001");
		activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	@Test
	public void submittedFeedbackIsStoredByTheServer() {
		assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
		// a signed-in worker finds the user name filled in as the contact
		assertEquals("13800000001", ((EditText) activity.findViewById(R.id.settings_feedback_connect)).getText().toString());
		((EditText) activity.findViewById(R.id.settings_feedback_edittext)).setText("派工通知来得太晚");
		((EditText) activity.findViewById(R.id.settings_feedback_connect)).setText("qq 12345");
		activity.findViewById(R.id.settings_feedback_submit).performClick();

		// The submission reaches the backend asynchronously, so the test polls until a row is
		// present instead of checking at once.
		Waiting.until(() -> !backend.feedbacks().isEmpty());
		List<Map<String, String>> feedbacks = backend.feedbacks();
		// Exactly one row shows that a single click sends a single request.
		assertEquals(1, feedbacks.size());
		assertEquals("u1001", feedbacks.get(0).get("userId"));
		assertEquals("派工通知来得太晚", feedbacks.get(0).get("feedbackContent"));
		assertEquals("qq 12345", feedbacks.get(0).get("contactWay"));

		// the server's answer is shown; confirming it closes the screen
		Waiting.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("提交成功，感谢您的反馈", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm2).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFeedbackShowsAMessageAndSendsNothing() throws InterruptedException {
		activity.findViewById(R.id.settings_feedback_submit).performClick();
		assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
		// Any request that was wrongly sent gets time to arrive and its main-thread callbacks get
		// to run, so the empty check below would catch a stored row.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(backend.feedbacks().isEmpty());
	}

	@Test
	public void settingsFeedbackAsksForAContactBeforeSending() throws InterruptedException {
		// This second screen is filled with content but no contact, so only the contact check can
		// refuse it.
		SettingsFeedBackActivity settings = Robolectric.buildActivity(SettingsFeedBackActivity.class).setup().get();
		((EditText) settings.findViewById(R.id.settings_feedback_edittext)).setText("很好用");
		settings.findViewById(R.id.settings_feedback_submit).performClick();
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(backend.feedbacks().isEmpty());
	}
}

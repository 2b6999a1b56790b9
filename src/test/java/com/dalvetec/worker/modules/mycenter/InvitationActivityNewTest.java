/*
 * Walks a new worker's invitation through InvitationActivityNew against the running backend, then
 * reads the stored worker row. setUp signs in a worker and waits for the region lists the address
 * picker needs to load into BaseApplication. The test fills the text fields and picks province and
 * city from list dialogs. It picks a category by building the category screen and handing its
 * result back, attaches three photos, and requests a texted code. It then submits with the code
 * the backend recorded, and the final checks tie each input to a stored column.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvetec.worker.base.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.Pictures;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InvitationActivityNewTest {
	@Rule
	public final RunningBackend running = new RunningBackend();
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
		// the app loads the regions when it starts, before the test points it at the backend
		BaseApplication.loadRegions();
		// The backend holds two provinces and three cities; waiting for both counts keeps the
		// picker from being built on half-loaded lists.
		Waiting.until(() -> BaseApplication.mProList.size() == 2 && BaseApplication.mCityList.size() == 3);
	}

	/** Taps the entry with this name in the list dialog the picker opens. */
	private static void pick(String name) {
		// Pending main-thread work runs first, so the dialog opened by the last click is showing
		// before it is looked up.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_listview_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are compared by equality, so they must be the names themselves; a name
			// that is not found fails the test rather than clicking nothing.
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/**
	 * Looks up the worker row by the invited phone number; it is null until the submission lands,
	 * which the polling below relies on.
	 */
	private static Map<String, String> invited(RunningBackend running) {
		return running.backend.row("workers", "mobileNo", "13800000009");
	}

	@Test
	public void anInvitedWorkerIsStoredOnceTheTextedCodeIsGiven() throws IOException {
		InvitationActivityNew activity = Robolectric.buildActivity(InvitationActivityNew.class).setup().get();
		((EditText) activity.findViewById(R.id.invitation_name)).setText("赵师傅");
		EditText phone = (EditText) activity.findViewById(R.id.invitation_phoneNumber);
		phone.setText("13800000009");
		((EditText) activity.findViewById(R.id.invitation_identity)).setText("330106199001011234");

		// The dialog shows provinces first, then that province's cities; the address shown is the
		// two names joined.
		activity.findViewById(R.id.invitation_address).performClick();
		pick("浙江省");
		pick("杭州市");
		assertEquals("浙江省杭州市", text(activity, R.id.invitation_address));

		activity.findViewById(R.id.invitation_category).performClick();
		// The category screen is not launched by the framework: the test takes the started intent,
		// builds the screen itself, taps its second row and feeds the result back through
		// receiveResult.
		Intent categories = shadowOf(activity).getNextStartedActivityForResult().intent;
		InvitationActivityNewShowCategory picker = Robolectric.buildActivity(InvitationActivityNewShowCategory.class, categories).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.category_listview);
		// The category list loads from the backend and holds four entries once loaded.
		Waiting.until(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(activity).receiveResult(categories, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("木工", text(activity, R.id.invitation_category));

		// Each photo slot is filled through Pictures.pick with the same option id and a new file
		// in the temporary folder.
		Pictures.pick(activity, activity.findViewById(R.id.invitation_photo), R.id.process3, Pictures.photo(folder.getRoot(), "head.jpg"));
		Pictures.pick(activity, activity.findViewById(R.id.invitation_idforward), R.id.process3, Pictures.photo(folder.getRoot(), "front.jpg"));
		Pictures.pick(activity, activity.findViewById(R.id.invitation_idbackground), R.id.process3, Pictures.photo(folder.getRoot(), "back.jpg"));

		// a wrong number gets no code; the right one does
		phone.setText("1380000");
		activity.findViewById(R.id.invitation_getcode).performClick();
		// A seven-digit number is refused on the screen with a toast.
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000009");
		activity.findViewById(R.id.invitation_getcode).performClick();
		Waiting.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));

		// With every field but the code filled, submitting is still refused.
		activity.findViewById(R.id.invitation_submit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// The sent code is read from the backend's smsCodes table, taking its first row as the
		// code just requested.
		List<Map<String, String>> codes = running.backend.table("smsCodes");
		((EditText) activity.findViewById(R.id.invitation_code)).setText(codes.get(0).get("verifyCode"));
		activity.findViewById(R.id.invitation_submit).performClick();
		// Submitting shows a dialog, and its confirm button must be clicked before the worker row
		// appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(() -> invited(running) != null);
		Map<String, String> worker = invited(running);
		assertEquals("赵师傅", worker.get("reallyName"));
		assertEquals("13800000009", worker.get("mobileNo"));
		// GZ02 matches the 木工 category picked above and 330100 the city picked; invitedBy links
		// the new worker to w2001, the signed-in inviter's worker id in the backend's data.
		assertEquals("GZ02", worker.get("workTypeCode"));
		assertEquals("330100", worker.get("workCity"));
		assertEquals("1", worker.get("sex"));
		assertEquals("w2001", worker.get("invitedBy"));
		// head, ID card front and back, as the worker's pictures
		assertEquals(List.of("1", "2", "3"), running.backend.table("workerAttas").stream()
				.filter(atta -> worker.get("id").equals(atta.get("workerId"))).map(atta -> atta.get("attType")).collect(Collectors.toList()));
	}
}

/*
 * Runs account flows end to end through App, against the backend the RunningBackend rule starts
 * for each test: registering a new worker, replacing a forgotten password, and changing the phone
 * number. Each step types into fields, clicks, and then waits for the next activity or a toast.
 * Verification codes are read from the backend's smsCodes table instead of a phone. Registration
 * also needs a camera and an album picture: the test sets up a shadow camera, a JPEG in a
 * temporary folder and a media provider. It ends by checking the user, worker and attachment rows
 * the backend stored.
 */
package com.dalvetec.worker.modules.beginning;

import static com.dalvetec.worker.base.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.Pictures;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.mycenter.MyInfoNewActivity;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivityTest.MediaStoreImages;
import com.dalvetec.worker.view.MyCameraPreview;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final RunningBackend running = new RunningBackend();
	/**
	 * A fresh directory per test holds the album picture and is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private static void toast(String text) {
		// Waits rather than asserting at once, since these toasts follow a server answer that
		// arrives on another thread.
		Waiting.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks the screen for a code and answers the one the server texted. */
	private String code(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// Waiting for the sent toast means the backend has stored the code before its table is
		// read.
		toast("验证码已发送，请注意查收");
		List<Map<String, String>> codes = running.backend.table("smsCodes");
		// The last row is the newest code, so codes requested earlier in the same test are passed
		// over.
		return codes.get(codes.size() - 1).get("verifyCode");
	}

	/** Picks the category in this row of the category picker for the slot. */
	private static void category(Activity after, int slot, int row) {
		after.findViewById(slot).performClick();
		Activity picker = App.next();
		ListView list = (ListView) picker.findViewById(R.id.category_listview);
		// The picker loads its categories after it opens; the row indexes 0 and 1 used by the
		// callers assume these four rows in this order.
		Waiting.until(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// App.back hands the picker's result to the screen and resumes it, so the slot takes the
		// picked category.
		App.back(after, picker);
	}

	/** Fills a picture slot through the chooser's entry, the camera or album screen, and the crop screen. */
	private static void picture(Activity screen, int slot, int entry) {
		screen.findViewById(slot).performClick();
		// The chooser is a popup window, not an activity, so it is reached through the
		// application's shadow rather than App.next.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		Activity source = App.next();
		if (source instanceof PicsMultiSelectActivity) {
			((GridView) source.findViewById(R.id.gridview_multiselect)).getChildAt(0).findViewById(R.id.cb_imageview).performClick();
			source.findViewById(R.id.title_reuse_right_ll).performClick();
		} else {
			// No real surface exists, so each callback's surfaceCreated is called by hand; the
			// preview can then be used before takePic is pressed.
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((MyCameraPreview) source.findViewById(R.id.surfaceView))).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
			source.findViewById(R.id.takePic).performClick();
			// The camera screen finishes after the picture is taken, not within the click, hence
			// the wait before App.back.
			Waiting.until(source::isFinishing);
		}
		App.back(screen, source);
		// Either source leads on to the crop screen, whose confirm returns the cropped picture to
		// the slot.
		Activity crop = App.next();
		crop.findViewById(R.id.title_reuse_right_ll).performClick();
		App.back(screen, crop);
	}

	@Test
	public void aNewWorkerRegistersFillsInTheProfileAndThenSignsIn() throws IOException {
		// the phone's back camera and one picture in its album
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// Camera id 0 with a default CameraInfo, whose facing field defaults to the back camera.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MediaStoreImages.paths = new String[] { Pictures.photo(folder.getRoot(), "id.jpg").getPath() };
		// Registered under MediaStore's authority, so the app's album queries reach the test
		// provider.
		Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);

		App.loginScreen().findViewById(R.id.register).performClick();
		RegisterActivity register = (RegisterActivity) App.next();
		register.findViewById(R.id.register_xieyi).performClick();
		// The agreement link opens the details page, which is left open while registration carries
		// on in the register screen.
		assertTrue(App.next() instanceof ShowXieyiTiaokuanDetailsActivity);
		type(register, R.id.register_et_username, "13800000009");
		String code = code(register, R.id.register_getcode);
		type(register, R.id.register_et_password, "abc123");
		// Appending a digit makes the code wrong, so the server refuses it with a toast before the
		// right code is typed.
		type(register, R.id.register_et_verifycode, code + "0");
		register.findViewById(R.id.register_bt_register).performClick();
		toast("验证码错误");
		type(register, R.id.register_et_verifycode, code);
		register.findViewById(R.id.register_bt_register).performClick();

		RegisterAfterActivity after = (RegisterAfterActivity) App.next();
		after.findViewById(R.id.register_complete_pre_submit).performClick();
		// Submitting before a region is chosen is refused at once, with no request, so the toast
		// can be read without waiting.
		assertEquals("请选择您的接工地点", ShadowToast.getTextOfLatestToast());
		after.findViewById(R.id.register_complete_pre_location).performClick();
		// Picks a province and then one of its cities; the region list was loaded by App.launch.
		App.pick("浙江省");
		App.pick("杭州市");
		category(after, R.id.register_complete_pre_category, 0);
		category(after, R.id.register_complete_pre_category1, 0);
		// Choosing the first category again for the second slot is refused with a toast, so the
		// second slot then takes row 1.
		assertEquals("工种【水电工】已经存在了", ShadowToast.getTextOfLatestToast());
		category(after, R.id.register_complete_pre_category1, 1);
		after.findViewById(R.id.register_complete_pre_submit).performClick();
		// Submitting asks for confirmation in a dialog first.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		// The screen after the confirmation only offers to fill in the worker's info; its button
		// opens the fill-in screen.
		App.next().findViewById(R.id.register_bt_complete_fillInfo).performClick();
		RegisterCompleteFillInfoActivity fill = (RegisterCompleteFillInfoActivity) App.next();
		type(fill, R.id.iden_name_et, "钱师傅");
		type(fill, R.id.iden_id_et, "330106199001011234");
		picture(fill, R.id.iden_info_takephoto, R.id.process1);
		picture(fill, R.id.iden_id_photo_front, R.id.process3);
		picture(fill, R.id.iden_id_photo_back, R.id.process2);
		fill.findViewById(R.id.iden_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(App.next() instanceof MainActivity);

		Map<String, String> user = running.backend.table("users").get(running.backend.table("users").size() - 1);
		assertEquals("13800000009", user.get("userName"));
		Map<String, String> worker = running.backend.workers().get(running.backend.workers().size() - 1);
		assertEquals(user.get("relationId"), worker.get("id"));
		// Compares five fields at once: the name typed above, the codes the backend stored for the
		// region and the two categories picked, and the worker's state.
		assertEquals("钱师傅 330100 GZ01 GZ02 1", String.join(" ", worker.get("reallyName"), worker.get("workCity"),
				worker.get("workTypeCode"), worker.get("workTypeCodeSe"), worker.get("workerState")));
		// Three attachments, one for each picture slot filled above.
		assertEquals(3, running.backend.table("workerAttas").stream().filter(atta -> worker.get("id").equals(atta.get("workerId"))).count());
		// the next start signs the new worker in with the stored number and password
		App.launch();
		// The restart keeps the stored preferences, so the stored number and password sign in by
		// themselves and the main screen opens without the login screen.
		MainActivity main = (MainActivity) App.next();
		assertEquals(worker.get("id"), BaseApplication.getRelationId());
		// with no team yet, my team offers to create or join one; my info edits the day salary
		App.center(main, "钱师傅");
		// A worker without a team is shown the no-team view, which the wait below checks.
		main.findViewById(R.id.accountcenter_myclass).performClick();
		Activity team = App.next();
		Waiting.until(() -> team.findViewById(R.id.teamdetails_noteam).getVisibility() == View.VISIBLE);
		MyInfoNewActivity info = (MyInfoNewActivity) App.loaded(main, R.id.accountcenter_info);
		// The day salary starts at 200元; editing it through the title bar's right button shows a
		// seek bar with a maximum of 260.
		assertEquals("200元", text(info, R.id.infocard_daysalary_tv));
		info.getButtonRight().performClick();
		assertEquals(260, ((SeekBar) info.findViewById(R.id.dasalary_seekbar)).getMax());
	}

	@Test
	public void aForgottenPasswordIsReplacedAfterTheTextedCode() {
		// loginScreen marks the run as not the first, so the launch leads to the login screen with
		// nobody stored.
		App.loginScreen().findViewById(R.id.login_rl_forget_password).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) App.next();
		type(forget, R.id.forgetpassword_et_phone, "13800000001");
		type(forget, R.id.forgetpassword_et_verifycode, code(forget, R.id.forgetpassword_getcode));
		forget.findViewById(R.id.forgetpassword_bt_next).performClick();
		SetNewPasswordActivity reset = (SetNewPasswordActivity) App.next();
		type(reset, R.id.setnewpwd_et_password, "abc1234");
		reset.findViewById(R.id.setnewpwd_bt_submit).performClick();

		LoginActivity login = (LoginActivity) App.next();
		// After the reset the old password is refused, and only the new one signs in.
		App.signIn(login, "13800000001", "123456");
		toast("用户名或密码错误");
		App.signIn(login, "13800000001", "abc1234");
		assertTrue(App.next() instanceof MainActivity);
	}

	@Test
	public void thePhoneNumberChangesOnceThePasswordIsCheckedAndTheNewNumberSignsIn() {
		// App.settings signs in 13800000001 with 123456 first, which is the password checked
		// below.
		App.settings().findViewById(R.id.settings_safe).performClick();
		App.next().findViewById(R.id.settings_safe_phonenum).performClick();
		Activity change = App.next();
		type(change, R.id.changephone_et_newphone, "13800000008");
		// A five-character password is refused by length before any request, so the toast is read
		// at once.
		type(change, R.id.changephone_et_password, "12345");
		change.findViewById(R.id.changephone_getcode).performClick();
		assertEquals("密码需在6-15位之间", ShadowToast.getTextOfLatestToast());
		type(change, R.id.changephone_et_password, "654321");
		change.findViewById(R.id.changephone_getcode).performClick();
		// A password of valid length but the wrong value is refused by the server, hence the wait
		// for the toast.
		toast("密码错误");
		type(change, R.id.changephone_et_password, "123456");
		type(change, R.id.changephone_et_verifycode, code(change, R.id.changephone_getcode));
		change.findViewById(R.id.changephone_bt_changephone).performClick();
		// Waits for a dialog that has the dialog_confirm2 button, not merely any dialog, since
		// another dialog may still be the latest one.
		Waiting.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm2) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm2).performClick();

		LoginActivity login = (LoginActivity) App.next();
		// The first users row is the signed-in account, now holding the new number.
		assertEquals("13800000008", running.backend.table("users").get(0).get("userName"));
		App.signIn(login, "13800000008", "123456");
		assertTrue(App.next() instanceof MainActivity);
	}
}

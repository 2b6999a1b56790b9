/*
 * Robolectric tests of the my-center tab and the screens it opens: the profile card,
 * identification, category info with certificates, the account with withdrawals, and settings.
 * Each test signs in as one seeded worker, waits for that worker's name on the center, then works
 * through the screens and reads the backend's workers and workerAttas tables to check what was
 * saved. Dialog text is read through ShadowDialog, and dialogs are answered with confirm or
 * answer. Photos come from files written into a temporary folder and are fed in through
 * Pictures.pick.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvetec.worker.base.Screens.text;
import static com.dalvetec.worker.base.Screens.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.Pictures;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.sobot.chat.SobotApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CenterTest {
	@Rule
	public final RunningBackend running = new RunningBackend();
	/**
	 * Holds the photo files written during a test; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The my center tab once the worker signed in on the login screen and the tab shows the name. */
	private static MainActivity center(String phone, String password, String name) {
		return App.center(App.signedIn(phone, password), name);
	}

	/** The screen an entry opens, clicked on the center. */
	private static Activity open(Activity main, int entry) {
		// Returns whatever activity the click started. Callers cast it to the screen they expect
		// or read its intent.
		main.findViewById(entry).performClick();
		return App.next();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null until a dialog has appeared, so the waits below can poll it before any
		// dialog exists.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
	}

	/** Waits for the dialog showing the text, then presses its (only) button. */
	private static void answer(String dialog) {
		Waiting.until(() -> dialog.equals(dialogText()));
		// dialog_confirm2 is the button of the single-button dialog. Idling the main looper then
		// runs what that click posted.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm2).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks the named category for a slot of the category info, through the picker. */
	private static void category(Activity info, int slot, String name) {
		info.findViewById(slot).performClick();
		Activity categories = App.next();
		ListView list = (ListView) categories.findViewById(R.id.category_listview);
		// The picker is expected to lay out four categories. The tall screen qualifier keeps them
		// all as child views, so the loop can match every row by its text.
		Waiting.until(() -> list.getChildCount() == 4);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.item_category_text))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		// Returns to the info screen so the next step works on it again.
		App.back(info, categories);
	}

	private File photo(String name) throws IOException {
		return Pictures.photo(folder.getRoot(), name);
	}

	private Map<String, String> worker(String id) {
		return running.backend.row("workers", "id", id);
	}

	/** The worker's pictures of one attType, by name. */
	private List<String> pictures(String workerId, String attType) {
		List<String> names = new ArrayList<>();
		for (Map<String, String> atta : running.backend.table("workerAttas")) {
			if (workerId.equals(atta.get("workerId")) && attType.equals(atta.get("attType"))) {
				names.add(atta.get("attName"));
			}
		}
		return names;
	}

	@Test
	public void theCenterShowsTheWorkerFromTheServerAndEachEntryOpensItsScreen() {
		MainActivity main = center("13800000003", "123456", "王师傅");
		// passed, but without the head and ID card pictures
		Waiting.until(() -> "未完善信息".equals(text(main, R.id.center_workerstate)));
		assertEquals("您已通过实名认证", text(main, R.id.accountcenter_lijirenzheng_text1));

		assertTrue(open(main, R.id.accountcenter_info) instanceof MyInfoNewActivity);
		assertTrue(open(main, R.id.accountcenter_myaccount) instanceof MyAccountActivity);
		assertTrue(open(main, R.id.accountcenter_myscore) instanceof MyScoreActivity);
		// The class entry passes the worker's team id t1 to the screen it opens.
		assertEquals("t1", open(main, R.id.accountcenter_myclass).getIntent().getStringExtra("teamId"));
		assertTrue(open(main, R.id.accountcenter_renzheng) instanceof IdentificationActivity);
		assertTrue(open(main, R.id.accountcenter_category_info) instanceof MyCategoryInfoActivity);
		assertTrue(open(main, R.id.accountcenter_help_register) instanceof InvitationActivityNew);
		assertTrue(open(main, R.id.accountcenter_feedback) instanceof FeedBackActivity);

		// The online service entry starts the chat SDK for user u1004. The phone entry starts a
		// call intent to the service number.
		main.findViewById(R.id.accountcenter_online).performClick();
		assertEquals("u1004", SobotApi.getLastStarted().getUid());
		main.findViewById(R.id.accountcenter_connectkefu).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void myInfoTakesANewHeadPictureThroughTheAlbumAndCropAndSavesItWithTheSelfDescription() throws IOException {
		MyInfoNewActivity info = (MyInfoNewActivity) App.loaded(center("13800000003", "123456", "王师傅"), R.id.accountcenter_info);
		// the card's partners: his team mate
		Waiting.until(() -> ((LinearLayout) info.findViewById(R.id.infocard_mypartner_ll)).getChildCount() == 1);
		// The right button turns the card into edit mode, where the head picture and the self
		// description can be changed.
		info.getButtonRight().performClick();
		// R.id.process2 is the picker choice used for head pictures in these tests, and
		// R.id.process3 the one used for ID card and certificate photos.
		Pictures.pick(info, info.findViewById(R.id.infocard_iv), R.id.process2, photo("head.jpg"));
		((EditText) info.findViewById(R.id.infocard_myresume_text_edit)).setText("水电改造二十年");
		info.findViewById(R.id.infocard_edit_submit).performClick();
		// confirm accepts the save question, and answer then waits for the success dialog and
		// closes it.
		confirm();
		answer("保存成功");

		// The backend stores the description as myProud and keeps one head picture, type 1, for
		// w2003.
		Map<String, String> worker = worker("w2003");
		assertEquals("水电改造二十年", worker.get("myProud"));
		assertEquals(1, pictures("w2003", "1").size());
		assertEquals("水电改造二十年", text(info, R.id.infocard_myresume_text));
	}

	@Test
	public void identificationPutsTheWorkerUnderReviewAndOpensHisCardWithNoSalaryOrSelfDescriptionYet() throws IOException {
		MainActivity main = center("13800000010", "123456", "周师傅");
		IdentificationActivity iden = (IdentificationActivity) open(main, R.id.accountcenter_renzheng);
		// The name comes from the server, so the form is filled only after it appears.
		Waiting.until(() -> "周师傅".equals(((EditText) iden.findViewById(R.id.iden_name_et)).getText().toString()));
		((EditText) iden.findViewById(R.id.iden_id_et)).setText("110105199001011234");
		Pictures.pick(iden, iden.findViewById(R.id.iden_info_takephoto), R.id.process2, photo("head.jpg"));
		Pictures.pick(iden, iden.findViewById(R.id.iden_id_photo_front), R.id.process3, photo("front.jpg"));
		Pictures.pick(iden, iden.findViewById(R.id.iden_id_photo_back), R.id.process3, photo("back.jpg"));
		iden.findViewById(R.id.iden_submit).performClick();
		confirm();
		answer("保存成功");
		// After a successful save, the screen finishes.
		assertTrue(iden.isFinishing());

		// The save stores the ID number, a native place code and workerState 1, plus one picture
		// of each type from 1 to 3.
		Map<String, String> worker = worker("w2009");
		assertEquals("110105199001011234", worker.get("identityCard"));
		assertEquals("110000", worker.get("nativePlaceCode"));
		assertEquals("1", worker.get("workerState"));
		for (String attType : new String[] { "1", "2", "3" }) {
			assertEquals(1, pictures("w2009", attType).size());
		}

		// with his ID card in, the center opens his card: nothing edited, back leaves at once
		App.back(main, iden);
		// Back on the center, the certification entry now reads as under review.
		Waiting.until(() -> "认证中".equals(text(main, R.id.accountcenter_lijirenzheng)));
		MyInfoNewActivity info = (MyInfoNewActivity) App.loaded(main, R.id.accountcenter_info);
		info.onBackPressed();
		assertTrue(info.isFinishing());
		// The day salary field shows up in edit mode because no salary has been set yet.
		MyInfoNewActivity again = (MyInfoNewActivity) App.loaded(main, R.id.accountcenter_info);
		again.getButtonRight().performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.infocard_daysalary_edit_rl).getVisibility());
	}

	@Test
	public void categoryInfoChangesPlaceAndCategoryAndRemovesRenamesAndAddsCertificates() throws IOException {
		MainActivity main = center("13800000001", "123456", "张师傅");
		MyCategoryInfoActivity info = (MyCategoryInfoActivity) open(main, R.id.accountcenter_category_info);
		LinearLayout certs = (LinearLayout) info.findViewById(R.id.iden_cert_ll);
		// The seeded worker has two certificates. Long-pressing the first name and confirming
		// removes it on the backend, leaving only the welder's certificate.
		Waiting.until(() -> certs.getChildCount() == 2);
		certs.getChildAt(0).findViewById(R.id.papers_name).performLongClick();
		confirm();
		Waiting.until(() -> certs.getChildCount() == 1);
		assertEquals(List.of("焊工证"), pictures("w2001", "4"));
		((EditText) certs.getChildAt(0).findViewById(R.id.papers_name)).setText("高级焊工证");
		info.findViewById(R.id.iden_cert_add).performClick();
		Pictures.pick(info, certs.getChildAt(1).findViewById(R.id.papers), R.id.process3, photo("cert.jpg"));
		((EditText) certs.getChildAt(1).findViewById(R.id.papers_name)).setText("电工证");

		// The region picker fills the address from the chosen province and city.
		info.findViewById(R.id.iden_address_rl).performClick();
		App.pick("浙江省");
		App.pick("杭州市");
		assertEquals("浙江省杭州市", text(info, R.id.iden_address_et));
		category(info, R.id.iden_category_rl, "瓦工");
		assertEquals("瓦工", text(info, R.id.iden_category_et));
		// a second part-time category beside 木工
		category(info, R.id.iden_category_rl3, "水电工");

		info.findViewById(R.id.iden_submit).performClick();
		confirm();
		answer("保存成功");
		Map<String, String> worker = worker("w2001");
		// workCity holds the chosen city's code and workTypeCode the main category. The part-time
		// codes and names are joined with a space into one string, so a single assertion checks
		// both comma lists.
		assertEquals("330100", worker.get("workCity"));
		assertEquals("GZ03", worker.get("workTypeCode"));
		assertEquals("GZ02,GZ01 木工,水电工", worker.get("workTypeCodeSe") + " " + worker.get("workTypeNameSe"));
		assertEquals(List.of("高级焊工证", "电工证"), pictures("w2001", "4"));
		// reopened, it shows both part-time categories
		MyCategoryInfoActivity again = (MyCategoryInfoActivity) open(main, R.id.accountcenter_category_info);
		Waiting.until(() -> "水电工".equals(text(again, R.id.iden_category_et3)));
		assertEquals("木工", text(again, R.id.iden_category_et2));
	}

	@Test
	public void myAccountWithdrawsTheBalanceAndTheRecordsListTheWithdrawal() {
		MyAccountActivity account = (MyAccountActivity) open(center("13800000001", "123456", "张师傅"), R.id.accountcenter_myaccount);
		// The whole balance is requested, so afterwards the screen shows 0.0 and the backend
		// stores 0.00.
		Waiting.until(() -> "356.50".equals(text(account, R.id.myaccount_money)));
		account.findViewById(R.id.myaccount_tocash).performClick();
		confirm();
		Waiting.until(() -> "提现申请已提交，请等待审核".equals(dialogText()));
		assertEquals("0.0", text(account, R.id.myaccount_money));
		assertEquals("0.00", worker("w2001").get("balanceNow"));

		RecordActivity records = (RecordActivity) open(account, R.id.accountcenter_myaccount_inout_record);
		ListView list = (ListView) records.findViewById(R.id.record_listview);
		// The first row after the headers is the newest record, the withdrawal, shown as a
		// negative amount.
		Waiting.until(() -> list.getAdapter().getCount() > 2);
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("-356.5 元", ((TextView) newest.findViewById(R.id.accountcenter_inout_record_project_money)).getText().toString());
	}

	@Test
	public void aSecondWithdrawalAndAnEmptyBalanceAreRefusedByTheScreen() {
		MainActivity main = center("13800000001", "123456", "张师傅");
		MyAccountActivity account = (MyAccountActivity) open(main, R.id.accountcenter_myaccount);
		Waiting.until(() -> "356.50".equals(text(account, R.id.myaccount_money)));
		account.findViewById(R.id.myaccount_tocash).performClick();
		confirm();
		Waiting.until(() -> "提现申请已提交，请等待审核".equals(dialogText()));
		// the screen offers what is left now: nothing
		account.findViewById(R.id.myaccount_tocash).performClick();
		assertEquals("没有金额可提现！", ShadowToast.getTextOfLatestToast());
		// The screen refuses the second withdrawal itself, so the stored balance stays at 0.00.
		assertEquals("0.00", worker("w2001").get("balanceNow"));

		// another page's loading toast may go first: tap until the balance is in, as a user does
		MyAccountActivity again = (MyAccountActivity) open(main, R.id.accountcenter_myaccount);
		// The condition taps each time it is polled, so the button may be pressed several times
		// before the refusal toast is the latest one.
		Waiting.until(() -> {
			again.findViewById(R.id.myaccount_tocash).performClick();
			return "没有金额可提现！".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals("0.00", text(again, R.id.myaccount_money));
	}

	@Test
	public void settingsOpenAboutAndSafetyAndAnswerTheUpdateAndLocationStandIns() {
		MainActivity main = center("13800000001", "123456", "张师傅");
		// The right title button on the center opens settings.
		main.getButtonRight().performClick();
		SettingsActivity settings = (SettingsActivity) App.next();
		assertTrue(open(settings, R.id.settings_about) instanceof SettingsAboutActivity);
		Activity safe = open(settings, R.id.settings_safe);
		assertEquals("13800000001", text(safe, R.id.settings_safe_phone));
		assertTrue(open(safe, R.id.settings_safe_bind_card) instanceof SettingsBindCardActivity);
		assertTrue(open(safe, R.id.settings_safe_phonenum) instanceof SettingsChangePhoneActivity);

		// The update check answers with a toast when there is no newer version.
		settings.findViewById(R.id.settings_update).performClick();
		Waiting.until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// The app reads this location from these system properties. The finally block clears them
		// so later tests never see them.
		System.setProperty("location.latitude", "30.27");
		System.setProperty("location.longitude", "120.15");
		System.setProperty("location.city", "杭州市");
		try {
			// The first tap turns location updates off. The second turns them back on, which
			// brings up an offer to switch to the detected city.
			settings.findViewById(R.id.settings_updateLocation).performClick();
			assertEquals("已关闭", text(settings, R.id.settings_updateLocation_text));
			settings.findViewById(R.id.settings_updateLocation).performClick();
			Waiting.until(() -> "检测到您当前城市为杭州市，是否切换到杭州市？".equals(dialogText()));
			confirm();
			// Confirming stores the detected city's code. The reported location reaches the
			// backend asynchronously, so the test waits for it.
			assertEquals("330100", SharedPreferencesUtils.getString("CITY_CODE", ""));
			Waiting.until(() -> !running.backend.table("userLocations").isEmpty());
			assertEquals("30.27", running.backend.table("userLocations").get(0).get("latitude"));
		} finally {
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
			System.clearProperty("location.city");
		}
	}
}

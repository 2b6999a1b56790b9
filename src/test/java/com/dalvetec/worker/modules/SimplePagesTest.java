/*
 * Opens single-purpose screens directly with Robolectric, against the backend that the
 * RunningBackend rule starts for each test, and checks what they show and where they lead. The
 * agreement pages are checked by their text. The details and partner pages are checked by the URL
 * their WebView last loaded, built from the backend's host, and that page is also fetched over
 * HTTP to see the backend serve it. Sharing is checked through the share panel's last shown
 * instance. The rules, about and training pages are checked by a title or version text and by
 * whether their back control finishes them.
 */
package com.dalvetec.worker.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvetec.worker.base.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.modules.beginning.ShowXieyiTiaokuanDetailsActivity;
import com.dalvetec.worker.modules.beginning.TiaokuanActivity;
import com.dalvetec.worker.modules.beginning.XieyiActivity;
import com.dalvetec.worker.modules.message.ShowMessageDetailsForCityPartnerActivity;
import com.dalvetec.worker.modules.mycenter.DJEduActivityNew;
import com.dalvetec.worker.modules.mycenter.SettingsAboutActivity;
import com.dalvetec.worker.modules.myteam.TeamInvitationRulesActivity;
import com.dalvetec.worker.modules.myteam.TeamRequestStarTeamRulesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SimplePagesTest {
	/**
	 * Before each test the rule starts a backend and sets worker.host and the HTTP proxy
	 * properties to it; afterwards it stops the backend and clears them.
	 */
	@Rule
	public final RunningBackend running = new RunningBackend();

	/**
	 * The activity is built without an intent of its own and taken through setup() to a resumed,
	 * visible state.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void agreementPagesShowTheirTextAndTheDetailsComeFromTheHost() throws Exception {
		assertEquals("我是示例科技用户协议，一定要遵守我哦", text(open(XieyiActivity.class), R.id.fuwuxieyi));
		assertEquals("我是示例科技服务条款，一定要遵守我哦", text(open(TiaokuanActivity.class), R.id.fuwuxieyi));

		WebView page = (WebView) open(ShowXieyiTiaokuanDetailsActivity.class).findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		// The details page address is the backend host with declare/declare.html appended, so the
		// page is looked up on whatever port this test's backend got.
		assertEquals(running.backend.host() + "declare/declare.html", url);
		// The WebView shadow only records the URL, so the page is fetched here directly to confirm
		// that the backend serves it with the expected text.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
		}
	}

	@Test
	public void aCityPartnerMessageShowsItsDetailsAndSharesThem() {
		// as the message list opens a city partner message
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMessageDetailsForCityPartnerActivity.class)
				.putExtra("title", "城市合伙人招募").putExtra("text", "加入我们").putExtra("imgurl", running.backend.host() + "share.png")
				.putExtra("detailsurl", running.backend.host() + "declare/declare.html");
		// Built with the extras the message list would pass; the assertions below show that the
		// page URL and each share field come straight from them.
		ShowMessageDetailsForCityPartnerActivity activity = Robolectric.buildActivity(ShowMessageDetailsForCityPartnerActivity.class, intent).setup().get();
		assertEquals(running.backend.host() + "declare/declare.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

		// The title bar's right button opens the share panel, filled from the same four extras as
		// the page.
		activity.getButtonRight().performClick();
		OnekeyShare share = OnekeyShare.getLastShown();
		assertEquals("城市合伙人招募", share.getTitle());
		assertEquals("加入我们", share.getText());
		assertEquals(running.backend.host() + "share.png", share.getImageUrl());
		assertEquals(running.backend.host() + "declare/declare.html", share.getUrl());
	}

	@Test
	public void rulesAboutAndTrainingPagesOpenAndGoBack() {
		assertEquals("邀请规则", text(open(TeamInvitationRulesActivity.class), R.id.title_content));
		assertEquals("点匠  1.0", text(open(SettingsAboutActivity.class), R.id.about_version_text));

		TeamRequestStarTeamRulesActivity starRules = open(TeamRequestStarTeamRulesActivity.class);
		starRules.findViewById(R.id.img_myteam_starrules).performClick();
		// isFinishing is true right after the click, so the back control finishes the screen
		// within the click itself, with no looper run needed.
		assertTrue(starRules.isFinishing());

		DJEduActivityNew training = open(DJEduActivityNew.class);
		training.findViewById(R.id.title_reuse_left_ll).performClick();
		assertTrue(training.isFinishing());
	}
}

/*
 * Robolectric tests of worker w2001's messages tab. They cover paging, reading, deleting, marking
 * everything read and the unread dot, then the screen each message type opens. Each test signs in,
 * opens the tab and waits for a first page of ten rows. Messages are found on screen by title or
 * content through the Screens helpers, and their state is checked in the backend's informations
 * table by id.
 */
package com.dalvetec.worker.modules.message;

import static com.dalvetec.worker.base.Screens.confirm;
import static com.dalvetec.worker.base.Screens.row;
import static com.dalvetec.worker.base.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Screens;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.mytask.LogListActivity;
import com.dalvetec.worker.modules.myteam.TeamMessageDetailsActivity;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	/** 张师傅's messages tab. */
	private static MainActivity messages() {
		MainActivity main = App.signedIn("13800000001", "123456");
		main.findViewById(R.id.messages_rl).performClick();
		// Ten rows is the full first page, and the tests continue only after it has loaded.
		Waiting.until(() -> rows(main, R.id.messages_listview) == 10);
		return main;
	}

	/** Taps the message with this title and shows the screen it opens. */
	private static Activity read(MainActivity main, String title) {
		// Returns whichever activity the tap started, so callers check its class or its intent.
		Screens.tap(main, R.id.messages_listview, R.id.messages_title, title);
		return App.next();
	}

	private Map<String, String> message(String id) {
		return running.backend.row("informations", "id", id);
	}

	/**
	 * Visible while the tab has any unread message, as the tests below check after reading and
	 * after marking everything read.
	 */
	private static boolean dot(MainActivity main) {
		return main.findViewById(R.id.messages_dian).getVisibility() == View.VISIBLE;
	}

	@Test
	public void messagesPageAreReadDeletedAndAllReadAndTheTabsDotFollows() {
		MainActivity main = messages();
		ListView list = (ListView) main.findViewById(R.id.messages_listview);
		// The second page adds one row, bringing the list to 11.
		Screens.loadMore(list);
		Waiting.until(() -> rows(main, R.id.messages_listview) == 11);
		// two unread: reading one leaves the dot
		Waiting.until(() -> dot(main));
		Activity task = read(main, "新任务");
		assertTrue(task instanceof TaskDetailActivity);
		// Reading marks m9002 as read on the backend, but another unread message keeps the dot on.
		Waiting.until(() -> "1".equals(message("m9002").get("isRead")));
		assertTrue(dot(main));
		// back on the tab, it reloads the 11 rows shown, and the next page starts after them
		task.finish();
		App.back(main, task);
		Screens.loadMore(list);
		// Waiting.within returns false here if the row count never goes above 11 within 3000 ms.
		assertFalse(Waiting.within(3000, () -> rows(main, R.id.messages_listview) > 11));

		// Tapping the row's holder asks whether to delete the message. After confirming, the
		// message goes from the backend and from the list.
		row(list, R.id.messages_content, "平台第1期安全施工提示").findViewById(R.id.holder).performClick();
		confirm();
		Waiting.until(() -> message("m9007") == null && row(list, R.id.messages_content, "平台第1期安全施工提示") == null);

		// The right title button marks everything read, so the dot disappears and m9005 is stored
		// as read.
		main.getButtonRight().performClick();
		Waiting.until(() -> !dot(main));
		assertEquals("1", message("m9005").get("isRead"));
	}

	@Test
	public void aMessageOpensTheScreenItsTypeRoutesTo() {
		MainActivity main = messages();
		// Each message type starts its own screen with its own extra: a details URL, a team
		// relation id, or a project enrolment id.
		Intent partner = read(main, "城市合伙人招募").getIntent();
		assertEquals(ShowMessageDetailsForCityPartnerActivity.class.getName(), partner.getComponent().getClassName());
		assertEquals("http://example.invalid/partner.html", partner.getStringExtra("detailsurl"));
		Intent team = read(main, "团队邀请").getIntent();
		assertEquals(TeamMessageDetailsActivity.class.getName(), team.getComponent().getClassName());
		assertEquals("r3", team.getStringExtra("teamRelationId"));
		Intent logs = read(main, "施工日志").getIntent();
		assertEquals(LogListActivity.class.getName(), logs.getComponent().getClassName());
		assertEquals("e5007", logs.getStringExtra("projectEnrollId"));
		// the employer's start request opens the task to answer it; a new task opens as new
		Activity prompt = read(main, "提前开工请求");
		assertEquals("p5006", prompt.getIntent().getStringExtra("projectId"));
		// A default of -1 would show that the extra is missing. 0 marks the start request, and the
		// new task below carries 1.
		assertEquals(0, prompt.getIntent().getIntExtra("isNewTask", -1));
		// the screen asks the server for the task as a message does: the app sends one such request at a time
		Waiting.until(() -> ((ViewGroup) prompt.findViewById(R.id.view_middle_ll)).getChildCount() > 0);
		assertEquals(1, read(main, "新任务").getIntent().getIntExtra("isNewTask", -1));
	}
}

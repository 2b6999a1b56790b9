/*
 * Robolectric tests that build the quiz list, answer and study screens directly from intents for
 * course c7001, without any sign-in. setUp puts worker w2001's session values into
 * BaseApplication, so these screens run as that worker. The first test answers the quiz, submits
 * it, sees it scored, and then sees a fresh list show it as passed. The second test opens the same
 * quiz from the popup list on the study page.
 */
package com.dalvetec.worker.modules.djedu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.view.MyCheckBoxGroup;
import com.dalvetec.worker.view.MyCheckBoxWithText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TrainingTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	@Before
	public void setUp() {
		// These values are set before each test because the screens are built directly and no
		// sign-in runs to fill them.
		BaseApplication.setIsLogin(true);
		BaseApplication.setUserId("u1001");
		BaseApplication.setRelationId("w2001");
	}

	private static DJEduProblemListActivity problemList() {
		// courseId selects the quiz list. setup() runs the activity through create, start and
		// resume, so the screen's loading begins at once.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DJEduProblemListActivity.class).putExtra("courseId", "c7001");
		return Robolectric.buildActivity(DJEduProblemListActivity.class, intent).setup().get();
	}

	private static TextView startButton(DJEduProblemListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.djedu_problems_listview);
		// This waits for the single quiz row. Its start button's text reflects the quiz's state.
		Waiting.until(() -> list.getChildCount() == 1);
		return (TextView) list.getChildAt(0).findViewById(R.id.djedu_start_answer);
	}

	/** Taps option o of the question in row q, as laid out on the screen. */
	private static void choose(ListView list, int q, int o) {
		// Running pending main-thread work first lays out the rows, so child q exists. q and o
		// index views on screen, not adapter positions.
		ShadowLooper.idleMainLooper();
		MyCheckBoxGroup options = (MyCheckBoxGroup) list.getChildAt(q).findViewById(R.id.item_problems_answer_mcbg);
		((MyCheckBoxWithText) options.getChildAt(o)).getCheckBox().performClick();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void aCourseQuizIsAnsweredSubmittedScoredAndThenShownAsPassed() {
		DJEduProblemListActivity activity = problemList();
		TextView start = startButton(activity);
		assertEquals("开始答题", start.getText().toString());
		// The pass score sits in the same row as the start button, so it is found through the
		// button's parent.
		assertEquals("60", ((TextView) ((View) start.getParent()).findViewById(R.id.djedu_prob_passscore)).getText().toString());
		start.performClick();
		// Robolectric records the started intent without launching it, so the answer screen is
		// built by hand from that intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("s7101", next.getStringExtra("surveyId"));

		DJEduAnswerProbActivity answer = Robolectric.buildActivity(DJEduAnswerProbActivity.class, next).setup().get();
		ListView list = (ListView) answer.findViewById(R.id.djedu_problems_listview);
		// two questions and the submit row
		Waiting.until(() -> list.getChildCount() == 3);
		// Question 0 gets option 1, and question 1 gets both options 0 and 2. With these choices
		// the backend scores 100 below.
		choose(list, 0, 1);
		choose(list, 1, 0);
		choose(list, 1, 2);
		// Idling applies the last tap before the submit row, the third child, is pressed.
		ShadowLooper.idleMainLooper();
		list.getChildAt(2).findViewById(R.id.djedu_start_answer).performClick();
		// The confirm dialog counts the answered questions against the total, 2 of 2, before
		// anything is sent.
		assertEquals("已回答：2道，总题数：2道，确定提交吗？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Waiting.until(() -> dialogText().startsWith("您的得分"));
		assertEquals("您的得分：100分，恭喜通过考试！", dialogText());

		// A newly built list screen reloads from the backend and now shows the quiz as passed.
		assertEquals("已通过", startButton(problemList()).getText().toString());
	}

	@Test
	public void theStudyPageShowsTheCourseAndOpensAQuizFromItsList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DJEduStudyVideoActivity.class).putExtra("courseId", "c7001");
		DJEduStudyVideoActivity activity = Robolectric.buildActivity(DJEduStudyVideoActivity.class, intent).setup().get();
		TextView content = (TextView) activity.findViewById(R.id.djedu_prob_content);
		// The course content arrives asynchronously, so the quiz button is used only after the
		// text has loaded.
		Waiting.until(() -> content.getText().toString().startsWith("施工现场"));

		activity.findViewById(R.id.djedu_to_answer).performClick();
		// The quiz list opens in a popup window, found through the application's shadow. Its first
		// item is the quiz title, and clicking it records a start of the answer screen for survey
		// s7101.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView surveys = (ListView) popup.getContentView().findViewById(R.id.problemslist_listview);
		assertEquals("安全用电测验", surveys.getAdapter().getItem(0));
		surveys.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DJEduAnswerProbActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("s7101", next.getStringExtra("surveyId"));
	}
}

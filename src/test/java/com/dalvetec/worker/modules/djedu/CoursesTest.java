/*
 * Robolectric tests of the training tab's two kinds of course, opened from the tab's list after
 * signing in as worker w2001. Row 0 is an online course: the test checks its click record and its
 * link to the quiz. Row 1 is an offline course: the test checks that enrolment works and that a
 * second enrolment is refused. The courses, courseClicks and courseEnrolls tables on the backend
 * show what the app sent.
 */
package com.dalvetec.worker.modules.djedu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.modules.beginning.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The 800dp-tall qualifier gives list views room to lay out every row, so counting child views
 * counts all the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CoursesTest {
	@Rule
	public final RunningBackend running = new RunningBackend();

	/** Opens the course in row i of the training tab, after 张师傅 signed in. */
	private static Activity open(int i) {
		MainActivity main = App.signedIn("13800000001", "123456");
		main.findViewById(R.id.djedu).performClick();
		ListView list = (ListView) main.findViewById(R.id.djedu_listview);
		// The adapter count includes header and footer views, so they are subtracted to wait for
		// exactly the two course rows. Row i is then built from the adapter at the same header
		// offset and clicked.
		Waiting.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).performClick();
		return App.next();
	}

	private Map<String, String> course(String id) {
		return running.backend.row("courses", "id", id);
	}

	@Test
	public void anOnlineCourseCountsTheClickAndLeadsToItsQuiz() {
		DJEduStudyVideo1Activity study = (DJEduStudyVideo1Activity) open(0);
		// Opening the course records one click for worker w2001 and raises the course's partakeNum
		// on the backend to 36.
		assertEquals("w2001", running.backend.table("courseClicks").get(0).get("workerId"));
		assertEquals("36", course("c7001").get("partakeNum"));

		// The quiz button gets its listener only once the course detail has loaded, so the test
		// waits for the listener before clicking.
		Waiting.until(() -> study.findViewById(R.id.djedu_gotoanswer).hasOnClickListeners());
		study.findViewById(R.id.djedu_gotoanswer).performClick();
		DJEduProblemListActivity quizzes = (DJEduProblemListActivity) App.next();
		ListView list = (ListView) quizzes.findViewById(R.id.djedu_problems_listview);
		Waiting.until(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.djedu_start_answer).performClick();
		// The quiz row hands its survey id to the screen it starts.
		assertEquals("s7101", App.next().getIntent().getStringExtra("surveyId"));
	}

	@Test
	public void anOfflineCourseTakesTheEnrolmentAndRefusesASecondOne() {
		DJEduXianXiaTrainActivity train = (DJEduXianXiaTrainActivity) open(1);
		TextView enrol = (TextView) train.findViewById(R.id.djedu_train_trainstate);
		assertEquals("马上报名", enrol.getText().toString());
		enrol.performClick();
		// The success dialog appears after the enrolment reply, and by then the course's
		// partakeNum is 13.
		Waiting.until(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("报名成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		assertEquals("13", course("c7002").get("partakeNum"));

		// The second tap ends in the refusal toast, and courseEnrolls still holds only the first
		// enrolment.
		enrol.performClick();
		Waiting.until(() -> "您已报名该培训，请勿重复报名".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, running.backend.table("courseEnrolls").size());
	}
}

/*
 * Shows the list of surveys (papers) for one course, read from the courseId and courseBean intent
 * extras. Each resume requests the course details with showSurvey set to 1, with a progress dialog
 * shown during the request. A successful reply has its empty-string list fields turned into empty
 * arrays and is parsed into courseBean. A handler message then copies its surveyList into the list
 * the adapter displays. Parse or handling errors are caught, printed and reported to Bugly's
 * CrashReport.
 */
package com.dalvetec.worker.modules.djedu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.DJEduProblemListAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CourseBean;
import com.dalvetec.worker.domain.SurveyBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 点教教学中的试卷列表
 */
public class DJEduProblemListActivity extends BaseActivity {

	private LinearLayout djedu_problems_listview_ll;
	private ListView djedu_problems_listview;

	/*
	 * 业务相关
	 */
	private final int GET_COURSEBEAN_OK = 110;

	/**
	 * Refills the adapter's list from courseBean, or shows a "loading, please wait" toast when no
	 * course data is present yet.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_COURSEBEAN_OK:
				if (courseBean != null) {
					mList.clear();
					// mList is the instance the adapter holds, so it is cleared and refilled in
					// place rather than replaced.
					mList.addAll(courseBean.getSurveyList());
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showShortToastMsg(DJEduProblemListActivity.this,
							"加载中，请稍候...");
				}
				break;

			default:
				break;
			}
		};
	};

	private CourseBean courseBean;
	private DJEduProblemListAdapter mAdapter;
	private List<SurveyBean> mList = new ArrayList<SurveyBean>();
	private String courseId;

	@Override
	protected void findViews() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_djedu_problemslist, null);
		setContentView(view);

		djedu_problems_listview_ll = (LinearLayout) findViewById(R.id.djedu_problems_listview_ll);
		djedu_problems_listview = (ListView) findViewById(R.id.djedu_problems_listview);

		Intent i = getIntent();
		courseId = i.getStringExtra("courseId");
		// A course passed in the intent lets the handler list its surveys before the first reply
		// replaces it.
		courseBean = (CourseBean) i.getSerializableExtra("courseBean");
	}

	@Override
	protected void setListeners() {
		// Title
		setTitleBar(false, true, "返回", "", "试卷列表", R.drawable.icon_back_title, -1);
		LinearLayout button_left = getButtonLeft();
		button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back button returns to the previous screen with no confirmation.
				showPreActivity(null, true);
			}
		});
	}

	@Override
	protected void initData() {
		mAdapter = new DJEduProblemListAdapter(this, mList);
		djedu_problems_listview.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		// Requests the course again on every resume, so the paper list is refreshed each time the
		// screen returns.
		getCourseDetails(courseId);
		super.onResume();
	}

	@Override
	protected void initProcessDataCallback() {
	}

	/**
	 * 加载课程详情信息
	 * 
	 * @param courseId
	 */
	private void getCourseDetails(final String courseId) {
		String url = ConstantValues.getHost()
				+ "school/course!loadCourseDetails.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("relationId", BaseApplication.getRelationId());
		params.put("courseId", courseId);
		// With showSurvey set to 1, the reply includes the course's survey list, which this screen
		// displays.
		params.put("showSurvey", "1"); // 要加载试题列表

		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("relationId", BaseApplication.getRelationId());
		LogUtils.d("courseId", courseId);
		LogUtils.d("showSurvey", "1"); // 要加载试题列表

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			// Set in onStart and closed in both onFailure and onSuccess, so the dialog is
			// dismissed whatever the outcome.
			private ProgressDialog mPgBar;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(DJEduProblemListActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onSuccess(String response) {
				closeProgress(mPgBar);
				String data = response;
				LogUtils.d("课程详情信息", data);
				try {
					if (!TextUtils.isEmpty(data)) {
						JSONObject jo = JSONObject.parseObject(data);
						String success = jo.getString("success");
						String data1 = jo.getString("data");
						if ("true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data1)) {
								// Empty lists arrive as empty strings; for example "surveyList":""
								// becomes "surveyList":[] before fastjson maps the reply to
								// CourseBean.
								if (data1.contains("\"answerList\":\"\"")) {
									data1 = data1.replace("\"answerList\":\"\"",
											"\"answerList\":[]");
								}
								if (data1.contains("\"questionList\":\"\"")) {
									data1 = data1.replace(
											"\"questionList\":\"\"",
											"\"questionList\":[]");
								}
								if (data1.contains("\"surveyList\":\"\"")) {
									data1 = data1.replace(
											"\"surveyList\":\"\"",
											"\"surveyList\":[]");
								}
								courseBean = JSON.parseObject(data1,
										CourseBean.class);
								mHandler.sendEmptyMessage(GET_COURSEBEAN_OK);
							}
						} else {
							ToastUtils.showShortToastMsg(
									DJEduProblemListActivity.this, data1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onStart() {
				mPgBar = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		getData(url, params, pdcallback);
	}

}

/*
 * Loads one survey's questions from the server each time the screen resumes, lists them with an
 * extra empty item at the end, and runs a countdown clock toward a deadline that is fixed on the
 * first successful load. Network replies are handled after a one-second delay: the JSON is checked
 * for success, empty-string list fields are turned into empty arrays, and the result is mapped
 * into surveyBean before a handler message refreshes the list and clock. The question adapter
 * collects the answers and reports back through the callback methods. When time runs out and
 * hasSubmit is still false, those answers are joined per question and posted as a JSON array. A
 * successful submit or a reported score sets hasSubmit and leads back to the previous screen after
 * a dialog.
 */
package com.dalvetec.worker.modules.djedu;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.DJEduProblemsAdapter;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.SchoolSurveyAnsSubmit;
import com.dalvetec.worker.domain.SchoolSurveyQuestions;
import com.dalvetec.worker.domain.SurveyBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.CustomDigitalClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 点教中的答题
 */
public class DJEduAnswerProbActivity extends BaseActivityForNoTitle implements DJEduProblemsAdapter.DJEduProblemsAdapterCallback {

	// 店教控件
	private LinearLayout djedu_problems_listview_ll;
	private ListView djedu_problems_listview;
	/**
	 * Stays hidden until a survey has loaded, then shows the remaining answer time.
	 */
	private CustomDigitalClock djedu_clock;

	private LinearLayout title_reuse_left_ll;

	/*
	 * 业务相关
	 */
	private final int GET_SURVEYBEAN_OK = 110;

	/**
	 * Does all view updates for loaded data. GET_SURVEYBEAN_OK rebuilds the list and starts the
	 * clock, 222 reloads the questions and clears the adapter's answers and selections, and 333
	 * only hides the loading toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_SURVEYBEAN_OK:
				if (surveyBean != null) {
					// Minutes allowed for answering, turned into milliseconds below; for example
					// 30 gives 30 * 60 * 1000 = 1,800,000 ms.
					int answerTime = surveyBean.getAnswerTime();
					surveyBean.getAvoidRevisitTime();
					djedu_problems_listview_ll.setVisibility(View.VISIBLE);
					djedu_problems_listview.setVisibility(View.VISIBLE);
					if (surveyBean != null) {
						List<SchoolSurveyQuestions> questionList = surveyBean
								.getQuestionList();
						mList.clear();
						mList.addAll(questionList);

						// 末尾追加一个空数据对象作为列表的最后一项
						mList.add(new SchoolSurveyQuestions());
						mAdapter.notifyDataSetChanged();
					}

					// 加载调查答题时间信息
					if (surveyBean != null) {
						djedu_clock.setVisibility(View.VISIBLE);
						// Placeholder text shown until setEndTime starts the countdown.
						djedu_clock.setText("--:--");
						djedu_clock.setFormat(2);
						djedu_clock.setDealTimeFormat(2);
						djedu_clock
								.setClockListener(new CustomDigitalClock.ClockListener() {

									@Override
									public void timeEnd() {
										djedu_clock.setText("00:00");
										// Submits only if no submit has succeeded and no score has
										// been shown, so a finished attempt is not sent again when
										// the clock ends.
										if (!hasSubmit) {
											showAlertDialog("提示", "时间到了，正在提交答案...");
											submit(surveyId);
										}
									}

									@Override
									public void remainFiveMinutes() {
										djedu_clock
												.setTextColor(0xffcc0000);
										// The thread does no work of its own: it hands the
										// animation back through runOnUiThread, because view
										// animations must be started on the UI thread.
										new Thread() {
											@Override
											public void run() {
												runOnUiThread(new Runnable() {
													public void run() {
														playHeartbeatAnimation(djedu_clock);
													}
												});
											}
										}.start();
									}

									@Override
									public void remainTenMinutes() {
									}
								});
						// onResume reloads the survey each time, so the deadline is set only on
						// the first load. Returning to the screen then keeps counting down to the
						// same moment instead of restarting the full answer time.
						if (endTime == 0) {
							endTime = System.currentTimeMillis()
									+ answerTime * 60 * 1000;
						}
						djedu_clock.setEndTime(endTime);
					}
				}

				break;
			// Restores the question list from the last loaded survey and drops every answer and
			// selection held by the adapter. Unlike the first case, no empty item is added at the
			// end.
			case 222:
				ToastUtils.hide();
				if (surveyBean != null) {
					List<SchoolSurveyQuestions> questionList = surveyBean
							.getQuestionList();
					mList.clear();
					mList.addAll(questionList);
					mAdapter.getAnswers().clear();
					mAdapter.getSelects().clear();
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 333:
				ToastUtils.hide();
				break;

			default:
				break;
			}
		};
	};

	private SurveyBean surveyBean;
	private DJEduProblemsAdapter mAdapter;
	private String surveyId; // 本次调研id
	/**
	 * Updated through setAnswerCount as the adapter reports how many questions have a non-empty
	 * answer.
	 */
	private int answerCount = 0; // 答案不为空的题目数量
	/**
	 * Zero means no deadline has been set yet; it keeps its value across resumes for as long as
	 * the activity exists.
	 */
	private long endTime = 0; // 答题结束时间
	/**
	 * The adapter holds this same list instance, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<SchoolSurveyQuestions> mList = new ArrayList<SchoolSurveyQuestions>();

	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_djedu_answerprob, null);
		setContentView(view);

		djedu_clock = (CustomDigitalClock) view.findViewById(R.id.djedu_clock);
		djedu_clock.setVisibility(View.GONE);
		djedu_problems_listview_ll = (LinearLayout) findViewById(R.id.djedu_problems_listview_ll);
		djedu_problems_listview = (ListView) findViewById(R.id.djedu_problems_listview);
		title_reuse_left_ll = (LinearLayout) findViewById(R.id.title_reuse_left_ll);

		Intent i = getIntent();
		// Sent as a parameter by both the load request and the submit request, and also passed to
		// the adapter.
		surveyId = i.getStringExtra("surveyId");
	}

	@Override
	protected void setListeners() {
		title_reuse_left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the title-bar back button asks for the same
				// confirmation as the system back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void initData() {
		mAdapter = new DJEduProblemsAdapter(this, mList, surveyId);
		djedu_problems_listview.setAdapter(mAdapter);
	}

	/**
	 * 闪烁的特效
	 * 
	 * @param view
	 */
	private void playHeartbeatAnimation(final View view) {
		// First phase: over 200 ms the view grows to 1.2 times its size around its centre and
		// fades to half opacity. fillAfter keeps it in that state until the second phase starts.
		AnimationSet animationSet = new AnimationSet(true);

		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);

		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Second phase: over 500 ms it shrinks back to full size and full opacity.
				// fillAfter is false, so the view ends with no transform left on it.
				AnimationSet animationSet2 = new AnimationSet(true);

				ScaleAnimation scale2 = new ScaleAnimation(1.2f, 1.0f, 1.2f,
						1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				AlphaAnimation alpha2 = new AlphaAnimation(0.5f, 1.0f);

				animationSet2.addAnimation(scale2);
				animationSet2.addAnimation(alpha2);
				animationSet2.setDuration(500);
				animationSet2.setInterpolator(new DecelerateInterpolator());
				animationSet2.setFillAfter(false);
				view.startAnimation(animationSet2);

			}
		});

		view.startAnimation(animationSet);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after initData, so the list and clock are
		// refreshed whenever the screen comes back.
		getPushData(surveyId);// 加载答题数据
		super.onResume();
	}

	@Override
	protected void initProcessDataCallback() {
	}

	@Override
	public void onBackPressed() {
		// Leaves only if the user confirms; cancelling keeps the quiz and the clock running.
		showAlertDialog2("提示", "确定退出本次答题吗？",
				new AlertDialogCallBack() {
					@Override
					public void onConfirm() {
						showPreActivity(null, true);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * 加载答题数据
	 */
	private void getPushData(final String surveyId) {
		String url = ConstantValues.getHost()
				+ "school/survey!loadSurveyForm.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("relationId", BaseApplication.getRelationId());
		params.put("surveyId", surveyId);

		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("relationId", BaseApplication.getRelationId());
		LogUtils.d("surveyId", surveyId);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						mHandler.sendEmptyMessage(33);
						ToastUtils.showShortToastMsg(DJEduAnswerProbActivity.this,
								"联网失败，请检查网络");
					}
				};

				// The failure handling runs one second later on a new Handler.
				new Handler().postDelayed(run, 1000);
			}

			@Override
			public void onSuccess(final String response) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						String data = response;
						LogUtils.d("加载试题信息", data);
						// An empty response is skipped with no message. success is compared
						// case-insensitively, and when it is not "true", the data text is shown as
						// the error message.
						if (!TextUtils.isEmpty(data)) {
							JSONObject jo = JSONObject.parseObject(data);
							String success = jo.getString("success");
							String data1 = jo.getString("data");
							if ("true".equalsIgnoreCase(success)) {
								if (!TextUtils.isEmpty(data1)) {
									// 空列表以空字符串返回，先替换成空数组再解析
									if (data1.contains("\"answerList\":\"\"")) {
										data1 = data1.replace(
												"\"answerList\":\"\"",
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
									surveyBean = JSON.parseObject(data1,
											SurveyBean.class);
									mHandler.sendEmptyMessage(GET_SURVEYBEAN_OK);
								}
							} else {
								ToastUtils.showShortToastMsg(
										DJEduAnswerProbActivity.this, data1);
							}
						}
					}
				};

				new Handler().postDelayed(run, 1000);
			}

			@Override
			public void onStart() {
				ToastUtils
						.showCustomToast(null, DJEduAnswerProbActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Set only after a successful submit or when a score is shown; the timer's timeEnd reads it to
	 * avoid submitting twice.
	 */
	private boolean hasSubmit = false;

	/**
	 * 提交答案
	 * 
	 * @param surveyId
	 */
	private void submit(final String surveyId) {
		// Stays false until the server confirms the submit below.
		hasSubmit = false;

		/*
		 * 提交答案的封装格式：[{"questionId": ..., "questionCode": ...}, ...]
		 */

		// 汇总各题答案
		Map<String, String[]> answers = mAdapter.getAnswers();
		Set<String> keySet = answers.keySet();

		List<SchoolSurveyAnsSubmit> subs = new ArrayList<SchoolSurveyAnsSubmit>();
		for (String questionId : keySet) {
			// 用逗号拼接非空的答案
			StringBuffer sb = new StringBuffer("");
			String[] strings = answers.get(questionId);
			// Empty slots are skipped, so ["A", "", "C"] gives "A,C," before the trailing comma is
			// cut off.
			for (String answerSeq : strings) {
				if (!TextUtils.isEmpty(answerSeq)) {
					sb.append(answerSeq).append(",");
				}
			}

			String code = "";
			if (sb.length() > 0) {
				// Drops the final comma; a question whose slots are all empty is still sent, with
				// an empty code.
				code = sb.substring(0, sb.length() - 1);
			}

			SchoolSurveyAnsSubmit sub = new SchoolSurveyAnsSubmit();
			sub.setQuestionId(questionId);
			sub.setQuestionCode(code);
			subs.add(sub);

		}
		// Becomes a JSON array of objects with questionId and questionCode, sent as the jsonStr
		// parameter.
		String jsonStr = JSON.toJSONString(subs);

		String url = ConstantValues.getHost()
				+ "school/survey!submitSurveyForm.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("relationId", BaseApplication.getRelationId());
		params.put("surveyId", surveyId);
		params.put("jsonStr", jsonStr);

		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("relationId", BaseApplication.getRelationId());
		LogUtils.d("surveyId", surveyId);
		LogUtils.d("jsonStr", jsonStr);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						ToastUtils.showShortToastMsg(DJEduAnswerProbActivity.this,
								"联网失败，请检查网络");
					}
				};

				new Handler().postDelayed(run, 1000);
			}

			@Override
			public void onSuccess(final String response2) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						String data2 = response2;
						LogUtils.d("提交试题答案", data2);

						if (!TextUtils.isEmpty(data2)) {
							JSONObject jo = JSONObject.parseObject(data2);
							String success = jo.getString("success");
							String data1 = jo.getString("data");
							if ("true".equalsIgnoreCase(success)) {
								// Stops timeEnd from sending the answers again. Confirming the
								// dialog then returns to the previous screen.
								hasSubmit = true;
								showAlertDialog3("提示", data1 + "", "我知道了", null,
										new AlertDialogCallBack() {
											@Override
											public void onConfirm() {
												showPreActivity(null, true);
											}

											@Override
											public void onCancel() {
											}
										});
							} else {
								// The flag stays false on a refused submit, so a later timeEnd
								// will try again.
								ToastUtils.showShortToastMsg(
										DJEduAnswerProbActivity.this, data1);
							}
						}
					}
				};

				new Handler().postDelayed(run, 1000);
			}

			@Override
			public void onStart() {
				ToastUtils
						.showCustomToast(null, DJEduAnswerProbActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void setAnswerCount(int count, int allCount) {
		// Only the answered count is kept; allCount is not stored.
		answerCount = count;
	}

	@Override
	public void showAnswerScore(String result, int score, int currentScore) {
		// Marks the attempt as finished and stops and hides the clock, so timeEnd cannot submit
		// afterwards.
		hasSubmit = true;
		djedu_clock.stopRun();
		djedu_clock.setVisibility(View.GONE);
		showAlertDialog3("提示", result + "", "我知道了", null,
				new AlertDialogCallBack() {
					@Override
					public void onConfirm() {
						showPreActivity(null, true);
					}

					@Override
					public void onCancel() {
					}
				});
	}

}

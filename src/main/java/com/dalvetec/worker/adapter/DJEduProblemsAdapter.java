/*
 * Renders survey questions as rows of checkbox options, with the last list entry drawn as a submit
 * button instead of a question. Each option click updates two shared maps, answers (option codes
 * by question id) and selects (checked flags by row position). It then recounts the answered
 * questions, refreshes the list and reports the count to the hosting activity. On confirmation,
 * submit joins each question's codes with commas into JSON and hands the request to getData. Both
 * the success and failure handling run one second later.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.SchoolSurveyAnsSubmit;
import com.dalvetec.worker.domain.SchoolSurveyOption;
import com.dalvetec.worker.domain.SchoolSurveyQuestions;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.djedu.DJEduAnswerProbActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyCheckBoxGroup;
import com.dalvetec.worker.view.MyCheckBoxWithText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

public class DJEduProblemsAdapter extends MyBaseAdapter<SchoolSurveyQuestions> {

	/**
	 * Keyed by question id; each array has one slot per option, holding that option's code when
	 * checked or "" otherwise. Entries are created only when a row is bound, so only bound
	 * questions are counted and submitted.
	 */
	private Map<String, String[]> answers = new HashMap<String, String[]>();
	/**
	 * Keyed by row position, not question id, with slots parallel to the answers arrays; the
	 * submit row also gets an entry here.
	 */
	private Map<Integer, Boolean[]> selects = new HashMap<Integer, Boolean[]>();
	private DJEduProblemsAdapterCallback callback;
	private String surveyId;
	/**
	 * Number of questions with at least one non-empty slot; recomputed on every check change and
	 * shown in the submit confirmation dialog.
	 */
	private int answerCount;
	
	public DJEduProblemsAdapter(Context context, List<SchoolSurveyQuestions> list, String surveyId) {
		super(context, list);
		// The cast requires the adapter to be built with DJEduAnswerProbActivity as its context;
		// any other Context type throws ClassCastException.
		callback = (DJEduAnswerProbActivity) context;
		this.surveyId = surveyId;
		answers.clear();
		selects.clear();
	}

	/**
	 * setAnswerCount receives the answered count and the question total, which excludes the submit
	 * entry; showAnswerScore is called here only with the server's data string and zeros for both
	 * compare values.
	 */
	public interface DJEduProblemsAdapterCallback {
		public void setAnswerCount(int answerCnt, int allCount);
		public void showAnswerScore(String yourScore, int compareTime, int compareSchool);
	}
	
	/**
	 * Returns the live map, so changes made by a caller alter what is rendered and submitted.
	 */
	public Map<String, String[]> getAnswers() {
		return answers;
	}
	
	/**
	 * Returns the live map; the arrays inside are the same ones read when rows restore their
	 * checked state.
	 */
	public Map<Integer, Boolean[]> getSelects() {
		return selects;
	}
	
	@Override
	protected BaseHolder<SchoolSurveyQuestions> getHolder() {
		return new MySchoolSurveyQuestionsHolder(mList);
	}

	private class MySchoolSurveyQuestionsHolder extends BaseHolder<SchoolSurveyQuestions> {

		private TextView item_problems_num;
		private TextView item_problems_num_and_all;
		private TextView item_problems_title;
		private ImageView item_problems_pic1;
		private ImageView item_problems_pic2;
		private ImageView item_problems_pic3;
		private ImageView item_problems_pic4;
		private MyCheckBoxGroup item_problems_answer_mcbg;
		private LinearLayout body_ll;
		private LinearLayout item_problems_pics_ll;
		private LinearLayout item_problems_pics_desc_ll;
		private View item_problems_xuxian;
		private TextView djedu_start_answer;

		public MySchoolSurveyQuestionsHolder(List<SchoolSurveyQuestions> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_djedu_problems, null);
			item_problems_num = (TextView) view.findViewById(R.id.item_problems_num);
			item_problems_num_and_all = (TextView) view.findViewById(R.id.item_problems_num_and_all);
			item_problems_title = (TextView) view.findViewById(R.id.item_problems_title);
			item_problems_answer_mcbg = (MyCheckBoxGroup) view.findViewById(R.id.item_problems_answer_mcbg);
			body_ll = (LinearLayout) view.findViewById(R.id.body_ll);
			item_problems_pics_ll = (LinearLayout) view.findViewById(R.id.item_problems_pics_ll);
			item_problems_pics_desc_ll = (LinearLayout) view.findViewById(R.id.item_problems_pics_desc_ll);
			item_problems_pic1 = (ImageView) view.findViewById(R.id.item_problems_pic1);
			item_problems_pic2 = (ImageView) view.findViewById(R.id.item_problems_pic2);
			item_problems_pic3 = (ImageView) view.findViewById(R.id.item_problems_pic3);
			item_problems_pic4 = (ImageView) view.findViewById(R.id.item_problems_pic4);
			item_problems_xuxian = view.findViewById(R.id.item_problems_xuxian);
			djedu_start_answer = (TextView) view.findViewById(R.id.djedu_start_answer);
			return view;
		}

		/**
		 * Runs for the trailing submit entry too, so that entry also needs a non-null option list
		 * and gets its own selects entry.
		 */
		@Override
		protected void initData(final SchoolSurveyQuestions item, final int position) {
			
			// 如果是最后一项，则只显示一个提交按钮
			if (position == mList.size() - 1) {
				// The submit row hides the question body and divider; the else branch shows them
				// again and hides the button for question rows.
				body_ll.setVisibility(View.GONE);
				item_problems_xuxian.setVisibility(View.GONE);
				
				djedu_start_answer.setVisibility(View.VISIBLE);
				djedu_start_answer.setText("提　　交");
				djedu_start_answer.setBackgroundResource(R.drawable.buttons_selector);
				djedu_start_answer.setTextColor(0xFFFFFFFF);
				// The dialog shows answered versus total, e.g. 10 list entries means 9 questions;
				// only confirm calls submit, and cancel does nothing.
				djedu_start_answer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 确定提交？
						showAlertDialog3("提示", "已回答："+answerCount+"道，总题数："+ (mList.size() - 1)+"道，"
								+"确定提交吗？", "确定", "取消", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								submit(surveyId);
							}
							@Override
							public void onCancel() { }
						});						
					}
				});
			
			} else {
				body_ll.setVisibility(View.VISIBLE);
				item_problems_xuxian.setVisibility(View.VISIBLE);
				djedu_start_answer.setVisibility(View.GONE);
			}
			
			item_problems_num.setText("第" + (position + 1) + "题");
			// The total leaves out the submit entry: with 6 entries, the first row shows "1/5".
			item_problems_num_and_all.setText((position + 1) + "/" + (mList.size() - 1));
			item_problems_title.setText(item.getQuestionName());
			int count = item.getOptionList().size();
			
			// itemType "0" gives single select and "1" multi select; any other value leaves the
			// group's mode as it already was.
			if ("0".equals(item.getItemType())) {
				item_problems_answer_mcbg.setisMultipleSelect(false);
			} else if ("1".equals(item.getItemType())) {
				item_problems_answer_mcbg.setisMultipleSelect(true);
			}
			
			// Clears the group first so rebuilding a row does not stack new checkboxes on top of
			// the previous bind's options.
			item_problems_answer_mcbg.removeAllViews();
			
			String[] values = answers.get(item.getId());
			// The submit row is kept out of answers, so it is never counted or sent as a question.
			if (values == null && position != mList.size() - 1) {
				// 初始化答案
				values = new String[count];
				for (int i=0; i<values.length; i++) {
					values[i] = "";
				}
				answers.put(item.getId(), values);
			}
						
			Boolean[] selected = selects.get(position);
			if (selected == null) {
				// 初始化选择状态
				selected = new Boolean[count];
				for (int i=0; i<selected.length; i++) {
					selected[i] = false;
				}
				selects.put(position, selected);
			}

			for (int i = 0; i < count; i++) {
				MyCheckBoxWithText item_problems_answer = new MyCheckBoxWithText(context);
				item_problems_answer.setText(((SchoolSurveyOption) item.getOptionList().get(i)).getOptionName());
				// Restores each checkbox from selects, so checks survive the row being rebuilt
				// after notifyDataSetChanged.
				item_problems_answer.setChecked(selected[i]);
				item_problems_answer_mcbg.addView(item_problems_answer);
			}
			
			item_problems_answer_mcbg.setOnCheckedChangedListener(new MyCheckBoxGroup.OnCheckedChangedListener() {
				@Override
				public void onCheckedChanged(int pos, boolean isCheck, Map<Integer, Boolean> select, boolean isMultipleSelect) {
					
					// pos is the option index and addresses the same slot in both the answers and
					// selects arrays for this question.
					String[] values = answers.get(item.getId());
					
					if (isCheck) {
						// 选中
						values[pos] = ((SchoolSurveyOption) item.getOptionList().get(pos)).getOptionCode();
					} else {
						// 取消选中
						values[pos] = "";
					}
					// The array was already changed in place; this put stores the same reference
					// again.
					answers.put(item.getId(), values);

					// 更新选择状态
					Boolean[] selected = selects.get(position);
					selected[pos] = isCheck;
					selects.put(position, selected);
					
					if (callback != null) {
						// 获取答题数目
						Set<String> keys = answers.keySet();
						// Example: answers {q1:["A",""], q2:["",""]} gives 1; the break makes a
						// multi-select question with several codes count once.
						answerCount = 0;
						for (String key : keys) {
							String[] ansArr = answers.get(key);
							for (String ans : ansArr) {
								if (!TextUtils.isEmpty(ans)) {
									answerCount++;
									break;
								}
							}
						}
						
						// 刷新listview
						notifyDataSetChanged();
						
						// notifyDataSetChanged above rebinds rows, which reapplies the checked
						// flags just stored in selects.
						callback.setAnswerCount(answerCount, mList.size()-1);
					}
				}
			});
		}
	}

	/**
	 * Sends one entry per key in answers, including questions left blank; HashMap key order means
	 * the JSON order need not match list order.
	 */
	private void submit(String surveyId) {
		Set<String> keys = answers.keySet();
		List<SchoolSurveyAnsSubmit> list = new ArrayList<SchoolSurveyAnsSubmit>();
		for (String key : keys) {
			// questionCode中多个选项用逗号','分隔
			StringBuffer sb = new StringBuffer("");
			String[] ansArr = answers.get(key);
			for (String ans : ansArr) {
				if (!TextUtils.isEmpty(ans)) {
					sb.append(ans).append(",");
				}
			}
			String questionCode = "";
			// Drops the trailing comma, e.g. slots ["A","","C"] become "A,C"; a question with
			// nothing checked sends "".
			if (sb.length() > 0) {
				questionCode = sb.substring(0, sb.length()-1);
			}
			
			SchoolSurveyAnsSubmit ans = new SchoolSurveyAnsSubmit();
			ans.setQuestionId(key);
			ans.setQuestionCode(questionCode);
			list.add(ans);
		}
		
		String jsonStr = JSON.toJSONString(list);
		
		// The request carries userId, relationId, surveyId and the answer JSON as parameters.
		String url = ConstantValues.getHost()+"school/survey!submitSurveyForm.jhtml";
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
				Runnable runnable =new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
					}
				};
				// new Handler() binds to the current thread's Looper, so this callback must run on
				// a thread that has one.
				Handler handler = new Handler();
				handler.postDelayed(runnable, 1000);
			}

			@Override
			public void onSuccess(final String response) {
				Runnable runnable =new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						LogUtils.d("提交试题答案", response);
						
						// Only a response whose success field equals "true" (any case) calls
						// showAnswerScore with the data field; other responses just hide the
						// toast.
						if (!TextUtils.isEmpty(response)) {
							JSONObject jo = JSONObject.parseObject(response);
							String success = jo.getString("success");
							String data = jo.getString("data");
							
							if ("true".equalsIgnoreCase(success)) {
								if (callback != null) {
									callback.showAnswerScore(data, 0, 0);
								}
							}
						}
					}
				};
				Handler handler = new Handler();
				handler.postDelayed(runnable, 1000);
			}

			@Override
			public void onLoading(long count, long current) { }
			@Override
			public void onStart() { ToastUtils.showCustomToast(null, context); }
		};
		
		getData(url, params, pdcallback);
	}
}

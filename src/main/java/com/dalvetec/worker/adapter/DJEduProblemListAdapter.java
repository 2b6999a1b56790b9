/*
 * Shows one exam card per SurveyBean and opens the answering screen for exams not yet passed. The
 * adapter gives MyBaseAdapter one holder per row. initView inflates item_djedu_problem_details and
 * looks up its views. initData then fills in the title, scores, time limit and a fixed
 * instruction, and sets the answer button from isFinish.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.SurveyBean;
import com.dalvetec.worker.modules.djedu.DJEduAnswerProbActivity;

import java.util.List;

public class DJEduProblemListAdapter extends MyBaseAdapter<SurveyBean> {

	public DJEduProblemListAdapter(Context context, List<SurveyBean> mList) {
		super(context, mList);
	}

	@Override
	protected BaseHolder<SurveyBean> getHolder() {
		return new DJEduProblemListHolder(mList);
	}

	private class DJEduProblemListHolder extends BaseHolder<SurveyBean> {

		private LinearLayout djedu_prob_title_ll;//标题布局
		private LinearLayout djedu_prob_category_ll;//分类
		private LinearLayout djedu_prob_quantity_ll;//数量
		private LinearLayout djedu_prob_time_ll;//时间
		private LinearLayout djedu_prob_demand_ll;//要求
		private LinearLayout djedu_prob_totalscore_ll;//总分
		private LinearLayout djedu_prob_passscore_ll;//通过考试的分数
		private TextView djedu_prob_title;//标题
		private TextView djedu_prob_category;//分类
		private TextView djedu_prob_time;//时间
		private TextView djedu_prob_demand;//要求
		private TextView djedu_prob_totalscore;//总分
		private TextView djedu_prob_passscore;//通过考试的分数
		private TextView djedu_start_answer;//开始做题

		public DJEduProblemListHolder(List<SurveyBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_djedu_problem_details, null);

			djedu_prob_title_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_title_ll);
			djedu_prob_category_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_category_ll);
			djedu_prob_quantity_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_quantity_ll);
			djedu_prob_time_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_time_ll);
			djedu_prob_demand_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_demand_ll);
			djedu_prob_totalscore_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_totalscore_ll);
			djedu_prob_passscore_ll = (LinearLayout) view.findViewById(R.id.djedu_prob_passscore_ll);
			djedu_prob_title = (TextView) view.findViewById(R.id.djedu_prob_title);
			djedu_prob_category = (TextView) view.findViewById(R.id.djedu_prob_category);
			djedu_prob_time = (TextView) view.findViewById(R.id.djedu_prob_time);
			djedu_prob_demand = (TextView) view.findViewById(R.id.djedu_prob_demand);
			djedu_prob_totalscore = (TextView) view.findViewById(R.id.djedu_prob_totalscore);
			djedu_prob_passscore = (TextView) view.findViewById(R.id.djedu_prob_passscore);
			djedu_start_answer = (TextView) view.findViewById(R.id.djedu_start_answer);

			return view;
		}

		@Override
		protected void initData(SurveyBean surveyBean, final int position) {
			djedu_prob_title.setText("" + surveyBean.getSurveyName());

			// A null score shows as blank, and otherwise intValue keeps only the integer part
			// before it is turned into text.
			djedu_prob_totalscore.setText(surveyBean.getTotalScore() == null ? "" : surveyBean.getTotalScore().intValue() + "");

			djedu_prob_passscore.setText(surveyBean.getPassScore() == null ? "" : surveyBean.getPassScore().intValue() + "");

			djedu_prob_demand.setText("请在规定的时间内完成所有题目，并提交。");

			// The time is shown in minutes, and a null answerTime prints as "null分钟".
			djedu_prob_time.setText(surveyBean.getAnswerTime() + "分钟");

			// isFinish "1" means passed and gives a gray button with no listener, while "0" gives
			// the clickable start button. Comparing from the literal side keeps a null isFinish
			// from throwing. Null or any other value matches neither branch, so the button stays
			// as an earlier initData on this holder set it.
			if ("1".equals(surveyBean.getIsFinish())) {//已通过
				djedu_start_answer.setBackgroundResource(R.drawable.button_radius_gray);
				djedu_start_answer.setTextColor(Color.WHITE);
				djedu_start_answer.setText("已通过");
				djedu_start_answer.setOnClickListener(null);
			} else if ("0".equals(surveyBean.getIsFinish())) {//开始做题
				djedu_start_answer.setBackgroundResource(R.drawable.buttons_selector);
				djedu_start_answer.setTextColor(Color.WHITE);
				djedu_start_answer.setText("开始答题");
				djedu_start_answer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DJEduAnswerProbActivity.class);//答题界面
						// The id is read from the adapter's list at this row's position when the
						// tap happens, not from the surveyBean passed in, so the list must still
						// hold this survey at that index.
						intent.putExtra("surveyId", DJEduProblemListAdapter.this.mList.get(position).getId());
						showNextActivity(context, intent);
					}
				});
			}
		}
	}

}

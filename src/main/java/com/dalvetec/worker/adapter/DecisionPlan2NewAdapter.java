/*
 * Lists the workers chosen for a plan with the same identity fields as the selection list, plus an
 * editable start and end date per worker. Tapping either date first registers this adapter as the
 * calendar's static callback. It then launches CalendarActivityNew with the worker id, the row
 * position, the project's dates and the worker's current dates. Picked dates come back through
 * refresh, which rejects a start before the project start or an end after the project end.
 * Otherwise refresh writes both dates and the day count into the bean at that position in
 * BaseApplication.plan1SelectedList and redraws. The constructor is what places the list into that
 * shared field, so refresh looks up beans in the list of the most recently built adapter.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.newtask.CalendarActivityNew;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

/** 
 * 选定可指派方案的展示   单个项目adapter
 *
 */

public class DecisionPlan2NewAdapter extends MyBaseAdapter<WorkerInfoBean> implements CalendarActivityNew.RefreshCallback{

	/**
	 * Project bounds in yyyy-MM-dd form, used by refresh to limit the worker's dates. They must be
	 * set before a non-empty date is checked, because isEarly splits them.
	 */
	private String ProjectStartDate;//详情里面传递过来的项目的开始日期
	private String ProjectEndDate;//详情里面传递过来的项目的结束日期
	private DisplayImageOptions options;
	private ImageLoadingListener  animateFirstListener;
	public String getProjectStartDate() {
		return ProjectStartDate;
	}

	public void setProjectStartDate(String projectStartDate) {
		ProjectStartDate = projectStartDate;
	}

	public String getProjectEndDate() {
		return ProjectEndDate;
	}

	public void setProjectEndDate(String projectEndDate) {
		ProjectEndDate = projectEndDate;
	}

	/**
	 * Shares the same static selection map as DecisionPlan1NewAdapter.
	 */
	public Map<Integer, Boolean> getMap() {
		return BaseApplication.plan1SelectedMap;
	}


	public void setMap(Map<Integer, Boolean> map) {
		BaseApplication.plan1SelectedMap = map;
	}


	public DecisionPlan2NewAdapter(Context context, List<WorkerInfoBean> mList,DisplayImageOptions options,ImageLoadingListener  animateFirstListener) {
		super(context, mList);
		// Publishes the row list so that refresh can find the bean by position after the calendar
		// returns.
		BaseApplication.plan1SelectedList = mList;

		this.options=options;
		this.animateFirstListener=animateFirstListener;
	}

	@Override
	protected BaseHolder<WorkerInfoBean> getHolder() {
		return new DecisionHolder(mList);
	}

	private class DecisionHolder extends BaseHolder<WorkerInfoBean>
	{

		private ImageView item_plan1_headphoto;//自由人头像
		private TextView item_plan1_workerno;//自由人编号
		private TextView item_plan1_name;//自由人姓名
		private TextView infocard_jingying;//精英标记
		private TextView item_plan1_category;//工种
		private TextView item_plan1_level;//等级
		private TextView item_plan2_starttime;
		private TextView item_plan2_endtime;

		public DecisionHolder(List<WorkerInfoBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context,R.layout.item_newtask_plan2_new,null);
			item_plan1_headphoto = (ImageView) view.findViewById(R.id.item_plan1_headphoto);
			item_plan1_workerno = (TextView) view.findViewById(R.id.item_plan1_workerno);
			item_plan1_name = (TextView) view.findViewById(R.id.item_plan1_name);
			infocard_jingying = (TextView) view.findViewById(R.id.infocard_jingying);
			item_plan1_category = (TextView) view.findViewById(R.id.item_plan1_category);
			item_plan1_level = (TextView) view.findViewById(R.id.item_plan1_level);
			item_plan2_starttime = (TextView) view.findViewById(R.id.item_plan2_starttime);//开工时间
			item_plan2_endtime = (TextView) view.findViewById(R.id.item_plan2_endtime);//完工时间 
			return view;
		}

		@Override
		protected void initData(final WorkerInfoBean workerInfoBean, final int position) {
			final String uri = "http://" +workerInfoBean.getHeadHost()+workerInfoBean.getHeadPath();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(uri, item_plan1_headphoto, options,animateFirstListener);
			item_plan1_workerno.setText(workerInfoBean.getWorkerNo());
			item_plan1_name.setText(workerInfoBean.getReallyName());

			//精英类型 1：精英工人
			if ("1".equals(workerInfoBean.getIsElite())) {
				infocard_jingying.setVisibility(View.VISIBLE);
			}else {
				infocard_jingying.setVisibility(View.GONE);
			}
			item_plan1_category.setText(workerInfoBean.getWorkTypeName());
			item_plan1_level.setText(workerInfoBean.getWorkerLevelName());
			item_plan1_level.setTextColor(0xff288fe0);
			// Placeholder labels are shown until a date has been chosen.
			item_plan2_starttime.setText(workerInfoBean.getWorkStartDate()==null?"进场日期":workerInfoBean.getWorkStartDate());
			item_plan2_endtime.setText(workerInfoBean.getWorkEndDate()==null?"出场日期":workerInfoBean.getWorkEndDate()); 

			item_plan2_starttime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// useTeam stays null until setUseTeam is called, so this leader guard only
					// applies to row 0 once the flag is set to "1".
					if (position==0&&"1".equals(useTeam)) {
						ToastUtils.showShortToastMsg(context, "队长不可以更改工期");
					}else {
						// Code 1 marks the start-date field and 2 the end-date field; refresh
						// branches on the same codes.
						showCalendar(1, position, workerInfoBean.getWorkerId()==null?workerInfoBean.getId():workerInfoBean.getWorkerId(), workerInfoBean.getWorkStartDate(), workerInfoBean.getWorkEndDate());
					}
				}
			});

			item_plan2_endtime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position==0&&"1".equals(useTeam)) {
						ToastUtils.showShortToastMsg(context, "队长不可以更改工期");
					}else {
						showCalendar(2, position, workerInfoBean.getWorkerId()==null?workerInfoBean.getId():workerInfoBean.getWorkerId(), workerInfoBean.getWorkStartDate(), workerInfoBean.getWorkEndDate());
					}
				}
			});


		}

	}

	private void showCalendar(int pos,int selectPos, String id,String userStartDate,String userEndDate) {
		// Static hand-off: the calendar activity receives this adapter as its RefreshCallback,
		// whose refresh method is implemented below.
		CalendarActivityNew.MycallbackNew = this;
		Intent intent = new Intent(context,CalendarActivityNew.class);
		intent.putExtra("id", id);
		intent.putExtra("selectPos", selectPos);
		intent.putExtra("pos", pos);
		intent.putExtra("detailsStartDate", ProjectStartDate);
		intent.putExtra("detailsEndDate", ProjectEndDate);

		intent.putExtra("userStartDate", userStartDate);
		intent.putExtra("userEndDate", userEndDate);
		context.startActivity(intent);
	}

	@Override
	public void refresh(int pos,int selectPos, String startDate, String endDate,int workDays) {
		// An empty pick skips validation and is stored as given.
		if (pos==1) {
			if (TextUtils.isEmpty(startDate)) {
				//你可用选取范围内的任意时间，开工日期不得早于工程工期
			}else {
				// Rejecting returns before the bean is touched, so the old dates remain. For
				// example, a start of 2020-02-28 against a project start of 2020-03-01 is refused.
				if (isEarly(startDate, ProjectStartDate)) {
					//开工时间早于工程工期
					ToastUtils.showShortToastMsg(context, "开工日期不得早于工程工期");
					return;
				}
			}
		}else if (pos==2) {
			if (TextUtils.isEmpty(endDate)) {
			}else {
				// The arguments are swapped here, so the check is true when the project end comes
				// before the picked end. For example, a project end of 2020-06-30 with a picked
				// end of 2020-07-01 is refused.
				if (isEarly(ProjectEndDate, endDate)) {
					//完工时间晚于工程工期
					ToastUtils.showShortToastMsg(context, "完工日期不得晚于工程工期");
					return;
				}
			}
		}
		// selectPos indexes the shared list published by the constructor. Both dates are written
		// whichever one was edited, and the day count is stored as text.
		WorkerInfoBean workerInfoBean = BaseApplication.plan1SelectedList.get(selectPos);
		if (workerInfoBean!=null) {
			workerInfoBean.setWorkStartDate(startDate);//设置上工时间
			workerInfoBean.setWorkEndDate(endDate);//设置完工时间
			workerInfoBean.setWorkDays(workDays+"");
		}
		notifyDataSetChanged();
	}

	// 日期格式 yyyy-MM-dd，d1 早于 d2 时返回 true
	private boolean isEarly(String d1,String d2){
		// Compares year, then month, then day as integers. The result starts as true and is
		// cleared once d1 is found not earlier, so equal dates give false and an earlier year
		// keeps true. Example: 2020-03-05 against 2020-03-10 reaches the day test, 5 >= 10 fails,
		// and the result is true.
		boolean isDifferent = true;

		String[] dates1 = d1.split("-");
		String[] todays = d2.split("-");
		LogUtils.d("d1--------------:",d1);
		LogUtils.d("d2--------------:",d2);
		if (Integer.parseInt(dates1[0])>=Integer.parseInt(todays[0])) {
			isDifferent = false;
			if (Integer.parseInt(dates1[0])==Integer.parseInt(todays[0])) {
				isDifferent = false;
				if (Integer.parseInt(dates1[1])>=Integer.parseInt(todays[1])) {
					isDifferent = false;
					if (Integer.parseInt(dates1[1])==Integer.parseInt(todays[1])) {
						isDifferent = false;
						if (Integer.parseInt(dates1[2])>=Integer.parseInt(todays[2])) {
							isDifferent = false;
						}else{
							isDifferent = true;
						}
					}
				}else{
					isDifferent = true;
				}
			}
		}
		return isDifferent;
	}

	/**
	 * Team flag; "1" locks row 0's dates.
	 */
	private String useTeam;

	public void setUseTeam(String useTeam) {
		this.useTeam = useTeam;
	}
}

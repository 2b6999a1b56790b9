/*
 * Binds each MyProjectBean to a row of a task list and sends taps on the row or its action button
 * to TaskDetailActivity. getHolder supplies a MyTaskBeanHolder. Its initView inflates item_mytask
 * and caches the child views, and initData then fills those cached views, so initData relies on
 * initView having run first on the same holder. The status text picks its color by exact string
 * match, and priorityType decides whether the action button shows and what it says. Every detail
 * intent carries projectId, taskFrom and isNewTask 0, plus enrollPrompt when the priority label
 * asks for early-start handling.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.MyProjectBean;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;

import java.util.List;

public class MyTasksAdapter extends MyBaseAdapter<MyProjectBean> {

	public MyTasksAdapter(Context context, List<MyProjectBean> mList) {
		super(context, mList);
	}

	@Override
	protected BaseHolder<MyProjectBean> getHolder() {
		// A new holder is built on each call and given the adapter's list; the holder, not the
		// adapter, keeps the cached child views.
		return new MyTaskBeanHolder(mList);
	}
	
	private class MyTaskBeanHolder extends BaseHolder<MyProjectBean>{
		
		/**
		 * These are cached by initView so that initData can bind without looking the views up
		 * again; all of them are null until initView runs.
		 */
		private TextView mytask_item_status, mytask_item_tasknum, mytask_item_tasktitle, mytask_item_taskdesc, mytask_item_taskfrom, mytask_item_tasktime;
		private Button mytask_item_handle;
		private ImageView taskdetail_img_publishtype;
		
		
		public MyTaskBeanHolder(List<MyProjectBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			// No parent is passed, so the root's layout params come from whichever list the row is
			// later added to.
			View view = View.inflate(context, R.layout.item_mytask, null);
			mytask_item_tasknum = (TextView) view.findViewById(R.id.mytask_item_tasknum);
			mytask_item_tasktitle = (TextView) view
					.findViewById(R.id.mytask_item_tasktitle);
			mytask_item_taskdesc = (TextView) view
					.findViewById(R.id.mytask_item_taskdesc);
			mytask_item_taskfrom = (TextView) view
					.findViewById(R.id.mytask_item_taskfrom);
			mytask_item_tasktime = (TextView) view
					.findViewById(R.id.mytask_item_tasktime);
			mytask_item_status = (TextView) view
					.findViewById(R.id.mytask_item_status);
			mytask_item_handle = (Button) view
					.findViewById(R.id.mytask_item_handle);
			taskdetail_img_publishtype = (ImageView) view.findViewById(R.id.taskdetail_img_publishtype);
			return view;
		}

		@Override
		protected void initData(final MyProjectBean myProjectBean, int position) {
			
			// Only the exact string "1" shows the badge. Any other value, null included, sets the
			// other image but hides the view, so that image is never seen.
			if(("1").equals(myProjectBean.getUseBusi())){
				taskdetail_img_publishtype.setImageResource(R.drawable.icon_project_publishtype_qiye);
				taskdetail_img_publishtype.setVisibility(View.VISIBLE);
			}else{
				taskdetail_img_publishtype.setImageResource(R.drawable.icon_project_publishtype_geren);
				taskdetail_img_publishtype.setVisibility(View.GONE);
			}
			
			mytask_item_tasknum.setText(myProjectBean.getProjectNo());
			mytask_item_tasktitle.setText(myProjectBean.getProjectTitle());
			mytask_item_taskdesc.setText(myProjectBean.getProjectContent());
			// Exactly "2" gives the first source label; any other value, null included, gives the
			// second.
			if(("2").equals(myProjectBean.getProjectType())){
				mytask_item_taskfrom.setText("点匠台");
			}else{
				mytask_item_taskfrom.setText("一呼百应");
			}
			mytask_item_tasktime.setText(myProjectBean.getCreateDate());
			
			mytask_item_status.setText(myProjectBean.getEnrollStateText2());
			// An exact match on the status text picks an opaque ARGB color, and several statuses
			// share a color. Any text not listed, null included, falls to the default at the end,
			// which is the same color as the first case.
			if(("已报名").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff288fe0);
			}else if(("雇主同意报名，等待付款").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xffffa201);
			}else if(("已付款，待开工").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xffffa201);
			}else if(("施工中").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff288fe0);
			}else if(("接受邀约，等待付款").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xffffa201);
			}else if(("已制定施工计划，未报名").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff288fe0);
			}else if(("雇主未付款，任务取消").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xffcc0000);
			}else if(("已完工，待审核").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff4ec201);
			}else if(("雇主撤销任务").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff646464);
			}else if(("审核通过，任务完成").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff646464);
			}else if(("拒绝邀请").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff646464);
			}else if(("取消任务").equals(myProjectBean.getEnrollStateText2())){
				mytask_item_status.setTextColor(0xff646464);
			}else{
				mytask_item_status.setTextColor(0xff288fe0);
			}
			
			final String priorityType = myProjectBean.getPriorityType();
			// With no priority label, the button appears only while the status is exactly "施工中",
			// labeled for early completion; otherwise it is hidden.
			if(TextUtils.isEmpty(priorityType)){
				//处理提前完工
				if(("施工中").equals(myProjectBean.getEnrollStateText2())){
					mytask_item_handle.setVisibility(View.VISIBLE);
					mytask_item_handle.setText("提前完工");
					mytask_item_handle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//进入详情
							Intent intent = new Intent(context,TaskDetailActivity.class);
							intent.putExtra("projectId", myProjectBean.getProjectId());
							intent.putExtra("taskFrom", myProjectBean.getProjectType());
							// 0 marks the detail screen as opened from this list; NewTasksAdapter
							// sends 1 instead.
							intent.putExtra("isNewTask", 0);
							showNextActivity(context, intent);
						}
					});
				}else{
					mytask_item_handle.setVisibility(View.GONE);
				}
			}else{
				mytask_item_handle.setVisibility(View.VISIBLE);
				// A label containing ";" shows its second segment, so "x;处理提前开工" displays
				// "处理提前开工". A label without ";" is shown whole.
				if(priorityType.contains(";")){
					String[] spPrioritys = priorityType.split(";");
					mytask_item_handle.setText(spPrioritys[1]);
				}else{
					mytask_item_handle.setText(priorityType);
				}
				mytask_item_handle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//进入详情
						Intent intent = new Intent(context,TaskDetailActivity.class);
						intent.putExtra("projectId", myProjectBean.getProjectId());
						intent.putExtra("taskFrom", myProjectBean.getProjectType());
						intent.putExtra("isNewTask", 0);
						
						// priorityType is non-empty here because this listener is set only in the
						// non-empty branch, so contains needs no null guard.
						if(priorityType.contains(";")){
							String[] spPrioritys = priorityType.split(";");
							if("处理提前开工".equals(spPrioritys[1])){
								// Only the early-start handling label adds enrollPrompt; other
								// labels open the same screen without it.
								intent.putExtra("enrollPrompt", true);
							}
						}else{
							if("处理提前开工".equals(priorityType)){
								intent.putExtra("enrollPrompt", true);
							}
						}
						
						showNextActivity(context, intent);
					}
				});
			}
			
			//进入详情
			getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//进入详情
					Intent intent = new Intent(context,TaskDetailActivity.class);
					intent.putExtra("projectId", myProjectBean.getProjectId());
					intent.putExtra("taskFrom", myProjectBean.getProjectType());
					intent.putExtra("isNewTask", 0);
					
					// Unlike the button handler, this listener is set for every row, so the
					// isEmpty guard keeps contains from being called on a null priorityType. A
					// null or empty value reaches the else branch, where equals returns false and
					// no prompt is added.
					if(!TextUtils.isEmpty(priorityType) && priorityType.contains(";")){
						String[] spPrioritys = priorityType.split(";");
						if("处理提前开工".equals(spPrioritys[1])){
							intent.putExtra("enrollPrompt", true);
						}
					}else{
						if("处理提前开工".equals(priorityType)){
							intent.putExtra("enrollPrompt", true);
						}
					}
					
					// The row tap builds the same extras as the action button, so both open the
					// same detail view with the same prompt flag.
					showNextActivity(context, intent);
				}
			});
		}
	}
}

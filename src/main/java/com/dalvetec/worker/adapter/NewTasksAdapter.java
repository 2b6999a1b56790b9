/*
 * Binds each ProjectAllInfo to a task list row and opens TaskDetailActivity when the row is
 * tapped. getHolder creates a NewTaskBeanHolder. Its initView inflates item_newtask and caches the
 * text and image views, and initData fills them from the item before attaching the row's click
 * listener. Unlike MyTasksAdapter, the intent sets isNewTask to 1, and there is no action button
 * or status coloring.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;
import com.dalvetec.worker.utils.LogUtils;

import java.util.List;

public class NewTasksAdapter extends MyBaseAdapter<ProjectAllInfo> {

	public NewTasksAdapter(Context context, List<ProjectAllInfo> mList) {
		super(context, mList);
	}

	@Override
	protected BaseHolder<ProjectAllInfo> getHolder() {
		return new NewTaskBeanHolder(mList);
	}
	
	private class NewTaskBeanHolder extends BaseHolder<ProjectAllInfo>{
		
		/**
		 * These are set in initView and only read in initData, so they must be cached before any
		 * binding happens.
		 */
		private TextView newtask_item_tasktitle, newtask_item_taskdesc, newtask_item_taskfrom, newtask_item_tasktime, newtask_item_taskstatus;
		private ImageView taskdetail_img_publishtype;
		
		public NewTaskBeanHolder(List<ProjectAllInfo> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_newtask, null);
			newtask_item_tasktitle = (TextView) view.findViewById(R.id.newtask_item_tasktitle);
			newtask_item_taskdesc = (TextView) view.findViewById(R.id.newtask_item_taskdesc);
			newtask_item_taskfrom = (TextView) view.findViewById(R.id.newtask_item_taskfrom);
			newtask_item_tasktime = (TextView) view.findViewById(R.id.newtask_item_tasktime);
			newtask_item_taskstatus = (TextView) view.findViewById(R.id.newtask_item_taskstatus);
			taskdetail_img_publishtype = (ImageView) view.findViewById(R.id.taskdetail_img_publishtype);
			return view;
		}

		@Override
		protected void initData(final ProjectAllInfo projectAllInfo, int position) {
			newtask_item_tasktitle.setText(projectAllInfo.getProjectTitle());
			newtask_item_taskdesc.setText(projectAllInfo.getProjectContent());
			// Exactly "2" selects the first source label; any other value, null included, selects
			// the second, the same rule as MyTasksAdapter.
			if(("2").equals(projectAllInfo.getProjectType())){
				newtask_item_taskfrom.setText("点匠台");
			}else{
				newtask_item_taskfrom.setText("一呼百应");
			}
			newtask_item_tasktime.setText(projectAllInfo.getCreateDate());
			// validFlag is shown as it is, with no mapping or coloring.
			newtask_item_taskstatus.setText(projectAllInfo.getValidFlag());
			
			// The badge is visible only when useBusi is exactly "1"; otherwise the other image is
			// set but the view is hidden.
			if(("1").equals(projectAllInfo.getUseBusi())){
				taskdetail_img_publishtype.setImageResource(R.drawable.icon_project_publishtype_qiye);
				taskdetail_img_publishtype.setVisibility(View.VISIBLE);
			}else{
				taskdetail_img_publishtype.setImageResource(R.drawable.icon_project_publishtype_geren);
				taskdetail_img_publishtype.setVisibility(View.GONE);
			}
			
			// A new listener is set on every bind, so a tap always uses the item most recently
			// bound to this row.
			getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,TaskDetailActivity.class);
					intent.putExtra("projectId", projectAllInfo.getProjectId());
					intent.putExtra("taskFrom", projectAllInfo.getProjectType());
					// 1 tells the detail screen the row came from this list; MyTasksAdapter sends
					// 0.
					intent.putExtra("isNewTask", 1);
					
					// Logs the two values handed to the detail screen just before it opens.
					LogUtils.d("传递projectId", projectAllInfo.getProjectId());
					LogUtils.d("传递taskFrom", projectAllInfo.getProjectType());
					
					showNextActivity(context, intent);
				}
			});
		}
	}
}

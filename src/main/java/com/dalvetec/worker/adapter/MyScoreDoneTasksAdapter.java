/*
 * Binds finished tasks to list rows on the worker's score screen. getHolder supplies the
 * MyScoreDoneTasksHolder that the base adapter uses for rows. Its initView inflates the row layout
 * and caches the child views, and initData fills those views from one DoneTasksBean. initData
 * splits the bean's attachments into normal-comment and appended-comment pictures, draws the
 * rating stars through setStarColor, and gives each picture list to an ImgListAdapter that loads
 * thumbnails with FinalBitmap. Tapping a thumbnail opens a full-size viewer, and tapping the score
 * header opens or closes the three sub-scores.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.DoneTasksBean;
import com.dalvetec.worker.domain.ProjectLogAtta;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.view.MyPicsGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的评分adapter
 * 
 */
public class MyScoreDoneTasksAdapter extends MyBaseAdapter<DoneTasksBean> {

	/**
	 * Passes the context and list to MyBaseAdapter; the context and mList used throughout this
	 * file come from there.
	 */
	public MyScoreDoneTasksAdapter(Context context, List<DoneTasksBean> mList) {
		super(context, mList);
		
	}

	@Override
	protected BaseHolder<DoneTasksBean> getHolder() {
		// Each holder gets the same list the adapter was built with.
		return new MyScoreDoneTasksHolder(mList);
	}
	
	/**
	 * Caches the views of one row, plus the row's open or closed state for the score details;
	 * initView must run before initData, because initData writes to the fields that initView
	 * assigns.
	 */
	private class MyScoreDoneTasksHolder extends BaseHolder< DoneTasksBean >{
		
		private TextView donetasks_taskno;//任务单号
		private TextView donetasks_tasktitle;//任务名称
		private TextView donetasks_category;//工种
		private TextView donetasks_starttime;//开始时间
		private TextView donetasks_endtime;//结束时间
		/**
		 * True while the quality, speed and attitude panel is open for the bean currently bound to
		 * this holder.
		 */
		private boolean isShowScoreDetails = false;
		
		private ImageView donetasks_type_team;//团队标记
		private RelativeLayout donetasks_showscore_details_rl;//展示评分详情
		private LinearLayout donetasks_score_details_ll;//评分详情布局
		private TextView donetasks_quality;//质量
		private TextView donetasks_speed;//速度
		private TextView donetasks_work_attitude;//工作态度
		private LinearLayout donetasks_comment_ll;//评论布局
		private LinearLayout donetasks_star_ll;//评分星星
		private TextView donetasks_comment_content;//评论内容
		private TextView donetasks_comment_time;//评论时间
		private MyPicsGridView donetasks_pics_employer;//评论图片
		private LinearLayout donetasks_comment_add_ll;//追加评论布局
		private TextView donetasks_comment_content_add;//评论内容
		private TextView donetasks_comment_time_add;//评论时间
		private MyPicsGridView donetasks_pics_employer_add;//评论图片

		public MyScoreDoneTasksHolder(List<DoneTasksBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			// Every child view is looked up once here, so each later initData call only sets
			// values on the cached fields.
			View view = View.inflate(context, R.layout.item_accountcenter_myscore_donetasks, null);
			donetasks_taskno = (TextView) view.findViewById(R.id.donetasks_taskno);
			donetasks_tasktitle = (TextView) view.findViewById(R.id.donetasks_tasktitle);
			donetasks_category = (TextView) view.findViewById(R.id.donetasks_category);
			donetasks_starttime = (TextView) view.findViewById(R.id.donetasks_starttime);
			donetasks_endtime = (TextView) view.findViewById(R.id.donetasks_endtime);
			
			donetasks_type_team = (ImageView) view.findViewById(R.id.donetasks_type_team);
			donetasks_comment_ll = (LinearLayout) view.findViewById(R.id.donetasks_comment_ll);
			donetasks_showscore_details_rl = (RelativeLayout) view.findViewById(R.id.donetasks_showscore_details_rl);
			donetasks_score_details_ll = (LinearLayout) view.findViewById(R.id.donetasks_score_details_ll);
			donetasks_quality = (TextView) view.findViewById(R.id.donetasks_quality);
			donetasks_speed = (TextView) view.findViewById(R.id.donetasks_speed);
			donetasks_work_attitude = (TextView) view.findViewById(R.id.donetasks_work_attitude);
			
			donetasks_star_ll = (LinearLayout) view.findViewById(R.id.donetasks_star_ll);//评分星星
			donetasks_comment_content = (TextView) view.findViewById(R.id.donetasks_comment_content);	//评论内容
			donetasks_comment_time = (TextView) view.findViewById(R.id.donetasks_comment_time); //评论时间
			donetasks_pics_employer = (MyPicsGridView) view.findViewById(R.id.donetasks_pics_employer);//评论图片
			
			donetasks_comment_add_ll = (LinearLayout) view.findViewById(R.id.donetasks_comment_add_ll);//追加评论布局
			donetasks_comment_content_add = (TextView) view.findViewById(R.id.donetasks_comment_content_add); //评论内容
			donetasks_comment_time_add = (TextView) view.findViewById(R.id.donetasks_comment_time_add); //评论时间
			donetasks_pics_employer_add = (MyPicsGridView) view.findViewById(R.id.donetasks_pics_employer_add);//评论图片
			return view;
		}

		@Override
		protected void initData(final DoneTasksBean mDoneTasksBean, int position) {
			donetasks_taskno.setText(mDoneTasksBean.getProjectNo());
			
			donetasks_tasktitle.setText(mDoneTasksBean.getProjectTitle());
			donetasks_category.setText(mDoneTasksBean.getWorkerTypeName());
			donetasks_starttime.setText(mDoneTasksBean.getWorkStartDate());
			donetasks_endtime.setText(mDoneTasksBean.getWorkEndDate());
			
			// The team mark shows for any non-empty useTeam value, whatever its content.
			if(TextUtils.isEmpty(mDoneTasksBean.getUseTeam())){
				donetasks_type_team.setVisibility(View.GONE);
			}else{
				donetasks_type_team.setVisibility(View.VISIBLE);
			}
			// Attachments are sorted by type: "2" goes to the normal comment and "3" to the
			// appended one, and any other type is ignored. Each flag below ends up true exactly
			// when its list is non-empty.
			List<ProjectLogAtta> commentPicBeanList = new ArrayList<ProjectLogAtta>();//普通评论
			List<ProjectLogAtta> addCommentPicBeanList = new ArrayList<ProjectLogAtta>();//追加评论
			boolean hasCommentAtta = false;//是否包含图片附件(普通评论)
			boolean hasAddCommentAtta = false;//是否包含图片附件(追加评论)
			
			// getLogAttaSet must not be null. An empty set leaves both lists empty, so both
			// picture grids get hidden.
			for(int i=0;i<mDoneTasksBean.getLogAttaSet().size();i++){
				ProjectLogAtta projectLogAtta = mDoneTasksBean.getLogAttaSet().get(i);
				if("2".equals(projectLogAtta.getLogAttaType())){//普通评论
					hasCommentAtta = true;
					commentPicBeanList.add(projectLogAtta);
					
				}else if("3".equals(projectLogAtta.getLogAttaType())){//追加评论
					hasAddCommentAtta = true;
					addCommentPicBeanList.add(projectLogAtta);
				}
			}
			
			//显示评论(判断是否做了评论)
			if(mDoneTasksBean.getProjectQuality()==null||mDoneTasksBean.getProjectQuality().intValue()==0){//未评论
				// A missing or zero quality score is read as "no comment yet", which hides the
				// whole comment block, including any appended comment.
				donetasks_comment_ll.setVisibility(View.GONE);
			}else{//已做评论
				donetasks_comment_ll.setVisibility(View.VISIBLE);
				//显示星星
				donetasks_star_ll.removeAllViews();
				// setStarColor also clears the row itself, so the row holds only what this call
				// draws, even when the view was used for another bean before.
				setStarColor(donetasks_star_ll, mDoneTasksBean.getCommentScore());
				//显示评论内容
				donetasks_comment_content.setText(mDoneTasksBean.getCommentContent());
				//显示评论时间
				donetasks_comment_time.setText(StringUtils.formatDate(mDoneTasksBean.getCommentTime()));
				//显示评论图片
				if(hasCommentAtta){
					donetasks_pics_employer.setVisibility(View.VISIBLE);
					StringBuilder uri = new StringBuilder("");//显示大图
					for (int i = 0; i < commentPicBeanList.size(); i++) {
						ProjectLogAtta mBean = commentPicBeanList.get(i);
						uri.append("http://" + mBean.getSavedHost()
								+ mBean.getSavedPath()).append(",");
					}
					// A new adapter is set on every bind, so the grid never keeps pictures from
					// the row's previous bean.
					ImgListAdapter imgListAdapter = new ImgListAdapter(commentPicBeanList,uri.toString());
					donetasks_pics_employer.setAdapter(imgListAdapter);
				}else{
					donetasks_pics_employer.setVisibility(View.GONE);
				}
				//追加评论
				if(!TextUtils.isEmpty(mDoneTasksBean.getCommentContentAppend())){
					// The appended block appears only when there is appended text; appended
					// pictures alone do not make it visible.
					donetasks_comment_add_ll.setVisibility(View.VISIBLE);
					//显示追加评论内容
					donetasks_comment_content_add.setText(mDoneTasksBean.getCommentContentAppend());
					//显示追加时间
					donetasks_comment_time_add.setText(StringUtils.formatDate(mDoneTasksBean.getAppendTime()));
					
					if(hasAddCommentAtta){
						donetasks_pics_employer_add.setVisibility(View.VISIBLE);
						// Same comma-joined URL string as above, built only from the appended
						// pictures, so the viewer's indexes refer to this list.
						StringBuilder uri = new StringBuilder("");//显示大图
						for (int i = 0; i < addCommentPicBeanList.size(); i++) {
							ProjectLogAtta mBean = addCommentPicBeanList.get(i);
							uri.append("http://" + mBean.getSavedHost()
									+ mBean.getSavedPath()).append(",");
						}
						ImgListAdapter imgListAdapter = new ImgListAdapter(addCommentPicBeanList,uri.toString());
						donetasks_pics_employer_add.setAdapter(imgListAdapter);
					}else{
						donetasks_pics_employer_add.setVisibility(View.GONE);
					}
				}else{//未追加评论
					donetasks_comment_add_ll.setVisibility(View.GONE);
				}
			}
			
			isShowScoreDetails = false;
			donetasks_score_details_ll.setVisibility(View.GONE);
			// The listener is replaced on each bind and captures this bind's bean, so a tap always
			// reads the scores of the bean currently shown.
			donetasks_showscore_details_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The open or closed state lives in the holder, not in the bean, and initData
					// resets it to closed on every bind.
					if(isShowScoreDetails){
						donetasks_score_details_ll.setVisibility(View.GONE);
						isShowScoreDetails = false;
					} else{
						donetasks_score_details_ll.setVisibility(View.VISIBLE);
						isShowScoreDetails = true;
						Double projectQuality = mDoneTasksBean.getProjectQuality();
						// Scores are read only when the panel opens and are rounded half-up to one
						// decimal. BigDecimal.valueOf works from the double's decimal string, so
						// 4.35 gives 4.4 rather than dropping to 4.3, and 3.0 shows as "3.0".
						double quality = BigDecimal.valueOf(projectQuality).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
						
						Double projectSpeed = mDoneTasksBean.getProjectSpeed();
						double speed = BigDecimal.valueOf(projectSpeed).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
						
						Double projectAttitude = mDoneTasksBean.getProjectAttitude();
						double attitude = BigDecimal.valueOf(projectAttitude).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
						
						donetasks_quality.setText(String.valueOf(quality));
						donetasks_speed.setText(String.valueOf(speed));
						donetasks_work_attitude.setText(String.valueOf(attitude));
					}
				}
			});
		}
		
	}
	
	/**
	 * 设置星星的颜色***/
	private void setStarColor(LinearLayout donetasks_star_ll,
			Double commentScore) {
		// Draws five 12dp star icons with a 3dp right gap, then a 12sp score label 6dp after them
		// for any non-null score.
		donetasks_star_ll.removeAllViews();
		
		LogUtils.d("评分是---：", commentScore+"分");
		
		// A null score draws five star_none icons and adds no label.
		if(commentScore==null){
			for(int i=0;i<5;i++){
				ImageView img = new ImageView(context);
				LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12),
						DpiAndPxUtils.dip2px(context, 12));
				mLinearLayoutParams.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setImageResource(R.drawable.icon_home_selectone_star_none);
				img.setLayoutParams(mLinearLayoutParams);
				donetasks_star_ll.addView(img);
			}
			return;
		}else if(commentScore!=null&&commentScore==0){
			// A score of exactly zero draws five star_0 icons and a grey "0.0" label.
			for(int i=0;i<5;i++){
				ImageView img = new ImageView(context);
				LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12),
						DpiAndPxUtils.dip2px(context, 12));
				mLinearLayoutParams.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setImageResource(R.drawable.icon_home_selectone_star_0);
				img.setLayoutParams(mLinearLayoutParams);
				donetasks_star_ll.addView(img);
			}
			
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mLinearLayoutParams2.setMargins(DpiAndPxUtils.dip2px(context, 6), 0, 0, 0);
			tv.setTextColor(0xffc2c2c2);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setLayoutParams(mLinearLayoutParams2);
			tv.setText("0.0");
			donetasks_star_ll.addView(tv);
			return;
		}else if(commentScore!=null&&commentScore!=0){
			double score = commentScore;
			BigDecimal bd = BigDecimal.valueOf(score);
			// The score is rounded half-up to one decimal, and its string form is then split on
			// the dot: ge is the count of whole stars and xiao is the tenths digit. For example,
			// 3.46 becomes 3.5, which gives ge 3 and xiao 5.
			double s = bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();//1,42357 → 1.4
			
			String scoreStr = s+"";
			String[] split = scoreStr.split("\\.");
			int ge = Integer.valueOf(split[0]);
			int xiao = Integer.valueOf(split[1]);
			// This single image is the partial star. Its drawable is picked by the tenths digit: 0
			// uses star_0, 5 uses star_5, and the pairs 1-2, 3-4, 6-7 and 8-9 each share one
			// drawable.
			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12),
					DpiAndPxUtils.dip2px(context, 12));
			mLinearLayoutParams.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
			img.setScaleType(ScaleType.CENTER_INSIDE);
			img.setLayoutParams(mLinearLayoutParams);
			if(xiao==0){
				img.setImageResource(R.drawable.icon_home_selectone_star_0);
			}else if(xiao==1||xiao==2){
				img.setImageResource(R.drawable.icon_home_selectone_star_2);
			}else if(xiao==3||xiao==4){
				img.setImageResource(R.drawable.icon_home_selectone_star_4);
			}else if(xiao==6||xiao==7){
				img.setImageResource(R.drawable.icon_home_selectone_star_6);
			}else if(xiao==8||xiao==9){
				img.setImageResource(R.drawable.icon_home_selectone_star_8);
			}else if(xiao==5){
				img.setImageResource(R.drawable.icon_home_selectone_star_5);
			}else if(xiao==10){
				img.setImageResource(R.drawable.icon_home_selectone_star_10);
			}
			
			// Full stars come first; then, unless ge is 5, the partial star and 5-ge-1 star_0
			// icons bring the row to five. For 3.5 that is three full stars, one star_5, one
			// star_0 and the label "3.5". For 5.0 it is five full stars and "5.0", and the partial
			// star is never added.
			for(int i=0;i<ge;i++){
				ImageView img1 = new ImageView(context);
				LinearLayout.LayoutParams mLinearLayoutParams1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12),
						DpiAndPxUtils.dip2px(context, 12));
				mLinearLayoutParams1.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
				img1.setScaleType(ScaleType.CENTER_INSIDE);
				img1.setImageResource(R.drawable.icon_home_selectone_star_10);
				img1.setLayoutParams(mLinearLayoutParams1);
				donetasks_star_ll.addView(img1);
			}
			if(ge!=5){
				donetasks_star_ll.addView(img);
				for(int i=0;i<5-ge-1;i++){
					ImageView img1 = new ImageView(context);
					LinearLayout.LayoutParams mLinearLayoutParams1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12),
							DpiAndPxUtils.dip2px(context, 12));
					mLinearLayoutParams1.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
					img1.setScaleType(ScaleType.CENTER_INSIDE);
					img1.setImageResource(R.drawable.icon_home_selectone_star_0);
					img1.setLayoutParams(mLinearLayoutParams1);
					donetasks_star_ll.addView(img1);
				}
			}
			
			// Unlike the grey zero label, this label shows the rounded value s in yellow.
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mLinearLayoutParams2.setMargins(DpiAndPxUtils.dip2px(context, 6), 0, 0, 0);
			tv.setTextColor(0xffffc600);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setLayoutParams(mLinearLayoutParams2);
			tv.setText(s+"");
			donetasks_star_ll.addView(tv);
			
			return;
		}
	}
	
	/**
	 * 显示图片
	 */
	private class ImgListAdapter extends BaseAdapter {
		/**
		 * Pictures of one comment, in the same order as the URLs in uri2.
		 */
		private List<ProjectLogAtta> mImageList;
		/**
		 * Each adapter creates its own FinalBitmap from the outer context; the constructor sets
		 * the bitmap shown while a thumbnail is loading.
		 */
		private FinalBitmap fb = FinalBitmap.create(context);
		/**
		 * Comma-joined URLs of every picture in mImageList, passed unchanged to the full-size
		 * viewer.
		 */
		private String uri2;
		public ImgListAdapter(List<ProjectLogAtta> mDatas,String uri2) {
			this.mImageList = mDatas;
			this.uri2 = uri2;
			fb.configLoadingImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_project_loading_multiselect));
		}
		
		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ProjectLogAtta projectLogAtta = (ProjectLogAtta) getItem(position);
			// The thumbnail URL is built the same way as each entry of uri2, so a position points
			// to the same picture in both.
			String uri = "http://" + projectLogAtta.getSavedHost()+ projectLogAtta.getSavedPath();
			
			// A new 70dp square, center-cropped view is created on each call.
			ImageView imageView = new ImageView(context);
			AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(DpiAndPxUtils.dip2px(context,70),
					DpiAndPxUtils.dip2px(context,70));
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setLayoutParams(mLayoutParams);
			
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    // The viewer receives the whole comma-joined list as "uri" and the tapped
                    // index as "position", which it can use to start at this picture.
                    Intent intent = new Intent(context, SpaceImageDetail4MultipleActivity.class);
                    intent.putExtra("uri", uri2.toString());
                    intent.putExtra("position", position);
                    showNextActivity(context , intent);
				}
			});
			// FinalBitmap shows the configured loading image until the bitmap for this URL is
			// displayed.
			fb.display(imageView, uri);

			return imageView;
		}
	}

}

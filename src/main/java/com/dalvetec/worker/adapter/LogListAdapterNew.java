/*
 * Binds a project's work-log entries to list rows for LogListActivity, optionally preceded by a
 * header row whose button opens LogWriteActivityNew to write today's log. The owner calls
 * notifyDataSetChanged(int) with a row count, and a count larger than the list turns the header
 * on, which makes getCount return that count and shifts every data row down by one position. Each
 * data row sorts its log's attachments by type into three picture groups and hands each group to
 * an inner ImgListAdapter that fills a thumbnail grid. Tapping a thumbnail opens a full-size
 * viewer with every URL of that group and the tapped index.
 */
package com.dalvetec.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.domain.LogBean;
import com.dalvetec.worker.domain.ProjectLogAtta;
import com.dalvetec.worker.modules.mytask.LogListActivity;
import com.dalvetec.worker.modules.mytask.LogWriteActivityNew;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.view.MyPicsGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LogListAdapterNew extends BaseAdapter {
	private LogListActivity context;
	private List<LogBean> mList;
	private String projectEnrollId;
	/**
	 * When true, position 0 is the write-log header and data item i sits at position i + 1; only
	 * notifyDataSetChanged(int) changes it.
	 */
	boolean needAddHead = false;

	/**
	 * Header views, reassigned on every header bind because the header is inflated afresh each
	 * time and never recycled.
	 */
	private TextView mytask_diary_timetoday;
	private Button mytask_diary_writetodaydiary;
	private Button mytask_diary_finishtodaydiary;
	private String projectId;
	private String projectDetailsId;

	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options4Project;
	/**
	 * Row count reported while the header is shown; getCount ignores it otherwise and falls back
	 * to mList.size().
	 */
	private int size = 0;

	public LogListAdapterNew(Context context, List<LogBean> mList, int size, String projectId,
							 String projectEnrollId, String projectDetailsId,
							 DisplayImageOptions options4Project, ImageLoadingListener animateFirstListener) {
		// The cast requires the given context to be a LogListActivity, on which
		// startActivityForResult is later called; any other Context throws ClassCastException
		// here.
		this.context = (LogListActivity) context;
		this.mList = mList;
		this.size = size;
		this.projectId = projectId;
		this.projectEnrollId = projectEnrollId;
		this.projectDetailsId = projectDetailsId;
		this.options4Project = options4Project;
		this.animateFirstListener = animateFirstListener;
	}

	@Override
	public int getCount() {
		// Example: with 4 logs after notifyDataSetChanged(5), this returns 5, one header plus four
		// rows.
		return needAddHead ? size : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Colors the first {@code score} stars yellow and the rest gray.
	 */
	private void setStarColor(List<ImageView> starsList, int score) {
		// Example: score 3 turns stars 0 to 2 yellow and 3 to 4 gray; a score at or above the star
		// count paints all of them yellow, and zero or below paints all gray.
		for (int i = 0; i < starsList.size(); i++) {
			ImageView imageView = starsList.get(i);
			if (i < score) {
				imageView.setImageResource(R.drawable.icon_comment_littlestar_yellow);
			} else {
				imageView.setImageResource(R.drawable.icon_comment_littlestar_gray);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyHolder myHolder;
		// The header comes from a fresh inflate and returns early, so convertView is never reused
		// for it and none of the row binding below runs.
		if (position == 0 && needAddHead) {
			View item_mytask_writediaryview = View.inflate(context,
					R.layout.item_mytask_writelog, null);
			mytask_diary_timetoday = (TextView) item_mytask_writediaryview
					.findViewById(R.id.mytask_diary_timetoday);
			mytask_diary_writetodaydiary = (Button) item_mytask_writediaryview
					.findViewById(R.id.mytask_diary_writetodaydiary);
			mytask_diary_finishtodaydiary = (Button) item_mytask_writediaryview
					.findViewById(R.id.mytask_diary_finishtodaydiary);

			mytask_diary_timetoday.setText(StringUtils.formatDate(new Date()));// 设置日期
			mytask_diary_writetodaydiary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LogWriteActivityNew.class);
					intent.putExtra("projectEnrollId", projectEnrollId);
					intent.putExtra("projectDetailsId", projectDetailsId);
					intent.putExtra("projectId", projectId);
					// Request code 11 separates this new-log launch from the edit launch further
					// down, which uses 12.
					context.startActivityForResult(intent, 11);
				}
			});
			return item_mytask_writediaryview;
		}
		// Only a LinearLayout is treated as a recycled row carrying a MyHolder tag; anything else,
		// including null, gets a fresh inflate whose holder attaches itself through setTag.
		if (convertView != null && convertView instanceof LinearLayout) {
			myHolder = (MyHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_mytask_mylog_new, null);
			myHolder = new MyHolder(convertView);
		}
		final LogBean logBean;
		// Subtracting one for the header makes position 1 bind mList item 0.
		if (needAddHead) {
			logBean = mList.get(position - 1);
		} else {
			logBean = mList.get(position);
		}
		// A missing log time shows as empty text instead of being formatted.
		myHolder.loglist_diary_time.setText(logBean.getLogTime() == null ? "" : StringUtils.formatDate(logBean.getLogTime()));
		myHolder.loglist_diary_weather.setText(logBean.getWeather());
		myHolder.loglist_diary_temperature.setText(logBean.getTemperature());
		myHolder.loglist_diary_content.setText(logBean.getLogContent());

		boolean logPic = false;
		boolean employerPic = false;
		boolean employerPicStar = false;
		List<ProjectLogAtta> picBeanList = new ArrayList<ProjectLogAtta>();
		List<ProjectLogAtta> employerPicBeanList = new ArrayList<ProjectLogAtta>();
		List<ProjectLogAtta> employerPicStarBeanList = new ArrayList<ProjectLogAtta>();
		// Type "1" attachments go to the log's own grid, "2" to the comment grid and "3" to the
		// appended-comment grid; any other type is dropped.
		for(int i = 0; i < logBean.getLogAttaSet().size(); i++) {
			ProjectLogAtta projectLogAtta = logBean.getLogAttaSet().get(i);
			if("1".equals(projectLogAtta.getLogAttaType())) {
				logPic = true;
				picBeanList.add(projectLogAtta);
			} else if("2".equals(projectLogAtta.getLogAttaType())) {
				employerPic = true;
				employerPicBeanList.add(projectLogAtta);
			} else if("3".equals(projectLogAtta.getLogAttaType())) {
				employerPicStar = true;
				employerPicStarBeanList.add(projectLogAtta);
			}
		}
		// Visibility is set in both branches because the row may be a recycled view still showing
		// another log's pictures.
		if(logPic) {
			myHolder.loglist_diary_pics.setVisibility(View.VISIBLE);
			StringBuilder stringBuilder = new StringBuilder("");
			for(int i = 0; i < picBeanList.size(); i++) {
				ProjectLogAtta mBean = picBeanList.get(i);
				stringBuilder
						.append("http://" + mBean.getSavedHost() + mBean.getSavedPath()).append(",");
			}
			// A new grid adapter is created on every bind, tagged with the data index this row
			// shows.
			myHolder.adapterlog = new ImgListAdapter(picBeanList, stringBuilder.toString());
			if(needAddHead) {
				myHolder.adapterlog.setTag(position - 1);
			} else {
				myHolder.adapterlog.setTag(position);
			}
			if (myHolder.adapterlog.getTag() == (needAddHead ? position - 1 : position)) {
				myHolder.loglist_diary_pics.setAdapter(myHolder.adapterlog);
			}
		} else {
			myHolder.loglist_diary_pics.setVisibility(View.GONE);
		}
		// With no comment text, both comment sections are hidden and the row may offer editing
		// instead.
		if (TextUtils.isEmpty(logBean.getCommentContent())) {
			myHolder.loglist_employercomment_ll.setVisibility(View.GONE);
			myHolder.loglist_employercomment_add_ll.setVisibility(View.GONE);
			// Only today's log can still be modified
			if (StringUtils.formatDate(new Date())
					.equals(logBean.getLogTime() == null ? "" : StringUtils.formatDate(logBean.getLogTime()))) {
				myHolder.modify_diary.setVisibility(View.VISIBLE);
				// The listener looks the bean up again from mList at click time with the captured
				// position, so it sends whatever entry sits at that index then; the result comes
				// back under request code 12.
				myHolder.modify_diary.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, LogWriteActivityNew.class);
						LogBean logBean;
						if (needAddHead) {
							logBean = mList.get(position - 1);
						} else {
							logBean = mList.get(position);
						}
						intent.putExtra("logBean", logBean);
						intent.putExtra("projectEnrollId", projectEnrollId);
						intent.putExtra("projectDetailsId", projectDetailsId);
						intent.putExtra("projectId", projectId);
						context.startActivityForResult(intent, 12);
					}
				});
			} else {
				myHolder.modify_diary.setVisibility(View.GONE);
			}
		} else {
			// With a comment present, editing is hidden and the comment block shows the score,
			// text and photos.
			myHolder.modify_diary.setVisibility(View.GONE);
			myHolder.loglist_employercomment_ll.setVisibility(View.VISIBLE);
			LogUtils.d("评分是---：", logBean.getCommentScore() + "分");
			// 设置星星颜色
			if (logBean.getCommentScore() == null) {
				// A null score shows a no-score label with every star gray.
				myHolder.loglist_diary_employerscore.setText("暂无评分");
				setStarColor(myHolder.starsList, 0);
			} else if (logBean.getCommentScore() != null && logBean.getCommentScore().doubleValue() == 0d) {
				double doubleValue = logBean.getCommentScore();
				BigDecimal one = BigDecimal.valueOf(doubleValue);
				one.setScale(1, 4);
				myHolder.loglist_diary_employerscore.setText(0 + "分");
				setStarColor(myHolder.starsList, 0);
			} else if (logBean.getCommentScore() != null && logBean.getCommentScore().doubleValue() != 0d) {
				double doubleValue = logBean.getCommentScore();
				BigDecimal one = BigDecimal.valueOf(doubleValue);
				one.setScale(1, 4);
				myHolder.loglist_diary_employerscore.setText(logBean.getCommentScore() + "分");
				setStarColor(myHolder.starsList, logBean.getCommentScore().intValue());
			}
			myHolder.loglist_diary_content_employer.setText(logBean.getCommentContent());
			if (employerPic) {
				myHolder.loglist_diary_pics_employer.setVisibility(View.VISIBLE);
				StringBuilder stringBuilder = new StringBuilder("");
				for(int i = 0; i < employerPicBeanList.size(); i++) {
					ProjectLogAtta mBean = employerPicBeanList.get(i);
					stringBuilder.append("http://" + mBean.getSavedHost() + mBean.getSavedPath()).append(",");
				}
				// Same URL-list and tagging scheme as the log photos, applied to the type "2"
				// attachments.
				myHolder.adaptercomment = new ImgListAdapter(employerPicBeanList, stringBuilder.toString());
				if(needAddHead) {
					myHolder.adaptercomment.setTag(position - 1);
				} else {
					myHolder.adaptercomment.setTag(position);
				}
				if (myHolder.adaptercomment.getTag() == (needAddHead ? position - 1 : position)) {
					myHolder.loglist_diary_pics_employer.setAdapter(myHolder.adaptercomment);
				}
			} else {
				myHolder.loglist_diary_pics_employer.setVisibility(View.GONE);
			}
			// 来自委托方的补充内容
			if(!TextUtils.isEmpty(logBean.getCommentContentAppend())) {
				// The appended section appears only with non-empty appended text, and its type "3"
				// photos show only inside it, so they stay hidden whenever that text is empty.
				myHolder.loglist_employercomment_add_ll.setVisibility(View.VISIBLE);
				myHolder.loglist_diary_content_employer_add.setText(logBean.getCommentContentAppend());
				if (employerPicStar) {
					myHolder.loglist_diary_pics_employer_add.setVisibility(View.VISIBLE);
					StringBuilder stringBuilder = new StringBuilder("");
					for(int i = 0; i < employerPicStarBeanList.size(); i++) {
						ProjectLogAtta mBean = employerPicStarBeanList.get(i);
						stringBuilder.append("http://" + mBean.getSavedHost() + mBean.getSavedPath()).append(",");
					}
					myHolder.adaptercommentadd = new ImgListAdapter(employerPicStarBeanList, stringBuilder.toString());
					if(needAddHead) {
						myHolder.adaptercommentadd.setTag(position - 1);
					} else {
						myHolder.adaptercommentadd.setTag(position);
					}
					if (myHolder.adaptercommentadd.getTag() == (needAddHead ? position - 1 : position)) {
						myHolder.loglist_diary_pics_employer_add.setAdapter(myHolder.adaptercommentadd);
					}
				} else {
					myHolder.loglist_diary_pics_employer_add.setVisibility(View.GONE);
				}
			} else {
				myHolder.loglist_employercomment_add_ll.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * A count above the list size turns the header on and stores the count; anything else turns it
	 * off so getCount uses the list size; the base notify then makes the list re-query count and
	 * views.
	 */
	public void notifyDataSetChanged(int size) {
		LogUtils.d("notifyDataSetChanged的size大小", size + "");
		if(size > mList.size()) {
			needAddHead = true;
			// Example: with 4 logs, size 5 gives a header plus 4 rows, while size 4 or less gives
			// 4 rows and no header.
			setCount(size);
		} else {
			needAddHead = false;
		}
		super.notifyDataSetChanged();
	}

	protected void setCount(int size) {
		LogUtils.d("MyBaseAdapter的size大小", size + "");
		this.size = size;
	}

	/**
	 * A null intent starts nothing but the slide transition is still applied; the context must be
	 * an Activity or the cast throws.
	 */
	public void showNextActivity(Context context, Intent intent) {
		if (intent != null) {
			context.startActivity(intent);
		}
		((Activity) context).overridePendingTransition(R.anim.next_in, R.anim.next_out);
	}

	/**
	 * Caches a row's child views and its five star images; stored as the row's tag so recycled
	 * rows skip the lookups.
	 */
	private class MyHolder {
		private TextView loglist_diary_time;
		private TextView loglist_diary_weather;
		private TextView loglist_diary_temperature;
		private TextView loglist_diary_content;
		private MyPicsGridView loglist_diary_pics;
		private LinearLayout loglist_employercomment_ll;
		private List<ImageView> starsList = new ArrayList<ImageView>();
		// 建议评分星级
		private ImageView comment_score_img1;
		private ImageView comment_score_img2;
		private ImageView comment_score_img3;
		private ImageView comment_score_img4;
		private ImageView comment_score_img5;
		private TextView loglist_diary_employerscore;
		private TextView loglist_diary_content_employer;
		private MyPicsGridView loglist_diary_pics_employer;
		private Button modify_diary;
		private LinearLayout loglist_employercomment_add_ll;
		private TextView loglist_diary_content_employer_add;
		private MyPicsGridView loglist_diary_pics_employer_add;
		private ImgListAdapter adapterlog;
		private ImgListAdapter adaptercomment;
		private ImgListAdapter adaptercommentadd;
		
		public MyHolder(View view) {
			loglist_diary_time = (TextView) view.findViewById(R.id.loglist_diary_time);
			loglist_diary_weather = (TextView) view.findViewById(R.id.loglist_diary_weather);
			loglist_diary_temperature = (TextView) view.findViewById(R.id.loglist_diary_temperature);
			loglist_diary_content = (TextView) view.findViewById(R.id.loglist_diary_content);
			loglist_diary_pics = (MyPicsGridView) view.findViewById(R.id.loglist_diary_pics);
			loglist_employercomment_ll = (LinearLayout) view.findViewById(R.id.loglist_employercomment_ll);
			comment_score_img1 = (ImageView) view.findViewById(R.id.comment_score_img1);
			comment_score_img2 = (ImageView) view.findViewById(R.id.comment_score_img2);
			comment_score_img3 = (ImageView) view.findViewById(R.id.comment_score_img3);
			comment_score_img4 = (ImageView) view.findViewById(R.id.comment_score_img4);
			comment_score_img5 = (ImageView) view.findViewById(R.id.comment_score_img5);
			if(starsList == null) {
				starsList = new ArrayList<ImageView>();
			}
			starsList.clear();
			// The order added here is the fill order setStarColor uses, first image first.
			starsList.add(comment_score_img1);
			starsList.add(comment_score_img2);
			starsList.add(comment_score_img3);
			starsList.add(comment_score_img4);
			starsList.add(comment_score_img5);
			loglist_diary_employerscore = (TextView) view.findViewById(R.id.loglist_diary_employerscore);
			loglist_diary_content_employer = (TextView) view.findViewById(R.id.loglist_diary_content_employer);
			loglist_diary_pics_employer = (MyPicsGridView) view.findViewById(R.id.loglist_diary_pics_employer);
			modify_diary = (Button) view.findViewById(R.id.modify_diary);
			loglist_employercomment_add_ll = (LinearLayout) view.findViewById(R.id.loglist_employercomment_add_ll);
			loglist_diary_content_employer_add = (TextView) view.findViewById(R.id.loglist_diary_content_employer_add);
			loglist_diary_pics_employer_add = (MyPicsGridView) view.findViewById(R.id.loglist_diary_pics_employer_add);
			// getView reads this tag back when it reuses a LinearLayout row.
			view.setTag(this);
		}
	}

	/**
	 * Thumbnail grid adapter for one attachment group, holding both the group's items and their
	 * joined URL string so a tap can pass every URL to the viewer.
	 */
	private class ImgListAdapter extends BaseAdapter {
		private List<ProjectLogAtta> mImageList;
		/**
		 * Data index of the outer row this grid was bound for.
		 */
		private int tag;
		private String uri2;
		/**
		 * Built with the outer context when each ImgListAdapter is constructed, so every grid
		 * adapter owns its own FinalBitmap and placeholder.
		 */
		private FinalBitmap fb = FinalBitmap.create(context);
		
		public ImgListAdapter(List<ProjectLogAtta> mDatas, String uri2) {
			this.mImageList = mDatas;
			this.uri2 = uri2;
			// Sets the placeholder image drawn while each thumbnail loads.
			fb.configLoadingImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_project_loading_multiselect));   
		}
		
		private void setTag(int tag) {
			this.tag = tag;
		}
		
		private int getTag() {
			return tag;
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
		public View getView(final int position, View view, ViewGroup viewGroup) {
			final ProjectLogAtta projectLogAtta = (ProjectLogAtta) getItem(position);
				String uri = "http://" + projectLogAtta.getSavedHost() + projectLogAtta.getSavedPath();
				// A new 70dp square ImageView is made on every call; the recycled view argument is
				// not used.
				ImageView imageView = new ImageView(context);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						DpiAndPxUtils.dip2px(context, 70), DpiAndPxUtils
						.dip2px(context, 70));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(param);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SpaceImageDetail4MultipleActivity.class);
						// The viewer receives every URL of the group plus the tapped index, so it
						// can open on that image.
						intent.putExtra("uri", uri2.toString());
						intent.putExtra("position", position);
						showNextActivity(context, intent);
					}
				});
				// FinalBitmap loads the image at the URL into the view, with the configured
				// placeholder showing until it arrives.
				fb.display(imageView, uri);
			return imageView;
		}
	}
}

/*
 * Builds an editable list of team performance rows, one inflated row per entry, and keeps the
 * entries, row views and chosen pictures in static collections on BaseApplication, keyed by row
 * position. initData either requests the entries from the server (edit mode) or starts from an
 * empty list. Both paths end by posting GET_TEAM_PER_OK, so that mHandler rebuilds the rows. The
 * year dialog, the calendar refresh callback and setBitmap write the user's choices back into the
 * same position-indexed entries and maps. checkInfo copies the typed text into the entries, flags
 * blank fields and gathers newly chosen bitmaps, and clearCache resets all of that shared state.
 */
package com.dalvetec.worker.modules.myteam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.domain.WorkerTeamPerformance;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.MyCameraLandscapeActivity;
import com.dalvetec.worker.modules.mycenter.MyCameraPortraitActivity;
import com.dalvetec.worker.modules.newtask.CalendarActivityNew;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

public class RequestStarPager3 extends BasePager implements CalendarActivityNew.RefreshCallback {

	/**
	 * When true, initData loads the existing entries from the server; otherwise it starts with an
	 * empty mList.
	 */
	private Boolean edit=false;
	private final int GET_TEAM_PER_OK=110;
	private WorkerTeam workerTeam;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * constructed the pager.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//修改明星施工队信息
			case GET_TEAM_PER_OK://获取明星施工队昨年信息
				if (mList!=null) {
					List<WorkerTeamPerformance> teamAttaList = mList;
					// Rows are cleared first so that a repeated message cannot append duplicates;
					// child index must equal position, because refresh and showSelectDialog look
					// rows up with getChildAt(position).
					request3_add_ll.removeAllViews();
					if (teamAttaList.size()==0) {
						//重新加载后，有认证请求记录保留
						if (BaseApplication.mTeamPerformanceList!=null && BaseApplication.mTeamPerformanceList.size()>0) {
							for (int i = 0; i < BaseApplication.mTeamPerformanceList.size(); i++) {
								WorkerTeamPerformance teamPerformance = BaseApplication.mTeamPerformanceList.get(i);
								// Reuses a picture already chosen for this position, if there is
								// one.
								if (BaseApplication.mStarTeamBitmapMap2!=null && BaseApplication.mStarTeamBitmapMap2.get(i)!=null) {
									addPapersView(teamPerformance, i,BaseApplication.mStarTeamBitmapMap2.get(i));
								} else {
									addPapersView(teamPerformance, i,null);
								}
							}
						//重新加载后，无认证请求记录清空
						} else {
							if (BaseApplication.mTeamPerformanceList==null) {
								BaseApplication.mTeamPerformanceList = new ArrayList<WorkerTeamPerformance>();
							} 
							BaseApplication.mTeamPerformanceList.clear();
							// Six null slots are added first so that set(i, …) has an index to
							// replace. Each row is built from null, so it starts empty with a null
							// bitmap entry, and the slot then gets a fresh entry whose tpIndex is
							// its position.
							for (int i = 0; i < 6; i++) {
								BaseApplication.mTeamPerformanceList.add(null);
							}
							for (int i = 0; i < 6; i++) {
								addPapersView(null,i,null);
								WorkerTeamPerformance p = new WorkerTeamPerformance();
								p.setTpIndex(i);
								BaseApplication.mTeamPerformanceList.set(i, p);
							}
						}
					} else {
						//重新加载后，有认证请求记录保留
						if (BaseApplication.mTeamPerformanceList!=null && BaseApplication.mTeamPerformanceList.size()>0) {
							for (int i = 0; i < BaseApplication.mTeamPerformanceList.size(); i++) {
								WorkerTeamPerformance teamPerformance = BaseApplication.mTeamPerformanceList.get(i);
								if (BaseApplication.mStarTeamBitmapMap2!=null && BaseApplication.mStarTeamBitmapMap2.get(i)!=null) {
									addPapersView(teamPerformance, i,BaseApplication.mStarTeamBitmapMap2.get(i));
								} else {
									addPapersView(teamPerformance, i,null);
								}
							}
						//重新加载后，无认证请求记录刷新
						} else {
							if (BaseApplication.mTeamPerformanceList==null) {
								BaseApplication.mTeamPerformanceList = new ArrayList<WorkerTeamPerformance>();
							} 
							BaseApplication.mTeamPerformanceList.clear();
							// Padded to teamAttaList.size() slots, and every slot is filled, so
							// no slot stays null.
							for (int i = 0; i < teamAttaList.size(); i++) {
								BaseApplication.mTeamPerformanceList.add(null);
							}
							// Server entries are used directly as the shared entries, so later
							// edits change these same objects.
							for (int i = 0; i < teamAttaList.size(); i++) {
								addPapersView(teamAttaList.get(i),i,null);
								BaseApplication.mTeamPerformanceList.set(i, teamAttaList.get(i));
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private View baseView;
	private LinearLayout request3_add_ll;
	private String teamId;
	private List<WorkerTeamPerformance> mList;
	/**
	 * Filled in initData with "1986" through "2016" (31 strings), and shown by the year dialog.
	 */
	private List<String> yearList = new ArrayList<String>();
	/**
	 * Set by fillViews for any blank field, and reset at the start of checkInfo.
	 */
	private boolean hasBlack = false;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set to 11 on each picture tap; process1 compares it with 2 to choose the camera screen.
	 */
	private int CLICKPHOTONUMBER = -1;
	/**
	 * Image of the row last tapped; setBitmap uses it and its tag to find which row receives the
	 * picture.
	 */
	private ImageView tempImage;
	
	public RequestStarPager3(Activity context,String teamId,WorkerTeam workerTeam,Boolean edit,View baseView) {
		super(context);
		this.teamId = teamId;
		// The team goes into the shared static BaseApplication.workerTeam.
		BaseApplication.workerTeam = workerTeam;
		this.edit = edit;
		this.baseView = baseView;
	}
	@Override
	protected View initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_myteam_request_star_p3, null);
		return view;
	}
	@Override
	protected void initChild(View view) {
		request3_add_ll = (LinearLayout) view.findViewById(R.id.request3_add_ll);
	}
	@Override
	public void onResume(int errorNo, NotifyBeanNew hnf) {
		// The page name passed here must match the one passed to onPageEnd in onPause for the page
		// to be paired.
		MobclickAgent.onPageStart("\u7533\u8bf7\u660e\u661f\u65bd\u5de5\u961f\u9875\u97623"); // 手动统计页面
		MobclickAgent.onResume(context);          //统计时长
		super.onResume(errorNo, hnf);
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("\u7533\u8bf7\u660e\u661f\u65bd\u5de5\u961f\u9875\u97623"); 
		MobclickAgent.onPause(context);
		super.onPause();
	}
	@Override
	protected void initData() {
		// The maps are created here because clearCache sets them to null and addPapersView writes
		// to them without checking.
		if (BaseApplication.mStarTeamBitmapMap2==null) {
			BaseApplication.mStarTeamBitmapMap2  = new HashMap<Integer, Bitmap>();
		}
		if (BaseApplication.mStarTeamViewMap2==null) {
			BaseApplication.mStarTeamViewMap2 = new HashMap<Integer, View>();
		}
		for (int i = 1986; i < 2017; i++) {
			yearList.add(i+"");
		}
		if (edit) {
			loadStarTeamPer(teamId);
		} else {
			// Posting an empty list sends the handler into its size()==0 branch: reuse the shared
			// entries, or make six blank rows.
			mList = new ArrayList<WorkerTeamPerformance>();
			mList.clear();
			mHandler.sendEmptyMessage(GET_TEAM_PER_OK);
		}
	}
	/**
	 * 将条目中填写的内容存入对应的业绩，并检查是否有空项
	 */
	private void fillViews(View view,int position) {
		EditText request3_name_et,request3_cate_et,request3_scope_et;
		TextView request3_pic_tv;
		request3_name_et = (EditText) view.findViewById(R.id.request3_name_et);
		request3_cate_et = (EditText) view.findViewById(R.id.request3_cate_et);
		request3_scope_et= (EditText) view.findViewById(R.id.request3_scope_et);
		request3_pic_tv = (TextView) view.findViewById(R.id.request3_pic_tv);
		// Typed text overwrites a field only when non-empty, so clearing a field keeps the old
		// value in the entry while still setting hasBlack.
		WorkerTeamPerformance workerTeamPerformance = BaseApplication.mTeamPerformanceList.get(position);
		//检查项目名称
		String name = request3_name_et.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			workerTeamPerformance.setProjectName(name);
		} else {
			hasBlack = true;
		}
		//检查获奖
		String cate = request3_cate_et.getText().toString().trim();
		if (!TextUtils.isEmpty(cate)) {
			workerTeamPerformance.setCategory(cate);
		} else {
			hasBlack = true;
		}
		//检查规模
		String scope = request3_scope_et.getText().toString().trim();
		if (!TextUtils.isEmpty(scope)) {
			workerTeamPerformance.setScale(scope);
		} else {
			hasBlack = true;
		}
		//检查年份
		if (TextUtils.isEmpty(workerTeamPerformance.getYearTime())) {
			hasBlack = true;
		}
		//检查图片
		String pictv = request3_pic_tv.getText().toString().trim();
		// A picture counts if the label shows uploaded and a bitmap is stored for the row, or if
		// the entry has both host and path from the server; && binds tighter than ||.
		if (BaseApplication.mStarTeamBitmapMap2!=null&&"已上传".equals(pictv) && BaseApplication.mStarTeamBitmapMap2.get(position)!=null
				|| !TextUtils.isEmpty(workerTeamPerformance.getHeadHost()) && !TextUtils.isEmpty(workerTeamPerformance.getHeadPath())) {
			LogUtils.d("有图片？", position+"有图片");
		} else {
			LogUtils.d("有图片？", position+"没有图片");
			hasBlack = true;
		}
	}
	//选完年份后更新UI
	@Override
	public void refresh(int flag, int POSITION, String yearTime, String month,
			int days) {
		if (!TextUtils.isEmpty(yearTime)) {
			View childView = request3_add_ll.getChildAt(POSITION);
			TextView request3_year_tv = (TextView) childView.findViewById(R.id.request3_year_tv);
			request3_year_tv.setText(yearTime+"");
			WorkerTeamPerformance workerTeamPerformance = BaseApplication.mTeamPerformanceList.get(POSITION);
			workerTeamPerformance.setYearTime(yearTime);//保存所选年份
		}
		
	}
	/**
	 * 检查整个界面的信息完整性
	 * @param bool 是否为提交
	 * @return 信息可用时返回true
	 */
	public boolean checkInfo(boolean bool) {
		// Each row is filled in child order, so row i updates shared entry i.
		boolean booll = false;
		hasBlack = false;
		int childCount = request3_add_ll.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = request3_add_ll.getChildAt(i);
			fillViews(view,i);
		}
		// 是否已填满信息
		if (bool&&hasBlack) {
			ToastUtils.showShortToastMsg(context, "请检查并继续完善信息");
		} else {
			// Rebuilt on each call. A bitmap is appended only for a key that has both a view and a
			// non-null bitmap, so list index need not equal row position. For example, new
			// pictures on rows 0 and 2 plus a server picture on row 1 give a list of two.
			BaseApplication.mStarTeamBitmapList2 = new ArrayList<Bitmap>();
			if (BaseApplication.mStarTeamViewMap2!=null && BaseApplication.mStarTeamViewMap2.size()>0) {
				Set<Integer> keySet = BaseApplication.mStarTeamViewMap2.keySet();
				for (Integer i : keySet) {
					View view = BaseApplication.mStarTeamViewMap2.get(i);
					if (view != null) {
						if (BaseApplication.mStarTeamBitmapMap2!=null&&BaseApplication.mStarTeamBitmapMap2.get(i)!=null) {
							Bitmap bitmap = BaseApplication.mStarTeamBitmapMap2.get(i);
							System.out.println("bitmap地址："+bitmap);
							LogUtils.d("有图片？", i+"有新图片");
							BaseApplication.mStarTeamBitmapList2.add(bitmap);
						} else {
							LogUtils.d("有图片？", i+"没有图片");
						}
					} else {
						LogUtils.d("有view？", i+"没有view");
					}
				}
			}
			booll = true;
		}
		return booll;
	}
	/**
	 * Afterwards initData recreates the maps, and the handler rebuilds from mList or blank rows
	 * instead of reusing old entries.
	 */
	public void clearCache() {
		BaseApplication.mStarTeamBitmapList2 = null;
		BaseApplication.mStarTeamBitmapMap2 =null;
		BaseApplication.mStarTeamViewMap2=null;
		BaseApplication.indexList=null;
		BaseApplication.mTeamPerformanceList = null;
		BaseApplication.hasEditStarTeamInfo = false;
	}
	/**
	 * Builds a single row from the entry (or blank when null), records its bitmap and view under
	 * the position, wires the year and picture taps, and appends it to the row container.
	 */
	private void addPapersView(final WorkerTeamPerformance performance,final int position,Bitmap bitmap) {
		final View view = View.inflate(context, R.layout.item_myteam_add_request3, null);
		TextView request3_index_text = (TextView) view.findViewById(R.id.request3_index_text);
		ImageView request3_zhejiao = (ImageView) view.findViewById(R.id.request3_zhejiao);
		final EditText request3_name_et,request3_cate_et,request3_scope_et;
		request3_name_et = (EditText) view.findViewById(R.id.request3_name_et);
		request3_cate_et = (EditText) view.findViewById(R.id.request3_cate_et);
		request3_scope_et= (EditText) view.findViewById(R.id.request3_scope_et);
		final TextView request3_year_tv,request3_pic_tv;
		request3_year_tv = (TextView) view.findViewById(R.id.request3_year_tv);
		request3_pic_tv = (TextView) view.findViewById(R.id.request3_pic_tv);
		final ImageView request3_pic_img = (ImageView) view.findViewById(R.id.request3_pic_img);
		
		//设置折角效果
		if (position == 0) {
			request3_zhejiao.setVisibility(View.GONE);
		} else {
			request3_zhejiao.setVisibility(View.VISIBLE);
		}
		// The label is one-based: position 0 shows "1".
		request3_index_text.setText(position+1+"");
		if (performance!=null) {
			//填入项目名称
			if (!TextUtils.isEmpty(performance.getProjectName())) {
				request3_name_et.setText(performance.getProjectName());
			}
			//填入获奖荣誉
			if (!TextUtils.isEmpty(performance.getCategory())) {
				request3_cate_et.setText(performance.getCategory());
			}
			//填入年完成规模
			if (!TextUtils.isEmpty(performance.getScale())) {
				request3_scope_et.setText(performance.getScale());
			}
			//填入年份
			if (!TextUtils.isEmpty(performance.getYearTime())) {
				request3_year_tv.setText(performance.getYearTime());
			}
			//设置图片
			if (!TextUtils.isEmpty(performance.getHeadHost())&&!TextUtils.isEmpty(performance.getHeadPath())) {
				String headPicPath = "http://"+performance.getHeadHost()+performance.getHeadPath();
				imageLoader.displayImage(headPicPath, request3_pic_img,null,animateFirstListener);
				// A server picture is stored as null, so checkInfo does not collect it as a new
				// bitmap; fillViews accepts it through host and path instead.
				BaseApplication.mStarTeamBitmapMap2.put(position, null);
				request3_pic_tv.setText("已上传");
			} else {
				if (bitmap!=null) {
					request3_pic_img.setImageBitmap(bitmap);
					BaseApplication.mStarTeamBitmapMap2.put(position, bitmap);
					request3_pic_tv.setText("已上传");
				} else {
					BaseApplication.mStarTeamBitmapMap2.put(position, null);
				}
			}
		} else {
			BaseApplication.mStarTeamBitmapMap2.put(position, null);
		}

		// Keyed by position, so a rebuild replaces the previous view for that position.
		BaseApplication.mStarTeamViewMap2.put(position, view);
		//选择年份
		request3_year_tv.setOnClickListener(new View.OnClickListener() {
			@Override //下拉dialog选择年份
			public void onClick(View v) {
				showSelectDialog(position,yearList);
			}
		});
		//完成图片
		request3_pic_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row view is stored on the image so that setBitmap can reach the row's label
				// and its position tag.
				tempImage = request3_pic_img;
				tempImage.setTag(R.layout.item_myteam_add_request3, view);
				CLICKPHOTONUMBER = 11;
				showPopupWindowNew(baseView,"拍照", 
						"相册",
						"", "", "","取消",new PopupWindowCallback() {
							@Override
							public void process1() {
								// Since CLICKPHOTONUMBER was set to 11 on this tap, the landscape
								// camera branch runs; both branches use request code 2 and the
								// same file name and folder.
								if(CLICKPHOTONUMBER==2){
									Intent intent3 = new Intent(context,MyCameraPortraitActivity.class);
									intent3.putExtra("picName", "projectPhoto.jpg");
									intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
									context.startActivityForResult(intent3,2);
								}else {
									Intent intent3 = new Intent(context,MyCameraLandscapeActivity.class);
									intent3.putExtra("picName", "projectPhoto.jpg");
									intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
									context.startActivityForResult(intent3,2);
								}
							}
							@Override
							public void process2() {
								// Gallery selection limited to one picture, with request code 1;
								// results return to the hosting activity's onActivityResult.
								Intent intent = new Intent(context, PicsMultiSelectActivity.class);
								intent.putExtra("picNums", 1);
								context.startActivityForResult(intent, 1);//正常跳转
							}
						});
			}
		});
		request3_add_ll.addView(view);
		// This position tag is what setBitmap reads back through the image's row-view tag.
		view.setTag(R.layout.item_myteam_add_request3, position);
	}
	/**
	 * 设置点击图片后的bitmap
	 */
	public void setBitmap(Bitmap bitmap,int CLICKPHOTONUMBER) {
		// If no picture has been tapped, tempImage is null and the bitmap is ignored.
		if (tempImage!=null) {
			tempImage.setImageBitmap(bitmap);
			//从TAG中获取INT
			View view = (View) tempImage.getTag(R.layout.item_myteam_add_request3);
			Integer integer = (Integer) view.getTag(R.layout.item_myteam_add_request3);
			TextView request3_pic_tv = (TextView) view.findViewById(R.id.request3_pic_tv);
			request3_pic_tv.setText("已上传");
			LogUtils.d("存储的integer是：", integer+"");
			// Replaces any earlier picture for the row, and the label is set as well, so fillViews
			// counts the row as having a picture.
			BaseApplication.mStarTeamBitmapMap2.put(integer,bitmap);
		}
	}
	/**
	 * 加载明星施工队的团队业绩
	 */
	private void loadStarTeamPer(String teamId) {
		// Requests the team's entries by teamId; only a successful parse posts GET_TEAM_PER_OK.
		String url = ConstantValues.getHost() + "wteam/workerteam!getStarTeamPer.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队业绩", teamId+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>(){

				@Override
				public void onFailure(Throwable t) {
					// No message is posted on failure, so the rows are not built.
					closeProgress();
					ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
				}

				@Override
				public void onLoading(long count, long current) {	}

				@Override
				public void onStart() {
					showProgress(null);
				}

				@Override
				public void onSuccess(String t) {
					closeProgress();
					String result = t;
					LogUtils.d("获取团队业绩", result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject object;
						try {
							object = JSONObject.parseObject(result);
							String success = object.getString("success");
							String data = object.getString("data");
							// Success is compared case-insensitively. Empty data gives an empty
							// list, which leads to blank rows unless shared entries already exist.
							if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
								if (!TextUtils.isEmpty(data)) {
									mList = JSON.parseArray(data,WorkerTeamPerformance.class);
								}else {
									mList = new ArrayList<WorkerTeamPerformance>();
									mList.clear();
								}
								mHandler.sendEmptyMessage(GET_TEAM_PER_OK);
							} else {
								// When success is not true, the data text is shown as the message.
								ToastUtils.showShortToastMsg(context, data+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					} else {
						ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
					}
				}
		};
		getData(url, params, pdcallback);
	

	}
	private void showSelectDialog(final int selectPos,final List<String> mNameList) {
		// Shows the year list in a dialog with the city header hidden; a pick updates the row and
		// its entry just as refresh does.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_Transparent));
		final AlertDialog mAlertDialog = mBuilder.create();
		final LinearLayout mLinearLayout = (LinearLayout) View.inflate(context, R.layout.dialog_listview_hotcity,null);
		LinearLayout hotcity_ll = (LinearLayout) mLinearLayout.findViewById(R.id.hotcity_ll);
		TextView dialog_listview_head = (TextView) mLinearLayout.findViewById(R.id.dialog_listview_head);
		ImageView hotcity_line1 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line1);
		ImageView hotcity_line2 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line2);
		dialog_listview_head.setVisibility(View.VISIBLE);
		dialog_listview_head.setText("选择年份");
		hotcity_line1.setVisibility(View.VISIBLE);
		hotcity_ll.setVisibility(View.GONE);
		hotcity_line2.setVisibility(View.GONE);
		ListView mListView = (ListView) mLinearLayout.findViewById(R.id.dialog_listview_listview);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context,R.layout.item_dialog_listview, mNameList);
		mListView.setAdapter(mAdapter);
		mAlertDialog.setView(mLinearLayout);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
		//点击具体的选项
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
				// selectPos is the row position captured when the year field was tapped.
				String startDate = mNameList.get(position);
				View childView = request3_add_ll.getChildAt(selectPos);
				TextView request3_year_tv = (TextView) childView.findViewById(R.id.request3_year_tv);
				request3_year_tv.setText(startDate+"");
				WorkerTeamPerformance workerTeamPerformance = BaseApplication.mTeamPerformanceList.get(selectPos);
				workerTeamPerformance.setYearTime(startDate);//保存所选年份
				mAlertDialog.dismiss();
			}
		});
	}
}

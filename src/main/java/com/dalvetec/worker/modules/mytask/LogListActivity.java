/*
 * Lists a project's work logs page by page, ten at a time, from the server's paged log query,
 * optionally filtered to one date picked in CalendarActivityNew. Every fetch goes through
 * getPushData, which sends the shared offset start and the date filter logTime. onResume, the
 * error-view retry, the date callback and pull-down refresh reset start to 0, while load-more adds
 * 10. The response handler fills mList, tells the adapter how many rows to show and posts a state
 * code to mHandler, which switches between the list, the no-logs view and the network-error view.
 */
package com.dalvetec.worker.modules.mytask;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.LogListAdapterNew;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.LogBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.newtask.CalendarActivityNew;
import com.dalvetec.worker.refreshlistview.OnRefreshListener;
import com.dalvetec.worker.refreshlistview.RefreshListView;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.NetUtil;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的日志列表界面
 */
public class LogListActivity extends BaseActivity implements CalendarActivityNew.RefreshCallback,OnRefreshListener {
	private String projectDetailsId;
	private String projectEnrollId;
	/** 操作员端工作日志,如果是0为我的日志，1为任务信息传入的日志 */
	private String isFromDetails;
	private String projectId;
	private RefreshListView mylog_listview;
	private String customEndDate;
	private String customStartDate;
	/**
	 * Null means no date filter; refresh sets it to the picked date and it then stays in force for
	 * every later fetch, including pull-down and load-more.
	 */
	private String logTime = null;
	private ArrayList<LogBean> mList;
	private LogListAdapterNew mAdapter;
	private RelativeLayout mylog_nologs;
	private RelativeLayout mylog_netbad;
	
	//true:代表刷新执行加载动画；false代表刷新立即停止
	private boolean isRefreshLoad = true;
	private String taskFrom;
	private String isLog4Today;
	//是否已提交今日日志，由onActivityResult的结果码更新
	private boolean isSubmitLog4Today = false;

	/**
	 * State codes: 11 shows the no-logs view and hides the error view but leaves the list's
	 * visibility unchanged, 22 shows only the list, and 33 shows only the network-error view and
	 * turns it into a retry button.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				mylog_nologs.setVisibility(View.VISIBLE);
				mylog_netbad.setVisibility(View.GONE);
				break;
			case 22:
				mylog_listview.setVisibility(View.VISIBLE);
				mylog_nologs.setVisibility(View.GONE);
				mylog_netbad.setVisibility(View.GONE);
				break;
			case 33:
				mylog_listview.setVisibility(View.GONE);
				mylog_nologs.setVisibility(View.GONE);
				mylog_netbad.setVisibility(View.VISIBLE);
				mylog_netbad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//监听网络不好情况下的刷新
						if (NetUtil.hasConnectedNetwork(LogListActivity.this)) {
							// A retry reloads from the first page, keeping the current date
							// filter.
							start = 0;
							getPushData(logTime);
						} else {
							mylog_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(LogListActivity.this,
									"没有网络连接可用");
						}
					}
				});
				break;
			}
		};
	};

	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_mytask_diarylist, null);
		setContentView(view);

		mylog_listview = (RefreshListView) findViewById(R.id.mylog_listview);
		mylog_nologs = (RelativeLayout) findViewById(R.id.mylog_nologs);
		mylog_netbad = (RelativeLayout) findViewById(R.id.mylog_netbad);

		// 获取传过来的值
		customStartDate = getIntent().getStringExtra("customStartDate");
		customEndDate = getIntent().getStringExtra("customEndDate");
		isFromDetails = getIntent().getStringExtra("isFromDetails");
		taskFrom = getIntent().getStringExtra("taskFrom");
		projectId = getIntent().getStringExtra("projectId");
		projectEnrollId = getIntent().getStringExtra("projectEnrollId");
		projectDetailsId = getIntent().getStringExtra("projectDetailsId");
		//是否可以提交今日的日志，如果为1是不可以提交
		isLog4Today = getIntent().getStringExtra("isLog4Today");

	}

	@Override
	protected void setListeners() {
		// Only "1" and "0" set the title bar and a left-button action; "1" just closes this
		// screen, "0" goes back through showPreActivity.
		if ("1".equals(isFromDetails)) {
			setTitleBar(false, true, "任务信息", "选择日期", "日志",
					R.drawable.icon_back_title, -1);

			LinearLayout leftButton = getButtonLeft();
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else if ("0".equals(isFromDetails)) {
			setTitleBar(false, true, "返回", "选择日期", "日志",
					R.drawable.icon_back_title, -1);

			LinearLayout leftButton = getButtonLeft();
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPreActivity(null, true);
				}
			});
		}
		// 选择日期，在任务工期内按日查看日志
		getButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registers this activity in CalendarActivityNew's static callback field before
				// launching it; pos 1 is the value refresh checks for.
				CalendarActivityNew.MycallbackNew = LogListActivity.this;
				Intent intent = new Intent(LogListActivity.this, CalendarActivityNew.class);
				intent.putExtra("pos", 1);
				intent.putExtra("detailsStartDate", customStartDate);
				intent.putExtra("detailsEndDate", customEndDate);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}

	/**
	 * Only pos 1 is acted on and other values are ignored; the picked start date becomes the
	 * filter, is shown in the right title text, and the first page is reloaded.
	 */
	@Override
	public void refresh(int pos, int selectPos, String startDate,
			String endDate, int workDays) {
		// 接受日期筛选时间段，刷新按照日期筛选
		if (pos == 1) {
			logTime = startDate;
			TextView textRight = getTextRight();
			textRight.setText(startDate);
			start = 0;
			getPushData(logTime);
		}
		
	}

	protected void onResume() {
		// Runs on every resume, so coming back from another screen reloads the first page with the
		// current filter; isRefreshLoad is not touched here, so whether the result is delayed
		// depends on the last request.
		if (NetUtil.hasConnectedNetwork(LogListActivity.this)) {
			start = 0;
			getPushData(logTime);
		} else {
			mylog_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(LogListActivity.this,
					"没有网络连接可用");
		}
		
		super.onResume();
	}

	protected void initData() {
		mList = new ArrayList<LogBean>();
		// The adapter is given mList itself, so the later clear and addAll calls on mList change
		// what it shows once it is notified.
		mAdapter = new LogListAdapterNew(this, mList, mList.size(),projectId, projectEnrollId,
				projectDetailsId, options4Project, animateFirstListener);
		mylog_listview.setAdapter(mAdapter);
		
		mylog_listview.setOnRefreshListener(this);
	}

	/**
	 * Offset of the first log requested, moving in steps of 10 to match the limit sent below;
	 * after two load-mores, for example, the request asks for start 20.
	 */
	private int start = 0;

	/** 请求网络获取日志信息 */
	private void getPushData(String logTime) {
		String url = ConstantValues.getHost()
				+ "user/projectlog!pagedQueryTop.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectId);
		params.put("projectDetailsId", projectDetailsId);
		// 有指定日期时才传时间
		if (logTime != null) {
			params.put("logTime", logTime);
		}
		
		params.put("start", start+"");
		params.put("limit", 10 + "");
		LogUtils.d("获取日志列表",BaseApplication.getUserId_2()+"");
		LogUtils.d("获取日志列表",projectId+"");
		LogUtils.d("获取日志列表",projectDetailsId+"");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(final Throwable t) {
				// Failure and success both wrap their UI work in a Runnable so it can be delayed:
				// it runs one second later when isRefreshLoad is true, otherwise at once.
				final Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.hide();
						mylog_listview.onRefreshComplete();
						mHandler.sendEmptyMessage(33);
						ToastUtils.showShortToastMsg(LogListActivity.this, "联网失败，请检查网络");
					}
				};
				//如果是加载动画
				if (isRefreshLoad) {
					new Handler().postDelayed(runnable, 1000);
				} else {
					runnable.run();
				}
				
				// Cleared after every response, so only a request started by pull-down or
				// load-more gets the delay again.
				isRefreshLoad = false;
			}

			@Override
			public void onSuccess(final String obj) {
				final Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.hide();
						mylog_listview.onRefreshComplete();
						String strJson = obj;
						LogUtils.d("获取我的日志内容", strJson);
						if (!TextUtils.isEmpty(strJson)) {
							try {
								// The "data" field holds the log array as a JSON string; an empty
								// or missing value means this query returned no logs.
								String strData = JSONObject.parseObject(strJson).getString("data");
								if(TextUtils.isEmpty(strData)){
									// 清空数据，刷新
									if (start == 0) {
										mList.clear();
										mAdapter.notifyDataSetChanged();
									}
									//判断是"今日日志"和"查询日志"界面
									boolean isShow = true;
									if ("1".equals(isLog4Today)) {
										isShow = false;
									} else {
										if(isSubmitLog4Today) {
											isShow = false;
										} else {
											isShow = true;
										}
									}
									if (isShow) {
										mAdapter.notifyDataSetChanged(mList.size()+1);
									} else {
										// With no extra row and nothing loaded, the no-logs view
										// is shown instead; logs from earlier pages stay listed.
										if (mList.size() > 0) {
											mAdapter.notifyDataSetChanged(mList.size());
										} else {
											//  本日无日志
											mHandler.sendEmptyMessage(11);
										}
									}
								} else {
									// 有信息，联网成功
									mHandler.sendEmptyMessage(22);
									// 清空数据，刷新
									if (start == 0) {
										// Only a first-page request replaces the list; a load-more
										// appends to it.
										mList.clear();
									}
									// parseArray maps each array element to a LogBean; text that
									// is not a valid array throws and lands in the catch below.
									List<LogBean> logList = JSON.parseArray(strData, LogBean.class);
									mList.addAll(logList);
									
									boolean isShow = true;
									if ("1".equals(isLog4Today)) {
										isShow = false;
									} else {
										if(isSubmitLog4Today) {
											isShow = false;
										} else {
											isShow = true;
										}
									}
									if (isShow) {
										mAdapter.notifyDataSetChanged(mList.size()+1);
									} else {
										mAdapter.notifyDataSetChanged(mList.size());
									}
								}
								
							} catch (Exception e) {
								// 有异常，联网失败
								mHandler.sendEmptyMessage(33);
								e.printStackTrace();
								// The parse error is sent to crash reporting and the error view is
								// shown; the refresh indicator was already stopped above.
								CrashReport.postCatchedException(e);
							}
						} else {
							// An empty response body is handled like a network failure.
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(LogListActivity.this,
									"数据请求失败，请稍后再试！");
						}
					}
				};
				//如果是加载动画
				if (isRefreshLoad) {
					new Handler().postDelayed(runnable, 1000);
				} else {
					runnable.run();
				}
				
				isRefreshLoad = false;
			}

			@Override
			public void onStart() {
				// A custom toast serves as the loading indicator until ToastUtils.hide runs in
				// either result handler.
				ToastUtils.showCustomToast(null, LogListActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {
			}
		};
		getData(url, params, pdcallback);
	}
	
	@Override
	protected void initProcessDataCallback() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		//返回结果为RESULT_OK时记录为已提交今日日志
		if (resultCode == 0) {
			isSubmitLog4Today = false;
		} else if (resultCode == -1) {
			isSubmitLog4Today = true;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	//下拉刷新监听事件
	public void onDownPullRefresh() {
		// Without a network the refresh indicator is stopped at once, no request is sent and the
		// error view is shown.
		if (NetUtil.hasConnectedNetwork(LogListActivity.this)) {
			start = 0;
			isRefreshLoad = true;
			getPushData(logTime);
		} else {
			isRefreshLoad = false;
			mylog_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(LogListActivity.this,
					"没有网络连接可用");
		}
	}

	//加载更多监听事件
	public void onLoadingMore() {
		if (NetUtil.hasConnectedNetwork(LogListActivity.this)) {
			// Moves forward one page of 10 logs, matching the limit sent in getPushData.
			start += 10;
			isRefreshLoad = true;
			getPushData(logTime);
		} else {
			isRefreshLoad = false;
			mylog_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(LogListActivity.this,
					"没有网络连接可用");
		}
	}

}

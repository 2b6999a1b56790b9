/*
 * Shows a paged list of the worker's tasks, fetched from the project endpoint into mList and
 * rendered by MyScoreDoneTasksAdapter in a RefreshListView. initData requests the first 10 rows.
 * Pull-down refresh resets the shared start offset to 0 and load-more advances it by 10, each
 * calling getDoneTasks. Each response is applied by a Runnable, which is delayed one second while
 * isRefreshLoad is true; the flag starts true, is set again by each refresh or load-more, and is
 * cleared after every response. mHandler switches between the list (message 22) and a no-network
 * panel (message 33) whose tap re-requests the first page.
 */
package com.dalvetec.worker.modules.mycenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.MyScoreDoneTasksAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.DoneTasksBean;
import com.dalvetec.worker.global.ConstantValues;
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
 * 我的参与任务
 */
@SuppressWarnings({ "rawtypes", "unused" })
public class MyScoreDoneTasksActivity extends BaseActivity implements OnRefreshListener {
	
	private RefreshListView donetasks_listview;
	private RelativeLayout donetasks_netbad;

	private MyScoreDoneTasksAdapter myScoreDoneTasksAdapter;
	// The adapter holds this same list object, so it is cleared and appended in place and only
	// assigned in initData; notifyDataSetChanged then redraws it.
	private ArrayList<DoneTasksBean> mList;

	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_accountcenter_myscore_donetasks, null);
		setContentView(view);
		donetasks_netbad = (RelativeLayout) findViewById(R.id.donetasks_netbad);
		donetasks_listview = (RefreshListView) findViewById(R.id.donetasks_listview);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "参与任务", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		mList = new ArrayList<DoneTasksBean>();
		myScoreDoneTasksAdapter = new MyScoreDoneTasksAdapter(this, mList);
		donetasks_listview.setAdapter(myScoreDoneTasksAdapter);
		donetasks_listview.setOnRefreshListener(this);
		if (NetUtil.hasConnectedNetwork(this)) {
			start = 0;
			// mList was created empty just above, so the limit sent here is always "10".
			getDoneTasks((mList == null || mList.size() == 0) ? "10" : mList.size()+"");
		} else {
			// With no network the list's refresh state is ended and message 33 swaps in the
			// no-network panel.
			donetasks_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		}
	}
	
	@Override
	protected void initProcessDataCallback() {
		
	}

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 获取完成过的任务
			case 22:
				donetasks_listview.setVisibility(View.VISIBLE);
				donetasks_netbad.setVisibility(View.GONE);
				break;
			// 断网状态
			case 33:
				donetasks_listview.setVisibility(View.GONE);
				donetasks_netbad.setVisibility(View.VISIBLE);
				// A new retry listener is set each time message 33 arrives. A tap re-requests
				// offset 0 with a limit equal to the rows already loaded; for example, 20 loaded
				// rows ask for start 0 and limit 20, or 10 rows if the list is empty.
				donetasks_netbad.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtil.hasConnectedNetwork(MyScoreDoneTasksActivity.this)) {
							start = 0;
							getDoneTasks((mList == null || mList.size() == 0) ? "10" : mList.size()+"");
						} else {
							donetasks_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(MyScoreDoneTasksActivity.this, "没有网络连接可用");
						}
					}
				});
				break;
			}
		};
	};
	
	/**
	 * 判断下拉刷新和加载更多的标示
	 */
	private boolean isRefreshLoad=true;
	/**
	 * 请求的起始位置
	 */
	private int start=0;
	
	/**
	 * 获取完成过的任务
	 */
	private void getDoneTasks(String limit) {
		String url = ConstantValues.getHost() + "user/projectinfo!getMyProjectByWorker.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		// start is read from the field when the request is built, so callers set it before
		// calling; the limit arrives as a string.
		params.put("start", start + "");
		params.put("limit", limit + "");
		LogUtils.d("获取完成过的任务", ""+BaseApplication.getUserId_2());
		ProcessDataCallback<String> pdcallback=new ProcessDataCallback<String>() {
			
			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onFailure(Throwable t) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						donetasks_listview.onRefreshComplete();
						mHandler.sendEmptyMessage(33);
						ToastUtils.showShortToastMsg(MyScoreDoneTasksActivity.this, "联网失败，请检查网络");
					}
				};
				// While isRefreshLoad is true, the failure handling is posted with a one-second
				// delay. Clearing the flag afterwards makes later responses apply at once until a
				// refresh or load-more sets it again.
				if (isRefreshLoad) {
					new Handler().postDelayed(runnable, 1000);
				} else {
					runnable.run();
				}
				isRefreshLoad = false;
			}

			@Override
			public void onSuccess(String obj) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						donetasks_listview.onRefreshComplete();
						String result = obj;
						LogUtils.d("获取完成过的任务", ""+result);
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject parseObject = JSONObject
										.parseObject(result);
								String success = parseObject
										.getString("success");
								String data = parseObject.getString("data");
								// The success field must equal "true" ignoring case; otherwise the
								// data field is shown as the toast text, which reads "null" when
								// it is missing.
								if ("true".equalsIgnoreCase(success)) {
									// Empty data on page 0 empties the list. On a later page it
									// keeps the rows and shows the no-more toast only if the list
									// is empty.
									if (TextUtils.isEmpty(data)) {
										mHandler.sendEmptyMessage(22);
										if (start == 0) {
											mList.clear();
											myScoreDoneTasksAdapter.notifyDataSetChanged();
										}
										if (mList.size() > 0) {
											myScoreDoneTasksAdapter.notifyDataSetChanged();
										} else {
											ToastUtils.showShortToastMsg(MyScoreDoneTasksActivity.this, "没有更多数据了");
										}
									} else {
										mHandler.sendEmptyMessage(22);
										// Page 0 replaces the list and later pages append to it.
										// This relies on start advancing by the fixed page size of
										// 10; after page 0, start is set to the last 10 rows.
										if (start == 0) {
											mList.clear();
										}
										List<DoneTasksBean> parseArray = JSON.parseArray(data, DoneTasksBean.class);
										mList.addAll(parseArray);
										if (start == 0) {
											// For example, a first page of 10 rows leaves start at
											// 0, so the next load-more asks for start 10. A retry
											// that asked for limit 20 and got 20 rows sets start
											// to 10, and load-more then asks for start 20.
											start = Math.max(0, mList.size() - 10);
										}
										myScoreDoneTasksAdapter.notifyDataSetChanged();
									}
								} else {
									ToastUtils.showShortToastMsg(MyScoreDoneTasksActivity.this, data+"");
								}
							} else {
								// An empty body is treated like a network failure and shows the
								// no-network panel.
								mHandler.sendEmptyMessage(33);
								ToastUtils.showShortToastMsg(MyScoreDoneTasksActivity.this, "数据请求失败，请稍后再试！");
							}
						} catch (Exception e) {
							// A parse error also switches to the no-network panel and is reported
							// to the crash reporter.
							mHandler.sendEmptyMessage(33);
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
				};
				if (isRefreshLoad) {
					new Handler().postDelayed(runnable, 1000);
				} else {
					runnable.run();
				}
				isRefreshLoad = false;
			}
			
			@Override
			public void onLoading(long count, long current) {
				
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 下拉刷新
	 */
	public void onDownPullRefresh() {
		if (NetUtil.hasConnectedNetwork(this)) {
			// A refresh restarts at offset 0 with a fixed limit of 10, and sets isRefreshLoad so
			// the response is applied after the one-second delay.
			start = 0;
			isRefreshLoad = true;
			getDoneTasks("10");
		} else {
			isRefreshLoad = false;
			donetasks_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		}
	}

	/**
	 * 加载更多
	 */
	public void onLoadingMore() {
		if (NetUtil.hasConnectedNetwork(this)) {
			// start moves forward by the page size before the request, so a first load-more after
			// page 0 asks for start 10 and limit 10.
			start += 10;
			isRefreshLoad = true;
			getDoneTasks("10");
		} else {
			isRefreshLoad = false;
			donetasks_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		}
	}
}

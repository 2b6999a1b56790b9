/*
 * Shows the list of newly pushed tasks, a rotating strip of congratulation messages and a count of
 * workers now registering, all loaded from the server. onResume starts the three requests, and
 * their callbacks post Message codes to mHandler, which switches the list, the "no tasks" panel
 * and the "network bad" panel and feeds the flipper and the count label. Paging keeps its state in
 * the shared fields start and isRefreshLoad: pull-down and resume reload from offset 0, and
 * load-more appends from the current list size. onPause stops the flipper and the repeating
 * worker-count message.
 */
package com.dalvetec.worker.pagers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.NewTasksAdapter;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.FlipperBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;
import com.dalvetec.worker.refreshlistview.OnRefreshListener;
import com.dalvetec.worker.refreshlistview.RefreshListView;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.NetUtil;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyViewFlipper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class NewTasksPager extends BasePager implements OnRefreshListener {
	private RefreshListView newtask_listview;
	private RelativeLayout newtask_notasks;
	private RelativeLayout newtask_netbad;
	private TextView newtask_worker_number;
	private ProgressBar newtask_worker_number_progress;
	private MyViewFlipper flipper;
	/**
	 * Backing list that mAdapter is built on in initChild, so rows are added and removed here and
	 * then mAdapter.notifyDataSetChanged() is called.
	 */
	private ArrayList<ProjectAllInfo> mList;
	private NewTasksAdapter mAdapter;
	private int flag;
	private NotifyBeanNew notifyBeanNew;
	/**
	 * Row offset sent as the "start" parameter; 0 means the response replaces the list, and any
	 * other value means it is appended.
	 */
	private int start = 0;
	/**
	 * When true, the next push-data response is handled after a 1000 ms delay instead of at once;
	 * it starts true and each response sets it back to false.
	 */
	private boolean isRefreshLoad = true;

	public NewTasksPager(Activity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pager_newtask, null);
		return view;
	}

	@Override
	protected void initChild(View view) {
		newtask_listview = (RefreshListView) view
				.findViewById(R.id.newtask_listview);
		newtask_notasks = (RelativeLayout) view
				.findViewById(R.id.newtask_notasks);
		newtask_netbad = (RelativeLayout) view
				.findViewById(R.id.newtask_netbad);
		newtask_worker_number = (TextView) view
				.findViewById(R.id.newtask_worker_number);
		newtask_worker_number_progress = (ProgressBar) view
				.findViewById(R.id.newtask_worker_number_progress);
		flipper = (MyViewFlipper) view.findViewById(R.id.flipper);
		mList = new ArrayList<ProjectAllInfo>();
		mAdapter = new NewTasksAdapter(context, mList);
		newtask_listview.setAdapter(mAdapter);

	}

	@Override
	public void onResume(int flag, NotifyBeanNew notifyBeanNew) {
		// The flipper text and the worker count are fetched on every resume, whether or not a
		// network is available; their failures only show a toast.
		getFlipperData();
		getWorkerNumber();
		newtask_listview.setOnRefreshListener(this);
		if (NetUtil.hasConnectedNetwork(context)) {
			start = 0;
			String limit;
			// The reload asks for as many rows as are already shown, so the list keeps its length:
			// after two load-more pages it holds 30 rows, and resume requests start=0, limit=30.
			if (mList == null || mList.size() == 0) {
				limit = "10";
			} else {
				limit = mList.size() + "";
			}
			getPushData(limit);
		} else {
			newtask_listview.onRefreshComplete();
			// Message 33 hides the list and shows the network-bad panel, which then retries the
			// loads when tapped.
			this.mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}
		// 友盟统计
		MobclickAgent.onPageStart("工匠端新任务");
		MobclickAgent.onResume(context);
		this.flag = flag;
		this.notifyBeanNew = notifyBeanNew;
		/*
		 * 根据通知跳转进入任务详情
		 */
		if (this.flag == 0 && this.notifyBeanNew != null) {
			Intent intent = new Intent(context, TaskDetailActivity.class);
			intent.putExtra("projectId", this.notifyBeanNew.getProjectId());
			intent.putExtra("taskFrom", this.notifyBeanNew.getProjectType());
			intent.putExtra("isNewTask", 1);

			LogUtils.d("projectId", this.notifyBeanNew.getProjectId());
			LogUtils.d("taskFrom", this.notifyBeanNew.getProjectType());
			context.startActivity(intent);
			MainActivity.setJumpFlag(-1);// 通知只打开一次任务详情
			LogUtils.d("NewTasksPager", "新任务");
		}
		super.onResume(flag, notifyBeanNew);
	}

	@Override
	protected void initData() {

	}

	/**
	 * 获取正在注册的工人数量
	 */
	private void getWorkerNumber() {
		String url = ConstantValues.getHost()
				+ "workerinfo!getBeingRegistered.jhtml";
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("正在注册的工人数量：", result);
				// The count is read from the "beingRegistered" field inside the response's "data"
				// object and handed to mHandler as message 666, which updates the label.
				if (!TextUtils.isEmpty(result)) {
					JSONObject resJSONObject = JSON.parseObject(result);// 返回信息
					JSONObject resultObj = JSON.parseObject(resJSONObject
							.getString("data"));// 返回的消息
					String workerNumberString = resultObj
							.getString("beingRegistered");
					Message msg = Message.obtain(mHandler);
					msg.what = 666;
					msg.obj = workerNumberString;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
			}

		};
		getData(url, null, pdcallback);
	}

	/**
	 * 获取轮播祝贺语
	 */
	private void getFlipperData() {
		String url = ConstantValues.getHost()
				+ "pushmessage!getPushMessage.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("platform", "android");
		params.put("version", StringUtils.getVersion());

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String s) {

				String result = s;
				LogUtils.d("获取祝贺语结果：", result);
				try {
					// The "data" field is parsed as an array of FlipperBean; any parse error is
					// printed and reported to CrashReport, so the flipper keeps its current text.
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = JSON.parseObject(result);
						String jsonStr = jsonObject
								.getString("data");

						if (!TextUtils.isEmpty(jsonStr)) {

							List<FlipperBean> beans = new ArrayList<FlipperBean>();
							List<FlipperBean> beans2 = JSON.parseArray(jsonStr,
									FlipperBean.class);
							beans.addAll(beans2);
							Message msg = Message.obtain(mHandler);
							msg.what = 111;
							msg.obj = beans;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 获取最新的推送任务信息
	 */
	private void getPushData(String limit) {
		String url;
		// A logged-in user and a guest use different endpoints; both get the same userId, start
		// and limit parameters.
		if (BaseApplication.getIsLogin()) {
			url = ConstantValues.getHost()
					+ "user/projectinfo!getLatestProject.jhtml";
			LogUtils.d("获取新任务", "登录了");
		} else {
			url = ConstantValues.getHost()
					+ "workerinfo!getLatestProject.jhtml";
			LogUtils.d("获取新任务", "未登录");
		}
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("start", start + "");
		params.put("limit", limit + "");
		LogUtils.d("获取新任务", BaseApplication.getUserId_2() + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, context);
			}

			@Override
			public void onSuccess(String s) {
				// The result handling is wrapped in a Runnable so it can either run at once or be
				// posted with a delay, depending on isRefreshLoad.
				Runnable run = new Runnable() {
					public void run() {
						ToastUtils.hide();
						newtask_listview.onRefreshComplete();
						String result = s;
						LogUtils.d("获取新任务内容", result);
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = JSONObject
										.parseObject(result);
								String info = jsonObject
										.getString("data");
								// An empty "data" means no more rows. At start 0 the list is
								// cleared, and if it ends up empty the no-tasks panel (message 11)
								// is shown. On a load-more past the end, the rows already shown
								// are kept.
								if (TextUtils.isEmpty(info)) {
									if (start == 0) {
										mList.clear();
										mAdapter.notifyDataSetChanged();
									}
									if (mList.size() > 0) {
										mAdapter.notifyDataSetChanged();
									} else {
										mHandler.sendEmptyMessage(11);
									}
								} else {
									// Rows exist: message 22 shows the list, and a start of 0
									// replaces the old rows, while a larger start appends to them.
									mHandler.sendEmptyMessage(22);
									if (start == 0) {
										mList.clear();
									}
									List<ProjectAllInfo> infos = JSON
											.parseArray(info,
													ProjectAllInfo.class);
									mList.addAll(infos);
									mAdapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								mHandler.sendEmptyMessage(33);
								e.printStackTrace();
								CrashReport.postCatchedException(e);
							}
						} else {
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
						}
					}
				};
				// Pull-down, load-more and the first load after construction set isRefreshLoad, so
				// their results appear 1000 ms later. Resume and retry loads that follow a
				// response run at once.
				if (isRefreshLoad) {
					Handler handler = new Handler();
					handler.postDelayed(run, 1000);
				} else {
					run.run();
				}
				// This is reset right after the decision above, so only the response that the flag
				// was set for is delayed.
				isRefreshLoad = false;
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t) {
				// Failure takes the same delayed-or-immediate path as success. It ends the refresh
				// animation and shows the network-bad panel.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						newtask_listview.onRefreshComplete();
						mHandler.sendEmptyMessage(33);
						ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
					}
				};
				if (isRefreshLoad) {
					Handler handler = new Handler();
					handler.postDelayed(runnable, 1000);
				} else {
					runnable.run();
				}
				isRefreshLoad = false;
			}
		};
		getData(url, params, pdcallback);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each case changes the visibility of the list and the two panels so that the one for
			// the current state is visible.
			case 22: // 任务存在
				// 显示listview
				newtask_listview.setVisibility(View.VISIBLE);
				// 隐藏掉“无任务”图片
				newtask_notasks.setVisibility(View.GONE);
				// 隐藏网络不给力图片
				newtask_netbad.setVisibility(View.GONE);

				break;
			// The list's visibility is left as it was here, so an earlier 33 that hid the list
			// leaves it hidden.
			case 11:// 任务不存在
				// 显示“无任务”图片
				newtask_notasks.setVisibility(View.VISIBLE);
				// 隐藏网络不给力图片
				newtask_netbad.setVisibility(View.GONE);

				break;
			case 33:// 网络不给力
				newtask_listview.setVisibility(View.GONE);
				newtask_notasks.setVisibility(View.GONE);
				newtask_netbad.setVisibility(View.VISIBLE);
				// The retry does what onResume does for the list, and also restarts the flipper:
				// it stops the flipper first, and getFlipperData later posts 111 to start it again
				// with fresh text.
				newtask_netbad.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtil.hasConnectedNetwork(context)) {
							start = 0;
							String limit;
							if (mList == null || mList.size() == 0) {
								limit = "10";
							} else {
								limit = mList.size() + "";
							}
							getPushData(limit);
							// Removing 110 here drops any pending repeat of the worker-count
							// refresh, because getWorkerNumber is called directly on the next
							// line.
							mHandler.removeMessages(110);
							flipper.stop(flipper);
							getFlipperData();
							getWorkerNumber();
						} else {
							newtask_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(context, "没有网络连接可用");
						}
					}
				});
				break;
			case 111:// 轮播祝贺语
				// Only each bean's pushMessage string is passed to the flipper.
				List<FlipperBean> list = (List<FlipperBean>) msg.obj;
				ArrayList<String> str = new ArrayList<String>();
				for (FlipperBean li : list) {
					str.add(li.getPushMessage());
				}

				flipper.setData(str);
				flipper.auto(flipper);
				break;
			case 110:
				// Each 110 schedules the next one 180000 ms (3 minutes) later, so once posted it
				// repeats until removeMessages(110) in onPause or in the retry click.
				mHandler.sendEmptyMessageDelayed(110, 180000);
				getWorkerNumber();// 获取正在注册的工人数量
				break;
			case 666:
				newtask_worker_number_progress.setVisibility(View.GONE);
				newtask_worker_number.setVisibility(View.VISIBLE);
				String string = (String) msg.obj;
				newtask_worker_number.setText(string);
				break;
			}
		}
	};

	@Override
	public void onPause() {
		// 友盟统计
		MobclickAgent.onPageEnd("工匠端新任务");
		MobclickAgent.onPause(context);

		// Pending 110 messages are removed so the repeating worker-count request stops while the
		// pager is paused.
		this.mHandler.removeMessages(110);
		flipper.stop(flipper);
		super.onPause();
	}

	@Override
	public void onDownPullRefresh() {
		// Pull-down always reloads only the first 10 rows, so a list that had grown through
		// load-more shrinks back to one page.
		if (NetUtil.hasConnectedNetwork(context)) {
			start = 0;
			isRefreshLoad = true;
			getPushData("10");
		} else {
			// No request is made offline, so the flag is cleared here to keep a later response
			// from being delayed.
			isRefreshLoad = false;
			newtask_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}
	}

	@Override
	public void onLoadingMore() {
		// Load-more is handled the same way as pull-down, except for the offset it sends.
		if (NetUtil.hasConnectedNetwork(context)) {
			// The next page starts after the rows already loaded. For example, the third page
			// requests start=20, limit=10.
			start = mList.size();
			isRefreshLoad = true;
			getPushData("10");
		} else {
			isRefreshLoad = false;
			newtask_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}
	}
}

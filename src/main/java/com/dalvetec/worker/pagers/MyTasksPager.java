/*
 * Shows the logged-in worker's own tasks in a pull-to-refresh list and pages them from the server.
 * onResume shows or hides a login/register prompt, reloads the list when the user is logged in and
 * a network is connected, and opens the task detail screen when it is given flag 1 with a
 * notification bean. getPushData sends userId, start and limit through getData; its callback
 * parses the JSON "data" array into mList and picks one of three panels (list, empty, network
 * error) by sending a code to mHandler. The fields start and isRefreshLoad are set by the refresh,
 * load-more and retry paths before each request and are read when the result arrives.
 */
package com.dalvetec.worker.pagers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.MyTasksAdapter;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.MyProjectBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.beginning.RegisterActivity;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;
import com.dalvetec.worker.refreshlistview.OnRefreshListener;
import com.dalvetec.worker.refreshlistview.RefreshListView;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.NetUtil;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MyTasksPager extends BasePager implements OnRefreshListener {

	/**
	 * When true, the next success or failure result is applied after a 1000 ms delay; every result
	 * sets it back to false. It starts true, so the first load after creation is delayed.
	 */
	private boolean isRefreshLoad = true;
	private RelativeLayout mytask_notasks, mytask_netbad, activity_begin_register_login_tips;
	// 11: 没有任务, 22: 显示任务列表, 33: 网络异常
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 22:
				mytask_listview.setVisibility(View.VISIBLE);
				mytask_notasks.setVisibility(View.GONE);
				mytask_netbad.setVisibility(View.GONE);
				break;
			case 11:
				mytask_notasks.setVisibility(View.VISIBLE);
				mytask_netbad.setVisibility(View.GONE);
				break;
			case 33:
				mytask_listview.setVisibility(View.GONE);
				mytask_notasks.setVisibility(View.GONE);
				mytask_netbad.setVisibility(View.VISIBLE);
				// The retry listener is set again each time code 33 arrives. It reloads from
				// offset 0 with a limit equal to the rows already loaded, so 25 loaded rows are
				// fetched again as one page of 25; an empty list uses 10.
				mytask_netbad.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtil.hasConnectedNetwork(context)) {
							start = 0;
							String limit = "10";
							if (mList != null && mList.size() != 0) {
								limit = mList.size() + "";
							}
							getPushData(limit);
						} else {
							mytask_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(context, "没有网络连接可用");
						}

					}
				});
				break;

			default:
				break;
			}

		};
	};
	/**
	 * Row offset sent to the server. A value of 0 marks a first page, whose result replaces mList
	 * instead of being appended.
	 */
	private int start = 0;
	private NotifyBeanNew			notifyBeanNew;
	private int						flag;

	public MyTasksPager(Activity context) {
		super(context);
	}

	private ArrayList<MyProjectBean>	mList;
	private MyTasksAdapter				mAdapter;
	private RefreshListView	mytask_listview;
	private Button						login, register;

	@Override
	protected View initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.pager_mytask, null);
		return view;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initChild(View view) {
		activity_begin_register_login_tips = (RelativeLayout) view.findViewById(R.id.register_login_tips);
		login = (Button) view.findViewById(R.id.login);
		register = (Button) view.findViewById(R.id.register);

		mytask_listview = (RefreshListView) view.findViewById(R.id.mytask_listview);
		mytask_notasks = (RelativeLayout) view.findViewById(R.id.mytask_notasks);
		mytask_netbad = (RelativeLayout) view.findViewById(R.id.mytask_netbad);

		// The list given to the adapter is the one getPushData clears and fills, and each change
		// to it is followed by notifyDataSetChanged.
		mList = new ArrayList<MyProjectBean>();
		mAdapter = new MyTasksAdapter(context, mList);
		mytask_listview.setAdapter(mAdapter);

	}

	@Override
	public void onResume(int flag, NotifyBeanNew notifyBeanNew) {
		// The register and login click handlers are attached only while the user is logged out.
		if (BaseApplication.getIsLogin()) {
			activity_begin_register_login_tips.setVisibility(View.GONE);
		} else {
			activity_begin_register_login_tips.setVisibility(View.VISIBLE);
			register.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, RegisterActivity.class);
					context.startActivity(intent);
				}
			});
			login.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("from", "mytask");
					context.startActivity(intent);
				}
			});
		}
		// The refresh listener is attached only for a logged-in user. The reload uses the same
		// offset-0 and limit rule as the retry handler.
		if (BaseApplication.getIsLogin()) {
			mytask_listview.setOnRefreshListener(this);
			if (NetUtil.hasConnectedNetwork(context)) {
				start = 0;
				String limit = "10";
				if (mList != null && mList.size() != 0) {
					limit = mList.size() + "";
				}
				getPushData(limit);
			} else {
				mytask_listview.onRefreshComplete();
				mHandler.sendEmptyMessage(33);
				ToastUtils.showShortToastMsg(context, "没有网络连接可用");
			}
		}

		MobclickAgent.onPageStart("工匠端我的任务");
		MobclickAgent.onResume(context);

		this.flag = flag;
		this.notifyBeanNew = notifyBeanNew;
		// Flag 1 together with a non-null bean opens the task detail screen. After the jump flag
		// is reset, later resumes are expected to pass a different flag.
		if ((this.flag == 1) && (this.notifyBeanNew != null)) {
			Intent intent = new Intent(context, TaskDetailActivity.class);
			intent.putExtra("projectId", this.notifyBeanNew.getProjectId());
			intent.putExtra("taskFrom", this.notifyBeanNew.getProjectType());
			intent.putExtra("isNewTask", 0);
			LogUtils.d("projectId", this.notifyBeanNew.getProjectId());
			LogUtils.d("taskFrom", this.notifyBeanNew.getProjectType());
			String priorityType = this.notifyBeanNew.getPriorityType();
			LogUtils.d("priorityType", priorityType + "");

			if (!TextUtils.isEmpty(priorityType)) {
				// The priority type may be several values joined by ';'. Only the second segment
				// is compared, so "A;B" splits into ["A","B"] and only "B" can set enrollPrompt;
				// without a ';' the whole value is compared.
				if (priorityType.contains(";")) {// 拼接字符串问题
					String[] parts = priorityType.split(";");
					if (parts.length > 1 && "处理提前开工".equals(parts[1])) {
						intent.putExtra("enrollPrompt", true);
					}
				} else {

					if ("处理提前开工".equals(priorityType)) {
						intent.putExtra("enrollPrompt", true);
					}

				}

			}

			context.startActivity(intent);
			MainActivity.setJumpFlag(-1);// 通知只打开一次任务详情
			LogUtils.d("MyTasksPager", "我的任务");
		}
		super.onResume(flag, notifyBeanNew);
	};

	/**
	 * 获取我的任务信息
	 */
	private void getPushData(String limit) {

		// The limit is a string because callers pass either "10" or the current list size as text.
		String url = ConstantValues.getHost() + "user/projectinfo!getMyProjectByWorker.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("start", start + "");
		params.put("limit", limit + "");

		LogUtils.d("获取我的任务", BaseApplication.getUserId_2() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, context);
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(final String response) {

				// The result handling is wrapped in a Runnable so that it can either run now or be
				// posted with a delay, depending on isRefreshLoad.
				Runnable task = new Runnable() {

					@Override
					public void run() {
						ToastUtils.hide();
						mytask_listview.onRefreshComplete();
						String result = response;
						LogUtils.d("获取我的任务内容", result);
						if (!TextUtils.isEmpty(result)) {
							try {
								String data = JSONObject.parseObject(result).getString("data");

								// An empty "data" on a first page clears the list. The empty panel
								// appears only if no rows remain, so an empty load-more page keeps
								// the rows already shown.
								if (TextUtils.isEmpty(data)) {// 表示没有数据返回
									if (start == 0) {// 如果第一次加载，返回的data为空，clear
														// mList，否则不用clear，即可以直接放在Item的尾部,加载更多
										mList.clear();
										mAdapter.notifyDataSetChanged();
									}
									if (mList.size() > 0) {
										mAdapter.notifyDataSetChanged();
									} else {
										mHandler.sendEmptyMessage(11);
									}
								} else {
									// A non-empty page shows the list, replaces the rows when
									// start is 0 and otherwise appends them.
									mHandler.sendEmptyMessage(22);
									if (start == 0) {// 如果第一次加载，需要重新清除mList数据
										mList.clear();
									}
									List<MyProjectBean> parseArray = JSON.parseArray(data, MyProjectBean.class);
									mList.addAll(parseArray);
									mAdapter.notifyDataSetChanged();
								}

							} catch (Exception e) {
								// A parse error shows the network-error panel and is reported to
								// the crash reporter.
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

				if (isRefreshLoad) {
					new Handler().postDelayed(task, 1000);
				} else {
					task.run();
				}
				isRefreshLoad = false;
			}

			@Override
			public void onFailure(final Throwable t) {

				// Failure handling is delayed by the same rule as success and ends in the
				// network-error panel.
				Runnable task = new Runnable() {

					@Override
					public void run() {
						ToastUtils.hide();
						mytask_listview.onRefreshComplete();
						mHandler.sendEmptyMessage(33);
						ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
					}
				};
				if (isRefreshLoad) {
					new Handler().postDelayed(task, 1000);
				} else {
					task.run();
				}
				isRefreshLoad = false;
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void onPause() {
		// Ends the analytics page and session that onResume started, so the two calls stay paired.
		MobclickAgent.onPageEnd("工匠端我的任务");
		MobclickAgent.onPause(context);
		super.onPause();
	}

	@Override
	public void onDownPullRefresh() {
		// 下拉刷新
		if (NetUtil.hasConnectedNetwork(context)) {
			// Pull-down always asks for 10 rows from offset 0. If 30 rows were shown, the list
			// shrinks back to the first 10.
			start = 0;
			isRefreshLoad = true;
			getPushData("10");
		} else {
			isRefreshLoad = false;
			mytask_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}
	}

	@Override
	public void onLoadingMore() {
		// 加载更多
		if (NetUtil.hasConnectedNetwork(context)) {
			// The offset is the number of rows already shown, and each request asks for
			// 10 rows.
			start = mList.size();
			// Because start is the current row count, a page that returns rows appends them after
			// the existing ones.
			isRefreshLoad = true;
			getPushData("10");
		} else {
			// Without a network, the delay flag is cleared, the refresh indicator is stopped and
			// the network-error panel is shown.
			isRefreshLoad = false;
			mytask_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}
	}

}

/*
 * Shows a paged list of CourseBean items fetched from the server and switches between the list, an
 * empty view and a network-error view. onResume, pull-to-refresh, load-more and the error view's
 * retry all go through getPushData. That method builds the start and limit parameters from the
 * shared start field and the current list size. Responses are parsed in the callback, merged into
 * mList and pushed to the adapter. The visible view is chosen by posting 11, 22 or 33 to mHandler.
 */
package com.dalvetec.worker.pagers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.DJEduAdapter;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.CourseBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.global.ConstantValues;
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

/**
 * 点匠学堂
 * 
 */
public class DJEduPager extends BasePager implements OnRefreshListener {

	private RefreshListView djedu_listview;// 点匠学堂
	private DJEduAdapter mAdapter;// 点匠学堂适配器
	private ArrayList<CourseBean> mList; // 点匠学堂
	private RelativeLayout djedu_nodata;// 点匠学堂无数据时
	private RelativeLayout djedu_netbad;// 点匠学堂无网络情况
	/**
	 * Paging offset sent as "start". It is reset to 0 on refresh and set to the number of rows
	 * already shown on each load-more, which then requests the default page size of 10.
	 */
	private int start = 0; // 起始条目
	/**
	 * When true, the next response is handled after a one-second delay. It starts true, is set
	 * again by pull-to-refresh and load-more, and is cleared after each response.
	 */
	private boolean isRefreshLoad = true;

	public DJEduPager(Activity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View root = LayoutInflater.from(context).inflate(R.layout.pager_djedu,
				null);
		return root;
	}

	@Override
	protected void initChild(View inflate) {
		djedu_listview = (RefreshListView) inflate
				.findViewById(R.id.djedu_listview);
		djedu_nodata = (RelativeLayout) inflate.findViewById(R.id.djedu_nodata);
		djedu_netbad = (RelativeLayout) inflate.findViewById(R.id.djedu_netbad);
		// ListView适配器设置
		mList = new ArrayList<CourseBean>();
		mAdapter = new DJEduAdapter(context, mList);
		djedu_listview.setAdapter(mAdapter);
	}

	@Override
	public void onResume(int title, NotifyBeanNew info) {
		// The listener is set on every resume, before any request goes out.
		djedu_listview.setOnRefreshListener(this);
		// 判断是否有网络
		if (NetUtil.hasConnectedNetwork(context)) {
			// Reloads from the top with a limit equal to the rows already shown, so one request
			// restores them all. With 25 rows it sends start 0 and limit 25; with none it asks for
			// 10.
			start = 0;
			String limit = "10";
			if (mList != null && mList.size() != 0) {
				limit = mList.size() + "";
			}
			getPushData(limit);
		} else {
			djedu_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);// 无网络连接
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}

		MobclickAgent.onPageStart("工匠端点匠学堂");
		MobclickAgent.onResume(context);

		super.onResume(title, info);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("工匠端点匠学堂");
		MobclickAgent.onPause(context);
		super.onPause();
	}

	@Override
	protected void initData() {

	}

	/**
	 * 获取点匠学堂信息
	 */
	private void getPushData(String limit) {
		// getData sends relationId, start and limit to this address and drives the callback below.
		String url = ConstantValues.getHost() + "school/course!getLatestCourse.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("relationId", BaseApplication.getRelationId());
		params.put("start", start + "");
		params.put("limit", limit + "");
		LogUtils.d("获取点匠学堂条目：relationId",
				BaseApplication.getRelationId());

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {

				Runnable runn = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						djedu_listview.onRefreshComplete();
						String json = obj;
						LogUtils.d("获取点匠学堂条目", json);
						if (!TextUtils.isEmpty(json)) {
							try {
								String array = JSONObject.parseObject(json)
										.getString("data");
								// An empty data field is not an error. On a first page it clears
								// the list; on a later page it keeps the loaded rows. The empty
								// view is shown only when no rows remain.
								if (TextUtils.isEmpty(array)) {
									if (start == 0) {
										mList.clear();
										mAdapter.notifyDataSetChanged();
									}
									if (mList.size() > 0) {
										mAdapter.notifyDataSetChanged();
									} else {
										mHandler.sendEmptyMessage(11);// 无数据
									}
								} else {
									mHandler.sendEmptyMessage(22);// 有数据
									if (start == 0) {
										mList.clear();
									}
									// Each of these three fields may arrive as an empty string;
									// rewriting it to an empty JSON array lets parseArray read it
									// as a list in CourseBean. Only the exact text without spaces
									// is matched.
									if (array
											.contains("\"answerList\":\"\"")) {
										array = array.replace(
												"\"answerList\":\"\"",
												"\"answerList\":[]");
									}
									if (array
											.contains("\"questionList\":\"\"")) {
										array = array
												.replace(
														"\"questionList\":\"\"",
														"\"questionList\":[]");
									}
									if (array
											.contains("\"surveyList\":\"\"")) {
										array = array
												.replace(
														"\"surveyList\":\"\"",
														"\"surveyList\":[]");
									}
									List<CourseBean> mLists = JSON.parseArray(
											array, CourseBean.class);
									mList.addAll(mLists);
									mAdapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								// A parse failure shows the error view and is reported through
								// CrashReport rather than thrown.
								mHandler.sendEmptyMessage(33);// 显示网络异常界面
								e.printStackTrace();
								CrashReport.postCatchedException(e);
							}
						} else {
							mHandler.sendEmptyMessage(33);// 显示网络异常界面
							ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
						}

					}
				};
				// The delay applies only while isRefreshLoad is set; clearing it afterwards makes
				// a later onResume load run at once.
				if (isRefreshLoad) {
					new Handler().postDelayed(runn, 1000);
				} else {
					runn.run();
				}
				isRefreshLoad = false;
			}

			@Override
			public void onFailure(Throwable t) {
				Runnable runn = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						djedu_listview.onRefreshComplete();
						mHandler.sendEmptyMessage(33);// 显示网络异常界面
						ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
					}
				};
				if (isRefreshLoad) {
					new Handler().postDelayed(runn, 1000);
				} else {
					runn.run();
				}
				isRefreshLoad = false;

			}

			@Override
			public void onStart() {
				// A custom toast serves as the progress indicator; both handlers hide it first.
				ToastUtils.showCustomToast(null, context);
			}

		};

		getData(url, params, pdcallback);
	}

	/**
	 * 刷新，下拉
	 */
	@Override
	public void onDownPullRefresh() {
		if (NetUtil.hasConnectedNetwork(context)) {
			start = 0;
			isRefreshLoad = true;
			getPushData("10");
		} else {
			// Clearing the flag here means the next response, whatever triggers it, is handled
			// without delay.
			isRefreshLoad = false;
			djedu_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);// 无网络连接
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}

	}

	/**
	 * 加载更多，上拉
	 */
	@Override
	public void onLoadingMore() {
		if (NetUtil.hasConnectedNetwork(context)) {
			// The offset equals the rows already loaded: with 20 rows the request sends start 20
			// and limit 10.
			start = mList.size();
			isRefreshLoad = true;
			getPushData("10");
		} else {
			isRefreshLoad = false;
			djedu_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);// 无网络连接
			ToastUtils.showShortToastMsg(context, "没有网络连接可用");
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:// 无数据
				djedu_nodata.setVisibility(View.VISIBLE);
				djedu_netbad.setVisibility(View.GONE);
				break;
			case 22:// 有数据
				djedu_listview.setVisibility(View.VISIBLE);
				djedu_nodata.setVisibility(View.GONE);
				djedu_netbad.setVisibility(View.GONE);
				break;
			// The retry listener is installed each time the error view appears and repeats the
			// onResume reload.
			case 33:// 网络出现问题
				djedu_listview.setVisibility(View.GONE);
				djedu_nodata.setVisibility(View.GONE);
				djedu_netbad.setVisibility(View.VISIBLE);
				// 重新获取数据
				djedu_netbad.setOnClickListener(new View.OnClickListener() {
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
							djedu_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);// 无网络连接
							ToastUtils.showShortToastMsg(context, "没有网络连接可用");
						}

					}
				});
				break;
			}

		}
	};
}

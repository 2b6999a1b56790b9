/*
 * Shows the signed-in user's balance records as a paged, pull-to-refresh list that can be filtered
 * to all, income-only or expense-only entries. The initial load, the filter popup, pull-down,
 * load-more and the error-view retry each check connectivity, set the shared offset start and call
 * getPushData with the shared filter flag. getPushData asks for ten records per page, and its
 * callback replaces or extends mList, refreshes the adapter and posts codes to mHandler to switch
 * between the list, the empty view and the network-error view. Without a connection, each of these
 * paths ends the refresh animation and shows the error view instead.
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
import com.dalvetec.worker.adapter.RecordsAdapterNew;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.RecordBean;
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

public class RecordActivity extends BaseActivity implements OnRefreshListener {
	/**
	 * After initData hands mList to the adapter, it is only cleared and appended to, never
	 * reassigned.
	 */
	private ArrayList<RecordBean> mList;
	private RecordsAdapterNew mAdapter;
	private RefreshListView record_listview;
	private RelativeLayout record_norecord;
	private RelativeLayout record_netbad;
	/**
	 * 是否刷新加载
	 */
	private boolean isRefreshLoad = true;

	@Override
	protected void findViews() {
		baseView = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_inout_record, null);
		setContentView(baseView);
		record_listview = (RefreshListView) findViewById(R.id.record_listview);
		record_norecord = (RelativeLayout) findViewById(R.id.record_norecord);
		record_netbad = (RelativeLayout) findViewById(R.id.record_netbad);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "全部记录", "收支记录", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		LinearLayout buttonRight = getButtonRight();
		buttonRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three options map to flag -1 (all), 0 (income) and 1 (expense), and each
				// resets start to 0 so the new filter reloads from the first page.
				showPopupWindowNew(baseView, "全部记录", "收入记录", "支出记录", "", "", "取消", new PopupWindowCallback() {
					
					@Override
					public void process3() {
						if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
							start = 0;
							flag = 1;
							setTitleBar(false, true, "返回", "支出记录", "收支记录", R.drawable.icon_back_title, -1);
							getPushData(flag);
						} else {
							record_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(RecordActivity.this, "没有网络连接可用");
						}
					}
					
					@Override
					public void process2() {
						if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
							start = 0;
							flag = 0;
							setTitleBar(false, true, "返回", "收入记录", "收支记录", R.drawable.icon_back_title, -1);
							getPushData(flag);
						} else {
							record_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(RecordActivity.this, "没有网络连接可用");
						}
					}
					
					@Override
					public void process1() {
						if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
							start = 0;
							flag = -1;
							setTitleBar(false, true, "返回", "全部记录", "收支记录", R.drawable.icon_back_title, -1);
							getPushData(flag);
						} else {
							record_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(RecordActivity.this, "没有网络连接可用");
						}
					}
				});
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void initData() {
		// record_listview must already be bound by findViews; the first fetch uses flag's initial
		// -1, so it loads all records.
		mList = new ArrayList<RecordBean>();
		mAdapter = new RecordsAdapterNew(this, mList);
		record_listview.setAdapter(mAdapter);
		record_listview.setOnRefreshListener(this);
		if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
			start = 0;
			getPushData(flag);
		} else {
			record_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		}
	}

	/**
	 * The current filter, read by every refetch path so pull-down, load-more and retry keep
	 * whichever option the popup last chose.
	 */
	private int flag = -1;
	@Override
	protected void initProcessDataCallback() {
		
	}

	/**
	 * Code 11 shows the empty view but leaves the list's visibility unchanged, 22 shows the list,
	 * and 33 shows the error view with a retry listener that refetches page one using the current
	 * filter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 11:
				record_norecord.setVisibility(View.VISIBLE);
				record_netbad.setVisibility(View.GONE);
				break;
			case 22:
				record_listview.setVisibility(View.VISIBLE);
				record_norecord.setVisibility(View.GONE);
				record_netbad.setVisibility(View.GONE);
				break;
			case 33:
				record_listview.setVisibility(View.GONE);
				record_norecord.setVisibility(View.GONE);
				record_netbad.setVisibility(View.VISIBLE);
				record_netbad.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
							start = 0;
							getPushData(flag);
						} else {
							record_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(RecordActivity.this, "没有网络连接可用");
						}
					}
				});
				break;
			}
		}
	};
	private View baseView;
	/**
	 * Offset of the next request: 0 for the first page, raised by 10 per load-more to match the
	 * limit of 10, so the third page is requested with start 20.
	 */
	private int start = 0;

	/**
	 * The flag parameter hides the field of the same name; every caller passes the field.
	 */
	private void getPushData(int flag) {
		String url = ConstantValues.getHost() + "user/userbalance!pagedQueryTop.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("start", start + "");
		params.put("limit", "10");
		
		//-1:全部,0:收入, 1:支出
		if (flag == 0) {
			// Income adds a greater-than-zero bound on balanceUse and expense adds a
			// less-than-zero bound; flag -1 adds neither.
			params.put("balanceUse_GT", "0");
		} else if (flag == 1) {
			params.put("balanceUse_LT", "0");
		}
		LogUtils.d("获取收支记录", BaseApplication.getUserId_2() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						record_listview.onRefreshComplete();
						mHandler.sendEmptyMessage(33);
						ToastUtils.showShortToastMsg(RecordActivity.this, "联网失败，请检查网络");
					}
				};
				// While isRefreshLoad is true (its initial value, and set again by pull-down and
				// load-more), the UI update waits 1000 ms. It is then cleared at once, so popup
				// and retry loads apply immediately until the next pull.
				if (isRefreshLoad) {
					new Handler().postDelayed(r, 1000);
				} else {
					r.run();
				}
				isRefreshLoad = false;
			}

			@Override
			public void onSuccess(final String obj) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						record_listview.onRefreshComplete();
						String data = obj;
						LogUtils.d("获取我的收支记录", data);
						if (!TextUtils.isEmpty(data)) {
							try {
								// A missing or empty data field is treated as having no more
								// records, not as an error.
								String result = JSONObject.parseObject(data).getString("data");
								if (TextUtils.isEmpty(result)) {
									// On page one the list is emptied, so a filter with no matches
									// shows the empty view. On a later page the rows stay: a
									// load-more at start 20 that returns nothing keeps its 20
									// rows.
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
									// Page one replaces the list and later pages append: ten rows
									// at start 10 on top of ten existing rows gives 20.
									mHandler.sendEmptyMessage(22);
									if (start == 0) {
										mList.clear();
									}
									List<RecordBean> lvDatas = JSON.parseArray(result, RecordBean.class);
									mList.addAll(lvDatas);
									mAdapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								mHandler.sendEmptyMessage(33);
								e.printStackTrace();
								CrashReport.postCatchedException(e);
							}
						} else {
							// An empty response body is handled like a network error, plus a
							// toast.
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(RecordActivity.this, "数据请求失败，请稍后再试！");
						}
					}
				};
				if (isRefreshLoad) {
					new Handler().postDelayed(r, 1000);
				} else {
					r.run();
				}
				isRefreshLoad = false;
			}

			@Override
			public void onStart() {
				// The loading toast shown here is hidden by ToastUtils.hide in both the success
				// and failure runnables.
				ToastUtils.showCustomToast(null, RecordActivity.this);
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void onDownPullRefresh() {
		if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
			// Pull-down always restarts from the first page with the current filter.
			start = 0;
			isRefreshLoad = true;
			getPushData(flag);
		} else {
			isRefreshLoad = false;
			record_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(RecordActivity.this, "没有网络连接可用");
		}
	}

	@Override
	public void onLoadingMore() {
		if (NetUtil.hasConnectedNetwork(RecordActivity.this)) {
			// The offset only advances when a request is actually sent, so an offline attempt does
			// not skip a page.
			start += 10;
			isRefreshLoad = true;
			getPushData(flag);
		} else {
			isRefreshLoad = false;
			record_listview.onRefreshComplete();
			mHandler.sendEmptyMessage(33);
			ToastUtils.showShortToastMsg(RecordActivity.this, "没有网络连接可用");
		}
	}

}

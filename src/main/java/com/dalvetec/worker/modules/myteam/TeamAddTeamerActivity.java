/*
 * Lists workers the user can add to a team, fetched from the server ten at a time. The list can be
 * filtered by work type and native place and sorted by level, or a worker can be looked up by
 * mobile number. Each of the four filter-bar tabs opens its own picker: a two-level list, a sort
 * dialog or a search popup. Each choice ends in alertCallback, the sort dialog's item click or the
 * popup's dismiss listener, which resets paging and calls getWorkerListData. That method builds
 * the request from the tab labels plus the stored codes, and its callback fills mList, which the
 * adapter shares, then switches between the list, empty and network-error views through mHandler.
 * start and needAdd carry the paging state between onDownPullRefresh, onLoadingMore and the reply
 * handling.
 */
package com.dalvetec.worker.modules.myteam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.TeamAddTeamerAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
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
 * 添加工友
 */
public class TeamAddTeamerActivity extends BaseActivity implements OnClickListener,OnRefreshListener {

	private View myteam_addteamer_bottomline;
	private TextView myteam_addteamer_one_tv;
	private TextView myteam_addteamer_two_tv;
	private TextView myteam_addteamer_three_tv;
	private TextView myteam_addteamer_four_tv;
	private ImageView myteam_addteamer_one_img;
	private ImageView myteam_addteamer_two_img;
	private ImageView myteam_addteamer_three_img;
	private RelativeLayout myteam_addteamer_one;
	private RelativeLayout myteam_addteamer_two;
	private RelativeLayout myteam_addteamer_three;
	private RelativeLayout myteam_addteamer_four;
	private RelativeLayout title_rl;
	private RefreshListView myteam_addteamer_listview;
	private RelativeLayout myteam_addteamer_noworker;

	/**
	 * Long labels shown in the sort dialog; three2 holds the short label at the same index, which
	 * is what gets written to the second tab and matched in getWorkerListData, so the two arrays
	 * must keep the same length and order.
	 */
	private String[] three = { "匠级降序（由高到低）", "匠级升序（由低到高）" };
	private String[] three2 = { "匠级降序", "匠级升序" };
	/**
	 * jiangjiSort is reloaded from the second tab's label on every request; jiangjiSort2 holds the
	 * last short label picked in the sort dialog.
	 */
	private String jiangjiSort = "匠级降序", jiangjiSort2;
	private TeamAddTeamerAdapter mAdapter;
	private ArrayList<WorkerInfoBean> mList;
	/**
	 * Item offset sent as the request's start parameter; it moves in steps of 10 to match the
	 * fixed limit, and 0 means the reply replaces the list instead of appending to it.
	 */
	private int start = 0;
	/**
	 * Which tab (1 to 4) was tapped last; alertCallback only rewrites a tab label when this
	 * matches the tab the picker belongs to.
	 */
	private int posOfSelected = 1;
	private ColorStateList color;

	private PopupWindow mPopupWindow;
	private RelativeLayout myteam_netbad;

	/**
	 * Phone number of the current search; when non-empty, refresh and load-more repeat the search
	 * instead of the filtered list. It is cleared whenever a filter or sort is picked.
	 */
	private String mobileNo;
	private String categoryName;
	/**
	 * Codes from the pickers; each is sent only when its tab label is not the matching 'all'
	 * label.
	 */
	private String categoryCode;
	private String addrCode;
	private String addrName;

	 /**
	  * Switches between the content states: 11 shows the empty view, 22 the list, and 33 the
	  * network-error view, which then also acts as a retry button.
	  */
	 private Handler mHandler= new Handler(){
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 11:
				myteam_addteamer_noworker.setVisibility(View.VISIBLE);
				myteam_netbad.setVisibility(View.GONE);
				break;
			 case 22:
				 myteam_addteamer_listview.setVisibility(View.VISIBLE);
				 myteam_addteamer_noworker.setVisibility(View.GONE);
				 myteam_netbad.setVisibility(View.GONE);
				 break;
			 case 33:
				 myteam_addteamer_listview.setVisibility(View.GONE);
				 myteam_addteamer_noworker.setVisibility(View.GONE);
				 myteam_netbad.setVisibility(View.VISIBLE);
				 // Each 33 message installs a fresh retry listener that reloads from offset 0 and
				 // keeps any active phone search.
				 myteam_netbad.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (NetUtil.hasConnectedNetwork(TeamAddTeamerActivity.this)) {
							start = 0;
							needAdd = false;
							getWorkerListData(mobileNo);
						}else {
							myteam_addteamer_listview.onRefreshComplete();
							ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "没有网络连接可用");
						}
					}
				});
				 break;
			default:
				break;
			 }
					
		 };
	};
	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_myteam_addteamer, null);
		setContentView(view);

		myteam_addteamer_bottomline = findViewById(R.id.myteam_addteamer_bottomline);
		myteam_addteamer_one_tv = (TextView) findViewById(R.id.myteam_addteamer_one_tv);
		myteam_addteamer_two_tv = (TextView) findViewById(R.id.myteam_addteamer_two_tv);
		myteam_addteamer_three_tv = (TextView) findViewById(R.id.myteam_addteamer_three_tv);
		myteam_addteamer_four_tv = (TextView) findViewById(R.id.myteam_addteamer_four_tv);
		// These starting labels are also the 'no filter' and default-sort values that
		// getWorkerListData compares against, so the text here and there must stay identical.
		myteam_addteamer_one_tv.setText("全部工种");
		myteam_addteamer_two_tv.setText("匠级降序");
		myteam_addteamer_three_tv.setText("不限籍贯");
		myteam_addteamer_four_tv.setText("添加熟人");

		myteam_addteamer_one_img = (ImageView) findViewById(R.id.myteam_addteamer_one_img);
		myteam_addteamer_two_img = (ImageView) findViewById(R.id.myteam_addteamer_two_img);
		myteam_addteamer_three_img = (ImageView) findViewById(R.id.myteam_addteamer_three_img);

		myteam_addteamer_one = (RelativeLayout) findViewById(R.id.myteam_addteamer_one);
		myteam_addteamer_two = (RelativeLayout) findViewById(R.id.myteam_addteamer_two);
		myteam_addteamer_three = (RelativeLayout) findViewById(R.id.myteam_addteamer_three);
		myteam_addteamer_four = (RelativeLayout) findViewById(R.id.myteam_addteamer_four);

		myteam_addteamer_listview = (RefreshListView) findViewById(R.id.myteam_addteamer_listview);
		myteam_addteamer_noworker = (RelativeLayout) findViewById(R.id.myteam_addteamer_noworker);
		myteam_netbad= (RelativeLayout) findViewById(R.id.myteam_netbad);
		// Selector color used for the first three tab texts; the fourth tab gets it only when it
		// is the one tapped.
		color = getResources().getColorStateList(
				R.color.selector_myteam_addteamer_text);
		
	}

	@Override
	protected void setListeners() {
		// Left title button goes back; the right one opens the invitation rules screen.
		setTitleBar(false, true, "返回", "邀请规则", "添加工友",
				R.drawable.icon_back_title, -1);
		title_rl = getTitleRl();
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamAddTeamerActivity.this.onBackPressed();
			}
		});
		LinearLayout buttonRight = getButtonRight();
		buttonRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TeamAddTeamerActivity.this, TeamInvitationRulesActivity.class);
				showNextActivity(intent, false);
			}
		});

		myteam_addteamer_one.setOnClickListener(this);
		myteam_addteamer_two.setOnClickListener(this);
		myteam_addteamer_three.setOnClickListener(this);
		myteam_addteamer_four.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter is given this same list object; replies clear and fill it in place and then
		// notify the adapter, so it must not be reassigned.
		mList = new ArrayList<WorkerInfoBean>();
		mAdapter = new TeamAddTeamerAdapter(TeamAddTeamerActivity.this,
				mList, mList.size(), optionsForHeadPhoto,animateFirstListener);
		myteam_addteamer_listview.setAdapter(mAdapter);
		myteam_addteamer_listview.setOnRefreshListener(this);
		// First load passes an empty phone number, so the unfiltered list sorted by level,
		// descending, is fetched.
		if (NetUtil.hasConnectedNetwork(TeamAddTeamerActivity.this)) {
			start = 0;
			needAdd = false;
			getWorkerListData("");
		}else {
			myteam_addteamer_listview.onRefreshComplete();
			ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "没有网络连接可用");
		}
	}

	//获取工人信息列表
	private void getWorkerListData(String mobileNo) {
		LogUtils.d("筛选条件开始", "------------筛选条件开始--------------");
		if (!NetUtil.hasConnectedNetwork(TeamAddTeamerActivity.this)) {
			ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "没有网络连接可用");
		}else {
			// Both adapter flags are reset first; the search flag is set again below only when a
			// phone number is given.
			mAdapter.setIsDistanceSort(false);
			mAdapter.setIsFromSearch(false);
			// The sort comes from the second tab's visible text, so only the exact short labels
			// from three2 or the initial label produce a sort parameter.
			jiangjiSort = myteam_addteamer_two_tv.getText().toString().trim();
			String url = ConstantValues.getHost()
				+ "wteam/teamworkers!getPageWorkerList.jhtml";
			AjaxParams params=new AjaxParams();
			params.put("relationId", BaseApplication.getRelationId()+"");
			LogUtils.d("relationId", BaseApplication.getRelationId()+"");
			// Page size is fixed at 10 and start is the item offset, e.g. start 20 asks for items
			// 21 to 30.
			params.put("start", start+"");
			params.put("limit", "10");
			LogUtils.d("start", start+"");
			LogUtils.d("limit", "10");
			// A phone search ignores every filter and the sort. Otherwise each filter is sent only
			// when its tab shows something other than its 'all' label and a code is stored, e.g. a
			// work-type label of 全部工种 drops workTypeCode even if categoryCode still holds an old
			// code.
			if (!TextUtils.isEmpty(mobileNo)) {
				//表示是搜索
				params.put("mobileNo", mobileNo);
				LogUtils.d("mobileNo", mobileNo);
				mAdapter.setIsFromSearch(true);
			}else {
				//表示不是搜索
				//籍贯
				if ("不限籍贯".equals(myteam_addteamer_three_tv.getText().toString().trim())) {
					LogUtils.d("全部地区", "全部地区");
				}else if (!TextUtils.isEmpty(addrCode)) {
					params.put("nativePlaceCode", addrCode);
					LogUtils.d("nativePlaceCode", addrCode);
				}
				//工种
				if ("全部工种".equals(myteam_addteamer_one_tv.getText().toString().trim())) {
					LogUtils.d("全部工种", "全部工种");
				}else if(!TextUtils.isEmpty(categoryCode)){
					params.put("workTypeCode", categoryCode);
					LogUtils.d("workTypeCode", categoryCode);
				}
				//排序
				if (!TextUtils.isEmpty(jiangjiSort)) {
					if (jiangjiSort.equals("匠级降序")) {
						params.put("sort", "workerLeve");
						params.put("dir", "desc");
						LogUtils.d("sort", "workerLeve");
						LogUtils.d("dir", "desc");
					} else if (jiangjiSort.equals("匠级升序")) {
						params.put("sort", "workerLeve");
						params.put("dir", "asc");
						LogUtils.d("sort", "workerLeve");
						LogUtils.d("dir", "asc");
					}
				}
			}
			LogUtils.d("筛选条件结束", "------------筛选条件结束--------------");
			LogUtils.d("添加队员获取列表", BaseApplication.getUserId_2()+"");
			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

				@Override
				public void onSuccess(String obj) {
					// All handling of the reply is posted 1000 ms later, so the loading toast and
					// the refresh spinner stay up at least that long.
					Runnable runnable = new Runnable() {
						public void run() {
							ToastUtils.hide();
							myteam_addteamer_listview.onRefreshComplete();
							JSONObject dataObj;
							LogUtils.d("添加队员获取列表", obj+"");
							String data = obj;
							if (!TextUtils.isEmpty(data)) {
								try {
									dataObj = JSONObject.parseObject(data);
									if (dataObj != null) {
										String dataa;
										// A reply for offset 0 replaces the list; later pages
										// append to it.
										if (start==0) {
											mList.clear();
										}
										dataa = dataObj.getString("data");
										// An empty data field means no more rows: the list is kept
										// and only re-notified, and the empty view appears only
										// when the list holds nothing and needAdd is not set.
										if (TextUtils.isEmpty(dataa)) {
											if (needAdd) {
												// With needAdd set, the adapter is given one more
												// than the list size.
												mAdapter.notifyDataSetChanged(mList.size()+1);
											}else {
												if (mList.size()>0) {
													mAdapter.notifyDataSetChanged(mList.size());
												}else{
													mHandler.sendEmptyMessage(11);
												}									
											}
										}else {
											mHandler.sendEmptyMessage(22);
											
											// An empty-string brandLogo is rewritten as an empty
											// array before typed parsing, e.g. "brandLogo":""
											// becomes "brandLogo":[].
											if (dataa.contains("\"brandLogo\":\"\"")) {
												dataa = dataa.replace("\"brandLogo\":\"\"",
														"\"brandLogo\":[]");
											}
											List<WorkerInfoBean> parseArray = JSONArray.parseArray(dataa, WorkerInfoBean.class);
											mList.addAll(parseArray);
											if (needAdd) {
												mAdapter.notifyDataSetChanged(mList.size()+1);
											}else {
												mAdapter.notifyDataSetChanged(mList.size());
											}
										}
									}
								} catch (Exception e) {
									// Any parse or bind failure shows the network-error view and
									// is reported to the crash-report service.
									mHandler.sendEmptyMessage(33);
									e.printStackTrace();
									CrashReport.postCatchedException(e);
								}
							} else {
								// A blank body is treated like a failed request.
								mHandler.sendEmptyMessage(33);
								ToastUtils.showShortToastMsg(
										TeamAddTeamerActivity.this,
										"数据请求失败，请稍后再试！");
							}
						}
					};
					new Handler().postDelayed(runnable, 1000);
				}

				@Override
				public void onLoading(long count, long current) {
				}

				@Override
				public void onFailure(Throwable t) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// Undoes the step made by onLoadingMore so the next load-more asks for
							// the same page again; offset 0 stays at 0.
							if (start > 0) {
								start = start - 10;
							}
							ToastUtils.hide();
							myteam_addteamer_listview.onRefreshComplete();
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "联网失败，请检查网络");
						}
					};
					new Handler().postDelayed(runnable, 1000);
				}

				@Override
				public void onStart() {
					// Loading toast for the request; the delayed runnables in onSuccess and
					// onFailure hide it.
					ToastUtils.showCustomToast(null,
							TeamAddTeamerActivity.this);
				}
			};
			getData(url, params, pdcallback);
		}
	}

	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myteam_addteamer_one:
			// Each tab case first records itself in posOfSelected and resets the colors and arrows
			// of the whole bar before opening its picker.
			posOfSelected = 1;
			myteam_addteamer_one_tv.setTextColor(color);
			myteam_addteamer_two_tv.setTextColor(color);
			myteam_addteamer_three_tv.setTextColor(color);
			myteam_addteamer_four_tv.setTextColor(getResources().getColor(
					R.color.color83));
			
			myteam_addteamer_one_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_two_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_three_img
					.setImageResource(R.drawable.icon_show_down_no);
			// 自定义AlertDialog（二级联动）
			List<CodeAndNameBean> mList = new ArrayList<>();
			// CATEGORY is the flag that comes back in alertCallback for the work-type choice.
			getListData1("", "", "", "", "GZ", "", mList, CATEGORY, 1, 0, false,
					"选择工种");
			break;
		case R.id.myteam_addteamer_two:
			// The sort dialog handles its own pick and reload rather than going through
			// alertCallback.
			posOfSelected = 2;
			myteam_addteamer_one_tv.setTextColor(color);
			myteam_addteamer_two_tv.setTextColor(color);
			myteam_addteamer_three_tv.setTextColor(color);
			myteam_addteamer_four_tv.setTextColor(getResources().getColor(
					R.color.color83));
			
			myteam_addteamer_two_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_one_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_three_img
					.setImageResource(R.drawable.icon_show_down_no);
			// 展示Dialog
			showSelectDialog(three);
			break;
		case R.id.myteam_addteamer_three:
			// Opens the native-place picker over the province list held by BaseApplication.
			posOfSelected = 3;
			myteam_addteamer_one_tv.setTextColor(color);
			myteam_addteamer_two_tv.setTextColor(color);
			myteam_addteamer_three_tv.setTextColor(color);
			myteam_addteamer_four_tv.setTextColor(getResources().getColor(
					R.color.color83));

			myteam_addteamer_one_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_two_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_three_img
					.setImageResource(R.drawable.icon_show_down_no);
			// 自定义AlertDialog（二级联动）
			getListData1("不限籍贯", "", "", "", "QYSHENG", "",
					BaseApplication.mProList, PROVINCE, 1, 0, false, "选择籍贯");
			break;
		case R.id.myteam_addteamer_four:
			// Only this case gives the fourth tab the selector color; every other case sets it to
			// the fixed gray.
			posOfSelected = 4;
			myteam_addteamer_one_tv.setTextColor(color);
			myteam_addteamer_two_tv.setTextColor(color);
			myteam_addteamer_three_tv.setTextColor(color);
			myteam_addteamer_four_tv.setTextColor(color);

			myteam_addteamer_one_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_two_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_three_img
					.setImageResource(R.drawable.icon_show_down_no);

			//添加熟人搜索
			showPopOfSearch();
			break;
		}
	}

	@Override
	protected void alertCallback(int flagOfKind, String name, String code,
			int mPosition) {
		super.alertCallback(flagOfKind, name, code, mPosition);
		// Both handled kinds store the picked code, drop any phone search and reload from offset
		// 0; the tab label changes only when posOfSelected names that tab and the name is
		// non-empty.
		switch (flagOfKind) {
		case CATEGORY:
			myteam_addteamer_one_img
			.setImageResource(R.drawable.icon_show_down_no);
	myteam_addteamer_two_img
			.setImageResource(R.drawable.icon_show_down_no);
	myteam_addteamer_three_img
			.setImageResource(R.drawable.icon_show_down_no);
			// 类型
			if (posOfSelected == 1
					&& myteam_addteamer_one_tv != null
					&& !TextUtils.isEmpty(name)) {
				myteam_addteamer_one_tv.setText(name);
			}
			// The code is stored even when the label was left unchanged.
			categoryName=name;
			categoryCode=code;
			mobileNo="";
			start=0;
			needAdd=false;
			getWorkerListData("");
			break;
		case NATIVEPROVINCE:

			myteam_addteamer_one_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_two_img
					.setImageResource(R.drawable.icon_show_down_no);
			myteam_addteamer_three_img
					.setImageResource(R.drawable.icon_show_down_no);
			// 籍贯
			if (posOfSelected == 3
					&& myteam_addteamer_three_tv != null
					&& !TextUtils.isEmpty(name)) {
				myteam_addteamer_three_tv.setText(name);
			}
			addrName=name;
			addrCode=code;
			mobileNo="";
			start=0;
			needAdd=false;
			getWorkerListData("");
			break;
		}
	}
	
	/**
	 * 弹出搜索框
	 */
	private void showPopOfSearch() {
		ViewGroup menuView = (ViewGroup)LayoutInflater.from(this).inflate(
                    R.layout.pop_myteam_addteamer_search, null);
		// Full-screen and focusable, shown just below the title bar, so its field can take
		// keyboard input and an outside touch closes it.
		final PopupWindow mPop = new PopupWindow(menuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		mPop.setBackgroundDrawable(getResources().getDrawable(R.color.color6627));
		mPop.showAsDropDown(title_rl, 0, 0);
		// Shows the keyboard once the popup is on screen.
		popupInputMethodWindow();
		//初始化
		final EditText pop_myteam_addteamer_search_et = (EditText) menuView.findViewById(R.id.pop_myteam_addteamer_search_et);
		final ImageView pop_myteam_addteamer_search_clean = (ImageView) menuView.findViewById(R.id.pop_myteam_addteamer_search_clean);
		
		// 设置et的监听
		pop_myteam_addteamer_search_et
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
								
							mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
						// The clear icon shows only while the field has focus and holds non-empty
						// text.
						if(!hasFocus){
							pop_myteam_addteamer_search_clean.setVisibility(View.GONE);
						}else if (hasFocus&&!TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
							pop_myteam_addteamer_search_clean.setVisibility(View.VISIBLE);
						}
					}
				});
		
		//输入框绑定键盘点击事件
		pop_myteam_addteamer_search_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's action key and the search button both only close the popup; the
				// search itself runs in the dismiss listener.
				if (TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
					ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "请输入搜索内容");
				}else {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(pop_myteam_addteamer_search_et.getWindowToken(), 0);
					mPop.dismiss();
				}
				return true;
			}
		});
		// 输入框的监听
		pop_myteam_addteamer_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the clear icon in step with the text as it is typed or cleared.
				if (s.toString().trim().length() < 1) {
					pop_myteam_addteamer_search_clean.setVisibility(View.GONE);
				} else {
					pop_myteam_addteamer_search_clean.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//清除按钮的监听
		pop_myteam_addteamer_search_clean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_myteam_addteamer_search_et.setText("");
			}
		});

		TextView pop_myteam_addteamer_search_bt=(TextView) menuView
				.findViewById(R.id.pop_myteam_addteamer_search_bt);
		pop_myteam_addteamer_search_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
					ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "请输入搜索内容");
				}else {
					mPop.dismiss();
				}
			}
		});

		// 退出监听
		mPop.setOnDismissListener(new OnDismissListener() {
			// Any dismissal with non-empty text starts a search, including back or an outside tap.
			// The filter labels and codes return to their defaults, so the bar matches the
			// unfiltered phone search.
			@Override
			public void onDismiss() {
				if (!TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
					//恢复初始状态
					myteam_addteamer_one_tv.setText("全部工种");
					categoryCode="";
					myteam_addteamer_two_tv.setText("匠级降序");
					myteam_addteamer_three_tv.setText("不限籍贯");
					addrCode="";
					mobileNo =pop_myteam_addteamer_search_et.getText().toString().trim();
					start=0;
					needAdd=false;
					getWorkerListData(mobileNo);
				}
			}
		});
	}

	/**
	 * 弹出输入法窗口
	 */
	private void popupInputMethodWindow() {
		// Posting with a 0 delay runs the toggle after the current message, by which time the
		// popup has been shown; because it toggles, it only shows the keyboard if it is hidden at
		// that moment.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}
	
	
	@Override
	public void onBackPressed() {
		// Calls the base class's showPreActivity before the default back handling.
		showPreActivity(null, true);
		super.onBackPressed();
	}

	private void showSelectDialog(String[] mNameStrs) {
		// 创建数据
		List<String> mNameList = new ArrayList<String>();
		// Copies the labels into a list for the ArrayAdapter.
		for (int i = 0; i < mNameStrs.length; i++) {
			mNameList.add(mNameStrs[i]);
		}
		// 创建Dialog
		final AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(TeamAddTeamerActivity.this,
						R.style.Theme_Transparent));
		final AlertDialog mAlertDialog = mBuilder.create();
		LinearLayout mLinearLayout = (LinearLayout) View.inflate(
				TeamAddTeamerActivity.this, R.layout.dialog_listview_hotcity,
				null);

		// Reuses the hot-city dialog layout: the heading is shown and the hot-city row and second
		// divider are hidden, leaving a plain list.
		LinearLayout hotcity_ll = (LinearLayout) mLinearLayout
				.findViewById(R.id.hotcity_ll);
		TextView dialog_listview_head = (TextView) mLinearLayout
				.findViewById(R.id.dialog_listview_head);
		ImageView hotcity_line1 = (ImageView) mLinearLayout
				.findViewById(R.id.hotcity_line1);
		ImageView hotcity_line2 = (ImageView) mLinearLayout
				.findViewById(R.id.hotcity_line2);
		dialog_listview_head.setVisibility(View.VISIBLE);
		dialog_listview_head.setText("选择排序方式");
		hotcity_line1.setVisibility(View.VISIBLE);
		hotcity_ll.setVisibility(View.GONE);
		hotcity_line2.setVisibility(View.GONE);

		ListView mListView = (ListView) mLinearLayout
				.findViewById(R.id.dialog_listview_listview);
		// This local adapter hides the worker-list field of the same name inside this method.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
				TeamAddTeamerActivity.this, R.layout.item_dialog_listview,
				mNameList);

		mListView.setAdapter(mAdapter);

		mAlertDialog.setView(mLinearLayout);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position picks the short label from three2, not the long text shown, so the
				// tab text matches what getWorkerListData compares against.
				jiangjiSort2 = three2[position];
				myteam_addteamer_two_tv.setText(jiangjiSort2);
				// The reload runs only while the dialog is still showing, and it drops any phone
				// search.
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
					mobileNo = "";
					start = 0;
					needAdd = false;
					getWorkerListData("");
				}
			}
		});
	}
	
	@Override
	public void onDownPullRefresh() {
		// Pull-down keeps the current phone search, if any, and reloads from offset 0.
		if (NetUtil.hasConnectedNetwork(TeamAddTeamerActivity.this)) {
			start = 0;
			needAdd = false;
			getWorkerListData(mobileNo);
		}else {
			myteam_addteamer_listview.onRefreshComplete();
			ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "没有网络连接可用");
		}
	
	}
	
	/**
	 * Set once paging reaches the third page; it tells the reply handling to notify the adapter
	 * with one more than the list size.
	 */
	private boolean needAdd=false;
	@Override
	public void onLoadingMore() {
		if (NetUtil.hasConnectedNetwork(TeamAddTeamerActivity.this)) {
			// Paging stops after three pages. The first load-more makes start 10 and fetches; the
			// second makes it 20, sets needAdd and fetches. From the third on (30, 40, …) no
			// request is sent: after 1 s the spinner stops and the adapter is re-notified with
			// size plus one.
			start += 10;
			if (start>=20) {
				needAdd=true;
				if (start==20) {
					getWorkerListData(mobileNo);
				}else if (start>20) {
					Runnable runnable=new Runnable() {
						public void run() {
							myteam_addteamer_listview.onRefreshComplete();
							mAdapter.notifyDataSetChanged(mList.size()+1);
						}
					};
					new Handler().postDelayed(runnable, 1000);
				}
			}else {
				// After the step above, start is at least 10 here, so this branch runs only for
				// start 10.
				if (start<=10) {
					needAdd=false;
					getWorkerListData(mobileNo);
				}
			}
		}else {
			myteam_addteamer_listview.onRefreshComplete();
			ToastUtils.showShortToastMsg(TeamAddTeamerActivity.this, "没有网络连接可用");
		}
	}
	
	
}

/*
 * Shows a paged list of teams the worker can apply to join, filtered by native place, worker type
 * and team-size range, or looked up by a single mobile number. Header taps open pickers; their
 * results arrive in alertCallback or the size dialog, which reset the page offset and call
 * getTeamListData. That method builds AjaxParams and hands getData a callback. The callback
 * handles each reply a second later, adds parsed WorkerTeam rows to mList, and posts codes 11, 22
 * or 33 to mHandler to switch between the empty view, the list and the retry view. The fields
 * start, mobileNo and needAdd carry paging and search state across pull refresh, load more and
 * retry.
 */
package com.dalvetec.worker.modules.myteam;

import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.TeamJoinTeamAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.domain.WorkerTeam;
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
 * 加入老团队
 */
public class TeamJoinTeamActivity extends BaseActivity implements OnClickListener, OnRefreshListener {
	/**
	 * Title bar layout, fetched in setListeners and used as the anchor below which the search
	 * popup drops down.
	 */
	private RelativeLayout title_rl;
	private RelativeLayout myteam_join_team_one;// 地区
	private RelativeLayout myteam_join_team_two;// 工种
	private RelativeLayout myteam_join_team_three;// 加入团队人数
	/**
	 * Header labels whose text is read back in getTeamListData as filter state, so the no-filter
	 * captions set in findViews mean no region, category or size parameter is sent.
	 */
	private TextView myteam_join_team_one_tv, myteam_join_team_two_tv, myteam_join_team_three_tv;
	private ImageView myteam_join_team_one_img, myteam_join_team_two_img, myteam_join_team_three_img;
	private View myteam_join_team_bottomline;
	private RefreshListView myteam_join_team_listview;
	private TeamJoinTeamAdapter mAdapter;
	private ArrayList<WorkerTeam> mList;
	/**
	 * Empty-result view shown by message 11 and network-error view shown by message 33; message 22
	 * hides both.
	 */
	private RelativeLayout myteam_join_team_noteams,myteam_netbad;// 暂时就这么多喽
	
	/**
	 * Text colour list applied to all three header labels on every header tap.
	 */
	private ColorStateList color;
	/**
	 * Size options shown by showSelectDialog. The chosen entry is looked up by list position in
	 * this array and later matched by exact text in getTeamListData, so renaming an entry also
	 * needs the matching branch changed.
	 */
	private String[] three = { "不限人数", "1-5人", "6-10人", "11-20人", "21-50人", "51人以上" };// 第三个条件
	/**
	 * Sent as nativePlaceCode only while the region label differs from the no-filter caption;
	 * cleared when a phone search starts.
	 */
	private String addrCode;// 籍贯编码
	private String addrName;// 籍贯名称
	/**
	 * Sent as workerTypes only while the category label differs from the all-categories caption;
	 * cleared when a phone search starts.
	 */
	private String categoryCode;// 工种编码
	private String categoryName;// 工种名称

	// 请求服务需要用到
	private String teamNumSort = "不限人数";
	/**
	 * Row offset of the requested page, moved in steps of 10 to match limit; 0 clears the list and
	 * reloads from the top.
	 */
	private int start = 0;
	/**
	 * Number of the current search; empty or null means filter mode. Pull refresh, load more and
	 * retry pass it to getTeamListData, so a search keeps paging by number until a filter choice
	 * clears it.
	 */
	private String mobileNo;// 手机号码
	private PopupWindow mPopupWindow;
	/**
	 * Records which header opened the current picker, so alertCallback only relabels the matching
	 * header.
	 */
	private int posOfSelected = 1;//当前握住的是哪一个（item）

	/**
	 * Switches the visible content view by message code: 11 empty, 22 list, 33 network error with
	 * tap-to-retry.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:// 没有数据
				myteam_join_team_noteams.setVisibility(View.VISIBLE);
				myteam_netbad.setVisibility(View.GONE);
				break;
			case 22:// 有数据
				myteam_join_team_listview.setVisibility(View.VISIBLE);
				myteam_join_team_noteams.setVisibility(View.GONE);
				myteam_netbad.setVisibility(View.GONE);
				break;
			case 33:
				myteam_join_team_listview.setVisibility(View.GONE);
				myteam_join_team_noteams.setVisibility(View.GONE);
				myteam_netbad.setVisibility(View.VISIBLE);
				// The retry listener is attached again each time code 33 arrives; it reloads from
				// offset 0 with the current mobileNo.
				myteam_netbad.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(NetUtil.hasConnectedNetwork(TeamJoinTeamActivity.this)){
							start = 0;
							needAdd = false;
							getTeamListData(mobileNo);
							
						}else{
							myteam_join_team_listview.onRefreshComplete();
							ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "没有网络连接可用");
						}
						
					}
				});
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_myteam_join_team, null);
		setContentView(view);
		myteam_join_team_bottomline = findViewById(R.id.myteam_join_team_bottomline);
		myteam_join_team_one_tv = (TextView) findViewById(R.id.myteam_join_team_one_tv);
		myteam_join_team_two_tv = (TextView) findViewById(R.id.myteam_join_team_two_tv);
		myteam_join_team_three_tv = (TextView) findViewById(R.id.myteam_join_team_three_tv);
		// These captions double as the no-filter markers compared in getTeamListData, so changing
		// them here needs the same change there.
		myteam_join_team_one_tv.setText("不限籍贯");
		myteam_join_team_two_tv.setText("全部工种");
		myteam_join_team_three_tv.setText("不限人数");
		myteam_join_team_one_img = (ImageView) findViewById(R.id.myteam_join_team_one_img);
		myteam_join_team_two_img = (ImageView) findViewById(R.id.myteam_join_team_two_img);
		myteam_join_team_three_img = (ImageView) findViewById(R.id.myteam_join_team_three_img);
		myteam_join_team_one = (RelativeLayout) findViewById(R.id.myteam_join_team_one);
		myteam_join_team_two = (RelativeLayout) findViewById(R.id.myteam_join_team_two);
		myteam_join_team_three = (RelativeLayout) findViewById(R.id.myteam_join_team_three);
		myteam_join_team_listview = (RefreshListView) findViewById(R.id.myteam_join_team_listview);
		myteam_join_team_noteams = (RelativeLayout) findViewById(R.id.myteam_join_team_noteams);
		myteam_netbad = (RelativeLayout) findViewById(R.id.myteam_netbad);
		color = getResources().getColorStateList(R.color.selector_myteam_addteamer_text);

	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "熟人团队", "加入团队", R.drawable.icon_back_title, -1);
		title_rl = getTitleRl();
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		LinearLayout buttonRight = getButtonRight();
		// The right title button opens the phone-number search popup.
		buttonRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopOfSearch();
			}
		});
		myteam_join_team_one.setOnClickListener(this);
		myteam_join_team_two.setOnClickListener(this);
		myteam_join_team_three.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mList = new ArrayList<WorkerTeam>();
		// The list is handed to the adapter and then changed in getTeamListData, which follows
		// each change with notifyDataSetChanged(int) and a row count.
		mAdapter = new TeamJoinTeamAdapter(this, mList, mList.size(), optionsForHeadPhoto, animateFirstListener);
		myteam_join_team_listview.setAdapter(mAdapter);
		myteam_join_team_listview.setOnRefreshListener(this);
		// The first load runs in filter mode with an empty number; the mobileNo field is still
		// null at this point.
		if(NetUtil.hasConnectedNetwork(TeamJoinTeamActivity.this)){
			start = 0;
			needAdd = false;
			getTeamListData("");
		}else{
			myteam_join_team_listview.onRefreshComplete();//刷新完成
			ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "没有网络连接可用");
		}
	}

	/**
	 * Builds the request for one page of 10 teams and sends it through getData. With a non-empty
	 * number, only relationId, paging and mobileNo are sent, and the adapter is put in search
	 * mode. Otherwise, region, category and size filters are added from the header labels and
	 * stored codes. The parameter shadows the mobileNo field.
	 */
	private void getTeamListData(String mobileNo) {
		LogUtils.d("筛选条件开始", "------------筛选条件开始--------------");
		if (!NetUtil.hasConnectedNetwork(this)) {
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		} else {
			mAdapter.setIsFromSearch(false);
			// A first-page request empties the list before sending, so old rows are not shown
			// while the new page loads.
			if(start == 0){
				needAdd = false;
				mList.clear();
				mAdapter.notifyDataSetChanged(mList.size());
			}
			teamNumSort = myteam_join_team_three_tv.getText().toString().trim();
			String url = ConstantValues.getHost() + "wteam/workerteam!getTeamList.jhtml";
			AjaxParams params = new AjaxParams();
			params.put("relationId", BaseApplication.getRelationId()+"");//绑定Id
			LogUtils.d("relationId", BaseApplication.getRelationId()+"");
			params.put("start", start+"");
			params.put("limit", "10");
			LogUtils.d("start", start+"");
			LogUtils.d("limit", "10");
			if (!TextUtils.isEmpty(mobileNo)) {// 根据手机号查询，最后肯定会有一页，此页只有一个人
				params.put("mobileNo", mobileNo);
				LogUtils.d("mobileNo", mobileNo);
				mAdapter.setIsFromSearch(true);
			} else {
				// The filter is taken from the label text: the no-filter caption suppresses the
				// parameter even if addrCode still holds an earlier code.
				if("不限籍贯".equals(myteam_join_team_one_tv.getText().toString().trim())){
					LogUtils.d("全部地区","全部地区");
				}else{
					if(!TextUtils.isEmpty(addrCode)){
						params.put("nativePlaceCode", addrCode);// 地区,本地就这一个地区
						LogUtils.d("nativePlaceCode", ""+addrCode);
					}
				}
				if ("全部工种".equals(myteam_join_team_two_tv.getText().toString().trim())) {// 工种
					LogUtils.d("全部工种","全部工种");
				} else {
					if(!TextUtils.isEmpty(categoryCode)){
						params.put("workerTypes", categoryCode);
						LogUtils.d("workerTypes", categoryCode);
					}
				}
				// The size label maps to a minNum/maxNum pair: for example, 6-10 sends 6 and 10,
				// and the top option sends 51 and 1000. The no-limit caption matches no branch and
				// sends no bounds.
				if (!TextUtils.isEmpty(teamNumSort)) {// 加入人数
					if (teamNumSort.equals("1-5人")) {
						params.put("minNum", "1");
						params.put("maxNum", "5");
						LogUtils.d("minNum", "1");
						LogUtils.d("maxNum", "5");
					} else if (teamNumSort.equals("6-10人")) {
						params.put("minNum", "6");
						params.put("maxNum", "10");
						LogUtils.d("minNum", "6");
						LogUtils.d("maxNum", "10");
					} else if (teamNumSort.equals("11-20人")) {
						params.put("minNum", "11");
						params.put("maxNum", "20");
						LogUtils.d("minNum", "11");
						LogUtils.d("maxNum", "20");
					} else if (teamNumSort.equals("21-50人")) {
						params.put("minNum", "21");
						params.put("maxNum", "50");
						LogUtils.d("minNum", "21");
						LogUtils.d("maxNum", "50");
					} else if ("51人以上".equals(teamNumSort)) {
						params.put("minNum", "51");
						params.put("maxNum", "1000");
						LogUtils.d("minNum", "51");
						LogUtils.d("maxNum", "1000");
					}
				}
			}
				LogUtils.d("筛选条件结束", "------------筛选条件结束--------------");
				LogUtils.d("获取团队列表", BaseApplication.getUserId_2() + "");
				
				// Both result paths post their work one second later on a new Handler, bound to
				// the looper of the thread that runs the callback. Both hide the loading toast
				// that onStart shows and end the list's refresh state.
				ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
					
					@Override
					public void onSuccess(final String obj) {
						Runnable runnable = new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.hide();
								myteam_join_team_listview.onRefreshComplete();
								String result = obj;
								LogUtils.d("获取团队列表",result+"");
								if(!TextUtils.isEmpty(result)){
									try {
										JSONObject object = JSONObject.parseObject(result);
										if(object !=null){
											// Clearing again for offset 0 makes this reply replace
											// the list instead of adding to it.
											if(start == 0){
												needAdd = false;
												mList.clear();
											}
											
											// An empty data field means the page is past the end.
											// The offset steps back 10, so after a load more moves
											// start from 10 to 20 and gets nothing, start returns
											// to 10. The list shows with a no-more toast if rows
											// exist, and the empty view shows otherwise.
											if(TextUtils.isEmpty(object.getString("data"))){
												start = start - 10;//此时start没有数据，重置为上一个状态
												if(needAdd){
													if(mList.size()>0){
														mHandler.sendEmptyMessage(22);
														ToastUtils.showLongToastMsg(TeamJoinTeamActivity.this, "暂时就这么多喽，更多团队正在严格审核中");
													}else{
														mHandler.sendEmptyMessage(11);
													}
												}else{
													if(mList.size()>0){
														mHandler.sendEmptyMessage(22);
														ToastUtils.showLongToastMsg(TeamJoinTeamActivity.this, "暂时就这么多喽，更多团队正在严格审核中");
													}else{
														mHandler.sendEmptyMessage(11);
													}
												}
												
											}else{
												mHandler.sendEmptyMessage(22);
												//替换掉空字符串，防止解析数据不成功
												String data = object.getString("data");
												// For example, "brandLogo":"" becomes
												// "brandLogo":[]; all other fields pass through
												// unchanged.
												if(data.contains("\"brandLogo\":\"\"")){
													data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
												}
												// fastjson maps each array element to WorkerTeam. A
												// malformed reply throws into the catch below, which
												// shows the network-error view and reports the
												// exception through CrashReport.
												List<WorkerTeam> parseArray = JSONArray.parseArray(data,WorkerTeam.class);
												mList.addAll(parseArray);
												// When needAdd is set, the adapter is told one more
												// than the row count.
												if(needAdd){
													mAdapter.notifyDataSetChanged(mList.size()+1);
												}else{
													mAdapter.notifyDataSetChanged(mList.size());
												}

											}
										}
									} catch (Exception e) {
										mHandler.sendEmptyMessage(33);
										e.printStackTrace();
										CrashReport.postCatchedException(e);
									}
								}else{
									// An empty reply body is treated like a network failure: the
									// retry view is shown and a request-failed toast appears.
									mHandler.sendEmptyMessage(33);
									ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "数据请求失败，请稍后再试！");
								}
								
							}
						};
						Handler handler = new Handler();
						handler.postDelayed(runnable, 1000);
					}
					
					@Override
					public void onStart() {
						ToastUtils.showCustomToast(null, TeamJoinTeamActivity.this);
					}
					
					@Override
					public void onLoading(long count, long current) {
					}
					
					@Override
					public void onFailure(Throwable t) {
						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								// Only load more moves the offset forward, so a failed page steps
								// back (20 to 10) and the next load more asks for offset 20 again;
								// an offset of 0 stays 0.
								if(start >0){
									start = start-10;
								}
								ToastUtils.hide();
								myteam_join_team_listview.onRefreshComplete();
								mHandler.sendEmptyMessage(33);
								ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "联网失败，请检查网络");
							}
						};
						Handler handler = new Handler();
						handler.postDelayed(runnable, 1000);
					}
				};
				getData(url, params, pdcallback);
			
		}
	}

	@Override
	protected void initProcessDataCallback() {
	}

	/**
	 * Each header tap records the active header in posOfSelected, resets all three labels and
	 * arrows, and opens that header's picker: region and category through getListData1, size
	 * through the local dialog.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.myteam_join_team_one:// 地区
			posOfSelected = 1;
			myteam_join_team_one_tv.setTextColor(color);
			myteam_join_team_two_tv.setTextColor(color);
			myteam_join_team_three_tv.setTextColor(color);
			myteam_join_team_one_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_two_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_three_img.setImageResource(R.drawable.icon_show_down_no);
			// The region picker is opened with request kind PROVINCE and its list comes from
			// BaseApplication.mProList. The category picker below gets an empty list.
			getListData1("不限籍贯", "", "", "", "QYSHENG", "", BaseApplication.mProList,
					PROVINCE, 1, 0, false, "选择籍贯");
			break;
		case R.id.myteam_join_team_two:// 工种
			posOfSelected = 2;
			myteam_join_team_one_tv.setTextColor(color);
			myteam_join_team_two_tv.setTextColor(color);
			myteam_join_team_three_tv.setTextColor(color);
			myteam_join_team_two_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_one_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_three_img.setImageResource(R.drawable.icon_show_down_no);
			// This local list shadows the mList field and is only passed to the picker.
			List<CodeAndNameBean> mList = new ArrayList<CodeAndNameBean>();
			getListData1("", "", "", "", "GZ", "", mList,
					CATEGORY, 1, 0, false, "选择工种");
			break;
		case R.id.myteam_join_team_three:// 加入团队人数
			posOfSelected = 3;
			myteam_join_team_one_tv.setTextColor(color);
			myteam_join_team_two_tv.setTextColor(color);
			myteam_join_team_three_tv.setTextColor(color);
			myteam_join_team_one_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_two_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_three_img.setImageResource(R.drawable.icon_show_down_no);
			showSelectDialog(three);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives picker choices from the base class. The header label changes only when
	 * posOfSelected matches this kind and the name is non-empty, but the code is stored either way
	 * before the reload.
	 */
	@Override
	protected void alertCallback(int flagOfKind, String name, String code, int mPosition) {
		super.alertCallback(flagOfKind, name, code, mPosition);
		switch (flagOfKind) {
		case NATIVEPROVINCE:// 籍贯
			myteam_join_team_one_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_two_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_three_img.setImageResource(R.drawable.icon_show_down_no);
			if(posOfSelected == 1){
				if(myteam_join_team_one_tv != null && !TextUtils.isEmpty(name)){
					myteam_join_team_one_tv.setText(name);
				}
			}
			addrName = name;
			addrCode = code;
			mobileNo = "";
			start = 0;
			// A new choice reloads from the first page with the filters. The mobileNo field is
			// cleared, so a later pull refresh or load more also uses the filters.
			getTeamListData("");
			break;
		case CATEGORY:// 工种
			myteam_join_team_one_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_two_img.setImageResource(R.drawable.icon_show_down_no);
			myteam_join_team_three_img.setImageResource(R.drawable.icon_show_down_no);
			if(posOfSelected == 2){
				if(myteam_join_team_two_tv !=null && !TextUtils.isEmpty(name)){
					myteam_join_team_two_tv.setText(name);
				}
			}
			categoryName = name;
			categoryCode = code;
			mobileNo = "";
			start = 0;
			// Same as the region choice: reload from the first page, with mobileNo cleared.
			getTeamListData("");
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a full-screen focusable popup under the title bar with a number field. The editor
	 * action and the search button only dismiss the popup when the field has text. The search
	 * itself runs in the dismiss listener, which also fires on an outside touch or back, so any
	 * dismissal with text in the field starts a search.
	 */
	private void showPopOfSearch() {
		ViewGroup menuView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pop_myteam_addteamer_search, null);
		final PopupWindow mPop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		mPop.setBackgroundDrawable(getResources().getDrawable(R.color.color6627));
		mPop.showAsDropDown(title_rl, 0, 0);
		// 提交一个 Runnable 弹出软键盘
		popupInputMethodWindow();

		final EditText pop_myteam_addteamer_search_et = (EditText) menuView.findViewById(R.id.pop_myteam_addteamer_search_et);
		final ImageView pop_myteam_addteamer_search_clean = (ImageView) menuView.findViewById(R.id.pop_myteam_addteamer_search_clean);

		// The clear icon shows only while the field has focus and text; the watcher below also
		// shows or hides it as the text changes.
		pop_myteam_addteamer_search_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPop.setSoftInputMode(5);
				}
				if (hasFocus == false) {
					pop_myteam_addteamer_search_clean.setVisibility(View.GONE);
				} else if (hasFocus == true && !TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
					pop_myteam_addteamer_search_clean.setVisibility(View.VISIBLE);
				}
			}
		});

		pop_myteam_addteamer_search_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
					ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "请输入搜索内容");
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pop_myteam_addteamer_search_et.getWindowToken(), 0);
					mPop.dismiss();
				}
				// Returning true consumes every editor action, including one with empty text.
				return true;
			}
		});

		pop_myteam_addteamer_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() < 1) {
					pop_myteam_addteamer_search_clean.setVisibility(View.GONE);
				} else {
					pop_myteam_addteamer_search_clean.setVisibility(View.VISIBLE);
				}
			}
		});
		pop_myteam_addteamer_search_clean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_myteam_addteamer_search_et.setText("");
			}
		});

		TextView pop_myteam_addteamer_search_bt = (TextView) menuView.findViewById(R.id.pop_myteam_addteamer_search_bt);
		pop_myteam_addteamer_search_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {
					ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "请输入搜索内容");
				} else {
					mPop.dismiss();
				}
			}
		});

		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Starting a search resets all three filters to their no-filter state and the
				// offset to 0, and stores the number in mobileNo, so refresh and load more keep
				// searching by it.
				if (!TextUtils.isEmpty(pop_myteam_addteamer_search_et.getText().toString().trim())) {

					myteam_join_team_one_tv.setText("不限籍贯");
					addrCode = "";
					myteam_join_team_two_tv.setText("全部工种");
					categoryCode = "";
					myteam_join_team_three_tv.setText("不限人数");
					mobileNo = pop_myteam_addteamer_search_et.getText().toString().trim();
					start = 0;
					getTeamListData(mobileNo);
				}
			}
		});
	}

	/**
	 * Posting with zero delay runs the toggle after the current message finishes, once the popup
	 * has been shown. toggleSoftInput shows the keyboard if it is hidden and hides it if it is
	 * shown.
	 */
	private void popupInputMethodWindow() {
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		handler.postDelayed(runnable, 0);
	}

	@Override
	public void onBackPressed() {
		// Result 0 is RESULT_CANCELED for this activity's caller.
		setResult(0);
		showPreActivity(null, true);
		super.onBackPressed();
	}

	/**
	 * Builds a transparent-themed dialog that lists the size options, with the hot-city section of
	 * the shared layout hidden. A tap reads three[position], not mNameStrs, so callers must pass
	 * an array in the same order as three. The list reloads from offset 0 in filter mode only if
	 * the dialog was still showing.
	 */
	private void showSelectDialog(String[] mNameStrs) {
		final List<String> mNameList = new ArrayList<String>();
		for (int i = 0; i < mNameStrs.length; i++) {
			mNameList.add(mNameStrs[i]);
		}
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		final AlertDialog mAlertDialog = mBuilder.create();
		LinearLayout mLinearLayout = (LinearLayout) View.inflate(this, R.layout.dialog_listview_hotcity, null);
		LinearLayout hotcity_ll = (LinearLayout) mLinearLayout.findViewById(R.id.hotcity_ll);
		TextView dialog_listview_head = (TextView) mLinearLayout.findViewById(R.id.dialog_listview_head);
		ImageView hotcity_line1 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line1);
		ImageView hotcity_line2 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line2);
		dialog_listview_head.setVisibility(View.VISIBLE);
		dialog_listview_head.setText("团队人数");
		hotcity_line1.setVisibility(View.VISIBLE);
		hotcity_ll.setVisibility(View.GONE);
		hotcity_line2.setVisibility(View.GONE);
		ListView mListView = (ListView) mLinearLayout.findViewById(R.id.dialog_listview_listview);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog_listview, mNameList);
		mListView.setAdapter(mAdapter);
		mAlertDialog.setView(mLinearLayout);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				teamNumSort = three[position];
				myteam_join_team_three_tv.setText(teamNumSort);
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
					mobileNo = "";
					start = 0;
					getTeamListData("");
				}
			}
		});
	}
	
	/**
	 * Chooses between the row count and the row count plus one when the adapter is notified after
	 * a page is added.
	 */
	private boolean needAdd = false;
	@Override
	public void onDownPullRefresh() {
		if(NetUtil.hasConnectedNetwork(TeamJoinTeamActivity.this)){
			start = 0;
			needAdd = false;
			getTeamListData(mobileNo);
		}else{
			myteam_join_team_listview.onRefreshComplete();//刷新完成
			ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "没有网络连接可用");
		}
	}

	@Override
	public void onLoadingMore() {
		if(NetUtil.hasConnectedNetwork(this)){
			start = start + 10;
			needAdd = false;
			getTeamListData(mobileNo);
		}else{
			myteam_join_team_listview.onRefreshComplete();//刷新完成
			ToastUtils.showShortToastMsg(TeamJoinTeamActivity.this, "没有网络连接可用");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 223 reports a join application. Result 224 is forwarded with its Intent to this
		// activity's caller, and result 0 only shows a cancel toast.
		switch (requestCode) {
		case 223:
			if (resultCode == 224) {// 申请加入团队成功，此时要和邀请链接一样，回到上一个页面
				setResult(224, data);
				showPreActivity(null, true);
			} else if (resultCode == 0) {
				ToastUtils.showShortToastMsg(this, "您取消了加入团队");
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

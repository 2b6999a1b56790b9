/*
 * Lets the user split one project item's reward among ticked workers, then save that split as a
 * work plan, or save it and enroll. onResume works out the total from the shared project info or
 * an edited amount, then calls loadInfo. The profile message clears the shared worker list and
 * maps, attaches the adapter, and either fetches team pages through getTeamers or first loads the
 * saved plan with loadPlan, whose result then feeds getTeamers. Rows, tick flags and amounts live
 * in static BaseApplication collections keyed by row index. The adapter also edits these and
 * reports sums back through the callback methods. Saving runs checkInfo, then savePlan, then
 * agreeTask when enrolling.
 */
package com.dalvetec.worker.modules.newtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.DecisionPlanOnlyOnePagerAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.DecisionPlan4Bean;
import com.dalvetec.worker.domain.ProjectDetails;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.refreshlistview.OnRefreshListener;
import com.dalvetec.worker.refreshlistview.RefreshListView;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.NetUtil;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 编制方案的activity
 *
 */
public class DecisionPlanOnlyOnePagerActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener,
		DecisionPlanOnlyOnePagerAdapter.DecisionPlanOnlyOnePagerCallback
{
	/**
	 * Shows the unallocated balance. onClick and checkInfo read it back with Integer.parseInt, so
	 * anything written here has to stay a plain integer string.
	 */
	private TextView decision_plan_yue;
	/**
	 * Clicking this splits the current balance evenly among ticked rows that have no amount yet;
	 * see onClick.
	 */
	private TextView decision_plan_yue_fenpei;
	private RefreshListView decision_plan_listview;
    /**
     * Index into the shared project's details list. onResume and savePlan both call
     * detailsSet.get(position), so it has to be below that list's size.
     */
    private int position = 0;//当前是第几个tab
	/**
	 * When non-empty, this replaces the detail's total in onResume, is sent with a plain save, and
	 * switches the back-press warning to the stronger text.
	 */
	private String modifyPay;//修改后的金额
	/**
	 * Read from the intent, but findViews and the GET_MYINFO_OK branch both set it to "1". With
	 * "1", savePlan sends teamId, and refresh and paging call getTeamers.
	 */
	private String useTeam;//"0"不用团队 "1"用团队
	/**
	 * True when an existing plan is loaded first, so its workers arrive pre-ticked with their
	 * saved amounts. createNewPlan sets it back to false.
	 */
	private boolean loadPlan;//是否是编制方案 还是加载方案
	private boolean isShowBaoming;//是否展示报名
	private boolean isShowCreateNewPlan;//是否展示重建计划
	/**
	 * Target detail for loadPlan and savePlan. When it is empty, savePlan fills it from the detail
	 * at position.
	 */
	private String projectDetailsId;//加载方案
	private String projectId;//项目id
	/**
	 * Reward total in whole units. Both balance updates show this value minus the amount allocated
	 * so far.
	 */
	private int totalMoney;
	/**
	 * Copied into every exported plan entry and onto row 0's dates.
	 */
	private String startDate;//施工开始日期
	private String endDate;//施工结束日期

	/**
	 * Visible only when the caller asked for enrollment; clicking it saves and then enrolls.
	 */
	private TextView decision_plan4_baoming;//报名按钮
	/**
	 * Clicking this runs the plain save without enrolling.
	 */
	private TextView decision_plan4_saveplan;//保存按钮
	private View decision_plan4_bottomline;
	
	@Override
	protected void findViews() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_newtask_decision_plan_only_one_pager, null);
		setContentView(contentView);
		decision_plan_yue = (TextView) findViewById(R.id.decision_plan_yue);
		decision_plan_yue_fenpei = (TextView) findViewById(R.id.decision_plan_yue_fenpei);
		decision_plan_listview = (RefreshListView) findViewById(R.id.decision_plan_listview);
		
		decision_plan4_saveplan = (TextView) findViewById(R.id.decision_plan4_saveplan);
		decision_plan4_baoming = (TextView) findViewById(R.id.decision_plan4_baoming);
		decision_plan4_bottomline = findViewById(R.id.decision_plan4_bottomline);
		
		// Launch options. A missing boolean extra reads as false, a missing string extra as null,
		// and a missing position as 0.
		position = getIntent().getIntExtra("position", 0);
		modifyPay = getIntent().getStringExtra("modifyPay");
		useTeam = getIntent().getStringExtra("useTeam");
		loadPlan = getIntent().getBooleanExtra("loadPlan", false);
		isShowBaoming = getIntent().getBooleanExtra("isShowBaoming", false);
		isShowCreateNewPlan = getIntent().getBooleanExtra("isShowCreateNewPlan", false);
		projectDetailsId = getIntent().getStringExtra("projectDetailsId");
		projectId = getIntent().getStringExtra("projectId");
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		// The enroll button and its divider line are shown together or hidden together.
		if(isShowBaoming)
		{
			decision_plan4_baoming.setVisibility(View.VISIBLE);
			decision_plan4_bottomline.setVisibility(View.VISIBLE);
		}
		else
		{
			decision_plan4_baoming.setVisibility(View.GONE);
			decision_plan4_bottomline.setVisibility(View.GONE);
		}
		// Replaces the intent value, so the team path is used whatever the caller passed.
		useTeam = "1";
		
		LogUtils.d("position", position+"");
		LogUtils.d("useTeam", useTeam+"");
		LogUtils.d("loadPlan", loadPlan+"");
		LogUtils.d("isShowBaoming", isShowBaoming+"");
		LogUtils.d("isShowCreateNewPlan", isShowCreateNewPlan+"");
		LogUtils.d("projectDetailsId", projectDetailsId+"");
		LogUtils.d("projectId", projectId+"");
		LogUtils.d("startDate", startDate+"");
		LogUtils.d("endDate", endDate+"");
	}
	
	@Override
	protected void setListeners() {
		// Only when the caller allows it does the title bar get a right-hand button. After a
		// confirmation, that button discards this plan by reloading in create mode.
		if(isShowCreateNewPlan)
		{
			setTitleBar(false, true, "返回", "创建新计划", "制定施工计划", R.drawable.icon_back_title, -1);
			LinearLayout buttonRight = getButtonRight();
			buttonRight.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showAlertDialog2("提示", "创建新计划，将自动废弃本计划，是否确定要创建新计划？", new AlertDialogCallBack()
					{
						@Override
						public void onCancel()
						{}
						
						@Override
						public void onConfirm()
						{
							createNewPlan();
						}
					});
				}
			});
		}
		else
		{
			setTitleBar(false, true, "返回", "", "制定施工计划", -1, -1);
		}
		// The left title button goes through onBackPressed, so the same exit confirmation covers
		// it.
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// All three buttons share the switch in onClick, which tells them apart by view id.
		decision_plan_yue_fenpei.setOnClickListener(this);
		decision_plan4_saveplan.setOnClickListener(this);
		decision_plan4_baoming.setOnClickListener(this);
	}
	/**
	 * Common exit after a cancelled edit and after a successful save or enrollment. Each caller
	 * sets the result code before calling it.
	 */
	private void exitActivity()
	{
		showPreActivity(null, true);
	}
	@Override
	protected void initData() {

	}
	
	/**
	 * Back never leaves directly because super.onBackPressed is not called. A dialog appears
	 * instead, and only confirming sets RESULT_CANCELED and exits. The warning is stronger when an
	 * edited amount would be lost.
	 */
	@Override
	public void onBackPressed()
	{
		String info = "是否退出本次编辑？";
		if(!TextUtils.isEmpty(modifyPay))
		{
			info = "未完成修改后金额的分配，返回后修改金额无效，确定返回？";
		}
		showAlertDialog3("提示", info, "确定", "取消", new AlertDialogCallBack()
		{
			@Override
			public void onCancel()
			{}
			
			@Override
			public void onConfirm()
			{
				setResult(Activity.RESULT_CANCELED);
				exitActivity();
			}
		});
	}
	
	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Even split. Only rows that are ticked and still have no amount share the balance; rows
		// that already hold an amount keep it.
		case R.id.decision_plan_yue_fenpei:

			//平均分配余额
			String yue = decision_plan_yue.getText().toString().trim();
			
			// A zero or negative balance leaves nothing to split.
			if(Integer.parseInt(yue)<=0)
			{
				ToastUtils.showShortToastMsg(this, "没有余额可以分配了");
				return;
			}
			
			int selectednum = 0;
			for(int i=0; i<BaseApplication.mPartnerList.size(); i++)
			{
				if(BaseApplication.planOnlyOnePagerMap!=null && BaseApplication.planOnlyOnePagerMap.get(i)!=null && BaseApplication.planOnlyOnePagerMap.get(i))
				{
					WorkerInfoBean workerInfoBean = BaseApplication.mPartnerList.get(i);
					// A null reward means the row was ticked but not yet given an amount. Only
					// such rows are counted.
					Double amountWorkerReward = workerInfoBean.getAmountWorkerReward();
					if(amountWorkerReward==null)
					{
						selectednum++;
					}
				}
			}
			
			if(selectednum>0)
			{
				int totalmoney = Integer.parseInt(yue);
				int everypeoplemoney = 0;//每个人应该分配的工钱
				// Example: a balance of 1000 over 3 such rows gives 333 each. A balance of 2 over
				// 3 gives 0, so the split is refused rather than writing zero amounts.
				if(totalmoney/selectednum>=1)
				{
					everypeoplemoney = totalmoney/selectednum;
				}
				else
				{
					ToastUtils.showShortToastMsg(this, "余额太少不能平均分配");
					return;
				}
				
				// The remainder of the integer division (1 in the example above) is added to row 0
				// below rather than dropped.
				int teamleadermoney = totalmoney%selectednum;//队长剩余未分配金额
				
				// This pass applies the same test as the count, so exactly selectednum rows
				// receive the share.
				for(int i=0; i<BaseApplication.mPartnerList.size(); i++)
				{
					if(BaseApplication.planOnlyOnePagerMap!=null && BaseApplication.planOnlyOnePagerMap.get(i)!=null && BaseApplication.planOnlyOnePagerMap.get(i))
					{
						WorkerInfoBean workerInfoBean = BaseApplication.mPartnerList.get(i);
						Double amountWorkerReward = workerInfoBean.getAmountWorkerReward();
						if(amountWorkerReward==null)
						{
							// The amount is stored on the bean and also, as an integer string, in
							// the money map under the row index. The balance and checkInfo both
							// read that map.
							workerInfoBean.setAmountWorkerReward(Double.parseDouble(everypeoplemoney+""));
							BaseApplication.planOnlyOnePagerMoneyMap.put(i, workerInfoBean.getAmountWorkerReward().intValue()+"");
						}
					}
				}
				
				/**
				 * 余数加给第一位（队长）
				 */
				
				WorkerInfoBean leadsman = BaseApplication.mPartnerList.get(0);
				// Row 0 is ticked by default in getTeamers. Its current amount plus the remainder
				// becomes its new amount, e.g. 333 + 1 = 334.
				leadsman.setAmountWorkerReward(Double.parseDouble(leadsman.getAmountWorkerReward().intValue()+teamleadermoney+""));
				BaseApplication.planOnlyOnePagerMoneyMap.put(0, leadsman.getAmountWorkerReward().intValue()+"");
				
				// LOAD_WORKERS_OK redraws the rows and recomputes the balance from the money map.
				// For example, 1000 - (334 + 333 + 333) leaves 0.
				mHandler.sendEmptyMessage(LOAD_WORKERS_OK);
			}
			else
			{
				ToastUtils.showShortToastMsg(this, "请选择要平均分配余额的工匠");
				return;
			}
			
			break;

		// Plain save. checkInfo validates the split and fills jsonStr; the plan is then sent with
		// modifyPay and no enrollment step.
		case R.id.decision_plan4_saveplan:
			
			showAlertDialog2("提示", "确定保存施工计划吗？", new AlertDialogCallBack()
			{
				@Override
				public void onCancel()
				{}
				
				@Override
				public void onConfirm()
				{
					if(checkInfo())
					{
						if(!TextUtils.isEmpty(jsonStr))
						{
							boolean isSavePrace = false;
							savePlan(jsonStr,modifyPay, isSavePrace);
						}
					}
				}
			});
			
			break;

		// Enroll. This uses the same validation and save, but modifyPay is passed as empty so it
		// is not sent, and a successful save continues into agreeTask.
		case R.id.decision_plan4_baoming:
			
			showAlertDialog2("提示", "确定报名吗？" + Html.fromHtml("<br><font size=\"3\" color=\"red\">（报名后，您的联系方式将自动向雇主可见）</font>"), new AlertDialogCallBack()
			{
				@Override
				public void onCancel()
				{}
				
				@Override
				public void onConfirm()
				{
					if(checkInfo())
					{
						if(!TextUtils.isEmpty(jsonStr))
						{
							boolean isSavePrace = true;
							savePlan(jsonStr,"", isSavePrace);
						}
					}
					
				}
			});
			
			break;
		}
	}
	
	/**
	 * Message codes for mHandler: own profile loaded, saved plan loaded, and worker rows ready.
	 */
	private final int GET_MYINFO_OK = 11;
	private final int LOAD_PLAN_OK = 22;
	private final int LOAD_WORKERS_OK = 33;
	/**
	 * Own profile from loadInfo. Its team id is used for every team request, and the bean itself
	 * becomes the single row when useTeam is "0".
	 */
	private WorkerInfoBean mySelfBean;
	private String teamId;
	/**
	 * Workers of the saved plan. getTeamers uses them to pre-tick matching rows by worker number
	 * and to restore their dates and amounts. Each profile load replaces it with an empty list.
	 */
	private List<WorkerInfoBean> planWorkers;
	/**
	 * When true, the next team or plan response is handled after a one-second delay. Every
	 * response handler resets it to false, and refresh and load-more set it back to true.
	 */
	private boolean isRefreshLoad = true;
	/**
	 * Paging offset for getTeamers, moved in steps of 10. A value of 0 means the first page, which
	 * resets the tick and money maps.
	 */
	private int start = 0;
	/**
	 * Created on the activity's thread, so load steps run there in this order: profile, optional
	 * plan, team rows, then balance.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case GET_MYINFO_OK:
				{
					// A fresh profile resets all shared selection state, so rows and amounts from
					// an earlier load don't carry over.
					BaseApplication.planOnlyOnePagerMap.clear();
					BaseApplication.planOnlyOnePagerMoneyMap.clear();
					BaseApplication.mPartnerList.clear();
					
					WorkerInfoBean workerInfoBean = (WorkerInfoBean) msg.obj;
					mySelfBean = workerInfoBean;
					teamId = workerInfoBean.getTeamId() + "";
					planWorkers = new ArrayList<WorkerInfoBean>();
					
					// Without a network, the refresh spinner is stopped and nothing is fetched.
					if (NetUtil.hasConnectedNetwork(DecisionPlanOnlyOnePagerActivity.this))
					{
						start = 0;
						if(BaseApplication.mPartnerList==null)
						{
							BaseApplication.mPartnerList = new ArrayList<WorkerInfoBean>();
						}
						BaseApplication.mPartnerList.clear();
						
						// Create mode goes straight to the team list. Load mode needs the saved
						// plan first so team rows can be matched against it.
						if(!loadPlan)
						{
							//不是加载方案 就是编制方案
							useTeam = "1";
							adapter = new DecisionPlanOnlyOnePagerAdapter(DecisionPlanOnlyOnePagerActivity.this, BaseApplication.mPartnerList, optionsForHeadPhoto, animateFirstListener,useTeam);
							decision_plan_listview.setAdapter(adapter);
							decision_plan_listview.setOnRefreshListener(DecisionPlanOnlyOnePagerActivity.this);
							getTeamers(teamId+"");
						}
						else
						{
							adapter = new DecisionPlanOnlyOnePagerAdapter(DecisionPlanOnlyOnePagerActivity.this, BaseApplication.mPartnerList, optionsForHeadPhoto, animateFirstListener,useTeam);
							decision_plan_listview.setAdapter(adapter);
							decision_plan_listview.setOnRefreshListener(DecisionPlanOnlyOnePagerActivity.this);
							if("0".equals(useTeam))
							{
								//不用团队加载计划 不加载团队名单
								BaseApplication.mPartnerList.add(mySelfBean);
							}
							else if("1".equals(useTeam))
							{
								//用团队加载计划 不加载自己mySelfBean
							}
							
							// planWorkers was just replaced with an empty list while handling this
							// message, so this path reaches loadPlan(). Its LOAD_PLAN_OK then
							// calls getTeamers.
							if(planWorkers!=null && planWorkers.size()>0)
							{
								if("0".equals(useTeam))
								{
									//不用团队加载计划 不加载团队名单
								}
								else if("1".equals(useTeam))
								{
									//用团队加载计划 加载团队名单
									getTeamers(teamId+"");
								}
							}
							else
							{
								//去加载施工计划
								loadPlan();
							}
						}
						
						
					}
					else
					{
						// Stops the pull-down spinner even though no request was made.
						decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
						ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "没有网络连接可用");
					}
					break;
				}
				// loadPlan sends this whether or not a plan came back, so the team list is fetched
				// either way.
				case LOAD_PLAN_OK:
				{
					if("0".equals(useTeam))
					{
						//不用团队加载计划 不加载团队名单
					}
					else if("1".equals(useTeam))
					{
						//用团队加载计划 加载团队名单
						getTeamers(teamId+"");
					}
					break;
				}
				
				// Redraws the rows and recomputes the balance from scratch by summing every
				// non-empty amount in the money map. Example: a total of 1000 with amounts 334,
				// 333 and 333 shows 0.
				case LOAD_WORKERS_OK:
				{
					decision_plan_listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					
					Set<Integer> keySet = BaseApplication.planOnlyOnePagerMoneyMap.keySet();
					int usedmoney = 0;
					for(Integer i : keySet)
					{
						String moneyStr = BaseApplication.planOnlyOnePagerMoneyMap.get(i);
						if (!TextUtils.isEmpty(moneyStr))
						{
							int money = Integer.parseInt(moneyStr);
							usedmoney+=money;
						}
					}
					
					decision_plan_yue.setText((totalMoney-usedmoney)+"");
					break;
				}
			}
		}
	};
    /**
     * Runs on every return to the screen and also from createNewPlan. Each time, the total is
     * recomputed and the whole load chain restarts from loadInfo.
     */
    @Override
    protected void onResume()
    {
    	if(BaseApplication.projectAllInfo!=null)
    	{
			List<ProjectDetails> detailsSet = BaseApplication.projectAllInfo.getDetailsSet();
			// position comes from the intent and defaults to 0; get(position) needs it to be below
			// the list size.
			if(detailsSet.size()>0)
			{
				ProjectDetails projectDetails = detailsSet.get(position);
				if(projectDetails!=null)
				{
					if(projectDetails.getTotalAmount()!=null)
					{
						// totalAmount is truncated to an int. A non-empty modifyPay then overrides
						// it, e.g. "1500.8" becomes 1500.
						totalMoney = projectDetails.getTotalAmount().intValue();
						if(!TextUtils.isEmpty(modifyPay))
						{
							//有修改后的金额
							totalMoney = Double.valueOf(modifyPay).intValue();//统一展示整数
						}
					}
				}
			}
    	}
		loadInfo();
    	super.onResume();
    }
    
	/**
	 * Worker list JSON built by checkInfo. The click handlers read it right after a successful
	 * check and pass it to savePlan.
	 */
	String jsonStr = null;

	/**
     * 获取个人信息
     * 参数:userId(登录用id)
     * */
	private void loadInfo()
	{
		// Fetches the signed-in user's profile. On success the parsed bean goes to mHandler as
		// GET_MYINFO_OK, which starts the rest of the load chain. Empty or unsuccessful replies
		// stop the chain without a message, and exceptions are only logged and reported.
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		
		LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2()+"");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>()
		{
			@Override
			public void onStart()
			{
				showProgress();
			}
			
			@Override
			public void onLoading(long count, long current)
			{
			}
			
			@Override
			public void onSuccess(String result)
			{
				closeProgress(null);
				LogUtils.d("个人中心pager获取数据", result);
				try
				{
					if (TextUtils.isEmpty(result))
					{
						//没有数据 不做后续操作
					}
					else
					{
						JSONObject jsonObject = JSONObject.parseObject(result);
						
						if (jsonObject != null)
						{
							String success = jsonObject.getString("success");
							if ("true".equalsIgnoreCase(success))
							{
								String data = jsonObject.getString("data");
								if (data.contains("\"brandLogo\":\"\""))
								{ // 由于后台给的空值竟然是""而不是[]所以这里要判断一下
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerInfoBean workerInfoBean = JSON.parseObject(data, WorkerInfoBean.class);
								
								//拿到个人信息 展示或者加载计划
								Message e = Message.obtain(mHandler);
								// Sending the bean through the Handler moves the rest of the chain
								// onto its thread's message queue.
								e.what = GET_MYINFO_OK;
								e.obj = workerInfoBean;
								mHandler.sendMessage(e);
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}
			
			@Override
			public void onFailure(Throwable t)
			{
				closeProgress(null);
				ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 去添加施工计划
	 * @param isBaoming 是否是要报名
	 */
	private void savePlan(String jsonStr,String modifyPay,final boolean isBaoming)
	{
		// Posts the worker list as a work plan for one project detail. The jsonStr and modifyPay
		// parameters hide the fields of the same name, and modifyPay is sent only when non-empty.
		String url = ConstantValues.getHost() + "user/projectinfoenroll!addWorkPlan.jhtml";
		
		// When the caller gave no detail id, this falls back to the id of the detail at position.
		if(TextUtils.isEmpty(projectDetailsId))
		{
			if(BaseApplication.projectAllInfo!=null)
			{
				List<ProjectDetails> detailsSet = BaseApplication.projectAllInfo.getDetailsSet();
				if(detailsSet!=null && detailsSet.size()>0)
				{
					ProjectDetails projectDetails = detailsSet.get(position);
					projectDetailsId = projectDetails.getId();
				}
			}
		}
		
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectDetailsId", projectDetailsId);
		
		if(!TextUtils.isEmpty(modifyPay))
		{
			params.put("modifyPay", modifyPay);
			LogUtils.d("modifyPay", modifyPay);
		}
		params.put("jsonStr", jsonStr);
		
		// useTeam "1" sends the team id and "0" sends an empty value; any other value leaves the
		// parameter out.
		if("0".equals(useTeam))//使用个人
		{
			params.put("useTeam", "");
			LogUtils.d("useTeam", "");
		}
		else if("1".equals(useTeam))//使用团队
		{
			params.put("useTeam", teamId+"");
			LogUtils.d("useTeam", teamId+"");
		}
		
		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("projectDetailsId", projectDetailsId);
		LogUtils.d("jsonStr", jsonStr);
		LogUtils.d("useTeam", useTeam);
		LogUtils.d("添加施工计划", "-------------------------------");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>()
		{
			@Override
			public void onStart()
			{
				showProgress();
			}

			@Override
			public void onLoading(long count, long current)
			{
			}

			@Override
			public void onSuccess(String result)
			{
				closeProgress(null);
				LogUtils.d("添加施工计划", result);
				try
				{
					if (TextUtils.isEmpty(result))
					{
						//没有数据 不做后续操作
					}
					else
					{
						JSONObject jsonObject = JSONObject.parseObject(result);
						String success = jsonObject.getString("success");
						String data = jsonObject.getString("data");
						// On success, a plain save shows the server message and exits with
						// RESULT_OK. An enrollment instead continues to agreeTask, which handles
						// the exit itself.
						if ("true".equalsIgnoreCase(success))
						{
							if(isBaoming)
							{
								agreeTask(projectDetailsId, "报名", false,projectId);
							}
							else
							{
								ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, data);
								setResult(Activity.RESULT_OK);
								exitActivity();
							}
						}
						else
						{
							ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, data);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onFailure(Throwable t)
			{
				closeProgress(null);
				ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}
	
	/**
	 * Enrolls the user's team for the project. jumpAc selects the batch endpoint, which also sends
	 * projectId, instead of the single-detail one; this class only calls it with false.
	 */
	private void agreeTask(String projectDetailsId,final String agree,boolean jumpAc,String projectId)
	{
		String url = null;
		
		if(jumpAc)
		{
			url = ConstantValues.getHost() + "user/projectinfoenroll!addProjectEnrollBatch.jhtml";
		}
		else
		{
			url = ConstantValues.getHost() + "user/projectinfoenroll!addProjectEnroll.jhtml";
		}
		
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		if(jumpAc)
		{
			params.put("projectId", projectId);
		}
		// Here the team id is sent unconditionally, unlike savePlan, where it depends on useTeam.
		params.put("useTeam", teamId);
		params.put("projectDetailsId", projectDetailsId);
		LogUtils.d("useTeam", teamId);
		LogUtils.d("projectDetailsId", projectDetailsId);
		LogUtils.d(agree, "-------------------------------");

		ProcessDataCallback<String> pcallback = new ProcessDataCallback<String>()
		{
			@Override
			public void onStart()
			{
				showProgress();
			}
			
			@Override
			public void onLoading(long count, long current)
			{
			}
			
			@Override
			public void onSuccess(String result)
			{
				closeProgress(null);
				LogUtils.d("=============" + agree + "成功=============", "==================================");
				LogUtils.d("result", result);
				LogUtils.d("=============" + agree + "成功=============", "==================================");
				try
				{
					if (TextUtils.isEmpty(result))
					{}
					else
					{
						JSONObject jsonObject = JSONObject.parseObject(result);
						if (jsonObject != null)
						{
							String data = jsonObject.getString("data");
							String success = jsonObject.getString("success");
							// Success shows the server message, returns RESULT_OK and closes the
							// screen. Failure only shows the message, so the user can retry.
							if ("true".equalsIgnoreCase(success))
							{
								ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, data);
								setResult(Activity.RESULT_OK);
								exitActivity();
							}
							else
							{
								ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, data);
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}
			
			@Override
			public void onFailure(Throwable t)
			{
				closeProgress(null);
				ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pcallback);
	}
	
	/**
	 * 检查信息
	 */
	public boolean checkInfo()
	{
		// Returns true only when every recorded amount is a positive integer and the balance is
		// exactly 0. In that case it also writes the ticked rows to jsonStr. Each failure shows
		// its own dialog and returns false.
		boolean info = false;
		
		//检查是不是每个人都分了工资 如果都分了 走下一步
		boolean moneyZero = false;//默认都不是0
		// The scan stops at the first entry that is empty or holds an amount of 0 or less.
		Set<Integer> keySet = BaseApplication.planOnlyOnePagerMoneyMap.keySet();
		for(Integer i : keySet)
		{
			String moneyStr = BaseApplication.planOnlyOnePagerMoneyMap.get(i);
			if (TextUtils.isEmpty(moneyStr))
			{
				//有人没有分工钱
				moneyZero = true;
				break;
			}
			else
			{
				int money = Integer.parseInt(moneyStr);
				if(money<=0)
				{
					moneyZero = true;
					break;
				}
			}
		}
		if(moneyZero)
		{
			showAlertDialog("提示", "酬劳金额不能是0");
		}
		else
		{
			//检查是不是余额是0
			String yue = decision_plan_yue.getText().toString().trim();
			
			// A balance above 0 means money is left over; below 0 means more was handed out than
			// the total. The third test can therefore only pass at exactly 0.
			if(Integer.parseInt(yue)>0)
			{
				showAlertDialog("提示", "酬劳未完全分配");
			}
			else if(Integer.parseInt(yue)<0)
			{
				showAlertDialog("提示", "酬劳分配有误");
			}
			else if(Integer.parseInt(yue)>=0)
			{
				
				List<DecisionPlan4Bean> jsonList = new ArrayList<DecisionPlan4Bean>();
				
				// Only ticked rows are exported. Each entry uses workerId (or id when workerId is
				// null), the row's amount, and this screen's start and end dates.
				for(int i=0; i<BaseApplication.mPartnerList.size(); i++)
				{
					if(BaseApplication.planOnlyOnePagerMap!=null && BaseApplication.planOnlyOnePagerMap.get(i)!=null && BaseApplication.planOnlyOnePagerMap.get(i))
					{
						WorkerInfoBean workerInfoBean = BaseApplication.mPartnerList.get(i);
						DecisionPlan4Bean decisionPlan4Bean = new DecisionPlan4Bean();
						decisionPlan4Bean.setWorkerId(workerInfoBean.getWorkerId() ==null ? workerInfoBean.getId() : workerInfoBean.getWorkerId() );
						decisionPlan4Bean.setAmountWorkerReward(workerInfoBean.getAmountWorkerReward());
						decisionPlan4Bean.setWorkStartDate(startDate);
						decisionPlan4Bean.setWorkEndDate(endDate);
						jsonList.add(decisionPlan4Bean);
					}
				}
				
				// The result is stored in the field rather than returned, so callers read jsonStr
				// after a true result.
				jsonStr = JSON.toJSONString(jsonList);
				
				info = true;
			}
		}
		
		return info;
	
	}
	
	/**
	 * 获取团队工匠名单
	 */
	private void getTeamers(String teamId)
	{
		// Fetches one page of up to 10 team members starting at start and appends them to the
		// shared list. It then fills the tick and money state for the new rows. Each response is
		// handled inside a Runnable so it can be delayed after a refresh or load-more.
		String url = ConstantValues.getHost() + "wteam/workerteam!getLastWorkers.jhtml";
		
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		params.put("start", start+"");
		params.put("limit", 10+"");
		LogUtils.d("获取队友们", teamId + "");
		LogUtils.d("start", start+"");
		LogUtils.d("limit", 10+"");

		ProcessDataCallback<String> pcallback = new ProcessDataCallback<String>()
		{
			@Override
			public void onStart()
			{
				// A custom toast acts as the loading indicator; ToastUtils.hide() removes it in
				// both the success and failure paths.
				ToastUtils.showCustomToast(null, DecisionPlanOnlyOnePagerActivity.this);
			}
			
			@Override
			public void onLoading(long count, long current)
			{
			}
			
			@Override
			public void onSuccess(final String result)
			{
				
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						ToastUtils.hide();
						decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
						
						LogUtils.d("获取队友们", result);
						try
						{
							if (TextUtils.isEmpty(result))
							{
								ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "数据请求失败，请稍后再试！");
							}
							else
							{
								JSONObject jsonObject = JSONObject.parseObject(result);
								String success = jsonObject.getString("success");
								String data = jsonObject.getString("data");
								if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success))
								{
									// An empty page adds no rows. With start 0, the maps are
									// cleared and the rows already in the list are re-evaluated.
									// With a later page, size equals the list size, so the loop
									// does nothing and only row 0 is re-ticked.
									if (TextUtils.isEmpty(data))
									{
										/**
										 * 没有新的队友数据 只刷新勾选状态
										 */
										
										if(BaseApplication.planOnlyOnePagerMap==null)
										{
											BaseApplication.planOnlyOnePagerMap = new LinkedHashMap<Integer, Boolean>();
										}
										
										if(BaseApplication.planOnlyOnePagerMoneyMap==null)
										{
											BaseApplication.planOnlyOnePagerMoneyMap = new LinkedHashMap<Integer, String>();
										}
										
										int size = 0;
										if(start==0)
										{
											BaseApplication.planOnlyOnePagerMap.clear();
											BaseApplication.planOnlyOnePagerMoneyMap.clear();
											size = 0;
										}
										else
										{
											//已经有了个人或者团队成员了
											size = BaseApplication.mPartnerList.size();
										}
										
										for(int i=size; i<BaseApplication.mPartnerList.size(); i++)
										{
											WorkerInfoBean workerInfoBean = BaseApplication.mPartnerList.get(i);
											
											//这个是用来判断 有没有在本计划中
											boolean isInPlan = false;
											
											if(planWorkers!=null && planWorkers.size()>0)
											{
												for(int j=0; j<planWorkers.size(); j++)
												{
													WorkerInfoBean tempWorkerInfoBean = planWorkers.get(j);
													if(workerInfoBean.getWorkerNo().equals(tempWorkerInfoBean.getWorkerNo()))
													{
														workerInfoBean.setWorkStartDate(tempWorkerInfoBean.getWorkStartDate());
														workerInfoBean.setWorkEndDate(tempWorkerInfoBean.getWorkEndDate());
														workerInfoBean.setAmountWorkerReward(tempWorkerInfoBean.getAmountWorkerReward());
														
														BaseApplication.planOnlyOnePagerMap.put(i, true);
														BaseApplication.planOnlyOnePagerMoneyMap.put(i, workerInfoBean.getAmountWorkerReward().intValue()+"");
														
														isInPlan = true;
														break;
													}
												}
											}
											
											if(!isInPlan)
											{
												BaseApplication.planOnlyOnePagerMap.put(i, false);
											}
										}
										
										//第一位默认勾选
										if(BaseApplication.mPartnerList.size()>0)
										{
											BaseApplication.planOnlyOnePagerMap.put(0, true);
											BaseApplication.mPartnerList.get(0).setWorkStartDate(startDate);
											BaseApplication.mPartnerList.get(0).setWorkEndDate(endDate);
										}
										
										mHandler.sendEmptyMessage(LOAD_WORKERS_OK);
									}
									else
									{
										
										if(data.contains("\"brandLogo\":\"\""))
										{  // 由于后台给的空值竟然是""而不是[]所以这里要判断一下
											data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
										}
										List<WorkerInfoBean> workers = JSON.parseArray(data, WorkerInfoBean.class);
										
										LogUtils.d("获取我的队友工匠数量是：", workers.size()+"个");
										
										if(BaseApplication.planOnlyOnePagerMap==null)
										{
											BaseApplication.planOnlyOnePagerMap = new LinkedHashMap<Integer, Boolean>();
										}
										
										if(BaseApplication.planOnlyOnePagerMoneyMap==null)
										{
											BaseApplication.planOnlyOnePagerMoneyMap = new LinkedHashMap<Integer, String>();
										}
										
										// On the first page the maps are cleared. On later pages,
										// size is the row count before this page is appended, so
										// only new rows get flags. Example: with 10 rows loaded
										// and start 10, 4 more arrive and indices 10 to 13 are
										// processed.
										int size = 0;
										if(start==0)
										{
											BaseApplication.planOnlyOnePagerMap.clear();
											BaseApplication.planOnlyOnePagerMoneyMap.clear();
											size = 0;
										}
										else
										{
											//已经有了个人或者团队成员了
											size = BaseApplication.mPartnerList.size();
										}
										
										BaseApplication.mPartnerList.addAll(workers);//最先加载团队
										for(int i=size; i<BaseApplication.mPartnerList.size(); i++)
										{
											WorkerInfoBean workerInfoBean = BaseApplication.mPartnerList.get(i);
											
											//这个是用来判断 有没有在本计划中
											boolean isInPlan = false;
											
											if(planWorkers!=null && planWorkers.size()>0)
											{
												for(int j=0; j<planWorkers.size(); j++)
												{
													WorkerInfoBean tempWorkerInfoBean = planWorkers.get(j);
													// Rows are matched to plan workers by worker number.
													// A match restores the saved dates and amount, ticks
													// the row, and records the amount as an integer
													// string, e.g. 333.0 becomes "333".
													if(workerInfoBean.getWorkerNo().equals(tempWorkerInfoBean.getWorkerNo()))
													{
														workerInfoBean.setWorkStartDate(tempWorkerInfoBean.getWorkStartDate());
														workerInfoBean.setWorkEndDate(tempWorkerInfoBean.getWorkEndDate());
														workerInfoBean.setAmountWorkerReward(tempWorkerInfoBean.getAmountWorkerReward());
														
														BaseApplication.planOnlyOnePagerMap.put(i, true);
														BaseApplication.planOnlyOnePagerMoneyMap.put(i, workerInfoBean.getAmountWorkerReward().intValue()+"");
														
														isInPlan = true;
														break;
													}
												}
											}
											
											// Unmatched rows are explicitly unticked, so every new
											// row index gets a flag.
											if(!isInPlan)
											{
												BaseApplication.planOnlyOnePagerMap.put(i, false);
											}
										}
										
										//第一位默认勾选
										if(BaseApplication.mPartnerList.size()>0)
										{
											// Row 0 is ticked and given this screen's dates even
											// when there is no saved plan. The even split relies
											// on it to take the remainder.
											BaseApplication.planOnlyOnePagerMap.put(0, true);
											BaseApplication.mPartnerList.get(0).setWorkStartDate(startDate);
											BaseApplication.mPartnerList.get(0).setWorkEndDate(endDate);
										}
										
										mHandler.sendEmptyMessage(LOAD_WORKERS_OK);
									}
								}
								else
								{
									ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, data+"");
								}
							}
						}
						catch (Exception e)
						{
							ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "系统错误");
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
				};
				// Only the first response after a refresh or load-more is delayed by one second,
				// because isRefreshLoad is cleared right after.
				if(isRefreshLoad)
				{
					new Handler().postDelayed(runnable, 1000);
				}
				else
				{
					runnable.run();
				}
				isRefreshLoad = false;
			}
			
			@Override
			public void onFailure(Throwable t)
			{
				// A failed later page steps start back by 10, so the next load-more requests the
				// same page again. The first page stays at 0.
				if(start>0)
				{
					start -= 10;//加载失败 回退分页
				}
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						ToastUtils.hide();
						decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
						ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "联网失败，请检查网络");
					}
				};
				if(isRefreshLoad)
				{
					new Handler().postDelayed(runnable, 1000);
				}
				else
				{
					runnable.run();
				}
				isRefreshLoad = false;
			}
		};
		getData(url, params, pcallback);
	}
	
	/**
	 * Fetches the saved plan's workers for projectDetailsId into planWorkers, then posts
	 * LOAD_PLAN_OK so getTeamers can match rows against them.
	 */
	private void loadPlan()
	{
		String url = ConstantValues.getHost() + "user/projectinfoenroll!loadWorkPlan.jhtml";
		
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectDetailsId", projectDetailsId);
		LogUtils.d("projectDetailsId", projectDetailsId+"");
		LogUtils.d("加载施工计划", "-------------------------------");

		ProcessDataCallback<String> pcallback = new ProcessDataCallback<String>()
		{
			@Override
			public void onStart()
			{
				showProgress();
			}
			
			@Override
			public void onLoading(long count, long current)
			{
			}
			
			@Override
			public void onSuccess(final String result)
			{
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						closeProgress(null);
						
						decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
						LogUtils.d("加载施工计划", result);
						try
						{
							if (TextUtils.isEmpty(result))
							{
								//没有数据 不做后续操作
							}
							else
							{
								JSONObject jsonObject = JSONObject.parseObject(result);
								
								if (jsonObject != null)
								{
									String data = jsonObject.getString("data");
									// No data means no saved plan. planWorkers is emptied and
									// LOAD_PLAN_OK is still sent, so the team list loads with only
									// row 0 ticked.
									if (TextUtils.isEmpty(data))
									{
										//还没有施工计划
										if(planWorkers==null)
										{
											planWorkers = new ArrayList<WorkerInfoBean>();
										}
										planWorkers.clear();
										
										mHandler.sendEmptyMessage(LOAD_PLAN_OK);
										
										ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "加载施工计划失败");
									}
									else
									{
										if(data.contains("\"brandLogo\":\"\""))
										{ // 由于后台给的空值竟然是""而不是[]所以这里要判断一下
											data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
										}
										// Parses the plan's workers as a list after the same
										// brandLogo rewrite used for the other replies.
										List<WorkerInfoBean> workers = JSONArray.parseArray(data, WorkerInfoBean.class);
										if(planWorkers==null)
										{
											planWorkers = new ArrayList<WorkerInfoBean>();
										}
										planWorkers.clear();
										planWorkers.addAll(workers);
										
										mHandler.sendEmptyMessage(LOAD_PLAN_OK);
									}
								}
							}
						}
						catch (Exception e)
						{
							ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "系统错误，加载施工计划失败");
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
				};
				
				if(isRefreshLoad)
				{
					new Handler().postDelayed(runnable, 1000);
				}
				else
				{
					runnable.run();
				}
				// The flag is cleared here so later responses are handled without the one-second
				// delay.
				isRefreshLoad = false;
			}
			
			@Override
			public void onFailure(Throwable t)
			{
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						closeProgress(null);
						
						decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
						ToastUtils.showShortToastMsg(DecisionPlanOnlyOnePagerActivity.this, "联网失败，请检查网络");
					}
				};
				
				if(isRefreshLoad)
				{
					new Handler().postDelayed(runnable, 1000);
				}
				else
				{
					runnable.run();
				}
				isRefreshLoad = false;
			}
		};
		getData(url, params, pcallback);
	}
	
	/**
	 * Pull-down reload. It resets paging, then empties the shared list and redraws it before the
	 * new rows arrive. The tick and money maps are not cleared here; getTeamers clears them when
	 * the first page comes back.
	 */
	@Override
	public void onDownPullRefresh()
	{
		if (NetUtil.hasConnectedNetwork(this))
		{
			start = 0;
			isRefreshLoad = true;
			
			if(BaseApplication.mPartnerList==null)
			{
				BaseApplication.mPartnerList = new ArrayList<WorkerInfoBean>();
			}
			BaseApplication.mPartnerList.clear();
			
			// Redraws immediately so the emptied list is shown while the request is pending.
			adapter.notifyDataSetChanged();
			
			if("0".equals(useTeam))
			{
				//不用团队加载计划 不加载团队名单
				BaseApplication.mPartnerList.add(mySelfBean);
			}
			else if("1".equals(useTeam))
			{
				//用团队加载计划 加载团队名单
			}
			
			if(loadPlan)
			{
				// In load mode, an already loaded plan is reused for matching. Otherwise loadPlan
				// runs first and its result triggers getTeamers.
				if(planWorkers!=null && planWorkers.size()>0)
				{
					//已经加载过施工计划了
					if("0".equals(useTeam))
					{
						//不用团队加载计划 不加载团队名单
					}
					else if("1".equals(useTeam))
					{
						//用团队加载计划 加载团队名单
						getTeamers(teamId+"");
					}
				}
				else
				{
					//还没有加载过施工计划,去加载施工计划
					loadPlan();
				}
			}
			else
			{
				if("0".equals(useTeam))
				{
					//不用团队加载计划 不加载团队名单
				}
				else if("1".equals(useTeam))
				{
					//用团队加载计划 加载队友
					getTeamers(teamId+"");
				}
			}
			
		}
		else
		{
			isRefreshLoad = false;
			decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		}
	}
	/**
	 * Switches to create mode and restarts the load through onResume. The profile step then
	 * empties planWorkers and goes straight to getTeamers, so rows come back without the saved
	 * plan's amounts.
	 */
	private void createNewPlan()
	{
		loadPlan = false;
		isShowCreateNewPlan = true;
		onResume();
	}

	
	@Override
	public void onLoadingMore()
	{
		if (NetUtil.hasConnectedNetwork(this))
		{
			// Advances the page before fetching. Without a network, start is left unchanged.
			start += 10;
			isRefreshLoad = true;
			//根据start分页加载队友
			if("0".equals(useTeam))
			{
				//不用团队加载计划 不加载团队名单
			}
			else if("1".equals(useTeam))
			{
				//用团队加载计划 加载队友
				getTeamers(teamId+"");
			}
			
		}
		else
		{
			isRefreshLoad = false;
			decision_plan_listview.onRefreshComplete();//显示完全成功刷新了
			ToastUtils.showShortToastMsg(this, "没有网络连接可用");
		}
	}

	/**
	 * Created in the GET_MYINFO_OK handler. LOAD_WORKERS_OK and onDownPullRefresh call
	 * notifyDataSetChanged on it, so they expect a profile to have loaded first.
	 */
	private DecisionPlanOnlyOnePagerAdapter adapter;
	/**
	 * Adapter callback with the ticked count and the row count; it only logs them.
	 */
	@Override
	public void setSelectedNum(int num, int allNum)
	{
		LogUtils.d("num--allNum", num+"--"+allNum);
	}

	/**
	 * Adapter callback with the allocated sum. The balance becomes totalMoney minus that sum, e.g.
	 * 1000 - 667 shows 333.
	 */
	@Override
	public void setSelectedMoney(int money)
	{
		decision_plan_yue.setText((totalMoney-money)+"");
	}
	
}

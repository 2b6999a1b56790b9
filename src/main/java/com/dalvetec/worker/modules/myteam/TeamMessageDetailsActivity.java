/*
 * Shows one team message, either a team's invitation or a worker's request to join, and lets the
 * user accept or refuse it. findViews reads three intent extras that every later request uses, so
 * it must run before initData. initData picks a flow by invitationType: "1"/"2" loads team
 * details, and "3"/"4" loads a worker profile and then that worker's brand logos. Each network
 * callback parses the JSON reply and posts the result to mHandler under a what code, and the
 * handler fills the matching card. The handler also wires the refuse and agree buttons, which both
 * end in refuseInvitation with isAgree "0" or "1".
 */
package com.dalvetec.worker.modules.myteam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.BrandLogoBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TeamMessageDetailsActivity extends BaseActivity {
	private LinearLayout msgdetails_workerinfo;
	private LinearLayout msgdetails_teaminfo;
	private TextView msgdetails_refuse;//拒绝
	private TextView msgdetails_agree;//同意
	private String infoTypeId;//消息类型id---团队id/工匠信息id
	/**
	 * Chooses the flow in initData ("1"/"2" team card, "3"/"4" worker card) and is sent unchanged
	 * to the agree endpoint. Any other value, or none, leaves both cards unloaded.
	 */
	private String invitationType;
	/**
	 * Read only to be forwarded by refuseInvitation as the relation being accepted or refused.
	 */
	private String teamRelationId;
	
	@Override
	protected void findViews() {
		View view =LayoutInflater.from(this).inflate(R.layout.activity_myteam_addteamer_messagedetails, null);
		setContentView(view);
		msgdetails_workerinfo = (LinearLayout) findViewById(R.id.msgdetails_workerinfo);
		msgdetails_teaminfo = (LinearLayout) findViewById(R.id.msgdetails_teaminfo);
		msgdetails_refuse = (TextView) findViewById(R.id.msgdetails_refuse);
		msgdetails_agree = (TextView) findViewById(R.id.msgdetails_agree);
		// getStringExtra returns null for an absent extra, and the later params.put and string
		// concatenation calls receive that null as it is.
		infoTypeId = this.getIntent().getStringExtra("infoTypeId");
		teamRelationId = this.getIntent().getStringExtra("teamRelationId");
		invitationType = this.getIntent().getStringExtra("invitationType");
	}

	@Override
	protected void setListeners() {
		//设置titlebar
		setTitleBar(false, true, "返回", "", "消息详情", R.drawable.icon_back_title, -1);
		// Casts the title bar's left button to LinearLayout, so getButtonLeft must return that
		// view type here or the cast throws.
		LinearLayout buttonLeft = (LinearLayout) getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the overridden onBackPressed below, so the title bar back button
				// and the hardware back key take the same path, including showPreActivity.
				onBackPressed();
			}
		});
		
	}

	@Override
	protected void initData() {
		// TextUtils.isEmpty covers both null and "". Only the exact strings "1" to "4" start a
		// request. The team branch passes null as relationId, so loadTeamDetails sends only teamId
		// from here.
		if(!TextUtils.isEmpty(invitationType) && (("1".equals(invitationType) || "2".equals(invitationType)))){
			//去调接口，根据团队tuduiId获取团队详情，再显示界面和加相应的事件 
			loadTeamDetails(infoTypeId, null);
		}else if(!TextUtils.isEmpty(invitationType) && (("3".equals(invitationType) || "4".equals(invitationType)))){
			//去调接口，根据申请加入团队的工匠id获取工匠信息---同工匠端--显示界面和加相应的事件
			loadInfo(infoTypeId);
		}
	}

	/**
	 * 获取团队详情
	 */
	private void loadTeamDetails(String teamId,String relationId) {
		String url = ConstantValues.getHost() + "wteam/workerteam!getWorkerTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		//查看申请团队workId
		if(!TextUtils.isEmpty(relationId)){
			params.put("workerId", relationId);
			LogUtils.d("workerId",relationId);
		}
		LogUtils.d("获取团队详情内容",teamId+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onStart() {
				TeamMessageDetailsActivity.this.showProgress();
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onSuccess(String obj) {
				// The progress indicator is closed before parsing, so it also closes when the
				// reply is empty or parsing throws.
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取团队详情", result);
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = JSONObject.parseObject(result);
						// success is read as text and compared case-insensitively, so "true" and
						// "TRUE" both count as success. A missing key yields null, which fails the
						// isEmpty check.
						String success = object.getString("success");
						String data = object.getString("data");
						if(!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)){
							//请求数据成功
							if(!TextUtils.isEmpty(data)){
								// Only the exact compact form with no spaces is matched. A
								// brandLogo sent as an empty string reaches the parser as an empty
								// JSON array instead.
								if(data.contains("\"brandLogo\":\"\"")){
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam parseObject = JSON.parseObject(data, WorkerTeam.class);
								//解析数据
								if(parseObject != null){
									// Every outcome of a successful reply posts GET_WORKERTEAM_OK,
									// and a null obj makes the handler show the failure toast. The
									// views are therefore touched only on the handler's thread.
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERTEAM_OK;
									msg.obj = parseObject;
									mHandler.sendMessage(msg);
								}else{
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERTEAM_OK;
									msg.obj = null;
									mHandler.sendMessage(msg);
								}
							}else{
								Message msg = Message.obtain(mHandler);
								msg.what = GET_WORKERTEAM_OK;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
							
						}else{
							//请求数据失败
							ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, data+"");

						}
					} catch (Exception e) {
						e.printStackTrace();
						// Parse errors are printed and reported through Bugly's caught-exception
						// API, and the user sees no toast in that case.
						CrashReport.postCatchedException(e);
					}
				}else{
					//请求数据失败
					ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, "数据请求失败，请稍后再试！");
				}
			}
		};
		this.getData(url, params, pdcallback);
	}

	private TextView myteam_join_team_name;
	private TextView myteam_join_team_leadername;
	private TextView myteam_join_team_native;
	private TextView myteam_join_team_teamnum;
	private ImageView myteam_join_team_samepro;
	private LinearLayout infocard_score_star_ll;
	/**
	 * GET_WORKERTEAM_OK, GET_BEAN_OK and GET_LOGOS_OK serve only as switch keys in mHandler, so
	 * their values only need to differ from each other.
	 */
	private final int GET_WORKERTEAM_OK=111;
	private TextView infocard_money;
	private final int GET_BEAN_OK=113;
	private LinearLayout infocard_logos_ll;

	private RelativeLayout infocard_nologos;

	private final int GET_LOGOS_OK=115;
	private ImageView infocard_iv;
	private TextView infocard_workerid;
	private TextView infocard_name;
	private ImageView infocard_jingying;

	private TextView infocard_level;

	private ImageView myteam_join_team_iv;

	private TextView infocard_category;

	private TextView infocard_category_se;
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread creating the activity.
	 * Messages are handled there one at a time, in the order they are sent.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_WORKERTEAM_OK:
				//获取团队详情
				if(msg.obj != null){
					final WorkerTeam workerTeam = (WorkerTeam) msg.obj;
					if(workerTeam != null){
						msgdetails_teaminfo.setVisibility(View.VISIBLE);
						msgdetails_workerinfo.setVisibility(View.GONE);
						// These team card views are looked up on each GET_WORKERTEAM_OK, and only
						// inside msgdetails_teaminfo. The worker card fields stay unassigned in
						// this flow.
						myteam_join_team_iv = (ImageView) msgdetails_teaminfo.findViewById(R.id.myteam_join_team_iv);
						myteam_join_team_name = (TextView) msgdetails_teaminfo.findViewById(R.id.myteam_join_team_name);
						myteam_join_team_leadername = (TextView) msgdetails_teaminfo.findViewById(R.id.myteam_join_team_leadername);
						myteam_join_team_native = (TextView) msgdetails_teaminfo.findViewById(R.id.myteam_join_team_native);
						myteam_join_team_teamnum = (TextView) msgdetails_teaminfo.findViewById(R.id.myteam_join_team_teamnum);
						myteam_join_team_samepro  = (ImageView) msgdetails_teaminfo.findViewById(R.id.myteam_join_team_samepro);
						
						//设置数据
						String headPhoto = "http://"+workerTeam.getHeadHost()+workerTeam.getHeadPath();
						//传入图片地址显示图片
						ImageLoader.getInstance().displayImage(headPhoto, myteam_join_team_iv, optionsForHeadPhoto, animateFirstListener);
						//团队名称
						myteam_join_team_name.setText(workerTeam.getTeamName()+"");
						//团队长
						myteam_join_team_leadername.setText("带头人："+workerTeam.getCreateBy());
						//籍贯
						String  str = workerTeam.getNativePlaceName();
						// Takes the last character of the native place name, or "" when the name
						// is empty. Example: "四川省" ends in "省", so the label shows "籍贯：四川". A name
						// without that suffix is shown unchanged.
						String str1 = TextUtils.isEmpty(str) ? "" : new StringBuilder(str.charAt(str.length()-1)+"").toString();
						if(str1.equals("省")){
							str = workerTeam.getNativePlaceName().substring(0,workerTeam.getNativePlaceName().length()-1);
						}else{
							str = workerTeam.getNativePlaceName();
						}
						
						myteam_join_team_native.setText(new StringBuilder("籍贯：").append(str).toString());
						//团队人数
						myteam_join_team_teamnum.setText("人数："+workerTeam.getTeamNum()+"人");
						//是否同省
						
						
						//查询自己的籍贯省份
						String workerNativePlaceCode = BaseApplication.getWorkerInfoBean4Center().getNativePlaceCode();
						// The same-province badge shows only when the worker's own code is
						// non-empty and equals the team's native place code.
						if(!TextUtils.isEmpty(workerNativePlaceCode) && workerNativePlaceCode.equals(workerTeam.getNativePlaceCode())){
							myteam_join_team_samepro.setVisibility(View.VISIBLE);
						}else{
							myteam_join_team_samepro.setVisibility(View.GONE);
						}
						msgdetails_teaminfo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								//点击团队item跳转到团队详情界面---显示团队详情信息
								Intent intent = new Intent(TeamMessageDetailsActivity.this, TeamDetailsActivity.class);
								intent.putExtra("teamId", workerTeam.getId()+"");
								intent.putExtra("isLeader", "2");//判断是否是团队长，1团队长，0队员，2外来申请人员
								intent.putExtra("applyTeamState", "1");//0未申请，1已申请
								// Request code 223 separates this result from other started
								// activities. The extras tell TeamDetailsActivity the viewer is an
								// outside person who has already applied.
								startActivityForResult(intent, 223);
							}
						});
						// setOnClickListener replaces any earlier listener, so handling this
						// message again rebinds both buttons to the newest workerTeam's dialogs.
						msgdetails_refuse.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showAlertDialog3("提示", "确定拒绝该团队的邀请吗？", "狠心拒绝", "我再考虑一下", new AlertDialogCallBack() {
									@Override
									public void onConfirm() {
										//拒绝加入---向后台发送申请--1、同意；0、不同意
										refuseInvitation(teamRelationId, invitationType, "0");//1、同意；0、不同意
									}
									@Override
									public void onCancel() {
										
									}
								});
							}
						});
						msgdetails_agree.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showAlertDialog3("提示", "确定加入该团队吗？", "马上加入", "我再考虑一下", new AlertDialogCallBack() {
									@Override
									public void onConfirm() {
										//同意加入---向后台发送申请--1、同意；0、不同意
										refuseInvitation(teamRelationId, invitationType, "1");//1、同意；0、不同意
									}
									@Override
									public void onCancel() {
										
									}
								});
							}
						});
					}else{
						ToastUtils.showLongToastMsg(TeamMessageDetailsActivity.this, "数据请求失败，请稍后再试！");
					}
				}else{
					ToastUtils.showLongToastMsg(TeamMessageDetailsActivity.this, "数据请求失败，请稍后再试！");
				}
				break;
			case GET_BEAN_OK:
				if(msg.obj != null){
					final WorkerInfoBean workerInfoBean = (WorkerInfoBean) msg.obj;
					if(workerInfoBean != null){
						
						// The logos request starts before the worker card views are looked up.
						// This is safe because GET_LOGOS_OK cannot be handled until this case
						// returns, and by then infocard_nologos and infocard_logos_ll are
						// assigned.
						getWorkerLogos(infoTypeId);
						msgdetails_teaminfo.setVisibility(View.GONE);
						msgdetails_workerinfo.setVisibility(View.VISIBLE);
						
						
						infocard_iv = (ImageView) msgdetails_workerinfo.findViewById(R.id.infocard_iv);
						infocard_workerid = (TextView) msgdetails_workerinfo.findViewById(R.id.infocard_workerid);
						infocard_name = (TextView) msgdetails_workerinfo.findViewById(R.id.infocard_name);
						infocard_jingying = (ImageView) msgdetails_workerinfo.findViewById(R.id.infocard_jingying);
						infocard_category = (TextView) msgdetails_workerinfo.findViewById(R.id.infocard_category);
						infocard_category_se = (TextView) msgdetails_workerinfo.findViewById(R.id.infocard_category_se);
						infocard_level = (TextView) msgdetails_workerinfo.findViewById(R.id.infocard_level);
						infocard_money = (TextView) msgdetails_workerinfo.findViewById(R.id.infocard_money);
						infocard_nologos = (RelativeLayout) msgdetails_workerinfo.findViewById(R.id.infocard_nologos);
						infocard_score_star_ll = (LinearLayout) msgdetails_workerinfo.findViewById(R.id.infocard_score_star_ll);
						infocard_logos_ll = (LinearLayout) msgdetails_workerinfo.findViewById(R.id.infocard_logos_ll);
						
						//设置数据
						String headPhoto = "http://"+workerInfoBean.getHeadHost()+workerInfoBean.getHeadPath();
						//传入图片地址显示图片
						ImageLoader.getInstance().displayImage(headPhoto, infocard_iv, optionsForHeadPhoto, animateFirstListener);
						infocard_workerid.setText(workerInfoBean.getWorkerNo());
						infocard_name.setText(workerInfoBean.getReallyName());
						// The elite badge shows only for the exact string "1"; null or any other
						// value hides it.
						if("1".equals(workerInfoBean.getIsElite())){
							infocard_jingying.setVisibility(View.VISIBLE);
						}else{
							infocard_jingying.setVisibility(View.GONE);
						}
						//工种
						infocard_category.setText(workerInfoBean.getWorkTypeName());
						//第二工种和第三工种
						StringBuilder sb = new StringBuilder("");
						// The second and third work types are each prefixed with " · ". Example:
						// names "A" and "B" give " · A · B". With neither present, the label is
						// set to an empty string.
						if(!TextUtils.isEmpty(workerInfoBean.getWorkTypeName1()))
							sb.append(" · "+workerInfoBean.getWorkTypeName1());
						if(!TextUtils.isEmpty(workerInfoBean.getWorkTypeName2()))
							sb.append(" · "+workerInfoBean.getWorkTypeName2());
						String s = sb.toString();
						infocard_category_se.setText(s);
						//等级
						infocard_level.setText(workerInfoBean.getWorkerLevelName());
						//设置等级颜色
						infocard_level.setTextColor(0xffC2C2C2);
						
						//评分
						//移除子view
						infocard_score_star_ll.removeAllViews();
						//移除工匠logo品牌
						infocard_logos_ll.removeAllViews();
						infocard_logos_ll.setVisibility(View.GONE);
						LogUtils.d("评分是---：", workerInfoBean.getCommentScoreAvg()+"分");
						// A missing score draws five "none" icons. An exact zero draws five star_0
						// icons, so a missing score and a zero score look different.
						if(workerInfoBean.getCommentScoreAvg() == null){
							//显示5个灰色的
							for(int i=0;i<5;i++){
								ImageView img = new ImageView(TeamMessageDetailsActivity.this);
								// Every star is 12dp square with a 3dp right margin, converted to
								// pixels for the current screen density.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12), DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12));
								params.setMargins(0, 0, DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 3), 0);
								img.setScaleType(ScaleType.CENTER_INSIDE);
								img.setImageResource(R.drawable.icon_home_selectone_star_none);
								img.setLayoutParams(params);
								infocard_score_star_ll.addView(img);
							}
						}
						else if(workerInfoBean.getCommentScoreAvg() != null && workerInfoBean.getCommentScoreAvg().doubleValue() == 0){
							//显示5个灰色的
							for(int i=0;i<5;i++){
								ImageView img = new ImageView(TeamMessageDetailsActivity.this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12), DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12));
								params.setMargins(0, 0, DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 3), 0);
								img.setScaleType(ScaleType.CENTER_INSIDE);
								img.setImageResource(R.drawable.icon_home_selectone_star_0);
								img.setLayoutParams(params);
								infocard_score_star_ll.addView(img);
							}
						}
						else if(workerInfoBean.getCommentScoreAvg() != null && workerInfoBean.getCommentScoreAvg().doubleValue() != 0){
							//显示几个橙色的，和几个灰色的
							double double1 = workerInfoBean.getCommentScoreAvg().doubleValue();
							//四舍五入保留一位小数
							BigDecimal b=BigDecimal.valueOf(double1);
							// Rounds half up to one decimal. Example: 3.46 becomes 3.5, and 0.04
							// becomes 0.0 but still takes this branch because the raw value was
							// not zero.
							double doubleValue = b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
							
							String string = doubleValue+"";
							String[] split = string.split("\\.");
							// The rounded value is split at its decimal point: m counts whole
							// stars and n is the tenths digit. Example: "3.5" gives m = 3 and n =
							// 5.
							int m = Integer.valueOf(split[0]);
							int n = Integer.valueOf(split[1]);
							
							ImageView img = new ImageView(TeamMessageDetailsActivity.this);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12), DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12));
							params.setMargins(0, 0, DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 3), 0);
							img.setScaleType(ScaleType.CENTER_INSIDE);
							//设置显示图片
							img.setLayoutParams(params);
							// The tenths digit picks the partial star image. n = 0 uses the empty
							// star_0 image, and 1–2, 3–4, 5, 6–7 and 8–9 each map to their own
							// fraction icon.
							if(n == 0){
								img.setImageResource(R.drawable.icon_home_selectone_star_0);
							}else if(n == 1 || n == 2){
								img.setImageResource(R.drawable.icon_home_selectone_star_2);
							}else if(n == 3 || n==4){
								img.setImageResource(R.drawable.icon_home_selectone_star_4);
							}else if(n ==6 || n ==7){
								img.setImageResource(R.drawable.icon_home_selectone_star_6);
							}else if(n ==8 || n==9){
								img.setImageResource(R.drawable.icon_home_selectone_star_8);
							}else if(n==5){
								img.setImageResource(R.drawable.icon_home_selectone_star_5);
							}else if(n==10){
								img.setImageResource(R.drawable.icon_home_selectone_star_10);
							}
							//显示几个满分的
							for(int i=0;i<m;i++){
								ImageView img1 = new ImageView(TeamMessageDetailsActivity.this);
								LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12), DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12));
								params1.setMargins(0, 0, DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 3), 0);
								img1.setScaleType(ScaleType.CENTER_INSIDE);
								//设置显示图片
								img1.setImageResource(R.drawable.icon_home_selectone_star_10);
								img1.setLayoutParams(params1);
								infocard_score_star_ll.addView(img1);
							}
							
							if(m != 5){
								//细分部分
								infocard_score_star_ll.addView(img);
								//显示几个灰色的星
								for(int i=0;i<5-m-1;i++){
									ImageView img1 = new ImageView(TeamMessageDetailsActivity.this);
									LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12), DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 12));
									params1.setMargins(0, 0, DpiAndPxUtils.dip2px(TeamMessageDetailsActivity.this, 3), 0);
									img1.setScaleType(ScaleType.CENTER_INSIDE);
									img1.setImageResource(R.drawable.icon_home_selectone_star_0);
									img1.setLayoutParams(params1);
									infocard_score_star_ll.addView(img1);
								}
							}
						}
						
						String dayMoney;
						// The day rate shown is daySalary, else externalSalary, else the fixed
						// text "200". Only the integer from intValue() is displayed.
						if(workerInfoBean.getDaySalary() != null){
							dayMoney = workerInfoBean.getDaySalary().intValue()+"";
						}else if(workerInfoBean.getExternalSalary() != null){
							int i = workerInfoBean.getExternalSalary().intValue();
							dayMoney = i + "";
						}else{
							dayMoney = "200";
						}
						//价格
						infocard_money.setText(dayMoney);
						
						msgdetails_workerinfo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								//查看工匠信息个人信息
								Intent intent = new Intent(TeamMessageDetailsActivity.this, WorkerInfoActivity.class);
								// Falls back to workerId when the bean's id is null, so the
								// profile screen gets whichever identifier the reply carried.
								intent.putExtra("id", workerInfoBean.getId() == null ? workerInfoBean.getWorkerId() : workerInfoBean.getId());
								intent.putExtra("isForAddTeamer",false);
								intent.putExtra("isHiddenPhone",true);
								intent.putExtra("isFromTeamDetails", true);
								//开启Activity
								showNextActivity(intent, false);
							}
						});
						
					}else{
						ToastUtils.showLongToastMsg(TeamMessageDetailsActivity.this, "数据请求失败，请稍后再试！");
					}
				}else{
					ToastUtils.showLongToastMsg(TeamMessageDetailsActivity.this, "数据请求失败，请稍后再试！");
				}
				
				break;
			case GET_LOGOS_OK:
				ArrayList<BrandLogoBean> listLogos = null;
				// A null obj means the reply had no brands. Both this branch and the check below
				// then show the "no brands" view.
				if(msg.obj == null){
					//显示暂无品牌
					infocard_nologos.setVisibility(View.VISIBLE);
					infocard_logos_ll.setVisibility(View.GONE);
				}else{
					// The list arrives as a raw ArrayList; getWorkerLogos always posts either an
					// ArrayList<BrandLogoBean> or no obj at all.
					listLogos = (ArrayList) msg.obj;
				}
				if(listLogos == null || listLogos.size() == 0){
					//显示暂无品牌
					infocard_nologos.setVisibility(View.VISIBLE);
					infocard_logos_ll.setVisibility(View.GONE);
				}else{
					//显示品牌
					infocard_nologos.setVisibility(View.GONE);
					infocard_logos_ll.setVisibility(View.VISIBLE);
					//移除品牌view
					infocard_logos_ll.removeAllViews();
					// The whole brand list is built into one view and added after the container is
					// emptied, so it replaces any earlier logos.
					View createLogosView = createLogosView(listLogos,10);
					infocard_logos_ll.addView(createLogosView);
				}
				
				//设置拒绝和同意加入按钮监听
				msgdetails_refuse.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//被邀请的工匠申请加入
						showAlertDialog3("提示", "确定拒绝该工匠的加入吗？", "狠心拒绝", "给他一次机会", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								//拒绝申请加入--向后台发送申请--1、同意；0、不同意
								refuseInvitation(teamRelationId, invitationType, "0");//1、同意；0、不同意
							}
							@Override
							public void onCancel() {
								
							}
						});
					}
				});
				msgdetails_agree.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//被邀请的工匠申请加入
						showAlertDialog3("提示", "同意该工匠加入您的团队吗？", "马上加入", "我再考虑一下", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								//同意加入---向后台发送申请--1、同意；0、不同意
								refuseInvitation(teamRelationId, invitationType, "1");//1、同意；0、不同意
							}
							@Override
							public void onCancel() {
								
							}
						});
					}
				});
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 同意或拒绝加入---同意加入团队或申请入队
	 * @param teamRelationId
	 * @param invitationType
	 * @param isAgree 1、同意；0、拒绝
	 */
	private void refuseInvitation(String teamRelationId, String invitationType, String isAgree) {
		// Serves both answers and both directions. The server receives teamRelationId,
		// invitationType and isAgree as strings, and a null argument is sent as "null" because of
		// the +"" concatenation.
		String url = ConstantValues.getHost() + "wteam/teamworkers!agreeAddTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamRelationId", teamRelationId+"");
		params.put("invitationType", invitationType+"");
		params.put("isAgree", isAgree+"");//1：同意；0：拒绝
		LogUtils.d("teamRelationId",teamRelationId+"");
		LogUtils.d("invitationType",invitationType+"");
		LogUtils.d("isAgree",isAgree+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onStart() {
				TeamMessageDetailsActivity.this.showProgress();
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("同意或拒绝加入团队及申请入队", result);
				try {
					if(!TextUtils.isEmpty(result)){
						JSONObject object = JSONObject.parseObject(result);
						if(object != null){
							String data = object.getString("data");
							String success = object.getString("success");
							// On success the server's data text is shown as the toast. Only this
							// branch leaves the screen; a failed answer keeps it open.
							if("true".equalsIgnoreCase(success)){
								//请求数据成功
								ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, data+"");

								//同意加入团队-----更新信息
								if("1".equals(isAgree) && ("1".equals(invitationType) || "2".equals(invitationType))){
									if(BaseApplication.getWorkerInfoBean4Center() != null){
										BaseApplication.getWorkerInfoBean4Center().setTeamId(infoTypeId);
										BaseApplication.getWorkerInfoBean4Center().setIsLeader("0");//判断是否是团队长，1团队长，0队员，2外来申请人员
										BaseApplication.getWorkerInfoBean4Center().setApplyTeamState("2");//0未申请，2已在团队
									}
								}
								// Returning here is what ends the flow after a successful answer.
								// The value true is passed to the base activity's showPreActivity
								// as given.
								showPreActivity(null, true);
							}else{
								//请求数据失败
								ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, data+"");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}
		};
		this.getData(url, params, pdcallback);
	}
	
	/**
	 * 获取工匠信息--同邀请工匠加入团队的工匠信息获取
	 * @param id
	 */
	private void loadInfo(final String id) {
		// Unlike the other two requests, this one shows no progress indicator, and its onFailure
		// has no progress to close.
		String url = ConstantValues.getHost() + "workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("id", id+"");
		LogUtils.d("获取工匠信息",id+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取工匠信息", result);
				try {
					if(!TextUtils.isEmpty(result)){
						JSONObject object = JSONObject.parseObject(result);
						if(object != null){
							String success = object.getString("success");
							// A reply whose success is not "true" posts no message and shows no
							// toast, so the worker card stays hidden.
							if("true".equalsIgnoreCase(success)){
								//请求数据成功
								String dataString = object.getString("data");
								if(dataString.contains("\"brandLogo\":\"\"")){
									dataString = dataString.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								//解析
								WorkerInfoBean workerInfoBean = JSON.parseObject(dataString, WorkerInfoBean.class);
								Message msg = Message.obtain(mHandler);
								msg.what = GET_BEAN_OK;
								msg.obj = workerInfoBean;
								mHandler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}
		};
		this.getData(url, params, pdcallback);
	}
	
	/**
	 * 获取工匠logo品牌
	 * @param workerId
	 */
	private void getWorkerLogos(String workerId) {
		// Called only from the GET_BEAN_OK case, with infoTypeId as the worker id. Its reply
		// decides both the brand area and the binding of the two buttons.
		String url = ConstantValues.getHost() + "school/brand!getBrandLogo.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", workerId);
		LogUtils.d("获取工匠logo品牌内容",workerId+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取工匠logo品牌内容", result);
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if(!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)){
							//请求数据成功
							if(!TextUtils.isEmpty(data)){
								//解析数据
								ArrayList<BrandLogoBean> list = new ArrayList<BrandLogoBean>();
								List<BrandLogoBean> parseArray = JSON.parseArray(data, BrandLogoBean.class);
								list.addAll(parseArray);
								if(list.size()>0){
									LogUtils.d("获取工匠logo品牌内容", "工匠logo品牌有值");
									//工匠logo品牌有值
									Message msg = Message.obtain(mHandler);
									msg.what = GET_LOGOS_OK;
									msg.obj = list;
									mHandler.sendMessage(msg);
								}else{
									LogUtils.d("获取工匠logo品牌内容", "工匠logo品牌为空");
									//工匠logo品牌为空
									Message msg = Message.obtain(mHandler);
									msg.what = GET_LOGOS_OK;
									mHandler.sendMessage(msg);
								}
							}else{
								LogUtils.d("获取工匠logo品牌内容", "工匠logo品牌为空");
								//工匠logo品牌为空
								Message msg = Message.obtain(mHandler);
								msg.what = GET_LOGOS_OK;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else{
					ToastUtils.showShortToastMsg(TeamMessageDetailsActivity.this, "数据请求失败，请稍后再试！");
				}
			}
		};
		this.getData(url, params, pdcallback);
	}
	
	/**
	 * Left empty: each request above builds its own ProcessDataCallback inline.
	 */
	@Override
	protected void initProcessDataCallback() {
		
	}

	@Override
	public void onBackPressed() {
		// showPreActivity runs before the default back handling, on both the title bar and the
		// hardware back path.
		showPreActivity(null, true);
		super.onBackPressed();
	}

}

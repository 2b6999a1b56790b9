/*
 * Shows the signed-in worker's team page as one of four panels: a "no team" panel with create and
 * join buttons, a retry panel after a failed request, a pending-join card with a countdown, or the
 * full team details. findViews reads the intent extras teamId, isLeader, applyTeamState and
 * searchType. onResume uses them to choose a path. loadTeamDetails fetches the team and posts the
 * parsed WorkerTeam to mHandler, and every panel switch happens in handleMessage. Results from the
 * create and join screens update the same fields and post codes 221 or 224. isShowOtherDetails
 * lets one return from a child screen skip the reload.
 */
package com.dalvetec.worker.modules.myteam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.CustomDigitalClock;
import com.dalvetec.worker.view.MyTeamDetailsScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的队伍-团队详情
 * 
 */
public class TeamDetailsActivity extends BaseActivity implements OnClickListener {

	/**
	 * Root view inflated in findViews and handed to setContentView.
	 */
	private View baseView;
	/**
	 * Receives the header background image through setImageView so the scroll view can act on it.
	 */
	private MyTeamDetailsScrollView teamdetails_scrollview;
	private ImageView teamdetails_top_bg;
	private ImageView teamdetails_iv;
	private ImageView teamdetails_iv_star;
	private ImageView teamdetails_to_stardetails;
	private TextView teamdetails_leader_name; // 带头人名字
	private TextView teamdetails_workernum; // 成员数量
	private TextView teamdetails_score; // 成员总评分
	private TextView donetasks_quality; // 质量总分
	private TextView donetasks_speed; // 速度总分
	private TextView donetasks_work_attitude; // 工作态度总分
	private RelativeLayout teamdetails_tasknum_rl;
	private TextView teamdetails_tasknum; // 已完成任务
	private TextView teamdetails_workaddress; // 接工地点
	private LinearLayout teamdetails_workertypes_ll; // 擅长工种
	private TextView teamdetails_declaration; // 团队声明
	private RelativeLayout teamdetails_myteamers_line;
	private LinearLayout teamdetails_myteamers_ll; // 我的队员
	private TextView teamdetails_myteamers_more; // 显示更多队员
	private LinearLayout teamdetails_teampics_ll; // 项目展示

	/**
	 * Retry panel shown by NET_BAD; its click listener is attached there, not in setListeners.
	 */
	private RelativeLayout teamdetails_netbad; // 网络不好,重试按钮
	private RelativeLayout teamdetails_noteam; // 没有团队
	private TextView teamdetails_create_team;
	private TextView teamdetails_join_in_team;
	private TextView teamdetails_request_starteam; // 明星班组
	private RelativeLayout teamdetails_team_joining_rl; // 加入团队中
	private ImageView myteam_join_team_iv;
	private TextView myteam_join_team_name;
	private TextView myteam_join_team_leadername;
	private TextView myteam_join_team_native;
	private TextView myteam_join_team_teamnum;
	private ImageView myteam_join_team_samepro;
	/**
	 * Countdown on the pending-join card. Its end time is set in GET_WORKERTEAM2_OK and it is
	 * stopped in onPause.
	 */
	private CustomDigitalClock teamdetails_team_joining_clock; // 用倒计时来判断超过12小时

	/**
	 * Starts as the intent extra. It is replaced by the new team's id after a successful create,
	 * and an empty value makes onResume show the no-team panel.
	 */
	private String teamId;
	/**
	 * Only forwarded to TeamCreateOrEditActivity, for both create and edit.
	 */
	private String workAddress;

	/**
	 * The initializer is overwritten in findViews by the intent extra, which is null if the caller
	 * omitted it. Every check is written as "x".equals(isLeader), so a null value matches no role
	 * branch.
	 */
	private String isLeader = "0"; // 带头人标志（0：普通成员. 1：已成团带头人. 2：未开团带头人）
	/**
	 * Read together with isLeader. "1" with a role other than "2" sends onResume to the
	 * pending-join card instead of the full details.
	 */
	private String applyTeamState = "0"; // 申请状态（0：未申请. 1：已申请加入）（当是0并且isleader是2时代表没开团）

	/**
	 * Stub, empty-URI and failure images all use the same banner drawable. Memory and disk caching
	 * are on, so images reload quickly when the details are rebuilt.
	 */
	protected DisplayImageOptions optionsForTeamListPic = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_loadbanner)
			.showImageForEmptyUri(R.drawable.bg_loadbanner)
			.showImageOnFail(R.drawable.bg_loadbanner).cacheInMemory(true)
			.cacheOnDisc(true).build();

	// 没有团队、需要查询所属队伍信息、当前网络差
	private final int NET_BAD = 109;
	/**
	 * Message codes for mHandler. handleMessage also uses the literal codes 221 (after create) and
	 * 224 (after join), and those two values double as activity result codes.
	 */
	private final int NO_TEAM = 110;
	private final int GET_WORKERTEAM_OK = 111;
	private final int GET_WORKERTEAM2_OK = 112;

	/**
	 * Set only in GET_WORKERTEAM_OK. Click listeners attached there read it later for member
	 * count, worker types, task count and head photo, so they always see the most recently loaded
	 * team.
	 */
	private WorkerTeam workerTeam;

	/**
	 * Binds every view and copies the intent extras into fields. onResume reads those fields, so
	 * they must be set before it runs.
	 */
	@Override
	protected void findViews() {
		baseView = LayoutInflater.from(this).inflate(
				R.layout.activity_myteam_teamdetails2, null);
		setContentView(baseView);

		teamdetails_top_bg = (ImageView) findViewById(R.id.teamdetails_top_bg);

		teamdetails_scrollview = (MyTeamDetailsScrollView) findViewById(R.id.teamdetails_scrollview);
		teamdetails_scrollview.setImageView(teamdetails_top_bg);

		teamdetails_iv = (ImageView) findViewById(R.id.teamdetails_iv);
		teamdetails_iv_star = (ImageView) findViewById(R.id.teamdetails_iv_star);
		teamdetails_to_stardetails = (ImageView) findViewById(R.id.teamdetails_to_stardetails);
		teamdetails_leader_name = (TextView) findViewById(R.id.teamdetails_leader_name);
		teamdetails_workernum = (TextView) findViewById(R.id.teamdetails_workernum);
		teamdetails_score = (TextView) findViewById(R.id.teamdetails_score);
		donetasks_quality = (TextView) findViewById(R.id.donetasks_quality);
		donetasks_speed = (TextView) findViewById(R.id.donetasks_speed);
		donetasks_work_attitude = (TextView) findViewById(R.id.donetasks_work_attitude);
		teamdetails_tasknum_rl = (RelativeLayout) findViewById(R.id.teamdetails_tasknum_rl);
		teamdetails_tasknum = (TextView) findViewById(R.id.teamdetails_tasknum);
		teamdetails_workaddress = (TextView) findViewById(R.id.teamdetails_workaddress);
		teamdetails_workertypes_ll = (LinearLayout) findViewById(R.id.teamdetails_workertypes_ll);
		teamdetails_declaration = (TextView) findViewById(R.id.teamdetails_declaration);
		teamdetails_myteamers_ll = (LinearLayout) findViewById(R.id.teamdetails_myteamers_ll);
		teamdetails_myteamers_line = (RelativeLayout) findViewById(R.id.teamdetails_myteamers_line);
		teamdetails_myteamers_more = (TextView) findViewById(R.id.teamdetails_myteamers_more);

		teamdetails_teampics_ll = (LinearLayout) findViewById(R.id.teamdetails_teampics_ll);

		teamdetails_netbad = (RelativeLayout) findViewById(R.id.teamdetails_netbad);

		teamdetails_noteam = (RelativeLayout) findViewById(R.id.teamdetails_noteam);
		teamdetails_create_team = (TextView) findViewById(R.id.teamdetails_create_team);
		teamdetails_join_in_team = (TextView) findViewById(R.id.teamdetails_join_in_team);

		teamdetails_request_starteam = (TextView) findViewById(R.id.teamdetails_request_starteam);

		teamdetails_team_joining_rl = (RelativeLayout) findViewById(R.id.teamdetails_team_joining_rl);
		myteam_join_team_iv = (ImageView) findViewById(R.id.myteam_join_team_iv);
		myteam_join_team_name = (TextView) findViewById(R.id.myteam_join_team_name);
		myteam_join_team_leadername = (TextView) findViewById(R.id.myteam_join_team_leadername);
		myteam_join_team_native = (TextView) findViewById(R.id.myteam_join_team_native);
		myteam_join_team_teamnum = (TextView) findViewById(R.id.myteam_join_team_teamnum);
		myteam_join_team_samepro = (ImageView) findViewById(R.id.myteam_join_team_samepro);
		teamdetails_team_joining_clock = (CustomDigitalClock) findViewById(R.id.teamdetails_team_joining_clock);
		// 部分数据接受
		teamId = getIntent().getStringExtra("teamId");
		// A missing extra yields null here. It replaces the field defaults, so later code sees
		// null rather than the initializer values.
		workAddress = getIntent().getStringExtra("workAddress");
		isLeader = getIntent().getStringExtra("isLeader");
		applyTeamState = getIntent().getStringExtra("applyTeamState");
		// Replaces the default "3" and is only passed through to joinTeam as the searchType
		// request parameter.
		searchType = getIntent().getStringExtra("searchType");
	}

	@Override
	protected void setListeners() {

	}

	/**
	 * When isShowOtherDetails is set, the flag is cleared and nothing reloads, so the current
	 * panel survives a return from a child screen. Otherwise the state is rebuilt: an empty teamId
	 * gives the no-team panel; an applied worker who is not role "2" goes through code 224
	 * (pending-join card); every other case loads full details.
	 */
	@Override
	protected void onResume() {
		// 防止别的界面返回的时候该界面也onResume
		if (isShowOtherDetails) {
			isShowOtherDetails = false;
			super.onResume();
		} else {
			// TextUtils.isEmpty treats both null and "" as no team.
			if (TextUtils.isEmpty(teamId)) {
				mHandler.sendEmptyMessage(NO_TEAM);
				setTitleBar(false, true, "返回", "", "我的团队",
						R.drawable.icon_back_title, -1);
				LinearLayout buttonLeft = getButtonLeft();
				buttonLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			} else {
				setTitleBar(false, true, "返回", "", "我的团队",
						R.drawable.icon_back_title, -1);
				// Example: applyTeamState "1" and isLeader "0" sets teamIdJoining and posts 224,
				// which loads the team with the relation id. With isLeader "2", the same state
				// falls to the plain loadTeamDetails call.
				if ("1".equals(applyTeamState) && !"2".equals(isLeader)) {
					teamIdJoining = teamId;
					mHandler.sendEmptyMessage(224);
				} else {
					loadTeamDetails(teamId, null);
				}
			}
			super.onResume();
		}
	}

	/**
	 * Filled from the create screen's result extra and loaded by handler code 221.
	 */
	private String teamIdCreating;// 创建的团队ID
	/**
	 * Filled either from onResume or from the join screen's result. Handler code 224 loads it only
	 * when it is non-empty.
	 */
	private String teamIdJoining;// 加入的团队ID
	private String searchType = "3";

	/**
	 * Set just before launching an image viewer, member list or add-member screen, and consumed by
	 * the next onResume.
	 */
	private boolean isShowOtherDetails = false;

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {
	}

	/**
	 * A role "2" leader returns result code 0 to the caller. Any other role leaves the result
	 * unset. showPreActivity runs before the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		if ("2".equals(isLeader)) {
			setResult(0);
		}
		showPreActivity(null, true);
		super.onBackPressed();
	}

	/**
	 * Fetches one team. relationId decides which panel receives the result: with a relation id,
	 * the response goes to GET_WORKERTEAM2_OK (pending-join card) and the shared worker info is
	 * marked as having applied to this team; without one, it goes to GET_WORKERTEAM_OK (full
	 * details).
	 */
	private void loadTeamDetails(String teamId, String relationId) {
		String url = ConstantValues.getHost() + "wteam/workerteam!getWorkerTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		if (!TextUtils.isEmpty(relationId)) {
			// The relation id is sent as workerId only when present, so the full-details request
			// carries just teamId.
			params.put("workerId", relationId);
			LogUtils.d("workerId", relationId);
		}
		LogUtils.d("获取团队详情内容", "" + teamId);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取团队详情", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");

						// success is compared case-insensitively as a string, so both "true" and
						// "TRUE" count as success.
						if (!TextUtils.isEmpty(success)
								&& "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// An empty-string brandLogo is rewritten to an empty JSON array
								// before binding, so fastjson reads that field from [] rather than
								// from "".
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"",
											"\"brandLogo\":[]");
								}
								WorkerTeam parseObject = JSON.parseObject(data,
										WorkerTeam.class);
								// If fastjson returns null, no message is posted, and the screen
								// keeps whatever panel it already showed.
								if (parseObject != null) {
									// The shared worker info is updated before the message is
									// sent, so any screen that reads it later already sees the new
									// teamId and applyTeamState "1".
									if (!TextUtils.isEmpty(relationId)) {
										// 请求成功后将团队id回写个人信息
										BaseApplication
												.getWorkerInfoBean4Center()
												.setTeamId(teamId);
										BaseApplication
												.getWorkerInfoBean4Center()
												.setApplyTeamState("1");
										Message msg = Message
												.obtain(mHandler);
										msg.what = GET_WORKERTEAM2_OK;
										msg.obj = parseObject;
										mHandler.sendMessage(msg);
									} else {
										Message msg = Message
												.obtain(mHandler);
										msg.what = GET_WORKERTEAM_OK;
										msg.obj = parseObject;
										mHandler.sendMessage(msg);
									}
								}
							} else {
								// An empty data field still posts the matching code, but with a
								// null obj. GET_WORKERTEAM_OK then shows the failure toast, and
								// GET_WORKERTEAM2_OK does nothing.
								if (!TextUtils.isEmpty(relationId)) {
									// 请求成功后将团队id回写个人信息
									BaseApplication
											.getWorkerInfoBean4Center()
											.setTeamId(teamId);
									BaseApplication.getWorkerInfoBean4Center()
											.setApplyTeamState("1");
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERTEAM2_OK;
									msg.obj = null;
									mHandler.sendMessage(msg);
								} else {
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERTEAM_OK;
									msg.obj = null;
									mHandler.sendMessage(msg);
								}
							}
						} else {
							// When success is not "true", data holds the server message, which is
							// toasted with no panel change; + "" turns a null message into "null".
							ToastUtils.showShortToastMsg(
									TeamDetailsActivity.this, data + "");
						}
					} catch (Exception e) {
						// A malformed body switches to the retry panel and reports the exception
						// through the crash-report SDK.
						e.printStackTrace();
						CrashReport.postCatchedException(e);
						mHandler.sendEmptyMessage(NET_BAD);
					}
				} else {
					// An empty response body is treated like a network failure: retry panel plus a
					// toast.
					mHandler.sendEmptyMessage(NET_BAD);
					ToastUtils.showShortToastMsg(TeamDetailsActivity.this,
							"数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// Progress is closed before the panel switch in both success and failure paths, so
				// the dialog never outlives the request.
				closeProgress(null);
				mHandler.sendEmptyMessage(NET_BAD);
				ToastUtils.showShortToastMsg(TeamDetailsActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Sends the relation id as invitationId. String concatenation turns a null id into the text
	 * "null" rather than omitting the parameter.
	 */
	private void exitTeam(String teamId, String relationId) {
		String url = ConstantValues.getHost()
				+ "wteam/teamworkers!quitFromTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		params.put("invitationId", relationId + "");

		LogUtils.d("退出团队", "" + teamId);
		LogUtils.d("invitationId", relationId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("退出团队", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");

						if (!TextUtils.isEmpty(success)
								&& "true".equalsIgnoreCase(success)) {
							// On success the shared worker info loses its teamId and falls back to
							// role "0" before leaving the screen. On failure the screen stays and
							// only the server message is shown.
							ToastUtils.showShortToastMsg(
									TeamDetailsActivity.this, data + "");
							// 退出团队成功后清空个人信息中的团队id
							BaseApplication.getWorkerInfoBean4Center()
									.setTeamId("");
							BaseApplication.getWorkerInfoBean4Center()
									.setIsLeader("0");
							// 请求成功后返回上一界面
							showPreActivity(null, true);
						} else {
							ToastUtils.showShortToastMsg(
									TeamDetailsActivity.this, data + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(TeamDetailsActivity.this,
							"数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamDetailsActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Posts an application to join teamId. Only the role "2" path of the right title button calls
	 * it, after the user confirms the dialog.
	 */
	private void joinTeam(String teamId, String relationId, String searchType) {
		String url = ConstantValues.getHost()
				+ "wteam/teamworkers!applyTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("id", relationId + "");
		params.put("teamId", teamId);
		params.put("searchType", searchType);

		LogUtils.d("id", relationId + "");
		LogUtils.d("申请加入团队", "" + teamId);
		LogUtils.d("searchType", searchType);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("申请加入团队", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");

						if (!TextUtils.isEmpty(success)
								&& "true".equalsIgnoreCase(success)) {
							ToastUtils.showShortToastMsg(
									TeamDetailsActivity.this, data + "");
							// For a leader without a team, the result is code 224 with extra
							// teamIdJoining. That is the same code and key this activity itself
							// expects back from TeamJoinTeamActivity.
							if ("2".equals(isLeader)) {// 未开团的带头人申请加入后回传所加入的团队id
								Intent intent = new Intent();
								intent.putExtra("teamIdJoining", teamId);
								setResult(224, intent);
							}
							// 请求成功后返回上一界面
							showPreActivity(null, true);
						} else {
							ToastUtils.showShortToastMsg(
									TeamDetailsActivity.this, data + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(TeamDetailsActivity.this,
							"数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamDetailsActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Only the no-team panel registers this listener. Both buttons require workerState "2" in the
	 * shared worker info; otherwise they show a dialog and start nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.teamdetails_create_team:
				if (BaseApplication.getWorkerInfoBean4Center() != null &&
						"2".equals(BaseApplication.getWorkerInfoBean4Center().getWorkerState())) {
					Intent intent = new Intent(this, TeamCreateOrEditActivity.class);
					intent.putExtra("edit", false);
					intent.putExtra("workAddress", workAddress);
					// Request code 222 is matched in onActivityResult, where result 221 carries
					// the new team id.
					startActivityForResult(intent, 222);
				} else {
					showAlertDialog("提示", "个人信息审核通过后，才可以创建团队哦~");
				}
				break;
			case R.id.teamdetails_join_in_team:
				if (BaseApplication.getWorkerInfoBean4Center() != null &&
						"2".equals(BaseApplication.getWorkerInfoBean4Center().getWorkerState())) {
					Intent intent2 = new Intent(this, TeamJoinTeamActivity.class);
					// Request code 223 is matched in onActivityResult, where result 224 carries
					// the joined team id.
					startActivityForResult(intent2, 223);
				} else {
					showAlertDialog("提示", "个人信息审核通过后，才可以加入团队哦~");
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 222:
				// After a create, the role becomes "1" with no application. If data is null, code
				// 221 is still posted and loads whatever teamIdCreating already held.
				if (resultCode == 221) {// 创建团队成功后拿到团队id
					if (data != null) {
						teamIdCreating = data.getStringExtra("teamIdCreating");
						teamId = teamIdCreating;
						isLeader = "1";
						applyTeamState = "0";
					}
					mHandler.sendEmptyMessage(221);
				} else if (resultCode == 0) {
					LogUtils.d("团队详情：：：", "取消了创建团队");
				}
				break;
			case 223:
				// teamIdJoining keeps its old value when data is null. Code 224 loads it only if
				// it is non-empty.
				if (resultCode == 224) {// 加入团队成功后拿到团队id
					if (data != null) {
						teamIdJoining = data.getStringExtra("teamIdJoining");
					}
					mHandler.sendEmptyMessage(224);
				} else if (resultCode == 0) {
					LogUtils.d("团队详情：：：", "取消了加入团队");
				}
				break;
			default:
				break;
		}
		// Runs for every request code, including 505 from the image viewer, which has no case of
		// its own.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 进来显示的界面各不相同
	private Handler mHandler = new Handler() {
		// Created as a field of the activity with no Looper argument, so it runs on the thread
		// that built the activity. That lets network callbacks post results and have all view
		// changes happen here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Hides every other panel. The retry tap always reloads teamId with no relation
				// id, so a retry lands on the full-details path even if the failed request was a
				// pending-join lookup.
				case NET_BAD:
					teamdetails_top_bg.setVisibility(View.GONE);
					teamdetails_scrollview.setVisibility(View.GONE);
					teamdetails_noteam.setVisibility(View.GONE);
					teamdetails_team_joining_rl.setVisibility(View.GONE);
					teamdetails_netbad.setVisibility(View.VISIBLE);
					teamdetails_netbad.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							loadTeamDetails(teamId, null);
						}
					});
					break;
				// Only this case wires the create and join buttons to onClick.
				case NO_TEAM:
					teamdetails_netbad.setVisibility(View.GONE);
					teamdetails_top_bg.setVisibility(View.GONE);
					teamdetails_scrollview.setVisibility(View.GONE);
					teamdetails_team_joining_rl.setVisibility(View.GONE);
					teamdetails_noteam.setVisibility(View.VISIBLE);
					teamdetails_create_team.setOnClickListener(TeamDetailsActivity.this);
					teamdetails_join_in_team.setOnClickListener(TeamDetailsActivity.this);
					break;
				// The success path ends with the break inside the null checks. A null obj skips it
				// and falls through to the failure toast below.
				case GET_WORKERTEAM_OK:// 获取团队成功，无申请加入
					if (msg.obj != null) {
						workerTeam = (WorkerTeam) msg.obj;
						if (workerTeam != null) {
							teamdetails_netbad.setVisibility(View.GONE);
							teamdetails_noteam.setVisibility(View.GONE);
							teamdetails_team_joining_rl.setVisibility(View.GONE);
							teamdetails_top_bg.setVisibility(View.VISIBLE);
							teamdetails_top_bg.setBackgroundColor(0xff288fe0);
							teamdetails_scrollview.setVisibility(View.VISIBLE);
							String uri = "http://" + workerTeam.getHeadHost() + workerTeam.getHeadPath();
							if (!"http://".equals(uri)) {
								ImageLoader imageLoader = ImageLoader.getInstance();
								imageLoader.displayImage(uri, teamdetails_iv, optionsForHeadPhoto, animateFirstListener);
								// The viewer gets a single URI at position 0, and
								// isShowOtherDetails keeps onResume from reloading when it closes.
								teamdetails_iv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(TeamDetailsActivity.this, SpaceImageDetail4MultipleActivity.class);
										String uri = "http://" + workerTeam.getHeadHost() + workerTeam.getHeadPath();
										intent.putExtra("uri", uri);
										intent.putExtra("position", 0);
										startActivityForResult(intent, 505);
										isShowOtherDetails = true;
									}
								});
							}
							// A star team hides the application button and shows the star icon
							// plus a link to TeamDetailsStarActivity.
							if ("1".equals(workerTeam.getIsStar())) {// 1是 0否
								teamdetails_request_starteam.setVisibility(View.GONE);
								teamdetails_iv_star.setVisibility(View.VISIBLE);
								teamdetails_to_stardetails.setVisibility(View.VISIBLE);
								teamdetails_to_stardetails.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// 明星施工团队详情
										Intent intent = new Intent(
												TeamDetailsActivity.this,
												TeamDetailsStarActivity.class);
										intent.putExtra("teamId", teamId);
										intent.putExtra("isLeader", isLeader);
										showNextActivity(intent, false);
									}
								});
							} else {
								teamdetails_iv_star.setVisibility(View.GONE);
								teamdetails_to_stardetails.setVisibility(View.GONE);
								teamdetails_request_starteam.setVisibility(View.GONE);
								// Only a role "1" leader sees the application button. starState
								// "0" allows applying, "1" allows editing, and "2" and "3" show a
								// disabled status label; any other value leaves the button hidden.
								if ("1".equals(isLeader)) {// 是带头人
									if ("0".equals(workerTeam.getStarState())) {// 申请状态
										// 判断那种状态
										teamdetails_request_starteam.setVisibility(View.VISIBLE);
										teamdetails_request_starteam.setText("申请明星施工队");
										teamdetails_request_starteam.setEnabled(true);
										teamdetails_request_starteam.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// 判断是否符合申请条件
												// 1、团队成员需不少于10人
												// 2、团队工种需不少于3种
												Integer teamNum = workerTeam.getTeamNum();
												List<CodeAndNameBean> workerType = workerTeam.getWorkerType();
												// The checks run on tap against the loaded team.
												// Example: 12 members with 2 worker types passes the
												// first check and stops at the second with its
												// toast.
												if (teamNum < 10) {
													ToastUtils.showLongToastMsg(TeamDetailsActivity.this, "团队成员需不少于10人");
												} else if (workerType.size() < 3) {
													ToastUtils.showLongToastMsg(TeamDetailsActivity.this, "团队工种需不少于3种");
												} else {
													Intent intent = new Intent(TeamDetailsActivity.this, RequestStarActivity.class);
													intent.putExtra("teamId", teamId);
													intent.putExtra("edit", false);
													showNextActivity(intent, false);
												}
											}
										});
									} else if ("1".equals(workerTeam.getStarState())) {// 未通过
										// 已经申请但是审核未通过后是编辑状态
										teamdetails_request_starteam.setVisibility(View.VISIBLE);
										teamdetails_request_starteam.setText("编辑明星施工队资料");
										teamdetails_request_starteam.setEnabled(true);
										teamdetails_request_starteam.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// 编辑明星队入口
												Intent intent = new Intent(TeamDetailsActivity.this, RequestStarActivity.class);
												intent.putExtra("teamId", teamId);
												intent.putExtra("edit", true);
												showNextActivity(intent, false);
											}
										});
									} else if ("2".equals(workerTeam.getStarState())) {// 审核中
										teamdetails_request_starteam.setVisibility(View.VISIBLE);
										teamdetails_request_starteam.setText("明星施工队审核中");
										teamdetails_request_starteam.setEnabled(false);
									} else if ("3".equals(workerTeam.getStarState())) {// 通过
										teamdetails_request_starteam.setVisibility(View.VISIBLE);
										teamdetails_request_starteam.setText("明星施工队审核通过");
										teamdetails_request_starteam.setEnabled(false);
									}
								}
							}
							// Role "1" gets the edit icon on the right. Roles "0" and "2" get a
							// text button ("quit" or "apply") only when they have not applied; an
							// applied user gets an empty right label.
							String teamName = workerTeam.getTeamName();
							if ("1".equals(isLeader)) {// 是带头人
								setTitleBar(false, false, "返回", "", teamName, R.drawable.icon_back_title, R.drawable.icon_myteam_edit);
							} else if ("0".equals(isLeader)) {
								if ("1".equals(applyTeamState)) {// 已申请
									setTitleBar(false, true, "返回", "", teamName, R.drawable.icon_back_title, -1);
								} else {
									setTitleBar(false, true, "返回", "退出团队", teamName, R.drawable.icon_back_title, -1);
								}
							} else if ("2".equals(isLeader)) {
								if ("1".equals(applyTeamState)) {// 已申请
									setTitleBar(false, true, "返回", "", teamName, R.drawable.icon_back_title, -1);
								} else {
									setTitleBar(false, true, "返回", "申请加入", teamName, R.drawable.icon_back_title, -1);
								}
							}
							LinearLayout buttonLeft = getButtonLeft();
							buttonLeft.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onBackPressed();
								}
							});
							// The same role and apply-state rules as the title decide what a tap
							// does. An applied user or an unknown role falls through every branch,
							// so the tap does nothing.
							final LinearLayout buttonRight = getButtonRight();
							buttonRight.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if ("1".equals(isLeader)) {// 是带头人，前往编辑
										if (BaseApplication.getWorkerInfoBean4Center() != null &&
												"2".equals(BaseApplication.getWorkerInfoBean4Center().getWorkerState())) {
											Intent intent = new Intent(TeamDetailsActivity.this, TeamCreateOrEditActivity.class);
											intent.putExtra("edit", true);
											intent.putExtra("teamId", teamId);
											intent.putExtra("workAddress", workAddress);
											showNextActivity(intent, false);
										} else {
											showAlertDialog("提示", "个人信息审核通过后，才可以修改团队哦~");
										}
									} else if ("0".equals(isLeader) && !"1".equals(applyTeamState)) {// 普通成员，退出团队并且没有申请
										showAlertDialog3("提示", "确定退出团队吗？", "狠心退出", "我再考虑一下", new AlertDialogCallBack() {
											@Override
											public void onConfirm() {
												// 执行退出团队操作
												exitTeam(teamId, BaseApplication.getRelationId());
											}

											@Override
											public void onCancel() {

											}
										});
									} else if ("2".equals(isLeader) && !"1".equals(applyTeamState)) {// 未开团带头人，申请加入团队并且没有申请
										showAlertDialog3("提示", "确定加入团队吗？", "马上加入", "我再考虑一下", new AlertDialogCallBack() {
											@Override
											public void onConfirm() {
												// 执行申请加入团队操作
												joinTeam(teamId, BaseApplication.getRelationId(), searchType);
											}

											@Override
											public void onCancel() {

											}
										});
									}
								}
							});
							teamdetails_leader_name.setText("带头人：" + workerTeam.getCreateBy());
							teamdetails_tasknum.setText(workerTeam.getTaskNum() + "件");
							// A tap only does something when the task count is zero or negative;
							// otherwise it is ignored.
							teamdetails_tasknum_rl.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (workerTeam.getTaskNum() <= 0) {
										ToastUtils.showShortToastMsg(TeamDetailsActivity.this, "暂时没有完成的任务，请继续努力吧");
									}
								}
							});
							teamdetails_score.setText("总分：" + workerTeam.getScore() + "分");
							donetasks_quality.setText(workerTeam.getProjectQuality() + "");
							donetasks_speed.setText(workerTeam.getProjectSpeed() + "");
							donetasks_work_attitude.setText(workerTeam.getProjectAttitude() + "");
							teamdetails_workernum.setText(workerTeam.getTeamNum() + "人");
							teamdetails_workaddress.setText("接工地点：" + workerTeam.getWorkAddr());
							// Rebuilt from scratch each load, so repeated loads do not pile up
							// chips. Each type name is followed by a 1 px separator with 17 dp
							// side margins and 5 dp top and bottom margins.
							List<CodeAndNameBean> workerType = workerTeam.getWorkerType();
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							teamdetails_workertypes_ll.removeAllViews();
							for (CodeAndNameBean codeAndNameBean : workerType) {
								String name = codeAndNameBean.getName();
								TextView textView = new TextView(TeamDetailsActivity.this);
								textView.setTextColor(0xff909090);
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
								textView.setText(name + "");
								textView.setLayoutParams(params);
								View view = new View(TeamDetailsActivity.this);
								view.setBackgroundColor(0xfff1f1f1);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
								lp.setMargins(DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 17), DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 5), DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 17), DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 5));
								view.setLayoutParams(lp);

								teamdetails_workertypes_ll.addView(textView);
								teamdetails_workertypes_ll.addView(view);
							}
							// 去掉最后一个分隔线
							if (teamdetails_workertypes_ll.getChildCount() > 0) {
								// The loop adds text and separator in pairs, so the last child is
								// always a separator. Example: 3 types give 6 children, and
								// removing index 5 leaves 5.
								teamdetails_workertypes_ll.removeViewAt(teamdetails_workertypes_ll.getChildCount() - 1);
							}
							teamdetails_declaration.setText(workerTeam.getTeamContent() + "");

							// 团队成员
							List<WorkerInfoBean> workerList = workerTeam.getWorkerList();
							// 因为存在新增队员的图像，所以，数量有所变化
							teamdetails_myteamers_ll.removeAllViews();
							// The "more" link appears only with more than 15 members. With exactly
							// 15, all 15 cells are used but no link is shown.
							boolean needShowMore = false;
							if (workerList.size() > 15) {// 这里要按15来算
								needShowMore = true;
							}
							LinearLayout teamdetails_myteamers_ll1 = new LinearLayout(TeamDetailsActivity.this);
							LinearLayout teamdetails_myteamers_ll2 = new LinearLayout(TeamDetailsActivity.this);
							LinearLayout teamdetails_myteamers_ll3 = new LinearLayout(TeamDetailsActivity.this);
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							boolean isLeader0 = false;
							if ("1".equals(isLeader)) {
								isLeader0 = true;
							}
							// Number of grid cells. Example: a leader with 6 members gets 7 cells,
							// the last being the add button. A leader with 20 members gets 15
							// cells: indices 0–13 are members and index 14 is the add button.
							// Anyone with at least 15 members gets exactly 15.
							int length = 0;
							if (workerList.size() >= 15) {
								length = 15;
							} else {
								if (isLeader0) {
									length = workerList.size() + 1;
								} else {
									length = workerList.size();
								}
							}
							// Filled later by the picture loop. It is final so the picture click
							// listeners can read the finished comma-separated list.
							final StringBuilder uri2 = new StringBuilder("");
							for (int i = 0; i < length; i++) {
								// The add cell always takes the last index, so for a leader it
								// replaces the member that would otherwise sit there.
								if (isLeader0 && i == length - 1) {// 是带头人，最后一个是增加队员
									LinearLayout teamerLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_addteamer, null);
									ImageView myteam_headphoto = (ImageView) teamerLayout.findViewById(R.id.myteam_headphoto);
									myteam_headphoto.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(TeamDetailsActivity.this, TeamAddTeamerActivity.class);
											showNextActivity(intent, false);
											isShowOtherDetails = true;// 防止跳转其他页面返回该页面走onResume
										}
									});
									teamerLayout.setLayoutParams(params2);
									// Cells 0–4 go to row 1, 5–9 to row 2, and 10–14 to row 3,
									// five per row, each with equal weight from params2.
									if (i < 5) {
										teamdetails_myteamers_ll1.addView(teamerLayout);
									} else if (i < 10) {
										teamdetails_myteamers_ll2.addView(teamerLayout);
									} else {
										teamdetails_myteamers_ll3.addView(teamerLayout);
									}
								} else {// 普通队员
									LinearLayout addWorker = addWorker(workerList, i);
									addWorker.setLayoutParams(params2);
									if (i < 5) {
										teamdetails_myteamers_ll1.addView(addWorker);
									} else if (i < 10) {
										teamdetails_myteamers_ll2.addView(addWorker);
									} else {
										teamdetails_myteamers_ll3.addView(addWorker);
									}
								}
							}
							// isShowOtherDetails is set after launching the full member list, so
							// returning does not reload.
							if (needShowMore) {
								teamdetails_myteamers_line.setVisibility(View.VISIBLE);
								teamdetails_myteamers_more.setVisibility(View.VISIBLE);
								teamdetails_myteamers_more.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												TeamDetailsActivity.this,
												TeamMoreTeamersActivity.class);
										intent.putExtra("teamId", teamId);
										intent.putExtra("isLeader", isLeader);
										showNextActivity(intent, false);
										isShowOtherDetails = true;
									}
								});
							} else {
								teamdetails_myteamers_line.setVisibility(View.GONE);
								teamdetails_myteamers_more.setVisibility(View.GONE);
							}
							// 补足空白的view
							if (teamdetails_myteamers_ll1.getChildCount() > 0 && teamdetails_myteamers_ll1.getChildCount() < 5) {
								// Rows fill in order, so only the last non-empty row can be short,
								// and the else-if chain pads just that row with blank white cells
								// up to 5. Example: 7 cells leave row 2 with 2, so 3 blanks are
								// added.
								int size = teamdetails_myteamers_ll1.getChildCount();
								for (int i = 0; i < 5 - size; i++) {
									LinearLayout teamerLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView myteam_headphoto = (ImageView) teamerLayout.findViewById(R.id.myteam_headphoto);
									TextView myteam_category = (TextView) teamerLayout.findViewById(R.id.myteam_category);
									myteam_headphoto.setBackgroundResource(android.R.color.white);
									myteam_headphoto.setImageResource(android.R.color.white);
									myteam_category.setText("");
									teamerLayout.setLayoutParams(params2);
									teamdetails_myteamers_ll1.addView(teamerLayout);
									LogUtils.d("补足空白", i + "");
								}
							} else if (teamdetails_myteamers_ll2.getChildCount() > 0 && teamdetails_myteamers_ll2.getChildCount() < 5) {
								int size = teamdetails_myteamers_ll2.getChildCount();
								for (int i = 0; i < 5 - size; i++) {
									LinearLayout teamerLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView myteam_headphoto = (ImageView) teamerLayout.findViewById(R.id.myteam_headphoto);
									TextView myteam_category = (TextView) teamerLayout.findViewById(R.id.myteam_category);
									myteam_headphoto.setBackgroundResource(android.R.color.white);
									myteam_headphoto.setImageResource(android.R.color.white);
									myteam_category.setText("");
									teamerLayout.setLayoutParams(params2);
									teamdetails_myteamers_ll2.addView(teamerLayout);
									LogUtils.d("补足空白", i + "");
								}
							} else if (teamdetails_myteamers_ll3.getChildCount() > 0 && teamdetails_myteamers_ll3.getChildCount() < 5) {
								int size = teamdetails_myteamers_ll3.getChildCount();
								for (int i = 0; i < 5 - size; i++) {
									LinearLayout teamerLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView myteam_headphoto = (ImageView) teamerLayout.findViewById(R.id.myteam_headphoto);
									TextView myteam_category = (TextView) teamerLayout.findViewById(R.id.myteam_category);
									myteam_headphoto.setBackgroundResource(android.R.color.white);
									myteam_headphoto.setImageResource(android.R.color.white);
									myteam_category.setText("");
									teamerLayout.setLayoutParams(params2);
									teamdetails_myteamers_ll3.addView(teamerLayout);
									LogUtils.d("补足空白", i + "");
								}
							}
							// All three rows are added even when empty, in top-to-bottom order.
							teamdetails_myteamers_ll.addView(teamdetails_myteamers_ll1);
							teamdetails_myteamers_ll.addView(teamdetails_myteamers_ll2);
							teamdetails_myteamers_ll.addView(teamdetails_myteamers_ll3);
							// 团队图片展示
							List<ImageBase64CoderBean> teamAttaList = workerTeam.getTeamAttaList();
							List<ImageBase64CoderBean> teamAttaListForShow = new ArrayList<ImageBase64CoderBean>();
							teamdetails_teampics_ll.removeAllViews();
							for (int i = 0; i < teamAttaList.size(); i++) {
								ImageBase64CoderBean ibcb = teamAttaList.get(i);
								String attType = ibcb.getAttType();
								if ("2".equals(attType)) {
									teamAttaListForShow.add(ibcb);
									uri2.append("http://" + ibcb.getSavedHost() + ibcb.getSavedPath()).append(",");
								}
							}
							// Each picture is 345 dp by 200 dp with a 15 dp top margin and
							// centered without scaling.
							LinearLayout.LayoutParams tpp = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 345), DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 200));
							tpp.setMargins(0, DpiAndPxUtils.dip2px(TeamDetailsActivity.this, 15), 0, 0);
							for (int i = 0; i < teamAttaListForShow.size(); i++) {
								// A final copy of the loop index, so each listener opens the
								// viewer at its own picture within uri2.
								final int j = i;
								ImageBase64CoderBean imageBase64CoderBean = teamAttaListForShow.get(i);
								String uri1 = "http://" + imageBase64CoderBean.getSavedHost() + imageBase64CoderBean.getSavedPath();
								ImageView img = new ImageView(TeamDetailsActivity.this);
								img.setScaleType(ImageView.ScaleType.CENTER);
								ImageLoader.getInstance().displayImage(uri1, img, optionsForTeamListPic, animateFirstListener);
								img.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												TeamDetailsActivity.this,
												SpaceImageDetail4MultipleActivity.class);
										intent.putExtra("uri", uri2.toString());
										intent.putExtra("position", j);
										startActivityForResult(intent, 505);
										isShowOtherDetails = true;
									}
								});
								img.setLayoutParams(tpp);
								teamdetails_teampics_ll.addView(img);
							}
							break;
						}
					}
					// Reached only when obj is null; the success path breaks out earlier.
					ToastUtils.showLongToastMsg(TeamDetailsActivity.this,
							"数据请求失败，请稍后再试！");
					break;
				// Shows the pending-join card. It does not hide the header or scroll view itself,
				// because code 224 hid them before this load started; a null obj leaves every
				// panel hidden.
				case GET_WORKERTEAM2_OK: // 获取团队成功，有申请加入
					if (msg.obj != null) {
						teamdetails_netbad.setVisibility(View.GONE);
						teamdetails_noteam.setVisibility(View.GONE);
						teamdetails_team_joining_rl.setVisibility(View.VISIBLE);
						// This local shadows the workerTeam field, so listeners attached in
						// GET_WORKERTEAM_OK keep seeing the previously loaded team.
						WorkerTeam workerTeam = (WorkerTeam) msg.obj;
						String uri = "http://" + workerTeam.getHeadHost() + workerTeam.getHeadPath();
						if (!"http://".equals(uri)) {
							ImageLoader imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(uri, myteam_join_team_iv, optionsForHeadPhoto, animateFirstListener);
						}
						myteam_join_team_name.setText(workerTeam.getTeamName() + "");
						myteam_join_team_leadername.setText("带头人：" + workerTeam.getCreateBy());
						// A trailing province character is stripped for display. Null or empty
						// names are shown as they are.
						String nativeStr;
						if (!TextUtils.isEmpty(workerTeam.getNativePlaceName()) && workerTeam.getNativePlaceName().endsWith("省")) {
							nativeStr = workerTeam.getNativePlaceName().substring(0, workerTeam.getNativePlaceName().length() - 1);
						} else {
							nativeStr = workerTeam.getNativePlaceName();
						}
						myteam_join_team_native.setText("籍贯：" + nativeStr);
						myteam_join_team_teamnum.setText(workerTeam.getTeamNum() + "人");

						// The same-province badge shows only when the worker's native place code
						// is non-empty and equals the team's code.
						String relationBigArea = BaseApplication.getWorkerInfoBean4Center().getNativePlaceCode();
						if (!TextUtils.isEmpty(relationBigArea) && relationBigArea.equals(workerTeam.getNativePlaceCode())) {
							myteam_join_team_samepro.setVisibility(View.VISIBLE);
						} else {
							myteam_join_team_samepro.setVisibility(View.GONE);
						}

						teamdetails_team_joining_clock.setVisibility(View.VISIBLE);
						teamdetails_team_joining_clock.setText("--:--:--");
						teamdetails_team_joining_clock
								.setFormat(3);
						teamdetails_team_joining_clock
								.setDealTimeFormat(2);
						teamdetails_team_joining_clock
								.setClockListener(new CustomDigitalClock.ClockListener() {

									@Override
									public void timeEnd() {
										teamdetails_team_joining_clock.setText("00:00:00");
									}

									@Override
									public void remainTenMinutes() {

									}

									@Override
									public void remainFiveMinutes() {

									}
								});
						// The countdown ends 12 hours (43,200,000 ms) after the team's initTime.
						// Without an initTime it runs for 10 seconds from now.
						long endTime;
						if (workerTeam.getInitTime() != null) {
							endTime = workerTeam.getInitTime().getTime() + 12 * 60 * 60 * 1000L;
						} else {
							endTime = System.currentTimeMillis() + 10000L;// 没时间就倒计时10秒
						}
						teamdetails_team_joining_clock.setEndTime(endTime);
					}
					break;
				// The fields were already set in onActivityResult, so the reload lands on
				// GET_WORKERTEAM_OK with role "1" and no application.
				case 221:
					// 开团之后的界面
					// 刚开团的话带头人没有申请记录，所以 applyTeamState 为0
					// 刚开团isLeader为1
					loadTeamDetails(teamIdCreating, null);
					break;
				// Hides every panel first, so only the pending-join card shows once the load
				// answers. Nothing is loaded when teamIdJoining is empty, which leaves the screen
				// blank.
				case 224:
					// 加入团队之后的界面
					teamdetails_netbad.setVisibility(View.GONE);
					teamdetails_noteam.setVisibility(View.GONE);
					teamdetails_top_bg.setVisibility(View.GONE);
					teamdetails_scrollview.setVisibility(View.GONE);
					teamdetails_team_joining_rl.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(teamIdJoining)) {
						// + "" passes a non-null string, so loadTeamDetails always takes the
						// relation-id branch here, even when the id is null ("null").
						loadTeamDetails(teamIdJoining, BaseApplication.getRelationId() + "");
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds one member cell from workerList at index i; the caller ensures i is within the list.
	 */
	private LinearLayout addWorker(List<WorkerInfoBean> workerList, int i) {
		final WorkerInfoBean workerInfoBean = workerList.get(i);
		LogUtils.d("开始创建我的队员的布局了", "开始创建我的队员的布局了");
		LinearLayout teamerLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
		String uri = "http://" + workerInfoBean.getHeadHost() + workerInfoBean.getHeadPath();
		ImageView myteam_headphoto = (ImageView) teamerLayout.findViewById(R.id.myteam_headphoto);
		TextView myteam_category = (TextView) teamerLayout.findViewById(R.id.myteam_category);
		// Only the first member's photo gets a distinct background drawable; all others get plain
		// white.
		if (i == 0) {
			myteam_headphoto.setBackgroundResource(R.drawable.icon_myteam_leaderbg);
		} else {
			myteam_headphoto.setBackgroundResource(android.R.color.white);
		}
		// Unlike the team images, no animation listener is passed here.
		ImageLoader.getInstance().displayImage(uri, myteam_headphoto, optionsForHeadPhoto);
		myteam_category.setText(TextUtils.isEmpty(workerInfoBean.getWorkTypeName()) ? "" : workerInfoBean.getWorkTypeName());
		// 跳到队员详情展示界面
		teamerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeamDetailsActivity.this, WorkerInfoActivity.class);
				// Falls back to workerId when id is null, so a member is opened by whichever
				// identifier the server filled.
				String id = workerInfoBean.getId();
				if (id == null) {
					id = workerInfoBean.getWorkerId();
				}
				intent.putExtra("id", id);
				intent.putExtra("isFromTeamDetails", true);
				showNextActivity(intent, false);
			}
		});
		return teamerLayout;
	}

	/**
	 * Stops the countdown whenever the screen leaves the foreground. It starts counting again only
	 * when GET_WORKERTEAM2_OK sets a new end time.
	 */
	@Override
	protected void onPause() {
		teamdetails_team_joining_clock.stopRun();
		super.onPause();
	}
}

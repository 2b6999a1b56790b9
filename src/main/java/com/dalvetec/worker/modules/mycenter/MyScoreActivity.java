/*
 * Shows the worker's performance page. findViews inflates the layout and binds the views that
 * setListeners then wires, so it has to run first. initData posts the user id to the account
 * endpoint. Its success callback parses the response's "data" field into a MyAccountBean and
 * passes it to mHandler as message 555, which fills in the experience, task count and score. The
 * task count stored in tasknum then decides in onClick whether the tasks row opens
 * MyScoreDoneTasksActivity or shows a hint.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.MyAccountBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

@SuppressWarnings("unused")
public class MyScoreActivity extends BaseActivity implements
		OnClickListener {
	
	/**
	 * 成为高级工程师的规则说明
	 */
	private TextView accountcenter_myscore_rules;
	/**
	 * 工作经验值
	 */
	private TextView accountcenter_myscore_value;
	/**
	 * 完成任务数
	 */
	private TextView accountcenter_myscore_tasknum;
	/**
	 * 工作积分
	 */
	private TextView accountcenter_myscore_score;
	/**
	 * 项目完成质量
	 */
	private TextView accountcenter_myscore_project_quality;
	/**
	 * 工作效率
	 */
	private TextView accountcenter_myscore_working_speed;
	/**
	 * 工作积极性
	 */
	private TextView accountcenter_myscore_work_attitude;
	/**
	 * 上个月收入
	 */
	private TextView accountcenter_lastmonth_income;
	/**
	 * 平均每月收入
	 */
	private TextView accountcenter_avg_income;
	
	/**
	 * 参与任务
	 */
	private RelativeLayout accountcenter_myscore_donetasks;
	
	@SuppressWarnings("unused")
	@Override
	protected void findViews() {
		// The layout is inflated with no parent and installed with setContentView, and only after
		// that can the findViewById calls below resolve the views.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_accountcenter_myscore, null);
		setContentView(view);
		accountcenter_myscore_rules = (TextView) findViewById(R.id.accountcenter_myscore_rules);
		accountcenter_myscore_value = (TextView) findViewById(R.id.accountcenter_myscore_value);
		accountcenter_myscore_tasknum = (TextView) findViewById(R.id.accountcenter_myscore_tasknum);
		accountcenter_myscore_score = (TextView) findViewById(R.id.accountcenter_myscore_score);
		accountcenter_myscore_project_quality = (TextView) findViewById(R.id.accountcenter_myscore_project_quality);
		accountcenter_myscore_working_speed = (TextView) findViewById(R.id.accountcenter_myscore_working_speed);
		accountcenter_myscore_work_attitude = (TextView) findViewById(R.id.accountcenter_myscore_work_attitude);
		accountcenter_lastmonth_income = (TextView) findViewById(R.id.accountcenter_lastmonth_income);
		accountcenter_avg_income = (TextView) findViewById(R.id.accountcenter_avg_income);
		accountcenter_myscore_donetasks = (RelativeLayout) findViewById(R.id.accountcenter_myscore_donetasks);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "我的业绩", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		// Both rows send clicks to this activity's onClick, which tells them apart by view id;
		// these fields are null until findViews has run.
		accountcenter_myscore_rules.setOnClickListener(this);
		accountcenter_myscore_donetasks.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}
	
	@SuppressWarnings("unused")
	@Override
	protected void initData() {
		String url = ConstantValues.getHost() + "worker/workerinfo!getMyAccount.jhtml";
		AjaxParams params=new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("获取我的账户信息", ""+BaseApplication.getUserId_2());
		// The callback keeps the dialog returned by showProgress in progress, so that onFailure or
		// onSuccess can close that same dialog.
		ProcessDataCallback<String> pdcallback=new ProcessDataCallback<String>() {
			
			ProgressDialog progress;

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyScoreActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result=obj;
				LogUtils.d("获取我的账户信息", ""+result);
				try {
					JSONObject parseObject = JSONObject.parseObject(result);
					String data = parseObject.getString("data");
					// A missing or empty "data" field sends no message, so the views keep their
					// layout defaults; a body that fails to parse is caught below and only
					// reported to the crash reporter.
					if (!TextUtils.isEmpty(data)) {
						MyAccountBean myAccountBean = JSON.parseObject(data,MyAccountBean.class);
						// Message.obtain(mHandler) makes mHandler the target, so the bean is
						// applied by handleMessage on the thread that built the handler (the
						// thread that created the activity) rather than inside the network
						// callback.
						Message msg=Message.obtain(mHandler);
						msg.what=555;
						msg.obj=myAccountBean;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}
			
			@Override
			public void onLoading(long count, long current) {
				
			}
		};
		getData(url, params, pdcallback);
	}
	
	@Override
	protected void initProcessDataCallback() {
		
	}
	
	/**
	 * 完成任务数
	 */
	private int tasknum;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 555:
				MyAccountBean bean = (MyAccountBean) msg.obj;
				if (bean != null) {
					accountcenter_myscore_value.setText(""+bean.getWorkerExperience());
					// tasknum takes the parsed myProject count only when the string is non-empty
					// and non-zero. For example, "3" gives tasknum 3 and the row shows "3", while
					// "0" or an empty string gives 0 and the row shows the no-task text.
					if (!TextUtils.isEmpty(bean.getMyProject()) && Integer.parseInt(bean.getMyProject())!=0) {
						tasknum = Integer.parseInt(bean.getMyProject());
					} else {
						tasknum =0;
					}
					accountcenter_myscore_tasknum.setText(tasknum==0?"暂无参与任务":(""+bean.getMyProject()));
					// The score comes from the "score" intent extra, not from the response; if the
					// extra is absent, getStringExtra returns null and setText shows empty text.
					accountcenter_myscore_score.setText(getIntent().getStringExtra("score"));
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 点击跳转到高级工程师审核规则说明
		 */
		case R.id.accountcenter_myscore_rules:
			j2(this, UpgradeActivity.class, false);
			break;
		/**
		 * 点击参与任务，没有参与过任务时给出提示
		 */
		case R.id.accountcenter_myscore_donetasks:
			// tasknum stays 0 until the account response has been handled, so early taps also get
			// this hint.
			if (tasknum==0) {
				ToastUtils.showShortToastMsg(MyScoreActivity.this, "您还没有参与过任务，快去新任务看看吧~");
			} else {
				j2(this, MyScoreDoneTasksActivity.class, false);
			}
			break;

		default:
			break;
		}
	}

}

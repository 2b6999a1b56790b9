/*
 * Shows the signed-in worker's account balance and lets them withdraw all of it at once. initData
 * calls getAccountData, whose success callback parses the response's "data" field into a
 * MyAccountBean one second later and sends it to mHandler as message 555. The handler stores that
 * bean in accountBean and shows its balance. onClick reads accountBean, and after the user
 * confirms, getCash sends the whole balance. A successful reply sends GET_CASH to mHandler, which
 * subtracts the drawn amount from the shown balance and from the bean.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shows the balance, and GET_CASH also reads this text back as the number to subtract from.
	 */
	private TextView myaccount_money;
	private TextView myaccount_tocash;
	/**
	 * Stays null until message 555 arrives, so a withdraw tap before then shows the "data init
	 * failed" toast.
	 */
	private MyAccountBean accountBean;
	private RelativeLayout accountcenter_myaccount_inout_record;
	private TextView myaccount_willget;
	private RelativeLayout accountcenter_myaccount_willget;
	/**
	 * Message code for a successful withdrawal, kept apart from 555, which carries loaded account
	 * data.
	 */
	private final int GET_CASH = 2;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 555:
				// Stored even when null, so the withdraw branch in onClick can report that loading
				// failed.
				accountBean = (MyAccountBean) msg.obj;
				if(accountBean!=null){
					myaccount_money.setText(accountBean.getBalanceNow()+"");
				}
				
				break;
			case GET_CASH:
				String drawAmount = (String)msg.obj;
				// Example: drawAmount "120.5" and a shown "120.5" give balance-getcash = 0.0, so
				// the text becomes "0.0".
				double getcash = Double.valueOf(drawAmount);
				double balance = Double.valueOf(myaccount_money.getText().toString().trim());
				myaccount_money.setText((balance-getcash)+"");
				// Keeps the bean in step, so a second tap parses "0.0", fails the > 0 test and
				// shows the "no amount" toast.
				accountBean.setBalanceNow((balance-getcash)+"");
				

				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void findViews() {
		
		View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.activity_accountcenter_myaccount, null);
		this.setContentView(view);
		
		myaccount_money = (TextView) findViewById(R.id.myaccount_money);
		myaccount_tocash = (TextView) findViewById(R.id.myaccount_tocash);
		accountcenter_myaccount_inout_record = (RelativeLayout) findViewById(R.id.accountcenter_myaccount_inout_record);
		
		myaccount_willget = (TextView) findViewById(R.id.myaccount_willget);
		accountcenter_myaccount_willget = (RelativeLayout) findViewById(R.id.accountcenter_myaccount_willget);
	
		try {
			// MainActivity's static jump flag and notice bean are reset here, and any exception is
			// only printed so the screen still opens.
			MainActivity.setJumpFlag(-1);
			MainActivity.setNotifyBeanNew(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setListeners() {
		
		// Back button on the title bar, wired below to showPreActivity like onBackPressed.
		this.setTitleBar(false, true,"返回","", "我的账户",R.drawable.icon_back_title,-1);
		LinearLayout buttonLeft = this.getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		
		// All three taps go to this class's onClick.
		myaccount_tocash.setOnClickListener(this);
		accountcenter_myaccount_inout_record.setOnClickListener(this);
		accountcenter_myaccount_willget.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		getAccountData();
	}

	/**
	 * 获取我的账户信息
	 */
	private void getAccountData() {
		String url = ConstantValues.getHost() + "worker/workerinfo!getMyAccount.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("获取我的账户信息", BaseApplication.getUserId_2()+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(final String obj) {
				// onSuccess and onFailure both run their work 1000 ms later through a new Handler,
				// so the loading toast from onStart stays up at least that long before
				// ToastUtils.hide.
				Runnable r = new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.hide();
						String result = obj;
						LogUtils.d("获取我的账户信息", result+"");
						try {
							JSONObject jsonObject = JSONObject.parseObject(result);
							String data = jsonObject.getString("data");
							// An empty "data" sends nothing and leaves accountBean as it was.
							// Parse errors are printed and reported to the crash reporter.
							if(!TextUtils.isEmpty(data)){
								MyAccountBean myAccountBean = JSON.parseObject(data,MyAccountBean.class);
								Message msg = Message.obtain(mHandler);
								msg.what = 555;
								msg.obj = myAccountBean;
								mHandler.sendMessage(msg);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
				};
				new Handler().postDelayed(r, 1000);
				
				
			}
			
			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, MyAccountActivity.this);
			}
			
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onFailure(Throwable t) {
				Runnable r = new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.hide();
						ToastUtils.showShortToastMsg(MyAccountActivity.this, "联网失败，请检查网络");
					}
				};
				new Handler().postDelayed(r, 1000);
			}
			
			
		};
		getData(url, params, pdcallback);
	}

	@Override
	protected void initProcessDataCallback() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.myaccount_tocash://提现
			
			if(accountBean!=null){
				//当前金额大于0才可提现
				if(!TextUtils.isEmpty(accountBean.getBalanceNow())&&Double.parseDouble(accountBean.getBalanceNow())>0){
					showAlertDialog2("提示","提现后预计48小时内到账（节假日顺延），如有疑问请联系示例客服400-000-0000",new AlertDialogCallBack() {
						
						@Override
						public void onConfirm() {
							// The full current balance is passed, so partial amounts can't be
							// withdrawn.
							getCash(accountBean.getBalanceNow());
						}
						
						@Override
						public void onCancel() {
						}
					});
				}else{
					ToastUtils.showShortToastMsg(MyAccountActivity.this,"没有金额可提现！");
				}
			}else{
				ToastUtils.showShortToastMsg(MyAccountActivity.this,"数据初始化失败，请重试！");
			}
			
			
			break;
		case R.id.accountcenter_myaccount_inout_record://收支明细
			intent = new Intent(MyAccountActivity.this,RecordActivity.class);
			showNextActivity(intent, false);
			break;
		case R.id.accountcenter_myaccount_willget://我的未领取的工资
			ToastUtils.showShortToastMsg(MyAccountActivity.this, "功能暂未开放，敬请期待！");
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * 提现
	 */
	private void getCash(final String drawAmount) {
		String url = ConstantValues.getHost() + "user/userbalance!balanceApplication.jhtml"; 
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("drawAmount", drawAmount);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			// Set in onStart and closed in onSuccess or onFailure, so each request gets its own
			// dialog.
			private ProgressDialog mPgBar;
			@Override
			public void onSuccess(String obj) {
				closeProgress(mPgBar);
				String result = obj;
				LogUtils.d("余额提现", result);
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject = JSONObject.parseObject(result);
					if(jsonObject!=null){
						// "success" is compared as text, ignoring case. The server's "data"
						// message is shown whether it succeeds or not, and only success updates
						// the balance.
						if("true".equalsIgnoreCase(jsonObject.getString("success"))){
							showAlertDialog("提示",jsonObject.getString("data"));
							Message msg = Message.obtain(mHandler);
							msg.what = GET_CASH;
							msg.obj = drawAmount;
							mHandler.sendMessage(msg);
							
						}else{
							showAlertDialog("提示",jsonObject.getString("data"));
						}
					}
				}
				
			}
			
			@Override
			public void onStart() {
				mPgBar = showProgress();
			}
			
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(MyAccountActivity.this, "联网失败，请检查网络");
			}
			
			
		};
		getData(url, params, pdcallback );
		
	}
	@Override
	public void onBackPressed() {
		// Runs showPreActivity before the default back handling finishes the activity.
		showPreActivity(null, true);
		super.onBackPressed();
	}
}

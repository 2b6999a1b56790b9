/*
 * Shows the worker's bound bank name and card number and lets the worker replace them. getInfo
 * posts the user id to the loadData endpoint, parses the JSON reply into a WorkerInfoBean and
 * sends a message code to the handler. The handler does every view update: it fills in or clears
 * the two display fields and shows or hides the edit area. The modify button toggles that edit
 * area by the parity of a counter. submit checks both inputs, posts them to the changeBankNo
 * endpoint and shows the server's reply text in a dialog.
 */
package com.dalvetec.worker.modules.mycenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

/**
 * 设置-绑定银行卡
 */
public class SettingsBindCardActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView bindcard_show_name;				//已绑定银行卡的名称
	private TextView bindcard_show_number;				//已绑定银行卡的账号
	private Button bindcard_modify;						//修改
	private LinearLayout bindcard_name_modify;			//修改区布局
	private EditText bindcard_name; 					//银行名称
	private EditText bindcard_number;					//银行卡号
	private Button bindcard_submit;						//提交按钮
	
	private WorkerInfoBean workerInfoBean;				//工人信息
	
	/**
	 * Odd means the next tap shows the edit area, even means it hides it. Starting at 1, the first
	 * tap sends 2 (show) and makes it 2, and the second tap sends 3 (hide) and makes it 3.
	 */
	private int flag = 1;								//标记符计数器
 	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:			//请求银行卡信息标记符
				// Code 1 is sent only right after workerInfoBean has been assigned in getInfo's
				// onSuccess, so the bean is set when this reads it.
				bindcard_show_name.setText(workerInfoBean.getBankName());
				bindcard_show_number.setText(workerInfoBean.getBankCardNo());
				break;
			case 2:			//显示修改区标记符
				bindcard_name_modify.setVisibility(View.VISIBLE);
				// The same button serves as "abandon" while the edit area is open, and its label
				// is put back to "modify" by code 3.
				bindcard_modify.setText("放弃");
				break;
			case 3:			//隐藏修改区标记符
				bindcard_name_modify.setVisibility(View.GONE);
				bindcard_modify.setText("修改");
				break;
			case 10:		//尚未绑定银行卡标记符
				// Code 10 is sent when the bank name or the card number is empty, and placeholder
				// text is shown for both.
				bindcard_show_name.setText("尚未设置");
				bindcard_show_number.setText("尚未设置");
				break;
			default:
				break;
			}
		}
	};
	
	// -----> onClick(点击事件)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindcard_modify:		//修改控件
			if (flag % 2 != 0) {		//flag为奇数时显示修改区，否则隐藏
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
			// The counter grows on every tap, whichever branch ran, so each tap flips the next
			// action.
			flag++;
			break;
		case R.id.bindcard_submit:		//提交控件
			submit();
			break;
		default:
			break;
		}
		
	}
	
	// ----> 请求银行卡信息
	private void getInfo() {
		String url = ConstantValues.getHost()+"worker/workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("请求银行卡的信息", ""+BaseApplication.getUserId_2());
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			// Set in onStart and closed in both onFailure and onSuccess, so each request's
			// callback owns its own progress dialog.
			private ProgressDialog mPgBar;
			
			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(SettingsBindCardActivity.this,"联网失败，请检查网络");
			}
			
			@Override
			public void onSuccess(String result) {
				closeProgress(mPgBar);
				LogUtils.d("请求银行卡的信息", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObj = JSONObject.parseObject(result);
						if (jsonObj != null) {
							// A missing or null success field compares false, so the reply is
							// ignored and the display stays as it was.
							boolean success = "true".equalsIgnoreCase(jsonObj.getString("success"));
							if (success) {
								
								//工人信息
								String dataString = jsonObj.getString("data");
								
								// An empty-string brandLogo is rewritten as an empty JSON array
								// before binding, so the bean is given an array for that field,
								// not a string.
								if (dataString.contains("\"brandLogo\":\"\"")) {
									dataString = dataString.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								workerInfoBean = JSON.parseObject(dataString,WorkerInfoBean.class);
								
								// Both values must be non-empty to show the card. One empty value
								// gives the placeholder for both.
								if (!TextUtils.isEmpty(workerInfoBean.getBankName()) && !TextUtils.isEmpty(workerInfoBean.getBankCardNo())){	//判断返回值是否为空值
									handler.sendEmptyMessage(1);
								}else{
									handler.sendEmptyMessage(10);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or binding error is printed and reported to Bugly, and the screen
					// is left unchanged.
					CrashReport.postCatchedException(e);
				}
			}
			
			@Override
			public void onStart() {
				mPgBar = showProgress();
			}
			
			@Override
			public void onLoading(long count, long current) {
				
			}

		};
		getData(url, params, pdcallback);
		
	}
	
	// ---->提交绑定信息
	private void submit() {
		String name = bindcard_name.getText().toString().trim();
		// The name is checked before the number is even read, so at most one warning dialog
		// appears per tap.
		if (TextUtils.isEmpty(name)) {					//判断银行名称是否为空值
			showAlertDialog("提示", "银行名称不能为空！");
		} else {
			String number = bindcard_number.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {			//判断银行账号是否为空值
				showAlertDialog("提示", "银行卡号不能为空！");
			} else {
				String url = ConstantValues.getHost()+"worker/workerinfo!changeBankNo.jhtml";
				AjaxParams params = new AjaxParams();
				params.put("userId", BaseApplication.getUserId_2());
				params.put("bankName", name);
				// Both values are sent trimmed, exactly as checked above.
				params.put("bankCardNo", number);
				LogUtils.d("绑定银行卡", name);
				ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
					private ProgressDialog mPgBar;
					
					@Override
					public void onFailure(Throwable t) {
						closeProgress(mPgBar);
						ToastUtils.showShortToastMsg(SettingsBindCardActivity.this,"联网失败，请检查网络");
					}
					
					@Override
					public void onSuccess(String result) {
						closeProgress(mPgBar);
						LogUtils.d("绑定银行卡", result);
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObj = JSONObject.parseObject(result);
								if (jsonObj != null) {
									boolean success = "true".equalsIgnoreCase(jsonObj.getString("success"));
									if (success) {
										
										// The server's data text is the dialog message both on
										// success and in the else branch. Confirming the success
										// dialog leaves the screen through onBackPressed.
										showAlertDialog3("提示", JSONObject.parseObject(result).getString("data"), "确定", null, new AlertDialogCallBack() {
											@Override
											public void onConfirm() {
												onBackPressed();
											}
											
											@Override
											public void onCancel() {
												
											}
										});
									}else {
										showAlertDialog("提示", JSONObject.parseObject(result).getString("data"));
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
					
					@Override
					public void onStart() {
						mPgBar = showProgress();
					}
					
					@Override
					public void onLoading(long count, long current) {
						
					}
				};
				getData(url, params, pdcallback);
			}
		}
	}
	
	// -----> onResume(每次onResume方法都要刷新)
	@Override
	protected void onResume() {
		// Asks for the bank info again each time the screen resumes, so the display is refreshed.
		getInfo();
		super.onResume();
	}

	// -----> findViews(初始化控件)
	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_settings_safe_bindcard, null);
		setContentView(view);
		
		bindcard_show_name = (TextView)findViewById(R.id.bindcard_show_name);
		bindcard_show_number = (TextView)findViewById(R.id.bindcard_show_number);
		bindcard_modify = (Button)findViewById(R.id.bindcard_modify);
		bindcard_name_modify = (LinearLayout)findViewById(R.id.bindcard_name_modify);
		bindcard_name = (EditText)findViewById(R.id.bindcard_name);
		bindcard_number = (EditText)findViewById(R.id.bindcard_number);
		bindcard_submit = (Button)findViewById(R.id.bindcard_submit);
		
	}

	// ----->setListeners(设置监听器事件)
	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "绑定银行卡", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		// The title bar's left button leaves through showPreActivity(null, true), the same call
		// onBackPressed makes.
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		
		bindcard_modify.setOnClickListener(this);
		bindcard_submit.setOnClickListener(this);
	}

	// ----> 返回事件
	@Override
	public void onBackPressed() {
		// showPreActivity runs first, then the default back handling of the activity.
		showPreActivity(null, true);
		super.onBackPressed();
	}
	
	// ----> initData(初始化数据)
	@Override
	protected void initData() {
		getInfo();
	}

	/**
	 * Left empty; getInfo and submit each build their own callback for every request.
	 */
	@Override
	protected void initProcessDataCallback() {
		 	
	}

}

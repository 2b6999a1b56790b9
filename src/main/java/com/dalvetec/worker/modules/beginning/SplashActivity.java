/*
 * Launch screen that decides where a worker goes next. On first run it opens the guide. With no
 * stored credentials it opens the login screen. Otherwise it logs in automatically, then fetches
 * the worker profile and routes to registration completion or the main screen. Network callbacks
 * and timers navigate by posting codes to mHandler, and handleMessage starts the next activity.
 * startMillis, set when views are found, lets the login path keep the splash visible for at least
 * DELAYMILLIS, and onDestroy drops any pending codes.
 */
package com.dalvetec.worker.modules.beginning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.SysUser;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.ActivityCollector;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class SplashActivity extends BaseActivityForNoTitle {
	private int mBackKeyPressedTimes;
	private ImageView splash_bg;
	private TextView splash_version;
	/**
	 * Minimum time in milliseconds the splash stays up before navigating; also the fixed delay for
	 * the guide and plain-login paths.
	 */
	private final int DELAYMILLIS = 2000;
	/**
	 * Message codes handled by mHandler; GET_BEAN_OK is 111, so it cannot collide with these
	 * three.
	 */
	private final int J2LOGIN = 0, J2GUIDE = 1, J2MAIN = 2;
	private final int GET_BEAN_OK = 111;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs each navigation step on the handler's thread; the isFinishing check drops messages
		// that arrive once the screen has begun closing, for example after the second back press.
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case J2LOGIN:
				Intent intent;
				intent = new Intent(SplashActivity.this, LoginActivity.class);
				intent.putExtra("from", "splash");
				startActivity(intent);
				finish();
				break;
			case J2GUIDE:
				jump2Activity(SplashActivity.this, GuideActivity.class, true);
				break;
			// J2MAIN follows a successful automatic login and only fetches the worker profile; the
			// actual screen choice happens when GET_BEAN_OK arrives.
			case J2MAIN:
				loadInfo();
				break;
			case GET_BEAN_OK:
				if (msg.obj != null) {
					WorkerInfoBean workerInfoBean = (WorkerInfoBean) msg.obj;
					// The preference key is whatever loadInfo stored in
					// ConstantValues.IS_FIRST_SET_ADDR_CATE, the worker's mobile number, and the
					// flag defaults to true when nothing is saved under it. While it is true, only
					// a missing secondary work type code sends the worker to
					// RegisterAfterActivity.
					if (SharedPreferencesUtils.getBoolean(ConstantValues.IS_FIRST_SET_ADDR_CATE, true)) {
						if (TextUtils.isEmpty(workerInfoBean.getWorkTypeCodeSe())) {
							Intent intent2 = new Intent(SplashActivity.this, RegisterAfterActivity.class);
							// Appending an empty string turns a null field into the text "null"
							// rather than leaving the extra out.
							intent2.putExtra("workProvince", workerInfoBean.getWorkProvince() + "");
							intent2.putExtra("workCity", workerInfoBean.getWorkCity() + "");
							intent2.putExtra("workCounty", workerInfoBean.getWorkCounty() + "");
							intent2.putExtra("workTypeName", workerInfoBean.getWorkTypeName() + "");
							intent2.putExtra("workTypeCode", workerInfoBean.getWorkTypeCode() + "");
							intent2.putExtra("workTypeNameSe", workerInfoBean.getWorkTypeNameSe() + "");
							intent2.putExtra("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe() + "");
							showNextActivity(intent2, true);
						} else {
							jump2Activity(SplashActivity.this, MainActivity.class, true);
						}
					} else {
						// Once the flag is false, registration completion is required only when
						// the work province or the work type name is empty.
						if (TextUtils.isEmpty(workerInfoBean.getWorkProvince()) || TextUtils.isEmpty(workerInfoBean.getWorkTypeName())) {
							Intent intent2 = new Intent(SplashActivity.this, RegisterAfterActivity.class);
							intent2.putExtra("workProvince", workerInfoBean.getWorkProvince() + "");
							intent2.putExtra("workCity", workerInfoBean.getWorkCity() + "");
							intent2.putExtra("workCounty", workerInfoBean.getWorkCounty() + "");
							intent2.putExtra("workTypeName", workerInfoBean.getWorkTypeName() + "");
							intent2.putExtra("workTypeCode", workerInfoBean.getWorkTypeCode() + "");
							intent2.putExtra("workTypeNameSe", workerInfoBean.getWorkTypeNameSe() + "");
							intent2.putExtra("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe() + "");
							showNextActivity(intent2, true);
						} else {
							jump2Activity(SplashActivity.this, MainActivity.class, true);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Wall-clock time when views were set up; reLogin subtracts it to find how much of DELAYMILLIS
	 * is still left.
	 */
	private long startMillis;
	private ImageView splash_loading;
	private AnimationDrawable loading_anim;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_begin_splash);
		splash_bg = (ImageView) findViewById(R.id.splash_bg);
		splash_version = (TextView) findViewById(R.id.splash_version);
		splash_loading = (ImageView) findViewById(R.id.splash_loading);
		splash_loading.setBackgroundResource(R.drawable.loading_anim);
		loading_anim = (AnimationDrawable) splash_loading.getBackground();
		if (loading_anim != null) {
			loading_anim.start();
		}
		splash_bg.setImageResource(R.drawable.splash);
		startMillis = System.currentTimeMillis();

	}

	@Override
	protected void onDestroy() {
		// Stops the frame animation and removes every pending message, so no delayed navigation
		// code is handled after destruction.
		if (loading_anim != null) {
			loading_anim.stop();
		}
		splash_loading.clearAnimation();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void setListeners() {
		splash_version.setText(StringUtils.getVersion());
		// IS_FIRST defaults to true, so a fresh install goes to the guide after two seconds
		// without any login attempt.
		if (SharedPreferencesUtils.getBoolean("IS_FIRST", true)) {
			mHandler.sendEmptyMessageDelayed(J2GUIDE, DELAYMILLIS);
		} else {

			LogUtils.d("打印", "--" + SharedPreferencesUtils.getString("USERNAME", ""));
			// Automatic login needs both a stored username and a stored password; if either is
			// empty, the login screen opens after the fixed delay.
			if (!TextUtils.isEmpty(SharedPreferencesUtils.getString("USERNAME", "")) && !TextUtils.isEmpty(SharedPreferencesUtils.getString("PASSWORD", ""))) {
				// 自动登录
				LogUtils.d("有了有了", "自动登录...");
				reLogin();
			} else {
				// 跳转到登录页面
				LogUtils.d("没有没有？！", "去登录...");
				mHandler.sendEmptyMessageDelayed(J2LOGIN, DELAYMILLIS);
			}

		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {

	}

	/**
	 * 请求登录日志
	 */
	private void saveLoginLog() {
		// Records this login on the server; the response is only logged and failures are ignored,
		// so navigation never waits on it.
		String url = ConstantValues.getHost() + "logon!saveLoginLog.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("userType", "1");
		getData(url, params, new BaseActivity.ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				LogUtils.d("saveLoginLog", obj + "");

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				LogUtils.d("saveLoginLog", "onFailure");
			}

		});
	}

	/**
	 * Replays the stored credentials against the login endpoint. A reply with success "true"
	 * stores the user's ids in BaseApplication and preferences, registers the push id and posts
	 * J2MAIN. Any other parsed reply wipes the stored credentials and posts J2LOGIN.
	 */
	public void reLogin() {
		String url = ConstantValues.getHost() + "logon!login.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userName", SharedPreferencesUtils.getString("USERNAME", ""));
		params.put("password", SharedPreferencesUtils.getString("PASSWORD", ""));
		params.put("userType", "1");
		LogUtils.d("userName", SharedPreferencesUtils.getString("USERNAME", ""));
		BaseActivity.ProcessDataCallback<String> pdcallback = new BaseActivity.ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtils.d("SplashActivity:重新登录", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					// success is compared as a string, case-insensitively, so a missing key counts
					// as a failed login.
					if ("true".equalsIgnoreCase(object.getString("success"))) {
						// 成功，存入id
						SysUser sysUser = JSON.parseObject(object.getString("data"), SysUser.class);
						BaseApplication.setUserId(sysUser.getId());
						BaseApplication.setRelationId(sysUser.getRelationId());
						BaseApplication.setUserName(sysUser.getUserName());
						BaseApplication.setPassWord(sysUser.getPassword());
						BaseApplication.setIsLogin(true);
						SharedPreferencesUtils.setString("USERID", sysUser.getId());
						SharedPreferencesUtils.setString("RELATIONID", sysUser.getRelationId());
						// These two lines write back the values already stored, so the saved
						// credentials stay unchanged.
						SharedPreferencesUtils.setString("USERNAME", SharedPreferencesUtils.getString("USERNAME", ""));
						SharedPreferencesUtils.setString("PASSWORD", SharedPreferencesUtils.getString("PASSWORD", ""));
						SharedPreferencesUtils.setBoolean("ISLOGIN", true);
						saveLoginLog();// 保存登陆日志
						// 友盟统计
						MobclickAgent.onProfileSignIn("worker", sysUser.getUserName() + "");
						LogUtils.d("自动登录成功", "自动登录成功");
						// sendRegistrationId reads USERID and RELATIONID from preferences, so it
						// must run after the writes above.
						if (BaseApplication.getIsLogin()) {
							// 登录状态下，向服务器发送极光id
							sendRegistrationId();
						}

						long currentTimeMillis = System.currentTimeMillis();
						long times = currentTimeMillis - startMillis;
						// Keeps the splash up for at least DELAYMILLIS: a reply after 700 ms waits
						// 2000 - 700 = 1300 ms more, while one after 2500 ms navigates at once.
						if (times >= DELAYMILLIS) {
							mHandler.sendEmptyMessage(J2MAIN);
						} else {
							mHandler.sendEmptyMessageDelayed(J2MAIN, DELAYMILLIS - times);
						}

					} else {
						// A rejected login clears both the in-memory and the stored credentials,
						// so setListeners skips automatic login on the next launch.
						BaseApplication.setUserId("");
						BaseApplication.setRelationId("");
						BaseApplication.setUserName("");
						BaseApplication.setPassWord("");
						BaseApplication.setIsLogin(false);
						SharedPreferencesUtils.setString("USERID", "");
						SharedPreferencesUtils.setString("RELATIONID", "");
						SharedPreferencesUtils.setString("USERNAME", "");
						SharedPreferencesUtils.setString("PASSWORD", "");
						SharedPreferencesUtils.setBoolean("ISLOGIN", false);
						LogUtils.d("自动登录失败", "自动登录失败");
						long currentTimeMillis = System.currentTimeMillis();
						long times = currentTimeMillis - startMillis;
						if (times >= DELAYMILLIS) {
							mHandler.sendEmptyMessage(J2LOGIN);
						} else {
							mHandler.sendEmptyMessageDelayed(J2LOGIN, DELAYMILLIS - times);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
					// A malformed reply goes to the login screen at once, without the
					// minimum-delay calculation.
					mHandler.sendEmptyMessage(J2LOGIN);
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure keeps the stored credentials and only routes to login, using
				// the same remaining-delay rule as a rejected login.
				LogUtils.d("自动登录联网失败", "自动登录联网失败");
				long currentTimeMillis = System.currentTimeMillis();
				long times = currentTimeMillis - startMillis;
				if (times >= DELAYMILLIS) {
					mHandler.sendEmptyMessage(J2LOGIN);
				} else {
					mHandler.sendEmptyMessageDelayed(J2LOGIN, DELAYMILLIS - times);
				}
			}

		};
		getData(url, params, pdcallback);
	}

	/**
	 * 向服务器发送极光id
	 */
	private void sendRegistrationId() {
		// Uploads this device's JPush registration id with the user and relation ids from
		// preferences; the result is only logged.
		String url = ConstantValues.getHost() + "jpushinfo!saveOrUpdate.jhtml";
		AjaxParams params = new AjaxParams();
		String registrationID = JPushInterface.getRegistrationID(this);
		String userId = SharedPreferencesUtils.getString("USERID", null);
		String relationId = SharedPreferencesUtils.getString("RELATIONID", null);
		params.put("registrationId", registrationID);
		params.put("userId", userId);
		params.put("relationId", relationId);
		params.put("mobileSys", "1");
		params.put("userType", "1");
		BaseActivity.ProcessDataCallback<String> pdcallback = new BaseActivity.ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtils.d("result:registrationId", result);

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {

			}
		};
		getData(url, params, pdcallback);

	}

	/**
	 * 获取数据
	 */
	private void loadInfo() {
		// Fetches the profile for the logged-in worker. Both callbacks wait a further 1000 ms
		// through a Handler before acting. A successful reply is parsed and posted as GET_BEAN_OK.
		// A reply without success "true", or a parse error, posts J2LOGIN, and an empty reply
		// posts nothing.
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2() + "");
		BaseActivity.ProcessDataCallback<String> pdcallback = new BaseActivity.ProcessDataCallback<String>() {

			@Override
			public void onSuccess(final String result) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						LogUtils.d("个人中心pager获取数据", result);
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject object = JSONObject.parseObject(result);
								if (object != null) {
									if ("true".equalsIgnoreCase(object.getString("success"))) {
									String data = object.getString("data");
									// An empty-string brandLogo is rewritten to an empty JSON
									// array before parsing, so the parser sees an array for that
									// key rather than a string.
									if (data.contains("\"brandLogo\":\"\"")) {
										data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
									}
									WorkerInfoBean workerInfoBean = JSON.parseObject(data, WorkerInfoBean.class);
									// Stores the mobile number as the preference key that
									// GET_BEAN_OK reads next; a null number becomes the text
									// "null".
									ConstantValues.IS_FIRST_SET_ADDR_CATE = workerInfoBean.getMobileNo() + "";
									// Message.obtain binds the message to mHandler, so the profile
									// reaches the GET_BEAN_OK case as msg.obj.
									Message msg = Message.obtain(mHandler);
									msg.what = GET_BEAN_OK;
									msg.obj = workerInfoBean;
									mHandler.sendMessage(msg);
									} else {
										mHandler.sendEmptyMessage(J2LOGIN);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);
							mHandler.sendEmptyMessage(J2LOGIN);
						}
					}
				};
				new Handler().postDelayed(runnable, 1000);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// On network failure it shows a toast and falls back to the login screen.
						ToastUtils.showShortToastMsg(SplashActivity.this, "联网失败，请检查网络");
						mHandler.sendEmptyMessage(J2LOGIN);
					}
				};
				new Handler().postDelayed(runnable, 1000);
			}
		};
		getData(url, params, pdcallback);

	}

	@Override
	public void onBackPressed() {
		// Two presses within about two seconds exit. The first press shows a toast and starts a
		// thread that resets the counter after 2000 ms.
		if (mBackKeyPressedTimes == 0) {
			ToastUtils.showShortToastMsg(this, "再按一次退出程序 ");
			mBackKeyPressedTimes = 1;
			new Thread() {
				@Override
				public void run() {
					SystemClock.sleep(2000);
					mBackKeyPressedTimes = 0;
				}
			}.start();
		} else {
			// The three navigation codes are removed so a queued jump is not handled after exit;
			// ActivityCollector.finishAll then closes the other tracked activities.
			mHandler.removeMessages(J2GUIDE);
			mHandler.removeMessages(J2LOGIN);
			mHandler.removeMessages(J2MAIN);
			super.onBackPressed();
			ActivityCollector.finishAll();
		}
	}

	/**
	 * Starts targetClazz with an explicit intent and, when isFinish is true, finishes this
	 * activity so back does not return to the splash.
	 */
	protected void jump2Activity(Context context, Class<? extends Activity> targetClazz, boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(context, targetClazz);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}
}

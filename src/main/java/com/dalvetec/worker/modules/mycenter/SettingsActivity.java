/*
 * Runs the account-center settings screen: it builds the layout, routes each row's click to
 * onClick, and on every resume redraws the version label and the auto-location switch from shared
 * preferences. The update row asks UmengUpdateAgent for a check and reacts to the status it
 * returns. Switching auto-location on starts a one-shot Tencent location request. Its callback,
 * onLocationChanged, uploads the coordinates through sendLocation and may offer to switch the
 * stored city. The "AUTOUPDATELOCATION" preference and BaseApplication's per-run auto-location
 * flag are shared by onResume, onClick and onLocationChanged, and only updateLocation assigns
 * locationManager, so the location callbacks depend on it having run.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.beginning.ShowXieyiTiaokuanDetailsActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.tsz.afinal.http.AjaxParams;

/**
 * 账号中心 设置模块
 * 
 * @类名 ：SettingsActivity
 * 
 */
public class SettingsActivity extends BaseActivity implements
		View.OnClickListener,TencentLocationListener {

	private RelativeLayout settings_safe;
	private RelativeLayout settings_update;
	private TextView settings_update_version;
	private ImageView settings_hasupdate;
	private RelativeLayout settings_logout;
	private RelativeLayout settings_about;
	private TextView settings_sethost;
	private RelativeLayout settings_sethost_rl;
	private RelativeLayout settings_updateLocation;
	private TextView settings_updateLocation_text;
	private RelativeLayout settings_xieyi;
	/**
	 * Read from the launching intent; onResume uses it to choose between the "new version" label
	 * with its badge and the plain version number.
	 */
	private boolean isShowUpdate;
	/**
	 * Assigned in updateLocation and used by both location callbacks to stop further updates.
	 */
	private TencentLocationManager locationManager;
	@Override
	protected void findViews() {
		View mView = LayoutInflater.from(this).inflate(
				R.layout.activity_accountcenter_settings, null);
		setContentView(mView);
		settings_safe = (RelativeLayout) findViewById(R.id.settings_safe);
		settings_update = (RelativeLayout) findViewById(R.id.settings_update);
		settings_update_version = (TextView) findViewById(R.id.settings_update_version);
		settings_hasupdate = (ImageView) findViewById(R.id.settings_hasupdate);
		settings_updateLocation=(RelativeLayout) findViewById(R.id.settings_updateLocation);
		settings_updateLocation_text=(TextView) findViewById(R.id.settings_updateLocation_text);
		settings_xieyi=(RelativeLayout) findViewById(R.id.settings_xieyi);
		settings_about = (RelativeLayout) findViewById(R.id.settings_about);
		settings_logout = (RelativeLayout) findViewById(R.id.settings_logout);
		
		settings_sethost_rl = (RelativeLayout) findViewById(R.id.settings_sethost_rl);
		settings_sethost = (TextView) findViewById(R.id.settings_sethost);
		// Nothing in this class makes this row visible again, so settings_sethost is looked up but
		// not shown.
		settings_sethost_rl.setVisibility(View.GONE);// 隐藏 设置host值

		Intent intent = getIntent();
		// Defaults to false when the caller passed no extra.
		isShowUpdate = intent.getBooleanExtra("isShowUpdate", false);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "设置", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		
		settings_safe.setOnClickListener(this);
		settings_update.setOnClickListener(this);
		settings_updateLocation.setOnClickListener(this);
		settings_xieyi.setOnClickListener(this);
		settings_about.setOnClickListener(this);
		settings_logout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {

	}

	// 原生的返回键退出
	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same showPreActivity call as the title-bar back
		// button before the default back handling.
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// 下次启动时不再显示
		int isShowUpdate = SharedPreferencesUtils.getInt("isShowUpdate", -1);
		// The default -1 means the key is absent, so the first visit writes 0, and later visits
		// find 0 and skip the write.
		if (isShowUpdate != 0) {
			SharedPreferencesUtils.setInt("isShowUpdate", 0);
		}
		// this.isShowUpdate is the intent-derived field; the local int above, with the same name,
		// shadows it.
		if (this.isShowUpdate) {
			settings_update_version.setText("有新版本可用");
			settings_hasupdate.setVisibility(View.VISIBLE);
		} else {
			settings_hasupdate.setVisibility(View.GONE);
			String version = StringUtils.getVersion();
			settings_update_version.setText(version + "");

		}
		// Defaults to true, so a fresh install counts as switched on; writing the value back
		// stores that default explicitly. Turning it on also re-arms the per-run flag, which
		// undoes an earlier "cancel" on the city prompt.
		boolean updatelocation=SharedPreferencesUtils.getBoolean("AUTOUPDATELOCATION", true);
		if (updatelocation) {
			SharedPreferencesUtils.setBoolean("AUTOUPDATELOCATION", true);
			BaseApplication.setAutolocationthisrunning(true);
			// Opaque ARGB text colours tell the on state apart from the off state below; onClick
			// uses the same pair.
			settings_updateLocation_text.setTextColor(0xff288fe0);
			settings_updateLocation_text.setText("已开启");
		}else {
			SharedPreferencesUtils.setBoolean("AUTOUPDATELOCATION", false);
			settings_updateLocation_text.setTextColor(0xff666666);
			settings_updateLocation_text.setText("已关闭");
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_safe:
			Intent intent = new Intent(SettingsActivity.this,
					SettingsSafeActivity.class);
			showNextActivity(intent, false);
			break;
		case R.id.settings_update:
			ToastUtils.showCustomToast(null, SettingsActivity.this);
			// Auto popup is off so the listener below decides what to show; the custom toast shown
			// above acts as a waiting indicator and is hidden first thing in the callback.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					ToastUtils.hide();
					// Only statuses 0, 1 and 3 get feedback; any other status just hides the
					// waiting toast.
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(
								SettingsActivity.this, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(SettingsActivity.this, "已经是最新版本",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(SettingsActivity.this,
								"检查更新超时，请稍后再试！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			// The listener must already be registered at this point, because the check result
			// arrives through it.
			UmengUpdateAgent.forceUpdate(SettingsActivity.this);
			break;

			/**
			 * 提示更新地址
			 */
		case R.id.settings_updateLocation:
			// Turning the switch off only writes the preference and the label and leaves any
			// request already running alone. Turning it on also sets the per-run flag and starts a
			// fresh location request.
			boolean updatelocation=SharedPreferencesUtils.getBoolean("AUTOUPDATELOCATION", true);
			if (updatelocation) {
				SharedPreferencesUtils.setBoolean("AUTOUPDATELOCATION", false);
				settings_updateLocation_text.setTextColor(0xff666666);
				settings_updateLocation_text.setText("已关闭");
			}else {
				SharedPreferencesUtils.setBoolean("AUTOUPDATELOCATION", true);
				BaseApplication.setAutolocationthisrunning(true);
				settings_updateLocation_text.setTextColor(0xff288fe0);
				settings_updateLocation_text.setText("已开启");
				
				updateLocation();
			}
			break;
			
		case R.id.settings_xieyi:
			j2(this,ShowXieyiTiaokuanDetailsActivity.class, false);
			break;
		case R.id.settings_about:
			Intent intent2 = new Intent(SettingsActivity.this,
					SettingsAboutActivity.class);
			showNextActivity(intent2, false);
			break;
		case R.id.settings_logout:
			// Logout runs only on confirm; cancel leaves everything unchanged.
			showAlertDialog3("提示", "退出登录将有可能收不到新任务提醒，是否要退出登录？", "退出登录", "取消", new AlertDialogCallBack() {
				
				@Override
				public void onConfirm() {
					logout();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
			break;

		default:
			break;
		}

	}
	/**
	 * 请求位置信息
	 */
	private void updateLocation() {
		BaseApplication.setAutolocationthisrunning(true);
		TencentLocationRequest request=TencentLocationRequest.create();
		request.setRequestLevel(3);
		locationManager=TencentLocationManager.getInstance(this);
		// This activity is the listener, so results arrive in onLocationChanged, which removes the
		// updates after the first callback whatever the error.
		locationManager.requestLocationUpdates(request, this);
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		String url = ConstantValues.getHost() + "logon!logout.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("userType", "1");
		// mPgBar is created in onStart and closed on both failure and success.
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog mPgBar;
			
			@Override
			public void onLoading(long count, long current) {
				
			}
			
			@Override
			public void onFailure(Throwable e) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(SettingsActivity.this,
						"联网失败，请检查网络");
			}
			
			@Override
			public void onSuccess(String result) {
				closeProgress(mPgBar);
				LogUtils.d("退出登录", result);
				// Any successful response, whatever its body, clears the credentials in memory and
				// in preferences. A failure leaves the user logged in and only shows a toast.
				BaseApplication.setUserId(null);
				BaseApplication.setRelationId(null);
				BaseApplication.setPassWord(null);
				BaseApplication.setIsLogin(false);
				SharedPreferencesUtils.setString("USERID", null);
				SharedPreferencesUtils.setString("RELATIONID", null);
				SharedPreferencesUtils.setString("PASSWORD", null);
				SharedPreferencesUtils.setBoolean("ISLOGIN", false);
				BaseApplication.headphoto = null;
				BaseApplication.setWorkerInfoBean4Center(null);
				BaseApplication.hasEditMyInfo = false;
				BaseApplication.setImg64BeanList(null);
				// 统计账号登出
				MobclickAgent.onProfileSignOff();
				
				// The "from" extra tells LoginActivity the user came from the account center, and
				// finish removes this screen from the back stack.
				Intent intent = new Intent(SettingsActivity.this,
						LoginActivity.class);
				intent.putExtra("from", "mycenter");
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onStart() {
				mPgBar = showProgress();
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// 定位成功后上传位置信息，并提示切换城市
		if (error==TencentLocation.ERROR_OK) {
			LogUtils.d("腾讯定位", "----定位成功----");
			// The double coordinates are turned into strings for the request parameters.
			String lat=location.getLatitude()+"";
			String lon=location.getLongitude()+"";
			String pro=location.getProvince();
			String city=location.getCity();
			LogUtils.d("腾讯定位城市","----定位成功----"+pro);
			LogUtils.d("腾讯定位城市","----定位成功----"+city);
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
					// The upload happens before, and regardless of, the city comparison below.
					sendLocation(lat, lon);
					
					String oldLocation= BaseApplication.getCityName();
					if (!TextUtils.isEmpty(city)) {
						//允许自动定位
						boolean auto_update=SharedPreferencesUtils.getBoolean("AUTOUPDATELOCATION", true);
						//本次运行没有手动切换过城市
						boolean auto_update_this_running=BaseApplication.getAutolocationthisrunning();
						// Prompts only when all three hold. For example, a stored name "A" and a
						// located "B", with the preference on and the per-run flag true, shows the
						// dialog. A matching name, or either flag false, only logs.
						if (!city.equals(oldLocation) && auto_update && auto_update_this_running) {
							showAlertDialog3("切换城市", "检测到您当前城市为"+city+"，是否切换到"+city+"？", "切换", "取消", new AlertDialogCallBack() {
								
								@Override
								public void onConfirm() {
									BaseApplication.setAutolocationthisrunning(true);
									boolean notFind=true;
									// Linear search by exact name; the first match sets the city
									// code and name in memory and in preferences, plus the parent
									// province when getParentPro returns one.
									for (CodeAndNameBean bean : BaseApplication.mCityList) {
										if (city.equals(bean.getName())) {
											notFind=false;
											BaseApplication.setCityCode(bean.getCode());
											BaseApplication.setCityName(city);
											SharedPreferencesUtils.setString("CITY_CODE", bean.getCode());
											SharedPreferencesUtils.setString("CITY_NAME", city);
											CodeAndNameBean parentPro=BaseApplication.getParentPro(bean.getCode());
											if (parentPro!=null) {
												BaseApplication.setProvinceName(parentPro.getName());
												BaseApplication.setProvinceCode(parentPro.getCode());
												SharedPreferencesUtils.setString("PRO_NAME", parentPro.getName());
												SharedPreferencesUtils.setString("PRO_CODE", parentPro.getCode());
											}
											alertCallback(CITY,city, bean.getCode(), 0);//切换城市之后，刷新一下任务列表
											break;
										}
									}
									// notFind stays true when no list entry has exactly the
									// located name, so nothing is changed and the user is asked to
									// pick the city by hand.
									if (notFind) {
										ToastUtils.showShortToastMsg(SettingsActivity.this, "设置失败，请手动设置所在城市");
									}else {
										ToastUtils.showShortToastMsg(SettingsActivity.this, "城市切换成功");
									}
								}
								
								@Override
								public void onCancel() {
									// Clearing the per-run flag suppresses further prompts until
									// onResume or the switch sets it true again.
									BaseApplication.setAutolocationthisrunning(false);//放弃本次自动定位
								}
							});
						}else {
							LogUtils.d("不用切换城市", "不用切换城市，当前城市就是"+oldLocation+"用户自动定位设置："+auto_update+"本次运行自动定位设置："+auto_update_this_running);
						}
					}else {
						ToastUtils.showLongToastMsg(this, "位置获取失败，请手动选择所在城市");
					}
			}
		}
		//结束定位
		locationManager.removeUpdates(this);
	}
	
	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}
	
	/**
	 * 上传用户位置信息（当前地址）
	 * @param lat
	 * @param lon
	 */
	private void sendLocation(String lat,String lon) {
		String url = ConstantValues.getHost()+"location!setUserLocation.jhtml";
		AjaxParams params=new AjaxParams();
		// Sends the logged-in user's id with the coordinates, as strings, to the user-location
		// endpoint.
		params.put("userId",BaseApplication.getUserId_2());
		params.put("longitude",lon);
		params.put("latitude",lat);
		ProcessDataCallback<String> pdcallback=new ProcessDataCallback<String>() {
			
			private ProgressDialog progress;

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable e) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(SettingsActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String result) {
				closeProgress(progress);
				LogUtils.d("设置位置信息", result);
				// A non-empty response stops location updates again; onLocationChanged has
				// normally removed them already.
				if (!TextUtils.isEmpty(result)) {
					// 关闭位置服务
					locationManager.removeUpdates(SettingsActivity.this);
				}
			}

			@Override
			public void onStart() {
				// The dialog shown here is closed by both the success and the failure callback.
				progress = showProgress();
			}
		};
		getData(url, params, pdcallback);
	}

}

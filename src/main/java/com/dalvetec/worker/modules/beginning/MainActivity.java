/*
 * Hosts the main screen: a lazy pager of five BasePager pages under a row of tab labels, where
 * choosing a page restyles every tab and rebuilds the title bar for that page. On creation it may
 * log in again from stored credentials, can check for an app update, uploads the push registration
 * id when logged in, and registers a broadcast receiver that toggles the unread-messages dot. Once
 * the pager is built it asks for one location fix, which may offer to switch the current city.
 * Network replies and broadcasts are turned into messages for mHandler (11, 110, 111, 112, 191),
 * which is the only place the dots and the profile redirect are handled. The static pager and the
 * static jumpflag and notifyBeanNew let other code switch tabs and hand data to whichever page
 * resumes next.
 */
package com.dalvetec.worker.modules.beginning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.SysUser;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.ActivityCollector;
import com.dalvetec.worker.modules.mycenter.SettingsActivity;
import com.dalvetec.worker.pagers.DJEduPager;
import com.dalvetec.worker.pagers.MessagesPager;
import com.dalvetec.worker.pagers.MyCenterPagerNew;
import com.dalvetec.worker.pagers.MyTasksPager;
import com.dalvetec.worker.pagers.NewTasksPager;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.LazyViewPager;
import com.dalvetec.worker.view.MyLazyViewPager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MainActivity extends BaseActivity implements OnClickListener,TencentLocationListener{
	private TextView newtasks;
	private TextView mytasks;
	private TextView djedu;
	private TextView messages;
	private ImageView messages_dian;
	private TextView mycenter;
	private RelativeLayout messages_rl;
	/**
	 * Static so the static toXxxPager methods can switch tabs without an instance; it holds the
	 * pager from the last findViews call, so those methods need findViews to have run first.
	 */
	private  static MyLazyViewPager viewpager_home;

	private Drawable nav_up;

	/**
	 * initData fixes the order: 0 new tasks, 1 my tasks, 2 DJEduPager, 3 messages, 4 my center.
	 * Every index-based switch, the tab clicks, the cast to MessagesPager and the static jump
	 * methods rely on this order.
	 */
	private List<BasePager> pagerList;
	
	/**
	 * Set only by message 191 and only tested for being above zero to decide the dot.
	 */
	private int unReadNum = 0;
	private final int GET_BEAN_OK = 11; //获取用户信息成功

	/**
	 * Static, read by every page's onResume together with notifyBeanNew; findViews overwrites it
	 * from the launch intent (default -1), and setJumpFlag replaces it from outside.
	 */
	private static int jumpflag = -1;

	private static NotifyBeanNew notifyBeanNew = null;
	/**
	 * Tab to open at startup, read from the intent with default 0, so initData selects a tab
	 * unless the intent passes -1 explicitly; tab clicks also record it.
	 */
	private int pagerindex = -1;
	//定位
	private TencentLocationManager locationManager;

	/**
	 * Province chosen in the PROVINCE step of the city chooser, held until the next CITY step in
	 * alertCallback writes it out and clears it.
	 */
	private String proCodeNew;
	private String proNameNew;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseApplication.getDeviceInfo(this);
		// Runs only when the app is not logged in and both a saved username and password are
		// non-empty; reLogin's reply handler is what later sets the login flag, so the check below
		// still reads the old state.
		if (!BaseApplication.getIsLogin()&&!TextUtils.isEmpty(SharedPreferencesUtils.getString("USERNAME", ""))&&!TextUtils.isEmpty(SharedPreferencesUtils.getString("PASSWORD", ""))) {
			reLogin();
		}

		// Runs only while the application flag is true; the dialog listener clears it for button
		// status 6, so later creations skip this check until the flag is set again.
		if(BaseApplication.getShowupdatethisrunning()){
			UmengUpdateAgent.setUpdateOnlyWifi(false); // 设置是否只在wifi下更新
			UmengUpdateAgent.silentUpdate(this);//　静 默 更 新
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
				public void onClick(int status) {
					switch (status) {
						case 6:
							BaseApplication.setShowupdatethisrunning(false);
							break;
						default:
							break;
					}
				}
			});
			UmengUpdateAgent.update(this);//检测版本更新
		}


		//如果是登录状态则将用户唯一标识符registerId发送到服务器

		if (BaseApplication.getIsLogin()) {
			// Uses USERID and RELATIONID from preferences, which reLogin writes on a successful
			// reply.
			sendRegistrationId();
		}
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// onDestroy will fail or the receiver will leak.
		receiver = new MyUpdateUiReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.user.updateUi");
		this.registerReceiver(receiver, filter);//注册自定义广播
		LogUtils.d("注册广播updateUi","注册广播updateUi");
	}
	//注册自定义广播
	private MyUpdateUiReceiver receiver;
	/**
	 * 自定义广播接收类
	 */
	public class MyUpdateUiReceiver extends BroadcastReceiver {

		private Context context;

		public MyUpdateUiReceiver() {
		}

		public MyUpdateUiReceiver(Context context) {
			this.context = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to false, so a broadcast without the extra hides the dot.
			boolean showDian = intent.getBooleanExtra("showDian",false);

			LogUtils.d("收到广播更新界面", "MainActivity--MyUpdateUiReceiver");
				// The dot is changed through message 112 on mHandler rather than directly in the
				// receiver.
				Message msg = Message.obtain(mHandler);
				msg.obj = showDian;
				msg.what =112;
				mHandler.sendMessage(msg);

			// Only when the messages tab (index 3) is showing is its title rebuilt and its page
			// refreshed with the current jump data.
			if(viewpager_home.getCurrentItem() == 3){
				initMessagePager();
				pagerList.get(3).onResume(jumpflag, notifyBeanNew);//--当前是消息通知的话刷新消息通知
			}
		}
	}

	/**
	 * 
	 * 查找view
	 */
	protected void findViews() {

		// The layout has to be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_begin_main);

		viewpager_home = (MyLazyViewPager) findViewById(R.id.viewpager_home);
		viewpager_home.setScanScroll(false);

		newtasks = (TextView) findViewById(R.id.newtasks);
		mytasks = (TextView) findViewById(R.id.mytasks);
		djedu = (TextView) findViewById(R.id.djedu);
		messages_rl = (RelativeLayout) findViewById(R.id.messages_rl);
		messages = (TextView) findViewById(R.id.messages);
		messages_dian= (ImageView) findViewById(R.id.messages_dian);
		mycenter = (TextView) findViewById(R.id.mycenter);

		pagerindex = getIntent().getIntExtra("pagerindex", 0);

		// These intent values replace whatever setJumpFlag or setNotifyBeanNew stored earlier, so
		// each new creation starts from its own launch intent.
		jumpflag = getIntent().getIntExtra("jumpflag", -1);
		notifyBeanNew = (NotifyBeanNew)getIntent().getSerializableExtra("notifyBeanNew");
	}


	/**
	 * 
	 * 设置监听器
	 */
	protected void setListeners() {
		newtasks.setOnClickListener(this);
		mytasks.setOnClickListener(this);
		djedu.setOnClickListener(this);
		messages_rl.setOnClickListener(this);
		mycenter.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Refreshes the unread count on every resume when logged in; when logged out the dot is
		// simply hidden.
		if (BaseApplication.getIsLogin()) {
			getNoReadMsgsNum();
		}else{
			messages_dian.setVisibility(View.INVISIBLE);
			LogUtils.d("点消失","点消失");
		}
		// 重新显示界面
		if(viewpager_home.getCurrentItem()==0){
			initHomePager();
			pagerList.get(0).onResume(jumpflag,notifyBeanNew);
		}
		if(viewpager_home.getCurrentItem()==1){
			initMyTaskPager();
			pagerList.get(1).onResume(jumpflag,notifyBeanNew);
		}
		if(viewpager_home.getCurrentItem()==2){
			initDJEduPager();
			pagerList.get(2).onResume(jumpflag,notifyBeanNew);
		}
		if(viewpager_home.getCurrentItem()==3){
			initMessagePager();
			pagerList.get(3).onResume(jumpflag,notifyBeanNew);
		}
		if(viewpager_home.getCurrentItem()==4){
			initCenterPager();

			pagerList.get(4).onResume(jumpflag,notifyBeanNew);
			// The isShowUpdate preference drives the settings dot: 1 shows it (message 110), while
			// -1 (unset) and 0 both hide it (message 111).
			if( SharedPreferencesUtils.getInt("isShowUpdate",-1) ==1){
				mHandler.sendEmptyMessage(110);//显示更新的小红点
			}else{
				mHandler.sendEmptyMessage(111);//隐藏更新的小红点
			}
		}

		// super.onResume runs last, after the current page has been refreshed.
		super.onResume();
	}

	@Override
	protected void initProcessDataCallback() {
		
	}

	@Override
	protected void initData() {
		// Must run after findViews, because it uses viewpager_home and messages_dian, which
		// findViews assigns.
		pagerList = new ArrayList<BasePager>();
		pagerList.add(new NewTasksPager(this));
		pagerList.add(new MyTasksPager(this));
		pagerList.add(new DJEduPager(this));
		pagerList.add(new MessagesPager(this));
		pagerList.add(new MyCenterPagerNew(this));

		viewpager_home.setAdapter(new MyAdapter());
		// Selection changes only restyle the title and tabs; page content is resumed in the
		// adapter's instantiateItem and in onResume.
		viewpager_home.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					initHomePager();
					break;
				case 1:
					initMyTaskPager();
					break;
				case 2:
					initDJEduPager();
					break;
				case 3:
					initMessagePager();
					break;
				case 4:
					initCenterPager();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		if (BaseApplication.getIsLogin()) {
			getNoReadMsgsNum();
		}else{
			messages_dian.setVisibility(View.INVISIBLE);
			LogUtils.d("点消失","点消失");
		}
		// Starts one location request; onLocationChanged removes the listener after the first
		// reply.
		updateLocation();//定位
		// For example, an intent extra pagerindex of 3 opens the messages tab at startup.
		if(pagerindex != -1){
			viewpager_home.setCurrentItem(pagerindex);
		}
	}

	/**
	 * 
	 * 初始化首页的标题状态
	 */
	private void initHomePager() {
		// Reloads province and city from preferences every time, with Beijing defaults. A city
		// change therefore has to be written to preferences before this runs, or it would be
		// overwritten here; alertCallback and onConfirm both write the preferences first.
		BaseApplication.setProvinceName(SharedPreferencesUtils.getString("PRO_NAME", "北京"));
		BaseApplication.setProvinceCode(SharedPreferencesUtils.getString("PRO_CODE", "110000"));
		BaseApplication.setCityName(SharedPreferencesUtils.getString("CITY_NAME", "北京市"));
		BaseApplication.setCityCode(SharedPreferencesUtils.getString("CITY_CODE", "110100"));
		 String myCity = BaseApplication.getCityName();
		LogUtils.d("myCity是：",myCity);
		setTitleBar(true, true, myCity, "", "新任务", -1, -1);

		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the chooser from the province level with PROVINCE as the kind flag; the
				// picks come back through alertCallback, which keeps the province until the CITY
				// step arrives.
				getListData1("", "", "", "","QYSHENG", "", BaseApplication.mProList,PROVINCE,2,0,false,"切换城市");
			}
		});

		// The selected tab gets colordj and its "yes" icon, and the rest get color83 and "no"
		// icons. Each init method sets all five tabs so the previous selection is cleared.
		setTabStatus(nav_up, newtasks, R.color.colordj,R.drawable.icon_new_task_yes_new);
		setTabStatus(nav_up, mytasks, R.color.color83,R.drawable.icon_my_task_no_new);
		setTabStatus(nav_up, djedu, R.color.color83,R.drawable.icon_djedu_no_new);
		setTabStatus(nav_up, messages, R.color.color83,R.drawable.icon_msgnotice_no_new);
		setTabStatus(nav_up, mycenter, R.color.color83,R.drawable.icon_account_no_new);
	}



	/**
	 * 
	 * 初始化我的任务的标题状态
	 */
	private void initMyTaskPager() {
		setTitleBar(true, true, "", "", "我的任务", -1, -1);

		setTabStatus(nav_up, newtasks, R.color.color83,R.drawable.icon_new_task_no_new);
		setTabStatus(nav_up, mytasks, R.color.colordj,R.drawable.icon_my_task_yes_new);
		setTabStatus(nav_up, djedu, R.color.color83,R.drawable.icon_djedu_no_new);
		setTabStatus(nav_up, messages, R.color.color83,R.drawable.icon_msgnotice_no_new);
		setTabStatus(nav_up, mycenter, R.color.color83,R.drawable.icon_account_no_new);
	}

	/**
	 *
	 * 初始化点匠学堂
	 */
	private void initDJEduPager() {
		setTitleBar(true, true, "", "", "点匠学堂", -1, -1);

		setTabStatus(nav_up, newtasks, R.color.color83,R.drawable.icon_new_task_no_new);
		setTabStatus(nav_up, mytasks, R.color.color83,R.drawable.icon_my_task_no_new);
		setTabStatus(nav_up, djedu, R.color.colordj,R.drawable.icon_djedu_yes_new);
		setTabStatus(nav_up, messages, R.color.color83,R.drawable.icon_msgnotice_no_new);
		setTabStatus(nav_up, mycenter, R.color.color83,R.drawable.icon_account_no_new);
	}

	/**
	 * 
	 * 初始化消息通知头
	 */
	private void initMessagePager() {

		if (BaseApplication.getIsLogin()) {

			// The right-hand "mark all read" button is offered only when logged in; it casts page
			// 3 to MessagesPager, which relies on the order set in initData.
			setTitleBar(true, true, "", "全部标记已读", "消息通知", -1, -1);

			LinearLayout buttonRight = getButtonRight();

			buttonRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) { // 全部标记为已读
					((MessagesPager) pagerList.get(3)).setAllRead();
				}
			});
		} else {
			setTitleBar(true, true, "", "", "消息通知", -1, -1);
		}

		setTabStatus(nav_up, newtasks, R.color.color83,R.drawable.icon_new_task_no_new);
		setTabStatus(nav_up, mytasks, R.color.color83,R.drawable.icon_my_task_no_new);
		setTabStatus(nav_up, djedu, R.color.color83,R.drawable.icon_djedu_no_new);
		setTabStatus(nav_up, messages, R.color.colordj,R.drawable.icon_msgnotice_yes_new);
		setTabStatus(nav_up, mycenter, R.color.color83,R.drawable.icon_account_no_new);
	}

	/**
	 * 
	 * 初始化我的账户头
	 */
	private void initCenterPager() {

		if (BaseApplication.getIsLogin()) {
			// When logged in, the right button opens settings, and a fresh update check starts
			// each time this tab is shown.
			setTitleBar(true, false, "", "", "个人中心", -1, R.drawable.icon_settings);
			forceUpdate();
			LinearLayout buttonRight2 = getButtonRight();
			buttonRight2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
					// hasUpdate is read at click time, so it still holds the previous result
					// (false at first) if the update reply has not come back yet.
					intent.putExtra("isShowUpdate",hasUpdate);
					showNextActivity(intent, false);

				}
			});
		} else {
			setTitleBar(true, true, "", "", "个人中心", -1, -1);
		}

		setTabStatus(nav_up, newtasks, R.color.color83,R.drawable.icon_new_task_no_new);
		setTabStatus(nav_up, mytasks, R.color.color83,R.drawable.icon_my_task_no_new);
		setTabStatus(nav_up, djedu, R.color.color83,R.drawable.icon_djedu_no_new);
		setTabStatus(nav_up, messages, R.color.color83,R.drawable.icon_msgnotice_no_new);
		setTabStatus(nav_up, mycenter, R.color.colordj,R.drawable.icon_account_yes_new);
	}



	/*
	判断是否有更新的回调
	 */
	private boolean hasUpdate = false;//是否存在新版本

	private void forceUpdate() {
		// Automatic popup is turned off so the result reaches only the listener below.
		UmengUpdateAgent.setUpdateAutoPopup(false);//关闭弹窗提示
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int i, UpdateResponse updateResponse) {
				// Status 0 sets hasUpdate to true; statuses 1 and 3 set it to false. Other
				// statuses change nothing.
				switch (i) {
					case 0:
						hasUpdate = true;
							// The preference is written only while it is still unset (-1), so an
							// existing 0 or 1 is kept. On a fresh install, status 0 stores 1, so
							// the dot shows if tab 4 is current and is hidden otherwise.
							if(SharedPreferencesUtils.getInt("isShowUpdate",-1) == -1){
								SharedPreferencesUtils.setInt("isShowUpdate", 1);
							}
							if(viewpager_home.getCurrentItem() == 4) {
								if (SharedPreferencesUtils.getInt("isShowUpdate", -1) == 1) {
									mHandler.sendEmptyMessage(110);//显示更新的小红点
								} else {
									mHandler.sendEmptyMessage(111);//隐藏更新的小红点
								}
							}else{
								mHandler.sendEmptyMessage(111);//隐藏更新的小红点
							}
						break;
					case 1:

						hasUpdate = false;
							// Here the preference is stored as 0 if unset, and the dot is hidden
							// whichever tab is current.
							if(SharedPreferencesUtils.getInt("isShowUpdate",-1) == -1){
								SharedPreferencesUtils.setInt("isShowUpdate", 0);
							}
							if(viewpager_home.getCurrentItem() == 4) {
								mHandler.sendEmptyMessage(111);//隐藏更新的小红点
							}else{
								mHandler.sendEmptyMessage(111);//隐藏更新的小红点
							}
						break;
					case 3:
						//超时

						hasUpdate = false;
							if(SharedPreferencesUtils.getInt("isShowUpdate",-1) == -1){
								SharedPreferencesUtils.setInt("isShowUpdate", 0);
							}
							if(viewpager_home.getCurrentItem() == 4) {
								mHandler.sendEmptyMessage(111);//隐藏更新的小红点
							}else{
								mHandler.sendEmptyMessage(111);//隐藏更新的小红点
							}

						break;
				}
			}
		});
		// Starts the check; its result comes back to the listener set above.
		UmengUpdateAgent.forceUpdate(this);
	}
	/**
	 * Created with no looper argument while the activity is being built on the main thread, so
	 * every message below is handled on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_BEAN_OK: // 获取用户信息成功
					if(msg.obj!=null){
						WorkerInfoBean workerInfoBean = (WorkerInfoBean)msg.obj;
						// Before sending message 11, loadInfo stores the worker's mobile number in
						// IS_FIRST_SET_ADDR_CATE, so this boolean is read under that key, with
						// default true. When the stored flag is false, a missing work province or
						// work type name opens RegisterAfterActivity; when it is true, only a
						// missing workTypeCodeSe does.
						if (!SharedPreferencesUtils.getBoolean(ConstantValues.IS_FIRST_SET_ADDR_CATE,true)) {
							if (TextUtils.isEmpty(workerInfoBean.getWorkProvince()) || TextUtils.isEmpty(workerInfoBean.getWorkTypeName())) {
									Intent intent = new Intent(MainActivity.this, RegisterAfterActivity.class);
									// Concatenating with an empty string turns a null field into
									// the text "null" in the extra.
									intent.putExtra("workProvince", workerInfoBean.getWorkProvince() + "");
									intent.putExtra("workCity", workerInfoBean.getWorkCity() + "");
									intent.putExtra("workCounty", workerInfoBean.getWorkCounty() + "");
									intent.putExtra("workTypeName", workerInfoBean.getWorkTypeName() + "");
									intent.putExtra("workTypeCode", workerInfoBean.getWorkTypeCode() + "");
									intent.putExtra("workTypeNameSe", workerInfoBean.getWorkTypeNameSe()+"");
									intent.putExtra("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe()+"");
									showNextActivity(intent,true);
							}
						}else{
								if (TextUtils.isEmpty(workerInfoBean.getWorkTypeCodeSe())) {//如果工种码Se为空
									Intent intent = new Intent(MainActivity.this, RegisterAfterActivity.class);
									intent.putExtra("workProvince", workerInfoBean.getWorkProvince() + "");
									intent.putExtra("workCity", workerInfoBean.getWorkCity() + "");
									intent.putExtra("workCounty", workerInfoBean.getWorkCounty() + "");
									intent.putExtra("workTypeName", workerInfoBean.getWorkTypeName() + "");
									intent.putExtra("workTypeCode", workerInfoBean.getWorkTypeCode() + "");
									intent.putExtra("workTypeNameSe", workerInfoBean.getWorkTypeNameSe()+"");
									intent.putExtra("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe()+"");
									showNextActivity(intent,true);
								}
						}
					}
					break;
				case 110://打开更新小红点
					initUpdateIcon(true);
					break;
				case 111://隐藏更新小红点
					initUpdateIcon(false);
					break;
				case 112:
					// Sent by the broadcast receiver; obj always carries a Boolean from the intent
					// extra.
					Boolean showDian = (Boolean) msg.obj;
					if(showDian){
						messages_dian.setVisibility(View.VISIBLE);//显示小红点
						LogUtils.d("点可见","点可见");
					}else{
						messages_dian.setVisibility(View.INVISIBLE);//隐藏小红点
						LogUtils.d("点消失","点消失");
					}
					break;
				case 191://未读消息个数
					// obj is the count as text from getNoReadMsgsNum, which sends "0" on every
					// non-success path. For example, "3" shows the dot and "0" hides it.
					String noread = (String) msg.obj;
					if (Integer.parseInt(noread) == 0) {
						unReadNum = 0;
					} else {
						unReadNum = Integer.parseInt(noread);
					}

					LogUtils.d("unReadNum", "--unReadNum--");
					if (unReadNum > 0) {
						messages_dian.setVisibility(View.VISIBLE);//显示小红点
						LogUtils.d("点可见","点可见");
					}else{
						messages_dian.setVisibility(View.INVISIBLE);//隐藏小红点
						LogUtils.d("点消失","点消失");
					}
					break;
			}
		}
	};

	private void loadInfo() {
		// Fetches the current worker's profile; a successful reply ends in message 11, which may
		// redirect to finish registration.
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());

		//获取当前用户师傅的信息

		LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2()+"");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(final String obj) {
				// Hiding the loading toast and parsing the reply are both delayed by 1000 ms.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						String result = obj;
						LogUtils.d("个人中心pager获取数据", result);
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject object = JSONObject.parseObject(result);
								if (object != null) {
									// The success field is compared with "true" ignoring case.
									if ("true".equalsIgnoreCase(object.getString("success"))) {
										String dataString = object.getString("data");
										// An empty-string brandLogo is replaced with an empty
										// array before mapping to WorkerInfoBean, so
										// {"brandLogo":""} becomes {"brandLogo":[]}.
										if (dataString.contains("\"brandLogo\":\"\"")) {
											dataString = dataString.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
										}
										WorkerInfoBean workerInfoBean = JSON.parseObject(dataString, WorkerInfoBean.class);

										//记得该工人的电话
										ConstantValues.IS_FIRST_SET_ADDR_CATE = workerInfoBean.getMobileNo() + "";//电话
										Message msg = Message.obtain(mHandler);
										msg.what = GET_BEAN_OK;
										msg.obj = workerInfoBean;
										mHandler.sendMessage(msg);
									}
								}
							}
						} catch (Exception e) {
							// Any parse failure is printed and reported to the crash reporter, and
							// no message is sent, so no redirect happens.
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
				};
				new Handler().postDelayed(runnable, 1000);
			}

			@Override
			public void onStart() {
				// Shows a loading toast that both the success and failure paths hide after their
				// one-second delay.
				ToastUtils.showCustomToast(null, MainActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						ToastUtils.showShortToastMsg(MainActivity.this, "联网失败，请检查网络");
					}
				};
				new Handler().postDelayed(runnable, 1000);

			}
		};
		getData(url, params, pdcallback);
	}


	//设置tab在xml中的文字和图片
	private void setTabStatus(Drawable d,TextView t,int color,int icon) {
		Drawable mydrawable;
		// Bounds are set to the minimum size because setCompoundDrawables draws nothing for a
		// drawable without bounds; the icon goes in the top slot above the text.
		mydrawable = getResources().getDrawable(icon);
		mydrawable.setBounds(0, 0, mydrawable.getMinimumWidth(), mydrawable
				.getMinimumHeight());
		t.setCompoundDrawables(null, mydrawable, null, null);
		t.setTextColor(getResources().getColor(color));
	}


	@Override
	public void onClick(View v) {
		// Records the tab in pagerindex and switches the pager; the page-change listener in
		// initData then restyles the title and tabs.
		switch (v.getId()) {
		case R.id.newtasks:
			pagerindex = 0;
			viewpager_home.setCurrentItem(0);
			break;
		case R.id.mytasks:
			pagerindex = 1;
			viewpager_home.setCurrentItem(1);
			break;
		case R.id.djedu:
			pagerindex = 2;
			viewpager_home.setCurrentItem(2);
			break;
		case R.id.messages_rl:
			pagerindex = 3;
			viewpager_home.setCurrentItem(3);
			break;
		case R.id.mycenter:
			pagerindex = 4;
			viewpager_home.setCurrentItem(4);
			break;
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always five, matching the list built in initData.
			return pagerList.size(); // 指定首页显示的个数
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's root view is also its key object, as instantiateItem returns the view
			// itself.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = pagerList.get(position).getRootView();
			// Each time a page view is created it also receives the current jump data; destroyItem
			// pairs this with onPause.
			pagerList.get(position).onResume(jumpflag,notifyBeanNew);
			((MyLazyViewPager) container).addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Ignores keys that are not views before pausing and removing the page.
			if (object == null || !(object instanceof View)) {
				return;
			}
			pagerList.get(position).onPause();
			((MyLazyViewPager) container).removeView((View) object);
		}

	}

	/**
	 * 
	 * 按钮返回键
	 */
	private int mBackKeyPressedTimes = 0;

	@Override
	public void onBackPressed() {
		// Two presses within 2 seconds finish every activity. For example, a press at 0 s shows
		// the toast, a press at 1.5 s exits, and a press at 2.5 s would only show the toast again,
		// because the background thread resets the count after 2000 ms.
		if (mBackKeyPressedTimes == 0) {
			ToastUtils.showShortToastMsg(MainActivity.this, "再按一次退出程序");
			mBackKeyPressedTimes = 1;
			new Thread() {
				@Override
				public void run() {
					SystemClock.sleep(2000);
					mBackKeyPressedTimes = 0;
				}
			}.start();
		} else {
			ActivityCollector.finishAll();
		}
	}

	/**
	 *
	 * 定位后的回调
	 */

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
		// Only an error code of 0 is handled; in every case the listener is removed at the end, so
		// each updateLocation call yields at most one fix.
		if(error == 0){
			LogUtils.d("腾讯定位", "----定位成功----");
			String  lat = tencentLocation.getLatitude()+"";
			String lon = tencentLocation.getLongitude()+"";

			String province = tencentLocation.getProvince();//获取省
			final String city = tencentLocation.getCity();//获取城市

			LogUtils.d("腾讯定位城市", "----定位成功----" + province);
			LogUtils.d("腾讯定位城市", "----定位成功----" + city);


			if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
				//设置经纬度
				BaseApplication.setLatitude(Double.parseDouble(lat));
				// Coordinates are stored in the application for every fix, but sent to the server
				// only when logged in.
				BaseApplication.setLongitude(Double.parseDouble(lon));
				//上传用户登陆的地址
				if(BaseApplication.getIsLogin())
					sendLocation(lat,lon);


				//开始判断自动切换城市
				final String oldLocation = BaseApplication.getCityName();//当前所在城市

				if(!TextUtils.isEmpty(city)){
					boolean auto_update = SharedPreferencesUtils.getBoolean("AUTOUPDATELOCATION", true);
					boolean auto_update_this_running = BaseApplication.getAutolocationthisrunning();
					// The prompt appears only if the located city differs from the current city
					// name, the AUTOUPDATELOCATION preference is on (default true), the per-run
					// flag is set, and the home tab is showing.
					if(!city.equals(oldLocation) && auto_update && auto_update_this_running && viewpager_home.getCurrentItem()==0 ){

						showAlertDialog3("切换城市", "检测到您当前城市为" + city + "，是否切换到" + city + "？","切换","取消", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								BaseApplication.setAutolocationthisrunning(true);
								boolean notFind = true;
								// Looks up an exact name match in mCityList; on a match it stores
								// the city and its parent province in the application and in
								// preferences, then calls alertCallback with CITY to refresh the
								// home title.
								for(CodeAndNameBean b : BaseApplication.mCityList){
									if(city.equals(b.getName())){
										BaseApplication.setCityCode(b.getCode());
										BaseApplication.setCityName(city);
										SharedPreferencesUtils.setString("CITY_CODE", b.getCode());
										SharedPreferencesUtils.setString("CITY_NAME", city);
										CodeAndNameBean parentPro = BaseApplication.getParentPro(b.getCode());
										if(parentPro != null){
											BaseApplication.setProvinceName(parentPro.getName());
											BaseApplication.setProvinceCode(parentPro.getCode());
											SharedPreferencesUtils.setString("PRO_NAME", parentPro.getName());
											SharedPreferencesUtils.setString("PRO_CODE", parentPro.getCode());
										}

										alertCallback(CITY,city,b.getCode(),0);//切换城市并刷新首页
										notFind = false;
										break;
									}

								}
								if(notFind){
									ToastUtils.showShortToastMsg(MainActivity.this, "设置失败，请手动设置所在城市");
								}else{

									ToastUtils.showShortToastMsg(MainActivity.this, "城市切换成功");
								}
							}

							@Override
							public void onCancel() {
								// Declining clears the per-run flag, so later fixes do not prompt
								// again until it is set back.
								BaseApplication.setAutolocationthisrunning(false);

							}
						});
					}else{
						LogUtils.d("不用切换城市","不用切换城市，当前城市就是"+oldLocation);
					}
				}else{
					ToastUtils.showLongToastMsg(this, "位置获取失败，请手动选择所在城市");
				}
			}
		}
		// Runs whether or not the fix succeeded.
		locationManager.removeUpdates(this);
	}


	/**
	 *
	 * 设置定位的经纬度到服务器
	 */
	private void sendLocation(String lat,String lon) {
		// The reply is only logged, and a network failure only shows a toast; no state depends on
		// it.
		String url = ConstantValues.getHost() + "location!setUserLocation.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("longitude", lon);
		params.put("latitude", lat);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onSuccess(String  obj) {
				String result =obj;
				LogUtils.d("设置位置信息", result);

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(MainActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}
	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	private void updateLocation(){
		TencentLocationRequest request = TencentLocationRequest.create();
		// The location manager is kept in a field so onDestroy can remove the listener if no reply
		// has come yet.
		request.setRequestLevel(3);//定位结果需要包含省市信息
		locationManager = TencentLocationManager.getInstance(this);
		locationManager.requestLocationUpdates(request, MainActivity.this);
	}

	@Override
	protected void alertCallback(final int flagOfKind, final String name, final String code, final int mPosition) {
		super.alertCallback(flagOfKind, name, code, mPosition);

		if(viewpager_home.getCurrentItem() == 0) {

			switch (flagOfKind) {
				case CITY:
					if (!TextUtils.isEmpty(proCodeNew)) {
						BaseApplication.setProvinceCode(proCodeNew);
						BaseApplication.setProvinceName(proNameNew);
						SharedPreferencesUtils.setString("PRO_CODE", proCodeNew);
						SharedPreferencesUtils.setString("PRO_NAME", proNameNew);
						LogUtils.d("设置省份名称", proNameNew);
						proCodeNew = null;
						proNameNew = null;
					}

					BaseApplication.setCityCode(code);
					BaseApplication.setCityName(name);
					SharedPreferencesUtils.setString("CITY_CODE", code);
					SharedPreferencesUtils.setString("CITY_NAME", name);
					LogUtils.d("设置城市名称", name);
					ToastUtils.showShortToastMsg(this, "城市切换成功");
					initHomePager();
					break;
				case PROVINCE:
					proCodeNew = code;
					proNameNew =name;
					break;
			}
		}
	}




	//记录用户登录次数
	private void saveLoginLog() {
		// Records a login on the server with userType "1"; the result is only logged.
		String url = ConstantValues.getHost() + "logon!saveLoginLog.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("userType", "1");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onSuccess(String  obj) {
				LogUtils.d("saveLoginLog", obj+"");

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
		};
		getData(url, params, pdcallback);
	}



	/**
	 *
	 * 重新登录
	 */
	public void reLogin() {
		// Sends the stored username and password with userType "1". A success reply fills the
		// application and preferences with the user data, records the login, signs the user in to
		// analytics and then loads the profile through loadInfo.
		String url = ConstantValues.getHost() + "logon!login.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userName", SharedPreferencesUtils.getString("USERNAME", ""));
		params.put("password", SharedPreferencesUtils.getString("PASSWORD", "") );
		params.put("userType", "1");

		LogUtils.d("userName", SharedPreferencesUtils.getString("USERNAME", ""));

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("SplashActivity:重新登录", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					if ("true".equalsIgnoreCase(object.getString("success"))) {

						SysUser sysUser = JSON.parseObject(object.getString("data"), SysUser.class);
						BaseApplication.setUserId(sysUser.getId());
						BaseApplication.setRelationId(sysUser.getRelationId());
						BaseApplication.setUserName(sysUser.getUserName());
						BaseApplication.setPassWord(sysUser.getPassword());
						BaseApplication.setIsLogin(true);

						SharedPreferencesUtils.setString("USERID", sysUser.getId());
						SharedPreferencesUtils.setString("RELATIONID", sysUser.getRelationId());
						SharedPreferencesUtils.setString("USERNAME", SharedPreferencesUtils.getString("USERNAME", ""));
						SharedPreferencesUtils.setString("PASSWORD", SharedPreferencesUtils.getString("PASSWORD", ""));

						SharedPreferencesUtils.setBoolean("ISLOGIN", true);
						saveLoginLog();

						MobclickAgent.onProfileSignIn("worker",sysUser.getUserName()+"");//友盟统计用户信息

						loadInfo();//加载用户

					} else {//回传的失败
						// A reply without success clears the stored credentials and login flags,
						// so later launches no longer try to log in again; a network failure
						// reaches the empty onFailure and keeps them, so the next onCreate
						// retries.
						BaseApplication.setUserId("");
						BaseApplication.setRelationId("");
						BaseApplication.setUserName("");
						BaseApplication.setPassWord("");
						BaseApplication.setIsLogin(false);

						SharedPreferencesUtils.setString("USERID", "");
						SharedPreferencesUtils.setString("RELATIONID","");
						SharedPreferencesUtils.setString("USERNAME", "");
						SharedPreferencesUtils.setString("PASSWORD", "");
						SharedPreferencesUtils.setBoolean("ISLOGIN", false);

					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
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
			}

		};
		getData(url, params, pdcallback);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. locationManager is set only in updateLocation,
		// which is why it is checked for null before removing updates.
		this.unregisterReceiver(receiver);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}
	// 获取未读消息数目
	private void getNoReadMsgsNum() {
		// Each outcome except a network failure sends message 191: success passes the data field,
		// and an empty reply, a false success or a parse error pass "0". A network failure only
		// shows a toast and leaves the dot as it was.
		String url = ConstantValues.getHost() + "user/informationpush!getNoReadCount.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("MainActivity获取未读消息个数", result);
				if(!TextUtils.isEmpty(result)){
					try {
						// Unlike loadInfo, the success check here is case-sensitive.
						if("true".equals(JSONObject.parseObject(result).getString("success"))){
							String data = JSONObject.parseObject(result).getString("data");
							Message msg = Message.obtain(mHandler);
							msg.what =191;
							msg.obj =data;
							mHandler.sendMessage(msg);
						}else{
							Message msg = Message.obtain(mHandler);
							msg.what =191;
							msg.obj ="0";
							mHandler.sendMessage(msg);
						}
					} catch (Exception e){
						Message msg = Message.obtain(mHandler);
						msg.what =191;
						msg.obj ="0";
						mHandler.sendMessage(msg);
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else{
					Message msg = Message.obtain(mHandler);
					msg.what =191;
					msg.obj ="0";
					mHandler.sendMessage(msg);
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
				ToastUtils.showShortToastMsg(MainActivity.this, "联网失败，请检查网络");
			}

		};
		getData(url, params, pdcallback);
	}

	/*上传设备的信息*/
	private void sendRegistrationId() {
		String url = ConstantValues.getHost() + "jpushinfo!saveOrUpdate.jhtml";
		AjaxParams params = new AjaxParams();
		// The registration id comes from the push library; user id and relation id are read from
		// preferences with null as the default.
		String registrationID = JPushInterface.getRegistrationID(this);
		String userId = SharedPreferencesUtils.getString("USERID", null);
		String relationId = SharedPreferencesUtils.getString("RELATIONID", null);
		params.put("registrationId", registrationID);
		params.put("userId", userId);
		params.put("relationId", relationId);
		params.put("mobileSys", "1");
		params.put("userType", "1");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onSuccess(final String  obj) {
				String result =obj;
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


	public static void toNewTaskPager(){
		// These static jumps act on the pager from the last findViews call; tab 2 has no static
		// jump.
		viewpager_home.setCurrentItem(0);
	}

	public static void toMyTaskPager(){
		viewpager_home.setCurrentItem(1);
	}

	public static void toMessagePager(){
		viewpager_home.setCurrentItem(3);
	}

	public static void toMyCenterPager(){
		viewpager_home.setCurrentItem(4);
	}

	/**
	 * Read by the next page onResume or instantiateItem; the launch intent values in findViews
	 * replace it when a new MainActivity is created.
	 */
	public static void setJumpFlag(int jumpflag){MainActivity.jumpflag = jumpflag;}

	public static void setNotifyBeanNew(NotifyBeanNew notifyBeanNew){MainActivity.notifyBeanNew = notifyBeanNew;}

}

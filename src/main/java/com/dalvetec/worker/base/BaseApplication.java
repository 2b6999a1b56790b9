/*
 * Keeps process-wide state in static fields: the logged-in user, the located city and coordinates,
 * the region lists, and the beans, bitmaps, views and maps that screens hand to one another.
 * onCreate stores the application context, initializes the image loader with its defaults and
 * starts three region requests. Each list fills in later, when its request succeeds, and until
 * then the region lookups find nothing. Every field is static and unsynchronized, so a value set
 * by one screen is seen by every other until something overwrites it, and all of it is lost when
 * the process ends.
 */
package com.dalvetec.worker.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.domain.SelectAbilityBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.domain.WorkerTeamPerformance;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 应用：登录用户、定位城市和各页面共用的数据
 */
public class BaseApplication extends Application {
	/** 区域级别，与BaseActivity的PROVINCE、CITY、COUNTRY相同 */
	private static final int PROVINCE = 0x007d;
	/**
	 * These are private copies of the region levels, and getList switches on them. Callers of
	 * getCodeAndNameBean must pass these same values, or the lookup searches an empty list.
	 */
	private static final int CITY = 0x007c;
	private static final int COUNTRY = 0x007b;

	/**
	 * Set only in onCreate, so getContext returns null if it is called before the application is
	 * created.
	 */
	private static Context context;

	/**
	 * The login fields are plain statics that stay null until the login flow calls their setters.
	 */
	private static String userId;
	private static String relationId;
	private static String userName;
	private static String passWord;
	private static boolean isLogin;
	private static WorkerInfoBean workerInfoBean4Center;
	private static List<ImageBase64CoderBean> img64BeanList;

	private static String provinceCode;
	private static String provinceName;
	private static String cityCode;
	private static String cityName;
	/**
	 * Boxed Doubles, so they are null until a location is set, and unboxing them before then
	 * throws NullPointerException.
	 */
	private static Double latitude;
	private static Double longitude;
	private static boolean autolocationthisrunning;
	/**
	 * Starts true, unlike the auto-location flag, which starts false.
	 */
	private static boolean showupdatethisrunning = true;

	/** 省、市、县区列表 */
	public static List<CodeAndNameBean> mProList = new ArrayList<CodeAndNameBean>();
	/**
	 * Public and filled in place by loadRegion, so a reference taken before loading finishes shows
	 * the data once the request succeeds.
	 */
	public static List<CodeAndNameBean> mCityList = new ArrayList<CodeAndNameBean>();
	/**
	 * Private, so county entries are reached only through getCountry, or through the lookups with
	 * COUNTRY.
	 */
	private static List<CodeAndNameBean> mCountryList = new ArrayList<CodeAndNameBean>();

	public static WorkerInfoBean workerInfoBean;
	public static WorkerTeam workerTeam;
	public static WorkerTeam starTeam;
	public static ProjectAllInfo projectAllInfo;
	public static List<SelectAbilityBean> starTeamSkillList;
	public static List<WorkerInfoBean> mPartnerList = new ArrayList<WorkerInfoBean>();
	public static List<WorkerInfoBean> showLocationsBean;
	public static List<WorkerInfoBean> plan1SelectedList;
	public static List<String> mTxtList;
	public static List<Integer> indexList;

	public static Bitmap headphoto;
	public static Bitmap idcardfrontphoto;
	public static Bitmap idcardbackphoto;
	public static Bitmap headinvitation;
	public static Bitmap idcardfrontinvitation;
	public static Bitmap idcardbackinvitation;
	public static Bitmap teamheadphoto;

	public static List<Bitmap> mBitmapList;
	public static Map<Integer, Bitmap> mBitmapMap;
	public static Map<Integer, Bitmap> mBitmapMapinvitation;
	public static Map<Integer, View> mViewMap;
	public static List<ImageBase64CoderBean> mModifyList;
	public static Map<Integer, ImageBase64CoderBean> mModifyMap;
	public static List<ImageBase64CoderBean> mImageBase64CoderBeansList;
	/** 写日志界面的图片格，按格的序号保存已上传的图片 */
	public static Map<Integer, ImageBase64CoderBean> mBase64BeanMap = new LinkedHashMap<Integer, ImageBase64CoderBean>();
	public static List<Bitmap> mTeamBitmapList;
	public static Map<Integer, Bitmap> mTeamBitmapMap;
	public static List<ImageBase64CoderBean> mTeamModifyList;
	public static Map<Integer, ImageBase64CoderBean> mTeamModifyMap;
	public static List<Bitmap> mStarTeamBitmapList;
	public static Map<Integer, Bitmap> mStarTeamBitmapMap;
	public static Map<Integer, View> mStarTeamViewMap;
	public static Map<Integer, View> mTeamViewMap;
	public static List<Bitmap> mStarTeamBitmapList2;
	public static Map<Integer, Bitmap> mStarTeamBitmapMap2;
	public static Map<Integer, View> mStarTeamViewMap2;
	/** 申请明星施工队时填写的团队业绩 */
	public static List<WorkerTeamPerformance> mTeamPerformanceList;

	/** 是否修改过个人资料、团队、明星团队的信息 */
	public static boolean hasEditMyInfo;
	public static boolean hasEditTeamInfo;
	public static boolean hasEditStarTeamInfo;

	/** 派工计划的选择和金额 */
	public static Map<Integer, Boolean> plan1SelectedMap;
	/**
	 * LinkedHashMap returns entries in insertion order when iterated.
	 */
	public static Map<Integer, String> plan3MoneyMap = new LinkedHashMap<Integer, String>();
	public static Map<Integer, Boolean> planOnlyOnePagerMap = new LinkedHashMap<Integer, Boolean>();
	public static Map<Integer, String> planOnlyOnePagerMoneyMap = new LinkedHashMap<Integer, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first because the next line passes it to the image loader.
		context = getApplicationContext();
		// ImageLoader is a singleton and must be initialized before any image is displayed, so
		// doing it at process start covers every screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		// Returns at once, and the region lists stay empty until the responses arrive.
		loadRegions();
	}

	/** 从服务器的系统代码加载省、市、县区列表 */
	public static void loadRegions() {
		// The three requests run independently and may finish in any order. A request that fails
		// leaves its list as it was.
		loadRegion("QYSHENG", mProList);
		loadRegion("QYSHI", mCityList);
		loadRegion("QYXIAN", mCountryList);
	}

	/**
	 * Posts the code type and, on success, replaces the contents of the given list with the parsed
	 * array. The list object stays the same, so the public fields keep pointing at the current
	 * data.
	 */
	private static void loadRegion(String sysCodeType, final List<CodeAndNameBean> list) {
		AjaxParams params = new AjaxParams();
		params.put("sysCodeType", sysCodeType);
		new FinalHttp().post(ConstantValues.getHost() + "systemcode!listByCodeType.jhtml", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Clearing first means a repeated loadRegions replaces the entries instead of
				// appending duplicates.
				list.clear();
				list.addAll(JSON.parseArray(result, CodeAndNameBean.class));
			}
		});
	}

	public static Context getContext() {
		return context;
	}

	public static String getDeviceInfo(Context context) {
		// Reads ANDROID_ID from the secure settings and also writes the value to the debug log.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		LogUtils.d("deviceInfo", deviceId + "");
		return deviceId;
	}

	/**
	 * Returns whatever setUserId last stored, or null before that.
	 */
	public static String getUserId_2() {
		return userId;
	}

	public static void setUserId(String userId) {
		BaseApplication.userId = userId;
	}

	public static String getRelationId() {
		return relationId;
	}

	public static void setRelationId(String relationId) {
		BaseApplication.relationId = relationId;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		BaseApplication.userName = userName;
	}

	public static void setPassWord(String passWord) {
		BaseApplication.passWord = passWord;
	}

	public static boolean getIsLogin() {
		return isLogin;
	}

	public static void setIsLogin(boolean isLogin) {
		BaseApplication.isLogin = isLogin;
	}

	public static WorkerInfoBean getWorkerInfoBean4Center() {
		return workerInfoBean4Center;
	}

	public static void setWorkerInfoBean4Center(WorkerInfoBean bean) {
		workerInfoBean4Center = bean;
	}

	public static List<ImageBase64CoderBean> getImg64BeanList() {
		return img64BeanList;
	}

	public static void setImg64BeanList(List<ImageBase64CoderBean> list) {
		img64BeanList = list;
	}

	public static void setProvinceCode(String provinceCode) {
		BaseApplication.provinceCode = provinceCode;
	}

	public static void setProvinceName(String provinceName) {
		BaseApplication.provinceName = provinceName;
	}

	public static void setCityCode(String cityCode) {
		BaseApplication.cityCode = cityCode;
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setCityName(String cityName) {
		BaseApplication.cityName = cityName;
	}

	public static Double getLatitude() {
		return latitude;
	}

	public static void setLatitude(Double latitude) {
		BaseApplication.latitude = latitude;
	}

	public static Double getLongitude() {
		return longitude;
	}

	public static void setLongitude(Double longitude) {
		BaseApplication.longitude = longitude;
	}

	public static boolean getAutolocationthisrunning() {
		return autolocationthisrunning;
	}

	public static void setAutolocationthisrunning(boolean running) {
		autolocationthisrunning = running;
	}

	public static boolean getShowupdatethisrunning() {
		return showupdatethisrunning;
	}

	public static void setShowupdatethisrunning(boolean show) {
		showupdatethisrunning = show;
	}

	/** 某省（或直辖市）下的城市，新列表 */
	public static List<CodeAndNameBean> getCity(String parentCode) {
		// Matches on the first two characters of the code: getCity("123456") keeps every city
		// whose code starts with "12".
		return getChildren(mCityList, parentCode, 2);
	}

	/** 某城市下的县区，新列表 */
	public static List<CodeAndNameBean> getCountry(String parentCode) {
		// Matches on the first four characters: getCountry("123456") keeps the county codes that
		// start with "1234".
		return getChildren(mCountryList, parentCode, 4);
	}

	/** 区域代码前两位为省、前四位为市 */
	private static List<CodeAndNameBean> getChildren(List<CodeAndNameBean> list, String parentCode, int prefix) {
		List<CodeAndNameBean> result = new ArrayList<CodeAndNameBean>();
		// A null or too-short parent code yields an empty list instead of an exception. Either way
		// the caller gets a new list it may modify.
		if (parentCode == null || parentCode.length() < prefix) {
			return result;
		}
		for (CodeAndNameBean bean : list) {
			// A plain prefix test, and entries whose code is null are skipped.
			if (bean.getCode() != null && bean.getCode().startsWith(parentCode.substring(0, prefix))) {
				result.add(bean);
			}
		}
		return result;
	}

	/**
	 * Any other kind gets a fresh empty list, so both lookups below return null instead of
	 * failing.
	 */
	private static List<CodeAndNameBean> getList(int kind) {
		switch (kind) {
		case PROVINCE:
			return mProList;
		case CITY:
			return mCityList;
		case COUNTRY:
			return mCountryList;
		default:
			return new ArrayList<CodeAndNameBean>();
		}
	}

	/** 按代码查找区域，kind为PROVINCE、CITY或COUNTRY */
	public static CodeAndNameBean getCodeAndNameBean(String code, int kind) {
		// A linear scan in which the first entry with an equal code wins if codes repeat. A null
		// code matches nothing, because equals(null) is false.
		for (CodeAndNameBean bean : getList(kind)) {
			if (bean.getCode() != null && bean.getCode().equals(code)) {
				return bean;
			}
		}
		return null;
	}

	/** 按名称查找区域，kind为PROVINCE、CITY或COUNTRY */
	public static CodeAndNameBean getCodeAndNameBeanByName(String name, int kind) {
		// Works like the code lookup but compares names exactly, and again the first match wins.
		for (CodeAndNameBean bean : getList(kind)) {
			if (bean.getName() != null && bean.getName().equals(name)) {
				return bean;
			}
		}
		return null;
	}

	/** 城市所在的省 */
	public static CodeAndNameBean getParentPro(String cityCode) {
		// A code shorter than two characters cannot give a province prefix, so the method returns
		// null.
		if (cityCode == null || cityCode.length() < 2) {
			return null;
		}
		// Builds the province code from the first two characters followed by four zeros: "1234"
		// looks up "120000". The result is null if no such province exists or the list has not
		// loaded yet.
		return getCodeAndNameBean(cityCode.substring(0, 2) + "0000", PROVINCE);
	}
}

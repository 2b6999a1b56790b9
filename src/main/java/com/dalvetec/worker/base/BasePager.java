/*
 * Base class for pages that live inside a host Activity: the constructor builds the root view and
 * its children, and getRootView loads data before handing the view out. Its main job is a chain of
 * selection dialogs for province, city, county and work category. Each pick is written into the
 * shared static map getListDataResult and reported through the alertCallback hook, and the next
 * level opens through a Handler message. Network calls go through getData, which can drop a
 * request to the same URL and sends signed FinalHttp requests. FinalHttp events are passed through
 * BaseHandler as codes 100 to 400 to a ProcessDataCallback. The rest are dialog, popup, navigation
 * and image-loading helpers shared by subclasses.
 */
package com.dalvetec.worker.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.HttpNetVisitManager;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.DrawableUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ParamSignUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.Arrays;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Subclasses supply initView, initChild and initData; every helper below draws on the host
 * Activity held in context.
 */
public abstract class BasePager {
	public Activity context;
	private View view;

	/**
	 * These five flags are used in three places: as the dialog kind in showSelectDialog, as
	 * Message.what in AlertHandler, and as the flag passed to alertCallback, so their values must
	 * stay distinct.
	 */
	public static final int COUNTRY = 123;
	public static final int CITY = 124;
	public static final int PROVINCE = 125;
	public static final int CATEGORY = 126;
	public static final int NATIVEPROVINCE = 127;
	/**
	 * Static, so every page shares the last selections. SF holds the province name, SQ is SF plus
	 * the city name, and CZ is SQ plus the county name; JG and GZ hold the native province and the
	 * category. The PROVINCE, CITY, COUNTRY, NATIVEPROVINCE and CATEGORY keys hold the matching
	 * codes. For example, SF "A" followed by city "B" stores SQ "AB".
	 */
	public static final Map<String, String> getListDataResult = new HashMap<String, String>();
	/**
	 * Caps how many user-saved hot cities are read back in showSelectDialog and how many are
	 * written by addCity2SP.
	 */
	private final int showAddressNum = 5;

	/**
	 * initView and initChild run inside this super constructor, so a subclass's own field
	 * initializers and constructor body have not run yet when they are called.
	 */
	public BasePager(Activity context) {
		this.context = context;
		view = initView();
		initChild(view);
	}

	/**
	 * initData runs on every call, not only the first, so calling this twice loads data twice.
	 */
	public View getRootView() {
		initData();
		return view;
	}

	/**
	 * Hides the toast that showProgress uses as a loading indicator, so it does not linger after
	 * the page leaves.
	 */
	public void onPause() {
		closeProgress();
	}

	public void onResume(final int from, final NotifyBeanNew notifyBeanNew) {

	}

	// 获取热门城市
	private String[] getSystemHotCity() {
		// The string is a literal and is never empty, so the split always runs and the method
		// never returns null, which the loop in showSelectDialog relies on.
		String hotcity = "北京市,上海市,杭州市,西宁市";
		String[] hotcitys = null;
		if (hotcity.length() > 0) {
			hotcitys = hotcity.split(",");
		}
		return hotcitys;
	}

	/*
	 * 级联性对话框；注意对在startActivityForResult中使用的返回数据处理
	 */
	protected void showSelectDialog(String firstProvinceName,
			String firstCityName, String firstCountryName,
			String firstCategoryName, final int flagOfKind, final int flagOfLevel,
			final List<CodeAndNameBean> mDataList, final int mPosition,
			boolean isHotCity, String title) {
		/* 防止修改原始值 */
		final List<CodeAndNameBean> mList = new ArrayList<CodeAndNameBean>();
		// Works on a copy, so the list the caller passed in is not changed here; the CATEGORY
		// branch looks codes up in this copy.
		mList.addAll(mDataList);

		final List<String> mNameList = new ArrayList<String>();
		for (CodeAndNameBean bean : mList) {
			mNameList.add(bean.getName());
		}

		LogUtils.d("源数据size有---：", mDataList.size() + "个");
		LogUtils.d("列表项size有---：", mNameList.size() + "个");
		// The transparent theme lets the inflated layout supply the whole look of the dialog.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.Theme_Transparent))
				.create();

		LinearLayout mLinearLayout = (LinearLayout) View.inflate(context, R.layout.dialog_listview_hotcity,null);
		LinearLayout hotcity_ll = (LinearLayout) mLinearLayout.findViewById(R.id.hotcity_ll);
		TextView dialog_listview_head = (TextView) mLinearLayout.findViewById(R.id.dialog_listview_head);
		ImageView hotcity_line1 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line1);
		ImageView hotcity_line2 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line2);
		/* 默认隐藏 */
		dialog_listview_head.setVisibility(View.GONE);
		hotcity_ll.setVisibility(View.GONE);
		hotcity_line1.setVisibility(View.GONE);
		hotcity_line2.setVisibility(View.GONE);
		
		/* 类型 */
		if (flagOfKind == CATEGORY) {
			dialog_listview_head.setVisibility(View.VISIBLE);
			dialog_listview_head.setText(title);
			hotcity_line1.setVisibility(View.VISIBLE);
			
			hotcity_ll.setVisibility(View.GONE);
			hotcity_line2.setVisibility(View.GONE);
		} else {
			/* 非类型 */
			dialog_listview_head.setVisibility(View.VISIBLE);
			dialog_listview_head.setText(title);
			hotcity_line1.setVisibility(View.VISIBLE);
			// The hot-city chips appear only in the province dialog, and only when the caller asks
			// for them. The list holds the fixed cities first, then up to showAddressNum
			// user-saved cities from preferences, each added once. With four fixed cities and five
			// saved ones that are all different, nine chips are shown.
			if (isHotCity && flagOfKind == PROVINCE) {
				hotcity_ll.setVisibility(View.VISIBLE);
				hotcity_line2.setVisibility(View.VISIBLE);
			
				List<String> mDatas = new ArrayList<String>();
				String[] systemHotCity = getSystemHotCity();
				for (int i = 0; i < systemHotCity.length; i++) {
					if(!mDatas.contains(systemHotCity[i]))
						mDatas.add(systemHotCity[i]);
				}
				String hotcity_user = SharedPreferencesUtils.getString("HOTCITYUSER","");
				if (hotcity_user.length() > 0) {
					String[] hotcitysuser = hotcity_user.split(",");
					// The two branches amount to reading the first min(length, showAddressNum)
					// saved entries.
					if (hotcitysuser.length >= showAddressNum) {
						for (int i = 0; i < showAddressNum; i++) {
							if(!mDatas.contains(hotcitysuser[i]))
								mDatas.add(hotcitysuser[i]);
						}
					} else {
						for (int i = 0; i < hotcitysuser.length; i++) {
							if(!mDatas.contains(hotcitysuser[i]))
								mDatas.add(hotcitysuser[i]);
						}
					}
				}
				// The chip view closes this same dialog and writes the same map keys as the list
				// below does.
				View rl = createLoadedView(firstProvinceName, firstCityName, firstCountryName, firstCategoryName, mAlertDialog, mDatas, mDataList, flagOfLevel, mPosition, isHotCity, title);
				hotcity_ll.removeAllViews();
				hotcity_ll.addView(rl);
			} else {
				hotcity_ll.setVisibility(View.GONE);
				hotcity_line2.setVisibility(View.GONE);
			}
		}
		
		ListView mListView = (ListView) mLinearLayout.findViewById(R.id.dialog_listview_listview);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context,R.layout.item_dialog_listview, mNameList);
		mListView.setAdapter(mAdapter);
		
		mAlertDialog.setView(mLinearLayout);
		mAlertDialog.setCancelable(true);
		mAlertDialog.show();
	
		// Each pick stores its name and code, reports it, and may queue the next level's dialog.
		// That dialog arrives later as a Handler message, so alertCallback always runs before it
		// appears.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String result;
				switch (flagOfKind) {
				case COUNTRY:
					result = mNameList.get(position);
					getListDataResult.put(
							"CZ",
							getListDataResult.get("SQ")
									+ result);
					// getCodeFromList returns the code of the first entry with this name. The
					// header entry that getListData1 puts at position 0 carries code "", so
					// picking a name equal to that header yields "".
					String code = getCodeFromList(mDataList, result);
					getListDataResult.put("COUNTRY", code);
					/* 区县是最小级，在此返回给其它activity事件 */
					alertCallback(COUNTRY, result, code, mPosition);
					break;
				// A city extends SQ from SF; with a level above 2 the county dialog is queued. The
				// COUNTRY branch of getListData1 loads counties by code and ignores the list
				// passed in.
				case CITY:
					
					result = mNameList.get(position);
					getListDataResult.put(
							"SQ",
							getListDataResult.get("SF")
									+ result);
					String cityCode = getCodeFromList(mDataList, result);
					getListDataResult.put("CITY", cityCode);
					if (flagOfLevel > 2) {
						getListData1(firstProvinceName, firstCityName,
								firstCountryName,firstCategoryName, 
								"QYXIAN", cityCode,
								mDataList, COUNTRY,
								flagOfLevel, mPosition, isHotCity, title);
					}
					alertCallback(CITY, result, cityCode, mPosition);
					LogUtils.d("选择城市：", result);
					addCity2SP(result);
					break;
				case PROVINCE:
					result = mNameList.get(position);
					String proCode = getCodeFromList(mDataList, result);
					
					// Level 1 is the native-province picker: it stops at the province and reports
					// NATIVEPROVINCE instead of PROVINCE.
					if(flagOfLevel == 1) { // 籍贯
						getListDataResult.put("JG", result);
						getListDataResult.put("NATIVEPROVINCE", proCode);
						alertCallback(NATIVEPROVINCE, result, proCode,mPosition);
					} else {
						/*添加直辖市判断*/
						if(!TextUtils.isEmpty(result) && ("北京".equals(result) || "上海".equals(result) || "天津".equals(result) || "重庆".equals(result))){
							getListDataResult.put("SF", result);
							getListDataResult.put("PROVINCE", proCode);
							alertCallback(PROVINCE, result, proCode, mPosition);
							String secondcityName = result + "市";
							getListDataResult.put("SQ",getListDataResult.get("SF") + secondcityName);
							CodeAndNameBean codeAndNameBeanByName = BaseApplication.getCodeAndNameBeanByName(secondcityName, CITY);
							String secondcityCode = "";
							if(codeAndNameBeanByName != null)
								secondcityCode = codeAndNameBeanByName.getCode();
							
							getListDataResult.put("CITY", secondcityCode);
							alertCallback(CITY, secondcityName, secondcityCode, mPosition);
							/* 添加城市对热词的影响 */
							LogUtils.d("选择城市：", secondcityName);
							addCity2SP(secondcityName);
							
							if (flagOfLevel > 2) {
								getListData1(firstProvinceName, firstCityName,
										firstCountryName,firstCategoryName, 
										"QYXIAN", secondcityCode,
										BaseApplication.mCityList, COUNTRY,
										flagOfLevel, mPosition, isHotCity, title);
							}
						} else {
							// Other provinces store SF and the code, then queue the city dialog
							// for this province code before reporting the province.
							getListDataResult.put("SF", result);
							getListDataResult.put("PROVINCE", proCode);
							getListData1(firstProvinceName, firstCityName,
									firstCountryName,firstCategoryName, 
									"QYSHI", proCode, mDataList,
									CITY, flagOfLevel, mPosition, isHotCity, title);
							alertCallback(PROVINCE, result, proCode, mPosition);
						}
					}
					break;
				// Categories have no lower level, so the pick is reported and the dialog closes.
				case CATEGORY:
					result = mNameList.get(position);
					getListDataResult.put("GZ", result);
					String cateCode = getCodeFromList(mList, result);
					getListDataResult.put(
							"CATEGORY", cateCode);
					/* 工种是最小级，在此返回给其它activity工种事件 */
					alertCallback(CATEGORY, result, cateCode, mPosition);
					break;

				default:
					break;
				}
				// The current dialog is dismissed after every pick; any next-level dialog is
				// already queued and shows after this.
				if(mAlertDialog != null && mAlertDialog.isShowing())
					mAlertDialog.dismiss();
			}
		});
	}
	
	/*创建自定义的View*/
	public View createLoadedView(String firstProvinceName,
			String firstCityName, String firstCountryName,
			String firstCategoryName,final AlertDialog mAlertDialog,final List<String> mDatas, final List<CodeAndNameBean> mDataList,
			final int flagOfLevel, final int mPosition, boolean isHotCity, String title) {
		// Builds one chip per name in mDatas inside a flow layout. A tap closes the dialog, finds
		// the city by exact name in BaseApplication.mCityList and derives its province from the
		// code. If that works, it fills the map just as a province pick followed by a city pick
		// would.
		View view;
		MyFlowLayout mFl = new MyFlowLayout(context);
		int padding = DpiAndPxUtils.dip2px(context, 5);
		int hSpacing = DpiAndPxUtils.dip2px(context, 10);
		int vSpacing = DpiAndPxUtils.dip2px(context, 10);
		
		mFl.setHorizontalSpacing(hSpacing);
		mFl.setVerticalSpacing(vSpacing);
		mFl.setPadding(padding, padding, padding, padding);
		
		for (int i = 0; i < mDatas.size(); i++) {
				final TextView textView = new TextView(context);
				// Fill and stroke use the same blue, so each chip is a solid rounded block with
				// white text.
				int stroke = Color.rgb(40, 143, 224);
				Drawable background = DrawableUtils.createDrawable(stroke,stroke, 5);
				textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				textView.setGravity(Gravity.CENTER);
				int p = DpiAndPxUtils.dip2px(context, 5);
				textView.setPadding(p, p, p, p);
				textView.setText(mDatas.get(i));
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundDrawable(background);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAlertDialog != null && mAlertDialog.isShowing()) {
							mAlertDialog.dismiss();
						}
						String cityName = textView.getText().toString().trim();
						String cityCode = "";
						boolean hasProvinceInfo = false;
						String proName = "";
						String proCode = "";
						// The scan does not stop at a match, so a later city with the same name
						// overwrites the code. The global city name and code are set before the
						// province lookup succeeds.
						for(CodeAndNameBean bean : BaseApplication.mCityList) {
							String name = bean.getName();
							if(cityName.equals(name)) {
								cityCode = bean.getCode();
								BaseApplication.setCityCode(cityCode);
								BaseApplication.setCityName(cityName);
								
								if(cityCode.length() > 0) {
									// The province code is the first two characters of the city
									// code plus "0000"; for example, "123456" gives "120000",
									// which must match a code in mProList exactly.
									String substring = cityCode.substring(0, 2);
									substring = substring + "0000";
									for(CodeAndNameBean bean1 : BaseApplication.mProList) {
										proCode = bean1.getCode();
										if(substring.equals(proCode)) {
											proName = bean1.getName();
											BaseApplication.setProvinceCode(proCode);
											BaseApplication.setProvinceName(proName);
											hasProvinceInfo = true;
											break;
										}
									}
								}
							}
						}
						// The toast tells the user whether a province was found; without one,
						// nothing is written to the map or reported.
						if(hasProvinceInfo) {
							getListDataResult.put("SF", proName);
							getListDataResult.put("PROVINCE", proCode);
							getListDataResult.put(
									"SQ",
									getListDataResult.get("SF")
											+ cityName);
							getListDataResult.put("CITY", cityCode);
							if (flagOfLevel > 2) {
								getListData1(firstProvinceName, firstCityName,
										firstCountryName,firstCategoryName, 
										"QYXIAN", cityCode,
										mDataList, COUNTRY,
										flagOfLevel, mPosition, isHotCity, title);
							}
							alertCallback(CITY, cityName, cityCode, mPosition);
							LogUtils.d("选择城市：", cityName);
							/* 修改对热词的影响 */
							addCity2SP(cityName);
							ToastUtils.showShortToastMsg(context, "城市切换成功");
						} else {
							ToastUtils.showShortToastMsg(context, "城市切换失败");
						}
					}
				});
				mFl.addView(textView);
			}
			view = mFl;
			return view;
	}
	
	
	/*
	 * 用户在城市选择对话框里选择城市之后的操作，添加到热词里先移除重复并按次序添加
	 */
	private void addCity2SP(String city) {
		/* 获取数据结构如：北京市,东城区,明光市,西城区,厦门市 */
		String new_hotcity;
		// Keeps the saved hot cities as a comma-joined most-recently-used list: the chosen city
		// moves to the front and the list is cut to showAddressNum. For example, "A,B,C,D,E" plus
		// "C" gives "C,A,B,D,E", and plus "F" gives "F,A,B,C,D".
		StringBuilder sb;
		String hotcityStr = SharedPreferencesUtils.getString(
				"HOTCITYUSER", "");
		String[] hotcitys = hotcityStr.split(",");
		List<String> arrayList1 = new ArrayList<String>();
		// The split result is copied into an ArrayList so the remove and add(0, ...) calls below
		// act on a list that can change size.
		List<String> asList = Arrays.asList(hotcitys);
		arrayList1.addAll(asList);
		/* 判断要添加的city是否存在数组中，如果存在，就移除 */
		boolean hasStr = false;
		int j = -1;
		for (int i = 0; i < arrayList1.size(); i++) {
			/* 有之前存储过的相同热词 */
			if (arrayList1.get(i).equals(city)) {
				hasStr = true;
				j = i;
				break;
			}
		}
		if (hasStr && j != -1) {
			LogUtils.d("热词已经存在了，先移除", "热词:" + city);
			arrayList1.remove(j);
		}
		LogUtils.d("添加到第一位", "热词:" + city);
		// Inserting at index 0 after removing the old copy keeps each city once and in order of
		// most recent use.
		arrayList1.add(0, city);
		sb = new StringBuilder();
		int size = arrayList1.size();
		LogUtils.d("热词数量", "数量:" + size);
		// Empty entries, such as the one that splitting an empty preference yields, are skipped
		// but still take up one of the showAddressNum slots.
		if (size >= showAddressNum) {
			for (int i = 0; i < showAddressNum; i++) {
				String s = arrayList1.get(i);
				if (!TextUtils.isEmpty(s)) {
					sb.append(s).append(",");
				}
			}
		} else if (size < showAddressNum) {
			for (String s : arrayList1) {
				if (!TextUtils.isEmpty(s)) {
					sb.append(s).append(",");
				}
			}
		}
		// Drops the trailing comma the loop left behind.
		new_hotcity = sb.toString().substring(0, sb.length() - 1);
		LogUtils.d("new_hotcity:", new_hotcity);
		SharedPreferencesUtils.setString(
				"HOTCITYUSER", new_hotcity);
	}

	/*
	 * 用于级联性对话框，在这个方法里对用户选择后的结果进行返回
	 */
	protected void alertCallback(int flag, String name, String code,
			int position) {
	}

	/*
	 * 级联性问题 ，用来获取接下来的省份，城市，区域，工种列表
	 */
	protected void getListData1(final String firstProvinceName, final String firstCityName, final String firstCountryName,final String firstCategoryName, String sysCodeType,String parentId, final List<CodeAndNameBean> mList,final int flag, final int level, final int mPosition, boolean isHotCity, String title) {
		// Loads the options for one level and shows them through an AlertHandler message that
		// carries the dialog settings and, in arg1, the level. Counties and cities come from
		// BaseApplication by parentId, provinces from mList, and categories from the server. When
		// the matching first*Name is not empty, it is put at the top as an entry with code "".
		switch (flag) {
		case COUNTRY:
			AlertHandler mHandler3 = new AlertHandler(firstProvinceName,firstCityName, firstCountryName,firstCategoryName,mPosition,isHotCity,title);
			Message msg3 = Message.obtain(mHandler3);
			msg3.arg1 = level;
			List<CodeAndNameBean> country2 = BaseApplication.getCountry(parentId);
			if (!TextUtils.isEmpty(firstCountryName)) {
				CodeAndNameBean codeAddr = new CodeAndNameBean();
				codeAddr.setCode("");
				codeAddr.setName(firstCountryName + "");
				country2.add(0, codeAddr);
			}
			msg3.obj = country2;
			msg3.what = flag;
			mHandler3.sendMessage(msg3);
			LogUtils.d("获取城镇信息", "code:" + parentId + "level:" + level);
			break;
		case CITY:
			AlertHandler mHandler2 = new AlertHandler(firstProvinceName,firstCityName, firstCountryName,firstCategoryName,mPosition,isHotCity,title);
			Message msg2 = Message.obtain(mHandler2);
			msg2.arg1 = level;
			List<CodeAndNameBean> city2 = BaseApplication.getCity(parentId);
			if (!TextUtils.isEmpty(firstCityName)) {
				CodeAndNameBean codeAddr = new CodeAndNameBean();
				codeAddr.setCode("");
				codeAddr.setName(firstCityName + "");
				city2.add(0, codeAddr);
			}
			msg2.obj = city2;
			msg2.what = flag;
			mHandler2.sendMessage(msg2);
			LogUtils.d("获取城市信息", "code:" + parentId + "level:" + level);
			break;
		case PROVINCE:
			AlertHandler mHandler = new AlertHandler(firstProvinceName,firstCityName, firstCountryName,firstCategoryName,mPosition,isHotCity,title);
			Message msg = Message.obtain(mHandler);
			msg.arg1 = level;
			List<CodeAndNameBean> province2 = new ArrayList<CodeAndNameBean>();
			if (!TextUtils.isEmpty(firstProvinceName)) {
				CodeAndNameBean codeAddr = new CodeAndNameBean();
				codeAddr.setCode("");
				codeAddr.setName(firstProvinceName + "");
				province2.add(0, codeAddr);
			}
			// The header entry goes before the caller's provinces, so it shows first in the list.
			province2.addAll(mList);
			msg.obj = province2;
			msg.what = flag;
			mHandler.sendMessage(msg);
			LogUtils.d("获取省份信息", "code:" + parentId + "level:" + level);
			break;
		case CATEGORY:
			LogUtils.d("获取工种信息", "code:" + parentId + "level:" + level);
			// The caller's list is emptied at once and refilled only on a successful parse; after
			// a failure it stays empty.
			mList.clear();
			String url = ConstantValues.getHost() + "systemcode!listByCodeType.jhtml";
			AjaxParams params = new AjaxParams();
			// sysCodeType is sent only in this branch; the other branches ignore it.
			params.put("sysCodeType", sysCodeType);
			LogUtils.d("sysCodeType", sysCodeType);
			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
				@Override
				public void onStart() {
					showProgress(null);
				}

				@Override
				public void onLoading(long count, long current) {
				}

				@Override
				public void onFailure(Throwable t) {
					closeProgress();
					ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
				}

				@Override
				public void onSuccess(String obj) {
					closeProgress();
					String result = obj;
					if (TextUtils.isEmpty(result)) {
						showAlertDialog("提示", "尚未获取到数据！请稍后再试！");
					} else {
						try {
							LogUtils.d("工种信息----", result);
							List<CodeAndNameBean> parseArray = JSON.parseArray(result, CodeAndNameBean.class);
							if(!TextUtils.isEmpty(firstCategoryName)){
								// firstCategoryName must have the form "name,code"; a code part
								// equal to the marker string checked here becomes code "".
								String[] categoryCode = firstCategoryName.split(",");
								if("空".equals(categoryCode[1])){
									CodeAndNameBean codeAndNameBean = new CodeAndNameBean();
									codeAndNameBean.setName(categoryCode[0]+"");
									codeAndNameBean.setCode("");
									mList.add(codeAndNameBean);
								}else{
									CodeAndNameBean codeAndNameBean = new CodeAndNameBean();
									codeAndNameBean.setName(categoryCode[0]+"");
									codeAndNameBean.setCode(categoryCode[1]+"");
									mList.add(codeAndNameBean);
								}
							}
							// The header entry, if any, stays first, and the server list follows
							// it.
							mList.addAll(parseArray);
							AlertHandler alertHandler = new AlertHandler(firstProvinceName,firstCityName, firstCountryName,firstCategoryName,mPosition,isHotCity,title);
							Message msg = Message.obtain(alertHandler);
							msg.obj = mList;
							msg.what = flag;
							alertHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					}
				}
			};
			getData(url, params, pdcallback);
			break;
		}
	}

	/**
	 * Made with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * created it. It turns a message from getListData1 back into a showSelectDialog call with the
	 * settings it holds.
	 */
	private class AlertHandler extends Handler {

		private String firstProvinceName, firstCityName, firstCountryName,
				firstCategoryName;
		private int mPosition;
		private boolean isHotCity;
		private String title;

		private AlertHandler(String firstProvinceName, String firstCityName,
				String firstCountryName,String firstCategoryName, int mPosition,
				boolean isHotCity, String title) {
			super();
			this.firstProvinceName = firstProvinceName;
			this.firstCityName = firstCityName;
			this.firstCountryName = firstCountryName;
			this.firstCategoryName = firstCategoryName;
			this.mPosition = mPosition;
			this.isHotCity = isHotCity;
			this.title = title;
		}
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the level that decides whether the chain goes on to the next level;
			// categories ignore it and pass 0.
			int level = msg.arg1;
			switch (msg.what) {
			case COUNTRY:
				List<CodeAndNameBean> mList3 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName, firstCityName,
						firstCountryName,firstCategoryName, COUNTRY, level, mList3,
						mPosition, isHotCity, title);
				break;
			case CITY:
				List<CodeAndNameBean> mList2 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName, firstCityName,
						firstCountryName,firstCategoryName, CITY, level, mList2,
						mPosition, isHotCity, title);
				break;
			case PROVINCE:
				List<CodeAndNameBean> mList1 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName, firstCityName,
						firstCountryName,firstCategoryName, PROVINCE, level,
						mList1, mPosition, isHotCity, title);
				break;
			case CATEGORY:
				List<CodeAndNameBean> mList4 = (ArrayList<CodeAndNameBean>) msg.obj;
				/* 工种对话框不使用级别，传0 */
				showSelectDialog(firstProvinceName, firstCityName,
						firstCountryName,firstCategoryName, CATEGORY, 0, mList4,
						mPosition, isHotCity, title);
				break;
			}
		}

	}

	/**
	 * Linear scan that returns the code of the first entry with this exact name, or "" when the
	 * list is null, empty or has no such name.
	 */
	private String getCodeFromList(List<CodeAndNameBean> mList, String name) {
		if (mList != null && mList.size() != 0) {
			for (CodeAndNameBean publicBaseBean : mList)
				if (name.equals(publicBaseBean.getName())) {
					return publicBaseBean.getCode();
				}
		}
		return "";
	}

	/**
	 * getNetVisitResult must return true for the URL or the call is dropped and only logged.
	 * getDataPrivate records false for the URL when a request starts and true when it succeeds or
	 * fails.
	 */
	protected <T> void getData(String url, AjaxParams params, ProcessDataCallback<T> pdcallback) {
		boolean netVisitResult = HttpNetVisitManager.getInstance().getNetVisitResult(url);
		if (netVisitResult) {
			// BaseHandler is made on the calling thread, so every ProcessDataCallback method runs
			// on that thread's Looper.
			getDataPrivate(url, params, new BaseHandler<T>(pdcallback));
		} else {
			LogUtils.d("getData", "再次发送请求被拦截");
		}
	}

	private <T> void getDataPrivate(final String url, AjaxParams params, final BaseHandler<T> mHandler) {
		// Turns each FinalHttp event into a message for BaseHandler: 100 for start, 200 for
		// success, 300 for progress and 400 for failure. These codes must match the switch in
		// BaseHandler.
		AjaxCallBack<T> callback = new AjaxCallBack<T>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				HttpNetVisitManager.getInstance().putNetVisitUrl(url, true);
				LogUtils.d("BasePager--onSuccess", "数据请求失败...");
				Message msg = Message.obtain();
				msg.obj = t;
				msg.what = 400;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(T t) {
				super.onSuccess(t);
				HttpNetVisitManager.getInstance().putNetVisitUrl(url, true);
				LogUtils.d("BasePager--onSuccess", "数据返回成功...");
				// The body is cast to String, so callers must use String as the type parameter.
				String result = (String) t;
				// A JSON object whose data field is "" or "[]" has that field removed. For
				// example, {"code":1,"data":""} becomes {"code":1}, so callers treat both cases as
				// a missing field.
				if (!TextUtils.isEmpty(result) && result.startsWith("{") && result.endsWith("}")) {
					JSONObject parseObject = JSONObject.parseObject(result);
					String data = parseObject.getString("data");
					if (data != null) {
						if ("".equals(data)) {
							parseObject.remove("data");
							result = parseObject.toJSONString();
						} else if ("[]".equals(data)) {
							parseObject.remove("data");
							result = parseObject.toJSONString();
						}
					}
				}
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 200;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				LogUtils.d("BasePager--onLoading", "数据正在加载...");
				Message msg = Message.obtain();
				Point point = new Point();
				// Both byte counts are cast to int to fit in a Point: x holds the total and y the
				// amount loaded so far.
				point.x = (int) count;
				point.y = (int) current;
				msg.obj = point;
				msg.what = 300;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
				// Records the URL as in flight; onSuccess and onFailure record it again with true.
				HttpNetVisitManager.getInstance().putNetVisitUrl(url, false);
				LogUtils.d("BasePager--onStart", "请求网络开始了...");
				Message msg = Message.obtain();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}
		};
		FinalHttp fh = new FinalHttp();
		// Every request carries the app version, the platform name and an authorization header.
		fh.addHeader("version", StringUtils.getVersion() + "");
		fh.addHeader("platform", "android");
		String utcTimeStr = ParamSignUtils.getUTCTimeStr();
		String ip = "192.168.0.250";
		String secretKey = "YOUR_SECRET_KEY";
		// The signed text joins a fixed address, the UTC time string and the key with newlines. It
		// is keyed with that same key, and the header is "dj-auth-v1/", the time, "/" and the
		// result.
		String stringToSign2 = "\n" + ip + "\n" + utcTimeStr + "\n" + secretKey;
		try {
			stringToSign2 = ParamSignUtils.HmacSHA256Encrypt(stringToSign2, secretKey);
			LogUtils.d("stringToSign:::", "stringToSign success");
		} catch (Exception e) {
			LogUtils.d("stringToSign:::", "stringToSign failed");
			e.printStackTrace();
		}
		String authorization = "dj-auth-v1/" + utcTimeStr + "/" + stringToSign2;
		fh.addHeader("authorization", authorization + "");
		// A null params object sends a GET; anything else sends a POST with those parameters.
		if (params == null) {
			fh.get(url, callback);
		} else {
			fh.post(url, params, callback);
		}
	}

	/**
	 * Passes the messages from getDataPrivate to the callback on this handler's thread. A null
	 * callback or an unknown code does nothing.
	 */
	private class BaseHandler<T> extends Handler {

		private ProcessDataCallback<T> pdcb;

		private BaseHandler(ProcessDataCallback<T> pdcb) {
			super();
			this.pdcb = pdcb;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (pdcb != null) {
					pdcb.onStart();
				}
				break;
			case 200:
				if (pdcb != null) {
					pdcb.onSuccess((T) msg.obj);
				}
				break;
			case 300:
				if (pdcb != null) {
					Point p = (Point) msg.obj;
					pdcb.onLoading(p.x, p.y);
				}
				break;
			case 400:
				if (pdcb != null) {
					pdcb.onFailure((Throwable) msg.obj);
				}
				break;
			}
		}
	}

	/**
	 * Receives the request events in order: onStart, any onLoading calls, then either onSuccess or
	 * onFailure.
	 */
	public interface ProcessDataCallback<T> {

		public void onStart();

		public void onLoading(long count, long current);

		/* T既基本类型、引用类型、引用类型数组 */
		public void onSuccess(T obj);

		public void onFailure(Throwable t);
	}

	/*
	 * 没有网络，或请求出错，警告
	 */
	protected void showProgress(String content) {
		// A custom toast serves as the progress indicator, and closeProgress hides it. Failures
		// are logged and posted to the crash reporter rather than thrown.
		try {
			ToastUtils.showCustomToast(content, context);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	protected void closeProgress() {
		ToastUtils.hide();
	}
	
	@SuppressLint("NewApi")
	protected void showAlertDialog(String msgTitle, String msgContent) {
		try {
			final Dialog progressDialog = new Dialog(context);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			View view = View.inflate(context,
					R.layout.view_custom_dialog, null);
			LinearLayout dialog_confirm_ll = (LinearLayout) view
					.findViewById(R.id.dialog_confirm_ll);
			LinearLayout dialog_confirm_cancel_ll = (LinearLayout) view
					.findViewById(R.id.dialog_confirm_cancel_ll);
			dialog_confirm_ll.setVisibility(View.VISIBLE);
			dialog_confirm_cancel_ll.setVisibility(View.GONE);
			TextView dialog_title = (TextView) view
					.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) view
					.findViewById(R.id.dialog_content);
			TextView dialog_confirm = (TextView) view
					.findViewById(R.id.dialog_confirm2);
			if (!TextUtils.isEmpty(msgTitle)) {
				dialog_title.setText(msgTitle);
			}
			if (!TextUtils.isEmpty(msgContent)) {
				dialog_content.setText(msgContent);
			}
			dialog_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
				}
			});
			progressDialog.getWindow().setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
	
	@SuppressLint("NewApi")
	protected void showAlertDialog2(String msgTitle, String msgContent,final AlertDialogCallBack callback) {
		try {
			final Dialog progressDialog = new Dialog(context);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			View view = View.inflate(context,
					R.layout.view_custom_dialog, null);
			LinearLayout dialog_confirm_ll = (LinearLayout) view
					.findViewById(R.id.dialog_confirm_ll);
			LinearLayout dialog_confirm_cancel_ll = (LinearLayout) view
					.findViewById(R.id.dialog_confirm_cancel_ll);
			dialog_confirm_ll.setVisibility(View.GONE);
			dialog_confirm_cancel_ll.setVisibility(View.VISIBLE);
			TextView dialog_title = (TextView) view
					.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) view
					.findViewById(R.id.dialog_content);
			TextView dialog_confirm = (TextView) view
					.findViewById(R.id.dialog_confirm);
			TextView dialog_cancel = (TextView) view
					.findViewById(R.id.dialog_cancel);
			if (!TextUtils.isEmpty(msgTitle)) {
				dialog_title.setText(msgTitle);
			}
			if (!TextUtils.isEmpty(msgContent)) {
				dialog_content.setText(msgContent);
			}
			dialog_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
					if(callback != null) {
						callback.onConfirm();
					}
				}
			});
			dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
					if(callback != null) {
						callback.onCancel();
					}
				}
			});
			progressDialog.getWindow().setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
	public interface AlertDialogCallBack {
		public void onConfirm();
		public void onCancel();
	}
	

	/*
	 * 用来显示工程图片详情
	 */

	protected void showImageDetails(String uri) {
		// Opens the image viewer on this one URI, starting at position 0.
		Intent intent = new Intent(context,SpaceImageDetail4MultipleActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("position", 0);
		context.startActivity(intent);
	}
	
	/*
	 * 用来显示下一步界面；展示方式显示在下一页，如果需要返回，需自己设置finish；也可以自己调用该方法，重载。
	 */
	public void showNextActivity(Context content, Intent intent) {
		// A null intent skips the launch but the slide transition is still applied. content must
		// be an Activity, or the cast throws ClassCastException.
		if (intent != null) {
			content.startActivity(intent);
		}
		((Activity) content).overridePendingTransition(R.anim.next_in,R.anim.next_out);
	}

	/*
	 * 用来显示下一步界面；展示方式显示在下一页，如果需要返回，需自己设置finish；也可以自己调用该方法，重载。
	 */
	protected void showNextActivity(Activity activity, Intent intent,
			boolean isFinish) {
		// The transition is applied after finish, so the outgoing animation still uses next_out.
		activity.startActivity(intent);
		if (isFinish)
			activity.finish();
		activity.overridePendingTransition(R.anim.next_in, R.anim.next_out);
	}

	/*
	 * 用来显示上一步界面；如果需要返回，需自己设置finish；也可以自己调用该方法，重载。
	 */
	protected void showPreActivity(Activity activity, Intent intent,
			boolean isFinish) {
		// Same as the next-page helper but uses the reverse animations pre_in and pre_out.
		activity.startActivity(intent);
		if (isFinish)
			activity.finish();
		activity.overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
	}
	
	/*
	 *  自定义带多个功能选项的popupwindow
	 */
	protected void showPopupWindowNew(View baseView, String name1,
			String name2, String name3, String name4, String name5,
			String namedismiss,final PopupWindowCallback popupWindowCallback) {

		// The soft keyboard is hidden first so the full-screen popup is not covered. Each item
		// with an empty name is hidden together with its divider; the fifth item has no divider.
		// Every tap closes the popup before calling the callback.
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		/* 隐藏软键盘 */
		inputMethodManager.hideSoftInputFromWindow(baseView.getWindowToken(),0);
		/* 解析菜单布局 */
		ViewGroup menuView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.pop_showpopupwindow_new,new LinearLayout(context));
		/* 声明PopupWindow对象 */
		final PopupWindow mPopupWindow = new PopupWindow(menuView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		/* 设置点击其他地方取消 */
		mPopupWindow.setOutsideTouchable(true);
		/* 设置PopupWindow的背景 */
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));

		/* handle click listeners */
		TextView process1 = (TextView) menuView.findViewById(R.id.process1);
		TextView process2 = (TextView) menuView.findViewById(R.id.process2);
		TextView process3 = (TextView) menuView.findViewById(R.id.process3);
		TextView process4 = (TextView) menuView.findViewById(R.id.process4);
		TextView process5 = (TextView) menuView.findViewById(R.id.process5);
		View line1 = (View) menuView.findViewById(R.id.line1);
		View line2 = (View) menuView.findViewById(R.id.line2);
		View line3 = (View) menuView.findViewById(R.id.line3);
		View line4 = (View) menuView.findViewById(R.id.line4);
		TextView dismiss = (TextView) menuView.findViewById(R.id.dismiss);

		if (TextUtils.isEmpty(name1)) {
			process1.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		} else
			process1.setText(name1);
		if (TextUtils.isEmpty(name2)) {
			process2.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		} else
			process2.setText(name2);
		if (TextUtils.isEmpty(name3)) {
			process3.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		} else
			process3.setText(name3);
		if (TextUtils.isEmpty(name4)) {
			process4.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		} else
			process4.setText(name4);
		if (TextUtils.isEmpty(name5))
			process5.setVisibility(View.GONE);
		else
			process5.setText(name5);
		if (TextUtils.isEmpty(namedismiss))
			dismiss.setVisibility(View.GONE);
		else
			dismiss.setText(namedismiss);

		process1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (popupWindowCallback != null)
					popupWindowCallback.process1();
			}
		});

		process2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (popupWindowCallback != null)
					popupWindowCallback.process2();
			}
		});
		process3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (popupWindowCallback != null)
					popupWindowCallback.process3();
			}
		});
		process4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (popupWindowCallback != null)
					popupWindowCallback.process4();
			}
		});
		process5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (popupWindowCallback != null)
					popupWindowCallback.process5();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (popupWindowCallback != null)
					popupWindowCallback.onDismiss();
			}
		});
		/* 设置PopupWindow的动画 */
		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		/* 设置PopupWindow显示在底部 */
		mPopupWindow.showAtLocation(baseView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing BasePager, as with an anonymous
	 * subclass inside a page. Each method defaults to doing nothing, so callers override only the
	 * items they show.
	 */
	public abstract class PopupWindowCallback {
		public void process1() {
		}

		public void process2() {
		}

		public void process3() {
		}

		public void process4() {
		}

		public void process5() {
		}

		public void onDismiss() {
		}

	}

	/* 加载图片options(下载前，下载中，下载错误或无图片，图片的内容为圆角形式，加入内存中，加入本地) */
	public DisplayImageOptions options4Project = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_project_loading)
			.showImageForEmptyUri(R.drawable.bg_project_loading)
			.showImageOnFail(R.drawable.bg_project_loading).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5))
			.build();
	/**
	 * Same loading, empty and error image for each state, with a larger corner radius than
	 * options4Project.
	 */
	public DisplayImageOptions optionsForHeadPhoto = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_head_loading)
			.showImageForEmptyUri(R.drawable.bg_head_loading)
			.showImageOnFail(R.drawable.bg_head_loading).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(300))
			.build();
	/**
	 * One shared listener per page; its record of shown URIs lasts as long as the page.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/* 加载图片的时候，首次显示时渐渐地加入 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized list because image-loading callbacks may come from different threads.
		 */
		private final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of each URI fades in over 500 ms; later loads of
				// the same URI show at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**页面必须初始化的方法**/
	protected abstract void initData();
	/**页面必须初始化的方法**/
	protected abstract View initView();
	/**页面必须初始化的方法**/
	protected abstract void initChild(View rootView);
}

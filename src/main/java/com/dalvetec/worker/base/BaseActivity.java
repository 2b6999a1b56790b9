/*
 * Abstract base for the app's screens. onCreate registers the activity with ActivityCollector and
 * then runs initView, setListeners and initData in that order; initView requests a custom title,
 * calls findViews, installs the shared title layout and binds its views. Network calls go through
 * getData, which checks a per-URL gate in HttpNetVisitManager, signs the request in headers, and
 * relays FinalHttp callbacks through a BaseHandler to a ProcessDataCallback. A chained picker runs
 * getListData1, then AlertHandler, then showSelectDialog, then an item click that may call
 * getListData1 again, to walk province, city, county or trade lists. Each pick is written into the
 * static getListDataResult map and reported through alertCallback; other helpers build dialogs,
 * bottom popups, tag and logo flow layouts and a width-scaled image.
 */
package com.dalvetec.worker.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bugtags.library.Bugtags;
import com.dalvetec.worker.R;
import com.dalvetec.worker.domain.BrandLogoBean;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.ActivityCollector;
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
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.Arrays;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Title BaseActivity---所有Activity的基类
 * @Description 这里进行MobClickAgent.onResume/onPause统计、JPush记录onResume/onPause、Bugtags记录
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Set to this activity in onCreate before initView runs, so dialogs, popups and showProgress
	 * can use it from findViews, setListeners or initData onward; it is null before onCreate.
	 */
	private Context context;
	private ImageView title_img_left;
	private TextView title_left;
	private ImageView title_img_right;
	private TextView title_right;
	private TextView title_content;
	private RelativeLayout title_reuse_rl;
	private LinearLayout title_reuse_left_ll;
	private LinearLayout title_reuse_right_ll;
	/**
	 * Bound in initTitleBar; initUpdateIcon uses it without a null check, so that method must only
	 * be called after initView has run.
	 */
	private TextView fragment_home_hasupdate;
	//图片的配置
	public DisplayImageOptions options4Project =new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_project_loading)
			.showImageForEmptyUri(R.drawable.bg_project_loading) 
			.showImageOnFail(R.drawable.bg_project_loading) 
			.cacheInMemory(true) 
			.cacheOnDisc(true) 
			.displayer(new RoundedBitmapDisplayer(5)) 
		.build();
	//图片的配置
	protected DisplayImageOptions options4Project0Radius =new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.bg_project_loading)//加载过程中的图片
	    .showImageForEmptyUri(R.drawable.bg_project_loading) //空URI时显示的图片
	    .showImageOnFail(R.drawable.bg_project_loading) //加载失败时的图片|
	    .cacheInMemory(true) // 加载图片时会在内存中加载缓存
	    .cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
	    .build();
	//图片的配置
		protected DisplayImageOptions options4Project0Radius2 =new DisplayImageOptions.Builder()
		    .showStubImage(R.drawable.bg_project_loading_multiselect)//加载过程中的图片
		    .showImageForEmptyUri(R.drawable.bg_project_loading_multiselect) //空URI时显示的图片
		    .showImageOnFail(R.drawable.bg_project_loading_multiselect) //加载失败时的图片|
		    .cacheInMemory(true) // 加载图片时会在内存中加载缓存
		    .cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
		    .build();

	//头像图片加载
	public DisplayImageOptions optionsForHeadPhoto =new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_head_loading) // 加载过程中的图片
			.showImageForEmptyUri(R.drawable.bg_head_loading) // 空URI时显示的图片
			.showImageOnFail(R.drawable.bg_head_loading) // 加载失败时的图片
			 .cacheInMemory(true) // 加载图片时会在内存中加载缓存
		     .cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
		     .displayer(new RoundedBitmapDisplayer(300))// 设置成圆角图片
		.build();
	//选择对话框的选择结果
	public static final Map<String,String> getListDataResult = new HashMap<String, String>();
	/**
	 * Public so subclasses can pass it to image-loading calls; the instance belongs to this
	 * activity, so the set of URIs already faded in is tracked per screen.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private final int showAddressNum;

	/**
	 * The constructor body runs after the field initializers, so the image options and listener
	 * already exist when showAddressNum is fixed at 5.
	 */
	public BaseActivity() {
		showAddressNum = 5;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("BaseActivity", this.getClass().getSimpleName());
		// Encryption is enabled on every onCreate, before the onResume analytics call this
		// activity makes.
		AnalyticsConfig.enableEncrypt(true);
		// Added here and removed in onDestroy, so ActivityCollector holds this activity only
		// between those two callbacks.
		ActivityCollector.addActivity(BaseActivity.this);
		// context is assigned before the three template steps, because subclass code in findViews,
		// setListeners or initData may show dialogs that read it; listeners are set after views
		// are found and before data loads.
		context = BaseActivity.this;
		//初始化view
		initView();
		//设置监听器
		setListeners();
		//初始化数据
		initData();
	}
	/**
	 * 设置监听器
	 */
	protected abstract void setListeners();
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	/**
	 * 查找View
	 */
	protected abstract void findViews();
	/**
	 * 请求数据后的回调
	 */
	protected  abstract void initProcessDataCallback();
	/**
	 * 加载布局和findViewByID
	 */
	protected  void initView(){
	//注意其中的顺序，这句要查找所有的view
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        // requestWindowFeature must come before setContentView and the custom title layout is
	        // applied after the content exists, so subclasses are expected to call setContentView
	        // inside findViews, between these two steps.
	        findViews();
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_reuse);
	        // Binding waits until setFeatureInt has inflated title_reuse into the window; earlier,
	        // findViewById would find none of the title ids.
	        initTitleBar();
	}
	/**
	 * true makes the update badge visible and false makes it GONE, so it takes no space in the
	 * title bar.
	 */
	public void initUpdateIcon(boolean show){
		if(show){
			fragment_home_hasupdate.setVisibility(View.VISIBLE);
		}else{
			fragment_home_hasupdate.setVisibility(View.GONE);
		}
	}
    /**
     * findViewById returns null for any id the window lacks, which is why the hide and set methods
     * below check their view for null before using it.
     */
    private void initTitleBar() {
    	title_reuse_rl = (RelativeLayout) findViewById(R.id.title_reuse_rl);
		title_reuse_left_ll = (LinearLayout) findViewById(R.id.title_reuse_left_ll);
		title_reuse_right_ll = (LinearLayout) findViewById(R.id.title_reuse_right_ll);
    	title_img_left = (ImageView) findViewById(R.id.title_img_left);
    	title_img_left2 = (ImageView) findViewById(R.id.title_img_left2);
		title_img_right = (ImageView) findViewById(R.id.title_img_right);
		fragment_home_hasupdate = (TextView) findViewById(R.id.fragment_home_hasupdate);
		title_content = (TextView) findViewById(R.id.title_content);
		title_left = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
	}
    /**
     * 根据参数设置标题栏
     */
    public void setTitleBar(boolean b_title_left, boolean b_title_right, String title_left_txt, String title_right_txt, String title_content_txt, int res_id_img_left, int res_id_img_right){
		// The two booleans are hide flags: true hides that side's image. Example:
		// setTitleBar(true, false, "", "Save", "T", -1, R.drawable.x) hides the left image; with
		// no left text the whole left container goes GONE, while the right image stays, takes
		// R.drawable.x, and the right container stays visible.
		hideButtonLeft(b_title_left);
		hideButtonRight(b_title_right);
		  if(b_title_left && TextUtils.isEmpty(title_left_txt)){
			    title_reuse_left_ll.setVisibility(View.GONE);
          }else{
        	    title_reuse_left_ll.setVisibility(View.VISIBLE);
          }
		  if(b_title_right && TextUtils.isEmpty(title_right_txt)){
			    title_reuse_right_ll.setVisibility(View.GONE);
	      }else{
	    	    title_reuse_right_ll.setVisibility(View.VISIBLE);
	      }
		// -1 keeps the image from the layout; a resource is applied only to an image that is not
		// hidden.
		if(!b_title_left && res_id_img_left != -1)title_img_left.setImageResource(res_id_img_left); 
	    if(!b_title_right && res_id_img_right != -1)title_img_right.setImageResource(res_id_img_right);
	    // The second left image shows only when the first is hidden and the left text is non-empty
	    // and not the literal "移除"; every other combination hides it.
	    if(b_title_left && !TextUtils.isEmpty(title_left_txt) && !"移除".equals(title_left_txt)){
	    	hideButtonLeft2(false);
	    }else{
	    	hideButtonLeft2(true);
	    }
		// All three texts are set unconditionally, so a null or empty argument clears the text
		// left by an earlier call.
		setMiddleText(title_content_txt);
		setLeftText(title_left_txt);
		setRightText(title_right_txt);
    }
    /**
     * Declared here but bound together with the other title views in initTitleBar.
     */
    private ImageView title_img_left2;
    /**
     * true sets GONE and false sets VISIBLE; it does nothing if the view was not bound.
     */
    public void hideButtonLeft2(boolean b_title_left2){
    	if(title_img_left2 != null){
    		if(b_title_left2){
    			title_img_left2.setVisibility(View.GONE);
    		}else{
    			title_img_left2.setVisibility(View.VISIBLE);
    		}
    	}
    }
    /**
     * Same rule as hideButtonLeft2, for the main left image; it is a no-op before initTitleBar or
     * when the layout has no such view.
     */
    public void hideButtonLeft(boolean b_title_left){
    	if(title_img_left != null){
    		if(b_title_left){
        		title_img_left.setVisibility(View.GONE);
        	}else{
        		title_img_left.setVisibility(View.VISIBLE);
        	}
    	}
    	
    }
    /**
     * Same rule for the right image; setTitleBar calls it with its b_title_right flag.
     */
    public void hideButtonRight(boolean b_title_right){
    	if(title_img_right != null){
    		if(b_title_right){
        		title_img_right.setVisibility(View.GONE);
        	}else{
        		title_img_right.setVisibility(View.VISIBLE);
        	}
    	}
    	
    }
    /**
     * These getters expose the bound title views so subclasses can attach click listeners; they
     * return null until initView has run.
     */
    public RelativeLayout getTitleRl() {
		return title_reuse_rl;
	}
    public LinearLayout getButtonLeft() {
		return title_reuse_left_ll;
	}
    public LinearLayout getButtonRight() {
		return title_reuse_right_ll;
	}
    
    public TextView getTextRight() {
		return title_right;
	}
	/**
     * 还可以获取TextView，设置内容   这里面就用获取TextView自己设置吧
     * @return
     */
    public boolean setLeftText(String str){
    	boolean b_result = false;
    	// Returns true only when the left text view existed and took the text; false means
    	// initTitleBar found no such view.
    	if(title_left != null){
    		title_left.setText(str);
    		b_result = true;
    	}else{
    		b_result = false;
    	}
    	return b_result;
    }
    public boolean setRightText(String str){
    	boolean b_result = false;
    	if(title_right != null){
    		title_right.setText(str);
    		b_result = true;
    	}else{
    		b_result = false;
    	}
    	return b_result;
    }
    public boolean setMiddleText(String str){
    	boolean b_result = false;
    	// Same contract as setLeftText, for the centre title text.
    	if(title_content != null){
    		 title_content.setText(str);
    		 b_result = true;
    	}else{
    		b_result = false;
    	}
    	return b_result;
    }
 @Override
 	protected void onStart() {
 		super.onStart();
 	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each of the three calls is paired with the matching call in onPause; those SDKs rely on
		// matched resume and pause calls, so subclasses that override these methods must call
		// super.
		JPushInterface.onResume(BaseActivity.this);
		MobclickAgent.onResume(BaseActivity.this);
		Bugtags.onResume(BaseActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(BaseActivity.this);
		MobclickAgent.onPause(BaseActivity.this);
		Bugtags.onPause(BaseActivity.this);
	}
	
	@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with addActivity in onCreate, so the collector drops the activity as it is
			// destroyed.
			ActivityCollector.removeActivity(BaseActivity.this);
		}
	@Override
		public void onAttachedToWindow() {// 建立window和context的联系时回调
			super.onAttachedToWindow();
		}
	@Override
		public void onDetachedFromWindow() {// 销毁window和context的联系时回调
			super.onDetachedFromWindow();
		}
	@Override
	public void onBackPressed() {
		// Hides the loading toast from showProgress before the default back handling finishes the
		// screen; the null argument does not matter, since closeProgress ignores it.
		closeProgress(null);
		super.onBackPressed();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is passed to Bugtags before normal dispatch, and the result of the normal
		// dispatch is returned unchanged.
		Bugtags.onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}
	@SuppressLint("NewApi")
	protected void showAlertDialog2(String msgTitle,String msgContent,final AlertDialogCallBack callback){
		try {
			// The dialog is shown before its content view is attached; show is skipped while the
			// activity is finishing, because showing a window for a finishing activity fails, but
			// the content is still set on the dialog.
			final Dialog dialog = new Dialog(BaseActivity.this);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
			dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
			if (!this.isFinishing()) {
				dialog.show();
			}
			// All three dialog helpers inflate the same layout, where dialog_confirm_ll holds a
			// single button and dialog_confirm_cancel_ll holds two; each helper makes exactly one
			// of these rows visible.
			View view = View.inflate(context, R.layout.view_custom_dialog, null);
			LinearLayout dialog_confirm_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_ll);
			LinearLayout dialog_confirm_cancel_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_cancel_ll);
			dialog_confirm_ll.setVisibility(View.GONE);
			dialog_confirm_cancel_ll.setVisibility(View.VISIBLE);
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
			TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
			TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
			// A null or empty title or message keeps the text already in the layout.
			if(!TextUtils.isEmpty(msgTitle)){
				dialog_title.setText(msgTitle);
			}
			if(!TextUtils.isEmpty(msgContent)){
				dialog_content.setText(msgContent);
			}
			// Both buttons dismiss first and then call the callback; with a null callback a tap
			// only closes the dialog.
			dialog_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(callback != null){
						callback.onConfirm();
					}
				}
			});
			dialog_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(callback != null){
						callback.onCancel();
					}
				}
			});
			dialog.getWindow().setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building the dialog is printed and reported to Bugly rather than
			// thrown to the caller.
			CrashReport.postCatchedException(e);
		}
	
	}
	@SuppressLint("NewApi")
	protected void showAlertDialog(String msgTitle,String msgContent){
		try {
			final Dialog dialog = new Dialog(BaseActivity.this);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
			dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
			if (!this.isFinishing()) {
				dialog.show();
			}
			View view = View.inflate(context, R.layout.view_custom_dialog, null);
			LinearLayout dialog_confirm_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_ll);
			LinearLayout dialog_confirm_cancel_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_cancel_ll);
			// The single-button row is shown and its button only dismisses; this variant takes no
			// callback.
			dialog_confirm_ll.setVisibility(View.VISIBLE);
			dialog_confirm_cancel_ll.setVisibility(View.GONE);
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
			TextView dialog_confirm2 = (TextView) view.findViewById(R.id.dialog_confirm2);
			if(!TextUtils.isEmpty(msgTitle)){
				dialog_title.setText(msgTitle);
			}
			if(!TextUtils.isEmpty(msgContent)){
				dialog_content.setText(msgContent);
			}
			dialog_confirm2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.getWindow().setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	
	}
	@SuppressLint("NewApi")
	protected void showAlertDialog3(String msgTitle,String msgContent,String cofirmStr,String cancelStr,final AlertDialogCallBack callback){
		try {
			final Dialog dialog = new Dialog(BaseActivity.this);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
			dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
			if (!this.isFinishing()) {
				dialog.show();
			}
			View view = View.inflate(context, R.layout.view_custom_dialog, null);
			LinearLayout dialog_confirm_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_ll);
			LinearLayout dialog_confirm_cancel_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_cancel_ll);
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
			if(!TextUtils.isEmpty(msgTitle)){
				dialog_title.setText(msgTitle);
			}
			if(!TextUtils.isEmpty(msgContent)){
				dialog_content.setText(msgContent);
			}
			// A null cancelStr selects the single-button row, whose button calls onConfirm; any
			// non-null cancelStr, even "", selects the two-button row. Example: ("Tip", "Done?",
			// "OK", null, cb) shows one button that calls cb.onConfirm(), and its label stays the
			// layout default because cofirmStr is only used in the two-button row.
			if(cancelStr == null){
				dialog_confirm_ll.setVisibility(View.VISIBLE);
				dialog_confirm_cancel_ll.setVisibility(View.GONE);
				TextView dialog_confirm2 = (TextView) view.findViewById(R.id.dialog_confirm2);
				dialog_confirm2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(callback != null){
							callback.onConfirm();
						}
					}
				});
			}else{
				dialog_confirm_ll.setVisibility(View.GONE);
				dialog_confirm_cancel_ll.setVisibility(View.VISIBLE);
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
				// Empty labels keep the layout's default text for that button.
				if(!TextUtils.isEmpty(cofirmStr)){
					dialog_confirm.setText(cofirmStr);
				}
				if(!TextUtils.isEmpty(cancelStr)){
					dialog_cancel.setText(cancelStr);
				}
				dialog_confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(callback != null){
							callback.onConfirm();
						}
					}
				});
				dialog_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(callback != null){
							callback.onCancel();
						}
					}
				});
			}
			dialog.getWindow().setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	
	}
	
	/**
	 * Starts mClazz from mContext with the default transition, then finishes this activity when
	 * isFinish is true.
	 */
	protected void j2(Context mContext,Class<? extends Activity> mClazz,boolean isFinish){
		Intent mIntent = new Intent();
		mIntent.setClass(mContext,mClazz);
		startActivity(mIntent);
		if(isFinish){
			finish();
		}
	}
	public void showNextActivity(Intent intent,boolean isFinish){
		// A null intent skips the launch but still applies finish and the transition, so a caller
		// can close the screen with the forward animation alone.
		if(intent != null){
			startActivity(intent);
		}
		if(isFinish){
			finish();
		}
		// overridePendingTransition runs after startActivity and finish, the point at which the
		// platform lets it replace the default animation.
		overridePendingTransition(R.anim.next_in, R.anim.next_out);
	}
	public void showPreActivity(Intent intent,boolean isFinish){
		if(intent != null){
			// Same contract as showNextActivity, with the backward animation pair.
			startActivity(intent);
		}
		if(isFinish){
			finish();
		}
		overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
	}

	/**
	 * 封装网络请求数据处理的方法
	 * @param url
	 * @param params
	 * @param pdcallback
	 */
	public <T> void getData(String url,AjaxParams params,ProcessDataCallback<T> pdcallback){
		// The URL is marked with false when the request starts and with true when it succeeds or
		// fails; when getNetVisitResult refuses the URL, nothing is sent and pdcallback receives
		// no callback at all.
		boolean can  = HttpNetVisitManager.getInstance().getNetVisitResult(url);
		if(can){
			// A new handler per request, built with the no-argument Handler constructor, binds to
			// the calling thread's Looper, so getData must be called from a thread with a Looper
			// and every callback runs on that thread.
			BaseHandler<T> mHandler = new BaseHandler<T>(pdcallback);
			getDataPrivate(url, params, mHandler);
		}else{
			LogUtils.d("getData", "再次发送请求被拦截");
		}
	}
	/**
	 * 请求网络提取数据
	 * @param url
	 * @param params
	 * @param mHandler
	 */
	private <T> void getDataPrivate(final String url,AjaxParams params,final BaseHandler<T> mHandler){
		// Each FinalHttp callback becomes a Message whose what code (100 start, 300 progress, 200
		// success, 400 failure) BaseHandler maps back to the matching ProcessDataCallback method.
		AjaxCallBack<T> callback = new AjaxCallBack<T>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				//停止记录当前网络访问
				HttpNetVisitManager.getInstance().putNetVisitUrl(url, true);
				LogUtils.d("BaseActivity--onSuccess", "数据请求失败...");
				Message msg = Message.obtain();
				// Only the Throwable is forwarded; errorNo and strMsg reach no callback.
				msg.obj = t;
				msg.what = 400;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(T t) {
				super.onSuccess(t);
				//停止记录当前网络访问
				HttpNetVisitManager.getInstance().putNetVisitUrl(url, true);
				// The body is cast to String, so this path only works when T is String.
				LogUtils.d("BaseActivity--onSuccess", "数据返回成功..."+(String)t);
				LogUtils.d("BaseActivity--onSuccess", "数据返回成功...");
				String result = (String)t;
				//特殊处理data:[]和data:""
				if(!TextUtils.isEmpty(result)){
					// Only a body that starts with "{" and ends with "}" is parsed; if its data
					// field is the empty string or the text "[]", the field is removed and the
					// object is serialised again. Example: {"code":0,"data":""} reaches the
					// callback as {"code":0}, so callers see data as absent rather than empty.
					if(result.startsWith("{") && result.endsWith("}")){
						JSONObject parseObject = JSONObject.parseObject(result);
						String data = parseObject.getString("data");
						// A missing data field, or a JSON null, leaves the body unchanged.
						if(data != null){
							if("".equals(data)){
								parseObject.remove("data");
								result = parseObject.toJSONString();
							}else if("[]".equals(data)){
								parseObject.remove("data");
								result = parseObject.toJSONString();
							}
						}
					}
				}
				//返回的数据进行处理加载
				Message msg = Message.obtain();
				// The possibly rewritten string is delivered, not the raw t.
				msg.obj = result;
				msg.what = 200;
				mHandler.sendMessage(msg);			
			}
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				LogUtils.d("BaseActivity--onLoading", "数据正在加载...");
				Message msg = Message.obtain();
				Point point = new Point();
				// The long counters are narrowed to int to fit a Point, so values above
				// Integer.MAX_VALUE wrap around.
				point.x = (int)count;
				point.y = (int)current;
				msg.obj = point;
				msg.what = 300;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				//开始记录当前网络访问
				HttpNetVisitManager.getInstance().putNetVisitUrl(url, false);
				LogUtils.d("BaseActivity--onStart", "请求网络开始了...");
				Message msg = Message.obtain();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}
		};
		// A new FinalHttp per request, so the headers added here apply to this request only.
		FinalHttp fh = new FinalHttp();
		//添加请求头信息 
		fh.addHeader("version", StringUtils.getVersion()+"");//版本号
		// The version and platform headers are sent on every request, GET or POST.
		fh.addHeader("platform", "android");//平台名称
				// The string to sign is a newline, the host, a newline, the UTC timestamp, a
				// newline and the secret; it is then HMAC-SHA256 signed with the same secret, so
				// the signature changes with each timestamp.
				String timestamp = ParamSignUtils.getUTCTimeStr();
				String http_method = "\n";
				String host = "192.168.0.250";
				String secret = "YOUR_API_SECRET";
				String string_to_sign = http_method + host + "\n" + timestamp + "\n"+ secret;
				String stringToSign = string_to_sign;
				// If signing throws, the failure is only logged, stringToSign keeps its initial
				// value, and the request is still sent.
				try {
					stringToSign = ParamSignUtils.HmacSHA256Encrypt(string_to_sign,
							secret);
					LogUtils.d("stringToSign:::", "stringToSign success");
				} catch (Exception e) {
					LogUtils.d("stringToSign:::", "stringToSign failed");
					e.printStackTrace();
				}
				String algorithm = "dj-auth-v1";
				
				// Header value format: algorithm name, then "/", then the timestamp, then "/",
				// then the signature.
				String authorization = algorithm + "/" + timestamp + "/"+ stringToSign;
			fh.addHeader("authorization", authorization+"");//param 对的数据签名        
			// A null params object means GET; any params object, even an empty one, means POST.
			if (null == params) {
				fh.get(url, callback);
			} else {
				fh.post(url, params, callback);
			}
	}
	/**
	 * Callers get these calls on the thread that called getData, through BaseHandler; onStart
	 * comes first, and onSuccess or onFailure ends the request.
	 */
	public interface ProcessDataCallback<T>{
		public void onStart();//请求访问开始了
		public void onLoading(long count,long current);//数据正在加载
		public void onSuccess(T t);//数据请求成功返回数据
		public void onFailure(Throwable t);//请求网络失败
	}
    private class BaseHandler<T> extends Handler {
        private ProcessDataCallback<T> pdcb;

        /**
         * 1、msg.what==100开始请求网络 2、msg.what==200数据返回成功
         * 3、msg.what==300数据正在加载 4、msg.what==400数据加载失败
         **/
        private BaseHandler(ProcessDataCallback<T> pdcallback) {
            this.pdcb = pdcallback;
        }
        @Override
        public void handleMessage(Message msg) {
            // Unknown what codes are ignored, and a null callback turns every case into a no-op.
            switch (msg.what) {
                case 100:
                	//开始请求网络，数据加载中。。。。
                	if(pdcb!=null)pdcb.onStart();
                    break;
                case 200:
                	// msg.obj is the String body from getDataPrivate; the cast to T is unchecked.
                	if(pdcb!=null)pdcb.onSuccess(((T) msg.obj));
                    break;
                case 300:
    				// The Point carries the total in x and the current amount in y.
    				Point point = (Point) msg.obj;
                	if(pdcb!=null)pdcb.onLoading(point.x,point.y);
                    break;
                case 400:
                	if(pdcb!=null)pdcb.onFailure((Throwable) msg.obj);
                    break;

            }

        }

    }

	
	/**
	 * The methods have empty bodies, so callers override only the entries they show; as an inner
	 * class it is created within a BaseActivity, usually as an anonymous subclass.
	 */
	public abstract class PopupWindowCallback{
		public void process1(){};//第一个处理
		public void process2(){};//第二个处理
		public void process3(){};//第三个处理
		public void process4(){};//第四个处理
		public void process5(){};//第五个处理
		public void onDismiss(){};//销毁
	}
	/**
	 * 显示弹出列表
	 * @param baseView
	 * @param name1
	 * @param name2
	 * @param name3
	 * @param name4
	 * @param name5
	 * @param namedismiss
	 */ 
	protected void showPopupWindowNew(View baseView,String name1,String name2,String name3,String name4,String name5,String namedismiss,final PopupWindowCallback popupWindowCallback){
		InputMethodManager mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is closed first, through baseView's window token, so it does not cover
		// the bottom menu.
		mInputMethodManager.hideSoftInputFromWindow(baseView.getWindowToken(), 0);
		ViewGroup menuView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pop_showpopupwindow_new,
				new LinearLayout(context));
		// Full-screen and focusable so it receives Back; a background drawable is set because a
		// PopupWindow needs one to close on outside touch on older platform releases.
		final	PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent)); // 设置背景透明
		final TextView process1 = (TextView) menuView.findViewById(R.id.process1);
		final TextView process2 = (TextView) menuView.findViewById(R.id.process2);
		final TextView process3 = (TextView) menuView.findViewById(R.id.process3);
		final TextView process4 = (TextView) menuView.findViewById(R.id.process4);
		final TextView process5 = (TextView) menuView.findViewById(R.id.process5);
		View line1 = (View) menuView.findViewById(R.id.line1);
		View line2 = (View) menuView.findViewById(R.id.line2);
		View line3 = (View) menuView.findViewById(R.id.line3);
		View line4 = (View) menuView.findViewById(R.id.line4);
		final TextView dismiss = (TextView) menuView.findViewById(R.id.dismiss);
		// An empty name hides its row and the divider after it; row five has no divider. Example:
		// ("Camera", "Album", null, null, null, "Cancel") keeps rows one and two with line1 and
		// line2, hides rows three to five with line3 and line4, and shows Cancel.
		if(TextUtils.isEmpty(name1)){
			process1.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}else{
			process1.setText(name1);
		}
		if(TextUtils.isEmpty(name2)){
			process2.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}else{
			process2.setText(name2);
		}
		if(TextUtils.isEmpty(name3)){
			process3.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		}else{
			process3.setText(name3);
		}
		if(TextUtils.isEmpty(name4)){
			process4.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		}else{
			process4.setText(name4);
		}
		if(TextUtils.isEmpty(name5)){
			process5.setVisibility(View.GONE);
		}else{
			process5.setText(name5);
		}
		if(TextUtils.isEmpty(namedismiss)){
			dismiss.setVisibility(View.GONE);
		}else{
			dismiss.setText(namedismiss);
		}
		// Every row dismisses the popup before calling its callback method; a null callback only
		// dismisses.
		process1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process1();
			}
		});
		process2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process2();
			}
		});
		process3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process3();
			}
		});
		process4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process4();
			}
		});
		process5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process5();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.onDismiss();
			}
		});
		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Shown at the bottom of baseView's window with the popup animation style set just above.
		mPopupWindow.showAtLocation(baseView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 显示弹出列表，可带上传示例提示
	 * @param baseView
	 * @param name1
	 * @param name2
	 * @param name3
	 * @param namedismiss
	 * @param flag 1:头像 2:身份证正面 3:身份证反面
	 * @param isShowTips
	 */ 
	protected void showPopupWindowNewForIdCard(View baseView,String name1,String name2,String name3,String namedismiss,int flag,boolean isShowTips,final PopupWindowCallback popupWindowCallback){
		InputMethodManager mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(baseView.getWindowToken(), 0);
		ViewGroup menuView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pop_showpopupwindow_new_for_idcard,
				new LinearLayout(context));
		final	PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent)); // 设置背景透明
		LinearLayout tips_ll = (LinearLayout) menuView.findViewById(R.id.tips_ll);
		TextView tv_tips = (TextView) menuView.findViewById(R.id.tv_tips);
		ImageView img_head = (ImageView) menuView.findViewById(R.id.img_head);
		ImageView img_front = (ImageView) menuView.findViewById(R.id.img_front);
		ImageView img_back= (ImageView) menuView.findViewById(R.id.img_back);
		final TextView process1 = (TextView) menuView.findViewById(R.id.process1);
		final TextView process2 = (TextView) menuView.findViewById(R.id.process2);
		final TextView process3 = (TextView) menuView.findViewById(R.id.process3);
		View line1 = (View) menuView.findViewById(R.id.line1);
		View line2 = (View) menuView.findViewById(R.id.line2);
		final TextView dismiss = (TextView) menuView.findViewById(R.id.dismiss);
		// With isShowTips, all three sample images are hidden and then only the one for flag is
		// shown: 1 head, 2 ID front, 3 ID back. Any other flag leaves the tips box visible with no
		// image and the layout's default tip text.
		if(isShowTips){
			tips_ll.setVisibility(View.VISIBLE);
			img_head.setVisibility(View.GONE);
			img_front.setVisibility(View.GONE);
			img_back.setVisibility(View.GONE);
			if(flag == 1){
				tv_tips.setText("头像上传示例");
				img_head.setVisibility(View.VISIBLE);
			}else if(flag == 2){
				tv_tips.setText("身份证正面上传示例");
				img_front.setVisibility(View.VISIBLE);
			}else if(flag == 3){
				tv_tips.setText("身份证反面上传示例");
				img_back.setVisibility(View.VISIBLE);
			}
		}else{
			tips_ll.setVisibility(View.GONE);
		}
		
		
		// Rows are hidden as in showPopupWindowNew, here with three rows and two dividers.
		if(TextUtils.isEmpty(name1)){
			process1.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}else{
			process1.setText(name1);
		}
		if(TextUtils.isEmpty(name2)){
			process2.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}else{
			process2.setText(name2);
		}
		if(TextUtils.isEmpty(name3)){
			process3.setVisibility(View.GONE);
		}else{
			process3.setText(name3);
		}
		
		if(TextUtils.isEmpty(namedismiss)){
			dismiss.setVisibility(View.GONE);
		}else{
			dismiss.setText(namedismiss);
		}
		// Each of the four click handlers dismisses the popup before calling the matching callback
		// method.
		process1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process1();
			}
		});
		process2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process2();
			}
		});
		process3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.process3();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if(popupWindowCallback!=null)popupWindowCallback.onDismiss();
			}
		});
		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		mPopupWindow.showAtLocation(baseView, Gravity.BOTTOM, 0, 0);
	}
	/**定义一个接口回调，用在点击对话框的监听事件*/
	public interface AlertDialogCallBack {
		/**对话框点击确定按钮时触发*/
		public void onConfirm();
		/**对话框点击取消按钮后触发*/
		public void onCancel();
    }
	/**
	 * Shows a custom loading toast instead of a ProgressDialog and always returns null; callers
	 * keep the null only to hand it back to closeProgress.
	 */
	protected ProgressDialog showProgress(){
		ToastUtils.showCustomToast(null, context);
		return null;
	}
	protected void closeProgress(ProgressDialog mPgBar){
		// Hides the toast; the argument is never read, so null is a valid argument.
		ToastUtils.hide();
	}
	/**
	 * Picker kinds, used both as Message.what and as flagOfKind; NATIVEPROVINCE is only reported
	 * through alertCallback, for a level-1 province pick.
	 */
	public static final int COUNTRY = 0x007b;
	public static final int CITY = 0x007c;
	public static final int PROVINCE = 0x007d;
	public static final int CATEGORY = 0x007e;
	public static final int NATIVEPROVINCE = 0x007f;
	/**
	 * @param lastPro
	 * @param lastCity
	 * @param lastCounty
	 * @param lastCategory
	 * @param url 系统代码类型--eg:工种 区域 QYSHI QYXIAN
	 * @param parentid eg:北京:110000
	 * @param mList 列表数据
	 * @param typeid 列表类型 --eg： 工种 省 城市 城镇
	 */
	protected void getListData1(final String lastPro,final String lastCity,final String lastCounty,final String lastCategory,final String url,final String parentid,final List<CodeAndNameBean> mList,final int typeid,final int level,final int mPosition,final boolean isHotCity,final String title) {
		// Each branch ends by posting a Message to a new AlertHandler with what set to typeid, obj
		// set to the list, and arg1 set to level, so showSelectDialog opens after this call
		// returns; only CATEGORY calls the network first, and any other typeid does nothing.
		switch (typeid) {
		case CATEGORY://工种
			LogUtils.d("获取工种信息","code:"+parentid+"level:"+level);
			// mList is cleared at once and refilled only on success, so the caller's list is
			// emptied even if the request fails or the URL gate blocks it.
			mList.clear();
			String url2 = ConstantValues.getHost()+"systemcode!listByCodeType.jhtml";
			AjaxParams params = new AjaxParams();
			// For CATEGORY the url argument is sent as the sysCodeType parameter, not used as a
			// URL.
			params.put("sysCodeType", url);
			LogUtils.d("sysCodeType", url);
			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
				private ProgressDialog showProgress;

				@Override
				public void onStart() {
					showProgress = showProgress();
				}

				@Override
				public void onLoading(long count, long current) {

				}

				@Override
				public void onSuccess(String obj) {
					closeProgress(showProgress);
					String result = obj;
					if(TextUtils.isEmpty(result)){
						// An empty body opens an information dialog and no list.
						showAlertDialog("提示","尚未获取到数据！请稍后再试！");
						return;
					}
					try {
						LogUtils.d("工种信息----",result);
						List<CodeAndNameBean> parseArray = JSON.parseArray(result, CodeAndNameBean.class);
						// lastCategory must hold "name,code" with a comma; it becomes the first
						// entry, and the code "空" is stored as "". Example: "Electrician,空" adds
						// an entry named Electrician with an empty code.
						if(!TextUtils.isEmpty(lastCategory)){
							String[] split = lastCategory.split(",");
							if("空".equals(split[1])){
								CodeAndNameBean codeAndNameBean = new CodeAndNameBean();
								codeAndNameBean.setName(split[0]+"");
								codeAndNameBean.setCode("");
								mList.add(codeAndNameBean );
							}else{
								CodeAndNameBean codeAndNameBean = new CodeAndNameBean();
								codeAndNameBean.setName(split[0]+"");
								codeAndNameBean.setCode(split[1]+"");
								mList.add(codeAndNameBean );
							}
						}
						mList.addAll(parseArray);
						// onSuccess runs on the getData caller's thread, so the handler is created
						// there and the list dialog opens on that thread.
						AlertHandler mHandler3 = new AlertHandler(lastPro, lastCity, lastCounty, lastCategory, mPosition, isHotCity, title);
						Message msg3 = Message.obtain(mHandler3);
						msg3.obj = mList;
						msg3.what = typeid;
						mHandler3.sendMessage(msg3);
					} catch (Exception e) {
						e.printStackTrace();
						// Parse failures, including a lastCategory without a comma, are printed
						// and reported to Bugly, and no dialog opens.
						CrashReport.postCatchedException(e);
					}
				}

				@Override
				public void onFailure(Throwable t) {
					closeProgress(showProgress);
					ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
				}
			};
			getData(url2, params, pdcallback );
			break;
		case CITY://获取城市信息
			LogUtils.d("获取城市信息","code:"+parentid+"level:"+level);
			AlertHandler mHandler2 = new AlertHandler(lastPro, lastCity, lastCounty, lastCategory, mPosition, isHotCity, title);
			Message msg2 = Message.obtain(mHandler2);
			msg2.arg1 = level;
			// Cities come from BaseApplication.getCity for parentid; a remembered lastCity goes in
			// at index 0 with an empty code, so the current choice heads the list.
			List<CodeAndNameBean> mList2 = BaseApplication.getCity(parentid);
			if(!TextUtils.isEmpty(lastCity)){
				CodeAndNameBean codeAddr = new CodeAndNameBean();
				codeAddr.setCode("");
				codeAddr.setName(lastCity+"");
				mList2.add(0,codeAddr);
			}
			msg2.obj = mList2;
			msg2.what = typeid;
			mHandler2.sendMessage(msg2);
			break;
		case COUNTRY://获取三级区域信息
			LogUtils.d("获取城镇信息","code:"+parentid+"level:"+level);
			AlertHandler mHandler3 = new AlertHandler(lastPro, lastCity, lastCounty, lastCategory, mPosition, isHotCity, title);
			Message msg3 = Message.obtain(mHandler3);
			msg3.arg1 = level;
			// Counties come from BaseApplication.getCountry and follow the same rule, with
			// lastCounty placed first.
			List<CodeAndNameBean> mList3 = BaseApplication.getCountry(parentid);
			if(!TextUtils.isEmpty(lastCounty)){
				CodeAndNameBean codeAddr = new CodeAndNameBean();
				codeAddr.setCode("");
				codeAddr.setName(lastCounty+"");
				mList3.add(0,codeAddr);
			}
			msg3.obj = mList3;
			msg3.what = typeid;
			mHandler3.sendMessage(msg3);
			
			break;
		case PROVINCE://获取省份信息
			LogUtils.d("获取省份信息","code:"+parentid+"level:"+level);
			AlertHandler mHandler = new AlertHandler(lastPro, lastCity, lastCounty, lastCategory, mPosition, isHotCity, title);
			Message msg = Message.obtain(mHandler);
			msg.arg1 = level;
			// A new list is built from the caller's mList, which must already hold the provinces;
			// mList itself is not changed in this branch.
			List<CodeAndNameBean> mList1 = new ArrayList<CodeAndNameBean>();
			if(!TextUtils.isEmpty(lastPro)){
				CodeAndNameBean codeAddr = new CodeAndNameBean();
				codeAddr.setCode("");
				codeAddr.setName(lastPro+"");
				mList1.add(0,codeAddr);
			}
			mList1.addAll(mList);
			msg.obj = mList1;
			msg.what = typeid;
			mHandler.sendMessage(msg);
			break;

		default:
			break;
		}
	}
	/**
	 * Linear search for an exact name that returns the first match's code, or "" for a null or
	 * empty list or no match. A remembered entry at index 0 has code "", so if its name equals a
	 * real entry's name, choosing that name yields "".
	 */
	private String getCodeFromList(List<CodeAndNameBean> mList,String name){
		if(mList == null || mList.size() == 0){
			return "";
		}
		for (CodeAndNameBean codeAndNameBean : mList) {
			if(name.equals(codeAndNameBean.getName())){
				return codeAndNameBean.getCode();
			}
		}
		return "";
	}
	/**
	 * Carries the picker context from one step to the next, so each dialog opens with the same
	 * remembered names, position, hot-city flag and title.
	 */
	private class AlertHandler extends Handler {
		private String firstProvinceName;
		private String firstCityName;
		private String firstCountryName;
		private String firstCategoryName;
		private int mPosition;
		private boolean isHotCity ;
		private String title;

		private AlertHandler(String lastPro,String lastCity,String lastCounty,String lastCategory,int mPosition,boolean isHotCity,String title) {
			this.firstProvinceName = lastPro;
			this.firstCityName = lastCity;
			this.firstCountryName = lastCounty;
			this.firstCategoryName = lastCategory;
			this.mPosition = mPosition;
			this.isHotCity = isHotCity;
			this.title = title;
		}

		@Override
		public void handleMessage(Message msg) {
			// arg1 is the level set by getListData1; CATEGORY never sets it, and 0 is passed
			// instead.
			int level = msg.arg1;
			switch (msg.what) {
			case COUNTRY://区域三级
				List<CodeAndNameBean> mList3 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,COUNTRY,level,mList3,mPosition,isHotCity,title);
				break;
			case CITY://城市级别
				List<CodeAndNameBean> mList2 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,CITY,level,mList2,mPosition,isHotCity,title);
				break;
			case PROVINCE://省级别
				List<CodeAndNameBean> mList1 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,PROVINCE,level,mList1,mPosition,isHotCity,title);
				break;
			case CATEGORY://工种
				List<CodeAndNameBean> mList4 = (ArrayList<CodeAndNameBean>) msg.obj;
				showSelectDialog(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,CATEGORY,0,mList4,mPosition,isHotCity,title);
				break;
			}
		}
	}
	
	/**
	 * 将当前城市的名字列表展示出来，供用户选择
	 * @param firstProvinceName
	 * @param firstCityName
	 * @param firstCountryName
	 * @param firstCategoryName
	 * @param flagOfKind
	 * @param flagOfLevel
	 * @param mDataList
	 * @param mPosition
	 * @param isHotCity
	 * @param title
	 */
	protected void showSelectDialog(final String firstProvinceName,final String firstCityName,final String firstCountryName,final String firstCategoryName,final int flagOfKind,final int flagOfLevel,final List<CodeAndNameBean> mDataList,final int mPosition,final boolean isHotCity,final String title) {
		//1.创建mList 和 mNameList
		final List<CodeAndNameBean> mList = new ArrayList<CodeAndNameBean>();
		// The dialog works on its own copy of the list, and mNameList stays index-aligned with
		// that copy, so a clicked position maps straight to a name.
		mList.addAll(mDataList);
		final List<String> mNameList = new ArrayList<String>();
		for (CodeAndNameBean codeAndNameBean : mList) {
			mNameList.add(codeAndNameBean.getName());
		}
		LogUtils.d("源数据size有---：",mDataList.size()+"个");
		LogUtils.d("列表项size有---：",mNameList.size()+"个");
		//2.通过AlertDialog.Builder创建dialog
		final AlertDialog mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent)).create();
		//3.创建展示对话框的布局
		LinearLayout mLinearLayout = (LinearLayout) View.inflate(this, R.layout.dialog_listview_hotcity, null);
		LinearLayout hotcity_ll = (LinearLayout) mLinearLayout.findViewById(R.id.hotcity_ll);
		TextView dialog_listview_head = (TextView) mLinearLayout.findViewById(R.id.dialog_listview_head);
		ImageView hotcity_line1 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line1);
		ImageView hotcity_line2 = (ImageView) mLinearLayout.findViewById(R.id.hotcity_line2);
		// Head and hot-city parts all start hidden; the head with the title and the first line are
		// then shown for every kind, and the hot-city area only for a PROVINCE list with isHotCity
		// true.
		dialog_listview_head.setVisibility(View.GONE);
		hotcity_ll.setVisibility(View.GONE);
		hotcity_line1.setVisibility(View.GONE);
		hotcity_line2.setVisibility(View.GONE);
		if(flagOfKind == CATEGORY){//工种
			dialog_listview_head.setVisibility(View.VISIBLE);
			dialog_listview_head.setText(title);
			hotcity_line1.setVisibility(View.VISIBLE);
			hotcity_ll.setVisibility(View.GONE);
			hotcity_line2.setVisibility(View.GONE);
		}else{
			dialog_listview_head.setVisibility(View.VISIBLE);
			dialog_listview_head.setText(title);
			hotcity_line1.setVisibility(View.VISIBLE);

			if(isHotCity && flagOfKind == PROVINCE){
				hotcity_ll.setVisibility(View.VISIBLE);
				hotcity_line2.setVisibility(View.VISIBLE);
				/**
				 * 以下是获取用户选择的常用城市信息，和系统的拼装后展示在界面上，<br/>
				 * 	1.从系统中获取，也从sp中获取，详细见getSystemHotCity,操作sp中的常用热门城市<br/>
				 *  2.展示相应的热门城市<br/>
				 */
				List<String> mDatas = new ArrayList<String>();
				// The hot list is the fixed system cities first, then at most the first five
				// stored user cities, skipping duplicates. Example: a stored "杭州市,苏州市" adds only
				// 苏州市 after the four system cities.
				String[] systemHotCity = getSystemHotCity();
				for(int i=0;i<systemHotCity.length;i++){
					if(!mDatas.contains(systemHotCity[i])){
						mDatas.add(systemHotCity[i]);
					}
				}
				// The stored value is a comma-separated list with the most recent city first, as
				// written by addCity2SP.
				String hotcity_user = SharedPreferencesUtils.getString("HOTCITYUSER", "");
				if(hotcity_user.length() >0){
					String[] hotcitysuser = hotcity_user.split(",");
					// Five or more stored names: only the first five are read; fewer: all are
					// read.
					if(hotcitysuser.length >= 5){
						for(int i=0;i<5;i++){
							if(!mDatas.contains(hotcitysuser[i])){
								mDatas.add(hotcitysuser[i]);
							}
						}
					}else{
						for(int i=0;i<hotcitysuser.length;i++){
							if(!mDatas.contains(hotcitysuser[i])){
								mDatas.add(hotcitysuser[i]);
							}
						}
					}
				}
				// The hot-city buttons close this dialog and go straight to a city, skipping the
				// city list.
				View view = createLoadedView(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,mAlertDialog,mDatas,mDataList,flagOfLevel,mPosition,isHotCity,title);
				hotcity_ll.removeAllViews();
				hotcity_ll.addView(view);
			}else{
				hotcity_ll.setVisibility(View.GONE);
				hotcity_line2.setVisibility(View.GONE);
			}

		}
		ListView mListView = (ListView) mLinearLayout.findViewById(R.id.dialog_listview_listview);
		// The list shows names only; codes are found again by name when an item is tapped.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog_listview, mNameList);
		mListView.setAdapter(mAdapter);
		//4.将对话框的布局设置给dialog
		mAlertDialog.setView(mLinearLayout);
		//5. 设置可以通过点击Back键取消
		mAlertDialog.setCancelable(true);
		// The item listener is attached after show; it only matters once the user taps, so the
		// order does not lose clicks.
		mAlertDialog.show();
		//6.设置条目点击监听
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (flagOfKind) {
				case PROVINCE:
					String proName = mNameList.get(position);
					String proCode = getCodeFromList(mDataList, proName);
					// Level 1 is the native-province case: the pick is stored under JG and
					// NATIVEPROVINCE and the chain stops here.
					if(flagOfLevel == 1){
						//籍贯省份
						getListDataResult.put("JG",proName);
						getListDataResult.put("NATIVEPROVINCE", proCode);
						alertCallback(NATIVEPROVINCE, proName, proCode,mPosition);
					}else{
						if(TextUtils.isEmpty(proName)){
							getListDataResult.put("SF",proName);
							getListDataResult.put("PROVINCE", proCode);
							getListData1(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,"QYSHI", proCode, mDataList, CITY,flagOfLevel,mPosition,isHotCity,title);//获取城市列表
							alertCallback(PROVINCE, proName, proCode,mPosition);
						}else if("北京".equals(proName) || "上海".equals(proName) || "天津".equals(proName) || "重庆".equals(proName)){
							//直辖市直接作为城市处理
							getListDataResult.put("SF",proName);
							getListDataResult.put("PROVINCE", proCode);
							// The four listed municipalities skip the city list: the province is
							// reported, then the city name with "市" appended is looked up and
							// reported as CITY. Example: 北京 becomes 北京市, and SQ becomes SF plus
							// the city, 北京北京市; a missing lookup gives an empty city code.
							alertCallback(PROVINCE, proName, proCode,mPosition);
							proName = proName+"市";
							getListDataResult.put("SQ",getListDataResult.get("SF")+proName);
							CodeAndNameBean codeAndNameBeanByName = BaseApplication.getCodeAndNameBeanByName(proName, CITY);
							String cityCode = "";
							if(codeAndNameBeanByName != null){
								cityCode = codeAndNameBeanByName.getCode();
							}
							getListDataResult.put("CITY", cityCode);
							alertCallback(CITY, proName, cityCode,mPosition);
							LogUtils.d("选择城市：", proName);
							addCity2SP(proName);//热门城市记录加1
							// With the title "选择接工地点" the county list always follows; for other
							// titles it follows only when the level is above 2.
							if("选择接工地点".equals(title)){
								getListData1(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,"QYXIAN", cityCode, BaseApplication.mCityList, COUNTRY,flagOfLevel,mPosition,isHotCity,title);//获取城镇列表
							}else{
								if(flagOfLevel > 2){
									getListData1(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,"QYXIAN", cityCode, BaseApplication.mCityList, COUNTRY,flagOfLevel,mPosition,isHotCity,title);//获取城镇列表
								}
							}
						}else{
							getListDataResult.put("SF",proName);
							getListDataResult.put("PROVINCE", proCode);
							// Any other province fetches its cities next, then reports the
							// province pick; the city dialog is posted, so it opens after this
							// click finishes.
							getListData1(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,"QYSHI", proCode, mDataList, CITY,flagOfLevel,mPosition,isHotCity,title);//获取城市列表
							alertCallback(PROVINCE, proName, proCode,mPosition);
						}
					}
					break;
				case CITY:
					String cityName = mNameList.get(position);
					//城市的值是省+城市的
					getListDataResult.put("SQ",getListDataResult.get("SF")+cityName);
					// SQ joins the province name stored in SF with the city; if SF was never set,
					// string concatenation gives "null" followed by the city.
					String cityCode = getCodeFromList(mDataList, cityName);
					getListDataResult.put("CITY", cityCode);
					// Levels above 2 go on to the county list; level 2 stops at the city.
					if(flagOfLevel > 2){
						getListData1(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,"QYXIAN", cityCode, mDataList, COUNTRY,flagOfLevel,mPosition,isHotCity,title);//获取城镇列表
					}
						alertCallback(CITY, cityName, cityCode,mPosition);
					LogUtils.d("选择城市：", cityName);
					addCity2SP(cityName);//热门城市记录加1
					break;
				case COUNTRY:
					//基本信息的区域 带省市区
					String countryName = mNameList.get(position);
					// CZ is SQ plus the county, the full province, city and county text.
					getListDataResult.put("CZ",getListDataResult.get("SQ")+countryName);
					String countryCode = getCodeFromList(mDataList, countryName);
					getListDataResult.put("COUNTRY", countryCode);
					alertCallback(COUNTRY, countryName, countryCode,mPosition);
					break;
				case CATEGORY:
					String categoryName = mNameList.get(position);
					getListDataResult.put("GZ", categoryName);
					// Category codes are looked up in the dialog's own copy of the list, the other
					// kinds in mDataList; both hold the same entries.
					String cateCode = getCodeFromList(mList, categoryName);
					getListDataResult.put("CATEGORY", cateCode);
					alertCallback(CATEGORY, categoryName, cateCode,mPosition);
					break;
				}
				// Closed after handling the pick; any next dialog in the chain arrives as a posted
				// message, so it opens once this one is gone.
				if(mAlertDialog != null && mAlertDialog.isShowing()){
					mAlertDialog.dismiss();
				}
			}
		});
	}
	/**
	 * 获取系统默认的热门城市
	 * @return
	 */
	private String[] getSystemHotCity(){
		// Four fixed city names; splitting on commas returns them in this order, ahead of the
		// user's stored cities.
		String hotcity = "北京市,上海市,杭州市,西宁市";
		if(hotcity.length() >0){
			return hotcity.split(",");
		}else{
			return null;
		} 
		
	}
	/**
	 * Moves city to the front of the stored recent list, dropping its old place, and keeps at most
	 * five non-empty names. Example: stored "A,B,C,D,E" and city C gives "C,A,B,D,E"; city F gives
	 * F,A,B,C,D,E, cut to "F,A,B,C,D".
	 */
	private void addCity2SP(String city){
		//1、获取sp中的城市——读取
		String hotcity_user = SharedPreferencesUtils.getString("HOTCITYUSER", "");
		// An empty stored string splits into one empty element, which the isEmpty checks below
		// drop.
		String[] citys = hotcity_user.split(",");
		List<String> asList = new ArrayList<String>();
		// The array-backed list is copied into an ArrayList because the code below removes and
		// inserts entries.
		List<String> asList2 = Arrays.asList(citys);
		asList.addAll(asList2);
		boolean hasStr = false;//热词不存在哦
		int j = -1;
		for(int i=0;i<asList.size();i++){
			if(asList.get(i).equals(city)){
				hasStr = true;
				j = i;
				break;
			}
		}
		if(hasStr && j != -1){
			//热词存在了，删除热词
			LogUtils.d("热词已经存在了，先移除", "热词:"+city);
			asList.remove(j);
		}
		//无论之前有没有，添加到第一位【并去重】
		LogUtils.d("添加到第一位", "热词:"+city);
		asList.add(0,city);
		//2、判断热门城市数量
		StringBuilder sb = new StringBuilder();
		int size = asList.size();
		LogUtils.d("热词数量", "数量:"+size);
		// The first five entries are taken before empty ones are skipped, so fewer than five names
		// are kept when an empty element falls in the first five.
		if(size >= 5){
			//取前五个，丢弃其余，拼接好城市名字
			for(int i=0 ;i<5;i++){
				String str = asList.get(i);
				if(!TextUtils.isEmpty(str)){
					sb.append(str).append(",");
				}
			}
		}else if(size < 5){
			for(String str:asList){
				if(!TextUtils.isEmpty(str)){
					sb.append(str).append(",");
				}
			}
		}
		// Drops the trailing comma that the loop appends after the last name.
		String new_hotcity = sb.toString().substring(0, sb.length()-1);
		LogUtils.d("new_hotcity:", new_hotcity+"");
		//3、写入城市sp中去——写入
		SharedPreferencesUtils.setString("HOTCITYUSER", new_hotcity);
	}
	
	/**
	 * 显示热门城市布局
	 */
	public View createLoadedView(final String firstProvinceName,final String firstCityName,
			final String firstCountryName, final String firstCategoryName,
			final AlertDialog mAlertDialog, List<String> mDatas,
			final List<CodeAndNameBean> mDataList,final int flagOfLevel,final int mPosition,final boolean isHotCity,final String title) {
		MyFlowLayout mMyFlowLayout = new MyFlowLayout(BaseActivity.this);
		// Spacing and padding are given in dp and turned into pixels, so the layout looks the same
		// across screen densities.
		int padding = DpiAndPxUtils.dip2px(BaseActivity.this, 5);
		int horizontalSpacing = DpiAndPxUtils.dip2px(BaseActivity.this, 10);
		int verticalSpacing = DpiAndPxUtils.dip2px(BaseActivity.this, 10);
		mMyFlowLayout.setHorizontalSpacing(horizontalSpacing);
		mMyFlowLayout.setVerticalSpacing(verticalSpacing);
		mMyFlowLayout.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < mDatas .size(); i++) {
			final TextView textView = new TextView(BaseActivity.this);
			//设置按钮样式
			int strokeColor = Color.rgb(40,143, 224);//边框颜色
			int fillColor = Color.rgb(40,143, 224);//内部填充颜色
			// Each tag gets a drawable with corner radius 5, the same blue for stroke and fill,
			// white text and a 14dp font.
			Drawable gd = DrawableUtils.createDrawable(strokeColor, fillColor,5);
			textView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER);
			int padding2 = DpiAndPxUtils.dip2px(BaseActivity.this, 5);
			textView.setPadding(padding2, padding2, padding2, padding2);
			//设置文字及颜色
			textView.setText(mDatas.get(i));
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundDrawable(gd);
			//设置文字大小
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			//设置item点击事件
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mAlertDialog != null && mAlertDialog.isShowing()){
						mAlertDialog.dismiss();
					}
					String cityName = textView.getText().toString().trim();
					String cityCode = "";
					String proName = "";
					String proCode = "";
					boolean flag = false;
					// The tapped name must match an entry in BaseApplication.mCityList exactly;
					// the outer loop does not stop at a match, so with repeated names the last
					// match wins.
					for (CodeAndNameBean bean : BaseApplication.mCityList) {
						String name = bean.getName();
						if (cityName.equals(name)) {
							cityCode = bean.getCode();
							// The city is written into BaseApplication as soon as it matches, even
							// if no province is found below.
							BaseApplication.setCityCode(cityCode);
							BaseApplication.setCityName(cityName);
							if(cityCode.length()>0){
								// The province code is the city code's first two digits plus
								// "0000". Example: city code 123456 gives 120000, which is then
								// searched for in mProList.
								String substring = cityCode.substring(0, 2);
								substring +="0000";
								for (CodeAndNameBean bean1 : BaseApplication.mProList) {
									proCode = bean1.getCode(); 
									if(substring.equals(proCode)){
										proName = bean1.getName();
										BaseApplication.setProvinceCode(proCode);
										BaseApplication.setProvinceName(proName);
										flag = true;
										break;
									}
								}
							}
						}
					}
					// flag is true only when both the city and its province were found; an empty
					// city code skips the province search and reports failure.
					if(flag){
						getListDataResult.put("SF",proName);
						getListDataResult.put("PROVINCE", proCode);
						getListDataResult.put("SQ",getListDataResult.get("SF")+cityName);
						getListDataResult.put("CITY", cityCode);
						// On success the keys of a normal list pick are filled, then the county
						// step runs for levels above 2, then the CITY callback and the recent-city
						// update.
						if(flagOfLevel > 2){
							getListData1(firstProvinceName,firstCityName,firstCountryName,firstCategoryName,"QYXIAN", cityCode, mDataList, COUNTRY,flagOfLevel,mPosition,isHotCity,title);//获取城镇列表
						}
						alertCallback(CITY, cityName, cityCode,mPosition);
						
						LogUtils.d("选择城市：", cityName);
						addCity2SP(cityName);//热门城市记录加1
						ToastUtils.showShortToastMsg(BaseActivity.this, "城市切换成功");
					}else{
						ToastUtils.showShortToastMsg(BaseActivity.this, "城市切换失败");
					}
				}
			});
			mMyFlowLayout.addView(textView);
		}
		return mMyFlowLayout;
	}
	
	/**
	 * 选择结果的回调，由子类按需重写
	 */
	protected void alertCallback(int flagOfKind, String name, String code,int position) {
	}
	
	/**
	 * 查看这张图片大图
	 * @param uri
	 */
	protected void showImageDetails(String uri){
		// Opens the image viewer at position 0 with one URI; it is started through context, which
		// is this activity.
		Intent intent = new Intent(context,SpaceImageDetail4MultipleActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("position", 0);
		context.startActivity(intent);
	}
	/**
	 * 图片加载第一次显示监听器
	 * 
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every load that uses this listener; it grows by one entry per distinct URI,
		 * and no code here removes entries.
		 */
		private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Only an image URI not yet shown gets the 500 ms fade; later loads of the
					// same URI appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * 返回标签流式布局
	 * @param mDatas
	 * @return
	 */
	public View createLoadedView(List<String> mDatas) {
		MyFlowLayout mMyFlowLayout = new MyFlowLayout(BaseActivity.this);
		int padding = DpiAndPxUtils.dip2px(BaseActivity.this, 5);
		int horizontalSpacing = DpiAndPxUtils.dip2px(BaseActivity.this, 10);
		int verticalSpacing = DpiAndPxUtils.dip2px(BaseActivity.this, 10);
		mMyFlowLayout.setHorizontalSpacing(horizontalSpacing);
		mMyFlowLayout.setVerticalSpacing(verticalSpacing);
		
		mMyFlowLayout.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < mDatas .size(); i++) {
			// The placeholder text "请填写特长描述" is skipped, so an unfilled description produces no
			// tag.
			if("请填写特长描述".equals(mDatas.get(i))){
				continue;
			}
			final TextView textView = new TextView(BaseActivity.this);
			//设置按钮样式
			int strokeColor = Color.rgb(40,143, 224);//边框颜色
			int fillColor = Color.rgb(40,143, 224);//内部填充颜色
			Drawable gd = DrawableUtils.createDrawable(strokeColor, fillColor,5);
			textView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
			// Tags here are a fixed 20dp high with horizontal padding only and 12dp text, smaller
			// than the hot-city tags.
			textView.setHeight(DpiAndPxUtils.dip2px(
							BaseActivity.this, 20));
			textView.setGravity(Gravity.CENTER);
			int padding2 = DpiAndPxUtils.dip2px(
					BaseActivity.this, 6);
			textView.setPadding(padding2, 0, padding2, 0);
			//设置文字及颜色
			textView.setText(mDatas.get(i));
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundDrawable(gd);
			//设置文字大小
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mMyFlowLayout.addView(textView);
		}
		return mMyFlowLayout;
	}

	/**
	 * 按屏幕宽度缩放图片并在布局完成后裁剪显示
	 * @param context
	 * @param view
	 * @param resId
	 */
	public void scaleImage3(Activity context ,final ImageView view, int resId) {
		// Screen size in pixels; only the width, outSize.x, is used for the scaling.
		Display d = context.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		Point outSize = new Point(); 
		d.getSize(outSize);  
		// 得到原图片
		Bitmap mOriginal = BitmapFactory.decodeResource(context.getResources(), resId);
		// A resource that cannot be decoded gives null, and then the view is left unchanged.
		if(mOriginal != null){
			//按比例计算后的图片高度
			final int scaledHeight = Math.round(outSize.x * mOriginal.getHeight() * (1f)/ mOriginal.getWidth());
			//按屏幕宽度和比例图的高度计算压缩图
			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(mOriginal, outSize.x, scaledHeight, false);
			// The crop waits for layout because the view's measured height is not known before
			// then; the listener is never removed, so it runs again on every later layout pass.
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							int mMeasuredHeight = view.getMeasuredHeight();// view高度
							// diff is half the extra height, set to 0 when the view is taller than
							// the bitmap. Example: a 600 px bitmap in a 400 px view gives diff
							// 100, and rows 200 to 599 are kept.
							int diff = (scaledBitmap.getHeight() - mMeasuredHeight) / 2;
							if (diff < 0) {
								diff = 0;
							}
							// A view with no height yet leaves nothing to crop.
							if (scaledBitmap.getHeight() - 2 * diff <= 0) return;
							Bitmap finallyBitmap = Bitmap.createBitmap(scaledBitmap, 0, 2 * diff,  scaledBitmap.getWidth(), scaledBitmap.getHeight() - 2 * diff);
							view.setImageBitmap(finallyBitmap);
						}
					});
		}
	}
	
	/**
	 * 返回商标logo流式布局
	 * @param mDatas
	 * @param maxlines
	 * @return
	 */
	public View createLogosView(List<BrandLogoBean> mDatas,int maxlines) {
		//创建imageloder初始化使用的参数
		FinalBitmap fb=FinalBitmap.create(BaseActivity.this);
		MyFlowLayout mMyFlowLayout = new MyFlowLayout(BaseActivity.this);
		int paddingLR = DpiAndPxUtils.dip2px(BaseActivity.this, 0);
		int paddingTB = DpiAndPxUtils.dip2px(BaseActivity.this, 0);
		int horizontalSpacing = DpiAndPxUtils.dip2px(BaseActivity.this, 16);
		int verticalSpacing = DpiAndPxUtils.dip2px(BaseActivity.this, 10);
		// A maxlines of 0 or less leaves the flow layout's own line limit in place.
		if(maxlines > 0)mMyFlowLayout.setMaxLines(maxlines);
		mMyFlowLayout.setHorizontalSpacing(horizontalSpacing);
		mMyFlowLayout.setVerticalSpacing(verticalSpacing);
		
		mMyFlowLayout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		for (int i = 0; i < mDatas .size(); i++) {
			BrandLogoBean brandLogoBean = mDatas.get(i);
			String uri1 = "http://" + brandLogoBean.getLogoHost()+ brandLogoBean.getLogoPath();
			ImageView img1 = new ImageView(BaseActivity.this);
			LayoutParams params1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			img1.setScaleType(ScaleType.CENTER_INSIDE);
			img1.setLayoutParams(params1);
			// FinalBitmap fills each ImageView in the background, so the views are added right
			// away and the logos appear as they load.
			fb.display(img1, uri1);
			mMyFlowLayout.addView(img1);
		}
		return mMyFlowLayout;
	}


}

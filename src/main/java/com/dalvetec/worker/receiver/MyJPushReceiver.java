/*
 * Handles JPush broadcasts. Registration and custom-message intents are only logged, a received
 * notification sends an app-wide "com.user.updateUi" broadcast, and an opened notification parses
 * its JSON extras into a NotifyBeanNew. That bean's pushState and isNewTask, together with
 * BaseApplication's login flag, decide whether the user lands on SplashActivity or on a given
 * MainActivity page. Intents without an extras bundle are ignored entirely.
 */
package com.dalvetec.worker.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.beginning.SplashActivity;
import com.dalvetec.worker.utils.LogUtils;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyJPushReceiver";

	/**
	 * Fetched lazily on the first onReceive and kept for later broadcasts to this receiver
	 * instance.
	 */
	private NotificationManager nm;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == nm) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		// With no extras bundle nothing runs, not even the unhandled-action log, so every action
		// needs a non-null bundle to be processed.
		if(null != bundle){
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				LogUtils.d(TAG, "JPush用户注册成功");
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				LogUtils.d(TAG, "接受到推送下来的自定义消息");
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				LogUtils.d(TAG, "接受到推送下来的通知");
				receivingNotification(context,bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				LogUtils.d(TAG, "用户点击打开了通知");
				openNotification(context,bundle);
			} else {
				LogUtils.d(TAG, "Unhandled intent - " + intent.getAction());
			}
		}
	}


	/**
	 * 接收通知：广播更新界面并记录通知内容
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		Intent showIntend = new Intent();
		// Receivers registered for this action get showDian=true; the title, alert and extras read
		// afterwards are only logged.
		showIntend.setAction("com.user.updateUi");
		showIntend.putExtra("showDian",true);
		context.sendBroadcast(showIntend);
		LogUtils.d("发送广播updateUi", "发送广播updateUi");

		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		LogUtils.d(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		LogUtils.d(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		LogUtils.d(TAG, "extras : " + extras);
	}

	/**
	 * 打开通知 用户点击打开了通知
	 */
	private void openNotification(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		NotifyBeanNew playBean;
		try {
			LogUtils.d("*********extras**********",extras);
			// Malformed extras make parsing throw, and the method then returns without starting
			// any activity.
			playBean = JSON.parseObject(extras, NotifyBeanNew.class);
		} catch (Exception e) {
			return;
		}

		try {
			if (null == playBean) {//无附加信息时打开应用
				Intent mIntent = new Intent(context, SplashActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
				LogUtils.d("MyJPushReceiver", "无附加信息进入欢迎页");
			}else if ("0".equals(playBean.getPushState())) {
                   if(!BaseApplication.getIsLogin()){
					   Intent mIntent = new Intent(context, SplashActivity.class);
					   mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   context.startActivity(mIntent);
					   LogUtils.d("MyJPushReceiver", "进入工程未登录进入欢迎页");
				   }else if ("1".equals(playBean.getIsNewTask())) {//新任务
					   Intent intent = new Intent(context, MainActivity.class);
					   intent.putExtra("pagerindex", 0);//0-新任务 1-我的任务
					   intent.putExtra("jumpflag", 0);
					   intent.putExtra("notifyBeanNew", playBean);
					   // NEW_TASK is required because startActivity is called from a receiver
					   // context rather than an Activity.
					   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳入新的Activit集合
					   context.startActivity(intent);
					   LogUtils.d("MyJPushReceiver", "进入新任务");
				   }  else {//我的任务
					   Intent intent = new Intent(context, MainActivity.class);
					   intent.putExtra("pagerindex", 1);//0-新任务 1-我的任务
					   intent.putExtra("jumpflag", 1);
					   intent.putExtra("notifyBeanNew", playBean);
					   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳入新的Activit集合
					   context.startActivity(intent);
					   LogUtils.d("MyJPushReceiver", "进入我的任务");
				   }
			}else if ("1".equals(playBean.getPushState())) {//节假日、活动等的推送
				Intent mIntent = new Intent(context, SplashActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
				LogUtils.d("MyJPushReceiver", "进入节假日、活动等的推送");
			}else if ("2".equals(playBean.getPushState())) {//余额变动
				if(!BaseApplication.getIsLogin()){
					Intent mIntent = new Intent(context, SplashActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
					LogUtils.d("MyJPushReceiver", "余额变动未登录进入欢迎页");
				}else {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("pagerindex", 4);//4-我的账户
					intent.putExtra("jumpflag", 2);
					intent.putExtra("notifyBeanNew", playBean);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳入新的Activit集合
					context.startActivity(intent);
					LogUtils.d("MyJPushReceiver", "进入我的账户");
				}

			}else {//普通情况打开应用
				Intent mIntent = new Intent(context, SplashActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
				LogUtils.d("MyJPushReceiver", "普通情况打开应用进入欢迎页");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("工人端推送出现异常", "工人端推送出现异常");
		}
		
	}

}

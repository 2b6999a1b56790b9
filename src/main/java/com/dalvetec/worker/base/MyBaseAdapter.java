/*
 * Takes its row count, items and ids from the given list and builds each row through a holder. It
 * passes navigation, requests and dialogs on to the hosting activity. getView asks the subclass
 * for a new holder only when no recycled view is offered. Otherwise it reuses the holder stored in
 * that view's tag, and in both cases it binds the row by position.
 */
package com.dalvetec.worker.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 列表适配器的基类：每行由getHolder()创建的BaseHolder负责，复用行时从tag取回holder。
 * mList为子类和其内部holder类读取的数据。联网和对话框交给context，它须为BaseActivity。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mList;

	public MyBaseAdapter(Context context, List<T> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an item's id changes when items are inserted
		// before it or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			holder = getHolder();
		} else {
			// The cast expects the recycled view's tag to be a BaseHolder, and any other tag
			// throws ClassCastException.
			holder = (BaseHolder<T>) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so each bind must set all of the row's state.
		holder.initData(position);
		return holder.getView();
	}

	/** 创建一行的holder */
	protected abstract BaseHolder<T> getHolder();

	/** 在所在的界面上显示下一个界面 */
	public void showNextActivity(Context context, Intent intent) {
		((BaseActivity) context).showNextActivity(intent, false);
	}

	/** 网络请求的回调，同BaseActivity的 */
	public interface ProcessDataCallback<T> extends BaseActivity.ProcessDataCallback<T> {
	}

	/** 对话框按钮的回调，同BaseActivity的 */
	public interface AlertDialogCallBack extends BaseActivity.AlertDialogCallBack {
	}

	/** 通过所在的界面联网 */
	protected <T> void getData(String url, AjaxParams params, ProcessDataCallback<T> pdcallback) {
		((BaseActivity) context).getData(url, params, pdcallback);
	}

	/** 在所在的界面上弹出对话框；cancelStr为null时只有一个按钮 */
	protected void showAlertDialog3(String msgTitle, String msgContent, String cofirmStr, String cancelStr, AlertDialogCallBack callback) {
		((BaseActivity) context).showAlertDialog3(msgTitle, msgContent, cofirmStr, cancelStr, callback);
	}
}

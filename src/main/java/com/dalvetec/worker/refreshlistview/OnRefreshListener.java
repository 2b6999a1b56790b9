/*
 * Callbacks for a list's pull-down refresh and load-more gestures.
 */
package com.dalvetec.worker.refreshlistview;

public interface OnRefreshListener {

	/**
	 * 下拉刷新
	 */
    void onDownPullRefresh();

	/**
	 * 加载更多
	 */
    void onLoadingMore();
}

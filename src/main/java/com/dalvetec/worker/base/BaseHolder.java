/*
 * Binds one list row: the constructor builds the view through the subclass's initView and tags it
 * with this holder, then initData(position) looks up the item and hands it to the subclass.
 */
package com.dalvetec.worker.base;

import android.view.View;

import java.util.List;

public abstract class BaseHolder<T> {
    private List<T> mList;
    private View view;

    public BaseHolder(List<T> mList) {
        super();
        this.mList = mList;
        // Runs before the subclass constructor body, so initView cannot rely on the subclass's own
        // fields.
        view = initView();
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void initData(int position) {
        T t = mList.get(position);
        initData(t, position);
    }

    /** 初始化视图 */
    protected abstract View initView();

    /** 初始化数据 */
    protected abstract void initData(T info, int position);

}

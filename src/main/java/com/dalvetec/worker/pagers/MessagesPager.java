/*
 * Shows the logged-in user's pushed messages in a pull-to-refresh list, or login and register
 * prompts when logged out. onResume, the retry panel and the refresh callbacks set the shared
 * offset start and call getPushData. Its callback replaces or appends rows in mList and switches
 * between the empty, loaded and offline panels by sending codes 11, 22 and 33 to mHandler.
 * setAllRead first asks the server for the unread count, and a code 191 message then either shows
 * a toast for zero or calls setAllMsgsRead, which marks every loaded row read and broadcasts an
 * update action. The isRefreshLoad flag decides whether a list response is applied after a
 * one-second delay or at once.
 */
package com.dalvetec.worker.pagers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.MessagesAdapter;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.PushMsgBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.beginning.RegisterActivity;
import com.dalvetec.worker.refreshlistview.OnRefreshListener;
import com.dalvetec.worker.refreshlistview.RefreshListView;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.NetUtil;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MessagesPager extends BasePager implements OnRefreshListener {
    /**
     * Backing list shared by reference with mAdapter; a load with start 0 clears it and other
     * loads append to it, so its size is also the offset for the next page.
     */
    private ArrayList<PushMsgBean> mList;
    private MessagesAdapter mAdapter;
    private Button login,register;
    private RelativeLayout activity_begin_register_login_tips;
    /**
     * Static so the static mHandler2 can reach them; each call to initChild overwrites them with
     * the views of the pager that most recently ran it.
     */
    private static RelativeLayout messages_nomsgs,messages_netbad;
    private static RefreshListView messages_listview;
    /**
     * Starts true, so the first list response is applied after a one-second delay; every response
     * sets it false, and only pull-down and load-more set it true again.
     */
    private boolean isRefreshLoad=true;
    /**
     * Static handler usable without a pager instance; it handles codes 11 and 22 exactly as
     * mHandler does and ignores every other code, including 33.
     */
    public static Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:    //没有消息
                    messages_nomsgs.setVisibility(View.VISIBLE);
                    messages_netbad.setVisibility(View.GONE);
                    break;
                case 22:    //数据加载成功
                    messages_listview.setVisibility(View.VISIBLE);
                    messages_nomsgs.setVisibility(View.GONE);
                    messages_netbad.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public MessagesPager(Activity context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_messages, null);
        return view;
    }

    @Override
    protected void initChild(View view) {
        //未登录时 显示提示信息
        activity_begin_register_login_tips = (RelativeLayout) view.findViewById(R.id.register_login_tips);
        login = (Button) view.findViewById(R.id.login);
        register = (Button) view.findViewById(R.id.register);

        //登录后 显示推送的消息
        messages_listview = (RefreshListView) view.findViewById(R.id.messages_listview);
        messages_listview.setCanDelete(true);
        messages_nomsgs = (RelativeLayout) view.findViewById(R.id.messages_nomsgs);
        messages_netbad = (RelativeLayout) view.findViewById(R.id.messages_netbad);

        mList = new ArrayList<PushMsgBean>();
        // The adapter keeps the same list object, so every later change to mList is shown by
        // calling notifyDataSetChanged rather than by passing a new list.
        mAdapter = new MessagesAdapter(context, mList);
        messages_listview.setAdapter(mAdapter);

    }

    //加载数据
    @Override
    protected void initData() {

    }

    /**
     * kdhb 生命周期 获取网络数据
     */
    @Override
    public void onResume(int flag, NotifyBeanNew notifyBeanNew) {
        // While logged out, the click listeners are assigned again on every resume, each
        // assignment replacing the previous one.
        if (BaseApplication.getIsLogin()) {//登陆后显示
            activity_begin_register_login_tips.setVisibility(View.GONE);
        } else {//未登录
            activity_begin_register_login_tips.setVisibility(View.VISIBLE);
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    context.startActivity(intent);
                }
            });
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from","mail");
                    context.startActivity(intent);
                }
            });
        }
        // The refresh limit is the current row count, so a reload from offset 0 fetches as many
        // rows as are already shown: 30 loaded rows give start 0, limit 30, and an empty list
        // gives limit 10.
        if (BaseApplication.getIsLogin()) {//登陆后显示
            // Refresh and load-more callbacks are only wired up once a resume has seen a logged-in
            // user.
            messages_listview.setOnRefreshListener(this);
            if (NetUtil.hasConnectedNetwork(context)) {
                start=0;
                String limit = "10";
                if (mList!=null &&mList.size()!=0){
                    limit = mList.size()+"";
                }
                getPushData(limit);
            }else{
                // Without a network, any running refresh animation is closed and the offline panel
                // replaces the list.
                messages_listview.onRefreshComplete();
                mHandler.sendEmptyMessage(33);
                ToastUtils.showShortToastMsg(context, "没有网络连接可用");
            }
        }
        // Analytics page tracking started here is ended by the matching onPageEnd call in onPause.
        MobclickAgent.onPageStart("工匠端消息管理");
        MobclickAgent.onResume(context);
        super.onResume(flag, notifyBeanNew);
    }

    //pager失去焦点
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("工匠端消息管理");
        MobclickAgent.onPause(context);
        super.onPause();
    }

    /**
     * Instance handler used by the network callbacks: 11 shows the empty panel, 22 the list, 33
     * the offline panel with a retry listener, and 191 carries the unread count as a String.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 11:    //没有消息
                    messages_nomsgs.setVisibility(View.VISIBLE);
                    messages_netbad.setVisibility(View.GONE);
                    break;
                case 22:    //数据加载成功
                    messages_listview.setVisibility(View.VISIBLE);
                    messages_nomsgs.setVisibility(View.GONE);
                    messages_netbad.setVisibility(View.GONE);
                    break;
                case 33:    //网络中断
                    messages_listview.setVisibility(View.GONE);
                    messages_nomsgs.setVisibility(View.GONE);
                    messages_netbad.setVisibility(View.VISIBLE);
                    // Tapping the offline panel retries with the same offset and limit rules as
                    // onResume.
                    messages_netbad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetUtil.hasConnectedNetwork(context)) {
                                start=0;
                                String limit = "10";
                                if (mList!=null &&mList.size()!=0){
                                    limit = mList.size()+"";
                                }
                                getPushData(limit);
                            }else{
                                messages_listview.onRefreshComplete();
                                mHandler.sendEmptyMessage(33);
                                ToastUtils.showShortToastMsg(context, "没有网络连接可用");
                            }
                        }
                    });
                    break;
                case 191: //返回未读消息个数
                    String noread = (String) msg.obj;
                    // A count of zero only shows a toast, one second later so the loading toast
                    // can be hidden first; any other count sends the request that marks all
                    // messages read.
                    if (Integer.parseInt(noread) == 0) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.hide();
                                ToastUtils.showShortToastMsg(context, "您没有未读消息");
                            }
                        };
                        new Handler().postDelayed(runnable, 1000);
                    } else {
                        setAllMsgsRead();
                    }
                    break;
            }
        };
    };
    /**
     * Offset sent as the start parameter; 0 means the response replaces the list instead of
     * extending it.
     */
    private int start = 0;
    private void getPushData(String limit) {
        String url = ConstantValues.getHost() + "user/informationpush!pagedQueryTop.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("start",""+start);
        params.put("limit",""+limit);
        LogUtils.d("获取信息", ""+BaseApplication.getUserId_2());
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onStart() {
                // Shows the loading toast; every completion path of this request hides it again.
                ToastUtils.showCustomToast(null,context);
            }
            @Override
            public void onLoading(long count, long current) {
            }
            @Override
            public void onSuccess(final String obj) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        messages_listview.onRefreshComplete();
                        String result = obj;
                        LogUtils.d("获取消息列表内容", result);
                        // An empty body is treated as a failed request: the offline panel and an
                        // error toast are shown.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                String data = JSONObject.parseObject(result).getString("data");
                                // Empty data on the first page clears the list; the empty panel
                                // then shows only if no rows remain. For example, load-more at
                                // start 20 that returns nothing keeps the 20 rows visible.
                                if (TextUtils.isEmpty(data)) {
                                    if (start==0){
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    if (mList.size()>0){
                                        mAdapter.notifyDataSetChanged();
                                    }else {
                                        mHandler.sendEmptyMessage(11);
                                    }
                                } else {
                                    // Non-empty data: a first-page load replaces the rows, and any
                                    // other load appends, so start 10 with 10 new rows gives 20.
                                    mHandler.sendEmptyMessage(22);
                                    if (start==0){
                                        mList.clear();
                                    }
                                    List<PushMsgBean> parseArray = JSON.parseArray(data,PushMsgBean.class);
                                    mList.addAll(parseArray);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(33);
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }
                        } else {
                            mHandler.sendEmptyMessage(33);
                            ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
                        }
                    }
                };
                // Pull-down and load-more responses wait one second before being applied; other
                // responses are applied at once.
                if (isRefreshLoad){
                    new Handler().postDelayed(runnable,1000);
                }else {
                    runnable.run();
                }
                // Cleared after each response, so later loads started from onResume or the retry
                // panel apply without the delay.
                isRefreshLoad=false;
            }
            @Override
            public void onFailure(Throwable t) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        messages_listview.onRefreshComplete();
                        mHandler.sendEmptyMessage(33);
                        ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
                    }
                };
                // Failures follow the same timing rule as successes before showing the offline
                // panel.
                if (isRefreshLoad){
                    new Handler().postDelayed(runnable,1000);
                }else {
                    runnable.run();
                }
                isRefreshLoad=false;
            }
        };
        getData(url, params, pdcallback);
    }
    //全部信息设置为已读
    public void setAllRead() {
        // With no loaded rows, no request is made and the user is told there are no unread
        // messages.
        if (mList==null || mList.size()<=0){
            ToastUtils.showShortToastMsg(context,"您没有未读消息");
        }else{
            if (BaseApplication.getIsLogin()) {
                getNoReadMsgsNum();
            }
        }
    }
    private void getNoReadMsgsNum() {
        String url = ConstantValues.getHost() + "user/informationpush!getNoReadCount.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onStart() {
                ToastUtils.showCustomToast(null, context);
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(final String obj) {
                String result = obj;
                LogUtils.d("MainActivity获取未读消息个数", result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A success value other than "true" is forwarded as a count of "0", so it
                        // ends in the same "no unread messages" toast as a real zero.
                        if ("true".equals(JSONObject.parseObject(result).getString("success"))) {
                            String data = JSONObject.parseObject(result).getString("data");
                            // Obtaining the message with mHandler as its target, then sending it,
                            // delivers code 191 to the handler on its own thread.
                            Message msg = Message.obtain(mHandler);
                            msg.what = 191;
                            msg.obj = data;
                            mHandler.sendMessage(msg);
                        }else{
                            Message msg = Message.obtain(mHandler);
                            msg.what = 191;
                            msg.obj = "0";
                            mHandler.sendMessage(msg);
                        }
                    } catch (final Exception e) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.hide();
                                ToastUtils.showShortToastMsg(context, "数据发生异常，请稍后再试！");
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }
                        };
                        new Handler().postDelayed(runnable, 1000);
                    }
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.hide();
                            ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
                        }
                    };
                    new Handler().postDelayed(runnable, 1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
                    }
                };
                // Network failure shows its toast after the same one-second delay used by the
                // other completion paths.
                new Handler().postDelayed(runnable, 1000);
            }
        };
        getData(url, params, pdcallback);
    }

    /**
     * Asks the server to mark all of this user's messages read, then updates the loaded rows
     * locally instead of reloading the list.
     */
    private void setAllMsgsRead() {
        String url = ConstantValues.getHost() + "user/informationpush!readAll.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        LogUtils.d("信息全部设置为已读", ""+ BaseApplication.getUserId_2());
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(final String obj) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        String result = obj;
                        LogUtils.d("获取消息列表内容", result);
                        // ok stays false when the body cannot be parsed or its success value is
                        // not "true", and in both cases the method stops after the error toast.
                        boolean ok = false;
                        try {
                            ok = "true".equals(JSONObject.parseObject(result).getString("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!ok) {
                            ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
                            return;
                        }
                    ToastUtils.showShortToastMsg(context,"设置成功");
                    //发送广播通知主页面更新未读消息显示状态
                    Intent intent = new Intent();
                    // The broadcast carries showDian false so receivers of this action can hide
                    // their unread marker.
                    intent.setAction("com.user.updateUi");
                    intent.putExtra("showDian", false);
                    context.sendBroadcast(intent);
                    LogUtils.d("发送广播updateUi", "发送广播updateUi");
                        mHandler.sendEmptyMessage(555);
                        //更新数据
                        for (int i = 0;i< mList.size();i++) {
                            mList.get(i).setIsRead("1");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                };
                    // The result is always applied one second after the response arrives.
                    new Handler().postDelayed(runnable,1000);
            }

            @Override
            public void onFailure(Throwable t) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
                    }
                };
                new Handler().postDelayed(runnable, 1000);
            }
        };
        getData(url, params, pdcallback);
    }

    //刷新和加载更多的回调
    @Override
    public void onDownPullRefresh() {
        // Pull-down always reloads the first 10 rows from offset 0, with the one-second delay.
        if (NetUtil.hasConnectedNetwork(context)) {
            start=0;
            isRefreshLoad=true;
            getPushData("10");
        }else{
            // Offline refreshes clear the delay flag and keep the current rows while the offline
            // panel covers them.
            isRefreshLoad=false;
            messages_listview.onRefreshComplete();
            mHandler.sendEmptyMessage(33);
            ToastUtils.showShortToastMsg(context, "没有网络连接可用");
        }
    }
    /**
     * Sets the offset to the number of rows already loaded and asks for a page of 10. For example,
     * with 20 rows shown the next page requests start 20, limit 10.
     */
    @Override
    public void onLoadingMore() {
        if (NetUtil.hasConnectedNetwork(context)) {
            start=mList.size();
            // Load-more responses are also delayed by one second before rows are appended.
            isRefreshLoad=true;
            getPushData("10");
        }else{
            isRefreshLoad=false;
            messages_listview.onRefreshComplete();
            mHandler.sendEmptyMessage(33);
            ToastUtils.showShortToastMsg(context, "没有网络连接可用");
        }
    }
}

/*
 * Shows the worker's personal-center page: a profile header (avatar, name, trade types, phone,
 * review-status label and real-name badge) and a set of rows that open other activities, or open
 * LoginActivity when no one is logged in. Each onResume binds the row listeners and then either
 * posts GET_BEAN_OK with no payload so the handler reuses the bean cached in BaseApplication, or
 * calls loadInfo, whose reply posts GET_BEAN_OK carrying a freshly parsed bean. The handler fills
 * the header and then settles the status label through a second step: it reuses the cached
 * attachment list or calls getWorkerAtta, which posts GET_CERTDETAIL_OK or CERTDETAIL_ISNULL.
 * State is shared with BaseApplication (login flag, hasEditMyInfo, cached bean and attachment
 * list) and through static view fields that other screens update via the static setters.
 */
package com.dalvetec.worker.pagers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.beginning.RegisterCompleteFillInfoActivity;
import com.dalvetec.worker.modules.mycenter.FeedBackActivity;
import com.dalvetec.worker.modules.mycenter.IdentificationActivity;
import com.dalvetec.worker.modules.mycenter.InvitationActivityNew;
import com.dalvetec.worker.modules.mycenter.MyAccountActivity;
import com.dalvetec.worker.modules.mycenter.MyCategoryInfoActivity;
import com.dalvetec.worker.modules.mycenter.MyClassActivity;
import com.dalvetec.worker.modules.mycenter.MyInfoNewActivity;
import com.dalvetec.worker.modules.mycenter.MyScoreActivity;
import com.dalvetec.worker.modules.myteam.TeamDetailsActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 功能：个人中心
 */

public class MyCenterPagerNew extends BasePager implements View.OnClickListener {
    private RelativeLayout accountcenter_info;//个人信息
    private TextView accountcenter_myaccount;//我的账户
    private TextView accountcenter_myscore;//我的积分
    private TextView accountcenter_myclass;//我的班组
    private RelativeLayout accountcenter_renzheng; //实名认证
    /**
     * Worker profile shown in the header; assigned only in the handler's GET_BEAN_OK branch, so
     * until that message runs the click branches that need it show the "正在初始化数据" toast instead of
     * navigating.
     */
    private WorkerInfoBean bean;
    /**
     * Shared by every click branch and by the listeners the handler installs; each use overwrites
     * it before starting an activity, so it carries no state between taps.
     */
    private Intent intent;
    /**
     * Handler message codes: GET_BEAN_OK fills the header from a bean (from msg.obj if present,
     * else the cache), GET_CERTDETAIL_OK recomputes the status label from the attachment list, and
     * CERTDETAIL_ISNULL forces the "未完善信息" label.
     */
    private final int GET_BEAN_OK = 111;
    private final int GET_CERTDETAIL_OK = 113;
    private final int CERTDETAIL_ISNULL = 114;
    private RelativeLayout accountcenter_category_info;//工种信息
    private RelativeLayout accountcenter_help_register;//我的邀请
    private RelativeLayout accountcenter_myteam;//我的班组
    /**
     * Static so the static setNickName, setHeadPhoto and updateWorkerState can reach it without an
     * instance; it holds whichever view initChild bound last and stays null until initChild has
     * run.
     */
    private static TextView center_name;
    private RelativeLayout accountcenter_feedback;//意见反馈
    private RelativeLayout accountcenter_online;//在线客服
    private RelativeLayout accountcenter_connectkefu;//联系客服
    private TextView connectkefu_phone;//联系客服
    private TextView infocard_category_se; //二/三期工种
    private TextView center_category; //一期工种
    private TextView center_phone; //手机号
    private static TextView center_workerstate; //状态
    private static ImageView center_iv;//头像
    private TextView accountcenter_lijirenzheng; //右边实名认证 状态
    private TextView accountcenter_lijirenzheng_text1;
    private TextView accountcenter_lijirenzheng_text2;
    private ImageView accountcenter_img_yirenzheng; //已认证 对号
    public MyCenterPagerNew(Activity context) {
        super(context);
    }

    @Override
    protected View initView() {
        // Inflated with a null root, so the page's layout parameters come from whoever attaches
        // the returned view.
        View view = View.inflate(context, R.layout.pager_accountcenter_new, null);
        return view;
    }

    /**
     * Binds every view field; onResume dereferences these fields directly, so they must be bound
     * before onResume is called.
     */
    @Override
    protected void initChild(View view) {
        //头像
        center_iv = (ImageView) view.findViewById(R.id.center_iv);
        center_name = (TextView) view.findViewById(R.id.center_name);
        center_category = (TextView) view.findViewById(R.id.center_category);
        infocard_category_se = (TextView) view.findViewById(R.id.infocard_category_se);
        center_phone = (TextView) view.findViewById(R.id.center_phone);
        center_workerstate = (TextView) view.findViewById(R.id.center_workerstate);
        //带有+点击逻辑的
        accountcenter_info = (RelativeLayout) view.findViewById(R.id.accountcenter_info);
        accountcenter_myaccount = (TextView) view.findViewById(R.id.accountcenter_myaccount);
        accountcenter_myscore = (TextView) view.findViewById(R.id.accountcenter_myscore);
        accountcenter_myclass = (TextView) view.findViewById(R.id.accountcenter_myclass);
        accountcenter_renzheng = (RelativeLayout) view.findViewById(R.id.accountcenter_renzheng);
        accountcenter_lijirenzheng = (TextView) view.findViewById(R.id.accountcenter_lijirenzheng);
        accountcenter_lijirenzheng_text1 = (TextView) view.findViewById(R.id.accountcenter_lijirenzheng_text1);
        accountcenter_lijirenzheng_text2 = (TextView) view.findViewById(R.id.accountcenter_lijirenzheng_text2);
        accountcenter_img_yirenzheng = (ImageView) view.findViewById(R.id.accountcenter_img_yirenzheng);
        accountcenter_category_info = (RelativeLayout) view.findViewById(R.id.accountcenter_category_info);
        accountcenter_help_register = (RelativeLayout) view.findViewById(R.id.accountcenter_help_register);
        accountcenter_myteam = (RelativeLayout) view.findViewById(R.id.accountcenter_myteam);
        accountcenter_feedback = (RelativeLayout)view.findViewById(R.id.accountcenter_feedback);
        accountcenter_online = (RelativeLayout)view.findViewById(R.id.accountcenter_online);
        accountcenter_connectkefu = (RelativeLayout)view.findViewById(R.id.accountcenter_connectkefu);
        connectkefu_phone = (TextView)view.findViewById(R.id.connectkefu_phone);
    }

    @Override
    protected void initData() {
    }

    /**
     * Score label passed as the "score" extra to MyScoreActivity and LoginActivity; set in
     * GET_BEAN_OK to "暂无评分" or "总分：x.x", and null before the first bean is shown.
     */
    private String scoreText;
    /**
     * Copied from onResume; the value 2 together with a non-null notifyBeanNew opens
     * MyAccountActivity.
     */
    private int flag;
    private NotifyBeanNew notifyBeanNew;

    /**
     * Listeners are re-registered on every resume; this also restores accountcenter_renzheng to
     * this pager after the handler replaced it with one of its own anonymous listeners.
     */
    @Override
    public void onResume(int flag, NotifyBeanNew notifyBeanNew) {

        // 点击事件
        accountcenter_info.setOnClickListener(this);
        accountcenter_myaccount.setOnClickListener(this);
        accountcenter_myscore.setOnClickListener(this);
        accountcenter_myclass.setOnClickListener(this);
        accountcenter_renzheng.setOnClickListener(this);
        accountcenter_category_info.setOnClickListener(this);
        accountcenter_help_register.setOnClickListener(this);
        accountcenter_myteam.setOnClickListener(this);
        accountcenter_feedback.setOnClickListener(this);
        accountcenter_online.setOnClickListener(this);
        accountcenter_connectkefu.setOnClickListener(this);
        // Logged in: the status label is hidden here and made visible again by the handler once it
        // has a bean.
        if(BaseApplication.getIsLogin()){
            center_workerstate.setVisibility(View.GONE);
            // hasEditMyInfo means the profile was edited elsewhere, so the cached bean is stale
            // and the profile is re-fetched; getWorkerAtta later sets the flag back to false.
            if(BaseApplication.hasEditMyInfo){
                //编辑过个人信息，重新取数据
                loadInfo();
            }else{
                WorkerInfoBean workerInfoBean4Center = BaseApplication.getWorkerInfoBean4Center();
                if(workerInfoBean4Center!=null){
                    // The message carries no obj, which tells GET_BEAN_OK to use the cached bean
                    // and not cache it again or re-fetch attachments unless the cached attachment
                    // list is null.
                    Message msg = Message.obtain(handler);
                    msg.what = GET_BEAN_OK;
                    handler.sendMessage(msg);
                }else{
                    loadInfo();
                }
            }
        }else{
            //没有登录
            center_workerstate.setVisibility(View.GONE);
            center_name.setText("未登录");
            center_category.setVisibility(View.GONE);
            infocard_category_se.setVisibility(View.GONE);
            center_phone.setText("点击登录");
            accountcenter_img_yirenzheng.setVisibility(View.GONE);
            accountcenter_lijirenzheng_text1.setVisibility(View.VISIBLE);
            accountcenter_lijirenzheng_text1.setText("实名认证，提升身份可信度");
            accountcenter_lijirenzheng_text2.setVisibility(View.VISIBLE);
            accountcenter_lijirenzheng_text2.setText("有助你安全便捷的找到工作");
            accountcenter_lijirenzheng.setVisibility(View.VISIBLE);
            accountcenter_lijirenzheng.setText("立即认证");
            accountcenter_lijirenzheng.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
            center_iv.setImageResource(R.drawable.bg_head_loading);
        }
        //个人中心友盟
        MobclickAgent.onPageStart("工匠端个人中心"); //统计页面
        MobclickAgent.onResume(context);
        //接受通知，跳转到我的账户
        this.flag = flag;
        this.notifyBeanNew = notifyBeanNew;
        // Opened from a notification: flag 2 with a notification bean jumps straight to the
        // account screen after the page has been set up.
        if(this.flag==2&&this.notifyBeanNew!=null){
            intent = new Intent(context,MyAccountActivity.class);
            context.startActivity(intent);
            LogUtils.d("MyCenterPagerNew", "我的账户");

        }
        super.onResume(flag, notifyBeanNew);
    }


    /**
     * Dispatches by view id; gated rows start LoginActivity with a "from" extra naming the row
     * when no one is logged in, and branches that need the profile wait until bean is set.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.accountcenter_info://个人信息
                if(BaseApplication.getIsLogin()){
                    if(this.bean!=null){
                        // Both real name and ID-card number present means registration data is
                        // complete, so the info page opens; otherwise
                        // RegisterCompleteFillInfoActivity is opened with from=center.
                        if(!TextUtils.isEmpty(bean.getReallyName())&&!TextUtils.isEmpty(bean.getIdentityCard())){
                            openActivity(MyInfoNewActivity.class);
                        }else{
                            intent = new Intent(context,RegisterCompleteFillInfoActivity.class);
                            intent.putExtra("from", "center");
                            showNextActivity(this.context, intent, false);
                        }
                    }else{
                        ToastUtils.showShortToastMsg(context,"正在初始化数据");
                    }
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "myinfo");
                    showNextActivity(this.context, intent);
                }
                break;
            case R.id.accountcenter_myaccount://我的账户
                if(BaseApplication.getIsLogin()){
                    openActivity(MyAccountActivity.class);
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "myaccount");
                    showNextActivity(this.context, intent);
                }
                break;
            case R.id.accountcenter_myscore://我的积分
                if(BaseApplication.getIsLogin()){
                    if(this.bean!=null){
                        intent = new Intent(context,MyScoreActivity.class);
                        // Logged-in route needs a bean only as a sign that the header was filled;
                        // the score text itself comes from scoreText, for example "总分：4.3".
                        intent.putExtra("score", this.scoreText);
                        showNextActivity(this.context, intent, false);
                    }else{
                        ToastUtils.showShortToastMsg(context,"正在初始化数据");
                    }
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "myscore");
                    intent.putExtra("score", this.scoreText);
                    showNextActivity(this.context, intent);
                }
                break;
            case R.id.accountcenter_myclass://我的班组
                //工长和班组成员都进入详情
                if(BaseApplication.getIsLogin()){
                    if(bean!=null){
                        intent = new Intent(context,TeamDetailsActivity.class);
                        // Each value is concatenated with "", so a null getter result reaches the
                        // extra as the four-character string "null" instead of null.
                        intent.putExtra("teamId", bean.getTeamId()+"");
                        intent.putExtra("isLeader", bean.getIsLeader()+"");
                        intent.putExtra("workAddress", bean.getWorkAddr()+"");
                        intent.putExtra("applyTeamState", bean.getApplyTeamState()+"");
                        showNextActivity(context, intent);
                    }else{
                        ToastUtils.showShortToastMsg(context,"正在初始化数据");
                    }
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "myteam");
                    // Logged out: the team extras are added only when a bean is still held, so
                    // LoginActivity may receive them or not.
                    if(bean!=null){
                        intent.putExtra("teamId", bean.getTeamId()+"");
                        intent.putExtra("isLeader", bean.getIsLeader()+"");
                        intent.putExtra("workAddress", bean.getWorkAddr()+"");
                        intent.putExtra("applyTeamState", bean.getApplyTeamState()+"");
                    }
                    showNextActivity(this.context, intent);
                }
                break;

            case R.id.accountcenter_myteam://我的班组：工友列表
                if(BaseApplication.getIsLogin()){
                    if(bean!=null){
                        intent = new Intent(context,MyClassActivity.class);
                        // Passes the whole bean as one extra, which requires WorkerInfoBean to be
                        // Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("workerInfoBean", bean);
                        showNextActivity(context, intent);
                    }else{
                        ToastUtils.showShortToastMsg(context,"正在初始化数据");
                    }
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "mycenter");
                    showNextActivity(this.context, intent);
                }
                break;

            // Only reached until GET_BEAN_OK runs, because the handler replaces this row's
            // listener with its own; onResume puts this pager back as the listener.
            case R.id.accountcenter_renzheng://实名认证
                if(BaseApplication.getIsLogin()){
                    if(this.bean!=null){
                        intent = new Intent(context,IdentificationActivity.class);
                        // edit is true when both real name and ID-card number are already filled.
                        if(!TextUtils.isEmpty(bean.getReallyName())&&!TextUtils.isEmpty(bean.getIdentityCard())){
                            intent.putExtra("edit", true);
                        }else{
                            intent.putExtra("edit", false);
                        }
                        // Worker state "2" is the passed-review state; isIdentifyOk true tells the
                        // identification screen that its fields may not be changed.
                        if("2".equals(bean.getWorkerState())){
                            //审核通过，不能修改了===实名认证界面控制修改栏目是否可以修改
                            intent.putExtra("isIdentifyOk", true);
                        }else{
                            //不是审核通过，可以修改
                            intent.putExtra("isIdentifyOk", false);
                        }
                        showNextActivity(this.context, intent, false);
                    }else{
                        ToastUtils.showShortToastMsg(context,"正在初始化数据");
                    }
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "identi");
                    showNextActivity(this.context, intent);
                }
                break;

            case R.id.accountcenter_category_info://工种信息
                if(BaseApplication.getIsLogin()){
                    openActivity(MyCategoryInfoActivity.class);
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "categoryinfo");
                    showNextActivity(this.context, intent);
                }
                break;

            case R.id.accountcenter_help_register://邀请

                if(BaseApplication.getIsLogin()){
                    // Checks the bean cached in BaseApplication rather than this.bean; the
                    // invitation page opens only when that cached worker's state is "2", otherwise
                    // a dialog asks the user to wait for review.
                    if(BaseApplication.getWorkerInfoBean4Center()!=null&&"2".equals(BaseApplication.getWorkerInfoBean4Center().getWorkerState())){
                        openActivity(InvitationActivityNew.class);
                    }else{
                        showAlertDialog("提示", "个人信息审核通过后，才可以帮工友注册哦~");
                    }
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "invitation");
                    showNextActivity(this.context, intent);
                }
                break;

            case R.id.accountcenter_feedback://意见反馈
                if(BaseApplication.getIsLogin()){
                    openActivity(FeedBackActivity.class);
                }else{
                    intent = new Intent(context,LoginActivity.class);
                    intent.putExtra("from", "feedback");
                    showNextActivity(this.context, intent);
                }
                break;

            case R.id.accountcenter_online://在线客服
                // Online chat needs no login: it passes the user id from getUserId_2 with empty
                // colour, nickname, phone and email, and turns the robot off so the chat starts
                // with a human agent.
                Information information = new Information();
                information.setAppKey("YOUR_SOBOT_APP_KEY");
                information.setColor("");
                information.setUid(BaseApplication.getUserId_2());
                information.setNickName("");
                information.setPhone("");
                information.setEmail("");
                //是否启动机器人
                information.setArtificialIntelligence(false);
                SobotApi.startSobotChat(context,information);
                break;

            case R.id.accountcenter_connectkefu://联系客服
                // Dials the number shown on the page with dashes removed, for example
                // "400-123-4567" becomes "4001234567"; ACTION_CALL dials directly and needs the
                // CALL_PHONE permission.
                String number = connectkefu_phone.getText().toString().trim().replaceAll("-", "");
                LogUtils.d("拨打客服电话", number+"");
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.CALL");
                intent1.setData(Uri.parse("tel:"+number));
                showNextActivity(context, intent1);
                break;
        }
    }
    /**
     * Builds the Intent against the application context but launches it from this page's activity
     * context through showNextActivity.
     */
    private void openActivity(Class<?> clazz) {
        intent = new Intent(BaseApplication.getContext(),clazz);
        showNextActivity(this.context, intent,false);
    }
    /**
     * Ends the page statistics begun in onResume before the base class pauses.
     */
    @Override
    public void onPause() {
        //个人中心友盟
        MobclickAgent.onPageEnd("工匠端个人中心"); //统计页面
        MobclickAgent.onPause(context);
        super.onPause();
    }

    /**
     * 获取工匠附件信息
     */
    private void getWorkerAtta(String workerId) {
        String url = ConstantValues.getHost()+"workerinfo!getWorkerAtt.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("workerId", workerId);
        LogUtils.d("获取工匠附件信息内容", workerId+"");
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>(){
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
            }
            @Override
            public void onLoading(long count, long current) {

            }
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取工匠附件信息内容", result);
                if(!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jb = JSONObject.parseObject(result);
                        String isSuccess = jb.getString("success");
                        String dataString = jb.getString("data");
                        // Only a "success" of "true" (any case) is handled; any other value leaves
                        // the cache, the flag and the label unchanged, with no toast.
                        if(!TextUtils.isEmpty(isSuccess)&&"true".equalsIgnoreCase(isSuccess)){
                            if(!TextUtils.isEmpty(dataString)){
                                // The parsed list is copied into a new ArrayList, and that copy is
                                // what gets cached and sent to the handler.
                                List<ImageBase64CoderBean> ibcBeans = new ArrayList<ImageBase64CoderBean>();
                                List<ImageBase64CoderBean> beans = JSON.parseArray(dataString,ImageBase64CoderBean.class);
                                ibcBeans.addAll(beans);
                                BaseApplication.setImg64BeanList(ibcBeans);
                                BaseApplication.hasEditMyInfo = false;
                                if(ibcBeans.size()>0){
                                    LogUtils.d("获取工匠附件信息内容", "工匠附件信息有值");
                                    Message msg = Message.obtain(handler);
                                    msg.what = GET_CERTDETAIL_OK;
                                    // The list travels in obj, so GET_CERTDETAIL_OK uses it
                                    // directly instead of reading the cache.
                                    msg.obj = ibcBeans;
                                    handler.sendMessage(msg);
                                }else{
                                    LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
                                    Message msg = Message.obtain(handler);
                                    msg.what = CERTDETAIL_ISNULL;
                                    handler.sendMessage(msg);
                                }
                            }else{
                                BaseApplication.hasEditMyInfo = false;
                                LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
                                Message msg = Message.obtain(handler);
                                msg.what = CERTDETAIL_ISNULL;
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }else{
                    ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
                }
            }
        };
        super.getData(url, params, pdcallback);
    }
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the pager, and every view update in handleMessage runs on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int wht = msg.what;
            switch (wht) {
                case GET_BEAN_OK:

                    // A non-null obj means a fresh bean from loadInfo: it becomes the shared cache
                    // that onResume and the invitation check read, and attachments are re-fetched
                    // for the worker id from getRelationId.
                    if(msg.obj!=null){
                        bean = (WorkerInfoBean) msg.obj;//返回的bean
                        BaseApplication.setWorkerInfoBean4Center(bean); //重要

                        getWorkerAtta(BaseApplication.getRelationId());
                    }else{
                        // A null obj comes from onResume's cached path; the bean may still be null
                        // here, which is handled below.
                        bean = BaseApplication.getWorkerInfoBean4Center();
                    }

                    if(bean!=null){
                        List<ImageBase64CoderBean> img64BeanList = BaseApplication.getImg64BeanList();
                        // A cached attachment list lets the label be settled at once through a
                        // message without obj; if getWorkerAtta was also started above, its reply
                        // posts another message and sets the label again.
                        if(img64BeanList!=null){
                            if(img64BeanList.size()>0){
                                LogUtils.d("获取工匠附件信息内容", "工匠附件信息有值");
                                Message msg1 = Message.obtain(handler);
                                msg1.what = GET_CERTDETAIL_OK;
                                handler.sendMessage(msg1);
                            }else{
                                LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
                                Message msg1 = Message.obtain(handler);
                                msg1.what = CERTDETAIL_ISNULL;
                                handler.sendMessage(msg1);
                            }
                        }else{
                            //没保存
                            getWorkerAtta(BaseApplication.getRelationId());
                        }
                        //拼接头像地址
                        String url ="http://"+bean.getHeadHost()+bean.getHeadPath();
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        // The fade-in listener animates only the first time a given URL finishes
                        // loading in this process.
                        imageLoader.displayImage(url, center_iv, optionsForHeadPhoto, animateFirstListener);
                        //姓名
                        if(TextUtils.isEmpty(bean.getReallyName())){
                            center_name.setText("未设置姓名");
                        }else{
                            center_name.setText(bean.getReallyName());
                        }
                        //工种
                        if(TextUtils.isEmpty(bean.getWorkTypeName())){
                            center_category.setVisibility(View.GONE);
                            infocard_category_se.setVisibility(View.GONE);
                        }else{
                            center_category.setVisibility(View.VISIBLE);
                            infocard_category_se.setVisibility(View.VISIBLE);
                            center_category.setText(bean.getWorkTypeName());
                            //二线三线工种
                            StringBuilder sb = new StringBuilder("");
                            if (!TextUtils.isEmpty(bean.getWorkTypeName1())) {
                                sb.append(" · ").append(bean.getWorkTypeName1());
                            }
                            if (!TextUtils.isEmpty(bean.getWorkTypeName2())) {
                                sb.append(" · ").append(bean.getWorkTypeName2());
                            }
                            String srt_infocard_categorys = sb.toString();
                            infocard_category_se.setText(srt_infocard_categorys);
                        }
                        //手机号==名字下面
                        if(TextUtils.isEmpty(bean.getMobileNo())){
                            center_phone.setText("未设置手机号");
                        }else{
                            center_phone.setText(bean.getMobileNo());
                        }

                        LogUtils.d("评分是---：", bean.getCommentScoreAvg()+"分");
                        // Null and zero both give "暂无评分"; any other score is rounded half-up to
                        // one decimal, so 4.25 becomes 4.3 and the label reads "总分：4.3".
                        if(bean.getCommentScoreAvg() != null && bean.getCommentScoreAvg()==0){
                            scoreText = "暂无评分";
                        }else if(bean.getCommentScoreAvg() == null){
                            scoreText = "暂无评分";
                        }else if(bean.getCommentScoreAvg() != null &&  bean.getCommentScoreAvg() != 0){
                            double score = bean.getCommentScoreAvg();
                            // BigDecimal.valueOf rounds from the double's shortest decimal text
                            // rather than its exact binary value.
                            BigDecimal bd = BigDecimal.valueOf(score);
                            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                            scoreText = "总分："+bd.doubleValue();
                        }
                        //状态
                        center_workerstate.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(bean.getReallyName())&&!TextUtils.isEmpty(bean.getIdentityCard())){
                            // State codes map to labels: 1 under review, 2 passed, 3 rejected, 5
                            // edited and awaiting review; any other code leaves the previous text
                            // and background in place.
                            if(("1").equals(bean.getWorkerState())){
                                center_workerstate.setText("信息审核中");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
                            }else if(("2").equals(bean.getWorkerState())){
                                center_workerstate.setText("审核通过");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_green2);
                            }else if(("3").equals(bean.getWorkerState())){
                                center_workerstate.setText("审核未通过");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                            }else if(("5").equals(bean.getWorkerState())){
                                center_workerstate.setText("修改待审核");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                            }
                        }else{
                            center_workerstate.setText("未完善信息");
                            center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                        }

                    }else{
                        ToastUtils.showLongToastMsg(context, "数据请求失败，请稍后再试！");
                        break;
                    }
                    //状态==个人认证状态
                    if(("1").equals(bean.getIsAward())){
                        accountcenter_img_yirenzheng.setVisibility(View.VISIBLE);
                        accountcenter_lijirenzheng_text1.setText("您已通过实名认证");
                        accountcenter_lijirenzheng_text2.setVisibility(View.GONE);
                        accountcenter_lijirenzheng.setVisibility(View.GONE);
                        accountcenter_renzheng.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context,IdentificationActivity.class);
                                intent.putExtra("edit", true);
                                intent.putExtra("isIdentifyOk", true);
                                showNextActivity(context, intent, false);
                            }
                        });
                    }else{
                        accountcenter_img_yirenzheng.setVisibility(View.GONE);
                        accountcenter_lijirenzheng_text1.setText("实名认证，提升身份可信度");
                        accountcenter_lijirenzheng_text2.setText("有助你安全便捷的找到工作");
                        if(("1").equals(bean.getWorkerState())){
                            // "立即认证" appears only when both real name and ID card are empty; if
                            // either is filled, the label is "认证中".
                            if((TextUtils.isEmpty(bean.getReallyName()))&&(TextUtils.isEmpty(bean.getIdentityCard()))){
                                accountcenter_lijirenzheng.setText("立即认证");
                                accountcenter_lijirenzheng.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
                            }else{
                                accountcenter_lijirenzheng.setText("认证中");
                                accountcenter_lijirenzheng.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
                            }
                        }else if(("2").equals(bean.getWorkerState())){
                        }else if(("3").equals(bean.getWorkerState())){
                            accountcenter_lijirenzheng.setText("重新认证");
                            accountcenter_lijirenzheng.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                        }else if(("5").equals(bean.getWorkerState())){
                            accountcenter_lijirenzheng.setText("认证中");
                            accountcenter_lijirenzheng.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
                        }
                        //未认证
                        accountcenter_renzheng.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context,IdentificationActivity.class);
                                intent.putExtra("edit", false);
                                intent.putExtra("isIdentifyOk", false);
                                showNextActivity(context, intent, false);
                            }
                        });
                    }
                    break;
                // Attachment list comes from msg.obj when getWorkerAtta sent it, otherwise from
                // the cache; a null list gives only a toast and leaves the label alone.
                case GET_CERTDETAIL_OK:
                    List<ImageBase64CoderBean> imgBeanList = null;
                    if(msg.obj!=null){
                        imgBeanList = (List<ImageBase64CoderBean>) msg.obj;
                    }else{
                        imgBeanList = BaseApplication.getImg64BeanList();
                    }
                    if(imgBeanList!=null){
                        boolean isIdentityCardNotUpLoad = true;
                        boolean isSkillCardNotUpLoad = true;
                        boolean isWorkCardNotUpLoad = true;
                        // The loop variable shadows the bean field; after the loop, bean again
                        // means the worker profile, which was set before either of the senders
                        // posts this message.
                        for (ImageBase64CoderBean bean : imgBeanList) {
                            if("1".equals(bean.getAttType())){
                                isIdentityCardNotUpLoad = false;
                            }else if("2".equals(bean.getAttType())){
                                isSkillCardNotUpLoad = false;
                            }else if("3".equals(bean.getAttType())){
                                isWorkCardNotUpLoad = false;
                            }
                        }
                        //状态
                        center_workerstate.setVisibility(View.VISIBLE);
                        // All three attachment types 1, 2 and 3 must be present; for example,
                        // types "1" and "3" alone leave the skill card missing and give "未完善信息".
                        if (isIdentityCardNotUpLoad||isSkillCardNotUpLoad||isWorkCardNotUpLoad) {
                            center_workerstate.setText("未完善信息");
                            center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                        }else{
                            // With all attachments present, the label follows the same state-code
                            // mapping as GET_BEAN_OK.
                            if(("1").equals(bean.getWorkerState())){
                                center_workerstate.setText("信息审核中");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
                            }else if(("2").equals(bean.getWorkerState())){
                                center_workerstate.setText("审核通过");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_green2);
                            }else if(("3").equals(bean.getWorkerState())){
                                center_workerstate.setText("审核未通过");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                            }else if(("5").equals(bean.getWorkerState())){
                                center_workerstate.setText("修改待审核");
                                center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                            }
                        }
                    }else{
                        ToastUtils.showLongToastMsg(context, "数据请求失败，请稍后再试！");
                    }
                    break;
                // No attachments at all always means incomplete information, whatever the worker
                // state.
                case CERTDETAIL_ISNULL:
                    center_workerstate.setVisibility(View.VISIBLE);
                    center_workerstate.setText("未完善信息");
                    center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static entry point for other screens to refresh the header name; does nothing until
     * initChild has bound a view.
     */
    public static void setNickName(String str){
        //刷新头部数据
        if(center_name!=null){
            center_name.setText(str);
        }
    }
    /**
     * Static entry point for other screens to replace the avatar with a bitmap; does nothing until
     * initChild has bound a view.
     */
    public static void setHeadPhoto(Bitmap bea){
        //刷新头部数据
        if(center_iv!=null){
            center_iv.setImageBitmap(bea);
        }
    }

    /**
     * After an edit (hasEditMyInfo true), the shown label is advanced without a fetch: "未完善信息"
     * becomes "信息审核中", and "审核通过" or "审核未通过" becomes "修改待审核"; other labels and the not-edited case
     * are left alone.
     */
    public static void updateWorkerState() {
        //刷新头部数据
        if(center_workerstate!=null){
            //我的认证状态 + 实名认证 状态
            if(BaseApplication.hasEditMyInfo){
                String str1 = center_workerstate.getText().toString().trim();
                center_workerstate.setVisibility(View.VISIBLE);
                if("未完善信息".equals(str1)){
                    center_workerstate.setText("信息审核中");
                    center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_blue2);
                }else if("审核通过".equals(str1)||"审核未通过".equals(str1)){
                    center_workerstate.setText("修改待审核");
                    center_workerstate.setBackgroundResource(R.drawable.icon_mycenter_state_red2);
                }
            }

        }
    }
    /**
     * 获取工匠基本信息
     */
    private void loadInfo() {
        String url = ConstantValues.getHost()+"worker/workerinfo!loadData.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2()+"");
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>(){
            @Override
            public void onFailure(Throwable t) {
                Runnable runnable=new Runnable(){
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
                    }
                };
                // The delay is also applied on failure, so the loading toast stays up for at least
                // a second before the network error toast replaces it.
                new Handler().postDelayed(runnable, 1000);
            }

            @Override
            public void onLoading(long count, long current) {

            }
            @Override
            public void onStart() {
                ToastUtils.showCustomToast(null, context);
            }
            @Override
            public void onSuccess(final String result) {
                Runnable runnable=new Runnable(){
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        LogUtils.d("个人中心pager获取数据", result);
                        try {
                            if(!TextUtils.isEmpty(result)){
                                JSONObject jb = JSONObject.parseObject(result);
                                if(jb!=null){
                                    String isSuccess = jb.getString("success");
                                    // A "success" other than "true" returns quietly after the
                                    // loading toast is hidden, and the page keeps its previous
                                    // contents.
                                    if(!"true".equalsIgnoreCase(isSuccess)){
                                        //获取失败
                                        return;
                                    }
                                    String dataString = jb.getString("data");
                                    // An empty-string brandLogo is rewritten to an empty array
                                    // before parsing, so "brandLogo":"" reaches WorkerInfoBean as
                                    // "brandLogo":[].
                                    if(dataString.contains("\"brandLogo\":\"\"")){
                                        dataString = dataString.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
                                    }
                                    WorkerInfoBean infoBean = JSON.parseObject(dataString,WorkerInfoBean.class);
                                    Message msg = Message.obtain(handler);
                                    msg.what = GET_BEAN_OK;
                                    // The bean goes in obj so GET_BEAN_OK treats it as fresh: it
                                    // caches the bean and re-fetches the attachments.
                                    msg.obj = infoBean;
                                    handler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }
                };
                new Handler().postDelayed(runnable, 1000);
            }
        };
        super.getData(url, params, pdcallback);
    }
    // 显示图片渐变显示动画
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
}

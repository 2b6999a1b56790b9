/*
 * Shows a course page in a web view and, once the course details have loaded, lets the user go on
 * to that course's questions. findViews binds the views, reads the courseId extra and sends a
 * one-off click-count request. onResume loads the url extra into the web view and requests the
 * course details every time the screen comes back. The details callback stores courseBean and
 * posts GET_COURSEBEAN_OK to mHandler, and only then is the answer button wired, so taps before
 * that do nothing. Each navigation away that this class starts reloads the web view first.
 */
package com.dalvetec.worker.modules.djedu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CourseBean;
import com.dalvetec.worker.domain.SurveyBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyProgressWebView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class DJEduStudyVideo1Activity extends BaseActivity{
    private TextView djedu_gotoanswer;
   private View baseView;
    private String url;
    private String courseId;
    /**
     * Null until a details request succeeds, then replaced on each resume; it is passed on as an
     * intent extra from the answer button.
     */
    private CourseBean courseBean;
    private MyProgressWebView webView;
    /**
     * Message code posted to mHandler once courseBean has been parsed; only this activity's
     * handler checks it.
     */
    private final int GET_COURSEBEAN_OK =110;
    @Override
    protected void findViews() {
        baseView = LayoutInflater.from(this).inflate(R.layout.activity_djedu_studyvideo_use , null);
        setContentView(baseView);
        webView = (MyProgressWebView) findViewById(R.id.djedu_webview);
        djedu_gotoanswer = (TextView) findViewById(R.id.djedu_gotoanswer);
        // Null if the starting intent lacks the extra; it is sent as is in both requests.
        courseId = getIntent().getStringExtra("courseId");
        // Sent from findViews rather than onResume, so returning to the screen does not count the
        // course again; the reply is only logged.
        addCourseClick(courseId);
    }

    @Override
    protected void setListeners() {
        setTitleBar(false , true , "返回" , "" , "课程学习" , R.drawable.icon_back_title ,-1);
        LinearLayout layout_btnLeft = getButtonLeft();
        layout_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the title button also reloads the page and runs
                // showPreActivity.
                onBackPressed();
            }
        });
        //准备加载网页
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);// 可以缩放
        settings.setBuiltInZoomControls(true);// 显示放大缩小的按钮
        settings.setJavaScriptEnabled(true);// 启用js
        // 设置一个WebViewClient的子类对象，用于拦截各种事件
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView加载新的网页
                return true;// 已自行处理此次加载
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        // The url extra is re-read and reloaded on each resume, so coming back from a child screen
        // starts the page over.
        url = getIntent().getStringExtra("url");
        if(webView !=null){
            webView.loadUrl(url);
            webView.requestFocus();// 获取焦点
        }
        // Fetched on every resume, which rebuilds courseBean and the answer button's listener from
        // fresh data.
        getCourseDetails(courseId);
        super.onResume();
    }

    /**
     * Requests the course details together with its survey list (showSurvey set to 1) for the
     * current user and relation; courseBean changes only when the reply reports success and
     * carries non-empty data.
     */
    private void getCourseDetails(String courseId){
        String url = ConstantValues.getHost() + "school/course!loadCourseDetails.jhtml";

        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("relationId", BaseApplication.getRelationId());
        params.put("courseId" , courseId);
        params.put("showSurvey" , "1");


        LogUtils.d("userId" , BaseApplication.getUserId_2());
        LogUtils.d("relationId",BaseApplication.getRelationId());
        LogUtils.d("courseId" , courseId);
        LogUtils.d("showSurvey" , "1");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            // Kept per request so that onFailure and onSuccess close the dialog that this
            // request's onStart opened.
            private ProgressDialog mPgBar;

            @Override
            public void onStart() {
                mPgBar = showProgress();
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(mPgBar);
                ToastUtils.showShortToastMsg(DJEduStudyVideo1Activity.this, "联网失败，请检查网络");
            }

            @Override
            public void onSuccess(String obj) {
                closeProgress(mPgBar);
                String result = obj;

                LogUtils.d("课程详情信息" , result);
                try{
                    // An empty reply only closes the dialog; courseBean keeps its old value and no
                    // message is posted.
                    if(!TextUtils.isEmpty(result)){

                        JSONObject strObj = JSONObject.parseObject(result);
                        String success = strObj.getString("success");
                        String data = strObj.getString("data");

                        // success is compared as text, so "true" or "TRUE" both pass; any other
                        // value, including a missing field, shows data as a toast.
                        if("true".equalsIgnoreCase(success)){
                            if (!TextUtils.isEmpty(data)) {
                                // The server may send an empty list as an empty string; these
                                // swaps turn, for example, "surveyList":"" into "surveyList":[] so
                                // the field maps to a list in CourseBean. Only that exact form
                                // without spaces is matched.
                                if (data.contains("\"answerList\":\"\"")) {
                                    data = data.replace("\"answerList\":\"\"", "\"answerList\":[]");
                                }
                                if (data.contains("\"questionList\":\"\"")) {
                                    data = data.replace("\"questionList\":\"\"", "\"questionList\":[]");
                                }
                                if (data.contains("\"surveyList\":\"\"")) {
                                    data = data.replace("\"surveyList\":\"\"", "\"surveyList\":[]");
                                }

                                // The UI work is handed to mHandler, which belongs to the looper
                                // of the thread that created the activity.
                                courseBean = JSON.parseObject(data, CourseBean.class);
                                mHandler.sendEmptyMessage(GET_COURSEBEAN_OK);
                            }

                        }else{
                            ToastUtils.showShortToastMsg(DJEduStudyVideo1Activity.this , data);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        getData(url, params, pdcallback);

    }

    @Override
    protected void initProcessDataCallback() {

    }

    /**
     * Records one view of the course on the server; failures and replies are only logged, so
     * nothing on screen depends on the result.
     */
    private void addCourseClick(String courseId){
        String url = ConstantValues.getHost() + "school/course!addCourseClick.jhtml";

        AjaxParams params = new AjaxParams();
        params.put("relationId",BaseApplication.getRelationId());
        // Appending "" turns a null id into the text "null" rather than a missing value.
        params.put("courseId" , courseId + "");

        LogUtils.d("relationId",BaseApplication.getRelationId());
        LogUtils.d("courseId" , courseId + "");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.d("addCourseClick" , "onFailure");
            }

            @Override
            public void onSuccess(String obj) {
                LogUtils.d("addCourseClick" , obj + "");

            }
            @Override
            public void onLoading(long count, long current) {
            }
        };

        getData(url, params, pdcallback);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_COURSEBEAN_OK:
                    // If parsing produced null, the button stays unwired and a loading toast is
                    // shown instead.
                    if(courseBean != null){
                        // Each successful load sets a new listener that replaces the old one, so
                        // taps use the latest courseBean.
                        djedu_gotoanswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Signed-out users are sent to LoginActivity with from set to
                                // answerpro plus the course id and bean.
                                if (!BaseApplication.getIsLogin()) {
                                    Intent i = new Intent(DJEduStudyVideo1Activity.this, LoginActivity.class);
                                    i.putExtra("from", "answerpro");
                                    i.putExtra("courseId", courseId);
                                    i.putExtra("courseBean", courseBean);
                                    if(webView != null){
                                        webView.reload();
                                    }
                                    startActivity(i);
                                } else {
                                    // Signed-in users go straight to the problem list with the
                                    // same two extras.
                                    Intent i = new Intent(DJEduStudyVideo1Activity.this, DJEduProblemListActivity.class)
                                            .putExtra("courseId", courseId).putExtra("courseBean", courseBean);
                                    if(webView != null){
                                        webView.reload();
                                    }
                                    showNextActivity(i, false);
                                }
                            }
                        });
                    }else{
                        ToastUtils.showShortToastMsg(DJEduStudyVideo1Activity.this, "加载中，请稍候...");
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Reloads like the other exits do, and showPreActivity runs before the base back handling.
        if(webView != null){
            webView.reload();
        }
        showPreActivity(null, true);
        super.onBackPressed();
    }


    /**
     * 打开弹出框
     */
    private void showPopupWindow(View view, final List<SurveyBean> mList) {
        //需要设置的数据源
        List<String> courseName = new ArrayList<String>();
        // Names are added in mList order, so a row position in the popup is also the index of its
        // SurveyBean.
        for (SurveyBean data : mList) {
            courseName.add(data.getSurveyName());
        }
        // 一个自定义的布局，作为显示的内容
        ViewGroup menuView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pop_bottom_djedu_problemslist, null);
        // The true flag makes the popup focusable, so it takes input while shown; with the
        // background set below, outside taps dismiss it.
        final PopupWindow mPop = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);// 点击外面的控件也可以使得PopUpWindow dimiss
        mPop.setBackgroundDrawable(getResources().getDrawable(R.color.color6627));

        ListView problemslist_listview = (ListView) menuView.findViewById(R.id.problemslist_listview);
        TextView cancel = (TextView) menuView.findViewById(R.id.cancel);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DJEduStudyVideo1Activity.this, R.layout.item_pop_djedu_problemslist, R.id.problemslist_tv, courseName);
        problemslist_listview.setAdapter(adapter);


        //问题题库点击事件
        problemslist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPop.dismiss();
                // position indexes mList directly, relying on the name list having the same order
                // and size.
                Intent intent = new Intent(DJEduStudyVideo1Activity.this, DJEduAnswerProbActivity.class).putExtra("surveyId", mList.get(position).getId());
                if(webView != null){
                    webView.reload();
                }
                showNextActivity(intent, false);
            }
        });
        //取消按钮的点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });

        mPop.setAnimationStyle(R.style.mypopwindow_anim_style);// 弹出动画
        // 设置好参数之后再show
        mPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }
}

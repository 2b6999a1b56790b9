/*
 * Shows an offline training's detail page in a WebView, with a state button below it whose look
 * and action depend on the "trainstate" and "IsEnroll" intent extras. findViews reads the views
 * and extras, setListeners styles the button from them and sets up the WebView, and initData loads
 * the page from the "url" extra. Because setListeners parses the extras, they must already have
 * been read by findViews when it runs. Tapping an enabled button sends a user who is not logged in
 * to LoginActivity; otherwise submit posts an enrollment request through getData, and one second
 * after the reply the progress dialog closes and either a success dialog or a toast appears.
 */
package com.dalvetec.worker.modules.djedu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyProgressWebView;

import net.tsz.afinal.http.AjaxParams;

/**
 * 线下培训的详情页面
 */
public class DJEduXianXiaTrainActivity extends BaseActivity {

    private MyProgressWebView webView;
    private String url;
    private TextView djedu_train_trainstate;
    private String trainstate;
    /**
     * Enrollment flag from the intent: "1" means already enrolled, and every other non-null value,
     * "0" included, leaves signup open.
     */
    private String IsEnroll;
    private String trainId;


    @Override
    protected void findViews() {
        // The layout is inflated without a parent and then set as the content view, so
        // findViewById below searches this layout.
        View view = View.inflate(this, R.layout.activity_djedu_train_details_use,null);
        setContentView(view);
        djedu_train_trainstate = (TextView) findViewById(R.id.djedu_train_trainstate);
        webView = (MyProgressWebView) findViewById(R.id.djedu_train_webview);
        // trainstate must be a numeric string, because setListeners passes it to Integer.parseInt.
        trainstate = getIntent().getStringExtra("trainstate");
        trainId = getIntent().getStringExtra("trainId");
        IsEnroll = getIntent().getStringExtra("IsEnroll");
    }

    @Override
    protected void setListeners() {
        setTitleBar(false, true, "返回","","活动详情",R.drawable.icon_back_title,-1);
        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 1 means the training is open, 2 means it has ended, and any other number only changes
        // the text, leaving the button's enabled state and click handling as the layout defines
        // them.
        switch (Integer.parseInt(trainstate)){
            case 1:
                if (IsEnroll.equals("0")) {
                    djedu_train_trainstate.setTextColor(0xffffffff);
                    djedu_train_trainstate.setBackgroundColor(0xff3091dd);
                    djedu_train_trainstate.setText("马上报名");
                    djedu_train_trainstate.setEnabled(true);
                    djedu_train_trainstate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login status is checked on each tap rather than once at setup, so a
                            // user who logs in and returns is enrolled directly on the next tap.
                            if (!BaseApplication.getIsLogin()) {
                                Intent intent = new Intent(DJEduXianXiaTrainActivity.this, LoginActivity.class);
                                // 给下一个界面传递参数
                                intent.putExtra("from", "baoming");
                                // The extras tell LoginActivity that the login came from signing
                                // up and which course it was for; the + "" turns a null trainId
                                // into the text "null".
                                intent.putExtra("courseBeanId", trainId + "");// 传递课程ID
                                startActivity(intent);
                            } else {
                                submit(trainId);// 调用提交接口
                            }
                        }
                    });
                }else if(IsEnroll.equals("1")){
                    djedu_train_trainstate.setTextColor(0xff3091dd);
                    djedu_train_trainstate.setBackgroundColor(0xffffffff);
                    // An enrolled user gets inverted colours, a disabled button and no click
                    // listener, so no second request can be sent.
                    djedu_train_trainstate.setText("已报名");
                    djedu_train_trainstate.setEnabled(false);
                }else{
                    djedu_train_trainstate.setTextColor(0xffffffff);
                    djedu_train_trainstate.setBackgroundColor(0xff3091dd);
                    djedu_train_trainstate.setText("马上报名");
                    djedu_train_trainstate.setEnabled(true);
                    djedu_train_trainstate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!BaseApplication.getIsLogin()) {
                                Intent intent = new Intent(DJEduXianXiaTrainActivity.this, LoginActivity.class);
                                // 给下一个界面传递参数
                                intent.putExtra("from", "baoming");
                                intent.putExtra("courseBeanId", trainId + "");// 传递课程ID
                                startActivity(intent);
                            } else {
                                submit(trainId);// 调用提交接口
                            }
                        }
                    });
                }
                break;
            case 2:
                // An ended training is shown in grey on blue and disabled, with no listener
                // attached.
                djedu_train_trainstate.setTextColor(0xffb2b2b2);
                djedu_train_trainstate.setBackgroundColor(0xff288fe0);
                djedu_train_trainstate.setText("培训结束");
                djedu_train_trainstate.setEnabled(false);
                break;
            default:
                djedu_train_trainstate.setText("系统繁忙...");
                break;
        }
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setJavaScriptEnabled(true);
        // Calling loadUrl and returning true keeps every followed link inside this WebView instead
        // of passing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 报名方法
     */
    private void submit(String trainId){
        String url = ConstantValues.getHost() + "school/course!addCourseEnroll.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("relationId", BaseApplication.getRelationId());
        // The course is identified by trainId and the user by the application-wide relationId.
        params.put("courseId", trainId+"");
        LogUtils.d("培训报名relationId",""+BaseApplication.getRelationId());
        LogUtils.d("培训报名courseId",""+trainId);
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            // Set in onStart and closed by whichever result runnable runs, so it relies on onStart
            // being called before onSuccess or onFailure.
            private ProgressDialog progress;

            @Override
            public void onFailure(Throwable t) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        closeProgress(progress);
                        ToastUtils.showShortToastMsg(DJEduXianXiaTrainActivity.this, "联网失败，请检查网络");
                    }
                };
                // The Handler is bound to the looper of the thread that delivers the callback, and
                // the runnable runs 1000 ms later, so the dialog stays up at least one second
                // after a failure.
                new Handler().postDelayed(runnable, 1000);
            }

            @Override
            public void onSuccess(final String obj) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        closeProgress(progress);
                        String result = obj;
                        LogUtils.d("培训报名",result);
                        // An empty or null reply is treated the same as a network failure.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject;
                            try {
                                // A reply that is not JSON also shows the network-failure toast,
                                // and the method returns before any field is read.
                                jsonObject = JSON.parseObject(result);
                            } catch (Exception e) {
                                ToastUtils.showShortToastMsg(DJEduXianXiaTrainActivity.this, "联网失败，请检查网络");
                                return;
                            }
                            // Only a "success" field that equals "true" ignoring case counts as
                            // success: "TRUE" passes, while "false" or a missing field falls to
                            // the else branch.
                            if (!TextUtils.isEmpty(jsonObject.getString("success"))&& "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                                showAlertDialog3("恭喜！","报名成功","确定",null,new AlertDialogCallBack(){
                                    @Override
                                    public void onConfirm() {
                                        // Confirming goes back through this activity's
                                        // onBackPressed, so showPreActivity runs before the
                                        // activity finishes.
                                        DJEduXianXiaTrainActivity.this.onBackPressed();
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }else {
                                // The server's "data" field is shown as the error message; if it
                                // is absent, null + "" shows the text "null".
                                ToastUtils.showShortToastMsg(DJEduXianXiaTrainActivity.this, jsonObject. getString("data") + "");
                            }
                        } else {
                            ToastUtils.showShortToastMsg(DJEduXianXiaTrainActivity.this, "联网失败，请检查网络");
                        }
                    }
                };
                new Handler().postDelayed(runnable, 1000);
            }

            @Override
            public void onStart() {
                progress = showProgress();
            }

            @Override
            public void onLoading(long total, long current) {
                // 正在下载
            }
        };

        this.getData(url, params, pdcallback);

    }

    @Override
    protected void initData() {
        // The stored url field is separate from the local url in submit and from the url parameter
        // of the WebViewClient.
        url = this.getIntent().getStringExtra("url");
        if(webView!=null){
            webView.loadUrl(url);
            webView.requestFocus();
        }
    }

    @Override
    protected void initProcessDataCallback() {

    }


    @Override
    public void onBackPressed() {
        this.showPreActivity(null, true);
        // showPreActivity is called before the superclass finishes the activity.
        super.onBackPressed();
    }

    /**
     * 在Activity暂停时刷新WebView
     */
    @Override
    protected void onPause() {
        if (webView!=null){
            // The page is reloaded each time the activity is paused, including when LoginActivity
            // or the success dialog's back navigation takes over.
            webView.reload();
        }
        super.onPause();
    }
}

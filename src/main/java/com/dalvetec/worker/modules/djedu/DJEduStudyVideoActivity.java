/*
 * Shows a course's text content and, after the details have loaded, lets the user pick one of its
 * surveys to answer. onResume requests the course details each time the screen appears. The
 * callback stores courseBean and posts GET_COURSEBEAN_OK to mHandler, which fills the content view
 * and only then registers this activity as the answer button's click listener. onClick opens a
 * bottom popup listing the surveys, and picking one starts DJEduAnswerProbActivity with that
 * survey's id; showSurveyList offers the same choice as a dialog.
 */
package com.dalvetec.worker.modules.djedu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Implements OnClickListener so that the answer button can use the activity itself as its handler
 * once the data is ready.
 */
public class DJEduStudyVideoActivity extends BaseActivity implements OnClickListener{
    private View baseView;
    private LinearLayout djedu_video_ll;
    private TextView djedu_prob_content;
    private TextView djedu_to_answer;
    private String courseId;
    /**
     * Null until a details request succeeds; onClick ignores taps while it is null.
     */
    private CourseBean courseBean;
    private final int GET_COURSEBEAN_OK =110;
    @Override
    protected void findViews() {
        baseView = LayoutInflater.from(this).inflate(R.layout.activity_djedu_studyvideo_use_new , null);
        setContentView(baseView);
        djedu_video_ll = (LinearLayout) findViewById(R.id.djedu_video_ll);
        djedu_prob_content = (TextView) findViewById(R.id.djedu_prob_content);
        djedu_to_answer = (TextView) findViewById(R.id.djedu_to_answer);
        // Read once here; every resume reuses this value for its request.
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    protected void setListeners() {
        setTitleBar(false, true, "返回", "==", "课程学习", R.drawable.icon_back_title, -1);
        LinearLayout layout_btnLeft = getButtonLeft();
        layout_btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreActivity(null, true);
            }
        });
        LinearLayout layout_btnRight = getButtonRight();
        layout_btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToastMsg(DJEduStudyVideoActivity.this, "==");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initProcessDataCallback() {

    }

    @Override
    public void onClick(View v) {
        // Only the answer button is handled; any other id falls through with no effect.
        switch (v.getId()){
            case R.id.djedu_to_answer:
                if(courseBean != null){
                    // baseView only supplies the window for the popup; its placement comes from
                    // Gravity.BOTTOM in showPopupWindow.
                    showPopupWindow(baseView, courseBean.getSurveyList());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refetched on every resume, so the content and survey list are reloaded whenever the
        // screen returns.
        getCourseDetails(courseId);
        super.onResume();
    }

    /**
     * Requests the course details with the survey list included (showSurvey set to 1); courseBean
     * changes only on a success reply with non-empty data.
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
            // Kept per request so that both outcomes close the dialog that onStart opened.
            private ProgressDialog mPgBar;

            @Override
            public void onStart() {
                mPgBar = showProgress();
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(mPgBar);
                ToastUtils.showShortToastMsg(DJEduStudyVideoActivity.this, "联网失败，请检查网络");
            }

            @Override
            public void onSuccess(String obj) {
                closeProgress(mPgBar);
                String result = obj;

                LogUtils.d("课程详情信息" , result);
                try{
                    // An empty reply only closes the dialog, leaving courseBean and the screen
                    // unchanged.
                    if(!TextUtils.isEmpty(result)){

                        JSONObject strObj = JSONObject.parseObject(result);
                        String success = strObj.getString("success");
                        String data = strObj.getString("data");

                        // Compared as text without regard to case; a missing or other value shows
                        // data as a toast instead.
                        if("true".equalsIgnoreCase(success)){
                            if (!TextUtils.isEmpty(data)) {
                                // Empty lists can arrive as empty strings; for example
                                // "questionList":"" becomes "questionList":[] so CourseBean
                                // receives a list. Only this exact form without spaces is matched.
                                if (data.contains("\"answerList\":\"\"")) {
                                    data = data.replace("\"answerList\":\"\"", "\"answerList\":[]");
                                }
                                if (data.contains("\"questionList\":\"\"")) {
                                    data = data.replace("\"questionList\":\"\"", "\"questionList\":[]");
                                }
                                if (data.contains("\"surveyList\":\"\"")) {
                                    data = data.replace("\"surveyList\":\"\"", "\"surveyList\":[]");
                                }

                                courseBean = JSON.parseObject(data, CourseBean.class);
                                mHandler.sendEmptyMessage(GET_COURSEBEAN_OK);
                            }

                        }else{
                            ToastUtils.showShortToastMsg(DJEduStudyVideoActivity.this , data);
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
    @SuppressLint("HandlerLeak")
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_COURSEBEAN_OK:
                    if(courseBean != null){
                        // Appending "" turns a null content into the text "null".
                        djedu_prob_content.setText(courseBean.getContent() + "");
                        // Registering only here means taps before the first successful load do
                        // nothing; later loads set the same listener again.
                        djedu_to_answer.setOnClickListener(DJEduStudyVideoActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * 打开弹出框
     */
    private void showPopupWindow(View view, final List<SurveyBean> mList) {
        //需要设置的数据源
        List<String> courseName = new ArrayList<String>();
        // Names keep mList order, so a tapped row position is also the index of its SurveyBean.
        for (SurveyBean data : mList) {
            courseName.add(data.getSurveyName());
        }
        // 一个自定义的布局，作为显示的内容
        ViewGroup menuView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pop_bottom_djedu_problemslist, null);
        // The true flag makes the popup focusable; together with the background set below, outside
        // taps dismiss it.
        final PopupWindow mPop = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);// 点击外面的控件也可以使得PopUpWindow dimiss
        mPop.setBackgroundDrawable(getResources().getDrawable(R.color.color6627));

        ListView problemslist_listview = (ListView) menuView.findViewById(R.id.problemslist_listview);
        TextView cancel = (TextView) menuView.findViewById(R.id.cancel);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DJEduStudyVideoActivity.this, R.layout.item_pop_djedu_problemslist, R.id.problemslist_tv, courseName);
        problemslist_listview.setAdapter(adapter);

        //问题题库点击事件
        problemslist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPop.dismiss();
                // position indexes mList directly, which works only because the name list matches
                // it in order and size.
                Intent intent = new Intent(DJEduStudyVideoActivity.this, DJEduAnswerProbActivity.class).putExtra("surveyId", mList.get(position).getId());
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

    /**
     * 弹出dialog
     */
    private void showSurveyList(final List<SurveyBean> mList) {
        // Builds the same name list as the popup, in mList order, so the tapped row picks its
        // SurveyBean by position.
        List<String> courseName = new ArrayList<String>();
        for (SurveyBean data : mList) {
            courseName.add(data.getSurveyName());
        }
        // The transparent theme wrapper styles the dialog, and the inflated layout replaces its
        // default content through setView.
        Builder mBuilder = new Builder(new ContextThemeWrapper(DJEduStudyVideoActivity.this, R.style.Theme_Transparent));
        final AlertDialog mAlertDialog = mBuilder.create();
        LinearLayout mLinearLayout = (LinearLayout) View.inflate(DJEduStudyVideoActivity.this, R.layout.dialog_listview_surveylist,
                null);
        ListView mListView = (ListView) mLinearLayout.findViewById(R.id.dialog_listview_surveylist);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(DJEduStudyVideoActivity.this, R.layout.item_dialog_listview, courseName);
        mListView.setAdapter(mAdapter);
        mAlertDialog.setView(mLinearLayout);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The listener is attached after show; this works because taps can only arrive after this
        // method returns to the main loop.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAlertDialog.dismiss();
                Intent intent = new Intent(DJEduStudyVideoActivity.this, DJEduAnswerProbActivity.class).putExtra("surveyId", mList.get(position).getId());
                showNextActivity(intent, false);
            }
        });
    }
}

/*
 * Shows one work item of a project with the construction plan of its assigned workers, and lets
 * the user edit that plan or enrol in the task. findViews inflates the layout and copies the
 * Intent extras into fields, setListeners configures the title bar and bottom buttons from
 * isShowBaoming, and initData fills the header from the selected ProjectDetails before calling
 * loadPlan, so initData relies on fields that findViews assigns. loadPlan fetches the worker list
 * into workerInfoBeanList and posts LOAD_PLAN_OK to mHandler, whose handler passes that shared
 * list to fillViews to build one row per worker. A successful enrolment through agreeTask, or a
 * successful edit returning on request 508, sets RESULT_OK and leaves the screen.
 */
package com.dalvetec.worker.modules.newtask;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.domain.ProjectDetails;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.ProjectDetailsAndDecisionPlanActivityCollector;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 展示施工计划
 */
public class ShowWorkPlanActivity extends BaseActivity {

    /**
     * Header views for the selected work item's type, description, pay and work period; they are
     * filled once, in initData, and only when a ProjectDetails is found at position.
     */
    private TextView pager3_category_tv;
    private TextView pager3_middle_all_desc;
    private TextView pager3_money_all_tv;
    private TextView pager3_starttime;
    private TextView pager3_endtime;
    /**
     * Container that fillViews empties and refills with one inflated row per worker.
     */
    private LinearLayout bottom_ll;
    /**
     * Bottom action bar: setListeners hides it when isShowBaoming is 0; otherwise it shows the bar
     * with the save-plan button, and only mode 2 also shows the enrol button and its divider line.
     */
    private LinearLayout decision_plan4_bottom_ll;
    private View decision_plan4_bottomline;
    private TextView decision_plan4_saveplan;
    private TextView decision_plan4_baoming;
    /**
     * Project deserialized from the "projectAllInfo" extra; when it is null the header stays empty
     * and projectDetailsId can only come from its own extra.
     */
    private ProjectAllInfo projectAllInfo;
    /**
     * Index into projectAllInfo's detailsSet that selects the work item shown; wherever detailsSet
     * is read it must be below the list size, and 0 is the only position at which fillViews draws
     * a leader background.
     */
    private int position = 0;
    /**
     * Only forwarded to the edit screen; agreeTask sends teamId under the "useTeam" key instead of
     * this value.
     */
    private String useTeam;
    private String teamId;
    private String workerId;//传递过来的workerId
    /**
     * Mode from the "isShowBaoming" extra, -1 when absent: 0 hides the action bar, 1 shows only
     * save-plan, 2 adds enrolment, and -1 or any other value shows save-plan while leaving the
     * enrol button as the layout declares it.
     */
    private int isShowBaoming;
    private String projectId;
    /**
     * Work item id from the Intent; when empty, agreeTask and editPlan fill it from detailsSet at
     * position and keep the filled value for later calls, but loadPlan runs earlier and sends the
     * Intent value as it is.
     */
    private String projectDetailsId;

    @Override
    protected void initData() {

        ProjectDetailsAndDecisionPlanActivityCollector.addActivity(this);

        // All three checks must pass for the header to be filled; otherwise only the plan list is
        // requested.
        if (projectAllInfo != null) {
            List<ProjectDetails> detailsSet = projectAllInfo.getDetailsSet();
            if (detailsSet != null && detailsSet.size() > 0) {
                ProjectDetails details = detailsSet.get(position);
                if (details != null) {
                    pager3_category_tv.setText(details.getWorkerTypeName());
                    pager3_middle_all_desc.setText(details.getDetailContent());
                    // intValue truncates, so a modified pay of 0.5 counts as 0 and totalAmount is
                    // shown instead; only a modified pay of at least 1 replaces it.
                    if (details.getModifyPay() != null && details.getModifyPay().intValue() > 0) {//如果详情发生改变，就取更改后的薪酬，否则就取雇主的期望薪酬
                        pager3_money_all_tv.setText("￥" + details.getModifyPay());
                    } else {
                        pager3_money_all_tv.setText("￥" + details.getTotalAmount());
                    }
                    pager3_starttime.setText(StringUtils.formatDate(details.getWorkStartDate()));
                    pager3_endtime.setText(StringUtils.formatDate(details.getWorkEndDate()));
                }
            }
        }

        // Runs even when the header could not be filled; the worker rows appear later,
        // asynchronously, through mHandler.
        loadPlan(projectDetailsId,workerId);

    }

    /**
     * Message code shared by loadPlan's callback and mHandler; no other code is handled.
     */
    private final int LOAD_PLAN_OK = 22;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * that thread's Looper and fillViews runs there, not on whatever thread runs the network
     * callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_PLAN_OK:
                    // Draws from the field rather than from the message, so it renders whatever
                    // loadPlan has added to the list at that moment.
                    fillViews(workerInfoBeanList);
                    break;
            }
        }
    };

    /**
     * Shared state: loadPlan clears and refills it, and fillViews renders it.
     */
    private List<WorkerInfoBean> workerInfoBeanList = new ArrayList<>();

    private void fillViews(List<WorkerInfoBean> mList) {
        // Clearing first keeps a repeated call from stacking duplicate rows.
        bottom_ll.removeAllViews();

        for (int j = 0; j < mList.size(); j++) {
            final WorkerInfoBean workerInfoBean = mList.get(j);
            View view = View.inflate(this, R.layout.item_newtask_plan4_new, null);

            ImageView item_plan4_headphoto = (ImageView) view.findViewById(R.id.item_plan4_headphoto);
            TextView item_plan4_name = (TextView) view.findViewById(R.id.item_plan4_name);
            ImageView infocard_jingying = (ImageView) view.findViewById(R.id.infocard_jingying);
            TextView item_plan4_category = (TextView) view.findViewById(R.id.item_plan4_category);
            TextView infocard_category_se = (TextView) view.findViewById(R.id.infocard_category_se);
            TextView item_plan4_level = (TextView) view.findViewById(R.id.item_plan4_level);
            TextView item_plan4_starttime = (TextView) view.findViewById(R.id.item_plan4_starttime);
            TextView item_plan4_endtime = (TextView) view.findViewById(R.id.item_plan4_endtime);
            TextView item_plan4_money_one = (TextView) view.findViewById(R.id.item_plan4_money_one);
            LinearLayout infocard_score_star_ll = (LinearLayout) view.findViewById(R.id.infocard_score_star_ll);

            // The avatar URL is a plain concatenation of an http scheme, host and path; a null
            // host or path turns into the text "null" inside the URL.
            String uri1 = "http://" + workerInfoBean.getHeadHost() + workerInfoBean.getHeadPath();// 图片地址
            ImageLoader imageLoader = ImageLoader.getInstance();

            imageLoader.displayImage(uri1, item_plan4_headphoto, optionsForHeadPhoto, animateFirstListener);

            // The leader background depends on this screen's position as well as the worker's
            // flag, so on any work item other than the first even a leader gets the plain white
            // background.
            if (position == 0 && "1".equals(workerInfoBean.getIsLeader())) {//如果是队长就显示队长背景
                item_plan4_headphoto.setBackgroundResource(R.drawable.icon_myteam_leaderbg);
            } else {
                item_plan4_headphoto.setBackgroundResource(android.R.color.white);
            }

            item_plan4_name.setText(workerInfoBean.getReallyName());

            if ("1".equals(workerInfoBean.getIsElite())) {//精英认证
                infocard_jingying.setVisibility(View.VISIBLE);
            } else {
                infocard_jingying.setVisibility(View.GONE);
            }

            item_plan4_category.setText(workerInfoBean.getWorkTypeName());//主要工种

            // Builds the secondary-type suffix: names A and B give " · A · B", only B gives " ·
            // B", and neither leaves the view with an empty string.
            StringBuilder stringBuilder = new StringBuilder("");
            if (!TextUtils.isEmpty(workerInfoBean.getWorkTypeName1())) {//副工种1
                stringBuilder.append(" · ").append(workerInfoBean.getWorkTypeName1());
            }
            if (!TextUtils.isEmpty(workerInfoBean.getWorkTypeName2())) {//副工种2
                stringBuilder.append(" · ").append(workerInfoBean.getWorkTypeName2());
            }

            String fugongzhong = stringBuilder.toString();
            infocard_category_se.setText(fugongzhong);//副工种

            item_plan4_level.setText(workerInfoBean.getWorkerLevelName());//等级
            // The colour is chosen by the level name's first two characters; a missing or shorter
            // name and any other prefix keep the layout's colour.
            String level = workerInfoBean.getWorkerLevelName() == null || workerInfoBean.getWorkerLevelName().length() < 2 ? "" : workerInfoBean.getWorkerLevelName().substring(0, 2);
            if ("学匠".equals(level)) {
                item_plan4_level.setTextColor(0xFFFFA201);//黄色
            } else if ("小匠".equals(level)) {
                item_plan4_level.setTextColor(0xFF4EC201);//绿色
            } else if ("中匠".equals(level)) {
                item_plan4_level.setTextColor(0xFF0077D2);//蓝色
            } else if ("大匠".equals(level)) {
                item_plan4_level.setTextColor(0xFF5D2DB3);//紫色
            }

            // The star row is rebuilt for every worker; the branch depends on whether the average
            // is null, exactly zero, or any other value.
            infocard_score_star_ll.setVisibility(View.VISIBLE);
            infocard_score_star_ll.removeAllViews();
            LogUtils.d("评分是---：", workerInfoBean.getCommentScoreAvg() + "分");
            if (workerInfoBean.getCommentScoreAvg() == null) {//没有评分

                // No score at all: five outline stars and no score label.
                for (int i = 0; i < 5; i++) {
                    ImageView img = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(this, 12), DpiAndPxUtils.dip2px(this, 12));
                    params.setMargins(0, 0, DpiAndPxUtils.dip2px(this, 3), 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.icon_home_selectone_star_none);
                    img.setLayoutParams(params);
                    infocard_score_star_ll.addView(img);
                }
            } else if (workerInfoBean.getCommentScoreAvg() != null &&
                    workerInfoBean.getCommentScoreAvg() == 0) {//评分为0

                // A zero score: five empty stars followed by a grey "0分" label.
                for (int i = 0; i < 5; i++) {
                    ImageView img = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(this, 12), DpiAndPxUtils.dip2px(this, 12));
                    params.setMargins(0, 0, DpiAndPxUtils.dip2px(this, 3), 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.icon_home_selectone_star_0);
                    img.setLayoutParams(params);
                    infocard_score_star_ll.addView(img);
                }
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(DpiAndPxUtils.dip2px(this, 6), 0, 0, 0);
                tv.setTextColor(0xFFC2C2C2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setLayoutParams(params2);
                tv.setText("0分");
                infocard_score_star_ll.addView(tv);

            } else if (workerInfoBean.getCommentScoreAvg() != null &&
                    workerInfoBean.getCommentScoreAvg() != 0) {//分数大于0

                // Rounds half-up to one decimal. For example, 3.46 becomes 3.5, and 2.45
                // becomes 2.5.
                double score = workerInfoBean.getCommentScoreAvg();
                BigDecimal bd = BigDecimal.valueOf(score);
                BigDecimal setScale = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                double xxxxxx = setScale.doubleValue();

                // The rounded value is split at its decimal point; with scale 1 the text carries
                // one decimal digit, so 3.5 gives ge 3 and xiao 5, and 4.0 gives ge 4 and xiao 0.
                String xxxx = xxxxxx + "";
                String[] split = xxxx.split("\\.");

                int ge = Integer.valueOf(split[0]);//个位数
                int xiao = Integer.valueOf(split[1]);//小数

                // This one image is the partial star, added only when ge is not 5; its drawable
                // follows the tenths digit, for example 3.2 picks star_2 and 3.8 picks star_8.
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(this, 12), DpiAndPxUtils.dip2px(this, 12));
                params.setMargins(0, 0, DpiAndPxUtils.dip2px(this, 3), 0);
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setLayoutParams(params);
                if (xiao == 0) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_0);
                } else if (xiao == 1 || xiao == 2) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_2);
                } else if (xiao == 3 || xiao == 4) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_4);
                } else if (xiao == 6 || xiao == 7) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_6);
                } else if (xiao == 8 || xiao == 9) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_8);
                } else if (xiao == 5) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_5);
                } else if (xiao == 10) {
                    img.setImageResource(R.drawable.icon_home_selectone_star_10);
                }

                // ge full stars are drawn first.
                for (int i = 0; i < ge; i++) {
                    ImageView img1 = new ImageView(this);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(this, 12), DpiAndPxUtils.dip2px(this, 12));
                    params1.setMargins(0, 0, DpiAndPxUtils.dip2px(this, 3), 0);
                    img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img1.setImageResource(R.drawable.icon_home_selectone_star_10);
                    img1.setLayoutParams(params1);
                    infocard_score_star_ll.addView(img1);
                }
                // A score of 5.0 fills all five stars and skips the partial one; otherwise the
                // partial star and 5 - ge - 1 empty stars follow, so 3.5 draws three full stars,
                // one star_5 image and one empty star, five in all.
                if (ge != 5) {
                    infocard_score_star_ll.addView(img);
                    for (int i = 0; i < 5 - ge - 1; i++) {
                        ImageView img1 = new ImageView(this);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(this, 12), DpiAndPxUtils.dip2px(this, 12));
                        params1.setMargins(0, 0, DpiAndPxUtils.dip2px(this, 3), 0);
                        img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        img1.setImageResource(R.drawable.icon_home_selectone_star_0);
                        img1.setLayoutParams(params1);
                        infocard_score_star_ll.addView(img1);
                    }
                }

                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(DpiAndPxUtils.dip2px(this, 6), 0, 0, 0);
                tv.setTextColor(0xFFFFC600);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setLayoutParams(params2);
                // The label shows the rounded value, so an average of 3.46 reads "3.5分".
                tv.setText(xxxxxx + "分");
                infocard_score_star_ll.addView(tv);
            }

            // These dates are shown exactly as the server sent them, unlike the header dates,
            // which pass through StringUtils.formatDate.
            item_plan4_starttime.setText(workerInfoBean.getWorkStartDate());
            item_plan4_endtime.setText(workerInfoBean.getWorkEndDate());

            // intValue drops the fraction, so a reward of 350.8 is shown as 350.
            item_plan4_money_one.setText(workerInfoBean.getAmountWorkerReward().intValue() + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShowWorkPlanActivity.this,WorkerInfoActivity.class);
                    // Falls back to the bean's id when workerId is null, so the profile screen
                    // gets one of the two.
                    intent.putExtra("id",workerInfoBean.getWorkerId()==null?workerInfoBean.getId():workerInfoBean.getWorkerId());
                    showNextActivity(intent,false);
                }
            });

            bottom_ll.addView(view);

        }


    }

    @Override
    protected void findViews() {
        // The layout is inflated by hand so the lookups below run on the same root view that
        // setContentView receives.
        View view = LayoutInflater.from(this).inflate(R.layout
                .pager_newtask_decision_plan4_new, null);
        setContentView(view);

        pager3_category_tv = (TextView) view.findViewById(R.id.pager3_category_tv);
        pager3_middle_all_desc = (TextView) view.findViewById(R.id.pager3_middle_all_desc);
        pager3_money_all_tv = (TextView) view.findViewById(R.id.pager3_money_all_tv);
        pager3_starttime = (TextView) view.findViewById(R.id.pager3_starttime);
        pager3_endtime = (TextView) view.findViewById(R.id.pager3_endtime);
        bottom_ll = (LinearLayout) view.findViewById(R.id.bottom_ll);
        decision_plan4_bottom_ll = (LinearLayout) view.findViewById(R.id.decision_plan4_bottom_ll);
        decision_plan4_bottomline = view.findViewById(R.id.decision_plan4_bottomline);
        decision_plan4_saveplan = (TextView) view.findViewById(R.id.decision_plan4_saveplan);
        decision_plan4_baoming = (TextView) view.findViewById(R.id.decision_plan4_baoming);

        // Every extra is read here, before setListeners and initData use them; a missing position
        // falls back to the first work item.
        position = getIntent().getIntExtra("position", 0);//从第0个开始

        projectAllInfo = (ProjectAllInfo) getIntent().getSerializableExtra("projectAllInfo");

        useTeam = getIntent().getStringExtra("useTeam");
        teamId = getIntent().getStringExtra("teamId");
        workerId = getIntent().getStringExtra("workerId");
        isShowBaoming = getIntent().getIntExtra("isShowBaoming", -1);
        projectDetailsId = getIntent().getStringExtra("projectDetailsId");
        projectId = getIntent().getStringExtra("projectId");

    }

    @Override
    protected void setListeners() {
        setTitleBar(false, true, "返回", "", "施工计划",
                R.drawable.icon_back_title, -1);
        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mode 0 hides the whole bar, so neither button gets a listener.
        if (isShowBaoming == 0) {
            decision_plan4_bottom_ll.setVisibility(View.GONE);
        } else {
            decision_plan4_bottom_ll.setVisibility(View.VISIBLE);
            decision_plan4_saveplan.setVisibility(View.VISIBLE);
            decision_plan4_saveplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑计划
                    editPlan();
                }
            });

            if (isShowBaoming == 1) {//不展示报名
                decision_plan4_bottomline.setVisibility(View.GONE);
                decision_plan4_baoming.setVisibility(View.GONE);

            } else if (isShowBaoming == 2) {//展示报名
                decision_plan4_bottomline.setVisibility(View.VISIBLE);
                decision_plan4_baoming.setVisibility(View.VISIBLE);
                decision_plan4_baoming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enrolment happens only after the user confirms the dialog; cancelling
                        // does nothing.
                        showAlertDialog2("提示", "确定报名吗？" + Html.fromHtml("<br><font size=\"3\" color=\"red\">（报名后，您的联系方式将自动向雇主可见）</font>"),
                                new BaseActivity.AlertDialogCallBack() {
                                    @Override
                                    public void onConfirm() {
                                        // Single enrolment with batch false, so the non-batch
                                        // endpoint is used and projectId is not sent.
                                        agreeTask("报名", false, projectId);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
            }
        }
    }

    private void exitActivity() {
        showPreActivity(null, true);
    }

    @Override
    protected void initProcessDataCallback() {
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before leaving so the caller can tell a plain back press from a
        // successful enrolment or edit, both of which set RESULT_OK.
        setResult(RESULT_CANCELED);
        exitActivity();
        super.onBackPressed();
    }

    /**
     * 同意任务
     */
    private void agreeTask(final String agree, boolean batch, String projectId) {

        // agree only labels log lines; batch chooses the batch endpoint and is the only case in
        // which projectId is added to the request.
        String url;
        if (batch) {
            url = ConstantValues.getHost()
                    + "user/projectinfoenroll!addProjectEnrollBatch.jhtml";

        } else {
            url = ConstantValues.getHost()
                    + "user/projectinfoenroll!addProjectEnroll.jhtml";
        }
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        if (batch) {
            params.put("projectId", projectId);
        }
        // Fills projectDetailsId from the selected work item when the Intent supplied none,
        // storing it in the field so editPlan reuses it.
        if (TextUtils.isEmpty(projectDetailsId)) {
            if (projectAllInfo != null) {
                List<ProjectDetails> detailsSet = projectAllInfo.getDetailsSet();
                if (detailsSet != null && detailsSet.size() > 0) {
                    ProjectDetails projectDetails = detailsSet.get(position);
                    projectDetailsId = projectDetails.getId();
                }
            }
        }
        // The server key "useTeam" carries teamId, not the useTeam field.
        params.put("useTeam", teamId);
        params.put("projectDetailsId", projectDetailsId);

        LogUtils.d("useTeam", teamId);
        LogUtils.d("projectDetailsId", projectDetailsId);
        LogUtils.d(agree, "-------------------------------");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onSuccess(String obj) {
                closeProgress(null);
                String result = obj;
                LogUtils.d("=============" + agree + "成功=============", "==================================");
                LogUtils.d("result", result);
                LogUtils.d("=============" + agree + "成功=============", "==================================");

                try {
                    if (!TextUtils.isEmpty(result)) {
                        // The reply is read as a JSON object whose "success" field must be "true"
                        // in any letter case; its "data" text becomes the toast in both outcomes.
                        JSONObject object = JSONObject.parseObject(result);
                        if (object != null) {
                            String data = object.getString("data");
                            if ("true".equalsIgnoreCase(object
                                    .getString("success"))) { // 返回成功
                                ToastUtils.showShortToastMsg(ShowWorkPlanActivity.this, data);
                                setResult(RESULT_OK);
                                // Only a successful enrolment returns RESULT_OK and closes the
                                // screen; a refused one keeps the user here with the server's
                                // message.
                                exitActivity();

                            } else { // 返回失败
                                ToastUtils.showShortToastMsg(ShowWorkPlanActivity.this, data);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Parse errors go to Bugly's crash reporting without any message to the user.
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure closes the progress indicator opened in onStart and leaves the
                // screen unchanged.
                closeProgress(null);
                ToastUtils.showShortToastMsg(ShowWorkPlanActivity.this, "联网失败，请检查网络");
            }

        };
        getData(url, params, pdcallback);
    }

    /**
     * 加载施工计划的数据
     */
    private void loadPlan(String projectDetailsId, String workerId) {

        // Cleared before the request so a repeated load does not keep earlier workers.
        workerInfoBeanList.clear();

        String url = ConstantValues.getHost() + "user/projectinfoenroll!loadWorkPlan.jhtml";
        AjaxParams params = new AjaxParams();

        // The server receives the current user, the work item and the worker whose plan is wanted;
        // projectDetailsId and workerId come straight from the Intent and may be null.
        params.put("userId", BaseApplication.getUserId_2());
        params.put("projectDetailsId", projectDetailsId);
        params.put("workerId", workerId);

        LogUtils.d("userId", BaseApplication.getUserId_2());
        LogUtils.d("projectDetailsId", projectDetailsId + "");
        LogUtils.d("workerId", workerId);
        LogUtils.d("加载施工计划", "-------------------------------");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onSuccess(String obj) {
                closeProgress(null);
                String result = obj;
                LogUtils.d("加载施工计划", result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        // A reply with no "data" text ends silently, with no toast and no rows.
                        String data1 = JSONObject.parseObject(result).getString("data");
                        if (!TextUtils.isEmpty(data1)) {

                            String data = JSONObject.parseObject(result).getString("data");
                            if (!TextUtils.isEmpty(data)) {

                                //空数据修改
                                if (data.contains("\"brandLogo\":\"\"")) {
                                    data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
                                }

                                List<WorkerInfoBean> parseArray = JSONArray.parseArray(data, WorkerInfoBean.class);
                                // Rows are appended to the shared list and drawn later on
                                // mHandler's thread through LOAD_PLAN_OK, not inside this
                                // callback.
                                workerInfoBeanList.addAll(parseArray);
                                mHandler.sendEmptyMessage(LOAD_PLAN_OK);

                            } else {
                                ToastUtils.showShortToastMsg(ShowWorkPlanActivity.this, "加载施工计划失败");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse error is reported to Bugly and shown to the user as a failed plan
                    // load.
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    ToastUtils.showShortToastMsg(ShowWorkPlanActivity.this, "加载施工计划失败");
                }
            }

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(null);
                ToastUtils.showShortToastMsg(ShowWorkPlanActivity.this, "联网失败，请检查网络");
            }

        };
        getData(url, params, pdcallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 508 is the request code editPlan uses; a successful edit is passed on as RESULT_OK and
        // this screen closes as well, while any other result leaves it open.
        if (requestCode == 508 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            exitActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void editPlan() {
        // Opens the single-page plan editor with the work item's ids and dates, for result code
        // 508.
        Intent intent = new Intent(this, DecisionPlanOnlyOnePagerActivity.class);
        if (projectAllInfo != null) {
            List<ProjectDetails> detailsSet = projectAllInfo.getDetailsSet();
            if (detailsSet != null && detailsSet.size() > 0) {
                ProjectDetails projectDetails = detailsSet.get(position);

                if (TextUtils.isEmpty(projectDetailsId)) {//如果传递过来的 projectDetailsId不为空就用传递过来的，否则用取出来的
                    projectDetailsId = projectDetails.getId();
                }

                // Dates are only sent when a work item is found at position; otherwise the editor
                // receives no startDate or endDate.
                intent.putExtra("startDate", StringUtils.formatDate(projectDetails.getWorkStartDate()));
                intent.putExtra("endDate", StringUtils.formatDate(projectDetails.getWorkEndDate()));

            }
        }
        intent.putExtra("projectDetailsId", projectDetailsId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("loadPlan", true);

        // The integer mode becomes a boolean extra only for 1 and 2; for any other value the extra
        // is left out.
        if (isShowBaoming == 1) {
            intent.putExtra("isShowBaoming", false);
        } else if (isShowBaoming == 2) {
            intent.putExtra("isShowBaoming", true);
        }
        intent.putExtra("isShowCreateNewPlan", true);

        intent.putExtra("position", position);//从第0个开始
        intent.putExtra("useTeam", useTeam);

        startActivityForResult(intent, 508);
        overridePendingTransition(R.anim.next_in, R.anim.next_out);
    }

}

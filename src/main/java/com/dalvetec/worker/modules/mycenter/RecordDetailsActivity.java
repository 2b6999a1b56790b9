/*
 * Shows the detail screen for one balance record. findViews reads the record number, amount,
 * category text, time, category index, id and payment number from the launching intent. initData
 * puts the first four into the header and asks the server for the record's details by id. The
 * reply is handled one second later and parsed into recordDetailsBean, and message 22 to mHandler
 * then draws a step trace chosen by the category index. For categories 1 and 2 that carry a
 * payment number, a second request fetches the linked project into projectAllInfo, and
 * SHOW_DETAILS_INFO swaps the trace for a project panel with thumbnails and one row per detail
 * built by fillViews.
 */
package com.dalvetec.worker.modules.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.domain.ProjectAtta;
import com.dalvetec.worker.domain.ProjectDetails;
import com.dalvetec.worker.domain.RecordDetailsBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * 功能：收支记录详情
 */
public class RecordDetailsActivity extends BaseActivity {
    /**
     * Root view inflated in findViews and set as the content view; every findViewById below
     * depends on it being set first.
     */
    private View baseView;
    private TextView trade_num;
    private TextView trade_money;
    private TextView trade_category;
    private TextView trade_time;
    /**
     * Container for the status trace of up to three steps (trace_ll, trace_ll2, trace_ll3). Each
     * branch of mHandler that draws a trace shows it and hides the project panel, and
     * SHOW_DETAILS_INFO does the reverse.
     */
    private LinearLayout trade_trace_ll;
    private LinearLayout trace_ll;
    /**
     * Step icons; the withdrawal and refund branches switch them among the icon_record_duihao,
     * icon_record_wait and icon_record_chahao drawables.
     */
    private ImageView trace_iv;
    /**
     * Connector lines between steps. The branches hide the down line of whichever step is the last
     * one shown, for example trace_line_down in one-step traces and trace_line_down2 in the
     * two-step refund trace.
     */
    private ImageView trace_line_down;
    private TextView trace_desc;
    private TextView trace_time;
    /**
     * Payment-channel label, made visible only in the category 0 branch.
     */
    private TextView trace_pay_way;
    private LinearLayout trace_ll2;
    private ImageView trace_iv2;
    private ImageView trace_line_up2;
    private ImageView trace_line_down2;
    private TextView trace_desc2;
    private TextView trace_time2;
    private LinearLayout trace_ll3;
    private ImageView trace_iv3;
    private ImageView trace_line_up3;
    private ImageView trace_line_down3;
    private TextView trace_desc3;
    private TextView trace_time3;
    /**
     * Footer note, made visible only when a withdrawal is paid or when a withdrawal or refund has
     * failed.
     */
    private TextView trace_tips;
    /**
     * Project panel, filled only when SHOW_DETAILS_INFO is handled.
     */
    private LinearLayout trade_projectdetails_ll;

    private String tradenum;
    private String trademoney;
    private String tradecategory;
    private String tradetime;
    /**
     * Category index from the intent. It is -1 when the extra is absent, which matches no branch
     * in mHandler, so the trace keeps the state it has in the layout.
     */
    private int tradecategoryindex;
    private String id;
    /**
     * For categories 1 and 2, a non-empty value makes mHandler fetch the linked project instead of
     * drawing a one-step trace.
     */
    private String paymentNo;
    /**
     * Written by loadData's success runnable just before message 22 is sent, and read only by
     * mHandler.
     */
    private RecordDetailsBean recordDetailsBean;
    private TextView taskdetail_taskno;
    private TextView taskdetail_tasktitle;
    private TextView taskdetail_taskdesc;
    private TextView taskdetail_taskaddress;
    private LinearLayout taskdetail_taskpics_container;
    /**
     * Row that receives one ImageView per project attachment; its container is hidden when there
     * are none.
     */
    private LinearLayout taskdetail_taskpics;
    private TextView lookmap_text;
    /**
     * Receives one inflated row per project detail through fillViews.
     */
    private LinearLayout view_middle_ll;
    /**
     * Written by getOrderProject's success runnable just before SHOW_DETAILS_INFO is sent.
     */
    private ProjectAllInfo projectAllInfo;
    /**
     * Created in initData and used for thumbnail loading. SHOW_DETAILS_INFO is only sent after a
     * request started from initData, so fb exists by then.
     */
    private FinalBitmap fb;
    /**
     * Message code for the project panel. The record trace uses 22, and code 11 has no case in
     * mHandler.
     */
    private final int SHOW_DETAILS_INFO = 111;

    @Override
    protected void findViews() {
        baseView = LayoutInflater.from(this).inflate(R.layout.activity_inout_record_details, null);
        setContentView(baseView);
        trade_num = (TextView) findViewById(R.id.trade_num);
        trade_money = (TextView) findViewById(R.id.trade_money);
        trade_category = (TextView) findViewById(R.id.trade_category);
        trade_time = (TextView) findViewById(R.id.trade_time);
        trade_trace_ll = (LinearLayout) findViewById(R.id.trade_trace_ll);
        trace_ll = (LinearLayout) findViewById(R.id.trace_ll);
        trace_iv = (ImageView) findViewById(R.id.trace_iv);
        trace_line_down = (ImageView) findViewById(R.id.trace_line_down);
        trace_desc = (TextView) findViewById(R.id.trace_desc);
        trace_time = (TextView) findViewById(R.id.trace_time);
        trace_pay_way = (TextView) findViewById(R.id.trace_pay_way);
        trace_ll2 = (LinearLayout) findViewById(R.id.trace_ll2);
        trace_iv2 = (ImageView) findViewById(R.id.trace_iv2);
        trace_line_up2 = (ImageView) findViewById(R.id.trace_line_up2);
        trace_line_down2 = (ImageView) findViewById(R.id.trace_line_down2);
        trace_desc2 = (TextView) findViewById(R.id.trace_desc2);
        trace_time2 = (TextView) findViewById(R.id.trace_time2);
        trace_ll3 = (LinearLayout) findViewById(R.id.trace_ll3);
        trace_iv3 = (ImageView) findViewById(R.id.trace_iv3);
        trace_line_up3 = (ImageView) findViewById(R.id.trace_line_up3);
        trace_line_down3 = (ImageView) findViewById(R.id.trace_line_down3);
        trace_desc3 = (TextView) findViewById(R.id.trace_desc3);
        trace_time3 = (TextView) findViewById(R.id.trace_time3);
        trace_tips = (TextView) findViewById(R.id.trace_tips);
        trade_projectdetails_ll = (LinearLayout) findViewById(R.id.trade_projectdetails_ll);
        taskdetail_taskno = (TextView) findViewById(R.id.taskdetail_taskno);
        taskdetail_tasktitle = (TextView) findViewById(R.id.taskdetail_tasktitle);
        taskdetail_taskdesc = (TextView) findViewById(R.id.taskdetail_taskdesc);
        taskdetail_taskaddress = (TextView) findViewById(R.id.taskdetail_taskaddress);
        taskdetail_taskpics_container = (LinearLayout) findViewById(R.id.taskdetail_taskpics_container);
        taskdetail_taskpics = (LinearLayout) findViewById(R.id.taskdetail_taskpics);
        lookmap_text = (TextView) findViewById(R.id.lookmap_text);
        view_middle_ll = (LinearLayout) findViewById(R.id.view_middle_ll);
        // Missing string extras stay null. TextView.setText(null) shows empty text, so the header
        // simply stays blank for that field.
        tradenum = getIntent().getStringExtra("tradenum");
        trademoney = getIntent().getStringExtra("trademoney");
        tradecategory = getIntent().getStringExtra("tradecategory");
        tradetime = getIntent().getStringExtra("tradetime");
        tradecategoryindex = getIntent().getIntExtra("tradecategoryindex", -1);
        id = getIntent().getStringExtra("id");
        paymentNo = getIntent().getStringExtra("paymentNo");
    }

    @Override
    protected void setListeners() {
        // Sets up the title bar, then wires its left button to onBackPressed, so the title-bar
        // back and the system back run the same code.
        setTitleBar(false, true, "返回", "", "详情", R.drawable.icon_back_title, -1);
        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDetailsActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls the base class's showPreActivity before the default back handling finishes this
        // activity.
        showPreActivity(null,true);
        super.onBackPressed();
    }


    @Override
    protected void initData() {
        // The same drawable serves as the loading and the failure image for every thumbnail.
        fb = FinalBitmap.create(this);
        fb.configLoadingImage(R.drawable.bg_project_loading_multiselect);
        fb.configLoadfailImage(R.drawable.bg_project_loading_multiselect);
        // The header comes only from the intent values; the server reply never overwrites these
        // four views.
        trade_num.setText(tradenum);
        trade_money.setText(trademoney);
        trade_category.setText(tradecategory);
        trade_time.setText(tradetime);
        // The intent's id is sent as balanceId.
        loadData(id);
    }

    /**
     * Each request in this class builds its own ProcessDataCallback, so nothing is prepared here.
     */
    @Override
    protected void initProcessDataCallback() {
    }



    /**
     * 访问网络获取收支记录详细信息
     */
    private void loadData(String balanceId)
    {
        // Posts userId and balanceId to the balance-details endpoint through the base class's
        // getData.
        String url = ConstantValues.getHost() + "user/userbalance!getBalanceDetails.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("balanceId", balanceId);
        LogUtils.d("获取收支详情", BaseApplication.getUserId_2());
        LogUtils.d("获取收支详情", balanceId);

        // onStart shows a loading toast. onSuccess and onFailure each hide it one second later in
        // a posted runnable, then report or parse the reply.
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>()
        {
            @Override
            public void onFailure(Throwable t) {
                // A Handler made with no Looper argument binds to the looper of the thread running
                // this callback, so the runnable runs there after 1000 ms.
                Handler handler = new Handler();
                Runnable run = new Runnable()
                {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(RecordDetailsActivity.this, "联网失败，请检查网络");
                    }
                };
                handler.postDelayed(run, 1000);
            }

            @Override
            public void onSuccess(final String obj) {
                Handler handler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        // Copies the reply before the JSONObject declared below, also named obj,
                        // shadows the parameter inside the try block.
                        final String result = obj;
                        LogUtils.d("获取收支详情", result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject obj = JSONObject.parseObject(result);
                                // success is compared case-insensitively with "true", so "TRUE"
                                // also counts. A missing key yields null and takes the else
                                // branch.
                                String success = obj.getString("success");
                                String data = obj.getString("data");

                                if ("true".equalsIgnoreCase(success)) {
                                    if (TextUtils.isEmpty(data)) {
                                        // An empty data field sends 11, which mHandler ignores, so
                                        // the screen keeps only the header.
                                        mHandler.sendEmptyMessage(11);
                                    } else {
                                        recordDetailsBean = JSON.parseObject(data, RecordDetailsBean.class);
                                        mHandler.sendEmptyMessage(22);
                                    }
                                } else {
                                    // Shows the server's data text as the error message.
                                    // Concatenating with "" turns a missing value into the text
                                    // "null".
                                    ToastUtils.showShortToastMsg(RecordDetailsActivity.this, data + "");
                                }
                            } catch (Exception e) {
                                ToastUtils.showShortToastMsg(RecordDetailsActivity.this, "数据解析失败，请稍后再试！");
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }
                        } else {
                            // An empty reply body only produces a toast; mHandler is not messaged.
                            ToastUtils.showShortToastMsg(RecordDetailsActivity.this, "数据请求失败，请稍后再试！");
                        }
                    }
                };
                handler.postDelayed(run, 1000);
            }

            @Override
            public void onStart() {
                // Paired with the ToastUtils.hide() calls in the delayed runnables of this
                // callback.
                ToastUtils.showCustomToast(null, RecordDetailsActivity.this);
            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        getData(url, params, pdcallback);

    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity. handleMessage does all the view updates after each reply.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 22 draws the record trace, SHOW_DETAILS_INFO (111) draws the project panel, and any
            // other code, including 11, does nothing.
            switch (msg.what) {
                case 22:
                    if (recordDetailsBean != null) {
                        // Category 0: a single finished step plus the payment channel.
                        if (tradecategoryindex == 0) {
                            trade_projectdetails_ll.setVisibility(View.GONE);
                            trade_trace_ll.setVisibility(View.VISIBLE);
                            trace_ll.setVisibility(View.VISIBLE);
                            trace_desc.setText("充值成功");
                            trace_time.setText(recordDetailsBean.getCreateDate() + "");
                            trace_pay_way.setVisibility(View.VISIBLE);
                            // "alipay" maps to the Alipay label and "weixinpay" to the WeChat
                            // label. Any other provider, including null, gets the fallback label.
                            trace_pay_way.setText("alipay".equals(recordDetailsBean.getProvider()) ? "支付宝" : "weixinpay".equals(recordDetailsBean.getProvider()) ? "微信" : "点匠");
                            trace_line_down.setVisibility(View.GONE);
                            trace_ll2.setVisibility(View.GONE);
                            trace_ll3.setVisibility(View.GONE);
                            trace_tips.setVisibility(View.GONE);
                        } else if (tradecategoryindex == 1) {
                            if (TextUtils.isEmpty(paymentNo)) {
                                trade_projectdetails_ll.setVisibility(View.GONE);
                                trade_trace_ll.setVisibility(View.VISIBLE);
                                trace_ll.setVisibility(View.VISIBLE);
                                trace_desc.setText("工程款预支付成功");
                                trace_time.setText(recordDetailsBean.getCreateDate() + "");
                                trace_line_down.setVisibility(View.GONE);
                                trace_ll2.setVisibility(View.GONE);
                                trace_ll3.setVisibility(View.GONE);
                                trace_tips.setVisibility(View.GONE);
                            } else {
                                getOrderProject(paymentNo);
                            }
                        } else if (tradecategoryindex == 2) {
                            if (TextUtils.isEmpty(paymentNo)) {
                                trade_projectdetails_ll.setVisibility(View.GONE);
                                trade_trace_ll.setVisibility(View.VISIBLE);
                                trace_ll.setVisibility(View.VISIBLE);
                                trace_desc.setText("工程工资已存入余额");
                                trace_time.setText(recordDetailsBean.getCreateDate() + "");
                                trace_line_down.setVisibility(View.GONE);
                                trace_ll2.setVisibility(View.GONE);
                                trace_ll3.setVisibility(View.GONE);
                                trace_tips.setVisibility(View.GONE);
                            } else {
                                getOrderProject(paymentNo);
                            }
                        } else if (tradecategoryindex == 3) {
                            trade_projectdetails_ll.setVisibility(View.GONE);
                            trade_trace_ll.setVisibility(View.VISIBLE);
                            trace_ll.setVisibility(View.VISIBLE);
                            trace_iv.setImageResource(R.drawable.icon_record_duihao);
                            trace_desc.setText("提现申请");
                            // Colours are opaque ARGB values: 0xff1a1a1a is near-black for reached
                            // steps, and 0xffcccccc is light gray for steps not yet reached.
                            trace_desc.setTextColor(0xff1a1a1a);
                            trace_time.setText(recordDetailsBean.getCreateDate() + "");
                            trace_ll2.setVisibility(View.VISIBLE);
                            trace_iv2.setImageResource(R.drawable.icon_record_wait);
                            trace_desc2.setText("点匠受理");
                            trace_desc2.setTextColor(0xffcccccc);
                            trace_time2.setText("2016-XX-XX --:--");
                            trace_ll3.setVisibility(View.VISIBLE);
                            trace_iv3.setImageResource(R.drawable.icon_record_wait);
                            trace_desc3.setText("提现成功");
                            trace_desc3.setTextColor(0xffcccccc);
                            trace_time3.setText("2016-XX-XX --:--");
                            trace_tips.setVisibility(View.GONE);
                            // A validFlag of "0" keeps steps 2 and 3 pending. Any other value,
                            // including null, marks step 2 accepted with acceptDate. Then "2"
                            // marks step 3 paid, "3" marks it failed, and any other value (for
                            // example "1") leaves step 3 waiting.
                            if (!"0".equals(recordDetailsBean.getValidFlag())) {
                                trace_iv2.setImageResource(R.drawable.icon_record_duihao);
                                trace_desc2.setText("点匠已受理");
                                trace_desc2.setTextColor(0xff1a1a1a);
                                trace_time2.setText(recordDetailsBean.getAcceptDate() + "");
                                if ("2".equals(recordDetailsBean.getValidFlag())) {
                                    trace_iv3.setImageResource(R.drawable.icon_record_duihao);
                                    trace_desc3.setText("已打款");
                                    trace_desc3.setTextColor(0xff1a1a1a);
                                    trace_time3.setText(recordDetailsBean.getFinishDate() + "");
                                    // Shows whatever text trace_tips already holds; only the
                                    // failure branches set its text.
                                    trace_tips.setVisibility(View.VISIBLE);
                                } else if ("3".equals(recordDetailsBean.getValidFlag())) {
                                    trace_iv3.setImageResource(R.drawable.icon_record_chahao);
                                    trace_desc3.setText("提现失败（余额未变更）");
                                    trace_desc3.setTextColor(0xff1a1a1a);
                                    trace_time3.setText(recordDetailsBean.getFinishDate() + "");
                                    // Example: validFlag "3" gives step 2 a check icon with
                                    // acceptDate, step 3 the cross icon with finishDate and the
                                    // failure text, and makes this note visible.
                                    trace_tips.setText("如有疑问请联系点匠客服400-000-0000");
                                    trace_tips.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (tradecategoryindex == 4) {
                            trade_projectdetails_ll.setVisibility(View.GONE);
                            trade_trace_ll.setVisibility(View.VISIBLE);
                            trace_ll.setVisibility(View.VISIBLE);
                            trace_iv.setImageResource(R.drawable.icon_record_duihao);
                            trace_desc.setText("点匠已受理");
                            trace_desc.setTextColor(0xff1a1a1a);
                            trace_time.setText(recordDetailsBean.getAcceptDate() + "");
                            trace_ll2.setVisibility(View.VISIBLE);
                            trace_iv2.setImageResource(R.drawable.icon_record_wait);
                            trace_desc2.setText("退款成功");
                            trace_desc2.setTextColor(0xffcccccc);
                            trace_time2.setText("2016-XX-XX --:--");
                            // Step 2 is the last step here, so its down line and the whole third
                            // step are hidden.
                            trace_line_down2.setVisibility(View.GONE);
                            trace_ll3.setVisibility(View.GONE);
                            trace_tips.setVisibility(View.GONE);
                            if ("2".equals(recordDetailsBean.getValidFlag())) {
                                trace_iv2.setImageResource(R.drawable.icon_record_duihao);
                                trace_desc2.setText("退款成功");
                                trace_desc2.setTextColor(0xff1a1a1a);
                                trace_time2.setText(recordDetailsBean.getFinishDate() + "");
                            } else if ("3".equals(recordDetailsBean.getValidFlag())) {
                                trace_iv2.setImageResource(R.drawable.icon_record_chahao);
                                trace_desc2.setText("退款失败");
                                trace_desc2.setTextColor(0xff1a1a1a);
                                trace_time2.setText(recordDetailsBean.getFinishDate() + "");
                                trace_tips.setText("如有疑问请联系点匠客服400-000-0000");
                                trace_tips.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case SHOW_DETAILS_INFO:
                    if (projectAllInfo != null) {
                        // Hides the trace and shows the project panel, so only the project view
                        // remains for categories 1 and 2.
                        trade_trace_ll.setVisibility(View.GONE);
                        trade_projectdetails_ll.setVisibility(View.VISIBLE);
                        //项目编号
                        taskdetail_taskno.setText(projectAllInfo.getProjectNo());
                        //项目标题
                        taskdetail_tasktitle.setText(projectAllInfo.getProjectTitle());
                        //项目描述
                        taskdetail_taskdesc.setText(projectAllInfo.getProjectContent());
                        //工作地点
                        taskdetail_taskaddress.setText(projectAllInfo.getWorkAddr());
                        //项目图片
                        final ArrayList<ProjectAtta> mReleasePicBeanList = new ArrayList<ProjectAtta>();
                        mReleasePicBeanList.clear();
                        // Copies the attachment set into a list that both loops below walk in the
                        // same order, so thumbnail j matches the j-th entry in the joined uri
                        // text.
                        mReleasePicBeanList.addAll(projectAllInfo.getAttaSet());
                        if (mReleasePicBeanList.size() > 0) {
                            taskdetail_taskpics_container.setVisibility(View.VISIBLE);
                            ImageLoader mImageLoader = ImageLoader.getInstance();
                            mImageLoader.init(ImageLoaderConfiguration.createDefault(RecordDetailsActivity.this));
                            // Clears earlier thumbnails, so handling this message again does not
                            // duplicate them.
                            taskdetail_taskpics.removeAllViews();


                            final StringBuilder uri = new StringBuilder("");
                            for (int i = 0; i < mReleasePicBeanList.size(); i++) {
                                ProjectAtta mBean = mReleasePicBeanList.get(i);
                                uri.append("http://" + mBean.getSavedHost() + mBean.getSavedPath()).append(",");
                            }
                            for (int j = 0; j < mReleasePicBeanList.size(); j++) {
                                // A final copy of the loop index for the click listener; tapping
                                // the second thumbnail sends position 1.
                                final int i = j;
                                ProjectAtta mBean = mReleasePicBeanList.get(j);
                                final String uri2 = "http://" + mBean.getSavedHost() + mBean.getSavedPath();
                                ImageView mImageView = new ImageView(RecordDetailsActivity.this);
                                // Each thumbnail is a 50dp square with a 10dp left margin,
                                // converted to pixels by dip2px for the current screen density.
                                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(RecordDetailsActivity.this, 50), DpiAndPxUtils.dip2px(RecordDetailsActivity.this, 50));
                                layoutparams.setMargins(DpiAndPxUtils.dip2px(RecordDetailsActivity.this, 10), 0, 0, 0);
                                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                mImageView.setLayoutParams(layoutparams);
                                mImageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(RecordDetailsActivity.this, SpaceImageDetail4MultipleActivity.class);
                                        intent.putExtra("uri", uri.toString());
                                        intent.putExtra("position", i);
                                        // Opens the multi-image viewer at the tapped position,
                                        // started for result with request code 505.
                                        startActivityForResult(intent, 505);
                                    }
                                });
                                // fb loads the image from uri2 into the view, showing the drawable
                                // set in initData while it loads or when it fails.
                                fb.display(mImageView, uri2);
                                taskdetail_taskpics.addView(mImageView);
                            }
                        } else {
                            taskdetail_taskpics_container.setVisibility(View.GONE);
                        }

                        // A null or empty detail list hides the area. Otherwise the old rows are
                        // removed and fillViews appends one row per detail in list order.
                        List<ProjectDetails> mList = projectAllInfo.getDetailsSet();
                        if (mList != null && mList.size() > 0) {
                            view_middle_ll.setVisibility(View.VISIBLE);
                            view_middle_ll.removeAllViews();
                            for (int i = 0; i < mList.size(); i++) {
                                ProjectDetails projectDetails = mList.get(i);
                                fillViews(i, projectDetails);
                            }
                        } else {
                            view_middle_ll.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getOrderProject(String paymentNo)
    {
        // Posts userId and the payment number to the order-project endpoint; the reply is handled
        // by the callback below.
        String url = ConstantValues.getHost() + "user/projectinfoenroll!getOrderProject.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("paymentNo", paymentNo);
        LogUtils.d("获取支付工程", BaseApplication.getUserId_2());
        LogUtils.d("paymentNo", paymentNo);
        // Follows the same callback pattern as loadData, but an empty reply only hides the loading
        // toast, and exceptions are logged and reported without a toast.
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>()
        {
            @Override
            public void onFailure(Throwable t) {
                Handler handler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(RecordDetailsActivity.this, "联网失败，请检查网络");
                    }
                };
                handler.postDelayed(run, 1000);
            }

            @Override
            public void onSuccess(final String obj) {
                Handler handler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        final String result = obj;
                        LogUtils.d("获取支付工程", result);
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject obj = JSONObject.parseObject(result);
                                String success = obj.getString("success");
                                String data = obj.getString("data");
                                if ("true".equalsIgnoreCase(success) && !TextUtils.isEmpty(data)) {
                                    //解析json数据
                                    if (data.contains("\"brandLogo\":\"\"")) {
                                        data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
                                    }
                                    projectAllInfo = JSON.parseObject(data, ProjectAllInfo.class);
                                    // Only a non-null parse result triggers the project panel;
                                    // otherwise a retry toast is shown.
                                    if (projectAllInfo != null) {
                                        mHandler.sendEmptyMessage(SHOW_DETAILS_INFO);
                                    } else {
                                        ToastUtils.showShortToastMsg(RecordDetailsActivity.this, "获取数据失败，请重试");
                                    }
                                } else {
                                    ToastUtils.showShortToastMsg(RecordDetailsActivity.this, "获取数据失败，请重试");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }
                };
                handler.postDelayed(run, 1000);
            }

            @Override
            public void onStart() {
                ToastUtils.showCustomToast(null, RecordDetailsActivity.this);
            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        getData(url, params, pdcallback);
    }

    /**
     * Builds one row for a project detail and appends it to view_middle_ll. The position argument
     * only sets the shown number.
     */
    private void fillViews(int position, ProjectDetails projectDetails)
    {
        // With a non-null root, View.inflate attaches the item to a new LinearLayout and returns
        // that wrapper. The lookups below search inside it, and the wrapper is what gets appended.
        View view = View.inflate(this, R.layout.item_plan4_middle_all_new_for_taskdetails, new LinearLayout(this));
        TextView pager3_category_index = (TextView) view.findViewById(R.id.pager3_category_index);
        TextView pager3_category_tv = (TextView) view.findViewById(R.id.pager3_category_tv);
        RelativeLayout pager3_middle_all_desc_rl = (RelativeLayout) view.findViewById(R.id.pager3_middle_all_desc_rl);
        TextView pager3_middle_all_desc = (TextView) view.findViewById(R.id.pager3_middle_all_desc);
        TextView pager3_money_all_tv = (TextView) view.findViewById(R.id.pager3_money_all_tv);
        TextView pager3_starttime = (TextView) view.findViewById(R.id.pager3_starttime);
        TextView pager3_endtime = (TextView) view.findViewById(R.id.pager3_endtime);
        View line_state_text0 = view.findViewById(R.id.line_state_text0);
        TextView state_text0 = (TextView) view.findViewById(R.id.state_text0);

        // Numbers are shown from 1, so position 0 shows as "1".
        int i = position + 1;
        //设置序号
        pager3_category_index.setVisibility(View.VISIBLE);
        pager3_category_index.setText(i + "");
        // An empty detailContent makes a per-day worker row ("2"); anything else makes a custom
        // row with a description ("3").
        final String projectType = TextUtils.isEmpty(projectDetails.getDetailContent()) ? "2" : "3";
        if ("2".equals(projectType)) {
            pager3_middle_all_desc_rl.setVisibility(View.GONE);//内容描述的父布局
            //普工类
            pager3_category_tv.setText(projectDetails.getWorkerTypeName());//普通用工的名称
            String start = StringUtils.formatDate(projectDetails.getWorkStartDate());
            String end = StringUtils.formatDate(projectDetails.getWorkEndDate());
            LogUtils.d("start:::", start + "");
            LogUtils.d("end:::", end + "");
            // Dates are shown only when both format to non-empty text; otherwise the layout's own
            // text stays.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                pager3_starttime.setText(start);
                pager3_endtime.setText(end);
            }
            if (projectDetails.getTotalAmount() != null) {

                // intValue drops the fraction, so an amount of 300.5 is used as 300.
                int money = projectDetails.getTotalAmount().intValue();//普工的预算工资
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    int days = StringUtils.getDays(start, end);
                    // Example: 300 per day and getDays returning 5 show 300 元/天 × 5 天 ＝ 1500 元.
                    // Without both dates, the money text keeps the layout's own value.
                    pager3_money_all_tv.setText(money + " 元/天 × " + days + " 天 ＝ " + (money * days) + " 元");
                }
            } else {
                pager3_money_all_tv.setText("***");
            }
        } else if ("3".equals(projectType)) {
            pager3_middle_all_desc_rl.setVisibility(View.VISIBLE);//内容描述的父布局
            pager3_category_tv.setText(projectDetails.getWorkerTypeName());//自定义类型的名称
            pager3_middle_all_desc.setText(projectDetails.getDetailContent());
            // Unlike per-day rows, custom rows set both dates without checking whether formatting
            // gave empty text.
            pager3_starttime.setText(StringUtils.formatDate(projectDetails.getWorkStartDate()));
            pager3_endtime.setText(StringUtils.formatDate(projectDetails.getWorkEndDate()));

            // A null getTotalAmount shows ***, like the per-day one. The cast drops the
            // fraction, so 1999.9 shows as 1999.
            if (projectDetails.getTotalAmount() != null) {
                double money = projectDetails.getTotalAmount();
                pager3_money_all_tv.setText(((int) money) + "");
            } else {
                pager3_money_all_tv.setText("***");
            }

        }
        // When the state text is empty, the state label and its separator line are both hidden.
        if (TextUtils.isEmpty(projectDetails.getEnrollStateText2())) {
            line_state_text0.setVisibility(View.GONE);
            state_text0.setVisibility(View.GONE);
        } else {
            line_state_text0.setVisibility(View.VISIBLE);
            state_text0.setVisibility(View.VISIBLE);
            state_text0.setText(projectDetails.getEnrollStateText2() + "");
        }
        view_middle_ll.addView(view);
    }
}

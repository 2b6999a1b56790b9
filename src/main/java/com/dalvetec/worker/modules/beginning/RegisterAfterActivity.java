/*
 * Collects a worker's work location and up to three trade categories after registration or login,
 * and saves them to the server. Values passed in the launching intent prefill the fields in
 * setListeners. The location picker reports back through alertCallback and the category picker
 * through onActivityResult, and both write the shared code and name fields. On submit,
 * checkWorkerInfo builds a fresh WorkerInfoBean from those fields and submit posts it. Success,
 * like the skip action, moves on to RegisterCompleteActivityNew when from is "register" and to
 * MainActivity otherwise.
 */
package com.dalvetec.worker.modules.beginning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.ActivityCollector;
import com.dalvetec.worker.modules.mycenter.InvitationActivityNewShowCategory;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 注册完成后填写接工信息
 *
 */
public class RegisterAfterActivity extends BaseActivity implements View.OnClickListener {

    private TextView register_complete_pre_location;
    private TextView register_complete_pre_category;
    private TextView register_complete_pre_category1;
    private TextView register_complete_pre_category2;
    private TextView register_complete_pre_submit;

    // 存储用户信息的bean
    private WorkerInfoBean workerInfoBean;
    /**
     * code/category hold the primary category, code22/category22 the second slot and
     * code33/category33 the third; only the codes are submitted, while the names fill the labels
     * and seed the picker.
     */
    private String code;
    private String category;
    private String code22;
    private String category22;
    private String code33;
    private String category33;
    /**
     * Location codes received from the intent; they are submitted unchanged unless the picker has
     * committed a new province.
     */
    private String workProvince;
    private String workCity;
    private String workCounty;
    /**
     * Slot that the last opened category picker fills: 1 primary, 2 second, 3 third; while it is
     * still -1, a returned result matches no branch and is ignored.
     */
    private int categoryIndex = -1;

    private String from;

    // 地址列表选择的Code
    private String proCodeNew;
    private String cityCodeNew;
    /**
     * Committed picker choice, copied from the pending values once a city or county is picked; a
     * non-empty workProvinceNew is what makes checkWorkerInfo use these instead of the intent
     * values.
     */
    private String workProvinceNew;
    private String workCityNew;
    private String workCountyNew;

    // 地址列表选择的Name
    private String proNameNew;
    private String cityNameNew;

    /**
     * Committed names, set only by alertCallback and used only for logging.
     */
    private String proName;
    private String cityName;
    private String countryName;
    // 工种列表选择
    private Map<String, String> checkInfoMap = new HashMap<String, String>();
    /**
     * Raw category values from the intent; the secondary pair may hold two comma-separated
     * entries.
     */
    private String workTypeName;
    private String workTypeCode;
    private String workTypeCodeSe;
    private String workTypeNameSe;
    // 后退
    private int mBackKeyPressedTimes = 0;

    @Override
    protected void findViews() {
        View view = LayoutInflater.from(RegisterAfterActivity.this).inflate(R.layout.activity_begin_register_after, null);
        setContentView(view);

        register_complete_pre_location = (TextView) findViewById(R.id.register_complete_pre_location);
        register_complete_pre_category = (TextView) findViewById(R.id.register_complete_pre_category);
        register_complete_pre_category1 = (TextView) findViewById(R.id.register_complete_pre_category1);
        register_complete_pre_category2 = (TextView) findViewById(R.id.register_complete_pre_category2);
        register_complete_pre_submit = (TextView) findViewById(R.id.register_complete_pre_submit);

        // Decides the next screen after skip or a successful submit: "register" leads to
        // RegisterCompleteActivityNew, and anything else, including a missing extra, leads to
        // MainActivity.
        from = getIntent().getStringExtra("from");

        workProvince = getIntent().getStringExtra("workProvince");
        workCity = getIntent().getStringExtra("workCity");
        workCounty = getIntent().getStringExtra("workCounty");
        workTypeName = getIntent().getStringExtra("workTypeName");
        workTypeCode = getIntent().getStringExtra("workTypeCode");
        workTypeNameSe = getIntent().getStringExtra("workTypeNameSe");
        workTypeCodeSe = getIntent().getStringExtra("workTypeCodeSe");

        // Cleared as soon as the screen is built, whether or not the user goes on to submit.
        SharedPreferencesUtils.setBoolean(ConstantValues.IS_FIRST_SET_ADDR_CATE, false);//只首次提示
    }

    @Override
    protected void setListeners() {
        // 跳过
        if (TextUtils.isEmpty(workProvince) || TextUtils.isEmpty(workTypeCode)) {
            setTitleBar(true, true, "", "", "接工信息", R.drawable.icon_back_title, -1);
        } else {
            setTitleBar(true, true, "", "跳过", "接工信息", R.drawable.icon_back_title, -1);
            LinearLayout buttonRight = getButtonRight();
            buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same destination choice as after a successful submit, but nothing is saved
                    // on this path.
                    if ("register".equals(from)) {
                        Intent intent = new Intent(RegisterAfterActivity.this, RegisterCompleteActivityNew.class);
                        showNextActivity(intent, true);
                    } else {
                        Intent intent = new Intent(RegisterAfterActivity.this, MainActivity.class);
                        showNextActivity(intent, true);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(workProvince)) {
            String province = "";
            String city = "";
            String county = "";
            String all1 = "全部城市";
            String all2 = "全部地区";
            // A code without a matching entry leaves that part empty rather than failing.
            if (!TextUtils.isEmpty(workProvince) && BaseApplication.getCodeAndNameBean(workProvince, 125) != null) {
                province = BaseApplication.getCodeAndNameBean(workProvince, 125).getName();
            }
            if (!TextUtils.isEmpty(workCity) && BaseApplication.getCodeAndNameBean(workCity, 124) != null) {
                city = BaseApplication.getCodeAndNameBean(workCity, 124).getName();
            }
            if (!TextUtils.isEmpty(workCounty) && BaseApplication.getCodeAndNameBean(workCounty, 123) != null) {
                county = BaseApplication.getCodeAndNameBean(workCounty, 123).getName();
            }
            // The four municipalities show city plus county, and other provinces show province
            // plus city; a missing last part falls back to the all-cities or all-areas wording.
            // Example: a non-municipality province with no resolved city shows the province name
            // followed by 全部城市.
            if (!"北京".equals(province) && !"天津".equals(province) && !"上海".equals(province) && !"重庆".equals(province)) {
                if (!TextUtils.isEmpty(city)) {
                    all1 = city;
                }
                register_complete_pre_location.setText(province + all1);
            } else {

                if (!TextUtils.isEmpty(county)) {
                    all2 = county;
                }
                register_complete_pre_location.setText(city + all2);
            }
            // The dark text colour marks the field as filled; the picker callbacks below do the
            // same.
            register_complete_pre_location.setTextColor(0xff1d1d26);
        }
        // Putting CATEGORY into checkInfoMap is what lets checkWorkerInfo accept the primary
        // category.
        if (!TextUtils.isEmpty(workTypeCode) && !TextUtils.isEmpty(workTypeName)) {
            code = workTypeCode;
            category = workTypeName;
            register_complete_pre_category.setText(category);
            checkInfoMap.put("CATEGORY", code);
            register_complete_pre_category.setTextColor(0xff1d1d26);
        }
        if (!(TextUtils.isEmpty(workTypeCodeSe) || TextUtils.isEmpty(workTypeNameSe))) {
            // 如果多个则以逗号区分
            if (workTypeNameSe.contains(",") && workTypeCodeSe.contains(",")) {
                String[] names = workTypeNameSe.split(",");
                String[] codes = workTypeCodeSe.split(",");
                if (!TextUtils.isEmpty(names[0]) && !TextUtils.isEmpty(codes[0])) {
                    code22 = codes[0];
                    category22 = names[0];
                    register_complete_pre_category1.setText(category22 + "");
                    checkInfoMap.put("CATEGORY2", code22);
                    register_complete_pre_category1.setTextColor(0xff1d1d26);
                }
                if (!TextUtils.isEmpty(names[1]) && !TextUtils.isEmpty(codes[1])) {
                    code33 = codes[1];
                    category33 = names[1];
                    register_complete_pre_category2.setText(category33 + "");
                    checkInfoMap.put("CATEGORY3", code33);
                    register_complete_pre_category2.setTextColor(0xff1d1d26);
                }
            } else {
                code22 = workTypeCodeSe;
                category22 = workTypeNameSe;
                register_complete_pre_category1.setText(category22 + "");
                checkInfoMap.put("CATEGORY2", code22);
                register_complete_pre_category1.setTextColor(0xff1d1d26);
            }
        }

        // All five views share onClick, which dispatches on the view id.
        register_complete_pre_location.setOnClickListener(this);
        register_complete_pre_category.setOnClickListener(this);
        register_complete_pre_category1.setOnClickListener(this);
        register_complete_pre_category2.setOnClickListener(this);
        register_complete_pre_submit.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initProcessDataCallback() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_complete_pre_location:
                // The picker starts at the province list (flag PROVINCE) with nothing preselected. The
                // choice comes back through alertCallback.
                String proCode4Sub = "QYSHENG";
                String currentAddressCodeTemp = "";
                String addrFlagTemp = "";
                String currentAddressName = "全部城市";
                String currentAddressName2 = "全部地区";
                currentAddressCodeTemp = "";
                addrFlagTemp = proCode4Sub;

                // mUpdateFlag表示二级位置
                int mUpdateFlag = 2;
                boolean mHasNeedThird = false;
                String mTitle = "选择接工地点";
                getListData1(currentAddressCodeTemp, currentAddressName, currentAddressName2, "", addrFlagTemp, "",
                        BaseApplication.mProList, PROVINCE, mUpdateFlag,
                        0, mHasNeedThird, mTitle);
                break;
            case R.id.register_complete_pre_category:
                // categoryIndex records the slot before the picker opens, so onActivityResult
                // knows which fields to fill; the slot's current name and code go along to the
                // picker.
                categoryIndex = 1;
                showCategoryList(category, code);
                break;
            case R.id.register_complete_pre_category1:
                categoryIndex = 2;
                showCategoryList(category22, code22);
                break;
            case R.id.register_complete_pre_category2:
                categoryIndex = 3;
                showCategoryList(category33, code33);
                break;
            case R.id.register_complete_pre_submit:
                // checkWorkerInfo rebuilds workerInfoBean and shows its own toast when a field is
                // missing; the bean is sent only after the user confirms.
                if (checkWorkerInfo()) {
                    showAlertDialog2("提示", "确定提交吗？", new AlertDialogCallBack() {

                        @Override
                        public void onConfirm() {
                            submit(workerInfoBean);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    private void showCategoryList(String category, String code) {
        Intent intent = new Intent(this, InvitationActivityNewShowCategory.class);
        intent.putExtra("category", category);
        intent.putExtra("code", code);
        // Request code 4 is the one onActivityResult handles.
        startActivityForResult(intent, 4);
    }

    /**
     * 判断workerInfo表单填写
     */
    private boolean checkWorkerInfo() {
        boolean ret = true;
        // A new bean is built on every check, starting from the location codes that came with the
        // intent.
        workerInfoBean = new WorkerInfoBean();
        workerInfoBean.setWorkProvince(workProvince);
        workerInfoBean.setWorkCity(workCity);
        workerInfoBean.setWorkCounty(workCounty);

        String location = register_complete_pre_location.getText().toString().trim();

        // 地址
        if ("我们会为您推荐该地区的工程".equals(location)) {
            ToastUtils.showShortToastMsg(this, "请选择您的接工地点");
            ret = false;
        } else {
            // A committed picker choice replaces all three intent codes, so a county from the
            // intent is dropped when the picker committed only a city.
            if (!TextUtils.isEmpty(workProvinceNew)) {

                workerInfoBean.setWorkProvince(workProvinceNew);

                workerInfoBean.setWorkCity(workCityNew);

                workerInfoBean.setWorkCounty(workCountyNew);
            }
            // The name fields are set only by alertCallback, so before any picker choice this log
            // shows null parts.
            LogUtils.d("workaddr", proName + cityName + countryName);
            // 主要工种
            String etCategory = register_complete_pre_category.getText().toString().trim();
            // Both the map entry and the label must show a real choice; the prompt text counts as
            // unset.
            if (TextUtils.isEmpty(checkInfoMap.get("CATEGORY")) || "请选择您的主要工种".equals(etCategory)) {
                ToastUtils.showShortToastMsg(this, "请选择您的主要工种");
                ret = false;
            } else {
                LogUtils.d("category", "" + etCategory);
                LogUtils.d("category22", "" + category22);
                LogUtils.d("category33", "" + category33);
                // 其他工种
                StringBuilder stringBuilder = new StringBuilder("");
                // Joins the second and third codes with a comma. Example: 12 and 34 give "12,34";
                // 12 alone gives "12,", which is trimmed to "12"; 34 alone gives "34". With
                // neither set, workTypeCodeSe is left unset on the bean.
                if (!TextUtils.isEmpty(code22) || !TextUtils.isEmpty(code33)) {
                    if (!TextUtils.isEmpty(code22)) {
                        stringBuilder.append(code22 + ",");
                    }
                    if (!TextUtils.isEmpty(code33)) {
                        stringBuilder.append(code33 + "");

                        workerInfoBean.setWorkTypeCodeSe(stringBuilder.toString());
                    } else if (stringBuilder.toString().endsWith(",")) {
                        workerInfoBean.setWorkTypeCodeSe(stringBuilder.substring(0, stringBuilder.length() - 1));
                    } else {
                        workerInfoBean.setWorkTypeCodeSe("");
                    }
                }
                LogUtils.d("workerInfoBean.getWorkTypeCodeSe()", workerInfoBean.getWorkTypeCodeSe() + "");
                // The primary code comes from code, which was set by either the intent or the
                // picker.
                workerInfoBean.setWorkTypeCode(code);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    protected void alertCallback(int flagOfKind, String name, String code, int mPosition) {
        // A province pick (PROVINCE) is only held as pending. The city (CITY) or county (COUNTRY) pick
        // commits province and city together.
        switch (flagOfKind) {
            case PROVINCE:
                proCodeNew = code;
                proNameNew = name;
                LogUtils.d("省：", proCodeNew + "");
                break;
            case CITY:
                // Commits the pending province together with this city; for the four
                // municipalities the label waits for the county pick instead.
                cityCodeNew = code;
                cityNameNew = name;

                workProvinceNew = proCodeNew;
                workCityNew = cityCodeNew;

                proName = proNameNew;
                cityName = cityNameNew;
                LogUtils.d("市：", cityCodeNew + "");
                if (!"北京".equals(proNameNew) && !"天津".equals(proNameNew) && !"上海".equals(proNameNew)
                        && !"重庆".equals(proNameNew)) {
                    register_complete_pre_location.setText(proNameNew + cityNameNew);
                }
                register_complete_pre_location.setTextColor(0xff1d1d26);
                break;
            case COUNTRY:

                // Province and city come from the earlier PROVINCE and CITY callbacks; only the
                // county comes from this call.
                workProvinceNew = proCodeNew;
                workCityNew = cityCodeNew;

                proName = proNameNew;
                cityName = cityNameNew;
                workCountyNew = code;
                countryName = name;
                LogUtils.d("县：", workCountyNew + "");
                // Only municipalities are relabelled here, as city plus county; other provinces
                // keep the province-plus-city text set on the CITY pick.
                if ("北京".equals(proNameNew) || "天津".equals(proNameNew) || "上海".equals(proNameNew)
                        || "重庆".equals(proNameNew)) {
                    register_complete_pre_location.setText(cityNameNew + name + "");
                }
                register_complete_pre_location.setTextColor(0xff1d1d26);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                // A result is accepted only when the picker returned a single category, with
                // category set and category2 empty; resultCode isn't checked, so any result
                // carrying these extras is used.
                if (data != null && TextUtils.isEmpty(data.getStringExtra("category2"))
                        && !TextUtils.isEmpty(data.getStringExtra("category"))) {
                    if (categoryIndex == 1) {
                        String code4 = data.getStringExtra("code");
                        String category4 = data.getStringExtra("category");
                        // A code already held by another slot is refused with a toast, and the
                        // slot keeps its old value; the two branches below apply the same rule to
                        // their own slot.
                        if (code4.equals(code22) || code4.equals(code33)) {
                            ToastUtils.showShortToastMsg(this, "工种【" + category4 + "】已经存在了");
                        } else {
                            code = code4;
                            category = category4;
                            register_complete_pre_category.setText(category4);
                            checkInfoMap.put("CATEGORY", code4);
                            register_complete_pre_category.setTextColor(0xff1d1d26);
                        }
                    } else if (categoryIndex == 2) {
                        String code4 = data.getStringExtra("code");
                        String category4 = data.getStringExtra("category");
                        if (code4.equals(code) || code4.equals(code33)) {
                            ToastUtils.showShortToastMsg(this, "工种【" + category4 + "】已经存在了");
                        } else {
                            code22 = code4;
                            category22 = category4;
                            register_complete_pre_category1.setText(category4);
                            checkInfoMap.put("CATEGORY2", code4);
                            register_complete_pre_category1.setTextColor(0xff1d1d26);
                        }
                    } else if (categoryIndex == 3) {
                        String code4 = data.getStringExtra("code");
                        String category4 = data.getStringExtra("category");
                        if (code4.equals(code) || code4.equals(code22)) {
                            ToastUtils.showShortToastMsg(this, "工种【" + category4 + "】已经存在了");
                        } else {
                            code33 = code4;
                            category33 = category4;
                            register_complete_pre_category2.setText(category4);
                            checkInfoMap.put("CATEGORY3", code4);
                            register_complete_pre_category2.setTextColor(0xff1d1d26);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The base class still receives every result after the category handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 完成
     */
    private void submit(WorkerInfoBean workerInfoBean) {
        // Posts the bean to the save-or-update endpoint through getData, together with the user id
        // from BaseApplication.
        String url = ConstantValues.getHost() + "worker/workerinfo!saveOrUpdate.jhtml";
        AjaxParams params = new AjaxParams();

        params.put("userId", BaseApplication.getUserId_2());
        LogUtils.d("userId", BaseApplication.getUserId_2());

        params.put("workTypeCode", workerInfoBean.getWorkTypeCode());
        LogUtils.d("workTypeCode", workerInfoBean.getWorkTypeCode());
        // Secondary codes are sent only when non-empty, so a worker with just a primary category
        // omits this parameter.
        if (!TextUtils.isEmpty(workerInfoBean.getWorkTypeCodeSe())) {
            params.put("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe());
            LogUtils.d("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe());
        }

        params.put("workProvince", workerInfoBean.getWorkProvince());
        params.put("workCity", workerInfoBean.getWorkCity());
        params.put("workCounty", workerInfoBean.getWorkCounty());

        LogUtils.d("workProvince", workerInfoBean.getWorkProvince());
        LogUtils.d("workCity", workerInfoBean.getWorkCity());
        LogUtils.d("workCounty", workerInfoBean.getWorkCounty());

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String t) {
                closeProgress(null);

                String result = t;
                LogUtils.d("注册完后填写接工信息", result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = JSONObject.parseObject(result);
                        // success is read as a string and compared to "true" ignoring case; data
                        // becomes the toast text for both outcomes.
                        String successx = jsonObj.getString("success");
                        String data = jsonObj.getString("data");
                        if ("true".equalsIgnoreCase(successx)) {
                            ToastUtils.showShortToastMsg(RegisterAfterActivity.this, data);
                            // Both destinations go through showNextActivity with true, the same as
                            // the skip action.
                            if ("register".equals(from)) {
                                Intent intent = new Intent(RegisterAfterActivity.this, RegisterCompleteActivityNew.class);
                                showNextActivity(intent, true);
                            } else {
                                Intent intent = new Intent(RegisterAfterActivity.this, MainActivity.class);
                                showNextActivity(intent, true);
                            }
                        } else {
                            ToastUtils.showShortToastMsg(RegisterAfterActivity.this, data);
                        }
                    } catch (Exception e) {
                        // Malformed JSON lands here and is sent to the crash reporter before the
                        // generic failure toast.
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        ToastUtils.showShortToastMsg(RegisterAfterActivity.this, "提交失败，请稍后再试！");
                    }
                } else {
                    // An empty response body counts as a failed submit.
                    ToastUtils.showShortToastMsg(RegisterAfterActivity.this, "提交失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only closes the progress dialog and shows a toast; the form
                // stays filled, so the user can submit again.
                closeProgress(null);
                ToastUtils.showShortToastMsg(RegisterAfterActivity.this, "联网失败，请检查网络");
            }
        };
        getData(url, params, pdcallback);
    }

    /*
     * 退出系统登陆
     */
    private void logout() {
        String url = ConstantValues.getHost() + "logon!logout.jhtml";
        AjaxParams params = new AjaxParams();

        params.put("userId", BaseApplication.getUserId_2());
        params.put("userType", "1");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            private ProgressDialog mPgBar;

            @Override
            public void onStart() {
                mPgBar=showProgress();
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String t) {
                closeProgress(mPgBar);

                String result = t;
                LogUtils.d("退出登录", result);

                /** 清空内存和共享数据 */
                BaseApplication.setUserId(null);
                BaseApplication.setRelationId(null);
                BaseApplication.setPassWord(null);
                BaseApplication.setIsLogin(false);

                SharedPreferencesUtils.setString("USERID", null);
                SharedPreferencesUtils.setString("RELATIONID", null);
                SharedPreferencesUtils.setString("PASSWORD", null);
                SharedPreferencesUtils.setBoolean("ISLOGIN", false);
                BaseApplication.headphoto = null;
                BaseApplication.setWorkerInfoBean4Center(null);
                BaseApplication.hasEditMyInfo = false;
                BaseApplication.setImg64BeanList(null);
                // 友盟统计账号登出
                MobclickAgent.onProfileSignOff();

                finish();

            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(mPgBar);
                ToastUtils.showShortToastMsg(RegisterAfterActivity.this, "联网失败，请检查网络");
            }
        };
        getData(url, params, pdcallback);
    }

    // 捕获后退按钮点击事件
    @Override
    public void onBackPressed() {

        // The first press only warns and opens a two-second window that a background thread
        // closes. A second press inside that window finishes every activity via ActivityCollector,
        // so back never simply returns to the previous screen.
        if (mBackKeyPressedTimes == 0) {
            ToastUtils.showShortToastMsg(this, "再按一次退出程序");
            mBackKeyPressedTimes = 1;
            new Thread() {
                public void run() {
                    SystemClock.sleep(2 * 1000);
                    mBackKeyPressedTimes = 0;
                }
            }.start();
        } else {
            ActivityCollector.finishAll();
        }

    }
}

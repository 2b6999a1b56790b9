/*
 * Runs the worker login screen: it checks a phone number and password, posts them to the server,
 * stores the returned user in BaseApplication and shared preferences, then loads the worker's
 * profile and routes to the next screen. The "from" intent extra, read in findViews, picks the
 * title bar layout, the back-press behavior and the destination chosen in pagerSkip. After a
 * successful login the follow-up requests run in this order: location upload when a position is
 * known, login log, push registration upload, then loadInfo. loadInfo delivers its parsed
 * WorkerInfoBean to mHandler as a message, and mHandler either opens RegisterAfterActivity to fill
 * in address and work type data or hands off to pagerSkip.
 */
package com.dalvetec.worker.modules.beginning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.CourseBean;
import com.dalvetec.worker.domain.SysUser;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.manager.ActivityCollector;
import com.dalvetec.worker.modules.djedu.DJEduProblemListActivity;
import com.dalvetec.worker.modules.mycenter.FeedBackActivity;
import com.dalvetec.worker.modules.mycenter.IdentificationActivity;
import com.dalvetec.worker.modules.mycenter.InvitationActivityNew;
import com.dalvetec.worker.modules.mycenter.MyAccountActivity;
import com.dalvetec.worker.modules.mycenter.MyCategoryInfoActivity;
import com.dalvetec.worker.modules.mycenter.MyInfoNewActivity;
import com.dalvetec.worker.modules.mycenter.MyScoreActivity;
import com.dalvetec.worker.modules.myteam.TeamDetailsActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * Login screen that BaseActivity drives through findViews, setListeners, initData and
 * initProcessDataCallback; it also handles the login, forget-password and register clicks itself.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

    private TextView register;
    private TextView login_rl_forget_password;
    private Button login_bt_login;
    private EditText login_et_phone;
    private EditText login_et_password;
    private ImageView login_img_clear_phone_num;
    private ImageView login_show_password;
    /**
     * Tracks whether the password is shown in plain text; starts hidden and flips on each tap of
     * the eye icon.
     */
    private boolean isShowPwd = false;
    private SysUser sysUser;

    /**
     * Holds the trimmed phone number from the last press of the login button that got past the
     * first check.
     */
    private String name;
    /**
     * Holds the trimmed password from the last login attempt, set before the length checks run.
     */
    private String psw;
    /**
     * Caller tag from the intent extra "from"; it decides the title bar buttons, the register
     * extra, the back-press handling and which branch of pagerSkip runs after login.
     */
    private String from;
    /**
     * Filled only in pagerSkip from the caller's intent extras and passed on unchanged to the next
     * screen; the same holds for the course and team fields below.
     */
    private String score;
    private String courseId;
    private CourseBean courseBean;
    private String courseBeanId;
    private String teamId;
    private String isLeader;
    private String workAddress;
    private String applyTeamState;

    /**
     * Progress dialog shown when the login request starts and closed on both success and failure.
     */
    private ProgressDialog mPgBar;

    @Override
    protected void findViews() {
        // Inflates the layout by hand and passes the view to setContentView; the findViewById
        // calls below depend on this running first.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_begin_login, null);
        setContentView(view);
        login_bt_login = (Button) findViewById(R.id.login_bt_login);
        register = (TextView) findViewById(R.id.register);
        login_rl_forget_password = (TextView) findViewById(R.id.login_rl_forget_password);
        login_et_phone = (EditText) findViewById(R.id.login_et_phone);
        // Prefills the phone field with the last user name saved; the login callback writes
        // USERNAME on both success and failure, so a rejected attempt still prefills next time.
        String lastUserName = SharedPreferencesUtils.getString("USERNAME", "");
        login_et_phone.setText(lastUserName);
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_img_clear_phone_num = (ImageView) findViewById(R.id.login_img_clear_phone_num);
        login_show_password = (ImageView) findViewById(R.id.login_show_password);
        // Read here so that setListeners, which runs after findViews, can choose the title bar
        // layout from it.
        from = getIntent().getStringExtra("from");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setListeners() {
        // When opened from the splash screen the title bar gets a right-hand button that skips
        // login and goes straight to MainActivity; otherwise it gets a left-hand back button that
        // just closes this screen.
        if ("splash".equals(from)) {
            setTitleBar(
                    true, 
                    true, 
                    "", 
                    "跳过", 
                    "登录", 
                    -1, 
                    -1);
            LinearLayout buttonRight = getButtonRight();
            buttonRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing here keeps the login screen off the back stack after the user
                    // skips it.
                    finish();
                }
            });
        } else {
            setTitleBar(
                    false, 
                    true, 
                    "返回", 
                    "", 
                    "登录", 
                    R.drawable.icon_back_title, 
                    -1);
            LinearLayout buttonLeft = getButtonLeft();
            buttonLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        login_bt_login.setOnClickListener(this);
        register.setOnClickListener(this);
        login_rl_forget_password.setOnClickListener(this);

        // 控制清除 手机号的控件
        login_et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the trimmed phone text is non-empty; a field
                // holding only spaces counts as empty.
                if (s.toString().trim().length() < 1) {
                    login_img_clear_phone_num.setVisibility(View.GONE);
                } else {
                    login_img_clear_phone_num.setVisibility(View.VISIBLE);
                }
            }
        });

        // 控制显示密码的控件
        login_et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the password eye icon: hidden while the trimmed text is empty.
                if (s.toString().trim().length() < 1) {
                    login_show_password.setVisibility(View.GONE);
                } else {
                    login_show_password.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清除手机号
        login_img_clear_phone_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login_et_phone.setText("");
            }
        });

        // 显示或隐藏密码的控件的点击事件
        login_show_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the current state, and both branches invert isShowPwd, so each tap
                // moves between hidden and shown.
                if (isShowPwd) {
                    isShowPwd = !isShowPwd ? true : false;
                    login_show_password.setImageDrawable(getResources().getDrawable(R.drawable.icon_yc_password));
                    // Shown to hidden: the field goes back to masking characters and the icon
                    // switches to the hidden-password image.
                    login_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPwd = !isShowPwd ? true : false;
                    login_show_password.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_password));
                    // Hidden to shown: HideReturnsTransformationMethod shows the characters as
                    // typed.
                    login_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Rewrites the field with its trimmed text and moves the cursor after the last
                    // character, so typing goes on at the end after the change of transformation.
                    String text = login_et_password.getText().toString().trim();
                    login_et_password.setText(text);
                    login_et_password.setSelection(text.length());
                }
            }
        });

        // Works with the text watcher above: losing focus always hides the clear icon, and gaining
        // focus shows it again only when the field holds non-blank text.
        login_et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    login_img_clear_phone_num.setVisibility(View.GONE);
                } else if (hasFocus && !TextUtils.isEmpty(login_et_phone.getText().toString().trim())) {
                    login_img_clear_phone_num.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same focus rule for the password eye icon, so only the focused field shows its helper
        // icon.
        login_et_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    login_show_password.setVisibility(View.GONE);
                } else if (hasFocus && !TextUtils.isEmpty(login_et_password.getText().toString().trim())) {
                    login_show_password.setVisibility(View.VISIBLE);
                }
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
        // Dispatches the three clicks registered in setListeners; the title bar buttons have their
        // own listeners and never get here.
        switch (v.getId()) {
            case R.id.login_rl_forget_password:
                Intent i = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                // Tags the request so the forget-password screen knows it came from login; this
                // screen then finishes, so returning needs a fresh launch.
                i.putExtra("From", "Login"); // 跳转到忘记密码的标记界面
                startActivity(i);
                finish();
                break;
            case R.id.login_bt_login:

                // Checks run in order (phone format, empty password, password length) and stop at
                // the first failure with a shake, a one-second vibration and a toast.
                name = login_et_phone.getText().toString().trim();
                // 判断手机号 是否是正确的
                if (!StringUtils.isPhoneNumber(name)) {
                    Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
                    login_et_phone.startAnimation(shake);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    ToastUtils.showShortToastMsg(LoginActivity.this, "电话号码有误，请重新输入！");
                    return;
                }

                // 判断密码长度
                psw = login_et_password.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
                    login_et_password.startAnimation(shake);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    ToastUtils.showShortToastMsg(LoginActivity.this, "请输入密码");
                    return;
                }

                // Accepts only trimmed lengths from 6 to 15 inclusive: "abc12" (5 characters) and
                // a 16-character password are both rejected, while "abc123" passes.
                if (!(psw.length() >= 6 && psw.length() <= 15)) {
                    Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
                    login_et_password.startAnimation(shake);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    ToastUtils.showShortToastMsg(LoginActivity.this, "请输入6-15位密码");
                    return;
                }

                // 1.网络请求 登录
                login(name, psw);
                break;

            case R.id.register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Passes the splash origin on as "from2" so the register screen knows where login
                // was opened from.
                if("splash".equals(from)){
                    intent.putExtra("from2", "splash");
                }
                showNextActivity(intent, true);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the credentials with userType "1", the same user type that saveLoginLog and
     * sendRegistrationId send; userName and password are final because the callback below reads
     * them.
     */
    private void login(final String userName, final String password) {
        String url = ConstantValues.getHost() + "logon!login.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userName", userName);
        params.put("password", password);
        params.put("userType", "1");

        LogUtils.d("userName", userName);
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onLoading(long count, long current) {}

            @Override
            public void onStart() {
                // The dialog is kept in mPgBar so both onSuccess and onFailure can close it.
                mPgBar = showProgress();
            }

            @Override
            public void onSuccess(String obj) {
                // 隐藏进度条
                closeProgress(mPgBar);

                String result = obj;
                LogUtils.d("LoginActivity:登录", result);
                try {
                    // An empty response body does nothing beyond closing the dialog: no toast and
                    // no state change.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = JSONObject.parseObject(result);
                        // The "success" field is read as a string and compared ignoring case, so
                        // both a JSON boolean true and the text "TRUE" count as success.
                        boolean isSuccess = "true".equalsIgnoreCase(object.getString("success"));
                        if (isSuccess) {
                            // On success "data" holds the user object; its id, relationId and
                            // userName are copied into BaseApplication for this session and into
                            // shared preferences for later launches.
                            sysUser = JSON.parseObject(object.getString("data"), SysUser.class);
                            // 保存用户信息
                            BaseApplication.setUserId(sysUser.getId());
                            BaseApplication.setRelationId(sysUser.getRelationId());
                            BaseApplication.setUserName(sysUser.getUserName());
                            BaseApplication.setPassWord(password);
                            BaseApplication.setIsLogin(true);
                            // Sp更新数据
                            SharedPreferencesUtils.setString("USERID", 
                                    sysUser.getId());
                            SharedPreferencesUtils.setString("RELATIONID", 
                                    sysUser.getRelationId());
                            SharedPreferencesUtils.setString("USERNAME", 
                                    sysUser.getUserName());
                            SharedPreferencesUtils.setString("PASSWORD", 
                                    password);
                            SharedPreferencesUtils.setBoolean("ISLOGIN", 
                                    true);
                            // 当前位置不为空时设置当前位置信息到服务器
                            if (BaseApplication.getLatitude() != null
                                    && BaseApplication.getLongitude() != null) {
                                sendLocation(BaseApplication.getLatitude() + "", 
                                        BaseApplication.getLongitude() + "");
                            }
                            // 登入统计
                            saveLoginLog();
                            // Umeng统计
                            MobclickAgent.onProfileSignIn("worker", sysUser.getUserName() + "");

                            // 更新个人中心用户信息
                            BaseApplication.headphoto = null;
                            BaseApplication.setWorkerInfoBean4Center(null);
                            BaseApplication.hasEditMyInfo = false;
                            BaseApplication.setImg64BeanList(null);
                            if(BaseApplication.getIsLogin()){
                                // sendRegistrationId reads USERID and RELATIONID from shared
                                // preferences, which were written a few lines above, so this call
                                // must stay after those writes.
                                sendRegistrationId();
                            }
                            // Runs last; its result decides which screen opens next.
                            loadInfo();
                        } else {
                            // On a rejected login all stored identity is cleared except the typed
                            // user name, which is kept so the phone field is prefilled next time.
                            BaseApplication.setUserId("");
                            BaseApplication.setRelationId("");
                            BaseApplication.setUserName(userName);
                            BaseApplication.setPassWord("");
                            BaseApplication.setIsLogin(false);

                            SharedPreferencesUtils.setString("USERID", "");
                            SharedPreferencesUtils.setString("RELATIONID", "");
                            SharedPreferencesUtils.setString("USERNAME", userName);
                            SharedPreferencesUtils.setString("PASSWORD", "");
                            SharedPreferencesUtils.setBoolean("ISLOGIN", false);
                            // 给出登录失败的提示
                            ToastUtils.showLongToastMsg(LoginActivity.this, object.getString("data"));
                            // 更新个人中心用户信息
                            BaseApplication.headphoto = null;
                            BaseApplication.setWorkerInfoBean4Center(null);
                            BaseApplication.hasEditMyInfo = false;
                            BaseApplication.setImg64BeanList(null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or storing, for example a "data" that does not
                    // map to SysUser, is reported to Bugly and shown as a generic request-failed
                    // toast.
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    ToastUtils.showShortToastMsg(LoginActivity.this, "数据请求失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failure only closes the dialog and shows a toast; stored login state is
                // left unchanged.
                closeProgress(mPgBar);
                ToastUtils.showShortToastMsg(LoginActivity.this, "联网失败，请检查网络");
            }
        };
        getData(url, params, pdcallback);
    }

    /**
     * 向服务器发送登入日志
     */
    private void saveLoginLog() {
        // Fire-and-forget request: a null callback is passed, so its outcome is never checked
        // here.
        String url = ConstantValues.getHost() + "logon!saveLoginLog.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("userType", "1");
        getData(url, params, null);
    }

    /**
     * 向服务器上报当前位置
     */
    private void sendLocation(String lat, String lon) {
        // Reports the coordinates that login() passes in as strings, and only logs the outcome
        // either way.
        String url = ConstantValues.getHost() + "location!setUserLocation.jhtml";
        AjaxParams params = new AjaxParams();

        params.put("userId", BaseApplication.getUserId_2());
        params.put("longitude", lon);
        params.put("latitude", lat);
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onLoading(long count, long current) {}

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String obj) {
                String result = obj;
                LogUtils.d("登录后设置位置信息", result);
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.d("登录后设置位置信息", "联网失败，请检查网络");
            }
        };
        getData(url, params, pdcallback);
    }

    /**
     * 推送
     */
    private void sendRegistrationId() {
        String url = ConstantValues.getHost() + "jpushinfo!saveOrUpdate.jhtml";
        AjaxParams params = new AjaxParams();
        // Sends the JPush registration id of this device together with the ids just stored in
        // shared preferences, tagged with mobileSys "1" and userType "1".
        String registrationID = JPushInterface.getRegistrationID(this);
        // Uses null as the default, so if the keys were missing the request would carry null user
        // and relation ids.
        String userId = SharedPreferencesUtils.getString("USERID", null);
        String relationId = SharedPreferencesUtils.getString("RELATIONID", null);
        params.put("registrationId", registrationID);
        params.put("userId", userId);
        params.put("relationId", relationId);
        params.put("mobileSys", "1");
        params.put("userType", "1");
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onLoading(long count, long current) {}

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String obj) {
                String result = obj;
                LogUtils.d("result:registrationId", result);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };
        getData(url, params, pdcallback);
    }

    /**
     * 请求网络获取用户全部信息
     */
    private void loadInfo() {
        // Fetches the full worker profile for the user id just stored; the parsed bean is handed
        // to mHandler, which picks the next screen.
        String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2() + "");
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onLoading(long count, long current) {}

            @Override
            public void onStart() {
                // Shows the custom loading toast; every outcome below hides it with
                // ToastUtils.hide().
                ToastUtils.showCustomToast(null, LoginActivity.this);
            }

            @Override
            public void onSuccess(final String obj) {
                // Both the success and failure handling are delayed by 1000 ms through
                // postDelayed, so the loading toast stays visible for at least that second after
                // the response.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        String result = obj;
                        LogUtils.d("个人中心pager获取数据", result);
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject object = JSONObject.parseObject(result);
                                if (object != null) {
                                    // Only a response whose success field is "true" sends a
                                    // message; any other response hides the toast and does nothing
                                    // more, leaving the user on this screen.
                                    if ("true".equalsIgnoreCase(object.getString("success"))) {
                                        String dataString = object.getString("data");
                                        // 替换从网络获取的数据
                                        if (dataString.contains("\"brandLogo\":\"\"")) {
                                            dataString = dataString.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
                                        }

                                        WorkerInfoBean workerInfoBean = JSON.parseObject(dataString, WorkerInfoBean.class);
                                        // Stores the worker's mobile number as a string in this
                                        // static field; mHandler then uses it as the
                                        // shared-preferences key to look up a flag. A null mobile
                                        // number becomes the key "null".
                                        ConstantValues.IS_FIRST_SET_ADDR_CATE = workerInfoBean.getMobileNo() + "";
                                        // 发送消息，刷新UI
                                        Message msg = Message.obtain(mHandler);
                                        msg.what = GET_BEAN_OK;
                                        msg.obj = workerInfoBean;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure, including a missing "data" field, is reported to
                            // Bugly and shown as a generic toast; no navigation happens.
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                            ToastUtils.showShortToastMsg(LoginActivity.this, "数据请求失败，请稍后再试！");
                        }
                    }
                };
                // 1秒后再处理结果
                new Handler().postDelayed(runnable, 1000);
            }

            @Override
            public void onFailure(Throwable t) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.hide();
                        // Network failure leaves the user on the login screen, already logged in,
                        // with only a toast.
                        ToastUtils.showShortToastMsg(LoginActivity.this, "联网失败，请检查网络");

                    }
                };
                new Handler().postDelayed(runnable, 1000);
            }
        };
        getData(url, params, pdcallback);
    }

    /**
     * 请求网络获取用户全部信息之后的处理
     */
    private final int GET_BEAN_OK = 111;
    /**
     * Created on the activity's main thread, so handleMessage and the navigation it starts run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_BEAN_OK:
                    if (msg.obj != null) {
                        WorkerInfoBean workerInfoBean = (WorkerInfoBean) msg.obj;
                        // Looks up a boolean stored under the worker's mobile number (set just
                        // before the message was sent), with true as the default. A user with no
                        // stored value takes the first branch.
                        if (SharedPreferencesUtils.getBoolean(ConstantValues.IS_FIRST_SET_ADDR_CATE, true)) {
                            // In the first branch only the workTypeCodeSe field is checked: if
                            // empty, RegisterAfterActivity opens with the worker's current address
                            // and work type values to fill in.
                            if (TextUtils.isEmpty(workerInfoBean.getWorkTypeCodeSe())) {
                                // 补充地址和工种信息
                                Intent intent2 = new Intent(LoginActivity.this, RegisterAfterActivity.class);
                                intent2.putExtra("from", "login");
                                // Each value is joined with "" so a null field is passed as the
                                // text "null" and not as a missing extra.
                                intent2.putExtra("workProvince", workerInfoBean.getWorkProvince() + "");
                                intent2.putExtra("workCity", workerInfoBean.getWorkCity() + "");
                                intent2.putExtra("workCounty", workerInfoBean.getWorkCounty() + "");
                                intent2.putExtra("workTypeName", workerInfoBean.getWorkTypeName() + "");
                                intent2.putExtra("workTypeCode", workerInfoBean.getWorkTypeCode() + "");
                                intent2.putExtra("workTypeNameSe", workerInfoBean.getWorkTypeNameSe() + "");
                                intent2.putExtra("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe() + "");
                                showNextActivity(intent2, true);
                            } else {
                                // 跳转
                                pagerSkip(workerInfoBean);
                            }
                        } else {
                            // In the second branch the check is on workProvince and workTypeName
                            // instead: either one empty sends the user to RegisterAfterActivity.
                            if (TextUtils.isEmpty(workerInfoBean.getWorkProvince()) 
                                    || TextUtils.isEmpty(workerInfoBean.getWorkTypeName())) {
                                // 补充地址和工种信息
                                Intent intent2 = new Intent(LoginActivity.this, RegisterAfterActivity.class);
                                intent2.putExtra("from", "login");
                                intent2.putExtra("workProvince", workerInfoBean.getWorkProvince() + "");
                                intent2.putExtra("workCity", workerInfoBean.getWorkCity() + "");
                                intent2.putExtra("workCounty", workerInfoBean.getWorkCounty() + "");
                                intent2.putExtra("workTypeName", workerInfoBean.getWorkTypeName() + "");
                                intent2.putExtra("workTypeCode", workerInfoBean.getWorkTypeCode() + "");
                                intent2.putExtra("workTypeNameSe", workerInfoBean.getWorkTypeNameSe() + "");
                                intent2.putExtra("workTypeCodeSe", workerInfoBean.getWorkTypeCodeSe() + "");
                                showNextActivity(intent2, true);
                            } else {
                                // 跳转
                                pagerSkip(workerInfoBean);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // Routes by the "from" tag after a complete profile. Most branches start the next screen
        // and finish this one; "newtask" and "mycenter" return RESULT_OK to the caller instead. A
        // tag that matches no branch, such as null, leaves the user on the login screen.
        private void pagerSkip(WorkerInfoBean workerInfoBean) {
            if ("mail".equals(from)) {
                MainActivity.toMessagePager();
                finish();
            } else if ("newtask".equals(from)) {
                LoginActivity.this.setResult(RESULT_OK);
                finish();
            } else if ("mytask".equals(from)) {
                MainActivity.toMyTaskPager();
                finish();
            } else if ("answerpro".equals(from)) {
                // Re-reads the course id and course object from this activity's launch intent and
                // forwards them to the problem list.
                courseId = getIntent().getStringExtra("courseId");
                courseBean = (CourseBean) getIntent().getSerializableExtra("courseBean");
                Intent intent = new Intent(LoginActivity.this, DJEduProblemListActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseBean", courseBean);
                startActivity(intent);
                finish();
            } else if ("baoming".equals(from)) {
                // This branch does not finish here; submit posts the course enrollment and
                // finishes once the server answers.
                courseBeanId = getIntent().getStringExtra("courseBeanId");
                submit(courseBeanId);
            } else if ("main".equals(from)) {
                // "main", "splash" and "register" all open MainActivity on page index 0.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("pagerindex", 0);
                startActivity(intent);
                finish();
            } else if ("splash".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("pagerindex", 0);
                startActivity(intent);
                finish();
            } else if ("register".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("pagerindex", 0);
                startActivity(intent);
                finish();
            } else if ("mycenter".equals(from)) {
                LoginActivity.this.setResult(RESULT_OK);
                finish();
            } else if ("myinfo".equals(from)) {
                // Opens the profile screen when both real name and identity card are set;
                // otherwise opens the fill-in screen tagged "center".
                if (!TextUtils.isEmpty(workerInfoBean.getReallyName()) 
                        && !TextUtils.isEmpty(workerInfoBean.getIdentityCard())) {
                    //个人资料不为空
                    Intent intent = new Intent(LoginActivity.this, MyInfoNewActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, RegisterCompleteFillInfoActivity.class);
                    intent.putExtra("from", "center");
                    startActivity(intent);
                }
                finish();
            } else if ("myaccount".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, MyAccountActivity.class);
                startActivity(intent);
                finish();
            } else if ("identi".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, IdentificationActivity.class);
                // "edit" is true only when real name and identity card are both non-empty.
                if (!TextUtils.isEmpty(workerInfoBean.getReallyName()) 
                        && !TextUtils.isEmpty(workerInfoBean.getIdentityCard())) {
                    intent.putExtra("edit", true);
                } else {
                    intent.putExtra("edit", false);
                }
                // "isIdentifyOk" is true only when workerState is exactly "2"; null or any other
                // value gives false.
                if ("2".equals(workerInfoBean.getWorkerState())) {
                    intent.putExtra("isIdentifyOk", true);
                } else {
                    intent.putExtra("isIdentifyOk", false);
                }
                startActivity(intent);
                finish();
            } else if ("myscore".equals(from)) {
                score = getIntent().getStringExtra("score");
                Intent intent = new Intent(LoginActivity.this, MyScoreActivity.class);
                intent.putExtra("score", score);
                startActivity(intent);
                finish();
            } else if ("myteam".equals(from)) {
                // Forwards the four team extras from the launch intent unchanged to
                // TeamDetailsActivity.
                teamId = getIntent().getStringExtra("teamId");
                isLeader = getIntent().getStringExtra("isLeader");
                workAddress = getIntent().getStringExtra("workAddress");
                applyTeamState = getIntent().getStringExtra("applyTeamState");
                Intent intent = new Intent(LoginActivity.this, TeamDetailsActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("isLeader", isLeader);
                intent.putExtra("workAddress", workAddress);
                intent.putExtra("applyTeamState", applyTeamState);
                startActivity(intent);
                finish();
            }else if ("categoryinfo".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, MyCategoryInfoActivity.class);
                startActivity(intent);
                finish();
            }else if ("invitation".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, InvitationActivityNew.class);
                startActivity(intent);
                finish();
            }else if ("feedback".equals(from)) {
                Intent intent = new Intent(LoginActivity.this, FeedBackActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * 提交报名的信息
     */
    private void submit(String trainId) {
        // Enrolls the user in the course by relationId and course id; trainId + "" sends the text
        // "null" when no courseBeanId extra was given.
        String url = ConstantValues.getHost() + "school/course!addCourseEnroll.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("relationId", BaseApplication.getRelationId());
        params.put("courseId", trainId + "");
        LogUtils.d("培训报名relationId", BaseApplication.getRelationId() + "");
        LogUtils.d("培训报名courseId", trainId + "");
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            @Override
            public void onLoading(long count, long current) {}

            @Override
            public void onStart() {
                // Shows the loading toast, which each delayed handler below hides.
                ToastUtils.showCustomToast(null, LoginActivity.this);
            }

            @Override
            public void onSuccess(final String obj) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        String result = obj;
                        LogUtils.d("培训报名", result);
                        // An empty body shows the network-failure toast and, unlike a parsed
                        // reply, does not finish the activity.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject parseObject = null;
                            try {
                                // An unparseable body is reported to Bugly and left null, so the
                                // check below shows the network toast.
                                parseObject = JSON.parseObject(result);
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }
                            if (parseObject == null) {
                                ToastUtils.showShortToastMsg(LoginActivity.this, "联网失败，请检查网络");
                                return;
                            }
                            String success = parseObject.getString("success");
                            // Both success and server-side rejection show the server's "data"
                            // message and finish; only the wording of the message differs.
                            if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
                                ToastUtils.showShortToastMsg(LoginActivity.this, parseObject.getString("data") + "");
                                finish();
                            } else {
                                ToastUtils.showShortToastMsg(LoginActivity.this, parseObject.getString("data") + "");
                                finish();
                            }
                        } else {
                            ToastUtils.showShortToastMsg(LoginActivity.this, "联网失败，请检查网络");
                        }
                    }
                };
                // 1秒后再处理结果
                new Handler().postDelayed(runnable, 1000);
            }

            @Override
            public void onFailure(Throwable t) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(LoginActivity.this, "联网失败，请检查网络");
                    }
                };
                // Network failure shows a toast after the same one-second delay and leaves the
                // activity open.
                new Handler().postDelayed(runnable, 1000);
            }
        };
        getData(url, params, pdcallback);
    }
    
    /**
     * 连续按返回键，退出程序
     */
    private int mBackKeyPressedTimes = 0;
    @Override
    public void onBackPressed() {
        // Only a login screen opened from the splash screen has this double-press exit; any other
        // origin goes back normally.
        if ("splash".equals(from)) {
            if (mBackKeyPressedTimes == 0) {
                ToastUtils.showShortToastMsg(this, "再按一次退出程序");
                mBackKeyPressedTimes = 1;
                // A background thread resets the counter after 2000 ms. Example: presses at 0 s
                // and 1.5 s exit the app, while presses at 0 s and 2.5 s only show the toast
                // again.
                new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(2000);
                        mBackKeyPressedTimes = 0;
                    }
                }.start();
            } else {
                // Second press within the window: ActivityCollector.finishAll() is called to exit
                // the app.
                ActivityCollector.finishAll();
            }
        } else {
            super.onBackPressed();
        }
    }
}

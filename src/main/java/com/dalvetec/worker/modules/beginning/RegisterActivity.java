/*
 * Registers a worker account from a phone number, a password and an SMS code. On creation the
 * screen posts addBeingRegistered. The get-code button checks the number, starts a 120-second
 * MyCountDownTimer and requests an SMS; the reply stores uidKey. The register button runs
 * checkWorkerInfo, which packs the inputs and uidKey into registerBean, and submit posts them. On
 * success, the returned user is written to BaseApplication statics and shared preferences, a login
 * log is sent and RegisterAfterActivity opens; on failure, the same stores are blanked. uidKey is
 * filled only by a successful code request, so registering before one leaves it null in the bean.
 */
package com.dalvetec.worker.modules.beginning;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.RegisterBean;
import com.dalvetec.worker.domain.SysUser;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView register_img_clear_phone_num, register_show_password;
    private ProgressDialog mPgBar;
    private EditText register_et_username, register_et_password, register_et_verifycode;
    private TextView register_getcode, register_xieyi, register_login;
    private Button register_bt_register;
    /**
     * Locks the get-code button while it counts down. A new timer is created for each code
     * request, and onDestroy cancels it.
     */
    private MyCountDownTimer mc;
    private RegisterBean registerBean;
    /**
     * Filled from the SMS reply; checkWorkerInfo declares its own local of the same name holding
     * the typed code.
     */
    private String verifyCode;
    /**
     * Set from the SMS reply and posted as the "key" parameter when registering.
     */
    private String uidKey;
    /**
     * Compared with the from2 extra: a match adds the skip button and tags the login intent with
     * "splash".
     */
    private String splash = "splash";
    /**
     * False means the password field is masked; each tap on the eye icon flips it.
     */
    private boolean isShowPwd = false;
    /**
     * -1 when the launching intent has no int "from" extra; onBackPressed branches on this value.
     */
    private int from = -1;
    private String from2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Passes no parameters and no callback, so nothing here reads the reply.
        addBeingRegistered();
    }


    @Override
    protected void findViews() {
        // 加载view
        View view = LayoutInflater.from( this ).inflate( R.layout.activity_begin_register, null );
        setContentView( view );
        // The inputs are found through the inflated root and the two icons through the activity;
        // both work because setContentView(view) has already run.
        register_et_username = (EditText) view.findViewById( R.id.register_et_username );
        register_et_password = (EditText) view.findViewById( R.id.register_et_password );
        register_et_verifycode = (EditText) view.findViewById( R.id.register_et_verifycode );
        register_getcode = (TextView) view.findViewById( R.id.register_getcode );
        register_xieyi = (TextView) view.findViewById( R.id.register_xieyi );
        register_bt_register = (Button) view.findViewById( R.id.register_bt_register );
        register_login = (TextView) view.findViewById( R.id.register_login );
        register_img_clear_phone_num = (ImageView) findViewById( R.id.register_img_clear_phone_num );
        register_show_password = (ImageView) findViewById( R.id.register_show_password );

        from = getIntent().getIntExtra( "from", -1 );
        from2 = getIntent().getStringExtra( "from2" );
    }

    @Override
    protected void setListeners() {
        // In the splash flow, the right title button opens MainActivity and finishes this screen
        // without registering.
        if (splash.equals( from2 )) {
            setTitleBar( true, true, "", "跳过", "注册", -1, -1 );
            LinearLayout buttonRight = getButtonRight();
            buttonRight.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( RegisterActivity.this, MainActivity.class );
                    startActivity( intent );
                    finish();
                }
            } );
        } else {
            setTitleBar( true, true, "", "", "注册", -1, -1 );
        }

        register_getcode.setOnClickListener( this );
        register_xieyi.setOnClickListener( this );
        register_bt_register.setOnClickListener( this );
        register_login.setOnClickListener( this );

        register_et_username.addTextChangedListener( new TextWatcher() {

            @SuppressWarnings("unused")
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressWarnings("unused")
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a field holding only spaces still hides the clear
                // icon.
                if (s.toString().trim().length() < 1) {
                    register_img_clear_phone_num.setVisibility( View.GONE );
                } else {
                    register_img_clear_phone_num.setVisibility( View.VISIBLE );
                }

            }
        } );
        register_et_password.addTextChangedListener( new TextWatcher() {

            @SuppressWarnings("unused")
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressWarnings("unused")
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field: the eye icon shows only when the trimmed password
                // is non-empty.
                if (s.toString().trim().length() < 1) {
                    register_show_password.setVisibility( View.GONE );
                } else {
                    register_show_password.setVisibility( View.VISIBLE );
                }

            }
        } );
        register_img_clear_phone_num.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                register_et_username.setText( "" );

            }
        } );
        register_show_password.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips isShowPwd and swaps both the icon and the transformation. When
                // the password is currently shown, it gets masked with
                // PasswordTransformationMethod; otherwise HideReturnsTransformationMethod shows it
                // as plain text.
                if (isShowPwd) {
                    isShowPwd = !isShowPwd ? true : false;
                    register_show_password.setImageDrawable( getResources().getDrawable( R.drawable.icon_yc_password ) );
                    register_et_password.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                } else {
                    isShowPwd = !isShowPwd ? true : false;
                    register_show_password.setImageDrawable( getResources().getDrawable( R.drawable.icon_show_password ) );
                    register_et_password.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                }

            }
        } );
        // Losing focus always hides the clear icon, and gaining focus shows it only if the field
        // has text. Together with the text watcher above, the icon appears only for a non-empty
        // field.
        register_et_username.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    register_img_clear_phone_num.setVisibility( View.GONE );
                } else {
                    if (hasFocus && !TextUtils.isEmpty( register_et_username.getText().toString().trim() )) {
                        register_img_clear_phone_num.setVisibility( View.VISIBLE );
                    }
                }

            }
        } );
        // Same focus rule for the password's eye icon.
        register_et_password.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    register_show_password.setVisibility( View.GONE );
                } else {
                    if (hasFocus && !TextUtils.isEmpty( register_et_password.getText().toString().trim() )) {
                        register_show_password.setVisibility( View.VISIBLE );
                    }
                }

            }
        } );


    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initProcessDataCallback() {

    }

    private void addBeingRegistered(){
        String url = ConstantValues.getHost() + "workerinfo!addBeingRegistered.jhtml";
        getData(url,null,null);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        String phoneNumber;
        switch (v.getId()) {
            // 验证码
            case R.id.register_getcode:
                phoneNumber = register_et_username.getText().toString().trim();
                LogUtils.d( "phoneNumber", "" + phoneNumber );

                // A bad number stops here, before the timer starts, so the button stays clickable.
                if (!StringUtils.isPhoneNumber( phoneNumber )) {
                    showAlertDialog( "提示", "电话号码不正确" );
                    break;
                }
                // The timer runs for 120 * 1000 = 120000 ms with a tick every 1000 ms. It starts
                // before the request so the button locks at once; the failure paths call
                // interrupted() to undo this. Because mc is assigned here before getVerifyCodeSMS,
                // it is non-null inside that request's callbacks.
                mc = new MyCountDownTimer( 120 * 1000, 1000 );
                mc.start();
                getVerifyCodeSMS( phoneNumber );
                break;
            // 协议条款界面
            case R.id.register_xieyi:
                j2( this, ShowXieyiTiaokuanDetailsActivity.class, false );
                break;
            // 注册
            case R.id.register_bt_register:
                // checkWorkerInfo both validates and fills registerBean, and submit reads that
                // field, so the check must come first.
                if (checkWorkerInfo()) {
                    submit( registerBean );
                }
                break;

            // Tags the login intent's string "from" extra as "splash" or "register", then finishes
            // this screen.
            case R.id.register_login:
                Intent intent4 = new Intent( this, LoginActivity.class );
                if (splash.equals( from2 )) {
                    intent4.putExtra( "from", "splash" );
                } else {
                    intent4.putExtra( "from", "register" );
                }
                startActivity( intent4 );
                finish();
                break;
        }
    }

    /**
     * Checks run in order: phone format, non-empty password, password length from 6 to 15
     * inclusive, then non-empty code. The first failure shows a dialog and returns false without
     * touching registerBean. Inputs are trimmed, so a 5-character password is rejected and a
     * 15-character one passes.
     */
    private boolean checkWorkerInfo() {
        // 手机号码
        String phoneNumber = register_et_username.getText().toString().trim();
        if (!StringUtils.isPhoneNumber( phoneNumber )) {
            showAlertDialog( "提示", "电话号码不正确" );
            return false;
        }
        // 密码
        String passWord = register_et_password.getText().toString().trim();
        if (TextUtils.isEmpty( passWord )) {
            showAlertDialog( "提示", "密码不能为空" );
            return false;
        }
        if (passWord.length() < 6 || passWord.length() > 15) {
            showAlertDialog( "提示", "密码需在6-15位之间" );
            return false;
        }
        // 验证码
        String verifyCode = register_et_verifycode.getText().toString().trim();
        if (TextUtils.isEmpty( verifyCode )) {
            showAlertDialog( "提示", "验证码不能为空" );
            return false;
        }

        // The bean is built only after every check passes. userType is fixed at "1", and uidKey is
        // whatever the last SMS reply stored, possibly null.
        registerBean = new RegisterBean();
        registerBean.setUserName( phoneNumber );
        registerBean.setPassWord( passWord );
        registerBean.setVerifyCode( verifyCode );
        registerBean.setUidKey( uidKey );
        registerBean.setUserType( "1" );


        return true;
    }

    /**
     * 获取验证码
     */
    private void getVerifyCodeSMS(String mobileNo) {
        // Posts the number with smsType "5".
        String url = ConstantValues.getHost() + "smsverify!getVerifyCodeSMS.jhtml";
        AjaxParams params = new AjaxParams();
        params.put( "mobileNo", mobileNo );
        params.put( "smsType", "5" );
        LogUtils.d( "mobileNo", mobileNo );
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            // The progress dialog goes into the shared mPgBar field, which submit's callback also
            // uses.
            @Override
            public void onStart() {
                // Dialog显示 //
                mPgBar = showProgress();
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String t) {
                closeProgress( mPgBar );
                String result = t;
                LogUtils.d( "RegisterActivity：getCode：", result );
                try {
                    JSONObject parseObject = JSONObject.parseObject( result );
                    // success is read as a string and compared ignoring case. A missing key gives
                    // null, which equalsIgnoreCase treats as false.
                    boolean isSuccess = "true".equalsIgnoreCase( parseObject.getString( "success" ) );
                    if (isSuccess) {
                        // data is parsed a second time as its own JSON object, and the uidKey
                        // taken from it is kept for submit.
                        JSONObject parseObject2 = JSONObject.parseObject( parseObject.getString( "data" ) );
                        uidKey = parseObject2.getString( "uidKey" );
                        LogUtils.d( "getVerifyCodeSMS", uidKey + "" );
                        verifyCode = parseObject2.getString( "verifyCode" );

                        ToastUtils.showShortToastMsg( RegisterActivity.this, "验证码已发送，请注意查收" );
                    } else {
                        // On refusal, data holds the server's message. interrupted() stops the
                        // countdown and restores the button.
                        ToastUtils.showShortToastMsg( RegisterActivity.this, parseObject.getString( "data" ) );
                        mc.interrupted();
                    }
                } catch (Exception e) {
                    // Parse errors are printed and reported through Bugly's CrashReport instead of
                    // being thrown.
                    e.printStackTrace();
                    // bugly上报
                    CrashReport.postCatchedException( e );
                }
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress( mPgBar );
                ToastUtils.showShortToastMsg( RegisterActivity.this, "联网失败，请检查网络" );
                // A network failure also resets the button through interrupted().
                mc.interrupted();
            }

        };
        getData( url, params, pdcallback );
    }

    /**
     * 提交注册信息
     */
    private void submit(final RegisterBean bean) {

        // Only userType, verifyCode, key and password are posted; the bean's user name is not
        // among them.
        String url = ConstantValues.getHost() + "sysuser!registeredUser.jhtml";
        AjaxParams params = new AjaxParams();
        params.put( "userType", bean.getUserType() );
        params.put( "verifyCode", bean.getVerifyCode() );
        params.put( "key", bean.getUidKey() );
        params.put( "password", bean.getPassWord() );

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            private SysUser sysUser;

            @Override
            public void onStart() {
                // Dialog显示 //
                mPgBar = showProgress();
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String t) {
                closeProgress( mPgBar );
                String result = t;
                try {
                    LogUtils.d( "注册成功", result );
                    JSONObject parseObject = JSONObject.parseObject( result );
                    boolean isSuccess = "true".equalsIgnoreCase( parseObject.getString( "success" ) );
                    if (isSuccess) {
                        // data is mapped to SysUser. Its id, relationId and userName go into
                        // BaseApplication and are mirrored in preferences under USERID, RELATIONID
                        // and USERNAME, together with the typed password.
                        sysUser = JSON.parseObject( parseObject.getString( "data" ), SysUser.class );
                        // 保存信息
                        BaseApplication.setUserId( sysUser.getId() );
                        BaseApplication.setRelationId( sysUser.getRelationId() );
                        BaseApplication.setUserName( sysUser.getUserName() );
                        // 保存密码
                        BaseApplication.setPassWord( bean.getPassWord() );

                        // 是否登录过
                        BaseApplication.setIsLogin( true );

                        SharedPreferencesUtils.setString( "USERID", sysUser.getId() );
                        SharedPreferencesUtils.setString( "RELATIONID", sysUser.getRelationId() );
                        SharedPreferencesUtils.setString( "USERNAME", sysUser.getUserName() );
                        // 保存密码
                        SharedPreferencesUtils.setString( "PASSWORD", bean.getPassWord() );
                        SharedPreferencesUtils.setBoolean( "ISLOGIN", true );
                        // 保存登录日志
                        saveLoginLog();
                        // 清理静态变量
                        BaseApplication.headphoto = null;
                        // Both branches reset the same BaseApplication caches: head photo, worker
                        // info, the edited flag and the image list.
                        BaseApplication.setWorkerInfoBean4Center( null );
                        BaseApplication.hasEditMyInfo = false;
                        BaseApplication.setImg64BeanList( null );

                        Intent intent = new Intent( RegisterActivity.this, RegisterAfterActivity.class );
                        // The intent carries from="register" to the next screen.
                        intent.putExtra( "from", "register" );
                        showNextActivity( intent, true );
                    } else {
                        // 清空静态变量
                        BaseApplication.setUserId( "" );
                        BaseApplication.setRelationId( "" );
                        BaseApplication.setUserName( "" );
                        BaseApplication.setPassWord( "" );
                        // 是否登录过
                        BaseApplication.setIsLogin( false );

                        SharedPreferencesUtils.setString( "USERID", "" );
                        SharedPreferencesUtils.setString( "RELATIONID", "" );
                        SharedPreferencesUtils.setString( "USERNAME", "" );
                        SharedPreferencesUtils.setString( "PASSWORD", "" );
                        SharedPreferencesUtils.setBoolean( "ISLOGIN", false );

                        ToastUtils.showLongToastMsg( RegisterActivity.this, parseObject.getString( "data" ) );
                        // 清理静态变量
                        BaseApplication.headphoto = null;
                        BaseApplication.setWorkerInfoBean4Center( null );
                        BaseApplication.hasEditMyInfo = false;
                        BaseApplication.setImg64BeanList( null );

                        ToastUtils.showShortToastMsg( RegisterActivity.this, parseObject.getString( "data" ) );
                    }
                } catch (Exception e) {
                    // A parse error in either branch is printed and reported to CrashReport, and
                    // no screen change happens.
                    e.printStackTrace();
                    // bugly上报
                    CrashReport.postCatchedException( e );
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only closes the dialog and shows a toast; stored identity is
                // left as it was.
                closeProgress( mPgBar );
                ToastUtils.showShortToastMsg( RegisterActivity.this, "联网失败，请检查网络" );

            }
        };
        getData( url, params, pdcallback );
    }

    /**
     * Posts userType "1", matching registration, and passes a null callback.
     */
    private void saveLoginLog() {
        String url = ConstantValues.getHost() + "logon!saveLoginLog.jhtml";
        AjaxParams params = new AjaxParams();
        params.put( "userId", BaseApplication.getUserId_2() );
        params.put( "userType", "1" );

        getData( url, params, null );

    }


    /**
     * Drives the lockout label of the get-code button.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long totalTime, long perTime) {
            super( totalTime, perTime );

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction: a tick at 119500 ms shows 119 seconds.
            register_getcode.setText( millisUntilFinished / 1000 + "秒后重新发送" );
            if (millisUntilFinished > 0) {
                register_getcode.setClickable( false );
            }

        }

        @Override
        public void onFinish() {
            // Finishing re-enables the button with a "send again" label, while interrupted()
            // restores the initial "send code" label.
            cancel();
            register_getcode.setClickable( true );
            register_getcode.setText( "再次发送" );
        }

        /**
         * Called from the SMS request's refusal and failure paths to stop the countdown early.
         */
        public void interrupted() {
            cancel();
            register_getcode.setClickable( true );
            register_getcode.setText( "发送验证码" );
        }

    }

    @Override
    public void onBackPressed() {
        // -1 means the launching intent had no int "from" extra.
        if (from == -1) {
            j2( this, MainActivity.class, true );
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // mc stays null until a code has been requested. Cancelling it stops any ticks from
        // touching the views after the screen is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

}

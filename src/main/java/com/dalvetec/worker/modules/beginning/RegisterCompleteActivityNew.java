/*
 * Shows the registration-success screen with two choices: go to the main screen, or go on to fill
 * in complete personal details. The details choice opens RegisterCompleteFillInfoActivity with
 * from set to "register". The main-screen button and the back press both hand MainActivity to j2.
 */
package com.dalvetec.worker.modules.beginning;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;

/**
 * 注册完成提示用户去填写完整个人信息的界面
 */
public class RegisterCompleteActivityNew extends BaseActivity implements View.OnClickListener {

    private Button register_bt_complete_gotomain;

    private Button register_bt_complete_fillInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        View view = LayoutInflater.from(RegisterCompleteActivityNew.this).inflate(R.layout.
                activity_begin_register_complete_new, null);
        setContentView(view);
        register_bt_complete_fillInfo = (Button) findViewById(R.id.register_bt_complete_fillInfo);
        register_bt_complete_gotomain = (Button) findViewById(R.id.register_bt_complete_gotomain);
    }

    @Override
    protected void setListeners() {
        setTitleBar(true, true, "", "", "注册成功", -1, -1);

        register_bt_complete_fillInfo.setOnClickListener(this);
        register_bt_complete_gotomain.setOnClickListener(this);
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
            case R.id.register_bt_complete_gotomain:
                j2(RegisterCompleteActivityNew.this, MainActivity.class, true);
                break;
            case R.id.register_bt_complete_fillInfo:
                // 填写完整个人信息
                Intent intent3 = new Intent(RegisterCompleteActivityNew.this, RegisterCompleteFillInfoActivity.class);
                // Passes the same "register" marker that RegisterAfterActivity checks to pick its
                // next screen.
                intent3.putExtra("from", "register");
                showNextActivity(intent3, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        j2(RegisterCompleteActivityNew.this, MainActivity.class, true);
        // j2 runs with MainActivity first, and then the default back handling runs as well.
        super.onBackPressed();
    }
}

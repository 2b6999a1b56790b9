/*
 * Shows the star team application rules as a single image under a title bar. Tapping the image or
 * the left title button leaves through onBackPressed, which calls showPreActivity(null, true)
 * before the default back handling.
 */
package com.dalvetec.worker.modules.myteam;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;

/**
 * 明星施工队申请规则页面
 */
public class TeamRequestStarTeamRulesActivity extends BaseActivity {

    @Override
    protected void findViews() {
        // Inflated with no parent and set as content. The rules image also works as a close
        // control.
        View view = View.inflate(this,R.layout.activity_myteam_requeststarteamrules,null);
        setContentView(view);
        ImageView img_myteam_starrules = (ImageView) findViewById(R.id.img_myteam_starrules);
        img_myteam_starrules.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setListeners() {
        // The right label is passed empty, and no right-button listener is set on this page.
        setTitleBar(false, true, "返回", "", "明星施工队申请规则", R.drawable.icon_back_title, -1);
        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
    public void onBackPressed() {
        showPreActivity(null, true);
        super.onBackPressed();
    }
}

/*
 * Lets a worker pick up to three skill tags for a star team application and passes the choice back
 * to the caller. initData fetches the server's tag list through getData. onSuccess merges it with
 * the comma-separated "skills" extra from the launching Intent, putting preselected skills first,
 * into systemAbilityBeanList, and records which chips are selected, by list index, in
 * selectTagsMap. It then posts message 110, and mHandler appends the add-tag entry and builds the
 * chip layout. Chip clicks flip selectTagsMap entries, and the add dialog inserts custom tags
 * before the add entry and redraws. The confirm button reads both collections, stores the selected
 * beans in BaseApplication.starTeamSkillList and sets RESULT_OK.
 */
package com.dalvetec.worker.modules.myteam;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.SelectAbilityBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyFlowLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 申请明星施工队选技能的页面
 */
public class TeamRequestStarSelectTagsActivity extends BaseActivity {

    /**
     * The close icon hides the tips banner request_skill_tips_rl. request_skill_tips_ll is the
     * container that the chip layout is swapped into on every redraw.
     */
    private ImageView request_skill_tips_close;
    private RelativeLayout request_skill_tips_rl;
    private LinearLayout request_skill_tips_ll;
    private View baseView;

    /**
     * Bound to the looper of the thread that constructs the activity. loadTeamTags posts 110 here
     * only after systemAbilityBeanList and selectTagsMap have been filled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Appends the add-tag entry as the last element, so real tags keep indices 0..n-1
                // that match selectTagsMap keys, then rebuilds the chips from the names in list
                // order.
                case 110:
                    request_skill_tips_ll.removeAllViews();
                    SelectAbilityBean object = new SelectAbilityBean();
                    object.setName("　　+　　");
                    object.setCode("　　+　　");
                    // This entry's index gets no selectTagsMap key. createMyTeamTagsView draws the
                    // last name as the add button, not as a selectable chip.
                    systemAbilityBeanList.addLast(object);

                    List<String> mList = new ArrayList<String>();
                    for (int i = 0; i < systemAbilityBeanList.size(); i++) {
                        mList.add(systemAbilityBeanList.get(i).getName());
                    }
                    View createMyTeamTagsView = createMyTeamTagsView(mList);
                    request_skill_tips_ll.addView(createMyTeamTagsView);
                    break;
            }
        }
    };
    /**
     * Becomes true only after the tag list parses. The confirm button uses it to decide whether an
     * empty selection is returned as an empty list or no result is set at all.
     */
    private boolean netIsOk = false;
    /**
     * Key is a position in systemAbilityBeanList and the value says whether that chip is selected.
     * It is created in initData, before loadTeamTags can fill it.
     */
    private HashMap<Integer, Boolean> selectTagsMap = null;
    /**
     * Tags in display order: preselected skills, the remaining server tags, custom added tags, and
     * finally the add-button entry once drawn.
     */
    private LinkedList<SelectAbilityBean> systemAbilityBeanList = new LinkedList<>();
    /**
     * Number of real tags after loading, used to seed selectTagsMap with false for indices
     * 0..pos-1.
     */
    private int pos;
    private LinkedList<SelectAbilityBean> mSelfAbilityBeanList;


    @Override
    protected void findViews() {
        // 添加到基础框架中显示
        baseView = LayoutInflater.from(this).inflate(R.layout.activity_myteam_request_star_skillsselect, null);
        setContentView(baseView);

        request_skill_tips_rl = (RelativeLayout) findViewById(R.id.request_skill_tips_rl);
        request_skill_tips_close = (ImageView) findViewById(R.id.request_skill_tips_close);
        request_skill_tips_ll = (LinearLayout) findViewById(R.id.request_skill_tips_ll);
    }

    @Override
    protected void setListeners() {
        // The right title button acts as confirm and is wired below.
        setTitleBar(false, true, "返回", "确定", "技能标签", R.drawable.icon_back_title, -1);
        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout buttonRight = getButtonRight();
        buttonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection by index into systemAbilityBeanList for every key. The add
                // entry's index is never stored as true, so it is never returned.
                boolean hasAbility = false;
                List<SelectAbilityBean> mList = new ArrayList<>();
                Set<Integer> keySet = selectTagsMap.keySet();
                for (Integer integer : keySet) {
                    if (selectTagsMap.get(integer)) {
                        hasAbility = true;
                        mList.add(systemAbilityBeanList.get(integer));
                    }
                }
                if (hasAbility) {
                    // Four or more selected chips show a toast and keep the page open without
                    // setting a result.
                    if (mList.size() > 3) {
                        ToastUtils.showShortToastMsg(TeamRequestStarSelectTagsActivity.this, "技能标签最多选择3个");
                        return;
                    }
                    setResult(RESULT_OK);
                    // The chosen beans travel through this static field. setResult carries only
                    // RESULT_OK and no Intent data.
                    BaseApplication.starTeamSkillList = mList;
                } else if (netIsOk) {
                    mList.clear();
                    setResult(RESULT_OK);
                    BaseApplication.starTeamSkillList = mList;
                }

                onBackPressed();
            }
        });

        request_skill_tips_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request_skill_tips_rl.setVisibility(View.GONE);
            }
        });


    }

    @Override
    protected void initData() {
        // Must exist before loadTeamTags, because the success callback writes into it.
        selectTagsMap = new HashMap<>();
        loadTeamTags();
    }

    @Override
    protected void initProcessDataCallback() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling, with no extras.
        showPreActivity(null, true);
    }

    private void loadTeamTags() {
        // The request is sent with empty parameters.
        final String url = ConstantValues.getHost() + "wteam/workerteam!getTeamTags.jhtml";
        AjaxParams params = new AjaxParams();
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                closeProgress(null);
                String result = obj;
                LogUtils.d("技能标签集合", result + "");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = JSONObject.parseObject(result);
                        String success = object.getString("success");
                        String data = object.getString("data");
                        // success is compared case-insensitively. Any other value shows the data
                        // field as the toast message and draws no chips.
                        if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    // Parse errors here are reported through CrashReport. 110 is
                                    // then never sent, so the screen stays without chips.
                                    List<SelectAbilityBean> parseArray = JSONArray.parseArray(data, SelectAbilityBean.class);
                                    LinkedList<SelectAbilityBean> mySelfAbility = getMySelfAbility();
                                    // Without a "skills" extra, the server list is used as is and
                                    // every tag starts unselected.
                                    if (mySelfAbility.size() == 0) {
                                        systemAbilityBeanList.addAll(parseArray);
                                        pos = systemAbilityBeanList.size();
                                        for (int i = 0; i < pos; i++) {
                                            selectTagsMap.put(i, false);
                                        }
                                    } else {
                                        // Merge example: server [A,B,C] with extra "B,D" gives the
                                        // start [B,D]. A has no name match and is appended, B is
                                        // skipped, C is appended, so the result is [B,D,A,C].
                                        // Server tags with empty names never match and are always
                                        // appended.
                                        systemAbilityBeanList.addAll(mySelfAbility);
                                        boolean flag = false;
                                        for (int i = 0; i < parseArray.size(); i++) {
                                            flag = false;
                                            SelectAbilityBean bean = parseArray.get(i);
                                            for (int j = 0; j < mySelfAbility.size(); j++) {
                                                if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(mySelfAbility.get(j).getName()) && bean.getName().equals(mySelfAbility.get(j).getName())) {
                                                    flag = true;
                                                }

                                            }
                                            if (!flag) {
                                                systemAbilityBeanList.addLast(bean);
                                            }
                                        }
                                        // In the example pos is 4, so indices 0–3 start false. The
                                        // next loop then sets 0 and 1 to true.
                                        pos = systemAbilityBeanList.size();
                                        for (int i = 0; i < pos; i++) {
                                            selectTagsMap.put(i, false);
                                        }
                                        // Relies on the preselected skills having been added
                                        // first, so indices 0..size-1 are exactly those skills.
                                        for (int i = 0; i < mySelfAbility.size(); i++) {
                                            selectTagsMap.put(i, true);
                                        }
                                    }

                                    netIsOk = true;

                                    mHandler.sendEmptyMessage(110);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        } else {
                            ToastUtils.showShortToastMsg(TeamRequestStarSelectTagsActivity.this, data + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                } else {
                    ToastUtils.showShortToastMsg(TeamRequestStarSelectTagsActivity.this, "数据请求失败，请稍后再试！");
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
                // netIsOk stays false, so confirming with nothing selected leaves without setting
                // a result.
                netIsOk = false;
                ToastUtils.showShortToastMsg(TeamRequestStarSelectTagsActivity.this, "联网失败，请检查网络");
            }
        };
        // onStart shows the progress indicator, and both onSuccess and onFailure close it.
        getData(url, params, pdcallback);
    }


    /**
     * Builds one chip per name and always renders the last name as the add button. Each chip's
     * listener captures its index j and flips selectTagsMap[j] in place, restyling only that chip,
     * so a toggle does not rebuild the layout. Callers must pass names in the same order as
     * systemAbilityBeanList so the indices line up.
     */
    public View createMyTeamTagsView(List<String> mDatas) {
        final MyFlowLayout flowLayout = new MyFlowLayout(this);

        // No padding around the layout, and 10dp gaps between chips in both directions.
        int spacing = DpiAndPxUtils.dip2px(this, 0);
        int h_spacing = DpiAndPxUtils.dip2px(this, 10);
        int v_spacing = DpiAndPxUtils.dip2px(this, 10);
        flowLayout.setHorizontalSpacing(h_spacing);
        flowLayout.setVerticalSpacing(v_spacing);
        flowLayout.setPadding(spacing, spacing, spacing, spacing);

        for (int i = 0; i < mDatas.size(); i++) {
            final int j = i;
            // With a non-null root, View.inflate attaches the item layout to the new
            // RelativeLayout and returns that wrapper, which is what gets added to the flow
            // layout.
            RelativeLayout item_myteam_showandadd_tags = (RelativeLayout) View.inflate(this, R.layout.item_myteam_showandadd_tags, new RelativeLayout(this));
            final TextView myteam_tags_text = (TextView) item_myteam_showandadd_tags.findViewById(R.id.myteam_tags_text);
            final ImageView myteam_tags_chose = (ImageView) item_myteam_showandadd_tags.findViewById(R.id.myteam_tags_chose);
            myteam_tags_text.setText(mDatas.get(i));

            // 最后一项是添加标签的按钮
            if (j == mDatas.size() - 1) {
                // Add button: no tick, blue text, and a click opens the add-tag dialog.
                myteam_tags_chose.setVisibility(View.GONE);
                myteam_tags_text.setTextColor(0xFF3091DD);
                myteam_tags_text.setBackgroundResource(R.drawable.button_radius_bg_edittext_gray);
                item_myteam_showandadd_tags.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogOfAddTag();
                    }
                });
            } else {
                // The null check covers indices with no map entry, which are drawn as unselected.
                if (selectTagsMap.get(j) != null && selectTagsMap.get(j)) {
                    myteam_tags_chose.setVisibility(View.VISIBLE);
                    myteam_tags_text.setTextColor(0xFF3091DD);
                    myteam_tags_text.setBackgroundResource(R.drawable.button_radius_bg_edittext_gray_eff7fd);
                } else {
                    myteam_tags_chose.setVisibility(View.GONE);
                    myteam_tags_text.setTextColor(0xFF909090);
                    myteam_tags_text.setBackgroundResource(R.drawable.button_radius_bg_edittext_gray);
                }
                item_myteam_showandadd_tags.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling does not enforce a limit here. The three-tag maximum is checked
                        // only on confirm.
                        if (selectTagsMap.get(j) != null && selectTagsMap.get(j)) {
                            selectTagsMap.put(j, false);
                            myteam_tags_chose.setVisibility(View.GONE);
                            myteam_tags_text.setTextColor(0xFF909090);
                            myteam_tags_text.setBackgroundResource(R.drawable.button_radius_bg_edittext_gray);
                        } else {
                            selectTagsMap.put(j, true);
                            myteam_tags_chose.setVisibility(View.VISIBLE);
                            myteam_tags_text.setTextColor(0xFF3091DD);
                            myteam_tags_text.setBackgroundResource(R.drawable.button_radius_bg_edittext_gray_eff7fd);
                        }
                    }
                });
            }
            flowLayout.addView(item_myteam_showandadd_tags);
        }
        return flowLayout;
    }


    /**
     * Asks for a custom tag. A non-empty trimmed name that matches no existing name goes just
     * before the add entry, starts selected, and the whole chip layout is rebuilt. Example:
     * [B,D,A,C,+] plus "E" becomes [B,D,A,C,E,+] with selectTagsMap[4] = true.
     */
    private void showDialogOfAddTag() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(TeamRequestStarSelectTagsActivity.this, R.style.Theme_Transparent));
        LinearLayout mLinearLayout = (LinearLayout) View.inflate(TeamRequestStarSelectTagsActivity.this, R.layout.dialog_myteam_addtag, null);
        final EditText dialog_addtag_et = (EditText) mLinearLayout.findViewById(R.id.dialog_addtag_et);
        final AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.setView(mLinearLayout);

        mLinearLayout.findViewById(R.id.dialog_addtag_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mLinearLayout.findViewById(R.id.dialog_addtag_add).setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. A duplicate closes the
                // dialog, then shows a toast.
                String tag = dialog_addtag_et.getText().toString().trim();
                if (!TextUtils.isEmpty(tag)) {
                    boolean isExist = false;
                    // Exact, case-sensitive comparison against every entry, the add entry
                    // included.
                    for (SelectAbilityBean bean : systemAbilityBeanList) {
                        if (bean.getName().equals(tag)) {
                            isExist = true;
                        }
                    }
                    mAlertDialog.dismiss();
                    //判断存不存在
                    if (isExist) {
                        ToastUtils.showShortToastMsg(TeamRequestStarSelectTagsActivity.this, "标签已存在");
                        return;
                    }
                    SelectAbilityBean object = new SelectAbilityBean();
                    object.setName(tag);
                    object.setCode(tag);
                    //添加
                    systemAbilityBeanList.removeLast();
                    // The add entry was just removed, so the new tag takes its index.
                    systemAbilityBeanList.addLast(object);

                    // size-1 is the new tag's index here. It is overwritten with true further
                    // down.
                    selectTagsMap.put(systemAbilityBeanList.size() - 1, false);

                    SelectAbilityBean bean = new SelectAbilityBean();
                    bean.setName("　　+　　");
                    bean.setCode("　　+　　");
                    systemAbilityBeanList.add(bean);

                    List<String> mList = new ArrayList<String>();
                    for (int i = 0; i < systemAbilityBeanList.size(); i++) {
                        mList.add(systemAbilityBeanList.get(i).getName());
                    }
                    int pos = mList.size();

                    // Once the add entry is appended again, pos-2 is the new tag's index, so the
                    // newly added tag starts selected.
                    selectTagsMap.put(pos - 2, true);

                    // A full rebuild is needed because the add button moved. Earlier selections
                    // survive because they are kept in selectTagsMap.
                    View createMyTeamTagsView = createMyTeamTagsView(mList);
                    request_skill_tips_ll.removeAllViews();
                    request_skill_tips_ll.addView(createMyTeamTagsView);
                } else {
                    ToastUtils.showShortToastMsg(TeamRequestStarSelectTagsActivity.this, "标签内容不能为空");
                }
            }
        });

        mAlertDialog.show();
    }

    /**
     * Turns the "skills" Intent extra into beans whose name and code are both the skill text. A
     * missing or empty extra gives an empty list, and each call replaces mSelfAbilityBeanList.
     */
    private LinkedList<SelectAbilityBean> getMySelfAbility() {
        mSelfAbilityBeanList = new LinkedList<SelectAbilityBean>();
        Intent intent = getIntent();
        String skills = intent.getStringExtra("skills");
        LogUtils.d("skills", skills + "");
        if (!TextUtils.isEmpty(skills)) {
            // String.split keeps inner empty items and drops trailing ones, so "B,,D" gives three
            // skills, one with an empty name.
            String[] skillss = skills.split(",");
            for (int i = 0; i < skillss.length; i++) {
                SelectAbilityBean object = new SelectAbilityBean();
                object.setName(skillss[i]);
                object.setCode(skillss[i]);
                mSelfAbilityBeanList.add(object);
            }
        }

        return mSelfAbilityBeanList;
    }

}

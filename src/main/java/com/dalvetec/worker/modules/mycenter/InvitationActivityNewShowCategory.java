/*
 * Shows a list of job categories of code type "GZ" loaded from the server. The user picks one, and
 * the chosen name and code go back to the caller through setResult(RESULT_OK) along with the
 * second-level fields category2 and code2. An incoming "category" extra highlights and scrolls to
 * the matching row once the list arrives. The left button returns all four extras as empty
 * strings. A right drawer, locked closed except while open, holds a second list built from the
 * same mCatList when it opens. A row picked there fills category2/code2 and tags the first-level
 * row stored in pos1.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.ShowCategorysAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.domain.CodeAndNameBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Title:InvitationActivityNewShowCategory
 * <p/>
 * Description:呈现招工类型
 */

public class InvitationActivityNewShowCategory extends BaseActivityForNoTitle {
    private DrawerLayout selectone_drawerlayout;
    private TextView invitation_title2;
    private LinearLayout invitation_left_category;
    private ListView category_listview, category_listview2;
    private ProgressDialog showProgress;
    private boolean isOpenRight = false;
    private List<CodeAndNameBean> mCatList;
    private ShowCategorysAdapter adapter;
    private int pos1;
    private String category, code, category2, code2;
    /**
     * getListData only sends a request when its flag equals this value. Any other flag falls to
     * the empty default branch.
     */
    private final int CATEGORY = 126;

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_accountcenter_invitation_new_category);
        // The incoming category is matched by name against the loaded list in onSuccess. It is
        // also shown as the drawer title.
        category = getIntent().getStringExtra("category");
        code = getIntent().getStringExtra("code");
        selectone_drawerlayout = (DrawerLayout) findViewById(R.id.selectone_drawerlayout);
        invitation_title2 = (TextView) findViewById(R.id.invitation_title2);
        invitation_left_category = (LinearLayout) findViewById(R.id.invitation_left_category);
        category_listview = (ListView) findViewById(R.id.category_listview);
        category_listview2 = (ListView) findViewById(R.id.category_listview2);
        // The list is created before the adapter, so the adapter, getListData and the drawer list
        // all share this one object. onSuccess fills it in place and then calls
        // notifyDataSetChanged.
        mCatList = new ArrayList<>();
        adapter = new ShowCategorysAdapter(this, mCatList, -1);
        category_listview.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        invitation_left_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty strings with RESULT_OK tell the caller the selection was cleared, which
                // differs from a cancel.
                Intent data = new Intent();
                data.putExtra("category", "");
                data.putExtra("code", "");
                data.putExtra("category2", "");
                data.putExtra("code2", "");
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The drawer starts locked closed so swiping cannot reveal it. The listener below unlocks
        // it only while it is open.
        selectone_drawerlayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        selectone_drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {

            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }

            @Override
            public void onDrawerOpened(View arg0) {
                // On opening, the drawer is unlocked for dragging shut and flagged open. The
                // second list is rebuilt for the remembered row pos1, and the current category
                // becomes the title.
                selectone_drawerlayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                isOpenRight = true;
                getCategoryById(pos1);
                invitation_title2.setText(category);
            }

            @Override
            public void onDrawerClosed(View arg0) {
                selectone_drawerlayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                isOpenRight = false;
            }
        });
        category_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // pos1 is kept so getCategoryById(pos1) can later tag this first-level row
                        // with the second-level name picked in the drawer.
                        pos1 = position;
                        adapter.setSelected(position, "");
                        category = mCatList.get(position).getName();
                        code = mCatList.get(position).getCode();
                        adapter.setSelected(position, category2);
                        boolean has2Category = false;
                        if (has2Category) {
                            selectone_drawerlayout.openDrawer(Gravity.END);
                        } else {
                            // Until a second-level row has been chosen, category2 and code2 are
                            // null, so the result carries null for those two extras.
                            Intent data = new Intent();
                            data.putExtra("category", category);
                            data.putExtra("code", code);
                            data.putExtra("category2", category2);
                            data.putExtra("code2", code2);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                });
    }

    /**
     * 查看下一级工种
     */
    private void getCategoryById(final int pos) {
        // A new ArrayAdapter is built each time the drawer opens. ArrayAdapter fills
        // item_category_text with each CodeAndNameBean's toString().
        ArrayAdapter<CodeAndNameBean> arrayAdapter = new ArrayAdapter<CodeAndNameBean>(
                this,
                R.layout.activity_accountcenter_invitation_new_category_item,
                R.id.item_category_text, mCatList);
        category_listview2.setAdapter(arrayAdapter);
        category_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a row stores its name and code as the second level and closes the
                // drawer, which relocks it through onDrawerClosed. It then tags first-level row
                // pos with that name.
                category2 = mCatList.get(position).getName();
                code2 = mCatList.get(position).getCode();
                selectone_drawerlayout.closeDrawer(Gravity.END);
                adapter.setSelected(pos, category2);
                closeWay = 1;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        // Passing CATEGORY selects the request branch of getListData, which loads into mCatList.
        getListData("GZ", "", mCatList, CATEGORY, false);
    }

    private int closeWay = 0;

    @Override
    protected void initProcessDataCallback() {

    }

    protected void getListData(String sysCodeType, final String code,
                               final List<CodeAndNameBean> mList, int flag, boolean isOneLevel) {
        switch (flag) {
            case CATEGORY:
                // Clearing before the request means a repeated load replaces the old rows instead
                // of appending duplicates.
                mList.clear();
                String url = ConstantValues.getHost()
                        + "systemcode!listByCodeType.jhtml";
                AjaxParams params = new AjaxParams();
                params.put("sysCodeType", sysCodeType);
                ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

                    @Override
                    public void onFailure(Throwable t) {
                        // Hides the loading toast shown in onStart before showing the failure
                        // message.
                        ToastUtils.hide();
                        ToastUtils.showShortToastMsg(
                                InvitationActivityNewShowCategory.this, "联网失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(String obj) {
                        ToastUtils.hide();
                        String result = obj;
                        LogUtils.d("获取工种信息：", result);
                        // An empty body leaves the list empty, because it was cleared before the
                        // request.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showShortToastMsg(
                                    InvitationActivityNewShowCategory.this,
                                    "尚未获取到数据！请稍后再试！");
                        } else {
                            // Each element of the JSON array is mapped onto a CodeAndNameBean and
                            // appended to the shared list.
                            List<CodeAndNameBean> array = JSONArray
                                    .parseArray(result, CodeAndNameBean.class);
                            mList.addAll(array);
                            // Only a leading "全部工种" entry is dropped. For example, [全部工种, A, B]
                            // becomes [A, B], while [A, 全部工种] is kept as it is.
                            if (!mList.isEmpty() && "全部工种".equals(mList.get(0).getName())) {
                                mList.remove(0);
                            }
                            // Notifying after the removal means the list never shows the dropped
                            // entry.
                            adapter.notifyDataSetChanged();
                            // Finds the first row whose name equals the passed category. With
                            // category "B" and rows [A, B], pos becomes 1, so row 1 is highlighted
                            // and scrolled to. With no match, pos stays -1 and nothing is
                            // highlighted.
                            if (!TextUtils.isEmpty(category)) {
                                int pos = -1;
                                int size = mList.size();
                                for (int i = 0; i < size; i++) {
                                    if (category.equals(mList.get(i).getName())) {
                                        pos = i;
                                        LogUtils.d("传过来的有category",
                                                "pos值为：" + pos);
                                        break;
                                    }
                                }
                                if (pos != -1) {
                                    adapter.setSelected(pos, "");
                                    category_listview.setSelection(pos);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoading(long count, long current) {

                    }

                    @Override
                    public void onStart() {
                        // A custom toast serves as the loading indicator. Both onSuccess and
                        // onFailure hide it.
                        ToastUtils.showCustomToast(null,
                                InvitationActivityNewShowCategory.this);
                    }
                };
                getData(url, params, pdcallback);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a picker of company names loaded from the server and returns the user's choice to the
 * calling screen as "company" and "companyCode" extras with RESULT_OK. findViews reads the current
 * choice from the launching intent and builds the list with a footer row for a typed-in name.
 * initData starts the request in getListData, whose success callback fills mComList and sends
 * message 111 to mHandler. That message highlights the row whose name equals the current choice
 * and wires up the footer's inline editor, so the footer only gets a click listener after a
 * successful load. Picking a row, confirming the editor or tapping the back view each end the
 * screen.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.ShowCompanysAdapter;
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
 * 显示所有的公司列表
 */
public class InvitationActivityNewShowCompany extends BaseActivityForNoTitle {

    private TextView invitation_left;
    private ListView company_listview;
    private View footerView;
    private ShowCompanysAdapter adapter;
    private List<CodeAndNameBean> mComList;
    /**
     * Current choice: taken from the intent (it may be null), replaced when a row is picked or a
     * custom name is confirmed, and compared against row names to find the highlighted row.
     */
    private String company;
    private String companyCode;
    private ProgressDialog showProgress;
    /**
     * Holds a typed-in custom name; it is created on the first confirm and reused afterwards, with
     * its code reset to an empty string on every confirm.
     */
    private CodeAndNameBean footerCodeAndNameBean;


    /**
     * Created with the looper of the thread that builds the activity, so message 111 is processed
     * on that thread rather than inside the network callback.
     */
    private Handler mHandler = new Handler() {
        // Set when the last load found a row whose name equals the current choice; the footer
        // editor reads it later to tell whether the current choice is missing from the list.
        private boolean hasStr;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    hasStr = false;
                    int pos = -1;
                    // Linear search for the first row whose name equals company. A null company
                    // matches nothing and leaves pos at -1. For example, rows [A, B, fixed1,
                    // fixed2] with company "B" give pos 1.
                    for (int i = 0; i < mComList.size(); i++) {
                        if(mComList.get(i).getName().equals(company)) {
                            hasStr = true;
                            pos = i;
                            break;
                        }
                    }
                    // Passing -1 leaves no row highlighted.
                    adapter.setSelected(pos);

                    // A non-empty choice that is missing from the list becomes the footer's own
                    // label and shows its check image; otherwise the footer keeps the default 自定义
                    // label.
                    if(hasStr || TextUtils.isEmpty(company)) {
                        ((TextView) footerView.findViewById(R.id.item_category_text)).setText("自定义");
                    } else {
                        ((TextView) footerView.findViewById(R.id.item_category_text)).setText(company);
                        ((ImageView) footerView.findViewById(R.id.item_category_img)).setVisibility(View.VISIBLE);
                    }

                    // A fresh listener is attached on every message 111, so a reload starts again
                    // with an empty companyStr.
                    footerView.setOnClickListener(new View.OnClickListener() {
                        private EditText item_category_edittext;
                        private TextView item_category_no;
                        private TextView item_category_yes;
                        private RelativeLayout item_category_edit_rl;
                        // Last custom name confirmed through this listener instance; it takes
                        // priority over company when the editor is refilled or the label is
                        // restored.
                        private String companyStr;
                        private TextView item_category_text;
                        private ImageView item_category_img;

                        @Override
                        public void onClick(View v) {
                            item_category_img = (ImageView) footerView.findViewById(R.id.item_category_img);
                            item_category_text = (TextView) footerView.findViewById(R.id.item_category_text);
                            item_category_edit_rl = (RelativeLayout) footerView.findViewById(R.id.item_category_edit_rl);
                            item_category_edittext = (EditText) footerView.findViewById(R.id.item_category_edittext);
                            item_category_no = (TextView) footerView.findViewById(R.id.item_category_no);
                            item_category_yes = (TextView) footerView.findViewById(R.id.item_category_yes);


                            item_category_edit_rl.setVisibility(View.VISIBLE);
                            // Prefill order: the name confirmed here, else a current choice that
                            // is not in the list, else an empty field.
                            if(!TextUtils.isEmpty(companyStr)) {
                                item_category_edittext.setText(companyStr);
                            } else {
                                if(!hasStr && !TextUtils.isEmpty(company)) {
                                    item_category_edittext.setText(company);
                                } else {
                                    item_category_edittext.setText("");
                                }
                            }

                            // Cancel closes the editor and restores the label using the same
                            // priority as the prefill, falling back to the default label.
                            item_category_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    item_category_edit_rl.setVisibility(View.GONE);
                                    if(!TextUtils.isEmpty(companyStr)) {
                                        item_category_text.setText(companyStr);
                                    } else {
                                        if(!hasStr && !TextUtils.isEmpty(company)) {
                                            item_category_text.setText(company);
                                        } else {
                                            item_category_text.setText("自定义");
                                        }
                                    }
                                }
                            });

                            item_category_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Input is trimmed, so whitespace-only input counts as empty;
                                    // it is rejected with a toast and the editor stays open.
                                    companyStr = item_category_edittext.getText().toString().trim();
                                    if(TextUtils.isEmpty(companyStr)) {
                                        ToastUtils.showShortToastMsg(InvitationActivityNewShowCompany.this, "公司名称不能为空");
                                    } else {
                                        item_category_edit_rl.setVisibility(View.GONE);
                                        if(footerCodeAndNameBean == null) {
                                            footerCodeAndNameBean = new CodeAndNameBean();
                                        }

                                        // The custom name replaces any highlighted list row.
                                        adapter.setSelected(-1);
                                        footerCodeAndNameBean.setName(companyStr);
                                        footerCodeAndNameBean.setCode("");
                                        item_category_text.setText(companyStr);
                                        item_category_img.setVisibility(View.VISIBLE);

                                        // The result carries the typed name and an empty
                                        // companyCode.
                                        company = footerCodeAndNameBean.getName();
                                        companyCode = footerCodeAndNameBean.getCode();
                                        Intent data = new Intent();
                                        data.putExtra("company", company);
                                        data.putExtra("companyCode", companyCode);
                                        setResult(Activity.RESULT_OK, data);
                                        finish();
                                    }
                                }
                            });
                        }
                    });

                    break;
            }
        }
    };


    /**
     * 获取公司列表
     */
    protected void getListData(String sysCodeType, String code, final List<CodeAndNameBean> mList) {
        // Clearing first keeps a repeated call from appending duplicates; the adapter shares this
        // list, so its rows change along with it.
        mList.clear();

        // Only sysCodeType is posted, and initData passes an empty string for it.
        String url = ConstantValues.getHost() + "systemcode!listByCodeType.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("sysCodeType", sysCodeType);

        BaseActivity.ProcessDataCallback<String> pdcallback = new BaseActivity.ProcessDataCallback<String>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.hide();
                ToastUtils.showShortToastMsg(InvitationActivityNewShowCompany.this, "联网失败，请检查网络");
            }

            @Override
            public void onSuccess(String obj) {
                ToastUtils.hide();
                String result = obj;
                LogUtils.d("获取公司信息：", result);
                // A successful load with an empty body still shows the two fixed entries.
                if (TextUtils.isEmpty(result)) {
                    CodeAndNameBean CodeAndNameBean1 = new CodeAndNameBean();
                    CodeAndNameBean CodeAndNameBean2 = new CodeAndNameBean();
                    CodeAndNameBean1.setName("独立个人");
                    CodeAndNameBean2.setName("样本集团");
                    mList.add(CodeAndNameBean1);
                    mList.add(CodeAndNameBean2);
                } else {
                    // fastjson parses the body as a JSON array of CodeAndNameBean. The two fixed
                    // entries are appended after the server rows, which places them just above the
                    // footer.
                    List<CodeAndNameBean> parseArray = JSONArray.parseArray(result, CodeAndNameBean.class);
                    mList.addAll(parseArray);

                    CodeAndNameBean CodeAndNameBean1 = new CodeAndNameBean();
                    CodeAndNameBean CodeAndNameBean2 = new CodeAndNameBean();
                    CodeAndNameBean1.setName("独立个人");
                    CodeAndNameBean2.setName("样本集团");

                    mList.add(CodeAndNameBean1);
                    mList.add(CodeAndNameBean2);
                }
                // Highlighting and footer setup are deferred to mHandler. On failure this message
                // is not sent, so the list stays empty.
                mHandler.sendEmptyMessage(111);
            }

            @Override
            public void onStart() {
                // The custom toast acts as the loading indicator, and both completion callbacks
                // hide it.
                ToastUtils.showCustomToast(null, InvitationActivityNewShowCompany.this);
            }

            @Override
            public void onLoading(long count, long current) {
            }

        };

        getData(url, params, pdcallback);

    }


    @Override
    protected void initProcessDataCallback() {

    }

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_accountcenter_invitation_new_company);

        // Either extra can be null when the caller does not set it; a null company simply matches
        // no row.
        company = getIntent().getStringExtra("company");
        companyCode = getIntent().getStringExtra("companyCode");

        invitation_left = (TextView) findViewById(R.id.invitation_left);
        company_listview = (ListView) findViewById(R.id.company_listview);

        mComList = new ArrayList<>();
        adapter = new ShowCompanysAdapter(this, mComList, -1);
        footerView = View.inflate(this, R.layout.activity_accountcenter_invitation_new_company_item, null);
        // The footer is added before setAdapter, as older platform versions require, and is marked
        // not selectable, so taps on it reach only its own click listener.
        company_listview.addFooterView(footerView, null, false);
        company_listview.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        // Backing out still reports RESULT_OK, with both extras set to empty strings.
        invitation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("company", "");
                data.putExtra("companyCode", "");
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });



        company_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount includes the footer, so the last position is the footer. For example, 3
                // server rows plus 2 fixed rows give a count of 6, with the footer at position 5.
                int count = company_listview.getCount();
                LogUtils.d("总条目数count:", count + "");
                if(position == count - 1) { // 底部的自定义
                    // 交给自定义的监听处理
                } else {
                    ((ImageView) footerView.findViewById(R.id.item_category_img)).setVisibility(View.INVISIBLE);
                    // There is no header, so row positions equal mComList indexes. Picking a row
                    // hides the footer's check image and returns that row's name and code.
                    adapter.setSelected(position);
                    company = mComList.get(position).getName();
                    companyCode = mComList.get(position).getCode();
                    Intent data = new Intent();
                    data.putExtra("company", company);
                    data.putExtra("companyCode", companyCode);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

            }
        });


    }

    @Override
    protected void initData() {
        // Loads the list with an empty code type; findViews must already have created mComList and
        // adapter.
        getListData("","", mComList);
    }
}

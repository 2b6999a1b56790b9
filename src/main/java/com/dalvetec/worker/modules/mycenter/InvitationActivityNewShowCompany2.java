/*
 * Shows the same company picker without a custom-name footer. getListData fetches the list, fills
 * mComList and sends message 111 to mHandler, which highlights the row whose name matches the
 * company passed in the intent. Tapping a row returns its name and code as "company" and
 * "companyCode" with RESULT_OK. The back view returns both extras as empty strings, also with
 * RESULT_OK.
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
import android.widget.ListView;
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
public class InvitationActivityNewShowCompany2 extends BaseActivityForNoTitle {

    private TextView invitation_left;
    private ListView company_listview;
    private ShowCompanysAdapter adapter;
    private List<CodeAndNameBean> mComList;
    /**
     * Taken from the intent and matched against row names to choose the highlighted row; a null
     * value matches nothing.
     */
    private String company;
    private String companyCode;
    private ProgressDialog showProgress;
    private CodeAndNameBean footerCodeAndNameBean;


    /**
     * Bound to the looper of the thread that creates the activity, so the highlight update runs on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        private boolean hasStr;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    hasStr = false;
                    int pos = -1;
                    // The first row whose name equals company wins. With no match, pos stays -1
                    // and setSelected(-1) leaves no row highlighted.
                    for (int i = 0; i < mComList.size(); i++) {
                        if(mComList.get(i).getName().equals(company)) {
                            hasStr = true;
                            pos = i;
                            break;
                        }
                    }
                    adapter.setSelected(pos);


                    break;
            }
        }
    };


    /**
     * 获取公司列表
     */
    protected void getListData(String sysCodeType, String code, final List<CodeAndNameBean> mList) {
        // Cleared up front so a reload does not duplicate rows; the adapter shares this list.
        mList.clear();

        String url = ConstantValues.getHost() + "systemcode!listByCodeType.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("sysCodeType", sysCodeType);

        BaseActivity.ProcessDataCallback<String> pdcallback = new BaseActivity.ProcessDataCallback<String>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.hide();
                ToastUtils.showShortToastMsg(InvitationActivityNewShowCompany2.this, "联网失败，请检查网络");
            }

            @Override
            public void onSuccess(String obj) {
                ToastUtils.hide();
                String result = obj;
                LogUtils.d("获取公司信息：", result);
                // An empty body yields only the first fixed entry, while a non-empty body yields
                // the server rows followed by both fixed entries.
                if (TextUtils.isEmpty(result)) {
                    CodeAndNameBean CodeAndNameBean1 = new CodeAndNameBean();
                    CodeAndNameBean1.setName("独立个人");
                    mList.add(CodeAndNameBean1);
                } else {
                    // fastjson parses the body as a JSON array of CodeAndNameBean.
                    List<CodeAndNameBean> parseArray = JSONArray.parseArray(result, CodeAndNameBean.class);
                    mList.addAll(parseArray);

                    CodeAndNameBean CodeAndNameBean1 = new CodeAndNameBean();
                    CodeAndNameBean CodeAndNameBean2 = new CodeAndNameBean();
                    CodeAndNameBean1.setName("独立个人");
                    CodeAndNameBean2.setName("样本集团");

                    mList.add(CodeAndNameBean1);
                    mList.add(CodeAndNameBean2);
                }
                // This message is not sent on failure, so a failed load leaves the list empty and
                // no row highlighted.
                mHandler.sendEmptyMessage(111);
            }

            @Override
            public void onStart() {
                ToastUtils.showCustomToast(null, InvitationActivityNewShowCompany2.this);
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

        // Either extra may be null when the caller leaves it out.
        company = getIntent().getStringExtra("company");
        companyCode = getIntent().getStringExtra("companyCode");

        invitation_left = (TextView) findViewById(R.id.invitation_left);
        company_listview = (ListView) findViewById(R.id.company_listview);

        mComList = new ArrayList<>();
        adapter = new ShowCompanysAdapter(this, mComList, -1);
        // With no footer or header, list positions map one to one onto mComList indexes.
        company_listview.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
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
                // Every row, including the fixed entries, is returned directly; this screen has no
                // custom-name path.
                adapter.setSelected(position);
                company = mComList.get(position).getName();
                companyCode = mComList.get(position).getCode();

                Intent data = new Intent();
                data.putExtra("company", company);
                data.putExtra("companyCode", companyCode);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });


    }

    @Override
    protected void initData() {
        // Relies on findViews having created mComList and adapter before the request completes.
        getListData("","", mComList);
    }
}

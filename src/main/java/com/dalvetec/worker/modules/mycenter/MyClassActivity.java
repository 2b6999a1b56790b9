/*
 * Shows the signed-in worker's head photo and work type, then loads their related workers
 * ("partners") from the server into a grid whose last cell is an add tile. getPartners sends the
 * request through getData. Its callback parses the "data" JSON array into PartnerBean objects in
 * mPartnerList and sends mHandler code 22 (some partners) or 11 (none). The handler sets the
 * visibility of the empty-state text, then rebuilds the grid adapter through addPhotos. Tapping a
 * partner opens WorkerInfoActivity with its id, and tapping the add tile opens
 * InvitationActivityNew. mPartnerList is created in setListeners and first used from initData, so
 * setListeners must run before initData.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.PartnerBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的搭档
 */
public class MyClassActivity extends BaseActivity {

    private WorkerInfoBean workerInfoBean;
    private ImageView myclass_headphoto_my;
    private TextView myclass_category_my;
    private LinearLayout myclass_photos_gridview_ll;
    private GridView myclass_photos_gridview;
    private TextView myclass_noclass;
    private MyClassAdapter adapter;

    /**
     * Shared by the request callback, the handler and the adapter. It is cleared at the start of
     * each fetch.
     */
    private List<PartnerBean> mPartnerList;
    /**
     * Paging offset sent as the "start" parameter. Together with limit 20, it asks for up to 20
     * partners from that offset.
     */
    private int start;

    @Override
    protected void findViews() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_myclass, null);
        setContentView(view);

        myclass_headphoto_my = (ImageView) findViewById(R.id.myclass_headphoto_my);
        myclass_category_my = (TextView) findViewById(R.id.myclass_category_my);
        myclass_photos_gridview_ll = (LinearLayout) findViewById(R.id.myclass_photos_gridview_ll);
        myclass_photos_gridview = (GridView) findViewById(R.id.myclass_photos_gridview);
        myclass_noclass = (TextView) findViewById(R.id.myclass_noclass);

        // May be null when the extra is absent. initData then skips the header photo and work type
        // but still loads partners.
        workerInfoBean = (WorkerInfoBean) getIntent().getSerializableExtra("workerInfoBean");
    }

    @Override
    protected void setListeners() {
        setTitleBar(false, true, "返回", "", "我的搭档", R.drawable.icon_back_title, -1);

        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreActivity(null, true);
            }
        });
        mPartnerList = new ArrayList<PartnerBean>();
    }

    @Override
    protected void initData() {
        if (workerInfoBean != null) {
            String uri = "http://" + workerInfoBean.getHeadHost() + workerInfoBean.getHeadPath();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(uri, myclass_headphoto_my, optionsForHeadPhoto, animateFirstListener);
            myclass_category_my.setText(workerInfoBean.getWorkTypeName());
        }
        getPartners();
    }

    @Override
    protected void initProcessDataCallback() {

    }

    private void getPartners() {
        // Clearing first stops a repeated fetch from appending the same partners a second time.
        if (mPartnerList != null && mPartnerList.size() > 0) {
            mPartnerList.clear();
        }
        String url = ConstantValues.getHost() + "workerinfo!getRelatedWorker.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("workerId", BaseApplication.getRelationId());
        params.put("start", start + "");
        params.put("limit", "20");

        LogUtils.d("获取我的搭档", BaseApplication.getUserId_2() + "");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

            // The progress dialog is created in onStart and closed in both onSuccess and
            // onFailure.
            private ProgressDialog progress;

            @Override
            public void onLoading(long total, long current) {
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(progress);
                ToastUtils.showShortToastMsg(MyClassActivity.this, "联网失败，请检查网络");
            }

            @Override
            public void onSuccess(String result_obj) {
                closeProgress(progress);
                LogUtils.d("获取我的搭档的工匠", "" + result_obj);
                try {
                    JSONObject result = JSONObject.parseObject(result_obj);
                    String data = result.getString("data");

                    if (!TextUtils.isEmpty(data)) {
                        // Every "brandLogo":"" is rewritten as an empty JSON array before mapping
                        // to PartnerBean, for example {"id":5,"brandLogo":""} becomes
                        // {"id":5,"brandLogo":[]}.
                        if (data.contains("\"brandLogo\":\"\"")) {
                            String data1 = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
                            data = data1;
                        }
                        List<PartnerBean> parseArray = JSONArray.parseArray(data, PartnerBean.class);

                        mPartnerList.addAll(parseArray);

                        // An empty JSON array still gets here and sends 11, the same as missing or
                        // empty data.
                        if (mPartnerList.size() > 0) {
                            Message msg = Message.obtain(mHandler);
                            msg.what = 22;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain(mHandler);
                            msg.what = 11;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        LogUtils.d("发送空数据", "// 空数据// 空数据// 空数据");
                        Message msg = Message.obtain(mHandler);
                        msg.what = 11;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onStart() {
                progress = showProgress();
            }
        };

        getData(url, params, pdcallback);
    }

    /**
     * Whatever the message code, handleMessage ends by rebuilding the grid through addPhotos.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // For no partners, both the empty text and the grid container are shown, so the
                // add tile remains reachable.
                case 11:
                    myclass_noclass.setVisibility(View.VISIBLE);
                    myclass_photos_gridview_ll.setVisibility(View.VISIBLE);
                    break;

                case 22:
                    myclass_noclass.setVisibility(View.GONE);
                    myclass_photos_gridview_ll.setVisibility(View.VISIBLE);
                    break;
            }
            addPhotos();
        }
    };


    /**
     * A new adapter is set on every call, so the grid shows the current contents of mPartnerList.
     * The transparent selector hides the tap highlight.
     */
    public void addPhotos() {
        adapter = new MyClassAdapter();

        myclass_photos_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myclass_photos_gridview.setAdapter(adapter);
        myclass_photos_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The add tile always sits one past the last partner. For example, with 3 partners
                // positions 0–2 open WorkerInfoActivity and position 3 opens
                // InvitationActivityNew.
                if(position == mPartnerList.size()){//加号图标所在的位置
                    Intent intent = new Intent(MyClassActivity.this, InvitationActivityNew.class);
                    showNextActivity(intent, false);
                }else{
                    Intent intent = new Intent(MyClassActivity.this, WorkerInfoActivity.class);
                    intent.putExtra("id", mPartnerList.get(position).getId());
                    showNextActivity(intent, false);
                }

            }
        });
    }

    /**
     * Shows each partner plus a trailing add tile, so the count is always the list size plus one.
     */
    private class MyClassAdapter extends BaseAdapter {
        String urlString = null;

        @Override
        public int getCount() {
            LogUtils.d("mPartnerList.size() + 1", "" + (mPartnerList.size() + 1));
            return mPartnerList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mPartnerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call. convertView is never reused, and the add
            // tile uses its own layout.
            if (position == mPartnerList.size()) {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_accountcenter_myclass_add, null);
                LogUtils.d("添加了add布局", "添加了add布局");
                return inflate;
            } else {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_accountcenter_myclass, null);

                PartnerBean class1 = mPartnerList.get(position);

                urlString = "http://" + class1.getHeadHost() + class1.getHeadPath();
                ImageView mImageView = (ImageView) inflate.findViewById(R.id.myclass_headphoto_friend);

                TextView myclass_friendname = (TextView) inflate.findViewById(R.id.myclass_friendname);
                TextView myclass_friendcategory = (TextView) inflate.findViewById(R.id.myclass_friendcategory);
                ImageLoader imageLoader = ImageLoader.getInstance();

                imageLoader.displayImage(urlString, mImageView, optionsForHeadPhoto, animateFirstListener);
                // A null name or work type is shown as empty text.
                myclass_friendname.setText(class1.getReallyName() == null ? "" : class1.getReallyName());
                myclass_friendcategory.setText(class1.getWorkTypeName() == null ? "" : class1.getWorkTypeName());

                return inflate;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calls showPreActivity before the default back handling, just like the title bar's left
        // button does.
        showPreActivity(null, true);
        super.onBackPressed();
    }
}

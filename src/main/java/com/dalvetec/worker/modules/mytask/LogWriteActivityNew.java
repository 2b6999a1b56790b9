/*
 * Runs the screen for writing a new project daily log or editing an existing one, then sends it to
 * the server. The log holds a date, weather, temperature, free text, selectable content tags and
 * attached pictures. initData reads the intent: an existing LogBean fills the fields and its
 * attachments, while a new log gets today's date, placeholder weather and a weather lookup on a
 * background thread. Picture slots are child views of mytask_diary_pics, mirrored by
 * BaseApplication.mBase64BeanMap keyed by slot position, where a null value marks an "add" slot.
 * tempImage records which slot the next camera or gallery result fills, and uploads chain through
 * uploadImg using paths, sendImgNum and allImgNum. Tags come from initflags, are drawn through
 * mHandler and toggled into selectTagsMap and the content text. Submitting runs checkInfo, which
 * also builds tempAttaId, before submit posts the log.
 */
package com.dalvetec.worker.modules.mytask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.LogBean;
import com.dalvetec.worker.domain.ProjectLogAtta;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.MyCameraLandscapeActivity;
import com.dalvetec.worker.modules.mycenter.MyCameraPortraitActivity;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.InternetResultUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * @包名 com.dalvetec.worker.modules.mytask
 * @描述 写日志的页面(新的样式，结合了服务器)
 */
public class LogWriteActivityNew extends BaseActivity implements OnClickListener {

    private LinearLayout mytask_diary_pics;
    private TextView mytask_diary_time;
    private TextView mytask_diary_weather;
    private EditText mytask_diary_temperature;
    private LinearLayout comment_flag_text_ll;
    private EditText mytask_diary_content;
    private TextView mytask_diary_content_num;
    private Button mytask_diary_submit;
    private ImageView tempImage;
    /**
     * Message code for removing a picture slot after the server confirms deletion of a saved
     * attachment. deletePics sends it with the slot view in obj and its map key in arg1.
     */
    private static final int DELETEPAPER = 112;

    private LogBean logBean;
    private String projectId;

    private String projectEnrollId;

    /**
     * Keys are indexes into flagsList. initflags resets every entry, createMyTeamTagsView reads
     * and flips them, and checkInfo reads them.
     */
    private HashMap<Integer, Boolean> selectTagsMap;//存储选中标签状态的集合
    private String projectDetailsId;//项目的档口id
    private ProgressDialog progress;//上传图片的进度框

    private View baseView;
    /**
     * File paths from the most recent gallery or camera result. The multi-upload chain in
     * uploadImg reads the entry at index sendImgNum.
     */
    private String[] paths;
    /**
     * Decremented when a DELETEPAPER message is handled.
     */
    private int countOfPapers;//图片张数
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity. Network callbacks and the raw weather thread post here so that views are only
     * touched on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 comes from initflags once flagsList is filled. The whole tag view
                    // is rebuilt and replaces whatever was in the container.
                    View widget_myteam_tags = createMyTeamTagsView(flagsList);
                    comment_flag_text_ll.removeAllViews();
                    comment_flag_text_ll.addView(widget_myteam_tags);
                    //给日志内容默认填写常用第一个标签
                    if (logBean == null && !flagsList.isEmpty()) {
                        mytask_diary_content.setText(flagsList.get(0) + ",");
                        mytask_diary_content_num.setText((flagsList.get(0).length() + 1) + "");
                        mytask_diary_content.setSelection(flagsList.get(0).length() + 1);
                    }
                    break;

                case 44:
                    // Message 44 comes from the weather thread. Index 0 of the array is shown as
                    // the weather and index 1 as the temperature, and the pending flag is cleared.
                    isGetWeather = false;
                    String[] result = (String[]) msg.obj;
                    mytask_diary_weather.setText(result[0]);
                    mytask_diary_temperature.setText(result[1]);
                    break;

                case DELETEPAPER:
                    // The slot view is removed from the layout and its map key is dropped, so
                    // checkInfo no longer sends that attachment.
                    countOfPapers--;
                    View v = (View) msg.obj;
                    int position = msg.arg1;
                    mytask_diary_pics.removeView(v);
                    BaseApplication.mBase64BeanMap.remove(position);
                    break;

            }

        }
    };

    @Override
    protected void findViews() {
        // The inflated root is kept in baseView because it is the anchor for the photo-source
        // popup shown from the picture slots.
        baseView = LayoutInflater.from(this).inflate(R.layout.activity_mytask_diary_new, null);
        setContentView(baseView);
        mytask_diary_time = (TextView) findViewById(R.id.mytask_diary_time);
        mytask_diary_weather = (TextView) findViewById(R.id.mytask_diary_weather);
        mytask_diary_temperature = (EditText) findViewById(R.id.mytask_diary_temperature);
        comment_flag_text_ll = (LinearLayout) findViewById(R.id.comment_flag_text_ll);
        mytask_diary_content = (EditText) findViewById(R.id.mytask_diary_content);
        mytask_diary_content_num = (TextView) findViewById(R.id.mytask_diary_content_num);
        mytask_diary_pics = (LinearLayout) findViewById(R.id.mytask_diary_pics);
        mytask_diary_submit = (Button) findViewById(R.id.mytask_diary_submit);

    }

    /**
     * Loads an existing log into the form. It rebuilds the shared picture map from the log's
     * attachments, adds one slot view per attachment, and then adds a trailing "add" slot.
     */
    private void fillViews(LogBean logBean) {

        mytask_diary_time.setText(StringUtils.formatDate(logBean.getLogTime()));
        mytask_diary_weather.setText(logBean.getWeather());
        mytask_diary_temperature.setText(logBean.getTemperature());
        mytask_diary_content.setText(logBean.getLogContent());
        mytask_diary_content_num.setText(logBean.getLogContent().length() + "");

        // The shared map is created if absent and then cleared, so pictures left from an earlier
        // screen are not shown with this log.
        if (BaseApplication.mBase64BeanMap == null) {
            BaseApplication.mBase64BeanMap = new LinkedHashMap<>();
        }

        BaseApplication.mBase64BeanMap.clear();

        // Attachments are keyed 0..n-1 in list order. The map is a LinkedHashMap, so iterating its
        // keys later visits the pictures in that same order.
        List<ProjectLogAtta> attaSet = logBean.getLogAttaSet();
        for (int i = 0; i < attaSet.size(); i++) {

            ProjectLogAtta atta = attaSet.get(i);
            ImageBase64CoderBean bean = new ImageBase64CoderBean();
            bean.setId(atta.getId());
            bean.setSavedHost(atta.getSavedHost());
            bean.setSavedPath(atta.getSavedPath());
            BaseApplication.mBase64BeanMap.put(i, bean);

        }

        // With attachments present, each saved picture gets a slot, and the add slot takes the
        // next position. For example, 3 attachments fill keys 0, 1 and 2, the child count is then
        // 3, and addPicView stores null at key 3.
        if (BaseApplication.mBase64BeanMap != null && BaseApplication.mBase64BeanMap.size() > 0) {

            Set<Integer> keySet = BaseApplication.mBase64BeanMap.keySet();
            for (Integer integer : keySet) {

                ImageBase64CoderBean imageBase64CoderBean = BaseApplication.mBase64BeanMap.get(integer);
                if (imageBase64CoderBean != null) {
                    addPicView(integer, imageBase64CoderBean);
                }

            }
            addPicView(mytask_diary_pics.getChildCount(), null);

        } else {

            // Without attachments, the add slot sits alone at key 0.
            addPicView(0, null);
        }

    }

    /**
     * Asks the server to delete a saved attachment by its id. The UI removal is not done here: on
     * success a DELETEPAPER message carries the slot view and position to mHandler. On a false
     * result the server's data text is shown.
     */
    private void deletePics(final int position, final View view, String attaIds) {
        String url = ConstantValues.getHost() + "user/projectlog!deleteLogAtta.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("attaIds", attaIds + "");
        LogUtils.d("userId", BaseApplication.getUserId_2());
        LogUtils.d("删除图片attaIds", attaIds + "");

        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            // Each call keeps its own dialog reference, so closing closes the dialog this request
            // opened.
            private ProgressDialog progress;

            @Override
            public void onStart() {
                progress = showProgress();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(String result) {
                closeProgress(progress);

                LogUtils.d("删除图片", result);
                // An empty response is treated as a failure. A response that cannot be parsed is
                // only logged and sent to the crash reporter, without any toast.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = JSONObject.parseObject(result);
                        String success = object.getString("success");
                        String data = object.getString("data");
                        if ("true".equalsIgnoreCase(success)) {

                            Message msg = Message.obtain(mHandler);
                            msg.what = DELETEPAPER;
                            msg.obj = view;
                            msg.arg1 = position;
                            mHandler.sendMessage(msg);

                        } else {
                            ToastUtils.showShortToastMsg(LogWriteActivityNew.this, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                } else {
                    ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "修改失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(progress);
                ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "联网失败，请检查网络");

            }
        };
        getData(url, params, pdcallback);
    }

    @Override
    protected void setListeners() {
        // The title bar's left button goes through onBackPressed, so it sets the same
        // RESULT_CANCELED as the system back key.
        setTitleBar(false, true, "返回", "", "日志", R.drawable.icon_back_title, -1);
        LinearLayout buttonLeft = getButtonLeft();
        buttonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        mytask_diary_weather.setOnClickListener(this);
        mytask_diary_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The text is not truncated here. Past 500 characters the counter turns red and a
            // toast appears, and checkInfo refuses to submit. For example, 501 characters gives a
            // red "501", while 500 stays in the normal color.
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                int length = string.length();
                if (length > 500) {
                    ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "字数不得超出500个字");
                    mytask_diary_content_num.setTextColor(Color.RED);
                } else {
                    mytask_diary_content_num.setTextColor(0xFFBDA796);
                }
                mytask_diary_content_num.setText(length + "");
            }
        });
        mytask_diary_submit.setOnClickListener(this);

    }

    /**
     * Shows a drop-down list of six fixed weather words under the weather field, with the popup as
     * wide as the field. The popup is focusable and outside-touchable, so tapping elsewhere
     * dismisses it. It is not kept anywhere by the caller.
     */
    private PopupWindow showPopOfWeather() {

        final List<String> datas = new ArrayList<>();
        datas.add("晴");
        datas.add("阴");
        datas.add("雨");
        datas.add("雪");
        datas.add("雾");
        datas.add("霾");

        int width = mytask_diary_weather.getWidth();
        RelativeLayout menuView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.item_selectweather, null);

        final PopupWindow mPop = new PopupWindow(menuView, width, LayoutParams.WRAP_CONTENT, true);

        mPop.setOutsideTouchable(true);
        mPop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.icon_bg_popupwindow_bluedj));

        final ListView sort_listview = (ListView) menuView.findViewById(R.id.weather_listview);

        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(
                this, R.layout.item_mytask_writelog_weather,
                datas);
        sort_listview.setAdapter(mAdapter);
        sort_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The chosen word goes straight into the weather field, and submit sends that
                // field's text as is.
                mytask_diary_weather.setText(datas.get(position));
                int clickPsition = 0;
                mPop.dismiss();
            }
        });

        mPop.showAsDropDown(mytask_diary_weather, 0, 1);
        return mPop;
    }

    /**
     * The portrait camera opens only when this equals 2; any other value opens the landscape
     * camera.
     */
    private int CLICKPHOTONUMBER = 6;
    /**
     * Index into paths of the image currently uploading in a chain. It is also used for the "Nth
     * picture" numbers in toasts.
     */
    private int sendImgNum = 0;//发送图片的序号

    // 增加图片布局
    private void addPicView(final int position, final ImageBase64CoderBean imageBase64CoderBean) {

        final View view = View.inflate(this, R.layout.item_mytask_writelog_addpic_new, null);
        final ImageView mytask_diary_addpic = (ImageView) view.findViewById(R.id.mytask_diary_addpic);
        final ImageView mytask_diary_deletepic = (ImageView) view.findViewById(R.id.mytask_diary_deletepic);
        mytask_diary_addpic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //把图片传递过去
                if (BaseApplication.mBase64BeanMap.get(position) != null) {//点击图片，大图展示

                    Set<Integer> keySet = BaseApplication.mBase64BeanMap.keySet();
                    StringBuilder uri2 = new StringBuilder("");
                    List<ImageBase64CoderBean> mList = new ArrayList<>();
                    for (Integer integer : keySet) {
                        ImageBase64CoderBean item = BaseApplication.mBase64BeanMap.get(integer);
                        if (item != null) {
                            mList.add(item);
                        }
                    }
                    int pos = 0;
                    String savedPath = BaseApplication.mBase64BeanMap.get(position).getSavedPath();
                    for (int i = 0; i < mList.size(); i++) {

                        ImageBase64CoderBean item = mList.get(i);
                        // If two beans share a savedPath, the later one's index wins.
                        if (item.getSavedPath().equals(savedPath)) {
                            pos = i;
                        }

                        String uri = "http://" + item.getSavedHost() + item.getSavedPath();
                        uri2.append(uri).append(",");
                    }
                    Intent intent = new Intent(LogWriteActivityNew.this, SpaceImageDetail4MultipleActivity.class);
                    intent.putExtra("uri", uri2.toString());
                    intent.putExtra("position", pos);
                    startActivity(intent);
                    return;

                }
                // Records this slot as the target of the next camera, gallery or crop result. The
                // image view carries its slot root view as a tag, and the root view carries the
                // position.
                tempImage = mytask_diary_addpic;
                tempImage.setTag(R.layout.item_mytask_writelog_addpic_new, view);
                // The camera option uses request code 2 and the gallery multi-select uses request
                // code 1; onActivityResult tells them apart by these codes.
                showPopupWindowNew(baseView, "拍照", "相册", "", "", "", "取消", new PopupWindowCallback() {
                    @Override
                    public void process1() {
                        if (CLICKPHOTONUMBER == 2) {
                            Intent intent = new Intent(LogWriteActivityNew.this, MyCameraPortraitActivity.class);
                            intent.putExtra("picName", "projectPhoto.jpg");
                            intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(LogWriteActivityNew.this, MyCameraLandscapeActivity.class);
                            intent.putExtra("picName", "projectPhoto.jpg");
                            intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
                            startActivityForResult(intent, 2);
                        }
                    }

                    @Override
                    public void process2() {
                        Intent intent = new Intent(LogWriteActivityNew.this, PicsMultiSelectActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });

        if (imageBase64CoderBean != null) {

            String uri = "http://" + imageBase64CoderBean.getSavedHost() + imageBase64CoderBean.getSavedPath();
            final ImageLoader mImageLoader = ImageLoader.getInstance();
            mImageLoader.displayImage(uri, mytask_diary_addpic, options4Project0Radius2, animateFirstListener);
            mytask_diary_deletepic.setVisibility(View.VISIBLE);

            // A bean without an id is only removed locally: its view and map entry go, with no
            // server call. When only one child is left, that child's delete button is hidden.
            if (TextUtils.isEmpty(imageBase64CoderBean.getId())) {
                mytask_diary_deletepic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showAlertDialog3("提示", "是否删除照片", "确认", "取消", new AlertDialogCallBack() {
                            @Override
                            public void onConfirm() {

                                View parent = (View) v.getParent();
                                mytask_diary_pics.removeView(parent);
                                if (mytask_diary_pics.getChildCount() == 1) {
                                    mytask_diary_pics.getChildAt(0).findViewById(R.id.mytask_diary_deletepic).setVisibility(View.GONE);
                                }
                                BaseApplication.mBase64BeanMap.remove(position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            } else {
                // A bean with an id is a saved attachment, so after confirmation the server
                // deletes it first, and the view goes only when the DELETEPAPER message arrives.
                mytask_diary_deletepic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showAlertDialog3("提示", "是否删除照片", "确认", "取消", new AlertDialogCallBack() {
                            @Override
                            public void onConfirm() {

                                deletePics(position, view, imageBase64CoderBean.getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            }


        } else { // 是一个添加按钮

            mytask_diary_deletepic.setVisibility(View.GONE);
            // A null entry reserves the position for the add slot. The viewer and checkInfo both
            // skip null entries.
            BaseApplication.mBase64BeanMap.put(position, null);
        }

        mytask_diary_pics.addView(view);
        // The tag is read back by uploadImg and onActivityResult to learn which map key an
        // uploaded picture belongs to.
        view.setTag(R.layout.item_mytask_writelog_addpic_new, position);

    }

    /**
     * Adds the next empty slot during a multi-picture upload. Unlike the add-slot case of
     * addPicView, it stores no map entry and points tempImage at the new slot at once, so the next
     * image in the chain fills it.
     */
    private void addPicViewForMultiUpload(final int position) {
        final View view = View.inflate(this, R.layout.item_mytask_writelog_addpic_new, null);
        final ImageView mytask_diary_addpic = (ImageView) view.findViewById(R.id.mytask_diary_addpic);
        final ImageView mytask_diary_deletepic = (ImageView) view.findViewById(R.id.mytask_diary_deletepic);
        mytask_diary_deletepic.setVisibility(View.GONE);
        mytask_diary_addpic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                //把图片传递过去
                if (BaseApplication.mBase64BeanMap.get(position) != null) {//点击图片，大图展示

                    Set<Integer> keySet = BaseApplication.mBase64BeanMap.keySet();
                    StringBuilder uri2 = new StringBuilder("");
                    List<ImageBase64CoderBean> mList = new ArrayList<>();
                    for (Integer integer : keySet) {
                        ImageBase64CoderBean item = BaseApplication.mBase64BeanMap.get(integer);
                        if (item != null) {
                            mList.add(item);
                        }
                    }
                    int pos = 0;
                    String savedPath = BaseApplication.mBase64BeanMap.get(position).getSavedPath();
                    for (int i = 0; i < mList.size(); i++) {

                        ImageBase64CoderBean item = mList.get(i);
                        if (item.getSavedPath().equals(savedPath)) {
                            pos = i;
                        }

                        String uri = "http://" + item.getSavedHost() + item.getSavedPath();
                        uri2.append(uri).append(",");
                    }
                    Intent intent = new Intent(LogWriteActivityNew.this, SpaceImageDetail4MultipleActivity.class);
                    intent.putExtra("uri", uri2.toString());
                    intent.putExtra("position", pos);
                    startActivity(intent);
                    return;

                }
                tempImage = mytask_diary_addpic;
                tempImage.setTag(R.layout.item_mytask_writelog_addpic_new, view);
                showPopupWindowNew(baseView, "拍照", "相册", "", "", "", "取消", new PopupWindowCallback() {
                    @Override
                    public void process1() {
                        if (CLICKPHOTONUMBER == 2) {
                            Intent intent = new Intent(LogWriteActivityNew.this, MyCameraPortraitActivity.class);
                            intent.putExtra("picName", "projectPhoto.jpg");
                            intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(LogWriteActivityNew.this, MyCameraLandscapeActivity.class);
                            intent.putExtra("picName", "projectPhoto.jpg");
                            intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
                            startActivityForResult(intent, 2);
                        }
                    }

                    @Override
                    public void process2() {
                        Intent intent = new Intent(LogWriteActivityNew.this, PicsMultiSelectActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });

        // This reassignment keeps the chain going: uploadImg reads the position of the next image
        // from tempImage's slot view, which is now this new one.
        tempImage = mytask_diary_addpic;
        tempImage.setTag(R.layout.item_mytask_writelog_addpic_new, view);
        mytask_diary_pics.addView(view);
        view.setTag(R.layout.item_mytask_writelog_addpic_new, position);

    }

    @Override
    protected void initData() {
        // A missing logBean extra means a new log. The three ids are passed through unchanged to
        // submit.
        logBean = (LogBean) getIntent().getSerializableExtra("logBean");
        projectId = getIntent().getStringExtra("projectId");
        projectEnrollId = getIntent().getStringExtra("projectEnrollId");
        projectDetailsId = getIntent().getStringExtra("projectDetailsId");

        // A fresh map for each call. Entries appear only once initflags gets the tag list.
        selectTagsMap = new HashMap<>();

        // Cleared before the first slot is added, so running initData again does not stack slots,
        // and a new log does not carry the pictures of the last one.
        mytask_diary_pics.removeAllViews();
        BaseApplication.mBase64BeanMap.clear();
        if (logBean != null) {
            fillViews(logBean);
        } else {
            mytask_diary_time.setText(StringUtils.formatDate(new Date()));
            mytask_diary_weather.setText("--");
            mytask_diary_temperature.setText("--");
            addPicView(0, null);

            // Stays true while a weather lookup is pending; message 44 clears it.
            isGetWeather = true;
            if (!TextUtils.isEmpty(BaseApplication.getCityName())) {

                // A trailing "市" is stripped from the city name before the lookup. A name without
                // it is passed unchanged.
                getWeatherAndTemperature(BaseApplication.getCityName().endsWith("市") ? BaseApplication.getCityName().substring(0, BaseApplication.getCityName().length() - 1) : BaseApplication.getCityName());

            }
        }
        // Tags are fetched for both new and existing logs. Only a new log gets the first tag
        // preselected.
        initflags();
    }

    private List<String> flagsList = new ArrayList<>();//tag项

    /**
     * Clears flagsList, then fetches the tag list for the user. When the server answers success
     * with a non-empty data array, it fills the list, marks selection flags, and sends message 0
     * to draw the tags. Any other answer leaves the list empty and draws nothing.
     */
    private void initflags() {
        if (flagsList == null) {
            flagsList = new ArrayList<String>();
        }
        flagsList.clear();
        String url = ConstantValues.getHost() + "user/projectlog!getContentTags.jhtml";
        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        LogUtils.d("userId", BaseApplication.getUserId_2());
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(String result) {
                closeProgress(null);
                LogUtils.d("获取评价tags：----", result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject parseObject = JSONObject.parseObject(result);
                        String success = parseObject.getString("success");
                        if ("true".equalsIgnoreCase(success)) {
                            String data = parseObject.getString("data");

                            if (!TextUtils.isEmpty(data)) {
                                List<String> parseArray = JSON.parseArray(data, String.class);
                                flagsList.addAll(parseArray);

                                // One flag per tag index. Index 0 is true only for a new log, in
                                // line with the content prefill done in mHandler.
                                for (int i = 0; i < flagsList.size(); i++) {

                                    if (i == 0 && logBean == null) {
                                        selectTagsMap.put(i, true);
                                    } else {
                                        selectTagsMap.put(i, false);
                                    }

                                }

                                mHandler.sendEmptyMessage(0);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(null);
                ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "联网失败，请检查网络");
            }
        };
        getData(url, params, pdcallback);
    }

    @Override
    protected void initProcessDataCallback() {

    }

    /**
     * The "submitting" toast appears on every tap. isSubmit blocks a second submit while one
     * request is in flight and is reset in both callbacks of submit. A failed checkInfo leaves
     * isSubmit false, so the user can retry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytask_diary_weather:
                showPopOfWeather();
                break;

            case R.id.mytask_diary_submit:
                ToastUtils.showShortToastMsg(this, "正在提交，请稍候");
                if (!isSubmit && checkInfo()) {
                    isSubmit = true;
                    submit();
                }
                break;
        }
    }

    /**
     * Looks up weather for a city on a new thread with HttpURLConnection. The city is URL-encoded
     * as UTF-8, and the connect and read timeouts are 30 seconds each. Only an HTTP 200 body is
     * parsed, through InternetResultUtils, into a two-element array posted as message 44. Any
     * other status or an exception leaves the fields at "--", and exceptions are logged and
     * reported.
     */
    private void getWeatherAndTemperature(final String cityName) {
        LogUtils.d("要获取天气的城市是：", cityName + "");
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String encode = URLEncoder.encode(cityName, "UTF-8");

                    URL url = new URL("http://wthrcdn.etouch.cn/WeatherApi?city=" + encode);
                    HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                    httpUrlConnection.setConnectTimeout(30 * 1000);
                    httpUrlConnection.setReadTimeout(30 * 1000);
                    httpUrlConnection.setRequestMethod("GET");
                    httpUrlConnection.connect();

                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream inStream = httpUrlConnection.getInputStream();
                        String[] weather = InternetResultUtils.getWeatherAndTemperature(inStream);
                        Message msg = Message.obtain(mHandler);
                        msg.what = 44;
                        msg.obj = weather;
                        mHandler.sendMessage(msg);

                    }
                } catch (Exception e) {
                    LogUtils.d("获取天气出现问题", "获取天气出现问题");
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        });
        t.start();

    }

    /**
     * Uploads one bitmap as a temporary image. The bitmap is compressed to JPEG at quality 80,
     * Base64-encoded and sent as JSON in imgBase64Json. On success the server's returned bean,
     * which carries the id, is stored at position, the slot shows the bitmap and gets a local-only
     * delete button, and a new slot follows. In a chain, the next path is decoded and uploaded
     * into that new slot. For example, 3 paths starting at key 2 fill keys 2, 3 and 4, leave an
     * empty slot at 5, and close the progress dialog when sendImgNum reaches 3.
     */
    public void uploadImg(final int position, final Bitmap bitmap, final boolean isMultiUpload) {
        ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] b = stream.toByteArray();
        String tp = new String(Base64Coder.encodeLines(b));
        mImageBase64CoderBean.setImgBase64(tp);
        mImageBase64CoderBean.setOrigName(System.currentTimeMillis() + ".png");
        String url = ConstantValues.getHost() + "user/tempatta!uploadTempImg.jhtml";

        AjaxParams params = new AjaxParams();
        params.put("userId", BaseApplication.getUserId_2());
        String imgStr = JSONArray.toJSONString(mImageBase64CoderBean);
        params.put("imgBase64Json", imgStr);
        LogUtils.d("imgBase64Json", imgStr);
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d("上传照片成功：----", result);

                try {

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject parseObject = JSONObject.parseObject(result);
                        String success = parseObject.getString("success");
                        if ("true".equalsIgnoreCase(success)) {

                            String data = parseObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                ImageBase64CoderBean coderBean = JSON.parseObject(data, ImageBase64CoderBean.class);
                                BaseApplication.mBase64BeanMap.put(position, coderBean);
                                if (tempImage != null) {
                                    tempImage.setImageBitmap(bitmap);
                                    final View view = (View) tempImage.getTag(R.layout.item_mytask_writelog_addpic_new);
                                    final ImageView mytask_diary_deletepic = (ImageView) view.findViewById(R.id.mytask_diary_deletepic);
                                    mytask_diary_deletepic.setVisibility(View.VISIBLE);

                                    // The position is read back from the slot view's tag, so the
                                    // delete handler removes the same key that the upload stored.
                                    final Integer integer = (Integer) view.getTag(R.layout.item_mytask_writelog_addpic_new);
                                    mytask_diary_deletepic.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            showAlertDialog3("提示", "是否删除照片", "确认", "取消", new AlertDialogCallBack() {
                                                @Override
                                                public void onConfirm() {

                                                    View parent = (View) v.getParent();
                                                    mytask_diary_pics.removeView(parent);
                                                    if (mytask_diary_pics.getChildCount() == 1) {
                                                        mytask_diary_pics.getChildAt(0).findViewById(R.id.mytask_diary_deletepic).setVisibility(View.GONE);
                                                    }
                                                    // Removing the entry means checkInfo no longer
                                                    // includes this picture's id in tempAttaId.
                                                    BaseApplication.mBase64BeanMap.remove(integer);

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    });
                                    LogUtils.d("存储的integer是：", integer + "");
                                    if (isMultiUpload) {
                                        addPicViewForMultiUpload(integer + 1);
                                        ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "第" + (sendImgNum + 1) + "张照片上传成功");
                                        sendImgNum++;
                                        // The chain ends once every selected path has been sent;
                                        // otherwise the next path is decoded.
                                        if (sendImgNum == allImgNum) {
                                            closeProgress(null);
                                        } else {
                                            if (tempImage != null) {
                                                Bitmap bitmap1 = decodeBitmapFromPath(paths[sendImgNum]);
                                                if (bitmap1 != null) {
                                                    Integer integer1 = (Integer) ((View) tempImage.getTag(R.layout.item_mytask_writelog_addpic_new)).getTag(R.layout.item_mytask_writelog_addpic_new);
                                                    uploadImg(integer1, bitmap1, isMultiUpload);

                                                } else {
                                                    closeProgress(null);
                                                    ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "第" + (sendImgNum + 1) + "张照片上传失败");
                                                }
                                            }
                                        }
                                    } else {
                                        // The single-upload path, used for a crop result, adds an
                                        // ordinary add slot after the filled one.
                                        addPicView(integer + 1, null);
                                    }
                                }

                            }

                        } else {
                            // A server "success" other than true stops the chain, using the
                            // 1-based picture number in the toast.
                            closeProgress(null);
                            ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "第" + (sendImgNum + 1) + "张照片上传失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                closeProgress(null);
                ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "联网失败，请检查网络");
            }
        };

        getData(url, params, pdcallback);
    }

    /**
     * Decodes a file at half width and half height. For example, a 4000x3000 image comes back as
     * 2000x1500. The first pass reads only the bounds, and the sample size is fixed rather than
     * computed from them. It returns null when the file cannot be decoded.
     */
    public Bitmap decodeBitmapFromPath(String path) {

        Options options = new Options();

        // 1.设置不占用内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = 2;

        // 更改属性, 占内存了
        options.inJustDecodeBounds = false;

        Bitmap baseBitmap = BitmapFactory.decodeFile(path, options);
        if (baseBitmap == null) {
            // 压缩失败 了
            return null;
        }
        return baseBitmap;
    }

    private boolean isGetWeather = false;
    /**
     * Comma-joined ids of uploaded pictures. checkInfo rebuilds it and submit reads it, so
     * checkInfo must run before each submit.
     */
    String tempAttaId = "";

    //校验提交的信息
    private boolean checkInfo() {
        String logContent = mytask_diary_content.getText().toString().trim();
        if (logContent.length() > 500) {
            ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "日志内容不超过500个字");
            return false;
        } else {

            logContent = logContent + " ";
            StringBuffer stringBuffer = new StringBuffer(logContent);
            Set<Integer> keySet1 = selectTagsMap.keySet();
            // hasTag becomes true when any selectTagsMap entry is true, and then empty typed
            // content is accepted.
            boolean hasTag = false;
            for (Integer in : keySet1) {
                Boolean b = selectTagsMap.get(in);
                if (b) {
                    hasTag = true;
                    stringBuffer.append(flagsList.get(in)).append("，");
                }
            }
            logContent = stringBuffer.substring(0, stringBuffer.length() - 1);
            logContent = logContent + "。";

            if (!hasTag) {//没有填写评价标签
                String logContentp = mytask_diary_content.getText().toString().trim();
                if (TextUtils.isEmpty(logContentp)) {
                    ToastUtils.showShortToastMsg(this, "请输入日志内容或选择标签");
                    return false;
                }
            }

            int picCounts = 0;

            // Reset first so that ids from an earlier failed attempt are not reused.
            tempAttaId = "";

            if (BaseApplication.mBase64BeanMap != null && BaseApplication.mBase64BeanMap.size() > 0) {
                Set<Integer> keySet = BaseApplication.mBase64BeanMap.keySet();

                StringBuilder sb = new StringBuilder("");
                for (Integer i : keySet) {

                    ImageBase64CoderBean imageBase64CoderBean = BaseApplication.mBase64BeanMap.get(i);
                    // Null add-slot entries and beans without an id are neither counted nor sent.
                    if (imageBase64CoderBean != null && !TextUtils.isEmpty(imageBase64CoderBean.getId())) {
                        sb.append(imageBase64CoderBean.getId() + ",");
                        picCounts++;
                    }
                }
                tempAttaId = sb.toString();
                if (tempAttaId.length() > 0) {
                    int length = tempAttaId.length();
                    // Drops the trailing comma, so "7,9," becomes "7,9".
                    tempAttaId = tempAttaId.substring(0, length - 1);

                    LogUtils.d("tempAttaId不为空哦", tempAttaId);

                }
            }
            if (picCounts > 10) {
                ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "日志图片不得超过10张");
                return false;
            }

            // The "--" placeholder counts as non-empty and passes this check.
            String temperature = mytask_diary_temperature.getText().toString().trim();
            if (TextUtils.isEmpty(temperature)) {
                ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "请输入今天的温度");
                return false;
            }

            return true;
        }
    }

    private boolean isSubmit = false;

    /**
     * Posts the log. The id is added only when editing an existing LogBean. A trailing ASCII comma
     * in the content is replaced by "。". For example, "rain,late," is sent as "rain,late。".
     * Weather and temperature are sent as shown in their fields. Success sets RESULT_OK and
     * finishes. A false result shows the server's data text and keeps the screen open.
     */
    private void submit() {
        String url = ConstantValues.getHost() + "user/projectlog!addProjectLog.jhtml";
        AjaxParams params = new AjaxParams();
        LogUtils.d("日志提交：----", "日志提交：----日志提交：----");
        params.put("userId", BaseApplication.getUserId_2());
        params.put("projectId", projectId);
        params.put("projectEnrollId", projectEnrollId);
        params.put("projectDetailsId", projectDetailsId);
        if (logBean != null) {
            params.put("id", logBean.getId() + "");
            LogUtils.d("id", logBean.getId() + "");
        }
        String logContent = mytask_diary_content.getText().toString().trim();
        String weather = mytask_diary_weather.getText().toString().trim();
        //提交日志内容
        String temperature = mytask_diary_temperature.getText().toString().trim();
        if (logContent.endsWith(",")){
            logContent = logContent.substring(0,logContent.length()-1)+"。";//防止结尾有逗号
        }
        params.put("logContent", logContent);
        params.put("weather", weather);
        params.put("temperature", temperature);
        if (!TextUtils.isEmpty(tempAttaId)) {
            params.put("tempAttaId", tempAttaId);
            LogUtils.d("tempAttaId", tempAttaId);
        }
        LogUtils.d("userId", BaseApplication.getUserId_2());
        LogUtils.d("projectId", projectId);
        LogUtils.d("projectDetailsId", projectDetailsId);
        LogUtils.d("logContent", logContent);
        LogUtils.d("weather", weather);
        LogUtils.d("temperature", temperature);
        ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
            private ProgressDialog mPgBar;

            @Override
            public void onStart() {
                mPgBar = showProgress();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onSuccess(String result) {
                // Reset before parsing so that even an empty or unparsable response lets the user
                // submit again.
                isSubmit = false;
                closeProgress(mPgBar);

                LogUtils.d("日志提交成功：----", result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject parseObject = JSONObject.parseObject(result);
                        String success = parseObject.getString("success");
                        String data = parseObject.getString("data");
                        if ("true".equalsIgnoreCase(success)) {

                            ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "恭喜！提交成功！");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShortToastMsg(LogWriteActivityNew.this, data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isSubmit = false;
                closeProgress(mPgBar);

                ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "联网失败，请检查网络");
            }
        };
        getData(url, params, pdcallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery, whose "path" extra is a comma-separated list. Code 2 is
        // the camera, accepted only when resultCode is not 0, which is RESULT_CANCELED. Both go
        // through the chained upload. Code 3 is a crop result, decoded at full size and uploaded
        // singly into tempImage's slot.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String path = data.getStringExtra("path");
                    // For example, "a.jpg,b.jpg" becomes two paths uploaded in order.
                    paths = path.split(",");
                    uploadImg(paths);
                }

                break;

            case 2://相机
                if (resultCode != 0 && data != null) {
                    String insertImagePath = data.getStringExtra("insertImagePath");
                    paths = new String[]{insertImagePath};
                    uploadImg(paths);
                }
                break;

            case 3:
                if (data != null) {
                    String string = data.getStringExtra("cropImagePath");
                    LogUtils.d("string", string + "");
                    Bitmap bitmap = BitmapFactory.decodeFile(string);
                    // An undecodable crop file is ignored without a toast.
                    if (bitmap == null) {
                        break;
                    }
                    if (tempImage != null) {
                        View view = (View) tempImage.getTag(R.layout.item_mytask_writelog_addpic_new);
                        final Integer integer = (Integer) view.getTag(R.layout.item_mytask_writelog_addpic_new);
                        uploadImg(integer, bitmap, false);
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller sees
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        showPreActivity(null, true);
    }

    /**
     * Starts a chained upload. It records the total, shows one progress dialog if the field holds
     * none, resets sendImgNum, and uploads the first decoded path into the slot tempImage points
     * to. The remaining paths are sent one at a time from uploadImg's success callback. Nothing is
     * uploaded when tempImage is null.
     */
    private void uploadImg(String[] paths) {
        allImgNum = paths.length;
        if (progress == null) {

            progress = showProgress();
        }
        if (allImgNum > 0) {
            if (tempImage != null) {
                sendImgNum=0;
                Bitmap bitmap1 = decodeBitmapFromPath(paths[sendImgNum]);
                if (bitmap1 != null) {
                    View view = (View) tempImage.getTag(R.layout.item_mytask_writelog_addpic_new);
                    Integer integer1 = (Integer) view.getTag(R.layout.item_mytask_writelog_addpic_new);
                    uploadImg(integer1, bitmap1, true);

                } else {
                    closeProgress(null);
                    ToastUtils.showShortToastMsg(LogWriteActivityNew.this, "第1张照片上传失败");
                }
            }
        }
    }

    private int allImgNum=0;//全部图片数

    // 创建MyTeamTags
    public View createMyTeamTagsView(List<String> mDatas) {
        MyFlowLayout flowLayout = new MyFlowLayout(this);
        int dip = 0;
        dip = DpiAndPxUtils.dip2px(this, 0);
        // 两个item间的横向间距
        int horizontalSpacing = DpiAndPxUtils.dip2px(this, 10);
        // 两个item间的纵向间距
        int verticalSpacing = DpiAndPxUtils.dip2px(this, 10);
        flowLayout.setHorizontalSpacing(horizontalSpacing);
        flowLayout.setVerticalSpacing(verticalSpacing);
        flowLayout.setMaxLines(3);
        flowLayout.setPadding(dip, dip, dip, dip);
        for (int i = 0; i < mDatas.size(); i++) {
            // j is a final copy of the loop index so that each click listener keeps its own tag
            // index.
            final int j = i;
            RelativeLayout item_myteam_showandadd_tags = (RelativeLayout) View.inflate(this,
                    R.layout.item_myteam_showandadd_tags, new RelativeLayout(this));
            final TextView myteam_tags_text = (TextView) item_myteam_showandadd_tags
                    .findViewById(R.id.myteam_tags_text);
            myteam_tags_text.setText(mDatas.get(j));

            if (selectTagsMap.get(j) != null && selectTagsMap.get(j)) {
                myteam_tags_text.setTextColor(0xFF288FE0);
                myteam_tags_text.setBackgroundResource(R.drawable.button_radius_selected_comment);
            } else {
                myteam_tags_text.setTextColor(0xFF909090);
                myteam_tags_text.setBackgroundResource(R.drawable.button_radius_unselected_comment);
            }
            item_myteam_showandadd_tags.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectTagsMap.get(j) != null && selectTagsMap.get(j)) {
                        selectTagsMap.put(j, false);
                        myteam_tags_text.setTextColor(0xFF909090);
                        myteam_tags_text.setBackgroundResource(R.drawable.button_radius_unselected_comment);

                        String commentLogContent = mytask_diary_content.getText().toString().trim();
                        // String.replace removes every occurrence, including any the user typed by
                        // hand. A tag followed by a different comma character is left in place.
                        commentLogContent = commentLogContent.replace(mDatas.get(j)+",", "");
                        mytask_diary_content.setText(commentLogContent + "");
                        mytask_diary_content_num.setText(commentLogContent.length() + "");
                        mytask_diary_content.setSelection(commentLogContent.length());
                    } else {
                        selectTagsMap.put(j, true);
                        myteam_tags_text.setTextColor(0xFF288FE0);
                        myteam_tags_text.setBackgroundResource(R.drawable.button_radius_selected_comment);

                        String commentLogContent = mytask_diary_content.getText().toString().trim();
                        commentLogContent = commentLogContent + mDatas.get(j) + ",";
                        mytask_diary_content.setText(commentLogContent + "");
                        mytask_diary_content_num.setText(commentLogContent.length() + "");
                        mytask_diary_content.setSelection(commentLogContent.length());
                    }

                }
            });
            flowLayout.addView(item_myteam_showandadd_tags);
        }
        return flowLayout;
    }

}

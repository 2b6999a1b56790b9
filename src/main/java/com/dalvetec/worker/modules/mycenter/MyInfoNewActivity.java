/*
 * Shows the logged-in worker's profile card and lets the worker edit their daily wage,
 * self-description and head photo. loadData gets a WorkerInfoBean from the network or from the
 * BaseApplication cache. The Handler's GET_BEAN_OK case fills the card from it and starts the
 * schedule, brand-logo, partner and attachment requests, whose answers come back as more Handler
 * messages. The title bar's right button calls showEditView, which switches the views to edit
 * mode, points BaseApplication.workerInfoBean at the same bean, and sets up the wage seek bar and
 * text counter. Submitting runs checkInfo, a confirm dialog and then submit; a confirmed success
 * sends SUBMIT_SUCCESS, and cancelOrSuccessEdit restores the read-only card, keeping or dropping
 * the edited values. A head photo goes through a camera or album picker and a crop screen in
 * onActivityResult before it is Base64-encoded for upload.
 */
package com.dalvetec.worker.modules.mycenter;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.BrandLogoBean;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.PartnerBean;
import com.dalvetec.worker.domain.WorkDateBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.pagers.MyCenterPagerNew;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyFlowLayout;
import com.dalvetec.worker.view.TextMoveLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改个人信息
 */
public class MyInfoNewActivity extends BaseActivity implements OnClickListener {

	/** 工匠头像 */
	private ImageView infocard_iv;
	/** 工匠姓名 */
	private TextView infocard_name;
	/** 是否认证 */
    private ImageView infocard_renzheng;
    /** 精英工匠标识 */
    private ImageView infocard_jingying;
	/** 工匠工种,第一个，必有 */
	private TextView infocard_category;
	/** 工匠工种,第二第三个，可以没有 */
	private TextView infocard_category_se;
	/** 工匠等级 */
	private TextView infocard_level;
	/** 工匠评分 */
	private LinearLayout infocard_score_star_ll;
	/** 工匠ID */
	private TextView infocard_workerid;
	/** 分割线，无品牌不显示 */
	private View line_logos;
	/** 没有logo，默认显示 */
	private RelativeLayout infocard_nologos;
	/** 品牌LOGO容器，上下结构 */
	private LinearLayout infocard_logos_ll_v;
	/** 基本信息 */
	private LinearLayout infocard_myinfo_baseinfo_ll;
	/** 性别 */
	private TextView infocard_sex_tv;
	/** 年龄 */
	private TextView infocard_age_tv;
	/** 籍贯 */
	private TextView infocard_nativeplace_tv;

	/** 日薪 */
	private TextView infocard_daysalary_tv;
	/** 修改日薪 */
	private RelativeLayout infocard_daysalary_edit_rl;

	/** 拖动条控件 */
	private android.widget.SeekBar dasalary_seekbar;
	/** 拖动条父控件 */
	private FrameLayout dasalary_seekbar_fl;
	/** 可移动的textview */
	private TextMoveLayout textMoveLayout;
	/**
	 * Second movable-text container; showEditView fills it with textBottom, the price label placed
	 * under the seek bar.
	 */
	private TextMoveLayout textMoveLayout_bottom;
	/**
	 * Wage currently chosen on the seek bar. It starts equal to daysalary and differs from it only
	 * while an edit is pending, which is how hasEdit and checkInfo detect a wage change.
	 */
	private int daysalaryNow;

	/** 自述 */
	private TextView infocard_myresume_text;
	/** 自述编辑 */
	private LinearLayout infocard_myresume_text_edit_ll;
	/** 我的行程 */
	private RelativeLayout infocard_myinfo_schedule_rl;
	/** 我的行程，线性布局 */
	private LinearLayout infocard_schedule_ll;
	/** 我的搭档 */
	private RelativeLayout infocard_myinfo_mypartner_rl;
	/** 暂无搭档 */
	private RelativeLayout infocard_nopartner;
	/** 我的搭档，线性布局 */
	private LinearLayout infocard_mypartner_ll;
	/** 编辑自我介绍内容 */
	private EditText infocard_myresume_text_edit;
	/** 计数，限制在150个字以内 */
	private TextView infocard_myresume_text_content_num;
	/** 提交，编辑完成后显示 */
	private TextView infocard_edit_submit;

	/** 拖动条父控件宽度 */
	private int seekbarwidth;

	/**
	 * True from initData until the schedule request answers or fails; showEditView refuses to open
	 * while it is set. If loadData finds no login, it closes the progress dialog without clearing
	 * this flag.
	 */
	private boolean isLoadingData;

	/** 获取个人信息成功 */
	private final int GET_BEAN_OK = 111;
	/** 获取工匠附件信息成功 */
	private final int GET_CERTDETAIL_OK = 113;
	/** 获取工匠附件信息为空 */
	private final int CERTDETAIL_ISNULL = 114;
	/** 获取工匠logo品牌信息成功 */
	private final int GET_LOGOS_OK = 115;

	/**
	 * Worker being shown and edited. GET_BEAN_OK sets it from the network result or from the copy
	 * cached in BaseApplication, and showEditView and cancelOrSuccessEdit read it without a null
	 * check.
	 */
	private WorkerInfoBean bean;
	/** 当前排期 */
	private final int SHOW_SCHEDULE = 106;
	/** 当前搭档 */
	private final int SHOW_PARTNERS = 107;
	/**
	 * Partners from the last partner request. It is created on the first answer and cleared before
	 * each new request, because answers are added to it with addAll.
	 */
	private List<PartnerBean> mPartnerList;

	/** 提交成功 */
	private final int SUBMIT_SUCCESS = 108;

	/** 工种对应的日薪 */
	private int daysalary;
	/** 日薪的最大值 */
	private int daySalaryMax = 0;
	/** 日薪的最小值 */
	private int daySalaryMin = 0;
	/**
	 * Wage label above the seek bar; showEditView creates a new one each time, and the touch
	 * listener moves it.
	 */
	private TextView text;
	private TextView textBottom;
	/** 编辑个人信息执行后是否成功 */
	private boolean editSuccess = false;
	/** 是否正在编辑 */
	private boolean editing = false;
	private int screenWidth;
	private String workProvinceNew;
	private String workCityNew;
	private String workCountyNew;
	private String proNameNew;
	private String cityNameNew;
	private String countryName;
	private String myProud;
	private String myResumeEdit;
	private String proName;
	private String cityName;
	private String proCodeNew;
	private String cityCodeNew;
	private String workProvince;
	private String workCity;
	private String workCounty;
	private ProgressDialog mPgBar;
	/** 是否显示当前排期 */
	private boolean showSchedule;
	private boolean showPartner;
	private boolean showLogos;
	/** 自述计数监听 */
	private TextWatcher resumeWatcher;
	/**
	 * Network callbacks post their results here as messages, and each case updates the views for
	 * one result. GET_CERTDETAIL_OK and CERTDETAIL_ISNULL have no case of their own, so they fall
	 * to default and change nothing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			// The schedule answer ends the loading phase, so the flag and the progress dialog are
			// cleared here whether or not any dates arrived.
			case SHOW_SCHEDULE:
				isLoadingData = false;
				closeProgress(mPgBar);
				if (dates != null && dates.size() > 0) {
					infocard_myinfo_schedule_rl.setVisibility(View.VISIBLE);
					infocard_schedule_ll.removeAllViews();
					showSchedule = true;
					// One row is inflated per WorkDateBean, showing its start and end date strings
					// as received.
					for (WorkDateBean bean : dates) {
						String start = bean.getWorkStartDate();
						String end = bean.getWorkEndDate();
						View view = View.inflate(MyInfoNewActivity.this,
								R.layout.item_workerinfo_schedule_text, new LinearLayout(MyInfoNewActivity.this));
						TextView infocard_schedule1 = (TextView) view.findViewById(R.id.infocard_schedule1);
						TextView infocard_schedule2 = (TextView) view.findViewById(R.id.infocard_schedule2);
						infocard_schedule1.setText(start);
						infocard_schedule2.setText(end);
						infocard_schedule_ll.addView(view);
					}
				} else {
					// showSchedule records whether this section has content, so
					// cancelOrSuccessEdit re-shows it only when it had dates.
					showSchedule = false;
					infocard_myinfo_schedule_rl.setVisibility(View.GONE);
				}
				break;

			case SHOW_PARTNERS:
				// getWorkerPartners fills mPartnerList before sending this message; a null or
				// empty list shows the no-partner placeholder instead.
				if (mPartnerList != null && mPartnerList.size() > 0) {
					infocard_nopartner.setVisibility(View.GONE);
					infocard_myinfo_mypartner_rl.setVisibility(View.VISIBLE);
					showPartner = true;
					infocard_mypartner_ll.removeAllViews();
					// All partners go into one flow layout built by createMyPartnersView, which
					// replaces whatever was in the container.
					View view = createMyPartnersView(mPartnerList);
					infocard_mypartner_ll.addView(view);

				} else {
					showPartner = false;
					infocard_nopartner.setVisibility(View.VISIBLE);
					infocard_myinfo_mypartner_rl.setVisibility(View.GONE);
				}
				break;

			// Sent when the user confirms the success dialog after submit. editSuccess true makes
			// cancelOrSuccessEdit keep the new wage and self-description instead of dropping them.
			case SUBMIT_SUCCESS:
				editSuccess = true;
				editing = false;
				cancelOrSuccessEdit();
				break;

			case GET_BEAN_OK:
				// A null obj means loadData took the cached path, so the bean cached in
				// BaseApplication is reused; a bean fresh from the network replaces that cache.
				if (msg.obj != null) {
					bean = (WorkerInfoBean) msg.obj;
					BaseApplication.setWorkerInfoBean4Center(bean);
				} else {
					bean = BaseApplication.getWorkerInfoBean4Center();
				}
				if (bean != null) { // 显示备注信息等等
					List<ImageBase64CoderBean> img64BeanList = BaseApplication.getImg64BeanList();
					// A null list means the attachments have not been loaded, so they are
					// requested. An existing list, even an empty one, only produces a message and
					// no request.
					if (img64BeanList == null) { // 需要请求附件数据
						getWorkerAtta(BaseApplication.getRelationId());
					} else { // 已有附件数据
						if (img64BeanList.size() > 0) {
							LogUtils.d("获取工匠附件信息内容", "工匠附件信息有值");
							Message msg2 = Message.obtain(mHandler);
							msg2.what = GET_CERTDETAIL_OK;
							mHandler.sendMessage(msg2);
						} else {
							LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
							Message msg2 = Message.obtain(mHandler);
							msg2.what = CERTDETAIL_ISNULL;
							mHandler.sendMessage(msg2);
						}
					}

					// The three follow-up requests are started one after another without waiting,
					// and each answers through its own Handler message. Only the schedule answer
					// clears isLoadingData.
					getWorkerSchedule(bean.getId()); // 请求档期
					getWorkerLogos(bean.getId()); // 请求品牌logo
					getWorkerPartners(); // 请求我的搭档

					/** 显示工匠头像 */
					String urlPhoto = "http://" + bean.getHeadHost() + bean.getHeadPath();
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(urlPhoto, infocard_iv, optionsForHeadPhoto, animateFirstListener);
					infocard_iv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// One listener serves both modes: while editing, a tap opens the photo
							// picker; otherwise the current photo opens full screen as the only
							// image, at position 0.
							if (editing) { // 编辑时点击头像，重新选择头像
								pickHeadPhoto();
								return;
							}
							Intent intent = new Intent(MyInfoNewActivity.this,SpaceImageDetail4MultipleActivity.class);
							String urlPhoto = "http://" + bean.getHeadHost() + bean.getHeadPath();
							intent.putExtra("uri", urlPhoto);
							intent.putExtra("position", 0);
							startActivity(intent);
						}
					});
					/** 真实姓名 */
					infocard_name.setText(TextUtils.isEmpty(bean.getReallyName()) ? bean.getMobileNo() : bean
							.getReallyName());
					/** 认证 */
					infocard_renzheng.setVisibility(View.VISIBLE);
					/** 是否精英 */
					if ("1".equals(bean.getIsElite())) { // 精英
						infocard_jingying.setVisibility(View.VISIBLE);
					} else {
						infocard_jingying.setVisibility(View.GONE);
					}
					/**  认证工种 */
					infocard_category.setText(TextUtils.isEmpty(bean.getWorkTypeName()) ? "工种" : bean.getWorkTypeName());
					// Second and third work types are joined with " · " separators. With types A
					// and B the text is " · A · B"; when neither exists it is empty.
					StringBuilder sb = new StringBuilder("");
					if (!TextUtils.isEmpty(bean.getWorkTypeName1())) {
						sb.append(" · ").append(bean.getWorkTypeName1());
					}
					if (!TextUtils.isEmpty(bean.getWorkTypeName2())) {
						sb.append(" · ").append(bean.getWorkTypeName2());
					}
					String workTypeOf2 = sb.toString();
					infocard_category_se.setText(workTypeOf2);

					/** 工匠等级 */
					infocard_level.setText(TextUtils.isEmpty(bean.getWorkerLevelName()) ? "匠级" : bean
							.getWorkerLevelName());
					// Only the first two characters of the level name choose the color, and a null
					// name is treated as 学匠. An empty or unmatched name keeps the default color.
					// For example, a name starting with 中匠 selects the third color.
					String levelSub = (bean.getWorkerLevelName() == null) ? "学匠" : bean.getWorkerLevelName();
					if (levelSub.length() > 2) {
						levelSub = levelSub.substring(0, 2);
					}
					if ("学匠".equals(levelSub)) {
						infocard_level.setTextColor(0xffffa201);
					} else if ("小匠".equals(levelSub)) {
						infocard_level.setTextColor(0xff4ec201);
					} else if ("中匠".equals(levelSub)) {
						infocard_level.setTextColor(0xff0077d2);
					} else if ("大匠".equals(levelSub)) {
						infocard_level.setTextColor(0xff5d2db3);
					}
					/** 工匠ID */
					infocard_workerid.setText(bean.getWorkerNo());
					/** 工匠评分 */
					infocard_score_star_ll.setVisibility(View.VISIBLE);
					infocard_score_star_ll.removeAllViews();
					LogUtils.d("评分是---：", "" + bean.getCommentScoreAvg() + "分");
					// There are three rating cases. Null shows five empty outline stars and no
					// label. Zero shows five zero-stars with a grey 0分 label. Any other value
					// shows stars in proportion and a yellow label.
					if (bean.getCommentScoreAvg() == null) { // 当为空的时候直接显示五颗空星，不显示文字
						for (int i = 0; i < 5; i++) {
							ImageView img = new ImageView(MyInfoNewActivity.this);
							LayoutParams lp = new LayoutParams(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12),
									DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12));
							lp.setMargins(0, 0, DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 3), 0);
							img.setScaleType(ScaleType.CENTER_INSIDE);
							img.setImageResource(R.drawable.icon_home_selectone_star_none);
							img.setLayoutParams(lp);
							infocard_score_star_ll.addView(img);
						}

					} else if (bean.getCommentScoreAvg() != null && bean.getCommentScoreAvg() == 0) { // 当为0的时候直接显示五颗空星，跟随文字
						for (int i = 0; i < 5; i++) {
							ImageView img = new ImageView(MyInfoNewActivity.this);
							LayoutParams lp = new LayoutParams(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12),
									DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12));
							lp.setMargins(0, 0, DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 3), 0);
							img.setScaleType(ScaleType.CENTER_INSIDE);
							img.setImageResource(R.drawable.icon_home_selectone_star_0);
							img.setLayoutParams(lp);
							infocard_score_star_ll.addView(img);
						}
						TextView tv = new TextView(MyInfoNewActivity.this);
						LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp2.setMargins(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 6), 0, 0, 0);
						tv.setTextColor(0xffc2c2c2);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						tv.setLayoutParams(lp2);
						tv.setText("0分");
						infocard_score_star_ll.addView(tv);
					} else if (bean.getCommentScoreAvg() != null && bean.getCommentScoreAvg() != 0) { // 当有值的时候，跟随文字
						// The score is rounded to one decimal, then split into an integer part
						// (full stars) and a tenths digit (the partial star). For example, 3.46
						// becomes 3.5, giving ge=3 and xiao=5: three full stars, one half star,
						// one empty star and the label "3.5分".
						double f = bean.getCommentScoreAvg();
						BigDecimal b = BigDecimal.valueOf(f);
						// The score is rounded with ROUND_HALF_UP to one decimal, and the double's
						// string form is split at the dot to get the integer digit and the tenths
						// digit.
						double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
						String xx = f1 + "";
						String[] strs = xx.split("\\.");
						int ge = Integer.valueOf(strs[0]), xiao = Integer.valueOf(strs[1]);
						ImageView img = new ImageView(MyInfoNewActivity.this);
						LayoutParams lp = new LayoutParams(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12),
								DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12));
						lp.setMargins(0, 0, DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 3), 0);
						img.setScaleType(ScaleType.CENTER_INSIDE);
						img.setLayoutParams(lp);

						// The partial-star image is chosen from the tenths digit. Digits 1–2, 3–4,
						// 6–7 and 8–9 share one image per pair, 5 has its own, and 0 uses the
						// empty star.
						if (xiao == 0) {
							img.setImageResource(R.drawable.icon_home_selectone_star_0);
						} else if (xiao == 1 || xiao == 2) {
							img.setImageResource(R.drawable.icon_home_selectone_star_2);
						} else if (xiao == 3 || xiao == 4) {
							img.setImageResource(R.drawable.icon_home_selectone_star_4);
						} else if (xiao == 6 || xiao == 7) {
							img.setImageResource(R.drawable.icon_home_selectone_star_6);
						} else if (xiao == 8 || xiao == 9) {
							img.setImageResource(R.drawable.icon_home_selectone_star_8);
						} else if (xiao == 5) {
							img.setImageResource(R.drawable.icon_home_selectone_star_5);
						} else if (xiao == 10) {
							img.setImageResource(R.drawable.icon_home_selectone_star_10);
						}

						for (int i = 0; i < ge; i++) {// 整数部分显示满星
							ImageView img1 = new ImageView(MyInfoNewActivity.this);
							LayoutParams lp1 = new LayoutParams(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12),
									DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12));
							lp1.setMargins(0, 0, DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 3), 0);
							img1.setScaleType(ScaleType.CENTER_INSIDE);
							img1.setImageResource(R.drawable.icon_home_selectone_star_10);
							img1.setLayoutParams(lp1);
							infocard_score_star_ll.addView(img1);
						}
						// With ge=5 the row is already full, so neither the partial star nor any
						// empty star is added. For example, 4.96 rounds to 5.0 and shows five full
						// stars and 5.0分. Otherwise the partial star takes one slot and 5-ge-1
						// empty stars complete the five: ge=2 gives two full, one partial and two
						// empty.
						if (ge != 5) {

							infocard_score_star_ll.addView(img);
							for (int i = 0; i < 5 - ge - 1; i++) {// 剩余的显示空星
								ImageView img1 = new ImageView(MyInfoNewActivity.this);
								LayoutParams lp1 = new LayoutParams(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12),
										DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 12));
								lp1.setMargins(0, 0, DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 3), 0);
								img1.setScaleType(ScaleType.CENTER_INSIDE);
								img1.setImageResource(R.drawable.icon_home_selectone_star_0);
								img1.setLayoutParams(lp1);
								infocard_score_star_ll.addView(img1);
							}
						}
						TextView tv = new TextView(MyInfoNewActivity.this);
						LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp2.setMargins(DpiAndPxUtils.dip2px(MyInfoNewActivity.this, 6), 0, 0, 0);
						tv.setTextColor(0xffffc600);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						tv.setLayoutParams(lp2);
						tv.setText(f1 + "分");
						infocard_score_star_ll.addView(tv);
					}

					/** 基本信息：性别、年龄、籍贯 */
					if (bean.getSex() == null) { // 接口拿到的是性别，是否显示基本信息
						infocard_myinfo_baseinfo_ll.setVisibility(View.GONE);
					} else {
						infocard_myinfo_baseinfo_ll.setVisibility(View.VISIBLE);
						if ("1".equals(bean.getSex())) {
							infocard_sex_tv.setText("男");
						} else if ("2".equals(bean.getSex())) {
							infocard_sex_tv.setText("女");
						}
						if (bean.getAge() == null) { // 接口拿到的是年龄，是否显示基本信息
							infocard_myinfo_baseinfo_ll.setVisibility(View.GONE);
						} else {
							infocard_age_tv.setText(bean.getAge() + "岁");
							if (bean.getNativePlaceName() == null) { // 接口拿到的是籍贯，是否显示基本信息
								infocard_myinfo_baseinfo_ll.setVisibility(View.GONE);
							} else {
								infocard_nativeplace_tv.setText("籍贯" + bean.getNativePlaceName());
							}
						}
					}

					/** 日薪 */
					if (TextUtils.isEmpty(bean.getWorkTypeName())) {
						// Without a work type the wage is not shown, but daysalaryNow still
						// follows the stored wage, so hasEdit sees no change.
						infocard_daysalary_tv.setText("您还没有选择工种");
						infocard_daysalary_tv.setTextColor(0xff8e8e92);
						if (bean.getDaySalary() != null) {
							daysalary = bean.getDaySalary().intValue();
							daysalaryNow = daysalary;
						} else {
							daysalaryNow = 0;
						}
					} else {
						// When a work type exists but no wage is stored, daysalary and
						// daysalaryNow keep their earlier values, which start at 0.
						if (bean.getDaySalary() != null) {
							daysalary = bean.getDaySalary().intValue();
							daysalaryNow = daysalary;
							infocard_daysalary_tv.setText(daysalary + "元");
							infocard_daysalary_tv.setTextColor(0xff1d1d26);
						} else {
							infocard_daysalary_tv.setText("您还没有编辑您的日薪");
							infocard_daysalary_tv.setTextColor(0xff8e8e92);
						}
					}
					/** 自述 */
					if (TextUtils.isEmpty(bean.getMyProud())) {
						// myProud keeps the saved text, or "" when there is none. hasEdit and
						// checkInfo compare the edit box against it.
						myProud = "";
						myResumeEdit = myProud;
						infocard_myresume_text.setText("您还没有填写自述内容");
						infocard_myresume_text_edit.setText("");
						infocard_myresume_text.setTextColor(0xff8e8e92);
					} else {
						myProud = bean.getMyProud();
						myResumeEdit = myProud;
						infocard_myresume_text.setText(myProud);
						infocard_myresume_text_edit.setText(myProud);
						infocard_myresume_text.setTextColor(0xff1d1d26);
					}
				} else {
					ToastUtils.showLongToastMsg(MyInfoNewActivity.this, "数据请求失败，请稍后再试！");
				}
				break;

			case GET_LOGOS_OK:
				ArrayList<BrandLogoBean> brandList = null;
				// A message without obj means there are no logos. The check below also covers an
				// empty list and records showLogos for cancelOrSuccessEdit.
				if (msg.obj == null) { // 无品牌logo
					infocard_nologos.setVisibility(View.VISIBLE);
					infocard_logos_ll_v.setVisibility(View.GONE);
				} else {

					brandList = (ArrayList<BrandLogoBean>) msg.obj;
				}
				if (brandList == null || brandList.size() == 0) {
					showLogos = false;
					infocard_nologos.setVisibility(View.VISIBLE);
					infocard_logos_ll_v.setVisibility(View.GONE);
					break;
				}
				showLogos = true;
				infocard_nologos.setVisibility(View.GONE);
				infocard_logos_ll_v.setVisibility(View.VISIBLE);
				infocard_logos_ll_v.removeAllViews();
				View logoView = createLogosView(brandList, 10); // 固定加载10个
				infocard_logos_ll_v.addView(logoView);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Set from the screen density in showEditView, then overwritten by the seek bar touch listener
	 * according to how far the finger moves vertically.
	 */
	private float moveStep = 1; // 移动的步长
	/**
	 * Schedule entries. getWorkerSchedule refills this list in place, and the SHOW_SCHEDULE case
	 * reads it.
	 */
	private ArrayList<WorkDateBean> dates = new ArrayList<WorkDateBean>();
	/**
	 * Which picture slot the pending camera, album or crop flow is for. It is -1 until
	 * pickHeadPhoto sets it to 2; it is passed to the crop screen and checked when the crop
	 * returns.
	 */
	private int CLICKPHOTONUMBER = -1; // 2为头像

	/**
	 * Set when a cropped head photo is shown and reset on each showEditView. checkInfo and submit
	 * encode and send a photo only when it is true.
	 */
	private boolean hasSetHeadPhoto = false; // 有没有设置新的头像。若有，则保存提交

	/**
	 * Root view inflated in findViews; pickHeadPhoto anchors its popup on it.
	 */
	private View baseView;

	/**
	 * 选择新头像：拍照或相册，裁剪后在onActivityResult中显示
	 */
	private void pickHeadPhoto() {
		// Marks the flow as a head-photo pick, so onActivityResult applies the crop result to
		// infocard_iv.
		CLICKPHOTONUMBER = 2;
		showPopupWindowNewForIdCard(baseView, "拍照", "相册", "", "取消", 1, true, new PopupWindowCallback() {

			@Override
			public void process1() {
				Intent intent = new Intent(MyInfoNewActivity.this, MyCameraPortraitActivity.class);
				intent.putExtra("picName", "headPhoto.jpg");
				intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
				// Request code 2: onActivityResult takes the camera result and passes the saved
				// image to the crop screen.
				startActivityForResult(intent, 2);
			}

			@Override
			public void process2() {
				Intent intent = new Intent(MyInfoNewActivity.this, PicsMultiSelectActivity.class);
				intent.putExtra("picNums", 1);
				// Request code 1, limited to one picture; the chosen file path comes back in the
				// path extra.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 获取我的搭档
	 */
	private void getWorkerPartners() {
		if (mPartnerList != null && mPartnerList.size() > 0) {
			mPartnerList.clear();
		}
		String url = ConstantValues.getHost() + "workerinfo!getRelatedWorker.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", BaseApplication.getRelationId());
		params.put("start", "0");
		// Asks for the first page of at most 8 partners.
		params.put("limit", "8");
		LogUtils.d("获取我的搭档", "" + BaseApplication.getRelationId());
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取我的搭档的工匠", "" + result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					String data = object.getString("data");
					if (!TextUtils.isEmpty(data)) {
						// An empty-string brandLogo is rewritten as an empty JSON array before
						// parsing, so the field parses as an array rather than a string.
						if (data.contains("\"brandLogo\":\"\"")) {
							String dataTemp = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
							data = dataTemp;
						}
						List<PartnerBean> parseArray = JSONArray.parseArray(data, PartnerBean.class);
						if (mPartnerList == null) {
							mPartnerList = new ArrayList<PartnerBean>();
						}
						mPartnerList.addAll(parseArray);
						Message msg = Message.obtain(mHandler);
						msg.what = SHOW_PARTNERS;
						mHandler.sendMessage(msg);
					} else {
						// An empty data field still sends SHOW_PARTNERS, with an empty list, which
						// shows the no-partner placeholder.
						if (mPartnerList == null) {
							mPartnerList = new ArrayList<PartnerBean>();
						}
						mPartnerList.clear();
						Message msg = Message.obtain(mHandler);
						msg.what = SHOW_PARTNERS;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "联网失败，请检查网络");
			}

		};
		getData(url, params, pdcallback);
	}

	/**
	 * 创建工匠搭档
	 * 
	 * @param mDatas
	 * @return
	 */
	private View createMyPartnersView(List<PartnerBean> mDatas) {

		// Each partner becomes one tile in a flow layout with 3 dp spacing and padding; tapping a
		// tile opens WorkerInfoActivity for that partner's id.
		MyFlowLayout flowLayout = new MyFlowLayout(this);
		int dimensPixelSize = DpiAndPxUtils.dip2px(this, 3);
		flowLayout.setVerticalSpacing(dimensPixelSize);
		flowLayout.setHorizontalSpacing(dimensPixelSize);
		flowLayout.setPadding(dimensPixelSize, dimensPixelSize, dimensPixelSize, dimensPixelSize);

		for (int i = 0; i < mDatas.size(); i++) {
			LogUtils.d("开始创建我的搭档的布局了", "开始创建我的搭档的布局了");
			// Tiles are inflated without a parent, so the flow layout supplies their layout params
			// when they are added.
			LinearLayout view = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.item_accountcenter_myinfonew_mypartner, null);
			// Declared final so the click listener below captures this iteration's partner.
			final PartnerBean partnerBean = mDatas.get(i);
			String urlString = "http://" + partnerBean.getHeadHost() + partnerBean.getHeadPath();

			/** 1,头像 */
			ImageView myinfonew_headphoto = (ImageView) view.findViewById(R.id.myinfonew_headphoto);
			/** 2,工种 */
			TextView myinfonew_category = (TextView) view.findViewById(R.id.myinfonew_category);

			ImageLoader.getInstance().displayImage(urlString, myinfonew_headphoto, optionsForHeadPhoto);
			myinfonew_category.setText(TextUtils.isEmpty(partnerBean.getWorkTypeName()) ? ""
					: partnerBean.getWorkTypeName());

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyInfoNewActivity.this, WorkerInfoActivity.class);
					intent.putExtra("id", partnerBean.getId());
					MyInfoNewActivity.this.showNextActivity(intent, false);
				}
			});

			flowLayout.addView(view);

		}
		return flowLayout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 (album pick) and 2 (camera) both send the picture to the crop screen
		// with request code 3. Code 3 decodes the cropped file and applies it according to
		// CLICKPHOTONUMBER.
		switch (requestCode) {
		case 1:// 相册选择
			LogUtils.d("相册选择结果已经返回", "相册选择结果已经返回");
			if (data != null) {
				Uri uri3 = Uri.fromFile(new File(data.getStringExtra("path")));
				Intent intent = new Intent(MyInfoNewActivity.this, CropImgActivityNew.class);
				intent.putExtra("uri", uri3);
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 3);
			}
			break;
		case 2:// 相机拍照
			LogUtils.d("相机拍照结果已经返回", "相机拍照结果已经返回");
			// A cancelled camera does nothing; otherwise the saved image path comes back as
			// insertImagePath.
			if (resultCode == RESULT_CANCELED) {// 返回不执行任何操作
			} else {
				if (data != null) {
					String filePath = data.getStringExtra("insertImagePath");
					Intent intent = new Intent(MyInfoNewActivity.this, CropImgActivityNew.class);
					intent.putExtra("uri", Uri.fromFile(new File(filePath)));
					intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
					intent.putExtra("from", 2);
					startActivityForResult(intent, 3);
				}
			}
			break;
		// 裁剪照片返回以后
		case 3:
			LogUtils.d("照片裁剪结果已经返回", "照片裁剪结果已经返回");
			if (data != null) {
				String path = data.getStringExtra("cropImagePath");
				LogUtils.d("string", "" + path);
				// If the crop file cannot be decoded, the method stops without changing the photo
				// or hasSetHeadPhoto.
				Bitmap phonoto = BitmapFactory.decodeFile(path);
				if (phonoto == null) {
					break;
				}
				// Only slot 2, the head photo, is handled. The bitmap is kept in
				// BaseApplication.headphoto so checkInfo can encode it later.
				switch (CLICKPHOTONUMBER) {
				case 2: // 头像
					infocard_iv.setImageBitmap(phonoto);
					hasSetHeadPhoto = true;
					BaseApplication.headphoto = phonoto;
					break;
				}
			}
			break;

		}
		// super is called after every request code, whether it was handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// After a successful save, the new real name is passed to the center page before leaving.
		if (editSuccess) {
			if (bean != null && !TextUtils.isEmpty(bean.getReallyName())) {
				String realName = bean.getReallyName();
				MyCenterPagerNew.setNickName(realName);
			}
		}
		// Unsaved wage or self-description changes ask for confirmation before leaving; a new head
		// photo alone does not trigger this check.
		if (hasEdit()) {
			showAlertDialog2("提示", "是否放弃本次编辑？", new BaseActivity.AlertDialogCallBack() {

				@Override
				public void onConfirm() {
					showPreActivity(null, true);
				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			showPreActivity(null, true);
		}
	}

	/** 判断是否有修改的信息内容 */
	private boolean hasEdit() {
		// Returns true when the seek bar wage differs from the saved one or the trimmed edit text
		// differs from myProud. As a side effect it refreshes myResumeEdit.
		boolean result = true;
		if (daysalaryNow != daysalary) {
			return result;
		}
		myResumeEdit = infocard_myresume_text_edit.getText().toString().trim();
		if (!myResumeEdit.equals(String.valueOf(myProud))) {
			return result;
		}
		result = false;
		return result;
	}

	/** 判断是否有修改的信息内容 */
	private boolean checkInfo() {
		// Copies every pending change into BaseApplication.workerInfoBean and returns whether
		// there was any. On false it shows a prompt toast and the caller shows no confirm dialog.
		// It needs showEditView to have set workerInfoBean first.
		boolean temp = false;
		if (hasSetHeadPhoto) { // 有新的头像
			temp = true;
			// A new list is made each time, so repeated submits do not collect old photos.
			BaseApplication.mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
			add2List(2, BaseApplication.headphoto);
		}
		if (daysalaryNow != daysalary) { // 日薪有改变
			temp = true;
			// BaseApplication.workerInfoBean was set to the same object as bean in showEditView.
			// These setters therefore change bean itself. onClick puts the old values back if the
			// confirm dialog is cancelled.
			BaseApplication.workerInfoBean.setDaySalary((double) daysalaryNow);
			LogUtils.d("daysalaryNow", "" + daysalaryNow);
		}
		// The work-area fields are copied only when workProvinceNew has text.
		if (!TextUtils.isEmpty(workProvinceNew)) {
			temp = true;
			BaseApplication.workerInfoBean.setWorkProvince(workProvinceNew);
			BaseApplication.workerInfoBean.setWorkCity(workCityNew);
			BaseApplication.workerInfoBean.setWorkCounty(workCountyNew);
		}
		LogUtils.d("workaddr", proName + cityName + countryName);
		// The self-description is compared after trimming, so a change made only of whitespace at
		// the ends does not count.
		myResumeEdit = infocard_myresume_text_edit.getText().toString().trim();
		if (!myResumeEdit.equals(String.valueOf(myProud))) { // 自述有改变
			temp = true;
			BaseApplication.workerInfoBean.setMyProud(myResumeEdit);
		}
		if (!temp) {
			ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "请编辑内容再提交");
		}
		return temp;
	}

	/**
	 * 压缩上传图片
	 * 
	 * @param CLICKPHOTONUMBER
	 * @param photo
	 */
	private void add2List(int CLICKPHOTONUMBER, Bitmap photo) {
		// Encodes the bitmap as JPEG at quality 100 and then as Base64 lines, names it with the
		// current time in milliseconds and a .png suffix, and adds it to the shared upload list.
		// The list must already exist; checkInfo creates it.
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		String tp = new String(Base64Coder.encodeLines(b));
		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis() + ".png");
		// Slot 2 maps to attType 1, slot 3 to 2 and slot 4 to 3; slot 1 leaves attType unset.
		switch (CLICKPHOTONUMBER) {
		case 1:
			break;
		case 2: // 头像
			mImageBase64CoderBean.setAttType("1");
			break;
		case 3:
			mImageBase64CoderBean.setAttType("2");
			break;
		case 4:
			mImageBase64CoderBean.setAttType("3");
			break;
		}
		BaseApplication.mImageBase64CoderBeansList.add(mImageBase64CoderBean);
	}

	@Override
	protected void findViews() {
		// Inflated into baseView and kept, because pickHeadPhoto needs a view to anchor its popup.
		baseView = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_infocard_new, null);
		setContentView(baseView);
		/** 工匠头像 */
		infocard_iv = (ImageView) findViewById(R.id.infocard_iv);
		/** 工匠姓名 */
		infocard_name = (TextView) findViewById(R.id.infocard_name);
		/** 是否认证 */
        infocard_renzheng = (ImageView) findViewById(R.id.infocard_renzheng);
        /** 精英工匠标识 */
        infocard_jingying = (ImageView) findViewById(R.id.infocard_jingying);
		/** 工匠工种,第一个，必有 */
		infocard_category = (TextView) findViewById(R.id.infocard_category);
		/** 工匠工种,第二第三个，可以没有 */
		infocard_category_se = (TextView) findViewById(R.id.infocard_category_se);
		/** 工匠等级 */
		infocard_level = (TextView) findViewById(R.id.infocard_level);
		/** 工匠评分 */
		infocard_score_star_ll = (LinearLayout) findViewById(R.id.infocard_score_star_ll);
		/** 工匠ID */
		infocard_workerid = (TextView) findViewById(R.id.infocard_workerid);
		/** 分割线，无品牌不显示 */
		line_logos = (View) findViewById(R.id.line_logos);
		/** 没有logo，默认显示 */
		infocard_nologos = (RelativeLayout) findViewById(R.id.infocard_nologos);
		/** 品牌LOGO容器，上下结构 */
		infocard_logos_ll_v = (LinearLayout) findViewById(R.id.infocard_logos_ll_v);
		/** 基本信息 */
		infocard_myinfo_baseinfo_ll = (LinearLayout) findViewById(R.id.infocard_myinfo_baseinfo_ll);
		/** 性别 */
		infocard_sex_tv = (TextView) findViewById(R.id.infocard_sex_tv);
		/** 年龄 */
		infocard_age_tv = (TextView) findViewById(R.id.infocard_age_tv);
		/** 籍贯 */
		infocard_nativeplace_tv = (TextView) findViewById(R.id.infocard_nativeplace_tv);

		/** 日薪 */
		infocard_daysalary_tv = (TextView) findViewById(R.id.infocard_daysalary_tv);
		/** 修改日薪 */
		infocard_daysalary_edit_rl = (RelativeLayout) findViewById(R.id.infocard_daysalary_edit_rl);

		/** 拖动条父控件 */
		dasalary_seekbar_fl = (FrameLayout) findViewById(R.id.dasalary_seekbar_fl);
		/** 可移动的textview */
		textMoveLayout = (TextMoveLayout) findViewById(R.id.textMoveLayout);
		textMoveLayout_bottom = (TextMoveLayout) findViewById(R.id.textMoveLayout_bottom);
		/** 拖动条控件 */
		dasalary_seekbar = (android.widget.SeekBar) findViewById(R.id.dasalary_seekbar);
		/** 获取拖动条父控件宽度 */
		ViewTreeObserver vto = dasalary_seekbar_fl.getViewTreeObserver();
		// The seek bar frame's width is known only after layout, so it is read in the first
		// pre-draw pass, and hasMeasured stops later passes from overwriting it. Returning true
		// lets drawing go ahead.
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					seekbarwidth = dasalary_seekbar_fl.getMeasuredWidth();
					hasMeasured = true;
				}
				return true;
			}
		});

		/** 自述 */
		infocard_myresume_text = (TextView) findViewById(R.id.infocard_myresume_text);
		/** 自述编辑 */
		infocard_myresume_text_edit_ll = (LinearLayout) findViewById(R.id.infocard_myresume_text_edit_ll);
		/** 我的行程 */
		infocard_myinfo_schedule_rl = (RelativeLayout) findViewById(R.id.infocard_myinfo_schedule_rl);
		/** 我的行程，线性布局 */
		infocard_schedule_ll = (LinearLayout) findViewById(R.id.infocard_schedule_ll);
		/** 我的搭档 */
		infocard_myinfo_mypartner_rl = (RelativeLayout) findViewById(R.id.infocard_myinfo_mypartner_rl);
		/** 暂无搭档 */
		infocard_nopartner = (RelativeLayout) findViewById(R.id.infocard_nopartner);

		/** 我的搭档，线性布局 */
		infocard_mypartner_ll = (LinearLayout) findViewById(R.id.infocard_mypartner_ll);
		/** 编辑自我介绍内容 */
		infocard_myresume_text_edit = (EditText) findViewById(R.id.infocard_myresume_text_edit);
		/** 计数 */
		infocard_myresume_text_content_num = (TextView) findViewById(R.id.infocard_myresume_text_content_num);
		/** 提交，编辑完成后显示 */
		infocard_edit_submit = (TextView) findViewById(R.id.infocard_edit_submit);

	}

	@Override
	protected void setListeners() {

		// Read-mode title bar: the left button goes back through onBackPressed and the right one
		// enters edit mode. cancelOrSuccessEdit repeats this setup when edit mode ends.
		setTitleBar(false, true, "返回", "编辑", "个人名片", R.drawable.icon_back_title, -1);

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
				showEditView();
			}
		});

	}

	/**
	 * Guards the one-time width read in findViews.
	 */
	private boolean hasMeasured = false;

	/**
	 * 取消或者编辑成功设置编辑文字效果
	 */
	private void cancelOrSuccessEdit() {
		// Clears the shared edit bean and upload list first; bean itself stays and is used below.
		// Then each section that showEditView hid is restored, based on the flags set when the
		// data loaded.
		clearAllInfo();
		if (bean.getSex() != null && bean.getAge() != null && bean.getNativePlaceName() != null) {
			infocard_myinfo_baseinfo_ll.setVisibility(View.VISIBLE);
		}
		line_logos.setVisibility(View.VISIBLE);
		// The logos and the no-logo placeholder are shown one at a time; showLogos was set by
		// GET_LOGOS_OK.
		if (showLogos) {
			infocard_logos_ll_v.setVisibility(View.VISIBLE);
		} else {
			infocard_nologos.setVisibility(View.VISIBLE);
		}
		if (showSchedule) {
			infocard_myinfo_schedule_rl.setVisibility(View.VISIBLE);
		}

		/** 日薪 */
		infocard_daysalary_tv.setVisibility(View.VISIBLE);
		infocard_daysalary_edit_rl.setVisibility(View.GONE);
		// On success the new salary is committed to daysalary, unless there is no work type, in
		// which case the old value is restored. On cancel daysalaryNow is reset to daysalary.
		if (editSuccess) {
			if (TextUtils.isEmpty(bean.getWorkTypeName())) { // 工种为空时，日薪保持原内容
				daysalaryNow = daysalary;
				infocard_daysalary_tv.setText("您还没有选择工种");
				infocard_daysalary_tv.setTextColor(0xff8e8e92);
			} else {
				daysalary = daysalaryNow;
				infocard_daysalary_tv.setText(daysalaryNow + "元");
				infocard_daysalary_tv.setTextColor(0xff1d1d26);
			}
		} else {
			daysalaryNow = daysalary;
		}
		infocard_myresume_text.setVisibility(View.VISIBLE);
		infocard_myresume_text_edit_ll.setVisibility(View.GONE);
		// The edit box text is applied only on success, and the placeholder sentence counts as
		// empty. On cancel the displayed text stays as it was, and the next showEditView reloads
		// the box from bean.
		if (editSuccess) {
			if (TextUtils.isEmpty(myResumeEdit) || "请输入自述内容，150字以内。".equals(myResumeEdit)) {
				infocard_myresume_text.setText("您还没有填写自述内容");
				infocard_myresume_text_edit.setText("");
				infocard_myresume_text.setTextColor(0xff8e8e92);
			} else {
				myProud = myResumeEdit;
				infocard_myresume_text.setText(myResumeEdit);
				infocard_myresume_text_edit.setText(myResumeEdit);
				infocard_myresume_text.setTextColor(0xff1d1d26);
			}
		}
		infocard_edit_submit.setVisibility(View.GONE);

		// 设置返回、编辑、个人名片
		setTitleBar(false, true, "返回", "编辑", "个人名片", R.drawable.icon_back_title, -1);

		// showEditView replaced the right button's listener with cancel, so both buttons are wired
		// again for read mode.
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
				showEditView();
			}
		});
	}

	/**
	 * 展示编辑页面
	 */
	private void showEditView() {

		// 判断数据是否加载中
		if (isLoadingData) {
			// isLoadingData turns false only through the schedule request, and GET_BEAN_OK starts
			// that request only with a non-null bean, so bean is set past this point.
			ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "数据加载中，请稍候再试");
			return;
		}

		// cancelOrSuccessEdit sets this back to null through clearAllInfo.
		BaseApplication.workerInfoBean = bean; // 修改的对象

		infocard_myinfo_baseinfo_ll.setVisibility(View.GONE);
		if (showSchedule) {
			infocard_myinfo_schedule_rl.setVisibility(View.GONE);
		}
		editing = true;
		line_logos.setVisibility(View.GONE);
		infocard_logos_ll_v.setVisibility(View.GONE);
		infocard_nologos.setVisibility(View.GONE);

		infocard_myinfo_baseinfo_ll.setVisibility(View.GONE);
		infocard_myinfo_schedule_rl.setVisibility(View.GONE);

		// 设置返回、取消编辑、个人名片
		setTitleBar(false, true, "返回", "取消编辑", "个人名片", R.drawable.icon_back_title, -1);
		// The right button becomes cancel: editSuccess false makes cancelOrSuccessEdit reset
		// daysalaryNow to daysalary and drop the edited text.
		LinearLayout buttonRight1 = getButtonRight();
		buttonRight1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editSuccess = false;
				editing = false;
				cancelOrSuccessEdit();
			}
		});

		/** 日薪编辑 */
		infocard_daysalary_tv.setVisibility(View.GONE);
		infocard_daysalary_edit_rl.setVisibility(View.VISIBLE);

		int min[] = new int[2];
		dasalary_seekbar.getLocationOnScreen(min);
		int textWidth = DpiAndPxUtils.dip2px(this, 25);
		DpiAndPxUtils.dip2px(this, 15);
		// Used as the width of both labels and as the fallback for the seek bar width.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		moveStep = getResources().getDisplayMetrics().density;
		LogUtils.d("screenWidth:::", "" + screenWidth);
		LogUtils.d("moveStep:::", "" + moveStep);
		LogUtils.d("seekbarwidth:::", "" + seekbarwidth);
		int tempwidth = 0;
		// If the pre-draw width has not been read yet, the width is estimated as the screen width
		// minus 61 dp in pixels.
		if (seekbarwidth == 0) {
			tempwidth = DpiAndPxUtils.dip2px(this, 61);
			seekbarwidth = screenWidth - tempwidth;
		}
		int progressBar = 0;
		// The slider range runs from 0 to 1.3 times the stored wage, cut to a multiple of 10. For
		// a wage of 260, 260*1.3 = 338, getNumForTen(338, true) gives 330, the minimum stays 0,
		// and the bar opens at 260 of 330. Without a stored wage the progress is 0 and the maximum
		// keeps its earlier value.
		if (bean.getDaySalary() != null) {
			progressBar = bean.getDaySalary().intValue();
			daySalaryMax = (int) (progressBar * 1.3);
			daySalaryMin = (int) (progressBar * 0.0);

			daySalaryMax = getNumForTen(daySalaryMax, true);
			daySalaryMin = getNumForTen(daySalaryMin, false);
		}

		dasalary_seekbar.setMax(daySalaryMax);
		dasalary_seekbar.setProgress(progressBar);
		text = new TextView(this);// 设置文字显示的位置
		text.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
		text.setTextColor(0xff288fe0);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(screenWidth,
				DpiAndPxUtils.dip2px(this, 20));
		textMoveLayout.removeAllViews();
		textMoveLayout.addView(text, layoutParams);

		// The label's left edge is put at the thumb's proportional x minus textWidth. With
		// seekbarwidth 600, progress 260 and max 330, integer math gives 600*260/330 = 472, minus
		// textWidth. A max of zero puts it at -textWidth, so nothing is divided by zero.
		text.layout((daySalaryMax > 0 ? seekbarwidth * progressBar / daySalaryMax : 0) - textWidth, 0, screenWidth, 70);
		text.setText(getTextMoney((int) (progressBar)));

		// 设置底部价格显示
		textBottom = new TextView(this);// 设置文字显示的位置
		textBottom.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
		textBottom.setTextColor(0xffa8a8aa);
		textBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		android.view.ViewGroup.LayoutParams layoutParams2 = new android.view.ViewGroup.LayoutParams(screenWidth,
				DpiAndPxUtils.dip2px(this, 20));
		textMoveLayout_bottom.removeAllViews();
		textMoveLayout_bottom.addView(textBottom, layoutParams2);

		textBottom.layout((daySalaryMax > 0 ? seekbarwidth * (int) (progressBar * 1.0f) / daySalaryMax : 0) - textWidth, 0, screenWidth, 40);
		// The bottom label shows the starting wage passed through getNumForTen with true, so 265
		// would show ￥260.
		textBottom.setText("￥" + getNumForTen((int) (progressBar * 1f), true));

		// Returns false so the SeekBar still receives every event. The vertical distance from the
		// touch-down point sets moveStep: up to 20 px (or upward) gives 1, 21 to 40 gives 0.5, and
		// more gives 0.2.
		dasalary_seekbar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int xMove = x - downX;
					int yMove = y - downY;
					if (yMove <= 20) {
						moveStep = 1;
					} else if (yMove > 20 && yMove <= 40) {
						moveStep = 0.5f;
					} else if (yMove > 40) {
						moveStep = 0.2f;
					}
					// The label follows the finger only while the wage is strictly between 30 and
					// the maximum, so it stops at both ends.
					if (daysalaryNow > 30 && daysalaryNow < daySalaryMax) {
						text.layout(x - textWidth / 2, 0, screenWidth, 70);
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});

		dasalary_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Only user drags are handled. A value of 30 or less snaps back to 30 with a
					// toast, which makes 30 the lowest wage. The setProgress(30) call comes back
					// here with fromUser false and is ignored.
					if (progress <= 30) {
						daysalaryNow = 30;
						dasalary_seekbar.setProgress(30);
						text.setText(getTextMoney((int) (daysalaryNow)));
						ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "日薪不能小于30");
					} else {
						daysalaryNow = progress;
						// At or above the maximum, the label shows daySalaryMax.
						if(daysalaryNow>=daySalaryMax) {
							text.setText(getTextMoney((int) (daySalaryMax)));
						}else {
							text.setText(getTextMoney((int) (daysalaryNow)));
						}
						
					}
				}
			}

		});

		/** 自述编辑 */
		infocard_myresume_text.setVisibility(View.GONE);
		infocard_myresume_text_edit_ll.setVisibility(View.VISIBLE);
		// The counter starts at the length of the saved text.
		if (!TextUtils.isEmpty(bean.getMyProud())) {
			infocard_myresume_text_edit.setText(bean.getMyProud());
			infocard_myresume_text_content_num.setText(bean.getMyProud().length() + "");
		} else {
			infocard_myresume_text_edit.setText("");
			infocard_myresume_text_content_num.setText("0");
		}
		// The previous watcher is removed, so entering edit mode again does not stack watchers.
		if (resumeWatcher != null) {
			infocard_myresume_text_edit.removeTextChangedListener(resumeWatcher);
		}
		resumeWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				int len = string.length();
				// Going over 150 characters only warns and turns the counter red; the text is not
				// cut here.
				if (len > 150) {
					ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "自述内容在150字以内");
					infocard_myresume_text_content_num.setTextColor(0xffff0000);
				} else {
					infocard_myresume_text_content_num.setTextColor(getResources().getColor(R.color.colorc4));
				}
				infocard_myresume_text_content_num.setText(len + "");
			}
		};
		infocard_myresume_text_edit.addTextChangedListener(resumeWatcher);

		/** 提交，编辑完成后显示 */
		infocard_edit_submit.setVisibility(View.VISIBLE);
		infocard_edit_submit.setOnClickListener(this);

		// A photo chosen in an earlier edit session is not carried over.
		hasSetHeadPhoto = false;

	}

	@Override
	protected void initData() {

		// Set before loading so showEditView waits; the schedule answer clears it.
		isLoadingData = true;

		mPgBar = showProgress();
		loadData();
	}

	@Override
	protected void initProcessDataCallback() {

	}

	/**
	 * Formats the wage label: any value up to 30 shows as 30, and values under 100 get a leading
	 * space. 25 gives " 30元", 50 gives " 50元" and 260 gives "260元".
	 */
	private String getTextMoney(int money) {
		String text = null;
		if (money < 100) {
			if (money <= 30) {
				text = " " + 30 + "元";
			} else {
				text = " " + money + "元";
			}

		} else {
			text = money + "元";
		}

		return text;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// When logged out, only the progress dialog closes and nothing is shown.
		if (BaseApplication.getIsLogin() == true) { // 是否登录
			// hasEditMyInfo, set after a successful save, forces a reload from the network.
			// Otherwise a cached bean is reused through a GET_BEAN_OK message with no obj, and
			// only a missing cache falls back to the network.
			if (BaseApplication.hasEditMyInfo) {
				loadInfo();
			} else {
				WorkerInfoBean workerInfoBean4Center = BaseApplication.getWorkerInfoBean4Center();
				if (workerInfoBean4Center != null) { // 本地有存取过则直接显示，否则联网请求
					Message msg = Message.obtain(mHandler);
					msg.what = GET_BEAN_OK;
					mHandler.sendMessage(msg);
				} else {
					loadInfo();
				}
			}

		} else {
			closeProgress(mPgBar);
		}
	}

	/**
	 * 加载个人信息
	 */
	private void loadInfo() {
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("个人中心pager获取数据", "" + BaseApplication.getUserId_2());
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("个人中心pager获取数据", result);
				WorkerInfoBean info;
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSONObject.parseObject(result);
						if (object != null) {
							String success = object.getString("success");
							if ("true".equalsIgnoreCase(success)) {
								String dataString = object.getString("data");
								// The same brandLogo rewrite as in the partner request, done
								// before binding to WorkerInfoBean.
								if (dataString.contains("\"brandLogo\":\"\"")) {
									String replace = dataString.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
									dataString = replace;
								}
								info = JSON.parseObject(dataString, WorkerInfoBean.class);
								Message msg = Message.obtain(mHandler);
								msg.what = GET_BEAN_OK;
								msg.obj = info;
								mHandler.sendMessage(msg);
								// Returns after sending, so the failure toast below runs only when
								// success is not "true", the body is empty, or parsing throws.
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "数据请求失败，请稍后再试！");
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 获取工匠品牌logo
	 * 
	 * @param workerId
	 */
	private void getWorkerLogos(String workerId) {
		String url = ConstantValues.getHost() + "school/brand!getBrandLogo.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", workerId);
		LogUtils.d("获取工匠logo品牌内容", "" + workerId);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取工匠logo品牌内容", result);
				List<BrandLogoBean> logoBeans;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						// Any success answer sends GET_LOGOS_OK, carrying the list only when it is
						// non-empty. An answer that is not a success sends nothing and leaves the
						// section as it was.
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								logoBeans = new ArrayList<BrandLogoBean>();
								List<BrandLogoBean> parseArray = JSON.parseArray(data, BrandLogoBean.class);
								logoBeans.addAll(parseArray);
								if (logoBeans.size() > 0) {
									LogUtils.d("获取工匠logo品牌内容", "工匠logo品牌有值");
									Message msg = Message.obtain(mHandler);
									msg.what = GET_LOGOS_OK;
									msg.obj = logoBeans;
									mHandler.sendMessage(msg);
								} else {
									LogUtils.d("获取工匠logo品牌内容", "工匠logo品牌为空");
									Message msg = Message.obtain(mHandler);
									msg.what = GET_LOGOS_OK;
									mHandler.sendMessage(msg);
								}
							} else {
								LogUtils.d("获取工匠logo品牌内容", "工匠logo品牌为空");
								Message msg = Message.obtain(mHandler);
								msg.what = GET_LOGOS_OK;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "数据请求失败，请稍后再试！");
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 获取工匠附件信息内容
	 * 
	 * @param workerId
	 */
	private void getWorkerAtta(String workerId) {
		String url = ConstantValues.getHost() + "workerinfo!getWorkerAtt.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", workerId);
		LogUtils.d("获取工匠附件信息内容", "" + workerId);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取工匠附件信息内容", result);
				List<ImageBase64CoderBean> img64Beans;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								img64Beans = new ArrayList<ImageBase64CoderBean>();
								List<ImageBase64CoderBean> parseArray = JSON.parseArray(data,
										ImageBase64CoderBean.class);
								img64Beans.addAll(parseArray);
								BaseApplication.setImg64BeanList(img64Beans);
								// The attachments are now cached, so the reload flag is cleared
								// and the next loadData uses the cached bean.
								BaseApplication.hasEditMyInfo = false; // 已经重新取过文件，之后其他的复杂数据，不在请求
								if (img64Beans.size() > 0) {
									LogUtils.d("获取工匠附件信息内容", "工匠附件信息有值");
									Message msg = Message.obtain(mHandler);
									msg.what = GET_CERTDETAIL_OK;
									msg.obj = img64Beans;
									mHandler.sendMessage(msg);
								} else {
									LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
									Message msg = Message.obtain(mHandler);
									msg.what = CERTDETAIL_ISNULL;
									mHandler.sendMessage(msg);
								}
							} else {
								LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
								Message msg = Message.obtain(mHandler);
								msg.what = CERTDETAIL_ISNULL;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "数据请求失败，请稍后再试！");
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 获取工匠当前排期
	 * 
	 * @param id
	 *            工匠id
	 */
	private void getWorkerSchedule(String id) {

		String url = ConstantValues.getHost() + "workerinfo!getWorkTimeByWorkerId.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", id);

		LogUtils.d("获取工人的档期", "" + id);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取工人的档期：", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					if (object != null) {
						String data = object.getString("data");
						if (!TextUtils.isEmpty(data)) {
							List<WorkDateBean> workDateBean = JSON.parseArray(data, WorkDateBean.class);
							// dates is replaced in place and read later by SHOW_SCHEDULE. An empty
							// data field still sends the message, so the section is hidden and
							// loading ends.
							dates.clear();
							dates.addAll(workDateBean);
							Message msg = Message.obtain(mHandler);
							msg.what = SHOW_SCHEDULE;
							mHandler.sendMessage(msg);
						} else {// 没有档期
							dates.clear();
							Message msg = Message.obtain(mHandler);
							msg.what = SHOW_SCHEDULE;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				// Loading also ends on failure, so editing becomes possible with the bean already
				// shown.
				isLoadingData = false;
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infocard_edit_submit:

			// Saved before checkInfo changes bean, for the cancel branch below.
			final Double oldDaySalary = bean.getDaySalary();
			final String oldMyProud = bean.getMyProud();
			// checkInfo returns false, with a toast, when nothing changed, and then no dialog
			// appears.
			if (checkInfo()) {
				showAlertDialog2("提示", "确定提交吗？", new BaseActivity.AlertDialogCallBack() {

					@Override
					public void onConfirm() {
						submit(BaseApplication.workerInfoBean);
					}

					@Override
					public void onCancel() {
						// Only the wage and self-description are put back; the head-photo list
						// built by checkInfo and hasSetHeadPhoto stay as they are.
						bean.setDaySalary(oldDaySalary);
						bean.setMyProud(oldMyProud);

					}
				});
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 提交修改信息
	 * 
	 * @param be
	 *            提交的对象
	 */
	private void submit(final WorkerInfoBean be) {
		String url = ConstantValues.getHost() + "worker/workerinfo!saveOrUpdate.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("userId", BaseApplication.getUserId_2());

		params.put("myProud", be.getMyProud());
		// userId, myProud, daySalary and a new head photo are sent. daySalary is a Double, so 260
		// is sent as "260.0".
		params.put("daySalary", be.getDaySalary() + "");
		if (hasSetHeadPhoto) { // checkInfo已将新头像放入列表
			params.put("imgBase64Json", JSONArray.toJSONString(BaseApplication.mImageBase64CoderBeansList));
		}
		LogUtils.d("myProud", be.getMyProud());
		LogUtils.d("daySalary", be.getDaySalary() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			private ProgressDialog progress;

			@Override
			public void onStart() {
				// This callback owns the dialog and closes it in both onFailure and onSuccess.
				progress = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("修改个人信息", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if ("true".equalsIgnoreCase(success)) {
							// Marks the profile for a network reload on the next loadData and
							// refreshes the center page. The server's data text is shown, and edit
							// mode ends only when that dialog is confirmed.
							BaseApplication.hasEditMyInfo = true;
							MyCenterPagerNew.updateWorkerState();
							showAlertDialog3("提示", data, "确定", null, new AlertDialogCallBack() {

								@Override
								public void onConfirm() {
									mHandler.sendEmptyMessage(SUBMIT_SUCCESS);
								}

								@Override
								public void onCancel() {
								}
							});
						} else {
							// On any failure the reload flag is cleared and a message is shown;
							// edit mode stays open.
							BaseApplication.hasEditMyInfo = false;
							MyCenterPagerNew.updateWorkerState();
							ToastUtils.showShortToastMsg(MyInfoNewActivity.this, data);
						}
					} catch (Exception e) {
						BaseApplication.hasEditMyInfo = false;
						MyCenterPagerNew.updateWorkerState();
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					BaseApplication.hasEditMyInfo = false;
					MyCenterPagerNew.updateWorkerState();
					ToastUtils.showShortToastMsg(MyInfoNewActivity.this, "修改失败，请稍后再试！");
				}
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Touch-down coordinates recorded by the seek bar touch listener.
	 */
	private int downX, downY;
	/**
	 * 设置成指定位数的倍数，便于拖动条拖动
	 * 
	 * @param num
	 *            初始化数字
	 * @param isForMax
	 *            true代表将数字设置为整数最大，反之最小
	 * @return
	 */
	private int getNumForTen(int num, boolean isForMax) {
		// Rounds to a multiple of 10. With isForMax true it subtracts the remainder (338 gives
		// 330); with false it adds up to the next multiple (331 gives 340). Multiples of 10, 0
		// included, come back unchanged.
		if (isForMax) {
			int mo = num % 10;
			if (mo != 0) {
				num -= mo;
			}
		} else {
			int mo = num % 10;
			if (mo != 0) {
				num = num + (10 - mo);
			}
		}
		return num;
	}

	/**
	 * 清除全部信息
	 */
	private void clearAllInfo() {
		// Resetting both shared fields means a later edit session starts from showEditView's
		// assignment and a new upload list from checkInfo.
		BaseApplication.workerInfoBean = null;
		BaseApplication.mImageBase64CoderBeansList = null;
	}

	/**
	 * Animates the view's top padding from -scaleStart to -scaleDistance over duration
	 * milliseconds, sliding its content up. The evaluator interpolates linearly: from 0 to 100,
	 * fraction 0.5 gives 50, so the padding is -50.
	 */
	private void hideView(final View viewToHide, int scaleStart, int scaleDistance, long duration) {
		ValueAnimator va = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				return (int) (startValue + fraction * (endValue - startValue));
			}
		}, scaleStart, scaleDistance);
		LogUtils.d("隐藏的开始位置", scaleStart + "");
		LogUtils.d("需要隐藏的距离", scaleDistance + "");
		va.setDuration(duration);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer h = (Integer) animation.getAnimatedValue();
				viewToHide.setPadding(0, -h, 0, 0);
			}
		});
		va.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}

			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		va.start();
	}

}

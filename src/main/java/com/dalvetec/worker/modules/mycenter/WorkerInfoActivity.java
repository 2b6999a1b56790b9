/*
 * Shows one worker's profile card. The worker id from the launching Intent goes to a worker-info
 * request, and the parsed bean then starts more requests: schedule, attachments and brand logos,
 * plus team details when the worker has a team. Apart from the invitation, each network callback
 * hands its parsed result to mHandler as a Message, and only handleMessage builds or toggles the
 * section views. Because of this, each section fills in whenever its own response arrives. The
 * bean and dates fields are shared between those callbacks and the handler, and the title-bar call
 * button and the team row read bean only after it is stored. When the card is opened to recruit a
 * team member, an invite button sends an invitation for this worker.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.BrandLogoBean;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.WorkDateBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.myteam.TeamDetailsActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 工匠信息
 */
public class WorkerInfoActivity extends BaseActivity {

	/**
	 * Root of the inflated layout; setListeners anchors the call popup to it.
	 */
	private View baseView;

	private TextView infocard_fromclasses_name;// 姓名
	private TextView infocard_fromclasses_category;// 类别
	private TextView infocard_category_se;// 二级三级类别
	private TextView infocard_fromclasses_workerid;// 编号
	private TextView infocard_fromclasses_level;// 级别
	private RelativeLayout infocard_nologos;// 无logo
	private LinearLayout infocard_logos_ll_v;// logo
	private RelativeLayout infocard_myresume;// 有简历
	private TextView infocard_myresume_text;// 简历内容
	private LinearLayout infocard_papers_ll;// 证书
	private LinearLayout infocard_myinfo_text4;// 暂无证书
	private RelativeLayout infocard_fromclasses_schedule;// 档期父布局
	private LinearLayout infocard_schedule_ll;// 档期子布局

	private ImageView infocard_fromclasses_iv;// 头像
	private ImageView infocard_jingying;// 精英
	private ImageView infocard_renzheng;// 认证
	private LinearLayout infocard_score_star_ll;// 评分

	private RelativeLayout infocard_noresume;// 无简历

	private TextView infocard_sex_tv;// 性别
	private TextView infocard_age_tv;// 年龄
	private TextView infocard_nativeplace_tv;// 籍贯
	private TextView infocard_province_tv;// 工作省份
	private TextView infocard_city_tv;// 工作城市
	private TextView infocard_town_tv;// 工作县区
	private TextView infocard_companyname_tv;// 公司
	private TextView infocard_money;// 日薪

	private TextView infocard_invitation_join_team;// 邀请加入团队

	/**
	 * Read from the Intent in findViews. When true, the invite button is shown and the team row
	 * gets no click handler.
	 */
	private boolean isForAddTeamer;// 是否为邀请团队成员而搜索

	private String id;// 工匠id
	/**
	 * Starts as "1", but findViews overwrites it with the Intent extra, which is null when that
	 * extra is absent. It is passed unchanged to the invitation request.
	 */
	private String searchType = "1";// 筛选条件
	/**
	 * Dialog opened by initData's request; getWorkerAtta's callbacks close it through this field.
	 */
	private ProgressDialog progress;// 进度条
	/**
	 * When true, the title bar gets no call icon and no right-button listener is attached.
	 */
	private boolean isHiddenPhone;// 是否隐藏手机号码
	/**
	 * Together with isForAddTeamer, this flag stops the team row from opening team details.
	 */
	private boolean isFromTeamDetails;// 是否由团队详情页进入
	// 团队信息
	private RelativeLayout item_myteam_rlrl;// 团队父布局
	private ImageView myteam_join_team_iv;// 团队头像
	private TextView myteam_join_team_name;// 团队名称
	private TextView myteam_join_team_leadername;// 带头人
	private TextView myteam_join_team_native;// 团队籍贯
	private TextView myteam_join_team_teamnum;// 团队内人数
	private ImageView myteam_join_team_samepro;// 同协会标志

	/**
	 * Message codes for mHandler; they only need to differ from each other. The network callbacks
	 * and the certificate row click post them, and handleMessage switches on them.
	 */
	private final int GET_BEAN_OK = 111;
	private final int SHOW_CERTDETAIL = 110;// 显示证书详情
	private final int GET_CERTDETAIL_OK = 113;// 获取证书详情
	private final int CERTDETAIL_ISNULL = 114;// 没有证书详情
	private final int GET_LOGOS_OK = 115;// 获取logo
	private final int SHOW_SCHEDULE = 106;// 展示档期
	private final int GET_WORKERTEAM_OK = 168;// 获取团队信息

	/**
	 * Null until GET_BEAN_OK stores the parsed worker. The call button checks it for null, and the
	 * team row click and the invite confirmation read it later.
	 */
	private WorkerInfoBean bean;// 工人信息对象

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity. All
	 * section views are changed only inside handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 有logo
			case GET_LOGOS_OK:
				// Whatever list arrives, the logo row ends cleared and hidden. A message without
				// obj, sent for empty or missing data, takes the same path.
				infocard_logos_ll_v.removeAllViews();
				infocard_logos_ll_v.setVisibility(View.GONE);
				ArrayList<BrandLogoBean> brandLogo = null;
				if (msg.obj != null) {
					brandLogo = (ArrayList<BrandLogoBean>) msg.obj;
				}
				if (brandLogo != null) {
					int size = brandLogo.size();
				}
				break;
			// 获取工匠附件错误时
			case CERTDETAIL_ISNULL:
				// Shows the certificate placeholder view; GET_CERTDETAIL_OK hides it when
				// certificates exist.
				infocard_myinfo_text4.setVisibility(View.VISIBLE);
				break;

			// 获取工匠附件时成功时
			case GET_CERTDETAIL_OK:
				// Only entries whose attType is "4" become certificate rows. A list with none of
				// them is rerouted to CERTDETAIL_ISNULL, while a null obj changes nothing.
				ArrayList<ImageBase64CoderBean> coderBeanList = (ArrayList<ImageBase64CoderBean>) msg.obj;
				boolean hasCert = false;
				if (coderBeanList != null) {
					for (ImageBase64CoderBean bean : coderBeanList) {
						if ("4".equals(bean.getAttType())) {
							hasCert = true;
							break;
						}
					}
					if (hasCert) {
						infocard_myinfo_text4.setVisibility(View.GONE);

						// Cleared first so that a repeated message does not add the same rows
						// twice.
						infocard_papers_ll.removeAllViews();
						for (ImageBase64CoderBean bean : coderBeanList) {
							if ("4".equals(bean.getAttType())) {
								// Passing false keeps each row's detail label visible and
								// clickable, so the row can open its image.
								View view = addPapersView(bean, false);
								infocard_papers_ll.addView(view);
							}
						}
					} else {
						LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
						Message msg1 = Message.obtain(mHandler);
						msg1.what = CERTDETAIL_ISNULL;
						mHandler.sendMessage(msg1);
					}
				}
				break;

			// 显示证书信息对话框
			case SHOW_CERTDETAIL:
				// obj is the {url, name} pair built by the row click in addPapersView; only the
				// URL is used to open the viewer.
				String[] certDetails = (String[]) msg.obj;
				showDialogOfCertificatesInfo2(certDetails[0], certDetails[1]);
				break;
			case GET_BEAN_OK:
				// Stored in the field first, because the call button, the team row click and the
				// invite confirmation read this field later.
				bean = (WorkerInfoBean) msg.obj;
				// 获取工匠的档期
				getWorkerSchedule(bean.getId());
				// bean对象获取成功后就去获取其证书的信息
				getWorkerAtta(bean.getId());
				// 获取工匠logo展示内容
				getWorkerLogos(bean.getId());

				// Team details are requested only for a non-empty teamId; otherwise the team row
				// keeps its layout visibility.
				if (!TextUtils.isEmpty(bean.getTeamId())) {
					loadTeamDetails(bean.getTeamId());
				}

				// Built with a fixed http scheme. The same string is loaded into the avatar and
				// handed to the image viewer at position 0 when the avatar is tapped.
				String uri = "http://" + bean.getHeadHost()
						+ bean.getHeadPath();
				// 加载头像
				ImageLoader mImageLoader = ImageLoader.getInstance();
				mImageLoader.displayImage(uri, infocard_fromclasses_iv,
						optionsForHeadPhoto, animateFirstListener);

				infocard_fromclasses_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WorkerInfoActivity.this,
								SpaceImageDetail4MultipleActivity.class);
						intent.putExtra("uri", uri);
						intent.putExtra("position", 0);
						startActivity(intent);
					}
				});

				// 加载姓名
				infocard_fromclasses_name.setText(bean.getReallyName());
				// The certification badge is shown for every loaded worker; the elite badge
				// appears only when isElite is "1".
				infocard_renzheng.setVisibility(View.VISIBLE);
				if ("1".equals(bean.getIsElite())) {
					infocard_jingying.setVisibility(View.VISIBLE);
				} else {
					infocard_jingying.setVisibility(View.GONE);
				}
				// 加载评分
				infocard_score_star_ll.removeAllViews();
				// The star row is rebuilt from scratch with three cases. A null score shows five
				// outline stars and no text. Exactly 0 shows five star_0 icons and a grey "0分".
				// Any other value is drawn from its one-decimal rounding.
				infocard_score_star_ll.setVisibility(View.VISIBLE);
				LogUtils.d("评分是---：", bean.getCommentScoreAvg() + "分");

				if (bean.getCommentScoreAvg() == null) {
					for (int i = 0; i < 5; i++) {
						ImageView img = new ImageView(WorkerInfoActivity.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										12),
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										12));

						params.setMargins(
								0,
								0,
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										3), 0);
						img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						img.setImageResource(R.drawable.icon_home_selectone_star_none);
						img.setLayoutParams(params);
						infocard_score_star_ll.addView(img);
					}
				} else if (bean.getCommentScoreAvg() != null
						&& bean.getCommentScoreAvg().doubleValue() == 0) {
					for (int i = 0; i < 5; i++) {
						ImageView img = new ImageView(WorkerInfoActivity.this);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										12),
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										12));

						params.setMargins(
								0,
								0,
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										3), 0);
						img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						img.setImageResource(R.drawable.icon_home_selectone_star_0);
						img.setLayoutParams(params);
						infocard_score_star_ll.addView(img);
					}

					TextView tv = new TextView(WorkerInfoActivity.this);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					textParams.setMargins(
							DpiAndPxUtils.dip2px(WorkerInfoActivity.this, 6),
							0, 0, 0);
					tv.setTextColor(0xffc2c2c2);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setLayoutParams(textParams);
					tv.setText("0分");
					infocard_score_star_ll.addView(tv);
				} else if (bean.getCommentScoreAvg() != null
						&& bean.getCommentScoreAvg().doubleValue() != 0) {
					// The score is rounded half-up to one decimal and its string is split at the
					// dot. Example: 3.76 becomes 3.8, so ge is 3 and xiao is 8, which gives three
					// full stars, one star_8, one star_0 and the text "3.8分". Likewise 4.96
					// becomes 5.0, so ge is 5 and only five full stars are drawn.
					double score = bean.getCommentScoreAvg();
					BigDecimal bd = BigDecimal.valueOf(score);
					double doubleValue = bd.setScale(1, BigDecimal.ROUND_HALF_UP)
							.doubleValue();

					String scoreStr = doubleValue + "";
					String[] split = scoreStr.split("\\.");

					int ge = Integer.valueOf(split[0]);
					int xiao = Integer.valueOf(split[1]);

					ImageView img = new ImageView(WorkerInfoActivity.this);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							DpiAndPxUtils.dip2px(WorkerInfoActivity.this, 12),
							DpiAndPxUtils.dip2px(WorkerInfoActivity.this, 12));

					params.setMargins(
							0,
							0,
							DpiAndPxUtils.dip2px(WorkerInfoActivity.this, 3),
							0);
					img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

					img.setLayoutParams(params);

					// xiao picks the partial star: 0 uses star_0, 1–2 star_2, 3–4 star_4, 5
					// star_5, 6–7 star_6 and 8–9 star_8.
					if (xiao == 0) {// 0
						img.setImageResource(R.drawable.icon_home_selectone_star_0);
					} else if (xiao == 1 || xiao == 2) {// 2
						img.setImageResource(R.drawable.icon_home_selectone_star_2);
					} else if (xiao == 3 || xiao == 4) {// 4
						img.setImageResource(R.drawable.icon_home_selectone_star_4);
					} else if (xiao == 6 || xiao == 7) {// 6
						img.setImageResource(R.drawable.icon_home_selectone_star_6);
					} else if (xiao == 8 || xiao == 9) {// 8
						img.setImageResource(R.drawable.icon_home_selectone_star_8);
					} else if (xiao == 5) {// 5
						img.setImageResource(R.drawable.icon_home_selectone_star_5);
					} else if (xiao == 10) {// 10
						img.setImageResource(R.drawable.icon_home_selectone_star_10);
					}

					// One full star_10 icon per whole point of the rounded score.
					for (int i = 0; i < ge; i++) {
						ImageView starImg = new ImageView(
								WorkerInfoActivity.this);
						LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										12),
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										12));
						starParams
								.setMargins(
										0,
										0,
										DpiAndPxUtils.dip2px(
												WorkerInfoActivity.this, 3), 0);
						starImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						starImg.setImageResource(R.drawable.icon_home_selectone_star_10);
						starImg.setLayoutParams(starParams);
						infocard_score_star_ll.addView(starImg);
					}
					// When ge is 5, neither the partial star nor any empty star is added.
					// Otherwise the partial star follows the full ones, and 5 - ge - 1 star_0
					// icons pad the row to five icons; with ge 0 that is the partial star plus
					// four empties.
					if (ge != 5) {
						infocard_score_star_ll.addView(img);
						for (int i = 0; i < 5 - ge - 1; i++) {
							ImageView starImg = new ImageView(
									WorkerInfoActivity.this);
							LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
									DpiAndPxUtils.dip2px(
											WorkerInfoActivity.this, 12),
									DpiAndPxUtils.dip2px(
											WorkerInfoActivity.this, 12));
							starParams
									.setMargins(
											0,
											0,
											DpiAndPxUtils.dip2px(
													WorkerInfoActivity.this, 3),
											0);
							starImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							starImg.setImageResource(R.drawable.icon_home_selectone_star_0);
							starImg.setLayoutParams(starParams);
							infocard_score_star_ll.addView(starImg);
						}
					}

					TextView tv = new TextView(WorkerInfoActivity.this);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					textParams.setMargins(
							DpiAndPxUtils.dip2px(WorkerInfoActivity.this, 6),
							0, 0, 0);
					// Positive scores get a yellow label, while the zero case uses grey.
					tv.setTextColor(0xffffc600);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setLayoutParams(textParams);
					tv.setText(doubleValue + "分");
					infocard_score_star_ll.addView(tv);

				}
				// 加载工种
				infocard_fromclasses_category.setText(bean.getWorkTypeName());
				// The second and third work types are each prefixed with " · ". Names A and B give
				// " · A · B"; with neither, the line is set to an empty string.
				StringBuilder stringBuilder = new StringBuilder("");
				if (!TextUtils.isEmpty(bean.getWorkTypeName1())) {
					stringBuilder.append(" · ").append(bean.getWorkTypeName1());
				}
				if (!TextUtils.isEmpty(bean.getWorkTypeName2())) {
					stringBuilder.append(" · ").append(bean.getWorkTypeName2());
				}
				String result = stringBuilder.toString();
				infocard_category_se.setText(result);
				// 加载等级
				infocard_fromclasses_level.setText(bean.getWorkerLevelName());

				// The first two characters of the level name pick the text colour; a missing or
				// shorter name and any other prefix keep the layout's colour.
				String substring = bean.getWorkerLevelName() == null || bean.getWorkerLevelName().length() < 2 ? "" : bean.getWorkerLevelName().substring(0, 2);
				if ("学匠".equals(substring)) {
					infocard_fromclasses_level.setTextColor(0xffffa201);
				} else if ("小匠".equals(substring)) {
					infocard_fromclasses_level.setTextColor(0xff4ec201);
				} else if ("中匠".equals(substring)) {
					infocard_fromclasses_level.setTextColor(0xff0077d2);
				} else if ("大匠".equals(substring)) {
					infocard_fromclasses_level.setTextColor(0xff5d2db3);
				}

				// 加载工号
				infocard_fromclasses_workerid.setText(bean.getWorkerNo());

				// 判断是否有简历
				if (TextUtils.isEmpty(bean.getMyProud())) {
					infocard_noresume.setVisibility(View.VISIBLE);
					infocard_myresume.setVisibility(View.GONE);
				} else {
					infocard_noresume.setVisibility(View.GONE);
					infocard_myresume.setVisibility(View.VISIBLE);
					infocard_myresume_text.setText(bean.getMyProud());
				}

				// 填充数据
				if (bean.getNativePlaceName() == null) {
					infocard_nativeplace_tv.setText("籍贯：未设置");
				} else {
					infocard_nativeplace_tv.setText("籍贯："
							+ bean.getNativePlaceName());
				}
				// Province, city and county codes are turned into names through
				// BaseApplication.getCodeAndNameBean, each level with its own lookup number, and
				// an unknown code shows an empty string. City and county are set only when a
				// province is present; otherwise they keep whatever text the layout gave them.
				if (TextUtils.isEmpty(bean.getWorkProvince())) {
					infocard_province_tv.setText("未设置");
				} else {
					infocard_province_tv
							.setText(TextUtils.isEmpty(bean.getWorkProvince()) ? ""
									: BaseApplication
											.getCodeAndNameBean(
													bean.getWorkProvince(), 125) == null ? ""
											: BaseApplication
													.getCodeAndNameBean(
															bean.getWorkProvince(),
															125).getName());// 省
					infocard_city_tv
							.setText(TextUtils.isEmpty(bean.getWorkCity()) ? ""
									: BaseApplication.getCodeAndNameBean(
											bean.getWorkCity(), 124) == null ? ""
											: BaseApplication
													.getCodeAndNameBean(
															bean.getWorkCity(),
															124).getName());// 市
					infocard_town_tv
							.setText(TextUtils.isEmpty(bean.getWorkCounty()) ? ""
									: BaseApplication.getCodeAndNameBean(
											bean.getWorkCounty(), 123) == null ? ""
											: BaseApplication
													.getCodeAndNameBean(
															bean.getWorkCounty(),
															123).getName());// 县
				}

				// A null or empty company name, or one that still holds selection or fill-in
				// wording, is shown as "独立个人".
				if (bean.getCompanyName() == null
						|| TextUtils.isEmpty(bean.getCompanyName())
						|| bean.getCompanyName().contains("请选择")
						|| bean.getCompanyName().contains("填写")) {
					infocard_companyname_tv.setText("独立个人");
				} else {
					infocard_companyname_tv.setText(bean.getCompanyName() + "");
				}

				// A missing salary shows "***". Otherwise intValue drops any fraction, so 350.8
				// shows as "350".
				infocard_money
						.setText(bean.getDaySalary() == null ? "***" : bean
								.getDaySalary().intValue() + "");// 无标题
																	// 金额

				if ("1".equals(bean.getSex())) {
					infocard_sex_tv.setText("性别：男");
				} else {
					infocard_sex_tv.setText("性别：女");
				}

				// A null age shows "未设置"; otherwise the value is appended as is.
				infocard_age_tv.setText("年龄："
						+ (bean.getAge() == null ? "未设置" : bean.getAge()));

				// In recruiting mode the button is always shown: blue and enabled for a worker
				// without a team, grey and disabled for one who already has a team. Outside that
				// mode it is hidden.
				if (isForAddTeamer) {
					if (TextUtils.isEmpty(bean.getTeamId())) {// 无团队则显示出按钮，可以邀请；有团队则按钮不可用
						infocard_invitation_join_team.setVisibility(View.VISIBLE);
						infocard_invitation_join_team
								.setBackgroundColor(0xff288fe0);
						infocard_invitation_join_team.setEnabled(true);
						infocard_invitation_join_team
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showAlertDialog2("提示", "确定邀请吗？",
												new AlertDialogCallBack() {

													@Override
													public void onConfirm() {
														// Sends this worker's id together with the
														// searchType taken from the Intent.
														invitationJoinTeam(bean
																.getId(),
																searchType);
													}

													@Override
													public void onCancel() {
													}
												});
									}
								});
					} else {
						infocard_invitation_join_team.setVisibility(View.VISIBLE);
						infocard_invitation_join_team
								.setBackgroundColor(0xff646464);
						infocard_invitation_join_team.setEnabled(false);
					}
				} else {
					infocard_invitation_join_team.setVisibility(View.GONE);
				}

				break;
			case SHOW_SCHEDULE:
				// dates was refilled by getWorkerSchedule's callback before this message was
				// posted. Each range becomes a rounded "start - end" label followed by a 5dp white
				// spacer. An empty list hides the whole schedule block.
				if (dates != null && dates.size() > 0) {
					infocard_fromclasses_schedule.setVisibility(View.VISIBLE);
					infocard_schedule_ll.removeAllViews();
					for (WorkDateBean b : dates) {
						String start = b.getWorkStartDate();
						String end = b.getWorkEndDate();
						TextView scheduleText = new TextView(
								WorkerInfoActivity.this);
						// 设置背景
						scheduleText
								.setBackgroundResource(R.drawable.button_radius_c9);
						// 设置大小
						scheduleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
								12);
						// 设置文字颜色
						scheduleText.setTextColor(0xff909090);
						// 设置内边距
						scheduleText.setPadding(DpiAndPxUtils.dip2px(
								WorkerInfoActivity.this, 10), DpiAndPxUtils
								.dip2px(WorkerInfoActivity.this, 5),
								DpiAndPxUtils.dip2px(WorkerInfoActivity.this,
										10), DpiAndPxUtils.dip2px(
										WorkerInfoActivity.this, 5));

						// 对滚动布局新增子布局
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageView line = new ImageView(WorkerInfoActivity.this);
						line.setBackgroundColor(0xffffffff);
						params2.height = DpiAndPxUtils.dip2px(
								WorkerInfoActivity.this, 5);
						line.setLayoutParams(params2);
						// 设置文字内容
						scheduleText.setText(start + " - " + end);
						infocard_schedule_ll.addView(scheduleText);
						infocard_schedule_ll.addView(line);
					}
				} else {
					infocard_fromclasses_schedule.setVisibility(View.GONE);
				}
				// Keeps the no-certificate placeholder hidden whenever certificate rows already
				// exist in the list.
				if (infocard_papers_ll.getChildCount() > 0) {
					infocard_myinfo_text4.setVisibility(View.GONE);
				}
				break;
			case GET_WORKERTEAM_OK:
				// A null obj comes from a successful response with empty data and hides the team
				// row.
				if (msg.obj != null) {
					item_myteam_rlrl.setVisibility(View.VISIBLE);
					WorkerTeam workerTeam = (WorkerTeam) msg.obj;
					// 获得团队头像
					String teamUri = "http://" + workerTeam.getHeadHost()
							+ workerTeam.getHeadPath();
					// The image load is skipped only when host and path are both empty strings,
					// leaving the URL as the bare scheme.
					if (!"http://".equals(teamUri)) {
						ImageLoader teamImageLoader = ImageLoader.getInstance();
						teamImageLoader.displayImage(teamUri, myteam_join_team_iv,
								optionsForHeadPhoto, animateFirstListener);
					}

					// The team name, leader and member count are appended as text as they come, so
					// a null value appears literally.
					myteam_join_team_name.setText(workerTeam.getTeamName() + "");// 团队名称
					myteam_join_team_leadername.setText("带头人："
							+ workerTeam.getCreateBy());
					String nativeStr = "";
					// An empty or missing native place name is kept as is. A trailing "省" is dropped,
					// so "四川省" shows as "四川".
					if (!TextUtils.isEmpty(workerTeam.getNativePlaceName())
							&& workerTeam.getNativePlaceName().endsWith("省")) {
						nativeStr = workerTeam.getNativePlaceName().substring(
								0, workerTeam.getNativePlaceName().length() - 1);
					} else {
						nativeStr = workerTeam.getNativePlaceName();
					}
					myteam_join_team_native.setText("籍贯：" + nativeStr);// 团队所属籍贯
					myteam_join_team_teamnum.setText(workerTeam.getTeamNum()
							+ "人");// 团队内人数

					// The row opens team details only when the card was reached neither from team
					// details nor for adding a team member. The Intent carries the teamId taken
					// from the worker bean, not from the team response.
					if (!(isFromTeamDetails || isForAddTeamer)) {
						item_myteam_rlrl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(WorkerInfoActivity.this,
										TeamDetailsActivity.class);
								intent.putExtra("teamId", bean.getTeamId() + "");// 团队ID
								intent.putExtra("isLeader", "2");// 是队长还是工友
								intent.putExtra("applyTeamState", "1");// 申请团队成功
								showNextActivity(intent, false);
							}
						});
					}
				} else {
					item_myteam_rlrl.setVisibility(View.GONE);
				}
			}
		}
	};// 初始化handle

	@Override
	protected void findViews() {
		// Inflated by hand and kept in baseView, which setListeners later uses as the popup
		// anchor.
		baseView = LayoutInflater.from(this).inflate(
				R.layout.activity_accountcenter_infocard_fromteam, null);
		setContentView(baseView);

		infocard_fromclasses_iv = (ImageView) findViewById(R.id.infocard_fromclasses_iv);// 头像
		infocard_fromclasses_name = (TextView) findViewById(R.id.infocard_fromclasses_name);// 姓名
		// 带精英,带认证
		infocard_jingying = (ImageView) findViewById(R.id.infocard_jingying);// 精英
		infocard_renzheng = (ImageView) findViewById(R.id.infocard_renzheng);// 认证

		infocard_fromclasses_workerid = (TextView) findViewById(R.id.infocard_fromclasses_workerid);// 工号
		infocard_fromclasses_category = (TextView) findViewById(R.id.infocard_fromclasses_category);// 工种
		infocard_category_se = (TextView) findViewById(R.id.infocard_category_se);// 二级三级工种
		infocard_fromclasses_level = (TextView) findViewById(R.id.infocard_fromclasses_level);// 等级
		// 星星和分数
		infocard_score_star_ll = (LinearLayout) findViewById(R.id.infocard_score_star_ll);
		// 没有logo
		infocard_nologos = (RelativeLayout) findViewById(R.id.infocard_nologos);
		infocard_logos_ll_v = (LinearLayout) findViewById(R.id.infocard_logos_ll_v);

		infocard_noresume = (RelativeLayout) findViewById(R.id.infocard_noresume);// 无简历
		infocard_myresume = (RelativeLayout) findViewById(R.id.infocard_myresume);// 有简历
		infocard_myresume_text = (TextView) findViewById(R.id.infocard_myresume_text);// 有简历
		// 个人信息，下半部分

		infocard_sex_tv = (TextView) findViewById(R.id.infocard_sex_tv);// 性别
		infocard_age_tv = (TextView) findViewById(R.id.infocard_age_tv);// 年龄
		infocard_nativeplace_tv = (TextView) findViewById(R.id.infocard_nativeplace_tv);// 籍贯
		infocard_province_tv = (TextView) findViewById(R.id.infocard_province_tv);// 省
		infocard_city_tv = (TextView) findViewById(R.id.infocard_city_tv);// 城市
		infocard_town_tv = (TextView) findViewById(R.id.infocard_town_tv);// 县
		infocard_companyname_tv = (TextView) findViewById(R.id.infocard_companyname_tv);// 所属公司

		infocard_money = (TextView) findViewById(R.id.infocard_money);// 无标题
																		// 金额

		infocard_papers_ll = (LinearLayout) findViewById(R.id.infocard_papers_ll);// 证书

		infocard_myinfo_text4 = (LinearLayout) findViewById(R.id.infocard_myinfo_text4);// 暂无证书

		infocard_fromclasses_schedule = (RelativeLayout) findViewById(R.id.infocard_fromclasses_schedule);// 档期的父布局
		// 档期的子布局
		infocard_schedule_ll = (LinearLayout) findViewById(R.id.infocard_schedule_ll);// 档期

		infocard_invitation_join_team = (TextView) findViewById(R.id.infocard_invitation_join_team);// 邀请加入团队

		// 团队信息部分
		item_myteam_rlrl = (RelativeLayout) findViewById(R.id.item_myteam_rlrl);// 父布局
		myteam_join_team_iv = (ImageView) findViewById(R.id.myteam_join_team_iv);// 团队头像
		myteam_join_team_name = (TextView) findViewById(R.id.myteam_join_team_name);// 团队名称
		myteam_join_team_leadername = (TextView) findViewById(R.id.myteam_join_team_leadername);// 团队队长
		myteam_join_team_native = (TextView) findViewById(R.id.myteam_join_team_native);// 团队籍贯
		myteam_join_team_teamnum = (TextView) findViewById(R.id.myteam_join_team_teamnum);// 团队内人数
		myteam_join_team_samepro = (ImageView) findViewById(R.id.myteam_join_team_samepro);// 同协会标志

		// 数据操作
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		searchType = intent.getStringExtra("searchType");
		isForAddTeamer = intent.getBooleanExtra("isForAddTeamer", false);
		isHiddenPhone = intent.getBooleanExtra("isHiddenPhone", false);
		isFromTeamDetails = intent.getBooleanExtra("isFromTeamDetails", false);
	}

	/**
	 * 获得团队详细信息
	 * 
	 * @param teamId
	 */
	private void loadTeamDetails(String teamId) {
		// Fetches one team by id. A "true" success (any case) with data posts the parsed
		// WorkerTeam; empty data posts a null team; any other success value shows data itself as a
		// toast.
		String url = ConstantValues.getHost() + "wteam/workerteam!getWorkerTeam.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);

		LogUtils.d("获取团队详情内容", teamId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取团队详情", result);

				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {// 有团队
								// Rewrites "brandLogo":"" to "brandLogo":[] so that field reaches
								// the parser as an empty array rather than a string.
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam parseObject = JSON.parseObject(data, WorkerTeam.class);
								if (parseObject != null) {
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERTEAM_OK;
									msg.obj = parseObject;
									mHandler.sendMessage(msg);
								}
							} else {
								
								// Empty data on success still posts GET_WORKERTEAM_OK, with a null
								// obj, so the handler hides the team row.
								Message msg = Message.obtain(mHandler);
								msg.what = GET_WORKERTEAM_OK;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
						} else {
							ToastUtils.showShortToastMsg(WorkerInfoActivity.this, data + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "数据请求失败，请稍后再试！");
				}

			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);
	}

	/**
	 * 邀请工友加入团队
	 * 
	 * @param workerId
	 *            工友ID
	 */
	private void invitationJoinTeam(String workerId, String searchType) {

		// id is the current user's relation id from BaseApplication, and invitationId is the
		// worker on this card.
		String url = ConstantValues.getHost() + "wteam/teamworkers!invitationWorker.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("id", BaseApplication.getRelationId() + "");// 领头人的ID
		params.put("invitationId", workerId + "");// 邀请人的ID
		params.put("searchType", searchType);// 查询条件 状态

		LogUtils.d("id", BaseApplication.getRelationId() + "");// 领头人的ID
		LogUtils.d("invitationId", workerId + "");// 邀请人的ID
		LogUtils.d("searchType", searchType);// 查询条件 状态

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			// Held per callback so the dialog opened in onStart is the same one closed in
			// onSuccess or onFailure.
			private ProgressDialog mPgBar;// 进度条

			@Override
			public void onStart() {
				mPgBar = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(mPgBar);
				String result = obj;
				LogUtils.d("邀请工友入队", result);

				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSONObject.parseObject(result);
						if (object != null) {
							String data = object.getString("data");
							String success = object.getString("success");
							// Both outcomes show the server's data text as the toast.
							if ("true".equalsIgnoreCase(success)) {// 邀请成功
								ToastUtils.showShortToastMsg(WorkerInfoActivity.this, data);
							} else {// 邀请失败
								ToastUtils.showShortToastMsg(WorkerInfoActivity.this, data);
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
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);

	}

	/**
	 * Builds one certificate row titled with the attachment name. When isGone is false, tapping
	 * the detail label posts SHOW_CERTDETAIL with the image URL and the name, and the handler
	 * opens the image viewer. bean is final so the click listener can capture it.
	 */
	protected View addPapersView(final ImageBase64CoderBean bean, boolean isGone) {

		View view = LayoutInflater.from(this).inflate(R.layout.item_myinfo_certname, null);
		TextView infocard_papers_tv = (TextView) view.findViewById(R.id.infocard_papers_tv);
		TextView infocard_papers_detail = (TextView) view.findViewById(R.id.infocard_papers_detail);
		infocard_papers_tv.setText(bean.getAttName());
		if (isGone) {
			infocard_papers_detail.setVisibility(View.GONE);
		} else {
			infocard_papers_detail.setVisibility(View.VISIBLE);
			infocard_papers_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = "http://" + bean.getSavedHost() + bean.getSavedPath();
					Message msg = Message.obtain(mHandler);
					msg.what = SHOW_CERTDETAIL;
					msg.obj = new String[] { url, bean.getAttName() };
					mHandler.sendMessage(msg);
				}

			});
		}
		return view;
	}

	@Override
	protected void setListeners() {
		// With isHiddenPhone the right icon is passed as -1 and no right listener is set;
		// otherwise the call icon is shown.
		if (isHiddenPhone) {
			setTitleBar(false, true, "返回", "", "工匠信息", R.drawable.icon_back_title, -1);
		} else {
			setTitleBar(false, false, "返回", "", "工匠信息", R.drawable.icon_back_title, R.drawable.icon_selfinfo_call_him);
		}

		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		if (!isHiddenPhone) {
			LinearLayout buttonRight = getButtonRight();
			buttonRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does nothing until GET_BEAN_OK has stored the bean.
					if (bean != null) {
						showPopupWindowNew(baseView, "拨打" + bean.getMobileNo(), "", "", "", "", "取消",
								new PopupWindowCallback() {
									@Override
									public void process1() {
										LogUtils.d("拨打工匠电话", bean.getMobileNo() + "");
										Intent intent = new Intent();
										// ACTION_CALL places the call directly instead of opening
										// the dialer, and Android allows it only with the
										// CALL_PHONE permission.
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:" + bean.getMobileNo()));
										startActivity(intent);
										super.process1();
									}
								});
					}
				}
			});
		}

	}

	/**
	 * Shared between getWorkerSchedule's callback, which refills it, and the SHOW_SCHEDULE case,
	 * which reads it.
	 */
	private List<WorkDateBean> dates = new ArrayList<WorkDateBean>();

	/**
	 * 获取工人的档期
	 */
	private void getWorkerSchedule(String id) {
		// Empty data posts nothing, so the schedule block keeps its layout visibility. A parsed
		// list replaces dates and then SHOW_SCHEDULE is posted. No progress dialog is tied to this
		// request.
		String url = ConstantValues.getHost() + "workerinfo!getWorkTimeByWorkerId.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", id);

		LogUtils.d("获取工人的档期", id + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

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
							// Cleared and refilled before posting, so the handler sees only this
							// response's ranges.
							dates.clear();
							dates.addAll(workDateBean);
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
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);
	}

	@Override
	protected void initData() {
		// Sends the Intent's worker id. Non-empty data reaches GET_BEAN_OK, which starts every
		// other load.
		String url = ConstantValues.getHost() + "workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("id", id);

		LogUtils.d("获取工人信息", BaseApplication.getRelationId() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
				// This dialog opened for the worker request is closed in getWorkerAtta's callbacks,
				// the attachment request started from GET_BEAN_OK, or here when that never starts.
				progress = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;

				LogUtils.d("获取工人信息内容", result);

				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						if (object != null) {
							String data = object.getString("data");
							if (!TextUtils.isEmpty(data)) {

								// Same rewrite as in loadTeamDetails: an empty-string brandLogo
								// becomes an empty array before mapping onto WorkerInfoBean.
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}

								WorkerInfoBean parseObject = JSON.parseObject(data, WorkerInfoBean.class);

								Message msg = Message.obtain(mHandler);
								msg.what = GET_BEAN_OK;
								msg.obj = parseObject;
								mHandler.sendMessage(msg);
							} else {
								closeProgress(progress);
								ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "获取失败，请重试！");
							}
						} else {
							closeProgress(progress);
							ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "获取失败，请重试！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
						closeProgress(progress);
					}
				} else {
					closeProgress(progress);
					ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);

	}

	@Override
	protected void initProcessDataCallback() {
	}

	/**
	 * 获取工匠品牌logo
	 * 
	 * @param workerId
	 */
	private void getWorkerLogos(String workerId) {
		// A "true" success posts GET_LOGOS_OK: with the parsed list when it has entries, and
		// without obj when the list or data is empty. Any other success value posts nothing.
		String url = ConstantValues.getHost() + "school/brand!getBrandLogo.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("workerId", workerId);

		LogUtils.d("获取工匠logo品牌内容", workerId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取工匠logo品牌内容", result);

				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);

						String success = object.getString("success");
						String data = object.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								List<BrandLogoBean> parseArray = new ArrayList<>();
								List<BrandLogoBean> parseArray2 = JSON.parseArray(data, BrandLogoBean.class);

								parseArray.addAll(parseArray2);

								if (parseArray.size() > 0) {
									LogUtils.d("获取工匠logo品牌内容",
											"工匠logo品牌有值");

									Message msg = Message.obtain(mHandler);
									msg.what = GET_LOGOS_OK;
									msg.obj = parseArray;
									mHandler.sendMessage(msg);
								} else {
									LogUtils.d("获取工匠logo品牌内容",
											"工匠logo品牌为空");
									Message msg = Message.obtain(mHandler);
									msg.what = GET_LOGOS_OK;
									mHandler.sendMessage(msg);
								}

							} else {
								LogUtils.d("获取工匠logo品牌内容",
										"工匠logo品牌为空");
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
					ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);

	}

	/**
	 * 获取工匠的附件信息
	 */
	private void getWorkerAtta(String workerId) {
		// Runs once per loaded bean. A "true" success with entries posts GET_CERTDETAIL_OK; an
		// empty list or empty data posts CERTDETAIL_ISNULL. Any other success value leaves the
		// certificate section as it is.
		String url = ConstantValues.getHost() + "workerinfo!getWorkerAtt.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("workerId", workerId);

		LogUtils.d("获取工匠附件信息内容", workerId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("获取工匠附件信息内容", result);

				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);

						String success = object.getString("success");
						String data = object.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								List<ImageBase64CoderBean> parseArray = new ArrayList<>();
								List<ImageBase64CoderBean> parseArray2 = JSON.parseArray(data,
										ImageBase64CoderBean.class);
								parseArray.addAll(parseArray2);
								if (parseArray.size() > 0) {
									LogUtils.d("获取工匠附件信息内容",
											"工匠附件信息有值");
									Message msg = Message.obtain(mHandler);
									msg.what = GET_CERTDETAIL_OK;
									msg.obj = parseArray;
									mHandler.sendMessage(msg);
								} else {
									LogUtils.d("获取工匠附件信息内容",
											"工匠附件信息为空");
									Message msg = Message.obtain(mHandler);
									msg.what = CERTDETAIL_ISNULL;
									mHandler.sendMessage(msg);
								}
							} else {
								LogUtils.d("获取工匠附件信息内容",
										"工匠附件信息为空");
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
					ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(WorkerInfoActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);

	}

	/**
	 * Opens the image viewer with this single URL at position 0, the same way as the avatar tap.
	 */
	private void showDialogOfCertificatesInfo2(String uri, String certName) {
		Intent intent = new Intent(this, SpaceImageDetail4MultipleActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("position", 0);
		startActivity(intent);
	}

	/**
	 * Makes the same showPreActivity(null, true) call as the title-bar back button, then continues
	 * with the inherited back handling.
	 */
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}
}

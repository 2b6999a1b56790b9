/*
 * Shows the details of one star team. Data arrives through several chained network requests, and
 * the UI is built only on the handler thread. onResume triggers loadStarTeamDetails when no group
 * photos are held yet. Its success message fills in the text sections and then fires three
 * independent requests: group photos, performance photos and team members. Each request callback
 * parses a JSON envelope with success and data fields, stores the result in a field or message
 * object, and posts a what-code to mHandler. The handler then rebuilds that section. The fields
 * mList, mList2, the two BinnerImgBean lists, workerTeam and showMore are shared between the
 * callbacks, the handler and the click and lifecycle methods.
 */
package com.dalvetec.worker.modules.myteam;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.domain.BinnerImgBean;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.domain.WorkerTeamPerformance;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyDampingScrollViewNew;
import com.dalvetec.worker.view.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Implements OnClickListener only for the work-experience expand and collapse toggle, which
 * setListeners registers with this activity.
 */
public class TeamDetailsStarActivity extends BaseActivity implements OnClickListener {

	/**
	 * Root view inflated in findViews and passed to setContentView.
	 */
	private View baseView;
	private MyDampingScrollViewNew teamdetails_scrollview;
	private MyViewPager viewpager_top;
	private TextView viewpager_top_text_current;
	private TextView viewpager_top_text_total;
	private TextView teamdetails_leadercontent;
	private TextView teamdetails_teamcontent_teamnum;
	private TextView teamdetails_teamcontent_mainnative;
	private TextView teamdetails_teamcontent_skills;
	private LinearLayout teamdetails_teamcontent_papers_ll;
	private LinearLayout teamdetails_teamcontent_workexp_ll;
	private View teamdetails_teamcontent_line2;
	private TextView teamdetails_teamcontent_more_exp;
	private LinearLayout teamdetails_myteamers_ll;
	private View teamdetails_myteamers_line2;
	private TextView teamdetails_myteamers_more;
	private MyViewPager viewpager_bottom;
	private TextView viewpager_bottom_text;
	private RelativeLayout teamdetails_netbad;
	private LinearLayout viewpager_bottom_layout_dots;
	private LinearLayout viewpager_top_text_ll;
	/**
	 * Team id read from the launching intent and sent as the teamId parameter to all four requests
	 * and to the screens opened from here.
	 */
	private String teamId;
	private Drawable drawable;

	/**
	 * Overwritten from the isLeader intent extra in findViews. Any value other than "1" or "2",
	 * including a missing extra, leaves the title bar untouched in setListeners.
	 */
	private String isLeader = "0"; // 1：明星团队团队长   2：明星队员

	/**
	 * 明星团队信息
	 */
	private WorkerTeam workerTeam;

	/****************************加载图片-详情************************************************/
	protected DisplayImageOptions optionsForTeamListPic = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.bg_loadbanner) // 设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.bg_loadbanner) // 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.bg_loadbanner) // 设置图片加载或解码过程中发生错误显示的图片
	.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
	.build();

	/*************************************** 消息处理 ***************************************/
	private final int NET_BAD = 109;
	/**
	 * The what-codes 109 to 113 mark request outcomes. The literal codes 11 and 22, handled
	 * further down, only reveal the top and bottom pagers after they have been filled.
	 */
	private final int GET_WORKERTEAM_OK = 110;
	private final int GET_TEAM_PER_OK = 111;
	private final int GET_TEAM_ATTA_OK = 112;
	private final int GET_WORKERS_OK = 113;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the activity. Every network callback hands its result here so that the views are changed in
	 * handleMessage.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failed or unreadable team-details response swaps the scroll view for the error
			// panel.
			case NET_BAD:
				teamdetails_scrollview.setVisibility(View.GONE);
				teamdetails_netbad.setVisibility(View.VISIBLE);
				teamdetails_netbad.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the error panel retries the full load with the same team id.
						loadStarTeamDetails(teamId, null);
					}
				});
				break;
			// The WorkerTeam arrives in msg.obj. A null obj, posted when the server returned empty
			// data, falls through to the failure toast.
			case GET_WORKERTEAM_OK:
				if (msg.obj != null) {
					workerTeam = (WorkerTeam) msg.obj;
					if (workerTeam != null) {
						// These three requests start only after the team details succeed. They
						// complete independently and in any order, each posting its own what-code.
						loadTeamAtta(teamId); // 加载团队合影
						loadStarTeamPer(teamId); // 加载团队业绩
						loadTeamDetails(teamId); // 加载队员们
						teamdetails_netbad.setVisibility(View.GONE);
						teamdetails_scrollview.setVisibility(View.VISIBLE);
						// Appending an empty string makes a null value display as the text null
						// rather than throwing.
						setMiddleText(workerTeam.getTeamName() + "");
						teamdetails_leadercontent.setText(workerTeam.getLeaderContent() + "");
						teamdetails_teamcontent_teamnum.setText("人员总数：" + workerTeam.getTeamNum());
						teamdetails_teamcontent_mainnative.setText("主要籍贯：" + workerTeam.getMainPlaceName());
						teamdetails_teamcontent_skills.setText(workerTeam.getSkill() + "");
						// 资质证书
						String certificate = workerTeam.getCertificate();
						// Rows are cleared before rebuilding so that a retry does not duplicate
						// certificate rows.
						teamdetails_teamcontent_papers_ll.removeAllViews();
						if (!TextUtils.isEmpty(certificate)) {
							// Certificates come as one comma-separated string. For example, "A,B"
							// gives two rows, and only the first row carries the label.
							String[] papers = certificate.split(",");
							// Needed because a value made only of commas, such as ",,", splits
							// into an empty array.
							if (papers.length > 0) {
								for (int i = 0; i < papers.length; i++) {
									String paper = papers[i];
									addExps("资质证书：", paper, i, 2); // 2资质证书
								}
							}
						}
						// 工程经验
						String workExp = workerTeam.getWorkExp();
						teamdetails_teamcontent_workexp_ll.removeAllViews();
						if (!TextUtils.isEmpty(workExp)) {
							String[] workExps = workExp.split(",");
							if (workExps.length > 0) {
								// Up to four entries are shown in full with the toggle hidden.
								// With six entries, only the first four are shown, and the toggle
								// reveals all six.
								if (workExps.length <= 4) {
									teamdetails_teamcontent_line2.setVisibility(View.GONE);
									teamdetails_teamcontent_more_exp.setVisibility(View.GONE);
									for (int i = 0; i < workExps.length; i++) {
										addExps("工程经验：", workExps[i], i, 3); // 3工程经验
									}
								} else if (workExps.length > 4){
									for (int i = 0; i < 4; i++) {
										// 只显示前4条内容
										addExps("工程经验：", workExps[i], i, 3); // 3工程经验
									}
									teamdetails_teamcontent_line2.setVisibility(View.VISIBLE);
									teamdetails_teamcontent_more_exp.setVisibility(View.VISIBLE);
									setTabStatus(drawable, teamdetails_teamcontent_more_exp, 0, R.drawable.icon_myteam_showmore);
									// Resets the toggle state to collapsed so that the first tap
									// on the toggle expands the list.
									showMore = false;
								}
							} else {
								// Reached when the work-experience string contained only commas,
								// so the section and its toggle are hidden as if it were empty.
								teamdetails_teamcontent_workexp_ll.setVisibility(View.GONE);
								teamdetails_teamcontent_line2.setVisibility(View.GONE);
								teamdetails_teamcontent_more_exp.setVisibility(View.GONE);
							}
						} else {
							teamdetails_teamcontent_workexp_ll.setVisibility(View.GONE);
							teamdetails_teamcontent_line2.setVisibility(View.GONE);
							teamdetails_teamcontent_more_exp.setVisibility(View.GONE);
						}
					} else {
						ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
					}
				} else {
					ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
				break;
			// Reads mList, which loadStarTeamPer assigned just before posting this code, rather
			// than msg.obj.
			case GET_TEAM_PER_OK:
				if (mList != null) {
					List<WorkerTeamPerformance> datas = mList;
					if (datas.size() > 0) {
						List<String> mTitleList = new ArrayList<String>(); //业绩标题数组
						// The bottom list is cleared first, so each response replaces the previous
						// performance photos.
						binnerImgBeanListBottom.clear();
						for (WorkerTeamPerformance workerTeamPerformance : datas) {
							String savedHost = workerTeamPerformance.getHeadHost();
							String newUrl = workerTeamPerformance.getHeadPath();
							String projectName = workerTeamPerformance.getProjectName();
							String buildCategory = workerTeamPerformance.getCategory();
							String buildScale = workerTeamPerformance.getScale();
							String yearTime = workerTeamPerformance.getYearTime();
							// Only the first four characters are kept as the year. For example,
							// "2015-06" becomes "/2015年", while a value shorter than four
							// characters or an empty value adds no year.
							if (!TextUtils.isEmpty(yearTime)) {
								if (yearTime.length() >= 4) {
									yearTime = "/" + yearTime.substring(0, 4) + "年";
								} else {
									yearTime = "";
								}
							} else {
								yearTime = "";
							}
							// Entries missing the host, path or project name are skipped for both
							// the title and the image, so titles and images stay index-aligned.
							if (!TextUtils.isEmpty(savedHost) && !TextUtils.isEmpty(newUrl) && !TextUtils.isEmpty(projectName)) {
								//显示标题的处理
								String htmlStr = buildCategory + "/" + buildScale + yearTime;
								// Concatenating the Spanned from Html.fromHtml keeps only its
								// plain text. The title is therefore the project name, a line
								// break from the br tag, then category/scale/year.
								mTitleList.add(projectName
										+ Html.fromHtml("<br><font size=\"3\" color=\"white\">" + htmlStr + "</font>"));

								BinnerImgBean bib = new BinnerImgBean();
								bib.setSavedHost(savedHost);
								bib.setSavedPath(newUrl);
								binnerImgBeanListBottom.add(bib);
							}
						}
						if (binnerImgBeanListBottom != null && binnerImgBeanListBottom.size() > 0) {
							if (viewpager_bottom != null) {
								// The pager is stopped before initView and initDrawableAfterNet so
								// that it is not running while its content is replaced.
								viewpager_bottom.stopRock();
							}
							viewpager_bottom.initView(viewpager_bottom_text, viewpager_bottom_layout_dots);
							viewpager_bottom.initTitle(mTitleList);
							viewpager_bottom.initDrawableAfterNet(binnerImgBeanListBottom);
							viewpager_bottom.setIsShowBigImg(true);
							viewpager_bottom.startRock();
							// Posts code 22 after startRock, so the pager, its caption and its
							// dots become visible on the next handler pass.
							mHandler.sendEmptyMessage(22);
						} else {
							// Performance records arrived, but none had a host, path and project
							// name.
							ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "没有业绩照片");
						}
					} else {
						ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
					}
				} else {
					ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
				break;
			case GET_TEAM_ATTA_OK:
				if (mList2 != null) {
					List<ImageBase64CoderBean> datas = mList2;
					if (datas.size() > 0) {
						// Reverses mList2 in place. For example, server order [a, b, c] is shown
						// as c, b, a.
						Collections.reverse(datas);
						for (ImageBase64CoderBean imgPojo : datas) {
							String attType = imgPojo.getAttType();
							// Only attachments of type "3" become group photos. All other types
							// are ignored.
							if ("3".equals(attType)) { // 3:表示合影
								BinnerImgBean bib = new BinnerImgBean();
								bib.setSavedHost(imgPojo.getSavedHost());
								bib.setSavedPath(imgPojo.getSavedPath());
								// Appends to the top list without clearing it first. onResume uses
								// that list to decide whether a reload is needed.
								binnerImgBeanListTop.add(bib);
							}
						}
						if (binnerImgBeanListTop != null && binnerImgBeanListTop.size() > 0) {
							if (viewpager_top != null) {
								viewpager_top.stopRock();
							}
							// The top pager only updates the current-index text and has no dots
							// container.
							viewpager_top.initView(viewpager_top_text_current, null);
							List<String> mTitleList = new ArrayList<String>(); //合影数字标题数组
							// The titles are just 1-based positions. For example, three photos
							// give "1", "2", "3", and the total text shows 3.
							for (int i = 0; i < binnerImgBeanListTop.size(); i++) {
								mTitleList.add((i+1) + ""); // 合影的序号
							}
							viewpager_top.initTitle(mTitleList);
							viewpager_top.initDrawableAfterNet(binnerImgBeanListTop);
							viewpager_top_text_total.setText(binnerImgBeanListTop.size() + "");
							viewpager_top.setIsShowBigImg(true);
							viewpager_top.startRock();
							// Posts code 11 to reveal the top pager and its counter once it has
							// content.
							mHandler.sendEmptyMessage(11);
						} else {
							ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "没有合影照片");
						}
					} else {
						ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
					}
				} else {
					ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
				break;
			case GET_WORKERS_OK:
				if (msg.obj != null) {
					// Here msg.obj is the full WorkerTeam from loadTeamDetails, and only its
					// worker list is used.
					WorkerTeam datas = (WorkerTeam) msg.obj;
					if (datas != null) {
						List<WorkerInfoBean> workers = datas.getWorkerList();
						// Cleared first so that reloading does not stack a second member grid.
						teamdetails_myteamers_ll.removeAllViews();
						if (workers != null) {
							boolean isHasMore = false;
							// More than 15 members shows only the first 15 plus a link to the full
							// list. For example, 17 members gives 15 cells and the more link.
							if (workers.size() > 15) {
								//有更多查看
								isHasMore = true;
							}
							// Three rows of up to five cells each form a grid of at most 15
							// members.
							LinearLayout ll1 = new LinearLayout(TeamDetailsStarActivity.this);
							LinearLayout ll2 = new LinearLayout(TeamDetailsStarActivity.this);
							LinearLayout ll3 = new LinearLayout(TeamDetailsStarActivity.this);
							// A weight of 1 on each cell shares the row width equally among its
							// five cells.
							LayoutParams teamersParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
							int times = 0;
							if (isHasMore) {
								times = 15;
							} else {
								times = workers.size();
							}
							// Index 0 to 4 goes to the first row, 5 to 9 to the second, and 10 to
							// 14 to the third.
							for (int i = 0; i < times; i++) {
								LinearLayout view = addWorker(workers, i);
								view.setLayoutParams(teamersParams);
								if (i < 5) {
									ll1.addView(view);
								} else if (i < 10){
									ll2.addView(view);
								} else {
									ll3.addView(view);
								}
							}
							//判断是否有更多可以查看
							if (isHasMore) {
								teamdetails_myteamers_line2.setVisibility(View.VISIBLE);
								teamdetails_myteamers_more.setVisibility(View.VISIBLE);
								teamdetails_myteamers_more.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										//跳转到队员展示界面
										Intent intent = new Intent(TeamDetailsStarActivity.this, TeamMoreTeamersActivity.class);
										// The full-members screen receives the same team id and
										// leader flag as this screen.
										intent.putExtra("teamId", teamId);
										intent.putExtra("isLeader", isLeader);
										showNextActivity(intent, false);
									}
								});
							} else {
								teamdetails_myteamers_line2.setVisibility(View.GONE);
								teamdetails_myteamers_more.setVisibility(View.GONE);
							}
							//补足空白
							if (ll1.getChildCount() > 0 && ll1.getChildCount() < 5) {
								//表示此行有未填满的队员
								int existChildCount = ll1.getChildCount();
								for (int i = 0; i < 5-existChildCount; i++) {
									// A blank cell uses the same member layout with white image
									// and background and no text, and it has no click listener.
									LinearLayout view = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView teamer_headphoto = (ImageView) view.findViewById(R.id.myteam_headphoto);
									TextView teamer_category = (TextView) view.findViewById(R.id.myteam_category);
									teamer_headphoto.setBackgroundResource(android.R.color.white);
									teamer_headphoto.setImageResource(android.R.color.white);
									teamer_category.setText("");
									view.setLayoutParams(teamersParams);
									ll1.addView(view);
									LogUtils.d("补足空白", i + "");
								}
							} else if (ll2.getChildCount() > 0 && ll2.getChildCount() < 5){
								//表示此行有未填满的队员
								int existChildCount = ll2.getChildCount();
								for (int i = 0; i < 5-existChildCount; i++) {
									LinearLayout view = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView teamer_headphoto = (ImageView) view.findViewById(R.id.myteam_headphoto);
									TextView teamer_category = (TextView) view.findViewById(R.id.myteam_category);
									teamer_headphoto.setBackgroundResource(android.R.color.white);
									teamer_headphoto.setImageResource(android.R.color.white);
									teamer_category.setText("");
									view.setLayoutParams(teamersParams);
									ll2.addView(view);
									LogUtils.d("补足空白", i + "");
								}
							} else if (ll3.getChildCount() > 0 && ll3.getChildCount() < 5){
								//表示此行有未填满的队员
								int existChildCount = ll3.getChildCount();
								for (int i = 0; i < 5-existChildCount; i++) {
									LinearLayout view = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView teamer_headphoto = (ImageView) view.findViewById(R.id.myteam_headphoto);
									TextView teamer_category = (TextView) view.findViewById(R.id.myteam_category);
									teamer_headphoto.setBackgroundResource(android.R.color.white);
									teamer_headphoto.setImageResource(android.R.color.white);
									teamer_category.setText("");
									view.setLayoutParams(teamersParams);
									ll3.addView(view);
									LogUtils.d("补足空白", i + "");
								}
							}
							// All three rows are always added, even when some are empty.
							teamdetails_myteamers_ll.addView(ll1);
							teamdetails_myteamers_ll.addView(ll2);
							teamdetails_myteamers_ll.addView(ll3);
						} else {
							// With a null worker list, the grid stays empty and the more link is
							// hidden.
							teamdetails_myteamers_line2.setVisibility(View.GONE);
							teamdetails_myteamers_more.setVisibility(View.GONE);
						}
					} else {
						ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
					}
				} else {
					ToastUtils.showLongToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
				break;
			// Both the pager and its counter row were made INVISIBLE in findViews and are shown
			// here only after content was set.
			case 11:
				viewpager_top.setVisibility(View.VISIBLE);
				viewpager_top_text_ll.setVisibility(View.VISIBLE);
				break;
			// Reveals the performance pager together with its caption and page dots.
			case 22:
				viewpager_bottom.setVisibility(View.VISIBLE);
				viewpager_bottom_text.setVisibility(View.VISIBLE);
				viewpager_bottom_layout_dots.setVisibility(View.VISIBLE);
				break;
			}
		}


	};
	/****************************明星团队合影************************************************/
	private List<ImageBase64CoderBean> mList2;
	/**
	 * Group photos for the top pager. Besides feeding the pager, a non-empty list tells onResume
	 * that the data is already loaded.
	 */
	private ArrayList<BinnerImgBean> binnerImgBeanListTop = new ArrayList<BinnerImgBean>();
	/****************************明星团队业绩************************************************/
	private List<WorkerTeamPerformance> mList;
	/**
	 * Performance photos for the bottom pager. The list is rebuilt from mList on each performance
	 * response.
	 */
	private ArrayList<BinnerImgBean> binnerImgBeanListBottom = new ArrayList<BinnerImgBean>();

	/**
	 * Inflates the layout, caches every view and hides both pagers and their captions until photos
	 * arrive. It also reads the teamId and isLeader extras, which setListeners and the requests
	 * depend on.
	 */
	@Override
	protected void findViews() {
		baseView = LayoutInflater.from(this).inflate(R.layout.activity_myteam_teamdetails_star2, null);
		setContentView(baseView);
		teamdetails_scrollview = (MyDampingScrollViewNew) findViewById(R.id.teamdetails_scrollview);
		viewpager_top = (MyViewPager) findViewById(R.id.viewpager_top);
		// INVISIBLE rather than GONE keeps the pager's space in the layout while images load.
		viewpager_top.setVisibility(View.INVISIBLE);
		viewpager_top.setOptionsForTeamListPic(optionsForTeamListPic);
		viewpager_top.setAnimateFirstListener(animateFirstListener);
		viewpager_top_text_ll = (LinearLayout) findViewById(R.id.viewpager_top_text_ll);
		viewpager_top_text_ll.setVisibility(View.INVISIBLE);
		viewpager_top_text_current = (TextView) findViewById(R.id.viewpager_top_text_current);
		viewpager_top_text_total = (TextView) findViewById(R.id.viewpager_top_text_total);
		teamdetails_leadercontent = (TextView) findViewById(R.id.teamdetails_leadercontent);
		teamdetails_teamcontent_teamnum = (TextView) findViewById(R.id.teamdetails_teamcontent_teamnum);
		teamdetails_teamcontent_mainnative = (TextView) findViewById(R.id.teamdetails_teamcontent_mainnative);
		teamdetails_teamcontent_skills = (TextView) findViewById(R.id.teamdetails_teamcontent_skills);
		teamdetails_teamcontent_papers_ll = (LinearLayout) findViewById(R.id.teamdetails_teamcontent_papers_ll);
		teamdetails_teamcontent_workexp_ll = (LinearLayout) findViewById(R.id.teamdetails_teamcontent_workexp_ll);
		teamdetails_teamcontent_line2 = (View) findViewById(R.id.teamdetails_teamcontent_line2);
		teamdetails_teamcontent_more_exp = (TextView) findViewById(R.id.teamdetails_teamcontent_more_exp);
		teamdetails_myteamers_ll = (LinearLayout) findViewById(R.id.teamdetails_myteamers_ll);
		teamdetails_myteamers_line2 = (View) findViewById(R.id.teamdetails_myteamers_line2);
		teamdetails_myteamers_more = (TextView) findViewById(R.id.teamdetails_myteamers_more);
		viewpager_bottom = (MyViewPager) findViewById(R.id.viewpager_bottom);
		viewpager_bottom.setVisibility(View.INVISIBLE);
		viewpager_bottom.setOptionsForTeamListPic(optionsForTeamListPic);
		viewpager_bottom.setAnimateFirstListener(animateFirstListener);
		viewpager_bottom_text = (TextView) findViewById(R.id.viewpager_bottom_text);
		viewpager_bottom_text.setVisibility(View.INVISIBLE);
		viewpager_bottom_layout_dots = (LinearLayout) findViewById(R.id.viewpager_bottom_layout_dots);
		viewpager_bottom_layout_dots.setVisibility(View.INVISIBLE);
		teamdetails_netbad = (RelativeLayout) findViewById(R.id.teamdetails_netbad);

		teamId = getIntent().getStringExtra("teamId");
		isLeader = getIntent().getStringExtra("isLeader");
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * The title bar depends on isLeader. Only a team leader ("1") gets a right button that opens
	 * RequestStarActivity in edit mode.
	 */
	@Override
	protected void setListeners() {
		if ("1".equals(isLeader)) {
			setTitleBar(false, false, "返回", "", "我的团队", R.drawable.icon_back_title, R.drawable.icon_myteam_edit);
		} else if ("2".equals(isLeader)) {
			setTitleBar(false, true, "返回", "", "我的团队", R.drawable.icon_back_title, -1);
		}
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if ("1".equals(isLeader)) {
			//表示为此团队的队长
			LinearLayout buttonRight = getButtonRight();
			buttonRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TeamDetailsStarActivity.this, RequestStarActivity.class);
					intent.putExtra("teamId", teamId);
					intent.putExtra("edit", true); // 明星团队编辑状态
					// Request code 110 is matched in onActivityResult.
					startActivityForResult(intent, 110);
				}
			});
		} else if ("2".equals(isLeader)){
			//表示不作为此团队的队长
		}
		teamdetails_teamcontent_more_exp.setOnClickListener(this);
	}

	@Override
	protected void initProcessDataCallback() {
		
	}

	@Override
	public void onBackPressed() {
		// Calls showPreActivity before the default back handling finishes this activity.
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		//加载binnerImgBeanListTop
		if (binnerImgBeanListTop != null && binnerImgBeanListTop.size() > 0) {
			if (viewpager_top != null) {
				viewpager_top.stopRock();
			}
			viewpager_top.initView(viewpager_top_text_current, null);
			List<String> mTitleList = new ArrayList<String>(); //合影数字标题数组
			for (int i = 0; i < binnerImgBeanListTop.size(); i++) {
				mTitleList.add((i+1) + ""); // 合影的序号
			}
			viewpager_top.initTitle(mTitleList);
			viewpager_top.initDrawableAfterNet(binnerImgBeanListTop);
			viewpager_top_text_total.setText(binnerImgBeanListTop.size() + "");
			viewpager_top.setIsShowBigImg(true);
			viewpager_top.startRock();
			mHandler.sendEmptyMessage(11);
			// The bottom pager is restarted only when group photos are cached and performance
			// photos exist.
			if (viewpager_bottom != null && binnerImgBeanListBottom.size() > 0) {
				viewpager_bottom.startRock();
			}
		} else {
			// The full load is the only entry point that triggers the three follow-up requests,
			// through GET_WORKERTEAM_OK.
			loadStarTeamDetails(teamId, null);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Both pagers stop auto-scrolling while paused. On resume both are restarted when the
		// photos are cached.
		if (viewpager_top != null) {
			viewpager_top.stopRock();
		}
		// onResume restarts the bottom pager only on the cached path, and only if it has photos.
		if (viewpager_bottom != null) {
			viewpager_bottom.stopRock();
		}
		super.onPause();
	}

	/*************************************** 加载明星团队内容 ***************************************/

	/**
	 * 加载明星团队详情
	 */
	private void loadStarTeamDetails(String teamId, String relationId) {
		String url = ConstantValues.getHost() + "wteam/workerteam!getStarTeamDetils.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取明星团队详情内容", teamId + "");
		// onStart shows progress. onFailure closes it and posts NET_BAD. onSuccess closes it and
		// parses the response, whose envelope has success and data fields.
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				mHandler.sendEmptyMessage(NET_BAD);
				ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取明星团队详情", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject parseObject = JSONObject.parseObject(result);
						String success = parseObject.getString("success");
						String data = parseObject.getString("data");
						// The success flag is compared case-insensitively, so "TRUE" is also
						// accepted.
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// 解析json字符串
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam parseObject2 = JSON.parseObject(data, WorkerTeam.class);
								// If parsing yields null, no message is posted and the screen
								// stays as it is.
								if (parseObject2 != null) {
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERTEAM_OK;
									msg.obj = parseObject2;
									mHandler.sendMessage(msg);
								}
							} else {
								// Empty data still posts GET_WORKERTEAM_OK, but with a null obj,
								// which the handler turns into a failure toast.
								Message msg = Message.obtain(mHandler);
								msg.what = GET_WORKERTEAM_OK;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
						} else {
							// When success is not true, the data field is shown as the message. A
							// missing data field shows as the text null.
							ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "" + data);
						}
					} catch (Exception e) {
						// Parsing or casting errors are reported to CrashReport and then handled
						// like a network failure, showing the error panel.
						e.printStackTrace();
						CrashReport.postCatchedException(e);
						mHandler.sendEmptyMessage(NET_BAD);
						ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
					}
				} else {
					mHandler.sendEmptyMessage(NET_BAD);
					ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onLoading(long count, long current) {
				
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Loads the member list for the team. Unlike the details load, it shows no progress and
	 * ignores network failure. Parse errors are only reported to CrashReport.
	 */
	private void loadTeamDetails(String teamId) {
		String url = ConstantValues.getHost() + "wteam/workerteam!getWorkerTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队详情内容", teamId + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("获取团队详情", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject parseObject = JSONObject.parseObject(result);
						String success = parseObject.getString("success");
						String data = parseObject.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// 解析json字符串
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam parseObject2 = JSON.parseObject(data, WorkerTeam.class);
								if (parseObject2 != null) {
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERS_OK;
									msg.obj = parseObject2;
									mHandler.sendMessage(msg);
								}
							} else {
								// Empty data posts GET_WORKERS_OK with a null obj, which leads to
								// a failure toast in the handler.
								Message msg = Message.obtain(mHandler);
								msg.what = GET_WORKERS_OK;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
						} else {
							ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "" + data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
				
			}

		};
		getData(url, params, pdcallback);
	}

	/**
	 * Loads the team attachments into mList2 and posts GET_TEAM_ATTA_OK. The handler keeps only
	 * the group photos among them.
	 */
	private void loadTeamAtta(String teamId) {
		String url = ConstantValues.getHost() + "wteam/workerteam!getStarTeamImg.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队合影", teamId + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取团队合影", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject parseObject = JSONObject.parseObject(result);
						String success = parseObject.getString("success");
						String data = parseObject.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// 解析json字符串
								mList2 = JSON.parseArray(data, ImageBase64CoderBean.class);
							} else {
								// Empty data yields an empty list. The handler treats this as a
								// failed request rather than as no photos.
								mList2 = new ArrayList<ImageBase64CoderBean>();
								mList2.clear();
							}
							mHandler.sendEmptyMessage(GET_TEAM_ATTA_OK);
						} else {
							ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "" + data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onLoading(long count, long current) {
				
			}

		};
		getData(url, params, pdcallback);
	}

	/**
	 * Loads the performance records into mList and posts GET_TEAM_PER_OK, following the same
	 * envelope and empty-data rules as loadTeamAtta.
	 */
	private void loadStarTeamPer(String teamId) {
		String url = ConstantValues.getHost() + "wteam/workerteam!getStarTeamPer.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队业绩", teamId + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取团队业绩", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject parseObject = JSONObject.parseObject(result);
						String success = parseObject.getString("success");
						String data = parseObject.getString("data");
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// 解析json字符串
								mList = JSON.parseArray(data, WorkerTeamPerformance.class);
							} else {
								mList = new ArrayList<WorkerTeamPerformance>();
								mList.clear();
							}
							mHandler.sendEmptyMessage(GET_TEAM_PER_OK);
						} else {
							ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "" + data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(TeamDetailsStarActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onLoading(long count, long current) {
				
			}

		};
		getData(url, params, pdcallback);
	}

	/**
	 * Builds one member cell for index i. The caller must pass an index below datas.size(), which
	 * the 15-cap loop in the handler guarantees.
	 */
	private LinearLayout addWorker(List<WorkerInfoBean> datas, int i) {
		final WorkerInfoBean workerInfoBean = datas.get(i);
		LogUtils.d("开始创建我的队员的布局了", "开始创建我的队员的布局了");
		LinearLayout view = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
		String savedHost = workerInfoBean.getHeadHost();
		String savedPath = workerInfoBean.getHeadPath();
		// The photo URL is the http scheme followed by host and path with no separator added, so
		// the path must start with a slash.
		String imgUrl = "http://" + savedHost + savedPath;
		ImageView teamer_headphoto = (ImageView) view.findViewById(R.id.myteam_headphoto);
		TextView teamer_category = (TextView) view.findViewById(R.id.myteam_category);
		// 队长加头像背景框
		if (i == 0) {
			teamer_headphoto.setBackgroundResource(R.drawable.icon_myteam_leaderbg);
		} else {
			teamer_headphoto.setBackgroundResource(android.R.color.white);
		}
		// The image is loaded asynchronously through the shared ImageLoader instance, so the cell
		// is returned before its photo appears.
		ImageLoader.getInstance().displayImage(imgUrl, teamer_headphoto, optionsForHeadPhoto, animateFirstListener);
		teamer_category.setText(TextUtils.isEmpty(workerInfoBean.getWorkTypeName()) ? "" : workerInfoBean.getWorkTypeName());
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到用户信息
				Intent intent = new Intent(TeamDetailsStarActivity.this, WorkerInfoActivity.class);
				String workerId = workerInfoBean.getId();
				// Falls back to workerId when id is null, so a worker profile can open from either
				// id field.
				intent.putExtra("id", workerId == null ? workerInfoBean.getWorkerId() : workerId);
				intent.putExtra("isFromTeamDetails", true); // 团队详情界面跳转到用户详情界面
				showNextActivity(intent, false);
			}
		});
		return view;
	}

	/**
	 * Toggle state for the work-experience list: false means collapsed to four rows, true means
	 * all rows are shown.
	 */
	private boolean showMore = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teamdetails_teamcontent_more_exp: // 显示更多经验
			// The toggle is made visible only in the branch with more than four entries, so
			// workerTeam is set and the split always has at least five elements here.
			String workExp = workerTeam.getWorkExp();
			String[] workExps = workExp.split(",");
			if (showMore) {
				//当前：显示全部经验；可操作：收起
				teamdetails_teamcontent_workexp_ll.removeAllViews();
				// Collapsing rebuilds only the first four rows. This is safe because more than
				// four entries exist whenever the toggle can be clicked.
				for (int i2 = 0; i2 < 4; i2++) {
					addExps("工程经验：", workExps[i2], i2, 3); // 3工程经验
				}
				setTabStatus(drawable, teamdetails_teamcontent_more_exp, 0, R.drawable.icon_myteam_showmore);
				showMore = false;
			} else {
				//当前：收起状态；可操作：查看更多
				teamdetails_teamcontent_workexp_ll.removeAllViews();
				for (int i2 = 0; i2 < workExps.length; i2++) {
					addExps("工程经验：", workExps[i2], i2, 3); // 3工程经验
				}
				setTabStatus(drawable, teamdetails_teamcontent_more_exp, 0, R.drawable.icon_myteam_showmore_up);
				showMore = true;
			}
			break;
		}
	}

	private void addExps(String text_text, String text, int i, int whatExps) {
		// Each call inflates a fresh row, so callers must clear the target container first to
		// avoid duplicate rows.
		View view = View.inflate(this, R.layout.item_myteam_stardetails_exp, null);
		TextView exp_text_text = (TextView) view.findViewById(R.id.item_myteam_exp_text_text);
		TextView exp_text = (TextView)view.findViewById(R.id.item_myteam_exp_text);
		exp_text_text.setVisibility(View.VISIBLE);
		if (i == 0) {
			exp_text_text.setText(text_text);
		} else {
			// Five full-width spaces match the width of the five-character labels, so continuation
			// rows line up under the first row's text.
			exp_text_text.setText("　　　　　");
		}
		exp_text.setText(text + "");
		// Only 2 (certificates) and 3 (work experience) select a container. Any other value builds
		// a row that is never attached.
		if (whatExps == 2) {
			teamdetails_teamcontent_papers_ll.addView(view);
		} else if (whatExps == 3) {
			teamdetails_teamcontent_workexp_ll.addView(view);
		}
	}
	/**
	 * Replaces the bottom compound drawable of tv with the given resource. Bounds must be set
	 * because setCompoundDrawables draws using the drawable's existing bounds.
	 */
	private void setTabStatus(Drawable drawable, TextView tv, int orientaion, int resId) {
		Resources res = getResources();
		Drawable drawable1 = res.getDrawable(resId);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		tv.setCompoundDrawables(null, null, null, drawable1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 110:
			// Result code 110 from the edit screen triggers showPreActivity. Result code 0 is
			// Activity.RESULT_CANCELED, which is only logged.
			if (resultCode == 110) {
				showPreActivity(null, true);
			} else if (resultCode == 0) {
				LogUtils.d("团队详情：：：", "取消了编辑明星团队信息");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}

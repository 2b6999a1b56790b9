/*
 * A form page that collects a team's leader introduction, main native place, skills, qualification
 * certificates and project experience, and keeps them in the shared BaseApplication.starTeam
 * object. In edit mode initData fetches the team from the server and replaces starTeam; otherwise
 * an existing starTeam is reused or a blank one is created. Filling the views from starTeam goes
 * through mHandler's GET_WORKERTEAM_OK message, which copies the fields in and rebuilds the
 * certificate and experience rows. The owner later calls checkInfo to copy the form back into
 * starTeam, and clearCache drops the shared objects.
 */
package com.dalvetec.worker.modules.myteam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.SelectAbilityBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 申请明星施工队Pager
 */
public class RequestStarPager1 extends BasePager implements View.OnClickListener {

	private EditText request_daitouren;
	private TextView request_daitouren_text_content_num;
	private TextView request_mainnative;
	private TextView request_skills;
	private LinearLayout request_papers_ll;
	private TextView request_papers_add;
	private LinearLayout request_experience_ll;
	private TextView request_experience_add;

	// 记录主要籍贯
	private String proNameNew;
	/**
	 * Set either from starTeam in the handler or from the province picker in alertCallback;
	 * checkInfo requires both name and code to be non-empty on submit.
	 */
	private String proCodeNew;
	// 记录技能
	private String skills;

	private String teamId;// 显示修改团队简介时所需要的团队Id
	private Boolean edit = false;// 判断是否是修改，true表示修改，false表示申请
	private List<SelectAbilityBean> list;// 技能标签集合

	private View baseView;

	/**
	 * The only message code mHandler acts on; it means starTeam is ready to be shown.
	 */
	private final int GET_WORKERTEAM_OK = 111;

	/**
	 * The passed workerTeam replaces the shared BaseApplication.starTeam even when it is null;
	 * with edit false, a null here makes initData create a blank team.
	 */
	public RequestStarPager1(Activity context, String teamId, WorkerTeam workerTeam, Boolean edit, View baseView) {
		super(context);
		this.teamId = teamId;
		BaseApplication.starTeam = workerTeam;
		this.edit = edit;
		this.baseView = baseView;
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_myteam_request_star_p1, null);
		return view;
	}

	@Override
	protected void initChild(View view) {
		request_daitouren = (EditText) view.findViewById(R.id.request_daitouren);
		request_daitouren_text_content_num = (TextView) view.findViewById(R.id.request_daitouren_text_content_num);
		request_mainnative = (TextView) view.findViewById(R.id.request_mainnative);
		request_skills = (TextView) view.findViewById(R.id.request_skills);
		request_papers_ll = (LinearLayout) view.findViewById(R.id.request_papers_ll);
		request_papers_add = (TextView) view.findViewById(R.id.request_papers_add);
		request_experience_ll = (LinearLayout) view.findViewById(R.id.request_experience_ll);
		request_experience_add = (TextView) view.findViewById(R.id.request_experience_add);

		// Live counter for the leader introduction; it counts the untrimmed text.
		request_daitouren.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String daitouren = s.toString();
				int length = daitouren.length();
				// Going over 200 characters shows a toast on every further change and turns the
				// counter red, but input is not blocked; checkInfo enforces the limit on the
				// trimmed text at submit.
				if (length > 200) {
					ToastUtils.showShortToastMsg(context, "介绍内容在200字以内");
					request_daitouren_text_content_num.setTextColor(Color.RED);
				} else {
					request_daitouren_text_content_num.setTextColor(context.getResources().getColor(R.color.colorc4));
				}
				request_daitouren_text_content_num.setText(length + "");
			}
		});
		request_mainnative.setOnClickListener(this);
		request_skills.setOnClickListener(this);
		request_papers_add.setOnClickListener(this);
		request_experience_add.setOnClickListener(this);

	}

	@Override
	public void onResume(int status, NotifyBeanNew parseObject) {
		// The page name must match the one passed to onPageEnd in onPause so the analytics pair
		// up.
		MobclickAgent.onPageStart("申请明星施工队页面1");
		MobclickAgent.onResume(context);
		super.onResume(status, parseObject);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("申请明星施工队页面1");
		MobclickAgent.onPause(context);
		super.onPause();
	}

	/**
	 * 加载已认证施工队相关信息
	 * 
	 * @param teamId
	 */
	private void loadTeamDetails(String teamId) {
		// Requests the team by teamId; onStart shows a progress dialog and both onSuccess and
		// onFailure close it before anything else.
		String url = ConstantValues.getHost() + "wteam/workerteam!getStarTeamDetils.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队简介", teamId + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress();
				ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String result) {
				closeProgress();
				LogUtils.d("获取团队简介", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject parseObject = JSONObject.parseObject(result);
						String success = parseObject.getString("success");
						String data = parseObject.getString("data");
						// success is compared case-insensitively with "true"; on any other value
						// the data string itself is shown as the error toast.
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							// A successful reply with empty data does nothing and shows no
							// message.
							if (!TextUtils.isEmpty(data)) {
								// An empty brandLogo string is rewritten as an empty array before
								// fastjson parses the data, e.g. {"brandLogo":""} becomes
								// {"brandLogo":[]}.
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								BaseApplication.starTeam = JSON.parseObject(data, WorkerTeam.class);
								// The views are filled through mHandler rather than here, the same
								// path initData uses for an existing team.
								mHandler.sendEmptyMessage(GET_WORKERTEAM_OK);
							}
						} else {
							ToastUtils.showShortToastMsg(context, data + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				showProgress(null);
			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	protected void initData() {
		// In edit mode the team passed to the constructor is replaced by the server copy once the
		// request succeeds.
		if (edit) {
			loadTeamDetails(teamId);
		} else {
			if (BaseApplication.starTeam != null) {
				mHandler.sendEmptyMessage(GET_WORKERTEAM_OK);
			} else {
				// A fresh team starts with one empty certificate row and one empty experience row.
				BaseApplication.starTeam = new WorkerTeam();
				request_papers_ll.removeAllViews();
				addPapersView(null, null, 0, 1);
				request_experience_ll.removeAllViews();
				addPapersView(null, null, 0, 2);
			}
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_WORKERTEAM_OK:
				// starTeam can be null here, e.g. after clearCache, in which case only a failure
				// toast is shown.
				if (BaseApplication.starTeam != null) {
					if (!TextUtils.isEmpty(BaseApplication.starTeam.getLeaderContent())) {
						request_daitouren.setText(BaseApplication.starTeam.getLeaderContent() + "");
					}
					if (!TextUtils.isEmpty(BaseApplication.starTeam.getMainPlaceName())) {
						request_mainnative.setText(BaseApplication.starTeam.getMainPlaceName() + "");
						request_mainnative.setTextColor(0xFF1D1D26);
						// A null code stays null, so the empty check in checkInfo catches it.
						proNameNew = BaseApplication.starTeam.getMainPlaceName() + "";
						proCodeNew = BaseApplication.starTeam.getMainPlaceCode();
					}
					if (!TextUtils.isEmpty(BaseApplication.starTeam.getSkill())) {
						request_skills.setText(BaseApplication.starTeam.getSkill() + "");
						request_skills.setTextColor(0xFF1D1D26);
						skills = BaseApplication.starTeam.getSkill() + "";
					}
					// 更新界面
					String certificate = BaseApplication.starTeam.getCertificate();
					// Clearing first keeps repeated GET_WORKERTEAM_OK messages from stacking
					// duplicate rows.
					request_papers_ll.removeAllViews();
					if (!TextUtils.isEmpty(certificate)) {
						// Stored certificates are comma-separated, so "A,B" becomes rows A and B;
						// an entry that itself contains a comma comes back as two rows.
						String[] certificates = certificate.split(",");
						for (String cert : certificates) {
							addPapersView(cert, null, 0, 1);
						}
					}
					// A trailing empty row is always appended so the user has somewhere to type a
					// new certificate.
					addPapersView(null, null, 0, 1);

					String workExp = BaseApplication.starTeam.getWorkExp();
					request_experience_ll.removeAllViews();
					if (!TextUtils.isEmpty(workExp)) {
						String[] workExps = workExp.split(",");
						for (String experience : workExps) {
							addPapersView(null, experience, 0, 2);
						}
					}
					// Same trailing empty row for project experience.
					addPapersView(null, null, 0, 2);
				} else {
					ToastUtils.showLongToastMsg(context, "数据请求失败，请稍后再试！");
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.request_mainnative:
			// Opens the province picker over BaseApplication.mProList; the chosen name and code
			// come back through alertCallback.
			getListData1("", "", "", "", "QYSHENG", "", BaseApplication.mProList, PROVINCE, 1, 0, false, "选择主要籍贯");
			break;
		case R.id.request_skills:
			Intent intent = new Intent(context, TeamRequestStarSelectTagsActivity.class);
			// 将已选择的技能传递过去
			list = BaseApplication.starTeamSkillList;
			if (list != null) {
				StringBuilder sb = new StringBuilder("");
				for (int i = 0; i < list.size(); i++) {
					SelectAbilityBean selectAbilityBean = list.get(i);
					if (i == 0) {
						sb.append(selectAbilityBean.getName());
					} else {
						sb.append("," + selectAbilityBean.getName());
					}
				}
				intent.putExtra("skills", sb.toString());
			} else {
				// Without a skill list, the saved skill string is passed as is, or an empty string
				// when there is none.
				if (BaseApplication.starTeam != null && !TextUtils.isEmpty(BaseApplication.starTeam.getSkill())) {
					intent.putExtra("skills", BaseApplication.starTeam.getSkill());
				} else {
					intent.putExtra("skills", "");
				}
			}
			// Request code 188; the result is delivered to the hosting activity's
			// onActivityResult.
			context.startActivityForResult(intent, 188);
			break;
		case R.id.request_papers_add:
			addPapersView(null, null, 0, 1);
			break;
		case R.id.request_experience_add:
			addPapersView(null, null, 0, 2);
			break;
		}
	}

	/**
	 * 添加一行资质证书（flag为1）或工程经验（flag为2）输入项，长按可删除
	 * 
	 * @param papers
	 * @param experience
	 */
	private void addPapersView(String papers, String experience, int position, final int flag) {
		// Flag 1 builds a certificate row in request_papers_ll and flag 2 an experience row in
		// request_experience_ll; any other flag inflates a row that is never added.
		View view = View.inflate(context, R.layout.item_myteam_addexperience, null);
		TextView request_experience_text = (TextView) view.findViewById(R.id.request_experience_text);
		EditText request_experience = (EditText) view.findViewById(R.id.request_experience);
		if (flag == 1) {
			request_experience_text.setText("资质证书");
			request_experience.setHint("请输入您的资质证书");
			if (!TextUtils.isEmpty(papers)) {
				request_experience.setText(papers);
			}
		} else if (flag == 2) {
			request_experience_text.setText("工程经验");
			request_experience.setHint("请输入工程名称");
			if (!TextUtils.isEmpty(experience)) {
				request_experience.setText(experience);
			}
		}

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View view) {
				// The long-pressed row itself is captured, so confirming removes exactly that row
				// from its container.
				showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {

					@Override
					public void onConfirm() {
						if (flag == 1) {
							request_papers_ll.removeView(view);
						} else if (flag == 2) {
							request_experience_ll.removeView(view);
						}
					}

					@Override
					public void onCancel() {
					}
				});
				return false;
			}
		});
		if (flag == 1) {
			request_papers_ll.addView(view);
		} else if (flag == 2) {
			request_experience_ll.addView(view);
		}
	}

	// **********************省市选择****************************
	/**
	 * 此处用作选择主要籍贯
	 * 
	 * @param flagOfKind
	 * @param proNameNew
	 * @param proCodeNew
	 * @param mPosition
	 */
	@Override
	protected void alertCallback(int flagOfKind, String proNameNew, String proCodeNew, int mPosition) {
		// Only flagOfKind NATIVEPROVINCE is handled. Any other value is ignored.
		switch (flagOfKind) {
		case NATIVEPROVINCE:
			// Stores the picked province in the fields checkInfo reads and shows the name in the
			// label.
			this.proNameNew = proNameNew;
			this.proCodeNew = proCodeNew;
			LogUtils.d("省：", this.proNameNew + "***" + this.proCodeNew);
			request_mainnative.setText(this.proNameNew + "");
			break;
		}
	}

	// **********************省市选择****************************

	public void updateSkills(String skills) {
		// Only the field and label change; starTeam is updated at the next checkInfo.
		this.skills = skills;
		request_skills.setText(this.skills);
	}

	/**
	 * Checks the form and writes it into BaseApplication.starTeam. With isSubmit false this method
	 * never returns false and saves whatever is filled in, even when incomplete. It assumes
	 * starTeam is non-null. Both the place code and the place name are written back.
	 */
	public boolean checkInfo(boolean isSubmit) {
		// The introduction is trimmed before the empty and 200-character checks.
		String daitouren = request_daitouren.getText().toString().trim();
		if (TextUtils.isEmpty(daitouren) && isSubmit) {
			ToastUtils.showShortToastMsg(context, "请填写带头人介绍");
			return false;
		}
		if (daitouren.length() > 200 && isSubmit) {
			ToastUtils.showShortToastMsg(context, "带头人介绍在200字以内");
			return false;
		}
		LogUtils.d("带头人介绍", daitouren + "");

		// *****************************主要籍贯**********************************
		if (TextUtils.isEmpty(proNameNew) || TextUtils.isEmpty(proCodeNew)) {
			if (isSubmit) {
				ToastUtils.showShortToastMsg(context, "请选择团队主要籍贯");
				return false;
			}
		}
		LogUtils.d("主要籍贯", proNameNew + "");
		// 掌握技能
		if (TextUtils.isEmpty(skills)) {
			if (isSubmit) {
				ToastUtils.showShortToastMsg(context, "请选择团队掌握技能");
				return false;
			}
		}
		LogUtils.d("掌握技能", skills + "");

		// 资质证书
		StringBuffer papersString = new StringBuffer("");
		// Joins the trimmed non-empty row values with commas, e.g. rows "A", "" and " B " give
		// "A,B"; empty rows are skipped.
		int papersChildCount = request_papers_ll.getChildCount();
		for (int i = 0; i < papersChildCount; i++) {
			EditText editText = (EditText) request_papers_ll.getChildAt(i).findViewById(R.id.request_experience);
			String paper = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(paper)) {
				papersString.append(paper + ",");
			}
		}
		String paper = "";
		if (papersString.length() > 0) {
			// Drops the trailing comma left by the loop.
			paper = papersString.substring(0, papersString.length() - 1);
		} else {
			if (isSubmit) {
				ToastUtils.showShortToastMsg(context, "请输入您的资质证书");
				return false;
			}
		}
		LogUtils.d("资质证书", paper + "");

		// 工程经验
		StringBuffer expString = new StringBuffer("");
		// Same joining rule as the certificate rows, applied to the experience rows.
		int expChildCount = request_experience_ll.getChildCount();
		for (int i = 0; i < expChildCount; i++) {
			EditText editText = (EditText) request_experience_ll.getChildAt(i).findViewById(R.id.request_experience);
			String exp = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(exp)) {
				expString.append(exp + ",");
			}
		}
		String exp = "";
		if (expString.length() > 0) {
			exp = expString.substring(0, expString.length() - 1);
		} else {
			if (isSubmit) {
				ToastUtils.showShortToastMsg(context, "请输入您的工程经验");
				return false;
			}
		}
		LogUtils.d("工程经验", exp + "");

		// Reached on every save and on a submit that passed all checks, so a draft save can write
		// empty or null values into starTeam.
		BaseApplication.starTeam.setLeaderContent(daitouren);
		BaseApplication.starTeam.setMainPlaceCode(proCodeNew);
		BaseApplication.starTeam.setMainPlaceName(proNameNew);
		BaseApplication.starTeam.setSkill(skills);
		BaseApplication.starTeam.setCertificate(paper);
		BaseApplication.starTeam.setWorkExp(exp);

		return true;
	}

	/**
	 * Drops the shared team and skill list, so the next page built without a team starts from a
	 * blank form.
	 */
	public void clearCache() {
		BaseApplication.starTeam = null;
		BaseApplication.starTeamSkillList = null;
	}

}

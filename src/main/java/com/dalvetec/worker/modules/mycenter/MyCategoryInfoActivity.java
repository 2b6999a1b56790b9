/*
 * Edits a worker's job data: a main work type, two extra types, a work area picked as province,
 * city and county, and named skill-certificate photos. loadInfo fetches the worker record;
 * mHandler fills the type and address fields and requests the attachments, whose rows
 * addPapersView builds, each keyed by an integer stored as its row tag. Rows are tracked in
 * BaseApplication maps (every row view, new bitmaps, server photos) that outlive the activity
 * until clearAllInfo. On submit, checkInfo rebuilds the name and photo lists, then server photos
 * are renamed one request at a time and new photos uploaded one at a time, before submit saves the
 * record.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.pagers.MyCenterPagerNew;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * Screen for the worker's work-type and work-area data; it implements View.OnClickListener so one
 * onClick serves the address row, the three type rows, the add-certificate button and the submit
 * button.
 */
public class MyCategoryInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout iden_address_rl;
	private TextView iden_address_et;
	private TextView iden_category_et;
	private TextView iden_category_et2;
	private TextView iden_category_et3;
	/**
	 * Key given to the next blank certificate row. It is set once the attachment list has been
	 * handled (server rows plus cached rows) and raised after each crop to one past the cropped
	 * row's key; until then it is null.
	 */
	private Integer picInteger;
	private RelativeLayout iden_category_rl;
	private RelativeLayout iden_category_rl2;
	private RelativeLayout iden_category_rl3;
	private TextView iden_submit;
	/**
	 * Message what-codes for mHandler: loaded worker record, attachment list with rows, empty
	 * attachment list, and a confirmed server-side deletion of a certificate.
	 */
	private final int GET_BEAN_OK = 109;
	private final int SHOW_CERTDETAIL = 110;
	private final int CERTDETAIL_ISNULL = 111;
	private final int DELETEPAPER = 112;
	/**
	 * Worker record from loadInfo; checkInfo writes the chosen area and type codes into it and
	 * submit reads them back out.
	 */
	private WorkerInfoBean workerInfoBean;
	private String category2;
	private String category;
	private String code;
	private String code2;
	/**
	 * Area codes as loaded from the record; replacements picked through the address picker are
	 * kept in the fields ending in New.
	 */
	private String workProvince;
	private String workCity;
	private String workCounty;
	/**
	 * Display names of the current area, kept for logging in checkInfo and updated by the picker
	 * callbacks.
	 */
	private String proName;
	private String cityName;
	private String countryName;
	/**
	 * Picker state: the code and name fields ending in New hold the level just picked, while
	 * workProvinceNew, workCityNew and workCountyNew hold the codes that checkInfo copies into
	 * workerInfoBean.
	 */
	private String cityNameNew;
	private String proNameNew;
	private String proCodeNew;
	private String cityCodeNew;
	private String workProvinceNew;
	private String workCityNew;
	private String workCountyNew;
	private boolean hasPapersPhoto = false;
	private boolean edit = false;
	/**
	 * Number of server-side certificate rows built from the attachment list, lowered on each
	 * confirmed deletion. It is the key offset for cached rows and counts toward the
	 * ten-certificate limit in checkInfo.
	 */
	private int countOfPapers = 0;
	private LinearLayout iden_cert_ll;
	private TextView iden_cert_add;
	/**
	 * Progress dialog shared by the rename, upload and save requests so one dialog covers the
	 * whole submit chain; a failure in any step or the save reply closes it.
	 */
	private ProgressDialog progress;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView text_iden_cert_jnzs;
	private TextView text_iden_cert_tips;
	/**
	 * Second and third work types, name and code, filled from the loaded record and replaced
	 * through the type picker.
	 */
	private String category33;
	private String code33;
	private String category22;
	private String code22;
	/**
	 * Root view of the inflated layout, kept as the anchor for the photo-source popup.
	 */
	private View baseView;

	/**
	 * Network callbacks hand their parsed results here as Messages, so every view change and
	 * shared-map change for those results happens inside this switch on the handler's thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取静态数据字典的Bean
			case GET_BEAN_OK:
				// A null obj is ignored entirely, so neither the fields nor the attachments are
				// loaded.
				if (msg.obj != null) {
					workerInfoBean = (WorkerInfoBean) msg.obj;

					// 将原有的照片去到
					getWorkerAtta(BaseApplication.getRelationId());
					if (workerInfoBean != null) {
						// The main type is only shown when the record names one; otherwise the
						// label is left untouched and checkInfoMap gets no CATEGORY entry, which
						// checkInfo rejects.
						if (!TextUtils.isEmpty(workerInfoBean.getWorkTypeName())) {
							code = workerInfoBean.getWorkTypeCode();
							category = workerInfoBean.getWorkTypeName();
							iden_category_et.setText("" + category);
							checkInfoMap.put("CATEGORY", code);
							iden_category_et.setTextColor(0xff1d1d26);
						}
						category22 = workerInfoBean.getWorkTypeName1();
						code22 = workerInfoBean.getWorkTypeCode1();
						category33 = workerInfoBean.getWorkTypeName2();
						code33 = workerInfoBean.getWorkTypeCode2();
						// Each extra slot is judged by its code, not its name: an empty code shows
						// the placeholder text in the placeholder colour and stores an empty code
						// in checkInfoMap.
						if (!TextUtils.isEmpty(code22)) {
							iden_category_et2.setText("" + category22);
							checkInfoMap.put("CATEGORY2", code22);
							iden_category_et2.setTextColor(0xff1d1d26);
						} else {
							iden_category_et2
									.setText("请选择您的兼职工种");
							checkInfoMap.put("CATEGORY2", "");
							iden_category_et2.setTextColor(0xff8e8e92);
						}
						if (!TextUtils.isEmpty(code33)) {
							iden_category_et3.setText("" + category33);
							checkInfoMap.put("CATEGORY3", code33);
							iden_category_et3.setTextColor(0xff1d1d26);
						} else {
							iden_category_et3
									.setText("请选择您的兼职工种");
							checkInfoMap.put("CATEGORY3", "");
							iden_category_et3.setTextColor(0xff8e8e92);
						}
						// No province means no area was saved: the placeholder is shown and the
						// rest of this case is skipped, leaving workProvince, workCity and
						// workCounty unset.
						if (TextUtils.isEmpty(workerInfoBean.getWorkProvince())) {
							iden_address_et
									.setText("请选择您的接工地点");
							iden_address_et.setTextColor(0xff8e8e92);
							return;
						}

						// Each code is turned into a display name through
						// BaseApplication.getCodeAndNameBean with a per-level argument; an empty
						// code or one the lookup does not know gives an empty name.
						String provinceName = "";
						if (TextUtils.isEmpty(workerInfoBean.getWorkProvince())) {
							provinceName = "";
						} else {
							if (BaseApplication.getCodeAndNameBean(
									workerInfoBean.getWorkProvince(),
									125) == null) {
								provinceName = "";
							} else {
								provinceName = BaseApplication
										.getCodeAndNameBean(
												workerInfoBean
														.getWorkProvince(),
												125).getName();
							}

						}

						String cityName = "";
						if (TextUtils.isEmpty(workerInfoBean.getWorkCity())) {
							cityName = "";
						} else {
							if (BaseApplication.getCodeAndNameBean(
									workerInfoBean.getWorkCity(), 124) == null) {
								cityName = "";
							} else {
								cityName = BaseApplication
										.getCodeAndNameBean(
												workerInfoBean.getWorkCity(),
												124).getName();
							}
						}
						String countyName = "";
						if (TextUtils.isEmpty(workerInfoBean.getWorkCounty())) {
							countyName = "";
						} else {
							if (BaseApplication.getCodeAndNameBean(
									workerInfoBean.getWorkCounty(), 123) == null) {
								countyName = "";
							} else {
								countyName = BaseApplication
										.getCodeAndNameBean(
												workerInfoBean.getWorkCounty(),
												123).getName();
							}

						}

						workProvince = workerInfoBean.getWorkProvince();
						workCity = workerInfoBean.getWorkCity();
						workCounty = workerInfoBean.getWorkCounty();

						iden_address_et.setTextColor(0xff1d1d26);
						// For the four listed province names the label is city plus county, with
						// 全部地区 when no county name was found; for any other province it is
						// province plus city, with 全部城市 when no city name was found. Example: a
						// province saved without a city shows the province name followed by 全部城市.
						if ("北京".equals(provinceName)
								|| "天津".equals(provinceName)
								|| "上海".equals(provinceName)
								|| "重庆".equals(provinceName)) {
							if (TextUtils.isEmpty(countyName)) {
								countyName = "全部地区";
							}
							iden_address_et.setText(cityName + countyName);

						} else {
							if (TextUtils.isEmpty(cityName)) {
								cityName = "全部城市";
							}
							iden_address_et.setText(provinceName + cityName);
						}
						// Names are copied into the fields; MyCategoryInfoActivity.this is needed
						// because the local cityName shadows the field.
						proName = provinceName;
						MyCategoryInfoActivity.this.cityName = cityName;
						countryName = countyName;

					} else {
						ToastUtils.showLongToastMsg(
								MyCategoryInfoActivity.this,
								"数据请求失败，请稍后再试！");
					}
				}
				break;
			// Only attType "4" entries become rows; types 1 to 3 are passed over. Server rows get
			// keys 0, 1, 2 and so on in list order, counted by countOfPapers.
			case SHOW_CERTDETAIL:
				List<ImageBase64CoderBean> certList = (List<ImageBase64CoderBean>) msg.obj;
				for (ImageBase64CoderBean bean : certList) {
					if ("1".equals(bean.getAttType())) {
					} else if ("2".equals(bean.getAttType())) {
					} else if ("3".equals(bean.getAttType())) {
					} else if ("4".equals(bean.getAttType())) {
						text_iden_cert_jnzs.setVisibility(View.VISIBLE);
						text_iden_cert_tips.setVisibility(View.GONE);
						addPapersView(bean, countOfPapers, null, null, false);
						hasPapersPhoto = true;
						countOfPapers++;
					}

				}
				// Bitmaps cached by an earlier checkInfo (the shared lists survive until
				// clearAllInfo) are re-added after the server rows with keys countOfPapers + i,
				// and their names are read at that same offset in mTxtList when present. Example:
				// 2 server certificates and 1 cached bitmap give keys 0, 1 and 2, and picInteger
				// becomes 3.
				if (BaseApplication.mBitmapList != null
						&& BaseApplication.mBitmapList.size() > 0
						&& BaseApplication.mTxtList != null
						&& BaseApplication.mTxtList.size() > 0) {
					text_iden_cert_jnzs.setVisibility(View.VISIBLE);
					text_iden_cert_tips.setVisibility(View.GONE);
					for (int i = 0; i < BaseApplication.mBitmapList.size(); i++) {
						Bitmap bitmap = BaseApplication.mBitmapList.get(i);
						String desc = BaseApplication.mTxtList.size() > countOfPapers + i ? BaseApplication.mTxtList
								.get(countOfPapers + i) : null;
						addPapersView(null, countOfPapers + i, bitmap, desc,
								true);

					}
					picInteger = countOfPapers
							+ BaseApplication.mBitmapList.size();
				} else {
					picInteger = countOfPapers + 0;
				}
				break;
			// With no server certificates, cached bitmaps take keys 0 to n-1, their names come
			// from mTxtList at the same index, and picInteger becomes n.
			case CERTDETAIL_ISNULL:
				if (BaseApplication.mBitmapList != null
						&& BaseApplication.mBitmapList.size() > 0
						&& BaseApplication.mTxtList != null
						&& BaseApplication.mTxtList.size() > 0) {
					text_iden_cert_jnzs.setVisibility(View.VISIBLE);
					text_iden_cert_tips.setVisibility(View.GONE);
					for (int i = 0; i < BaseApplication.mBitmapList.size(); i++) {
						Bitmap bitmap = BaseApplication.mBitmapList.get(i);
						String desc = BaseApplication.mTxtList.get(i);
						addPapersView(null, i, bitmap, desc, true);

					}
					picInteger = BaseApplication.mBitmapList.size();
				} else {
					picInteger = 0;
				}
				break;
			// Runs after deletePapers got a success reply; arg1 is the row key, boxed to an
			// Integer when removed from the shared maps, and the edit flag is set because the
			// server copy has already changed.
			case DELETEPAPER:
				View v = (View) msg.obj;
				int position = msg.arg1;
				iden_cert_ll.removeView(v);
				countOfPapers = countOfPapers - 1;
				if (iden_cert_ll.getChildCount() == 0) {
					text_iden_cert_jnzs.setVisibility(View.GONE);
					text_iden_cert_tips.setVisibility(View.VISIBLE);
				}
				BaseApplication.mModifyMap.remove(position);
				BaseApplication.mViewMap.remove(position);
				BaseApplication.hasEditMyInfo = true;
				break;
			}
		}
	};
	/**
	 * Type codes chosen for the three slots under CATEGORY, CATEGORY2 and CATEGORY3; checkInfo
	 * requires a non-empty CATEGORY.
	 */
	private Map<String, String> checkInfoMap = new HashMap<String, String>();

	/**
	 * Which slot (1 main, 2 and 3 extra) the next type-picker result fills; -1 before any slot is
	 * tapped.
	 */
	private int categoryIndex = -1;

	/**
	 * Image view of the certificate row whose photo was tapped; its tag holds that row's view,
	 * whose own tag holds the row key.
	 */
	private ImageView tempImage;

	/**
	 * Source of the pending photo result; addPapersView sets it to 8, and the crop result is
	 * applied only for 8.
	 */
	private int CLICKPHOTONUMBER = -1;

	@Override
	protected void findViews() {
		// Inflated by hand rather than by layout id so the root view can be kept in baseView.
		baseView = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_category_info, null);
		setContentView(baseView);
		text_iden_cert_jnzs = (TextView) findViewById(R.id.text_iden_cert_jnzs);
		text_iden_cert_tips = (TextView) findViewById(R.id.text_iden_cert_tips);
		iden_address_rl = (RelativeLayout) findViewById(R.id.iden_address_rl);
		iden_address_et = (TextView) findViewById(R.id.iden_address_et);
		iden_category_rl = (RelativeLayout) findViewById(R.id.iden_category_rl);
		iden_category_rl2 = (RelativeLayout) findViewById(R.id.iden_category_rl2);
		iden_category_rl3 = (RelativeLayout) findViewById(R.id.iden_category_rl3);
		iden_category_et = (TextView) findViewById(R.id.iden_category_et);
		iden_category_et2 = (TextView) findViewById(R.id.iden_category_et2);
		iden_category_et3 = (TextView) findViewById(R.id.iden_category_et3);
		iden_cert_ll = (LinearLayout) findViewById(R.id.iden_cert_ll);
		iden_cert_add = (TextView) findViewById(R.id.iden_cert_add);
		iden_submit = (TextView) findViewById(R.id.iden_submit);
		edit = getIntent().getBooleanExtra("edit", false);

	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "接工信息", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		// The title-bar back button goes through onBackPressed, so it too asks before discarding
		// edits.
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		iden_address_rl.setOnClickListener(this);
		iden_category_rl.setOnClickListener(this);
		iden_category_rl2.setOnClickListener(this);
		iden_category_rl3.setOnClickListener(this);
		iden_cert_add.setOnClickListener(this);
		iden_submit.setOnClickListener(this);
	}

	/**
	 * Nulls every shared certificate collection; initData recreates the three maps on the next
	 * visit, while the lists stay null until checkInfo rebuilds them. Called when the user leaves
	 * by confirming either a discard or a successful save.
	 */
	private void clearAllInfo() {
		BaseApplication.mTxtList = null;
		BaseApplication.mModifyList = null;
		BaseApplication.mBitmapList = null;
		BaseApplication.mBitmapMap = null;
		BaseApplication.mModifyMap = null;
		BaseApplication.mViewMap = null;
	}

	@Override
	protected void initData() {
		// The maps must exist before any row is added, because addPapersView, the add button and
		// the crop result write into them without null checks. mBitmapList and mTxtList are left
		// alone so rows from an unfinished earlier edit can be restored.
		if (BaseApplication.mBitmapMap == null) {
			BaseApplication.mBitmapMap = new LinkedHashMap<Integer, Bitmap>();
		}
		if (BaseApplication.mModifyMap == null) {
			BaseApplication.mModifyMap = new LinkedHashMap<Integer, ImageBase64CoderBean>();
		}
		if (BaseApplication.mViewMap == null) {
			BaseApplication.mViewMap = new LinkedHashMap<Integer, View>();
		}
		loadInfo();
	}

	private void loadInfo() {
		// 获取个人信息的URL地址
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";
		// Only the user id is sent; the reply wraps the record in success and data fields.
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("获取个人信息", BaseApplication.getRelationId() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			// Dialog local to this request, separate from the activity's shared progress field.
			private ProgressDialog progress;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("获取个人信息内容", result);
				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if ("true".equalsIgnoreCase(success)) {
							// An empty-string brandLogo is rewritten as an empty JSON array before
							// the data is bound into WorkerInfoBean.
							if (data.contains("\"brandLogo\":\"\"")) {
								data = data.replace("\"brandLogo\":\"\"",
										"\"brandLogo\":[]");
							}
							WorkerInfoBean workerInfoBean = JSON.parseObject(
									data, WorkerInfoBean.class);
							// The parsed bean is posted to mHandler rather than used here, so all
							// view updates happen in the handler.
							Message msg = Message.obtain(mHandler);
							msg.what = GET_BEAN_OK;
							msg.obj = workerInfoBean;
							mHandler.sendMessage(msg);
						} else {
							// On a non-success reply the data text itself is shown as the message.
							ToastUtils.showShortToastMsg(
									MyCategoryInfoActivity.this, data);
						}
					} catch (Exception e) {
						// Parse errors are printed and reported through CrashReport; the screen
						// then stays unfilled.
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}

				} else {
					ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
							"数据请求失败，请稍后再试！");
				}

			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	protected void initProcessDataCallback() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iden_submit:
			// checkInfo runs before the dialog and rebuilds the shared lists, so the confirm step
			// sends exactly what was validated.
			if (checkInfo()) {
				showAlertDialog2("提示", "确定提交吗？",
						new BaseActivity.AlertDialogCallBack() {

							@Override
							public void onConfirm() {
								// 上传图片处理
								if (BaseApplication.mModifyList != null
										&& BaseApplication.mModifyList.size() > 0) {
									modifyImage(BaseApplication.mModifyList);
								} else {
									uploadImg(BaseApplication.mBitmapList);

								}
							}

							@Override
							public void onCancel() {
							}
						});

			}
			break;
		case R.id.iden_address_rl:
			
			// Opens the base-class list picker with the province list; each level the user picks
			// comes back through alertCallback.
			getListData1("", "全部城市", "全部地区", "", "QYSHENG", "", BaseApplication.mProList, PROVINCE, 2, 0, false, "选择接工地点");
			break;
		case R.id.iden_category_rl:
			// categoryIndex records which slot is being edited so the result under request code 4
			// lands in the right field.
			categoryIndex = 1;
			showCategoryList(category, code);

			break;
		case R.id.iden_category_rl2:
			categoryIndex = 2;
			showCategoryList(category22, code22);
			break;
		case R.id.iden_category_rl3:
			categoryIndex = 3;
			showCategoryList(category33, code33);
			break;
		case R.id.iden_cert_add:
			// A new row is only added when every existing row has a real name (neither empty nor
			// the hint text) and a photo, either a new bitmap or a server bean under that row's
			// key. The first incomplete row stops the check with a toast.
			int childCount = iden_cert_ll.getChildCount();
			boolean hasEmpty = false;
			for (int i = 0; i < childCount; i++) {
				View view = iden_cert_ll.getChildAt(i);
				EditText papers_name = (EditText) view
						.findViewById(R.id.papers_name);
				Integer integer = (Integer) view
						.getTag(R.layout.item_accountcenter_identification_papers);
				String name = papers_name.getText().toString().trim();
				if (TextUtils.isEmpty(name)
						|| TextUtils.equals("请输入证书名称", name)) {
					hasEmpty = true;
					ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
							"请输入证书名称");
					break;
				}
				Bitmap bitmap = BaseApplication.mBitmapMap.get(integer);
				ImageBase64CoderBean imageBase64CoderBean = BaseApplication.mModifyMap
						.get(integer);
				if (bitmap == null && imageBase64CoderBean == null) {
					hasEmpty = true;
					ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
							"请设置证书照片");
					break;
				}
			}
			// picInteger is not advanced here; it only moves when a photo is cropped, so a blank
			// row needs a photo before another can be added. Example: with picInteger 3 the new
			// row gets key 3, and after its crop picInteger becomes 4.
			if (!hasEmpty) {
				// 如果上一个view的信息都填完了，就可以增加一个模板
				addPapersView(null, picInteger, null, null, true);
			}
			// childCount was taken before the add, so this switches the heading on only when the
			// first row appears.
			if (childCount == 0) {
				text_iden_cert_jnzs.setVisibility(View.VISIBLE);
				text_iden_cert_tips.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Request code 4 returns the chosen type; the slot's current name and code are passed along.
	 */
	private void showCategoryList(String category, String code) {
		Intent intent = new Intent(this,
				InvitationActivityNewShowCategory.class);
		intent.putExtra("category", category);
		intent.putExtra("code", code);
		startActivityForResult(intent, 4);
	}

	private boolean checkInfo() {

		String address = iden_address_et.getText().toString().trim();
		// The address counts as missing only while the placeholder text is still shown.
		if ("请选择您的接工地点".equals(address)) {
			ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
					"请选择您的接工地点");
			return false;
		}

		// Picked codes replace the loaded ones only after a city-level pick, since workProvinceNew
		// is set at the city and county steps and not at the province step.
		if (!TextUtils.isEmpty(workProvinceNew)) {
			workerInfoBean.setWorkProvince(workProvinceNew);
			workerInfoBean.setWorkCity(workCityNew);
			workerInfoBean.setWorkCounty(workCountyNew);
		}

		LogUtils.d("workaddr", proName + cityName + countryName);

		String category = iden_category_et.getText().toString().trim();
		// The main type needs both a stored code and non-placeholder text.
		if (TextUtils.isEmpty(checkInfoMap.get("CATEGORY"))
				|| "请选择您的主要工种".equals(category)) {
			ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
					"请选择您的主要工种");
			return false;
		}
		boolean hasBug = false;
		// The three shared lists are rebuilt from scratch on each check, in the key order of
		// mViewMap, which is insertion order when initData created it as a LinkedHashMap.
		BaseApplication.mTxtList = new ArrayList<String>();
		BaseApplication.mModifyList = new ArrayList<ImageBase64CoderBean>();
		BaseApplication.mBitmapList = new ArrayList<Bitmap>();
		if (BaseApplication.mViewMap != null
				&& BaseApplication.mViewMap.size() > 0) {
			Set<Integer> keySet = BaseApplication.mViewMap.keySet();
			// Per row, a new bitmap wins over a server bean under the same key; either kind needs
			// a name, and the first empty name aborts the loop. Rows with neither, or keys whose
			// view is null, add nothing, so mTxtList holds one name per listed photo in row order.
			for (Integer i : keySet) {
				View view = BaseApplication.mViewMap.get(i);
				if (view != null) {
					EditText papers_name = (EditText) view
							.findViewById(R.id.papers_name);
					if (BaseApplication.mBitmapMap != null
							&& BaseApplication.mBitmapMap.get(i) != null) {
						Bitmap bitmap = BaseApplication.mBitmapMap.get(i);
						System.out.println("bitmap地址：" + bitmap);
						LogUtils.d("有图片？", i + "有新图片");
						String string = papers_name.getText().toString().trim();
						LogUtils.d("有描述？", i + "描述是：" + string);
						if (TextUtils.isEmpty(string)) {
							hasBug = true;
							break;
						} else {
							if (TextUtils.isEmpty(string)) {
								BaseApplication.mTxtList.add("");
							} else {
								BaseApplication.mTxtList.add(string);
							}
							BaseApplication.mBitmapList.add(bitmap);
						}
					} else if (BaseApplication.mModifyMap != null
							&& BaseApplication.mModifyMap.get(i) != null) {
						ImageBase64CoderBean imageBase64CoderBean = BaseApplication.mModifyMap
								.get(i);
						System.out.println("imageBase64CoderBean地址："
								+ imageBase64CoderBean);
						LogUtils.d("有图片？", i + "有老图片");
						String string = papers_name.getText().toString().trim();
						LogUtils.d("有描述？", i + "描述是：" + string);
						if (TextUtils.isEmpty(string)) {
							hasBug = true;
							break;
						} else {
							if (TextUtils.isEmpty(string)) {
								BaseApplication.mTxtList.add("");
							} else {
								BaseApplication.mTxtList.add(string);
							}
							BaseApplication.mModifyList
									.add(imageBase64CoderBean);
						}

					} else {
						LogUtils.d("有图片？", i + "没有图片");
					}
				} else {
					LogUtils.d("有view？", i + "没有view");
				}

			}
		}
		// hasBug means some row with a photo has no name.
		if (hasBug) {
			ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
					"请输入证书名称");
			return false;
		}
		// Only new photos are added to countOfPapers for the limit. Example: 8 server certificates
		// plus 3 new ones give 11, so the submit is refused; 8 plus 2 passes.
		int countOfAddPapers = BaseApplication.mBitmapList.size();
		if (countOfPapers + countOfAddPapers > 10) {
			ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
					"最多可以上传10张技能证书");
			return false;
		}
		// Started empty here and filled by submit with the joined upload ids.
		BaseApplication.mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();

		LogUtils.d("category", category + "");
		LogUtils.d("category22", category22 + "");
		LogUtils.d("category33", category33 + "");
		StringBuilder stringBuilder = new StringBuilder("");
		// The extra codes are joined with a comma into workTypeCodeSe. Examples: A and B give
		// "A,B"; only A gives "A," trimmed to "A"; only B gives "B". With neither, the value
		// loaded with the record is left as it was.
		if (!TextUtils.isEmpty(code22) || !TextUtils.isEmpty(code33)) {
			if (!TextUtils.isEmpty(code22)) {
				stringBuilder.append(code22).append(",");
			}
			if (!TextUtils.isEmpty(code33)) {
				stringBuilder.append(code33);
				workerInfoBean.setWorkTypeCodeSe(stringBuilder.toString());
			} else if (stringBuilder.toString().endsWith(",")) {
				workerInfoBean
						.setWorkTypeCodeSe(stringBuilder.substring(0,
								stringBuilder.length() - 1));
			} else {
				workerInfoBean.setWorkTypeCodeSe("");
			}
		}
		LogUtils.d("workerInfoBean.getWorkTypeCodeSe()",
				workerInfoBean.getWorkTypeCodeSe() + "");
		// The main code is written last, after every check has passed.
		workerInfoBean.setWorkTypeCode(code);
		return true;
	}

	/**
	 * Entry to the rename chain; the caller passes a non-empty list. The counters live in fields
	 * because each reply starts the next request.
	 */
	private void modifyImage(List<ImageBase64CoderBean> imgsList) {
		allModifyImgNum = imgsList.size();
		if (progress == null) {
			progress = showProgress();
		}
		modifyImgNum = 0;
		modifyImage(modifyImgNum, imgsList.get(modifyImgNum));
	}

	/**
	 * Sends one rename request: the server attachment id together with the name at the same index
	 * in mTxtList.
	 */
	private void modifyImage(final int position,
			ImageBase64CoderBean imageBase64CoderBean) {
		String url = ConstantValues.getHost() + "worker/workerinfo!updateAttaName.jhtml";
		AjaxParams params = new AjaxParams();

		params.put("userId", BaseApplication.getUserId_2());
		params.put("attaId", imageBase64CoderBean.getId());

		params.put("attaName", BaseApplication.mTxtList.get(position));

		LogUtils.d("attaId", imageBase64CoderBean.getId());
		LogUtils.d("attaName", BaseApplication.mTxtList.get(position));
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("修改照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject obj2 = JSONObject.parseObject(result);
						String success = obj2.getString("success");
						// Success and non-success both advance to the next item, so a refused
						// rename does not stop the chain; after the last one the uploads start.
						// Example: with 2 renames, the two replies move modifyImgNum to 1 and then
						// 2, and the second reply calls uploadImg.
						if ("true".equalsIgnoreCase(success)) {
							modifyImgNum++;
							if (modifyImgNum == allModifyImgNum) {
								uploadImg(BaseApplication.mBitmapList);
							} else {
								modifyImage(modifyImgNum,
										BaseApplication.mModifyList
												.get(modifyImgNum));
							}
						} else {
							modifyImgNum++;
							if (modifyImgNum == allModifyImgNum) {
								uploadImg(BaseApplication.mBitmapList);
							} else {
								modifyImage(modifyImgNum,
										BaseApplication.mModifyList
												.get(modifyImgNum));
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}

			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Counters of the upload and rename chains; each reply compares the sent count with the total
	 * to choose between the next request and the next stage.
	 */
	private int sendImgNum = 0;
	private int allImgNum = 0;
	private int modifyImgNum = 0;
	private int allModifyImgNum = 0;

	/**
	 * Entry to the upload chain. With no new photos it goes straight to submit and tempAttaId
	 * keeps its previous value, which is null if nothing was ever uploaded.
	 */
	private void uploadImg(List<Bitmap> imgsMap) {
		allImgNum = imgsMap.size();
		if (progress == null) {
			progress = showProgress();
		}
		if (allImgNum > 0) {
			sendImgNum = 0;
			tempAttaId = new StringBuilder("");
			uploadImg(sendImgNum, imgsMap.get(sendImgNum));
		} else {
			submit(workerInfoBean);
		}
	}

	/**
	 * Ids returned by the temporary upload, each followed by a comma, for example "12,15,"; submit
	 * strips the trailing comma.
	 */
	private StringBuilder tempAttaId;

	public void uploadImg(final int position, Bitmap bitmap) {
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		// The photo is compressed as full-quality JPEG and then turned into Base64 text for the
		// JSON body.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] b = stream.toByteArray();
		// 将图片流以字符串形式存储下来

		String tp = new String(Base64Coder.encodeLines(b));
		mImageBase64CoderBean.setImgBase64(tp);
		String newStr = String.valueOf(System.currentTimeMillis());

		mImageBase64CoderBean.setOrigName(newStr + ".png");

		mImageBase64CoderBean.setAttType("4");
		// The name index skips the renamed entries: names for new photos are read at
		// mModifyList.size() + position. Example: with 2 renamed photos and 1 new one, the new
		// photo's name is read at index 2.
		mImageBase64CoderBean.setAttName(BaseApplication.mTxtList
				.get(BaseApplication.mModifyList.size() + position));
		String url = ConstantValues.getHost() + "user/tempatta!uploadTempImg.jhtml";
		AjaxParams params = new AjaxParams();

		params.put("userId", BaseApplication.getUserId_2());

		final ImageBase64CoderBean be = mImageBase64CoderBean;
		String imgStr = JSON.toJSONString(be);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("上传照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject obj2 = JSONObject.parseObject(result);
						String success = obj2.getString("success");
						// Only a successful reply with data adds an id; a non-success reply still
						// advances, so the remaining photos and the save go on.
						if ("true".equalsIgnoreCase(success)) {
							String data = obj2.getString("data");
							if (!TextUtils.isEmpty(data)) {
								ImageBase64CoderBean bean = JSON.parseObject(
										data, ImageBase64CoderBean.class);
								tempAttaId.append(bean.getId()).append(",");
								sendImgNum++;
								if (sendImgNum == allImgNum) {
									submit(workerInfoBean);
								} else {
									uploadImg(sendImgNum,
											BaseApplication.mBitmapList
													.get(sendImgNum));
								}
							}


						} else {
							sendImgNum++;
							if (sendImgNum == allImgNum) {
								submit(workerInfoBean);
							} else {
								uploadImg(sendImgNum,
										BaseApplication.mBitmapList
												.get(sendImgNum));
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}

			}
		};
		getData(url, params, pdcallback);
	}

	private void submit(final WorkerInfoBean be) {
		String url = "";

		url = ConstantValues.getHost() + "worker/workerinfo!saveOrUpdate.jhtml";
		// The edit flag is snapshotted so each failure path can restore it, while success sets it
		// to true; MyCenterPagerNew.updateWorkerState is called in every outcome.
		final boolean editedBefore = BaseApplication.hasEditMyInfo;

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());

		LogUtils.d("userId", BaseApplication.getUserId_2());

		params.put("workTypeCode", be.getWorkTypeCode());
		LogUtils.d("workTypeCode", be.getWorkTypeCode());

		// The extra codes are sent only when non-empty.
		if (!TextUtils.isEmpty(be.getWorkTypeCodeSe())) {
			params.put("workTypeCodeSe", be.getWorkTypeCodeSe());
			LogUtils.d("workTypeCodeSe", be.getWorkTypeCodeSe());

		}

		// TextUtils.isEmpty treats a null builder as empty, so with no uploads no attachment entry
		// is added and the list goes out as an empty JSON array.
		if (!TextUtils.isEmpty(tempAttaId)) {
			ImageBase64CoderBean bean = new ImageBase64CoderBean();
			// All uploaded ids travel in one bean of attType "4" whose id is the comma-joined id
			// string.
			bean.setId(tempAttaId.toString().substring(0,
					tempAttaId.toString().length() - 1));
			bean.setAttType("4");
			BaseApplication.mImageBase64CoderBeansList.add(bean);
		}

		String imgStr = JSONArray
				.toJSONString(BaseApplication.mImageBase64CoderBeansList);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);

		params.put("workProvince", be.getWorkProvince());
		params.put("workCity", be.getWorkCity());
		params.put("workCounty", be.getWorkCounty());
		LogUtils.d("workProvince", be.getWorkProvince());
		LogUtils.d("workCity", be.getWorkCity());
		LogUtils.d("workCounty", be.getWorkCounty());

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("实名认证", result);

				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {
							// Only the user's confirm in the result dialog clears the shared cache
							// and returns to the previous screen.
							BaseApplication.hasEditMyInfo = true;
							MyCenterPagerNew.updateWorkerState();
							showAlertDialog3("提示", data, "确定", null,
									new BaseActivity.AlertDialogCallBack() {

										@Override
										public void onConfirm() {
											clearAllInfo();
											showPreActivity(null, true);

										}

										@Override
										public void onCancel() {
										}
									});
						}else{
							BaseApplication.hasEditMyInfo = editedBefore;
							MyCenterPagerNew.updateWorkerState();
							ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this, data);
						}
					} catch (Exception e) {
						BaseApplication.hasEditMyInfo = editedBefore;
						MyCenterPagerNew.updateWorkerState();
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}

				} else {
					BaseApplication.hasEditMyInfo = editedBefore;
					MyCenterPagerNew.updateWorkerState();
					ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
							"修改失败，请稍后再试！");
				}
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		String insertImagePath;
		// Request codes: 1 for an album pick and 2 for a camera shot both lead to the crop screen
		// under 3; 3 applies the cropped photo to the tapped row; 4 is the type picker.
		switch (requestCode) {
		case 1:
			LogUtils.d("相册选择结果已经返回", "相册选择结果已经返回");
			if (data != null) {

				String path = data.getStringExtra("path");
				intent = new Intent(this, CropImgActivityNew.class);
				intent.putExtra("uri", Uri.fromFile(new File(path)));
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 3);
			}
			break;
		case 2:
			LogUtils.d("相机拍照结果已经返回", "相机拍照结果已经返回");
			// A cancelled camera shot carries no path, so only a non-cancelled result with data is
			// forwarded to cropping.
			if (resultCode != BaseActivity.RESULT_CANCELED && data != null) {
				insertImagePath = data.getStringExtra("insertImagePath");
				intent = new Intent(this, CropImgActivityNew.class);
				intent.putExtra("uri", Uri.fromFile(new File(insertImagePath)));
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 2);
				startActivityForResult(intent, 3);
			}
			break;
		case 3:// 处理图片和更新ui
			LogUtils.d("照片裁剪结果已经返回", "照片裁剪结果已经返回");
			if (data != null) {
				String string = data.getStringExtra("cropImagePath");
				LogUtils.d("string", string + "");
				Bitmap bitmap = BitmapFactory.decodeFile(string);
				// A path that does not decode leaves the row unchanged.
				if (bitmap == null) {
					break;
				}
				switch (CLICKPHOTONUMBER) {
				case 8:
					// The row view and its key are recovered through the tags set when the photo
					// was tapped; the name field's long press is replaced so deleting this row
					// also drops its entries in mBitmapMap and mViewMap.
					if (tempImage != null) {
						tempImage.setImageBitmap(bitmap);
						tempImage.setEnabled(false);
						final View view = (View) tempImage
								.getTag(R.layout.item_accountcenter_identification_papers);
						EditText papers_name = (EditText) view
								.findViewById(R.id.papers_name);
						final Integer integer = (Integer) view
								.getTag(R.layout.item_accountcenter_identification_papers);
						papers_name
								.setOnLongClickListener(new View.OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {
										showAlertDialog2("提示", "确定删除吗？",
												new BaseActivity.AlertDialogCallBack() {

													@Override
													public void onConfirm() {
														iden_cert_ll
																.removeView(view);
														if (iden_cert_ll
																.getChildCount() == 0) {
															text_iden_cert_jnzs
																	.setVisibility(View.GONE);
															text_iden_cert_tips
																	.setVisibility(View.VISIBLE);
														}
														BaseApplication.mBitmapMap
																.remove(integer);
														BaseApplication.mViewMap
																.remove(integer);

													}

													@Override
													public void onCancel() {

													}
												});

										return false;
									}
								});

						LogUtils.d("存储的integer是：", integer + "");
						// Storing the bitmap under the row key is what makes checkInfo and the add
						// button treat this row as having a photo.
						BaseApplication.mBitmapMap.put(integer, bitmap);
						// After a crop the next new row gets a key past the edited one and past
						// every key already handed out.
						picInteger = Math.max(picInteger, integer + 1);
					}
					break;

				}

			}

			break;

		case 4:
			if (data != null) {
				String category2 = data.getStringExtra("category2");
				// A result carrying category2 is ignored; only a plain category with its code is
				// applied.
				if (TextUtils.isEmpty(category2)) {
					String category = data.getStringExtra("category");
					if (!TextUtils.isEmpty(category)) {
						if (categoryIndex == 1) {
							String code = data.getStringExtra("code");
							String category1 = data.getStringExtra("category");
							// A type already held by one of the other two slots is refused with a
							// toast naming it; otherwise the slot's field, label and checkInfoMap
							// entry are updated together. Example: if slot 2 holds code X,
							// choosing X for the main slot keeps the old main type.
							if (code.equals(code22) || code.equals(code33)) {
								ToastUtils.showShortToastMsg(
										MyCategoryInfoActivity.this, "工种【"
												+ category1 + "】已经存在了");
							} else {
								this.code = code;
								this.category = category1;
								iden_category_et.setText("" + category1);
								checkInfoMap.put("CATEGORY", code);
								iden_category_et.setTextColor(0xff1d1d26);
							}

						} else if (categoryIndex == 2) {
							// The locals shadow the fields, so this.code22 and this.category22 are
							// used to store the choice.
							String code22 = data.getStringExtra("code");
							String category22 = data
									.getStringExtra("category");
							if (code22.equals(code) || code22.equals(code33)) {
								ToastUtils.showShortToastMsg(
										MyCategoryInfoActivity.this, "工种【"
												+ category22 + "】已经存在了");
							} else {
								this.code22 = code22;
								this.category22 = category22;
								iden_category_et2.setText("" + category22);
								checkInfoMap.put("CATEGORY2", code22);
								iden_category_et2.setTextColor(0xff1d1d26);
							}

						} else if (categoryIndex == 3) {
							String code33 = data.getStringExtra("code");
							String category33 = data
									.getStringExtra("category");
							if (code33.equals(code) || code33.equals(code22)) {
								ToastUtils.showShortToastMsg(
										MyCategoryInfoActivity.this, "工种【"
												+ category33 + "】已经存在了");
							} else {
								this.code33 = code33;
								this.category33 = category33;
								iden_category_et3.setText("" + category33);
								checkInfoMap.put("CATEGORY3", code33);
								iden_category_et3.setTextColor(0xff1d1d26);
							}
						}

					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the worker's attachments by relation id and forwards the parsed list to mHandler: a
	 * non-empty array under SHOW_CERTDETAIL, an empty array or empty data under CERTDETAIL_ISNULL.
	 * A non-success reply posts nothing, so no rows are built and picInteger stays unset.
	 */
	private void getWorkerAtta(String workerId) {
		String url = ConstantValues.getHost() + "workerinfo!getWorkerAtt.jhtml";
		AjaxParams params = new AjaxParams();

		params.put("workerId", workerId);
		LogUtils.d("获取工匠附件信息内容", workerId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
				progress = showProgress();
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
						if (!TextUtils.isEmpty(success)
								&& "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								List<ImageBase64CoderBean> workeL = JSON
										.parseArray(data,
												ImageBase64CoderBean.class);
								if (workeL.size() > 0) {
									LogUtils.d("获取工匠附件信息内容", "工匠附件信息有值");
									Message msg = Message.obtain(mHandler);
									msg.what = SHOW_CERTDETAIL;
									msg.obj = workeL;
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
					ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
							"数据请求失败，请稍后再试！");
				}

			}
		};
		getData(url, params, pdcallback);

	}

	/**
	 * 添加一张证书图片的View
	 * 
	 * @param bean 已上传的证书，本地图片时为空
	 * @param positon 证书的位置
	 * @param bitmap 本地图片
	 * @param defaultHostIndex 证书名称
	 * @param modify 是否可以重新选择图片
	 */
	private void addPapersView(final ImageBase64CoderBean bean, final int positon, Bitmap bitmap, String defaultHostIndex, boolean modify) {
		// Builds one certificate row, registers it in mViewMap and tags it with positon. Server
		// rows load the saved image, take their name from mTxtList at positon when present or else
		// the attachment name, open a viewer on tap and delete on the server on long press. Local
		// rows show the given bitmap and name; a row with neither only leaves the list on long
		// press, while one with either also drops its map entries.
		final View view = View.inflate(this,
				R.layout.item_accountcenter_identification_papers, null);
		final ImageView papers = (ImageView) view.findViewById(R.id.papers);
		final EditText papers_name = (EditText) view
				.findViewById(R.id.papers_name);
		if (bean != null) {
			final String attName = bean.getAttName();
			// The image URL is built from the saved host and path with an http scheme.
			final String url = "http://" + bean.getSavedHost()
					+ bean.getSavedPath();
			imageLoader.displayImage(url, papers, null, animateFirstListener);
			if (BaseApplication.mTxtList != null
					&& BaseApplication.mTxtList.size() > positon
					&& BaseApplication.mTxtList.get(positon) != null) {
				String desc = BaseApplication.mTxtList.get(positon);
				papers_name.setText(desc);
			} else {
				papers_name.setText(attName);
			}

			papers.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialogOfCertificatesInfo2(url, attName);
				}
			});
			papers_name.setEnabled(true);
			papers_name.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showAlertDialog2("提示", "确定删除吗？",
							new BaseActivity.AlertDialogCallBack() {

								@Override
								public void onConfirm() {

									// Removal goes through the server first; the row and its
									// entries only disappear once DELETEPAPER arrives.
									String attaIds = bean.getId();
									deletePapers(attaIds, view, positon);
								}

								@Override
								public void onCancel() {

								}
							});

					return false;
				}
			});
			// 刚开始用本地显示的，就添加到本地集合中去
			BaseApplication.mModifyMap.put(positon, bean);
		} else {
			if (bitmap != null) {
				papers.setImageBitmap(bitmap);
				// A given bitmap is registered at once, so a restored row counts as having a
				// photo.
				BaseApplication.mBitmapMap.put(positon, bitmap);
			}

			if (!TextUtils.isEmpty(defaultHostIndex)) {
				papers_name.setText(defaultHostIndex);
			}
			if (bitmap == null && TextUtils.isEmpty(defaultHostIndex)) {
				papers_name.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2(
								"提示",
								"确定删除吗？",
								new BaseActivity.AlertDialogCallBack() {

									@Override
									public void onConfirm() {
										iden_cert_ll.removeView(view);
										if (iden_cert_ll.getChildCount() == 0) {
											text_iden_cert_jnzs
													.setVisibility(View.GONE);
											text_iden_cert_tips
													.setVisibility(View.VISIBLE);
										}
									}

									@Override
									public void onCancel() {

									}
								});

						return false;
					}
				});
			} else {
				papers_name.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2(
								"提示",
								"确定删除吗？",
								new BaseActivity.AlertDialogCallBack() {

									@Override
									public void onConfirm() {
										iden_cert_ll.removeView(view);
										if (iden_cert_ll.getChildCount() == 0) {
											text_iden_cert_jnzs
													.setVisibility(View.GONE);
											text_iden_cert_tips
													.setVisibility(View.VISIBLE);
										}
										BaseApplication.mBitmapMap
												.remove(positon);
										BaseApplication.mViewMap.remove(positon);
									}

									@Override
									public void onCancel() {

									}
								});

						return false;

					}
				});
			}
		}
		// Every row, blank ones included, is registered under its key; checkInfo walks these
		// entries.
		BaseApplication.mViewMap.put(positon, view);
		// Only rows built with modify true can take a new photo; server rows are built with false,
		// so tapping their photo opens the viewer instead.
		if (modify) {
			papers.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped image view carries its row view as a tag so the crop result can
					// find the row and its key.
					tempImage = papers;
					tempImage
							.setTag(
									R.layout.item_accountcenter_identification_papers,
									view);
					CLICKPHOTONUMBER = 8;
					getPXCString();
					showPopupWindowNew(baseView, chakan, paizhao, xiangce, "",
							"", "取消", new BaseActivity.PopupWindowCallback() {

								@Override
								public void process2() {
									Intent intent = null;
									// Waits 200 ms on this thread before starting the camera; the
									// value 8 selects the landscape camera, and the shot returns
									// under request code 2.
									SystemClock.sleep(200);
									int click_photo_number = CLICKPHOTONUMBER;
									if (click_photo_number == 2) {
										intent = new Intent(
												MyCategoryInfoActivity.this,
												MyCameraPortraitActivity.class);
									} else if (click_photo_number == 3
											|| click_photo_number == 4
											|| click_photo_number == 8) {
										intent = new Intent(
												MyCategoryInfoActivity.this,
												MyCameraLandscapeActivity.class);
									}
									startActivityForResult(intent, 2);
								}

								@Override
								public void process1() {
								}

								@Override
								public void process3() {
									// The album picker is limited to one picture and returns under
									// request code 1.
									Intent intent = new Intent(
											MyCategoryInfoActivity.this,
											PicsMultiSelectActivity.class);
									intent.putExtra("picNums", 1);
									startActivityForResult(intent, 1);
								}

							});
				}
			});
			papers_name.setEnabled(true);
		}
		iden_cert_ll.addView(view);
		// The row key is stored as the tag under the item layout id, the same tag key every lookup
		// of a row key uses.
		view.setTag(R.layout.item_accountcenter_identification_papers,
				positon);
	}

	/**
	 * Deletes server attachments by id; on success it posts DELETEPAPER carrying the row view and
	 * key, so the handler removes the row and its entries.
	 */
	private void deletePapers(String attaIds, final View view,
			final int position) {
		String url = ConstantValues.getHost() + "worker/workerinfo!removeAttaByIds.jhtml";
		AjaxParams params = new AjaxParams();

		params.put("userId", BaseApplication.getUserId_2());

		params.put("attaIds", attaIds);

		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("attaIds", attaIds);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog mPgBar;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
				mPgBar = showProgress();
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(mPgBar);
				String result = obj;
				LogUtils.d("删除个人照片信息返回：", result);

				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {
							// 删除成功
							Message msg = Message.obtain(mHandler);
							msg.what = DELETEPAPER;
							msg.obj = view;
							msg.arg1 = position;
							mHandler.sendMessage(msg);
						} else {
							ToastUtils.showShortToastMsg(
									MyCategoryInfoActivity.this, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(MyCategoryInfoActivity.this,
							"修改失败，请稍后再试！");
				}
			}

		};
		getData(url, params, pdcallback);
	}

	/**
	 * Opens the image viewer with the single URL at index 0.
	 */
	private void showDialogOfCertificatesInfo2(final String url,
			final String attName) {
		Intent intent = new Intent(this,
				SpaceImageDetail4MultipleActivity.class);
		intent.putExtra("uri", url);
		intent.putExtra("position", 0);
		startActivity(intent);

	}

	/**
	 * Leaving always asks first; confirming drops every shared certificate collection so the next
	 * visit starts from the server data.
	 */
	@Override
	public void onBackPressed() {
		showAlertDialog2("提示", "是否放弃本次编辑？",
				new BaseActivity.AlertDialogCallBack() {

					@Override
					public void onConfirm() {
						clearAllInfo();
						// 点击返回，同时清理缓存
						showPreActivity(null, true);
					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * Labels for the photo popup's view, camera and album entries; getPXCString fills them before
	 * each popup, leaving the view entry empty.
	 */
	private String chakan = "";
	private String paizhao = "";
	private String xiangce = "";

	private void getPXCString() {
		paizhao = "拍照";
		xiangce = "相册";
		chakan = "";
	}

	/**
	 * Address picker callbacks, from province (PROVINCE) through city (CITY) to county (COUNTRY). Picks are
	 * stored in the ...New fields and reach workerInfoBean only in checkInfo.
	 */
	@Override
	protected void alertCallback(int flagOfKind, String name, String code,
			int mPosition) {
		// The province step only stores code and name; nothing reaches the label or
		// workProvinceNew until a city is picked.
		switch (flagOfKind) {
		case COUNTRY:
			// A county pick commits all three codes; the label is rewritten to city plus county
			// only for the four listed province names, so for other provinces it keeps the
			// province-plus-city text.
			workProvinceNew = proCodeNew;
			workCityNew = cityCodeNew;
			proName = proNameNew;
			cityName = cityNameNew;
			workCountyNew = code;
			countryName = name;
			LogUtils.d("县：", workCountyNew + "");
			if ("北京".equals(proNameNew) || "天津".equals(proNameNew)
					|| "上海".equals(proNameNew) || "重庆".equals(proNameNew)) {
				iden_address_et.setText(cityNameNew + name);
			}
			iden_address_et.setTextColor(0xff1d1d26);
			break;
		case CITY:
			// A city pick commits province and city; the label shows province plus city except for
			// the four listed province names, whose label waits for the county step.
			cityCodeNew = code;
			cityNameNew = name;

			workProvinceNew = proCodeNew;
			workCityNew = cityCodeNew;
			proName = proNameNew;
			cityName = cityNameNew;

			LogUtils.d("市：", cityCodeNew + "");
			if (!"北京".equals(proNameNew) && !"天津".equals(proNameNew)
					&& !"上海".equals(proNameNew) && !"重庆".equals(proNameNew)) {
				iden_address_et.setText(proNameNew + cityNameNew);
			}
			iden_address_et.setTextColor(0xff1d1d26);
			break;

		case PROVINCE:
			proCodeNew = code;
			proNameNew = name;
			LogUtils.d("省：", proCodeNew + "");
			break;
		default:
			break;
		}
	}
}

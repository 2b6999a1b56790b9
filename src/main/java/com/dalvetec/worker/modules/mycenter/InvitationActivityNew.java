/*
 * Runs the screen on which a signed-in worker registers another worker. It collects name, phone,
 * ID number, work region, trade, a head photo, both sides of an ID card, optional certificate
 * pictures and an SMS code. Each photo target is recorded in CLICKPHOTONUMBER before a popup
 * offers viewing, camera or album. The result then goes through the crop screen back into
 * onActivityResult, which stores the bitmap in BaseApplication statics and marks it in mImgMap. On
 * submit, checkInfo validates the form and encodes the three photos. Certificate pictures are then
 * uploaded one at a time, and the collected ids travel with the final registration request, after
 * which clearAllInfo resets all shared state.
 */
package com.dalvetec.worker.modules.mycenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dalvetec.worker.modules.newtask.SpaceImageDetailActivity;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我要邀请
 */
public class InvitationActivityNew extends BaseActivity implements OnClickListener {

	private EditText invitation_name, invitation_phoneNumber,
			invitation_identity, invitation_code;
	private TextView invitation_address, invitation_category, invitation_submit;
	private ImageView invitation_photo, invitation_idforward,
			invitation_idbackground;

	private Button invitation_getcode;

	/**
	 * Display names of the committed region. They are only logged and reset; the codes in the
	 * fields below are what gets sent.
	 */
	private String cityName, countryName;

	/**
	 * Committed region codes sent as workProvince, workCity and workCounty. checkInfo refuses to
	 * submit while workProvinceNew is empty.
	 */
	private String workProvinceNew;
	private String workCityNew;
	private String workCountyNew;
	/**
	 * Pending province picked in the region dialog. It is copied into the committed fields only
	 * once a city or county is chosen.
	 */
	private String proCodeNew, proNameNew;
	private String cityCodeNew, cityNameNew;

	private View baseView;

	/**
	 * Holds only the key "CATEGORY" with the chosen trade code; a missing or empty value means no
	 * trade has been chosen.
	 */
	private Map<String, String> checkInfoMap;

	private WorkerInfoBean workerInfo;

	/**
	 * View whose picture is being edited. For certificates it is the slot view, whose tag holds
	 * the slot position read by the "view large" option.
	 */
	private View clickPicView;// 点击编辑工作经历图片View

	private LinearLayout invitation_pics_ll;
	/**
	 * Certificate ImageView waiting for a crop result. Its tag points back to its slot view, so
	 * the result can find the slot position.
	 */
	private ImageView tempImage;// 临时处理Image对象

	/**
	 * Snapshot of the non-null certificate bitmaps taken when submit is confirmed. The per-image
	 * upload callback indexes into this field, so it must stay unchanged until the chain ends.
	 */
	private List<Bitmap> mBitmapList;

	@Override
	protected void initData() {
	}

	@Override
	protected void initProcessDataCallback() {
	}

	@Override
	protected void findViews() {
		// The inflated root is kept because the popup is anchored to it and the keyboard is hidden
		// through its window token.
		baseView = View.inflate(this, R.layout.activity_accountcenter_invitation_new, null);
		setContentView(baseView);

		// Reports one more in-progress helper registration each time this screen builds its views.
		addBeingRegistered();

		workerInfo = new WorkerInfoBean();

		// Keys 0, 1 and 2 stand for head, ID front and ID back, starting at 0 for "no picture".
		// Later code unboxes these values and compares them with 5, so all three keys must always
		// be present.
		mImgMap = new HashMap<Integer, Integer>(3);
		mImgMap.put(0, 0);
		mImgMap.put(1, 0);
		mImgMap.put(2, 0);

		invitation_name = (EditText) findViewById(R.id.invitation_name);
		invitation_phoneNumber = (EditText) findViewById(R.id.invitation_phoneNumber);
		invitation_identity = (EditText) findViewById(R.id.invitation_identity);
		invitation_address = (TextView) findViewById(R.id.invitation_address);
		invitation_category = (TextView) findViewById(R.id.invitation_category);
		invitation_pics_ll = (LinearLayout) findViewById(R.id.invitation_pics_ll);
		mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
		invitation_photo = (ImageView) findViewById(R.id.invitation_photo);
		invitation_idforward = (ImageView) findViewById(R.id.invitation_idforward);
		invitation_idbackground = (ImageView) findViewById(R.id.invitation_idbackground);
		// Overlays shown on top of each ID image once a picture is set; tapping them reopens the
		// same photo popup.
		invitation_idforward_mc = (ImageView)findViewById(R.id.invitation_idforward_mc);
		invitation_idbackground_mc = (ImageView) findViewById(R.id.invitation_idbackground_mc);
		invitation_code = (EditText) findViewById(R.id.invitation_code);
		invitation_getcode = (Button) findViewById(R.id.invitation_getcode);
		invitation_submit = (TextView) findViewById(R.id.invitation_submit);

		checkInfoMap = new HashMap<String, String>();

	}

	@Override
	protected void setListeners() {
		// The left title button asks before leaving, and the right text clears the whole form at
		// once.
		setTitleBar(false, true, "返回", "清除", "帮工友注册", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView textRight = getTextRight();
		textRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllInfo();
			}
		});

		invitation_photo.setOnClickListener(this);
		invitation_idforward.setOnClickListener(this);
		invitation_idbackground.setOnClickListener(this);
		invitation_getcode.setOnClickListener(this);
		invitation_submit.setOnClickListener(this);
		invitation_address.setOnClickListener(this);
		invitation_category.setOnClickListener(this);

		// While a field has focus its text stays black. On losing focus it turns red if invalid,
		// so a name shorter than two characters, for example, shows in red.
		invitation_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String name = invitation_name.getText().toString().trim();
				if (hasFocus) {
					invitation_name.setTextColor(Color.BLACK);
				} else {
					if (name.length() < 2) {
						invitation_name.setTextColor(Color.RED);
					} else {
						invitation_name.setTextColor(Color.BLACK);
					}
				}
			}
		});

		invitation_phoneNumber
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String name = invitation_phoneNumber.getText()
								.toString().trim();
						if (hasFocus) {
							invitation_phoneNumber.setTextColor(Color.BLACK);
						} else {
							if (!StringUtils.isPhoneNumber(name)) {
								invitation_phoneNumber.setTextColor(Color.RED);
							} else {
								invitation_phoneNumber.setTextColor(Color.BLACK);
							}
						}
					}
				});

		invitation_identity.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String name = invitation_identity.getText().toString().trim();
				if (hasFocus) {
					invitation_identity.setTextColor(Color.BLACK);
				} else {
					if (!StringUtils.isIDCardNumber(name)) {
						invitation_identity.setTextColor(Color.RED);
					} else {
						invitation_identity.setTextColor(Color.BLACK);
					}
				}
			}
		});
		// Starts a fresh static map of certificate slots, keyed by slot position, with null
		// standing for a slot that has no picture yet.
		BaseApplication.mBitmapMapinvitation = new HashMap<Integer, Bitmap>();
	}

	/**
	 * Position of the certificate slot last tapped or filled. It names the camera and crop files,
	 * for example "papers3.jpg" for slot 3, and decides whether the popup offers viewing or
	 * capturing.
	 */
	private int clickPicPos = 0;

	/**
	 * Appends an empty certificate slot tagged with the given position. The delete icon shows on
	 * every slot except the new last one, which acts as the "add" slot.
	 */
	private void addPicView(int position) {
		final View view = View.inflate(this, R.layout.item_addpic, null);
		final ImageView pic = (ImageView) view.findViewById(R.id.img_addpic);
		pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Target 8 routes the later camera, album and crop results to the certificate
				// branch.
				CLICKPHOTONUMBER = 8;
				clickPicView = view;
				// The slot view's tag is the Integer position set when the slot was created.
				Object tag2 = view.getTag(R.layout.item_addpic);
				if (null != tag2) {
					clickPicPos = (Integer) tag2;
				}
				if (!TextUtils.isEmpty(invitation_category.getText()
						.toString().trim())) {
					new StringBuilder().append(
							invitation_category.getText().toString().trim())
							.append("相关证书").toString();
				}
				tempImage = pic;// 存储点击位置
				// Links the ImageView back to its slot view so onActivityResult can reach both the
				// delete icon and the slot position.
				pic.setTag(R.layout.item_addpic, view);
				tempImage.setTag(R.layout.item_addpic, view);
				showPopupWindow(baseView, CLICKPHOTONUMBER);
			}
		});
		invitation_pics_ll.addView(view);
		int childCount = invitation_pics_ll.getChildCount();
		// Reserving the key with null makes the popup offer camera and album for this slot rather
		// than viewing.
		BaseApplication.mBitmapMapinvitation.put(position, null);
		view.setTag(R.layout.item_addpic, position);
		for (int i = 0; i < childCount; i++) {
			View childAt = invitation_pics_ll.getChildAt(i);
			ImageView img_deletepic = (ImageView) childAt
					.findViewById(R.id.img_deletepic);
			img_deletepic.setVisibility(View.VISIBLE);
		}
		// The newly added child is the empty add slot, so only its delete icon is hidden.
		View childAt = invitation_pics_ll.getChildAt(childCount - 1);
		ImageView img_deletepic = (ImageView) childAt
				.findViewById(R.id.img_deletepic);
		img_deletepic.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitation_address:// 点击编辑接工地点
			// Opens the region picker; the province, city and county choices arrive one level at a
			// time in alertCallback below.
			getListData1("", "全部城市", "全部地区", "", "QYSHENG", "",
					BaseApplication.mProList, PROVINCE, 2,
					0, false, "选择接工地点");
			break;

		case R.id.invitation_category:// 选择工种
			// Request 4 opens the trade picker, passing the last top-level selection so it can be
			// shown as current.
			Intent intent = new Intent(this, InvitationActivityNewShowCategory.class);
			intent.putExtra("category", category);
			intent.putExtra("code", code);
			startActivityForResult(intent, 4);
			break;

		case R.id.invitation_photo:// 获取头像
			// Each photo target sets CLICKPHOTONUMBER and clickPicView before the popup: 2 for
			// head, 3 for ID front, 4 for ID back.
			CLICKPHOTONUMBER = 2;
			clickPicView = invitation_photo;
			showPopupWindow(baseView, CLICKPHOTONUMBER);
			break;

		case R.id.invitation_idforward:// 获取身份证正面
			CLICKPHOTONUMBER = 3;
			clickPicView = invitation_idforward;
			showPopupWindow(baseView, CLICKPHOTONUMBER);
			break;
		// The overlay leads to the same target as the ID image it covers.
		case R.id.invitation_idforward_mc://遮盖层
			CLICKPHOTONUMBER = 3;
			clickPicView = invitation_idforward;
			showPopupWindow(baseView, CLICKPHOTONUMBER);
			break;
		case R.id.invitation_idbackground:// 获取身份证反面
			CLICKPHOTONUMBER = 4;
			clickPicView = invitation_idbackground;
			showPopupWindow(baseView, CLICKPHOTONUMBER);
			break;
		case R.id.invitation_idbackground_mc:
			CLICKPHOTONUMBER = 4;
			clickPicView = invitation_idbackground;
			showPopupWindow(baseView, CLICKPHOTONUMBER);
			break;
		case R.id.invitation_getcode:// 获取验证码

			String phoneNumber = invitation_phoneNumber.getText().toString().trim();
			LogUtils.d("phoneNumber", "" + phoneNumber);
			if (!StringUtils.isPhoneNumber(phoneNumber)) {
				ToastUtils.showShortToastMsg(this, "请输入正确手机号");
				return;
			} else {
				// The 120-second timer starts before the request so the button is disabled at
				// once; the failure paths in getVerifyCodeSMS call interrupted to re-enable it.
				mc = new MyCountDownTimer(120000, 1000);
				mc.start();
				
				getVerifyCodeSMS(phoneNumber);
				// checkInfo only checks this flag and that some code was typed; the code itself is
				// sent with the registration as verifyCode.
				hasGetCode=true;
			}
			break;
		case R.id.invitation_submit:// 提交信息

			if (checkInfo()) {
				try {
					showAlertDialog3("提示", "确认提交？", "确认", "取消", new AlertDialogCallBack() {
						@Override
						public void onConfirm() {
							// Only slots that hold a picture are collected, so the empty add slot
							// is skipped; upload order follows the map's key iteration.
							Set<Integer> keySet = BaseApplication.mBitmapMapinvitation.keySet();
							mBitmapList = new ArrayList<Bitmap>();
							for (Integer integer : keySet) {
								Bitmap bitmap = BaseApplication.mBitmapMapinvitation
										.get(integer);
								if (null != bitmap) {
									mBitmapList.add(bitmap);
								}
							}
							uploadImg(mBitmapList);

						}

						@Override
						public void onCancel() {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}

			} else {
				// checkInfo has already shown a toast naming the first missing item; this adds a
				// shake of the submit view and a one-second vibration.
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);// 加载动画资源文件
				invitation_submit.startAnimation(shake); // 给组件播放动画效果
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
			}
			break;
		}
	}

	/**
	 * Returns the form to its initial state. It resets field text, region and trade selections,
	 * image flags, encoded beans, certificate slots and the static bitmaps other screens read.
	 */
	private void clearAllInfo() {
		invitation_name.setText("");
		invitation_phoneNumber.setText("");
		invitation_identity.setText("");
		// This exact placeholder text is what checkInfo treats as "no location chosen", so the two
		// strings must stay identical.
		invitation_address.setText("优先推荐此地点工程");
		invitation_address.setTextColor(Color.LTGRAY);
		proCodeNew = "";
		proNameNew = "";
		cityCodeNew = "";
		cityNameNew = "";
		proName = "";
		cityName = "";
		countryName = "";
		workProvinceNew = "";
		workCityNew = "";
		workCountyNew = "";
		invitation_category.setText("");
		category = "";
		code = "";
		category2 = "";
		code2 = "";

		invitation_code.setText("");

		mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
		mImgMap = new HashMap<Integer, Integer>(3);
		mImgMap.put(0, 0);
		mImgMap.put(1, 0);
		mImgMap.put(2, 0);

		workerInfo = new WorkerInfoBean();

		checkInfoMap = new HashMap<String, String>();

		// With -1, no branch in onActivityResult matches until a new photo target is picked.
		CLICKPHOTONUMBER = -1;
		photo64CoderBean = new ImageBase64CoderBean();
		idforward64CoderBean = new ImageBase64CoderBean();
		idbackground64CoderBean = new ImageBase64CoderBean();

		invitation_photo.setImageResource(R.drawable.invitation_photo);
		invitation_idforward.setImageResource(R.drawable.invitation_idforward);
		invitation_idbackground
				.setImageResource(R.drawable.invitation_idbackground);
		invitation_idforward_mc.setVisibility(View.GONE);
		invitation_idbackground_mc.setVisibility(View.GONE);
		invitation_pics_ll.removeAllViews();
		tempImage = null;
		// Clearing the statics keeps the image viewer and later screens from showing this form's
		// old pictures.
		BaseApplication.mBitmapMapinvitation = new HashMap<Integer, Bitmap>();
		picNums = 0;
		BaseApplication.headinvitation = null;
		BaseApplication.idcardfrontinvitation = null;
		BaseApplication.idcardbackinvitation = null;
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// Asks before leaving; confirming wipes the form, including the static bitmaps, and then
		// leaves the screen.
		showAlertDialog2("提示", "是否放弃本次编辑？", new AlertDialogCallBack() {
			@Override
			public void onConfirm() {
				clearAllInfo();
				showPreActivity(null, true);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Set once a code request is sent; it stays true even if that request fails.
	 */
	private boolean hasGetCode = false;//标记是否已经获取验证码

	private final int PHONENUM_IS_EXIST = 11;

	/**
	 * Only message 11 is handled, and it restores the send-code button text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PHONENUM_IS_EXIST:
				invitation_getcode.setText("发送验证码");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 互联网添加帮工友注册总人数
	 */
	private void addBeingRegistered() {

		// Posts with no parameters; the response is only logged, and a failure is ignored.
		String url = ConstantValues.getHost() + "workerinfo!addBeingRegistered.jhtml";

		AjaxParams params = null;

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {
				LogUtils.d("增加注册工人数量", obj + "");
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t) {
			}
		};
		getData(url, params, pdcallback);

	}

	/**
	 * Created anew on each send-code tap, and cancelled in onDestroy.
	 */
	private MyCountDownTimer mc;// 验证码倒计时

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from updating the button after the activity is gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Requests an SMS code for the number with smsType "5". On success it keeps the returned
	 * uidKey, which submit sends as "key".
	 */
	private void getVerifyCodeSMS(String phoneNumber) {

		String url = ConstantValues.getHost() + "smsverify!getVerifyCodeSMS.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("mobileNo", phoneNumber);
		params.put("smsType", "5");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("result", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					// "success" is compared as text ignoring case, and "data" holds a nested JSON
					// string that is parsed again.
					boolean isSuccess = "true".equalsIgnoreCase(object.getString("success"));
					if (isSuccess) {
						JSONObject parseObject = JSONObject.parseObject(object.getString("data"));
						uidKey = parseObject.getString("uidKey");
						// uidKey is also saved to shared preferences so submit can fall back to it
						// if the field is empty.
						SharedPreferencesUtils.setString("uidKey", uidKey);
						verifyCode = parseObject.getString("verifyCode");
						ToastUtils.showShortToastMsg(InvitationActivityNew.this, "验证码已发送，请注意查收");
					} else {
						// On a refused request, "data" carries the message shown to the user, and
						// the timer is stopped so the button works again.
						ToastUtils.showShortToastMsg(InvitationActivityNew.this, object.getString("data"));
						mc.interrupted();
					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(InvitationActivityNew.this,
						"联网失败，请检查网络");
				mc.interrupted();
			}
		};
		getData(url, params, pdcallback);
	}


	/**
	 * Drives the send-code button: it disables the button during the countdown and re-enables it
	 * at the end or on interrupted.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long totalTime, long perTime) {
			super(totalTime, perTime);
		}

		@Override
		public void onFinish() {
			this.cancel();
			invitation_getcode.setClickable(true);
			invitation_getcode.setText("再次发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, rounded down; 119600 ms left shows as 119.
			invitation_getcode.setText((millisUntilFinished / 1000)
					+ "秒后重新发送");

			if (millisUntilFinished > 0) {
				invitation_getcode.setClickable(false);
			}
		}

		/**
		 * Stops the countdown early and restores the original "send code" text, unlike onFinish,
		 * which shows the retry text.
		 */
		public void interrupted() {
			this.cancel();
			invitation_getcode.setClickable(true);
			invitation_getcode.setText("发送验证码");
		}
	}

	/**
	 * 头像，身份证正面，身份证背面照片
	 */
	ImageBase64CoderBean photo64CoderBean = new ImageBase64CoderBean();
	/**
	 * The three photo beans are reused objects filled by add2List; clearAllInfo replaces them with
	 * fresh ones.
	 */
	ImageBase64CoderBean idforward64CoderBean = new ImageBase64CoderBean();
	ImageBase64CoderBean idbackground64CoderBean = new ImageBase64CoderBean();
	private ImageView invitation_idbackground_mc,invitation_idforward_mc; //图片遮罩
	
	/**
	 * code and category hold the top-level trade choice, and code2 and category2 hold the
	 * second-level choice, which wins when present.
	 */
	private String code, code2;
	private String category,category2;
	
	private String proName;

	private String verifyCode,uidKey;

	/**
	 * File name handed to the crop screen. It is set per target in showPopupWindow, for example
	 * "/papers2_1.jpg" for certificate slot 2.
	 */
	private String picNameForCropSave;// 需要裁剪圖片的名字

	/**
	 * Routes results by request code: 4 is the trade picker, 1 is the album, 2 is the camera and 3
	 * is the crop screen. Results 1 and 2 both lead to request 3, and CLICKPHOTONUMBER decides
	 * which image it fills.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			if (null != data) {
				// A second-level trade choice takes precedence; otherwise the top-level one is
				// used, and its code becomes checkInfoMap "CATEGORY".
				if (!TextUtils.isEmpty(data.getStringExtra("category2"))) {
					category2 = data.getStringExtra("category2");
					code2 = data.getStringExtra("code2");
					invitation_category.setText(category2);
					checkInfoMap.put("CATEGORY", code2);
				}else if(!TextUtils.isEmpty(data.getStringExtra("category"))){
					category = data.getStringExtra("category");
					code = data.getStringExtra("code");
					invitation_category.setText(category);
					checkInfoMap.put("CATEGORY", code);
				}

			}
			break;

		case 1:// 从本地选择之后得到图片路径
			if (null != data) {
				// The chosen album file is sent to the crop screen with from=1, and cropping
				// returns under request 3.
				final String path = data.getStringExtra("path");
				Intent intent = new Intent(InvitationActivityNew.this,
						CropImgActivityNew.class);
				intent.putExtra("uri",
						Uri.fromFile(new File(path)));
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("picName", picNameForCropSave);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 3);
			}
			break;

		case 2:// 拍照回來
			// A result code of 0 means the camera was cancelled; any other result goes on to
			// cropping.
			if (resultCode != 0) {
				Uri imgUri = null;
				// These file names must match the picName values given to the camera activities in
				// showPopupWindow, or the crop screen receives a path that was never written.
				switch (CLICKPHOTONUMBER) {
				case 2://头像
					imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DJPictures", "/headphoto.jpg"));
					break;
				case 3://身份证前面
					imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DJPictures", "/idcard.jpg"));
					break;
				case 4://身份证背面
					imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DJPictures", "/idcardback.jpg"));
					break;
				case 8://其他证书
					imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DJPictures", "/papers" + clickPicPos + ".jpg"));
					break;
				default:
					break;
				}

				Intent intent1 = new Intent(InvitationActivityNew.this,
						CropImgActivityNew.class);
				intent1.putExtra("uri", imgUri);
				intent1.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent1.putExtra("picName", picNameForCropSave);
				intent1.putExtra("from", 2);
				startActivityForResult(intent1, 3);
			}
			break;

		case 3:// 从裁剪返回的照片
			// The crop result must be non-cancelled and carry data. If the file cannot be decoded,
			// nothing is changed.
			if (resultCode != 0 && null != data) {
				String string = data
						.getStringExtra("cropImagePath");
				LogUtils.d("string", "" + string);
				Bitmap bitmap = BitmapFactory.decodeFile(string);
				if (bitmap == null) {
					break;
				}

				switch (CLICKPHOTONUMBER) {
				case 2://头像
					invitation_photo.setImageBitmap(bitmap);
					// The value 5 marks the slot as filled, and checkInfo and the popup's "view
					// large" option rely on it.
					mImgMap.put(0, 5);
					BaseApplication.headinvitation = bitmap;
					break;
				case 3://身份证前面
					invitation_idforward.setImageBitmap(bitmap);
					// The overlay becomes visible and clickable only after a picture exists for
					// that side.
					invitation_idforward_mc.setVisibility(View.VISIBLE);
					invitation_idforward_mc.setOnClickListener(this);
					mImgMap.put(1, 5);
					BaseApplication.idcardfrontinvitation = bitmap;
					break;
				case 4://身份证背面
					invitation_idbackground.setImageBitmap(bitmap);
					invitation_idbackground_mc.setVisibility(View.VISIBLE);
					invitation_idbackground_mc.setOnClickListener(this);
					mImgMap.put(2, 5);
					BaseApplication.idcardbackinvitation = bitmap;
					break;
				case 8://其他证书
					// The tag chain runs from tempImage to its slot view, and from the slot view
					// to the Integer slot position.
					if (null != tempImage) {
						tempImage.setImageBitmap(bitmap);
						final View view = (View) tempImage
								.getTag(R.layout.item_addpic);
						ImageView mytask_diary_deletepic = (ImageView) view
								.findViewById(R.id.img_deletepic);
						mytask_diary_deletepic.setVisibility(View.VISIBLE);
						final Integer integer = (Integer) view
								.getTag(R.layout.item_addpic);

						// 点击删除图片
						mytask_diary_deletepic
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(final View v) {
										// Deleting removes the slot view, its map entry and one
										// from the picture count.
										showAlertDialog2("提示", "确定删除吗？",
												new AlertDialogCallBack() {
													@Override
													public void onConfirm() {
														View parent = (View) v.getParent();
														invitation_pics_ll.removeView(parent);
														BaseApplication.mBitmapMapinvitation.remove(integer);
														picNums--;
														LogUtils.d("picNums:",
																"picNums:"
																		+ picNums);
														// A single remaining slot gets its delete icon
														// hidden. If eight slots remain with the count at
														// seven, an empty slot keyed one past the deleted
														// position is appended.
														if (invitation_pics_ll
																.getChildCount() == 1) {
															View childAt = invitation_pics_ll
																	.getChildAt(0);
															ImageView img_deletepic = (ImageView) childAt
																	.findViewById(R.id.img_deletepic);
															img_deletepic
																	.setVisibility(View.GONE);
														} else if (invitation_pics_ll
																.getChildCount() == 8
																&& picNums == 7) {
															addPicView(integer + 1);
															LogUtils.d(
																	"picNums:",
																	"picNums:"
																			+ picNums);
														}
													}

													@Override
													public void onCancel() {
													}
												});
									}
								});

						LogUtils.d("存储的integer是：", "" + integer);
						// Stores the bitmap under its slot position. Because the popup for a
						// filled slot offers only viewing, each slot is filled at most once, which
						// keeps picNums in step.
						clickPicPos = integer;
						BaseApplication.mBitmapMapinvitation.put(integer, bitmap);
						// Adds a new empty slot after each filled one until the count reaches 8;
						// at 8 no further add slot is created.
						if (picNums < 8) {
							addPicView(integer + 1);
							picNums++;
							LogUtils.d("picNums:", "picNums:" + picNums);
						}
					}
					break;
				default:
					break;
				}

			}
			break;

		case 5:
			if (null != data) {

				String stringExtra = data.getStringExtra("company");
				if (!TextUtils.isEmpty(stringExtra)) {
				}
			}
			break;

		default:
			break;
		}
		// The base class still receives every result after this handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Encodes a bitmap as JPEG at full quality and then as Base64 lines. It adds the bean for the
	 * given target to the upload list with attType 1, 2 or 3 for head, ID front or ID back.
	 */
	private void add2List(int flag, Bitmap photo) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);// （格式，质量参数从0到100,存储的输出流）
		byte[] b = stream.toByteArray();// 转化成字节数组
		String tp = new String(Base64Coder.encodeLines(b));// 转化成base64字符串
		switch (flag) {
		case 2:
			photo64CoderBean.setImgBase64(tp);
			// The original name is the current time in milliseconds followed by ".png".
			photo64CoderBean.setOrigName(System.currentTimeMillis() + ".png");
			photo64CoderBean.setAttType("1");
			mImageBase64CoderBeansList.add(photo64CoderBean);
			break;
		case 3:
			idforward64CoderBean.setImgBase64(tp);
			idforward64CoderBean
					.setOrigName(System.currentTimeMillis() + ".png");
			idforward64CoderBean.setAttType("2");
			mImageBase64CoderBeansList.add(idforward64CoderBean);
			break;
		case 4:
			idbackground64CoderBean.setImgBase64(tp);
			idbackground64CoderBean
					.setOrigName(System.currentTimeMillis() + ".png");
			idbackground64CoderBean.setAttType("3");
			mImageBase64CoderBeansList.add(idbackground64CoderBean);
			break;

		default:
			break;
		}

	}

	/**
	 * Beans sent as imgBase64Json. checkInfo clears and refills it, and submit appends the
	 * certificate id bean.
	 */
	private List<ImageBase64CoderBean> mImageBase64CoderBeansList;

	private Map<Integer, Integer> mImgMap;// 0：头像 1：身份证正面 2：身份证背面，值为5表示已选择图片

	/**
	 * Count of certificate pictures added, compared with 8 and 7 when slots are added or deleted.
	 */
	private int picNums = 0;// 添加工作经历审核证书个数统计
	
	/**
	 * Checks fields in a fixed order: name, phone, ID, location, trade, head, ID front, ID back,
	 * then code request and typed code. It stops at the first failure with a toast and returns
	 * false. Only when all pass does it encode the photos and fill workerInfo.
	 */
	private boolean checkInfo() {
		boolean isCanSubmit = false;
		String name = invitation_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showShortToastMsg(this, "请输入姓名");
			isCanSubmit = false;
		} else {
			LogUtils.d("name", "" + name);
			if (name.trim().length() < 2) {
				ToastUtils.showShortToastMsg(this, "姓名至少为2个汉字");
				isCanSubmit = false;
			} else {
				String phoneNumber = invitation_phoneNumber.getText().toString().trim();
				boolean phoneNumber2 = StringUtils.isPhoneNumber(phoneNumber);
				if (!phoneNumber2) {
					ToastUtils.showShortToastMsg(this, "请输入正确手机号");
					isCanSubmit = false;
				} else {
					LogUtils.d("phoneNumber", "" + phoneNumber);
					String identity = invitation_identity.getText().toString().trim();
					boolean identity2 = StringUtils.isIDCardNumber(identity);
					if (!identity2) {
						ToastUtils.showShortToastMsg(this, "请输入正确身份证号码");
						isCanSubmit = false;
					} else {
						LogUtils.d("identity", "" + identity);
						String address = invitation_address.getText().toString().trim();
						// A location counts as chosen only if the text differs from the
						// placeholder and a province code has been committed.
						if ("优先推荐此地点工程".equals(address) ||  TextUtils.isEmpty(workProvinceNew)) {
							ToastUtils.showShortToastMsg(this, "请选择接工地点");
							isCanSubmit = false;
						} else {
							LogUtils.d("workaddr", "" + proName + cityName
									+ countryName);
							if (TextUtils.isEmpty(checkInfoMap.get("CATEGORY"))) {
								ToastUtils.showShortToastMsg(this, "请选择工种");
								isCanSubmit = false;
							} else {
								// Each picture must carry the value 5, which is set only after a
								// successful crop.
								int imgState = mImgMap
										.get(0);// 头像
								if (imgState == 5) {
									imgState = mImgMap.get(1);// 身份证正面
									if (imgState == 5) {
										imgState = mImgMap.get(2);// 身份证背面
										if (imgState == 5) {
											if (!hasGetCode) {
												ToastUtils.showShortToastMsg(this, "请先获取验证码");
												isCanSubmit = false;
											}else{
												String code = invitation_code.getText().toString().trim();
												if (TextUtils.isEmpty(code)) {
													ToastUtils.showShortToastMsg(this, "请输入验证码");
													isCanSubmit = false;
												} else {
													// Clearing first keeps repeated submit attempts from
													// adding the same photos twice.
													mImageBase64CoderBeansList.clear();
													
													if (mImgMap.get(0) == 5) {	//需要上传头像
														add2List(2,BaseApplication.headinvitation);
													}
													if (mImgMap.get(1) == 5) {	//需要上传身份证正面
														add2List(3,BaseApplication.idcardfrontinvitation);
													}
													if (mImgMap.get(2) == 5) {	//需要上传身份证背面
														add2List(4,BaseApplication.idcardbackinvitation);
													}
													
													LogUtils.d("code", "" + code);
													workerInfo.setReallyName(name);
													workerInfo.setMobileNo(phoneNumber);
													workerInfo.setIdentityCard(identity);
													workerInfo.setWorkTypeCode(checkInfoMap.get("CATEGORY"));
													// The native place code is the ID's first two
													// characters plus "0000"; an ID starting "41" gives
													// "410000".
													String nativePlaceCode = identity.substring(0, 2);
													workerInfo.setNativePlaceCode(nativePlaceCode+ "0000");
													LogUtils.d("nativePlaceCode",nativePlaceCode + "0000");
													// Uses the second-to-last character of the ID. An
													// even digit gives sex "2" and an odd one gives "1",
													// so a 17th digit of 3 yields "1".
													String sex = identity.substring(identity.length() - 2, identity.length() - 1);
													workerInfo.setSex(Integer.parseInt(sex) % 2 == 0 ? "2" : "1");
													LogUtils.d("sex", ""+ workerInfo.getSex());
													workerInfo.setWorkProvince(workProvinceNew);
													workerInfo.setWorkCity(workCityNew);
													workerInfo.setWorkCounty(workCountyNew);
													isCanSubmit = true;
												}
											}

										} else {
											ToastUtils.showShortToastMsg(this, "请上传身份证背面照");
											isCanSubmit = false;
										}
									} else {
										ToastUtils.showShortToastMsg(this, "请上传身份证正面照");
										isCanSubmit = false;
									}
								} else {
									ToastUtils.showShortToastMsg(this, "请上传头像");
									isCanSubmit = false;
								}
							}
						}

					}

				}
			}
		}
		return isCanSubmit;
	}
	
	/**
	 * Opened in uploadImg and closed by the submit or upload callbacks.
	 */
	private ProgressDialog progress;
	/**
	 * 提交信息
	 */
	private void submit(WorkerInfoBean workerInfo) {
		// Posts the registration with the worker fields, the encoded photos, the typed code,
		// uidKey and the committed region codes.
		LogUtils.d("提交之前，打印workerInfo", "" + workerInfo.toString());
		
		String url = ConstantValues.getHost() + "workerinfo!registeredLower.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("reallyName", workerInfo.getReallyName());
		params.put("identityCard", workerInfo.getIdentityCard());
		params.put("mobileNo", workerInfo.getMobileNo());
		params.put("workTypeCode", workerInfo.getWorkTypeCode());
		params.put("nativePlaceCode", workerInfo.getNativePlaceCode());
		params.put("sex", workerInfo.getSex());
		
		// Ids were appended as "id," so the last character is dropped; "12,15," becomes "12,15",
		// sent as one bean of attType 4.
		if (!TextUtils.isEmpty(tempAttaId)) {
			ImageBase64CoderBean coderBean = new ImageBase64CoderBean();
			coderBean.setId(tempAttaId.toString().substring(0,tempAttaId.toString().length() - 1));
			coderBean.setAttType("4");
			mImageBase64CoderBeansList.add(coderBean);
		}
		
		// The whole list is serialized as one JSON array string under imgBase64Json.
		String imgStr = JSONArray.toJSONString(mImageBase64CoderBeansList);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);
		params.put("verifyCode", invitation_code.getText().toString().trim());
		// If uidKey is empty, the value saved when the code was sent is read from shared
		// preferences, with an empty fallback.
		if (TextUtils.isEmpty(uidKey)) {
			uidKey = SharedPreferencesUtils.getString("uidKey", "");
		}
		params.put("key", uidKey);
		params.put("workProvince", workerInfo.getWorkProvince());
		params.put("workCity", workerInfo.getWorkCity());
		params.put("workCounty", workerInfo.getWorkCounty());
		LogUtils.d("workProvince", workerInfo.getWorkProvince());
		LogUtils.d("workCity", workerInfo.getWorkCity());
		LogUtils.d("workCounty", workerInfo.getWorkCounty());
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("帮工友注册result:", result);
				try {
					JSONObject object = JSONObject.parseObject(result);
					boolean isSuccess = "true".equalsIgnoreCase(object
							.getString("success"));
					// On success the user must confirm, after which the form is wiped and the
					// screen closes; otherwise the server's "data" message is shown.
					if (isSuccess) {
						String data = object.getString("data");
						LogUtils.d("data", data);
						showAlertDialog3("恭喜！", Html
						.fromHtml("信息提交成功！<br>我们会尽快完成审核，请您耐心等待！").toString(), "确定", null,
						new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								clearAllInfo();
								showPreActivity(null, true);
							}
											
							@Override
							public void onCancel() {
							}
						});
					} else {
						ToastUtils.showShortToastMsg(
								InvitationActivityNew.this,
								object.getString("data"));
					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(InvitationActivityNew.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * sendImgNum is the index of the certificate now being uploaded, and allImgNum is the total
	 * for this submit.
	 */
	private int sendImgNum = 0;
	private int allImgNum = 0;
	private StringBuilder tempAttaId; // 存储上传临时证书图片id


	/**
	 * Shows progress and then either starts the certificate chain at index 0 with an empty id
	 * buffer or, with no certificates, submits straight away.
	 */
	private void uploadImg(List<Bitmap> mBitmapList) {
		allImgNum = mBitmapList.size();
		progress = showProgress();
		if (allImgNum > 0) {
			sendImgNum = 0;
			tempAttaId = new StringBuilder("");
			uploadImg(sendImgNum, mBitmapList.get(sendImgNum));
		} else {
			// 上传照片信息到服务器
			submit(workerInfo);
		}
	}

	/**
	 * Uploads one certificate picture as a single JSON bean of attType 4. Its callback starts the
	 * next upload, so requests run strictly one after another and end in submit after the last.
	 */
	public void uploadImg(int position, Bitmap bitmap) {
		// 网络请求上传其他证书照片

		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// （格式，质量参数从0到100,存储的输出流）
		byte[] b = stream.toByteArray();// 转化成字节数组
		String tp = new String(Base64Coder.encodeLines(b));// 转化成base64字符串
		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis() + ".png");
		mImageBase64CoderBean.setAttType("4");

		String url = ConstantValues.getHost() + "user/tempatta!uploadTempImg.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		// Unlike submit, this endpoint receives one JSON object rather than an array.
		String imgStr = JSON.toJSONString(mImageBase64CoderBean);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("上传照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						if ("true".equalsIgnoreCase(success)) {
							String data = object.getString("data");
							if (!TextUtils.isEmpty(data)) {
								ImageBase64CoderBean coderBean = JSON.parseObject(data, ImageBase64CoderBean.class);
								// Each returned temporary id is appended with a trailing comma,
								// which submit strips later.
								tempAttaId.append(coderBean.getId()).append(",");
								ToastUtils.showShortToastMsg(
										InvitationActivityNew.this, "第"
												+ (sendImgNum + 1)
												+ "张照片上传成功");
								// Advances to the next index and, once all are sent, for example 3
								// of 3, submits the registration.
								sendImgNum++;
								if (sendImgNum == allImgNum) {
									// 上传照片信息到服务器
									submit(workerInfo);
								} else {
									uploadImg(sendImgNum,
											mBitmapList.get(sendImgNum));
								}
							}
						} else {
							// A server refusal skips that picture without recording an id and
							// moves on, so the registration may go out with fewer certificates.
							ToastUtils.showShortToastMsg(
									InvitationActivityNew.this, "第"
											+ (sendImgNum + 1) + "张照片上传失败");
							sendImgNum++;
							if (sendImgNum == allImgNum) {
								// 上传照片信息到服务器
								submit(workerInfo);
							} else {
								uploadImg(sendImgNum,
										mBitmapList.get(sendImgNum));
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure ends the chain: progress closes and no registration is sent.
				closeProgress(progress);
				ToastUtils.showShortToastMsg(InvitationActivityNew.this,
						"联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Current photo target shared by the click, popup and result code: 2 head, 3 ID front, 4 ID
	 * back, 8 certificate, -1 none.
	 */
	private int CLICKPHOTONUMBER = -1;



	/**
	 * 创建pop弹框
	 * @param v
	 * @param clickPhotoNumber
	 */
	private void showPopupWindow(View v, final int clickPhotoNumber) {

		// 先取消键盘
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(baseView.getWindowToken(), 0);

		// Builds the bottom popup offering "view large", "camera" and "album" for the given
		// target, and sets the crop file name that the album and camera paths pass on.
		ViewGroup menuView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pop_showpopupwindow_new, null);
		// The popup fills the screen and takes focus, and touching outside dismisses it.
		final PopupWindow mPopupWindow = new PopupWindow(menuView,  LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(android.R.color.transparent));

		TextView process1 = (TextView) menuView.findViewById(R.id.process1);
		TextView process2 = (TextView) menuView.findViewById(R.id.process2);
		TextView process3 = (TextView) menuView.findViewById(R.id.process3);
		TextView process4 = (TextView) menuView.findViewById(R.id.process4);
		TextView process5 = (TextView) menuView.findViewById(R.id.process5);
		View line1 = menuView.findViewById(R.id.line1);
		View line2 = menuView.findViewById(R.id.line2);
		View line3 = menuView.findViewById(R.id.line3);
		View line4 = menuView.findViewById(R.id.line4);
		TextView dismiss = (TextView) menuView.findViewById(R.id.dismiss);

		// Only the first three options and cancel are used; the fourth and fifth rows are hidden.
		process1.setText("查看大图");
		process2.setText("拍照");
		process3.setText("相册");
		process4.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		process5.setVisibility(View.GONE);
		dismiss.setText("取消");

		// For head and ID pictures, "view large" shows only when that picture's value is 5.
		switch (clickPhotoNumber) {

			case 2://头像
				picNameForCropSave = "/headphoto_1.jpg";
				if (mImgMap.get(0) == 5) {	//需要上传头像
					process1.setVisibility(View.VISIBLE);
				}else {
					process1.setVisibility(View.GONE);
				}
				break;
	
			case 3://身份证前面
				picNameForCropSave = "/idcard_1.jpg";
				if(mImgMap.get(1) == 5){	//需要上传身份证正面
					process1.setVisibility(View.VISIBLE);
				}else {
					process1.setVisibility(View.GONE);
				}
				break;

			case 4://身份证背面
				picNameForCropSave = "/idcardback_1.jpg";
				if (mImgMap.get(2) == 5) {//需要上传身份证背面
					process1.setVisibility(View.VISIBLE);
				} else {
					process1.setVisibility(View.GONE);
				}
				break;

			case 8://其他证书
				picNameForCropSave = "/papers"+ clickPicPos + "_1.jpg";
				
				// A filled certificate slot offers only viewing, while an empty one offers only
				// camera and album.
				if (BaseApplication.mBitmapMapinvitation != null) {
					if (BaseApplication.mBitmapMapinvitation.get(clickPicPos) != null) {
						process1.setVisibility(View.VISIBLE);
						process2.setVisibility(View.GONE);
						process3.setVisibility(View.GONE);
					} else {
						process1.setVisibility(View.GONE);
						process2.setVisibility(View.VISIBLE);
						process3.setVisibility(View.VISIBLE);
					}
				}
				
				break;
	
			default:
				break;
		}

		// Album picks a single picture under request 1, which onActivityResult forwards to
		// cropping.
		process3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();
				Intent intent = new Intent(InvitationActivityNew.this, PicsMultiSelectActivity.class);
				intent.putExtra("picNums", 1);
				startActivityForResult(intent, 1);
			}
		});

		// Camera activities receive the file name and directory that onActivityResult's request 2
		// branch rebuilds; certificates use "papers" plus the slot position.
		process2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mPopupWindow.dismiss();

				Intent intent = null;
				switch (clickPhotoNumber) {

				case 2://头像
					SystemClock.sleep(200);
					intent = new Intent(InvitationActivityNew.this,MyCameraPortraitActivity.class);
					intent.putExtra("picName", "headphoto.jpg");
					intent.putExtra("picPath", Environment.getExternalStorageDirectory()+ "/DJPictures/");
					break;
				case 3://身份证前面
					SystemClock.sleep(200);
					intent = new Intent(InvitationActivityNew.this,MyCameraLandscapeActivity.class);
					intent.putExtra("picName", "idcard.jpg");
					intent.putExtra("picPath", Environment.getExternalStorageDirectory()+ "/DJPictures/");
					break;
				case 4://身份证背面
					SystemClock.sleep(200);
					intent = new Intent(InvitationActivityNew.this,MyCameraLandscapeActivity.class);
					intent.putExtra("picName", "idcardback.jpg");
					intent.putExtra("picPath", Environment.getExternalStorageDirectory()+ "/DJPictures/");
					break;
				case 8://其他证书
					SystemClock.sleep(200);
					intent = new Intent(InvitationActivityNew.this,MyCameraLandscapeActivity.class);
					intent.putExtra("picName", "papers" + clickPicPos + ".jpg");
					intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
					break;
				default:
					break;
				}
				startActivityForResult(intent, 2);
			}
		});

		// 查看大图
		process1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The viewer flags and index are added only when a picture exists; otherwise the
				// viewer starts without them.
				mPopupWindow.dismiss();

				Intent intent = null;
				switch (clickPhotoNumber) {
				case 2://头像
					intent = new Intent(InvitationActivityNew.this,SpaceImageDetailActivity.class);
					if (BaseApplication.headinvitation != null) {
						intent.putExtra("invitation", true);// 用来接收显示图片的标记
						intent.putExtra("bitmapIndex", 2);
					}
					startActivity(intent);
					break;
				case 3://身份证前面
					intent = new Intent(InvitationActivityNew.this,SpaceImageDetailActivity.class);
					if (BaseApplication.idcardfrontinvitation != null) {
						LogUtils.d("身份证前面不为空","身份证前面不为空");
						intent.putExtra("invitation", true);// 用来接收显示图片的标记
						intent.putExtra("bitmapIndex", 3);
						intent.putExtra("isShowIdCard", true);
					}
					startActivity(intent);
					break;
				case 4://身份证背面
					intent = new Intent(InvitationActivityNew.this,SpaceImageDetailActivity.class);
					if (null != BaseApplication.idcardbackinvitation ) {
						LogUtils.d("身份证后面不为空","身份证后面不为空");
						intent.putExtra("invitation", true);// 用来接收显示图片的标记
						intent.putExtra("bitmapIndex", 4);
						intent.putExtra("isShowIdCard", true);
					}
					startActivity(intent);
					break;
				case 8://其他证书
					intent = new Intent(InvitationActivityNew.this,SpaceImageDetailActivity.class);
					// The slot position comes from the slot view tapped last, and it also selects
					// the bitmap for the viewer.
					final Integer integer = (Integer) clickPicView.getTag(R.layout.item_addpic);
					Bitmap bitmap4 = BaseApplication.mBitmapMapinvitation.get(integer);
					if (bitmap4 != null) {
						intent.putExtra("invitation", true);// 用来接收显示图片的标记
						intent.putExtra("bitmapIndex", 8);
						intent.putExtra("position", integer);
					}
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		
		// 取消
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Shown at the bottom of the screen, anchored to the root view.
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	
	@Override
	protected void alertCallback(int resultId, String itemName, String itemZip,int mPosition) {
		// Province choices are held as pending. A city commits province and city codes, and a
		// county also commits the county code.
		switch (resultId) {
		case PROVINCE:// 省
			proCodeNew = itemZip;
			proNameNew = itemName;
			LogUtils.d("省：", new StringBuilder().append(proCodeNew).toString());
			break;
		case CITY:// 市
			cityCodeNew = itemZip;
			cityNameNew = itemName;
			workProvinceNew = proCodeNew;
			workCityNew = cityCodeNew;
			proName = proNameNew;
			cityName = cityNameNew;

			LogUtils.d("市：", new StringBuilder().append(cityCodeNew).toString());
			// For ordinary provinces the label shows province plus city; for the four
			// municipalities it waits for the county and shows city plus county.
			if (!"北京".equals(proNameNew) && !"天津".equals(proNameNew) 
					&& !"上海".equals(proNameNew) && !"重庆".equals(proNameNew)) {
				invitation_address.setText(proNameNew + cityNameNew);
			}
			invitation_address.setTextColor(Color.BLACK);
			break;
		case COUNTRY:// 县
			workProvinceNew = proCodeNew;
			workCityNew = cityCodeNew;
			workCountyNew = itemZip;
			proName = proNameNew;
			cityName = cityNameNew;
			countryName = itemName;
			LogUtils.d("县：", new StringBuilder().append(workCountyNew).toString());
			// Municipalities get the city-plus-county label here, and all labels turn black, which
			// also marks the placeholder as replaced.
			if ("北京".equals(proNameNew) || "天津".equals(proNameNew)
					|| "上海".equals(proNameNew) || "重庆".equals(proNameNew)) {
				invitation_address.setText(cityNameNew + itemName);
			}
			invitation_address.setTextColor(Color.BLACK);
			break;
		default:
			break;
		}
	}
}

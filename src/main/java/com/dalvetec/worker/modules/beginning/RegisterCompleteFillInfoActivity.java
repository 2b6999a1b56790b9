/*
 * Collects a worker's profile (real name, ID number, a head photo, front and back ID photos, a
 * short self-description and a daily salary) and posts it to the server. initData prepares the
 * photo slots and calls loadInfo, which fetches the stored profile and hands it to mHandler; the
 * handler then sets the salary SeekBar range and the two floating labels above and below it. A
 * photo tap records its slot in CLICKPHOTONUMBER and opens a popup; the camera (request 2) or
 * picker (request 1) result goes to a crop screen (request 3), whose image fills the slot.
 * Submitting runs checkInfo, which builds workerInfoBean and the shared image list, then a confirm
 * dialog calls submit.
 */
package com.dalvetec.worker.modules.beginning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import com.dalvetec.worker.modules.mycenter.CropImgActivityNew;
import com.dalvetec.worker.modules.mycenter.MyCameraLandscapeActivity;
import com.dalvetec.worker.modules.mycenter.MyCameraPortraitActivity;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetailActivity;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.TextMoveLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class RegisterCompleteFillInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Message code that loadInfo posts to mHandler once a WorkerInfoBean has been parsed.
	 */
	private final int GET_BEAN_OK = 111;

	private ImageView iden_id_photo_front;
	private ImageView iden_id_photo_back;
	private ImageView iden_id_photo_front_mc;
	private ImageView iden_id_photo_back_mc;
	private ImageView iden_iv_mc;
	private ImageView iden_info_takephoto;
	private EditText infocard_myresume_text_edit;
	private TextView infocard_myresume_text_content_num;
	private EditText iden_name_et;
	private EditText iden_id_et;
	private TextView iden_submit;
	private SeekBar dasalary_seekbar;
	private ImageView iden_iv;
	private FrameLayout dasalary_seekbar_fl;
	private TextMoveLayout textMoveLayout;

	private TextMoveLayout textMoveLayout_bottom;

	private View baseView;
	/**
	 * Starting SeekBar maximum; the handler replaces it with a value derived from the loaded
	 * salary.
	 */
	private int daySalaryMax = 200 + 60;
	private int daySalaryMin = 0;
	private String chakan = "";
	private String paizhao = "";
	private String xiangce = "";
	/**
	 * Current daily salary: seeded from the server, changed by user drags on the SeekBar and sent
	 * by checkInfo/submit.
	 */
	private int daysalaryNow = 0;
	private WorkerInfoBean workerInfoBean;
	/**
	 * Which photo slot the user is filling: 2 head, 3 ID front, 4 ID back, -1 before any tap. Set
	 * before each popup opens, read again when the crop result returns and passed on to the crop
	 * screen.
	 */
	private int CLICKPHOTONUMBER = -1;
	// photo slots: 0 head, 1 ID front, 2 ID back; value 5 means a photo was chosen
	private Map<Integer, Integer> mImgMap;
	private boolean hasEdit = false;
	/**
	 * Intent extra; "register" or "center" selects where onBackPressed goes after the user
	 * confirms leaving.
	 */
	private String from;
	private float moveStep;
	private int screenWidth;
	/**
	 * Pixel width of the SeekBar's frame, captured by the pre-draw listener; the handler computes
	 * a fallback if it is still 0.
	 */
	private int seekbarwidth;
	/**
	 * Ensures the frame width is read once, on the first pre-draw pass.
	 */
	private boolean hasMeasured;
	private TextView text;

	private TextView textBottom;

	/**
	 * Created on the activity's thread, so loadInfo's network callback can hand the bean here and
	 * all view setup runs where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case GET_BEAN_OK:
				if (msg.obj != null) {
					WorkerInfoBean bean = (WorkerInfoBean) msg.obj;
					// A null or zero salary from the server falls back to 200, so the slider
					// always starts on a real value.
					if (bean.getDaySalary() != null) {
						daysalaryNow = bean.getDaySalary().intValue();
					}

					int mDaySalary = 0;
					if (daysalaryNow != 0) {
						mDaySalary = daysalaryNow;
					} else {
						mDaySalary = 200;
						daysalaryNow = 200;
					}

					// The range runs from 0 to 1.3 times the current salary, with the max rounded
					// down to a multiple of ten. Example: salary 250 gives 325, rounded to 320;
					// salary 200 gives 260, which is kept.
					daySalaryMax = (int) (daysalaryNow * 1.3);
					daySalaryMin = (int) (daysalaryNow * 0.0);
					
					daySalaryMax = getNumForTen(daySalaryMax, true);
					daySalaryMin = getNumForTen(daySalaryMin, false);
					
					int location[] = new int[2];
					dasalary_seekbar.getLocationOnScreen(location);

					// Horizontal offset subtracted from the thumb position so the label text sits
					// over the thumb rather than starting at it.
					int textWidth = DpiAndPxUtils.dip2px(
							RegisterCompleteFillInfoActivity.this, 25);
					DpiAndPxUtils.dip2px(
							RegisterCompleteFillInfoActivity.this, 15);

					screenWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					moveStep = getResources().getDisplayMetrics().density;

					LogUtils.d("screenWidth:::", screenWidth + "");
					LogUtils.d("moveStep:::", moveStep + "");
					LogUtils.d("seekbarwidth:::", seekbarwidth + "");

					// Used when the pre-draw pass has not yet measured the frame: screen width
					// minus 61dp.
					if (seekbarwidth == 0) {
						seekbarwidth = screenWidth
								- DpiAndPxUtils
										.dip2px(
												RegisterCompleteFillInfoActivity.this,
												61);
					}

					// Max is set before progress so the progress value is not clamped against the
					// old maximum.
					dasalary_seekbar.setMax(daySalaryMax);
					dasalary_seekbar.setProgress(mDaySalary);

					text = new TextView(RegisterCompleteFillInfoActivity.this);
					text.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					text.setTextColor(0xff288fe0);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							screenWidth,
							DpiAndPxUtils.dip2px(
									RegisterCompleteFillInfoActivity.this, 20));
					textMoveLayout.removeAllViews();
					textMoveLayout.addView(text, layoutParams);
					// Places the label in proportion to the salary. Multiplying before dividing
					// keeps the integer result from collapsing to 0. Example: width 1000, salary
					// 200, max 260 gives 769, minus textWidth.
					text.layout(seekbarwidth * mDaySalary / daySalaryMax
							- textWidth, 0, screenWidth, 70);
					
					text.setText(getTextMoney(mDaySalary));
					
					textBottom = new TextView(RegisterCompleteFillInfoActivity.this);
					textBottom.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					textBottom.setTextColor(0xffa8a8aa);
					textBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					
					ViewGroup.LayoutParams layoutParams_bottom = new ViewGroup.LayoutParams(
							screenWidth,
							DpiAndPxUtils.dip2px(
									RegisterCompleteFillInfoActivity.this, 20));
					// The bottom label is rebuilt the same way but shows the salary after a
					// currency sign, in smaller grey text.
					textMoveLayout_bottom.removeAllViews();
					textMoveLayout_bottom.addView(textBottom, layoutParams_bottom);
					textBottom.layout(seekbarwidth * (int) (mDaySalary * 1.0f) / daySalaryMax
							- textWidth, 0, screenWidth, 40);
					
					textBottom.setText("\uffe5" + mDaySalary);
					
					// While dragging, the top label follows the finger unless the salary is at or
					// below 30 or at the maximum. This listener runs before the SeekBar handles
					// the same event, so the text shows daysalaryNow from the previous progress
					// change. Vertical drag distance of up to 20, up to 40, or beyond 40 pixels
					// sets moveStep to 1, 0.5 or 0.2.
					dasalary_seekbar.setOnTouchListener(new View.OnTouchListener() {
						private int downX;
						private int downY;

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
								int st = x - downX;
								
								int verticalmovestep = y - downY;
								
								if(verticalmovestep <= 20){
									moveStep = 1f;
								}else if(verticalmovestep > 20 && verticalmovestep <= 40){
									moveStep = 0.5f;
								}else if(verticalmovestep > 40){
									moveStep = 0.2f;
								}
								
								if (daysalaryNow <= 30) {
									text.setText(getTextMoney(daysalaryNow));
								} else if (daysalaryNow >= daySalaryMax) {
									text.setText(getTextMoney(daySalaryMax));
								} else {
									text.layout(x - textWidth / 2, 0,
											screenWidth, 70);
									text.setText(getTextMoney(daysalaryNow));
								}
								break;
							}
							// Returning false lets the SeekBar process the touch itself, which is
							// what moves the thumb and fires onProgressChanged.
							return false;
						}
					});

					dasalary_seekbar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									// Only user drags are filtered. Any value of 30 or less snaps
									// to 30 with a toast; that setProgress call re-enters here
									// with fromUser false, so it does not loop.
									if (fromUser) {
										if (progress <= 30) {
											daysalaryNow = 30;
											dasalary_seekbar.setProgress(30);
											ToastUtils
													.showShortToastMsg(
															RegisterCompleteFillInfoActivity.this,
															"日薪不能小于30");
										} else {
											daysalaryNow = progress;
										}
									}
								}
							});
					
					
					
				}
				
				break;
			}
		}
	};

	@Override
	protected void findViews() {

		// The inflated root is kept because every photo popup is anchored to it.
		baseView = LayoutInflater.from(this).inflate(
				R.layout.activity_begin_register_complete_fillinfo, null);
		setContentView(baseView);

		iden_iv = (ImageView) findViewById(R.id.iden_iv);
		iden_iv_mc = (ImageView) findViewById(R.id.iden_iv_mc);
		iden_info_takephoto = (ImageView) findViewById(R.id.iden_info_takephoto);
		iden_name_et = (EditText) findViewById(R.id.iden_name_et);
		iden_id_et = (EditText) findViewById(R.id.iden_id_et);
		iden_id_photo_front = (ImageView) findViewById(R.id.iden_id_photo_front);
		iden_id_photo_back = (ImageView) findViewById(R.id.iden_id_photo_back);
		iden_id_photo_front_mc = (ImageView) findViewById(R.id.iden_id_photo_front_mc);
		iden_id_photo_back_mc = (ImageView) findViewById(R.id.iden_id_photo_back_mc);

		dasalary_seekbar_fl = (FrameLayout) findViewById(R.id.dasalary_seekbar_fl);

		textMoveLayout = (TextMoveLayout) findViewById(R.id.textMoveLayout);

		textMoveLayout_bottom = (TextMoveLayout) findViewById(R.id.textMoveLayout_bottom);

		dasalary_seekbar = (SeekBar) findViewById(R.id.dasalary_seekbar);

		ViewTreeObserver viewTreeObserver = dasalary_seekbar_fl
				.getViewTreeObserver();
		// Reads the frame's measured width on the first draw pass, once layout has run; returning
		// true lets drawing continue.
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					seekbarwidth = dasalary_seekbar_fl.getMeasuredWidth();
					hasMeasured = true;
				}

				return true;
			}
		});

		infocard_myresume_text_edit = (EditText) findViewById(R.id.infocard_myresume_text_edit);
		infocard_myresume_text_content_num = (TextView) findViewById(R.id.infocard_myresume_text_content_num);

		from = getIntent().getStringExtra("from");

		iden_submit = (TextView) findViewById(R.id.iden_submit);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "个人资料", R.drawable.icon_back_title,
				-1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		iden_id_photo_front.setOnClickListener(this);
		iden_id_photo_back.setOnClickListener(this);

		iden_iv_mc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takeHeadPhoto();
			}
		});

		iden_info_takephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takeHeadPhoto();
			}
		});

		iden_name_et.setEnabled(true);

		// When focus leaves the name field, a trimmed name shorter than 2 characters turns the
		// text red; regaining focus restores the normal colour.
		iden_name_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String name = iden_name_et.getText().toString().trim();
				if (hasFocus) {
					iden_name_et.setTextColor(getResources().getColor(
							R.color.color64));
				} else {
					if (name.length() < 2) {
						iden_name_et.setTextColor(Color.RED);
					} else {
						iden_name_et.setTextColor(getResources().getColor(
								R.color.color64));
					}
				}
			}
		});

		iden_id_et.setEnabled(true);

		// Same pattern for the ID field, using StringUtils.isIDCardNumber as the test.
		iden_id_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String name = iden_id_et.getText().toString().trim();
				if (hasFocus) {
					iden_id_et.setTextColor(getResources().getColor(
							R.color.color64));
				} else {
					if (!StringUtils.isIDCardNumber(name)) {
						iden_id_et.setTextColor(Color.RED);
					} else {
						iden_id_et.setTextColor(getResources().getColor(
								R.color.color64));
					}
				}
			}
		});

		infocard_myresume_text_edit.setText("");
		infocard_myresume_text_content_num.setText("0");

		infocard_myresume_text_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Updates the character counter and turns it red above 150 characters. The text itself
			// is not cut, and checkInfo does not test its length.
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				int length = string.length();
				if (length > 150) {
					ToastUtils.showShortToastMsg(
							RegisterCompleteFillInfoActivity.this, "自述内容在150字以内");
					infocard_myresume_text_content_num.setTextColor(Color.RED);
				} else {
					infocard_myresume_text_content_num
							.setTextColor(getResources()
									.getColor(R.color.colorc4));
				}
				infocard_myresume_text_content_num.setText(length + "");
			}
		});

		iden_submit.setOnClickListener(this);

	}

	/**
	 * 上传头像
	 */
	private void takeHeadPhoto() {
		// Marks the head slot before the popup opens, so the later crop result is routed to the
		// head image.
		CLICKPHOTONUMBER = 2;
		showPopupWindowNewForIdCard(baseView, "拍照", "相册", "", "取消", 1, true,
				new PopupWindowCallback() {

					@Override
					public void process1() {
						if (CLICKPHOTONUMBER == 2) {
							Intent intent2 = new Intent(
									RegisterCompleteFillInfoActivity.this,
									MyCameraPortraitActivity.class);
							// The camera screen receives a file name and a folder on external
							// storage; its result comes back as request 2.
							intent2.putExtra("picName", "headPhoto.jpg");
							intent2.putExtra("picPath", Environment
									.getExternalStorageDirectory()
									+ "/DJPictures/");
							startActivityForResult(intent2, 2);
						} else {
							Intent intent2 = new Intent(
									RegisterCompleteFillInfoActivity.this,
									MyCameraLandscapeActivity.class);
							intent2.putExtra("picName", "headPhoto.jpg");
							intent2.putExtra("picPath", Environment
									.getExternalStorageDirectory()
									+ "/DJPictures/");
							startActivityForResult(intent2, 2);
						}

					}

					@Override
					public void process2() {
						Intent intent2 = new Intent(
								RegisterCompleteFillInfoActivity.this,
								PicsMultiSelectActivity.class);
						// The picker is limited to one image; its result comes back as request 1.
						intent2.putExtra("picNums", 1);
						startActivityForResult(intent2, 1);
					}
				});
	}

	/**
	 * Drops the three photos kept in BaseApplication so they do not carry over to the next visit;
	 * called after a successful submit and when the user confirms leaving.
	 */
	private void clearAllInfo() {
		BaseApplication.headphoto = null;
		BaseApplication.idcardfrontphoto = null;
		BaseApplication.idcardbackphoto = null;
	}

	/**
	 * Creates the shared BaseApplication maps if they do not exist yet and marks all three photo
	 * slots empty (0), then starts loading the stored profile.
	 */
	@Override
	protected void initData() {
		if (BaseApplication.mBitmapMap == null) {
			BaseApplication.mBitmapMap = new LinkedHashMap<>();
		}
		if (BaseApplication.mModifyMap == null) {
			BaseApplication.mModifyMap = new LinkedHashMap<>();
		}
		if (BaseApplication.mViewMap == null) {
			BaseApplication.mViewMap = new LinkedHashMap<>();
		}
		mImgMap = new HashMap<Integer, Integer>();
		mImgMap.put(0, 0);
		mImgMap.put(1, 0);
		mImgMap.put(2, 0);

		loadInfo();

	}

	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// checkInfo runs first and, as it validates, rebuilds workerInfoBean and the image list;
		// the confirm dialog only appears when every check passes, and submit then sends that
		// bean.
		case R.id.iden_submit:
			if (checkInfo()) {
				showAlertDialog2("提示", "确定提交吗？", new AlertDialogCallBack() {

					@Override
					public void onConfirm() {
						submit(workerInfoBean);
					}

					@Override
					public void onCancel() {

					}
				});
			}

			break;
		// The overlay view shares this case, so after a photo is set (onActivityResult attaches
		// this listener to the overlay) tapping it reopens the same popup.
		case R.id.iden_id_photo_front:
		case R.id.iden_id_photo_front_mc:
			CLICKPHOTONUMBER = 3;
			getPXCString();
			showPopupWindowNewForIdCard(baseView, chakan, paizhao, xiangce,
					"取消", 2, true, new PopupWindowCallback() {

						@Override
						public void process1() {
							Intent intent1 = new Intent(
									RegisterCompleteFillInfoActivity.this,
									SpaceImageDetailActivity.class);
							// The preview only gets an image index when a front photo exists.
							if (BaseApplication.idcardfrontphoto != null) {
								intent1.putExtra("bitmapIndex", 3);
							}
							intent1.putExtra("isShowIdCard", true);
							RegisterCompleteFillInfoActivity.this
									.startActivity(intent1);

						}

						@Override
						public void process2() {
							Intent intent2 = null;
							// Blocks the calling thread for 200 ms before the camera is launched.
							SystemClock.sleep(200);
							if (CLICKPHOTONUMBER == 2) {
								intent2 = new Intent(
										RegisterCompleteFillInfoActivity.this,
										MyCameraPortraitActivity.class);
							} else if (CLICKPHOTONUMBER == 3
									|| CLICKPHOTONUMBER == 4
									|| CLICKPHOTONUMBER == 8) {
								intent2 = new Intent(
										RegisterCompleteFillInfoActivity.this,
										MyCameraLandscapeActivity.class);
							}
							startActivityForResult(intent2, 2);
						}

						@Override
						public void process3() {
							Intent intent2 = new Intent(
									RegisterCompleteFillInfoActivity.this,
									PicsMultiSelectActivity.class);
							intent2.putExtra("picNums", 1);
							startActivityForResult(intent2, 1);
						}
					});
			break;
		case R.id.iden_id_photo_back:
		case R.id.iden_id_photo_back_mc:
			CLICKPHOTONUMBER = 4;
			getPXCString();
			showPopupWindowNewForIdCard(baseView, chakan, paizhao, xiangce,
					"取消", 3, true, new PopupWindowCallback() {

						@Override
						public void process1() {
							Intent intent2 = new Intent(
									RegisterCompleteFillInfoActivity.this,
									SpaceImageDetailActivity.class);
							if (BaseApplication.idcardbackphoto != null) {
								intent2.putExtra("bitmapIndex", 4);
							}
							intent2.putExtra("isShowIdCard", true);
							RegisterCompleteFillInfoActivity.this
									.startActivity(intent2);

						}

						@Override
						public void process2() {
							Intent intent2 = null;
							SystemClock.sleep(200);
							if (CLICKPHOTONUMBER == 2) {
								intent2 = new Intent(
										RegisterCompleteFillInfoActivity.this,
										MyCameraPortraitActivity.class);
							} else if (CLICKPHOTONUMBER == 3
									|| CLICKPHOTONUMBER == 4
									|| CLICKPHOTONUMBER == 8) {
								intent2 = new Intent(
										RegisterCompleteFillInfoActivity.this,
										MyCameraLandscapeActivity.class);
							}
							startActivityForResult(intent2, 2);
						}

						@Override
						public void process3() {
							Intent intent2 = new Intent(
									RegisterCompleteFillInfoActivity.this,
									PicsMultiSelectActivity.class);
							intent2.putExtra("picNums", 1);
							startActivityForResult(intent2, 1);
						}
					});
			break;
		}
	}

	/**
	 * Sets the popup option labels; the first (preview) label is left empty.
	 */
	private void getPXCString() {
		paizhao = "拍照";
		xiangce = "相册";
		chakan = "";
	}

	/**
	 * Checks in order (name, ID number, head photo, front photo, back photo); the first failure
	 * shows its toast and returns false. A slot counts as filled only when mImgMap holds 5 for it.
	 * On success it fills a new workerInfoBean and replaces
	 * BaseApplication.mImageBase64CoderBeansList.
	 */
	private boolean checkInfo() {
		workerInfoBean = new WorkerInfoBean();
		boolean isOK = true;
		String name = iden_name_et.getText().toString().trim();
		// The comparison with the hint text also rejects a field that still holds that text.
		if (!TextUtils.isEmpty(name)
				&& !"请填写姓名，需与身份证一致".equals(name)) {

			LogUtils.d("name", "" + name);

			if (name.trim().length() < 2) {
				isOK = false;
				ToastUtils
						.showShortToastMsg(
								RegisterCompleteFillInfoActivity.this,
								"姓名至少为2个汉字");
			} else {
				String idnum = iden_id_et.getText().toString().trim();

				if (!StringUtils.isIDCardNumber(idnum)
						|| "请填写您的身份证号".equals(idnum)) {
					isOK = false;
					ToastUtils.showShortToastMsg(
							RegisterCompleteFillInfoActivity.this,
							"请填写您的身份证号");
				} else {

					LogUtils.d("idnum", "" + idnum);

					if (mImgMap.get(0) != 5) {
						isOK = false;
						ToastUtils.showShortToastMsg(
								RegisterCompleteFillInfoActivity.this, "请上传头像");
					} else {
						if (mImgMap.get(1) != 5) {
							isOK = false;
							ToastUtils.showShortToastMsg(
									RegisterCompleteFillInfoActivity.this,
									"请上传身份证正面");
						} else {
							if (mImgMap.get(2) != 5) {
								isOK = false;
								ToastUtils
										.showShortToastMsg(
												RegisterCompleteFillInfoActivity.this,
												"请上传身份证反面");
							} else {
								BaseApplication.mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
								if (mImgMap.get(0) == 5) {

									add2List(2, BaseApplication.headphoto);
								}
								if (mImgMap.get(1) == 5) {

									add2List(3, BaseApplication.idcardfrontphoto);
								}
								if (mImgMap.get(2) == 5) {

									add2List(4, BaseApplication.idcardbackphoto);
								}

								workerInfoBean.setReallyName(name);
								workerInfoBean.setIdentityCard(idnum);
								// The region code is the ID's first two digits plus "0000", e.g.
								// an ID starting "110105" gives "110000".
								String nativePlaceCode = idnum.substring(0, 2);
								workerInfoBean
										.setNativePlaceCode(nativePlaceCode
												+ "0000");

								LogUtils.d("nativePlaceCode", nativePlaceCode
										+ "0000");

								// Sex comes from the second-to-last character: odd gives "1", even
								// "2". Example: an ID ending "…1234" yields "3", so "1". parseInt
								// needs that character to be a digit.
								String sex = idnum.substring(
										idnum.length() - 2, idnum.length() - 1);

								workerInfoBean.setSex((Integer
										.parseInt(sex) % 2 == 0 ? "2" : "1"));

								LogUtils.d("sex", "" + workerInfoBean.getSex());

								workerInfoBean
										.setDaySalary((double) daysalaryNow);

								LogUtils.d("daysalaryNow", daysalaryNow + "");

								String resume = infocard_myresume_text_edit
										.getText().toString().trim();
								workerInfoBean.setMyProud(resume);

								LogUtils.d("resume", resume + "");

							}
						}
					}
				}
			}
		} else {
			isOK = false;
			ToastUtils.showShortToastMsg(RegisterCompleteFillInfoActivity.this,
					"请填写姓名，需与身份证一致");
		}

		return isOK;
	}

	/**
	 * JPEG-encodes the bitmap at quality 100 and Base64-encodes it with line breaks. The slot
	 * number, which shadows the field of the same name, maps to attType: 2→"1", 3→"2", 4→"3"; any
	 * other value leaves attType unset. The entry is appended to the shared list that submit
	 * serialises.
	 */
	private void add2List(int CLICKPHOTONUMBER, Bitmap photo) {
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(CompressFormat.JPEG, 100, stream);

		byte[] b = stream.toByteArray();

		String tp = new String(Base64Coder.encodeLines(b));

		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis() + ".png");
		switch (CLICKPHOTONUMBER) {
		case 2:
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

	/**
	 * Sends the checked bean and the image list built by checkInfo; the images go as one JSON
	 * array string in "imgBase64Json".
	 */
	private void submit(WorkerInfoBean be) {

		String url = ConstantValues.getHost()
				+ "worker/workerinfo!saveOrUpdate.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("userId", BaseApplication.getUserId_2());
		params.put("sex", be.getSex());
		params.put("nativePlaceCode", be.getNativePlaceCode());
		params.put("reallyName", be.getReallyName());
		params.put("identityCard", be.getIdentityCard());
		LogUtils.d("sex", be.getSex());
		LogUtils.d("nativePlaceCode", be.getNativePlaceCode());
		LogUtils.d("reallyName", be.getReallyName());
		LogUtils.d("identityCard", be.getIdentityCard());

		String imgStr = JSONArray
				.toJSONString(BaseApplication.mImageBase64CoderBeansList);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);

		params.put("myProud", be.getMyProud());
		params.put("daySalary", be.getDaySalary() + "");

		LogUtils.d("myProud", be.getMyProud());
		LogUtils.d("daySalary", be.getDaySalary() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			// Holds the dialog opened in onStart so that onSuccess and onFailure can close it.
			private ProgressDialog progress;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);

				ToastUtils.showShortToastMsg(
						RegisterCompleteFillInfoActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {

				closeProgress(progress);

				String result = obj;
				LogUtils.d("完善信息", result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						// success is compared ignoring case. On success the shared photos are
						// cleared and MainActivity opens on page index 4; otherwise the server's
						// "data" text is shown as a toast.
						if ("true".equalsIgnoreCase(success)) {

							BaseApplication.hasEditMyInfo = true;
							clearAllInfo();
							Intent intent = new Intent(
									RegisterCompleteFillInfoActivity.this,
									MainActivity.class);
							intent.putExtra("pagerindex", 4);
							showPreActivity(intent, true);
						} else {

							BaseApplication.hasEditMyInfo = false;
							ToastUtils.showShortToastMsg(
									RegisterCompleteFillInfoActivity.this, data);
						}
					} catch (Exception e) {

						// A response that cannot be parsed is logged and sent to the crash
						// reporter; no toast is shown.
						BaseApplication.hasEditMyInfo = false;
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {

					BaseApplication.hasEditMyInfo = false;
					ToastUtils.showShortToastMsg(
							RegisterCompleteFillInfoActivity.this,
							"提交失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * Three requests form one chain: picker (1) or camera (2) → crop (3) → slot filled. The crop
	 * screen is told which slot is being filled and which source (1 picker, 2 camera) the image
	 * came from.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			LogUtils.d("相册选择结果已经返回", "相册选择结果已经返回");
			if (data != null) {
				String path = data.getStringExtra("path");
				Intent intent = new Intent(
						RegisterCompleteFillInfoActivity.this,
						CropImgActivityNew.class);
				intent.putExtra("uri", Uri.fromFile(new File(path)));
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 3);
			}
			break;
		case 2:
			LogUtils.d("相机拍照结果已经返回", "相机拍照结果已经返回");
			// A result code of 0 (RESULT_CANCELED) means the camera was closed without a photo, so
			// nothing is cropped.
			if (resultCode != 0) {
				if (data != null) {
					String insertImagePath = data
							.getStringExtra("insertImagePath");
					Intent intent2 = new Intent(
							RegisterCompleteFillInfoActivity.this,
							CropImgActivityNew.class);
					intent2.putExtra("uri", Uri.fromFile(new File(
							insertImagePath)));
					intent2.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
					intent2.putExtra("from", 2);
					startActivityForResult(intent2, 3);
				}
			}
			break;
		case 3:
			LogUtils.d("照片裁剪结果已经返回", "照片裁剪结果已经返回");
			if (data != null) {
				String string = data.getStringExtra("cropImagePath");
				LogUtils.d("string", string + "");
				// BitmapFactory.decodeFile returns null when the file cannot be read. The slot then
				// stays empty.
				Bitmap bitmap = BitmapFactory.decodeFile(string);
				if (bitmap == null) {
					break;
				}

				// The cropped bitmap goes to the view, the slot marker and a BaseApplication field
				// that add2List and the preview screen read. For the ID slots the overlay is shown
				// and made clickable.
				switch (CLICKPHOTONUMBER) {
				case 2:
					iden_iv.setImageBitmap(bitmap);
					mImgMap.put(0, 5);
					BaseApplication.headphoto = bitmap;
					break;
				case 3:
					iden_id_photo_front.setImageBitmap(bitmap);
					iden_id_photo_front_mc.setVisibility(View.VISIBLE);
					iden_id_photo_front_mc.setOnClickListener(this);
					mImgMap.put(1, 5);
					BaseApplication.idcardfrontphoto = bitmap;
					break;
				case 4:
					iden_id_photo_back.setImageBitmap(bitmap);
					iden_id_photo_back_mc.setVisibility(View.VISIBLE);
					iden_id_photo_back_mc.setOnClickListener(this);
					mImgMap.put(2, 5);
					BaseApplication.idcardbackphoto = bitmap;
					break;
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets hasEdit when any of the six inputs holds data; nothing here sets it back to false.
	 */
	private void hasEdit() {
		if (mImgMap.get(0) == 5) {
			hasEdit = true;
		}
		String name = iden_name_et.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			hasEdit = true;
		}
		String idnum = iden_id_et.getText().toString().trim();
		if (!TextUtils.isEmpty(idnum)) {
			hasEdit = true;
		}
		if (mImgMap.get(1) == 5) {
			hasEdit = true;
		}
		if (mImgMap.get(2) == 5) {
			hasEdit = true;
		}
		String resume = infocard_myresume_text_edit.getText().toString().trim();
		if (!TextUtils.isEmpty(resume)) {
			hasEdit = true;
		}
	}

	/**
	 * Back always asks for confirmation instead of closing. On confirm, "register" opens
	 * MainActivity on page 4, "center" returns to the previous screen, and any other value of from
	 * leaves the user on this screen.
	 */
	@Override
	public void onBackPressed() {
		showAlertDialog2("提示", "完善个人资料并审核通过，才可以正常接单哦，确定放弃吗？",
				new AlertDialogCallBack() {

					@Override
					public void onConfirm() {
						if ("register".equals(from)) {
							clearAllInfo();
							Intent intent = new Intent(
									RegisterCompleteFillInfoActivity.this,
									MainActivity.class);
							intent.putExtra("pagerindex", 4);
							showPreActivity(intent, true);
						} else if ("center".equals(from)) {

							clearAllInfo();
							showPreActivity(null, true);
						}
					}

					@Override
					public void onCancel() {

					}
				});

	}

	/**
	 * Values at or below 30 always read " 30元"; 31–99 get a leading space; 100 and above do not.
	 * Example: 45 → " 45元", 150 → "150元".
	 */
	private String getTextMoney(int money) {
		String moneyString = "";
		if (money < 100) {
			if (money <= 30) {
				moneyString = " 30元";
			} else {
				moneyString = " " + money + "元";
			}
		} else {
			moneyString = money + "元";
		}
		return moneyString;
	}
	
	/**
	 * Fetches the stored profile for the current user. Only a response with success "true" reaches
	 * the handler; a false flag does nothing, and a parse error is only logged and reported.
	 */
	private void loadInfo() {

		String url = ConstantValues.getHost()
				+ "worker/workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());

		LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);

				ToastUtils.showShortToastMsg(
						RegisterCompleteFillInfoActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {

				closeProgress(null);

				String result = obj;
				LogUtils.d("个人中心pager获取数据", result);

				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSONObject.parseObject(result);
						if (object != null) {
							String success = object.getString("success");

							if ("true".equalsIgnoreCase(success)) {
								String dataString = object.getString("data");
								// An empty-string brandLogo is rewritten to an empty JSON array
								// before the data is mapped onto WorkerInfoBean.
								if (dataString.contains("\"brandLogo\":\"\"")) {
									dataString = dataString.replace(
											"\"brandLogo\":\"\"",
											"\"brandLogo\":[]");
								}
								WorkerInfoBean data = JSON.parseObject(
										dataString, WorkerInfoBean.class);
								Message msg = Message.obtain(mHandler);
								msg.what = GET_BEAN_OK;
								msg.obj = data;
								mHandler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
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
	 * With isForMax true, rounds down to a multiple of ten; otherwise rounds up. Examples: (325,
	 * true) → 320; (5, false) → 10; 0 stays 0 either way.
	 */
	private int getNumForTen(int num,boolean isForMax){
		int result = num;
		
		if(isForMax){
			int mo = num % 10;
			if(mo != 0){
				result = num - mo;
			}
		}else{
			int mo = num % 10;
			if(mo != 0){
				result = num + (10-mo);
			}
		}
		
		return result;
	}
	
	
}

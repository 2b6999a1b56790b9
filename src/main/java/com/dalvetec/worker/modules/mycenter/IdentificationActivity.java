/*
 * Shows and submits a worker's real-name verification: name, ID number, head photo and both sides
 * of the ID card. initData restores bitmaps cached in static BaseApplication fields, then loadInfo
 * fetches the worker record and posts it to mHandler, which stores it globally, requests the
 * attachments and wires the views. A picture comes from the camera (request 2) or the album
 * (request 1), then goes through a crop screen (request 3), and CLICKPHOTONUMBER decides which
 * slot takes the result. checkInfo validates input and builds the Base64 image list, submit posts
 * it, and leaving through the success dialog or back navigation clears the shared static state.
 */
package com.dalvetec.worker.modules.mycenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvetec.worker.modules.newtask.SpaceImageDetailActivity;
import com.dalvetec.worker.pagers.MyCenterPagerNew;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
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

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改个人实名认证信息和上传身份证照片
 */
public class IdentificationActivity extends BaseActivity implements OnClickListener{

	/**
	 * Certificate image that was tapped last in a row built by addPapersView; the crop result for
	 * CLICKPHOTONUMBER 8 is drawn into it in onActivityResult.
	 */
	private ImageView tempImage;
	
	/**
	 * Collects the ids returned by the temporary upload, each followed by a comma (two uploads
	 * give "15,16,"); it is reset at the start of each upload chain.
	 */
	private StringBuilder tempAttaId;
	
	private View baseView;
	private ImageView iden_iv;
	private ImageView iden_iv_mc;
	private ImageView iden_info_takephoto;
	private EditText iden_name_et;
	private EditText iden_id_et;
	private ImageView iden_id_photo_front;
	private ImageView iden_id_photo_back;
	private ImageView iden_id_photo_front_mc;
	private ImageView iden_id_photo_back_mc;

	private TextView iden_submit;
	
	private TextView text_iden_cert_tips;
	private TextView text_iden_cert_jnzs;
	
	/**
	 * Current category and code that showCategoryList hands to the category screen.
	 */
	private String category;
	private String category2;
	private String code;
	private String code2;
	
	/**
	 * Message codes for mHandler; GET_BEAN_OK carries the worker bean, SHOW_CERTDETAIL carries the
	 * attachment list, and DELETEPAPER carries a row view with its position in arg1.
	 */
	private final int GET_BEAN_OK = 109;
	private final int SHOW_CERTDETAIL = 110;
	private final int CERTDETAIL_ISNULL = 111;
	private final int DELETEPAPER = 112;
	
	/**
	 * True once a photo exists for the slot, either from the server attachments or from a restored
	 * or cropped bitmap; checkInfo accepts this flag or the matching mImgMap mark.
	 */
	private boolean hasHeadPhoto = false;
	private boolean hasIdCardFrontPhoto = false;
	private boolean hasIdCardBackPhoto = false;
	
	/**
	 * Intent extra; when false, hasEdit treats any filled name, ID number or ID photo as an edit
	 * worth confirming before leaving.
	 */
	private boolean edit = false;
	private boolean isIdentifyOk = false; // 实名认证状态
	
	/**
	 * Dialog shared by the modifyImage and uploadImg chain and closed in submit's callbacks;
	 * loadInfo, getWorkerAtta and deletePapers keep their own dialog inside their callbacks
	 * instead.
	 */
	private ProgressDialog progress;
	
	/**
	 * ID number as loaded from the server; checkInfo compares the typed number with it to decide
	 * whether identityCard is sent again.
	 */
	private String identifyId = "";
	
	private String headUrl;
	/**
	 * Remote URLs of the ID card sides, set from the attachments; the viewer uses them when no
	 * local bitmap is cached for that side.
	 */
	private String idCardFrontUrl;
	private String idCardBackUrl;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Marks for the three slots: key 0 is the head photo, 1 the front, 2 the back. A value of 5
	 * means a local bitmap is present and must be encoded on submit, and 0 means none; for
	 * example, cropping a new front image sets key 1 to 5.
	 */
	private Map<Integer,Integer> mImgMap;
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and all view updates from network callbacks pass through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BEAN_OK:
				if (msg.obj!=null) {
					// The bean is kept in the global field because onClick, checkInfo and submit
					// all read it from there instead of from this message.
					BaseApplication.workerInfoBean = (WorkerInfoBean) msg.obj;
					
					// Attachments are fetched only after the worker record arrives, so their
					// SHOW_CERTDETAIL message is handled after this one has wired the views.
					getWorkerAtta(BaseApplication.getRelationId());
					
					if (BaseApplication.workerInfoBean!=null) {
						String uri = "http://"+BaseApplication.workerInfoBean.getHeadHost()+BaseApplication.workerInfoBean.getHeadPath();
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(uri, iden_iv, optionsForHeadPhoto, animateFirstListener);
						
						// The head photo mask opens the viewer on the cached local bitmap (index
						// 2) when one exists, otherwise on the remote URL.
						iden_iv_mc.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(IdentificationActivity.this, SpaceImageDetailActivity.class);
								if (BaseApplication.headphoto != null) {
									intent.putExtra("bitmapIndex", 2);
								} else {
									String uri = "http://"+BaseApplication.workerInfoBean.getHeadHost()+BaseApplication.workerInfoBean.getHeadPath();
									intent.putExtra("uri", uri);
								}
								
								startActivity(intent);
							}});
						
						iden_info_takephoto.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Setting 2 before showing the popup makes both the camera branch
								// and the later crop result in onActivityResult target the head
								// photo.
								CLICKPHOTONUMBER = 2;
								showPopupWindowNewForIdCard(baseView, "拍照", "相册", "", "取消", 1, true, new PopupWindowCallback(){

									@Override
									public void process1() {
										if (CLICKPHOTONUMBER==2) { // 点击拍摄头像
											Intent intent = new Intent(IdentificationActivity.this, MyCameraPortraitActivity.class);
											intent.putExtra("picName", "headPhoto.jpg");
											intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
											// Request code 2 marks a camera result, code 1 an
											// album result and code 3 a crop result;
											// onActivityResult chains album or camera into the
											// crop step.
											startActivityForResult(intent, 2);
										}else { // 点击拍摄身份证正反面
											Intent intent = new Intent(IdentificationActivity.this, MyCameraLandscapeActivity.class);
											intent.putExtra("picName", "headPhoto.jpg");
											intent.putExtra("picPath", Environment.getExternalStorageDirectory() + "/DJPictures/");
											startActivityForResult(intent, 2);
										}
									}

									@Override
									public void process2() {
										Intent intent = new Intent(IdentificationActivity.this, PicsMultiSelectActivity.class);
										intent.putExtra("picNums", 1);
										startActivityForResult(intent, 1);
									}
									
								});
							}
						});
						
						// Before verification the name stays editable; on losing focus, a trimmed
						// name shorter than two characters turns the text red (a one-character
						// name shows red), and regaining focus resets the colour.
						if (!isIdentifyOk) { // 实名认证没有通过，可编辑
							iden_name_et.setEnabled(true);
							iden_name_et.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
								
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									String name = iden_name_et.getText().toString().trim();
									if (hasFocus) {
										iden_name_et.setTextColor(getResources().getColor(R.color.color64));
									} else {
										if (name.length() < 2) {
											iden_name_et.setTextColor(android.graphics.Color.RED);
										}else{
											iden_name_et.setTextColor(getResources().getColor(R.color.color64));
										}
									}
								}
							});
							iden_name_et.setText(BaseApplication.workerInfoBean.getReallyName());
						}else { // 实名认证已通过，不可编辑
							iden_name_et.setEnabled(false);
							iden_name_et.setText(BaseApplication.workerInfoBean.getReallyName());
						}
						
						// Same pattern for the ID number: it stays editable until verified and
						// turns red on blur when StringUtils.isIDCardNumber rejects it.
						if (!isIdentifyOk) {
							iden_id_et.setEnabled(true);
							iden_id_et.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
								
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									String name = iden_id_et.getText().toString().trim();
									if (hasFocus) {
										iden_id_et.setTextColor(getResources().getColor(R.color.color64));
									} else {
										if (!StringUtils.isIDCardNumber(name)) {
											iden_id_et.setTextColor(android.graphics.Color.RED);
										}else {
											iden_id_et.setTextColor(getResources().getColor(R.color.color64));
										}
									}
								}
							});
							iden_id_et.setText(BaseApplication.workerInfoBean.getIdentityCard());
							// Both branches record the server's number in identifyId so that
							// checkInfo can detect a change.
							identifyId = BaseApplication.workerInfoBean.getIdentityCard();
						} else {
							iden_id_et.setEnabled(false);
							iden_id_et.setText(BaseApplication.workerInfoBean.getIdentityCard());
							identifyId = BaseApplication.workerInfoBean.getIdentityCard();
						}
						
						iden_submit.setOnClickListener(IdentificationActivity.this);
					}else {
						ToastUtils.showLongToastMsg(IdentificationActivity.this, "数据请求失败，请稍后再试！");
					}
				}
				break;
			case SHOW_CERTDETAIL:
				// Attachment type "1" only marks the head photo as present, because the picture
				// itself already comes from headHost and headPath. Types "2" and "3" are the ID
				// front and back, and type "4" is skipped here.
				List<ImageBase64CoderBean> parseArray = (List<ImageBase64CoderBean>) msg.obj;
				for (ImageBase64CoderBean bean : parseArray) {
					if ("1".equals(bean.getAttType())) {
						hasHeadPhoto = true;
					}else if ("2".equals(bean.getAttType())) {
						// The flag lets only the first attachment of each side through, and it
						// also keeps a bitmap restored in initData from being replaced by the
						// server copy.
						if (!hasIdCardFrontPhoto) {
							idCardFrontUrl = "http://"+bean.getSavedHost()+bean.getSavedPath();
							// Once a server image is shown, the mask becomes visible and is routed
							// to onClick, where it behaves like a tap on the image itself.
							imageLoader.displayImage(idCardFrontUrl, iden_id_photo_front, null, animateFirstListener);
							hasIdCardFrontPhoto = true;
							iden_id_photo_front_mc.setVisibility(View.VISIBLE);
							iden_id_photo_front_mc.setOnClickListener(IdentificationActivity.this);
						}
						
					}else if ("3".equals(bean.getAttType())) {
						if (!hasIdCardBackPhoto) {
							idCardBackUrl = "http://"+bean.getSavedHost()+bean.getSavedPath();
							imageLoader.displayImage(idCardBackUrl, iden_id_photo_back, null, animateFirstListener);
							hasIdCardBackPhoto = true;
							iden_id_photo_back_mc.setVisibility(View.VISIBLE);
							iden_id_photo_back_mc.setOnClickListener(IdentificationActivity.this);
						}
						
					}else if ("4".equals(bean.getAttType())) {
						
					}
				}
				break;
			// An empty attachment list needs no view change; the slots keep their placeholders or
			// restored bitmaps.
			case CERTDETAIL_ISNULL:
				break;

			default:
				break;
			}
		}
		
	};

	private Map<String, String> checkInfoMap = new HashMap<String, String>();

	/**
	 * Popup labels for view, camera and album; getPXCString fills them just before each ID or
	 * certificate popup opens.
	 */
	private String chakan = "";
	private String paizhao = "";
	private String xiangce = "";
	
	/**
	 * Set by checkInfo when the typed ID number differs from identifyId; submit sends identityCard
	 * only in that case.
	 */
	private boolean addIdentifyId = false;
	@Override
	protected void findViews() {
		// The inflated root is kept because every popup on this screen is anchored to it.
		baseView = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_identification, null);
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
		
		iden_submit = (TextView) findViewById(R.id.iden_submit);
		
		// Both extras must be read here, before initData runs, because the handler and the popups
		// rely on isIdentifyOk.
		edit = getIntent().getBooleanExtra("edit", false);
		isIdentifyOk = getIntent().getBooleanExtra("isIdentifyOk", false);
	}
	

	@Override
	protected void setListeners() {
		// The title bar's left button calls onBackPressed, so it shows the same discard prompt as
		// the system back key.
		setTitleBar(false, true, "返回", "", "实名认证", R.drawable.icon_back_title, -1);
		
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The masks are not wired here; they receive this listener only once an image is present
		// for their side.
		iden_id_photo_front.setOnClickListener(this);
		iden_id_photo_back.setOnClickListener(this);
		iden_submit.setOnClickListener(this);
	}


	/**
	 * 清空所有信息
	 */
	private void clearAllInfo() {
		// Resets the shared state used by this screen, including BaseApplication.headphoto.
		BaseApplication.workerInfoBean = null;
		// The slots are nulled so that the next visit to this screen starts empty, because
		// initData restores any bitmap it finds in these fields.
		BaseApplication.headphoto = null;
		BaseApplication.idcardfrontphoto = null;
		BaseApplication.idcardbackphoto = null;
		BaseApplication.mTxtList = null;
		BaseApplication.mModifyList = null;
		BaseApplication.mBitmapList = null;
		BaseApplication.mBitmapMap = null;
		BaseApplication.mModifyMap = null;
		BaseApplication.mViewMap = null;
	}

	@Override
	protected void initData() {
		/*初始化map数据*/
		if(BaseApplication.mBitmapMap == null){
			BaseApplication.mBitmapMap = new LinkedHashMap<Integer, Bitmap>();
		}
		
		if(BaseApplication.mModifyMap == null){
			BaseApplication.mModifyMap = new LinkedHashMap<Integer, ImageBase64CoderBean>();
		}
		
		if(BaseApplication.mViewMap == null){
			BaseApplication.mViewMap = new LinkedHashMap<Integer, View>();
		}
		
		/*初始化mark map*/
		mImgMap = new HashMap<Integer, Integer>();
		mImgMap.put(0, 0);
		mImgMap.put(1, 0);
		mImgMap.put(2, 0);
		
		// A cached head bitmap is shown at once and marked 5, so checkInfo encodes it again on
		// submit even though the server already has a head photo.
		if (BaseApplication.headphoto!=null) {
			iden_iv.setImageBitmap(BaseApplication.headphoto);
			mImgMap.put(0, 5);
			hasHeadPhoto = true;
		}
		
		if (BaseApplication.idcardfrontphoto!=null) {
			iden_id_photo_front.setImageBitmap(BaseApplication.idcardfrontphoto);
			iden_id_photo_front_mc.setVisibility(View.VISIBLE);
			iden_id_photo_front_mc.setOnClickListener(IdentificationActivity.this);
			mImgMap.put(1, 5);
			hasIdCardFrontPhoto = true;
		}
		
		if (BaseApplication.idcardbackphoto!=null) {
			iden_id_photo_back.setImageBitmap(BaseApplication.idcardbackphoto);
			iden_id_photo_back_mc.setVisibility(View.VISIBLE);
			iden_id_photo_back_mc.setOnClickListener(IdentificationActivity.this);
			mImgMap.put(2, 5);
			hasIdCardBackPhoto = true;
		}
		
		// The request is started last, so the restored flags are already set when the server data
		// arrives.
		loadInfo();
	}

	private void loadInfo() {
		// 请求基本资料数据
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("获取个人信息", BaseApplication.getRelationId()+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;
			
			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "联网失败，请检查网络");
			}
			
			@Override
			public void onLoading(long count, long current) {}
			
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
							// An empty-string brandLogo is rewritten to an empty array before
							// parsing, so {"brandLogo":""} becomes {"brandLogo":[]}.
							if (data.contains("\"brandLogo\":\"\"")) {
								data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
							}
							// A null data string throws at the contains check above; the catch
							// below reports the exception and shows the failure toast.
							WorkerInfoBean workerInfoBean = JSON.parseObject(data, WorkerInfoBean.class);
							if (workerInfoBean == null) {
								ToastUtils.showShortToastMsg(IdentificationActivity.this, "数据请求失败，请稍后再试！");
								return;
							}
							
							// The parsed bean is passed to mHandler, not applied here, so that all
							// view changes take place in handleMessage.
							Message msg = Message.obtain(mHandler);
							msg.what = GET_BEAN_OK;
							msg.obj = workerInfoBean;
							mHandler.sendMessage(msg);
						}else {
							ToastUtils.showShortToastMsg(IdentificationActivity.this, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
						ToastUtils.showShortToastMsg(IdentificationActivity.this, "数据请求失败，请稍后再试！");
					}
				}else {
					ToastUtils.showShortToastMsg(IdentificationActivity.this, "数据请求失败，请稍后再试！");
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
		case R.id.iden_submit: // 保存
			// Nothing can be submitted until loadInfo has stored the worker bean.
			if (BaseApplication.workerInfoBean == null) {
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "数据请求失败，请稍后再试！");
				break;
			}
			// checkInfo writes the name, ID number, sex and native place into the shared bean and
			// rebuilds the image list before the dialog opens; cancelling keeps those changes.
			if (checkInfo()) {
				showAlertDialog2("提示", "确定提交吗？", new AlertDialogCallBack(){

					@Override
					public void onConfirm() {
						submit(BaseApplication.workerInfoBean);
					}

					@Override
					public void onCancel() {
						
					}});
			}
			break;
			
		case R.id.iden_id_photo_front: // 身份证正面
		case R.id.iden_id_photo_front_mc: // 身份证正面蒙层
			// The front image and its mask share this branch, and the value 3 routes the crop
			// result to the front slot and chooses the labels in getPXCString.
			CLICKPHOTONUMBER = 3;
				
			getPXCString();
			
			// Mode 2 is passed for the front side, and the last flag is false once verification
			// has passed.
			showPopupWindowNewForIdCard(baseView, chakan, paizhao, xiangce, "取消", 2, (isIdentifyOk ? false : true), new PopupWindowCallback(){

				@Override
				public void process1() {
					Intent intent  = new Intent(IdentificationActivity.this,SpaceImageDetailActivity.class);
					// Cached bitmap index 3 is preferred over the remote URL; when neither exists,
					// the viewer starts without either extra.
					if (BaseApplication.idcardfrontphoto != null) {
						intent.putExtra("bitmapIndex", 3);
					} else if (!TextUtils.isEmpty(idCardFrontUrl)) {
						intent.putExtra("uri", idCardFrontUrl);
					}
					intent.putExtra("isShowIdCard", true);
					startActivity(intent);
				}

				@Override
				public void process2() {
					Intent intent = null;
					// The thread is blocked for 200 ms before the camera activity is chosen and
					// started.
					SystemClock.sleep(200);
					if (CLICKPHOTONUMBER==2) { // 拍摄头像
						intent = new Intent(IdentificationActivity.this, MyCameraPortraitActivity.class);
					}else if (CLICKPHOTONUMBER==3 || CLICKPHOTONUMBER==4 || CLICKPHOTONUMBER==8) { // 拍摄身份证正反面或证件照
						intent = new Intent(IdentificationActivity.this, MyCameraLandscapeActivity.class);
					}
					startActivityForResult(intent, 2);
				}

				@Override
				public void process3() {
					Intent intent = new Intent(IdentificationActivity.this, PicsMultiSelectActivity.class);
					intent.putExtra("picNums", 1);
					startActivityForResult(intent, 1);
				}
						
					});
			break;
		
		case R.id.iden_id_photo_back: // 身份证反面
		case R.id.iden_id_photo_back_mc: // 身份证反面蒙层
			// Same flow as the front side, with 4 routing the crop to the back slot and mode 3
			// passed to the popup.
			CLICKPHOTONUMBER = 4;
				
			getPXCString();
			
				showPopupWindowNewForIdCard(baseView, chakan, paizhao, xiangce, "取消", 3, (isIdentifyOk ? false : true) , new PopupWindowCallback(){

								@Override
								public void process1() {
									Intent intent  = new Intent(IdentificationActivity.this,SpaceImageDetailActivity.class);
									if (BaseApplication.idcardbackphoto != null) {
										// Cached bitmap index 4 is used first, then the remote
										// back URL.
										intent.putExtra("bitmapIndex", 4);
									} else if (!TextUtils.isEmpty(idCardBackUrl)) {
										intent.putExtra("uri", idCardBackUrl);
									}
									intent.putExtra("isShowIdCard", true);
									startActivity(intent);
									
								}

								@Override
								public void process2() {
									Intent intent = null;
									SystemClock.sleep(200);
									if (CLICKPHOTONUMBER==2) { // 点击头像
										intent = new Intent(IdentificationActivity.this, MyCameraPortraitActivity.class);
									}else if (CLICKPHOTONUMBER==3 || CLICKPHOTONUMBER==4 || CLICKPHOTONUMBER==8) { // 点击身份证
										intent = new Intent(IdentificationActivity.this, MyCameraLandscapeActivity.class);
									}
									startActivityForResult(intent, 2);
								}

								@Override
								public void process3() {
									Intent intent = new Intent(IdentificationActivity.this, PicsMultiSelectActivity.class);
									intent.putExtra("picNums", 1);
									startActivityForResult(intent, 1);
								}
								
							});
			break;

		default:
			break;
		}
	}

	private void getPXCString() {
		// Certificates (8) always offer camera and album and never a view option. For the ID
		// sides, camera and album are offered only before verification, and viewing only when that
		// side has a photo; for example, a verified worker tapping a back side that has a photo
		// sees only the view option.
		if (CLICKPHOTONUMBER==8) { // 8是证件照
			paizhao = "拍照";
			xiangce = "相册";
			chakan = "";
		}else {
			if (!isIdentifyOk) {
				paizhao = "拍照";
				xiangce = "相册";
			}else {
				paizhao = "";
				xiangce = "";
			}
			
			if (CLICKPHOTONUMBER==3 && hasIdCardFrontPhoto) {
				chakan = "查看大图";
			}else if (CLICKPHOTONUMBER==4 && hasIdCardBackPhoto) {
				chakan = "查看大图";
			}else {
				chakan = "";
			}
		}
	}

		private void showCategoryList() {
			// The current category and code are sent to the category screen, and its answer is
			// expected under request code 4.
			Intent it = new Intent(IdentificationActivity.this,InvitationActivityNewShowCategory.class);	
			it.putExtra("category", category);
			it.putExtra("code", code);
			
			startActivityForResult(it, 4);
		}

	private boolean checkInfo() {
		String name = iden_name_et.getText().toString().trim();
		
		// A value equal to the hint text is rejected like an empty name.
		if (TextUtils.isEmpty(name) || "请填写姓名，需与身份证一致".equals(name)) {
			ToastUtils.showShortToastMsg(IdentificationActivity.this, "请填写姓名，需与身份证一致");
			return false;
		}
		
		LogUtils.d("name", name+"");
		// The name needs at least two characters after trimming.
		if (name.trim().length()<2) {
			ToastUtils.showShortToastMsg(IdentificationActivity.this, "姓名至少为2个汉字");
			return false;
		}
		
		String idnum = iden_id_et.getText().toString().trim();
		
		// The number must pass StringUtils.isIDCardNumber and differ from the hint text.
		if (!StringUtils.isIDCardNumber(idnum) || "请填写您的身份证号".equals(idnum)) {
			ToastUtils.showShortToastMsg(IdentificationActivity.this, "请填写您的身份证号");
			return false;
		}
		
		LogUtils.d("idnum", idnum+"");
		
		addIdentifyId = false;
		
		// An unchanged number keeps addIdentifyId false, so submit leaves identityCard out of the
		// request.
		if (idnum.equals(identifyId)) {
			addIdentifyId = false;
		}else {
			addIdentifyId = true;
		}
		
		// Each photo is required, but it counts as present either when the server already had it
		// or when a local bitmap is marked 5.
		if (!hasHeadPhoto) {
			if (mImgMap.get(0)!=5) {
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "请上传头像");
				return false;
			}
		}
		
		if (!hasIdCardFrontPhoto && mImgMap.get(1)!=5) {
			ToastUtils.showShortToastMsg(IdentificationActivity.this, "请上传身份证正面");
			return false;
		}
		if (!hasIdCardBackPhoto && mImgMap.get(2)!=5) {
			ToastUtils.showShortToastMsg(IdentificationActivity.this, "请上传身份证反面");
			return false;
		}
		
		// The list is built fresh on each call, so pressing submit again does not add duplicate
		// images.
		BaseApplication.mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
		
		// Only slots marked 5 are encoded; photos that exist only on the server are not sent
		// again.
		if (mImgMap.get(0)==5) {
			add2List(2, BaseApplication.headphoto);
		}
		
		if (mImgMap.get(1)==5) {
			add2List(3, BaseApplication.idcardfrontphoto);
		}
		
		if (mImgMap.get(2)==5) {
			add2List(4, BaseApplication.idcardbackphoto);
		}
		
		BaseApplication.workerInfoBean.setReallyName(name);
		
		// When the number is unchanged, identifyId and idnum hold the same value, so either choice
		// gives the typed number.
		String idcardd = addIdentifyId ? idnum : identifyId;
		
		BaseApplication.workerInfoBean.setIdentityCard(idcardd);
		// The first two digits plus "0000" form the native place code; a number starting with "11"
		// gives "110000".
		String nativePlaceCode = idcardd.substring(0,2);
		BaseApplication.workerInfoBean.setNativePlaceCode(nativePlaceCode+"0000");
		LogUtils.d("nativePlaceCode", nativePlaceCode+"0000");
		// The second-to-last character decides the sex: odd gives "1" and even gives "2". For an
		// 18-character number whose 17th character is 3, substring(16,17) is "3", which is odd, so
		// the result is "1".
		String sex = idcardd.substring(idcardd.length()-2, idcardd.length()-1);
		BaseApplication.workerInfoBean.setSex(Integer.parseInt(sex)%2==0?"2":"1");
		LogUtils.d("sex", BaseApplication.workerInfoBean.getSex()+"");
		
		return true;
	}

	/**
	 * 将头像或身份证图片以Base64编码添加到List中
	 * @param CLICKPHOTONUMBER 图片的类型标志
	 * @param photo 图片
	 */
	private void add2List(int CLICKPHOTONUMBER, Bitmap photo) {
		
		// The bitmap is compressed as JPEG at quality 100, encoded in Base64 lines and named with
		// the current time in milliseconds.
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] b = stream.toByteArray();
		String tp = new String(Base64Coder.encodeLines(b));
		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis()+".png");
		
		// Slot numbers map to the attachment types that SHOW_CERTDETAIL reads back: 2 becomes "1",
		// 3 becomes "2" and 4 becomes "3"; any other value leaves the type unset.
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

		default:
			break;
		}
		
		// This assumes checkInfo has already created the shared list.
		BaseApplication.mImageBase64CoderBeansList.add(mImageBase64CoderBean );
	}
		

	private int sendImgNum = 0;
	private int allImgNum = 0;
	/**
	 * Starts a sequential chain: each changed attachment is renamed in turn, then uploadImg sends
	 * the new bitmaps, then submit runs. The list is read at index 0 directly, so it must not be
	 * empty.
	 */
	private void modifyImage(List<ImageBase64CoderBean> imgsList) {
		allModifyImgNum = imgsList.size();
		if (progress == null) {
			progress = showProgress();
		}
		
		modifyImgNum = 0;
		modifyImage(modifyImgNum, imgsList.get(modifyImgNum));
	}

	private int modifyImgNum = 0;
	private int allModifyImgNum = 0;
	
	private int CLICKPHOTONUMBER = -1;
	
	/**
	 * The new name is taken from BaseApplication.mTxtList at the same index as the attachment, so
	 * that list must hold the renamed entries first.
	 */
	private void modifyImage(int position, ImageBase64CoderBean bean) {

		String url = ConstantValues.getHost() + "worker/workerinfo!updateAttaName.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("attaId", bean.getId());
		params.put("attaName", BaseApplication.mTxtList.get(position));

		LogUtils.d("attaId", bean.getId());
		LogUtils.d("attaName", BaseApplication.mTxtList.get(position));
		
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onFailure(Throwable t) {
				// A network failure only shows a toast and does not advance to the next image.
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {}

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("修改照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						if ("true".equalsIgnoreCase(success)) {
							// Success and a reported failure both advance the counter, so one
							// failed rename does not stop the chain. With two attachments, the
							// first reply requests index 1 and the second reaches 2, which hands
							// off to uploadImg.
							ToastUtils.showShortToastMsg(IdentificationActivity.this, "第" + (modifyImgNum+1) + "张照片修改成功");
							modifyImgNum++;
							if (modifyImgNum == allModifyImgNum) {
								uploadImg(BaseApplication.mBitmapList);
							} else {
								modifyImage(modifyImgNum,
										BaseApplication.mModifyList.get(modifyImgNum));
							}
						}else {
							ToastUtils.showShortToastMsg(IdentificationActivity.this, "第" + (modifyImgNum+1) + "张照片修改失败");
							modifyImgNum++;
							if (modifyImgNum == allModifyImgNum) {
								uploadImg(BaseApplication.mBitmapList);
							} else {
								modifyImage(modifyImgNum,
										BaseApplication.mModifyList.get(modifyImgNum));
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

	private void uploadImg(List<Bitmap> imgsMap) {
		// An empty bitmap list skips the upload and goes straight to submit.
		allImgNum = imgsMap.size();
		if (progress == null) {
			progress = showProgress();
		}
		if (allImgNum>0) {
			sendImgNum = 0;
			tempAttaId = new StringBuilder("");
			uploadImg(sendImgNum, imgsMap.get(sendImgNum));
		} else {
			submit(BaseApplication.workerInfoBean);
		}
	}

	/**
	 * Uploads a single new certificate bitmap with attachment type "4" to the temporary upload
	 * endpoint.
	 */
	public void uploadImg(int position, Bitmap bitmap) {
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] b = stream.toByteArray();
		String tp = new String(Base64Coder.encodeLines(b));
		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis()+".png");
		mImageBase64CoderBean.setAttType("4");
		
		// The names of new images follow the renamed ones in mTxtList, so with two renamed
		// attachments, upload position 0 takes its name from index 2.
		mImageBase64CoderBean.setAttName(BaseApplication.mTxtList.get(allModifyImgNum+position));
		
		String url = ConstantValues.getHost() + "user/tempatta!uploadTempImg.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		String imgStr = JSON.toJSONString(mImageBase64CoderBean);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {}

			@Override
			public void onStart() {}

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
							// A successful reply with empty data neither advances the counter nor
							// sends the next image.
							if (!TextUtils.isEmpty(data)) {
								ImageBase64CoderBean objResult = JSON.parseObject(data, ImageBase64CoderBean.class);
								tempAttaId.append(objResult.getId()+",");
								ToastUtils.showShortToastMsg(IdentificationActivity.this, "第" + (sendImgNum+1) + "张照片上传成功");
								sendImgNum++;
								// After the last reply, whether successful or not, the chain ends
								// in submit.
								if (sendImgNum == allImgNum) {
									submit(BaseApplication.workerInfoBean);
								} else {
									uploadImg(sendImgNum, BaseApplication.mBitmapList.get(sendImgNum));
								}
							}
						}else {
							ToastUtils.showShortToastMsg(IdentificationActivity.this, "第" + (sendImgNum+1) + "张照片上传失败");
							sendImgNum++;
							if (sendImgNum == allImgNum) {
								submit(BaseApplication.workerInfoBean);
							} else {
								uploadImg(sendImgNum, BaseApplication.mBitmapList.get(sendImgNum));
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
	 * 提交信息
	 */
	private void submit(WorkerInfoBean be) {
		
		String url = ConstantValues.getHost() + "worker/workerinfo!saveOrUpdate.jhtml";
		
		AjaxParams params = new AjaxParams();
		// userId is always sent; name, sex and native place are added only before verification,
		// and identityCard only when the number changed.
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("userId",BaseApplication.getUserId_2());
		// 实名认证还没有通过，则需要提交个人信息
		if (!isIdentifyOk) {
			params.put("sex", be.getSex());
			params.put("nativePlaceCode", be.getNativePlaceCode());
			params.put("reallyName", be.getReallyName());
			if (addIdentifyId) {
				params.put("identityCard", be.getIdentityCard());
				LogUtils.d("identityCard", be.getIdentityCard());
			}
			
			LogUtils.d("sex", be.getSex());
			LogUtils.d("nativePlaceCode", be.getNativePlaceCode());
			LogUtils.d("reallyName", be.getReallyName());
		}
		
		// The images are the ones checkInfo encoded into mImageBase64CoderBeansList.
		String imgStr = JSONArray.toJSONString(BaseApplication.mImageBase64CoderBeansList);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);
		
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {}

			@Override
			public void onStart() {}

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
							// The flag and updateWorkerState let the personal-centre pager refresh
							// the worker state; every failure path sets the flag to false before
							// the refresh.
							BaseApplication.hasEditMyInfo = true;
							MyCenterPagerNew.updateWorkerState();
							// The server's message is shown in the dialog, and confirming it
							// clears the shared state before returning to the previous screen.
							showAlertDialog3("提示", data, "确定", null, new AlertDialogCallBack() {

								@Override
								public void onConfirm() {
									clearAllInfo();
									showPreActivity(null, true);
								}

								@Override
								public void onCancel() {}
							});
						} else {
							BaseApplication.hasEditMyInfo = false;
							MyCenterPagerNew.updateWorkerState();
							ToastUtils.showShortToastMsg(IdentificationActivity.this, data);
						}
					} catch (Exception e) {
						BaseApplication.hasEditMyInfo = false;
						MyCenterPagerNew.updateWorkerState();
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else {
					BaseApplication.hasEditMyInfo = false;
					MyCenterPagerNew.updateWorkerState();
					ToastUtils.showShortToastMsg(IdentificationActivity.this, "修改失败，请稍后再试！");
				}
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The album returns a file path, which is opened in the crop screen together with the
		// current slot number, from=1 marking the album as source.
		case 1: // 相册选择结果返回
			LogUtils.d("相册选择结果已经返回", "相册选择结果已经返回");
			String path;
			if (data != null) {
				path = data.getStringExtra("path");
				Intent intent = new Intent(IdentificationActivity.this, CropImgActivityNew.class);
				intent.putExtra("uri", Uri.fromFile(new File(path)));
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 3);
			}
			break;
		case 2: // 相机拍照结果返回
			LogUtils.d("相机拍照结果已经返回", "相机拍照结果已经返回");
			// Zero is RESULT_CANCELED, so a cancelled camera launches no crop.
			if (resultCode != 0) {
				if (data != null) {
					String insertImagePath = data.getStringExtra("insertImagePath");
					Intent intent = new Intent(IdentificationActivity.this, CropImgActivityNew.class);
					intent.putExtra("uri", Uri.fromFile(new File(insertImagePath)));
					intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
					intent.putExtra("from", 2);
					startActivityForResult(intent, 3);
				}
			}
			break;
		case 3: // 照片裁剪结果已经返回
			LogUtils.d("照片裁剪结果已经返回", "照片裁剪结果已经返回");
			if (data != null) {
				String string = data.getStringExtra("cropImagePath");
				LogUtils.d("string", string + "");
				// A crop path that cannot be decoded ends the handling, and nothing changes.
				Bitmap bitmap = BitmapFactory.decodeFile(string);
				if (bitmap == null) {
					break;
				}
				// CLICKPHOTONUMBER still holds the value set when the image was tapped, which
				// selects the slot that receives the bitmap.
				switch (CLICKPHOTONUMBER) {
				case 2:
					iden_iv.setImageBitmap(bitmap);
					// A new head photo is marked only in mImgMap; checkInfo accepts that mark
					// without hasHeadPhoto.
					mImgMap.put(0, 5);
					BaseApplication.headphoto = bitmap;
					break;
				case 3:
					iden_id_photo_front.setImageBitmap(bitmap);
					iden_id_photo_front_mc.setVisibility(View.VISIBLE);
					iden_id_photo_front_mc.setOnClickListener(IdentificationActivity.this);
					mImgMap.put(1, 5);
					BaseApplication.idcardfrontphoto = bitmap;
					hasIdCardFrontPhoto = true;
					break;
				case 4:
					iden_id_photo_back.setImageBitmap(bitmap);
					iden_id_photo_back_mc.setVisibility(View.VISIBLE);
					iden_id_photo_back_mc.setOnClickListener(IdentificationActivity.this);
					mImgMap.put(2, 5);
					BaseApplication.idcardbackphoto = bitmap;
					hasIdCardBackPhoto = true;
					break;

				// For a certificate, tempImage carries its row view under the layout-id tag key,
				// and the row carries its position under the same key (both set by addPapersView).
				case 8:
					if (tempImage != null) {
						tempImage.setImageBitmap(bitmap);
						// The image is disabled after the bitmap is set, so it accepts no further
						// taps.
						tempImage.setEnabled(false);
						View view = (View) tempImage.getTag(R.layout.item_accountcenter_identification_papers);
						EditText papers_name = (EditText) view.findViewById(R.id.papers_name);
						Integer tag = (Integer) view.getTag(R.layout.item_accountcenter_identification_papers);
						
						papers_name.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								
								showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {

									@Override
									public void onConfirm() {
									}

									@Override
									public void onCancel() {
									}
								});
								return false;
							}
						});
					}
					break;

				default:
					break;
				}
			}
			break;

		default:
			break;
		}
		// The base class sees every result after this class has handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getWorkerAtta(String workerId) {
		// Attachments are looked up by the id passed as workerId. A non-empty list goes to
		// SHOW_CERTDETAIL, and an empty list or empty data goes to CERTDETAIL_ISNULL; a reply
		// without success true sends no message.
		String url = ConstantValues.getHost() + "workerinfo!getWorkerAtt.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("workerId", workerId);
		LogUtils.d("获取工匠附件信息内容", workerId+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;
			
			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "联网失败，请检查网络");
			}
			
			@Override
			public void onLoading(long count, long current) {}
			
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
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								List<ImageBase64CoderBean> parseArray = JSON.parseArray(data, ImageBase64CoderBean.class);
								if (parseArray.size() > 0) {
									LogUtils.d("获取工匠附件信息内容", "工匠附件信息有值");
									Message msg = Message.obtain(mHandler);
									msg.what = SHOW_CERTDETAIL;
									msg.obj = parseArray;
									mHandler.sendMessage(msg);
								} else {
									LogUtils.d("获取工匠附件信息内容", "工匠附件信息为空");
									Message msg = Message.obtain(mHandler);
									msg.what = CERTDETAIL_ISNULL;
									mHandler.sendMessage(msg);
								}
							}else {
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
				}else{
					ToastUtils.showShortToastMsg(IdentificationActivity.this, "数据请求失败，请稍后再试！");
				}
			}
		};
		getData(url, params, pdcallback);
	}

	@SuppressLint("InflateParams")
	private void addPapersView(final ImageBase64CoderBean bean,final int position, Bitmap bitmap, String desc, boolean editable) {
		// 加载xml布局文件
		View view = View.inflate(this, R.layout.item_accountcenter_identification_papers, null);
		final ImageView papers = (ImageView) view.findViewById(R.id.papers);
		final EditText papers_name = (EditText) view.findViewById(R.id.papers_name);
		final String url;
		final String attName;
		if (bean!=null) {
			url = "http://"+bean.getSavedHost()+bean.getSavedPath();
			imageLoader.displayImage(url, papers, null, animateFirstListener);
			attName = bean.getAttName();
			// A name already typed for this position in mTxtList takes priority over the
			// attachment's stored name.
			if ((BaseApplication.mTxtList != null)&&(BaseApplication.mTxtList.get(position) != null)) {
				String string = BaseApplication.mTxtList.get(position);
				papers_name.setText(string);
			}else {
				papers_name.setText(attName);
			}
			
			papers.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialogOfCertificatesInfo2(url, attName);
				}
			});
			papers_name.setEnabled(true);
			papers_name.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					
					showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {

						@Override
						public void onConfirm() {
							String attaIds = bean.getId();
							// Deletion uses the attachment id and hands over the row and position,
							// so the result message can identify the row.
							deletePapers(attaIds,view,position);
						}

						@Override
						public void onCancel() {
						}
					});
					return false;
				}
			});
			BaseApplication.mModifyMap.put(position, bean);
		}else{
			if (bitmap!=null) {
				
				papers.setImageBitmap(bitmap);
				// Only a non-null bitmap is recorded under this position.
				BaseApplication.mBitmapMap.put(position, bitmap);
			}
			if (!TextUtils.isEmpty(desc)) {
				papers_name.setText(desc);
			}
			
			if (bitmap==null&&TextUtils.isEmpty(desc)) {
				papers_name.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {

							@Override
							public void onConfirm() {
							}

							@Override
							public void onCancel() {
							}
						});
						return false;
					}
				});
			}else {
				papers_name.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {

							@Override
							public void onConfirm() {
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
		BaseApplication.mViewMap.put(position, view);
		
		// An editable row's image opens the camera and album popup with slot 8, so the crop result
		// comes back to this image through tempImage.
		if (editable) {
			papers.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tempImage = papers;
					// The row view is stored on the image, which lets onActivityResult find the
					// row's name field from the image alone.
					tempImage.setTag(R.layout.item_accountcenter_identification_papers, view);
					CLICKPHOTONUMBER = 8;
					getPXCString();
					showPopupWindowNew(baseView, chakan, paizhao, xiangce, "", "", "取消", new PopupWindowCallback() {

						@Override
						public void process1() {
						}

						@Override
						public void process2() {
							Intent intent = null;
							SystemClock.sleep(200);
							if (CLICKPHOTONUMBER==2) { // 点击头像
								intent = new Intent(IdentificationActivity.this, MyCameraPortraitActivity.class);
							}else if (CLICKPHOTONUMBER==3 || CLICKPHOTONUMBER==4 || CLICKPHOTONUMBER==8) { // 点击身份证或证件照
								intent = new Intent(IdentificationActivity.this, MyCameraLandscapeActivity.class);
							}
							startActivityForResult(intent, 2);
							
						}

						@Override
						public void process3() {
							Intent intent = new Intent(IdentificationActivity.this, PicsMultiSelectActivity.class);
							intent.putExtra("picNums", 1);
							startActivityForResult(intent, 1);
						}
					});
				}
			});
			papers_name.setEnabled(true);
		}
		
		// 记录该条目的位置
		view.setTag(R.layout.item_accountcenter_identification_papers, position);
	}
	
	/**
	 * Removes attachments by id; on success the row view and its position are posted to mHandler
	 * as DELETEPAPER.
	 */
	private void deletePapers(String attaId, final View view, final int position) {
		String url = ConstantValues.getHost() + "worker/workerinfo!removeAttaByIds.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("attaIds", attaId);
		
		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("attaIds", attaId);
		
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog mPgBar;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(IdentificationActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {}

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
						// A reply with success false shows the server's data text as a toast.
						if ("true".equalsIgnoreCase(success)) {
							Message msg = Message.obtain(mHandler);
							msg.what = DELETEPAPER;
							msg.obj = view;
							msg.arg1 = position;
							mHandler.sendMessage(msg);
							
						} else {
							ToastUtils.showShortToastMsg(IdentificationActivity.this, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else {
					ToastUtils.showShortToastMsg(IdentificationActivity.this, "修改失败，请稍后再试！");
				}
			}
		};
		getData(url, params, pdcallback);
	}
	
	private void showDialogOfCertificatesInfo2(String uri, String certName) {

		// A single URL is opened in the multi-image viewer at position 0.
		Intent intent  = new Intent(IdentificationActivity.this,SpaceImageDetail4MultipleActivity.class);

		intent.putExtra("uri", uri);
		intent.putExtra("position", 0);
		startActivity(intent);
	}
	
	private boolean hasEdit = false;

	/**
	 * Sets hasEdit but never clears it, so onBackPressed resets it first. A new head photo always
	 * counts as an edit. The name, the ID number and the ID photos count only when edit is false,
	 * so with edit false, a name filled in from the server is enough to trigger the prompt.
	 */
	private void hasEdit() {
		
		if (mImgMap.get(0)==5) {
			hasEdit = true;
		}
		
		if (!edit) {
			String name = iden_name_et.getText().toString().trim();
			
			if (!TextUtils.isEmpty(name)) {
				hasEdit = true;
			}
		}
		if (!edit) {
			String idnum = iden_id_et.getText().toString().trim();
			
			if (!TextUtils.isEmpty(idnum)) {
				hasEdit = true;
			}
		}
		if (!edit) {
			if (hasIdCardFrontPhoto||mImgMap.get(1)==5) {
				hasEdit = true;
			}
			if (hasIdCardBackPhoto||mImgMap.get(2)==5) {
				hasEdit = true;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		hasEdit = false;
		
		hasEdit();
		
		// Both paths clear the shared static state before returning, and the prompt only asks
		// whether to discard.
		if (hasEdit) {
			showAlertDialog2("提示", "是否放弃本次编辑？", new AlertDialogCallBack() {

				@Override
				public void onConfirm() {
					clearAllInfo();
					showPreActivity(null, true);
				}

				@Override
				public void onCancel() {}
			});
		}else {
			clearAllInfo();
			showPreActivity(null, true);
		}
	}
}

/*
 * Lets the user create a new work team or edit an existing one, covering the team head photo,
 * name, declaration, album photos and, when editing, a member grid. findViews reads the intent
 * extras. initData then either requests the team from the server, whose parsed result reaches
 * mHandler to fill the screen, or starts an empty WorkerTeam. Album slots are keyed by integer
 * position in static maps on BaseApplication, which addPapersView, the delete paths,
 * onActivityResult and checkInfo all read and write. Photos come from a camera or album picker,
 * then a crop activity, and CLICKPHOTONUMBER decides whether the result is the head photo or an
 * album slot. On submit, checkInfo validates and rebuilds the lists, uploadImg sends new album
 * bitmaps one at a time, and createTeam posts everything.
 */
package com.dalvetec.worker.modules.myteam;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.CropImgActivityNew;
import com.dalvetec.worker.modules.mycenter.MyCameraLandscapeActivity;
import com.dalvetec.worker.modules.mycenter.MyCameraPortraitActivity;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 创建或编辑团队的页面
 */

public class TeamCreateOrEditActivity extends BaseActivity implements OnClickListener {

	/**
	 * Root view inflated in findViews; it is passed as the anchor to showPopupWindowNew for the
	 * photo source popups.
	 */
	private View baseView;
	private ImageView createteam_iv; //团队头像
	private ImageView createteam_iv_mc; //团队头像蒙层
	private EditText createteam_name; //团队名称
	private TextView createteam_workaddress; //接工地址
	private EditText createteam_declaration; //团队宣言
	private TextView createteam_declaration_text_content_num; //团队宣言的内容字符计数
	private LinearLayout createteam_teampics_ll; //团队相册的容器
	private TextView createteam_submit; //提交
	private RelativeLayout createteam_myteamers_rl; //我的团队成员的父容器
	private LinearLayout teamdetails_myteamers_ll; //团队成员子容器
	/**
	 * Read from the "edit" extra, default false. It decides whether initData loads an existing
	 * team and whether the member grid, the head-photo mask and the team id in createTeam are
	 * used.
	 */
	private boolean edit = false; //进来的状态，是编辑(true)还是创建（false）
	private final int GET_WORKERTEAM_OK = 111; //获取信息成功
	private final int DELETEPAPER = 112; //删除团队相册照片成功
	private final int CREATE_TEAM_OK = 113; //创建/修改团队成功
	/**
	 * Created only by uploadImg, and only when still null, so repeated submits reuse the same
	 * dialog.
	 */
	private ProgressDialog progress;
	
	/**
	 * Number of server album photos (attType "2") placed in the album. Local bitmaps are
	 * positioned after them, and a confirmed server deletion lowers it by one.
	 */
	private int countOfPapers = 0;
	private String teamId;
	private String workAddress;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Network
	 * callbacks post messages here and do their view work in handleMessage.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_WORKERTEAM_OK:
				//获取得到WorkerTeam用来填充界面
				if(msg.obj!=null){
					// Stored globally because checkInfo later writes the entered name and
					// declaration into this same object, and createTeam reads them from it.
					BaseApplication.workerTeam = (WorkerTeam)msg.obj;
					if(BaseApplication.workerTeam!=null){
						//团队头像
						String str = "http://"+BaseApplication.workerTeam.getHeadHost()+BaseApplication.workerTeam.getHeadPath();
						if(!"http://".equals(str)){
							ImageLoader imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(str, createteam_iv,null, animateFirstListener);
						}
						//判断是编辑还是创建
						if(edit){
							createteam_iv_mc.setVisibility(View.VISIBLE);
							createteam_iv_mc.setOnClickListener(TeamCreateOrEditActivity.this);
						}else {
							createteam_iv_mc.setVisibility(View.GONE);
						}
						//团队名称
						createteam_name.setText(BaseApplication.workerTeam.getTeamName());
						//接工地址
						if(TextUtils.isEmpty(workAddress)){
							createteam_workaddress.setText("您还没有选择接工地点");
						}else {
							createteam_workaddress.setText(workAddress);
						}
						//团队成员
						if(edit){
							createteam_myteamers_rl.setVisibility(View.VISIBLE);
							List<WorkerInfoBean> workerList = BaseApplication.workerTeam.getWorkerList();
							teamdetails_myteamers_ll.removeAllViews();	
							int size = 0;
							// At most 15 members are drawn, in three rows of five: indices 0–4,
							// 5–9 and 10–14. For example, 12 members give rows of 5, 5 and 2.
							if(workerList.size()>=15){
								size = 15;
							}else {
								size = workerList.size();
							}
							
							LinearLayout ll0 = new LinearLayout(TeamCreateOrEditActivity.this);
							LinearLayout ll1 = new LinearLayout(TeamCreateOrEditActivity.this);
							LinearLayout ll2 = new LinearLayout(TeamCreateOrEditActivity.this);
							// Weight 1 with wrap_content lets the cells of a row share its width
							// equally, which is why short rows are padded below.
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							for(int i = 0;i<size;i++){
								LinearLayout  linearLayout = addWorker(workerList, i);
								linearLayout.setLayoutParams(params2);
								if(i<5){
									ll0.addView(linearLayout);
								}else if(i<10){
									ll1.addView(linearLayout);
								}else{
									ll2.addView(linearLayout);
								}
							}
							//判断,主要是为了把view补足5个！
							if(ll0.getChildCount()>0&&ll0.getChildCount()<5){
								int m = ll0.getChildCount();
								for(int i =0;i<(5-m);i++){
									LinearLayout ll = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView myteam_headphoto = (ImageView)ll.findViewById(R.id.myteam_headphoto);
									TextView myteam_category = (TextView)ll.findViewById(R.id.myteam_category);
									myteam_headphoto.setBackgroundResource(android.R.color.white);
									myteam_headphoto.setImageResource(android.R.color.white);
									myteam_category.setText("");
									ll.setLayoutParams(params2);
									ll0.addView(ll);
									LogUtils.d("补足空白",i+"");
								}
							}else if (ll1.getChildCount()>0&&ll1.getChildCount()<5){
								int m = ll1.getChildCount();
								for(int i =0;i<(5-m);i++){
									LinearLayout ll = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView myteam_headphoto = (ImageView)ll.findViewById(R.id.myteam_headphoto);
									TextView myteam_category = (TextView)ll.findViewById(R.id.myteam_category);
									myteam_headphoto.setBackgroundResource(android.R.color.white);
									myteam_headphoto.setImageResource(android.R.color.white);
									myteam_category.setText("");
									ll.setLayoutParams(params2);
									ll1.addView(ll);
									LogUtils.d("补足空白",i+"");
								}
							}else if (ll2.getChildCount()>0&&ll2.getChildCount()<5){
								int m = ll2.getChildCount();
								for(int i =0;i<(5-m);i++){
									LinearLayout ll = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
									ImageView myteam_headphoto = (ImageView)ll.findViewById(R.id.myteam_headphoto);
									TextView myteam_category = (TextView)ll.findViewById(R.id.myteam_category);
									myteam_headphoto.setBackgroundResource(android.R.color.white);
									myteam_headphoto.setImageResource(android.R.color.white);
									myteam_category.setText("");
									ll.setLayoutParams(params2);
									ll2.addView(ll);
									LogUtils.d("补足空白",i+"");
								}
							}
							// All three rows are added even when some hold no cells.
							teamdetails_myteamers_ll.addView(ll0);
							teamdetails_myteamers_ll.addView(ll1);
							teamdetails_myteamers_ll.addView(ll2);
						}else {
							createteam_myteamers_rl.setVisibility(View.GONE);
						}
						
						//团队宣言
						createteam_declaration.setText(BaseApplication.workerTeam.getTeamContent());
						//团队计数
						createteam_declaration_text_content_num.setText(BaseApplication.workerTeam.getTeamContent() == null?"0":BaseApplication.workerTeam.getTeamContent().length()+"");
						//团队相册
						createteam_teampics_ll.removeAllViews(); //必须这样！
						List<ImageBase64CoderBean> teamAttaList = BaseApplication.workerTeam.getTeamAttaList();
						// With no server attachments, local bitmaps take positions 0..n-1 and the
						// add slot goes at n. For example, 2 bitmaps occupy positions 0 and 1, the
						// add slot sits at 2, and picInteger becomes 2.
						if(teamAttaList.size()==0){
							//团队之前存在的相册里面的照片为0，只显示本地照片和添加位
							if(BaseApplication.mTeamBitmapList != null && BaseApplication.mTeamBitmapList.size()>0){
								for(int i = 0;i<BaseApplication.mTeamBitmapList.size();i++){
									Bitmap bitmap = BaseApplication.mTeamBitmapList.get(i);
									addPapersView(null, i, bitmap, null, true);
								}
								picInteger = BaseApplication.mTeamBitmapList.size();
								addPapersView(null, picInteger, null, null,true);
							}else{
								picInteger = 0;
								addPapersView(null, picInteger, null, null,true);
							}
						}else {
							// Only attachments with attType "2" go into the album; any other type
							// is skipped. Each one takes position countOfPapers before the counter
							// increments.
							for(ImageBase64CoderBean imageBase64CoderBean:teamAttaList){
								if("2".equals(imageBase64CoderBean.getAttType())){
									addPapersView(imageBase64CoderBean, countOfPapers, null, null, false);
									countOfPapers+=1;
								}
							}
							// Local bitmaps follow the server photos. With 3 server photos and 2
							// bitmaps, the server photos sit at 0–2, the bitmaps at 3 and 4, and
							// the add slot at 5.
							if(BaseApplication.mTeamBitmapList != null && BaseApplication.mTeamBitmapList.size()>0){
								for(int i = 0;i<BaseApplication.mTeamBitmapList.size();i++){
									Bitmap bitmap = BaseApplication.mTeamBitmapList.get(i);
									addPapersView(null, i+countOfPapers, bitmap, null, true);
								}
								picInteger = BaseApplication.mTeamBitmapList.size()+countOfPapers;
								addPapersView(null, picInteger, null, null,true);
							}else{
								picInteger =countOfPapers+0;
								addPapersView(null, picInteger, null, null,true);
							}
						}
					}else {
						ToastUtils.showLongToastMsg(TeamCreateOrEditActivity.this, "数据请求失败，请稍后再试！");
					}
				}
				break;
			// Sent by deletePapers only after the server confirms. Removing the position from
			// mTeamModifyMap and mTeamViewMap keeps checkInfo from listing the photo again.
			case DELETEPAPER:
				final View view = (View) msg.obj;
				int position = msg.arg1;
				createteam_teampics_ll.removeView(view);
				countOfPapers-=1;
				BaseApplication.mTeamModifyMap.remove(position);
				BaseApplication.mTeamViewMap.remove(position);
				BaseApplication.hasEditTeamInfo = true; //表示修改了团队相册照片
				break;
			// msg.obj is the team id string from createTeam. The cached worker info is marked as
			// leader of that team, and the caller receives result code 221 with the
			// "teamIdCreating" extra. Shared state is then cleared and the screen closes.
			case CREATE_TEAM_OK:
				if(msg.obj != null){
					String result = (String)msg.obj;
					//更新常用信息
					if(BaseApplication.getWorkerInfoBean4Center() != null){
						BaseApplication.getWorkerInfoBean4Center().setTeamId(result);
						BaseApplication.getWorkerInfoBean4Center().setIsLeader("1");
						BaseApplication.getWorkerInfoBean4Center().setApplyTeamState("0");
					}
					Intent intent = new Intent();
					intent.putExtra("teamIdCreating", result);
					setResult(221,intent);
					clearAllInfo();
					showPreActivity(null, true);
				}
				break;
			default:
				break;
			}
		};

		// Builds one member cell from a list entry. The entry at index 0 gets the leader
		// background. A tap opens WorkerInfoActivity with the entry's id, falling back to workerId
		// when id is null.
		private LinearLayout addWorker(List<WorkerInfoBean> workerList, int i) {
			final WorkerInfoBean workerInfoBean = workerList.get(i);
			LogUtils.d("开始创建我的队员的布局了", "开始创建我的队员的布局了");
			LinearLayout ll = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_myteam_teamdetails_myteamers, null);
			String url = "http://"+workerInfoBean.getHeadHost()+workerInfoBean.getHeadPath();
			ImageView myteam_headphoto = (ImageView)ll.findViewById(R.id.myteam_headphoto);
			TextView myteam_category = (TextView)ll.findViewById(R.id.myteam_category);
			if(i==0){
				myteam_headphoto.setBackgroundResource(R.drawable.icon_myteam_leaderbg);
			}else{
				myteam_headphoto.setBackgroundResource(android.R.color.white);
			}
			ImageLoader.getInstance().displayImage(url, myteam_headphoto,optionsForHeadPhoto);
			myteam_category.setText(TextUtils.isEmpty(workerInfoBean.getWorkTypeName())?"":workerInfoBean.getWorkTypeName());
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TeamCreateOrEditActivity.this, WorkerInfoActivity.class);
					intent.putExtra("id", workerInfoBean.getId()==null?workerInfoBean.getWorkerId():workerInfoBean.getId());
					intent.putExtra("isFromTeamDetails", true);
					showNextActivity(intent, false);
				}
			});
			return ll;
		}
	};
	/**
	 * Position of the trailing empty add slot. After a crop fills the slot at position p,
	 * onActivityResult sets it to p + 1 and appends a new add slot there.
	 */
	private Integer picInteger; //记录相册中添加图片位的位置
	/**
	 * Collects the temporary ids returned by the album uploads, each followed by a comma, for
	 * example "11,12,". createTeam strips the final comma.
	 */
	private StringBuilder tempAttaId;
	
	@Override
	protected void findViews() {
		// The inflated view is kept in baseView because the popups need it as an anchor.
		baseView = LayoutInflater.from(this).inflate(R.layout.activity_myteam_create_team, null);
		setContentView(baseView);
		createteam_iv = (ImageView)findViewById(R.id.createteam_iv);
		createteam_iv_mc = (ImageView)findViewById(R.id.createteam_iv_mc);
		createteam_name = (EditText)findViewById(R.id.createteam_name);
		createteam_workaddress = (TextView)findViewById(R.id.createteam_workaddress);
		createteam_declaration = (EditText)findViewById(R.id.createteam_declaration);
		createteam_declaration_text_content_num = (TextView)findViewById(R.id.createteam_declaration_text_content_num);
		createteam_teampics_ll = (LinearLayout)findViewById(R.id.createteam_teampics_ll);
		createteam_submit = (TextView)findViewById(R.id.createteam_submit);
		createteam_myteamers_rl = (RelativeLayout)findViewById(R.id.createteam_myteamers_rl);
		teamdetails_myteamers_ll = (LinearLayout)findViewById(R.id.teamdetails_myteamers_ll);
		// Intent extras: "teamId" is used for loading and for the update id, and "workAddress" is
		// only displayed.
		teamId = getIntent().getStringExtra("teamId");
		workAddress = getIntent().getStringExtra("workAddress");
		edit = getIntent().getBooleanExtra("edit", false);
	}

	@Override
	protected void setListeners() {
		// The title reads edit or create according to the edit flag. The back button routes to
		// onBackPressed so leaving always asks for confirmation.
		if(edit){
			setTitleBar(false, true, "返回", "","编辑团队", R.drawable.icon_back_title, -1);
		}else{
			setTitleBar(false, true, "返回", "", "创建团队", R.drawable.icon_back_title, -1);	
		}
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		createteam_iv.setOnClickListener(this);
		createteam_submit.setOnClickListener(this);
		createteam_declaration.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters on every change. Beyond 60, a toast appears and the counter
				// turns red; the text itself is left as typed.
				String str = s.toString();
				int length = str.length();
				if(length>60){
					ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "团队宣言在60字以内");
					createteam_declaration_text_content_num.setTextColor(0xFFFF0000);
				}else{
					createteam_declaration_text_content_num.setTextColor(getResources().getColor(R.color.colorc4));
				}
				createteam_declaration_text_content_num.setText(length+"");
			}
		});
	}

	@Override
	protected void initData() {
		// The three slot maps are static on BaseApplication and can still exist from an earlier
		// visit, so each is only created when null. onBackPressed and clearAllInfo set them back
		// to null.
		if(BaseApplication.mTeamBitmapMap == null){
			BaseApplication.mTeamBitmapMap = new HashMap<Integer, Bitmap>(); 
		}
		if(BaseApplication.mTeamModifyMap == null){
			BaseApplication.mTeamModifyMap = new HashMap<Integer, ImageBase64CoderBean>(); 
		}
		if(BaseApplication.mTeamViewMap == null){
			BaseApplication.mTeamViewMap = new HashMap<Integer, View>(); 
		}

		if(edit){
			loadTeamDetails(teamId);
		}else{
			createteam_iv_mc.setVisibility(View.GONE);
			createteam_myteamers_rl.setVisibility(View.GONE);
			// In create mode a fresh WorkerTeam is installed so that checkInfo has an object to
			// fill.
			BaseApplication.workerTeam = new WorkerTeam();
			if(TextUtils.isEmpty(workAddress)){
				createteam_workaddress.setText("您还没有选择接工地点");
			}else {
				createteam_workaddress.setText(workAddress);
			}
			// Any bitmaps already in BaseApplication.mTeamBitmapList on entry are shown as local
			// slots 0..n-1, followed by the add slot at n.
			if(BaseApplication.mTeamBitmapList != null && BaseApplication.mTeamBitmapList.size()>0){
				for(int i = 0;i<BaseApplication.mTeamBitmapList.size();i++){
					Bitmap bitmap = BaseApplication.mTeamBitmapList.get(i);
					addPapersView(null, i, bitmap, null,true);
				}
				picInteger = BaseApplication.mTeamBitmapList.size();
				addPapersView(null, picInteger, null, null,true);
			}else{
				picInteger = 0;
				addPapersView(null, picInteger, null, null,true);
			}
		}
	}

	@Override
	protected void initProcessDataCallback() {
		
	}
	
	/**
	 * 监听返回按钮
	 */
	@Override
	public void onBackPressed() {
		// On confirm, the slot maps and both photo lists are set to null, but workerTeam and
		// mImageBase64CoderBeansList are left as they are, unlike in clearAllInfo.
		showAlertDialog2("提示","确定退出编辑吗？", new AlertDialogCallBack() {

			@Override
			public void onConfirm() {
				setResult(RESULT_CANCELED);
				BaseApplication.mTeamBitmapMap = null;
				BaseApplication.mTeamModifyMap = null;
				BaseApplication.mTeamViewMap = null;
				BaseApplication.mTeamBitmapList = null;
				BaseApplication.mTeamModifyList = null;
				showPreActivity(null, true);
			}

			@Override
			public void onCancel() {
				
			}
		});
	}

	/**
	 * Builds one album slot and registers it under position. A non-null bean is a server photo
	 * recorded in mTeamModifyMap. A bitmap is a local photo recorded in mTeamBitmapMap. With
	 * neither, the slot is an empty add slot. Every slot goes into mTeamViewMap, and the position
	 * is stored as a tag on the slot view.
	 */
	private void addPapersView(ImageBase64CoderBean imageBase64CoderBean,final int position,Bitmap bitmap,String str, boolean editable){
		final View view = View.inflate(this, R.layout.item_myteam_teamdetails_addpic, null);
		final ImageView img_addpic = (ImageView)view.findViewById(R.id.img_addpic);
		final ImageView img_addpic_mc = (ImageView)view.findViewById(R.id.img_addpic_mc);
		img_addpic_mc.setVisibility(View.GONE);
		if(imageBase64CoderBean != null){ //展示网络加载的照片
			final String url ="http://"+imageBase64CoderBean.getSavedHost() + imageBase64CoderBean.getSavedPath();
			imageLoader.displayImage(url,img_addpic,null,animateFirstListener);
			final String attName = imageBase64CoderBean.getAttName();
			// In edit mode the mask overlay receives the gestures: a tap opens the full-size
			// viewer, and a long press asks whether to delete the photo on the server. Outside
			// edit mode the same listeners sit on the image itself.
			if(edit){
				img_addpic_mc.setVisibility(View.VISIBLE);
				img_addpic_mc.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDialogOfCertificatesInfo2(url,attName);
					}
				});
				img_addpic_mc.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
							
							@Override
							public void onConfirm() {
								// Deletion sends the attachment's own id. Local maps and the view
								// change only after DELETEPAPER confirms success.
								String attaIds = imageBase64CoderBean.getId();
								deletePapers(attaIds,view,position);
							}

							@Override
							public void onCancel() {
								
							}
						});
						// Returning true consumes the long press on the mask.
						return true;
					}
				});
			}else {
				img_addpic_mc.setVisibility(View.GONE);
				img_addpic.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDialogOfCertificatesInfo2(url,attName);
					}
				});
				img_addpic.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
							
							@Override
							public void onConfirm() {
								String attaIds = imageBase64CoderBean.getId();
								deletePapers(attaIds,view,position);
							}

							@Override
							public void onCancel() {
								
							}
						});
						return false;
					}
				});
			}
			// Recorded so checkInfo can tell that this position holds an existing server photo.
			BaseApplication.mTeamModifyMap.put(position, imageBase64CoderBean);
		}else {
			if(bitmap != null){
				img_addpic.setImageBitmap(bitmap);
				// Recorded so checkInfo counts this position as a new photo to upload.
				BaseApplication.mTeamBitmapMap.put(position, bitmap);
			}
			
			if(bitmap != null){
				// Deleting a local photo happens only on the device: the view and its map entries
				// are removed and no request is sent.
				img_addpic.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
							
							@Override
							public void onConfirm() {
								createteam_teampics_ll.removeView(view);
								BaseApplication.mTeamBitmapMap.remove(position);
								BaseApplication.mTeamViewMap.remove(position);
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
		// Every slot, including the add slot, is recorded. checkInfo skips positions that have
		// neither a bitmap nor a bean, which is how the add slot is left out.
		BaseApplication.mTeamViewMap.put(position, view);
		if(editable){
			img_addpic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Remembers which slot was tapped, with its container view as a tag, and sets
					// CLICKPHOTONUMBER to 9 so the later crop result fills this slot.
					tempImage = img_addpic;
					tempImage.setTag(R.layout.item_myteam_addpic, view);
					CLICKPHOTONUMBER = 9;
					showPopupWindowNew(baseView,"拍照", "相册", "", "", "", "取消", new PopupWindowCallback() {
						
						@Override
						public void process2() {
							Intent intent = new Intent(TeamCreateOrEditActivity.this, PicsMultiSelectActivity.class);
							intent.putExtra("picNums", 1);
							// Request code 1 opens the album picker, limited to one picture.
							startActivityForResult(intent,1);
						}
						
						@Override
						public void process1() {
							// Because the tap has just set 9, this branch normally opens the
							// landscape camera. Request code 2 brings the photo back to
							// onActivityResult.
							if(CLICKPHOTONUMBER == 2){
								Intent intent3 = new Intent(TeamCreateOrEditActivity.this,MyCameraPortraitActivity.class);
								intent3.putExtra("picName", "projectPhoto.jpg");
								intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
								startActivityForResult(intent3, 2);
							}else {
								Intent intent3 = new Intent(TeamCreateOrEditActivity.this,MyCameraLandscapeActivity.class);
								intent3.putExtra("picName", "projectPhoto.jpg");
								intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
								startActivityForResult(intent3, 2);
							}
						}
					});
				}
			});
		}
		createteam_teampics_ll.addView(view);
		// Read back in onActivityResult (case 9) to learn which position the cropped photo belongs
		// to.
		view.setTag(R.layout.item_myteam_addpic, position);
	}

	/**
	 * 展示大图
	 * @param uri
	 */
	private void showDialogOfCertificatesInfo2(String uri,String str) {
		// Opens the full-size viewer on the single given uri at index 0.
		Intent intent = new Intent(this, SpaceImageDetail4MultipleActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("position", 0);
		startActivity(intent);
	}
	
	/**
	 * 加载团队详情
	 */
	private void loadTeamDetails(String teamId) {
		// Fetches the team by teamId through getData. A successful reply is parsed into a
		// WorkerTeam and handed to mHandler as GET_WORKERTEAM_OK.
		String url = ConstantValues.getHost() +"wteam/workerteam!getWorkerTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队详情内容",teamId+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(null);
				String result = obj;
				LogUtils.d("获取团队详情", result);
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						// A reply whose success is not "true", or whose data is empty, changes
						// nothing and shows no message.
						if(!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)){
							if(!TextUtils.isEmpty(data)){
								if(data.contains("\"brandLogo\":\"\"")){
									// An empty-string brandLogo is rewritten as an empty JSON
									// array before the data is mapped onto WorkerTeam.
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam workerTeam = JSON.parseObject(data, WorkerTeam.class);
								if(workerTeam!=null){
									Message message = Message.obtain(mHandler);
									message.what = GET_WORKERTEAM_OK;
									message.obj = workerTeam;
									mHandler.sendMessage(message);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Parse errors are printed and sent to the crash reporter; the user sees
						// no message.
						CrashReport.postCatchedException(e);
					}
				}else {
					ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "数据请求失败，请稍后再试！");
				}
			};
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 创建团队
	 * @param workerTeam
	 */
	private void createTeam(WorkerTeam workerTeam) {
		// The same endpoint serves both cases; in edit mode the team id is added to the request.
		// Appending "" turns a null name or content into the text "null".
		String url = ConstantValues.getHost() +"wteam/workerteam!addWorkerTeam.jhtml";
		AjaxParams params = new AjaxParams();
		if(edit){
			params.put("id", teamId);
			LogUtils.d("id", teamId);
		}
		params.put("leaderId", BaseApplication.getRelationId());
		params.put("teamName", workerTeam.getTeamName()+"");
		params.put("teamContent", workerTeam.getTeamContent()+"");
		
		// All uploaded album ids are packed into one bean with attType "2", appended after any
		// head-photo bean that checkInfo added. For example, "11,12," becomes the id "11,12".
		if(!TextUtils.isEmpty(tempAttaId)){
			ImageBase64CoderBean imageBase64CoderBean = new ImageBase64CoderBean();
			imageBase64CoderBean.setId(tempAttaId.toString().substring(0, tempAttaId.toString().length()-1));
			imageBase64CoderBean.setAttType("2");
			BaseApplication.mImageBase64CoderBeansList.add(imageBase64CoderBean);
			LogUtils.d("tempAttaId",tempAttaId.toString() );
		}
		// The head photo (if newly set) and the album id bean are sent together as one JSON array.
		String imgStr = JSONArray.toJSONString(BaseApplication.mImageBase64CoderBeansList);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("leaderId", BaseApplication.getUserId_2());
		LogUtils.d("imgBase64Json", imgStr);
		LogUtils.d("teamName", workerTeam.getTeamName()+"");
		LogUtils.d("teamContent", workerTeam.getTeamContent()+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			ProgressDialog progress;
			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("创建团队", result);
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if(!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)){
							if(!TextUtils.isEmpty(data)){
								//data不为空
								if(data.contains("\"brandLogo\":\"\"")){
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam parseObject = JSON.parseObject(data, WorkerTeam.class);
								if(parseObject!=null){
									Message message = Message.obtain(mHandler);
									message.what = CREATE_TEAM_OK;
									// Only the returned team id is passed on, as a string, to
									// CREATE_TEAM_OK.
									message.obj = parseObject.getId()+"";
									mHandler.sendMessage(message);
								}
							}
						}else{
							//操作失败
							ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else {
					ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "修改失败，请稍后再试！");
				}
			};
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.createteam_iv:
			// The head photo and its mask both set CLICKPHOTONUMBER to 2 and offer the same two
			// sources, so the portrait camera branch is the one taken here.
			CLICKPHOTONUMBER = 2;
			showPopupWindowNew(baseView,"拍照", "相册", "", "", "", "取消", new PopupWindowCallback() {
				
				@Override
				public void process2() {
					Intent intent = new Intent(TeamCreateOrEditActivity.this, PicsMultiSelectActivity.class);
					intent.putExtra("picNums", 1);
					startActivityForResult(intent,1);
				}
				
				@Override
				public void process1() {
					if(CLICKPHOTONUMBER == 2){
						Intent intent3 = new Intent(TeamCreateOrEditActivity.this,MyCameraPortraitActivity.class);
						intent3.putExtra("picName", "projectPhoto.jpg");
						intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
						startActivityForResult(intent3, 2);
					}else {
						Intent intent3 = new Intent(TeamCreateOrEditActivity.this,MyCameraLandscapeActivity.class);
						intent3.putExtra("picName", "projectPhoto.jpg");
						intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
						startActivityForResult(intent3, 2);
					}
				}
			});
			break;
		case R.id.createteam_iv_mc:
			CLICKPHOTONUMBER = 2;
			showPopupWindowNew(baseView,"拍照", "相册", "", "", "", "取消", new PopupWindowCallback() {
				
				@Override
				public void process2() {
					Intent intent = new Intent(TeamCreateOrEditActivity.this, PicsMultiSelectActivity.class);
					intent.putExtra("picNums", 1);
					startActivityForResult(intent,1);
				}
				
				@Override
				public void process1() {
					if(CLICKPHOTONUMBER == 2){
						Intent intent3 = new Intent(TeamCreateOrEditActivity.this,MyCameraPortraitActivity.class);
						intent3.putExtra("picName", "projectPhoto.jpg");
						intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
						startActivityForResult(intent3, 2);
					}else {
						Intent intent3 = new Intent(TeamCreateOrEditActivity.this,MyCameraLandscapeActivity.class);
						intent3.putExtra("picName", "projectPhoto.jpg");
						intent3.putExtra("picPath", Environment.getExternalStorageDirectory()+"/DJPictures/");
						startActivityForResult(intent3, 2);
					}
				}
			});
			break;
		case R.id.createteam_submit:
			// Submission runs only after checkInfo has passed and rebuilt mTeamBitmapList, which
			// then drives the upload chain.
			boolean ok = checkInfo();
			if(ok){
				uploadImg(BaseApplication.mTeamBitmapList);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Target of the current pick: 2 means the head photo, 9 means an album slot, and -1 means
	 * nothing has been picked yet. The value is also passed to the crop activity.
	 */
	private int CLICKPHOTONUMBER = -1;
	/**
	 * Album ImageView waiting for a crop result; its container view is stored in its tag.
	 */
	private ImageView tempImage;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: //相册选择结果已经返回
			LogUtils.d("相册选择结果已经返回", "相册选择结果已经返回");
			 if (data != null) {
				String path = data.getStringExtra("path");
				Intent intent = new Intent(TeamCreateOrEditActivity.this, CropImgActivityNew.class);
				Uri uri = Uri.fromFile(new File(path));
				intent.putExtra("uri", uri);
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 3);
			}
			break;
		case 2: //相机拍照已经返回
			LogUtils.d("相机拍照结果已经返回", "相机拍照结果已经返回");
			//照片裁剪
			if(resultCode!=RESULT_CANCELED&&data != null){
				String insertImagePath = data.getStringExtra("insertImagePath");
				Intent intent = new Intent(TeamCreateOrEditActivity.this, CropImgActivityNew.class);
				Uri uri = Uri.fromFile(new File(insertImagePath));
				intent.putExtra("uri", uri);
				intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				intent.putExtra("from", 2);
				startActivityForResult(intent, 3);
			}
			break;
		case 3: //照片裁剪结果已经返回
			LogUtils.d("照片裁剪结果已经返回", "照片裁剪结果已经返回");
			//获取图片，显示图片
			if(data != null){
				String string = data.getStringExtra("cropImagePath");
				LogUtils.d("string",string+"");
				// If the cropped file cannot be decoded, nothing on screen changes.
				Bitmap decodeFile = BitmapFactory.decodeFile(string);
				if(decodeFile == null){
					break;
				}
				switch(CLICKPHOTONUMBER){
				case 2:
					// Head photo: shown, flagged for checkInfo through hasSetHeadPhoto, kept in
					// BaseApplication.teamheadphoto for encoding, and its mask hidden.
					createteam_iv.setImageBitmap(decodeFile);
					hasSetHeadPhoto = true;
					BaseApplication.teamheadphoto = decodeFile;
					createteam_iv_mc.setVisibility(View.GONE);
					break;
				case 9:
					if(tempImage != null){
						tempImage.setImageBitmap(decodeFile);
						final View view = (View) tempImage.getTag(R.layout.item_myteam_addpic);
						final Integer integer = (Integer)view.getTag(R.layout.item_myteam_addpic);
						view.findViewById(R.id.img_addpic_mc).setVisibility(View.GONE);
						// The filled slot's tap is replaced with a no-op so it no longer opens the
						// picker, and its long press now deletes the photo locally.
						tempImage.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
						tempImage.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
									
									@Override
									public void onConfirm() {
										createteam_teampics_ll.removeView(view);
										BaseApplication.mTeamBitmapMap.remove(integer);
										BaseApplication.mTeamViewMap.remove(integer);
									}

									@Override
									public void onCancel() {
										
									}
								});
								return false;
							}
						});
						LogUtils.d("存储的integer是：", integer+"");
						// The bitmap is stored under the slot's own position and a new add slot is
						// appended after it. Filling the add slot at 3 stores the bitmap at 3 and
						// creates a new add slot at 4.
						BaseApplication.mTeamBitmapMap.put(integer,decodeFile);
						picInteger = integer+1;
						addPapersView(null,picInteger,null,null,true);
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set only when a cropped head photo was applied. In create mode checkInfo requires it.
	 */
	private boolean hasSetHeadPhoto = false;
	/**
	 * 校验团队信息
	 */
	private boolean checkInfo() {
		boolean ok = true;
		// Reset on every attempt so a rejected earlier attempt leaves no stale head-photo bean
		// behind.
		BaseApplication.mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
		if(hasSetHeadPhoto){
			//进行封装
			add2List(2,BaseApplication.teamheadphoto);
		}else if(edit){
			//表示不添加
		}else{
			ToastUtils.showShortToastMsg(this, "请设置您团队的头像");
			return false;
		}
		String name = createteam_name.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			ToastUtils.showShortToastMsg(this, "请输入您团队的名称");
			return false;
		}else {
			LogUtils.d("name", name+"");
		}
		
		String declaration = createteam_declaration.getText().toString().trim();
		if(TextUtils.isEmpty(declaration)){
			ToastUtils.showShortToastMsg(this, "请写下您团队的宣言");
			return false;
		}else {
			LogUtils.d("declaration", declaration+"");
		}
		
		//团队相册新增的照片放入mTeamBitmapList，原有的照片放入mTeamModifyList
		BaseApplication.mTeamModifyList = new ArrayList<ImageBase64CoderBean>();
		BaseApplication.mTeamBitmapList = new ArrayList<Bitmap>();
		if(BaseApplication.mTeamViewMap != null && BaseApplication.mTeamViewMap.size()>0){
			Set<Integer> keySet = BaseApplication.mTeamViewMap.keySet();
			for (Integer integer : keySet) {
				View view = BaseApplication.mTeamViewMap.get(integer);
				if(view != null){
					// A bitmap at a position takes precedence over a server bean at the same
					// position.
					if(BaseApplication.mTeamBitmapMap != null && BaseApplication.mTeamBitmapMap.get(integer) != null){
						Bitmap bitmap = BaseApplication.mTeamBitmapMap.get(integer);
						System.out.println("bitmap地址："+bitmap);
						LogUtils.d("有图片？", integer+"有新图片");
						BaseApplication.mTeamBitmapList.add(bitmap);
					}else{
						if(BaseApplication.mTeamModifyMap != null && BaseApplication.mTeamModifyMap.get(integer) != null){
							ImageBase64CoderBean imageBase64CoderBean = BaseApplication.mTeamModifyMap.get(integer);
							System.out.println("imageBase64CoderBean地址："+imageBase64CoderBean);
							LogUtils.d("有图片？", integer+"有老图片");
							BaseApplication.mTeamModifyList.add(imageBase64CoderBean);
						}else {
							LogUtils.d("有图片？", integer+"没有图片");
						}
					}
				}else {
					LogUtils.d("有view？", integer+"没有view");
				}
			}
		}
		//团队名称和团队宣言封装到workerteam
		BaseApplication.workerTeam.setTeamName(name);
		BaseApplication.workerTeam.setTeamContent(declaration);
		return ok;
	}
	/**
	 * Index of the album image currently uploading; allImgNum is the total for this submit.
	 */
	private int sendImgNum = 0;
	private int allImgNum = 0;
	/**
	 * 上传照片到临时存放区域(有n张就传n次)，全部上传后提交团队信息
	 * @param imgsMap 传入BaseApplication.mTeamBitmapList
	 */
	private void uploadImg(List<Bitmap> imgsMap) {
		allImgNum = imgsMap.size();
		if(progress==null){
			progress = showProgress();	//显示进度
		}
		if(allImgNum>0){
			//有图片上传图片
			sendImgNum = 0;
			// Cleared for this submit so createTeam only sees ids from the current upload round.
			tempAttaId = new StringBuilder("");
			Bitmap bitmap = imgsMap.get(sendImgNum);
			uploadImg(sendImgNum, bitmap);
		}else{
			//没有图片上传资料
			createTeam(BaseApplication.workerTeam);
		}
	}
	
	/**
	 *  上传一张相册照片，返回的id追加到tempAttaId
	 * @param position
	 * @param bitmap
	 */
	public void uploadImg(int position,Bitmap bitmap) {
		final ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] b = stream.toByteArray();
		// 将图片流以字符串形式存储下来
		String tp = new String(Base64Coder.encodeLines(b));
		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis()+".png");
		mImageBase64CoderBean.setAttType("2");
		String url = ConstantValues.getHost() + "user/tempatta!uploadTempImg.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		String imgStr = JSON.toJSONString(mImageBase64CoderBean);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json",imgStr+"");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure only shows a toast; no later upload and no createTeam call
				// follow.
				ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;
				LogUtils.d("上传照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						if ("true".equalsIgnoreCase(success)){
							String data = object.getString("data");
							if(!TextUtils.isEmpty(data)){
								//获取tempAttaId
								ImageBase64CoderBean parseObject = JSON.parseObject(data, ImageBase64CoderBean.class);
								// The returned id plus a comma is appended, forming the list
								// createTeam splits off.
								tempAttaId.append(parseObject.getId()).append(",");
								// The counter is zero-based, so the first image is announced as
								// number 1.
								ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "第"+(sendImgNum+1)+"张照片上传成功");
								//判断是否传完所有数据
								sendImgNum +=1;
								// With 3 images, the third success raises sendImgNum to 3, which
								// equals allImgNum, so the team data is posted.
								if(sendImgNum == allImgNum){
									//传完所有图片就提交数据
									createTeam(BaseApplication.workerTeam);
								}else{
									//没传完，就接着传图片
									uploadImg(sendImgNum,BaseApplication.mTeamBitmapList.get(sendImgNum));
								}
							}
						}else{
							// A reply without success counts as done: the counter still advances,
							// so createTeam runs with fewer ids.
							ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "第"+(sendImgNum+1)+"张照片上传失败");
							//判断是否传完所有数据
							sendImgNum +=1;
							if(sendImgNum == allImgNum){
								//传完所有图片就提交数据
								createTeam(BaseApplication.workerTeam);
							}else{
								//没传完，就接着传图片
								uploadImg(sendImgNum,BaseApplication.mTeamBitmapList.get(sendImgNum));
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
	 * Encodes a photo the same way as uploadImg but keeps the Base64 inline instead of uploading
	 * it. Code 2 gives attType "1", code 9 gives "2", and any other code leaves the type unset.
	 * The bean is appended to mImageBase64CoderBeansList, which must already exist.
	 */
	private void add2List(int CLICKPHOTONUMBER, Bitmap photo) {
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] b = stream.toByteArray();
		// 将图片流以字符串形式存储下来
		String tp = new String(Base64Coder.encodeLines(b));
		mImageBase64CoderBean.setImgBase64(tp);
		mImageBase64CoderBean.setOrigName(System.currentTimeMillis()+".png");
		switch(CLICKPHOTONUMBER){
		case 2:
			//团队头像
			mImageBase64CoderBean.setAttType("1");
			break;
		case 9:
			//团队相册
			mImageBase64CoderBean.setAttType("2");
			break;
		}
		BaseApplication.mImageBase64CoderBeansList.add(mImageBase64CoderBean);
	}
	
	
	/**
	 * 清空内存数据
	 */
	private void clearAllInfo() {
		BaseApplication.workerTeam = null;
		BaseApplication.mImageBase64CoderBeansList = null;
		BaseApplication.mTeamBitmapMap = null;
		BaseApplication.mTeamModifyMap = null;
		BaseApplication.mTeamViewMap = null;
		BaseApplication.mTeamBitmapList = null;
		BaseApplication.mTeamModifyList = null;
		BaseApplication.hasEditTeamInfo = false;
	}
	
	/**
	 * Asks the server to remove the given attachment id. On success it posts DELETEPAPER carrying
	 * the slot view and position, so the view and the maps change on the handler. On failure the
	 * server's data text is shown.
	 */
	private void deletePapers(String attaIds,final View view, final int position) {
		String url = ConstantValues.getHost() +"wteam/workerteam!removeAttaByIds.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("attaIds", attaIds);
		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("attaIds", attaIds);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			ProgressDialog mPgBar;
			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this, "联网失败，请检查网络");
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
						JSONObject object = JSONObject
								.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if ("true".equalsIgnoreCase(success)) {
							//返回成功
							Message message = Message.obtain(mHandler);
							message.obj = view;
							message.what = DELETEPAPER;
							message.arg1 = position;
							mHandler.sendMessage(message);
						} else {
							ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this,
									data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(TeamCreateOrEditActivity.this,
							"修改失败，请稍后再试！");
				}
			}
		};
		getData(url, params, pdcallback);
	}
}

/*
 * Builds the group-photo page of the star team request as a row of photo slots: photos stored on
 * the server, photos picked on this page, and one trailing empty slot for adding more. initData
 * either fetches the team's stored photos (edit mode) or starts from an empty list, and in both
 * cases the handler's GET_TEAM_ATTA_OK branch lays the slots out in order. Every slot view is kept
 * in the shared BaseApplication.mStarTeamViewMap and every local bitmap in mStarTeamBitmapMap,
 * both keyed by slot position, and each slot view also carries its position as a tag. setBitmap
 * fills the slot last tapped, and checkInfo copies the local bitmaps into mStarTeamBitmapList,
 * which the next layout pass reads back. clearCache drops all three shared collections.
 */
package com.dalvetec.worker.modules.myteam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.NotifyBeanNew;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.MyCameraLandscapeActivity;
import com.dalvetec.worker.modules.mycenter.MyCameraPortraitActivity;
import com.dalvetec.worker.modules.newtask.PicsMultiSelectActivity;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

public class RequestStarPager2 extends BasePager{
	/**
	 * Server photos from the last fetch; the handler reverses this same list in place before
	 * laying it out.
	 */
	private List<ImageBase64CoderBean> mList;
	private final int GET_TEAM_ATTA_OK = 110;
	private final int DELETEPAPER = 112;
	private LinearLayout request_teampics_ll;
	private String teamId;
	/**
	 * Number of server photos currently shown; the handler raises it per server slot and a
	 * confirmed server delete lowers it, while local bitmaps are never counted here.
	 */
	private int countOfPapers = 0;
	/**
	 * Position of the trailing empty slot; setBitmap compares the filled slot's position with it
	 * to decide whether to append a new empty slot.
	 */
	private int picInteger = 0;
	/**
	 * Image view of the slot last tapped; setBitmap writes the picked image into it.
	 */
	private ImageView tempImage;
	private View baseView;
	/**
	 * Set to 10 before the picker opens, so the camera option takes the landscape branch.
	 */
	private int CLICKPHOTONUMBER;
	/**
	 * Layout and deletion both run here, so network callbacks only post messages and never touch
	 * the layout directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_TEAM_ATTA_OK:
				if (mList != null) {
					// Same reference as mList, so the reverse also reorders mList itself.
					List<ImageBase64CoderBean> teamAttaList = mList;
					Collections.reverse(teamAttaList);
					// Clearing first keeps a repeated layout pass from stacking duplicate slots.
					request_teampics_ll.removeAllViews();

					if (teamAttaList.size() == 0) { 
						//表示服务器之前没有合影
						if (BaseApplication.mStarTeamBitmapList != null && BaseApplication.mStarTeamBitmapList.size() > 0) { // 本界面有新照片
							for (int i = 0; i < BaseApplication.mStarTeamBitmapList.size(); i++) {
								Bitmap bitmap = BaseApplication.mStarTeamBitmapList.get(i);
								// Local bitmaps take positions 0, 1, ... because there are no
								// server photos ahead of them.
								addPapersView(null, i, bitmap, null, true);
							}
							picInteger = BaseApplication.mStarTeamBitmapList.size();
							addPapersView(null, picInteger, null, null, true);	
						} else{
							picInteger = 0;
							addPapersView(null, picInteger, null, null, true);	
						}
					} else {

						for (ImageBase64CoderBean bean : teamAttaList) {
							// Server photos are not editable, so tapping them never opens the
							// picker.
							addPapersView(bean, countOfPapers, null, null, false);
							countOfPapers++;
						}

						if (BaseApplication.mStarTeamBitmapList != null && BaseApplication.mStarTeamBitmapList.size() > 0) { // 本界面有新照片
							for (int i = 0; i < BaseApplication.mStarTeamBitmapList.size(); i++) {
								Bitmap bitmap = BaseApplication.mStarTeamBitmapList.get(i);
								// Example: 2 server photos and 1 local bitmap give server slots 0
								// and 1, the bitmap at 2 and the empty slot at 3.
								addPapersView(null, i + countOfPapers, bitmap, null, true);
							}
							picInteger = BaseApplication.mStarTeamBitmapList.size() + countOfPapers;
							addPapersView(null, picInteger, null, null, true);
						} else {
							picInteger = countOfPapers + 0;
							addPapersView(null, picInteger, null, null, true);
						}

					}
				}

				break;
			case DELETEPAPER:
				View v = (View) msg.obj;
				int position = msg.arg1;
				// Only this branch lowers countOfPapers; local deletions inside addPapersView and
				// setBitmap leave it unchanged.
				request_teampics_ll.removeView(v);
				countOfPapers--;
				BaseApplication.mStarTeamViewMap.remove(position);
				// Flags that the saved team info changed, since the photo is already gone on the
				// server.
				BaseApplication.hasEditStarTeamInfo = true;
				break;

			default:
				break;
			}
		};
	};
	private boolean edit = false;


	/**
	 * Stores workerTeam in the shared BaseApplication field rather than in this page.
	 */
	public RequestStarPager2(Activity context, String teamId, WorkerTeam workerTeam, Boolean edit, View baseView) {
		super(context);
		CLICKPHOTONUMBER = -1;
		this.teamId = teamId;
		BaseApplication.workerTeam = workerTeam;
		// Decides both whether initData fetches from the server and how server slots react to
		// taps.
		this.edit = edit;
		this.baseView = baseView;
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.activity_myteam_request_star_p2, null);
		return view;
	}
	@Override
	protected void initChild(View view) {
		request_teampics_ll = (LinearLayout) view.findViewById(R.id.request_teampics_ll);
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onResume(int resultCod, NotifyBeanNew newIntent) {
		MobclickAgent.onPageStart("申请明星施工队页面2");
		MobclickAgent.onResume(context);
		super.onResume(resultCod, newIntent);
	}
	/**
	 * 获取团队合影
	 */
	private void loadTeamAtta(String teamId){
		String url = ConstantValues.getHost() + "wteam/workerteam!getStarTeamImg.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队合影", teamId + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String loadedObject) {
				closeProgress();
				String result = loadedObject;
				LogUtils.d("获取团队合影",result);
				if(!TextUtils.isEmpty(result)){
					try {
						// Expects a JSON object with a string "success" and a "data" field holding
						// the photo array or, on failure, a message.
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if(!TextUtils.isEmpty(success)&&"true".equalsIgnoreCase(success)){
							if (!TextUtils.isEmpty(data)) {
								// Parsed entries must carry savedHost, savedPath and id, which
								// addPapersView and the delete flow read.
								mList = JSON.parseArray(data, ImageBase64CoderBean.class);
							}else{   
								mList = new ArrayList<ImageBase64CoderBean>();
								mList.clear();
							}
							// Sent only when the request succeeded; a failed or empty response
							// leaves the current slots untouched.
							mHandler.sendEmptyMessage(GET_TEAM_ATTA_OK);
						}else{
							ToastUtils.showShortToastMsg(context, data+"");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Malformed JSON is reported to Bugly and the page keeps its previous
						// state.
						CrashReport.postCatchedException(e);
					}
				}else{
					ToastUtils.showShortToastMsg(context, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress();
				ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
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
	public void onPause() { 
		MobclickAgent.onPageEnd("申请明星施工队页面2");
		MobclickAgent.onPause(context);
		super.onPause();
	}

	@Override
	protected void initData() {
		// The maps are created only when missing, so bitmaps from an earlier visit survive until
		// clearCache.
		if(BaseApplication.mStarTeamBitmapMap == null){
			BaseApplication.mStarTeamBitmapMap = new HashMap<Integer, Bitmap>();
		}
		if(BaseApplication.mStarTeamViewMap == null){
			BaseApplication.mStarTeamViewMap = new HashMap<Integer, View>();
		}
		if(edit){
			loadTeamAtta(teamId);
		}else{
			// Without edit mode the page has no server photos, so it shows only cached bitmaps and
			// the empty slot.
			mList = new ArrayList<ImageBase64CoderBean>();
			mList.clear(); // 先清空,以免遭污染
			mHandler.sendEmptyMessage(GET_TEAM_ATTA_OK); // 告诉系统
		}

	}
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Builds one slot: a server photo when bean is set, a local photo when bitmap is set, and the
	 * empty add slot when both are null; editable makes a tap open the photo picker. desc is not
	 * read.
	 */
	private void addPapersView(final ImageBase64CoderBean bean , final int position, Bitmap bitmap, String desc, boolean editable) {
		View view = View.inflate(context, R.layout.item_myteam_requeststar_addpic, null);
		ImageView img_addpic = (ImageView) view.findViewById(R.id.img_addpic);
		final ImageView img_addpic_mc = (ImageView) view.findViewById(R.id.img_addpic_mc);
		img_addpic_mc.setVisibility(View.GONE); 
		if(bean != null){ //来自服务器
			// The server gives host and path without a scheme, so plain http is prepended.
			final String url = "http://" + bean.getSavedHost() + bean.getSavedPath();
			imageLoader.displayImage(url, img_addpic, null, animateFirstListener);
			// In edit mode the overlay image takes the taps for view and delete; otherwise the
			// photo itself takes them.
			if(edit){
				img_addpic_mc.setVisibility(View.VISIBLE); 
				img_addpic_mc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialogOfCertificatesInfo2(url);
					}

				});
				img_addpic_mc.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								String attaIds = bean.getId();
								// The row is removed only after the server confirms, through the
								// DELETEPAPER message.
								deletePapers(attaIds, view, position);
							}

							@Override
							public void onCancel() {

							}
						});
						return true;
					}
				});
			}else{
				img_addpic_mc.setVisibility(View.GONE); 
				img_addpic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialogOfCertificatesInfo2(url);
					}

				});
				img_addpic.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								String attaIds = bean.getId();
								deletePapers(attaIds, view, position);
							}

							@Override
							public void onCancel() {

							}
						});
						// Returning false leaves the long press unconsumed, so a tap action can
						// still run after it.
						return false;
					}
				}); 
			}

		}else{
			if(bitmap!= null){
				img_addpic.setImageBitmap(bitmap); 
				// The bitmap is recorded under the slot position so checkInfo can find it later.
				BaseApplication.mStarTeamBitmapMap.put(position, bitmap);
			}

			if(bitmap != null){
				img_addpic.setOnLongClickListener(new View.OnLongClickListener() {

					@Override 
					public boolean onLongClick(View v) {
						showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								// Local photos are removed from the row and both maps without a
								// server call.
								request_teampics_ll.removeView(view);
								BaseApplication.mStarTeamBitmapMap.remove(position);
								BaseApplication.mStarTeamViewMap.remove(position);
							}

							@Override
							public void onCancel() {

							}
						});
						return true;
					}
				}); 
			}
		}
		// Every slot, empty ones included, is registered here; checkInfo keeps only keys that also
		// have a bitmap.
		BaseApplication.mStarTeamViewMap.put(position, view);
		if(editable){
			img_addpic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Remembered so setBitmap knows which slot receives the picked image.
					tempImage = (ImageView) v;
					// Key is the layout id; setBitmap reads this tag to get back to the row and
					// its position.
					tempImage.setTag(R.layout.item_myteam_addpic, view); // 将view作为 tempiamge的tag

					CLICKPHOTONUMBER =10;
					showPopupWindowNew(baseView, "拍照", "相册", "", "", "", "取消", new PopupWindowCallback() {
						@Override
						public void process1() {
							Intent intent3;
							if (CLICKPHOTONUMBER == 2) {
								intent3 = new Intent(context, MyCameraPortraitActivity.class);
								intent3.putExtra("picName", "projectPhoto.jpg");
								intent3.putExtra("picPath", Environment.getExternalStorageDirectory() + "/" + "DJPictures/");
								((Activity) context).startActivityForResult(intent3, 2);
							} else {
								// Camera result comes back under request code 2.
								intent3 = new Intent(context, MyCameraLandscapeActivity.class);
								intent3.putExtra("picName", "projectPhoto.jpg");
								intent3.putExtra("picPath", Environment.getExternalStorageDirectory() + "/" + "DJPictures/");
								((Activity) context).startActivityForResult(intent3, 2);
							}
						}

						@Override
						public void process2() {
							Intent intent = new Intent(context, PicsMultiSelectActivity.class);
								// Gallery picker limited to one image, result under request code
								// 1.
								intent.putExtra("picNums", 1 );
							((Activity) context).startActivityForResult(intent, 1);
						}
					});
				}
			});
		}
		request_teampics_ll.addView(view);
		// Stores the position on the row so setBitmap can read it back from the tapped image.
		view.setTag(R.layout.item_myteam_addpic, position);  
	}

	/**
	 * 删除团合影 
	 */
	private void deletePapers(String attaIds, final View view, final int position){
		// Removes server attachments by id for the current user; on success the row is removed on
		// the handler thread.
		String url = ConstantValues.getHost() + "wteam/workerteam!removeAttaByIds.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("attaIds", attaIds);
		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("attaIds", attaIds);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onSuccess(String loadedObject) {
				closeProgress();
				String result = loadedObject;
				LogUtils.d("删除个人照片信息返回：", result);
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if("true".equalsIgnoreCase(success)){
							// Carries the row view and its position so the handler can drop both
							// the row and its map entry.
							Message msg = Message.obtain(mHandler);
							msg.what = DELETEPAPER;
							msg.obj = view;
							msg.arg1 = position;
							mHandler.sendMessage(msg);
						}else{
							ToastUtils.showShortToastMsg(context, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}else{
					ToastUtils.showShortToastMsg(context, "修改失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress();
				ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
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


	/**
	 * 进入页面判断
	 */
	public boolean checkInfo(boolean isSubmit) {
		//判断是否可以跳转到下一页
		boolean issuccess = true;
		// A fresh list on every call, so bitmaps deleted since the last check are not carried
		// over.
		BaseApplication.mStarTeamBitmapList = new ArrayList<>();
		if(BaseApplication.mStarTeamViewMap != null && BaseApplication.mStarTeamViewMap.size()>0){
			Set<Integer> keySet = BaseApplication.mStarTeamViewMap.keySet();
			for(Integer i: keySet){
				View view = BaseApplication.mStarTeamViewMap.get(i);
				if(view != null){
					// Server slots never enter the bitmap map, so only local photos are collected
					// here and counted below.
					if(BaseApplication.mStarTeamBitmapMap != null && BaseApplication.mStarTeamBitmapMap.get(i)!= null){
						Bitmap bitmap = BaseApplication.mStarTeamBitmapMap.get(i);
						System.out.println("bitmap地址：" + bitmap);
						LogUtils.d("有图片？", i + "有新图片");
						BaseApplication.mStarTeamBitmapList.add(bitmap);

					}else{
						LogUtils.d("有图片？", i + "没有图片");
					} 
				}else{
					LogUtils.d("有view？", i + "没有view");
				}
			} 
		} 
		int countOfAddPapers = BaseApplication.mStarTeamBitmapList.size();
		// Example: 1 server photo and 1 local photo give 2, which fails only on submit; without
		// isSubmit the list is still rebuilt and true is returned.
		if(countOfPapers + countOfAddPapers < 3 && isSubmit){
			issuccess = false;
			ToastUtils.showShortToastMsg(context, "合影照片不得少于3张");
		}
		return issuccess;

	}

	/**
	 * 退出清空缓存
	 * 系统销毁回收   清空
	 */
	public void clearCache() {
		// After this, initData recreates both maps and the handler treats the null list as having
		// no local photos.
		BaseApplication.mStarTeamBitmapMap = null;
		BaseApplication.mStarTeamViewMap = null;
		BaseApplication.mStarTeamBitmapList = null;
	}


	/**
	 * 点击imageview图片放大查看
	 */
	private void showDialogOfCertificatesInfo2(String uri){
		// Opens the full-size viewer for a single image, so the position is always 0.
		Intent intent = new Intent(context, SpaceImageDetail4MultipleActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("position", 0);
		context.startActivity(intent);
	}

	/**
	 * Puts a picked image into the slot last tapped and turns it into a local photo slot; nothing
	 * happens if no slot was tapped yet. The CLICKPHOTONUMBER parameter shadows the field and is
	 * not read.
	 */
	public void setBitmap(Bitmap bitmap, int CLICKPHOTONUMBER) {
		if (tempImage != null) {
			tempImage.setImageBitmap(bitmap);
			// A no-op listener replaces the picker listener, so a filled slot no longer opens the
			// picker.
			tempImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// The image's tag gives the row view, and the row's tag gives its slot position.
			final View view = (View) tempImage.getTag(R.layout.item_myteam_addpic);
			final Integer integer = (Integer) view.getTag(R.layout.item_myteam_addpic);
			// A filled slot shows no overlay, so taps reach the image itself.
			view.findViewById(R.id.img_addpic_mc).setVisibility(View.GONE);
			tempImage.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showAlertDialog2("提示", "确定删除吗？", new AlertDialogCallBack() {
						@Override
						public void onConfirm() {
							// Deleting a filled slot is local only, as for other local photos.
							request_teampics_ll.removeView(view);
							BaseApplication.mStarTeamBitmapMap.remove(integer);
							BaseApplication.mStarTeamViewMap.remove(integer);
						}

						@Override
						public void onCancel() {

						}
					});
					return false;
				}
			}); 

			LogUtils.d("存储的integer是：", integer + "");
			// Overwrites any bitmap already stored for this position, so refilling a slot replaces
			// its photo.
			BaseApplication.mStarTeamBitmapMap.put(integer, bitmap);
			// When the empty slot is filled, it keeps its position and a new empty slot is added
			// right after it. Filling slot 3 adds slot 4.
			if (integer == picInteger) {
				picInteger = integer + 1;
				addPapersView(null, picInteger, null, null, true);
			}
		}
	}

}

/*
 * Shows the members of one team. The first worker returned by the server fills a header as the
 * leader, and the rest fill a grid. The team id and the leader flag are read from the launching
 * intent, and one request loads up to 1000 workers. The success callback parses the JSON into
 * WorkerInfoBean objects and posts them to mHandler. The handler fills the header, toggles the
 * empty-state text through follow-up messages and passes the remaining workers to addPhotos. The
 * adapter and the grid click listener both read mPartnerList, which the adapter's constructor
 * replaces.
 */
package com.dalvetec.worker.modules.myteam;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 团队成员列表
 */
public class TeamMoreTeamersActivity extends BaseActivity {

	private TextView myclass_category_my;
	private ImageView myclass_headphoto_my;
	private TextView myclass_noclass;
	private int start;
	private String teamId;
	private GridView myclass_photos_gridview;
	private MyPhotoAdapter adapter;
	private LinearLayout myclass_photos_gridview_ll;
	private String isLeader;

	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_myteam_starteam_myteamers, null);
		setContentView(view);
		myclass_headphoto_my = (ImageView) findViewById(R.id.myclass_headphoto_my);
		myclass_category_my = (TextView) findViewById(R.id.myclass_category_my);
		myclass_photos_gridview_ll = (LinearLayout)findViewById(R.id.myclass_photos_gridview_ll);
		myclass_photos_gridview = (GridView) findViewById(R.id.myclass_photos_gridview);
		myclass_noclass = (TextView) findViewById(R.id.myclass_noclass);

		// Either value is null when the launching intent lacks that extra. A null isLeader makes
		// grid clicks do nothing.
		teamId = getIntent().getStringExtra("teamId");
		isLeader = getIntent().getStringExtra("isLeader");
	}

	/**
	 * Message code posted once the worker list has parsed. It is distinct from HAVE_PARTNERS (22)
	 * and HAVE_NO_PARTNETS (0x0b, i.e. 11).
	 */
	private final int GET_WORKERS_OK = 0X71;
	/**
	 * 获取 我的组队 队友们
	 */
	private void loadTeamTeamers(String start, String limit, String teamId) {

		String url = ConstantValues.getHost() + "wteam/workerteam!getLastWorkers.jhtml";
		
		// Paging values travel as strings, matching what initData passes.
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		params.put("start", start);
		params.put("limit", limit);
		
		LogUtils.d("获取队友们", teamId + "");
		LogUtils.d("start", start);
		LogUtils.d("limit", limit);
		
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String obj) {	
				LogUtils.d("获取队友们", obj);
				if(!TextUtils.isEmpty(obj)){
					try {
						JSONObject object = JSONObject.parseObject(obj);
						String success = object.getString("success");
						String data = object.getString("data");
						// Only a success field equal to "true" (any letter case) is treated as
						// success. Otherwise the data field itself is shown as the toast text.
						if (!TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// An empty-string brandLogo is rewritten as an empty JSON array
								// before parsing. For example, "brandLogo":"" becomes
								// "brandLogo":[].
								if (data.contains("\"brandLogo\":\"\"")) {
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								List<WorkerInfoBean> parseArray = JSON.parseArray(data, WorkerInfoBean.class);
								if (parseArray != null) {
									// Results go through mHandler, so all view changes happen in
									// handleMessage.
									Message msg = Message.obtain(mHandler);
									msg.what = GET_WORKERS_OK;
									msg.obj = parseArray;
									mHandler.sendMessage(msg);
								}
							}else{
								// Success with an empty data field is treated the same as a team
								// with no members.
								Message msg = Message.obtain(mHandler);
								msg.what = HAVE_NO_PARTNETS;
								msg.obj = null;
								mHandler.sendMessage(msg);
							}
						} else {
							ToastUtils.showShortToastMsg(TeamMoreTeamersActivity.this, data + "");
						}
					} catch (Exception e) {
						// Any parse or handling exception is printed and reported to Bugly. The
						// screen is then left as it was, with no toast.
						e.printStackTrace();
						// Bugly 捕获异常，上传服务器
						CrashReport.postCatchedException(e);
					}
				}else{
					ToastUtils.showShortToastMsg(TeamMoreTeamersActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t) {
			}
		};
		// 发送请求，获得JSON数据,并处理
		getData(url, params, pdcallback);
	}

	@Override
	protected void setListeners() {
		// 顶部标题部分
		setTitleBar(false, true, "返回", "", "团队成员", R.drawable.icon_back_title, -1);
		// 返回
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});

		// This empty list is only a placeholder until addPhotos builds an adapter, whose
		// constructor swaps in the members shown in the grid.
		mPartnerList = new ArrayList<WorkerInfoBean>();
	}

	@Override
	protected void initProcessDataCallback() {
	}

	@Override
	protected void initData() {
		// Requests offset 0 with a limit of 1000, so every member up to that count arrives in one
		// page and no further pages are requested.
		loadTeamTeamers("0", "1000", teamId);
	}
	
	private final int HAVE_NO_PARTNETS = 0X00000b;
	private final int HAVE_PARTNERS = 22;
	private List<WorkerInfoBean> mPartnerList;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// The empty message is shown, but the grid container is kept visible too.
			case HAVE_NO_PARTNETS: 
				myclass_noclass.setVisibility(View.VISIBLE);
				myclass_photos_gridview_ll.setVisibility(View.VISIBLE);
				break;
			case HAVE_PARTNERS: 
				myclass_noclass.setVisibility(View.GONE);
				myclass_photos_gridview_ll.setVisibility(View.VISIBLE);
				break;
			case GET_WORKERS_OK: 
				// Index 0 is always treated as the leader. It fills the header, and its click
				// opens that worker's detail screen.
				if(msg.obj!=null){
					@SuppressWarnings("unchecked")
					final ArrayList<WorkerInfoBean>  workerList = (ArrayList<WorkerInfoBean>) msg.obj;
					if(workerList.size()>0){
						String uri = "http://" + workerList.get(0).getHeadHost() + workerList.get(0).getHeadPath();
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(uri, myclass_headphoto_my, optionsForHeadPhoto, animateFirstListener);
			    	        
						myclass_headphoto_my.setBackgroundResource(R.drawable.icon_myteam_leaderbg); //设置队长身份图片
						myclass_category_my.setText(workerList.get(0).getWorkTypeName()); //设置队长工种
						//处理队长头像点击事件
						myclass_headphoto_my.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(TeamMoreTeamersActivity.this, WorkerInfoActivity.class);
								intent.putExtra("id", workerList.get(0).getId());
								intent.putExtra("isFromTeamDetails", true);
					    		showNextActivity(intent, false);
							}
						});
					}
		    	        // With 3 workers, the copy drops index 0 and the grid shows the other 2.
		    	        // With 1 worker, HAVE_NO_PARTNETS shows only the empty message, and with 0
		    	        // the header is also left untouched. The sent messages run after this call
		    	        // returns.
		    	        if(workerList.size()>1) {
		    	        	mHandler.sendEmptyMessage(HAVE_PARTNERS);
		    	        	// The leader is removed from a copy, so the parsed list itself stays
		    	        	// intact.
		    	        	List<WorkerInfoBean>  workerList2 = new ArrayList<WorkerInfoBean>();
		    	        	workerList2.addAll(workerList);
		    	        	workerList2.remove(0); //移除队长头像位置
		    	        	addPhotos(workerList2);
		    	        }else if(workerList.size()<=1)
		    	        	mHandler.sendEmptyMessage(HAVE_NO_PARTNETS); //没有队友们，只有一个队长
					}
				break;
			}
		};
	};

	/**
	 * Each call builds a new adapter, and its constructor points mPartnerList at workerList2. Grid
	 * positions in the click listener therefore index the same list the grid displays.
	 */
	public void addPhotos(final List<WorkerInfoBean> workerList2) {
		adapter = new MyPhotoAdapter(workerList2);
		myclass_photos_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); //屏蔽gridview item 选中效果
		myclass_photos_gridview.setAdapter(adapter);
		myclass_photos_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Both "1" and "0" open the same worker-detail screen for the clicked member. Any
				// other value, including null, ignores the click.
				if("1".equals(isLeader)) { //身份为队长，可以点击查看队友信息
					Intent intent = new Intent(TeamMoreTeamersActivity.this, WorkerInfoActivity.class);
					intent.putExtra("id", mPartnerList.get(position).getId());
					intent.putExtra("isFromTeamDetails", true);
		    		showNextActivity(intent, false);
				} else {
					if("0".equals(isLeader)){
						Intent intent = new Intent(TeamMoreTeamersActivity.this, WorkerInfoActivity.class);
						intent.putExtra("id", mPartnerList.get(position).getId());
						intent.putExtra("isFromTeamDetails", true);
			    		showNextActivity(intent, false);
					}
				}
			}
		});
	}
	
	private class MyPhotoAdapter extends BaseAdapter {
		
		/**
		 * The URL is rebuilt on every getView call for the current position, so its value between
		 * calls means nothing.
		 */
		String urlString = null;

		public MyPhotoAdapter(List<WorkerInfoBean> workerList2) {
			// The adapter keeps no list of its own. It writes the activity's mPartnerList, which
			// getCount, getItem and the click listener all read.
			mPartnerList = workerList2;
		}

		@Override
		public int getCount() {
			return mPartnerList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPartnerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh item is inflated for every position and convertView is never reused. Item
			// views use the application context.
			LinearLayout item = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(R.layout.item_accountcenter_myclass, null);

			WorkerInfoBean workerInfoBean = mPartnerList.get(position);
			urlString = "http://" + workerInfoBean.getHeadHost()
					+ workerInfoBean.getHeadPath();
			ImageView mImageView = (ImageView) item.findViewById(R.id.myclass_headphoto_friend);

			TextView myclass_friendname = (TextView) item.findViewById(R.id.myclass_friendname);
			TextView myclass_friendcategory = (TextView) item.findViewById(R.id.myclass_friendcategory);
			ImageLoader.getInstance().displayImage(urlString, mImageView,
					optionsForHeadPhoto, animateFirstListener);

			// A null name or work type is shown as empty text rather than "null".
			myclass_friendname.setText(workerInfoBean.getReallyName() == null ? "" : workerInfoBean.getReallyName());
			myclass_friendcategory.setText(workerInfoBean.getWorkTypeName() == null ? "" : workerInfoBean.getWorkTypeName());

			return item;
		}
	}
	/**
	 * Back runs showPreActivity before the default back handling.
	 */
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}
}

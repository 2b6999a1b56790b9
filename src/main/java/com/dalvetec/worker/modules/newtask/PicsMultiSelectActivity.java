/*
 * Lets the user tick images from one device image folder at a time, switch folders through a popup
 * list, open any thumbnail full size, and return the ticked file paths as one comma-joined string.
 * GetAllImageUriUtils.getImages fills the folder list, and mImageList holds the current folder's
 * images that ImgListAdapter draws. Checkbox changes write to both the ImageModel and selectPics,
 * and the confirm button builds the result from selectPics. picNums must be read in findViews
 * before setListeners puts it in the title, and initData must create mLayoutInflater and
 * mImageWork before either adapter draws a row.
 */
package com.dalvetec.worker.modules.newtask;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.domain.ImageFolder;
import com.dalvetec.worker.domain.ImageModel;
import com.dalvetec.worker.utils.GetAllImageUriUtils;
import com.dalvetec.worker.utils.ImageWork;
import com.dalvetec.worker.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 存储空间多选图片,并可以点击大图
 */
public class PicsMultiSelectActivity extends BaseActivity implements
		View.OnClickListener {

	private List<ImageFolder> mImageFolderList;
	private GridView gridview_multiselect;
	private TextView foldername_multiselect;
	private RelativeLayout foldername_multiselect_rl;
	private ImageWork mImageWork;

	private List<ImageModel> mImageList;
	private ImgListAdapter mImgListAdapter;
	private LayoutInflater mLayoutInflater;
	private Resources resources;
	/**
	 * Largest number of images the user may confirm; findViews replaces it with the "picNums"
	 * extra, falling back to 10.
	 */
	private int picNums = 10;
	/**
	 * Selected paths as keys; the -1 values are never read. Insertion order is kept, so the result
	 * lists paths in the order they were first ticked, and a path that is unticked and ticked
	 * again moves to the end.
	 */
	private Map<String,Integer> selectPics = new LinkedHashMap<String, Integer>();

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_multiselect);
		gridview_multiselect = (GridView) this
				.findViewById(R.id.gridview_multiselect);
		foldername_multiselect = (TextView) this
				.findViewById(R.id.foldername_multiselect);
		foldername_multiselect_rl = (RelativeLayout) this
				.findViewById(R.id.foldername_multiselect_rl);
		
		picNums = getIntent().getIntExtra("picNums", 10);
	}

	@Override
	protected void setListeners() {
		// The right button shows the running count against the limit, e.g. "确定(0/9)" when picNums
		// is 9.
		setTitleBar(false, true, "放弃选择", "确定(0/" + picNums + ")", "",R.drawable.icon_back_title,-1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PicsMultiSelectActivity.this.onBackPressed();
			}
		});
		LinearLayout buttonRight = getButtonRight();
		buttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming is refused with nothing selected or over the limit; ticking past the
				// limit is allowed but only warns.
				if(selectPics.size()<=0){
					ToastUtils.showShortToastMsg(PicsMultiSelectActivity.this,"请选择图片");
					return;
				}else if(selectPics.size()>picNums){
					ToastUtils.showShortToastMsg(PicsMultiSelectActivity.this,"最多选择"+picNums+"张图片");
					return;
				}
				// Joins non-empty paths with a trailing comma and then cuts the last character, so
				// keys "a.jpg" and "b.jpg" give "a.jpg,b.jpg,", then "a.jpg,b.jpg".
				StringBuffer stringBuffer = new StringBuffer("");
				Set<String> keySet = selectPics.keySet();
				for (String path : keySet) {
					if(!TextUtils.isEmpty(path)){
						stringBuffer.append(path).append(",");
					}
				}
				String result = stringBuffer.substring(0,stringBuffer.length()-1);
				Intent intent = new Intent();
				intent.putExtra("path",result );
				setResult(RESULT_OK,intent);
				showPreActivity(null, true);
			}
		});
		foldername_multiselect.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mImageWork = new ImageWork(this);
		mLayoutInflater = LayoutInflater.from(this);
		resources = getResources();

		// An empty list stands in when no folders are found, so the adapter's getCount works and
		// the label asks the user to pick a folder.
		mImageFolderList = GetAllImageUriUtils.getImages(this);
		if (mImageFolderList != null && mImageFolderList.size() > 0) {
			mImageList = mImageFolderList.get(0).getImageModels();
			foldername_multiselect.setText(mImageFolderList.get(0).getName());
		} else {
			mImageList = new ArrayList<ImageModel>();
			foldername_multiselect.setText("请选择文件夹");
		}

		mImgListAdapter = new ImgListAdapter();
		gridview_multiselect.setAdapter(mImgListAdapter);
		// 对GridView进行监听,快速滑动时暂停图片加载
		gridview_multiselect.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// During a fling, loading pauses only when hasHoneycomb() returns false; any other
				// scroll state resumes loading.
				if (scrollState == SCROLL_STATE_FLING) {
					if (!GetAllImageUriUtils.hasHoneycomb()) {
						mImageWork.setPauseWork(true);
					}
				} else {
					mImageWork.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	public void onBackPressed() {
		// The cancel result is set before the screen is left, so the caller sees RESULT_CANCELED
		// on back.
		setResult(RESULT_CANCELED);
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.foldername_multiselect:
			showPopupWindow(foldername_multiselect_rl, mImageFolderList);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a full-screen, focusable popup listing the folders; picking one swaps the grid's
	 * source list. The keyboard is hidden first so it does not cover the popup.
	 */
	protected void showPopupWindow(View baseView,
			List<ImageFolder> mImageFolderList) {
		/**
		 * 隐藏虚拟键盘
		 */
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(baseView.getWindowToken(), 0);
		ViewGroup menuView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.pop_pics_multiselect, new LinearLayout(this));
		final PopupWindow mPopupWindow = new PopupWindow(menuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		ListView pics_multiselect_listview = (ListView) menuView
				.findViewById(R.id.pics_multiselect_listview);
		final FolderListAdapter adapter = new FolderListAdapter(mImageFolderList);
		pics_multiselect_listview.setAdapter(adapter);

		pics_multiselect_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPopupWindow.dismiss();
						// The parameter shadows the field, but onClick passes the field, so both
						// refer to the same list.
						ImageFolder imageFolder = mImageFolderList
								.get(position);
						if (imageFolder != null) {
							// selectPics is not cleared here, so ticks made in earlier folders
							// stay in the result after switching.
							mImageList = imageFolder.getImageModels();
							foldername_multiselect.setText(imageFolder.getName());
						} else {
							mImageList = new ArrayList<ImageModel>();
							foldername_multiselect.setText("请选择文件夹");
						}
						mImgListAdapter.notifyDataSetChanged();
					}
				});
		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		mPopupWindow.showAtLocation(baseView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * 图片列表Adapter
	 */
	private class ImgListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads mImageList at call time, so replacing the list and calling
			// notifyDataSetChanged is enough to show another folder.
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The checked state is read from the model before the row is rebound, because
			// setChecked below may fire the listener.
			final ImageModel imageModel = (ImageModel) getItem(position);
			final String path = imageModel.getPath();
			final boolean checked = imageModel.getIsChecked();

			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_multiselect_img_layout, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_imageView);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The new listener is attached before setChecked, so on a recycled row any change it
			// fires updates this position's ImageModel and path rather than the row's previous
			// one.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					imageModel.setIsChecked(isChecked);

						if (isChecked) {
							selectPics.put(path, -1);
						} else {
							selectPics.remove(path);
						}
					setTitleBar(false, true, "放弃选择", "确定(" + selectPics.size() + "/" + picNums + ")", "",R.drawable.icon_back_title,-1);
					// The selection is kept even when over the limit; only the confirm button
					// blocks it.
					if(selectPics.size()>picNums){
						ToastUtils.showShortToastMsg(PicsMultiSelectActivity.this,"最多选择"+picNums+"张图片");
					}
				}
			});
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap on the thumbnail opens it full size, passing its file path in the
					// "path" extra.
					Intent intent = new Intent(PicsMultiSelectActivity.this,ShowBigImgActivity.class);
					intent.putExtra("path", path);
					startActivity(intent);
				}
			});
			// Brings selectPics in line with the model each time a row is bound, so a ticked image
			// stays in the selection after scrolling.
			viewHolder.checkBox.setChecked(checked);
			if (checked) {
				selectPics.put(path, -1);
			} else {
				selectPics.remove(path);
			}
			mImageWork.loadImage(path, viewHolder.imageView);
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			CheckBox checkBox;
		}
	}

	/**
	 * 图片相册列表Adapter
	 */
	private class FolderListAdapter extends BaseAdapter {
		private List<ImageFolder> mImageFolderList;

		public FolderListAdapter(List<ImageFolder> mImageFolderList) {
			this.mImageFolderList = mImageFolderList;
		}

		@Override
		public int getCount() {
			return mImageFolderList.size();
		}

		@Override
		public Object getItem(int position) {
			// The popup's item click reads the folder list directly by position, so nothing uses
			// these two values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ImageFolder imageFolder = mImageFolderList.get(position);
			String firstImagePath = imageFolder.getFirstImagePath();
			String folderName = imageFolder.getName();
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_pop_pics_multiselect, null);
				viewHolder.multiselect_parent_firstimg = (ImageView) convertView
						.findViewById(R.id.multiselect_parent_firstimg);
				viewHolder.multiselect_parent_filename = (TextView) convertView
						.findViewById(R.id.multiselect_parent_filename);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.multiselect_parent_filename.setText(folderName);
			// Each folder row shows its first image as the cover, loaded through the same
			// ImageWork as the grid.
			mImageWork.loadImage(firstImagePath,
					viewHolder.multiselect_parent_firstimg);
			return convertView;
		}

		class ViewHolder {
			/**
			 * 每个相册中的第一张图
			 */
			ImageView multiselect_parent_firstimg;
			/**
			 * 相册的名字
			 */
			TextView multiselect_parent_filename;
		}
	}

}

/*
 * Single-choice list of names that marks one row with a tick image and, on that row only, an extra
 * line of text. The position field holds the chosen index and category2 holds the extra text.
 * setSelected replaces both and asks the list to redraw, and getView compares each row's index
 * with the field. Rows are reused through MyViewHolder, which stores itself as the row's tag when
 * it is first built.
 */
package com.dalvetec.worker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.domain.CodeAndNameBean;

import java.util.List;

public class ShowCategorysAdapter extends BaseAdapter {

	private Activity mContext;
	private List<CodeAndNameBean> mList;

	private int position;
	private String category2;

	/**
	 * An index outside 0 to getCount()-1 leaves no row ticked. A null or empty category2 hides the
	 * extra text even on the selected row.
	 */
	public void setSelected(int vposition,String category2) {
		position = vposition;
		this.category2 = category2;
		notifyDataSetChanged(); // 刷新
	}

	public ShowCategorysAdapter(Activity context, List<CodeAndNameBean> list,
			int position) {
		mContext = context; // 上下文
		this.mList = list; // 数据源
		this.position = position; // 默认选中位置
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CodeAndNameBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.activity_accountcenter_invitation_new_category_item, null); // 初始化convertView
			mHolder = new MyViewHolder(convertView); // 创建ViewHolder并赋值给convertView
		} else {
			mHolder = (MyViewHolder) convertView.getTag(); // 取出ViewHolder重用
		}

		CodeAndNameBean category = getItem(position);// 根据集合位置获取对应数据

		mHolder.item_category_text.setText(category.getName());// 显示文本
		mHolder.item_category_text.setEnabled(false);

		// Each branch sets every visibility it touches, because a reused row may still show the
		// tick or extra text of the row it held before.
		if (position == this.position) { // 当遍历到选中项,则显示打钩图片
			mHolder.item_category_img.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(category2)) {
				mHolder.item_category_2category.setVisibility(View.VISIBLE);
				mHolder.item_category_2category.setText(category2);
			}else{
				mHolder.item_category_2category.setVisibility(View.INVISIBLE);
			}

		} else { // 隐藏打钩图片
			mHolder.item_category_img.setVisibility(View.INVISIBLE);
			mHolder.item_category_2category.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/** ViewHolder 辅助View类 */
	public static class MyViewHolder {
		private ImageView item_category_img;
		private TextView item_category_text;
		private TextView item_category_2category;

		public MyViewHolder(View view) {
			// 项目最顶层节点
			item_category_img = (ImageView) view
					.findViewById(R.id.item_category_img);
			item_category_text = (TextView) view
					.findViewById(R.id.item_category_text);
			item_category_2category = (TextView) view
					.findViewById(R.id.item_category_2category);

			// Storing the holder as the tag is what lets getView fetch it again when the list
			// passes back a recycled convertView.
			view.setTag(this); // 设置控件集给View
		}
		
	}
}

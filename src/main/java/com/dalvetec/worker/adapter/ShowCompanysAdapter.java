/*
 * Single-choice list of names that ticks the row whose index equals the stored position.
 * setSelected changes that index and redraws the list, and getSelected reads it back. getView
 * binds each row through a MyViewHolder kept as the row's tag. Each bind hides the edit area
 * inside the row, so rows here show only a name and the tick.
 */
package com.dalvetec.worker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.domain.CodeAndNameBean;

import java.util.List;

public class ShowCompanysAdapter extends BaseAdapter {

	private Activity mContext;
	private List<CodeAndNameBean> mList;

	private int position;
	private String companyStr;
	/**
	 * Although mHolder is a field, it is reset and reassigned at the start of each getView call,
	 * so it refers only to the row being bound in that call.
	 */
	private MyViewHolder mHolder = null;

	/**
	 * No bounds check is made, so an index outside the list leaves no row ticked until it is
	 * changed again.
	 */
	public void setSelected(int vposition) {
		position = vposition;
		notifyDataSetChanged(); // 刷新
	}
	public int getSelected() {
		return position;
	}

	public ShowCompanysAdapter(Activity context, List<CodeAndNameBean> list,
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
		mHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.activity_accountcenter_invitation_new_company_item, null); // 初始化convertView
			mHolder = new MyViewHolder(convertView); // 创建ViewHolder并赋值给convertView
		} else {
			mHolder = (MyViewHolder) convertView.getTag(); // 取出ViewHolder重用
		}

		CodeAndNameBean company = getItem(position);// 根据集合位置获取对应数据

		mHolder.item_category_text.setText(company.getName());// 显示文本

		// The parameter position shadows the field, so this.position is needed to read the chosen
		// index. Both branches set the tick's visibility so a recycled row loses a stale tick.
		if (position == this.position) { // 当遍历到选中项,则显示打钩图片
			mHolder.item_category_img.setVisibility(View.VISIBLE);
		} else { // 隐藏打钩图片
			mHolder.item_category_img.setVisibility(View.INVISIBLE);
		}
		// The edit area is set to GONE on every bind, so not even a recycled row shows it.
		mHolder.item_category_edit_rl.setVisibility(View.GONE);
		
		return convertView;
	}

	/** ViewHolder 辅助View类 */
	public static class MyViewHolder {
		private ImageView item_category_img;
		private TextView item_category_text;
		private EditText item_category_edittext;

		private RelativeLayout item_category_edit_rl;
		private TextView item_category_no;
		private TextView item_category_yes;

		public MyViewHolder(View view) {
			// 项目最顶层节点
			item_category_img = (ImageView) view.findViewById(R.id.item_category_img);
			item_category_text = (TextView) view.findViewById(R.id.item_category_text);

			item_category_edit_rl = (RelativeLayout) view.findViewById(R.id.item_category_edit_rl);
			item_category_edittext = (EditText) view.findViewById(R.id.item_category_edittext);
			item_category_no = (TextView) view.findViewById(R.id.item_category_no);
			item_category_yes = (TextView) view.findViewById(R.id.item_category_yes);
			

			view.setTag(this); // 设置控件集给View
		}
		
	}
}

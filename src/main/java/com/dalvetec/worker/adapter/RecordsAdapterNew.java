/*
 * Renders each balance record as a list row and opens a detail screen when the row is tapped.
 * getHolder hands the list a RecordBeanHolder. Its initView inflates the row layout and caches the
 * child views, and its initData fills them from one RecordBean. initData derives a category label
 * and index from the prefix of the balance number and styles the amount by its sign and by whether
 * a state is set. It then installs a click listener that packs the record fields and the derived
 * category into an Intent for RecordDetailsActivity.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.RecordBean;
import com.dalvetec.worker.modules.mycenter.RecordDetailsActivity;

import java.util.List;

public class RecordsAdapterNew extends MyBaseAdapter<RecordBean> {

	public RecordsAdapterNew(Context context, List<RecordBean> mList) {
		super(context, mList);
	}

	@Override
	protected BaseHolder<RecordBean> getHolder() {
		return new RecordBeanHolder(mList);
	}
	/**
	 * Returning false for every position makes the list treat rows as disabled for its own item
	 * click, so taps are handled only by the listener that initData sets on each row view.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	private class RecordBeanHolder extends BaseHolder<RecordBean> {
		private TextView record_project_money;
		private ImageView record_img;
		private ImageView record_img_failed;
		private TextView record_project_lastmoney;
		private TextView record_time;
		/**
		 * The label and index are rewritten on every initData call, so the click listener reads
		 * the values of the record currently bound. An empty label and -1 mean an unrecognised
		 * prefix.
		 */
		private String tradeCategory = "";
		private int tradeCategoryIndex = -1;

		public RecordBeanHolder(List<RecordBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_accountcenter_inout_record_new,
					null);
			record_project_money = (TextView) view
					.findViewById(R.id.accountcenter_inout_record_project_money);// 金额
			record_img = (ImageView) view
					.findViewById(R.id.accountcenter_inout_record_img);// 类型
			record_img_failed = (ImageView) view
					.findViewById(R.id.accountcenter_inout_record_img_failed);// 交易失败图标
			record_project_lastmoney = (TextView) view
					.findViewById(R.id.accountcenter_inout_record_project_lastmoney);// 明细描述
			record_time = (TextView) view
					.findViewById(R.id.accountcenter_inout_record_time);// 创建时间

			return view;
		}

		@Override
		protected void initData(final RecordBean recordBean,final int position) {
			// Only the text before the first underscore decides the category: "DRAW_8812" gives
			// "DRAW" and index 3. A balance number that starts with an underscore yields an empty
			// first piece and falls through to the else branch.
			String[] strs = new StringBuilder(String.valueOf(recordBean.getBalanceNo())).toString().split("_");
			if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(strs[0])).toString())&&"RECHARGE".equals(new StringBuilder(String.valueOf(strs[0])).toString())) {// 充值
				record_img.setImageResource(R.drawable.icon_record_recharge);
				tradeCategory = "充值";
				tradeCategoryIndex = 0;
			}else if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(strs[0])).toString())&&"CONSUME".equals(new StringBuilder(String.valueOf(strs[0])).toString())) {// 工程使用
				record_img.setImageResource(R.drawable.icon_record_project_use);
				tradeCategory = "工程消费";
				tradeCategoryIndex = 1;
			}else if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(strs[0])).toString())&&"WORKER".equals(new StringBuilder(String.valueOf(strs[0])).toString())) {// 工程付款
				record_img.setImageResource(R.drawable.icon_record_project_money);
				tradeCategory = "工程工资";
				tradeCategoryIndex = 2;
			}else if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(strs[0])).toString())&&"DRAW".equals(new StringBuilder(String.valueOf(strs[0])).toString())) {// 提现
				record_img.setImageResource(R.drawable.icon_record_getcash_red);
				tradeCategory = "提现";
				tradeCategoryIndex = 3;
			}else if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(strs[0])).toString())&&"REFUND".equals(new StringBuilder(String.valueOf(strs[0])).toString())) {// 工程费退款
				record_img.setImageResource(R.drawable.icon_record_project_charge);
				tradeCategory = "工程退款";
				tradeCategoryIndex = 4;
			}else{
				record_img.setImageDrawable(null);
				tradeCategory = "";
				tradeCategoryIndex = -1;
			}

			// Positive amounts get a leading "+" and the colordj colour. Zero and negative amounts
			// get no added sign and use color88ff.
			if (recordBean.getBalanceUse()>0) {
				// An empty state draws the amount plainly and shows the balance after the trade.
				// Any non-empty state strikes through the amount, shows the failure icon and shows
				// the balance from before, marked as unchanged.
				if (TextUtils.isEmpty(recordBean.getBalanceState())) {
					// setFlags(0) removes a strike-through left on a reused row by an earlier
					// record. It also clears anti-aliasing, which is why setAntiAlias(true)
					// follows.
					record_project_money.getPaint().setFlags(0);
					record_project_money.getPaint().setAntiAlias(true);
					record_img_failed.setVisibility(View.GONE);
					record_project_lastmoney.setText(recordBean.getBalanceNow()+" 元");
				}else{
					record_project_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰 
					record_project_money.getPaint().setAntiAlias(true);
					record_img_failed.setVisibility(View.VISIBLE);
					record_project_lastmoney.setText(recordBean.getBalanceBefore()+" 元（未变更）");
				}
				record_project_money.setTextColor(context.getResources().getColor(R.color.colordj));
				record_project_money.setText("+"+recordBean.getBalanceUse()+" 元");
			}else{
				if (TextUtils.isEmpty(recordBean.getBalanceState())) {
					record_project_money.getPaint().setFlags(0);
					record_project_money.getPaint().setAntiAlias(true);
					record_img_failed.setVisibility(View.GONE);
					record_project_lastmoney.setText(recordBean.getBalanceNow()+" 元");
				}else{
					record_project_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰 
					record_project_money.getPaint().setAntiAlias(true);
					record_img_failed.setVisibility(View.VISIBLE);
					record_project_lastmoney.setText(recordBean.getBalanceBefore()+" 元（未变更）");
				}
				record_project_money.setTextColor(context.getResources().getColor(R.color.color88ff));
				record_project_money.setText(recordBean.getBalanceUse()+" 元");
			}

			// The listener is replaced on every bind, so a reused row opens the details of the
			// record it now shows.
			record_time.setText(new StringBuilder(String.valueOf(recordBean.getCreateDate())).toString());
			getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent_return = new Intent(context,
							RecordDetailsActivity.class);
					// All extras are strings except tradecategoryindex, which is an int.
					// trademoney repeats the sign rule of the row text, so the detail screen gets
					// a "+" only for positive amounts.
					intent_return.putExtra("tradenum", new StringBuilder(String.valueOf(recordBean.getBalanceNo())).toString());
					if (recordBean.getBalanceUse()>0) {
						intent_return.putExtra("trademoney", "+"+recordBean.getBalanceUse());
					}else{
						intent_return.putExtra("trademoney", ""+recordBean.getBalanceUse());
					}
					intent_return.putExtra("tradecategory", tradeCategory);
					intent_return.putExtra("tradetime", new StringBuilder(String.valueOf(recordBean.getCreateDate())).toString());
					intent_return.putExtra("tradecategoryindex",tradeCategoryIndex);
					intent_return.putExtra("id", new StringBuilder(String.valueOf(recordBean.getId())).toString());
					intent_return.putExtra("paymentNo", new StringBuilder(String.valueOf(recordBean.getReasonNo())).toString());

					showNextActivity(context, intent_return);
				}
			});
		}

	}
}

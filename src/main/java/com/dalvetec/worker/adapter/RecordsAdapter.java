/*
 * Shows balance records as read-only rows. Each RecordBean becomes an icon, a transaction number,
 * a type label, a signed amount, a balance and a time. isEnabled returns false for every position,
 * so no row is clickable. getHolder builds a RecordBeanHolder whose initView inflates
 * item_accountcenter_record and caches its views. initData then picks the incoming or outgoing
 * look from the sign of balanceUse and derives the type label from the transaction number's
 * prefix.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.RecordBean;

import java.util.List;

public class RecordsAdapter extends MyBaseAdapter<RecordBean> {

	public RecordsAdapter(Context context, List<RecordBean> mList) {
		super(context, mList);
	}
	  @Override
      public boolean isEnabled(int position) {
          // Every row reports itself disabled, so a ListView treats none of them as clickable or
          // selectable, and this adapter attaches no click handling.
          return false;
      }

	@Override
	protected BaseHolder<RecordBean> getHolder() {
		return new RecordBeanHolder(mList);
	}
	
	private class RecordBeanHolder extends BaseHolder<RecordBean>{
		private ImageView record_img;
		/**
		 * record_name1 holds the fixed caption for the transaction number, and
		 * record_project_money1 holds the type label derived from that number.
		 */
		private TextView record_name1,record_project_name,
		record_project_money, record_project_lastmoney, record_time,record_project_money1;

		public RecordBeanHolder(List<RecordBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_accountcenter_record, null);
			record_img = (ImageView) view.findViewById(R.id.accountcenter_inout_record_img);
			record_name1=(TextView) view.findViewById(R.id.accountcenter_inout_record_name1);
			record_project_name = (TextView) view.findViewById(R.id.accountcenter_inout_record_project_name);
			record_project_money1=(TextView) view.findViewById(R.id.accountcenter_inout_record_project_money1);
			record_project_money = (TextView) view.findViewById(R.id.accountcenter_inout_record_project_money);
			record_project_lastmoney = (TextView) view.findViewById(R.id.accountcenter_inout_record_project_lastmoney);
			record_time = (TextView) view.findViewById(R.id.accountcenter_inout_record_time);


			return view;
		}
		
		@Override
		protected void initData(RecordBean info, int position) {
			// The sign of balanceUse picks the icon and amount color, positive as incoming and
			// negative as outgoing. A zero amount takes the incoming branch.
			if(info.getBalanceUse() >= 0 ){
				record_img.setImageResource(R.drawable.icon_inout_in);
				record_name1.setVisibility(View.VISIBLE);
				record_project_name.setVisibility(View.VISIBLE);
				record_name1.setText("交易单号：");
				// Appending "" turns a null number into the text "null" instead of throwing.
				record_project_name.setText(info.getBalanceNo()+"");
				// The part before the first "_" names the type, so "RECHARGE_2001" gives split[0]
				// "RECHARGE" and the recharge label. A number with no "_" yields itself whole as
				// split[0]. A null number becomes "null", which matches no prefix and gets the
				// fallback label.
				String[] split = (info.getBalanceNo()+"").split("_");
				if(!TextUtils.isEmpty((split[0])+"") && "RECHARGE".equals((split[0])+"")){
					record_project_money1.setText("充　　值");
				}else if(!TextUtils.isEmpty((split[0])+"") && "CONSUME".equals((split[0])+"")){
					record_project_money1.setText("消　　费");
				}else if(!TextUtils.isEmpty((split[0])+"") && "WORKER".equals((split[0])+"")){
					record_project_money1.setText("工程工资");
				}else if(!TextUtils.isEmpty((split[0])+"") && "DRAW".equals((split[0])+"")){
					record_project_money1.setText("提　　现");
				}else{
					record_project_money1.setText("其　　他");
				}
				// Only the amount color differs from the outgoing branch: colordj here, color88ff
				// there.
				record_project_money.setTextColor(context.getResources().getColor(R.color.colordj));
				// The amount is printed with its own sign, so an outgoing record shows as
				// negative.
				record_project_money.setText(info.getBalanceUse()+" 元");
				// balanceNow is shown as it is, without the unit appended to the amount.
				record_project_lastmoney.setText(""+info.getBalanceNow()+"");
				record_time.setText(info.getCreateDate()+"");
			}else if(info.getBalanceUse() < 0 ){
				record_img.setImageResource(R.drawable.icon_inout_out);
				record_name1.setVisibility(View.VISIBLE);
				record_project_name.setVisibility(View.VISIBLE);
				record_name1.setText("交易单号：");
				record_project_name.setText(info.getBalanceNo()+"");
				String[] split = (info.getBalanceNo()+"").split("_");
				if(!TextUtils.isEmpty((split[0])+"") && "RECHARGE".equals((split[0])+"")){
					record_project_money1.setText("充　　值");
				}else if(!TextUtils.isEmpty((split[0])+"") && "CONSUME".equals((split[0])+"")){
					record_project_money1.setText("消　　费");
				}else if(!TextUtils.isEmpty((split[0])+"") && "WORKER".equals((split[0])+"")){
					record_project_money1.setText("工程工资");
				}else if(!TextUtils.isEmpty((split[0])+"") && "DRAW".equals((split[0])+"")){
					record_project_money1.setText("提　　现");
				}else{
					record_project_money1.setText("其　　他");
				}
				record_project_money.setTextColor(context.getResources().getColor(R.color.color88ff));
				record_project_money.setText(info.getBalanceUse()+" 元");
				record_project_lastmoney.setText(""+info.getBalanceNow()+"");
				record_time.setText(info.getCreateDate()+"");
			}
			
		}
	}
}

/*
 * Binds worker records into list rows where each worker's reward can be typed, and reports the
 * total of all entered rewards to the hosting screen. Each bind fills the row, stores the row's
 * amount in the application-wide plan3MoneyMap under its list position, and installs a focus
 * listener. When a money field loses focus, the listener updates the map entry and the worker
 * record, sums every map value and passes the sum to the DecisionPlan3Callback taken from the
 * context. A record with no work-day count gets one from its start and end dates, and tapping a
 * row opens that worker's detail screen.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecisionPlan3NewAdapter extends MyBaseAdapter<WorkerInfoBean> {
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	/**
	 * getMap and setMap read and replace the plan1SelectedMap held by BaseApplication rather than
	 * a field of this adapter, so every user of that map sees the change.
	 */
	public Map<Integer, Boolean> getMap() {
		return BaseApplication.plan1SelectedMap;
	}

	public void setMap(Map<Integer, Boolean> selectedMap) {
		BaseApplication.plan1SelectedMap = selectedMap;
	}

	private DecisionPlan3Callback callback;

	public DecisionPlan3NewAdapter(Context context, List<WorkerInfoBean> mList,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		super(context, mList);
		// The context must implement DecisionPlan3Callback; otherwise this cast throws
		// ClassCastException when the adapter is built.
		callback = (DecisionPlan3Callback) context;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	public interface DecisionPlan3Callback {
		public void setSelectedMoney(int selectedMoney);
	}

	@Override
	protected BaseHolder<WorkerInfoBean> getHolder() {
		return new DecisionHolder(mList);
	}

	private class DecisionHolder extends BaseHolder<WorkerInfoBean> {

		public DecisionHolder(List<WorkerInfoBean> mList) {
			super(mList);
		}

		private ImageView item_plan1_headphoto;
		private TextView item_plan1_workerno;
		private TextView item_plan1_name;
		private TextView infocard_jingying;
		private TextView item_plan1_category;
		private TextView item_plan1_level;
		private TextView item_plan3_workdays;	
		private EditText item_plan3_money;

		@Override
		protected View initView() {
			View view = View.inflate(context,
					R.layout.item_newtask_plan3_new, null);
			item_plan1_headphoto = (ImageView)view. findViewById(R.id.item_plan1_headphoto);
			item_plan1_workerno = (TextView)view.findViewById(R.id.item_plan1_workerno);
			item_plan1_name = (TextView)view.findViewById(R.id.item_plan1_name);
			infocard_jingying = (TextView)view.findViewById(R.id.infocard_jingying);
			item_plan1_category = (TextView)view.findViewById(R.id.item_plan1_category);
			item_plan1_level = (TextView)view.findViewById(R.id.item_plan1_level);
			item_plan3_workdays = (TextView)view.findViewById(R.id.item_plan3_workdays);
			item_plan3_money =(EditText)view.findViewById(R.id.item_plan3_money);
			return view;
		}

		@Override
		protected void initData(final WorkerInfoBean wib, final int position) {			
			String url = "http://" + wib.getHeadHost() + wib.getHeadPath();
			ImageLoader.getInstance().displayImage(url,
					item_plan1_headphoto, options, animateFirstListener);

			// --系统编号
			item_plan1_workerno.setText(wib.getWorkerNo());
			// --姓名
			item_plan1_name.setText(wib.getReallyName());
			// --精英
			if ("1".equals(wib.getIsElite())) {
				infocard_jingying.setVisibility(View.VISIBLE);
			} else {
				infocard_jingying.setVisibility(View.GONE);
			}
			// --工种
			item_plan1_category.setText(wib.getWorkTypeName());
			// --星级
			item_plan1_level.setText(wib.getWorkerLevelName());
			// The level text always gets this one fixed opaque color, whatever the level.
			item_plan1_level.setTextColor(0xFF288FE0);
			
			// When the record has no work-day count, it is computed from the dates and stored back
			// as text, so later binds of the same record skip the day-by-day count.
			if (TextUtils.isEmpty(wib.getWorkDays())) {
				item_plan3_workdays.setText(getWorkDays(wib.getWorkStartDate(), wib.getWorkEndDate())+"");
				wib.setWorkDays(getWorkDays(wib.getWorkStartDate(), wib.getWorkEndDate())+"");
			}else{
				item_plan3_workdays.setText(wib.getWorkDays());
			}
				
			// intValue drops any fraction, so a stored reward of 150.7 shows as 150; a null reward
			// shows an empty field.
			item_plan3_money.setText(wib.getAmountWorkerReward()==null?"":wib.getAmountWorkerReward().intValue()+"");
			
			final String money = item_plan3_money.getText().toString().trim();
			
			LogUtils.d("工人"+wib.getReallyName()+"的酬劳为：", "酬劳为："+money);
			
			// Gives each bound position an entry in the shared map before any edit, storing "0"
			// for an empty field.
			if (!TextUtils.isEmpty(money)) {
				BaseApplication.plan3MoneyMap.put(position, money);
			} else {
				BaseApplication.plan3MoneyMap.put(position, "0");
			}
				
			// The listener is set again on every bind, so it holds this bind's position and record
			// even when the row view is reused for another item.
			item_plan3_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
				@Override
				public void onFocusChange(View v, boolean eidtTextStatus) {
					// Acts only when the field loses focus, that is, once editing ends.
					if (!eidtTextStatus) {
						BaseApplication.plan3MoneyMap.put(position, DecisionHolder.this.item_plan3_money.getText().toString().trim());
						
						Set<Integer> keySet=BaseApplication.plan3MoneyMap.keySet();
						
						// Sums every stored position, including rows scrolled off screen, and
						// skips empty strings: entries "100", "0" and "250" give 350.
						int selectedMoney=0;
						for (Integer i : keySet) {
							String money=BaseApplication.plan3MoneyMap.get(i);
							if (!TextUtils.isEmpty(money)) {
								int in=Integer.parseInt(money);
								selectedMoney=selectedMoney+in;
							}
						}
						
						//给对象重新赋值
					    String money = DecisionHolder.this.item_plan3_money.getText().toString().trim();
						// Writes the typed amount back into the record so a later rebind shows it;
						// a cleared field sets the reward to null, which the bind shows as empty.
						if (!TextUtils.isEmpty(money)) {
							wib.setAmountWorkerReward(Double.parseDouble(money));
						}else{
							wib.setAmountWorkerReward(null);
						}					
						callback.setSelectedMoney(selectedMoney);
					}
				}
			});			
			//--点击某个listview的条目
            getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the worker id, or the record's own id when workerId is null.
					Intent intent = new Intent(context,
							WorkerInfoActivity.class);
					intent.putExtra("id",
							wib.getWorkerId() == null ? wib.getId() : wib
									.getWorkerId());
					showNextActivity(context, intent);
				}

			});
		}

	}

	/***
	 * 计算两个时间段的工作天数
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	private int getWorkDays(String date1, String date2) {
		// Each day from the earlier date to the later one is put as a key, so the map's size is
		// the inclusive day count: equal dates give 1, consecutive days give 2.
		HashMap<String, Integer> maps = new HashMap<String, Integer>();
		String dMax = getMaxDate(date1, date2);

		String[] split = getMinDate(date1, date2).split("-");
		int year = Integer.parseInt(split[0]);
		// Calendar months are zero-based, hence the minus one; the dates must split on "-" into
		// year, month and day.
		int month = Integer.parseInt(split[1]) - 1;
		int day = Integer.parseInt(split[2]);
		// 获取Calendar对象
		Calendar calStartDate = Calendar.getInstance();
		// 设置年月日
		calStartDate.set(Calendar.YEAR, year);
		calStartDate.set(Calendar.MONTH, month);
		// Only the date fields are set, so the time of day from getInstance stays and does not
		// affect the day count.
		calStartDate.set(Calendar.DAY_OF_MONTH, day);
		do {
			String calDateString = StringUtils.formatDate(calStartDate.getTime());
			// 逐天累加，并置标志位
			maps.put(calDateString, -1);
			calStartDate.add(Calendar.DATE, +1);
		} while (!isEarly(dMax, StringUtils.formatDate(calStartDate.getTime())));
		return maps.size();
	}

	/***
	 * 获取较小的时间
	 * 
	 * @param d1
	 *            时间1
	 * @param d2
	 *            时间2
	 * @return 小时间
	 */
	private String getMinDate(String d1, String d2) {
		// With equal dates isEarly returns false and d2 is returned, which holds the same date.
		boolean early = isEarly(d1, d2);
		if (!early) {
			return d2;
		} else {
			return d1;
		}
	}

	/***
	 * 获取较大的时间
	 * 
	 * @param d1
	 *            时间1
	 * @param d2
	 *            时间2
	 * @return 大时间
	 */
	private String getMaxDate(String d1, String d2) {
		// Returns d1 unless d1 is strictly earlier than d2, so equal dates return d1.
		boolean early = isEarly(d1, d2);
		if (!early) {
			return d1;
		} else {
			return d2;
		}
	}

	/**
	 * 判断d1时间是否在today之前
	 * 
	 * @param d1
	 * @param today
	 * @return
	 */
	private boolean isEarly(String d1, String today) {
		// True only when d1 is strictly before today, comparing year, then month, then day. In the
		// same year, month 3 against month 4 leaves the flag true; with the same year and month,
		// day 9 against day 8 sets it false.
		boolean flag = true;
		String[] d1s = d1.split("-");
		String[] todays = today.split("-");
		LogUtils.d("d1--------------:", d1);
		LogUtils.d("today-----------:", today);
		// The parts are compared as numbers, so "3" and "03" count as equal.
		if (Integer.parseInt(d1s[0]) >= Integer.parseInt(todays[0])) {
			if (Integer.parseInt(d1s[0]) == Integer.parseInt(todays[0])) {
				if (Integer.parseInt(d1s[1]) >= Integer.parseInt(todays[1])) {
					if (Integer.parseInt(d1s[1]) == Integer.parseInt(todays[1])) {
                        if (Integer.parseInt(d1s[2]) >= Integer.parseInt(todays[2])) {
                            flag = false;
                        }
					} else {
						flag = false;
					}
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

}

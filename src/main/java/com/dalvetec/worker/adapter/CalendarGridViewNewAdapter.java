/*
 * Supplies a 42-cell month grid that starts on the Sunday on or before the month's first day, and
 * styles each day cell by layered rules. Text colour depends on whether the day lies in the custom
 * start/end range or, when no range is set, in the shown month. The background then marks the two
 * selected days, days keyed in contGoWork (which are also disabled), today, and days between the
 * selections. showMonth rebuilds the dates and refreshes the grid. The static TODAYSTR and
 * POSITION expose today's date string and grid index.
 */
package com.dalvetec.worker.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarGridViewNewAdapter extends BaseAdapter {

	/**
	 * Only its keys are read here: a day whose formatted string is a key gets
	 * icon_calendar_nosele_new and is disabled.
	 */
	private Map<String, Integer> contGoWork = new HashMap<String, Integer>();

	private Activity activity;
	private ArrayList<Date> dates;
	/**
	 * Replaced by the constructor's Calendar, which getDates moves in place; after a build it sits
	 * 42 days past the first cell.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	/**
	 * Static, so every new adapter overwrites it with today's formatted date for all instances.
	 */
	public static String TODAYSTR;

	private int currentMonth = 0;
	private LayoutInflater inflater;
	private Resources resources;
	// customStartDate为开始时间,customEndDate为结束时间
	private String customStartDate;
	private String customEndDate;
	// 选中的开始日期,结束日期
	private String selectDate1;
	private String selectDate2;
	/**
	 * Grid index of today's cell, written whenever that cell is bound; it keeps its old value when
	 * today is not in the shown grid.
	 */
	public static int POSITION;
	/**
	 * Gets each newly created cell view, not the recycled ones, so its size grows only with view
	 * creation.
	 */
	public List<View> viewList = new ArrayList<View>();

	public Map<String, Integer> getContGoWork() {
		return contGoWork;
	}

	public void setContGoWork(Map<String, Integer> contGoWork) {
		this.contGoWork = contGoWork;
	}

	public void setSelectDate1(String selectDate1) {
		this.selectDate1 = selectDate1;
	}

	public void setSelectDate2(String selectDate2) {
		this.selectDate2 = selectDate2;
	}

	public CalendarGridViewNewAdapter(Activity a, Calendar cal, int year,
			int month, String startDate, String endDate) {
		calStartDate = cal;
		activity = a;
		resources = activity.getResources();
		dates = getDates(year, month);
		customStartDate = startDate;
		customEndDate = endDate;
		inflater = LayoutInflater.from(activity);
		TODAYSTR = StringUtils.formatDate(Calendar.getInstance().getTime());
	}

	/**
	 * Steps back to the Sunday on or before the 1st: if the 1st is a Wednesday, DAY_OF_WEEK 4
	 * gives dow 3, then -2 and -1 days reach Sunday; a Sunday 1st goes +1 then -1 and stays put.
	 */
	private void UpdateStartDateForMonth(int year, int month) {
		// month is 1-based while Calendar months are 0-based, so 3 becomes 2 (March).
		currentMonth = month - 1;
		calStartDate.set(Calendar.YEAR, year);
		calStartDate.set(Calendar.MONTH, currentMonth);
		calStartDate.set(Calendar.DATE, 1);
		int dow = calStartDate.get(Calendar.DAY_OF_WEEK);
		dow = dow - 1;
		calStartDate.add(Calendar.DAY_OF_WEEK, -(dow - 1));
		calStartDate.add(Calendar.DATE, -1);
	}

	private ArrayList<Date> getDates(int year, int month) {
		UpdateStartDateForMonth(year, month);
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		// Six rows of seven cells cover any month layout, with leftover days from the neighbouring
		// months.
		for (int i = 0; i < 42; i++) {
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		return alArrayList;
	}

	public void showMonth(int year, int month) {
		dates = getDates(year, month);
		notifyDataSetChanged();
	}

	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Date myDate = (Date) getItem(position);
		String calDateString = StringUtils.formatDate(myDate);
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout item = new LinearLayout(activity);
			// With a non-null root, inflate attaches the layout to the new LinearLayout and
			// returns that LinearLayout, so the wrapper becomes the cell view.
			convertView = inflater.inflate(R.layout.item_calendar, item);
			holder.dayTxt = (TextView) convertView
					.findViewById(R.id.calendar_day_item);
			viewList.add(convertView);
			convertView.setTag(holder);
			// The cell id is set only on creation, while dayTxt's id and tag are refreshed on
			// every bind.
			convertView.setId(position + 5000);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int iMonth = calCalendar.get(Calendar.MONTH);
		int iDay = myDate.getDate();
		// 判断是否有起始日期,如果有,指定起始终点的颜色;如果没有,判断月份是否一致
		if (!TextUtils.isEmpty(customStartDate)
				&& !TextUtils.isEmpty(customEndDate)) {
			// Inside the range means strictly between the endpoints by isEarly, or equal to either
			// endpoint.
			if ((StringUtils.isEarly(customStartDate, calDateString) && StringUtils
					.isEarly(calDateString, customEndDate))
					|| customStartDate.equals(calDateString)
					|| customEndDate.equals(calDateString)) {
				holder.dayTxt.setTextColor(resources.getColor(R.color.yesmonth));
				convertView.setBackgroundColor(resources
						.getColor(R.color.white));
			} else {
				holder.dayTxt.setTextColor(resources.getColor(R.color.nomonth));
				convertView.setBackgroundColor(resources
						.getColor(R.color.white));
			}
		} else if (TextUtils.isEmpty(customStartDate)
				&& TextUtils.isEmpty(customEndDate)) {
			// Without a custom range, days of the shown month get yesmonth and spill-over days get
			// nomonth.
			if (iMonth == currentMonth) {
				holder.dayTxt.setTextColor(resources.getColor(R.color.yesmonth));
			} else {
				holder.dayTxt.setTextColor(resources.getColor(R.color.nomonth));
			}
			convertView.setBackgroundColor(resources.getColor(R.color.white));
		} else {
			// Only one of the two custom dates is set, so every cell uses nomonth.
			holder.dayTxt.setTextColor(resources.getColor(R.color.nomonth));
			convertView.setBackgroundColor(resources.getColor(R.color.white));
		}
		// 天数
		holder.dayTxt.setText(String.valueOf(iDay));
		holder.dayTxt.setId(position + 500);
		holder.dayTxt.setTag(calDateString);
		// Recycled cells may have been disabled for another day, so enabled is reset before the
		// rules below run.
		convertView.setEnabled(true);
		// 选中的两天一致//选中的第一天//选中的最后一天//有数据的天//今天//一般日期
		if (!TextUtils.isEmpty(selectDate1)
				&& selectDate1.equalsIgnoreCase(calDateString)
				&& !TextUtils.isEmpty(selectDate2)
				&& selectDate2.equalsIgnoreCase(calDateString)) {
			// The same day is picked as both start and end; it is checked first so it wins over
			// the single-endpoint branches.
			holder.dayTxt.setTextColor(resources.getColor(R.color.white));
			holder.dayTxt
					.setBackgroundResource(R.drawable.icon_calendar_start_enddate_new);
		} else if (!TextUtils.isEmpty(selectDate1)
				&& selectDate1.equalsIgnoreCase(calDateString)) {
			if (!TextUtils.isEmpty(selectDate2)) {
				// The new2 variant is used when the other endpoint is also selected.
				holder.dayTxt
						.setBackgroundResource(R.drawable.icon_calendar_startdate_new2);
			} else {
				holder.dayTxt
						.setBackgroundResource(R.drawable.icon_calendar_startdate_new);
			}
			holder.dayTxt.setTextColor(resources.getColor(R.color.white));
		} else if (!TextUtils.isEmpty(selectDate2)
				&& selectDate2.equalsIgnoreCase(calDateString)) {
			if (!TextUtils.isEmpty(selectDate1)) {
				holder.dayTxt
						.setBackgroundResource(R.drawable.icon_calendar_enddate_new2);
			} else {
				holder.dayTxt
						.setBackgroundResource(R.drawable.icon_calendar_enddate_new);
			}
			holder.dayTxt.setTextColor(resources.getColor(R.color.white));
		} else if (contGoWork.containsKey(calDateString)) {
			// Marked days keep the text colour chosen above but become unclickable.
			convertView.setEnabled(false);
			holder.dayTxt
					.setBackgroundResource(R.drawable.icon_calendar_nosele_new);
		} else if (equalsDate(calToday.getTime(), myDate)) {
			// 如果是今天的日期
			if (!TextUtils.isEmpty(selectDate1)
					&& !TextUtils.isEmpty(selectDate2)
					&& StringUtils.isEarly(selectDate1, calDateString)
					&& StringUtils.isEarly(calDateString, selectDate2)) {
				// Today between the two selections gets the middle-style today marker instead of
				// the plain one.
				holder.dayTxt
						.setBackgroundResource(R.drawable.icon_calendar_today_middle);
			} else {
				holder.dayTxt
						.setBackgroundResource(R.drawable.icon_calendar_today_new);
			}
			POSITION = position;
		} else {
			if (!TextUtils.isEmpty(selectDate1)
					&& !TextUtils.isEmpty(selectDate2)
					&& StringUtils.isEarly(selectDate1, calDateString)
					&& StringUtils.isEarly(calDateString, selectDate2)) {
				holder.dayTxt.setBackgroundResource(R.drawable.icon_calendar_bg_middle);
			} else {
				// Every branch sets a background, so a recycled cell never keeps a previous day's
				// marker.
				holder.dayTxt
						.setBackgroundColor(resources.getColor(R.color.white));
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView dayTxt;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private Boolean equalsDate(Date date1, Date date2) {
		// Compares only year, month and day in the default time zone, ignoring the time of day.
		if (date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate()) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Lets the user pick a start or end date for a worker's schedule on a month grid, keeping clear of
 * days the worker is already booked. findViews and setListeners read the intent extras, then
 * getWorkerSchedule fetches the booked ranges, expands each into single days in contgowork through
 * getDateMap, and generateContentView builds the grid. Each tap goes through the item listener,
 * which checks bounds, order and overlap before it stores the date in userStartDate or userEndDate
 * and marks it in the adapter. getDateMap also overwrites workDays as a side effect, so callers
 * reset it where no count is wanted. Confirm hands the result to the static MycallbackNew and
 * closes the screen.
 */
package com.dalvetec.worker.modules.newtask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.adapter.CalendarGridViewNewAdapter;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.domain.WorkDateBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.CalendarGridView;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 档期日期选择
 *
 */
public class CalendarActivityNew extends BaseActivity {
	//刷新回调接口
	public static RefreshCallback MycallbackNew;
	public LayoutInflater inflater;
	
	private RelativeLayout calendar_main;
	private TextView calendar_top_title;
	private Button bt_clear;//清除
	private Button bt_confirm;//确认
	private TextView text_premonth;
	private TextView text_nextmonth;
	/**
	 * Static, so the shown month is shared by every instance; CreateMonthGridView(0, 0) resets it
	 * to the current month each time the grid is built.
	 */
	private static int currentMonth = 0;
	private static int currentYear = 0;
	private GridView currentGridView;
	private CalendarGridViewNewAdapter currentGridAdapter;
	
	private String id;
	/**
	 * Read from the intent and only passed back unchanged through the callback, so the caller can
	 * tell which row the dates belong to.
	 */
	private int selectPos;
	/**
	 * The tap handler writes the end date for 2 and the start date for 1; any other value clears
	 * both dates on every tap.
	 */
	private int pos;// 0：重置  1：开工日期选择  2：完工日期选择
	
	/**
	 * Inclusive count of days between the two chosen dates, as last computed by getDateMap; 0
	 * means no valid range.
	 */
	private int workDays;
	private boolean showAllDate = false;  //是否允许选择今天之前的日期
	private String userStartDate;
	private String userEndDate;
	
	/**
	 * Keys are single booked days from the server ranges; the values are always -1, and only the
	 * keys are checked for overlap.
	 */
	private HashMap<String, Integer> contgowork = new HashMap<String, Integer>();//接工的档期
	private boolean hasSelectedDate=false;
	private Context mContext;
	/**
	 * When both this and detailsEndDate are set, taps outside this inclusive range are refused
	 * instead of applying the today rule.
	 */
	private String detailsStartDate="";//开工日期
	private String detailsEndDate="";//完工日期
	/** 放置Calendar的Grid view的容器*/
	private LinearLayout gridview_layout;
	/**
	 * Given to both the grid container and the grid view itself.
	 */
	private static final int CAL_LAYOUT_ID = 55;
	
	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_calend_new, null);
		setContentView(view);
		mContext=this;
		calendar_main = (RelativeLayout) view.findViewById(R.id.calendar_main);
		calendar_top_title = (TextView) view.findViewById(R.id.calendar_top_title);
		bt_clear = (Button)view.findViewById(R.id.bt_clear);
		bt_confirm = (Button)view.findViewById(R.id.bt_confirm);
		text_premonth = (TextView)view.findViewById(R.id.text_premonth);
		text_nextmonth = (TextView)view.findViewById(R.id.text_nextmonth);
		showAllDate = getIntent().getBooleanExtra("showAllDate", false);
	}

	@Override
	protected void setListeners() {
		// The right title-bar button labelled for reselecting clears both dates and the day count,
		// but keeps the current grid and month.
		setTitleBar(true, true, "", "重新选择", "选择日期", -1, -1);
		LinearLayout buttonRight = getButtonRight();
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter only exists once the grid has been built; after a failed request it
				// stays null, so the tap does nothing.
				if(null == currentGridAdapter){
					return;
				}
				userStartDate = null;
				userEndDate = null;
				currentGridAdapter.setSelectDate1(userStartDate);
				currentGridAdapter.setSelectDate2(userEndDate);
				workDays = 0;
				hasSelectedDate = false;
				currentGridAdapter.notifyDataSetChanged();
			}
		});
		// Extras are read here, before BindCurrentMonthView, because the grid and the conflict
		// check use these dates as soon as they are built.
		id = getIntent().getStringExtra("id");
		selectPos = getIntent().getIntExtra("selectPos", -1);
		pos = getIntent().getIntExtra("pos", -1);
		detailsStartDate = getIntent().getStringExtra("detailsStartDate");
		detailsEndDate = getIntent().getStringExtra("detailsEndDate");
		userStartDate = getIntent().getStringExtra("userStartDate");
		userEndDate = getIntent().getStringExtra("userEndDate");
		BindCurrentMonthView(id);
		text_premonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				premonth(arg0);
			}
		});
		text_nextmonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nextmonth(arg0);
			}
		});
		// Closes without calling the callback, so the caller's dates stay unchanged.
		bt_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(null != MycallbackNew){
					MycallbackNew.refresh(pos, selectPos, userStartDate, userEndDate, workDays);
				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initProcessDataCallback() {
	}

	private void BindCurrentMonthView(String id){
		getWorkerSchedule(id);
	}
	
	/**
	 * 获取工人档期
	 */ 
	private void getWorkerSchedule(String id){
		String url = ConstantValues.getHost() + "workerinfo!getWorkTimeByWorkerId.jhtml";
		AjaxParams params = new AjaxParams();
		// Without a worker id there are no booked days to load, so the grid is built at once with
		// an empty contgowork.
		if(TextUtils.isEmpty(id)){
			generateContentView(calendar_main);
		}else{
			params.put("workerId", id);
			LogUtils.d("workerId", id + "");
			LogUtils.d("获取工人档期", "-------------------------------");
			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
				private ProgressDialog showProgress;
				@Override
				public void onStart() {
					showProgress = showProgress();
				}
				@Override
				public void onSuccess(String result) {
					closeProgress(showProgress);
					LogUtils.d("获取工人档期", result);
					try {
						JSONObject parseObject = JSONObject.parseObject(result);
						if(null != parseObject){
							String data = parseObject.getString("data");
							if(!TextUtils.isEmpty(data)){
								List<WorkDateBean> workDateBean = JSON.parseArray(data, WorkDateBean.class);
								for (int i = 0; i < workDateBean.size(); i++) {
									WorkDateBean dateBean = workDateBean.get(i);
									// getDateMap also sets workDays to the size of each booked
									// range, which is why workDays is set back to 0 after the
									// loop.
									contgowork.putAll(getDateMap(dateBean.getWorkStartDate(), dateBean.getWorkEndDate()));
								}
								workDays = 0;
							}
							// The grid is built only when the reply parses; a parse error or a
							// network failure leaves the screen with no grid and
							// currentGridAdapter null.
							generateContentView(calendar_main);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
						ToastUtils.showShortToastMsg(CalendarActivityNew.this, "数据请求失败，请稍后再试！");
					}
					
				}
				@Override
				public void onFailure(Throwable t) {
					closeProgress(showProgress);
					ToastUtils.showShortToastMsg(CalendarActivityNew.this, "联网失败，请检查网络");
				}
				@Override
				public void onLoading(long total, long current) {
				}
			};
			getData(url, params, pdcallback);
		}
	}
	

	private void generateContentView(RelativeLayout calendar_main) {
		// With both dates given, checkJC may drop the one being edited if the range overlaps a
		// booked day; with only one given, it is kept as it is.
		if(!TextUtils.isEmpty(userStartDate) && !TextUtils.isEmpty(userEndDate)){
			//如果进入日历默认有开工，完工日期，则判断是否有冲突，并显示
			checkJC();
		}else{
			//如果只有一个日期不为空，那么就默认显示
			if(!TextUtils.isEmpty(userStartDate)){
				hasSelectedDate =true;
			}
			if(!TextUtils.isEmpty(userEndDate)){
				hasSelectedDate =true;
			}
			//两个日期都不为空时，判断有没有冲突
			if(!TextUtils.isEmpty(userStartDate) && !TextUtils.isEmpty(userEndDate)){
				checkJC();
			}
		}
		// Rebuilding replaces all children, so calling this again starts from a fresh container
		// and grid.
		calendar_main.removeAllViews();
		gridview_layout = new LinearLayout(this);
		gridview_layout.setId(CAL_LAYOUT_ID);
		
		
		CreateMonthGridView(0, 0);
		
		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		calendar_main.addView(gridview_layout, params_cal);
	}

	/**
	 * 检测有没有日期冲突，如果有冲突，根据是开工日期还是完工日期来选择需要清除列表哪个
	 */
	private void checkJC() {
		// If any day of the chosen range is booked, the date named by pos is dropped. For example,
		// with pos 1, start 2020-03-01, end 2020-03-05 and 2020-03-03 booked, the start becomes
		// null and workDays becomes 0. For other pos values both dates stay, with workDays 0.
		boolean hasJC=false;
		Map<String, Integer> dateMap = getDateMap(userStartDate,userEndDate);
		Set<String> keySet = dateMap.keySet();
		for (String string : keySet) {
			if(contgowork.containsKey(string)){
				hasJC=true;
				break;
			}
		}
		if(hasJC){
			workDays = 0;
			if(pos==2){
				userEndDate =null;
			}else if(pos==1){
				userStartDate =null;
			}
		}
		if(!TextUtils.isEmpty(userStartDate) && !TextUtils.isEmpty(userEndDate)){
			// Called only so that workDays is recomputed for a range that survived the check; the
			// returned map is discarded.
			getDateMap(userStartDate, userEndDate);
		}
	}

	private void CreateMonthGridView(int year, int month) {
		// 获取当前日期
		Calendar currentCalendar = Calendar.getInstance();
		// A zero year or month means today's, so CreateMonthGridView(0, 0) shows the current
		// month.
		if (month == 0) {
			month = currentCalendar.get(Calendar.MONTH) + 1;
		}
		if (year == 0) {
			year = currentCalendar.get(Calendar.YEAR);
		}

		// 先把当月的Grid Adapter创建出来,以便在别的地方引用
		currentMonth = month;
		currentYear = year;
		calendar_top_title.setText(year + "年" + month + "月");
		// wrapped at the year's edge, as premonth and nextmonth do: 12 shows next 1, and 1 shows previous 12
		text_nextmonth.setText("下个月（"+(month % 12 + 1)+"）");
		text_premonth.setText("上个月（"+((month + 10) % 12 + 1)+"）");
		currentGridView = new CalendarGridView(mContext);
		currentGridAdapter = new CalendarGridViewNewAdapter(this,// Context
				currentCalendar, year, month, detailsStartDate ,detailsEndDate);
		currentGridAdapter.setSelectDate1(userStartDate);
		currentGridAdapter.setSelectDate2(userEndDate);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);

		// A transparent selector, so only the adapter's own styling marks the chosen days.
		currentGridView.setSelector(new ColorDrawable(0));
		currentGridAdapter.setContGoWork(contgowork);
		currentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Disabled cells are treated as booked days and refused with a message.
					if(!view.isEnabled()){
						ToastUtils.showShortToastMsg(mContext,"该工人此档期已被占用，不可选择");
						return;
					}
					// Finds the tapped cell by id position + 5000; the date it stands for comes
					// from the tag on its dayTxt, and if no cell is found the tap is ignored.
					View view2 = currentGridView.findViewById(position + 5000);
					if(null != view2){
						CalendarGridViewNewAdapter.ViewHolder viewHolder = (CalendarGridViewNewAdapter.ViewHolder) view2.getTag();
						String sd = (String) viewHolder.dayTxt.getTag();
						// isEarly is strict, so both bound dates themselves can be chosen. With
						// bounds 2020-03-01 and 2020-03-10, 2020-03-10 is accepted and 2020-03-11
						// is refused.
						if(!TextUtils.isEmpty(detailsStartDate) && !TextUtils.isEmpty(detailsEndDate)){
							//日期不得早于开工日期
							if(isEarly(sd, detailsStartDate)){
								ToastUtils.showShortToastMsg(mContext, "日期不得早于开工日期："+detailsStartDate);
								return;
							}
							//日期不得晚于完工日期
							if(isEarly(detailsEndDate, sd)){
								ToastUtils.showShortToastMsg(mContext, "日期不得晚于完工日期："+detailsEndDate);
								return;
							}
						}else{
							if(!showAllDate){
								// Today itself passes, because a date equal to TODAYSTR is not
								// earlier.
								if(isEarly(sd, CalendarGridViewNewAdapter.TODAYSTR)){
									ToastUtils.showShortToastMsg(mContext, "日期不得早于今天");
									return;
								}
							}
						}
					}
					if(null == view2){
						return;
					}
					CalendarGridViewNewAdapter.ViewHolder viewHolder = (CalendarGridViewNewAdapter.ViewHolder) view2.getTag();
					String dateString = (String) viewHolder.dayTxt.getTag();
					if(pos==2){
						//完工日期不得早于开工日期
						if(!TextUtils.isEmpty(userStartDate)){
							if(isEarly(dateString, userStartDate)){
								ToastUtils.showShortToastMsg(mContext, "完工日期不得早于开工日期");
								return;
							}
						}
						userEndDate = dateString;
					}else if(pos ==1){
						if(!TextUtils.isEmpty(userEndDate)){
							if(isEarly(userEndDate, dateString)){
								ToastUtils.showShortToastMsg(mContext, "开工日期不得晚于完工日期");
								return;
							}
						}
						userStartDate = dateString;
					}else{
						userStartDate = null;
						userEndDate = null;
					}
					// The overlap test runs only once both ends are known; a single date is
					// accepted without checking booked days between it and anything else.
					if(!TextUtils.isEmpty(userStartDate) && !TextUtils.isEmpty(userEndDate)){
						boolean hasJC=false;
						Map<String, Integer> dateMap = getDateMap(userStartDate,userEndDate);
						Set<String> keySet = dateMap.keySet();
						for (String string : keySet) {
							if(contgowork.containsKey(string)){
								hasJC=true;
								break;
							}
						}
						if(hasJC){
							ToastUtils.showShortToastMsg(mContext, "档期不可有交叉，请重新选择");
							hasSelectedDate=false;
							// the refused date is dropped, so confirming cannot hand it back
							checkJC();
							return;
						}else{
							// Called only for its effect of setting workDays to the new range's
							// length before the adapter is updated.
							getDateMap(userStartDate,userEndDate);
							if(pos==2){
								if(!TextUtils.isEmpty(userStartDate)){
									currentGridAdapter.setSelectDate1(userStartDate);
								}
								currentGridAdapter.setSelectDate2(userEndDate);
							}else if(pos==1){
								if(!TextUtils.isEmpty(userEndDate)){
									currentGridAdapter.setSelectDate2(userEndDate);
								}
								currentGridAdapter.setSelectDate1(userStartDate);
							}
							currentGridAdapter.notifyDataSetChanged();
							hasSelectedDate=true;
						}
					}else{
						// With only one date set there is no range, so workDays keeps whatever
						// value it had before.
						if(pos==2){
							if(!TextUtils.isEmpty(userStartDate)){
								currentGridAdapter.setSelectDate1(userStartDate);
							}
							currentGridAdapter.setSelectDate2(userEndDate);
						}else if(pos==1){
							if(!TextUtils.isEmpty(userEndDate)){
								currentGridAdapter.setSelectDate2(userEndDate);
							}
							currentGridAdapter.setSelectDate1(userStartDate);
						}
						currentGridAdapter.notifyDataSetChanged();
						hasSelectedDate=true;

					}
				}
			});

		// 如果容器的子数不为0，先清除view
		if (gridview_layout.getChildCount() != 0) {
			gridview_layout.removeAllViews();
		}
		// 添加到视图当中去
		gridview_layout.addView(currentGridView);
		
	}
	
	/**
	 * 获取两个日期之间（含首尾）的所有日期，并记录天数
	 */
	private Map<String, Integer> getDateMap(String d1 , String d2){
		// Expands the range given in either order into every day from the earlier to the later
		// date, both included, and sets workDays to that count. For example, 2020-01-30 and
		// 2020-02-01 give the keys 01-30, 01-31 and 02-01; the loop stops when the next day 02-02
		// is later than the maximum, so workDays is 3. Equal dates give one key.
		Map<String, Integer> map = new HashMap<String, Integer>();
		String maxDate = getMaxDate(d1, d2);
		//日历初始时间，与结束时间做对比
		String minDate = getMinDate(d1, d2);
		// Input dates must split on "-" into numeric year, month and day, or parseInt throws; the
		// month is made 0-based for Calendar.
		String[] s = minDate.split("-");
		int year = Integer.parseInt(s[0]);
		int month = Integer.parseInt(s[1])-1;
		int day = Integer.parseInt(s[2]);

	    Calendar calStartDate = Calendar.getInstance();  
	    calStartDate.set(Calendar.YEAR, year);  
	    calStartDate.set(Calendar.MONTH, month);  
	    calStartDate.set(Calendar.DAY_OF_MONTH, day); 

		// do-while, so the minimum date is always added even when it equals the maximum. The
		// formatted keys are split again by isEarly, so StringUtils.formatDate must produce the
		// same year-month-day form.
		do {
			String calDateString = StringUtils.formatDate(calStartDate.getTime());
			map.put(calDateString, -1);
			//然后日历自增一天再与时间结束比较
		    calStartDate.add(Calendar.DATE, 1);
		}while(!isEarly(maxDate, StringUtils.formatDate(calStartDate.getTime())));
		
		workDays = map.size();
		
		return map;
	}
	/**
	 * 传入的两个日期中，返回早的那个
	 * @param d1
	 * @param d2
	 * @return
	 */
	private String getMinDate(String d1,String d2){
		// Equal dates return d2, which is the same date anyway.
		if(isEarly(d1, d2)){
			return d1;
		}else{
			return d2;
		}
		
	}
	/**
	 * 传入的两个日期中，返回晚的那个
	 * @param d1
	 * @param d2
	 * @return
	 */
	private String getMaxDate(String d1,String d2){
		if(isEarly(d1, d2)){
			return d2;
		}else{
			return d1;
		}
		
	}
	/**
	 * 传入的两个日期中，d1是否比d2早
	 * @param d1
	 * @param d2
	 * @return
	 */
	private boolean isEarly(String d1,String d2){
		// Strict comparison of year, then month, then day as integers, so "2020-3-5" and
		// "2020-03-05" count as the same date. For example, ("2020-02-28", "2020-03-01") gives
		// true, and equal dates give false because early is cleared when the day is greater or
		// equal.
		boolean	early=true;
		String[] todays = d2.split("-");
		String[] dates = d1.split("-");
		LogUtils.d("d1-----------:", d1);
		LogUtils.d("d2-----------:", d2);
		if(Integer.parseInt(dates[0]) >= Integer.parseInt(todays[0])){
			if(Integer.parseInt(dates[0]) == Integer.parseInt(todays[0])){
				if(Integer.parseInt(dates[1]) >= Integer.parseInt(todays[1])){
					if(Integer.parseInt(dates[1]) == Integer.parseInt(todays[1])){
						if(Integer.parseInt(dates[2]) >= Integer.parseInt(todays[2])){
							early=false;
						}
					}else{
						early=false;
					}
				}
			}else{
				early=false;
			}
		}
		return early;
	}
	
	public String getNowDate() {
		Date currentTime = new Date();
		// Uses the device's default time zone and locale to format today's date.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	public interface RefreshCallback {
		/**
		 * pos and selectPos are the values the screen was opened with, and workDays is 0 when no
		 * valid range is chosen.
		 */
		public void refresh(int pos, int selectPos, String userStartDate, String userEndDate, int workDays);
	}
	
	public void premonth(View view){
		if(null == currentGridAdapter){
			return;
		}
		// Only the shown month moves; the adapter is reused through showMonth instead of being
		// rebuilt, so the selected dates and booked days carry over.
		currentMonth--; // 当前月减一，一会就按照这个显示
		if (currentMonth == 0) {// 如果减到了0月
			currentYear -= 1; // 则年数减一
			currentMonth = 12;// 将设置“当前月”为12月
		}
		// Re-enables every cell and paints it white first, so a day disabled as booked in the
		// month being left does not stay disabled in the new one.
		for(int i =0;i<currentGridAdapter.viewList.size();i++){
			currentGridAdapter.viewList.get(i).setEnabled(true);
			currentGridAdapter.viewList.get(i).setBackgroundColor(Color.WHITE);
		}
		currentGridAdapter.showMonth(currentYear, currentMonth);
		
		calendar_top_title.setText(currentYear + "年" + currentMonth + "月");
		// Labels wrap at the year's edge: at 12 the next month is 1 and the previous one 11, and
		// at 1 the previous month is 12.
		if(currentMonth == 12){
			text_nextmonth.setText("下个月（" + 1 + "）");
			text_premonth.setText("上个月（" + 11 + "）");
		} else if(currentMonth == 1){
			text_nextmonth.setText("下个月（" +2+"）");
			text_premonth.setText("上个月（" + 12 + "）");
		} else {
			text_nextmonth.setText("下个月（" + (currentMonth + 1) + "）");
			text_premonth.setText("上个月（" +(currentMonth-1)+"）");
		}
	}
	
	public void nextmonth(View view){
		if(null == currentGridAdapter){
			return;
		}
		// Mirrors premonth: past 12 the year goes up by one and the month restarts at 1, with the
		// same cell reset before showMonth.
		currentMonth++; // 当前月加一，一会就按照这个显示
		if (currentMonth == 13) {// 如果加到了13月
			currentYear += 1; // 则年数加一
			currentMonth = 1;// 将设置“当前月”为1月
		}	
		for(int i =0;i<currentGridAdapter.viewList.size();i++){
			currentGridAdapter.viewList.get(i).setEnabled(true);
			currentGridAdapter.viewList.get(i).setBackgroundColor(Color.WHITE);
		}
		currentGridAdapter.showMonth(currentYear, currentMonth);
		calendar_top_title.setText(currentYear + "年" + currentMonth + "月");
		if(currentMonth == 12){
			text_nextmonth.setText("下个月（" + 1 + "）");
			text_premonth.setText("上个月（" + 11 + "）");
		}else if(currentMonth == 1){
			text_nextmonth.setText("下个月（" + 2 + "）");
			text_premonth.setText("上个月（" + 12 + "）");
		} else{
			text_nextmonth.setText("下个月（" +(currentMonth + 1) + "）");
			text_premonth.setText("上个月（" +(currentMonth-1)+"）");
		}
	
	}
}

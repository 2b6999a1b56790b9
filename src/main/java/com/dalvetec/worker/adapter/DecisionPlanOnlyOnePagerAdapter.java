/*
 * Builds one list row per worker for a plan-selection screen: avatar, name, elite badge, work
 * types, coloured level, a five-star rating, and a checkbox that reveals a pay field. Which rows
 * are ticked and what pay each row carries live in two position-keyed maps on BaseApplication, so
 * that state outlives the row views themselves. Each checkbox tap or pay edit rewrites those maps,
 * recounts the ticked rows and re-sums the pay. Both totals then go to the hosting context through
 * DecisionPlanOnlyOnePagerCallback, so that context must be an Activity that implements the
 * callback.
 */
package com.dalvetec.worker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 单页面方案的适配器类
 * 
 */
public class DecisionPlanOnlyOnePagerAdapter extends BaseAdapter{
	/**
	 * Used for inflating rows, building star views, getting system services and starting
	 * activities; showNextActivity casts it to Activity.
	 */
	private Context context;
	private List<WorkerInfoBean> mList;
	/**
	 * Passed unchanged to ImageLoader.displayImage for every avatar.
	 */
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;	
	/**
	 * When this is "1", row 0 is treated as the team leader: it is always drawn ticked with its
	 * pay field open, and its checkbox cannot be cleared.
	 */
	private String useTeam;

	/**
	 * The same object as context, cast in the constructor; it receives the ticked count and the
	 * pay total after each change.
	 */
	private DecisionPlanOnlyOnePagerCallback callback;
	//供外部调用
	public Map<Integer, Boolean> getMap() {
		// Exposes the shared static selection map (position to ticked flag) that getView and the
		// checkbox handler read and write.
		return BaseApplication.planOnlyOnePagerMap;
	}
	//供外部调用
	public void setMap(Map<Integer, Boolean> map) {
		// Replaces the shared map reference, so rows drawn afterwards and later checkbox taps use
		// the new map.
		BaseApplication.planOnlyOnePagerMap = map;
	}
	
	public DecisionPlanOnlyOnePagerAdapter(Context context,List<WorkerInfoBean> mList,DisplayImageOptions options,ImageLoadingListener animateFirstListener,
			String useTeam){
		this.context = context;
		// Throws ClassCastException at construction if the context does not implement the callback
		// interface.
		this.callback = (DecisionPlanOnlyOnePagerCallback)context;
		this.mList = mList;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
		this.useTeam = useTeam;
	}

	/**
	 * 计算两个日期之间的天数（包含首尾两天）
	 */
	private int getWorkDays(String d1,String d2){
		// Counts calendar days by walking from the earlier date to the later one, a day at a time,
		// and storing each formatted day as a map key. The map size is the result, so both ends
		// are counted and equal inputs give 1; two strings three days apart store four keys. Both
		// inputs must be year-month-day strings separated by hyphens, because isEarly parses them
		// that way.
		HashMap<String, Integer> maps = new HashMap<String,Integer>();
		//得到最大和最小的两个日期d1和d2
		String dMax = DecisionPlanOnlyOnePagerAdapter.this.getMaxDate(d1, d2);
		String dMin = DecisionPlanOnlyOnePagerAdapter.this.getMinDate(d1, d2);
		String[] d = dMin.split("-");
		int year = Integer.parseInt(d[0]);
		int month = Integer.parseInt(d[1]) - 1;
		int day = Integer.parseInt(d[2]);
		// Only the date fields are set; the time of day stays at the current time, which does not
		// change the formatted day strings.
		Calendar calStartDate = Calendar.getInstance();
		calStartDate.set(Calendar.YEAR, year);
		calStartDate.set(Calendar.MONTH, month);
		calStartDate.set(Calendar.DATE, day);
		while(true){
			String calDate = StringUtils.formatDate(calStartDate.getTime());
			maps.put(calDate, -1);
			calStartDate.add(Calendar.DATE, 1);
			// Stops once the next day lies strictly after dMax, so dMax itself has already been
			// stored when the loop ends.
			if(DecisionPlanOnlyOnePagerAdapter.this.isEarly(dMax, StringUtils.formatDate(calStartDate.getTime()))){
				break;
			}
		}
		return maps.size();
	}
	/**
	 * Equal dates make isEarly false, so the second argument is returned; for equal values either
	 * choice gives the same string.
	 */
	private String getMinDate(String d1,String d2){
		return DecisionPlanOnlyOnePagerAdapter.this.isEarly(d1, d2)?d1:d2;
	}
	private String getMaxDate(String d1,String d2){
		return DecisionPlanOnlyOnePagerAdapter.this.isEarly(d1, d2)?d2:d1;
	}
	//判断 d1是否 比today早
	private boolean isEarly(String d1,String today){
		// Returns true only when d1 is strictly earlier than today, comparing year, then month,
		// then day as integers; equal dates return false. Because each part is parsed as a number,
		// unpadded and zero-padded forms compare equal. A part that is not numeric throws
		// NumberFormatException, and a string with fewer than three hyphen-separated parts throws
		// ArrayIndexOutOfBoundsException.
		boolean flag = true;
		String[] dates1 = d1.split("-");
		String[] todays = today.split("-");
		LogUtils.d("d1--------------:", d1);
		LogUtils.d("today-----------:", today);
		//判断d1的年份是否比今年小
		if(Integer.parseInt(dates1[0]) > Integer.parseInt(todays[0])){
			flag=false;
		}else if(Integer.parseInt(dates1[0]) == Integer.parseInt(todays[0])){
			//判断d1的月份是否比今月小
			if(Integer.parseInt(dates1[1]) > Integer.parseInt(todays[1])){
				flag=false;
			}else if(Integer.parseInt(dates1[1]) == Integer.parseInt(todays[1])){
				//判断d1的日是否比today的日小
				if(Integer.parseInt(dates1[2]) >= Integer.parseInt(todays[2])){
					flag=false;
				}
			}
		}
		return flag;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as item ids and as the keys of the shared selection and pay maps.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each call also
		// creates new listeners and new star views.
		View view = LayoutInflater.from(context).inflate(R.layout.item_newtask_plan_only_one_pager, null);		
		ImageView item_plan1_headphoto = (ImageView)view.findViewById(R.id.item_plan1_headphoto);//头像
		TextView item_plan1_name = (TextView)view.findViewById(R.id.item_plan1_name);//真实姓名
		ImageView infocard_jingying = (ImageView)view.findViewById(R.id.infocard_jingying);//精英标志
		TextView item_plan1_category = (TextView)view.findViewById(R.id.item_plan1_category);//工种
		TextView infocard_category_se = (TextView)view.findViewById(R.id.infocard_category_se);//工种se
		TextView item_plan1_level = (TextView)view.findViewById(R.id.item_plan1_level);//等级
		LinearLayout infocard_score_star_ll = (LinearLayout)view.findViewById(R.id.infocard_score_star_ll);//评分
		ImageView plan1_cb = (ImageView)view.findViewById(R.id.plan1_cb);
		RelativeLayout item_plan3_money_rl = (RelativeLayout)view.findViewById(R.id.item_plan3_money_rl);
		final EditText item_plan3_money = (EditText)view.findViewById(R.id.item_plan3_money);

		final WorkerInfoBean workerInfoBean = mList.get(position);
		String uri = "http://"+workerInfoBean.getHeadHost()+workerInfoBean.getHeadPath();
		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(uri, item_plan1_headphoto, options, animateFirstListener);
		item_plan1_name.setText(workerInfoBean.getReallyName());
		if("1".equals(workerInfoBean.getIsElite())){
			infocard_jingying.setVisibility(View.VISIBLE);
		}else{
			infocard_jingying.setVisibility(View.GONE);
		}
		item_plan1_category.setText(workerInfoBean.getWorkTypeName());
		//拼接
		StringBuilder stringBuilder = new StringBuilder("");
		if(!TextUtils.isEmpty(workerInfoBean.getWorkTypeName1())){
			stringBuilder.append(" · ").append(workerInfoBean.getWorkTypeName1());
		}
		if(!TextUtils.isEmpty(workerInfoBean.getWorkTypeName2())){
			stringBuilder.append(" · ").append(workerInfoBean.getWorkTypeName2());
		}
		final String result = stringBuilder.toString();
		infocard_category_se.setText(result);
		item_plan1_level.setText(workerInfoBean.getWorkerLevelName());
		// The colour is chosen by the level name's first two characters; a missing or shorter
		// name and other prefixes keep the layout's default colour.
		String substring = workerInfoBean.getWorkerLevelName() == null || workerInfoBean.getWorkerLevelName().length() < 2 ? "" : workerInfoBean.getWorkerLevelName().substring(0, 2);
		//设置等级的颜色
		if("学匠".equals(substring)){
			item_plan1_level.setTextColor(0xFFFFA201);
		}else if("小匠".equals(substring)){
			item_plan1_level.setTextColor(0xFF4EC201);
		}else if("中匠".equals(substring)){
			item_plan1_level.setTextColor(0xFF0077D2);
		}else if("大匠".equals(substring)){
			item_plan1_level.setTextColor(0xFF5D2DB3);
		}
		//评分
		infocard_score_star_ll.setVisibility(View.VISIBLE);
		// Clears any old stars before drawing. Exactly one of three branches then runs: a null
		// score gives five empty stars, zero gives five zero-fill stars plus a grey "0分", and any
		// other score gives a proportional row plus the rounded score.
		infocard_score_star_ll.removeAllViews();
		
		LogUtils.d("评分是---：",workerInfoBean.getCommentScoreAvg()+"分");
		//评分显示5个全的灰色星级
		if(workerInfoBean.getCommentScoreAvg() == null){
			//添加五个全的灰色星级
			for (int i = 0; i < 5; i++) {
				ImageView img = new ImageView(context);
				LayoutParams params = new LayoutParams(
						DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
				params.setMargins(0,0,DpiAndPxUtils.dip2px(context, 3),0);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setImageResource(R.drawable.icon_home_selectone_star_none);
				img.setLayoutParams(params);
				infocard_score_star_ll.addView(img);
			}
			
			
		//评分等于0时，5个灰色星级和0分
		}else if(workerInfoBean.getCommentScoreAvg()!= null && workerInfoBean.getCommentScoreAvg() == 0){
			//五个全的灰色星级
			for (int i = 0; i < 5; i++) {
				ImageView img = new ImageView(context);
				LayoutParams params = new LayoutParams(
						DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
				params.setMargins(0,0,DpiAndPxUtils.dip2px(context, 3),0);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setImageResource(R.drawable.icon_home_selectone_star_0);
				img.setLayoutParams(params);
				infocard_score_star_ll.addView(img);
			}
			//添加一个textview
			TextView tv = new TextView(context);
			LayoutParams params2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins(DpiAndPxUtils.dip2px(context, 6), 0,0,0);
			tv.setTextColor(0xFFC2C2C2);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			tv.setLayoutParams(params2);
			tv.setText("0分");
			infocard_score_star_ll.addView(tv);
			
			//评分不为空时获数字
		}else if(workerInfoBean.getCommentScoreAvg()!= null && workerInfoBean.getCommentScoreAvg()!= 0){
			//获取评分，并且评分值，四舍五入出一位小数
			double doubleValue = workerInfoBean.getCommentScoreAvg();
			BigDecimal bd = BigDecimal.valueOf(doubleValue);
            BigDecimal bd1 = bd.setScale(1,BigDecimal.ROUND_HALF_UP);
            double score = bd1.doubleValue();
            String string = score+"";
            String[] split = string.split("\\.");
            int ge = Integer.valueOf(split[0]);
            int xiao = Integer.valueOf(split[1]);
            //2.不等于 5 显示半颗星
        	//添加半颗星级
    		ImageView img = new ImageView(context);
    		LayoutParams params = new LayoutParams(
    				DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
    		params.setMargins(0,0,DpiAndPxUtils.dip2px(context, 3),0);
    		img.setScaleType(ScaleType.CENTER_INSIDE);
    		img.setLayoutParams(params);
    		// The drawable is picked by the decimal digit; for 3.5, xiao 5 selects the half star.
    		if(xiao == 0){
    			img.setImageResource(R.drawable.icon_home_selectone_star_0);
    		}else if(xiao == 1 || xiao == 2){
    			img.setImageResource(R.drawable.icon_home_selectone_star_2);
    		}else if(xiao == 3 || xiao == 4){
    			img.setImageResource(R.drawable.icon_home_selectone_star_4);
    		}else if(xiao == 6 || xiao == 7){
    			img.setImageResource(R.drawable.icon_home_selectone_star_6);
    		}else if(xiao == 8 || xiao == 9){
    			img.setImageResource(R.drawable.icon_home_selectone_star_8);
    		}else if(xiao == 5){
    			img.setImageResource(R.drawable.icon_home_selectone_star_5);
    		}else if(xiao == 10){
    			img.setImageResource(R.drawable.icon_home_selectone_star_10);
    		}
    		
            
            //获取几个满的星级
        	for(int i = 0;i<ge;i++){
    			ImageView img1 = new ImageView(context);
    			LayoutParams params1 = new LayoutParams(
    					DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
    			params1.setMargins(0,0,DpiAndPxUtils.dip2px(context, 3),0);
    			img1.setScaleType(ScaleType.CENTER_INSIDE);
    			img1.setImageResource(R.drawable.icon_home_selectone_star_10);
    			img1.setLayoutParams(params1);
    			infocard_score_star_ll.addView(img1);
    		}
        	// With ge equal to 5, the five full stars already fill the row. Otherwise one partial
        	// star and 5-ge-1 grey stars follow, so 3.5 gives three full, one half and one grey. A
        	// whole part above 5 makes that count negative, so no grey stars are added.
        	if(ge != 5){
        		infocard_score_star_ll.addView(img);
        		//剩余的灰色星级
            	for(int i = 0;i<(5-ge-1);i++){
        			ImageView img1 = new ImageView(context);
        			LayoutParams params1 = new LayoutParams(
        					DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
        			params1.setMargins(0,0,DpiAndPxUtils.dip2px(context, 3),0);
        			img1.setScaleType(ScaleType.CENTER_INSIDE);
        			img1.setImageResource(R.drawable.icon_home_selectone_star_0);
        			img1.setLayoutParams(params1);
        			infocard_score_star_ll.addView(img1);
        		}
        	}
        	//添加一个textview
    		TextView tv = new TextView(context);
    		LayoutParams params2 = new LayoutParams(
    				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		params2.setMargins(DpiAndPxUtils.dip2px(context, 6), 0,0,0);
    		tv.setTextColor(0xFFFFC600);
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
    		tv.setLayoutParams(params2);
    		// The rounded value is shown, so 3.46 is displayed as "3.5分".
    		tv.setText(score+"分");
    		infocard_score_star_ll.addView(tv);
		}
		
		
		//---------选中状态下的效果------
		//判断是否是选中的状态---已经选中的状态
		if(BaseApplication.planOnlyOnePagerMap != null && BaseApplication.planOnlyOnePagerMap.get(position) != null
				&& BaseApplication.planOnlyOnePagerMap.get(position)){
			// A row counts as ticked only when the map exists and holds true for its position; a
			// missing entry is drawn unticked with its pay field hidden.
			plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_plan_checkbox_yes));
			item_plan3_money_rl.setVisibility(View.VISIBLE);
			//设置钱文本输入框的事件监听
			setMoneyListener(position, item_plan3_money,workerInfoBean);
		}else{
			plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_plan_checkbox_no));
			item_plan3_money_rl.setVisibility(View.GONE);
		}
		//当是有组队的状态下，强制选中 队长的checkbox，并且不可已取消,且显示薪酬的条目
		if(position == 0 && "1".equals(useTeam)){
			// In team mode this overrides the state drawn above, so row 0 shows the fixed-ticked
			// icon and an open pay field whatever the map holds.
			plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_plan_checkbox_default_yes));
			item_plan3_money_rl.setVisibility(View.VISIBLE);
			//设置钱文本输入框的事件监听
			setMoneyListener(position, item_plan3_money,workerInfoBean);
		}
		plan1_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//当是有组队的状态下，第一个checkbox，强制选中 队长，不可取消该checkbox的选择
				if(position == 0 && "1".equals(useTeam)){
					// The leader row returns here before the map is touched, so tapping it changes
					// neither its tick state nor its pay.
					ToastUtils.showShortToastMsg(context, "队长不可以取消选择");
					return;
				}
				if(BaseApplication.planOnlyOnePagerMap != null && BaseApplication.planOnlyOnePagerMap.get(position) != null
						&& BaseApplication.planOnlyOnePagerMap.get(position)){ //之前是选中的状态，点击后取消选中
					// Unticking removes the row's pay entry, so getSelectedMoney no longer adds
					// it, and clears the reward stored on the bean.
					BaseApplication.planOnlyOnePagerMap.put(position, false);
					//清除保存的钱
					BaseApplication.planOnlyOnePagerMoneyMap.remove(position);
					//清除所赋给工人的钱
					workerInfoBean.setAmountWorkerReward(null);
					plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_plan_checkbox_no));
					item_plan3_money_rl.setVisibility(View.GONE);
					
				}else{ //之前是不选中的状态，点击后选中
					// Ticking records an empty pay entry and clears the bean's reward, so
					// setMoneyListener then shows an empty field.
					BaseApplication.planOnlyOnePagerMap.put(position, true);
					BaseApplication.planOnlyOnePagerMoneyMap.put(position, "");
					workerInfoBean.setAmountWorkerReward(null);
					plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_plan_checkbox_yes));
					item_plan3_money_rl.setVisibility(View.VISIBLE);
					//设置钱文本输入框的事件监听
					setMoneyListener(position, item_plan3_money,workerInfoBean);
				}
				//获得keyset
				Set<Integer> keySet = BaseApplication.planOnlyOnePagerMap.keySet();
				int count = 0;
				//搜索map，得到选中的工人数
				Boolean isSelected;
				// Counts the entries holding true. The allNumber passed to the callback is the map
				// size, meaning the positions that have any entry, not the list length.
				for (Integer integer : keySet) {
					isSelected = BaseApplication.planOnlyOnePagerMap.get(integer);
					if(isSelected){
						count++;
					}
				}
				//当前已选中的总钱数
				int selectedMoney = getSelectedMoney();
				//将选中的工人人数，通知给父布局
				if(callback != null){
					callback.setSelectedNum(count, BaseApplication.planOnlyOnePagerMap.size());
					callback.setSelectedMoney(selectedMoney);
				}
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击跳到工人信息页
				Intent intent = new Intent(context, WorkerInfoActivity.class);
				// The worker id is sent under "id", falling back to the bean's own id when the
				// worker id is null.
				intent.putExtra("id", workerInfoBean.getWorkerId()==null?workerInfoBean.getId():workerInfoBean.getWorkerId());
				showNextActivity(context, intent);
				
			}
		});
		return view;
	}
	
	/**
	 * Fills the pay field from the bean's reward and records it in the shared pay map. It then
	 * wires the field so each edit updates that map, the bean and the host's pay total. The
	 * watcher is added after setText, so filling in the initial value does not run this call's
	 * watcher.
	 */
	private void setMoneyListener(final int position,final EditText item_plan3_money,final WorkerInfoBean workerInfoBean){
		
		//设置初始金额显示
		item_plan3_money.setText(workerInfoBean.getAmountWorkerReward() ==null?"":workerInfoBean.getAmountWorkerReward().intValue()+"");
		
		// The reward is shown as its integer part, so 250.7 becomes "250", and this text, not the
		// double, is what the pay map stores.
		String money = item_plan3_money.getText().toString().trim();
		LogUtils.d("工人"+workerInfoBean.getReallyName()+"的酬劳为：","酬劳为："+money);
		if(!TextUtils.isEmpty(money)){
			BaseApplication.planOnlyOnePagerMoneyMap.put(position, money);
		}else{
			BaseApplication.planOnlyOnePagerMoneyMap.put(position, "");
		}
		//给金额输入框进行  完成，监听事件
		item_plan3_money.setOnEditorActionListener(new OnEditorActionListener() {
			// Any editor action hides the keyboard and is consumed by returning true.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//监听键盘的完成事件，收起输入法
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(item_plan3_money.getWindowToken() ,0);
				return true;
			}
		});
		item_plan3_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Stores the trimmed text under this position, with empty text stored as "". It
				// then re-sums all pay and updates the bean: non-empty text is parsed as a double,
				// and empty text clears the reward.
				String text = item_plan3_money.getText().toString().trim();
				//当输入框文字变化后，改变map保存的文字值
				if(!TextUtils.isEmpty(text)){
					BaseApplication.planOnlyOnePagerMoneyMap.put(position, text);
				}else{
					BaseApplication.planOnlyOnePagerMoneyMap.put(position,"");
				}
				//当前已选中的总钱数
				int selectedMoney = getSelectedMoney();
				if(!TextUtils.isEmpty(text)){
					workerInfoBean.setAmountWorkerReward(Double.parseDouble(text));
				}else{
					workerInfoBean.setAmountWorkerReward(null);
				}
				//将钱数更新
				if(callback != null){
					callback.setSelectedMoney(selectedMoney);
				}
			}
		});
	}
	//得到选中的总钱数
	private int getSelectedMoney(){
		// Sums every non-empty entry of the shared pay map as an int. Unticked rows have already
		// had their entry removed and empty entries add nothing, so entries "200", "" and "150"
		// give 350.
		int selectedMoney = 0;
		Set<Integer> keySet2 = BaseApplication.planOnlyOnePagerMoneyMap.keySet();
		//搜索map，得到选中的总钱数
		String money;
		for (Integer integer : keySet2) {
			money = BaseApplication.planOnlyOnePagerMoneyMap.get(integer);
			if(!TextUtils.isEmpty(money)){
				int in = Integer.parseInt(money);
				selectedMoney += in;
			}
		}
		return selectedMoney;
	}
	
	
	/**
	 * 跳转具体界面的activity的统一方法
	 * @param context
	 * @param intent
	 */
	public void showNextActivity(Context context,Intent intent) {
		// The transition is applied even when intent is null, and the cast requires context to be
		// an Activity.
		if(intent!=null){
			context.startActivity(intent);
		}
		((Activity)context).overridePendingTransition(R.anim.next_in, R.anim.next_out);
	}
	//通知父布局，选中的工人数的接口
	public interface DecisionPlanOnlyOnePagerCallback{
		//设置当前已选中的人数
		public void setSelectedNum(int selectedNumber,int allNumber);
		
		//设置当前已选中的钱数
		public void setSelectedMoney(int selectedMoney);
	}

}

/*
 * Renders each worker candidate as a list row and lets the user tick workers for the plan. Each
 * row shows an avatar, number, name, elite tag, trade, level, a five-star rating strip and a
 * checkbox. Tick state is not held in the adapter but in the static
 * BaseApplication.plan1SelectedMap, keyed by row position; binding reads it, the checkbox handler
 * writes it, and getMap/setMap expose it. After each toggle the handler counts the true entries
 * and reports that count and the map size to the hosting Context through DecisionPlan1Callback.
 * When useTeam is "1", row 0 is treated as the team leader: it gets its own background and a fixed
 * ticked icon, and it cannot be unticked. Tapping elsewhere on a row opens that worker's detail
 * screen.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 选定可指派方案的展示   单个项目adapter
 *
 */

public class DecisionPlan1NewAdapter  extends MyBaseAdapter<WorkerInfoBean> {

    /**
     * Host screen that receives the selected-count updates; it is obtained by casting the
     * constructor's Context.
     */
    private DecisionPlan1Callback callback;
    private DisplayImageOptions options;
    private ImageLoadingListener  animateFirstListener;

    /**
     * Reads and writes go straight to the application-wide map rather than to a field. Every
     * adapter that uses plan1SelectedMap, DecisionPlan2NewAdapter included, therefore sees the
     * same selection state.
     */
    public Map<Integer, Boolean> getMap() {
        return BaseApplication.plan1SelectedMap;
    }


    public void setMap(Map<Integer, Boolean> map) {
        BaseApplication.plan1SelectedMap = map;
    }

    /**
     * Team flag; the value "1" makes row 0 the fixed leader row.
     */
    private String useTeam;

    public DecisionPlan1NewAdapter(Context context, List<WorkerInfoBean> mList,DisplayImageOptions options,ImageLoadingListener animateFirstListener, String useTeam) {
        super(context, mList);

        // The Context must implement DecisionPlan1Callback; any other Context makes this cast
        // throw ClassCastException.
        callback = (DecisionPlan1Callback) context;
        this.options=options;
        this.animateFirstListener=animateFirstListener;
        this.useTeam = useTeam;
    }

    @Override
    protected BaseHolder<WorkerInfoBean> getHolder() {
        // Each call creates a fresh holder. Its initView inflates and looks up the row views, and
        // its initData fills them for one bean and position.
        return new DecisionHolder(mList);
    }

    private class DecisionHolder extends BaseHolder<WorkerInfoBean> {
        private ImageView plan1_cb;//复选框
        private ImageView item_plan1_headphoto;//自由人头像
        private TextView item_plan1_workerno;//自由人编号
        private TextView item_plan1_name;//自由人姓名
        private TextView infocard_jingying;//精英标记
        private TextView item_plan1_category;//工种
        private TextView item_plan1_level;//等级
        private LinearLayout infocard_score_star_ll;

        public DecisionHolder(List<WorkerInfoBean> mList) {
            super(mList);
        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_newtask_plan1_new, null);
            plan1_cb = (ImageView) view.findViewById(R.id.plan1_cb);
            item_plan1_headphoto = (ImageView) view.findViewById(R.id.item_plan1_headphoto);
            item_plan1_workerno = (TextView) view.findViewById(R.id.item_plan1_workerno);
            item_plan1_name = (TextView) view.findViewById(R.id.item_plan1_name);
            infocard_jingying = (TextView) view.findViewById(R.id.infocard_jingying);
            item_plan1_category = (TextView) view.findViewById(R.id.item_plan1_category);
            item_plan1_level = (TextView) view.findViewById(R.id.item_plan1_level);
            infocard_score_star_ll = (LinearLayout) view.findViewById(R.id.infocard_score_star_ll);
            return view;
        }

        @Override
        protected void initData(final WorkerInfoBean workerInfoBean, final int position) {
            LogUtils.d("workerInfoBean在adapter中的打印输出", workerInfoBean.toString());
            // The avatar address is plain http, with the path appended directly after the host and
            // nothing in between.
            final String uri = "http://" +workerInfoBean.getHeadHost() + workerInfoBean.getHeadPath();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(uri, item_plan1_headphoto, options, animateFirstListener);
            // The else resets the background, so a view once bound to the leader row does not keep
            // the leader background if it is later bound to another position.
            if (position==0&&"1".equals(useTeam)) {
                item_plan1_headphoto.setBackgroundResource(R.drawable.icon_myteam_leaderbg);
            }else {
                item_plan1_headphoto.setBackgroundResource(android.R.color.white);
            }
            item_plan1_workerno.setText(workerInfoBean.getWorkerNo());
            item_plan1_name.setText(workerInfoBean.getReallyName());

            //精英类型 1：精英工人
            if ("1".equals(workerInfoBean.getIsElite())) {
                infocard_jingying.setVisibility(View.VISIBLE);
            } else {
                infocard_jingying.setVisibility(View.GONE);
            }
            item_plan1_category.setText(workerInfoBean.getWorkTypeName());
            item_plan1_level.setText(workerInfoBean.getWorkerLevelName());
            item_plan1_level.setTextColor(0xff288fe0);

            infocard_score_star_ll.setVisibility(View.VISIBLE);
            // Every bind adds star children, so without clearing, rebinding the same view would
            // append new stars after the previous ones.
            infocard_score_star_ll.removeAllViews();
            LogUtils.d("评分是---：", workerInfoBean.getCommentScoreAvg()+"分");
            // No score yet: five empty "none" stars and no numeric label.
            if (workerInfoBean.getCommentScoreAvg() == null){//null的情况下
                for (int i = 0; i <5; i++) {
                    ImageView img = new ImageView(context);
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                    params4.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.icon_home_selectone_star_none);
                    img.setLayoutParams(params4);
                    infocard_score_star_ll.addView(img);
                }
            }else if (workerInfoBean.getCommentScoreAvg() != null && workerInfoBean.getCommentScoreAvg().doubleValue() == 0.0){
                for (int i = 0; i <5; i++) {
                    ImageView img = new ImageView(context);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                    params2.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.icon_home_selectone_star_0);
                    img.setLayoutParams(params2);
                    infocard_score_star_ll.addView(img);
                }
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params3.setMargins(DpiAndPxUtils.dip2px(context,6), 0, 0, 0);
                tv.setTextColor(0xffd4d4d4);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setLayoutParams(params3);
                tv.setText(0.0+"分");
                infocard_score_star_ll.addView(tv);
            } else if (workerInfoBean.getCommentScoreAvg() != null && workerInfoBean.getCommentScoreAvg().doubleValue() != 0.0){
                // Rounds to one decimal half-up, then splits the decimal string into the whole
                // part ge and the tenths digit xiao. For example, 3.46 becomes 3.5, giving ge 3
                // and xiao 5, while 4.0 gives ge 4 and xiao 0.
                double score = workerInfoBean.getCommentScoreAvg();
                BigDecimal bd = BigDecimal.valueOf(score);
                double s = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                String s1= new StringBuilder().append(s).toString();
                String[] s2 = s1.split("\\.");
                int ge = Integer.valueOf(s2[0]);
                int xiao = Integer.valueOf(s2[1]);
                // Single partial star whose fill image is chosen from the tenths digit in bands
                // (0, 1-2, 3-4, 5, 6-7, 8-9). It is only added to the strip when ge is not 5.
                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                params2.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setLayoutParams(params2);
                if (xiao == 0){
                    img.setImageResource(R.drawable.icon_home_selectone_star_0);
                }else if (xiao == 1 || xiao==2){
                    img.setImageResource(R.drawable.icon_home_selectone_star_2);
                }else if (xiao == 3 || xiao==4){
                    img.setImageResource(R.drawable.icon_home_selectone_star_4);
                }else if (xiao == 5){
                    img.setImageResource(R.drawable.icon_home_selectone_star_5);
                } else if (xiao == 6 || xiao==7){
                    img.setImageResource(R.drawable.icon_home_selectone_star_6);
                }else if (xiao == 8 || xiao==9){
                    img.setImageResource(R.drawable.icon_home_selectone_star_8);
                }else if (xiao == 10){
                    img.setImageResource(R.drawable.icon_home_selectone_star_10);
                }
                // One full star per whole point.
                for (int i = 0; i < ge; i++) {
                    ImageView img1 = new ImageView(context);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                    params1.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                    img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img1.setImageResource(R.drawable.icon_home_selectone_star_10);
                    img1.setLayoutParams(params1);
                    infocard_score_star_ll.addView(img1);
                }
                // Below 5, the strip is completed to five stars with one partial star plus 5-ge-1
                // empty ones; for 3.5 that gives three full, one half and one empty. At 5.0 the
                // five full stars already fill the strip.
                if (ge != 5){
                    infocard_score_star_ll.addView(img);
                    for (int i = 0; i <5-ge-1; i++) {
                        ImageView img1 = new ImageView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                        params1.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                        img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        img1.setImageResource(R.drawable.icon_home_selectone_star_0);
                        img1.setLayoutParams(params1);
                        infocard_score_star_ll.addView(img1);
                    }
                }
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params3.setMargins(DpiAndPxUtils.dip2px(context,6), 0, 0, 0);
                tv.setTextColor(0xffd4d4d4);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setLayoutParams(params3);
                // The label shows the rounded value, for example "3.5分".
                tv.setText(s+"分");
                infocard_score_star_ll.addView(tv);
            }
            //根据选中与否进行多选
            if (BaseApplication.plan1SelectedMap != null && BaseApplication.plan1SelectedMap.get(position) != null && BaseApplication.plan1SelectedMap.get(position) == true) {//选中
                plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_plan_checkbox_yes));

            } else {//未选中
                plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_plan_checkbox_no));
            }
            // The leader row overrides whatever the map holds with the default-ticked icon.
            if (position==0&&"1".equals(useTeam)) {
                plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_plan_checkbox_default_yes));
            }
            plan1_cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The leader cannot be toggled; only a toast is shown, and the map and count
                    // callback are left untouched.
                    if (position==0&&"1".equals(useTeam)) {
                        ToastUtils.showShortToastMsg(context, "队长不可以取消选择");
                    }else {
                        if (BaseApplication.plan1SelectedMap != null && BaseApplication.plan1SelectedMap.get(position) != null && BaseApplication.plan1SelectedMap.get(position) == true) {//选中
                            BaseApplication.plan1SelectedMap.put(position, false);
                            plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.icon_plan_checkbox_no));
                        } else {
                            BaseApplication.plan1SelectedMap.put(position, true);
                            plan1_cb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.icon_plan_checkbox_yes));
                        }
                        // Recounts every true entry instead of tracking a delta, then reports that
                        // count with the map size. The size includes positions stored as false, so
                        // it counts every position ever put in the map, not only ticked ones.
                        Set<Integer> keySet = BaseApplication.plan1SelectedMap.keySet();
                        int count = 0;
                        for (Integer integer : keySet) {
                            boolean b = BaseApplication.plan1SelectedMap.get(integer);
                            if (b) {
                                count++;
                            }
                        }
                        callback.setSelectedNum(count, BaseApplication.plan1SelectedMap.size());
                    }
                }
            });
            //单击跳转到自由人详情页
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkerInfoActivity.class);
                    // The detail screen id falls back to the bean's own id when workerId is null.
                    intent.putExtra("id", workerInfoBean.getWorkerId() == null ? workerInfoBean.getId() : workerInfoBean.getWorkerId());
                    showNextActivity(context, intent);
                }
            });
        }
    }


    /**
     * Implemented by the host Context; after each non-leader toggle it receives the ticked count
     * and the number of entries in the shared selection map.
     */
    public interface DecisionPlan1Callback {
        public void setSelectedNum(int num, int allNum);
    }

}

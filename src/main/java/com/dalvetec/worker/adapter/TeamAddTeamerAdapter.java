/*
 * Binds a list of worker records to rows of worker cards. Each card shows the avatar (loaded
 * through ImageLoader), the name, an elite badge, the trade categories, a colour-coded level, a
 * star rating built at bind time, the daily wage and, when distance sorting is on, the distance
 * with a map button. The caller passes a total count through notifyDataSetChanged(int); when that
 * total is larger than the list, one tip row is appended after the last worker. getView reads the
 * setIsDistanceSort and setIsFromSearch flags on every bind, so set them before refreshing the
 * list. The two flow-layout builders at the end are not used by getView.
 */
package com.dalvetec.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.BrandLogoBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.modules.mycenter.WorkerInfoActivity;
import com.dalvetec.worker.modules.mytask.LookMapActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.DrawableUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.view.MyFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TeamAddTeamerAdapter extends BaseAdapter {
    private Context context;
    private List<WorkerInfoBean> mList;
    /**
     * Total row count reported by the caller; getCount uses it only while needAddHead is true,
     * otherwise the list size wins.
     */
    private int size;//当前总的条数
    private ImageLoadingListener animateFirstListener;
    private DisplayImageOptions options;

    /**
     * Bitmap loader used only by createLogosView; the avatars in getView go through ImageLoader
     * instead.
     */
    private FinalBitmap fb;
    /**
     * True when the reported total is larger than mList, which makes the row at index mList.size()
     * the tip row instead of a worker card.
     */
    private boolean needAddHead = false; //是否需要由于距离远因而需要添加最后一个view的
    private boolean distanceSort; //标志是否是距离排序
    private boolean isFromSearch; //标志是否从搜索页面跳转过来

    public TeamAddTeamerAdapter(Context context, List<WorkerInfoBean> mList, int size, DisplayImageOptions options, ImageLoadingListener animateFirstListener) {
        this.context = context;
        // The caller's list is kept by reference, so edits the caller makes appear on the next
        // notifyDataSetChanged.
        this.mList = mList;
        this.size = size;
        this.options = options;
        this.animateFirstListener = animateFirstListener;
        fb = FinalBitmap.create(context);
    }

    /**
     * Example: with 20 workers and size 21, needAddHead becomes true and getCount returns 21, so
     * row 20 is the tip. With size 20 or less the flag is cleared and the count falls back to the
     * list size, and the stored size is left untouched.
     */
    public void notifyDataSetChanged(int size) {
        LogUtils.d("notifyDataSetChanged的size大小", size + "");
        if (size > mList.size()) {
            needAddHead = true;
            setCount(size);
        } else {
            needAddHead = false;
        }
        super.notifyDataSetChanged();
    }

    /**
     * 设置总的条数
     */
    @Override
    public int getCount() {
        // Returns either the caller's total or the real list length, depending on the needAddHead
        // flag set in notifyDataSetChanged(int).
        return (needAddHead ? size : mList.size());
    }

    protected void setCount(int size) {
        LogUtils.d("MyBaseAdapter的size大小", size + "");
        TeamAddTeamerAdapter.this.size = size;
    }

    /**
     * 标记是否是距离排序
     */
    public void setIsDistanceSort(boolean distanceSort) {
        this.distanceSort = distanceSort;
    }

    /**
     * 标记是否从搜索阶段跳转过来的
     */
    public void setIsFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the row right after the last worker becomes the tip, and only while needAddHead is
        // set. It is inflated fresh each time and has no holder.
        if (position == mList.size() && needAddHead) {//说明距离远 需要特殊处理一下   同时位置为最后一个Item
            return View.inflate(context, R.layout.item_myteam_addteamer_tips, null);
        } else {
            MyHolder myHolder = null;
            // A recycled view is reused only if it is a LinearLayout; its tag is the MyHolder set
            // in the MyHolder constructor. Any other recycled view is dropped and a new card is
            // inflated.
            if (convertView != null && convertView instanceof LinearLayout) {
                myHolder = (MyHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_myteam_addteamer_workerinfo, null);
                myHolder = new MyHolder(convertView);
            }

            final WorkerInfoBean workerInfoBean = mList.get(position);

            // The avatar URL is built by putting an http scheme in front of the host and then the
            // path.
            String uri = "http://" + workerInfoBean.getHeadHost() + workerInfoBean.getHeadPath();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(uri, myHolder.infocard_iv, options, animateFirstListener);
            myHolder.infocard_name.setText(workerInfoBean.getReallyName());

            // The elite badge shows only when the flag is exactly the string "1"; any other value,
            // including null, hides it.
            if ("1".equals(workerInfoBean.getIsElite())) { //精英匠士
                myHolder.infocard_jingying.setVisibility(View.VISIBLE);
            } else { //普通匠士
                myHolder.infocard_jingying.setVisibility(View.GONE);
            }
            myHolder.infocard_category.setText(workerInfoBean.getWorkTypeName());

            // Each secondary category that is present gets a " · " prefix. With names A and B this
            // gives " · A · B", and with neither it gives an empty string, so the line is cleared
            // on a recycled card.
            StringBuilder stringBuilder = new StringBuilder("");
            if (!TextUtils.isEmpty(workerInfoBean.getWorkTypeName1())) {
                stringBuilder.append(" · ").append(workerInfoBean.getWorkTypeName1());
            }
            if (!TextUtils.isEmpty(workerInfoBean.getWorkTypeName2())) {
                stringBuilder.append(" · ").append(workerInfoBean.getWorkTypeName2());
            }
            String result = stringBuilder.toString();
            myHolder.infocard_category_se.setText(result);
            myHolder.infocard_level.setText(workerInfoBean.getWorkerLevelName());//等级
            //改变等级字体颜色
            String substring = workerInfoBean.getWorkerLevelName() == null || workerInfoBean.getWorkerLevelName().length() < 2 ? "" : workerInfoBean.getWorkerLevelName().substring(0, 2);
            if ("学匠".equals(substring)) {
                myHolder.infocard_level.setTextColor(0xffffa201);
            } else if ("小匠".equals(substring)) {
                myHolder.infocard_level.setTextColor(0xff4ec201);
            } else if ("中匠".equals(substring)) {
                myHolder.infocard_level.setTextColor(0xff0077d2);
            } else if ("大匠".equals(substring)) {
                myHolder.infocard_level.setTextColor(0xff5d2db3);
            }

            //评分处理
            myHolder.infocard_score_star_ll.removeAllViews();
            //品牌处理
            myHolder.infocard_logos_ll.removeAllViews();
            // In this adapter the ability and brand-logo sections are always hidden, whatever the
            // worker data holds.
            myHolder.infocard_ability.setVisibility(View.GONE);
            myHolder.infocard_logos_ll.setVisibility(View.GONE);

            Double starNum = workerInfoBean.getCommentScoreAvg(); //工人的评分
            LogUtils.d("评分是---：" , workerInfoBean.getCommentScoreAvg() + "分");
            // A missing score gives five empty-star icons and no score text.
            if (workerInfoBean.getCommentScoreAvg() == null) {
                ImageView img;
                LinearLayout.LayoutParams params;
                for (int i = 0; i < 5; i++) {
                    img = new ImageView(context);
                    params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                    params.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.icon_home_selectone_star_none);
                    img.setLayoutParams(params);
                    myHolder.infocard_score_star_ll.addView(img);
                }
            } else if (workerInfoBean.getCommentScoreAvg() != null &&
                    workerInfoBean.getCommentScoreAvg() == 0) {
                TextView tv;
                ImageView img;
                LinearLayout.LayoutParams params;
                for (int i = 0; i < 5; i++) {
                    img = new ImageView(context);
                    params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                    params.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.icon_home_selectone_star_0);
                    img.setLayoutParams(params);
                    myHolder.infocard_score_star_ll.addView(img);
                }
                tv = new TextView(context);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DpiAndPxUtils.dip2px(context, 6), 0, 0, 0);
                tv.setTextColor(0xffc2c2c2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setLayoutParams(params);
                tv.setText("0" + "分");
                myHolder.infocard_score_star_ll.addView(tv);
            } else if (workerInfoBean.getCommentScoreAvg() != null &&
                    workerInfoBean.getCommentScoreAvg() != 0) {
                TextView tv;
                ImageView img;
                LinearLayout.LayoutParams params;

                Double star;
                BigDecimal bd;

                // The score is rounded half-up to one decimal, and its string form is split at the
                // decimal point. The whole part (ge) becomes full stars, and the tenths digit
                // (xiao) picks the icon for a single partial star. Example: 3.46 becomes 3.5, so
                // ge is 3 and xiao is 5.
                star = starNum;
                bd = BigDecimal.valueOf(star);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                star = bd.doubleValue();

                String starStr = star + "";
                String[] starArray = starStr.split("\\.");
                int ge = Integer.valueOf(starArray[0]);
                int xiao = Integer.valueOf(starArray[1]);
                img = new ImageView(context);
                params = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                params.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setLayoutParams(params);
                // Tenths digits are grouped into partial-star icons: 1–2, 3–4, 5, 6–7 and 8–9 each
                // have their own icon, and 0 uses the empty-fill icon.
                switch (xiao) {
                    case 0:
                        img.setImageResource(R.drawable.icon_home_selectone_star_0);
                        break;
                    case 1:
                    case 2:
                        img.setImageResource(R.drawable.icon_home_selectone_star_2);
                        break;
                    case 3:
                    case 4:
                        img.setImageResource(R.drawable.icon_home_selectone_star_4);
                        break;
                    case 5:
                        img.setImageResource(R.drawable.icon_home_selectone_star_5);
                        break;
                    case 6:
                    case 7:
                        img.setImageResource(R.drawable.icon_home_selectone_star_6);
                        break;
                    case 8:
                    case 9:
                        img.setImageResource(R.drawable.icon_home_selectone_star_8);
                        break;
                    case 10:
                        img.setImageResource(R.drawable.icon_home_selectone_star_10);
                        break;
                    default:
                        break;
                }
                // Draws ge full stars first. For 3.5 that is three full stars.
                for (int i = 0; i < ge; i++) {
                    ImageView img1 = new ImageView(context);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                    params1.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                    img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img1.setImageResource(R.drawable.icon_home_selectone_star_10);
                    img1.setLayoutParams(params1);
                    myHolder.infocard_score_star_ll.addView(img1);
                }
                // Below five whole stars, the partial star comes next and then 5 - ge - 1
                // zero-fill stars, so the row always has five stars. For 3.5 that is one partial
                // star plus one empty star; for 4.0 it is four full stars plus one zero-fill star.
                // At 5.0 the partial star is skipped.
                if (ge != 5) {
                    myHolder.infocard_score_star_ll.addView(img);
                    for (int i = 0; i < 5 - ge - 1; i++) {
                        ImageView img1 = new ImageView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpiAndPxUtils.dip2px(context, 12), DpiAndPxUtils.dip2px(context, 12));
                        params1.setMargins(0, 0, DpiAndPxUtils.dip2px(context, 3), 0);
                        img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        img1.setImageResource(R.drawable.icon_home_selectone_star_0);
                        img1.setLayoutParams(params1);
                        myHolder.infocard_score_star_ll.addView(img1);
                    }
                }

                // The rounded score is shown after the stars in yellow, for example "3.5分".
                tv = new TextView(context);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DpiAndPxUtils.dip2px(context, 6), 0, 0, 0);
                tv.setTextColor(0xffffc600);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setLayoutParams(params);
                tv.setText(star + "分");
                myHolder.infocard_score_star_ll.addView(tv);
            }

            // The wage comes from the daily salary, then the external salary, and otherwise
            // defaults to "200". intValue drops the fraction, so 250.8 shows as "￥250".
            String money = "";
            if (workerInfoBean.getDaySalary() != null) {
                money += workerInfoBean.getDaySalary().intValue();
            } else if (workerInfoBean.getExternalSalary() != null) {
                money += workerInfoBean.getExternalSalary().intValue();
            } else {
                money = "200";
            }
            myHolder.infocard_money.setText("￥" + money);

            // The distance block shows only while distance sorting is on. The distance is treated
            // as metres.
            if (distanceSort) {
                myHolder.infocard_location_rl.setVisibility(View.VISIBLE);
                Double distance = workerInfoBean.getDistance();
                if (distance != null) {
                    int distance4Int = distance.intValue();
                    // The threshold check uses the truncated integer, so 999.9 still shows as "999
                    // m". Values from 1000 up are divided by 1000 and rounded half-up to one
                    // decimal, so 1549 shows as "1.5 Km".
                    if (distance4Int >= 1000) {
                        BigDecimal bd = BigDecimal.valueOf(distance / 1000);
                        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                        myHolder.infocard_location.setText(bd.doubleValue() + "");
                        myHolder.infocard_location1.setText("Km");
                    } else {
                        myHolder.infocard_location.setText(distance4Int + "");
                        myHolder.infocard_location1.setText("m");
                    }
                    //点击查看地图
                    myHolder.infocard_location_showmap.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LookMapActivity.class);
                            intent.putExtra("category", "3");
                            // The map screen gets its data from the static list on BaseApplication
                            // rather than from the intent. The list is created if needed and
                            // emptied, so it holds exactly this one worker when LookMapActivity
                            // starts with category "3".
                            if (BaseApplication.showLocationsBean != null) {
                                BaseApplication.showLocationsBean.clear();
                                BaseApplication.showLocationsBean.add(workerInfoBean);
                            } else {
                                BaseApplication.showLocationsBean = new ArrayList<WorkerInfoBean>();
                                BaseApplication.showLocationsBean.clear();
                                BaseApplication.showLocationsBean.add(workerInfoBean);
                            }
                            showNextActivity(context, intent);
                        }
                    });
                } else {
                    // With no distance, the map button's listener is removed and the button made
                    // unclickable. setOnClickListener in the branch above makes it clickable again
                    // when a later bind has a distance.
                    myHolder.infocard_location_showmap.setOnClickListener(null);
                    myHolder.infocard_location_showmap.setClickable(false);
                }
            } else {
                myHolder.infocard_location_rl.setVisibility(View.GONE);
            }

            //点击查看工匠详情
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkerInfoActivity.class);
                    intent.putExtra("id", workerInfoBean.getId());
                    if (isFromSearch){
                        intent.putExtra("searchType", "2");
                    }else{
                        intent.putExtra("searchType", "1");
                    }
                    intent.putExtra("isForAddTeamer", true);
                    intent.putExtra("isHiddenPhone", true);
                    showNextActivity(context, intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the card's child views so that recycled rows skip the findViewById lookups. The
     * constructor stores itself as the view's tag, which getView reads back on reuse.
     */
    private class MyHolder {
        private ImageView infocard_iv;
        private TextView infocard_name;
        private ImageView infocard_jingying;
        private TextView infocard_category;
        private TextView infocard_category_se;
        private TextView infocard_level;
        private LinearLayout infocard_ability;
        private LinearLayout infocard_score_star_ll;
        private RelativeLayout infocard_noability;
        private RelativeLayout infocard_location_rl;
        private LinearLayout infocard_logos_ll;
        private RelativeLayout infocard_nologos;
        private TextView infocard_money;
        private TextView infocard_location, infocard_location1;
        private ImageView infocard_location_showmap;

        public MyHolder(View view) {
            infocard_iv = (ImageView) view.findViewById(R.id.infocard_iv);
            infocard_name = (TextView) view.findViewById(R.id.infocard_name);
            infocard_jingying = (ImageView) view.findViewById(R.id.infocard_jingying);
            infocard_category = (TextView) view.findViewById(R.id.infocard_category);
            infocard_category_se = (TextView) view.findViewById(R.id.infocard_category_se);
            infocard_level = (TextView) view.findViewById(R.id.infocard_level);
            infocard_location_rl = (RelativeLayout) view.findViewById(R.id.infocard_location_rl);
            infocard_location = (TextView) view.findViewById(R.id.infocard_location);
            infocard_location1 = (TextView) view.findViewById(R.id.infocard_location1);
            infocard_location_showmap = (ImageView) view.findViewById(R.id.infocard_location_showmap);
            infocard_money = (TextView) view.findViewById(R.id.infocard_money);
            infocard_noability = (RelativeLayout) view.findViewById(R.id.infocard_noability);
            infocard_nologos = (RelativeLayout) view.findViewById(R.id.infocard_nologos);
            infocard_ability = (LinearLayout) view.findViewById(R.id.infocard_ability);
            infocard_score_star_ll = (LinearLayout) view.findViewById(R.id.infocard_score_star_ll);
            infocard_logos_ll = (LinearLayout) view.findViewById(R.id.infocard_logos_ll);
            view.setTag(this);
        }
    }

    /**
     * 开启到下一个Activity
     */
    public void showNextActivity(Context context, Intent intent) {
        // The context must be an Activity, because it is cast to apply the slide transition. The
        // transition is applied even when the intent is null and nothing is started.
        if (intent != null){
            context.startActivity(intent);
        }
        ((Activity)context).overridePendingTransition(R.anim.next_in, R.anim.next_out);
    }

    /**
     * 品牌标识
     */
    public View createLogosView(List<BrandLogoBean> mDatas, int maxLines) {
        // Builds a flow layout of brand logo images with no padding, 16dp horizontal gaps and 10dp
        // vertical gaps. Each logo is fetched asynchronously through FinalBitmap from an http URL
        // built from host and path.
        MyFlowLayout flowLayout = new MyFlowLayout(context);
        int spacingLR = DpiAndPxUtils.dip2px(context, 0); //左右空间
        int spacingTB = DpiAndPxUtils.dip2px(context, 0);
        int horizontalSpacing = DpiAndPxUtils.dip2px(context, 16); //水平间距
        int verticalSpacing = DpiAndPxUtils.dip2px(context, 10); //垂直间距
        // The line limit is set only when maxLines is positive; zero or a negative value leaves
        // the flow layout's default.
        if (maxLines > 0) {
            flowLayout.setMaxLines(maxLines);
        }
        flowLayout.setHorizontalSpacing(horizontalSpacing);
        flowLayout.setVerticalSpacing(verticalSpacing);
        flowLayout.setPadding(spacingLR, spacingTB, spacingLR, spacingTB);

        for (int i = 0; i < mDatas.size(); i++) {
            BrandLogoBean brandLogoBean = mDatas.get(i);
            String uri1 = "http://" + brandLogoBean.getLogoHost() + brandLogoBean.getLogoPath();
            ImageView img1 = new ImageView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            img1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img1.setLayoutParams(params1);
            fb.display(img1, uri1);
            flowLayout.addView(img1);
        }
        return flowLayout;
    }

    /**
     * 特长
     */
    public View createLoadedView(List<String> mDatas) {
        // Builds a flow layout of skill chips with 5dp padding and 10dp gaps. Each chip is 20dp
        // tall, with white 12dp text on a rounded blue background and 6dp side padding.
        MyFlowLayout flowLayout = new MyFlowLayout(context);

        int spacing = DpiAndPxUtils.dip2px(context, 5); //左右空间
        int horizontalSpacing = DpiAndPxUtils.dip2px(context, 10); //水平间距
        int verticalSpacing = DpiAndPxUtils.dip2px(context, 10); //垂直间距
        flowLayout.setHorizontalSpacing(horizontalSpacing);
        flowLayout.setVerticalSpacing(verticalSpacing);
        flowLayout.setPadding(spacing, spacing, spacing, spacing);

        for (int i = 0; i < mDatas.size(); i++) {
            // Entries equal to the placeholder prompt text are skipped, so an unfilled skill
            // description produces no chip; an empty list gives an empty layout.
            if (!("请填写特长描述".equals(mDatas.get(i)))){
                TextView textView = new TextView(context);
                int textColor = Color.rgb(40, 143, 224);
                int solidColor = textColor;
                Drawable drawable = DrawableUtils.createDrawable(textColor, solidColor, 5); //圆角
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setHeight(DpiAndPxUtils.dip2px(context, 20));
                textView.setGravity(Gravity.CENTER);
                int dp6 = DpiAndPxUtils.dip2px(context, 6);
                textView.setPadding(dp6, 0, dp6, 0);
                textView.setText(mDatas.get(i));
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundDrawable(drawable);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                flowLayout.addView(textView);
            }
        }
        return flowLayout;
    }
}

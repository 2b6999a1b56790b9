/*
 * Fills a list with one row per WorkerTeam: a head image loaded through Universal Image Loader,
 * the team name, the leader, the native place with one trailing 省 removed, the member count, and a
 * marker shown when the team's native place code matches the worker's own.
 * notifyDataSetChanged(int) decides whether an extra tips row follows the teams, and both getCount
 * and getView read that flag. Tapping a team row opens TeamDetailsActivity for a result through
 * the hosting TeamJoinTeamActivity, and the search flag chooses the searchType extra.
 */
package com.dalvetec.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.modules.myteam.TeamDetailsActivity;
import com.dalvetec.worker.modules.myteam.TeamJoinTeamActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TeamJoinTeamAdapter extends BaseAdapter {
    private List<WorkerTeam> mList;
    private Context context;
    private int size;
    /**
     * Set only by notifyDataSetChanged(int); while true, getCount reports one row past mList and
     * getView draws that last position as the tips layout.
     */
    private boolean needAddHead = false;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private ImageLoadingListener animateFirstListener;
    /**
     * Chooses the searchType extra sent when a row is tapped: 4 when true, 3 when false.
     */
    private boolean isFromSearch;

    public void setIsFromSearch(boolean isFromSearch){
        this.isFromSearch = isFromSearch;
    }

    public TeamJoinTeamAdapter(Context context, List<WorkerTeam> list,
                               int teamCount, DisplayImageOptions options, ImageLoadingListener animateFirstListener) {
        mList = list;
        this.context = context;
        this.size = teamCount;
        this.options = options;
        this.animateFirstListener = animateFirstListener;
    }

    // count 大于列表长度时在末尾加一个提示条目
    public void notifyDataSetChanged(int count) {
        LogUtils.d("notifyDataSetChanged的size大小", count + "");
        // For example, with 12 teams loaded, a count of 20 turns the flag on so getCount returns
        // 13, while a count of 12 or less turns it off.
        if (count > mList.size()) {
            needAddHead = true;
            setCount(count);
        } else {
            needAddHead = false;
        }
        // The flag has to be set before this call, because the list asks getCount and getView
        // again and must see the new row count.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return needAddHead ? mList.size() + 1 : mList.size();
    }

    /**
     * 设置总条目
     *
     * @param count 总条目数
     */
    protected void setCount(int count) {
        LogUtils.d("MyBaseAdapter的size大小", count + "");
        this.size = count;
    }

    @Override
    public Object getItem(int position) {

        // Callers must pass a team position below mList.size(), because the tips row has no item
        // behind it.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Caches a team row's child views and stores itself as the row's tag, so a recycled row can be
     * bound again without new findViewById lookups.
     */
    private class MyHolder {
        private ImageView myteam_join_team_iv;
        private TextView myteam_join_team_name;
        private TextView myteam_join_team_leadername;
        private TextView myteam_join_team_native;
        private TextView myteam_join_team_teamnum;
        private ImageView myteam_join_team_samepro;

        public MyHolder(View view) {
            myteam_join_team_iv = (ImageView) view
                    .findViewById(R.id.myteam_join_team_iv);
            myteam_join_team_name = (TextView) view
                    .findViewById(R.id.myteam_join_team_name);
            myteam_join_team_leadername = (TextView) view
                    .findViewById(R.id.myteam_join_team_leadername);
            myteam_join_team_native = (TextView) view
                    .findViewById(R.id.myteam_join_team_native);
            myteam_join_team_teamnum = (TextView) view
                    .findViewById(R.id.myteam_join_team_teamnum);
            myteam_join_team_samepro = (ImageView) view
                    .findViewById(R.id.myteam_join_team_samepro);
            view.setTag(this);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The tips row sits at index mList.size(), just past the last team, and is inflated fresh
        // each time instead of being recycled.
        if (position == mList.size() && needAddHead) {

            View view1 = View.inflate(context, R.layout.item_myteam_addteamer_tips, null);
            return view1;
        } else {

            MyHolder myHolder;
            // The instanceof check decides reuse: a recycled view that is not a LinearLayout is
            // replaced by a newly inflated team row with a new holder.
            if (convertView != null && convertView instanceof LinearLayout) {
                myHolder = (MyHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_myteam_join_team, null);

                myHolder = new MyHolder(convertView);

            }
            final WorkerTeam workerTeam = mList.get(position);
            // The URL is the http scheme followed directly by the team's head host and then its
            // head path, with no separator added between them.
            String uri = "http://" + workerTeam.getHeadHost() + workerTeam.getHeadPath();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(uri, myHolder.myteam_join_team_iv, options, animateFirstListener);

            myHolder.myteam_join_team_name.setText(workerTeam.getTeamName() + "");

            myHolder.myteam_join_team_leadername.setText("带头人："+workerTeam.getCreateBy() + "");
            String natineNativeStr;
            // One trailing "省" is dropped for display.
            if (!TextUtils.isEmpty(workerTeam.getNativePlaceName()) && workerTeam.getNativePlaceName().endsWith("省")) {
                // For example, 四川省 is shown as 四川; an empty or null name skips the trim and is
                // passed on unchanged.
                natineNativeStr = workerTeam.getNativePlaceName().substring(0, workerTeam.getNativePlaceName().length() - 1);
            } else {
                natineNativeStr = workerTeam.getNativePlaceName();
            }
            myHolder.myteam_join_team_native.setText("籍贯：" + natineNativeStr + "");
            myHolder.myteam_join_team_teamnum.setText(workerTeam.getTeamNum() + "人");

            // Compares the native place code from the worker info held by BaseApplication with the
            // team's code; an empty worker code always hides the same-province marker.
            String wnativeCode = BaseApplication.getWorkerInfoBean4Center().getNativePlaceCode();
            if (!TextUtils.isEmpty(wnativeCode) && wnativeCode.equals(workerTeam.getNativePlaceCode())) {
                myHolder.myteam_join_team_samepro.setVisibility(View.VISIBLE);
            } else {
                myHolder.myteam_join_team_samepro.setVisibility(View.GONE);
            }


            //点击详情
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new listener is set on every bind, so a recycled row opens the team it now
                    // shows. The context must be a TeamJoinTeamActivity because of the cast below,
                    // and request code 223 is the code that activity's result handling receives.
                    Intent intent4Details = new Intent(context, TeamDetailsActivity.class);
                    intent4Details.putExtra("teamId", workerTeam.getId() + "");
                    intent4Details.putExtra("isLeader", "2");
                    // isFromSearch is read when the row is clicked, not when it is bound, so a
                    // later setIsFromSearch call also affects rows already on screen.
                    if (isFromSearch) {
                        intent4Details.putExtra("searchType", "4");
                    } else {
                        intent4Details.putExtra("searchType", "3");
                    }
                    ((TeamJoinTeamActivity) context).startActivityForResult(intent4Details,
                            223);
                }
            });
            return convertView;
        }

    }

    /**
     * 跳转动画.
     *
     * @param intent the intent for {@code startActivity}. For no intent
     *               in need, pass {@code null}.
     */
    public void showNextActivity(Context context, Intent intent) {
        // A null intent skips the start and only applies the next_in/next_out transition, which
        // needs context to be an Activity.
        if (intent != null) {
            context.startActivity(intent);
        }

        ((Activity) context).overridePendingTransition(R.anim.next_in,
                R.anim.next_out);
    }

}

/*
 * Runs the first-run guide screen: findViews binds the pager, dot strip and button, and initData
 * builds the page images, one indicator dot per page, and a page listener that moves the enabled
 * dot. setListeners and initData both use the views that findViews looks up, so findViews must run
 * before them. Tapping the button or the guide image writes IS_FIRST=false to shared preferences,
 * opens MainActivity and finishes this screen.
 */
package com.dalvetec.worker.modules.beginning;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 新手引导界面
 */
public class GuideActivity extends BaseActivityForNoTitle {

    private ViewPager viewpager_top;
    private LinearLayout layout_dots;
    private ArrayList<ImageView> imageViewList;
    private Button button;

    @Override
    protected void findViews() {
        setContentView( R.layout.activity_begin_guide );
        viewpager_top = (ViewPager) findViewById( R.id.viewpager_top );
        layout_dots = (LinearLayout) findViewById( R.id.layout_dots );
        button = (Button) findViewById( R.id.button );

        // Both screen dimensions are read only to be written to the debug log.
        int screenHeight = DpiAndPxUtils.getScreenHeight( this );
        int screenWidth = DpiAndPxUtils.getScreenWidth( this );
        LogUtils.d( "screenHeight", screenHeight + "--------------" );
        LogUtils.d( "screenWidth", screenWidth + "--------------" );

    }

    @Override
    protected void setListeners() {
        button.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // IS_FIRST is cleared before MainActivity starts, which records that the guide has
                // been seen. finish() then takes the guide off the back stack, so Back from
                // MainActivity does not return here.
                SharedPreferencesUtils.setBoolean( "IS_FIRST", false );
                Intent intent = new Intent( GuideActivity.this, MainActivity.class );
                startActivity( intent );
                finish();
            }
        } );


    }

    @Override
    protected void initData() {

        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = DpiAndPxUtils.dip2px( this, 320f );
        layoutParams.height = DpiAndPxUtils.dip2px( this, 480f );

        // imageViewList is the adapter's only data source: getCount and instantiateItem both read
        // it. It must therefore be filled before setAdapter is called below.
        imageViewList = new ArrayList<ImageView>();

        ImageView imageView;

        imageView = new ImageView( this );
        // CENTER_CROP scales the image until it fills the page and crops whatever overflows.
        imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
        imageView.setImageResource( R.drawable.guide_1 );
        // This listener does the same thing as the button's, so tapping the guide image also
        // leaves the guide.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.setBoolean( "IS_FIRST", false );
                Intent intent = new Intent( GuideActivity.this, MainActivity.class );
                startActivity( intent );
                finish();
            }
        };
        imageView.setOnClickListener( mOnClickListener );
        imageViewList.add( imageView );

        // One dot is made per image, so with the single image added above the count is 1 and the
        // strip holds one dot.
        initDots( layout_dots, imageViewList.size() );

        // 设置初始化page小点点
        layout_dots.getChildAt( 0 ).setEnabled( true );
        // INVISIBLE hides the dots but keeps their space in the layout, unlike the GONE used for
        // the last page below.
        layout_dots.setVisibility( View.INVISIBLE );


        viewpager_top.setAdapter( new MyPagerAdapter() );
        viewpager_top.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The last page hides the strip; any other page enables only its own dot. With one
                // page, childCount is 1 and position 0 equals childCount - 1, so the strip goes
                // GONE. With three pages, selecting page 1 shows the strip with dot 1 enabled and
                // dots 0 and 2 disabled.
                int childCount = layout_dots.getChildCount();
                if (position == (childCount - 1)) {
                    layout_dots.setVisibility( View.GONE );
                } else {
                    layout_dots.setVisibility( View.VISIBLE );
//刷新page小点点
                    for (int i = 0; i < childCount; i++) {
                        // Only the enabled flag changes here, so the dot's look comes from how its
                        // background drawable reacts to that state.
                        if (i == position) {
                            layout_dots.getChildAt( i ).setEnabled( true );
                        } else {
                            layout_dots.getChildAt( i ).setEnabled( false );
                        }
                    }


                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        } );
    }

    @Override
    protected void initProcessDataCallback() {
    }

    /**
     * Clears the strip and adds count square views, 8dp on each side. The first is enabled and the
     * rest are disabled and get a 5dp left margin, so the gaps fall only between dots. The
     * getChildAt(0) call in initData needs count to be at least 1.
     */
    private void initDots(LinearLayout ll_point, int count) {
        ll_point.removeAllViews();// 清空线性布局
        //初始化小圆点
        for (int i = 0; i < count; i++) {
            View view = new View( this );
            //小圆点所需要的参数对象
            view.setBackgroundResource( R.drawable.point_selector_white );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( DpiAndPxUtils.dip2px( this, 8f ),
                    DpiAndPxUtils.dip2px( this, 8f ) );
            if (i != 0) {
                //设置小圆点距离左边的距离
                params.leftMargin = DpiAndPxUtils.dip2px( this, 5f );
                view.setEnabled( false );
            } else {
                view.setEnabled( true );
            }
            view.setLayoutParams( params );
            ll_point.addView( view );
        }
    }

    /**
     * Pages come straight from imageViewList, and each page's key object is its ImageView.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity comparison is enough because instantiateItem returns the page view
            // itself as its key.
            return arg0 == arg1;
        }

        /**
         * The same ImageView instances are reused from the list, so destroyItem must remove a view
         * before the pager can add it again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView( imageViewList.get( position ) );
            return imageViewList.get( position );
        }

        /**
         * The key object is the ImageView added in instantiateItem, so casting it to View and
         * removing it detaches that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView( (View) object );

        }

    }

}

/*
 * A ListView with a pull-down refresh header and a load-more footer, both hidden by negative top
 * padding and shown by changing that padding. Touch handling runs a state machine: a vertical drag
 * moves the header padding by a third of the finger distance, going from idle to pulling to
 * release-to-refresh. Lifting the finger in the release state enters refreshing and calls
 * onDownPullRefresh. When scrolling stops near the end after an upward drag, the footer is shown
 * and onLoadingMore is called. onRefreshComplete posts handler messages that animate both views
 * back into hiding. When canDelete is set and the list is idle, horizontal drags go to the
 * SliderView row under the finger instead.
 */
package com.dalvetec.worker.refreshlistview;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.utils.LogUtils;

import java.text.SimpleDateFormat;

/**
 * 下拉刷新的listview
 */
public class RefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	private View headerView;// 头布局
	/**
	 * Measured once in initHeaderView; a top padding of minus this value hides the header exactly,
	 * and a padding of 0 shows it in full.
	 */
	private int headerViewHeight;// 头部的高
	private View footerView;// 底部布局
	private int footerViewHeight;// 底部的高
	private ImageView imgArrow;// 箭头
	private ImageView iv_listview_footer_loading, iv_listview_header_loading;// 进度条
	private TextView tvState;// 下来刷新的textview
	private TextView tvStatefooter;// 加载更多的text
	private Animation upAnimation, downAnimation;// 向上旋转，向下旋转

	/**
	 * Set only on ACTION_DOWN in dispatchTouchEvent, which runs even when a child row consumes the
	 * down event; onTouchEvent measures every drag from here.
	 */
	private float downY, downX;// listView按下的原始坐标
	private float moveX, moveY;

	/**
	 * 用来记录paddingTop的值
	 */
	private int paddingTop;
	/**
	 * 虚拟的常亮，清晰明了的标记当前listview的状态，用int类型的值更严谨
	 */
	private final int STATE_IDLE = 0;// 普通状态
	private final int STATE_PULL_TOREFRESH = 1;// 下拉未超出状态
	private final int STATE_TO_REFRESH = 2;// 下拉超过状态
	private final int STATE_REFRESHING = 3;// 正在刷新状态
	/**
	 * Moves IDLE to PULL_TOREFRESH on the first move, PULL_TOREFRESH and TO_REFRESH swap as the
	 * padding crosses 0, TO_REFRESH becomes REFRESHING on release, and hideHeader returns it to
	 * IDLE.
	 */
	private int currentState = STATE_IDLE;// 设置当前状态是普通状态
	private OnRefreshListener mOnRefershListener;// 刷新接口回调
	/**
	 * Set when onLoadingMore fires and cleared only when the footer is hidden, so the callback
	 * fires once per load until onRefreshComplete.
	 */
	private boolean isLoadingMore = false;// 标记是否在加载更多

	/**
	 * Updated only in onScrollStateChanged, so during a drag it holds the value from the last
	 * scroll-state change.
	 */
	private int firstVisibleItemPosition;// 显示在屏幕上的条目中第一个条目的位置

	/**
	 * A third of the vertical distance from the down point. Its sign also tells
	 * onScrollStateChanged whether the last drag went upward.
	 */
	private int diffY;// 向下和向上滑动的差

	/**
	 * Message codes handled by mHandler.
	 */
	private final int HIDE_HEADER = 11;// 头部隐藏
	private final int HIDE_FOOTER = 22;// 底部隐藏
	/**
	 * Must be true for horizontal drags to be routed to slider rows.
	 */
	private boolean canDelete = false;// 删除标记

	/**
	 * Checked by mHandler so that a hide request does nothing when the header is already hidden.
	 */
	private boolean isHeaderShow = false;// 头部是否显示
	private boolean isFooterShow = false;// 底部是否显示

	/**
	 * Adapter position under the last down event; pointToPosition gives -1 when no row is hit.
	 */
	private int mPosition = -1;
	private SliderView mFocusedItemView;

	// 是否正在横向滑动条目
	boolean isSlider = false;

	private AnimationDrawable loading_anim;// 桢动画
	private AnimationDrawable loading_anim_footer;// 桢动画

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	/**
	 * Each constructor builds the header before the footer and registers the list as its own
	 * scroll listener; initHeaderView also creates the arrow animations.
	 */
	public RefreshListView(Context context) {
		super(context);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);// 滚动监听
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);// 滚动监听
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);// 滚动监听
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);// 滚动监听
	}

	/**
	 * 隐藏footer
	 */
	private void hideFooter(boolean smoothHide) {
		// 动画
		ValueAnimator va = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {

			@Override
			public Integer evaluate(float fraction, Integer startValue,
									Integer endValue) {
				// Linear interpolation between the two ints, e.g. start 0, end 60, fraction 0.5
				// gives 30.
				int result = (int) (startValue + ((endValue - startValue) * fraction));
				return result;
			}
		}, 0, footerViewHeight);// 申明一个整型的估值器，start是0 end是需要回弹的距离
		va.setDuration(300);// 回弹的时间，0.3秒
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer y = (Integer) animation.getAnimatedValue();
				// The padding slides from 0 to -footerViewHeight, pushing the footer off the
				// bottom.
				footerView.setPadding(0, -y, 0, 0);// 设置固定值paddingtop 根据估值器不停变化
			}
		});
		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Sets the exact hidden padding and resets the loading indicator and text,
				// whatever the last animated frame was.
				footerView.setPadding(0, -footerViewHeight, 0, 0);// 强制回到刚开始的状态
																	// 再掩藏
				isFooterShow = false;
				isLoadingMore = false;
				iv_listview_footer_loading.setVisibility(GONE);
				if (loading_anim_footer != null && loading_anim_footer.isRunning()) {
					loading_anim_footer.stop();
				}
				iv_listview_footer_loading.clearAnimation();
				tvStatefooter.setText("上拉加载");
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		// Without smoothing the animator is never started, so the same end state is applied here
		// directly.
		if (smoothHide) {
			va.start();// 开始动画
		} else {// 不需要显示动画，直接隐藏掉
			footerView.setPadding(0, -footerViewHeight, 0, 0);
			isFooterShow = false;
			isLoadingMore = false;
			iv_listview_footer_loading.setVisibility(GONE);
			if (loading_anim_footer != null && loading_anim_footer.isRunning()) {
				loading_anim_footer.stop();
			}
			iv_listview_footer_loading.clearAnimation();
			tvStatefooter.setText("上拉加载");
		}
	}

	/**
	 * 隐藏头部
	 * 
	 * @param smoothHide
	 *            平滑方式隐藏
	 * @param start
	 *            开始的距离
	 * @param scaleDistance
	 *            回弹的距离
	 */
	private void hideHeader(boolean smoothHide, int start, int scaleDistance) {
		// 动画
		ValueAnimator va = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {

			@Override
			public Integer evaluate(float fraction, Integer startValue,
					Integer endValue) {
				// Same linear interpolation as the footer, from start to scaleDistance.
				int result = (int) (startValue + ((endValue - startValue) * fraction));
				return result;
			}
		}, start, scaleDistance);// 申明一个整型的估值器，end是需要回弹的距离
		LogUtils.d("需要回弹的距离", scaleDistance + "");
		LogUtils.d("headerView的高度", headerViewHeight + "");
		va.setDuration(300);// 回弹的时间，0.3秒
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer y = (Integer) animation.getAnimatedValue();
				// Values are negated into padding. From ACTION_UP with paddingTop -40 and a 100 px
				// header, start is 40, so the padding slides from -40 to -100.
				headerView.setPadding(0, -y, 0, 0);// 设置固定值paddingtop 根据估值器不停变化
			}
		});
		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				headerView.setPadding(0, -headerViewHeight, 0, 0);// 强制回到刚开始的状态
																	// 再掩藏
				isHeaderShow = false;
				imgArrow.setVisibility(VISIBLE);
				iv_listview_header_loading.setVisibility(GONE);
				if (loading_anim != null && loading_anim.isRunning()) {
					loading_anim.stop();
				}
				iv_listview_header_loading.clearAnimation();
				tvState.setText("下拉刷新");
				// Returning to IDLE lets the next drag start a new pull.
				currentState = STATE_IDLE;// 下拉组件状态为普通状态
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		if (smoothHide) {
			va.start();// 开始动画
		} else {// 不需要显示动画，直接隐藏掉
			headerView.setPadding(0, -headerViewHeight, 0, 0);
			isHeaderShow = false;
			// 图片，进度条，文字需要完成完成状态
			imgArrow.setVisibility(VISIBLE);
			iv_listview_header_loading.setVisibility(GONE);
			if (loading_anim != null && loading_anim.isRunning()) {
				loading_anim.stop();
			}
			iv_listview_header_loading.clearAnimation();
			tvState.setText("下拉刷新");
			currentState = STATE_IDLE;// 下拉组件状态为普通状态
		}
	}

	private void initFooterView() {
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_custom_listview_footer, null);
		iv_listview_footer_loading = (ImageView) footerView
				.findViewById(R.id.iv_listview_footer_loading);
		tvStatefooter = (TextView) footerView
				.findViewById(R.id.tv_listview_footer_state);

		// MeasureSpec 0 is UNSPECIFIED, so the footer reports its natural height before any layout
		// pass.
		footerView.measure(0, 0);// 测量footerView
		footerViewHeight = footerView.getMeasuredHeight();// 测量后的高度
		// The footer is added first and then hidden with negative padding equal to its height.
		addFooterView(footerView);
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		// 一开始的时候footer是隐藏的
		isFooterShow = false;
		isLoadingMore = false;
		iv_listview_footer_loading.setVisibility(GONE);
		if (loading_anim_footer != null && loading_anim_footer.isRunning()) {
			loading_anim_footer.stop();
		}
		iv_listview_footer_loading.clearAnimation();
		tvStatefooter.setText("上拉加载");
		
		// The frame animation is the image's background drawable; the load-more and hide paths
		// start and stop it.
		iv_listview_footer_loading.setBackgroundResource(R.drawable.loading_anim);
		loading_anim_footer = (AnimationDrawable) iv_listview_footer_loading.getBackground();// 控制动画
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_custom_listview_header, null);
		imgArrow = (ImageView) headerView
				.findViewById(R.id.iv_listview_header_arrow);
		iv_listview_header_loading = (ImageView) headerView
				.findViewById(R.id.iv_listview_header_loading);
		tvState = (TextView) headerView
				.findViewById(R.id.tv_listview_header_state);
		// 指定宽高均为0
		headerView.measure(0, 0);
		// headerView绘制之前getHeight()一直为0，所以取测量后的高度
		headerViewHeight = headerView.getMeasuredHeight();
		// Header views must be added before an adapter is set on older platform versions.
		addHeaderView(headerView);
		headerView.setPadding(0, -headerViewHeight, 0, 0);// 隐藏掉headerview
															// 多出来的部分放在paddingtop值中，用负数值，负数值的绝对值就是需要隐藏的值和移动的底部
		// 因为headerview也是listview里面的一个选项
		// 需要默认是隐藏的
		isHeaderShow = false;
		imgArrow.setVisibility(VISIBLE);
		iv_listview_header_loading.setVisibility(GONE);
		if (loading_anim != null && loading_anim.isRunning()) {
			loading_anim.stop();
		}
		iv_listview_header_loading.clearAnimation();
		tvState.setText("下拉刷新");
		currentState = STATE_IDLE;
		
		iv_listview_header_loading.setBackgroundResource(R.drawable.loading_anim);
		// Frame animation started in the REFRESHING case of refreshHeaderView and stopped when the
		// header hides.
		loading_anim = (AnimationDrawable) iv_listview_header_loading.getBackground();// 控制动画
		initAnimation();
	}

	private void initAnimation() {
		// The up animation turns the arrow from 0 to -180 degrees and the down animation from -180
		// to -360. With fillAfter the arrow keeps its end angle, so the two alternate cleanly.
		upAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(500);
		upAnimation.setFillAfter(true);

		downAnimation = new RotateAnimation(-180, -360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(500);
		downAnimation.setFillAfter(true);

	}

	/**
	 * Runs before intercept and onTouchEvent for every event, so the down point and slide
	 * detection are recorded even when a child consumes the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSlider = false;
			downX = x;
			downY = y;
			// 锁定滑动item
			int position = pointToPosition((int) x, (int) y);
			// 如果当前item不是锁定item，这解锁此前锁定的item
			if (mPosition != position) {
				// Touching a different row resets the previously focused slider row.
				mPosition = position;
				if (mFocusedItemView != null) {
					mFocusedItemView.reset();
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts as a horizontal slide when it stays under 30 px vertically and goes
			// over 20 px horizontally, e.g. 5 px down and 25 px left.
			if (Math.abs(downY - y) < 30 && Math.abs(downX - x) > 20) {
				this.isSlider = true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Once a slide is detected, the list takes the gesture away from the row and handles it in
	 * onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 如果是横向滑动，自行处理触控
		return isSlider || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean done = true;

		float x = ev.getX();
		float y = ev.getY();
		// Slides reach rows only when deletion is enabled and no refresh gesture is in progress;
		// otherwise the event goes to the pull-to-refresh logic.
		if (isSlider && canDelete && currentState == STATE_IDLE) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mPosition != -1 && Math.abs(downY - y) < 30 && Math.abs(downX - x) > 20) {

					int first = getFirstVisiblePosition();
					// mPosition is an adapter position and getChildAt takes an index among visible
					// children, e.g. position 7 with first visible 5 gives child 2.
					int index = mPosition - first;
					View child = getChildAt(index);
					mFocusedItemView = child instanceof SliderView ? (SliderView) child : null;
					if (mFocusedItemView != null) {
						mFocusedItemView.onTouchEvent(ev);
					}
					isSlider = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isSlider) {
					isSlider = false;
					if (mFocusedItemView != null) {
						// True when the finger ended left of where it went down.
						mFocusedItemView.adjust(downX - x > 0);
					}
				}
				break;

			default:
				break;
			}
		} else {
			// downY在dispatchTouchEvent中赋值，快速下拉和上拉的时候这里的down action会概率性的不被执行
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				// Dividing by 3 makes the header follow the finger slowly, e.g. a 300 px drag
				// gives diffY 100.
				diffY = (int) (moveY - downY) / 3;
				if (currentState == STATE_IDLE) {
					currentState = STATE_PULL_TOREFRESH;
				}
				// Upward moves while refreshing fall through to normal ListView scrolling.
				if (currentState == STATE_REFRESHING && diffY < 0) {// 正在刷新时向上滑动，交给ListView正常滚动
					break;
				}
				// With a 120 px header, diffY 100 gives -20 (still pulling) and diffY 150 gives 30
				// (release to refresh).
				paddingTop = -headerViewHeight + diffY;// 逐渐的变成0
														// paddingTop>0 刷新中
				if (firstVisibleItemPosition == 0
						&& -headerViewHeight < paddingTop) {
					// 必须是当前屏幕是显示的第一条的时候才可以下拉，而且偏移量至少要达到不可见的状态
					if (paddingTop > 0 && currentState == STATE_PULL_TOREFRESH) {
						// 完全显示了
						currentState = STATE_TO_REFRESH;
						refreshHeaderView();
					} else if (paddingTop < 0
							&& currentState == STATE_TO_REFRESH) {
						// 没有显示完全
						currentState = STATE_PULL_TOREFRESH;
						refreshHeaderView();
					}
					if (currentState == STATE_REFRESHING) {
						// While refreshing the header already sits at padding 0, and
						// headerViewHeight + paddingTop equals diffY, so the header stretches
						// beyond its full height.
						headerView.setPadding(0, headerViewHeight + paddingTop,
								0, 0);// 不断测试偏移值
					} else {
						headerView.setPadding(0, paddingTop, 0, 0);// 不断测试偏移值
					}

					if (firstVisibleItemPosition == 0
							&& -headerViewHeight < paddingTop) {
						// 这样的判断就是保证縮放效果下界面还可以拖动
						isHeaderShow = true;

					}
					// Consuming the move without calling super stops the list from scrolling while
					// the header is being dragged.
					return done;// 中断，防止ListView中其它判断影响页面的footer视图
				} else if (currentState == STATE_REFRESHING) {
					isHeaderShow = true;
				} else {
					isHeaderShow = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// 如果是刷新状态，上下滑动的时候不改变headview的内容 只有下拉才可以
				if (currentState == STATE_TO_REFRESH) {// 完全显示
					paddingTop = 0;
					headerView.setPadding(0, 0, 0, 0);
					isHeaderShow = true;
					currentState = STATE_REFRESHING;
					refreshHeaderView();// 刷新头部信息
					if (mOnRefershListener != null) {
						mOnRefershListener.onDownPullRefresh();
					}
				} else if (currentState == STATE_PULL_TOREFRESH) {
					// Released before full height: animates from the current offset back to fully
					// hidden.
					hideHeader(true, -paddingTop, headerViewHeight);
				} else if (currentState == STATE_REFRESHING && diffY > 0) {
					// A downward drag during refresh snaps the header back to its full-height
					// position.
					paddingTop = 0;
					headerView.setPadding(0, 0, 0, 0);
					isHeaderShow = true;
				}
				break;
			}
			// Calls super for every event not returned above, so normal list scrolling and clicks
			// keep working.
			done = super.onTouchEvent(ev);
		}

		return done;
	}

	/**
	 * Updates the arrow, text and loading animation for the current state; IDLE leaves the header
	 * unchanged.
	 */
	private void refreshHeaderView() {
		switch (currentState) {
		case STATE_PULL_TOREFRESH:
			tvState.setText("下拉刷新");
			imgArrow.startAnimation(downAnimation);
			break;
		case STATE_TO_REFRESH:
			tvState.setText("松开刷新");
			imgArrow.startAnimation(upAnimation);
			break;
		case STATE_REFRESHING:
			imgArrow.clearAnimation();
			imgArrow.setVisibility(GONE);
			iv_listview_header_loading.setVisibility(VISIBLE);
			if (loading_anim != null) {
				loading_anim.start();
			}
			tvState.setText("正在刷新...");
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Records the first visible position, which onTouchEvent uses to allow pulling only when
		// the list is at the top.
		firstVisibleItemPosition = view.getFirstVisiblePosition();
		LogUtils.d("firstVisibleItemPosition", firstVisibleItemPosition + "");
		// Load-more is checked only when scrolling stops. The count includes the footer row, so
		// reaching count - 2 means the last data row is visible, and diffY < 0 requires an upward
		// drag.
		if (scrollState == SCROLL_STATE_IDLE) {// 空闲的状态
			// 判断lastvisiblePosition是否到了数据的最后一条，并且是向上滑动
			if (view.getLastVisiblePosition() >= (view.getCount() - 2)
					&& diffY < 0) {// 后面多了一个正在加载中的布局所以要找到倒数第二个布局
				if (!isLoadingMore && mOnRefershListener != null) {// 不是正在加载更多才加载
					mOnRefershListener.onLoadingMore();// 接口回调
					// 显示出loading，然后移动到底部
					footerView.setPadding(0, 0, 0, 0);
					// Scrolls so the newly padded footer comes into view.
					view.setSelection(view.getLastVisiblePosition());
					isFooterShow = true;
					isLoadingMore = true;
					
					iv_listview_footer_loading.setVisibility(VISIBLE);
					if (loading_anim_footer != null) {
						loading_anim_footer.start();
					}
					tvStatefooter.setText("正在加载...");
				}

			}
		}
	}

	/**
	 * 定义刷新会刷新调
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefershListener = listener;
	}

	/**
	 * 隐藏头布局
	 */
	private void hideHeaderView() {
		// Posts through mHandler instead of hiding directly, so the hide runs on that handler's
		// looper on a later pass.
		mHandler.sendEmptyMessageDelayed(HIDE_HEADER, 0);// 0毫秒消息的延迟
	}

	/**
	 * 隐藏底部布局
	 */
	private void hideFooterView() {
		mHandler.sendEmptyMessageDelayed(HIDE_FOOTER, 0);// 0毫秒消息的延迟
	}

	/**
	 * 获取到最后刷新的时间
	 * 
	 * @return
	 */
	private String getLastUpdateTime() {
		// Formats the current time as year-month-day hour:minute:second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(System.currentTimeMillis());
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_HEADER:
				// Only animates when the header is showing, so redundant completion calls do
				// nothing.
				if (isHeaderShow) {// 当headerView出现的时候才有隐藏
					hideHeader(true, 0, headerViewHeight);
				}
				break;
			case HIDE_FOOTER:
				if (isFooterShow) {// 当footerView出现的时候才有隐藏
					hideFooter(true);
				}
				break;
			}
		};
	};

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		// Hides both header and footer, so one call ends either a refresh or a load-more.
		hideHeaderView();
		hideFooterView();
	}

	/**
	 * 设置ListView的高度
	 */
	public void setListViewHeightBasedOnChildren() {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = this.getAdapter();

		// With no adapter the layout height is left unchanged.
		if (listAdapter == null) {

			return;
		}

		int totalHeight = 0;
		// Once header or footer views exist, getAdapter returns a wrapping adapter, so this count
		// includes the header and footer rows.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, this);
			// 计算子项View 的宽高
			listItem.measure(0, 0);

			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Sum of the row heights plus one divider between each pair of rows, e.g. three 50 px rows
		// with 2 px dividers give 150 + 4 = 154.
		params.height = totalHeight + getDividerHeight()
				* (listAdapter.getCount() - 1);
		// getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		this.setLayoutParams(params);

	}

}

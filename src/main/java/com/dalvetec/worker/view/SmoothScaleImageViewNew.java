/*
 * Lets an image be pinch-zoomed and dragged by moving and resizing the view's own frame with
 * setFrame rather than scaling its content. On the first touch it records the laid-out frame as
 * the baseline; setImageBitmap fixes size limits from the bitmap, and setScreen_W and setScreen_H
 * give the bounds used for clamping. Once zoom has made the frame cover the whole screen on an
 * axis, dragging along that axis is allowed and kept within the screen edges, and the parent is
 * asked not to intercept touches while the frame is larger than the screen. After a zoom-out that
 * leaves neither axis covering the screen, lifting the second finger starts a background task that
 * grows the frame back toward the baseline. reSetScale clears this state and restores the baseline
 * frame.
 */
package com.dalvetec.worker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SmoothScaleImageViewNew extends ImageView {

    /**
     * Kept as an Activity so the animation task can post frame changes to the UI thread;
     * constructing the view with any other Context fails in init.
     */
    private Activity context;
    private MODE mode = MODE.NONE;
    private enum MODE {DRAG,NONE,ZOOM};
    
    private int start_x, start_y, current_x, current_y;
    // start_Top == -1 means the initial frame has not been recorded yet
    private int start_Left,start_Top = -1,start_Right,start_Bottom;
    /**
     * Frame set by the last zoom step; it also decides whether the frame exceeds the screen on
     * touch-down and move.
     */
    private int current_Left,current_Top,current_Right,current_Bottom;
    
    /**
     * Distance between the two pointers when a zoom step was last applied.
     */
    private float beforeLenght,afterLenght;
    private float scale_temp = 1;
    
    private int screen_H,screen_W;
    private int bitmap_W,bitmap_H;
    
    /**
     * Size limits derived in setImageBitmap and compared with the view's width. Until then all are
     * 0, so zoom-in never passes its check and zoom-out always does.
     */
    private int MAX_W, MIN_W, MAX_H, MIN_H;
    
    /**
     * isControl_H and isControl_V mean the frame covers the screen on that axis, so dragging along
     * it is enabled. isScaleAnim asks for the grow-back animation; nothing in this class clears it
     * once set.
     */
    private boolean isControl_H,isControl_V,isScaleAnim;
    
    public SmoothScaleImageViewNew(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public SmoothScaleImageViewNew(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SmoothScaleImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmoothScaleImageViewNew(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        // The cast throws ClassCastException if the context is not an Activity.
        this.context = (Activity)context;
        
        
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must be non-null. For a 400x300 bitmap the limits become width 200 to 1200 and height
        // 150 to 900.
        bitmap_W = bm.getWidth();
        bitmap_H = bm.getHeight();
        MAX_W = bitmap_W * 3;
        MAX_H = bitmap_H * 3;
        MIN_W = bitmap_W / 2;
        MIN_H = bitmap_H / 2;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking the action lets the second finger's down and up events be told apart from the
        // first finger's.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // While the zoomed frame is wider or taller than the screen, keeps the parent from
            // taking the gesture, for example as a page swipe.
            if (Math.abs(current_Right - current_Left) > screen_W
                    || Math.abs(current_Bottom - current_Top) > screen_H) {
                SmoothScaleImageViewNew.this.getParent()
                        .requestDisallowInterceptTouchEvent(true);
            }
            // Records the laid-out frame only once; it is the target for scale 1, the reset and
            // the animation's clamps.
            if (start_Top == -1) {
                start_Left = getLeft();
                start_Top = getTop();
                start_Right = getRight();
                start_Bottom = getBottom();
            }
            onTouchDown(event);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            onPointerDown(event);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Leaving ZOOM at once means later moves of the remaining finger skip getDistance,
            // which needs two pointers.
            mode = MODE.NONE;
            if (isScaleAnim) {
                doScaleAnim();
            }
            break;
        case MotionEvent.ACTION_UP:
            mode = MODE.NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(current_Right - current_Left) > screen_W
                    || Math.abs(current_Bottom - current_Top) > screen_H) {
                SmoothScaleImageViewNew.this.getParent()
                        .requestDisallowInterceptTouchEvent(true);
            }
            onTouchMove(event);
            break;
        }
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        mode = MODE.DRAG;
        current_x = (int)event.getRawX();
        current_y = (int)event.getRawY();
        start_x = (int)event.getX();
        // Offsets of the finger inside the view; onTouchMove subtracts them from the raw position
        // so the grabbed point stays under the finger.
        start_y = (int)(current_y - getTop());
    }
    
    private void onPointerDown(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            beforeLenght = getDistance(event);
        }
    }
    
    private void onTouchMove(MotionEvent event) {
        if (mode == MODE.DRAG) {
            // Built from the raw position saved by the previous event, which is updated only after
            // the frame is set.
            int left = current_x - start_x;
            int right = current_x + getWidth() - start_x;
            int top = current_y - start_y;
            int bottom = current_y - start_y + getHeight();
            
            if (isControl_H) {
                // 控制左右
                if (left >= 0) {
                    left = 0;
                    right = getWidth();
                    SmoothScaleImageViewNew.this.getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
                if (right <= screen_W) {
                    right = screen_W;
                    left = screen_W - getWidth();
                    SmoothScaleImageViewNew.this.getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
            }else{
                // An axis that does not cover the screen keeps its current edges.
                left = getLeft();
                right = getRight();
            }
            if (isControl_V) {
                // 控制上下
                if (top >= 0) {
                    top = 0;
                    bottom = getHeight();
                }
                if (bottom <= screen_H) {
                    bottom = screen_H;
                    top = screen_H - getHeight();
                }
            }else{
                top = getTop();
                bottom = getBottom();
            }
            if (isControl_H || isControl_V) {
                setPosition(left, top, right, bottom);
            }
            current_x = (int)event.getRawX();
            current_y = (int)event.getRawY();
        } else if (mode == MODE.ZOOM) {
            afterLenght = getDistance(event);
            float gapLenght = afterLenght - beforeLenght;
            // Ignores distance changes of 5 pixels or less; since beforeLenght only updates when a
            // step applies, small moves add up until they pass the threshold.
            if (Math.abs(gapLenght) > 5f) {
                // Ratio of the new distance to the last applied one, such as 240 / 200 = 1.2.
                scale_temp = afterLenght / beforeLenght;
                // 设置ImageView的放大比例
                setScale(scale_temp);
                // 初始化长度
                beforeLenght = afterLenght;
            }
        }
    }
    
    /**
     * 设置位置
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void setPosition(int left, int top, int right, int bottom){
        setFrame(left, top, right, bottom);
    }
    
    /**
     * 设置缩放
     * @param scale
     */
    private void setScale(float scale){
        // 间隔距离在4个顶角分摊
        int disX = (int)(getWidth() * Math.abs(1 - scale)) / 4;
        // Moves each edge by a quarter of the size change. With width 1000 and scale 1.2, disX is
        // 50, so the width grows by 100, half the 20% asked for; repeated steps compound.
        int disY = (int)(getHeight() * Math.abs(1 - scale)) / 4;
        if (scale > 1) {
            // The limit is checked before growing, so one step can carry the width past MAX_W.
            if(getWidth() <= MAX_W){
                current_Left = getLeft() - disX;
                current_Top = getTop() - disY;
                current_Right = getRight() + disX;
                current_Bottom = getBottom() + disY;
                setFrame(current_Left, current_Top, current_Right,
                        current_Bottom);
                // 控制缩放后图片的上下顶角
                if (current_Top <= 0 && current_Bottom >= screen_H) {
                    Log.e("jj", "屏幕高度=" + getHeight());
                    isControl_V = true;
                } else {
                    isControl_V = false;
                }
                // 控制图片缩放后的左右顶角
                if (current_Left <= 0 && current_Right >= screen_W) {
                    isControl_H = true;
                } else {
                    isControl_H = false;
                }
            }
        } else if (scale < 1) {
            if (getWidth() >= MIN_W) {
                current_Left = getLeft() + disX;
                current_Top = getTop() + disY;
                current_Right = getRight() - disX;
                current_Bottom = getBottom() - disY;
                // When shrinking would pull the top edge below the screen top, pins it at 0 and
                // takes the whole shrink from the bottom; if the bottom then rises above the
                // screen bottom, pins it too and ends vertical control. The next block mirrors
                // this from the bottom, and the horizontal blocks do the same for left and right.
                if (isControl_V && current_Top > 0) {
                    current_Top = 0;
                    current_Bottom = getBottom() - disY * 2;
                    if (current_Bottom < screen_H) {
                        current_Bottom = screen_H;
                        isControl_V = false;
                    }
                }
                if (isControl_V && current_Bottom < screen_H) {
                    current_Bottom = screen_H;
                    current_Top = getTop() + disY * 2;
                    if (current_Top > 0) {
                        current_Top = 0;
                        isControl_V = false;
                    }
                }
                
                if (isControl_H && current_Left >= 0) {
                    // 控制左右
                    current_Left = 0;
                    current_Right = getRight() - disX * 2;
                    if (current_Right <= screen_W) {
                        current_Right = screen_W;
                        isControl_H = false;
                    }
                }
                if (isControl_H && current_Right <= screen_W) {
                    current_Right = screen_W;
                    current_Left = getLeft() + disX * 2;
                    if (current_Left >= 0) {
                        current_Left = 0;
                        isControl_H = false;
                    }
                }
                
                // Both branches set the same frame; only the one with neither axis controlled asks
                // for the grow-back animation.
                if (!isControl_H && !isControl_V) {
                    setFrame(current_Left, current_Top, current_Right,
                            current_Bottom);
                    // 判断是否需要平移动画
                    isScaleAnim = true;
                } else {
                    setFrame(current_Left, current_Top, current_Right,
                            current_Bottom);
                }
            }
        } else if (scale == 1) {
            // Only reSetScale passes exactly 1; it restores the recorded baseline frame.
            setFrame(start_Left, start_Top, start_Right, start_Bottom);
        }
    }

    /**
     * 获取两点间x,y轴距离
     * 
     * @param event
     * @return
     */
    private float getDistance(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so callers must have at least two pointers down.
        float x0 = event.getX(0);
        float x1 = event.getX(1);
        float y0 = event.getY(0);
        float y1 = event.getY(1);
        float x = Math.abs(x0 - x1);
        float y = Math.abs(y0 - y1);
        double sqrt = Math.sqrt((x * x) + (y * y));
        return (float)sqrt;
    }
    
    private void doScaleAnim() {
        Log.d("Math.abs(current_Right - current_Left):::",
                Math.abs(current_Right - current_Left) + "");
        Log.d("Math.abs(current_Bottom - current_Top):::",
                Math.abs(current_Bottom - current_Top) + "");
        // Passes the baseline size and the current size; the task grows the current frame until it
        // is wider than the baseline.
        MyAsyncTask myAsyncTask = new MyAsyncTask(
                Math.abs(start_Right - start_Left),
                Math.abs(start_Bottom - start_Top),
                Math.abs(current_Right - current_Left),
                Math.abs(current_Bottom - current_Top));
        myAsyncTask.setLTRB(current_Left, current_Top, current_Right, current_Bottom);
        myAsyncTask.execute();
    }

    private class MyAsyncTask extends
            AsyncTask<Void, Integer, Void> {

        /**
         * Each step moves the left and right edges by 5 pixels and the top and bottom by 5 times
         * the height-to-width ratio, keeping the aspect. A 540x960 frame gets a vertical step of
         * about 8.89.
         */
        private float STEP = 5.0f;
        private int startWidth, startHeight, current_Width, current_Height;
        private float scale_WH,step_H,step_V;
        private int top,left,right,bottom;
        public void setLTRB(int left,int top,int right,int bottom){
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
        public MyAsyncTask(int startWidth, int startHeight,
                int current_Width, int current_Height) {
            this.startWidth = startWidth;
            this.startHeight = startHeight;
            this.current_Width = current_Width;
            this.current_Height = current_Height;
            scale_WH = (float)current_Height / (float)current_Width;
            step_H = STEP;
            step_V = STEP * scale_WH;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each pass widens the frame by 10 and clamps every edge to the baseline. The int
            // fields take float steps through compound assignment, so each result is truncated to
            // int.
            while (current_Width <= startWidth) {
                left -= step_H;
                top -= step_V;
                right += step_H;
                bottom += step_V;
                current_Width += step_H * 2;
                current_Height += step_V * 2;
                left = Math.max(left, start_Left);
                top = Math.max(top, start_Top);
                right = Math.min(right, start_Right);
                bottom = Math.min(bottom, start_Bottom);
                Log.d("left:::", left+"---"+start_Left);
                Log.d("top:::", top+"---"+start_Top);
                Log.d("right:::", right+"---"+start_Right);
                Log.d("bottom:::", bottom+"---"+start_Bottom);
                // Called directly on the background thread instead of through publishProgress, so
                // the frame change is posted with runOnUiThread.
                onProgressUpdate(left, top, right, bottom);
                try {
                    // Pauses about 10 ms between steps so the growth is visible as an animation.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setFrame(values[0], values[1], values[2], values[3]);
                }
            });
        }
    }

    /**
     * Must be set by the caller; the screen width and height are the bounds for every clamp and
     * for the parent-intercept checks.
     */
    public void setScreen_H(int screenHeight) {
        this.screen_H = screenHeight;
    }

    public void setScreen_W(int screenWidth) {
        this.screen_W = screenWidth;
    }

    /**
     * Puts the zoom state back to its start; call it before reusing the view for another image.
     */
    public void reSetScale() {
        scale_temp = 1;
        mode = MODE.NONE;
        isControl_H = false;
        isControl_V = false;
        beforeLenght = 0;
        afterLenght = 0;
        current_Left = start_Left;
        current_Top = start_Top;
        current_Right = start_Right;
        current_Bottom = start_Bottom;
        // Before the first touch no baseline frame exists, so only the fields are reset.
        if (start_Top != -1) {
            setScale(scale_temp);
        }
    }
}

package com.dalvetec.worker.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import com.dalvetec.worker.utils.LogUtils;

public abstract class BaseActivityForNoTitle extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before any content view is set, or Android throws.
        // Views are looked up only after it.
        findViews();
    }

    /**
     * Fits the drawable to the screen width, then crops a vertically centred band as tall as the
     * view. A 750x1000 source on a 1080-wide screen scales to 1080x1440, and a view 800 tall gives
     * offset 320 and keeps rows 320 to 1119.
     */
    public void scaleImage(Activity activity, final ImageView view, int drawableId) {
        // Get the screen size and decode the bitmap from the resource.
        final Point outSize = new Point();
        activity.getWindow()
                .getWindowManager()
                .getDefaultDisplay()
                .getSize(outSize);

        Bitmap incomingBitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        // An undecodable resource leaves the view untouched and registers no listener.
        if (incomingBitmap == null) return;
        int newBitmapSquareWidth = outSize.x;

        // Scale the bitmap to the screen width, keeping its aspect ratio.
        int bitmapScaledHeight = Math.round(
                incomingBitmap.getHeight() * newBitmapSquareWidth * 1.0f / incomingBitmap.getWidth());
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(incomingBitmap,
                newBitmapSquareWidth, bitmapScaledHeight, false);

        // The crop waits for layout because the view's measured size isn't known before it. The
        // listener is never removed, so the crop is redone on each global layout.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // At this point view width and height are already processed so we can
                        // use them in further calculations.
                        int squareSize = view.getMeasuredHeight();

                        // getHeight()/getWidth() - the dimensions of the scaledBitmap
                        // squareSize - height of the ImageView
                        int finallyHeight = scaledBitmap.getHeight();
                        int finallWidth = scaledBitmap.getWidth();

                        int offset = (finallyHeight - squareSize) / 2;

                        // A bitmap shorter than the view is shown whole.
                        if (offset < 0) offset = 0;

                        // A view with no height yet leaves nothing to crop.
                        if (finallyHeight - 2 * offset <= 0) return;

                        Bitmap finallyBitmap = Bitmap.createBitmap(scaledBitmap,
                                 0, offset, finallWidth, finallyHeight - 2 * offset);

                        view.setImageBitmap(finallyBitmap);
                    }
                });
    }

    /**
     * Fits the drawable to the screen height, then crops a horizontally centred band as wide as
     * the view. A 750x1000 source on a 1920-tall screen scales to 1440x1920, and a 1080-wide view
     * gives offset 180 and keeps columns 180 to 1259.
     */
    public void scaleImage2(Activity activity, final ImageView view, int drawableId) {
        // Get the screen size and decode the bitmap from the resource.
        final Point outSize = new Point();
        activity.getWindow()
                .getWindowManager()
                .getDefaultDisplay()
                .getSize(outSize);

        final Bitmap incomingBitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        if (incomingBitmap == null) return;
        LogUtils.d("outSize.x:","****"+outSize.x);
        LogUtils.d("outSize.y:","****"+outSize.y);
        int newBitmapSquareWidth = outSize.x;
        int bitmapScaledHeight = Math.round(
                incomingBitmap.getHeight() * newBitmapSquareWidth * 1.0f / incomingBitmap.getWidth());

        int bitmapScaledWidth = Math.round(
                incomingBitmap.getWidth() * outSize.y * 1.0f / incomingBitmap.getHeight());
        LogUtils.d("bitmapScaledWidth:","****"+bitmapScaledWidth);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(incomingBitmap,
                bitmapScaledWidth, outSize.y, false);

        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // At this point view width and height are already processed so we can
                        // use them in further calculations.
                        int squareSize = view.getMeasuredHeight();
                        squareSize = view.getMeasuredWidth();
                        LogUtils.d("viewWidth:","****"+squareSize);
                        // getHeight()/getWidth() - the dimensions of the scaledBitmap
                        // squareSize - width of the ImageView
                        int finallyHeight = scaledBitmap.getHeight();
                        int finallWidth = scaledBitmap.getWidth();

                        int offset = (finallWidth - squareSize) / 2;

                        // A bitmap narrower than the view is shown whole.
                        if (offset < 0) offset = 0;
                        LogUtils.d("offset:","****"+offset);

                        // A view with no width yet leaves nothing to crop.
                        if (finallWidth - 2 * offset <= 0) return;

                        Bitmap finallyBitmap = Bitmap.createBitmap(scaledBitmap,
                                offset, 0, finallWidth - 2 * offset,finallyHeight );

                        view.setImageBitmap(finallyBitmap);
                    }
                });
    }

    /**
     * This uses the same width fit as scaleImage, but the crop skips twice the offset from the
     * top, so the band is bottom-aligned. 1440 rows and an 800 view give y=640 and height 800.
     */
    @Override
    public void scaleImage3(Activity activity, final ImageView view, int drawableId) {
        // Get the screen size and decode the bitmap from the resource.
        final Point outSize = new Point();
        activity.getWindow()
                .getWindowManager()
                .getDefaultDisplay()
                .getSize(outSize);

        Bitmap incomingBitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        if (incomingBitmap == null) return;
        int newBitmapSquareWidth = outSize.x;

        // Scale the bitmap to the screen width, keeping its aspect ratio.
        int bitmapScaledHeight = Math.round(
                incomingBitmap.getHeight() * newBitmapSquareWidth * 1.0f / incomingBitmap.getWidth());
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(incomingBitmap,
                newBitmapSquareWidth, bitmapScaledHeight, false);

        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // At this point view width and height are already processed so we can
                        // use them in further calculations.
                        int squareSize = view.getMeasuredHeight();

                        // getHeight()/getWidth() - the dimensions of the scaledBitmap
                        // squareSize - height of the ImageView
                        int finallyHeight = scaledBitmap.getHeight();
                        int finallWidth = scaledBitmap.getWidth();

                        int offset = (finallyHeight - squareSize) / 2;

                        // A bitmap shorter than the view is shown whole.
                        if (offset < 0) offset = 0;

                        // A view with no height yet leaves nothing to crop.
                        if (finallyHeight - offset * 2 <= 0) return;

                        Bitmap finallyBitmap = Bitmap.createBitmap(scaledBitmap,
                                0, offset * 2, finallWidth, finallyHeight - offset * 2);

                        view.setImageBitmap(finallyBitmap);
                    }
                });
    }
}

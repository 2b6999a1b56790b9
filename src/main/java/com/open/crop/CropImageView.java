/*
 * Draws a crop rectangle in view pixels over an image shown with FIT_CENTER, and maps that
 * rectangle back to bitmap pixels on request. onLayout works out where the image lands on screen
 * and centers a new crop when needed. onTouchEvent moves or resizes the crop, clamped to that
 * area, and onDraw dims everything outside the crop and marks its corners.
 */
package com.open.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示一张图片和其上的裁剪框：拖动框内移动，拖动四角（clip_point）缩放；getCropBitmap取框内的图
 */
public class CropImageView extends ImageView {
	/** 框的最小边长、四角可触的范围（dp） */
	private static final int MIN_SIZE_DP = 48;
	private static final int TOUCH_DP = 24;
	private final RectF cropRect = new RectF();
	private final RectF imageRect = new RectF();
	private final Paint dimPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Drawable point;
	private final float density;
	/** 0：移动，1-4：左上、右上、右下、左下角，-1：无 */
	private int dragging = -1;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		density = getResources().getDisplayMetrics().density;
		dimPaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		point = getResources().getDrawable(R.drawable.clip_point);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Emptying the crop makes the next onLayout, forced by requestLayout, center a new crop
		// for the new image.
		cropRect.setEmpty();
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The image matrix maps the bitmap's bounds into the content area, and the padding offset
		// moves that into view coordinates.
		getImageMatrix().mapRect(imageRect);
		imageRect.offset(getPaddingLeft(), getPaddingTop());
		// For example, a 2000x1000 bitmap in a 1080x1080 view scales by 0.54 to (0, 270, 1080,
		// 810), and the crop starts at (108, 324, 972, 756). Any change in size centers the crop
		// again.
		if (cropRect.isEmpty() || changed) {
			// 初始为图片中央、四周各留十分之一
			cropRect.set(imageRect);
			cropRect.inset(imageRect.width() / 10, imageRect.height() / 10);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cropRect.isEmpty()) {
			return;
		}
		canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
		canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
		canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
		canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
		canvas.drawRect(cropRect, borderPaint);
		int half = (int) (TOUCH_DP * density / 2);
		float[] corners = corners();
		for (int i = 0; i < corners.length; i += 2) {
			point.setBounds((int) corners[i] - half, (int) corners[i + 1] - half, (int) corners[i] + half, (int) corners[i + 1] + half);
			point.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Corners are tested first, so a touch near a corner resizes the crop even when it
			// falls inside the rectangle.
			dragging = findCorner(x, y);
			if (dragging == -1 && cropRect.contains(x, y)) {
				dragging = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == 0) {
				// The delta is clamped so no edge leaves imageRect: with the left edge at 108 and
				// the image's left at 0, a 200 px move to the left becomes 108.
				float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
				float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
				cropRect.offset(dx, dy);
			} else if (dragging > 0) {
				moveCorner(dragging, Math.max(imageRect.left, Math.min(imageRect.right, x)), Math.max(imageRect.top, Math.min(imageRect.bottom, y)));
			}
			invalidate();
			break;
		// Any other action, including UP and CANCEL, ends the drag.
		default:
			dragging = -1;
			break;
		}
		// The position is stored on every event, so the first MOVE measures from the DOWN point.
		lastX = x;
		lastY = y;
		return true;
	}

	/** 左上、右上、右下、左下角的x、y */
	private float[] corners() {
		return new float[] { cropRect.left, cropRect.top, cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom };
	}

	private int findCorner(float x, float y) {
		float reach = TOUCH_DP * density;
		float[] corners = corners();
		for (int i = 0; i < corners.length; i += 2) {
			if (Math.abs(x - corners[i]) < reach && Math.abs(y - corners[i + 1]) < reach) {
				// Returns 1 to 4 in corners() order. Each zone reaches TOUCH_DP in every
				// direction, twice the drawn handle, and the first match wins.
				return i / 2 + 1;
			}
		}
		return -1;
	}

	/** 移动一个角，框不小于最小边长 */
	private void moveCorner(int corner, float x, float y) {
		float min = MIN_SIZE_DP * density;
		// Corners 1 and 4 move the left edge, and 2 and 3 the right edge. At density 3 the minimum
		// is 144 px, so with the right edge at 500, dragging the left edge to 450 stops it at 356.
		if (corner == 1 || corner == 4) {
			cropRect.left = Math.min(x, cropRect.right - min);
		} else {
			cropRect.right = Math.max(x, cropRect.left + min);
		}
		if (corner == 1 || corner == 2) {
			cropRect.top = Math.min(y, cropRect.bottom - min);
		} else {
			cropRect.bottom = Math.max(y, cropRect.top + min);
		}
	}

	/** 裁剪框内的那部分原图；尚未布局时为整张图 */
	public Bitmap getCropBitmap() {
		// The drawable must be a BitmapDrawable, which is what setImageBitmap sets.
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		if (cropRect.isEmpty() || imageRect.isEmpty()) {
			return bitmap;
		}
		// One factor serves both axes because FIT_CENTER keeps the aspect ratio. In the example
		// above it is 2000 / 1080, so the crop maps to roughly (200, 100, 1800, 900) in the
		// bitmap.
		float scale = bitmap.getWidth() / imageRect.width();
		Rect src = new Rect((int) ((cropRect.left - imageRect.left) * scale), (int) ((cropRect.top - imageRect.top) * scale),
				(int) ((cropRect.right - imageRect.left) * scale), (int) ((cropRect.bottom - imageRect.top) * scale));
		src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
	}
}

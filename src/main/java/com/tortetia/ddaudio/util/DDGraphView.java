/*
 * Draws a cached off-screen bitmap at its top-left corner and nothing while the bitmap is null.
 * onLayout stores the view size and, once origin and end are both set, derives a per-axis scale as
 * span * 100 / pixels. For example, a span of 500 over 250 px gives 200. On a layout change it
 * drops the bitmap and canvas while holding the canvas lock.
 */
package com.tortetia.ddaudio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class DDGraphView extends View {

	private Bitmap bitmap;
	private Canvas canvas;
	private Paint blackPaint;
	private Paint greenPaint;
	private int bufferSize = 1;
	private Point size;
	private Point origin;
	private Point end;
	private Point scale;
	private int[] xValues;
	private int[] yValues;

	public DDGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		blackPaint = new Paint();
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setColor(Color.BLACK);
		greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		size = new Point(bufferSize, bufferSize);
		xValues = new int[bufferSize];
		yValues = new int[bufferSize];
	}

	/**
	 * The delegated constructor has already sized xValues and yValues from the initial bufferSize
	 * of 1, so those arrays keep that length.
	 */
	public DDGraphView(Context context, AttributeSet attrs, int bufferLength) {
		this(context, attrs);
		bufferSize = bufferLength;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		size.y = bottom - top;
		size.x = right - left;
		if (end != null && origin != null) {
			if (scale == null) {
				scale = new Point();
			}
			scale.x = ((end.x - origin.x) * 100) / size.x;
			scale.y = ((end.y - origin.y) * 100) / size.y;
		}
		if (canvas != null) {
			synchronized (canvas) {
				if (changed) {
					bitmap = null;
					canvas = null;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

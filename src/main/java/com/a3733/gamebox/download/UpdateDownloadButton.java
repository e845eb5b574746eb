/*
 * Draws a rounded progress button: a light green pill across the whole view, a darker green fill
 * over it for progress, and centred white text on top. The setters for max, progress and text
 * store the value and call invalidate, so onDraw repaints. A progress of -1 means no progress, and
 * the whole button is then drawn in the darker colour. The clickable flag is only stored and read
 * back; drawing ignores it.
 */
package com.a3733.gamebox.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DensityUtil;

public class UpdateDownloadButton extends View {

	public Paint backgroundPaint, textPaint;

	public int max = 100;
	/**
	 * -1 is the no-progress value that onDraw checks, so a new button is drawn fully filled.
	 */
	public int progress = -1;
	public String text;
	public boolean clickable = true;

	public UpdateDownloadButton(@NonNull Context context) {
		super(context);
		initPaints(context);
	}

	public UpdateDownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public final void initPaints(Context context) {
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(0xFF3CD279);
		backgroundPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DensityUtil.sp2px(14.0F));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static float measureTextWidth(Paint paint, String str) {
		return paint.measureText(str);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public boolean isClick() {
		return clickable;
	}

	public void setClick(boolean click) {
		// Unlike the other setters this does not invalidate, since drawing does not use the flag.
		this.clickable = click;
	}

	@Override
	public void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);

		// Using the shorter side as the corner radius rounds the ends as far as the rectangle
		// allows.
		int radius = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// The light colour is drawn first as the track. The paint is then switched back to the
		// darker colour used for the fill below.
		backgroundPaint.setColor(0xFF77E0A1);

		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);

		backgroundPaint.setColor(0xFF3CD279);

		if(progress == -1) {
			rectF = new RectF(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
		} else {
			// Adding 0F forces float division: 30 of 100 on a 200 px wide view gives 0.3 and a
			// right edge at 60 px, where integer division would give 0.
			float percent = (getProgress() + 0F) / (getMax());
			// The left edge starts radius pixels before the view, so part of the fill's rounded
			// left end lies outside the view.
			rectF = new RectF(-radius, 0, getWidth() * percent, getHeight());
			canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
		}

		if (null != text) {
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			float textHeight = fontMetrics.bottom - fontMetrics.top;
			// The baseline is placed so the text's full height is centred vertically.
			float baseline = getMeasuredHeight() / 2F + textHeight / 2 - fontMetrics.bottom;
			// textPaint is centre-aligned, so this x marks the middle of the text rather than its
			// start.
			canvas.drawText(text, getMeasuredWidth() / 2, baseline, textPaint);
		}
	}
}

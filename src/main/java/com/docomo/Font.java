package com.docomo;

import android.graphics.Paint;

/**
 * DoJa-style font: a text size measured with a Paint.
 */
public class Font {

	public int fsize;

	private final Paint paint = new Paint();

	public Font(int aSize) {
		fsize = aSize;
		paint.setAntiAlias(true);
	}

	public void setGraphics(Graphics aGra) {
		aGra.setFont(this);
	}

	private Paint.FontMetricsInt metrics() {
		paint.setTextSize(fsize);
		return paint.getFontMetricsInt();
	}

	public int stringWidth(String aStr) {
		paint.setTextSize(fsize);
		return (int) Math.ceil(paint.measureText(aStr));
	}

	public int getAscent() {
		return -metrics().ascent;
	}

	public int getDescent() {
		return metrics().descent;
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = metrics();
		return fm.descent - fm.ascent;
	}
}

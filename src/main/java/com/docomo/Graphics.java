package com.docomo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * DoJa-style drawing context. Everything is drawn into a back buffer of the draw area, which
 * {@link #show()} puts on the surface. Coordinates are draw-area pixels; images are scaled by
 * dSizeX/dSizeY, strings are drawn at their baseline.
 */
public class Graphics {

	// DoJa colour numbers
	private static final int[] COLOR_OF_NAME = {
		Color.BLACK, Color.BLUE, Color.rgb(0, 255, 0), Color.CYAN, Color.RED, Color.MAGENTA,
		Color.YELLOW, Color.WHITE, Color.GRAY, Color.rgb(192, 192, 192), Color.rgb(128, 0, 0),
		Color.rgb(128, 128, 0), Color.rgb(0, 128, 0), Color.rgb(0, 128, 128), Color.rgb(0, 0, 128),
		Color.rgb(128, 0, 128) };

	public float dSizeX = 1;
	public float dSizeY = 1;
	public int displayx;
	public int displayy;
	public int drawx;
	public int drawy;
	public int dispbscx;
	public int dispbscy;

	// loading screen images (setLoadMessage / drawProg)
	public Bitmap bmp_menuBg;
	public Bitmap bmp_progbar;
	public Bitmap bmp_progmeter;

	private final SurfaceHolder holder;
	private Bitmap buffer;
	private Canvas canvas;
	private final Paint paint = new Paint();
	private Font font;
	private int areaX;
	private int areaY;
	private String loadTitle = "";
	private String loadMessage = "";

	public Graphics(SurfaceHolder aHolder) {
		holder = aHolder;
		paint.setAntiAlias(true);
	}

	public static int getColorOfName(int aName) {
		return COLOR_OF_NAME[aName];
	}

	public static int getColorOfRGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	/**
	 * Places the draw area on the surface. The back buffer is made again when its size changes.
	 */
	public synchronized void setDrawArea(int x, int y, int w, int h) {
		areaX = x;
		areaY = y;
		if (w > 0 && h > 0 && (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h)) {
			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(buffer);
			canvas.drawColor(Color.BLACK);
		}
	}

	/** The back buffer: what the draw area shows. */
	public Bitmap getBuffer() {
		return buffer;
	}

	public void setColor(int aColor) {
		paint.setColor(aColor);
	}

	public void setFont(Font aFont) {
		font = aFont;
	}

	public synchronized void drawString(String aStr, int x, int y) {
		if (canvas == null || aStr == null) {
			return;
		}
		if (font != null) {
			paint.setTextSize(font.fsize);
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(aStr, x, y, paint);
	}

	public synchronized void drawImage(Bitmap aImg, int x, int y) {
		if (canvas == null || aImg == null) {
			return;
		}
		Rect dst = new Rect(x, y, x + (int) (aImg.getWidth() * dSizeX), y + (int) (aImg.getHeight() * dSizeY));
		canvas.drawBitmap(aImg, null, dst, null);
	}

	/** Fills a rectangle of the draw area with the current colour at alpha aValue & 0xFF. */
	public synchronized void fillRop(int x, int y, int w, int h, int aValue) {
		if (canvas == null) {
			return;
		}
		int color = paint.getColor();
		Paint p = new Paint();
		p.setColor((color & 0x00FFFFFF) | ((aValue & 0xFF) << 24));
		canvas.drawRect(x, y, x + w, y + h, p);
	}

	/** fillRop in screen coordinates: the draw area starts at (dispbscx, dispbscy). */
	public void fillRop2(int x, int y, int w, int h, int aValue) {
		fillRop(x - dispbscx, y - dispbscy, w, h, aValue);
	}

	/** Sets the texts of the loading screen that drawProg draws. */
	public void setLoadMessage(String aTitle, String aMsg) {
		loadTitle = aTitle;
		loadMessage = aMsg;
	}

	/**
	 * Draws the loading screen with a progress bar at aPercent and shows it at once, since the
	 * caller blocks the frame loop while it loads.
	 */
	public void drawProg(int aPercent, boolean aFlag) {
		synchronized (this) {
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.BLACK);
			drawImage(bmp_menuBg, 0, 0);
			int barX = 0;
			int barY = drawy * 2 / 3;
			if (bmp_progbar != null) {
				barX = (drawx - (int) (bmp_progbar.getWidth() * dSizeX)) / 2;
				drawImage(bmp_progbar, barX, barY);
			}
			if (bmp_progmeter != null) {
				int w = (int) (bmp_progmeter.getWidth() * dSizeX) * Math.max(0, Math.min(aPercent, 100)) / 100;
				if (w > 0) {
					Rect dst = new Rect(barX, barY, barX + w, barY + (int) (bmp_progmeter.getHeight() * dSizeY));
					canvas.drawBitmap(bmp_progmeter, null, dst, null);
				}
			}
			int color = paint.getColor();
			paint.setColor(Color.WHITE);
			if (font != null) {
				paint.setTextSize(font.fsize);
			}
			canvas.drawText(loadTitle, (drawx - paint.measureText(loadTitle)) / 2, barY - paint.getTextSize() * 3, paint);
			canvas.drawText(loadMessage, (drawx - paint.measureText(loadMessage)) / 2, barY - paint.getTextSize(), paint);
			paint.setColor(color);
		}
		show();
	}

	/** Puts the back buffer on the surface, when the surface has a canvas to give. */
	public void show() {
		Canvas c = holder.lockCanvas();
		if (c == null) {
			return;
		}
		try {
			synchronized (this) {
				c.drawColor(Color.BLACK);
				if (buffer != null) {
					c.drawBitmap(buffer, areaX, areaY, null);
				}
			}
		} finally {
			holder.unlockCanvasAndPost(c);
		}
	}
}

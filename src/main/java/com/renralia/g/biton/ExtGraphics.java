package com.renralia.g.biton;

import com.docomo.Graphics;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.CanvasGame;
import com.renralia.g.kaizk_en.CanvasViewMan;

/**
 * The game loop. Its thread th, started when the object is made, runs {@link #frame()} until
 * destroy_free or destroy is set. destroy (the back or power key) ends the app; destroy_free
 * ends only the loop, as on pause, and ends the app too when it is set while the screen is
 * shown (extpaint_ok), as ErrorDialog does for an error that quits.
 */
public class ExtGraphics implements Runnable {

	/** end the app */
	public static volatile boolean destroy = false;
	/** end the loop */
	public static volatile boolean destroy_free = false;
	/** the screen is shown: draw */
	public static volatile boolean extpaint_ok = false;

	public static volatile Thread th = null;

	private static final long FRAME_MS = 50;

	private final AppKoiGame appKoiGame;
	private final Graphics gra;
	private final CanvasGame canvasGame;
	private final CanvasViewMan viewMan;

	public ExtGraphics(AppKoiGame aAkg, Graphics aGra, CanvasGame aGame, CanvasViewMan aViewMan) {
		appKoiGame = aAkg;
		gra = aGra;
		canvasGame = aGame;
		viewMan = aViewMan;
		destroy = false;
		destroy_free = false;
		th = new Thread(this, "ExtGraphics");
		th.start();
	}

	@Override
	public void run() {
		Thread me = Thread.currentThread();
		while (th == me) {
			long start = System.currentTimeMillis();
			if (!frame()) {
				if (th == me) {
					th = null;
				}
				break;
			}
			long rest = FRAME_MS - (System.currentTimeMillis() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/**
	 * One frame: hands the touch state to the screen of the view mode, draws that screen and
	 * shows it; nothing is drawn while the screen is not shown. False once the loop is to end,
	 * when the end of the app is posted as the flags ask.
	 */
	public boolean frame() {
		if (destroy || destroy_free) {
			if (destroy || extpaint_ok) {
				AppKoiGame.mHandler.post(new Runnable() {
					@Override
					public void run() {
						appKoiGame.end();
					}
				});
			}
			return false;
		}
		if (!extpaint_ok) {
			return true;
		}
		viewMan.getKey();
		switch (viewMan.getViewMode()) {
		case 10:
			viewMan.getLogoObj().paint(gra);
			break;
		case 11:
			viewMan.getMenuObj().paint(gra);
			break;
		case 12:
			canvasGame.paint(gra);
			break;
		default:
			break;
		}
		gra.show();
		return true;
	}
}

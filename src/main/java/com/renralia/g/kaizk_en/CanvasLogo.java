package com.renralia.g.kaizk_en;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;

/**
 * The logo screen (view mode 10). A tap runs the start-up work and opens the menu.
 */
public class CanvasLogo {

	/** start-up work is running, or the start cannot go on: taps are not taken */
	public static boolean isProcessing = false;

	private final CanvasViewMan viewMan;
	private final AppKoiGame akg;

	public CanvasLogo(CanvasViewMan aViewMan, Graphics aGra, AndroidSystem aSystem, AppKoiGame aAkg) {
		viewMan = aViewMan;
		akg = aAkg;
		isProcessing = false;
	}

	public void paint(Graphics aGra) {
		aGra.drawImage(AndroidSystem.getBitmap(R.drawable.logo), 0, 0);
	}

	public void processEvent(int aType, int aKey) {
	}
}

/*
 * Each draw stores the address in GameDataMan when one is given, then posts a browser launch
 * chosen by kind to AppKoiGame's handler. setAppKoiGame must be called before the first draw,
 * because the posted task calls akg.
 */
package com.renralia.g.menu;

import com.docomo.Graphics;
import com.renralia.g.kaizk_en.AppKoiGame;

/**
 * A page of the web site: drawing it opens WebActivity on its address (BROWSER, INQUIRE), or
 * the catalog (CATALOG).
 */
public class MenuWebSite extends TopMenuBase {

	public static final int BROWSER = 0;
	public static final int INQUIRE = 1;
	public static final int CATALOG = 2;

	private final String url;
	private final int kind;
	private AppKoiGame akg;

	public MenuWebSite(String aUrl, int aKind) {
		url = aUrl;
		kind = aKind;
	}

	public void setAppKoiGame(AppKoiGame aAkg) {
		akg = aAkg;
	}

	@Override
	public void drawMenu(Graphics aGra) {
		if (url != null) {
			AppKoiGame.getGameDataMan().setUrlData(url);
		}
		// The launch runs later on the handler's thread, and every draw posts another one; a null
		// url leaves the previous address in place.
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (kind) {
				case INQUIRE:
					akg.launchInqireBrowser();
					break;
				case CATALOG:
					akg.launchCatalogBrowser();
					break;
				default:
					akg.launchBrowser();
					break;
				}
			}
		});
	}

	@Override
	public int controlMenu(int aType, int aParam) {
		return -1;
	}

	@Override
	public void execFunc() {
	}
}

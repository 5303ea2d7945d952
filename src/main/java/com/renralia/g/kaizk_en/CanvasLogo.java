/*
 * Handles the one start tap on the logo screen. It blocks further taps, checks the installed
 * version against the server's and the stored one, converts old save data, fetches the download
 * list and loads the user info, then switches to the menus. The menu then shows at most one thing,
 * in this order of priority: a connection error, the update notice or the name registration. With
 * none of them, the menu mode stays as changeViewMode left it. The static isProcessing flag is
 * shared by every instance and is reset by the constructor.
 */
package com.renralia.g.kaizk_en;

import android.content.pm.PackageManager;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.dialog.ErrorDialog;
import com.renralia.g.menu.MenuUserRegist;

import java.io.IOException;

/**
 * The logo screen (view mode 10). A tap runs the start-up work (version check, downloads,
 * save data of older versions) and opens the menus: the name registration at the first start,
 * else the top menu.
 */
public class CanvasLogo {

	private static final String NEWS_MSG = "A new version of the app is available.\nPlease update it from the store.";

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
		// Only event type 101 with key 20 starts the work, and it is ignored while a run is in
		// progress.
		if (aType != 101 || aKey != 20 || isProcessing) {
			return;
		}
		isProcessing = true;
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		int versionCode = versionCode();
		boolean news = DownloadMan.isOldAppVersion() && GameDataMan.latestVersion > versionCode;
		boolean downloadError = DownloadMan.downloadListFromServer();
		int storedVersion = AndroidSystem.getVersionCode();
		// A differing stored code means the save data comes from another version. It is converted
		// with that version's still count, and then the current code is stored with the newest
		// count, the last entry of STILL_MAX_HISTORY.
		if (storedVersion != versionCode) {
			gdm.convertStilSaveData(gdm.getBeforeStillMaxNum(storedVersion));
			AndroidSystem.saveVersionCode(versionCode, CommonDef.STILL_MAX_HISTORY[CommonDef.STILL_MAX_HISTORY.length - 1]);
		}
		boolean registered;
		try {
			registered = gdm.loadScratchpadUserInfo();
		} catch (IOException e) {
			// User info that cannot be read counts as unregistered, which leads to the name
			// screen.
			registered = false;
		}

		viewMan.changeViewMode(11);
		CanvasMenu menu = viewMan.getMenuObj();
		if (downloadError) {
			menu.showError(new OwnException("Connection error.", AndroidSystem.httpStatus).getMessage());
		} else if (news) {
			ErrorDialog dialog = AppKoiGame.getErrorDialog();
			dialog.initFlag();
			dialog.init();
			try {
				dialog.setNewsMessage(NEWS_MSG, null, "");
			} catch (IOException e) {
				AndroidSystem.LogE("CanvasLogo", e.toString());
			}
			menu.setMenuMode(CanvasMenu.MODE_ERROR);
		} else if (!registered) {
			menu.menuUserRegistObj.setMenuMode(MenuUserRegist.MODE_NAME);
			menu.menuUserRegistObj.STARTING_FLAG = true;
			menu.setMenuMode(CanvasMenu.MODE_REGIST);
		}
		isProcessing = false;
	}

	private int versionCode() {
		try {
			return akg.getPackageManager().getPackageInfo(akg.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package reads as version 0.
			return 0;
		}
	}
}

/*
 * Drives the app from the logo to the top menu with Game's tap, type and frame calls. After each
 * step it checks the menu mode, and where relevant the saved scratchpad, the banner, the
 * downloaded sounds and the started activities. atTopMenu saves a player name before the logo tap,
 * so callers skip name registration and land on the top menu; PlayTest and SaveTest build on it.
 * Game.server is static and shared by every test, so a test that changes its version answer puts
 * it back in a finally block.
 */
package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renralia.AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the logo to the top menu and its screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Starts with a registered player and taps the logo: the top menu. */
	static Game atTopMenu() throws Exception {
		Game game = Game.start();
		// The name is saved before the logo tap. Without a saved name, the same tap leads to
		// MODE_REGIST, as the first test shows.
		AppKoiGame.getGameDataMan().setUserFName("Alice");
		AppKoiGame.getGameDataMan().saveScratchpadUserInfo();
		game.tap(400, 240);
		game.frame();
		return game;
	}

	@Test
	public void firstStartAsksTheNameThenShowsTheTopMenuWithItsBanner() throws Exception {
		Game game = Game.start();
		game.tap(400, 240);
		game.frame();
		CanvasMenu menu = game.view().canvasMenu;
		assertEquals(CanvasMenu.MODE_REGIST, menu.getMenuMode());
		// OK with nothing typed keeps MODE_REGIST, so an empty name is refused.
		game.tap(380, 380);
		assertEquals(CanvasMenu.MODE_REGIST, menu.getMenuMode());
		game.type("Alice");
		game.tap(380, 380);
		assertEquals(CanvasMenu.MODE_TOP, menu.getMenuMode());
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		// The in-memory name is cleared and then reloaded, which proves it came from the saved
		// scratchpad and not from the field the text box filled.
		gdm.setUserFName("");
		gdm.loadScratchpadUserInfo();
		assertEquals("Alice", gdm.getUserFName());
		assertEquals(View.VISIBLE, AppKoiGame.banner_topObj.getVisibility());
	}

	@Test
	public void laterStartDownloadsTheSoundsAndShowsTheTopMenu() throws Exception {
		Game game = Game.start();
		// a bought sequel: its flags lie past the last download folder
		byte[] sequel = new byte[23];
		java.util.Arrays.fill(sequel, (byte) 1);
		// The flags are saved before the logo tap so that start-up finds them.
		AndroidSystem.saveFileData("USER_CHARGE_FLAG_ZK", sequel);
		AppKoiGame.getGameDataMan().saveScratchpadUserInfo();
		game.tap(400, 240);
		// No frame runs after the tap, yet the mode has already switched and se_01 is stored, so
		// the downloads finish within the tap itself.
		assertEquals(11, game.view().getViewMode());
		assertEquals(CanvasMenu.MODE_TOP, game.view().canvasMenu.getMenuMode());
		assertNotNull(AndroidSystem.loadFileData("se_01"));
		// loadDlData fills the static GameDataMan.dlfile from storage, so its first entry shows
		// what the download recorded.
		AndroidSystem.loadDlData();
		assertEquals(1, GameDataMan.dlfile[0]);
	}

	@Test
	public void newerVersionShowsTheNewsWhoseBackReachesTheTopMenu() throws Exception {
		// With latestVer=2, atTopMenu ends in MODE_ERROR instead of MODE_TOP, and the tap at
		// 400,300 is the way back.
		Game.server.setVersionAnswer("latestVer=2");
		try {
			Game game = atTopMenu();
			CanvasMenu menu = game.view().canvasMenu;
			assertEquals(CanvasMenu.MODE_ERROR, menu.getMenuMode());
			game.tap(400, 300);
			assertEquals(CanvasMenu.MODE_TOP, menu.getMenuMode());
		} finally {
			Game.server.setVersionAnswer("latestVer=1");
		}
	}

	@Test
	public void settingsChangeVolumeAndVibrationWhichSurviveARestart() throws Exception {
		Game game = atTopMenu();
		game.tap(700, 345);
		game.frame();
		assertEquals(CanvasMenu.MODE_OPTION, game.view().canvasMenu.getMenuMode());
		game.tap(290, 150);
		assertEquals(4, GameDataMan.op_volume);
		// The first tap sets the volume to 4, and seven taps on the right arrow would make 11, but
		// the assert expects 10, so the level is held at 10.
		for (int i = 0; i < 7; i++) {
			game.tap(650, 150);
		}
		assertEquals(10, GameDataMan.op_volume);
		game.tap(440, 240);
		assertEquals(0, GameDataMan.op_vibration);
		// name and address, whose back returns here; left through it, whose OK goes to the top menu
		game.tap(400, 328);
		assertEquals(CanvasMenu.MODE_REGIST, game.view().canvasMenu.getMenuMode());
		game.frame();
		game.tap(75, 442);
		assertEquals(CanvasMenu.MODE_OPTION, game.view().canvasMenu.getMenuMode());
		game.frame();
		game.tap(400, 328);
		game.frame();
		game.tap(235, 425);
		assertEquals(CanvasMenu.MODE_TOP, game.view().canvasMenu.getMenuMode());
		// The activity is paused, stopped and destroyed before Game.start, so both values are
		// checked after a full restart.
		game.controller.pause().stop().destroy();
		Game.start();
		assertEquals(10, GameDataMan.op_volume);
		assertEquals(0, GameDataMan.op_vibration);
	}

	@Test
	public void helpOpensItsPageAndTheCatalogTheBannersPage() throws Exception {
		Game game = atTopMenu();
		game.tap(580, 288);
		game.frame();
		// Help starts WebActivity by intent. Building that activity from the intent shows which
		// URL its web view loads, and the menu stays in MODE_TOP.
		Intent help = shadowOf(game.activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, help).setup().get();
		assertEquals(WebUrlDef.URL_DOMAIN + "/help.html", shadowOf(web.webView).getLastLoadedUrl());
		assertEquals(CanvasMenu.MODE_TOP, game.view().canvasMenu.getMenuMode());
		game.frame();
		game.tap(580, 440);
		game.frame();
		Intent catalog = shadowOf(game.activity).getNextStartedActivity();
		// Unlike help, the catalog opens with an ACTION_VIEW intent and not with WebActivity.
		assertEquals(Intent.ACTION_VIEW, catalog.getAction());
		assertEquals("http://www.kaizk-en.example/catalog.html", catalog.getDataString());
	}

	@Test
	public void genreButtonsAreHitWhereTheyAreDrawn() throws Exception {
		Game game = atTopMenu();
		CanvasMenu menu = game.view().canvasMenu;
		// 160,100 enters MODE_FST with genre 0. After the tap at 85,442, the tap at 215,190 gives
		// genre 2, which checks that the hit areas match where the buttons are drawn.
		game.tap(160, 100);
		assertEquals(CanvasMenu.MODE_FST, menu.getMenuMode());
		assertEquals(0, menu.getGenreId());
		game.frame();
		game.tap(85, 442);
		game.frame();
		game.tap(215, 190);
		assertEquals(CanvasMenu.MODE_FST, menu.getMenuMode());
		assertEquals(2, menu.getGenreId());
	}
}

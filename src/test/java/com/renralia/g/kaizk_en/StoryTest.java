package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.renralia.AndroidSystem;
import com.renralia.billing.BillingMain;
import com.renralia.g.menu.HierarchicalScenarioTrd;
import com.renralia.g.menu.TopMenuBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Choosing a story: its levels, the character select, purchase and download. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	/** a pixel of the third icon of the character select's first row */
	private static final int ICON3_X = 650;
	private static final int ICON3_Y = 120;

	/** The main story's character select, from the top menu. */
	static Game atCharacterSelect() throws Exception {
		return atCharacterSelect(160, 100);
	}

	/** The character select of the genre whose top menu button is at x, y. */
	static Game atCharacterSelect(int x, int y) throws Exception {
		Game game = MenuTest.atTopMenu();
		game.tap(x, y);
		game.frame();
		game.tap(400, 190);
		game.frame();
		game.tap(400, 300);
		game.frame();
		return game;
	}

	/** Buys character 1 of the main story through the billing stand-in, paid or not. */
	static Game buyFirstCharacter(Game aGame, boolean aPaid) throws Exception {
		return buyFirstCharacter(aGame, aPaid, 1);
	}

	/** Buys character 1 of the genre shown, whose purchase id is aId. */
	static Game buyFirstCharacter(Game aGame, boolean aPaid, int aId) throws Exception {
		aGame.tap(330, 180);
		aGame.frame();
		aGame.tap(600, 420);
		aGame.frame();
		aGame.press(DialogInterface.BUTTON_POSITIVE);
		aGame.frames(2);
		assertTrue(aGame.activity.isFinishing());
		Intent billing = shadowOf(aGame.activity).getNextStartedActivity();
		assertEquals(aId, billing.getIntExtra("CHARA_ID", 0));
		if (aPaid) {
			BillingMain.answerPaidOnce();
		}
		BillingMain main = Robolectric.buildActivity(BillingMain.class, billing).setup().get();
		Intent back = shadowOf(main).getNextStartedActivity();
		assertEquals("CHARCTOR_SELECT_SKIP", back.getDataString());
		Game game = Game.start(back);
		game.frame();
		return game;
	}

	@Test
	public void characterSelectHasEightCharactersOnTwoPagesAndBackStepsOut() throws Exception {
		Game game = atCharacterSelect();
		CanvasMenu menu = game.view().canvasMenu;
		assertEquals(CanvasMenu.MODE_TRD, menu.getMenuMode());
		int icon = game.screen().getPixel(ICON3_X, ICON3_Y);
		game.tap(775, 260);
		game.frame();
		assertNotEquals(icon, game.screen().getPixel(ICON3_X, ICON3_Y));
		game.tap(210, 260);
		game.frame();
		assertEquals(icon, game.screen().getPixel(ICON3_X, ICON3_Y));
		game.tap(330, 180);
		game.frame();
		assertNotEquals(icon, game.screen().getPixel(ICON3_X, ICON3_Y));
		game.tap(75, 442);
		game.frame();
		assertEquals(CanvasMenu.MODE_TRD, menu.getMenuMode());
		assertEquals(icon, game.screen().getPixel(ICON3_X, ICON3_Y));
		game.tap(75, 442);
		assertEquals(CanvasMenu.MODE_TOP, menu.getMenuMode());
	}

	@Test
	public void downloadNoticeOfACharacterWithoutOneShowsTheHeading() throws Exception {
		Game game = atCharacterSelect();
		HierarchicalScenarioTrd trd = game.view().canvasMenu.scenarioTrdObj;
		GameDataMan.charaId = "7";
		trd.DOWNLOAD_COMP_MSG_FLAG = true;
		game.frame();
		Field msg = HierarchicalScenarioTrd.class.getDeclaredField("chara_msg");
		msg.setAccessible(true);
		assertEquals("Choose your roommate!", msg.get(trd));
	}

	@Test
	public void unpaidPurchaseComesBackToTheCharacterSelectUnpaid() throws Exception {
		Game game = buyFirstCharacter(atCharacterSelect(), false);
		CanvasMenu menu = game.view().canvasMenu;
		assertEquals(CanvasMenu.MODE_TRD, menu.getMenuMode());
		assertEquals(0, menu.getGenreId());
		assertFalse(Game.server.isPurchased(GameDataMan.subScriberId, 1));
		int icon = game.screen().getPixel(ICON3_X, ICON3_Y);
		game.tap(330, 180);
		game.frame();
		// not bought: its introduction and buy button again
		assertNotEquals(icon, game.screen().getPixel(ICON3_X, ICON3_Y));
		assertEquals(0, menu.scenarioTrdObj.getCharge_flag()[1]);
	}

	@Test
	public void paidPurchaseAsksTheMailAddressThenDownloadsAndStartsTheStory() throws Exception {
		Game game = buyFirstCharacter(atCharacterSelect(), true);
		assertTrue(Game.server.isPurchased(GameDataMan.subScriberId, 1));
		game.tap(330, 180);
		CanvasMenu menu = game.view().canvasMenu;
		assertEquals(CanvasMenu.MODE_REGIST, menu.getMenuMode());
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		gdm.loadScratchpadUserChargeFlag();
		assertEquals(1, gdm.getChargeFlag()[1]);
		// the terms open over the game and the mail registration is back
		game.frame();
		game.tap(550, 426);
		game.frame();
		Intent terms = shadowOf(game.activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();
		assertEquals(WebUrlDef.URL_DOMAIN + "/terms.html", shadowOf(web.webView).getLastLoadedUrl());
		assertEquals(CanvasMenu.MODE_REGIST, menu.getMenuMode());
		game.frame();
		game.type("alice@example.com");
		game.tap(235, 426);
		assertEquals(12, game.view().getViewMode());
		gdm.loadScratchpadUserInfo();
		assertEquals("alice@example.com", gdm.getMailAddress());
		assertTrue(AndroidSystem.loadFileData("sc1_1") != null);
		assertTrue(AndroidSystem.loadFileData("still1_1") != null);
		assertEquals("Russell", game.view().canvasGame.speaker);
	}

	@Test
	public void boughtSequelStoryStartsAtItsOwnFirstPage() throws Exception {
		Game game = buyFirstCharacter(atCharacterSelect(320, 190), true, 1001);
		assertEquals(2, game.view().canvasMenu.getGenreId());
		game.tap(330, 180);
		game.frame();
		game.type("alice@example.com");
		game.tap(235, 426);
		assertEquals(12, game.view().getViewMode());
		assertEquals("sc1001_1", AppKoiGame.getGameDataMan().app_name);
		assertEquals("Russell", game.view().canvasGame.speaker);
		assertEquals("A year has passed, Alice, and the city still surprises me.", game.view().canvasGame.body);
	}

	@Test
	public void failedDownloadShowsTheConnectionErrorWhoseYesEndsTheApp() throws Exception {
		Game game = atCharacterSelect();
		AppKoiGame.getGameDataMan().setMailAddress("alice@example.com");
		AppKoiGame.getGameDataMan().saveScratchpadUserInfo();
		// bought, but the server has no scenario for character 3
		new java.net.URL(WebUrlDef.URL_DOMAIN + WebUrlDef.CHARGE_CGI + "?sc_id=" + GameDataMan.subScriberId + "&im=3")
			.openStream().close();
		game.tap(650, 180);
		CanvasMenu menu = game.view().canvasMenu;
		assertEquals(CanvasMenu.MODE_ERROR, menu.getMenuMode());
		Field text = TopMenuBase.class.getDeclaredField("menuStrArray");
		text.setAccessible(true);
		assertTrue(((String[]) text.get(AppKoiGame.getErrorDialog()))[0].startsWith("Connection error.(404)"));
		game.frame();
		game.tap(400, 300);
		assertFalse(game.frame());
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void continueWithoutSavesListsEveryCharacterAndARowOpensTheSelect() throws Exception {
		Game game = MenuTest.atTopMenu();
		game.tap(160, 100);
		game.frame();
		game.tap(400, 290);
		CanvasMenu menu = game.view().canvasMenu;
		assertEquals(CanvasMenu.MODE_SND, menu.getMenuMode());
		assertEquals(9, menu.scenarioList.size());
		for (Object row : menu.scenarioList.values()) {
			assertEquals("No Data@-1", row);
		}
		game.frames(2);
		game.tap(400, 70);
		assertEquals(CanvasMenu.MODE_TRD, menu.getMenuMode());
	}
}

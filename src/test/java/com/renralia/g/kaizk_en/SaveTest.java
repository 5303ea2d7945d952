/*
 * Saves and resumes play through the game's menu, dialogs and banners. It checks the stored
 * scenario status files, the restored page, history and score, and the end-of-scenario review
 * dialog with its count. The static helpers tap fixed points: openSave opens the save dialog,
 * saveYes confirms it and closes the banner, continueRow picks a row of the continue list, and
 * toPrologueEnd reads to the closing save question. openSave, saveYes and toPrologueEnd expect a
 * game in play, while continueRow expects the top menu.
 */
package com.renralia.g.kaizk_en;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.renralia.AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saving from the game's menu, continuing a save, and the end of a scenario. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	/** The save icon of the game's menu: its dialog shows. */
	static void openSave(Game aGame) {
		aGame.tap(750, 20);
		aGame.tap(400, 140);
		aGame.frame();
	}

	/** "YES" on the save dialog, then the close of the save-complete banner. */
	static void saveYes(Game aGame) {
		openSave(aGame);
		aGame.press(BUTTON_POSITIVE);
		aGame.frame();
		// The banner must be showing before the close tap at 400,349, and the caller then expects
		// it gone.
		assertEquals(View.VISIBLE, AppKoiGame.banner_saveObj.getVisibility());
		aGame.tap(400, 349);
		aGame.frame();
	}

	/** From the top menu: main story, [continue], a row of the list. */
	static void continueRow(Game aGame, int aRowY) {
		aGame.tap(160, 100);
		aGame.frame();
		aGame.tap(400, 290);
		aGame.frame();
		// aRowY selects the save: row 70 resumes the prologue and row 195 the bought character's
		// save.
		aGame.tap(400, aRowY);
	}

	/** The prologue read to its end, through its choice: the save question. */
	static void toPrologueEnd(Game aGame) {
		// Four pages, then the first row at y 207, then five more pages, which leaves menuMode 3.
		PlayTest.read(aGame, 4);
		aGame.tap(400, 207);
		PlayTest.read(aGame, 5);
	}

	@Test
	public void savedPrologueContinuesAtTheSamePageWithItsHistoryAfterARestart() throws Exception {
		Game game = PlayTest.newGame();
		PlayTest.read(game, 4);
		game.tap(400, 207);
		PlayTest.read(game, 1);
		saveYes(game);
		assertEquals(View.GONE, AppKoiGame.banner_saveObj.getVisibility());
		assertEquals(0, PlayTest.screen(game).gameTask);
		game.controller.pause().stop().destroy();

		game = Game.start();
		game.tap(400, 240);
		game.frame();
		continueRow(game, 70);
		CanvasGame cg = PlayTest.screen(game);
		assertEquals(12, game.view().getViewMode());
		assertEquals("The two of you walk down the busy street in the morning sun.", cg.body);
		// Six entries: the four pages before the choice and two of the first row's object, the
		// last being the page now showing. genHistory rebuilt them from the save.
		assertEquals(6, PlayTest.history().texts.size());
		assertEquals("[Mia]Wow, that was fast! Let's go.", PlayTest.history().texts.elementAt(4));
		assertEquals(2, AppKoiGame.getGameDataMan().getScore());
		PlayTest.read(game, 1);
		assertEquals("At the corner someone runs straight into you.", cg.body);
	}

	@Test
	public void noOnTheSaveDialogShowsTheCancelNoticeAndSavesNothing() throws Exception {
		Game game = PlayTest.newGame();
		openSave(game);
		game.press(BUTTON_NEGATIVE);
		game.frame();
		// NO brings a second dialog saying the save was cancelled. Its YES closes it and returns
		// to play without writing USER_SCENARIO_STATUS_0.
		assertEquals("Save cancelled", shadowOf((AlertDialog) Game.dialog()).getMessage());
		game.press(BUTTON_POSITIVE);
		game.frame();
		assertNull(Game.dialog());
		assertEquals(0, PlayTest.screen(game).gameTask);
		assertNull(AndroidSystem.loadFileData("USER_SCENARIO_STATUS_0"));
	}

	@Test
	public void boughtCharactersSaveContinuesFromItsGenresList() throws Exception {
		Game game = PlayTest.playBought();
		PlayTest.read(game, 1);
		saveYes(game);
		game.tap(750, 20);
		// The row at y 425 of the game's menu leaves play for view mode 11, and the continue list
		// then holds the bought save at row 195.
		game.tap(400, 425);
		assertEquals(11, game.view().getViewMode());
		game.frame();
		continueRow(game, 195);
		assertEquals(12, game.view().getViewMode());
		assertEquals("sc1_1", AppKoiGame.getGameDataMan().app_name);
		assertEquals("Let me buy you a coffee to make up for it. What would you like?", PlayTest.screen(game).body);
	}

	@Test
	public void scenarioEndAsksToSaveShowsTheEndBannerAndTheReviewOnlyOnceAndTheCatalogStillOpens() throws Exception {
		Game game = PlayTest.newGame();
		toPrologueEnd(game);
		assertEquals(3, PlayTest.screen(game).menuMode);
		// menuMode 3 is the closing save question: 360,310 saves and shows the save banner, while
		// 396,396 declines and shows the save-cancel banner.
		game.tap(360, 310);
		assertEquals(11, game.view().getViewMode());
		assertNotNull(AndroidSystem.loadFileData("USER_SCENARIO_STATUS_0"));
		assertEquals(View.VISIBLE, AppKoiGame.banner_saveObj.getVisibility());
		AlertDialog review = (AlertDialog) Game.dialog();
		assertEquals("Remind me later", review.getButton(BUTTON_NEGATIVE).getText().toString());
		game.press(BUTTON_NEGATIVE);
		assertEquals(View.GONE, AppKoiGame.banner_saveObj.getVisibility());
		// The count is 1 after the first review, and at the second end no dialog shows.
		assertEquals(1, AndroidSystem.loadReviewDialogCount());

		PlayTest.newGame(game);
		toPrologueEnd(game);
		game.tap(396, 396);
		assertEquals(11, game.view().getViewMode());
		assertEquals(View.VISIBLE, AppKoiGame.banner_saveCancelObj.getVisibility());
		assertNull(Game.dialog());
		// the catalog while that banner shows
		game.frame();
		game.tap(580, 440);
		assertEquals(Intent.ACTION_VIEW, shadowOf(game.activity).getNextStartedActivity().getAction());
	}

	@Test
	public void reviewWithoutAStoreAppGoesOnAsRemindMeLaterDoes() throws Exception {
		Game game = PlayTest.newGame();
		toPrologueEnd(game);
		game.tap(360, 310);
		// With checkActivities(true), startActivity throws when no activity matches. YES on the
		// review still hides the banner, counts the review and stays in view mode 11.
		shadowOf(game.activity.getApplication()).checkActivities(true);
		game.press(BUTTON_POSITIVE);
		assertEquals(View.GONE, AppKoiGame.banner_saveObj.getVisibility());
		assertEquals(1, AndroidSystem.loadReviewDialogCount());
		assertEquals(11, game.view().getViewMode());
	}

	@Test
	public void scenarioWithANextDownloadsAndPlaysIt() throws Exception {
		Game game = PlayTest.playBought();
		PlayTest.read(game, 2);
		// With no scrolling, y 88 takes the first row in view. Three more pages end sc1_1, and
		// sc1_2 is downloaded and started with score 3.
		game.tap(400, 88);
		PlayTest.read(game, 3);
		assertEquals("sc1_2", AppKoiGame.getGameDataMan().app_name);
		assertEquals("You came! I was afraid you would not.", PlayTest.screen(game).body);
		assertEquals(3, AppKoiGame.getGameDataMan().getScore());
	}
}

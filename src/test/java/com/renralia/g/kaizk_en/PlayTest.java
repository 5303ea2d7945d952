/*
 * Plays scenarios by tapping and checks CanvasGame's speaker, body and status bits, the score and
 * select data, the text history, the media players, the vibrator and the saved image flags. The
 * static helpers chain together: newGame goes from MenuTest.atTopMenu through the main story to a
 * new game, playBought reaches a bought character through StoryTest, and read advances whole
 * pages. MediaManager keeps its players in private fields, so tests read bgmplayer and soundplayer
 * by reflection to see what plays and at which volume. SaveTest reuses newGame, read and screen.
 */
package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.renralia.AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Playing a scenario: its pages, choices, history, the game's menu, auto play and stills. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** The player Alice at the top menu: main story, [main game], [new game]. */
	static Game newGame() throws Exception {
		return newGame(MenuTest.atTopMenu());
	}

	/**
	 * Because it takes an existing game, SaveTest can start a second new game in the same session.
	 */
	static Game newGame(Game aGame) {
		aGame.tap(160, 100);
		aGame.frame();
		aGame.tap(400, 190);
		aGame.frame();
		aGame.tap(400, 190);
		return aGame;
	}

	/** Character 1 of the main story bought through the billing stand-in, then chosen. */
	static Game playBought() throws Exception {
		// The info is loaded before the address is set, so the save writes the stored name
		// together with the new address.
		Game game = StoryTest.buyFirstCharacter(StoryTest.atCharacterSelect(), true);
		AppKoiGame.getGameDataMan().loadScratchpadUserInfo();
		AppKoiGame.getGameDataMan().setMailAddress("alice@example.com");
		AppKoiGame.getGameDataMan().saveScratchpadUserInfo();
		game.tap(330, 180);
		game.frame();
		return game;
	}

	/** n pages read: a tap types the page out, the next goes on. */
	static void read(Game aGame, int n) {
		for (int i = 0; i < n; i++) {
			// Each page costs two taps at the text box, so read(game, 4) is eight taps.
			aGame.tap(400, 420);
			aGame.tap(400, 420);
		}
	}

	static CanvasGame screen(Game aGame) {
		return aGame.view().canvasGame;
	}

	static GameTextHistoryMan history() {
		return AppKoiGame.getTextHistoryMan();
	}

	@Test
	public void bundledPrologueIsTheServersEncodingOfItsFile() throws Exception {
		// The bundled asset must equal, byte for byte, what the server's encode makes from the
		// XML, so any change to that XML needs the asset rebuilt.
		assertArrayEquals(Game.server.encode(new File("stubs/server/data/scenario/sc0_1.xml")),
			Files.readAllBytes(new File("src/main/assets/sc0_1").toPath()));
	}

	@Test
	public void newGameShowsThePrologueWithThePlayersNameAndTapsGoOn() throws Exception {
		Game game = newGame();
		CanvasGame cg = screen(game);
		assertEquals(12, game.view().getViewMode());
		assertEquals("Mia", cg.speaker);
		assertEquals("Good morning, Alice! Wake up, the first day of the semester starts in an hour.", cg.body);
		// its BGM, downloaded at the start, plays
		Field bgm = MediaManager.class.getDeclaredField("bgmplayer");
		bgm.setAccessible(true);
		assertTrue(((MediaPlayer) bgm.get(AppKoiGame.getMediaMan())).isPlaying());
		// Forty frames run before the screenshot. The pixel at 100,150 lies in the room, and 5,475
		// is compared with the textbox drawable's 5,145, which puts the box's top at y 330 (475 −
		// 145).
		game.frames(40);
		// the room's background above the text box
		Bitmap shot = game.screen();
		assertEquals(Color.rgb(176, 140, 110), shot.getPixel(100, 150));
		assertEquals(AndroidSystem.getBitmap(R.drawable.textbox).getPixel(5, 145), shot.getPixel(5, 475));
		read(game, 1);
		assertEquals("Alice", cg.speaker);
		assertEquals("Five more minutes, Mia...", cg.body);
		Vibrator vibrator = (Vibrator) AndroidSystem.con.getSystemService(Context.VIBRATOR_SERVICE);
		// No vibration has happened yet, so the 500 ms checked two lines later comes from the
		// third page alone.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		read(game, 1);
		// the next text, which asks for a vibration
		assertEquals("No way! You promised to show me the city before class.", cg.body);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void theSecondRowAddsItsPointAndGoesOnAtItsNext() throws Exception {
		Game game = newGame();
		CanvasGame cg = screen(game);
		read(game, 4);
		// After four pages the choice is up with rows drawn at y 190 and y 256. The tap at y 273
		// falls in the second row, which gives score 1 and select data 2.
		assertTrue(cg.isGameStatus(cg.GAME_SELECT_BIT));
		assertEquals(2, cg.selectCount);
		game.frame();
		// two rows of bg_choice in the middle of the screen
		int row = AndroidSystem.getBitmap(R.drawable.bg_choice).getPixel(10, 10);
		assertEquals(row, game.screen().getPixel(130, 190));
		assertEquals(row, game.screen().getPixel(130, 256));
		game.tap(400, 273);
		assertFalse(cg.isGameStatus(cg.GAME_SELECT_BIT));
		assertEquals(1, AppKoiGame.getGameDataMan().getScore());
		assertEquals(2, AppKoiGame.getGameDataMan().getSelectData()[0]);
		assertEquals("Hmph. Then I'll wait outside!", cg.body);
	}

	@Test
	public void moreRowsThanFitScrollWithTheArrows() throws Exception {
		Game game = playBought();
		CanvasGame cg = screen(game);
		assertEquals("sc1_1", AppKoiGame.getGameDataMan().app_name);
		read(game, 2);
		// Seven choices are more than the screen shows, so selectViewIdx, the first choice in
		// view, is moved with the arrows at y 460 and y 30 before the row at y 88 is tapped.
		assertEquals(7, cg.selectCount);
		game.tap(400, 460);
		assertEquals(1, cg.selectViewIdx);
		game.tap(400, 30);
		game.tap(400, 30);
		assertEquals(6, cg.selectViewIdx);
		// the first row shown is now the last choice, "Surprise me" (4 points)
		game.tap(400, 88);
		assertEquals(4, AppKoiGame.getGameDataMan().getScore());
		assertEquals("Good choice. I like the way you think.", cg.body);
	}

	@Test
	public void historyListsThePagesReadSwipesPageAndScrollItAndCloseReturns() throws Exception {
		Game game = newGame();
		CanvasGame cg = screen(game);
		read(game, 3);
		// 750,20 opens the game's menu and 238,197 opens the history, gameTask 2. Later, 734,58
		// closes it to gameTask 0 on the same page.
		game.tap(750, 20);
		game.tap(238, 197);
		assertEquals(2, cg.gameTask);
		// Three pages read plus the one showing make four entries, each stored as the bracketed
		// speaker followed by the body.
		assertEquals(4, history().texts.size());
		assertEquals("[Mia]Good morning, Alice! Wake up, the first day of the semester starts in an hour.", history().texts.elementAt(0));
		assertEquals("[Mia]So? Are you getting up or not?", history().texts.elementAt(3));
		// With four entries the index starts at 1. The leftward swipe from x 600 to x 300 takes it
		// to 0, and the upward drag from y 400 to y 150 brings it back to 1.
		assertEquals(1, GameTextHistoryMan.historyTextIdx);
		game.swipe(600, 300, 300, 300);
		assertEquals(0, GameTextHistoryMan.historyTextIdx);
		game.swipe(400, 400, 400, 150);
		assertEquals(1, GameTextHistoryMan.historyTextIdx);
		game.tap(734, 58);
		assertEquals(0, cg.gameTask);
		assertEquals("So? Are you getting up or not?", cg.body);
	}

	@Test
	public void fastAutoPlayGoesOnAloneUntilATapOnTheText() throws Exception {
		Game game = newGame();
		CanvasGame cg = screen(game);
		game.tap(750, 20);
		// The row at y 368 of the game's menu sets auto_play_speed to 2 and closes the menu,
		// leaving gameTask 0.
		game.tap(400, 368);
		assertEquals(2, GameDataMan.auto_play_speed);
		assertEquals(0, cg.gameTask);
		game.frames(60);
		// With no taps, sixty frames are enough for at least two more pages to go by.
		assertTrue(history().texts.size() >= 3);
		// A tap on the text box clears GAME_AUTOSKIP_BIT and sets auto_play_speed to -1. After
		// that, sixty frames leave the page unchanged.
		game.tap(400, 420);
		assertFalse(cg.isAboutGameStatus(cg.GAME_AUTOSKIP_BIT));
		assertEquals(-1, GameDataMan.auto_play_speed);
		String page = cg.body;
		game.frames(60);
		assertEquals(page, cg.body);
	}

	@Test
	public void settingsInTheGameChangeVolumeAndVibration() throws Exception {
		Game game = newGame();
		CanvasGame cg = screen(game);
		game.tap(750, 20);
		// 573,197 opens settings (menuMode 4). The taps match the top menu's settings: 290,150
		// sets 4 and each 650,150 adds one.
		game.tap(573, 197);
		assertEquals(4, cg.menuMode);
		game.tap(290, 150);
		assertEquals(4, GameDataMan.op_volume);
		// the playing BGM follows at once
		Field bgm = MediaManager.class.getDeclaredField("bgmplayer");
		bgm.setAccessible(true);
		MediaPlayer playing = (MediaPlayer) bgm.get(AppKoiGame.getMediaMan());
		assertTrue(playing.isPlaying());
		// Volume 4 plays at 0.4, so op_volume is scaled by a tenth into MediaPlayer's 0 to 1
		// range. Level 6 later gives 0.6.
		assertEquals(0.4f, shadowOf(playing).getLeftVolume(), 0.001f);
		game.tap(650, 150);
		game.tap(650, 150);
		assertEquals(6, GameDataMan.op_volume);
		game.tap(440, 240);
		assertEquals(0, GameDataMan.op_vibration);
		game.tap(760, 30);
		assertEquals(0, cg.gameTask);
		// Zeroing the static field before loadData shows that 6 was written to storage when
		// settings closed.
		GameDataMan.op_volume = 0;
		AndroidSystem.loadData();
		assertEquals(6, GameDataMan.op_volume);
		// the text that asks for a vibration gets none now
		read(game, 2);
		assertEquals("No way! You promised to show me the city before class.", cg.body);
		Vibrator vibrator = (Vibrator) AndroidSystem.con.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// the choice's sound, started later, plays at the level set
		read(game, 2);
		// After two more pages, y 207 falls in the choice's first row, and the sound it starts
		// plays at 0.6 from op_volume 6.
		game.tap(400, 207);
		Field sound = MediaManager.class.getDeclaredField("soundplayer");
		sound.setAccessible(true);
		assertEquals(0.6f, shadowOf((MediaPlayer) sound.get(AppKoiGame.getMediaMan())).getRightVolume(), 0.001f);
	}

	@Test
	public void eachSoundEffectReleasesTheOneBeforeAndAMusicThatFailedIsTriedAgain() throws Exception {
		Game game = newGame();
		game.tap(750, 20);
		game.tap(573, 197);
		game.tap(290, 150);
		MediaManager media = AppKoiGame.getMediaMan();
		Field sound = MediaManager.class.getDeclaredField("soundplayer");
		sound.setAccessible(true);
		MediaPlayer first = (MediaPlayer) sound.get(media);
		game.tap(650, 150);
		// The player kept from the first tap is in END after the next tap, so it was released and
		// not reused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// a music not stored yet, then stored and asked for again
		media.startSoundBgm("bgm_later");
		AndroidSystem.saveFileData("bgm_later", AndroidSystem.loadFileData("bgm_prologue"));
		media.startSoundBgm("bgm_later");
		Field bgm = MediaManager.class.getDeclaredField("bgmplayer");
		bgm.setAccessible(true);
		assertTrue(((MediaPlayer) bgm.get(media)).isPlaying());
	}

	@Test
	public void aStillShownIsMarkedInTheCharactersImageFlags() throws Exception {
		Game game = newGame();
		read(game, 4);
		// y 207 falls in the first row, the one drawn at y 190.
		game.tap(400, 207);
		read(game, 1);
		// USER_IMAGE0 is absent until the page with the still. Then byte 0 becomes 1 and byte 1
		// stays 0, so only the still shown is flagged.
		assertEquals(null, AndroidSystem.loadFileData("USER_IMAGE0"));
		read(game, 1);
		assertEquals("At the corner someone runs straight into you.", screen(game).body);
		byte[] flags = AndroidSystem.loadFileData("USER_IMAGE0");
		assertEquals(1, flags[0]);
		assertEquals(0, flags[1]);
	}

	@Test
	public void genHistoryReplaysTheChoicesUpToThePlayPosition() throws Exception {
		Game.start();
		GameDataMan gdm = AppKoiGame.getGameDataMan();
		gdm.setUserFName("Alice");
		// The prologue is loaded from the bundled asset and the play position is set directly,
		// with no play, so genHistory must rebuild the pages from the select data alone.
		gdm.app_name = "sc0_1";
		gdm.downloadScenarioFromAsset();
		gdm.convertGameData();
		gdm.initSaveData();
		gdm.getSelectData()[0] = 2;
		gdm.setPlayObjectId(4);
		gdm.setPlayTextTextsId(1);
		history().genHistory();
		// object 1 (4 pages), the second row's object 3 (2 pages), the first page of object 4
		assertEquals(7, history().texts.size());
		assertEquals("[Mia]Hmph. Then I'll wait outside!", history().texts.elementAt(4));
		assertEquals("[]At the corner someone runs straight into you.", history().texts.elementAt(6));
		assertEquals(4, GameTextHistoryMan.historyMax);
	}
}

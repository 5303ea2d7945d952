package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start of the app: its subscriber id, the logo, and the ways it ends there. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartGetsAnIdFromTheServerAndShowsTheLogo() {
		Game game = Game.start();
		assertTrue(GameDataMan.subScriberId.startsWith("u"));
		assertEquals(1, GameDataMan.uidType);
		assertNull(Game.dialog());
		game.frame();
		assertEquals(10, game.view().getViewMode());
		Bitmap screen = game.screen();
		assertEquals(AndroidSystem.getBitmap(R.drawable.logo).getPixel(5, 5), screen.getPixel(5, 5));
	}

	@Test
	public void secondStartKeepsTheIdWithoutAskingTheServer() throws Exception {
		Game first = Game.start();
		String id = GameDataMan.subScriberId;
		first.controller.pause().stop().destroy();
		Game.serverDown();
		try {
			Game.start();
			assertEquals(id, GameDataMan.subScriberId);
			assertNull(Game.dialog());
		} finally {
			Game.serverUp();
		}
	}

	@Test
	public void serverDownShowsTheCommunicationErrorAndOkEnds() throws Exception {
		Game.serverDown();
		try {
			Game game = Game.start();
			AlertDialog dialog = (AlertDialog) Game.dialog();
			assertNotNull(dialog);
			LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
			assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("Communication error."));
			assertTrue(CanvasLogo.isProcessing);
			game.press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(game.activity.isFinishing());
			assertFalse(CanvasLogo.isProcessing);
		} finally {
			Game.serverUp();
		}
	}

	@Test
	public void aFileTheServerFailedToSendIsFetchedOnTheNextStart() throws Exception {
		File se = new File("stubs/server/data/src/story/sound/se_03.wav");
		File away = new File(se.getPath() + ".away");
		assertTrue(se.renameTo(away));
		try {
			Game game = Game.start();
			game.tap(400, 240);
			assertEquals(CanvasMenu.MODE_ERROR, game.view().canvasMenu.getMenuMode());
			game.controller.pause().stop().destroy();
		} finally {
			away.renameTo(se);
		}
		Game.start().tap(400, 240);
		assertNotNull(AndroidSystem.loadFileData("se_03"));
	}

	@Test
	public void backKeyOnTheLogoEndsTheApp() {
		Game game = Game.start();
		game.frame();
		game.back();
		assertFalse(game.frame());
		assertTrue(game.activity.isFinishing());
	}
}

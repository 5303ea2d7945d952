/*
 * Drives the game under Robolectric, tapping fixed screen points to reach the first character's
 * album page. The tests then check it by reading screen pixels and, through reflection, private
 * fields of the still viewer. All four tests share that start. They cover opening an unlocked
 * still, a locked thumbnail, a still whose file was deleted, and saving a still to external
 * storage together with its media store row.
 */
package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.MediaStore;

import com.renralia.AndroidSystem;
import com.renralia.g.menu.MenuStillViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.lang.reflect.Field;

/** The album: the stills seen in the stories, their titles and descriptions, saving one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/** Character 1 bought and played up to its first still, then its page of the album. */
	static Game albumOfFirstCharacter() throws Exception {
		// Every step hangs on the screen layout, so moving a button breaks this path for every
		// test in the class.
		Game game = PlayTest.playBought();
		PlayTest.read(game, 2);
		game.tap(400, 88);
		PlayTest.read(game, 1);
		game.tap(750, 20);
		game.tap(400, 425);
		game.frame();
		game.tap(578, 348);
		game.frame();
		game.tap(230, 147);
		game.frame();
		return game;
	}

	/**
	 * Reads a private field of the menu's still viewer by name, so renaming that field makes these
	 * tests fail with NoSuchFieldException.
	 */
	static Object field(Game aGame, String aName) throws Exception {
		Field f = MenuStillViewer.class.getDeclaredField(aName);
		f.setAccessible(true);
		return f.get(aGame.view().canvasMenu.stillViewerObj);
	}

	@Test
	public void aStillSeenInTheStoryOpensWithItsTitleAndTheNamedDescription() throws Exception {
		Game game = albumOfFirstCharacter();
		assertEquals(CanvasMenu.MODE_ALBUM, game.view().canvasMenu.getMenuMode());
		// The first thumbnail is unlocked and the second shows no_image; only no_image's top left
		// pixel is compared.
		int thumbnail = game.screen().getPixel(100, 100);
		assertEquals(AndroidSystem.getBitmap(R.drawable.no_image).getPixel(0, 0), game.screen().getPixel(275, 100));
		assertFalse(thumbnail == game.screen().getPixel(275, 100));
		game.tap(150, 120);
		assertEquals("Russell - First meeting", field(game, "still_title"));
		assertEquals("Alice  remembers this moment with Russell.", field(game, "still_introduction"));
		// An upward drag scrolls the still, which moves its y below zero.
		game.swipe(400, 400, 400, 100);
		assertTrue((Integer) field(game, "still_img_y") < 0);
	}

	@Test
	public void aLockedThumbnailShowsNoImageAndDoesNotOpen() throws Exception {
		Game game = albumOfFirstCharacter();
		int noImage = AndroidSystem.getBitmap(R.drawable.no_image).getPixel(0, 0);
		assertEquals(noImage, game.screen().getPixel(275, 100));
		assertEquals(noImage, game.screen().getPixel(450, 100));
		game.tap(325, 120);
		game.frame();
		assertNull(field(game, "still_img"));
		assertEquals(noImage, game.screen().getPixel(275, 100));
	}

	@Test
	public void aStillWhoseFileIsGoneDoesNotOpen() throws Exception {
		Game game = albumOfFirstCharacter();
		// Removes the still's file from the app's internal files, the file this test name says is
		// gone.
		game.activity.deleteFile("still1_1");
		game.tap(150, 120);
		game.frame();
		assertEquals(CanvasMenu.MODE_ALBUM, game.view().canvasMenu.getMenuMode());
		assertNull(field(game, "still_img"));
	}

	@Test
	public void savingTheStillWritesItsFileAndMediaRowAndSaysSo() throws Exception {
		Game game = albumOfFirstCharacter();
		game.tap(150, 120);
		game.tap(740, 27);
		game.frame();
		// The save button first asks for confirmation; the positive button confirms, and the
		// result dialog appears after one more frame.
		game.press(DialogInterface.BUTTON_POSITIVE);
		game.frame();
		assertEquals("The image has been successfully saved", shadowOf((AlertDialog) Game.dialog()).getTitle());
		File saved = new File(Environment.getExternalStorageDirectory(), "voltage/kaizk/still1_1.png");
		assertTrue(saved.length() > 0);
		ShadowContentResolver resolver = shadowOf(game.activity.getContentResolver());
		// Only the first insert is checked: its uri and its _data column must name the file just
		// written.
		ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertEquals(saved.getPath(), row.getContentValues().getAsString("_data"));
	}
}

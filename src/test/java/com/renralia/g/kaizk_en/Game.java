package com.renralia.g.kaizk_en;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.renralia.g.biton.ExtGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import server.GameServer;

/**
 * Runs the game under Robolectric for the tests and the start command: the server stand-in on
 * this machine, AppKoiGame with its loop taken over so that frames run one by one, touches,
 * dialogs, typing into the visible text box, and screenshots of what the screen shows.
 */
public class Game {

	/**
	 * One server for the whole test run, started on a free port (0) in the static block.
	 */
	public static final GameServer server = new GameServer(new File("stubs/server/data"));
	private static final int port;

	static {
		try {
			port = server.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// WebUrlDef reads this only once, so Game must be loaded before the app classes for the
		// game to reach this server.
		System.setProperty("kaizk_en.domain", "http://127.0.0.1:" + port);
	}

	public ActivityController<AppKoiGame> controller;
	public AppKoiGame activity;

	/** Starts AppKoiGame as the launcher does. */
	public static Game start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	public static Game start(Intent aIntent) {
		// the device plays every sound file: one second long, ready at once
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Game game = new Game();
		game.controller = Robolectric.buildActivity(AppKoiGame.class, aIntent).setup();
		game.activity = game.controller.get();
		// The loop thread is stopped before idling, so from here only frame() moves the game on.
		game.takeOverLoop();
		game.idle();
		return game;
	}

	public static void serverDown() {
		server.stop();
	}

	/**
	 * The same port again, so the address set above stays valid.
	 */
	public static void serverUp() throws IOException {
		server.start(port);
	}

	/** Stops the loop thread; frames then run only through frame(). */
	public void takeOverLoop() {
		Thread th = ExtGraphics.th;
		ExtGraphics.th = null;
		if (th != null) {
			try {
				// Waits at most 5 s; if the thread is still running, this goes on anyway.
				th.join(5000);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public CanvasViewMan view() {
		return AppKoiGame.getViewMan();
	}

	/** Runs n frames, with the UI thread's work after each; false once the loop has ended. */
	public boolean frames(int n) {
		for (int i = 0; i < n; i++) {
			if (!frame()) {
				return false;
			}
		}
		return true;
	}

	public boolean frame() {
		boolean running;
		try {
			// extGraphics is a private static field, so it is read by reflection on a null object.
			Field f = CanvasViewMan.class.getDeclaredField("extGraphics");
			f.setAccessible(true);
			running = ((ExtGraphics) f.get(null)).frame();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// UI-thread work posted during the frame, such as dialogs, runs before the caller checks.
		idle();
		return running;
	}

	public void idle() {
		shadowOf(getMainLooper()).idle();
	}

	private void touch(int aAction, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, aAction, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap: press, a frame, release, a frame. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between press and release lets the game see the press on its own.
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A drag from one point to another in steps of about 10 pixels, then the release. */
	public void swipe(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		// About 10 pixels a step, at least one. Example: 400 to 100 gives 30 moves, the last
		// exactly at the end; no frame runs between moves.
		int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 10);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** The back key. */
	public void back() {
		// 4 is KeyEvent.KEYCODE_BACK; the event is null, so onKeyDown must not read it.
		activity.onKeyDown(4, null);
	}

	/** The dialog on top, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A latest dialog already dismissed counts as none.
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses a button of the dialog on top: DialogInterface.BUTTON_POSITIVE or _NEGATIVE. */
	public void press(int aWhich) {
		((android.app.AlertDialog) dialog()).getButton(aWhich).performClick();
		idle();
	}

	/** Types into the text box that shows, the last one added. */
	public void type(String aText) {
		EditText box = null;
		for (int i = 0; i < AppKoiGame.linearLayout.getChildCount(); i++) {
			View v = AppKoiGame.linearLayout.getChildAt(i);
			// The last visible EditText among the children wins.
			if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
				box = (EditText) v;
			}
		}
		if (box == null) {
			throw new IllegalStateException("no text box shows");
		}
		box.setText(aText);
		idle();
	}

	/** What the screen shows: the game's frame, the views over it and a dialog on top. */
	public Bitmap screen() {
		FrameLayout root = AppKoiGame.frameLayout;
		// 800 by 480 stands in while layout has not yet sized the root.
		int w = root.getWidth() > 0 ? root.getWidth() : 800;
		int h = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(shot);
		c.drawColor(Color.BLACK);
		Bitmap frame = view().gra.getBuffer();
		c.drawBitmap(frame, (w - frame.getWidth()) / 2, (h - frame.getHeight()) / 2, null);
		// Child 0 is skipped; the game's frame comes from gra's buffer instead.
		for (int i = 1; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				c.save();
				c.translate(child.getLeft(), child.getTop());
				child.draw(c);
				c.restore();
			}
		}
		Dialog d = dialog();
		if (d != null) {
			View decor = d.getWindow().getDecorView();
			if (decor.getWidth() == 0) {
				// A dialog never laid out is measured at most three quarters wide, e.g. 600 of
				// 800.
				decor.measure(View.MeasureSpec.makeMeasureSpec(w * 3 / 4, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
				decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
			}
			// Half-transparent black dims the screen behind the dialog.
			c.drawColor(0x80000000);
			c.save();
			c.translate((w - decor.getWidth()) / 2, (h - decor.getHeight()) / 2);
			decor.draw(c);
			c.restore();
		}
		return shot;
	}

	public void screenshot(File aFile) throws IOException {
		// aFile needs a parent directory in its path, or getParentFile gives null.
		aFile.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(aFile);
		try {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}

package com.renralia.g.kaizk_en;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command: runs the game at 800x480 with the server stand-in and plays the touch
 * script of -Dscript (default examples/prologue.txt), one command a line:
 * <pre>
 * frames N               run N frames
 * tap X Y                touch and release at X,Y
 * swipe X1 Y1 X2 Y2      drag from X1,Y1 to X2,Y2
 * type TEXT              the text into the text box that shows
 * press yes|no           a button of the dialog that shows
 * back                   the back key
 * shot NAME              the screen as NAME.png in -Dshots (default target/shots)
 * </pre>
 * The app's log is printed as it runs. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Player {

	@Test
	public void play() throws Exception {
		// The app's log goes to standard output so it shows while the script runs.
		ShadowLog.stream = System.out;
		File script = new File(System.getProperty("script", "examples/prologue.txt"));
		File shots = new File(System.getProperty("shots", "target/shots"));
		Game game = Game.start();
		for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
			// Split once into the command and the rest, so "type" keeps the spaces in its text.
			String[] w = line.trim().split("\\s+", 2);
			// Blank lines and lines starting with # are skipped.
			if (w[0].length() == 0 || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			// A command given too few arguments fails with ArrayIndexOutOfBoundsException.
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			switch (w[0]) {
			case "frames":
				game.frames(Integer.parseInt(a[0]));
				break;
			case "tap":
				game.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
				break;
			case "swipe":
				game.swipe(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
				break;
			case "type":
				game.type(w.length > 1 ? w[1] : "");
				break;
			case "press":
				// Any word but "yes" presses the negative button.
				game.press("yes".equals(a[0]) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				break;
			case "back":
				game.back();
				game.frame();
				break;
			case "shot":
				File png = new File(shots, a[0] + ".png");
				game.screenshot(png);
				System.out.println("  screenshot " + png);
				break;
			default:
				// An unknown command ends the run at that line.
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
	}
}

/*
 * Checks rules below the screens without playing: UserInterfaceMan's wrapping, the y position
 * after typed-out text, and drawing into an off-screen Graphics. It also covers ScenarioText's
 * page splitting and how DownloadMan reads the server's version answer.
 */
package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceHolder;

import com.docomo.Font;
import com.docomo.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules the screens rest on: wrapped and typed-out text, a text's pages, the version answer. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void textWrapsAtSpacesAndNewLinesAndTypesOutAcrossLines() {
		Font font = new Font(24);
		// The width is exactly that of the first line, so "four" goes to the next line and the
		// newline puts "five" on a third.
		int width = font.stringWidth("one two three");
		assertEquals(Arrays.asList("one two three", "four", "five"),
			UserInterfaceMan.wrap(font, "one two three four\nfive", width));
		// A word wider than the limit, with no space to break at, is split inside the word after
		// the last character that fits.
		assertEquals(Arrays.asList("abcdefgh", "ij"), UserInterfaceMan.wrap(font, "abcdefghij", font.stringWidth("abcdefgh")));
		int line = font.getHeight() + 2;
		// The result is 10 plus one line (font height plus gap 2) per line reached. 99 characters
		// reach all three lines, while 18 end at the newline after "four", so they count only two.
		assertEquals(10 + 3 * line, UserInterfaceMan.getNextTextYPos(font, "one two three four\nfive", 10, width, 99, 2));
		assertEquals(10 + 2 * line, UserInterfaceMan.getNextTextYPos(font, "one two three four\nfive", 10, width, 18, 2));

		// typed out up to "four" minus its last letter: the third line is not drawn yet
		Graphics gra = new Graphics((SurfaceHolder) null);
		gra.setDrawArea(0, 0, 400, 200);
		gra.setColor(0xFFFFFFFF);
		UserInterfaceMan.drawText(gra, font, "one two three four\nfive", 0, 30, width, 17, 0, false, false, 0);
		assertTrue(lit(gra, 0, 30 + font.getHeight()));
		assertFalse(lit(gra, 0, 30 + 2 * font.getHeight()));
	}

	/** Any drawn pixel on the line of text at the baseline y. */
	private static boolean lit(Graphics aGra, int x0, int aBaseline) {
		// Scans x from x0 to 199 across the 15 rows above the baseline. Any pixel whose RGB is
		// non-zero counts as drawn; the 0xFFFFFF mask ignores alpha.
		for (int x = x0; x < 200; x++) {
			for (int y = aBaseline - 15; y < aBaseline; y++) {
				if ((aGra.getBuffer().getPixel(x, y) & 0xFFFFFF) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void scenarioTextSplitsIntoPagesAtEachNextMarker() {
		ScenarioText text = new ScenarioText("1");
		// Markers match in either case. Spaces and newlines around each page are removed, and the
		// bracketed speaker prefixes stay in the page text.
		text.text_text = "  [Mia]Hello.[next]\n  The bell rings.[NEXT]\n  []Quiet.[NEXT]\n  And then";
		ScenarioText.splitText(text);
		assertArrayEquals(new String[] { "[Mia]Hello.", "The bell rings.", "[]Quiet.", "And then" }, text.texts);
	}

	@Test
	public void versionAnswerGivesTheLatestAndTheForcedVersion() {
		try {
			// The answer carries both numbers with no separator between them. Latest 3 or 4 counts
			// as old, an answer without fuv leaves forceUpdateVersion at -1, and "maintenance"
			// does not count as old.
			Game.server.setVersionAnswer("latestVer=3fuv=1.5");
			assertTrue(DownloadMan.isOldAppVersion());
			assertEquals(3, GameDataMan.latestVersion);
			assertEquals(1.5f, GameDataMan.forceUpdateVersion, 0);
			Game.server.setVersionAnswer("latestVer=4");
			assertTrue(DownloadMan.isOldAppVersion());
			assertEquals(-1f, GameDataMan.forceUpdateVersion, 0);
			Game.server.setVersionAnswer("maintenance");
			assertFalse(DownloadMan.isOldAppVersion());
		} finally {
			Game.server.setVersionAnswer("latestVer=1");
		}
	}
}

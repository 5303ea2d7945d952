package com.renralia.g.kaizk_en;

import com.docomo.Font;
import com.docomo.Graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Text drawn wrapped in a width. y is the baseline of the first line; the methods give the
 * baseline of the line after the text. "\n" starts a new line; a line too long breaks at its
 * last space, or inside a word that has none.
 */
public class UserInterfaceMan {

	public static int drawText(Graphics aGra, Font aFont, String aStr, int x, int y, int aWidth) {
		return drawText(aGra, aFont, aStr, x, y, aWidth, aStr.length(), 0, false, false, 0);
	}

	/**
	 * Draws the first aLen characters only, so that a text can be typed out. aLineSpace is added
	 * between lines. The two flags and the last value are kept for the callers and change
	 * nothing here.
	 */
	public static int drawText(Graphics aGra, Font aFont, String aStr, int x, int y, int aWidth, int aLen,
			int aLineSpace, boolean aFlag1, boolean aFlag2, int aValue) {
		aGra.setFont(aFont);
		int pos = 0;
		for (String line : wrap(aFont, aStr, aWidth)) {
			// wrap's lines are parts of aStr in order, so searching from pos finds each one's
			// start, past the space or "\n" dropped between lines.
			pos = aStr.indexOf(line, pos);
			// Only characters before aLen are drawn. Example: aLen 5 with a line of 4 at pos 3
			// shows 2; zero or less draws nothing, but y still moves on.
			int shown = Math.min(line.length(), aLen - pos);
			if (shown > 0) {
				aGra.drawString(line.substring(0, shown), x, y);
			}
			pos += line.length();
			y += aFont.getHeight() + aLineSpace;
		}
		return y;
	}

	/** Text under a still: drawn like drawText. */
	public static void drawTextStill(Graphics aGra, Font aFont, String aStr, int x, int y, int aWidth) {
		drawText(aGra, aFont, aStr, x, y, aWidth);
	}

	/** The y after the text when it starts at aY, without drawing it. */
	public static int getNextTextYPos(Font aFont, String aStr, int aY, int aWidth, int aLen, int aLineSpace) {
		// Wraps only the first aLen characters, so the height grows as the text is typed out.
		String text = aStr.substring(0, Math.min(aLen, aStr.length()));
		return aY + wrap(aFont, text, aWidth).size() * (aFont.getHeight() + aLineSpace);
	}

	/** The lines of a text, each a part of it. */
	static List<String> wrap(Font aFont, String aStr, int aWidth) {
		List<String> lines = new ArrayList<String>();
		if (aStr == null) {
			return lines;
		}
		// The limit -1 keeps trailing empty parts, so a closing "\n" gives an empty last line.
		for (String para : aStr.split("\n", -1)) {
			// The length test stops a single character wider than aWidth from looping forever.
			while (aFont.stringWidth(para) > aWidth && para.length() > 1) {
				int end = para.length() - 1;
				// end stays at 1 or more, so each broken line keeps one character and the loop
				// moves on.
				while (end > 1 && aFont.stringWidth(para.substring(0, end)) > aWidth) {
					end--;
				}
				int space = para.lastIndexOf(' ', end);
				// A space at 0 is not used, as that would give an empty line; the space broken at
				// is dropped.
				if (space > 0) {
					lines.add(para.substring(0, space));
					para = para.substring(space + 1);
				} else {
					lines.add(para.substring(0, end));
					para = para.substring(end);
				}
			}
			lines.add(para);
		}
		return lines;
	}
}

package com.renralia.g.biton;

import com.docomo.UIException;
import com.renralia.g.kaizk_en.GameDataMan;

import org.kxml2.wap.Wbxml;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a scenario file, WBXML of
 * <pre>
 * &lt;scenario name next app&gt;
 *   &lt;res name&gt;image bytes (opaque)&lt;/res&gt; ...
 *   &lt;object no next&gt;
 *     &lt;text no back charR charL charRB charLB size brind vibe mode voice bgm&gt;pages&lt;/text&gt; ...
 *     &lt;select id next point&gt;label&lt;/select&gt; ...
 *   &lt;/object&gt; ...
 * &lt;/scenario&gt;
 * </pre>
 * into the game data.
 */
public class WbxmlParser {

	/** tag code page 0, from code 5 on */
	public static final String[] TAG_TABLE = { "scenario", "res", "object", "text", "select" };
	/** attribute start code page 0, from code 5 on */
	public static final String[] ATTR_TABLE = { "name", "next", "app", "no", "back", "charR", "charL",
		"charRB", "charLB", "size", "brind", "vibe", "mode", "voice", "bgm", "id", "point" };

	private final byte[] wbxml;
	private GameDataMan gameDataMan;

	public WbxmlParser(byte[] aData) {
		wbxml = aData;
	}

	public void setGameDataMan(GameDataMan aGameDataMan) {
		gameDataMan = aGameDataMan;
	}

	public void parse() throws IOException {
		org.kxml2.wap.WbxmlParser p = new org.kxml2.wap.WbxmlParser();
		p.setTagTable(0, TAG_TABLE);
		p.setAttrStartTable(0, ATTR_TABLE);
		try {
			p.setInput(new ByteArrayInputStream(wbxml), null);
			int type;
			while ((type = p.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = p.getName();
				if ("scenario".equals(tag)) {
					String app = p.getAttributeValue(null, "app");
					gameDataMan.startScenario(p.getAttributeValue(null, "name"),
						app == null ? 0 : Integer.parseInt(app), p.getAttributeValue(null, "next"));
				} else if ("res".equals(tag)) {
					String name = p.getAttributeValue(null, "name");
					type = p.nextToken();
					if (type != org.kxml2.wap.WbxmlParser.WAP_EXTENSION || p.getWapCode() != Wbxml.OPAQUE) {
						throw new UIException("no image in res " + name);
					}
					gameDataMan.addResource(name, (byte[]) p.getWapExtensionData());
				} else if ("object".equals(tag)) {
					gameDataMan.addObject(p.getAttributeValue(null, "no"), p.getAttributeValue(null, "next"));
				} else if ("text".equals(tag)) {
					Map<String, String> attr = new HashMap<String, String>();
					for (int i = 0; i < p.getAttributeCount(); i++) {
						attr.put(p.getAttributeName(i), p.getAttributeValue(i));
					}
					gameDataMan.addText(attr, p.nextText());
				} else if ("select".equals(tag)) {
					String point = p.getAttributeValue(null, "point");
					gameDataMan.addSelect(p.getAttributeValue(null, "id"), p.getAttributeValue(null, "next"),
						point == null ? 0 : Integer.parseInt(point), p.nextText());
				}
			}
		} catch (XmlPullParserException e) {
			throw new UIException(e.getMessage());
		} catch (NumberFormatException e) {
			throw new UIException(e.getMessage());
		}
	}
}

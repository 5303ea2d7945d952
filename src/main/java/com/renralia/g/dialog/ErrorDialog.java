/*
 * Shows one of two screens on the canvas menu: a plain error message with a Yes prompt, or a news
 * and play-limit notice with one or two choices. setErrorMessage or setNewsMessage fills
 * menuStrArray and sets internalMode, which then steers both drawMenu and controlMenu. controlMenu
 * returns the next canvas mode or -1, and execFunc then acts on the stored tmpMode and re-arms
 * init.
 */
package com.renralia.g.dialog;

import android.graphics.Color;

import com.docomo.Graphics;
import com.renralia.AndroidSystem;
import com.renralia.g.biton.ExtGraphics;
import com.renralia.g.kaizk_en.CanvasMenu;
import com.renralia.g.kaizk_en.R;
import com.renralia.g.kaizk_en.UserInterfaceMan;
import com.renralia.g.menu.TopMenuBase;

import java.io.IOException;

public class ErrorDialog extends TopMenuBase {
	/**
	 * Next canvas mode chosen when the error message is confirmed; execFunc reads it, so
	 * errorControl writes it through this. rather than through its local variable of the same
	 * name.
	 */
	private int tmpMode = CanvasMenu.MODE_ERROR;
	
	private final int INTERNAL_ERROR_MODE = 0;
	private final int INTERNAL_PLAYLIMIT_MODE = 1;
	
	private int internalMode = INTERNAL_ERROR_MODE;

	private String newsStr = null;
	private String urlStr = null;
	
	private final String NET_CONNECT_STR = "サイト接続";
	private final String BACK_INITDISP_STR = "初期画面に戻る";

	public boolean playLimitFlg = false;
	
	private final boolean BANER = true;
	private final boolean NOBANER = false;

	@Override
	public void init() {
		if (!bInit) {
			tmpMode = CanvasMenu.MODE_ERROR;
			cur = 0;
			xPos = 0;
			yPos = 0;
			bInit = true;
		}
	}

	public void setErrorMessage(String aError) {
		// A message containing @ is ignored, so the previous text and mode stay in place.
		if (aError.indexOf("@") == -1) {
			internalMode = INTERNAL_ERROR_MODE;
			menuStrArray = new String[] {aError, "Yes"};
		}
	}
	
	public void setNewsMessage(String aNewsStr, String aUrl, String abanner) throws IOException, SecurityException {
		newsStr = aNewsStr;
		urlStr = aUrl;
		internalMode = INTERNAL_PLAYLIMIT_MODE;
		
		if ((aUrl != null) && (!aUrl.equals(""))) {
			menuStrArray = new String[] {
				NET_CONNECT_STR,
				BACK_INITDISP_STR
			};
		} else {
			menuStrArray = new String[] {
				BACK_INITDISP_STR
			};
		}
		
		// The length check keeps substring(0, 4) from throwing on short values; playLimitFlg is
		// true only when the banner text starts with http. abanner must not be null.
		if (abanner.length() >= 4) {
			if (abanner.substring(0, 4).equals("http")) {
				// バナーが存在する
				playLimitFlg = true;
			} else {
				// バナーデータエラー
				playLimitFlg = false;
			}
		} else {
			playLimitFlg = false;
		}

	}

	@Override
	public void drawMenu(Graphics aGra) {
		switch (internalMode) {
		case INTERNAL_ERROR_MODE:
			aGra.setColor(Color.WHITE);
			// Centering uses the width of the first line only, e.g. for "Failed\nRetry" the x
			// offset comes from "Failed"; drawText wraps inside a 24 px margin on each side and
			// returns the y where Yes is drawn.
			int lineEnd = menuStrArray[0].indexOf("\n");
			
			if (lineEnd == -1) {
				lineEnd = menuStrArray[0].length();
			}	
				
			xPos = (aGra.drawx - f.stringWidth(menuStrArray[0].substring(0, lineEnd))) / 2;
			yPos = aGra.drawy / 2;
			yPos = UserInterfaceMan.drawText(aGra, f, menuStrArray[0], xPos, yPos, aGra.drawx - (24 * 2));
			xPos = (aGra.drawx - f.stringWidth(menuStrArray[1])) / 2;
			aGra.setColor(Graphics.getColorOfName(1));
			aGra.drawString(menuStrArray[1], xPos, yPos);
			break;
			
		case INTERNAL_PLAYLIMIT_MODE:
			// One line's baseline offset; the news block is measured at width 432 and centered
			// around y 46, e.g. height 40 and ascent 20 give 46 - 20 + 21 = 47.
			int topPos = ((f.getDescent() == 0)? f.getHeight() : f.getAscent() + 1);
			if (newsStr != null){
				aGra.setColor(Graphics.getColorOfName(0));
				int drawEndYPos = UserInterfaceMan.getNextTextYPos(f, newsStr, 0, 432, newsStr.length(), 2);
				topPos = (46 - (drawEndYPos / 2)) + topPos;
				UserInterfaceMan.drawText(aGra, f, newsStr, 24, topPos, 300, newsStr.length(), 2, BANER, NOBANER, 0);
			}
			aGra.setColor(Graphics.getColorOfName(1));
			aGra.drawString(BACK_INITDISP_STR, (AndroidSystem.getBitmap(R.drawable.bg_load).getWidth() - f.stringWidth(BACK_INITDISP_STR)) / 2,
					AndroidSystem.getBitmap(R.drawable.bg_load).getHeight() - (f.getHeight() * 3));
		}
		
	}

	private int errorControl(int aType, int aParam) {
		int tmpMode = -1;
		
		switch (aParam) {
		case 20:
			// Only key 20 is handled, and the message prefix picks the next mode; any other key
			// returns -1.
			if (menuStrArray[0].startsWith("To proceed from here…")) {
				this.tmpMode = CanvasMenu.MODE_ERROR_REGIST;	
			} else
			if ((menuStrArray[0].startsWith("An error has occurred"))
				|| (menuStrArray[0].startsWith("Connection error."))) {
				this.tmpMode = CanvasMenu.MODE_ERROR;
			} else {
				this.tmpMode = CanvasMenu.MODE_TOP;
			}
			tmpMode = this.tmpMode;
			break;
		}
		
		return tmpMode;
	}

	private int playLimitControl(int aType, int aParam) {
		switch (aParam) {
		case 17:
			// Keys 17 and 19 move the cursor with wraparound, e.g. with two items 19 from 1 gives
			// 0 and 17 from 0 gives 1.
			cur -= 1;
			if (cur < 0) {
				cur = menuStrArray.length - 1;
			}
			break;
		case 19:
			cur += 1;
			cur = cur % menuStrArray.length;
			break;
		case 20:
			// Confirming the back item leads to the top menu, and the other item leads to
			// MODE_ERROR.
			return (menuStrArray[cur].equals(BACK_INITDISP_STR)) ? CanvasMenu.MODE_TOP : CanvasMenu.MODE_ERROR;
		}
		return -1;
	}
	
	@Override
	public int controlMenu(int aType, int aParam) {
		int tmpMode = -1;
		
		if ((menuStrArray == null) || (aType != 101)) {
			return tmpMode;
		}
		
		switch (internalMode) {
		case INTERNAL_ERROR_MODE:
			tmpMode = errorControl(aType, aParam);
			break;
		case INTERNAL_PLAYLIMIT_MODE:
			tmpMode = playLimitControl(aType, aParam);
			break;
		}
		
		return tmpMode;
	}
	
	@Override
	public void execFunc() {
		switch (internalMode) {
		case INTERNAL_ERROR_MODE:
			// The shared destroy_free flag is set only when the error dialog chose to stay in
			// error mode.
			if(tmpMode == CanvasMenu.MODE_ERROR){
				ExtGraphics.destroy_free = true;
			}
			break;
		case INTERNAL_PLAYLIMIT_MODE:
			if ((urlStr != null) && (!urlStr.equals("")))	{		
			}
			break;
		}

		// Clearing bInit lets init run again, which resets the cursor and tmpMode for the next
		// message.
		bInit = false;
		init();
	}

}

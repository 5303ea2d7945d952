/*
 * Abstract base for top menus that holds the menu strings, cursor position, selected index, touch
 * coordinates and touch margins shared with subclasses. Subclasses must supply controlMenu for
 * input and execFunc for the chosen action, while init and drawMenu do nothing here.
 */
package com.renralia.g.menu;

import com.docomo.Font;
import com.docomo.Graphics;
import com.renralia.g.kaizk_en.AppKoiGame;
import com.renralia.g.kaizk_en.OwnException;

public abstract class TopMenuBase {

	// フォント
	final protected Font f = AppKoiGame.getMediumFont();
	
	// 初期化フラグ
	protected boolean bInit = false;
	
	protected String[] menuStrArray;
	
	// 選択カーソルの位置
	protected int xPos;
	protected int yPos;

	// 項目の行間隔
	protected int spaceSizeY = 2;
	
	// 選択中のメニューアイテム
	protected int cur = 0;
	
	// タッチ座標
	protected int touch_x = 0;
	protected int touch_y = 0;
	
	// タッチ補正
	protected int touchRevisionX = 10;	// 横方向
	protected int touchRevisionY = 10;	// 縦方向
	protected int touchRevisionY2 = 0;
	
	// 選択画像の位置
	protected int SELECT_BMP_X = 0;
	protected int SELECT_BMP_Y = 0;
	
	protected TopMenuBase() {
		// Leaves no menu strings, so subclasses using this constructor must set menuStrArray
		// themselves.
		menuStrArray = null;
	}
	
	protected TopMenuBase(String[] aToggleList) {
		// The array reference is kept, not copied, so later changes by the caller show in the
		// menu.
		menuStrArray = aToggleList;
	}
	
	public void init() {
		;
	}
	
	public void initFlag() {
		// Only clears bInit; nothing in this class sets it to true.
		bInit = false;
	}
	
	/************************************************************************/
	/*
	/* @brief メニュー表示用
	/*
	/*************************************************************************/
	public void drawMenu(Graphics aGra) {
		;
	}
	
	public abstract int controlMenu(int aType, int aParam);
	
	public abstract void execFunc() throws OwnException;

}

package com.renralia.g.menu;

import android.widget.EditText;

/**
 * Holds the scenario id box while it is on screen.
 */
public class MenuScenarioSelect {

	/**
	 * null until a box is set.
	 */
	public EditText scenarioIdBox = null;
	public boolean textboxFlg = false;
}

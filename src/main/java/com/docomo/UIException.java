package com.docomo;

/**
 * Data that cannot be shown, such as a scenario file that does not parse.
 */
public class UIException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UIException(String aMsg) {
		super(aMsg);
	}
}

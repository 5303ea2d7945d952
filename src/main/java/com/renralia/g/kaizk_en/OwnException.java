/*
 * A checked exception that carries an optional numeric error code, -1 when none is given, and the
 * mode 0x0010 for every instance.
 */
package com.renralia.g.kaizk_en;

/**
 * 例外時処理
 *
 */
public class OwnException extends Exception {
	
	/** エラーコード */
	private int errorCode = -1;
	
	private static final long serialVersionUID = 1L;
	
	private final int mode = 0x0010;
	
	public OwnException() {
		super();
	}
	
	/**
	 * @param aError エラーメッセージ
	 */
	public OwnException(String aError) {
		super(aError);
	}
	
	public OwnException(String aError,int aCode) {
		// The code and a quit notice are appended to the message, e.g. ("load", 3) gives
		// "load(3)\nappli is quit.".
		super(aError+"("+aCode+")"+"\nappli is quit.");
		errorCode = aCode;
	}
	
	/**
	 * Both arguments are discarded, so the message stays null and the code stays -1.
	 */
	public OwnException(String aCommand,  String aResult) {
	}

	/**
	 * @return errorCode を戻します。
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @return mode を戻します。
	 */
	public int getMode() {
		return mode;
	}
}

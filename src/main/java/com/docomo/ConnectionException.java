package com.docomo;

import java.io.IOException;

/**
 * A failed request to the server, with its HTTP status (0 when no answer came).
 */
public class ConnectionException extends IOException {

	private static final long serialVersionUID = 1L;

	private final int status;

	public ConnectionException(int aStatus) {
		super("status " + aStatus);
		status = aStatus;
	}

	public int getStatus() {
		return status;
	}
}

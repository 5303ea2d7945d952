/*
 * Stand-in for the error-report library: e() installs an uncaught-exception handler that posts
 * the stack trace to the report address, then hands on to the handler that was there before.
 * Nothing is sent unless the app crashes. When the setting "kaizk_en.domain" is set, the report
 * goes to that domain with the report address's path, so a run reaches only this machine.
 */
package com.renralia.vg.u;

import android.content.Context;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class y {

	public void e(Context aContext, String aCommonUrl, String aReportUrl) {
		Thread.UncaughtExceptionHandler now = Thread.getDefaultUncaughtExceptionHandler();
		if (now instanceof Reporter) {
			((Reporter) now).url = aReportUrl;
		} else {
			Thread.setDefaultUncaughtExceptionHandler(new Reporter(aReportUrl, now));
		}
	}

	static class Reporter implements Thread.UncaughtExceptionHandler {
		String url;
		private final Thread.UncaughtExceptionHandler next;

		Reporter(String aUrl, Thread.UncaughtExceptionHandler aNext) {
			url = aUrl;
			next = aNext;
		}

		@Override
		public void uncaughtException(Thread aThread, Throwable aError) {
			StringWriter trace = new StringWriter();
			aError.printStackTrace(new PrintWriter(trace));
			try {
				String domain = System.getProperty("kaizk_en.domain");
				URL to = domain == null ? new URL(url) : new URL(domain + new URL(url).getPath());
				HttpURLConnection http = (HttpURLConnection) to.openConnection();
				http.setConnectTimeout(5000);
				http.setReadTimeout(5000);
				http.setDoOutput(true);
				http.setRequestMethod("POST");
				OutputStream out = http.getOutputStream();
				out.write(trace.toString().getBytes("UTF-8"));
				out.close();
				http.getResponseCode();
				http.disconnect();
			} catch (Exception e) {
				// the report is lost; the crash goes on to the next handler
			}
			if (next != null) {
				next.uncaughtException(aThread, aError);
			}
		}
	}
}

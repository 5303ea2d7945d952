package com.renralia.g.kaizk_en;

/**
 * Addresses of the game's server. The domain is a setting: the system property
 * "kaizk_en.domain" points the app at another server, such as the stand-in on this machine.
 */
public class WebUrlDef {

	/**
	 * Read once, when this class loads: the property must be set before that to take effect.
	 */
	public static final String URL_DOMAIN = System.getProperty("kaizk_en.domain", "http://www.kaizk-en.example");

	/** [0] release, [1] debug build */
	public static final String[] URL_DOMAIN_LIST = { URL_DOMAIN, URL_DOMAIN };

	/** records a purchase: ?sc_id=&lt;subscriber&gt;&amp;im=&lt;item&gt; */
	public static final String CHARGE_CGI = "/cgi-bin/appli/charge.cgi";

	public static final String CONTENTS_ID = "kaizk_en";
}

/*
 * Holds two strings that Gson reads from and writes to the JSON keys "sid" and "deep_link". There
 * are setters for both, but a public getter only for the deep link.
 */
package de.syritia.blaetterkatalog.customer.emp.utils;

import com.google.gson.annotations.SerializedName;

public class ZenvotoPayloadContent {
	@SerializedName("sid")
	private String sid;

	@SerializedName("deep_link")
	private String deepLink;


	private String getSid() {
		return sid;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}

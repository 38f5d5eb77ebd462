package com.taltetor.ems_grocery_shopping.public_api;

import com.taltetor.ems_grocery_shopping.constants.ErrorConstants;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;

/**
 * One user-facing error made of response text, a title and a numeric code, plus a contactSupport
 * flag that starts false and is the only field that can change after construction.
 */
public class EMSMessage {
	private boolean contactSupport;
	private int errorCode;
	private String response;
	private String title;
	
	public EMSMessage (String response, String title, int errorCode) {
		this.response   = response;
		this.title      = title;
		this.errorCode  = errorCode;
	}
	
	public boolean contactSupport() {
		return this.contactSupport;
	}
	
	/**
	 * Obtain the error code as String
	 */
	public String getErrorCodeAsString() {
		// Formats through ErrorConstants, e.g. code 3 gives "Error_3".
		return ErrorConstants.getErrorAsString(this.errorCode);
	}
	
	public String getResponse() {
		return this.response;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setContactSupport(boolean contactSupport) {
		this.contactSupport = contactSupport;
	}

	@Override
	public String toString() {
		// Prefers the response, then the title, each followed by the code in parentheses, e.g. "No
		// internet connection(9)"; when neither passes isValidString it falls back to Object's
		// default text.
		if (StringUtility.isValidString(this.response))
			return this.response + "(" + this.errorCode + ")";
		else if (StringUtility.isValidString(this.title))
			return this.title + "(" + this.errorCode + ")";
		else
			return super.toString();
	}
}

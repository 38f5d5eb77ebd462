package com.taltetor.api;

import com.taltetor.constants.ErrorConstants;

/**
 * Wraps an TaltetorMessage. getMessage returns the message's response, so a null message makes
 * getMessage throw.
 */
public class TaltetorException extends Exception {
	
	private TaltetorMessage taltetorMessage;
	
	public TaltetorException(TaltetorMessage message) {
		this.taltetorMessage = message;
	}

	public static TaltetorException NoNetworkException() {
		return new TaltetorException(ErrorConstants.buildMessage(9));
	}
	
	public static TaltetorException ServerNotReachable() {
		return new TaltetorException(ErrorConstants.buildMessage(3));
	}
	
	public TaltetorMessage getTaltetorMessage() {
		return this.taltetorMessage;
	}
	
	@Override
	public String getMessage() {
		return this.taltetorMessage.getResponse();
	}

}

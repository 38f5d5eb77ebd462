/*
 * Carries a TaltetorMessage as a checked exception; the two factories build their messages from
 * the ErrorConstants codes for no network and an unreachable server.
 */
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

	/**
	 * Each call builds a new exception and a new message.
	 */
	public static TaltetorException NoNetworkException() {
		return new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.NO_NETWORK));
	}
	
	public static TaltetorException ServerNotReachable() {
		return new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.SERVER_NOT_REACHABLE));
	}
	
	public TaltetorMessage getTaltetorMessage() {
		return this.taltetorMessage;
	}
	
	@Override
	public String getMessage() {
		return this.taltetorMessage.getResponse();
	}

}

package com.taltetor.ems_grocery_shopping.public_api;

/**
 * Wraps an EMSMessage. getMessage returns the message's response, so a null message makes
 * getMessage throw.
 */
public class EMSException extends Exception {
	
	private EMSMessage emsMessage;
	
	public EMSException(EMSMessage message) {
		this.emsMessage = message;
	}

	
	public EMSMessage getEMSMessage() {
		return this.emsMessage;
	}
	
	@Override
	public String getMessage() {
		return this.emsMessage.getResponse();
	}

}

package com.talmelin.sqlitedb;

/**
 * A card of the ruby deck.
 */
public class RubyCardDetails extends CardDetails {

	public RubyCardDetails(String cardType, String breifDescription, String fullDescription, int cardPosition) {
		super(cardType, breifDescription, fullDescription, cardPosition);
	}
}

package com.talmelin.sqlitedb;

/**
 * A card of the purple deck.
 */
public class PurpleCardDetails extends CardDetails {

	public PurpleCardDetails(String cardType, String breifDescription, String fullDescription, int cardPosition) {
		super(cardType, breifDescription, fullDescription, cardPosition);
	}
}

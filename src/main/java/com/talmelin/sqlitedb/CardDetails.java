package com.talmelin.sqlitedb;

/**
 * One card of a deck: its name, its brief and full readings and its position, 0 to 21.
 */
public class CardDetails {

	private final String cardType;
	private final String breifDescription;
	private final String fullDescription;
	private final int cardPosition;

	CardDetails(String cardType, String breifDescription, String fullDescription, int cardPosition) {
		this.cardType = cardType;
		this.breifDescription = breifDescription;
		this.fullDescription = fullDescription;
		this.cardPosition = cardPosition;
	}

	public String getCardType() {
		return cardType;
	}

	public String getBreifDescription() {
		return breifDescription;
	}

	public String getFullDescription() {
		return fullDescription;
	}

	public int getCardPosition() {
		return cardPosition;
	}
}

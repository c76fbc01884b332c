/*
 * Holds one saved journal entry: its date and time text, its reading mode, and an integer position
 * that the journal list uses as the entry's stored row number for deleting and reopening it; each
 * value has a plain getter and setter.
 */
package com.talmelin.adapter;

public class JournalItem {

	private String JDate,JTime,JMode;
	private int JPosition;
	
	public JournalItem(String jDate, String jTime,String JMode,int JPosition) {
		super();
		JDate = jDate;
		JTime = jTime;
		this.JMode = JMode;
		this.JPosition =JPosition; 
	}

	public String getJDate() {
		return JDate;
	}
	
	public void setJDate(String jDate) {
		JDate = jDate;
	}
	
	public String getJTime() {
		return JTime;
	}
	
	public void setJTime(String jTime) {
		JTime = jTime;
	}
	
	public String getJMode() {
		return JMode;
	}
	
	public void setJMode(String jMode) {
		JMode = jMode;
	}

	public int getJPosition() {
		return JPosition;
	}

	public void setJPosition(int jPosition) {
		JPosition = jPosition;
	}
	
}

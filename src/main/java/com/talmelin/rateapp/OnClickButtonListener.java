package com.talmelin.rateapp;

/**
 * Told which button of the rate dialog was pressed: a DialogInterface.BUTTON_* value.
 */
public interface OnClickButtonListener {
	void onClickButton(int which);
}

package com.ti.msp430.usb.descriptortool;

/**
 * Checks on the text typed into the descriptor fields.
 */
public class DataConversion {

	/**
	 * True when the text is one or more hexadecimal digits, false otherwise (also for "").
	 */
	public boolean isHexDigit(String text) {
		// matches needs the whole text to match, so a 0x prefix, a sign or a space gives false;
		// null text throws.
		return text.matches("[0-9a-fA-F]+");
	}
}

package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/**
 * Class to represent a String Descriptor: the text is sent to the host as UTF-16LE.
 */
public class StringDescriptor implements Serializable 
{
	private static final long serialVersionUID = 200L;
	private String eol = System.getProperty("line.separator");			// end of line

	private String bString;				// the text of the string

	public StringDescriptor(String bString) 
	{
		this.bString = bString;
	}

	/**
	 * Generate the dot C output of string 0, the list of supported languages: English (US), 0x0409.
	 * It ends with a comma, since the other strings follow it in the same array.
	 */
	public String generateLanguageOutput() 
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("    4,                                      // bLength, bDescriptorType: string, LANGID: English (US)").append(eol);
		// 3 is the string descriptor type; LANGID 0x0409 is written low byte first.
		buffer.append("    3,").append(eol);
		buffer.append("    0x09, 0x04,").append(eol);
		return buffer.toString();
	}

	/**
	 * Generate the dot C output of this string: its length in bytes, its type (3), then each
	 * character as a UTF-16LE byte pair. It ends with a comma followed by the end of line, where
	 * Master looks for the comma after the last string and removes it; the flag is not used.
	 */
	public String generateOutput(boolean unusedFlag) 
	{
		StringBuilder buffer = new StringBuilder();
		// Two header bytes plus two per UTF-16 unit: "Acme" gives 10. A character outside the BMP
		// counts as two units and goes out as its surrogate pair.
		buffer.append(String.format("    %-40s// bLength, bDescriptorType: string, characters%n", (2 + 2 * bString.length()) + ","));
		buffer.append("    3,").append(eol);
		for (int i = 0; i < bString.length(); i++) 
		{
			char c = bString.charAt(i);
			buffer.append(String.format("%s%0#4x,%0#4x,", (i % 8 == 0) ? "    " : "", c & 0xFF, c >> 8));
			// Ends the line after every eighth character and after the last; an empty string adds
			// no byte line, so its output ends on "3,".
			if ((i % 8 == 7) || (i == bString.length() - 1))
				buffer.append(eol);
		}
		return buffer.toString();
	}

	public String getBString() 
	{
		return bString;
	}

	public void setBString(String bString) 
	{
		this.bString = bString;
	}
}

/*
 * Checks that the help file shipped beside HelpViewer can be read by XmlParser and has a real
 * entry for every title the views look up. It also checks that an unknown title yields an empty
 * entry and that a missing file raises IllegalArgumentException. Finally it checks that
 * DataConversion.isHexDigit accepts only a whole run of hexadecimal digits. Each test builds its
 * own parser, so the tests share no state.
 */
package com.ti.msp430.usb.descriptortool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.msp430.usb.descriptortool.xmlParser.HelpStringsInfo;
import com.ti.msp430.usb.descriptortool.xmlParser.XmlParser;

import org.junit.Test;

/**
 * The context help that HelpViewer looks up in the shipped help.xml, and the hex check of the
 * device descriptor view.
 */
public class HelpAndHexTest {

	// every title that the views pass to HelpViewer.setHelperString
	private static final String[] TITLES = { "Welcome", "Vendor ID", "Product ID", "Vendor String",
			"Product String", "Use Serial Number?", "Device Release Number", "Self-powered?",
			"Remote wakeup supported?", "Max power drawn from the host", "Configuration String",
			"Master Clock Frequency (MCLK)", "Disable XT2 Oscillator on Suspend", "XT2 Oscillator Frequency",
			"DMA Channel", "Interface Number CDC", "Interface Number HID", "Interface Number MSC",
			"Interface String CDC", "Interface String HID", "Interface String MSC", "Polling Interval",
			"Number of LUNs" };

	/**
	 * getResource returns a URL, and its string form is the file location that XmlParser is given.
	 */
	private static XmlParser helpParser() {
		// HelpViewer loads the file the same way, relative to its own package
		return new XmlParser(HelpViewer.class.getResource("xmlDocs/help.xml").toString());
	}

	@Test
	public void everyTitleTheViewsUseHasItsHelp() {
		XmlParser parser = helpParser();
		for (String title : TITLES) {
			HelpStringsInfo help = parser.getHelperByTitle(title);
			assertEquals(title, help.getTitle());
			// Requiring more than 20 characters after trimming catches an entry that exists but
			// whose description is empty or nearly so.
			assertTrue(title, help.getDescription().trim().length() > 20);
		}
	}

	@Test
	public void anUnknownTitleGivesAnEmptyEntry() {
		HelpStringsInfo help = helpParser().getHelperByTitle("No Such Field");
		assertEquals("", help.getTitle());
		assertEquals("", help.getDescription());
	}

	@Test(expected = IllegalArgumentException.class)
	public void aMissingHelpFileIsReported() {
		// Only the file name is swapped, so the path stays valid up to the file, and the failure
		// can only come from the file being absent.
		new XmlParser(HelpViewer.class.getResource("xmlDocs/help.xml").toString().replace("help.xml", "missing.xml"));
	}

	@Test
	public void isHexDigitTakesOnlyHexadecimalDigits() {
		DataConversion dc = new DataConversion();
		assertTrue(dc.isHexDigit("2047"));
		assertTrue(dc.isHexDigit("aBcF09"));
		assertFalse(dc.isHexDigit(""));
		assertFalse(dc.isHexDigit("zz"));
		// A 0x prefix, a space or a minus sign fails because the whole string must match the digit
		// class, not just part of it.
		assertFalse(dc.isHexDigit("0x12"));
		assertFalse(dc.isHexDigit("12 3"));
		assertFalse(dc.isHexDigit("-1"));
	}
}

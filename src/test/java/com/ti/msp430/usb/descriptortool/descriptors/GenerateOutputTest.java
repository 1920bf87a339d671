/*
 * Builds a device with a chosen number of CDC, HID and MSC interfaces, both as navigation tree
 * counts and as a Master installed in Activator, and runs allocateInterfaces on it. The tests then
 * check the generated descriptors.c, descriptors.h, UsbIsr.c and .inf text. Helpers use regular
 * expressions to pull single #define values and the string descriptor array out of that text. The
 * tree root and the slot table in NavigationView are static, so each test goes through device
 * before it checks anything.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.msp430.usb.descriptortool.Activator;
import com.ti.msp430.usb.descriptortool.NavigationView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Generate Output as GenerateOutputAction runs it: the navigation tree's counts, the slot table
 * of allocateInterfaces, then descriptors.c, descriptors.h, UsbIsr.c and the .inf file.
 */
public class GenerateOutputTest {

	private static final String CDC = "com.ti.msp430.usb.descriptortool.addcdc";
	private static final String HID = "com.ti.msp430.usb.descriptortool.addhid";
	private static final String MSC = "com.ti.msp430.usb.descriptortool.addmsc";

	/** Sets the tree counts as the add actions do, and a Master holding the same interfaces. */
	private static Master device(int cdc, int hid, int msc) {
		new NavigationView.TreeParent("");		// resets the counts to the one CDC of a new tree
		NavigationView.TreeParent root = NavigationView.getRootTree();
		Master master = new Master();
		// A new tree starts with one CDC, so a device with no CDC removes it, and a device with
		// CDC reuses it; this is why the CDC loop below starts at 1.
		if (cdc == 0)
			root.removeCDC();
		else
			master.getConfigurationDescriptor(0).addInterfaceDescriptor(CDC);
		// the open-file flag keeps the composite device warning from opening a dialog
		for (int i = 0; i < hid; i++) {
			root.setFileOpenstatus(true);
			root.addHID();
			master.getConfigurationDescriptor(0).addInterfaceDescriptor(HID);
		}
		for (int i = 0; i < msc; i++) {
			root.setFileOpenstatus(true);
			root.addMSC();
			master.getConfigurationDescriptor(0).addInterfaceDescriptor(MSC);
		}
		for (int i = 1; i < cdc; i++) {
			root.setFileOpenstatus(true);
			root.addCDC();
			master.getConfigurationDescriptor(0).addInterfaceDescriptor(CDC);
		}
		Activator.setMasterDescriptors(master);
		master.allocateInterfaces();
		return master;
	}

	private static String stringArray(String dotC) {
		// Cuts from the array's declaration to the first "};" after it, and the + 2 keeps that
		// brace and semicolon so a test can check how the array ends.
		return dotC.substring(dotC.indexOf("abromStringDescriptor[] = {"), dotC.indexOf("};", dotC.indexOf("abromStringDescriptor[] = {")) + 2);
	}

	private static String define(String dotH, String name) {
		// The \s+ after the name means a longer macro starting with the same name does not match,
		// and the first match found is the value returned.
		Matcher m = Pattern.compile("#define " + name + "\\s+(\\S+)").matcher(dotH);
		assertTrue(name + " defined", m.find());
		return m.group(1);
	}

	@Test
	public void generateOutputWritesAllFilesForAMixOfInterfaces() {
		Master master = device(1, 1, 1);
		master.getDeviceDescriptor().setIdProduct(0x1234);
		master.getInfFIle().setIdVendor(0x2047);
		master.getInfFIle().setIdProduct(0x1234);
		master.getstringDescriptorVendorString().setBString("Acme");
		((CdcInterface) master.getConfigurationDescriptor(0).getInterfaceCDC(0)).getStringDescriptor().setBString("My Port");

		String dotC = master.generateDotCOutput();
		String dotH = master.generateDotHOutput();
		String isr = master.generateUsbIsrDotC();
		String inf = master.getInfFIle().generateOutput();

		assertTrue(dotC.contains("start of MSC") && dotC.contains("start of CDC") && dotC.contains("start of HID"));
		assertTrue(dotC.contains("0x41,0x00,0x63,0x00,0x6d,0x00,0x65,0x00,"));		// "Acme"
		assertTrue(dotC.contains("abromReportDescriptor"));
		assertEquals("0x1234", define(dotH, "USB_PID"));
		assertEquals("8000000", define(dotH, "USB_MCLK_FREQ"));
		// MSC is numbered first, then CDC, whose communication interface 1 is followed by its data
		// interface at 2, so the HID interface gets 3.
		assertEquals("0", define(dotH, "MSC0_DATA_INTERFACE"));
		assertEquals("1", define(dotH, "CDC0_COMM_INTERFACE"));
		assertEquals("3", define(dotH, "HID0_REPORT_INTERFACE"));
		assertTrue(isr.contains("USB_MCLK_FREQ") && isr.contains("HID0_INTFNUM"));
		assertTrue(inf.contains("Vid_2047&Pid_1234&MI_01"));
		assertTrue(inf.contains("DESCRIPTION0=\"My Port\""));
	}

	@Test
	public void deviceClassCodesFollowTheMixOfInterfaces() {
		// Each row is a count of CDC, HID and MSC interfaces, and the same row of codes gives the
		// expected class, subclass and protocol: a lone CDC gives 0x02, 0, 0, a lone HID or MSC
		// gives all zeros, and a CDC mixed with another kind gives 0xef, 0x02, 0x01.
		int[][] mixes = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 }, { 1, 1, 0 }, { 1, 0, 1 } };
		short[][] codes = { { 0x02, 0x00, 0x00 }, { 0x00, 0x00, 0x00 }, { 0x00, 0x00, 0x00 }, { 0xef, 0x02, 0x01 }, { 0xef, 0x02, 0x01 } };
		for (int i = 0; i < mixes.length; i++) {
			DeviceDescriptor dd = device(mixes[i][0], mixes[i][1], mixes[i][2]).getDeviceDescriptor();
			String out = dd.generateDotCOutput(false);
			assertArrayEquals(codes[i], new short[] { dd.bDeviceClass, dd.bDeviceSubClass, dd.bDeviceProtocol });
			// %0#4x writes 0x02 as "0x02" and 0xef as "0xef", matching the way the class byte is
			// expected to be printed.
			assertTrue(out.contains(String.format("    %0#4x,", codes[i][0])));
			assertFalse(out.trim().matches("(?s).*,\\s*//  Number of configurations supported$"));
		}
	}

	@Test
	public void totalLengthAndInterfaceCountFollowTheMix() {
		String lone = device(1, 0, 0).generateDotHOutput();
		assertEquals("67", define(lone, "DESCRIPTOR_TOTAL_LENGTH"));
		assertEquals("2", define(lone, "USB_NUM_INTERFACES"));

		String mix = device(2, 1, 1).generateDotHOutput();
		// The expected length adds 9, then 66 for each of the two CDC, then 32 for the HID and 23
		// for the MSC, giving 196; the two CDC take two interfaces each, so with HID and MSC there
		// are 6 interfaces.
		assertEquals(String.valueOf(9 + 2 * 66 + 32 + 23), define(mix, "DESCRIPTOR_TOTAL_LENGTH"));
		assertEquals("6", define(mix, "USB_NUM_INTERFACES"));
		assertEquals("2", define(mix, "CDC_NUM_INTERFACES"));
	}

	@Test
	public void allocateInterfacesPutsMscThenCdcThenHidInTheSlotTable() {
		device(2, 1, 1);
		assertArrayEquals(new int[] { 3, 1, 0, 1, 0, 2, 0 }, NavigationView.nCDCHIDList[0]);
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 0 }, NavigationView.nCDCHIDList[1]);

		device(0, 2, 0);
		assertArrayEquals(new int[] { 2, 2, 0, 0, 0, 0, 0 }, NavigationView.nCDCHIDList[0]);
		assertArrayEquals(new int[] { 0, 1, 0, 0, 0, 0, 0 }, NavigationView.nCDCHIDList[1]);
	}

	@Test
	public void stringIndexesSkipTheSerialNumberAndEmptyStrings() {
		Master master = device(1, 1, 0);
		ConfigurationDescriptor config = master.getConfigurationDescriptor(0);
		InterfaceDescriptor cdc = (InterfaceDescriptor) config.getInterfaceCDC(0);
		InterfaceDescriptor hid = (InterfaceDescriptor) config.getInterfaceHID(0);

		// With the serial number string turned on, the configuration string is expected to get
		// index 4 and the CDC and HID strings 5 and 6, in that order.
		master.getDeviceDescriptor().setISerialNumber(true);
		master.generateDotCOutput();
		assertEquals(4, config.getIConfiguration());
		assertEquals(5, cdc.getIInterface());
		assertEquals(6, hid.getIInterface());
		assertEquals("4", define(master.generateDotHOutput(), "CONFIG_STRING_INDEX"));

		master.getDeviceDescriptor().setISerialNumber(false);
		// Turning the serial number off moves every index down by one, and the emptied CDC string
		// gets index 0, so HID takes 4 instead of 5.
		cdc.getStringDescriptor().setBString("");
		master.generateDotCOutput();
		assertEquals(3, config.getIConfiguration());
		assertEquals(0, cdc.getIInterface());
		assertEquals(4, hid.getIInterface());
		assertEquals("3", define(master.generateDotHOutput(), "CONFIG_STRING_INDEX"));

		// An empty configuration string also gets 0, and HID moves down again, to 3.
		config.getStringConfigDescriptor().setBString("");
		master.generateDotCOutput();
		assertEquals(0, config.getIConfiguration());
		assertEquals(3, hid.getIInterface());
	}

	@Test
	public void stringArrayHoldsUtf16PairsAndClosesWithoutAComma() {
		Master master = device(0, 1, 0);
		((HidInterface) master.getConfigurationDescriptor(0).getInterfaceHID(0)).getStringDescriptor().setBString("\u00e9\u20ac");
		String array = stringArray(master.generateDotCOutput());
		// String 0 must hold length 4, type 3 and the language bytes 0x09, 0x04.
		assertTrue(array.matches("(?s).*index0, language support\\s+4,[^\\n]*\\s+3,\\s+0x09, 0x04,.*"));
		// U+00E9 and U+20AC give the UTF-16LE pairs 0xe9,0x00 and 0xac,0x20, so the HID string's
		// length is 2 + 2 * 2 = 6, and the array must close with no comma after its last pair.
		assertTrue(array.matches("(?s).*\\s6,[^\\n]*\\s+3,\\s+0xe9,0x00,0xac,0x20\\s*\\};"));

		// an empty last string ends on its descriptor type
		master.getDeviceDescriptor().setISerialNumber(false);
		master.getConfigurationDescriptor(0).getStringConfigDescriptor().setBString("");
		((HidInterface) master.getConfigurationDescriptor(0).getInterfaceHID(0)).getStringDescriptor().setBString("");
		master.getstringDescriptorProductString().setBString("");
		array = stringArray(master.generateDotCOutput());
		// The last entry is now an empty string, written as length 2 and type 3, and the closing
		// brace must follow the 3 with no comma.
		assertTrue(array.matches("(?s).*\\s2,[^\\n]*\\s+3\\s*\\};"));
	}

	@Test
	public void mcuSettingsBecomeDefines() {
		Master master = device(1, 0, 0);
		MspFourThirtyConfig mcu = master.getMsp430Config();
		assertTrue(mcu.getMclkFrequency() <= 25000000);
		assertTrue(mcu.getCrystalFrequencyIndex() < mcu.getCrystalFrequencyList().length);

		mcu.setMclkFrequency(12000000);
		mcu.setCrystalSuspend(true);
		mcu.setDmaTXChannel((short) 255);
		mcu.setCrystalFrequencyIndex(mcu.getCrystalFrequencyList().length - 1);
		String dotH = master.generateDotHOutput();
		assertEquals("12000000", define(dotH, "USB_MCLK_FREQ"));
		assertEquals("1", define(dotH, "USB_DISABLE_XT_SUSPEND"));
		// 255 printed with %0#4x gives 0xff, the value that stands for no DMA.
		assertEquals("0xff", define(dotH, "USB_DMA_CHAN"));
		assertEquals(String.valueOf(mcu.getCrystalFrequencyList().length - 1), define(dotH, "USB_XT_FREQ"));
	}

	/** The value lines of a C initializer block, comments and blank lines left out. */
	private static String[] values(String block) {
		return block.replaceAll("//[^\\n]*", "").trim().split("\\s*\\n\\s*");
	}

	@Test
	public void interfaceBlocksSeparateEveryValueWithAComma() {
		String[] blocks = { new HidInterface().generateDotCOutput(false), new MscInterface().generateDotCOutput(false),
				new CdcInterface().generateDotCOutput(false), new CdcInterface().generateDotCOutput(true) };
		for (String block : blocks) {
			String[] lines = values(block);
			// Every value line but the last must end with a comma, since neighbouring values in a
			// C initializer need a comma between them.
			for (int i = 0; i < lines.length - 1; i++)
				assertTrue(lines[i], lines[i].endsWith(","));
		}
		// the CDC block ends on a comma only when more descriptors follow it
		assertFalse(values(blocks[2])[values(blocks[2]).length - 1].endsWith(","));
		assertTrue(values(blocks[3])[values(blocks[3]).length - 1].endsWith(","));
	}

	@Test
	public void infPadsTheIdsToFourDigitsAndNamesTheInterface() {
		Master master = device(1, 0, 0);
		master.getInfFIle().setIdVendor(0x451);
		master.getInfFIle().setIdProduct(0xa);
		String inf = master.getInfFIle().generateOutput();
		// 0x451 and 0xa are padded to four lowercase hex digits, and a device with a single
		// interface gets no MI_ suffix.
		assertTrue(inf.contains("%DESCRIPTION0%=TIUSB, USB\\Vid_0451&Pid_000a" + System.getProperty("line.separator")));

		master = device(2, 1, 0);
		master.getInfFIle().setIdVendor(0xabcd);
		master.getInfFIle().setIdProduct(0x10);
		inf = master.getInfFIle().generateOutput();
		// With more than one interface, each hardware id carries MI_ and an interface number; the
		// first CDC uses 00 and the second uses 02, because each CDC takes two numbers.
		assertTrue(inf.contains("Vid_abcd&Pid_0010&MI_00"));
		assertTrue(inf.contains("%DESCRIPTION1%=TIUSB.NTamd64, USB\\Vid_abcd&Pid_0010&MI_02"));
	}
}

package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/**
 * Settings of the MSP430 that runs the USB stack: MCLK, the XT2 crystal that feeds the USB PLL
 * and the DMA channel. Generates the matching #defines of descriptors.h.
 */
public class MspFourThirtyConfig implements Serializable 
{
	/**
	 * Changing this makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 200L;
	/**
	 * Not transient, so it is serialized with the object and keeps the line separator of the
	 * system that saved it.
	 */
	private String eol = System.getProperty("line.separator");			// end of line

	// Crystal frequencies, in MHz, that the USB PLL can multiply up to the USB clock
	private static final String[] crystalFrequencyList = { "1.5", "1.6", "1.7778", "1.8432", "1.8461",
			"1.92", "2.0", "2.4", "2.6667", "3.0", "3.2", "3.5556", "3.84", "4.0", "4.1739", "4.1943",
			"4.8", "5.3333", "5.76", "6.0", "6.4", "7.68", "8.0", "9.6", "12.0", "16.0", "19.2", "24.0",
			"25.6", "32.0" };

	private int mclkFrequency = 8000000;			// MCLK in Hz
	private short dmaTXChannel = 0;					// DMA channel, 255 means no DMA
	/**
	 * Must stay below crystalFrequencyList.length: generateDotHOutput indexes the list with it and
	 * the setter does not check.
	 */
	private int crystalFrequencyIndex = 13;			// index into crystalFrequencyList: 4.0 MHz
	private boolean crystalSuspend = false;			// disable XT2 while the bus is suspended

	/**
	 * Generates the #defines of the MCU settings for descriptors.h; UsbIsr.c times its delays
	 * with USB_MCLK_FREQ.
	 */
	public String generateDotHOutput() 
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("// MCLK frequency of the MCU, in Hz").append(eol);
		buffer.append(String.format("#define USB_MCLK_FREQ             %d%n", mclkFrequency));
		buffer.append(String.format("// XT2 crystal frequency: %s MHz, by its index in the USB PLL's list of crystals%n", crystalFrequencyList[crystalFrequencyIndex]));
		// The define carries the index, not the MHz value, so reordering crystalFrequencyList
		// changes what a saved index means.
		buffer.append(String.format("#define USB_XT_FREQ               %d%n", crystalFrequencyIndex));
		buffer.append("// 1 disables the XT2 oscillator while the device is suspended, 0 keeps it running").append(eol);
		buffer.append(String.format("#define USB_DISABLE_XT_SUSPEND    %d%n", crystalSuspend ? 1 : 0));
		buffer.append("// DMA channel used to move the data, 0xFF for no DMA").append(eol);
		// %0#4x pads to four characters including 0x: 0 gives 0x00, 255 gives 0xff; values above
		// 255 print more digits.
		buffer.append(String.format("#define USB_DMA_CHAN              %0#4x%n", dmaTXChannel));
		return buffer.toString();
	}

	public int getMclkFrequency() 
	{
		return mclkFrequency;
	}

	public void setMclkFrequency(int mclkFrequency) 
	{
		this.mclkFrequency = mclkFrequency;
	}

	public short getDmaTXChannel() 
	{
		return dmaTXChannel;
	}

	public void setDmaTXChannel(short dmaTXChannel) 
	{
		this.dmaTXChannel = dmaTXChannel;
	}

	public String[] getCrystalFrequencyList() 
	{
		return crystalFrequencyList;
	}

	public int getCrystalFrequencyIndex() 
	{
		return crystalFrequencyIndex;
	}

	public void setCrystalFrequencyIndex(int crystalFrequencyIndex) 
	{
		this.crystalFrequencyIndex = crystalFrequencyIndex;
	}

	public boolean isCrystalSuspend() 
	{
		return crystalSuspend;
	}

	public void setCrystalSuspend(boolean crystalSuspend) 
	{
		this.crystalSuspend = crystalSuspend;
	}
}

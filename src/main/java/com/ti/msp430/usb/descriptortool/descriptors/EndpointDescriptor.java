/*
 * Holds the fields of one USB endpoint descriptor and turns them into C initializer lines for a
 * descriptor table. Callers fill in the three symbolic strings plus the packet size and polling
 * interval through the setters, then call generateOutput, which writes six lines. The numeric
 * type, address and attribute fields are stored but not written; the output uses the matching
 * string fields instead.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/** 
 * Class to represent an Endpoint Descriptor
 */

public class EndpointDescriptor implements Serializable 
{
	private static final long serialVersionUID = 200L;
	private String eol;							// end of line		

	/**
	 * Not written by generateOutput, which emits the SIZEOF_ENDPOINT_DESCRIPTOR macro in its
	 * place.
	 */
	private final short bLength = 7;
	private short bDescriptorType;		//DESC_TYPE_ENDPOINT = 0x05
	private short bEndpointAddress;		//1 to 4 bit field
	private short bmAttributes;			//first 2 bits
	private int wMaxPacketSize;
	private short bInterval;				// Interval for polling endpoint for data transfer
	
	/**
	 * These strings are appended as they stand; one never set is written as the text null.
	 */
	private String bDescriptorTypeString;
	private String bEndpointAddressString;
	private String bmAttributesString;
	
	public EndpointDescriptor() 
	{
		// Each emitted line ends with the host platform's separator, so the generated C file
		// follows the local line-ending style.
		eol = System.getProperty("line.separator");
		
		this.bDescriptorType = 0x01;
		this.bEndpointAddress = 0x01;
		this.bmAttributes = 0x01;
		this.wMaxPacketSize = 1;
		this.bInterval = 0x01;		
	}	
	
	/** 
	 * Generate the dot C file output for one Endpoint Descriptor
	 */
	 public String generateOutput(boolean flagTrailingComma) 
	{
		// The line order matches the field order of a USB endpoint descriptor, so appends must not
		// be reordered.
		StringBuilder buffer = new StringBuilder();

		buffer.append(new StringBuffer("    SIZEOF_ENDPOINT_DESCRIPTOR,             // bLength").append(eol).toString());
		buffer.append(new StringBuffer("    ").append(this.bDescriptorTypeString).append(",                     // bDescriptorType: Endpoint").append(eol).toString());
		buffer.append(new StringBuffer("    ").append(this.bEndpointAddressString).append(",                         // bEndpointAddress").append(eol).toString());
		buffer.append(new StringBuffer("    ").append(this.bmAttributesString).append(",                  // bmAttributes").append(eol).toString());
		// Writes the size low byte first; 64 gives 0x40, 0x00 and 512 gives 0x00, 0x02, because
		// %0#4x adds the 0x prefix and pads to four characters.
		buffer.append(String.format("    %0#4x, %0#4x,	                            // wTotalLength%n", wMaxPacketSize & 0x00FF, wMaxPacketSize >> 8)); 
			
		// Pass false only for the last entry of the C array, where the trailing comma must be left
		// off.
		if (flagTrailingComma) 
		{
			// bInterval is written in decimal, unlike the hex fields above.
			buffer.append(String.format("    %d,                                    // bInterval%n", this.bInterval));
		} else 
		{
			buffer.append(String.format("    %d                                     // bInterval%n", this.bInterval));
		}
		return buffer.toString();
	}

	public short getBDescriptorType() 
	{
		return bDescriptorType;
	}

	public void setBDescriptorType(short descriptorType) 
	{
		bDescriptorType = descriptorType;
	}

	public short getBEndpointAddress() 
	{
		return bEndpointAddress;
	}

	public void setBEndpointAddress(short endpointAddress) 
	{
		bEndpointAddress = endpointAddress;
	}

	public short getBInterval() 
	{
		return this.bInterval;
	}

	public void setBInterval(short interval) 
	{
		this.bInterval = interval;
	}

	public short getBmAttributes() 
	{
		return bmAttributes;
	}

	public void setBmAttributes(short bmAttributes) 
	{
		this.bmAttributes = bmAttributes;
	}

	public int getWMaxPacketSize() 
	{
		return wMaxPacketSize;
	}

	public void setWMaxPacketSize(int maxPacketSize) 
	{
		wMaxPacketSize = maxPacketSize;
	}

	public String getBDescriptorTypeString() 
	{
		return bDescriptorTypeString;
	}

	public void setBDescriptorTypeString(String descriptorTypeString) 
	{
		bDescriptorTypeString = descriptorTypeString;
	}

	public String getBEndpointAddressString() 
	{
		return bEndpointAddressString;
	}

	public void setBEndpointAddressString(String endpointAddressString) 
	{
		bEndpointAddressString = endpointAddressString;
	}

	public String getBmAttributesString() 
	{
		return bmAttributesString;
	}

	public void setBmAttributesString(String bmAttributesString) 
	{
		this.bmAttributesString = bmAttributesString;
	}
	
}

package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/**
 * Class to represent an HID Interface
 */
public class HidInterface extends InterfaceDescriptor
{
	private static final long serialVersionUID = 200L;
	/**
	 * Endpoint 1 is the IN endpoint and endpoint 2 the OUT endpoint, going by the address macros
	 * they print.
	 */
	EndpointDescriptor endpointDescriptor1;					
	EndpointDescriptor endpointDescriptor2;					
	HIDSpecificDescriptor hidSpecificDescriptor;
	private String eol = System.getProperty("line.separator");			// end of line				
	
	public HidInterface() 
	{			
		this.interfaceNameType = "com.ti.msp430.usb.descriptortool.addhid";
		
		stringDescriptor = new StringDescriptor("HID Interface");
	
		this.bDescriptorType = 0x04;					// 0x04 = DESC_TYPE_INTERFACE
		this.bInterfaceNumber = 0x00;					// Interface number
		this.stringBInterfaceNumber = "INTERFACE_NUMBER_HID";
		this.bAlternateSetting = 0x00;					// Set of endpoints used by this interface (1,2,3 ...etc)
		// Two endpoints, matching the two endpoint descriptors written after the HID descriptor.
		this.bNumEndpoints = 0x02;						// number of endpoints for this interface
		this.bInterfaceClass = 0x03;					// 0x03 = HID class
		this.bInterfaceSubClass = 0x00;
		this.bInterfaceProtocol = 0x00;
		this.iInterface = 0x05;

		hidSpecificDescriptor = new HIDSpecificDescriptor();

		endpointDescriptor1 = new EndpointDescriptor();
		this.endpointDescriptor1.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");	// endpoint descriptor type string to be printed for each instance
		this.endpointDescriptor1.setBEndpointAddressString("HID_INEP_ADDR");		// endpoint address string to be printed for each instance
		this.endpointDescriptor1.setBmAttributesString("EP_DESC_ATTR_TYPE_INT");	// attribute string to be printed for each instance
		this.endpointDescriptor1.setWMaxPacketSize(64); 		// this endpoint's packet size
		this.endpointDescriptor1.setBInterval((short) 1);		// polling interval
				
		endpointDescriptor2 = new EndpointDescriptor();
		this.endpointDescriptor2.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");	// endpoint descriptor type string to be printed for each instance
		this.endpointDescriptor2.setBEndpointAddressString("HID_OUTEP_ADDR");		// endpoint address string to be printed for each instance
		this.endpointDescriptor2.setBmAttributesString("EP_DESC_ATTR_TYPE_INT");	// attribute string to be printed for each instance
		this.endpointDescriptor2.setWMaxPacketSize(64); 		// this endpoint's packet size
		this.endpointDescriptor2.setBInterval((short) 1);		// polling interval
				
	}
	
	/**
	 * Extend HID dot C generation with end points
	 */
	public String generateDotCOutput(boolean unusedFlag) 
	{
		// The base is always called with true, because the HID-specific descriptor follows and
		// iInterface needs its comma.
		StringBuilder buffer = new StringBuilder(super.generateDotCOutput(true));

		buffer.append(eol);
		buffer.append(new StringBuffer("// HID Specific Descriptor").append(eol).toString());
		buffer.append(String.format("    %0#4x,	// bLength%n", this.hidSpecificDescriptor.bLength));
		buffer.append(String.format("    %0#4x,	// bDescriptorType%n", this.hidSpecificDescriptor.bDescriptorType));
		// bHidRevision goes out low byte first, so 0x0101 prints as 0x01, 0x01.
		buffer.append(String.format("    %0#4x, %0#4x,	// bHidRevision%n", this.hidSpecificDescriptor.bHidRevision & 0x00FF, this.hidSpecificDescriptor.bHidRevision >> 8)); 
		buffer.append(String.format("    %0#4x,	// bCountryTarget%n", this.hidSpecificDescriptor.bCountryTarget));
		buffer.append(String.format("    %0#4x,	// bNumHidClasses%n", this.hidSpecificDescriptor.bNumHidClasses));
		buffer.append(String.format("    %0#4x,	// bReportDescriptorType%n", this.hidSpecificDescriptor.bReportDescriptorType));
	
		// The report length's high byte ends with a comma whatever the flag, because the endpoint
		// descriptors follow it.
		// The report length is written as a macro, so the C compiler splits it into bytes.
		// bSizeOfReportDescriptor is not written here.
		buffer.append(new StringBuffer("    (SIZEOF_REPORT_DESCRIPTOR& 0xFF),     // Total length of HID report descriptor").append(eol).append("    (SIZEOF_REPORT_DESCRIPTOR >> 8),").toString()); 
		buffer.append(eol);
		
		buffer.append(new StringBuffer("    // End Point Descriptors #1").append(eol).toString());
		// Both endpoints always get a trailing comma whatever the flag, so more entries may
		// follow. C accepts a trailing comma in an initializer list.
		buffer.append(new StringBuffer(this.endpointDescriptor1.generateOutput(true)).append(eol).toString());
		buffer.append(new StringBuffer("    // End Point Descriptors #2").append(eol).toString());
		buffer.append(new StringBuffer(this.endpointDescriptor2.generateOutput(true)).append(eol).toString());
		
		return buffer.toString();
	}
	
	/**
	 * Extend HID dot H generation with end points
	 */
	public String generateDotHOutput() 
	{
		StringBuilder buffer = new StringBuilder(super.generateDotHOutput(true));
		buffer.append(new StringBuffer("#define _HID_          // Needed for HID inteface").append(eol).toString());
		buffer.append(new StringBuffer("#define START_HID_DESCRIPTOR               18").append(eol).toString());
		// Must stay equal to bInterfaceNumber and to the INTERFACE_NUMBER_HID symbol printed in
		// the dot C output.
		buffer.append(new StringBuffer("#define INTERFACE_NUMBER_HID                0").append(eol).toString());

		buffer.append(new StringBuffer("#define HID_OUTEP_ADDR                      0x01").append(eol).toString());
		// Bit 7 set marks an IN endpoint in a USB endpoint address, so 0x81 is IN endpoint 1 and
		// 0x01 is OUT endpoint 1.
		buffer.append(new StringBuffer("#define HID_INEP_ADDR                       0x81").append(eol).toString());
		
		return buffer.toString();
	}

	/**
	 * Both endpoints get the same size. The getter reads endpoint 1 only, which holds as long as
	 * sizes are changed through here.
	 */
	public void setMaxPacketSize(int packetSize) 
	{
		this.endpointDescriptor1.setWMaxPacketSize(packetSize);
		this.endpointDescriptor2.setWMaxPacketSize(packetSize);
	}
	
	public int getMaxPacketSize() 
	{
		return this.endpointDescriptor1.getWMaxPacketSize();
	}
	
	/**
	 * Same pairing as the packet size: both endpoints are set, and the getter reads endpoint 1.
	 */
	public void setPollingInterval(short interval) 
	{
		this.endpointDescriptor1.setBInterval(interval);
		this.endpointDescriptor2.setBInterval(interval);
	}
	
	public short getPollingInterval() 
	{
			return this.endpointDescriptor1.getBInterval();
	}
	
	/**
	 * Inner class, so serializing it also serializes the enclosing HidInterface.
	 */
	class HIDSpecificDescriptor implements Serializable 
	{
		private static final long serialVersionUID = 200L;
		private final short bLength = 0x09; 	
		/**
		 * 0x21 is the HID class descriptor type and 0x22 the report descriptor type, per the USB
		 * HID standard.
		 */
		private short bDescriptorType = 0x21;
		private int bHidRevision = 0x0101;
		private short bCountryTarget = 0;
		private short bNumHidClasses = 1;
		private short bReportDescriptorType = 0x22;
		private int bSizeOfReportDescriptor = 36;

		public int getBSizeOfReportDescriptor() 
		{
			return this.bSizeOfReportDescriptor;
		}

		public void setBSizeOfReportDescriptor(int sizeOfReportDescriptor) 
		{
			this.bSizeOfReportDescriptor = sizeOfReportDescriptor;
		}
	}
	
	public HIDSpecificDescriptor getHidSpecificDescriptor() 
	{
		return hidSpecificDescriptor;
	}
}

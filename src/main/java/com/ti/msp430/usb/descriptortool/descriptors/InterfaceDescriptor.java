/*
 * Base type for a USB interface descriptor, holding the standard fields that subclasses such as
 * HidInterface fill in their constructors. generateDotCOutput writes the nine interface bytes as C
 * initializer lines. The base generateDotHOutput returns an empty string, so header content comes
 * only from subclasses that append to it.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/**
 * Base Class to represent an Interface Descriptor
 */
public class InterfaceDescriptor implements Serializable 
{
	private static final long serialVersionUID = 200L;
	private String eol = System.getProperty("line.separator");			// end of line

	/**
	 * HidInterface sets this to its own identifier string, which getInterfaceNameType returns.
	 */
	protected String interfaceNameType;		// identifies the kind of interface
	/**
	 * Printed as 0x09 through %0#4x, the nine-byte length of an interface descriptor.
	 */
	final short bLength = 9;
	short bDescriptorType;
	short bInterfaceNumber;
	String stringBInterfaceNumber;					// symbolic interface number printed in the dot C output
	short bAlternateSetting;
	short bNumEndpoints;
	short bInterfaceClass;
	short bInterfaceSubClass;
	short bInterfaceProtocol;
	short iInterface;
	protected StringDescriptor stringDescriptor;	// pointer to string defined for this interface

	public InterfaceDescriptor() 
	{
		
	}
	
	public String generateDotCOutput(boolean flagComma) 
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append(new StringBuffer("    //-------- Interface Descriptor -------------------------------------").append(eol).toString());
		buffer.append(String.format("    %0#4x,                                   // bLength%n", this.bLength));
		buffer.append(new StringBuffer("    DESC_TYPE_INTERFACE,                    // bDescriptorType").append(eol).toString());
		// Written as a symbolic name, for example INTERFACE_NUMBER_HID, so the C preprocessor
		// supplies the number instead of bInterfaceNumber.
		buffer.append(new StringBuffer("    ").append(this.stringBInterfaceNumber).append(",                   // bInterfaceNumberl").append(eol).toString()); 
		buffer.append(String.format("    %0#4x,                                   // bAlternateSetting%n", this.bAlternateSetting));
		buffer.append(String.format("    %0#4x,                                   // bNumEndpoints%n", this.bNumEndpoints)); 
		buffer.append(String.format("    %0#4x,                                   // bInterfaceClass%n", this.bInterfaceClass));
		buffer.append(String.format("    %0#4x,                                   // bInterfaceSubClass%n", this.bInterfaceSubClass));		
		buffer.append(String.format("    %0#4x,                                   // bInterfaceProtocol%n", this.bInterfaceProtocol));		
		// Pass true when more descriptor bytes follow in the same array; HidInterface always does,
		// because HID and endpoint descriptors come after.
		if (flagComma)
		{
			buffer.append(new StringBuffer("    INTF_STRING_INDEX,                      // iInterface").append(eol).toString());
		} else
		{
			buffer.append(new StringBuffer("    INTF_STRING_INDEX                       // iInterface").append(eol).toString());
		}
		
		return buffer.toString();
	}

	/**
	 * Subclasses call this first and then append their own #define lines.
	 */
	public String generateDotHOutput(boolean flagComma) 
	{
		StringBuilder buffer = new StringBuilder();
		
		return buffer.toString();
	}
	
	public short getBInterfaceNumber() 
	{
		return bInterfaceNumber;
	}
	
	public short getIInterface() 
	{
		return iInterface;
	}

	public void setIInterface(short index) 
	{
		this.iInterface = index;
	}

	public StringDescriptor getStringDescriptor() 
	{
		return stringDescriptor;
	}
	
	public String getInterfaceNameType() 
	{
		return this.interfaceNameType;
	}
		
}

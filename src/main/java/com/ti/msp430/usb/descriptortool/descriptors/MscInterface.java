package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/**
 * Handles all of the data for the MSC class interface descriptor
 * type. Can generate the corresponding dotH and dotC output for the
 * interface.
 * 
 */
public class MscInterface extends InterfaceDescriptor {
  private static final long serialVersionUID = 200L;
  private String eol = System.getProperty("line.separator");

  private static short bmaxlun = 1; // Maximum Number of supported
  // Logical Units

  HIDSpecificDescriptor hidSpecificDescriptor;
  EndpointDescriptor endpointDescriptor1;
  EndpointDescriptor endpointDescriptor2;

  /**
   * The endpoint address fields hold macro names rather than numbers; generateDotHOutput defines
   * HID_INEP_ADDR and HID_OUTEP_ADDR so the generated C can resolve them.
   */
  public MscInterface() {
    this.interfaceNameType = "com.ti.msp430.usb.descriptortool.addmsc"; 
    this.stringDescriptor = new StringDescriptor("MSC Interface");
    this.bDescriptorType = 4;
    this.bInterfaceNumber = 0;
    this.stringBInterfaceNumber = "INTERFACE_NUMBER_MSC";
    this.bAlternateSetting = 0;
    this.bNumEndpoints = 2;
    this.bInterfaceClass = 3;
    this.bInterfaceSubClass = 0;
    this.bInterfaceProtocol = 0;
    this.iInterface = 5;

    this.hidSpecificDescriptor = new HIDSpecificDescriptor();

    this.endpointDescriptor1 = new EndpointDescriptor();
    endpointDescriptor1.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");
    endpointDescriptor1.setBEndpointAddressString("HID_INEP_ADDR");
    endpointDescriptor1.setBmAttributesString("EP_DESC_ATTR_TYPE_INT");
    endpointDescriptor1.setWMaxPacketSize(64);
    endpointDescriptor1.setBInterval((short) 1);

    this.endpointDescriptor2 = new EndpointDescriptor();
    endpointDescriptor2.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");
    endpointDescriptor2.setBEndpointAddressString("HID_OUTEP_ADDR");
    endpointDescriptor2.setBmAttributesString("EP_DESC_ATTR_TYPE_INT");
    endpointDescriptor2.setWMaxPacketSize(64);
    endpointDescriptor2.setBInterval((short) 1);
  }

  /**
   * Always passes true to the superclass, whatever the flag is, and every line of the block ends
   * with a comma, so the output does not depend on the flag.
   */
  public String generateDotCOutput(boolean unusedFlag) {
    StringBuilder output = new StringBuilder(super.generateDotCOutput(true));
    output.append(eol);
    output.append(new StringBuffer("// HID Specific Descriptor").append(eol)
														.toString());
    // The %0#4x format writes each value as 0x plus two hex digits, for example 9 becomes 0x09;
    // values above 0xff print wider.
    output.append(String.format("    %0#4x,\t// bLength%n", hidSpecificDescriptor.bLength));
    output.append(String.format("    %0#4x,\t// bDescriptorType%n", hidSpecificDescriptor.bDescriptorType));
    // The 16-bit revision is split low byte first, so 0x0101 is written as 0x01, 0x01.
    output.append(String.format("    %0#4x, %0#4x,\t// bHidRevision%n",
														hidSpecificDescriptor.bHidRevision & 0xff, hidSpecificDescriptor.bHidRevision >> 8));
    output.append(String.format("    %0#4x,\t// bCountryTarget%n", hidSpecificDescriptor.bCountryTarget));
    output.append(String.format("    %0#4x,\t// bNumHidClasses%n", hidSpecificDescriptor.bNumHidClasses));
    output.append(String.format("    %0#4x,\t// bReportDescriptorType%n", hidSpecificDescriptor.bReportDescriptorType));
    // The high byte takes a trailing comma whatever the flag, because the endpoint descriptors
    // follow it
    output.append(new StringBuffer("    (SIZEOF_REPORT_DESCRIPTOR")
		.append("& 0xFF),     // Total length of HID report descriptor").append(eol)
        	.append("    (SIZEOF_REPORT_DESCRIPTOR >> 8),").toString());
    // The line break goes here because the line above does not end with one.
    output.append(eol);
    output.append(new StringBuffer("    // End Point Descriptors #1").append(
        eol).toString());
    // Both endpoints are written with the argument true, so each endpoint block is rendered the
    // same way whatever the flag is.
    output.append(endpointDescriptor1.generateOutput(true) + eol);
    output.append(new StringBuffer("    // End Point Descriptors #2").append(eol)
				.toString());
    output.append(endpointDescriptor2.generateOutput(true) + eol);
    return output.toString();
  }

  /**
   * The defines are added after the superclass header text, and the endpoint address names match
   * the ones set in the constructor.
   */
  public String generateDotHOutput() {
    StringBuilder output = new StringBuilder(super.generateDotHOutput(true));
    output.append(new StringBuffer("#define _HID_          // Needed for HID inteface")
				.append(eol).toString());
    output.append(new StringBuffer("#define START_HID_DESCRIPTOR               18")
				.append(eol).toString());
    output.append(new StringBuffer("#define INTERFACE_NUMBER_HID                0")
				.append(eol).toString());
    output.append(new StringBuffer("#define HID_OUTEP_ADDR                      0x01")
				.append(eol).toString());
    output.append(new StringBuffer("#define HID_INEP_ADDR                       0x81")
				.append(eol).toString());
    return output.toString();
  }

  /**
   * Holds the class-specific descriptor bytes written after the interface descriptor. Only the
   * report descriptor size can be changed, and generateDotCOutput never reads it; the size is
   * emitted as the SIZEOF_REPORT_DESCRIPTOR macro instead.
   */
  class HIDSpecificDescriptor implements Serializable {
    private static final long serialVersionUID = 200L;
    private final short bLength = 0x09; 
    private short bDescriptorType = 0x21;
    private int bHidRevision = 0x0101;
    private short bCountryTarget = 0x00;
    private short bNumHidClasses = 0x01;
    private short bReportDescriptorType = 0x22;
    private int bSizeOfReportDescriptor = 0x24;

    public int getBSizeOfReportDescriptor() {
      return bSizeOfReportDescriptor;
    }

    public void setBSizeOfReportDescriptor(int bSizeOfReportDescriptor) {
      this.bSizeOfReportDescriptor = bSizeOfReportDescriptor;
    }
  }
}

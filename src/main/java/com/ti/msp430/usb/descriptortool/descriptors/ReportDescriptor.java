/*
 * Builds the C source text of a report descriptor byte array from fixed values held in the outer
 * class and in two nested classes, one for the input report and one for the output report.
 * generateDotCOutput writes each stored value as its bytes, low byte first, one array line per
 * field. It closes the array with the end-of-collection byte, and nothing changes the values after
 * construction. generateDotHOutput contributes no text.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

/**
 * 
 * Handles all of the data for the MSC/HID class interface descriptor
 * type. Can generate the corresponding dotC output for the interface.
 * 
 */
public class ReportDescriptor implements Serializable {
  private static final long serialVersionUID = 200L;
  /**
   * As an ordinary serialized field, a deserialized descriptor keeps the separator it was saved
   * with, not the current platform's.
   */
  private String eol = System.getProperty("line.separator");
  private int usagePage;
  private int vendorUsage;
  private int applicationCollection;
  private short endApplicationColl;
  ReportDescriptorInput reportDescriptorInput;
  ReportDescriptorOutput reportDescriptorOutput;

  public ReportDescriptor() {
    this.reportDescriptorInput = new ReportDescriptorInput();
    this.reportDescriptorOutput = new ReportDescriptorOutput();

    // Values are stored as whole integers and split into bytes only at output time, so 0xff0006 is
    // written as 0x06, 0x00, 0xff.
    this.usagePage = 0xff0006; 
    this.vendorUsage = 0x0109; 
    this.applicationCollection = 0x01a1;
    this.endApplicationColl = 0xc0;
  }

  /**
   * Each %0#4x pads to two hex digits after the 0x prefix, so 0x9 prints as 0x09 and zero prints
   * as 0x00.
   */
  public String generateDotCOutput(boolean unusedFlag) {
    StringBuilder output = new StringBuilder();
    output.append(new StringBuffer("BYTE const abromReportDescriptor[")
		.append("SIZEOF_REPORT_DESCRIPTOR]=").append(eol).append("{").append(eol)
		.toString());
    // The order of these lines sets the byte order of the generated array and must not be changed.
    // The top byte of usagePage is taken with >> 16 and no mask, so it is only correct while the
    // value fits in 24 bits.
    output.append(String.format("    %0#4x, %0#4x, %0#4x,\t// " +
		"Usage Page (Vendor Defined)%n", usagePage & 0xff, (usagePage >> 8) & 0xff, usagePage >> 16));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Usage Page (Vendor Defined)%n", vendorUsage & 0xff, vendorUsage >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"COLLECTION (Application)%n", applicationCollection & 0xff, applicationCollection >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Report ID (Vendor Defined)%n", reportDescriptorInput.reportID & 0xff, reportDescriptorInput.reportID >> 8));
    // Only the low byte of reportCount is printed, and the C expression MAX_PACKET_SIZE-1 takes
    // the place of the high byte. So 0x3F95 is emitted as 0x95, MAX_PACKET_SIZE-1, and the stored
    // 0x3F never appears in the array.
    output.append(String.format("    %0#4x, MAX_PACKET_SIZE-1," +
							"\t// Report Count%n", reportDescriptorInput.reportCount & 0xff));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Report Size%n", reportDescriptorInput.reportSize & 0xff, reportDescriptorInput.reportSize >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Usage Maximum%n", reportDescriptorInput.usageMaximum & 0xff, reportDescriptorInput.usageMaximum >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Usage Minimum%n", reportDescriptorInput.usageMinimum & 0xff, reportDescriptorInput.usageMinimum >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Vendor Usage%n", reportDescriptorInput.vendorUsage & 0xff, reportDescriptorInput.vendorUsage >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Input (Data,Var,Abs)%n", reportDescriptorInput.input & 0xff, reportDescriptorInput.input >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Report ID (Vendor Defined)%n", reportDescriptorOutput.reportID & 0xff, reportDescriptorOutput.reportID >> 8));
    output.append(String.format("    %0#4x, MAX_PACKET_SIZE-1," +
							"\t// Report Count%n", reportDescriptorOutput.reportCount & 0xff));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Report Size%n", reportDescriptorOutput.reportSize & 0xff, reportDescriptorOutput.reportSize >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Usage Maximum%n", reportDescriptorOutput.usageMaximum & 0xff, reportDescriptorOutput.usageMaximum >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
		"Usage Minimum%n", reportDescriptorOutput.usageMinimum & 0xff, reportDescriptorOutput.usageMinimum >> 8));
    output.append(String.format("    %0#4x, %0#4x,\t// " +
			"Vendor Usage%n", reportDescriptorOutput.vendorUsage & 0xff, reportDescriptorOutput.vendorUsage >> 8));
    output.append(String.format("    %0#4x ,%0#4x,\t// " +
		"Input (Data,Var,Abs)%n", reportDescriptorOutput.output & 0xff, reportDescriptorOutput.output >> 8));
    // This last byte has no trailing comma because it ends the array initializer; 0xc0 prints
    // unchanged as 0xc0.
    output.append(String.format("    %0#4x\t" +
		"// end Application Collection%n", endApplicationColl));
    output.append(new StringBuffer("};").append(eol).toString());
    return output.toString();
  }

  /**
   * Returns an empty string, so the header output gets no defines from this class.
   */
  public String generateDotHOutput() {
    StringBuilder output = new StringBuilder();
    return output.toString();
  }

  /**
   * Holds the input report values, each packing two output bytes with the first emitted byte in
   * the low half, so 0x0875 is emitted as 0x75, 0x08. The outer class reads these private fields
   * directly, which Java allows inside the enclosing class. As inner classes, serializing them
   * also writes their enclosing ReportDescriptor.
   */
  class ReportDescriptorInput implements Serializable {
    private static final long serialVersionUID = 200L;
    private int reportID = 0x3F85;
    private int reportCount = 0x3F95;
    private int reportSize = 0x0875;
    private int usageMaximum = 0x0125;
    private int usageMinimum = 0x0115;
    private int vendorUsage = 0x0109;
    private int input = 0x0281;
  }

  /**
   * Holds the same values as the input class except for its last field, 0x0291, which is written
   * as 0x91, 0x02.
   */
  class ReportDescriptorOutput implements Serializable {
    private static final long serialVersionUID = 200L;
    private int reportID = 0x3F85;
    private int reportCount = 0x3F95;
    private int reportSize = 0x0875;
    private int usageMaximum = 0x0125;
    private int usageMinimum = 0x0115;
    private int vendorUsage = 0x0109;
    private int output = 0x0291;
  }
}

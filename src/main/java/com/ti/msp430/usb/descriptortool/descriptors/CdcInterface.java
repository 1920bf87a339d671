/*
 * Models a CDC virtual COM port interface. The constructor fills the inherited interface fields
 * and builds three fixed functional descriptors and three 64-byte endpoints: one interrupt, two
 * bulk. generateDotCOutput appends the functional descriptors and then the endpoints after the
 * parent's interface bytes, giving one piece of a C byte array. generateDotHOutput adds the CDC
 * defines after the parent's header text. The endpoint address names given in the constructor are
 * macros that generateDotHOutput defines, so the C text depends on that header. setMaxPacketSize
 * keeps all three endpoints at one size, which lets the getters read only the first endpoint.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import java.io.Serializable;

public class CdcInterface extends InterfaceDescriptor
{

    /**
     * The fixed serialVersionUID keeps serialized instances readable while the class shape stays
     * compatible, and the three inner classes use the same value.
     */
    private static final long serialVersionUID = 200L;

    /*
     * Functional descriptors of the CDC interface; their values are fixed.
     */
    class HeaderFunctionalDescriptor implements Serializable
    {

        private static final long serialVersionUID = 200L;

        /**
         * The length of 5 counts the bytes written for this descriptor: length, type, subtype and
         * the two bytes of bcdCDC.
         */
        final short               bFunctionLength  = 5;

        /**
         * The same type value, 0x24, is used by all three functional descriptors; only the subtype
         * tells them apart.
         */
        final short               bDescriptorType  = 0x24;

        final short               bDescriptorSubtype = 0x00;

        /**
         * bcdCDC is a two-byte value written low byte first, so 0x0110 is emitted as 0x10, then
         * 0x01.
         */
        final int                 bcdCDC           = 0x0110;

    }

    class CallManagementFunctionalDescriptor implements Serializable
    {

        private static final long serialVersionUID = 200L;

        /**
         * The five bytes are length, type, subtype, bmCapabilities and the data interface number,
         * and the last is written as the INTERFACE_NUMBER_CDC macro.
         */
        final short               bFunctionLength  = 5;

        final short               bDescriptorType  = 0x24;

        final short               bDescriptorSubtype = 0x01;

        final short               bmCapabilities   = 0x00;

        final short               bDataInterface   = 0; // Set to Default...

    }

    class AcmFunctionalDescriptor implements Serializable
    {

        private static final long serialVersionUID = 200L;

        /**
         * The four bytes are length, type, subtype and bmCapabilities.
         */
        final short               bFunctionLength  = 4;

        final short               bDescriptorType  = 0x24;

        final short               bDescriptorSubtype = 0x02;

        final short               bmCapabilities   = 0x02;

    }

    /*
     * We declare the objects for all sub descriptors of all the sub classes
     */
    HeaderFunctionalDescriptor      headerFunctionalDescriptor;
    CallManagementFunctionalDescriptor callManagementFunctionalDescriptor;
    AcmFunctionalDescriptor         acmFunctionalDescriptor;
    /**
     * The three endpoints are emitted in this order, and bNumEndpoints in the constructor counts
     * them.
     */
    EndpointDescriptor              endpointDescriptor1;    // Notification
    EndpointDescriptor              endpointDescriptor2;    // Data Out
    EndpointDescriptor              endpointDescriptor3;    // Data In

    private String                  eol              = System.getProperty("line.separator");

    public CdcInterface()
    {
        interfaceNameType = "com.ti.msp430.usb.descriptortool.addcdc";
        stringDescriptor = new StringDescriptor("Virtual COM Port (CDC)");

        bDescriptorType = 0x04;
        bInterfaceNumber = 0x00; // Set default number to 0
        // The header output defines this name as 0, the same as the numeric default above it.
        stringBInterfaceNumber = "INTERFACE_NUMBER_CDC";
        bAlternateSetting = 0x00;
        // This count must stay equal to the three endpoint descriptors built below and written by
        // generateDotCOutput.
        bNumEndpoints = 0x03;
        bInterfaceClass = 0x02;
        bInterfaceSubClass = 0x02;
        bInterfaceProtocol = 0x01;
        iInterface = 0x05;
        headerFunctionalDescriptor = new HeaderFunctionalDescriptor();
        callManagementFunctionalDescriptor = new CallManagementFunctionalDescriptor();
        acmFunctionalDescriptor = new AcmFunctionalDescriptor();
        endpointDescriptor1 = new EndpointDescriptor();
        endpointDescriptor1.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");
        endpointDescriptor1.setBEndpointAddressString("CDC_INTEP_ADDR");
        endpointDescriptor1.setBmAttributesString("EP_DESC_ATTR_TYPE_INT");
        endpointDescriptor1.setWMaxPacketSize(64);
        // getPollingInterval reads this interval from the notification endpoint only.
        endpointDescriptor1.setBInterval((short) 0xFF);
        endpointDescriptor2 = new EndpointDescriptor();
        endpointDescriptor2.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");
        endpointDescriptor2.setBEndpointAddressString("CDC_OUTEP_ADDR");
        endpointDescriptor2.setBmAttributesString("EP_DESC_ATTR_TYPE_BULK");
        endpointDescriptor2.setWMaxPacketSize(64);
        endpointDescriptor2.setBInterval((short) 0xFF); // don't care
        endpointDescriptor3 = new EndpointDescriptor();
        endpointDescriptor3.setBDescriptorTypeString("DESC_TYPE_ENDPOINT");
        endpointDescriptor3.setBEndpointAddressString("CDC_INEP_ADDR");
        endpointDescriptor3.setBmAttributesString("EP_DESC_ATTR_TYPE_BULK");
        endpointDescriptor3.setWMaxPacketSize(64);
        endpointDescriptor3.setBInterval((short) 0xFF); // don't care
    }

    
    public String generateDotCOutput(boolean trailingComma)
    {
        // The parent is asked for a trailing comma because the functional descriptors always
        // follow its bytes.
        StringBuilder builder = new StringBuilder(super.generateDotCOutput(true));
        builder.append(eol);
        builder.append("    // Header Functional Descriptor" + eol);
        // %0#4x prints a byte as 0x plus two hex digits, so a length of 5 becomes "0x05".
        builder.append(String.format("    %0#4x,                                   // bFunctionLength%n", headerFunctionalDescriptor.bFunctionLength));
        builder.append(String.format("    %0#4x,                                   // bDescriptorType%n", headerFunctionalDescriptor.bDescriptorType));
        builder.append(String.format("    %0#4x,                                   // bDescriptorSubtype%n", headerFunctionalDescriptor.bDescriptorSubtype));
        builder.append(String.format("    %0#4x, %0#4x,                             // bcdCDC%n", headerFunctionalDescriptor.bcdCDC & 0xFF, headerFunctionalDescriptor.bcdCDC >> 8));
        builder.append("    // Call Management Functional Descriptor" + eol);
        builder.append(String.format("    %0#4x,                                   // bFunctionLength%n", callManagementFunctionalDescriptor.bFunctionLength));
        builder.append(String.format("    %0#4x,                                   // bDescriptorType%n", callManagementFunctionalDescriptor.bDescriptorType));
        builder.append(String.format("    %0#4x,                                   // bDescriptorSubtype%n", callManagementFunctionalDescriptor.bDescriptorSubtype));
        builder.append(String.format("    %0#4x,                                   // bmCapabilities%n", callManagementFunctionalDescriptor.bmCapabilities));
        // The data interface byte is written as the macro rather than the bDataInterface field, so
        // it follows the value the header defines.
        builder.append("    INTERFACE_NUMBER_CDC,       // bDataInterface" + eol);
        builder.append("    // Abstract Control Management Functional Descriptor" + eol);
        builder.append(String.format("    %0#4x,                                   // bFunctionLength%n", acmFunctionalDescriptor.bFunctionLength));
        builder.append(String.format("    %0#4x,                                   // bDescriptorType%n", acmFunctionalDescriptor.bDescriptorType));
        builder.append(String.format("    %0#4x,                                   // bDescriptorSubtype%n", acmFunctionalDescriptor.bDescriptorSubtype));
        // the endpoint descriptors follow, so bmCapabilities takes its comma whatever the flag.
        // This comma only ends the functional descriptors; the last endpoint decides whether the
        // whole block ends with one.
        builder.append(String.format("    %0#4x,                                   // bmCapabilities%n", acmFunctionalDescriptor.bmCapabilities));
        builder.append(eol);
        builder.append("    // End Point Descriptors #1" + eol);
        // The first two endpoints always end with a comma because another endpoint follows each of
        // them.
        builder.append(endpointDescriptor1.generateOutput(true) + eol);
        builder.append("    // End Point Descriptors #2" + eol);
        builder.append(endpointDescriptor2.generateOutput(true) + eol);
        builder.append("    // End Point Descriptors #3" + eol);
        // The last endpoint takes a trailing comma only when trailingComma is set, that is when
        // more descriptors follow this block.
        builder.append(endpointDescriptor3.generateOutput(trailingComma));
        return (builder.toString());
    }

    
    public String generateDotHOutput()
    {
        // The parent's header text comes first, and the CDC defines are appended after it.
        StringBuilder builder = new StringBuilder(super.generateDotHOutput(true));
        builder.append("#define _CDC_          // Needed for CDC inteface" + eol);
        builder.append("#define INTERFACE_NUMBER_CDC                0" + eol);
        builder.append("#define CDC_INTEP_ADDR                      0x82" + eol);
        builder.append("#define CDC_OUTEP_ADDR                      0x03" + eol);
        builder.append("#define CDC_INEP_ADDR                       0x83" + eol);
        return (builder.toString());
    }

    /**
     * No range check is made; the same size goes to all three endpoints so that they stay equal.
     */
    public void setMaxPacketSize(int i)
    {
        endpointDescriptor1.setWMaxPacketSize(i);
        endpointDescriptor2.setWMaxPacketSize(i);
        endpointDescriptor3.setWMaxPacketSize(i);
    }

    /**
     * This value stands for all three endpoints only while sizes are changed through
     * setMaxPacketSize.
     */
    public int getMaxPacketSize()
    {
        return (endpointDescriptor1.getWMaxPacketSize());
    }

    public short getPollingInterval()
    {
        return (endpointDescriptor1.getBInterval());
    }

}

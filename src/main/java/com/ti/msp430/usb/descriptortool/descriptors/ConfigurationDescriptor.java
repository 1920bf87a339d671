/*
 * Models one USB configuration descriptor, with one list of interface objects per class (MSC, CDC,
 * HID), and turns its settings into C text. Callers set the power in mA, the remote-wakeup and
 * self-powered flags, and the per-HID polling intervals, and they add or remove interface objects.
 * generateDotCOutput writes a C initializer for the whole descriptor group, taking its interface
 * counts from the navigation tree's root rather than from this object's lists. generateDotHOutput
 * writes the #define lines for USB_SUPPORT_REM_WAKE, USB_SUPPORT_SELF_POWERED and USB_MAX_POWER,
 * macros that the C initializer refers to by name. The state is saved through Java serialization.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import com.ti.msp430.usb.descriptortool.NavigationView;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************************************
 * ConfigurationDescriptor holds the configuration descriptor data and its
 * MSC, CDC and HID interfaces, and generates the C source and header text
 * for them.
 */

public class ConfigurationDescriptor implements Serializable {

    /**
     * Fixed at 9, the byte size of a configuration descriptor. The generated C writes the
     * SIZEOF_CONFIG_DESCRIPTOR macro in its place.
     */
    final short   bLength             = 9;                                                               // in bytes
    short         bDescriptorType;                                                                       // CONFIGURATION 2, OTHER_SPEED_CONFIGURATION 7
    /**
     * Total byte length of the descriptor group, 53 until setWTotalLength changes it. Only its
     * high byte appears in the C output.
     */
    int           wTotalLength        = 53;
    short         bNumInterfaces;
    short         bConfigurationvalue;
    short         iConfiguration;
    /**
     * Computed once in the constructor from the two flag fields. The flag setters below do not
     * recompute it, and the generated C writes the macro expression rather than this value.
     */
    short         bmAttributes;
    /**
     * Holds 0x80 or 0xC0, as setUSB_SUPPORT_SELF_POWERED stores it. Bit 7 stays set in both cases.
     */
    short         USB_SUPPORT_SELF_POWERED;
    /**
     * Holds 0 or the remote-wakeup mask 0x20, as setUSB_SUPPORT_REM_WAKE stores it.
     */
    short         USB_SUPPORT_REM_WAKE;

    /**
     * Stored in 2 mA units, as the descriptor field expects. getBMaxPower and setBMaxPower convert
     * to and from mA.
     */
    short         bMaxPower;
    /**
     * One polling interval per HID interface, indexed by that HID's position. There are seven
     * slots, so an eighth HID interface makes the HID loop in generateDotCOutput index past the
     * array and throw ArrayIndexOutOfBoundsException.
     */
    int[]         bInterval;

    /**
     * Line separator used for each generated line. It is not transient, so it is serialized.
     * Deserialization does not run this class's constructor, so a restored object keeps the
     * separator of the machine that saved it.
     */
    private String eol;
    // ArrayList of interfaces
    private ArrayList arrayOfInterfaceCDC;
    /**
     * Each list holds default interface objects of one class, appended by addInterfaceDescriptor.
     * removeInterfaceDescriptor treats the three lists as one flat sequence in the order MSC, CDC,
     * HID.
     */
    private ArrayList arrayOfInterfaceHID;
    private ArrayList arrayOfInterfaceMSC;

    /**
     * Created once with a fixed name. getStringConfigDescriptor returns this same instance, so
     * callers who edit it change this object's state.
     */
    private StringDescriptor stringConfigDescriptor;

    /**
     * Explicit stream version: a saved object whose stream carries a different value fails to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 200L;

    /**
     * Defaults are one interface, configuration value 1 and string index 0. The self-powered field
     * holds 0x80, so bmAttributes is 0x80 | 0 = 0x80. Remote wakeup is off, bMaxPower is 50 units
     * (100 mA), and every HID polling interval is 1.
     */
    public ConfigurationDescriptor() {
        eol = System.getProperty("line.separator");
        arrayOfInterfaceCDC = new ArrayList();
        arrayOfInterfaceHID = new ArrayList();
        arrayOfInterfaceMSC = new ArrayList();
        bInterval = new int[7];
        bDescriptorType = 2;
        bNumInterfaces = 1;
        bConfigurationvalue = 1;
        iConfiguration = 0;
        USB_SUPPORT_SELF_POWERED = 0x80;
        USB_SUPPORT_REM_WAKE = 0;
        // The two flag fields must be assigned before this line, because bmAttributes is derived
        // from them here and nowhere else.
        bmAttributes = (short) (USB_SUPPORT_SELF_POWERED | USB_SUPPORT_REM_WAKE);
        bMaxPower = 50;
        stringConfigDescriptor = new StringDescriptor("MSP430 USB");
        // Fills all seven slots, so getPollingInterval returns 1 for any index from 0 to 6 until
        // it is changed.
        for (int i = 0; i < 7; i++) bInterval[i] = 1;
    }

    // generates the configuration descriptor group (generic part followed by
    // the MSC, CDC and HID interface descriptors) for the C source file
    public String generateDotCOutput(boolean interfaceOnly) {
        // Builds the initializer in one StringBuilder, line by line, in a fixed order: the generic
        // configuration part, then one brace group per interface class (MSC, CDC, HID), then the
        // closing "};". A class with no interfaces writes no group at all. The generic part's
        // values are emitted as macro names, so the text compiles only where those macros are
        // defined.
        StringBuilder dotCBuffer = new StringBuilder();

        String srcline;
        // Source of getNumMSC, getNumCDC and getNumHID. These counts decide how many blocks each
        // loop writes and where commas and closing braces fall.
        NavigationView.TreeParent rootTree = NavigationView.getRootTree();

        // The struct name and every macro (SIZEOF_..., DESC_TYPE_..., USB_...) are plain text
        // here. They resolve only in the C code that compiles this output, partly through the
        // header from generateDotHOutput.
        srcline = new StringBuffer().append("const struct abromConfigurationDescriptorGroup abromConfigurationDescriptorGroup=").append(eol).toString();
        dotCBuffer.append(srcline);

        // start to list all the arrays
        srcline = new StringBuffer().append("{").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("    /* Generic part */").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("    {").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("        // CONFIGURATION DESCRIPTOR (9 bytes)").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("        SIZEOF_CONFIG_DESCRIPTOR,                          // bLength").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("        DESC_TYPE_CONFIG,                                  // bDescriptorType").append(eol).toString();
        dotCBuffer.append(srcline);

        // %0#4x prints the high byte of wTotalLength in hex with a 0x prefix, zero-padded to four
        // characters. The default 53 gives 53 >> 8 = 0, printed 0x00; 300 gives 1, printed 0x01.
        // The byte before it is left to the DESCRIPTOR_TOTAL_LENGTH macro. %n emits the platform
        // line separator.
        srcline = String.format("        DESCRIPTOR_TOTAL_LENGTH, %0#4x,                     // wTotalLength%n", wTotalLength >> 8);
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("        USB_NUM_INTERFACES,                 \t           // bNumInterfaces").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = String.format("        USB_CONFIG_VALUE,                                  // bConfigurationvalue%n", bConfigurationvalue);
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("        CONFIG_STRING_INDEX,                               // iConfiguration Description offset").append(eol).toString();
        dotCBuffer.append(srcline);

        // Written as a macro expression, so the C compiler ORs the two header defines together.
        // This object's bmAttributes field is not read here.
        srcline = new StringBuffer().append("        USB_SUPPORT_SELF_POWERED | USB_SUPPORT_REM_WAKE,   // bmAttributes, bus power, remote wakeup").append(eol).toString();
        dotCBuffer.append(srcline);

        srcline = new StringBuffer().append("        USB_MAX_POWER                                      // Max. Power Consumption").append(eol).toString();
        dotCBuffer.append(srcline);

        // The generic part closes with a comma even when no interface group follows, which a C
        // initializer list accepts.
        srcline = new StringBuffer().append("    },").append(eol).append(eol).toString();
        dotCBuffer.append(srcline);

        // One string offset shared by all three loops and incremented once per interface, so
        // offsets run through MSC, then CDC, then HID. Example: with 1 MSC, 2 CDC and 1 HID, MSC0
        // gets +0, CDC0 +1, CDC1 +2 and HID0 +3.
        int iStringIndex = 0;
        int iIdx;

        // this loop writes out the MSC interfaces (first interfaces)
        if(rootTree.getNumMSC()!= 0) {
        	// The MSC banner is written before the loop and only when at least one MSC exists. The
        	// group's opening brace comes on the loop's first pass.
        	srcline = new StringBuffer().append("    /******************************************************* start of MSC*************************************/").append(eol).toString();
        	dotCBuffer.append(srcline);
        }
        for (iIdx = 0; iIdx < rootTree.getNumMSC(); iIdx++) {
        	if(iIdx == 0) {
        		srcline = new StringBuffer().append("    {").append(eol).toString();
        		dotCBuffer.append(srcline);
        	}
            // Every MSC block is one interface descriptor with two bulk endpoints, IN then OUT,
            // each with 64-byte packets and interval 1. Between blocks only the index in the macro
            // names (MSC0_..., MSC1_...) and the string offset change.
            srcline = new StringBuffer().append("    /*start MSC[").append(iIdx).append("] Here */").append(eol).append("        {").append(eol)
                            .append("            //-------- Descriptor for MSC class device -------------------------------------").append(eol).append("            // INTERFACE DESCRIPTOR (9 bytes) ").append(eol)
                            .append("            SIZEOF_INTERFACE_DESCRIPTOR,                // bLength ").append(eol).append("            DESC_TYPE_INTERFACE,                        // bDescriptorType: 4 ").append(
                                            eol).append("            MSC").append(iIdx).append(
                                            "_DATA_INTERFACE,                        // bInterfaceNumber").append(eol).append("            0x00,                                       // bAlternateSetting").append(eol).append(
                                            "            0x02,                                       // bNumEndpoints").append(eol).append(
                                            "            0x08,                                       // bInterfaceClass: 3 = MSC Device").append(eol).append(
                                            "            0x06,                                       // bInterfaceSubClass:").append(eol).append(
                                            "            0x50,                                       // bInterfaceProtocol:").append(eol).append("            INTF_STRING_INDEX + ").append(iStringIndex).append(",                      // iInterface:1").append(eol).append(eol)
                            .append("            SIZEOF_ENDPOINT_DESCRIPTOR,                 // bLength").append(eol).append("            DESC_TYPE_ENDPOINT,                         // bDescriptorType").append(eol).append("            MSC").append(iIdx).append(
                                            "_INEP_ADDR,                             // bEndpointAddress; bit7=1 for IN, bits 3-0=1 for ep1").append(eol).append("            EP_DESC_ATTR_TYPE_BULK,                     // bmAttributes, interrupt transfers").append(eol).append(
                                            "            0x40, 0x00,                                 // wMaxPacketSize, 64 bytes").append(eol).append("            0X01,                                       // bInterval, ms").append(eol).append(eol).append(
                                            "            SIZEOF_ENDPOINT_DESCRIPTOR,                 // bLength").append(eol).append("            DESC_TYPE_ENDPOINT,                         // bDescriptorType").append(eol).append("            MSC").append(iIdx).append(
                                            "_OUTEP_ADDR,                            // bEndpointAddress; bit7=1 for IN, bits 3-0=1 for ep1").append(eol).append("            EP_DESC_ATTR_TYPE_BULK,                     // bmAttributes, interrupt transfers").append(eol).append(
                                            "            0x40, 0x00,                                 // wMaxPacketSize, 64 bytes").append(eol).append("            0x01,                                       // bInterval, ms").append(eol).append(
                                            "            /* end of MSC[").append(iIdx).append("]*/").append(eol).toString();
            dotCBuffer.append(srcline);
            // Blocks inside a group are comma-separated: each block but the last closes with "},"
            // and the last closes with "}".
            if(iIdx != (rootTree.getNumMSC() -1)) {
            	srcline = new StringBuffer().append("        },").append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            else {
            	srcline = new StringBuffer().append("        }").append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            // The MSC group closes after its last MSC interface. If CDC or HID interfaces follow,
            // its closing brace gets a trailing comma
            if(iIdx + 1 == rootTree.getNumMSC() && (rootTree.getNumCDC() > 0 || rootTree.getNumHID() >0)) {
            	srcline = new StringBuffer().append("    },").append(eol).toString();
            	dotCBuffer.append(srcline);
            	srcline = new StringBuffer().append("    /******************************************************* end of MSC**************************************/").append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            else if(iIdx + 1 == rootTree.getNumMSC()) {
            	// No CDC or HID follows, so the MSC group closes without a comma, right before the
            	// final "};".
            	srcline = new StringBuffer().append("    }").append(eol).toString();
            	dotCBuffer.append(srcline);
            	srcline = new StringBuffer().append("    /******************************************************* end of MSC**************************************/").append(eol).toString();
            	dotCBuffer.append(srcline);
            }

        	iStringIndex ++;
        }

        // this loop writes out the CDC interfaces.  Zero or more allowed
        for (iIdx = 0; iIdx < rootTree.getNumCDC(); iIdx++) {
        	// opens the CDC group before the first CDC interface
        	if(iIdx == 0) {
        		// Unlike the MSC and HID banners, the CDC banner is written inside the loop on the
        		// first pass. It is followed by a blank line and the group's opening brace.
        		srcline = new StringBuffer().append("    /******************************************************* start of CDC*************************************/").append(eol).append(eol).toString();
        		dotCBuffer.append(srcline);
        		srcline = new StringBuffer().append("    {").append(eol).toString();
        		dotCBuffer.append(srcline);
        	}
            srcline = new StringBuffer().append("        /* start CDC[").append(iIdx).append("] */").append(eol).toString();
            dotCBuffer.append(srcline);
            srcline = new StringBuffer().append("        {").append(eol).toString();
            dotCBuffer.append(srcline);
            // If there is only CDC and no others interface, one IAD is not needed
            if (1 == rootTree.getNumCDC() && 0 == rootTree.getNumHID() && 0 == rootTree.getNumMSC()) {
                // Lone-CDC case: a blank line stands where the IAD would go. Example: counts of
                // MSC 0, CDC 1, HID 0 take this branch. CDC 1 with HID 1, or CDC 2 alone, writes
                // an IAD in each CDC block.
                srcline = new StringBuffer().append(eol).toString();
                dotCBuffer.append(srcline);
            }else {
            	srcline = new StringBuffer().append(eol).toString();
            	dotCBuffer.append(srcline);
                // The IAD ties the CDC's two interfaces together, with bInterfaceCount 2 starting
                // at CDCn_COMM_INTERFACE. It reuses the string offset of the communication
                // interface below, so each CDC consumes only one offset.
                srcline = new StringBuffer().append("           //Interface Association Descriptor").append(eol)
                                .append("            0X08,                              // bLength").append(eol).append("            DESC_TYPE_IAD,                     // bDescriptorType = 11").append(eol).append("            CDC").append(iIdx).append(
                                                "_COMM_INTERFACE,               // bFirstInterface").append(eol).append("            0x02,                              // bInterfaceCount").append(eol).append(
                                                "            0x02,                              // bFunctionClass (Communication Class)").append(eol).append(
                                                "            0x02,                              // bFunctionSubClass (Abstract Control Model)").append(eol).append(
                                                "            0x01,                              // bFunctionProcotol (V.25ter, Common AT commands)").append(eol).append("            INTF_STRING_INDEX + ").append(iStringIndex).append(
                                                ",             // iInterface").append(eol).append(eol).toString();
                dotCBuffer.append(srcline);
            }
            // Apart from the index n in macro names and the string offset, every CDC block is the
            // same. It holds a communication interface with header, call management, ACM and union
            // functional descriptors and one interrupt IN endpoint. Then comes a data interface
            // with a bulk OUT and a bulk IN endpoint.
            srcline = new StringBuffer().append("            //INTERFACE DESCRIPTOR (9 bytes)").append(eol).append("            0x09,                              // bLength: Interface Descriptor size").append(eol).append(
                            "            DESC_TYPE_INTERFACE,               // bDescriptorType: Interface").append(eol).append("            CDC").append(iIdx).append(
                            "_COMM_INTERFACE,               // bInterfaceNumber").append(eol).append("            0x00,                              // bAlternateSetting: Alternate setting").append(eol).append(
                            "            0x01,                              // bNumEndpoints: Three endpoints used").append(eol).append(
                            "            0x02,                              // bInterfaceClass: Communication Interface Class").append(eol).append(
                            "            0x02,                              // bInterfaceSubClass: Abstract Control Model").append(eol).append(
                            "            0x01,                              // bInterfaceProtocol: Common AT commands").append(eol).append("            INTF_STRING_INDEX + ").append(iStringIndex).append(
                            ",             // iInterface:").append(eol).append(eol).append("            //Header Functional Descriptor").append(eol).append(
                            "            0x05,\t                            // bLength: Endpoint Descriptor size").append(eol).append(
                            "            0x24,\t                            // bDescriptorType: CS_INTERFACE").append(eol).append(
                            "            0x00,\t                            // bDescriptorSubtype: Header Func Desc").append(eol).append(
                            "            0x10,\t                            // bcdCDC: spec release number").append(eol).append("            0x01,").append(eol).append(
                            eol).append("            //Call Managment Functional Descriptor").append(eol).append(
                            "            0x05,\t                            // bFunctionLength").append(eol).append(
                            "            0x24,\t                            // bDescriptorType: CS_INTERFACE").append(eol).append(
                            "            0x01,\t                            // bDescriptorSubtype: Call Management Func Desc").append(eol).append(
                            "            0x00,\t                            // bmCapabilities: D0+D1").append(eol).append("            CDC").append(iIdx).append(
                            "_DATA_INTERFACE,                // bDataInterface: 0").append(eol).append(eol).append("            //ACM Functional Descriptor").append(eol).append(
                            "            0x04,\t                            // bFunctionLength ").append(eol).append(
                            "            0x24,\t                            // bDescriptorType: CS_INTERFACE").append(eol).append(
                            "            0x02,\t                            // bDescriptorSubtype: Abstract Control Management desc").append(eol).append(
                            "            0x02,\t                            // bmCapabilities").append(eol).append(eol).append("            // Union Functional Descriptor").append(eol).append(
                            "            0x05,                               // Size, in bytes").append(eol).append(
                            "            0x24,                               // bDescriptorType: CS_INTERFACE").append(eol).append(
                            "            0x06,\t                            // bDescriptorSubtype: Union Functional Desc").append(eol).append("            CDC").append(iIdx).append(
                            "_COMM_INTERFACE,                // bMasterInterface -- the controlling intf for the union").append(eol).append("            CDC").append(iIdx).append(
                            "_DATA_INTERFACE,                // bSlaveInterface -- the controlled intf for the union").append(eol)
                            .append(eol).append("            //EndPoint Descriptor for Interrupt endpoint").append(eol).append(
                                            "            SIZEOF_ENDPOINT_DESCRIPTOR,         // bLength: Endpoint Descriptor size").append(eol).append(
                                            "            DESC_TYPE_ENDPOINT,                 // bDescriptorType: Endpoint").append(eol).append("            CDC").append(iIdx).append(
                                            "_INTEP_ADDR,                    // bEndpointAddress: (IN2)").append(eol).append(
                                            "            EP_DESC_ATTR_TYPE_INT,\t            // bmAttributes: Interrupt").append(eol).append(
                                            "            0x40, 0x00,                         // wMaxPacketSize, 64 bytes").append(eol).append(
                                            "            0xFF,\t                            // bInterval").append(eol).append(eol).append(
                                            "            //DATA INTERFACE DESCRIPTOR (9 bytes)").append(eol).append(
                                            "            0x09,\t                            // bLength: Interface Descriptor size").append(eol).append(
                                            "            DESC_TYPE_INTERFACE,\t            // bDescriptorType: Interface").append(eol).append("            CDC").append(iIdx).append(
                                            "_DATA_INTERFACE,                // bInterfaceNumber").append(eol).append(
                                            "            0x00,                               // bAlternateSetting: Alternate setting").append(eol).append(
                                            "            0x02,                               // bNumEndpoints: Three endpoints used").append(eol).append(
                                            "            0x0A,                               // bInterfaceClass: Data Interface Class").append(eol).append(
                                            "            0x00,                               // bInterfaceSubClass:").append(eol).append(
                                            "            0x00,                               // bInterfaceProtocol: No class specific protocol required").append(eol).append(
                                            "            0x00,\t                            // iInterface:").append(eol).append(eol).append(
                                            "            //EndPoint Descriptor for Output endpoint").append(eol).append(
                                            "            SIZEOF_ENDPOINT_DESCRIPTOR,         // bLength: Endpoint Descriptor size").append(eol).append(
                                            "            DESC_TYPE_ENDPOINT,\t                // bDescriptorType: Endpoint").append(eol).append("            CDC").append(iIdx).append(
                                            "_OUTEP_ADDR,\t                // bEndpointAddress: (OUT3)").append(eol).append(
                                            "            EP_DESC_ATTR_TYPE_BULK,\t            // bmAttributes: Bulk ").append(eol).append(
                                            "            0x40, 0x00,                         // wMaxPacketSize, 64 bytes").append(eol).append(
                                            "            0xFF, \t                            // bInterval: ignored for Bulk transfer").append(eol).append(eol).append(
                                            "            //EndPoint Descriptor for Input endpoint").append(eol).append(
                                            "            SIZEOF_ENDPOINT_DESCRIPTOR,         // bLength: Endpoint Descriptor size").append(eol).append(
                                            "            DESC_TYPE_ENDPOINT,\t                // bDescriptorType: Endpoint").append(eol).append("            CDC").append(iIdx).append(
                                            "_INEP_ADDR,\t                    // bEndpointAddress: (IN3)").append(eol).append(
                                            "            EP_DESC_ATTR_TYPE_BULK,\t            // bmAttributes: Bulk").append(eol).append(
                                            "            0x40, 0x00,                         // wMaxPacketSize, 64 bytes").append(eol).append(
                                            "            0xFF                                // bInterval: ignored for bulk transfer").append(eol).toString();
            dotCBuffer.append(srcline);
            // CDC blocks are separated like MSC blocks, but each closing brace is followed by a
            // blank line and an "end CDC" marker comment.
            if(iIdx != (rootTree.getNumCDC() -1)) {
            	srcline = new StringBuffer().append("        },").append(eol).append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            else {
            	srcline = new StringBuffer().append("        }").append(eol).append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            srcline = new StringBuffer().append("        /* end CDC[").append(iIdx).append("]*/").append(eol).append(eol).toString();
            dotCBuffer.append(srcline);
            if(iIdx + 1 == rootTree.getNumCDC()) {
            	// The CDC group needs a trailing comma only when a HID group follows. MSC is
            	// written before CDC, so it plays no part in this choice.
            	if(rootTree.getNumHID() != 0) {
            		srcline = new StringBuffer().append("    },").append(eol).toString();
            		dotCBuffer.append(srcline);
            		srcline = new StringBuffer().append("    /******************************************************* end of CDC**************************************/").append(eol).append(eol).toString();
            		dotCBuffer.append(srcline);
            	}
            	else {
            		srcline = new StringBuffer().append("    }").append(eol).toString();
            		dotCBuffer.append(srcline);
            		srcline = new StringBuffer().append("    /******************************************************* end of CDC**************************************/").append(eol).append(eol).toString();
            		dotCBuffer.append(srcline);
            	}
            }
        	iStringIndex ++;
        }

        // this loop writes out the HID interfaces.  Zero or more allowed
        if(rootTree.getNumHID() != 0) {
        	// As with MSC, the HID banner is written before the loop and only when at least one
        	// HID exists.
        	srcline = new StringBuffer().append("    /******************************************************* start of HID*************************************/").append(eol).toString();
        	dotCBuffer.append(srcline);
        }
        for (iIdx = 0; iIdx < rootTree.getNumHID(); iIdx++) {
        	if(iIdx == 0) {
        		srcline = new StringBuffer().append("    {").append(eol).toString();
        		dotCBuffer.append(srcline);
        	}
            // Each HID block holds an interface descriptor and a 9-byte HID descriptor, whose
            // report length the C expressions split into low and high bytes. It also holds two
            // interrupt endpoints, both using bInterval[iIdx], so HID n's polling interval comes
            // from slot n and is printed in decimal.
            srcline = new StringBuffer().append("\t/*start HID[").append(iIdx).append("] Here */").append(eol).append("        {").append(eol)
                            .append("            //-------- Descriptor for HID class device -------------------------------------").append(eol).append("            // INTERFACE DESCRIPTOR (9 bytes) ").append(eol)
                            .append("            SIZEOF_INTERFACE_DESCRIPTOR,        // bLength ").append(eol).append("            DESC_TYPE_INTERFACE,                // bDescriptorType: 4 ").append(eol)
                            .append("            HID").append(iIdx).append("_REPORT_INTERFACE,              // bInterfaceNumber").append(eol).append("            0x00,                               // bAlternateSetting").append(eol)
                            .append("            2,                                  // bNumEndpoints").append(eol).append("            0x03,                               // bInterfaceClass: 3 = HID Device").append(eol).append(
                                            "            0,                                  // bInterfaceSubClass:").append(eol).append("            0,                                  // bInterfaceProtocol:").append(eol).append("            INTF_STRING_INDEX + ").append(
                                            iStringIndex).append(",              // iInterface:1").append(eol).append(eol).append("            // HID DESCRIPTOR (9 bytes)").append(eol).append(
                                            "            0x09,     \t\t\t                // bLength of HID descriptor").append(eol).append(
                                            "            0x21,             \t\t            // HID Descriptor Type: 0x21").append(eol).append(
                                            "            0x01,0x01,\t\t\t                // HID Revision number 1.01").append(eol).append(
                                            "            0x00,\t\t\t                    // Target country, nothing specified (00h)").append(eol).append(
                                            "            0x01,\t\t\t                    // Number of HID classes to follow").append(eol).append(
                                            "            0x22,\t\t\t                    // Report descriptor type").append(eol).append(
                                            "            (SIZEOF_REPORT_DESCRIPTOR& 0x0ff),  // Total length of report descriptor").append(eol).append(
                                            "            (SIZEOF_REPORT_DESCRIPTOR >>8),").append(eol).append(eol).append(
                                            "            SIZEOF_ENDPOINT_DESCRIPTOR,         // bLength").append(eol).append("            DESC_TYPE_ENDPOINT,                 // bDescriptorType").append(
                                            eol).append("            HID").append(iIdx).append(
                                            "_INEP_ADDR,                     // bEndpointAddress; bit7=1 for IN, bits 3-0=1 for ep1").append(eol)
                            .append("            EP_DESC_ATTR_TYPE_INT,              // bmAttributes, interrupt transfers").append(eol).append("            0x40, 0x00,                         // wMaxPacketSize, 64 bytes").append(
                                            eol).append("            ").append(bInterval[iIdx]).append(",                                  // bInterval, ms").append(eol).append(eol).append(
                                            "            SIZEOF_ENDPOINT_DESCRIPTOR,         // bLength").append(eol).append("            DESC_TYPE_ENDPOINT,                 // bDescriptorType").append(
                                            eol).append("            HID").append(iIdx).append(
                                            "_OUTEP_ADDR,                    // bEndpointAddress; bit7=1 for IN, bits 3-0=1 for ep1").append(eol)
                            .append("            EP_DESC_ATTR_TYPE_INT,              // bmAttributes, interrupt transfers").append(eol).append("            0x40, 0x00,                         // wMaxPacketSize, 64 bytes").append(
                                            eol).append("            ").append(bInterval[iIdx]).append(",                                  // bInterval, ms").append(eol).append(
                                            "\t         /* end of HID[").append(iIdx).append("]*/").append(eol).toString();
            dotCBuffer.append(srcline);
            // Same separation rule as the other groups: "}," between HID blocks and "}" after the
            // last.
            if(iIdx != (rootTree.getNumHID() -1)) {
            	srcline = new StringBuffer().append("        },").append(eol).append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            else {
            	srcline = new StringBuffer().append("        }").append(eol).append(eol).toString();
            	dotCBuffer.append(srcline);
            }

            // HID is always the last group, so its closing brace never takes a comma, whatever
            // groups came before it.
            if(iIdx + 1 == rootTree.getNumHID()) {
            	srcline = new StringBuffer().append("    }").append(eol).toString();
            	dotCBuffer.append(srcline);
            	srcline = new StringBuffer().append("    /******************************************************* end of HID**************************************/").append(eol).append(eol).toString();
            	dotCBuffer.append(srcline);
            }
            iStringIndex++;
        }

        // Closes the outer initializer. With no interfaces at all, the output is the generic part
        // followed directly by this line.
        srcline = new StringBuffer().append("};").append(eol).toString();
        dotCBuffer.append(srcline);

        return dotCBuffer.toString();
    }

    /**
     * Writes the three #define lines the C source relies on: remote wakeup, self-powered and
     * maximum power. Each has explanatory C comments before it and blank lines between. The values
     * use %0#4x, so the defaults print as 0x00, 0x80 and 0x32 (50 in 2 mA units).
     */
    public String generateDotHOutput() {

        StringBuilder dotHBuffer = new StringBuilder();

        String srcline;
        // Starts with a line break, so the first comment begins on its own line when this text is
        // appended after other header content.
        srcline = eol;
        dotHBuffer.append(srcline);
        // controls to override default USB_SUPPORT_REM_WAKE and/or USB_SUPPORT_SELF_POWERED
        srcline = new StringBuffer().append("// Controls whether the remote wakeup feature is supported by this device.").append(eol).append("// A value of 0x20 indicates that is it supported (this value is the mask for")
                        .append(eol).append("// the bmAttributes field in the configuration descriptor).").append(eol).append("// A value of zero indicates remote wakeup is not supported.").append(eol).append(
                                        "// Other values are undefined, as they will interfere with bmAttributes.").append(eol).toString();
        dotHBuffer.append(srcline);
        // Prints whatever the field holds; through the setter that is 0 (0x00) or 0x20.
        srcline = String.format("#define USB_SUPPORT_REM_WAKE %0#4x%n", USB_SUPPORT_REM_WAKE);
        dotHBuffer.append(srcline);
        srcline = eol;
        dotHBuffer.append(srcline);
        srcline = new StringBuffer().append("// Controls whether the application is self-powered to any degree.  Should be").append(eol).append("// set to 0x40, unless the USB device is fully supplied by the bus.").append(eol).toString();
        dotHBuffer.append(srcline);
        srcline = String.format("#define USB_SUPPORT_SELF_POWERED %0#4x%n", USB_SUPPORT_SELF_POWERED);
        dotHBuffer.append(srcline);
        srcline = eol;
        dotHBuffer.append(srcline);
        srcline = new StringBuffer().append("// Controls what the device reports to the host regarding how much power it will").append(eol).append("// consume from VBUS.  Expressed in 2mA units; that is, the number of mA").append(eol).append(
                        "// communicated is twice the value of this field.").append(eol).toString();
        dotHBuffer.append(srcline);
        // bMaxPower is printed as stored, in 2 mA units, not in the mA that getBMaxPower returns.
        // Example: setBMaxPower(100) stores 50, printed 0x32.
        srcline = String.format("#define USB_MAX_POWER %0#4x%n", bMaxPower);
        dotHBuffer.append(srcline);
        return dotHBuffer.toString();
    }

    /**
     * Converts the stored 2 mA units back to mA; the default 50 returns 100.
     */
    public short getBMaxPower() {
        return (short) (bMaxPower * 2);
    }

    /**
     * Integer division drops an odd milliamp: 101 mA stores 50 and reads back as 100. There is no
     * range check, so a negative input stores a negative unit count.
     */
    public void setBMaxPower(short maxPower) {
        bMaxPower = (short) (maxPower / 2);
    }

    /**
     * True only for the exact mask 0x20; any other stored value counts as off.
     */
    public boolean getUSB_SUPPORT_REM_WAKE() {
        if (0x20 == USB_SUPPORT_REM_WAKE) return true;
        return false;
    }

    /**
     * Stores the remote-wakeup bit 0x20 or 0, the value that generateDotHOutput writes into
     * USB_SUPPORT_REM_WAKE.
     */
    public void setUSB_SUPPORT_REM_WAKE(boolean checked) {
        if (checked)
            USB_SUPPORT_REM_WAKE = 0x20;
        else
            USB_SUPPORT_REM_WAKE = 0;
    }

    /**
     * True only when the field holds 0xC0, the value the setter stores for checked. The
     * constructor's default 0x80 reads as false.
     */
    public boolean getUSB_SUPPORT_SELF_POWERED() {
        if (0xC0 == USB_SUPPORT_SELF_POWERED) return true;
        return false;
    }

    /**
     * Both choices keep bit 7 (0x80) set; checked adds bit 6, giving 0xC0.
     */
    public void setUSB_SUPPORT_SELF_POWERED(boolean checked) {
        if (checked)
            USB_SUPPORT_SELF_POWERED = 0xC0;
        else
            USB_SUPPORT_SELF_POWERED = 0x80;
    }

    /**
     * Compares by reference (==), so the argument must be the identical String instance, such as
     * the same interned literal. An equal string built at run time matches no branch. An unmatched
     * type adds nothing. Each match appends a new default interface object to the end of its class
     * list.
     */
    public void addInterfaceDescriptor(String descriptorType) {
        if (descriptorType == "com.ti.msp430.usb.descriptortool.addcdc") {
            CdcInterface cdc = new CdcInterface();
            arrayOfInterfaceCDC.add(cdc);
        } else if (descriptorType == "com.ti.msp430.usb.descriptortool.addhid") {
            HidInterface hid = new HidInterface();
            arrayOfInterfaceHID.add(hid);
        } else if (descriptorType == "com.ti.msp430.usb.descriptortool.addmsc") {
        	MscInterface msc = new MscInterface();
        	arrayOfInterfaceMSC.add(msc);
        }
    }

    // index runs over the MSC interfaces first, then CDC, then HID
    public void removeInterfaceDescriptor(int index) {
        // A flat index counts only when it is below the total count; larger values are ignored
        // without error. Example with 2 MSC, 1 CDC and 3 HID: index 1 removes MSC 1, index 2
        // removes CDC 0, and index 4 removes HID 4 - 2 - 1 = 1. A negative index reaches the MSC
        // branch, where ArrayList.remove throws IndexOutOfBoundsException. Later flat indices
        // shift down by one after each removal.
        if(index < arrayOfInterfaceCDC.size() + arrayOfInterfaceHID.size() + arrayOfInterfaceMSC.size()) {
        	if(index < arrayOfInterfaceMSC.size()) {
        		arrayOfInterfaceMSC.remove(index);
        	}else if (index < arrayOfInterfaceMSC.size() + arrayOfInterfaceCDC.size()) {
        		arrayOfInterfaceCDC.remove(index - arrayOfInterfaceMSC.size());
        	}else {
        		arrayOfInterfaceHID.remove(index - arrayOfInterfaceMSC.size() - arrayOfInterfaceCDC.size());
        	}
        }
    }

    /**
     * Returns the raw list element; an index outside this class's list throws
     * IndexOutOfBoundsException. The HID and MSC getters below behave the same way.
     */
    public Object getInterfaceCDC(int index) {
        return arrayOfInterfaceCDC.get(index);
    }

    public Object getInterfaceHID(int index) {
        return arrayOfInterfaceHID.get(index);
    }

    public Object getInterfaceMSC(int index) {
    	return arrayOfInterfaceMSC.get(index);
    }

    /**
     * Elements must be InterfaceDescriptor instances, or the cast throws ClassCastException.
     * Returns the interfaceNameType field of that element; the HID and MSC variants work the same
     * way.
     */
    public String getInterfaceStringCDC(int index) {
        InterfaceDescriptor tempInterface = (InterfaceDescriptor) arrayOfInterfaceCDC.get(index);
        return tempInterface.interfaceNameType;
    }

    public String getInterfaceStringHID(int index) {
        InterfaceDescriptor tempInterface = (InterfaceDescriptor) arrayOfInterfaceHID.get(index);
        return tempInterface.interfaceNameType;
    }
    public String getInterfaceStringMSC(int index) {
    	InterfaceDescriptor tempInterface = (InterfaceDescriptor) arrayOfInterfaceMSC.get(index);
        return tempInterface.interfaceNameType;
    }

    /**
     * The total across all three lists, the same bound removeInterfaceDescriptor checks its flat
     * index against.
     */
    public int getInterfaceDesciptorSize() {
        return arrayOfInterfaceCDC.size() + arrayOfInterfaceHID.size() + arrayOfInterfaceMSC.size();
    }

    public int getInterfaceCDCSize() {
        return arrayOfInterfaceCDC.size();
    }

    public int getInterfaceHIDSize() {
        return arrayOfInterfaceHID.size();
    }

    public int getInterfaceMSCSize() {
        return arrayOfInterfaceMSC.size();
    }

    /**
     * Stored without validation. Only value >> 8 reaches the C text, so 70000 would print 273 as
     * 0x111.
     */
    public void setWTotalLength(int wTotalLength) {
        this.wTotalLength = wTotalLength;
    }

    public StringDescriptor getStringConfigDescriptor() {
        return stringConfigDescriptor;
    }

    public short getIConfiguration() {
        return iConfiguration;
    }

    /**
     * Stored only; the generated C writes the CONFIG_STRING_INDEX macro rather than this value.
     */
    public void setIConfiguration(short iConfiguration) {
        this.iConfiguration = iConfiguration;
    }

    /**
     * Here in is the HID position, 0 to 6. The value is stored as given and printed in decimal for
     * both endpoints of that HID. An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public void setPollingInterval(int newInterval, int in) {
        this.bInterval[in] = newInterval;
    }

    /**
     * Reads the same slot that setPollingInterval writes, with the same valid index range of 0 to
     * 6.
     */
    public int getPollingInterval(int in) {
        return this.bInterval[in];
    }
}

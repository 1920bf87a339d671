/*
 * Holds an editable USB descriptor model for an MSP430 device and renders it as the text of three
 * C sources: descriptors.c, descriptors.h and UsbIsr.c. The model covers the device, string,
 * configuration and HID report descriptors, plus MSC and board settings. allocateInterfaces lays
 * the MSC, CDC and HID interfaces counted in the NavigationView tree into the shared seven-slot
 * table NavigationView.nCDCHIDList, and the header and ISR generators walk that table to number
 * interfaces, endpoints and handles. generateDotCOutput reads the tree counts and configuration 0
 * instead, writes string indices back onto those descriptors, and sets the time stamp that all
 * three file headers print. Every generator uses configuration 0 only.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import com.ti.msp430.usb.descriptortool.NavigationView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements Serializable with a fixed version number, and none of the instance fields is
 * transient. A saved model therefore carries the descriptors together with the formatter, the Date
 * and the stamp text from the last descriptors.c generation.
 */
public class Master  implements Serializable
{

		
	/**
	 * Java serialization compares this value on read, so objects saved under 200 load only while
	 * it stays 200; changing it makes older saved models fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 200;
	
	/**
	 * Platform line separator, read once in the constructor and appended after every generated
	 * line, so the same model yields CRLF files on Windows and LF elsewhere. The trailing-comma
	 * check in generateDotCOutput counts characters back from the end of the text, so its result
	 * depends on how long this separator is.
	 */
	private String eol;
	/**
	 * Starts true for a freshly built model. Inside this class only setisChanged and getisChanged
	 * touch it, so keeping it in step with edits is up to the callers.
	 */
	private boolean isChanged = true;
	/* Descriptor data structures */
	DeviceDescriptor					deviceDescriptor;
	
	
	
	/**
	 * Built with empty text and rendered with generateLanguageOutput rather than generateOutput,
	 * always as string index 0 at the head of abromStringDescriptor.
	 */
	private StringDescriptor stringLanguageDescriptor; 
	/**
	 * Manufacturer text, always emitted as string index 1. The constructor gives it a default, and
	 * getstringDescriptorVendorString exposes the same object, so edits made through the getter
	 * reach the output.
	 */
	private StringDescriptor stringDescriptorVendorString;
	/**
	 * Product text, always emitted as string index 2, right after the manufacturer. It starts with
	 * a default name and is shared with callers through getstringDescriptorProductString.
	 */
	private StringDescriptor stringDescriptorProductString;
	/**
	 * Serial number text, starting as "0". It becomes string index 3 only when the device
	 * descriptor's serial flag is set; otherwise it is skipped and every later index moves down by
	 * one.
	 */
	private StringDescriptor stringDescriptor3;
	
	/**
	 * Public field that carries the same name as its type. In the constructor's new expression the
	 * name resolves to the type, and elsewhere it resolves to this field. getMscInterface and
	 * setMscInterface read and replace the same reference.
	 */
	public MscInterface MscInterface;
	/**
	 * HID report descriptor. generateDotCOutput writes it once at most, after the string table,
	 * and only if at least one HID interface in configuration 0 carries the add-HID type string.
	 */
	private ReportDescriptor reportHIDDescriptor;
	
	/**
	 * Board settings whose generateDotHOutput block is placed in descriptors.h after the endpoint
	 * interrupt-enable masks. The setter replaces the whole object.
	 */
	private MspFourThirtyConfig msp430Config;
	
	/**
	 * Formatter and Date, created anew on each generateDotCOutput call. They are kept as fields
	 * rather than locals, so they go along with the object when it is serialized.
	 */
	DateFormat dateFormat;
	Date date;
	/**
	 * Stamp text in the year/month/day hour:minute:second pattern. Only generateDotCOutput assigns
	 * it, but all three file headers print it, so header and ISR files made before any .c
	 * generation show the text null.
	 */
	String today;
	/**
	 * Raw list of ConfigurationDescriptor objects, read back through a cast in
	 * getConfigurationDescriptor. The constructor always puts one default entry at index 0, and
	 * every generator reads that index.
	 */
	ArrayList arrayConfigurationDescriptor;


	/* Information File */
	InfFile infFile;


	/**
	 * Builds a complete default model, so that the three generators can run on it without any
	 * further setup, apart from allocateInterfaces for the slot table.
	 */
	public Master() 
	{
		// Captured once here. A model read back by deserialization keeps the separator of the
		// machine that saved it, because this constructor does not run then.
		eol = System.getProperty("line.separator");
		deviceDescriptor = new DeviceDescriptor();
		infFile= new InfFile();
		
		// The language descriptor text stays empty here because its output comes from
		// generateLanguageOutput, not from the text.
		stringLanguageDescriptor = new StringDescriptor("");
		stringDescriptorVendorString = new StringDescriptor("Acme Devices");
		stringDescriptorProductString = new StringDescriptor("MSP430-USB Example");
		stringDescriptor3 = new StringDescriptor("0");
		// The list has to exist before the call below, because addConfigurationDescriptor adds
		// into it; swapping the two lines would throw NullPointerException.
		arrayConfigurationDescriptor= new ArrayList ();
		msp430Config = new MspFourThirtyConfig(); 
		// Adds the default configuration at index 0. The string-index code, the report-descriptor
		// check and the header output all call getConfigurationDescriptor(0), which throws
		// IndexOutOfBoundsException if the list is empty.
		addConfigurationDescriptor();
		reportHIDDescriptor = new ReportDescriptor();
		MscInterface = new MscInterface();
		
		
	}


	/*
	 * This gets the root of the tree and generates descriptors.c based on the interfaces in the tree.
	 */
	public String generateDotCOutput() {
		StringBuilder fileContent = new StringBuilder();	
		int intCount= 0 ;
		this.getClass().getClassLoader().getResourceAsStream("META-INF/system.properties");
		
	 	// Source of the MSC, CDC and HID totals used for the include choices, the handle table and
	 	// the request lists. The string section below counts interfaces from configuration 0
	 	// instead.
	 	NavigationView.TreeParent root = NavigationView.getRootTree(); 
	 	
		// Restamps the model on every call. The two other generators read today without setting
		// it, so their headers show whatever stamp this call left behind.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		 date = new Date();
		 today = dateFormat.format(date);

		 
		 /* Header of the file */
		 fileContent.append(new StringBuffer("// (c)2010 by Acme Devices Ltd., All Rights Reserved.").append(eol)
		.append("/*-----------------------------------------------------------------------------+").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|                                 Acme Devices                                 |").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|    This is an automatically generated script by MSP430 USB Descriptor Tool   |").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|    Descriptor Tool Version: "+""+ "3.0.10" +"                                            |").append(eol)
		.append("|    Date: "+today+"                                                 |").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|                                Descriptor.c                                  |").append(eol)
		.append("|-----------------------------------------------------------------------------*/").append(eol)
		.append(eol).toString());

		 /* Include files */
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
				.append("| Include files                                                                |").append(eol)
				.append("|-----------------------------------------------------------------------------*/").append(eol).
				append("#include <USB_API/USB_Common/device.h>").append(eol).append("#include <USB_API/USB_Common/types.h>                // Basic Type declarations").append(eol)
				.append("#include <USB_API/USB_Common/defMSP430USB.h>").append(eol).append("#include <USB_API/USB_Common/usb.h>              // USB-specific Data Structures").append(eol)
				.append("#include \"descriptors.h\""+eol).toString());
		
		// CDC and HID share one include block: a design with either class gets both headers, and a
		// design with only MSC gets neither.
		if(root.getNumCDC()!=0 || root.getNumHID()!=0 )
		{
			fileContent.append(new StringBuffer("#include <USB_API/USB_CDC_API/UsbCdc.h>").append(eol)
					.append("#include <USB_API/USB_HID_API/UsbHidReq.h>").append(eol).append(eol).toString());
			
		}
		// MSC request support is included only when the tree holds at least one MSC, and it is
		// independent of the CDC and HID block above.
		if(root.getNumMSC()!=0 )
		{
			fileContent.append(new StringBuffer("#include <USB_API/USB_MSC_API/UsbMscReq.h>").append(eol)
					.append(eol).toString());
			
		}

		/* Device descriptor */
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
				.append("| Device Descriptor                                                            |").append(eol)
				.append("|-----------------------------------------------------------------------------*/").append(eol).toString());
		// The array size is the SIZEOF_DEVICE_DESCRIPTOR macro that generateDotHOutput defines as
		// 0x12. The bytes between the braces come entirely from the device descriptor's own
		// output.
		fileContent.append(new StringBuffer("BYTE const abromDeviceDescriptor[SIZEOF_DEVICE_DESCRIPTOR] = {"+eol).toString());
		fileContent.append(deviceDescriptor.generateDotCOutput(false));	
		fileContent.append(new StringBuffer("};").append(eol).append(eol).toString());
		
		
		/* Configuration descriptor */
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
			.append("| Configuration Descriptor                                                     |").append(eol)
			.append("|-----------------------------------------------------------------------------*/").append(eol).toString());
		
		// Configuration 0 writes its whole block, braces included. This class adds only the banner
		// above it. The iConfiguration and iInterface values assigned further down are stored on
		// the same objects, so they stay set after this call returns.
		fileContent.append(getConfigurationDescriptor(0).generateDotCOutput(true));
		
		
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
			.append("| String Descriptor                                                            |").append(eol)
			.append("|-----------------------------------------------------------------------------*/").append(eol).toString());
		// intCount, starting at 0, numbers each string as it is appended. The same counter is
		// written into the descriptors, so a string's index always equals its position in this
		// array.
		fileContent.append(new StringBuffer("BYTE const abromStringDescriptor[] = {" + eol).toString());

		
		
		/* Language Supported */
		fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", language support").append(eol)
					.toString());
		// Index 0 always holds the language list, whatever the other settings are.
		fileContent.append(stringLanguageDescriptor.generateLanguageOutput());
		
		/* Manufacturer String */
		fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Manufacturer").append(eol).toString());		
		// Manufacturer and product always take indices 1 and 2. Each string's output is followed
		// by one line separator, which the trailing-comma check further down relies on.
		fileContent.append(stringDescriptorVendorString.generateOutput(false) + eol);
		
		
		/* Product String */
		fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Product").append(eol).toString());		
		fileContent.append(stringDescriptorProductString.generateOutput(false) + eol);
		
		

		/* Serial Number String */
		if(getDeviceDescriptor().getISerialNumber())
		{
			// Index 3 is used only when the serial flag is set. Without it, the next present
			// string takes 3 instead.
			fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Serial Number").append(eol).toString());
			fileContent.append(stringDescriptor3.generateOutput(false) + eol);
		}
		
		/* Configuration String */
		if(!(getConfigurationDescriptor(0).getStringConfigDescriptor().getBString()).equals(""))
		{
			// Stores the index this string will get before appending it. Example: with the serial
			// flag on, the configuration string gets 4 and intCount moves to 5. Without the flag
			// it gets 3. An empty string writes nothing and sets iConfiguration to 0, which leaves
			// intCount unchanged.
			getConfigurationDescriptor(0).setIConfiguration((short)intCount);
			fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Configuration String").append(eol).toString());
			fileContent.append(getConfigurationDescriptor(0).getStringConfigDescriptor().generateOutput(false) + eol);
		}
		else
			getConfigurationDescriptor(0).setIConfiguration((short) 0);

		/* MSC, HID, CDC Interface String */
		InterfaceDescriptor iDesc;
		// These counts come from configuration 0's interface lists, not from the tree. The loops
		// below therefore number whatever interface descriptors that configuration holds.
		int totCdc= (getConfigurationDescriptor(0).getInterfaceCDCSize());
		int totHid= (getConfigurationDescriptor(0).getInterfaceHIDSize());
		int totMsc= (getConfigurationDescriptor(0).getInterfaceMSCSize());
		
		// Interface strings are numbered in a fixed order: all MSC, then all CDC, then all HID.
		// Example: no serial, configuration string set, one MSC with text, one CDC with empty
		// text, and one HID with text. The configuration string gets 3, the MSC gets 4, the CDC
		// gets iInterface 0, and the HID gets 5.
		for (int i = 0; i < totMsc; i++) 
		{
			iDesc = (InterfaceDescriptor)getConfigurationDescriptor(0).getInterfaceMSC(i);
			if(!(iDesc.getStringDescriptor().getBString()).equals(""))
			{
				// Set before intCount is increased, so iInterface names this string's slot. An
				// empty string is never written and gets iInterface 0, so the empty ones leave no
				// gaps in the array.
				iDesc.setIInterface((short)intCount);
				fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Interface String").append(eol).toString());
				fileContent.append(iDesc.getStringDescriptor().generateOutput(false) + eol);
			}
			else
				iDesc.setIInterface((short) 0);
		}
		for (int i = 0; i < totCdc; i++) 
		{
			iDesc = (InterfaceDescriptor)getConfigurationDescriptor(0).getInterfaceCDC(i);
			
			if(!(iDesc.getStringDescriptor().getBString()).equals(""))
			{
				iDesc.setIInterface((short)intCount);
				fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Interface String").append(eol).toString());
				fileContent.append(iDesc.getStringDescriptor().generateOutput(false) + eol);
				
			}
			else
				iDesc.setIInterface((short) 0);
			
		}
		for (int i = 0; i < totHid; i++) 
		{
			iDesc = (InterfaceDescriptor)getConfigurationDescriptor(0).getInterfaceHID(i);
			
			if(!(iDesc.getStringDescriptor().getBString()).equals(""))
			{
				iDesc.setIInterface((short)intCount);
				fileContent.append(new StringBuffer(eol).append("\t// String index").append(intCount++).append(", Interface String").append(eol).toString());
				fileContent.append(iDesc.getStringDescriptor().generateOutput(false) + eol);
			}
			else
				iDesc.setIInterface((short) 0);
			
		}
		
		// The character three places from the end is the last character of the final string's
		// output when the line separator is two characters long. The comma is deleted only when it
		// sits exactly there; otherwise the text is left as it is.
		int slen = fileContent.length();
		
		// Drop the trailing comma after the last string
		if(','== fileContent.charAt(slen - 3))
			fileContent.deleteCharAt(slen - 3);
		
		
		/* String descriptor ends here*/
		fileContent.append(new StringBuffer("};").append(eol).toString());
		// The blank line separates the string array from the report descriptor, or from the handle
		// table when no report descriptor is written.
		fileContent.append(eol);
		
		HidInterface hidInterface;
		

		//Report descriptor if HID is used	
		int totalHid = this.getConfigurationDescriptor(0).getInterfaceHIDSize();
		// Walks configuration 0's HID list and casts each entry to HidInterface; an entry of
		// another type would throw ClassCastException here.
		for(int count =0; count<totalHid ; count++)
		{
			hidInterface = (HidInterface) this.getConfigurationDescriptor(0).getInterfaceHID(count);
			// Only HIDs whose type string equals the add-HID identifier cause output; any other
			// HID type leaves the report descriptor out.
			if(hidInterface.interfaceNameType.equals("com.ti.msp430.usb.descriptortool.addhid"))
			{
				fileContent.append(reportHIDDescriptor.generateDotCOutput(false));
				// Stops at the first match, so a design with several matching HIDs still gets a
				// single report descriptor.
				break;
				
				
			}
		}
		// Populating the Endpoint Information Handle
		fileContent.append(new StringBuffer("/**** Populating the endpoint information handle here ****/"+eol).append(eol)
				.append("const struct tUsbHandle stUsbHandle[]="+ eol +"{").append(eol).toString());
		
		// From here on the counts come from the tree again. They decide how many handle entries
		// and class request blocks are written, and the order is always MSC, CDC, HID.
		int totalMsc = root.getNumMSC();
		totalHid = root.getNumHID();
		int totalCdc = root.getNumCDC();
		/* Creating the EP information handle for MSC */
		for(int i=0; i< totalMsc ; i++)
		{
			// The MSC entry for ordinal i uses endpoint buffer number i+1 and EDB index i, and
			// writes 0 for both interrupt buffer fields. Every entry has ten values, in the order
			// of the fields of tUsbHandle in descriptors.h. Example: MSC1 uses OEP2 and IEP2 with
			// EDB index 1, one less than its buffer number, as the EDB macro expects.
			fileContent.append(new StringBuffer("    {"+eol).append("        MSC"+i+"_INEP_ADDR,"+eol)
					.append("        MSC"+i+"_OUTEP_ADDR,"+eol).append("        "+i+", "+eol)
					.append("        MSC_CLASS,"+eol).append("        0,"+eol)
					.append("        0,"+eol).append("        OEP"+(i+1)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        OEP"+(i+1)+"_Y_BUFFER_ADDRESS,"+eol).append("        IEP"+(i+1)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        IEP"+(i+1)+"_Y_BUFFER_ADDRESS"+eol).toString());
			
			// A closing brace gets a comma only on the last MSC entry, and only when CDC or HID
			// entries follow; every other MSC entry closes without one.
			if(i==(totalMsc-1) && (totalCdc>0 || totalHid>0))
				fileContent.append(new StringBuffer("    },").append(eol).toString());
			else
				fileContent.append(new StringBuffer("    }").append(eol).toString());	
			
		}
		/* Creating the EP information handle for CDC, each CDC takes two endpoint slots */
		for(int i=0 ;i< totalCdc; i++)
		{
			// Each CDC takes two buffer numbers after the MSC ones: the interrupt buffer
			// totalMsc+2i+1 and the bulk buffer totalMsc+2i+2, with EDB index equal to the
			// interrupt number. Example: one MSC and two CDCs give CDC0 interrupt buffer 2 and
			// bulk buffer 3 with index 2, and CDC1 interrupt buffer 4 and bulk buffer 5 with index
			// 4.
			fileContent.append(new StringBuffer("    {"+eol).append("        CDC"+i+"_INEP_ADDR, "+eol)
					.append("        CDC"+i+"_OUTEP_ADDR,"+eol).append("        "+(totalMsc+2*i+1)+","+eol)
					.append("        CDC_CLASS,"+eol).append("        IEP"+(totalMsc+2*i+1)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        IEP"+(totalMsc+2*i+1)+"_Y_BUFFER_ADDRESS,"+eol).append("        OEP"+(totalMsc+2*i+2)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        OEP"+(totalMsc+2*i+2)+"_Y_BUFFER_ADDRESS,"+eol).append("        IEP"+(totalMsc+2*i+2)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        IEP"+(totalMsc+2*i+2)+"_Y_BUFFER_ADDRESS"+eol).toString());
			
			// The last CDC entry gets a comma only when HID entries follow; entries before the
			// last always get one.
			if(i==(totalCdc-1))
			{
				if(totalHid==0)
					fileContent.append(new StringBuffer("    }").append(eol).toString());
				else
					fileContent.append(new StringBuffer("    },").append(eol).toString());
				
				
			}
			else
				fileContent.append(new StringBuffer("    },").append(eol).toString());
			
			
			
		}
		/* Creating the EP information handle for HID */
		totalHid = root.getNumHID();
		// The first HID buffer follows all MSC and CDC buffers. Example: one MSC and one CDC give
		// hidStart 3, so HID0 gets EDB index 3 and buffer 4, which agrees with the endpoint
		// numbers the header assigns to the same slots.
		int hidStart= root.getNumCDC()*2+root.getNumMSC();
		for(int i=0 ;i< totalHid; i++)
		{
			fileContent.append(new StringBuffer("\t{"+eol).append("        HID"+i+"_INEP_ADDR,"+eol).append("        HID"+i+"_OUTEP_ADDR,"+eol)
					.append("        "+hidStart+", "+eol).append("        HID_CLASS,"+eol).append("        0,"+eol)
					.append("        0,"+eol).append("        OEP"+(hidStart+1)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        OEP"+(hidStart+1)+"_Y_BUFFER_ADDRESS,"+eol).append("        IEP"+(hidStart+1)+"_X_BUFFER_ADDRESS,"+eol)
					.append("        IEP"+(hidStart+1)+"_Y_BUFFER_ADDRESS"+eol).toString());
			
			// Only the final HID closes without a comma, because HID is always the last group in
			// the table.
			if(i==(totalHid-1))
				fileContent.append(new StringBuffer("    }"+eol).toString());
			else
				fileContent.append(new StringBuffer("    },"+eol).toString());
			
			// Moves both the EDB index and the buffer number on by one per HID, since each HID
			// uses a single buffer pair.
			hidStart++;
		}
		
		// Closes stUsbHandle. Its entry count is MSC plus CDC plus HID, the same sum the header
		// uses to size its extern declaration.
		fileContent.append(new StringBuffer("};" + eol).toString());
		// Start of the request table: per-class entries first, then the fixed standard requests,
		// then the catch-all entry.
		fileContent.append(new StringBuffer("//-------------DEVICE REQUEST LIST---------------------------------------------"+eol).append(eol)
				.append("const tDEVICE_REQUEST_COMPARE tUsbRequestList[] = "+eol)
				.append("{"+eol).append(eol).toString());
		
		/* List of CDC request */
		for(int i=0; i< totalCdc;i++ )
		{
			// Three entries per CDC: get line coding, set line coding and set control line state.
			// The interface field names CDCi_COMM_INTERFACE, which generateDotHOutput defines from
			// the slot table, and the handler names for line coding carry the CDC ordinal i.
			fileContent.append(new StringBuffer("    //---- CDC "+i+" Class Requests -----//"+eol)
					.append("    // GET LINE CODING"+eol)
					.append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_CDC_GET_LINE_CODING,"+eol)
					.append("    0x00,0x00,                                 // always zero"+eol)
					.append("    CDC"+i+"_COMM_INTERFACE,0x00,                 // CDC interface is "+i+eol)
					.append("    0x07,0x00,                                 // Size of Structure (data length)"+eol)
					.append("    0xff,&usbGetLineCoding"+i+","+eol+eol)
					
					.append("    // SET LINE CODING"+eol)
					.append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_CDC_SET_LINE_CODING,"+eol)
					.append("    0x00,0x00,                                 // always zero"+eol)
					.append("    CDC"+i+"_COMM_INTERFACE,0x00,                  // CDC interface is 0"+eol)
					.append("    0x07,0x00,                                 // Size of Structure (data length)"+eol)
					.append("    0xff,&usbSetLineCoding"+i+","+eol+eol)
					
					.append("    // SET CONTROL LINE STATE"+eol)
					.append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_CDC_SET_CONTROL_LINE_STATE,"+eol)
					.append("    0xff,0xff,                                 // Contains data"+eol)
					.append("    CDC"+i+"_COMM_INTERFACE,0x00,                 // CDC interface is "+i+eol)
					.append("    0x00,0x00,                                 // No further data"+eol)
					.append("    0xcf,&usbSetControlLineState,"+eol+eol).toString());
			
		}
		
		/* List of HID request */
		for(int i=0; i< totalHid;i++ )
		{
			// Four entries per HID: get report, set report, get report descriptor and get HID
			// descriptor. The interface field names HIDi_REPORT_INTERFACE, and the three-digit hex
			// values before each handler are copied unchanged for every HID.
			fileContent.append(new StringBuffer("    //---- HID "+i+" Class Requests -----//"+eol)
					.append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_REQ_GET_REPORT,"+eol)
					.append("    0xff,0xff,"+eol)
					.append("    HID"+i+"_REPORT_INTERFACE,0x00,"+eol)
					.append("    0xff,0xff,"+eol)
					.append("    0xcc,&usbGetReport,"+eol+eol)
					
					.append("    // SET REPORT"+eol)
					.append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_REQ_SET_REPORT,"+eol)
					.append("    0xff,0xFF,                          // bValueL is index and bValueH is type"+eol)
					.append("    HID"+i+"_REPORT_INTERFACE,0x00,"+eol)
					.append("    0xff,0xff,"+eol)
					.append("    0xcc,&usbSetReport,"+eol)
					
					.append("    // GET REPORT DESCRIPTOR"+eol)
					.append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_REQ_GET_DESCRIPTOR,"+eol)
					.append("    0xff,DESC_TYPE_REPORT,              // bValueL is index and bValueH is type"+eol)
					.append("    HID"+i+"_REPORT_INTERFACE,0x00,"+eol)
					.append("    0xff,0xff,"+eol)
					.append("    0xdc,&usbGetReportDescriptor,"+eol+eol)
					
					.append("    // GET HID DESCRIPTOR"+eol)
					.append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_INTERFACE,"+eol)
					.append("    USB_REQ_GET_DESCRIPTOR,"+eol)
					.append("    0xff,DESC_TYPE_HID,                 // bValueL is index and bValueH is type"+eol)
					.append("    HID"+i+"_REPORT_INTERFACE,0x00,"+eol)
					.append("    0xff,0xff,"+eol)
					.append("    0xdc,&usbGetHidDescriptor,"+eol+eol).toString());
		}
		
		/* List of MSC request */
		for(int i=0; i< totalMsc;i++ )
		{
			// Two entries per MSC: bulk reset and get max LUN. They are written after the CDC and
			// HID blocks, so the class order in this table differs from the MSC, CDC, HID order of
			// stUsbHandle.
			fileContent.append(new StringBuffer("    //---- MSC Class Requests -----//"+eol)
			.append("    // Reset MSC"+eol)
			.append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
			.append("    USB_MSC_RESET_BULK,"+eol).append("    0x00,0x00,                    // always zero"+eol)
			.append("    MSC0_DATA_INTERFACE,0x00,     // MSC interface is 0"+eol)	
			.append("    0x00,0x00,                    // Size of Structure (data length)"+eol)
			.append("    0xff,&USBMSC_reset,"+eol+eol)
			
			.append("    // Get Max Lun"+eol)
			.append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_CLASS | USB_REQ_TYPE_INTERFACE,"+eol)
			.append("    USB_MSC_GET_MAX_LUN," +eol)
			.append("    0x00,0x00,                    // always zero"+eol)
			.append("    MSC0_DATA_INTERFACE,0x00,     // MSC interface is 0"+eol)	
			.append("    0x01,0x00,                    // Size of Structure (data length)"+eol)
			.append("    0xff,&Get_MaxLUN,"+eol+eol).toString());
		}
		
		/* USB Standard requests */
		
		fileContent.append(new StringBuffer("    //---- USB Standard Requests -----//"+eol)
        .append("    // clear device feature"+eol)
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_CLEAR_FEATURE,"+eol)
        .append("    FEATURE_REMOTE_WAKEUP,0x00,         // feature selector"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xff,&usbClearDeviceFeature,"+eol+eol)

        .append("    // clear endpoint feature"+eol)
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_ENDPOINT,"+eol)
        .append("    USB_REQ_CLEAR_FEATURE,"+eol)
        .append("    FEATURE_ENDPOINT_STALL,0x00,"+eol)   
        .append("    0xff,0x00,"+eol)    
        .append("    0x00,0x00,"+eol)                      
        .append("    0xf7,&usbClearEndpointFeature,"+eol+eol)

        .append("    // get configuration"+eol)
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_GET_CONFIGURATION,"+eol)
        .append("    0x00,0x00, "+eol)                    
        .append("    0x00,0x00, "+eol)                    
        .append("    0x01,0x00,"+eol)   
        .append("    0xff,&usbGetConfiguration,"+eol+eol)

        .append("    // get device descriptor"+eol)
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)                                                                      
        .append("    USB_REQ_GET_DESCRIPTOR,"+eol)                                                          
        .append("    0xff,DESC_TYPE_DEVICE,              // bValueL is index and bValueH is type"+eol)  
        .append("    0xff,0xff,"+eol)   
        .append("    0xff,0xff,"+eol)
        .append("    0xd0,&usbGetDeviceDescriptor,"+eol+eol)

        .append("    // get configuration descriptor"+eol)                                                                     
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)                                                                    
        .append("    USB_REQ_GET_DESCRIPTOR,"+eol)                                                          
        .append("    0xff,DESC_TYPE_CONFIG,              // bValueL is index and bValueH is type"+eol)  
        .append("    0xff,0xff,"+eol)   
        .append("    0xff,0xff,"+eol)
        .append("    0xd0,&usbGetConfigurationDescriptor,"+eol+eol) 

        .append("    // get string descriptor"+eol)
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_GET_DESCRIPTOR,"+eol)                                                          
        .append("    0xff,DESC_TYPE_STRING,              // bValueL is index and bValueH is type"+eol)  
        .append("    0xff,0xff,"+eol)   
        .append("    0xff,0xff,"+eol)
        .append("    0xd0,&usbGetStringDescriptor,"+eol+eol) 

        .append("    // get interface"+eol)
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_INTERFACE,"+eol)
        .append("    USB_REQ_GET_INTERFACE,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xff,0xff,"+eol)
        .append("    0x01,0x00,"+eol)
        .append("    0xf3,&usbGetInterface,"+eol+eol)

        .append("    // get device status"+eol)
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_GET_STATUS,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0x02,0x00,"+eol)
        .append("    0xff,&usbGetDeviceStatus, "+eol)

        .append("    // get interface status"+eol) 
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_INTERFACE,"+eol)
        .append("    USB_REQ_GET_STATUS,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xff,0x00,"+eol)
        .append("    0x02,0x00,"+eol)
        .append("    0xf7,&usbGetInterfaceStatus,"+eol)

        .append("    // \tget endpoint status"+eol)
        .append("    USB_REQ_TYPE_INPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_ENDPOINT,"+eol)
        .append("    USB_REQ_GET_STATUS,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xff,0x00,"+eol)
        .append("    0x02,0x00,"+eol)
        .append("    0xf7,&usbGetEndpointStatus,"+eol+eol)

        .append("    // set address"+eol) 
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_SET_ADDRESS,"+eol)
        .append("    0xff,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xdf,&usbSetAddress,"+eol+eol)

        .append("    // set configuration"+eol)  
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_SET_CONFIGURATION,"+eol)
        .append("    0xff,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xdf,&usbSetConfiguration,"+eol+eol)

        .append("    // set device feature"+eol)  
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_DEVICE,"+eol)
        .append("    USB_REQ_SET_FEATURE,"+eol)
        .append("    0xff,0x00,                      // feature selector"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xdf,&usbSetDeviceFeature,"+eol+eol)

        .append("    // set endpoint feature"+eol)  
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_ENDPOINT,"+eol)
        .append("    USB_REQ_SET_FEATURE,"+eol)
        .append("    0xff,0x00,                      // feature selector"+eol)
        .append("    0xff,0x00,                      // endpoint number <= 127"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xd7,&usbSetEndpointFeature,"+eol+eol)

        .append("    // set interface"+eol) 
        .append("    USB_REQ_TYPE_OUTPUT | USB_REQ_TYPE_STANDARD | USB_REQ_TYPE_INTERFACE,"+eol)
        .append("    USB_REQ_SET_INTERFACE,"+eol)
        .append("    0xff,0x00,                      // feature selector"+eol)
        .append("    0xff,0x00,                      // interface number"+eol)
        .append("    0x00,0x00,"+eol)
        .append("    0xd7,&usbSetInterface,"+eol+eol)

        .append("    // end of usb descriptor -- this one will be matched to any USB request"+eol)
        .append("    // since bCompareMask is 0x00."+eol)
        .append("    0xff,0xff,0xff,0xff,0xff,0xff,0xff,0xff, "+eol)
        .append("    0x00,&usbInvalidRequest     // end of list"+eol)					
		.append("};"+eol+eol).toString());
		
		/* End of the file */
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
				.append("| END OF Descriptor.c FILE                                                     |").append(eol)
				.append("|-----------------------------------------------------------------------------*/").append(eol).toString());
		
		
		
		// Returns the finished file as one string and writes nothing to disk. The iConfiguration
		// and iInterface values assigned above, and the new time stamp, stay on this object after
		// the call.
		return fileContent.toString();
	}





	/*
	 * This gets the root of the tree and generates the header file.
	 */
	public String generateDotHOutput() 
	{
		// Two separate builders collect the endpoint interrupt-enable masks while the slot loop
		// below writes the per-interface defines. They are added to the file only after the loop
		// has finished.
		StringBuilder fileContent = new StringBuilder();
		StringBuilder strInepEnableOut = new StringBuilder();
		StringBuilder strOutepEnableIn = new StringBuilder();
			
		// Gives the class totals. The per-interface numbering below comes from
		// NavigationView.nCDCHIDList instead, so allocateInterfaces has to have run on the same
		// counts first.
		NavigationView.TreeParent root = NavigationView.getRootTree(); 

		/* Header of the file */
		fileContent.append(new StringBuffer("// (c)2010 by Acme Devices Ltd., All Rights Reserved.").append(eol)
		.append("/*-----------------------------------------------------------------------------+").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|                                 Acme Devices                                 |").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|    This is an automatically generated script by MSP430 USB Descriptor Tool   |").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|    Descriptor Tool Version: "+""+ "3.0.10" +"                                           |").append(eol)
		.append("|    Date: "+today+"                                                 |").append(eol)
		.append("|                                                                              |").append(eol)
		.append("|                                Descriptor.h                                  |").append(eol)
		.append("|-----------------------------------------------------------------------------*/").append(eol)
		.append(eol).toString());
		// Include guard. Its #endif is the last one written near the end of this method, after the
		// closing brace of the C++ linkage block.
		fileContent.append(new StringBuffer("#ifndef _DESCRIPTORS_H_").append(eol)
				.append("#define _DESCRIPTORS_H_"+eol+eol).toString());					 
		// Opens an extern "C" block for C++ compilers. It is closed just before the final #endif
		// of the include guard.
		fileContent.append(new StringBuffer("#ifdef __cplusplus").append(eol)
				.append("extern \"C\"").append(eol).append("{").append(eol)
				.append("#endif" + eol + eol).toString());
		
		
		/* Include files */
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
				.append("| Include files                                                                |").append(eol)
				.append("|-----------------------------------------------------------------------------*/").append(eol).toString());								
		// Only the basic types header is included, since the rest of this header uses nothing but
		// BYTE and WORD from it.
		fileContent.append(new StringBuffer("#include <USB_API/USB_Common/types.h>").append(eol).toString());
		fileContent.append(eol);
		
		fileContent.append(new StringBuffer("//***********************************************************************************************").append(eol)
				.append("// CDC or HID - Define both for composite support").append(eol)
				.append("//***********************************************************************************************").append(eol).toString());				
		// Each class macro is defined only when its count is nonzero. The group structure near the
		// end uses these macros to decide which of its arrays exist.
		if(root.getNumCDC()!=0)
			fileContent.append(new StringBuffer("#define _CDC_          // Needed for CDC inteface"+eol).toString());
		if(root.getNumHID()!=0)
			fileContent.append(new StringBuffer("#define _HID_          // Needed for HID interface"+eol).toString());
		if(root.getNumMSC()!=0)
			fileContent.append(new StringBuffer("#define _MSC_          // Needed for MSCinterface"+eol).toString());
		
		fileContent.append(new StringBuffer("//***********************************************************************************************").append(eol)
			.append("// CONFIGURATION CONSTANTS").append(eol)
			.append("//***********************************************************************************************").append(eol)
			.append("// These constants configure the API stack and help define the USB descriptors.").append(eol)
			.append("// Refer to Sec. 6 of the MSP430 USB CDC API Programmer's Guide for descriptions of these constants.").append(eol)
			.append(eol)
			.append("// Configuration Constants that can change").append(eol).toString());

		/* Device Descriptor */
		fileContent.append(new StringBuffer("// #define that relates to Device Descriptor"+eol).toString());
		// The device descriptor writes its own defines. The two separators after it keep the next
		// block apart.
		fileContent.append(deviceDescriptor.generateDotHOutput());
		fileContent.append(new StringBuffer(eol+eol).toString());

		// Tree totals, used for the total-length arithmetic, the interface count and the
		// *_NUM_INTERFACES defines.
		int totalCdc = root.getNumCDC();
		int totalHid = root.getNumHID();
		int totalMsc = root.getNumMSC();
		
		
		/*
		 * Total descriptor length =
		 *  configuration descriptor length 9
		 *  + 66 per CDC + 32 per HID + 23 per MSC
		 */
		
        /*if only one CDC present no HID or MSC*/
        if(1 == totalCdc && 0 == totalHid && 0 == totalMsc )
        {
        	// A lone CDC gets 67, which is 9 for the configuration header plus 58 for the CDC
        	// block. This is 8 less than the general formula gives, because the CDC structure
        	// below leaves out its 8-byte interface association part in exactly this case.
        	fileContent.append(new StringBuffer("#define DESCRIPTOR_TOTAL_LENGTH            67") 
        			.append("            // wTotalLength,"
        				+" This is the sum of configuration descriptor length " 
    					+" + CDC descriptor length " 
    					+" + HID descriptor length").append(eol).toString());    		
        }
        else
        {
        	// Sum of fixed block sizes that match the structures defined below: 9 for the
        	// configuration header, 66 per CDC, 32 per HID and 23 per MSC. Example: two CDCs and
        	// one HID give 9+132+32 = 173, and one MSC with one HID gives 64.
        	fileContent.append(new StringBuffer("#define DESCRIPTOR_TOTAL_LENGTH            ") 
        			.append(9+(66*totalCdc)+(32*totalHid)+(23*totalMsc)
        			+"            // wTotalLength,"
    				+" This is the sum of configuration descriptor length " 
					+" + CDC descriptor length " 
					+" + HID descriptor length").append(eol).toString());
        }

		// A CDC counts as two USB interfaces, communication and data. Example: one CDC, one HID
		// and one MSC give 2+1+1 = 4.
		fileContent.append(new StringBuffer("#define USB_NUM_INTERFACES                 ")
				.append(totalCdc*2+totalHid+totalMsc).
				append("              // Number of implemented interfaces.").append(eol).append(eol).toString());

		// The builder named strInepEnableOut holds the USB_OUTEP_INT_EN define, and
		// strOutepEnableIn holds USB_INEP_INT_EN. Both start with BIT0, which stands for endpoint
		// 0.
		strInepEnableOut.append("#define USB_OUTEP_INT_EN BIT0 ");
		strOutepEnableIn.append("#define USB_INEP_INT_EN BIT0 ");
		
		// Walks all seven slots. An empty slot has tag 0 and matches no case. A CDC consumes its
		// second slot itself by advancing i inside its case.
		for(int i=0 ;i< 7 ; i++) 
		{
			switch (NavigationView.nCDCHIDList[0][i]) 
			{
			 // CDC tag: the slot index is the communication interface number, and the next slot
			 // holds the data interface.
			 case 1:
				 {
					/* CDC strings, a CDC takes two interfaces */
					
					fileContent.append(new StringBuffer("#define CDC").append(NavigationView.nCDCHIDList[1][i]).append("_COMM_INTERFACE                ").append(i).append("              // Comm interface number of CDC").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					// ++i moves to the data slot while ++i-1 still indexes the CDC's tagged slot
					// for its ordinal. From here on, i-1 is the tagged slot and i is the data
					// interface number.
					fileContent.append(new StringBuffer("#define CDC").append(NavigationView.nCDCHIDList[1][++i-1]).append("_DATA_INTERFACE                ").append(i).append("              // Data interface number of CDC").append(NavigationView.nCDCHIDList[1][i-1]).append(eol).toString());
					// The address text is built as 0x followed by the decimal sum, which reads as
					// hex digit 8 plus the endpoint number while the sum stays below 90. Example:
					// a CDC in slot 0 has i equal to 1 here and gets interrupt address 0x81, bulk
					// out 0x02 and bulk in 0x82.
					fileContent.append(new StringBuffer("#define CDC").append(NavigationView.nCDCHIDList[1][i-1]).append("_INTEP_ADDR                    0x").append((i+80)).append("           // Interrupt Endpoint Address of CDC").append(NavigationView.nCDCHIDList[1][i-1]).append(eol).toString());
					fileContent.append(new StringBuffer("#define CDC").append(NavigationView.nCDCHIDList[1][i-1]).append("_OUTEP_ADDR                    0x0").append((i+1)).append("           // Output Endpoint Address of CDC").append(NavigationView.nCDCHIDList[1][i-1]).append(eol).toString());
				 	// The output mask gets only the bulk endpoint, while the input mask gets both
				 	// the interrupt endpoint i and the bulk endpoint i+1. Example: a CDC in slot 0
				 	// adds BIT2 to the output mask and BIT1 and BIT2 to the input mask.
				 	strInepEnableOut.append("| BIT").append(i+1).append(" ");
				 	strOutepEnableIn.append("| BIT").append(i).append(" ");
					strOutepEnableIn.append("| BIT").append(i+1).append(" ");
					fileContent.append(new StringBuffer("#define CDC").append(NavigationView.nCDCHIDList[1][i-1]).append("_INEP_ADDR                     0x").append((i+81)).append("           // Input Endpoint Address of CDC").append(NavigationView.nCDCHIDList[1][i-1]).append(eol).toString());
					fileContent.append(eol);
						
					break;
				 }
			 // HID tag: the slot index is the report interface number, and endpoint number slot+1
			 // is used in both directions. Example: a HID in slot 3 gets interface 3, OUT 0x04 and
			 // IN 0x84.
			 case 2:
				 {
					/* HID strings */
					fileContent.append(new StringBuffer("#define HID").append(NavigationView.nCDCHIDList[1][i]).append("_REPORT_INTERFACE              ").append(i).append("              // Report interface number of HID").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					fileContent.append(new StringBuffer("#define HID").append(NavigationView.nCDCHIDList[1][i]).append("_OUTEP_ADDR                    0x0").append((i+1)).append("           // Output Endpoint number of HID").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					strInepEnableOut.append("| BIT").append(i+1).append(" ");
					strOutepEnableIn.append("| BIT").append(i+1).append(" ");
					fileContent.append(new StringBuffer("#define HID").append(NavigationView.nCDCHIDList[1][i]).append("_INEP_ADDR                     0x").append((i+81)).append("           // Input Endpoint number of HID").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					fileContent.append(eol);
						
					break;
				 }
			 // MSC tag: same numbering as HID. The slot index is the data interface, and endpoint
			 // slot+1 is used in both directions. Example: an MSC in slot 0 gets interface 0, OUT
			 // 0x01 and IN 0x81.
			 case 3:
				 {
					/* MSC strings */
					fileContent.append(new StringBuffer("#define MSC").append(NavigationView.nCDCHIDList[1][i]).append("_DATA_INTERFACE                ").append(i)	.append("              // Data interface number of MSC").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					fileContent.append(new StringBuffer("#define MSC").append(NavigationView.nCDCHIDList[1][i]).append("_OUTEP_ADDR                    0x0").append((i+1)).append("           // Output Endpoint number of MSC").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					// Each MSC or HID adds one bit to each mask, at the same position as its
					// endpoint number.
					strInepEnableOut.append("| BIT").append(i+1).append(" ");
					strOutepEnableIn.append("| BIT").append(i+1).append(" ");
					fileContent.append(new StringBuffer("#define MSC").append(NavigationView.nCDCHIDList[1][i]).append("_INEP_ADDR                     0x").append((i+81)).append("           // Input Endpoint number of MSC").append(NavigationView.nCDCHIDList[1][i]).append(eol).toString());
					fileContent.append(eol);
						
					break;
				 }
			}
			
		}
		
		 // The three per-class totals come from the tree, not from counting tagged slots. They
		 // size the stMsc, stCdc and stHid arrays and the stUsbHandle extern below.
		 fileContent.append(new StringBuffer("#define CDC_NUM_INTERFACES                   ").append(root.getNumCDC())
			 .append("           //  Total Number of CDCs implemented." +
			 		" should set to 0 if there are no CDCs implemented.").append(eol).toString());
		 fileContent.append(new StringBuffer("#define HID_NUM_INTERFACES                   ").append(root.getNumHID())
			 .append("           //  Total Number of HIDs implemented." +
			 		" should set to 0 if there are no HIDs implemented.").append(eol).toString());
		 fileContent.append(new StringBuffer("#define MSC_NUM_INTERFACES                   ").append(root.getNumMSC())
			 .append("           //  Total Number of MSCs implemented." +
			 		" should set to 0 if there are no MSCs implemented.").append(eol).toString());
				
		 fileContent.append(new StringBuffer("// Interface numbers for the implemented CDSs and HIDs, This is to use in" +
				 " the Application(main.c) and in the interupt file(UsbIsr.c).").append(eol).toString());

		 // The INTFNUM values are handle ordinals, not interface numbers. A CDC skips its second
		 // slot through i++ but advances entry only once, so CDC, CDC gives CDC0_INTFNUM 0 and
		 // CDC1_INTFNUM 1.
		 int entry = 0;
		 // Example: slots MSC, CDC, empty, HID give MSC0 0, CDC0 1 and HID0 2. This is the same
		 // MSC, CDC, HID order in which generateDotCOutput writes stUsbHandle, so each INTFNUM
		 // value points at its own entry there.
		 for(int i=0 ;i< 7 ; i++) 
		 {
				switch (NavigationView.nCDCHIDList[0][i]) 
				{
				 case 1:
					 {
						fileContent.append(new StringBuffer("#define CDC").append(NavigationView.nCDCHIDList[1][i]).append("_INTFNUM                ").append(entry).append(eol).toString());
						// Skips the CDC's data slot so that the INTFNUM count moves on only once
						// for the whole CDC.
						i++;
						break;
					 }
				 case 2:
					 {
						fileContent.append(new StringBuffer("#define HID").append(NavigationView.nCDCHIDList[1][i]).append("_INTFNUM                ").append(entry).append(eol).toString());
						break;
					 }
				 case 3:
					 {
						fileContent.append(new StringBuffer("#define MSC").append(NavigationView.nCDCHIDList[1][i]).append("_INTFNUM                ").append(entry).append(eol).toString());
						break;
					 }
				}
				// The counter also moves on for empty trailing slots, but no define is written for
				// them.
				entry++;
		 }
		 
		/* The maximum LUN number is taken from the device descriptor */
		int maxLun = this.getDeviceDescriptor().getMaxLun();
		// The LUN count comes from the device descriptor, whatever number of MSC interfaces
		// exists.
		fileContent.append(new StringBuffer("#define MSC_MAX_LUN_NUMBER                   ").append(maxLun)
				 .append("           // Maximum number of LUNs supported").append(eol).toString());
			
		// Written only after the slot loop, when each mask has every bit that loop added.
		fileContent.append(new StringBuffer(eol).append(strInepEnableOut).append(eol)
				.append(strOutepEnableIn).append(eol).toString() );		
		 
		// Board settings come after the masks and before the configuration descriptor defines.
		fileContent.append(msp430Config.generateDotHOutput() + eol);
		
				
		/*
		 * Configuration descriptor 
		 **/
		fileContent.append(getConfigurationDescriptor(0).generateDotHOutput());
			
		/* Configuration and string descriptors */
		fileContent.append(new StringBuffer("//Configuration constants that can not change ( Fixed Values)").append(eol).toString());
		// Class codes 2, 3 and 4 are the values of the CDC_CLASS, HID_CLASS and MSC_CLASS names
		// that generateDotCOutput writes into stUsbHandle's dev_Class field.
		fileContent.append(new StringBuffer("#define CDC_CLASS 2").append(eol)
				.append("#define HID_CLASS 3").append(eol).append("#define MSC_CLASS 4").append(eol).append(eol)
				.append("#define MAX_PACKET_SIZE   0x40              // Max size of the USB packets.").append(eol).append(eol)
			.append("//***********************************************************************************************").append(eol)
			.append("// DESCRIPTOR CONSTANTS").append(eol)
			.append("//***********************************************************************************************").append(eol).toString());
		
		// Static values
		fileContent.append(new StringBuffer("#define SIZEOF_DEVICE_DESCRIPTOR  0x12").append(eol)
			.append("#define SIZEOF_REPORT_DESCRIPTOR  36").append(eol)
			.append("#define USBHID_REPORT_LENGTH      64  // length of whole HID report (including Report ID)").append(eol).toString());

		
		// With a serial number string the configuration string moves to index 4
		if(deviceDescriptor.getISerialNumber() )
		{
			// These indices depend only on the serial flag. They agree with generateDotCOutput's
			// numbering when the configuration string is not empty, because there an empty
			// configuration string is skipped and the first interface string moves down by one.
			fileContent.append(new StringBuffer("#define CONFIG_STRING_INDEX       4").append(eol).toString());
			fileContent.append(new StringBuffer("#define INTF_STRING_INDEX         5").append(eol).toString());
		}
		else
		{// index 3 as configuration string and 4 next interface string
			fileContent.append(new StringBuffer("#define CONFIG_STRING_INDEX       3").append(eol).toString());
			fileContent.append(new StringBuffer("#define INTF_STRING_INDEX         4").append(eol).toString());
		}
		
		
		
		
		
		// Common configuration value
		fileContent.append(new StringBuffer("#define USB_CONFIG_VALUE          0x01").append(eol).toString());											
		// The macro keeps the low three address bits and subtracts 1. Example: CDC0's bulk address
		// 0x82 gives 2-1 = 1, the same edb_Index that generateDotCOutput writes for that CDC when
		// no MSC exists.
		fileContent.append(new StringBuffer("//***********************************************************************************************").append(eol)
				.append("// OUTWARD DECLARATIONS").append(eol)
				.append("//***********************************************************************************************").append(eol)
				.append(eol).append("//Calculates the endpoint descriptor block number from given address").append(eol)
				.append("#define EDB(addr) ((addr&0x07)-1)").append(eol)
				.append(eol).toString());
		
		fileContent.append(new StringBuffer("/* Structure for generic part of configuration descriptor */").append(eol).toString());
		
		// Nine one-byte fields, which is where the 9 in DESCRIPTOR_TOTAL_LENGTH comes from.
		// wTotalLength is split into two bytes because the struct uses BYTE members only.
		fileContent.append(new StringBuffer("struct abromConfigurationDescriptorGenric"+eol+"{"+eol)
			.append("\tBYTE sizeof_config_descriptor;            // bLength"+eol)
			.append(" \tBYTE desc_type_config;                    // bDescriptorType: 2"+eol)
			.append("\tBYTE sizeof_configuration_descriptor1;    // wTotalLength"+eol)
			.append("\tBYTE sizeof_configuration_descriptor2;"+eol)
			.append("\tBYTE usb_num_configurations;              // bNumInterfaces"+eol)
			.append("\tBYTE bconfigurationvalue;                 // bConfigurationValue"+eol)
			.append("\tBYTE  config_string_index;                // iConfiguration Description offset"+eol)
			.append(" \tBYTE mattributes;                         // bmAttributes, bus power, remote wakeup"+eol)
			.append("\tBYTE usb_max_power;                       // Max. Power Consumption at 2mA unit"+eol)
		.append("};"+eol+eol).toString());


		
		// The CDC structure is 58 bytes without the interface association part and 66 bytes with
		// it, which are the sizes used in the total-length define.
		fileContent.append(new StringBuffer("/************************************************CDC Descriptor**************************/"+eol+"struct abromConfigurationDescriptorCdc"+eol+"{").toString());
		
		// The 8-byte interface association part is left out only for a lone CDC with no HID or
		// MSC, which matches the 67 written for DESCRIPTOR_TOTAL_LENGTH.
		if(1 == totalCdc && 0 == totalHid && 0 == totalMsc )
		{
			fileContent.append(eol);
		}
		else
		{
			fileContent.append(eol);
			fileContent.append(new StringBuffer("//Interface Association Descriptor"+eol)
					.append("    BYTE bLength;\t\t\t\t\t          // Size of this Descriptor in Bytes"+eol)
					.append("    BYTE bDescriptorType;\t\t\t\t      // Descriptor Type (=11)"+eol)
					.append("    BYTE bFirstInterface;\t\t\t\t      // Interface number of the first one associated with this function"+eol)
					.append("    BYTE bInterfaceCount;\t\t\t\t      // Numver of contiguous interface associated with this function"+eol)
					.append("    BYTE bFunctionClass;\t\t\t\t      // The class triad of this interface,"+eol)
					.append("    BYTE bFunctionSubClass;\t\t              // usually same as the triad of the first interface"+eol)
					.append("    BYTE bFunctionProcotol;"+eol)
					.append("    BYTE iInterface;\t\t\t\t          // Index of String Desc for this function"+eol).toString());
		}
		
		fileContent.append(new StringBuffer("// interface descriptor (9 bytes)"+eol)
				.append("    BYTE blength_intf;\t                      // blength: interface descriptor size"+eol)
				.append("    BYTE desc_type_interface;\t              // bdescriptortype: interface"+eol)
				.append("    BYTE interface_number_cdc;                // binterfacenumber"+eol)
				.append("    BYTE balternatesetting;                   // balternatesetting: alternate setting"+eol)
				.append("    BYTE bnumendpoints;                       // bnumendpoints: three endpoints used"+eol)
				.append("    BYTE binterfaceclass;                     // binterfaceclass: communication interface class"+eol)
				.append("    BYTE binterfacesubclass;                  // binterfacesubclass: abstract control model"+eol)
				.append("    BYTE binterfaceprotocol;                  // binterfaceprotocol: common at commands "+eol)
				.append("    BYTE intf_string_index;\t                  // interface:"+eol)		
		
				.append("//header functional descriptor"+eol)
				.append("    BYTE blength_header;\t                  // blength: endpoint descriptor size"+eol)
				.append("    BYTE bdescriptortype_header;\t          // bdescriptortype: cs_interface"+eol)
				.append("    BYTE bdescriptorsubtype_header;\t          // bdescriptorsubtype: header func desc"+eol)
				.append("    BYTE bcdcdc1;"+eol)
				.append("    BYTE bcdcdc2;\t                          // bcdcdc: spec release number"+eol)
		
				.append(eol+"//call managment functional descriptor"+eol)
				.append("    BYTE bfunctionlength;\t                  // bfunctionlength"+eol)
				.append("    BYTE bdescriptortype_c;\t                  // bdescriptortype: cs_interface"+eol)
				.append("    BYTE bdescriptorsubtype_c;\t              // bdescriptorsubtype: call management func desc"+eol)
				.append("    BYTE bmcapabilities;\t                  // bmcapabilities: d0+d1"+eol)
				.append("    BYTE intf_number_cdc;                     // bdatainterface: 0"+eol)
		
				.append(eol+"//acm functional descriptor"+eol)
				.append("    BYTE bfunctionlength_acm;\t              // bfunctionlength"+eol)
				.append("    BYTE bdescriptortype_acm;\t              // bdescriptortype: cs_interface"+eol)
				.append("    BYTE bdescriptorsubtype_acm;\t          // bdescriptorsubtype: abstract control management desc"+eol)
				.append("    BYTE bmcapabilities_acm;\t              // bmcapabilities"+eol)

				.append(eol+"// Union Functional Descriptor"+eol)
				.append("    BYTE bLength_ufd;                         // Size, in bytes"+eol)
				.append("    BYTE bdescriptortype_ufd;                 // bDescriptorType: CS_INTERFACE"+eol)
				.append("    BYTE bdescriptorsubtype_ufd;              // bDescriptorSubtype: Union Functional Desc"+eol)
				.append("    BYTE bmasterinterface_ufd;                // bMasterInterface -- the controlling intf for the union"+eol)
				.append("    BYTE bslaveinterface_ufd;                 // bSlaveInterface -- the controlled intf for the union"+eol).toString());
				
		
				// These appends run directly on the builder, so each chained line lands in the
				// file. The toString at the end only builds a copy that is not used.
				fileContent.append(eol+"//Interrupt end point related fields"+eol)
				
				.append("    BYTE sizeof_epintep_descriptor;           // blength: endpoint descriptor size"+eol)
				.append("    BYTE desc_type_epintep;\t                  // bdescriptortype: endpoint"+eol)
				.append("    BYTE cdc_intep_addr;\t                  // bendpointaddress: (in2)"+eol)
				.append("    BYTE epintep_desc_attr_type_int;\t      // bmattributes: interrupt"+eol)
				.append("    BYTE epintep_wmaxpacketsize1;"+eol)
				.append("    BYTE epintep_wmaxpacketsize;   \t\t      // wmaxpacketsize, 64 bytes"+eol)
				.append("    BYTE epintep_binterval;                   // binterval"+eol).toString();
				
				fileContent.append(eol+"// Data interface descriptor (9 bytes)"+eol)
				.append("    BYTE blength_slaveintf;\t                  // blength: interface descriptor size"+eol)
				.append("    BYTE desc_type_slaveinterface;\t          // bdescriptortype: interface"+eol)
				.append("    BYTE interface_number_slavecdc;           // binterfacenumber"+eol)
				.append("    BYTE balternatesetting_slave;             // balternatesetting: alternate setting"+eol)
				.append("    BYTE bnumendpoints_slave;                 // bnumendpoints: three endpoints used"+eol)
				.append("    BYTE binterfaceclass_slave;               // binterfaceclass: data interface class"+eol)
				.append("    BYTE binterfacesubclass_slave;            // binterfacesubclass: abstract control model"+eol)
				.append("    BYTE binterfaceprotocol_slave;            // binterfaceprotocol: common at commands"+eol)
				.append("    BYTE intf_string_index_slave;\t          // interface:"+eol).toString();
				
				fileContent.append(eol+"// Bulk out end point related fields"+eol)
				.append("    BYTE sizeof_outep_descriptor;             // blength: endpoint descriptor size"+eol)
				.append("    BYTE desc_type_outep;\t                  // bdescriptortype: endpoint"+eol)
				.append("    BYTE cdc_outep_addr;\t                  // bendpointaddress: (out3)"+eol)
				.append("    BYTE outep_desc_attr_type_bulk;\t          // bmattributes: bulk"+eol)
				.append("    BYTE outep_wmaxpacketsize1;"+eol)
				.append("    BYTE outep_wmaxpacketsize2;               // wmaxpacketsize, 64 bytes"+eol)
				.append("    BYTE outep_binterval; \t                  // binterval: ignored for bulk transfer"+eol).toString();
		
				fileContent.append(eol+"// Bulk in related fields"+eol)
				.append("    BYTE sizeof_inep_descriptor;              // blength: endpoint descriptor size"+eol)
				.append("    BYTE desc_type_inep;\t                  // bdescriptortype: endpoint"+eol)
				.append("    BYTE cdc_inep_addr;\t                      // bendpointaddress: (in3)"+eol)
				.append("    BYTE inep_desc_attr_type_bulk;\t          // bmattributes: bulk"+eol)
				.append("    BYTE inep_wmaxpacketsize1;"+eol)
				.append("    BYTE inep_wmaxpacketsize2;  \t\t      // wmaxpacketsize, 64 bytes"+eol)
				.append("    BYTE inep_binterval;\t                  // binterval: ignored for bulk transfer"+eol)
			.append("}\t;"+eol+eol).toString();


			// HID layout: 9-byte interface, 9-byte HID descriptor and two 7-byte endpoints, 32
			// bytes in all, which matches the per-HID term in the total-length sum.
			fileContent.append(new StringBuffer("/**************************************HID descriptor structure *************************/"+eol)
				.append("struct abromConfigurationDescriptorHid"+eol)
		
		.append("{"+eol).append("//INTERFACE DESCRIPTOR (9 bytes)"+eol).append("    BYTE sizeof_interface_descriptor;        // Desc Length").append(eol)
		.append("    BYTE desc_type_interface;                // DescriptorType").append(eol).append("    BYTE interface_number_hid;               // Interface number").append(eol)
		.append("    BYTE balternatesetting;                  // Any alternate settings if supported").append(eol)
		.append("    BYTE bnumendpoints;                      // Number of end points required").append(eol)
		.append("    BYTE binterfaceclass;                    // Class ID").append(eol)
		.append("    BYTE binterfacesubclass;                 // Sub class ID").append(eol)
		.append("    BYTE binterfaceprotocol;                 // Protocol").append(eol)
		.append("    BYTE intf_string_index;                  // String Index").append(eol)
		.append(eol).append("//hid descriptor (9 bytes)").append(eol).append("    BYTE blength_hid_descriptor;             // HID Desc length").append(eol)
		.append("    BYTE hid_descriptor_type;                // HID Desc Type").append(eol)
		.append("    BYTE hidrevno1;                          // Rev no ").append(eol)
		.append("    BYTE hidrevno2;                          // Rev no - 2nd part").append(eol)
		.append("    BYTE tcountry;\t    \t                  // Country code ").append(eol)
		.append("    BYTE numhidclasses;                      // Number of HID classes to follow\t").append(eol)
		.append("    BYTE report_descriptor_type;             // Report desc type ").append(eol)
		.append("    BYTE tlength;                            // Total length of report descriptor").append(eol)
		.append("    BYTE size_rep_desc;").append(eol)
		.append(eol).append("//input end point descriptor (7 bytes)").append(eol)
		.append("    BYTE size_inp_endpoint_descriptor;       // End point desc size").append(eol)
		.append("    BYTE desc_type_inp_endpoint;             // Desc type").append(eol)
		.append("    BYTE hid_inep_addr;                      // Input end point address").append(eol)
		.append("    BYTE ep_desc_attr_type_inp_int;          // Type of end point").append(eol)
		.append("    BYTE  inp_wmaxpacketsize1;               // Max packet size").append(eol)
		.append("    BYTE  inp_wmaxpacketsize2;").append(eol)
		.append("    BYTE inp_binterval;                      // bInterval in ms").append(eol)
		.append(eol).append(" // Output end point descriptor; (7 bytes)").append(eol)
		.append("    BYTE size_out_endpoint_descriptor;       // Output endpoint desc size").append(eol)
		.append("    BYTE desc_type_out_endpoint;             // Desc type").append(eol)
		.append("    BYTE hid_outep_addr;                     // Output end point address").append(eol)
		.append("    BYTE ep_desc_attr_type_out_int;          // End point type").append(eol)
		.append("    BYTE out_wmaxpacketsize1;                // Max packet size").append(eol)
		.append("    BYTE out_wmaxpacketsize2;").append(eol)
		.append("    BYTE out_binterval;                      // bInterval in ms").append(eol)
		.append("};").append(eol).append(eol).toString());
			
		// MSC layout: 9-byte interface and two 7-byte endpoints, 23 bytes in all. It reuses the
		// HID field names for interface number and endpoint addresses.
		fileContent.append(new StringBuffer("/**************************************MSC descriptor structure *************************/"+eol)
			.append("struct abromConfigurationDescriptorMsc").append(eol).append("{").append(eol)
			.append("// INTERFACE DESCRIPTOR (9 bytes)").append(eol)
			.append("    BYTE sizeof_interface_descriptor;         // Desc Length").append(eol)
			.append("    BYTE desc_type_interface;                 // DescriptorType").append(eol)
			.append("    BYTE interface_number_hid;                // Interface number").append(eol)
			.append("    BYTE balternatesetting;                   // Any alternate settings if supported").append(eol)
			.append("    BYTE bnumendpoints;                       // Number of end points required").append(eol)
			.append("    BYTE binterfaceclass;                     // Class ID").append(eol)
			.append("    BYTE binterfacesubclass;                  // Sub class ID").append(eol)
			.append("    BYTE binterfaceprotocol;                  // Protocol").append(eol)
			.append("    BYTE intf_string_index;                   // String Index").append(eol)
			.append(eol).append("// input end point descriptor (7 bytes)").append(eol)
			.append("    BYTE size_inp_endpoint_descriptor;        // End point desc size").append(eol)
			.append("    BYTE desc_type_inp_endpoint;              // Desc type").append(eol)
			.append("    BYTE hid_inep_addr;                       // Input end point address").append(eol)
			.append("    BYTE ep_desc_attr_type_inp_int;           // Type of end point").append(eol)
			.append("    BYTE  inp_wmaxpacketsize1;                // Max packet size").append(eol)
			.append("    BYTE  inp_wmaxpacketsize2;").append(eol)
			.append("    BYTE inp_binterval;                       // bInterval in ms").append(eol)
			.append(eol).append("// Output end point descriptor; (7 bytes)").append(eol)
			.append("    BYTE size_out_endpoint_descriptor;        // Output endpoint desc size").append(eol)
			.append("    BYTE desc_type_out_endpoint;              // Desc type").append(eol)
			.append("    BYTE hid_outep_addr;                      // Output end point address").append(eol)
			.append("    BYTE ep_desc_attr_type_out_int;           // End point type").append(eol)
			.append("    BYTE out_wmaxpacketsize1;                 // Max packet size").append(eol)
			.append("    BYTE out_wmaxpacketsize2;").append(eol)
			.append("    BYTE out_binterval;                       // bInterval in ms").append(eol)
		.append("};").append(eol).append(eol).toString());

		// Inside the group, the MSC, CDC and HID arrays come in that order, and each exists only
		// when its class macro is defined.
		fileContent.append(new StringBuffer("/* Global structure having Generic,CDC,HID, MSC structures */"+eol)
			.append("struct  abromConfigurationDescriptorGroup").append(eol)
		.append("{").append(eol).append("    /* Generic part of config descriptor */").append(eol)
		.append("    const struct abromConfigurationDescriptorGenric abromConfigurationDescriptorGenric;").append(eol)		
		.append("#ifdef _MSC_").append(eol).append("    /* MSC descriptor structure */").append(eol)
		.append("    const struct abromConfigurationDescriptorMsc stMsc[MSC_NUM_INTERFACES];").append(eol)
		.append("#endif").append(eol).append("#ifdef _CDC_ ").append(eol).append("    /* CDC descriptor structure */").append(eol)
	
		.append("    const struct abromConfigurationDescriptorCdc stCdc[CDC_NUM_INTERFACES];").append(eol)
		.append("#endif").append(eol).append("#ifdef _HID_").append(eol).append("    /* HID descriptor structure */").append(eol)
		.append("    const struct abromConfigurationDescriptorHid stHid[HID_NUM_INTERFACES];").append(eol)
		.append("#endif").append(eol).append("};").append(eol).append(eol)
		.append("extern const struct  abromConfigurationDescriptorGroup abromConfigurationDescriptorGroup;").append(eol)
		.append("extern BYTE const abromDeviceDescriptor[SIZEOF_DEVICE_DESCRIPTOR];").append(eol)
		.append("extern BYTE const abromStringDescriptor[];").append(eol)
		.append("extern BYTE const abromReportDescriptor[SIZEOF_REPORT_DESCRIPTOR];").append(eol )
		.append(eol ).toString());
			
		// Ten fields in this order. Each entry generateDotCOutput writes into stUsbHandle supplies
		// exactly ten values, with MSC and HID putting 0 in the two interrupt buffer fields.
		fileContent.append(new StringBuffer("/* Handle Structure - Will be populated in descriptors.c based on number of CDC,HID interfaces */").append(eol)
			.append("struct tUsbHandle").append(eol).append("{").append(eol)
			.append("    BYTE ep_In_Addr;               // Input EP Addr ").append(eol)
			.append("    BYTE ep_Out_Addr;              // Output EP Addr ").append(eol)
			.append("    BYTE edb_Index;                // The EDB index ").append(eol)
			.append("    BYTE dev_Class;                // Device Class- 2 for CDC, 3 for HID ").append(eol)
			.append("    WORD intepEP_X_Buffer;         // Interupt X Buffer Addr ").append(eol)
			.append("    WORD intepEP_Y_Buffer;         // Interupt Y Buffer Addr ").append(eol)
			.append("    WORD oep_X_Buffer;             // Output X buffer Addr ").append(eol)
			.append("    WORD oep_Y_Buffer;             // Output Y buffer Addr ").append(eol)
			.append("    WORD iep_X_Buffer;             // Input X Buffer Addr ").append(eol)
			.append("    WORD iep_Y_Buffer;             // Input  Y Buffer Addr ").append(eol)
		.append("};").append(eol).append(eol)
		.append("extern const struct tUsbHandle stUsbHandle[CDC_NUM_INTERFACES + HID_NUM_INTERFACES + MSC_NUM_INTERFACES]; ").append(eol )
		.append("extern const tDEVICE_REQUEST_COMPARE tUsbRequestList[];").append(eol).append(eol)
		.append("#ifdef __cplusplus").append(eol).append("}").append(eol).append("#endif").append(eol).append(eol)
		.append("#endif").append(eol).append(eol ).toString());
		// End marker after the include guard has been closed.
		fileContent.append(new StringBuffer("/*------------------------ Nothing Below This Line --------------------------*/"+eol+eol).toString());

		return fileContent.toString();
	}


	/**
	 * Rebuilds the seven-slot interface table from the tree counts and tags the tree nodes to
	 * match. generateDotHOutput and generateUsbIsrDotC both read this table, so it needs to run
	 * after the counts change and before either of them.
	 */
	public void allocateInterfaces() 
	{
		// Next free slot. It also becomes the USB interface number that the header assigns to
		// whatever is placed there.
		int indexInterface=0;
		NavigationView.TreeParent  root = NavigationView.getRootTree();
		
		
		//Initialising the list before allocating to all HID'S and MSC'S and CDC's
		for (int i=0;i< 7;i++ ) {
			// Clears both rows first, so that slots left over from a larger earlier design read as
			// empty (tag 0). Only slots 0 to 6 are cleared and read by the generators.
			NavigationView.nCDCHIDList[0][i] = 0;
			NavigationView.nCDCHIDList[1][i] = 0;
		}
		
		
		// Populating the MSC interfaces in global list and in side the tree
	    for (int num=0 ; num< root.getNumMSC() ; num++)
	    {
	    	//Populate in global list nCDCHIDList 3 as MSC and the occurence of MSC in list.
	    	root.setValue(indexInterface,3);
	    	// Row 0 holds the class tag: 1 for CDC, 2 for HID, 3 for MSC. MSCs always fill the
	    	// lowest slots.
	    	NavigationView.nCDCHIDList[0][indexInterface]= 3;
	    	// An MSC's ordinal is its slot index, since MSCs start at slot 0.
	    	NavigationView.nCDCHIDList[1][indexInterface]= indexInterface;
	    	indexInterface++;
	    }
	    
	    // Populating the CDC interfaces in global list and in side the tree 
		for (int num=0 ; num< root.getNumCDC() ; num++)
		{
			// CDC interface is represented by two interfaces 
			// first interface points to control interface and second one points data interface
			root.setValue(indexInterface,1);
			// A CDC occupies two slots, communication interface and data interface.
			NavigationView.nCDCHIDList[0][indexInterface]= 1;
			// A CDC occupies two slots, and only the first slot is tagged; the second stays 0. The
			// ordinal is the slot index past the MSC slots, divided by 2.
			NavigationView.nCDCHIDList[1][indexInterface]= (indexInterface - root.getNumMSC())/2;
			// Example: one MSC, two CDCs and one HID put MSC0 in slot 0, CDC0 in slot 1, CDC1 in
			// slot 3 with ordinal (3-1)/2 = 1, and the HID in slot 5. That uses six of the seven
			// slots.
			indexInterface+=2;
		}
		
		// Populating the HID interfaces in global list and in side the tree, Always the counter has to span from the last gets counted
		for (int num=0 ; num< root.getNumHID() ; num++)
		{
			// HIDs take the slots after every MSC and CDC slot.
			root.setValue(indexInterface,2);
			NavigationView.nCDCHIDList[0][indexInterface]= 2;
			// Subtracting all the slots used before the HID block gives each HID an ordinal from
			// 0. Example: one MSC and two CDCs use 5 slots, so a HID in slot 5 gets ordinal 0.
			NavigationView.nCDCHIDList[1][indexInterface]= indexInterface-(root.getNumCDC()*2 + root.getNumMSC());
			indexInterface++;
		}
	}
	
	

	
	/**
	 * Builds UsbIsr.c. Its interrupt handler switch gives each input and output endpoint 1 to 7
	 * the handler for the interface whose slot owns that endpoint, as read from
	 * NavigationView.nCDCHIDList.
	 */
	public String generateUsbIsrDotC() 
	{
		StringBuilder fileContent = new StringBuilder();
		
		NavigationView.TreeParent  root = NavigationView.getRootTree();
		root.test();
		
		// Header of the file 
		fileContent.append(new StringBuffer("// (c)2010 by Acme Devices Ltd., All Rights Reserved.").append(eol)
				.append("/*-----------------------------------------------------------------------------+").append(eol)
				.append("|                                                                              |").append(eol)
				.append("|                                 Acme Devices                                 |").append(eol)
				.append("|                                                                              |").append(eol)
				.append("|    This is an automatically generated script by MSP430 USB Descriptor Tool   |").append(eol)
				.append("|                                                                              |").append(eol)
				.append("|    Descriptor Tool Version: "+""+ "3.0.10" +"                                            |").append(eol)
				.append("|    Date: "+today+"                                                 |").append(eol)
				.append("|                                                                              |").append(eol)
				.append("|                                UsbIsr.c                                      |").append(eol)
				.append("|-----------------------------------------------------------------------------*/").append(eol)
				.append(eol).toString());
		fileContent.append(new StringBuffer("/*-----------------------------------------------------------------------------+").append(eol)
				.append("| Include files                                                                |").append(eol)
				.append("|-----------------------------------------------------------------------------*/").append(eol).toString());
		fileContent.append(new StringBuffer("#include <USB_API/USB_Common/device.h>").append(eol)
				.append("#include <USB_API/USB_Common/types.h>").append("\t\t\t\t// Basic Type declarations").append(eol)
				.append("#include <USB_API/USB_Common/defMSP430USB.h>").append(eol)
				.append("#include \"descriptors.h\"").append(eol)
				.append("#include <USB_API/USB_Common/usb.h>").append("           //USB-specific Data Structures").append(eol)
				.append("#include <USB_API/USB_Common/UsbIsr.h>").append(eol)
				.append("#include <string.h>").append(eol).toString());
		
		// The same CDC-or-HID condition used for includes in descriptors.c: either class brings in
		// the headers for both classes.
		if(root.getNumCDC()!=0 || root.getNumHID()!=0 )
		{
			fileContent.append(new StringBuffer("#include <USB_API/USB_HID_API/UsbHidReportHandler.h>").append(eol)
					.append("#include <USB_API/USB_CDC_API/UsbCdc.h>").append(eol)
					.append("#include <USB_API/USB_HID_API/UsbHid.h>").append(eol).toString());
			
		}
		
		if( root.getNumMSC()!=0 )
		{
			fileContent.append(new StringBuffer("#include <USB_API/USB_MSC_API/UsbMscStateMachine.h>").append(eol)
					.append("#include <USB_API/USB_MSC_API/UsbMscScsi.h>").append(eol)
					.append("#include <USB_API/USB_MSC_API/UsbMsc.h>"+eol+eol).toString());
		}

		
		// Fixed prototypes and externs, written whatever the interface mix is. The CDC and HID
		// helpers are declared even when no such interface exists.
		fileContent.append(new StringBuffer("/*----------------------------------------------------------------------------+").append(eol)
				.append("| External Variables                                                          |").append(eol)
				.append("+----------------------------------------------------------------------------*/").append(eol)
				.append("extern BYTE  bFunctionSuspended;").append(eol)
				.append("extern __no_init tEDB0 __data16 tEndPoint0DescriptorBlock;").append(eol)
				.append("extern __no_init tEDB __data16 tInputEndPointDescriptorBlock[];").append(eol)
				.append("extern __no_init tEDB __data16 tOutputEndPointDescriptorBlock[];").append(eol)
				.append("extern volatile BYTE bHostAsksUSBData;").append(eol)
				.append("extern volatile BYTE bTransferInProgress;").append(eol)
				.append("extern volatile BYTE bSecondUartTxDataCounter[];").append(eol)
				.append("extern volatile PBYTE pbSecondUartTxData;").append(eol)
				.append("extern BYTE bStatusAction;").append(eol)
				.append("extern WORD wUsbEventMask;").append(eol)
				.append("BOOL CdcToHostFromBuffer(BYTE);").append(eol)
				.append("BOOL CdcToBufferFromHost(BYTE);").append(eol)
				.append("BOOL CdcIsReceiveInProgress(BYTE);").append(eol)
				.append("BOOL HidToHostFromBuffer(BYTE);").append(eol)
				.append("BOOL HidToBufferFromHost(BYTE);").append(eol)
				.append("BOOL HidIsReceiveInProgress(BYTE);").append(eol).toString());
		
		fileContent.append(new StringBuffer("/*----------------------------------------------------------------------------+").append(eol)
				.append("| General Subroutines                                                         |").append(eol)
				.append("+----------------------------------------------------------------------------*/").append(eol).toString());
		
		// From here to the endpoint cases, the text is fixed. It covers setup, power, PLL, reset,
		// suspend, resume and endpoint 0 events, whatever the interface mix is.
		fileContent.append(new StringBuffer("#pragma vector=USB_UBM_VECTOR").append(eol)
				.append("__interrupt VOID iUsbInterruptHandler(VOID)").append(eol)
				.append("{").append(eol)
				.append("    BYTE bWakeUp = FALSE;").append(eol)
				.append("    //Check if the setup interrupt is pending.").append(eol)
				.append("    //We need to check it before other interrupts,").append(eol)
				.append("    //to work around that the Setup Int has lower priority then Input Endpoint 0").append(eol)
				.append("    if (USBIFG & SETUPIFG)").append(eol).toString());
		fileContent.append(new StringBuffer("    {").append(eol)
				.append("        bWakeUp = SetupPacketInterruptHandler();  ").append(eol)
				.append("        USBIFG &= ~SETUPIFG;    // clear the interrupt bit").append(eol)
				.append("    }   ").append(eol)
				.append("    switch (__even_in_range(USBVECINT & 0x3f, USBVECINT_OUTPUT_ENDPOINT7))").append(eol)
				.append("    {").append(eol)
				.append("    case USBVECINT_NONE:").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_PWR_DROP:").append(eol)
				.append("      __no_operation();").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_PLL_LOCK:").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_PLL_SIGNAL:").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_PLL_RANGE:").append(eol)
				.append("      if (wUsbEventMask & kUSB_clockFaultEvent)").append(eol)
				.append("      {").append(eol)
				.append("          bWakeUp = USB_handleClockEvent();").append(eol)
				.append("      }").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_PWR_VBUSOn:").append(eol)
				.append("      PWRVBUSonHandler();").append(eol)
				.append("      if (wUsbEventMask & kUSB_VbusOnEvent)").append(eol)
				.append("      {").append(eol)
				.append("          bWakeUp = USB_handleVbusOnEvent();").append(eol)
				.append("      }").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_PWR_VBUSOff:").append(eol)
				.append("      PWRVBUSoffHandler();").append(eol)
				.append("      if (wUsbEventMask & kUSB_VbusOffEvent)").append(eol)
				.append("      {").append(eol)
				.append("          bWakeUp = USB_handleVbusOffEvent();").append(eol)
				.append("      }").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_USB_TIMESTAMP:").append(eol)
				.append("      break;").append(eol)			
				.append("    case USBVECINT_INPUT_ENDPOINT0:").append(eol)
				.append("      IEP0InterruptHandler();").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_OUTPUT_ENDPOINT0:").append(eol)
				.append("      OEP0InterruptHandler();").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_RSTR:").append(eol)
				.append("      USB_reset();").append(eol)
				.append("      if (wUsbEventMask & kUSB_UsbResetEvent)").append(eol)
				.append("      {").append(eol)
				.append("          bWakeUp = USB_handleResetEvent();").append(eol)
				.append("      }").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_SUSR:").append(eol)
				.append("      USB_suspend();").append(eol)
				.append("      if (wUsbEventMask & kUSB_UsbSuspendEvent)").append(eol)
				.append("      {").append(eol)
				.append("          bWakeUp = USB_handleSuspendEvent();").append(eol)
				.append("      }").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_RESR:").append(eol)
				.append("      USB_resume();").append(eol)
				.append("      if (wUsbEventMask & kUSB_UsbResumeEvent)").append(eol)
				.append("      {").append(eol)
				.append("          bWakeUp = USB_handleResumeEvent();").append(eol)
				.append("      }").append(eol)
				.append("      //-- after resume we will wake up! Independ what event handler says.").append(eol)
				.append("      bWakeUp = TRUE;").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_SETUP_PACKET_RECEIVED:").append(eol)
				.append("      // NAK both IEP and OEP enpoints").append(eol)
				.append("      tEndPoint0DescriptorBlock.bIEPBCNT = EPBCNT_NAK;").append(eol)
				.append("      tEndPoint0DescriptorBlock.bOEPBCNT = EPBCNT_NAK;").append(eol)
				.append("      SetupPacketInterruptHandler();").append(eol)
				.append("      break;").append(eol)
				.append("    case USBVECINT_STPOW_PACKET_RECEIVED:").append(eol)
				.append("      break;").append(eol).toString());
		
		// IEP1 Input Endpoint 1 interrupt vectors
		
		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT1:").append(eol).toString());
		
		// Endpoint n belongs to the HID or MSC in slot n-1, and to the bulk side of a CDC whose
		// tagged slot is n-2, because the CDC's interrupt endpoint is slot+1. Endpoint 1 can only
		// be a HID or MSC endpoint, or a CDC's interrupt endpoint, and the interrupt endpoint gets
		// no code.
		switch (NavigationView.nCDCHIDList[0][0]) {
		 case 2:
			 {
				 
				 /* The EP is HID */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM);").append(eol).toString());
				break;
			 }
			
		 case 3:
			 {
				 /* The EP is MSC */
				
				fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
								
				break;
			 }
			
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		
		// IEP2 Input Endpoint 2 interrupt vectors

		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT2:").append(eol).toString());
		
		// With a table from allocateInterfaces, the slot after a CDC is always empty. So, for any
		// endpoint case, at most one of the two switches writes a body. Example: a CDC in slot 0
		// fills endpoint 2, and slot 1 stays 0.
		switch (NavigationView.nCDCHIDList[0][0]) {
		 case 1:
			 {
				/* The EP is CDC */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = CdcToHostFromBuffer(CDC").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM);").append(eol).toString());
				break;
			 }
			
		 case 2:/* The EP is HID */
			 {
				break;
			 }
			
		 case 3:/* The EP is MSC */
			 {
				break;
			 }
			
		}
		// Slot 1 as a HID or MSC owns endpoint 2. MSC bodies take no interface number, while HID
		// bodies name HIDn_INTFNUM from the ordinal row.
		switch (NavigationView.nCDCHIDList[0][1]) {
		 case 2:/* The EP is HID */
			 {
				 
				 
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM);").append(eol).toString());
				break;
			 }
			
		 case 3:/* The EP is MSC */
			 {
				 fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
				 break;
			 }
			
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());

		// IEP3 Input Endpoint 3 interrupt vectors

		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT3:").append(eol).toString());
		
		// Endpoint 3: a CDC tagged in slot 1, or a HID or MSC in slot 2, in the switch that
		// follows.
		switch (NavigationView.nCDCHIDList[0][1]) {
		 case 1:
			 {
				/* The EP is CDC */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = CdcToHostFromBuffer(CDC").append(NavigationView.nCDCHIDList[1][1]+"_INTFNUM").append(");").append(eol).toString());
				break;
			 }
			
		 case 2:
			 {
				 
				 /* The EP is HID */
				 break;
			 }
			
		 case 3:
			 {
				 /* The EP is MSC */
				
				break;
			 }
			
		}
		switch (NavigationView.nCDCHIDList[0][2]) {
		 case 2:/* The EP is HID */
			 {
				 
				 
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM);").append(eol).toString());
				
				break;
			 }
			 case 3:
			 {
				 fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
				 break;
			 }	
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		// IEP3 Input Endpoint 3 interrupt vectors ends here
		
		
		// IEP4 Input Endpoint 4 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT4:").append(eol).toString());
		// Endpoint 4: a CDC tagged in slot 2, or a HID or MSC in slot 3.
		switch (NavigationView.nCDCHIDList[0][2]) {
		 case 1:/* The EP is CDC */
			 {
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = CdcToHostFromBuffer(CDC").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM);").append(eol).toString());
				break;
			 }
			
		 case 2:/* The EP is HID */
			 {
				break;
			 }
			
		 case 3:/* The EP is MSC */
			 {
				break;
			 }
			
		}
		switch (NavigationView.nCDCHIDList[0][3]) {
		 case 2:
			 {
				 
				 /* The EP is HID */  
			
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM);").append(eol).toString());
				break;
			 }
			
		 case 3:
			 {
				 fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
				 break;
			 }	
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());

		// IEP5 Input Endpoint 5 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT5:").append(eol).toString());
		// Endpoint 5: a CDC tagged in slot 3, or a HID or MSC in slot 4.
		switch (NavigationView.nCDCHIDList[0][3]) {
		 case 1:
			 {
				/* The EP is CDC */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = CdcToHostFromBuffer(CDC").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM);").append(eol).toString());
				
				break;
			 }
			
		 case 2:
			 {
				 
				 /* The EP is HID */
				break;
			 }
			
		 case 3:
			 {
				 
				break;
			 }
			
		}
		switch (NavigationView.nCDCHIDList[0][4]) {
		 case 2:
			 {
				 
				 /* The EP is HID */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM);").append(eol).toString());
						
				break;
			 }
			
		 case 3:
			 {
				 fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
				 break;
			 }			
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());

		// IEP6 Input Endpoint 6 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT6:").append(eol).toString());
		// Endpoint 6: a CDC tagged in slot 4, or a HID or MSC in slot 5.
		switch (NavigationView.nCDCHIDList[0][4]) {
		 case 1:
			 {
				/* The EP is CDC */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = CdcToHostFromBuffer(CDC").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM);").append(eol).toString());
				
				break;
			 }
			
		 case 2:/* The EP is HID */
			 {
				break;
			 }
			
		 case 3:/* The EP is MSC */
			 {
				break;
			 }
			
		}
		switch (NavigationView.nCDCHIDList[0][5]) {
		 case 2:
			 {

				 /* The EP is HID */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM);").append(eol).toString());
				
				break;
			 }
		 case 3:
			 {
				 fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
				 break;
			 }
			
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());

		// IEP7 Input endpoint 7 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_INPUT_ENDPOINT7:").append(eol).toString());
		
		// Endpoint 7: a CDC tagged in slot 5, or a HID or MSC in slot 6. This switch lists only
		// the CDC case.
		switch (NavigationView.nCDCHIDList[0][5]) {
		 case 1:
			 {
				/* The EP is CDC */
				
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = CdcToHostFromBuffer(CDC").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM);").append(eol).toString());
				break;
			 }
			
		}
		// A CDC tag in the last slot writes nothing here, since its bulk endpoint would be 8 and
		// the switch has no case beyond endpoint 7.
		switch (NavigationView.nCDCHIDList[0][6]) {
		 case 1:
			 {
				/* The EP is CDC */
				
				break;
			 }
			
		 case 2:
			 {
				 
				 /* The EP is HID */
				
				fileContent.append(new StringBuffer("      //send saved bytes from buffer...").append(eol)
						.append("      bWakeUp = HidToHostFromBuffer(HID").append(NavigationView.nCDCHIDList[1][6]).append("_INTFNUM);").append(eol).toString());
				
				break;
			 }
			
		 case 3:
			 {
				fileContent.append(new StringBuffer("      bWakeUp = MSCToHostFromBuffer();").append(eol).toString());			
				break;
			 }
			
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		// IEP7 Input endpoint 7 interrupt vectors ends here


		// OEP1 Output Endpoint 1 interrupt vectors

		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT1:").append(eol).toString());
		// The output endpoint cases use the same slot mapping as the input ones. Each body calls
		// the data-received handler when no receive is in progress and the event is enabled in
		// wUsbEventMask; otherwise it finishes the copy into the user buffer.
		switch (NavigationView.nCDCHIDList[0][0]) 
		{
			case 2:
			{
			// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
					.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol).append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("           {").append(eol)
					.append("               bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM); ").append(eol)
					.append("           }").append(eol).append("      }").append(eol).append("      else").append(eol)
					.append("      {").append(eol)
					.append("           //complete receive opereation - copy data to user buffer ").append(eol)
					.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM);").append(eol).append("      } ").append(eol).toString());
			
				break;
			}
		
			case 3:
			{
			// The EP is MSC
			
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		// OEP2 Output Endpoint 2 interrupt vectors
		
		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT2:").append(eol).toString());
		// Output endpoint 2: the bulk-out side of a CDC tagged in slot 0, or, in the switch after
		// it, a HID or MSC in slot 1.
		switch (NavigationView.nCDCHIDList[0][0]) 
		{
			case 1:
			{
				// The EP is CDC
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)			
					.append("      if (!CdcIsReceiveInProgress(CDC").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol)
					.append("          if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("          {").append(eol)
					.append("              bWakeUp = USBCDC_handleDataReceived(CDC").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM);").append(eol)
					.append("          }").append(eol)
					.append("      }").append(eol)
					.append("      else").append(eol)
					.append("      {").append(eol)
					.append("          //complete receive opereation - copy data to user buffer").append(eol)
					.append("          bWakeUp = CdcToBufferFromHost(CDC").append(NavigationView.nCDCHIDList[1][0]).append("_INTFNUM);").append(eol)
					.append("      }").append(eol).toString());
				
				break;
			}
			
			case 2:
			{
				// The EP is HID
				
				break;
			}
			
			case 3:
			{
				// The EP is MSC
			
				break;
			}
		}
		switch (NavigationView.nCDCHIDList[0][1]) 
		{
			case 2:
			{
			// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
					.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol).append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("           {").append(eol)
					.append("               bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM); ").append(eol)
					.append("           }").append(eol).append("      }").append(eol).append("      else").append(eol)
					.append("      {").append(eol)
					.append("           //complete receive opereation - copy data to user buffer ").append(eol)
					.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM);").append(eol).append("      } ").append(eol).toString());
					
				break;
			}
			
			case 3:
			{
			// The EP is MSC
			
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());

		// OEP3 Output Endpoint 3 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT3:").append(eol).toString());
		
		// Output endpoint 3: a CDC tagged in slot 1, or a HID or MSC in slot 2.
		switch (NavigationView.nCDCHIDList[0][1]) 
		{
			case 1:
			{
				// The EP is CDC
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)					
				.append("      if (!CdcIsReceiveInProgress(CDC").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM))").append(eol)
				.append("      {").append(eol).append("          if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
				.append("          {").append(eol)
				.append("              bWakeUp = USBCDC_handleDataReceived(CDC").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM);").append(eol)
				.append("          }").append(eol).append("      }").append(eol).append("      else").append(eol)
				.append("      {").append(eol)
				.append("          //complete receive opereation - copy data to user buffer").append(eol)
				.append("          bWakeUp = CdcToBufferFromHost(CDC").append(NavigationView.nCDCHIDList[1][1]).append("_INTFNUM);").append(eol).append("      }").append(eol).toString());
				
				break;
			}
		
			case 2:
			{
			// The EP is HID
			
				break;
			}
		
			case 3:
			{	
			// The EP is MSC
			
				break;
			}
		}
		switch (NavigationView.nCDCHIDList[0][2]) 
		{
		
			case 2:
			{
			// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
					.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol).append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("           {").append(eol)
					.append("               bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM); ").append(eol)
					.append("           }").append(eol).append("      }").append(eol).append("      else").append(eol)
					.append("      {").append(eol)
					.append("           //complete receive opereation - copy data to user buffer ").append(eol)
					.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM);").append(eol).append("      } ").append(eol).toString());
				
				break;
			}
			
			case 3:
			{
			// The EP is MSC
				
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
			 
			
			case 1:
			{
			// The EP is CDC
			
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		
		// OEP4 Output Endpoint 4 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT4:").append(eol).toString());
		
		// Output endpoint 4: a CDC tagged in slot 2, or a HID or MSC in slot 3.
		switch (NavigationView.nCDCHIDList[0][2]) 
		{
			case 1:
			{
				// The EP is CDC
				
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol).
						append("      if (!CdcIsReceiveInProgress(CDC").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM))").append(eol)
						.append("      {").append(eol)
						.append("          if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
						.append("          {").append(eol)
						.append("              bWakeUp = USBCDC_handleDataReceived(CDC").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM);").append(eol)
						.append("          }").append(eol)
						.append("      }").append(eol)
						.append("      else").append(eol)
						.append("      {").append(eol)
						.append("          //complete receive opereation - copy data to user buffer").append(eol)
						.append("          bWakeUp = CdcToBufferFromHost(CDC").append(NavigationView.nCDCHIDList[1][2]).append("_INTFNUM);").append(eol)
						.append("      }").append(eol).toString());
				
				break;
			}
			
			case 2:
			{
			// The EP is HID
			
				
				break;
			}
			
			case 3:
			{
				// The EP is MSC
			
				break;
			}
		}
		switch (NavigationView.nCDCHIDList[0][3]) 
		{			
			case 2:
			{
			// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
					.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol).append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("           {").append(eol)
					.append("               bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM); ").append(eol)
					.append("           }").append(eol).append("      }").append(eol).append("      else").append(eol)
					.append("      {").append(eol)
					.append("           //complete receive opereation - copy data to user buffer ").append(eol)
					.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM);").append(eol).append("      } ").append(eol).toString());
				
				break;
			}		
			
			case 3:
			{
			// The EP is MSC 
			
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
			
			case 1:
			{
				// The EP is CDC
				
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		
		// OEP5 Output Endpoint 5 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT5:").append(eol).toString());	
		// Output endpoint 5: a CDC tagged in slot 3, or a HID or MSC in slot 4.
		switch (NavigationView.nCDCHIDList[0][3]) 
		{
			case 1:
			{
			// The EP is CDC
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol).append("      if (!CdcIsReceiveInProgress(CDC").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM))").append(eol).append("      {").append(eol)
						.append("          if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol).append("          {").append(eol)
						.append("              bWakeUp = USBCDC_handleDataReceived(CDC").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM);").append(eol).append("          }").append(eol)
						.append("      }").append(eol).append("      else").append(eol).append("      {").append(eol)
						.append("          //complete receive opereation - copy data to user buffer").append(eol)
						.append("          bWakeUp = CdcToBufferFromHost(CDC").append(NavigationView.nCDCHIDList[1][3]).append("_INTFNUM);").append(eol).append("      }").append(eol).toString());
				
				break;
			}	
			
			case 2:
			{
			// The EP is HID
		
				break;
			}
			
			case 3:
			{
			// The EP is MSC
			
				break;
			}
		}
		switch (NavigationView.nCDCHIDList[0][4]) 
		{
			case 2:
			{
			// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
					.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol).append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("           {").append(eol)
					.append("               bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM); ").append(eol)
					.append("           }").append(eol).append("      }").append(eol).append("      else").append(eol)
					.append("      {").append(eol)
					.append("           //complete receive opereation - copy data to user buffer ").append(eol)
					.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM);").append(eol).append("      } ").append(eol).toString());	
				
				break;
			}
			
			case 3:
			{
			// The EP is MSC
			
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
			
			case 1:
			{
			// The EP is CDC
			
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		
		// OEP6 Output Endpoint 6 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT6:").append(eol).toString());	
		
		// Output endpoint 6: a CDC tagged in slot 4, or a HID or MSC in slot 5.
		switch (NavigationView.nCDCHIDList[0][4]) 
		{
			case 1:
			{
			// The EP is CDC
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
						.append("      if (!CdcIsReceiveInProgress(CDC").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM))").append(eol)
						.append("      {").append(eol)
						.append("          if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
						.append("          {").append(eol)
						.append("              bWakeUp = USBCDC_handleDataReceived(CDC").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM);").append(eol)
						.append("          }").append(eol)
						.append("      }").append(eol).append("      else").append(eol)
						.append("      {").append(eol)
						.append("          //complete receive opereation - copy data to user buffer").append(eol)
						.append("          bWakeUp = CdcToBufferFromHost(CDC").append(NavigationView.nCDCHIDList[1][4]).append("_INTFNUM);").append(eol)
						.append("      }").append(eol).toString());
				break;
			}
			
			case 2:
			{
			// The EP is HID
		
				break;
			}
			
			case 3:
			{
			// The EP is MSC
			
				break;
			}
			
		}
		switch (NavigationView.nCDCHIDList[0][5]) 
		{
			case 2:
			{
			// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
					.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM))").append(eol)
					.append("      {").append(eol).append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
					.append("           {").append(eol)
					.append("               bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM); ").append(eol)
					.append("           }").append(eol).append("      }").append(eol).append("      else").append(eol)
					.append("      {").append(eol)
					.append("           //complete receive opereation - copy data to user buffer ").append(eol)
					.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM);").append(eol).append("      } ").append(eol).toString());
				
				break;
			}
			
			case 3:
			{
				// The EP is MSC
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
			
			case 1:
			{
			// The EP is CDC
			
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());
		
		// OEP7 Output Endpoint 7 interrupt vectors
		fileContent.append(new StringBuffer("    case USBVECINT_OUTPUT_ENDPOINT7:").append(eol).toString());	

		// Output endpoint 7: a CDC tagged in slot 5, or a HID or MSC in slot 6. A CDC in slot 6
		// again writes nothing.
		switch (NavigationView.nCDCHIDList[0][5]) 
		{
			case 1:
			{
				// The EP is CDC
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
						.append("      if (!CdcIsReceiveInProgress(CDC").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM))").append(eol)
						.append("      {").append(eol)
						.append("          if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
						.append("          {").append(eol)
						.append("              bWakeUp = USBCDC_handleDataReceived(CDC").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM);").append(eol)
						.append("          }").append(eol)
						.append("      }").append(eol).append("      else").append(eol)
						.append("      {").append(eol)
						.append("          //complete receive opereation - copy data to user buffer").append(eol)
						.append("          bWakeUp = CdcToBufferFromHost(CDC").append(NavigationView.nCDCHIDList[1][5]).append("_INTFNUM);").append(eol)
						.append("      }").append(eol).toString());
				
				break;
			}	
			
			case 2:
			{
				// The EP is HID
			
				break;
			}
			
			case 3:
			{
			// The EP is MSC
			
				break;
			}
		}
		switch (NavigationView.nCDCHIDList[0][6]) 
		{
			case 2:
			{
				// The EP is HID
			
				fileContent.append(new StringBuffer("      //call callback function if no receive operation is underway").append(eol)
						.append("      if (!HidIsReceiveInProgress(HID").append(NavigationView.nCDCHIDList[1][6]).append("_INTFNUM))").append(eol)
						.append("      {").append(eol)
						.append("           if (wUsbEventMask & kUSB_dataReceivedEvent)").append(eol)
						.append("           {").append(eol)
						.append("                bWakeUp = USBHID_handleDataReceived(HID").append(NavigationView.nCDCHIDList[1][6]).append("_INTFNUM); ").append(eol)
						.append("           }").append(eol)
						.append("      }").append(eol).append("      else").append(eol)
						.append("      {").append(eol)
						.append("           //complete receive opereation - copy data to user buffer ").append(eol)
						.append("           bWakeUp = HidToBufferFromHost(HID").append(NavigationView.nCDCHIDList[1][6]).append("_INTFNUM);").append(eol)
						.append("      } ").append(eol).toString());
				
				break;
			}
			
			case 3:
			{
				// The EP is MSC
				fileContent.append(new StringBuffer("      bWakeUp = MSCFromHostToBuffer();").append(eol).toString());			
				break;
			}
			
			case 1:
			{
				// The EP is CDC
				
				break;
			}
		}
		fileContent.append(new StringBuffer("      break;").append(eol).toString());		
		
		/* Default case and end of the interrupt vector switch */
		fileContent.append(new StringBuffer("    default:").append(eol)
				.append("      break;").append(eol)
				.append("    }").append(eol).toString());
		
		// The handler ends by clearing the low-power bits on exit whenever any branch set bWakeUp,
		// and the resume case always does.
		fileContent.append(new StringBuffer("    if (bWakeUp)").append(eol)
				.append("    {").append(eol)
				.append("    \t __bic_SR_register_on_exit(LPM3_bits);").append("   // Exit LPM0-3").append(eol)
				.append("    \t __no_operation();                     ").append("  // Required for debugger").append(eol)
				.append("    }").append(eol)
				.append("}").append(eol).append(eol).toString());
		
		fileContent.append(new StringBuffer("/*----------------------------------------------------------------------------+").append(eol)
				.append("| Interrupt Sub-routines                                                      |").append(eol)
				.append("+----------------------------------------------------------------------------*/").append(eol).toString());

		// Fixed setup-packet routine. It loops back through the label while a further setup packet
		// is flagged, so that only the newest request is processed.
		fileContent.append(new StringBuffer("BYTE SetupPacketInterruptHandler(VOID)").append(eol)
				.append("{").append(eol)
				.append("    BYTE bTemp;").append(eol)
				.append("    BYTE bWakeUp = FALSE;").append(eol)
				.append("    USBCTL |= FRSTE;      // Function Reset Connection Enable - set enable after first setup packet was received").append(eol)
				.append("    usbProcessNewSetupPacket:").append(eol)
				.append("    // copy the MSB of bmRequestType to DIR bit of USBCTL").append(eol)
				.append("    if((tSetupPacket.bmRequestType & USB_REQ_TYPE_INPUT) == USB_REQ_TYPE_INPUT)").append(eol)
				.append("    {").append(eol)
				.append("    \tUSBCTL |= DIR;").append(eol)
				.append("    }").append(eol)
				.append("    else").append(eol)
				.append("    {").append(eol)
				.append("    \tUSBCTL &= ~DIR;").append(eol)
				.append("    }").append(eol)
				.append("    bStatusAction = STATUS_ACTION_NOTHING;").append(eol)
				.append("    // clear out return data buffer").append(eol)
				.append("    for(bTemp=0; bTemp<USB_RETURN_DATA_LENGTH; bTemp++)").append(eol)
				.append("    {").append(eol)
				.append("    \tabUsbRequestReturnData[bTemp] = 0x00;").append(eol)
				.append("    }").append(eol)
				.append("    // decode and process the request").append(eol)
				.append("    bWakeUp = usbDecodeAndProcessUsbRequest();").append(eol)
				.append("    // check if there is another setup packet pending").append(eol)
				.append("    // if it is, abandon current one by NAKing both data endpoint 0").append(eol)
				.append("    if((USBIFG & STPOWIFG) != 0x00)").append(eol)
				.append("    {").append(eol)
				.append("    \tUSBIFG &= ~(STPOWIFG | SETUPIFG);").append(eol)
				.append("    \tgoto usbProcessNewSetupPacket;").append(eol)
				.append("    }").append(eol)
				.append("    return bWakeUp;").append(eol)
				.append("}").append(eol).append(eol).toString());
		
		fileContent.append(new StringBuffer("//----------------------------------------------------------------------------").append(eol)
				.append("VOID PWRVBUSoffHandler(VOID)").append(eol)
				.append("{").append(eol)
				.append("\tvolatile unsigned int i;").append(eol)
				.append("    for (i =0; i < USB_MCLK_FREQ/1000*1/10; i++); // 1ms delay").append(eol)
				.append("    if (!(USBPWRCTL & USBBGVBV))").append(eol)
				.append("    {").append(eol)
				.append("    \tUSBKEYPID   =    0x9628;        // set KEY and PID to 0x9628 -> access to configuration registers enabled").append(eol)
				.append("        bEnumerationStatus = 0x00;      // device is not enumerated").append(eol)
				.append("    \tbFunctionSuspended = FALSE;     // device is not suspended").append(eol)
				.append("    \tUSBCNF     =    0;              // disable USB module").append(eol)
				.append("    \tUSBPLLCTL  &=  ~UPLLEN;         // disable PLL").append(eol)
				.append("    \tUSBPWRCTL &= ~(VBOFFIE + VBOFFIFG + SLDOEN);          // disable interrupt VBUSoff").append(eol)			
				.append("    \tUSBKEYPID   =    0x9600;        // access to configuration registers disabled").append(eol)
				.append("    }").append(eol)
				.append("}").append(eol).append(eol).toString());

		fileContent.append(new StringBuffer("//----------------------------------------------------------------------------").append(eol)
				.append("VOID PWRVBUSonHandler(VOID)").append(eol)
				.append("{").append(eol)
				.append("    volatile unsigned int i;").append(eol)
				.append("    for (i =0; i < USB_MCLK_FREQ/1000*1/10; i++);          // waiting till voltage will be stable (1ms delay)").append(eol)
				.append("    USBKEYPID =  0x9628;                // set KEY and PID to 0x9628 -> access to configuration registers enabled").append(eol)
				.append("    USBPWRCTL |= VBOFFIE;               // enable interrupt VBUSoff").append(eol)
				.append("    USBPWRCTL &= ~ (VBONIFG + VBOFFIFG);             // clean int flag (bouncing)").append(eol)
				.append("    USBKEYPID =  0x9600;                // access to configuration registers disabled").append(eol)
				.append("}").append(eol).append(eol).toString());
		
		fileContent.append(new StringBuffer("//----------------------------------------------------------------------------").append(eol)
				.append("VOID IEP0InterruptHandler(VOID)").append(eol)
				.append("{").append(eol)
				.append("    USBCTL |= FRSTE;                              // Function Reset Connection Enable").append(eol)
				.append("    tEndPoint0DescriptorBlock.bOEPBCNT = 0x00;     ").append(eol)
				.append("    if(bStatusAction == STATUS_ACTION_DATA_IN)").append(eol)
				.append("    {").append(eol)
				.append("\t    usbSendNextPacketOnIEP0();").append(eol)
				.append("    }").append(eol)
				.append("    else").append(eol)
				.append("    {").append(eol)
				.append("        tEndPoint0DescriptorBlock.bIEPCNFG |= EPCNF_STALL; // no more data").append(eol)
				.append("    }").append(eol)
				.append("}").append(eol).append(eol).toString());
		
		// Fixed text. After a set-line-coding data stage, the request's wIndex is mapped in pairs,
		// 0 or 1, 2 or 3, and 4 or 5, to three line-coding handlers, whatever the number of CDCs.
		fileContent.append(new StringBuffer("//----------------------------------------------------------------------------").append(eol)
				.append("VOID OEP0InterruptHandler(VOID)").append(eol)
				.append("{").append(eol)
				.append("    USBCTL |= FRSTE;                              // Function Reset Connection Enable").append(eol)
				.append("    tEndPoint0DescriptorBlock.bIEPBCNT = 0x00;    ").append(eol)
				.append("    if(bStatusAction == STATUS_ACTION_DATA_OUT)").append(eol)
				.append("    {").append(eol)
				.append("        usbReceiveNextPacketOnOEP0();").append(eol)
				.append("        if(bStatusAction == STATUS_ACTION_NOTHING)").append(eol)
				.append("        {").append(eol)
				.append("#           ifdef _CDC_").append(eol)
				.append("                if(tSetupPacket.bRequest == USB_CDC_SET_LINE_CODING)").append(eol)
				.append("                {").append(eol).append("                    switch(tSetupPacket.wIndex)").append(eol).append("                    {").append(eol)
				.append("                    case 0:").append(eol).append("                    case 1:").append(eol)
				.append("                        Handler_SetLineCoding0();").append(eol).append("                        break;").append(eol)
				.append("                    case 2:").append(eol).append("                    case 3:").append(eol)
				.append("                        Handler_SetLineCoding1();").append(eol).append("                        break;").append(eol)
				.append("                    case 4:").append(eol).append("                    case 5:").append(eol)
				.append("                        Handler_SetLineCoding2();").append(eol).append("                        break;").append(eol)
				.append("                    }").append(eol).append("                }").append(eol)
				.append("#          endif").append(eol).append("      \t}").append(eol).append("    }").append(eol)
				.append("    else").append(eol).append("    {").append(eol).append("\t    tEndPoint0DescriptorBlock.bOEPCNFG |= EPCNF_STALL; // no more data").append(eol)
				.append("    }").append(eol).append("}").append(eol).append(eol).toString());
		
		fileContent.append(new StringBuffer("/*----------------------------------------------------------------------------+").append(eol)
				.append("| End of source file                                                          |").append(eol)
				.append("+----------------------------------------------------------------------------*/").append(eol)
				.append("/*------------------------ Nothing Below This Line --------------------------*/").append(eol).toString());
		
		
		// Returns the ISR source as one string. Unlike generateDotCOutput, it changes neither the
		// descriptors nor the time stamp.
		return fileContent.toString();
	}



	
	public InfFile getInfFIle() {
		return infFile;
	}
	
	
	public DeviceDescriptor getDeviceDescriptor() {
		return deviceDescriptor;
	}

	public void setDeviceDescriptor(DeviceDescriptor deviceDescriptor) {
		this.deviceDescriptor = deviceDescriptor;
	}

	public StringDescriptor getstringDescriptorVendorString() {
		return stringDescriptorVendorString;
	}
	
	public StringDescriptor getstringDescriptorProductString() {
		return stringDescriptorProductString;
	}
	
	/**
	 * Casts the raw list entry. An index outside the list throws IndexOutOfBoundsException from
	 * ArrayList.get.
	 */
	public ConfigurationDescriptor getConfigurationDescriptor(int i) 
	{
		return (ConfigurationDescriptor)arrayConfigurationDescriptor.get(i);
	}
	
	/**
	 * Adds a new default Configuration Descriptor.
	 */
	public void addConfigurationDescriptor() 
	{
		// Appends a fresh default configuration after any existing ones. The generators still read
		// only index 0.
		ConfigurationDescriptor configurationDescriptor = new ConfigurationDescriptor();
		arrayConfigurationDescriptor.add(configurationDescriptor);
		
	}


	/**
	 * Add Configuration Descriptor to Master Descriptor.
	 */
	public void addConfigurationDescriptor(ConfigurationDescriptor configDesc) 
	{
		// Appends the given object as is, with no null check. A null added here would make
		// getConfigurationDescriptor return null for that index.
		arrayConfigurationDescriptor.add(configDesc);
	}
	/**
	 * Removes the configuration descriptor at the given index, if present.
	 * 
	 * @param index
	 *            - position of the descriptor in the list.
	 */
	public void removeConfigurationDescriptor(int index) 
	{
		// Only the upper bound is checked. A negative index reaches ArrayList.remove and throws
		// IndexOutOfBoundsException, and removing index 0 while it is the only entry leaves the
		// generators with nothing to read.
		if (index < arrayConfigurationDescriptor.size())
		{
			arrayConfigurationDescriptor.remove(index);
		}
	}
	

	/**
	 * Returns the live object, so changes made through it reach the next header generation.
	 */
	public MspFourThirtyConfig getMsp430Config() {
		return msp430Config;
	}

	public void setMsp430Config(MspFourThirtyConfig msp430Config) {
		this.msp430Config = msp430Config;
	}

	// Methods for set changed
	
	public void setisChanged(boolean isChanged) {
		// Plain flag store. Nothing in this class reacts to the value.
		this.isChanged = isChanged;
	}	
	
	public boolean getisChanged() {
		return isChanged;
	}
	/**
	 * Returns the same object held in the public field of this name.
	 */
	public MscInterface getMscInterface() {
		return MscInterface;
	}
	
	public void setMscInterface(MscInterface MscInterface) {
		this.MscInterface = MscInterface;
	}
	

}

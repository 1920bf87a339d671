/*
 * Builds the text of a Windows INF driver-install file for the CDC interfaces defined in the tool.
 * generateOutput reads the vendor and product IDs that were set beforehand and turns them into
 * four-digit hex strings. It takes the CDC, HID and MSC interface counts from the navigation
 * tree's root, then writes fixed header sections, one device-list line per CDC interface for each
 * of the 32-bit and 64-bit lists, fixed driver sections, and a Strings section. The Strings
 * section reads the vendor, product and per-interface names from the shared master descriptor
 * object.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import com.ti.msp430.usb.descriptortool.Activator;
import com.ti.msp430.usb.descriptortool.NavigationView;

import java.io.Serializable;

public class InfFile implements Serializable 
{
	private static final long serialVersionUID = 200L;
	private String eol = System.getProperty("line.separator");		// end of line				
	/**
	 * Replaced on every generateOutput call with the object held in Activator.masterDescriptors,
	 * so any earlier value is ignored.
	 */
	private Master masterDescriptors;						// Top level class

	DeviceDescriptor deviceDescriptor;
	/**
	 * Both IDs stay 0 unless the setters run first, in which case they are written as 0000.
	 */
	int idVendor;
	int idProduct;
	
    /**
     * Generate the INF file output for all CDC interfaces
     */
    public String generateOutput() 
    {
        StringBuilder buffer = new StringBuilder();
        String productString;				// string version of PID
        String vendorString;				// string version of VID
        NavigationView.TreeParent root = NavigationView.getRootTree();
        masterDescriptors = Activator.masterDescriptors;

        // Integer.toString with radix 16 gives lowercase digits; the switch left-pads to four, so
        // 0x3F becomes 3f and then 003f. Strings already four or more digits long are left
        // unchanged.
        productString = Integer.toString(this.idProduct, 0x10);
        switch (productString.length())
        {
            case 1: productString = new StringBuffer("000").append(productString).toString(); break;
            case 2: productString = new StringBuffer("00").append(productString).toString(); break;
            case 3: productString = new StringBuffer("0").append(productString).toString(); break;
        }

        vendorString = Integer.toString(this.idVendor, 0x10);
        switch (vendorString.length())
        {
            case 1: vendorString = new StringBuffer("000").append(vendorString).toString(); break;
            case 2: vendorString = new StringBuffer("00").append(vendorString).toString(); break;
            case 3: vendorString = new StringBuffer("0").append(vendorString).toString(); break; 
        }
        
        // These counts come from the tree, not from the configuration descriptor. The Strings loop
        // below uses countCdc to index the configuration's CDC interfaces, so both must agree.
        int countCdc = root.getNumCDC();
        int countHid = root.getNumHID();
        int countMsc = root.getNumMSC();
        
    	// Fixed INF header sections
    	buffer.append(new StringBuffer("; Copyright (c) 2010 Texas Instruments").append(eol).append("; MSP430 Virtual COM Port Installation file for Win2000/XP/Vista/7").append(eol).append(";").append(eol).append("; Port drivers setup").append(eol).append(";").append(eol).append("; Supported operating systems:").append(eol).append(";   Windows 32-bit and 64-bit").append(eol).append("[Version]").append(eol).append(eol).append("Signature=\"$Windows NT$\" ").append(eol).append("CatalogFile=MSP430_CDC.cat").append(eol).append("Class=Ports").append(eol).append("ClassGuid={4D36E978-E325-11CE-BFC1-08002BE10318}").append(eol).append("Provider=%TI%").append(eol).append("DriverVer=09/06/2010, 1.02").append(eol)
        		.append(eol).append("[Manufacturer]").append(eol).append("%TI%=DeviceList, NTamd64").append(eol).append(eol).append("[DestinationDirs]").append(eol).append("FakeModemCopyFileSection=12").append(eol).append("DefaultDestDir=12").append(eol).append(eol).append("[SourceDisksNames]").append(eol).append(eol).append("[SourceDisksFiles]").append(eol).append(eol).append(";You can modify next string and place your VID and PID").append(eol).toString()); 
    	
        // Each %DESCRIPTIONi% key written here must have a matching DESCRIPTIONi entry in the
        // Strings section, which the last loop supplies for the same range of i.
        buffer.append(new StringBuffer("[DeviceList]").append(eol).toString());
        
        for (int i=0; i<countCdc; i++)
        {
        	// With a single CDC interface and no HID or MSC, no interface suffix is added. If any
        	// MSC interface exists, odd suffixes are used: i=0 gives &MI_01 and i=1 gives &MI_03.
        	// Otherwise even suffixes are used: i=0 gives &MI_00 and i=1 gives &MI_02.
        	if ((countCdc == 1) && (countHid == 0) && (countMsc == 0))
        	{
        		buffer.append(new StringBuffer("%DESCRIPTION").append(i).append("%=TIUSB, USB\\Vid_").append(vendorString).append("&Pid_").append(productString).append(eol).toString()); 
        	} else if (root.getNumMSC() > 0)
        	{
        		buffer.append(new StringBuffer("%DESCRIPTION").append(i).append("%=TIUSB, USB\\Vid_").append(vendorString).append("&Pid_").append(productString).append("&MI_0").append(((i*2)+1)).append(eol).toString());
         	} else
        	{
        		buffer.append(new StringBuffer("%DESCRIPTION").append(i).append("%=TIUSB, USB\\Vid_").append(vendorString).append("&Pid_").append(productString).append("&MI_0").append((i*2)).append(eol).toString());
        	}
        }

        buffer.append(eol);
        buffer.append(new StringBuffer("[DeviceList.NTamd64]").append(eol).toString());
        // Repeats the 32-bit list with the TIUSB.NTamd64 install section; the branch logic must
        // stay the same as the loop above.
        for (int i=0; i<countCdc; i++)
        {
        	if ((countCdc == 1) && (countHid == 0) && (countMsc == 0))
        	{
        		buffer.append(new StringBuffer("%DESCRIPTION").append(i).append("%=TIUSB.NTamd64, USB\\Vid_").append(vendorString).append("&Pid_").append(productString).append(eol).toString()); 
          	} else if (root.getNumMSC() > 0)
        	{
        		buffer.append(new StringBuffer("%DESCRIPTION").append(i).append("%=TIUSB.NTamd64, USB\\Vid_").append(vendorString).append("&Pid_").append(productString).append("&MI_0").append(((i*2)+1)).append(eol).toString());
        	} else
        	{
        		buffer.append(new StringBuffer("%DESCRIPTION").append(i).append("%=TIUSB.NTamd64, USB\\Vid_").append(vendorString).append("&Pid_").append(productString).append("&MI_0").append((i*2)).append(eol).toString());
        	}
        }

        buffer.append(eol);	
    	
    	buffer.append(new StringBuffer(" ;------------------------------------------------------------------------------").append(eol).append(";  Windows 32-bit Sections").append(eol).append(";------------------------------------------------------------------------------").append(eol).append(eol).append("[TIUSB.nt]").append(eol).append("include=mdmcpq.inf").append(eol).append("CopyFiles=FakeModemCopyFileSection").append(eol).append("AddReg=TIUSB.nt.AddReg ").append(eol).append(eol).append("[TIUSB.nt.AddReg]").append(eol).append("HKR,,NTMPDriver,,*ntkern").append(eol).append("HKR,,NTMPDriver,,usbser.sys ").append(eol).append("HKR,,EnumPropPages32,,\"MsPorts.dll,SerialPortPropPageProvider\"").append(eol).append("HKR,,PortSubClass,1,01").append(eol).append(eol).append("[TIUSB.nt.Services]").append(eol).append("AddService=usbser, 0x00000002, DriverService").append(eol).append(eol).append("[TIUSB.nt.HW]").append(eol).append("include=mdmcpq.inf").append(eol).append(eol).append("[DriverService]").append(eol).append("DisplayName=%DESCRIPTION%").append(eol).append("ServiceType=1").append(eol).append("StartType=3").append(eol).append("ErrorControl=1").append(eol).append("ServiceBinary=%12%\\usbser.sys").append(eol).append("LoadOrderGroup=Base").append(eol).append(eol).append(";------------------------------------------------------------------------------").append(eol).append(";  Windows 64-bit Sections").append(eol).append(";------------------------------------------------------------------------------").append(eol).append(eol).append("[TIUSB.NTamd64]").append(eol).append("include=mdmcpq.inf").append(eol).append("CopyFiles=FakeModemCopyFileSection").append(eol).append("AddReg=TIUSB.NTamd64.AddReg ").append(eol).append(eol).append("[TIUSB.NTamd64.AddReg]").append(eol).append("HKR,,NTMPDriver,,*ntkern ").append(eol).append("HKR,,NTMPDriver,,usbser.sys ").append(eol).append("HKR,,EnumPropPages32,,\"MsPorts.dll,SerialPortPropPageProvider\"").append(eol).append("HKR,,PortSubClass,1,01").append(eol).append(eol).append("[TIUSB.NTamd64.Services]").append(eol).append("AddService=usbser, 0x00000002, DriverService").append(eol).append(eol).append("[TIUSB.NTamd64.HW]").append(eol).append("include=mdmcpq.inf").append(eol).append(eol).append(";------------------------------------------------------------------------------").append(eol).append(";  String Definitions").append(eol).append(";------------------------------------------------------------------------------").append(eol).append(eol).append("[Strings]").append(eol).toString());        
    	
        // productString and vendorString are reused here for the display names, because the hex
        // IDs are no longer needed. The TI key feeds the %TI% references in the header, and
        // DESCRIPTION feeds DisplayName in DriverService.
        productString = this.masterDescriptors.getstringDescriptorProductString().getBString();
        vendorString = this.masterDescriptors.getstringDescriptorVendorString().getBString();
        buffer.append(new StringBuffer("TI=\"").append(vendorString).append("\"").append(eol).toString());        
        buffer.append(new StringBuffer("DESCRIPTION=\"").append(productString).append("\"").append(eol).toString());        
    	
        // Interface i is looked up through configuration 0 and cast to CdcInterface, so the i-th
        // CDC entry must be a CdcInterface.
        for (int i=0; i<countCdc; i++)
        {
            productString = ((CdcInterface) this.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDC(i)).getStringDescriptor().getBString();
            buffer.append(new StringBuffer("DESCRIPTION").append(i).append("=\"").append(productString).append("\" ").append(eol).toString());        
        }

		return buffer.toString();
	}
    
    /**
     * Must be called before generateOutput, which reads the value without checking it.
     */
    public void setIdProduct(int idProduct) 
	{
		this.idProduct = idProduct;
	}

	public void setIdVendor(int idVendor) 
	{
		this.idVendor = idVendor;
	}
}

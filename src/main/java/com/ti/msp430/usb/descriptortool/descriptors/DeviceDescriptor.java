/*
 * Holds the USB device descriptor values that the tool edits and turns them into C initializer
 * text and header defines. generateDotCOutput first chooses the class codes from the interface
 * counts on the navigation tree root and stores them in the fields. It then writes the descriptor,
 * naming many values by macro. generateDotHOutput writes the vendor, product, firmware version and
 * serial index macros that the C text refers to. The accessors map editor values onto the fields:
 * the serial number index is stored as 3 or 0, and getMaxLun never returns 0.
 */
package com.ti.msp430.usb.descriptortool.descriptors;

import com.ti.msp430.usb.descriptortool.NavigationView;

import java.io.Serializable;

/*
 * Holds the values of the USB device descriptor and generates the matching
 * C and header output.
 */

public class DeviceDescriptor implements Serializable
{

    /**
     * The fixed serialVersionUID keeps saved descriptors readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 200L;

    // Needed to get operating system specific new lines...
    private String            eol              = System.getProperty("line.separator");

    final short               bLength          = 18;             // from USB Spec

    short                     bDescriptorType;                   // from usb
    // spec

    int                      bcdUSB;

    short                     bDeviceClass;

    short                     bDeviceSubClass;

    short                     bDeviceProtocol;

    short                     bMaxPacketSize0;

    /**
     * The vendor and product IDs are printed in the header as four hex digits, so 0x2047 becomes
     * "0x2047".
     */
    int                      idVendor;

    /**
     * The constructor does not set idProduct, so it stays 0 until setIdProduct is called.
     */
    int                      idProduct;

    int                      bcdDevice;

    short                     iManufacturer;

    short                     iProduct;

    short                     iSerialNumber;

    short                     bNumConfigurations;

    /**
     * getMaxLun turns a stored 0 into 1.
     */
    short						bmaxlun;
    
    String                    sManufacturer;

    String                    sProduct;

    String                    sSerialNumber;

    public DeviceDescriptor()
    {
        // The class codes set below are overwritten each time generateDotCOutput runs.
        bDescriptorType = 0x01;
        // bcdUSB is written low byte first, so 0x0200 appears as "0x00, 0x02".
        bcdUSB = 0x0200;               // USB 2.0
        bDeviceClass = 0xef;
        bDeviceSubClass = 0x02;
        bDeviceProtocol = 0x01;
        bMaxPacketSize0 = 8;           // default to 8 bytes, lowest value
        idVendor = 0x2047;             // default VID value
        bcdDevice = 0x0200;
        iManufacturer = 1;             // default to "manufacturer name"
        iProduct = 2;
        iSerialNumber = 3;
        bNumConfigurations = 1;
        bmaxlun = 1;					// default LUN 1 for MSC classs
    }

    public String generateDotCOutput(boolean trailingComma)
    {
        StringBuilder builder = new StringBuilder();

        // Device class codes depend on which interfaces are present
        NavigationView.TreeParent temp = NavigationView.getRootTree();
        // Exactly one CDC and nothing else gives 0x02/0x00/0x00, and no CDC at all gives zeros.
        // Any other mix, such as two CDCs or one CDC plus a HID, falls to the last branch and
        // gives 0xef/0x02/0x01.
        if ((1 == temp.getNumCDC()) && (0 == temp.getNumHID()) && (0 == temp.getNumMSC()))
        {
            this.bDeviceClass = 0x02;
            this.bDeviceSubClass = 0x00;
            this.bDeviceProtocol = 0x00;
        }
        else if (0 == temp.getNumCDC())
        {
            this.bDeviceClass = 0x00;
            this.bDeviceSubClass = 0x00;
            this.bDeviceProtocol = 0x00;
        }
        else
        {
            this.bDeviceClass = 0xef;
            this.bDeviceSubClass = 0x02;
            this.bDeviceProtocol = 0x01;
        }
        builder.append("    SIZEOF_DEVICE_DESCRIPTOR,               // Length of this descriptor" + eol);
        builder.append("    DESC_TYPE_DEVICE,                       // Type code of this descriptor" + eol);
        builder.append(String.format("    %0#4x, %0#4x,                             // Release of USB spec%n", bcdUSB & 0xFF, bcdUSB >> 8));
        builder.append(String.format("    %0#4x,                                   // Device's base class code%n", bDeviceClass));
        builder.append(String.format("    %0#4x,                                   // Device's sub class code%n", bDeviceSubClass));
        builder.append(String.format("    %0#4x,                                   // Device's protocol type code%n", bDeviceProtocol));
        builder.append("    EP0_PACKET_SIZE,                        // End point 0's packet size" + eol);
        builder.append("    USB_VID&0xFF, USB_VID>>8,               // Vendor ID for device, TI=0x0451" + eol);
        builder.append("                                            // You can order your own VID at www.usb.org" + eol);
        builder.append("    USB_PID&0xFF, USB_PID>>8,               // Product ID for device," + eol);
        builder.append("                                            // this ID is to only with this example" + eol);
        builder.append("    VER_FW_L, VER_FW_H,                     // Revision level of device" + eol);
        // The string indices are written in decimal with %d, so the default of 1 is emitted as
        // "1,".
        builder.append(String.format("    %d,                                      // Index of manufacturer name string desc%n", iManufacturer));
        builder.append(String.format("    %d,                                      // Index of product name string desc%n", iProduct));
        // The serial index is taken from the header macro, which generateDotHOutput fills from
        // iSerialNumber.
        builder.append("    USB_STR_INDEX_SERNUM,                   // Index of serial number string desc" + eol);
        // if this is the last descriptor in the series, don't add a comma
        if (trailingComma)
        {
            builder.append(String.format("    %d,                                      //  Number of configurations supported%n", bNumConfigurations));
        }
        else
        {
            builder.append(String.format("    %d                                       //  Number of configurations supported%n", bNumConfigurations));
        }
        return (builder.toString());
    }

    /**
     * Generates the header output for the device descriptor.
     */

    public String generateDotHOutput()
    {
        StringBuilder builder = new StringBuilder();

        // %0#6x pads to four hex digits after 0x, so a product ID of 0x12 prints as "0x0012".
        builder.append(String.format("#define USB_VID               %0#6x        // Vendor ID (VID)%n", idVendor));
        builder.append(String.format("#define USB_PID               %0#6x        // Product ID (PID)%n", idProduct));
        builder.append("/*----------------------------------------------------------------------------+" + eol);
        builder.append("| Firmware Version                                                            |" + eol);
        builder.append("| How to detect version number of the FW running on MSP430?                   |" + eol);
        builder.append("| on Windows Open ControlPanel->Systems->Hardware->DeviceManager->Ports->     |" + eol);
        builder.append("|         Msp430->ApplicationUART->Details                                    |" + eol);
        builder.append("+----------------------------------------------------------------------------*/" + eol);
        // bcdDevice is split into its high and low bytes: 0x0200 gives VER_FW_H 0x02 and VER_FW_L
        // 0x00. The C output lists them low first.
        builder.append(String.format("#define VER_FW_H              %0#4x          // Device release number, in binary-coded decimal%n", bcdDevice >> 8));
        builder.append(String.format("#define VER_FW_L              %0#4x          // Device release number, in binary-coded decimal%n", bcdDevice & 0xFF));
        builder.append("// If a serial number is to be reported, set this to the index within the string descriptor" + eol);
        builder.append("//of the dummy serial number string.  It will then be automatically handled by the API." + eol);
        builder.append("// If no serial number is to be reported, set this to 0." + eol);
        // This prints 3 or 0 as set by setISerialNumber; 0 means no serial number is reported.
        builder.append(String.format("#define USB_STR_INDEX_SERNUM  %d             %n", iSerialNumber));

        return (builder.toString());
    }

    public int getIdProduct()
    {
        return (idProduct);
    }

    public void setIdProduct(int idProduct)
    {
        this.idProduct = idProduct;
    }

    public int getIdVendor()
    {
        return (idVendor);
    }

    public void setIdVendor(int idVendor)
    {
        this.idVendor = idVendor;
    }

    public int getBcdDevice()
    {
        return (bcdDevice);
    }

    public void setBcdDevice(int bcdDevice)
    {
        this.bcdDevice = bcdDevice;
    }

    public boolean getISerialNumber()
    {
        // Only the index 3 reads as true; any other stored value, including 0, reads as false.
        if (iSerialNumber == 3)
            return true;
        else
            return false;
    }

    public void setISerialNumber(boolean iSerialNumber)
    {
        // The boolean maps to index 3 when set and to 0 when clear, which matches the rule in the
        // header comment written by generateDotHOutput.
        if (iSerialNumber)
            this.iSerialNumber = 3;
        else
            this.iSerialNumber = 0;
    }
    public int getMaxLun()
    {
    	// A stored 0 is replaced by 1 and written back before returning, so callers always get at
    	// least 1.
    	if (bmaxlun == 0)
    		bmaxlun = 1;
        return (bmaxlun);
    }

    public void setMaxLun(short maxlun)
    {
    	// Any short is accepted here, including 0, which getMaxLun later turns into 1.
    	this.bmaxlun = maxlun;
    }
}

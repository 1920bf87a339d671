package com.ti.msp430.usb.descriptortool;

/**
 * Command IDs used for various menu and tool bar options.
 *
 */
public interface ICommandIds 
{
	// File Menu
	public static final String CMD_OPEN = "com.ti.msp430.usb.descriptortool.open";
	/**
	 * These IDs are used as both action IDs and definition IDs, so they must match the command IDs
	 * registered for the tool.
	 */
	public static final String CMD_SAVE = "com.ti.msp430.usb.descriptortool.save";
    public static final String CMD_SAVEAS = "com.ti.msp430.usb.descriptortool.saveas";
    public static final String CMD_BUILD = "com.ti.msp430.usb.descriptortool.build";
    
    // Add Menu
    public static final String CMD_ADDCDC = "com.ti.msp430.usb.descriptortool.addcdc";
    public static final String CMD_ADDHID = "com.ti.msp430.usb.descriptortool.addhid";
    public static final String CMD_ADDMSC = "com.ti.msp430.usb.descriptortool.addmsc";
    
    // Input Output Menu
    public static final String CMD_GENERATEOUTPUT = "com.ti.msp430.usb.descriptortool.generateOutput";
    
    // Delete
    public static final String CMD_DELETEITEM = "com.ti.msp430.usb.descriptortool.deleteitem";
    
    // Help Menu
    public static final String CMD_PDFHELP = "com.ti.msp430.usb.descriptortool.pdfhelp";    
    
    // Max no of interfaces allowed per device descriptor
    public static final int maxInterfaceAllowed = 7;
    /**
     * The per-class limits equal the overall limit of seven, so one class may fill every interface
     * slot.
     */
    public static final int maxCDCInterfaceAllowed = 7;
    public static final int maxHIDInterfaceAllowed = 7;    
}

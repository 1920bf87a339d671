/*
 * Builds an Eclipse view for editing the device descriptor fields (vendor and product IDs, vendor
 * and product strings, the serial-number flag and the release number) held in the shared
 * Activator.masterDescriptors model. Each text field's modify listener parses the input, shows a
 * message in a red label beside it, and writes accepted values back into the model. When a value
 * differs from the stored one, the listener also sets the model's changed flag. populateBox copies
 * the model into the widgets at creation and on every focus, and errorCheck lets other code ask
 * whether the VID or release field is showing an error.
 */
package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.descriptors.Master;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class DeviceDescriptorView extends ViewPart {

	public static final String ID = "com.ti.msp430.usb.descriptortool.deviceDescriptorView";
	/**
	 * Uses a null layout, so every widget below is placed with setBounds in fixed pixel
	 * coordinates, one row about 28 pixels below the last, with error labels in a column at x=372.
	 */
	private Composite top = null;
	public Text textVendorString = null;
	private Label labelPID = null;
	private Label labelVID = null;
	private Label labelVendorString = null;
	private Label labelProductString = null;
	private Label labelUseSerialNumber = null;
	Button checkBox = null;
	private Text textPID = null;
	private Label labelDeviceReleaseNumber = null;
	private Text textVID = null;
	private Text textProductString = null;
	private Text textDeviceReleaseNumber = null;
	/**
	 * These labels are static so that errorCheck can read them without a view instance; each new
	 * view's createPartControl replaces them.
	 */
	private static Label VIDErrorLabel = null;
	private static Label PIDErrorLabel = null;
	private static Label deviceReleaseErrorLabel = null;
	/**
	 * Local handle on the shared model; populateBox reloads it from Activator.masterDescriptors,
	 * so it follows whichever object that field holds at refresh time.
	 */
	Master masterDescriptors;
	
	public DeviceDescriptorView() {
		masterDescriptors = Activator.masterDescriptors;
	}

	public void createPartControl(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		top.setLayout(null);

		labelVID = new Label(top, SWT.NONE);
		labelVID.setText("Vendor ID (VID)");
		labelVID.setBounds(new Rectangle(5, 8, 106, 19));

		textVID = new Text(top, SWT.BORDER);
		// Six characters fit a "0x" prefix plus four hex digits, the full 16-bit range.
		textVID.setTextLimit(6);
		textVID.setBounds(new Rectangle(150, 5, 67, 19));
		textVID.setToolTipText("Enter your Vendor ID <0xAAAA>");

		VIDErrorLabel = new Label(top, SWT.NONE);
		VIDErrorLabel.setText("VID Error Label");
		VIDErrorLabel.setBounds(new Rectangle(372, 8, 102, 19));
		VIDErrorLabel.setForeground(org.eclipse.swt.widgets.Display.getCurrent()
				.getSystemColor(SWT.COLOR_RED));

		textVID.addModifyListener(new org.eclipse.swt.events.ModifyListener() {
			public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
				DataConversion dc = new DataConversion();
				String VID = textVID.getText();
				// The prefix is removed before validation, so "0x1A2B" and "x1A2B" both reduce to
				// "1A2B", which parses to 6699.
				if (VID.contains("0x"))
					VID = VID.replace("0x", "");
				else if (VID.contains("x")) {
					VID = VID.replace("x", "");
				}
				if (dc.isHexDigit(VID)) {
					int value = Integer.parseInt(VID, 16);
					// With a "0x" prefix four digits can never exceed 65535, so this limit only
					// catches unprefixed input such as "FFFFFF", which parses to 16777215.
					if(value>65535){
						VIDErrorLabel.setText("Invalid VID");
					}
					else{
						// Clearing the label leaves a run of spaces, and errorCheck treats that
						// run as meaning no error.
						VIDErrorLabel.setText("                                           ");
						// populateBox writes the stored VID back, which is no edit
						if (value != masterDescriptors.getDeviceDescriptor().getIdVendor())
							Activator.masterDescriptors.setisChanged(true);
						// The VID goes to both the device descriptor and the INF file model so the
						// two stay consistent.
						masterDescriptors.getDeviceDescriptor().setIdVendor(value);
						masterDescriptors.getInfFIle().setIdVendor(value);
					}
				} else {
					VIDErrorLabel.setText("Invalid HEX VID");
				}
			}
		});

		textVID.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
				String str = "Vendor ID";
				HelpViewer.setHelperString(str);
				
			}
		});

		labelPID = new Label(top, SWT.NONE);
		labelPID.setText("Product ID (PID)");
		labelPID.setBounds(new Rectangle(5, 36, 109, 19));
		
		textPID = new Text(top, SWT.BORDER);
		textPID.setToolTipText("Enter your Product ID <0xAAAA>");
		textPID.setBounds(new Rectangle(150, 33, 67, 19));
		textPID.setTextLimit(6);
		
		textPID.addModifyListener(new org.eclipse.swt.events.ModifyListener() {
			public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
				DataConversion dc = new DataConversion();
				String PID = textPID.getText();
				// An empty PID becomes "0", which matches populateBox showing an empty field for a
				// stored PID of 0, so that refill parses back to the stored value and does not
				// mark a change.
				if (PID.contains("0x"))
					PID = PID.replace("0x", "");
				else if (PID.contains("x"))
					PID = PID.replace("x", "");
				else if(PID.equals(""))
					PID = PID.replace("", "0");

				if (dc.isHexDigit(PID)){
					int value = Integer.parseInt(PID, 16);
					if(value>65535){
						
						PIDErrorLabel.setText("Invalid PID");
					}
					else{
						PIDErrorLabel.setText("                                           ");
						// Comparing with the stored PID keeps populateBox's own setText, which
						// fires this listener, from marking the model as edited.
						if (value != masterDescriptors.getDeviceDescriptor().getIdProduct())
							Activator.masterDescriptors.setisChanged(true);
						masterDescriptors.getDeviceDescriptor().setIdProduct(value);
						// Like the VID, the PID is mirrored into the INF file model.
						masterDescriptors.getInfFIle().setIdProduct(value);
					}
				} else {
					PIDErrorLabel.setText("Invalid HEX PID");
				}
			}
		});
		textPID.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
				String str = "Product ID";
				HelpViewer.setHelperString(str);
			}
		});
		

		// This label is created after the PID listener is registered. That is harmless only
		// because no text is set on textPID until populateBox runs at the end of
		// createPartControl.
		PIDErrorLabel = new Label(top, SWT.NONE);
		PIDErrorLabel.setBounds(new Rectangle(372, 36, 102, 19));
		PIDErrorLabel.setForeground(JFaceResources.getColorRegistry().get(JFacePreferences.ERROR_COLOR));
		
		labelVendorString = new Label(top, SWT.NONE);
		labelVendorString.setText("Vendor String");
		labelVendorString.setBounds(new Rectangle(5, 64, 95, 19));

		textVendorString = new Text(top, SWT.BORDER);
		textVendorString.setTextLimit(255);
		textVendorString.setBounds(new Rectangle(150, 61, 237, 19));

		textVendorString
				.addModifyListener(new org.eclipse.swt.events.ModifyListener() {
					public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
						// Same rule as the ID fields: only text that differs from the stored
						// string counts as an edit, so refilling the field from the model leaves
						// the flag alone.
						if (!textVendorString.getText().equals(masterDescriptors.getstringDescriptorVendorString().getBString()))
							Activator.masterDescriptors.setisChanged(true);
						masterDescriptors.getstringDescriptorVendorString()
								.setBString(textVendorString.getText());
					}
				});

		textVendorString
				.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
					public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
						String str = "Vendor String";
						HelpViewer.setHelperString(str);
					}
				});
		
		Label VendorStringErrorlabel = new Label(top, SWT.NONE);
		VendorStringErrorlabel.setBounds(new Rectangle(372, 64, 0, 13));

		labelProductString = new Label(top, SWT.NONE);
		labelProductString.setText("Product String");
		labelProductString.setBounds(new Rectangle(5, 92, 98, 19));

		textProductString = new Text(top, SWT.BORDER);
		textProductString.setTextLimit(255);
		textProductString.setBounds(new Rectangle(150, 89, 237, 19));

		textProductString
				.addModifyListener(new org.eclipse.swt.events.ModifyListener() {
					public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
						if (!textProductString.getText().equals(masterDescriptors.getstringDescriptorProductString().getBString()))
							Activator.masterDescriptors.setisChanged(true);
						masterDescriptors.getstringDescriptorProductString()
								.setBString(textProductString.getText());
					}
				});
		textProductString
				.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
					public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
						String str = "Product String";
						HelpViewer.setHelperString(str);
					}
				});
		
		Label ProductStringErrorlabel = new Label(top, SWT.NONE);
		ProductStringErrorlabel.setBounds(new Rectangle(372, 92, 0, 13));

		labelUseSerialNumber = new Label(top, SWT.NONE);
		labelUseSerialNumber.setText("Use Serial Number");
		labelUseSerialNumber.setBounds(new Rectangle(5, 118, 123, 19));
		
		checkBox = new Button(top, SWT.CHECK);
		checkBox.setBounds(new Rectangle(150, 117, 13, 16));
		// Unlike the text fields, which update help on a mouse click, the checkbox updates help
		// when the pointer enters it.
		checkBox.addMouseTrackListener(new org.eclipse.swt.events.MouseTrackAdapter(){
			public void mouseEnter(MouseEvent e) {
				String str = "Use Serial Number?";
				HelpViewer.setHelperString(str);
			}
		});
		
		Label SerialErrorlabel = new Label(top, SWT.NONE);
		SerialErrorlabel.setBounds(new Rectangle(372, 118, 0, 13));


		checkBox.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		    	  
		    	  // The flag is set on every selection without comparing values, because
		    	  // populateBox's setSelection call does not send selection events; only user
		    	  // clicks reach here.
		    	  if(checkBox.getSelection())
		    		  masterDescriptors.getDeviceDescriptor().setISerialNumber(true);
		    	  else
		    		  masterDescriptors.getDeviceDescriptor().setISerialNumber(false);
		    	  Activator.masterDescriptors.setisChanged(true);
		      
		      }
		 });
		

		labelDeviceReleaseNumber = new Label(top, SWT.NONE);
		labelDeviceReleaseNumber.setText("Device Release Number");
		labelDeviceReleaseNumber.setBounds(new Rectangle(5, 145, 145, 19));

		textDeviceReleaseNumber = new Text(top, SWT.BORDER);
		textDeviceReleaseNumber.setTextLimit(6);
		textDeviceReleaseNumber.setBounds(new Rectangle(150, 142, 67, 19));

		deviceReleaseErrorLabel = new Label(top, SWT.NONE);
		deviceReleaseErrorLabel.setForeground(JFaceResources.getColorRegistry().get(JFacePreferences.ERROR_COLOR));
		deviceReleaseErrorLabel.setBounds(new Rectangle(372, 145, 87, 13));
		deviceReleaseErrorLabel.setText("Device Error Label");

		textDeviceReleaseNumber
				.addModifyListener(new org.eclipse.swt.events.ModifyListener() {
					public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
						DataConversion dc = new DataConversion();
						String DeviceReleaseNumber = textDeviceReleaseNumber
								.getText();
						if (DeviceReleaseNumber.contains("0x"))
							DeviceReleaseNumber = DeviceReleaseNumber.replace(
									"0x", "");
						else if (DeviceReleaseNumber.contains("x"))
							DeviceReleaseNumber = DeviceReleaseNumber.replace(
									"x", "");

						if (dc.isHexDigit(DeviceReleaseNumber)) {
							int value = Integer.parseInt(DeviceReleaseNumber,
									16);
							// As with the VID, only unprefixed input such as "123456" (1193046)
							// can exceed 65535.
							if (value > 65535) {
								deviceReleaseErrorLabel
										.setText("Invalid Device Release");

							} else {
								deviceReleaseErrorLabel.setText("                                           ");
								if (value != masterDescriptors.getDeviceDescriptor().getBcdDevice())
									Activator.masterDescriptors.setisChanged(true);
								// The release number is stored only in the device descriptor;
								// nothing is mirrored to the INF file model.
								masterDescriptors.getDeviceDescriptor().setBcdDevice(value);
							}
						} else {
							deviceReleaseErrorLabel
									.setText("Invalid HEX Device Release");
						}
					}
				});
		textDeviceReleaseNumber
				.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
					public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
						String str = "Device Release Number";
						HelpViewer.setHelperString(str);
					}
				});

		// Filling the boxes must come last, because each setText fires a modify listener that
		// writes to error labels, and those labels must already exist.
		populateBox();
	}

	public void setFocus() {
		// Refreshing on every focus shows changes made to the shared model elsewhere. The value
		// comparisons in the listeners stop this refresh from setting the changed flag.
		populateBox();
	}
	
	public void dispose(){
		// Only logs before the normal ViewPart disposal.
		System.out.println("Device descriptor view disposed...");
		
		super.dispose();
	}

	public void populateBox()
	{
		// Re-reads the shared model so the widgets show the current object even if
		// Activator.masterDescriptors has been replaced since construction.
		masterDescriptors = Activator.masterDescriptors;
		int pidInt = masterDescriptors.getDeviceDescriptor().getIdProduct();
		
		// A PID of 0 is shown as an empty field rather than formatted; the PID listener turns that
		// empty text back into 0.
		if(pidInt!=0)
			textPID.setText(String.format("%0#4x",pidInt));
		else
			textPID.setText("");
		
		int vidInt = masterDescriptors.getDeviceDescriptor().getIdVendor();
		// The "#" flag adds the "0x" prefix and "0" pads to width 4, so 0x1234 is shown as
		// "0x1234". That text passes back through the listener's prefix stripping unchanged in
		// value.
		textVID.setText(String.format("%0#4x",vidInt));

		int drnInt = masterDescriptors.getDeviceDescriptor().getBcdDevice();
		textDeviceReleaseNumber.setText(String.format("%0#4x",drnInt));

		textVendorString.setText(masterDescriptors.getstringDescriptorVendorString().getBString());
		textProductString.setText(masterDescriptors.getstringDescriptorProductString().getBString());

		checkBox.setSelection(masterDescriptors.getDeviceDescriptor().getISerialNumber());
		
		
	}
	
	// true when the VID or device release field currently shows an error
	public static boolean errorCheck(){
		try{
			// Five spaces only appear after a listener has cleared the label. The initial texts
			// "VID Error Label" and "Device Error Label" have no such run, so a field that never
			// parsed successfully still counts as an error.
			if(VIDErrorLabel.getText().contains("     ") && deviceReleaseErrorLabel.getText().contains("     ")){
				return false;
			}
			else
				return true;
		}catch(NullPointerException e){
			// Before createPartControl has created the labels they are null, and the method then
			// reports no error.
			return false;
		}
		
	}

}

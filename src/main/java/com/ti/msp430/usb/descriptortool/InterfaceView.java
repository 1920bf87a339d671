/*
 * Provides an Eclipse view that shows and edits the interface selected in the navigation tree for
 * configuration 0: its interface number, its string descriptor and, depending on its class, the
 * HID polling interval or the MSC LUN count. createPartControl builds absolutely positioned SWT
 * widgets, wires their listeners, then calls populateBox, which setFocus also calls to refresh the
 * widgets from Activator.masterDescriptors. Each edit listener rereads the navigation selection
 * and index into the shared fields selection and i, then turns the global interface index into a
 * per-class index, with MSC interfaces counted first, then CDC, then HID. It writes the edit into
 * the matching interface object and sets the master's changed flag only when the value differs.
 * The warning label is static so errorCheck can report a polling interval error without a view
 * instance.
 */
package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.descriptors.CdcInterface;
import com.ti.msp430.usb.descriptortool.descriptors.HidInterface;
import com.ti.msp430.usb.descriptortool.descriptors.Master;
import com.ti.msp430.usb.descriptortool.descriptors.MscInterface;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/***********************************************************************
 * This class populates the interface view part or the property page.
 **********************************************************************/
public class InterfaceView extends ViewPart {
	/**
	 * Set from Activator.masterDescriptors in the constructor and again in createPartControl and
	 * populateBox, so the view follows whichever Master the Activator currently holds.
	 */
	private Master masterDescriptors;
	private Label labelMSCLUNs = null;
	public static final String ID = "com.ti.msp430.usb.descriptortool.InterfaceView";
	private Composite top = null;
	private Text interfaceNumberText = null;
	private Label interfaceNumber = null;
	private Label interfaceStringLabel = null;
	private Text interfaceStringText = null;
	private Label endPointLabel = null;
	private Label endPointPollingIntervalLabel =null;
	private Text pollingIntervalText = null;
	/**
	 * Static, so errorCheck reads the label of the most recently created view.
	 */
	private static Label pollingIntervalWarningLabel = null;
	private Combo comboMSCLUNs = null;
	private static Label maxPacketSizeErrorLabel = null;
	private boolean multiLUN = true;
	/**
	 * i is shared by populateBox and the listeners; each reloads it from
	 * NavigationView.getInterfaceIndex and then shifts it in place to a per-class index, so its
	 * value after a call is not the global index.
	 */
	int count, i;
	
	/**
	 * Holds the navigation selection text, or the tag CDC, HID or MSC taken from interface 0 when
	 * no interface node is selected; the mouse listeners only read it, so they depend on
	 * populateBox having set it first.
	 */
	String selection = null;
	public InterfaceView() {

		masterDescriptors = Activator.masterDescriptors;

	}

	public void createPartControl(Composite parent) {
		// Cleared here; the populateBox call at the end of this method sets it again before any
		// mouse handler can fire.
		selection = null;

		masterDescriptors = Activator.masterDescriptors;
		top = new Composite(parent, SWT.NONE);
		// With a null layout every widget is placed only by its setBounds rectangle, so moving or
		// resizing one means editing those coordinates by hand.
		top.setLayout(null);

		interfaceNumber = new Label(top, SWT.NONE);
		interfaceNumber.setText("Interface Number(intfNum)");
		interfaceNumber.setBounds(new Rectangle(5, 8, 170, 19));

		interfaceNumberText = new Text(top, SWT.BORDER);
		// Read-only because the number is computed from the interface's position, not stored in
		// the descriptor.
		interfaceNumberText.setEditable(false);
		interfaceNumberText.setBounds(new Rectangle(186, 5, 29, 19));
		
		interfaceNumberText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Picks the help topic from the class tag in selection; a selection naming none of
				// the three shows no help.
				if (selection.contains("MSC")) {
					HelpViewer.setHelperString("Interface Number MSC");
				} else if (selection.contains("CDC")) {
					HelpViewer.setHelperString("Interface Number CDC");
				} else if (selection.contains("HID")) {
					HelpViewer.setHelperString("Interface Number HID");
				}
			}
		});		 

		interfaceStringLabel = new Label(top, SWT.NONE);
		interfaceStringLabel.setText("Interface String");
		interfaceStringLabel.setBounds(new Rectangle(5, 33, 115, 19));

		interfaceStringText = new Text(top, SWT.BORDER);
		// The view limits interface strings to 255 characters.
		interfaceStringText.setTextLimit(255);
		interfaceStringText.setBounds(new Rectangle(186, 29, 167, 19));
	
		endPointLabel = new Label(top, SWT.NONE);
		endPointLabel.setBounds(new Rectangle(5, 86, 100, 13));

		new Label(top, SWT.NONE).setBounds(new Rectangle(156, 53, 0, 13));

		interfaceStringText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// With no interfaces in configuration 0 the edit is not stored anywhere.
				if (NavigationView.getNumOfInterfaceDescriptor(0) != 0) {
					 i = NavigationView.getInterfaceIndex();
					 selection = NavigationView.viewer.getSelection().toString();
					 // no interface node selected: fall back to the first interface
					 if(!(selection.contains("CDC") || selection.contains("HID") || selection.contains("MSC"))) {
					     if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addcdc")) {
					         selection="CDC";
					     } else if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addhid")) {
					         selection="HID";
					     } else if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addmsc")) {
					         selection="MSC";
					     }
					     i=0;
					 }
					 if (selection.contains("CDC")) {
						 // The type check keeps the cast below from running when the selection
						 // text and the interface at index i belong to different classes.
						 if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addcdc")) {
			    			    int interfaceMSCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
			    			    // MSC interfaces come first, so shift to the CDC-local index
			    			    if(interfaceMSCSize!=0) {
			    			    	i -= interfaceMSCSize;
			    			    }
			    			    // Example: with 1 MSC and 2 CDC interfaces, global index 2 becomes
			    			    // CDC index 1.
			    			    CdcInterface cdcIntf1 = (CdcInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDC(i);
			    			    // Comparing before storing means text pushed in by populateBox,
			    			    // which equals the stored string, does not mark the model as
			    			    // changed.
			    			    if (!interfaceStringText.getText().equals(cdcIntf1.getStringDescriptor().getBString()))
			    			    	Activator.masterDescriptors.setisChanged(true);
			    			    cdcIntf1.getStringDescriptor().setBString(interfaceStringText.getText());
			    			}
					 } else if(selection.contains("HID")) {
						 if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addhid")) {
			    			    int interfaceCDCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
						    	int interfaceMSCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
						    	// Example: with 1 MSC, 2 CDC and a HID at global index 4, the HID
						    	// index is 4 - (2 + 1) = 1.
						    	i -= interfaceCDCSize + interfaceMSCSize;
			    			    HidInterface hidIntf = (HidInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceHID(i);
			    			    if (!interfaceStringText.getText().equals(hidIntf.getStringDescriptor().getBString()))
			    			    	Activator.masterDescriptors.setisChanged(true);
			    			    hidIntf.getStringDescriptor().setBString(interfaceStringText.getText());
						 }
						
					 } else if(selection.contains("MSC")) {

				    	if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addmsc")) {
				        	// MSC interfaces come first, so the global index is used unchanged.
				        	MscInterface mscIntf = (MscInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSC(i);
				        	if (!interfaceStringText.getText().equals(mscIntf.getStringDescriptor().getBString()))
				        		Activator.masterDescriptors.setisChanged(true);
				        	mscIntf.getStringDescriptor().setBString(interfaceStringText.getText());
				        }						 
					 }
					 
				}
			}
		});
		interfaceStringText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				if (selection.contains("CDC")) {
					HelpViewer.setHelperString("Interface String CDC");
				} else if (selection.contains("HID")) {
					HelpViewer.setHelperString("Interface String HID");
				} else if (selection.contains("MSC")) {
					HelpViewer.setHelperString("Interface String MSC");
				}
			}
		});
		new Label(top, SWT.NONE).setBounds(new Rectangle(372, 64, 0, 13));

		labelMSCLUNs = new Label(top, SWT.NONE);
		labelMSCLUNs.setText("Number of LUNs");
		labelMSCLUNs.setBounds(new Rectangle(5, 61, 155, 19));

		createComboMSCLUNs();

		endPointPollingIntervalLabel = new Label(top, SWT.NONE);
		endPointPollingIntervalLabel.setText("Polling Interval (ms)");
		endPointPollingIntervalLabel.setBounds(new Rectangle(5, 107, 130, 19));

		pollingIntervalText = new Text(top, SWT.BORDER);
		// Three characters allow at most 999, which the listener below then limits to 255.
		pollingIntervalText.setTextLimit(3);
		pollingIntervalText.setBounds(new Rectangle(186, 104, 43, 19));

		pollingIntervalWarningLabel = new Label(top, SWT.NONE);
		new Label(top, SWT.NONE).setBounds(new Rectangle(156, 95, 0, 13));
		// starts on the "no error" marker that errorCheck looks for
		pollingIntervalWarningLabel.setText("                      ");
		pollingIntervalWarningLabel.setBounds(new Rectangle(230, 107, 173, 19));
		pollingIntervalWarningLabel.setForeground(JFaceResources
				.getColorRegistry().get(JFacePreferences.ERROR_COLOR));
		// Stays hidden until populateBox shows a HID interface.
		pollingIntervalWarningLabel.setVisible(false);

		pollingIntervalText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An empty field is ignored, so clearing it leaves both the stored interval and
				// the warning text as they were.
				if (!pollingIntervalText.getText().equals("")) {
					try {
						short number = (short) Integer
								.parseInt(pollingIntervalText.getText());
						// Values above 255 only change the warning text; nothing is written to the
						// model.
						if (number > 255) {
							pollingIntervalWarningLabel
									.setText("Error: Must be less than 255");
						} else {
							int numberOfInterfaces = NavigationView.getNumOfInterfaceDescriptor(0);
							selection = NavigationView.viewer.getSelection().toString();
							
							if(numberOfInterfaces != 0) {
							   i = NavigationView.getInterfaceIndex();
							   if(!(selection.contains("CDC") || selection.contains("HID") || selection.contains("MSC"))) {
							     if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addcdc")) {
							         selection="CDC";
							     } else if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addhid")) {
							         selection="HID";
							     } else if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addmsc")) {
							         selection="MSC";
							     }
							     i=0;
							   }
							if(selection.contains("CDC")) {
							    if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addcdc")) {
							        // CDC and MSC interfaces have no polling interval here, so any
							        // valid number only resets the label to the no-error marker.
							        pollingIntervalWarningLabel.setText("                      ");
							    }
							} else if(selection.contains("MSC")) {
							    if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addmsc")) {
							   	    pollingIntervalWarningLabel.setText("                      ");
							    }
							} else if(selection.contains("HID")) {
							    if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addhid")) {
							        int interfaceCDCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
							    	int interfaceMSCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
							    	i -= interfaceCDCSize + interfaceMSCSize;
							    	HidInterface hidIntf = (HidInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceHID(i);
							   	    // Compared before writing so that echoing the stored value
							   	    // does not set the changed flag.
							   	    if (hidIntf.getPollingInterval() != number)
							   	    	Activator.masterDescriptors.setisChanged(true);
							   	    hidIntf.setPollingInterval((short) Integer.parseInt(pollingIntervalText.getText()));
							   	    // The interval is stored twice, on the HID interface and on
							   	    // the configuration descriptor at the same HID index, keeping
							   	    // both copies equal.
							   	    masterDescriptors.getConfigurationDescriptor(0).setPollingInterval(Integer.parseInt(pollingIntervalText.getText()),i);
							        pollingIntervalWarningLabel.setText("                      ");
							    }
							}
						      } 
						}
					} catch (NumberFormatException exception) {
						// Non-numeric input shows this error and leaves the stored interval
						// unchanged.
						pollingIntervalWarningLabel
								.setText("Error: Must be decimal numbers");
					}
				}
			}
		});
		pollingIntervalText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				HelpViewer.setHelperString("Polling Interval");
			}
		});

		populateBox();

	}

	/**
	 * Reloads every widget from the model for the current navigation selection, showing only the
	 * controls that apply to the selected class.
	 */
	public void populateBox() {
		masterDescriptors = Activator.masterDescriptors;
		top.setVisible(true);
		
		
		// With zero interfaces the whole panel is hidden below instead of filled.
		int numberOfInterfaces = masterDescriptors.getConfigurationDescriptor(0).getInterfaceDesciptorSize();
		selection = NavigationView.viewer.getSelection().toString();
		i = NavigationView.getInterfaceIndex();
		if (numberOfInterfaces != 0) {
			 if(!(selection.contains("CDC") || selection.contains("HID") || selection.contains("MSC"))) {
			     if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addcdc")) {
			         selection="CDC";
			     } else if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addhid")) {
			         selection="HID";
			     } else if(NavigationView.getInterfaceType(0,0).equals("com.ti.msp430.usb.descriptortool.addmsc")) {
			         selection="MSC";
			     }
			     i=0;
			 }
		    if(selection.contains("CDC")) {
		  	  if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addcdc")) {
		  	    int interfaceMSCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
		  	    if(interfaceMSCSize!=0) {
		  	    	i -= interfaceMSCSize;
		  	    }
		        CdcInterface cdcIntf = (CdcInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDC(i);
		        // The displayed interface number adds the MSC count back: CDC index 1 after 1 MSC
		        // shows as 2.
		        interfaceNumberText.setText(String.valueOf(i+interfaceMSCSize)); 
		        pollingIntervalText.setEditable(false);
		        pollingIntervalText.setVisible(false);
		        endPointLabel.setVisible(false);
	    		pollingIntervalWarningLabel.setVisible(false);
	    		endPointPollingIntervalLabel.setVisible(false);
	    		pollingIntervalWarningLabel.setVisible(false);
		        labelMSCLUNs.setVisible(false);
		        comboMSCLUNs.setVisible(false);
		        interfaceStringText.setText(cdcIntf.getStringDescriptor().getBString());
		  	  }
		    } else if(selection.contains("HID")) {
			    if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addhid")) {
			        int interfaceCDCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
			    	int interfaceMSCSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
			    	i -= interfaceCDCSize + interfaceMSCSize;
			        HidInterface hidIntf = (HidInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceHID(i);

			        // Adding both counts back restores the global number, so HID index 1 after 1
			        // MSC and 2 CDC shows as 4.
			        interfaceNumberText.setText(String.valueOf(i+interfaceCDCSize+interfaceMSCSize));
			        // Setting this text fires the polling listener, which writes the same value
			        // back, leaves the changed flag and resets the warning label.
			        pollingIntervalText.setText(String.valueOf(hidIntf.getPollingInterval()));
			        pollingIntervalText.setEditable(true);
			        pollingIntervalText.setVisible(true);
			        endPointLabel.setVisible(true);
		    		pollingIntervalWarningLabel.setVisible(true);
		    		endPointPollingIntervalLabel.setVisible(true);
		    		pollingIntervalWarningLabel.setVisible(true);
			        labelMSCLUNs.setVisible(false);
			        comboMSCLUNs.setVisible(false);
			        interfaceStringText.setText(hidIntf.getStringDescriptor().getBString());
			    }
			} else if(selection.contains("MSC")) {
			    if(NavigationView.getInterfaceType(0,i).equals("com.ti.msp430.usb.descriptortool.addmsc")) {
			        MscInterface mscIntf = (MscInterface) masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSC(i);
			        // MSC indexes already match the global numbering, so the index is shown as is.
			        interfaceNumberText.setText(String.valueOf(i));
			        pollingIntervalText.setEditable(false);
			        pollingIntervalText.setVisible(false);
			        endPointLabel.setVisible(false);
		    		pollingIntervalWarningLabel.setVisible(false);
		    		endPointPollingIntervalLabel.setVisible(false);
		    		pollingIntervalWarningLabel.setVisible(false);
			        labelMSCLUNs.setVisible(true);
			        comboMSCLUNs.setVisible(true);
			        comboMSCLUNs.setEnabled(multiLUN);
			        // The combo lists 1 to 4 at indexes 0 to 3, so a max LUN of 2 selects index 1,
			        // the item "2".
			        comboMSCLUNs.select(masterDescriptors.getDeviceDescriptor().getMaxLun() - 1);
			        interfaceStringText.setText(mscIntf.getStringDescriptor().getBString());
			    }	
			} 
		} else {
			// Hiding the panel avoids showing values for an interface that does not exist.
			top.setVisible(false);
		}

	}

	/**
	 * Called each time the view gains focus, so the widgets reflect any selection change made in
	 * the navigation view since the last refresh.
	 */
	public void setFocus() {
		populateBox();
	}

	/**
	 * Returns false when the polling interval label holds the five-space "no error" marker, and
	 * true otherwise. Returns false if the label has not been created yet. The view has no max
	 * packet size field, so maxPacketSizeErrorLabel is never created and is not read.
	 */
	public static boolean errorCheck() {
		try {
			if (pollingIntervalWarningLabel.getText().contains("     ")) {
				return false;
			} else {
			    return true;
			}
		} catch (NullPointerException e1) {
			return false;
		}
	}
	
	/**
	 * Builds the read-only LUN combo; it must run after top exists and before populateBox, which
	 * shows, enables and selects it.
	 */
	private void createComboMSCLUNs() {
		comboMSCLUNs = new Combo(top, SWT.READ_ONLY);
		comboMSCLUNs.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Stores the selected index plus one: picking "3" gives index 2 and sets max LUN
				// 3, then marks the model changed.
				masterDescriptors.getDeviceDescriptor().setMaxLun(
						(short) (comboMSCLUNs.getSelectionIndex() + 1));
				Activator.masterDescriptors.setisChanged(true);
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
		});
		comboMSCLUNs.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				HelpViewer.setHelperString("Number of LUNs");
			}
		});

		// Adds the four choices "1" to "4" in order, so each item's index is one less than its
		// value.
		for (int i = 1; i < 5; i++) {
			comboMSCLUNs.add(Integer.toString(i));
		}
		comboMSCLUNs.setBounds(new Rectangle(185, 61, 92, 21));
		comboMSCLUNs.select(masterDescriptors.getDeviceDescriptor().getMaxLun());
	}
}

package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.NavigationView.TreeObject;
import com.ti.msp430.usb.descriptortool.NavigationView.TreeParent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * <p>
 * Implements the action to add HID interface in the project
 * Applications must not use this class. 
 * </p>
 *
 */

public class AddHidAction extends Action {

	private final IWorkbenchWindow window;
	private final int MAX_ENDPOINTS = 7;
	AddHidAction(String text, IWorkbenchWindow window) {
		super(text);
		this.window = window;
		setId("com.ti.msp430.usb.descriptortool.addhid");
		setActionDefinitionId("com.ti.msp430.usb.descriptortool.addhid");
		setImageDescriptor(Activator.getImageDescriptor("/icons/HID_Icon.png"));
	}

	/**
	 * Method that updated all the labels, tabs and interfaces on addition of a new HID interface to the project
	 * IF enough endpoints are available else it generates an error message
	 */
	public void run() {
		int i;
		TreeParent root = NavigationView.getRootTree();
		
		TreeObject[] configs = root.getChildren();
		
		// total number of options allowed
		int options = ICommandIds.maxInterfaceAllowed;
		// get interface count and add if it is not at the max endpoints
		TreeObject[] configTree = configs[0].getChildren();
		// Each pass either rebuilds the tree and returns, or shows an error and moves on, so a
		// full count can raise the error dialog once per choice.
		for (int choice = 0; choice<options && choice<configTree.length; choice++)
		{
			int count = configTree[choice].getNumChildren();
					
			// An HID interface counts as one against the limit, so 6 existing interfaces still
			// allow one more, since 6 + 1 = 7.
			if((root.getNumIntf() + 1) <= MAX_ENDPOINTS)
			{
				if(count<MAX_ENDPOINTS)
				{
					count++;
					root.addHID();
					
					// Configuration choice nodes must be TreeParent for the cast to succeed.
					TreeParent p= (TreeParent)configTree[choice];
					
					// update backing data model for HID interface
					Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor(AddHidAction.this.getId());
					// The total length is set to a fixed 41 whatever interfaces already exist.
					Activator.masterDescriptors.getConfigurationDescriptor(0).setWTotalLength(41);
					
					// remove all interfaces
					NavigationView.removeAllInterfaces();
					
					// add back all the interfaces to the project explorer
					int cdcSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
					int hidSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceHIDSize();
					int mscSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
					int k = 0;
					// Labels are numbered in MSC, CDC, HID order, so a new HID entry always takes
					// the highest numbers.
					for (i=0;i<mscSize;i++)
					{
						TreeObject endpts = new TreeObject("Interface #" + k + " [MSC]");
						p.addChild(endpts);
						k++;
					}
					for (i=0;i<cdcSize;i++)
					{
						TreeObject endpts = new TreeObject("Interface #" + k + " [CDC]");
						p.addChild(endpts);
						k++;
					}
					for (i=0;i<hidSize;i++)
					{
						TreeObject endpts = new TreeObject("Interface #" + k + " [HID]");
						p.addChild(endpts);
						k++;
					}
					// Expanding and refreshing after the children are re-added makes the rebuilt
					// interface list visible at once.
					NavigationView.viewer.expandAll();
										
					window.getActivePage().getActivePart().setFocus();
					NavigationView.viewer.refresh();
					
					return;
				}
				else
				{
					MessageDialog.openInformation(
							window.getShell(),
							"Error",
							"The new interface cannot be added as not enough endpoints are available.");
				}	
			}
			else
			{
				MessageDialog.openInformation(
						window.getShell(),
						"Error",
						"The new interface cannot be added as not enough endpoints are available.");
			}
			
		}
	}
}

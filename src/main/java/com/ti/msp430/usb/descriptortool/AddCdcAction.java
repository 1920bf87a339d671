package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.NavigationView.TreeObject;
import com.ti.msp430.usb.descriptortool.NavigationView.TreeParent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * <p>
 * Implements the action to add CDC interface in the project
 * Applications must not use this class. 
 * </p>
 *
 */

public class AddCdcAction extends Action {

	/**
	 * Used only to supply the shell for error dialogs and the active page to refocus after the
	 * tree is rebuilt.
	 */
	private final IWorkbenchWindow window;
	private final int MAX_ENDPOINTS = 7;
	AddCdcAction(String text, IWorkbenchWindow window) {
		super(text);
		this.window = window;
		setId("com.ti.msp430.usb.descriptortool.addcdc");
		setActionDefinitionId("com.ti.msp430.usb.descriptortool.addcdc");
		setImageDescriptor(Activator.getImageDescriptor("/icons/CDC_Icon.png"));	
	}

	/**
	 * Method that updated all the labels, tabs and interfaces on addition of a new CDC interface to the project
	 * IF enough endpoints are available else it generates an error message
	 */
	public void run() {
		int i;
		TreeParent root = NavigationView.getRootTree();
				
		TreeObject[] masterTree = root.getChildren();
			
		// total interfaces
		int options = ICommandIds.maxInterfaceAllowed;		
		
		// get interface count and add if it is not at the max endpoints
		TreeObject[] configTree = masterTree[0].getChildren();
		// Each pass either rebuilds the tree and returns, or shows an error and moves on, so a
		// full count can raise the error dialog once per choice.
		for (int choice = 0; choice<options && choice<configTree.length; choice++)
		{
			int count = configTree[choice].getNumChildren();
					
			// A CDC interface is counted as two against the limit, so with 5 interfaces already
			// present, 5 + 2 = 7 still passes but 6 + 2 = 8 does not.
			if((root.getNumIntf() + 2) <= MAX_ENDPOINTS)
			{
				if(count<MAX_ENDPOINTS)
				{
					count++;
					root.addCDC();
					
					// Configuration choice nodes must be TreeParent for the cast to succeed.
					TreeParent p= (TreeParent)configTree[choice];
					
					// update backing data model for CDC interface
					Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor(AddCdcAction.this.getId());
					// The total length is set to a fixed 53 whatever interfaces already exist.
					Activator.masterDescriptors.getConfigurationDescriptor(0).setWTotalLength(53);
					
					// remove all interfaces
					NavigationView.removeAllInterfaces();
					
					// add back all the interfaces to the project explorer
					int cdcSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
					int hidSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceHIDSize();
					int mscSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
					int k = 0;
					// Numbering runs MSC, then CDC, then HID, so labels follow type order rather
					// than the order interfaces were added; with 1 MSC and 2 CDC the CDC entries
					// become #1 and #2.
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

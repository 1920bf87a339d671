package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.NavigationView.TreeObject;
import com.ti.msp430.usb.descriptortool.NavigationView.TreeParent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * <p>
 * Implements the action to add MSC interface in the project
 * Applications must not use this class. 
 * </p>
 *
 */
public class AddMscAction extends Action {

	private final IWorkbenchWindow window;
	private final int MAX_ENDPOINTS = 7;
	AddMscAction(String text, IWorkbenchWindow window) {
		super(text);
		this.window = window;
		setId("com.ti.msp430.usb.descriptortool.addmsc");
		setActionDefinitionId("com.ti.msp430.usb.descriptortool.addmsc");
		setImageDescriptor(Activator.getImageDescriptor("/icons/MSC_Icon.png"));
	}

	/**
	 * Method that updated all the labels, tabs and interfaces on addition of a new MSC interface to the project
	 * IF enough endpoints are available else it generates an error message
	 */
	public void run() 
	{
		int i;
		TreeParent root = NavigationView.getRootTree();
		
		TreeObject[] configs = root.getChildren();
		
		// Only one interface so for each configuration choice get the 0th element from the tool tree
		// The maximum number of options is the max allowed endpoints
		int options = MAX_ENDPOINTS;		
		
		// now call for each choice on the tool tree and check for MSC interface
		TreeObject[] configTree = configs[0].getChildren();
		// Each pass either rebuilds the tree and returns, or shows an error and moves on, so a
		// rejected request can show the error dialog once per choice.
		for (int choice = 0; choice<options && choice<configTree.length; choice++)
		{
			int count = configTree[choice].getNumChildren();
			// The MSC count is read before the add, so the one-MSC rule is checked against the
			// current model.
			int num_msc_intf = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();		
					
			// The endpoint limit is checked before the one-MSC rule, so a full device reports the
			// endpoint error even when an MSC interface already exists.
			if((root.getNumIntf() + 1) <= MAX_ENDPOINTS)
			{
				if(count<MAX_ENDPOINTS)
				{
					if(num_msc_intf==0)
					{
						count++;
						root.addMSC();
						
						// Configuration choice nodes must be TreeParent for the cast to succeed.
						TreeParent p= (TreeParent)configTree[choice];
						
						// update backing data model for MSC interface
						Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor(AddMscAction.this.getId());
						Activator.masterDescriptors.getConfigurationDescriptor(0).setWTotalLength(41);
						// MaxLun is set to 1 whenever the single MSC interface is added.
						Activator.masterDescriptors.getDeviceDescriptor().setMaxLun((short)1);
	
						// remove all interfaces
						NavigationView.removeAllInterfaces();
						
						// add back all the interfaces to the project explorer
						int cdcSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
						int hidSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceHIDSize();
						int mscSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
						int k = 0;
						// MSC entries are listed first, so the only MSC interface is always
						// labelled Interface #0.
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
						
						NavigationView.viewer.expandAll();
						window.getActivePage().getActivePart().setFocus();
						NavigationView.viewer.refresh();
						return;
					}
					else
					{
						//A device can have only one MSC interface. Show an error message
						MessageDialog.openInformation(
								window.getShell(),
								"Error",
								"The device can have only one MSC interface.");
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

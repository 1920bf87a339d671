/*
 * Loads a descriptor set chosen in a file dialog and makes it the current one. run deserializes
 * the file into a Master, records its path in SaveAction, and then removes the interface nodes,
 * counts and current interface descriptors from the shared tree. updateTree rebuilds the interface
 * nodes from the loaded file before Activator's master descriptors are replaced by it. Any
 * exception is reported in an error dialog, and the steps that ran before it stay done.
 */
package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.descriptors.Master;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;

/*This Class is used to open a saved descriptor file .
 */

public class OpenAction extends Action {
    
	private final IWorkbenchWindow window;
	private String selectedFilePath;
	private String selectedUSBFileName;
	private String currentPathName;
	private static File openSelectedUSBFile;
	Master newMasterFile;
	
	OpenAction(String label, IWorkbenchWindow window) {
		super(label);
		this.window = window;
		setId("com.ti.msp430.usb.descriptortool.open");
		setActionDefinitionId("com.ti.msp430.usb.descriptortool.open");
	}

	/*
	  (non-Javadoc)
	  @see org.eclipse.jface.action.Action#run()
	 */
	
	public void run() 
	{
		try
		{
			FileDialog fd = new FileDialog(window.getShell(), SWT.OPEN);
			fd.setText("Open");
			fd.setFilterPath(null);
			// .dat is the default filter, and *.* lets the user pick any file.
			String[] filterExt = { "*.dat", "*.*"};
			fd.setFilterExtensions(filterExt);
			String openpath = fd.open();
			NavigationView.TreeParent rootTreeToAdd = NavigationView.getRootTree();
			
			// open returns null when the dialog is cancelled, and nothing changes.
			if(openpath !=	null)
			{
				selectedFilePath = fd.getFilterPath();
				selectedUSBFileName = fd.getFileName();
				currentPathName = selectedFilePath + File.separator + selectedUSBFileName;
				
				openSelectedUSBFile = new File(currentPathName);
				// A file holding another type fails the cast here, before the tree is touched, and
				// the failure is caught below.
				newMasterFile = (Master)FileIO.getSerialContent(openSelectedUSBFile);
				SaveAction.updateFileNamePath(openSelectedUSBFile);
				SaveAction.updateFirsttimeFlage(false);
				
				NavigationView.removeAllInterfaces();
				int totalMSC, totalCDC, totalHID, totalIntf;
				// The counts come from the descriptors still current, so the decrements undo what
				// was added for them.
				totalCDC = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
				totalHID = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceHIDSize();
				totalMSC = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
				for (int i = 0; i < totalMSC; i ++)
				{
					rootTreeToAdd.removeMSC();
				}
				for (int i = 0; i < totalCDC; i ++)
				{
					rootTreeToAdd.removeCDC();
				}
				for (int i = 0; i < totalHID; i ++)
				{
					rootTreeToAdd.removeHID();
				}
				totalIntf = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceDesciptorSize();
				for (int i = 0; i < totalIntf; i ++)
				{
					Activator.masterDescriptors.getConfigurationDescriptor(0).removeInterfaceDescriptor(i);
				}
				
				updateTree();
				// The changed flag is cleared on the outgoing descriptors before the loaded set
				// replaces them.
				Activator.masterDescriptors.setisChanged(false);
				Activator.masterDescriptors = newMasterFile;
				Activator.setMasterDescriptors(newMasterFile);
				window.getActivePage().getActivePart().setFocus();
				window.getActivePage().showView("com.ti.msp430.usb.descriptortool.InterfaceView");
			}
		}
		catch(Exception exp)
		{
			MessageDialog.openError(window.getShell(),
					"Error",
					"Error:" + exp.getMessage());
		}
		
	}
	
	private void updateTree ()
	{
		NavigationView.TreeParent rootTreeToUpdate = NavigationView.getRootTree();
		NavigationView.TreeObject mObject[] = rootTreeToUpdate.getChildren();
		// mObject[0] is Device and mconfigTObject[0] its first configuration; every rebuilt
		// interface node goes under it.
		NavigationView.TreeObject mconfigTObject[] = mObject[0].getChildren();
		
		int totalCDC, totalHID, totalMSC;
		totalCDC = newMasterFile.getConfigurationDescriptor(0).getInterfaceCDCSize();
		totalHID = newMasterFile.getConfigurationDescriptor(0).getInterfaceHIDSize();
		totalMSC = newMasterFile.getConfigurationDescriptor(0).getInterfaceMSCSize();
		
		NavigationView.TreeParent storeTP = (NavigationView.TreeParent) mconfigTObject[0];
		
		
		for (int i = 0; i < totalMSC; i++)
		{
			String interfaceDescriptorName = newMasterFile.getConfigurationDescriptor(0).getInterfaceStringMSC(i);
			if (interfaceDescriptorName.equals("com.ti.msp430.usb.descriptortool.addmsc"))
			{
				// Labels number MSC first, then CDC, then HID; with one MSC, two CDC and one HID
				// they read #0 [MSC], #1 [CDC], #2 [CDC], #3 [HID].
				String newIntfSelection = "Interface #" + i + " [MSC]"; 
				storeTP.addChild(new NavigationView.TreeObject(newIntfSelection));
				// Set before every add because each add resets it; it suppresses the CDC+HID and
				// CDC+MSC warnings during the load, but not the multiple-CDC one.
				rootTreeToUpdate.setFileOpenstatus(true);
				rootTreeToUpdate.addMSC();
				Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor("com.ti.msp430.usb.descriptortool.addmsc");
			}
		}
		
		for (int i = 0; i < totalCDC; i++)
		{
			String interfaceDescriptorName = newMasterFile.getConfigurationDescriptor(0).getInterfaceStringCDC(i);
			if (interfaceDescriptorName.equals("com.ti.msp430.usb.descriptortool.addcdc"))
			{
				int myIntf = i + totalMSC;
				String newIntfSelection = "Interface #" + myIntf + " [CDC]"; 
				storeTP.addChild(new NavigationView.TreeObject(newIntfSelection));
				rootTreeToUpdate.setFileOpenstatus(true);
				rootTreeToUpdate.addCDC();
				Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor("com.ti.msp430.usb.descriptortool.addcdc");
			}
		}
		
		for (int i = 0; i < totalHID; i++)
		{
			String interfaceDescriptorName = newMasterFile.getConfigurationDescriptor(0).getInterfaceStringHID(i);
			if (interfaceDescriptorName.equals("com.ti.msp430.usb.descriptortool.addhid"))
			{
				int myIntf = i + totalMSC + totalCDC;
				String newIntfSelection = "Interface #" + myIntf + " [HID]"; 
				storeTP.addChild(new NavigationView.TreeObject(newIntfSelection));
				rootTreeToUpdate.setFileOpenstatus(true);
				rootTreeToUpdate.addHID();
				Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor("com.ti.msp430.usb.descriptortool.addhid");
			}
		}
		
		
		
		// Expanding the tree makes the rebuilt interface nodes visible under their configuration.
		NavigationView.viewer.expandAll();
		NavigationView.viewer.refresh();
	}
}

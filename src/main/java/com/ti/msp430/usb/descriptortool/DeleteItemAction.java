package com.ti.msp430.usb.descriptortool;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class DeleteItemAction extends Action
{
	private final IWorkbenchWindow window;
	DeleteItemAction(String	text, IWorkbenchWindow window)
	{
		super(text);
		this.window = window;
		setId("com.ti.msp430.usb.descriptortool.deleteitem");
		setActionDefinitionId("com.ti.msp430.usb.descriptortool.deleteitem");
		setImageDescriptor(Activator.getImageDescriptor("/icons/delete.png"));
	}
	
	@Override
	public void run() 
	{
		NavigationView.TreeParent rootTree = NavigationView.getRootTree();
		
		IStructuredSelection selection = (IStructuredSelection) NavigationView.viewer.getSelection();
		NavigationView.TreeObject obj = (NavigationView.TreeObject) selection.getFirstElement();
		if(obj != null)
		{
			//this gets the name of the object selected
			String selectName = obj.getName();
			//This makes sure we arent deleting an inappropriate item
			if(selectName.contains("Interface"))
			{ 
				int topLevelChildren = rootTree.getNumChildren();
				NavigationView.TreeObject[] topArray = rootTree.getChildren();

				// Deletion only happens when the root has exactly one child; with any other count
				// nothing is removed and no message is shown.
				if(topLevelChildren == 1)
				{
					//get the second level children, which will be the interface # stuff
					//Get our interface parent
					int iFaceParent = topArray[0].getNumChildren();
					//Returns a list of the children to that parent (the # of interfaces)
					NavigationView.TreeObject[] iFaceParentChildren = topArray[0].getChildren();
					
					for(int i = 0; i < iFaceParent; i++)
					{
						int massParent = iFaceParentChildren[i].getNumChildren();
						NavigationView.TreeObject[]	massParentChildren = iFaceParentChildren[i].getChildren();
						for(int target = 0; target < massParent; target++)
						{
							// The match is found by object identity within the tree, and target,
							// the child's position under its parent, is used as the descriptor
							// index, so the tree order must match the descriptor list order.
							if(massParentChildren[target].equals(obj))
							{
								//We have found what we are looking for here
								NavigationView.TreeParent targetParent = (NavigationView.TreeParent) iFaceParentChildren[i];
								//Remove the selected interface descriptor
								Activator.masterDescriptors.getConfigurationDescriptor(0).removeInterfaceDescriptor(target);
								//Now we remove all the interfaces
								NavigationView.removeAllInterfaces();
								
								//Drop the matching interface class from the tree root
								if(selectName.contains("CDC"))
									rootTree.removeCDC();
								if(selectName.contains("HID"))
									rootTree.removeHID();
								if(selectName.contains("MSC"))
									rootTree.removeMSC();
								
								//Then we get the metrics
								int cdcSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceCDCSize();
								int hidSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceHIDSize();
								int mscSize = Activator.masterDescriptors.getConfigurationDescriptor(0).getInterfaceMSCSize();
								
								int iFaceNumber = 0;
								
								//add back the msc stack number of times
								for(int x = 0; x < mscSize; x++)
								{
									targetParent.addChild(new NavigationView.TreeObject("Interface #" + iFaceNumber + " [MSC]"));
									iFaceNumber++;
								}
								
								//if there is at least one cdc
								if(cdcSize > 0)
								{
									//loop through until the cdc value list is satisfied
									for(int x = 0; x < cdcSize; x++)
									{
										targetParent.addChild(new NavigationView.TreeObject("Interface #" + iFaceNumber + " [CDC]"));
										iFaceNumber++;
									}
								}
								
								//check to see if hid was published at least once
								if(hidSize > 0)
								{
									//add the hid stack
									for(int x = 0; x < hidSize; x++)
									{
										targetParent.addChild(new NavigationView.TreeObject("Interface #" + iFaceNumber + " [HID]"));
										iFaceNumber++;
									}
								}
								//refresh the tree
								NavigationView.viewer.refresh();
								//make sure focus stays were it belongs
								IWorkbenchPage page = window.getActivePage();
								IWorkbenchPart activePart = page.getActivePart();
								activePart.setFocus();
								// Leaves only the inner loop; the outer loop keeps scanning, but
								// the matched parent's child array was taken before the rebuild,
								// so no second match on the stale array is expected.
								break;
							}
						}
					}
					
					
				}
			}	
			//interface ends here
			else
			{
				MessageDialog.openInformation(window.getShell(), "Delete Interface", "Select an interface to delete");
			}
			//else part ends here
		}

		else
		{
			MessageDialog.openInformation(window.getShell(), "Delete Interface", "Select an interface to delete");
		}
	}
}

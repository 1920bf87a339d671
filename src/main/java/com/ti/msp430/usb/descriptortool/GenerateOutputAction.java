/*
 * Validates the edited USB descriptor set and, if it passes, walks the user through up to three
 * save dialogs. These write the descriptor .c/.h pair, the USB ISR source and, when the tree holds
 * a CDC interface, an INF file. All generated text comes from the shared
 * Activator.masterDescriptors object, while the interface and CDC counts come from the
 * NavigationView tree root. The dialog steps are independent: cancelling one or declining an
 * overwrite skips only that step. Failed validation shows an error dialog instead, and a zero PID
 * also brings the device descriptor view forward so it can be fixed.
 */
package com.ti.msp430.usb.descriptortool;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class GenerateOutputAction extends Action 
{
    private final IWorkbenchWindow window;
    
    /**
     * The id and the action definition id are both the generate-output command id, so the command
     * binding defined for that id triggers this action.
     */
    GenerateOutputAction(String text, IWorkbenchWindow window) 
    {
        super(text);
        this.window = window;
        setId(ICommandIds.CMD_GENERATEOUTPUT);
        setActionDefinitionId(ICommandIds.CMD_GENERATEOUTPUT);
        setImageDescriptor(Activator.getImageDescriptor("/icons/gear_icon.png"));
    }
    
    /*
     * Writes the descriptor, ISR and (for CDC) INF output files
     */
    public void run() 
    {
    	// The tree root supplies the interface count and the CDC count checked below.
    	NavigationView.TreeParent treeroot = NavigationView.getRootTree(); 
    	// Interfaces are allocated before the PID is read and before any check, so this runs even
    	// when validation then fails.
    	Activator.masterDescriptors.allocateInterfaces();
    	
    	int PID = Activator.masterDescriptors.getDeviceDescriptor().getIdProduct();
    	
    	//Check for any interface
    	if(treeroot.getNumIntf() > 0 && PID > 0)
    	{
    		// Output is attempted only when both views' errorCheck calls return false.
    		if(!DeviceDescriptorView.errorCheck() && !InterfaceView.errorCheck())
    		{
    			try
    			{
    				// The dialog opens on the default directory and proposes descriptors.c, and
    				// its first filter shows only names starting with descriptors.
    				FileDialog dialogsave1 = new FileDialog(window.getShell(), SWT.SAVE);
    				dialogsave1.setText("Save As...");
    				dialogsave1.setFilterPath(null);
    				dialogsave1.setFileName("descriptors.c");
    				String[] filterExt1 = { "descriptors*.c; descriptors*.h", "*.c; *.h", "*.*" };
    				dialogsave1.setFilterExtensions(filterExt1);
    
    				String fileselected;
    				// A cancelled dialog returns null, which skips only this step: the ISR and INF
    				// dialogs are still shown.
    				fileselected = dialogsave1.open();
    
    				if (fileselected != null) 
    				{
    					// The output path is rebuilt from the dialog's directory and file name
    					// rather than taken from the returned string, so the extension swap below
    					// can work on the name alone.
    					String path = dialogsave1.getFilterPath();
    					String filename = dialogsave1.getFileName();
    					
    					// A chosen header name is turned into its source name first, so picking
    					// "descriptors.h" still yields "descriptors.c" plus "descriptors.h".
    					if(filename.endsWith(".h"))
    						filename=filename.replaceAll("\\.h$", ".c");
    						
    					// Only the extension is changed, not a ".c" elsewhere in the name.
    					// For example, "descriptors.c" becomes "descriptors.h".
    					String dotHFile = filename.replaceAll("\\.c$", ".h");
    					//Create the C file
    					final String CdotFile = path + File.separator + filename;
    					File newCFile = new File(CdotFile);
    
    					//Create the h file
    					final String HdotFile = path + File.separator + dotHFile;
    					File newHFile = new File(HdotFile);
    					
    					//Check existing file
    					if(newCFile.exists() && newHFile.exists())
    					{
    						// If either file of the pair exists, the user gets one question. A yes
    						// rewrites both files and a no writes neither, so the pair stays
    						// consistent.
    						boolean answer = MessageDialog.openQuestion(
		    	                window.getShell(),
		    	                "Overwrite File", "Do you want to overwrite descriptor.c and descriptor.h file?");
    						
	    					if(answer)
	    					{
	    						//Setting the contents of the file if the file exists
		    					FileIO.setContents(newCFile, Activator.masterDescriptors.generateDotCOutput());
		    					FileIO.setContents(newHFile, Activator.masterDescriptors.generateDotHOutput());
    						}
    					}
    					else if(newCFile.exists())
    					{
    						boolean answer = MessageDialog.openQuestion(
		    	                window.getShell(),
		    	                "Overwrite File", "Do you want to overwrite descriptor.c file?");
    						
    						if(answer)
	    					{
	    						//Setting the contents of the file if the file exists
		    					FileIO.setContents(newCFile, Activator.masterDescriptors.generateDotCOutput());
		    					FileIO.setContents(newHFile, Activator.masterDescriptors.generateDotHOutput());
    						}
    					}
    					else if(newHFile.exists())
    					{
    						boolean answer = MessageDialog.openQuestion(
		    	                window.getShell(),
		    	                "Overwrite File", "Do you want to overwrite descriptor.h file?");
    						
    						if(answer)
	    					{
	    						//Setting the contents of the file if the file exists
		    					FileIO.setContents(newCFile, Activator.masterDescriptors.generateDotCOutput());
		    					FileIO.setContents(newHFile, Activator.masterDescriptors.generateDotHOutput());
    						}
    					}
    					else
    					{
    						// Neither file exists, so both are written without asking.
    						FileIO.setContents(newCFile, Activator.masterDescriptors.generateDotCOutput());
							FileIO.setContents(newHFile, Activator.masterDescriptors.generateDotHOutput());
    					}
					}
    			
    				// This dialog is shown whether the descriptor step was completed, cancelled or
    				// declined.
    				FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
    				dialog.setText("Save As...");
    				dialog.setFilterPath(null);
    				dialog.setFileName("UsbIsr.c");
    				String[] filterExt = { "UsbIsr.c", "*.c", "*.*" };
    				dialog.setFilterExtensions(filterExt);

    				String fileselected2;
    				fileselected2 = dialog.open();

    				if (fileselected2 != null) 
    				{
    					String path = dialog.getFilterPath();
    					String filename = dialog.getFileName();

    					// As with the descriptor pair, a ".h" name is changed to ".c", for example
    					// "UsbIsr.h" becomes "UsbIsr.c".
    					if(filename.endsWith(".h"))
    						filename=filename.replaceAll("\\.h$", ".c");

    					//Create the file
    					final String dotFile = path + File.separator + filename;
    					File newFile = new File(dotFile);
    					
    					//Check existing file
    					if(newFile.exists())
    					{
    						boolean answer = MessageDialog.openQuestion(
		    	                window.getShell(),
		    	                "Overwrite File", "Do you want to overwrite UsbIsr.c file?");
    						
	    					if(answer)
	    					{
	    						//Setting the contents of the file
		    					FileIO.setContents(newFile, Activator.masterDescriptors.generateUsbIsrDotC());
    						}
    					}
    					else
    					{
    						//Setting the contents of the file
	    					FileIO.setContents(newFile, Activator.masterDescriptors.generateUsbIsrDotC());
    					}
    					
    				}
    				
					//Checking for CDC interface
	    			if(treeroot.getNumCDC() > 0)
	    			{
	    				// The INF dialog appears only when the tree counts at least one CDC
	    				// interface.
	    				FileDialog dialog2 = new FileDialog(window.getShell(), SWT.SAVE);
	    				dialog2.setText("Save As...");
	    				dialog2.setFilterPath(null);
	    				dialog2.setFileName("MSP430_CDC.inf");
	    				String[] filterExt2 = { "*.inf", "*.inf" };
	    				dialog2.setFilterExtensions(filterExt2);
	
	    				String fileselected3;
	    				fileselected3 = dialog2.open();
	
	    				// As with the earlier dialogs, a cancel skips only this step.
	    				if (fileselected3 != null) 
	    				{
	    					String path = dialog2.getFilterPath();
	    					String filename = dialog2.getFileName();
	
	    					//Create the file
	    					final String dotFile = path + File.separator + filename;
	    					// Unlike the other steps, the INF name is used as typed, with no
	    					// extension change.
	    					File newFile = new File(dotFile);
	
	    					//Check existing file
	    					if(newFile.exists())
	    					{
	    						boolean answer = MessageDialog.openQuestion(
			    	                window.getShell(),
			    	                "Overwrite File", "Do you want to overwrite MSP430_CDC.inf file?");
	    						
		    					if(answer)
		    					{
		    						//Setting the contents of the file
			    					FileIO.setContents(newFile, Activator.masterDescriptors.getInfFIle().generateOutput());
	    						}
	    					}
	    					else
	    					{
	    						//Setting the contents of the file
		    					FileIO.setContents(newFile, Activator.masterDescriptors.getInfFIle().generateOutput());
	    					}
	    				}
	    			}
    			}catch(Exception ex)
    			{
    				// An exception from any step ends the remaining steps, and files already
    				// written by earlier steps are kept.
    				MessageDialog.openError(window.getShell(), "Error", "The output files could not be written: " + ex.getMessage());
    			}
    		}
    		else if(PID == 0)
    		{
    			MessageDialog.openError(window.getShell(), "Validation Error", 
    			"Invalid PID. Please enter a valid PID.");
    			
    			try
    			{
    				// Bringing the device descriptor view forward lets the user enter the PID; if
    				// the view cannot be opened, the error is only printed.
    				window.getActivePage().showView("com.ti.msp430.usb.descriptortool.deviceDescriptorView");
    			}
    			catch(PartInitException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else
    		{
    			// Reached when either view reports an error, and nothing is written.
    			MessageDialog.openError(window.getShell(), "Validation Error", 
    					"Descriptor contains error. Please check any error before proceeding.");
    		}
    	}
    	else if(PID == 0)
		{
    		// Reached when there are no interfaces or the PID is not positive. If both hold and
    		// the PID is 0, the PID error is the one shown.
    		MessageDialog.openError(window.getShell(), "Validation Error", 
    		"Invalid PID. Please enter a valid PID.");
			
			try
			{
				window.getActivePage().showView("com.ti.msp430.usb.descriptortool.deviceDescriptorView");
			}
			catch(PartInitException e)
			{
				e.printStackTrace();
			}
		}
    	else
		{
			MessageDialog.openError(window.getShell(), "Error", 
			"The device contains no interfaces. Please add an interfcace before proceeding.");
		}
	}
}

package com.ti.msp430.usb.descriptortool;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * <p>
 * This workbench advisor creates action bar advisor to you fill the various bars with new actions
 * Applications must not use this class. 
 * </p>
 *
 */

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * The perspective id opened in the first window, which has to match the id declared in the
	 * plug-in.
	 */
	private static final String PERSPECTIVE_ID = "com.ti.msp430.usb.descriptortool.perspective";

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}
	
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}
	
	/**
	 * Returning false cancels the shutdown.
	 */
	public boolean preShutdown() {
		boolean retval = false;
		
		// The user is only asked when the master descriptors have unsaved changes.
		if (Activator.masterDescriptors.getisChanged()) {
			boolean confirm = MessageDialog.openQuestion(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Descriptor Tool", "Do you want to exit without saving ?");
			
			// Answering Yes exits and discards the changes, while No keeps the application open.
			if (confirm == true) {
				// shutdown application without saving
				retval = true;
			} 
			else {
				retval = false;
			}
		}
		else {
			// nothing changed, shutdown application
			retval = true;
		}
		
		
		return retval;
	}
}

package com.ti.msp430.usb.descriptortool;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class OpenViewAction extends Action {
    
	private final IWorkbenchWindow window;
	private int instanceNum = 0;
    
	private final String viewId;

	public OpenViewAction(IWorkbenchWindow window, String label, String viewId) {
		   this.window = window;
	       this.viewId = viewId;
	       // The id is used to refer to the action in a menu or toolbar
	       setId("com.ti.msp430.usb.descriptortool.open");
	       // Associate the action with a pre-defined command, to allow key bindings.
	       setActionDefinitionId("com.ti.msp430.usb.descriptortool.open");
	       setText(label);
	       setImageDescriptor(Activator.getImageDescriptor("/icons/sample2.gif")); //$NON-NLS-1$
	}

	/*
	  (non-Javadoc)
	  @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (window != null) {
			try {
				// The secondary id grows on each run, so every run opens a separate instance of
				// the view instead of reusing one.
				window.getActivePage().showView(viewId , Integer.toString(instanceNum++), IWorkbenchPage.VIEW_ACTIVATE);
			} catch (PartInitException e) {
				MessageDialog.openError(window.getShell(),
						"Error",
						"Error opening view:" + e.getMessage());
			}
		}
	}
}

package com.ti.msp430.usb.descriptortool;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Build action registered with the window; no menu or tool bar shows it.
 */
public class BuildAction extends Action {

	BuildAction(String text, IWorkbenchWindow window) {
		super(text);
		setId(ICommandIds.CMD_BUILD);
		// Using the command id as the definition id lets key bindings declared for that command
		// run this action.
		setActionDefinitionId(ICommandIds.CMD_BUILD);
	}
}

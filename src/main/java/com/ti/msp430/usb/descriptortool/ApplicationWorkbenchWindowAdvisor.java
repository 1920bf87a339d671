/*
 * Sets up the application's main workbench window: before the window opens, preWindowOpen gives it
 * a 1024 by 768 starting size, a cool bar, a status line and its title, and createActionBarAdvisor
 * hands the workbench the advisor that fills the window's action bars.
 */
package com.ti.msp430.usb.descriptortool;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * <p>
 * Configures the workbench window and creates its action bar advisor.
 * Applications must not use this class. 
 * </p>
 *
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	/**
	 * The workbench calls this once per window to get the advisor that builds its menus and tool
	 * bars.
	 */
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1024, 768));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle("Descriptor Tool");
	}
}

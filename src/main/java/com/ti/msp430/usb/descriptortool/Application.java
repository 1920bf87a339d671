package com.ti.msp430.usb.descriptortool;

import javax.swing.JOptionPane;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * This is the base class that starts the application.
 * Applications must not use this class. 
 * </p>
 *
 */
public class Application implements IPlatformRunnable {

	public Object run(Object args) throws Exception {
		boolean correctJRE = true;
		String jreVersion;
		jreVersion = System.getProperty("java.runtime.version");
		try
		{
			// The check relies on the first three characters of java.runtime.version, such as
			// "1.4", and an index failure on a short string falls into the catch, which lets
			// startup continue.
			if (jreVersion.charAt(0)<'1')
				correctJRE = false;
			// only "1.x" versions are compared by their minor digit
			else if ((jreVersion.charAt(0)=='1') && (jreVersion.charAt(1)=='.') && (jreVersion.charAt(2)<'5'))
				correctJRE = false;
			if (correctJRE == false)
			{
				Object[] options = {"Download", "Cancel"};
				// The message names 1.6, but the check only rejects versions below 1.5.
				int n = JOptionPane.showOptionDialog(null,
						"This tool requires at least JRE version 1.6. Please click Download to start download. After download please relaunch the tool",
						"JDK Download",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
				if (n==0)
				{
					// call the browser to do the download
					String path = "http://www.java.com/en/download/manual.jsp";
					String newpath = "url.dll,FileProtocolHandler";
					String rundllString = "rundll32";
					// Launching through rundll32 only works on Windows; an exec failure lands in
					// the catch, which returns 2 as well.
					Runtime.getRuntime().exec(rundllString + " " + newpath +" " + path);
				}
				else
				{
					JOptionPane.showMessageDialog(null,
							"Cannot Run Tool without proper JRE version",
							"Sorry!",
							JOptionPane.ERROR_MESSAGE);
				}
				// Returns 2 without creating a display, whichever button was pressed.
				return new Integer(2);
			}
		}
		catch(Exception y)
		{
			// the runtime was judged too old: the workbench is not started
			if (correctJRE == false)
				return new Integer(2);
		}
		Display display = PlatformUI.createDisplay();
		try {

			int returnCode = PlatformUI.createAndRunWorkbench(display,
					new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IPlatformRunnable.EXIT_RESTART;
			}
			return IPlatformRunnable.EXIT_OK;
		} finally {
			// The display is disposed even if the workbench throws an exception.
			display.dispose();
		}
	}
}

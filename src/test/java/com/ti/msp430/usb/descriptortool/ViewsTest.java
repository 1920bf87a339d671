/*
 * Builds the editing views on one shared SWT shell, after device has prepared a navigation tree
 * and a Master holding one interface. The tests check what Generate Output and Exit rely on:
 * errorCheck is false while the fields hold valid values and true once one of them is invalid, and
 * a user edit sets the Master's changed flag.
 */
package com.ti.msp430.usb.descriptortool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.msp430.usb.descriptortool.descriptors.Master;

import java.lang.reflect.Field;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editing views built on a shell, as the workbench builds them: the error checks that
 * Generate Output asks, and the changed flag that Exit asks.
 */
public class ViewsTest {

	private static Display display;
	private static Shell shell;

	@BeforeClass
	public static void openShell() {
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@AfterClass
	public static void closeShell() {
		display.dispose();
	}

	/** A tree and descriptors holding one interface, which the views show when none is selected. */
	private static Master device(String type, String label) {
		// The root tree is static and shared between tests, so its children are cleared first;
		// otherwise an interface from an earlier test would stay in the tree.
		NavigationView.TreeParent root = NavigationView.getRootTree();
		for (NavigationView.TreeObject child : root.getChildren())
			root.removeChild(child);
		NavigationView.TreeParent device = new NavigationView.TreeParent("Device");
		NavigationView.TreeParent config = new NavigationView.TreeParent("Configuration");
		device.addChild(config);
		config.addChild(new NavigationView.TreeObject(label));
		root.addChild(device);
		NavigationView.viewer = new TreeViewer(shell);
		Master master = new Master();
		master.getConfigurationDescriptor(0).addInterfaceDescriptor(type);
		// The views edit Activator.masterDescriptors, so the new Master is installed before any
		// createPartControl call.
		Activator.setMasterDescriptors(master);
		return master;
	}

	/**
	 * Reads a private Text field of a view by reflection so that a test can type into it; a wrong
	 * name fails the test with NoSuchFieldException.
	 */
	private static Text text(Object view, String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (Text) field.get(view);
	}

	@Test
	public void errorChecksReportAFieldInError() throws Exception {
		device("com.ti.msp430.usb.descriptortool.addcdc", "Interface #0 [CDC]");
		new InterfaceView().createPartControl(shell);
		assertFalse(InterfaceView.errorCheck());

		device("com.ti.msp430.usb.descriptortool.addhid", "Interface #0 [HID]");
		InterfaceView interfaceView = new InterfaceView();
		interfaceView.createPartControl(shell);
		assertFalse(InterfaceView.errorCheck());
		text(interfaceView, "pollingIntervalText").setText("1x");
		assertTrue(InterfaceView.errorCheck());

		MCUConfigurationView mcuView = new MCUConfigurationView();
		mcuView.createPartControl(shell);
		assertFalse(MCUConfigurationView.errorCheck());
		// Both an empty MCLK field and the value 26 are expected to make errorCheck report an
		// error.
		text(mcuView, "textMclkFrequency").setText("");
		assertTrue(MCUConfigurationView.errorCheck());
		text(mcuView, "textMclkFrequency").setText("26");
		assertTrue(MCUConfigurationView.errorCheck());
	}

	@Test
	public void editsMarkTheDescriptorsChanged() throws Exception {
		Master master = device("com.ti.msp430.usb.descriptortool.addcdc", "Interface #0 [CDC]");
		ConfigDescriptorView configView = new ConfigDescriptorView();
		configView.createPartControl(shell);
		master.setisChanged(false);
		configView.selfPoweredCheckBox.setSelection(true);
		// setSelection alone sends no event, so the Selection listener that marks the change is
		// fired by hand.
		configView.selfPoweredCheckBox.notifyListeners(SWT.Selection, new Event());
		assertTrue(master.getisChanged());

		DeviceDescriptorView deviceView = new DeviceDescriptorView();
		deviceView.createPartControl(shell);
		master.setisChanged(false);
		// Text.setText itself sends a Modify event, so no manual notification is needed here.
		text(deviceView, "textPID").setText("0x1234");
		assertTrue(master.getisChanged());
	}
}

package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.descriptors.Master;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle and holds the descriptors that every view
 * and action edits.
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ti.msp430.usb.descriptortool";

	// The descriptors being edited; OpenAction replaces them with the ones read from a file
	public static Master masterDescriptors = new Master();

	/**
	 * Replaces the descriptors for the whole plug-in; anyone still holding the old Master keeps
	 * editing that object, not the new one.
	 */
	public static void setMasterDescriptors(Master newMasterDescriptors) {
		masterDescriptors = newMasterDescriptors;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is relative to this plug-in's bundle, which is found by PLUGIN_ID.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}

package com.ti.msp430.usb.descriptortool;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * This class sets up the perspective for the USB Configurator view. The editor
 * area is hidden.
 * 
 */
public class Perspective implements IPerspectiveFactory
{

    /**
     * Folders are static so addView can reach the layout built by createInitialLayout; they stay
     * null until that has run.
     */
    private static IFolderLayout     navigationFolder;

    private static IFolderLayout     viewsFolder;

    private static IFolderLayout     helpFolder;

    public void createInitialLayout(IPageLayout layout)
    {
        String editorArea = layout.getEditorArea();
        // Hiding the editor area leaves it only as the anchor that every folder below is placed
        // relative to.
        layout.setEditorAreaVisible(false);
        
        // Navigation folder on the left.
        navigationFolder = layout.createFolder("Navigation Tree", IPageLayout.LEFT, 0.30f, editorArea);
        navigationFolder.addView("com.ti.msp430.usb.descriptortool.navigationView");

        // Bottom folder
        helpFolder = layout.createFolder("Help", IPageLayout.BOTTOM, 0.55f, editorArea);
        helpFolder.addView("com.ti.msp430.usb.descriptortool.helpviewer");
        
        // The folder on top to display the views
        viewsFolder = layout.createFolder("messages", IPageLayout.TOP, 0.35f, editorArea);

        viewsFolder.addView("com.ti.msp430.usb.descriptortool.deviceDescriptorView");
        viewsFolder.addView("com.ti.msp430.usb.descriptortool.ConfigDescriptorView");
        viewsFolder.addView("com.ti.msp430.usb.descriptortool.InterfaceView");
        viewsFolder.addView("com.ti.msp430.usb.descriptortool.MCUConfigurationView");

        // Every view id here must match a view added above and a view registered with the
        // workbench, or no view layout is found.
        layout.getViewLayout("com.ti.msp430.usb.descriptortool.navigationView").setCloseable(false);
        layout.getViewLayout("com.ti.msp430.usb.descriptortool.helpviewer").setCloseable(false);
        layout.getViewLayout("com.ti.msp430.usb.descriptortool.deviceDescriptorView").setCloseable(false);
        layout.getViewLayout("com.ti.msp430.usb.descriptortool.ConfigDescriptorView").setCloseable(false);
        layout.getViewLayout("com.ti.msp430.usb.descriptortool.InterfaceView").setCloseable(false);
        layout.getViewLayout("com.ti.msp430.usb.descriptortool.MCUConfigurationView").setCloseable(false);

    }

    /**
     * Adds a view to the views folder, unless the active page already holds it.
     * 
     * @param viewName  id of the view to add
     */
    public static void addView(String viewName)
    {
        try
        {
            // The folder layout of the 4.x platform adds a new tab on each call: a view the page
            // already holds is left as it is.
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            if (page != null && page.findViewReference(viewName) != null)
            {
                return;
            }
            // Nothing guards against a null folder; if no layout has been created yet, the
            // exception is caught and only printed.
            viewsFolder.addView(viewName);
        }
        catch (Exception e)
        {
            System.out.println("Error:" + e.getMessage());
        }
    }
}

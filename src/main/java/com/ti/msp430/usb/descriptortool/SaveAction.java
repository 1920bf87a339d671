package com.ti.msp430.usb.descriptortool;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;

public class SaveAction extends Action
{

    private final IWorkbenchWindow window;

    private String                 selectedFilePath;

    private String                 selectedUSBFileName;

    private String                 currentPathName;

    /**
     * Static, so it is shared by every SaveAction and reset to true by each constructor call;
     * SaveAsAction clears it through updateFirsttimeFlage.
     */
    private static boolean         firstTimeSave;            // Boolean flag to check first save.

    /**
     * Static target of plain Save after the first save; set either here or by SaveAsAction through
     * updateFileNamePath.
     */
    private static File            openSelectedUSBFile;      // To hold saveAs File Name if opened explicitly

    SaveAction(String text, IWorkbenchWindow window)
    {
        super(text);
        this.window = window;
        setId("com.ti.msp430.usb.descriptortool.save");
        setActionDefinitionId("com.ti.msp430.usb.descriptortool.save");
        setImageDescriptor(Activator.getImageDescriptor("/icons/save.gif"));
        firstTimeSave = true;
    }

    public void run()
    {
        try
        {
            if (firstTimeSave) // Is first save operation
            {
                FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
                dialog.setText("Save");
                dialog.setFilterPath(null);
                dialog.setFileName("descriptors.dat");
                dialog.setFilterExtensions(new String[]
                { "*.dat", "*.*" });
                // open() returns null on cancel, which saves nothing; the catch block below
                // reports a file that could not be written.
                if (dialog.open() != null)// FileDialog Opened
                {
                    selectedFilePath = dialog.getFilterPath();
                    selectedUSBFileName = dialog.getFileName();
                    // The path is joined with the platform's separator, so on Windows "C:\\tmp" and
                    // "descriptors.dat" give "C:\\tmp\\descriptors.dat", and on Linux "/tmp/descriptors.dat".
                    currentPathName = selectedFilePath + File.separator + selectedUSBFileName;
                    openSelectedUSBFile = new File(currentPathName);
                    if (openSelectedUSBFile.exists()) // File already exists
                    {
                        // If the overwrite is declined, nothing is written and firstTimeSave stays
                        // true, so the next Save asks for a file again.
                        if (MessageDialog.openQuestion(window.getShell(), "Overwrite File", "Do you want to overwrite the  file?"))
                        {
                            FileIO.setSerialContent(openSelectedUSBFile, Activator.masterDescriptors);
                            // Clearing the flag only after a successful write makes later saves
                            // reuse openSelectedUSBFile without a dialog.
                            firstTimeSave = false;
                            Activator.masterDescriptors.setisChanged(false);
                        }
                    }
                    else
                    // File does not exist.
                    {
                        FileIO.setSerialContent(openSelectedUSBFile, Activator.masterDescriptors);
                        firstTimeSave = false;
                        Activator.masterDescriptors.setisChanged(false);
                    }
                }
            }
            else
            // Not the first Save.. use the saveAs file name and path to save
            {
                // Writes straight to the remembered file; it relies on openSelectedUSBFile having
                // been set by an earlier save, save-as or updateFileNamePath.
                FileIO.setSerialContent(openSelectedUSBFile, Activator.masterDescriptors);
                Activator.masterDescriptors.setisChanged(false);
            }
        }
        catch (Exception e)
        {
            MessageDialog.openError(window.getShell(), "Error", "The descriptors could not be saved: " + e.getMessage());
        }
    }

    public static void updateFileNamePath(File newOpenSelectedUSBFile)
    {
        openSelectedUSBFile = newOpenSelectedUSBFile;
    }

    public static void updateFirsttimeFlage(boolean newfirsttimeFlage)
    {
        firstTimeSave = newfirsttimeFlage;
    }
}

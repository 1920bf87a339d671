package com.ti.msp430.usb.descriptortool;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;

public class SaveAsAction extends Action
{

    private final IWorkbenchWindow window;

    SaveAsAction(String text, IWorkbenchWindow window)
    {
        super(text);
        this.window = window;
        setId("com.ti.msp430.usb.descriptortool.saveas");
        setActionDefinitionId("com.ti.msp430.usb.descriptortool.saveas");
        setImageDescriptor(Activator.getImageDescriptor("/icons/saveas.gif"));
    }

    public void run()
    {
        try
        {
            FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
            dialog.setText("Save As...");
            dialog.setFilterPath(null);
            dialog.setFileName("descriptors.dat");
            dialog.setFilterExtensions(new String[]
            { "*.dat", "*.*" });
            // Cancelling makes open() return null, which saves nothing; the catch block reports
            // a file that could not be written.
            if (dialog.open() != null)
            {
                String selectedAsFileDirectory = dialog.getFilterPath();
                String selectedSaveAsFileName = dialog.getFileName();
                // The directory and file name are joined with the platform's separator, as in SaveAction.
                String currentAsPathName = selectedAsFileDirectory + File.separator + selectedSaveAsFileName;
                File openSelectedSaveAsFile = new File(currentAsPathName);
                if (openSelectedSaveAsFile.exists())
                {
                    if (MessageDialog.openQuestion(window.getShell(), "Overwrite File", "Do you want to overwrite the file?"))
                    {
                        FileIO.setSerialContent(openSelectedSaveAsFile, Activator.masterDescriptors);
                        Activator.masterDescriptors.setisChanged(false);
                    }
                    else
                    {
                        // Declined: Save keeps the file it had
                        return;
                    }
                }
                else
                {
                    FileIO.setSerialContent(openSelectedSaveAsFile, Activator.masterDescriptors);
                    Activator.masterDescriptors.setisChanged(false);
                }
                // Update the SaveFileName and Path, to save the descriptors to Save As file.
                SaveAction.updateFileNamePath(openSelectedSaveAsFile);
                // Update the First time Save flag... Save flage should be false
                SaveAction.updateFirsttimeFlage(false);
            }
        }
        catch (Exception e)
        {
            MessageDialog.openError(window.getShell(), "Error", "The descriptors could not be saved: " + e.getMessage());
        }
    }
}

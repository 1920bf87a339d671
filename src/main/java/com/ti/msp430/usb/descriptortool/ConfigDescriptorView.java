package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.descriptors.Master;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class ConfigDescriptorView extends ViewPart
{

/**
* The ID of the view as specified by the extension.
*/
public static final String ID = "com.ti.msp430.usb.descriptortool.ConfigDescriptorView";

Master masterDescriptors;

private Composite top = null;
private Label label = null;
Button									selfPoweredCheckBox = null;
private Label label2 = null;
private Label label3 = null;
Button									remoteWakeUpCheckBox = null;
private Label label8 = null;
private Text ConfigStringText = null;
private Combo maxPowerCombo = null;

public ConfigDescriptorView()
{
	super();
	// The descriptors are read again from Activator in createPartControl, populateBox and
	// createMaxPowerCombo, so each refresh uses whatever instance Activator holds at that moment.
	masterDescriptors = Activator.masterDescriptors;
}

/**
* This is a callback that will allow us to create the viewer and
* initialize it.
*/
public void createPartControl(Composite parent)
{
	masterDescriptors = Activator.masterDescriptors;
	GridData gridData8 = new org.eclipse.swt.layout.GridData();
	gridData8.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	gridData8.grabExcessHorizontalSpace = true;
	gridData8.widthHint = 215;
	gridData8.verticalAlignment = org.eclipse.swt.layout.GridData.BEGINNING;
	GridLayout gridLayout15 = new GridLayout();
	gridLayout15.numColumns = 3;
	gridLayout15.verticalSpacing = 9;
	//Create a composite to populate
	top = new Composite(parent, SWT.NONE);
	//Push over the layout for creating the gui elements
	top.setLayout(gridLayout15);
	//Start populating controls
	label = new Label(top, SWT.NONE);
	label.setText("Self-Powered");
	selfPoweredCheckBox = new Button(top, SWT.CHECK);
	//New Label
	new Label(top, SWT.NONE);
	// Writes straight to configuration descriptor 0, which is the only configuration this view
	// edits.
	selfPoweredCheckBox.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) 
		{
			if(selfPoweredCheckBox.getSelection())
			{
				masterDescriptors.getConfigurationDescriptor(0).setUSB_SUPPORT_SELF_POWERED(true);
			}
			else 
			{
				masterDescriptors.getConfigurationDescriptor(0).setUSB_SUPPORT_SELF_POWERED(false);
			}
			Activator.masterDescriptors.setisChanged(true);
			
		}
	});
	//helper
	selfPoweredCheckBox.addMouseTrackListener(new MouseTrackAdapter() {
		public void mouseEnter(MouseEvent e) {
			HelpViewer.setHelperString("Self-powered?");
		}
	});
	//New label #2
	label2 = new Label(top, SWT.NONE);
	label2.setText("Remote Wakeup Supported");
	remoteWakeUpCheckBox = new Button(top, SWT.CHECK);
	new Label(top, SWT.NONE);
	remoteWakeUpCheckBox.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) 
		{
			if(remoteWakeUpCheckBox.getSelection())
			{
				masterDescriptors.getConfigurationDescriptor(0).setUSB_SUPPORT_REM_WAKE(true);
			}
			else 
			{
				masterDescriptors.getConfigurationDescriptor(0).setUSB_SUPPORT_REM_WAKE(false);
			}
			Activator.masterDescriptors.setisChanged(true);
			
		}
	});
	//helper
	remoteWakeUpCheckBox.addMouseTrackListener(new MouseTrackAdapter() {
		public void mouseEnter(MouseEvent e) {
			HelpViewer.setHelperString("Remote wakeup supported?");
		}
	});
	//New Label #3
	label3 = new Label(top, SWT.NONE);
	label3.setText("Max. Power Drawn from Host (mA)");
	
	//This sets the maxPowerCombo for selecting the max amperage this will draw
	createMaxPowerCombo();
	
	new Label(top, SWT.NONE);
	//New Label #8
	label8 = new Label(top, SWT.NONE);
	label8.setText("Configuration String");
	ConfigStringText = new Text(top, SWT.BORDER);
	ConfigStringText.setLayoutData(gridData8);
	// The string goes into a USB string descriptor; this limit caps the text the user can type at
	// 255 characters.
	ConfigStringText.setTextLimit(255);
	ConfigStringText.addModifyListener(new ModifyListener() {
		public void modifyText(ModifyEvent e) {			
			// populateBox writes the stored string back, which is no edit
			boolean edited = !ConfigStringText.getText().equals(masterDescriptors.getConfigurationDescriptor(0).getStringConfigDescriptor().getBString());
			masterDescriptors.getConfigurationDescriptor(0).getStringConfigDescriptor().setBString(ConfigStringText.getText());
			// Edits to the configuration string, the check boxes and the power combo mark the
			// descriptors as changed.
			if (edited)
				Activator.masterDescriptors.setisChanged(true);
		}});	
		ConfigStringText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				HelpViewer.setHelperString("Configuration String");
			}
		});	
	// Runs after every control exists, because populateBox dereferences the check boxes, the text
	// field and the combo.
	populateBox();		
}

//Fills the check boxes, the configuration string and the max power combo
//from the configuration descriptor
public void populateBox() 
{
	masterDescriptors = Activator.masterDescriptors;
	
	//Populate the checkbox
	selfPoweredCheckBox.setSelection(masterDescriptors.getConfigurationDescriptor(0).getUSB_SUPPORT_SELF_POWERED());
	remoteWakeUpCheckBox.setSelection(masterDescriptors.getConfigurationDescriptor(0).getUSB_SUPPORT_REM_WAKE());
	//Populate the Configuration string
	ConfigStringText.setText(masterDescriptors.getConfigurationDescriptor(0).getStringConfigDescriptor().getBString());	
	//Populate max power combo
	short temp = masterDescriptors.getConfigurationDescriptor(0).getBMaxPower();
	//generates a string with the max power and then locates it in it the combo box 
	String maxPowerLookup = temp + " mA";
	// The lookup text must match the item format built in createMaxPowerCombo exactly, for example
	// a stored 100 gives "100 mA"; a value that is odd, negative or above 500 matches nothing and
	// leaves the previous selection in place.
	int maxIndex = maxPowerCombo.getItemCount();
	//loop over the combo items looking for the lookup string
	for(int i = 0; i < maxIndex; i++)
	{
		if(maxPowerLookup.equals(maxPowerCombo.getItem(i)))
		{
			//when the string matches, selects that particular item in the combo box
			maxPowerCombo.select(i);
		}
	}
}
/**
* Refreshes the controls from the descriptors when the view gets focus.
*/
public void setFocus()
{
	// Rereads everything on each focus, so edits made elsewhere to configuration descriptor 0 show
	// up here; setting the text also fires the modify listener, which leaves the changed flag.
	populateBox();
}

public void dispose()
{
	System.out.println("Config descriptor view disposed...");
	super.dispose();
}

private void createMaxPowerCombo()
{
	masterDescriptors = Activator.masterDescriptors;
	//create this as a read-only combo
	maxPowerCombo = new Combo(top, SWT.READ_ONLY);
	
	//Add a mouse listener to the combo to supply the helper view with its contents
	maxPowerCombo.addMouseListener(new MouseAdapter() {
		public void mouseDown(MouseEvent e) {
			HelpViewer.setHelperString("Max power drawn from the host");
		}
	});
 
	//Add the listener for the combo so when the select changes a new max power gets set.
	maxPowerCombo.addSelectionListener(new SelectionListener() {
		
		 @Override
		 public void widgetSelected(SelectionEvent e)
		 {
			 //grab the selection
			 int selectionIndex = maxPowerCombo.getSelectionIndex();
			 //using the index get the value
			 String selectedOption =  maxPowerCombo.getItem(selectionIndex);
			 //strip the unit so it can be parsed
			 selectedOption = selectedOption.replace(" mA", "");			 
			 //cast it into a short and set it
			 short maxPower = (short) Integer.parseInt(selectedOption);
			 masterDescriptors.getConfigurationDescriptor(0).setBMaxPower(maxPower);
			 Activator.masterDescriptors.setisChanged(true);
		 }
		 
		 @Override
		 public void widgetDefaultSelected(SelectionEvent e) {}
	 });
	//fill the combo from 500 mA down to 0 mA in steps of 2 mA
	 for(int i = 500; i >= 0; i=i-2)
	 {
		 String	maxAmp = "";
		 maxAmp = maxAmp + i + " mA";
		 maxPowerCombo.add(maxAmp);
	 }
	
	 // Selects the stored max power once the items exist; this duplicates the lookup in
	 // populateBox, and the two must stay in step.
	 short temp = masterDescriptors.getConfigurationDescriptor(0).getBMaxPower();
	 //generates a string with the max power and then locates it in it the combo box 
	 String maxPowerLookup = temp + " mA";
	 int maxIndex = maxPowerCombo.getItemCount();
	 //loop over the combo items looking for the lookup string
	 for(int i = 0; i < maxIndex; i++)
	 {
		 if(maxPowerLookup.equals(maxPowerCombo.getItem(i)))
		 {
		 	//when the string matches, selects that particular item in the combo box
		 	maxPowerCombo.select(i);
		 }
	 }	
}

}

/*
 * Builds an SWT view, laid out by absolute pixel bounds, that edits the MCU settings in the shared
 * descriptor model held by Activator: MCLK frequency, disabling the XT2 oscillator on suspend, XT2
 * frequency and DMA channel. Each widget listener writes its value into the model's MSP430 config
 * and raises the model's changed flag; the MCLK listener does so only when the stored value
 * differs. Mouse handlers send a topic name to HelpViewer. populateBox copies the model back into
 * the widgets and runs both on creation and on each focus. The static errorCheck reads the static
 * MCLK error label, so it reflects the most recently created view.
 */
package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.descriptors.Master;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 *  The MSP430 Configuration View allows the user to configure the target MCUs clock frequency, DMA channel and associated tasks.
 *
 */
public class MCUConfigurationView extends ViewPart {

	public static final String ID = "com.ti.msp430.usb.descriptortool.MCUConfigurationView";
	/**
	 * Re-read from Activator.masterDescriptors in the constructor, createPartControl and
	 * populateBox, so the listeners write to whichever model was current at the last refresh.
	 */
	Master masterDescriptors;

	// UI
	private Composite top = null;
	private Label labelClockFrequency = null;
	private Label labelDMATXChannel = null;
	private Text textMclkFrequency = null;
	private Combo comboDMATxChannel = null;
	public Text textVendorString = null;
	private static Label VIDErrorLabel = null;
	private static Label PIDErrorLabel = null;
	private static Label deviceReleaseErrorLabel = null;
	/**
	 * Static so errorCheck can read it without an instance; each call to createPartControl
	 * replaces it with the new view's label.
	 */
	private static Label clockFrequencyErrorLabel = null;
	private Combo comboCrystalFrequency = null;
	private Label labelUSBCrystalFrequency = null;
	private Label labelDisableCrystalOnSuspend = null;
	Button checkBoxDisableCrystalOnSuspend = null;


	public MCUConfigurationView() {
		masterDescriptors = Activator.masterDescriptors;
	}

	/**
	 *  This callback creates the MCU configuration UI
	 *  @param parent the parent composite of the view
	 */	
	@Override
	public void createPartControl(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		// With no layout, every widget below is placed only by its setBounds rectangle.
		top.setLayout(null);

		// Refreshed so the combos built below take their items and selections from the current
		// model.
		masterDescriptors = Activator.masterDescriptors;

		labelClockFrequency = new Label(top, SWT.NONE);
		labelClockFrequency.setText("Master Clock Frequency (MCLK)");
		labelClockFrequency.setBounds(new Rectangle(5, 8, 195, 19));

		// Clock Frequency
		textMclkFrequency = new Text(top, SWT.BORDER | SWT.RIGHT);
		textMclkFrequency.setBounds(new Rectangle(210, 5, 47, 19));
		textMclkFrequency.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Only a stored MCLK that changes marks the model changed, not the setText call in
				// populateBox or an out-of-range entry.
				int stored = masterDescriptors.getMsp430Config().getMclkFrequency();
				// Runs on every edit, including the setText call in populateBox. Text that is not
				// a number, such as an empty field mid-edit, shows the error.
				float clockval;
				try {
					clockval = Float.parseFloat(textMclkFrequency.getText());
				} catch (NumberFormatException exception) {
					clockFrequencyErrorLabel.setText("MCLK must be a number in MHz");
					return;
				}
				// Both ends are accepted, so 0 and 25 pass while 25.1 or -1 show the error and
				// leave the stored MCLK unchanged.
				if((clockval > 25) ||(clockval < 0)){				
					clockFrequencyErrorLabel.setText("MCLK can only be 25 MHz or less");
				}
				else {
					// A run of blanks is what errorCheck reads as "no error".
					clockFrequencyErrorLabel.setText("                         ");
					// Converts MHz to Hz and truncates; 8.5 is stored as 8500000.
					masterDescriptors.getMsp430Config().setMclkFrequency((int) (1000000 * (clockval)));
					if (masterDescriptors.getMsp430Config().getMclkFrequency() != stored)
						Activator.masterDescriptors.setisChanged(true);
				}
			}
		});
		textMclkFrequency.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				HelpViewer.setHelperString("Master Clock Frequency (MCLK)");
			}
		});

		// Disable Crystal on Suspend Checkbox
		labelDisableCrystalOnSuspend = new Label(top, SWT.NONE);
		labelDisableCrystalOnSuspend.setText("Disable Crystal on Suspend");
		labelDisableCrystalOnSuspend.setBounds(new Rectangle(5, 36, 165, 19));

		checkBoxDisableCrystalOnSuspend = new Button(top, SWT.CHECK);
		checkBoxDisableCrystalOnSuspend.setBounds(new Rectangle(210, 36, 13, 16));
		checkBoxDisableCrystalOnSuspend.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				System.out.println("Disable Crystal on Suspend was selected");
				// getSelection already returns the toggled state when this runs. setSelection in
				// populateBox sends no selection event, so refreshing does not raise the flag.
				masterDescriptors.getMsp430Config().setCrystalSuspend(checkBoxDisableCrystalOnSuspend.getSelection());
				Activator.masterDescriptors.setisChanged(true);
			}			
		});
		checkBoxDisableCrystalOnSuspend.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent arg0) {
				HelpViewer.setHelperString("Disable XT2 Oscillator on Suspend");
			}
		});	

		// Label 3
		Label label3 = new Label(top, SWT.NONE);
		// Zero width and no text, so this label shows nothing.
		label3.setBounds(new Rectangle(372, 64, 0, 13));

		labelUSBCrystalFrequency = new Label(top, SWT.NONE);
		labelUSBCrystalFrequency.setText("XT2 Oscillator Frequency");
		labelUSBCrystalFrequency.setBounds(new Rectangle(5, 61, 155, 19));

		createComboCrystalFrequency();

		// Label 4
		Label label4 = new Label(top, SWT.NONE);
		label4.setBounds(new Rectangle(372, 61, 0, 13));


		// labelDMATXChannel
		labelDMATXChannel = new Label(top, SWT.NONE);
		labelDMATXChannel.setText("DMA Channel");
		labelDMATXChannel.setBounds(new Rectangle(5, 94, 85, 19));
		createComboDMATxChannel();


		// Created before populateBox runs, because setting the MCLK text fires the modify
		// listener, which writes to this label.
		clockFrequencyErrorLabel = new Label(top, SWT.NONE);
		clockFrequencyErrorLabel.setBounds(new Rectangle(267, 5, 222, 19));
		// The placeholder holds a run of spaces, so errorCheck reports no error until the listener
		// replaces the text.
		clockFrequencyErrorLabel.setText("MCLK Error Label                  ");
		clockFrequencyErrorLabel.setForeground(JFaceResources.getColorRegistry().get(
				JFacePreferences.ERROR_COLOR));

		// Overwrites the placeholder with either an error message or blanks, through the modify
		// listener.
		populateBox();
	}

	/**
	 * Setting Focus on the UI
	 */
	public void setFocus() {
		// Each focus reloads the widgets from the model, picking up changes made elsewhere; the
		// MCLK listener fires but raises the flag only if the value differs.
		populateBox();    
	}

	/**
	 * Kills the view
	 */
	public void dispose(){
		System.out.println("Device descriptor view disposed...");
		super.dispose();
	}

	/**
	 *  Populates the DMA and Crystal Frequency Combo boxes
	 */
	public void populateBox() {
		masterDescriptors = Activator.masterDescriptors;


		// MCLK

		float freq = masterDescriptors.getMsp430Config().getMclkFrequency() / 1000000f;

		textMclkFrequency.setText(String.valueOf(freq));		

		short dmaTXChannel;
		dmaTXChannel = masterDescriptors.getMsp430Config().getDmaTXChannel();
		// 255 is the model's "no DMA" code, shown at index 0. Channel n is at index n+1, so
		// channel 2 selects index 3.
		if(dmaTXChannel == 255){
			comboDMATxChannel.select(0);
		}
		else {
			comboDMATxChannel.select(dmaTXChannel + 1);
		}

		// The stored index lines up with the items loaded from getCrystalFrequencyList in
		// createComboCrystalFrequency.
		comboCrystalFrequency.select(masterDescriptors.getMsp430Config().getCrystalFrequencyIndex());

		checkBoxDisableCrystalOnSuspend.setSelection(masterDescriptors.getMsp430Config().isCrystalSuspend());
	}

	private void createComboDMATxChannel(){
		comboDMATxChannel = new Combo(top, SWT.READ_ONLY);
		comboDMATxChannel.setBounds(new Rectangle(210, 91, 92, 21));
		comboDMATxChannel.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				System.out.println("DMA Channel Selected");

				if(comboDMATxChannel.getSelectionIndex() == 0) {
					masterDescriptors.getMsp430Config().setDmaTXChannel((short)255);
				}
				else {
					// The inverse of the index mapping in populateBox: index 3 stores channel 2.
					masterDescriptors.getMsp430Config().setDmaTXChannel((short)(comboDMATxChannel.getSelectionIndex() - 1));
				}
				Activator.masterDescriptors.setisChanged(true);

			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});
		comboDMATxChannel.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				HelpViewer.setHelperString("DMA Channel");
			}
		});
		// Nine items, "No DMA" then "0" to "7", so each channel's index is one more than its
		// number.
		comboDMATxChannel.add("No DMA");
		for (int i = 0; i < 8; i++) {
			comboDMATxChannel.add(Integer.toString(i));
		}
		// Sets the initial selection with the same mapping as populateBox, so the combo is correct
		// before the first refresh.
		short dmaTXChannel = masterDescriptors.getMsp430Config().getDmaTXChannel();
		if(dmaTXChannel == 255){
			comboDMATxChannel.select(0);
		}
		else {
			comboDMATxChannel.select(dmaTXChannel + 1);
		}

	}

	private void createComboCrystalFrequency(){
		comboCrystalFrequency = new Combo(top, SWT.READ_ONLY);
		comboCrystalFrequency.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Stores the position in the list, not a frequency, so its meaning depends on the
				// order of getCrystalFrequencyList.
				masterDescriptors.getMsp430Config().setCrystalFrequencyIndex(comboCrystalFrequency.getSelectionIndex());
				Activator.masterDescriptors.setisChanged(true);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		comboCrystalFrequency.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				HelpViewer.setHelperString("XT2 Oscillator Frequency");
			}
		});

		// Items come from the model itself, so combo indices and stored indices match.
		comboCrystalFrequency.setItems(masterDescriptors.getMsp430Config().getCrystalFrequencyList());
		comboCrystalFrequency.setBounds(new Rectangle(210, 61, 92, 21));
		comboCrystalFrequency.select(masterDescriptors.getMsp430Config().getCrystalFrequencyIndex());
	}

	/**
	 * Reports true when the MCLK error label lacks a run of five spaces, since a cleared label
	 * holds only blanks. The VID, PID and release labels belong to the device descriptor view and
	 * are never created here. If the view is not created yet, the NullPointerException is caught
	 * and no error is reported.
	 */
	public static boolean errorCheck(){
		try{
			// "MCLK can only be 25 MHz or less" and "MCLK must be a number in MHz" have no
			// five-space run and return true. The blank text returns false.
			if(clockFrequencyErrorLabel.getText().contains("     ")){
				return false;
			}
			else {
				return true;
			}
		}
		catch(NullPointerException e){
			return false;
		}
	}
}

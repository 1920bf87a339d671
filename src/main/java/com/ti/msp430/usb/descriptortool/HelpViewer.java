/*
 * Shows a help topic as a bold title above a scrolling description, looking topics up by title in
 * the help.xml resource through an XmlParser. The parser, the current topic and both text widgets
 * are static, so the static setHelperString can switch the topic from anywhere. It works only
 * after the constructor has created the parser and createPartControl has created the widgets.
 * setFocus shows the current topic again, and dispose frees the two fonts the view creates.
 */
package com.ti.msp430.usb.descriptortool;

import com.ti.msp430.usb.descriptortool.xmlParser.HelpStringsInfo;
import com.ti.msp430.usb.descriptortool.xmlParser.XmlParser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class HelpViewer extends ViewPart 
{
	public static final String ID = "com.ti.msp430.usb.descriptortool.helpviewer";
	
	private Composite top = null;
	
	/**
	 * Static so setHelperString can reach the widgets without an instance, and each new view
	 * instance replaces them.
	 */
	private static Text textTitle = null;
	private static String helperString = null;
	private static HelpStringsInfo helperText = null;
	private static XmlParser newParse = null;
	/**
	 * The fonts are created along with the view and freed in dispose.
	 */
	private Font titleFont = new Font(null,"Arial",12,SWT.BOLD);
	private Font textFont = new Font(null,"Arial",8,SWT.NORMAL);	
	private static Text textDescription = null;
	
	public HelpViewer() 
	{		
		// The path is resolved relative to this class's package, and the URL string is handed to
		// the parser.
		String filename = getClass().getResource("xmlDocs/help.xml").toString();
		System.out.println("filename: " + filename);
		// Each new view replaces the shared parser.
		newParse= new XmlParser(filename);
	}

	/**
	 * This method creates the help title and description controls.
	 */
	public void createPartControl(Composite parent) 
	{
		GridData gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
	    
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.horizontalSpacing = 5;
		
		final GridData gridData1 = new GridData ();
		gridData1.horizontalAlignment = GridData.CENTER;
		gridData1.grabExcessHorizontalSpace = false;
		gridData1.grabExcessVerticalSpace = false;
		gridData1.verticalAlignment = GridData.CENTER;
		
		final GridData gridData2 = new GridData ();
		gridData2.horizontalAlignment = GridData.FILL;
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.grabExcessVerticalSpace = false;
		gridData2.horizontalIndent = 1;
		gridData2.heightHint = 40;
		gridData2.verticalAlignment = GridData.FILL;
	    
		// One column: the title row fills the width with a 40 pixel height hint, and the
		// description takes the remaining space.
		top = new Composite(parent, SWT.BORDER);
		top.setBackground(Display.getCurrent().getSystemColor (SWT.COLOR_WHITE));
		top.setLayout(gridLayout);
		
		textTitle = new Text(top, SWT.READ_ONLY | SWT.WRAP);
		textTitle.setBackground(Display.getCurrent().getSystemColor (SWT.COLOR_WHITE));
		textTitle.setLayoutData (gridData2);
		textTitle.setFont(titleFont);
		
		textDescription = new Text (top, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		textDescription.setBackground(Display.getCurrent().getSystemColor (SWT.COLOR_WHITE));
		textDescription.setFont(textFont);
		textDescription.setLayoutData(gridData);
		// Loading the "Welcome" topic also sets helperText, which setFocus reads.
		setHelperString("Welcome");
	} 
	
	public void setFocus() 
	{
		textTitle.setText(helperText.getTitle());
		textDescription.setText(helperText.getDescription());
	}

	/**
	 * The fonts belong to this view, so they go with it.
	 */
	public void dispose() 
	{
		titleFont.dispose();
		textFont.dispose();
		super.dispose();
	}

	public static String getHelperString() {
		return helperString;
	}

	public static void setHelperString(String helperString) {
		HelpViewer.helperString = helperString;
		// The topic found for the title is kept so that setFocus can show it again.
		helperText = newParse.getHelperByTitle(helperString);
		textTitle.setText(helperText.getTitle());
		textDescription.setText(helperText.getDescription());
	}
}

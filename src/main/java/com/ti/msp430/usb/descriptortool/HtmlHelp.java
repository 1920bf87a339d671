package com.ti.msp430.usb.descriptortool;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

public class HtmlHelp extends Action 
{
	private final IWorkbenchWindow window;
	
	HtmlHelp(String text, IWorkbenchWindow window) 
	{
	   super(text);
	   this.window = window;
	   setId(ICommandIds.CMD_PDFHELP);
	   setActionDefinitionId(ICommandIds.CMD_PDFHELP);
	   setImageDescriptor(Activator.getImageDescriptor("/icons/Help_icon.png"));
	}
		
	//Opens the HTML help page in a Swing window
	public void run() 
	{
		try
		{
			// The page is a resource in this class's package. getResource returns null if it is
			// missing.
			URL url = getClass().getResource("xmlDocs/descriptor_tool_help.html");
			JFrame frame = new JFrame();
			// This extra editor pane is built and then discarded. Its exception, if any, goes to
			// the outer catch.
			new JEditorPane(url);
			try{
				// A load failure here is printed to stderr, but the frame is still sized and
				// shown.
				JEditorPane editorPane = new JEditorPane(url);
				editorPane.setEditable(false);
				frame.add(new JScrollPane(editorPane));
			}
			catch(Exception e){
				System.err.println("Error displaying " + url);
			}
			// closing the window frees it, so opening help again does not pile up hidden frames
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setSize(800, 800);
			frame.show();
		}
		catch(Exception ex)
		{
			System.out.println("Error" + ex);
			ex.printStackTrace();
		}
	}
}

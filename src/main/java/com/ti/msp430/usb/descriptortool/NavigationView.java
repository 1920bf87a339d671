/*
 * Shows the USB descriptor layout as a Device > Configuration > Interface tree in a workbench
 * view, and opens the matching editor view when a node is selected. Almost all state is static:
 * the root node, the viewer, the window used for dialogs, and the counts of CDC, HID and MSC
 * interfaces. Because of this, the static helpers and other classes read and change one shared
 * tree, whichever view instance built it. The add and remove methods called on the root keep the
 * counts in step with the interface nodes, and checkIADCompat warns about composite devices that
 * hold a CDC interface. The window must be set through setWindow before an add call can raise a
 * warning dialog.
 */
package com.ti.msp430.usb.descriptortool;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * The NavigationView is a SWT view that displays the device descriptor
 * as nodes of a navigation tree.
 *               
 */

public class NavigationView extends ViewPart {
 
	public static final String ID = "com.ti.msp430.usb.descriptortool.navigationView"; //$NON-NLS-1$
	public static TreeViewer viewer;
	/**
	 * Used for showView and for dialog shells; while null, the selection listener switches no
	 * views, and checkIADCompat cannot show its warning.
	 */
	private static IWorkbenchWindow window;
	/**
	 * Invisible root with an empty name; its only child is the Device node, because the content
	 * provider shows the root's children as the top-level items.
	 */
	private static TreeParent rootTree = new TreeParent("");   //Add the tree parents
	/**
	 * Set to true while a saved file is being loaded, which suppresses the CDC+HID and CDC+MSC
	 * warnings; each add call resets it to false.
	 */
	private static boolean openfile= false;
	/**
	 * Each warned flag is set once its case has fired, and the matching add method then skips
	 * checkIADCompat, so each warning appears at most once per run.
	 */
	private static boolean cdcMultWarned = false;
	private static boolean cdcAndHIDWarned = false;
	private static boolean cdcAndMSCWarned = false;
	private static int nNumCDC;
	private static int nNumHID;
	private static int nNumMSC;
	/**
	 * Counts interface numbers rather than nodes: a CDC adds two, while HID and MSC add one each.
	 */
	private static int nNumIntf;
	private static int[] nCDCorHID;
	/**
	 * Two rows of seven entries, zeroed by initCDCHID and wholly zeroed again by each remove call.
	 */
	public static int[][] nCDCHIDList;
	public static String eol = System.getProperty("line.separator");


	
	public static void setWindow(IWorkbenchWindow window)
	{
		NavigationView.window = window;
	}

	//Create the dummy tree
	private TreeObject createDummyModel()
	{
		// The tree and the descriptors are static: a view made again shows them as they stand
		if (rootTree.hasChildren())
			return rootTree;
		TreeParent root1;
		TreeParent root1a;
		root1 = new TreeParent("Device");		
		root1a = new TreeParent("Configuration");
		root1.addChild(root1a);
		// The descriptor is added together with its node, so configuration descriptor 0 and the
		// tree both start with one CDC interface, matching initCDCHID's start of one CDC and two
		// interface numbers.
		Activator.masterDescriptors.getConfigurationDescriptor(0).addInterfaceDescriptor("com.ti.msp430.usb.descriptortool.addcdc");
		root1a.addChild(new TreeObject("Interface #0 [CDC]"));
		rootTree.addChild(root1);
		return rootTree;
	}
	  
	public void createPartControl(Composite parent)
	{
		
		viewer = new TreeViewer(parent, 2835);
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider(this));
		// rootTree is the input, so Device appears as the single top-level item.
		viewer.setInput(createDummyModel());
		viewer.expandAll();

		viewer.getTree().setLinesVisible(false);
		

		viewer.getTree().addMouseListener(
			new MouseAdapter()
			{
				public void mouseDoubleClick(MouseEvent evnt)
				{
					IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
					Object obj =  selection.getFirstElement();
					TreeObject treeObject = (TreeObject)obj;
					
					if(treeObject != null)
					{
						// Matches by substring, so any node whose name contains "Device" opens the
						// device descriptor view on double-click.
						if (treeObject.getName().contains("Device"))
						{
							Perspective.addView("com.ti.msp430.usb.descriptortool.deviceDescriptorView");
							System.out.println("Device Descriptor View Opened");
							
						}
						
					}
				}
			}
		);
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {

				// An empty selection, such as after a node is removed, opens no view.
				if(event.getSelection().isEmpty()) {
					return;
				}

				if(event.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();

					// After selection, detect the selection and open particular view by name "Device" or "Configuration" or "Interface #0 [CDC]" or "Interface #1 [HID]"
					if(selection.getFirstElement().toString()=="Device")
					{
						Perspective.addView("com.ti.msp430.usb.descriptortool.deviceDescriptorView");
						// When no window has been set, only Perspective.addView runs, and the view
						// is neither shown nor activated.
						if(window!=null)
						{
							try {
								window.getActivePage().showView("com.ti.msp430.usb.descriptortool.deviceDescriptorView");
							} catch (PartInitException e1) {
								MessageDialog.openError(window.getShell(),
										"Error",
										"Error opening view:" + e1.getMessage());
							}
						}
					}
					else if(selection.getFirstElement().toString()=="Configuration")
					{
						if(window!=null)
						{
							try {
								window.getActivePage().showView("com.ti.msp430.usb.descriptortool.ConfigDescriptorView");
								
							} catch (PartInitException e1) {
								MessageDialog.openError(window.getShell(),
										"Error",
										"Error opening view:" + e1.getMessage());
							}
						}
					}
					else if(selection.getFirstElement().toString().contains("Interface"))
					{
						if(window!=null)
						{
							try {
								window.getActivePage().showView("com.ti.msp430.usb.descriptortool.InterfaceView");
								// The second showView returns the already-open part, which is then
								// given focus.
								window.getActivePage().showView("com.ti.msp430.usb.descriptortool.InterfaceView").setFocus();
								
							} catch (PartInitException e1) {
								MessageDialog.openError(window.getShell(),
										"Error",
										"Error opening view:" + e1.getMessage());
							}
						}
					}
										
				}

			}
		});
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}
	public TreeViewer getViewer() {
		return viewer;
	}
	public void setViewer(TreeViewer viewer) {
		NavigationView.viewer = viewer;
	}
	
	public static int getNumOfConfigurationDescriptor()
	{
		TreeParent tree = rootTree;
		TreeObject tObject[] = tree.getChildren();
		// tObject[0] is the Device node, so this counts configurations; it needs the Device node
		// to exist, or the index fails.
		int totalNumOfChild = tObject[0].getNumChildren();
		return totalNumOfChild;
	}
	
	public static int getNumOfInterfaceDescriptor(int selectedInterface)
	{
		TreeParent tree = rootTree;
		int numOfinterface = 0;
		TreeObject tObject[] = tree.getChildren();
		TreeObject configTObject[] = tObject[0].getChildren();
		
		// The parameter indexes a configuration under Device; an index out of range returns 0
		// interfaces.
		if (selectedInterface < tObject[0].getNumChildren())
		{
			numOfinterface = configTObject[selectedInterface].getNumChildren();
		}
		
		return numOfinterface;
	}
	
	public static String getInterfaceType(int selectedConfig, int selectedInterface)
	{
		int totalDevice = 0;
		int totalInterface = 0;
		
		String interfaceType = null;
		
		TreeParent tree = rootTree;
		totalDevice = tree.getNumChildren();
		TreeObject tObject[] = tree.getChildren();
		// Returns the add-action id for the type tag in the node label, e.g. "Interface #1 [HID]"
		// gives the addhid id; the result is null when there is not exactly one device, when an
		// index is out of range or when the label has no known tag.
		if(totalDevice == 1) // only one device will add
		{
			totalInterface = tObject[0].getNumChildren();
			int totalNumOfConfig = totalInterface;
			TreeObject configTObject[] = tObject[0].getChildren();
			TreeObject interfaceTObject[];
			
			if (selectedConfig < totalNumOfConfig)
			{
				interfaceTObject = configTObject[selectedConfig].getChildren();	
				if (selectedInterface < configTObject[selectedConfig].getNumChildren())
				{
					String tempString = interfaceTObject[selectedInterface].getName();
					
					String className = "";
					// CDC is tested first, so a label holding several tags maps to the first match
					// in the order CDC, HID, MSC.
					if (tempString.contains("CDC"))
					{
						className = "com.ti.msp430.usb.descriptortool.addcdc";
						interfaceType = className;
					}
					else if (tempString.contains("HID"))
					{
						className = "com.ti.msp430.usb.descriptortool.addhid";
						interfaceType = className;
					}
					else if (tempString.contains("MSC"))
					{
						className = "com.ti.msp430.usb.descriptortool.addmsc";
						interfaceType = className;
					}
				}
	
			}
		}
		
		return interfaceType;
	
	}
		
	public static TreeParent getRootTree()
	{
		return rootTree;
	}
	
	public static void removeAllInterfaces()
	{
		TreeParent tree = getRootTree();
		int totalDeviceChild = 0;
		int totalConfigChild = 0;
		int totalInterfaceChild = 0;
		
		totalDeviceChild = tree.getNumChildren();
		TreeObject tObject[] = tree.getChildren();
		if(totalDeviceChild == 1) // only one device will add
		{
			totalConfigChild = tObject[0].getNumChildren();
			// getChildren returns a fresh array, so removing nodes while looping over it leaves
			// the loop's indexes valid; each removal refreshes the viewer.
			TreeObject configTObject[] = tObject[0].getChildren();
			TreeObject interfaceTObject[];
			for (int i = 0; i< totalConfigChild; i++)
			{
				totalInterfaceChild = configTObject[i].getNumChildren();
                interfaceTObject = configTObject[i].getChildren();
				for (int j = 0; j < totalInterfaceChild; j++)
				{
					((TreeParent) configTObject[i]).removeChild(interfaceTObject[j]);
					viewer.refresh();
				}
			}
		}
		
	}
	
	public static int getInterfaceIndex()
	{
		TreeParent tree = getRootTree();
		int index = 0;
		
		int totalDeviceChild = 0;
		int totalConfigChild = 0;
		int totalInterfaceChild = 0;
		// Returns the selected interface's position within its configuration; 0 is also returned
		// when nothing is selected, the selection is not an interface, or no match is found.
		IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
		Object obj =  selection.getFirstElement();
		TreeObject selectionObject = (TreeObject)obj;
		if(selectionObject != null)
		{
			if (selectionObject.getName().contains("Interface"))
			{
				totalDeviceChild = tree.getNumChildren();
				TreeObject tObject[] = tree.getChildren();
				if(totalDeviceChild == 1) // only one device will add
				{
					totalConfigChild = tObject[0].getNumChildren();
					TreeObject configTObject[] = tObject[0].getChildren();
					TreeObject interfaceTObject[];
					for (int i = 0; i< totalConfigChild; i++)
					{
						totalInterfaceChild = configTObject[i].getNumChildren();
		                interfaceTObject = configTObject[i].getChildren();
						for (int j = 0; j < totalInterfaceChild; j++)
						{
							if (interfaceTObject[j].equals(selectionObject))
							{
								index = j;
								// The break leaves only the inner loop; the outer loop still scans
								// any later configurations.
								break;
								
							}
						}
					}
				}
			}
		}
		return index;
	}


	/**
	 * Leaf node with a name and a parent link; it also carries the methods that change the shared
	 * static counts, which callers invoke on the root.
	 */
	public static class TreeObject {
		private String name;
		private TreeParent parent;
		public TreeObject(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setParent(TreeParent parent) {
			this.parent = parent;
		}
		public TreeParent getParent() {
			return parent;
		}
		public String toString() {
			return getName();
		}
		
		
		
		public TreeObject[] getChildren() {
			// On a plain leaf this returns the parent's children, that is its siblings including
			// itself, and needs a parent; TreeParent overrides it with its own list.
			return parent.getChildren();   
		}
		public int getNumChildren() {
			return parent.getNumChildren();
		}
		
		public void setFileOpenstatus(boolean status) {
			openfile = status;
		}
		
		public int getNumCDC() {
		    return nNumCDC;
		}
		public int getNumHID() {
		    return nNumHID;
		}
		public int getNumMSC() {
		    return nNumMSC;
		}	
		
		/**
		 * Three cases are flagged: more than one CDC with no HID, and CDC alongside HID or
		 * alongside MSC unless a file is being loaded; one dialog covers any mix of them.
		 */
		private static void checkIADCompat(int numCDC, int numHID, int numMSC) {
			boolean nonCompliance = false;
			
			if ((numCDC > 1) && (numHID == 0)) {
				nonCompliance = true;
				cdcMultWarned = true;
			}
			if ((numCDC > 0) && (numHID > 0) && (!openfile)) {
				nonCompliance = true;
				cdcAndHIDWarned = true;
			}
			if ((numCDC > 0) && (numMSC > 0) && (!openfile)) {
				nonCompliance = true;
				cdcAndMSCWarned = true;
			}
			
			if (nonCompliance) {
				MessageDialog.openInformation(
						window.getShell(),
						"Warning!!!",
						"Please note that a composite USB " +
						"device containing a CDC interface cannot " +
						"be recognized by Windows XP Service Pack 2 " +
						"and prior, or by any version of the Mac OS. " +
						" Later versions of Windows, as well as " +
						"Linux, do recognize this configuration." + eol + eol +
						"This interface will still be created.  " +
						"However, if support is required for these " +
						"operating systems, you should delete the new interface.");
			}
		}
		
		public void addCDC() {
			  // Example: from the starting layout of one CDC and two interface numbers, this gives
			  // two CDC and four; with no HID, the multiple-CDC warning fires unless it has
			  // already appeared.
			  nNumCDC = nNumCDC + 1;
			  nNumIntf = nNumIntf + 2;

			  if (!cdcMultWarned) {
				  checkIADCompat(nNumCDC, nNumHID, nNumMSC);
			  }
			  
			  /* Reset open file flag. */
			  openfile = false;
			  
		}
		
		public void addHID() {
		    nNumHID = nNumHID + 1;
		    nNumIntf = nNumIntf + 1;
		    
		    if (!cdcAndHIDWarned) {
		    	checkIADCompat(nNumCDC, nNumHID, nNumMSC);
		    }

		    /* Reset open file flag. */
		    openfile = false;
		}
		
		public void addMSC() {

			// A second MSC changes no count; the message shown depends on whether nNumIntf has
			// reached ICommandIds.maxInterfaceAllowed.
			if (nNumMSC == 0) {
			    /* Can only add one MSC. */
			    nNumIntf = nNumIntf + 1;
			    nNumMSC = 1;
			    
			    if (!cdcAndMSCWarned) {
			    	checkIADCompat(nNumCDC, nNumHID, nNumMSC);
			    }
			    
			} else {
				if (nNumIntf == ICommandIds.maxInterfaceAllowed) {
					MessageDialog.openInformation(window.getShell(),
							"Error", "The new interface cannot be added as not enough endpoints are available.");
				} else {
					MessageDialog.openInformation(window.getShell(),
							"Error", "The device can have only one MSC interface.");
				}
			}
		}
		
		public int getNumIntf() {
		    return nNumIntf;
		}
		
		public void initCDCHID()
		{
			// Runs from every TreeParent constructor, so building any TreeParent, including the
			// Device and Configuration nodes, resets the shared counts to one CDC using two
			// interface numbers.
			nNumCDC = 1;
			nNumIntf = 2;
			nNumHID = 0;
			nNumMSC = 0;
	
			nCDCorHID = new int[7];
			nCDCorHID[0] = 0;  	nCDCorHID[1] = 0;
			nCDCorHID[2] = 0;	nCDCorHID[3] = 0;
			nCDCorHID[4] = 0;  	nCDCorHID[5] = 0;
			nCDCorHID[6] = 0;
	
			nCDCHIDList = new int[2][7];
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 7; j++) {
					nCDCHIDList[i][j] = 0;
				}
			}
		
		}
			
		public void setValue(int element, int value)
		{
			// The element must be 0 to 6, the length set by initCDCHID.
			nCDCorHID[element] = value;
		}	
		
		public void removeCDC() {
			  nNumCDC = nNumCDC - 1;
			  // Subtracts two interface numbers, mirroring addCDC; the whole list is cleared
			  // rather than a single entry.
			  nNumIntf = nNumIntf - 2;  

			  /* CDCHIDList array needs to be updated. */
			  for (int k=6; k>=0; k--) {
				  nCDCHIDList[0][k] = 0; 
				  nCDCHIDList[1][k] = 0;
			  }
		}
		
		public void removeHID() {
			  nNumHID = nNumHID - 1;
			  nNumIntf = nNumIntf - 1;  

			  /* CDCHIDList array needs to be updated. */
			  for (int k=0; k<=6; k++) {
				  nCDCHIDList[0][k] = 0; 
				  nCDCHIDList[1][k] = 0;
			  }
		}
		
		public void removeMSC() {
			  nNumMSC = nNumMSC - 1;
			  nNumIntf = nNumIntf - 1;  
			
			  
			  /* CDCHIDList array needs to be updated. */
			  for (int k=0; k<=6; k++) {
				  nCDCHIDList[0][k] = 0; 
				  nCDCHIDList[1][k] = 0;
			  }
		}
		
		public void test()
		{
			nNumCDC = nNumCDC;
			nCDCorHID[0] = nCDCorHID[0]; 
			nCDCorHID[1] = nCDCorHID[1];
			nCDCorHID[2] = nCDCorHID[2];
			nCDCorHID[3] = nCDCorHID[3];
			nCDCorHID[4] = nCDCorHID[4];
			nCDCorHID[5] = nCDCorHID[5];
			nCDCorHID[6] = nCDCorHID[6];
		}
	}
	
	public static class TreeParent extends TreeObject {
		/**
		 * Holds the child nodes in insertion order, which is also their display order.
		 */
		private ArrayList children = new ArrayList();
		public TreeParent(String name) {
			super(name);
			initCDCHID();

			
		} 
		public void addChild(TreeObject child) {
			children.add(child);
			child.setParent(this);
		}

		public void removeChild(TreeObject child) {
			children.remove(child);
			// The parent link is cleared even when the child was not in the list; the list's
			// remove matches by equals, which TreeObject leaves as identity.
			child.setParent(null);
		}
		public TreeObject [] getChildren() {
			return (TreeObject [])children.toArray(new TreeObject[children.size()]);
		}
		public int getNumChildren() {
			return children.size();
		}
		public boolean hasChildren() {
			if(children.size()>0)
				return true;
			return false;
		}
		public IStructuredSelection[] getSelection() {
			// Wraps the viewer's current selection in a one-element array.
			return new IStructuredSelection[] { (IStructuredSelection) viewer.getSelection() };
		}
		
	}
	
	class ViewContentProvider implements IStructuredContentProvider, 
										   ITreeContentProvider {

		public void inputChanged(Viewer v, Object oldInput, Object newInput) 
		{
			
		}
		public void dispose() {
		}
		public Object[] getElements(Object parent) 
		{
			// Top-level elements are the input's children, so the root node itself is never drawn.
			return getChildren(parent);
		}
		public Object getParent(Object child) {
			if (child instanceof TreeObject) {
				return ((TreeObject)child).getParent();
			}
			return null;
		}
		public Object [] getChildren(Object parent) {
			if (parent instanceof TreeParent) {
				return ((TreeParent)parent).getChildren();
			}
			return new Object[0];
		}
		public boolean hasChildren(Object parent) {
			if (parent instanceof TreeParent)
				return ((TreeParent)parent).hasChildren();
			return false;
		}
	}
	
	 
	 
	 static class ViewLabelProvider extends LabelProvider {
		 
		 final NavigationView navigationView;

		 ViewLabelProvider(NavigationView navigationview)
		 {
		        
		 super();
		 this.navigationView = navigationview;
		 }
		public String getText(Object obj) 
		{
			return obj.toString();
		}
		public Image getImage(Object obj) {
			// TreeParent nodes get the folder icon and leaves get the element icon; interface
			// nodes built as TreeObject therefore show as elements.
			String imageKey = ISharedImages.IMG_OBJ_ELEMENT;
			if (obj instanceof TreeParent)
				   imageKey = ISharedImages.IMG_OBJ_FOLDER;
			return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
		}
	
	
	}
}

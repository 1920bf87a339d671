package com.ti.msp430.usb.descriptortool;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * <p>
 * An action bar advisor is responsible for creating, adding, and disposing of the
 * actions added to a workbench window. Each window will be populated with
 * new actions.
 * Applications must not use this class. 
 * </p>
 *
 */

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	// Actions - important to allocate these only in makeActions, and then use
	// them
	// in the fill methods. This ensures that the actions aren't recreated
	// when fillActionBars is called with FILL_PROXY.
	private ActionFactory.IWorkbenchAction exitAction;
	/**
	 * All actions are held in fields so that the fill methods reuse the instances created in
	 * makeActions.
	 */
	private ActionFactory.IWorkbenchAction aboutAction;
	
	// class for file open action
	private Action openAction;
	private Action saveAction;
	private Action saveAsAction;
	private Action buildAction;
	
	//Class for interface addition action.
	private Action addCdcAction;
	private Action addHidAction;
	private Action addMscAction;
	
	//Class for deletion action
	private Action deleteItemAction;
	
	// Class for generating the output binary
	private Action generateOutputAction;

	// Add an action for help
	private Action helpAction; 
	
	
	/**
	 * The configurer is passed to the base class, which uses it for registration and for filling
	 * the bars.
	 */
	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Every action must be created here before fillMenuBar or fillCoolBar run, because those
	 * methods only add the fields.
	 */
	protected void makeActions(final IWorkbenchWindow window) {
		
		// Creates the actions and registers them.
		// Registering is needed to ensure that key bindings work.
		// The corresponding commands keybindings are defined in the plugin.xml file.
		// Registering also provides automatic disposal of the actions when
		// the window is closed.
		exitAction = ActionFactory.QUIT.create(window);
		// Registering lets the window handle key bindings and disposal for each action.
		register(exitAction);

		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);
		
		// Custom actions receive the window so they can open dialogs and reach the active page.
		openAction = new OpenAction("Open File...", window);
		register(openAction);
		
		saveAction = new SaveAction("Save", window);
		register(saveAction);
		
		saveAsAction = new SaveAsAction("Save As...", window);
		register(saveAsAction);
		
		buildAction = new BuildAction("Build Project", window);
		register(buildAction);
		
		//Registering the add CDC interface and its icon
		addCdcAction = new AddCdcAction("Add CDC Interface", window);
		register(addCdcAction);
		
		//Registering the add HID interface and its icon
		addHidAction = new AddHidAction("Add HID Interface", window);
		register(addHidAction);
		
		//Registering the add MSC interface and its icon
		addMscAction = new AddMscAction("Add MSC Interface", window);
		register(addMscAction);
		
		//Registering the delete action and its icon
		deleteItemAction = new DeleteItemAction("Delete", window);
		register(deleteItemAction);
		
		//Registering help action
		helpAction = new HtmlHelp("Open Help", window);
		register(helpAction);
		
		// Registering the generate output action
		generateOutputAction = new GenerateOutputAction("Generate Output", window);
		register(generateOutputAction);
		
		// NavigationView gets the window here, so it must not rely on it before makeActions has
		// run.
		NavigationView.setWindow(window);
	}

	/*
	 * Fill the menu bars
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
	    
		// M_FILE is the standard file menu id, which lets other contributions locate this menu.
		MenuManager fileMenu = new MenuManager("&File",IWorkbenchActionConstants.M_FILE);
		MenuManager helpMenu = new MenuManager("&Help", "help");		

		menuBar.add(fileMenu);
		menuBar.add(helpMenu);


		// Add file menu items here
		fileMenu.add(new Separator());
		// Menu order follows the add order: open and save first, then generate output, then exit,
		// with separators between the groups.
		fileMenu.add(openAction);
		fileMenu.add(saveAction);
		fileMenu.add(saveAsAction);
		fileMenu.add(new Separator());
		fileMenu.add(generateOutputAction);
		fileMenu.add(new Separator());
		fileMenu.add(exitAction);

		// Add Help menu items here
		helpMenu.add(aboutAction);
		// Help appears after About in the Help menu.
		helpMenu.add(helpAction);
	}

	/*
	 * Fill the cool bar
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		// SWT.RIGHT places the text labels to the right of the toolbar icons.
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(toolbar, "main"));
		toolbar.add(addCdcAction);
		toolbar.add(addHidAction);
		toolbar.add(addMscAction);
		// Only the add, delete and generate actions go on the toolbar; open, save, save as and
		// build do not.
		toolbar.add(deleteItemAction);
		// Adding a separator here to separate between the GenerateOutput and
		// other actions
		toolbar.add(new Separator());
		toolbar.add(generateOutputAction);
	}
}

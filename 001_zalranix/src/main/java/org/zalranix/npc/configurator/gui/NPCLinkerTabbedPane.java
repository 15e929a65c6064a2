/*
 * Shows a project's visual tabs as a Swing tabbed pane, with each tab a scroll pane wrapping an
 * NPCVisualTabGUI panel that holds one NPCVisualComponentGUI widget per VisualComponent. Tab
 * position and each VisualTab's tab priority are treated as the same number: getRealTitleAt and
 * getVisualTabGUI find tabs by matching priority to index, so moveTabToFirstPlace and
 * createVisualTab must keep both in step. The pane registers with the ConfiguratorEventManager
 * singleton and rebuilds or refreshes widgets when other sources report selection, removal or
 * modification. It publishes VISUAL_TAB_SELECTED, VISUAL_TAB_CREATED and
 * PROJECT_ELEMENT_SELECTION_CHANGED itself.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualComponentFactory;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.VisualTabFactory;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.common.TabSelectionWindow;
import org.zalranix.npc.configurator.gui.linker.NPCDialogTabChooser;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;

/**
 * The pane is its own listener for three channels: action commands from the custom UI controls and
 * the selection popup, selection changes of the pane itself, and configurator events.
 */
public class NPCLinkerTabbedPane extends JTabbedPane 
	implements ConfiguratorEventListener, ActionListener, ChangeListener {

	private static final long serialVersionUID = -8500027923715305525L;

	private static final String TEXT_EMPTY = ""; //$NON-NLS-1$

	/**
	 * The main frame serves as parent of the tab chooser dialog and is the dialog owner when a tab
	 * is created from the context menu.
	 */
	private final ConfiguratorMainFrame owner;

	private final Project project;
	/**
	 * Popup that lists tab names; its choice comes back to actionPerformed as the "tabSeleced"
	 * command, with the tab name carried as the event source.
	 */
	private TabSelectionWindow selectionWindow;
	
	/**
	 * Built in initGUI and used only when createVisualComponent is called without tab names, so
	 * the user picks the target tabs.
	 */
	private NPCDialogTabChooser dialogTabChooser; 
	
	/**
	 * While true, key presses are not forwarded to the selected tab panel; turning it off through
	 * setLinking also resets the widgets on the selected tab.
	 */
	private boolean linking;

	/**
	 * Registers the popup and change listeners before initGUI installs the UI, so the UI's
	 * controls and the first selection change already reach this pane.
	 */
	public NPCLinkerTabbedPane(
			final ConfiguratorMainFrame owner, 
			final Project project) {

		this.owner = owner;
		this.project = project;
		this.linking = false;

		List<VisualTab> visualTabs = new ArrayList<VisualTab>();
		visualTabs.addAll(project.getVisualTabs()); 
		
		// Orders null entries first, then tabs whose local name is null, then by local name.
		Collections.sort(visualTabs, new Comparator<VisualTab>() {
			@Override
			public int compare(VisualTab o1, VisualTab o2) {
				if (o1 == null)
					return -1;
				
				if (o2 == null)
					return 1;
				
				if (o1.getLocalName() == null)
					return o2.getLocalName() != null ? -1 : 0;
				
				if (o2.getLocalName() == null)
					return 1;
				
				return o1.getLocalName().compareTo(o2.getLocalName());
			}
		});
		
		// The popup reports its choice to this pane, which then reorders the tabs and broadcasts
		// the selection.
		selectionWindow = new TabSelectionWindow(project);
		selectionWindow.addActionListener(this);
		// Every selection change, including the setSelectedIndex calls made by this class, ends up
		// in stateChanged and is broadcast as VISUAL_TAB_SELECTED.
		addChangeListener(this);

		initGUI();
	}

	/**
	 * Слушает события из контролов, ассоциированных с окном выбора вкладок,
	 * и событие о выборе вкладки из окна выбора вкладки.
	 * Для контролов: перечень вкладок, создание вкладки 
	 * Событие с сообщением "tabSeleced" пришло без какой-либо привязки
	 * к contol'у.
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();								
		
		// This command and the list-tabs command are the ones LinkerTabbedPaneUI defines; the new
		// tab's name dialog is parented to this pane.
		if (actionCommand.equals(LinkerTabbedPaneUI.CREATE_NEW_TAB_ACTION_COMMAND)) {

			createVisualTab(this);
			
		} else if (actionCommand.equals(LinkerTabbedPaneUI.LIST_TABS_ACTION_COMMAND)) {

			// The list is refreshed before sizing, so the popup width is computed from the current
			// tab names.
			selectionWindow.updateTabsList(); 
			
			Dimension popupSize = selectionWindow.updateSize();

			// Fallback vertical offset used when the event source is not a Component; the popup
			// then opens 5 pixels below the pane's top edge.
			int dy = 5;
			Point location = new Point(0, 0);

			Object source = e.getSource();
			
			if (source instanceof Component) {
				Component component = (Component)source;
			
				Point controlLocation = component.getLocation();			
				
				SwingUtilities.convertPoint(component, controlLocation, this);
				
				// With a Component source the popup is placed just under that control, using the
				// control's height as the vertical offset.
				location.y = controlLocation.y;
				dy = component.getHeight();
			}

			// Right-aligns the popup with the pane: for a pane 600 wide and a popup 200 wide, x is
			// 400; a control at y 2 with height 20 gives y 22.
			location = new Point(location.x + getWidth() - popupSize.width, location.y + dy);

			selectionWindow.show(this, location);
			
		} else if (actionCommand.equals("tabSeleced")) {

			// For this command the source holds the chosen tab name, not a component; the tab is
			// moved to the front and the choice rebroadcast.
			String tabName = (String)e.getSource();
			moveTabToFirstPlace(tabName);

			ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
			String source = (String)e.getSource();
			eventManager.registerEvent(ConfiguratorEventType.VISUAL_TAB_SELECTED, this, source);

		}

	}

	@Override
	public void insertTab(
			String title, 
			Icon icon, 
			Component component, 
			String tip, 
			int index) {

		// A JButton is added as a visible plain child through addImpl and gets no tab, so title,
		// icon and tip are dropped and tab indices count only the scroll panes.
		if (component instanceof JButton) {
			if (component != null) {
				component.setVisible(true);

				addImpl(component, null, -1);
			}

			return;
		}

		super.insertTab(title, icon, component, tip, index);
	}

	private void initGUI() {

		// The custom UI gets a reference to this pane and fires the action commands that
		// actionPerformed compares against.
		setUI(new LinkerTabbedPaneUI(this));

		dialogTabChooser = new NPCDialogTabChooser(owner, "\u0412\u044b\u0431\u043e\u0440 \u0432\u043a\u043b\u0430\u0434\u043a\u0438", true, this);

		ConfiguratorEventManager configuratorEventManager = ConfiguratorEventManager.getInstance();
		// From here on, eventPerformed receives every registered configurator event, including the
		// ones this pane publishes, which it filters by source.
		configuratorEventManager.addConfiguratorEventListener(this);

		// Both listeners forward their events to the currently selected tab panel.
		addKeyListener(new LinkerTabbedPaneKeyListener());
		addMouseListener(new LinkerTabbedPaneMouseListener());
	}

	/**
	 * Rebuilds every tab from the project model: removes all tabs, recreates them in the
	 * VisualTabs' natural order, then fills each panel. Lookups by priority elsewhere depend on
	 * this order placing each tab at the index equal to its priority.
	 */
	public void updateModel() {
		removeAll();

		Vector<VisualTab> tabs = new Vector<VisualTab>(project.getVisualTabs());
		Collections.sort(tabs);

		for (VisualTab visualTab : tabs)  {
			createTab(visualTab);
		}

		createVisualComponents();
	}

	private void createTab(VisualTab visualTab) {

		// getVisualTabGUI expects this panel to be the viewport's first child, so the wrapping
		// must stay a scroll pane holding the panel directly.
		NPCVisualTabGUI tabPanel = new NPCVisualTabGUI(visualTab, this);
		JScrollPane scrollTabPanel = new JScrollPane(); 
		scrollTabPanel.getViewport().add(tabPanel);

		JComponent component = scrollTabPanel;

		addTab(visualTab.getLocalName(), component);

		// indexOfTab returns the first tab with a matching title, so titles need to be unique;
		// createVisualTab keeps new names unique case-insensitively.
		setToolTipTextAt(indexOfTab(visualTab.getLocalName()), visualTab.getLocalName()); 
	}

	/**
	 * Scans the panel on a 100 pixel grid, column by column, for a point where getComponentAt
	 * returns the panel itself, meaning no child covers it. Example: a 300 by 250 panel with a
	 * child at (0,0) checks (0,0), finds (0,100) free and below the 218 limit, and returns it.
	 */
	public Point getFreePointOnTab(String title) {

		int x = 0;
		int y = 0;

		int step = 100;

		NPCVisualTabGUI tabPanel = getVisualTabGUI(indexOfTab(title));

		// The outer loop also stops when the top of the current column is free, which then returns
		// (x, 0).
		while (tabPanel.getComponentAt(x, y) != tabPanel && x < tabPanel.getSize().width - 32) {
			while (tabPanel.getComponentAt(x, y) != tabPanel && y < tabPanel.getSize().height - 32) {
				y += step;
			}
			if (tabPanel.getComponentAt(x, y) == tabPanel && y < tabPanel.getSize().height - 32) {
				return new Point(x, y);
			}
			y = 0;
			x += step;
		}

		// If no free point is found, this is the first column beyond width minus 32: for width 300
		// the columns 0, 100 and 200 are tried and (300, 0) is returned.
		return new Point(x, y);
	}

	/**
	 * Linear, case-sensitive match on local name; returns null when no tab has that name.
	 */
	public VisualTab getVisualTabOfTabName(String tabName) {
		for (VisualTab visualTab : project.getVisualTabs()) {
			if (visualTab.getLocalName().equals(tabName)) 
				return visualTab;
		}

		return null;
	}

	/**
	 * True as soon as any of the given components has a visual component on the named tab. Any
	 * exception, including the one raised when no tab has that name, is printed and the result is
	 * false.
	 */
	public boolean isProjectComponentsExistOnTab(String tab, ProjectComponent... pcs) {
		try {
			for (ProjectComponent pc : pcs) {
				Iterator<VisualComponent> iterator = getVisualTabOfTabName(tab).getVisualComponents().iterator();
				while (iterator.hasNext()) {
					VisualComponent vc = iterator.next();
					if (vc.getProjectComponent().equals(pc))
						return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public VisualComponent[] createVisualComponent(ProjectComponent... projectComponents) {
		// A null tab list makes the overload below ask the user for the target tabs through the
		// chooser dialog.
		return createVisualComponent(null, projectComponents);
	}
	
	/**
	 * Adds a widget for each given component to each target tab, skipping components already on
	 * that tab, and returns the new VisualComponents or null when none were made.
	 */
	public VisualComponent[] createVisualComponent(String[] visualTabs, ProjectComponent... projectComponents) {

		List<VisualComponent> createdVCs = new ArrayList<VisualComponent>();
		
		Object[] tabs = visualTabs;
		if (visualTabs == null) {
			dialogTabChooser.setProjectComponents(projectComponents);
			dialogTabChooser.setVisible(true);

			// The chooser returns plain objects; each is turned into a tab name with toString
			// below.
			tabs = dialogTabChooser.getSelectedTab();
		}
		
		// An empty choice creates nothing, changes no selection and leads to a null result.
		if (tabs.length != 0) {
			for (Object objectTab : tabs) {

				String tab = objectTab.toString(); 
				
				VisualTab visualTab = getVisualTabOfTabName(tab);

				Collection<ProjectComponent> visualTabProjectComponents = 
						visualTab.getProjectComponents();

				for (ProjectComponent projectComponent : projectComponents) {

					// Components already present on a tab are skipped, so repeated calls do not
					// duplicate widgets.
					if (!visualTabProjectComponents.contains(projectComponent)) {

						VisualComponent vc = 
								VisualComponentFactory.create(visualTab, projectComponent);

						// The position is computed before the new widget is added to the panel.
						Point freePoint = getFreePointOnTab(tab);

						vc.setXPosition(freePoint.x);
						vc.setYPosition(freePoint.y);

						// Each target tab is selected while its widgets are added, which also
						// broadcasts the selection through stateChanged.
						setSelectedIndex(indexOfTab(tab));
						addVisualComponentOnTab(vc, tab);
						
						createdVCs.add(vc);
					}
				}
			}
			
			// After adding, the current tab is kept if the search finds its title among the chosen
			// names; otherwise the first chosen tab is selected.
			if (getSelectedIndex() != -1) {
				
				String selectedTab = getRealTitleAt(getSelectedIndex());
				int index = Arrays.binarySearch(tabs, selectedTab); 
				
				if (index < 0) {
					setSelectedIndex(indexOfTab(tabs[0].toString()));
				}
				
			} else {
				setSelectedIndex(indexOfTab(tabs[0].toString()));
			}
			
		}
		
		// Callers get null, not an empty array, when nothing was created.
		if (createdVCs.isEmpty())
			return null;
		else
			return createdVCs.toArray(new VisualComponent[] {});
	}

	private void addVisualComponentOnTab(VisualComponent vc, String tab) {
		
		// A new GUI wrapper is built on every call, including when createVisualComponents rebuilds
		// a tab.
		NPCVisualComponentGUI vcGUI = new NPCVisualComponentGUI(vc, this);

		NPCVisualTabGUI tabPanel = getVisualTabGUI(indexOfTab(tab));
		
		tabPanel.add(vcGUI);
		
		Vector<NPCVisualComponentGUI> selectedVisualComponents = tabPanel.getSelectedVisualComponents();
		
		if (selectedVisualComponents.contains(vcGUI)) {
			tabPanel.removeVisualComponentFromSelection(vcGUI);
			tabPanel.addVisualComponentToSelection(vcGUI);
		}
		
		// Invalidate marks the panel's layout stale after the new child; the repaints then redraw
		// the panel and the widget.
		tabPanel.invalidate();
		
		tabPanel.repaint();
		vcGUI.updateUI();
		vcGUI.repaint();
	}

	public void removeVisualComponentOnTab(NPCVisualComponentGUI vcGUI, String tab) {
		
		// Only the named tab's panel is changed, and only the GUI; the VisualTab model is not
		// touched here.
		NPCVisualTabGUI tabPanel = getVisualTabGUI(indexOfTab(tab));

		tabPanel.remove(vcGUI);

		tabPanel.repaint();
	}

	/**
	 * Refills each tab panel from its VisualTab, finding the panel by treating the tab priority as
	 * the pane index.
	 */
	public void createVisualComponents() {
		// Для каждой вкладки

		for (VisualTab visualTab : project.getVisualTabs()) {

			// With no tabs built yet, updateModel builds them and calls back into this method, so
			// the loop stops here. Once tabs exist the count is non-zero, so this does not recurse
			// again.
			if (getComponentCount() == 0)  {
				updateModel();
				return;
			}

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			// Clearing the panel first lets this method run repeatedly without duplicating
			// widgets.
			tabPanel.removeAll();

			// Добавить visualComponents
			for (VisualComponent visualComponent : visualTab.getVisualComponents()) {
				addVisualComponentOnTab(visualComponent, getRealTitleAt(visualTab.getTabPriority()));
			}

			tabPanel.repaint();
		}
	}

	/**
	 * Redraws every widget from its current model data without rebuilding; several configurator
	 * events use this after properties or links change.
	 */
	public void updateVisualComponents() {

		// Для каждой вкладки
		for (VisualTab visualTab : project.getVisualTabs()) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			for (NPCVisualComponentGUI visualComponentGUI : tabPanel.getVisualComponents()) {
				visualComponentGUI.updateGUI();
			}
		}		

		repaint();
	}

	/**
	 * Removes from every tab the widgets that show the given component; only the panels change,
	 * not the VisualTab data.
	 */
	public void removeVisualComponent(ProjectComponent projectComponent) {

		// Для каждой вкладки
		for (VisualTab visualTab : project.getVisualTabs()) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			for (NPCVisualComponentGUI visualComponentGUI : tabPanel.getVisualComponents()) {

				VisualComponent visualComponent = visualComponentGUI.getVisualComponent();

				if (projectComponent.equals(visualComponent.getProjectComponent())) {
					tabPanel.remove(visualComponentGUI);
				}
			}
		}
	}

	/**
	 * Asks for a tab name until the user gives a non-empty one not already used, or cancels, then
	 * appends the tab and moves it to the front.
	 */
	public void createVisualTab(Component owner) {

		String newTabName = ""; //$NON-NLS-1$

		// The initial empty name makes the loop show the dialog at least once; a cancelled dialog
		// returns null and ends the loop.
		while (newTabName != null && (newTabName.equals(TEXT_EMPTY) || isVisualTabExist(newTabName))) {

			newTabName = JOptionPane.showInputDialog(owner, 
					"\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u0441\u043e\u0437\u0434\u0430\u0432\u0430\u0435\u043c\u043e\u0439 \u0432\u043a\u043b\u0430\u0434\u043a\u0438",
					"\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u0432\u043a\u043b\u0430\u0434\u043a\u0438", JOptionPane.QUESTION_MESSAGE);
			
			if (newTabName != null && (newTabName.equals(TEXT_EMPTY) || isVisualTabExist(newTabName))) {

				JOptionPane.showMessageDialog(owner, 
						"\u0418\u043c\u044f \u0432\u043a\u043b\u0430\u0434\u043a\u0438 \u043d\u0435 \u0437\u0430\u0434\u0430\u043d\u043e \u0438\u043b\u0438 \u0432\u043a\u043b\u0430\u0434\u043a\u0430 \u0441 \u0442\u0430\u043a\u0438\u043c \u0438\u043c\u0435\u043d\u0435\u043c \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442",
						"\u041e\u0448\u0438\u0431\u043a\u0430", JOptionPane.ERROR_MESSAGE);
			}
			
		}
		
		if (newTabName == null)
			return;

		// Priority equals the current tab count, which is the index createTab appends at: with 3
		// tabs the new one gets priority 3 at index 3.
		VisualTab createdVisualTab = VisualTabFactory.create(project, newTabName, getTabCount());

		createTab(createdVisualTab);

		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.registerEvent(ConfiguratorEventType.VISUAL_TAB_CREATED, this, createdVisualTab);

		// Moving to the front sets the new tab's priority to 0 and adds one to each tab ahead of
		// it, keeping priorities equal to indices.
		moveTabToFirstPlace(newTabName);
		setSelectedIndex(indexOfTab(newTabName));
	}

	/**
	 * Compares against model titles resolved through priorities, ignoring case, so "Main" and
	 * "main" clash.
	 */
	private boolean isVisualTabExist(String title) {

		for (int i = 0; i < getTabCount(); i++) {
			if (getRealTitleAt(i).equalsIgnoreCase(title == null ? TEXT_EMPTY : title)) {
				return true;
			}
		}

		return false;
	}

	public void setLinking(boolean isLinking) {
		linking = isLinking;

		// Switching linking on only sets the flag; switching it off resets every widget on the
		// selected tab to the regular border and removes its link mouse listener.
		if (!isLinking) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(getSelectedIndex());

			for (int i = 0; i < tabPanel.getComponentCount(); i++) {
				// Every child of the tab panel is cast to the widget class, so nothing else may be
				// added to a tab panel.
				NPCVisualComponentGUI vcGUI = (NPCVisualComponentGUI)tabPanel.getComponent(i);

				vcGUI.setBorder(NPCVisualComponentGUI.BORDER_REGULAR);
				vcGUI.updateGUI();
				vcGUI.removeMouseListener(vcGUI.getLinkMouseListener());
			}

			tabPanel.repaint();
		}
	}

	public boolean isLinking() {
		return linking;
	}

	public ConfiguratorMainFrame getOwner() {
		return owner;
	}

	public Project getProject() {
		return project;
	}

	/**
	 * Resolves a title from the model by priority instead of from the pane, returning null when no
	 * VisualTab has that priority.
	 */
	public String getRealTitleAt(int index) {
		for (VisualTab visualTab : project.getVisualTabs()) {
			if (visualTab.getTabPriority() == index) 
				return visualTab.getLocalName();  
		}

		return null;
	}

	/**
	 * Unwraps the scroll pane built in createTab; a slot holding anything else fails the cast.
	 */
	public synchronized NPCVisualTabGUI getVisualTabGUI(int tabIndex) {
		JScrollPane scrollTabPanel = (JScrollPane)getComponentAt(tabIndex);
		NPCVisualTabGUI tabPanel = (NPCVisualTabGUI)scrollTabPanel.getViewport().getComponent(0); 

		return tabPanel;
	}

	/**
	 * Panels come in the iteration order of the project's VisualTabs, not in pane order.
	 */
	public Vector<NPCVisualTabGUI> getVisualTabs() {
		
		Vector<NPCVisualTabGUI> visualTabs = new Vector<NPCVisualTabGUI>();
		
		for (VisualTab visualTab : project.getVisualTabs()) {
			NPCVisualTabGUI visualTabGUI = getVisualTabGUI(visualTab.getTabPriority());
			visualTabs.add(visualTabGUI);
		}
		
		return visualTabs;
	}
	
	/**
	 * Collects the widgets of all tabs into one list, tab by tab.
	 */
	public Vector<NPCVisualComponentGUI> getVisualComponents() {
		
		Vector<NPCVisualComponentGUI> visualComponents = new Vector<NPCVisualComponentGUI>();
		
		for (VisualTab visualTab : project.getVisualTabs()) {
			NPCVisualTabGUI visualTabGUI = getVisualTabGUI(visualTab.getTabPriority());
			visualComponents.addAll(visualTabGUI.getVisualComponents());
		}
		
		return visualComponents;
	}
	
	private class LinkerTabbedPaneMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			
			// Right-click only: with tabs it hands the click to the selected panel, with none it
			// shows a small menu of its own.
			if (e.getButton() == MouseEvent.BUTTON3) {
				
				if (getTabCount() != 0) {
					
					NPCVisualTabGUI tabPane = getVisualTabGUI(getSelectedIndex());
					
					// The event is converted into the panel's coordinates, so the panel sees the
					// point relative to itself.
					MouseEvent me = SwingUtilities.convertMouseEvent(NPCLinkerTabbedPane.this, e, tabPane);
					
					tabPane.mouseClicked(me);
					
				} else {
					
					JPopupMenu popupMenu = createPopupMenu();
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}

		/**
		 * Built afresh on each right-click; only the create item has an action, the other items
		 * are disabled and only display their shortcuts.
		 */
		private JPopupMenu createPopupMenu() {
			JPopupMenu popupMenu = new JPopupMenu();
			
			JMenuItem itemAddTab = new JMenuItem("\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u0432\u043a\u043b\u0430\u0434\u043a\u0443");
			itemAddTab.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK));
			itemAddTab.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// owner here is the enclosing pane's main frame field, so the name dialog is
					// parented to the frame.
					createVisualTab(owner);
				}
			});

			JMenuItem itemRemoveTab = new JMenuItem("\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0432\u043a\u043b\u0430\u0434\u043a\u0443");
			itemRemoveTab.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));
			itemRemoveTab.setEnabled(false);

			JMenuItem itemRenameTab = new JMenuItem("\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u0442\u044c \u0432\u043a\u043b\u0430\u0434\u043a\u0443");
			itemRenameTab.setEnabled(false);

			JMenuItem itemSelectAll = new JMenuItem("\u0412\u044b\u0434\u0435\u043b\u0438\u0442\u044c \u0432\u0441\u0451");
			itemSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
			itemSelectAll.setEnabled(false);
						
			popupMenu.add(itemAddTab);
			popupMenu.add(itemRenameTab);			
			popupMenu.addSeparator();
			popupMenu.add(itemSelectAll);			
			popupMenu.addSeparator();
			popupMenu.add(itemRemoveTab);

			return popupMenu;
		}

	}

	private class LinkerTabbedPaneKeyListener extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent e) {
			// Keys reach the selected panel only when tabs exist and no linking is in progress.
			if (getTabCount() != 0 && !isLinking()) {

				NPCVisualTabGUI tabPane = getVisualTabGUI(getSelectedIndex());
				
				tabPane.keyPressed(e);
			}
		}

	}

	@Override
	public void eventPerformed(ConfiguratorEvent event) {
		ConfiguratorEventType eventType = event.getType();

		// Events this pane published itself are ignored, so its own broadcasts do not come back
		// into this handler.
		if (!this.equals(event.getSource())) {

			Object data = event.getData();

			// Data is the collection of selected widgets; each panel's selection is cleared and
			// given the whole collection. The project components of all panels' resulting
			// selections are gathered in a set, so a component selected on two tabs appears once,
			// and rebroadcast.
			if (ConfiguratorEventType.VISUAL_COMPONENT_SELECTION_CHANGED.equals(eventType)) {

				@SuppressWarnings("unchecked")
				Collection<NPCVisualComponentGUI> selectedVCsGUI = (Collection<NPCVisualComponentGUI>)data;
				
				Set<ProjectComponent> selectedProjectComponents = new HashSet<ProjectComponent>();
								
				Vector<NPCVisualTabGUI> visualTabsGUI = getVisualTabs();
				
				for (NPCVisualTabGUI visualTabGUI : visualTabsGUI) {

					visualTabGUI.clearSelection();
					visualTabGUI.addVisualComponentsToSelection(selectedVCsGUI);
					
					Vector<NPCVisualComponentGUI> selectedVisualComponentsGUI = visualTabGUI.getSelectedVisualComponents();
					
					for (NPCVisualComponentGUI visualComponentGUI : selectedVisualComponentsGUI) {
						VisualComponent visualComponent = visualComponentGUI.getVisualComponent();
						ProjectComponent projectComponent = visualComponent.getProjectComponent();
						
						selectedProjectComponents.add(projectComponent);
					}
				}
				
				
				ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
				eventManager.registerEvent(ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED, this, selectedProjectComponents);
			
			} else if (eventType.equals(ConfiguratorEventType.VISUAL_TAB_SELECTED)) {
				
				// Data is a tab name; an unknown name gives index -1, which clears the pane's
				// selection.
				int indexOfTab = indexOfTab((String)data); 
				setSelectedIndex(indexOfTab);
				
			} else if (ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED.equals(eventType)) {
				
				updateVisualComponents();
				
			} else if (ConfiguratorEventType.PROJECT_COMPONENT_REMOVED.equals(eventType)) {
				
				// Removed elements are split by type so project components and instance modules
				// each go through their own removal rule; other element types are ignored.
				Collection<ProjectComponent> projectComponents = new ArrayList<ProjectComponent>();
				Collection<InstanceModule> instanceModules = new ArrayList<InstanceModule>();

				Collection<?> removedElements = (Collection<?>)data;
				for (Iterator<?> iterator = removedElements.iterator(); iterator.hasNext();) {
					Object element = iterator.next();
					
					if (element instanceof ProjectComponent) {
						projectComponents.add((ProjectComponent)element);
					} else if (element instanceof InstanceModule) {
						instanceModules.add((InstanceModule)element); 
					}
				}
				
				if (!projectComponents.isEmpty()) {
					removeProjectComponents(projectComponents);
				}
				
				if (!instanceModules.isEmpty()) {
					removeInstanceModules(instanceModules);
				}
				
				
			} else if (ConfiguratorEventType.CLASS_COMPONENT_REMOVED.equals(eventType)) {
				
				// Drops widgets whose instance component belongs to one of the removed class
				// components.
				Collection<ClassComponent> classComponents = (Collection<ClassComponent>)data;
				removeClassComponents(classComponents);
				
			} else if (ConfiguratorEventType.CLASS_COMPONENT_PROPERTIES_MODIFIED.equals(eventType)) {
				
				updateVisualComponents();
				
			} else if (ConfiguratorEventType.INSTANCE_REMOVED.equals(eventType)) {
				
				Collection<Instance> instances = (Collection<Instance>)data;
				removeInstances(instances);
				
			} else if (ConfiguratorEventType.INSTANCE_PROPERTIES_MODIFIED.equals(eventType)) {
				
				updateVisualComponents();
				
			} else if (ConfiguratorEventType.LINK_REMOVED.equals(eventType)) {
				
				updateVisualComponents();
				
			} else if (ConfiguratorEventType.IMPORT_COMPLETE_SUCCESSFULLY.equals(eventType)) {

				updateVisualComponents();

			}

		}

	}

	/**
	 * Removes from every tab the widgets whose project component is in the given collection.
	 */
	private void removeProjectComponents(Collection<ProjectComponent> projectComponents) {
		
		// Для каждой вкладки
		for (VisualTab visualTab : project.getVisualTabs()) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			for (NPCVisualComponentGUI visualComponentGUI : tabPanel.getVisualComponents()) {

				VisualComponent visualComponent = visualComponentGUI.getVisualComponent();

				// Writes each checked project component and whether it matched to standard output.
				System.out.println(visualComponent.getProjectComponent() + " " + projectComponents.contains(visualComponent.getProjectComponent()));
				
				
				if (projectComponents.contains(visualComponent.getProjectComponent())) {
					tabPanel.remove(visualComponentGUI);
				}

			}
		}
		
	}

	/**
	 * Only widgets showing an InstanceDevice are checked; they go when their device's module is
	 * among the removed modules.
	 */
	private void removeInstanceModules(Collection<InstanceModule> instanceModules) {
		
		// Для каждой вкладки
		for (VisualTab visualTab : project.getVisualTabs()) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			for (NPCVisualComponentGUI visualComponentGUI : tabPanel.getVisualComponents()) {

				VisualComponent visualComponent = visualComponentGUI.getVisualComponent();

				ProjectComponent projectComponent = visualComponent.getProjectComponent();

				if (projectComponent instanceof InstanceDevice) {
					InstanceDevice instanceDevice = (InstanceDevice)projectComponent;
					if (instanceModules.contains(instanceDevice.getInstanceModule())) {
						tabPanel.remove(visualComponentGUI);
					}
				}
				
			}
		}
		
	}

	/**
	 * Only widgets showing an InstanceComponent are checked; they go when that component's class
	 * is among the removed classes.
	 */
	private void removeClassComponents(Collection<ClassComponent> classComponents) {
		
		// Для каждой вкладки
		for (VisualTab visualTab : project.getVisualTabs()) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			for (NPCVisualComponentGUI visualComponentGUI : tabPanel.getVisualComponents()) {

				VisualComponent visualComponent = visualComponentGUI.getVisualComponent();

				ProjectComponent projectComponent = visualComponent.getProjectComponent();

				if (projectComponent instanceof InstanceComponent) {
					InstanceComponent instanceComponent = (InstanceComponent)projectComponent;
					if (classComponents.contains(instanceComponent.getClassComponent())) {
						tabPanel.remove(visualComponentGUI);
					}
				}
				
			}
		}
		
	}

	/**
	 * Any widget whose project component reports a removed instance is taken off its tab.
	 */
	private void removeInstances(Collection<Instance> instances) {
		
		// Для каждой вкладки
		for (VisualTab visualTab : project.getVisualTabs()) {

			NPCVisualTabGUI tabPanel = getVisualTabGUI(visualTab.getTabPriority());

			for (NPCVisualComponentGUI visualComponentGUI : tabPanel.getVisualComponents()) {

				VisualComponent visualComponent = visualComponentGUI.getVisualComponent();

				ProjectComponent projectComponent = visualComponent.getProjectComponent();

				if (instances.contains(projectComponent.getInstance()))
					tabPanel.remove(visualComponentGUI);
			}
		}
		
	}

	private synchronized void moveTabToFirstPlace(String tabName) {

		Vector<VisualTab> tabs = new Vector<VisualTab>(project.getVisualTabs());

		Collections.sort(tabs);

		VisualTab newHeadVisualTab = getVisualTabOfTabName(tabName);
		int index = indexOfTab(tabName);

		// An unknown name or a tab missing from the pane leaves everything unchanged.
		if (newHeadVisualTab == null || index == -1)
			return;

		// The moving tab's content is kept before the shifting loop overwrites its slot.
		Component newHeadComponent = getComponentAt(index);

		// Shifts each tab ahead of the moving one a slot right and adds one to its priority.
		// Example: tabs A, B, C moving C gives B priority 2 at slot 2, then A priority 1 at slot
		// 1, then C priority 0 at slot 0.
		for (int i = index; i > 0; i--) {

			String title = getTitleAt(i - 1);

			VisualTab visualTab = getVisualTabOfTabName(title);

			if (visualTab != null) {
				visualTab.setTabPriority(visualTab.getTabPriority() + 1);
			}

			Component component = getComponentAt(i - 1);

			// The left slot gets glue before its content moves right, so one component is never
			// held by two slots at once.
			setComponentAt(i - 1, Box.createGlue());
			setComponentAt(i, component);
			setTitleAt(i, title);
		}

		newHeadVisualTab.setTabPriority(0);

		setComponentAt(0, newHeadComponent);
		setTitleAt(0, tabName);
		// Selecting index 0 fires stateChanged, which broadcasts the front tab as the selection.
		setSelectedIndex(0);
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		// This pane registers only itself as change listener, so the source is always this pane.
		NPCLinkerTabbedPane linkerTabbedPane = (NPCLinkerTabbedPane)e.getSource();

		int selectedIndex = linkerTabbedPane.getSelectedIndex();

		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();

		// No valid selection, as when no tab exists, is broadcast with null data.
		if (selectedIndex < 0 || selectedIndex >= linkerTabbedPane.getTabCount()) {

			eventManager.registerEvent(ConfiguratorEventType.VISUAL_TAB_SELECTED, this, null);
		} else {

			// The broadcast title comes from the model by priority, not from the pane's tab title.
			String tabTitle = linkerTabbedPane.getRealTitleAt(selectedIndex);

			eventManager.registerEvent(ConfiguratorEventType.VISUAL_TAB_SELECTED, this, tabTitle);
		}

	}

}

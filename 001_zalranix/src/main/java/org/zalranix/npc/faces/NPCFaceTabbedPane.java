package org.zalranix.npc.faces;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.npc.components.interfaces.NPCFaceTabComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.tabbedpane.ColoredTabbedPane;
import org.zalranix.npc.faces.gui.tabbedpane.ColoredTabbedPaneUI;
import org.zalranix.npc.faces.helper.NPCFaceTabbedPaneHelper;

/**
 * This component displays components in tabs. Each component has its own
 * link name to an NPCFaceTab, which is used to get the tab's component,
 * title, icon, tooltip and colors.
 * 
 * @see org.zalranix.npc.components.interfaces.NPCFaceTabComponent
 * @see org.zalranix.npc.faces.helper.NPCFaceTabbedPaneHelper
 * 
 */
public class NPCFaceTabbedPane extends NPCFaceTabbedPaneHelper implements Comparator<NPCFaceTabComponent>, ChangeListener {

	private static final long serialVersionUID = 3825603364395780161L;
	/**
	 * Color which is used to flash a tab. 
	 */
	private static final Color FLASH_COLOR = Color.YELLOW;
	/**
	 * Tab-pane which can be displayed on screen.
	 */
	private JComponent ui;
	/**
	 * Tasks which are active to flash some tabs.
	 */
	private Map<Integer, TimerTask> tasks;
	/**
	 * Timer shared by all flashing tasks.
	 */
	private transient Timer flashTimer;
	
	/**
	 *  This class is used to cause flashing (changing background color)
	 *  of tabs.
	 */
	private class FlashTimerTask extends TimerTask {

		private int tabIndex;
		private Color oldColor;
		private volatile boolean cancelled;
		
		public FlashTimerTask(int tabIndex) {
			this.tabIndex = tabIndex;
			ColoredTabbedPane ctp = (ColoredTabbedPane)ui;
			// The color is captured before the first run changes it, so cancel() can restore it.
			this.oldColor = ctp.getBackgroundAt(tabIndex);
		}
		
		@Override
		public void run() {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					if (cancelled) {
						return;
					}
					ColoredTabbedPane ctp = (ColoredTabbedPane)ui;
					// Each run compares the current background with the color saved at construction and
					// swaps it. With the 300 ms period the tab shows FLASH_COLOR for 300 ms, then its own
					// color for 300 ms, and so on.
					if (ctp.getBackgroundAt(tabIndex).equals(oldColor)) {
						ctp.setBackgroundAt(tabIndex, FLASH_COLOR);
					} else {
						ctp.setBackgroundAt(tabIndex, oldColor);
					}
					// Only the tab's bounds are repainted, and at once rather than through a queued
					// repaint.
					ctp.paintImmediately(ctp.getBoundsAt(tabIndex));
				}
			});
		}
		
		@Override
		public boolean cancel() {
			ColoredTabbedPane ctp = (ColoredTabbedPane)ui;
			// The saved color is restored before cancelling, so a tab does not stay in FLASH_COLOR
			// after flashing stops.
			cancelled = true;
			ctp.setBackgroundAt(tabIndex, oldColor);
			ctp.paintImmediately(ctp.getBoundsAt(tabIndex));
			return super.cancel();
		}
	}
	
	public NPCFaceTabbedPane() {
		super();
		// Keyed by tab index, holding at most one flashing task per tab.
		tasks = new HashMap<Integer, TimerTask>();
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		if (!getHeadless()) {
			ColoredTabbedPane tp = new ColoredTabbedPane();
			tp.setTabPlacement(JTabbedPane.TOP);
			tp.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			
			// build UI
			ColoredTabbedPaneUI uiMod = new ColoredTabbedPaneUI();
			if (darkShadow != null) {
				uiMod.setDarkShadow(darkShadow);
			}
			if (lightHighlight != null) {
				uiMod.setLightHighlight(lightHighlight);
			}
			tp.setUI(uiMod);
			
			// set it as a final ui component
			ui = tp;
			
			// Listening for selection changes lets a flashing tab stop once it is selected.
			tp.addChangeListener(this);
		} else {
			// headless UI, so let's use simple card-pane with titled border
			JPanel pane = new JPanel(new CardLayout());
			pane.setBorder(BorderFactory.createTitledBorder("Dick"));
			ui = pane;
		}
		ui.setLocation(getPositionX().intValue(), getPositionY().intValue());
		ui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
		// initialize everything downlevel
		super.init();
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {

		// get the components from components map (faces)
		Set<NPCFaceTabComponent> components = tabComponents.keySet();
		List<NPCFaceTabComponent> sortedList = new ArrayList<NPCFaceTabComponent>(components);
		// sort it depending on the position of every tab in the tabbed-pane
		Collections.sort(sortedList, (Comparator<NPCFaceTabComponent>)this);
		
		for (NPCFaceTabComponent component : sortedList) {
			// for those compoenents go one by one and add them to tabbed pane
			final String linkName = tabComponents.get(component);
			final Integer index = component.getIndex(linkName);
			final Component tab = component.getComponent(linkName);
			final String title = component.getTitle(linkName);
			final Icon icon = component.getIcon(linkName);
			final String tip = component.getToolTipText(linkName);
			final Color background = component.getBackground(linkName);
			final Color selectedBackground = component.getSelectedBackground(linkName);
			
			if (!getHeadless()) {
				final ColoredTabbedPane tabbedPane = (ColoredTabbedPane)ui;
				// Tabs are added on the event dispatch thread. invokeLater runs tasks in posting
				// order, so the sorted order is kept, but start() returns before the tabs exist.
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						tabbedPane.addTab(index, title, icon, tab, tip, background, selectedBackground);
					}
				});
			} else {
				// no titles in headless mode for now
				ui.add(linkName, tab);
			}
		}
		super.start();
	}

	@Override
	protected Component getComponent() {
		return ui;
	}

	/**
	 * Sets next tab as selected one.
	 */
	@Override
	protected void viewNextTab(Boolean status) {
		if (getHeadless()) {
			// In headless mode ui is a CardLayout panel. CardLayout.next and previous wrap around
			// whatever cyclicScrolling is.
			CardLayout cl = (CardLayout)ui.getLayout();
			cl.next(ui);
		} else {
			viewTab(1);
		}
	}

	/**
	 * Sets previous tab as the selected one.
	 */
	@Override
	protected void viewPreviousTab(Boolean status) {
		if (getHeadless()){
			CardLayout cl = (CardLayout)ui.getLayout();
			cl.previous(ui);
		} else {
			viewTab(-1);
		}
	}

	/**
	 * Sets next or previous tab as the selected one. If offset is <0, then the previous
	 * tab is selected, otherwise the next one. If {@link NPCFaceTabbedPaneHelper#cyclicScrolling}
	 * is set and we are on the first or last tab, then scrolling is done cyclic - i.e. after last
	 * tab the first should be displayed and vice versa, otherwise selected tab is still the same
	 * one.
	 * 
	 * @param offset offset of the selected tab (-1 means the previous one, +1 the next one)
	 */
	private void viewTab(int offset) {
		ColoredTabbedPane ctp = (ColoredTabbedPane)ui;
		int count = ctp.getTabCount();
		int currentIndex = ctp.getSelectedIndex();
		int newIndex =  currentIndex + offset;
		if (newIndex < 0 || newIndex >= count) {
			if (cyclicScrolling) {
				// With 5 tabs and tab 4 selected, offset +1 gives 5. That wraps to 0 with
				// cyclicScrolling and is clamped to 4 without it. From tab 0, offset -1 gives 4 or
				// 0.
				newIndex = newIndex < 0 ? count - 1 : 0; 
			} else {
				newIndex = newIndex < 0 ? 0 : count - 1;
			}
		}
		// At an end without cyclic scrolling, newIndex equals currentIndex and the selection is
		// left alone.
		if (newIndex != currentIndex) {
			ctp.setSelectedIndex(newIndex);
		}
	}
	
	/**
	 * This method flashes given tab, i.e. causes its background
	 * change to FLASH_COLOR constant and back.
	 * 
	 * @param tabIndex index of tab to flash
	 */
	public void flashTab(int tabIndex) {
		ColoredTabbedPane ctp = (ColoredTabbedPane)ui;
		// check count, i.e. if tab exists and if it is not currently selected
		if (tabIndex > -1 && tasks.get(tabIndex) == null && ctp.getTabCount() > tabIndex &&
				ctp.getSelectedIndex() != tabIndex) {
			TimerTask timerTask = new FlashTimerTask(tabIndex);
			// add it as a task - taken into account when selected tab changes
			tasks.put(tabIndex, timerTask);
			// schedule timertask to flash frequently
			if (flashTimer == null) {
				flashTimer = new Timer(true);
			}
			// A delay of 0 flashes immediately, then every 300 ms. All flashing tabs share one
			// daemon Timer.
			flashTimer.schedule(timerTask, 0l, 300l);
		}
	}
	
	/**
	 * This method selects component by it name. If headless mode is set,
	 * then the card with given name is selected.
	 * @param componentName name of the component to be selected
	 */
	public void selectComponent(String componentName) {
		if (!getHeadless()){
			ColoredTabbedPane tp = (ColoredTabbedPane)ui;
			// This is -1 when no tab matches the name.
			int index = findTabIndexByCompName(componentName);
			int count = tp.getTabCount();
			if (index < count) {
				tp.setSelectedIndex(index);
			}
		} else {
			CardLayout cl = (CardLayout)ui.getLayout();
			cl.show(ui, componentName);
		}
	}
	
	/**
	 * This method makes given component flash (if it is not
	 * selected and it is in GUI and so on).
	 * This method does nothing in a headless mode.
	 * 
	 * @param componentName name of the component to flash
	 */
	public void flashComponent(String componentName) {
		if (!getHeadless()) {
			int tabIndex = findTabIndexByCompName(componentName);
			flashTab(tabIndex);
		}
	}

	/**
	 * This method looks for the tab with the given component name and returns the index
	 * of the component accessible by {@link NPCFaceTab#getComponent(String)} of this tab.
	 * @param componentName name of the component to look for the tab for
	 * @return found tab index or -1 if not found
	 */
	private int findTabIndexByCompName(String componentName) {

		for (Map.Entry<NPCFaceTabComponent, String> entry : tabComponents.entrySet()) {
			// Every key is cast to NPCFaceTab, and any other type throws ClassCastException.
			NPCFaceTab tab = (NPCFaceTab)entry.getKey();
			NPCComponentName tabCompName = tab.getComponentName();
			// Matching uses the string form of the component name. With a HashMap the first match
			// in iteration order wins.
			if (componentName.equals(tabCompName.toString())) {
				ColoredTabbedPane tp = (ColoredTabbedPane)ui;
				String link = entry.getValue();
				Component comp = tab.getComponent(link);
				// indexOfComponent gives -1 if the component is not in the pane.
				return tp.indexOfComponent(comp);
			}
		}
		return -1;
	}

	/**
	 * This method compares two {@link NPCFaceTabComponent} objects
	 * taking into account the index of the tabs these components handle.
	 * I.e. it return index1 - index2.
	 * 
	 * @param o1 first component to compare
	 * @param o2 second component to compare
	 * 
	 * @return difference of the indexes as given by {@link NPCFaceTabComponent#getIndex(String)}
	 */
	public int compare(NPCFaceTabComponent o1, NPCFaceTabComponent o2) {
		String inlink1 = tabComponents.get(o1);
		int index1 = o1.getIndex(inlink1);
		String inlink2 = tabComponents.get(o2);
		int index2 = o2.getIndex(inlink2);
		// Indexes 2 and 5 give -3, so the tab with index 2 sorts first.
		return index1 - index2;
	}

	/**
	 * This method stops the flashing of the component.
	 * This method does nothing in a headless mode.
	 * @param componentName component name to stop flash
	 */
	public void stopFlashComponent(String componentName) {
		if (!getHeadless()) {
			int tabIndex = findTabIndexByCompName(componentName);
			stopFlashing(tabIndex);
		}
	}
	
	/**
	 * This method stops flashing of given tab.
	 * @param tabIndex index of the tab to stop flashing
	 */
	private void stopFlashing(int tabIndex) {
		TimerTask task = tasks.get(tabIndex);
		if (task != null) {
			task.cancel();
			// Removing the entry lets a later flashTab on this index start a new task.
			tasks.remove(tabIndex);
		}
	}

	public void stateChanged(ChangeEvent e) {
		if (!getHeadless()) {
			ColoredTabbedPane ctp = (ColoredTabbedPane)ui;
			// Any selection change stops flashing of the newly selected tab. stopFlashing ignores
			// indexes without a task.
			stopFlashing(ctp.getSelectedIndex());
		}
		
	}
}

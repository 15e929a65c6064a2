package org.zalranix.npc.faces.tabs.tabpanel.ui.tabpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.tabpanel.TabPanel;
import org.zalranix.npc.faces.tabs.tabpanel.ui.controlpanel.ControlButtonPanel;
import org.zalranix.npc.faces.tabs.tabpanel.util.TabHistoryManager;

/**
 * View of the {@link TabPanel}: the page of the shown tab, below it the tabs of the current group
 * and the list, previous and home buttons.
 */
public class TabPanelView {

	/**
	 * Screen width the tab icons are drawn for
	 */
	private static final int DEFAULT_SCREEN_SIZE_X = 1024;

	private TabPanel owner;

	private JPanel mainPanel;

	/**
	 * Pages of the tabs, one card per tab
	 */
	private JPanel tabsPanel;

	private CardLayout tabsLayout;

	/**
	 * Buttons of the tabs of the current group
	 */
	private JPanel groupPanel;

	private ControlButtonPanel controlButtonPanel;

	/**
	 * Card names of the pages already added
	 */
	private Map<TabIF, String> tabCards;

	/**
	 * Index of the group shown in the group panel, -1 while none is shown
	 */
	private int groupIndex;

	private Dimension windowSize;

	public TabPanelView(TabPanel owner) {
		this.owner = owner;
		tabCards = new HashMap<TabIF, String>();
		groupIndex = -1;
		initGUI();
	}

	private void initGUI() {
		tabsLayout = new CardLayout();
		tabsPanel = new JPanel(tabsLayout, true);
		tabsPanel.setOpaque(false);

		groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		groupPanel.setBackground(Color.BLACK);

		controlButtonPanel = new ControlButtonPanel(this);

		JPanel barPanel = new JPanel(new BorderLayout());
		barPanel.setBackground(Color.BLACK);
		barPanel.add(groupPanel, BorderLayout.CENTER);
		barPanel.add(controlButtonPanel, BorderLayout.EAST);

		mainPanel = new JPanel(new BorderLayout(), true);
		mainPanel.add(tabsPanel, BorderLayout.CENTER);
		mainPanel.add(barPanel, BorderLayout.SOUTH);
	}

	public JComponent getGUI() {
		return mainPanel;
	}

	/**
	 * Only tab buttons created after this call use the new size.
	 */
	public void setWindowSize(Dimension windowSize) {
		this.windowSize = windowSize;
	}

	/**
	 * Shows the page of the tab and the tabs of its group, and remembers the tab in the history.
	 */
	public void showTab(TabIF tab) {
		String card = tabCards.get(tab);
		if (card == null) {
			// Card names count the pages added so far ("0", "1", ...) and stay unique because
			// pages are never removed. A tab's page is added on its first show only.
			card = String.valueOf(tabCards.size());
			tabCards.put(tab, card);
			tabsPanel.add(tab.getGUI(), card);
		}
		tabsLayout.show(tabsPanel, card);

		// A tab whose group is not in the panel leaves the bar as it is. The bar is rebuilt only
		// when the group changes.
		int index = owner.getGroups().indexOf(tab.getTabGroup());
		if (index >= 0 && index != groupIndex) {
			showGroup(index);
		}

		// Also reached from showPrevTab; the tab shown there is already last in the history, so
		// addTab adds nothing.
		TabHistoryManager.getInstance(this).addTab(tab);
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	public void showHomeTab() {
		owner.showHomeTab();
	}

	/**
	 * Shows the tabs of the next group (after the last one comes the first).
	 */
	public void listNextGroup() {
		List<TabGroupIF> groups = owner.getGroups();
		if (!groups.isEmpty()) {
			// Wraps around: with 3 groups, index 2 goes to 0, and -1 (none shown) goes to 0.
			showGroup((groupIndex + 1) % groups.size());
		}
	}

	private void showGroup(int index) {
		groupIndex = index;
		groupPanel.removeAll();
		TabGroupIF group = owner.getGroups().get(index);
		// A null group leaves the bar empty.
		if (group != null) {
			for (final TabIF tab : group.getTabs()) {
				groupPanel.add(createTabButton(tab));
			}
		}
		groupPanel.revalidate();
		groupPanel.repaint();
	}

	private Component createTabButton(final TabIF tab) {
		// HTML puts the upper and lower titles on two centred lines; a null title shows as "null".
		JButton tabButton = new JButton("<html><center>" + tab.getTabUpperTitle()
				+ "<br>" + tab.getTabLowerTitle() + "</center></html>");
		tabButton.setForeground(Color.WHITE);
		tabButton.setBorderPainted(false);
		tabButton.setFocusPainted(false);
		tabButton.setContentAreaFilled(false);
		tabButton.setVerticalTextPosition(JButton.BOTTOM);
		tabButton.setHorizontalTextPosition(JButton.CENTER);

		File iconFile = tab.getIcon();
		if (iconFile != null) {
			ImageIcon icon = new ImageIcon(iconFile.getPath());
			// иконки нарисованы для экрана шириной 1024
			if (windowSize != null && icon.getIconWidth() > 0) {
				// Example: a window width of 1280 gives 1.25, so a 64x64 icon becomes 80x80.
				float modifier = (float) windowSize.width / (float) DEFAULT_SCREEN_SIZE_X;
				icon = new ImageIcon(icon.getImage().getScaledInstance(
						(int) (icon.getIconWidth() * modifier),
						(int) (icon.getIconHeight() * modifier), Image.SCALE_SMOOTH));
			}
			tabButton.setIcon(icon);
		}

		tabButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Goes through the tab so its group and the panel decide how it is shown.
				tab.show();
			}
		});
		return tabButton;
	}
}

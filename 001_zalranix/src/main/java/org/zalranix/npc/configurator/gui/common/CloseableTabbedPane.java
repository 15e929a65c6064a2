/*
 * A JTabbedPane whose tab headers each carry the title and a small close button. Tab insertion
 * goes through insertTab, which addTab also calls, and installs a TabTitle header for the new tab;
 * pressing its button removes that tab's component from the pane.
 */
package org.zalranix.npc.configurator.gui.common;

import java.awt.FlowLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Панель вкладок, каждую вкладку которой можно закрыть кнопкой на ее заголовке
 */
public class CloseableTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 2264914930129917617L;

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		// The index is looked up from the component after insertion; the header shows the title
		// text but not the icon passed in.
		setTabComponentAt(indexOfComponent(component), new TabTitle(title, component));
	}

	/**
	 * Заголовок вкладки: имя и кнопка закрытия
	 */
	private class TabTitle extends JPanel implements ActionListener {
		private static final long serialVersionUID = -5003616466530046931L;

		private final Component tabComponent;

		private TabTitle(String title, Component tabComponent) {
			super(new FlowLayout(FlowLayout.LEFT, 4, 0));
			this.tabComponent = tabComponent;
			setOpaque(false);
			// The button is 17 by 15, unfocusable and drawn without border or fill, so it fits the
			// header and a click does not take focus from the tab content.
			JButton closeButton = new JButton("x");
			closeButton.setMargin(new Insets(0, 2, 0, 2));
			closeButton.setPreferredSize(new Dimension(17, 15));
			closeButton.setBorder(BorderFactory.createEmptyBorder());
			closeButton.setContentAreaFilled(false);
			closeButton.setFocusable(false);
			closeButton.setToolTipText("Закрыть");
			closeButton.addActionListener(this);
			add(new JLabel(title));
			add(closeButton);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Removal goes by component, so it still closes the right tab after other tabs shift
			// the indexes.
			CloseableTabbedPane.this.remove(tabComponent);
		}
	}
}

/*
 * Lays out a cell for values that are edited in a separate window. The view component from
 * initViewComponent fills the centre of a BorderLayout panel, and a fixed "..." button sits on the
 * east edge. initTableCellRenderer runs from the superclass constructor, so initViewComponent is
 * called before any subclass field is assigned.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Класс-рендерер для сложных составных объектов, которые предполагают дополнительное окно для их
 * просмотра или редактирования.
 */
public abstract class AbstractComplexValueTableCellRenderer extends AbstractNPCCellRenderer {

	private JButton chooseButton;
	private JComponent contentPanel;
	private JComponent viewComponent;
	
	/**
	 * Метод создает компонент для просмотра результата работы данного рендерера.
	 */
	protected JComponent initViewComponent() {
		JLabel viewComponent = new JLabel();
		viewComponent.setOpaque(false);
		return viewComponent;
	}
	
	@Override
	protected JComponent initTableCellRenderer() {
		chooseButton = new JButton("...");
		chooseButton.setSize(new Dimension(40, 23));
		chooseButton.setMinimumSize(new Dimension(40, 23));
		// BorderLayout gives EAST its preferred width. A 200-pixel cell with the 1-pixel empty
		// border leaves 198 pixels, so the view gets 158.
		chooseButton.setPreferredSize(new Dimension(40, 23));

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(noFocusBorder);
		viewComponent = initViewComponent();
		contentPanel.add(viewComponent, BorderLayout.CENTER);
		contentPanel.add(chooseButton, BorderLayout.EAST);
		return contentPanel;
	}
	
}

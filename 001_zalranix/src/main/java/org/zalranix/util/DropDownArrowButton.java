package org.zalranix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Кнопка со стрелкой вниз рядом с кнопкой панели инструментов: открывает меню под этой кнопкой.
 */
public class DropDownArrowButton {

	private DropDownArrowButton() {
	}

	/**
	 * @param mainButton кнопка, под которой открывается меню
	 * @param popupMenu открываемое меню
	 * @return кнопка со стрелкой
	 */
	public static JButton createDropDownButton(final AbstractButton mainButton, final JPopupMenu popupMenu) {
		final JButton arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
		// Not focusable, so clicking the arrow leaves keyboard focus where it was.
		arrowButton.setFocusable(false);
		arrowButton.setToolTipText(mainButton.getToolTipText());
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens at the main button's lower left corner, not under the arrow, so the menu
				// lines up with the main button.
				popupMenu.show(mainButton, 0, mainButton.getHeight());
			}
		});
		return arrowButton;
	}
}

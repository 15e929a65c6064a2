/*
 * Shows a message above a vertical list of radio buttons, one per option, all in one button group.
 * Button i and option i share an index, which getSelectedOption uses to map the selected button
 * back to its option.
 */
package org.zalranix.npc.configurator.gui.common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Панель с сообщением и выбором одного варианта из нескольких
 */
public class OneChoicePanel extends JPanel {
	private static final long serialVersionUID = 7391282346717212508L;

	private final Object[] options;

	private final JRadioButton[] buttons;

	/**
	 * @param message сообщение
	 * @param options варианты выбора
	 * @param initialOption вариант, выбранный изначально
	 */
	public OneChoicePanel(String message, Object[] options, Object initialOption) {
		super(new BorderLayout(5, 5));
		this.options = options;
		this.buttons = new JRadioButton[options.length];
		Box optionsBox = Box.createVerticalBox();
		optionsBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < options.length; i++) {
			// equals is called on each option, so options must not contain null; a button starts
			// selected when its option equals initialOption.
			buttons[i] = new JRadioButton(String.valueOf(options[i]), options[i].equals(initialOption));
			group.add(buttons[i]);
			optionsBox.add(buttons[i]);
		}
		add(new JLabel(message), BorderLayout.NORTH);
		add(optionsBox, BorderLayout.CENTER);
	}

	/**
	 * @return выбранный вариант или null
	 */
	public Object getSelectedOption() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return options[i];
			}
		}
		// Reached when no option equaled initialOption and the user has picked none.
		return null;
	}
}

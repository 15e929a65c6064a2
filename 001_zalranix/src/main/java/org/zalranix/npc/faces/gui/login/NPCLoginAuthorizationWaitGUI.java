/*
 * Shows one large, bold, centered HTML message asking the user to wait, and nothing else.
 */
package org.zalranix.npc.faces.gui.login;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with a message asking the user to wait
 */
public class NPCLoginAuthorizationWaitGUI extends JPanel {

	private static final long serialVersionUID = -5845521044822291180L;

	private static final String NAME_COMPONENT = "AuthorizationWait";
	private static final String HTML_TEMPLATE_MESSAGE = "<html><p align=\"center\"><b><font size=\"7\">%s</font></p></b></html>";

	private JLabel labelWait;

	/**
	 * Creates the panel with the wait message
	 */
	public NPCLoginAuthorizationWaitGUI() {
		super();
		setLayout(new GridBagLayout());
		// The name differs from the login panel's "Authorization", so the two panels can be told
		// apart by name.
		setName(NAME_COMPONENT);

		labelWait = new JLabel();
		labelWait.setVerticalTextPosition(JLabel.CENTER);
		labelWait.setText(String.format(HTML_TEMPLATE_MESSAGE,
				"Пожалуйста, подождите..."));

		// Full weights and BOTH fill let the label take the whole panel, less 8-pixel insets on
		// each side.
		add(labelWait, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(8, 8, 8, 8), 0, 0));
	}

}

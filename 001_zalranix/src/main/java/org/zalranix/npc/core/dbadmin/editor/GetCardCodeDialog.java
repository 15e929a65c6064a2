/*
 * Modal dialog shown while the program waits for a card to be presented, handing the result to the
 * CardPanel given at construction. A read code arrives through setCardCode, which shows the code,
 * hides the dialog and forwards the code to the panel. The Cancel button hides the dialog, sends
 * null to the panel instead and disposes the dialog. Because the dialog is modal, the code that
 * makes it visible blocks until one of these two paths hides it.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Малое диалоговое окошко. Создается перед тем как перейти в базовое состояние
 * перехвата кода карты.
 */
public class GetCardCodeDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 6701712837592329950L;

	private final CardPanel panel;
	private static final String ACTION_CANCEL = "ACTION_CANCEL";

	private JButton btnCancel;
	private JLabel lbl;

	public GetCardCodeDialog(JFrame owner, CardPanel panel) {
		// The true flag makes the dialog modal, so the owner frame takes no input while it is
		// open.
		super(owner, "Приложите карточку", true);
		this.panel = panel;
		initGUI();

	}

	private void initGUI() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(400, 171));
		// A null reference component centres the dialog on the screen rather than over the owner.
		this.setLocationRelativeTo(null);
		this.setBackground(new Color(238, 238, 238));
		this.setResizable(false);

		JPanel bp = new JPanel(new FlowLayout());

		lbl = new JLabel("<html>Приложите карту <br>к считывателю</html>",
				SwingConstants.CENTER);

		lbl.setFont(new Font("Unreal", Font.PLAIN, 39));

		btnCancel = new JButton("Отмена");
		btnCancel.setActionCommand(ACTION_CANCEL);
		btnCancel.addActionListener(this);
		bp.add(btnCancel);

		this.add(lbl, BorderLayout.CENTER);
		this.add(bp, BorderLayout.SOUTH);
	}

	public void setCardCode(Long cardCode) {
		// The label is updated before hiding, but setCardCode does not dispose the dialog, unlike
		// the cancel path.
		lbl.setText("<html>Код карты:  <br>" + cardCode + "</html>");
		this.setVisible(false);
		panel.setCardCode(cardCode);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// The dialog is hidden before the panel is told, so the null code reaches the panel after
		// the modal wait has been released.
		this.setVisible(false);
		if (ACTION_CANCEL.equals(actionCommand)) {
			panel.setCardCode(null);
		}
		this.dispose();
	}

}

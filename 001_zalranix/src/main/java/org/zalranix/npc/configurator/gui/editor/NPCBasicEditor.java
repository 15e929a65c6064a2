/*
 * Base editor dialog. It lays out a GridBag main panel and a right-aligned OK/Cancel row, binds
 * Escape anywhere in the window to cancel, and leaves ok and cancel to subclasses. The base
 * constructor builds the panels and the Escape binding before any subclass field is assigned. A
 * subclass adds its content and then calls addControlButtons, which wires both buttons, places the
 * row at the bottom and gives the two buttons equal sizes.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public abstract class NPCBasicEditor extends JDialog {

	private static final long serialVersionUID = -4880382062880615280L;

	/**
	 * Shared preferred size of 300 by 100 pixels for tables placed in subclass editors.
	 */
	public static final Dimension DEFAULT_TABLE_SIZE = new Dimension(300, 100);

	protected JPanel mainPanel;

	protected JPanel controlPanel;
	protected JButton jbOK;
	protected JButton jbCancel;

	/**
	 * GridBag row counter for subclasses; addControlButtons advances it by one to step past the
	 * content rows.
	 */
	protected int gridy;

	public NPCBasicEditor(Frame owner, String title, boolean modal) {
		super(owner, title, modal);

		initGUI();
		initActions();
	}

	private void initGUI() {
		mainPanel = new JPanel(new GridBagLayout());
		controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		jbOK = new JButton("OK");
		jbCancel = new JButton("Отмена");

		// The cast holds because a JDialog's default content pane is a JPanel, and the 8-pixel
		// empty border and 5-pixel gaps frame everything subclasses add.
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

    private void initActions() {
		Action closeAction = new AbstractAction() {

			private static final long serialVersionUID = -1187154882364912881L;

			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		};

		// The binding uses WHEN_IN_FOCUSED_WINDOW, so Escape reaches cancel whichever child has
		// focus, and the keystroke itself is the key that links the input map to the action map.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, stroke);
		getRootPane().getActionMap().put(stroke, closeAction);
	}

	protected void addControlButtons() {
		gridy++;

		jbOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		jbCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		controlPanel.add(jbOK);
		controlPanel.add(Box.createHorizontalStrut(5));
		controlPanel.add(jbCancel);

		add(controlPanel, BorderLayout.SOUTH);

		// Both buttons take the larger width and height of the two, so "OK" and the longer cancel
		// label render at the same size.
		Dimension okSize = jbOK.getPreferredSize();
        Dimension cancelSize = jbCancel.getPreferredSize();
        Dimension buttonSize = new Dimension(Math.max(okSize.width, cancelSize.width), Math.max(okSize.height, cancelSize.height));
        jbOK.setPreferredSize(buttonSize);
        jbCancel.setPreferredSize(buttonSize);

		// This listener only receives keys while the dialog itself holds focus, and Escape is also
		// handled by the root-pane binding.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					NPCBasicEditor.this.ok();
				} else if (KeyEvent.VK_ESCAPE == e.getKeyCode()) {
					NPCBasicEditor.this.cancel();
				}
			}
		});
	}

	/**
	 * Called by the OK button and by Enter through the key listener, so implementations decide
	 * whether the dialog closes.
	 */
	protected abstract void ok();

	protected abstract void cancel();
}

/*
 * A modal dialog that edits a PictureAction in place: an action chosen from ACTION_ENUM, a colour
 * picked with JColorChooser, and its alpha set through a 0 to 255 spinner. The constructor builds
 * the layout, loads the action's current values and sizes the window; afterwards the caller reads
 * isConfirmed. Save writes the combo selection and the panel colour back into the same
 * PictureAction and closes; Cancel or closing the window only marks the dialog unconfirmed. The
 * colour panel is the one holder of the edited colour, and the spinner listener and setColor keep
 * its alpha in step with the spinner.
 */
package org.zalranix.npc.configurator.gui.editor.dialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.util.ColorViewPanel;

public class PictureActionEditorDialog extends JDialog implements ActionListener, WindowListener, ChangeListener {

	private static final long serialVersionUID = -3778110225300332039L;
	private static final String TITLE = "Редактирование действия над областью";
	private static final String ACTION_SAVE = "SAVE";
	private static final String ACTION_CANCEL = "CANCEL";
	private static final String ACTION_CHANGE_COLOR = "CHANGE COLOR";
	
	/**
	 * The object passed in, which is edited directly on save; getPictureAction returns this same
	 * instance.
	 */
	private PictureAction picAction;
	/**
	 * Starts false and becomes true only in actionSave, so any close other than Save reports
	 * unconfirmed.
	 */
	private boolean isConfirmed;
	private SpinnerNumberModel spinnerModel;
	private ColorViewPanel colorViewPanel;
	private JComboBox cmbActions;
	
	public PictureActionEditorDialog(Window owner, PictureAction picAction) {
		super(owner, TITLE, Dialog.DEFAULT_MODALITY_TYPE);

		this.picAction = picAction;
		
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(this);
		
		JButton btnSave = new JButton("Сохранить");
		btnSave.setActionCommand(ACTION_SAVE);
		btnSave.addActionListener(this);
		
		JButton btnCancel = new JButton("Отменить");
		btnCancel.setActionCommand(ACTION_CANCEL);
		btnCancel.addActionListener(this);

		JPanel btnPanel = new JPanel(new GridBagLayout());
		// Save has horizontal weight 1 and an east anchor, which pushes both buttons to the right
		// edge of the panel.
		btnPanel.add(btnSave, 	 new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(btnCancel,  new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		JLabel lblAction = new JLabel("Действие");
		cmbActions = new JComboBox(PictureAction.ACTION_ENUM.values());
		
		JLabel lblColor = new JLabel("Цвет");
		colorViewPanel = new ColorViewPanel();
		JButton btnChangeColor = new JButton("...");
		btnChangeColor.setActionCommand(ACTION_CHANGE_COLOR);
		btnChangeColor.addActionListener(this);
		
		JLabel lblTransparancy = new JLabel("Прозрачность");
		// The 0 to 255 range matches the alpha component of Color.
		spinnerModel = new SpinnerNumberModel(0, 0, 255, 1);
		JSpinner spinner = new JSpinner(spinnerModel);
		spinnerModel.addChangeListener(this);
		
		setLayout(new GridBagLayout());
		add(lblAction, 			new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(cmbActions, 		new GridBagConstraints(1, 0, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		add(lblColor, 			new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(colorViewPanel, 	new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(btnChangeColor, 	new GridBagConstraints(2, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		add(lblTransparancy, 	new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(spinner, 			new GridBagConstraints(1, 2, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		// The button row spans all three columns and has no vertical weight, so extra height goes
		// to the rows above it.
		add(btnPanel, 			new GridBagConstraints(0, 3, 3, 1, 1, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		// init runs only after the combo, spinner and colour panel exist, because it writes to all
		// three.
		init();
		pack();
		setLocationRelativeTo(getParent());
	}
	
	public boolean isConfirmed() {
		return isConfirmed;
	}
	
	public PictureAction getPictureAction() {
		return picAction;
	}
	
	private void init() {
		Color color;
		PictureAction.ACTION_ENUM selectedAction;
		// Without an action, the dialog opens with NONE and no colour, which sets the spinner to
		// 255.
		if (picAction != null) {
			color = picAction.getColor();
			selectedAction = picAction.getAction();
		} else {
			color = null;
			selectedAction = PictureAction.ACTION_ENUM.NONE;
		}
		
		cmbActions.setSelectedItem(selectedAction);
		
		setColor(color);
	}
	
	private void setColor(Color color) {
		// The listener is detached while the spinner is set; otherwise stateChanged would run
		// actionTransparancyChanged against the panel's old colour before the new one is stored.
		// It is reattached before the panel receives the new colour.
		spinnerModel.removeChangeListener(this);
		// A null colour shows 255 (opaque); while the colour is null, spinner changes have no
		// effect because actionTransparancyChanged needs a colour.
		spinnerModel.setValue(color != null ? color.getAlpha() : 255);
		spinnerModel.addChangeListener(this);
		colorViewPanel.setColor(color);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String actionName = e.getActionCommand();
		if (ACTION_SAVE.equals(actionName)) {
			actionSave();
			this.dispose();
		} else if (ACTION_CANCEL.equals(actionName)) {
			actionCancel();
			this.dispose();
		} else if (ACTION_CHANGE_COLOR.equals(actionName)) {
			actionChangeColor();
		}
	}

	/**
	 * JColorChooser.showDialog returns null when the chooser is cancelled, so cancelling clears
	 * the colour; otherwise the spinner takes the chosen colour's alpha.
	 */
	private void actionChangeColor() {
		Color initialColor = colorViewPanel.getColor();
		Color selectedColor = JColorChooser.showDialog(this, "Значение", initialColor);
		setColor(selectedColor);
	}

	/**
	 * Keeps red, green and blue and replaces only alpha: a panel colour (10, 20, 30, 255) with the
	 * spinner at 128 becomes (10, 20, 30, 128).
	 */
	private void actionTransparancyChanged() {
		Color initialColor = colorViewPanel.getColor();
		if (initialColor != null) {
			Integer alpha = (Integer) spinnerModel.getValue();
			Color newColor = new Color(initialColor.getRed(), initialColor.getGreen(), initialColor.getBlue(), alpha);
			colorViewPanel.setColor(newColor);
		}
	}
	
	/**
	 * Writes into the existing PictureAction, so the changes are visible through any other
	 * reference to it.
	 */
	private void actionSave() {
		picAction.setAction((PictureAction.ACTION_ENUM) cmbActions.getSelectedItem());
		picAction.setColor(colorViewPanel.getColor());
		isConfirmed = true;
	}
	
	private void actionCancel() {
		isConfirmed = false;
	}
	
	@Override
	public void windowActivated(WindowEvent e) {}
	@Override
	public void windowClosed(WindowEvent e) {}
	/**
	 * Runs when the user closes the window; it marks the dialog unconfirmed, and DISPOSE_ON_CLOSE
	 * then disposes it.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		actionCancel();
	} 										
	@Override
	public void windowDeactivated(WindowEvent e) {}
	@Override
	public void windowDeiconified(WindowEvent e) {}
	@Override
	public void windowIconified(WindowEvent e) {}
	@Override
	public void windowOpened(WindowEvent e) {}

	@Override
	public void stateChanged(ChangeEvent e) {
		actionTransparancyChanged();
	}
}

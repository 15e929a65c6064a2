/*
 * Shows a PictureAction in a table cell as its action name next to a color swatch, and edits it in
 * a PictureActionEditorDialog. setValue checks the type, turns null into an empty PictureAction,
 * stores it in the base class and fills the label and swatch. openEditorDialog opens the dialog on
 * the current action and returns the edited action, or null if the dialog was not confirmed.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.indeximage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.zalranix.npc.configurator.gui.editor.dialog.PictureActionEditorDialog;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.util.ColorViewPanel;

/**
 * Ячейка PropertyTable для редактирования PictureAction
 */
public class PictureActionPropertyTableCellEditor extends AbstractComplexPropertyTableCellEditor
{

	private static final long serialVersionUID = 7751534911066943348L;
	private JLabel lblActionName;
	private ColorViewPanel colorView;

	
	/**
	 * The label sits in column 0, anchored west with no fill; the swatch sits in column 1 and
	 * stretches horizontally. Both cells have weight 1, so extra width is split evenly between
	 * them.
	 */
	private static JPanel createPanel(ColorViewPanel colorView, JLabel lblActionName)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add( lblActionName, new GridBagConstraints( 0,0, 1,1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		panel.add(colorView, new GridBagConstraints( 1,0, 1,1, 1, 1, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		return panel;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zalranix.npc.configurator.gui.editor.table.editor.
	 * AbstractComplexPropertyTableCellEditor#initViewComponent()
	 */
	@Override
	protected JComponent initViewComponent()
	{
		this.lblActionName = new JLabel();
		this.colorView = new ColorViewPanel();
		JPanel panel = createPanel(colorView, lblActionName);
		return panel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor
	 * #setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value)
	{
		// Any value that is not a PictureAction is rejected with IllegalArgumentException before
		// the base class sees it.
		if ( value != null && !(value instanceof PictureAction))
			throw new IllegalArgumentException( "value must be class of "+
					PictureAction.class.getCanonicalName());
		// Null is replaced by an empty action, so the base class stores that object rather than
		// null and the label and swatch always have an action to read.
		if (value == null) value = PictureAction.createEmptyPictureAction();
		super.setValue(value);
		
		PictureAction pictureAction = (PictureAction) value;
		// fill name
		PictureAction.ACTION_ENUM action = pictureAction.getAction();
		// The label shows the toString of the action enum constant.
		this.lblActionName.setText( action.toString());
		// fill color
		this.colorView.setColor( pictureAction.getColor());
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor#openEditorDialog(java.lang.Object, java.awt.Window)
	 */
	@Override
	protected Object openEditorDialog(Object initValue, Window window)
	{
		PictureAction inputAction = (PictureAction) initValue;
		// With no starting value, the dialog opens on a fresh empty action.
		if ( inputAction == null) inputAction = PictureAction.createEmptyPictureAction();
		PictureActionEditorDialog actionDlg = new PictureActionEditorDialog( window, inputAction);
		actionDlg.setVisible(true);
		// A cancelled dialog gives null here, not the value the editor was opened with.
		return actionDlg.isConfirmed() ? actionDlg.getPictureAction() : null;
	}

}

/*
 * Renders a PictureAction in the view area of the complex-value cell, with its action name on the
 * left and a colour swatch on the right. The label and swatch are built once while the superclass
 * constructor runs and are refreshed on each render.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.util.ColorViewPanel;

/**
 * Рендерер для действий элемента для индексного изображения.
 *
 */
public class PictureActionPropertyRenderer extends AbstractComplexValueTableCellRenderer {

	private JLabel lblActionName;
	private ColorViewPanel colorView;
	
	
	@Override
	protected JComponent initViewComponent() {
		JPanel panel = new JPanel(new GridBagLayout());
		lblActionName = new JLabel();
		lblActionName.setOpaque(false);
		panel.add(lblActionName,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		colorView = new ColorViewPanel();
		// Both GridBag cells have weightx 1.0, so spare width is split evenly. The label stays at
		// its natural size at the west edge, while the swatch stretches across its half.
		panel.add(colorView,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return panel;
	}
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		// Any other value, null included, leaves the label and swatch as the previous render left
		// them.
		if (value instanceof PictureAction) {
			PictureAction picAction = ((PictureAction) value);
			PictureAction.ACTION_ENUM action = picAction.getAction();
			lblActionName.setText(action.toString());
			colorView.setColor(picAction.getColor());
		}
	}

}

/*
 * Shows a cell's Color in a preview panel and edits it with the standard Swing colour chooser. The
 * old colour is kept when the chooser is dismissed.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.util.ColorViewPanel;

/**
 * Редактор цвета
 */
public class ColorPropertyTableCellEditor extends
		AbstractComplexPropertyTableCellEditor {

	private static final long serialVersionUID = -3161532871748593555L;

	private ColorViewPanel colorViewPanel;

	@Override
	protected JComponent initViewComponent() {
		colorViewPanel = new ColorViewPanel();
		colorViewPanel.setBorder(editorBorder);
		return colorViewPanel;
	}

	@Override
	public void setValue(Object value) {
		// Relies on initViewComponent having already created the panel. A value that is not a
		// Color fails this cast before the base class stores it.
		colorViewPanel.setColor((Color) value);
		super.setValue(value);
	}

	@Override
	protected Object openEditorDialog(Object initialValue, Window windowAncestor)
	{
		Color initialColor = (Color) initialValue;
		// The chooser returns null on cancel, which is why the initial colour is returned in that
		// case.
		Color selectedColor = JColorChooser.showDialog(windowAncestor,
				"Значение", initialColor);
		return (selectedColor != null) ? selectedColor : initialColor;
	}

}

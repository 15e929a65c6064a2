/*
 * Renders LinkAttribute cells as a word-wrapping text area that shows the attribute's description,
 * and tints the cell background when the attribute is not nullable.
 * prepareTableCellRendererComponent fills the shared text area and hands it to the base class as
 * cellRendererComponent. getTableCellRendererComponent then takes the component returned by the
 * base class and blends its background with pink for non-nullable attributes.
 */
package org.zalranix.npc.configurator.gui.linker.linktable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.core.gui.AbstractTableCellRenderer;

public class LinkAttributeTableCellRenderer extends AbstractTableCellRenderer
{
	public static final Color NOT_NULLABLE_COLOR = Color.PINK;

	/**
	 * A single text area is reused for every cell, so each call must set its text again before it
	 * is painted.
	 */
	private JTextArea textArea = new JTextArea();

	public LinkAttributeTableCellRenderer()
	{
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
	}

	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column)
	{
		// The cast assumes every cell given to this renderer holds a LinkAttribute; any other
		// value throws ClassCastException.
		LinkAttribute attr = (LinkAttribute)value;

		textArea.setText(attr.getDescription());
		cellRendererComponent = textArea;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		LinkAttribute attr = (LinkAttribute)value;

		Color background = tableCellRendererComponent.getBackground();

		if (!attr.isNullable())
		{
			//Если аттрибут не нуллабл, то красим фон
			tableCellRendererComponent.setBackground(getNotNullableColor(background));
		}

		return tableCellRendererComponent;
	}

	/**
	 * Averages each channel with pink using integer division, so the selection or normal
	 * background stays visible under the tint: white (255,255,255) with pink (255,175,175) gives
	 * (255,215,215).
	 */
	private Color getNotNullableColor(Color rgb)
	{
		//Усредняем цвета
		int r = (rgb.getRed() + NOT_NULLABLE_COLOR.getRed()) / 2;
		int g = (rgb.getGreen() + NOT_NULLABLE_COLOR.getGreen()) / 2;
		int b = (rgb.getBlue() + NOT_NULLABLE_COLOR.getBlue()) / 2;

		return new Color(r, g, b);
	}
}

/*
 * Shows a Color value in the property table through a ColorViewPanel and edits it with an
 * IndexImageRegionChooser built over a map of index images. initViewComponent creates the panel
 * that setValue later paints, so it has to run before the first setValue. openEditorDialog hands
 * the current color and the image map to the chooser and returns the color picked as a region.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.indeximage;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.JComponent;

import org.zalranix.npc.configurator.gui.editor.dialog.indeximage.IndexImageRegionChooser;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.util.ColorViewPanel;

/**
 * Редактор Color ячейки PropertyTable
 */
public class IndexImageRegionTableCellEditor extends AbstractComplexPropertyTableCellEditor
{

	private static final long		serialVersionUID	= 154522070140800340L;
	/** Карта с индексными картинками */
	private Map<String, BufferedImage>	imageMap;
	/** Компонент просморта текущего цвета */
	private ColorViewPanel			colorViewPanel;

	/**
	 * Конструктор
	 * 
	 * @param imageMap
	 *            Карта с индексными картинками
	 */
	public IndexImageRegionTableCellEditor(Map<String, BufferedImage> imageMap)
	{
		super();
		// The field holds the map passed in, not a copy, and every chooser opened later reads that
		// same map.
		this.imageMap = imageMap;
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
		this.colorViewPanel = new ColorViewPanel();
		return colorViewPanel;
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
		// The cast throws ClassCastException for any value that is not a Color; the panel must
		// already exist from initViewComponent.
		colorViewPanel.setColor((Color) value);
		super.setValue(value);
	}

	/**
	 * Вызывает IndexImageRegionChooser
	 * 
	 * @see org.zalranix.npc.configurator.gui.editor.table.editor.
	 *      AbstractComplexPropertyTableCellEditor#openEditorDialog(java.lang.Object,
	 *      java.awt.Window)
	 */
	@Override
	protected Object openEditorDialog(Object objectValue, Window window)
	{
		// A null objectValue stays null after the cast and goes to the chooser as the starting
		// color.
		Color originalColor = (Color) objectValue;
		IndexImageRegionChooser dlg = new IndexImageRegionChooser(window, imageMap, originalColor);
		dlg.setVisible(true);
		// If the dialog is cancelled the original color is returned, so the cell keeps its old
		// value.
		if (dlg.isConfirmed())
		{
			originalColor = dlg.getRegion();
		}
		return originalColor;
	}

}

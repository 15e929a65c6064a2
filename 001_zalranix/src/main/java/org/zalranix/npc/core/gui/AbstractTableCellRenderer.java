package org.zalranix.npc.core.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * Nezávislý renderer buniek tabuľky:<br>
 * <blockquote>
 * Creating Independent Table Cell Renderers<br>
 * "Java GUIs are prone to memory leaks, and Swing Java components even more so.
 * Sometimes you may have a renderer or editor that must be valid for the entire
 * lifetime of the application, but must not hold references to the UI, where
 * the UI can disappear during the lifetime of the application. Here are some
 * tips on how to do it." </blockquote>
 * </p>
 */
public abstract class AbstractTableCellRenderer implements TableCellRenderer {

	/**Komponent ktorý bude renderovaný*/
	protected JComponent cellRendererComponent;
	/**
	 * Shared by every renderer; the one-pixel inset keeps text in the same place whether or not
	 * the focus border is drawn.
	 */
	protected final static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	/**Farba v štandardnom viewe*/
	private Color unselectedForeground;
	/**Farba v štandardnom viewe*/
	private Color unselectedBackground;

	public static class UIResource extends DefaultTableCellRenderer implements
	javax.swing.plaf.UIResource {

		private static final long serialVersionUID = 4493644144911998594L;
	}

	/**
	 * Konstruktor.
	 */
	public AbstractTableCellRenderer() {
		// The label is the default view; subclasses may replace the field with their own component
		// after this constructor runs.
		super();
		cellRendererComponent = new JLabel();
		cellRendererComponent.setOpaque(true);
		cellRendererComponent.setBorder(noFocusBorder);
	}

	/**
	 * @see javax.swing.JComponent#setForeground(java.awt.Color)
	 */
	public void setForeground(Color c) {
		cellRendererComponent.setForeground(c);
		// A null colour is remembered too, so the table's own colour is used for unselected cells.
		unselectedForeground = c;
	}

	/**
	 * @see javax.swing.JComponent#setBackground(java.awt.Color)
	 */
	public void setBackground(Color c) {
		cellRendererComponent.setBackground(c);
		unselectedBackground = c;
	}

	/**
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI() {
		cellRendererComponent.updateUI();
		// Clearing the stored colours makes unselected cells follow the table colours again after
		// a look-and-feel change.
		setForeground(null);
		setBackground(null);
	}

	/** Prepare component for table renderer. */
	public abstract void prepareTableCellRendererComponent(JTable table,
			Object value, int row, int column);

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The subclass fills the component before colours are set, so any colours it sets for
		// unselected cells are overwritten below.
		prepareTableCellRendererComponent(table, value, row, column);
		if (isSelected) {
			cellRendererComponent.setForeground(table.getSelectionForeground());
			cellRendererComponent.setBackground(table.getSelectionBackground());
		} else {
			cellRendererComponent
			.setForeground((unselectedForeground != null) ? unselectedForeground
					: table.getForeground());
			cellRendererComponent
			.setBackground((unselectedBackground != null) ? unselectedBackground
					: table.getBackground());
		}

		cellRendererComponent.setFont(table.getFont());

		if (hasFocus) {
			cellRendererComponent.setBorder(UIManager
					.getBorder("Table.focusCellHighlightBorder"));
			// Focus colours apply only to an unselected editable cell; a missing UI default leaves
			// the colour already set.
			if (!isSelected && table.isCellEditable(row, column)) {
				Color col;
				col = UIManager.getColor("Table.focusCellForeground");
				if (col != null) {
					cellRendererComponent.setForeground(col);
				}
				col = UIManager.getColor("Table.focusCellBackground");
				if (col != null) {
					cellRendererComponent.setBackground(col);
				}
			}
		} else {
			cellRendererComponent.setBorder(noFocusBorder);
		}

		// Children get the colours and font decided above, so this must run after them.
		prepareChildComponents();
		// nech používá minimálnu velkosť
		cellRendererComponent.setSize(table.getColumnModel()
				.getColumn(column).getWidth() - 1, 5);

		return cellRendererComponent;
	}

	/**
	 * Prepare child components according to parent component.
	 */
	private void prepareChildComponents() {
		for (Component component : cellRendererComponent.getComponents()) {
			component.setForeground(cellRendererComponent.getForeground());
			component.setBackground(cellRendererComponent.getBackground());
			component.setFont(cellRendererComponent.getFont());
		}
	}

	/**
	 * @see javax.swing.JComponent#isOpaque()
	 */
	public boolean isOpaque() {
		// Reports opaque only when the background differs from an opaque parent's; with a null
		// background or no parent it follows the component's own flag.
		Color back = cellRendererComponent.getBackground();
		Component p = cellRendererComponent.getParent();
		boolean colorMatch = (back != null) && (p != null)
				&& back.equals(p.getBackground()) && p.isOpaque();
		if (!colorMatch && cellRendererComponent.isOpaque()) {
			return true;
		}
		return false;
	}

	/**
	 * @see java.awt.Container#invalidate()
	 */
	public void invalidate() {
	}

	/**
	 * @see java.awt.Container#validate()
	 */
	public void validate() {
	}

	/**
	 * @see java.awt.Container#revalidate()
	 */
	public void revalidate() {
	}

	/**
	 * @see java.awt.Component#repaint(long, int, int, int, int)
	 */
	public void repaint(long tm, int x, int y, int width, int height) {
	}

	/**
	 * @see java.awt.Component#repaint(java.awt.Rectangle)
	 */
	public void repaint(Rectangle r) {
	}

	/**
	 * @see java.awt.Component#repaint()
	 */
	public void repaint() {
	}
}

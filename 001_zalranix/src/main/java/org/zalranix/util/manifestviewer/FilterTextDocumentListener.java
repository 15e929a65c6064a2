package org.zalranix.util.manifestviewer;

import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

/**
 * <code>DocumentListener</code> of the filter text field: leaves in the table only the rows
 * containing the text of the field (in any column, ignoring the case).
 * 
 */
public class FilterTextDocumentListener implements DocumentListener {

	private final TableRowSorter<TableModel> sorter;
	private final JTextComponent filterTextComponent;

	/**
	 * Creates the new listener with the specified arguments.
	 * 
	 * @param sorter sorter of the filtered table
	 * @param filterTextComponent component holding the filter text
	 */
	public FilterTextDocumentListener(TableRowSorter<TableModel> sorter, JTextComponent filterTextComponent) {
		this.sorter = sorter;
		this.filterTextComponent = filterTextComponent;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateFilter();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateFilter();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Attribute changes leave the text as it is, so this only reapplies the same filter.
		updateFilter();
	}

	/**
	 * Applies the text of the field as the row filter; an empty text shows all rows.
	 */
	private void updateFilter() {
		String text = filterTextComponent.getText();

		if(text.length() == 0) {
			// A null filter shows every row.
			sorter.setRowFilter(null);
		}
		else {
			// the text is taken literally, not as a regular expression
			sorter.setRowFilter(RowFilter.<TableModel, Integer>regexFilter("(?iu)" + Pattern.quote(text)));
		}
	}

}

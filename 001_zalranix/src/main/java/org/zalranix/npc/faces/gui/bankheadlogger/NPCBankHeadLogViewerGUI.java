/*
 * Shows a modal dialog with a read-only, sortable log table whose rows come from subclass methods.
 * Each time the dialog is shown it resizes itself to the screen and loads rows through a progress
 * pane. A filter panel reloads rows for a date range and three person strings. Fetched rows are
 * always copied into the table model on the Swing event thread. The log can be printed on A4, and
 * hiding the dialog empties the table.
 */
package org.zalranix.npc.faces.gui.bankheadlogger;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTable.PrintMode;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.zalranix.npc.core.gui.LogDateTableCellRenderer;
import org.zalranix.npc.core.gui.SimpleDateStringComparator;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.NPCLang;

public abstract class NPCBankHeadLogViewerGUI extends JDialog implements ActionListener {
	/** serialVersionUID */
	private static final long serialVersionUID = -6014833107145589730L;

	/**
	 * Fraction of the screen width the dialog takes when shown; for example, 1920 px becomes 1728
	 * px.
	 */
	public static final double SIZE_PERCENT_WIDTH = 0.9;

	public static final double SIZE_PERCENT_HEIGHT = 0.9;

	/**
	 * Lower bound enforced by the setSize override, so neither side of the dialog can drop below
	 * 300 px.
	 */
	public static final int SIZE_MINIMUM_WIDTH = 300;

	public static final int SIZE_MINIMUM_HEIGHT = 300;

	public static final boolean MODAL = true;

	public static final int COLUMN_FIXED_WIDTH = 150;

	private final String ACTION_CLOSE = "actionClose";

	private final String ACTION_PRINT = "actionPrint";


	/**
	 * When non-null, replaces the next fetched rows in applyFilterToCurrentData and is then
	 * released; initDialog resets it to null.
	 */
	private Vector<Vector<Object>> storedDataVector;

	private DefaultTableModel modelTableLog = new DefaultTableModel () {
		/** serialVersionUID */
		private static final long serialVersionUID = -2644879333134180594L;

		@Override
		public Class<?> getColumnClass (final int columnIndex) {
			// Reporting Date for column 2 ties it to the Date comparator registered in initGUI.
			if (columnIndex == 2) { // Date column
				return Date.class;
			}
			return super.getColumnClass (columnIndex);
		}

		@Override
		public boolean isCellEditable (final int row, final int column) {
			// Every cell is read-only; rows change only through addEvent, clearData and the bulk
			// replace.
			return false;
		}
	};

	private JTable tableLog;

	public NPCBankHeadLogViewerGUI (final Frame owner) {
		super (owner, "Журнал событий", MODAL);
		initDialog ();
	}

	public NPCBankHeadLogViewerGUI (final Dialog owner) {
		super (owner, "Журнал событий", MODAL);
		initDialog ();
	}

	private void initDialog () {
		try {
			// Closing is routed through WindowListener to ACTION_CLOSE, so the window is hidden
			// rather than disposed.
			setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);

			storedDataVector = null;
			initGUI ();
		} catch (final Exception e) {
			e.printStackTrace ();
		}
	}

	private void initGUI () {
		final SortedTableModel sortedTableLog = new SortedTableModel (modelTableLog);
		tableLog = new JTable (sortedTableLog);
		tableLog.setAutoResizeMode (JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tableLog.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		tableLog.getTableHeader ().setReorderingAllowed (false);

		// Columns must exist before the renderer and width setup below, since they look columns up
		// by index; column 2 must exist or getColumn throws.
		Table.createColumns (modelTableLog, NPCLang.TABLE_HEADER_BANK_HEAD_LOG_VIEWER);

		sortedTableLog.setTable (tableLog);
		// Registered by class, so it applies to each column whose getColumnClass returns Date,
		// which here is column 2.
		sortedTableLog.setColumnComparator (Date.class,
			new SimpleDateStringComparator ("dd.MM.yyyy HH:mm:ss.SSS"));
		sortedTableLog.setSortingStatus (0, -1);

		initColumnsRenderer ();
		// Row and column sizing needs the columns created above.
		initColumnsAndRowsSize ();

		final JScrollPane scrollTableLog = new JScrollPane ();
		scrollTableLog.getViewport ().add (tableLog);

		final JButton buttonClose = createButton ("Закрыть", ACTION_CLOSE, this);
		final JPanel panelReadControl = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 0));
		panelReadControl.setBorder (BorderFactory.createEmptyBorder ());
		final JButton buttonPrint = createButton ("Печать...", ACTION_PRINT, this);
		panelReadControl.add (Box.createHorizontalStrut (50));
		panelReadControl.add (buttonPrint);

		final JPanel panelTimeHorizon = new FilterPanel () {
			/** serialVersionUID */
			private static final long serialVersionUID = -1508972583645890996L;

			@Override
			protected void actionSelect (final Date dateFrom, final Date dateTo, final String personF,
					final String personI, final String personO) {
				final Date dateFromI = dateFrom;
				final Date dateToI = dateTo;
				final String personFI = personF;
				final String personII = personI;
				final String personOI = personO;
				final ProgressPane paneProgress = new ProgressPane (NPCBankHeadLogViewerGUI.this) {
					@Override
					public void run () {
						// Parameters are copied into final locals so the anonymous pane can
						// capture them.
						updateLogViewerDataWithFilterI (modelTableLog, dateFromI, dateToI, personFI, personII, personOI);
					}
				};
				paneProgress.startProgress ();
			}
		};

		final JPanel panelContent = (JPanel) getContentPane ();
		panelContent.setLayout (new GridBagLayout ());
		panelContent.add (panelTimeHorizon, new GridBagConstraints (
			0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets (8, 8, 5, 8), 0, 0));
		panelContent.add (scrollTableLog, new GridBagConstraints (
			0, 2, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets (0, 8, 5, 8), 0, 0));
		panelContent.add (panelReadControl, new GridBagConstraints (
			0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets (0, 3, 8, 5), 0, 0));
		panelContent.add (buttonClose, new GridBagConstraints (
			1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST,
			GridBagConstraints.NONE, new Insets (0, 0, 8, 8), 0, 0));

		// Only an initial size; setVisible(true) replaces it with a screen-relative size.
		setSize (new Dimension (SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT));

		// jWindowListener
		addWindowListener (new WindowListener ());
		setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);

		// jRootPane
		getRootPane ().setDefaultButton (buttonClose);
	}

	private void initColumnsRenderer () {
		setColumnRenderer (2, new LogDateTableCellRenderer ());
	}

	private void initColumnsAndRowsSize () {
		final int defRowHeight = tableLog.getRowHeight ();
		tableLog.setRowHeight (defRowHeight + 3);
		// The last column is left out, so with AUTO_RESIZE_SUBSEQUENT_COLUMNS it can absorb
		// leftover width; with four columns, indexes 0 to 2 are processed.
		for (int columnIndex = 0, columnCount = tableLog.getColumnCount () - 1; columnIndex < columnCount; columnIndex++) {
			final TableColumn column = tableLog.getColumnModel ().getColumn (columnIndex);
			Table.fixColumn (column, COLUMN_FIXED_WIDTH);
			// Limits set after fixColumn, so a column can be dragged between 20 and 1500 px.
			column.setMaxWidth (1500);
			column.setMinWidth (20);
		}
	}

	private void setColumnRenderer (final int columnIndex, final TableCellRenderer renderer) {
		final TableColumn column = tableLog.getColumnModel ().getColumn (columnIndex);
		column.setCellRenderer (renderer);
	}

	private JButton createButton (final String title, final String actionCommand,
			final ActionListener actionListener) {
		final JButton button = new JButton (title);
		button.setActionCommand (actionCommand);
		button.addActionListener (actionListener);
		return button;
	}

	private void setDefaultLocationAndSize () {
		// Uses the bounds of the screen the dialog is on, not the primary screen.
		final Rectangle gcBounds = getGraphicsConfiguration ().getBounds ();
		final Dimension screenSize = new Dimension (gcBounds.width, gcBounds.height);
		// Values below 300 are raised by the setSize override; for example, a 320-px-high screen
		// gives 288, which becomes 300.
		setSize ((int) (screenSize.width * SIZE_PERCENT_WIDTH),
			(int) (screenSize.height * SIZE_PERCENT_HEIGHT));
		// Centres on the owner after resizing, so the final size is used for placement.
		setLocationRelativeTo (getOwner ());
	}

	public void addEvent (final Object[] event) {
		modelTableLog.addRow (event);
	}

	public void clearData () {
		// Removes all rows at once; setVisible(false) calls this, so a hidden dialog keeps no
		// data.
		modelTableLog.setRowCount (0);
	}

	private void actionClose (final ActionEvent e) {
		// Goes through the overridden setVisible, which also clears the table.
		setVisible (false);
	}

	private void updateLogViewerDataWithFilterI (final DefaultTableModel modelTableLogI,
			final Date dateFrom, final Date dateTo, final String personF, final String personI,
			final String personO) {
		// Retrives data
		final Vector<Vector<Object>> newDataVector = updateLogViewerDataWithFilter (modelTableLogI,
			dateFrom, dateTo, personF, personI, personO);
		// Called from the progress pane, so the model is not touched here;
		// applyFilterToCurrentData does that on the event thread.
		applyFilterToCurrentData (newDataVector);
	}

	private void updateLogViewerDataI (final DefaultTableModel modelTableLogI) {
		// Retrives data
		final Vector<Vector<Object>> newDataVector = updateLogViewerData (modelTableLogI);
		applyFilterToCurrentData (newDataVector);
	}

	private void applyFilterToCurrentData (final Vector<Vector<Object>> newDataVector) {
		// Merge new data and if has already loaded data
		if (storedDataVector != null) {
			// Existing rows take priority: the fetched contents are discarded and replaced with
			// the stored ones.
			newDataVector.removeAllElements ();
			newDataVector.addAll (storedDataVector);

			storedDataVector.removeAllElements ();
			storedDataVector = null;
		}
		// Update table model
		SwingUtilities.invokeLater (new Runnable () {
			@Override
			public void run () {
				// getDataVector returns the model's live vector, so editing it changes the rows
				// directly; fireTableDataChanged afterwards makes the table and sorted model
				// refresh.
				final Vector<Vector<Object>> dataVector = (Vector) modelTableLog.getDataVector ();
				dataVector.removeAllElements ();
				dataVector.addAll (newDataVector);
				// The returned vector is emptied after copying, so a subclass that keeps a
				// reference to it will find it empty.
				newDataVector.removeAllElements ();
				modelTableLog.fireTableDataChanged ();
			}
		});
	}

	/**
	 * Must return rows whose column order matches the created header, with a value in column 2
	 * that the Date renderer and comparator can handle.
	 */
	public abstract Vector<Vector<Object>> updateLogViewerDataWithFilter (
		DefaultTableModel modelTableLog, Date dateFrom, Date dateTo, String personF, String personI,
		String personO);

	public abstract Vector<Vector<Object>> updateLogViewerData (DefaultTableModel modelTableLog);

	/**
	 * Called when the user aborts a progress pane, for both the initial load and a filtered load.
	 */
	public abstract void actionAbortCurrentOperation ();

	@Override
	public void actionPerformed (final ActionEvent e) {
		final String actionCommand = e.getActionCommand ();
		if (ACTION_CLOSE.equals (actionCommand)) {
			actionClose (e);
		} else if (ACTION_PRINT.equals (actionCommand)) {
			printLogTable ();
		}
	}

	// WindowListener
	private class WindowListener extends WindowAdapter {
		@Override
		public void windowClosing (final WindowEvent e) {
			// Turns the window close button into the same command as the Close button.
			actionPerformed (new ActionEvent (NPCBankHeadLogViewerGUI.this,
				0, ACTION_CLOSE));
		}
	}

	@Override
	public void setSize (int width, int height) {
		width = Math.max (width, SIZE_MINIMUM_WIDTH);
		height = Math.max (height, SIZE_MINIMUM_HEIGHT);
		super.setSize (width, height);
	}

	@Override
	public void setVisible (final boolean b) {
		// Loading starts before super.setVisible because, for a modal dialog,
		// super.setVisible(true) does not return until the dialog is hidden.
		if (b) {
			setDefaultLocationAndSize ();
			final ProgressPane paneProgress = new ProgressPane (this) {
				@Override
				public void run () {
					updateLogViewerDataI (modelTableLog);
				}
			};
			paneProgress.startProgress ();
		} else {
			// Rows are cleared before the window hides.
			clearData ();
		}
		super.setVisible (b);
	}

	public void printLogTable () {
		final PrintMode printMode = PrintMode.FIT_WIDTH;
		final MessageFormat headerFmt = new MessageFormat ("Журнал событий");
		// In JTable.print, {0} is replaced with the page number.
		final MessageFormat footerFmt = new MessageFormat ("{0}");
		final PrintRequestAttributeSet printAttr = getPrinteRequestAttributeSet ();
		try {
			// Shows the print dialog and blocks until printing finishes; status is false when the
			// user cancels.
			final boolean status = tableLog.print (printMode, headerFmt, footerFmt, true, printAttr, true);
			if (status) {
				JOptionPane.showMessageDialog (this, "Печать завершена", "Печать журнала событий",
					JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog (this, "Печать отменена", "Печать журнала событий",
					JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (final PrinterException pe) {
			JOptionPane.showMessageDialog (this,
				String.format ("Во время печати произошла ошибка:\n%s", pe.getMessage ()),
				"Печать журнала событий", JOptionPane.ERROR_MESSAGE);
		}
	}

	private PrintRequestAttributeSet getPrinteRequestAttributeSet () {
		final PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet ();
		final Chromaticity chromaticity = Chromaticity.MONOCHROME;
		// A4 is 210 by 297 mm, so 190 by 277 mm starting at 10 mm leaves a 10 mm margin on each
		// side.
		final MediaPrintableArea mediaArea = new MediaPrintableArea (10, 10, 190, 277, MediaPrintableArea.MM);
		final JobName jobName = new JobName ("Журнал событий", Locale.getDefault ());
		final MediaSizeName mediaSizeName = MediaSizeName.ISO_A4;
		attr.add (chromaticity);
		attr.add (mediaArea);
		attr.add (jobName);
		attr.add (mediaSizeName);
		return attr;
	}

	public JTable getTableLog () {
		return tableLog;
	}

	// Progress pane whose abort cancels the current data operation
	private abstract class ProgressPane extends NPCBankHeadLogViewerProgressPane {
		public ProgressPane (final Component owner) {
			super (owner);
		}

		@Override
		public void abort () {
			// The abort from the progress pane goes to the subclass, which must stop whichever
			// data fetch is running.
			actionAbortCurrentOperation ();
		}
	}
}

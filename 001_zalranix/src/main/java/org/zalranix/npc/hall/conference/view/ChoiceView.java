/*
 * A modal dialog that lets the user either create a new conference or pick an existing one from a
 * sortable two-column table. User input from the radio buttons, buttons, table selection and
 * window move, resize or close is sent to the `control` object inherited from AbstractView as
 * named actions, each with an argument array and a matching type array. Model changes come back
 * through propertyChanged, which maps each property name to a private setter. Those setters enable
 * buttons, switch the radio options, refill or select table rows, and set the dialog's bounds.
 * Every table row stores the same HallConference object in each column, so row lookups read column
 * 0 and each column's renderer shows only its own field.
 */
package org.zalranix.npc.hall.conference.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;
import org.zalranix.npc.hall.conference.view.util.ConferenceTableCellRenderer;
import org.zalranix.npc.hall.conference.view.util.ReadOnlyTableModel;

/**
 * The class registers itself as the listener on every widget and on the dialog. One
 * actionPerformed method therefore routes all button and radio events by their action-command
 * string.
 */
public class ChoiceView extends AbstractView
                        implements ActionListener, ListSelectionListener, ConferenceComponent,
                                   ComponentListener, WindowListener {
  /**
   * A modal dialog built once in the constructor and returned by getGUI. Its bounds are both
   * reported to the control and set from model properties.
   */
  private JDialog gui;
  private JRadioButton radioButtonCreateConference;
  private JRadioButton radioButtonChoiceConference;
  /**
   * A sorting wrapper around a ReadOnlyTableModel. Row indices from the JTable are passed directly
   * to this wrapper's getValueAt, so they are read in sorted order. The raw model is reached
   * through getModel when rows are replaced.
   */
  private SortedTableModel sortedTableModelConference;
  private JTable tableConference;
  private JButton buttonNext;
  private JButton buttonBack;
  private JButton buttonFinish;
  private JButton buttonCancel;
  private JButton buttonRemove;

  public ChoiceView() {
    initGUI();
  }

  private void initGUI() {
    // Every action command set here must match a branch in actionPerformed. An unmatched command
    // throws UnsupportedOperationException.
    radioButtonCreateConference = new JRadioButton("Создать.");
    radioButtonCreateConference.setActionCommand("actionChoiceConferenceCreateSelect");
    radioButtonCreateConference.addActionListener(this);

    JLabel labelCreateConferenceDesc = new JLabel("<html>Для создания заседания нажмите кнопку 'Вперед'.</html>");
    labelCreateConferenceDesc.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

    JPanel panelCreateConferenceOption = new JPanel(new BorderLayout(5, 5));
    panelCreateConferenceOption.add(radioButtonCreateConference, BorderLayout.WEST);
    panelCreateConferenceOption.add(labelCreateConferenceDesc, BorderLayout.SOUTH);

    radioButtonChoiceConference = new JRadioButton("Выбрать.");
    radioButtonChoiceConference.setActionCommand("actionChoiceConferenceChoiceSelect");
    radioButtonChoiceConference.addActionListener(this);

    JLabel labelChoiceConferenceDesc = new JLabel("<html>Укажите заседание из списка предложенных и нажмите кнопку 'Готово'.<html>");
    labelChoiceConferenceDesc.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

    JPanel panelChoiceConferenceOption = new JPanel(new BorderLayout(5, 5));
    panelChoiceConferenceOption.add(radioButtonChoiceConference, BorderLayout.WEST);
    panelChoiceConferenceOption.add(labelChoiceConferenceDesc, BorderLayout.SOUTH);

    // Build choice controls.

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(radioButtonChoiceConference);
    buttonGroup.add(radioButtonCreateConference);

    // The model starts with two columns and no rows. conferenceCollectionChanged fills it.
    TableModel tableModelConference = new ReadOnlyTableModel(new Object[]{"Название", "Дата"}, 0);

    sortedTableModelConference = new SortedTableModel(tableModelConference);
    sortedTableModelConference.setSortingStatus(0, 1);

    tableConference = new JTable(sortedTableModelConference);
    sortedTableModelConference.setTable(tableConference);

    TableColumnModel columnModel = tableConference.getColumnModel();

    TableColumn column;

    // Both columns hold the whole HallConference object. The renderer chosen here makes column 0
    // show the NAME part and column 1 the DATE part.
    column = columnModel.getColumn(0);
    column.setCellRenderer(new ConferenceTableCellRenderer(ConferenceTableCellRenderer.ConferenceParameter.NAME));

    column = columnModel.getColumn(1);
    column.setCellRenderer(new ConferenceTableCellRenderer(ConferenceTableCellRenderer.ConferenceParameter.DATE));

    ListSelectionModel selectionModel = tableConference.getSelectionModel();
    // Single selection guarantees that getSelectedRow names the one conference that Remove, select
    // and opened-conference actions act on.
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selectionModel.addListSelectionListener(this);

    buttonRemove = new JButton("Удалить");
    buttonRemove.setActionCommand("actionChoiceConferenceRemove");
    buttonRemove.addActionListener(this);

    JPanel panelControlConference = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    panelControlConference.add(buttonRemove);

    JPanel panelChoiceConference = new JPanel(new BorderLayout(5, 5));
    panelChoiceConference.add(panelChoiceConferenceOption, BorderLayout.NORTH);
    panelChoiceConference.add(new JScrollPane(tableConference), BorderLayout.CENTER);
    panelChoiceConference.add(panelControlConference, BorderLayout.SOUTH);

    // Build view controls.

    buttonNext = new JButton("Вперед >");
    buttonNext.setActionCommand("actionChoiceConferenceNext");
    buttonNext.addActionListener(this);

    buttonBack = new JButton("< Назад");
    buttonBack.setActionCommand("actionChoiceConferenceBack");
    buttonBack.addActionListener(this);

    buttonFinish = new JButton("Готово");
    buttonFinish.setActionCommand("actionChoiceConferenceFinish");
    buttonFinish.addActionListener(this);

    buttonCancel = new JButton("Отмена");
    buttonCancel.setActionCommand("actionChoiceConferenceCancel");
    buttonCancel.addActionListener(this);

    JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    panelControl.add(buttonBack);
    panelControl.add(buttonNext);
    panelControl.add(Box.createHorizontalStrut(5));
    panelControl.add(buttonFinish);
    panelControl.add(Box.createHorizontalStrut(5));
    panelControl.add(buttonCancel);

    JPanel panelControlWrapper = new JPanel(new BorderLayout(5, 5));
    panelControlWrapper.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.NORTH);
    panelControlWrapper.add(panelControl, BorderLayout.CENTER);

    // Build view.

    gui = new JDialog();
    // Because the dialog is modal, showing it blocks the caller until it is hidden.
    gui.setModal(true);
    gui.setTitle("Заседание");
    // These listeners report moves and resizes to the control and treat closing the window like
    // pressing Cancel.
    gui.addComponentListener(this);
    gui.addWindowListener(this);

    // The cast works because a JDialog's default content pane is a JPanel. Replacing the content
    // pane with another component type would break it.
    JPanel contentPane = (JPanel)gui.getContentPane();
    contentPane.setLayout(new BorderLayout(5, 5));
    contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    contentPane.add(panelCreateConferenceOption, BorderLayout.NORTH);
    contentPane.add(panelChoiceConference, BorderLayout.CENTER);
    contentPane.add(panelControlWrapper, BorderLayout.SOUTH);
  }

  @Override
  public Component getGUI() {
    return gui;
  }

  /**
   * Setting the location fires componentMoved, so the new position is also sent back to the
   * control as actionCommonViewMoved.
   */
  private void viewLocationChanged(Point location) {
    gui.setLocation(location);
  }

  /**
   * Setting the size fires componentResized in the same way, so the control receives
   * actionCommonViewResized.
   */
  private void viewSizeChanged(Dimension size) {
    gui.setSize(size);
  }

  private void conferenceBackButtonEnableChanged(boolean enabled) {
    buttonBack.setEnabled(enabled);
  }

  private void conferenceCancelButtonEnableChanged(boolean enabled) {
    buttonCancel.setEnabled(enabled);
  }

  private void conferenceRemoveButtonEnableChanged(boolean enabled) {
    buttonRemove.setEnabled(enabled);
  }

  private void conferenceFinishButtonEnableChanged(boolean enabled) {
    buttonFinish.setEnabled(enabled);
  }

  private void conferenceNextButtonEnableChanged(boolean enabled) {
    buttonNext.setEnabled(enabled);
  }

  /**
   * The radio button, the table and its header share one enabled flag. The header is null-checked
   * because a JTable's header can be set to null.
   */
  private void conferenceChoiceButtonEnableChanged(boolean enabled) {
    radioButtonChoiceConference.setEnabled(enabled);

    tableConference.setEnabled(enabled);

    JTableHeader tableHeader = tableConference.getTableHeader();
    if (tableHeader != null) {
      tableHeader.setEnabled(enabled);
    }
  }

  /**
   * One flag drives both options: true selects Choice, false selects Create. The table is enabled
   * only in Choice mode, and the title is then recomputed.
   */
  private void conferenceChoiceButtonSelectionChanged(boolean selected) {
    radioButtonChoiceConference.setSelected(selected);
    radioButtonCreateConference.setSelected(selected == false);

    tableConference.setEnabled(selected);

    JTableHeader tableHeader = tableConference.getTableHeader();
    if (tableHeader != null) {
      tableHeader.setEnabled(selected);
    }

    updateViewName();
  }

  /**
   * The mirror of the Choice setter. It does not touch the table's enabled state, which is only
   * changed by the Choice setters.
   */
  private void conferenceCreateButtonSelectionChanged(boolean selected) {
    radioButtonCreateConference.setSelected(selected);
    radioButtonChoiceConference.setSelected(selected == false);

    updateViewName();
  }

  /**
   * The title depends on which radio button is selected. Before either selection property has
   * arrived, neither button is selected and this method would throw. Both callers set one of the
   * buttons to true first.
   */
  private void updateViewName() {
    if (radioButtonCreateConference.isSelected()) {
      gui.setTitle("Заседание - Создание");
    } else if (radioButtonChoiceConference.isSelected()) {
      gui.setTitle("Заседание - Выбор");
    } else {
      throw new IllegalStateException("Unknown option state in conference choice control.");
    }
  }

  /**
   * A linear scan of column 0 that uses equals and stops at the first match. For example, with
   * sorted rows [A, B, C] and B passed in, row 1 is selected. A null argument or an unmatched
   * conference clears the selection. A non-empty selection set here fires valueChanged, so the
   * control also receives actionChoiceConferenceSelect.
   */
  private void selectedConferenceChanged(HallConference hallConference) {
    ListSelectionModel selectionModel = tableConference.getSelectionModel();

    if (hallConference == null) {
      selectionModel.clearSelection();
    } else {
      Object conferenceObject;
      int rowCount = sortedTableModelConference.getRowCount();
      int conferenceRow = -1;

      for (int rowIndex = 0; (rowIndex < rowCount) && (conferenceRow < 0); rowIndex++) {
        conferenceObject = sortedTableModelConference.getValueAt(rowIndex, 0);

        if (hallConference.equals(conferenceObject)) {
          conferenceRow = rowIndex;
        }
      }

      if (conferenceRow < 0) {
        selectionModel.clearSelection();
      } else {
        selectionModel.setSelectionInterval(conferenceRow, conferenceRow);
      }
    }
  }

  /**
   * The selection is cleared first so that no row index survives the rebuild. Each new row gets
   * columnCount references to the same conference, for example two for the name and date columns.
   * An empty collection leaves the table empty, and a null collection throws NullPointerException
   * in the loop. Both models fire change events so that listeners on either one see the new rows.
   */
  private void conferenceCollectionChanged(Collection<HallConference> conferenceCollection) {
    ListSelectionModel selectionModel = tableConference.getSelectionModel();
    selectionModel.clearSelection();

    ReadOnlyTableModel tableModel = (ReadOnlyTableModel)sortedTableModelConference.getModel();

    int columnCount = tableModel.getColumnCount();

    tableModel.setRowCount(0);

    for (HallConference conference : conferenceCollection) {
      Object[] rowData = new Object[columnCount];
      Arrays.fill(rowData, conference);
      tableModel.addRow(rowData);
    }

    tableModel.fireTableDataChanged();
    sortedTableModelConference.fireTableDataChanged();
  }

  /**
   * The argument is not read. The conference reported is whichever table row is currently
   * selected, taken through the sorted model. If no row is selected, nothing is sent.
   */
  private void openedConferenceChanged(HallConference openedConference) {
    int selectedIndex = tableConference.getSelectedRow();

    if (selectedIndex >= 0) {
      HallConference conference = (HallConference)sortedTableModelConference.getValueAt(selectedIndex, 0);

      Object[] arguments = {conference};
      Class[] types = {HallConference.class};

      control.actionPerformed("actionChoiceOpenedConferenceChange", arguments, types);
    }
  }
  @Override
  public void componentHidden(ComponentEvent e) {
  }

  /**
   * The current location is read from the dialog, not from the event, and forwarded to the
   * control.
   */
  @Override
  public void componentMoved(ComponentEvent e) {
    Point location = gui.getLocation();

    Object[] arguments = {location};
    Class[] types = {Point.class};

    control.actionPerformed("actionCommonViewMoved", arguments, types);
  }

  /**
   * The current size is forwarded the same way as the location.
   */
  @Override
  public void componentResized(ComponentEvent e) {
    Dimension size = gui.getSize();

    Object[] arguments = {size};
    Class[] types = {Dimension.class};

    control.actionPerformed("actionCommonViewResized", arguments, types);
  }

  @Override
  public void componentShown(ComponentEvent e) {
  }

  @Override
  public void windowActivated(WindowEvent e) {
  }

  @Override
  public void windowClosed(WindowEvent e) {
  }

  @Override
  public void windowClosing(WindowEvent e) {
    // Closing from the title bar sends the same actionChoiceConferenceCancel as the Cancel button.
    // JDialog's default close operation also hides the window.
    control.actionPerformed("actionChoiceConferenceCancel", new Object[0], new Class[0]);
  }

  @Override
  public void windowDeactivated(WindowEvent e) {
  }

  @Override
  public void windowDeiconified(WindowEvent e) {
  }

  @Override
  public void windowIconified(WindowEvent e) {
  }

  @Override
  public void windowOpened(WindowEvent e) {
  }

  /**
   * Every command except Remove is passed on with empty argument and type arrays. Remove needs the
   * selected conference, so it is handled locally. Unknown commands throw.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();

    if ("actionChoiceConferenceChoiceSelect".equals(actionCommand)) {
      control.actionPerformed("actionChoiceConferenceChoiceSelect", new Object[0], new Class[0]);
    } else if ("actionChoiceConferenceCreateSelect".equals(actionCommand)) {
      control.actionPerformed("actionChoiceConferenceCreateSelect", new Object[0], new Class[0]);
    } else if ("actionChoiceConferenceNext".equals(actionCommand)) {
      control.actionPerformed("actionChoiceConferenceNext", new Object[0], new Class[0]);
    } else if ("actionChoiceConferenceBack".equals(actionCommand)) {
      control.actionPerformed("actionChoiceConferenceBack", new Object[0], new Class[0]);
    } else if ("actionChoiceConferenceFinish".equals(actionCommand)) {
      control.actionPerformed("actionChoiceConferenceFinish", new Object[0], new Class[0]);
    } else if ("actionChoiceConferenceCancel".equals(actionCommand)) {
      control.actionPerformed("actionChoiceConferenceCancel", new Object[0], new Class[0]);
    } else if ("actionChoiceConferenceRemove".equals(actionCommand)) {
      actionRemoveConference();
    } else {
      throw new UnsupportedOperationException("Unknown action: " + actionCommand);
    }
  }

  /**
   * This requires a selected row and throws IllegalStateException without one. The Remove button's
   * enabled state, set through propertyChoiceConferenceRemoveEnabled, is what normally keeps the
   * user from reaching this with no selection.
   */
  private void actionRemoveConference() {
    int selectedIndex = tableConference.getSelectedRow();

    if (selectedIndex == -1) {
      throw new IllegalStateException("Hall conference is not selected.");
    }

    HallConference conference = (HallConference)sortedTableModelConference.getValueAt(selectedIndex, 0);

    Object[] arguments = {conference};
    Class[] types = {HallConference.class};

    control.actionPerformed("actionChoiceConferenceRemove", arguments, types);
  }

  /**
   * Only final selection events are handled, so the intermediate events fired while the user drags
   * across rows are ignored. A cleared selection gives an index of -1 and sends nothing, so the
   * control is never told when the selection becomes empty.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting() == false) {
      int selectedIndex = tableConference.getSelectedRow();

      if (selectedIndex >= 0) {
        HallConference conference = (HallConference)sortedTableModelConference.getValueAt(selectedIndex, 0);

        Object[] arguments = {conference};
        Class[] types = {HallConference.class};

        control.actionPerformed("actionChoiceConferenceSelect", arguments, types);
      }
    }
  }

  /**
   * Each model property name is mapped to one setter. The Boolean casts unbox the value, so a null
   * newValue for those properties throws NullPointerException. The collection cast is unchecked.
   * An unknown property throws IllegalArgumentException, whose message includes the old and new
   * values.
   */
  public void propertyChanged(Object property, Object oldValue, Object newValue) {
    if ("propertyChoiceConferenceBackEnabled".equals(property)) {
      conferenceBackButtonEnableChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceCancelEnabled".equals(property)) {
      conferenceCancelButtonEnableChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceRemoveEnabled".equals(property)) {
      conferenceRemoveButtonEnableChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceFinishEnabled".equals(property)) {
      conferenceFinishButtonEnableChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceNextEnabled".equals(property)) {
      conferenceNextButtonEnableChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceChoiceEnabled".equals(property)) {
      conferenceChoiceButtonEnableChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceChoiceSelected".equals(property)) {
      conferenceChoiceButtonSelectionChanged((Boolean)newValue);
    } else if ("propertyChoiceConferenceCreateSelected".equals(property)) {
      conferenceCreateButtonSelectionChanged((Boolean)newValue);
    } else if ("propertyChoiceSelectedConference".equals(property)) {
      selectedConferenceChanged((HallConference)newValue);
    } else if ("propertyChoiceConferenceCollection".equals(property)) {
      conferenceCollectionChanged((Collection<HallConference>)newValue);
    } else if ("propertyChoiceOpenedConference".equals(property)) {
      openedConferenceChanged((HallConference)newValue);
    } else if ("propertyCommonViewSize".equals(property)) {
      viewSizeChanged((Dimension)newValue);
    } else if ("propertyCommonViewLocation".equals(property)) {
      viewLocationChanged((Point)newValue);
    } else {
      throw new IllegalArgumentException("Unknown model property: " + property + "(" + oldValue + " => " + newValue + ")");
    }
  }
}

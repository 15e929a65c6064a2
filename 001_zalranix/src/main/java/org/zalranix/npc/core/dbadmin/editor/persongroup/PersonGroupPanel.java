/*
 * Swing view with two lists, all groups on the left and the groups allowed for the person on the
 * right, and a column of four move buttons between them. It observes a PersonGroupModel to redraw
 * the lists and enable the buttons, and a PersonModel to enable the panel when a person is
 * selected. Clicks and list selections go only to PersonGroupEngine, which changes the model, and
 * the model's notifications come back through update, so the list models are edited only when they
 * are redrawn. save and check let a surrounding editor persist the allowed list and confirm that
 * it is not empty.
 */
package org.zalranix.npc.core.dbadmin.editor.persongroup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.dbadmin.editor.PersonModel;
import org.zalranix.npc.core.gui.UI;

/**
 * Панель выбора групп. Содержит два списка: список всех групп и список разрешенных пользователю групп с кнопками,
 * позволяющими управлять данными списками.
 */
public class PersonGroupPanel extends JPanel implements Observer, ActionListener, ListSelectionListener {

  private static final long serialVersionUID = -8707357873692691918L;

  /**
   * Action commands tie each button to its engine call in actionPerformed.
   */
  private static final String ACTION_ADD = "ACTION_ADD";

  private static final String ACTION_ADD_ALL = "ACTION_ADD_ALL";

  private static final String ACTION_REMOVE = "ACTION_REMOVE";

  private static final String ACTION_REMOVE_ALL = "ACTION_REMOVE_ALL";

  private static final String TEXT_LABEL_GROUPS = "Группы";

  private static final String TEXT_LABEL_PERSON_GROUPS = "Разрешенные";

  private static final String TEXT_ADD = " >";

  private static final String TEXT_REMOVE = "< ";

  private static final String TEXT_ADD_ALL = ">>";

  private static final String TEXT_REMOVE_ALL = "<<";

  private JList groupList;

  private JList personGroupList;

  private JButton buttonAdd;

  private JButton buttonRemove;

  private JButton buttonAddAll;

  private JButton buttonRemoveAll;

  /**
   * Display-side copies of the model's maps, rebuilt whole on every list event.
   */
  private DefaultListModel groupListModel;

  private DefaultListModel personGroupListModel;

  private PersonGroupEngine engine;

  public PersonGroupPanel(PersonGroupEngine engine) {
    super(new GridBagLayout());
    this.engine = engine;

    groupListModel = new DefaultListModel();
    personGroupListModel = new DefaultListModel();
    groupList = new JList(groupListModel);
    personGroupList = new JList(personGroupListModel);
    buttonAdd = new JButton(TEXT_ADD);
    buttonRemove = new JButton(TEXT_REMOVE);
    buttonAddAll = new JButton(TEXT_ADD_ALL);
    buttonRemoveAll = new JButton(TEXT_REMOVE_ALL);

    initGUISize();
    initGUI();
    initActions();
  }

  private void initGUISize() {
    // Only buttonAdd gets an explicit size before all four buttons are passed to
    // UI.alignComponents.
    buttonAdd.setPreferredSize(new Dimension(60, 20));

    UI.alignComponents(buttonAdd, buttonAddAll, buttonRemove, buttonRemoveAll);
  }

  private void initGUI() {
    JScrollPane groupScrollPane = new JScrollPane(groupList);
    groupScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    JScrollPane personGroupScrollPane = new JScrollPane(personGroupList);
    personGroupScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

    // All buttons start disabled; update enables them as the model reports non-empty lists and
    // selections.
    buttonAdd.setEnabled(false);
    buttonAddAll.setEnabled(false);
    buttonRemove.setEnabled(false);
    buttonRemoveAll.setEnabled(false);

    buttonAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    buttonAddAll.setHorizontalAlignment(SwingConstants.RIGHT);
    buttonRemove.setHorizontalAlignment(SwingConstants.LEFT);
    buttonRemoveAll.setHorizontalAlignment(SwingConstants.LEFT);

    // One column with as many rows as buttons, each cell the same size.
    JPanel btnPanel = new JPanel(new GridLayout(0, 1));
    btnPanel.add(buttonAdd);
    btnPanel.add(buttonAddAll);
    btnPanel.add(buttonRemove);
    btnPanel.add(buttonRemoveAll);

    JLabel labelGroups = new JLabel(TEXT_LABEL_GROUPS);
    JLabel labelPersonGroups = new JLabel(TEXT_LABEL_PERSON_GROUPS);
    // Both labels, both lists and both scroll panes get the same width so the two sides line up.
    equalSizes(labelGroups, labelPersonGroups);
    equalSizes(groupList, personGroupList);
    equalSizes(groupScrollPane, personGroupScrollPane);

    // Column 0 holds the all-groups label and list, column 1 the buttons and column 2 the allowed
    // label and list; the lists take weight 1.0 in both directions, so extra space is shared
    // between them while the button column keeps its preferred size.
    add(labelGroups,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(5, 10, 0, 0), 0, 0));
    add(labelPersonGroups,
        new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(5, 5, 0, 0), 0, 0));
    add(groupScrollPane,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                               new Insets(5, 10, 5, 0), 0, 0));
    add(btnPanel,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(5, 5, 0, 0), 0, 0));
    add(personGroupScrollPane,
        new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                               new Insets(5, 5, 5, 10), 0, 0));
  }

  private void equalSizes(JComponent component1, JComponent component2) {
    Dimension size1 = component1.getPreferredSize();
    Dimension size2 = component2.getPreferredSize();
    // Width is the larger of the two and height is taken from component1 for both; e.g. 80x20 and
    // 120x25 both become 120x20.
    int newWidth = Math.max(size1.width, size2.width);
    Dimension newSize = new Dimension(newWidth, size1.height);
    component1.setPreferredSize(newSize);
    component1.setMinimumSize(newSize);
    component2.setPreferredSize(newSize);
    component2.setMinimumSize(newSize);
  }

  private void initActions() {
    buttonAdd.setActionCommand(ACTION_ADD);
    buttonAddAll.setActionCommand(ACTION_ADD_ALL);
    buttonRemove.setActionCommand(ACTION_REMOVE);
    buttonRemoveAll.setActionCommand(ACTION_REMOVE_ALL);

    buttonAdd.addActionListener(this);
    buttonAddAll.addActionListener(this);
    buttonRemove.addActionListener(this);
    buttonRemoveAll.addActionListener(this);
    // The listener is registered on the selection models, not on the lists, which is why
    // valueChanged compares e.getSource() with getSelectionModel().
    groupList.getSelectionModel().addListSelectionListener(this);
    personGroupList.getSelectionModel().addListSelectionListener(this);
  }

  /** Обновление моделей. */
  @SuppressWarnings("unchecked")
  public void update(Observable o, Object arg) {
    PersonGroupModel groupModel;
    // PersonModel events only enable or disable the whole panel; any other observable or argument
    // is ignored.
    if (o instanceof PersonGroupModel) {
      groupModel = (PersonGroupModel)o;
    } else if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
      PersonModel personModel = (PersonModel)o;
      boolean enabled = personModel.getSelectedItem() != null;
      setEnabled(enabled);
      return;
    } else {
      return;
    }

    if (PersonGroupModel.EVENT_GROUP_LIST_UPDATED.equals(arg)) {
      Map<Long, Group> groups = groupModel.getGroups();
      updateListGraphics(groups, groupListModel);

      // Add-all is usable only while the all-groups list has entries, and remove-all below follows
      // the allowed list in the same way.
      boolean notEmpty = groups.size() != 0;
      buttonAddAll.setEnabled(notEmpty);
    } else if (PersonGroupModel.EVENT_PERSON_GROUP_LIST_UPDATED.equals(arg)) {
      Map<Long, Group> personGroups = groupModel.getPersonGroups();
      updateListGraphics(personGroups, personGroupListModel);

      boolean notEmpty = personGroups.size() != 0;
      buttonRemoveAll.setEnabled(notEmpty);
    } else if (PersonGroupModel.EVENT_SELECTED_GROUPS_UPDATED.equals(arg)) {
      // The single-move buttons follow the selection ids stored in the model, not the JList
      // selection directly.
      buttonAdd.setEnabled(groupModel.getSelectedGroups().size() != 0);
    } else if (PersonGroupModel.EVENT_SELECTED_PERSON_GROUPS_UPDATED.equals(arg)) {
      buttonRemove.setEnabled(groupModel.getSelectedPersonGroups().size() != 0);
    }
  }

  private void updateListGraphics(Map<Long, Group> groups, DefaultListModel model) {
    model.clear();
    // Items appear in the map's iteration order, and the list's default renderer shows each Group
    // through toString.
    for (Group group : groups.values()) {
      model.addElement(group);
    }
  }

  public void actionPerformed(ActionEvent e) {
    // Buttons only forward to the engine; the redraw comes back through update once the engine
    // sets the maps on the model.
    if (ACTION_ADD.equals(e.getActionCommand())) {
      engine.actionAdd();
    } else if (ACTION_ADD_ALL.equals(e.getActionCommand())) {
      engine.actionAddAll();
    } else if (ACTION_REMOVE.equals(e.getActionCommand())) {
      engine.actionRemove();
    } else if (ACTION_REMOVE_ALL.equals(e.getActionCommand())) {
      engine.actionRemoveAll();
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    // Events that are still adjusting are ignored; only the final event of a selection change gets
    // through. If selection events are handled differently here, the model's selection and the
    // enabled state of the buttons change with it.
    if (e.getValueIsAdjusting()) {
      return;
    }

    // Both lists share this listener, so the event source decides which selection in the model is
    // updated.
    if (groupList.getSelectionModel().equals(e.getSource())) {
      Collection<Long> selectedIDs = getSelectedIDs(groupList);
      engine.actionSelectGroups(selectedIDs);
    } else if (personGroupList.getSelectionModel().equals(e.getSource())) {
      Collection<Long> selectedIDs = getSelectedIDs(personGroupList);
      engine.actionSelectPersonGroups(selectedIDs);
    }
  }

  private Collection<Long> getSelectedIDs(JList list) {
    Collection<Long> selectedIDs = new ArrayList<Long>();
    // updateListGraphics adds only Group objects, so the cast holds; the ids come out in list
    // order.
    for (Object obj : list.getSelectedValues()) {
      Group group = (Group)obj;
      selectedIDs.add(group.getId());
    }
    return selectedIDs;
  }

  public void save() {
    // Persists only when the engine finds a selected person with an id.
    engine.actionSave();
  }

  public Collection<String> check() {
    // Counts the rows shown in the allowed list rather than reading the model's map.
    int groupCount = personGroupList.getModel().getSize();

    return engine.actionCheck(groupCount);
  }
}

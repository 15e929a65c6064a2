/*
 * A JTree cell editor for nodes holding a ProjectComponentImportContainer. It shows a text field
 * for the destination name, followed by one editable combo box for each destination visual tab.
 * getTreeCellEditorComponent hands the node to the delegate, whose setValue fills the text field
 * and reuses or creates combo boxes in the shared list. The panel is then rebuilt from the text
 * field and the combos that got a selection. Pressing Enter renames the container only if no
 * sibling component already has the name, ignoring case. Picking a combo item moves the component
 * from the tab that combo was built for to the chosen one.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.tree.TreeNode;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.exchange.data.ImportedTreeNode;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectComponentImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectTreeNodesImporter;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.resources.ResourceManager;

public class ProjectComponentImportContainerCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1697842923803568434L;

	/**
	 * The same list instance is handed to the delegate, which appends new combos to it, so the
	 * next layout pass sees them.
	 */
	private JTextField textField;
	private List<JComboBox> comboBoxes;

	/**
	 * The singular label is used when exactly one combo is shown and the plural one otherwise.
	 */
	private JLabel labelTab;
	private JLabel labelTabs;

	private ComboBoxPopupListener comboBoxPopupListener;

	public ProjectComponentImportContainerCellEditor() {
		super(new JTextField());
		comboBoxes = new ArrayList<JComboBox>();
		// The text field must be taken from editorComponent here, before initGUI replaces
		// editorComponent with a panel.
		textField = (JTextField) editorComponent;
		delegate = new TextFieldAndComboBoxEditorDelegate(textField, comboBoxes);
		textField.addActionListener(delegate);

		// The list is still empty at this point, so the combo loop in initGUI does nothing; combos
		// are set up as the delegate creates them.
		initGUI(textField, comboBoxes);
	}

	private void initGUI(JTextField textField,
			List<JComboBox> comboBoxes) {
		labelTab = new JLabel("вкладка:");
		labelTab.setOpaque(false);

		labelTabs = new JLabel("вкладки:");
		labelTabs.setOpaque(false);

		// From here on editorComponent is this panel, with no gaps between children, and it is
		// what getTreeCellEditorComponent returns.
		editorComponent = new JPanel(new FlowLayout(FlowLayout.LEFT,
				0, 0));
		editorComponent.setOpaque(false);

		editorComponent.add(textField);

		Font font = UIManager.getFont("Tree.font");
		textField.setFont(font);
		// This must be assigned before any initComboBoxGUI call, because that method registers
		// this listener on each combo.
		comboBoxPopupListener = new ComboBoxPopupListener();
		for (JComboBox comboBox : comboBoxes) {
			initComboBoxGUI(comboBox);
			initComboBoxListeners(comboBox);
		}

		Color selectionBorderColor = UIManager
				.getColor("Tree.selectionBorderColor");
		textField.setBorder(BorderFactory.createLineBorder(selectionBorderColor));
	}

	private void initComboBoxGUI(JComboBox comboBox) {
		Font listFont = UIManager.getFont("Tree.font");
		comboBox.setFont(listFont);
		comboBox.setEditable(true);
		comboBox.setToolTipText("Вкладка, на которой расположен визуальный компонент");

		// Child 0 is the popup only under a Basic-derived look and feel; under any other UI the
		// combo keeps its default popup and gets no remove item.
		Accessible maybeComboPopup = comboBox.getAccessibleContext()
				.getAccessibleChild(0);

		if (maybeComboPopup instanceof BasicComboPopup) {
			BasicComboPopup comboPopup = (BasicComboPopup) maybeComboPopup;
			comboPopup.setOpaque(true);
			comboBox.addPopupMenuListener(comboBoxPopupListener);

			// If the list sits in a viewport, a one-pixel bottom line on the scroll pane separates
			// the list from the appended menu item; otherwise a separator does that.
			Container maybeScrollPaneViewport = comboPopup.getList().getParent();
			if (maybeScrollPaneViewport instanceof JViewport) {
				JViewport viewport = (JViewport) maybeScrollPaneViewport;
				JScrollPane scroller = (JScrollPane) viewport.getParent();
				scroller.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));
			} else {
				comboPopup.addSeparator();
			}

			// Each combo gets its own action bound to it, so the remove item clears only that
			// combo.
			JMenuItem menuItemRemoveFromVisualTab = new JMenuItem(new ActionRemoveFromVisualTab(comboBox));
			comboPopup.add(menuItemRemoveFromVisualTab);
		}
	}
	private void initComboBoxListeners(JComboBox comboBox) {
		// Removing first keeps the delegate from being registered twice, since this runs on every
		// setValue for reused combos.
		comboBox.removeItemListener(delegate);
		comboBox.addItemListener(delegate);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		editorComponent.setComponentOrientation(tree.getComponentOrientation());
		editorComponent.setEnabled(tree.isEnabled());
		// setValue must run before the layout below, because it refills the combos whose selection
		// decides which of them are shown.
		delegate.setValue(value);
		editorComponent.removeAll();
		editorComponent.add(textField);

		// The text field's preferred height sizes the combos, so they line up with it, plus 2
		// pixels.
		Dimension textPrefSize = textField.getPreferredSize();

		List<JComboBox> cellComboBoxes = new ArrayList<JComboBox>();
		for (JComboBox comboBox : comboBoxes) {
			Object selectedItem = comboBox.getSelectedItem();
			// Leftover combos from an earlier node with more tabs were emptied by clearComboBoxes,
			// so their selection is null and they are left out of the panel.
			if (null != selectedItem) {
				String tabName = selectedItem.toString();
				int textWidth = SwingUtilities.computeStringWidth(comboBox.getFontMetrics(comboBox.getFont()), tabName);

				// The width is the text width plus 30 pixels; for example, a tab name 60 pixels
				// wide gives a combo 90 pixels wide.
				comboBox.setPreferredSize(new Dimension(30 + textWidth, textPrefSize.height + 2));

				cellComboBoxes.add(comboBox);
			}
		}
		if (!cellComboBoxes.isEmpty()) {
			Component horizontalStrut = Box.createHorizontalStrut(5);
			// Struts are not focusable, so focus traversal moves straight between the text field
			// and the combos.
			horizontalStrut.setFocusable(false);
			editorComponent.add(horizontalStrut);

			if (1 == cellComboBoxes.size()) {
				editorComponent.add(labelTab);
			} else {
				editorComponent.add(labelTabs);
			}

			for (JComboBox comboBox : cellComboBoxes) {
				horizontalStrut = Box.createHorizontalStrut(5);
				horizontalStrut.setFocusable(false);
				editorComponent.add(horizontalStrut);

				editorComponent.add(comboBox);
			}
		}

		return editorComponent;
	}

	private class TextFieldAndComboBoxEditorDelegate extends EditorDelegate {
		private static final long serialVersionUID = 1887287196583800446L;

		private JTextField textField;
		private List<JComboBox> comboBoxes;

		/**
		 * Records the tab name each combo was filled for; itemStateChanged uses it as the old tab
		 * name. It is cleared on every setValue.
		 */
		private Map<JComboBox, String> comboBoxToTabRelation;

		private TextFieldAndComboBoxEditorDelegate(JTextField textField, List<JComboBox> comboBoxes) {
			super();
			this.textField = textField;
			this.comboBoxes = comboBoxes;
			this.comboBoxToTabRelation = new HashMap<JComboBox, String>();
		}

		@Override
		public void setValue(Object value) {
			super.setValue(value);
			// Clearing removes the item listeners first, so the removeAllItems, addItem and
			// setSelectedItem calls below fire no itemStateChanged into the container.
			clearComboBoxes();

			String name = null;
			Map<String, VisualTab> tabsNames = null;

			if (value instanceof ImportedTreeNode) {
				ImportedTreeNode importedTreeNode = (ImportedTreeNode) value;
				Object userObject = importedTreeNode.getUserObject();
				if (userObject instanceof ProjectComponentImportContainer) {
					name = ((ProjectComponentImportContainer) userObject)
							.getDestinationName();

					ProjectTreeNodesImporter importer = ProjectTreeNodesImporter.getInstance();
					Project destinationProject = importer.getTreeProject(importedTreeNode.getRoot());
					tabsNames = ((ProjectComponentImportContainer) userObject)
							.getDestinationVisualTabsNames();

					// Combos are built only when the container has tabs and the tree root maps to
					// a destination project; otherwise the panel shows just the text field.
					if (null != tabsNames && !tabsNames.isEmpty() && null != destinationProject) {
						Set<String> existingVisualTabsNames = getExistingVisualTabsNames(importedTreeNode,
								importer, destinationProject);

						List<String> existingTabsNamesList = new ArrayList<String>(existingVisualTabsNames);
						// Sorting makes every combo list its choices alphabetically.
						Collections.sort(existingTabsNamesList);

						Iterator<JComboBox> comboBoxesIterator = comboBoxes.iterator();
						Set<String> tabsNamesSet = tabsNames.keySet();
						for (String tabName : tabsNamesSet) {
							JComboBox comboBox = null;
							// Existing combos are reused first. Once they run out, the iterator is
							// dropped, because comboBoxes.add below would make any further next()
							// call on it fail.
							if (null != comboBoxesIterator && comboBoxesIterator.hasNext()) {
								comboBox = comboBoxesIterator.next();
							} else {
								comboBoxesIterator = null;
								comboBox = new JComboBox();
								initComboBoxGUI(comboBox);
								comboBoxes.add(comboBox);
							}

							for (String existingTabName : existingTabsNamesList) {
								// Tabs the component is already on are skipped unless they match
								// this combo's own tab. For example, a component on A and B, with
								// tabs A, B and C known, gets a combo listing A and C and another
								// listing B and C.
								if (tabsNamesSet.contains(existingTabName) && !tabName.equalsIgnoreCase(existingTabName)) {
									continue;
								}
								comboBox.addItem(existingTabName);
							}
							comboBox.setSelectedItem(tabName);
							comboBoxToTabRelation.put(comboBox, tabName);
							// Listeners are attached only after the combo is filled and selected,
							// so only later user choices reach itemStateChanged.
							initComboBoxListeners(comboBox);
						}
					}
				}
			}

			// When the node is not a component container, name stays null and the field is
			// cleared.
			textField.setText(name);
		}

		private void clearComboBoxes() {
			comboBoxToTabRelation.clear();
			for (JComboBox comboBox : comboBoxes) {
				comboBox.removeItemListener(this);
				comboBox.removeAllItems();
			}
		}

		/**
		 * Returns the project's tab names plus every tab name assigned to any
		 * ProjectComponentImportContainer in the import tree. The tree is walked depth-first with
		 * an explicit stack. Children that are not SelectableTreeNode are skipped along with their
		 * subtrees, and a root of another type yields only the project's names.
		 */
		private Set<String> getExistingVisualTabsNames(ImportedTreeNode importedTreeNode,
				ProjectTreeNodesImporter importer, Project destinationProject) {
			Set<String> existingVisualTabsNames = importer.getExistingVisualTabsNames(destinationProject);

			TreeNode rootNode = importedTreeNode.getRoot();
			if (rootNode instanceof SelectableTreeNode) {
				Stack<SelectableTreeNode> nodesStack = new Stack<SelectableTreeNode>();
				nodesStack.add((SelectableTreeNode) rootNode);

				while (!nodesStack.isEmpty()) {
					SelectableTreeNode node = nodesStack.pop();

					Object nodeUserObject = node.getUserObject();
					if (nodeUserObject instanceof ProjectComponentImportContainer) {
						Map<String, VisualTab> destinationVisualTabsNames = ((ProjectComponentImportContainer) nodeUserObject).getDestinationVisualTabsNames();

						if (null != destinationVisualTabsNames && !destinationVisualTabsNames.isEmpty()) {
							Set<String> tabsNamesSet = destinationVisualTabsNames.keySet();
							existingVisualTabsNames.addAll(tabsNamesSet);
						}
					}

					if (!node.isLeaf()) {
						Enumeration<?> children = node.children();
						while (children.hasMoreElements()) {
							Object child = children.nextElement();
							if (child instanceof SelectableTreeNode) {
								nodesStack.push((SelectableTreeNode) child);
							}
						}
					}
				}

				return existingVisualTabsNames;
			} else {
				return existingVisualTabsNames;
			}
		}

		@Override
		public Object getCellEditorValue() {
			if (value instanceof ImportedTreeNode) {
				return ((ImportedTreeNode) value).getUserObject();
			}
			return super.getCellEditorValue();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			if (value instanceof ImportedTreeNode) {
				ImportedTreeNode importedTreeNode = (ImportedTreeNode) value;

				TreeNode parentNode = importedTreeNode.getParent();
				if (parentNode instanceof SelectableTreeNode) {
					Object userObject = importedTreeNode.getUserObject();
					if (userObject instanceof ProjectComponentImportContainer) {
						ProjectComponentImportContainer projectComponentImportContainer = (ProjectComponentImportContainer) userObject;

						String newComponentName = textField.getText();
						// An unchanged name, even if the case differs, skips the duplicate check
						// and just ends editing through the superclass.
						if (!newComponentName.equalsIgnoreCase(projectComponentImportContainer.getDestinationName())) {
							ProjectTreeNodesImporter importer = ProjectTreeNodesImporter.getInstance();
							Set<String> existingProjectComponentsNames = importer.getExistingProjectComponentsNames((SelectableTreeNode) parentNode);
							for (String string : existingProjectComponentsNames) {
								// A clash with any sibling component name, ignoring case, beeps
								// and returns without ending editing. For example, typing
								// "button1" next to an existing "Button1" is refused.
								if (newComponentName.equalsIgnoreCase(string)) {
									Toolkit.getDefaultToolkit().beep();
									return;
								}
							}
							projectComponentImportContainer.setDestinationName(newComponentName);
							super.actionPerformed(e);
							return;
						}
					}
				}
			}
			
			super.actionPerformed(e);
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// A selection change fires a DESELECTED event and then a SELECTED one; only the
			// SELECTED event is acted on.
			if (ItemEvent.SELECTED != e.getStateChange()) {
				return;
			}
			Object source = e.getSource();
			String oldTabName = comboBoxToTabRelation.get(source);

			// Combos missing from the map, such as those not filled by the latest setValue, skip
			// the tab update and only end editing.
			if (value instanceof ImportedTreeNode && null != oldTabName) {
				Object userObject = ((ImportedTreeNode) value).getUserObject();
				JComboBox comboBox = (JComboBox) source;
				if (userObject instanceof ProjectComponentImportContainer) {
					Object selectedTabName = comboBox.getSelectedItem();
					if (null != selectedTabName) {
						String newTabName = selectedTabName.toString();
						boolean complete = ((ProjectComponentImportContainer) userObject).setDestinationVisualTabName(oldTabName, newTabName);
						// If the container refuses the tab change, the method beeps and returns,
						// so editing is not stopped.
						if (!complete) {
							Toolkit.getDefaultToolkit().beep();
							return;
						}
					}
				}
			}		
			super.itemStateChanged(e);
		}
	}

	/**
	 * Resizes and repositions a combo's popup each time it opens. The height comes from the
	 * rendered rows, and the popup flips above the combo when it would run past the bottom of the
	 * screen.
	 */
	private static class ComboBoxPopupListener implements PopupMenuListener {
		protected Rectangle computePopupBounds(JComboBox comboBox, int px, int py, int pw, int ph) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();
			Point p = new Point();
			// Converting the origin gives the screen origin in combo coordinates, so screenBounds
			// ends up in the same coordinate system as py.
			SwingUtilities.convertPointFromScreen(p, comboBox);
			Rectangle screenBounds;
			// Use the graphics configuration to calculate the screen bounds.
			// This allows
			// proper popup placement in multi-screen environments.
			if (gc != null) {
				Insets screenInsets = toolkit.getScreenInsets(gc);
				screenBounds = gc.getBounds();
				screenBounds.width -= (screenInsets.left + screenInsets.right);
				screenBounds.height -= (screenInsets.top + screenInsets.bottom);
				screenBounds.x += (p.x + screenInsets.left);
				screenBounds.y += (p.y + screenInsets.top);
			} else {
				screenBounds = new Rectangle(p, toolkit.getScreenSize());
			}
			Rectangle rect = new Rectangle(px, py, pw, ph);
			// Example: py 20 and ph 200, with the usable screen ending at 150 in combo
			// coordinates. Since 220 > 150 and 200 is less than the screen height, y becomes -200
			// and the popup opens above the combo.
			if (py + ph > screenBounds.y + screenBounds.height && ph < screenBounds.height) {
				rect.y = -rect.height;
			}
			return rect;
		}

		protected int getPopupHeightForRowCount(JComboBox comboBox, JList list, JScrollPane scroller, int maxRowCount) {
			// With 3 items and a maximum of 8 rows, 3 rows are measured.
			int minRowCount = Math.min(maxRowCount, comboBox.getItemCount());
			int height = 0;
			ListCellRenderer renderer = list.getCellRenderer();
			Object value = null;
			for (int i = 0; i < minRowCount; ++i) {
				value = list.getModel().getElementAt(i);
				Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
				height += c.getPreferredSize().height;
			}
			// An empty list falls back to the combo's own height, so the popup never has zero
			// height.
			if (height == 0) {
				height = comboBox.getHeight();
			}

			Border border = scroller.getViewportBorder();
			if (border != null) {
				Insets insets = border.getBorderInsets(null);
				height += insets.top + insets.bottom;
			}

			border = scroller.getBorder();
			if (border != null) {
				Insets insets = border.getBorderInsets(null);
				height += insets.top + insets.bottom;
			}

			return height;
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			Object maybeComboBox = e.getSource();

			if (maybeComboBox instanceof JComboBox) {
				JComboBox comboBox = (JComboBox) maybeComboBox;

				Accessible maybeComboPopup = comboBox.getAccessibleContext()
						.getAccessibleChild(0);

				if (maybeComboPopup instanceof BasicComboPopup) {
					JList list = ((BasicComboPopup) maybeComboPopup).getList();
					JScrollPane scroller = (JScrollPane) list.getParent().getParent();

					Dimension popupSize = ((BasicComboPopup) maybeComboPopup).getPreferredSize();
					Insets insets = ((BasicComboPopup) maybeComboPopup).getInsets();
					// Set popup's size
					popupSize.setSize(popupSize.width - (insets.right + insets.left),
							getPopupHeightForRowCount(comboBox, list, scroller, comboBox.getMaximumRowCount()));

					// Starting y at the combo's height places the popup just below the combo.
					Rectangle popupBounds = computePopupBounds(comboBox, 0, comboBox.getBounds().height, popupSize.width, popupSize.height);

					Dimension scrollSize = popupBounds.getSize();
					Point popupLocation = popupBounds.getLocation();

					// A popup wider than the combo is shifted left so its right edge meets the
					// combo's. For example, a 90-pixel combo and a 150-pixel popup with no insets
					// gives a shift of -60. The shift is never to the right.
					popupLocation.translate(Math.min(0, comboBox.getSize().width - (scrollSize.width + insets.right + insets.left)), 0);

					// Set the size and location of the scroller and then update
					// the popup.
					scroller.setMaximumSize(scrollSize);
					scroller.setPreferredSize(scrollSize);
					scroller.setMinimumSize(scrollSize);
					list.revalidate();

					// The location is converted to screen coordinates before it is applied to the
					// popup.
					SwingUtilities.convertPointToScreen(popupLocation, comboBox);
					((BasicComboPopup) maybeComboPopup).setLocation(popupLocation);
				}
			}

		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	}

	/**
	 * Selects an empty string in its combo. The resulting item event reaches the delegate, which
	 * hands "" to setDestinationVisualTabName as the new tab name.
	 */
	private static class ActionRemoveFromVisualTab extends AbstractAction {
		private static final long serialVersionUID = -4888478891242078203L;

		private JComboBox comboBox;

		public ActionRemoveFromVisualTab(JComboBox comboBox) {
			super("Удалить с вкладки", ResourceManager.getImageIconResource(
					"/org/zalranix/npc/configurator/resources/gui/Delete16.gif"));

			if (null == comboBox) {
				throw new IllegalArgumentException("ComboBox can't be null.");
			}
			this.comboBox = comboBox;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			comboBox.setSelectedItem("");
		}
	}
}

/*
 * Shows project components in a tree whose tooltip is a panel of link-styled buttons, one for each
 * visual tab on which the hovered component appears. getToolTipText tracks the hovered node and
 * rebuilds the shared tipContentPane only when the component changes. createToolTip then puts that
 * pane into each new tooltip, or shrinks the tooltip to zero size when the pane is empty. Clicking
 * a button fires selection events through the configurator event manager. The cached row and
 * component are reset when the tooltip leaves the screen or a visual tab is created or removed,
 * which forces a rebuild on the next hover.
 */
package org.zalranix.npc.configurator.gui.projectpane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.util.ToStringComparator;

public class NPCProjectTree extends JTree implements ConfiguratorEventListener
{

	private static final long serialVersionUID = -4900800778707821333L;

	/**
	 * Single panel shared by every tooltip this tree creates; it is refilled in place rather than
	 * recreated for each hover.
	 */
	private JPanel tipContentPane;

	private JLabel tipLabel;

	private JPanel visualTabButtonsPanel;

	private final Project project;

	/**
	 * Pool of tab buttons that grows on demand and is never shrunk; buttons are reused in list
	 * order on each rebuild.
	 */
	private List<JButton> visualTabButtons;

	private Font visulaTabButtonFont;

	/**
	 * Underlined variant of the plain font, applied while the pointer is over a button so it reads
	 * as a hyperlink.
	 */
	private Font visulaTabButtonFontPressed;

	/**
	 * Component whose tabs the pane currently shows; setting it to null forces the next hover to
	 * rebuild the pane.
	 */
	private ProjectComponent lastProjectComponent;

	/**
	 * Tooltip position kept so the tooltip stays put while the mouse moves within one row.
	 */
	private Point lastPoint;

	private int lastRow;

	public NPCProjectTree(final Project project)
	{
		if (project == null)
			throw new IllegalArgumentException("Project can't be null.");
		this.project = project;
		// The pool must exist before any hover can reach updateTipContentPane.
		this.visualTabButtons = new ArrayList<JButton>();
		initParameters();
		initGUI();
		initActions();
	}

	private void initGUI()
	{
		this.tipContentPane = new JPanel();
		this.tipContentPane.setLayout(new BorderLayout(5, 5));
		this.tipContentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		this.tipContentPane.setOpaque(false);

		this.tipLabel = new JLabel(
				"<html>Вкладки, на которых присутствует визуальное<br>представление экземпляра компонента:</html>");
		this.tipLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		this.visualTabButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		this.visualTabButtonsPanel.setOpaque(false);
	}

	private void initActions()
	{
		final ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		// The tree listens only for tab creation and removal, because either can change a
		// component's tab list while the cached pane still shows the old one.
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.VISUAL_TAB_CREATED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.VISUAL_TAB_REMOVED, this);
	}

	private void initParameters()
	{
		Font font = UIManager.getFont("ToolTip.font");
		// Falls back to a plain 12 pt dialog font when the look and feel supplies no tooltip font.
		font = (font == null) ? new Font(Font.DIALOG, Font.PLAIN, 12) : font;
		this.visulaTabButtonFont = font;
		final Map<AttributedCharacterIterator.Attribute, Object> attributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		this.visulaTabButtonFontPressed = font.deriveFont(attributes);
	}

	/**
	 * The cached state is read and written only through these methods, which synchronize on the
	 * tree.
	 */
	public synchronized void setLastProjectComponent(final ProjectComponent lastProjectComponent)
	{
		this.lastProjectComponent = lastProjectComponent;
	}

	public synchronized ProjectComponent getLastProjectComponent()
	{
		return this.lastProjectComponent;
	}

	public synchronized int getLastRow()
	{
		return this.lastRow;
	}

	public synchronized void setLastRow(final int lastRow)
	{
		this.lastRow = lastRow;
	}

	@Override
	public JToolTip createToolTip()
	{
		JToolTip toolTip = super.createToolTip();

		Dimension preferredSize = toolTip.getPreferredSize();
		final Dimension tipPanePrefSize = this.tipContentPane.getPreferredSize();
		// A non-empty pane gets listeners and is embedded, and its size plus 2 px is added on each
		// axis: a 10x6 base with a 300x80 pane gives 312x88. An empty pane yields a 0x0 tooltip,
		// so nothing visible appears.
		if (this.tipContentPane.getComponents().length > 0)
		{
			// Each new tooltip gets its own listeners, because the tooltip instance changes
			// between showings.
			toolTip.addMouseListener(new ToolTipMouseListener(toolTip));
			toolTip.addAncestorListener(new ToolTipAncestorListener());
			toolTip.setLayout(new BorderLayout(5, 5));
			toolTip.add(this.tipContentPane, BorderLayout.CENTER);
			preferredSize.width += (int) tipPanePrefSize.getWidth() + 2;
			preferredSize.height += (int) tipPanePrefSize.getHeight() + 2;
		}
		else
		{
			preferredSize.width = 0;
			preferredSize.height = 0;
		}
		toolTip.setPreferredSize(preferredSize);
		return toolTip;
	}

	@Override
	public Point getToolTipLocation(final MouseEvent event)
	{
		final int rowForLocation = getRowForLocation(event.getX(), event.getY());
		// A new row anchors the tooltip at the mouse x and the row's bottom edge. On the same row,
		// or off every row (-1), the saved point is reused; super decides only before any point is
		// saved.
		if (rowForLocation >= 0 && getLastRow() != rowForLocation)
		{
			setLastRow(rowForLocation);
			final Rectangle rowBounds = getRowBounds(rowForLocation);
			this.lastPoint = new Point(event.getX(), (int) rowBounds.getMaxY());
			return this.lastPoint;
		}
		else
		{
			return (this.lastPoint != null) ? this.lastPoint : super.getToolTipLocation(event);
		}
	}

	@Override
	public String getToolTipText(final MouseEvent event)
	{
		final ProjectComponent projectComponent = getProjectComponentForLocation(event.getPoint());
		// The pane is rebuilt only when the hovered component differs from the cached one, so
		// moving within a node does not redo the layout.
		if (projectComponent != null && !projectComponent.equals(getLastProjectComponent()))
		{
			updateTipContentPane(projectComponent);
		}
		else if (projectComponent == null)
		{
			// Clearing the pane here makes createToolTip produce the zero-size tooltip for empty
			// tree space or non-component nodes.
			this.tipContentPane.removeAll();
		}
		setLastProjectComponent(projectComponent);
		// The text is empty but non-null so the tooltip machinery still shows a tooltip; the
		// visible content comes from createToolTip.
		return "";
	}

	/**
	 * Returns null unless the node under the point is a DefaultMutableTreeNode whose user object
	 * is a ProjectComponent.
	 */
	private ProjectComponent getProjectComponentForLocation(final Point point)
	{
		ProjectComponent projectComponent = null;
		final TreePath pathForLocation = getPathForLocation(point.x, point.y);
		if (pathForLocation != null)
		{
			final Object lastPathComponent = pathForLocation.getLastPathComponent();
			if (lastPathComponent instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) lastPathComponent;
				final Object maybeProjectComponent = treeNode.getUserObject();
				if (maybeProjectComponent instanceof ProjectComponent)
				{
					projectComponent = (ProjectComponent) maybeProjectComponent;
				}
			}
		}
		return projectComponent;
	}

	/**
	 * Returns true when the component has no visual tabs; the pane is then left empty.
	 */
	private boolean updateTipContentPane(final ProjectComponent projectComponent)
	{
		boolean tipEmpty = true;
		this.tipContentPane.removeAll();
		final VisualTab[] projectComponentVisualTabs = this.project.getProjectComponentVisualTabs(projectComponent);
		tipEmpty = projectComponentVisualTabs.length == 0;
		if (!tipEmpty)
		{
			this.visualTabButtonsPanel.removeAll();
			this.tipContentPane.add(this.tipLabel, BorderLayout.NORTH);
			this.tipContentPane.add(this.visualTabButtonsPanel, BorderLayout.CENTER);
			// FlowLayout reports a preferred size for a single row, so wrapping is simulated at
			// the label's width to get the height. With width 300 and buttons 120, 120 and 100
			// wide, each 20 high, the third starts a second row: 4, then +22 at the wrap, then +22
			// after the loop, gives 48.
			int maxPanelWidth = this.tipLabel.getPreferredSize().width;
			int currWidth = 0;
			int currRowHeight = 0;
			int prefHeight = 4;
			// Sorting comes before buttons are assigned so the comma flag follows the displayed
			// order.
			Arrays.sort(projectComponentVisualTabs, new ToStringComparator());
			Iterator<JButton> visualTabButtonsIterator = this.visualTabButtons.iterator();
			JButton visualTabButton = null;
			for (int i = 0; i < projectComponentVisualTabs.length; i++)
			{
				final VisualTab visualTab = projectComponentVisualTabs[i];
				if (visualTabButtonsIterator != null && visualTabButtonsIterator.hasNext())
				{
					visualTabButton = visualTabButtonsIterator.next();
				}
				else
				{
					// Once the pool runs out, the iterator is dropped before the list grows;
					// continuing to use it after add would throw ConcurrentModificationException.
					visualTabButtonsIterator = null;
					visualTabButton = new JButton();
					initVisualTabButton(visualTabButton);
					this.visualTabButtons.add(visualTabButton);
				}
				// to make coma at the end of tab name
				visualTabButton.putClientProperty(ActionSelectVisualTab.NAME_COMMA_ENDED_PROPERTY_NAME,
						(i < (projectComponentVisualTabs.length - 1)));
				visualTabButton.putClientProperty(ActionSelectVisualTab.PROJECT_COMPONENT_PROPERTY_NAME, projectComponent);
				// putClientProperty fires only when the value changes, so clearing it first makes
				// a reused button that already holds this tab still refresh its label and comma.
				visualTabButton.putClientProperty(ActionSelectVisualTab.VISUAL_TAB_PROPERTY_NAME, null);
				visualTabButton.putClientProperty(ActionSelectVisualTab.VISUAL_TAB_PROPERTY_NAME, visualTab);
				this.visualTabButtonsPanel.add(visualTabButton);
				final Dimension buttonPreferredSize = visualTabButton.getPreferredSize();

				// With >=, a button that exactly reaches the width limit starts a new row.
				if (currWidth + buttonPreferredSize.width >= maxPanelWidth)
				{
					prefHeight += currRowHeight + 2;
					currWidth = 0;
					currRowHeight = buttonPreferredSize.height;
				}
				else
				{
					currRowHeight = Math.max(currRowHeight, buttonPreferredSize.height);
				}
				currWidth += buttonPreferredSize.width;
			}
			prefHeight += currRowHeight + 2;
			this.visualTabButtonsPanel.setPreferredSize(new Dimension(maxPanelWidth, prefHeight));
		}
		return tipEmpty;
	}

	/**
	 * Styles a pooled button as a borderless link with a hand cursor. The action is set last; its
	 * constructor subscribes to the button's tab property, which later drives the button text.
	 */
	private void initVisualTabButton(final JButton visualTabButton)
	{
		visualTabButton.setContentAreaFilled(false);
		visualTabButton.setBorderPainted(false);
		visualTabButton.setFocusPainted(false);
		visualTabButton.setOpaque(false);
		visualTabButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		visualTabButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		visualTabButton.setFont(this.visulaTabButtonFont);
		visualTabButton.addChangeListener(new VisualTabButtonChangeListener(this.visulaTabButtonFont,
				this.visulaTabButtonFontPressed));
		visualTabButton.setAction(new ActionSelectVisualTab(visualTabButton));
	}

	/**
	 * Supplies the button's text through its NAME value and turns a click into tab and component
	 * selection events.
	 */
	private static class ActionSelectVisualTab extends AbstractAction implements PropertyChangeListener
	{

		private static final long serialVersionUID = -8619863858654026531L;

		public static final String NAME_COMMA_ENDED_PROPERTY_NAME = "nameCommaEnded";

		public static final String PROJECT_COMPONENT_PROPERTY_NAME = "projectComponent";

		public static final String VISUAL_TAB_PROPERTY_NAME = "visualTab";

		private final JComponent sourceComponent;

		public ActionSelectVisualTab(final JComponent sourceComponent)
		{
			if (sourceComponent == null)
				throw new IllegalArgumentException("SourceComponent can't be null.");
			this.sourceComponent = sourceComponent;
			sourceComponent.addPropertyChangeListener(VISUAL_TAB_PROPERTY_NAME, this);
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			final Object maybeVisualTab = this.sourceComponent.getClientProperty(VISUAL_TAB_PROPERTY_NAME);
			final Object maybeProjectComponent = this.sourceComponent.getClientProperty(PROJECT_COMPONENT_PROPERTY_NAME);
			// Nothing fires unless a tab is attached. The component selection, sent as a
			// one-element set, follows the tab selection and only when a component is present.
			if (maybeVisualTab instanceof VisualTab)
			{
				final VisualTab visualTab = (VisualTab) maybeVisualTab;
				final ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
				eventManager
						.registerEvent(ConfiguratorEventType.VISUAL_TAB_SELECTED, this, visualTab.getLocalName());
				if (maybeProjectComponent instanceof ProjectComponent)
				{
					final ProjectComponent projectComponent = (ProjectComponent) maybeProjectComponent;
					eventManager.registerEvent(ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED, this,
							Collections.singleton(projectComponent));
				}
			}
		}

		@Override
		public void propertyChange(final PropertyChangeEvent evt)
		{
			final String propertyName = evt.getPropertyName();
			if (VISUAL_TAB_PROPERTY_NAME.equals(propertyName))
			{
				String newName = "";
				final Object maybeVisualTab = evt.getNewValue();
				if (maybeVisualTab instanceof VisualTab)
				{
					VisualTab visualTab = (VisualTab) maybeVisualTab;
					newName = visualTab.getLocalName();
					final boolean commaEndedName = Boolean.TRUE.equals(this.sourceComponent
							.getClientProperty(NAME_COMMA_ENDED_PROPERTY_NAME));
					// Tabs A and B show as "A," and "B."; the last button ends with a period, and
					// a null tab leaves an empty label.
					newName += commaEndedName ? "," : ".";
				}
				putValue(Action.NAME, newName);
			}
		}
	}

	/**
	 * Swaps between plain and underlined fonts on rollover; the change fires for every model
	 * change, but only visible buttons are restyled.
	 */
	private static class VisualTabButtonChangeListener implements ChangeListener
	{
		private final Font defaultFont;

		private final Font rolloverFont;

		public VisualTabButtonChangeListener(final Font defaultFont, final Font rolloverFont)
		{
			this.defaultFont = defaultFont;
			this.rolloverFont = rolloverFont;
		}

		@Override
		public void stateChanged(final ChangeEvent e)
		{
			final Object source = e.getSource();
			if (source instanceof AbstractButton)
			{
				final AbstractButton abstractButton = (AbstractButton) source;
				if (abstractButton.isVisible())
				{
					final ButtonModel model = abstractButton.getModel();
					final boolean rollover = model.isRollover();
					if (rollover)
					{
						abstractButton.setFont(this.rolloverFont);
					}
					else
					{
						abstractButton.setFont(this.defaultFont);
					}
				}
			}
		}
	}

	/**
	 * An inner class rather than a static one, so it can reset the owning tree's cached row and
	 * component.
	 */
	private final class ToolTipAncestorListener implements AncestorListener
	{

		@Override
		public void ancestorAdded(final AncestorEvent event)
		{
		}

		@Override
		public void ancestorMoved(final AncestorEvent event)
		{
		}

		@Override
		public void ancestorRemoved(final AncestorEvent event)
		{
			// Runs when the tooltip leaves the component hierarchy, so the next hover recomputes
			// the location and rebuilds the pane.
			setLastRow(-1);
			setLastProjectComponent(null);
		}
	}

	private static final class ToolTipMouseListener extends MouseAdapter
	{
		private final JToolTip toolTip;

		/**
		 * -1 marks that no original delay has been saved yet.
		 */
		private int oldDismissDelay = -1;

		private ToolTipMouseListener(final JToolTip toolTip)
		{
			this.toolTip = toolTip;
		}

		@Override
		public void mouseEntered(final MouseEvent e)
		{
			final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
			// The original delay is saved only once, so re-entering the tooltip does not record
			// the raised MAX_VALUE as the original.
			if (this.oldDismissDelay < 0)
			{
				this.oldDismissDelay = toolTipManager.getDismissDelay();
			}
			// Keeps the tooltip open while the pointer is over it, so its buttons can be clicked.
			toolTipManager.setDismissDelay(Integer.MAX_VALUE);
		}

		@Override
		public void mouseExited(final MouseEvent e)
		{
			final Rectangle localBounds = SwingUtilities.getLocalBounds(this.toolTip);
			// Exit events also arrive when the pointer moves onto a child button, so only exits
			// outside the tooltip's bounds dismiss it.
			if (!localBounds.contains(e.getPoint()))
			{
				final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
				// ToolTipManager hides the current tooltip on a mouse press, so forwarding the
				// event closes it before the delay is restored.
				toolTipManager.mousePressed(e);
				if (this.oldDismissDelay >= 0)
				{
					toolTipManager.setDismissDelay(this.oldDismissDelay);
				}
			}
		}
	}

	@Override
	public void eventPerformed(final ConfiguratorEvent event)
	{
		final Object source = event.getSource();
		// Events whose source is this tree are ignored.
		if (!equals(source))
		{
			final ConfiguratorEventType type = event.getType();
			if (ConfiguratorEventType.VISUAL_TAB_CREATED.equals(type))
			{
				// Either change to the tab list drops the cached component, so the next hover
				// rebuilds the pane from the current tabs.
				setLastProjectComponent(null);
			}
			else if (ConfiguratorEventType.VISUAL_TAB_REMOVED.equals(type))
			{
				setLastProjectComponent(null);
			}
		}
	}
}

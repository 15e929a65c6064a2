/*
 * A Swing panel with no layout manager that holds NPCVisualComponentGUI panels at absolute
 * positions and paints the project links between them. Constructing it registers its VisualTab
 * with the project and subscribes to project selection events, and adding a component panel also
 * adds its visual component to the VisualTab. Mouse handlers keep a selection list, move the
 * selected panels while writing the new coordinates into their visual components, and publish
 * VISUAL_COMPONENT_SELECTION_CHANGED events. Linking runs in two steps: startLinking marks
 * eligible targets and turns on linking mode in the linker pane, then a click on a target calls
 * linkTo, which opens the link chooser dialog.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.linker.NPCDialogLinkChooser;

/**
 * Вкладка схемы: визуальные компоненты и связи между ними (линии цвета интерфейса связи).
 * Компоненты выделяются щелчком (с Ctrl - добавляются к выделению), перемещаются мышью,
 * убираются с вкладки клавишей Delete. Связь создается из контекстного меню компонента:
 * выбирается компонент-цель, затем разъемы в диалоге связывания.
 */
public class NPCVisualTabGUI extends JPanel implements MouseListener, MouseMotionListener, KeyListener, ConfiguratorEventListener {
	private static final long serialVersionUID = -2811470331436883413L;

	/** Поле вокруг компонентов */
	private static final int MARGIN = 20;

	private final VisualTab visualTab;

	private final NPCLinkerTabbedPane linkerPane;

	/**
	 * Selection in the order panels were added; addVisualComponentToSelection checks contains
	 * first, so it holds no duplicates. Callers get copies from getSelectedVisualComponents.
	 */
	private final Vector<NPCVisualComponentGUI> selectedVisualComponents = new Vector<NPCVisualComponentGUI>();

	/** Точка начала перемещения компонентов */
	private Point dragPoint;

	/** Компонент-источник создаваемой связи */
	private NPCVisualComponentGUI linkSource;

	public NPCVisualTabGUI(VisualTab visualTab, NPCLinkerTabbedPane linkerPane) {
		// A null layout means children keep the bounds set by their own setLocation and setSize.
		super(null);
		this.visualTab = visualTab;
		this.linkerPane = linkerPane;
		// вкладка, созданная в схеме, становится вкладкой проекта
		linkerPane.getProject().addVisualTab(visualTab);
		setOpaque(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		// The listener stays registered until removeTab unregisters it.
		ConfiguratorEventManager.getInstance().addConfiguratorEventListener(ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED, this);
	}

	public VisualTab getVisualTab() {
		return visualTab;
	}

	/**
	 * Визуальный компонент, размещенный на вкладке, добавляется и на вкладку проекта
	 */
	@Override
	public Component add(Component component) {
		// The visual component enters the VisualTab model whenever its panel is added to this
		// container, so the model and the screen stay in step.
		if (component instanceof NPCVisualComponentGUI) {
			visualTab.addVisualComponent(((NPCVisualComponentGUI) component).getVisualComponent());
		}
		Component added = super.add(component);
		revalidate();
		return added;
	}

	@Override
	public void remove(Component component) {
		// This drops the panel from the selection and the container but not from the VisualTab;
		// removeSelectedFromTab removes it from the model before calling this.
		if (component instanceof NPCVisualComponentGUI) {
			selectedVisualComponents.remove(component);
		}
		super.remove(component);
		revalidate();
		repaint();
	}

	/**
	 * Only component panels are returned, in child index order; other children are skipped.
	 */
	public Vector<NPCVisualComponentGUI> getVisualComponents() {
		Vector<NPCVisualComponentGUI> visualComponents = new Vector<NPCVisualComponentGUI>();
		for (Component component : getComponents()) {
			if (component instanceof NPCVisualComponentGUI) {
				visualComponents.add((NPCVisualComponentGUI) component);
			}
		}
		return visualComponents;
	}

	public Vector<NPCVisualComponentGUI> getSelectedVisualComponents() {
		// A copy, so callers can iterate while the live selection changes, as clearSelection does.
		return new Vector<NPCVisualComponentGUI>(selectedVisualComponents);
	}

	/**
	 * No selection event is fired here; the input handlers call fireSelectionChanged once after
	 * their changes.
	 */
	public void addVisualComponentToSelection(NPCVisualComponentGUI visualComponentGUI) {
		if (!selectedVisualComponents.contains(visualComponentGUI)) {
			selectedVisualComponents.add(visualComponentGUI);
		}
		visualComponentGUI.setSelected(true);
		repaint();
	}

	public void removeVisualComponentFromSelection(NPCVisualComponentGUI visualComponentGUI) {
		selectedVisualComponents.remove(visualComponentGUI);
		visualComponentGUI.setSelected(false);
		repaint();
	}

	/**
	 * Выделяет компоненты вкладки, представляющие те же компоненты проекта, что и данные
	 */
	public void addVisualComponentsToSelection(Collection<NPCVisualComponentGUI> visualComponentsGUI) {
		// Matching goes by project component, so given panels from another tab select the panels
		// here that show the same project components; the current selection is extended, not
		// replaced.
		Set<ProjectComponent> projectComponents = new HashSet<ProjectComponent>();
		for (NPCVisualComponentGUI visualComponentGUI : visualComponentsGUI) {
			projectComponents.add(visualComponentGUI.getVisualComponent().getProjectComponent());
		}
		selectProjectComponents(projectComponents);
	}

	public void clearSelection() {
		// Iterates a copy because removeVisualComponentFromSelection changes the live list.
		for (NPCVisualComponentGUI visualComponentGUI : getSelectedVisualComponents()) {
			removeVisualComponentFromSelection(visualComponentGUI);
		}
	}

	/**
	 * Takes a raw collection so event data of any element type can be passed; membership is
	 * decided by its contains.
	 */
	private void selectProjectComponents(Collection<?> projectComponents) {
		for (NPCVisualComponentGUI visualComponentGUI : getVisualComponents()) {
			if (projectComponents.contains(visualComponentGUI.getVisualComponent().getProjectComponent())) {
				addVisualComponentToSelection(visualComponentGUI);
			}
		}
	}

	private void fireSelectionChanged() {
		// The event carries a copy of the selection, so listeners see a snapshot.
		ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.VISUAL_COMPONENT_SELECTION_CHANGED, this,
				getSelectedVisualComponents());
	}

	@Override
	public Dimension getPreferredSize() {
		// Starts from zero, so an empty tab reports 0 by 0; only the right and bottom extents
		// count, and dragging keeps positions at 0 or more.
		Dimension size = new Dimension(0, 0);
		for (Component component : getComponents()) {
			Rectangle bounds = component.getBounds();
			size.width = Math.max(size.width, bounds.x + bounds.width + MARGIN);
			size.height = Math.max(size.height, bounds.y + bounds.height + MARGIN);
		}
		return size;
	}

	/**
	 * Связи между компонентами вкладки рисуются линиями цвета интерфейса связи
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing uses a copy of the Graphics, disposed at the end, so the stroke and antialiasing
		// settings do not carry over into child painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(2));
		Project project = linkerPane.getProject();
		List<NPCVisualComponentGUI> visualComponents = getVisualComponents();
		// For each outgoing link of each panel, a line is drawn to every panel showing the link's
		// in-component, so a link appears only when both ends are on this tab.
		for (NPCVisualComponentGUI outGUI : visualComponents) {
			for (Link link : outGUI.getVisualComponent().getProjectComponent().getOutLinks()) {
				for (NPCVisualComponentGUI inGUI : visualComponents) {
					if (inGUI.getVisualComponent().getProjectComponent().equals(link.getInProjectComponent())) {
						Rectangle out = outGUI.getBounds();
						Rectangle in = inGUI.getBounds();
						// The line colour is the project's colour for the interface named by the
						// link's out attribute.
						g2.setColor(project.getInterfaceColor(link.getOutLinkAttribute().getInterfaceName()));
						int x1 = (int) out.getCenterX();
						int y1 = (int) out.getCenterY();
						int x2 = (int) in.getCenterX();
						int y2 = (int) in.getCenterY();
						g2.drawLine(x1, y1, x2, y2);
						// стрелка в середине линии указывает направление связи
						double angle = Math.atan2(y2 - y1, x2 - x1);
						int mx = (x1 + x2) / 2;
						int my = (y1 + y2) / 2;
						// Each arrowhead stroke is 10 pixels long and 0.4 radian off the reverse
						// direction: for a line pointing right (angle 0) they end about 9 pixels
						// left of the midpoint, one about 4 pixels below and this next one 4
						// above.
						g2.drawLine(mx, my, (int) (mx - 10 * Math.cos(angle - 0.4)), (int) (my - 10 * Math.sin(angle - 0.4)));
						g2.drawLine(mx, my, (int) (mx - 10 * Math.cos(angle + 0.4)), (int) (my - 10 * Math.sin(angle + 0.4)));
					}
				}
			}
		}
		g2.dispose();
	}

	private NPCVisualComponentGUI getVisualComponentAt(Point point) {
		// getComponentAt returns this panel itself when no child contains the point, so empty
		// space yields null.
		Component component = getComponentAt(point);
		return (component instanceof NPCVisualComponentGUI) ? (NPCVisualComponentGUI) component : null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		linkerPane.requestFocusInWindow();
		// щелчок мимо компонентов-целей отменяет связывание
		if (linkerPane.isLinking()) {
			// Component panels do not forward presses while linking and targets handle their own
			// clicks, so a press reaching the tab here is on empty space and cancels linking
			// without a link.
			linkSource = null;
			linkerPane.setLinking(false);
			return;
		}
		NPCVisualComponentGUI visualComponentGUI = getVisualComponentAt(e.getPoint());
		// Only the left button selects or starts a drag; right clicks are handled in mouseClicked.
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		// Ctrl+click toggles one panel and never starts a drag; Ctrl+click on empty space changes
		// nothing.
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
			if (visualComponentGUI != null) {
				if (visualComponentGUI.isSelected()) {
					removeVisualComponentFromSelection(visualComponentGUI);
				} else {
					addVisualComponentToSelection(visualComponentGUI);
				}
				fireSelectionChanged();
			}
			return;
		}
		// Pressing an already selected panel keeps the whole selection so a group can be dragged;
		// otherwise the selection becomes the pressed panel, or empty on empty space.
		if (visualComponentGUI == null || !visualComponentGUI.isSelected()) {
			clearSelection();
			if (visualComponentGUI != null) {
				addVisualComponentToSelection(visualComponentGUI);
			}
			fireSelectionChanged();
		}
		// A drag starts only when the press hit a panel.
		dragPoint = (visualComponentGUI != null) ? e.getPoint() : null;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (dragPoint != null) {
			int dx = e.getX() - dragPoint.x;
			int dy = e.getY() - dragPoint.y;
			for (NPCVisualComponentGUI visualComponentGUI : selectedVisualComponents) {
				// Each panel is clamped at 0 on its own; for example, panels at x 5 and x 30 moved
				// by dx -20 land at 0 and 10.
				int x = Math.max(0, visualComponentGUI.getX() + dx);
				int y = Math.max(0, visualComponentGUI.getY() + dy);
				visualComponentGUI.setLocation(x, y);
				// The new position is written to the visual component so it is kept in the
				// project, not only on screen.
				visualComponentGUI.getVisualComponent().setXPosition(x);
				visualComponentGUI.getVisualComponent().setYPosition(y);
			}
			// Advancing the reference point makes each event apply only the movement since the
			// previous one.
			dragPoint = e.getPoint();
			revalidate();
			repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dragPoint = null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A right click on an unselected panel first makes it the only selection, so the popup
		// actions apply to it; on empty space the selection is kept and the popup omits the
		// component items.
		if (e.getButton() == MouseEvent.BUTTON3) {
			NPCVisualComponentGUI visualComponentGUI = getVisualComponentAt(e.getPoint());
			if (visualComponentGUI != null && !visualComponentGUI.isSelected()) {
				clearSelection();
				addVisualComponentToSelection(visualComponentGUI);
				fireSelectionChanged();
			}
			createPopupMenu(visualComponentGUI).show(this, e.getX(), e.getY());
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// These keys match the popup accelerators; Ctrl+Delete is tested before plain Delete so it
		// removes the tab rather than the selected panels.
		boolean ctrl = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
		if (e.getKeyCode() == KeyEvent.VK_A && ctrl) {
			selectAll();
		} else if (e.getKeyCode() == KeyEvent.VK_INSERT && ctrl) {
			linkerPane.createVisualTab(linkerPane.getOwner());
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE && ctrl) {
			removeTab();
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			removeSelectedFromTab();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	private JPopupMenu createPopupMenu(final NPCVisualComponentGUI visualComponentGUI) {
		JPopupMenu popupMenu = new JPopupMenu();
		if (visualComponentGUI != null) {
			JMenuItem itemLink = new JMenuItem("Связать...");
			// Linking needs exactly one selected panel; the menu is built after the right-click
			// selection, so a right click on an unselected panel always enables it.
			itemLink.setEnabled(selectedVisualComponents.size() == 1);
			itemLink.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startLinking(visualComponentGUI);
				}
			});
			JMenuItem itemRemove = new JMenuItem("Убрать с вкладки");
			// The same key is handled in keyPressed.
			itemRemove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
			itemRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeSelectedFromTab();
				}
			});
			popupMenu.add(itemLink);
			popupMenu.add(itemRemove);
			popupMenu.addSeparator();
		}
		JMenuItem itemAddTab = new JMenuItem("Создать вкладку");
		itemAddTab.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_DOWN_MASK));
		itemAddTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				linkerPane.createVisualTab(linkerPane.getOwner());
			}
		});
		JMenuItem itemSelectAll = new JMenuItem("Выделить всё");
		itemSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
		itemSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		JMenuItem itemRemoveTab = new JMenuItem("Удалить вкладку");
		itemRemoveTab.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK));
		itemRemoveTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeTab();
			}
		});
		popupMenu.add(itemAddTab);
		popupMenu.addSeparator();
		popupMenu.add(itemSelectAll);
		popupMenu.addSeparator();
		popupMenu.add(itemRemoveTab);
		return popupMenu;
	}

	private void selectAll() {
		for (NPCVisualComponentGUI visualComponentGUI : getVisualComponents()) {
			addVisualComponentToSelection(visualComponentGUI);
		}
		// A single event is fired after all panels are selected.
		fireSelectionChanged();
	}

	/**
	 * Убирает выделенные компоненты с вкладки (компоненты проекта остаются)
	 */
	private void removeSelectedFromTab() {
		// Each panel leaves both the VisualTab model and the container; the project components are
		// collected as a set for the VISUAL_COMPONENT_REMOVED event.
		Set<ProjectComponent> removed = new HashSet<ProjectComponent>();
		for (NPCVisualComponentGUI visualComponentGUI : getSelectedVisualComponents()) {
			ProjectComponent projectComponent = visualComponentGUI.getVisualComponent().getProjectComponent();
			visualTab.removeVisualComponentByProjectComponent(projectComponent);
			remove(visualComponentGUI);
			removed.add(projectComponent);
		}
		// Nothing is announced when no panel was selected.
		if (!removed.isEmpty()) {
			ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
			eventManager.registerEvent(ConfiguratorEventType.VISUAL_COMPONENT_REMOVED, this, removed);
			fireSelectionChanged();
		}
	}

	/**
	 * Удаляет вкладку из проекта; приоритеты остальных вкладок снова равны их индексам
	 */
	private void removeTab() {
		int answer = JOptionPane.showConfirmDialog(linkerPane.getOwner(),
				"Удалить вкладку \"" + visualTab.getLocalName() + "\"?", "Удаление вкладки", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		Project project = linkerPane.getProject();
		project.removeVisualTab(visualTab);
		// The remaining tabs are sorted by their natural ordering and numbered from 0, so
		// priorities 0, 2, 3 left after removing priority 1 become 0, 1, 2.
		List<VisualTab> tabs = new ArrayList<VisualTab>(project.getVisualTabs());
		Collections.sort(tabs);
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTabPriority(i);
		}
		// Unsubscribing keeps the removed tab from reacting to later project selection events.
		ConfiguratorEventManager.getInstance().removeConfiguratorEventListener(ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED, this);
		linkerPane.updateModel();
		ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.VISUAL_TAB_REMOVED, this, visualTab);
	}

	/**
	 * Режим связывания: компоненты вкладки, с которыми источник может связаться, выделяются
	 * рамкой и ждут щелчка
	 */
	private void startLinking(NPCVisualComponentGUI source) {
		ProjectComponent sourceComponent = source.getVisualComponent().getProjectComponent();
		List<NPCVisualComponentGUI> targets = new ArrayList<NPCVisualComponentGUI>();
		for (NPCVisualComponentGUI target : getVisualComponents()) {
			// The source itself is excluded; the source project component's checkPossibleLink
			// decides which others qualify.
			if (target != source && sourceComponent.checkPossibleLink(target.getVisualComponent().getProjectComponent())) {
				targets.add(target);
			}
		}
		// With no eligible target, linking mode is never entered and the user is told why.
		if (targets.isEmpty()) {
			JOptionPane.showMessageDialog(linkerPane.getOwner(), "На вкладке нет компонентов, с которыми можно связать \""
					+ sourceComponent.getLocalName() + "\".", "Связывание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		linkSource = source;
		linkerPane.setLinking(true);
		// Targets get the green border and a click listener that leads to linkTo.
		for (NPCVisualComponentGUI target : targets) {
			target.setBorder(NPCVisualComponentGUI.BORDER_LINKABLE);
			target.addMouseListener(target.getLinkMouseListener());
		}
	}

	/**
	 * Связь от источника к выбранному компоненту: разъемы выбираются в диалоге связывания
	 */
	void linkTo(NPCVisualComponentGUI target) {
		if (linkSource != null) {
			ProjectComponent outComponent = linkSource.getVisualComponent().getProjectComponent();
			ProjectComponent inComponent = target.getVisualComponent().getProjectComponent();
			// Linking state is cleared before the dialog opens, so the tab is back in normal mode
			// while connectors are chosen.
			linkSource = null;
			linkerPane.setLinking(false);
			NPCDialogLinkChooser linkChooser = new NPCDialogLinkChooser(linkerPane.getOwner(), null, true, linkerPane.getProject());
			linkChooser.setOutProjectComponent(outComponent);
			linkChooser.setInProjectComponent(inComponent);
			// Connectors are preset: the source's possible out attribute toward the target, and
			// the target's possible in attribute toward the source.
			linkChooser.setOutLinkAttribute(outComponent.getPossibleOutLinkAttribute(inComponent));
			linkChooser.setInLinkAttribute(inComponent.getPossibleInLinkAttribute(outComponent));
			linkChooser.setLinkerDirection(false);
			linkChooser.setVisible(true);
			linkChooser.dispose();
			// After the dialog is closed and disposed, the linker pane refreshes its visual
			// components, which covers any link the dialog added.
			linkerPane.updateVisualComponents();
		}
	}

	/**
	 * Выделение компонентов, выбранных в дереве проекта
	 */
	@Override
	public void eventPerformed(ConfiguratorEvent event) {
		// Events sent by the linker pane itself are ignored; other sources with collection data
		// replace the selection, and no selection event is fired back.
		if (event.getSource() != linkerPane && event.getData() instanceof Collection<?>) {
			clearSelection();
			selectProjectComponents((Collection<?>) event.getData());
		}
	}
}

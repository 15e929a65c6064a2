/*
 * A Swing panel that shows one project component on a schema tab: its icon and local name, the
 * background colour and font of its controller instance, and a tooltip with full name and
 * description. Mouse presses, releases, clicks and drags are re-dispatched to the parent tab in
 * the parent's coordinates, except while the linker pane is in linking mode. In that mode the tab
 * attaches linkMouseListener to eligible targets, so a click hands this panel to the tab's linkTo.
 * The border shows the state: gray normally, blue when selected, dark green when the panel may be
 * chosen as a link target.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualComponent;

/**
 * Визуальный компонент на вкладке схемы: иконка и имя компонента проекта на фоне цвета его
 * контроллера. События мыши передаются вкладке ({@link NPCVisualTabGUI}), которая выделяет,
 * перемещает и связывает компоненты.
 */
public class NPCVisualComponentGUI extends JPanel {
	private static final long serialVersionUID = 5063520208153436453L;

	/** Обычная рамка */
	public static final Border BORDER_REGULAR = BorderFactory.createLineBorder(Color.GRAY, 2);

	/** Рамка выделенного компонента */
	static final Border BORDER_SELECTED = BorderFactory.createLineBorder(Color.BLUE, 2);

	/** Рамка компонента, с которым можно создать связь */
	static final Border BORDER_LINKABLE = BorderFactory.createLineBorder(Color.GREEN.darker(), 2);

	private final VisualComponent visualComponent;

	private final NPCLinkerTabbedPane linkerPane;

	private final JLabel label;

	private boolean selected;

	/** Слушатель выбора компонента как цели связи (добавляется на время связывания) */
	private final MouseListener linkMouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (getParent() instanceof NPCVisualTabGUI) {
				((NPCVisualTabGUI) getParent()).linkTo(NPCVisualComponentGUI.this);
			}
		}
	};

	public NPCVisualComponentGUI(VisualComponent visualComponent, NPCLinkerTabbedPane linkerPane) {
		super(new BorderLayout());
		this.visualComponent = visualComponent;
		this.linkerPane = linkerPane;
		label = new JLabel();
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(label, BorderLayout.CENTER);
		setOpaque(true);
		MouseAdapter forwarder = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				forward(e);
			}
		};
		addMouseListener(forwarder);
		addMouseMotionListener(forwarder);
		updateGUI();
		// The position comes from the stored visual component coordinates; updateGUI has already
		// set the preferred size, because the tab lays out its children by absolute bounds.
		setLocation(visualComponent.getXPosition(), visualComponent.getYPosition());
	}

	/**
	 * Вне режима связывания события мыши обрабатывает вкладка
	 */
	private void forward(MouseEvent e) {
		// Forwarding stops in linking mode so presses and drags cannot change the selection or
		// move panels. Events are converted to the parent's coordinates so the tab's
		// getComponentAt finds this panel at that point.
		if (!linkerPane.isLinking() && getParent() != null) {
			getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, getParent()));
		}
	}

	public VisualComponent getVisualComponent() {
		return visualComponent;
	}

	public MouseListener getLinkMouseListener() {
		return linkMouseListener;
	}

	boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
		setBorder(selected ? BORDER_SELECTED : BORDER_REGULAR);
	}

	/**
	 * Обновляет вид по данным компонента проекта и его контроллера
	 */
	public void updateGUI() {
		ProjectComponent projectComponent = visualComponent.getProjectComponent();
		Instance instance = projectComponent.getInstance();
		label.setIcon(projectComponent.getImageIcon());
		label.setText(projectComponent.getLocalName());
		// Without a controller instance the background and font are left unchanged.
		if (instance != null) {
			setBackground(instance.getColor());
			if (instance.getFont() != null) {
				label.setFont(Font.decode(instance.getFont()));
			}
		}
		setToolTipText("<html><b>" + projectComponent.getFullName() + "</b><br>"
				+ (projectComponent.getDescription() != null ? projectComponent.getDescription() : "") + "</html>");
		// Reapplying the border from the selected flag also replaces a green linkable border left
		// from linking mode.
		setBorder(selected ? BORDER_SELECTED : BORDER_REGULAR);
		// setSize is needed because the parent tab uses no layout manager, so a changed name or
		// icon would otherwise keep the old bounds.
		setSize(getPreferredSize());
		revalidate();
	}
}

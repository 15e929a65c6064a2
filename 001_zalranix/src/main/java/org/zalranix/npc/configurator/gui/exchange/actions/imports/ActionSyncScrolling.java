package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.zalranix.npc.configurator.data.project.Project;

/**
 * Действие "синхронизировать прокрутку списков". Тоглик (действие, имеющее два состояния: включено и
 * выключено). Устанавливает
 * взаимосвязь между полосами прокрутки двух списков с объектами. При перемещении скроллинга одного списка
 * происходит автоматическое перемещение полосы скроллинга другого и наоборот.
 * 
 */
public class ActionSyncScrolling extends AbstractAction implements PropertyChangeListener, ChangeListener {

	private static final long serialVersionUID = -8465591054140902371L;
	private JTree importProjectTree;
	private JViewport importViewport;
	private JViewport currentViewport;

	/**
	 * Конструктор действия "синхронизации скроллинга".
	 * 
	 * @param importProjectTree
	 *            дерево проекта импортируемого проекта системы NPC, должно представлять собой
	 *            {@link TreeModel} c элементами {@link DefaultMutableTreeNode}.
	 * @param importViewport
	 *            {@link JViewport} импортируемого проекта системы NPC (вьюпорт также расположен внутри
	 *            {@link JScrollPane}.
	 * @param currentViewport
	 *            {@link JViewport} проекта системы NPC (вьюпорт также расположен внутри
	 *            {@link JScrollPane}.
	 */
	public ActionSyncScrolling(JTree importProjectTree, JViewport importViewport,
			JViewport currentViewport) {
		super("Синхронизировать прокрутку списков");

		if (importProjectTree == null) {
			throw new IllegalArgumentException("ImportProjectTree can't be null.");
		}
		if (importViewport == null) {
			throw new IllegalArgumentException("ImportViewport can't be null.");
		}
		if (currentViewport == null) {
			throw new IllegalArgumentException("CurrentViewport can't be null.");
		}
		this.importProjectTree = importProjectTree;
		this.importViewport = importViewport;
		this.currentViewport = currentViewport;

		// Starts unselected, so no scrolling is synchronised until the user turns it on.
		putValue(Action.SELECTED_KEY, false);
		setEnabled(computeState());
		this.importProjectTree.addPropertyChangeListener("model", this);
		this.importViewport.addChangeListener(this);
		this.currentViewport.addChangeListener(this);
	}

	/**
	 * Функция для установки доступности действия. Если возвращает истина, то действие доступно, в
	 * противном случае нет.
	 * 
	 * @return истина если можно выполнить действие, ложь в противном случае.
	 */
	private boolean computeState() {
		TreeModel treeModel = importProjectTree.getModel();
		Object rootNode = treeModel.getRoot();
		if (!(rootNode instanceof DefaultMutableTreeNode)) {
			return false;
		}

		Object userObject = ((DefaultMutableTreeNode) rootNode).getUserObject();
		if (!(userObject instanceof Project)) {
			return false;
		}

		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Запись состояния всегда работает по алгоритму: включено, выключено, включено и т.д.
	}

	public JTree getImportProjectTree() {
		return importProjectTree;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if ("model".equals(propertyName)) {
			setEnabled(computeState());
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object selectedValue = getValue(Action.SELECTED_KEY);
		boolean selected = (Boolean.TRUE.equals(selectedValue)) ? true : false;
		if (selected) {
			Object source = e.getSource();
			if (source instanceof JViewport) {
				final JViewport masterViewport = (JViewport) source;
				// Deferred so the master viewport's change is finished before its size and
				// position are read.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// Whichever viewport raised the event is the master; the other one
						// follows.
						JViewport slaveViewport = (importViewport == masterViewport) ? currentViewport : importViewport;
						Dimension masterViewSize = masterViewport.getViewSize();
						Point masterViewPosition = masterViewport.getViewPosition();
						Dimension slaveViewSize = slaveViewport.getViewSize();
						// Maps the position proportionally: a master view 1000 high scrolled to
						// 250 moves a slave view 400 high to 100. A view of zero width or height
						// gives NaN or infinity, and the int cast turns those into 0 or
						// Integer.MAX_VALUE before clamping.
						int x = (int) ((slaveViewSize.getWidth() * masterViewPosition.getX()) / masterViewSize
								.getWidth());
						int y = (int) ((slaveViewSize.getHeight() * masterViewPosition.getY()) / masterViewSize
								.getHeight());
						// Clamped so the slave never scrolls past the end of its view; this value
						// becomes negative when the view is smaller than the viewport.
						x = Math.min(x, slaveViewSize.width - slaveViewport.getWidth());
						y = Math.min(y, slaveViewSize.height - slaveViewport.getHeight());
						Point slaveViewPosition = new Point(x, y);
						// The listener is removed during the move so the slave's own change event
						// does not start another sync, which would loop back and forth.
						slaveViewport.removeChangeListener(ActionSyncScrolling.this);
						slaveViewport.setViewPosition(slaveViewPosition);
						slaveViewport.addChangeListener(ActionSyncScrolling.this);
					}
				});
			}
		}
	}
}

/*
 * Shows an FBS attribute cell as the resource file name that ProjectResourceManager reports for
 * the stored project component and attribute, or "Н/З" when there is no component. The factory
 * creates a new instance for each attribute, so each renderer keeps its own pair and ignores the
 * cell value it is given.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.fbs;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;

/**
 * Реализация рендерера ячеек таблицы для свойств FBS, показывает имя файла ресурса.
 *
 */
public class FBSPropertyTableCellRenderer extends AbstractComplexValueTableCellRenderer {
	
	private ProjectComponent projectComponent;
	private Attribute attribute;
	/**
	 * Assigned by initViewComponent while the superclass constructor runs. It must not get an
	 * initializer, or that initializer would reset it to null once super() returns.
	 */
	private JLabel lblName;
	
	public FBSPropertyTableCellRenderer(ProjectComponent projectComponent, 
			Attribute attribute) {
		this.projectComponent = projectComponent;
		this.attribute = attribute;
	}
	
	@Override
	protected JComponent initViewComponent() {
		lblName = new JLabel();
		lblName.setOpaque(false);
		return lblName;
	}
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		String text = projectComponent == null ? "Н/З"
				: ProjectResourceManager.getFileName(projectComponent, attribute);
		lblName.setText(text);
	}

}

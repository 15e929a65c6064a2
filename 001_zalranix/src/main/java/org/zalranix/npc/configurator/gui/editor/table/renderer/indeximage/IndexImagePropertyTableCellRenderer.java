/*
 * Shows an index-image attribute as the resource file name from ProjectResourceManager for the
 * component and attribute passed at construction, or "Н/З" when the component is null.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;

/**
 * Реализация рендерера ячеек таблицы для работы со свойством индексного изображения.
 *
 */
public class IndexImagePropertyTableCellRenderer extends AbstractComplexValueTableCellRenderer {
	
	private ProjectComponent projectComponent;
	private Attribute attribute;
	/**
	 * Set by initViewComponent during the superclass constructor. Giving it an initializer would
	 * overwrite that label with null after super() returns.
	 */
	private JLabel lblName;
	
	public IndexImagePropertyTableCellRenderer(ProjectComponent projectComponent, 
			Attribute attribute) {
		this.projectComponent = projectComponent;
		this.attribute = attribute;
	}
	
	@Override
	protected JComponent initViewComponent() {
		lblName = new JLabel();
		return lblName;
	}
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		// The row and value arguments are not read, so every cell this instance draws shows the
		// same text.
		String text = (projectComponent == null ? "Н/З"
				: ProjectResourceManager.getFileName(projectComponent, attribute));
		
		lblName.setText(text);
	}

}

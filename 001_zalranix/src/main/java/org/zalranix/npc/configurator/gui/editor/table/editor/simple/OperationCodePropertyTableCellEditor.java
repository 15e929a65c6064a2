/*
 * Opens a Java code editor for one attribute of a project component, starting from the code stored
 * as that attribute's project resource and saving the edited code back to it. The method
 * openEditorDialog gets the current project from the configurator and loads the resource. If the
 * file is missing it starts from the cell's initial value instead. Any other read error shows an
 * error dialog and returns null without opening the editor. Otherwise it opens the dialog and,
 * when text comes back and a component is set, saves it. It then returns the fixed label "Code" as
 * the cell value.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.gui.editor.NPCDialogJavaCodeEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.util.MessagePanel;

public class OperationCodePropertyTableCellEditor extends AbstractComplexPropertyTableCellEditor {

	private static final long serialVersionUID = 5127972710628938271L;

	/**
	 * The component and attribute together identify which stored resource is loaded and saved;
	 * both stay fixed for the editor's lifetime.
	 */
	private final ProjectComponent projectComponent;
	private final Attribute attribute;

	public OperationCodePropertyTableCellEditor(ProjectComponent projectComponent, Attribute attribute) {
		this.projectComponent = projectComponent;
		this.attribute = attribute;
	}

	/* @see org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor#openEditorDialog(java.lang.Object, java.awt.Window) */
	@Override
	protected Object openEditorDialog(Object initialValue, Window windowAncestor) {
		// The project is fetched from the global configurator each time the dialog opens, so the
		// project current at that moment is used.
		Configurator configurator = ConfiguratorFactory.getConfigurator();
		Project project = configurator.getProject();
		String initialString = "";
		try {
			initialString = (String) ProjectResourceManager.loadResource(project, projectComponent, attribute);
		}
		catch (FileNotFoundException e) {
			// A missing resource is acceptable; fall back to the initial value.
			initialString = (String) initialValue;
		}
		catch (IOException e) {
			// Read errors other than a missing file stop the edit here: an error dialog is shown,
			// null is returned and the code editor never opens.
			JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(e), "Ошибка при чтении кода условия", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch (ClassNotFoundException e) {
			JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(e), "Ошибка при чтении кода условия", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		String codeXml = NPCDialogJavaCodeEditorFactory.showOperationDialog(windowAncestor, "Редатор Java кода", initialString, projectComponent);

		// Nothing is written when the dialog yields null or when no component is set.
		if (codeXml != null && projectComponent != null) {
			try {
				ProjectResourceManager.saveResource(project, projectComponent, attribute, codeXml);
			}
			catch (IOException exception) {
				// A failed save clears codeXml, prints the stack trace and reports the error in a
				// dialog.
				codeXml = null;
				exception.printStackTrace();
				JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(exception), "Ошибка при сохранении Properties", JOptionPane.ERROR_MESSAGE);
			}
		}
		// After a successful read the cell value is this fixed label; the code itself is kept only
		// in the project resource.
		return "Code";
	}

}

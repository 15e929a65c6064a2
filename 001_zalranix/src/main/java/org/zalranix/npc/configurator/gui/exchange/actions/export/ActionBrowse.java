package org.zalranix.npc.configurator.gui.exchange.actions.export;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.zalranix.npc.configurator.engine.exchange.filefilter.ProjectExportFileFilter;

/**
 * Экземпляр действия для вызова файлового диалога выбора файла проекта для экспорта.
 */
public class ActionBrowse extends AbstractAction {
	
	/**
	 * Уникальное значение версии для сериализации.
	 */
	private static final long serialVersionUID = 4428039907865270757L;
	
	/*-------------------------
	 - Дочерние элементы окна -
	 -------------------------*/
	/**
	 * Текстовое поле, для которого будет доступен захват выбранной модели.
	 */
	private JTextField browseTextField;
	
	/*-------------------------
	 -      Конструкторы      -
	 -------------------------*/
	/**
	 * Создает экземпляр действия для вызова файлового диалога выбора файла проекта для экспорта.
	 * @param browseTextField текстовое поле, для которого будет доступен захват 
	 * выбранной модели
	 * @throws IllegalArgumentException если значение текстового поля <code>null</code>
	 */
	public ActionBrowse(JTextField browseTextField) {
		super("Обзор...");
		if (browseTextField == null) {
			throw new IllegalArgumentException("BrowserTextField can't be null.");
		}
		this.browseTextField = browseTextField;
	}

	/*-------------------------------
	 -      Обработка событий       -
	 -------------------------------*/
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String currentExportFileName = browseTextField.getText();
		// An empty or separator-free text gives an empty path, so the chooser opens in its default
		// directory.
		String directoryName = FilenameUtils.getFullPath(currentExportFileName);
		JFileChooser exportFileChooser = new JFileChooser(directoryName);		
		exportFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		exportFileChooser.setAcceptAllFileFilterUsed(true);
		exportFileChooser.setMultiSelectionEnabled(false);
		exportFileChooser.addChoosableFileFilter(new ProjectExportFileFilter());
		
		// The dialog is owned by the window holding the text field, so it stays modal over that
		// window.
		Window windowAncestor = SwingUtilities.getWindowAncestor(browseTextField);
		
		int result = exportFileChooser.showSaveDialog(windowAncestor);
		if (result == JFileChooser.APPROVE_OPTION) {
			File selectedFile = exportFileChooser.getSelectedFile();
			String selectedFileName = selectedFile.getPath();
			// The extension is forced so the saved file matches the export filter; "a.zip" becomes
			// "a.zip.npcexport", while "a.npcexport" is kept as is.
			if (!FilenameUtils.isExtension(selectedFileName, "npcexport")) {
				selectedFileName += ".npcexport";
			}
			browseTextField.setText(selectedFileName);
		}
	}

}

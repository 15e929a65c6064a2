/*
 * Dialog that edits a Module's local name and description, either for a Module passed in or for
 * one loaded from an XML file the user picks. With a null argument, editComponent runs readXML,
 * which asks getFileName for a path, loads the file with NPCXmlModuleLoader and fills the fields
 * through moduleToGUI; the dialog opens only if that worked. The module field carries the result:
 * ok writes the fields back into it, while cancel and closing the window set it to null. Showing
 * the dialog subscribes it to workspace events and restores its saved geometry, and hiding it
 * stores the geometry and unsubscribes.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.engine.xmlhandler.NPCXmlModuleLoader;
import org.zalranix.util.Window;
import org.zalranix.util.filechooser.ExtensionFileChooser;
import org.zalranix.util.filechooser.ExtensionFileFilter;
import org.xml.sax.SAXException;

public class NPCModuleEditor extends NPCBasicEditor implements
		NPCWorkSpaceListener {

	private static final long serialVersionUID = 5672085300971224996L;

	/**
	 * Section key under NPCWorkSpaceManager, used both for the last chosen directory and for the
	 * saved window position and size.
	 */
	private static final String PROPERTY_MAIN = "ModuleEditor";
	private static final String PROPERTY_CURRENT_FILE = "Current_File";

	private JTextField localName = new JTextField();
	private JTextArea description = new JTextArea();

	/**
	 * Result of editing; it stays null when loading fails or the user cancels, and editComponent
	 * passes that null back to the caller.
	 */
	private Module module;

	public NPCModuleEditor(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		initGUI();
	}

	private void initGUI() {
		// Name
		gridy++;
		localName.setPreferredSize(new Dimension(300, 20));
		// Labels sit in column 0 with zero weight and inputs sit in column 1 with weightx 1, so
		// extra width goes to the inputs.
		mainPanel.add(new JLabel("Имя"), new GridBagConstraints(0, gridy, 1,
				1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		mainPanel.add(localName, new GridBagConstraints(1, gridy, 1, 1, 1,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		// Description
		gridy++;
		mainPanel.add(new JLabel("Описание"), new GridBagConstraints(0,
				gridy, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		JScrollPane descriptionPane = new JScrollPane(description);
		descriptionPane.setPreferredSize(new Dimension(300, 20));
		// Only this row has weighty 1, so a taller dialog grows the description area rather than
		// the name row.
		mainPanel.add(descriptionPane, new GridBagConstraints(1, gridy, 1,
				1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		// Main Panel
		gridy++;
		add(mainPanel);

		// Buttons are added before pack so the packed size accounts for them.
		addControlButtons();
		pack();

		// Pressing Enter in any field triggers the OK button.
		this.getRootPane().setDefaultButton(jbOK);
	}

	/**
	 * Редактирование или создание элемента Module
	 * 
	 * @param component
	 *            элемент Module, если NULL - создание нового из xml-файла, не null - редактирование
	 *            существующего
	 */
	public Module editComponent(Module component) {
		// This is set first so that a failed load leaves null as the result.
		this.module = component;
		boolean preparedToEdit = false;
		if (component == null) {
			preparedToEdit = readXML();
		} else {
			// редактирование существующего компонента
			moduleToGUI(component);
			preparedToEdit = true;
		}
		// When the dialog is modal, setVisible blocks until ok or cancel hides it, so the return
		// below reflects the user's choice; if nothing could be loaded, no dialog is shown and
		// null is returned.
		if (preparedToEdit)
			setVisible(true);
		// редактирование завершено, результат можно получить в this.module
		return this.module;
	}
	
	/**
	 * Выбор файла и чтение из него описания модуля.
	 * @return false - при любой ошибке
	 */
	protected boolean readXML(){
		String xmlFileName = getFileName();
		if (xmlFileName != null){
			NPCXmlModuleLoader xmlLoader = new NPCXmlModuleLoader();
			Module module = null;
			// Пытаемся прочитать данные из xml-файла
			try{
				module = xmlLoader.loadModule(xmlFileName);
			}catch(SAXException ex){
				JOptionPane.showMessageDialog
					(this, ex.getMessage(), 
							"Не возможно прочитать указанный файл",
							JOptionPane.ERROR_MESSAGE);
				return false;
			}catch(IOException ex){
				JOptionPane.showMessageDialog
					(this, ex.getMessage(), 
							"Не возможно прочитать указанный файл", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Если модуль не получен - редактирование не начинается
			if (module == null) return false;
			this.module = module;
			// заполняем интерфейс
			moduleToGUI(module);
			return true;
		} else {
			return false;
		}
	}

	protected void moduleToGUI(Module component) {
		this.localName.setText(component.getLocalName());
		this.description.setText(component.getDescription());
	}

	/**
	 * Отображает диалог выбора xml-файла
	 * @return путь к выбранному файлу или null
	 */
	protected String getFileName() {
		// Holds the directory of the last accepted file, or null before the first choice, in which
		// case the chooser starts at its default location.
		String property = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
				PROPERTY_CURRENT_FILE);
		ExtensionFileFilter filter = new ExtensionFileFilter("xml",
				"Файл описания модуля расширения (*.xml)");
		JFileChooser jfc;
		if (property != null) {
			jfc = new ExtensionFileChooser(new File(property), filter);
		} else {
			jfc = new ExtensionFileChooser(filter);
		}
		jfc.setDialogTitle("Выберите файл с описанием класса компонента");
		int returnVal = jfc.showOpenDialog(this.getRootPane());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jfc.getSelectedFile();
			// A selection that is not a regular file, such as a directory, gives null just like a
			// cancelled dialog.
			if (file.isFile()) {
				NPCWorkSpaceManager.setProperty(PROPERTY_MAIN,
						PROPERTY_CURRENT_FILE, file.getParent());
				// Заменяем обратные слеши на прямые
				String fileName = file.getAbsolutePath();
				// For example, C:\data\mod.xml becomes C:/data/mod.xml.
				if (fileName.contains("\\")){
					fileName = fileName.replace('\\', '/');
				}
				return fileName;
			}
		}
		return null;
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			NPCWorkSpaceManager.addWorkSpaceListener(this);
			// восстановление позиции окна
			if (!Window.restorePositionAndSize(this, PROPERTY_MAIN)) {
				pack();
				setLocationRelativeTo(getOwner());
			}
		} else {
			// Every hide, whether from ok or cancel, stores the geometry and unsubscribes from
			// workspace events.
			onSave();
		}
		super.setVisible(b);
	}

	public void onSave() {
		Window.storePositionAndSize(this, PROPERTY_MAIN);

		// Отписываемся от прослушивателей
		NPCWorkSpaceManager.removeWorkSpaceListener(this);
	}

	/** При закрытии окна - отмена редактирования */
	protected void processWindowEvent(WindowEvent evt) {
		// Closing through the window frame counts as cancel; the event is not passed to super, so
		// the window is hidden only through cancel.
		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		} else {
			super.processWindowEvent(evt);
		}
	}

	protected void ok() {
		// записываем результат в редактируемый модуль
		if (!module.getLocalName().equals(localName.getText())){
			module.setLocalName(localName.getText());
		}
		module.setDescription(description.getText());

		// закрываем окно
		setVisible(false);
	}
	
	
	@Override
	protected void cancel() {
		// изменений не записываем, поле module сбрасываем.
		// Закрываем окно, возвращаем null
		module = null;
		setVisible(false);
	}

}

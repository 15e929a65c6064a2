/*
 * Shows a file path in a label and picks a new file with a Swing file chooser. The chooser starts
 * at the current file if it still exists, otherwise at the last directory stored in the workspace
 * properties, otherwise at the working directory. After an approved pick, the file's parent
 * directory is stored. When a project component is set, the file is also saved into the current
 * project through ProjectResourceManager. The absolute path becomes the new value, or null if no
 * regular file was chosen or saving failed.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.util.MessagePanel;

/**
 * редактор файла
 */
public class FilePropertyTableCellEditor extends AbstractComplexPropertyTableCellEditor {
    private static final long serialVersionUID = 3285468593593877685L;

    //название проперти, в котором хранится все настройки GUI
    private static final String PROPERTY_MAIN = "ProjectEditor";
    //название записи последней директории с которой работали
    private static final String PROPERTY_LAST_OPENED_DIR = "LastOpenedDirectory";

    /**
     * projectComponent may be null. In that case the chosen file is only referred to by its path
     * and is not saved into the project. attribute is handed to saveFile together with the file.
     */
    private ProjectComponent projectComponent;
    private Attribute attribute;

    /**метка для отображения значения выбранного файла */
    private JLabel lblFile;

    public FilePropertyTableCellEditor(ProjectComponent projectComponent,
            Attribute attribute)
    {
        this.projectComponent = projectComponent;
        this.attribute = attribute;
    }

    @Override
    protected JComponent initViewComponent()
    {
        lblFile = new JLabel();
        return lblFile;
    }

    @Override
    public void setValue(Object value)
    {
        // Null is shown as the "not set" text. A value that is not a String fails the cast.
        String filePath = (String) value;
        lblFile.setText((filePath == null) ? "Н/З" : filePath);
        super.setValue(value);
    }

    @Override
    protected Object openEditorDialog(Object initialValue,
            Window windowAncestor)
    {
        // The result stays null on cancel, on a pick that is not a regular file, or on a failed
        // save. Only a successful path replaces it.
        String retValue = null;
        //стандартный выборщик файлов
        JFileChooser jfc = new JFileChooser();
        //только файлы
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        //только выбор одного файла
        jfc.setMultiSelectionEnabled(false);
        //может быть любой файл
        jfc.setAcceptAllFileFilterUsed(true);

        String currentDirectory = NPCWorkSpaceManager
                .getProperty(PROPERTY_MAIN, PROPERTY_LAST_OPENED_DIR);
        File selectedFile = null;
        if (initialValue != null)
            selectedFile =  new File(initialValue.toString());

        // A stored path that no longer exists is ignored. For example, after the file has been
        // deleted, the chooser opens in the last used directory instead.
        if (selectedFile != null && selectedFile.exists())
        {
            jfc.setSelectedFile(selectedFile);
        } else if (currentDirectory != null)
        {
            jfc.setCurrentDirectory(new File(currentDirectory));
        } else
            jfc.setCurrentDirectory(new File(System.getProperty("user.dir")));
        jfc.setDialogTitle("Выберите файл");
        int res = jfc.showOpenDialog(windowAncestor);
        if (res == JFileChooser.APPROVE_OPTION)
        {
            File file = jfc.getSelectedFile();
            // A typed name for a directory or for a file that does not exist fails this check, so
            // such a pick returns null.
            if(file.isFile())
            {
              retValue = file.getAbsolutePath();
              // The parent directory is stored before the save is attempted, so it is remembered
              // even when the save below fails.
              NPCWorkSpaceManager.setProperty(PROPERTY_MAIN,
                      PROPERTY_LAST_OPENED_DIR, file.getParent());
              //сохранить внутрь проекта
              if (projectComponent != null)
              {
                  try
                  {
                      Configurator configurator = ConfiguratorFactory.getConfigurator();
                      ProjectResourceManager.saveFile(configurator.getProject(),
                              projectComponent, attribute, file);
                  } catch (IOException e)
                  {
                      e.printStackTrace();
                      // On a failed save the path is dropped and the exception is shown in an
                      // error dialog. The cell therefore gets no path for a file the project could
                      // not store.
                      retValue = null; //не получилось сохранить files внутрь
                      JOptionPane.showMessageDialog(windowAncestor,
                              new MessagePanel(e), "Ошибка при сохранении " +
                              "файла \""+file.getAbsolutePath()+"\"",
                              JOptionPane.ERROR_MESSAGE);
                  }
              }
            }
        }
        return retValue;
    }
}

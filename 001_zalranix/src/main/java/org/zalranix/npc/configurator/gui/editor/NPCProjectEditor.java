/*
 * Shows a dialog for the name, description and file location of an NPC project, used both to
 * create a project and to edit or relocate an existing one. editProject or saveProjectAs fill the
 * fields, then show the dialog. Because setVisible blocks for a modal dialog, they then return the
 * project field, which is the dialog's result: OK sets it, and Cancel or closing the window clears
 * it. OK validates the fields, then updates the project in place, creates one through
 * ProjectFactory, or moves it to a new file name by copying its directory. Showing the dialog
 * registers it as a workspace listener and restores its stored position; hiding it unregisters it
 * and stores the position again.
 */
package org.zalranix.npc.configurator.gui.editor;

import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.chooser.NPCProjectFileChooser;
import org.zalranix.util.Window;

/**
 * Редактирование данных проекта
 */
public class NPCProjectEditor extends JDialog implements NPCWorkSpaceListener,
		ActionListener {
	
	private static final long serialVersionUID = -8971416294422457369L;
	
	/**
	 * Share of the screen width given to the dialog when no stored position and size exist; see
	 * setDefaultLocation.
	 */
	private static final double WIDTH_PERCENT = 0.6;
	/**
	 * Key under which both the window geometry and the last chosen directory are stored.
	 */
	private static final String PROPERTY_MAIN = "ProjectEditor";
	private static final String PROPERTY_LAST_OPENED_DIR = "LastOpenedDirectory";
	
	private static final int SIZE_BUTTON_CHOOSE_WIDTH = 21;
	private static final int SIZE_BUTTON_CHOOSE_HEIGHT = 20;
	
	private static final String ACTION_OK = "actionOk";
	private static final String ACTION_CANCEL = "actionCancel";
	private static final String ACTION_FILE_CHOOSE = "actionFileChoose";
	
	private JButton buttonFileChoose = null;
	private JButton buttonOk;
	private JLabel labelProjectFileName = null;
	private JTextField textFieldLocalName = null;
	private JTextArea textFieldDescription = null;
	/**
	 * Directory that will hold the project folder; empty means no location is known yet, which
	 * actionOk rejects.
	 */
	private String projectRoot = "";
	
	/**
	 * Result of the dialog: the edited or newly created project after OK, null after Cancel.
	 */
	Project project;
	Configurator configurator;
	
	public NPCProjectEditor(JFrame owner,String title, boolean modal, Configurator configurator){
		super(owner,title,modal);
		this.configurator = configurator;
		
		// Closing is routed through actionCancel instead, so the result is cleared and the
		// geometry stored before the dialog hides.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		initGUI();
	}

	private void initGUI() {

		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				actionPerformed(new ActionEvent(this, 0, ACTION_CANCEL));
			}
		});

		
		JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		
		buttonOk = new JButton("OK");
		buttonOk.setActionCommand(ACTION_OK);
		buttonOk.addActionListener(this);
		JButton buttonCancel = new JButton("Отмена");
		buttonCancel.setActionCommand(ACTION_CANCEL);
		buttonCancel.addActionListener(this);
		panelControl.add(buttonOk);
		panelControl.add(Box.createHorizontalStrut(5));
		panelControl.add(buttonCancel);
		
		
		JPanel panelFileLocation = new JPanel(new BorderLayout());
		
		labelProjectFileName = new JLabel();
		
		buttonFileChoose = new JButton( "..." );
		// Choosing a location is allowed only for a new project; editProject enables it, and the
		// name field's path preview depends on this flag.
		buttonFileChoose.setEnabled(false);
		buttonFileChoose.setActionCommand(ACTION_FILE_CHOOSE);
		buttonFileChoose.addActionListener(this);
		Window.setComponentSizes(buttonFileChoose, new Dimension(SIZE_BUTTON_CHOOSE_WIDTH, SIZE_BUTTON_CHOOSE_HEIGHT));
		
		
		
		panelFileLocation.add(labelProjectFileName,BorderLayout.CENTER);
		panelFileLocation.add(buttonFileChoose,BorderLayout.EAST);

		
		JPanel panelProject = new JPanel(new GridBagLayout());
		
		JLabel labelProjectName = new JLabel("Имя проекта");
		textFieldLocalName = new JTextField();
		textFieldLocalName.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e) {
				// For an existing project the location label keeps its real file name, so no
				// preview is built.
				if(!buttonFileChoose.isEnabled()){
					return;
				}
				
				String root = null;
				if(projectRoot.length() > 0){
					root = projectRoot;
				}
				else{
					root = "?";
				}

				String productName = null;
				
				if(textFieldLocalName.getText().length() > 0){
					productName = textFieldLocalName.getText();
				}
				else{
					productName = "?";
				}
				
				// Preview path is root/name/name.npc, with ? for a missing part; for example root
				// /work and name Demo give /work/Demo/Demo.npc, and an empty name gives
				// /work/?/?.npc.
				String newText = root + File.separatorChar + productName + File.separatorChar + productName + ".npc";
				labelProjectFileName.setText(newText);
			}
		});
		JLabel labelDescription = new JLabel("Описание");
		textFieldDescription = new JTextArea();
		textFieldDescription.setWrapStyleWord(true);
		textFieldDescription.setLineWrap(true);
		
		JLabel labelLocation = new JLabel("Размещение");

		
		panelProject.add(labelProjectName,new GridBagConstraints(0,0,1,1,0f,0f,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,5,5),0,0));
		panelProject.add(textFieldLocalName,new GridBagConstraints(1,0,1,1,1f,0f,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));
		panelProject.add(labelDescription,new GridBagConstraints(0,1,1,1,0f,0f,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));
		panelProject.add(new JScrollPane(textFieldDescription),new GridBagConstraints(1,1,1,1,1f,1f,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,5,0),0,0));
		panelProject.add(labelLocation,new GridBagConstraints(0,2,1,1,0f,0f,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,5),0,0));
		panelProject.add(panelFileLocation,new GridBagConstraints(1,2,1,1,1f,0f,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
		
		
		JPanel panelMain = new JPanel(new GridBagLayout());
		
		
		panelMain.add(panelProject,new GridBagConstraints(0,0,1,1,1f,1f,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(8,8,5,8),0,0));
		panelMain.add(panelControl,new GridBagConstraints(0,1,1,1,0f,0f,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,8,8,8),0,0));
		
		JPanel panelContent = (JPanel)getContentPane();
		panelContent.setLayout(new BorderLayout());
		panelContent.add(panelMain,BorderLayout.CENTER);
	
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(buttonOk);
		
	}

	private void setDefaultLocation() {
		// pack comes first so the height is the layout's preferred height; only the width is then
		// replaced. For a 1920x1080 screen and packed height 300 the size is 1152x300, placed at
		// (384, 390).
		pack();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = new Dimension((int)(WIDTH_PERCENT*screenSize.width), this.getHeight());
		
		setPreferredSize(dialogSize);
		setSize(dialogSize);
		
		setLocation(
				(screenSize.width-dialogSize.width)/2,
				(screenSize.height-dialogSize.height)/2
				);
	}

	private void projectToGUI(Project project){
		
		// Разобрать длинное имя
		File projectFile = new File(project.getProjectFileName());
		// The directory part becomes the location checked by OK and used by later previews.
		projectRoot = projectFile.getParent();

		textFieldLocalName.setText(project.getLocalName());
		textFieldDescription.setText(project.getDescription());
		labelProjectFileName.setText(project.getProjectFileName());
	}
	
	/**
	 * Fills the dialog from the given project, or from the configured default path when it is
	 * null, then shows it; for a modal dialog setVisible blocks, so the returned value is what OK
	 * or Cancel left: the same project, a new one, or null.
	 */
	public  Project editProject(Project project){
		
		if(project != null){
			
			projectToGUI(project);
		}
		else{

			String root = null; 
			
			// Установим путь к ресурсам, при выборе директории корня
			root = configurator.getDefaultProjectPath();
			
			if(root != null){
				projectRoot = root;
			}
			else{
				// Without a default path the location stays empty, so OK refuses until a directory
				// is chosen with the ... button.
				root = "?";
			}
			
			String projectFileName = root 
					+ File.separatorChar + "?" 
					+ File.separatorChar + "?"
					+ ".npc";
			
			labelProjectFileName.setText(projectFileName);
			buttonFileChoose.setEnabled(true);
		}
		this.project = project;
		setVisible(true);;
		
		return this.project;
	}
	
	/**
	 * Asks for a target file first; nothing is shown and null is returned if no file is selected.
	 * The chosen path, with .npc appended when missing, goes into the location label, so OK sees a
	 * file name different from the project's and relocates it.
	 */
	public  Project saveProjectAs(Project project){
		
		if(project != null){
			
			projectToGUI(project);
			
		}
		
		
		
		JFileChooser fileChooser = new JFileChooser(NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_LAST_OPENED_DIR));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The chooser's return value is not checked; only getSelectedFile decides whether to
		// continue.
		fileChooser.showDialog(this, "Сохранить");
        
		File selectedFile = fileChooser.getSelectedFile();
		
		if(selectedFile != null){
			String projectFileName = selectedFile.getAbsolutePath();

			if(!projectFileName.endsWith(".npc")){
				projectFileName += ".npc";
			}

			labelProjectFileName.setText(projectFileName);
			
			this.project = project;
			setVisible(true);;
			
			return this.project;
		}
		
		return null;
	}

	private void actionOk(ActionEvent e) {
		
		// Name and location must be non-empty before anything is written; a warning keeps the
		// dialog open.
		if(textFieldLocalName.getText().length() <= 0){
			JOptionPane.showMessageDialog(
					this,
					String.format("Отсутствует обязательный параметр '%s'.","Имя"),
					"Внимание",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if(projectRoot.length() <= 0){
			JOptionPane.showMessageDialog(
					this,
					String.format("Отсутствует обязательный параметр '%s'.","Место расположения"),
					"Внимание",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		
		// An unchanged file name means a plain edit: only name and description change, and no
		// files are touched.
		if(project != null && project.getProjectFileName().equals(labelProjectFileName.getText())){
			project.setLocalName(textFieldLocalName.getText());
			project.setDescription(textFieldDescription.getText());
		}
		else{
			
			// проверим файл проекта на существование
			File projectRoot = new File(labelProjectFileName.getText());
			
			// главный файл
			if(projectRoot.isFile()){
				// Declining leaves the dialog open; accepting deletes the existing file, and a
				// failed delete is reported but the save still goes on.
				int optionResult = JOptionPane.showOptionDialog(
						this,
						"Проект уже существует. Перезаписать?",
						"Подтверждение",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						NPCLang.COMMON_OPTIONS_YES_NO.toArray(),
						NPCLang.COMMON_OPTIONS_YES_NO.get(JOptionPane.NO_OPTION)
					);

				if(optionResult != JOptionPane.YES_OPTION){
					return;
				}
				else{

					if(!FileUtils.deleteQuietly(projectRoot)){
						JOptionPane.showMessageDialog(
								this,
								"Невозможно удалить директорию: " + projectRoot.getPath(),
								"Ошибка",
								JOptionPane.ERROR_MESSAGE);
					}
					
				}
			}
			
			if(project == null){
				project = ProjectFactory.create(textFieldLocalName.getText(), labelProjectFileName.getText(),configurator);
			}
			else{

				// The old directory is read before the file name changes, because it is read again
				// after setProjectFileName to get the new one.
				String oldProjectDirectory = project.getProjectDirectory();
				File oldProjectPath = new File(oldProjectDirectory);
				
				project.setProjectFileName(labelProjectFileName.getText());
				String newProjectDirectory = project.getProjectDirectory();
				File newProjectPath = new File(newProjectDirectory);
				
				// Скопируем весь контекст, из старой директории
				try {
					
					IOFileFilter suffixProjectFilter = FileFilterUtils.suffixFileFilter(".npc");
					IOFileFilter suffixExportFilter = FileFilterUtils.suffixFileFilter(".npcexport");
					// Copies everything except files ending in .npc or .npcexport; the filter also
					// applies to subdirectories, which are copied unless their names end in those
					// suffixes.
					IOFileFilter resultFilter = FileFilterUtils.notFileFilter(FileFilterUtils.orFileFilter(suffixProjectFilter,suffixExportFilter));
					
					FileUtils.copyDirectory(oldProjectPath, newProjectPath,resultFilter);
					
				} catch (IOException e1) {

					// A copy failure is only reported; the project keeps its new file name and the
					// dialog still closes as on success.
					JOptionPane.showMessageDialog(
							this,
							MessageFormat.format("Невозможно скопировать ресурсы из \"{0}\" в \"{1}\".",oldProjectDirectory,newProjectDirectory),
							"Ошибка",
							JOptionPane.ERROR_MESSAGE);
				}
				
				project.setLocalName(textFieldLocalName.getText());
				
			}
			
			project.setDescription(textFieldDescription.getText());
		}
		
		// Hiding runs onSave through setVisible and ends the blocking call in editProject or
		// saveProjectAs.
		setVisible(false);
	}


	private void actionCancel(ActionEvent e) {
		
		// Clearing the field makes editProject and saveProjectAs return null.
		project = null;
		setVisible(false);
	}

	private void actionFileChoose(ActionEvent e) {
		
		String root = getProjectRoot();
		if(root != null){
			
			if(textFieldLocalName.getText().length() > 0){
				labelProjectFileName.setText(root + File.separatorChar + textFieldLocalName.getText() + File.separatorChar + textFieldLocalName.getText() + ".npc");
			}
			else{
				labelProjectFileName.setText(root + File.separatorChar + "?" + File.separatorChar + "?" + ".npc");
			}
			// The location is stored only after a directory is actually chosen; on cancel both
			// label and location stay as they were.
			projectRoot = root;
		}
	}

	/**
	 * Opens a directory chooser at the last chosen directory, if one is stored, and returns the
	 * chosen absolute path, remembering it for next time; returns null when cancelled or when the
	 * selection is not a directory.
	 */
	private String getProjectRoot() {
		
		JDirectoryChooser fileChooser = null;
		String projectDirection = NPCWorkSpaceManager
				.getProperty(PROPERTY_MAIN, PROPERTY_LAST_OPENED_DIR);

		if (projectDirection != null) {
			fileChooser = new  NPCProjectFileChooser(new File(projectDirection));
		} else {
			fileChooser = new  NPCProjectFileChooser();
		}
		fileChooser.setDialogTitle("Укажите размещение проекта");

		int choose = fileChooser.showOpenDialog(this);
		if (choose == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			if (file.isDirectory()) {
				NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_LAST_OPENED_DIR, file.getAbsolutePath());
				
				return file.getAbsolutePath();
			}
		}
		
		return null;
		
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();
		
		// Commands not listed are ignored.
		if (command.equals(ACTION_OK)) {
			actionOk(e);
		} 
		else if(command.equals(ACTION_CANCEL)){
			actionCancel(e);
		} 
		else if(command.equals(ACTION_FILE_CHOOSE)){
			actionFileChoose(e);
		} 
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.Window#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {

		if(b){
			
			// Registered only while visible; onSave removes it again when the dialog hides.
			NPCWorkSpaceManager.addWorkSpaceListener(this);

			// Восстановим дислокацию
			if(!Window.restorePositionAndSize(this, PROPERTY_MAIN)){
				setDefaultLocation();
			}
		}
		else{
			onSave();
		}
		
		// Geometry is stored before hiding, while the window still has its current bounds.
		super.setVisible(b);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener#onSave()
	 */
	@Override
	public void onSave() {
		
		NPCWorkSpaceManager.removeWorkSpaceListener(this);

		// Сохраним дислокацию
		Window.storePositionAndSize(this, PROPERTY_MAIN);
		
	}



}

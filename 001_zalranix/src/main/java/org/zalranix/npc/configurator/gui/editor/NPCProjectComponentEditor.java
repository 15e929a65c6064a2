package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.editor.panel.NPCProjectComponentEditorPanel;
import org.zalranix.util.Window;

/**
 * Modal editor for a project component, creating or editing, that refreshes itself when other
 * windows change the same component.
 */
public class NPCProjectComponentEditor extends NPCBasicEditor implements NPCWorkSpaceListener, ConfiguratorEventListener{

	private static final long serialVersionUID = 8023113814475467366L;
	
	/** Процент экрана при открытии окна */
	private static final double HEIGHT_PERCENT = 0.4, WIDTH_PERCENT = 0.4;
	
	/** Ключ настроек окна отображения надстройки компонента */
	private static final String PROPERTY_MAIN = "InstanceComponentEditor";
	
	/** панель редактирования надстройки на компонентом */
	private NPCProjectComponentEditorPanel editorPanel;
	
	/** Текущий отредактированный компонент */
	private ProjectComponent projectComponent;
		
	/** Текущий редактируемый инстанс */
	private Instance currentInstance;
	/** Текущий проект */
	private Project project;
	
	public NPCProjectComponentEditor(final JFrame parent, final boolean modal, final Project project) {
		this(parent, modal, null, project);
	}

	public NPCProjectComponentEditor(final JFrame parent, final boolean modal, 
			final Instance currentInstance, final Project project) {
		super(parent, "Изменение свойств компонента", modal);
		this.project = project;
		this.currentInstance = currentInstance;
		// Closing only hides the dialog, so it can be shown again and its panel keeps its state.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		jbInit();
	}

	private void jbInit() {
		editorPanel = new NPCProjectComponentEditorPanel(project, currentInstance);
		add(editorPanel, BorderLayout.CENTER);
		addControlButtons();
		getRootPane().setDefaultButton(jbOK);
	}
	
	
	/**
	 * Редактирование значений компонента
	 * @param component редактируемый компонент
	 * @return NULL - если нажали "Cancel"
	 * @see NPCProjectComponentEditor#projectComponent - 
	 */
	public ProjectComponent editComponent(ProjectComponent component){
		if (component == null) return null;
		
		editorPanel.setComponent(component);
		
		projectComponent = component;
		setVisible(true);
		return projectComponent;
	}
	
	/**
	 * Создание нового компонента на основании ClassComponent
	 * @param classComponent компонент, на основании которого создается надстройка
	 * @return NULL - если нажали "Cancel"
	 */
	public ProjectComponent createComponent(ClassComponent classComponent){
		if (classComponent == null) return null;
		
		// Cleared first so that a cancelled create returns null rather than a component left from
		// an earlier edit.
		this.projectComponent = null;
		editorPanel.createComponent(classComponent);
		setVisible(true);
		
		return this.projectComponent;		
	}	
	
	/** Закрытие окна с получением компонента */
	protected void ok() {
		// A null result from the panel keeps the dialog open so that input can be corrected.
		projectComponent = editorPanel.getComponent();
		// Если компонент получен - закрываемся
		if (projectComponent != null){
			// Closing goes through a window event, and HIDE_ON_CLOSE hides the dialog, which
			// triggers the cleanup in setVisible(false).
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}			
	}
	
	/** Закрытие окна при отмене */
	protected void cancel(){
		projectComponent = null;
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	/**
	 * Если диалог вызывался для создания - возвращает компонент дерева,
	 * выбранный, при создании
	 * @return выбранный экземпляр
	 */
	public Instance getSelectedInstatnce(){
		return editorPanel.getSelectedInstance();
	}
	
	/** Установка размеров окна по умолчанию */
	private void setDefaultLocation() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension newSize = new Dimension((int) (WIDTH_PERCENT*d.width),
				(int) (HEIGHT_PERCENT*d.height));
		setPreferredSize(newSize);
		setSize(newSize);
		setLocationRelativeTo(null);
	}
	
		
	/** Отслеживание изменения значения надстроек */ 	
	@SuppressWarnings("unchecked")
	public void eventPerformed(ConfiguratorEvent event) {
		// дополнительная проверка на то, чтобы это изменение небыло вызвано в
		// этой или дочерних формах
		Object source = event.getSource(); 
		// Events raised by this dialog or its panel are skipped so that the dialog does not reload
		// its own edits.
		if (
				equals(source) || 
				editorPanel.equals(source)  
				) return;
		
		if (ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED.equals(event.getType())){
			// Редактрируемый компонет изменился
			Object in = event.getData();
			if (in instanceof Collection){
				Collection<ProjectComponent> changed = (Collection<ProjectComponent>) in;
				// Only a change to the component being edited reloads the panel, which discards
				// unsaved input in it.
				if (changed.contains(projectComponent)){
					// этот компонент был изменен и изменения не предусмотрены данной формой, то
					// значения просто обновляем
					this.editorPanel.setComponent(projectComponent);
				}
			}
		}
	}


	public void onSave() {
		Window.storePositionAndSize(this, NPCProjectComponentEditor.PROPERTY_MAIN);
		// сохранеие данных
		editorPanel.onSave();
		
		NPCWorkSpaceManager.removeWorkSpaceListener(this);		
	}

	public void setVisible(boolean b) {
		if (b){
			// Подписываемся на события изменения данных
			ConfiguratorEventManager.getInstance().addConfiguratorEventListener(
					ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED, this);
			
			// установка размеров и местопложения окна 
			setDefaultLocation();
			// Listeners are added on each show and removed on hide, so show and hide calls must
			// stay paired.
			NPCWorkSpaceManager.addWorkSpaceListener(this);
			
			// установка размеров колонок
			editorPanel.setTableColumnSize();
						
			// восстановление состояния окна
			if (!Window.restorePositionAndSize
					(this, NPCProjectComponentEditor.PROPERTY_MAIN)){
				// Если сохраненного состояния нет
				setDefaultLocation();				
			}
		} else {
			// отписка от событий и сохранение состояния
			ConfiguratorEventManager.getInstance().removeConfiguratorEventListener(this);
			// Saves window bounds and panel data, then unregisters the workspace listener.
			onSave();
		}
		super.setVisible(b);
		
	}
	
}

/*
 * Edits one project component in four tabs: general fields with a controller selector, incoming
 * links, outgoing links and properties. A caller first calls createComponent for a new component
 * or setComponent for an existing one. It then calls getComponent, which validates the input and
 * either creates the component through InstanceComponentFactory or updates the existing one.
 * getComponent also applies link removals, saves properties and reports both through
 * ConfiguratorEventManager. The classComponent and projectComponent fields carry state between
 * these calls, while onSave and setTableColumnSize forward to the sub-panels.
 */
package org.zalranix.npc.configurator.gui.editor.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponentFactory;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.editor.panel.projectcomponent.NPCInLinkPanel;
import org.zalranix.npc.configurator.gui.editor.panel.projectcomponent.NPCOutLinkPanel;

/**
 * Панель для редактирования параметров исходного компонента.
 * 
 */
public class NPCProjectComponentEditorPanel extends JPanel {
    private static final long serialVersionUID = -9141749515028925635L;

    private NPCGeneralEditorPanel mainPanel;

    private NPCPropertiesPanel propertyPanel;

    private NPCInLinkPanel inLinkPanel;

    private NPCOutLinkPanel outLinkPanel;

    /**
     * Holds Instance objects. It starts with every instance of the project and is narrowed in
     * setComponent to the component's own instance.
     */
    private JComboBox instanceList;

    private Project project;

    private ClassComponent classComponent;

    private Instance currentInstance;

    /**
     * Null while a new component is being created; getComponent uses this to choose between
     * creating and updating, and stores the newly created component here.
     */
    private ProjectComponent projectComponent;

    public NPCProjectComponentEditorPanel(Project project, Instance currentInstance) {
        this.project = project;
        this.currentInstance = currentInstance;
        initGUI();
    }

    private void initGUI() {
        this.setLayout(new BorderLayout());

        Color disabledBackground = UIManager.getLookAndFeelDefaults().getColor("TextField.disabledBackground");

        mainPanel = new NPCGeneralEditorPanel();

        JPanel instancePanel = new JPanel();
        instancePanel.setLayout(new BorderLayout());

        JLabel label = new JLabel("Контроллер:"); //$NON-NLS-1$
        label.setPreferredSize(new Dimension(80, 20));
        instancePanel.add(label, BorderLayout.WEST);

        instanceList = new JComboBox();

        // Every instance of the project is offered by default, which is the list a new component
        // sees after createComponent.
        for (Instance instance : project.getInstances()) {
            instanceList.addItem(instance);
        }

        instanceList.setBackground(disabledBackground);
        instancePanel.add(instanceList, BorderLayout.CENTER);
        instancePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        inLinkPanel = new NPCInLinkPanel();

        outLinkPanel = new NPCOutLinkPanel();

        this.propertyPanel = new NPCPropertiesPanel();

        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mainPanel, BorderLayout.CENTER);
        panel.add(instancePanel, BorderLayout.SOUTH);

        tabbedPane.addTab("Контроллер", panel);//$NON-NLS-1$
        tabbedPane.addTab("Входящие связи", inLinkPanel);//$NON-NLS-1$
        tabbedPane.addTab("Исходящие связи", outLinkPanel);//$NON-NLS-1$
        tabbedPane.addTab("Свойства", propertyPanel);//$NON-NLS-1$

        add(tabbedPane, BorderLayout.CENTER);
    }

    public void createComponent(ClassComponent classComponent) {

        this.classComponent = classComponent;

        // Preselects the controller the panel was opened with; without one, the combo box keeps
        // its default selection.
        if (currentInstance != null) {
            instanceList.setSelectedItem(currentInstance);
        }

        mainPanel.createComponent(classComponent);
        propertyPanel.initProperties(classComponent);
    }

    public void setComponent(ProjectComponent projectComponent) {
        this.projectComponent = projectComponent;
        this.mainPanel.setComponent(projectComponent);

        // An existing component is tied to its instance, so the list is cut down to that single
        // entry. With no instance, the list is emptied and disabled, so getComponent then stops
        // with the "no controller" message.
        if (projectComponent.getInstance() != null) {
            instanceList.removeAllItems();
            instanceList.addItem(projectComponent.getInstance());

            if (currentInstance != null) {
                instanceList.setSelectedItem(currentInstance);
            }

        } else {
            instanceList.removeAllItems();
            instanceList.setEnabled(false);
        }

        inLinkPanel.setLinks(projectComponent.getInLinks());
        outLinkPanel.setLinks(projectComponent.getOutLinks());
        propertyPanel.initProperties(projectComponent);
    }

    /**
     * Returns null after showing an error when the name is empty or rejected, or no controller is
     * selected; nothing is changed in that case.
     */
    public ProjectComponent getComponent() {
        String localName = mainPanel.getLocalName();
        String description = mainPanel.getDescription();

        // The name is trimmed before it is checked and stored, so "  " counts as empty while " a "
        // is stored as "a"; the description is kept as typed.
        localName = localName.trim();

        if (localName.length() == 0) {
            JOptionPane.showMessageDialog(this, "Отсутствует обязательный параметр имя.", "Невозможно выполнить операцию", JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$//$NON-NLS-2$
            return null;
        }

        Instance instance = (Instance) instanceList.getSelectedItem();
        if (instance == null) {
            JOptionPane.showMessageDialog(this, "Не выбран контроллер.", "Невозможно выполнить операцию", JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$//$NON-NLS-2$
            return null;
        }
        // All three checks run before anything is changed, so a missing name, missing controller
        // or rejected name leaves the component and its links untouched.
        boolean validName = instance.isValidProjectComponentName(this.projectComponent, localName);

        if (!validName) {
            JOptionPane.showMessageDialog(this, String.format("Имя '%s' уже зарегистрировано или содержит недопустимые знаки (.:\"'<>).", localName), "Невозможно выполнить операцию", JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }

        if (this.projectComponent == null) {
            // The new component is built for the selected instance from the classComponent stored
            // by createComponent, so createComponent must run before this path.
            projectComponent = InstanceComponentFactory.create((Instance) instanceList.getSelectedItem(), localName, description, this.classComponent);
        } else {
            // setLocalName is called only when the trimmed name differs from the component's
            // current name.
            if (!projectComponent.getLocalName().equals(localName)) {
                projectComponent.setLocalName(localName);
            }

            projectComponent.setDescription(description);
        }

        // Links removed in either tab are detached through the component on their out side and
        // collected in a set, so a link that shows up in both tabs is reported once, as judged by
        // Link's equals.
        Set<Link> removedLinks = new HashSet<Link>();

        for (Link link : inLinkPanel.getRemovedLinks()) {
            removedLinks.add(link);
            link.getOutProjectComponent().removeLink(link);
        }

        for (Link link : outLinkPanel.getRemovedLinks()) {
            removedLinks.add(link);
            link.getOutProjectComponent().removeLink(link);
        }

        // Properties are saved only after the component exists, which is why this call follows the
        // create-or-update step.
        propertyPanel.saveProperties(projectComponent);

        ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();

        // LINK_REMOVED is sent only when at least one link was removed, whereas the
        // properties-modified event below is sent on every successful call with a singleton set
        // holding the component.
        if (!removedLinks.isEmpty()) {
            eventManager.registerEvent(ConfiguratorEventType.LINK_REMOVED, this, removedLinks);
        }

        eventManager.registerEvent(ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED, this, Collections.<ProjectComponent>singleton(projectComponent));
        return projectComponent;
    }

    public Instance getSelectedInstance() {
        return (Instance) instanceList.getSelectedItem();
    }

    /**
     * Forwards the save to the incoming-link, outgoing-link and property panels in that order.
     */
    public void onSave() {
        inLinkPanel.onSave();
        outLinkPanel.onSave();
        propertyPanel.onSave();
    }

    /**
     * Forwards restoreColumnsSizes to the same three sub-panels in the same order.
     */
    public void setTableColumnSize() {
        inLinkPanel.restoreColumnsSizes();

        outLinkPanel.restoreColumnsSizes();

        propertyPanel.restoreColumnsSizes();
    }
}

/*
 * Shows the name, comment and read-only description of one component in a three-row form and
 * returns what the user entered. createComponent fills the fields from a ClassComponent when a
 * component is being created, and setComponent fills them from an existing ProjectComponent. The
 * getters read the fields' current text, so they reflect the last fill plus any edits the user
 * made since.
 */
package org.zalranix.npc.configurator.gui.editor.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.ProjectComponent;

/**
 * Панель для редактирования параметров исходного компонента.
 * 
 */
public class NPCGeneralEditorPanel extends JPanel {
    private static final long serialVersionUID = 6803612032516109133L;

    private JTextField localName = new JTextField();

    private JTextArea description = new JTextArea();

    private JTextArea helpMessage = new JTextArea();

    public NPCGeneralEditorPanel() {
        initGUI();
    }

    private void initGUI() {
        setLayout(new GridBagLayout());

        // The look-and-feel color for disabled text fields is reused so that the non-editable
        // description area looks disabled while the area itself stays enabled.
        Color disabledBackground = UIManager.getLookAndFeelDefaults().getColor("TextField.disabledBackground");

        int gridy = 0;
        // Rows start at 1, not 0; GridBagLayout only uses their relative order, so the form still
        // lays out as three consecutive rows.
        gridy++;
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        localName.setPreferredSize(new Dimension(300, 20));

        add(new JLabel("Имя"), new GridBagConstraints(0, gridy, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        add(localName, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        gridy++;
        description.setWrapStyleWord(true);
        description.setLineWrap(true);

        add(new JLabel("Комментарий"), new GridBagConstraints(0, gridy, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        JScrollPane jcp = new JScrollPane(description);
        // The comment's scroll pane gets a 60 px height and no vertical weight, so it stays a few
        // lines tall. The description area below, with both weights 1.0, takes all the remaining
        // height.
        jcp.setMinimumSize(new Dimension(10, 60));
        jcp.setPreferredSize(new Dimension(10, 60));
        jcp.setMaximumSize(new Dimension(10, 60));

        add(jcp, new GridBagConstraints(1, gridy, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        gridy++;
        helpMessage.setWrapStyleWord(true);
        helpMessage.setLineWrap(true);
        helpMessage.setEditable(false);
        helpMessage.setBackground(disabledBackground);

        add(new JLabel("Описание"), new GridBagConstraints(0, gridy, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        JScrollPane jcpHelpMessage = new JScrollPane(helpMessage);

        add(jcpHelpMessage, new GridBagConstraints(1, gridy, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
    }

    public void createComponent(ClassComponent classComponent) {
        // Used for a new component: all three fields come from the class definition, and its help
        // message becomes the read-only description.
        localName.setText(classComponent.getLocalName());
        description.setText(classComponent.getDescription());
        helpMessage.setText(classComponent.getHelpMessage());
    }

    public void setComponent(ProjectComponent projectComponent) {
        localName.setText(projectComponent.getLocalName());
        description.setText(projectComponent.getDescription());
        // Only an InstanceComponent has a ClassComponent to take the help text from; for any other
        // project component the description is cleared.
        if (projectComponent instanceof InstanceComponent) {
            helpMessage.setText(((InstanceComponent) projectComponent).getClassComponent().getHelpMessage());
        } else {
            helpMessage.setText(null);
        }
    }

    /**
     * Возвращает имя, указанное пользователем в графическом интерфейсе.
     * 
     * @return Имя.
     */
    public String getLocalName() {
        return localName.getText();
    }

    /**
     * Возвращает комментарий, указанный пользователем в графическом интерфейсе.
     * 
     * @return Комментарий.
     */
    public String getDescription() {
        return description.getText();
    }

    /**
     * Возвращает описание, показанное в графическом интерфейсе.
     * 
     * @return Описание.
     */
    public String getHelpMessage() {
        return helpMessage.getText();
    }
}

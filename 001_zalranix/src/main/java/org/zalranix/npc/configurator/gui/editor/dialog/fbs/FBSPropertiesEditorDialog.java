package org.zalranix.npc.configurator.gui.editor.dialog.fbs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.panel.fbs.FBSSensorPropertiesPanel;
import org.zalranix.npc.configurator.gui.editor.panel.fbs.FBSSensorTypePropertiesPanel;
import org.zalranix.npc.configurator.gui.editor.panel.fbs.FBSTabPropertiesPanel;
import org.zalranix.npc.core.utils.fbs.FBSProperties;

/**
 * Редактор свойств FBS: типы датчиков, датчики и вкладки.
 * Свойства изменяются только по кнопке OK.
 */
public class FBSPropertiesEditorDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = -3550851862591707442L;

	private static final String ACTION_OK = "actionOk";

	private static final String ACTION_CANCEL = "actionCancel";

	private final FBSProperties fbsProperties;

	private final FBSSensorTypePropertiesPanel sensorTypePanel;

	private final FBSSensorPropertiesPanel sensorPanel;

	private final FBSTabPropertiesPanel tabPanel;

	private boolean confirmed;

	public FBSPropertiesEditorDialog(Window owner, FBSProperties fbsProperties,
			Map<String, ProjectComponent> sensors,
			Map<String, ProjectComponent> effectors,
			Map<String, ProjectComponent> indexImagesProjectComponents,
			Map<String, ProjectComponent> tabs,
			Map<String, BufferedImage> indexImages) {
		super(owner, "Свойства FBS");
		// без исходного значения редактирование начинается с пустых свойств
		this.fbsProperties = (fbsProperties != null) ? fbsProperties : new FBSProperties();
		sensorTypePanel = new FBSSensorTypePropertiesPanel(this.fbsProperties);
		sensorPanel = new FBSSensorPropertiesPanel(this.fbsProperties, sensors, effectors, indexImagesProjectComponents, indexImages);
		tabPanel = new FBSTabPropertiesPanel(this.fbsProperties, tabs, indexImagesProjectComponents, indexImages);

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Типы датчиков", sensorTypePanel);
		tabbedPane.addTab("Датчики", sensorPanel);
		tabbedPane.addTab("Вкладки", tabPanel);

		JButton okButton = new JButton("OK");
		okButton.setActionCommand(ACTION_OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.setActionCommand(ACTION_CANCEL);
		cancelButton.addActionListener(this);
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		controlPanel.add(okButton);
		controlPanel.add(cancelButton);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPane.add(tabbedPane, BorderLayout.CENTER);
		contentPane.add(controlPanel, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(800, 500));
		pack();
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void actionPerformed(ActionEvent e) {
		if (ACTION_OK.equals(e.getActionCommand())) {
			sensorTypePanel.save();
			sensorPanel.save();
			tabPanel.save();
			confirmed = true;
		}
		dispose();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public FBSProperties getFBSProperties() {
		return fbsProperties;
	}
}

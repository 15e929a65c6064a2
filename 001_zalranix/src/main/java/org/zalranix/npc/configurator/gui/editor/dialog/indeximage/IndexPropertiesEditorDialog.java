package org.zalranix.npc.configurator.gui.editor.dialog.indeximage;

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
import org.zalranix.npc.configurator.gui.editor.panel.indeximage.IndexPropertiesFromComponentPanel;
import org.zalranix.npc.configurator.gui.editor.panel.indeximage.IndexPropertiesFromUserPanel;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;

/**
 * Редактор свойств индексной картинки: действия по сигналам компонентов и по щелчкам пользователя.
 * Диалог модальный; свойства изменяются только по кнопке OK.
 */
public class IndexPropertiesEditorDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 2219440367232096310L;

	private static final String ACTION_OK = "actionOk";

	private final IndexProperties indexProperties;

	private final IndexPropertiesFromComponentPanel fromComponentPanel;

	private final IndexPropertiesFromUserPanel fromUserPanel;

	private boolean confirmed;

	/**
	 * @param providedIndexes компоненты, передающие картинке индексы
	 * @param providedActions компоненты, которым картинка передает действия пользователя
	 * @param imageMap индексные картинки
	 */
	public IndexPropertiesEditorDialog(Window owner, IndexProperties indexProperties,
			Map<String, ProjectComponent> providedIndexes,
			Map<String, ProjectComponent> providedActions,
			Map<String, BufferedImage> imageMap) {
		super(owner, "Свойства индексной картинки", ModalityType.APPLICATION_MODAL);
		this.indexProperties = indexProperties;
		fromComponentPanel = new IndexPropertiesFromComponentPanel(indexProperties, providedIndexes, imageMap);
		fromUserPanel = new IndexPropertiesFromUserPanel(indexProperties, providedActions, imageMap);

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Действия от компонентов", fromComponentPanel);
		tabbedPane.addTab("Действия пользователя", fromUserPanel);

		JButton okButton = new JButton("OK");
		okButton.setActionCommand(ACTION_OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Отмена");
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
			fromComponentPanel.save();
			fromUserPanel.save();
			confirmed = true;
		}
		dispose();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public IndexProperties getIndexProperties() {
		return indexProperties;
	}
}

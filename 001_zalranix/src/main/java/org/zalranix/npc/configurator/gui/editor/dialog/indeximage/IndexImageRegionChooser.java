package org.zalranix.npc.configurator.gui.editor.dialog.indeximage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.zalranix.util.ColorViewPanel;

/**
 * Выбор области индексной картинки: область задается цветом точки, на которой щелкнул пользователь.
 * Диалог модальный.
 */
public class IndexImageRegionChooser extends JDialog implements ActionListener {
	private static final long serialVersionUID = -1808587546306113407L;

	private static final String ACTION_OK = "actionOk";

	private static final String ACTION_IMAGE = "actionImage";

	private final Map<String, BufferedImage> imageMap;

	private final JComboBox imageComboBox;

	private final JLabel imageLabel;

	private final ColorViewPanel regionPanel;

	private Color region;

	private boolean confirmed;

	public IndexImageRegionChooser(Window owner, Map<String, BufferedImage> imageMap, Color region) {
		super(owner, "Выбор области индексной картинки", ModalityType.APPLICATION_MODAL);
		this.imageMap = imageMap;
		this.region = region;

		imageComboBox = new JComboBox(new TreeSet<String>(imageMap.keySet()).toArray());
		imageComboBox.setActionCommand(ACTION_IMAGE);
		imageComboBox.addActionListener(this);
		imageLabel = new JLabel();
		imageLabel.setVerticalAlignment(JLabel.TOP);
		imageLabel.setHorizontalAlignment(JLabel.LEFT);
		imageLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				BufferedImage image = getSelectedImage();
				if (image != null && e.getX() < image.getWidth() && e.getY() < image.getHeight()) {
					setRegion(new Color(image.getRGB(e.getX(), e.getY())));
				}
			}
		});
		regionPanel = new ColorViewPanel();
		regionPanel.setColor(region);

		JButton okButton = new JButton("OK");
		okButton.setActionCommand(ACTION_OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(this);
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		controlPanel.add(new JLabel("Область:"));
		controlPanel.add(regionPanel);
		controlPanel.add(okButton);
		controlPanel.add(cancelButton);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPane.add(imageComboBox, BorderLayout.NORTH);
		contentPane.add(new JScrollPane(imageLabel), BorderLayout.CENTER);
		contentPane.add(controlPanel, BorderLayout.SOUTH);
		showSelectedImage();
		setSize(640, 480);
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private BufferedImage getSelectedImage() {
		Object name = imageComboBox.getSelectedItem();
		return (name != null) ? imageMap.get(name) : null;
	}

	private void showSelectedImage() {
		BufferedImage image = getSelectedImage();
		imageLabel.setIcon((image != null) ? new ImageIcon(image) : null);
	}

	private void setRegion(Color region) {
		this.region = region;
		regionPanel.setColor(region);
	}

	public void actionPerformed(ActionEvent e) {
		if (ACTION_IMAGE.equals(e.getActionCommand())) {
			showSelectedImage();
			return;
		}
		confirmed = ACTION_OK.equals(e.getActionCommand());
		dispose();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public Color getRegion() {
		return region;
	}
}

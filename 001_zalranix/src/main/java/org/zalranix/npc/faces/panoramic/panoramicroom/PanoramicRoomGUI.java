package org.zalranix.npc.faces.panoramic.panoramicroom;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.zalranix.npc.faces.resources.ResourceManager;

/**
 * Класс, реализующий GUI панорамной комнаты
 *
 */
public class PanoramicRoomGUI extends JPanel implements AncestorListener {

	/**
	 * Class ID
	 */
	private static final long serialVersionUID = -5991392641350663465L;

	/**
	 * Путь к SVG картинке иконки, указывающей налево
	 */
	private static final String ICON_LEFT_PATH = "/org/zalranix/npc/faces/resources/IconLeft.svg";

	/**
	 * Путь к SVG картинке иконки, указывающей налево в нажатом состоянии
	 */
	private static final String ICON_LEFT_PRESSED_PATH = "/org/zalranix/npc/faces/resources/IconLeftPressed.svg";

	/**
	 * Путь к SVG картинке иконки, указывающей направо
	 */
	private static final String ICON_RIGHT_PATH = "/org/zalranix/npc/faces/resources/IconRight.svg";

	/**
	 * Путь к SVG картинке иконки, указывающей направо в нажатом состоянии
	 */
	private static final String ICON_RIGHT_PRESSED_PATH = "/org/zalranix/npc/faces/resources/IconRightPressed.svg";

	/**
	 * Исходный размер экрана, для которого генерируется SVG картинка стрелочки
	 */
	private static final Dimension ORIGINAL_ICON_SCREEN_SIZE = new Dimension(
			1024, 600);

	/**
	 * Исходный размер SVG картинки стрелочки, для которой происходит
	 * маштабирование
	 */
	private static final Dimension ORIGINAL_ICON_SIZE = new Dimension(49, 243);

	/**
	 * Action command для переключения направо
	 */
	public static final String RIGHT = "RIGHT";

	/**
	 * Action command для переключения налево
	 */
	public static final String LEFT = "LEFT";

	private JLayeredPane layeredPane;

	// Объекты GUI
	private Container containerPanel;

	private CardLayout containerLayout;

	private JButton leftButton;

	private JButton rightButton;

	private ImageIcon leftButtonImage;

	private ImageIcon leftButtonPressedImage;

	private ImageIcon rightButtonImage;

	private ImageIcon rightButtonPressedImage;

	// Линки и зависимости
	private PanoramicRoomImpl owner;

	private Dimension lastPanoramicRoomWindowSize;

	/**
	 * Конструктор фейс компонента
	 * 
	 * @param owner
	 *                компонент, которому принадлежит данная GUI часть
	 */
	public PanoramicRoomGUI(PanoramicRoomImpl owner) {
		super(true);
		this.owner = owner;
		iniGUI();
	}

	/**
	 * Метод генерации GUI фэйсовой части
	 */
	private void iniGUI() {
		containerLayout = new CardLayout();
		containerPanel = new JPanel(containerLayout, true);

		leftButtonImage = ResourceManager.getSVGImageIcon(ICON_LEFT_PATH);
		leftButtonPressedImage = ResourceManager
				.getSVGImageIcon(ICON_LEFT_PRESSED_PATH);
		rightButtonImage = ResourceManager.getSVGImageIcon(ICON_RIGHT_PATH);
		rightButtonPressedImage = ResourceManager
				.getSVGImageIcon(ICON_RIGHT_PRESSED_PATH);

		rightButton = new JButton();
		rightButton.setDoubleBuffered(true);
		rightButton.setBorderPainted(false);
		rightButton.setContentAreaFilled(false);
		rightButton.setFocusPainted(false);
		rightButton.setActionCommand(RIGHT);
		rightButton.addActionListener(owner);
		rightButton.setPressedIcon(rightButtonPressedImage);
		rightButton.setIcon(rightButtonImage);

		leftButton = new JButton();
		leftButton.setDoubleBuffered(true);
		leftButton.setBorderPainted(false);
		leftButton.setContentAreaFilled(false);
		leftButton.setFocusPainted(false);
		leftButton.setActionCommand(LEFT);
		leftButton.addActionListener(owner);
		leftButton.setPressedIcon(leftButtonPressedImage);
		leftButton.setIcon(leftButtonImage);

		layeredPane = new JLayeredPane();
		layeredPane.setDoubleBuffered(true);
		layeredPane.setLayout(new GridBagLayout());
		layeredPane.add(rightButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		layeredPane.add(leftButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The card container spans both grid columns and fills the whole area, so the arrows in
		// column 1 overlay its right and left edges.
		layeredPane.add(containerPanel, new GridBagConstraints(0, 0, 2, 1, 1.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		layeredPane.setBorder(BorderFactory.createEmptyBorder());

		// Putting the arrows on the palette layer keeps them painted above the slide container,
		// which sits on the default layer.
		layeredPane.setLayer(leftButton, JLayeredPane.PALETTE_LAYER
				.intValue());
		layeredPane.setLayer(rightButton, JLayeredPane.PALETTE_LAYER
				.intValue());

		Dimension size = new Dimension(owner.getSizeWidth(), owner
				.getSizeHeight());
		this.setSize(size);
		this.setLocation(owner.getPositionX(), owner.getPositionY());

		setLayout(new BorderLayout());
		add(layeredPane, BorderLayout.CENTER);

		this.addAncestorListener(this);
	}

	/**
	 * Зарегистрировать панель
	 * 
	 * @param panel -
	 *                панель
	 */
	public void registerPanel(Component panel) {
		// The component's name is the card key, so show() later finds the slide by the same
		// getName() value; a slide without a distinct name cannot be told apart.
		containerPanel.add(panel, panel.getName());
		containerLayout.addLayoutComponent(panel, panel.getName());
	}

	/**
	 * Отобразить компонент по имени
	 * 
	 * @param name -
	 *                имя компонента
	 */
	public void show(final String name) {
		containerLayout.show(containerPanel, name);

		// Отключение dirty regions
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				RepaintManager rm = RepaintManager
						.currentManager(PanoramicRoomGUI.this);
				rm.markCompletelyClean((JComponent) containerPanel);

				rm.markCompletelyDirty(leftButton);
				rm.markCompletelyDirty(rightButton);
				rm.paintDirtyRegions();
			}
		});
	}

	/**
	 * Событие появления GUI на экране
	 * 
	 * @param event -
	 *                событие
	 */
	public void ancestorAdded(AncestorEvent event) {
		// The window ancestor is read without a null check, so this listener expects the panel to
		// sit inside a window when it is added.
		Window window = SwingUtilities.getWindowAncestor(this);
		Dimension size = window.getSize();

		// Icons are rebuilt only when the window size differs from the last one seen, so re-adding
		// the panel to a window of the same size costs nothing.
		if (!size.equals(lastPanoramicRoomWindowSize)) {
			lastPanoramicRoomWindowSize = new Dimension(size);

			// At 1024x600 the icons loaded in iniGUI are kept as they are.
			if (!ORIGINAL_ICON_SCREEN_SIZE.equals(size)) {
				validate();

				// The scale follows window width only; a 2048-wide window gives 2.0, so icons
				// become 98 wide and 486 high.
				double scaleFactor = size.getWidth()
						/ ORIGINAL_ICON_SCREEN_SIZE.getWidth();

				// The height is scaled from the icon height 243.
				leftButtonImage = ResourceManager.getSVGImageIcon(
						ICON_LEFT_PATH,
						(int) (ORIGINAL_ICON_SIZE.width * scaleFactor),
						(int) (ORIGINAL_ICON_SIZE.height * scaleFactor));
				leftButtonPressedImage = ResourceManager.getSVGImageIcon(
						ICON_LEFT_PRESSED_PATH,
						(int) (ORIGINAL_ICON_SIZE.width * scaleFactor),
						(int) (ORIGINAL_ICON_SIZE.height * scaleFactor));
				rightButtonImage = ResourceManager.getSVGImageIcon(
						ICON_RIGHT_PATH,
						(int) (ORIGINAL_ICON_SIZE.width * scaleFactor),
						(int) (ORIGINAL_ICON_SIZE.height * scaleFactor));
				rightButtonPressedImage = ResourceManager.getSVGImageIcon(
						ICON_RIGHT_PRESSED_PATH,
						(int) (ORIGINAL_ICON_SIZE.width * scaleFactor),
						(int) (ORIGINAL_ICON_SIZE.height * scaleFactor));

				leftButton.setIcon(leftButtonImage);
				leftButton.setPressedIcon(leftButtonPressedImage);
				rightButton.setIcon(rightButtonImage);
				rightButton.setPressedIcon(rightButtonPressedImage);

				// The repaint runs on a later event so the new icons are painted after the current
				// layout pass.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						RepaintManager rm = RepaintManager
								.currentManager(PanoramicRoomGUI.this);
						rm.markCompletelyDirty(leftButton);
						rm.markCompletelyDirty(rightButton);
						rm.paintDirtyRegions();
					}
				});
			}
		}
	}

	/**
	 * Событие перемещения GUI
	 * 
	 * @param event -
	 *                событие
	 */
	public void ancestorMoved(AncestorEvent event) {
	}

	/**
	 * Событие удаления GUI
	 * 
	 * @param event -
	 *                событие
	 */
	public void ancestorRemoved(AncestorEvent event) {
	}

}

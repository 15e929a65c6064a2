/*
 * A transparent Swing panel that holds one MultiButton with two click regions, "on" and "off",
 * placed side by side or stacked depending on orientation. The constructor calls the subclass
 * hooks getResourceMap, getOrientation and initStates in that order, before any subclass instance
 * fields are initialised. Once the layout has given the multi-button a size, ancestorAdded reloads
 * every state's SVG icon at exactly that size. Changing state, reading the current state and
 * adding listeners are all passed on to the multi-button.
 */
package org.zalranix.npc.faces.gui.abstractface8statebutton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.faces.gui.multibutton.MultiButtonListener;
import org.zalranix.npc.resources.ResourceManager;

public abstract class AbstractFaceButtonGUI extends JPanel implements AncestorListener {

	private static final long serialVersionUID = -5298017454603620658L;

	/**
	 * Строковый идентификатор выключенного состояния кнопки по умолчанию.
	 */
	public static final String STATE_OFF_DEFAULT = "off-default";

	/**
	 * Стандартные строковые идентификаторы положения нажатой кнопки для определения,
	 * какую именно кнопку нажали.
	 */
	public static final String ACTION_ON  = "actionOn";
	public static final String ACTION_OFF = "actionOff";
	
	/**
	 * Имена SVG-ресурсов изображений по именам состояний кнопки.
	 */
	protected Map<String, String> stateSVGImages;

	//Initialised by derivatives
	protected Map<String, MultiButton.MultiButtonState> states;

	private MultiButton multiButton;
	/**
	 * Size the state icons were last rendered at. It starts as null, so the first ancestorAdded
	 * always renders because size.equals(null) is false.
	 */
	private Dimension lastMultiButtonSize;



	public AbstractFaceButtonGUI() {
		// The second argument turns on double buffering.
		super(new GridBagLayout(), true);

		// initData must run before initGUI, because initStates in subclasses reads stateSVGImages.
		initData();
		initGUI();
	}

	/**
	 * Инициализация данных по объекту кнопки - набора изображений.
	 */
	private void initData() {

		stateSVGImages = getResourceMap();
	}
	
	public enum Orientation {
		/**
		 * Вертикальная ориентация.
		 */
		VERTICAL,
		/**
		 * Горизонтальная ориентация.
		 */
		HORIZONTAL
	}

	public abstract Map<String, String> getResourceMap();

	public abstract Orientation getOrientation();

	/**
	 * Создание графического объекта (многоизображенческой кнопки)
	 * на базе класса MultiButton и набора состояний.
	 */
	private void initGUI() {

		Set<MultiButton.SingleButtonDescription> buttons = new HashSet<MultiButton.SingleButtonDescription>();
		final int onGridX;
		final int onGridY;
		final int offGridX;
		final int offGridY;
		Orientation orientation = getOrientation();
		// VERTICAL puts "on" at cell (0,0) above "off" at (0,1); HORIZONTAL puts "off" at (0,0) to
		// the left of "on" at (1,0).
		switch (orientation) {
			case VERTICAL:
				onGridX = 0; onGridY = 0;
				offGridX = 0; offGridY = 1;
				break;
			case HORIZONTAL:
				onGridX = 1; onGridY = 0;
				offGridX = 0; offGridY = 0;
				break;
			default:
				// A null orientation never gets here: switching on null throws
				// NullPointerException first.
				throw new IllegalArgumentException("Неверная ориентация компонента. Доступно только " +
				 Orientation.VERTICAL + " и " + Orientation.HORIZONTAL + ". Получено " + orientation);
		}

		// Equal 0.5 weights split the button area evenly between the two regions.
		buttons.add(new MultiButton.SingleButtonDescription(ACTION_ON,
				new GridBagConstraints(onGridX, onGridY, 1, 1, 0.5, 0.5,
						GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) ));
		buttons.add(new MultiButton.SingleButtonDescription(ACTION_OFF,
				new GridBagConstraints(offGridX, offGridY, 1, 1, 0.5, 0.5,
						GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) ));

		// Must run before the MultiButton is built, since states.values() is passed to its
		// constructor.
		initStates();

		multiButton = new MultiButton(buttons, states.values(), STATE_OFF_DEFAULT, false);
		multiButton.setOpaque(false);

		//Ancestor listener lets the state images be rescaled
		//to the size calculated by the layout manager
		multiButton.addAncestorListener(this);

		// Weight 1.0 with BOTH makes the multi-button fill the whole panel.
		add(multiButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) );

		this.setOpaque(false);
	}

	protected abstract void initStates();
	
	public void addMultiButtonListener(MultiButtonListener multiButtonListener) {
		multiButton.addActionListener(multiButtonListener);
	}

	public void setState(String stateName) {
		multiButton.setState(stateName);
	}

	public MultiButton.MultiButtonState getState() {
		return multiButton.getCurrentState();
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		JComponent component = event.getComponent();

		if (component == multiButton) {
			// Lays the panel out first, so getSize returns the size the layout manager assigned
			// rather than a stale or zero size.
			validate();
			Dimension size = multiButton.getSize();
			// Re-rendering is skipped when the size has not changed; re-adding at a new size, say
			// 86x175, re-renders every state at 86x175.
			if (!size.equals(lastMultiButtonSize)) {
				lastMultiButtonSize = size;
				for (Map.Entry<String, MultiButton.MultiButtonState> entry : states.entrySet()) {
					String stateName = entry.getKey();
					String svgImageResourceName = stateSVGImages.get(stateName);
					if (svgImageResourceName == null) {
						throw new IllegalStateException("State with name '" + stateName + "' not found.");
					}
					ImageIcon imageIcon = ResourceManager.getSVGImageIcon(
						svgImageResourceName,
						size.width,
						size.height);
					MultiButton.MultiButtonState state = entry.getValue();
					state.setImage(imageIcon);
				}
				// Called once, after every state's image has been swapped.
				multiButton.refreshBackgroundImage();
			}
		}
	}


	@Override
	public void ancestorMoved(AncestorEvent event) {
		//Do nothing
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		//Do nothing
	}
}

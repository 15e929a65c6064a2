/*
 * Implements a panoramic room that shows one panel GUI at a time and steps through them in a loop.
 * init builds the GUI and passes this object in as the listener for its arrow buttons. start then
 * adds the GUI of each panel named in panelsOrder to the GUI's card container and shows the first
 * one. Arrow presses in actionPerformed and name lookups in showPanel both go through goToPanel,
 * which keeps currentPanelIndex in step with the visible card. init must run before start, because
 * start and goToPanel use gui.
 */
package org.zalranix.npc.faces.panoramic.panoramicroom;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.zalranix.npc.components.interfaces.panoramic.PanoramicPanel;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Реализация панорамной комнаты
 *
 */
public class PanoramicRoomImpl extends PanoramicRoomHelper implements
		ActionListener {

	private static final long serialVersionUID = -1295518436398168980L;

	// Текущий слайд
	private int currentPanelIndex;

	/**
	 * Created in init and stays null until then.
	 */
	private PanoramicRoomGUI gui;

	/**
	 * Конструктор фейс компонента
	 */
	public PanoramicRoomImpl() {
	}

	/**
	 * Иницилизировать состояния компонента
	 * 
	 * @throws WrongCurrentServiceStatus
	 */
	public synchronized void init()
			throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.init();
		gui = new PanoramicRoomGUI(this);
	}

	/**
	 * Запустить состояния компонента
	 * 
	 * @throws WrongCurrentServiceStatus
	 */
	public synchronized void start()
			throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();

		// With an empty order nothing is registered and no panel is shown.
		if (getPanelsOrder().size() > 0) {
			for (int i = 0; i < panelsOrder.size(); i++) {
				try {
					NPCComponentName panelCompName = new NPCComponentName(
							getPanelsOrder().get(i));
					PanoramicPanel panoramicPanel = panels
							.get(panelCompName);
					// A name with no linked panel aborts start, but panels registered before it
					// stay in the card container.
					if (panoramicPanel == null) {
						throw new ServiceStatusChangeException(
								"Панель с именем \"" + panelCompName
										+ "\" не найдена среди коспонентов контроллера."
										+ " Возможно, она была удалена или переименована");
					}
					Component panelGUI = panoramicPanel.getGUI();
					gui.registerPanel(panelGUI);
				} catch (ComponentNameException e) {
					// A name that cannot be parsed is printed and skipped, so that slide never
					// gets a card.
					e.printStackTrace();
				}
			}

			goToPanel(0);
		}
	}

	/**
	 * Отобразить слайд по коспоненту слайда
	 * 
	 * @param panelComponentName -
	 *                имя компонента слайда
	 */
	public void showPanel(NPCComponentName panelComponentName) {
		// Slides are matched by canonical name, and a name that is not in the order is ignored.
		int index = getPanelsOrder().indexOf(
				panelComponentName.getCanonicalName());
		if (index != -1) {
			goToPanel(index);
		}
	}

	/**
	 * Метод генерации GUI фэйсовой части
	 */
	public Component getComponent(String linkName) {
		return gui;
	}

	/**
	 * Событие нажатия на стрелочку
	 * 
	 * @param e -
	 *                событие
	 */
	public void actionPerformed(ActionEvent e) {
		int index = currentPanelIndex;

		if (PanoramicRoomGUI.RIGHT.equals(e.getActionCommand())) {
			// The index wraps around: with 3 panels, RIGHT at 2 goes to 0 and LEFT at 0 goes to 2.
			// Any other command shows the current panel again.
			if (index == getPanelsOrder().size() - 1) {
				index = 0;
			} else {
				index++;
			}
		} else if (PanoramicRoomGUI.LEFT.equals(e.getActionCommand())) {
			if (index == 0) {
				index = getPanelsOrder().size() - 1;
			} else {
				index--;
			}
		}

		goToPanel(index);
	}

	/**
	 * Маштабировать компонент
	 * 
	 * @param linkName -
	 *                имя контрола
	 * @param windowSize -
	 *                новый размер компонента
	 */
	@Override
	public void scaleFaceComponent(String linkName,
			Dimension windowSize) {
		super.scaleFaceComponent(linkName, windowSize);

		// Every linked panel is scaled, including panels not listed in the order.
		for (PanoramicPanel panel : panels.values()) {
			panel.scale(linkName, windowSize);
		}
	}

	/**
	 * Метод перехода к слайдеру
	 * 
	 * @param index -
	 *                индекс слайда
	 */
	private void goToPanel(int index) {
		try {
			NPCComponentName panelCompName = new NPCComponentName(
					getPanelsOrder().get(index));
			PanoramicPanel panoramicPanel = panels.get(panelCompName);
			Component panelGUI = panoramicPanel.getGUI();
			// The card key is the panel GUI's component name, the same key registerPanel used.
			gui.show(panelGUI.getName());
			// Set only after show succeeds, so the index is unchanged when the name fails to
			// parse.
			currentPanelIndex = index;
		} catch (ComponentNameException e) {
			e.printStackTrace();
		}
	}
}

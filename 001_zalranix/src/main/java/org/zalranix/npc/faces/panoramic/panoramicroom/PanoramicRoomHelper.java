package org.zalranix.npc.faces.panoramic.panoramicroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.components.interfaces.panoramic.PanoramicPanel;
import org.zalranix.npc.components.interfaces.panoramic.PanoramicRoom;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;

/**
 * Вспомогателный класс для панорамной комнаты
 *
 */
public abstract class PanoramicRoomHelper extends NPCAbstractFaceComponent
		implements PanoramicRoom {

	private static final long serialVersionUID = -1833597624363291664L;

	/**
	 * Список с порядком следование вставленных панелей
	 */
	protected List<String> panelsOrder;

	/**
	 * Список вставленных панелей
	 */
	protected Map<NPCComponentName, PanoramicPanel> panels;

	/**
	 * Конструктор фейс компонента
	 */
	public PanoramicRoomHelper() {
		// Both collections start empty, so start() adds no slides until an order and linked panels
		// are set.
		panelsOrder = new ArrayList<String>();
		panels = new HashMap<NPCComponentName, PanoramicPanel>();
	}

	/**
	 * Метод связывания панелей к панорамной комнате
	 * 
	 * @param panoramicPanel -
	 *                панорамная панель
	 * @param panoramicPanelLinkName -
	 *                имя линка со стороны панорамной комнаты
	 * @param componentName -
	 *                имя компонента панели
	 */
	public void linkOutPanoramicPanel(PanoramicPanel panoramicPanel,
			String panoramicPanelLinkName, NPCComponentName componentName) {
		// Panels are keyed by component name; linking a second panel under the same name replaces
		// the first.
		panels.put(componentName, panoramicPanel);
		panoramicPanel.setRoom(this);
	}

	/**
	 * Метод, задающий порядок следования слайдов
	 * 
	 * @param panelsOrder
	 *                список имен компонентов слайдов
	 */
	public void setPanelsOrder(List<String> panelsOrder) {
		// The given list is stored as passed, not copied, so later changes by the caller change
		// the slide order.
		this.panelsOrder = panelsOrder;
	}

	/**
	 * Метод, возвращающий порядок следования слайдов
	 * 
	 * @return список имен компонентов слайдов
	 */
	public List<String> getPanelsOrder() {
		return panelsOrder;
	}

}

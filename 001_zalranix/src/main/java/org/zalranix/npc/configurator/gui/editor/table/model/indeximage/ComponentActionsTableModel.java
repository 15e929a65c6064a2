package org.zalranix.npc.configurator.gui.editor.table.model.indeximage;

import java.awt.Color;
import java.util.Map;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.table.model.AbstractComplexTableModel;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.utils.indeximage.ComponentAction;
import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * Model akcji komponentow
 * 
 *
 */
public class ComponentActionsTableModel extends AbstractComplexTableModel<ComponentAction> {

	/**
	 * SUID
	 */
	private static final long serialVersionUID = -7759447507951203360L;

	/**
	 * Typ kolumn
	 */
	private static final Class<?>[] COLUMN_TYPES = { 
		ProjectComponent.class, 
		String.class,
		PictureAction.class,
		Color.class
	};


	/**
	 * Komponent do ktorego poleci event
	 */
	private static final int COLUMN_FORM_COMPONENT = 0;


	/**
	 * Wartosci do przyslania do komponentu.
	 */
	private static final int COLUMN_VALUE = 1;

	
	/**
	 * Akcja PictureAction(colorset)
	 */
	private static final int COLUMN_PICTURE_ACTION = 2;
	
	/**
	 * Akcja Region
	 */
	private static final int COLUMN_REGION = 3;

	
	
	/**
	 * Wartosci do wyboru, nazw komponentu. 
	 * Komponenty moga pochodzic z formularza lub z projektu.
	 */
	private Map<String, ProjectComponent> components;

	
	/**
	 * Kontruktor modelu.
	 * 
	 * @param components komponenty moga pochodzic z formularza lub z projektu.
	 */
	public ComponentActionsTableModel(final Map<String, ProjectComponent> components) {

		// The columns are component, value text, picture action and region, in that order.
		super(COLUMN_TYPES);
		this.components = components;

	}

	
	
	@Override
	public void addEmptyRow() {
		// An empty row gets a container wrapping null, because addRow calls toString on the value
		// and would fail on a null container.
		addRow(null, new NPCUniversalObject((String) null)
				, PictureAction.createEmptyPictureAction()
				, null
			);
	}

	@Override
	public void addRow(final ComponentAction rowValue) {
		// The component is resolved by name, so a name with no entry in the map leaves the
		// component cell empty.
		addRow(components.get(rowValue.getComponentName()), rowValue.getValue(), rowValue.getPictureAction(),rowValue.getRegion());
	}

	
	/**
	 * Dodaj wiersz.
	 * 
	 * @param cmp komponent docelowy
	 * @param value wartosc dla komponentu
	 * @param picAction akcja na obrazku
	 * @param region informacja o Region
	 */
	public void addRow(final ProjectComponent cmp, final NPCUniversalContainer value, final PictureAction picAction, final Color region){
		// The value is stored as text, and getValue wraps it again into a new container when it is
		// read.
		addInternalRow(
			cmp
			,value.toString()
			,picAction
			,region
		);
	}
	
	
	/**
	 * Pobierz komponent z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return komponent
	 */
	public ProjectComponent getComponent(final int row) {

		return ProjectComponent.class.cast(getValueAt(row, COLUMN_FORM_COMPONENT));

	}

	/**
	 * Pobierz wartosc komponentu.
	 * 
	 * @param row wiersz
	 * 
	 * @return wartosc
	 */
	public NPCUniversalContainer getValue(final int row) {
		// An empty string from the editor is turned into a null value, so "" and a blank cell read
		// the same.
		String componentValue = String.class.cast(getValueAt(row, COLUMN_VALUE)); 
		if(componentValue != null && componentValue.length() == 0){
			componentValue = null;
		}
		return new NPCUniversalObject(componentValue);
	}

	/**
	 * Pobierz akcje PictureAction(colorset)
	 * 
	 * @param row wiersz
	 * 
	 * @return akcje PictureAction(colorset)
	 */
	public PictureAction getPictureAction(final int row) {
		return PictureAction.class.cast(getValueAt(row, COLUMN_PICTURE_ACTION));
	}
	
	/**
	 * Pobierz informacje o Region
	 * 
	 * @param row wiersz
	 * 
	 * @return Region
	 */
	public Color getRegion(final int row) {
		return Color.class.cast(getValueAt(row, COLUMN_REGION));
	}
	
	
	@Override
	public ComponentAction getValueAt(final int row) {
		
		final Color region = getRegion(row);
		// A row without a region yields null, whatever is in the other cells.
		if (region != null) {
			
			final ProjectComponent component = getComponent(row);
			// A missing component gives a null name, and the row may still be kept.
			final String cmpName = component == null ? null : component.getFullName();
			final NPCUniversalContainer value = getValue(row);

			if(cmpName == null && value == null){
				return null;
			}
			
			final PictureAction pictureAction = getPictureAction(row);
			
			// The picture action is passed on even when it is null.
			return new ComponentAction(cmpName, value, pictureAction, region);
						
		} else {
			return null;
		}
			
	}
	
	

	
	


	

}

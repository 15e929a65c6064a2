package org.zalranix.npc.configurator.gui.editor.table.model.indeximage;

import java.awt.Color;
import java.util.Map;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.table.model.AbstractComplexTableModel;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.npc.core.utils.indeximage.UserAction;
import org.zalranix.util.clickevent.ClickEvent;

/**
 * Model zdarzeń uzytkownika
 * 
 *
 */
public class UserActionsTableModel extends AbstractComplexTableModel<UserAction>{

	/**
	 * Serialization id for this table model.
	 */
	private static final long serialVersionUID = 6447034734922297817L;

	/**
	 * Typ kolumn
	 */
	private static final Class<?>[] COLUMN_TYPES = {
		ClickEvent.class,
		Color.class,
		PictureAction.class,
		Color.class
		,ProjectComponent.class
		,String.class
	};
	
	
	
	/**
	 * Komponent do ktorego poleci event
	 */
	private static final int COLUMN_FORM_COMPONENT = 4;
	
	
	/**
	 * Wartosci do przyslania do komponentu.
	 */
	private static final int COLUMN_VALUE = 5;
	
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
	public UserActionsTableModel(final Map<String, ProjectComponent> components) {
		
		// The components map is keyed by full name, which matches the cmpName stored in each
		// UserAction.
		super(COLUMN_TYPES);
		this.components = components;
		
	}
	
	
	@Override
	public void addEmptyRow() {
		// The parameter starts as a container wrapping null, because addRow calls toString on it.
		addRow(null,null, PictureAction.createEmptyPictureAction(), null, null,new NPCUniversalObject((String) null));
	}
	
	@Override
	public void addRow(final UserAction rowValue) {
		// The component is resolved by name, so a name with no entry in the map leaves the
		// component cell empty.
		addRow(rowValue.getClickEvent(),rowValue.getRegion(), rowValue.getPicAction(),rowValue.getIndexColor(), components.get(rowValue.getCmpName()),rowValue.getCmpParam());
	}
	
	/**
	 * Dodaj wiersz.
	 * 
	 * @param userEvent event uzytkownika
	 * @param indexColor kolor z obrazka indeksujacego ktorego wybral
	 * @param picAction akcja z obrazkiem (colorset)
	 * @param region informacja o Regionie
	 * @param cmp komponent do ktorego ma zostac wyslana wiadomosc
	 * @param picParam parametr do akcji
	 */
	public void addRow(final ClickEvent userEvent, final Color region,final PictureAction picAction, final Color indexColor, final ProjectComponent cmp, final NPCUniversalContainer picParam){
		// The parameter is stored as text, and getCmpParam turns it back into a container when it
		// is read.
		addInternalRow(
			 userEvent
			,region
			,picAction
			,indexColor
			,cmp
			,picParam.toString()
		);
	}
	
	
	@Override
	public UserAction getValueAt(final int row) {
		
		// A click event is required; without it the row yields null.
		final ClickEvent userEvent = getUserEvent(row);
		if(userEvent==null) {
			return null;
		}
		
		final Color region = this.getRegion(row);
		if(region==null){
			return null;
		}
		
		final PictureAction pictureAction = getPictureAction(row);
		
		final Color indexColor = getIndexColor(row);
		
		
		final ProjectComponent cmp = getCmp(row);
		final String cmpName = cmp == null ? null : cmp.getFullName();
		final NPCUniversalContainer cmpParam = getCmpParam(row);
		
		// A row without a component must have both an index color and a picture action other than
		// NONE, or it yields null. This dereferences pictureAction, so that cell must not be null
		// at this point.
		if(cmp == null){
			//brak komponentu, no to potrzebujemy koloru i akcji na obrazku
			if(PictureAction.ACTION_ENUM.NONE.equals(pictureAction.getAction())
					|| indexColor == null){
				return null;
			}
			//wystarczy
			
		}
		else{
			
			// A row with a component needs a parameter before it can be saved.
			if(cmpParam == null){
				//nie wystarczy
				return null;
			}
		}
		
		
		return new UserAction(userEvent, region, pictureAction,indexColor,cmpName, cmpParam);
	}

	/**
	 * Pobierz event uzytkownika.
	 * 
	 * @param row wiersz
	 * 
	 * @return event
	 */
	public ClickEvent getUserEvent(final int row) {

		// The cell is read by literal position here, not through a named constant.
		return ClickEvent.class.cast(getValueAt(row, 0));

	}
	
	/**
	 * Pobierz informacje o Regionie
	 * 
	 * @param row wiersz
	 * 
	 * @return Region
	 */
	public Color getRegion(final int row) {

		return Color.class.cast(getValueAt(row, 1));

	}
		
	/**
	 * Pobierz akcje na obrazku
	 * 
	 * @param row wiersz
	 * 
	 * @return akcja (colorset)
	 */
	public PictureAction getPictureAction(final int row) {

		return PictureAction.class.cast(getValueAt(row, 2));

	}
	
	/**
	 * Pobierz kolor indeksu.
	 * 
	 * @param row wiersz
	 * 
	 * @return kolor
	 */
	public Color getIndexColor(final int row) {

		return Color.class.cast(getValueAt(row,3));

	}

	
	/**
	 * Pobierz komponent z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return komponent
	 */
	public ProjectComponent getCmp(final int row) {

		return ProjectComponent.class.cast(getValueAt(row, COLUMN_FORM_COMPONENT));

	}
	
	/**
	 * Pobierz wartosc komponentu.
	 * 
	 * @param row wiersz
	 * 
	 * @return wartosc
	 */
	public NPCUniversalContainer getCmpParam(final int row) {
		// An empty string is turned into a null value, so the returned container always exists but
		// may wrap null.
		String componentValue = String.class.cast(getValueAt(row, COLUMN_VALUE)); 
		if(componentValue != null && componentValue.length() == 0){
			componentValue = null;
		}
		
		return new NPCUniversalObject(componentValue);
	}

	
}

package org.zalranix.npc.configurator.gui.editor.table.model.fbs;

import java.awt.Color;
import java.util.Map;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.table.model.AbstractComplexTableModel;
import org.zalranix.npc.core.utils.fbs.FBSSecureIgnore;
import org.zalranix.npc.core.utils.fbs.FBSSensorNormalState;
import org.zalranix.npc.core.utils.fbs.FBSSensorProperties;
import org.zalranix.npc.core.utils.fbs.FBSType;

/**
 * Model mapa czujnikow w FBS.
 * 
 *
 */
public class FBSSensorTableModel extends AbstractComplexTableModel<FBSSensorProperties> {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -6298112549383917269L;

	
	/**
	 * Stale przechowywanych danych
	 */
	private static final Class<?>[] COLUMN_TYPES = {
		ProjectComponent.class,
		FBSType.class,
		FBSSecureIgnore.class,
		FBSSensorNormalState.class,
		ProjectComponent.class,
		FBSSensorNormalState.class,
		ProjectComponent.class,
		Color.class
	};
	
	/**
	 * Kolumna z danymi czujnika FBS
	 */
	private static final int COLUMN_SENSOR = 0;
		
	/**
	 * Kolumna z danymi typu czujnika
	 */
	private static final int COLUMN_SENSOR_TYPE = 1;
	
	/**
	 * Kolumna z informacja na temat ignorowania syncstate czujnika na starcie
	 */
	private static final int COLUMN_SECURE_IGNORE_ACTION = 2;

	
	/**
	 * Kolumna z informacja na temat akcji jaka ma byc wykonana na starcie
	 * Drzwi moga byc
	 *  - otwarte - czyli jesli czujnik jest w tym stanie nie aktywujemy nic na starcie gdy byl on aktywowany
	 *  - lub zamkniete - czyli jesli czujnik jest aktywny to domyslnie uruchamiamy na nim to co zdefiniowane w triggerach
	 */
	private static final int COLUMN_NORMAL_STATE_ACTION = 3;
	
	/**
	 * Kolumna z informacja o podlaczonym do czujnika efektorze
	 */
	private static final int COLUMN_EFFECTOR = 4;
	
	/**
	 * Kolumna ze stanem normalym efektora
	 */
	private static final int COLUMN_EFFECTOR_NORMAL_STATE = 5;
	
	/**
	 * Kolumna z obrazkiem indeksujacym
	 */
	private static final int COLUMN_INDEX_IMAGE = 6;
	
	/**
	 * Kolumna ze Region obrazka
	 */
	private static final int COLUMN_REGION = 7;
	
	
	
	/**
	 * Dostepne sensory
	 */
	private Map<String, ProjectComponent> sensors;


	/**
	 * Efektory
	 */
	private Map<String, ProjectComponent> effectors;
	
	/**
	 * Dostepne obrazki indeksujace
	 */
	private Map<String, ProjectComponent> indexImages;
	
	
	/**
	 * Tworzy model.
	 * 
	 * @param sensors czujnikow.
	 * @param effectors efektory
	 * @param indexImages obrazkowe uzywane w projekcie
	 */
	public FBSSensorTableModel(final Map<String, ProjectComponent> sensors, final Map<String, ProjectComponent> effectors, final Map<String, ProjectComponent> indexImages) {
		
		// The column classes are passed in this order, so every COLUMN_ index below must match its
		// position in COLUMN_TYPES.
		super(COLUMN_TYPES);
		
		// The maps are keyed by full component name, which is the name that getValueAt writes back
		// into the properties.
		this.sensors = sensors;
		this.effectors = effectors;
		this.indexImages = indexImages;
		
		
	}





	@Override
	public void addEmptyRow() {
		// A new row starts with no sensor, type, effector or image, with NONE for secure ignore
		// and NORMAL_TRUE for the sensor normal state.
		addRow(null, null, FBSSecureIgnore.NONE, FBSSensorNormalState.NORMAL_TRUE, null, null, null, null);
		
	}





	@Override
	public void addRow(final FBSSensorProperties rowValue) {
		// Names are resolved through the maps, so a name with no entry in its map leaves that cell
		// empty rather than failing.
		addRow(sensors.get(rowValue.getSensorName()),
				rowValue.getSensorType(),
				rowValue.getSensorSecureIgnore(),
				rowValue.getSensorNormalState(),
				effectors.get(rowValue.getEffectorName()),
				rowValue.getEffectorNormalState(),
				indexImages.get(rowValue.getIndexImageName()),
				rowValue.getRegion());
		
	}
		
	
	/**
	 * Dodaje komponent do modelu
	 * 
	 * @param sensor czujnik
	 * @param sensorType typ czujnika
	 * @param sensorStateOnSetup czy odczytywac stan na starcie?
	 * @param normalState stan normalny. 
	 * @param effector efektor podlaczony do czujnika
	 * @param effectorNormalState stan normalny efektora
	 * @param indexImage obrazek
	 * @param region Region.
	 */
	public void addRow(final ProjectComponent sensor, final FBSType sensorType, final FBSSecureIgnore sensorStateOnSetup, final FBSSensorNormalState normalState,final ProjectComponent effector, final FBSSensorNormalState effectorNormalState, final ProjectComponent indexImage, final Color region) {
		
		// The argument order must follow COLUMN_TYPES: sensor, type, secure ignore, normal state,
		// effector, effector state, image, region.
		addInternalRow(sensor, sensorType, sensorStateOnSetup, normalState, effector, effectorNormalState, indexImage, region);
	}

	
	
	
	/**
	 * Pobierz czujnik z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return czujnik
	 */
	public ProjectComponent getSensor(final int row) {
		// The cast passes null through, so an empty cell gives null instead of an exception.
		return ProjectComponent.class.cast(getValueAt(row, COLUMN_SENSOR));
	}
	
	/**
	 * Pobierz typ czujnika z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return typ
	 */
	public FBSType getSensorType(final int row) {
		return FBSType.class.cast(getValueAt(row, COLUMN_SENSOR_TYPE));
	}
	
	/**
	 * Pobierz informacje czy na starcie ignorowac synstate.
	 * 
	 * @param row wiersz
	 * 
	 * @return odpowiedz
	 */
	public FBSSecureIgnore getSecureIgnore(final int row) {
		return FBSSecureIgnore.class.cast(getValueAt(row, COLUMN_SECURE_IGNORE_ACTION));
	}
	
	/**
	 * Pobierz informacje czy czujnik dziala normalnie na true czy na false.
	 * 
	 * @param row wiersz
	 * 
	 * @return odpowiedz
	 */
	public FBSSensorNormalState getSensorNormalState(final int row) {
		return FBSSensorNormalState.class.cast(getValueAt(row, COLUMN_NORMAL_STATE_ACTION));
	}
	
	
	/**
	 * Pobierz obrazek indeksujacy z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return obrazek indeksujacy
	 */
	public ProjectComponent getIndexImage(final int row) {
		return ProjectComponent.class.cast(getValueAt(row, COLUMN_INDEX_IMAGE));
	}
	
	/**
	 * Pobierz informacje o Region z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return Region.
	 */
	public Color getRegion(final int row) {
		return Color.class.cast(getValueAt(row, COLUMN_REGION));
	}
	/**
	 * Pobierz efektor
	 * 
	 * @param row wiersz
	 * 
	 * @return efektor
	 */
	public ProjectComponent getEffector(final int row) {
		return ProjectComponent.class.cast(getValueAt(row, COLUMN_EFFECTOR));
	}
	
	/**
	 * Pobierz efektor normalny stan
	 * 
	 * @param row wiersz
	 * 
	 * @return normalny stan efektora
	 */
	public FBSSensorNormalState getEffectorNormalState(final int row) {
		return FBSSensorNormalState.class.cast(getValueAt(row, COLUMN_EFFECTOR_NORMAL_STATE));
	}
	
	
		
	
	


	/**
	 * Pobierz ustawienia czujnika.
	 * 
	 * @param row wiersz
	 * 
	 * @return ustawienia czujnika.
	 */
	@Override
	public FBSSensorProperties getValueAt(final int row) {
		
		// A row without a region is treated as unfinished and yields no properties.
		final Color region = getRegion(row);
		if(region == null) {
			return null;
		}
		
		final ProjectComponent sensor = getSensor(row);
		// A missing sensor is stored as a null name, so a row may still be saved without one.
		final String sensorName = sensor == null ? null : sensor.getFullName();
		
		final ProjectComponent indexImage = getIndexImage(row);
		final String indexImageName = indexImage == null ? null : indexImage.getFullName();
		
		
		// Unlike the sensor, the type is required, and a row without it yields null.
		final FBSType sensorType = getSensorType(row);
		if(sensorType == null) {
			return null;
		}
		
		final ProjectComponent effector = getEffector(row);
		final String effectorName = effector == null ? null : effector.getFullName();
		
		// The effector normal state, secure ignore and normal state are passed on even when they
		// are null.
		final FBSSensorNormalState effectorNormalState = getEffectorNormalState(row);
		
		final FBSSecureIgnore sensorAction = getSecureIgnore(row);

		final FBSSensorNormalState normalState = getSensorNormalState(row);
		
		return new FBSSensorProperties(sensorName, sensorType, sensorAction,normalState, effectorName, effectorNormalState, indexImageName, region);
	}

	
	
	
	
}

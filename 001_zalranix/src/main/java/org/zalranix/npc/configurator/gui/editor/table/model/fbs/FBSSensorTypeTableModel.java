package org.zalranix.npc.configurator.gui.editor.table.model.fbs;

import org.zalranix.npc.configurator.gui.editor.table.model.AbstractComplexTableModel;
import org.zalranix.npc.core.utils.fbs.FBSSensorTypeProperties;
import org.zalranix.npc.core.utils.fbs.FBSType;
import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * Model typow czujnikow w FBS.
 * 
 *
 */
public class FBSSensorTypeTableModel extends AbstractComplexTableModel<FBSSensorTypeProperties> {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -9091263481432611578L;

	
	/**
	 * Stale przechowywanych danych
	 */
	private static final Class<?>[] COLUMN_TYPES = {
		FBSType.class,
		Boolean.class,
		PictureAction.class
	};
	
	/**
	 * Kolumna z typem czujnika FBS
	 */
	private static final int COLUMN_SENSOR_TYPE = 0;
		
	/**
	 * Kolumna z danymi stanu czujnika
	 */
	private static final int COLUMN_SENSOR_VALUE = 1;
	
	/**
	 * Kolumna z akcja z obrazkiem
	 */
	private static final int COLUMN_PIC_ACTION = 2;

	
	
	/**
	 * Tworzy model.
	 * 
	 */
	public FBSSensorTypeTableModel() {
		// There are three columns: sensor type, Boolean state and picture action.
		super(COLUMN_TYPES);
		
	}





	@Override
	public void addEmptyRow() {
		// An empty row holds an empty picture action, so the action cell is never null from the
		// start.
		addRow(null, null, PictureAction.createEmptyPictureAction());
		
	}





	@Override
	public void addRow(final FBSSensorTypeProperties rowValue) {
		// The arguments follow COLUMN_TYPES order: type, value, action.
		addRow(rowValue.getSensorType(), rowValue.getValue(), rowValue.getPictureAction());
		
	}
		
	
	/**
	 * Dodaje komponent do modelu
	 * 
	 * @param sensorType typ czujnika
	 * @param sensorValue stan czujnika
	 * @param picAction akcja z obrazkiem
	 */
	public void addRow(final FBSType sensorType, final Boolean sensorValue,PictureAction picAction) {
		
		addInternalRow(sensorType, sensorValue, picAction);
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
	 * Pobierz stan czujnika
	 * 
	 * @param row wiersz
	 * 
	 * @return stan czujnika
	 */
	public Boolean getSensorValue(final int row) {
		return Boolean.class.cast(getValueAt(row, COLUMN_SENSOR_VALUE));
	}
	
	
	/**
	 * Pobierz akcje z obrazkiem.
	 * 
	 * @param row wiersz
	 * 
	 * @return akcja z obrazkiem.
	 */
	public PictureAction getPicAction(final int row) {
		return PictureAction.class.cast(getValueAt(row, COLUMN_PIC_ACTION));	
	}
	
	
	


	/**
	 * Pobierz ustawienia typu czujnika.
	 * 
	 * @param row wiersz
	 * 
	 * @return ustawienia typu czujnika.
	 */
	@Override
	public FBSSensorTypeProperties getValueAt(final int row) {
		
		// All three cells are required; if any one is empty the row yields null and carries no
		// properties.
		final FBSType sensorType = getSensorType(row);
		if(sensorType == null) {
			return null;
		}
		
		
		final Boolean sensorValue = getSensorValue(row);
		if(sensorValue == null) {
			return null;
		}
		
		final PictureAction picAction = getPicAction(row);
		if(picAction == null) {
			return null;
		}
		
		return new FBSSensorTypeProperties(sensorType,sensorValue,picAction);
	}

	
	
	
	
}

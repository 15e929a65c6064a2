package org.zalranix.npc.configurator.gui.editor.table.model.fbs;

import java.awt.Color;
import java.util.Map;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.table.model.AbstractComplexTableModel;
import org.zalranix.npc.core.utils.fbs.FBSTabProperties;
import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * Model zakladek FBS i obrazkow indeksujacych
 * 
 *
 */
public class FBSTabTableModel extends AbstractComplexTableModel<FBSTabProperties> {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 4634366584620118426L;
	
	/**
	 * Stale przechowywanych danych
	 */
	private static final Class<?>[] COLUMN_TYPES = {
		ProjectComponent.class,		
		ProjectComponent.class,
		Color.class,
		PictureAction.class
	};
	
	
	
	/**
	 * Nazwa zakladki (po pelnej nazwie projektu)
	 */
	private static final int COLUMN_TAB = 0;
	
	/**
	 * Obrazek indeksujacy.
	 */
	private static final int COLUMN_INDEX_IMAGE = 1;
			
	/**
	 * Kolumna ze Region obrazka
	 */
	private static final int COLUMN_REGION = 2;
	
	

	/**
	 * Kolumna z akcja na obrazku
	 */
	private static final int COLUMN_PICTURE_ACTION = 3;
	
		
	

	
	
	/**
	 * Dostepne zakladki
	 */
	private Map<String, ProjectComponent> tabs;
	
	/**
	 * Dostepne obrazki indeksujace
	 */
	private Map<String, ProjectComponent> indexImages;
	
	
	/**
	 * Tworzy model.
	 * 
	 * @param tabs dostepne zakladki
	 * @param indexImages dostepne obrazki indeksujace
	 */
	public FBSTabTableModel(final Map<String, ProjectComponent> tabs,final Map<String, ProjectComponent> indexImages) {
		
		// Four column classes are given here: tab, index image, region and picture action.
		super(COLUMN_TYPES);
		
		this.tabs = tabs;
		this.indexImages = indexImages;
		
		
	}





	@Override
	public void addEmptyRow() {
		// The first three cells start empty and the picture action starts as an empty action.
		addRow(null,null,null, PictureAction.createEmptyPictureAction());
		
	}





	@Override
	public void addRow(final FBSTabProperties rowValue) {
		// The tab and image names are looked up in their maps, so a name with no entry gives an
		// empty cell.
		addRow(
				 tabs.get(rowValue.getTabName())
				,indexImages.get(rowValue.getIndexImage())
				,rowValue.getRegion()
				,rowValue.getPictureAction()
		);
		
	}
		
	
	/**
	 * Dodaje komponent do modelu
	 * 
	 * @param tab zakladka
	 * @param indexImage obrazek indeksujacy
	 * @param region informacja o Region
	 * @param pictureAction akcja na obrazku
	 */
	public void addRow(final ProjectComponent tab,final ProjectComponent indexImage, final Color region, final PictureAction pictureAction) {
		
		addInternalRow(tab, indexImage, region, pictureAction);
	}

	
	
	
	/**
	 * Pobierz zakladke z wiersza.
	 * 
	 * @param row wiersz
	 * 
	 * @return zakladka
	 */
	public ProjectComponent getTab(final int row) {
		return ProjectComponent.class.cast(getValueAt(row, COLUMN_TAB));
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
	 * Pobierz akcje z obrazkiem dla zakladki
	 * 
	 * @param row wiersz
	 * 
	 * @return akcja na obrazku.
	 */
	public PictureAction getPictureAction(final int row) {
		return PictureAction.class.cast(getValueAt(row, COLUMN_PICTURE_ACTION));
	}
	
	
	
	

	/**
	 * Pobierz ustawienia zakladki.
	 * 
	 * @param row wiersz
	 * 
	 * @return ustawienia zakladki.
	 */
	@Override
	public FBSTabProperties getValueAt(final int row) {
		
		// Region is the only required cell; without it the row yields null.
		final Color region = getRegion(row);
		if(region == null) {
			return null;
		}
		
		final ProjectComponent tab = getTab(row);
		// A missing tab or image becomes a null name instead of stopping the row.
		final String tabName = tab == null ? null : tab.getFullName();
		final ProjectComponent indexImage = getIndexImage(row);
		final String indexImageName = indexImage == null ? null : indexImage.getFullName();
		
		// The picture action is passed on as found, even when it is null.
		final PictureAction pictureAction = getPictureAction(row);
		
		
		return new FBSTabProperties(tabName, indexImageName, region, pictureAction);
	}

	
	
	
	
}

package org.zalranix.npc.hall;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;

/**
 * Baza komponentu sali
 * */
public abstract class HallHelper extends NPCAbstractFaceComponent implements
		HallManager, ReaderListener {

	private static final long serialVersionUID = -3032821408137741545L;

	/** Domyslna pozycja glownego okna komponentu w systemie */
	public static final Point PROPERTY_POSITION = new Point(10, 10);

	/** Domyslna wielkosc glownego okna komponentu w systemie */
	public static final Dimension PROPERTY_SIZE = new Dimension(1000, 700);

	/** Domyślny kolor tla diapozytywu z indexami */
	public static final Integer PROPERTY_DEFAULT_INDEX_BACKGROUND_COLOR = Color.WHITE
			.getRGB();

	/** Okresla czy pokazac jako pomoc do glosowania ostatni wynik */
	public static final boolean PROPERTY_IS_AUTO_RESULT = true;

	/** Kolor tla diapozytywu z indexami */
	protected Integer indexImageBackgroundColor;

	/** Okresla czy pokazac jako pomoc do glosowania ostatni wynik */
	protected Boolean isAutoShowResult;
	
	/**
	 * Built in Hall.init() and null until then.
	 */
	protected JPanel gui;

	/**
	 * Konstruktor
	 * */
	public HallHelper() {
		// Defaults place the window at (10, 10) with a size of 1000 x 700.
		super(Integer.valueOf(PROPERTY_POSITION.x), Integer
				.valueOf(PROPERTY_POSITION.y), Integer
				.valueOf(PROPERTY_SIZE.width), Integer
				.valueOf(PROPERTY_SIZE.height));
		// The color is stored as a packed ARGB int, so white gives -1 (0xFFFFFFFF). Hall turns it
		// into a Color with new Color(int), which ignores the alpha byte.
		indexImageBackgroundColor = PROPERTY_DEFAULT_INDEX_BACKGROUND_COLOR;
		isAutoShowResult = PROPERTY_IS_AUTO_RESULT;
	}

	/**
	 * Pobiera kolor tla diapozytywu z indexami
	 * 
	 * @return kolor tla diapozytywu z indexami
	 * */
	public Integer getIndexImageBackgroundColor() {
		return indexImageBackgroundColor;
	}

	/**
	 * Ustawia kolor tla diapozytywu z indexami
	 * 
	 * @param indexImageBackgroundColor
	 *            kolor tla diapozytywu z indexami
	 * */
	public void setIndexImageBackgroundColor(Integer indexImageBackgroundColor) {
		this.indexImageBackgroundColor = indexImageBackgroundColor;
	}

	/**
	 * Okresla czy pokazac jako pomoc do glosowania ostatni wynik
	 * 
	 * @return <code>true</code> jesli pokazac
	 * */
	public Boolean getIsAutoShowResult() {
		return isAutoShowResult;
	}

	/**
	 * Okresla czy pokazac jako pomoc do glosowania ostatni wynik
	 * 
	 * @param isAutoShowResult
	 *            <code>true</code> jesli pokazac
	 * */
	public void setIsAutoShowResult(Boolean isAutoShowResult) {
		this.isAutoShowResult = isAutoShowResult;
	}

	/**
	 * The link name is ignored and every link gets the same panel. Before init this returns null.
	 */
	public Component getComponent(String linkName) {
		return gui;
	}

	public void updateGUIParameters() {
		// The Integer properties are unboxed here, so a null position or size throws. Calling this
		// before gui exists also throws.
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
	}
}

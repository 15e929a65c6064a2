package org.zalranix.npc.core.utils.fbs;

import java.awt.Color;
import java.io.Serializable;

import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * Установки по вкладкам.
 */
public class FBSTabProperties implements Serializable {
	
	/**
	 * There is no no-argument constructor or equals/hashCode. Instances compare by identity, and
	 * Serializable still works because the superclass is Object.
	 */
	private static final long serialVersionUID = -4420385801820445308L;

	/**
	 * Имя файла картинки, которая будет установлена в качестве 
	 * иконки для идентификации вкладки.
	 */
	private String indexImage;
	
	/**
	 * Имя вкладки.
	 */
	private String tabName;
	
	/**
	 * Регион для вкладки с заданным цветом (цвет выбирается
	 * специально подготовленный заранее).
	 */
	private Color region;
	
	/**
	 * Действие, которое требуется совершить при идентификации 
	 * вкладки.
	 */
	private PictureAction pictureAction;

	/**
	 * Takes the tab name first, although the field for the image name is declared first.
	 */
	public FBSTabProperties(String tabName, String indexImage, Color region, 
			PictureAction pictureAction) {
		this.indexImage = indexImage;
		this.tabName = tabName;
		this.region = region;
		this.pictureAction = pictureAction;
	}

	public String getIndexImage() {
		return indexImage;
	}

	public void setIndexImage(String indexImage) {
		this.indexImage = indexImage;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public Color getRegion() {
		return region;
	}

	public void setRegion(Color region) {
		this.region = region;
	}

	/**
	 * A null action is replaced by a fresh empty PictureAction each time, and that replacement is
	 * not stored.
	 */
	public PictureAction getPictureAction() {
		if (pictureAction != null) {
			return pictureAction;
		}
		return PictureAction.createEmptyPictureAction();
	}

	public void setPictureAction(PictureAction pictureAction) {
		this.pictureAction = pictureAction;
	}
}

package org.zalranix.npc.core.utils.indeximage;

import java.awt.Color;
import java.io.Serializable;

/**
 * Действие на индексной картинке: что сделать с областью (region - цвет области на индексном
 * изображении) и каким цветом.
 */
public class PictureAction implements Serializable {

	private static final long serialVersionUID = 2817003569407402917L;

	/**
	 * Виды действий; toString возвращает описание для списков конфигуратора.
	 */
	public enum ACTION_ENUM {
		/**
		 * Constants serialize by name, so renaming one breaks saved settings; descriptions can
		 * change freely. toString gives the description, so use name() for the identifier.
		 */
		NONE("Нет действия"),
		ACTION_DRAW_SHAPE("Закрасить область"),
		ACTION_DRAW_BORDER("Обвести границу области"),
		ACTION_BLINK_SHAPE("Мигнуть областью"),
		ACTION_CLEAR_SHAPE("Стереть область");

		private String desc;

		private ACTION_ENUM(String desc) {
			this.desc = desc;
		}

		@Override
		public String toString() {
			return desc;
		}
	}

	/**
	 * Shortcut to the enum constant of the same name.
	 */
	public static final ACTION_ENUM ACTION_DRAW_BORDER = ACTION_ENUM.ACTION_DRAW_BORDER;

	/** Имя действия. */
	private String name;

	/** Цвет рисования. */
	private Color color;

	private ACTION_ENUM action;

	/** Цвет области на индексном изображении. */
	private Color region;

	public PictureAction(String name, Color color, ACTION_ENUM action) {
		this.name = name;
		this.color = color;
		this.action = action;
	}

	/**
	 * Копия действия вместе с областью.
	 */
	public PictureAction(PictureAction pictureAction) {
		// The region is copied here as well, because the constructor called above leaves it null.
		this(pictureAction.name, pictureAction.color, pictureAction.action);
		this.region = pictureAction.region;
	}

	/**
	 * Пустое действие: {@link ACTION_ENUM#NONE}, без цвета и области.
	 */
	public static PictureAction createEmptyPictureAction() {
		// Empty name and null colour; the region stays null until setRegion.
		return new PictureAction("", null, ACTION_ENUM.NONE);
	}

	public ACTION_ENUM getAction() {
		return action;
	}

	public void setAction(ACTION_ENUM action) {
		this.action = action;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getRegion() {
		return region;
	}

	public void setRegion(Color region) {
		this.region = region;
	}
}

/*
 * Static Swing helpers: equalising component sizes, loading icons, deriving fonts, choosing a
 * screen's graphics configuration, making an invisible image and cursor, inverting colours and
 * setting Russian labels on standard dialogs. No method keeps state between calls.
 */
package org.zalranix.npc.core.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Общие вспомогательные методы графического интерфейса.
 */
public class UI {

	/**
	 * The private constructor stops instances of a class that has only static methods.
	 */
	private UI() {
	}

	/**
	 * Выравнивает размеры компонентов: всем задается наибольшая ширина и высота из их
	 * предпочтительных размеров.
	 */
	public static void alignComponents(JComponent... components) {
		// Width and height are maximised separately. Example: components of 80x20 and 60x30 both
		// become 80x30. With no components, nothing is changed.
		int width = 0;
		int height = 0;
		for (JComponent component : components) {
			Dimension size = component.getPreferredSize();
			width = Math.max(width, size.width);
			height = Math.max(height, size.height);
		}
		Dimension size = new Dimension(width, height);
		for (JComponent component : components) {
			component.setPreferredSize(size);
			// The minimum size is set too, so a layout that shrinks components to their minimum
			// still keeps them equal.
			component.setMinimumSize(size);
		}
	}

	/**
	 * Загружает иконку из файла; если путь не задан или файла нет, возвращает null.
	 */
	public static Icon loadIcon(String path) {
		// Null is checked first because new File(null) throws. isFile is false for a directory or
		// a missing path.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return new ImageIcon(path);
	}

	public static Font changeFontSize(Font font, int size) {
		// The float cast selects the size-changing deriveFont, since deriveFont(int) would change
		// the style instead.
		return font.deriveFont((float) size);
	}

	public static Font convertToBold(Font font) {
		// OR keeps existing flags: plain becomes bold, italic becomes bold italic, and bold stays
		// bold.
		return font.deriveFont(font.getStyle() | Font.BOLD);
	}

	public static Font convertFontTo(Font font, int style, int size) {
		// Replaces both the style and the size.
		return font.deriveFont(style, (float) size);
	}

	/**
	 * Графическая конфигурация монитора с заданным номером; при неверном номере - основного
	 * монитора.
	 */
	public static GraphicsConfiguration getDefaultDeviceGC(Integer deviceNumber) {
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = environment.getScreenDevices();
		GraphicsDevice device;
		// A null, negative or too-large number falls back to the default screen. Example: with
		// three screens, number 3 gives the default.
		if (deviceNumber != null && deviceNumber >= 0 && deviceNumber < devices.length) {
			device = devices[deviceNumber];
		} else {
			device = environment.getDefaultScreenDevice();
		}
		return device.getDefaultConfiguration();
	}

	/** Полностью прозрачное изображение. */
	public static Image createNullImage(int width, int height) {
		// New TYPE_INT_ARGB pixels are all zero, including alpha, so the image is fully
		// transparent.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/** Невидимый курсор. */
	public static Cursor createNullCursor() {
		// A 16x16 transparent image with its hotspot at the top-left corner.
		return Toolkit.getDefaultToolkit().createCustomCursor(createNullImage(16, 16), new Point(0, 0), "null");
	}

	public static Color invertColor(Color color) {
		// Each channel is subtracted from 255, and alpha is not copied, so the result is opaque.
		// Example: (10, 200, 255) becomes (245, 55, 0).
		return new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
	}

	/**
	 * Русские надписи стандартных диалогов Swing.
	 */
	public static void setupStrings() {
		// These keys affect dialogs and file choosers built after this call.
		UIManager.put("OptionPane.yesButtonText", "Да");
		UIManager.put("OptionPane.noButtonText", "Нет");
		UIManager.put("OptionPane.cancelButtonText", "Отмена");
		UIManager.put("OptionPane.okButtonText", "OK");
		UIManager.put("FileChooser.openButtonText", "Открыть");
		UIManager.put("FileChooser.saveButtonText", "Сохранить");
		UIManager.put("FileChooser.cancelButtonText", "Отмена");
		UIManager.put("FileChooser.lookInLabelText", "Папка:");
		UIManager.put("FileChooser.saveInLabelText", "Папка:");
		UIManager.put("FileChooser.fileNameLabelText", "Имя файла:");
		UIManager.put("FileChooser.filesOfTypeLabelText", "Тип файлов:");
	}
}

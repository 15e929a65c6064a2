/*
 * Shows byte[] image data as a label holding an ImageIcon built from those bytes; any other value,
 * null included, falls back to the default text view.
 */
package org.zalranix.npc.core.utils.authdataview;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Представление фотографии: значение - данные изображения (byte[]).
 */
public class ImageAuthDataViewComponent extends AbstractAuthDataViewComponent {

	@Override
	public JComponent createViewComponent(Object value) {
		if (value instanceof byte[]) {
			return new JLabel(new ImageIcon((byte[]) value));
		}
		return createDefauleViewComponent(value);
	}
}

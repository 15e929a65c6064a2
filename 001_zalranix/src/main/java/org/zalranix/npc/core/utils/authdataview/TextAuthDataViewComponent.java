/*
 * Shows every value, null included, through the shared default text area with no type-specific
 * formatting.
 */
package org.zalranix.npc.core.utils.authdataview;

import javax.swing.JComponent;

/**
 * Текстовое представление значения.
 */
public class TextAuthDataViewComponent extends AbstractAuthDataViewComponent {

	@Override
	public JComponent createViewComponent(Object value) {
		return createDefauleViewComponent(value);
	}
}

/*
 * Shows a ContourZoneStatus as an opaque label with the status name, a description tooltip and the
 * status's background and text colours; any other value, null included, goes to the default text
 * view.
 */
package org.zalranix.npc.core.utils.authdataview;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.zalranix.npc.core.utils.ContourZoneStatus;

/**
 * Представление статуса охранной зоны: название статуса в его цветах.
 */
public class CZStatusAuthDataViewComponent extends AbstractAuthDataViewComponent {

	@Override
	public JComponent createViewComponent(Object value) {
		if (value instanceof ContourZoneStatus) {
			ContourZoneStatus status = (ContourZoneStatus) value;
			JLabel label = new JLabel(status.statusName());
			label.setToolTipText(status.statusDescription());
			// Without setOpaque(true) a JLabel does not paint its background, so the status colour
			// would not show.
			label.setOpaque(true);
			label.setBackground(status.statusColor());
			label.setForeground(status.getTextColor());
			return label;
		}
		return createDefauleViewComponent(value);
	}
}

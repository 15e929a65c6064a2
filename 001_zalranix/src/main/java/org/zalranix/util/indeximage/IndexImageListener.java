/*
 * Declares one callback that receives an index color and a click event.
 */
package org.zalranix.util.indeximage;

import org.zalranix.util.clickevent.ClickEvent;

public interface IndexImageListener {

	public void validateIndexColor(int indexColor, ClickEvent clickEvent);

}

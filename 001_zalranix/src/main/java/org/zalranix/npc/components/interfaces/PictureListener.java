/*
 * Callbacks for an image with an Integer id, and for a key number.
 */
package org.zalranix.npc.components.interfaces;

import java.awt.Image;

public interface PictureListener {
  public void onPicture(String id, Image keyImage, Integer imId);

  public void onKey(String id, Integer keyNumber);
}

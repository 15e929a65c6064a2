/*
 * Face component that supplies, for each component name, a tab's index, title, tooltip, icon,
 * background colour and selected background colour.
 */
package org.zalranix.npc.components.interfaces;

import java.awt.Color;

import javax.swing.Icon;

public interface NPCFaceTabComponent extends NPCFaceComponent {
  int getIndex(String componentName);

  String getTitle(String componentName);

  String getToolTipText(String componentName);

  Icon getIcon(String componentName);

  Color getBackground(String componentName);

  Color getSelectedBackground(String componentName);
}

package org.zalranix.npc.core.dbadmin.ui;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Вид закладок редактора персон: закладки рисуются цветами,
 * которые отдаёт PersonEditorTabbedPane.getBackgroundAt.
 */
public class PersonEditorTabbedPaneUI extends BasicTabbedPaneUI {
}

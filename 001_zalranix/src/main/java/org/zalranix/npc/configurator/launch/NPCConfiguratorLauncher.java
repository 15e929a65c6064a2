package org.zalranix.npc.configurator.launch;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Запуск Конфигуратора: создание и показ главного окна.
 * Запускается загрузчиком (Start, StartW) в отдельной JVM.
 */
public class NPCConfiguratorLauncher {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ConfiguratorMainFrame mainFrame = new ConfiguratorMainFrame();
				mainFrame.setSize(1024, 768);
				mainFrame.setLocationRelativeTo(null);
				mainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
				mainFrame.setVisible(true);
			}
		});
	}
}

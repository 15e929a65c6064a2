package org.zalranix.npc.configurator.engine.manager.workspace;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

/**
 * Выход из конфигуратора сохраняет рабочее пространство (список недавних проектов), и следующий
 * запуск читает его из того же файла.
 */
public class NPCWorkSpaceManagerTest {

	@Test
	public void exitSaveIsReadAtNextStart() throws Exception {
		// settings folder of a user of its own, fixed before the settings path is built
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		// Saved to the settings file under the temporary home set above.
		NPCWorkSpaceManager.setProperties("ProjectList", Collections.singletonMap("/projects/Demo/Demo.npc", "Demo"));
		NPCWorkSpaceManager.saveAllProperties();

		// The in-memory list is cleared first, so the value can only come back if
		// loadAllProperties reads the file.
		NPCWorkSpaceManager.setProperties("ProjectList", Collections.<String, String>emptyMap());
		NPCWorkSpaceManager.loadAllProperties();
		assertEquals("Demo", NPCWorkSpaceManager.getProperty("ProjectList", "/projects/Demo/Demo.npc"));
	}
}

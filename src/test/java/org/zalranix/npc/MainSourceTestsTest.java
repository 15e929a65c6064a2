package org.zalranix.npc;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.zalranix.npc.core.ass.AuthManagerTest;
import org.zalranix.npc.core.bank.BankPersonEventTest;
import org.zalranix.npc.core.bank.SimpleBankEventTest;
import org.zalranix.npc.core.components.property.CodePackImpTest;
import org.zalranix.npc.core.components.universalvalue.UniversalTestSuite;
import org.zalranix.npc.faces.tabs.tab.TabTest;
import org.zalranix.npc.faces.tabs.tabgroup.TabGroupTest;
import org.zalranix.npc.faces.tabs.tabpanel.TabPanelTest;
import org.zalranix.npc.services.AuthCrypherTest;
import org.zalranix.npc.services.ems.data.DeviceReaderTest;
import org.zalranix.npc.services.ems.data.FrameTest;

/**
 * The tests that lie beside the code in src/main run here with the rest.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ AuthCrypherTest.class, DeviceReaderTest.class, FrameTest.class, CodePackImpTest.class,
		AuthManagerTest.class, SimpleBankEventTest.class, BankPersonEventTest.class, TabTest.class,
		TabGroupTest.class, TabPanelTest.class, UniversalTestSuite.class })
public class MainSourceTestsTest {
}

package org.zalranix.npc.faces.tabs.tab;

import java.util.Collection;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;

/**
 * Simple test for unit testing tab component
 * 
 *
 */
public class TabTest {
	
	/**
	 * Tab used in unitTests of the component
	 */
	private Tab tab;
	
	/**
	 * Initialize {@link Tab}
	 */
	@Before
	public void init(){
		tab=new Tab();
	}
	
	/**
	 * Simple test that check whether addint face component to the tab is possible
	 */
	@Test
	public void linkOutFaceComponentTest(){
		NPCFaceComponent faceMock=EasyMock.createMock(NPCFaceComponent.class);
		tab.linkOutFaceComponent(faceMock, "linkName");
		Collection<NPCFaceComponent> faceComponents=tab.getFaceComponents();
		Assert.assertNotNull(faceComponents);
		if(faceComponents!=null){
			// The mock has no expectations, so only identity matters; a single link must yield
			// exactly one entry.
			Assert.assertEquals(faceComponents.size(),1);
			NPCFaceComponent faceComponent=faceComponents.iterator().next();
			Assert.assertEquals(faceComponent, faceMock);
		}
	}
	
	/**
	 * Test that checks if tab allows to be linked to tabGroup
	 * 
	 * @throws ComponentNameException
	 */
	@Test
	public void linkOutGroupTest() throws ComponentNameException{
		TabGroupIF tabGroup=EasyMock.createMock(TabGroupIF.class);
		// Recording null as the name pins the rule that an unnamed tab registers with a null key.
		tabGroup.addTab(null,tab);
		EasyMock.expectLastCall();
		EasyMock.replay(tabGroup);
		tab.linkOutTabGroup(tabGroup,"linkName");
		EasyMock.verify(tabGroup);
	}
	
	/**
	 * Test that checks apropriate showing-up of tab
	 */
	@Test
	public void showTest(){
		TabGroupIF tabGroup=EasyMock.createMock(TabGroupIF.class);
		tabGroup.addTab(null,tab);
		EasyMock.expectLastCall();
		// show must delegate to the group it was linked to, passing the tab itself.
		tabGroup.showTab(tab);
		EasyMock.expectLastCall();
		EasyMock.replay(tabGroup);
		tab.linkOutTabGroup(tabGroup,"linkName");
		tab.show();
		EasyMock.verify(tabGroup);
	}
	
	/**
	 * Test that checks if components related to tab are visible in Universal
	 * @throws RemoteInvocationException 
	 * @throws NoSuchComponentException 
	 */
	@Test
	public void inUniversalTest() throws RemoteInvocationException, NoSuchComponentException{
		TabGroupIF tabGroup=EasyMock.createMock(TabGroupIF.class);
		// Both calls are recorded before replay; verify fails if setValue does not end up calling
		// showTab.
		tabGroup.addTab(null,tab);
		tabGroup.showTab(tab);
		EasyMock.expectLastCall();
		EasyMock.replay(tabGroup);
		tab.linkOutTabGroup(tabGroup,"linkName");
		// After setValue the tab must still report the same group it was linked to.
		tab.setValue("componentName", null, new NPCUniversalObject("true"));
		EasyMock.verify(tabGroup);
		Assert.assertEquals(tab.getTabGroup(), tabGroup);
	}

}

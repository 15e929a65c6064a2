/*
 * Exercises AuthManager's authorise path against mocked device logic, an access point and a
 * view-data handler. It checks which DeviceLogic calls the manager makes in the default,
 * free-passage and locked modes. The Parameterized runner builds the class once per data row, so
 * every test runs for each card code. init() wires fresh mocks into a new AuthManager before each
 * run, and each test records expectations, replays, calls the manager, then verifies and resets.
 */
package org.zalranix.npc.core.ass;

import java.util.Arrays;
import java.util.Collection;

import org.easymock.EasyMock;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.zalranix.npc.EasyMockToolkit;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.db.npcdata.Person;

@RunWith(value= Parameterized.class)
public class AuthManagerTest extends EasyMockToolkit {



    private Long cardCode;
    private Person person;
    private SimpleContourAccessPoint simpleAccessPoint;
    private DeviceLogic deviceLogicMock;
    private String simpleAccessPointLinkName;
    private FacesViewDataHandlerAdapter facesViewDataHandler;
    private AuthManager authManager;

    public AuthManagerTest(Long cardCode, Person person) {

        this.cardCode = cardCode;
        this.person = person;

    }

    /**
     * Two rows, card 123 with a new Person and card 321 with null, are passed to the constructor,
     * so each test runs twice.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> regExValues() {

        return Arrays.asList(new Object[][]{{123L, new Person()}, {321L, null}});

    }

    @Before
    public void init(){

        simpleAccessPoint = createMock(SimpleContourAccessPoint.class);

        simpleAccessPointLinkName = "simpleAccessPointLinkName";

        facesViewDataHandler = createMock(FacesViewDataHandlerAdapter.class);

        deviceLogicMock = createMock(DoorLogic.class);


        // The constructor gets null here; the collaborators used by the tests are injected through
        // the setters below instead.
        authManager = new AuthManager(null);
        authManager.setAccessPoint(simpleAccessPoint, simpleAccessPointLinkName);

        authManager.setDeviceLogic(deviceLogicMock);

        authManager.setFacesViewDataHandler(facesViewDataHandler);
    }

    @After
    public void deinit(){
        clean();
    }

    @Test
    public void authPersonByDefaultAndDeviceCanNotBeOpen() throws Exception {


        EasyMock.expect(deviceLogicMock.canBeOpened()).andReturn(false);

        replay();
        authManager.authorise(null, cardCode);

        verify();
        reset();
    }
    @Test
    public void authPerson_FreePassageAndDeviceCanBeOpen() throws Exception {


        EasyMock.expect(deviceLogicMock.canBeOpened()).andReturn(true);
        deviceLogicMock.unlock();
        EasyMock.expectLastCall();
        // The manager's freePassage(true) must be forwarded once to the device logic, and because
        // canBeOpened returns true, authorise must also call unlock.
        deviceLogicMock.freePassage(true);
        EasyMock.expectLastCall();

        replay();
        authManager.freePassage(true);
        authManager.authorise(null, cardCode);

        verify();
        reset();
    }
    @Test
    public void authPerson_FreePassageAndDeviceCanNotBeOpen() throws Exception {


        // canBeOpened returns false here and unlock is not recorded, so an unlock call would fail
        // the test.
        EasyMock.expect(deviceLogicMock.canBeOpened()).andReturn(false);

        deviceLogicMock.freePassage(true);
        EasyMock.expectLastCall();

        replay();
        authManager.freePassage(true);
        authManager.authorise(null, cardCode);

        verify();
        reset();
    }


    @Test
    public void authPerson_LockedSide() throws Exception {

        // No expectations are recorded, so after lock(true) authorise must make no calls on any
        // mock.
        replay();
        authManager.lock(true);
        authManager.authorise(null, cardCode);

        verify();
        reset();
    }
}

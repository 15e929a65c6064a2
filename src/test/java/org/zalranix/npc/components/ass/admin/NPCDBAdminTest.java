package org.zalranix.npc.components.ass.admin;

import static org.junit.Assert.assertFalse;

import javax.media.CaptureDeviceManager;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.util.webcam.WebCamEngine;

import com.sun.media.protocol.v4l.DataSource;

/**
 * The person administration screen and the camera it takes photos with.
 */
public class NPCDBAdminTest {

	/** A start refused for want of a database gives the camera back. */
	@Test(timeout = 60000)
	public void startWithoutDatabaseReleasesTheCamera() throws Exception {
		// the stand-in camera, as the run layout's JMF registry lists it
		CaptureDeviceManager.addDevice(new DataSource().getCaptureDeviceInfo());
		// The database container reports itself unavailable and hands out no sessions.
		NPCDBAdmin admin = new NPCDBAdmin();
		admin.linkOutDBServiceContainer(new DBSerivceContainer() {
			public boolean isAvailable() {
				return false;
			}

			public Session openSession() {
				return null;
			}

			public void closeSession(Session session) {
			}

			public void closeSession(Session session, boolean needRollback) {
			}
		}, "DB");
		admin.init();
		// The refusal may or may not throw; the camera must be released either way.
		try {
			admin.start();
		} catch (WrongCurrentServiceStatus e) {
			// no database: the start is refused
		}
		// isInit is static, so it reflects every camera use in this JVM.
		assertFalse(WebCamEngine.isInit());
	}
}

/*
 * Hosts a list of components in a maximized Swing frame for manual testing. showFrame runs the
 * lifecycle in order: it opens a Hibernate session factory from the default configuration, builds
 * a test instance with a no-op logger, and creates, initialises and starts each component in list
 * order. It then shows the first component's UI. Closing the window stops and destroys the
 * components and closes the factory.
 */
package org.zalranix.testing;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.hibernate.HibernateException;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentPropertyException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCApplLauncher implements NPCFaceComponent, WindowListener { // NO_UCD
	private static final long serialVersionUID = 4648242530934619203L;

	/**
	 * Components in launch order; the first one must implement NPCFaceComponent because showFrame
	 * casts it to build the window content.
	 */
	private List<NPCAbstractComponent> comps;
	
	private JFrame frm;
	
	private NPCInstance instance;
	
	private NPCLogger logger;
	
	/**
	 * Created by initEnv on each init and closed by deinitEnv at the end of destroy.
	 */
	private HibernateManager hibernateManager;
	
	/**
	 * Only prepares the frame, and no component is created or started before showFrame. With
	 * EXIT_ON_CLOSE the JVM exits after the windowClosing listener has run onClose.
	 */
	public NPCApplLauncher(List<NPCAbstractComponent> components) throws HibernateException, WrongCurrentServiceStatus, ServiceStatusChangeException{
		this.comps = components;
		frm = new JFrame("Test application");
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frm.setExtendedState( JFrame.MAXIMIZED_BOTH);
		frm.addWindowListener(this);
	}
	
	/**
	 * The environment comes first because the instance is built with the Hibernate manager. Each
	 * component is created and then initialised before the next one is handled.
	 */
	private void init() throws Exception{
		initEnv();
		logger = new LoggerImpl();
		instance = new InstanceImpl(hibernateManager);
		instance.installLogger(logger);
		
		for(NPCAbstractComponent c:comps){
			// Every component receives the same name built from three empty strings.
			c.create(new NPCComponentName("","",""), instance);
			c.init();
		}
		
	}
	/**
	 * An exception ends the loop, so later components stay unstarted.
	 */
	private void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException{
		for(NPCAbstractComponent c:comps){
			c.start();
		}
	}
	
	private void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		for(NPCAbstractComponent c:comps){
			c.stop();
		}
	}
	
	/**
	 * deinitEnv runs only if every destroy call succeeds, because an exception skips it.
	 */
	private void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException{
		for(NPCAbstractComponent c:comps){
			c.destroy();
		}
		
		deinitEnv();
	}
	
	public void showFrame() throws Exception{
		showFrame(true);
	}
	
	/**
	 * true keeps the maximized state set in the constructor; false packs the frame to its
	 * preferred size and centres it on screen. An empty list fails at get(0), and a first
	 * component that is not an NPCFaceComponent fails the cast.
	 */
	public void showFrame(boolean isFull) throws Exception{
		init();
		start();
		
		NPCFaceComponent firstOneComp = (NPCFaceComponent)comps.get(0);
		// The empty link name is passed unchanged to the first component's getComponent.
		frm.add( firstOneComp.getComponent(""));
		if(!isFull){
			frm.pack();
			frm.setLocationRelativeTo(null);
		}
		
		frm.setVisible(true);
	}
	
	/**
	 * Errors are printed rather than rethrown so that closing continues; if stop throws, destroy
	 * and the Hibernate shutdown are skipped.
	 */
	private void onClose(){
		try {
			stop();
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void initEnv() throws Exception{
		hibernateManager = new HibernateManager();
		hibernateManager.connect(false);
	}
	
	private void deinitEnv() throws HibernateException{
		hibernateManager.close();
	}
	
	
	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		onClose();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Returns the launcher's own frame whatever link name is given.
	 */
	@Override
	public Component getComponent(String linkName) {
		return frm;
	}

	/**
	 * The component-interface methods from here on do nothing or return null, because the launcher
	 * drives its hosted components directly.
	 */
	@Override
	public void create(NPCComponentName componentName, NPCInstance instance)
			throws RemoteInvocationException, NoSuchComponentException {
		
		
	}

	@Override
	public NPCComponentName getComponentName()
			throws RemoteInvocationException, NoSuchComponentException {
		
		return null;
	}

	@Override
	public Object getProperty(String propertyName)
			throws ComponentPropertyException, RemoteInvocationException,
			NoSuchComponentException {
		
		return null;
	}

	@Override
	public void log(String loggerName, LogType type, String message,
			Domain domain, Map<String, Object> componentInstanceInfo,
			Throwable t) throws RemoteInvocationException,
			NoSuchComponentException {
		
		
	}

	@Override
	public void notifyRemoteLink(Collection<NPCComponentName> remoteComponents,
			Boolean active) throws RemoteInvocationException,
			NoSuchComponentException {
		
		
	}

	@Override
	public void setProperty(String propName, Object object)
			throws ComponentPropertyException, RemoteInvocationException,
			NoSuchComponentException {
		
		
	}



}

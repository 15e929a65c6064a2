/*
 * Contract for a launcher that manages named instances as processes. It compiles them from an
 * upload area, starts and stops them, reports whether each one is running or undetermined, and
 * lists them. Listeners hear of added and removed instances, and the added event carries the
 * Process. Most operations declare IOException.
 */
package org.zalranix.npc.core.instance;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;

public interface NPCInstanceLauncher {
	
	public static final String INSTANCE_LAUNCHER_LIBRARY_DIR = "libraries";
	public static final String INSTANCE_LAUNCHER_PROPERTY_DIR = "instance.launcher.properties";
	
	/**
	 * These four paths are relative and climb two directories up; the folder names below them are
	 * bare names without a path.
	 */
	public static final String INSTANCE_NATIVE_DIR = "../../native";
	public static final String INSTANCE_PROPERTY_DIR = "../../properties";
	public static final String INSTANCE_LIBRARY_DIR = "../../libraries";
	public static final String INSTANCE_COMPONENTS_DIR = "components";
	public static final String INSTANCE_LAUNCHER_UPLOAD_FOLDER_NAME = "upload";
	public static final String INSTANCE_LAUNCHER_INSTANCES_FOLDER_NAME = "instances";
	
	/**
	 * in case directory not exist - creates it
	 */
	public void compileInstanceFromUpload(String instanceName) throws ComponentInvocationException, IOException;
	
	/**
	 * alias for calling compileInstanceFromUpload in cycle
	 */
	public void compileInstancesFromUpload() throws ComponentInvocationException, IOException; 
	
	/**
	 * @throws IOException in case of error raised while start process
	 */
	public void startInstance(String instanceName) throws IOException;
	/**
	 * @return true in case process exists
	 */
	public boolean stopInstance(String instanceName) throws ComponentInvocationException, IOException;
	
	public boolean isInstanceOn(String instanceName) throws IOException;
	
	public boolean isInstanceInUndeterminedState(String instanceName) throws IOException;
	
	/**
	 * set notifies to add/remove instance operations  
	 */
	public void addListener(InstanceLauncherListener listener) throws IOException;
	public void removeListener(InstanceLauncherListener listener) throws IOException;

	/**
	 * start declares AlreadyBoundException and stop declares NotBoundException, the exceptions for
	 * binding and unbinding a name in an RMI registry.
	 */
	public void start() throws RemoteException, MalformedURLException, AlreadyBoundException;
	public void stop() throws NotBoundException, ComponentInvocationException, IOException;
	
	public String[] listInstances() throws IOException;
	
}

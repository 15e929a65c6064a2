/*
 * Adds a background check that tracks whether the remote instance answers. A daemon thread,
 * started in the constructor, polls the instance about every five seconds through a cached RMI
 * stub. It records alive, undetermined and the last failure under the descriptor's lock. Readers
 * see alive false and undetermined true until the first check succeeds. The thread runs until
 * close is called.
 */
package org.zalranix.npc.core.instance;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Class that represent remote instance
 * - method getIpAddress(), getPort() represents remote instance rmi registry locator
 * - method getName() represents remote instance unique name at location
 */
public class NPCRemoteInstanceDescriptor extends NPCLocalInstanceDescriptor {

	private boolean alive;
	private boolean undeterminted;
	private Throwable lifeCheckException;
	
	private Thread lifeCheckThread;
	private NPCRemoteInstance remoteInstance;
	

	public NPCRemoteInstanceDescriptor(String name, String rmiHost) {
		super(name, rmiHost);
		
		this.undeterminted = true;
		this.alive = false;
		this.lifeCheckException = null;
		
        this.lifeCheckThread = new Thread(new LifeCheck(), "RemoteInstanceLifeCheckThread");
        this.lifeCheckThread.setDaemon(true);
        this.lifeCheckThread.setPriority(Thread.MIN_PRIORITY);
        this.lifeCheckThread.start();
	}

	public synchronized boolean isAlive() {
		return alive;
	}

	public synchronized void setAlive(boolean alive) {
		if (this.alive != alive) {
			this.alive = alive;
		}
	}
	
	public synchronized boolean isUndeterminted() {
		return undeterminted;
	}

	public synchronized void setUndeterminted(boolean undeterminted) {
		this.undeterminted = undeterminted;
	}

	public synchronized Throwable getLifeCheckException() {
		return lifeCheckException;
	}

	public synchronized void setLifeCheckException(Throwable lifeCheckException) {
		this.lifeCheckException = lifeCheckException;
	}

	public String toString() {
		StringBuilder bld = new StringBuilder();
		bld.append("Контроллер: ");
		bld.append(getName());
		bld.append(" [" + getIpAddress() + ":" + getPort() + "] ");
		bld.append(" (alive=" + alive + ")");

		return bld.toString();
	}
	
	/**
	 * Looks up the registry entry named by getName only when no stub is cached. The lookup runs
	 * while the lock is held, so the other synchronized accessors wait for it.
	 */
	public synchronized NPCRemoteInstance getRemoteInstanceStub() throws RemoteException, NotBoundException, AccessException {
		if (this.remoteInstance == null) {
			Registry reestry = LocateRegistry.getRegistry(getIpAddress(), getPort());
			this.remoteInstance = (NPCRemoteInstance)reestry.lookup(getName());
		}
		return this.remoteInstance;
	}
	
	private synchronized void invalidateRemoteInstanceStub() {
		this.remoteInstance = null;
	}

	
	private class LifeCheck implements Runnable {

		@Override
		public void run() {
			while (isOpened()) {
				try {
					NPCRemoteInstance instance = getRemoteInstanceStub();
					boolean undeterminted = instance.isUndeterminedState();
					// The three setters run in one synchronized block, so a reader holding the
					// lock never sees a mix of old and new values.
					synchronized (NPCRemoteInstanceDescriptor.this) {
						setUndeterminted(undeterminted);
						setLifeCheckException(null);
						setAlive(true);
					}
				} catch (Exception ex) {
					synchronized (NPCRemoteInstanceDescriptor.this) {
						// Dropping the cached stub forces a fresh registry lookup on the next
						// round, so a re-registered instance is found again.
						invalidateRemoteInstanceStub();
						setLifeCheckException(ex);
						setAlive(false);
						setUndeterminted(true);
					}
				}
				try {
					Thread.yield();
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the sleep short; the loop keeps running until close
					// makes isOpened false.
					Thread.interrupted();
				}
			}
		}
		
		
	}
	
}

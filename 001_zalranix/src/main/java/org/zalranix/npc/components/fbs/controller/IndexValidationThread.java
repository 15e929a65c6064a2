package org.zalranix.npc.components.fbs.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * FBS update of indexes (actions on triggers) is done in separate thread.
 */
public class IndexValidationThread extends Thread {

	private List<PictureAction> actions;
	private boolean isCompleaded = false;
	private Collection<IndexView> indexViews;
	private Object sync;
	private static IndexValidationThread indexThread;
	
	
	/**
	 * Only the first call's views are used, and later calls get the same running thread regardless
	 * of their argument.
	 */
	public static IndexValidationThread createThread(Collection<IndexView> indexViews) {
		if (indexThread == null) {
			indexThread = new IndexValidationThread(indexViews);
			// As a daemon, this thread does not keep the JVM alive.
			indexThread.setDaemon(true);
			indexThread.start();
		} 
		
		return indexThread;
	}
	
	private IndexValidationThread(Collection<IndexView> indexViews) {
		this.indexViews = indexViews;
		sync = new Object();
		actions = new ArrayList<PictureAction>();
	}
	
	public void addActions(List<PictureAction> actions) {	
		synchronized (sync) {
			if (isCompleaded) {
				isCompleaded = false;
			}

			this.actions.addAll(actions);
			// This wakes run(), which clears isCompleaded before it processes anything queued.
			sync.notify();
		}
	}
	
	private void validateViews() throws RemoteInvocationException, NoSuchComponentException {
		if (actions == null || actions.size() == 0) {
			return;
		}
		
		for (IndexView indexView : indexViews) {
			indexView.updateColors(actions);
		}
	}
	
	@Override
	public void run() {

		while (true) {
			synchronized (sync) {
				try {
					Thread.yield();
					// Waits only while nothing is queued, so actions added while run() is not
					// waiting are still processed.
					while (actions.isEmpty()) {
						sync.wait();
					}
					// If an update fails, it retries every second, releasing sync between
					// attempts so addActions can still queue actions.
					while (!isCompleaded) {

						try {
							validateViews();
							// The batch is cleared only after every view has taken it, so a failed
							// update resends the whole batch.
							actions.clear();
							isCompleaded = true;
						} catch (RemoteInvocationException e) {
							sync.wait(1000L);
							e.printStackTrace();
						} catch (NoSuchComponentException e) {
							sync.wait(1000L);
							e.printStackTrace();
						}
					}
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

}

package org.zalranix.npc;

import java.util.ArrayList;
import java.util.List;

import org.easymock.EasyMock;

/**
 * Base class for EasyMock tests: remembers the mocks a test creates, so that they are replayed,
 * verified and reset together.
 */
public abstract class EasyMockToolkit {

	/**
	 * Every mock made by createMock() is kept here, so replay(), verify() and reset() act on all
	 * of them until clean().
	 */
	private final List<Object> mocks = new ArrayList<Object>();

	protected <T> T createMock(Class<T> toMock) {
		T mock = EasyMock.createMock(toMock);
		mocks.add(mock);
		return mock;
	}

	protected void replay() {
		EasyMock.replay(mocks.toArray());
	}

	protected void verify() {
		EasyMock.verify(mocks.toArray());
	}

	protected void reset() {
		EasyMock.reset(mocks.toArray());
	}

	/**
	 * Forgets the created mocks.
	 */
	protected void clean() {
		mocks.clear();
	}
}

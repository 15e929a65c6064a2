/*
 * Groups the object, clone and conversion tests so JUnit 4's Suite runner runs all three classes
 * together, and suite() wraps the group for JUnit 3 runners.
 */
package org.zalranix.npc.core.components.universalvalue;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({UniversalObjectTest.class,
                     UniversalCloneTest.class,
                     UniversalConvertTest.class})
public class UniversalTestSuite {
    public static Test suite() {
        return new JUnit4TestAdapter(UniversalTestSuite.class);
    }
}

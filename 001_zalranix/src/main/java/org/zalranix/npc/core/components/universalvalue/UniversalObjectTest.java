/*
 * Round-trips a random value of each of five types through the container's matching setter and
 * getter. Each test requires the value read back to equal the one stored and yet be a different
 * object, so the getter must not hand back the caller's reference. setUp builds a new container
 * and random source before every test.
 */
package org.zalranix.npc.core.components.universalvalue;

import java.util.Random;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.textui.TestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

public class UniversalObjectTest {

    private NPCUniversalContainer universalContainer;

    /**
     * Unseeded, so each run stores different values.
     */
    private Random random;

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public static Test suite() {
        return new JUnit4TestAdapter(UniversalObjectTest.class);
    }

    @Before
    public void setUp() {
        this.universalContainer = new NPCUniversalObject();
        this.random = new Random();
    }

    @org.junit.Test
    public void testStringValue() {
        // 256 random bytes decoded with the platform charset; whatever String results is the value
        // stored.
        byte[] stringBytes = new byte[1024 / 4];
        random.nextBytes(stringBytes);
        String expected = new String(stringBytes);
        universalContainer.setStringValue(expected);
        String result = universalContainer.getStringValue();
        // Fails if the getter returns the very instance passed to the setter.
        Assert.assertNotSame(result, expected);
        Assert.assertEquals(expected, result);
    }

    @org.junit.Test
    public void testFloatValue() {
        // new Float, like new Double and new Integer below, always makes a fresh box, so expected
        // is never a cached or shared instance.
        Float expected = new Float(random.nextFloat());
        universalContainer.setFloatValue(expected);
        Float result = universalContainer.getFloatValue();
        Assert.assertNotSame(result, expected);
        Assert.assertEquals(expected, result);
    }

    @org.junit.Test
    public void testDoubleValue() {
        Double expected = new Double(random.nextDouble());
        universalContainer.setDoubleValue(expected);
        Double result = universalContainer.getDoubleValue();
        Assert.assertNotSame(result, expected);
        Assert.assertEquals(expected, result);
    }

    @org.junit.Test
    public void testInteger() {
        Integer expected = new Integer(random.nextInt());
        universalContainer.setIntegerValue(expected);
        Integer result = universalContainer.getIntegerValue();
        Assert.assertNotSame(result, expected);
        Assert.assertEquals(expected, result);
    }

    @org.junit.Test
    public void testBoolean() {
        // new Boolean avoids the shared Boolean.TRUE and FALSE constants, so a getter returning
        // one of those still passes the not-same check.
        Boolean expected = new Boolean(random.nextBoolean());
        universalContainer.setBooleanValue(expected);
        Boolean result = universalContainer.getBooleanValue();
        Assert.assertNotSame(result, expected);
        Assert.assertEquals(expected, result);
    }
}

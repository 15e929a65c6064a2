/*
 * Checks the universal container's conversion table. Each row of the parameter list gives a source
 * class, a value, a target class and the expected result, and JUnit's Parameterized runner builds
 * one test instance per row through the constructor. Before each test a new NPCUniversalObject is
 * made, and testConvert passes the row to convertValue and compares the result by equals. The rows
 * pair each of String, Boolean, Double, Float and Integer with each of them as a target. Every
 * null input expects null, and integer overflow and unhandled source classes expect null rather
 * than an exception.
 */
package org.zalranix.npc.core.components.universalvalue;

import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.textui.TestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

@RunWith(value = Parameterized.class)
public class UniversalConvertTest {

    /**
     * Container under test; convertValue is the only call made on it.
     */
    private NPCUniversalContainer universalContainer;

    /**
     * Declared source type handed to convertValue; it need not be the runtime class of value, as
     * the Object and Security rows show.
     */
    private Class<?> clazz;

    /**
     * May be null; every row with a null value expects null back.
     */
    private Object value;

    private Class<?> convertClazz;

    /**
     * Already boxed to the target wrapper, so equals also demands the result's exact class, for
     * example Integer 12 and not Long 12.
     */
    private Object expected;

    /**
     * Called by the Parameterized runner with one row of regExValues, its four elements in this
     * order.
     */
    public UniversalConvertTest(Class<?> clazz, Object value, Class<?> convertClazz, Object expected) {
        this.clazz = clazz;
        this.value = value;
        this.convertClazz = convertClazz;
        this.expected = expected;
    }

    /**
     * Lets the class run on its own through the JUnit 3 text runner.
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    /**
     * Wraps the JUnit 4 class so JUnit 3 tools can run every parameter set.
     */
    public static Test suite() {
        return new JUnit4TestAdapter(UniversalConvertTest.class);
    }

    /**
     * Each Object[] is one case in constructor order, and the rows are grouped by source type
     * under the from markers.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> regExValues() {
        List<Object[]> list = new ArrayList<Object[]>();
        // fromString
        list.add(new Object[]{String.class, "TRUE", Boolean.class, Boolean.TRUE});
        // Lower case is expected to parse the same as upper case.
        list.add(new Object[]{String.class, "true", Boolean.class, Boolean.TRUE});
        list.add(new Object[]{String.class, "FALSE", Boolean.class, Boolean.FALSE});
        // Text that is not a spelling of true is expected to give FALSE, not null or an error.
        list.add(new Object[]{String.class, "!true", Boolean.class, Boolean.FALSE});
        list.add(new Object[]{String.class, null, Boolean.class, null});

        list.add(new Object[]{String.class, "12", Integer.class, 12});
        list.add(new Object[]{String.class, "-234", Integer.class, -234});
        // 21474836470 is ten times Integer.MAX_VALUE (2147483647), so the row expects null rather
        // than a wrapped number or an exception.
        list.add(new Object[]{String.class, "21474836470", Integer.class, null});
        list.add(new Object[]{String.class, null, Integer.class, null});

        list.add(new Object[]{String.class, "15", Double.class, 15d});
        list.add(new Object[]{String.class, "-14.345", Double.class, -14.345d});
        // Exponent notation must be accepted: 3.14e2 is 314.0.
        list.add(new Object[]{String.class, "3.14e2", Double.class, 3.14e2d});
        list.add(new Object[]{String.class, "3.14E-2", Double.class, 3.14E-2d});
        // An exponent of 3081 is far beyond the double range, so parsing is expected to saturate
        // to infinity, whereas the integer overflow above expects null.
        list.add(new Object[]{String.class, "1.7976931348623157E3081", Double.class, Double.POSITIVE_INFINITY});
        list.add(new Object[]{String.class, "-1.7976931348623157E3081", Double.class, Double.NEGATIVE_INFINITY});
        list.add(new Object[]{String.class, null, Double.class, null});

        list.add(new Object[]{String.class, "11", Float.class, 11f});
        list.add(new Object[]{String.class, "-24.43345", Float.class, -24.43345f});
        list.add(new Object[]{String.class, "7.24e2", Float.class, 7.24e2f});
        list.add(new Object[]{String.class, "4.24E-5", Float.class, 4.24E-5f});
        // The same saturation holds for float: 3.4028235E381 exceeds Float.MAX_VALUE and gives
        // infinity.
        list.add(new Object[]{String.class, "3.4028235E381", Float.class, Float.POSITIVE_INFINITY});
        list.add(new Object[]{String.class, "-3.4028235E381", Float.class, Float.NEGATIVE_INFINITY});
        list.add(new Object[]{String.class, null, Float.class, null});

        list.add(new Object[]{String.class, "text", String.class, "text"});
        list.add(new Object[]{String.class, "TEXT", String.class, "TEXT"});
        // The empty string stays empty and does not turn into null.
        list.add(new Object[]{String.class, "", String.class, ""});
        list.add(new Object[]{String.class, null, String.class, null});

        //fromBoolean
        list.add(new Object[]{Boolean.class, Boolean.TRUE, Boolean.class, Boolean.TRUE});
        list.add(new Object[]{Boolean.class, Boolean.FALSE, Boolean.class, Boolean.FALSE});
        list.add(new Object[]{Boolean.class, null, Boolean.class, null});

        // Booleans convert to numbers as 1 for TRUE and 0 for FALSE.
        list.add(new Object[]{Boolean.class, Boolean.TRUE, Integer.class, 1});
        list.add(new Object[]{Boolean.class, Boolean.FALSE, Integer.class, 0});
        list.add(new Object[]{Boolean.class, null, Integer.class, null});

        list.add(new Object[]{Boolean.class, Boolean.TRUE, Double.class, 1.0});
        list.add(new Object[]{Boolean.class, Boolean.FALSE, Double.class, 0.0});
        list.add(new Object[]{Boolean.class, null, Double.class, null});

        list.add(new Object[]{Boolean.class, Boolean.TRUE, Float.class, 1.0f});
        list.add(new Object[]{Boolean.class, Boolean.FALSE, Float.class, 0.0f});
        list.add(new Object[]{Boolean.class, null, Float.class, null});

        // Expected text is lower case, the form Boolean.toString yields.
        list.add(new Object[]{Boolean.class, Boolean.TRUE, String.class, "true"});
        list.add(new Object[]{Boolean.class, Boolean.FALSE, String.class, "false"});
        list.add(new Object[]{Boolean.class, null, String.class, null});

        //fromDouble
        list.add(new Object[]{Double.class, 12.0, Boolean.class, Boolean.TRUE});
        list.add(new Object[]{Double.class, 0.0d, Boolean.class, Boolean.FALSE});
        list.add(new Object[]{Double.class, 1.0d, Boolean.class, Boolean.TRUE});
        list.add(new Object[]{Double.class, null, Boolean.class, null});

        list.add(new Object[]{Double.class, 12.0, Integer.class, 12});
        // Fractions are expected to be dropped toward zero: 12.9 gives 12, not 13.
        list.add(new Object[]{Double.class, 12.9, Integer.class, 12});
        // As in the string case, a double above Integer.MAX_VALUE, and either infinity below, must
        // give null.
        list.add(new Object[]{Double.class, new Double("21474836470"), Integer.class, null});
        list.add(new Object[]{Double.class, Double.POSITIVE_INFINITY, Integer.class, null});
        list.add(new Object[]{Double.class, Double.NEGATIVE_INFINITY, Integer.class, null});
        list.add(new Object[]{Double.class, null, Integer.class, null});

        list.add(new Object[]{Double.class, 1.0d, Double.class, 1.0d});
        list.add(new Object[]{Double.class, null, Double.class, null});

        list.add(new Object[]{Double.class, 12.0, Float.class, 12.0f});
        list.add(new Object[]{Double.class, Double.POSITIVE_INFINITY, Float.class, Float.POSITIVE_INFINITY});
        list.add(new Object[]{Double.class, Double.NEGATIVE_INFINITY, Float.class, Float.NEGATIVE_INFINITY});
        // Double.MIN_VALUE is smaller than the least positive float; this row expects null, while
        // the overflow in the next row expects infinity.
        list.add(new Object[]{Double.class, Double.MIN_VALUE, Float.class, null});
        list.add(new Object[]{Double.class, Double.MAX_VALUE, Float.class, Float.POSITIVE_INFINITY});
        list.add(new Object[]{Double.class, null, Float.class, null});

        list.add(new Object[]{Double.class, 12.1d, String.class, "12.1"});
        list.add(new Object[]{Double.class, Double.POSITIVE_INFINITY, String.class, "Infinity"});
        list.add(new Object[]{Double.class, Double.NEGATIVE_INFINITY, String.class, "-Infinity"});
        // Expected strings are built with Double.toString, so the test matches that method's exact
        // formatting.
        list.add(new Object[]{Double.class, Double.MIN_VALUE, String.class, Double.toString(Double.MIN_VALUE)});
        list.add(new Object[]{Double.class, Double.MAX_VALUE, String.class, Double.toString(Double.MAX_VALUE)});
        list.add(new Object[]{Double.class, null, String.class, null});

        // fromFloat
        list.add(new Object[]{Float.class, 12.0f, Boolean.class, Boolean.TRUE});
        list.add(new Object[]{Float.class, 0.0f, Boolean.class, Boolean.FALSE});
        list.add(new Object[]{Float.class, 1.0f, Boolean.class, Boolean.TRUE});
        list.add(new Object[]{Float.class, null, Boolean.class, null});

        list.add(new Object[]{Float.class, 12.0f, Integer.class, 12});
        list.add(new Object[]{Float.class, 12.9f, Integer.class, 12});
        // new Float parses 21474836470 to a float above Integer.MAX_VALUE, so the expected result
        // is null.
        list.add(new Object[]{Float.class, new Float("21474836470"), Integer.class, null});
        list.add(new Object[]{Float.class, Float.POSITIVE_INFINITY, Integer.class, null});
        list.add(new Object[]{Float.class, Float.NEGATIVE_INFINITY, Integer.class, null});
        list.add(new Object[]{Float.class, null, Integer.class, null});

        list.add(new Object[]{Float.class, 1.0f, Float.class, 1.0f});
        list.add(new Object[]{Float.class, null, Float.class, null});

        list.add(new Object[]{Float.class, 12.0f, Double.class, 12.0});
        list.add(new Object[]{Float.class, Float.POSITIVE_INFINITY, Double.class, Double.POSITIVE_INFINITY});
        list.add(new Object[]{Float.class, Float.NEGATIVE_INFINITY, Double.class, Double.NEGATIVE_INFINITY});
        list.add(new Object[]{Float.class, null, Double.class, null});

        // The expected 12.1 is the float's own shortest form; widening 12.1f to double first would
        // print 12.100000381469727.
        list.add(new Object[]{Float.class, 12.1f, String.class, "12.1"});
        list.add(new Object[]{Float.class, Float.POSITIVE_INFINITY, String.class, "Infinity"});
        list.add(new Object[]{Float.class, Float.NEGATIVE_INFINITY, String.class, "-Infinity"});
        list.add(new Object[]{Float.class, Float.MIN_VALUE, String.class, Float.toString(Float.MIN_VALUE)});
        list.add(new Object[]{Float.class, Float.MAX_VALUE, String.class, Float.toString(Float.MAX_VALUE)});
        list.add(new Object[]{Float.class, null, String.class, null});

        // fromInteger
        list.add(new Object[]{Integer.class, 0, Boolean.class, Boolean.FALSE});
        list.add(new Object[]{Integer.class, 20, Boolean.class, Boolean.TRUE});
        list.add(new Object[]{Integer.class, null, Boolean.class, null});

        list.add(new Object[]{Integer.class, 13, Integer.class, 13});
        list.add(new Object[]{Integer.class, -23, Integer.class, -23});
        list.add(new Object[]{Integer.class, Integer.MAX_VALUE, Integer.class, Integer.MAX_VALUE});
        list.add(new Object[]{Integer.class, null, Integer.class, null});

        list.add(new Object[]{Integer.class, 132, Double.class, 132.0});
        list.add(new Object[]{Integer.class, -223, Double.class, -223.0});
        // The expected value is built with the same cast, so the test matches the JVM's own
        // widening.
        list.add(new Object[]{Integer.class, Integer.MAX_VALUE, Double.class, new Double((double) (Integer.MAX_VALUE))});
        list.add(new Object[]{Integer.class, null, Double.class, null});

        list.add(new Object[]{Integer.class, 123, Float.class, 123f});
        list.add(new Object[]{Integer.class, -563, Float.class, -563f});
        // Integer.MAX_VALUE has more digits than a float keeps, so the cast rounds it to
        // 2147483648 and the row expects that rounded value.
        list.add(new Object[]{Integer.class, Integer.MAX_VALUE, Float.class, new Float((float) (Integer.MAX_VALUE))});
        list.add(new Object[]{Integer.class, null, Integer.class, null});

        list.add(new Object[]{Integer.class, 23455, String.class, "23455"});
        list.add(new Object[]{Integer.class, -12, String.class, "-12"});
        list.add(new Object[]{Integer.class, Integer.MAX_VALUE, String.class, Integer.toString(Integer.MAX_VALUE)});
        list.add(new Object[]{Integer.class, null, String.class, null});

        // A source class outside the five handled types is expected to give null, even when the
        // value is a usable String.
        list.add(new Object[]{Object.class, "smth", String.class, null});
        // Under this row the declared class decides: a String value declared as Security.class
        // still expects null for a Double target.
        list.add(new Object[]{Security.class, " ", Double.class, null});
        return list;
    }

    /**
     * Runs before every row, giving each conversion a new container so no state carries over.
     */
    @Before
    public void setUp() {
        this.universalContainer = new NPCUniversalObject();
    }

    @org.junit.Test
    public void testConvert() {
        // The declared source class is passed alongside the value, so rows with a null value still
        // name a source type.
        Object result = universalContainer.convertValue(clazz, value, convertClazz);
        // assertEquals goes through equals, which for Double and Float compares bit patterns, so
        // infinities match but 0.0 and -0.0 would not.
        Assert.assertEquals(expected, result);
    }
}

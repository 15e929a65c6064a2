/*
 * JUnit test of cloneValue on an NPCUniversalObject. It checks that each supported type yields an
 * equal but distinct object, that null passes through, and that bad arguments raise the expected
 * exceptions with exact messages. It runs under JUnit 4 or through the JUnit 3 text runner in
 * main.
 */
package org.zalranix.npc.core.components.universalvalue;

import java.util.Arrays;
import java.util.Random;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.textui.TestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.zalranix.npc.core.components.exceptions.UniversalCloneException;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

public class UniversalCloneTest {
	
	private NPCUniversalContainer universalContainer;
	private Random random;
	
	public static void main(String args[]) {
		TestRunner.run(suite());
	}

	/**
	 * Wraps the JUnit 4 class so that the JUnit 3 TestRunner in main can run it.
	 */
	public static Test suite() {
		return new JUnit4TestAdapter(UniversalCloneTest.class);
	}

	@Before
	public void setUp() {
		universalContainer = new NPCUniversalObject();
		random = new Random();
	}
	
	@org.junit.Test
	public void testClone() {

		// Random bytes decoded with the platform charset give arbitrary text; only equality of the
		// copy matters, not its content.
		byte[] stringBytes = new byte[256];
		random.nextBytes(stringBytes);
		Object expected = new String(stringBytes);
		Object result = universalContainer.cloneValue(String.class, expected, Void.TYPE);
		// NotSame proves cloneValue built a new object through the constructor instead of
		// returning its input.
		Assert.assertNotSame(result, expected);
		Assert.assertEquals(expected, result);
	
		expected = new Float(random.nextFloat());
		result = universalContainer.cloneValue(Float.class, expected, Float.TYPE);
		Assert.assertNotSame(result, expected);		
		Assert.assertEquals(expected, result);
		
		expected = new Double(random.nextDouble());
		result = universalContainer.cloneValue(Double.class, expected, Double.TYPE);
		Assert.assertNotSame(result, expected);
		Assert.assertEquals(expected, result);

		expected = new Integer(random.nextInt());
		result = universalContainer.cloneValue(Integer.class, expected, Integer.TYPE);
		Assert.assertNotSame(result, expected);
		Assert.assertEquals(expected, result);

		expected = new Boolean(random.nextBoolean());
		result = universalContainer.cloneValue(Boolean.class, expected, Boolean.TYPE);
		Assert.assertNotSame(result, expected);
		Assert.assertEquals(expected, result);
		
		// The null check on value comes before the constructor search, so even a null primitive
		// class returns null.
		result = universalContainer.cloneValue(String.class, null, null);	
		Assert.assertNull(result);
		
	}

	@org.junit.Test
	public void testCloneFail() {
		
		Object expected = new String();
		try {				
			universalContainer.cloneValue(null, expected, Void.TYPE);
			Assert.fail("Should raise IllegalArgumentException exception here");
		} catch (IllegalArgumentException ex) {
			Assert.assertEquals("Clone value: clazz can't be null.", ex.getMessage());
		}
		
		expected = new Integer(random.nextInt());
		try {				
			// With a null primitive class, Integer has no constructor taking Integer, so the
			// lookup fails before any constructor is called.
			universalContainer.cloneValue(Integer.class, expected, null);
			Assert.fail("Should raise IllegalArgumentException exception here");
		} catch (IllegalArgumentException ex) {
			Class[] expectedTypes = new Class[] { Integer.class };
			Class[] expectedPrimitiveTypes = new Class[] { null };
			Assert.assertEquals("Clone value: clone constructor with type(s) " 
					+ Arrays.toString(expectedTypes) + "or " 
					+ Arrays.toString(expectedPrimitiveTypes) + " not found.", 
					ex.getMessage());
		}

		expected = "not java.lang.Integer object";
		try {				
			// Integer(int) is found, but passing a String to it fails inside newInstance, and
			// cloneValue wraps that failure.
			universalContainer.cloneValue(Integer.class, expected, Integer.TYPE);
			Assert.fail("Should raise UniversalCloneException exception here");
		} catch (UniversalCloneException ex) {
			Assert.assertEquals(String.format("Clone value exception: value=%s", expected), ex.getMessage());
		}

	}

}

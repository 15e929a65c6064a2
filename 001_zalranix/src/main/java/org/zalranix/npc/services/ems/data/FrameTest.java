/*
 * Runs each test over three parameter sets: random bytes against zeros, random bytes against
 * themselves, and zeros against zeros. The tests check that flipping differing bits turns one byte
 * array into the other, and that bytes convert to least-significant-first boolean arrays and back.
 * The random values come from nextInt(255), so they lie in 0 to 254.
 */
package org.zalranix.npc.services.ems.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class FrameTest {
	private Integer[] oldData;
	private Integer[] newData;
	
	public FrameTest(Integer[] oldData, Integer[] newData) {
		this.oldData = oldData;
		this.newData = newData;
	}
	
	@Parameterized.Parameters
	public static Collection<Object[]> createParameters() {
		Integer[] data1 = new Integer[7];
		
		Random random = new Random(System.currentTimeMillis());
		for(int i = 0; i < data1.length; i++) {
			data1[i] = random.nextInt(255);
		}
		
		Integer[] data2 = new Integer[7];
		Arrays.fill(data2, 0);
		
		return Arrays.asList(new Object[][] { {data1, data2}, {data1, data1}, { data2, data2} });
	}
	
	@Test
	public void testOldFrameChanged() {
		for(int i = 0; i < 7;i++) {
			int newValue = newData[i];
			int oldValue = oldData[i];
			int changedValue = oldData[i];
			for(int ti = 0; ti < 8; ti++) {
				// The shift binds tighter than the ampersand, so this tests bit ti. For example,
				// old 5 and new 6 differ in bits 0 and 1: bit 0 is cleared to give 4, then bit 1
				// is set to give 6.
				if((newValue & 1 << ti) != (oldValue & 1 << ti)) {
					if((oldValue & 1 << ti) == 0) {
						changedValue |= 1 << ti;
					} else {
						changedValue &= ~(1 << ti);
					}
					oldData[i] = changedValue;
				}
			}
		}
		
		Assert.assertArrayEquals(oldData, newData);
	}
	
	@Test
	public void testNewFrameChanged() {
		Assert.assertArrayEquals(oldData, newData);
	}
	
	@Test
	public void testConvertion() {
		for(int i = 0; i< oldData.length; i++) {
			testConvertion(oldData[i]);
		}
		for(int i = 0; i< newData.length; i++) {
			testConvertion(newData[i]);
		}
	}
	
	private void testConvertion(int i) {
		int[] data = new int[] { i };
		boolean[] newData = convertToNewData(data);
		Assert.assertEquals("Проверка размера boolean[]", newData.length, 8);
		int value = 0;
		int sym = 1;
		// Rebuilds the number with weights 1, 2, 4 and so on, confirming that index 0 holds the
		// least significant bit.
		for(int j = 0; j < newData.length; j++) {
			value += (newData[j] ? 1 : 0) * sym;
			sym *= 2;
		}
		Assert.assertEquals("Проверка конвертации из int[] в boolean[]", i, value);
		int[] dataOld = convertData(newData);
		Assert.assertArrayEquals(data, dataOld);
	}
	
	public static boolean[] convertToNewData(int[] data) {
		int tDataLength = data.length * 8;
		boolean[] newData = new boolean[tDataLength];
		for (int i = 0; i < data.length; i++) {
			for(int ti = 0; ti < 8; ti++) {
				// Byte i fills indices i*8 to i*8+7, least significant bit first, so 6 becomes
				// false, true, true and then five false, the same order DeviceTenVoltOut reads.
				newData[i * 8 + ti] = (data[i] & (1 << ti)) != 0;
			}
		}
		
		return newData;
	}
	
	public int[] convertData(boolean[] newData) {
		// The length is rounded down to whole bytes, so trailing bits beyond a multiple of 8 are
		// ignored.
		int[] data = new int[newData.length / 8];
		for (int i = 0; i < data.length; i++) {
			for(int ti = 0; ti < 8; ti++) {
				data[i] += (newData[i*8 + ti] ? 1 : 0) << ti;
			}
		}
		
		return data;
	}
}

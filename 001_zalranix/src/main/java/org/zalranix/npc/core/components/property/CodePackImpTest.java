/*
 * Parameterized JUnit test that checks packCode followed by unpackCode returns each sample string
 * unchanged, including non-ASCII text.
 */
package org.zalranix.npc.core.components.property;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class CodePackImpTest {
	
	private String codeText;

	public CodePackImpTest(String codeText) {
		super();
		this.codeText = codeText;
	}

	
	/**
	 * Each row yields one test run, and its single element is passed to the constructor as
	 * codeText.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> regExValues() {
		return Arrays.asList(new Object[][] {
				{ "<root><message value='Читаем из базы'/><cell value='1'/><logDate value='1196519766974'/><logType value='1'/></root>" },
				{ "string 2" },
				{ "TB1.onSensor(\"хуй\",true);"},
			});
	}
	
	@Test
	public void packTest()
	{
		// Chars above 0x7F still take four hex digits, so every escape is exactly six chars long.
		String packCode = CodePackImp.packCode(codeText);
		
		String unpackCode = CodePackImp.unpackCode(packCode);
		Assert.assertEquals(codeText, unpackCode);	
		
	}
}

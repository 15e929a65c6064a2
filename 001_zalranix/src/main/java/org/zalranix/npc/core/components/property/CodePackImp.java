package org.zalranix.npc.core.components.property;

import java.util.StringTokenizer;

public class CodePackImp {

	private String   codeText;

	
	public CodePackImp (String newCodeText) {

		codeText = newCodeText;
	}

	
	public static String packCode(String codeString){
		StringBuffer packCode = new StringBuffer();
		for (int i = 0; i < codeString.length(); i++) {
			packCode.append(String.format("\\u%04x",
					(int) codeString.charAt(i)));
		}
		return packCode.toString();
	}

    public static String unpackCode(String packCode){
    	
    	StringBuffer result = new StringBuffer();
    	// The delimiters are the single chars backslash and u; hex digits contain neither, so each
    	// token holds one char's code.
    	StringTokenizer tokenizer = new StringTokenizer(packCode, "\\u");
    	while (tokenizer.hasMoreTokens()) {
    		String code = tokenizer.nextToken();
    		Integer codePoint = Integer.parseInt(code, 16);
    		result.appendCodePoint(codePoint);
    	}
		return result.toString();
    }
    
    public String unpackCode() {
    	return unpackCode(codeText);
    }

	



}

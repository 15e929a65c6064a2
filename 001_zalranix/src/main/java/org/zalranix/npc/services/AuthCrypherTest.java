/*
 * Checks that two generated keys differ, and that hashing the same password with the same key
 * gives equal results across 200 random passwords.
 */
package org.zalranix.npc.services;

import java.io.IOException;
import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class AuthCrypherTest {
	
	@Test
	public void keyDifference() {
		String key1 = AuthCrypher.generateKey();
		String key2 = AuthCrypher.generateKey();
		
		Assert.assertFalse(key1.equals(key2));
	}
	
	@Test
	public void hashEquals() throws IOException {
		String[] dictionary = {
				"Brilliant", "Troll", "me", "Hell", "Diamond", "Suck", "My", "Dick", "Hello","World",
				"A", "B", "C", "D", "E"
		};
		Random rnd = new Random();
		for(int i = 0; i < 200; i++) {
			// Each password is a word, a digit from 0 to 9 and a word, for example "A7B".
			String password = dictionary[rnd.nextInt(dictionary.length)];
			password += rnd.nextInt(10);
			password += dictionary[rnd.nextInt(dictionary.length)];
			String key = AuthCrypher.generateKey();
			// The hash bytes become Strings with the default charset only so that assertEquals can
			// compare them.
			String hash1 = new String(AuthCrypher.generatePasswordHash(password, key));
			String hash2 = new String(AuthCrypher.generatePasswordHash(password, key));
			Assert.assertEquals(hash1, hash2);			
		}
	}

}

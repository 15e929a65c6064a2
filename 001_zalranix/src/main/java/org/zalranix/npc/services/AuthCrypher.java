/*
 * Checks a login and password against a stored Person. The login selects exactly one Person
 * through the Hibernate session, and the password is hashed with that person's stored key and
 * compared with the stored hash; the static key and hash helpers let the same values be produced
 * when credentials are stored.
 */
package org.zalranix.npc.services;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.utils.WrongArgumentsException;

public class AuthCrypher {
	
	private static final SecureRandom KEY_RANDOM = new SecureRandom();
	
	private Session session;
	
	public AuthCrypher(Session session){
		this.session = session;
	}
	/**
	 * Both zero and several matching rows throw, so a person can sign in only if their login name
	 * is unique.
	 */
	private Person getPerson(String login) throws WrongArgumentsException {
		Query q = session.createQuery("from Person p where p.login = :login");
		q.setString("login", login);
		List personList = q.list();
		if(personList.size() != 1) {
			throw new WrongArgumentsException("login is wrong");
		}
		return (Person)personList.listIterator().next();
	}
	
	/**
	 * SHA-1 runs over the password bytes, then a fixed string, then the key bytes, in that order;
	 * if SHA-1 is unavailable, null is returned.
	 */
	public static byte[] generatePasswordHash(String password, String key) {
		byte[] result = null;
		MessageDigest m;
		try {
			m = MessageDigest.getInstance("SHA-1");
			m.update(password.getBytes());
			m.update("npc".getBytes());
			m.update(key.getBytes());
			result = m.digest();
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A random double's text followed by the clock in milliseconds, with no separator.
	 */
	public static String generateKey() {
		return "" + KEY_RANDOM.nextDouble() + System.currentTimeMillis();
	}
	
	public Person login(String login, String password) throws WrongArgumentsException {
		Person person = getPerson(login);
		password = new String(password);
		byte[] hash = AuthCrypher.generatePasswordHash(password, person.getHashKey());
		if(Arrays.equals(hash, person.getPasswordHash())) {
			return person;
		}
		throw new WrongArgumentsException("hash is wrong");
	}
}

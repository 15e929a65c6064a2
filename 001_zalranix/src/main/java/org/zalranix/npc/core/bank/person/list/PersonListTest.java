/*
 * Supplies parameter sets of person collections for a JUnit parameterized test, and the
 * constructor stores each set in persons for the test code that uses it.
 */
package org.zalranix.npc.core.bank.person.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.junit.runners.Parameterized;
import org.zalranix.npc.core.db.npcdata.Person;

public class PersonListTest  {

	protected Collection<Person> persons;
	
	
	public PersonListTest(Collection<Person> persons) {
		this.persons = persons;
	}

	
	protected static Random rand;
	
	@Parameterized.Parameters public static Collection<Object[]> regExValues() {
		Collection<Object[]> ret = new ArrayList<Object[]> ();
		
		rand = new Random(System.currentTimeMillis());
		
		//Empty person collection
		ret.add(new Object[]{new ArrayList<Person>()});
		
		//Simple person list
		Collection<Person> persons = new ArrayList<Person>();
		
		// The two persons get consecutive ids starting at a random long from a time-seeded
		// generator, so ids differ between runs; Long.MAX_VALUE would wrap to Long.MIN_VALUE.
		long id = rand.nextLong();
		
		Person p = new Person();
		p.setId(id++);
		persons.add(p);
		p = new Person();
		p.setId(id++);
		persons.add(p);
		
		
		ret.add(new Object[]{persons});
		
	
		return ret;
	}
	
}

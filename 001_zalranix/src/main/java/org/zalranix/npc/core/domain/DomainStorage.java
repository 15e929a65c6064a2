package org.zalranix.npc.core.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides domain from available.
 * The {@link #getInstance() method} returns domain storage object - singleton design pattern used.
 * 
 *
 *@see Domain
 */
public class DomainStorage {
	
	/**
	 * Lazy singleton with no synchronisation, so concurrent first calls could create two storages.
	 */
	private static DomainStorage instance;
	
	// Not strongly defined domains
	// keyed by domain names
	private Map<String,Domain> domains;
	
	// Service domains
	private Domain basicDomain;
	
	private DomainStorage() {
		domains = new HashMap<String, Domain>();
		basicDomain = new BasicDomain();
	}
	
	/**
	 * Singleton pattern
	 * @return
	 */
	public static DomainStorage getInstance() {
		if(instance == null)
			instance = new DomainStorage();
		return instance;
	}
	
	/**
	 * Get default (basic) domain
	 * @return
	 */
	public Domain getDefaultDomain() {
		return basicDomain;
	}
	
	/**
	 * Gets all registered domains
	 * @return
	 */
	public Domain[] getDomains() {
		// One extra slot is kept for the basic domain, which is never stored in the map; for 2
		// registered domains the array length is 3.
		Domain[] ds = new Domain[domains.size() + 1];
		int i =0;
		ds[i++] = basicDomain;
		for(Domain d : domains.values())
			ds[i++] = d;
		return ds;
	}
	
	/**
	 * Gets domain by its name. 
	 * if such domain does not exists, default (basic) domain will be returned
	 * @param name
	 * @return
	 * @see Domain#getName()
	 */
	public Domain getDomain(String name) {
		// An unknown or null name falls back to the basic domain and never returns null.
		Domain domain = domains.get(name);
		if(domain == null)
			domain = basicDomain;
		return domain;
	}
	
	/**
	 * Registers new domain
	 * @param domain
	 */
	public void register(Domain domain) {
		// The first registration for a name wins; later ones are ignored without notice. A domain
		// named "BASIC" is stored here but never replaces basicDomain.
		if(! domains.containsKey(domain.getName()))
			domains.put(domain.getName(), domain);
	}

	
}

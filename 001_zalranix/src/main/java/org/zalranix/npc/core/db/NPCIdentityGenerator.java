package org.zalranix.npc.core.db;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Assigned;
import org.hibernate.id.IdentifierGenerationException;
import org.hibernate.id.IdentityGenerator;
import org.hibernate.type.Type;

/**
 * Identity generator that keeps an id already set on the entity and asks the identity column only
 * when none is set.
 */
public class NPCIdentityGenerator extends IdentityGenerator {
	
	private Assigned assigned;
	
	public NPCIdentityGenerator() {
		super();
    assigned = new Assigned();
	}
	
	@Override
	public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		Serializable id = null;
    // Assigned throws when the entity has no id, so the exception is caught and treated the same
    // as a null id.
    try {
      id = assigned.generate(session,object);
    } catch (IdentifierGenerationException e) {
      // no assigned id: fall back to the identity column
    }
    if (id == null)
      id = super.generate(session, object);
    return id;
	}
	
  /**
   * Only the Assigned delegate is configured with the mapping parameters.
   */
  public void configure(Type type, Properties params, Dialect d) throws MappingException {
    assigned.configure(type, params, d);
  }
}

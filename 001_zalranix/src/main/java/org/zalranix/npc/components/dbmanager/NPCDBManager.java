package org.zalranix.npc.components.dbmanager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.connection.ConnectionProviderFactory;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.domain.DomainStorage;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Компонент менеджера подключения к базе данных
 * */

public class NPCDBManager extends NPCDBManagerHelper {
	private static final String CONNECTION_URL_TEMPLATE = "jdbc:hsqldb:hsql://%s";
	// схема, в которой лежат таблицы всех сущностей
	private static final String SCHEMA = "npcdata";
	// таблицы схемы, которые код читает и пишет прямым SQL, а не через сущности:
	// журнал проходов NPCBankHeadLogWriter и время синхронизации EISSynchronizer
	private static final String[] SQL_TABLES = {
			"LOG (ID INTEGER IDENTITY, CARD_ID BIGINT, MODIFICATIONDATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
			"ORACLESYNCHRONISATIONTIME (TIME TIMESTAMP)" };
	private SessionFactory sessionFactory;
	private boolean available;
	private NPCSessionListener sessionListener;
	// map для соответствий между сессиями и их айди
	private Map<Session,Long> sessionMap;
	/**
	 * Lower bound for the next max() scan, so each query only looks at Transaction rows from the
	 * last seen id onward. -1 makes the first scan cover every row.
	 */
	private long cachedMaxTransactionId=-1;
	/**
	 * Last session id handed out. It keeps ids increasing even when no new Transaction rows were
	 * written between openings.
	 */
	private long cachedMaxSessionId=-1;

	public NPCDBManager() {
		super();
		sessionMap = new HashMap<Session, Long>();
		available = false;
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		try {
			// This runs before super.init(), so a Hibernate failure leaves available false and the
			// base status unchanged.
			initHibernate();
		} catch (HibernateException e) {
			throw new ServiceStatusChangeException("Ошибка hibernate: " + e.getMessage(), e);
		}
		// Задание переменной available вынесено в метод initHibernate(), где
		// создается объект SessionFactory
		super.init();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// This is cleared before the factory is closed, so isAvailable() reports false while
		// shutdown is under way. A close error is only printed, and super.destroy() still runs.
		available = false;
		try {
			sessionFactory.close();
		} catch (HibernateException e) {
			// TODO
			// добавить логирование?
			e.printStackTrace();
		}
		sessionFactory = null;
		super.destroy();
	}

	/**
	 * Инициализируем всё, что связано с hibernate
	 *
	 * @throws HibernateException
	 */
	private void initHibernate() throws HibernateException {
		AnnotationConfiguration configuration = new AnnotationConfiguration();
		for (Domain domain : DomainStorage.getInstance().getDomains()) {
			for (Class annotatedClass : domain.getAnnotatedClasses()) {
				configuration = configuration.addAnnotatedClass(annotatedClass);
			}
		}
		Configuration conf = configuration;
		conf = conf.configure();
		// This runs after configure(), so the URL set here and the listeners override the values
		// from the config file.
		customConfigure(conf);
		createSchema(conf);

		sessionFactory = conf.buildSessionFactory();

		available = true;
	}

	/**
	 * Устанавливаем URL базы, а также при необходимости подключаем к
	 * конфигурации слушатель изменений.
	 *
	 * @param configuration
	 */
	private void customConfigure(Configuration configuration) {
		String connectionURL = getConnectionURL();
		connectionURL = String.format(CONNECTION_URL_TEMPLATE, connectionURL);
		configuration.setProperty("hibernate.connection.url", connectionURL);

		// The listener must be attached before buildSessionFactory(), because later configuration
		// changes do not reach an already built factory.
		if (getSaveTransactions()) {
			sessionListener = new NPCSessionListener(this);
			sessionListener.setupConfiguration(configuration);
		}
	}

	/**
	 * Таблицы по аннотациям создаёт hbm2ddl, но саму схему он не создаёт:
	 * создаём её, если её в базе ещё нет, и в ней таблицы прямого SQL.
	 *
	 * @param configuration
	 * @throws HibernateException
	 */
	private void createSchema(Configuration configuration) throws HibernateException {
		ConnectionProvider provider = ConnectionProviderFactory.newConnectionProvider(configuration.getProperties());
		try {
			Connection connection = provider.getConnection();
			try {
				ResultSet schemas = connection.getMetaData().getSchemas();
				boolean exists = false;
				while (schemas.next()) {
					exists |= SCHEMA.equalsIgnoreCase(schemas.getString("TABLE_SCHEM"));
				}
				schemas.close();
				if (!exists) {
					connection.createStatement().execute("CREATE SCHEMA " + SCHEMA + " AUTHORIZATION DBA");
				}
				for (String table : SQL_TABLES) {
					ResultSet tables = connection.getMetaData().getTables(null, SCHEMA.toUpperCase(), table.substring(0, table.indexOf(' ')), null);
					if (!tables.next()) {
						connection.createStatement().execute("CREATE TABLE " + SCHEMA + "." + table);
					}
					tables.close();
				}
			} finally {
				provider.closeConnection(connection);
			}
		} catch (SQLException e) {
			throw new HibernateException("Не удалось создать схему " + SCHEMA + ": " + e.getMessage(), e);
		} finally {
			provider.close();
		}
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * Создать новую сессию и одновременно открыть в ней транзакцию.
	 *
	 * @return созданная сессия
	 * @throws HibernateException
	 */
	public Session openSession() throws HibernateException {
		// Создаем сессию
		Session session = sessionFactory.openSession();
		// Every session is opened with an active transaction. closeSession() relies on this when
		// it commits or rolls back getTransaction().
		session.beginTransaction();
		// The id must be in sessionMap before any save, because the listener reads it back through
		// getSessionId().
		registerSession(session);
		return session;
	}

	/**
	 * Регистрируем сессию в списке созданных сессий.
	 *
	 * @param session
	 */
	private void registerSession(Session session) {
		Long sessionId = 0L;
		if(saveTransactions){
			Query query = session.createQuery("select max(t.sessionID),max(t.id)"
					+" from Transaction t where t.id >= :tid");
			// The bound is inclusive, so the row holding the last cached max id is scanned again
			// and max(t.id) cannot come back null while rows exist.
			query.setLong("tid",cachedMaxTransactionId);
			query.setFetchSize(10000);
			Object[] result = (Object[]) query.uniqueResult();
			Long maxId=(Long)result[0];
			cachedMaxSessionId++;
			// The new id exceeds both the ids already stored and the last id issued here. For
			// example, with a stored max of 4 and a cache of 2, the result is 5. With no stored
			// rows it counts up from 0.
			sessionId = maxId != null ? Math.max(cachedMaxSessionId,maxId+1):Math.max(cachedMaxSessionId,0);
			cachedMaxSessionId=sessionId;

			Long mTid=(Long)result[1];
			cachedMaxTransactionId = mTid!=null?mTid:cachedMaxTransactionId;
		}
		// When saveTransactions is off, every session is mapped to 0.
		sessionMap.put(session, sessionId);
	}
	public void closeSession(Session session) throws HibernateException {
		closeSession(session, true);
	}

	/**
	 * закрытие сессии. Если commit истинно, изменения сбрасываются в базу и
	 * транзакция подтверждается, иначе транзакция откатывается.
	 *
	 * @param session
	 * @throws HibernateException
	 */

	public void closeSession(Session session,boolean commit) throws HibernateException{
		// сначала получаем транзакцию, ассоциированную с сессией.
		org.hibernate.Transaction transaction = session.getTransaction();
		try {
			// если требуется подтверждение, то сохраняем изменения
			if(commit){
				// Flushing before commit sends pending saves to the database. These saves fire the
				// listener, which adds its Transaction rows inside the same transaction.
				session.flush();
				session.clear();
				// и в итоге подтверждаем транзакцию
				transaction.commit();
			} else {
				transaction.rollback();
			}
		} catch (RuntimeException e) {
			// A failed flush leaves its statements in the open transaction; they are rolled back
			// so that the pooled connection does not commit them with a later session.
			if (transaction.isActive())
				transaction.rollback();
			throw e;
		} finally {
			// Удаляем сессию из списка созданных сессий
			sessionMap.remove(session);
			// теперь закрываем сессию.
			session.close();
		}

	}

	public Map<Session, Long> getSessionMap() {
		return sessionMap;
	}

	public Long getSessionId(Session session){
		return sessionMap.get(session);
	}
}

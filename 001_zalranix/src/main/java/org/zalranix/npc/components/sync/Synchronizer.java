package org.zalranix.npc.components.sync;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.ReplicationMode;
import org.hibernate.Session;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.sync.SyncTime;
import org.zalranix.npc.core.db.sync.Transaction;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Синхронизатор баз данных. Раз в Time секунд переносит в ведомую базу (связь Slave) объекты,
 * изменения которых записаны в журнал SYNCTRANSACTIONS ведущей базы (связь Master; журнал ведет
 * менеджер БД с атрибутом SaveTransactions). Номер последней перенесенной записи журнала хранится
 * в ведомой базе (SYNCTIME). Объект, который не проходит фильтр или удален из ведущей базы,
 * удаляется из ведомой.
 */
public abstract class Synchronizer extends SynchronizerHelper {

	private static final String LOGGER_NAME = "Sync";

	private Logger logger;

	private Timer timer;

	/**
	 * initFilter runs once per instance. A later stop and start does not run it again.
	 */
	private boolean filterInited;

	public Synchronizer() {
		logger = Logger.getLogger(LOGGER_NAME);
	}

	/**
	 * @return true, если объект переносится в ведомую базу.
	 */
	protected abstract boolean filter(DBObject o);

	/**
	 * Подготовка фильтра по ведущей базе, один раз перед первой синхронизацией.
	 */
	protected void initFilter(Session session) {
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Daemon timer thread, so it does not keep the JVM alive. stop cancels it and start
		// creates a new one.
		timer = new Timer("Synchronizer " + getComponentName(), true);
		timer.schedule(new TimerTask() {
			public void run() {
				sync();
			}
		}, 0, time * 1000L);
		super.start();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		timer.cancel();
		timer = null;
		super.stop();
	}

	/**
	 * Один проход синхронизации.
	 */
	protected synchronized void sync() {
		Session slave = null;
		try {
			slave = slaveConnection.openSession();
			SyncTime syncTime = (SyncTime) slave.createQuery("from SyncTime").uniqueResult();
			// With no SyncTime row yet, every journal entry with id above 0 is read.
			long lastId = syncTime == null ? 0 : syncTime.getId();

			// объекты читаются и проверяются в сессии ведущей базы, переносятся после ее закрытия
			List<Transaction> journal;
			List<Object> objects = new ArrayList<Object>();
			List<Boolean> passed = new ArrayList<Boolean>();
			Session master = masterConnection.openSession();
			try {
				if (!filterInited) {
					initFilter(master);
					filterInited = true;
				}
				Query query = master.createQuery("from Transaction t where t.id > :lastId order by t.id");
				query.setLong("lastId", lastId);
				journal = query.list();
				for (Transaction t : journal) {
					// An object already deleted from the master base comes back null. It counts as
					// not passing the filter, so its slave copy is deleted below.
					Object o = master.get(Class.forName(t.getClassName()), t.getObjId());
					objects.add(o);
					passed.add(o != null && filter((DBObject) o));
				}
			} finally {
				// ведущая база только читается: сброс сессии записал бы в журнал каскад от
				// прочитанных персон, и каждый проход находил бы новые записи
				masterConnection.closeSession(master, false);
			}

			// фото, паспорт и место работы берут ключ у персоны: merge не может их создать, они
			// копируются как есть после остальных объектов прохода (персоны, отдела, должности)
			List<Object> keyedByPerson = new ArrayList<Object>();
			// journal, objects and passed share one index. Entries are handled in journal id
			// order, so later changes to the same object win.
			for (int i = 0; i < journal.size(); i++) {
				Transaction t = journal.get(i);
				Object o = objects.get(i);
				if (passed.get(i)) {
					if (o instanceof Photo || o instanceof Passport || o instanceof Job) {
						keyedByPerson.add(o);
					} else {
						if (o instanceof Person) {
							// их несут собственные записи журнала, а не каскад от персоны
							((Person) o).setPhoto(null);
							((Person) o).setPassport(null);
							((Person) o).setJob(null);
						}
						// объект ложится под своим номером: NPCIdentityGenerator берет заданный
						slave.merge(o);
					}
				} else {
					Object copy = slave.get(Class.forName(t.getClassName()), t.getObjId());
					if (copy != null) {
						slave.delete(copy);
					}
				}
				// The counter advances for every entry, including those that were deleted or
				// filtered out.
				lastId = t.getId();
			}
			// Replicated after the loop, so the persons they take their key from have already been
			// merged in this pass.
			for (Object o : keyedByPerson) {
				slave.replicate(o, ReplicationMode.OVERWRITE);
			}
			if (!journal.isEmpty()) {
				// SyncTime's id is the counter, so one row holds it. The delete is flushed before
				// the save because Hibernate runs inserts before deletes at flush. That keeps a
				// single row, which uniqueResult above requires.
				if (syncTime != null) {
					slave.delete(syncTime);
					slave.flush();
				}
				syncTime = new SyncTime();
				syncTime.setId(lastId);
				slave.save(syncTime);
				logger.info("Синхронизировано записей журнала: " + journal.size() + ".");
			}
			slaveConnection.closeSession(slave);
		} catch (HibernateException e) {
			logger.error("Ошибка при проведении синхронизации.", e);
			// The slave session is closed without flushing, as the master session is, so the
			// stored counter stays put and the next pass repeats the same journal entries.
			closeOnError(slave);
		} catch (ClassNotFoundException e) {
			logger.error("Ошибка при проведении синхронизации.", e);
			closeOnError(slave);
		}
	}

	private void closeOnError(Session slave) {
		if (slave != null && slave.isOpen()) {
			try {
				slaveConnection.closeSession(slave, false);
			} catch (HibernateException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
}

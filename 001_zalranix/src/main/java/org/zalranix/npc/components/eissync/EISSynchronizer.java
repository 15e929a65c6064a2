/*
 * Runs a background loop that copies groups, persons, cards, passports and person-to-group links
 * from an Oracle source into a local database through a Hibernate session. Each cycle takes a time
 * window: its start is the time stored locally by the last good pass, and its end comes from the
 * Oracle clock. The stages run in a fixed order so that later stages find the id mappings that
 * earlier ones created. A single mapping table, looked up by remote id, links remote records of
 * every kind to their local rows. Writes are flushed and committed in batches through preCommit
 * and commit, and every loop checks the thread's interrupt flag so that stop() can end a cycle
 * early.
 */
package org.zalranix.npc.components.eissync;

import java.math.BigDecimal;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.CacheMode;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.zalranix.npc.components.eissync.iterators.GroupIterator;
import org.zalranix.npc.components.eissync.iterators.OddGroupIterator;
import org.zalranix.npc.components.eissync.iterators.OddPassportIterator;
import org.zalranix.npc.components.eissync.iterators.OddPersonIterator;
import org.zalranix.npc.components.eissync.iterators.OddSCardIterator;
import org.zalranix.npc.components.eissync.iterators.PassportIterator;
import org.zalranix.npc.components.eissync.iterators.Person2GroupIterator;
import org.zalranix.npc.components.eissync.iterators.PersonIterator;
import org.zalranix.npc.components.eissync.iterators.SCardIterator;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Pos;
import org.zalranix.npc.core.db.sync.OracleTransaction;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/** Сервис для наполнения и обновления системы на основании информации из ИАС ЕИС.
 */
public class EISSynchronizer extends EISSynchronizerHelper implements Runnable {

	private static final String LOGGER_NAME = "Sync";
	private static final long IDLE_TIME = 150;

	/**
	 * Worker thread created by start(). stop() interrupts it and drops the reference, so start()
	 * must run again before another interrupt.
	 */
	private Thread syncThread;

	private OracleDBManager oracleDbm;

	/**
	 * Opened at the start of each cycle in sync() and nulled in its finally block. Every helper
	 * below reads it, so the helpers are valid only while sync() is running on the worker thread.
	 */
	private Session slaveSession;
	
	private Logger logger; 

	/**
	 * Number of writes since the last commit. preCommit() raises it and commit() resets it, and
	 * run() also zeroes it between cycles because an interrupted commit does not reset it.
	 */
	private int rowsChanged;

	/**
	 * Per-stage count of created, edited or deleted objects, used only for the log lines. Each
	 * stage zeroes it before its add and delete passes.
	 */
	private int objChangedCounter;


	/** Конструктор
	 */
	
	public EISSynchronizer() {
		logger = Logger.getLogger(LOGGER_NAME);
	}
	
	
	/** Инициализация компонента
	 */

	@Override	
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		try {
			// The Oracle JDBC driver is registered before the manager is built so that
			// DriverManager can resolve the connection. A SQLException here is wrapped so that
			// init fails as a status change error.
			DriverManager.registerDriver( new oracle.jdbc.driver.OracleDriver());
			oracleDbm = new OracleDBManager(oracleIP, oracleDBName, oracleLogin, oraclePassword);
		} catch (SQLException e) {
			throw new ServiceStatusChangeException(e.getMessage(), e);
		}
		// The parent init runs only after the Oracle manager exists, so a driver failure leaves
		// the parent state untouched.
		super.init();
	}

	
	/** Запуск компонента
	 */

	@Override	
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// The worker thread is started before the parent start, so the first cycle may already be
		// running when super.start() returns.
		syncThread = new Thread(this);
		syncThread.start();
		super.start();
	}

	
	/** Остановка компонента
	 */

	@Override	
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Interrupting only sets the flag, or wakes the thread from a sleep. A cycle in progress
		// stops at its next isInterrupted check, and any pending commit() is skipped once the flag
		// is set.
		syncThread.interrupt();
		syncThread = null;
		super.stop();
	}

	
	/** Основной цикл
	 */
	
	public void run() {
		try {	
			// The interrupt flag is checked before each cycle, and the InterruptedException from
			// the sleep below also ends the loop. Either way the thread ends after one stop().
			while (!Thread.currentThread().isInterrupted()) {
				logger.info("Синхронизация начата.");
				if (sync()) {
					logger.info("Синхронизация закончена без ошибки.");
				} else {
					logger.info("Синхронизация закончена c ошибкой.");
				}
				rowsChanged = 0;
				// syncPause is in seconds. The same pause is subtracted in getNextDate, so the
				// window end trails the source clock by one pause.
				Thread.sleep(syncPause*1000);
			}
		} catch (InterruptedException e) {
			// поток остановлен
		}
	}

	
	/** Процесс синхронизации 
	 */
	
	private boolean sync() {
		boolean ok = false;
		try {
			slaveSession = slaveConnection.openSession();
			// With FlushMode.COMMIT the session writes to the database only at commit or at an
			// explicit flush. CacheMode.IGNORE keeps these bulk reads and writes out of the
			// second-level cache.
			slaveSession.setFlushMode(FlushMode.COMMIT);
			slaveSession.setCacheMode(CacheMode.IGNORE); 
			oracleDbm.connect();
			// nextDate is read before lastDate, and both are passed to every stage, so all five
			// stages see the same window.
			Timestamp nextDate = getNextDate();
			Timestamp lastDate = getLastDate();
			// The order matters. Cards look up the person mapping, passports look up persons, and
			// person-to-group links need both the group and card mappings. Moving a stage earlier
			// would make its lookups miss records from this same window.
			syncGroup(lastDate, nextDate);
			syncPerson(lastDate, nextDate);
			syncSCard(lastDate, nextDate);
			syncPassport(lastDate, nextDate);
			syncPersonToGroup(lastDate, nextDate);
			// Commits whatever the last batch left below maxRow2Commit.
			commit();
			// The stored mark moves to nextDate only when every stage returned without an
			// exception and no stop cut the pass short, so a failed or stopped cycle repeats the
			// same window next time.
			if (!Thread.currentThread().isInterrupted()) {
				saveMasterCurrentTime(nextDate);
			}
			ok = true;
		} catch (SQLException e) {
			logger.error("Ошибка при проведении синхронизации.", e);
		} catch (HibernateException e) {
			logger.error("Ошибка при проведении синхронизации.", e);
		} finally {
			// The session and the Oracle connection are released in separate try blocks, so a
			// failure closing one still lets the other close.
			try {
				if (slaveSession!= null) {
					slaveConnection.closeSession(slaveSession);
					slaveSession = null;
				} 
			} catch (HibernateException e) {
				logger.error(e.getMessage(), e);
			}
			try {
				if (oracleDbm.isConnected()) {
					oracleDbm.disconnect();
				} 
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return ok;
	}
	
	
	/** Обработчик вызывамый после каждого добавления или удаления записи
	 */
	
	private void preCommit() {
		// Example: with maxRow2Commit at 50, the 50th write commits and resets rowsChanged to 0.
		// Then 0 % 23 is 0, so the thread also pauses. Without a commit, pauses fall at 23 and 46
		// writes.
		objChangedCounter++;
		rowsChanged++;
		if (rowsChanged>=maxRow2Commit) {
			commit();
		}
		if (rowsChanged % 23 == 0) {
			try {
				Thread.sleep(IDLE_TIME);
			} catch (InterruptedException e) {
				// The flag is set again after the sleep clears it, so the caller's next
				// isInterrupted check ends its loop.
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
	}
	
	
	/** Финализация блока транзакций
	 */
	
	private void commit() {
		// Once interrupted, nothing more is flushed or committed by this method.
		if (!Thread.currentThread().isInterrupted()) {
			slaveSession.flush();
			// clear() detaches every loaded entity after the flush, which keeps memory bounded
			// across large batches. Entities read before a preCommit() call must therefore not be
			// reused after it; each loop iteration fetches its objects again.
			slaveSession.clear();
			slaveSession.getTransaction().commit();
			rowsChanged = 0;
			// A new transaction starts at once, so the writes that follow belong to the next
			// batch.
			slaveSession.beginTransaction();
		}
	}

	
	/** Получить время следующей синхронизации
	 */
	
	private Timestamp getNextDate() {
		Long currentTimeInMillis = null;
		try {
			// Uses the source database clock so that the window matches the source's own
			// timestamps. A failed or null read falls back to the local clock.
			Timestamp currentTime = oracleDbm.currentTime(); 
			if (currentTime!=null) {
				currentTimeInMillis = currentTime.getTime();
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		if (currentTimeInMillis==null) {
			currentTimeInMillis = System.currentTimeMillis();
		}
		// Example: if the source clock reads 12:00:00 and syncPause is 60, the window ends at
		// 11:59:00.
		return new Timestamp(currentTimeInMillis - syncPause*1000);
	}

	
	/** Сохранить время следующей синхронизации
	 */
	
	private void saveMasterCurrentTime(Timestamp time) {
		// No WHERE clause is used, so every row of the table takes the new time. The table is
		// expected to hold a single row.
		SQLQuery query = slaveSession.createSQLQuery("update npcdata.ORACLESYNCHRONISATIONTIME  set time=:time ");
		query.setTimestamp("time", time);
		try {
			query.executeUpdate();
		} catch (HibernateException e) {
			logger.error(e.getMessage(), e);
		} 
	}
	

	/** Получить время последней синхронизации
	 */
	
	private Timestamp getLastDate() {
		Timestamp lastDate = null;
		SQLQuery query =  slaveSession.createSQLQuery("select time from npcdata.ORACLESYNCHRONISATIONTIME ");
		try {
			// uniqueResult() fails if the table has more than one row. The error is logged and
			// handled like an empty table.
			lastDate = (Timestamp) query.uniqueResult();
		} catch (HibernateException e) {
			logger.error(e.getMessage(), e);
		}
		// On the first run there is no row yet, so a fixed early default time is used and stored.
		// The first window then covers all source history up to nextDate.
		if (lastDate==null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(2000, 0, 1);
			lastDate = new Timestamp(calendar.getTimeInMillis());
			query = slaveSession.createSQLQuery("insert into npcdata.ORACLESYNCHRONISATIONTIME(time) values (:time) ");
			query.setTimestamp("time", lastDate);
			try {
				query.executeUpdate();
			} catch (HibernateException e) {
				logger.error(e.getMessage(), e);
			} 
		} 
		return lastDate;
	}

	
	/** Синхронизация персон 
	 */
	
	private void syncPerson(final Timestamp lastDate, Timestamp nextDate) throws SQLException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начата синхронизация персон.");
		// Collects the remote ids handled by the first pass. The second pass, by card, skips those
		// ids so that no person is written twice in one cycle.
		HashSet<Long> syncIds = new HashSet<Long>(1000);
		{
			objChangedCounter = 0;
			final PersonIterator pit = oracleDbm.getPersons(nextDate, lastDate);
			syncPersonAdd(pit, syncIds, false);
			pit.close();
		}
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		{
			final PersonIterator pit = oracleDbm.getPersonsByCard(nextDate, lastDate);
			// The true flag makes this pass skip ids from the first pass, and it does not add its
			// own ids. Repeats within this pass are therefore each processed.
			syncPersonAdd(pit, syncIds, true);
			pit.close();
		}
		// The set is dropped before the delete pass, which does not use it.
		syncIds = null;
		logger.info("засинхроненно " + objChangedCounter + " персон.");
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начато удаление персон.");
		objChangedCounter = 0;
		final OddPersonIterator opit = oracleDbm.getOddPersons(nextDate, lastDate);
		syncPersonDel(opit);
		opit.close();		
		logger.info("удалено " + objChangedCounter + " персон.");
	}

	
	/** Синхронизация отношений персон и их групп
	 */
	
	private void syncPersonToGroup(Timestamp lastDate, Timestamp nextDate) throws SQLException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начата синхронизация персон в группы.");
		// Each stage resets the counter, so the log lines report per-stage totals.
		objChangedCounter = 0;
		{
			final Person2GroupIterator p2git = oracleDbm.getPerson2Groups(nextDate, lastDate);
			syncPersonToGroupAdd(p2git);
			p2git.close();
		}
		logger.info("засинхроненно " + objChangedCounter + " персон.");
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начато удаление персон из групп.");
		objChangedCounter = 0;
		{
			final Person2GroupIterator p2git = oracleDbm.getOddPerson2Groups(nextDate, lastDate);
			syncPersonToGroupDel(p2git);
			p2git.close();
		}
		logger.info("удалено " + objChangedCounter + " персон.");
	}

	
	/** Синхронизация пропусков 
	 */
	
	private void syncSCard(Timestamp lastDate, Timestamp nextDate) throws SQLException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начата синхронизация пропусков.");
		// Card rows only update persons that already have a mapping, so persons must be synced
		// first.
		objChangedCounter = 0;
		{
			final SCardIterator scit = oracleDbm.getCards(nextDate, lastDate);
			syncSCardAdd(scit);
			scit.close();
		}
		logger.info("засинхроненно " + objChangedCounter + " пропусков.");
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начато удаление пропусков.");
		objChangedCounter = 0;
		{
			final OddSCardIterator oscit = oracleDbm.getOddCards(nextDate, lastDate);
			syncSCardDel(oscit);
			oscit.close();
		}
		logger.info("удалено " + objChangedCounter + " пропусков.");
	}
	

	/** Синхронизация групп
	 */
	
	private void syncGroup(Timestamp lastDate, Timestamp nextDate) throws SQLException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начата синхронизация групп.");
		objChangedCounter = 0;
		{
			final GroupIterator git = oracleDbm.getGroups(nextDate, lastDate);
			syncGroupAdd(git);
			git.close();
		}
		logger.info("засинхроненно " + objChangedCounter + " групп.");
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начато удаление групп.");
		objChangedCounter = 0;
		{
			// Removals come after additions, so a group that appears in both lists of one window
			// ends up removed.
			final OddGroupIterator ogit = oracleDbm.getOddGroups(nextDate, lastDate);
			syncGroupDel(ogit);
			ogit.close();
		}
		logger.info("удалено " + objChangedCounter + " групп.");
	}
	
	
	/** Синхронизация паспортов
	 */
	
	private void syncPassport(Timestamp lastDate, Timestamp nextDate) throws SQLException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начата синхронизация паспортов.");
		objChangedCounter = 0;
		{
			// Passports are attached through the person mapping, so persons unknown locally are
			// skipped.
			final PassportIterator pit = oracleDbm.getPassports(nextDate, lastDate);
			syncPassportAdd(pit);
			pit.close();
		}
		logger.info("засинхроненно " + objChangedCounter + " паспортов.");
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		logger.info("начато удаление паспортов.");
		objChangedCounter = 0;
		{
			final OddPassportIterator opit = oracleDbm.getOddPassports(nextDate, lastDate);
			syncPassportDel(opit);
			opit.close();
		}
		logger.info("удалено " + objChangedCounter + " паспортов.");
	}

	
	/** Добавление и обновление персон
	 */
	
	private void syncPersonAdd(PersonIterator it, Set<Long> syncIds, boolean checkDuplication) throws SQLException {
		OracleTransaction transaction;
		Person person;
		Long id;
		boolean isNew = false;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			id = it.getId();
			// Duplicate check and id recording are exclusive. The first pass records ids and the
			// second pass only tests them.
			if (checkDuplication && syncIds.contains(id)) {
				continue;
			}
			if (!checkDuplication) {
				syncIds.add(id);
			}
			// Reset for every row, so a person found on an earlier row is never reused.
			person = null;
			transaction = getTransaction(id);
			if (transaction!=null) {
				isNew = false;
				Long personId = transaction.getLocalId();
				// The mapping can outlive the local person. In that case a new person is created
				// below, and the mapping is pointed at it.
				person = getPerson(personId); // получаем персону по ключу; если её нет, создаём новую
			} 
			if (person == null) {
				isNew = true;
				// isNew is set here and also when the mapping's local row is missing, which covers
				// both the first sync of a remote id and a mapping that outlived its person.
				person = new Person(); //новая персона
			}
			person.setPersonf(it.getPersonF());
			person.setPersoni(it.getPersonI());
			person.setPersono(it.getPersonO());
			person.setPersonSex(it.getPersonSex());
			person.setBirthDay(it.getBirthDay());
			person.setBirthPlace(it.getBirthPlace()); 
			person.setAddress(it.getAddress());
			person.setPhoneNum(it.getPhoneNum());
			person.setEmail(it.getEmail());
			if (isNew) {
				// save() is called before the mapping is written because it assigns the local id
				// that the mapping stores.
				slaveSession.save(person);
				if (transaction==null) {
					transaction = new OracleTransaction();
					transaction.setRemoteId(id);
					transaction.setLocalId(person.getId());
					slaveSession.save(transaction);
				} else {
					// The existing mapping is loaded in this session, so changing its local id is
					// enough. The flush writes it.
					transaction.setLocalId(person.getId());
				}
				logger.debug("Person " + id + " created");
			} else {
				// Every field is overwritten from the source row, so local edits to these fields
				// are lost on each sync of that person.
				slaveSession.update(person);
				logger.debug("Person " + id + " edited");
			} 
			// Counts one write per row, whether created or edited.
			preCommit();
		}
	}
	
	
	/** Удаление ненужных персон 
	 */
	
	private void syncPersonDel(OddPersonIterator it) throws SQLException {
		Long id;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			id = it.getId();
			OracleTransaction transaction = getTransaction(id);
			if (transaction!=null) {
				// The mapping is deleted only when a local person was actually removed. A mapping
				// whose person is already gone stays, and preCommit is not counted for it.
				if (removePerson(transaction.getLocalId())) {
					slaveSession.delete(transaction);
					logger.debug("Person " + id + " deleted");
					preCommit();
				}
			}
		}
	}

	
	/** Добавление и обновление пропусков
	 */
	
	private void syncSCardAdd(SCardIterator it) throws SQLException {
		OracleTransaction transaction;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			// Rows are keyed by the remote person id. Without a person mapping the whole row,
			// including job and photo, is skipped.
			Long id = it.getPersonId();
			transaction = getTransaction(id);
			if (transaction!=null) {
				Person person = getPerson(transaction.getLocalId());	
				boolean isNewCard;
				Long cardId = it.getCardId();
				Card card;
				// Card and person mappings share the same table, looked up only by remote id.
				OracleTransaction cardTransaction = getTransaction(cardId);
				// A mapping can outlive the local card (deleted with its person): a new card is
				// created then, as for persons, and the mapping is pointed at it.
				if (cardTransaction==null || getCard(cardTransaction.getLocalId())==null) {
					isNewCard = true;
					card = new Card();
					card.setPerson(person);
				} else {
					isNewCard = false;
					card = getCard(cardTransaction.getLocalId());
				}
				{
					BigDecimal code = it.getCode();
					// A null code stays null, and other values are converted with longValue(),
					// which drops any fraction.
					card.setCode(code==null? null : code.longValue());
				}
				card.setExtCardNum(it.getExtCardNum());
				card.setDateFrom(it.getDateFrom());
				card.setDateTo(it.getDateTo());
				// Only a value of exactly 1 marks the card active, and any other value marks it
				// inactive.
				card.setIsActive(it.getIsActive().longValue()==1);
				card.setInactiveReason(it.getInactiveReason());
				Photo photo;
				boolean isNewPhoto = false;
				// There is one photo per person, so each card row for the same person overwrites
				// that person's photo with the row's photo data.
				photo = person.getPhoto();
				if (photo==null) {
					photo = new Photo(); //новая фотография
					photo.setPerson(person);
					isNewPhoto = true;
				}
				photo.setPhotoData(it.getPhoto());
				Job job;
				boolean isNewJob;
				String posName = it.getPosName();
				String deptName = it.getDeptName();
				// Job, position and department are touched only when both names are present and
				// non-empty. Otherwise the person keeps whatever job they had.
				if (posName!=null && posName.length()>0
						&& deptName!=null && deptName.length()>0) {
					Dept dept;
					boolean isNewDept = false;
					boolean isNewPos = false;
					isNewJob = false; 
					// Departments and positions are matched by name ignoring case, so names that
					// differ only in case share one record.
					dept = getDept(deptName);
					if (dept==null) {
						isNewDept = true;
						dept = new Dept();
						dept.setDept(deptName);
					} 
					Pos pos;
					pos = getPos(posName);
					if (pos==null) {
						isNewPos = true;
						pos = new Pos();
						pos.setPos(posName);
					} 
					// The job is looked up by the person's local id, not by its own id.
					job = getJob(transaction.getLocalId());
					if (job==null) {
						isNewJob = true;
						job = new Job();
						job.setPerson(person);
					}
					job.setPos(pos);
					job.setDept(dept);
					// A new position and department are saved before the job is saved or updated,
					// since the job refers to them.
					if (isNewPos) {
						slaveSession.save(pos);
						logger.debug("Pos " + pos.objId() + " created");
					}
					if (isNewDept) {
						slaveSession.save(dept);
						logger.debug("Dept " + dept.objId() + " created");
					}
					if (isNewJob) {
						slaveSession.save(job);
						person.setJob(job);
						logger.debug("Job " + it.getPersonId() + " created");
					} else {
						slaveSession.update(job);
						logger.debug("Job " + it.getPersonId() + " edited");
					}
				}
				if (isNewPhoto) {
					slaveSession.save(photo);
					person.setPhoto(photo);
					logger.debug("Photo " + it.getPersonId() + " created");
				} else {
					slaveSession.update(photo);
					logger.debug("Photo " + it.getPersonId() + " edited");
				}
				if (isNewCard) {
					slaveSession.save(card);
					// The card is put into the person's map under the id that save() just
					// assigned.
					person.getCards().put(card.getId(), card);
					if (cardTransaction==null) {
						cardTransaction = new OracleTransaction(); //таблица сквозных ID
						cardTransaction.setRemoteId(cardId);
						cardTransaction.setLocalId(card.getId());
						slaveSession.save(cardTransaction);
					} else {
						cardTransaction.setLocalId(card.getId());
					}
					logger.debug("Card " + it.getCardId() + " for person " + person.getId() + " created");
				} else { //если карта уже существует
					slaveSession.update(card);
					logger.debug("Card " + it.getCardId() + " for person " + person.getId() + " edited");
				}
				preCommit();

			}
		}
	}
/*
	В процессе синхронизации (в slaveBase) личность попадает с помощью Persons, информация о пропуске - cards
то есть пропуск может попасть в базу с пустым местом и подразделением
*/
	
	/** Удаление ненужных пропусков
	 */

	private void syncSCardDel(OddSCardIterator it) throws SQLException {
		Long id;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			id = it.getCardId();
			OracleTransaction transaction = getTransaction(id);
			if (transaction!=null) {
				Long localId = transaction.getLocalId();
				Card card = getCard(localId);
				// The mapping and the card are deleted together, so no mapping row points to a
				// removed card. A card already deleted here leaves only its mapping.
				slaveSession.delete(transaction);
				if (card!=null) {
					slaveSession.delete(card);				
				}
				logger.debug("Card " + id + " deleted");
				preCommit();
			}
		}
	}

	
	/** Добавление и обновление паспортов 
	 */

	private void syncPassportAdd(PassportIterator it) throws SQLException {
		boolean isNew;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			isNew = false;
			Long id = it.getPersonId();
			OracleTransaction transaction = getTransaction(id);
			if (transaction!=null) {
				Long localId = transaction.getLocalId();
				Person person = getPerson(localId);
				// A person deleted here takes no passport.
				if (person==null) {
					// No preCommit() is counted for a skipped row.
					continue;
				}
				Passport passport = person.getPassport(); 
				if (passport==null) {
					isNew = true;
					passport = new Passport();
					passport.setPerson(person);
				} 
				passport.setSerial(it.getSerial());
				passport.setNum(it.getNum());
				passport.setIssueDate(it.getIssueDate());
				passport.setIssueOffice(it.getIssueOffice());
				if (isNew) {
					slaveSession.save(passport);
					logger.debug("Passport for person " + id +  " created");
					// The person is saved again after the passport is linked so that the person
					// side of the link is written too.
					person.setPassport(passport);
					slaveSession.save(person);
				} else {
					slaveSession.update(passport);
					logger.debug("Passport for person " + id +  " edited");
				}
				preCommit();
			}
		}
	}
	
	
	/** Удаление ненужных паспортов
	 */

	private void syncPassportDel(OddPassportIterator it) throws SQLException {
		Long id;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			id = it.getPersonId();
			OracleTransaction transaction = getTransaction(id);
			if (transaction!=null) {
				Long localId = transaction.getLocalId();
				// removePassport looks up the passport by the person's local id.
				if (removePassport(localId)) {
					slaveSession.delete(transaction);
					logger.debug("Passport for person " + localId +  " deleted");
					preCommit();
				}
			}
		}
	}
	
	
	/** Добавление и обновление групп
	 */

	private void syncGroupAdd(GroupIterator it) throws SQLException {
		OracleTransaction transaction;
		boolean isNew;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Long id = it.getId();
			Long localId;
			transaction = getTransaction(id);
			Group group;
			// An existing mapping means update, and no mapping means create. Groups must be synced
			// before person-to-group links can resolve them. A mapping that outlived its local
			// group gets a new group, as for persons, and is pointed at it.
			if (transaction!=null && getGroup(transaction.getLocalId())!=null) {
				isNew = false;
				localId = transaction.getLocalId();
				group = getGroup(localId);
			} else {
				isNew = true;
				group = new Group();
			}
			group.setName(it.getName());
			group.setDescription(it.getDesc());
			if (isNew) {
				slaveSession.save(group);
				if (transaction==null) {
					transaction = new OracleTransaction();
					transaction.setRemoteId(id);
					transaction.setLocalId(group.getId());
					slaveSession.save(transaction);
				} else {
					transaction.setLocalId(group.getId());
				}
				logger.debug("Group " + id + " created");
			} else {
				slaveSession.update(group);
				logger.debug("Group " + id + " edited");
			} 
			preCommit();
		}
	}

	
	/** Удаление ненужных групп
	 */
	
	private void syncGroupDel(OddGroupIterator it) throws SQLException {
		Long id;
		int count = 0;
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			id = it.getId();
			OracleTransaction transaction = getTransaction(id);
			if (transaction!=null) {
				Long localId = transaction.getLocalId();
				if (removeGroup(localId)) {
					// The mapping is removed only when a local group was deleted. A mapping whose
					// group is already gone stays.
					slaveSession.delete(transaction);
					logger.debug("Group " + localId +  " deleted");
					preCommit();
					count++;
				}
			}
		}
	}

	
	/** Добавление связей персона - группа
	 */
	
	private void syncPersonToGroupAdd(Person2GroupIterator it) throws SQLException {
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Long groupId = it.getGroupId();
			// A link needs both the group mapping and the card mapping. A row missing either one
			// is skipped without a write.
			OracleTransaction groupTransaction = getTransaction(groupId);
			if (groupTransaction!=null) {
				Group group;
				Card card;
				Person person;
				Long cardId = it.getCardId();
				OracleTransaction cardTransaction = getTransaction(cardId);
				if (cardTransaction!=null) {
					group = getGroup(groupTransaction.getLocalId());
					card = getCard(cardTransaction.getLocalId());
					// A card deleted here (with its person) has no person to link.
					if (card==null) {
						continue;
					}
					person = card.getPerson();
					// The group is added only if it is missing, so a repeated link row makes no
					// write and is not counted.
					if (!person.getGroups().contains(group)) {
						person.getGroups().add(group);
						slaveSession.update(person);
						logger.debug("Person " + person.getId() + " moved to group " + groupId);
						preCommit();
					}
				} 
			}
		}
	}

	
	/** Удаление ненужных связей 
	 */

	private void syncPersonToGroupDel(Person2GroupIterator it) throws SQLException {
		while (it.next()) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Long groupId = it.getGroupId();
			OracleTransaction groupTransaction = getTransaction(groupId);
			if (groupTransaction!=null) {
				Long cardId = it.getCardId();
				Group group;
				Card card;
				Person person;
				OracleTransaction cardTransaction = getTransaction(cardId);
				if (cardTransaction!=null) {
					group = getGroup(groupTransaction.getLocalId());
					card = getCard(cardTransaction.getLocalId());
					// A card deleted here (with its person) has no person to link.
					if (card==null) {
						continue;
					}
					person = card.getPerson();
					// The group is removed only if present, so a repeated removal row makes no
					// write and is not counted.
					if (person.getGroups().contains(group)) {
						person.getGroups().remove(group);
						slaveSession.update(person);
						logger.debug("Person " + person.getId() + " deleted from group " + groupId);
						preCommit();
					}
				} 
			}
		}
	}

	
	/**
	 * Session.get returns null when no row has this id. The callers use that null to detect
	 * mappings that outlived their local rows.
	 */
	private Person getPerson(Long id) {
		return (Person)slaveSession.get(Person.class, id);
	}
	
	
	/**
	 * Returns false when the person does not exist, so callers keep the mapping and skip the
	 * count.
	 */
	private boolean removePerson(Long id) {
		Person person = getPerson(id);
		if (person==null) {
			return false;
		}
		slaveSession.delete(person);
		return true;
	}

	
	private Card getCard(Long id) {
		return (Card)slaveSession.get(Card.class, id);
	}
	
	private Job getJob(Long id) {
		return (Job)slaveSession.get(Job.class, id);
	}

	
	/**
	 * The id given is a person's local id and is used as the passport key. The person's reference
	 * is cleared before the delete so that the session does not keep a link to the deleted
	 * passport.
	 */
	private boolean removePassport(Long id) {
		Passport passport = (Passport)slaveSession.get(Passport.class, id);
		if (passport==null) {
			return false;
		}
		Person person = passport.getPerson();
		person.setPassport(null);
		slaveSession.delete(passport);
		return true;
	}
	

	private Group getGroup(Long id) {
		return (Group)slaveSession.get(Group.class, id);
	}
	
	
	/**
	 * Returns false when the group does not exist, so syncGroupDel keeps the mapping.
	 */
	private boolean removeGroup(Long id) {
		Group group = getGroup(id);
		if (group==null) {
			return false;
		}
		slaveSession.delete(group);
		return true;
	}
	
	
	private Dept getDept(String name) {
		// The comparison lowercases both sides, so the stored name's case does not matter. If two
		// departments match, uniqueResult() throws a HibernateException, which ends the cycle as a
		// failure.
		Query q = slaveSession.createQuery("select dept from Dept dept where lower(dept.dept) = :name");
		q.setString("name", name.toLowerCase());
		return (Dept)(q.uniqueResult());
	}
	
	
	private Pos getPos(String name) {
		// Same case-insensitive lookup as getDept. More than one match fails the cycle in the same
		// way.
		Query q = slaveSession.createQuery("select pos from Pos pos where lower(pos.pos) = :name");
		q.setString("name", name.toLowerCase());
		return (Pos)(q.uniqueResult());
	}
		
	
	/**
	 * One lookup for every record kind: the mapping table's key is the remote id alone.
	 */
	private OracleTransaction getTransaction(Long remoteId) {
		return	(OracleTransaction)slaveSession.get(OracleTransaction.class, remoteId);
	}
	

}

/*
 * Authenticates a card code against the local database and, for directed passages, applies
 * anti-passback checks based on the contour where the person was last recorded. authentificate
 * calls checkCardCode, which needs exactly one card with the code, a valid date range and a
 * permitting rule for the configured contour; checkAPB then compares the stored contour log with
 * the access point's source contour. start creates the log queue and a daemon thread that writes
 * queued log lines to the databases named by each line's component, storing an entry only when it
 * is newer than the one already there.
 */
package org.zalranix.npc.components.auth.cardcode;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.db.apb.APBAccessLogID;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBPersonToContourLog;
import org.zalranix.npc.core.db.apb.APBPersonToContourLogLine;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Rule;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCAuthCardCode extends NPCAuthCardCodeHelper {
	
	private static final long serialVersionUID = 3883488789186170286L;

	/**
	 * Writes queued anti-passback log lines to their databases; a line that fails
	 * is moved to the tail of the queue and retried later.
	 */
	private class APBLogQueueRunnable implements Runnable {
		@Override
		public void run() {
			// The loop never exits; any Throwable is caught below and the loop resumes, so the
			// daemon thread lives as long as the JVM.
			while(true) {
				try {
					if(!apbLogQueue.isEmpty()) {
						APBPersonToContourLogLine logLine = null;
						// peek leaves the line queued until its write succeeds; poll removes it
						// only after the session closed without an exception.
						while((logLine = apbLogQueue.peek()) != null) {
							try {
								String dbmComponentName = logLine.getDbmComponentName();
								APBPersonToContourLog log = logLine.getLog();
								DBSerivceContainer sc = apbLogDBServices.get(dbmComponentName);
								Session apbLogSession = sc.openSession();
								try {
									// If the person is absent from the target database, nothing is
									// written and the line is still polled, so it is dropped.
									Person person = (Person) apbLogSession.get(Person.class, log.getPersonId());
									if(person!=null) {
										APBPersonToContourLog curDBLog = (APBPersonToContourLog) apbLogSession.get(APBPersonToContourLog.class, new APBAccessLogID(log.getPersonId(), log.getCardCode()));
										// only a newer entry replaces the stored one
										if(curDBLog==null || log.getTime().after(curDBLog.getTime())) {
											Object newDBLog = apbLogSession.merge(logLine.getLog());
											apbLogSession.saveOrUpdate(newDBLog);
										}
									}
								} finally {
									if(apbLogSession!=null) sc.closeSession(apbLogSession);
								}
	                            apbLogQueue.poll();
							} catch (Exception e) {
								// A failed line goes to the tail and the thread sleeps 100 ms, so
								// other lines get a turn and a failing database is not retried in
								// a tight loop.
								apbLogQueue.moveFirstToTail();
		                        Thread.sleep(100);
							}
						}
                    } else {
			        	Thread.yield();
			        	// With an empty queue the thread blocks on apbLogQueueLock until another
			        	// thread notifies that lock.
			        	synchronized(apbLogQueueLock) {
			        		apbLogQueueLock.wait();
			        	}
                    }
				} catch(Throwable t) {
					// Clears the interrupt flag so the next wait does not fail again at once.
					Thread.interrupted();
				}
			}
		}
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// The queue exists before the worker thread starts, so run never reads a null queue.
		apbLogQueue = new APBLogQueue(dbServiceLocal);
		Thread apbLogQueueRunnableThread = new Thread(new APBLogQueueRunnable(), "APBLogQueueRunnable");
		apbLogQueueRunnableThread.setDaemon(true);
		apbLogQueueRunnableThread.start();
		super.start();
	}
	
	public Person checkCardCode(final String linkName, final Long cardCode) throws AuthException {
		Session s = dbServiceLocal.openSession();
		try	{
			Query query = s.createQuery("select c from Card c where c.code = :cardCode");
			query.setParameter("cardCode", cardCode);
			List<Card> cards = query.list();
			query = s.createQuery("from Rule r where r.params = :contourName");
			query.setString("contourName", contourName);
			List<Rule> rules = query.list();
			getInstance().getLogger().log(getComponentName(), LogType.LOG, "Количество карт с кодом "+cardCode+": "+cards.size());
			// No card or several cards with the same code yield null, which authentificate reports
			// as a denial; an invalid card period throws AuthException instead.
			if(cards.size() == 1) {
				final Card card = cards.get(0);
				checkDate(card);
				Person person = card.getPerson();
				for(Rule rule : rules) {
					if(rule.checkRule(person) == Rule.Result.PERMIT) {
						// Loads the person's cards while the session is open, so callers can read
						// them after it is closed.
						Hibernate.initialize(person.getCards());
						return person;
					}
				}
			}
			return null;
		}
		finally {
			if(s!=null) dbServiceLocal.closeSession(s);
		}
	}

	public CardCodeAuthResult authentificate(final String linkName, final Long cardCode, final String accessPointName, final int side) throws AuthException {
		final Person person = checkCardCode(linkName, cardCode);
		if(person==null) return new CardCodeAuthResult(null, false);
		// Only sides 0 and 1 are treated as passage directions; any other value permits without an
		// anti-passback check.
		if((side == 0) || (side == 1)) {
			return checkAPB(person, cardCode, accessPointName, side);
		}
		return new CardCodeAuthResult(person, true);
	}

	private CardCodeAuthResult checkAPB(final Person person, final Long cardCode, final String accessPoint, final int direction) {
		if(ContourControlLevel.NO_CONTOUR_CONTROL.equals(contourControlLevel)) {
			return new CardCodeAuthResult(person, true);
		}
		final Session s = dbServiceLocal.openSession();
		APBAccessPoint ap = null;
		APBPersonToContourLog apl = null;
		try {
			ap = (APBAccessPoint) s.get(APBAccessPoint.class, accessPoint);
			apl = (APBPersonToContourLog) s.get(APBPersonToContourLog.class, new APBAccessLogID(person.getId(), cardCode));
		} finally {
			if(s!=null)	dbServiceLocal.closeSession(s);
		}
		if(ap==null)
			return new CardCodeAuthResult(person, true, MessageFormat.format("Ошибка БД. Точка доступа {0} не найдена в таблице ACCESSPOINT. Проход разрешен.", accessPoint));
		else {
			// With no stored log the person is permitted; with one, entry is permitted when the
			// last recorded contour is the access point's source contour for this direction, or
			// when the log is older than passBackTime.
			if(apl==null) {
				return new CardCodeAuthResult(person, true);
			} else
				if(apl.getToContourId().equals(ap.getContourFrom(direction).getId()))
					return new CardCodeAuthResult(person, true);
				else
					// passBackTime is in minutes; 0 means no expiry
					if((passBackTime != 0) && ((System.currentTimeMillis()-apl.getTime().getTime())>passBackTime * 60 * 1000))
						return new CardCodeAuthResult(person, true);
					else
						if(ContourControlLevel.HARD_CONTOUR_CONTROL.equals(contourControlLevel)) {
							// Example: passBackTime 5 gives 300000 ms, so a log written 6 minutes
							// ago already permits; a 3-minute-old one reaches here, where hard
							// control denies and other levels permit with a warning.
							return new CardCodeAuthResult(person, false, MessageFormat.format("Двойной проход: {0} через {1} из {2} в {3}. Проход запрещен.", person, accessPoint, ap.getContourFrom(direction).getDesc(), ap.getContourTo(direction).getDesc()));
						} else {
							return new CardCodeAuthResult(person, true, MessageFormat.format("Предупреждение: двойной проход: {0} через {1} из {2} в {3}. Проход разрешен.", person, accessPoint, ap.getContourFrom(direction).getDesc(), ap.getContourTo(direction).getDesc()));
						}
		}
	}
	
	private void checkDate(Card card) throws AuthException {
		Date date = new Date(System.currentTimeMillis());
		// Both dates must be set; the card is usable when dateFrom is not after now and dateTo is
		// not before now, so the bounds are inclusive.
		if((card.getDateFrom() != null) && (card.getDateTo() != null)) {
			if((card.getDateFrom().after(date)) || (card.getDateTo().before(date)))
				throw new AuthException("Картой доступа в данный момент пользоваться нельзя.");
		} else
			throw new AuthException("Период действия карты доступа заполнен неверно.");
	}
}

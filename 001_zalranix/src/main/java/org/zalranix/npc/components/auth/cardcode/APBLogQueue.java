package org.zalranix.npc.components.auth.cardcode;

import java.util.LinkedList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.apb.APBPersonToContourLogLine;

/**
 * Очередь записей APB лога, ожидающих записи в свои базы данных. <br/>
 * Каждая запись очереди хранится и в локальной базе (таблица personcontourline), пока не будет
 * снята с очереди, поэтому незаписанные записи переживают перезапуск контроллера.
 */
public class APBLogQueue {

	/** Локальная база, в которой хранится очередь. */
	private final DBSerivceContainer dbService;
	/**
	 * In-memory copy of the queue; the head is the oldest line. It is read and changed only under
	 * this object's lock, except in the constructor.
	 */
	private final LinkedList<APBPersonToContourLogLine> lines;

	/**
	 * Создает очередь и загружает в нее записи, оставшиеся в локальной базе.
	 * @param dbService локальная база.
	 */
	public APBLogQueue(DBSerivceContainer dbService) {
		this.dbService = dbService;
		this.lines = new LinkedList<APBPersonToContourLogLine>();
		try {
			Session session = dbService.openSession();
			try {
				// Lines left in the local base are loaded in id order.
				List<?> stored = session.createQuery("from APBPersonToContourLogLine l order by l.id").list();
				for (Object line : stored) {
					lines.add((APBPersonToContourLogLine) line);
				}
			} finally {
				dbService.closeSession(session);
			}
		} catch (HibernateException e) {
			// без локальной базы очередь живет только в памяти
			e.printStackTrace();
		}
	}

	/**
	 * Ставит запись в конец очереди, сохранив ее в локальной базе.
	 */
	public synchronized boolean offer(APBPersonToContourLogLine line) {
		try {
			Session session = dbService.openSession();
			try {
				session.save(line);
			} finally {
				dbService.closeSession(session);
			}
		} catch (HibernateException e) {
			e.printStackTrace();
		}
		// The line is queued in memory even if the save above failed. LinkedList.offer always
		// returns true, so callers cannot tell that the line will not survive a restart.
		return lines.offer(line);
	}

	/**
	 * Первая запись очереди или null, если очередь пуста.
	 */
	public synchronized APBPersonToContourLogLine peek() {
		return lines.peek();
	}

	/**
	 * Снимает первую запись с очереди и удаляет ее из локальной базы.
	 */
	public synchronized APBPersonToContourLogLine poll() {
		APBPersonToContourLogLine line = lines.poll();
		// Only lines that got an id are deleted from the local base. If the delete fails, the line
		// stays stored and is loaded again after a restart, even though it has left the memory
		// queue.
		if (line != null && line.getId() != null) {
			try {
				Session session = dbService.openSession();
				try {
					session.delete(line);
				} finally {
					dbService.closeSession(session);
				}
			} catch (HibernateException e) {
				e.printStackTrace();
			}
		}
		return line;
	}

	public synchronized boolean isEmpty() {
		return lines.isEmpty();
	}

	/**
	 * Переносит первую запись в конец очереди, чтобы не записанная запись не задерживала
	 * остальные.
	 */
	public synchronized void moveFirstToTail() {
		// Only the memory order changes. After a restart the lines come back in id order.
		if (!lines.isEmpty()) {
			lines.addLast(lines.removeFirst());
		}
	}
}

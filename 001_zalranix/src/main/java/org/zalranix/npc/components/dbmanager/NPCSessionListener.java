package org.zalranix.npc.components.dbmanager;

import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Example;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;
import org.hibernate.event.def.DefaultDeleteEventListener;
import org.hibernate.event.def.DefaultSaveOrUpdateEventListener;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.sync.Transaction;

/**
 *	Класс для работы с изменениями в базе данных(в рамках сессии). 
 *	
 *	На текущий момент используется для сохранения всей информации об изменении 
 *	объектов в бд (подмешиватель в хибернейт).
 * */
public class NPCSessionListener implements SaveOrUpdateEventListener,
		DeleteEventListener {

	private static final long serialVersionUID = -7941591568475943129L;
	
	private DefaultSaveOrUpdateEventListener saveOrUpdateListener;
	private DefaultDeleteEventListener deleteListener;

	private final NPCDBManager manager;

	public NPCSessionListener(NPCDBManager manager) {
		super();
		this.manager = manager;
		// Инициализируем слушателей по умолчанию
		saveOrUpdateListener = new DefaultSaveOrUpdateEventListener();
		deleteListener = new DefaultDeleteEventListener();
	}

	public void setupConfiguration(Configuration conf) {
		// Конфигурируем Configuration для использования с этим слушателем.
		// Делаем так для подключения ко всем изменениям.
		conf.setListener("save-update", this);
		conf.setListener("save", this);
		conf.setListener("update", this);
		conf.setListener("delete", this);
	}

	/**
	 * Хуки для отловли событий сохранения/ обновления, удаления.
	 */
	public void onSaveOrUpdate(SaveOrUpdateEvent event)
			throws HibernateException {
		// The default handling runs first, so the object is already saved or scheduled when its
		// change is recorded.
		saveOrUpdateListener.onSaveOrUpdate(event);
		Object obj = event.getObject();
		if (obj instanceof DBObject){
			registerTransaction(event.getSession(), (DBObject) obj);
		}
	}

	public void onDelete(DeleteEvent event) throws HibernateException {
		deleteListener.onDelete(event);
		Object obj = event.getObject();
		if(obj instanceof DBObject){
			registerTransaction(event.getSession(),(DBObject) obj);
		}
	}

	public void onDelete(DeleteEvent event, Set transientEntities)
			throws HibernateException {
		deleteListener.onDelete(event, transientEntities);
		Object obj = event.getObject();
		if(obj instanceof DBObject){
			registerTransaction(event.getSession(),(DBObject) obj);
		}
	}

	/**
	 * регистрация изменений, кот. происходят в БД.
	 * 
	 * @param obj
	 */
	private void registerTransaction(Session session, DBObject obj) {

		// This is null for a session that was not opened through the manager's openSession().
		Long sessionId = manager.getSessionId(session);

		// создаем Transaction и заполняем его кол-во полей.
		Transaction t = new Transaction();
		t.setClassName(obj.objType());
		t.setObjId(obj.objId());
		t.setSessionID(sessionId);

		// проверка на уникальность. Если уже такой объект есть, то не
		// сохраяняем.
		Criteria criteria = session.createCriteria(Transaction.class);
		// Example.create() leaves out null properties, so a null session id matches rows from any
		// session.
		criteria.add(Example.create(t));
		// Проверка идет и во время flush (каскадное сохранение): без автоматического flush,
		// иначе запрос снова запускает flush и каскад, и так без конца.
		criteria.setFlushMode(FlushMode.MANUAL);

		// если данная сессия не создавала таких объектов, то сохраняем.
		if (criteria.list().isEmpty()) {
			// The save goes through this same listener again, but Transaction is only recorded if
			// it is a DBObject.
			session.save(t);
		}
	}
}

/*
 * Holds Russian-language display text as compile-time String constants: labels for five log
 * severities, a few generic filler strings, names and descriptions of security and fire zone
 * states, and name and description pairs for the fields of access-control data maps for doors,
 * turnstiles and barriers. The class has no methods and no mutable state, so callers read the
 * constants directly. Entries pair up by prefix with _NAME and _DESCRIPTION suffixes, so a new
 * entry needs both halves. Because each constant is a static final String literal, Java inlines it
 * into the code that uses it, so changed text takes effect only after those callers are
 * recompiled.
 */
package org.zalranix.npc.core.utils;

/**
 * Only static constants are declared, so nothing here needs an instance.
 */
public class ResourceStrings {
	/**
	 * Log severity labels in order: warning, information, debug, unrecoverable fatal error, and
	 * error.
	 */
	public static final String LOG_NAME_WARN = "Внимание";
	public static final String LOG_NAME_LOG = "Информация";
	public static final String LOG_NAME_DEBUG = "Отладка";
	public static final String LOG_NAME_FATAL = "Неисправимая ошибка";
	public static final String LOG_NAME_ERROR = "Ошибка";
	
	/**
	 * NA means not available and INVALID means an incorrect record; COMMA carries a trailing
	 * space, so joining "a" and "b" with it yields "a, b".
	 */
	public static final String NA = "н/д";
	public static final String COMMA = ", ";
	public static final String INVALID = "некорректная запись";
	
	/**
	 * Zone state names, whose descriptions follow in the same order below; VIOLATION_CLOSED_NAME
	 * has no space after its comma, unlike the COMMA separator.
	 */
	public static final String CONNECTION_NA_NAME = "Связь не доступна";
	public static final String BREAK_NAME = "Обрыв";
	public static final String FUSE_NAME = "Короткое замыкание";
	public static final String LOCK_VIOLATION_NAME = "Нарушение блокировки";
	public static final String GUARD_NAME = "Охраняется/активна";
	public static final String UNGUARD_NAME = "Не охраняется/не активна";
	public static final String VIOLATION_NAME = "Тревога";
	public static final String VIOLATION_CLOSED_NAME = "Тревога,закрыто";
	public static final String AUTHORIZED_ACCESS_NAME = "Санкционированный доступ";
	
	/**
	 * The connection-loss, break and short-circuit descriptions all say the zone cannot be armed
	 * or activated until every fault is cleared; the break text refers only to a fire detector
	 * loop.
	 */
	public static final String CONNECTION_NA_DESCRIPTION = "Нет соединения с охранной/пожарной зоной или соединение было потеряно. Охранная/пожарная зона не может быть взята под охрану/активирована до устранения всех неисправностей";
	public static final String BREAK_DESCRIPTION = "На ШС пожарного извещателя(или пожарной шахты) произошел обрыв. Пожарная зона не может быть активирована до устранения всех неисправностей";
	public static final String FUSE_DESCRIPTION = "На охранном/пожарном извещателе(или пожарной шахте) произошло короткое замыкание. Охранная/пожарная зона не может быть взята под охрану/активирована до устранения всех неисправностей";
	/**
	 * A lock violation may mean the detector was tampered with, and the security zone stays
	 * unarmable until the faults are cleared.
	 */
	public static final String LOCK_VIOLATION_DESCRIPTION = "На охранном извещателе произошло нарушение блокировки. Возможен факт взлома извещателя, охранная зона не может быть взята под охрану до устранения всех неисправностей";
	public static final String GUARD_DESCRIPTION = "Охранная зона в данный момент находится под охраной";
	public static final String UNGUARD_DESCRIPTION = "Охранная зона в данный момент не находится под охраной";
	public static final String VIOLATION_DESCRIPTION = "В охранной зоне зафиксировано нарушение";
	public static final String VIOLATION_CLOSED_DESCRIPTION = "В охранной зоне было зафиксировано нарушение";
	public static final String AUTHORIZED_ACCESS_DESCRIPTION = "Совершен санкционированный доступ к охранной зоне";
	/**
	 * The type field tells the two map kinds apart: 0 is the object data map and 1 is the object
	 * status data map.
	 */
	public static final String AUTHDATA_TYPE_NAME = "Тип данных";
	public static final String AUTHDATA_TYPE_DESCRIPTION = "Содержит информацию о типе карты данных: 0 - карта данных объекта, 1 - карта данных статуса объекта.";
	public static final String AUTHDATA_DOORSTATUS_NAME = "Состояние двери";
	/**
	 * Door status codes are 0 closed, 1 open, 2 open for too long and 3 forced, and they appear
	 * only in a door's status map.
	 */
	public static final String AUTHDATA_DOORSTATUS_DESCRIPTION = "Содержится только в карте данных статуса объекта дверь, несет в себе информацию о состоянии двери: 0 - закрыта, 1 - открыта, 2 - открыта на слишком долгое время, 3 - взломана.";
	public static final String AUTHDATA_LOCKSIDE_NAME = "Доступ";
	/**
	 * LOCKSIDE grants permission to attempt a passage but not the passage itself, whereas FREESIDE
	 * below allows the passage in any case.
	 */
	public static final String AUTHDATA_LOCKSIDE_DESCRIPTION = "Содержится только в карте данных статуса объекта дверь, несет в себе информацию о разрешении осуществления попытки (но не прохода) прохода через дверь.";
	public static final String AUTHDATA_FREESIDE_NAME = "Открытие";
	public static final String AUTHDATA_FREESIDE_DESCRIPTION = "Содержится только в карте данных статуса объекта дверь, несет в себе информацию о разрешении осуществления прохода (в любом случае) через дверь.";
	public static final String AUTHDATA_LOCKSIDEA_NAME = "Доступ A";
	/**
	 * The A and B variants belong only to turnstile and barrier status maps; whether side A or
	 * side B is the entry or the exit depends on how the object is oriented.
	 */
	public static final String AUTHDATA_LOCKSIDEA_DESCRIPTION = "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления попытки (но не прохода) прохода в сторону A (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).";
	public static final String AUTHDATA_LOCKSIDEB_NAME = "Доступ B";
	public static final String AUTHDATA_LOCKSIDEB_DESCRIPTION = "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления попытки (но не прохода) прохода в сторону B (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).";
	public static final String AUTHDATA_FREESIDEA_NAME = "Открытие A";
	public static final String AUTHDATA_FREESIDEA_DESCRIPTION = "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления прохода (в любом случае) в сторону A (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).";
	public static final String AUTHDATA_FREESIDEB_NAME = "Открытие B";
	public static final String AUTHDATA_FREESIDEB_DESCRIPTION = "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления прохода (в любом случае) в сторону B (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).";
	/**
	 * From here the fields describe the person who passed: full name, department, post, pass
	 * validity start and end, last passage time, contract, assigned cell numbers, photo and
	 * passport data.
	 */
	public static final String AUTHDATA_FIO_NAME = "ФИО";
	public static final String AUTHDATA_FIO_DESCRIPTION = "Содержит фамилию, имя и отчество человека, совершившего проход через объект типа турникет или шлагбаум.";
	public static final String AUTHDATA_DEPARTMENT_NAME = "Подразделение";
	public static final String AUTHDATA_DEPARTMENT_DESCRIPTION = "Содержит информацию о подразделении, в котором работает или состоит человек, совершивший проход.";
	public static final String AUTHDATA_POST_NAME = "Должность";
	public static final String AUTHDATA_POST_DESCRIPTION = "Содержит информацию о должности, в которой состоит человек, совершивший проход.";
	public static final String AUTHDATA_DATEFROM_NAME = "Актуальность пропуска (начало)";
	public static final String AUTHDATA_DATEFROM_DESCRIPTION = "Содержит информацию о времени начала действия пропуска(брелока) человека.";
	public static final String AUTHDATA_DATETO_NAME = "Актуальность пропуска (окончание)";
	public static final String AUTHDATA_DATETO_DESCRIPTION = "Содержит информацию о времени окончания действия пропуска(брелока) человека.";
	public static final String AUTHDATA_LASTPASSAGE_NAME = "Последний проход";
	public static final String AUTHDATA_LASTPASSAGE_DESCRIPTION = "Содержит информацию о времени последнего прохода по настоящему пропуску(брелоку).";
	public static final String AUTHDATA_CONTRACT_NAME = "Контракт";
	public static final String AUTHDATA_CONTRACT_DESCRIPTION = "Содержит информацию о контракте.";
	public static final String AUTHDATA_BANKCELLS_NAME = "Ячейки";
	public static final String AUTHDATA_BANKCELLS_DESCRIPTION = "Список номеров ячеек, которые приписаны к данному пользователю.";
	public static final String AUTHDATA_IMAGE_NAME = "Фотография";
	public static final String AUTHDATA_IMAGE_DESCRIPTION = "Содержит фотографию человека, совершившего проход.";
	public static final String AUTHDATA_PASSPORT_NAME = "Паспорт";
	public static final String AUTHDATA_PASSPORT_DESCRIPTION = "Содержит паспортные данные человека, совершившего проход.";
	public static final String AUTHDATA_AUTO_NAME = "ТС";
	/**
	 * The vehicle number appears only in the barrier's object data map.
	 */
	public static final String AUTHDATA_AUTO_DESCRIPTION = "Содержит информацию о транспортном средстве (номер ТС) (содержится только в карте данных объекта шлагбаум).";
	public static final String AUTHDATA_AUTHRESULT_NAME = "Авторизация";
	/**
	 * Authorization result codes are 0 for failure and 1 for success.
	 */
	public static final String AUTHDATA_AUTHRESULT_DESCRIPTION = "Содержит результат авторизации человека по пропуску(брелоку): 0 - авторизация завершилась неудачей, 1 - авторизация прошла успешно.";
	public static final String AUTHDATA_SIDE_NAME = "Сторона";
	/**
	 * The passage side is 0 for side A and 1 for side B, and each side maps to entry or exit
	 * according to the object's orientation.
	 */
	public static final String AUTHDATA_SIDE_DESCRIPTION = "Сторона, в которую был осуществлен проход: 0 - сторона A, 1 - сторона B (в зависимости от того какую ориентацию имеет объект стороны могут быть как ВХОДОМ, так и ВЫХОДОМ соответственно).";
	public static final String AUTHDATA_CONTOURZONESTATUS_NAME = "Статус зоны";
	/**
	 * The zone status field describes the state of a security or fire zone, which the state names
	 * and descriptions above also cover.
	 */
	public static final String AUTHDATA_CONTOURZONESTATUS_DESCRIPTION = "Содержит информацию о статусе охранной/пожарной зоны.";
}

/*
 * Defines the string keys for entries in an authorization or status data map, and a static
 * registry that links 22 of those keys to an AuthDataDescriptor. Each descriptor holds the same
 * key, a Russian display label, a Russian description and the view component that renders the
 * value. The static initializer builds the registry once, when the class is loaded. Callers look a
 * key up in AUTHDATA_DESCRIPTORS to get its label, its description and its renderer.
 */
package org.zalranix.npc.core.utils;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.core.utils.authdataview.CZStatusAuthDataViewComponent;
import org.zalranix.npc.core.utils.authdataview.DataMapAuthDataViewComponent;
import org.zalranix.npc.core.utils.authdataview.DateAuthDataViewComponent;
import org.zalranix.npc.core.utils.authdataview.ImageAuthDataViewComponent;
import org.zalranix.npc.core.utils.authdataview.TextAuthDataViewComponent;

public class AuthDataTypes {
	
	/**
	 * Each key's string value is identical to its constant name, so a key read from incoming data
	 * can be matched against these constants with equals. According to its description, TYPE tells
	 * an object data map (0) from an object status data map (1).
	 */
	public static final String TYPE = "TYPE";
	
	/**
	 * The door uses LOCK_SIDE and FREE_SIDE, with no side suffix. The turnstile and barrier
	 * entries below use the A and B variants instead.
	 */
	public static final String LOCK_SIDE = "LOCK_SIDE";
	
	public static final String FREE_SIDE = "FREE_SIDE";

	/**
	 * Which physical direction A or B stands for depends on how the object is oriented, so either
	 * side may be the entrance or the exit.
	 */
	public static final String LOCK_SIDE_A = "LOCK_SIDE_A";
	
	public static final String LOCK_SIDE_B = "LOCK_SIDE_B";

	public static final String FREE_SIDE_A = "FREE_SIDE_A";
	
	public static final String FREE_SIDE_B = "FREE_SIDE_B";
	
	/**
	 * Its description lists the door states as 0 closed, 1 open, 2 open too long and 3 forced.
	 */
	public static final String DOOR_STATUS = "DOOR_STATUS";
	
	public static final String FIO = "FIO";
	
	public static final String DEPARTMENT = "DEPARTMENT";
	
	public static final String POST = "POST";
	
	/**
	 * PERSON has no put in the static block, so AUTHDATA_DESCRIPTORS.get(PERSON) returns null. The
	 * same holds for DEVICE_CONNECTION_STATUS.
	 */
	public static final String PERSON = "PERSON";

	public static final String DATEFROM = "DATEFROM";
	
	public static final String DATETO = "DATETO";
	
	public static final String CONTRACT = "CONTRACT";
	
	public static final String BANKCELLS = "BANKCELLS";
	
	public static final String LASTPASSAGE = "LASTPASSAGE";
	
	public static final String IMAGE = "IMAGE";
	
	public static final String PASSPORT = "PASSPORT";
	
	public static final String AUTO = "AUTO";
	
	public static final String AUTHRESULT = "AUTHRESULT";
	
	public static final String SIDE = "SIDE";
	
	public static final String CONTOUR_ZONE_STATUS = "CONTOUR_ZONE_STATUS";
	
	public static final String DEVICE_CONNECTION_STATUS = "DEVICE_CONNECTION_STATUS";
	
	/**
	 * This is a plain HashMap, so iterating over it does not follow the order of the puts. A
	 * second put with the same key would replace the earlier descriptor.
	 */
	public static final Map<String, AuthDataDescriptor> AUTHDATA_DESCRIPTORS;
	
	static {
		
		// One instance of each view component is created here and shared by every descriptor of
		// that kind. For example, all the text-valued keys point at the same textType object, so
		// any state kept in a component is shared across those keys.
		ImageAuthDataViewComponent imageType = new ImageAuthDataViewComponent();
		TextAuthDataViewComponent textType = new TextAuthDataViewComponent();
		DateAuthDataViewComponent dateType = new DateAuthDataViewComponent();
		DataMapAuthDataViewComponent dataMapType = new DataMapAuthDataViewComponent();
		CZStatusAuthDataViewComponent contourZoneStatusType = new CZStatusAuthDataViewComponent();
		
		// The map must be assigned before any put. A final static field can only be assigned in
		// this initializer.
		AUTHDATA_DESCRIPTORS = new HashMap<>();
		
		// Every descriptor is given the same constant that serves as its map key, so a
		// descriptor's key always matches the key it is stored under.
		AUTHDATA_DESCRIPTORS.put(TYPE, 
				new AuthDataDescriptor(TYPE, "Тип данных", "Содержит информацию о типе карты данных: 0 - карта данных объекта, 1 - карта данных статуса объекта.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(DOOR_STATUS, 
				new AuthDataDescriptor(DOOR_STATUS, "Состояние двери", "Содержится только в карте данных статуса объекта дверь, несет в себе информацию о состоянии двери: 0 - закрыта, 1 - открыта, 2 - открыта на слишком долгое время, 3 - взломана.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(LOCK_SIDE, 
				new AuthDataDescriptor(LOCK_SIDE, "Доступ", "Содержится только в карте данных статуса объекта дверь, несет в себе информацию о разрешении осуществления попытки (но не прохода) прохода через дверь.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(FREE_SIDE, 
				new AuthDataDescriptor(FREE_SIDE, "Открытие", "Содержится только в карте данных статуса объекта дверь, несет в себе информацию о разрешении осуществления прохода (в любом случае) через дверь.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(LOCK_SIDE_A, 
				new AuthDataDescriptor(LOCK_SIDE_A, "Доступ A", "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления попытки (но не прохода) прохода в сторону A (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(LOCK_SIDE_B, 
				new AuthDataDescriptor(LOCK_SIDE_B, "Доступ B", "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления попытки (но не прохода) прохода в сторону B (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(FREE_SIDE_A, 
				new AuthDataDescriptor(FREE_SIDE_A, "Открытие A", "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления прохода (в любом случае) в сторону A (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(FREE_SIDE_B, 
				new AuthDataDescriptor(FREE_SIDE_B, "Открытие B", "Содержится только в карте данных статуса объектов турникет и шлагбаум, несет в себе информацию о разрешении осуществления прохода (в любом случае) в сторону B (в зависимости от того какую ориентацию имеет объект это может быть как ВХОД, так и ВЫХОД).",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(FIO, 
				new AuthDataDescriptor(FIO, "ФИО", "Содержит фамилию, имя и отчество человека, совершившего проход через объект типа турникет или шлагбаум.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(DEPARTMENT, 
				new AuthDataDescriptor(DEPARTMENT, "Подразделение", "Содержит информацию о подразделении, в котором работает или состоит человек, совершивший проход.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(POST, 
				new AuthDataDescriptor(POST, "Должность", "Содержит информацию о должности, в которой состоит человек, совершивший проход.",
				textType)
				);
		
		// DATEFROM, DATETO and LASTPASSAGE are the only keys rendered by the date component. Both
		// pass-validity bounds and the last-passage time therefore share one date rendering.
		AUTHDATA_DESCRIPTORS.put(DATEFROM, 
				new AuthDataDescriptor(DATEFROM, "Актуальность пропуска (начало)", "Содержит информацию о времени начала действия пропуска(брелока) человека.",
				dateType)
				);
		
		AUTHDATA_DESCRIPTORS.put(DATETO, 
				new AuthDataDescriptor(DATETO, "Актуальность пропуска (окончание)", "Содержит информацию о времени окончания действия пропуска(брелока) человека.",
				dateType)
				);
		
		AUTHDATA_DESCRIPTORS.put(LASTPASSAGE, 
				new AuthDataDescriptor(LASTPASSAGE, "Последний проход", "Содержит информацию о времени последнего прохода по настоящему пропуску(брелоку).",
				dateType)
				);
		
		AUTHDATA_DESCRIPTORS.put(CONTRACT, 
				new AuthDataDescriptor(CONTRACT, "Контракт", "Содержит информацию о контракте.",
				textType)
				);
		
		// BANKCELLS is the only entry rendered by the data-map component. Its description calls
		// the value a list of cell numbers assigned to the user.
		AUTHDATA_DESCRIPTORS.put(BANKCELLS, 
				new AuthDataDescriptor(BANKCELLS, "Ячейки", "Список номеров ячеек, которые приписаны к данному пользователю.",
				dataMapType)
				);
		
		// IMAGE is the only key that gets the image component. Every other person field uses text
		// or date rendering.
		AUTHDATA_DESCRIPTORS.put(IMAGE, 
				new AuthDataDescriptor(IMAGE, "Фотография", "Содержит фотографию человека, совершившего проход.", 
				imageType)
				);
		
		AUTHDATA_DESCRIPTORS.put(PASSPORT, 
				new AuthDataDescriptor(PASSPORT, "Паспорт", "Содержит паспортные данные человека, совершившего проход.",
				textType)
				);
		
		AUTHDATA_DESCRIPTORS.put(AUTO, 
				new AuthDataDescriptor(AUTO, "ТС", "Содержит информацию о транспортном средстве (номер ТС) (содержится только в карте данных объекта шлагбаум).",
				textType)
				);
		
		// The description gives 0 for a failed authorization and 1 for a successful one. The value
		// is still shown through the text component, with no special formatting.
		AUTHDATA_DESCRIPTORS.put(AUTHRESULT, 
				new AuthDataDescriptor(AUTHRESULT, "Авторизация", "Содержит результат авторизации человека по пропуску(брелоку): 0 - авторизация завершилась неудачей, 1 - авторизация прошла успешно.",
				textType)
				);
		
		// 0 stands for side A and 1 for side B. Whether that is entry or exit depends on the
		// object's orientation, as with the LOCK_SIDE_A and LOCK_SIDE_B keys.
		AUTHDATA_DESCRIPTORS.put(SIDE, 
				new AuthDataDescriptor(SIDE, "Сторона", "Сторона, в которую был осуществлен проход: 0 - сторона A, 1 - сторона B (в зависимости от того какую ориентацию имеет объект стороны могут быть как ВХОДОМ, так и ВЫХОДОМ соответственно).",
				textType)
				);
		
		// This entry is registered last and is the only one that uses the contour-zone status
		// component, for security or fire zones.
		AUTHDATA_DESCRIPTORS.put(CONTOUR_ZONE_STATUS, 
				new AuthDataDescriptor(CONTOUR_ZONE_STATUS, "Статус зоны", "Содержит информацию о статусе охранной/пожарной зоны.",
				contourZoneStatusType)
				);
	}

}

/*
 * Holds the shared settings and collaborator links of a face container component. The constructor
 * copies the public static defaults into per-instance fields and creates an empty face map.
 * Setters then override single values, and colour, bitmap and size method are converted on the way
 * in or out. The linkOut methods store each collaborator with the name it was linked from, and
 * logWithHandler later passes the logger's name on each call. Failures of that call are reported
 * through the component's own log instead of being thrown.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.components.interfaces.SimpleGuardAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.gui.SizeMethod;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

/**
 * Класс для представления контейнера лиц
 */
public abstract class NPCFaceContainerHelper extends NPCAbstractFaceComponent {

	private static final long serialVersionUID = -4019702883894022896L;

	/**
	 * These are defaults only: the constructor copies them into instance fields, so setters change
	 * the instance and never these constants.
	 */
	public final static Boolean 	PROPERTY_ALWAYS_ON_TOP = false;
	public final static Color 		PROPERTY_COLOR_BACKGROUND = new Color(58,110,165);
	public final static Integer 	PROPERTY_MULTISCREEN_DEVICE_NUMBER = 0;
	// представление якоря (начальной точки картинки) по лиси Ox
	public final static Integer 	PROPERTY_BACKGROUND_BITMAP_OFFSET_X = 0;
	// представление якоря (начальной точки картинки) по лиси Oy
	public final static Integer 	PROPERTY_BACKGROUND_BITMAP_OFFSET_Y = 0;
	// по-умолчанию - размер формируемы по размерам SS по умолчанию (SINGLE)
	public final static SizeMethod	PROPERTY_SIZE_METHOD = SizeMethod.SINGLE;

	protected Boolean alwaysOnTop;
	protected Color backgroundColor;
	protected Integer multiscreenDeviceNumber;
	/**
	 * No default is assigned, so this stays null until setBackgroundBitmap is called.
	 */
	protected String backgroundBitmap;
	protected Integer backgroundBitmapOffsetX;
	protected Integer backgroundBitmapOffsetY;
	protected SizeMethod sizeMethod;

	/**
	 * Each linked face maps to the name it was linked from; linking an equal face again replaces
	 * its name instead of adding an entry.
	 */
	protected Map<NPCFaceComponent, String> faceComponents;
	protected NPCSimpleLoggerHandler loggerHandler;
	protected String loggerHandlerLinkName;
	protected SimpleGuardAccessPoint guardAccessPoint;
	protected String guardAccessPointLinkName;
	protected SimpleContourAccessPoint contourAccessPoint;
	protected String contourAccessPointLinkName;
	protected Reader reader;
	protected String readerLinkName;

	public NPCFaceContainerHelper(){
		alwaysOnTop = PROPERTY_ALWAYS_ON_TOP;
		backgroundColor = PROPERTY_COLOR_BACKGROUND;
		multiscreenDeviceNumber = PROPERTY_MULTISCREEN_DEVICE_NUMBER;
		backgroundBitmapOffsetX = PROPERTY_BACKGROUND_BITMAP_OFFSET_X;
		backgroundBitmapOffsetY = PROPERTY_BACKGROUND_BITMAP_OFFSET_Y;
		sizeMethod = PROPERTY_SIZE_METHOD;

		faceComponents = new HashMap<NPCFaceComponent, String>();
	}

	/**
	 * Логирование через связанный обработчик логов
	 *
	 * @param type
	 * @param message
	 */
	protected void logWithHandler(String loggerName, LogType type, String message, Domain domain, Map<String, Object> extraLogInfo, Throwable t){
		// Only the stored link name, this component's name, the type and the message reach the
		// handler; with no linked handler the call does nothing.
		try{
			if(loggerHandler != null){
				loggerHandler.log(loggerHandlerLinkName, getComponentName(), type, message);
			}
		} catch (ComponentInvocationException e) {
			// An invocation error is logged as FATAL with its message and stack trace, a lost
			// connection only as WARN, and an unregistered device as FATAL.
			log(null, LogType.FATAL, "Ошибка при вызове компонента: \""+e.getMessage()+"\"", null, null, null);
			e.printStackTrace();
		} catch (RemoteInvocationException e) {
			log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
		} catch (NoSuchComponentException e) {
			log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
		}
	}

	public void setAlwaysOnTop(Boolean alwaysOnTop) {
		this.alwaysOnTop = alwaysOnTop;
	}

	public void setMultiscreenDeviceNumber(Integer multiscreenDeviceNumber) {
		this.multiscreenDeviceNumber = multiscreenDeviceNumber;
	}

	/**
	 * new Color(int) reads bits 0 to 23 as red, green and blue and makes the colour opaque; a null
	 * argument fails when it is unboxed.
	 */
	public void setBackgroundColor(Integer rgb) {
		this.backgroundColor = new Color(rgb);
	}

	public void setBackgroundBitmapOffsetX(Integer backgroundBitmapOffsetX) {
		this.backgroundBitmapOffsetX = backgroundBitmapOffsetX;
	}

	public void setBackgroundBitmapOffsetY(Integer backgroundBitmapOffsetY) {
		this.backgroundBitmapOffsetY = backgroundBitmapOffsetY;
	}

	public void setBackgroundBitmap(String backgroundBitmap) {
		// Stores the path returned by getResourcePath, so the getter yields the resolved value
		// rather than the string passed in.
		this.backgroundBitmap = getResourcePath(backgroundBitmap);
	}

	public String getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public Integer getBackgroundBitmapOffsetX() {
		return backgroundBitmapOffsetX;
	}

	public Integer getBackgroundBitmapOffsetY() {
		return backgroundBitmapOffsetY;
	}

	public Boolean getAlwaysOnTop(){
		return alwaysOnTop;
	}

	public Integer getMultiscreenDeviceNumber() {
		return multiscreenDeviceNumber;
	}

	public Integer getBackgroundColor() {
		// Returns the packed ARGB value with alpha 255. The default (58,110,165) gives 0xFF3A6EA5,
		// which is -12947803, and passing that to setBackgroundColor yields the same colour.
		return backgroundColor.getRGB();
	}

	public String getSizeMethod(){
		return sizeMethod.toString();
	}

	/**
	 * устанавливаем метод автоматического расчета размера
	 *
	 * @param sizeMethod
	 */
	public void setSizeMethod(String sizeMethod) {
		// The value is held as a SizeMethod and crosses this boundary as text, through parseString
		// here and toString in the getter.
		this.sizeMethod = SizeMethod.parseString(sizeMethod);
	}

	/**
	 * Связывание своего лица с лицом поверхности
	 *
	 * @param iFaceComponent
	 * @param from
	 */
    public void linkOutFaceComponent(NPCFaceComponent iFaceComponent, String from) {
        faceComponents.put(iFaceComponent, from);
    }

	/**
	 * Линкуем обработчик логов
	 *
	 * @param npcSimpleLoggerHandler
	 * @param from
	 */
	public void linkOutLoggerHandler(NPCSimpleLoggerHandler npcSimpleLoggerHandler, String from){
		// Each link slot holds one collaborator, so a later call replaces both the handler and its
		// name.
		this.loggerHandler = npcSimpleLoggerHandler;
		this.loggerHandlerLinkName = from;
	}

	/**
	 * Линкуем поверхность доступа, ручка доступа
	 * @param iGuardAccessPoint
	 * @param from
	 */
	public void linkOutGuardAccessPoint(SimpleGuardAccessPoint iGuardAccessPoint, String from){
		guardAccessPoint = iGuardAccessPoint;
		guardAccessPointLinkName = from;
	}

	/**
	 * Линкуем поверхность контура доступа
	 *
	 * @param iAccessPoint
	 * @param from
	 */
	public void linkOutContourAccessPoint(SimpleContourAccessPoint iAccessPoint, String from){
		contourAccessPoint = iAccessPoint;
		contourAccessPointLinkName = from;
	}

	/**
	 * Линкуем считыватель ключей доступа
	 */
	public void linkOutReader(Reader reader, String from) {
	    // As with the other links, a second call overwrites the reader and its link name.
	    this.reader = reader;
	    this.readerLinkName = from;
	}
}

/*
 * Supplies the configurator's fixed Russian interface text as constants: labels, button, menu and
 * popup captions, dialog titles, messages, table column headers, HTML tooltip fragments, and the
 * names and descriptions of built-in link interfaces, plus twelve int colours that all equal 0.
 * Every field of an interface is implicitly public, static and final, so callers read them as
 * NPCLang.NAME with no instance and no call order. Strings holding %s, %d, %1$s or %% are
 * templates that give their final text only through String.format. The List fields are
 * unmodifiable column and choice sets in a fixed order.
 */
package org.zalranix.npc.configurator.engine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Строковые ресурсы текстовых ярлыков свойств приложения
 */
public interface NPCLang {

   /**
    * Общее для всех
    */
   // Цвета интерфейсов
   int INTERFACE_MODULE_COLOR = 0;
   /**
    * These twelve colour constants (INTERFACE_MODULE_COLOR above, this one and the ten below) all
    * equal 0. They carry no modifiers, but as interface fields they are still public static final.
    * Because the values are equal, code cannot tell the interfaces apart by them, and a switch
    * cannot list two of them as separate case labels, since equal constant labels do not compile.
    * Compile-time int constants are inlined into the classes that use them, so a changed value
    * reaches a caller only after that caller is recompiled.
    */
   int INTERFACE_CONTOUR_COLOR = 0;
   int INTERFACE_AP_COLOR = 0;
   int INTERFACE_NAP_COLOR = 0;
   int INTERFACE_GUARDAP_COLOR = 0;
   int INTERFACE_GROUP_COLOR = 0;
   int INTERFACE_READER_LISTENER_COLOR = 0;
   int INTERFACE_READER_COLOR = 0;
   int INTERFACE_SENSOR_LISTENER_COLOR = 0;
   int INTERFACE_SENSOR_COLOR = 0;
   int INTERFACE_EFFECTOR_LISTENER_COLOR = 0;
   int INTERFACE_EFFECTOR_COLOR = 0;


   /**
    * Each String here with a literal initializer is a compile-time constant, so, like the ints
    * above, it is copied into every class that reads it. New wording shows up in a caller only
    * after that caller is recompiled, which matters when only this interface is rebuilt.
    */
   public static final String LABEL_NEW_FOLDER = "Создать папку";
   public static final String LABEL_HOME_FOLDER = "В начало";
   public static final String LABEL_UP_FOLDER = "На уровень выше";
   /**
    * Same text as COMMON_MENU_VIEW, but a separate constant. Changing one leaves the other as it
    * is, so both must be edited to keep the two captions in step.
    */
   public static final String LABEL_VIEW = "Вид";

   public static final String BUTTON_OPEN_DIRECTORY = "Открыть папку";

   /**
    * The two captions name the detailed and the list view modes. Nothing here enumerates the
    * modes, so a third mode needs a constant of its own.
    */
   public static final String BUTTON_DETAILS_VIEW = "Детально";
   public static final String BUTTON_LIST_VIEW = "Список";


   /**
    * Диалог сохранения и открытия
    */
   public static final String LABEL_FILES_OF_TYPE = "Типы файлов:";
   /**
    * Dialog labels end with a colon where a field follows them, as the file-name and file-type
    * labels do, while button captions such as BUTTON_SAVE carry no colon.
    */
   public static final String LABEL_FILE_NAME = "Имя файла:";
   /**
    * LABEL_SAVE_IN and LABEL_LOOK_IN word the same folder label for saving and for opening. Each
    * already ends with a colon, so code should not append another.
    */
   public static final String LABEL_SAVE_IN = "Сохранить в:";
   public static final String LABEL_LOOK_IN = "Открыть в:";
   /**
    * Reads "Отменить", while COMMON_BUTTON_CANCEL reads "Отмена". The strings differ, so equals
    * between them is false, and a screen using both shows two different cancel captions.
    */
   public static final String BUTTON_CANCEL = "Отменить";
   public static final String BUTTON_SAVE = "Сохранить";
   public static final String BUTTON_OPEN = "Открыть";
   /**
    * LABEL_PREVIEW and BUTTON_RESET sit under the save/open heading but hold preview and restore
    * captions. The grouping by comment has no effect on how the fields are reached.
    */
   public static final String LABEL_PREVIEW = "Просмотр";
   public static final String BUTTON_RESET = "Восстановить";
   /**
    * Declared blue, green, red. Field order carries no meaning in Java, so any display order comes
    * from the code that reads these constants.
    */
   public static final String LABEL_RGB_BLUE = "Синий";
   public static final String LABEL_RGB_GREEN = "Зеленый";
   public static final String LABEL_RGB_RED = "Красный";
   /**
    * Ends with a colon like the dialog labels, while LABEL_SWATCHES_NAME below has none.
    */
   public static final String LABEL_SWATCHES_RECENT = "Выбранные:";
   public static final String LABEL_SWATCHES_NAME = "Образцы";
   /**
    * Four copies of one word separated by single spaces, giving a fixed multi-word line that takes
    * no argument.
    */
   public static final String LABEL_SAMPLE_TEXT = "Текст Текст Текст Текст";
   /**
    * These are full sentences ending with a period, unlike the short labels.
    * LABEL_ENTER_FOLDER_NAME below ends with a colon instead, as the prompt for a name field.
    */
   public static final String LABEL_CANT_CREATE_FOLDER_HERE = "Нельзя создать папку здесь.";
   public static final String LABEL_CREATE_FOLDER_FAILED = "Произошла ошибка при создании новой папки.";
   public static final String LABEL_ENTER_FOLDER_NAME = "Имя:";


   // Дочерние модули.
   public static final String LABEL_MAIN_MODULE = "Главный модуль";
   /**
    * Main and child module labels. The two constants below carry the naming one level further
    * down.
    */
   public static final String LABEL_CHILD_MODULE = "Дочерний модуль";

   // Модули на следующих уровнях.
   public static final String LABEL_FIRST_GRANDCHILD_MODULE = "Первый модуль";
   public static final String LABEL_SECOND_GRANDCHILD_MODULE = "Второй модуль";

   /**
    * A one-word caption, shorter than LABEL_NEW_FOLDER, which reads "create folder"; the two are
    * separate constants with different text.
    */
   public static final String BUTTON_NEW_FOLDER = "Новая";



   /**
    * Общие кнопки для всех диалоговых окон
    */
   public static final String COMMON_BUTTON_OK = "OK";
   /**
    * Keeps the Latin text "OK" with no padding, whereas the OK entry of COMMON_OPTIONS_OK_CANCEL
    * is " OK " with a space on each side, so the two compare unequal.
    */
   public static final String COMMON_BUTTON_CANCEL = "Отмена";
   public static final String COMMON_BUTTON_YES = "Да";
   public static final String COMMON_BUTTON_NO = "Нет";

   /**
    * Модуль_контроллер
    */
    public static final String COMMON_BUTTON_CREATE = "Создать";
    /**
     * The bare COMMON_BUTTON_CREATE holds only the verb. The constants after it add the object
     * being created, from a module to a visual component.
     */
    public static final String COMMON_BUTTON_CREATE_MODULE = "Создать модуль";
    public static final String COMMON_BUTTON_CREATE_EXTENDED_MODULE = "Создать составной модуль";
    public static final String COMMON_BUTTON_CREATE_INSTANCE_MODULE = "Создать устройство";
    public static final String COMMON_BUTTON_CREATE_CLASS_COMPONENT = "Создать класс";
    public static final String COMMON_BUTTON_CREATE_INSTANCE_COMPONENT = "Создать компонент";
    public static final String COMMON_BUTTON_CREATE_SISTER_COMPONENT = "Создать однотипный компонент";
    public static final String COMMON_BUTTON_CREATE_VISUAL_COMPONENT = "Создать визуальный компонент";
    /**
     * Same text as COMMON_POPUP_MENU_CREATE_INSTANCE. Both exist as separate constants, so the two
     * captions drift apart if only one is edited.
     */
    public static final String COMMON_BUTTON_CREATE_INSTANCE = "Создать контроллер";
    /**
     * The start and stop captions share their text with COMMON_POPUP_MENU_STOP_INSTANCE and
     * COMMON_MENU_CONFIGURATION_PROFILING_STOP for stop, and COMMON_MENU_CONFIGURATION_MAKE for
     * start.
     */
    public static final String COMMON_BUTTON_START_INSTANCE = "Запустить";
    public static final String COMMON_BUTTON_STOP_INSTANCE = "Остановить";

    /**
     * COMMON_BUTTON_GROUPING is the parent caption. The two below name grouping by library and by
     * type, and the five COMMON_BUTTON_GROUPING_VIEW constants after them name view filters.
     */
    public static final String COMMON_BUTTON_GROUPING = "Группировать";
    public static final String COMMON_BUTTON_GROUPING_BY_GROUP = "По библиотеке";
    public static final String COMMON_BUTTON_GROUPING_BY_CLASS = "По типу";

    /**
     * The five filters are flat, registered, missing, unused and visual only. Each is an
     * independent string, and no field here ties them to a selection state.
     */
    public static final String COMMON_BUTTON_GROUPING_VIEW_FLAT = "Плоский вид";
    public static final String COMMON_BUTTON_GROUPING_VIEW_INSTALLED_CC = "Зарегистрированные";
    public static final String COMMON_BUTTON_GROUPING_VIEW_UNRECOVERABLE_CC = "Отсутствующие";
    public static final String COMMON_BUTTON_GROUPING_VIEW_UNUSED_CC = "Неиспользуемые";
    public static final String COMMON_BUTTON_GROUPING_VIEW_VISUAL = "Только визуальные";

    /**
     * Add, remove, edit and update are the generic verbs. COMMON_BUTTON_REMOVE,
     * COMMON_POPUP_MENU_REMOVE_INSTANCE and COMMON_POPUP_MENU_REMOVE_INSTANCE_COMPONENT all read
     * "Удалить".
     */
    public static final String COMMON_BUTTON_ADD = "Добавить";
    public static final String COMMON_BUTTON_REMOVE = "Удалить";
    public static final String COMMON_BUTTON_EDIT = "Редактировать";
    public static final String COMMON_BUTTON_UPDATE = "Обновить";
    public static final String COMMON_BUTTON_UPDATE_LIBRARY = "Файл компонента...";
    /**
     * A template with one %d, so String.format needs an integral argument. With 3 it gives
     * "Компонент до версии 3". A String argument throws IllegalFormatConversionException, and a
     * missing argument throws MissingFormatArgumentException.
     */
    public static final String TEMPLATE_COMMON_BUTTON_UPDATE_TO_VERSION = "Компонент до версии %d";
    /**
     * Plain text with no placeholder, so unlike the template above it can be shown without
     * formatting.
     */
    public static final String COMMON_BUTTON_ACCESSIBLE_COMPONENT_VERSION_NOT_FOUND = "Доступные версии компонента отсутствуют";
    public static final String COMMON_BUTTON_SAVE = "Сохранить";
    public static final String COMMON_BUTTON_CLOSE = "Закрыть";
    /**
     * Reads "create link", while COMMON_POPUP_MENU_CREATE_LINK is the one-word "Связать". The two
     * constants do not hold the same text.
     */
    public static final String COMMON_BUTTON_CREATE_LINK = "Создать связь";

    public static final String COMMON_BUTTON_CONTOURS = "Контуры";
    public static final String COMMON_BUTTON_MODULES = "Модули";

   /**
    * COMMON_BUTTON_INQUIRY holds the verb "poll". COMMON_BUTTON_PROPERTIES below has the same
    * text, "Свойства", as COMMON_TAB_PANE_PROPERTY, COMMON_MENU_SERVICE_PROPERTIES and
    * TITLE_PROPERTIES.
    */
   public static final String COMMON_BUTTON_INQUIRY = "Опросить";
    public static final String COMMON_BUTTON_PROPERTIES = "Свойства";

   public static final String COMMON_BUTTON_SHOW_CODE = "Показать код";


    /**
     * Checkbox captions. COMMON_CHECKBOX_PROFILER_LIMIT_BUFFER names a limit on the number of
     * debug records but holds no number itself.
     */
    public static final String COMMON_CHECKBOX_RUNNABLE = "Запускаемый компонент";
    public static final String COMMON_CHECKBOX_AVAILABLE = "Доступен";
    public static final String COMMON_CHECKBOX_PROFILER_LIMIT_BUFFER = "Ограничить количество отладочных записей";

   /**
    * Create, delete and rename captions for tabs, each a separate constant with its own verb.
    */
   public static final String COMMON_POPUP_MENU_CREATE_TAB = "Создать вкладку";

    public static final String COMMON_POPUP_MENU_DELETE_TAB = "Удалить вкладку";

    public static final String COMMON_POPUP_MENU_RENAME_TAB = "Переименовать вкладку";
    public static final String COMMON_POPUP_MENU_SELECT_ALL = "Выделить всё";
    public static final String COMMON_POPUP_MENU_CREATE_LINK = "Связать";
    /**
     * COMMON_POPUP_MENU_EDIT_IC, COMMON_POPUP_MENU_EDIT_INSTANCE and
     * COMMON_POPUP_MENU_EDIT_INSTANCE_COMPONENT share the text "Редактировать" with
     * COMMON_BUTTON_EDIT, so the user sees the same word whichever one a menu uses.
     */
    public static final String COMMON_POPUP_MENU_EDIT_IC = "Редактировать";
    /**
     * The component delete entries differ in wording. This one names the component,
     * COMMON_POPUP_MENU_DELETE_VC names the visual component, and the later instance entries are a
     * bare "Удалить".
     */
    public static final String COMMON_POPUP_MENU_DELETE_IC = "Удалить компонент";
    public static final String COMMON_POPUP_MENU_DELETE_VC = "Удалить визуальный компонент";

    /**
     * Entries for component classes, declared in this order: add, edit, replace the jar file,
     * delete.
     */
    public static final String COMMON_POPUP_MENU_ADD_CC = "Добавить класс компонента";
    public static final String COMMON_POPUP_MENU_EDIT_CC = "Редактировать класс компонента";
    public static final String COMMON_POPUP_MENU_UPDATE_JAR_CC = "Обновить jar-файл";
    public static final String COMMON_POPUP_MENU_DEL_CC = "Удалить класс компонента";

    /**
     * Interface and module entries come in add, edit and delete forms. The deletes for a group and
     * a guard access point have no add or edit counterpart in this block.
     */
    public static final String COMMON_POPUP_MENU_ADD_INTERFACE = "Добавить интерфейс";
    public static final String COMMON_POPUP_MENU_ADD_MODULE = "Добавить модуль";
    public static final String COMMON_POPUP_MENU_EDIT_INTERFACE = "Редактировать интерфейс";
    public static final String COMMON_POPUP_MENU_EDIT_MODULE = "Редактировать модуль";
    public static final String COMMON_POPUP_MENU_DEL_INTERFACE = "Удалить интерфейс";
    public static final String COMMON_POPUP_MENU_DEL_GROUP = "Удалить группу";
    public static final String COMMON_POPUP_MENU_DEL_GUARDAP ="Удалить точку доступа охраны";
    public static final String COMMON_POPUP_MENU_DEL_MODULE = "Удалить модуль";

    /**
     * Controller entries in this order: create, edit, remove, start, stop. Remove and edit for a
     * component instance follow them.
     */
    public static final String COMMON_POPUP_MENU_CREATE_INSTANCE = "Создать контроллер";
    public static final String COMMON_POPUP_MENU_EDIT_INSTANCE = "Редактировать";
    public static final String COMMON_POPUP_MENU_REMOVE_INSTANCE = "Удалить";
    public static final String COMMON_POPUP_MENU_START_INSTANCE = "Запусить";
    public static final String COMMON_POPUP_MENU_STOP_INSTANCE = "Остановить";
    public static final String COMMON_POPUP_MENU_REMOVE_INSTANCE_COMPONENT = "Удалить";
    public static final String COMMON_POPUP_MENU_EDIT_INSTANCE_COMPONENT = "Редактировать";

   /**
    * NPCMenuBar
    */
   public static final String COMMON_MENU_FILE = "Файл";
   public static final String COMMON_MENU_VIEW = "Вид";
   public static final String COMMON_MENU_SERVICE = "Сервис";
   
   public static final String COMMON_MENU_CONFIGURATION = "Конфигурация";
   public static final String COMMON_MENU_HELP = "Помощь";

   /**
    * Help and about captions. COMMON_MENU_ABOUT matches TITLE_ABOUT in text, though each is a
    * separate constant.
    */
   public static final String COMMON_MENU_HELP_CONTENTS = "Справка";
   public static final String COMMON_MENU_ABOUT = "О программе";
   
   /**
    * The save-as, export and import captions end in three periods, not a single ellipsis
    * character, which matters if code compares or trims them.
    */
   public static final String COMMON_MENU_NEW_PROJECT = "Создать проект";
   public static final String COMMON_MENU_OPEN_PROJECT = "Открыть проект";
   public static final String COMMON_MENU_SAVE_PROJECT = "Сохранить проект";
   public static final String COMMON_MENU_SAVE_PROJECT_AS = "Сохранить как...";
   public static final String COMMON_MENU_CLOSE_PROJECT = "Закрыть проект";
   public static final String COMMON_MENU_EXPORT_PROJECT = "Экспорт...";
   public static final String COMMON_MENU_IMPORT_PROJECT = "Импорт...";
   
   /**
    * COMMON_MENU_PROJECT_PROPERTIES reads the same as TITLE_PROPERTIES_PROJECT.
    */
   public static final String COMMON_MENU_REOPEN_PROJECT = "Недавние проекты";
   public static final String COMMON_MENU_PROJECT_PROPERTIES = "Свойства проекта";
   
   public static final String COMMON_MENU_FILE_EXIT = "Выход";

    /**
     * Same text as TITLE_LEGEND.
     */
    public static final String COMMON_MENU_VIEW_LEGEND = "Легенда";
      
    public static final String COMMON_MENU_SERVICE_PROPERTIES = "Свойства";

    /**
     * COMMON_MENU_SERVICE_EM and COMMON_MENU_SERVICE_HW hold identical text, so a reader cannot
     * tell from the string which constant produced it.
     */
    public static final String COMMON_MENU_SERVICE_EM = "Аппаратная конфигурация";
    public static final String COMMON_MENU_SERVICE_CELL = "Нумерация ячеек";
    public static final String COMMON_MENU_SERVICE_VISUAL_EDITOR = "Визуальный редактор";

   /**
    * COMMON_MENU_PARAMETERS ends with three periods, while COMMON_MENU_DEFAULT_PATHS does not.
    */
   public static final String COMMON_MENU_DEFAULT_PATHS = "Пути по умолчанию";
   public static final String COMMON_MENU_PARAMETERS = "Параметры...";
   /**
    * Authorization items: the service itself, access points, guard access points, contours and
    * groups. COMMON_MENU_SERVICE_HW, declared among them, names the hardware service instead.
    */
   public static final String COMMON_MENU_SERVICE_AUT = "Авторизация";
   public static final String COMMON_MENU_SERVICE_HW = "Аппаратная конфигурация";
   public static final String COMMON_MENU_SERVICE_AUT_AP = "Точки доступа";
   public static final String COMMON_MENU_SERVICE_AUT_GUARD = "Точки доступа охраны";
   public static final String COMMON_MENU_SERVICE_AUT_CONTOURS = "Контуры";
   public static final String COMMON_MENU_SERVICE_AUT_GROUPS = "Группы";

   /**
    * COMMON_MENU_CONFIGURATION_MAKE and COMMON_MENU_CONFIGURATION_PROFILING_START both read
    * "Запустить", and the profiling stop entry matches COMMON_BUTTON_STOP_INSTANCE. Only the
    * enclosing menu tells them apart on screen.
    */
   public static final String COMMON_MENU_CONFIGURATION_MAKE = "Запустить";
   public static final String COMMON_MENU_CONFIGURATION_DEBUG = "Отладка";
   public static final String COMMON_MENU_CONFIGURATION_PROFILING_START = "Запустить";
   public static final String COMMON_MENU_CONFIGURATION_PROFILING_CONNECT = "Продолжить";
   public static final String COMMON_MENU_CONFIGURATION_PROFILING_STOP = "Остановить";
   /**
    * The rebuild caption reads "create" and the clean caption reads "clear".
    * COMMON_MENU_CONFIGURATION_CLEAN has the same text as COMMON_POPUP_MENU_PROFILER_CLEAN.
    */
   public static final String COMMON_MENU_CONFIGURATION_REBUILD = "Создать";
   public static final String COMMON_MENU_CONFIGURATION_CLEAN = "Очистить";

   /**
    * One word meaning "available", a different form of the word used by COMMON_CHECKBOX_AVAILABLE.
    */
   public static final String COMMON_MENU_AVAILABLE = "Доступно";
   
   /**
    * Настройки отладчика
    */
   public static final String COMMON_POPUP_MENU_PROFILER_CLEAN = "Очистить";
   /**
    * An on/off caption. The constant holds only the label, not the state.
    */
   public static final String COMMON_POPUP_MENU_PROFILER_AUTOSCROLL = "Автопрокрутка";


   /**
    * Надписи из свойств NPC
    */
   public static final String COMMON_LABEL_LOCAL_NAME = "Имя";
   public static final String COMMON_LABEL_PROJECT_NAME = "Имя проекта";
    
   public static final String COMMON_LABEL_CLASS_NAME = "Имя класса";
   public static final String COMMON_LABEL_DESCRIPTION = "Описание";
   public static final String COMMON_LABEL_COMMENT = "Комментарий";
   /**
    * The label for a network address is text only and says nothing about the format of the address
    * entered beside it.
    */
   public static final String COMMON_LABEL_IP = "Сетевой адрес";
   public static final String COMMON_LABEL_FONT = "Шрифт";
   public static final String COMMON_LABEL_COLOR = "Цвет";
    
   public static final String COMMON_LABEL_ID = "Идентификатор";
   public static final String COMMON_LABEL_LOCATION = "Размещение";
   public static final String COMMON_LABEL_INSTANCE = "Контроллер";
   public static final String COMMON_LABEL_VISUAL_COMPONENT = "Визуальный компонент";
   /**
    * Sides A and B keep the Latin letters. INTERFACE_CONTOUR_SIDE_A_LOCAL_NAME and its B pair hold
    * different values, so the label and the interface name are not interchangeable.
    */
   public static final String COMMON_LABEL_CONTOURS_SIDE_A = "Сторона A";
   public static final String COMMON_LABEL_CONTOURS_SIDE_B = "Сторона B";
   public static final String COMMON_LABEL_CONTOURS = "Контуры:";
   public static final String COMMON_LABEL_IMAGE = "Изображение компонента";



   /**
    * Database connection labels (driver class, URL, user and password), then a COM port.
    * COMMON_LABEL_PASSWORD is only the caption; no password value is held here.
    */
   public static final String COMMON_LABEL_DRIVER_CLASS = "Класс-драйвер БД";
   public static final String COMMON_LABEL_CONNECTION_URL = "БД URL";
   public static final String COMMON_LABEL_USERNAME = "Пользователь";
   public static final String COMMON_LABEL_PASSWORD = "Пароль";
   public static final String COMMON_LABEL_COM_PORT = "COM порт";


   /**
    * The unit, milliseconds, sits inside this label in parentheses. The log-size labels below
    * leave their unit to COMMON_LABLE_KBYTES instead.
    */
   public static final String COMMON_LABEL_STATUS_QRT = "Частота опроса модуля расширения (мс)";
   public static final String COMMON_LABLE_LOG_FILE_SIZE = "Размер файла журнала";
   public static final String COMMON_LABLE_LOG_TOTAL_FILES_SIZE = "Размер журнала";
   /**
    * The unit caption for the two log-size labels above. Code placing it after a size decides the
    * spacing.
    */
   public static final String COMMON_LABLE_KBYTES = "КБайт";
   /**
    * Ends with a colon and a space, so a list of destinations can be concatenated directly after
    * it without adding a separator.
    */
   public static final String COMMON_LABLE_LOG_DESTINATION = "Получатели лога: ";
    
   public static final String COMMON_LABLE_SHOW_HIDE_PANELS = "Скрыть/показать боковые панели";
    
   /**
    * COMMON_TAB_PANE_GENERAL reads "controller", not "general", so the name and the text differ.
    */
   public static final String COMMON_TAB_PANE_GENERAL = "Контроллер";
   public static final String COMMON_TAB_PANE_INLINK = "Входящие связи";
   public static final String COMMON_TAB_PANE_OUTLINK = "Исходящие связи";
   public static final String COMMON_TAB_PANE_PROPERTY = "Свойства";

   public static final String COMMON_TAB_PANE_CLASSCOMPONENTS = "Классы компонентов";
   public static final String COMMON_TAB_PANE_INTERFACES = "Интерфейсы";
   public static final String COMMON_TAB_PANE_MODULES = "Модули";

   /**
    * The *_SETTINGS captions repeat the text of COMMON_TAB_PANE_INLINK, COMMON_TAB_PANE_OUTLINK
    * and COMMON_TAB_PANE_PROPERTY. They are separate constants and can be reworded independently.
    */
   public static final String COMMON_TAB_PANE_MAIN_SETTINGS = "Основные свойства";
   public static final String COMMON_TAB_PANE_INLINK_SETTINGS = "Входящие связи";
   public static final String COMMON_TAB_PANE_OUTLINK_SETTINGS = "Исходящие связи";
   public static final String COMMON_TAB_PANE_ATTRIBUTE_SETTINGS = "Свойства";

   /**
    * Tree captions: component classes, modules, controllers, services with their hardware and
    * authorization children, access point, contours, guard access point, component instances and
    * others.
    */
   public static final String COMMON_TREE_CLASS_COMPONENTS = "Классы компонентов";
   public static final String COMMON_TREE_MODULES = "Модули";
   public static final String COMMON_TREE_INSTANCES = "Контроллеры";
   public static final String COMMON_TREE_SERVICES = "Службы";
   public static final String COMMON_TREE_SERVICES_HW = "Служба аппаратной конфигурации";
   public static final String COMMON_TREE_SERVICES_AUT = "Служба авторизации";
   public static final String COMMON_TREE_SERVICES_ACSESSPOINT = "Точка доступа";
   public static final String COMMON_TREE_SERVICES_CONTOURS = "Контуры";
   public static final String COMMON_TREE_SERVICES_GUARDAP = "Точка доступа охраны";
   public static final String COMMON_TREE_COMPONENTS = "Экземпляры компонентов";
   public static final String COMMON_TREE_OTHER = "Другие";

   /**
   * Возможные выборы пользователя
   */
   public static final List<String> COMMON_OPTIONS_UPDATE_CHOICE = Collections.unmodifiableList(Arrays.asList(
           "Обновить классы компонентов до последней версии",
           "Оставить классы компонентов без изменений"
   ));

   /**
    * COMMON_OPTIONS_UPDATE_CHOICE above and this list put the two actions in opposite order.
    * There, index 0 updates component classes and index 1 keeps them; here, index 0 keeps the open
    * project's versions and index 1 updates them to the imported ones. An index from one list must
    * not be read against the other.
    */
   public static final List<String> COMMON_OPTIONS_IMPORT_UPDATE_CHOICE = Collections.unmodifiableList(Arrays.asList(
           "Оставить без изменения версии классов компонентов в открытом проекте",
           "Обновить классы компонентов в открытом проекте до версий из импортируемого проекта"
   ));
   /**
    * Each entry is padded with one space on both sides, so " Да ".equals("Да") is false. Code
    * matching an entry by text must compare against the padded value or trim it. Index 0 is yes
    * and index 1 is no.
    */
   public static final List<String> COMMON_OPTIONS_YES_NO = Collections.unmodifiableList(Arrays.asList(
           " Да ", " Нет "
   ));
   /**
    * Two entries: index 0 is " OK " and index 1 is " Отмена ", padded like the other option lists.
    * Collections.unmodifiableList makes set, add and remove throw UnsupportedOperationException.
    */
   public static final List<String> COMMON_OPTIONS_OK_CANCEL = Collections.unmodifiableList(Arrays.asList(
           " OK ",
           " Отмена "
   ));

   /**
    * Three padded entries: index 0 is yes, 1 is no, 2 is cancel. toArray returns a new array of
    * length 3 on each call, so a caller may alter that array without touching the list.
    */
   public static final List<String> COMMON_OPTIONS_YES_NO_CANCEL = Collections.unmodifiableList(Arrays.asList(
           " Да ", " Нет ", " Отмена "
   ));

   /*******************************************************
   * Диалоги.
   */
   /**
   * Диалоговые окна (заголовки)
   */
   public static final String TITLE_WARNING = "Внимание";
   /**
    * Warning, information and error titles. They are plain text with no placeholders.
    */
   public static final String TITLE_INFORMATION = "Информация";
   public static final String TITLE_ERROR = "Ошибка";

   public static final String TITLE_APPROVAL = "Подтверждение";
   public static final String TITLE_CREATING_PROJECT = "Создание проекта";
   public static final String TITLE_PROPERTIES_PROJECT = "Свойства проекта";
   /**
    * TITLE_CHOOSE_PROJECT asks for the project location, while TITLE_CHOOSER_PROJECT further down
    * asks for the project file. The names are close but the texts differ.
    */
   public static final String TITLE_CHOOSE_PROJECT = "Укажите размещение проекта";
   public static final String TITLE_CHOOSE_IMAGE = "Выберите изображение для компонента";
   public static final String TITLE_LEGEND = "Легенда";
   
   /**
    * Titles for choosing a tab or links, creating a tab and renaming a tab. TITLE_TAB_EDITING
    * reads "rename", not "edit".
    */
   public static final String TITLE_TAB_CHOOSE = "Выбор вкладки";
   public static final String TITLE_LINK_CHOOSE = "Выбор связей";
   public static final String TITLE_TAB_CREATION = "Создание вкладки";
   public static final String TITLE_TAB_EDITING = "Переименование вкладки";

    /**
     * TITLE_EDIT_IC and TITLE_EDIT_INSTANCE_COMPONENT hold the same text.
     */
    public static final String TITLE_EDIT_IC = "Изменение свойств компонента";
    public static final String TITLE_EXTENDED_MODULE_WIZARD = "Создание составного модуля";
    public static final String TITLE_MODULE_REGISTRATION = "Регистрация модуля";
    public static final String TITLE_MODULE_EDITING = "Редактирование модуля";
    /**
     * The backslash-quote escapes put ordinary double quotes into the text at run time, so the
     * service name shows inside quotes with no backslash.
     */
    public static final String TITLE_SERVICE_EM = "Служба \"Аппаратная конфигурация\": Модули расширения";
    public static final String TITLE_SERVICE_CELL = "Служба \"Нумерация ячеек\"";
    public static final String TITLE_SERVICE_VISUAL_EDITOR = "Служба \"Визуальный редактор\"";

    public static final String TITLE_PARAMETERS = "Параметры";
    public static final String TITLE_PROJECT = "Проект";
    /**
     * These titles share one form: the word "service", the quoted service name, a colon, then the
     * section (access points, guard access points, contours, groups or properties).
     */
    public static final String TITLE_SERVICE_AUT_AP = "Служба \"Авторизация\": Точки доступа";
    public static final String TITLE_SERVICE_AUT_GUARDAP = "Служба \"Авторизация\": Точки доступа охраны";
    public static final String TITLE_SERVICE_AUT_C = "Служба \"Авторизация\": Контуры";
    public static final String TITLE_SERVICE_AUT_G = "Служба \"Авторизация\": Группы";
    public static final String TITLE_SERVICE_AUT_PROPERTIES = "Служба \"Авторизация\": Свойства";
    public static final String TITLE_SERVICE_HW_PROPERTIES = "Служба \"Аппаратная конфигурация\": Свойства";

    /**
     * TITLE_VALUE and TITLE_ATTRIBUTE are single words reading "value" and "property". They are
     * close to the column titles of TABLE_HEADER_PCEDITOR_PROPERTY, but that list holds its own
     * strings.
     */
    public static final String TITLE_CONTOURS = "Контуры";
    public static final String TITLE_VALUE = "Значение";
    public static final String TITLE_ATTRIBUTE = "Свойство";
    
    /**
     * TITLE_SAVE_EDITING is a plain word; the matching question, which takes an argument, is
     * MESSAGE_SAVE_EDITING.
     */
    public static final String TITLE_IMPOSSIBLE_2_EXECUTE_OPERATION = "Невозможно выполнить операцию";
    public static final String TITLE_SAVE_EDITING = "Изменения";

    /**
     * Chooser titles: directory, any file, component-class description XML, module description
     * XML, component-class jar, and project file.
     */
    public static final String TITLE_DIR_CHOOSER = "Выберите каталог";
    public static final String TITLE_FILE_CHOOSER = "Выберите файл";
    public static final String TITLE_XML_CHOOSER = "Выберите файл с описанием класса компонента";

    public static final String TITLE_MODULE_XML_CHOOSER = "Выберите файл с описанием модуля расширения";
    public static final String TITLE_JAR_CHOOSER = "Выберите файл класса компонента";
    public static final String TITLE_CHOOSER_PROJECT = "Выберите файл проекта";
    /**
     * Add/edit title pairs for component classes, interfaces and groups, plus delete and edit
     * titles for controllers and component instances.
     */
    public static final String TITLE_ADD_CC = "Регистрация нового класса компонента";
    public static final String TITLE_EDIT_CC = "Редактирование свойств класса компонента";     
    public static final String TITLE_ADD_INTERFACE = "Регистрация нового интерфейса";
    public static final String TITLE_EDIT_INTERFACE = "Редактирование свойств интерфейса";
    public static final String TITLE_DEL_INSTANCE = "Удаление контроллера";
    public static final String TITLE_EDIT_INSTANCE = "Редактирование свойств контроллера";
    public static final String TITLE_ADD_GROUP = "Регистрация новой группы";
    public static final String TITLE_EDIT_GROUP = "Редактирование свойств группы";
    public static final String TITLE_DEL_INSTANCE_COMPONENT = "Удаление компонента";
    public static final String TITLE_EDIT_INSTANCE_COMPONENT = "Изменение свойств компонента";
    public static final String TITLE_SAVE = "Сохранение";

    public static final String TITLE_REMOVE_CLASS_COMPONENT = "Удаление класса компонента";

   public static final String TITLE_CONFIRM_EXIT = "Завершение работы";
   public static final String TITLE_PROPERTIES = "Свойства";

   /**
    * TITLE_UNABLE_FIND_FILE and TITLE_UNABLE_READ_FILE equal MESSAGE_UNABLE_FIND_FILE and
    * MESSAGE_UNABLE_READ_FILE without the final period.
    */
   public static final String TITLE_UNABLE_ADD_INTERFACE = "Не возможно создать новый интерфейс";
   public static final String TITLE_UNABLE_ADD_INSTANCE = "Не возможно создать новый контроллер";
   public static final String TITLE_UNABLE_SAVE_JAR_FILE = "Не возможно сохранить jar-файл";
    public static final String TITLE_UNABLE_FIND_FILE = "Не возможно найти указанный файл";
    public static final String TITLE_UNABLE_READ_FILE = "Не возможно прочитать указанный файл";
   public static final String TITLE_UNABLE_TO_REGISTER_CLASS_COMPONENT = "Не возможно зарегестрировать новый класс компонента";

    public static final String TITLE_EDIT_CONTOUR = "Изменение свойств контура";
    public static final String TITLE_CREATE_CONTOUR = "Создание контура";
    public static final String TITLE_EDIT_GUARDAP = "Изменение свойств точки доступа охраны";

    /**
     * TITLE_ADD_MODULE reads the same as TITLE_MODULE_REGISTRATION and TITLE_MODULE_EDITING
     * matches TITLE_EDIT_MODULE in meaning, each as a separate constant.
     */
    public static final String TITLE_REGISTERED_MOUDLES_LIST = "Список зарегистрированных модулей";

    public static final String TITLE_DEVICES_EDITING = "Изменение описания устройства";
    public static final String TITLE_MODULES_EDITING = "Изменение описания модуля расширения";
    public static final String TITLE_ADD_MODULE = "Регистрация модуля";
    public static final String TITLE_DEL_MODULE = "Удаление модуля";
    public static final String TITLE_EDIT_MODULE = "Редактирование свойств модуля";
    public static final String TITLE_EDIT_ACCESS_POINT = "Изменение свойств точки доступа";
    public static final String TITLE_CREATE_ACCESS_POINT = "Создание точки доступа";
    public static final String TITLE_CODE_EDITOR = "Редатор Java кода";

    /**
     * Titles for the link-ordering dialog, the about box, and component-class update and import.
     */
    public static final String TITLE_LINK_ORDER_DIALOG = "Расстановка компонентов";
    public static final String TITLE_ABOUT = "О программе";
    public static final String TITLE_UPDATE_CC = "Обновление класса компонента";
    public static final String TITLE_IMPORT_CC = "Импорт класса компонента";


   /**
   * Основные строковые сообщения
   */
   public static final String MESSAGE_APPROVAL_REMOVE_TAB = "Вы действительно хотите удалить вкладку?";
   public static final String MESSAGE_LINK_NOT_AVAILABLE = "Создать связь для этого объекта в данный момент нельзя";
   public static final String MESSAGE_TAB_NOT_ASSIGN = "Вкладка не назначена";
   /**
    * MESSAGE_TAB_NAME_ERROR and MESSAGE_ERROR_TAB_NAME hold identical text. It covers both an
    * empty name and a name already taken, so it does not say which of the two happened.
    */
   public static final String MESSAGE_TAB_NAME_ERROR = "Имя вкладки не задано или вкладка с таким именем уже существует";
   public static final String MESSAGE_ENTER_TAB_NAME = "Введите имя создаваемой вкладки";
   public static final String MESSAGE_ERROR_TAB_NAME = "Имя вкладки не задано или вкладка с таким именем уже существует";
   /**
    * The parenthesised endings let one sentence cover one or several components without counting
    * them.
    */
   public static final String MESSAGE_QUERY_REMOVE_VC = "Вы действительно хотите удалить визуальный(е) компонент(ы)?";
   public static final String MESSAGE_QUERY_REMOVE_IC = "Вы действительно хотите удалить экземпляр(ы) компонента(ов)?";
   /**
    * Two line feeds leave an empty line before the warning that linked components are removed, and
    * a single line feed splits the warning itself.
    */
   public static final String MESSAGE_QUERY_REMOVE_MODULE = "Вы действительно хотите удалить модуль?\n\nИз конфигурации будут удалены все компоненты,\nсвязанные с этим модулем.";
   public static final String MESSAGE_DUBLICATED_VISUAL_COMPONENT = "Компонент уже существует на выбранной вкладке";
   public static final String MESSAGE_PROPERTY_ALREADY_ASSIGN = "Все свойства уже определены";
   public static final String MESSAGE_CHOOSE = "Выберите:";
   public static final String MESSAGE_RENAME_TAB = "Введите новое имя вкладки:";
   /**
    * Ends with a space so a type name can be appended: MESSAGE_ENTER_VALUE +
    * TEXT_TYPE_INTEGER_NAME gives "Введите значение типа целочисленный".
    * MESSAGE_VALUE_MUST_BE_TYPE below ends the same way.
    */
   public static final String MESSAGE_ENTER_VALUE = "Введите значение типа ";
   public static final String MESSAGE_VALUE_MUST_BE_TYPE = "Значение должно иметь тип ";
   public static final String MESSAGE_NOT_EDITABLE = "Данный объект нельзя редактировать.";
   public static final String MESSAGE_NAME_NOT_ASSIGNED = "Отсутствует обязательный параметр имя.";
   /**
    * One %s for the parameter name. Formatting with "Имя" gives "Отсутствует обязательный параметр
    * 'Имя'.", with the quotes and the final period kept from the template.
    */
   public static final String MESSAGE_PARAMETR_NOT_ASSIGN = "Отсутствует обязательный параметр '%s'.";
   /**
    * Only %s is a format specifier here. The dot, colon, quotes and angle brackets in the
    * parentheses pass through String.format unchanged.
    */
   public static final String MESSAGE_INVALID_PROJECT_COMPONENT_NAME = "Имя '%s' уже зарегистрировано или содержит недопустимые знаки (.:\"'<>).";

   /**
    * The single %s holds what failed to read, in single quotes. MESSAGE_SAVE_ERROR below has no
    * placeholder.
    */
   public static final String MESSAGE_READ_ERROR = "Ошибка при чтении '%s'.";
   public static final String MESSAGE_SAVE_ERROR = "Ошибка при сохранение параметров.";

   /**
    * The MESSAGE_UNABLE_* sentences are fixed and end with a period. None takes an argument, so
    * any detail has to be added by concatenation.
    */
   public static final String MESSAGE_UNABLE_LOAD_IMAGE = "Невозможно заргузить картинку.";
   public static final String MESSAGE_UNABLE_SAVE_IMAGE = "Невозможно сохранить изображение компонента.";
   public static final String MESSAGE_UNABLE_CREATE_CONFIGURATION = "Невозможно создать конфигурацию.";
   public static final String MESSAGE_UNABLE_CREATE_PROJECT = "Невозможно создать проект.";
   public static final String MESSAGE_UNABLE_LOAD_PROJECT = "Невозможно загрузить проект.";
   public static final String MESSAGE_UNABLE_SAVE_PROJECT = "Невозможно сохранить проект.";
   public static final String MESSAGE_UNABLE_OPEN_PROJECT = "Невозможно открыть проект.";
   public static final String MESSAGE_UNABLE_REGISTER_MODULE = "Не возможно зарегистрировать модуль.";
   /**
    * The text says several components in one xml file are not supported, which is narrower than
    * the name suggests, so go by the text when choosing this constant.
    */
   public static final String MESSAGE_UNABLE_READ_MODULE = "Отсутствует поддержка нескольких компонентов в одном xml-файле.";
   public static final String MESSAGE_UNABLE_READ_FILE = "Не возможно прочитать указанный файл.";
    public static final String MESSAGE_UNABLE_FIND_FILE = "Не возможно найти указанный файл.";
    public static final String MESSAGE_UNABLE_TO_LAUNCH = "Не возможно запустить программу.";

   /**
    * A line feed splits the question from its consequence, and the parenthesised endings cover one
    * or many classes.
    */
   public static final String MESSAGE_DEL_CC = "Вы уверены, что хотите удалить класс(ы) компонента(ов)?\nУдаляются все компоненты этого(их) класса(ов).";
   /**
    * One %s, the class name, in quotes. The two line feeds before the warning leave an empty line.
    * The in-configurator variant below drops the sentence about removing components.
    */
   public static final String TEMPLTATE_MESSAGE_DEL_UNRECOVERABLE_CC = "Вы уверены, что хотите удалить класс компонента '%s'?\nУдаляются все компоненты этого класса.\n\nПредупреждение: класс компонента нельзя будет восстановить.";
   public static final String TEMPLTATE_MESSAGE_DEL_UNRECOVERABLE_CC_IN_CONFIGURATOR = "Вы уверены, что хотите удалить класс компонента '%s'?\n\nПредупреждение: класс компонента нельзя будет восстановить.";
   /**
    * Arguments in order: the class name for %s, then an integral version for %d. ("Reader", 2)
    * names 'Reader' and version 2. A non-integral value for %d throws
    * IllegalFormatConversionException.
    */
   public static final String TEMPLTATE_MESSAGE_ALREADY_REGISTERED = "Класса компонента '%s' версии %d уже зарегистрирован.";
   /**
    * Three arguments in order: class name, version already registered, version offered. With
    * ("Reader", 2, 3) the text says version 2 is registered and asks about updating to 3. The
    * warning follows an empty line and contains a line feed of its own.
    */
   public static final String TEMPLTATE_MESSAGE_UPDATE_CC = "Класса компонента '%s' другой версии %d уже зарегистрирован.\nХотите обновить его до версии %d?\n\nПредупреждение: при обновлении класса компонента могут быть частично удалены\nсвойства и связи компонентов в проекте.";
   /**
    * Wrapped in html tags with a br break and no placeholder. It has no % sign, so passing it
    * through String.format would leave it unchanged.
    */
   public static final String HTML_MESSAGE_UPDATE_CC_MANY_VERSIONS = "<html>Для некоторых классов компонентов доступны различные версии. При обновлении<br>таких классов компонентов необходимо:</html>";
   public static final String HTML_MESSAGE_UPDATE_IMPORT_CC__VERSIONS = "<html>В отрытом и импортиуемом проектах присутствуют классы компонентов разных версий. Выберите<br>необходимое действие:</html>";
   /**
    * Explicit indices let three arguments cover five specifiers: %1$s is the class name, %2$d the
    * old version (used three times), and %3$d the new version. With ("Reader", 2, 5), every
    * mention of the old version prints 2 and the target prints 5.
    */
   public static final String TEMPLTATE_MESSAGE_UPDATE_UNRECOVERABLE_CC = "Вы уверены, что хотите обновить класс компонента '%1$s' версии %2$d до версии %3$d?\nВ случае обновления версию %2$d класса компонента восстановить будет невозможно.\n\nПредупреждение: версию %2$d компонента нельзя будет восстановить.";
   /**
    * Each of these questions is followed by a line feed and its consequence, except
    * MESSAGE_DEL_GROUP, MESSAGE_DEL_GUARDAP and MESSAGE_DEL_INSTANCE_COMPONENT, which are single
    * lines.
    */
   public static final String MESSAGE_DEL_INTERFACE = "Вы уверены, что хотите удалить интерфейс?\nУдаляются все связи, реализующие этот интерфейс.";
   public static final String MESSAGE_DEL_GROUP = "Вы уверены, что хотите удалить группу?";
   public static final String MESSAGE_DEL_GUARDAP = "Вы уверены, что хотите удалить точку доступа охраны?";
   public static final String MESSAGE_DEL_MODULE = "Вы уверены, что хотите удалить модуль(и)?\nУдаляются все экземпляры этого(их) модуля(ей). ";
   /**
    * One %s, the module name. The warning that it cannot be restored sits after an empty line.
    */
   public static final String TEMPLTATE_MESSAGE_DEL_UNRECOVERABLE_MODULE = "Вы уверены, что хотите удалить модуль '%s'?\nУдаляются все экземпляры этого модуля.\n\nПредупреждение: модуль нельзя будет восстановить.";
   public static final String MESSAGE_DEL_INSTANCE = "Вы уверены, что хотите удалить контроллер?\nУдаляются все компоненты, входящие в этот контроллер.";
   public static final String MESSAGE_DEL_INSTANCE_COMPONENT = "Вы уверены, что хотите удалить компонент(ы)?";

   public static final String MESSAGE_XML_IS_NOT_RIGHT = "Указанный xml-файл имеет не верную структуру";
   /**
    * One %s, the interface name, in single quotes.
    */
   public static final String MESSAGE_INTERFACE_NOT_REGISTERED = "Не зарегистрирован интрефейс '%s'";
   public static final String MESSAGE_SAVE_PROJECT = "Сохранить проект?";
   public static final String MESSAGE_ADD_INSTANCE_COMPONENT_WARNING = "Необходимо создать контроллер.";
   /**
    * MESSAGE_UNABLE_ADD_INTERFACE reports a missing class name and MESSAGE_UNABLE_ADD_INSTANCE a
    * missing name. They match the TITLE_UNABLE_ADD_* titles above by topic.
    */
   public static final String MESSAGE_UNABLE_ADD_INTERFACE = "Отсутствует обязательный параметр Имя класса";
   public static final String MESSAGE_UNABLE_ADD_INSTANCE = "Отсутствует обязательный параметр Имя";
   public static final String MESSAGE_UNABLE_FIND_COMPONENT = "Не возможно найти компонент";
   
   /**
    * Three arguments: class name, then target version, then current version. ("Reader", 5, 2)
    * reads as failing to update 'Reader' to 5 while 2 is current. Swapping the two integers raises
    * no error, only a wrong sentence, since both specifiers accept any integral value.
    */
   public static final String TEMPLATE_MESSAGE_UNABLE_UPDATE_CLASS_COMPONENT_TO_VERSION = "Не удалось обновить класс компонента '%s' до версии %d (текущая версия %d)";
   /**
    * Ends with a space, so a component name can follow by concatenation.
    * MESSAGE_UNABLE_FIND_COMPONENT has the same words without the space.
    */
   public static final String MESSAGE_CONFIGURATOR_COMPONENT_NOT_FOUNT = "Не возможно найти компонент ";
   /**
    * One %s for the name already in use, in quotes. MESSAGE_WRONG_ID and MESSAGE_WRONG_PARENT_ID
    * below take no argument.
    */
   public static final String MESSAGE_DUPLICATED_ID = "Компонент с именем '%s' уже зарегистрирован";
   public static final String MESSAGE_WRONG_ID = "ID добавляемого компонента не может быть пустым";

   public static final String MESSAGE_WRONG_PARENT_ID = "ID добавляемого компонента не соответствует данному набору компонетов";

   /**
    * Each of these three takes one %s: the class name or module type that is already registered.
    */
   public static final String MESSAGE_CC_DUPLICATED_CLASSNAME = "Класс компонента с именем класса '%s уже зарегистрирован";
   public static final String MESSAGE_I_DUPLICATED_CLASSNAME = "Интерфейс с именем класса '%s' уже зарегистрирован";
   public static final String MESSAGE_M_DUPLICATED_CLASSNAME = "Модуль с типом '%s' уже зарегистрирован";
   public static final String MESSAGE_CREATE_LINK = "Не возможно создать связь";
   /**
    * Holds b tags but no html wrapper. Formatting HTML_TAG_HTML with it gives a complete html
    * string, and only the template is parsed for % signs, not the argument.
    */
   public static final String MESSAGE_SAVE_ON_SAVE = "Примечание: все изменения будут сохранены в конфигурации, только после нажатия кнопки <b>'Сохранить'</b>";
   public static final String MESSAGE_CONTINUE_QUERY = "Продолжить?";
   /**
    * One %s for the name of what was edited, in quotes. The sentence has no question mark.
    */
   public static final String MESSAGE_SAVE_EDITING = "Вы хотите сохранить изменения '%s'";
   /**
    * HTML fragments without an html wrapper: a bold heading, a br, then %s for the module list.
    * The list may itself carry br tags between entries, because String.format inserts the argument
    * as it is.
    */
   public static final String MESSAGE_ERASED_IMODULES = "<b>Следующие модули отсутсвуют на плате расширения и будут удалены из конфигурации:</b><br>%s";
   public static final String MESSAGE_ADDED_IMODULES = "<b>Следующие модули будут добавлены в конфигурацию, если это возможно:</b><br>%s";
   /**
    * The %s sits between the heading and an hr rule, and the explanatory hint follows the rule.
    */
   public static final String MESSAGE_MODULES_NOT_REMOVED = "<b>Следующие модули не удалось удалить из конфигурации:</b><br>%s<hr noshade>Возможно они уже были удалены, иначе в конфигурации имеются ошибки.";
   public static final String MESSAGE_MODULES_NOT_ADDED = "<b>Следующие модули не удалось добавить в конфигурацию:</b><br>%s<hr noshade>Возможно они не были зарегистрированы в конфигураторе.";
   /**
    * Two %s, type then address, placed between line feeds. Since %s also accepts integers, unlike
    * MESSAGE_IMODULES_VIEW these need no integral argument.
    */
   public static final String MESSAGE_IMODULES_NOT_REMOVED = "Модуль не удалось удалить из конфигурации:\nТип %s Адрес %s\nПроизошла внутренняя ошибка.";
   public static final String MESSAGE_IMODULES_NOT_ADDED = "Модуль не удалось добавить в конфигурацию:\nТип %s Адрес %s\nПроизошла внутренняя ошибка.";
   public static final String MESSAGE_MISSING = "Отсутствуют";
   /**
    * Two %s in order: the operation, then the error description, each after a bold heading and br
    * breaks. With ("A", "B"), A appears under the first heading and B under the second.
    */
   public static final String MESSAGE_ERROR_PROGRESS = "<b>Произошла ошибка во время выполнениния операции:</b><br>%s<br><br><b>Описание ошибки:</b><br>%s";
   /**
    * The remove messages take one %s each, shown in parentheses. MESSAGE_LINK_ID_WITH_IM takes
    * two: the device first, then the module.
    */
   public static final String MESSAGE_REMOVE_VC_BY_PC = "Удаление визуального компонента (%s).";
   public static final String MESSAGE_REMOVE_IC = "Удаление компонента из конфигурации (%s).";
   public static final String MESSAGE_LINK_ID_WITH_IM = "Создание связи между устройством (%s) и модулем (%s).";
   public static final String MESSAGE_REMOVE_CONTOUR = "Вы действительно хотите удалить контур?";
   public static final String MESSAGE_REMOVE_ACCESS_POINT = "Вы действительно хотите удалить точку доступа?";

   /**
    * One %s, the controller name, in quotes. The text describes fetching the board configuration,
    * not the failure itself.
    */
   public static final String MESSAGE_EMS_INQUERY_FAILURE = "Получение конфигурации платы расширения на контроллере '%s'.";
   public static final String MESSAGE_INTERNAL_ERROR = "Произошла внутренняя ошибка.\nВозможно конфигурация содержит ошибки.";

   /**
    * One %s then two %d: name, type, address. ("M", 4, 17) gives "Имя: M Тип: 4 Адрес: 17". The
    * short form below drops the name and keeps the two integers.
    */
   public static final String MESSAGE_IMODULES_VIEW_EX = "Имя: %s Тип: %d Адрес: %d";
   public static final String MESSAGE_IMODULES_VIEW = "Тип: %d Адрес: %d";
   public static final String MESSAGE_EMSSERIVCE_UNKNOWN_DATA = "Сервис аппаратной конфигурации не смог определить конфигурацию устройств.";

   public static final String MESSAGE_CONFIRM_EXIT = "Вы действительно хотите завершить работу Конфигуратора?";
    /**
     * A complete html string with one br and no placeholder.
     */
    public static final String MESSAGE_HTML_PROJECT_COMPONENT_VISUAL_TABS = "<html>Вкладки, на которых присутствует визуальное<br>представление экземпляра компонента:</html>";




    /**
     * TEXT_NAME equals COMMON_LABEL_LOCAL_NAME. TEXT_LOCATION is longer than
     * COMMON_LABEL_LOCATION.
     */
    public static final String TEXT_NAME = "Имя";
    public static final String TEXT_LOCATION = "Место расположения";

   /**
   * Названия типов
   */
   public static final String TEXT_TYPE_STRING_NAME = "строковый";
   /**
    * Lowercase type adjectives (string, integer, boolean) that read correctly after
    * MESSAGE_ENTER_VALUE or MESSAGE_VALUE_MUST_BE_TYPE.
    */
   public static final String TEXT_TYPE_INTEGER_NAME = "целочисленный";
   public static final String TEXT_TYPE_BOOLEAN_NAME = "логический";

   /**
   * Коллекции
   */
   List<String> TABLE_HEADER_PANELLINK_MAIN_OLD = Collections.unmodifiableList(Arrays.asList("Имя", "Название", "Необязательный"));
   /**
    * A single-column header, size 1, while TABLE_HEADER_PANELLINK_MAIN_OLD above has three
    * columns. Every header list is unmodifiable, so a table needing another column needs a new
    * list here.
    */
   List<String> TABLE_HEADER_PANELLINK_MAIN = Collections.unmodifiableList(Arrays.asList("Название"));
   /**
    * This inlink header and the outlink header below mirror each other: the outer two titles are
    * swapped, and index 1 is the component name in both.
    */
   List<String> TABLE_HEADER_ICEDITOR_INLINK = Collections.unmodifiableList(Arrays.asList("Входящая связь", "Имя компонента", "Исходящая связь"));
   List<String> TABLE_HEADER_ICEDITOR_OUTLINK = Collections.unmodifiableList(Arrays.asList("Исходящая связь", "Имя компонента", "Входящая связь"));
   List<String> TABLE_HEADER_PCEDITOR_PROPERTY = Collections.unmodifiableList(Arrays.asList("Название", "Значение"));
   List<String> TABLE_HEADER_JAVA_CODE_EDITOR_PROPERTY = Collections.unmodifiableList(Arrays.asList("Объект", "Тип"));
   /**
    * Three columns, the first titled "+/-". Name and value sit at indices 1 and 2, one position to
    * the right of TABLE_HEADER_PCEDITOR_PROPERTY.
    */
   List<String> TABLE_HEADER_ICEDITOR_PROPERTY = Collections.unmodifiableList(Arrays.asList("+/-", "Название", "Значение"));
   List<String> TABLE_HEADER_CCEDITOR_INLINK = Collections.unmodifiableList(Arrays.asList("Имя", "Необязательный"));
   /**
    * The outlink header adds a third column, remote link, to the two of the inlink header above,
    * so size() gives 3 here and 2 there.
    */
   List<String> TABLE_HEADER_CCEDITOR_OUTLINK = Collections.unmodifiableList(Arrays.asList("Имя", "Необязательный", "Удаленная связь"));
   /**
    * Six columns at indices 0 to 5: name, description, type, optional, encrypted, default.
    */
   List<String> TABLE_HEADER_CCEDITOR_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList("Имя", "Описание", "Тип", "Необязательный", "Шифрованный", "По умолчанию"));
   List<String> TABLE_HEADER_CONTOUR = Collections.unmodifiableList(Arrays.asList("Имя", "Описание"));
   /**
    * Two columns, the second with an empty title, so size() is 2 and the second header shows
    * nothing. TABLE_HEADER_DEVICES below has the same shape.
    */
   List<String> TABLE_HEADER_MODULES = Collections.unmodifiableList(Arrays.asList("Модуль", ""));
   List<String> TABLE_HEADER_DEVICES = Collections.unmodifiableList(Arrays.asList("Устройство", ""));
   /**
    * Three columns. The third names a repeat-pass time but gives no unit.
    */
   List<String> TABLE_HEADER_ACCESS_POINT = Collections.unmodifiableList(Arrays.asList("Имя", "Описание", "Время повторного прохода"));
   List<String> TABLE_HEADER_LEGEND = Collections.unmodifiableList(Arrays.asList("Цвет", "Интерфейс"));
   /**
    * Four columns: version in configurator, version in project, description, action.
    */
   List<String> TABLE_HEADER_VERSION_MANAGER = Collections.unmodifiableList(Arrays.asList("Версия в конфигураторе", "Версия в проекте", "Описание", "Действие"));
   /**
    * Sixteen columns at indices 0 to 15. "Направление" appears at both 2 and 15, so
    * indexOf("Направление") returns 2, and a lookup by title cannot reach the last column. The
    * arrows ► and ◄ are part of the titles.
    */
   List<String> TABLE_HEADER_PROFILE_TABLE = Collections.unmodifiableList(Arrays.asList("Время", "Время контроллера", "Направление", "Поток:ID", "Контроллер ►",
           "Компонент ►", "◄ Контроллер", "◄ Компонент", "Действие", "Аргументы", "Результат",
           "Затраченное время (мс)", "Время (нс)", "Удаленный вызов", "Порядок", "Направление"));


   /**
   * HTML - строковые сообщения
   */
   String HTML_HINT_LINK = "<html><table border=0 width=100%%><tr><td width=100%%><font color=%s><b>Связь</b></font><br><b>Интерфейс:&nbsp;</b>%s<br><b>Входящая связь:&nbsp;</b>%s<br><b>Исходящая связь:&nbsp;</b>%s</td></tr></table></html>";
   /**
    * Three %s in order: controller, name, description. The colour is fixed to blue and the table
    * width to 210, and the cell's 100%% again becomes 100% after formatting.
    */
   String HTML_VISUAL_COMPONENT_HINT = "<html><table border=0 width=210><tr><td width=100%%><font color=blue><b>Визуальный компонент</b></font><br><b>Контроллер:&nbsp;</b>%s<br><b>Имя:&nbsp;</b>%s<br><b>Описание:&nbsp;</b>%s<br></td></tr></table></html>";
   /**
    * Bold fragments with no html wrapper and no placeholder. They contain no % sign, so they can
    * be formatted into HTML_TAG_HTML unchanged.
    */
   String HTML_HINT_REMOVE_VC = "<b>Удаление визуального компонента</b>";
   String HTML_HINT_REMOVE_IC = "<b>Удаление экземпляра класса компонента</b><br><br><font size='2'><i>Также происходит удаление визуальных компонентов данного класса на всех вкладках</i></font>";
   String HTML_HINT_CREATE_LINK = "<b>Создание новой связи</b><br><br><font size='2'><i>Действие доступно только в том случае, если на панели имеется компонент(ы), с которым(и) можно произвести связывание</i></font>";
   String HTML_HINT_EDIT_IC = "<b>Редактирование экземпляра класса компонента</b><br><br><font size='2'><i>Действие не доступно, если выделена группа компонентов</i></font>";
   /**
    * HTML_TEXT_ATTRIBUTE and HTML_TEXT_PROPERTY both read "Свойство". HTML_TEXT_YES and
    * HTML_TEXT_NO match COMMON_BUTTON_YES and COMMON_BUTTON_NO, without the padding of the option
    * lists.
    */
   String HTML_TEXT_LINK = "Связь";
   String HTML_TEXT_ATTRIBUTE = "Свойство";
   String HTML_TEXT_INLINK = "Входящая связь";
   String HTML_TEXT_OUTLINK = "Исходящая связь";
   String HTML_TEXT_PROPERTY = "Свойство";
   String HTML_TEXT_CONTOUR = "Контур";
   String HTML_TEXT_GUARDAP = "Точка доступа охраны";
   String HTML_TEXT_GROUP = "Группа";
   String HTML_TEXT_ACCESS_POINT = "Точка доступа";
   String HTML_TEXT_YES = "Да";
   String HTML_TEXT_NO = "Нет";
   String HTML_TEXT_NS = "Н/З";
   String HTML_TEXT_NA = "Н/Д";
   /**
    * Wrappers that nest: String.format(HTML_TAG_HTML, String.format(HTML_TAG_BOLD, "x")) gives
    * "<html><b>x</b></html>". The argument is inserted verbatim, so its own < or & characters are
    * not escaped.
    */
   String HTML_TAG_HTML = "<html>%s</html>";
   String HTML_TAG_BOLD = "<b>%s</b>";
   /**
    * Four %s in order: product name (bold), version, build, build time. All are %s, so a number
    * can be passed as an object and prints through toString.
    */
   String HTML_TEXT_ABOUT = "<html><b>%s</b><br>версия %s (сборка %s)<br>время сборки %s</html>";
   String HTML_TEXT_VERSIONMANAGER = "Несоответствия версий";
   String HTML_TEXT_DEBUGTABLE = "Таблица отладчика";
   /**
    * A complete html paragraph justified with align='justify', with no placeholder.
    */
   String HTML_TEXT_EXTENDED_MODULE_HINT = "<html><p align='justify'>Используя списки, выберите модули, входящие в состав создаваемого расширенного модуля:</p></html>";
   
   /**
   * etc.
   */
   String FILE_DESCRIPTION = "Файлы проекта";
   
   /************************************************************
    * Компоненты из локального xml-файла
    ************************************************************/
   /**
    * Интерфейс Модуля
    */
   public static final String INTERFACE_MODULE_NAME = "Интерфейс Модуля";
   /**
    * The *_NAME and *_LOCAL_NAME strings in this block are Russian user text, while the channel
    * names further down are Latin identifiers.
    */
   public static final String INTERFACE_MODULE_DESCRIPTION = "Описывает связь между модулем и устройствами";

   /**
    * Интерфейс контура
    */
   public static final String INTERFACE_CONTOUR_NAME = "Интерфейс Контура";
   public static final String INTERFACE_CONTOUR_DESCRIPTION = "Описывает связь между точкой доступа и контуром";

   /**
    * Интерфейс старой Точки доступа
    */
   public static final String INTERFACE_AP_LOCAL_NAME = "Интерфейс старой Точки доступа";
   /**
    * INTERFACE_AP_DESCRIPTION and INTERFACE_NAP_DESCRIPTION are word for word the same, so only
    * the constant names distinguish the old and the current access point.
    */
   public static final String INTERFACE_AP_DESCRIPTION = "Описывает связь между компонентом и точкой доступа";

   /**
    * Интерфейс Точки доступа
    */
   public static final String INTERFACE_NAP_LOCAL_NAME = "Интерфейс Точки доступа";
   public static final String INTERFACE_NAP_DESCRIPTION = "Описывает связь между компонентом и точкой доступа";

   /**
    * Интерфейс Точки доступа охраны
    */
   public static final String INTERFACE_GUARDAP_LOCAL_NAME = "Интерфейс Точки доступа охраны";
   public static final String INTERFACE_GUARDAP_DESCRIPTION = "Описывает связь между компонентом и точкой доступа охраны";

   /**
    * Интерфейс Группы
    */
   public static final String INTERFACE_GROUP_LOCAL_NAME = "Интерфейс Группы";
   public static final String INTERFACE_GROUP_DESCRIPTION = "Описывает связь между группой и контуром/точкой доступа";

   /**
    * Интерфейс слушателя считывателя
    */
   public static final String INTERFACE_READER_LISTENER_LOCAL_NAME = "Интерфейс слушателя считывателя";
   /**
    * Listener and source descriptions mirror each other: the listener reads "between component and
    * reader", the reader "between reader and component". Sensors and effectors follow the same
    * pattern.
    */
   public static final String INTERFACE_READER_LISTENER_DESCRIPTION = "Описывает связь между компонентом и считывателем";

   /**
    * Интерфейс считывателя
    */
   public static final String INTERFACE_READER_LOCAL_NAME = "Интерфейс считывателя";
   public static final String INTERFACE_READER_DESCRIPTION = "Описывает связь между считывателем и компонентом";

   /**
    * Интерфейс слушателя сенсора
    */
   public static final String INTERFACE_SENSOR_LISTENER_LOCAL_NAME = "Интерфейс слушателя сенсора";
   public static final String INTERFACE_SENSOR_LISTENER_DESCRIPTION = "Описывает связь между компонентом и сенсором";

   /**
    * Интерфейс сенсора
    */
   public static final String INTERFACE_SENSOR_LOCAL_NAME = "Интерфейс сенсора";
   public static final String INTERFACE_SENSOR_DESCRIPTION = "Описывает связь между сенсором и компонентом";

   /**
    * Интерфейс слушателя эффектора
    */
   public static final String INTERFACE_EFFECTOR_LISTENER_LOCAL_NAME = "Интерфейс слушателя эффектора";
   public static final String INTERFACE_EFFECTOR_LISTENER_DESCRIPTION = "Описывает связь между компонентом и эффектором";

   /**
    * Интерфейс эффектора
    */
   public static final String INTERFACE_EFFECTOR_LOCAL_NAME = "Интерфейс эффектора";
   public static final String INTERFACE_EFFECTOR_DESCRIPTION = "Описывает связь между эффектором и компонентом";

   /**
    * Двунаправленный канал для эффекторов
    */
   public static final String INTERFACE_EFFECTOR_IN_EFFECTOR_NAME = "InEffector";
   /**
    * Channel names are Latin strings in In/Out pairs, and each description is the single word
    * "Описание", so the descriptions do not tell channels apart.
    */
   public static final String INTERFACE_EFFECTOR_IN_EFFECTOR_DESCRIPTION = "Описание";
   public static final String INTERFACE_EFFECTOR_OUT_EFFECTOR_NAME = "OutEffector";
   public static final String INTERFACE_EFFECTOR_OUT_EFFECTOR_DESCRIPTION = "Описание";

   /**
    * Однонаправленные каналы для считывателей
    */
   public static final String INTERFACE_READER_IN_READER_NAME = "InReader";
   public static final String INTERFACE_READER_IN_READER_DESCRIPTION = "Описание";
   public static final String INTERFACE_READER_OUT_READER_NAME = "OutReader";
   public static final String INTERFACE_READER_OUT_READER_DESCRIPTION = "Описание";

   /**
    * Однонаправленные каналы для сенсоров
    */
   public static final String INTERFACE_SENSOR_IN_SENSOR_NAME = "InSensor";
   public static final String INTERFACE_SENSOR_IN_SENSOR_DESCRIPTION = "Описание";
   public static final String INTERFACE_SENSOR_OUT_SENSOR_NAME = "OutSensor";
   public static final String INTERFACE_SENSOR_OUT_SENSOR_DESCRIPTION = "Описание";

   /**
    * Однонаправленные каналы для АЦП
    */
   public static final String INTERFACE_ANALOG_DEVICE_OUT_NAME = "OutAd";
   /**
    * The analog pair is declared out before in, the reverse of the effector, reader and sensor
    * pairs; declaration order has no effect on the values.
    */
   public static final String INTERFACE_ANALOG_DEVICE_OUT_DESCRIPTION = "Описание";
   public static final String INTERFACE_ANALOG_DEVICE_IN_NAME = "InAd";
   public static final String INTERFACE_ANALOG_DEVICE_IN_DESCRIPTION = "Описание";

   /**
    * Сторона контура A
    */
   public static final String INTERFACE_CONTOUR_SIDE_A_LOCAL_NAME = "CONTOUR_A";
   public static final String INTERFACE_CONTOUR_SIDE_A_DESCRIPTION = "Описание";

   /**
    * Сторона контура B
    */
   public static final String INTERFACE_CONTOUR_SIDE_B_LOCAL_NAME = "CONTOUR_B";
   public static final String INTERFACE_CONTOUR_SIDE_B_DESCRIPTION = "Описание";

   /**
    * Для старой Точки доступа
    */
   public static final String INTERFACE_AP_SIDE_A_LOCAL_NAME = "SIDE_A_OLD";
   public static final String INTERFACE_AP_SIDE_A_DESCRIPTION = "Описание";
   public static final String INTERFACE_AP_SIDE_B_LOCAL_NAME = "SIDE_B_OLD";
   public static final String INTERFACE_AP_SIDE_B_DESCRIPTION = "Описание";

   /**
    * Для Точки доступа
    */
   public static final String INTERFACE_NAP_SIDE_A_LOCAL_NAME = "SIDE_A";
   /**
    * Old and current access point sides differ only by the _OLD suffix, so a test such as
    * contains("SIDE_A") matches both SIDE_A and SIDE_A_OLD.
    */
   public static final String INTERFACE_NAP_SIDE_A_DESCRIPTION = "Описание";
   public static final String INTERFACE_NAP_SIDE_B_LOCAL_NAME = "SIDE_B";
   public static final String INTERFACE_NAP_SIDE_B_DESCRIPTION = "Описание";

   /**
    * Для Точки доступа охраны
    */
   public static final String INTERFACE_GUARD_AP_LOCAL_NAME = "GUARD_AP";
   /**
    * GUARD_AP and GROUP are single names with no side pair.
    */
   public static final String INTERFACE_GUARD_AP_DESCRIPTION = "Описание";

   /**
    * Для Группы
    */
   public static final String INTERFACE_GROUP_LA_LOCAL_NAME = "GROUP";
   public static final String INTERFACE_GROUP_LA_DESCRIPTION = "Описание";

  /**
   * Канал для передачи любых объектов.
   */
  public static final String INTERFACE_UNIVERSALLOGICAL_OUT_UNIVERSAL_NAME = "OutUniversalObject";
  /**
   * One fixed outgoing name; incoming names come from the template below.
   */
  public static final String INTERFACE_UNIVERSALLOGICAL_OUT_UNIVERSAL_DESCRIPTION = "Интерфейс для передачи объектов \"любых\" типов.";

  /**
   * Однонаправленные каналы для любых объектов.
   */
  public static final String INTERFACE_UNIVERSALLOGICAL_IN_UNIVERSAL_TEMPLATE_NAME = "In%sUniversalObject";
  /**
   * The %s sits inside the name: String.format with "X" gives "InXUniversalObject". The
   * description is identical to the outgoing one above.
   */
  public static final String INTERFACE_UNIVERSALLOGICAL_IN_UNIVERSAL_DESCRIPTION = "Интерфейс для передачи объектов \"любых\" типов.";

   /**
   * Тип связи Входящие/Исходящие
   */
   public static final String LINK_TYPE_IN = "Входящие";
   /**
    * Plural captions for incoming and outgoing link types.
    */
   public static final String LINK_TYPE_OUT = "Исходящие";

   /**
   * Обязательность связи
   */
   public static final String LINK_NULLABLE = "необязательная связь";
   /**
    * Lowercase phrases for optional and required links. LINK_NULLABLE is the optional one,
    * matching the "Необязательный" column title in the header lists.
    */
   public static final String LINK_NOT_NULLABLE = "обязательная связь";
}

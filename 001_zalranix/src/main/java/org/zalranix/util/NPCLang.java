/*
 * Holds the program's user-facing Russian texts as public static final constants: labels, button,
 * checkbox and menu captions, window titles, messages, table headers, zone and device names, and
 * log entries. Plain constants are shown as they are. Those with % specifiers are
 * java.util.Formatter patterns for String.format, where the positional indexes such as %1$ fix
 * which argument fills each slot. Strings that start with <html> depend on Swing rendering them as
 * HTML. The String constants are compile-time constants, so Java inlines them into the classes
 * that use them, and changing one means recompiling those classes too.
 */
package org.zalranix.util;

/**
 * This class combines all display strings.
 */
public class NPCLang {

    /**
     * The texts that end in a colon are meant to sit before a value. LABEL_FROM/LABEL_FROM_DATE
     * and LABEL_TO/LABEL_TO_DATE hold the same text, but as separate constants either can be
     * changed without affecting the other.
     */
    public static final String LABEL_ELEMENT = "Подразделение:";
    public static final String LABEL_JOB = "Должность:";
    public static final String LABEL_PASSPORT = "Паспорт:";
    public static final String LABEL_ACTUAL = "Действителен";
    public static final String LABEL_PARAMETERS = "Параметры";
    public static final String LABEL_FROM = "от";
    public static final String LABEL_TO = "до";
    public static final String LABEL_LAST_PASSAGE = "Последний проход";
    public static final String LABEL_AUTO_NUMBER = "Номер TC";
    public static final String LABEL_CONTRACT = "Контракт:";
    public static final String LABEL_PASSAGE = "Проход";
    public static final String LABEL_ENTRY = "Вход";
    public static final String LABEL_EXIT = "Выход";
    public static final String LABEL_ALLOW_PASSAGE = "Разрешить";
    public static final String LABEL_FREE_PASSAGE = "Открыть";
    public static final String LABEL_CONNECTION_STATUS = "Статус связи";
    public static final String LABEL_USER = "Пользователь:";
    public static final String LABEL_PASSWORD = "Пароль:";
    public static final String LABEL_VIEW = "Просмотр:";
    public static final String LABEL_DESCRIPTION = "Описание:";
    public static final String LABEL_FROM_DATE = "от";
    public static final String LABEL_TO_DATE = "до";
    public static final String LABEL_PERSONF = "Фамилия";
    public static final String LABEL_PERSONI = "Имя";
    public static final String LABEL_PERSONO = "Отчество";
    public static final String LABEL_CELL_NUM = "Номер ячейки";
    /**
     * Button
     */
    public static final String BUTTON_LOGIN = "Войти";
    public static final String BUTTON_JOURNAL = "Журнал";
    public static final String BUTTON_CANCEL = "Отмена";
    public static final String BUTTON_OK = "Ok";
    public static final String BUTTON_PASSAGE = "Проход";
    public static final String BUTTON_OPEN = "Открыть";
    public static final String BUTTON_ENTRY = "Вход";
    public static final String BUTTON_EXIT = "Выход";
    public static final String BUTTON_CLOSE = "Закрыть";
    public static final String BUTTON_INFORMATION = "Информация";
    public static final String BUTTON_FIRE = "Пожар";
    public static final String BUTTON_TURN_POST = "Сдать пост";
    public static final String BUTTON_EVACUATE = "Эвакуация";
    public static final String BUTTON_NEXT = "Следующий";
    public static final String BUTTON_PREVIOUS = "Предыдущий";
    public static final String BUTTON_PRINT = "Печать...";
    public static final String BUTTON_SELECT = "Выбрать";
    /**
     * Swing buttons render text that starts with <html> as HTML, so the centered paragraph lets a
     * long caption wrap onto several centered lines instead of being cut off.
     */
    public static final String BUTTON_UNGUARD_PROTECT = "<html><p align=\"center\">Снять с охраны ячейку(и)</p></html>";
    public static final String BUTTON_GUARD_PROTECT = "<html><p align=\"center\">Поставить на охрану ячейку(и)</p></html>";
    public static final String BUTTON_LOCK_CELL = "<html><p align=\"center\">Закрыть и поставить на охрану ячейку(и)</p></html>";
    public static final String BUTTON_UNLOCK_CELL = "<html><p align=\"center\">Снять с охраны и открыть ячейку(и)</p></html>";
    /**
     * JCheckBox
     */
    public static final String CHECKBOX_LOGIN_WITH_CARD = "Использовать для входа карточку";
    public static final String CHECKBOX_LOGIN_VIEW_ONLY_ERRORS = "Показывать только сообщения о нарушениях";
    public static final String CHECKBOX_FILTER = "Фильтр";
    /**
     * JMenuItem
     */
    public static final String POPUP_MENU_VIEW = "Просмотреть";
    public static final String POPUP_MENU_CLEAR = "Очистить";
    /**
     * Dialog, JFrame, JInternalFrame
     */
    public static final String TITLE_LOGGER = "Журнал событий";
    public static final String TITLE_TIME_HORIZON = "Просмотр событий по времени";
    public static final String TITLE_LOGIN = "Вход в систему";
    public static final String TITLE_ERROR = "Ошибка";
    public static final String TITLE_WARNING = "Внимание";
    public static final String TITLE_INFORMATION = "Информация";
    /**
     * Takes one %s, so String.format with the value "Дверь" gives "Информация: Дверь".
     */
    public static final String TITLE_INFORMATION_TEMPLATE = "Информация: %s";
    public static final String TITLE_PRINTING = "Печать журнала событий";
    public static final String TITLE_LOG_PRINTING = "Журнал событий";
    /**
     * Uses the java.text.MessageFormat placeholder {0}, not Formatter syntax: String.format leaves
     * "{0}" unchanged, so it must go through MessageFormat.format to be filled.
     */
    public static final String TITLE_PAGE_PRINTING = "{0}";
    public static final String TITLE_MESSAGE_BOX = "";
    public static final String TITLE_HEAD = "";
    /**
     * Message
     */
    public static final String MESSAGE_WRONG_USER_NAME_OR_PASSWORD = "В доступе отказано.\nНеверное имя пользователя или пароль.";
    public static final String MESSAGE_EXTENDED_WRONG_USER_NAME_OR_PASSWORD = "В доступе отказано.";
    public static final String MESSAGE_USER_INFORMATION = "Информация в данный момент не доступна.";
    public static final String MESSAGE_LOGIN = "Введите имя пользователя и пароль";
    public static final String MESSAGE_EXTENDED_LOGIN = "Введите имя пользователя и пароль или поднесите карточку к считывателю";
    public static final String MESSAGE_PLEASE_WAIT = "Пожалуйста, подождите...";
    public static final String MESSAGE_NO_VIEW_DATE = "Нет данных для отображения.";
    public static final String MESSAGE_SELECT_ELEMENT = "Выберите элемент для просмотра его описания.";
    public static final String MESSAGE_DESCRIPTION_NOT_FOUND = "Описание для этого элемента отсутствует.";
    public static final String MESSAGE_MISSING = "Отсутствует.";
    public static final String MESSAGE_END_OF_LOG = "Файл(ы) журнала событий не содержат больше сообщений.";
    public static final String MESSAGE_PRINTING = "Идет печать...";
    public static final String MESSAGE_PRINTING_COMPLETE = "Печать завершена";
    public static final String MESSAGE_PRINTING_CANCELED = "Печать отменена";
    /**
     * The <html> wrapper lets a long hint wrap inside a Swing label instead of running off as a
     * single line.
     */
    public static final String MESSAGE_SELECT_TIME_HORIZON = "<html>Выберите с помощью раскрывающихся списков промежуток времени, в котором хотите просмотреть журнал событий</html>";
    public static final String MESSAGE_SELECT_FILTER = "<html>Установите требуемые значения фильтров для просмотра журнала событий</html>";
    public static final String MESSAGE_SELECT_TIME_HORIZON_BREAK = "Во время выборки сообщений произошла ошибка, возможно\nфайлы журнала событий отсутствуют";
    /**
     * Template
     */
    public static final String TEMPLATE_TITLE_LOGGER = "События произошедшие за промежуток времени [%s - %s]";
    public static final String TEMPLATE_MESSAGE_PRINTING_BREAK = "Во время печати произошла ошибка:\n%s";
    /**
     * TableModel
     */
    public static final String[] TABLE_HEADER_LOG_VIEWER = {"Время", "Тип", "Объект", "Событие"};
    public static final String[] TABLE_HEADER_CELL_LOG_VIEWER = {"Время", "Тип", "Ячейка", "Событие"};
    public static final String[] TABLE_HEADER_BANK_HEAD_LOG_VIEWER = {"Номер", "Код карты", "Время", "Фамилия Имя Отчество"};
    /**
     * Unlike the other header arrays, this one has three entries, so a table model using it must
     * report three columns.
     */
    public static final String[] TABLE_HEADER_AUTHDATA_VIEWER = {"Имя", "Ключ", "Значение"};
    public static final String[] TABLE_HEADER_LOG = {"Тип", "Время", "Объект", "Событие"};
    /**
     * Texts
     */
    public static final String TEXT_EVENT = "Событие";
    public static final String TEXT_NOT_INITED = "Не инициализирован";
    public static final String TEXT_NA = "n/a";
    /**
     * Zone
     */
    public static final String ZONE_SECURITY = "Охранная зона";
    public static final String ZONE_FIREPUMP = "Пожарная шахта";
    public static final String ZONE_FIREALARM = "Пожарный извещатель";
    /**
     * Device
     */
    public static final String DEVICE_DOOR = "Дверь";
    public static final String DEVICE_TURNSTILE = "Турникет";
    public static final String DEVICE_BARRIER = "Шлагбаум";
    public static final String DEVICE_ABSTRACT_AP = "Абстрактная точка доступа";
    /**
     * Bank
     */
    public static final String TEMPLATE_BANK_CELL_NAME = "Ячейка %d";
    public static final String TEMPLATE_BANK_CELL_RACK_NAME = "Стойка %d";
    public static final String TEMPLATE_BANK_CELL_BOX_NAME = "Шкаф %d";
    /**
     * Status
     */
    public static final String TEMPLATE_CONNECTION_TURNSTILE_NA = "Устройство не подключено: %1$tT %1$ta %1$td %1$tb";
    public static final String TEMPLATE_CONNECTION_AVAILABLE = "Связь установлена: %1$tT %1$ta %1$td %1$tb";
    public static final String TEMPLATE_CONNECTION_NOT_AVAILABLE = "Связь разорвана: %1$tT %1$ta %1$td %1$tb";
    /**
     * Takes three arguments: 1 is the program start time, 2 is the user name as a string, and 3 is
     * the login time. Both times also get tY, the four-digit year.
     */
    public static final String TEMPLATE_SYSTEM_INFO = "<html><p style=\"margin: 3\">Запуск программы: %1$tT %1$ta %1$td %1$tb %1$tY"
            + "<br>Пользователь: %2$s"
            + "<br>Вход в систему: %3$tT %3$ta %3$td %3$tb %3$tY"
            + "</p></html>";
    public static final String TEMPLATE_TIME_AND_DATE = "%1$tT %1$ta %1$td %1$tb %1$tY";
    /**
     * Gives a zero-padded day.month.year, for example "03.06.2024"-style output with two-digit day
     * and month. The next pattern adds 24-hour tH:tM:tS after a space.
     */
    public static final String TEMPLATE_CANONICAL_DATE = "%1$td.%1$tm.%1$tY";
    public static final String TEMPLATE_CANONICAL_TIME_AND_DATE = "%1$td.%1$tm.%1$tY %1$tH:%1$tM:%1$tS";
    /**
     * tT is followed by a literal colon and then tL, the zero-padded three-digit milliseconds, so
     * 9:15:02 plus 7 ms prints as "09:15:02:007".
     */
    public static final String TEMPLATE_TIME_WITH_MILLISECONDS = "%1$tT:%1$tL";
    /**
     * Inside a Formatter pattern %% prints one literal %, which is why the HTML widths read 100%%
     * and 97%%. It takes six arguments: 1 and 2 are joined by ": ", 3 goes on the next line, 4 is
     * the status, 5 is a date/time value, and 6 is the description.
     */
    public static final String TEMPLATE_SECURITY_ZONE_INFO = "<html><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"400\">"
            + "<tr>"
            + "<td width=\"100%%\"><p style=\"margin: 5\">%1$s: %2$s<br>"
            + "%3$s</p>"
            + "<hr noshade size=\"1\" width=\"97%%\"><p style=\"margin: 5\">"
            + "Статус: %4$s<br>"
            + "Время: %5$tT %5$ta %5$td %5$tb %5$tY<br>"
            + "Описание: %6$s</p>"
            + "</td>"
            + "</tr>"
            + "</table></html>";
    /**
     * Same layout as the zone template, but with three arguments: 1 is the heading text, 2 the
     * status and 3 the description. No time line is printed.
     */
    public static final String TEMPLATE_BANK_CELL_INFO = "<html><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"400\">"
            + "<tr>"
            + "<td width=\"100%%\"><p style=\"margin: 5\">%1$s</p>"
            + "<hr noshade size=\"1\" width=\"97%%\"><p style=\"margin: 5\">"
            + "Статус: %2$s<br>"
            + "Описание: %3$s</p>"
            + "</td>"
            + "</tr>"
            + "</table></html>";
    /**
     * JFrame Home
     */
    public static final String TEMPLATE_TEXT_ABOUT = "<html><b>%s</b><br>версия %s (сборка %s)<br>время сборки %s</html>";
    /**
     * JoptionPane, MessagePane
     */
    public static final String TEMPLATE_MESSAGEPANE_MESSAGE = "<html><p align=\"%2$s\" >%1$s</p></html>";
    /**
     * Argument 2 must be an integer for the table width (%2$d), argument 3 is the alignment, and
     * argument 1 is the content.
     */
    public static final String TEMPLATE_MESSAGEPANE_OPTION = "<html>"
            + "<table border=\"0\" width=\"%2$d\">"
            + "<tr><td align=\"%3$s\" width=\"100%%\">%1$s</td></tr>"
            + "</table>"
            + "<html>";
    /**
     * Wraps any text in <html> tags so Swing renders it as HTML. The _CENTER variant also centers
     * it in a paragraph.
     */
    public static final String TEMMPLATE_TAG_HTML = "<html>%s</html>";
    public static final String TEMMPLATE_TAG_HTML_CENTER = "<html><p align=\"center\">%s</p></html>";
    /**
     * System log
     */
    public static final String SYSTEM_LOG_IMAGE_NOT_LOADED = "Не удалось загрузить растровую подложку по адресу: %s";
    public static final String SYSTEM_LOG_UNKNOWN_AUTH_DATA_TYPE = "Неизвестный тип данных FacesViewData, тип: %s";
    public static final String SYSTEM_LOG_STATUS_INFO_NOT_FOUND = "Информация о статусе не была найдена в FacesViewData, поле: %s";
    public static final String SYSTEM_LOG_TURN_POST = "Выход [%s]";
    public static final String SYSTEM_LOG_LOGIN = "Вход [%s]";
    public static final String SYSTEM_LOG_ACCESS_DENIED = "Вход [%s]: в доступе отказано";
    /**
     * Passes its single argument straight through, so the log entry is just the argument's text.
     */
    public static final String SYSTEM_LOG_STATUS_CHANGED = "%s";
    /**
     * These come in true/false pairs, and the caller picks one according to whether the alarm is
     * being raised or cancelled. The same pairing is used for the passage texts further down.
     */
    public static final String SYSTEM_LOG_EVACUATE_TRUE = "Эвакуация";
    public static final String SYSTEM_LOG_EVACUATE_FALSE = "Эвакуация отменена";
    public static final String SYSTEM_LOG_FIRE_TRUE = "Пожарная тревога";
    public static final String SYSTEM_LOG_FIRE_FALSE = "Пожарная тревога отменена";
    public static final String SYSTEM_LOG_START = "Запуск системы [%s]";
    public static final String SYSTEM_LOG_STOP = "Остановка системы [%s]";
    public static final String SYSTEM_LOG_AUTHORIZATION_ERROR = "Произошла ошибка при обращении к службе авторизации для аутентификации пользователя, возможно служба авторизации не запущена.";
    /**
     * Log
     */
    public static final String LOG_BANK_CLIENT_AUTHORIZED = "Пост охраны: клиент %s авторизован(а)";
    public static final String LOG_BANK_CLIENT_NON_AUTHORIZED = "Пост охраны: клиент %s не авторизован(а)";
    /**
     * The %s names the device or access point the action targets, such as one of the DEVICE_
     * names.
     */
    public static final String LOG_PASSAGE = "Открытие на %s";
    public static final String LOG_ALLOW_PASSAGE_TRUE = "Разрешение прохода на %s";
    public static final String LOG_ALLOW_PASSAGE_FALSE = "Блокирование прохода на %s";
    public static final String LOG_FREE_PASSAGE_TRUE = "Разрешение свободного проход на %s";
    public static final String LOG_FREE_PASSAGE_FALSE = "Блокирование свободного проход на %s";
    public static final String LOG_FACE_INFORMATION = "Просмотр информации о проходе";
    public static final String LOG_DEVICE_NA = "Устройство не подключено";
    public static final String LOG_CONNECTION_LOST = "Связь потеряна";
    public static final String LOG_CONNECTION_INITED = "Связь установлена";
    /**
     * EventKind
     * NamedComponents
     */
    public static final String LOG_NC_PASSAGE = "Проход";
    public static final String LOG_NC_ALLOW_PASSAGE_TRUE = "Разрешение прохода";
    public static final String LOG_NC_ALLOW_PASSAGE_FALSE = "Блокирование прохода";
    public static final String LOG_NC_FREE_PASSAGE_TRUE = "Разрешение свободного проход";
    public static final String LOG_NC_FREE_PASSAGE_FALSE = "Блокирование свободного проход";
    /**
     * Door
     */
    public static final String LOG_DOOR_AUTHORIZED = "Проход: %s авторизован(а)";
    public static final String LOG_DOOR_NON_AUTHORIZED = "Проход: %s не авторизоыван(а)";
    public static final String LOG_DOOR_STATUS_OPENED = "Дверь открыта";
    public static final String LOG_DOOR_STATUS_CLOSED = "Дверь закрыта";
    public static final String LOG_DOOR_STATUS_FORCE = "Дверь взломана";
    public static final String LOG_DOOR_STATUS_LONG_OPENED = "Дверь открыта слишком долгое время";
    /**
     * Turnstile
     */
    public static final String LOG_TURNSTILE_AUTHORIZED = "Проход: %s авторизован(а)";
    public static final String LOG_TURNSTILE_NON_AUTHORIZED = "Проход: %s не авторизоыван(а)";
}

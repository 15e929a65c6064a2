/*
 * Holds the fixed names for each kind of configurator model element and for the fields each
 * element carries. Values starting with a capital letter, such as "ClassComponent" or "Link", name
 * element kinds. Lowercase values name the fields of the group they sit in. Fields of a Java
 * interface are implicitly public, static and final, so any class that implements it can use these
 * names unqualified. String constants like these are compiled into every class that uses them, so
 * changing a value means recompiling those classes too.
 */
package org.zalranix.npc.configurator.data.modelmanager;

public interface ConfiguratorModelDescription {

	public final static String CONFIGURATOR = "Configurator";

	/**
	 * The ClassComponent group: the element name followed by its nine field names, from its local
	 * and class name through to its file names and version.
	 */
	public final static String CLASS_COMPONENT = "ClassComponent";
	public final static String CLASS_COMPONENT_LOCAL_NAME = "localName";
	public final static String CLASS_COMPONENT_CLASS_NAME = "className";
	public final static String CLASS_COMPONENT_SERVICE = "service";
	public final static String CLASS_COMPONENT_DESCRIPTION = "description";
	public final static String CLASS_COMPONENT_HELP_MESSAGE = "helpMessage";
	public final static String CLASS_COMPONENT_IMAGE_FILE_NAME = "imageFileName";
	public final static String CLASS_COMPONENT_JAR_FILE_NAME = "jarFileName";
	public final static String CLASS_COMPONENT_XML_FILE_NAME = "xmlFileName";
	public final static String CLASS_COMPONENT_VERSION = "version";

	/**
	 * Only the element name is given for Group, with no field names of its own in this interface.
	 */
	public final static String GROUP = "Group";

	/**
	 * "componentId" also appears as INSTANCE_DEVICE_COMPONENT_ID and
	 * VISUAL_COMPONENT_PROJECT_COMPONENT_ID. Any code that matches on the raw string cannot tell
	 * these three apart by their value alone.
	 */
	public final static String INSTANCE_COMPONENT_ID = "componentId";
	public final static String INSTANCE_COMPONENT = "InstanceComponent";
	public final static String INSTANCE_COMPONENT_CLASSCOMP_LOCAL_NAME = "classComponentLocalName";
	public final static String INSTANCE_COMPONENT_DESCRIPTION = "description";
	public final static String INSTANCE_COMPONENT_LOCAL_NAME = "localName";

	/**
	 * The ordinary attribute group. Its element name "Attribute" is the same string as
	 * SPECIAL_ATTRIBUTE, so the two kinds can only be told apart by where they occur.
	 */
	public final static String ATTRIBUTE = "Attribute";
	public final static String ATTRIBUTE_NAME = "name";
	public final static String ATTRIBUTE_DESCRIPTION = "description";
	public final static String ATTRIBUTE_TYPE = "type";
	public final static String ATTRIBUTE_NULLABLE = "nullable";
	public final static String ATTRIBUTE_SPECIAL_PROPERTY = "specialProperty";
	public final static String ATTRIBUTE_IS_ENCODE = "isEncode";
	public final static String ATTRIBUTE_DEFAULT_VALUE = "defaultValue";
	/**
	 * This value is capitalized, "List", while SPECIAL_ATTRIBUTE_LIST_ITEM is "list". Since Java
	 * string comparison is case-sensitive, the two must not be swapped.
	 */
	public final static String ATTRIBUTE_LIST_ITEM = "List";

	/**
	 * In-link and out-link attributes use the same six field names, from "name" through
	 * "nullable". Only the element names "InLinkAttribute" and "OutLinkAttribute" differ between
	 * them.
	 */
	public final static String IN_LINK_ATTRIBUTE = "InLinkAttribute";
	public final static String IN_LINK_ATTRIBUTE_NAME = "name";
	public final static String IN_LINK_ATTRIBUTE_DESCRIPTION = "description";
	public final static String IN_LINK_ATTRIBUTE_INTERFACE_ID = "interfaceId";
	public final static String IN_LINK_ATTRIBUTE_LINKS_NUMBER = "linksNumber";
	public final static String IN_LINK_ATTRIBUTE_HELP_MESSAGE = "helpMessage";
	public final static String IN_LINK_ATTRIBUTE_NULLABLE = "nullable";

	public final static String OUT_LINK_ATTRIBUTE = "OutLinkAttribute";
	public final static String OUT_LINK_ATTRIBUTE_NAME = "name";
	public final static String OUT_LINK_ATTRIBUTE_DESCRIPTION = "description";
	public final static String OUT_LINK_ATTRIBUTE_INTERFACE_ID = "interfaceId";
	public final static String OUT_LINK_ATTRIBUTE_LINKS_NUMBER = "linksNumber";
	public final static String OUT_LINK_ATTRIBUTE_HELP_MESSAGE = "helpMessage";
	public final static String OUT_LINK_ATTRIBUTE_NULLABLE = "nullable";

	/**
	 * Device fields include a size and two offsets, "deviceOffset" and "frameOffset", kept as
	 * separate names.
	 */
	public final static String DEVICE = "Device";
	public final static String DEVICE_ID = "id";
	public final static String DEVICE_DESCRIPTION = "description";
	public final static String DEVICE_SIZE = "size";
	public final static String DEVICE_DEVICE_OFFSET = "deviceOffset";
	public final static String DEVICE_FRAME_OFFSET = "frameOffset";
	public final static String DEVICE_TYPE_ID = "typeId";

	/**
	 * InstanceDevice carries both a "componentId" and a "deviceId", plus an "install" field that
	 * InstanceModule also uses.
	 */
	public final static String INSTANCE_DEVICE = "InstanceDevice";
	public final static String INSTANCE_DEVICE_COMPONENT_ID = "componentId";
	public final static String INSTANCE_DEVICE_DEVICE_ID = "deviceId";
	public final static String INSTANCE_DEVICE_DESCRIPTION = "description";
	public final static String INSTANCE_DEVICE_LOCAL_NAME = "localName";
	public final static String INSTANCE_DEVICE_INSTALL = "install";

	/**
	 * InstanceModule adds "address" and "inquired" to the shared description, localName and
	 * install fields.
	 */
	public final static String INSTANCE_MODULE = "InstanceModule";
	public final static String INSTANCE_MODULE_MODULE_TYPE_ID = "moduleTypeId";
	public final static String INSTANCE_MODULE_MODULE_LOCAL_NAME = "moduleLocalName";
	public final static String INSTANCE_MODULE_DESCRIPTION = "description";
	public final static String INSTANCE_MODULE_LOCAL_NAME = "localName";
	public final static String INSTANCE_MODULE_ADDRESS = "address";
	public final static String INSTANCE_MODULE_INSTALL = "install";
	public final static String INSTANCE_MODULE_INQUIRED = "inquired";


	public final static String MODULE = "Module";
	public final static String MODULE_LOCAL_NAME = "localName";
	public final static String MODULE_DESCRIPTION = "description";
	public final static String MODULE_TYPE_ID = "typeId";
	public final static String MODULE_CONNECTOR_TYPE = "connectorType";
	public final static String MODULE_VERSION = "version";
	public final static String MODULE_XML_FILE_NAME = "xmlFileName";

	/**
	 * The Instance group's field names are lowercase except "LogDestination", which starts with a
	 * capital. Readers and writers must use it exactly as written.
	 */
	public final static String INSTANCE = "Instance";
	public final static String INSTANCE_LOCAL_NAME = "localName";
	public final static String INSTANCE_DESCRIPTION = "description";
	public final static String INSTANCE_COM_PORT_NAME = "comPortName";
	public final static String INSTANCE_HW_SERVICE = "hwService";
	public final static String INSTANCE_IP = "ip";
	public final static String INSTANCE_FONT = "font";
	public final static String INSTANCE_VISUAL_COLOR = "color";
	public final static String INSTANCE_LOG_DESTINATION = "LogDestination";
	public final static String INSTANCE_LOG_FILE_SIZE = "logFileSize";
	public final static String INSTANCE_LOG_TOTAL_FILE_SIZE = "logTotalFileSize";
	/**
	 * The constant name differs from its value. The value "statusQueryRepeatTime" is the string
	 * that has to match.
	 */
	public final static String INSTANCE_STATUS_QUERY_REPEREAT_TIME = "statusQueryRepeatTime";

	public final static String PROJECT = "Project";
	public final static String PROJECT_LOCAL_NAME = "localName";
	public final static String PROJECT_DESCRIPTION = "description";
	public final static String PROJECT_FILE_NAME = "projectFileName";

	public final static String PROPERTY = "Property";
	public final static String PROPERTY_NAME = "name";
	public final static String PROPERTY_VALUE = "value";

	public final static String INTERFACE = "Interface";
	public final static String INTERFACE_NAME = "name";
	public final static String INTERFACE_COLOR = "color";

	/**
	 * The special attribute group reuses the same string values as the ordinary attribute group,
	 * except for the list item, which is lowercase here.
	 */
	public final static String SPECIAL_ATTRIBUTE = "Attribute";
	public final static String SPECIAL_ATTRIBUTE_NAME = "name";
	public final static String SPECIAL_ATTRIBUTE_DESCRIPTION = "description";
	public final static String SPECIAL_ATTRIBUTE_TYPE = "type";
	public final static String SPECIAL_ATTRIBUTE_NULLABLE = "nullable";
	public final static String SPECIAL_ATTRIBUTE_DEFAULT_VALUE = "defaultValue";
	public final static String SPECIAL_ATTRIBUTE_LIST_ITEM = "list";

	/**
	 * VisualTab stores a local name and a "tabPriority".
	 */
	public final static String VISUAL_TAB = "VisualTab";
	public final static String VISUAL_TAB_LOCAL_NAME ="localName";
	public final static String VISUAL_TAB_PRIORITY ="tabPriority";

	/**
	 * VisualComponent stores a "componentId" and separate x and y positions.
	 */
	public final static String VISUAL_COMPONENT ="VisualComponent";
	public final static String VISUAL_COMPONENT_PROJECT_COMPONENT_ID = "componentId";
	public final static String VISUAL_COMPONENT_X_POSITION = "xPosition";
	public final static String VISUAL_COMPONENT_Y_POSITION = "yPosition";

	/**
	 * Both "Links" and "Link" are declared. Each link's fields hold two component ids and two link
	 * attribute names, one pair for the out side and one for the in side, plus an "editable"
	 * field.
	 */
	public final static String LINKS = "Links";
	public final static String LINK = "Link";
	public final static String LINK_OUT_PROJECT_COMPONENT_ID = "outProjectComponentId";
	public final static String LINK_OUT_LINK_ATTRIBUTE_NAME = "outLinkAttributeName";
	public final static String LINK_IN_PROJECT_COMPONENT_ID = "inProjectComponentId";
	public final static String LINK_IN_LINK_ATTRIBUTE_NAME = "inLinkAttributeName";
	public final static String LINK_EDITABLE = "editable";

}

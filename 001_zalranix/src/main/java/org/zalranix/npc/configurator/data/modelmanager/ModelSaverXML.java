/*
 * Builds XML text for a configuration model piece by piece: each start method returns an opening
 * tag with its attributes (some also add nested List, Group or LogDestination children), and each
 * stop method returns the matching closing tag followed by CRLF. The class holds no state and
 * writes nothing itself; the caller joins the returned strings, so it must pair every start with
 * its stop in nesting order, opening with startConfigurator, which also emits the XML declaration,
 * and ending with stopConfigurator. Attribute values pass through storeTagAttribute and escapeXml.
 * Property values and defaults are turned into text by getStringValue, which gives lists and
 * colours a special form.
 */
package org.zalranix.npc.configurator.data.modelmanager;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Implementacja interfejsu <i>ModelSaver</i> w celu eksportu do XML.
 */
public class ModelSaverXML implements ModelSaver {

    /**
     * Separator linii używany w generowanym XML.
     */
    protected final static String LINE_SEPARATOR = "\r\n";

    /**
     * Zwraca atrybut taga w postaci <code> nazwa="wartość"</code>
     * albo pusty string, gdy wartość jest null.
     * @param attrName Nazwa atrybutu, który zostanie utworzony wewnątrz taga.
     * @param value Wartość atrybutu, który zostanie utworzony wewnątrz taga.
     */	
    protected String storeTagAttribute(String attrName, Object value) {
        // A null value drops the attribute entirely rather than writing it empty, e.g. ("name",
        // null) gives "" while ("id", 7) gives ` id="7"`; the leading space separates it from the
        // tag name or the previous attribute. Primitive arguments are autoboxed by callers, so
        // those attributes are never dropped.
        if (value != null)
            return " " + attrName + "=\"" + escapeXml(value) + "\"";
        else
            return "";
    }

    /**
     * Zamienia znaki specjalne XML na encje.
     */
    public static String escapeXml(Object value) {
        // The ampersand must be replaced first, otherwise the entities made by the later
        // replacements would be escaped again ("<" would end up as "&amp;lt;"); e.g. `a<b & "c"`
        // becomes `a&lt;b &amp; &quot;c&quot;`. String.valueOf turns a null argument into the text
        // "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Otwiera tag atrybutu wraz z listą możliwych wartości.
     * @param name nazwa atrybutu
     * @param defaultValue wartość domyślna zapisywana w postaci tekstowej
     * @param possibleValues możliwe wartości atrybutu
     */
    @Override
    public String startAttribute(String name, String description,
            Object defaultValue, String type, Collection<String> possibleValues, boolean nullable,
            boolean isEncode, String specialProperty) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Attribute");
        // The check is needed because getStringValue turns null into "", which storeTagAttribute
        // would still write as defaultValue=""; with the check, a null default produces no
        // attribute at all.
        if(defaultValue!=null)
            xml.append(storeTagAttribute("defaultValue", getStringValue(defaultValue, type) ));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("name", name));
        xml.append(storeTagAttribute("type", type));
        // Booleans are boxed here, so isEncode and nullable are always present as "true" or
        // "false".
        xml.append(storeTagAttribute("isEncode", Boolean.valueOf(isEncode)));
        xml.append(storeTagAttribute("nullable", Boolean.valueOf(nullable)));
        xml.append(storeTagAttribute("specialProperty", specialProperty));
        // The element is left open after its List children; the caller adds any further content
        // and closes it with stopAttribute.
        xml.append(">"+LINE_SEPARATOR);
        // possibleValues must not be null, since the for-each loop dereferences it; each item
        // becomes an escaped List element with no line separator between items.
        for (final String listItem: possibleValues)
            xml.append("<List>"+escapeXml(listItem)+"</List>");
        return xml.toString();
    }

    /**
     * Opis klasy modułu.
     * @param localName nazwa modułu
     * @param description opis modułu
     * @param className Nazwa klasy modułu.
     * @param isService czy usługa, czy moduł
     * @param groups grupy, do których należy klasa
     * @param imageFileName Nazwa pliku z grafiką/ikoną.
     * @param jarFileName Nazwa pliku jar modułu.
     * @param xmlFileName Nazwa pliku XML modułu.
     */
    @Override
    public String startClassComponent(String localName, String description,
            String className, Boolean isService, List<String> groups, String helpMessage,
            String imageFileName, String jarFileName, String xmlFileName,Integer version){
        final StringBuffer xml = new StringBuffer();
        xml.append("<ClassComponent");
        xml.append(storeTagAttribute("className", className));
        xml.append(storeTagAttribute("description", description));
        // isService is a Boolean object, so a null value omits the service attribute instead of
        // writing false.
        xml.append(storeTagAttribute("service",isService));
        xml.append(storeTagAttribute("helpMessage",helpMessage));
        xml.append(storeTagAttribute("imageFileName",imageFileName));
        xml.append(storeTagAttribute("localName",localName));
        xml.append(storeTagAttribute("jarFileName",jarFileName));
        xml.append(storeTagAttribute("xmlFileName",xmlFileName));
        xml.append(storeTagAttribute("version",version));
        xml.append(">"+LINE_SEPARATOR);
        // Unlike the possible-values collection in startAttribute, a null group list is accepted
        // and produces no Group children; each group goes on its own line.
        if(groups!=null){
            for (String group : groups) {
                xml.append("<Group>");
                xml.append(escapeXml(group));
                xml.append("</Group>"+LINE_SEPARATOR);
            }
        }
        return xml.toString();
    }

    /**
     * Start zapisu pliku XML-owego: nagłówek XML i otwarcie taga Configurator.
     */
    @Override
    public String startConfigurator() {
        StringBuffer xml = new StringBuffer();
        // The declaration states UTF-8, so whatever writes this text out has to encode it as UTF-8
        // for the file to match its header.
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+LINE_SEPARATOR+LINE_SEPARATOR);
        xml.append("<Configurator");
        // The root element carries no attributes.
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Dla urządzenia czyli obiektu zawierającego moduły.
     */
    @Override
    public String startDevice(String description, int id, int size,
            int deviceOffset, int frameOffset, String typeId) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Device");
        xml.append(storeTagAttribute("description", description));
        // The int parameters are boxed here, so deviceOffset, frameOffset, id and size are always
        // written, 0 included.
        xml.append(storeTagAttribute("deviceOffset", Integer.valueOf(deviceOffset)));
        xml.append(storeTagAttribute("frameOffset", Integer.valueOf(frameOffset)));
        xml.append(storeTagAttribute("id", Integer.valueOf(id)));
        xml.append(storeTagAttribute("size", Integer.valueOf(size)));	
        xml.append(storeTagAttribute("typeId", typeId));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Reprezentacja wejść w XML.
     */
    @Override
    public String startInLinkAttribute(String name, String description, String helpMessage, int linksNumber, String interfaceId, boolean nullable) {
        StringBuffer xml = new StringBuffer();
        xml.append("<InLinkAttribute");
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("interfaceId", interfaceId));
        xml.append(storeTagAttribute("linksNumber", Integer.valueOf(linksNumber)));
        xml.append(storeTagAttribute("name", name));
        xml.append(storeTagAttribute("nullable", Boolean.valueOf(nullable)));
        xml.append(storeTagAttribute("helpMessage", helpMessage));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Otwiera tag instancji wraz z listą miejsc docelowych logów.
     */
    @Override
    public String startInstance(	String comPortName, String description, 
            String ip, String  font, Integer visualRGB, 
            String localName, Integer logFileSize, Integer logTotalFilesSize,
            long statusQueryRepeatTime, boolean hwService, Vector<String> logDestinations) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Instance");
        xml.append(storeTagAttribute("comPortName", comPortName));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("ip", ip));
        xml.append(storeTagAttribute("font", font));
        // The integer visualRGB is written as is under the attribute name color.
        xml.append(storeTagAttribute("color", visualRGB));
        xml.append(storeTagAttribute("localName", localName));
        xml.append(storeTagAttribute("logFileSize", logFileSize));
        // The attribute name written here is logTotalFileSize, which is what a reader of this XML
        // has to look for, not the parameter name.
        xml.append(storeTagAttribute("logTotalFileSize", logTotalFilesSize));
        // The long is autoboxed, so statusQueryRepeatTime is always present, as is hwService on
        // the next line.
        xml.append(storeTagAttribute("statusQueryRepeatTime", statusQueryRepeatTime));
        xml.append(storeTagAttribute("hwService", hwService));
        xml.append(">"+LINE_SEPARATOR);
        // logDestinations must not be null; each entry becomes an escaped LogDestination element,
        // written back to back without line separators.
        for (final String logDestination: logDestinations)
            xml.append("<LogDestination>"+
                    escapeXml(logDestination)+
                    "</LogDestination>");

        return xml.toString();
    }

    /**
     * Start taga z instancją modułu.
     */
    @Override
    public String startInstanceComponent(String classComponentLocalName, String description, String localName, Integer componentId){
        StringBuffer xml = new StringBuffer();
        xml.append("<InstanceComponent");
        xml.append(storeTagAttribute("classComponentLocalName", classComponentLocalName));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("localName", localName));
        // componentId is an Integer object, so a null id leaves the attribute out.
        xml.append(storeTagAttribute("componentId",componentId));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Instancja urządzenia.
     */
    @Override
    public String startInstanceDevice(String description, int deviceId, String localName, Integer componentId, boolean install) {
        StringBuffer xml = new StringBuffer();
        xml.append("<InstanceDevice");
        xml.append(storeTagAttribute("deviceId", Integer.valueOf(deviceId)));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("localName", localName));
        xml.append(storeTagAttribute("componentId",componentId));
        // install is a primitive boolean and is therefore always written as "true" or "false".
        xml.append(storeTagAttribute("install", install));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Instancja modułu.
     * @param moduleTypeId Identyfikator numeryczny typu modułu.
     * @param address Adres modułu w urządzeniu.
     */
    @Override
    public String startInstanceModule(String description, String localName,
            Long moduleTypeId, String moduleLocalName, String address, boolean install, boolean inquired) {
        StringBuffer xml = new StringBuffer();
        xml.append("<InstanceModule");
        xml.append(storeTagAttribute("moduleLocalName", moduleLocalName));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("localName", localName));
        // moduleTypeId is a Long object; null omits it, otherwise its decimal text is written.
        xml.append(storeTagAttribute("moduleTypeId", moduleTypeId));
        xml.append(storeTagAttribute("address", address));
        xml.append(storeTagAttribute("install", install));
        xml.append(storeTagAttribute("inquired", inquired));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Otwiera tag modułu.
     */
    @Override
    public String startModule(String localName, String description,
            Long typeId, Integer connectorType, Integer version, String xmlFileName) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Module");
        xml.append(storeTagAttribute("localName", localName));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("typeId",typeId));
        xml.append(storeTagAttribute("connectorType", connectorType));
        xml.append(storeTagAttribute("version", version));
        xml.append(storeTagAttribute("xmlFileName", xmlFileName));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Atrybut wyjściowy.
     * @param interfaceId Identyfikator interfejsu.
     */
    @Override
    public String startOutLinkAttribute(String name, String description, String helpMessage, int linksNumber, String interfaceId, boolean nullable) {
        StringBuffer xml = new StringBuffer();
        xml.append("<OutLinkAttribute");
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("interfaceId", interfaceId));
        // linksNumber is boxed and always written; the element mirrors InLinkAttribute except for
        // its tag name.
        xml.append(storeTagAttribute("linksNumber", Integer.valueOf(linksNumber)));
        xml.append(storeTagAttribute("name" , name));
        xml.append(storeTagAttribute("nullable", Boolean.valueOf(nullable)));
        xml.append(storeTagAttribute("helpMessage", helpMessage));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Otwiera tag projektu.
     */
    @Override
    public String startProject(String localName, String description, String projectFileName) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Project");
        xml.append(storeTagAttribute("description",description));
        xml.append(storeTagAttribute("projectFileName",projectFileName));
        xml.append(storeTagAttribute("localName",localName));
        xml.append(">"+LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Wartość atrybutu, czyli to co atrybut ma - dane.
     */
    @Override
    public String startProperty(String name, Object value, String type) {

        StringBuffer xml = new StringBuffer();
        xml.append("<").append("Property");
        xml.append(storeTagAttribute("name",name));
        // No line separator follows the opening tag, so the value content sits directly against it
        // and no stray whitespace becomes part of the value.
        xml.append(">");
        // List children are used only when the type string is exactly "org.zalranix.SortableList"
        // and the value really is a List; any other combination falls through to the CDATA branch
        // and the value's text form.
        if ("org.zalranix.SortableList".equals(type) && value instanceof List<?>)
        {
            // The cast is unchecked: a non-String element throws ClassCastException when the loop
            // reads it, and a null element is written as the text "null" through escapeXml.
            @SuppressWarnings("unchecked")
            final List<String> stringValues = (List<String>)value;
            for (String strValue : stringValues)
            {
                xml.append("<List>"+escapeXml(strValue)+"</List>");
            }            	
        }
        else
        {
            String stringValue = getStringValue(value, type);
            // Inside CDATA the text is written raw, without entity escaping, so characters such as
            // < and & are kept verbatim.
            xml.append( "<![CDATA[" );
            // rozbicie "]]>" na dwie sekcje CDATA, żeby nie zamykało bieżącej sekcji
            xml.append(stringValue.replaceAll("]]>", "]]]]><![CDATA[>") );
            xml.append( "]]>" );
        }

        return xml.toString();
    }

    /**
     * Wartość zamiana na String.
     */
    private String getStringValue(Object value,String type)
    {
        //null is stored as an empty string
        String stringValue = (value != null ? value.toString() : "");
        //prepare list and colour value for parsing
        if ("java.util.List".equals(type) && value instanceof List<?>)
        {
            // Only the first element of a "java.util.List" value is kept, e.g. ["x","y"] gives
            // "x"; an empty list or a null first element leaves the list's own toString text (for
            // an empty ArrayList, "[]").
            final List<?> list = (List<?>)value;
            if (!list.isEmpty() && list.get(0) != null)
                stringValue = list.get(0).toString();

        }
        else if ("java.awt.Color".equals(type) && value instanceof java.awt.Color)
        {
            // This applies only when the type string is exactly "java.awt.Color" and the value is
            // a Color; otherwise its toString text is used.
            java.awt.Color c = (java.awt.Color)value;
            // getRGB packs alpha, red, green and blue into one signed int, so opaque red (255,0,0)
            // is 0xFFFF0000, stored as -65536.
            stringValue = Integer.toString(c.getRGB());
        }

        // A null value yields "" from the first assignment, since neither special case matches
        // null.
        return stringValue;
    }

    /**
     * Interfejs.
     */
    @Override
    public String startInterface(String name, Color color) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Interface");
        xml.append(storeTagAttribute("name", name));
        // color must not be null, because getRGB is called on it directly; the resulting int is
        // boxed, so the attribute is always written.
        xml.append(storeTagAttribute("color", color.getRGB()));
        // This opening tag has no line separator after it; stopInterface supplies one after the
        // closing tag.
        xml.append(">");
        return xml.toString();
    }

    @Override
    public String stopInterface() {
        String xml = "</Interface>"+LINE_SEPARATOR;
        return xml;
    }

    @Override
    public String startSpecAttribute(String name, String description, Object defaultValue, String type, Collection<String> list, boolean nullable) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Attribute");
        // As in startAttribute, the check keeps a null default from being written as
        // defaultValue="".
        if(defaultValue!=null)
            xml.append(storeTagAttribute("defaultValue", getStringValue(defaultValue, type) ));
        xml.append(storeTagAttribute("description", description));
        xml.append(storeTagAttribute("name", name));
        xml.append(storeTagAttribute("type", type));
        xml.append(storeTagAttribute("nullable", Boolean.valueOf(nullable)));
        xml.append(">"+LINE_SEPARATOR);
        // list must not be null, since the loop dereferences it; items are escaped and written
        // without separators.
        for (final String listItem: list)
            xml.append("<List>"+escapeXml(listItem)+"</List>");
        return xml.toString();
    }

    /**
     * The visual tab start method.
     */
    @Override
    public String startVisualTab(String localName, int tabPriority) {
        StringBuffer xml = new StringBuffer();
        xml.append("<VisualTab");
        xml.append(storeTagAttribute("localName", localName));
        // tabPriority is an int and is therefore always written.
        xml.append(storeTagAttribute("tabPriority", tabPriority));
        xml.append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * The visual component start method.
     */
    @Override
    public String startVisualComponent(int xPosition, int yPosition, int projectCompID) {
        StringBuffer xml = new StringBuffer();
        xml.append("<VisualComponent");
        xml.append(storeTagAttribute("xPosition", xPosition));
        xml.append(storeTagAttribute("yPosition", yPosition));
        // projectCompID is written under the attribute name componentId, the same name used by
        // InstanceComponent and InstanceDevice.
        xml.append(storeTagAttribute("componentId", projectCompID));
        xml.append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * The link start method.
     */
    @Override
    public String startLink(int inProjectComponentId, int outProjectComponentId, String inLinkAttributeName, String outLinkAttributeName, boolean editable) {
        StringBuffer xml = new StringBuffer();
        xml.append("<Link");
        // The two component ids and editable are primitives and always present; either link
        // attribute name is left out when null.
        xml.append(storeTagAttribute("inLinkAttributeName", inLinkAttributeName));
        xml.append(storeTagAttribute("inProjectComponentId", inProjectComponentId));
        xml.append(storeTagAttribute("outLinkAttributeName", outLinkAttributeName));
        xml.append(storeTagAttribute("outProjectComponentId", outProjectComponentId));
        xml.append(storeTagAttribute("editable", editable));
        xml.append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    /**
     * Otwiera tag Links.
     */
    @Override
    public String startLinks() {
        StringBuffer xml = new StringBuffer();
        // Links is a container with no attributes; individual Link elements go between this tag
        // and stopLinks.
        xml.append("<Links");
        xml.append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopAttribute() {
        StringBuffer xml = new StringBuffer();
        // The closing tag is the same one used for startSpecAttribute, so either kind of Attribute
        // element can be closed here.
        xml.append("</Attribute").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopClassComponent(){
        StringBuffer xml = new StringBuffer();
        // Closes the element opened by startClassComponent after its Group children.
        xml.append("</ClassComponent").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopConfigurator() {
        StringBuffer xml = new StringBuffer();
        // Closing the root must come last; anything appended after it would make the document
        // invalid XML.
        xml.append("</Configurator").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopDevice() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Device").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopInLinkAttribute() {
        StringBuffer xml = new StringBuffer();
        xml.append("</InLinkAttribute").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopInstance() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Instance").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopInstanceComponent() {
        StringBuffer xml = new StringBuffer();
        xml.append("</InstanceComponent").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopInstanceDevice() {
        StringBuffer xml = new StringBuffer();
        xml.append("</InstanceDevice").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopInstanceModule() {
        StringBuffer xml = new StringBuffer();
        xml.append("</InstanceModule").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopModule() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Module").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopOutLinkAttribute() {
        StringBuffer xml = new StringBuffer();
        xml.append("</OutLinkAttribute").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopProject() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Project").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopProperty() {
        StringBuffer xml = new StringBuffer();
        // Closes a Property opened by startProperty, after either its CDATA section or its List
        // children.
        xml.append("</Property").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopSpecAttribute() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Attribute").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopVisualTab() {
        StringBuffer xml = new StringBuffer();
        xml.append("</VisualTab").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopVisualComponent() {
        StringBuffer xml = new StringBuffer();
        xml.append("</VisualComponent").append(">" + LINE_SEPARATOR);
        return xml.toString();
    }

    @Override
    public String stopLink() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Link").append(">" + LINE_SEPARATOR);
        // Closes a single Link; it must come before stopLinks when the link sits inside a Links
        // container.
        return xml.toString();
    }

    @Override
    public String stopLinks() {
        StringBuffer xml = new StringBuffer();
        xml.append("</Links").append(">" + LINE_SEPARATOR);
        // Closes the Links container opened by startLinks.
        return xml.toString();
    }

}

/*
 * SAX handler that reads the ems configuration as nested module, frame, device and property
 * elements and registers each with the EMService as it is met. Fields hold the currently open
 * module address, frame offset and device. startElement accepts a frame only inside an open
 * module, a device only inside an open frame, and a property only inside an open device, ignoring
 * elements that are out of place. endElement clears the matching fields so the next sibling starts
 * fresh. Malformed numbers or an unknown device type abort parsing with a SAXException.
 */
package org.zalranix.npc.services.ems.engine;

import org.zalranix.npc.services.ems.data.Device;
import org.zalranix.npc.services.ems.data.DeviceType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Класс используется при парсинге конфигурационного файла сервиса ems.
 * Все данные, полученные этим способом, добавляются методами сервиса.
 */
public class EMConfigurationXMLHandler extends DefaultHandler{

    /**
     * Context of the enclosing elements; null means that element is not open, and this is what the
     * nesting checks in startElement test.
     */
    private Integer moduleAddress, frameOffset;
    private Integer deviceId, deviceOffset, size;
    private DeviceType type;
    private Device device;
    private String name;
    private static final String TAG_MODULE = "module";
    private static final String TAG_FRAME = "frame";
    private static final String TAG_DEVICE = "device";
    private static final String TAG_PROPERTY = "property";
    private EMService emservice;
    
    public EMConfigurationXMLHandler(EMService emservice){
        this.emservice = emservice;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException {
        //Модуль. представляет из себя адрес.
        if(TAG_MODULE.equals(qName)){
            try{
                // Reads the attribute named adress; a missing attribute gives null, which new
                // Integer rejects with a NumberFormatException, rethrown as a SAXException.
                moduleAddress = new Integer(atts.getValue("adress"));
                emservice.addModule(moduleAddress);
            }catch (NumberFormatException e){
                throw new SAXException(e);
            }
        }
        //Блок. представляет из себя смещение относительно родительского модуля.
        else if(moduleAddress != null){
            if(TAG_FRAME.equals(qName)){
                try{
                    frameOffset = new Integer(atts.getValue("offset"));
                    emservice.addFrame(moduleAddress, frameOffset);
                }catch (NumberFormatException e){
                    throw new SAXException(e);
                }
            }
            //Устройство. представляет из себя адрес, размер и атрибуты.
            else if(frameOffset != null){
                if(TAG_DEVICE.equals(qName)){
                    try{
                        // Each numeric attribute has its own try, so the SAXException message
                        // names the field that failed.
                        deviceId = new Integer(atts.getValue("id"));
                    }catch (NumberFormatException e){
                        throw new SAXException("Field id in tag Device must have Integer value");
                    }
                    try{
                        deviceOffset = new Integer(atts.getValue("offset"));
                    }catch (NumberFormatException e){
                        throw new SAXException("Field offset in tag Device must have Integer value");
                    }
                    try{
                        size = new Integer(atts.getValue("size"));
                    }catch (NumberFormatException e){
                        throw new SAXException("Field size in tag Device must have Integer value");
                    }
                    name = atts.getValue("name");
                    // The type attribute is matched exactly against each DeviceType's toString, in
                    // order; only 10VOUT is compared ignoring case, so type 10vout gives
                    // TENVOLTOUT. An unmatched or missing type throws.
                    if(DeviceType.EFFECTOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.EFFECTOR;
                    else if(DeviceType.SENSOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.SENSOR;
                    else if(DeviceType.READER.toString().equals(atts.getValue("type")))
                        type = DeviceType.READER;
                    else if(DeviceType.TEMPERATURE_SENSOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.TEMPERATURE_SENSOR;
                    else if(DeviceType.VOLTAGE_SENSOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.VOLTAGE_SENSOR;
                    else if(DeviceType.VAHR_SENSOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.VAHR_SENSOR;
                    else if(DeviceType.WATTR_SENSOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.WATTR_SENSOR;
                    else if(DeviceType.FREQUENCY_SENSOR.toString().equals(atts.getValue("type")))
                        type = DeviceType.FREQUENCY_SENSOR;
                    else if(DeviceType.SKEW_OF_PHASES.toString().equals(atts.getValue("type")))
                        type = DeviceType.SKEW_OF_PHASES;
                    else if("10VOUT".equalsIgnoreCase(atts.getValue("type")))
                        type = DeviceType.TENVOLTOUT;
                    else
                        throw new SAXException("Unknown type "+atts.getValue("type"));
                    
                    // The Device returned by the service is kept so that nested property elements
                    // can attach to it; if it is null, the property branch rejects them.
                    device = emservice.addDevice(moduleAddress, frameOffset, deviceId, deviceOffset, size, type, name);
                }
                //Свойство устройства. представляет из себя атрибуты.
                else if(deviceId != null && deviceOffset != null && size != null && type != null){
                    if(TAG_PROPERTY.equals(qName)){
                        if(device == null)
                            throw new SAXException("Can't add property to a null device");
                        device.addProperty(atts.getValue("name"),atts.getValue("value"));
                    }
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Clearing is keyed by tag name only; other end tags, including property, change nothing.
        if(TAG_MODULE.equals(qName)){
            moduleAddress = null;
        }
        else if(TAG_FRAME.equals(qName)){
            frameOffset = null;
        }
        else if(TAG_DEVICE.equals(qName)){
            // Resets every device field, so a property appearing after this device has closed no
            // longer passes the check in startElement.
            deviceId = null;
            deviceOffset = null;
            size = null;
            type = null;
            device = null;
            name = null;
        }
    }
}

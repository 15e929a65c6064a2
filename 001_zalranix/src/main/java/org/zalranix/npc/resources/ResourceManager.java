/*
 * Loads classpath resources for a Swing UI: raster images, SVG documents, SVG drawings rasterized
 * to images, and TrueType fonts, all through static methods. The string constants name the
 * resource paths, grouped per device with one SVG file per visual state. Raster images and fonts
 * are cached in static maps keyed by the exact path string. SVG documents are parsed again on
 * every request by one shared Batik factory. The image methods call getSVG, optionally set the
 * root element's size, then hand the document to SVGRasterizer. Load failures print a stack trace,
 * and every SVG and font method shown returns null on failure.
 */
package org.zalranix.npc.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.util.XMLResourceDescriptor;
import org.zalranix.util.SVGRasterizer;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Holds only static members, so callers use the class directly and the caches and factory are
 * shared by the whole application.
 */
public class ResourceManager {

	/**
	 * A fixed 800 by 480 pixel size that other classes can read.
	 */
	public final static Dimension DEFAULT_SCREEN_SIZE = new Dimension(
			800, 480);
	/**
	 * Paths start with "/" so Class.getResource resolves them from the classpath root instead of
	 * relative to this class's package; the same holds for every path constant below.
	 */
	public final static String FONT_CANDARA = "/org/zalranix/npc/resources/fonts/candara.ttf";
	public final static String FONT_CANDARA_BOLD = "/org/zalranix/npc/resources/fonts/candara-bold.ttf";
	public final static String FONT_CANDARA_BOLD_ITALIC = "/org/zalranix/npc/resources/fonts/candara-bold-italic.ttf";
	public final static String FONT_CANDARA_ITALIC = "/org/zalranix/npc/resources/fonts/candara-italic.ttf";
	public final static String FONT_VERDANA = "/org/zalranix/npc/resources/fonts/verdana.ttf";
	public final static String FONT_VERDANA_BOLD = "/org/zalranix/npc/resources/fonts/verdana-bold.ttf";
	public final static String FONT_VERDANA_BOLD_ITALIC = "/org/zalranix/npc/resources/fonts/verdana-bold-italic.ttf";
	public final static String FONT_VERDANA_ITALIC = "/org/zalranix/npc/resources/fonts/verdana-italic.ttf";

	/**
	 * Three standalone SVGs, kept apart from the per-device state sets that follow.
	 */
	public final static String PATH_SVG_CENTER = "/org/zalranix/npc/resources/center.svg";
	public final static String PATH_SVG_LEFT = "/org/zalranix/npc/resources/left.svg";
	public final static String PATH_SVG_RIGHT = "/org/zalranix/npc/resources/right.svg";
	
	/* DIMMER */
	public final static String SVG_DIMMER_ON_DEFAULT = "/org/zalranix/npc/resources/dimmer/on-default.svg";
	/**
	 * The dimmer set crosses on and off with a default image and four pressed variants (on, off,
	 * inc, dec), plus one offline image: eleven paths in all.
	 */
	public final static String SVG_DIMMER_ON_PRESSED_ON = "/org/zalranix/npc/resources/dimmer/on-pressed-on.svg";
	public final static String SVG_DIMMER_ON_PRESSED_OFF = "/org/zalranix/npc/resources/dimmer/on-pressed-off.svg";
	public final static String SVG_DIMMER_ON_PRESSED_INC = "/org/zalranix/npc/resources/dimmer/on-pressed-inc.svg";
	public final static String SVG_DIMMER_ON_PRESSED_DEC = "/org/zalranix/npc/resources/dimmer/on-pressed-dec.svg";
	public final static String SVG_DIMMER_OFF_DEFAULT = "/org/zalranix/npc/resources/dimmer/off-default.svg";
	public final static String SVG_DIMMER_OFF_PRESSED_ON = "/org/zalranix/npc/resources/dimmer/off-pressed-on.svg";
	public final static String SVG_DIMMER_OFF_PRESSED_OFF = "/org/zalranix/npc/resources/dimmer/off-pressed-off.svg";
	public final static String SVG_DIMMER_OFF_PRESSED_INC = "/org/zalranix/npc/resources/dimmer/off-pressed-inc.svg";
	public final static String SVG_DIMMER_OFF_PRESSED_DEC = "/org/zalranix/npc/resources/dimmer/off-pressed-dec.svg";
	public final static String SVG_DIMMER_OFFLINE = "/org/zalranix/npc/resources/dimmer/offline.svg";
	
	/* DRAIN HEATER */
	public final static String SVG_DRAINHEATER_OFF_DEFAULT = "/org/zalranix/npc/resources/drainheater/DrainHeaterOffDefault.svg";
	/**
	 * Eight-state layout: off/on default, off/on pressed, off/on manual, offline and turning on.
	 * The duralight, external light, floor heater, fountain, geyser, hydromassage, pool,
	 * projector, sauna, ventilation and waterfall groups below repeat it, each in its own folder.
	 */
	public final static String SVG_DRAINHEATER_OFFLINE = "/org/zalranix/npc/resources/drainheater/DrainHeaterOffline.svg";
	public final static String SVG_DRAINHEATER_OFF_PRESSED = "/org/zalranix/npc/resources/drainheater/DrainHeaterOffPressed.svg";
	public final static String SVG_DRAINHEATER_ON_DEFAULT = "/org/zalranix/npc/resources/drainheater/DrainHeaterOnDefault.svg";
	public final static String SVG_DRAINHEATER_ON_PRESSED = "/org/zalranix/npc/resources/drainheater/DrainHeaterOnPressed.svg";
	public final static String SVG_DRAINHEATER_OFF_MANUAL = "/org/zalranix/npc/resources/drainheater/DrainHeaterOffManual.svg";
	public final static String SVG_DRAINHEATER_ON_MANUAL = "/org/zalranix/npc/resources/drainheater/DrainHeaterOnManual.svg";
	public final static String SVG_DRAINHEATER_TURNING_ON = "/org/zalranix/npc/resources/drainheater/DrainHeaterTurningOn.svg";


	
	/* DURALIGHT */
	public final static String SVG_DURALIGHT_OFF_DEFAULT = "/org/zalranix/npc/resources/duralight/DuralightOffDefault.svg";
	/**
	 * Same eight-state layout as the drain heater group, under the duralight folder.
	 */
	public final static String SVG_DURALIGHT_OFFLINE = "/org/zalranix/npc/resources/duralight/DuralightOffline.svg";
	public final static String SVG_DURALIGHT_OFF_PRESSED = "/org/zalranix/npc/resources/duralight/DuralightOffPressed.svg";
	public final static String SVG_DURALIGHT_ON_DEFAULT = "/org/zalranix/npc/resources/duralight/DuralightOnDefault.svg";
	public final static String SVG_DURALIGHT_ON_PRESSED = "/org/zalranix/npc/resources/duralight/DuralightOnPressed.svg";
	public final static String SVG_DURALIGHT_OFF_MANUAL = "/org/zalranix/npc/resources/duralight/DuralightOffManual.svg";
	public final static String SVG_DURALIGHT_ON_MANUAL = "/org/zalranix/npc/resources/duralight/DuralightOnManual.svg";
	public final static String SVG_DURALIGHT_TURNING_ON = "/org/zalranix/npc/resources/duralight/DuralightTurningOn.svg";
	/* EXTLIGHT */
	public final static String SVG_EXTLIGHT_OFF_DEFAULT = "/org/zalranix/npc/resources/extlight/ExtLightOffDefault.svg";
	public final static String SVG_EXTLIGHT_OFFLINE = "/org/zalranix/npc/resources/extlight/ExtLightOffline.svg";
	public final static String SVG_EXTLIGHT_OFF_PRESSED = "/org/zalranix/npc/resources/extlight/ExtLightOffPressed.svg";
	public final static String SVG_EXTLIGHT_ON_DEFAULT = "/org/zalranix/npc/resources/extlight/ExtLightOnDefault.svg";
	public final static String SVG_EXTLIGHT_ON_PRESSED = "/org/zalranix/npc/resources/extlight/ExtLightOnPressed.svg";
	public final static String SVG_EXTLIGHT_OFF_MANUAL = "/org/zalranix/npc/resources/extlight/ExtLightOffManual.svg";
	public final static String SVG_EXTLIGHT_ON_MANUAL = "/org/zalranix/npc/resources/extlight/ExtLightOnManual.svg";
	public final static String SVG_EXTLIGHT_TURNING_ON = "/org/zalranix/npc/resources/extlight/ExtLightTurningOn.svg";

	
	/* FLOOR HEATER */
	public final static String SVG_FLOORHEATER_OFF_DEFAULT = "/org/zalranix/npc/resources/floorheater/FloorHeaterOffDefault.svg";
	/**
	 * Same eight-state layout again; the manual-off entry keeps its own file name as written.
	 */
	public final static String SVG_FLOORHEATER_OFFLINE = "/org/zalranix/npc/resources/floorheater/FloorHeaterOffline.svg";
	public final static String SVG_FLOORHEATER_OFF_PRESSED = "/org/zalranix/npc/resources/floorheater/FloorHeaterOffPressed.svg";
	public final static String SVG_FLOORHEATER_ON_DEFAULT = "/org/zalranix/npc/resources/floorheater/FloorHeaterOnDefault.svg";
	public final static String SVG_FLOORHEATER_ON_PRESSED = "/org/zalranix/npc/resources/floorheater/FloorHeaterOnPressed.svg";
	public final static String SVG_FLOORHEATER_OFF_MANUAL = "/org/zalranix/npc/resources/floorheater/FloorHeaterOffMaual.svg";
	public final static String SVG_FLOORHEATER_ON_MANUAL = "/org/zalranix/npc/resources/floorheater/FloorHeaterOnManual.svg";
	public final static String SVG_FLOORHEATER_TURNING_ON = "/org/zalranix/npc/resources/floorheater/FloorHeaterTurningOn.svg";
	
	/* FOUNTAIN */
	public final static String SVG_FOUNTAIN_OFF_DEFAULT = "/org/zalranix/npc/resources/fountain/FountainOffDefault.svg";
	public final static String SVG_FOUNTAIN_OFFLINE = "/org/zalranix/npc/resources/fountain/FountainOffline.svg";
	public final static String SVG_FOUNTAIN_OFF_PRESSED = "/org/zalranix/npc/resources/fountain/FountainOffPressed.svg";
	public final static String SVG_FOUNTAIN_ON_DEFAULT = "/org/zalranix/npc/resources/fountain/FountainOnDefault.svg";
	public final static String SVG_FOUNTAIN_ON_PRESSED = "/org/zalranix/npc/resources/fountain/FountainOnPressed.svg";
	public final static String SVG_FOUNTAIN_OFF_MANUAL = "/org/zalranix/npc/resources/fountain/FountainOffManual.svg";
	public final static String SVG_FOUNTAIN_ON_MANUAL = "/org/zalranix/npc/resources/fountain/FountainOnManual.svg";
	public final static String SVG_FOUNTAIN_TURNING_ON = "/org/zalranix/npc/resources/fountain/FountainTurningOn.svg";
	
	/* GEYSER */
	public final static String SVG_GEYSER_OFF_DEFAULT = "/org/zalranix/npc/resources/geyser/GeyserOffDefault.svg";
	public final static String SVG_GEYSER_OFFLINE = "/org/zalranix/npc/resources/geyser/GeyserOffline.svg";
	public final static String SVG_GEYSER_OFF_PRESSED = "/org/zalranix/npc/resources/geyser/GeyserOffPressed.svg";
	public final static String SVG_GEYSER_ON_DEFAULT = "/org/zalranix/npc/resources/geyser/GeyserOnDefault.svg";
	public final static String SVG_GEYSER_ON_PRESSED = "/org/zalranix/npc/resources/geyser/GeyserOnPressed.svg";
	public final static String SVG_GEYSER_OFF_MANUAL = "/org/zalranix/npc/resources/geyser/GeyserOffManual.svg";
	public final static String SVG_GEYSER_ON_MANUAL = "/org/zalranix/npc/resources/geyser/GeyserOnManual.svg";
	public final static String SVG_GEYSER_TURNING_ON = "/org/zalranix/npc/resources/geyser/GeyserTurningOn.svg";
	
	/* HYDROMASSAGE */
	public final static String SVG_HYDROMASSAGE_OFF_DEFAULT = "/org/zalranix/npc/resources/hydromassage/HydromassageOffDefault.svg";
	public final static String SVG_HYDROMASSAGE_OFFLINE = "/org/zalranix/npc/resources/hydromassage/HydromassageOffline.svg";
	public final static String SVG_HYDROMASSAGE_OFF_PRESSED = "/org/zalranix/npc/resources/hydromassage/HydromassageOffPressed.svg";
	public final static String SVG_HYDROMASSAGE_ON_DEFAULT = "/org/zalranix/npc/resources/hydromassage/HydromassageOnDefault.svg";
	public final static String SVG_HYDROMASSAGE_ON_PRESSED = "/org/zalranix/npc/resources/hydromassage/HydromassageOnPressed.svg";
	public final static String SVG_HYDROMASSAGE_OFF_MANUAL = "/org/zalranix/npc/resources/hydromassage/HydromassageOffManual.svg";
	public final static String SVG_HYDROMASSAGE_ON_MANUAL = "/org/zalranix/npc/resources/hydromassage/HydromassageOnManual.svg";
	public final static String SVG_HYDROMASSAGE_TURNING_ON = "/org/zalranix/npc/resources/hydromassage/HydromassageTurningOn.svg";
	
	/* POOL */
	public final static String SVG_POOL_OFF_DEFAULT = "/org/zalranix/npc/resources/pool/PoolOffDefault.svg";
	public final static String SVG_POOL_OFFLINE = "/org/zalranix/npc/resources/pool/PoolOffline.svg";
	public final static String SVG_POOL_OFF_PRESSED = "/org/zalranix/npc/resources/pool/PoolOffPressed.svg";
	public final static String SVG_POOL_ON_DEFAULT = "/org/zalranix/npc/resources/pool/PoolOnDefault.svg";
	public final static String SVG_POOL_ON_PRESSED = "/org/zalranix/npc/resources/pool/PoolOnPressed.svg";
	public final static String SVG_POOL_OFF_MANUAL = "/org/zalranix/npc/resources/pool/PoolOffManual.svg";
	public final static String SVG_POOL_ON_MANUAL = "/org/zalranix/npc/resources/pool/PoolOnManual.svg";
	public final static String SVG_POOL_TURNING_ON = "/org/zalranix/npc/resources/pool/PoolTurningOn.svg";
	
	/* PROJECTOR */
	public final static String SVG_PROJECTOR_OFF_DEFAULT = "/org/zalranix/npc/resources/projector/ProjectorOffDefault.svg";
	/**
	 * Projector states follow the shared eight-state pattern.
	 */
	public final static String SVG_PROJECTOR_OFFLINE = "/org/zalranix/npc/resources/projector/ProjectorOffline.svg";
	public final static String SVG_PROJECTOR_OFF_PRESSED = "/org/zalranix/npc/resources/projector/ProjectorOffPressed.svg";
	public final static String SVG_PROJECTOR_ON_DEFAULT = "/org/zalranix/npc/resources/projector/ProjectorOnDefault.svg";
	public final static String SVG_PROJECTOR_ON_PRESSED = "/org/zalranix/npc/resources/projector/ProjectorOnPressed.svg";
	public final static String SVG_PROJECTOR_OFF_MANUAL = "/org/zalranix/npc/resources/projector/ProjectorOffManual.svg";
	public final static String SVG_PROJECTOR_ON_MANUAL = "/org/zalranix/npc/resources/projector/ProjectorOnManual.svg";
	public final static String SVG_PROJECTOR_TURNING_ON = "/org/zalranix/npc/resources/projector/ProjectorTurningOn.svg";

	/* SAUNA */
	public final static String SVG_SAUNA_OFF_DEFAULT = "/org/zalranix/npc/resources/sauna/SaunaOffDefault.svg";
	public final static String SVG_SAUNA_OFFLINE = "/org/zalranix/npc/resources/sauna/SaunaOffline.svg";
	public final static String SVG_SAUNA_OFF_PRESSED = "/org/zalranix/npc/resources/sauna/SaunaOffPressed.svg";
	public final static String SVG_SAUNA_ON_DEFAULT = "/org/zalranix/npc/resources/sauna/SaunaOnDefault.svg";
	public final static String SVG_SAUNA_ON_PRESSED = "/org/zalranix/npc/resources/sauna/SaunaOnPressed.svg";
	public final static String SVG_SAUNA_OFF_MANUAL = "/org/zalranix/npc/resources/sauna/SaunaOffManual.svg";
	public final static String SVG_SAUNA_ON_MANUAL = "/org/zalranix/npc/resources/sauna/SaunaOnManual.svg";
	public final static String SVG_SAUNA_TURNING_ON = "/org/zalranix/npc/resources/sauna/SaunaTurningOn.svg";
	
	/* VENTILATION */
	public final static String SVG_VENTILATION_OFF_DEFAULT = "/org/zalranix/npc/resources/ventilation/VentilationOffDefault.svg";
	public final static String SVG_VENTILATION_OFFLINE = "/org/zalranix/npc/resources/ventilation/VentilationOffline.svg";
	public final static String SVG_VENTILATION_OFF_PRESSED = "/org/zalranix/npc/resources/ventilation/VentilationOffPressed.svg";
	public final static String SVG_VENTILATION_ON_DEFAULT = "/org/zalranix/npc/resources/ventilation/VentilationOnDefault.svg";
	public final static String SVG_VENTILATION_ON_PRESSED = "/org/zalranix/npc/resources/ventilation/VentilationOnPressed.svg";
	public final static String SVG_VENTILATION_OFF_MANUAL = "/org/zalranix/npc/resources/ventilation/VentilationOffManual.svg";
	public final static String SVG_VENTILATION_ON_MANUAL = "/org/zalranix/npc/resources/ventilation/VentilationOnManual.svg";
	public final static String SVG_VENTILATION_TURNING_ON = "/org/zalranix/npc/resources/ventilation/VentilationTurningOn.svg";
	
	/* WATERFALL */
	public final static String SVG_WATERFALL_OFF_DEFAULT = "/org/zalranix/npc/resources/waterfall/WaterfallOffDefault.svg";
	/**
	 * Waterfall is the last device that uses the shared eight-state layout.
	 */
	public final static String SVG_WATERFALL_OFFLINE = "/org/zalranix/npc/resources/waterfall/WaterfallOffline.svg";
	public final static String SVG_WATERFALL_OFF_PRESSED = "/org/zalranix/npc/resources/waterfall/WaterfallOffPressed.svg";
	public final static String SVG_WATERFALL_ON_DEFAULT = "/org/zalranix/npc/resources/waterfall/WaterfallOnDefault.svg";
	public final static String SVG_WATERFALL_ON_PRESSED = "/org/zalranix/npc/resources/waterfall/WaterfallOnPressed.svg";
	public final static String SVG_WATERFALL_OFF_MANUAL = "/org/zalranix/npc/resources/waterfall/WaterfallOffManual.svg";
	public final static String SVG_WATERFALL_ON_MANUAL = "/org/zalranix/npc/resources/waterfall/WaterfallOnManual.svg";
	public final static String SVG_WATERFALL_TURNING_ON = "/org/zalranix/npc/resources/waterfall/WaterfallTurningOn.svg";
	
	/* TEMPERATURECONTROL*/
	public final static String SVG_TEMPERATURECONTROL_OFFLINE = "/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlOffline.svg";
	/**
	 * Temperature control has no on/off split: only default, offline, and a pressed image for each
	 * of increase and decrease.
	 */
	public final static String SVG_TEMPERATURECONTROL_DEFAULT = "/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlDefault.svg";
	public final static String SVG_TEMPERATURECONTROL_PRESSED_INC = "/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlPressedInc.svg";
	public final static String SVG_TEMPERATURECONTROL_PRESSED_DEC = "/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlPressedDec.svg";
	
	/* JALOUSIE */
	public final static String SVG_JALOUSIE_OFFLINE = "/org/zalranix/npc/resources/jalousie/JalousieOffline.svg";
	/**
	 * Jalousie states describe position and motion (bottom, top, moving up or down, half open)
	 * plus pressed up/down buttons, instead of on and off.
	 */
	public final static String SVG_JALOUSIE_BOTTOM = "/org/zalranix/npc/resources/jalousie/JalousieBottom.svg";
	public final static String SVG_JALOUSIE_TOP = "/org/zalranix/npc/resources/jalousie/JalousieTop.svg";
	public final static String SVG_JALOUSIE_MOVING_UP = "/org/zalranix/npc/resources/jalousie/JalousieMovingUp.svg";
	public final static String SVG_JALOUSIE_MOVING_DOWN = "/org/zalranix/npc/resources/jalousie/JalousieMovingDown.svg";
	public final static String SVG_JALOUSIE_UP_PRESSED = "/org/zalranix/npc/resources/jalousie/JalousieUp.svg";
	public final static String SVG_JALOUSIE_DOWN_PRESSED = "/org/zalranix/npc/resources/jalousie/JalousieDown.svg";
	public final static String SVG_JALOUSIE_HALF_OPENED = "/org/zalranix/npc/resources/jalousie/JalousieHalfOpen.svg";
	/**
	 * Uses the same file as SVG_JALOUSIE_HALF_OPENED, so both constants render identically and
	 * share one entry in imagesCache, whose key is the path string.
	 */
	public final static String SVG_JALOUSIE_OFF_DEFAULT = "/org/zalranix/npc/resources/jalousie/JalousieHalfOpen.svg";
	
	/* WINDOW */
	public final static String SVG_WINDOW_OFFLINE = "/org/zalranix/npc/resources/window/WindowOffline.svg";
	public final static String SVG_WINDOW_BOTTOM = "/org/zalranix/npc/resources/window/WindowBottom.svg";
	public final static String SVG_WINDOW_TOP = "/org/zalranix/npc/resources/window/WindowTop.svg";
	public final static String SVG_WINDOW_MOVING_UP = "/org/zalranix/npc/resources/window/WindowMovingUp.svg";
	public final static String SVG_WINDOW_MOVING_DOWN = "/org/zalranix/npc/resources/window/WindowMovingDown.svg";
	public final static String SVG_WINDOW_UP_PRESSED = "/org/zalranix/npc/resources/window/WindowUp.svg";
	public final static String SVG_WINDOW_DOWN_PRESSED = "/org/zalranix/npc/resources/window/WindowDown.svg";
	public final static String SVG_WINDOW_HALF_OPENED = "/org/zalranix/npc/resources/window/WindowHalf.svg";
	/**
	 * Shares its file with SVG_WINDOW_HALF_OPENED, as in the jalousie group, so the default state
	 * looks half open.
	 */
	public final static String SVG_WINDOW_OFF_DEFAULT = "/org/zalranix/npc/resources/window/WindowHalf.svg";
	
	/* CURTAINS */
	public final static String SVG_CURTAINS_OFFLINE = "/org/zalranix/npc/resources/curtains/CurtainsOffline.svg";
	public final static String SVG_CURTAINS_BOTTOM = "/org/zalranix/npc/resources/curtains/CurtainsBottom.svg";
	public final static String SVG_CURTAINS_TOP = "/org/zalranix/npc/resources/curtains/CurtainsTop.svg";
	public final static String SVG_CURTAINS_MOVING_UP = "/org/zalranix/npc/resources/curtains/CurtainsMovingUp.svg";
	public final static String SVG_CURTAINS_MOVING_DOWN = "/org/zalranix/npc/resources/curtains/CurtainsMovingDown.svg";
	/**
	 * The up/down pressed constants point at the right-pressed and left-pressed curtain files, so
	 * the up/down vocabulary used by jalousie and window maps to a horizontal pair here.
	 */
	public final static String SVG_CURTAINS_UP_PRESSED = "/org/zalranix/npc/resources/curtains/CurtainsRightPressed.svg";
	public final static String SVG_CURTAINS_DOWN_PRESSED = "/org/zalranix/npc/resources/curtains/CurtainsLeftPressed.svg";
	public final static String SVG_CURTAINS_HALF_OPENED = "/org/zalranix/npc/resources/curtains/CurtainsHalf.svg";
	/**
	 * Same file as SVG_CURTAINS_HALF_OPENED.
	 */
	public final static String SVG_CURTAINS_OFF_DEFAULT = "/org/zalranix/npc/resources/curtains/CurtainsHalf.svg";
	
	
	/**
	 * Light blue with RGB components 203, 225, 245 and full opacity.
	 */
	public final static Color DEFAULT_BACKGROUND = new Color(203,225,245);


	/**
	 * Built once in the static initializer and reused by every getSVG call.
	 */
	private static SAXSVGDocumentFactory svgDocumentFactory;
	/**
	 * Filled only by getImageResource. Entries are never removed, so the map grows with each
	 * distinct path requested. SVG-based images are not stored here.
	 */
	private static Map<String, Image> imagesCache;
	/**
	 * Holds the base font loaded from each file; sized or styled variants made by the
	 * three-argument getFont are not stored.
	 */
	private static Map<String, Font> fontsCache;

    static {
		// Batik's configured SAX parser class name, which the factory needs to parse SVG XML.
		String parser = XMLResourceDescriptor.getXMLParserClassName();
		svgDocumentFactory = new SAXSVGDocumentFactory(parser);
		imagesCache = new HashMap<String, Image>();
		fontsCache = new HashMap<String, Font>();
	}

	/**
	 * With an Image argument, the ImageIcon constructor waits for the image to finish loading, so
	 * the icon reports real dimensions once it is built.
	 */
	public static ImageIcon getImageIconResource(String imageResourceName) {
		return new ImageIcon(getImageResource(imageResourceName));
	}

	public static Image getImageResource(String imageResourceName) {
		// A hit returns the same Image object that earlier callers got, so all users share one
		// instance per path.
		Image image = imagesCache.get(imageResourceName);
		if (image == null) {
			// Class.getResource yields null when no resource exists at that path. The URL then
			// goes to the toolkit without the null check that getSVG makes.
			URL urlResource = ResourceManager.class
					.getResource(imageResourceName);

			// Toolkit.createImage returns right away and decodes the pixels later, so the cached
			// object may still be loading when first returned.
			image = Toolkit.getDefaultToolkit().createImage(
					urlResource);
			// Cached before loading completes. Later calls skip both the resource lookup and the
			// toolkit.
			imagesCache.put(imageResourceName, image);
		}
		return image;
	}

	/**
	 * A plain lookup with no caching. Returns null when the resource is absent.
	 */
	public static URL getResourceURL(String resourceName) {
		URL urlResource = ResourceManager.class
				.getResource(resourceName);
		return urlResource;
	}

	/**
	 * Returns a newly parsed document on each call, so callers may change it freely; the sized
	 * getSVGImage depends on this. A missing resource or an IOException while parsing gives null.
	 */
	public static SVGDocument getSVG(String svgResourceName) {
		URL svgResourceURL = ResourceManager.class.getResource(svgResourceName);
		SVGDocument svgDocument = null;
		try {
			if (svgResourceURL != null) {
				// The factory loads and parses from the resource's URL string.
				svgDocument = svgDocumentFactory.createSVGDocument(svgResourceURL.toString());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return svgDocument;
	}

	/**
	 * Returns null whenever getSVGImage does: missing resource, parse failure or rasterizing
	 * failure.
	 */
	public static ImageIcon getSVGImageIcon(String svgImageResourceName,
			int width, int height) {
		ImageIcon imageIcon = null;

		Image image = getSVGImage(svgImageResourceName, width, height);
		if (image != null)
			imageIcon = new ImageIcon(image);

		return imageIcon;
	}

	/**
	 * Rasterizes at an explicit size instead of the size declared in the SVG file.
	 */
	public static Image getSVGImage(String svgImageResourceName, int width,
			int height) {
		BufferedImage bufferedImage = null;

		SVGDocument svgDocument = getSVG(svgImageResourceName);
		// A null document (missing or unparsable resource) skips rasterizing and returns null.
		if (svgDocument != null) {
			Element svgElement = svgDocument.getDocumentElement();

			// Overwrites the root viewport size, for example 64 and 48 become width="64px" and
			// height="48px". Under SVG rules the drawing scales to fit only if the file declares a
			// viewBox; without one the content keeps its own units and is cropped or padded. This
			// changes only the fresh copy from getSVG, so other callers never see the new size.
			svgElement.setAttribute("width", width + "px");
			svgElement.setAttribute("height", height + "px");

			// The rasterizer is created per call around the prepared document; createBufferedImage
			// then renders it.
			SVGRasterizer svgRasterizer = new SVGRasterizer(svgDocument);

			try {
				// A TranscoderException is printed and leaves bufferedImage null, so the caller
				// gets null and not a partial image.
				bufferedImage = svgRasterizer.createBufferedImage();
			} catch (TranscoderException ex) {
				ex.printStackTrace();
			}
		}

		return bufferedImage;
	}
	
	/**
	 * Unsized variant: the icon takes whatever size the SVG file itself declares.
	 */
	public static ImageIcon getSVGImageIcon(String svgImageResourceName){
		ImageIcon imageIcon = null;
		
		Image image = getSVGImage(svgImageResourceName);
		if (image!=null)
			imageIcon = new ImageIcon(image);

		return imageIcon;
	}
	
	/**
	 * Same flow as the sized getSVGImage, minus the attribute rewrite, so the rendered size comes
	 * from the document unchanged.
	 */
	public static Image getSVGImage(String svgImageResourceName){
		BufferedImage bufferedImage = null;

		SVGDocument svgDocument = getSVG(svgImageResourceName);
		if (svgDocument!=null){
			SVGRasterizer svgRasterizer = new SVGRasterizer(svgDocument);
			
			try {
				bufferedImage = svgRasterizer.createBufferedImage();
			} catch (TranscoderException ex) {
				ex.printStackTrace();
			}
		}
		
		return bufferedImage;
	}

	/**
	 * Returns the base font for a resource path, loading and caching it on first use. On any
	 * failure it returns null and caches nothing, so the next call tries to load the file again.
	 */
	public static Font getFont(String fontResourceName) {
		Font font = fontsCache.get(fontResourceName);

		if (font == null) {
			InputStream fontStream = null;
			try {
				fontStream = ResourceManager.class
						.getResourceAsStream(fontResourceName);
				// Font.createFont produces a plain font of size 1 point, which is why callers
				// normally go through the three-argument overload to get a usable size.
				font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
				// Cached only after a successful load, so a failed attempt never leaves a null
				// entry.
				fontsCache.put(fontResourceName, font);

			} catch (FontFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs whether createFont succeeded or threw, so the stream is closed on every
				// path. The null check covers the case where no stream was opened.
				try {
					if (fontStream != null)
						fontStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return font;
	}

	/**
	 * Derives a styled, sized copy from the cached base. For example, getFont(FONT_VERDANA,
	 * Font.BOLD, 14f) loads verdana.ttf once, then returns a new bold 14-point Font on each call.
	 */
	public static Font getFont(String fontResourceName, int style, float size) {
		Font font = getFont(fontResourceName);
		// Passes null through when the base font could not be loaded.
		if (font != null) {
			// deriveFont returns a new object, so the cached base font keeps its style and size.
			font = font.deriveFont(style, size);
		}

		return font;
	}

}

/*
 * Loads images and SVG documents from the classpath through static methods. Raster images are
 * created once per resource name and kept in a static map. SVG resources are parsed into a new
 * Batik document on every call and then rasterized, with no caching. The SVG path runs getSVG,
 * then optionally sets the root's width and height, then SVGRasterizer.createBufferedImage. On
 * that path, a missing resource or a caught exception yields null after its stack trace is
 * printed.
 */
package org.zalranix.npc.faces.resources;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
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

public class ResourceManager {

	private static Map<String, Image> imagesCache;
	private static SAXSVGDocumentFactory svgDocumentFactory;
	
	static{
		// The factory is built once with the parser class name that Batik reports, and every
		// getSVG call reuses it.
		String parserName = XMLResourceDescriptor.getXMLParserClassName();
		svgDocumentFactory = new SAXSVGDocumentFactory(parserName);
		imagesCache = new HashMap<String, Image>();
	}

	public static ImageIcon getImageIconResource(String imageResourceName) {
		return new ImageIcon(getImageResource(imageResourceName));
	}

	public static Image getImageResource(String imageResourceName) {
		// On a hit, the same Image is returned for the same name. On a miss, the Image is created
		// through Toolkit and stored, so later calls skip the lookup.
		Image image = imagesCache.get(imageResourceName);
		if (image == null) {
			URL urlResource = ResourceManager.class.getResource(imageResourceName);
			image = Toolkit.getDefaultToolkit().createImage(urlResource);
			imagesCache.put(imageResourceName, image);
		}
		
		return image;
	}
	
	public static URL getResourceURL(String resourceName){
		URL urlResource = ResourceManager.class.getResource(resourceName);
		return urlResource;
	}
	
	/**
	 * Parses a new document on each call, so getSVGImage can change the returned document without
	 * affecting other callers. Returns null when the resource is absent or an IOException is
	 * caught.
	 */
	public static SVGDocument getSVG(String svgResourceName){
		URL svgResourceURL = ResourceManager.class.getResource(svgResourceName);
		SVGDocument svgDocument = null;
		try {
			if (svgResourceURL != null){
				svgDocument = svgDocumentFactory.createSVGDocument(svgResourceURL.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return svgDocument;
	}

	
	public static ImageIcon getSVGImageIcon(String svgImageResourceName,int width, int height){
		ImageIcon imageIcon = null;
		Image image = getSVGImage(svgImageResourceName, width, height);
		if(image != null){
			imageIcon = new ImageIcon(image);
		}
		return imageIcon;
	}
	
	public static Image getSVGImage(String svgImageResourceName,int width, int height){
		BufferedImage bufferedImage = null;
		SVGDocument svgDocument = getSVG(svgImageResourceName);
		if (svgDocument != null){
			Element svgElement = svgDocument.getDocumentElement();
			// Writes the sizes as pixel strings, so width 32 and height 16 give "32px" and "16px".
			svgElement.setAttribute("width", String.valueOf(width) + "px");
			svgElement.setAttribute("height", String.valueOf(height) + "px");
			SVGRasterizer  svgRasterizer = new SVGRasterizer(svgDocument);
			try {
				bufferedImage = svgRasterizer.createBufferedImage();
			} catch (TranscoderException e) {
				e.printStackTrace();
			}
		}
		
		return bufferedImage;
	}
	
	public static ImageIcon getSVGImageIcon(String svgImageResourceName){
		ImageIcon imageIcon = null;
		Image image = getSVGImage(svgImageResourceName);
		if(image != null){
			imageIcon = new ImageIcon(image);
		}
		return imageIcon;
	}
	
	/**
	 * Unlike the sized overload, this leaves the document's own width and height attributes
	 * unchanged.
	 */
	public static Image getSVGImage(String svgImageResourceName){
		BufferedImage bufferedImage = null;
		SVGDocument svgDocument = getSVG(svgImageResourceName);
		if (svgDocument != null){
			SVGRasterizer  svgRasterizer = new SVGRasterizer(svgDocument);
			try {
				bufferedImage = svgRasterizer.createBufferedImage();
			} catch (TranscoderException e) {
				e.printStackTrace();
			}
		}
		
		return bufferedImage;
	}
}

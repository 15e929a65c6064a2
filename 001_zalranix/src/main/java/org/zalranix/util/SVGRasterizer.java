package org.zalranix.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.svg.SVGDocument;

/**
 * Растеризация SVG-документа в изображение средствами Batik.
 */
public class SVGRasterizer {

	private SVGDocument svgDocument;

	/**
	 * @param svgDocument документ; размер изображения - заданный в нем (атрибуты width и height
	 *            корневого элемента)
	 */
	public SVGRasterizer(SVGDocument svgDocument) {
		this.svgDocument = svgDocument;
	}

	/**
	 * Растеризует документ в размере, заданном в нем.
	 */
	public BufferedImage createBufferedImage() throws TranscoderException {
		// No size hints at all, so both sizes come from the document.
		return transcode(null, null);
	}

	/**
	 * Растеризует документ в заданном размере; null - размер из документа (если задан только один
	 * размер, второй следует пропорциям документа).
	 */
	private BufferedImage transcode(Float width, Float height) throws TranscoderException {
		BufferedImageTranscoder transcoder = new BufferedImageTranscoder();
		if (width != null) {
			transcoder.addTranscodingHint(ImageTranscoder.KEY_WIDTH, width);
		}
		if (height != null) {
			transcoder.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, height);
		}
		// Output is null because writeImage keeps the image in memory and writes no stream.
		transcoder.transcode(new TranscoderInput(svgDocument), null);
		return transcoder.image;
	}

	/**
	 * Растеризует SVG-ресурс из classpath.
	 * 
	 * @param svgResourceName имя ресурса, например "/org/zalranix/npc/resources/home.svg"
	 * @param scale множитель размера
	 * @param width ширина до умножения; null - ширина из документа
	 * @param height высота до умножения; null - высота из документа
	 * @return изображение или null, если ресурса нет или он не читается
	 */
	public static Image createImage(String svgResourceName, float scale, Integer width, Integer height) {
		URL svgResourceURL = SVGRasterizer.class.getResource(svgResourceName);
		// A missing resource gives null, not an exception.
		if (svgResourceURL == null) {
			return null;
		}
		try {
			SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
			SVGRasterizer rasterizer = new SVGRasterizer(factory.createSVGDocument(svgResourceURL.toString()));
			// When a size is missing the document is rasterized once at its own size only to read
			// that size, then again below at the scaled size.
			if (width == null || height == null) {
				// Недостающий размер берется из документа в его собственном масштабе
				BufferedImage natural = rasterizer.createBufferedImage();
				width = (width == null) ? natural.getWidth() : width;
				height = (height == null) ? natural.getHeight() : height;
			}
			// Scale applies to both sizes; e.g. width 16 given, height 24 from the document, scale
			// 1.5 gives 24 x 36 pixels.
			return rasterizer.transcode(width * scale, height * scale);
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (TranscoderException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Транскодер, оставляющий результат в памяти.
	 */
	private static class BufferedImageTranscoder extends ImageTranscoder {

		private BufferedImage image;

		@Override
		public BufferedImage createImage(int width, int height) {
			// ARGB keeps an alpha channel, so transparent parts of the SVG stay transparent.
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		}

		@Override
		public void writeImage(BufferedImage image, TranscoderOutput output) throws TranscoderException {
			this.image = image;
		}
	}
}

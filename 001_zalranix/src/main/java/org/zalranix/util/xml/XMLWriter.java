package org.zalranix.util.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Запись XML-файла в кодировке UTF-8; заголовок XML с кодировкой пишется при создании.
 */
public class XMLWriter extends OutputStreamWriter {

	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	/**
	 * @param file файл, который создается или перезаписывается
	 */
	public XMLWriter(File file) throws IOException {
		super(new FileOutputStream(file), StandardCharsets.UTF_8);
		// Written before anything else, so the declaration comes first and names the same UTF-8
		// the writer encodes with.
		write(XML_HEADER);
	}
}

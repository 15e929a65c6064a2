package org.zalranix.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base that gives subclasses element names and trimmed text content in place of the
 * raw SAX callbacks.
 */
public abstract class XMLReaderHelper extends DefaultHandler
{
	private StringBuffer charactersBuffer;

	/// SAX2 attributes
	private Attributes attributes;

	/**
	 * Constructs a XMLReaderHelper and initializes members.
	 */
	protected XMLReaderHelper()
	{
		charactersBuffer = new StringBuffer();
	}

	/**
	 * Get a attribute value.
	 *
	 * @param qName qname of a attribute
	 */
	protected String getAttributeValue(String qName)
	{
		return (attributes == null ? null : attributes.getValue(qName));
	}

	/**
	 * Called when a start tag is recognized.
	 *
	 * @param qName element name
	 * @throws SAXException
	 */
	protected abstract void startElement(String qName)
		throws SAXException;

	/**
	 * Called when a end tag is recognized.
	 *
	 * @param qName element name
	 * @param characters characters
	 * @throws SAXException
	 */
	protected abstract void endElement(String qName, String characters)
		throws SAXException;

	/**
	 * Called when a start tag is recognized.
	 *
	 * @param uri namespace
	 * @param localName local name
	 * @param qName qualified name
	 * @param attrs attribute set
	 * @throws SAXException
	 */
	public final void startElement(String uri, String localName, String qName, Attributes attrs)
		throws SAXException
	{
		// Stored so getAttributeValue works during startElement and endElement of the current
		// element.
		attributes = attrs;

		startElement(qName);
	}

	/**
	 * Called when a end tag is recognized.
	 *
	 * @param uri namespace
	 * @param localName local name
	 * @param qName qualified name
	 * @throws SAXException
	 */
	public final void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		String characters = charactersBuffer.toString().trim();

		endElement(qName, (characters.length() == 0 ? null : characters));

		// Cleared after the subclass callback so text outside an element is ignored until the next
		// start tag.
		attributes = null;

		// The buffer is emptied at every end tag, so text belongs to the latest open element; a
		// parent's text before a child is lost when the child closes.
		charactersBuffer.delete(0, charactersBuffer.length());
	}

	/**
	 * Called when a sequence of characters is recognized.
	 *
	 * @param charactersArray the characters
	 * @param start start
	 * @param length length
	 * @throws SAXException
	 */
	public final void characters(char[] charactersArray, int start, int length)
		throws SAXException
	{
		if (attributes != null) {
			String characters = new String(charactersArray, start, length);
			// Chunks are kept whole; the joined text is trimmed once at the end tag.

			if (characters.length() > 0) {
				charactersBuffer.append(characters);
			}
		}
	}
}

package org.zalranix.util.manifestviewer.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the <code>ManifestViewer</code> application.
 * 
 */
public class Messages {

	private static final String BUNDLE_NAME = "org.zalranix.util.manifestviewer.messages.messages";

	/**
	 * Loaded once at class load for the default locale; a missing bundle fails initialization of
	 * this class.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Returns the text of the specified key.
	 * 
	 * @param key key of the text
	 * @return text, or the key between '!' if the text was not found
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		}
		catch(MissingResourceException e) {
			// A missing key shows as "!title!" for key "title" instead of throwing.
			return '!' + key + '!';
		}
	}

}

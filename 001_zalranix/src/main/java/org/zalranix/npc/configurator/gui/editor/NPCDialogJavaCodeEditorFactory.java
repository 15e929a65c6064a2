/*
 * Opens the two Java code editor dialogs for a project component and returns the text each dialog
 * yields. Both methods first collect, from every instance of the current project, the instance
 * components having an incoming link whose out side is the given component, and pass that map to
 * the dialog. The algorithm variant splits the stored text into a global part and a body, while
 * the operation variant parses it as XML into a property object.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.Window;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.input.CharSequenceReader;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.codeproperties.JavaCodeOperationProperty;
import org.zalranix.npc.configurator.gui.editor.codeproperties.JavaCodeOperationPropertyXMLLoader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NPCDialogJavaCodeEditorFactory {
	/**
	 * The separator between the global part and the body; it is matched as a whole string.
	 */
	public static final String REGEX = "#$#$#";

	/**
	 * Returns whatever the dialog's getCode yields once setVisible(true) returns; a null or empty
	 * code is passed through as the body with an empty global part.
	 */
	public static String showAlgoritmDialog(Window parent, String title,
			String code, ProjectComponent projectComponent) {

		Configurator configurator = ConfiguratorFactory.getConfigurator();
		Map classComponents = new HashMap();

		// Maps each matching instance component to the out-link attribute of its link; if one
		// component has several matching links, the last one put wins, since the HashMap keeps one
		// value per key.
		for (Instance in : configurator.getProject().getInstances()) {
			for (InstanceComponent ic : in.getInstanceComponents().values()) {
				for (Link l : ic.getInLinks()) {
					if (l.getOutProjectComponent().equals(projectComponent)) {
						classComponents.put(ic, l.getOutLinkAttribute());
					}
				}
			}
		}

		// The stored code may hold the global part and the body, separated by REGEX
		String globalCode = "";
		if (code != null && !code.isEmpty() && code.contains(REGEX)) {

			// Text before the first separator is the global part, text after it is the body;
			// either side may be empty.
			int separatorIndex = code.indexOf(REGEX);
			// For example "g#$#$#b" gives the global part "g" and the body "b", and "#$#$#b" gives
			// an empty global part; without a separator globalCode stays empty and the whole text
			// is the body.
			globalCode = code.substring(0, separatorIndex);
			code = code.substring(separatorIndex + REGEX.length());

		}

		NPCDialogJavaCodeEditor dialog = new NPCDialogJavaCodeEditor(parent,
				title, code, globalCode, classComponents);
		dialog.setVisible(true);
		return dialog.getCode();
	}

	/**
	 * Same link scan as showAlgoritmDialog, but the stored text is read as XML describing the
	 * operation rather than split at the separator.
	 */
	public static String showOperationDialog(Window parent, String title,
			String code, ProjectComponent projectComponent) {

		Configurator configurator = ConfiguratorFactory.getConfigurator();
		Map classComponents = new HashMap();

		for (Instance in : configurator.getProject().getInstances()) {
			for (InstanceComponent ic : in.getInstanceComponents().values()) {
				for (Link l : ic.getInLinks()) {
					if (l.getOutProjectComponent().equals(projectComponent)) {
						classComponents.put(ic, l.getOutLinkAttribute());
					}
				}
			}
		}

		// Null or empty code leaves this default property, so the dialog opens with empty
		// settings.
		JavaCodeOperationProperty property = new JavaCodeOperationProperty();
		if (code != null && !code.isEmpty()) {

			try {

				SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
				// No external entities or DTDs are loaded from the parsed code
				saxParserFactory.setFeature(
						"http://xml.org/sax/features/external-general-entities", false);
				saxParserFactory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities", false);
				saxParserFactory.setFeature(
						"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				SAXParser saxParser = saxParserFactory.newSAXParser();

				JavaCodeOperationPropertyXMLLoader xmlLoader = new JavaCodeOperationPropertyXMLLoader();

				CharSequenceReader reader = new CharSequenceReader(code);
				saxParser.parse(new InputSource(reader), xmlLoader);
				// Only reached when parsing finishes; the loader's property then replaces the
				// default.
				property = xmlLoader.getProperty();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		NPCDialogOperationJavaCodeEditor dialog = new NPCDialogOperationJavaCodeEditor(
				parent, title, property, classComponents);
		dialog.setVisible(true);
		return dialog.getCode();
	}

}

/*
 * Drives the configurator's main frame through the register-class button while a Swing timer
 * answers each modal dialog the click opens: the file chooser receives the chosen file, a message
 * box is recorded in failures and closed, and the class component editor gets the named button
 * pressed. register sets the shared fields chosen and button before clicking, so the timer knows
 * what to answer. registeredClasses counts distinct ClassComponent objects in the configurator
 * tree, and user.home points at an empty temporary folder for the whole class.
 */
package org.zalranix.npc.configurator.gui.configuratorpane;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.gui.editor.NPCClassComponentEditor;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;

/**
 * Регистрация класса компонента кнопкой "Зарегистрировать класс компонента" панели классов:
 * каждый поставляемый файл описания (configXML/componentClasses) регистрируется по OK, а Отмена
 * ничего не регистрирует, как и xml-файл без описания класса (npc.xml примера), о котором
 * выходит сообщение.
 */
public class ClassComponentRegistrationTest {

	/**
	 * Built on the event thread in setUp and disposed in tearDown, so each test starts with a new
	 * frame.
	 */
	private ConfiguratorMainFrame frame;

	/** Отвечает на диалоги регистрации: файл выбирается, в редакторе нажимается OK или Отмена */
	private Timer dialogDriver;

	/**
	 * Written by register before the click and read by the timer when the file chooser appears.
	 */
	private File chosen;

	/**
	 * Text of the editor button to press, "OK" or "Отмена".
	 */
	private String button;

	/**
	 * One entry per message box or missing button; comparing it with an empty list prints every
	 * entry when a test fails.
	 */
	private final List<String> failures = new ArrayList<String>();

	@BeforeClass
	public static void freshWorkspace() throws Exception {
		// Runs once before any frame is built, so the configurator reads and writes its workspace
		// in an empty home.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ConfiguratorFactory.create();
			frame = new ConfiguratorMainFrame();
		});
		// Fires every 50 ms on the event thread; it keeps firing while invokeAndWait waits on the
		// click, because a modal dialog runs its own nested event loop.
		dialogDriver = new Timer(50, e -> {
			for (Window window : Window.getWindows()) {
				// Window.getWindows also lists disposed dialogs and the main frame, hence the
				// check for showing dialogs.
				if (!window.isShowing() || !(window instanceof JDialog)) {
					continue;
				}
				// The first child of the content pane tells which kind of dialog this is.
				Component content = ((JDialog) window).getContentPane().getComponent(0);
				if (content instanceof JFileChooser) {
					((JFileChooser) content).setSelectedFile(chosen);
					((JFileChooser) content).approveSelection();
				} else if (content instanceof JOptionPane) {
					// The file name tags the message, and setting OK closes the box so the
					// registration flow can go on.
					failures.add(chosen.getName() + ": " + ((JOptionPane) content).getMessage());
					((JOptionPane) content).setValue(JOptionPane.OK_OPTION);
				} else if (window instanceof NPCClassComponentEditor) {
					try {
						// findButton returns null when no button has that text, so doClick throws
						// NullPointerException; it is recorded and the editor cancelled so the
						// modal loop ends.
						findButton(window, button).doClick();
					} catch (RuntimeException ex) {
						failures.add(chosen.getName() + ": " + ex);
						((NPCClassComponentEditor) window).cancel();
					}
				}
			}
		});
		dialogDriver.start();
	}

	@After
	public void tearDown() throws Exception {
		// The timer stops before the frame is disposed so it answers no dialog of a closing frame.
		dialogDriver.stop();
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void everyShippedDescriptorRegisters() throws Exception {
		File[] descriptors = copyDescriptors();
		for (File descriptor : descriptors) {
			register(descriptor, "OK");
		}
		// Any message or missing button fails the test before the count is checked.
		assertEquals(new ArrayList<String>(), failures);
		// Every descriptor file must yield one distinct class, e.g. five files give five classes.
		assertEquals(descriptors.length, registeredClasses());
	}

	@Test
	public void cancelRegistersNothing() throws Exception {
		// listFiles has no set order, so any descriptor may come first.
		register(copyDescriptors()[0], "Отмена");
		assertEquals(0, registeredClasses());
	}

	@Test
	public void fileWithoutDescriptorShowsMessageAndRegistersNothing() throws Exception {
		register(new File("dist/examples/hall/npc.xml"), "OK");
		assertEquals(1, failures.size());
		assertEquals(0, registeredClasses());
		// After the failed attempt a real descriptor still registers, so the error left the pane
		// usable.
		failures.clear();
		register(copyDescriptors()[0], "OK");
		assertEquals(1, registeredClasses());
	}

	/** Файлы описаний рядом с npc.jar, который они называют, как их раскладывает сборка */
	private static File[] copyDescriptors() throws Exception {
		File directory = Files.createTempDirectory("componentClasses").toFile();
		FileUtils.copyDirectory(new File("configXML/componentClasses"), directory);
		// A placeholder npc.jar beside the descriptors, whose content is just the text "jar".
		FileUtils.writeStringToFile(new File(directory, "npc.jar"), "jar");
		return directory.listFiles((dir, name) -> name.endsWith(".xml"));
	}

	private void register(File descriptor, String pressed) throws Exception {
		chosen = descriptor;
		button = pressed;
		// The toolbar is the pane's first child and the register button its first child; a changed
		// layout shows up as a ClassCastException here.
		JToolBar toolBar = (JToolBar) frame.getConfiguratorPane().getComponent(0);
		// invokeAndWait returns only after the click and every dialog it opened have finished.
		SwingUtilities.invokeAndWait(() -> ((JButton) toolBar.getComponent(0)).doClick());
	}

	private int registeredClasses() {
		// A set, so a class shown in several tree nodes counts once.
		Set<Object> classes = new HashSet<Object>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.getConfiguratorPane().getConfiguratorTree().getModel().getRoot();
		for (Enumeration<?> nodes = root.preorderEnumeration(); nodes.hasMoreElements();) {
			Object userObject = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
			if (userObject instanceof ClassComponent) {
				classes.add(userObject);
			}
		}
		return classes.size();
	}

	private static AbstractButton findButton(Container container, String text) {
		// Depth-first in component order; the first button with matching text wins and null means
		// none.
		for (Component component : container.getComponents()) {
			AbstractButton found = (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
					? (AbstractButton) component : findButton((Container) component, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

/*
 * Builds a temporary JAR that holds this package's compiled classes and a manifest with three main
 * attributes. It then loads ManifestViewer from that JAR through a new class loader, so the
 * viewer's own code source is the JAR. On the event thread it creates the viewer, finds its table
 * and filter field, and checks the row counts as the filter text changes.
 */
package org.zalranix.util.manifestviewer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ManifestViewerTest {

	/** The viewer started from a JAR lists that JAR's manifest, and its filter field narrows the rows. */
	@Test
	public void showsItsOwnManifestAndFiltersIt() throws Exception {
		File jar = File.createTempFile("viewer", ".jar");
		jar.deleteOnExit();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Revision", "42");
		manifest.getMainAttributes().putValue("Build-Time", "01.02.2026 10:00:00");
		// This is the directory or JAR the test run loaded ManifestViewer from, the root that the
		// copied class files are resolved against.
		Path classes = Paths.get(ManifestViewer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<Path> files;
		// Only files under this package are copied, so the JAR holds the viewer's classes and
		// nothing else of the build.
		try (Stream<Path> walk = Files.walk(classes.resolve("org/zalranix/util/manifestviewer"))) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			for (Path file : files) {
				// Entry names are made relative to the classes root and use '/', as JAR entry
				// names require, so the loader finds each class under its package path.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(file));
			}
		}
		// Because the parent is the platform loader, the application class path is not searched,
		// and ManifestViewer must come from the temporary JAR.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ClassLoader.getPlatformClassLoader())) {
			Class<?> viewerClass = loader.loadClass(ManifestViewer.class.getName());
			// The Swing components are created and queried on the event thread. A failed assertion
			// there comes back from invokeAndWait wrapped in InvocationTargetException, which
			// still fails the test.
			SwingUtilities.invokeAndWait(() -> {
				try {
					JFrame viewer = (JFrame) viewerClass.getConstructor().newInstance();
					JTable table = find(viewer, JTable.class);
					JTextField filter = find(viewer, JTextField.class);
					// There is one row for each of the three main attributes put above:
					// Manifest-Version, Revision and Build-Time.
					assertEquals(3, table.getRowCount());
					// The lower-case fragment is expected to match the attribute "Revision", which
					// starts with a capital letter.
					filter.setText("revis");
					assertEquals(1, table.getRowCount());
					assertEquals("42", table.getValueAt(0, 1));
					filter.setText("no such attribute");
					assertEquals(0, table.getRowCount());
					filter.setText("");
					assertEquals(3, table.getRowCount());
					viewer.dispose();
				}
				catch (ReflectiveOperationException ex) {
					// Reflection failures are rethrown unchecked, since the Runnable cannot throw
					// checked exceptions.
					throw new AssertionError(ex);
				}
			});
		}
	}

	/**
	 * Searches depth first in component order and returns the first match, or null when nothing in
	 * the tree is of that type.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Opens IEOperations' import and export dialogs for real and answers them from a helper thread, as
 * a user would. The helper finds the showing JFileChooser and either approves a file or cancels.
 * The test writes a small program text to a temporary folder, then expects three results: Import()
 * returns the file's contents, Import and Export with extensions return the chosen absolute path,
 * and a cancel gives an empty string or null. Every dialog call must come after answer(...),
 * because the call blocks until the chooser is closed.
 */
package tools;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The import and export dialogs, answered as a user would (needs a display, such as Xvfb). */
public class IEOperationsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Depth-first search of the component tree; returns the first JFileChooser found, or null when
	 * c holds none.
	 */
	private static JFileChooser find(Component c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser found = find(child);
				if (found != null)
					return found;
			}
		return null;
	}

	/** From another thread, waits for the open file chooser, then picks file (or cancels when null). */
	private static AtomicReference<JFileChooser> answer(final File file) {
		final AtomicReference<JFileChooser> shown = new AtomicReference<JFileChooser>();
		Thread user = new Thread(() -> {
			try {
				// Polls every 50 ms over all windows; the loop ends only once a showing window
				// holds a chooser.
				while (shown.get() == null) {
					Thread.sleep(50);
					for (Window w : Window.getWindows())
						if (w.isShowing() && find(w) != null)
							shown.set(find(w));
				}
				// The selection runs on the Swing event thread, where Swing components are to be
				// used. invokeAndWait returns once approve or cancel has been applied.
				SwingUtilities.invokeAndWait(() -> {
					JFileChooser chooser = shown.get();
					if (file == null) {
						chooser.cancelSelection();
					} else {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, a helper still polling for a dialog that never shows does not keep the JVM
		// alive.
		user.setDaemon(true);
		user.start();
		return shown;
	}

	/**
	 * The timeout bounds the test if a dialog never shows or is never answered.
	 */
	@Test(timeout = 60000)
	public void dialogsReturnTheChosenFileOrNothingOnCancel() throws Exception {
		File text = folder.newFile("program.txt");
		FileWriter out = new FileWriter(text);
		out.write("moveJ(\"Syn\", p1, 1);\nopen();\n");
		out.close();

		AtomicReference<JFileChooser> chooser = answer(text);
		assertEquals("moveJ(\"Syn\", p1, 1);\nopen();\n", IEOperations.Import());
		// Index 1 is the filter after the chooser's accept-all filter. It must accept .txt files
		// and folders, but not .java files.
		FileFilter filter = chooser.get().getChoosableFileFilters()[1];
		assertTrue(filter.accept(text) && filter.accept(folder.getRoot()));
		assertFalse(filter.accept(new File(folder.getRoot(), "program.java")));

		chooser = answer(text);
		assertEquals(text.getAbsolutePath(), IEOperations.Import(new String[] { "txt" }));
		assertEquals("txt", chooser.get().getChoosableFileFilters()[1].getDescription());
		File saved = new File(folder.getRoot(), "saved.txt");
		answer(saved);
		assertEquals(saved.getAbsolutePath(), IEOperations.Export(new String[] { "txt" }));

		answer(null);
		// On cancel, the no-argument Import gives an empty string, while the versions taking
		// extensions give null.
		assertEquals("", IEOperations.Import());
		answer(null);
		assertNull(IEOperations.Import(new String[] { "txt" }));
		answer(null);
		assertNull(IEOperations.Export(new String[] { "txt" }));
	}
}

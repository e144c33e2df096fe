/*
 * Tests how Path uses the Path.cfg file in the working directory. Saving a folder typed with
 * backslashes must store and reload it in its normal form and run the game check, while resetPath
 * deletes the file so the next getPath falls back to the default Documents location and saves it.
 * removePathFile deletes Path.cfg after each test so the next one starts without it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void removePathFile() {
		new File("Path.cfg").delete();
	}

	static String savedPath() throws Exception {
		return Files.readAllLines(new File("Path.cfg").toPath()).get(0);
	}

	@Test
	public void chosenFolderIsSavedWithSlashesAndReadBack() throws Exception {
		folder.newFile("Fallout4.ini");
		folder.newFile("Fallout4Prefs.ini");
		String chosen = folder.getRoot().getPath();
		Path panel = new Path();
		// The panel's text field is found by type and given the chosen folder with its slashes
		// turned into backslashes.
		for (Component c : panel.getComponents()) {
			if (c instanceof JTextField) {
				((JTextField) c).setText(chosen.replace("/", "\\"));
			}
		}
		for (Component c : panel.getComponents()) {
			if (c instanceof JButton && ((JButton) c).getText().equals("Save and close")) {
				((JButton) c).doClick();
			}
		}
		assertEquals(chosen, savedPath());
		assertEquals(chosen, Main.path);
		assertEquals("Fallout 4 settings found!", AppWindow.status.getText());

		// Clearing Main.path shows that getPath refills it from the saved file.
		Main.path = "";
		Path.getPath();
		assertEquals(chosen, Main.path);
	}

	@Test
	public void resetDeletesPathFileAndNextStartAdoptsDefault() throws Exception {
		Path.writePath(folder.getRoot().getPath());
		// resetPath ends with System.exit, which is refused here so the test can go on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// Throwing turns the exit into an exception the try block catches; the empty
				// checkPermission leaves every other action allowed.
				throw new SecurityException("exit " + status);
			}
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			Path.resetPath();
			fail("resetPath did not exit");
		} catch (SecurityException e) {
		} finally {
			// Removing the manager in finally restores normal behaviour for later tests, whether
			// or not resetPath exited.
			System.setSecurityManager(null);
		}
		assertFalse(new File("Path.cfg").exists());

		Path.getPath();
		// The expected default is the Fallout4 folder under the user's Documents, which getPath
		// must also write to Path.cfg.
		String defaultPath = Main.userDir + "/Documents/My Games/Fallout4/";
		assertEquals(defaultPath, Main.path);
		assertEquals(defaultPath, savedPath());
	}
}

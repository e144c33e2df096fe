/*
 * Exercises Install against a temporary folder holding a sample Fallout4.ini and
 * Fallout4Prefs.ini. doInstall must back both up and write the templates with the user's display
 * lines carried over, a missing key must abort before any file changes, a missing resource must
 * report failure, and uninstall must put the backups back. freshStart resets Install's static
 * flags, settings and Main.path before each test, since these statics outlive a single test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * These lines of the user's prefs must survive into the installed prefs file; the sample prefs
	 * also carries iShadowMapResolution, which is not checked.
	 */
	static final String[] userLines = {"bFull Screen=1", "iSize H=1080", "iSize W=1920", "sD3DDevice=\"Test Adapter\""};
	byte[] ini = "[General]\r\nsLanguage=en\r\n".getBytes(StandardCharsets.UTF_8);
	byte[] prefs = ("[Display]\r\n" + String.join("\r\n", userLines) + "\r\niShadowMapResolution=2048\r\n").getBytes(StandardCharsets.UTF_8);
	File user_ini, userprefs_ini, userbck_ini, userprefsbck_ini;

	@Before
	public void freshStart() {
		Install.done = false;
		Install.fail = false;
		// A fresh four-slot array keeps values read in a previous test from leaking into this one.
		Install.settings = new String[4];
		Main.path = folder.getRoot().getPath();
		user_ini = new File(folder.getRoot(), "Fallout4.ini");
		userprefs_ini = new File(folder.getRoot(), "Fallout4Prefs.ini");
		userbck_ini = new File(folder.getRoot(), "Fallout4_ULG_backup.ini");
		userprefsbck_ini = new File(folder.getRoot(), "Fallout4Prefs_ULG_backup.ini");
	}

	void writeUserFiles(byte[] prefsContent) throws Exception {
		Files.write(user_ini.toPath(), ini);
		Files.write(userprefs_ini.toPath(), prefsContent);
		// findGame runs after the files are written so the shared window state matches them before
		// Install is called.
		Main.findGame();
	}

	static byte[] read(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void installKeepsOriginalsAndFillsTemplates() throws Exception {
		writeUserFiles(prefs);
		Install.doInstall();
		assertArrayEquals(ini, read(userbck_ini));
		assertArrayEquals(prefs, read(userprefsbck_ini));
		assertArrayEquals(Main.class.getResourceAsStream("/data/UltraLow.ini").readAllBytes(), read(user_ini));
		String installed = new String(read(userprefs_ini), StandardCharsets.UTF_8);
		for (String line : userLines) {
			assertTrue(installed, installed.contains(line));
		}
		// The installed prefs must hold this machine's processor count, and no text containing
		// _unit_here may remain.
		assertTrue(installed.contains("iNumHWThreads=" + Runtime.getRuntime().availableProcessors()));
		assertFalse(installed.contains("_unit_here"));
		assertEquals("Installation complete!", AppWindow.status.getText());
		assertEquals("Finish", AppWindow.installB.getText());
	}

	@Test
	public void installFailsUntouchedWhenAKeyIsMissing() throws Exception {
		// Removing the iSize W line leaves one of the userLines keys absent from the prefs file.
		byte[] lacking = new String(prefs, StandardCharsets.UTF_8).replace("iSize W=1920\r\n", "").getBytes(StandardCharsets.UTF_8);
		writeUserFiles(lacking);
		Install.doInstall();
		assertEquals("Installation failed!", AppWindow.status.getText());
		// Neither backup exists and both user files keep their exact bytes, so the failure comes
		// before anything is written.
		assertFalse(userbck_ini.exists());
		assertFalse(userprefsbck_ini.exists());
		assertArrayEquals(ini, read(user_ini));
		assertArrayEquals(lacking, read(userprefs_ini));
	}

	@Test
	public void missingTemplateReportsFailure() throws Exception {
		writeUserFiles(prefs);
		// Exporting a resource absent from the classpath must set the failure status.
		Install.exportResource("/data/Missing.ini", true);
		assertEquals("Installation failed!", AppWindow.status.getText());
	}

	@Test
	public void uninstallRestoresOriginals() throws Exception {
		writeUserFiles(prefs);
		Install.doInstall();
		Install.uninstall();
		assertArrayEquals(ini, read(user_ini));
		assertArrayEquals(prefs, read(userprefs_ini));
		assertFalse(userbck_ini.exists());
		assertFalse(userprefsbck_ini.exists());
		assertEquals("Backup restored!", AppWindow.status.getText());
	}
}

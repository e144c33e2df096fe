/*
 * Checks that Main.findGame scans the folder in Main.path and sets the shared AppWindow status
 * label and button states from which ini files and backups exist there. The single test reruns
 * findGame after each file change, so state left over from an earlier scan would show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindGameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uninstallNeedsBothBackupsAndInstallBothIniFiles() throws Exception {
		folder.newFile("Fallout4.ini");
		File prefs = folder.newFile("Fallout4Prefs.ini");
		folder.newFile("Fallout4_ULG_backup.ini");
		Main.path = folder.getRoot().getPath();
		Main.findGame();
		assertEquals("Fallout 4 settings found!", AppWindow.status.getText());
		assertTrue(AppWindow.installB.isEnabled());
		assertFalse(AppWindow.uninstallB.isEnabled());

		// With only the main ini backup, Uninstall stays off; it turns on once the prefs backup is
		// there too.
		File prefsBackup = folder.newFile("Fallout4Prefs_ULG_backup.ini");
		Main.findGame();
		assertTrue(AppWindow.uninstallB.isEnabled());

		// A folder chosen after one with backups must not keep Uninstall enabled.
		prefsBackup.delete();
		Main.findGame();
		assertFalse(AppWindow.uninstallB.isEnabled());

		// Without Fallout4Prefs.ini the folder no longer counts as found, though Fallout4.ini
		// remains, and both buttons turn off.
		prefs.delete();
		Main.findGame();
		assertEquals("Fallout 4 settings not found!", AppWindow.status.getText());
		assertFalse(AppWindow.installB.isEnabled());
		assertFalse(AppWindow.uninstallB.isEnabled());
	}
}

/*
 * Installs low-setting ini templates into the game's settings directory and can restore the
 * originals. doInstall reads four lines from the current prefs ini into settings, backs up both
 * user ini files once, and copies the two templates out of the jar over them; install() then
 * writes the saved lines into the prefs template. The done and fail flags are shared with
 * AppWindow: fail stops later steps, and done tells the buttons that the next click should exit.
 * Every outcome is reported through AppWindow's status label and install button.
 */
import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Scanner;

public class Install{
	//Storage
	static String[] settings = new String[4];
	static boolean done = false;
	/**
	 * Set by a missing setting or a failed export; once it is true the remaining install steps are
	 * skipped.
	 */
	static boolean fail = false;
	//File locations for files to be installed
	static String user_ini = Main.path + "/Fallout4.ini";
	static String userprefs_ini = Main.path + "/Fallout4Prefs.ini";
	static String userbck_ini = Main.path + "/Fallout4_ULG_backup.ini";
	static String userprefsbck_ini = Main.path + "/Fallout4Prefs_ULG_backup.ini";
	
	//Main installation function
	public static void doInstall() throws Exception {
		AppWindow.status.setText("Reading settings...");
		AppWindow.status.setForeground(Color.WHITE);
		//Load settings from the user's Fallout4Prefs.ini
		try {
			// Settings are read before the templates overwrite the prefs file, because afterwards
			// the user's own values are gone.
			Scanner file = new Scanner(new File(userprefs_ini));
			String line = "";
			// Each key keeps the last line that contains it, so a key that appears twice keeps its
			// later value.
			while (file.hasNextLine()) {
			    line = file.nextLine();
			    if(line.contains("bFull Screen")) {
			    	settings[0] = line;
			    }
			    if(line.contains("iSize H")) {
			    	settings[1] = line;
			    }
			    if(line.contains("iSize W")) {
			    	settings[2] = line;
			    }
			    if(line.contains("sD3DDevice")) {
			    	settings[3] = line;
			    }
			}
			file.close();
			System.out.println("Read settings: " + Arrays.toString(settings));
		} catch(FileNotFoundException e) {
			// A missing prefs file leaves the settings null, so the loop below also sets fail and
			// the else branch reports the failure again.
			System.out.println("Fallout4Prefs.ini not found!");
			AppWindow.status.setText("Installation failed!");
			AppWindow.status.setForeground(Color.red);
			AppWindow.installB.setEnabled(true);
			AppWindow.installB.setText("Finish");
			done = true;
			e.printStackTrace();
		}
		//Check array for null entries
		for(int i = 0; i < settings.length; i++) {
			// Any one of the four keys being absent aborts the install.
			if(settings[i] == null) {
				fail = true;
			}
		}
		//Back up the two user ini files if no backups exist yet
		if(!fail) {
			System.out.println("Installing templates...");
			// Backups are made only when neither backup exists yet and both originals do, so a
			// second install keeps the first backup instead of saving an installed template over
			// it.
			if (!new File(userbck_ini).exists() && !new File(userprefsbck_ini).exists() && new File(user_ini).exists() && new File(userprefs_ini).exists()) {
				Files.move(Paths.get(user_ini), Paths.get(userbck_ini));
				Files.move(Paths.get(userprefs_ini), Paths.get(userprefsbck_ini));
			}
			//Export templates from jar to game user directory
			exportResource("/data/UltraLow.ini", false);
			exportResource("/data/UltraLowPrefs.ini", true);
			if(!fail) {
				install();
			}
		//Settings could not be read, escape
		}else {
			System.out.println("Failed to read settings from file!");
			AppWindow.status.setText("Installation failed!");
			AppWindow.status.setForeground(Color.red);
			AppWindow.installB.setEnabled(true);
			AppWindow.installB.setText("Finish");
			done = true;
		}
	}
	public static void install() throws IOException, InterruptedException {
		System.out.println("Writing user settings to templates...");
		//Read user prefs into string
		java.nio.file.Path path = Paths.get(userprefs_ini);
		Charset charset = StandardCharsets.UTF_8;
		
		// The prefs file now holds the exported template; each placeholder is replaced by the
		// user's whole original line, key included.
		String content = new String(Files.readAllBytes(path), charset);
		content = content.replaceAll("fullscreen_unit_here", settings[0]);
		content = content.replaceAll("height_pixel_unit_here", settings[1]);
		content = content.replaceAll("width_pixel_unit_here", settings[2]);
		content = content.replaceAll("graphics_processor_unit_here", settings[3]);
		// The thread placeholder gets the processor count reported by the JVM, for example 8 on an
		// eight-thread machine.
		content = content.replaceAll("cpu_thread_unit_here", Integer.toString(Runtime.getRuntime().availableProcessors()));
		Files.write(path, content.getBytes(charset));
		System.out.println("Settings written, installation complete!");
		AppWindow.status.setText("Installation complete!");
		AppWindow.status.setForeground(Color.green);
		AppWindow.installB.setEnabled(true);
		AppWindow.installB.setText("Finish");
		done = true;
		//Set installed files read-only
		new File(user_ini).setWritable(false);
		new File(userprefs_ini).setWritable(false);

	}
	public static void exportResource(String resourceName, boolean prefs) throws Exception {
		System.out.println(Install.user_ini);
		// Both targets are made writable because an earlier install left them read-only, and
		// FileOutputStream could not open them otherwise.
		new File(Install.user_ini).setWritable(true);
		new File(Install.userprefs_ini).setWritable(true);
	    InputStream stream = null;
	    OutputStream resStreamOut = null;
	    //Fetch resource
	    try {
	        //Grab jar resources
	        stream = Main.class.getResourceAsStream(resourceName);
	        //Safety test
	        if(stream == null) {
	            System.out.println("Cannot get resource \"" + resourceName + "\" from jar file.");
	        }
	        int readBytes;
	        byte[] buffer = new byte[4096];
	        if(prefs) {
		        resStreamOut = new FileOutputStream(Install.userprefs_ini);
	        }else{
		        resStreamOut = new FileOutputStream(Install.user_ini);
	        }
	        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
	        while ((readBytes = stream.read(buffer)) > 0) {
	            resStreamOut.write(buffer, 0, readBytes);
	        }
	    } catch (Exception ex) {
	        System.out.println(ex);
			AppWindow.status.setText("Installation failed!");
			AppWindow.status.setForeground(Color.red);
			AppWindow.installB.setEnabled(true);
			AppWindow.installB.setText("Finish");
			done = true;
			fail = true;
	    } finally {
	        if(stream != null) {
	        	stream.close();
	        }
	        if(resStreamOut != null) {
	        	resStreamOut.close();
	        }
	    }
	}
	/**
	 * Moves both backups over the installed files, so the backup files no longer exist afterwards;
	 * a missing backup makes the move throw an IOException.
	 */
	public static void uninstall() throws IOException {
		System.out.println("Uninstalling...");
		// All four files are made writable first, because install() left the installed pair
		// read-only.
		new File(userbck_ini).setWritable(true);
		new File(userprefsbck_ini).setWritable(true);
		new File(user_ini).setWritable(true);
		new File(userprefs_ini).setWritable(true);
		Files.move(Paths.get(userbck_ini), Paths.get(user_ini), StandardCopyOption.REPLACE_EXISTING);
		Files.move(Paths.get(userprefsbck_ini), Paths.get(userprefs_ini), StandardCopyOption.REPLACE_EXISTING);
		System.out.println("Uninstall complete!");
		AppWindow.status.setText("Backup restored!");
		AppWindow.status.setForeground(Color.green);
		AppWindow.installB.setEnabled(true);
		AppWindow.installB.setText("Finish");
		done = true;
	}
}

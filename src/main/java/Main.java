/*
 * Entry point: reads command-line options, builds the update URL, loads the settings directory
 * into path, shows the window, and then checks for the game's ini files and for updates, in that
 * order. path is shared state read by Install and Path. findGame must run after path changes so
 * that Install's file names and the button states follow it.
 */
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class Main {

	 /**
	  * Backslashes are turned into forward slashes so later paths can be joined with '/' on every
	  * platform.
	  */
	 static String userDir = System.getProperty("user.home").replace("\\", "/");
	 static String curDir = System.getProperty("user.dir").replace("\\", "/");
	 static String version = "1.0.001";
	 static String serverAddress = "203.0.113.10/f4";
	 static URL onlineVersion;
	 //Settings Directory
	 static String path = "";

	public static void main(String[] args) throws IOException {
		System.out.println("Internal version: " + version);
		getArguments(args);
		//Get user path
		System.out.println("Current user directory: " + userDir);
		System.out.println("Current working directory: " + curDir);
		url();
		//General Build
		setupPath();
		AppWindow.mainWindow();
		// Called after the window exists because it sets the status label and the button states;
		// the update check runs last.
		findGame();
		Update.fetchUpdates();
		
	}
	public static void url() {
		try {
			// A bad server address only prints a message and leaves onlineVersion null.
			onlineVersion = new URL("http://" + serverAddress + "/Version.txt");
		} catch (MalformedURLException e) {
			System.out.println("URL builder broke, this will cause problems...");
		}
	}
	public static void findGame() {
		//Game detector
		Install.user_ini = Main.path + "/Fallout4.ini";
		Install.userprefs_ini = Main.path + "/Fallout4Prefs.ini";
		Install.userbck_ini = Main.path + "/Fallout4_ULG_backup.ini";
		Install.userprefsbck_ini = Main.path + "/Fallout4Prefs_ULG_backup.ini";
		if (new File(Install.user_ini).exists() && new File(Install.userprefs_ini).exists()) {
			AppWindow.status.setText("Fallout 4 settings found!");
			AppWindow.status.setForeground(Color.blue);
			System.out.println("Game settings found!");
			AppWindow.installB.setEnabled(true);
			//Enable unistall button if backups detected
			if(new File(Install.userbck_ini).exists() && new File(Install.userprefsbck_ini).exists()) {
				AppWindow.uninstallB.setEnabled(true);
			}else{
				AppWindow.uninstallB.setEnabled(false);
			}
		}else{
			System.out.println("Game settings could not be found...");
			AppWindow.status.setText("Fallout 4 settings not found!");
			AppWindow.status.setForeground(Color.red);
			AppWindow.installB.setEnabled(false);
			AppWindow.uninstallB.setEnabled(false);
		}
	}
	public static void getArguments(String[] args) throws IOException {
		if(args.length > 0) {
			System.out.println("Read external arguments: " + Arrays.toString(args));
			for (int i = 0; i < args.length; i ++) {
				// A '/s' argument takes the next argument as the server address; when the flag
				// repeats the last one wins, and a trailing '/s' is ignored. This must run before
				// url(), which reads serverAddress.
				if (args[i].equalsIgnoreCase("/s") && i + 1 < args.length) {
					serverAddress = args[i+1];
				}
			}
		}
	}
	public static void setupPath() {
		try {
			Path.getPath();
		} catch (IOException e) {
			System.out.println("Unable to read path file!");
			e.printStackTrace();
		}
	}
}

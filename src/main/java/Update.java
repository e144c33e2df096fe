/*
 * Checks for a newer release by downloading a version text file from the server URL built in Main.
 * The file is saved as Version.txt in the working directory, and its first line is compared with
 * Main.version. fetchUpdates handles the download and the offline report, while checkUpdates
 * reads, deletes and compares. Both write the result into AppWindow's updates label.
 */
import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

public class Update {
	static String localGlobalVersion = Main.curDir + "/Version.txt";
	static String globalVersion = "";
	static boolean updateAvailable = false;
	//Download the online version file and check it
	public static void fetchUpdates() {
		//Attempt to clear out old file
		try {
			// Removes a copy left by an earlier run, so the existence check below reflects only
			// this download.
			Files.deleteIfExists(Paths.get(localGlobalVersion));
		} catch (IOException e1) {
			System.out.println("Failed to delete old data, ignore this...");
		}
		//File fetch
		System.out.println("Attempting to fetch updates...");
		// The whole response is buffered in memory before the output file is created, so a failed
		// download creates no file.
		try (InputStream in = new BufferedInputStream(Main.onlineVersion.openStream())) {
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    byte[] buf = new byte[1024];
		    int n = 0;
		    while (-1!=(n=in.read(buf)))
		    {
		       out.write(buf, 0, n);
		    }
		    out.close();
		    byte[] response = out.toByteArray();
		    try (FileOutputStream fos = new FileOutputStream(new File(localGlobalVersion))) {
		    	fos.write(response);
		    }
		}catch(IOException e) {
			System.out.println("File could not be downloaded, server potentially offline.");
			AppWindow.updates.setText("Server Offline");
			AppWindow.updates.setForeground(Color.red);
		}
		// After a caught download error the file does not exist, so this branch covers that case
		// as well.
		if(!new File(localGlobalVersion).exists()) {
			AppWindow.updates.setText("Server Offline");
			AppWindow.updates.setForeground(Color.red);
		}else{
			try {
				checkUpdates();
			} catch (FileNotFoundException e) {
				System.out.println("File not found, download failed");
			}
		}
	}
	public static void checkUpdates() throws FileNotFoundException {
		System.out.println("Checking updates...");
		//Check version
		Scanner readFile = new Scanner(new File(localGlobalVersion));
		// An empty file gives an empty version, which never equals Main.version and therefore
		// shows as an update.
		globalVersion = readFile.hasNextLine() ? readFile.nextLine() : "";
		readFile.close();
		//Delete local Version file
		if(new File(localGlobalVersion).exists()) {
			try {
				Files.delete(Paths.get(localGlobalVersion));
			} catch (IOException e) {
				System.out.println("Local global version does not exist...");
			}
		}
		// Exact string match: any difference counts as an available update, for example 1.0.002
		// against 1.0.001, or an older version on the server.
		if(globalVersion.equals(Main.version)) {
			//No updates required
			updateAvailable = false;
			AppWindow.updates.setText("No updates!");
			AppWindow.updates.setForeground(Color.green);
			System.out.println("No updates found!");
		}else{
			//Update available
			updateAvailable = true;
			AppWindow.updates.setText("Update available: " + globalVersion);
			AppWindow.updates.setForeground(Color.yellow);
			System.out.println("Update available!");
			
		}
	}
}

/*
 * Keeps the settings directory in a one-line Path.cfg in the working directory and offers a small
 * window to edit it. getPath loads the file into Main.path, or creates it with a default under the
 * user's Documents folder. writePath saves a new value and updates Main.path, and resetPath
 * deletes the file and quits. The panel's save button writes the typed path and calls
 * Main.findGame so the main window follows the change.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings({ "unused", "serial" })
public class Path extends JPanel {
	private static final long serialVersionUID = 1L;
	protected static JFrame pathWindow = new JFrame("Set Alternate Path");

	public Path() throws IOException {
		setLayout(null);
		JLabel path = new JLabel("Settings:");
		JLabel note = new JLabel("<html>NOTE: This is NOT a path to your GAME installation, it is a path to your SETTINGS location. Where your graphics settings, control mapping, and saves are stored.<br>It needs to contain Fallout4.ini and Fallout4Prefs.ini.</html>",SwingConstants.CENTER);
		JButton saveExit = new JButton("Save and close");
		// Pre-filled with the current Main.path, so callers load Path.cfg before building this
		// panel.
		JTextField pathText = new JTextField(Main.path);
		//Set locations
		saveExit.setBounds(200, 80, 150, 40);
		note.setBounds(10, 11, 500, 80);
		path.setBounds(10, -5, 200, 40);
		pathText.setBounds(75, 7, 450, 18);
		//Add Elements
		add(path);
		add(pathText);
		add(saveExit);
		add(note);
		//Events
		saveExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The window closes even if writing fails; findGame then checks whichever path
				// Main.path holds.
				pathWindow.dispose();
				try {
					writePath(pathText.getText());
				} catch (IOException e1) {
					System.out.println("Failed to write path to file!");
					e1.printStackTrace();
				}
				Main.findGame();
			}
			
		});
	}
	public static void getPath() throws IOException {
		//Set user path value
		if(new File("Path.cfg").exists()) {
			Scanner readFile = new Scanner(new File("Path.cfg"));
			// Only the first line is used, and Path.cfg must contain at least one line.
			Main.path = readFile.nextLine();
			readFile.close();
			System.out.println("Path read from file: " + Main.path);
		}else{
			writePath(Main.userDir + "/Documents/My Games/Fallout4/");
		}
	}
	public static void writePath(String path) throws IOException {
		// Backslashes become '/', so C:\x becomes C:/x; a path without any '/' is still saved,
		// with only a warning printed.
		path = path.replace("\\", "/");
		System.out.println("Saving new path to file: " + path);
		if(!path.contains("/")) {
			System.out.println("Potential formatting error found with path, ignoring...");
		}
		PrintWriter writeFile = new PrintWriter(new File("Path.cfg"));
		writeFile.println(path);
		writeFile.close();
		// Main.path changes only after the file write has succeeded.
		Main.path = path;
	}
	public static void resetPath() {
		if(new File("Path.cfg").exists()) {
			try {
				Files.delete(new File("Path.cfg").toPath());
			} catch (IOException e) {
				System.out.println("Unable to delete Path.cfg!");
				e.printStackTrace();
			}
		}else{
			System.out.println("Path.cfg doesn't exist!");
		}
		// Exits even when deletion failed, so the next start either reuses or recreates Path.cfg.
		System.exit(0);
	}
}

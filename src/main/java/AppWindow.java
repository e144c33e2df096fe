/*
 * Builds the single main window with absolutely positioned labels, Install and Uninstall buttons
 * and a File menu, and wires their clicks to Install and Path. Every widget is a static field, so
 * Install, Main and Update change status texts and button states directly from their own code. The
 * window is built and shown before Main.findGame and Update.fetchUpdates run, and those two
 * replace the placeholder texts. Once any install or uninstall outcome is reported, Install.done
 * turns both buttons into exit buttons.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("unused")
public class AppWindow{
	
	static JFrame frame = new JFrame("ULG - by Sample Author");
	static JPanel panel = new JPanel();
	//Labels and buttons
	static JLabel title = new JLabel("ULG - Fallout 4",SwingConstants.CENTER);
	/**
	 * Placeholder text; Main.findGame replaces it with the found or not-found result.
	 */
	static JLabel status = new JLabel("Searching for game...",SwingConstants.CENTER);
	static JLabel version = new JLabel("Version: " + Main.version,SwingConstants.CENTER);
	/**
	 * Update.fetchUpdates overwrites this with the outcome of the server check.
	 */
	static JLabel updates = new JLabel("Checking for updates...",SwingConstants.CENTER);
	static JButton installB = new JButton("Install");
	static JButton uninstallB = new JButton("Uninstall");
	//MenuBar
	static JMenuBar jmb = new JMenuBar();
	/**
	 * Created inside mainWindow; the install handler disables it so the settings path cannot be
	 * changed while files are being replaced.
	 */
	static JMenu jmMenu = null;
		
	
	public static void mainWindow() {
		//Set button locations
		installB.setBounds(70, 110, 150, 30);
		uninstallB.setBounds(70, 150, 150, 30);
		title.setBounds(70, 0, 150, 30);
		status.setBounds(45, 45, 200, 30);
		updates.setBounds(45, 70, 200, 30);
		version.setBounds(70, 15, 150, 30);
		version.setFont(new Font(Font.DIALOG, Font.ITALIC, 11));
		panel.setLayout(null);
		panel.setBackground(Color.gray);
		//Menubar
		jmMenu = new JMenu("File");
		JMenuItem jmiExit = new JMenuItem("Exit");
		JMenuItem jmiAlt = new JMenuItem("Choose alternate path");
		JMenuItem jmiReset = new JMenuItem("Reset path");
		//Setup menubar
		jmMenu.add(jmiAlt);
		jmMenu.add(jmiReset);
		jmMenu.addSeparator();
		jmMenu.add(jmiExit);
		jmb.add(jmMenu);
		//Panel addition
		panel.add(jmb);
		panel.add(title);
		panel.add(installB);
		panel.add(uninstallB);
		panel.add(status);
		panel.add(version);
		panel.add(updates);
		
		//Check if game has uninstallable information
		if(!new File(Install.userbck_ini).exists() || !new File(Install.userprefsbck_ini).exists()) {
			uninstallB.setEnabled(false);
		}
		
		//Settings
		frame.setJMenuBar(jmb);
		frame.add(panel);
		frame.setSize(300, 260);
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		//Button clicks
		installB.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	// After any reported outcome the button reads Finish, and the next click ends the
		    	// program.
		    	if(Install.done == true) {
		    		System.exit(0);
		    	}
		    	// Locking the menu and both buttons keeps the path and the other action from
		    	// changing while files are moved and written.
		    	jmMenu.setEnabled(false);
		    	installB.setEnabled(false);
		    	uninstallB.setEnabled(false);
		    	updates.setEnabled(false);
		        try {
		        	Install.doInstall();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e2) {
					e2.printStackTrace();
				} catch (InterruptedException e3) {
					e3.printStackTrace();
				} catch (Exception e4) {
					e4.printStackTrace();
				}
		        // done is still false only when doInstall threw before reporting an outcome.
		        if(Install.done == false) {
		        	status.setText("Installation failed!");
		        	status.setForeground(Color.red);
		        	installB.setEnabled(true);
		        	installB.setText("Finish");
		        	Install.done = true;
		        }
		    }
		});
		uninstallB.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	if(Install.done == true) {
		    		System.exit(0);
		    	}
		    	installB.setEnabled(false);
		    	uninstallB.setEnabled(false);
		    	updates.setEnabled(false);
		        try {
					// On success uninstall() reports the result and sets done itself; only an
					// IOException reaches the failure branch here.
					Install.uninstall();
				} catch (IOException e1) {
					e1.printStackTrace();
					status.setText("Uninstall failed!");
					status.setForeground(Color.red);
					installB.setEnabled(true);
					installB.setText("Finish");
					Install.done = true;
				}
		    }
		});
		//Menu buttons
		jmiExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("Program terminated");
				System.exit(0);
			}
		});
		jmiAlt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Re-reads Path.cfg first so that the new panel's text field starts with the
					// saved path.
					Path.getPath();
					Path.pathWindow.getContentPane().add(new Path());
					Path.pathWindow.getContentPane().setBackground(Color.gray);
					Path.pathWindow.setSize(550,180);
					Path.pathWindow.setLocationRelativeTo(null);
					Path.pathWindow.setVisible(true);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});	
		jmiReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Deletes the saved path and exits; the default path is written again on the next
				// launch.
				Path.resetPath();
			}
		});
	}
}

package ics.uci.edu.Calico.UI;

import ics.uci.edu.Calico.UI.components.Autosave;
import ics.uci.edu.Calico.UI.components.CalicoGrid;
import ics.uci.edu.Calico.UI.components.Menu;
import ics.uci.edu.Calico.UI.components.Navigator;
import ics.uci.edu.Calico.UI.components.Panning;
import ics.uci.edu.Calico.UI.components.PenColorChooser;
import ics.uci.edu.Calico.UI.components.Undo;
import ics.uci.edu.Calico.UI.components.Zoom;
import ics.uci.edu.Calico.UI.components.ZoomSlider;
import ics.uci.edu.Calico.UI.components.palettes.Palettes;
import ics.uci.edu.Calico.models.CalicoLogger;
import ics.uci.edu.Calico.networking.Networking;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * The application frame. canvas, menu and grid are fields of Networking and are set up here.
 */
public class Calico extends Networking
{
	// the main drawing surface is Networking's canvas
	public boolean LOGGING = true; // whether the canvas's actions go to the log file
	private CalicoLogger logger;
	
	public Calico()
	{
		// set the window size for the application to the full screen
		Dimension fullScreen = Toolkit.getDefaultToolkit().getScreenSize();
		// Covers the whole primary screen; setUndecorated must run before the frame is first
		// displayed, which happens only at setVisible below.
		setBounds(0, 0, fullScreen.width, fullScreen.height);
		setUndecorated(true); // make the window borderless
		setTitle("Calico 2.0 Alpha Client");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// pack() below sizes the frame from this preferred size, so the canvas fills the screen.
		canvas.setPreferredSize(fullScreen);
		// The logger becomes a listener before Autosave, and the canvas notifies listeners in the
		// order they were added. Each action is therefore logged before it is autosaved.
		initializeLogger();

		// add these components to the canvas. You can see the source code under UI/components
		Zoom zoom = new Zoom();
		canvas.addComponent(zoom);
		canvas.addComponent(new ZoomSlider());
		canvas.addComponent(new Panning());
		Undo undo = new Undo();
		canvas.addComponent(undo);
		Navigator navigator = new Navigator();
		canvas.addComponent(navigator);
		canvas.addComponent(new PenColorChooser());
		canvas.addComponent(new Palettes());
		// The grid's menu and this frame are handed to the grid before it joins the canvas; the
		// grid then adds the MouseInputHandler itself.
		menu = new Menu();
		// The grid is built with 3 and 3 and shares the menu created just above.
		grid = new CalicoGrid(3, 3, menu);
		
		// enable the grid's menu on this frame
		grid.enableMenu(this);
		grid.setCalicoInstance(this);
		canvas.addComponent(grid);
		// Called after the grid holds the menu, so the option lands on that same menu.
		menu.addLoggingOption(this);
		canvas.addCalicoActionListener(new Autosave(grid));

		// Both default handlers are removed so dragging and wheel input reach only
		// MouseInputHandler; leaving them would pan or zoom twice.
		canvas.removeInputEventListener(canvas.getPanEventHandler()); // this disables the default swing panning. We replace it with our
		canvas.removeInputEventListener(canvas.getZoomEventHandler()); // custom implementation, the grid's MouseInputHandler

		// place the canvas/drawing surface onto the application
		getContentPane().add(canvas);
		
		// display the application
		pack();
		// Made visible last, after every component and handler is in place.
		setVisible(true);
	}
	
	/**
	 * The version named in the files the program writes.
	 */
	public static String getVersion()
	{
		return "Calico2.0";
	}
	
	public CalicoLogger getLogger()
	{
		return logger;
	}
	
	/**
	 * Starts a new log file that records the canvas's actions.
	 */
	public void initializeLogger()
	{
		// Each call attaches another logger and never removes the earlier one, so calling this
		// twice logs every action to two files.
		logger = new CalicoLogger(Menu.getTime() + ".log");
		canvas.addCalicoActionListener(logger);
	}
	
	public static void main(String[] args)
	{
		// The constructor builds and shows the whole window; no reference is kept.
		new Calico();
	}
}

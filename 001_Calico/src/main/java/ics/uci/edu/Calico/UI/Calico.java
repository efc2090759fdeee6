package ics.uci.edu.VBoard.UI;

import ics.uci.edu.VBoard.UI.components.Navigator;
import ics.uci.edu.VBoard.UI.components.Undo;
import ics.uci.edu.VBoard.UI.components.VBGrid;
import ics.uci.edu.VBoard.UI.components.Zoom;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class PrimaryFrame extends JFrame
{
	VBCanvas canvas; // main drawing surface
	
	public PrimaryFrame()
	{
		// set the window size for the application to the full screen
		Dimension fullScreen = Toolkit.getDefaultToolkit().getScreenSize();
		// Covers the whole primary screen; setUndecorated must run before the frame is first
		// displayed, which happens only at setVisible below.
		setBounds(0, 0, fullScreen.width, fullScreen.height);
		setUndecorated(true); // make the window borderless
		setTitle("VBoard 2.0 Alpha Client");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// initialize the canvas and it's size
		canvas = new VBCanvas();
		// pack() below sizes the frame from this preferred size, so the canvas fills the screen.
		canvas.setPreferredSize(fullScreen);

		// add these components to the canvas. You can see the source code under UI/components
		Zoom zoom = new Zoom();
		canvas.addComponent(zoom);
		Undo undo = new Undo();
		canvas.addComponent(undo);
		Navigator navigator = new Navigator();
		canvas.addComponent(navigator);
		// The grid menu is attached to this frame before the grid joins the canvas.
		VBGrid grid = new VBGrid(14, 14);
		
		// enable the grid's menu on this frame
		grid.enableMenu(this);
		canvas.addComponent(grid);

		// Both default handlers are removed so dragging and wheel input reach only
		// MouseInputHandler; leaving them would pan or zoom twice.
		canvas.removeInputEventListener(canvas.getPanEventHandler()); // this disables the default swing panning. We replace it with our
		canvas.removeInputEventListener(canvas.getZoomEventHandler()); // custom implementation down below
		canvas.addInputEventListener(new MouseInputHandler(canvas)); // replacement for the default pan and zoom handlers

		// place the canvas/drawing surface onto the application
		getContentPane().add(canvas);
		
		// display the application
		pack();
		// Made visible last, after every component and handler is in place.
		setVisible(true);
	}
	
	public static void main(String[] args)
	{
		new PrimaryFrame();
	}
}

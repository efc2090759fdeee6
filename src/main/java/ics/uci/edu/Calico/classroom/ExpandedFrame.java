/*
 * Shows a client's canvas in a larger window, or a new canvas for building a premade one. The
 * constructor that takes a ClassroomClientWorker sets expandedFrame and borrows that worker's
 * canvas. When the window closes, it removes its own mouse handler and passes the canvas back
 * through setCanvas. The other constructors build a fresh CalicoCanvas with Zoom, Undo and
 * Navigator components. drawFrame puts the menu on the top row and the canvas below it, and
 * drawMenu binds menu options to the canvas, so the canvas field must be set before drawMenu runs.
 */
package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.MouseInputHandler;
import ics.uci.edu.Calico.UI.components.Navigator;
import ics.uci.edu.Calico.UI.components.Undo;
import ics.uci.edu.Calico.UI.components.Zoom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class ExpandedFrame extends JFrame
{
	// VARIABLES ==================================================================
	private static final long serialVersionUID = 1L;
	private Dimension canvasDimension = new Dimension(590, 540);

	private ClassroomClientWorker cWorker;
	private Vector<ClassroomClientWorker> activeClientsList;
	private ClassroomMenu menu;
	private CalicoCanvas canvas;
	private GridBagConstraints c;
	/**
	 * True only for a frame built around a client's canvas; drawFrame uses it to choose between
	 * drawCanvas and drawPreMadeFrame.
	 */
	private boolean expandedFrame;
	/**
	 * Kept in a field so that windowClosing can remove exactly this handler from the borrowed
	 * canvas.
	 */
	private MouseInputHandler mInput;

	// CONSTRUCTORS =================================================================

	public ExpandedFrame(final ClassroomClientWorker cWorker, final Vector<ClassroomClientWorker> list)
	{
		menu = new ClassroomMenu();
		c = new GridBagConstraints();

		expandedFrame = true;
		canvas = cWorker.getVBCanvas();
		mInput = new MouseInputHandler(canvas);

		setTitle(cWorker.getNickname() + "'s Canvas");
		setLayout(new GridBagLayout());
		// This can run before drawFrame because canvas was already taken from the worker above.
		drawMenu();

		this.cWorker = cWorker;
		activeClientsList = list;
		drawFrame();
	}

	public ExpandedFrame(final Vector<ClassroomClientWorker> list)
	{
		menu = new ClassroomMenu();
		c = new GridBagConstraints();
		expandedFrame = false;
		setTitle("Premade Canvas Editor");
		setLayout(new GridBagLayout());
		activeClientsList = list;
		drawFrame();
		// after drawFrame, which makes the canvas the menu binds to
		drawMenu();
	}

	public ExpandedFrame()
	{
		menu = new ClassroomMenu();
		c = new GridBagConstraints();
		expandedFrame = false;
		setTitle("Premade Canvas Editor");
		setLayout(new GridBagLayout());
		drawFrame();
		drawMenu();
	}

	/**
	 * Adds option to your menu.
	 */
	private void drawMenu()
	{
		menu.addSendCanvasAll(this);
		menu.addSaveOption(canvas, canvas);
		menu.addLoadGridOption(canvas);
	}

	/**
	 * Function draws and displays canvas out UI
	 */
	private void drawCanvas()
	{
		// Scales the camera's view fivefold about the origin (0, 0), so the client's drawing
		// appears larger in this frame.
		canvas.getCamera().scaleViewAboutPoint(5, 0, 0);

		// let server add splash on canvas!

		canvas.addInputEventListener(mInput);

		// Zoom and pan are taken off the borrowed canvas here, and windowClosing removes only
		// mInput, so they stay off once the canvas is handed back.
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());

		canvas.setPreferredSize(canvasDimension);
	}

	private void drawPreMadeFrame()
	{
		canvas = new CalicoCanvas();

		canvas.setPreferredSize(canvasDimension);
		canvas.setVisible(true);

		// let server add splash on canvas!
		canvas.addInputEventListener(new MouseInputHandler(canvas));
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());

		canvas.addComponent(new Zoom());
		canvas.addComponent(new Undo());
		canvas.addComponent(new Navigator());
	}

	/**
	 * Function draws UI.
	 */
	private void drawFrame()
	{
		setBackground(Color.DARK_GRAY);
		setPreferredSize(new Dimension(600, 610));

		if (expandedFrame)
		{
			drawCanvas();
			windowListener();
		}
		else
			drawPreMadeFrame();

		// draw GUI frame
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0f;
		// A weighty of 0 keeps the menu row at its own height, while the canvas row below, with
		// weighty 1, takes the extra space.
		c.weighty = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(menu, c);

		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0f;
		c.weighty = 1.0f;
		// The same constraints object is reused, so gridwidth stays 4 and the canvas spans the
		// menu's width.
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;

		add(canvas, c);

		// Closing disposes only this window; the server frame itself uses EXIT_ON_CLOSE.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setVisible(true);
		repaint();
		pack();
	}

	/**
	 * Function listends when button is closed on a frame. Then ClassroomClientWorker is notified.
	 */
	private void windowListener()
	{
		addWindowListener(new WindowListener() {

			@Override
			public void windowActivated(final WindowEvent arg0) {}

			@Override
			public void windowClosed(final WindowEvent arg0) {}

			@Override
			public void windowClosing(final WindowEvent arg0)
			{
				// Only this frame's handler is removed before the canvas is returned to the
				// worker.
				canvas.removeInputEventListener(mInput);
				cWorker.setCanvas(canvas);
			}

			@Override
			public void windowDeactivated(final WindowEvent arg0) {}

			@Override
			public void windowDeiconified(final WindowEvent arg0) {}

			@Override
			public void windowIconified(final WindowEvent arg0) {}

			@Override
			public void windowOpened(final WindowEvent arg0) {}
		});
	}

	/**
	 * Method returns the canvas of this ExpandedFrame instance.
	 * 
	 * @return CalicoCanvas
	 */
	public CalicoCanvas getCanvas()
	{
		return canvas;
	}

	public Vector<ClassroomClientWorker> getActiveClientsList()
	{
		return activeClientsList;
	}

	// MESSAGE Dialog Function
	private void message(final String message)
	{
		final JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, message, "Server Message", JOptionPane.INFORMATION_MESSAGE);
	} // end message
}

/*
 * Opens a window with a menu above a canvas, in one of two modes. Built from a ClientWorker, it
 * takes that worker's thumbnail canvas, scales it up, adds mouse input, and on closing hands it
 * back through setCanvas. Built without one, it makes a fresh editing canvas with Zoom, Undo and
 * Navigator components. The menu's send, save and load options bind to whatever canvas the field
 * holds when drawMenu runs.
 */
package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.MouseInputHandler;
import ics.uci.edu.Calico.UI.CalicoCanvas;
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

public class ExpandedFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private Dimension canvasDimension = new Dimension(590, 540);

	private ClientWorker cWorker;

	private Vector<ClientWorker> activeClientsList;
	private Menu menu = new Menu();
	private CalicoCanvas canvas;
	private GridBagConstraints c = new GridBagConstraints();
	/**
	 * True only for the ClientWorker constructor; drawFrame then uses drawCanvas and the close
	 * listener instead of building a new canvas.
	 */
	private boolean expandedFrame;
	private MouseInputHandler mInput;

	/**
	 * The canvas must be taken from the worker before drawMenu, which binds the menu to the canvas
	 * field. One MouseInputHandler is kept so that drawCanvas and the close listener add and
	 * remove the same instance.
	 */
	public ExpandedFrame (ClientWorker cWorker, Vector<ClientWorker> list) {
		expandedFrame = true;
		canvas = cWorker.getVBCanvas();
		mInput = new MouseInputHandler(canvas);
		this.setTitle(cWorker.getNickname() + "'s Canvas");
		this.setLayout(new GridBagLayout());
		this.drawMenu();
		this.cWorker = cWorker;
		activeClientsList = list;
		this.drawFrame();
	}	

	/**
	 * The canvas is null until drawFrame creates it through drawPreMadeFrame, so drawMenu has to
	 * come after it.
	 */
	public ExpandedFrame (Vector<ClientWorker> list) {
		expandedFrame = false;
		this.setTitle("Premade Canvas Editor");
		this.setLayout(new GridBagLayout());
		activeClientsList = list;
		this.drawFrame();
		// after drawFrame, which makes the canvas the menu binds to
		this.drawMenu();
	}
	
	/**
	 * The active client list stays null here.
	 */
	public ExpandedFrame () {
		expandedFrame = false;
		this.setTitle("Premade Canvas Editor");
		this.setLayout(new GridBagLayout());
		this.drawFrame();
		this.drawMenu();
	}


	private void drawMenu() {
		menu.addSendCanvasAll(this);
		menu.addSaveOption(canvas, canvas);
		menu.addLoadOption(canvas);
	}

	private void drawCanvas() {
		// Scaling by 5 reverses the worker's 0.2 thumbnail scale (0.2 × 5 = 1), so drawing is
		// shown at full size.
		canvas.getCamera().scaleViewAboutPoint(5, 0, 0);
		canvas.addInputEventListener(mInput);
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		canvas.setPreferredSize(canvasDimension);
	}

	private void drawPreMadeFrame() {
		canvas = new CalicoCanvas();
		canvas.setPreferredSize(canvasDimension);
		canvas.setVisible(true);
		canvas.addInputEventListener(new MouseInputHandler(canvas));
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());

		canvas.addComponent(new Zoom());
		canvas.addComponent(new Undo());
		canvas.addComponent(new Navigator());
	}

	private void drawFrame() {
		this.setBackground(Color.DARK_GRAY);
		this.setPreferredSize(new Dimension(600,610));
		if(expandedFrame) {
			drawCanvas();
			windowListener();
		}
		else {
			drawPreMadeFrame();
		}

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(menu, c);

		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(canvas, c);

		// Closing disposes only this window; windowClosing still runs first in the worker mode.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setVisible(true);
		this.repaint();
		this.pack();
	}

	private void windowListener() {
		this.addWindowListener(new WindowListener() {

			@Override
			public void windowActivated(WindowEvent arg0) {}

			@Override
			public void windowClosed(WindowEvent arg0) {}

			@Override
			public void windowClosing(WindowEvent arg0) {
				// Removes the handler added in drawCanvas. setCanvas then scales the view by 0.2
				// again and clears the worker's expanded flag.
				canvas.removeInputEventListener(mInput);
				cWorker.setCanvas(canvas);
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {}

			@Override
			public void windowDeiconified(WindowEvent arg0) {}

			@Override
			public void windowIconified(WindowEvent arg0) {}

			@Override
			public void windowOpened(WindowEvent arg0) {}
		});
	}

	public CalicoCanvas getCanvas() {
		return canvas;
	}

	public Vector<ClientWorker> getActiveClientsList() {
		return activeClientsList;
	}

	/**
	 * Opens a frame containing a message
	 * to be displayed to the user. Clicking 
	 * the "Okay" button or the top right "X"
	 * of the frame dismisses the frame.
	 * @param message
	 * - The information to be displayed to the user.
	 */
	private void message(String message) {
		JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, message, "Server Message", JOptionPane.INFORMATION_MESSAGE);
	}

}

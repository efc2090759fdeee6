/*
 * Opens a 700 by 700 window holding a CalicoCanvas that displays either a supplied
 * ObjectHandlerModel or a new empty one. Each constructor sets the model before calling drawFrame,
 * which loads it into a fresh canvas.
 */
package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.MouseInputHandler;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.Dimension;

import javax.swing.JFrame;

public class ClientPremadeCanvasEditor extends JFrame
{
	private static final long serialVersionUID = 1L;
	private ObjectHandlerModel premadeCanvas;
	private CalicoCanvas canvas;
	private ClassroomMenu menu;

	/**
	 * Constructor adds a pre-made canvas!
	 */
	ClientPremadeCanvasEditor(final ObjectHandlerModel premadeCanvas)
	{
		// This has to come before drawFrame, which reads this field when it loads the canvas.
		this.premadeCanvas = premadeCanvas;
		drawFrame();
		setPreferredSize(new Dimension(700, 700));
		setTitle("Client Premade Canvas Editor");
		setVisible(true);
		pack();
	}

	/**
	 * Opens the editor on an empty canvas.
	 */
	ClientPremadeCanvasEditor()
	{
		// Unlike the other constructor, this one sets no title.
		premadeCanvas = new ObjectHandlerModel();
		drawFrame();
		setPreferredSize(new Dimension(700, 700));
		setVisible(true);
		pack();
	}

	/**
	 * Function draws UI.
	 */
	private void drawFrame()
	{
		canvas = new CalicoCanvas();
		canvas.setVisible(true);

		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());

		// let server add splash on canvas!
		canvas.addInputEventListener(new MouseInputHandler(canvas));
		canvas.loadModel(premadeCanvas);
		add(canvas);

	}

	public static void main(final String[] args)
	{
		new ClientPremadeCanvasEditor();
	}
}

package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.actions.PenColorChanged;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * This class implements a component of the CalicoCanvas that
 * displays a visual representation of the available pen colors
 * 
 * It also allows the user to pick the active color by clicking
 * one of the color circles.
 */

public class PenColorChooser extends CalicoComponent {

	// Colors
	Color[] colors;
	/**
	 * Index 0-3 into colors, not a Color; paint does not read it.
	 */
	int activeColor;

	CalicoCanvas canvas;
	
	// Component Offset values (in px) for UI positioning
	int circleOffset = 10;
	int circleSize = 20;
	int xOffset = 20;
	int yOffset = 5;
	
	// GraphicsPrimitives values, used for painting and        
	// hit-detection w/ mouse events
	Ellipse2D cir1, cir2, cir3, cir4;
	
	/**
	 * Creates a new PenColorChooser with default colors
	 * No argument sets the active color to black
	 */
	public PenColorChooser()
	{
		this(Color.BLACK);
	}
	
	/**
	 * Creates a new PenColorChooser with a specified default color 
	 * NOTE: For UI simplicity, we will add the 4 colors shown below
	 * to the pen. If default is not one of these colors, black will
	 * be chosen as default.
	 * These colors are:
	 * 		Black, Blue, Red, Green
	 *
	 * @param def	Default Color to use
	 */
	public PenColorChooser(Color def) 
	{
		// The fourth default is a darker custom green (0,150,50), not Color.green.
		this(def, Color.black, Color.blue, Color.red, new Color(0,150,50));
	}
	
	/**
	 * def must not be null because it is compared with equals. If it matches more than one color,
	 * the first match wins.
	 */
	public PenColorChooser(Color def, Color c0, Color c1, Color c2, Color c3)
	{
		// Creates a color chooser with the given colors
		colors = new Color[4];
		colors[0] = c0;
		colors[1] = c1;
		colors[2] = c2;
		colors[3] = c3;
		
		// Sets the default active color
		if(def.equals(c0)){
			activeColor = 0;
		}else if(def.equals(c1)){
			activeColor = 1;
		}else if(def.equals(c2)){
			activeColor = 2;
		}else if(def.equals(c3)){
			activeColor = 3;
		}else{
			// Report the mismatch and fall back to the first color
			System.err.println("Default color does not match any existing colors, defaulting to first Color");
			activeColor = 0;
		}
	
		//Add input handler
		addInputEventListener(new PCCListener());
	}
	
	/**
	 * Sets the active color to one of the 4 choices
	 * 
	 * @param c		ID of the color to be set (0 - 3)
	 */
	public void setColor(int c)
	{
		// Only indices 0-3 are accepted. Anything else is reported and ignored, leaving
		// activeColor unchanged and firing no action.
		if(c < 0 || c > 3)
		{
			// System error, color out of index
			System.err.println("PenColorChooser:setColor - color choice " + c + " out of index");
			return;
		}
		
		// Set the active color, update CalicoCanvas
		activeColor = c;
		// registerCanvas must have run first; canvas stays null until then.
		canvas.applyAction(new PenColorChanged(colors[c]));
	}
	
	
	/** 
	 * Paints the PenColorChooser on the PCanvas
	 */
	public void paint(PPaintContext c)
	{
		// cir1-cir4 exist only after updateBounds has succeeded, so paint must not run before it.
		Graphics2D g = c.getGraphics();
		
		Color bk = g.getColor();
		
		// Draw the colors
		g.setColor(colors[0]);
		g.fill(cir1);
		g.setColor(colors[1]);
		g.fill(cir2);
		g.setColor(colors[2]);
		g.fill(cir3);
		g.setColor(colors[3]);
		g.fill(cir4);
	}
	
	/** 
	 * Registers the CalicoCanvas (Parent) with the PenColorChooser
	 * so the model may be accessed
	 */
	public void registerCanvas(CalicoCanvas c)
	{
		canvas = c;
	}
	
	/**
	 * Update the x - y bounds and rectangle to support component resizing
	 * Allows components to be sized relative to the size of the Calico Canvas
	 * 
	 * @param width		The surface (canvas) width
	 * @param height	The surface (canvas) height
	 */
	public boolean updateBounds(int width, int height)
	{
		// Update our known bounding box and shapes
		if(setBounds(xOffset, height - circleSize - yOffset, (circleSize + circleOffset) * 4, circleSize))
		{
			// Positioning based on bounds and offsets
			// x value of shape = xOffset + (circle + offset) * index
			// inc x by circle size + circleOffset for shape array index
			cir1 = new Ellipse2D.Double(xOffset + (circleSize + circleOffset) * 0, height - circleSize - yOffset, circleSize, circleSize);
			// With the default offsets, the circles start at x = 20, 50, 80 and 110 and are 20px
			// wide. For a 600px-high canvas they sit at y = 600 - 20 - 5 = 575. The 120px bounds
			// include the 10px gap after the last circle.
			cir2 = new Ellipse2D.Double(xOffset + (circleSize + circleOffset) * 1, height - circleSize - yOffset, circleSize, circleSize);
			cir3 = new Ellipse2D.Double(xOffset + (circleSize + circleOffset) * 2, height - circleSize - yOffset, circleSize, circleSize);
			cir4 = new Ellipse2D.Double(xOffset + (circleSize + circleOffset) * 3, height - circleSize - yOffset, circleSize, circleSize);
			
			return true;
		}
		
		//If setBounds did not work for any reason, Method fails
		return false;
	}
	
	
	/**
	 * Handles input events for the PCC
	 */
	private class PCCListener extends PBasicInputEventHandler
	{
		/**
		 * Circles are tested in order. Clicks in the 10px gaps between them do nothing.
		 */
		public void mousePressed(PInputEvent e)
		{
			//If a circle is clicked, set it as the active color
			if(cir1.contains(e.getCanvasPosition()))
			{
				setColor(0);
			}
			else if(cir2.contains(e.getCanvasPosition()))
			{
				setColor(1);
			}
			else if(cir3.contains(e.getCanvasPosition()))
			{
				setColor(2);
			}
			else if(cir4.contains(e.getCanvasPosition()))
			{
				setColor(3);
			}
		}
	}
}

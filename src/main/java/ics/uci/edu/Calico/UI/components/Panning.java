/*
 * Draws a small white disc labelled Pan that drags the camera view. Pressing records the pointer
 * position, and each drag event moves the view by ten times the pointer's movement since the
 * previous event. updateBounds keeps the widget a 50 pixel square, set 50 pixels in from the right
 * and bottom edges of a view of the given size.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class Panning extends CalicoComponent
{
	/**
	 * Side length of the square, in pixels, used by updateBounds.
	 */
	private int size = 50;
	CalicoCanvas canvas;

	public Panning()
	{
		super();
		this.addInputEventListener(new PanningInputHandler());
	}

	@Override
	public void paint(PPaintContext c)
	{
		Graphics2D g = c.getGraphics();
		
		Rectangle2D bounds = getBounds();
		
		g.setColor(Color.white);
		g.fillOval(new Double(bounds.getX()).intValue(), new Double(bounds.getY()).intValue(),
				new Double(bounds.getWidth()).intValue(), new Double(bounds.getHeight()).intValue());
		g.setColor(Color.black);
		g.setStroke(new BasicStroke((float) 1.5));
		g.drawOval(new Double(bounds.getX()).intValue(), new Double(bounds.getY()).intValue(),
				new Double(bounds.getWidth()).intValue(), new Double(bounds.getHeight()).intValue());
		g.setStroke(new BasicStroke(1));
		
		// The label sits at a fixed offset of 15 across and 30 down from the corner of the bounds,
		// an offset chosen to suit the 50 pixel size.
		g.drawString("Pan",
				new Double(bounds.getX() + 15).intValue(),
				new Double(bounds.getY() + 30).intValue());
	}

	@Override
	public void registerCanvas(CalicoCanvas c)
	{
		this.canvas = c;
	}
	
	@Override
	public boolean updateBounds(int width, int height )
	{
		// For an 800 by 600 view, the bounds become x 700, y 500, 50 by 50.
		if(this.setBounds((width - size - 50), (height - size - 50),size, size))
			return true;
		return false;
	}

	private class PanningInputHandler extends PBasicInputEventHandler
	{
		private int initX = -1;
		private int initY = -1;

		@Override
		public void mousePressed(PInputEvent e)
		{			
			initX = new Double(e.getCanvasPosition().getX()).intValue();
			initY = new Double(e.getCanvasPosition().getY()).intValue();
		}

		@Override
		public void mouseDragged(PInputEvent e)
		{
			int deltaX = new Double(e.getCanvasPosition().getX()).intValue() - initX;
			int deltaY = new Double(e.getCanvasPosition().getY()).intValue() - initY;
			// getCanvasDelta is the movement since the last event, not since the press, so a 3
			// pixel step shifts the camera's view transform by 30 pixels.
			e.getCamera().translateView(10*e.getCanvasDelta().width, 10*e.getCanvasDelta().height);
		}

		@Override
		public void mouseReleased(PInputEvent e)
		{

		}

	}
}

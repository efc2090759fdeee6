/*
 * Draws a round preview widget: a filled disc, a scaled snapshot of a canvas inset by 15 pixels,
 * and a gradient ring on top. registerCanvas adds the widget as a CalicoActionListener on a
 * canvas. Each event fired there replaces the snapshot with the source's image, scaled to the
 * bounds minus 30 pixels, and repaints. updateBounds pins the widget as a 100 by 100 square near
 * the top right of a view of the given width.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

public class Navigator extends CalicoComponent implements CalicoActionListener
{
	/**
	 * Scaled snapshot shown inside the disc; it is null until the first event or after clearImage,
	 * and then only the disc and ring are painted.
	 */
	Image preview;
	
	public Navigator( )
	{
		super();
		this.addInputEventListener(new NavigatorEventListener());
	}

	/**
	 * Sets the bounds of the navigator
	 * 
	 * @return True if the bounds changed
	 */
	@Override
    public boolean setBounds(double  x, double y, double  w, double h)
	{
		if(super.setBounds(x, y, w, h))
			return true;
		else
			return false;
	}

	@Override
	public void paint(PPaintContext aPaintContext)
	{
		Graphics2D g2 = aPaintContext.getGraphics(  );
		g2.setPaint(this.getPaint());
	
		Rectangle2D bounds = getBounds();
		
		g2.setColor(new Color(115,163,181));
		g2.fillOval(new Double(bounds.getX()).intValue(), new Double(bounds.getY()).intValue(),
			new Double(bounds.getWidth()).intValue(), new Double(bounds.getHeight()).intValue());
		
		g2.setColor(Color.WHITE);
		
		if(preview != null)
			g2.drawImage(preview, new Double(bounds.getX()).intValue()+15, new Double(bounds.getY()).intValue()+15, null);
		
		// The gradient uses fixed points and repeats because cyclic is true, so the ring's shading
		// does not move with the widget's position.
		final GradientPaint gp =  new GradientPaint(75, 75, Color.white, 95, 95, Color.gray, true);
		g2.setPaint(gp);
		g2.setStroke(new BasicStroke(4));
			g2.drawOval(new Double(bounds.getX()).intValue(), new Double(bounds.getY()).intValue(),
				new Double(bounds.getWidth()).intValue(), new Double(bounds.getHeight()).intValue());
			g2.setStroke(new BasicStroke(1));
	}
	
	public void clearImage()
	{
		preview = null;
	}
	
	@Override
	public void fireCalicoListener( final CalicoActionEvent event )
	{
		preview = event.getEventSource().getImage();
		// The image is scaled to the width and height minus 30, so that, drawn at an offset of 15
		// in paint, it keeps a 15 pixel margin on each side.
		preview = CalicoCanvas.getProportionateScaledImage(preview, new Double(getBounds().getWidth()).intValue()-30, new Double(getBounds().getHeight()).intValue() - 30, Image.SCALE_SMOOTH);
		repaint();
	}
	
	@Override
	public boolean updateBounds(int width, int height)
	{
		// A width of 800 puts the 100 by 100 box at x 698, y 2, leaving 2 pixels to the right and
		// top edges.
		if(this.setBounds(width-102, 2, 100, 100))
			return true;
		return false;
	}

	private class NavigatorEventListener extends PBasicInputEventHandler
	{
		public NavigatorEventListener()
		{
			
		}
		
		@Override
		public void mousePressed(PInputEvent e)
		{
			System.out.println("Woowuu");
			return;
		}
		
	}

	@Override
	public void registerCanvas(CalicoCanvas canvas)
	{
		// Every registered canvas sends its events here, so the preview shows whichever canvas
		// fired last.
		canvas.addCalicoActionListener(this);
	}
	
}

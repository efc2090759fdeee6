package ics.uci.edu.VBoard.Structures;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;
import edu.umd.cs.piccolox.util.LineShape;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A polyline node. Its bounds follow its points, and setting the bounds never moves the points
 * nor leaves any of the stroked line out of them.
 * It draws with the colour its subclass sets on the graphics.
 */
public class PLine extends PNode
{
	private LineShape line = new LineShape(null);
	private Stroke stroke = new BasicStroke(1);
	
	public void addPoint(int index, double x, double y)
	{
		line.addPoint(index, x, y);
		lineChanged();
	}
	
	public void removeAllPoints()
	{
		line.removePoints(0, line.getPointCount());
		lineChanged();
	}
	
	public int getPointCount()
	{
		return line.getPointCount();
	}
	
	public double getX(int index)
	{
		return line.getX(index);
	}
	
	public double getY(int index)
	{
		return line.getY(index);
	}
	
	public LineShape getLineReference()
	{
		// Points changed through this reference do not recompute the bounds; only this class's
		// methods do.
		return line;
	}
	
	public void setStroke(Stroke s)
	{
		stroke = s;
		// A wider stroke needs larger bounds, so they are recomputed.
		lineChanged();
	}
	
	private void lineChanged()
	{
		// With no points, the bounds are reset to empty.
		if(line.getPointCount() == 0)
			resetBounds();
		else
		{
			// Bounds come from the stroked outline, so they cover the stroke width. Points (0,0)
			// and (10,0) with BasicStroke(1) and its default square cap give x from -0.5 to 10.5
			// and y from -0.5 to 0.5.
			Rectangle2D bounds = stroke.createStrokedShape(line).getBounds2D();
			// super.setBounds skips the union in setBounds below, so the bounds can shrink when
			// the line does.
			super.setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		}
		invalidatePaint();
	}
	
	public boolean setBounds(double x, double y, double width, double height)
	{
		Rectangle2D bounds = new Rectangle2D.Double(x, y, width, height);
		// The requested rectangle is only ever widened to hold the stroked line. The next point
		// change replaces it with the line's own bounds.
		if(line.getPointCount() > 0)
			bounds.add(stroke.createStrokedShape(line).getBounds2D());
		return super.setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}
	
	protected void paint(PPaintContext c)
	{
		Graphics2D g2 = c.getGraphics();
		// The colour is whatever the graphics already holds.
		g2.setStroke(stroke);
		g2.draw(line);
	}
}

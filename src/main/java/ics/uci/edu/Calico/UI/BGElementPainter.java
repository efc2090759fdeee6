/*
 * A Piccolo line node that draws one background stroke in its own color and converts to and from
 * BGElementModel. The PLine base holds the points as doubles. getModel and getPoly go through
 * BGElementController, which truncates them to ints, while the model constructor and setPoly load
 * integer vertices back in order.
 */
package ics.uci.edu.Calico.UI;

import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.Structures.BGElementController;
import ics.uci.edu.Calico.models.BGElementModel;
import ics.uci.edu.VBoard.Structures.PLine;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class BGElementPainter extends PLine
{
	Color color;
	int id;
	
	/**
	 * A stroke still being drawn: its negative id keeps it out of the canvas's models.
	 */
	public BGElementPainter()
	{
		color = Color.black;
		id = -1;
	}
	
	public BGElementPainter(BGElementModel model)
	{
		for(int i = 0; i < model.poly.npoints; i ++)
			addPoint(i, model.poly.xpoints[i], model.poly.ypoints[i]);
		
		id = model.id;
		setColor(model.color);
	}
	
	public void setColor(Color c)
	{
		color = c;
	}
	
	public Color getColor()
	{
		return color;
	}
	
	public int getId()
	{
		return id;
	}
	
	public Polygon getPoly()
	{
		// A new model is built on each call, so changing the returned polygon does not move this
		// line's points.
		return getModel().poly;
	}
	
	public void setPoly(Polygon p)
	{
		// Color and id stay as they were, and only the points are replaced.
		clear();
		for(int i = 0; i < p.npoints; i ++)
			addPoint(p.xpoints[i], p.ypoints[i]);
	}
	
	public void clear()
	{
		removeAllPoints();
	}
	
	/**
	 * Appends a point to the end of the line.
	 */
	public void addPoint(int x, int y)
	{
		addPoint(getPointCount(), x, y);
	}
	
	/**
	 * Converts BGElementPainter object to BGElementModel object
	 */
	public BGElementModel getModel()
	{
		return BGElementController.getModel(this);
	}
	
	public void paint(PPaintContext c)
	{
		c.getGraphics().setColor(color);
		c.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		super.paint(c);
	}
	
	/**
	 * The parameter type is BGElementPainter, so this overloads rather than overrides
	 * Object.equals, and collections still compare by identity. Color and id are not compared.
	 */
	public boolean equals(BGElementPainter painter)
	{
		if(this.getPointCount() != painter.getPointCount())
			return false;
		for(int i = 0; i < this.getPointCount(); i ++)
		{
			if((this.getX(i) != painter.getX(i)) || (this.getY(i) != painter.getY(i)))
				return false;
		}
		return true;
	}
}

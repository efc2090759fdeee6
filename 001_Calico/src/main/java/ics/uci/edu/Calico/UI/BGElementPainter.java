package ics.uci.edu.VBoard.UI;

import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.VBoard.Structures.BGElementController;
import ics.uci.edu.VBoard.Structures.PLine;
import ics.uci.edu.VBoard.models.BGElementModel;

import java.awt.Color;
import java.awt.RenderingHints;

public class BGElementPainter extends PLine
{
	Color color;
	int id;
	
	public BGElementPainter()
	{
		color = Color.black;
	}
	
	/**
	 * Points are added at increasing indices, so the line keeps the model's vertex order.
	 */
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
	 * Compares only the points in order; color and id are ignored, and this overloads rather than
	 * overrides Object.equals.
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

/*
 * Static helpers that turn a painted background stroke into its integer-polygon model, then copy,
 * compare and hit-test those models. getModel reads the painter's line points, and the other
 * methods look only at the model's polygon vertices, color and id, so two models that differ only
 * in color or id still count as equal here.
 */
package ics.uci.edu.Calico.Structures;

import edu.umd.cs.piccolox.util.LineShape;

import ics.uci.edu.Calico.UI.BGElementPainter;
import ics.uci.edu.Calico.models.BGElementModel;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

public class BGElementController
{
	// bge - background element
	
	/**
	 * Converts a BGElementPainter object into a BGElementModel
	 */
	public static BGElementModel getModel(BGElementPainter painter)
	{
		// Each double coordinate is truncated toward zero by intValue, so a point at (3.7, -2.9)
		// becomes (3, -2).
		Polygon p = new Polygon();
		LineShape line = painter.getLineReference();
		for(int i = 0; i < line.getPointCount(); i ++)
			p.addPoint(new Double(line.getX(i)).intValue(), new Double(line.getY(i)).intValue());
		
		return new BGElementModel(p, painter.getColor(), painter.getId());
	}
	
	/**
	 * Creates a copy of a BGElementModel
	 */
	public static BGElementModel copy(BGElementModel bge)
	{
		Polygon p = new Polygon();
		for(int i = 0; i < bge.poly.npoints; i ++)
			p.addPoint(bge.poly.xpoints[i], bge.poly.ypoints[i]);
		// Color(int) ignores the alpha byte of getRGB, so the copy is always opaque.
		Color c = new Color(bge.color.getRGB());
		return new BGElementModel(p, c, bge.id);
	}
	
	public static boolean containedBy(BGElementModel bge, Polygon p)
	{
		// Only vertices are tested, so an element with no points counts as contained.
		boolean ret = true;
		for(int i = 0; i < bge.poly.npoints; i ++)
			if(p.contains(bge.poly.xpoints[i], bge.poly.ypoints[i]) == false)
				ret = false;
		return ret; 
	}
	
	public static boolean intersects(BGElementModel bge, Rectangle2D bounds)
	{
		if(bge.poly.intersects(bounds))
			return true;
		if(bounds.contains(bge.poly.xpoints[0], bge.poly.ypoints[0]))
			return true;
		return false;
	}
	
	public static boolean equals(BGElementModel bge1, BGElementModel bge2)
	{
		if(bge1.poly.npoints != bge2.poly.npoints)
			return false;
		for(int i = 0; i < bge1.poly.npoints; i ++)
			if((bge1.poly.xpoints[i] != bge2.poly.xpoints[i]) || (bge1.poly.ypoints[i] != bge2.poly.ypoints[i]))
				return false;
		return true;
	}
}

package ics.uci.edu.Calico.UI;

import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Keeps track of the mouse's drag history to determine whether or not a closed polygon was drawn. Once all mouse movement events are passed successfully 
 * to this class, it will determine whether or not the drawn polygon is closed. If so, it generates polygon.
 */
public class DragHistory
{
	// variables
	private boolean enclosed = false; // determines if a polygon enclosure has been detected
	public ArrayList<Point2D> path; // keeps track of all of the points by drag history
	private int beginIndex = 0, // two indices that indicate the ends of the closed polgyon 
				endIndex = 0;
	
	/**
	 * Simple constructor
	 */
	public DragHistory()
	{
		path = new ArrayList<Point2D>();
	}
	
	/**
	 * Adds the next point in the user's drag path
	 * @param p - the next point in the user's drag path
	 */
	public void add(Point2D p)
	{
		// The path runs from the press point to the newest point, as MouseInputHandler reads it.
		path.add(p);
	}
	
	public int getNumPoints()
	{
		return path.size();
	}
	
	/**
	 * Determines if a polygon has been drawn using this class's path history
	 * @return true if a polygon has been drawn
	 */
	public boolean isEnclosed()
	{
		// if already determined to be enclosed
		if(enclosed == true)
			return true;
		
		// else
		// look for an intersection, stopping both loops at the first one found
		for(int i = 1; i < path.size() - 2; i ++)
		{
			// Starting at i + 2 skips the segment that shares an end point with segment i.
			for(int j = i + 2; j < path.size() - 1; j ++)
			{
				// The gap of at least 10 segments ignores crossings between nearby segments, so
				// small jitter in the stroke does not count as a loop.
				if(intersect(path.get(i - 1), path.get(i) , path.get(j - 1), path.get(j)) && Math.abs(j - i) >= 10)
				{
					enclosed = true;
					// The enclosed region runs from the start of segment i to the end of segment
					// j; for i = 3 and j = 15 that is path points 2 through 15.
					beginIndex = i - 1;
					endIndex = j;
					break;
				}
			}
			if(enclosed == true)
				break;
		}
		// Once set, enclosed stays true, so later points never move the stored loop.
		return enclosed;
	}
	
	/**
	 * Determines if two lines intersect. The inputs are 4 points that span two lines.
	 */
	public static boolean intersect(Point2D l1p1, Point2D l1p2, Point2D l2p1, Point2D l2p2)
	{
		return Line2D.linesIntersect(l1p1.getX(), l1p1.getY(), l1p2.getX(), l1p2.getY(), l2p1.getX(), l2p1.getY(), l2p2.getX(), l2p2.getY());
	}
	
	/**
	 * Determines if two polygons intersect
	 */
	public static boolean intersect(Polygon p1, Polygon p2)
	{
		// Edges are taken between consecutive points only, so the closing edge from the last point
		// back to the first is never tested.
		for(int i = 1; i < p1.npoints; i ++)
		{
			for(int j = 1; j < p2.npoints; j ++)
			{
				if(Line2D.linesIntersect(p1.xpoints[i - 1], p1.ypoints[i - 1], p1.xpoints[i], p1.ypoints[i], p2.xpoints[j - 1], p2.ypoints[j - 1], p2.xpoints[j], p2.ypoints[j]))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a drawn polygon from the saved user drag history
	 */
	public Polygon getPolyline()
	{
		// Keeps the whole path, press point first, with coordinates truncated to int.
		int[] xArr = new int[path.size()];
		int[] yArr = new int[path.size()];
		for(int i = 0; i < path.size(); i ++)
		{
			xArr[i] = new Double(path.get(i).getX()).intValue();
			yArr[i] = new Double(path.get(i).getY()).intValue();
		}
		return new Polygon(xArr, yArr, path.size());
	}
	
	/**
	 * @return an Array representing the x coordinates of the enclosed region
	 */
	private int[] getXArray()
	{
		// Holds endIndex - beginIndex points, taken from path positions beginIndex + 1 up to
		// endIndex; with 2 and 15 that is 13 points, 3 through 15.
		int[] xArr = new int[endIndex - beginIndex];
		for(int i = beginIndex; i < endIndex; i ++)
		{
			xArr[i - beginIndex] = new Double(path.get(i + 1).getX()).intValue();
		}
		return xArr;
	}
	
	/**
	 * @return an Array representing the y coordinates of the enclosed region
	 */
	private int[] getYArray()
	{
		int[] yArr = new int[endIndex - beginIndex];
		for(int i = beginIndex; i < endIndex; i ++)
		{
			yArr[i - beginIndex] = new Double(path.get(i + 1).getY()).intValue();
		}
		return yArr;
	}
	
	/**
	 * Returns an enclosed region if one exists
	 * 
	 * @return enclosed region or null if not yet determined
	 */
	public Polygon getPolygon()
	{
		// No region exists until isEnclosed has found a crossing.
		if(enclosed == false)
			return null;
		else
			return new Polygon(getXArray(), getYArray(), endIndex - beginIndex);
	}
}

package ics.uci.edu.VBoard.UI;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.UI.RelationshipPainter;
import ics.uci.edu.Calico.models.ScrapModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Piccolo node designed to paint scrap objects
 * @see ics.uci.edu.Calico.models.ScrapModel
 */
public class ScrapPainter extends PNode implements Serializable
{
	private static final long serialVersionUID = 1L;
	private ScrapModel scrap; // object data instance
	private Polygon shadow; // shadow of scrap
	private boolean selected = false; // if it is selected or not
	private boolean widgetOpen = false; 
	private boolean translucent = false; // if it is translucent or not
	
	
	public ScrapPainter(ScrapModel s)
	{
		scrap = s;
		setWidget(); // sets a little extra bit that's selectable
	}
	
	/**
	 * Returns whether or not a given scrap object is represented by this instance
	 * @param s - the scrap object to compare with this one
	 * @return - if the scrap passed in is equal to this one
	 */
	public boolean containsModel(ScrapModel s)
	{
		// Equality here follows ScrapModel.equals.
		return(scrap.equals(s));
	}
	
	/**
	 * Translates the painting by the given offsets
	 */
	public void translate(int deltaX, int deltaY)
	{
		// Order matters: the model moves first, then child nodes, then connected relationships,
		// then the bounds are refit to the moved polygon.
		ScrapController.translate(scrap, deltaX, deltaY);
		
		// adjust the children ( does not account for recursion )
		for(int i = 0; i < getChildrenCount(); i ++)
			getChild(i).translate(deltaX, deltaY);
		
		// translate any relationships associated with this object
		for(int i = 0; i < getParent().getChildrenCount(); i ++)
		{
			// Only sibling nodes under the same parent are checked; a parent is required, or
			// getParent fails.
			if(getParent().getChild(i) instanceof RelationshipPainter && RelationshipController.connectedTo(((RelationshipPainter)getParent().getChild(i)).getModel(), ScrapController.getId(scrap)))
				((RelationshipPainter)getParent().getChild(i)).translate(ScrapController.getId(scrap), deltaX, deltaY);
		}
		
		// update the node bounds to the moved polygon
		setBounds();
	}
	
	/**
	 * Translates an object to a specific location
	 */
	public void translateTo(Point2D p)
	{
		Point2D midPoint = ScrapController.getMidPoint(scrap);
		// Offsets are truncated to int, so the midpoint can land up to one pixel short of p.
		int deltaX = new Double(p.getX() - midPoint.getX()).intValue();
		int deltaY = new Double(p.getY() - midPoint.getY()).intValue();
		
		translate(deltaX, deltaY);
	}
	
	/**
	 * Sets the node bounds of this Piccolo node to the scrap's polygon bounds, padded by 2 pixels, and rebuilds the shadow.
	 * Returns true if the bounds changed; otherwise the widget is rebuilt and false is returned.
	 */
	public boolean setBounds()
	{
		Rectangle2D bounds = scrap.encasingPoly.getBounds2D();
		setShadow();
		// Padding of 2 on each side widens the box by 4 so the 2 pixel border stroke and the 1
		// pixel shadow offset are not clipped.
		if(super.setBounds(bounds.getX() - 2, bounds.getY() - 2, bounds.getWidth() + 4, bounds.getHeight() + 4))
			return true;
		
		// The widget is rebuilt only when the bounds did not change.
		setWidget();
		return false;
	}
	
	/**
	 * Detects if an intersection of bounds has occurred with a given bounding rectangle
	 */
	@Override
	public boolean intersects(Rectangle2D aBounds)
	{
		return ScrapController.intersects(scrap, aBounds);
	}
	
	/**
	 * @return if the mouse intersects with the scrap widget or not.
	 */
	public boolean intersectsWidget(Point2D p)
	{
		for(int i = 0; i < getChildrenCount(); i ++)
		{
			if(getChild(i) instanceof ScrapWidget && ((ScrapWidget)getChild(i)).contains(p))
				return true;
		}
		return false;
	}
	
	/**
	 * Determines if a polygon intersects this scrap or contains any of its points
	 */
	public boolean intersects(Polygon p)
	{
		if(ScrapController.intersects(scrap, p) == false && containedIn(p) == false)
			return false;
		
		return true;
	}
	
	/**
	 * Determines if the polygon passed in contains any of the points of this scrap
	 */
	public boolean containedIn(Polygon p)
	{
		for(int i = 0; i < scrap.encasingPoly.npoints; i ++)
		{
			if(p.contains(scrap.encasingPoly.xpoints[i], scrap.encasingPoly.ypoints[i]))
				return true;
		}
		return false;
	}
	
	public boolean widgetContains(Point2D p)
	{
		// Menu items count only while the menu is open; a missing widget makes getScrapWidget
		// return null and this call fail.
		if(getScrapWidget().contains(p) || (widgetOpen == true && getWidgetItem(p) != null))
			return true;
		
		return false;
	}
	
	public void paint(PPaintContext aPaintContext)
	{			
		// get the graphics and make the necessary stroke adjustments
		Graphics2D g2 = aPaintContext.getGraphics();
		
		g2.setPaint (getPaint ());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// set a default width, and set to round ends
		g2.setStroke (new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));  
		
		// draw the shadow
		g2.setColor (new Color (0, 0, 0));
		// Shadow is drawn first so the fill and border paint over all but its offset edge.
		g2.drawPolygon(shadow);
		
		// set the colors
		g2.setColor(scrap.getBackgroundColor());
		// Translucent mode keeps the background color but uses alpha 96 out of 255.
		if(translucent == true)
			g2.setColor(new Color(scrap.getBackgroundColor().getRed(), scrap.getBackgroundColor().getGreen(), scrap.getBackgroundColor().getBlue(), 96));
		else
			g2.setColor(scrap.getBackgroundColor());
		
		// draw the background fill, then the border
		g2.fill(scrap.encasingPoly);
		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		if(selected == true)
			g2.setColor(scrap.getSelectedBorderColor());
		else
			g2.setColor(scrap.getBorderColor());
		g2.draw(scrap.encasingPoly);
		
		// draw the figures

		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for(Polygon df : scrap.encasedFigures) // iterate through every encased figure
		{
			// paint it
			g2.setColor(Color.black);
			g2.drawPolyline(df.xpoints, df.ypoints, df.npoints);
		}
	}
	
	/**
	 * Tells the scrap painter that it is now selected
	 */
	public void select()
	{
		selected = true;
		repaint();
	}
	
	public void deselect()
	{
		selected = false;
		repaint();
	}
	
	/**
	 * Returns the drawing priority of the scrap painter
	 */
	public int getDrawingPriority()
	{
		PNode p = getParent();
		for(int i = 0; i < p.getChildrenCount(); i ++)
		{
			// The index in the parent's child list is the draw order; -1 means this node is not
			// among its parent's children.
			if(p.getChild(i).equals(this))
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the currently selected scraps in the parent node
	 */
	public static ArrayList<ScrapPainter> getSelected(PNode parent)
	{
		ArrayList<ScrapPainter> selected = new ArrayList<ScrapPainter>();
		for(int i = 0; i < parent.getChildrenCount(); i ++)
			if(parent.getChild(i) instanceof ScrapPainter && ((ScrapPainter)parent.getChild(i)).selected)
				selected.add((ScrapPainter)parent.getChild(i));
		
		return selected;
	}
	
	/**
	 * Returns this object's model
	 */
	public ScrapModel getModel()
	{
		return scrap;
	}
	
	/**
	 * Returns if a point is contained by the model or its widget
	 */
	public boolean contains(Point2D position)
	{
		if(ScrapController.containsPoint(scrap, position) == false && widgetContains(position) == false)
			return false;
		return true;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setTranslucent(boolean trans)
	{
		translucent = trans;
	}
	
	/**
	 * Builds the shadow polygon that appears on the scrap painter
	 */
	private void setShadow()
	{
		// Shadow is the outline shifted one pixel right and down.
		shadow = new Polygon();
		for(int i = 0; i < scrap.encasingPoly.npoints; i ++)
			shadow.addPoint(scrap.encasingPoly.xpoints[i] + 1, scrap.encasingPoly.ypoints[i] + 1);
	}
	
	/**
	 * Builds the scrapwidget and sets the appropriate position
	 */
	public void setWidget()
	{
		// remove any existing widgets. This is to prevent ending up with an mess of widgets
		for(int i = 0; i < getChildrenCount(); i ++)
			if(getChild(i) instanceof ScrapWidget)
				removeChild(i);
		
		// determine the highest point, the widget starts at that point
		int highestPoint = 0, highestIndex = -1;
		for(int i = 0; i < scrap.encasingPoly.npoints; i ++)
		{
			// Adjusted coordinates are relative to the node's bounds origin.
			int adjustedX = scrap.encasingPoly.xpoints[i] - new Double(getBounds().getX()).intValue();
			int adjustedY = scrap.encasingPoly.ypoints[i] - new Double(getBounds().getY()).intValue();
			// Picks the vertex with the largest x + y, the one furthest toward the lower right;
			// strict greater keeps the first on ties.
			if(adjustedX + adjustedY > highestPoint)
			{
				highestPoint = adjustedX + adjustedY;
				highestIndex = i; // index represented by the highest point
			}
		}
		
		// get the midpoint of the scrap widget
		int midPointIndex = highestIndex;
		// If no vertex has a positive adjusted sum, highestIndex stays -1 and this fails.
		Point2D.Double midPoint = new Point2D.Double(scrap.encasingPoly.xpoints[midPointIndex], scrap.encasingPoly.ypoints[midPointIndex]);
		
		// add it as a child
		addChild(new ScrapWidget(midPoint));
	}
	
	/**
	 * Returns this object's ScrapWidget
	 */
	private ScrapWidget getScrapWidget()
	{
		for(int i = 0; i < getChildrenCount(); i ++)
			if(getChild(i) instanceof ScrapWidget)
				return (ScrapWidget)getChild(i);
		return null;
	}
	
	/**
	 * @param p - mouse position
	 * @return the ScrapWidgetItem that contains the passed in point, or null if none are found or if the menu is closed
	 */
	public ScrapWidgetItem getWidgetItem(Point2D p)
	{
		if(widgetOpen == false)
			return null;
		
		for(int i = 0; i < getChildrenCount(); i ++)
			if(getChild(i) instanceof ScrapWidgetItem && ((ScrapWidgetItem)getChild(i)).getBounds().contains(p))
				return (ScrapWidgetItem)getChild(i);
		return null;
	}
	
	/**
	 * Opens up the menu for the ScrapWidget, closing any items that are already shown
	 */
	public void openWidgetMenu()
	{
		// if the menu is open, close it, and repaint
		for(int i = 0; i < getChildrenCount(); i ++)
		{
			if(getChild(i) instanceof ScrapWidgetItem)
			{
				closeWidgetMenu();
				repaint();
				break;
			}
		}
		
		// get the center of the menu
		int centerX = new Double(
				getScrapWidget().getBounds().getX() + getScrapWidget().getOffset().getX() + getScrapWidget().getBounds().getWidth() / 2).intValue();
		int centerY = new Double(
				getScrapWidget().getBounds().getY() + getScrapWidget().getOffset().getY() + getScrapWidget().getBounds().getHeight() / 2).intValue();
		
		// center each item in its position
		int offset = 40;
		ScrapWidgetItem up = new ScrapWidgetItem(ScrapWidgetItem.DUPLICATE);
		up.centerBoundsOnPoint(centerX, centerY - offset);
		ScrapWidgetItem down = new ScrapWidgetItem(ScrapWidgetItem.DROP);
		down.centerBoundsOnPoint(centerX, centerY + offset);
		ScrapWidgetItem left = new ScrapWidgetItem(ScrapWidgetItem.LEFT);
		left.centerBoundsOnPoint(centerX - offset, centerY);
		ScrapWidgetItem right = new ScrapWidgetItem(ScrapWidgetItem.RECTANGLE);
		right.centerBoundsOnPoint(centerX + offset, centerY);
		
		// add them as children to this node
		addChild(up);
		addChild(down);
		addChild(left);
		addChild(right);
		widgetOpen = true;
	}
	
	/**
	 * Closes the widget menu if it is open
	 */
	public void closeWidgetMenu()
	{
		// Going from the largest index down keeps the remaining indices valid after each removal.
		for(int i = getChildrenCount() - 1; i >= 0; i --)
			if(getChild(i) instanceof ScrapWidgetItem)
				removeChild(i); // going from biggest to smallest index keeps the remaining indices valid after each removal
		widgetOpen = false;
	}
	
	public boolean widgetOpen()
	{
		return widgetOpen;
	}
	
	/**
	 * Painter for Scrap Widget instances
	 */
	public class ScrapWidget extends PNode
	{
		int radius = 6; // pixel radius
		Arc2D circle; // draw context
		
		public ScrapWidget(Point2D midPoint)
		{
			// The bounds are a square of side 2 * radius, 12 pixels, centered on midPoint,
			// matching the circle below.
			setBounds(midPoint.getX() - radius, midPoint.getY() - radius, radius * 2, radius * 2);
			circle = new Arc2D.Double(midPoint.getX() - radius, midPoint.getY() - radius, radius * 2, radius * 2, 0, 360, Arc2D.PIE);
		}
		
		public void paint(PPaintContext c)
		{
			Graphics2D g2 = c.getGraphics();
			g2.setPaint(getPaint());
			g2.setColor(new Color(170, 170, 130));
			g2.fill(circle);
		}
		
		public boolean contains(Point2D p)
		{
			return circle.contains(p);
		}
	}
	
	/**
	 * Similar to a PText, this creates a light little window that appears when a scrap widget is opened
	 */
	public class ScrapWidgetItem extends PText
	{
		public static final String DROP = " Drop ";
		public static final String DUPLICATE = " Duplicate ";
		public static final String LEFT = " Left ";
		public static final String RIGHT = " Right ";
		public static final String ELLIPSE = " Ellipse ";
		public static final String RECTANGLE = " Rectangle ";
		
		public ScrapWidgetItem(String s)
		{
			super(s);
			// Height follows the text, so the filled box hugs the label.
			setConstrainHeightToTextHeight(true);
		}
		
		public void paint(PPaintContext c)
		{
			Graphics2D g2 = c.getGraphics();
			g2.setPaint(getPaint());
			int x = new Double(getBounds().getX()).intValue();
			int y = new Double(getBounds().getY()).intValue();
			int width = new Double(getBounds().getWidth()).intValue();
			int height = new Double(getBounds().getHeight()).intValue();
			g2.setColor(Color.white);
			// Background and frame are drawn before super.paint so the text stays on top.
			g2.fillRect(x, y, width, height);
			g2.setColor(Color.black);
			g2.drawRect(x, y, width, height);
			super.paint(c);
		}
	}
}

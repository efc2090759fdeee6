package ics.uci.edu.Calico.UI;

import edu.umd.cs.piccolo.util.PPaintContext;
import edu.umd.cs.piccolox.nodes.PLine;

import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.models.RelationshipModel;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A Piccolo node designed to paint relationship objects
 * @see ics.uci.edu.Calico.models.RelationshipModel
 */
public class RelationshipPainter extends PLine implements Serializable
{
	private RelationshipModel rel; // object data
	Polygon arrowHead; // arrow head instance
	
	public RelationshipPainter(RelationshipModel r)
	{
		rel = r;
		
		// setup position and paths
		updatePosition();
		
		// set up settings
		setStroke(new BasicStroke(1.3f));
	}
	
	/**
	 * Sets the bounds of the painter by incorporating both sides of the line
	 */
	public boolean setBounds()
	{
		// Node bounds are the box around both end points, whichever order they come in.
		Rectangle2D bounds = new Line2D.Double(new Point2D.Double(rel.getX1(), rel.getY1()), new Point2D.Double(rel.getX2(), rel.getY2())).getBounds2D();
		if(super.setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()))
			return true;
		return false;
	}
	
	public void updatePosition()
	{
		removeAllPoints();
		addPoint(0, rel.getX1(), rel.getY1());
		addPoint(1, rel.getX2(), rel.getY2());
		
		// End point 2 is passed first, so the arrow head is built at the second end of the line.
		arrowHead = RelationshipController.getArrow(new Double(rel.x2).intValue(), new Double(rel.y2).intValue(), 
													new Double(rel.x1).intValue(), new Double(rel.y1).intValue(), 20, 10, .5);
		// Node stroke is one tenth of the controller's thickness; paint draws with its own stroke
		// instead.
		setStroke(new BasicStroke((float)(.1 * RelationshipController.getThickness(rel))));
	}
	
	/**
	 * Translates a relationship given an id and a direction of translation
	 */
	public void translate(int scrapId, int deltaX, int deltaY)
	{
		// The model is moved first, then the line points and arrow head are rebuilt from it, then
		// the bounds refit.
		RelationshipController.translate(rel, scrapId, deltaX, deltaY);
		updatePosition();
		setBounds();
	}
	
	/**
	 * Converts from a RelationshipPainter to a RelationshipModel
	 */
	public RelationshipModel getModel()
	{
		return rel;
	}
	
	protected void paint(PPaintContext paintContext)
	{	
		// get the graphics and make the necessary stroke adjustments
		Graphics2D g2 = paintContext.getGraphics();
		// Points and arrow are rebuilt from the model on every paint, so changes made straight to
		// the model show without calling translate.
		updatePosition();
		// Nothing is drawn when either the stroke or the stroke paint is null.
		if(getStroke() != null && getStrokePaint() != null)
		{
			// set the connecting relationship line and its arrow head color
			g2.setPaint(rel.getColor());
			
			// draw the line, arrow head
			g2.setStroke(new BasicStroke(rel.thickness / 3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(getLineReference());
			g2.fill(arrowHead);
			// The arrow head is filled and then outlined so its edges match the rounded line
			// stroke.
			g2.draw(arrowHead);
			
		}
	}
	
	public void updateStroke()
	{
		// Uses the full thickness, unlike updatePosition, which uses one tenth.
		setStroke(new BasicStroke(rel.thickness));
	}
}

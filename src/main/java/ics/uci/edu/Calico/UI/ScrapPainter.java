package ics.uci.edu.Calico.UI;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.models.ScrapModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * ScrapPainter will paint a scrap controlled by a ScrapController onto a given Graphics2D
 * in it's assigned position on the screen.
 *
 */
public class ScrapPainter extends PNode implements Serializable {

	private static final long serialVersionUID = 1L;
	private ScrapModel scrap;
	private Polygon shadow;
	private boolean selected = false;
	private boolean widgetOpen = false;
	private boolean translucent = false;
	private ScrapWidget widg;

	public ScrapPainter(ScrapModel s){
		super();
		this.scrap=s;
		setWidget();
	}
	
	public boolean containsModel(ScrapModel s){
		return scrap.equals(s);
	}
	
	public void translate(int deltaX, int deltaY) {
		ScrapController.translate(scrap,deltaX,deltaY);
		// Every relationship attached to this scrap's id moves by the same delta, so links stay
		// joined to the moved scrap. This needs a parent node.
		for(int i=0;i<getParent().getChildrenCount();i++){
			if(getParent().getChild(i) instanceof RelationshipPainter){
					if(RelationshipController.connectedTo(((RelationshipPainter)getParent().getChild(i)).getModel(), ScrapController.getId(scrap))){
						((RelationshipPainter)getParent().getChild(i)).translate(ScrapController.getId(scrap), deltaX,deltaY);
					}
			}
		}
		// Bounds are recomputed after the model moves, so they enclose the new polygon.
		setBounds();
	}
	
	public void translateTo(Point2D p){
		Point2D midPoint=ScrapController.getMidPoint(scrap);
		// intValue truncates toward zero, so a delta of 10.7 moves by 10 and -10.7 by -10.
		int deltaX=new Double(p.getX()-midPoint.getX()).intValue();
		int deltaY=new Double(p.getY()-midPoint.getY()).intValue();
		translate(deltaX,deltaY);		
	}
	
	public boolean setBounds(){
		Rectangle2D bounds = scrap.encasingPoly.getBounds2D();
		// The shadow is rebuilt before the bounds change, so the next repaint draws it at the
		// polygon's current position.
		setShadow();
		// The 2-pixel pad on each side covers the shadow, which sits 1 pixel down-right and is
		// stroked 2 wide. For example, polygon bounds (10,10,100,50) become node bounds
		// (8,8,104,54).
		boolean changed=super.setBounds(bounds.getX()-2, bounds.getY()-2, bounds.getWidth()+4, bounds.getHeight()+4);
		setWidget();
		return changed;
	}
	
	//Is this rectangle within the polygon contained by the scrap?
	public boolean intersects(Rectangle2D aBounds){
		return ScrapController.intersects(scrap, aBounds);
	}
	
	//Finds out if a 2D point would intersect with this scrap's widget
	public boolean intersectsWidget(Point2D p){
		for(int i=0;i<getChildrenCount();i++){
			if(getChild(i) instanceof ScrapWidget && ((ScrapWidget)getChild(i)).contains(p))
				return true;
		}
		return false;
	}
	
	//Is this polygon within the polygon contained by the scrap or is the containing polygon within this polygon?
	public boolean intersects(Polygon p){
		// This also counts the case where a vertex of this scrap lies inside p, not only an
		// overlap found by the controller.
		if(ScrapController.intersects(scrap.encasingPoly, p) || containedIn(p)){
			return true;
		}else{
			return false;
		}
	}
	
	//Do any of this scrap's poly coordinates fall in this poly?
	public boolean containedIn(Polygon p){
		// One vertex inside p is enough. A polygon with no points gives false.
		for(int i=0;i<scrap.encasingPoly.npoints;i++){
			if(p.contains(scrap.encasingPoly.xpoints[i],scrap.encasingPoly.ypoints[i])){
				return true;
			}
		}
		return false;
	}
	
public boolean widgetContains(Point2D p){
	// A point counts if it is on the widget circle, or if the menu is open and the point falls on
	// one of its items.
	if(!getScrapWidget().contains(p)&&!(widgetOpen&&getWidgetItem(p)!=null))
			return false;
		else{
			return true;
		}
}	
	
	public void paint(PPaintContext aPaintContext) {
        Graphics2D g2 = aPaintContext.getGraphics();
        g2.setPaint(getPaint());
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);  
        
        g2.setStroke(new BasicStroke(2f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        g2.setColor(new java.awt.Color(0, 0, 0));
        // The shadow is drawn before the fill, so the fill hides its upper-left part and only the
        // bottom-right edge shows.
        g2.drawPolygon(shadow);
        
        g2.setColor(scrap.getBackgroundColor());
      //Make the scrap translucent if the translucent field is set or it is a transparent scrap.
        if(!translucent&&!scrap.transparent){
        	g2.setColor(scrap.getBackgroundColor());
        }else{
        	// Alpha 96 of 255 gives about 38% opacity in the scrap's own background hue.
        	g2.setColor(new java.awt.Color(scrap.getBackgroundColor().getRed(),scrap.getBackgroundColor().getGreen(),scrap.getBackgroundColor().getBlue(),96));
        }
        g2.fill(scrap.encasingPoly);
        g2.setStroke(new BasicStroke(1f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        
        if(selected){
        	g2.setColor(scrap.getSelectedBorderColor());
        }else{
        	g2.setColor(scrap.getBorderColor());
        }
		g2.draw(scrap.encasingPoly);
        
        g2.setStroke(new BasicStroke(1f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

        // Encased figures are drawn last so they lie over the fill. encasedFigureColors is read by
        // the same index, so it must hold at least as many entries as encasedFigures.
        for(int i=0;i<scrap.encasedFigures.size();i++){
			Polygon df = scrap.encasedFigures.get(i);
			g2.setColor(scrap.encasedFigureColors.get(i));
			g2.drawPolyline(df.xpoints, df.ypoints, df.npoints);
		}
	}
	
    //Changes the state of this drawer to selected, causing it and it's scrap to be repainted differently
	public void select(){
		this.selected=true;
		this.repaint();
	}
	
    //Changes the state of this drawer to deselected, causing it and it's scrap to be repainted differently
	public void deselect(){
		this.selected=false;
		this.repaint();
	}
	
	//Returns an integer representing this children's rendering priority (which other children are drawn under or on top of it)
	//Drawers drawn later will be on top with a higher index
	public int getDrawingPriority(){
		PNode p=getParent();
		for(int i=0;i<p.getChildrenCount();i++){
			if(p.getChild(i).equals(this)){
				return i;
			}
		}
		// -1 means this node is not among its parent's children.
		return -1;
	}
	
	//Returns every selected scrap drawer among the children of the given parent
	public static ArrayList<ScrapPainter> getSelected(PNode parent){
		ArrayList<ScrapPainter> selected=new ArrayList<ScrapPainter>();
		for(int i=0;i<parent.getChildrenCount();i++){
			if(parent.getChild(i) instanceof ScrapPainter && ((ScrapPainter)parent.getChild(i)).selected){
				selected.add((ScrapPainter)parent.getChild(i));
			}
		}
		return selected;
	}
	
	public ScrapModel getModel(){
		return scrap;
	}
	
	//Returns true if the given Point2D is contained in the scrap's polygon or its widget
	public boolean contains(Point2D position) {
		if(!ScrapController.containsPoint(scrap, position) && !widgetContains(position)){
			return false;
		}else{
			return true;
		}
	}
	
    //Returns true if this drawer is selected (repainted differently)
	public boolean isSelected(){
		return selected;
	}

    //Returns true if this drawer's scrap has been set transparent
	public boolean isTransparent(){
		return scrap.transparent;
	}

    //Sets wheter or not this drawer should be drawn with a translucent background color
	public void setTranslucent(boolean trans){
		translucent=trans;
	}

    //Sets whether or not this drawer should be drawn as it's background colored or as transparent
	public void setTransparency(boolean trans){
		scrap.transparent=trans;
		setWidget();
	}

   //This function automatically resets the shadow polygon on this drawer
	private void setShadow() {
       //Create one pixel to the bottom right of the encasingPoly for the shadow outline
		shadow = new Polygon();
		for(int i=0;i<scrap.encasingPoly.npoints;i++){
			shadow.addPoint(scrap.encasingPoly.xpoints[i]+1, scrap.encasingPoly.ypoints[i]+1);
		}
	}
	
	//Replaces this scrap's circular widget, placing it on the polygon point
	//with the largest x+y offset from the bounds origin.
	public void setWidget(){		

		for(int i=0;i<getChildrenCount();i++){
			if(getChild(i) instanceof ScrapWidget){
				removeChild(i);
			}
		}
				

		//Find the bottom right point to set the widget there.
		int highestPoint=Integer.MIN_VALUE;
		int highestIndex=-1;		
		// The widget goes on the vertex with the largest x+y measured from the bounds origin,
		// which is the bottom-right-most point. With origin (8,8), vertex (110,60) scores
		// 102+52=154. A scrap left of or above the origin scores below zero and still gets one.
		for(int i=0;i<scrap.encasingPoly.npoints;i++){
			int adjustedX=scrap.encasingPoly.xpoints[i]-new Double(getBounds().getX()).intValue();
			int adjustedY=scrap.encasingPoly.ypoints[i]-new Double(getBounds().getY()).intValue();
			if((adjustedX + adjustedY)>highestPoint){
				highestPoint=adjustedX + adjustedY;
				highestIndex=i;
			}
		}
		int midPointIndex=highestIndex;
		Point2D.Double midPoint=new Point2D.Double(scrap.encasingPoly.xpoints[midPointIndex],scrap.encasingPoly.ypoints[midPointIndex]);
		
		widg=new ScrapWidget(midPoint);
		addChild(widg);
	}

	private ScrapWidget getScrapWidget(){
		for(int i=0;i<getChildrenCount();i++){
			if(getChild(i) instanceof ScrapWidget){
				return (ScrapWidget)getChild(i);
			}
		}
		return null;
	}
	
	public ScrapWidgetItem getWidgetItem(Point2D p){
		if(!widgetOpen){
			return null;
		}
		for(int i=0;i<getChildrenCount();i++){
			if(getChild(i) instanceof ScrapWidgetItem){
				if(((ScrapWidgetItem)getChild(i)).getBounds().contains(p)){
					return (ScrapWidgetItem)getChild(i);
				}
			}
		}
		
		return null;
	}
	
	public void openWidgetMenu(){
		
		//First see if already open
		for(int i=0;i<getChildrenCount();i++){
			if(getChild(i) instanceof ScrapWidgetItem){
				closeWidgetMenu();
				repaint();
				break;
			}
		}	
		
		//Find the widget center; items are placed above, below, left and right of it
		int centerX=new Double(getScrapWidget().getBounds().getX() + getScrapWidget().getOffset().getX() + getScrapWidget().getBounds().getWidth()/2.0).intValue();
		int centerY=new Double(getScrapWidget().getBounds().getY() + getScrapWidget().getOffset().getY() + getScrapWidget().getBounds().getHeight()/2.0).intValue();

		// Items sit 40 pixels from the widget center in each of the four directions.
		int offset=40;
		
		ScrapWidgetItem up=new ScrapWidgetItem(" Duplicate ");
		up.centerBoundsOnPoint(centerX,centerY-offset);
		ScrapWidgetItem down=new ScrapWidgetItem(" Drop ");
		down.centerBoundsOnPoint(centerX, centerY+offset);
		// The left item offers the opposite of the current state: a transparent scrap shows "
		// Opaque ".
		ScrapWidgetItem transparent=new ScrapWidgetItem((scrap.transparent?" Opaque ":" Transparent "));
		transparent.centerBoundsOnPoint(centerX-offset, centerY);
		ScrapWidgetItem right=new ScrapWidgetItem(" Rectangle ");
		right.centerBoundsOnPoint(centerX+offset, centerY);
		
		addChild(up);
		addChild(down);
		addChild(transparent);
		addChild(right);
		widgetOpen=true;

	}
	
	public void closeWidgetMenu(){
		// This walks backwards so that removing a child does not shift the indices still to be
		// visited.
		for(int i=getChildrenCount()-1;i>=0;i--){
			if(getChild(i) instanceof ScrapWidgetItem){
				removeChild(i);
			}
		}
		widgetOpen=false;
	}

	public boolean widgetOpen() {
		return widgetOpen;
	}
	
	public class ScrapWidget extends PNode{
		int radius=6;
		Arc2D circle;
		
		public ScrapWidget(Point2D midPoint){
			super();
			setSize(midPoint, 1);
		}
		
		private void setSize(Point2D midPoint, int zoomFactor){			
			// The bounds are a 12x12 square centered on the point, matching the circle of radius
			// 6.
			setBounds(midPoint.getX()-radius, midPoint.getY()-radius, radius*2, radius*2);
			circle=new Arc2D.Double(midPoint.getX()-radius, midPoint.getY()-radius, radius*2, radius*2,0,360,Arc2D.PIE);
		}
		
		public void paint(PPaintContext c){
			Graphics2D g2 = c.getGraphics();
			g2.setPaint(getPaint());			
			g2.setColor(new java.awt.Color(170, 170, 130));
			g2.fill(circle);
		}	
	
		public boolean contains(Point2D p) {
			return circle.contains(p);
		}
	}

	public class ScrapWidgetItem extends PText{
		/**
		 * Labels are padded with spaces and must match the text given to the items in
		 * openWidgetMenu exactly.
		 */
		public static final String DROP=" Drop ";
		public static final String DUPLICATE=" Duplicate ";
		public static final String TRANSPARENT=" Transparent ";
		public static final String OPAQUE=" Opaque ";
		public static final String RIGHT=" Right ";
		public static final String ELLIPSE=" Ellipse ";
		public static final String RECTANGLE=" Rectangle ";
		
		public ScrapWidgetItem(String s) {
			super(s);
			setConstrainHeightToTextHeight(true);
		}
		
		public void paint(PPaintContext c){			
			Graphics2D g2 = c.getGraphics();
	        g2.setPaint(getPaint());
	        
	        int x=new Double(getBounds().getX()).intValue();
	        int y=new Double(getBounds().getY()).intValue();
	        int width=new Double(getBounds().getWidth()).intValue();
	        int height=new Double(getBounds().getHeight()).intValue();
	        
	        // The box is filled and outlined before super.paint, so the text is drawn on top of
	        // it.
	        g2.setColor(Color.white);
	        g2.fillRect(x,y,width,height);
	        g2.setColor(Color.black);
	        g2.drawRect(x,y,width,height);
	        
	        super.paint(c);
		}
	}

	public Polygon getTotalPoly(){
		// The result is the union of the scrap outline and the widget circle.
		Area scrap=new Area(getModel().encasingPoly);
		Area widget=new Area(widg.circle);
		scrap.add(widget);
		return ScrapController.getPolyFromArea(scrap);
	}

	public boolean contains(Polygon poly) {
		boolean contained=true;
		// Every vertex of poly must lie inside the scrap. A polygon with no points counts as
		// contained.
		for(int i=0;i<poly.npoints;i++){
			if(!scrap.encasingPoly.contains(new Point2D.Double(poly.xpoints[i],poly.ypoints[i]))){
				contained=false;
			}
		}
		return contained;
	}

	
}

package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Draws a round dial with a needle rotated by the angle from the stored centre to the last point
 * passed to setPoint, and writes the zoom level inside as a percentage. setBounds records that
 * centre, and updateBounds places the dial near the canvas's right edge.
 */
public class Zoom extends CalicoComponent{
	/**
	 * Last point from setPoint; (0,0) counts as no point yet and leaves the needle at angle 0.
	 */
	int x = 0;
	int y = 0;
	int centerX;
	int centerY;
	double zoomScale = 1.0;
	
	public Zoom(){
		
	}
	
	public void paint(PPaintContext paintContext) {
        Graphics2D g = paintContext.getGraphics();
        g.setPaint(getPaint());
        
        int xVal = new Double(this.getX()).intValue();
        int yVal = new Double(this.getY()).intValue();
        
        g.setColor(Color.white);
        // The oval is 10px smaller than the bounds, so its centre is at x + width/2 - 5, where the
        // needle is anchored.
        g.fillOval(xVal, yVal, new Double(this.getWidth()).intValue() - 10, new Double(this.getHeight()).intValue() - 10);
        
        g.setStroke(new BasicStroke(1.5f));
        g.setColor(Color.black);
        g.drawOval(xVal, yVal, new Double(this.getWidth()).intValue() - 10, new Double(this.getHeight()).intValue() - 10);
        
        
        Line2D line = new Line2D.Double(0, 0, 0, 30);
        
        double delta;
        
        if (x == 0 && y == 0) {
        	delta = 0;
        } else {
        	delta = calcAngle(centerX, centerY, x, y);
        }
        
        AffineTransform at = new AffineTransform();
        // Translating and then rotating means the line turns about its own start and is then moved
        // to the dial centre; at angle 0 it points straight down.
        at.translate(this.getX() + this.getWidth()/2 - 5, this.getY() + this.getHeight()/2 - 5);
        at.rotate(delta);
        
        Shape li = at.createTransformedShape(line);
        g.draw(li);
       
        g.setColor(Color.white);
        // The smaller white disc covers the inner part of the needle, so only its outer part stays
        // visible.
        g.fillOval(xVal + 10, yVal + 10, new Double(this.getWidth()).intValue() - 30, new Double(this.getHeight()).intValue() - 30);
        
        g.setColor(Color.black);
        
        // Example: a zoomScale of 1.25 prints "125%".
        g.drawString((int)(zoomScale * 100) + "%", xVal + 10, yVal + 30);
        
    }
	
    /**
     * Returns the angle in radians, in [0, 2PI), of the vector from (x1,y1) to (x2,y2), with the
     * axis-aligned cases handled separately to avoid dividing by zero. Example: dx -1, dy 1 gives
     * atan(-1) + PI = 3PI/4; dx 1, dy -1 gives atan(-1) + 2PI = 7PI/4.
     */
    public static double calcAngle(float x1,float y1,float x2,float y2) {
    	float dx = x2-x1;
    	float dy = y2-y1;
    	
    	double angle = 0.0d;
    
    	if (dx == 0.0) {
    		if (dy == 0.0)
    			angle = 0.0;
    		else if (dy > 0.0)
    			angle = Math.PI / 2.0;
    		else
    			angle = (Math.PI * 3.0) / 2.0;
        } else if (dy == 0.0) {
    		if (dx > 0.0)
    			angle = 0.0;
    		else
    			angle = Math.PI;
        } else {
    		if (dx < 0.0)
    			angle = Math.atan(dy/dx) + Math.PI;
    		else if (dy < 0.0)
    			angle = Math.atan(dy/dx) + (2 * Math.PI);
    		else
    			angle = Math.atan(dy/dx);
        }
    	
    	return angle;
    }
    
    public void setZoomScale(double z){
    	zoomScale = z;
    }
    
    public double getZoomScale(){
    	return zoomScale;
    }
    
    public boolean setBounds(double x, double y, double width, double height){
    	// The centre is stored before the base call, so it changes even when super.setBounds
    	// returns false.
    	centerX = new Double(x + (width/2.0)).intValue();
    	centerY = new Double(y + (height/2.0)).intValue();
    	if(super.setBounds(x,y,width, height)){
    		return true;
    	}
    	return false;
    }
    
    public void setPoint(Point2D p){
    	x = new Double(p.getX()).intValue();
    	y = new Double(p.getY()).intValue();
    	this.repaint();
    }
    
    public boolean contains(Point2D p){
    	return this.getBounds().contains(p);
    }

	public void registerCanvas(CalicoCanvas canvas) {
		
	}

	public boolean updateBounds(int width, int height) {
		// Example: a canvas 800 wide puts the 60 by 60 dial at x 700, y 105.
		if(this.setBounds(width - 50 - 50, 105, 60, 60)){
			return true;
		}
		return false;
	}
	
}

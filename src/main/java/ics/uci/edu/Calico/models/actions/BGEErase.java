/*
 * Records an erase of a background element, given by its model id. The erased bounds are kept as
 * four private ints, and a rectangle is rebuilt from them when asked for.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.geom.Rectangle2D;

public class BGEErase extends CalicoAction{
	private int x,y,w,h;
	public int modelId;
		
	public BGEErase(int id, Rectangle2D b) {
		x = new Double(b.getX()).intValue();
		y = new Double(b.getY()).intValue();
		w = new Double(b.getWidth()).intValue();
		h = new Double(b.getHeight()).intValue();
		modelId = id;
	}
	/**
	 * Returns a new rectangle on each call. The stored ints were truncated, so an x of 4.6 and a
	 * width of 10.2 come back as 4 and 10.
	 */
	public Rectangle2D getRect(){
		return new Rectangle2D.Double(x,y,w,h);
	}
	@Override
	public String getAction() {
		return "Erase Background Element";
	}

}

/*
 * Records a background-element erase for a model id, keeping its bounds as truncated ints.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.geom.Rectangle2D;

public class BGEErase extends CalicoAction {

	private int x;
	private int y;
	private int w;
	private int h;
	public int modelId;

	public BGEErase(int id, Rectangle2D b) {
		x = new Double(b.getX()). intValue();
		y = new Double(b.getY()). intValue();
		w = new Double(b.getWidth()). intValue();
		h = new Double(b.getHeight()). intValue();
		modelId = id;
	}

	/**
	 * Builds a new rectangle from the stored ints. Position and size are truncated separately, so
	 * x 10.6 with width 5.9 comes back as 10 and 5.
	 */
	public Rectangle2D getRect(){
		return new Rectangle2D.Double(x,y,w,h);
	} 

	@Override
	public String getAction() {
		return "Erase Background Element";
	}

}

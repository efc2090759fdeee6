/*
 * Records an erase inside the scrap with the given id, keeping the erase bounds as four private
 * ints truncated toward zero.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.geom.Rectangle2D;

public class SFErase extends CalicoAction{

	public int scrapId;
	private int x,y,w,h;
	public SFErase(int sid, Rectangle2D b) {
		scrapId = sid;
		x = new Double(b.getX()).intValue();
		y = new Double(b.getY()).intValue();
		w = new Double(b.getWidth()).intValue();
		h = new Double(b.getHeight()).intValue();
	}
	
	@Override
	public String getAction() {
		return "Scrap Figure Erase";
	}
	/**
	 * Builds a new rectangle on each call, so callers cannot alter the stored bounds; a width of
	 * 7.9 comes back as 7.
	 */
	public Rectangle2D getRect(){
		return new Rectangle2D.Double(x,y,w,h);
	}
}

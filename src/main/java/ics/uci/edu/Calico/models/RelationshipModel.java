package ics.uci.edu.Calico.models;

import java.awt.Color;
import java.io.Serializable;

/**
 * An arrow from the scrap hook1 to the scrap hook2, drawn from (x1, y1) to (x2, y2). Two models
 * are the same relationship when their ids match, and a model also equals an Integer holding its
 * id.
 */
public class RelationshipModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public int hook1, hook2;
	public int x1, y1, x2, y2;
	/**
	 * The painter draws the line a third of this wide.
	 */
	public int thickness = 3;
	private Color color = Color.black;

	public RelationshipModel(int hook1, int hook2, int x1, int y1, int x2, int y2, int id) {
		this.hook1 = hook1;
		this.hook2 = hook2;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.id = id;
	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
	}

	@Override
	public boolean equals(Object o) {
		// The match with an Integer works only in this direction. Integer.equals never returns
		// true for a model.
		if (o instanceof RelationshipModel)
			return ((RelationshipModel) o).id == id;
		if (o instanceof Integer)
			return ((Integer) o).intValue() == id;
		return false;
	}

	@Override
	public int hashCode() {
		// The hash is the id, so two models that are equal hash alike.
		return id;
	}
}

package ics.uci.edu.Calico.models;

import java.awt.Color;
import java.awt.Polygon;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A scrap: its outline and the figures drawn inside it. encasedFigures and encasedFigureColors
 * are parallel lists. Two models are the same scrap when their ids match, and a model also equals
 * an Integer holding its id.
 */
public class ScrapModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * These colors are shared constants, the same for every scrap.
	 */
	private static final Color BACKGROUND_COLOR = new Color(240, 240, 220);
	private static final Color BORDER_COLOR = Color.gray;
	private static final Color SELECTED_BORDER_COLOR = Color.blue;

	public int id;
	public Polygon encasingPoly;
	public ArrayList<Polygon> encasedFigures = new ArrayList<Polygon>();
	/**
	 * Index i here is the color of encasedFigures index i, so add and remove in both lists
	 * together.
	 */
	public ArrayList<Color> encasedFigureColors = new ArrayList<Color>();
	/**
	 * A transparent scrap is painted with a see-through fill.
	 */
	public boolean transparent = false;

	public ScrapModel(Polygon outline, int id) {
		this.encasingPoly = outline;
		this.id = id;
	}

	public Color getBackgroundColor() {
		return BACKGROUND_COLOR;
	}

	public Color getBorderColor() {
		return BORDER_COLOR;
	}

	public Color getSelectedBorderColor() {
		return SELECTED_BORDER_COLOR;
	}

	@Override
	public boolean equals(Object o) {
		// The match with an Integer works only in this direction. Integer.equals never returns
		// true for a model.
		if (o instanceof ScrapModel)
			return ((ScrapModel) o).id == id;
		if (o instanceof Integer)
			return ((Integer) o).intValue() == id;
		return false;
	}

	@Override
	public int hashCode() {
		// The hash is the id, consistent with equals.
		return id;
	}
}

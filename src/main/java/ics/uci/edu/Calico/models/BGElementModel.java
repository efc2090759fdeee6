/*
 * Holds a stroke's polygon, colour and id as public fields; being Serializable, it travels inside
 * ObjectHandlerModel's bgElements list.
 */
package ics.uci.edu.Calico.models;

import java.awt.Color;
import java.awt.Polygon;
import java.io.Serializable;

/**
 * A stroke drawn on the canvas background.
 */
public class BGElementModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public Polygon poly;
	public Color color;
	public int id;

	public BGElementModel(Polygon poly, Color color, int id) {
		this.poly = poly;
		this.color = color;
		this.id = id;
	}
}

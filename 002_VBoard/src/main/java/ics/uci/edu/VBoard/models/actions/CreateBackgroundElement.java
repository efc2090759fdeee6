package ics.uci.edu.VBoard.models.actions;

import java.awt.Color;
import java.awt.Polygon;

public class CreateBackgroundElement extends VBAction {
	
	public Polygon poly;
	public Color color;
	
	public CreateBackgroundElement(Polygon p, Color c) {
		poly = p;
		color = c;
	}

	@Override
	public String getAction() {
		return "Create Background Element";
	}
}

/*
 * Records a new pen color; its label reads only "Color Changed", unlike the background color
 * action.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.Color;

public class PenColorChanged extends CalicoAction{
	public Color color;
	public PenColorChanged(Color c) {
		color = c;
	}
	@Override
	public String getAction() {
		return "Color Changed";
	}

}

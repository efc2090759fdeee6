/*
 * Records a background color change, together with the int cell position it applies to.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.Color;

public class BGColorChanged extends CalicoAction{

	public Color color;
	public int cellPosition;
	
	public BGColorChanged(Color c, int cP) {
		color = c;
		cellPosition = cP;
	}
	
	@Override
	public String getAction() {
		return "Background Color Changed";
	}

}

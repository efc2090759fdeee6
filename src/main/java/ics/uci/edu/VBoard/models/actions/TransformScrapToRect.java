/*
 * Records turning the scrap with the given int id into a rectangle; getAction returns a label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class TransformScrapToRect extends CalicoAction{
	public int scrapId;
	
	public TransformScrapToRect(int id) {
		scrapId = id;
	}
	
	@Override
	public String getAction() {
		return "Transform Scrap to Rect";
	}

}

/*
 * Records dropping one scrap, named by its int id, to the background; getAction returns a fixed
 * label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class DropScrapToBackground extends CalicoAction {

	public int scrapId;

	public DropScrapToBackground(int id) {
		scrapId = id;
	}

	@Override
	public String getAction() {
		return "Drop Scrap to Background";
	}

}

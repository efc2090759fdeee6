/*
 * Records a deselect-scraps action. It carries no data beyond the fixed label from getAction.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class DeselectScraps extends CalicoAction {

	private static final long serialVersionUID = 1L;


	public DeselectScraps() {
	}

	@Override
	public String getAction() {
		return "Deselect Scraps";
	}

}

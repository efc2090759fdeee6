/*
 * Records the deletion of the scraps whose ids are in the given array; the array reference is
 * stored without copying.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class DeleteScraps extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int[] scrapIds;


	public DeleteScraps(int[] s) {
		scrapIds = s;
	}

	@Override
	public String getAction() {
		return "Delete Scraps";
	}

}

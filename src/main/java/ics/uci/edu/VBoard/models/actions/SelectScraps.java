/*
 * Records a selection of scraps by id; the array reference passed in is kept, not copied.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class SelectScraps extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int[] scrapIds;


	public SelectScraps(int[] sel) {
		scrapIds = sel;
	}

	@Override
	public String getAction() {
		return "Select Scraps";
	}

}

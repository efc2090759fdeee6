/*
 * Records a request to duplicate the scrap whose int id is given to the constructor.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class DuplicateScrap extends CalicoAction {
	
	public int scrapId;
	
	public DuplicateScrap(int id) {
		scrapId = id;
	}
	
	@Override
	public String getAction() {
		return "Duplicate Scrap";
	}

}

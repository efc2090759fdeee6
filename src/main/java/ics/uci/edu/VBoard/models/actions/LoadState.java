/*
 * Records a load-state action. The constructor sets nothing, so model stays null until a caller
 * assigns it.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

public class LoadState extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public ObjectHandlerModel model;


	public LoadState() {
	}

	@Override
	public String getAction() {
		return "Load State";
	}

}

/*
 * Records a model change holding one ObjectHandlerModel reference in a package-private field;
 * getAction returns a fixed label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

public class ChangedModel extends CalicoAction{
	ObjectHandlerModel model;
	
	public ChangedModel(ObjectHandlerModel m) {
		model = m;
	}
	
	@Override
	public String getAction() {
		return "Changed Model";
	}

}

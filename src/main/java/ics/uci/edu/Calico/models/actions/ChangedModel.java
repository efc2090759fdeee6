/*
 * Records a change to an ObjectHandlerModel, held in a package-private field with no getter.
 */
package ics.uci.edu.Calico.models.actions;

import ics.uci.edu.Calico.models.ObjectHandlerModel;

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

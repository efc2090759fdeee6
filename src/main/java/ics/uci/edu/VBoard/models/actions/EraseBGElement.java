/*
 * Records a background-element erase that carries no data, only a fixed label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class EraseBGElement extends CalicoAction{

	@Override
	public String getAction() {
		return "Erase Background Element";
	}

}

/*
 * Data-free action with the same label as BGEErase, which also carries a model id and bounds.
 */
package ics.uci.edu.Calico.models.actions;

public class EraseBGElement extends CalicoAction{

	
	@Override
	public String getAction() {
		return "Erase Background Element";
	}

}

/*
 * Records leaving a canvas; it carries no data beyond its fixed label.
 */
package ics.uci.edu.Calico.models.actions;

public class ExitCanvas extends CalicoAction{

	
	@Override
	public String getAction() {
		return "Exit Canvas";
	}

}

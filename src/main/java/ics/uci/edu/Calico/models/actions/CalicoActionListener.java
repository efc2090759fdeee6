/*
 * Callback interface through which a listener receives a CalicoActionEvent.
 */
package ics.uci.edu.Calico.models.actions;

public interface CalicoActionListener {

	public void fireCalicoListener(CalicoActionEvent event);
	
}

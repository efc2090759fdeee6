/*
 * Records a deselect of scraps; it carries no data beyond its label.
 */
package ics.uci.edu.Calico.models.actions;

public class DeselectScraps extends CalicoAction{
	private static final long serialVersionUID = 1L;

	@Override
	public String getAction(){
		return "Deselect Scraps";
	}
}

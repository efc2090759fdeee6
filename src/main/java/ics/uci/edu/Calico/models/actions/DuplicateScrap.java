/*
 * Records a request to duplicate the scrap with the given id.
 */
package ics.uci.edu.Calico.models.actions;

public class DuplicateScrap extends CalicoAction{
		
	public int scrapId;
	public DuplicateScrap(int id) {
		scrapId = id;
	}
	@Override
	public String getAction() {
		return "Duplicate Scrap";
	}

}

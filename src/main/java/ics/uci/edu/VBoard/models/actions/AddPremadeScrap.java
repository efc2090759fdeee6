/*
 * Records an add-premade-scrap action holding a list of scrap models and a list of relationship
 * models. The constructor stores both list references as given, and getAction returns a fixed
 * label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.RelationshipModel;
import ics.uci.edu.Calico.models.ScrapModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.util.ArrayList;

public class AddPremadeScrap extends CalicoAction{
	public ArrayList<ScrapModel> scraps;
	public ArrayList<RelationshipModel> rels;
	
	public AddPremadeScrap(ArrayList<ScrapModel> s, ArrayList<RelationshipModel> r) {
		scraps = s;
		rels = r;
	}
	
	@Override
	public String getAction() {
		return "Add Premade Scrap";
	}

}

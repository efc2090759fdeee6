/*
 * Records that a group of scrap models and the relationships among them were added together. The
 * constructor keeps the caller's two lists by reference and does not copy them.
 */
package ics.uci.edu.Calico.models.actions;

import ics.uci.edu.Calico.models.RelationshipModel;
import ics.uci.edu.Calico.models.ScrapModel;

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

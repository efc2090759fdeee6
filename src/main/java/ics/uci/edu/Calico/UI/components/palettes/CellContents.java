/*
 * Carries a cell's scraps, relationships and background elements as three serializable lists. The
 * three-list and two-list constructors keep the lists they are given, while the copy constructor
 * builds new lists from controller copies. exportContents and the map constructor pass the same
 * lists through keys "s", "r" and "b", so either side can rebuild the other.
 */
package ics.uci.edu.Calico.UI.components.palettes;

import ics.uci.edu.Calico.Structures.BGElementController;
import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.models.BGElementModel;
import ics.uci.edu.Calico.models.RelationshipModel;
import ics.uci.edu.Calico.models.ScrapModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class to transparently send Contents of a cell from the palette to the canvas
 */
public class CellContents implements Serializable {
	ArrayList<ScrapModel> scraps;
	ArrayList<RelationshipModel> rels;
	ArrayList<BGElementModel> bgels;
	
	private static final long serialVersionUID = 1L;
	
	public CellContents(ArrayList<ScrapModel> scrapList, ArrayList<RelationshipModel> relList) {
		scraps = scrapList;
		rels = relList;
		// Gives bgels an empty list so this constructor never leaves it null.
		bgels = new ArrayList<BGElementModel>();
	}
	
	public CellContents(ArrayList<ScrapModel> scrapList, ArrayList<RelationshipModel> relList, ArrayList<BGElementModel> bgelList) {
		scraps = scrapList;
		rels = relList;
		bgels = bgelList;
	}
	
	public CellContents() {
		scraps = new ArrayList<ScrapModel>();
		rels = new ArrayList<RelationshipModel>();
		bgels = new ArrayList<BGElementModel>();
	}
	
	// Copy constructor
	public CellContents(CellContents other) {
		// Builds new lists holding each controller's copy of every model instead of sharing the
		// lists of other.
		ArrayList<ScrapModel> smArr = new ArrayList<ScrapModel>();
		for(ScrapModel sm : other.scraps) {
			smArr.add(ScrapController.copy(sm));
		}
		scraps = smArr;
		ArrayList<RelationshipModel> relArr = new ArrayList<RelationshipModel>();
		for(RelationshipModel rm : other.rels) {
			relArr.add(RelationshipController.copy(rm));
		}
		rels = relArr;
		ArrayList<BGElementModel> bgeArr = new ArrayList<BGElementModel>();
		for(BGElementModel bg : other.bgels) {
			bgeArr.add(BGElementController.copy(bg));
		}
		bgels = bgeArr;
	}
	
	public CellContents(HashMap<String, Object> imported) {
		scraps = new ArrayList<ScrapModel>();
		rels = new ArrayList<RelationshipModel>();
		bgels = new ArrayList<BGElementModel>();
		// These replace the empty lists above; a missing key yields null, and the unchecked casts
		// do not check element types.
		scraps = (ArrayList<ScrapModel>)imported.get("s");
		rels = (ArrayList<RelationshipModel>)imported.get("r");
		bgels = (ArrayList<BGElementModel>)imported.get("b");
	}
	
	public ArrayList<ScrapModel> getScraps() {
		return scraps;
	}
	
	public ArrayList<RelationshipModel> getRelationships() {
		return rels;
	}
	
	public ArrayList<BGElementModel> getBGElements() {
		return bgels;
	}
	
	public HashMap<String, Object> exportContents() {
		HashMap<String, Object> exp = new HashMap<String,Object>();
		// The map holds these same lists, not copies, so changes through it show up here.
		exp.put("s", scraps);
		exp.put("r", rels);
		exp.put("b", bgels);
		
		return exp;
	}

}

/*
 * Records thinning a relationship, with the same amount and relId fields and the same constructor
 * order as ThickenRelationship.
 */
package ics.uci.edu.Calico.models.actions;

public class ThinRelationship extends CalicoAction{
	private static final long serialVersionUID = 1L;
	public int amount,relId;
	public ThinRelationship(int a, int id) {
		amount = a;
		relId = id;
	}
	@Override
	public String getAction() {
		return "Thin Relationship";
	}

}

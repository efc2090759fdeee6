/*
 * Records thickening the relationship relId by amount. The constructor takes the amount first,
 * then the id.
 */
package ics.uci.edu.Calico.models.actions;

public class ThickenRelationship extends CalicoAction{
	private static final long serialVersionUID = 1L;
	public int amount,relId;
	public ThickenRelationship(int a, int id) {
		amount = a;
		relId = id;
	}
	@Override
	public String getAction() {
		return "Thicken Relationship";
	}

}

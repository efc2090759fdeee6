/*
 * Records turning the scrap with the given id into a rectangle.
 */
package ics.uci.edu.Calico.models.actions;

public class TransformScrapToRect extends CalicoAction{
	public int scrapId;
	public TransformScrapToRect(int id) {
		scrapId = id;
	}
	@Override
	public String getAction() {
		return "Transform Scrap to Rect";
	}

}

/*
 * Records that the scrap with the given id was dropped into the background.
 */
package ics.uci.edu.Calico.models.actions;

public class DropScrapToBackground extends CalicoAction{
	public int scrapId;
	public DropScrapToBackground(int id) {
		scrapId = id;
	}
	@Override
	public String getAction() {
		return "Drop Scrap to Background";
	}

}

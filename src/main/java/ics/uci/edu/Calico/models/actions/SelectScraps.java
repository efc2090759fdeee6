/*
 * Records the selection of the scraps whose ids are given, keeping the caller's array by
 * reference.
 */
package ics.uci.edu.Calico.models.actions;

public class SelectScraps extends CalicoAction{
	
	private static final long serialVersionUID = 1L;
	public int[] scrapIds;
	
	public SelectScraps(int[] sel) {
		scrapIds = sel;
	}
	
	@Override
	public String getAction() {
		return "Select Scraps";
	}
}

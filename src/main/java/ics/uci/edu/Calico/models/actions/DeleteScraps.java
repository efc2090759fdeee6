/*
 * Records the deletion of scraps named by an id array, which is kept by reference.
 */
package ics.uci.edu.Calico.models.actions;

public class DeleteScraps extends CalicoAction{
		
	private static final long serialVersionUID = 1L;
	public int[] scrapIds;
	
	public DeleteScraps(int[] s) {
		scrapIds = s;
	}

	@Override
	public String getAction() {
		return "Delete Scraps";
	}

}

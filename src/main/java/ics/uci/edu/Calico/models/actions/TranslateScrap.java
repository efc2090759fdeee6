/*
 * Records moving scraps to final positions, where finalX[i] and finalY[i] pair with scrapId[i].
 * The constructor does not check that the array lengths match.
 */
package ics.uci.edu.Calico.models.actions;

public class TranslateScrap extends CalicoAction{
	public int[] finalX;
	public int[] finalY;
	public int[] scrapId;
	
	public TranslateScrap(int[] x, int[] y, int []id) {
		finalX = x;
		finalY = y;
		scrapId = id;
	}
	
	@Override
	public String getAction() {
		return "Translate Scrape";
	}

}

/*
 * Records moving scraps to final positions held in three int arrays. The arrays are stored as
 * given, and nothing checks that their lengths match.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class TranslateScrap extends CalicoAction {
	public int[] finalX;
	public int[] finalY;
	public int[] scrapId;

	public TranslateScrap(int[] x, int[] y, int[] id) {
		finalX = x;
		finalY = y;
		scrapId = id;
	}

	@Override
	public String getAction() {
		return "Translate Scrape";
	}
}

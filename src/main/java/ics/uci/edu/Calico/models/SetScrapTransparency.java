package ics.uci.edu.Calico.models;

import ics.uci.edu.Calico.models.actions.CalicoAction;

/**
 * Action making a scrap transparent or opaque, from the scrap's widget menu.
 */
public class SetScrapTransparency extends CalicoAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Names a scrap by its ScrapModel id.
	 */
	public int scrapId;
	public boolean transparency;

	public SetScrapTransparency(int id, boolean transparent) {
		scrapId = id;
		transparency = transparent;
	}

	@Override
	public String getAction() {
		// This text is what CalicoLogger writes for the action.
		return "Set Scrap Transparency";
	}
}

/*
 * Data-free record that a palette item was used; only its label distinguishes it.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteItemUsed extends CalicoAction
{
    public PaletteItemUsed()
    {
        super();
    }
        
	public String getAction()
	{
		return "Palette item used";
	}
}

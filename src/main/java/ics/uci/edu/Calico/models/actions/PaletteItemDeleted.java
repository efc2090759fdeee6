/*
 * Data-free record that a palette item was deleted; only its label distinguishes it.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteItemDeleted extends CalicoAction 
{	
    public PaletteItemDeleted()
    {
        super();
    }
	
	public String getAction()
	{
		return "Palette item deleted";
	}
}

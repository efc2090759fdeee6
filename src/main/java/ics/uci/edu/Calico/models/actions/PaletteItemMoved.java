/*
 * Data-free record that a palette item was moved; it carries only its label.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteItemMoved extends CalicoAction 
{
    public PaletteItemMoved()
    {
        super();
    }
        
	public String getAction()
	{
		return "Palette item moved";
	}
}

/*
 * Data-free record that a palette item was set; it carries only its label.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteItemSet extends CalicoAction 
{	
    public PaletteItemSet()
    {
        super();
    }
	
	public String getAction()
	{
		return "Palette item set";
	}
}

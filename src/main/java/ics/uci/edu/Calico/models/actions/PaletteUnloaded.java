/*
 * Data-free record that a palette was unloaded; it carries nothing but its label.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteUnloaded extends CalicoAction 
{	
    public PaletteUnloaded()
    {
        super();
    }
	
	public String getAction()
	{
		return "Palette unloaded";
	}
}

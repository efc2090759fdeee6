/*
 * Data-free record that a palette was loaded; it carries nothing but its label.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteLoaded extends CalicoAction 
{	
    public PaletteLoaded()
    {
        super();
    }
	
	public String getAction()
	{
		return "Palette loaded";
	}
}

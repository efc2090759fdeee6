/*
 * Data-free record that a palette was saved; it carries nothing but its label.
 */
package ics.uci.edu.Calico.models.actions;

public class PaletteSaved extends CalicoAction 
{	
    public PaletteSaved()
    {
        super();
    }
	
	public String getAction()
	{
		return "Palette saved";
	}
}

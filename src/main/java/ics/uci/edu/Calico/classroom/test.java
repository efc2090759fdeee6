/*
 * Opens twenty ClassroomClientUI windows, calling connect with null on each before showing it. The
 * window listener it adds has an empty windowClosing, so it adds no closing behaviour.
 */
package ics.uci.edu.Calico.classroom;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class test
{

	public int counter;

	public static void main(final String[] args)
	{
		for (int j = 0; j < 20; j++)
		{
			final ClassroomClientUI frame = new ClassroomClientUI();
			frame.connect(null);

			final WindowListener l = new WindowAdapter() {
				@Override
				public void windowClosing(final WindowEvent e)
				{
				}
			};

			frame.addWindowListener(l);
			frame.pack();
			frame.setVisible(true);
		}
	}

}

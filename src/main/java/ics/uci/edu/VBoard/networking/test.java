/*
 * Starts twenty ClientUI windows in one process, calling connect(null) on each before packing and
 * showing it.
 */
package ics.uci.edu.VBoard.networking;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class test {
	public int counter;

	public static void main(String[] args){
		for(int j =0; j<20; j++){
			ClientUI frame = new ClientUI();
			frame.connect(null);
			// The closing handler does nothing, so closing a window falls back to the frame's own
			// default close operation.
			WindowListener l = new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
				}
			};
			frame.addWindowListener(l);
			frame.pack();
			frame.setVisible(true);
		}
	}
}

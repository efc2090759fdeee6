/*
 * Runs a receive loop for a SocketClient. While the client reports that it is connected, each
 * object read from the stream is cast to a NetworkPacket and dispatched on its packet ID. Action
 * packets go to performAction. Premade-canvas packets are installed with setCanvas and then passed
 * to sendCanvas.
 */
package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.io.IOException;
import java.io.ObjectInputStream;

public class ClientInputListener implements Runnable {
	private SocketClient client;
	private ObjectInputStream in;
	
	ClientInputListener(ObjectInputStream in, SocketClient client){
		this.client = client;
		this.in = in;
	}
	
	@Override
	public void run() {
		while (client.isConnected()) {
			try {
				NetworkPacket networkPacket = (NetworkPacket) in.readObject();
				int packetID = networkPacket.getPacketID();
				if (packetID == networkPacket.VB_ACTION) {
					CalicoAction action = networkPacket.getVBAction();
					client.performAction(action);
				} else if (packetID == networkPacket.PREMADE_CANVAS) {
					ObjectHandlerModel newModel = networkPacket.getPremadeCanvas();
					client.setCanvas(newModel);
					client.sendCanvas(newModel);
				}
			} catch (IOException e) {
				// A read failure closes the input stream.
				this.finalize();
			} catch (ClassNotFoundException e) {
				System.out.println("Class Not Found");
				e.printStackTrace();
			}catch (NullPointerException e){

			} 

		}
	}

	@Override
	public void finalize() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

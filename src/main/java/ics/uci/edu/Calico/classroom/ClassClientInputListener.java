package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.networking.NetworkPacket;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Class used to listen to any incoming input from the server, whether it
 * will be premade canvas, or drawing modifications.
 * 
 *
 */
public class ClassClientInputListener implements Runnable{
	
	private ClassroomSocketClient client; 
	private ObjectInputStream in;
	
	ClassClientInputListener(ObjectInputStream in, ClassroomSocketClient client){
		
		this.client = client;
		this.in = in;
	}
    
    /**
     * Main method. Listens to any network packet on the open ObjectInputStream.
     * 
     * @see ics.uci.edu.Calico.networking.NetworkPacket
     */
	@Override
	public void run(){
		
		// The loop ends only once the client reports it is disconnected. None of the exceptions
		// caught below ends it.
		while (client.isConnected()){
			
			try {
				
				// readObject blocks until a whole packet has arrived.
				NetworkPacket networkPacket = (NetworkPacket)in.readObject();
				int packetID = networkPacket.getPacketID();
				
    			if(packetID == networkPacket.CALICO_ACTION){
    				CalicoAction action = networkPacket.getCalicoAction();
    				client.performAction(action);
    			} else if (packetID == networkPacket.PREMADE_CANVAS){
    				ObjectHandlerModel premadeCanvas = networkPacket.getPremadeCanvas();
    				client.setCanvas(premadeCanvas);
    				// The premade canvas is stored on the client first, and then the same model is
    				// passed to sendCanvas.
    				client.sendCanvas(premadeCanvas);
    				
    			}
    			
			} catch (IOException e) {   //if the server disconnects(for whatever reason)
				// Closes the input stream. Reading goes on while client.isConnected() is still
				// true.
				finalize();
				continue;
				
			} catch (ClassNotFoundException e) {
				System.out.println("Class Not Found");
				e.printStackTrace();
				
			} catch (NullPointerException e) { //if the server fails to set the input/network packet
				// A null read makes getPacketID throw. That packet is skipped and reading resumes.
				continue;

			}
		}
	}
	
	/**
	 * performs closing operations on the ObjectInputStream given to him
	 * during initialization.
	 */
	@Override
	public void finalize(){
		
		try {
			in.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
	}
	


}

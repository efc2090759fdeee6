/*
 * Client-side loop that reads NetworkPacket objects from the server's stream while the
 * SocketClient reports a connection, and applies them to the client's CalicoGrid. Action packets
 * update one cell unless they carry this client's own nickname; grid packets update the cells they
 * list. An IOException closes the input stream.
 */
package ics.uci.edu.Calico.networking;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class ClientInputListener implements Runnable {
    
    private SocketClient client;
    private ObjectInputStream in;

    ClientInputListener(ObjectInputStream in, SocketClient client) {
        this.client = client;
        this.in = in;
    }

    @Override
    public void run() {
        
        while (client.isConnected()){
            // handling server responses
            NetworkPacket incomingResponse = null;
            // The server's ping writes a null object: readObject then returns null, getPacketID
            // throws NullPointerException, and the empty catch below lets the loop go on reading.
            try {
                incomingResponse = (NetworkPacket) in.readObject();
                
                if (incomingResponse.getPacketID() == incomingResponse.CALICO_ACTION_ID) {
                    System.out.print("Received Action from: " + incomingResponse.getNickname());
                    // Only actions from other nicknames are applied; one tagged with this client's
                    // nickname is logged and dropped.
                    if (!client.getNickname().equals(incomingResponse.getNickname())) {
                        client.getCalicoGrid().updateCell(incomingResponse.getCanvasID(), incomingResponse.getCalicoAction());
                        System.out.println(".... applied");
                    } else {
                        System.out.println(".... not applied");
                    }
                    
                } else if (incomingResponse.getPacketID() == incomingResponse.GRID){
                    ArrayList<SerializedCell> receivedGrid = incomingResponse.getCalicoGrid();
                    // An empty list, which the server sends when no canvas changed for this
                    // client, leaves the cells as they are.
                    if (receivedGrid.size() != 0){
                        client.getCalicoGrid().updateCells(receivedGrid);
                    }
                }
            } catch (IOException e) {
                this.finalize();
            } catch (ClassNotFoundException e) {
                System.out.println("Class Not Found");
                e.printStackTrace();
            }catch (NullPointerException e){
            }
        }
    }
    
    @Override
    public void finalize(){
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

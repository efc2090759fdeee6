/*
 * Thread that binds a datagram socket on port 4446 and receives packets in a loop, plus a static
 * helper that sends a byte array as one datagram to port 4455. An IOException from receive ends
 * the loop and closes the socket.
 */
package ics.uci.edu.Calico.networking;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Receives datagrams on port 4446.
 *
 */
public class Client extends Thread {
    
    private static InetAddress address;
    protected DatagramSocket socket;
    protected static final String MCAST_ADDRESS = "230.0.0.1";

    public Client() {
        try {
            socket = new DatagramSocket(4446);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void run() {
        
        try {
            InetAddress.getByName(MCAST_ADDRESS);

            while (true) {
                // A fresh six-byte buffer each pass; a longer datagram is cut to six bytes by the
                // receive.
                byte[] buf = new byte[6];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                buf = packet.getData();
                // Masking with 0xFF reads the first byte as unsigned, so a byte of -1 gives 255.
                int i = buf[0] & 0xFF;
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            socket.close();
        }
    }
    
    /**
     * Sends data to the server
     * @param buf
     *            byte array of the data being sent
     */
    private static void sendData(byte[] buf){
        try {
            // A new unbound socket per call, closed once the single packet is sent.
            DatagramSocket socksend = new DatagramSocket();
            // sending data by packets.
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 4455);
            socksend.send(packet);
            socksend.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}

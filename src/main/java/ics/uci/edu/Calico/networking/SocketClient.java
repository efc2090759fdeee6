package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.UI.CalicoOptions;
import ics.uci.edu.Calico.UI.components.CalicoGrid;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.JOptionPane;

/**
 * The Calico client's connection to the shared-grid server (SocketMultiThreadedServer). It sends
 * the nickname, grid requests, canvas activations and the actions of the cell being edited; a
 * ClientInputListener reads what the server sends back.
 */
public class SocketClient {

	private Networking networking;
	private Socket socket;
	private ObjectOutputStream out;
	private String nickname = "";
	private int canvasID;

	public SocketClient(Networking networking) {
		this.networking = networking;
	}

	/**
	 * Connects to the server on CalicoOptions.network_port and announces the nickname.
	 */
	public void connect(String address, String nickname) {
		try {
			socket = new Socket(address, CalicoOptions.network_port);
			// The output stream is made before the input stream, because each constructor
			// exchanges a stream header with the peer.
			out = new ObjectOutputStream(socket.getOutputStream());
			ObjectInputStream in = new SafeObjectInputStream(socket.getInputStream());
			this.nickname = nickname;
			// The nickname is the first packet, so the server knows the name before any action
			// arrives.
			sendNetworkPacket(new NetworkPacket(nickname));
			// The listener starts, and the connection frame closes, only after the streams opened.
			new Thread(new ClientInputListener(in, this)).start();
			networking.removeConnectFrame();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Could not connect to " + address + ": " + e.getMessage());
		}
	}

	public boolean isConnected() {
		return socket != null && !socket.isClosed();
	}

	/**
	 * Sends a packet, only while connected.
	 */
	public synchronized void sendNetworkPacket(NetworkPacket packet) {
		// When not connected, the packet is dropped without notice.
		if (!isConnected())
			return;
		try {
			out.writeObject(packet);
		} catch (IOException e) {
			System.err.println("Could not send to the server: " + e.getMessage());
		}
	}

	/**
	 * Sets the grid cell whose actions are sent.
	 */
	public void setCanvas(int id) {
		// Used by every later fireAction until changed; it is 0 before the first call.
		canvasID = id;
	}

	public void fireAction(CalicoActionEvent event, String nickname) {
		sendNetworkPacket(new NetworkPacket(event.getAction(), canvasID, nickname));
	}

	public String getNickname() {
		return nickname;
	}

	public CalicoGrid getCalicoGrid() {
		return networking.getCalicoGrid();
	}

	/**
	 * Closes the connection.
	 */
	@Override
	public void finalize() {
		try {
			// socket is null if connect never opened one.
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}
}

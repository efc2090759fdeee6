package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.networking.SafeObjectInputStream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * A student's connection to the classroom server (SocketMultiThreadedServer, port 6112). It sends the
 * nickname and the canvas's actions; a ClientInputListener applies what the server sends.
 */
public class SocketClient {

	static final int PORT = 6112;

	private CalicoCanvas canvas;
	private ClientUI ui;
	private Socket socket;
	private ObjectOutputStream out;
	private ObjectHandlerModel premadeCanvas;

	public SocketClient(CalicoCanvas canvas, ClientUI ui) {
		this.canvas = canvas;
		this.ui = ui;
	}

	public void connect(String address, String nickname) {
		try {
			socket = new Socket(address, PORT);
			// The output stream goes first because its constructor writes the header that the
			// server's input stream waits for.
			out = new ObjectOutputStream(socket.getOutputStream());
			ObjectInputStream in = new SafeObjectInputStream(socket.getInputStream());
			// The nickname goes first so the server has it before any action arrives.
			send(new NetworkPacket(nickname));
			// Reading runs on its own thread so connect returns and the window stays responsive.
			new Thread(new ClientInputListener(in, this)).start();
			ui.removeConnectFrame();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Could not connect to " + address + ": " + e.getMessage());
		}
	}

	public boolean isConnected() {
		// This is false before connect and after the socket is closed. send then drops packets.
		return socket != null && !socket.isClosed();
	}

	/**
	 * Sends one of the canvas's actions to the server.
	 */
	public void fireAction(CalicoActionEvent event) {
		send(new NetworkPacket(event.getAction()));
	}

	/**
	 * Applies an action from the server without sending it back.
	 */
	public void performAction(CalicoAction action) {
		// The window's listener is removed while applying, so the action is not sent back to the
		// server.
		canvas.removeCalicoActionListener(ui);
		canvas.applyAction(action);
		canvas.addCalicoActionListener(ui);
	}

	/**
	 * A premade canvas arrived: the window asks whether to save the current work first.
	 */
	public void setCanvas(ObjectHandlerModel model) {
		premadeCanvas = model;
		ui.warningMessage();
	}

	public void saveCurrentCanvas() {
		// save returns early if its dialog is cancelled, and the premade canvas is still loaded.
		ui.getMenu().save();
		dontSaveCurrentCanvas();
	}

	/**
	 * Shows the premade canvas.
	 */
	public void dontSaveCurrentCanvas() {
		canvas.loadModel(premadeCanvas);
		canvas.repaint();
	}

	public void sendCanvas(ObjectHandlerModel model) {
		send(new NetworkPacket(model));
	}

	/**
	 * Sends the whole canvas to the server every five seconds.
	 */
	public void setTimer() {
		// Every call starts another timer. Two calls send the canvas twice every 5 seconds.
		new Timer(5000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendCanvas(canvas.getModel());
			}
		}).start();
	}

	/**
	 * This is synchronized so packets from different threads are each written whole, one after
	 * another, never interleaved in the stream.
	 */
	private synchronized void send(NetworkPacket packet) {
		if (!isConnected())
			return;
		try {
			out.writeObject(packet);
		} catch (IOException e) {
			System.err.println("Could not send to the server: " + e.getMessage());
		}
	}

	/**
	 * Closes the connection.
	 */
	@Override
	public void finalize() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}
}

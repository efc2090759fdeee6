package ics.uci.edu.Calico.classroom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Accepts client connections on port 6112 and runs each ClassroomClientWorker on its own thread.
 * The constructor never returns, because listenSocket loops forever.
 */
public class ClassroomServer
{
	private static final long serialVersionUID = 1L;

	// VARIABLES ============================================================
	private ServerSocket server;

	private Vector<ClassroomClientWorker> canvasList;
	private Vector<ClassroomClientWorker> clientWorkerList;

	private ClassroomServerUI serverUI;

	// CONSTUCTORS =========================================================
	public ClassroomServer(final ClassroomServerUI ui)
	{
		canvasList = new Vector<ClassroomClientWorker>();
		clientWorkerList = new Vector<ClassroomClientWorker>();

		serverUI = ui;

		server = null;

		// Blocks the calling thread for the life of the process in the accept loop.
		listenSocket();
	}

	/**
	 * Method listens for new connections from client machines. When a new connection is received, the method
	 * creates a new ClassroomClientWorker instance and runs it in its own thread.
	 */

	public void listenSocket()
	{
		int counter = 0; // variable to set timer flag
		System.out.println("Starting Server");

		try
		{
			// The port is fixed. If binding fails, a dialog is shown and the process exits.
			server = new ServerSocket(ClassroomSocketClient.PORT);
		}
		catch (final IOException e)
		{
			message("Server Cannot Connect\nport 6112 is in use");
			System.exit(-1);
		}

		while (true)
			try
			{
				System.out.println(1);

				// accept blocks until a client connects. An IOException here is logged and the
				// loop continues.
				final ClassroomClientWorker w = new ClassroomClientWorker(server.accept());

				System.out.println(2);

				final Thread t = new Thread(w);

				System.out.println(3);

				t.start();
				// The same worker goes into both lists. The UI holds the canvasList Vector itself,
				// so later additions show on its next addToGrid.
				clientWorkerList.add(w);
				refreshNickname();
				canvasList.add(w);
				serverUI.setCanvasList(canvasList);
				// the grid is Swing's: it is rebuilt on the event thread, where the timer rebuilds it
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run()
					{
						serverUI.addToGrid();
					}
				});

				// counter equals 1 only on the first connection, so only one timer is ever
				// started.
				if (++counter == 1) // when first client connects set timer
					setTimer();

				refreshNickname();

				System.out.println("loop");
			}
			catch (final IOException e)
			{
				System.out.println("IO connection could not be made");
				e.printStackTrace();
			}
	}

	/**
	 * Simply sends a dummy message to make sure that client is still connected.
	 */
	private void pingAll()
	{
		// a copy, as the accept loop may add a worker meanwhile
		for (final ClassroomClientWorker cW : new Vector<ClassroomClientWorker>(clientWorkerList))
			if (!cW.ping())
			{
				// Killed workers stay in both lists. The dialog is shown only if the worker was
				// expanded.
				cW.kill();
				if (cW.isExpanded())
				{
					message("Client is Inactive!");
				}
			}
	}

	// TO DO !
	/**
	 * Placeholder for setting nicknames on ClassroomClientWorker instances; currently does nothing.
	 */
	private void refreshNickname()
	{

	}

	/**
	 * A timer that will refresh the canvas grid and ping all clients every half second.
	 */
	private void setTimer()
	{
		final int delay = 500;
		final ActionListener taskPerformer = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt)
			{
				serverUI.addToGrid();
				pingAll();
			}
		};

		// A javax.swing.Timer repeats by default and runs the action on the event dispatch thread.
		new Timer(delay, taskPerformer).start();
	}

	@Override
	protected void finalize()
	{
		try
		{
			server.close();
		}
		catch (final IOException e)
		{
			System.out.println("Could not close.");
			System.exit(-1);
		}
	}

	private void message(final String message)
	{
		final JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, message, "Server Message", JOptionPane.INFORMATION_MESSAGE);
	} // end message
}

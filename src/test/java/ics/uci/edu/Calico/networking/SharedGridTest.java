/*
 * Starts a SocketMultiThreadedServer in a daemon thread on a free loopback port, with a
 * ServerWindow that records console lines, added users and removed users. Two Calico clients are
 * built on the event thread and connected through the Connect menu. alice's strokes and scraps
 * must then show up both in the server's active canvas list and in bob's grid, for each cell they
 * were drawn in. A Refresh Grid from bob must produce exactly one more request line, and a
 * Disconnect must make the server remove alice. A separate test hands a ClientWorker a socket
 * whose peer leaves at once.
 */
package ics.uci.edu.Calico.networking;

import static ics.uci.edu.Calico.UserInput.LEFT;
import static ics.uci.edu.Calico.UserInput.RIGHT;
import static ics.uci.edu.Calico.UserInput.answerNextDialog;
import static ics.uci.edu.Calico.UserInput.choose;
import static ics.uci.edu.Calico.UserInput.click;
import static ics.uci.edu.Calico.UserInput.drag;
import static ics.uci.edu.Calico.UserInput.find;
import static ics.uci.edu.Calico.UserInput.leftAtOnce;
import static ics.uci.edu.Calico.UserInput.onEventThread;
import static ics.uci.edu.Calico.UserInput.press;
import static ics.uci.edu.Calico.UserInput.waitFor;
import static ics.uci.edu.Calico.UserInput.window;
import static ics.uci.edu.Calico.UserInput.withoutExit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ics.uci.edu.Calico.UI.Calico;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.CalicoOptions;
import ics.uci.edu.Calico.UI.components.CalicoGrid;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.Rectangle;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Two Calico clients share the grid through a SocketMultiThreadedServer on loopback.
 */
public class SharedGridTest {

	/**
	 * Stand-in for the server's window: it keeps what the server shows.
	 */
	static class ServerWindow extends StandAloneServer {
		/**
		 * A StringBuffer is used because the serving thread may append while the test thread reads
		 * it with indexOf.
		 */
		final StringBuffer console = new StringBuffer();
		/**
		 * Entries read "id name", so alice at cell 5 is stored as "5 alice", the form the
		 * active-cell check looks for.
		 */
		final List<String> users = new CopyOnWriteArrayList<String>();
		final List<String> gone = new CopyOnWriteArrayList<String>();

		public void toConsole(String text) {
			console.append(text).append('\n');
		}

		/**
		 * These overrides do nothing; the tests only look at console, users and gone.
		 */
		public void addToFrame(Integer position) {
		}

		public void addUser(int id, String user) {
			users.add(id + " " + user);
		}

		public void markAsUpdated(int id) {
		}

		public void markAsNotUpdated(int id) {
		}

		public void removeUser(String name) {
			gone.add(name);
		}
	}

	/**
	 * The window is built on the event thread, as Swing components require.
	 */
	private static Calico open() {
		return onEventThread(new Callable<Calico>() {
			public Calico call() {
				return new Calico();
			}
		});
	}

	/**
	 * Tools > Connect, then the nickname into the window it opens; an empty one is tried first.
	 */
	private static void connect(Calico calico, final String nickname) throws Exception {
		// Menu index 1 is the second menu of the bar.
		choose(calico.getMenu().getMenu(1), "Connect");
		// The first press, with the field still empty, raises a dialog that this answers. The
		// Connect window must stay open afterwards, which the assertion checks before the real
		// nickname is typed.
		answerNextDialog(null);
		press("Connect");
		assertTrue(window("Connect") != null);
		onEventThread(new Runnable() {
			public void run() {
				find(window("Connect"), JTextField.class).get(0).setText(nickname);
			}
		});
		press("Connect");
	}

	/**
	 * A click on the cell in the grid's view.
	 */
	private static void openCell(CalicoCanvas canvas, CalicoGrid grid, int cell) {
		// The click goes to the centre of the cell's bounds.
		Rectangle bounds = grid.getCellBounds(cell);
		click(canvas, LEFT, (int) bounds.getCenterX(), (int) bounds.getCenterY());
	}

	/**
	 * A limit of -1 keeps trailing empty pieces, so a match at the very end still counts. For
	 * example, "a connected!\nb connected!\n" splits into 3 pieces, giving 2. part is read as a
	 * regular expression.
	 */
	private static int count(CharSequence text, String part) {
		return text.toString().split(part, -1).length - 1;
	}

	@Test
	public void aClientThatLeavesAtOnceIsDroppedAndTheServerGoesOn() throws Exception {
		// The null arguments leave the worker without the other objects it can take. After
		// withoutExit returns, ping must report false.
		ClientWorker worker = new ClientWorker(leftAtOnce(), null, null);
		withoutExit(worker);
		assertFalse(worker.ping());
	}

	@Test
	public void actionsReachTheServerAndTheOtherClientUntilDisconnect() throws Exception {
		// Binding port 0 yields a free port number. It is closed again so the server can bind that
		// same number.
		ServerSocket free = new ServerSocket(0);
		CalicoOptions.network_port = free.getLocalPort();
		free.close();
		final ServerWindow window = new ServerWindow();
		final SocketMultiThreadedServer server = new SocketMultiThreadedServer(window);
		Thread serving = new Thread(server);
		// As a daemon, the serving thread does not keep the JVM alive after the test ends.
		serving.setDaemon(true);
		serving.start();

		final Calico alice = open(), bob = open();
		final CalicoCanvas canvas = (CalicoCanvas) alice.getContentPane().getComponent(0);
		final CalicoGrid grid = alice.getCalicoGrid();
		// This is the cell just before the starting cell; it is opened before either client
		// connects.
		final int other = CalicoGrid.getStartingCell() - 1;
		// a cell opened before connecting: the grid pointer, then the cell, and back
		click(canvas, LEFT, canvas.getWidth() - 25, 25);
		openCell(canvas, grid, other);
		click(canvas, LEFT, canvas.getWidth() - 25, 25);
		connect(alice, "alice");
		connect(bob, "bob");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.console.indexOf("alice connected!") >= 0 && window.console.indexOf("bob connected!") >= 0;
			}
		}, 5000);
		// Subtracting one from the count must leave exactly 1. That means two "connected!" lines,
		// so the empty-nickname attempt did not connect anyone.
		assertEquals(1, count(window.console, "connected!") - 1);

		click(canvas, LEFT, canvas.getWidth() / 2, canvas.getHeight() / 2);
		// The cell at row 32, column 32 is the one the centre click is expected to leave open for
		// the drag.
		final int cell = grid.getPositionByRowCol(32, 32);
		// A right-button drag that closes near its start gives one scrap. The server copy and
		// bob's copy of the cell must each end up holding exactly one.
		drag(canvas, RIGHT, 100, 100, 300, 100, 300, 300, 100, 300, 100, 90);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.getActiveCanvasList().containsKey(cell)
						&& server.getActiveCanvasList().get(cell).getCanvas().getModel().scraps.size() == 1
						&& bob.getCalicoGrid().getModelByPosition(cell).scraps.size() == 1;
			}
		}, 5000);
		assertTrue(window.console.indexOf("Canvas " + cell + " Activated!") >= 0);
		assertTrue(window.users.contains(cell + " alice"));

		// that cell now, then the first one reopened: each stroke goes to the cell it is drawn in
		for (final int opened : new int[] { other, cell }) {
			click(canvas, LEFT, canvas.getWidth() - 25, 25);
			openCell(canvas, grid, opened);
			drag(canvas, LEFT, 500, 500, 540, 520, 580, 500);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					ObjectHandlerModel shown = bob.getCalicoGrid().getModelByPosition(opened);
					return server.getActiveCanvasList().containsKey(opened)
							&& server.getActiveCanvasList().get(opened).getCanvas().getModel().bgElements.size() == 1
							&& shown != null && shown.bgElements.size() == 1;
				}
			}, 5000);
		}

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the listener's thread swaps the cell, so it can be missing for a moment
				CalicoGrid.CGCell shown = bob.getCalicoGrid().getCellByPosition(cell);
				return shown != null && shown.getImage() != null;
			}
		}, 8000);
		// The count is taken before the refresh, so the wait can look for growth.
		final int requests = count(window.console, "Grid Update Request");
		choose(bob.getMenu().getMenu(0), "Refresh Grid");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(window.console, "Grid Update Request") > requests;
			}
		}, 5000);
		// Exactly one more line means a single refresh sends a single request.
		assertEquals(requests + 1, count(window.console, "Grid Update Request"));

		choose(alice.getMenu().getMenu(1), "Disconnect");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// removeUser fills gone, so this waits for the server to drop alice.
				return window.gone.contains("alice");
			}
		}, 20000);
		assertTrue(window.console.indexOf("alice Disconnected!") >= 0);
	}
}

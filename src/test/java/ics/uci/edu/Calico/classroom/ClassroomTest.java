/*
 * Runs a student client and the server-side worker in one JVM over a loopback socket on the
 * classroom port, along with smaller checks of the worker, the server window and the
 * premade-canvas editor. The first test listens on ClassroomSocketClient.PORT and accepts one
 * connection on a background thread that builds and runs a ClassroomClientWorker. It then drives
 * the student UI and an ExpandedFrame editor, polling with waitFor because each change crosses
 * threads and the socket. The port is fixed, so the ServerSocket constructor throws if something
 * else already holds it.
 */
package ics.uci.edu.Calico.classroom;

import static ics.uci.edu.Calico.UserInput.LEFT;
import static ics.uci.edu.Calico.UserInput.answerNextDialog;
import static ics.uci.edu.Calico.UserInput.choose;
import static ics.uci.edu.Calico.UserInput.drag;
import static ics.uci.edu.Calico.UserInput.find;
import static ics.uci.edu.Calico.UserInput.leftAtOnce;
import static ics.uci.edu.Calico.UserInput.model;
import static ics.uci.edu.Calico.UserInput.onEventThread;
import static ics.uci.edu.Calico.UserInput.press;
import static ics.uci.edu.Calico.UserInput.waitFor;
import static ics.uci.edu.Calico.UserInput.window;
import static ics.uci.edu.Calico.UserInput.withoutExit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.AddScrap;

import java.awt.Polygon;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * A student's ClassroomClientUI and the server side's ClassroomClientWorker, on a loopback socket
 * of the classroom port.
 */
public class ClassroomTest {

	private static ObjectHandlerModel read(File file) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			// The file must hold a single serialized ObjectHandlerModel; the stream is closed even
			// if the read or the cast fails.
			return (ObjectHandlerModel) in.readObject();
		} finally {
			in.close();
		}
	}

	@Test
	public void actionsAndAPremadeCanvasCrossBetweenStudentAndServer() throws Exception {
		final ServerSocket server = new ServerSocket(ClassroomSocketClient.PORT);
		final Vector<ClassroomClientWorker> workers = new Vector<ClassroomClientWorker>();
		// The thread accepts only one connection and runs the worker on itself, so joining it
		// later waits for the worker to stop.
		final Thread reader = new Thread() {
			public void run() {
				try {
					ClassroomClientWorker worker = new ClassroomClientWorker(server.accept());
					workers.add(worker);
					worker.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		reader.start();
		try {
			final ClassroomClientUI student = onEventThread(new Callable<ClassroomClientUI>() {
				public ClassroomClientUI call() {
					return new ClassroomClientUI();
				}
			});
			onEventThread(new Runnable() {
				public void run() {
					// The nickname goes into the first text field in the window titled or labelled
					// "Connect".
					find(window("Connect"), JTextField.class).get(0).setText("alice");
				}
			});
			press("Connect");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The worker is ready once it has been added to the list and has read the
					// nickname the student sent.
					return workers.size() == 1 && "alice".equals(workers.get(0).getNickname());
				}
			}, 5000);
			final CalicoCanvas served = workers.get(0).getVBCanvas();

			// This stroke is drawn on the student side and must reach the served canvas.
			drag(student.getCanvas(), LEFT, 100, 100, 150, 130, 200, 100, 250, 130);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return model(served).bgElements.size() == 1;
				}
			}, 5000);

			onEventThread(new Runnable() {
				public void run() {
					served.applyAction(new AddScrap(new Polygon(new int[] { 300, 400, 400 }, new int[] { 300, 300, 400 }, 3)));
				}
			});
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return model(student.getCanvas()).scraps.size() == 1;
				}
			}, 5000);
			// The pause lets any echo of the scrap come back, and the server must still hold
			// exactly one scrap.
			Thread.sleep(300);
			assertEquals(1, model(served).scraps.size());

			final ExpandedFrame editor = onEventThread(new Callable<ExpandedFrame>() {
				public ExpandedFrame call() {
					return new ExpandedFrame(workers);
				}
			});
			drag(editor.getCanvas(), LEFT, 50, 300, 100, 330, 150, 300, 200, 330);
			drag(editor.getCanvas(), LEFT, 50, 400, 100, 430, 150, 400, 200, 430);
			File saved = new File("student.cg").getAbsoluteFile();
			saved.delete();
			ClassroomMenu editorMenu = find(editor.getContentPane(), ClassroomMenu.class).get(0);
			choose(editorMenu.getMenu(0), "Send to All");
			answerNextDialog(saved);
			// Send to All is not waited on, but pressing Yes opens the chooser that the answering
			// thread fills. After that, the file holds the student's earlier one-stroke canvas,
			// and the student shows the editor's two strokes.
			press("Yes");
			assertEquals(1, read(saved).bgElements.size());
			assertEquals(2, model(student.getCanvas()).bgElements.size());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return model(served).bgElements.size() == 2;
				}
			}, 5000);

			answerNextDialog(saved);
			// Loading the saved file brings back the one-stroke canvas.
			choose(student.getMenu().getMenu(0), "Load Grid");
			assertEquals(1, model(student.getCanvas()).bgElements.size());

			File premade = new File("premade.cg").getAbsoluteFile();
			answerNextDialog(premade);
			choose(editorMenu.getMenu(0), "Save Grid");
			assertEquals(2, read(premade).bgElements.size());

			choose(student.getMenu().getMenu(1), "Disconnect");
			// The worker closes its connection once its read fails; the server's next ping marks it gone.
			reader.join(5000);
			assertFalse(workers.get(0).ping());
			assertFalse(workers.get(0).isConnected());
		} finally {
			server.close();
		}
	}

	@Test
	public void aClientThatLeavesAtOnceIsDroppedAndTheServerGoesOn() throws Exception {
		// This is the server's end of a connection that the client has already closed.
		final Socket socket = leftAtOnce();
		final ClassroomClientWorker worker = onEventThread(new Callable<ClassroomClientWorker>() {
			public ClassroomClientWorker call() {
				return new ClassroomClientWorker(socket);
			}
		});
		// The worker is run with exit refused, so a System.exit call inside it throws
		// SecurityException instead of ending the test JVM.
		withoutExit(worker);
		assertFalse(worker.isConnected());
	}

	@Test
	public void theServerWindowKeepsOneEnlargeListenerOnACanvasItRebuilds() {
		final int[] listeners = onEventThread(new Callable<int[]>() {
			// Everything runs on the event thread, because the server window and canvases are
			// Swing objects.
			public int[] call() {
				ClassroomServerUI ui = new ClassroomServerUI();
				Vector<ClassroomClientWorker> list = new Vector<ClassroomClientWorker>();
				// The worker wraps an unconnected Socket, which is enough to give it a canvas.
				list.add(new ClassroomClientWorker(new Socket()));
				ui.setCanvasList(list);
				ui.addToGrid();
				// The listener count is taken after the first build and again after two more, and
				// the two counts must be equal.
				int once = list.get(0).getVBCanvas().getMouseListeners().length;
				ui.addToGrid();
				ui.addToGrid();
				ui.dispose();
				return new int[] { once, list.get(0).getVBCanvas().getMouseListeners().length };
			}
		});
		assertEquals(listeners[0], listeners[1]);
	}

	@Test
	public void thePremadeCanvasEditorOpensOnAnEmptyCanvas() {
		ClientPremadeCanvasEditor editor = onEventThread(new Callable<ClientPremadeCanvasEditor>() {
			public ClientPremadeCanvasEditor call() {
				return new ClientPremadeCanvasEditor();
			}
		});
		CalicoCanvas canvas = find(editor.getContentPane(), CalicoCanvas.class).get(0);
		// One stroke leaves exactly one background element, which shows the canvas was opened
		// empty.
		drag(canvas, LEFT, 100, 100, 150, 130, 200, 100, 250, 130);
		assertEquals(1, model(canvas).bgElements.size());
	}
}

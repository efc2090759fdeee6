/*
 * Starts a thread that accepts one ClientWorker on SocketClient.PORT while a student ClientUI
 * connects as "carol". Strokes must travel from student to server, and a scrap must travel from
 * server to student. An ExpandedFrame sent to all workers must replace the student's canvas.
 * Saving, loading, premade saving and disconnecting are then checked in order. Other tests cover a
 * peer that leaves at once, the enlarge listener count after ServerUI rebuilds its grid, loading a
 * file of foreign objects, and the premade editor starting empty.
 */
package ics.uci.edu.VBoard.networking;

import static ics.uci.edu.Calico.UserInput.LEFT;
import static ics.uci.edu.Calico.UserInput.answerNextDialog;
import static ics.uci.edu.Calico.UserInput.answerNextDialogs;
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
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Part 2's classroom: a student's ClientUI and the server side's ClientWorker, on a loopback
 * socket of the classroom port.
 */
public class ClassroomTest {

	@Test
	public void actionsAndAPremadeCanvasCrossBetweenStudentAndServer() throws Exception {
		// The port is fixed, so the finally block closes it to let later tests bind it again.
		final ServerSocket server = new ServerSocket(SocketClient.PORT);
		final Vector<ClientWorker> workers = new Vector<ClientWorker>();
		// The worker is added to the list before its run starts, so the test can find it while run
		// blocks this thread. The join below waits for run to end.
		final Thread reader = new Thread() {
			public void run() {
				try {
					ClientWorker worker = new ClientWorker(server.accept());
					workers.add(worker);
					worker.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		reader.start();
		try {
			// Building a ClientUI opens the Connect window that the next step fills in.
			final ClientUI student = onEventThread(new Callable<ClientUI>() {
				public ClientUI call() {
					return new ClientUI();
				}
			});
			onEventThread(new Runnable() {
				public void run() {
					find(window("Connect"), JTextField.class).get(0).setText("carol");
				}
			});
			press("Connect");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// This waits until the worker has read the nickname the student sent.
					return workers.size() == 1 && "carol".equals(workers.get(0).getNickname());
				}
			}, 5000);
			final CalicoCanvas served = workers.get(0).getVBCanvas();

			// One left-button drag on the student's canvas must become exactly one background
			// element on the server's copy.
			drag(student.getCanvas(), LEFT, 100, 100, 150, 130, 200, 100, 250, 130);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return model(served).bgElements.size() == 1;
				}
			}, 5000);

			onEventThread(new Runnable() {
				public void run() {
					// A triangle scrap with corners (300,300), (400,300) and (400,400) is applied
					// on the server side.
					served.applyAction(new AddScrap(new Polygon(new int[] { 300, 400, 400 }, new int[] { 300, 300, 400 }, 3)));
				}
			});
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return model(student.getCanvas()).scraps.size() == 1;
				}
			}, 5000);
			// The pause gives any echo of the scrap time to come back. The served count must still
			// be 1.
			Thread.sleep(300);
			assertEquals(1, model(served).scraps.size());

			final ExpandedFrame editor = onEventThread(new Callable<ExpandedFrame>() {
				public ExpandedFrame call() {
					return new ExpandedFrame(workers);
				}
			});
			// Before the send, the student has 1 stroke and 1 scrap, and the editor has 1 stroke.
			// Afterwards the student has 0 scraps and 1 stroke, so the editor's canvas replaced
			// the student's rather than merging with it.
			drag(editor.getCanvas(), LEFT, 50, 300, 100, 330, 150, 300, 200, 330);
			Menu editorMenu = find(editor.getContentPane(), Menu.class).get(0);
			choose(editorMenu.getMenu(0), "Send to All");
			press("No");
			assertEquals(0, model(student.getCanvas()).scraps.size());
			assertEquals(1, model(student.getCanvas()).bgElements.size());

			File saved = new File("student.vbc").getAbsoluteFile();
			// The old file is deleted first. The answered dialog then supplies this path to Save.
			saved.delete();
			answerNextDialog(saved);
			choose(student.getMenu().getMenu(0), "Save");
			// This stroke brings the count to 2. Loading must bring it back to 1, so Load replaces
			// the canvas instead of adding to it.
			drag(student.getCanvas(), LEFT, 100, 200, 150, 230, 200, 200, 250, 230);
			answerNextDialog(saved);
			choose(student.getMenu().getMenu(0), "Load");
			assertEquals(1, model(student.getCanvas()).bgElements.size());

			File premade = new File("premade.vbc").getAbsoluteFile();
			answerNextDialog(premade);
			choose(editorMenu.getMenu(0), "Save");
			// The premade file's first object must be an ObjectHandlerModel holding the editor's
			// single stroke.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(premade));
			assertEquals(1, ((ObjectHandlerModel) in.readObject()).bgElements.size());
			in.close();

			choose(student.getMenu().getMenu(0), "Disconnect");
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
		// leftAtOnce gives a socket whose peer is already gone. The worker is built on the event
		// thread.
		final Socket socket = leftAtOnce();
		final ClientWorker worker = onEventThread(new Callable<ClientWorker>() {
			public ClientWorker call() {
				return new ClientWorker(socket);
			}
		});
		withoutExit(worker);
		assertFalse(worker.isConnected());
	}

	@Test
	public void theServerWindowKeepsOneEnlargeListenerOnACanvasItRebuilds() {
		final int[] listeners = onEventThread(new Callable<int[]>() {
			public int[] call() {
				ServerUI ui = new ServerUI();
				Vector<ClientWorker> list = new Vector<ClientWorker>();
				// An unconnected Socket is enough for the worker to have a canvas that addToGrid
				// can lay out.
				list.add(new ClientWorker(new Socket()));
				ui.setCanvasList(list);
				ui.addToGrid();
				int once = list.get(0).getVBCanvas().getMouseListeners().length;
				ui.addToGrid();
				ui.addToGrid();
				ui.dispose();
				return new int[] { once, list.get(0).getVBCanvas().getMouseListeners().length };
			}
		});
		// The count after the third addToGrid must equal the count after the first, so rebuilding
		// adds no further listener.
		assertEquals(listeners[0], listeners[1]);
	}

	@Test
	public void aLoadedFileOfAnotherProgramsObjectsLeavesTheCanvas() throws Exception {
		File foreign = new File("foreign.vbc").getAbsoluteFile();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign));
		// The file holds a serialized File, not a canvas model.
		out.writeObject(new File("x"));
		out.close();
		final ClientUI student = onEventThread(new Callable<ClientUI>() {
			public ClientUI call() {
				return new ClientUI();
			}
		});
		try {
			drag(student.getCanvas(), LEFT, 100, 100, 150, 130, 200, 100, 250, 130);
			// Both of the next two dialogs are answered with the foreign file.
			answerNextDialogs(2, foreign);
			choose(student.getMenu().getMenu(0), "Load");
			// The one stroke drawn before the load must still be there.
			assertEquals(1, model(student.getCanvas()).bgElements.size());
		} finally {
			onEventThread(new Runnable() {
				public void run() {
					// The Connect window opened by ClientUI is closed along with the student
					// window.
					student.removeConnectFrame();
					student.dispose();
				}
			});
		}
	}

	@Test
	public void thePremadeCanvasEditorOpensOnAnEmptyCanvas() {
		ClientPremadeCanvasEditor editor = onEventThread(new Callable<ClientPremadeCanvasEditor>() {
			public ClientPremadeCanvasEditor call() {
				return new ClientPremadeCanvasEditor();
			}
		});
		CalicoCanvas canvas = find(editor.getContentPane(), CalicoCanvas.class).get(0);
		drag(canvas, LEFT, 100, 100, 150, 130, 200, 100, 250, 130);
		// A single drag giving exactly 1 background element shows the canvas started with none.
		assertEquals(1, model(canvas).bgElements.size());
	}
}

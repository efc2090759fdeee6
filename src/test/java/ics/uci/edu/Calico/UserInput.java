package ics.uci.edu.Calico;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Test helper: plays a user's mouse on a component through the event thread, and finds and
 * answers the windows the programs open.
 */
public class UserInput {

	public static final int LEFT = MouseEvent.BUTTON1, MIDDLE = MouseEvent.BUTTON2, RIGHT = MouseEvent.BUTTON3;

	/**
	 * Presses at the first point, drags through the others in steps of a few pixels, and releases
	 * at the last; then waits for the work the release queued.
	 */
	public static void drag(Component c, int button, int... xy) {
		// The held-button modifier goes on the press and every drag, so listeners see the button
		// down throughout the gesture.
		int mask = InputEvent.getMaskForButton(button);
		post(c, MouseEvent.MOUSE_PRESSED, mask, button, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			// Each segment moves in steps of about 5 pixels along its longer axis, e.g. (100,100)
			// to (150,130) gives max(50,30)/5 = 10 drags of 5 by 3 pixels. At least one step is
			// taken, so a zero-length segment still posts a drag. xy must hold an even count of
			// numbers.
			int steps = Math.max(1, Math.max(Math.abs(xy[i] - xy[i - 2]), Math.abs(xy[i + 1] - xy[i - 1])) / 5);
			for (int s = 1; s <= steps; s++)
				post(c, MouseEvent.MOUSE_DRAGGED, mask, MouseEvent.NOBUTTON, xy[i - 2] + (xy[i] - xy[i - 2]) * s / steps,
						xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / steps);
		}
		// No button is down after the release, so its modifiers are 0; with only one point there
		// are no drags, which makes it a click.
		post(c, MouseEvent.MOUSE_RELEASED, 0, button, xy[xy.length - 2], xy[xy.length - 1]);
		settle();
	}

	public static void click(Component c, int button, int x, int y) {
		drag(c, button, x, y);
	}

	private static void post(final Component c, int id, int mask, int button, int x, int y) {
		final MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, false, button);
		onEventThread(new Runnable() {
			public void run() {
				c.dispatchEvent(e);
			}
		});
	}

	/**
	 * Waits until the event thread has run what was queued before.
	 */
	public static void settle() {
		onEventThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void onEventThread(Runnable r) {
		try {
			// invokeAndWait throws when called on the event thread itself, so these helpers must
			// be called from other threads.
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T onEventThread(final Callable<T> c) {
		// The list carries the result out of the anonymous class, which cannot assign a local.
		final List<T> result = new ArrayList<T>();
		onEventThread(new Runnable() {
			public void run() {
				try {
					result.add(c.call());
				} catch (Exception e) {
					// invokeAndWait rethrows this wrapped once more, so the caller sees the cause
					// two levels down.
					throw new RuntimeException(e);
				}
			}
		});
		return result.get(0);
	}

	/**
	 * The canvas's model, read on the event thread.
	 */
	public static ObjectHandlerModel model(final CalicoCanvas canvas) {
		return onEventThread(new Callable<ObjectHandlerModel>() {
			public ObjectHandlerModel call() {
				return canvas.getModel();
			}
		});
	}

	/**
	 * Runs r with System.exit refused, so that a program's exit fails the test instead of ending it.
	 */
	public static void withoutExit(Runnable r) {
		SecurityManager previous = System.getSecurityManager();
		// Refusing only exits lets the finally put the previous manager back; a default manager
		// would deny that too.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission p) {
			}
		});
		try {
			r.run();
		} finally {
			System.setSecurityManager(previous);
		}
	}

	/**
	 * The server's end of a connection whose client closed it at once.
	 */
	public static Socket leftAtOnce() throws IOException {
		ServerSocket server = new ServerSocket(0);
		try {
			// The closed connection waits in the backlog, so accept still returns it, already
			// closed by the client.
			new Socket("localhost", server.getLocalPort()).close();
			return server.accept();
		} finally {
			// Closing the listening socket leaves the accepted socket open.
			server.close();
		}
	}

	/**
	 * The condition runs on the calling thread, every 50 ms, until it holds or the deadline has
	 * passed.
	 */
	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/**
	 * Depth first with parents before children, in the components' order; root itself is not
	 * included.
	 */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/**
	 * The showing window whose title is the given one, or that holds the given text on a button.
	 */
	public static Window window(String titleOrButton) {
		for (Window w : Window.getWindows()) {
			if (!w.isShowing())
				continue;
			String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
			// The first match in Window.getWindows order wins.
			if (titleOrButton.equals(title) || button(w, titleOrButton) != null)
				return w;
		}
		return null;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	/**
	 * Picks the menu's item, as a click on it does.
	 */
	public static void choose(JMenu menu, String text) {
		choose(menu.getPopupMenu(), text);
	}

	public static void choose(JPopupMenu popup, String text) {
		// Every sub-element is cast, so the popup must hold only JMenuItems with text.
		for (final MenuElement item : popup.getSubElements())
			if (((JMenuItem) item).getText().equals(text)) {
				// This waits for doClick to return, so an item that opens a modal dialog blocks
				// here until something else answers it.
				onEventThread(new Runnable() {
					public void run() {
						((JMenuItem) item).doClick();
					}
				});
				return;
			}
		throw new AssertionError("no item " + text);
	}

	/**
	 * Waits for a window with the button and presses it.
	 */
	public static void press(final String buttonText) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window(buttonText) != null;
			}
		}, 10000);
		onEventThread(new Runnable() {
			public void run() {
				// The window is looked up again on the event thread, in case it changed since the
				// wait.
				button(window(buttonText), buttonText).doClick();
			}
		});
	}

	/**
	 * From another thread, waits for the next modal file chooser and approves the file in it; for
	 * a modal message instead, presses its OK.
	 */
	public static void answerNextDialog(File file) {
		answerNextDialogs(1, file);
	}

	/**
	 * Answers that many modal dialogs one after another, as answerNextDialog answers one.
	 */
	public static void answerNextDialogs(final int count, final File file) {
		new Thread() {
			public void run() {
				try {
					Window answered = null;
					// Only the dialog answered just before is skipped, since it may still be
					// showing when the next is looked for.
					for (int i = 0; i < count; i++) {
						final Window previous = answered;
						waitFor(new Callable<Boolean>() {
							public Boolean call() {
								return showingDialog(previous) != null;
							}
						}, 10000);
						final Window w = answered = showingDialog(previous);
						final List<JFileChooser> choosers = find(w, JFileChooser.class);
						// invokeLater, not invokeAndWait: the click may open the next modal
						// dialog, which would block this thread before it could answer that one.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// Without a chooser the dialog must hold an "OK" button.
								if (choosers.isEmpty()) {
									button(w, "OK").doClick();
								} else {
									choosers.get(0).setSelectedFile(file);
									choosers.get(0).approveSelection();
								}
							}
						});
					}
				} catch (Exception e) {
					// Failures are only printed; the test notices through its own waits timing
					// out.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static Window showingDialog(Window other) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && w != other)
				return w;
		return null;
	}
}

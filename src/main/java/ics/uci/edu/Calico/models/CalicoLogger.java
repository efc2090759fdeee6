/*
 * Appends one tab-separated line per canvas action to a log file: the time, the event's computer
 * source and the action's name.
 */
package ics.uci.edu.Calico.models;

import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes one line per canvas action to a log file, until its stream is closed.
 */
public class CalicoLogger implements CalicoActionListener {

	private PrintWriter out;

	public CalicoLogger(String fileName) {
		try {
			// Opens in append mode, so earlier logs are kept, and flushes each line as it is
			// written.
			out = new PrintWriter(new FileWriter(fileName, true), true);
		} catch (IOException e) {
			// On failure out stays null, so events are skipped.
			System.err.println(e.getMessage());
		}
	}

	public void fireCalicoListener(CalicoActionEvent event) {
		if (out != null)
			out.println(new Date() + "\t" + event.getComputerSource() + "\t" + event.getAction().getAction());
	}

	public void closeStream() {
		if (out != null)
			out.close();
		// After this, events are dropped and a second close does nothing.
		out = null;
	}

	@Override
	public void finalize() {
		closeStream();
	}
}

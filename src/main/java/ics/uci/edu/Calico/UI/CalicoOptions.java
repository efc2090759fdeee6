package ics.uci.edu.Calico.UI;

import java.awt.Color;

/**
 * The program's settings.
 */
public class CalicoOptions {

	/**
	 * The colour of a new canvas.
	 */
	public static Color calico_bgcolor = Color.white;

	/**
	 * The port of the shared-grid server (StandAloneServer).
	 */
	public static int network_port = 6113;

	/**
	 * The palette's cells, in rows and columns.
	 */
	public static int pal_rows = 4;
	/**
	 * With pal_rows this gives 4 × 1 = 4 palette cells.
	 */
	public static int pal_cols = 1;

	/**
	 * "SERVER" keeps the palette cells on the palette server below; anything else keeps them in
	 * the file default.pal in the working directory.
	 */
	public static String pal_savetype = "FILE";
	/**
	 * Read only when pal_savetype is "SERVER"; pal_timeout bounds each wait for this server.
	 */
	public static String pal_server = "localhost";
	public static int pal_port = 6114;
	/**
	 * Milliseconds to wait for the palette server's answer.
	 */
	public static int pal_timeout = 1000;
}

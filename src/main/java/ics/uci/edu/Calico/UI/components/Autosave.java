/*
 * Counts listener events and every sixth one queues a grid snapshot on a one-thread executor, so
 * saves run in order and never overlap. The task keeps the cells that hold objects, rebuilds the
 * entry for grid.currentCell from the live canvas (or saves only that cell when none qualify) and
 * serializes the list to a fixed file.
 */
package ics.uci.edu.Calico.UI.components;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.networking.SerializedCell;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Save action listener that periodically writes the grid to an autosave file.
 */
public class Autosave implements CalicoActionListener {

	CalicoGrid grid;
	/**
	 * Events one to five raise this to 5; the sixth finds 5, saves and resets it.
	 */
	int counter = 0;
	ExecutorService threadManager = Executors.newFixedThreadPool(1);

	public Autosave(CalicoGrid grid) {
		this.grid = grid;
	}

	@Override
	public void fireCalicoListener(CalicoActionEvent event) {
		// counter for autosave
		if (counter == 5 && grid != null) {
			// With a null grid the counter climbs past 5 and stops matching here.
			threadManager.execute(new SaveThread());
			counter = 0;
		} else
			counter++;
	}

	private class SaveThread implements Runnable {

		@Override
		public void run() {
			ArrayList<SerializedCell> cells = new ArrayList<SerializedCell>();
			int activeCellIndex = -1;
			for (int i = 0; i < grid.getChildrenCount(); i++) {
				// Cells whose model has issued no object id are left out of the file.
				if (grid.getChild(i) instanceof CalicoGrid.CGCell && ((CalicoGrid.CGCell) grid.getChild(i)).model != null && ((CalicoGrid.CGCell) grid.getChild(i)).model.objectIdTicker > 0) {
					cells.add(new SerializedCell((CalicoGrid.CGCell) grid.getChild(i)));
					if (cells.get(cells.size() - 1).position == grid.currentCell)
						activeCellIndex = cells.size() - 1;
				}
			}
			if (cells.size() == 0)
				cells.add(new SerializedCell(getUpdatedActiveCell(grid.currentCell)));
			// Replaces the grid's stored copy of the active cell with one built from grid.canvas,
			// so the save reflects what is on screen now.
			if (activeCellIndex != -1)
				cells.set(activeCellIndex, new SerializedCell(getUpdatedActiveCell(cells.get(activeCellIndex).position)));

			// A relative name, so the file is written in the working directory and each save
			// overwrites the last.
			File file = new File("$CalicoAuto.cg");
			saveGrid(file, cells);
		}

		/**
		 * Retrieves the updated grid cell using the position desired.
		 * 
		 * @param pos
		 *            The desired position of the grid cell to be retrieved.
		 * @return The cell built from the current canvas contents.
		 */
		private CalicoGrid.CGCell getUpdatedActiveCell(int pos) {
			CalicoGrid.CGCell tempCell = grid.new CGCell(pos);
			ObjectHandlerModel tempModel = grid.canvas.getModel();
			CalicoCanvas tempCanvas = new CalicoCanvas();
			tempCanvas.loadModel(tempModel);
			tempCanvas.setBounds(grid.canvas.getBounds());
			tempCell.setModel(tempCanvas.getModel());
			Image img = tempCanvas.getImage(tempModel.bgColor);
			// A 1000 by 600 grid with 4 columns and 3 rows gives 250 by 200 thumbnails.
			int height = new Double(grid.getBounds().getHeight() / grid.numRows).intValue();
			int width = new Double(grid.getBounds().getWidth() / grid.numColumns).intValue();
			if (img != null)
				tempCell.setImage(CalicoCanvas.getProportionateScaledImage(img, width, height, Image.SCALE_SMOOTH));
			if (tempModel != null)
				tempCell.setModel(tempModel);

			Rectangle bounds = grid.getCellBounds(pos);
			tempCell.setBounds(bounds);
			return tempCell;
		}

		/**
		 * Saves out the cells to the specified destination.
		 * 
		 * @param file
		 *            The file to save out this canvas.
		 */
		private void saveGrid(File file, ArrayList<SerializedCell> cells) {
			ObjectOutput out;
			try {
				if (file == null) {
					return;
				}
				// The stream is closed in finally even if writeObject throws; IOExceptions are
				// only printed.
				out = new ObjectOutputStream(new FileOutputStream(file));
				try {
					out.writeObject(cells);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				System.err.println(e.getMessage());
			}
		}
	}

}

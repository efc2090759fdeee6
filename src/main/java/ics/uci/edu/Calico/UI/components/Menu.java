/*
 * Builds a Swing menu bar with File, Tools and Palettes menus. Each add method stores the object
 * its item will act on in a field and appends one item whose listener calls back into this class.
 * Those fields are shared: gridToBeSaved is set by three grid adders, client by three networking
 * adders, and logger by addExitOption and addLoggingOption, so the last call wins and an item's
 * action needs its field set first. Grids are saved as a serialized list of SerializedCell and
 * loaded back through SafeObjectInputStream before the grid is rebuilt cell by cell. Single
 * canvases are saved and loaded as one serialized ObjectHandlerModel, and getTime supplies
 * timestamped names for saved files and image folders.
 */
package ics.uci.edu.Calico.UI.components;

import ics.uci.edu.Calico.UI.Calico;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.CalicoLogger;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.networking.Networking;
import ics.uci.edu.Calico.networking.SafeObjectInputStream;
import ics.uci.edu.Calico.networking.SerializedCell;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileFilter;

/**
 * The class defining the menu on the canvas.
 * 
 */
public class Menu extends JMenuBar
{
	private static final long serialVersionUID = 1L;
	/** The JMenu instances **/
    protected JMenu file = new JMenu("File");
    protected JMenu tools = new JMenu("Tools");
    protected JMenu palmenu = new JMenu("Palettes");

    /**
     * Check box whose state toggleLogging keeps equal to calico.LOGGING after each click.
     */
    protected JCheckBoxMenuItem logging = new JCheckBoxMenuItem("Logging");

    /** Variables **/
    // The component canvas to be saved
    private CalicoCanvas canvasToBeSaved;

    /**
     * Parent component for the dialogs shown by saveCanvas; it is set together with
     * canvasToBeSaved in addSaveOption.
     */
    private Component saveComponent;

    // variables to be loaded
    private CalicoCanvas loadComponent;

    /**
     * Holds the model from the most recent successful read in loadCanvas; it is null until then,
     * and a failed read leaves the previous value in place.
     */
    private ObjectHandlerModel loadedCanvas;

    // Networking hooks
    private Networking client;
    private CalicoLogger logger;
    private Calico calico;

    // the default directory set when you load
    private String defaultDir;
    /**
     * Grid that the image export, refresh, save and load actions work on; addSaveAllAsImageOption,
     * addRefreshOption and addSaveGridOption set it, and while it is null Load Grid falls back to
     * loadCanvas.
     */
    private CalicoGrid gridToBeSaved;

    // creates a new Canvas menu
    public Menu()
    {
        super();
        this.add(this.file);
        this.add(this.tools);
        this.add(this.palmenu);
        // Empty means no folder has been remembered yet; saveGrid and loadGrid replace it with the
        // folder of the chosen file, so later grid dialogs and loadCanvas open there.
        this.defaultDir = "";
    }

    /**
     * Clears the Menu bar
     */
    @Override
    public void removeAll()
    {
        // Empties the three menus but leaves them on the bar, because super.removeAll is not
        // called, so items can be added again with the add methods.
        this.file.removeAll();
        this.tools.removeAll();
        this.palmenu.removeAll();
    }

    /**
     * Adds a break in the file menu
     */
    public void addFileBreak()
    {
        this.file.add(new JSeparator());
    }

    /**
     * Adds a break in the tools menu
     */
    public void addToolBreak()
    {
        this.tools.add(new JSeparator());
    }

    /**
     * Adds a menu item for managing the palettes
     */
    public void addManagePalettes()
    {
        final JMenuItem manage = new JMenuItem("Manage");

        manage.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                System.out.println("DEBUG: CLICK MANAGE PALETTES MENU");
            }
        });

        this.palmenu.add(manage);
    }

    /**
     * 
     * Add a to menu to help add any pallete packages needed
     */
    public void addAddPalettes()
    {
        final JMenuItem add = new JMenuItem("Add");
        add.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                System.out.println("DEBUG: CLICK ADD PALETTES MENU");
            }
        });

        this.palmenu.add(add);
    }

    /**
     * Stores the component used as parent for the save dialog and the canvas to save, and adds a
     * "Save Grid" menu item that saves that canvas
     * 
     * @param com
     * @param canvas
     */
    public void addSaveOption(final Component com, final CalicoCanvas canvas)
    {
        // Both fields are read later, when the item fires, so a second call changes the target for
        // every Save Grid item already added by this method.
        this.saveComponent = com;
        this.canvasToBeSaved = canvas;
        final JMenuItem save = new JMenuItem("Save Grid");
        save.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.saveCanvas();
            }
        });
        this.file.add(save);
    }

    public void addSaveAllAsImageOption(final CalicoGrid grid)
    {
        this.gridToBeSaved = grid;
        final JMenuItem saveImages = new JMenuItem("Save Grid as Images");
        saveImages.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.saveGridAsImages();
            }
        });
        this.file.add(saveImages);

    }

    private void saveGridAsImages()
    {
        // The folder name comes from getTime and is relative to the working directory; mkdir
        // returns false if the folder already exists or its parent is missing, which leads to the
        // error dialog in the else branch.
        final File dir = new File(getTime());
        final boolean success = dir.mkdir();
        if (success)
        {
            final ArrayList<Image> images = new ArrayList<Image>();
            // One canvas is reused for every cell: it takes the bounds of loadComponent, loads the
            // cell's model and renders it to an image in the model's background color.
            final CalicoCanvas tempCanvas = new CalicoCanvas();
            for (int i = 0; i < this.gridToBeSaved.getChildrenCount(); i++)
            {
                // Only cells with a model whose objectIdTicker is above zero are exported, which
                // is the same test saveGrid uses.
                if (this.gridToBeSaved.getChild(i) instanceof CalicoGrid.CGCell
                        && ((CalicoGrid.CGCell) this.gridToBeSaved.getChild(i)).model != null
                        && ((CalicoGrid.CGCell) this.gridToBeSaved.getChild(i)).model.objectIdTicker > 0)
                {
                    final CalicoGrid.CGCell tempCell = (CalicoGrid.CGCell) this.gridToBeSaved.getChild(i);
                    final ObjectHandlerModel tempModel = tempCell.getModel();

                    tempCanvas.setBounds(this.loadComponent.getBounds());
                    tempCanvas.loadModel(tempModel);
                    images.add(tempCanvas.getImage(tempModel.bgColor));
                }
            }
            File imageFile;
            try
            {

                for (int i = 0; i < images.size(); i++)
                {
                    // Files are numbered from 1 in the order the images were collected, so skipped
                    // cells leave no gap: the third exported cell becomes image3.png even if it
                    // sat at child index 7.
                    imageFile = new File(dir.getPath() + File.separator + "image" + (i + 1) + ".png");
                    ImageIO.write((RenderedImage) images.get(i), "png", imageFile);

                }
                JOptionPane.showMessageDialog(this.loadComponent, "Grid Images successfully saved to the directory " + dir.getAbsolutePath());
            }
            catch (final IOException e)
            {
                System.err.println(e.getMessage());
                JOptionPane.showMessageDialog(this.loadComponent, "Grid Images were not saved: " + e.getMessage());
            }
        }
        else JOptionPane.showMessageDialog(this.loadComponent, "Grid Images were not saved: the directory " + dir.getAbsolutePath() + " could not be made");
    }

    /**
     * Menu will save the model that is on the canvas
     */
    public void saveCanvas()
    {

        // The model is read before the dialog opens and is written as a single serialized object
        // that loadCanvas can read back.
        final ObjectHandlerModel canvasModel = this.canvasToBeSaved.getModel();

        try
        {
            final String filename = File.separator + ".cg";
            System.out.println(filename);
            String day = "";
            final JFileChooser fc = new JFileChooser(new File(filename));
            // A null directory makes JFileChooser open in the user's default directory instead of
            // the path given to the constructor.
            fc.setCurrentDirectory(null);

            fc.addChoosableFileFilter(new MyFilter());
            // Cancelling or closing the dialog returns without writing anything.
            if (fc.showSaveDialog(this.saveComponent) != JFileChooser.APPROVE_OPTION) return;
            final File selFile = fc.getSelectedFile();

            if (selFile == null) return;// no file was selected

            // try-with-resources closes the stream even when writeObject throws; an IOException
            // from opening or writing is reported in a dialog, and the file may be left partly
            // written.
            try (final ObjectOutput out = new ObjectOutputStream(new FileOutputStream(selFile)))
            {
                out.writeObject(canvasModel);
            }
        }
        catch (final IOException e)
        {
            System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this.saveComponent, "The canvas was not saved: " + e.getMessage());
        }
    }

    /**
     * The Menu will load the object model and send a reply back to CalicoCanvas for it to load it
     */
    public void loadCanvas()
    {

        try
        {
            final String filename = File.separator + "vbc";
            final JFileChooser fc = new JFileChooser(new File(filename));
            // Opens in the folder remembered by saveGrid or loadGrid, if there is one.
            if (this.defaultDir.length() > 0) fc.setCurrentDirectory(new File(this.defaultDir));
            fc.addChoosableFileFilter(new MyFilter());
            if (fc.showOpenDialog(this.loadComponent) != JFileChooser.APPROVE_OPTION) return;
            final File selFile = fc.getSelectedFile();

            if (selFile == null) return;// no file was selected

            // The object is read through SafeObjectInputStream and then cast to
            // ObjectHandlerModel, so a file holding another type ends in the ClassCastException
            // handler.
            try (final ObjectInputStream in = new SafeObjectInputStream(new FileInputStream(selFile)))
            {
                this.loadedCanvas = (ObjectHandlerModel) in.readObject();
            }
            // This is reached only when both reading and casting worked, so the canvas keeps its
            // current content on any failure above.
            this.loadComponent.loadModel(this.loadedCanvas);
        }
        catch (final ClassNotFoundException | IOException e)
        {
            System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this.loadComponent, "The canvas was not loaded: " + e.getMessage());
        }
        catch (final ClassCastException e)
        {
            System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this.loadComponent, "The canvas was not loaded: the file holds no canvas");
        }
    }

    /**
     * Adds an exit option so that the user can exit when they like
     */
    public void addExitOption(final CalicoLogger log)
    {
        // Replaces any logger stored by addLoggingOption; exit finalizes whichever logger was
        // stored last.
        this.logger = log;
        final JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.exit();
            }
        });
        this.file.add(exit);
    }

    /**
     * Shutdown Calico
     */
    public void exit()
    {
        // Needs addExitOption or addLoggingOption to have run first, because logger is null
        // otherwise; the logger is finalized before the JVM stops.
        this.logger.finalize();
        System.exit(0);
    }

    /**
     * Get the loaded Canvas object model (may return null if there has been no load)
     * 
     * @return the loaded model
     */
    public ObjectHandlerModel getLoadedCanvas()
    {
        return this.loadedCanvas;
    }

    /********************************************************************
     * * * * NETWORKING * * * *
     *********************************************************************/

    /**
     * Adds a "Connect" menu item to connect to another instance of Calico
     * 
     * @param client
     */
    public void addConnect(final Networking client)
    {
        // Shared with addDisconnect and addStartServer; each of them overwrites client, so every
        // networking item acts on the last Networking passed in.
        this.client = client;
        final JMenuItem addConnect = new JMenuItem("Connect");
        addConnect.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.drawConnectFrame();
            }
        });
        this.tools.add(addConnect);
    }

    /**
     * Starts the client and draws the connection frame
     */
    private void drawConnectFrame()
    {
        // The client is started before its connection frame is drawn.
        this.client.startClient();
        this.client.drawConnectionFrame();
    }

    /**
     * Adds a "Disconnect" menu item to disconnect from the other instance of Calico
     * 
     * @param client
     */
    public void addDisconnect(final Networking client)
    {
        this.client = client;
        final JMenuItem addDisconnect = new JMenuItem("Disconnect");
        addDisconnect.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.addDisconnectFrame();
            }
        });
        this.tools.add(addDisconnect);
    }

    /**
     * Disconnects the client
     */
    private void addDisconnectFrame()
    {
        this.client.disconnect();
    }

    /**
     * Adds a "Start Server" menu item to let other users connect to you
     * 
     * @param client
     */
    public void addStartServer(final Networking client)
    {
        this.client = client;
        final JMenuItem startServer = new JMenuItem("Start Server");
        startServer.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.startServer();
            }
        });
        this.tools.add(startServer);
    }

    /**
     * Starts the server
     */
    private void startServer()
    {
        this.client.startServer();
    }

    private void message(final String message)
    {
        final JFrame errorFrame = new JFrame();
        JOptionPane.showMessageDialog(errorFrame, message, "Server Error", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * File filter for .cg files
     */
    class MyFilter extends FileFilter
    {

        @Override
        public boolean accept(final File F)
        {
            // The match is case-sensitive and checks the file name only, so grid.cg is shown and
            // GRID.CG is not.
            final String filename = F.getName();
            return filename.endsWith(".cg");
        }

        @Override
        public String getDescription()
        {
            return "*.cg";
        }
    }

    public void addLoggingOption(final Calico cal)
    {
        this.calico = cal;
        // The check box starts from the current LOGGING flag, and the logger in use at this moment
        // is kept for exit.
        this.logging.setSelected(cal.LOGGING);
        this.logger = cal.getLogger();
        this.logging.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.toggleLogging();
            }
        });
        this.file.add(this.logging);
    }

    public void toggleLogging()
    {
        // Swing flips the check box on click before this runs, and the setSelected call at the end
        // sets it back to the real flag. Turning logging off closes the logger's stream before
        // clearing the flag; turning it on initializes the logger before setting the flag.
        if (this.calico.LOGGING == true)
        {
            this.calico.getLogger().closeStream();
            this.calico.LOGGING = false;
        }
        else
        {
            this.calico.initializeLogger();
            this.calico.LOGGING = true;
        }
        this.logging.setSelected(this.calico.LOGGING);
    }

    public void addRefreshOption(final CalicoGrid grid)
    {
        this.gridToBeSaved = grid;
        final JMenuItem refreshGrid = new JMenuItem("Refresh Grid");
        refreshGrid.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {

                Menu.this.refreshGrid();
            }
        });
        this.file.add(refreshGrid);

    }

    private void refreshGrid()
    {
        // Asks the grid's calicoInstance for a grid update, so one of the grid adders must have
        // set gridToBeSaved first.
        this.gridToBeSaved.calicoInstance.requestGridUpdate();
        System.out.println();
    }

    public void addSaveGridOption(final CalicoGrid grid)
    {
        this.gridToBeSaved = grid;
        final JMenuItem saveGrid = new JMenuItem("Save Grid");
        saveGrid.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Menu.this.saveGrid();
            }
        });
        this.file.add(saveGrid);
    }

    public void saveGrid()
    {// asks for a file and serializes the grid cells into it

        final String filename = File.separator + "cg";
        final JFileChooser fc = new JFileChooser(new File(filename));
        // Proposes getTime plus .cg as the file name, so each save suggests a fresh timestamped
        // name.
        fc.setSelectedFile(new File(Menu.getTime() + ".cg"));
        if (this.defaultDir.length() > 0) fc.setCurrentDirectory(new File(this.defaultDir));
        fc.addChoosableFileFilter(new MyFilter());
        // The grid's frame is the parent of the dialog; cancelling returns without saving and
        // without changing defaultDir.
        if (fc.showSaveDialog(this.gridToBeSaved.frame) != JFileChooser.APPROVE_OPTION) return;
        final File selFile = fc.getSelectedFile();
        if (selFile == null) return;

        final String path = selFile.getPath();
        final String name = selFile.getName();

        // Cutting the name off the path leaves the parent folder with its trailing separator:
        // /x/grid.cg has length 10 and grid.cg has length 7, which gives /x/.
        this.defaultDir = selFile.getPath().substring(0, path.length() - name.length());

        saveGrid(selFile);
    }

    public void saveGrid(final File file)
    {

        // Cells are collected first, using the same non-empty test as saveGridAsImages; a null
        // file then returns after collecting, without touching the disk.
        final ArrayList<SerializedCell> cells = new ArrayList<SerializedCell>();
        for (int i = 0; i < this.gridToBeSaved.getChildrenCount(); i++)
        {
            if (this.gridToBeSaved.getChild(i) instanceof CalicoGrid.CGCell
                    && ((CalicoGrid.CGCell) this.gridToBeSaved.getChild(i)).model != null
                    && ((CalicoGrid.CGCell) this.gridToBeSaved.getChild(i)).model.objectIdTicker > 0)
            {
                // Each CGCell is copied into a SerializedCell, which loadGrid later reads for its
                // position, model and inhabitants.
                cells.add(new SerializedCell((CalicoGrid.CGCell) this.gridToBeSaved.getChild(i)));

            }
        }
        try
        {
            if (file == null) return;// no file was selected
            try (final ObjectOutput out = new ObjectOutputStream(new FileOutputStream(file)))
            {
                // The whole list is written as one object, an ArrayList of SerializedCell, which
                // is the shape loadGrid expects.
                out.writeObject(cells);
            }
        }
        catch (final IOException e)
        {
            System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this.gridToBeSaved.frame, "The grid was not saved: " + e.getMessage());
        }
    }

    public void addLoadGridOption(final CalicoCanvas com)
    {
        // loadComponent also supplies the bounds for the canvases used by loadGrid and
        // saveGridAsImages, and the parent for the loadCanvas dialogs.
        this.loadComponent = com;
        final JMenuItem loadGrid = new JMenuItem("Load Grid");
        loadGrid.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // a window without a grid loads a single canvas
                if (Menu.this.gridToBeSaved == null) Menu.this.loadCanvas();
                else Menu.this.loadGrid();
            }
        });
        this.file.add(loadGrid);
    }

    @SuppressWarnings("unchecked")
    private void loadGrid()
    {
        try
        {
            final String filename = File.separator + "cg";
            final JFileChooser fc = new JFileChooser(new File(filename));
            if (this.defaultDir.length() > 0) fc.setCurrentDirectory(new File(this.defaultDir));
            fc.addChoosableFileFilter(new MyFilter());
            if (fc.showOpenDialog(this.gridToBeSaved.frame) != JFileChooser.APPROVE_OPTION) return;
            final File selFile = fc.getSelectedFile();

            if (selFile == null) return;// no file was selected

            final String path = selFile.getPath();
            final String name = selFile.getName();

            this.defaultDir = selFile.getPath().substring(0, path.length() - name.length());

            final ArrayList<SerializedCell> cells;
            try (final ObjectInputStream in = new SafeObjectInputStream(new FileInputStream(selFile)))
            {
                // The unchecked cast only checks that the runtime type is ArrayList; a file
                // holding any other object throws ClassCastException here.
                cells = (ArrayList<SerializedCell>) in.readObject();
            }
            // a list of anything else leaves the grid as it was
            for (final Object cell : cells)
                if (!(cell instanceof SerializedCell)) throw new ClassCastException("not a grid's cell");
            // The grid is cleared only after every element has passed the check above, so a bad
            // file leaves the grid unchanged.
            this.gridToBeSaved.clear();
            // One canvas sized like loadComponent renders every cell: loading a model onto it and
            // taking its image gives that cell's picture in the model's background color.
            final CalicoCanvas canvas = new CalicoCanvas();
            canvas.setBounds(this.loadComponent.getBounds());
            for (final SerializedCell cell : cells)
            {
                // Then you load the model
                canvas.loadModel(cell.model);
                // then you create the cell, with the correct parameters
                this.gridToBeSaved.setCell(cell.position, canvas.getImage(cell.model.bgColor), cell.model, cell.inhabitants);
            }
            System.out.println("Finished Loading Grid");
            // The grid is repainted once, after all cells are set.
            this.gridToBeSaved.repaint();
        }
        catch (final ClassNotFoundException | IOException e)
        {
            System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this.gridToBeSaved.frame, "The grid was not loaded: " + e.getMessage());
        }
        catch (final ClassCastException e)
        {
            System.err.println(e.getMessage());
            JOptionPane.showMessageDialog(this.gridToBeSaved.frame, "The grid was not loaded: the file holds no grid");
        }
    }

    /**
     * File filter for .vbg files
     */
    class MyGridFilter extends FileFilter
    {

        @Override
        public boolean accept(final File F)
        {
            final String filename = F.getName();
            return filename.endsWith(".vbg");
        }

        @Override
        public String getDescription()
        {
            return "*.VBG";
        }
    }

    /**
     * Writes the image as JPEG to the given path, which is relative to the working directory
     * unless absolute; an IOException shows a dialog with no parent component.
     */
    public static void saveImage(final RenderedImage img, final String fileName)
    {
        try
        {
            final File file = new File(fileName);
            ImageIO.write(img, "jpg", file);
        }
        catch (final IOException e)
        {
            JOptionPane.showMessageDialog(null, "The image was not saved: " + e.getMessage());
        }
    }

    public static String getTime()
    {
        // Offsets are in milliseconds, so -8 * 60 * 60 * 1000 is a raw offset of minus 8 hours,
        // and the first zone ID with that offset names the custom zone.
        final String[] ids = TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000);

        final SimpleTimeZone pdt = new SimpleTimeZone(-8 * 60 * 60 * 1000, ids[0]);

        // Daylight time starts on the first Sunday of March and ends on the last Sunday of
        // October, both at 2:00 (2 * 60 * 60 * 1000 ms), so the stamp follows these rules whatever
        // the machine's own zone is.
        pdt.setStartRule(Calendar.MARCH, 1, Calendar.SUNDAY, 2 * 60 * 60 * 1000);
        pdt.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2 * 60 * 60 * 1000);

        final Calendar calendar = new GregorianCalendar(pdt);
        final Date currentTime = new Date();
        calendar.setTime(currentTime);

        // Calendar.MONTH counts from 0, so one is added to make January 1. The result joins the
        // version, month-day-two-digit-year and the 12-hour time with underscores and dashes, with
        // no colons or slashes.
        final int realMonth = calendar.get(Calendar.MONTH) + 1;
        return new String(Calico.getVersion() + "_" + realMonth + "-" + calendar.get(Calendar.DATE) + "-"
                + Menu.getSmallYear(calendar.get(Calendar.YEAR)) + "_"
                + Menu.get12HourTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND)));
    }

    /**
     * Formats a time of day as h-mm-ss followed by AM or PM
     */
    public static String get12HourTime(final int hour, final int minute, final int second)
    {
        // Hours 12 to 23 get PM and hours 0 to 11 get AM; hour 0 shows as 12 and hours above 12
        // drop 12, so (13, 5, 9) gives 1-05-09PM and (0, 30, 0) gives 12-30-00AM. Minutes and
        // seconds are padded to two digits, but the hour is not.
        Integer h = new Integer(hour);
        String AMPM;
        if (hour > 11)
            AMPM = "PM";
        else
            AMPM = "AM";
        if (hour == 0) h = new Integer(12);
        if (hour > 12) h = new Integer(hour - 12);
        String m;
        if (minute < 10)
            m = "0" + new Integer(minute).toString();
        else
            m = new Integer(minute).toString();

        String s;
        if (second < 10)
            s = "0" + new Integer(second).toString();
        else
            s = "" + (new Integer(second).toString());

        return (h + "-" + m + "-" + s + AMPM);

    }

    public static String getSmallYear(final int year)
    {
        // Drops the first two characters of the decimal form, so a four-digit year keeps only its
        // last two digits.
        final Integer i = new Integer(year);
        return i.toString().substring(2);
    }

}

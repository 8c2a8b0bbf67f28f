/*
 * Exercises the File, Edit and Help menus through the same mouse releases and dialog clicks a user
 * makes, then reads the grids back through names, sizes, positions and cell values. Most tests add
 * ganglia with the Add Ganglia dialog and name rows and columns, so each edit shows in the joined
 * name lists. File tests answer the modal chooser from a helper thread, and a watcher thread reads
 * and closes any message box, since both block the event call that opened them.
 */
package cmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The jobs of the File, Edit and Help menus, done as a user does them. */
public class MenuJobsTest extends CmxTestBase {

    @Test
    public void startShowsTheWindow() {
        assertEquals("Cell Matrix", frame.getTitle());
        assertEquals("File", frame.menuBar.getMenu(0).getText());
        assertEquals("Edit", frame.menuBar.getMenu(1).getText());
        assertEquals("Help", frame.menuBar.getMenu(2).getText());
        assertEquals("Visual Interface", frame.tPane.getTitleAt(0));
        assertEquals("Spreadsheet", frame.tPane.getTitleAt(1));
    }

    @Test
    public void addGangliaBuildsGridsAndIntersections() {
        addGanglia("3", "4");
        assertFalse(Dialogs.newDialog.isVisible());
        // Four post columns make sizeX, three pre rows make sizeY.
        assertEquals(4, data.ganglia[0][0].getSizeX());
        assertEquals(3, data.ganglia[0][0].getSizeY());
        assertSame(data.vfPanel, cell(0, 0, 3, 2).getParent());
        assertSame(data.vfPanel, data.ganglia[0][0].preLabel[2].getParent());
        addGanglia("2", "2");
        assertEquals(2, data.getNumberOfGanglia());
        // Intersection [0][1] takes ganglion 0's four columns and ganglion 1's two rows; [1][0]
        // takes ganglion 1's two columns and ganglion 0's three rows.
        assertEquals(4, data.ganglia[0][1].getSizeX());
        assertEquals(2, data.ganglia[0][1].getSizeY());
        assertEquals(2, data.ganglia[1][0].getSizeX());
        assertEquals(3, data.ganglia[1][0].getSizeY());
        assertFalse(data.ganglia[1][0].getIsGanglia());
        // At distance 60: 60 + (4 + 1) × 60 = 360 across and 60 + (3 + 1) × 60 = 300 down.
        assertEquals(60 + 5 * 60, data.ganglia[1][1].getGPosX());
        assertEquals(60 + 4 * 60, data.ganglia[1][1].getGPosY());
    }

    @Test
    public void newGangliaDialogRefusesEmptyOrZeroAndCancels() {
        release(frame.menuBar.mAddGang);
        assertTrue(Dialogs.newDialog.isVisible());
        // Zero, empty and non-numeric counts each leave the dialog open and add nothing.
        Dialogs.preNumBox.setText("0");
        frame.menuBar.dialog.postNumBox.setText("4");
        click(frame.menuBar.dialog.okay);
        Dialogs.preNumBox.setText("");
        click(frame.menuBar.dialog.okay);
        assertTrue(Dialogs.newDialog.isVisible());
        Dialogs.preNumBox.setText("three");
        click(frame.menuBar.dialog.okay);
        assertTrue(Dialogs.newDialog.isVisible());
        assertEquals(0, data.getNumberOfGanglia());
        click(frame.menuBar.dialog.cancel);
        assertFalse(Dialogs.newDialog.isVisible());
        assertEquals(0, data.getNumberOfGanglia());
    }

    @Test
    public void addCellsGrowTheGangliaAndMoveTheNextOne() {
        addGanglia("3", "4");
        addGanglia("2", "2");
        select(cell(0, 0, 1, 1));
        // Add Cell grows the current ganglion by a row and a column, and the intersections sharing
        // them grow too.
        release(frame.menuBar.mAddCell);
        assertEquals(5, data.ganglia[0][0].getSizeX());
        assertEquals(4, data.ganglia[0][0].getSizeY());
        assertEquals(5, data.ganglia[0][1].getSizeX());
        assertEquals(4, data.ganglia[1][0].getSizeY());
        // The next ganglion moves to 60 + (5 + 1) × 60 = 420, and its first cell sits 15 pixels
        // right of that.
        assertEquals(420, data.ganglia[1][1].getGPosX());
        assertEquals(420, cell(1, 1, 0, 0).getX() - 15);
        release(frame.menuBar.mAddPre);
        release(frame.menuBar.mAddPost);
        // Add Pre and Add Post each add one more, to 6 columns and 5 rows; with 5 rows the y is 60
        // + 6 × 60 = 420.
        assertEquals(6, data.ganglia[0][0].getSizeX());
        assertEquals(5, data.ganglia[0][0].getSizeY());
        assertEquals(420, data.ganglia[1][1].getGPosY());
    }

    @Test
    public void insertCellsAtTheCurrentCell() {
        addGanglia("3", "4");
        name(0, new String[] {"A", "B", "C", "D"}, new String[] {"p", "q", "r"});
        cell(0, 0, 1, 1).setCellRef("x");
        select(cell(0, 0, 1, 1));
        // An empty row goes in at the current row, 1, pushing q, r and their cells down one.
        release(frame.menuBar.mInPre);
        assertEquals("p,,q,r", preNames(0));
        // The reference from (1, 1) now sits a row lower, and after Insert Post also a column
        // further right.
        assertEquals("x", cell(0, 0, 1, 2).getCellRef());
        release(frame.menuBar.mInPost);
        assertEquals("A,,B,C,D", postNames(0));
        assertEquals("x", cell(0, 0, 2, 2).getCellRef());
        release(frame.menuBar.mInCell);
        assertEquals("A,,,B,C,D", postNames(0));
        assertEquals("p,,,q,r", preNames(0));
    }

    @Test
    public void removeRowsColumnsCellsAndGanglia() {
        addGanglia("3", "4");
        addGanglia("1", "2");
        name(0, new String[] {"A", "B", "C", "D"}, new String[] {"p", "q", "r"});
        select(cell(0, 0, 1, 1));
        // With (1, 1) current: row q goes, then column B, then Remove Cell takes column C and row
        // r, each at index 1.
        release(frame.menuBar.mRePre);
        assertEquals("p,r", preNames(0));
        release(frame.menuBar.mRePost);
        assertEquals("A,C,D", postNames(0));
        release(frame.menuBar.mReCell);
        assertEquals("A,D", postNames(0));
        assertEquals("p", preNames(0));
        assertEquals(2, data.getNumberOfGanglia());
        // The last row of the second ganglion goes, and the ganglion with it
        CellButton gone = cell(1, 1, 0, 0);
        select(gone);
        release(frame.menuBar.mRePre);
        assertEquals(1, data.getNumberOfGanglia());
        // The removed ganglion's buttons leave the visual panel.
        assertNotSame(data.vfPanel, gone.getParent());
        assertEquals("A,D", postNames(0));
        release(frame.menuBar.mReGang);
        assertEquals(0, data.getNumberOfGanglia());
        // The last row of a ganglion, removed from an intersection, takes that ganglion alone
        addGanglia("1", "1");
        addGanglia("2", "2");
        // Cell (0, 0) of intersection [1][0] lies on ganglion 0's only row; removing it drops
        // ganglion 0, and the two by two ganglion becomes [0][0].
        select(cell(1, 0, 0, 0));
        release(frame.menuBar.mRePre);
        assertEquals(1, data.getNumberOfGanglia());
        assertTrue(data.ganglia[0][0].getIsGanglia());
        assertEquals(2, data.ganglia[0][0].getSizeX());
        assertEquals(2, data.ganglia[0][0].getSizeY());
    }

    @Test
    public void copyAndPasteOverwriteTheTarget() {
        addGanglia("3", "4");
        name(0, new String[] {"A", "B", "C", "D"}, new String[] {"p", "q", "r"});
        cell(0, 0, 0, 0).setExcitf(true);
        cell(0, 0, 0, 0).setCellField("d");
        cell(0, 0, 0, 0).setCellRef("ref");
        select(cell(0, 0, 0, 0));
        // Pasting row p on row 2 overwrites r's name and each cell of that row with row 0's
        // values.
        release(frame.menuBar.mCopyPre);
        select(cell(0, 0, 1, 2));
        release(frame.menuBar.mPaste);
        assertEquals("p,q,p", preNames(0));
        assertTrue(cell(0, 0, 0, 2).getExcitf());
        assertEquals("d", cell(0, 0, 0, 2).getCellField());
        assertEquals("ref", cell(0, 0, 0, 2).getCellRef());
        select(cell(0, 0, 0, 0));
        // Likewise column A over column D; cell (3, 0) takes (0, 0)'s description.
        release(frame.menuBar.mCopyPost);
        select(cell(0, 0, 3, 1));
        release(frame.menuBar.mPaste);
        assertEquals("A,B,C,A", postNames(0));
        assertEquals("d", cell(0, 0, 3, 0).getCellField());
        select(cell(0, 0, 1, 0));
        // Copy Cell takes row p and column B together; pasting at (2, 1) writes B over C and p
        // over q, so all three rows read p.
        release(frame.menuBar.mCopyCell);
        select(cell(0, 0, 2, 1));
        release(frame.menuBar.mPaste);
        assertEquals("A,B,B,A", postNames(0));
        assertEquals("p,p,p", preNames(0));
    }

    @Test
    public void cutAndPasteMoveRowsAndColumns() {
        addGanglia("3", "4");
        name(0, new String[] {"A", "B", "C", "D"}, new String[] {"p", "q", "r"});
        cell(0, 0, 1, 0).setCellRef("x");
        select(cell(0, 0, 0, 0));
        // Cut removes row p; Paste inserts it at the current row, 1, with its cells, so x goes
        // from (1, 0) to (1, 1).
        release(frame.menuBar.mCutPre);
        assertEquals("q,r", preNames(0));
        select(cell(0, 0, 0, 1));
        release(frame.menuBar.mPaste);
        assertEquals("q,p,r", preNames(0));
        assertEquals("x", cell(0, 0, 1, 1).getCellRef());
        select(cell(0, 0, 1, 0));
        release(frame.menuBar.mCutPost);
        assertEquals("A,C,D", postNames(0));
        // Paste As New appends the cut column B after the last, so x lands at (3, 1).
        release(frame.menuBar.mPasteAsNew);
        assertEquals("A,C,D,B", postNames(0));
        assertEquals("x", cell(0, 0, 3, 1).getCellRef());
        select(cell(0, 0, 2, 0));
        // Cut Cell at (2, 0) takes column D and row q; Paste As New appends both at the ends.
        release(frame.menuBar.mCutCell);
        assertEquals("A,C,B", postNames(0));
        assertEquals("p,r", preNames(0));
        release(frame.menuBar.mPasteAsNew);
        assertEquals("A,C,B,D", postNames(0));
        assertEquals("p,r,q", preNames(0));
    }

    @Test
    public void sortOrdersLabelsAndMovesTheirCells() {
        addGanglia("3", "4");
        name(0, new String[] {"b10", "a", "B9", "c"}, new String[] {"r2", "r10", "r1"});
        cell(0, 0, 1, 2).setCellRef("a/r1");
        select(cell(0, 0, 0, 0));
        // Case is ignored and digit runs compare as numbers: B9 before b10, r2 before r10.
        release(frame.menuBar.mByName);
        assertEquals("a,B9,b10,c", postNames(0));
        assertEquals("r1,r2,r10", preNames(0));
        // a/r1 was at column 1 and row 2; both move to index 0, and the cell with them.
        assertEquals("a/r1", cell(0, 0, 0, 0).getCellRef());
        int[] colours = {3, 1, 0, 2};
        for (int i = 0; i < 4; i++)
            data.ganglia[0][0].postLabel[i].setC(colours[i]);
        // After the name sort the colours read a 3, B9 1, b10 0, c 2, so ascending order is b10,
        // B9, c, a.
        release(frame.menuBar.mByColor);
        assertEquals("b10,B9,c,a", postNames(0));
        assertEquals(3, data.ganglia[0][0].postLabel[3].getC());
        assertEquals("a/r1", cell(0, 0, 3, 0).getCellRef());
    }

    @Test
    public void zoomKeysGrowAndShrinkTheCells() {
        addGanglia("3", "4");
        key(KeyEvent.VK_EQUALS);
        // Distance 60 to 65, width 30 to 35, and the second column's x is 65 + 15 + 65 = 145.
        assertEquals(65, data.getDistance());
        assertEquals(35, cell(0, 0, 0, 0).getWidth());
        assertEquals(65 + 15 + 65, cell(0, 0, 1, 0).getX());
        key(KeyEvent.VK_MINUS);
        key(KeyEvent.VK_MINUS);
        assertEquals(25, cell(0, 0, 0, 0).getWidth());
        // From 25 the width goes 20, 15, 10, 5; the next step would reach 0, which zoom refuses,
        // so the rest change nothing.
        for (int i = 0; i < 10; i++)
            key(KeyEvent.VK_MINUS);
        assertTrue(cell(0, 0, 0, 0).getWidth() > 0);
    }

    void key(int code) {
        // Sent to the tab pane through the event queue, as a key press from the user would be.
        dispatch(frame.tPane, new KeyEvent(frame.tPane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void spreadsheetTabShowsOneTablePerPairAndScrolls() throws Exception {
        addGanglia("3", "4");
        addGanglia("2", "2");
        // A 45 character description takes three lines of 17 pixels
        cell(0, 0, 0, 0).setCellField("123456789012345678901234567890123456789012345");
        // The four tables hold 12 + 8 + 6 + 4 = 30 rows, one per cell of ganglion 0, both
        // intersections and ganglion 1.
        frame.tPane.setSelectedIndex(1);
        // Lets the tab switch and its layout finish before the panel height is read.
        SwingUtilities.invokeAndWait(() -> { });
        // 50 above, 4 tables of title and header, 30 rows of 25, one row 34 higher, 50 below
        assertEquals(50 + 4 * 50 + 30 * 25 + 34 + 50, data.tPanel.getHeight());
        SwingUtilities.invokeAndWait(() -> { });
        // A second flush lets the scroll pane take up the panel's new height.
        assertEquals(data.tPanel.getHeight(), frame.tsPane.getViewport().getViewSize().height);
    }

    @Test
    public void saveCloseAndOpenBringBackTheModel() throws Exception {
        addGanglia("3", "4");
        addGanglia("2", "2");
        data.ganglia[0][0].setGangliaName("Abdominal");
        name(0, new String[] {"A", "", "C", "D"}, new String[] {"p", "q", "r"});
        data.ganglia[1][1].postLabel[1].setC(5);
        cell(1, 0, 1, 2).setMod(true);
        cell(1, 0, 1, 2).setCellField("two\nlines");
        cell(1, 0, 1, 2).setCellRef("ref");
        // Selection and one zoom step are set so both can be checked after reopening.
        select(cell(1, 0, 1, 2));
        data.vfPanel.zoom(1);
        File file = File.createTempFile("cmx", ".txt");
        file.deleteOnExit();
        // choose starts first because the release waits until the modal chooser closes.
        choose(file);
        release(frame.menuBar.fileSave);
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The saved text is |-separated records, starting with ganglion 0 at 0, 0 with 4 columns
        // and 3 rows, and ending in EOF.
        assertTrue(saved.startsWith("Ganglia|0|0|4|3|"));
        assertTrue(saved.contains("Post|0|0|1|Ü|0|"));
        assertTrue(saved.endsWith("EOF"));

        // Close empties the model and every component of the visual panel.
        release(frame.menuBar.fileClose);
        assertEquals(0, data.getNumberOfGanglia());
        assertEquals(0, data.vfPanel.getComponentCount());
        // A new ganglion after Close starts a new selection
        addGanglia("1", "1");
        assertEquals(1, data.getNumberOfGanglia());
        assertTrue(cell(0, 0, 0, 0).isBorderPainted());

        choose(file);
        // Open replaces the one-cell ganglion with the two saved ones.
        release(frame.menuBar.fileOpen);
        assertEquals(2, data.getNumberOfGanglia());
        assertEquals("Abdominal", data.ganglia[0][0].getGangliaName());
        assertEquals("A,,C,D", postNames(0));
        assertEquals("p,q,r", preNames(0));
        assertEquals(5, data.ganglia[1][1].postLabel[1].getC());
        assertEquals("Modulatory Connection", cell(1, 0, 1, 2).getConn());
        // A line break in a description survives the round trip, as does the empty post name.
        assertEquals("two\nlines", cell(1, 0, 1, 2).getCellField());
        assertEquals("ref", cell(1, 0, 1, 2).getCellRef());
        assertEquals("", cell(1, 0, 0, 0).getCellField());
        // The selection comes back: ganglion x 1, row 2, and that cell's border.
        assertEquals(1, data.getGangliaX());
        assertEquals(2, data.getCurrentY());
        assertTrue(cell(1, 0, 1, 2).isBorderPainted());
        // The zoom comes back with the cells' size and place
        assertEquals(65, data.getDistance());
        assertEquals(35, cell(0, 0, 1, 0).getWidth());
        assertEquals(65 + 15 + 65, cell(0, 0, 1, 0).getX());
        // A save that fails says so
        choose(new File(file.getPath() + ".missing", "cmx.txt"));
        assertTrue(message(() -> release(frame.menuBar.fileSave)).startsWith("Could not save"));
    }

    // Runs action, then reads and closes the message box it shows; null when it shows none
    String message(Runnable action) throws Exception {
        // One-slot array so the event-thread lambda can hand the message back to this thread.
        String[] text = new String[1];
        // Windows are looked at on the event thread, which shows and disposes them
        Runnable answer = () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    text[0] = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
                    w.setVisible(false);
                }
        };
        // Polls for up to 5 seconds, running answer on the event thread each time, until a message
        // is found.
        Thread watcher = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 5000; text[0] == null && System.currentTimeMillis() < end;)
                try {
                    SwingUtilities.invokeAndWait(answer);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
        });
        watcher.start();
        // The release blocks while the modal box shows; a modal dialog keeps handling events, so
        // answer runs meanwhile, hides it and lets the release return.
        action.run();
        // After this, text holds the message, or null once 5 seconds pass.
        watcher.join();
        return text[0];
    }

    @Test
    public void cancelledChooserChangesNothing() throws Exception {
        addGanglia("3", "4");
        File file = new File(System.getProperty("java.io.tmpdir"), "cmx-cancelled.txt");
        file.delete();
        // Cancels the chooser once it shows; the Open waiting on it then returns with the model
        // unchanged.
        new Thread(() -> {
            while (!frame.menuBar.fileDialog.isShowing())
                Thread.yield();
            SwingUtilities.invokeLater(() -> frame.menuBar.fileDialog.cancelSelection());
        }).start();
        release(frame.menuBar.fileOpen);
        assertEquals(1, data.getNumberOfGanglia());
    }

    @Test
    public void printablesGiveOneLayoutPageAndTablePagesAsNeeded() throws Exception {
        PageFormat format = new PageFormat();
        // A table of one page prints whole, none of its rows blanked
        addGanglia("1", "1");
        // The table panel is painted into a throwaway image before any page is asked for; each
        // print below follows such a paint.
        data.tPanel.paint(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
        BufferedImage one = new BufferedImage(800, 1000, BufferedImage.TYPE_INT_ARGB);
        assertEquals(Printable.PAGE_EXISTS, data.tPanel.print(one.createGraphics(), format, 0));
        int ink = 0;
        // Counts black pixels below the top 75 rows; any at all shows the table's rows were
        // printed.
        for (int x = 0; x < 800; x++)
            for (int y = 75; y < 1000; y++)
                ink += one.getRGB(x, y) == Color.black.getRGB() ? 1 : 0;
        assertTrue(ink > 0);
        release(frame.menuBar.mReGang);
        addGanglia("10", "10");
        BufferedImage page = new BufferedImage(800, 1000, BufferedImage.TYPE_INT_RGB);
        // The layout prints on one page: index 0 exists, index 1 does not.
        assertEquals(Printable.PAGE_EXISTS, data.layPane.print(page.createGraphics(), format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, data.layPane.print(page.createGraphics(), format, 1));
        // 100 rows of 25 pixels, scaled by 0.7, break after rows 35 and 72: three pages
        data.tPanel.paint(new BufferedImage(800, 3000, BufferedImage.TYPE_INT_RGB).createGraphics());
        assertEquals(Printable.PAGE_EXISTS, data.tPanel.print(page.createGraphics(), format, 2));
        assertEquals(Printable.NO_SUCH_PAGE, data.tPanel.print(page.createGraphics(), format, 3));
        // 4,900 rows take more than 100 pages
        addGanglia("60", "60");
        data.tPanel.paint(new BufferedImage(800, 3000, BufferedImage.TYPE_INT_RGB).createGraphics());
        // 10 × 10 + 10 × 60 + 60 × 10 + 60 × 60 = 4,900 rows over the four tables.
        assertEquals(Printable.PAGE_EXISTS, data.tPanel.print(page.createGraphics(), format, 120));
    }

    @Test
    public void aboutShowsTheVersion() {
        release(frame.menuBar.mAbout);
        assertTrue(Dialogs.aboutDialog.isVisible());
        assertEquals("Cell Matrix v1.0a", frame.menuBar.dialog.info.getText());
        click(frame.menuBar.dialog.aboutOkay);
        assertFalse(Dialogs.aboutDialog.isVisible());
    }

    @Test
    @SuppressWarnings("removal")
    public void exitEndsTheProgram() {
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        // checkPermission allows everything, so only exit is stopped: System.exit(0) throws, and
        // dispatch rethrows that cause on this thread.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            release(frame.menuBar.fileExit);
            fail("Exit did not end the program");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removes the manager so later tests run without it.
            System.setSecurityManager(null);
        }
    }
}

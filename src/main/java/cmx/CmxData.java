/*
 * Keeps a square grid of Ganglia blocks and carries out every edit on it. Block [i][i] is a
 * ganglion with its own labels, and block [i][j] holds the cells between column group i and row
 * group j; groups are laid out with one empty cell of gap between them. An edit on the selected
 * ganglion (add, insert, remove, cut, copy, paste, drag, sort) changes the matching row or column
 * in every block of its group, shifts the groups after it and repaints the layered panels. The
 * selection fields, the clipboard fields and stateChanged are shared by all these methods, and
 * refreshTable redraws the table only after stateChanged was set. Models are saved and loaded as
 * '|'-separated lines that end with an EOF line.
 */
package cmx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

//Main Program Engine
public class CmxData {
    /**
     * Indexed [column group][row group]. Only indices below numberOfGanglia are live, so at most
     * 20 ganglia fit; entries past that count may still hold references that nothing reads.
     */
    Ganglia[][] ganglia = new Ganglia[20][20];
    /**
     * distance is the cell pitch in pixels and starts at 60; scaleNorm is the sum of all zoom
     * deltas since the last reset, and it is saved so that load can restore the zoom.
     */
    private int numberOfGanglia = 0, scaleNorm = 0, distance = 60;
    private int totalSizeX = 0, totalSizeY = 0;
    /**
     * deletedAction tells removeCell that removePre or removePost has just removed a whole
     * ganglion; stateChanged marks edits that the table does not show yet.
     */
    private boolean deletedAction = false, stateChanged;
    /**
     * The selection is made of the block indices plus the cell's column and row inside that block.
     */
    private int currentX = 0, currentY = 0, gangliaX = 0, gangliaY = 0;
    private boolean dnd = false;
    /**
     * These are the pixel positions and block indices of a drag's start and drop. They are set
     * through the setters and read only by dnd().
     */
    private int dndOldGX = 0, dndOldGY = 0, dndNewGX = 0, dndNewGY = 0, dndNewX = 0, dndNewY = 0, dndOldX = 0, dndOldY = 0;
    /**
     * clipPerformed is "", "Copy" or "Cut", and clip is "", "Pre", "Post" or "Cell"; paste and
     * pasteAsNew branch on these strings.
     */
    private String clipPerformed = "", clip = "";
    /**
     * These hold the source ganglion, the source column and row, and that ganglion's size when the
     * clip was taken; paste compares the sizes with the target ganglion to decide whether a paste
     * fits.
     */
    private int clipcX, clipcY, clipG, clipSizeX, clipSizeY;
    private CellButton[] copyOfCol, copyOfRow;
    private CellLabel copyOfPreLabel = new CellLabel(), copyOfPostLabel = new CellLabel();

    // Main Panels
    CmxLayPane layPane = new CmxLayPane(this);
    CmxBVPanel vbPanel = new CmxBVPanel(this);
    CmxFVPanel vfPanel = new CmxFVPanel(this);
    CmxTPanel tPanel = new CmxTPanel(this);

    CmxFrame frame;
    CmxPopup popup = new CmxPopup(this);

    /**
     * Wires the panels into the frame: the layered pane goes into the drawing scroll pane and the
     * table panel into the table scroll pane.
     */
    public CmxData(CmxFrame f) { // Constructor
        frame = f;
        stateChanged = false;
        layPane.setLayout(new CmxLayout());
        layPane.setSize(layPane.getToolkit().getScreenSize());

        // Layers starting with higher value
        // Sets position of created cells to top
        vbPanel.setSize(layPane.getToolkit().getScreenSize());
        vfPanel.setSize(layPane.getToolkit().getScreenSize());
        // vbPanel goes on layer 0 and vfPanel on layer 10, so the cell components that vfPanel
        // holds draw over whatever vbPanel paints.
        layPane.setLayer(vbPanel, 0);
        layPane.add(vbPanel, new Integer(0));
        layPane.setLayer(vfPanel, 10);
        layPane.add(vfPanel, new Integer(10));
        frame.vsPane.setViewportView(layPane);

        // Add Table and set as View
        frame.tsPane.add(tPanel);
        frame.tsPane.setViewportView(tPanel);
    }

    // Creates a new Ganglia+Matrix(GPVFPanel)
    public void newGanglia(int sX, int sY) { // New Ganglia with size sX*sY
        // totalSizeX and totalSizeY are raised first so adjustSize can widen the panels before the
        // new blocks are placed.
        stateChanged = true;
        numberOfGanglia++;
        totalSizeX += sX;
        totalSizeY += sY;
        adjustSize();
        // startFX and startFY become the pixel origin of the new group; each earlier group takes
        // (size + 1) * distance, the extra one being the gap. With distance 60 and one earlier
        // ganglion of 3 by 2, startFX = 60 + 4 * 60 = 300 and startFY = 60 + 3 * 60 = 240.
        int startFX = distance, startFY = distance;
        int startX = distance, startY = distance;

        for (int i = 0; i < numberOfGanglia - 1; i++) {
            startFX += (ganglia[i][i].getSizeX() + 1) * distance; // Position of F matrix
            startFY += (ganglia[i][i].getSizeY() + 1) * distance;
        }
        // Block [i][n-1] is the new row group under each earlier column group: it takes that
        // ganglion's column count and sY rows, at x startX and y startFY.
        for (int i = 0; i < numberOfGanglia - 1; i++) {
            ganglia[i][numberOfGanglia - 1] = new Ganglia(ganglia[i][i]
                    .getSizeX(), sY, startX, startFY, false, this); // Below earlier Ganglia
            startX += (ganglia[i][i].getSizeX() + 1) * distance;
        }
        // Block [n-1][i] is the new column group beside each earlier row group, mirroring the loop
        // above with the axes swapped.
        for (int i = 0; i < numberOfGanglia - 1; i++) {
            ganglia[numberOfGanglia - 1][i] = new Ganglia(sX, ganglia[i][i]
                    .getSizeY(), startFX, startY, false, this); // Right to earlier Ganglia
            startY += (ganglia[i][i].getSizeY() + 1) * distance;
        }

        ganglia[numberOfGanglia - 1][numberOfGanglia - 1] = new Ganglia(sX, sY, startFX, startFY, true, this); // New Ganglia on the diagonal
        // Only the first ganglion sets the selection; later ganglia leave the current selection
        // where it is.
        if (numberOfGanglia == 1) {
            gangliaX = 0;
            gangliaY = 0;
            updateSelected(0, 0);
        }
        repaint();
    }

    /**
     * Clears the old mark, then scans every cell of every live block for isSelected. The last
     * match in scan order wins, and if no cell matches, the old indices stay. A change of block
     * empties the clipboard.
     */
    public void updateSelected() { // Find selected Cell and mark it
        ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].setBorderPainted(false);
        int tempGX = gangliaX, tempGY = gangliaY;
        for (int i = 0; i < numberOfGanglia; i++)
            for (int j = 0; j < numberOfGanglia; j++) // Find selected Ganglia_ and positon
                for (int r = 0; r < ganglia[i][j].getSizeX(); r++)
                    for (int s = 0; s < ganglia[i][j].getSizeY(); s++)
                        if (ganglia[i][j].cellMatrix[r][s].isSelected()) {
                            gangliaX = i;
                            gangliaY = j;
                            currentX = r;
                            currentY = s;
                        }
        // This test can only succeed when no selected cell was found and the kept indices no
        // longer fit the block; they then fall back to 0, 0.
        if (currentX >= ganglia[gangliaX][gangliaY].getSizeX() || currentY >= ganglia[gangliaX][gangliaY].getSizeY()) { // out of range
            currentX = 0;
            currentY = 0;
        }
        if (tempGX != gangliaX || tempGY != gangliaY) {
            clip = "";
            clipPerformed = "";
        }
        ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].setBorderPainted(true);
    }

    /**
     * Clears the mark on every cell of every live block, then marks (cX, cY) in the selected
     * block. cX and cY must lie inside that block, or the array access throws.
     */
    public void updateSelected(int cX, int cY) { // Update selected _using new position
        for (int i = 0; i < numberOfGanglia; i++)
            for (int j = 0; j < numberOfGanglia; j++)
                for (int r = 0; r < ganglia[i][j].getSizeX(); r++)
                    for (int s = 0; s < ganglia[i][j].getSizeY(); s++)
                        ganglia[i][j].cellMatrix[r][s].setBorderPainted(false);
        ganglia[gangliaX][gangliaY].cellMatrix[cX][cY].setBorderPainted(true);
        currentX = cX;
        currentY = cY;
    }

    /**
     * Zeroes the size totals every time, but resets the grid, panels, pitch and zoom only when
     * ganglia exist. The selection indices and the clipboard are left as they are.
     */
    public void close() { // Close file_ reset to initial state
        totalSizeX = 0;
        totalSizeY = 0;

        if (numberOfGanglia != 0) {
            for (int r = 0; r < numberOfGanglia; r++)
                for (int s = 0; s < numberOfGanglia; s++)
                    ganglia[r][s] = null;
            vfPanel.removeAll();
            tPanel.removeAll();
            numberOfGanglia = 0;
            distance = 60;
            scaleNorm = 0;

            repaint();
            // System.gc only asks the JVM to collect the cell components just dropped.
            System.gc();
        }
    }

    /**
     * addPost runs first; each of the two calls does nothing unless the selected block is on the
     * diagonal.
     */
    public void addCell() {  // Add new Cell( 1 to right_ 1 at the bottom
        addPost(true);
        addPre(true);
    }

    /**
     * Grows every block in column group gangliaX by one column so the whole group stays equally
     * wide, then moves every block in later column groups one step right.
     */
    public void addPost(boolean repaint) { // Add new Cell to x-axis
        if (gangliaX == gangliaY) {
            stateChanged = true;
            totalSizeX++;
            adjustSize();
            for (int j = 0; j < numberOfGanglia; j++) // Adds new Cell to the right of current Cell
                ganglia[gangliaX][j].addPost();
            // The last group has nothing after it to move.
            if (gangliaX < numberOfGanglia - 1)
                for (int i = 0; i < numberOfGanglia; i++)
                    for (int j = 0; j < numberOfGanglia; j++)
                        if (i > gangliaX)
                            ganglia[i][j].moveX(1);   // Move all consecutive cells to right
            if (repaint)
                repaint();
        }
    }

    /**
     * Grows every block in row group gangliaY by one row, then moves every block in later row
     * groups one step down.
     */
    public void addPre(boolean repaint) { // Add new Cell to y-axis
        if (gangliaX == gangliaY) {
            stateChanged = true;
            totalSizeY++;
            adjustSize();
            for (int i = 0; i < numberOfGanglia; i++) // Adds new Cell to the bottom of current Cell
                ganglia[i][gangliaY].addPre();
            if (gangliaY < numberOfGanglia - 1)
                for (int i = 0; i < numberOfGanglia; i++)
                    for (int j = 0; j < numberOfGanglia; j++)
                        if (j > gangliaY)
                            ganglia[i][j].moveY(1);   // Move all consecutive cells down
            if (repaint)
                repaint();
        }
    }

    /**
     * Removes the selected cell's row, then its column. If removing the row emptied the ganglion
     * and removed it, the column step is skipped, because the block it would address is gone.
     * removeGanglia repaints by itself, and during a drag the paste repaints afterwards.
     */
    public void removeCell(int cX, int cY) { // remove Cell using Selected's Pos removes row col first
        if (ganglia[gangliaX][gangliaY].getSizeY() > 0 && ganglia[gangliaX][gangliaY].getSizeX() > 0) {
            deletedAction = false;
            removePre(cY, false);
            if (!deletedAction) // Ganglia still exists, delete col too
                removePost(cX, false);
            if (!dnd && !deletedAction) // No repaint during dnd or after ganglia delete
                repaint();
        }
    }

    /**
     * Removes row cY from every block in row group gangliaY and moves later row groups up one
     * step. Unlike the add methods, it does not require a diagonal selection.
     */
    public void removePre(int cY, boolean repaint) {
        if (ganglia[gangliaX][gangliaY].getSizeY() > 0) { // If size>0
            for (int i = 0; i < numberOfGanglia; i++) // Delete current Cells
                ganglia[i][gangliaY].removePre(cY);
            if (gangliaY < numberOfGanglia - 1)
                for (int i = 0; i < numberOfGanglia; i++)
                    for (int j = 0; j < numberOfGanglia; j++)
                        if (j > gangliaY) // Move following consecutive Cells up
                            ganglia[i][j].moveY(-1);
            // When the ganglion of this row group has no rows left, its whole row and column group
            // is removed.
            if (ganglia[gangliaX][gangliaY].getSizeY() == 0) {
                gangliaX = gangliaY; // The emptied ganglia is the one on this row's diagonal
                removeGanglia();
                deletedAction = true;
            }
            // After a removal the selected row can point past the last row, so the selection falls
            // back to 0, 0.
            if (currentY > ganglia[gangliaX][gangliaY].getSizeY() - 1) // May not be too large
                updateSelected(0, 0);
            if (repaint)
                repaint();
            stateChanged = true;
            // totalSizeY drops here for the one removed row. removeGanglia has already subtracted
            // the emptied ganglion's remaining rows, which are 0 at that point.
            totalSizeY--;
        }

    }

    /**
     * Removes column cX from every block in column group gangliaX and moves later column groups
     * left one step; an emptied ganglion is removed with its groups, as in removePre.
     */
    public void removePost(int cX, boolean repaint) {
        if (ganglia[gangliaX][gangliaY].getSizeX() > 0) { // If column size is greater than 0
            for (int j = 0; j < numberOfGanglia; j++) // Delete current Cells
                ganglia[gangliaX][j].removePost(cX);
            if (gangliaX < numberOfGanglia - 1)
                for (int i = 0; i < numberOfGanglia; i++)
                    for (int j = 0; j < numberOfGanglia; j++)
                        if (i > gangliaX) // Move consecutive Cells to left
                            ganglia[i][j].moveX(-1);
            if (ganglia[gangliaX][gangliaY].getSizeX() == 0) {
                gangliaY = gangliaX; // The emptied ganglia is the one on this column's diagonal
                removeGanglia();
                deletedAction = true;
            }
            if (currentX > ganglia[gangliaX][gangliaY].getSizeX() - 1) // not too large
                updateSelected(0, 0);
            if (repaint)
                repaint();
            stateChanged = true;
            // As in removePre, the one removed column comes off the total last.
            totalSizeX--;
        }
    }

    // remove Ganglia with Pos gangliaX & gangliaY
    public void removeGanglia() {
        // Called with gangliaX equal to gangliaY. The ganglion's size comes off the totals;
        // adjustSize never shrinks the panels, so the totals matter only for later growth checks.
        totalSizeX -= ganglia[gangliaX][gangliaY].getSizeX(); // Set states
        totalSizeY -= ganglia[gangliaX][gangliaY].getSizeY();
        adjustSize();
        // Takes every cell component of the row group off vfPanel. Labels exist only on diagonal
        // blocks: each pre label is removed once per row (when i is 0) and each post label once
        // per column.
        for (int r = 0; r < numberOfGanglia; r++) // Remove Cells in row of current Ganglia
            for (int i = 0; i < ganglia[r][gangliaY].getSizeX(); i++) {
                for (int j = 0; j < ganglia[r][gangliaY].getSizeY(); j++) {

                    if (i == 0 && ganglia[r][gangliaY].getIsGanglia()) // Labels only exist on Ganglia
                        vfPanel.remove(ganglia[r][gangliaY].preLabel[j]);
                    vfPanel.remove(ganglia[r][gangliaY].cellMatrix[i][j]);
                }
                if (ganglia[r][gangliaY].getIsGanglia())
                    vfPanel.remove(ganglia[r][gangliaY].postLabel[i]);
            }
        for (int s = 0; s < numberOfGanglia; s++) {   // Remove Cells in column of current Ganglia
            // The block where the row and column groups cross was already removed by the loop
            // above.
            if (s != gangliaY) {
                for (int i = 0; i < ganglia[gangliaX][s].getSizeX(); i++) {
                    for (int j = 0; j < ganglia[gangliaX][s].getSizeY(); j++) {
                        if (i == 0 && ganglia[gangliaX][s].getIsGanglia())
                            vfPanel.remove(ganglia[gangliaX][s].preLabel[j]);
                        vfPanel.remove(ganglia[gangliaX][s].cellMatrix[i][j]);
                    }
                    if (ganglia[gangliaX][s].getIsGanglia())
                        vfPanel.remove(ganglia[gangliaX][s].postLabel[i]);
                }
            }
            repaint();
        }
        // Later groups move back by the removed size plus the one-cell gap. Called from removePre,
        // the emptied ganglion has 0 rows, so lower groups move up only 1, since removePre already
        // moved them once per removed row; its 3 columns, say, still move later column groups left
        // by 4.
        for (int i = 0; i < numberOfGanglia; i++)
            for (int j = 0; j < numberOfGanglia; j++) {
                if (j > gangliaY)
                    ganglia[i][j].moveY(-1 * (ganglia[gangliaX][gangliaY].getSizeY() + 1));
                if (i > gangliaX)
                    ganglia[i][j].moveX(-1 * (ganglia[gangliaX][gangliaY].getSizeX() + 1));
            }
        // Shifts array elements accordingly
        for (int i = gangliaX; i < numberOfGanglia - 1; i++)
            for (int j = 0; j < numberOfGanglia; j++)
                ganglia[i][j] = ganglia[i + 1][j];
        // The column indices close up the same way the row indices did just above.
        for (int j = gangliaY; j < numberOfGanglia - 1; j++)
            for (int i = 0; i < numberOfGanglia; i++)
                ganglia[i][j] = ganglia[i][j + 1];

        stateChanged = true;
        // The selection goes to the first cell of the first block; updateSelected(0, 0) still
        // loops over the old count, because numberOfGanglia drops only afterwards.
        gangliaX = 0;
        gangliaY = 0;
        updateSelected(0, 0);
        numberOfGanglia--; // Rest Undefined
    }

    /**
     * The column is inserted without a repaint, so the single repaint in insertPre covers both
     * steps.
     */
    public void insertCell(int cX, int cY) { // Insert new col and row at cX_ cY
        insertPost(cX, cY, false);
        insertPre(cX, cY, true);
    }

    /**
     * Inserts a row at cY into every block of row group gangliaY, moves later row groups down and
     * marks (cX, cY). Both the repaint and the insert itself are skipped off the diagonal, and the
     * repaint is also held back while dnd() runs.
     */
    public void insertPre(int cX, int cY, boolean repaint) { // Insert Pre Cell (row) at cY
        if (gangliaX == gangliaY) {
            stateChanged = true;
            totalSizeY++;
            adjustSize();
            for (int i = 0; i < numberOfGanglia; i++) // Add new Cell to Top of current
                ganglia[i][gangliaY].insertPre(cY);
            // gangliaX equals gangliaY here, so this is the same last-group test as in addPre.
            if (gangliaX < numberOfGanglia - 1)
                for (int i = 0; i < numberOfGanglia; i++)
                    for (int j = 0; j < numberOfGanglia; j++)
                        if (j > gangliaY)
                            ganglia[i][j].moveY(1);   // Move all consecutive cells down
            if (!dnd && repaint)
                repaint();
            updateSelected(cX, cY);
        }
    }

    /**
     * Mirrors insertPre for a column at cX, across column group gangliaX.
     */
    public void insertPost(int cX, int cY, boolean repaint) { // Insert Post Cell (col) at cX
        if (gangliaX == gangliaY) {
            stateChanged = true;
            totalSizeX++;
            adjustSize();
            for (int j = 0; j < numberOfGanglia; j++) // Add new Cell to right of current
                ganglia[gangliaX][j].insertPost(cX);
            if (gangliaY < numberOfGanglia - 1)
                for (int i = 0; i < numberOfGanglia; i++)
                    for (int j = 0; j < numberOfGanglia; j++)
                        if (i > gangliaX)
                            ganglia[i][j].moveX(1);   // move following consecutive cells to right
            if (!dnd && repaint)
                repaint();
            updateSelected(cX, cY);
        }
    }

    /**
     * Moves a row and column to another place within one ganglion; the start and the drop must
     * both fall in the same diagonal block.
     */
    public void dnd() { // Drag n Drop
        if (gangliaX == gangliaY && dndOldGX == dndNewGX && dndOldGY == dndNewGY) {
            // Pixel offsets from the block origin divided by the cell pitch give cell indices.
            // With GPosX 60, distance 60 and dndOldX 190, oX = 130 / 60 = 2.
            int oX = (dndOldX - ganglia[gangliaX][gangliaY].getGPosX()) / distance;
            int oY = (dndOldY - ganglia[gangliaX][gangliaY].getGPosY()) / distance;
            int nX = (dndNewX - ganglia[gangliaX][gangliaY].getGPosX()) / distance;
            int nY = (dndNewY - ganglia[gangliaX][gangliaY].getGPosY()) / distance;

            // The dnd flag holds back the repaints in removeCell and in the insert methods; paste
            // repaints once at the end.
            dnd = true; // Begins Execution
            // Cutting the source first shifts everything after it back by one, so a target after
            // the source moves back too: oX 1 and a drop index of 4 give nX 3.
            if (nX > oX) nX--;
            if (nY > oY) nY--;
            if (oX != nX || oY != nY) {  // Cut from old and past_ @ new Position
                // cutCell and paste work from currentX and currentY, so these are set before each
                // call.
                currentX = oX;
                currentY = oY;
                cutCell(oX, oY);
                currentX = nX;
                currentY = nY;
                paste(nX, nY);
                updateSelected(nX, nY);
            }
            dnd = false;
        }
    }

    /**
     * The required width counts 60 px per cell, 60 px per ganglion gap and a 120 px margin, using
     * the fixed 60 rather than distance. With 10 columns in 2 ganglia that is 600 + 120 + 120 =
     * 840 px, and the three panels widen only if the pane is narrower. The height check follows
     * the same pattern.
     */
    public void adjustSize() { // Grow panels to fit the content
        if (totalSizeX * 60 + numberOfGanglia * 60 + 120 > layPane.getSize().width) {
            layPane.setSize(new Dimension(totalSizeX * 60 + numberOfGanglia * 60 + 120, layPane.getSize().height));
            vbPanel.setSize(new Dimension(totalSizeX * 60 + numberOfGanglia * 60 + 120, vbPanel.getSize().height));
            vfPanel.setSize(new Dimension(totalSizeX * 60 + numberOfGanglia * 60 + 120, vfPanel.getSize().height));
        }
        if (totalSizeY * 60 + numberOfGanglia * 60 + 120 > layPane.getSize().height) {
            layPane.setSize(new Dimension(layPane.getSize().width, totalSizeY * 60 + numberOfGanglia * 60 + 60));
            vbPanel.setSize(new Dimension(vbPanel.getSize().width, totalSizeY * 60 + numberOfGanglia * 60 + 60));
            vfPanel.setSize(new Dimension(vfPanel.getSize().width, totalSizeY * 60 + numberOfGanglia * 60 + 60));
        }
    }

    // Cell size adjust
    public void adjustPosSize(int delta) { // Rescales cells and sets new positions of all Ganglia
        // scaleNorm keeps the running total so that save and load can restore the zoom; distance
        // becomes the new pitch.
        scaleNorm += delta;
        distance += delta;
        int sX = distance;
        int sY = distance;

        // All origins are rebuilt at the new pitch: sX walks the column groups and sY the row
        // groups, each step being (size + 1) * distance. With the pitch raised from 60 to 70 and
        // ganglion 0 being 3 wide, column group 1 starts at 70 + 4 * 70 = 350.
        for (int i = 0; i < numberOfGanglia; i++) {
            for (int j = 0; j < numberOfGanglia; j++) { // For all Ganglions
                ganglia[i][j].adjustPosSize(delta, scaleNorm, distance, sX, sY);
                sY += (ganglia[j][j].getSizeY() + 1) * distance;
            }
            sX += (ganglia[i][i].getSizeX() + 1) * distance;
            // Each new column group starts again at the top row group.
            sY = distance;
        }
    }

    // CopyArea_ Paste Area Functions
    public void copyCell() {
        // copyPre and copyPost record the row and the column; clip is then set to Cell, overriding
        // the Post that copyPost left.
        copyPre();
        copyPost();
        clip = "Cell";
    }

    public void copyPre() {
        // Acts only on a diagonal selection. Each block in row group gangliaY keeps its own copy
        // of the row, and clipcY, clipG and the ganglion's size are recorded for paste's fit
        // checks.
        if (gangliaX == gangliaY) {
            clipPerformed = "Copy";
            for (int r = 0; r < numberOfGanglia; r++)
                ganglia[r][gangliaY].copyPre();
            clip = "Pre";
            clipcY = currentY;
            clipG = gangliaX;
            clipSizeY = ganglia[gangliaX][gangliaY].getSizeY();
            clipSizeX = ganglia[gangliaX][gangliaY].getSizeX();
        }
    }

    /**
     * Acts only on a diagonal selection, copying the column currentX across column group gangliaX.
     */
    public void copyPost() {
        if (gangliaX == gangliaY) {
            clipPerformed = "Copy";
            for (int r = 0; r < numberOfGanglia; r++)
                ganglia[gangliaX][r].copyPost();
            clip = "Post";
            clipcX = currentX;
            clipG = gangliaX;
            clipSizeX = ganglia[gangliaX][gangliaY].getSizeX();
            clipSizeY = ganglia[gangliaX][gangliaY].getSizeY();
        }
    }

    /**
     * copyCell records the sizes before the removal, so afterwards they exceed the ganglion's size
     * by one on each axis; paste tests for exactly that.
     */
    public void cutCell(int cX, int cY) {
        copyCell();
        removeCell(cX, cY);
        clip = "Cell";
        clipPerformed = "Cut";
    }

    /**
     * Removing a row leaves the column count unchanged, so paste compares clipSizeX with the
     * ganglion's current width.
     */
    public void cutPre(int cX, int cY, boolean repaint) {
        if (gangliaX == gangliaY) {
            copyPre();
            removePre(cY, false);
            clip = "Pre";
            clipPerformed = "Cut";
            if (repaint)
                repaint();
        }
    }

    /**
     * Removing a column leaves the row count unchanged, so paste compares clipSizeY with the
     * ganglion's current height.
     */
    public void cutPost(int cX, int cY, boolean repaint) {
        if (gangliaX == gangliaY) {
            copyPost();
            removePost(cX, false);
            clip = "Post";
            clipPerformed = "Cut";
            if (repaint)
                repaint();
        }
    }

    public void paste(int cX, int cY) {
        // Pastes only from a diagonal selection, and only into the ganglion the clip came from.
        if (gangliaX == gangliaY && clipG == gangliaX) {
            // A cut is pasted into a freshly inserted row or column at the selection. A cut cell
            // also empties the clipboard, so it is pasted once, while a cut row or column stays
            // available for another paste.
            if (clipPerformed.compareTo("Cut") == 0) { // If cut is chosen
                if (clip.compareTo("Pre") == 0 && clipSizeX == ganglia[gangliaX][gangliaY].getSizeX()) {
                    insertPre(currentX, currentY, false);
                    pastePre(cX, cY);
                    repaint();
                }
                if (clip.compareTo("Post") == 0 && clipSizeY == ganglia[gangliaX][gangliaY].getSizeY()) {
                    insertPost(currentX, currentY, false);
                    pastePost(cX, cY);
                    repaint();
                }
                // After a cut cell the ganglion is one smaller on both axes; one clipped at 4 by 3
                // must now be 3 by 2.
                if (clip.compareTo("Cell") == 0 && clipSizeX == ganglia[gangliaX][gangliaY].getSizeX() + 1 && clipSizeY == ganglia[gangliaX][gangliaY].getSizeY() + 1) {
                    insertCell(currentX, currentY);
                    pastePre(cX, cY);
                    pastePost(cX, cY);
                    clipPerformed = "";
                    clip = "";
                    repaint();
                }
            } // Else paste_ copy
            // A copy overwrites the row or column at the selection without inserting, so the
            // ganglion's size must match the recorded size exactly. After a cut this block is not
            // entered, because clipPerformed is still "Cut" or was just cleared.
            if (clipPerformed.compareTo("Copy") == 0) {
                if (clip.compareTo("Cell") == 0 && clipSizeX == ganglia[gangliaX][gangliaY].getSizeX() && clipSizeY == ganglia[gangliaX][gangliaY].getSizeY()) {
                    pastePre(cX, cY);
                    // Between the row paste and the column paste, the saved values at the source
                    // indices are copied into the slots for the target indices in the diagonal
                    // block.
                    ganglia[gangliaX][gangliaY].copyOfPostCells[currentY].copyValues(ganglia[gangliaX][gangliaY].copyOfPostCells[clipcY]);
                    ganglia[gangliaX][gangliaY].copyOfPreCells[currentX].copyValues(ganglia[gangliaX][gangliaY].copyOfPreCells[clipcX]);
                    pastePost(cX, cY);
                    repaint();
                }
                if (clip.compareTo("Pre") == 0 && clipSizeX == ganglia[gangliaX][gangliaY].getSizeX()) {
                    pastePre(cX, cY);
                    repaint();
                }
                if (clip.compareTo("Post") == 0 && clipSizeY == ganglia[gangliaX][gangliaY].getSizeY()) {
                    pastePost(cX, cY);
                    repaint();
                }
            }
            // A change is marked whenever the outer test passes, even if no branch pasted
            // anything.
            stateChanged = true;
        }

    }

    public void pastePre(int cX, int cY) {
        // Each block in row group gangliaY pastes its own saved row.
        for (int r = 0; r < numberOfGanglia; r++)
            ganglia[r][gangliaY].pastePre(cX, cY);
    }

    public void pastePost(int cX, int cY) {
        // Each block in column group gangliaX pastes its own saved column.
        for (int r = 0; r < numberOfGanglia; r++)
            ganglia[gangliaX][r].pastePost(cX, cY);
    }

    public void pasteAsNew() {
        // The content is appended as the last row or column, and the clipboard is cleared
        // afterwards.
        // Each kind checks its own size: a cut cell shrinks both axes, a cut row or column one.
        if (clipPerformed.compareTo("Cut") == 0 && (clip.compareTo("Cell") == 0 ? clipSizeX == ganglia[gangliaX][gangliaY].getSizeX() + 1 && clipSizeY == ganglia[gangliaX][gangliaY].getSizeY() + 1
                : clip.compareTo("Pre") == 0 ? clipSizeX == ganglia[gangliaX][gangliaY].getSizeX() : clipSizeY == ganglia[gangliaX][gangliaY].getSizeY())) {
            // Rows are added before columns, and currentX and currentY then move to the last
            // column and row of the grown ganglion before the paste.
            if (clip.compareTo("Cell") == 0) {
                addPre(false);
                addPost(false);
                currentX = ganglia[gangliaX][gangliaY].getSizeX() - 1;
                currentY = ganglia[gangliaX][gangliaY].getSizeY() - 1;
                pastePre(currentX, currentY);
                pastePost(currentX, currentY);
            }
            if (clip.compareTo("Pre") == 0) {
                addPre(false);
                currentY = ganglia[gangliaX][gangliaY].getSizeY() - 1;
                pastePre(currentX, currentY);
            }
            if (clip.compareTo("Post") == 0) {
                addPost(false);
                currentX = ganglia[gangliaX][gangliaY].getSizeX() - 1;
                pastePost(currentX, currentY);
            }
            // The selection mark follows the pasted cell.
            updateSelected(currentX, currentY);
            repaint();
            clipPerformed = "";
            clip = "";
        }
    }

    /**
     * Clears the model, then rebuilds it line by line; each line holds fields separated by '|',
     * with its kind first. Ganglia lines must come before the Cell, Post and Pre lines for the
     * same block, since those index into it, and General must come before EOF. save writes them in
     * that order.
     */
    public void load(File file) {
        try (BufferedReader inStream = new BufferedReader(new FileReader(file))) {
            int i = 0, j = 0, r = 0, s = 0, gx = 0, gy = 0;
            String text = "";
            int stop = 0;

            close();
            // ready() is false for an empty file, so nothing is read.
            if (inStream.ready()) {
                // Reading ends only at an EOF line.
                while (stop == 0) {
                    String currentLine = inStream.readLine();
                    // StringTokenizer drops empty fields, which is why save never writes an empty
                    // field.
                    StringTokenizer token = new StringTokenizer(currentLine, "|");
                    String kind = token.nextToken(); //Look what this is
                    if (kind.compareTo("Ganglia") == 0) {
                        r = Integer.parseInt(token.nextToken());
                        s = Integer.parseInt(token.nextToken());
                        i = Integer.parseInt(token.nextToken());
                        j = Integer.parseInt(token.nextToken());
                        gx = Integer.parseInt(token.nextToken());
                        gy = Integer.parseInt(token.nextToken());
                        boolean isGanglia = Boolean.parseBoolean(token.nextToken());
                        text = token.nextToken();
                        // A single Ü is how save writes an empty name.
                        if (text.compareTo("Ü") == 0) text = "";
                        ganglia[r][s] = new Ganglia(i, j, gx, gy, isGanglia, this);
                        ganglia[r][s].setGangliaName(text);
                    }
                    if (kind.compareTo("Cell") == 0) {
                        r = Integer.parseInt(token.nextToken());
                        s = Integer.parseInt(token.nextToken());
                        i = Integer.parseInt(token.nextToken());
                        j = Integer.parseInt(token.nextToken());
                        text = token.nextToken();
                        // ÜÜÜ marks empty text; any other Ü is turned back into the line break
                        // that save replaced.
                        if (text.compareTo("ÜÜÜ") == 0) text = "";
                        text = text.replace('Ü', '\n');
                        ganglia[r][s].cellMatrix[i][j].setCellField(text);
                        text = token.nextToken();
                        if (text.compareTo("ÜÜÜ") == 0) text = "";
                        text = text.replace('Ü', '\n');
                        ganglia[r][s].cellMatrix[i][j].setCellRef(text);
                        ganglia[r][s].cellMatrix[i][j].setInhibf(Boolean.parseBoolean(token.nextToken()));
                        ganglia[r][s].cellMatrix[i][j].setInhibs(Boolean.parseBoolean(token.nextToken()));
                        ganglia[r][s].cellMatrix[i][j].setExcitf(Boolean.parseBoolean(token.nextToken()));
                        ganglia[r][s].cellMatrix[i][j].setExcits(Boolean.parseBoolean(token.nextToken()));
                        ganglia[r][s].cellMatrix[i][j].setMod(Boolean.parseBoolean(token.nextToken()));
                        ganglia[r][s].cellMatrix[i][j].setElec(Boolean.parseBoolean(token.nextToken()));
                        ganglia[r][s].cellMatrix[i][j].setNosyn(Boolean.parseBoolean(token.nextToken()));
                    }
                    if (kind.compareTo("Post") == 0) {
                        r = Integer.parseInt(token.nextToken());
                        s = Integer.parseInt(token.nextToken());
                        i = Integer.parseInt(token.nextToken());
                        text = token.nextToken();
                        if (text.compareTo("Ü") == 0) text = "";
                        ganglia[r][s].postLabel[i].setCellName(text);
                        ganglia[r][s].postLabel[i].setC(Integer.parseInt(token.nextToken()));
                    }
                    if (kind.compareTo("Pre") == 0) {
                        r = Integer.parseInt(token.nextToken());
                        s = Integer.parseInt(token.nextToken());
                        j = Integer.parseInt(token.nextToken());
                        text = token.nextToken();
                        if (text.compareTo("Ü") == 0) text = "";
                        ganglia[r][s].preLabel[j].setCellName(text);
                        ganglia[r][s].preLabel[j].setC(Integer.parseInt(token.nextToken()));
                    }
                    if (kind.compareTo("General") == 0) {
                        // The selection and the counts come from the last data line, so
                        // numberOfGanglia stays 0 while the blocks are built.
                        gangliaX = Integer.parseInt(token.nextToken());
                        gangliaY = Integer.parseInt(token.nextToken());
                        currentX = Integer.parseInt(token.nextToken());
                        currentY = Integer.parseInt(token.nextToken());
                        // The cells were built at the current scale; adjustPosSize below takes
                        // them to the saved one, and the distance follows from it.
                        int zoom = Integer.parseInt(token.nextToken()) - scaleNorm;
                        token.nextToken();
                        numberOfGanglia = Integer.parseInt(token.nextToken());
                        totalSizeX = Integer.parseInt(token.nextToken());
                        totalSizeY = Integer.parseInt(token.nextToken());
                        // A saved scaleNorm of 10 with the current one at 0 gives a zoom of 10, so
                        // distance rises by 10 and every origin is recomputed.
                        adjustPosSize(zoom);
                    }
                    if (kind.compareTo("EOF") == 0) {
                        stop = 1;
                    }
                }
            }
            // Marks the saved cell; setting stateChanged makes refreshTable redraw the table.
            updateSelected(currentX, currentY);
            stateChanged = true;
            refreshTable();
            adjustSize();
            repaint();
        } catch (IOException | RuntimeException e) {
            // The model may already be cleared or partly read, so the user is told
            JOptionPane.showMessageDialog(frame, "Could not open " + file + "\n" + e, "Open", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes every block's shape, then each block's cells, with the post and pre labels after each
     * diagonal block, then the General line and EOF. Empty texts become Ü markers and line breaks
     * become Ü, matching load. Write errors reach the caller, and the writer is closed either way.
     */
    public void save(File file) throws IOException {
        try (BufferedWriter outStream = new BufferedWriter(new FileWriter(file))) {
            String text = "";

            for (int r = 0; r < numberOfGanglia; r++)
                for (int s = 0; s < numberOfGanglia; s++) {
                    text = ganglia[r][s].getGangliaName();
                    if (text.compareTo("") == 0) text = "Ü";
                    // The fields are both block indices, the columns, the rows, the pixel origin,
                    // the diagonal flag and the name.
                    outStream.write("Ganglia|" + r + "|" + s + "|" + ganglia[r][s].getSizeX() + "|" + ganglia[r][s].getSizeY() + "|" + ganglia[r][s].getGPosX() + "|" + ganglia[r][s].getGPosY() + "|" + ganglia[r][s].getIsGanglia() + "|" + text + "|");
                    outStream.newLine();
                }
            for (int r = 0; r < numberOfGanglia; r++)
                for (int s = 0; s < numberOfGanglia; s++) {
                    for (int i = 0; i < ganglia[r][s].getSizeX(); i++)
                        for (int j = 0; j < ganglia[r][s].getSizeY(); j++) {
                            text = ganglia[r][s].cellMatrix[i][j].getCellField();
                            if (text.compareTo("") == 0) text = "ÜÜÜ";
                            text = text.replace('\n', 'Ü');
                            outStream.write("Cell|" + r + "|" + s + "|" + i + "|" + j + "|" + text + "|");
                            text = ganglia[r][s].cellMatrix[i][j].getCellRef();
                            if (text.compareTo("") == 0) text = "ÜÜÜ";
                            text = text.replace('\n', 'Ü');
                            outStream.write(text + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getInhibf() + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getInhibs() + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getExcitf() + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getExcits() + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getMod() + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getElec() + "|");
                            outStream.write(ganglia[r][s].cellMatrix[i][j].getNosyn() + "|");
                            outStream.newLine();
                        }
                    if (r == s) {
                        for (int i = 0; i < ganglia[r][s].getSizeX(); i++) {
                            outStream.write("Post|" + r + "|" + s + "|" + i + "|");
                            text = ganglia[r][s].postLabel[i].getCellName();
                            if (text.compareTo("") == 0) text = "Ü";
                            outStream.write(text + "|");
                            outStream.write(ganglia[r][s].postLabel[i].getC() + "|");
                            outStream.newLine();
                        }
                        for (int j = 0; j < ganglia[r][s].getSizeY(); j++) {
                            outStream.write("Pre|" + r + "|" + s + "|" + j + "|");
                            text = ganglia[r][s].preLabel[j].getCellName();
                            if (text.compareTo("") == 0) text = "Ü";
                            outStream.write(text + "|");
                            outStream.write(ganglia[r][s].preLabel[j].getC() + "|");
                            outStream.newLine();
                        }
                    }
                }
            // distance is written here, but load drops it and recomputes the pitch from scaleNorm.
            outStream.write("General|" + gangliaX + "|" + gangliaY + "|" + currentX + "|" + currentY + "|" + scaleNorm + "|" + distance + "|" + numberOfGanglia + "|" + totalSizeX + "|" + totalSizeY + "|");
            outStream.newLine();
            outStream.write("EOF");
        }
    }

    /**
     * Sorts the selected ganglion's columns by post label name and its rows by pre label name,
     * with bubble passes that repeat until isNameSorted holds. Each swap is applied to every block
     * of the column or row group, so connecting cells stay aligned with their labels.
     */
    public void nameSort() {
        while (!isNameSorted(ganglia[gangliaX][gangliaY].postLabel, ganglia[gangliaX][gangliaY].getSizeX())) {
            // One pass swaps each neighbour pair that compare orders the wrong way; names b, a, c
            // become a, b, c after one pass.
            for (int i = 0; i < ganglia[gangliaX][gangliaY].getSizeX() - 1; i++)
                if (compare(ganglia[gangliaX][gangliaY].postLabel[i].getCellName(), ganglia[gangliaX][gangliaY].postLabel[i + 1].getCellName()) == 1)
                    for (int r = 0; r < numberOfGanglia; r++)
                        ganglia[gangliaX][r].swap(i, true);
        }
        while (!isNameSorted(ganglia[gangliaX][gangliaY].preLabel, ganglia[gangliaX][gangliaY].getSizeY())) {
            for (int j = 0; j < ganglia[gangliaX][gangliaY].getSizeY() - 1; j++)
                if (compare(ganglia[gangliaX][gangliaY].preLabel[j].getCellName(), ganglia[gangliaX][gangliaY].preLabel[j + 1].getCellName()) == 1)
                    for (int r = 0; r < numberOfGanglia; r++)
                        ganglia[r][gangliaY].swap(j, false);
        }
        stateChanged = true;
        repaint();
    }

    /**
     * Uses the same passes as nameSort but orders by the label's integer getC(), ascending; equal
     * values are never swapped.
     */
    public void colorSort() {
        while (!isColorSorted(ganglia[gangliaX][gangliaY].postLabel, ganglia[gangliaX][gangliaY].getSizeX())) {
            for (int i = 0; i < ganglia[gangliaX][gangliaY].getSizeX() - 1; i++)
                if (ganglia[gangliaX][gangliaY].postLabel[i].getC() > ganglia[gangliaX][gangliaY].postLabel[i + 1].getC())
                    for (int r = 0; r < numberOfGanglia; r++)
                        ganglia[gangliaX][r].swap(i, true);
        }
        while (!isColorSorted(ganglia[gangliaX][gangliaY].preLabel, ganglia[gangliaX][gangliaY].getSizeY())) {
            for (int j = 0; j < ganglia[gangliaX][gangliaY].getSizeY() - 1; j++)
                if (ganglia[gangliaX][gangliaY].preLabel[j].getC() > ganglia[gangliaX][gangliaY].preLabel[j + 1].getC())
                    for (int r = 0; r < numberOfGanglia; r++)
                        ganglia[r][gangliaY].swap(j, false);
        }
        stateChanged = true;
        repaint();
    }

    public boolean isColorSorted(CellLabel[] label, int length) {
        // True when each value is at most the next one; arrays of length 0 or 1 count as sorted.
        for (int i = 0; i < length - 1; i++)
            if (label[i].getC() > label[i + 1].getC()) {
                return false;
            }
        return true;
    }

    public boolean isNameSorted(CellLabel[] label, int length) {
        // Pairs for which compare gives 0 or -1 count as in order.
        for (int i = 0; i < length - 1; i++)
            if (compare(label[i].getCellName(), label[i + 1].getCellName()) == 1) {
                return false;
            }
        return true;
    }

    // Letters compare alphabetically, runs of other characters by length and then by their
    // characters, which orders digits numerically
    public int compare(String s1, String s2) {
        // Returns 1, -1 or 0. Only an exact match of the original strings returns 0 at once; after
        // that both strings are lowercased, so "AB" against "ab" ends the loop with 0.
        int runLength1, runLength2;
        char[] char1 = s1.toLowerCase().toCharArray();
        char[] char2 = s2.toLowerCase().toCharArray();
        int i = 0, run1 = 0, j = 0, run2 = 0;
        if (s1.compareTo(s2) == 0) return 0;
        else {
            for (; i < char1.length && j < char2.length; i++, j++) {
                // Characters with code 97 or above are compared directly, and at the same position
                // such a character sorts after one below 97.
                if (char1[i] >= 97 && char2[j] >= 97) {
                    if (char1[i] > char2[j]) {
                        return 1;
                    }
                    if (char1[i] < char2[j]) {
                        return -1;
                    }
                } else if (char1[i] >= 97 && char2[j] < 97) {
                    return 1;
                } else if (char1[i] < 97 && char2[j] >= 97) {
                    return -1;
                } else {
                    // Both sides start a run of characters below 97. Its length is measured on
                    // each string, and i and j jump to the run's last character, so the loop
                    // increment lands just after the run.
                    runLength1 = 0;
                    run1 = i;
                    runLength2 = 0;
                    run2 = j;
                    while (run1 < char1.length && char1[run1] < 97) {
                        runLength1++;
                        run1++;
                    }
                    i += (runLength1 - 1);
                    while (run2 < char2.length && char2[run2] < 97) {
                        runLength2++;
                        run2++;
                    }
                    j += (runLength2 - 1);
                    // Runs compare by length first. "a10" against "a9" gives run lengths 2 and 1
                    // and returns 1, the other way round -1; equal lengths such as "a12" against
                    // "a10" compare character by character, which for digits is 12 against 10.
                    if (runLength1 > runLength2) return 1;
                    else if (runLength1 < runLength2) return -1;
                    else if (runLength1 == runLength2) {
                        if (s1.substring(i - runLength1 + 1, i + 1).compareTo(s2.substring(j - runLength2 + 1, j + 1)) > 0)
                            return 1;
                        if (s1.substring(i - runLength1 + 1, i + 1).compareTo(s2.substring(j - runLength2 + 1, j + 1)) < 0)
                            return -1;
                    }
                }
            }
            // Running out of either string without finding a difference returns 0, so "ab" and
            // "abc" count as equal.
            return 0;
        }
    }

    /**
     * Fills the popup from the selection. A diagonal block shows its own name. Any other block
     * shows the names of its column ganglion and its row ganglion joined by '/', each cut to 7
     * characters in the title only; names of 9 and 4 characters give a title of 7 + 1 + 4
     * characters, while the edit field keeps both names in full.
     */
    public void fillPopup() {
        if (ganglia[gangliaX][gangliaY].getIsGanglia()) {
            popup.title.setText(ganglia[gangliaX][gangliaY].getGangliaName());
            popup.setGangField.setText(ganglia[gangliaX][gangliaY].getGangliaName());
        } else {
            if (ganglia[gangliaX][gangliaX].getGangliaName().length() > 7 && ganglia[gangliaY][gangliaY].getGangliaName().length() > 7) {
                popup.title.setText(ganglia[gangliaX][gangliaX].getGangliaName().substring(0, 7) + "/" + ganglia[gangliaY][gangliaY].getGangliaName().substring(0, 7));
                popup.setGangField.setText(ganglia[gangliaX][gangliaX].getGangliaName() + "/" + ganglia[gangliaY][gangliaY].getGangliaName());
            } else if (ganglia[gangliaX][gangliaX].getGangliaName().length() > 7 && ganglia[gangliaY][gangliaY].getGangliaName().length() <= 7) {
                popup.title.setText(ganglia[gangliaX][gangliaX].getGangliaName().substring(0, 7) + "/" + ganglia[gangliaY][gangliaY].getGangliaName());
                popup.setGangField.setText(ganglia[gangliaX][gangliaX].getGangliaName() + "/" + ganglia[gangliaY][gangliaY].getGangliaName());
            } else if (ganglia[gangliaX][gangliaX].getGangliaName().length() <= 7 && ganglia[gangliaY][gangliaY].getGangliaName().length() > 7) {
                popup.title.setText(ganglia[gangliaX][gangliaX].getGangliaName() + "/" + ganglia[gangliaY][gangliaY].getGangliaName().substring(0, 7));
                popup.setGangField.setText(ganglia[gangliaX][gangliaX].getGangliaName() + "/" + ganglia[gangliaY][gangliaY].getGangliaName());
            } else {
                popup.title.setText(ganglia[gangliaX][gangliaX].getGangliaName() + "/" + ganglia[gangliaY][gangliaY].getGangliaName());
                popup.setGangField.setText(ganglia[gangliaX][gangliaX].getGangliaName() + "/" + ganglia[gangliaY][gangliaY].getGangliaName());
            }
        }
        // Seven check items mirror the current cell's seven flags, in the same order that save
        // writes them.
        popup.cellList1M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getInhibf());
        popup.cellList2M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getInhibs());
        popup.cellList3M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getExcitf());
        popup.cellList4M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getExcits());
        popup.cellList5M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getMod());
        popup.cellList6M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getElec());
        popup.cellList7M.setSelected(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getNosyn());
        // The labels come from the diagonal blocks: the row ganglion's pre label at currentY and
        // the column ganglion's post label at currentX.
        popup.preColorCurrent.setBackground(ganglia[gangliaY][gangliaY].preLabel[currentY].getColor());
        popup.preNameFieldM.setText(ganglia[gangliaY][gangliaY].preLabel[currentY].getCellName());
        popup.postColorCurrent.setBackground(ganglia[gangliaX][gangliaX].postLabel[currentX].getColor());
        popup.postNameFieldM.setText(ganglia[gangliaX][gangliaX].postLabel[currentX].getCellName());
        popup.textField.setText(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getCellField());
        popup.textRef.setText(ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].getCellRef());
    }

    // repaint Methods
    public void repaint() {
        // repaint() only queues a paint; update(getGraphics()) also paints at once, so the change
        // shows before the method returns.
        vbPanel.repaint();
        vfPanel.repaint();
        vbPanel.update(vbPanel.getGraphics());
        vfPanel.update(vfPanel.getGraphics());
    }

    public void repaintAll() {
        // Does what repaint() does, plus the same two steps for the table panel.
        vbPanel.repaint();
        vfPanel.repaint();
        tPanel.repaint();
        vbPanel.update(vbPanel.getGraphics());
        vfPanel.update(vfPanel.getGraphics());
        tPanel.update(tPanel.getGraphics());
    }

    // Print Methods
    public void printLay() {
        // The selection mark is hidden while printing and restored afterwards, whether or not the
        // dialog was cancelled.
        ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].setBorderPainted(false);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat page = new PageFormat();
        Paper paper = page.getPaper();
        page.setOrientation(PageFormat.LANDSCAPE);
        // The printable area is the whole layer pane plus 50 px, so the page is as large as the
        // drawing.
        paper.setImageableArea(0, 0, layPane.getWidth() + 50, layPane.getHeight() + 50);
        page.setPaper(paper);
        RepaintManager currentManager = RepaintManager.currentManager(layPane);
        // Double buffering is off during printing and switched back on afterwards, even when the
        // dialog is cancelled.
        currentManager.setDoubleBufferingEnabled(false);
        printJob.setPrintable(layPane, page);
        if (printJob.printDialog()) {
            try {
                frame.toFront();
                repaint();
                printJob.print();
            } catch (PrinterException pe) {
                JOptionPane.showMessageDialog(frame, "Could not print\n" + pe, "Print", JOptionPane.ERROR_MESSAGE);
            }
        }
        currentManager.setDoubleBufferingEnabled(true);
        ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY].setBorderPainted(true);
    }

    public void printT() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat page = new PageFormat();
        Paper paper = page.getPaper();
        page.setOrientation(PageFormat.PORTRAIT);
        paper.setImageableArea(72, 72, 648, 476);
        paper.setSize(620, 792);
        page.setPaper(paper);
        RepaintManager currentManager = RepaintManager.currentManager(tPanel);
        // As in printLay, double buffering is off only for the duration of the print dialog and
        // job.
        currentManager.setDoubleBufferingEnabled(false);
        printJob.setPrintable(tPanel);
        if (printJob.printDialog()) {
            try {
                frame.toFront();
                // The table is painted once more just before the job starts.
                tPanel.update(tPanel.getGraphics());
                printJob.print();
            } catch (PrinterException pe) {
                JOptionPane.showMessageDialog(frame, "Could not print\n" + pe, "Print", JOptionPane.ERROR_MESSAGE);
            }
        }
        currentManager.setDoubleBufferingEnabled(true);
    }

    // BasicView Refresh Method (Table)
    public void refreshTable() {
        // Redraws the table only after a change and then clears the flag, so repeated calls with
        // no edits in between do nothing.
        if (stateChanged) {
            tPanel.update(tPanel.getGraphics());
            stateChanged = false;
        }

    }

    // Getter Setter Methods
    public int getScaleNorm() {
        return scaleNorm;
    }

    public int getDistance() {
        return distance;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public int getGangliaX() {
        return gangliaX;
    }

    public int getGangliaY() {
        return gangliaY;
    }

    public String getClipPerformed() {
        return clipPerformed;
    }

    public String getClip() {
        return clip;
    }

    public int getClipcX() {
        return clipcX;
    }

    public int getClipcY() {
        return clipcY;
    }

    /**
     * dnd() reads all eight drag values, so each one should be set for the current drag before it
     * runs.
     */
    public void setDndOldX(int s) {
        dndOldX = s;
    }

    public void setDndOldY(int s) {
        dndOldY = s;
    }

    public void setDndOldGX(int s) {
        dndOldGX = s;
    }

    public void setDndOldGY(int s) {
        dndOldGY = s;
    }

    public void setDndNewX(int s) {
        dndNewX = s;
    }

    public void setDndNewY(int s) {
        dndNewY = s;
    }

    public void setDndNewGX(int s) {
        dndNewGX = s;
    }

    public void setDndNewGY(int s) {
        dndNewGY = s;
    }

    /**
     * Lets other code mark an edit so that the next refreshTable redraws the table.
     */
    public void setStateChanged(boolean s) {
        stateChanged = s;
    }

    public int getNumberOfGanglia() {
        return numberOfGanglia;
    }

    public CellButton getCurrentCell() {
        // Needs at least one ganglion; with none, the grid entry is null.
        return ganglia[gangliaX][gangliaY].cellMatrix[currentX][currentY];
    }

    // The popup's own name fields serve as its list of current names
    public CmxPopup getPopupList() {
        return popup;
    }

    // Selection colour for a field of background c: c mirrored about n / 2
    public Color theRightColor(Color c, int n) {
        // Each channel becomes |channel - n / 2|, using integer division. With n 255 and c (200,
        // 100, 0), n / 2 is 127 and the result is (73, 27, 127). The channels stay within 0..255
        // for n from 0 to 511.
        return new Color(Math.abs(c.getRed() - n / 2), Math.abs(c.getGreen() - n / 2), Math.abs(c.getBlue() - n / 2));
    }

}

/*
 * Drives the cell buttons with synthetic mouse and key events over two ganglia, one of three rows
 * by four columns and one of two by two, with their two intersections. Every row and column is
 * named first, so moves, cuts and pastes show up in the comma-joined name lists. The tests cover a
 * left click leaving one bordered cell, the right-click popup reading and writing the clicked
 * cell's names, colours, flags and texts, the popup's edit items, dragging within and across
 * ganglia, and zoom keys after a click.
 */
package cmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/** The mouse on the cells, the popup's edits and the zoom keys after a click. */
public class CellMouseTest extends CmxTestBase {

    @Before
    public void twoGanglia() {
        addGanglia("3", "4");
        addGanglia("2", "2");
        name(0, new String[] {"A", "B", "C", "D"}, new String[] {"p", "q", "r"});
        name(1, new String[] {"E", "F"}, new String[] {"s", "t"});
        data.ganglia[0][0].setGangliaName("Abdominal");
        data.ganglia[1][1].setGangliaName("Buccal");
    }

    /**
     * Counts painted borders over all four grids, ganglia and intersections alike; only the
     * current cell should have one.
     */
    int bordered() {
        int n = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++)
                for (int x = 0; x < data.ganglia[i][j].getSizeX(); x++)
                    for (int y = 0; y < data.ganglia[i][j].getSizeY(); y++)
                        n += cell(i, j, x, y).isBorderPainted() ? 1 : 0;
        return n;
    }

    @Test
    public void leftClickSelectsThatCellAlone() {
        select(cell(0, 0, 2, 1));
        assertEquals(2, data.getCurrentX());
        assertEquals(1, data.getCurrentY());
        assertTrue(cell(0, 0, 2, 1).isBorderPainted());
        // Intersection [1][0] has ganglion 1's two columns and ganglion 0's three rows, so row 2
        // exists; selecting it sets the ganglion indices to 1 and 0.
        select(cell(1, 0, 1, 2));
        assertEquals(1, data.getGangliaX());
        assertEquals(0, data.getGangliaY());
        assertTrue(cell(1, 0, 1, 2).isBorderPainted());
        assertEquals(1, bordered());
    }

    /**
     * The mouse helper marks a BUTTON3 press as the popup trigger, so this press alone opens the
     * popup.
     */
    void rightClick(CellButton b) {
        mouse(b, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 5, 5);
    }

    // Typing ends with a key release, which the popup's fields listen for
    void type(JTextComponent field, String text) {
        field.setText(text);
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
        for (KeyListener l : field.getKeyListeners())
            l.keyReleased(e);
    }

    @Test
    public void popupEditsReachTheModel() {
        CmxPopup popup = data.popup;
        // Cell (1, 2) of ganglion 0 lies in column B and row r.
        rightClick(cell(0, 0, 1, 2));
        assertTrue(popup.isVisible());
        assertEquals("Abdominal", popup.title.getText());
        assertEquals("r", popup.preNameFieldM.getText());
        assertEquals("B", popup.postNameFieldM.getText());
        type(popup.setGangField, "Pedal");
        assertEquals("Pedal", data.ganglia[0][0].getGangliaName());
        assertEquals("Pedal", popup.title.getText());
        type(popup.preNameFieldM, "r9");
        type(popup.postNameFieldM, "B1");
        assertEquals("p,q,r9", preNames(0));
        assertEquals("A,B1,C,D", postNames(0));
        // The button text is the post name, three spaces, then the pre name.
        assertEquals("B1   r9", cell(0, 0, 1, 2).getText());
        release(popup.preColorItem5);
        release(popup.postColorItem7);
        assertEquals(5, data.ganglia[0][0].preLabel[2].getC());
        assertEquals(Color.red, data.ganglia[0][0].preLabel[2].getBackground());
        assertEquals(7, data.ganglia[0][0].postLabel[1].getC());
        // setSelected fires the check box's item listeners, so no click is needed for the cell to
        // change.
        popup.cellList4M.setSelected(true);
        assertEquals("Excitatory Connection Slow", cell(0, 0, 1, 2).getConn());
        popup.cellList6M.setSelected(true);
        // Choosing Electrical Coupling cleared the slow excitatory flag: a cell holds one
        // connection type at a time.
        assertFalse(cell(0, 0, 1, 2).getExcits());
        assertEquals("Electrical Coupling", cell(0, 0, 1, 2).getConn());
        type(popup.textField, "strong");
        type(popup.textRef, "Smith 1999");
        assertEquals("strong", cell(0, 0, 1, 2).getToolTipText());
        assertEquals("Smith 1999", cell(0, 0, 1, 2).getCellRef());
        // Another cell's popup shows that cell's own values
        rightClick(cell(0, 0, 0, 0));
        assertFalse(popup.cellList6M.isSelected());
        assertEquals("", popup.textField.getText());
        rightClick(cell(0, 0, 1, 2));
        assertTrue(popup.cellList6M.isSelected());
        assertEquals("Smith 1999", popup.textRef.getText());
    }

    @Test
    public void popupOnAnIntersectionNamesBothAndIgnoresNames() {
        CmxPopup popup = data.popup;
        rightClick(cell(1, 0, 1, 2));
        // The title keeps the first 14 characters, the field the whole name; ganglion 1, the x
        // index, is named first.
        assertEquals("Buccal/Abdomin", popup.title.getText());
        assertEquals("Buccal/Abdominal", popup.setGangField.getText());
        assertEquals("r", popup.preNameFieldM.getText());
        assertEquals("F", popup.postNameFieldM.getText());
        // On an intersection, typing into the name fields changes neither row names nor the
        // ganglion name.
        type(popup.preNameFieldM, "x");
        type(popup.setGangField, "y");
        assertEquals("p,q,r", preNames(0));
        assertEquals("Buccal", data.ganglia[1][1].getGangliaName());
        // The colour items reach the labels shown for this cell
        release(popup.preColorItem2);
        release(popup.postColorItem0);
        release(popup.postColorItem6);
        assertEquals(2, data.ganglia[0][0].preLabel[2].getC());
        assertEquals(6, data.ganglia[1][1].postLabel[1].getC());
    }

    @Test
    public void popupEditItemsActAsTheEditMenu() {
        CmxPopup popup = data.popup;
        // Copy column B, paste on column D: A,B,C,B. Then row p is removed, an empty column goes
        // in before the current one, row r is cut and pasted back ahead of q, and Cut Cell takes
        // row r and column A together.
        rightClick(cell(0, 0, 1, 0));
        release(popup.copyPostM);
        rightClick(cell(0, 0, 3, 0));
        release(popup.pasteM);
        assertEquals("A,B,C,B", postNames(0));
        release(popup.removePreM);
        assertEquals("q,r", preNames(0));
        release(popup.insertPostM);
        assertEquals("A,B,C,,B", postNames(0));
        rightClick(cell(0, 0, 0, 1));
        release(popup.cutPreM);
        assertEquals("q", preNames(0));
        release(popup.pasteM);
        assertEquals("r,q", preNames(0));
        release(popup.cutCellM);
        assertEquals("q", preNames(0));
        assertEquals("B,C,,B", postNames(0));
        // Ganglion 0 is left with one row, so removing it drops the ganglion.
        release(popup.removeCellM);
        assertEquals(1, data.getNumberOfGanglia());
    }

    // Press on one cell, release over another
    void drag(CellButton from, CellButton to) {
        mouse(from, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5, 5);
        // The release point is relative to the pressed button; this offset puts it 5 pixels inside
        // the target.
        mouse(from, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, to.getX() - from.getX() + 5,
                to.getY() - from.getY() + 5);
    }

    @Test
    public void dragMovesRowAndColumnWithinAGanglion() {
        cell(0, 0, 0, 0).setCellRef("moved");
        // Column A and row p move one place, to index 1, not to the target's index 2; the cell's
        // reference and the selection go with them.
        drag(cell(0, 0, 0, 0), cell(0, 0, 2, 2));
        assertEquals("B,A,C,D", postNames(0));
        assertEquals("q,p,r", preNames(0));
        assertEquals("moved", cell(0, 0, 1, 1).getCellRef());
        assertTrue(cell(0, 0, 1, 1).isBorderPainted());
        drag(cell(0, 0, 1, 1), cell(0, 0, 1, 1));
        assertEquals("B,A,C,D", postNames(0));
    }

    @Test
    public void dragAcrossGangliaChangesNothing() {
        // Each drop lands in the other ganglion, so neither names nor sizes change.
        drag(cell(0, 0, 0, 0), cell(1, 1, 1, 1));
        drag(cell(1, 1, 0, 0), cell(0, 0, 2, 2));
        assertEquals("A,B,C,D", postNames(0));
        assertEquals("p,q,r", preNames(0));
        assertEquals("E,F", postNames(1));
        assertEquals(4, data.ganglia[0][0].getSizeX());
    }

    @Test
    public void zoomKeysStillWorkAfterAClick() throws Exception {
        select(cell(0, 0, 1, 1));
        // Flushes the event queue so focus changes from the click are done before the focus owner
        // is read.
        SwingUtilities.invokeAndWait(() -> { });
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        assertFalse(owner instanceof CellButton);
        Component target = owner == null ? frame.tPane : owner;
        dispatch(target, new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_EQUALS, '='));
        // One zoom step of 5 on the distance of 60.
        assertEquals(65, data.getDistance());
        assertSame(data.vfPanel, cell(0, 0, 1, 1).getParent());
    }
}

package cmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;

import org.junit.Test;

/** The rules the jobs rest on: name order, the table's row heights, paste's size checks. */
public class RulesTest extends CmxTestBase {

    @Test
    public void namesCompareLettersAlphabeticallyAndNumbersNumerically() {
        assertEquals(0, data.compare("a1", "a1"));
        assertEquals(1, data.compare("b", "a"));
        assertEquals(-1, data.compare("a", "b"));
        assertEquals(1, data.compare("a10", "a9"));
        assertEquals(1, data.compare("a12", "a10"));
        assertEquals(-1, data.compare("a10", "a12"));
        assertEquals(-1, data.compare("a1", "ab"));
        assertEquals(1, data.compare("ab", "a1"));
        assertEquals(0, data.compare("Ab", "ab"));
        // A shorter run comes first whatever follows it, so a sort of the two ends
        assertEquals(-1, data.compare("a9b", "a10a"));
        assertEquals(1, data.compare("a10a", "a9b"));
        // Runs that hold spaces or punctuation compare too
        assertEquals(-1, data.compare("cell 1", "cell 2"));
    }

    int tableHeight() {
        data.tPanel.paint(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
        return data.tPanel.getHeight();
    }

    @Test
    public void tableRowsGrowWithTheirText() {
        addGanglia("1", "1");
        CellButton c = cell(0, 0, 0, 0);
        // 50 above, title and header of 25, the row, 50 below
        assertEquals(50 + 50 + 25 + 50, tableHeight());
        c.setInhibf(true);
        assertEquals(50 + 50 + 76 + 50, tableHeight());
        c.setInhibf(false);
        c.setMod(true);
        assertEquals(50 + 50 + 59 + 50, tableHeight());
        c.setCellRef("12345678901234567890\n1\n2\n3");
        assertEquals(50 + 50 + 25 + 3 * 17 + 50, tableHeight());
        // 101 characters wrap into five lines of 20, four more than the first
        c.setCellField("1234567890".repeat(10) + "1");
        assertEquals(50 + 50 + 25 + 4 * 17 + 50, tableHeight());
    }

    @Test
    public void pasteNeedsTheCopiedShapeAndGanglion() {
        addGanglia("3", "4");
        addGanglia("2", "2");
        name(0, new String[] {"A", "B", "C", "D"}, new String[] {"p", "q", "r"});
        name(1, new String[] {"E", "F"}, new String[] {"s", "t"});
        // A row copied from 4 columns does not paste into 5
        select(cell(0, 0, 0, 0));
        release(frame.menuBar.mCopyPre);
        release(frame.menuBar.mAddPost);
        select(cell(0, 0, 0, 2));
        release(frame.menuBar.mPaste);
        assertEquals("p,q,r", preNames(0));
        // Nor into another ganglion
        release(frame.menuBar.mCopyPost);
        select(cell(1, 1, 0, 0));
        release(frame.menuBar.mPaste);
        assertEquals("E,F", postNames(1));
        // Copying on an intersection copies nothing
        select(cell(1, 0, 0, 0));
        release(frame.menuBar.mCopyPre);
        assertEquals("", data.getClip());
        assertFalse(data.getClipPerformed().length() > 0);
    }
}

package cmx;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Starts the program as its main does and drives it with the events a user's mouse makes. */
abstract class CmxTestBase {

    CmxFrame frame;
    CmxData data;

    // MouseEvent's class set-up takes the toolkit's lock; done here, before any window exists, it
    // cannot meet the toolkit thread handling the pointer over a new window
    static {
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

    @Before
    public void start() {
        CmxFrame.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof CmxFrame && f.isShowing())
                frame = (CmxFrame) f;
        data = frame.data;
    }

    @After
    public void stop() {
        Dialogs.newDialog.setVisible(false);
        Dialogs.aboutDialog.setVisible(false);
        frame.dispose();
    }

    static void mouse(Component c, int id, int button, int x, int y) {
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        dispatch(c, new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? mask : 0,
                x, y, 1, button == MouseEvent.BUTTON3, button));
    }

    // Events are handled on the event thread, as the user's are
    static void dispatch(Component c, AWTEvent e) {
        try {
            SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e));
        } catch (InvocationTargetException ex) {
            throw (RuntimeException) ex.getCause();
        } catch (InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // Menu items act on mouse release
    static void release(JMenuItem item) {
        mouse(item, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 1, 1);
    }

    // The dialogs' buttons act when pressed and released
    static void click(Component c) {
        mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 1, 1);
        mouse(c, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 1, 1);
    }

    // Edit > Add > Add Ganglia, the two counts, Ok
    void addGanglia(String pre, String post) {
        release(frame.menuBar.mAddGang);
        Dialogs.preNumBox.setText(pre);
        frame.menuBar.dialog.postNumBox.setText(post);
        click(frame.menuBar.dialog.okay);
    }

    CellButton cell(int gx, int gy, int x, int y) {
        return data.ganglia[gx][gy].cellMatrix[x][y];
    }

    // A left click on a cell
    static void select(CellButton b) {
        mouse(b, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5, 5);
        mouse(b, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5, 5);
    }

    void name(int g, String[] post, String[] pre) {
        for (int i = 0; i < post.length; i++)
            data.ganglia[g][g].postLabel[i].setCellName(post[i]);
        for (int j = 0; j < pre.length; j++)
            data.ganglia[g][g].preLabel[j].setCellName(pre[j]);
    }

    String names(CellLabel[] labels, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++)
            s.append(labels[i].getCellName()).append(i < n - 1 ? "," : "");
        return s.toString();
    }

    String postNames(int g) {
        return names(data.ganglia[g][g].postLabel, data.ganglia[g][g].getSizeX());
    }

    String preNames(int g) {
        return names(data.ganglia[g][g].preLabel, data.ganglia[g][g].getSizeY());
    }

    // Answers the next file chooser with f, as a user picking it would
    void choose(final File f) {
        new Thread(() -> {
            while (!frame.menuBar.fileDialog.isShowing())
                Thread.onSpinWait();
            SwingUtilities.invokeLater(() -> {
                frame.menuBar.fileDialog.setSelectedFile(f);
                frame.menuBar.fileDialog.approveSelection();
            });
        }).start();
    }
}

package cmx;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * One connection cell of a ganglion or intersection grid. The description is kept as the
 * button's tooltip text; the reference and the seven connection flags are kept here.
 */
public class CellButton extends JButton {

    // Names of the connection types, in the order of the popup's check boxes cellList1M..7M
    static final String[] CONNECTIONS = {"Inhibitory Connection Fast", "Inhibitory Connection Slow",
            "Excitatory Connection Fast", "Excitatory Connection Slow", "Modulatory Connection",
            "Electrical Coupling", "No Synaptic Connection"};

    private String cellRef = "";
    private boolean[] conn = new boolean[7];
    CmxPopup popup;

    // Detached holder, used for swaps and copy buffers
    public CellButton() {
    }

    public CellButton(int x, int y, int scaleNorm, final CmxData data, CmxPopup p) {
        popup = p;
        setLocation(x, y);
        setSize(30 + scaleNorm, 30 + scaleNorm);
        // Only the selected cell shows its border (CmxData.updateSelected); a plain fill shows
        // the cell on screen and on paper
        setBorderPainted(false);
        setBackground(Color.lightGray);
        // The focus stays where the zoom keys are heard
        setFocusable(false);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                select(data);
                // Drag and drop start, in vfPanel coordinates
                data.setDndOldX(getX() + e.getX());
                data.setDndOldY(getY() + e.getY());
                data.setDndOldGX(data.getGangliaX());
                data.setDndOldGY(data.getGangliaY());
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (showPopup(e))
                    return;
                // Drop on the cell under the pointer
                int x = getX() + e.getX(), y = getY() + e.getY();
                Component target = data.vfPanel.getComponentAt(x, y);
                if (target instanceof CellButton) {
                    ((CellButton) target).select(data);
                    data.setDndNewX(x);
                    data.setDndNewY(y);
                    data.setDndNewGX(data.getGangliaX());
                    data.setDndNewGY(data.getGangliaY());
                    data.dnd();
                }
            }

            // The popup trigger is a press on some systems and a release on others
            boolean showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    data.fillPopup();
                    popup.show(CellButton.this, e.getX(), e.getY());
                }
                return e.isPopupTrigger();
            }
        });
        data.vfPanel.add(this);
    }

    // Makes this the current cell: updateSelected finds the one cell that reports selected
    void select(CmxData data) {
        setSelected(true);
        data.updateSelected();
        setSelected(false);
    }

    public String getCellField() {
        return getToolTipText() == null ? "" : getToolTipText();
    }

    public void setCellField(String s) {
        setToolTipText(s);
    }

    public String getCellRef() {
        return cellRef;
    }

    public void setCellRef(String s) {
        cellRef = s;
    }

    public boolean getInhibf() {
        return conn[0];
    }

    public void setInhibf(boolean b) {
        conn[0] = b;
    }

    public boolean getInhibs() {
        return conn[1];
    }

    public void setInhibs(boolean b) {
        conn[1] = b;
    }

    public boolean getExcitf() {
        return conn[2];
    }

    public void setExcitf(boolean b) {
        conn[2] = b;
    }

    public boolean getExcits() {
        return conn[3];
    }

    public void setExcits(boolean b) {
        conn[3] = b;
    }

    public boolean getMod() {
        return conn[4];
    }

    public void setMod(boolean b) {
        conn[4] = b;
    }

    public boolean getElec() {
        return conn[5];
    }

    public void setElec(boolean b) {
        conn[5] = b;
    }

    public boolean getNosyn() {
        return conn[6];
    }

    public void setNosyn(boolean b) {
        conn[6] = b;
    }

    // The name of the connection type set, "" when none is
    public String getConn() {
        for (int i = 0; i < conn.length; i++)
            if (conn[i])
                return CONNECTIONS[i];
        return "";
    }

    // Copies text, description, reference and connections, never position or size
    public void copyValues(CellButton b) {
        setText(b.getText());
        setCellField(b.getCellField());
        setCellRef(b.getCellRef());
        conn = b.conn.clone();
    }
}

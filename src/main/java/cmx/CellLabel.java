package cmx;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Name label of a presynaptic (row) or postsynaptic (column) cell. The name is the label's text;
 * the colour index c picks one of the eight colours of the popup's colour items.
 */
public class CellLabel extends JLabel {

    // Index 0 white, 1 lightGray, 2 gray, 3 darkGray, 4 black, 5 red, 6 green, 7 blue
    static final Color[] COLORS = {Color.white, Color.lightGray, Color.gray, Color.darkGray,
            Color.black, Color.red, Color.green, Color.blue};

    private int c = 0;

    // Detached holder, used for swaps and copy buffers
    public CellLabel() {
    }

    public CellLabel(String text, int align, int x, int y, int scaleNorm, CmxData data) {
        super(text, align);
        setLocation(x, y);
        setSize(30 + scaleNorm, 30 + scaleNorm);
        setC(0);
        data.vfPanel.add(this);
    }

    public String getCellName() {
        return getText();
    }

    public void setCellName(String s) {
        setText(s);
    }

    public int getC() {
        return c;
    }

    public void setC(int n) {
        c = n;
        // White, the default, stays transparent so that the label never hides a cell
        setOpaque(n != 0);
        setBackground(getColor());
        // Dark colours get white text so the name stays readable
        setForeground(n == 3 || n == 4 || n == 7 ? Color.white : Color.black);
    }

    public Color getColor() {
        return COLORS[c];
    }

    // Copies name and colour, never position or size
    public void copyValues(CellLabel l) {
        setCellName(l.getCellName());
        setC(l.getC());
    }
}

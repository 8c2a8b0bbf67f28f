package cmx;

import javax.swing.JPanel;

/**
 * Front layer of the visual interface: holds the cell buttons and labels where they were placed,
 * and lets the background layer show through.
 */
public class CmxFVPanel extends JPanel {

    // Pixels a cell grows or shrinks per zoom step
    static final int ZOOM_STEP = 5;

    private CmxData data;

    public CmxFVPanel(CmxData d) {
        data = d;
        setLayout(new CmxLayout());
        setOpaque(false);
    }

    // n is -1 to zoom out and 1 to zoom in; cells never shrink to nothing
    public void zoom(int n) {
        if (30 + data.getScaleNorm() + ZOOM_STEP * n > 0) {
            data.adjustPosSize(ZOOM_STEP * n);
            data.repaint();
        }
    }
}

package cmx;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Back layer of the visual interface: one frame around the cells and labels of each ganglion and
 * each intersection.
 */
public class CmxBVPanel extends JPanel {

    private CmxData data;

    public CmxBVPanel(CmxData d) {
        data = d;
        setBackground(Color.white);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.gray);
        int d = data.getDistance(), side = 30 + data.getScaleNorm();
        // Labels start half a cell before the ganglion's origin; the frame keeps 5 pixels around
        // them and the cells
        for (int i = 0; i < data.getNumberOfGanglia(); i++)
            for (int j = 0; j < data.getNumberOfGanglia(); j++) {
                Ganglia gang = data.ganglia[i][j];
                g.drawRect(gang.getGPosX() - side / 2 - 5, gang.getGPosY() - side / 2 - 5,
                        gang.getSizeX() * d + side + 10, gang.getSizeY() * d + side + 10);
            }
    }
}

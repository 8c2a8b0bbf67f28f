package cmx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Leaves every child where its own setLocation and setSize put it. The preferred and minimum size
 * is the box that holds all children, so pack() shows them and a scroll pane scrolls over them. It
 * is never less than the container's own size, which the table panel sets to what it draws.
 */
public class CmxLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public void layoutContainer(Container parent) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        int width = parent.getWidth(), height = parent.getHeight();
        for (Component c : parent.getComponents()) {
            width = Math.max(width, c.getX() + c.getWidth());
            height = Math.max(height, c.getY() + c.getHeight());
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.right, height + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}

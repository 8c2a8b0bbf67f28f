package cmx;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JLayeredPane;
import javax.swing.RepaintManager;

/**
 * Prints the layered pane scaled onto one page.
 */
public class CmxLayPane extends JLayeredPane implements Printable{

	//transfer object for relevant data
	    CmxData data;


	    //initialize the CmxLayPane, passing in the data object
		public CmxLayPane(CmxData d){

			data=d;

		}

		//prints the pane on a single page
		 public int print(Graphics g, PageFormat pf, int pageIndex)
		    throws PrinterException{

		       // Only page 0 exists; any later index ends the print job.
		       if(pageIndex>=1){

		    	  return Printable.NO_SUCH_PAGE;

		       }

		       //turn off double buffering before painting to the printer
			    RepaintManager currentManager = RepaintManager.currentManager(this);
			    currentManager.setDoubleBufferingEnabled(false);
			    Graphics2D g2=(Graphics2D)g;
			    g2.setBackground(Color.white);
			    // The translate comes before the scale, so the 45 margin is in page units and the
			    // pane is drawn at 70 percent.
			    g2.translate(45,45);
			    g2.scale(0.7,0.7);
			    paint(g2);


			    return Printable.PAGE_EXISTS;

		    }

}

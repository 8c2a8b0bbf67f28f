package cmx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * <h1>Dialogs</h1>
 */
public class Dialogs
{
  /** Dialog for entering new ganglion */
  static JDialog newDialog = new JDialog();
  /** Label for the number of presynaptic cells */
  JLabel preNumLabel = new JLabel("# of Presynaptic Cells: ");
  /** Text field for the number of presynaptic cells */
  static JTextField preNumBox = new JTextField();
  /** Label for the number of postsynaptic cells */
  JLabel postNumLabel = new JLabel("# of Postsynaptic Cells: ");
  /** Text field for the number of postsynaptic cells */
  JTextField postNumBox = new JTextField();
  /** Okay button for the new ganglion dialog */
  JButton okay = new JButton("Ok");
  /** Cancel button for the new ganglion dialog */
  JButton cancel = new JButton("Cancel");
  /** Dialog for the Help/About item */
  static JDialog aboutDialog = new JDialog();
  /** Information statement about the program */
  JLabel info = new JLabel("Cell Matrix v1.0a");
  /** Okay button for the about dialog */
  JButton aboutOkay = new JButton("Ok");

  /** A link back to the CmxData object */
  CmxData data;

/** Get a reference of the data */
  public Dialogs(CmxData d)
  {
    try
    {
      data = d;
      jbInit();
    }

    catch(Exception e)
    {
      // A failure while building is only printed, and the object is still created.
      e.printStackTrace();
    }
  }
/**
 * Description:  jbInit() creates the two dialog boxes used
 */
  public void jbInit()
  {
    preNumLabel.setSize(150,20);
    preNumLabel.setLocation(10,10);
    preNumBox.setSize(30,20);
    preNumBox.setLocation(170,10);

    postNumLabel.setSize(150,20);
    postNumLabel.setLocation(10,40);
    postNumBox.setSize(30,20);
    postNumBox.setLocation(170,40);

    okay.setSize(50,30);
    okay.setLocation(40,80);
    // A mouse click and the keyboard both press the button, and either runs this handler.
    okay.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The dialog only closes and builds a ganglion when both fields are non-empty digits
          // and neither reads exactly "0". Otherwise the click is ignored and the dialog stays open.
          if(preNumBox.getText().length() > 0 && postNumBox.getText().length() > 0
          && preNumBox.getText().matches("[0-9]+") && postNumBox.getText().matches("[0-9]+")
          && postNumBox.getText().compareTo("0") != 0 && preNumBox.getText().compareTo("0") != 0)
          {
            newDialog.setVisible(false);
            // The postsynaptic count is passed first, then the presynaptic count. The dialog is
            // already hidden before the numbers are parsed.
            data.newGanglia(Integer.parseInt(postNumBox.getText()),Integer.parseInt(preNumBox.getText()));
          }
        }
      }
    );
    cancel.setSize(80,30);
    cancel.setLocation(110,80);
    cancel.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          newDialog.setVisible(false);
        }
      }
    );

    // Both dialogs are static, so every Dialogs instance adds its components and listeners to the
    // same two windows.
    newDialog.setSize(225,150);
    newDialog.setLocation(150,150);
    newDialog.getContentPane().setLayout(new CmxLayout());
    newDialog.setTitle("New Ganglia");
    newDialog.getContentPane().add(preNumLabel);
    newDialog.getContentPane().add(preNumBox);
    newDialog.getContentPane().add(postNumLabel);
    newDialog.getContentPane().add(postNumBox);
    newDialog.getContentPane().add(okay);
    newDialog.getContentPane().add(cancel);
    // The window's close button does nothing, so Ok with valid input or Cancel are the only ways
    // to hide this dialog.
    newDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    newDialog.setVisible(false);
    // pack() resizes the dialog to its layout's preferred size, which replaces the size set above.
    newDialog.pack();
    newDialog.setResizable(true);

/*-------------------------------------------------------------*/

    info.setSize(150,20);
    info.setLocation(55,10);

    aboutOkay.setSize(50,30);
    aboutOkay.setLocation(65,50);
    aboutOkay.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          aboutDialog.setVisible(false);
        }
      }
    );

    aboutDialog.setSize(190,120);
    aboutDialog.getContentPane().setLayout(new CmxLayout());
    aboutDialog.setLocation(300,300);
    aboutDialog.setTitle("About");
    aboutDialog.getContentPane().add(info);
    aboutDialog.getContentPane().add(aboutOkay);
    aboutDialog.setVisible(false);
    aboutDialog.pack();
    aboutDialog.setResizable(false);
  }
}

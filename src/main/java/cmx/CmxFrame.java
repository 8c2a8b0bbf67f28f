package cmx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main window with two tabs: the visual interface at index 0 and the spreadsheet at index 1. The
 * listeners below test these indexes, so reordering the tabs breaks them.
 */
public class CmxFrame extends JFrame implements EventListener{



	JTabbedPane tPane=new JTabbedPane();


	JScrollPane vsPane=new JScrollPane();

	JScrollPane tsPane=new JScrollPane();


	/**
	 * Field initializers run before the constructor body, so CmxData receives this frame before
	 * the tabs and menu bar are set up.
	 */
	CmxData data=new CmxData(this);


	/**
	 * Must stay below the data field, because fields initialize in textual order and the menu bar
	 * needs a built CmxData.
	 */
	CmxMenuBar menuBar=new CmxMenuBar(data);




		public CmxFrame(){

			//title the new frame
			super("Cell Matrix");

			//propagate initial parameters to JScrollPanes
			vsPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			vsPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			tsPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			tsPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			tsPane.getVerticalScrollBar().setUnitIncrement(25);


			//set up two tabs for the program - a spreadsheet one and a visualinterface one
			tPane.addTab("Visual Interface",vsPane);

			// The spreadsheet tab has to be added second so that it is index 1.
			tPane.addTab("Spreadsheet",tsPane);


			//set size of window to match the user's screen resolution
			tPane.setPreferredSize(tPane.getToolkit().getScreenSize());

			tPane.setBackground(Color.lightGray);

			//this refreshes the table when the user toggles from the visual interface to the table
			tPane.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){

					// The table is refreshed only when the spreadsheet tab becomes selected, not
					// when leaving it.
					if(tPane.getSelectedIndex()==1){

					data.refreshTable();

					}
				}
			}
			);

			//mutltiple KeyListeners are needed as the user may not necessarily have the focus on
			//the program at any one moment in time
			addKeyListener(
					new KeyAdapter(){

						public void keyPressed(KeyEvent e){

							// Minus zooms out and equals (the unshifted plus key) zooms in, only
							// while the visual tab is showing.
							if(e.getKeyCode()==KeyEvent.VK_MINUS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(-1);

							}
							if(e.getKeyCode()==KeyEvent.VK_EQUALS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(1);

							}

						}
					}
			);


			// Key events go only to the component that owns focus, so each component that may hold
			// focus gets the same zoom handler. A change to the zoom keys must be made in all six
			// copies.
			getContentPane().addKeyListener(
					new KeyAdapter(){

						public void keyPressed(KeyEvent e){

							if(e.getKeyCode()==KeyEvent.VK_MINUS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(-1);

							}
							if(e.getKeyCode()==KeyEvent.VK_EQUALS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(1);

							}

						}
					}
			);

			getGlassPane().addKeyListener(
					new KeyAdapter(){

						public void keyPressed(KeyEvent e){

							if(e.getKeyCode()==KeyEvent.VK_MINUS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(-1);

							}
							if(e.getKeyCode()==KeyEvent.VK_EQUALS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(1);

							}

						}
					}
			);

			getRootPane().addKeyListener(
					new KeyAdapter(){

						public void keyPressed(KeyEvent e){

							if(e.getKeyCode()==KeyEvent.VK_MINUS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(-1);

							}
							if(e.getKeyCode()==KeyEvent.VK_EQUALS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(1);

							}

						}			}
			);

			vsPane.addKeyListener(
					new KeyAdapter(){

						public void keyPressed(KeyEvent e){

							if(e.getKeyCode()==KeyEvent.VK_MINUS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(-1);

							}
							if(e.getKeyCode()==KeyEvent.VK_EQUALS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(1);

							}

						}
					}
			);




			//KeyListener assigned on the tabbed pane
			tPane.addKeyListener(
					new KeyAdapter(){

						public void keyPressed(KeyEvent e){



							if(e.getKeyCode()==KeyEvent.VK_MINUS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(-1);

							}
							if(e.getKeyCode()==KeyEvent.VK_EQUALS&&tPane.getSelectedIndex()==0){

								data.vfPanel.zoom(1);

							}

						}
					}
			);


			tPane.addChangeListener(
					new ChangeListener(){
						public void stateChanged(ChangeEvent e){

						}

					}
			);


			//place the menu bar on the frame
			setJMenuBar(menuBar);

			// The tabbed pane fills the whole content pane.
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(tPane, BorderLayout.CENTER);

			//the program exits if user selects the "X" button
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		}

		public static void main(String[] args){

			// Plain fonts fit the dialogs' fixed sizes, so their labels and buttons read in full
			javax.swing.UIManager.put("swing.boldMetal",Boolean.FALSE);
			CmxFrame frame=new CmxFrame();
			frame.pack();
			frame.setVisible(true);

		}





}

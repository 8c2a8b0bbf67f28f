/*
 * Builds a popup menu that edits the cell and ganglion that a shared CmxData marks as current. All
 * the work is done in the constructor, which creates each item, attaches listeners that write
 * straight into data.ganglia and the current cell, and then assembles the submenus in display
 * order. Name, description and reference editors write on every key release. Colour, connection,
 * insert, remove, cut, copy and paste items act on mouse release. The popup keeps no selection of
 * its own: every handler reads getGangliaX/Y and getCurrentX/Y from data when it fires, so those
 * coordinates must be set before the popup is used.
 */
package cmx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * One instance can serve whichever cell is selected, because its only model state is the data
 * reference and every handler looks up its target when it runs; EventListener is a marker
 * interface that adds no methods.
 */
public class CmxPopup extends JPopupMenu implements EventListener{

	/**
	 * Header row whose text tracks the ganglion name as it is typed into setGangField; it has no
	 * listener, so choosing it does nothing.
	 */
	JMenuItem title = new JMenuItem();

	JMenu setGangNameM = new JMenu("Ganglia Name");
	/**
	 * Editor for the current ganglion's name; its key listener copies each change into the model
	 * and into the title.
	 */
	JTextField setGangField = new JTextField();

	JMenu preNameMenu = new JMenu("Pre Cell Name");
	/**
	 * The pre name belongs to the row (data.getCurrentY()) of the current ganglion, and the post
	 * name below belongs to the column (data.getCurrentX()).
	 */
	JTextField preNameFieldM = new JTextField();
	JMenu preColorMenu = new JMenu("Pre Cell Color");
	/**
	 * Gray swatch shown at the head of the colour submenu; it has no listeners, so choosing it
	 * changes no code.
	 */
	JMenuItem preColorCurrent = new JMenuItem();

	/**
	 * Item n stores colour code n on the pre label through setC(n); the swatch background set in
	 * the constructor matches the trailing comment.
	 */
	JMenuItem preColorItem0 = new JMenuItem(); //white
	JMenuItem preColorItem1 = new JMenuItem(); //lightGray
	JMenuItem preColorItem2 = new JMenuItem(); //gray
	JMenuItem preColorItem3 = new JMenuItem(); //darkGray
	JMenuItem preColorItem4 = new JMenuItem(); //black
	JMenuItem preColorItem5 = new JMenuItem(); //red
	JMenuItem preColorItem6 = new JMenuItem(); //green
	JMenuItem preColorItem7 = new JMenuItem(); //blue

	JMenu postNameMenu = new JMenu("Post Cell Name");
	JTextField postNameFieldM = new JTextField();
	JMenu postColorMenu = new JMenu("Post Cell Color");
	JMenuItem postColorCurrent = new JMenuItem();

	/**
	 * The same eight codes as the pre items, applied to the post label of the current column
	 * instead.
	 */
	JMenuItem postColorItem0 = new JMenuItem(); //white
	JMenuItem postColorItem1 = new JMenuItem(); //lightGray
	JMenuItem postColorItem2 = new JMenuItem(); //gray
	JMenuItem postColorItem3 = new JMenuItem(); //darkGray
	JMenuItem postColorItem4 = new JMenuItem(); //black
	JMenuItem postColorItem5 = new JMenuItem(); //red
	JMenuItem postColorItem6 = new JMenuItem(); //green
	JMenuItem postColorItem7 = new JMenuItem(); //blue

	JMenu cellConnections = new JMenu("Connections");
	/**
	 * Boxes 1 to 7 drive the setInhibf, setInhibs, setExcitf, setExcits, setMod, setElec and
	 * setNosyn flags of the current cell, in that order.
	 */
	JCheckBox cellList1M = new JCheckBox();
	JCheckBox cellList2M = new JCheckBox();
	JCheckBox cellList3M = new JCheckBox();
	JCheckBox cellList4M = new JCheckBox();
	JCheckBox cellList5M = new JCheckBox();
	JCheckBox cellList6M = new JCheckBox();
	JCheckBox cellList7M = new JCheckBox();

	JMenu removeMenu = new JMenu("Remove");
	/**
	 * Remove, insert, cut and copy each have a whole-cell item and one item for each of the pre
	 * and post sides.
	 */
	JMenuItem removeCellM = new JMenuItem("Cell");
	JMenuItem removePreM = new JMenuItem("Presynaptic Cell");
	JMenuItem removePostM = new JMenuItem("Postsynaptic Cell");

	JMenu insertMenu = new JMenu("Insert");
	JMenuItem insertCellM = new JMenuItem("Cell");
	JMenuItem insertPreM = new JMenuItem("Presynaptic Cell");
	JMenuItem insertPostM = new JMenuItem("Postsynaptic Cell");

	JMenu cutM = new JMenu("Cut");
	JMenuItem cutPreM = new JMenuItem("Presynaptic Cell");
	JMenuItem cutPostM = new JMenuItem("Postsynaptic Cell");
	JMenuItem cutCellM = new JMenuItem("Cell");

	JMenu copyM = new JMenu("Copy");
	JMenuItem copyCellM = new JMenuItem("Cell");
	JMenuItem copyPreM = new JMenuItem("Presynaptic Cell");
	JMenuItem copyPostM = new JMenuItem("Postsynaptic Cell");

	/**
	 * Paste is a top-level item rather than a submenu, because it has no separate pre and post
	 * forms.
	 */
	JMenuItem pasteM = new JMenuItem("Paste");

	JMenu textFieldM = new JMenu("Description");
	/**
	 * Multi-line area whose text becomes the tooltip text of the current cell in the current
	 * ganglion.
	 */
	JTextArea textField = new JTextArea();

	JMenu textRefM = new JMenu("Reference");
	/**
	 * Multi-line area whose text is handed to the current ganglion's setTextRef for the current
	 * cell.
	 */
	JTextArea textRef = new JTextArea();

	/**
	 * Fonts the name fields take when colour 0, 1, 2 or 7 is chosen for their cell.
	 */
	Font listFont0 = new Font("Dialog", Font.PLAIN, 12);
	Font listFont1 = new Font("Dialog", Font.BOLD, 12);
	Font listFont2 = new Font("Dialog", Font.ITALIC, 12);
	Font listFont7 = new Font("Dialog", Font.BOLD | Font.ITALIC, 12);

	/**
	 * Assigned first in the constructor, before any listener exists, so every handler can rely on
	 * it.
	 */
	CmxData data;

	/**
	 * Builds and wires every item first and adds the submenus to the popup last; pack at the end
	 * sizes the popup to its final preferred size.
	 */
	public CmxPopup(CmxData d) {
		data = d;
		// The title's dark gray background and white text set it apart from the ordinary items
		// below it.
		title.setBackground(Color.darkGray);
		title.setForeground(Color.white);
		title.setPreferredSize(new Dimension(150, 20));

		setGangField.setPreferredSize(new Dimension(60, 20));
		setGangField.setColumns(10);
		// The listener acts on key release, so getText already includes the key just typed. Keys
		// that do not change the text, such as arrows, still rewrite the same name and raise the
		// changed flag.
		setGangField.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				// When the selected grid slot is not a ganglion, the typed text stays in the field
				// only; neither the model nor the title changes.
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia() == true) {
					data.ganglia[data.getGangliaX()][data.getGangliaY()].setGangliaName(
						setGangField.getText());
					// The title mirrors the name exactly, so an empty field leaves the header
					// blank.
					title.setText(setGangField.getText());
					data.setStateChanged(true);

				}
			}
			public void keyTyped(KeyEvent e) {}
		});

		preNameFieldM.setPreferredSize(new Dimension(60, 20));
		// The name fields are 8 columns wide, narrower than the 10 given to the ganglion field.
		preNameFieldM.setColumns(8);
		preNameFieldM.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia()
					== true) {
					// The pre name goes to the pre label at the current row index, which is shared
					// by every cell in that row.
					data.ganglia[data.getGangliaX()][data.getGangliaY()]
						.getPreLabelCell(data.getCurrentY()).setText(preNameFieldM.getText());
					// The current cell's text is rebuilt from both fields, post first and then
					// three spaces, so post A and pre B give "A   B". Because it reads the post
					// field as well, this relies on that field already showing the current post
					// name.
					data.getCurrentCell().setText(
						postNameFieldM.getText() + "   " + preNameFieldM.getText());
					data.setStateChanged(true);
				}
			}
			public void keyTyped(KeyEvent e) {}
		});

		postNameFieldM.setPreferredSize(new Dimension(60, 20));
		postNameFieldM.setColumns(8);
		postNameFieldM.addKeyListener(new java.awt.event.KeyListener(){

			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia()
					== true) {
					// The post name goes to the post label at the current column index, which is
					// shared by every cell in that column.
					data.ganglia[data.getGangliaX()][data.getGangliaY()]
						.getPostLabelCell(data.getCurrentX()).setText(postNameFieldM.getText());
					// The same post-then-pre composite as in the pre listener, so editing either
					// field keeps the cell text in the "post   pre" form.
					data.getCurrentCell().setText(
						postNameFieldM.getText() + "   " + preNameFieldM.getText());
					data.setStateChanged(true);
				}
			}
			public void keyTyped(KeyEvent e) {}
		});
		// Each name field is the sole content of its submenu, so the field appears in place when
		// the submenu opens.
		preNameMenu.add(preNameFieldM);
		postNameMenu.add(postNameFieldM);

		// Input-method composition is turned off for the pre field only, so its keystrokes are not
		// routed through an input method; the post field keeps the default.
		preNameFieldM.enableInputMethods(false);

		// The swatch is fixed at gray here and is not changed anywhere in this class.
		preColorCurrent.setBackground(Color.gray);
		preColorCurrent.setPreferredSize(new Dimension(60, 20));

		preColorItem0.setBackground(Color.white);
		preColorItem0.setPreferredSize(new Dimension(60, 20));
		// Each colour action has two listeners. This one fires when a menu drag ends with a
		// release over the item, and the mouse listener below fires on a plain mouse release. Only
		// menuDragMouseReleased does work; the other three drag callbacks are empty.
		preColorItem0.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}
			public void menuDragMouseEntered(MenuDragMouseEvent e) {}
			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Stores colour code 0 on the pre label at the current row, data.getCurrentY().
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(0);
				// Codes 0, 1, 2 and 7 also restyle the pre name field, reached through
				// data.getPopupList(): 0 gives plain, 1 bold, 2 italic and 7 bold italic, all
				// Dialog at size 12.
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont0());
				// Selected text is set to black, and the selection colour is whatever
				// data.theRightColor returns for the field's current background with 255 as its
				// second argument.
				data.getPopupList().getCurrentPreName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
				    data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				// Raises the data's changed flag after the label code is stored.
				data.setStateChanged(true);
			}
		});
		// Repeats the drag handler's steps exactly, so a change to one of them must be copied to
		// the other.
		preColorItem0.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(0);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont0());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		preColorItem1.setBackground(Color.lightGray);
		preColorItem1.setPreferredSize(new Dimension(60, 20));
		preColorItem1.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}
			public void menuDragMouseEntered(MenuDragMouseEvent e) {}
			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Code 1 is paired with the bold font.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(1);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont1());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		preColorItem1.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(1);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont1());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		preColorItem2.setBackground(Color.gray);
		preColorItem2.setPreferredSize(new Dimension(60, 20));
		preColorItem2.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){

			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Code 2 is paired with the italic font.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(2);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont2());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		preColorItem2.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(2);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont2());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		preColorItem3.setBackground(Color.darkGray);
		preColorItem3.setPreferredSize(new Dimension(60, 20));
		preColorItem3.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Codes 3 to 6 only store the code and raise the flag; the name field keeps the
				// font from an earlier choice. For example, choosing 1 and then 4 leaves the field
				// bold.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(3);
				data.setStateChanged(true);
			}
		});
		preColorItem3.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(3);
				data.setStateChanged(true);
			}
		});

		preColorItem4.setBackground(Color.black);
		preColorItem4.setPreferredSize(new Dimension(60, 20));
		preColorItem4.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Code 4 stores the number only and leaves the field's font and selection colours
				// as they were.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(4);
				data.setStateChanged(true);
			}
		});
		preColorItem4.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(4);
				data.setStateChanged(true);
			}
		});

		preColorItem5.setBackground(Color.red);
		preColorItem5.setPreferredSize(new Dimension(60, 20));
		preColorItem5.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Code 5 stores the number only and leaves the field's font and selection colours
				// as they were.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(5);
				data.setStateChanged(true);
			}
		});
		preColorItem5.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(5);
				data.setStateChanged(true);
			}
		});

		preColorItem6.setBackground(Color.green);
		preColorItem6.setPreferredSize(new Dimension(60, 20));
		preColorItem6.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Code 6 stores the number only and leaves the field's font and selection colours
				// as they were.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(6);
				data.setStateChanged(true);
			}
		});
		preColorItem6.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(6);
				data.setStateChanged(true);
			}
		});

		preColorItem7.setBackground(Color.blue);
		preColorItem7.setPreferredSize(new Dimension(60, 20));
		preColorItem7.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Code 7 is paired with the bold italic font.
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(7);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont7());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		preColorItem7.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaY()][data.getGangliaY()].preLabel[
					data.getCurrentY()].setC(7);
				data.getPopupList().getCurrentPreName().setFont(
					data.getPopupList().getListFont7());
				data.getPopupList().getCurrentPreName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPreName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPreName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		// The gray swatch comes first, then three separators as a gap, then the eight items, each
		// preceded by a separator; the order of these calls is the order shown.
		preColorMenu.setPreferredSize(new Dimension(60, 20));
		preColorMenu.add(preColorCurrent);
		preColorMenu.addSeparator();
		preColorMenu.addSeparator();
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem0);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem1);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem2);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem3);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem4);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem5);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem6);
		preColorMenu.addSeparator();
		preColorMenu.add(preColorItem7);

		// The post swatch is also fixed gray and has no listeners.
		postColorCurrent.setBackground(Color.gray);
		postColorCurrent.setPreferredSize(new Dimension(60, 20));

		postColorItem0.setBackground(Color.white);
		postColorItem0.setPreferredSize(new Dimension(60, 20));
		// The post items follow the same two-listener pattern as the pre items.
		postColorItem0.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Post colours are stored on the post label of the current column,
				// data.getCurrentX(), mirroring the pre items' use of the row.
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(0);
				// The post name field is restyled through data.getPopupList() with the same
				// code-to-font pairing as on the pre side.
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont0());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		postColorItem0.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(0);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont0());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		postColorItem1.setBackground(Color.lightGray);
		postColorItem1.setPreferredSize(new Dimension(60, 20));
		postColorItem1.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(1);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont1());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		postColorItem1.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(1);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont1());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		postColorItem2.setBackground(Color.gray);
		postColorItem2.setPreferredSize(new Dimension(60, 20));
		postColorItem2.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(2);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont2());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		postColorItem2.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(2);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont2());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		postColorItem3.setBackground(Color.darkGray);
		postColorItem3.setPreferredSize(new Dimension(60, 20));
		postColorItem3.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// As on the pre side, codes 3 to 6 leave the post field's font unchanged.
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(3);
				data.setStateChanged(true);
			}
		});
		postColorItem3.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(3);
				data.setStateChanged(true);
			}
		});

		postColorItem4.setBackground(Color.black);
		postColorItem4.setPreferredSize(new Dimension(60, 20));
		postColorItem4.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(4);
				data.setStateChanged(true);
			}
		});
		postColorItem4.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(4);
				data.setStateChanged(true);
			}
		});

		postColorItem5.setBackground(Color.red);
		postColorItem5.setPreferredSize(new Dimension(60, 20));
		postColorItem5.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(5);
				data.setStateChanged(true);
			}
		});
		postColorItem5.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(5);
				data.setStateChanged(true);
			}
		});

		postColorItem6.setBackground(Color.green);
		postColorItem6.setPreferredSize(new Dimension(60, 20));
		postColorItem6.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(6);
				data.setStateChanged(true);
			}
		});
		postColorItem6.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(6);
				data.setStateChanged(true);
			}
		});

		postColorItem7.setBackground(Color.blue);
		postColorItem7.setPreferredSize(new Dimension(60, 20));
		postColorItem7.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(7);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont7());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(
					Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});
		postColorItem7.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.ganglia[data.getGangliaX()][data.getGangliaX()].postLabel[
					data.getCurrentX()].setC(7);
				data.getPopupList().getCurrentPostName().setFont(
					data.getPopupList().getListFont7());
				data.getPopupList().getCurrentPostName().setSelectedTextColor(Color.black);
				data.getPopupList().getCurrentPostName().setSelectionColor(
					data.theRightColor(
					data.getPopupList().getCurrentPostName().getBackground(),255));
				data.setStateChanged(true);
			}
		});

		// The post colour submenu uses the same swatch, gap and separator layout as the pre one.
		postColorMenu.setPreferredSize(new Dimension(60, 20));
		postColorMenu.add(postColorCurrent);
		postColorMenu.addSeparator();
		postColorMenu.addSeparator();
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem0);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem1);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem2);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem3);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem4);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem5);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem6);
		postColorMenu.addSeparator();
		postColorMenu.add(postColorItem7);

		cellList1M.setText("Inhibitory Connection Fast");
		cellList1M.setSize(new Dimension(150, 20));
		// Any setSelected call that changes a box fires these listeners. Code that loads the boxes
		// for a cell therefore writes the loaded values back into data.getCurrentCell() and raises
		// the flag, so the current cell must be the one being shown at that moment.
		cellList1M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// The box's state is the cell's flag for this connection type
				data.getCurrentCell().setInhibf(cellList1M.isSelected());
				data.setStateChanged(true);
				// only one connection type can be checked at a time
				if (cellList1M.isSelected() == true) {
					// Each setSelected(false) on a box that was checked fires that box's own
					// listener, which clears its flag. For example, checking box 3 while box 1 is
					// checked sets excitf true, then box 1's listener sets inhibf false and raises
					// the flag again. Boxes that are already unchecked fire nothing.
					cellList2M.setSelected(false);
					cellList3M.setSelected(false);
					cellList4M.setSelected(false);
					cellList5M.setSelected(false);
					cellList6M.setSelected(false);
					cellList7M.setSelected(false);
				}
			}
		});

		cellList2M.setText("Inhibitory Connection Slow");
		cellList2M.setSize(new Dimension(150, 20));
		cellList2M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Unchecking a box only clears its own flag, so all seven boxes can end up
				// unchecked.
				data.getCurrentCell().setInhibs(cellList2M.isSelected());
				data.setStateChanged(true);
				if (cellList2M.isSelected() == true) {
					cellList1M.setSelected(false);
					cellList3M.setSelected(false);
					cellList4M.setSelected(false);
					cellList5M.setSelected(false);
					cellList6M.setSelected(false);
					cellList7M.setSelected(false);
				}
			}
		});

		cellList3M.setText("Excitatory Connection Fast");
		cellList3M.setSize(new Dimension(150, 20));
		cellList3M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Box 3 drives the fast excitatory flag.
				data.getCurrentCell().setExcitf(cellList3M.isSelected());
				data.setStateChanged(true);
				if (cellList3M.isSelected() == true) {
					cellList1M.setSelected(false);
					cellList2M.setSelected(false);
					cellList4M.setSelected(false);
					cellList5M.setSelected(false);
					cellList6M.setSelected(false);
					cellList7M.setSelected(false);
				}
			}
		});

		cellList4M.setText("Excitatory Connection Slow");
		cellList4M.setSize(new Dimension(150, 20));
		cellList4M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Box 4 drives the slow excitatory flag.
				data.getCurrentCell().setExcits(cellList4M.isSelected());
				data.setStateChanged(true);
				if (cellList4M.isSelected() == true) {
					cellList1M.setSelected(false);
					cellList2M.setSelected(false);
					cellList3M.setSelected(false);
					cellList5M.setSelected(false);
					cellList6M.setSelected(false);
					cellList7M.setSelected(false);
				}
			}
		});

		cellList5M.setText("Modulatory Connection");
		cellList5M.setSize(new Dimension(150, 20));
		cellList5M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Box 5 drives the modulatory flag.
				data.getCurrentCell().setMod(cellList5M.isSelected());
				data.setStateChanged(true);
				if (cellList5M.isSelected() == true) {
					cellList1M.setSelected(false);
					cellList2M.setSelected(false);
					cellList3M.setSelected(false);
					cellList4M.setSelected(false);
					cellList6M.setSelected(false);
					cellList7M.setSelected(false);
				}
			}
		});

		cellList6M.setText("Electrical Coupling");
		cellList6M.setSize(new Dimension(150, 20));
		cellList6M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Box 6 drives the electrical coupling flag.
				data.getCurrentCell().setElec(cellList6M.isSelected());
				data.setStateChanged(true);
				if (cellList6M.isSelected() == true) {
					cellList1M.setSelected(false);
					cellList2M.setSelected(false);
					cellList3M.setSelected(false);
					cellList4M.setSelected(false);
					cellList5M.setSelected(false);
					cellList7M.setSelected(false);
				}
			}
		});

		cellList7M.setText("No Synaptic Connection");
		cellList7M.setSize(new Dimension(150, 20));
		cellList7M.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Box 7 drives the no-synapse flag, which is exclusive with the other six like any
				// box.
				data.getCurrentCell().setNosyn(cellList7M.isSelected());
				data.setStateChanged(true);
				if (cellList7M.isSelected() == true) {
					cellList1M.setSelected(false);
					cellList2M.setSelected(false);
					cellList3M.setSelected(false);
					cellList4M.setSelected(false);
					cellList5M.setSelected(false);
					cellList6M.setSelected(false);
				}
			}
		});

		// The boxes appear in the submenu in the order they are added here.
		cellConnections.add(cellList1M);
		cellConnections.add(cellList2M);
		cellConnections.add(cellList3M);
		cellConnections.add(cellList4M);
		cellConnections.add(cellList5M);
		cellConnections.add(cellList6M);
		cellConnections.add(cellList7M);

		insertCellM.setText("Cell");
		insertCellM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Each popup action makes the same CmxData call as the Edit menu's item.
				data.insertCell(data.getCurrentX(), data.getCurrentY());
				data.setStateChanged(true);
			}
		});
		insertCellM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.insertCell(data.getCurrentX(), data.getCurrentY());
				data.setStateChanged(true);
			}
		});

		insertPreM.setText("Presynaptic Cell");
		insertPreM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Insert passes both current coordinates, and this popup always passes true as the
				// boolean third argument of insertPre and insertPost.
				data.insertPre(data.getCurrentX(), data.getCurrentY(), true);
				data.setStateChanged(true);
			}
		});
		insertPreM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.insertPre(data.getCurrentX(), data.getCurrentY(), true);
				data.setStateChanged(true);
			}
		});

		insertPostM.setText("Postsynaptic Cell");
		insertPostM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Same call shape as insertPre, for the post side.
				data.insertPost(data.getCurrentX(), data.getCurrentY(), true);
				data.setStateChanged(true);
			}
		});
		insertPostM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.insertPost(data.getCurrentX(), data.getCurrentY(), true);
				data.setStateChanged(true);
			}
		});

		copyM.setText("Copy");

		// The copy calls take no coordinates here, so what they copy is chosen inside CmxData.
		copyCellM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				// The grid does not change, so the state is not marked as changed.
				data.copyCell();
			}
		});
		copyCellM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.copyCell();
			}
		});

		copyPreM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				// Copying the pre side, like the other copies, leaves the changed flag alone.
				data.copyPre();
			}
		});
		copyPreM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.copyPre();
			}
		});

		copyPostM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.copyPost();
			}
		});
		copyPostM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.copyPost();
			}
		});

		cutM.setText("Cut");

		cutCellM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				// A whole-cell cut is followed by setStateChanged here.
				data.cutCell(data.getCurrentX(), data.getCurrentY());
				data.setStateChanged(true);
			}
		});
		cutCellM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.cutCell(data.getCurrentX(), data.getCurrentY());
				data.setStateChanged(true);
			}
		});

		cutPreM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				// Unlike cutCell, cutPre and cutPost are not followed by a setStateChanged call in
				// this class; both always pass true as the third argument.
				data.cutPre(data.getCurrentX(), data.getCurrentY(), true);
			}
		});
		cutPreM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.cutPre(data.getCurrentX(), data.getCurrentY(), true);
			}
		});

		cutPostM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.cutPost(data.getCurrentX(), data.getCurrentY(), true);
			}
		});
		cutPostM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.cutPost(data.getCurrentX(), data.getCurrentY(), true);
			}
		});

		pasteM.setText("Paste");
		pasteM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				// Paste targets the current cell, and no setStateChanged call follows it here.
				data.paste(data.getCurrentX(), data.getCurrentY());
			}
		});
		pasteM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				data.paste(data.getCurrentX(), data.getCurrentY());
			}
		});

		
		// The insert items are added in the order cell, pre, post.
		insertMenu.setText("Insert");
		insertMenu.add(insertCellM);
		insertMenu.add(insertPreM);
		insertMenu.add(insertPostM);

		removeCellM.setText("Cell");
		removeCellM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// removeCell runs without the ganglion check that guards removePre and removePost
				// below.
				data.removeCell(data.getCurrentX(), data.getCurrentY());
				data.setStateChanged(true);
			}
		});
		removeCellM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				data.removeCell(data.getCurrentX(), data.getCurrentY());
				data.setStateChanged(true);
			}
		});

		removePreM.setText("Presynaptic Cell");
		removePreM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				// Pre removal needs only the row, currentY, and is skipped unless the current grid
				// slot is a ganglion.
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia() == true) {
					data.removePre(data.getCurrentY(), true);
					data.setStateChanged(true);
				}
			}
		});
		removePreM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia() == true) {
					data.removePre(data.getCurrentY(), true);
					data.setStateChanged(true);
				}
			}
		});

		removePostM.setText("Postsynaptic Cell");
		removePostM.addMenuDragMouseListener(new javax.swing.event.MenuDragMouseListener(){
			public void menuDragMouseDragged(MenuDragMouseEvent e) {}

			public void menuDragMouseEntered(MenuDragMouseEvent e) {}

			public void menuDragMouseExited(MenuDragMouseEvent e) {}

			public void menuDragMouseReleased(MenuDragMouseEvent e) {
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia() == true) {
					// Post removal needs only the column, currentX, with the same ganglion check.
					data.removePost(data.getCurrentX(), true);
					data.setStateChanged(true);
				}
			}
		});
		removePostM.addMouseListener(new java.awt.event.MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia() == true) {
					data.removePost(data.getCurrentX(), true);
					data.setStateChanged(true);
				}
			}
		});

		// The fixed preferred size of 200 by 110 sets how big the area appears inside its submenu;
		// lines wrap at word boundaries.
		textField.setPreferredSize(new Dimension(200, 110));
		textField.setRows(4);
		textField.setTabSize(4);
		textField.setLineWrap(true);
		textField.setWrapStyleWord(true);
		textField.setBorder(BorderFactory.createEtchedBorder(2, Color.white,
			Color.black));
		textField.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {

				// Without a ganglion in the current slot, the typed description stays only in the
				// area.
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia()
					== true) {
					// The description has no separate store here; it is kept as the tooltip text
					// of cellMatrix[currentX][currentY] in the current ganglion and rewritten on
					// every key release.
					data.ganglia[data.getGangliaX()][data.getGangliaY()].cellMatrix[
						data.getCurrentX()][data.getCurrentY()].setToolTipText(
						textField.getText());
					data.setStateChanged(true);
				}
			}
			public void keyTyped(KeyEvent e) {}
		});

		// The reference area uses the same size, rows, wrapping and border settings as the
		// description area.
		textRef.setPreferredSize(new Dimension(200, 110));
		textRef.setRows(4);
		textRef.setTabSize(4);
		textRef.setLineWrap(true);
		textRef.setWrapStyleWord(true);
		textRef.setBorder(BorderFactory.createEtchedBorder(2, Color.white,
			Color.black));
		textRef.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				if (data.ganglia[data.getGangliaX()][data.getGangliaY()].getIsGanglia()
					== true) {
					// The reference is stored through setTextRef, keyed by the current column and
					// row.
					data.ganglia[data.getGangliaX()][data.getGangliaY()].setTextRef(
						data.getCurrentX(), data.getCurrentY(), textRef.getText());
					data.setStateChanged(true);
				}
			}
			public void keyTyped(KeyEvent e) {}
		});

		// Submenu contents are attached only after every item has been configured.
		removeMenu.add(removeCellM);
		removeMenu.add(removePreM);
		removeMenu.add(removePostM);
		textFieldM.add(textField);
		textRefM.add(textRef);

		copyM.add(copyCellM);
		copyM.add(copyPreM);
		copyM.add(copyPostM);

		cutM.add(cutCellM);
		cutM.add(cutPreM);
		cutM.add(cutPostM);
		setGangNameM.add(setGangField);

		// setPopupSize also sets the preferred size, so the setPreferredSize call at the end of
		// the constructor replaces this 80 by 20.
		setPopupSize(80, 20);
		// Top-level order: title, ganglion name, pre name and colour, post name and colour,
		// connections, copy/cut/paste, insert/remove, then description and reference, with
		// separators between the groups.
		add(title);
		addSeparator();

		add(setGangNameM);
		addSeparator();

		add(preNameMenu);
		add(preColorMenu);
		addSeparator();

		add(postNameMenu);
		add(postColorMenu);
		addSeparator();

		add(cellConnections);
		addSeparator();

		add(copyM);
		add(cutM);
		add(pasteM);
		addSeparator();

		add(insertMenu);
		add(removeMenu);
		addSeparator();

		add(textFieldM);
		add(textRefM);
		// All three callbacks are empty, so showing or hiding the popup does not refresh any field
		// from the model.
		addPopupMenuListener(new PopupMenuListener (){
			public void popupMenuCanceled(PopupMenuEvent e){}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e){}
			public void popupMenuWillBecomeVisible(PopupMenuEvent e){}
		});

		// The final preferred size is 150 by 310, and pack then sizes the popup to it.
		setPreferredSize(new Dimension(150, 310));
		pack();
	}

	// The name fields of the current cell, as the colour items restyle them
	public JTextField getCurrentPreName() {
		// Returns the same field instance that is shown in the pre name submenu, so styling
		// applied to it is visible at once.
		return preNameFieldM;
	}

	public JTextField getCurrentPostName() {
		return postNameFieldM;
	}

	/**
	 * Each font getter returns the single Font instance held by this popup; the colour handlers
	 * apply them to the name fields.
	 */
	public Font getListFont0() {
		return listFont0;
	}

	public Font getListFont1() {
		return listFont1;
	}

	public Font getListFont2() {
		return listFont2;
	}

	public Font getListFont7() {
		return listFont7;
	}
}

/*
 * Builds the application's menu bar in a single constructor and binds each of its menu items to an
 * operation on one shared CmxData object. Every item gets two listeners that make the same call: a
 * mouse release on the item, and a menu-drag release. A plain click and a press-drag-release
 * through the menu therefore have the same effect. Most editing items read the current position
 * from data.getCurrentX and getCurrentY at the moment of release and hand it to the data model.
 * The File items go through one shared file chooser. The constructor ends by nesting the items
 * into File, Edit and Help menus and adding those to this bar.
 */
package cmx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

/**Creates CmxFrame MenuBar and files, establishes listeners ties the menus to the open Layout/File**/

public class CmxMenuBar extends JMenuBar implements EventListener{
     //Definition of the JMenus and Menu items 
     //Menu bar item(s)
	 //File JMenu and file item(s)
     JMenu mFile = new JMenu();
     /**
      * Items of the File menu. Each is labelled and given its listeners in the constructor, and
      * the order in which they are added to mFile sets their order on screen.
      */
     JMenuItem fileOpen = new JMenuItem();
     JMenuItem fileSave = new JMenuItem();
	 JMenuItem filePrint=new JMenuItem();
	 JMenuItem fileClose=new JMenuItem();
     JMenuItem fileExit = new JMenuItem();
     //Edit Menu and add, remove Menu Items
     JMenu mEdit = new JMenu();
	 //Copy Cell, Presyn., and Postsyn. Elements
	 JMenu mCopy = new JMenu();
	 /**
	  * Copy submenu entries. Their handlers pass no position, unlike the Cut entries, which pass
	  * the current position to the data model.
	  */
	 JMenuItem mCopyCell = new JMenuItem();
	 JMenuItem mCopyPre = new JMenuItem();
	 JMenuItem mCopyPost = new JMenuItem();
     //Cut Cell, Presyn. and Postsyn.
     JMenu mCut = new JMenu(); 
     /**
      * Cut submenu entries. Each passes data.getCurrentX and getCurrentY, read when the item is
      * released.
      */
     JMenuItem mCutCell = new JMenuItem();
	 JMenuItem mCutPre = new JMenuItem();
	 JMenuItem mCutPost = new JMenuItem();
     //Paste Cell, Presyn. and Postsyn.
     JMenuItem mPaste = new JMenuItem();
	 /**
	  * Sits directly in Edit next to Paste. Its handler passes no arguments, while Paste passes
	  * the current position.
	  */
	 JMenuItem mPasteAsNew = new JMenuItem();
	 //Add CmxGui elements
     JMenu mAdd = new JMenu();
     /**
      * Add submenu entries. Add Ganglia shows a dialog instead of calling the data model, and a
      * separator keeps it apart from the three cell entries.
      */
     JMenuItem mAddGang = new JMenuItem();
     JMenuItem mAddPre = new JMenuItem();
     JMenuItem mAddPost = new JMenuItem();
     JMenuItem mAddCell = new JMenuItem();
     //Remove CmxGui elements
     JMenu mRemove = new JMenu();
     /**
      * Remove submenu entries, laid out like the Add submenu: the ganglia entry, a separator, then
      * the three cell entries.
      */
     JMenuItem mReGang = new JMenuItem();
     JMenuItem mRePre = new JMenuItem();
     JMenuItem mRePost = new JMenuItem();
     JMenuItem mReCell = new JMenuItem();
     //Insert CmxGui elements
     JMenu mInsert = new JMenu();
     /**
      * Insert submenu entries. All three take the current X and Y, and the presynaptic and
      * postsynaptic versions also pass true.
      */
     JMenuItem mInCell = new JMenuItem();
     JMenuItem mInPre = new JMenuItem();
     JMenuItem mInPost = new JMenuItem();
     //Sort
     JMenu mSort = new JMenu();
     /**
      * Sort submenu entries. Each calls a sort on the data model with no arguments.
      */
     JMenuItem mByName = new JMenuItem();
     JMenuItem mByColor = new JMenuItem();
     //Help & about
     JMenu mHelp = new JMenu();
     /**
      * Sole entry of the Help menu. It shows the static about dialog held by Dialogs.
      */
     JMenuItem mAbout = new JMenuItem();
     //File Chooser
     JFileChooser fileDialog=new JFileChooser(System.getProperty("user.dir"));
     //Master data model for the application
     CmxData data;
     /**
      * Set once in the constructor with the shared data. The listeners reach dialogs through the
      * static fields Dialogs.newDialog and Dialogs.aboutDialog, not through this reference.
      */
     Dialogs dialog;
     //Constructor, completes file menu bar, creates listeners
     public CmxMenuBar(CmxData d)  {
          // Every listener below reads this field when it fires, so it is assigned first, before
          // any listener exists.
          data = d;
          // Dialogs is built once here with the same data. The Add Ganglia and About handlers read
          // its static newDialog and aboutDialog fields, so those must be set by the time either
          // item is released.
          dialog = new Dialogs(data);
		  // Only the preferred size is changed here; the chooser keeps its starting folder of
		  // user.dir from the field initialiser. Because one chooser serves both Open and Save, it
		  // carries the last visited folder from one to the other.
		  fileDialog.setPreferredSize(new Dimension(450,350));
          
          // Close and Exit differ: Close hands the current file to data.close, while Exit ends the
          // whole process.
          fileClose.setText("Close");
          // A plain click on an open menu delivers an ordinary mouse release to the item itself,
          // and this listener covers that path.
          fileClose.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e) {
                    data.close();
               }
          });
          // A press on the File menu followed by a release over this item reaches the item as a
          // menu-drag release instead of an ordinary mouse release. The close call is therefore
          // repeated here. Only the release method has work; the other three exist because the
          // interface requires them.
          fileClose.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.close();
               }
          });
          
          // Open shows the shared chooser with no parent component and loads only on
          // APPROVE_OPTION. Cancelling or closing the chooser leaves the data untouched.
          fileOpen.setText("Open");
		  //Mouse Listener to trigger finderGUI (open)
		  fileOpen.addMouseListener(new MouseAdapter() { 
			   // Receives releases from clicks made directly on this item while its menu is open.
			   public void mouseReleased(MouseEvent e) 
			   { 
                    // showOpenDialog blocks until the chooser closes. Any return value other than
                    // APPROVE_OPTION, such as CANCEL_OPTION or ERROR_OPTION, skips the load.
                    if(fileDialog.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) {
						  // getSelectedFile returns the file just approved. No try surrounds this
						  // call, so load cannot declare a checked IOException, whereas save does
						  // and is wrapped below.
						  data.load(fileDialog.getSelectedFile());
					}
			   } 
		  });
		  // Drag-release copy of the Open handler. It must be kept in step with the mouse handler,
		  // or the two gestures would behave differently.
		  fileOpen.addMenuDragMouseListener(new MenuDragMouseListener() { 
			   public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseReleased(MenuDragMouseEvent e) 
			   { //Triggers Open dialog; same as above
                    if(fileDialog.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) { 						  data.load(fileDialog.getSelectedFile());
					}
			   }
		  });
		  // Save follows Open's pattern with showSaveDialog. The one addition is that an
		  // IOException from save is turned into an error dialog instead of escaping the listener.
		  fileSave.setText("Save");
		  //Mouse Listener to trigger finderGUI (save)
		  fileSave.addMouseListener(new MouseAdapter() { 
			   public void mouseReleased(MouseEvent e) {
					// The try covers both the chooser and the save, but only save declares
					// IOException. When it fails, the chooser still holds the approved file, so
					// the message below can name it.
					try 
					{ 
						 // Nothing is written unless the user approves a file; a cancel skips save
						 // entirely.
						 if(fileDialog.showSaveDialog(null)==JFileChooser.APPROVE_OPTION) {
							  data.save(fileDialog.getSelectedFile());
						 }
					}
					catch(java.io.IOException err)
					{
						 // The error dialog is parented on data.frame, while the chooser had no
						 // parent. The message shows the selected path, then on a second line the
						 // exception's toString.
						 JOptionPane.showMessageDialog(data.frame,"Could not save "+fileDialog.getSelectedFile()+"\n"+err,"Save",JOptionPane.ERROR_MESSAGE);
					}
			   }
		  });
		  // Drag-release copy of the Save handler, with the same error dialog on failure.
		  fileSave.addMenuDragMouseListener(new MenuDragMouseListener() { 
			   public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseReleased(MenuDragMouseEvent e) 
			   { //Triggers Save menu; same as above
					try 
					{ 
						 if(fileDialog.showSaveDialog(null)==JFileChooser.APPROVE_OPTION) {
							  data.save(fileDialog.getSelectedFile());
						 }
					}
					catch(java.io.IOException err)
					{
						 JOptionPane.showMessageDialog(data.frame,"Could not save "+fileDialog.getSelectedFile()+"\n"+err,"Save",JOptionPane.ERROR_MESSAGE);
					}
			   }
		  });
		  // Print decides what to print from the frame's tabbed pane at release time: index 0 goes
		  // to printLay, and any other index goes to printT.
		  filePrint.setText("Print");
		  //Mouse Listener to print the layout or the selected tab
		  filePrint.addMouseListener(new MouseAdapter() { 
			   public void mouseReleased(MouseEvent e) {
					// Example: with the first tab showing, the index is 0 and printLay runs; with
					// the third tab showing, it is 2 and printT runs. When no tab is selected,
					// getSelectedIndex returns -1, which also falls to printT. data.frame must be
					// set before Print is used.
					if (data.frame.tPane.getSelectedIndex()==0) {
						 data.printLay();
					}
					else data.printT();
			   }
		  });
		  // Same tab test as the mouse handler, repeated for a press-drag-release selection.
		  filePrint.addMenuDragMouseListener(new MenuDragMouseListener() { 
			   public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
			   }
			   public void menuDragMouseReleased(MenuDragMouseEvent e) 
			   { //Triggers Print; same as above
					if (data.frame.tPane.getSelectedIndex()==0) {
						 data.printLay();
					}
					else data.printT();
			   }
		  });
          // Exit calls System.exit(0) directly, so it ends the process with status 0 without going
          // through data.close as the Close item does.
          fileExit.setText("Exit");
          fileExit.addMouseListener(new MouseAdapter() { //When 'Exit' clicked...
               public void mouseReleased(MouseEvent e)
               { System.exit(0); } }); //...Exits Program
          // Drag-release path for Exit, with the same immediate System.exit(0).
          fileExit.addMenuDragMouseListener(new MenuDragMouseListener()  {
               public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e)  { //Exits program
                    System.exit(0);
               }
          }
          );
          
          // Add Ganglia only makes the static Dialogs.newDialog visible. The data model is not
          // called from this class for this item.
          mAddGang.setText("Add Ganglia");
          //Mouse Listener for adding ganglia
          mAddGang.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e) //Mouse released-->opens new ganglia dialog box
               { Dialogs.newDialog.setVisible(true); } });
          mAddGang.addMenuDragMouseListener(new MenuDragMouseListener()   { //When "Add Ganglia" selected...
               public void menuDragMouseDragged(MenuDragMouseEvent e)  { //Doesn't do anything
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e)  { //Doesn't do anything
               }
               public void menuDragMouseExited(MenuDragMouseEvent e)  { //Doesn't do anything
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e)  { //Displays new ganglia dialogbox
                    Dialogs.newDialog.setVisible(true);
               }
          }
          );
          // Add Cell calls addCell with no arguments, so unlike Insert Cell it does not use the
          // current position.
          mAddCell.setText("Add Cell");
          mAddCell.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e)
               { data.addCell(); } });
          // Drag-release path repeating addCell.
          mAddCell.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.addCell();
               }
          }
          );
          // Add Presynaptic Cell passes true as its only argument. The same true flag is passed by
          // every add, insert, remove and cut call for presynaptic and postsynaptic cells in this
          // menu bar.
          mAddPre.setText("Add Presynaptic Cell");
          mAddPre.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e)
               { data.addPre(true);} });
          mAddPre.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.addPre(true);
               }
          }
          );
          // Mirrors Add Presynaptic Cell, calling addPost instead.
          mAddPost.setText("Add Postsynaptic Cell");
          mAddPost.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e)
               { data.addPost(true); } });
          mAddPost.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.addPost(true);
               }
          });
          // Insert items pass the position returned by getCurrentX and getCurrentY when the item
          // is released. The insert therefore uses the data model's current position at that
          // moment, not the mouse position over the menu.
          mInCell.setText("Insert Cell");
          mInCell.addMouseListener(new MouseAdapter() {
               // Example: if getCurrentX returns 3 and getCurrentY returns 5, the call becomes
               // insertCell(3,5). Java evaluates the arguments left to right, so X is read before
               // Y.
               public void mouseReleased(MouseEvent e)
               { data.insertCell(data.getCurrentX(),data.getCurrentY()); } });
          mInCell.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.insertCell(data.getCurrentX(),data.getCurrentY());
               }
          }
          );
          // Same as Insert Cell, with true added as a third argument.
          mInPre.setText("Insert Presynaptic Cell");
          mInPre.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e)
               { data.insertPre(data.getCurrentX(),data.getCurrentY(),true); } });
          mInPre.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.insertPre(data.getCurrentX(),data.getCurrentY(),true);
               }
          });
          // Mirrors Insert Presynaptic Cell, calling insertPost.
          mInPost.setText("Insert Postsynaptic Cell");
          mInPost.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e)
               { data.insertPost(data.getCurrentX(),data.getCurrentY(),true); } });
          mInPost.addMenuDragMouseListener(new MenuDragMouseListener() {
               public void menuDragMouseDragged(MenuDragMouseEvent e) {
               }
               public void menuDragMouseEntered(MenuDragMouseEvent e) {
               }
               public void menuDragMouseExited(MenuDragMouseEvent e) {
               }
               public void menuDragMouseReleased(MenuDragMouseEvent e) {
                    data.insertPost(data.getCurrentX(),data.getCurrentY(),true);
               }
          }
          );
          // Remove Cell passes both coordinates, like Insert Cell.
          mReCell.setText("Remove Cell");
          mReCell.addMouseListener(new MouseAdapter() {
               public void mouseReleased(MouseEvent e) {
                    data.removeCell(data.getCurrentX(),data.getCurrentY());
               } } );
               mReCell.addMenuDragMouseListener(new MenuDragMouseListener() {
                    public void menuDragMouseDragged(MenuDragMouseEvent e) {
                    }
                    public void menuDragMouseEntered(MenuDragMouseEvent e) {
                    }
                    public void menuDragMouseExited(MenuDragMouseEvent e) {
                    }
                    public void menuDragMouseReleased(MenuDragMouseEvent e) {
                         data.removeCell(data.getCurrentX(),data.getCurrentY());
                    }
               }
               );
               // Remove Presynaptic Cell passes only getCurrentY, plus true. The X coordinate is
               // not read for this removal.
               mRePre.setText("Remove Presynaptic Cell");
               mRePre.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                         data.removePre(data.getCurrentY(),true);
                    } } );
                    mRePre.addMenuDragMouseListener(new MenuDragMouseListener() {
                         public void menuDragMouseDragged(MenuDragMouseEvent e) {
                         }
                         public void menuDragMouseEntered(MenuDragMouseEvent e) {
                         }
                         public void menuDragMouseExited(MenuDragMouseEvent e) {
                         }
                         public void menuDragMouseReleased(MenuDragMouseEvent e) {
                              data.removePre(data.getCurrentY(),true);
                         }
                    }
                    );
                    // Remove Postsynaptic Cell passes only getCurrentX, plus true, the reverse of
                    // Remove Presynaptic Cell, which takes only Y.
                    mRePost.setText("Remove Postsynaptic Cell");
                    mRePost.addMouseListener(new MouseAdapter() {
                         public void mouseReleased(MouseEvent e)  {
                              data.removePost(data.getCurrentX(),true);
                         } } );
                         mRePost.addMenuDragMouseListener(new MenuDragMouseListener() {
                              public void menuDragMouseDragged(MenuDragMouseEvent e) {
                              }
                              public void menuDragMouseEntered(MenuDragMouseEvent e) {
                              }
                              public void menuDragMouseExited(MenuDragMouseEvent e) {
                              }
                              public void menuDragMouseReleased(MenuDragMouseEvent e) {
                                   data.removePost(data.getCurrentX(),true);
                              }
                         }
                         );
                         // Remove Ganglia calls removeGanglia with no position and no flag, so the
                         // data model alone decides what is removed.
                         mReGang.setText("Remove Ganglia");
                         mReGang.addMouseListener(new MouseAdapter() {
                              public void mouseReleased(MouseEvent e)  {
                                   data.removeGanglia();
                              } } );
                              mReGang.addMenuDragMouseListener(new MenuDragMouseListener() {
                                   public void menuDragMouseDragged(MenuDragMouseEvent e)  { //Doesn't do anything
                                   }
                                   public void menuDragMouseEntered(MenuDragMouseEvent e)  { //Doesn't do anything
                                   }
                                   public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
                                   }
                                   public void menuDragMouseReleased(MenuDragMouseEvent e)  { //Attempts to remove the ganglia
                                        data.removeGanglia();
                                   }
                              }
                              );
                              // mSort is labelled here, before its two items. It is added to Edit
                              // after the second separator near the end of the constructor.
                              mSort.setText("Sort");
                              mByName.setText("by Name");
                              //Sort by name
                              mByName.addMouseListener(new MouseAdapter() {
                                   public void mouseReleased(MouseEvent e) {
                                        // nameSort is called with no arguments, so the resulting
                                        // order depends only on the data model's own state.
                                        data.nameSort();
                                   }   });
                                   mByName.addMenuDragMouseListener(new MenuDragMouseListener() {
                                        public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
                                        }
                                        public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
                                        }
                                        public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
                                        }
                                        public void menuDragMouseReleased(MenuDragMouseEvent e) { //Sorts by name
                                             data.nameSort();
                                        }
                                   }
                                   );
                                   // by Color is built like by Name, calling colorSort instead.
                                   mByColor.setText("by Color");
                                   //Sort by color
                                   mByColor.addMouseListener(new MouseAdapter() {
                                        public void mouseReleased(MouseEvent e) {
                                             data.colorSort();
                                        }   });
                                        mByColor.addMenuDragMouseListener(new MenuDragMouseListener() {
                                             public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
                                             }
                                             public void menuDragMouseEntered(MenuDragMouseEvent e){ //Doesn't do anything
                                             }
                                             public void menuDragMouseExited(MenuDragMouseEvent e){ //Doesn't do anything
                                             }
                                             public void menuDragMouseReleased(MenuDragMouseEvent e) { //Sorts by color
                                                  data.colorSort();
                                             }
                                        }
                                        );
                                        // About shows Dialogs.aboutDialog, the second static
                                        // dialog read from Dialogs after its instance was built at
                                        // the top of the constructor.
                                        mAbout.setText("About");
                                        mAbout.addMouseListener(new MouseAdapter() {
                                             public void mouseReleased(MouseEvent e) {
                                                  Dialogs.aboutDialog.setVisible(true);
                                             } });
                                             mAbout.addMenuDragMouseListener(new MenuDragMouseListener()  {
                                                  public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseReleased(MenuDragMouseEvent e)  {
                                                       Dialogs.aboutDialog.setVisible(true);
                                                  }
                                             }
                                             );
                                             // The Copy entries call copyCell, copyPre and
                                             // copyPost with no arguments. What gets copied is
                                             // therefore chosen from the data model's own state,
                                             // not from values passed here.
                                             mCopy.setText("Copy");
                                             mCopyCell.setText("Cell");
                                             //Copy the current cell 
                                             mCopyCell.addMouseListener(new MouseAdapter() {
                                                  public void mouseReleased(MouseEvent e) {
                                                       data.copyCell();
                                                  }
                                             });
                                             mCopyCell.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                  public void menuDragMouseDragged(MenuDragMouseEvent e) {
                                                  }
                                                  public void menuDragMouseEntered(MenuDragMouseEvent e) {
                                                  }
                                                  public void menuDragMouseExited(MenuDragMouseEvent e) {
                                                  }
                                                  public void menuDragMouseReleased(MenuDragMouseEvent e) { //Copies current cell to clipboard
                                                       data.copyCell();
                                                  }
                                             });
                                             // Presynaptic copy entry, built the same way as the
                                             // Cell entry.
                                             mCopyPre.setText("Presynaptic Cell");
                                             //Copy the presynaptic cell
                                             mCopyPre.addMouseListener(new MouseAdapter() {
                                                  public void mouseReleased(MouseEvent e) {
                                                       data.copyPre();
                                                  }
                                             });
                                             mCopyPre.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                  public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseReleased(MenuDragMouseEvent e) { //Copies the presynaptic cell to the clipboard
                                                       data.copyPre();
                                                  }
                                             });
                                             // Postsynaptic copy entry, built the same way as the
                                             // Cell entry.
                                             mCopyPost.setText("Postsynaptic Cell");
                                             //Copy the postsynaptic cell
                                             mCopyPost.addMouseListener(new MouseAdapter() {
                                                  public void mouseReleased(MouseEvent e) {
                                                       data.copyPost();
                                                  }
                                             });
                                             mCopyPost.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                  public void menuDragMouseDragged(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseEntered(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseExited(MenuDragMouseEvent e) { //Doesn't do anything
                                                  }
                                                  public void menuDragMouseReleased(MenuDragMouseEvent e) { //Copies the postsynaptic cell to the clipboard
                                                       data.copyPost();
                                                  }
                                             });
                                             // Cut entries differ from Copy entries by taking the
                                             // current position: cutCell gets X and Y, and cutPre
                                             // and cutPost also pass true.
                                             mCut.setText("Cut");
                                             mCutCell.setText("Cell");
                                             //Cut the current cell
                                             mCutCell.addMouseListener(new MouseAdapter() {
                                                  public void mouseReleased(MouseEvent e) {
                                                       // Both coordinates are read at release, so if the
                                                       // current position changes while the menu is open,
                                                       // the new position is the one used.
                                                       data.cutCell(data.getCurrentX(),data.getCurrentY());
                                                  }  });
                                                  mCutCell.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                       public void menuDragMouseDragged(MenuDragMouseEvent e) {
                                                       }
                                                       public void menuDragMouseEntered(MenuDragMouseEvent e) {
                                                       }
                                                       public void menuDragMouseExited(MenuDragMouseEvent e) {
                                                       }
                                                       public void menuDragMouseReleased(MenuDragMouseEvent e) { //Cuts current cell to clipboard
                                                            data.cutCell(data.getCurrentX(),data.getCurrentY());
                                                       }
                                                  });
                                                  // Presynaptic cut passes X, Y and true, unlike
                                                  // Remove Presynaptic Cell, which passes only Y.
                                                  mCutPre.setText("Presynaptic Cell");
                                                  //Cuts the presynaptic cell
                                                  mCutPre.addMouseListener(new MouseAdapter() {
                                                       public void mouseReleased(MouseEvent e) {
                                                            data.cutPre(data.getCurrentX(),data.getCurrentY(),true);
                                                       }  });
                                                       mCutPre.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                            public void menuDragMouseDragged(MenuDragMouseEvent e) {
                                                            }
                                                            public void menuDragMouseEntered(MenuDragMouseEvent e) {
                                                            }
                                                            public void menuDragMouseExited(MenuDragMouseEvent e) {
                                                            }
                                                            public void menuDragMouseReleased(MenuDragMouseEvent e) { //Cuts the presynaptic cell to the clipboard
                                                                 data.cutPre(data.getCurrentX(),data.getCurrentY(),true);
                                                            }
                                                       });
                                                       // Postsynaptic cut passes X, Y and true, unlike
                                                       // Remove Postsynaptic Cell, which passes only X.
                                                       mCutPost.setText("Postsynaptic Cell");
                                                       //Cuts the postsynaptic cell
                                                       mCutPost.addMouseListener(new MouseAdapter() {
                                                            public void mouseReleased(MouseEvent e) {
                                                                 data.cutPost(data.getCurrentX(),data.getCurrentY(),true);
                                                            }  });
                                                            mCutPost.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                                 public void menuDragMouseDragged(MenuDragMouseEvent e) {
                                                                 }
                                                                 public void menuDragMouseEntered(MenuDragMouseEvent e) {
                                                                 }
                                                                 public void menuDragMouseExited(MenuDragMouseEvent e) {
                                                                 }
                                                                 public void menuDragMouseReleased(MenuDragMouseEvent e) { //Cuts the postsynaptic cell to the clipboard
                                                                      data.cutPost(data.getCurrentX(),data.getCurrentY(),true);
                                                                 }
                                                            });
                                                            // Paste gives the data model the current X and Y,
                                                            // while Paste As New passes nothing, so only Paste
                                                            // depends on the current position.
                                                            mPaste.setText("Paste");
                                                            //Pastes the cell, pre or post at the current position
                                                            mPaste.addMouseListener(new MouseAdapter() {
                                                                 public void mouseReleased(MouseEvent e) {
                                                                      data.paste(data.getCurrentX(),data.getCurrentY());
                                                                 }  });
                                                                 mPaste.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                                      public void menuDragMouseDragged(MenuDragMouseEvent e) {
                                                                      }
                                                                      public void menuDragMouseEntered(MenuDragMouseEvent e) {
                                                                      }
                                                                      public void menuDragMouseExited(MenuDragMouseEvent e) {
                                                                      }
                                                                      public void menuDragMouseReleased(MenuDragMouseEvent e) { //Pastes at the current position
                                                                           data.paste(data.getCurrentX(),data.getCurrentY());
                                                                      }
                                                                 });
                                                                 // Built like Paste, but calls pasteAsNew with no
                                                                 // arguments.
                                                                 mPasteAsNew.setText("Paste As New");
                                                                 //Pastes the cell, pre or post- whichever is in the clipboard
                                                                 mPasteAsNew.addMouseListener(new MouseAdapter() {
                                                                      public void mouseReleased(MouseEvent e) {
                                                                           data.pasteAsNew();
                                                                      }  });
                                                                      mPasteAsNew.addMenuDragMouseListener(new MenuDragMouseListener() {
                                                                           public void menuDragMouseDragged(MenuDragMouseEvent e) {
                                                                           }
                                                                           public void menuDragMouseEntered(MenuDragMouseEvent e) {
                                                                           }
                                                                           public void menuDragMouseExited(MenuDragMouseEvent e) {
                                                                           }
                                                                           public void menuDragMouseReleased(MenuDragMouseEvent e) { //Pastes as new
                                                                                data.pasteAsNew();
                                                                           }
                                                                      });
                                                                      // Labels of the top-level menus and the Insert
                                                                      // submenu. Copy, Cut and Sort were labelled earlier
                                                                      // beside their items, and Add and Remove are
                                                                      // labelled just below.
                                                                      mFile.setText("File");
                                                                      mEdit.setText("Edit");
                                                                      mInsert.setText("Insert");
                                                                      mHelp.setText("Help");
                                                                      //The formatting for the Menubar...self explanatory
                                                                      mFile.setBorder(BorderFactory.createLineBorder(Color.black, 1));
                                                                      // File, Edit and Help each get a one-pixel black
                                                                      // line border and a preferred size of 40 by 25
                                                                      // pixels.
                                                                      mFile.setPreferredSize(new Dimension(40,25));
                                                                      // The add calls set the on-screen order: Open, Save,
                                                                      // Print, a separator, Close, another separator,
                                                                      // Exit. This keeps Close and Exit apart from the
                                                                      // file actions and from each other.
                                                                      mFile.add(fileOpen);
                                                                      mFile.add(fileSave);
																	  mFile.add(filePrint);
                                                                      mFile.addSeparator();
																	  mFile.add(fileClose);
																	  mFile.addSeparator();
                                                                      mFile.add(fileExit);
                                                                      mAdd.setText("Add");
                                                                      mRemove.setText("Remove");
                                                                      // Edit gets the same border and size as File.
                                                                      mEdit.setBorder(BorderFactory.createLineBorder(Color.black, 1));
                                                                      mEdit.setPreferredSize(new Dimension(40,25));
                                                                      // Copy and Cut are submenus, so their items are
                                                                      // added to the submenu and the submenu to Edit,
                                                                      // giving paths such as Edit, Copy, Cell.
                                                                      mEdit.add(mCopy);
																	  mCopy.add(mCopyCell);
																	  mCopy.add(mCopyPre);
						 											  mCopy.add(mCopyPost);
																	  mEdit.add(mCut);
																	  mCut.add(mCutCell);
																	  mCut.add(mCutPre);
																	  mCut.add(mCutPost);
																	  // Paste and Paste As New are plain items placed
																	  // directly in Edit rather than in a submenu.
																	  mEdit.add(mPaste);
                                                                      mEdit.add(mPasteAsNew);
                                                                      // The separators split Edit into three groups: copy,
                                                                      // cut and paste; the Add, Insert and Remove
                                                                      // submenus; and Sort.
                                                                      mEdit.addSeparator();
                                                                      mEdit.add(mAdd);
                                                                      mAdd.add(mAddGang);
                                                                      // In Add, a separator keeps Add Ganglia apart from
                                                                      // the three cell entries, and Remove repeats this
                                                                      // layout below.
                                                                      mAdd.addSeparator();
                                                                      mAdd.add(mAddCell);
                                                                      mAdd.add(mAddPre);
                                                                      mAdd.add(mAddPost);
                                                                      // Insert has no ganglia entry, so it has no
                                                                      // separator.
                                                                      mEdit.add(mInsert);
                                                                      mInsert.add(mInCell);
                                                                      mInsert.add(mInPre);
                                                                      mInsert.add(mInPost);
                                                                      mEdit.add(mRemove);
                                                                      mRemove.add(mReGang);
                                                                      mRemove.addSeparator();
                                                                      mRemove.add(mReCell);
                                                                      mRemove.add(mRePre);
                                                                      mRemove.add(mRePost);
                                                                      mEdit.addSeparator();
                                                                      // Sort sits alone after the second separator,
                                                                      // holding its two entries.
                                                                      mEdit.add(mSort);
                                                                      mSort.add(mByName);
                                                                      mSort.add(mByColor);
                                                                      // Help gets the same border and size as the other
                                                                      // top-level menus and holds only About.
                                                                      mHelp.setBorder(BorderFactory.createLineBorder(Color.black, 1));
                                                                      mHelp.setPreferredSize(new Dimension(40,25));
                                                                      mHelp.add(mAbout);
                                                                      // The bar itself gets an etched border with a white
                                                                      // highlight and a dark gray shadow.
                                                                      this.setBorder(BorderFactory.createEtchedBorder(2,Color.white,Color.darkGray));
                                                                      // The three menus join the bar last, after all their
                                                                      // submenus and items are in place. The add order
                                                                      // sets File, Edit, Help from left to right.
                                                                      this.add(mFile);
                                                                      this.add(mEdit);
                                                                      this.add(mHelp);
     } 
}

package cmx;

import javax.swing.SwingConstants;

/**
 * <h1>Ganglia</h1>
 */
public class Ganglia
{
  /**
   * Cells are indexed [postsynaptic column x][presynaptic row y]. Only indices below sizeX and
   * sizeY are live.
   */
  CellButton[][] cellMatrix;
  CellLabel[] postLabel;
  CellLabel[] preLabel;
  CellButton[] copyOfPreCells;
  CellButton[] copyOfPostCells;
  CellLabel copyOfPreLabel;
  CellLabel copyOfPostLabel;

  /** Link back to the data internally */
  private CmxData data;
  /** Size of the x-axis (number of posts/x) */
  private int sizeX;//number of posts/x
  /** Size of the y-axis (number of pres/y) */
  private int sizeY;//number of pres/y
  /** Absolute x-position of the ganglion */
  private int gPosX;
  /** Absolute y-position of the ganglion */
  private int gPosY;
  /** Name of the ganglion */
  private String gangliaName = "";
  /** Flag marking whether this structure is a ganglion (with labels) */
  private boolean isGanglia = false;

  /**
   * Leaves data and all arrays unset, so only the getters and setGangliaName work on such an
   * object.
   */
  public Ganglia(){}

  /** Construct a ganglion with given parameters */
  public Ganglia(int initialX, int initialY, int gX, int gY, boolean g, CmxData d)
  {
    data = d;
    isGanglia = g;
    // If either size is below 1, nothing is allocated and the sizes and position stay 0.
    if(initialX >= 1 && initialY >= 1)
    {
      // Capacity is fixed at 200 per axis and no method grows the arrays, so sizeX and sizeY must
      // stay at most 200.
      cellMatrix = new CellButton[200][200];
      preLabel = new CellLabel[200];
      postLabel = new CellLabel[200];
      sizeX = initialX;
      sizeY = initialY;
      gPosX = gX;
      gPosY = gY;
      for(int i = 0; i < sizeX; i++)
      {
        for(int j = 0; j < sizeY; j++)
        {
          if(i == 0 && isGanglia)
          {
            // Pre labels sit left of the grid, one distance step per row. With scale 10, distance
            // 40 and gPosY 100, (30 + 10)/2 = 20, so row 0's label is at y = 80 + 40 = 120 while
            // its cells start at y = 115.
            preLabel[j] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2,gPosY - (30 + data.getScaleNorm())/2 + data.getDistance() * (j + 1), data.getScaleNorm(), data);
          }
          // Cell (i, j) sits at gPos + 15 + distance * index. With gPosX 100 and distance 40,
          // column 2 is at x = 195.
          cellMatrix[i][j] = new CellButton(gPosX + 15 + data.getDistance() * i, gPosY + 15 + data.getDistance() * j, data.getScaleNorm(), data, data.popup);
        }
        if(isGanglia)
        {
          // Post labels sit above the grid, offset like the pre labels but along x.
          postLabel[i] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2 + data.getDistance() * (i + 1), gPosY - (30 + data.getScaleNorm())/2, data.getScaleNorm(), data);
        }
      }
    }
  }

  /** Add a postsynaptic cell (next column) */
//##########################################################//
  public void addPost()
  {
    // Growing the size first makes sizeX - 1 the new column's index. For that column, distance *
    // sizeX equals the constructor's distance * (i + 1).
    sizeX++;
    for(int j = 0; j < sizeY; j++)
    {
      cellMatrix[sizeX - 1][j] = new CellButton(gPosX + 15 + (sizeX - 1) * data.getDistance(), gPosY + 15 + j * data.getDistance(), data.getScaleNorm(), data, data.popup);
    }
    if(isGanglia)
    {
      postLabel[sizeX - 1] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2 + data.getDistance() * sizeX, gPosY - (30 + data.getScaleNorm())/2, data.getScaleNorm(), data);
    }
  }
//##########################################################//

  /** Add a presynaptic cell (next row) */
//##########################################################//
  public void addPre()
  {
    // Same scheme as addPost, along y.
    sizeY++;
    for(int i = 0; i < sizeX; i++)
    {
      cellMatrix[i][sizeY - 1] = new CellButton(gPosX + 15 + i * data.getDistance(), gPosY + 15 + (sizeY - 1) * data.getDistance(), data.getScaleNorm(), data, data.popup);
    } 
    if(isGanglia)
    { 
      preLabel[sizeY - 1] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2,gPosY - (30 + data.getScaleNorm())/2 + data.getDistance() * sizeY, data.getScaleNorm(), data);
    }
  }
//##########################################################//

  /** Move the ganglion n positions in the x direction */
//##########################################################//
  public void moveX(int n)
  {
    // n counts grid steps and may be negative. Components are shifted from their current location
    // rather than recomputed from gPosX, so any existing offsets are kept.
    gPosX += data.getDistance() * n;
    for(int i = 0; i < sizeX; i++)
    {
      for(int j = 0; j < sizeY; j++)
      {
        if(i == 0 && isGanglia)
        {
          preLabel[j].setLocation(preLabel[j].getLocation().x + data.getDistance() * n, preLabel[j].getLocation().y);
        }
        cellMatrix[i][j].setLocation(cellMatrix[i][j].getLocation().x + data.getDistance() * n, cellMatrix[i][j].getLocation().y);
      }
      if(isGanglia)
      {
        postLabel[i].setLocation(postLabel[i].getLocation().x + data.getDistance() * n, postLabel[i].getLocation().y);
      }
    }
  }
//##########################################################//

  /** Move the ganglion n positions in the y direction */
//##########################################################//
  public void moveY(int n)
  {
    gPosY += data.getDistance() * n;
    for(int i = 0; i < sizeX; i++)
    {
      for(int j = 0; j < sizeY; j++)
      {
        if(i == 0 && isGanglia)
        {
          preLabel[j].setLocation(preLabel[j].getLocation().x, preLabel[j].getLocation().y + data.getDistance() * n);
        }
        cellMatrix[i][j].setLocation(cellMatrix[i][j].getLocation().x, cellMatrix[i][j].getLocation().y + data.getDistance() * n);
      }
      if(isGanglia)
      {
        postLabel[i].setLocation(postLabel[i].getLocation().x, postLabel[i].getLocation().y + data.getDistance() * n);
      }
    }
  }
//##########################################################//

  /** Adjust the size and position of the ganglia */
//##########################################################//
  public void adjustPosSize(int z, int sc, int d, int gX, int gY)
  {
    // z is a change added to each component's current width and height, not a new size. Locations
    // are recomputed absolutely from gX, gY, d and sc using the constructor's formulas.
    gPosX = gX;
    gPosY = gY;
    for(int i = 0; i < sizeX; i++)
    {
      for(int j = 0; j < sizeY; j++)
      {
        if(i == 0 && isGanglia)
        {
          preLabel[j].setSize(preLabel[j].getWidth() + z, preLabel[j].getHeight() + z);
          preLabel[j].setLocation(gX - (30 + sc)/2, gY - (30 + sc)/2 + d * (j + 1));
        }
        cellMatrix[i][j].setSize(cellMatrix[i][j].getWidth() + z, cellMatrix[i][j].getHeight() + z);
        cellMatrix[i][j].setLocation(gX + 15 + d * i, gY + 15 + d * j);
      }
      if(isGanglia)
      {
        postLabel[i].setSize(postLabel[i].getWidth() + z, postLabel[i].getHeight() + z);
        postLabel[i].setLocation(gX - (30 + sc)/2 + d * (i + 1), gY - (30 + sc)/2);
      }
    }
  }
//##########################################################//

  /** Swap two adjacent columns (postsynaptic) or rows (presynaptic) of cells, depending on the value of x */
//##########################################################//
  public void swap(int q, boolean x)
  {
    // These are scratch holders and are never added to a panel. Contents move through copyValues,
    // so each component keeps its screen position. q + 1 must be below the size of the swapped
    // axis.
    CellButton tempC = new CellButton();
    CellLabel tempL = new CellLabel();

    if(x)//XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX//
    {
      if(isGanglia)
      {
        tempL.copyValues(postLabel[q]);
        postLabel[q].copyValues(postLabel[q + 1]);
        postLabel[q + 1].copyValues(tempL);
      }
      for(int j = 0; j < sizeY; j++)
      {
        tempC.copyValues(cellMatrix[q][j]);
        cellMatrix[q][j].copyValues(cellMatrix[q + 1][j]);
        cellMatrix[q +1][j].copyValues(tempC);
      }
    }
    else//YYYYYYYYYYYYYYYYYYYYYYYYYYYYYY//
    {
      if(isGanglia)
      {
        tempL.copyValues(preLabel[q]);
        preLabel[q].copyValues(preLabel[q + 1]);
        preLabel[q + 1].copyValues(tempL);
      }
      for(int i = 0; i < sizeX; i++)
      {
        tempC.copyValues(cellMatrix[i][q]);
        cellMatrix[i][q].copyValues(cellMatrix[i][q + 1]);
        cellMatrix[i][q + 1].copyValues(tempC);
      }
    }
  }
//##########################################################//

  /** Remove a presynaptic cell (the last row); depending
   *  on the value of cY, the information may have to be
   *  shifted from its current location
   */
//##########################################################//
  public void removePre(int cY)
  {
    // Rows below cY move up one step by copying values, top to bottom, so each source is read
    // before it is overwritten. When cY is the last row, nothing is shifted.
    if(cY < sizeY - 1)
    {
      for(int j = cY; j < sizeY - 1; j++)
      {
        for(int i = 0; i < sizeX; i++)
        {
          cellMatrix[i][j].copyValues(cellMatrix[i][j + 1]);
        }
        if(isGanglia)
        {
          preLabel[j].copyValues(preLabel[j + 1]);
        }
      }
    }
    for(int i = 0; i < sizeX; i++)
    {
      // Only the last row's components leave the panel. The array entries stay and are replaced by
      // new objects the next time a row is added.
      data.vfPanel.remove(cellMatrix[i][sizeY - 1]);
    }
    if(isGanglia)
    {
      data.vfPanel.remove(preLabel[sizeY - 1]);
    }
    sizeY--;
  }
//##########################################################//

  /** Remove a postsynaptic cell (the last column); depending
   *  on the value of cX, the information may have to be
   *  shifted from its current location
   */
//##########################################################//
  public void removePost(int cX)
  {
    if(cX < sizeX - 1)
    {
      for(int i = cX; i < sizeX - 1; i++)
      {
        for(int j = 0; j < sizeY; j++)
        {
          cellMatrix[i][j].copyValues(cellMatrix[i + 1][j]);
        }
        if(isGanglia)
        {
          postLabel[i].copyValues(postLabel[i + 1]);
        }
      }
    }
    for(int j = 0; j < sizeY; j++)
    {
      data.vfPanel.remove(cellMatrix[sizeX - 1][j]);
    }
    if(isGanglia)
    {
      data.vfPanel.remove(postLabel[sizeX - 1]);
    }
    sizeX--;
  }
//##########################################################//

  /** Insert a new postsynaptic cell (new column);
   *  all information is now shifted to the right of the
   *  brought-in cell
   */
//##########################################################//
  public void insertPost(int cX)
  {
    // The size grows before anything else so the new last column and its label are built at index
    // sizeX - 1.
    sizeX++;
    if(isGanglia)
    {
      postLabel[sizeX - 1] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2 + data.getDistance() * sizeX, gPosY - (30 + data.getScaleNorm())/2, data.getScaleNorm(), data);
    }
    // Columns shift right starting from the end, so each source is copied before it is
    // overwritten. The last column has no component yet, so one is created just before it receives
    // its copy.
    for(int i = sizeX - 1; i > cX; i--)
    {
      for(int j = 0; j < sizeY; j++)
      {
        if(i == sizeX - 1)
        {
          cellMatrix[i][j] = new CellButton(gPosX + 15 + data.getDistance() * i, gPosY + 15 + data.getDistance() * j, data.getScaleNorm(), data, data.popup);
        }
        cellMatrix[i][j].copyValues(cellMatrix[i - 1][j]);
      }
      if(isGanglia)
      {
        postLabel[i].copyValues(postLabel[i - 1]);
      }
    }
    for(int j = 0; j < sizeY; j++)
    {
      // The old components in column cX leave the panel and are replaced by blank buttons at that
      // column's position.
      data.vfPanel.remove(cellMatrix[cX][j]);
      cellMatrix[cX][j] = new CellButton(gPosX + 15 + data.getDistance() * cX, gPosY + 15 + data.getDistance() * j, data.getScaleNorm(), data, data.popup);
    }
    if(isGanglia)
    {
      data.vfPanel.remove(postLabel[cX]);
      postLabel[cX] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2 + data.getDistance() * (cX + 1), gPosY - (30 + data.getScaleNorm())/2, data.getScaleNorm(), data);
    }
  }
//##########################################################//

  /** Insert a new presynaptic cell (new row);
   *  all information is now shifted below of the
   *  brought-in cell
   */
//##########################################################//
  public void insertPre(int cY)
  {
    sizeY++;
    if(isGanglia)
    {
      preLabel[sizeY - 1] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2,gPosY - (30 + data.getScaleNorm())/2 + data.getDistance() * sizeY, data.getScaleNorm(), data);
    }
    // Same end-first order as insertPost, here shifting rows down.
    for(int j = sizeY - 1; j > cY; j--)
    {
      for(int i = 0; i < sizeX; i++)
      {
        if(j == sizeY -1)
        {
          cellMatrix[i][j] = new CellButton(gPosX + 15 + data.getDistance() * i, gPosY + 15 + data.getDistance() * j, data.getScaleNorm(), data, data.popup);
        }
        cellMatrix[i][j].copyValues(cellMatrix[i][j - 1]);
      }
      if(isGanglia)
      {
        preLabel[j].copyValues(preLabel[j - 1]);
      }
    }
    for(int i = 0; i < sizeX; i++)
    {
      data.vfPanel.remove(cellMatrix[i][cY]);
      // The y position comes from data.getCurrentY(), not cY, so the new row lands in cY's slot
      // only when the two are equal.
      cellMatrix[i][cY] = new CellButton(gPosX + 15 + data.getDistance() * i, gPosY + 15 + data.getDistance() * data.getCurrentY(), data.getScaleNorm(), data, data.popup);
    }
    if(isGanglia)
    {
      data.vfPanel.remove(preLabel[cY]);
      preLabel[cY] = new CellLabel("",SwingConstants.LEFT,gPosX - (30 + data.getScaleNorm())/2,gPosY - (30 + data.getScaleNorm())/2 + data.getDistance() * (data.getCurrentY() + 1), data.getScaleNorm(), data);
    }
  }
//##########################################################//

  /** Copy a presynaptic entire row of cells and place into
   *  temporary memory locations
   */
//##########################################################//
  public void copyPre()
  {
    // The row at data.getCurrentY() is copied into new detached buttons, so later edits to the
    // grid do not change the copy. Each call replaces the previous copy. Without a ganglion, the
    // label copy stays blank.
    copyOfPreCells = new CellButton[sizeX];
    copyOfPreLabel = new CellLabel();
    for(int i = 0; i < sizeX; i++)
    {
      copyOfPreCells[i] = new CellButton();
      copyOfPreCells[i].copyValues(cellMatrix[i][data.getCurrentY()]);
    }
    if(isGanglia)
    {
      copyOfPreLabel.copyValues(preLabel[data.getCurrentY()]);
    }
  }
//##########################################################//

  /** Copy a postsynaptic entire column of cells and place into
   *  temporary memory locations
   */
//##########################################################//
  public void copyPost()
  {
    copyOfPostCells = new CellButton[sizeY];
    copyOfPostLabel = new CellLabel();
    for(int j = 0; j < sizeY; j++)
    {
      copyOfPostCells[j] = new CellButton();
      copyOfPostCells[j].copyValues(cellMatrix[data.getCurrentX()][j]);
    }
    if(isGanglia)
    {
      copyOfPostLabel.copyValues(postLabel[data.getCurrentX()]);
    }
  }
//##########################################################//

  /** Paste an entire row of cells from the temporary memory
   *  locations into the row that now is the location of the cY cell
   */
//##########################################################//
  public void pastePre(int cX, int cY)
  {
    // copyPre must run first, and the copied row must hold at least sizeX cells.
    if(isGanglia)
    {
      preLabel[cY].copyValues(copyOfPreLabel);
    }
    // After cutting one cell, the copied row is rotated so the cut cell ends up at cX. With copies
    // [a, b, c, d], clip column 1 and cX 3, the row becomes [a, c, d, b]. The rotation changes the
    // stored copy itself, so a later paste starts from the rotated row.
    if(data.getClipPerformed().compareTo("Cut") == 0 && data.getClip().compareTo("Cell") == 0 && isGanglia)
    {
      CellButton temp = new CellButton();
      temp.copyValues(copyOfPreCells[data.getClipcX()]);
      if(data.getClipcX() > cX)
      {
        for(int i = data.getClipcX(); i > cX; i--)
        {
          copyOfPreCells[i].copyValues(copyOfPreCells[i - 1]);
        }
      }
      else
      {
        for(int i = data.getClipcX(); i < cX; i++)
        {
          copyOfPreCells[i].copyValues(copyOfPreCells[i + 1]);
        }
      }
      copyOfPreCells[cX].copyValues(temp);
    }
    for(int i = 0; i < sizeX; i++)
    {
      cellMatrix[i][cY].copyValues(copyOfPreCells[i]);
    }
  }
//##########################################################//

  /** Paste an entire column of cells from the temporary memory
   *  locations into the column that now is the location of the cX cell
   */
//##########################################################//
  public void pastePost(int cX, int cY)
  {
    // Mirror of pastePre along y. copyPost must run first, the copy must hold at least sizeY
    // cells, and a cut cell is moved from the clip row to cY.
    if(isGanglia)
    {
      postLabel[cX].copyValues(copyOfPostLabel);
    }
    if(data.getClipPerformed().compareTo("Cut") == 0 && data.getClip().compareTo("Cell") == 0 && isGanglia)
    {
      CellButton temp = new CellButton();
      temp.copyValues(copyOfPostCells[data.getClipcY()]);
      if(data.getClipcY() > cY)
      {
        for(int j = data.getClipcY(); j > cY; j--)
        {
          copyOfPostCells[j].copyValues(copyOfPostCells[j - 1]);
        }
      }
      else
      {
        for(int j = data.getClipcY(); j < cY; j++)
        {
          copyOfPostCells[j].copyValues(copyOfPostCells[j + 1]);
        }
      }
      copyOfPostCells[cY].copyValues(temp);
    }
    for(int j = 0; j < sizeY; j++)
    {
      cellMatrix[cX][j].copyValues(copyOfPostCells[j]);
    }
  }
//##########################################################//

  /** Return the horizontal size of the ganglion */
//##########################################################//
  public int getSizeX()
  {
    return sizeX;
  }
//##########################################################//

  /** Return the vertical size of the ganglion */
//##########################################################//
  public int getSizeY()
  {
    return sizeY;
  }
//##########################################################//

  /** Return the absolute x-position of the ganglion */
//##########################################################//
  public int getGPosX()
  {
    return gPosX;
  }
//##########################################################//

  /** Return the absolute y-position of the ganglion */
//##########################################################//
  public int getGPosY()
  {
    return gPosY;
  }
//##########################################################//

  /** Return the name of the ganglion */
//##########################################################//
  public String getGangliaName()
  {
    return gangliaName;
  }
//##########################################################//

  /** Return whether or not the used data structure is of a ganglion */
//##########################################################//
  public boolean getIsGanglia()
  {
    return isGanglia;
  }
//##########################################################//

  /** Return the label of presynaptic cell j */
//##########################################################//
  public CellLabel getPreLabelCell(int j)
  {
    return preLabel[j];
  }
//##########################################################//

  /** Return the label of postsynaptic cell i */
//##########################################################//
  public CellLabel getPostLabelCell(int i)
  {
    return postLabel[i];
  }
//##########################################################//

  /** Set the reference of cell i, j */
//##########################################################//
  public void setTextRef(int i, int j, String s)
  {
    cellMatrix[i][j].setCellRef(s);
  }
//##########################################################//

  /** Set the name of the ganglion */
//##########################################################//
  public void setGangliaName(String s)
  {
    gangliaName = s;
  }
//##########################################################//
}

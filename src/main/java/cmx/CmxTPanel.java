package cmx;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws one table per pair of ganglia and splits the drawing into printed pages.
 */
public class CmxTPanel extends JPanel implements Printable{

	private CmxData data;

	/**
	 * startY is shared state: paintText and checkSize read the field, not a parameter.
	 */
	private int startY,pages=1,rowHeight,tempRef,tempDes;

	private Vector<Integer> returnLocationsObj;

	private Integer[] returnLocations;

	/**
	 * Page breaks in printed (0.7 scaled) units; checkSize grows it past 100 when needed.
	 */
	private int[] pageBreak=new int[100];

	private Dialogs dialog;



	public CmxTPanel(CmxData d){

		//set up a transfer object to the data
		data=d;

		//create a corresponding dialogs object
		dialog=new Dialogs(data);

		//set the layout
		setLayout(new CmxLayout());

		//set background to white
		setBackground(Color.white);


	}




	//PaintComponent of the TablePanel, will call other methods to draw boxes and text
	public void paintComponent(Graphics g){

		//invoke the parent's paintComponent
		super.paintComponent(g);

		//project g to 2D rendering
		Graphics2D g2=(Graphics2D)g;

		//set rendering color to black
		g2.setColor(Color.black);


		//starting y-position parameter - this will be changed with each box drawn
		//by an amount proportional to the height of the previous box
		startY=50;

		// The page count is rebuilt on every paint, so print uses the layout from the most recent
		// paint.
		pages=1;


		//nested for loops will draw a table for every pair of ganglia
		for(int r=0;r<data.getNumberOfGanglia();r++){

			for(int s=0;s<data.getNumberOfGanglia();s++){

				//set font parameters
				g2.setFont(new Font("Times New Roman",Font.BOLD,18));

				//set rowHeight equal to box height-paintBox will use this along with startY to draw the box
				rowHeight=25;

				//paint the main title box
				paintBox(g2,rowHeight,startY,1);


				//box titles are different at the diagonal plane
				if(data.ganglia[r][s].getIsGanglia()){

					paintText(g2,data.ganglia[r][s].getGangliaName(),startY,1,true);

					}
					else{

						// Off-diagonal titles take their names from the diagonal entries [r][r]
						// and [s][s], so those entries must exist.
						paintText(g2,data.ganglia[r][r].getGangliaName()+" / "+data.ganglia[s][s].getGangliaName()+" Intersection",startY,1,true);

					}

					//increase y by the rowHeight
				startY+=rowHeight;

				//make sure this won't push the drawing past the edge of the page, if it will
				//set a page break at the previous box
				checkSize();

				//set font back to plain
				g2.setFont(new Font("Times New Roman",Font.PLAIN,18));

				//draw the header box
				paintBox(g2,rowHeight,startY,5);

				//paint the header titles
				paintText(g2,"Pre",startY,1,true);

				paintText(g2,"Post",startY,2,true);

				paintText(g2,"Connections",startY,3,true);

				paintText(g2,"References",startY,4,true);

				paintText(g2,"Description",startY,5,true);


				//increment the starting y position as before
				startY+=rowHeight;

				//as before, make sure we won't be pushing drawing too far out of page bounds
				checkSize();


				for(int i=0;i<data.ganglia[r][s].getSizeX();i++){

					for(int j=0;j<data.ganglia[r][s].getSizeY();j++){

						//this is the proper way to create rowHeight - based on vertical data length
						tempRef=stringHeight(data.ganglia[r][s].cellMatrix[i][j].getCellRef());
						// Each value is the number of wrapped lines beyond the first. A
						// 45-character reference with no newlines gives 2, so the row is
						// 25+2*17=59.
						tempDes=stringHeight(data.ganglia[r][s].cellMatrix[i][j].getCellField());


						rowHeight=25;

						if(tempRef>0)
							rowHeight+=(17*tempRef);
						// The description sets the height only when it needs more lines than the
						// reference.
						if(tempDes>0&&tempDes>tempRef){

							rowHeight=25;
							rowHeight+=(17*tempDes);

						}
						// Connections wrap every 8 characters: 2 lines need 42, 3 need 59, 4 need
						// 76 (25 plus 17 per extra line). They apply only when the reference and
						// description need no more room.
						if(data.ganglia[r][s].cellMatrix[i][j].getConn().length()>8&&tempRef==0&&tempDes==0){
							rowHeight=42;

						}


						if(data.ganglia[r][s].cellMatrix[i][j].getConn().length()>16&&tempRef<=1&&tempDes<=1){
							rowHeight=59;
						}

						if(data.ganglia[r][s].cellMatrix[i][j].getConn().length()>24&&tempRef<=2&&tempDes<=2){
							rowHeight=76;
						}

						paintBox(g2,rowHeight,startY,5);



						// Pre labels come from the column's diagonal block and post labels from
						// the row's, so preLabel needs at least getSizeY() entries and postLabel
						// at least getSizeX().
						paintText(g2,data.ganglia[s][s].preLabel[j].getCellName(),startY,1,false);

						paintText(g2,data.ganglia[r][r].postLabel[i].getCellName(),startY,2,false);


						paintText(g2,data.ganglia[r][s].cellMatrix[i][j].getConn(),startY,3,false);


						paintText(g2,data.ganglia[r][s].cellMatrix[i][j].getCellRef(),startY,4,false);
						paintText(g2,data.ganglia[r][s].cellMatrix[i][j].getCellField(),startY,5,false);


						//increase startY
						startY+=rowHeight;

						//as before
						checkSize();


					}
				}


			}

		}

		// Each outer border is drawn twice, 1 pixel apart, to make a 2 pixel line.
		g2.drawLine(50,50,50,startY);
		g2.drawLine(51,50,51,startY);
		g2.drawLine(670,50,670,startY);
		g2.drawLine(671,50,671,startY);
		g2.drawLine(50,51,670,51);
		g2.drawLine(50,startY-1,670,startY-1);


		//set the size of the panel so that it matches the scope of the drawing
		setSize(getWidth(),startY+50);

	}



	/**
	 * Column edges are at x=50,110,170,270,470,670. Text starts 5 pixels inside each edge.
	 */
	public void paintBox(Graphics2D g2,int h,int sY,int col){

		//draw main title box
		g2.drawLine(50,sY,670,sY);

		g2.drawLine(50,sY+h,670,sY+h);

		//draw column boxes for header
		if(col==5){

		g2.drawLine(110,sY,110,sY+h);
		g2.drawLine(170,sY,170,sY+h);
		g2.drawLine(270,sY,270,sY+h);
		g2.drawLine(470,sY,470,sY+h);

		}


	}

	/**
	 * Positions use the field startY; every caller passes startY as sY.
	 */
	public void paintText(Graphics2D g2,String s,int sY,int c,boolean head){

		if(c==1)
			g2.drawString(s,55,startY+20);
		if(c==2)
			g2.drawString(s,115,startY+20);
		if(c==3){
				// Header text is never split. Cell text is drawn in 8-character pieces, at most 4
				// lines, and the last line takes the rest.
				if(s.length()>8&&head==false){
					g2.drawString(s.substring(0,8),175,startY+20);
					if(s.length()>8&&s.length()<=16){
						g2.drawString(s.substring(8,s.length()),175,startY+37);
					}
					if(s.length()>16&&s.length()<=24){

						g2.drawString(s.substring(8,16),175,startY+37);
						g2.drawString(s.substring(16,s.length()),175,startY+54);
					}
					if(s.length()>24){

					g2.drawString(s.substring(8,16),175,startY+37);
					g2.drawString(s.substring(16,24),175,startY+54);
					g2.drawString(s.substring(24,s.length()),175,startY+71);
				}
				}
			else
				g2.drawString(s,175,startY+20);

		}


		if(c==4){

			s=stringWrapper(s);

			returnLocationsObj=stringLocate(s,'\n');

			s=elimReturn(s);

			returnLocations=new Integer[returnLocationsObj.size()];


			for(int i=0;i<returnLocationsObj.size();i++){

				returnLocations[i]=returnLocationsObj.elementAt(i);

			}

			// Line i is drawn at startY+20+17*i, matching the 17 per extra line in the row height.
			for(int i=0;i<=returnLocations.length;i++){

				if(i>0){

					if(i==returnLocations.length){

						g2.drawString(s.substring(returnLocations[i-1],s.length()),275,startY+(i*17)+20);

					}
					else{
					g2.drawString(s.substring(returnLocations[i-1],returnLocations[i]),275,startY+(i*17)+20);

				}
			}

				if(i==0&&returnLocations.length==0)
					g2.drawString(s,275,startY+20);


				if(i==0&&returnLocations.length>0){

					g2.drawString(s.substring(0,returnLocations[0]),275,startY+20);



				}


			}


		}


		if(c==5){

			s=stringWrapper(s);

			returnLocationsObj=stringLocate(s,'\n');

			s=elimReturn(s);

			returnLocations=new Integer[returnLocationsObj.size()];


			for(int i=0;i<returnLocationsObj.size();i++){

				returnLocations[i]=returnLocationsObj.elementAt(i);
			}


			for(int i=0;i<=returnLocations.length;i++){

				if(i>0){

					if(i==returnLocations.length){

						g2.drawString(s.substring(returnLocations[i-1],s.length()),475,startY+(i*17)+20);

					}
					else{
					g2.drawString(s.substring(returnLocations[i-1],returnLocations[i]),475,startY+(i*17)+20);

				}
			}

				if(i==0&&returnLocations.length==0)
					g2.drawString(s,475,startY+20);


				if(i==0&&returnLocations.length>0)
					g2.drawString(s.substring(0,returnLocations[0]),475,startY+20);


			}


		}

		}



	//this method checks the current pageSize and starts a new page if it knows
	//future drawing will exceed page bounds
	public void checkSize(){

		if(pages>pageBreak.length)
			pageBreak=java.util.Arrays.copyOf(pageBreak,pageBreak.length*2);

		if(pages>1){

			//a new page was previsouly established already - we check the height beyond the previous break
			if((startY-50)*0.7-pageBreak[pages-2]>648){

			//we define the page break to be at the previous box, and increase the page count so that the next call of checkSize won't make the same mistake
			pageBreak[pages-1]=(int)((startY-rowHeight-50)*0.7);
			pages++;

			}

			if((startY-50)*0.7-pageBreak[pages-2]==648){

				//if the height is exactly 648, the page break goes at the current position
				pageBreak[pages-1]=(int)((startY-50)*0.7);
				pages++;

			}

			//same as before (the only condition differentiating this from above is that no page is established yet)
		}
		else{

			if((startY-50)*0.7>648){

				pageBreak[0]=(int)((startY-rowHeight-50)*0.7);
				pages++;

			}

			if((startY-50)*0.7==648){

				pageBreak[0]=(int)((startY-50)*0.7);

				pages++;

			}


		}

	}


	//this will count the number of matches a particular character has in a string
	public int stringMatch(String s,char c){

		char[] chars=s.toCharArray();

		int inc=0;

		for(int i=0;i<chars.length;i++){

			if(chars[i]==c)
				inc++;

		}

		return inc;

	}



    //this removes the return characters from a string
	//reason for this is because the strings returnLocation values are all in reference to the
	//string with no returns
	public String elimReturn(String s){

		char[] chars=s.toCharArray();

		int size=chars.length;

		for(int i=0;i<size;i++){

			// A newline in the last position is kept. The i-- rechecks the character that shifted
			// into slot i.
			if(chars[i]=='\n'&&i<s.length()-1){

				s=s.substring(0,i)+s.substring(i+1,s.length());

				i--;
				size--;

				chars=s.toCharArray();

			}

		}

		return s;

	}



	//this method wraps a string after each 20 characters and returns that string
	//the word "wrap" here is somewhat misleading - wrapping refers specifically to setting a new line
	//of chartacters within a table cell - this isn't true wrapping, it is simply dividing up a string
	public String stringWrapper(String s){

		//convert string to character array
		char[] chars=s.toCharArray();

		//set up a return marker
		Vector<Integer> returnMarker=new Vector<Integer>();

		for(int i=0;i<chars.length;i++){

			if(chars[i]=='\n')
					returnMarker.addElement(i);

		}


		returnMarker.insertElementAt(0,0);

		returnMarker.insertElementAt(chars.length-1,returnMarker.size());


		for(int i=0;i<returnMarker.size()-1;i++){

			if(returnMarker.elementAt(i+1)-returnMarker.elementAt(i)>20){


				s=s.substring(0,returnMarker.elementAt(i)+20)+"\n"+s.substring(returnMarker.elementAt(i)+20,s.length());

				returnMarker.insertElementAt(returnMarker.elementAt(i)+20,i+1);

			}


		}


		return s;


	}


	//this is a variant on the string wrap method intended for use in gathering the rowHeight for the boxes
	public int stringHeight(String s){

		//convert the string to a character array
		char[] chars=s.toCharArray();


		//set up return marker
		Vector<Integer> returnMarker=new Vector<Integer>();


		//this loops through the characters, adding the positions of returns to the returnMarker
		for(int i=0;i<chars.length;i++){

			if(chars[i]=='\n')
					returnMarker.addElement(i);

		}


		returnMarker.insertElementAt(0,0);

		returnMarker.insertElementAt(chars.length-1,returnMarker.size());

		//insert returns into the string corresponding to returnMarker's values
		//this loops to insert a return any time a line would have over 20 chars
		for(int i=0;i<returnMarker.size()-1;i++){

			if(returnMarker.elementAt(i+1)-returnMarker.elementAt(i)>20){

				s=s.substring(0,returnMarker.elementAt(i)+20)+"\n"+s.substring(returnMarker.elementAt(i)+20,s.length());

				returnMarker.insertElementAt(returnMarker.elementAt(i)+20,i+1);

			}

		}


		// Returns the number of markers beyond the two end markers. An empty string gives 0.
		return returnMarker.size()-2;
	}



	//this method locates returns and returns them in a vector form, each position counted as if the earlier returns were removed
	public Vector<Integer> stringLocate(String s,char c){

		char[] chars=s.toCharArray();

		Vector<Integer> returnTracker=new Vector<Integer>();

		for(int i=0;i<chars.length;i++){

			if(chars[i]==c){

				// Each position is reduced by the count of earlier matches, so it indexes the
				// string after elimReturn. For "ab\ncd\nef" this gives 2 and 4, which split
				// "abcdef" into ab, cd, ef.
				returnTracker.addElement(i-returnTracker.size());

			}

		}


		return returnTracker;

	}




	//this method overrides the Printable interface's print method, which enables this panel to be printed on
	//multiple pages
	 public int print(Graphics g, PageFormat pf, int pageIndex)
			    throws PrinterException{

			       //break after last page
				   if(pageIndex>=pages)
				    	  return Printable.NO_SUCH_PAGE;


				Graphics2D g2=(Graphics2D)g;
				g2.setBackground(Color.white);
				// Uses the same 0.7 factor as checkSize. 1.429 is about 1/0.7 and turns a stored
				// break back into panel units, so the previous break lands at the top of the page.
				g2.scale(0.7,0.7);
				if(pageIndex==0)
					g2.translate(55,55);
				else
					g2.translate(55,54-(pageBreak[pageIndex-1]*1.429));


				paint(g2);

					//draw a closing line at the page break and blank out everything below it
					Graphics2D g3=(Graphics2D)g2.create();
					// Closes the page with a line at its break and blanks everything below it, so
					// rows for the next page are not printed twice. The last page has no break.
					if(pageIndex<pages-1){
					g3.drawLine(50,(int)(pageBreak[pageIndex]*1.429+49),670,(int)(pageBreak[pageIndex]*1.429+49));
					g3.setColor(Color.white);
					g3.fillRect(0,(int)(pageBreak[pageIndex]*1.429+50),800,(int)(pageBreak[pageIndex]*1.429+50)+200);
					}


				return Printable.PAGE_EXISTS;

			    }






}

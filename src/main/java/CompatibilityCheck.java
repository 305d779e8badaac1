/*
 * Shows a scrolling list of four compatibility options on a canvas and, on FIRE, fetches the text
 * for the chosen one on a background thread. paint walks the options in order, drawing an arrow
 * and word-wrapped text for each until the drawable height runs out. While it does so it records
 * in startString, lastString and stringLeft which options fit. keyPressed and keyRepeated read
 * those fields to choose between moving the selection and scrolling by one row through subtractY.
 * Back shows nsl again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CompatibilityCheck extends Canvas implements CommandListener,SelectCommand
{
NumSubList nsl;
Display display;
showPersPredList sppl;
mastro mas;
/**
 * Labels are drawn on screen and also matched exactly in showPrediction, so a change here must be
 * made there too.
 */
String list[] = {"For Friends","For Professional","For Romance","For Marriage"};
Image  arrowImage;
boolean firstTime= true;
boolean CHECK=false;
boolean FirstClick =true;
boolean stringLeft =false;
boolean returnFromImage,lastStringLeft,startStringLeft;
public int OPTION=0;
public int CHECK_OPTION = -1;
public int X = 25;
Font font;
/**
 * Selected option; the key handlers keep it between 0 and list.length-1.
 */
int index =0;
int sno=0;
int  height, imgArrowWidth, imgUnCheckWidth, curX, curY,curLineWidth,width;
/**
 * subtractY is the scroll offset in pixels and changes only in lineHeight steps. startString is
 * the option drawn on the row at y 0, and lastString is the last option that got a row in the
 * latest paint.
 */
int startString,lastString,lineHeight,subtractX,subtractY,selectedFillHeight;
/**
 * Static, so each new instance replaces the shared command; commandAction compares against it by
 * reference.
 */
public static Command CMD_BACK;
String  day1 =null;
String  day2 = null;

	 
      public CompatibilityCheck(NumSubList nsl,Display display,mastro mas,String day1,String day2)
	  {
		this.nsl = nsl;
		this.display = display;
		this.mas = mas;
		this.day1 = day1;
		this.day2=day2;
		
		setTitle ("Check Compatibility");
		try
		{
			if(arrowImage == null)
			arrowImage = Image.createImage("/img/arrow.png");
		}
		catch(IOException ioe)
		{
			
		}
		
        CMD_BACK = new Command("Back", Command.BACK, 0);
        addCommand(CMD_BACK);
        setCommandListener(this);
	 }    
	  
	  
	  
	  
	public void paint(Graphics g)
	{
				
		font = g.getFont();
		stringLeft = false;
		lastStringLeft=false;
		returnFromImage = false;
        int ind;

		// A row is as tall as the taller of arrow and font. The highlight fill uses that height,
		// and rows are spaced one pixel more, which leaves a gap between highlight bars.
		if(arrowImage.getHeight() > font.getHeight())
			lineHeight = arrowImage.getHeight();
		else
			lineHeight = font.getHeight();
		
		selectedFillHeight = lineHeight;
		lineHeight++;
		// Usable line width keeps 3 pixels clear on each side.
		width = getWidth()-2*3;
		// Rows start only while curY is below this limit; for a 200-pixel canvas and 20-pixel rows
		// it is 200 - 400/20 = 180.
		height = getHeight() - 2*getHeight()/lineHeight;
		imgArrowWidth = arrowImage.getWidth();
		curX = curY =subtractX= lastString= 0;
		curX = 0 - subtractX;
		// Content is shifted up by the scroll offset, so with subtractY at two rows the first two
		// rows fall above the top.
		curY = 0 - subtractY;
		startStringLeft = true;

		g.setColor(Constants.CANVASBACKGROUNDCOLOR);
		// Fills past the edges to clear the whole canvas before redrawing.
		g.fillRect(-10, -10, getWidth()+20, getHeight()+20);
		g.setColor(Constants.TEXTCOLOR);
		for(ind=0; ind<list.length; ind++)
		{
			showOption(g, list[ind], ind);
			
			// Stop once an option did not fit, since every later option would start below the
			// limit too.
			if(stringLeft)
				return;
		}
	}
	
	public void showOption(Graphics g, String opt, int optionIndex)
	{
		// drawImage sets returnFromImage when no row is left, and then the text is skipped.
		drawImage(g, optionIndex);
		if(returnFromImage)
			return;
		drawText(g, opt, optionIndex);
		// The next option starts back at the left edge; drawText has already moved curY down.
		curX = 0;
	}
	
	
	
	protected void keyPressed(int keyCode)
	{
		int k = getGameAction(keyCode);
		if (k == Canvas.LEFT || k == Canvas.RIGHT)
		{
			
		}
		else if (k == Canvas.DOWN)
		{
			// At the last visible option with more below, scroll one row. The selection moves only
			// when the next option already has a row on screen, so a press first reveals it and a
			// later press selects it.
			if((stringLeft) && ( index == lastString ))
				subtractY +=lineHeight;
			if (index < list.length-1 && lastString > index)
				index++;
		}
		else if (k == Canvas.UP)
		{
			// Mirror of DOWN: at the top row while scrolled, scroll back one row before moving up.
			if((subtractY != 0)&&( index == startString))
				subtractY -=lineHeight;
			if (index > 0 && index > startString)
				index--;
		}
		else if(k == Canvas.FIRE)
		{
			selectCommand();
		}
		
		// The repaint recomputes startString and lastString for the next key.
		repaint();
	}
	
	
	/**
	 * Same rules as keyPressed, so holding a key keeps moving or scrolling.
	 */
	protected void keyRepeated(int keyCode)
	{
		
		int k = getGameAction(keyCode);
		
		if (k == Canvas.LEFT || k == Canvas.RIGHT)
		{
			
		}
		else if (k == Canvas.DOWN)
		{
			
			if((stringLeft) && ( index == lastString ))
				subtractY +=lineHeight;
			
			if (index < list.length-1 && lastString > index)
				index++;	
		}
		else if (k == Canvas.UP)
		{
			if((subtractY != 0)&&( index == startString))
				subtractY -=lineHeight;
			
			if (index > 0 && index > startString)
				index --;
		}
		else if(k == Canvas.FIRE)
		{
			selectCommand();
		}
		
		repaint();
	}
	
	
	
	
	public int getSelectedIndex()
	{
		return this.index;
	}

	
	public String getString(int i)
	{
		return list[i];
	}

		
	private void drawImage(Graphics g, int i)
	{
		// Past the limit nothing is drawn for this option, and paint stops after it.
		if(curY >= height)
		{
			stringLeft = true;
			returnFromImage =true;
			return;
		}
		else
		{
			stringLeft = false;
			returnFromImage = false;
		}
		
		if (i == index)
		{
			
			g.setColor(Constants.SELECTEDBACKGROUNDCOLOR);
			// The highlight spans the full canvas width, not just width.
			g.fillRect(curX,  curY, getWidth(), selectedFillHeight);
			g.setColor(Constants.TEXTCOLOR);
		}
		
		// Text room on the first row is width less the arrow and one space.
		curLineWidth = width;
		g.drawImage(arrowImage, curX+1, curY+1, Graphics.TOP | Graphics.LEFT);
		curX += imgArrowWidth;
		curLineWidth -= imgArrowWidth;

		int spaceCharWidth = font.charWidth(' ');
		curX += spaceCharWidth;
		curLineWidth -= spaceCharWidth;
		
		if((curY == 0)&& (startStringLeft ))
		{
			startStringLeft = false;
			
		}
	}
	
	private void drawText(Graphics g, String str, int optionIndex)
	{
		int totalLengthDrawn = 0;		
		int countCharWidth = 0;
		int substrStart = 0, substrEnd = 0;
		
		int currentChar = 0, currentSpaceChar;
		char[] charArray = str.toCharArray();
		int showStringLength = str.length();
		int totalStringWidth = font.charsWidth(charArray, 0, showStringLength);
		boolean endOfStr = false;
		boolean widthOfWord = false, incrementCurString = false;
		boolean drawTextExecuted = false;
		lastStringLeft = false;

		while(totalLengthDrawn < totalStringWidth)
		{
			if(curY < height)
			{
				stringLeft = false;
			
				endOfStr = false;
				widthOfWord = false;
				
				// Characters are added until the row is full. At a space, the width through the
				// next word is measured first. With 50 pixels of room, "For" at 18 and " Marriage"
				// at 45, the total of 63 passes 50, so the row ends before the space and the next
				// row starts with it.
				for(countCharWidth = 0; countCharWidth < curLineWidth && currentChar < showStringLength; )
				{
					if(charArray[currentChar] == ' ')
					{
						// measure up to the next space to see whether the word still fits on this line
						int widthSpaces = countCharWidth;
						currentSpaceChar = currentChar;
						
						do
						{
							if(currentSpaceChar < showStringLength-1)
							{
								widthSpaces += font.charWidth(charArray[currentSpaceChar]);
								currentSpaceChar++;
							}
							else
							{
								endOfStr = true;
								break;
							}
						}
						while(charArray[currentSpaceChar] != ' ');
						
						if(widthSpaces > curLineWidth)
						{
							widthOfWord = true;
							break;
						}
					}
					
					countCharWidth += font.charWidth(charArray[currentChar]);
					currentChar++;
					substrEnd=currentChar;
					
				}

				if(index == optionIndex)
				{
					
					g.setColor(Constants.SELECTEDTEXTCOLOR);
				}
				
				// Drawn one pixel up and left of curX, curY, in the selected colour when this
				// option is highlighted; the colour is then reset.
				g.drawString(str.substring(substrStart, substrEnd), curX-1, curY-1, Graphics.TOP | Graphics.LEFT);
				g.setColor(Constants.TEXTCOLOR);
				
				if(curY == 0)
				{
					
					// The option on the row at y 0 becomes the top one that UP scrolls against.
					startString = optionIndex;
					
				}
				drawTextExecuted = true;
				lastString = optionIndex;
                curY += lineHeight;
				// Continuation rows are indented by one space width and get the full width.
				curX = font.charWidth(' ');
				curLineWidth = width;
				
				// All characters are used, so leave even if the widths do not add up to
				// totalStringWidth.
				if(currentChar >= showStringLength)
					break;
				substrStart = substrEnd;
		    
				totalLengthDrawn += countCharWidth;
						
			}
			else
			{
				// Out of room mid-option; lastStringLeft records that this option was cut after at
				// least one row.
				stringLeft = true;
				if(drawTextExecuted)
				{
					lastStringLeft = true;
					
				}
				
				break;
			}
		}
	}
	
	
	 
	   public void selectCommand()
	{
		showPrediction(getString(getSelectedIndex()));

	
	}
	
	  public void commandAction(Command c,Displayable d)
	  {
	  	  if(c==CMD_BACK)
          {	

		       display.setCurrent(nsl);
           }	  

      }
	  
	  
	  
	  /**
	   * Maps the label to a request carrying day1 and day2 as query values, then fetches it on a
	   * new thread. A label that matches none of the four gets an alert instead.
	   */
	  public void showPrediction(String selectedSublist)
	  {
		String fileurl;
		fileurl =  null;
		

		if (selectedSublist.equals("For Friends"))
		{
		   fileurl = "http://predictions.example/fly/astro/showFriends.jsp?day_1="+day1+"&day_2="+day2;
		}
			
		
		
		else if (selectedSublist.equals("For Professional"))
		{
		   fileurl = "http://predictions.example/fly/astro/showProfessional.jsp?day_1="+day1+"&day_2="+day2;
		}
		
		
		
		else if (selectedSublist.equals("For Romance"))
		{
		   fileurl = "http://predictions.example/fly/astro/showRomance.jsp?day_1="+day1+"&day_2="+day2;
		}
		
		
		else if (selectedSublist.equals("For Marriage"))
		{
		   fileurl = "http://predictions.example/fly/astro/showMarriage.jsp?day_1="+day1+"&day_2="+day2;
		}
		
		
		
		 if(fileurl != null)
		{
			
			DownloadPredictionCC dp = new DownloadPredictionCC(this,mas,fileurl,display,selectedSublist);
			// The download runs in its own thread, so this method returns at once.
			dp.start();
		}
		else
			{
				Alert a = new Alert("Alert","Url not found",null,null);
				
				// The alert stays until dismissed and then returns to this canvas.
				a.setTimeout(Alert.FOREVER);
				a.setType(AlertType.CONFIRMATION);
				display.setCurrent(a,this);
			}
		}

	
}

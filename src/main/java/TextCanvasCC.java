import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a title and its entries, each from a new row and word-wrapped to the width of the screen.
 * Up and Down scroll a row at a time when the text is longer than the screen; Back returns to the
 * screen that opened it.
 */
public class TextCanvasCC extends Canvas implements CommandListener
{
	Displayable back;
	String printable[];
	Display display;
	String title;
	int topRow = 0;
	int rowCount = 0;
	int visibleRows = 0;
	public static Command CMD_BACK = new Command("Back", Command.BACK, 0);
	
	TextCanvasCC(Displayable back,mastro mas,String printable[],Display display,String title)
	{
		this.back = back;
		this.printable = printable;
		this.display = display;
		this.title = title;
		addCommand(CMD_BACK);
		setCommandListener(this);
	}
	
	public void paint(Graphics g)
	{
		Font font = g.getFont();
		Vector rows = new Vector();
		rows.addElement(title);
		for(int i=0;i<printable.length;i++)
			wrap(font,printable[i],rows);
		rowCount = rows.size();
		visibleRows = getHeight()/font.getHeight();
		
		g.setColor(Constants.SPLCANVASBACKGROUNDCOLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Constants.TEXTCOLOR);
		for(int i=topRow;i<rowCount;i++)
			g.drawString((String)rows.elementAt(i), 2, (i-topRow)*font.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Adds str to rows as rows no wider than the screen, breaking after the last space that fits
	 * where there is one.
	 */
	void wrap(Font font,String str,Vector rows)
	{
		int width = getWidth()-4;
		int start = 0;
		do
		{
			int end = start;
			int lastSpace = -1;
			while(end < str.length() && font.substringWidth(str, start, end-start+1) <= width)
			{
				if(str.charAt(end) == ' ')
					lastSpace = end;
				end++;
			}
			if(end < str.length() && lastSpace >= start)
				end = lastSpace+1;
			else if(end == start && end < str.length())
				end++;
			rows.addElement(str.substring(start, end));
			start = end;
		}
		while(start < str.length());
	}
	
	protected void keyPressed(int keyCode)
	{
		int k = getGameAction(keyCode);
		if(k == Canvas.DOWN && topRow+visibleRows < rowCount)
			topRow++;
		else if(k == Canvas.UP && topRow > 0)
			topRow--;
		repaint();
	}
	
	public void commandAction(Command c,Displayable d)
	{
		if(c==CMD_BACK)
			display.setCurrent(back);
	}
}

/*
 * Offers two choices below the main screen. The first starts a background download of the
 * birth-number answer for day1. The second opens the compatibility screen for day1 and day2. Both
 * days are fixed when the list is built, and Back shows sppl again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The numerology section: the user's birth number, or the compatibility of both days of birth.
 */
public class NumSubList extends List implements CommandListener
{
	showPersPredList sppl;
	mastro mas;
	Display display;
	String day1;
	String day2;
	public static Command CMD_BACK = new Command("Back", Command.BACK, 0);
	
	NumSubList(showPersPredList sppl,mastro mas,Display display,String day1,String day2)
	{
		super("Numerology",List.IMPLICIT,new String[] {"Birth Number","Check Compatibility"},null);
		this.sppl = sppl;
		this.mas = mas;
		this.display = display;
		this.day1 = day1;
		this.day2 = day2;
		addCommand(CMD_BACK);
		setCommandListener(this);
	}
	
	public void commandAction(Command c,Displayable d)
	{
		if(c==CMD_BACK)
		{
			display.setCurrent(sppl);
		}
		else if(c==List.SELECT_COMMAND && getSelectedIndex()==0)
		{
			String fileurl = "http://predictions.example/fly/astro/showNumber.jsp?day_1="+day1;
			// The "Birth Number" label goes along as the title, and this list goes along as the
			// screen for the answer to return to.
			new DownloadPredictionNum(this,mas,fileurl,display,getString(0)).start();
		}
		else if(c==List.SELECT_COMMAND)
		{
			// Index 1 is the only other item. Each selection builds a new CompatibilityCheck.
			display.setCurrent(new CompatibilityCheck(this,display,mas,day1,day2));
		}
	}
}

/*
 * Lists the two personal periods. Selecting one builds the request from the matching page in pages
 * plus day1, then starts a download that is given this list to return to. Back shows sppl again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The personal section: selecting a period downloads its prediction for the user's day of birth.
 */
public class PerSubList extends List implements CommandListener
{
	showPersPredList sppl;
	mastro mas;
	Display display;
	String day1;
	/**
	 * This is indexed by the list's selected index, so it must stay in step with the labels in the
	 * constructor: 0 is Day Ahead and 1 is Week Ahead.
	 */
	String pages[] = {"showDayAhead.jsp","showWeekAhead.jsp"};
	public static Command CMD_BACK = new Command("Back", Command.BACK, 0);
	
	PerSubList(showPersPredList sppl,mastro mas,Display display,String day1)
	{
		super("Personal",List.IMPLICIT,new String[] {"Day Ahead","Week Ahead"},null);
		this.sppl = sppl;
		this.mas = mas;
		this.display = display;
		this.day1 = day1;
		addCommand(CMD_BACK);
		setCommandListener(this);
	}
	
	public void commandAction(Command c,Displayable d)
	{
		if(c==CMD_BACK)
		{
			display.setCurrent(sppl);
		}
		else if(c==List.SELECT_COMMAND)
		{
			String fileurl = "http://predictions.example/fly/astro/"+pages[getSelectedIndex()]+"?day_1="+day1;
			// The selected item's label becomes the title of the answer screen.
			new DownloadPredictionPerSonal(this,mas,fileurl,display,getString(getSelectedIndex())).start();
		}
	}
}

/*
 * Holds the two days of birth that every request starts from and routes the menu commands. The
 * Personal and Numerology commands each build a new sublist from the fields' text at that moment,
 * so an edited day reaches the next sublist. Back in either sublist returns to this same form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The main screen: the user's and a partner's day of birth, and the commands that open the
 * personal and numerology sections.
 */
public class showPersPredList extends Form implements CommandListener
{
	mastro mas;
	Display display;
	/**
	 * The field limits length and kind, not range, so an entry such as 45 or 0 is kept as typed.
	 */
	TextField day1 = new TextField("Your day of birth","",2,TextField.NUMERIC);
	TextField day2 = new TextField("Partner's day of birth","",2,TextField.NUMERIC);
	public static Command CMD_PERSONAL = new Command("Personal", Command.SCREEN, 1);
	public static Command CMD_NUMEROLOGY = new Command("Numerology", Command.SCREEN, 2);
	public static Command CMD_EXIT = new Command("Exit", Command.EXIT, 3);
	
	showPersPredList(mastro mas,Display display)
	{
		super("Astro Predictions");
		this.mas = mas;
		this.display = display;
		append(day1);
		append(day2);
		addCommand(CMD_PERSONAL);
		addCommand(CMD_NUMEROLOGY);
		addCommand(CMD_EXIT);
		setCommandListener(this);
	}
	
	public void commandAction(Command c,Displayable d)
	{
		if(c==CMD_PERSONAL)
		{
			// Each press builds a fresh list, so it never holds a day from an earlier visit.
			display.setCurrent(new PerSubList(this,mas,display,day1.getString()));
		}
		else if(c==CMD_NUMEROLOGY)
		{
			display.setCurrent(new NumSubList(this,mas,display,day1.getString(),day2.getString()));
		}
		else if(c==CMD_EXIT)
		{
			// The MIDlet ends here without destroyApp being called first.
			mas.notifyDestroyed();
		}
	}
}

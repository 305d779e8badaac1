import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: opens the main screen, shows a wait screen while a download runs and reports
 * messages in an alert that returns to the screen the download started from.
 */
public class mastro extends MIDlet
{
	Display display;
	showPersPredList sppl;
	Displayable beforeWaiting;
	Alert waiting = new Alert("Please wait","Please wait...",null,null);
	
	public void startApp()
	{
		display = Display.getDisplay(this);
		if(sppl == null)
			sppl = new showPersPredList(this,display);
		display.setCurrent(sppl);
	}
	
	public void pauseApp()
	{
	}
	
	public void destroyApp(boolean unconditional)
	{
	}
	
	public void setWaiting()
	{
		// An alert is shown at once, where setCurrent(Displayable) waits its turn on the event
		// thread and could come after a fast answer.
		beforeWaiting = display.getCurrent();
		waiting.setTimeout(Alert.FOREVER);
		display.setCurrent(waiting,beforeWaiting);
	}
	
	public void showMsg(String msg)
	{
		Alert a = new Alert("Alert",msg,null,null);
		a.setTimeout(Alert.FOREVER);
		a.setType(AlertType.CONFIRMATION);
		display.setCurrent(a,beforeWaiting);
	}
}

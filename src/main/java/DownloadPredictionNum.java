/*
 * Fetches text over HTTP on its own thread and shows it in an alert that stays until dismissed and
 * then returns to nsl. An empty or whitespace-only body shows "Server error" instead. The steps
 * match the compatibility download: call mas.setWaiting, connect, read up to len bytes while
 * dropping CR and LF, report failures through mas.showMsg, then close the stream and the
 * connection.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public class DownloadPredictionNum extends Thread
{
	NumSubList nsl;
	mastro mas;
	String fileurl;
	HttpConnection  connection = null;
	InputStream inputstream = null;
	Display display;
	String selectedSublist;
	
	DownloadPredictionNum(NumSubList nsl,mastro mas,String fileurl,Display display,String selectedSublist)
	{
		this.nsl = nsl;
		this.mas = mas;
		this.fileurl = fileurl;
		this.display = display;
		this.selectedSublist = selectedSublist;
	}
	
	public void run()
	{
		try
		{
			mas.setWaiting();
			connection = (HttpConnection) Connector.open(fileurl);
			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("Content-Type" , "application/x-www-form-urlencoded");
			
			inputstream = connection.openDataInputStream();
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			
			long len = connection.getLength();
			
			
			for(int i=0;len == -1 || i< len;i++)
			{
				int ch = 0;
				// len bytes are read, or the whole stream when the length is -1, with CR and
				// LF dropped.
				if( ( (ch = inputstream.read()) != -1 ) && (ch != 10) && (ch != 13))
				{
					
					bytestream.write(ch);
				
				}
				else if(ch == -1)
					break;
			}
			
			// Decoded with the platform default encoding; the body becomes the alert message as it
			// is.
			String str = new String (bytestream.toByteArray());
			if(str.trim().length() > 0)
			{
				
			   Alert a = new Alert("Alert",str,null,null);
			   // The alert stays until dismissed, then nsl is shown.
			   a.setTimeout(Alert.FOREVER);
			   a.setType(AlertType.CONFIRMATION);
			   display.setCurrent(a,nsl);
		   }
			else
			{
				Alert a = new Alert("Alert","Server error",null,null);
			    a.setTimeout(Alert.FOREVER);
			    a.setType(AlertType.CONFIRMATION);
			    display.setCurrent(a,nsl);
			}
       	
			bytestream.close();
		 
		}
		catch(NumberFormatException nfe)
		{
			mas.showMsg(nfe.toString());
		}
        catch(SecurityException e)
		{
			// A security refusal is reported apart from other errors.
			mas.showMsg("You will not be allowed to download during this session. Pls. exit the application and try again!");
		}
		catch(Exception e)
		{
			mas.showMsg("Network Error. Pls. try again later.");
		}
		finally
		{
			// Stream and connection are closed separately, so one failing close does not skip the
			// other.
			if (inputstream != null )
			{
				try
				{
					inputstream.close();
				}
				catch(Exception error)
				{
					mas.showMsg(error.toString());
				}
			}
			if (connection != null )
			{
				try
				{
					connection.close();
				}
				catch(Exception error)
				{
					mas.showMsg(error.toString());
				}
			}
			
		}
	}
	
	
	
}

/*
 * Fetches compatibility text over HTTP on its own thread and shows it on a TextCanvasCC. run calls
 * mas.setWaiting, opens the connection and reads the body into a byte buffer. It then either hands
 * the text over as a one-entry array or shows a "Server error" alert that returns to the
 * CompatibilityCheck canvas. Failures go to mas.showMsg, and finally closes the stream and then
 * the connection.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public class DownloadPredictionCC extends Thread
{
	CompatibilityCheck cc;
	mastro mas;
	String fileurl;
	HttpConnection  connection = null;
	InputStream inputstream = null;
	Display display;
	String selectedSublist;
	TextCanvasCC textCanvas;
	
	DownloadPredictionCC(CompatibilityCheck cc,mastro mas,String fileurl,Display display,String selectedSublist)
	{
		this.cc = cc;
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
			
			// When the server sends no length, getLength returns -1 and the stream is read to
			// its end.
			long len = connection.getLength();
			
			
			for(int i=0;len == -1 || i< len;i++)
			{
				int ch = 0;
				// Line feeds (10) and carriage returns (13) are dropped, so the text arrives as
				// one run; the end of the stream ends the reads.
				if( ( (ch = inputstream.read()) != -1 ) && (ch != 10) && (ch != 13))
				{
					
					bytestream.write(ch);
				
				}
				else if(ch == -1)
					break;
			}
			
			// Bytes are decoded with the platform default encoding.
			String str = new String (bytestream.toByteArray());
			// A body made only of whitespace counts as an error.
			if(str.trim().length() > 0)
			{
				
              
			   // The text is passed as a single entry; a body of "abc" gives printable = {"abc"}.
			   Vector printString = new Vector();
			   printString.addElement(str);
      
                   String printable[] = new String[printString.size()];
	 
				   for(int loop=0;loop<printString.size();loop++)
			        printable[loop]=printString.elementAt(loop).toString();
				  
			      textCanvas = new TextCanvasCC(cc,mas,printable,display,selectedSublist);
			      display.setCurrent(textCanvas);
		   }
			else
			{
				Alert a = new Alert("Alert","Server error",null,null);
			    a.setTimeout(Alert.FOREVER);
			    a.setType(AlertType.CONFIRMATION);
			    display.setCurrent(a,cc);
			}
       	
			bytestream.close();
		 
		}
		catch(NumberFormatException nfe)
		{
			mas.showMsg(nfe.toString());
		}
        catch(SecurityException e)
		{
			// SecurityException is caught before the general case, so a refused connection
			// permission gets its own message.
			mas.showMsg("You will not be allowed to download during this session. Pls. exit the application and try again!");
		}
		catch(Exception e)
		{
			mas.showMsg("Network Error. Pls. try again later.");
		}
		finally
		{
			// Each close is guarded on its own, so a failure closing the stream still lets the
			// connection close.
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

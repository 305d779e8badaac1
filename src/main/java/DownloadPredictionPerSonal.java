import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Fetches a personal prediction for psl and shows it in a TextCanvasPersonal, with failures
 * reported through mas.showMsg.
 */
public class DownloadPredictionPerSonal extends Thread
{
	PerSubList psl;
	mastro mas;
	String fileurl;
	HttpConnection  connection = null;
	InputStream inputstream = null;
	Display display;
	String selectedSublist;
	TextCanvasPersonal textCanvas;
	
	DownloadPredictionPerSonal(PerSubList psl,mastro mas,String fileurl,Display display,String selectedSublist)
	{
		this.psl = psl;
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
				// Line breaks are kept here, because the "Day Ahead" body is split on them
				// below. A length of -1 reads to the end of the stream.
				if((ch = inputstream.read()) != -1 )
				{
					
					bytestream.write(ch);
				
				}
				else
					break;
			}
			
			String str = new String (bytestream.toByteArray());
			if(str.trim().length() > 0)
			{
				StringBuffer sb = new StringBuffer();
				
				Vector printString = new Vector();
			     // For "Day Ahead" each line becomes one entry, the text after the last '\n' too.
			     // Example: "a\nb\nc" gives "a", "b" and "c". Carriage returns stay inside the
			     // entries, and every other title shows the body as one entry.
			     if(selectedSublist.equals("Day Ahead"))
					 {
						// split the response into one entry per line
						char chars[] = str.toCharArray();
						for(int i=0; i< chars.length; i++)
						{
							
							if(chars[i] == '\n')
							{
							
								printString.addElement(sb.toString());
								// A fresh buffer collects the next line.
								sb = new StringBuffer();
							}
							else
								sb.append(chars[i]);
						}
						if(sb.length() > 0)
							printString.addElement(sb.toString());
                     }
                 else
				 {
					 printString.addElement(str);
				 } 
      
                   String printable[] = new String[printString.size()];
	 
				   for(int loop=0;loop<printString.size();loop++)
			        printable[loop]=printString.elementAt(loop).toString();
	 
		     textCanvas = new TextCanvasPersonal(psl,mas,printable,display,selectedSublist);
		   
		   
			  
			  
			   display.setCurrent(textCanvas);
		   }
			else
			{
				Alert a = new Alert("Alert","Server error",null,null);
			    a.setTimeout(Alert.FOREVER);
			    a.setType(AlertType.CONFIRMATION);
			    display.setCurrent(a,psl);
			}
       	
			bytestream.close();
		 
		}
		catch(NumberFormatException nfe)
		{
			mas.showMsg(nfe.toString());
		}
        catch(SecurityException e)
		{
			mas.showMsg("You will not be allowed to download during this session. Pls. exit the application and try again!");
		}
		catch(Exception e)
		{
			mas.showMsg("Network Error. Pls. try again later.");
		}
		finally
		{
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

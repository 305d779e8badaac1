import javax.microedition.lcdui.Display;

/**
 * The text canvas of the personal section; Back returns to the personal list.
 */
public class TextCanvasPersonal extends TextCanvasCC
{
	TextCanvasPersonal(PerSubList psl,mastro mas,String printable[],Display display,String title)
	{
		super(psl,mas,printable,display,title);
	}
}

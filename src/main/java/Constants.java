/**
 * Holds the 0xRRGGBB colours the canvases pass to Graphics.setColor for backgrounds, text and
 * highlighted rows.
 */
class Constants {

    public static final int BACKGROUNDCOLOR = 0x00FFFFFF;
	public static final int TEXTCOLOR = 0x00000000;
	public static final int SELECTEDTEXTCOLOR = 0x00FF0000;
	public static final int SELECTEDBACKGROUNDCOLOR = 0x0099FFFF;
	
	public static final int CANVASBACKGROUNDCOLOR = 0x00DFB24D;
	public static final int SPLCANVASBACKGROUNDCOLOR = 0x00FFEEA8;
 }

/*
 * Runs the MIDlet end to end. A class-wide setup starts an in-process HTTP server on a free port,
 * points the JVM's HTTP proxy properties at it and launches the MIDlet headless, so the app's http
 * requests land on that server. Each test sets the static body (and chunked) before acting, then
 * polls the display with waitFor until the expected screen appears. home runs before every test;
 * it restores the proxy port, clears asked and returns to the main form with days 12 and 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the MIDlet in MicroEmulator's Headless mode, with predictions.example reached through
 * the proxy setting at a server inside the test that answers with the body each test chooses.
 */
public class MastroTest
{
	static mastro mas;
	static Displayable firstScreen;
	static String port;
	static String body = "";
	/**
	 * When true, the server passes length 0 to sendResponseHeaders. HttpServer then sends a
	 * chunked reply with no Content-Length, which checks that the readers go on to the end of the
	 * stream.
	 */
	static boolean chunked = false;
	/**
	 * Requests arrive as proxy requests, whose request line carries the absolute URL. This
	 * therefore holds the full address the app built.
	 */
	static String asked;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick any free port, which is read back once the server is
		// running.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked = exchange.getRequestURI().toString();
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, chunked ? 0 : bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
		server.start();
		port = String.valueOf(server.getAddress().getPort());
		// Routing http traffic through this proxy lets the host name in the app's URLs reach the
		// local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		// Runs the MIDlet without a window, with an in-memory record store and the system class
		// loader. The test and the app therefore share classes and statics, which lets the cast to
		// mastro and the direct field access work.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "mastro"});
		mas = (mastro) MIDletBridge.getCurrentMIDlet();
		firstScreen = waitFor(Displayable.class);
	}

	@Before
	public void home() throws Exception
	{
		// The property is JVM-wide and the no-answer test points it at a closed port, so it is
		// reset here.
		System.setProperty("http.proxyPort", port);
		chunked = false;
		asked = null;
		mas.sppl.day1.setString("12");
		mas.sppl.day2.setString("7");
		// The form is shown directly rather than through Back, so a test that ended on an alert or
		// a sublist still starts here.
		mas.display.setCurrent(mas.sppl);
		waitFor(showPersPredList.class);
	}

	static Displayable waitFor(Class type) throws Exception
	{
		Displayable current = mas.display.getCurrent();
		// Polling also continues while the wait alert is up during a download. 100 tries of 50 ms
		// allow about five seconds before the assertion fails.
		for (int i = 0; i < 100 && (current == mas.waiting || !type.isInstance(current)); i++)
		{
			Thread.sleep(50);
			current = mas.display.getCurrent();
		}
		assertTrue("showing " + current, current != mas.waiting && type.isInstance(current));
		return current;
	}

	static void dismiss(Alert alert) throws Exception
	{
		// Calls Alert's static default listener through reflection with DISMISS_COMMAND. That
		// listener then shows the screen the alert was given to return to.
		Field listener = Alert.class.getDeclaredField("defaultListener");
		listener.setAccessible(true);
		((CommandListener) listener.get(null)).commandAction(Alert.DISMISS_COMMAND, alert);
	}

	static void select(List list, int index)
	{
		// Highlights the item, then calls the list's listener with SELECT_COMMAND, as an IMPLICIT
		// list does on a press.
		list.setSelectedIndex(index, true);
		((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
	}

	static void press(CompatibilityCheck canvas, int gameAction)
	{
		// Maps the game action to this device's key code. serviceRepaints then finishes the paint
		// before the next check.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
		canvas.serviceRepaints();
	}

	static CompatibilityCheck openCompatibility() throws Exception
	{
		mas.sppl.commandAction(showPersPredList.CMD_NUMEROLOGY, mas.sppl);
		select((NumSubList) waitFor(NumSubList.class), 1);
		CompatibilityCheck cc = (CompatibilityCheck) waitFor(CompatibilityCheck.class);
		cc.serviceRepaints();
		return cc;
	}

	@Test
	public void startsOnMainScreenAndReachesEveryScreenAndBack() throws Exception
	{
		assertTrue(firstScreen instanceof showPersPredList);
		mas.sppl.commandAction(showPersPredList.CMD_PERSONAL, mas.sppl);
		PerSubList psl = (PerSubList) waitFor(PerSubList.class);
		psl.commandAction(PerSubList.CMD_BACK, psl);
		waitFor(showPersPredList.class);
		CompatibilityCheck cc = openCompatibility();
		cc.commandAction(CompatibilityCheck.CMD_BACK, cc);
		NumSubList nsl = (NumSubList) waitFor(NumSubList.class);
		nsl.commandAction(NumSubList.CMD_BACK, nsl);
		waitFor(showPersPredList.class);
	}

	@Test
	public void compatibilityKeysStayWithinTheFourOptions() throws Exception
	{
		CompatibilityCheck cc = openCompatibility();
		// Five presses exceed the four options, so the index must stop at 3 going down and at 0
		// going up.
		for (int i = 0; i < 5; i++)
			press(cc, Canvas.DOWN);
		assertEquals(3, cc.getSelectedIndex());
		for (int i = 0; i < 5; i++)
			press(cc, Canvas.UP);
		assertEquals(0, cc.getSelectedIndex());
	}

	@Test
	public void compatibilityShowsTheAnswerOnItsCanvas() throws Exception
	{
		// The test expects the CR LF to be dropped, so the two lines join into one entry.
		body = "Good\r\npartners";
		CompatibilityCheck cc = openCompatibility();
		// One step down from the first option picks the professional page, as the expected URL
		// with both days shows.
		press(cc, Canvas.DOWN);
		press(cc, Canvas.FIRE);
		TextCanvasCC text = (TextCanvasCC) waitFor(TextCanvasCC.class);
		assertEquals("http://predictions.example/fly/astro/showProfessional.jsp?day_1=12&day_2=7", asked);
		assertEquals("For Professional", text.title);
		assertEquals(Arrays.asList("Goodpartners"), Arrays.asList(text.printable));
		text.commandAction(TextCanvasCC.CMD_BACK, text);
		// Back must return to the same CompatibilityCheck instance, not a new one.
		assertEquals(cc, waitFor(CompatibilityCheck.class));
		cc.commandAction(CompatibilityCheck.CMD_BACK, cc);
		waitFor(NumSubList.class);
	}

	static TextCanvasCC personal(String item, String answer) throws Exception
	{
		body = answer;
		mas.sppl.commandAction(showPersPredList.CMD_PERSONAL, mas.sppl);
		select((PerSubList) waitFor(PerSubList.class), item.equals("Day Ahead") ? 0 : 1);
		TextCanvasCC text = (TextCanvasCC) waitFor(TextCanvasPersonal.class);
		assertEquals(item, text.title);
		return text;
	}

	static Alert birthNumber(String answer) throws Exception
	{
		body = answer;
		mas.sppl.commandAction(showPersPredList.CMD_NUMEROLOGY, mas.sppl);
		select((NumSubList) waitFor(NumSubList.class), 0);
		Alert alert = (Alert) waitFor(Alert.class);
		assertEquals("http://predictions.example/fly/astro/showNumber.jsp?day_1=12", asked);
		return alert;
	}

	@Test
	public void birthNumberShowsAnAlertThatReturnsToTheList() throws Exception
	{
		Alert alert = birthNumber("Your number\nis 3");
		assertEquals("Your numberis 3", alert.getString());
		dismiss(alert);
		waitFor(NumSubList.class);
	}

	@Test
	public void personalShowsDayAheadByLineAndWeekAheadWhole() throws Exception
	{
		// Day Ahead is expected as one entry per line, with the trailing newline adding no empty
		// entry. Week Ahead keeps its newline inside a single entry.
		TextCanvasCC day = personal("Day Ahead", "Morning\nEvening\n");
		assertEquals("http://predictions.example/fly/astro/showDayAhead.jsp?day_1=12", asked);
		assertEquals(Arrays.asList("Morning", "Evening"), Arrays.asList(day.printable));
		day.commandAction(TextCanvasCC.CMD_BACK, day);
		waitFor(PerSubList.class);
		TextCanvasCC week = personal("Week Ahead", "A good\nweek");
		assertEquals("http://predictions.example/fly/astro/showWeekAhead.jsp?day_1=12", asked);
		assertEquals(Arrays.asList("A good\nweek"), Arrays.asList(week.printable));
	}

	@Test
	public void textCanvasScrollsOnlyWhileTextIsLeft() throws Exception
	{
		// 400 copies of "word " give text far longer than the screen, so there is room to scroll.
		TextCanvasCC text = personal("Week Ahead", new String(new char[400]).replace("\0", "word "));
		text.serviceRepaints();
		// Repainting after each press keeps rowCount and visibleRows current, and keyPressed
		// bounds topRow by those two values.
		for (int i = 0; i < 100; i++)
		{
			text.keyPressed(text.getKeyCode(Canvas.DOWN));
			text.serviceRepaints();
		}
		assertTrue(text.topRow > 0);
		assertEquals(text.rowCount, text.topRow + text.visibleRows);
		for (int i = 0; i < 100; i++)
			text.keyPressed(text.getKeyCode(Canvas.UP));
		assertEquals(0, text.topRow);
	}

	@Test
	public void lastDayAheadLineIsShown() throws Exception
	{
		// A last line with no trailing newline must still become an entry.
		assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(personal("Day Ahead", "a\nb\nc").printable));
	}

	@Test
	public void answersWithoutALengthAreReadToTheEnd() throws Exception
	{
		// With chunked on, no answer carries a length, so the birth-number, personal and
		// compatibility downloads must each read to the end.
		chunked = true;
		assertEquals("Your numberis 3", birthNumber("Your number\nis 3").getString());
		assertEquals(Arrays.asList("x", "y"), Arrays.asList(personal("Day Ahead", "x\ny").printable));
		body = "Good partners";
		mas.display.setCurrent(mas.sppl);
		CompatibilityCheck cc = openCompatibility();
		press(cc, Canvas.FIRE);
		assertEquals(Arrays.asList("Good partners"), Arrays.asList(((TextCanvasCC) waitFor(TextCanvasCC.class)).printable));
	}

	@Test
	public void aServerThatDoesNotAnswerEndsInTheNetworkErrorAlert() throws Exception
	{
		// Binding and then closing a socket leaves a local port with nothing listening. The
		// connection is refused, and the test expects the network error alert, whose dismissal
		// returns to PerSubList.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		mas.sppl.commandAction(showPersPredList.CMD_PERSONAL, mas.sppl);
		select((PerSubList) waitFor(PerSubList.class), 0);
		Alert alert = (Alert) waitFor(Alert.class);
		assertEquals("Network Error. Pls. try again later.", alert.getString());
		dismiss(alert);
		waitFor(PerSubList.class);
	}
}

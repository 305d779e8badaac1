/*
 * Stand-in for the prediction server at predictions.example, which can't be had here. It is not
 * that server: it works out short plain-text answers from the days of birth that it is given.
 * Start it with: java stubs/PredictionServer.java [port]   (default 8080, listens on 127.0.0.1)
 * The MIDlet reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PredictionServer
{
	static final String[] TRAITS = {"", "leading", "gentle", "cheerful", "steady", "restless",
		"caring", "thoughtful", "ambitious", "generous"};
	/** Each compatibility page: its wording, then the text for a high score and for a low one. */
	static final String[][] CATEGORIES = {
		{"showFriends.jsp", "make friends scoring", "they share jokes and plans with ease.",
			"they need patience to keep in touch."},
		{"showProfessional.jsp", "work together scoring", "deadlines are met and credit is shared.",
			"agree on roles before the project starts."},
		{"showRomance.jsp", "share a romance scoring", "sparks fly from the first meeting.",
			"slow and careful steps bring them closer."},
		{"showMarriage.jsp", "in marriage score", "a calm home and a long road together.",
			"honest talks keep the household steady."}};

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/fly/astro/", PredictionServer::handle);
		server.start();
		System.out.println("Prediction server stand-in on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange exchange) throws java.io.IOException
	{
		String page = exchange.getRequestURI().getPath().substring("/fly/astro/".length());
		String query = exchange.getRequestURI().getQuery();
		boolean pair = false;
		for (String[] category : CATEGORIES)
			pair |= category[0].equals(page);
		boolean single = page.equals("showNumber.jsp") || page.equals("showDayAhead.jsp")
			|| page.equals("showWeekAhead.jsp");
		int status = 200;
		String text;
		if (!pair && !single)
		{
			status = 404;
			text = "No such page: " + page;
		}
		else
		{
			int a = number(param(query, "day_1"));
			int b = pair ? number(param(query, "day_2")) : 1;
			if (a == 0 || b == 0)
			{
				status = 400;
				text = pair ? "day_1 and day_2 must be days from 1 to 31" : "day_1 must be a day from 1 to 31";
			}
			else
				text = answer(page, a, b);
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static String param(String query, String name)
	{
		if (query != null)
			for (String part : query.split("&"))
				if (part.startsWith(name + "="))
					return part.substring(name.length() + 1);
		return null;
	}

	/** The day's digits summed down to one digit, or 0 when it is missing or not 1 to 31. */
	static int number(String day)
	{
		int n;
		try
		{
			n = Integer.parseInt(day);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
		if (n < 1 || n > 31)
			return 0;
		while (n > 9)
			n = n / 10 + n % 10;
		return n;
	}

	static String answer(String page, int a, int b)
	{
		// 9 when both numbers are alike, down to 1 when they lie furthest apart.
		int score = 9 - Math.min(Math.abs(a - b), 9 - Math.abs(a - b)) * 2;
		for (String[] category : CATEGORIES)
			if (category[0].equals(page))
				return "A " + TRAITS[a] + " " + a + " and a " + TRAITS[b] + " " + b + " " + category[1]
					+ " " + score + " of 9: " + (score > 5 ? category[2] : category[3]);
		if (page.equals("showNumber.jsp"))
			return "Your birth number is " + a + ": you are " + TRAITS[a] + " by nature.";
		if (page.equals("showDayAhead.jsp"))
			return "Morning: a " + TRAITS[a] + " start pays off.\n"
				+ "Afternoon: lucky number " + (a % 9 + 1) + ".\n"
				+ "Evening: a call from an old friend.\n";
		return "This week your " + TRAITS[a] + " side leads; day " + (a % 7 + 1)
			+ " of the week brings the best news.";
	}
}

package tools;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 
 * <P>
 * Manages the different GET petitions to DBROBOT servers. Only one session is
 * kept at the same time.
 * <P>
 * It is recommended to call the method void resetSession() before starting a
 * new session. The data sent must contain the <code>host</code> key.
 */
public class PetitionHTTP {

	private static String session = null;

	/**
	 * <code>sc</code> is used in order to support the petition through https.
	 */
	private static SSLContext sc = null;
	private static TrustManager[] trustAllCerts = null;

	static {
		try {
			sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Define the string obtained from the datasend dat object and convert into
	 * a petition type get
	 *
	 * @param args_values
	 *            information from the html_get_petition
	 * @return string converted in a get request
	 */
	private static String dataSendtoDataGet(Map args_values) {
		String data = null;
		String order = "";
		Collection keys = args_values.entrySet();
		Iterator it = keys.iterator();
		int i = 0;

		/**
		 * <code>Map e</code> has the key and value of each entry to be sent
		 */
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			try {
				if (i == 0) {
					data = URLEncoder.encode((String) e.getKey(), "UTF-8") + "="
							+ URLEncoder.encode((String) e.getValue(), "UTF-8");
				} else {
					data += "&" + URLEncoder.encode((String) e.getKey(), "UTF-8") + "="
							+ URLEncoder.encode((String) e.getValue(), "UTF-8");
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			i++;
		}

		for (int j = 0; j < data.length(); j++) {
			if (data.charAt(j) == ' ') {
				order += "%20";
			} else {
				order += data.charAt(j);
			}
		}
		return order;
	}

	/**
	 * 
	 * @return he session code of the current session
	 */
	public static String getSession() {
		return session;
	}

	/**
	 * Reset the session in order to <code>null</code> string in order to be able
	 * to create a new one.
	 */
	public static void resetSession() {
		session = null;
	}

	/**
	 * Sends a GET petition built from the data of send, ignoring the response.
	 */
	public static void petitionGet(DataSend send) {
		URL hostUrl = null;

		try {
			// The host should have this format example:
			// "http://robot.example/nBrowser/nBrowserServlet?";
			String dirHost = send.getValueKey("host");
			String sendDataPost = dataSendtoDataGet(send.getMapList()); // array
																		// of
																		// data
																		// send
			dirHost = dirHost + sendDataPost;
			hostUrl = new URL(dirHost);

			URLConnection conexion = hostUrl.openConnection();
			conexion.setDoOutput(false);
			@SuppressWarnings("unused")
			BufferedReader bufferentrada = new BufferedReader(new InputStreamReader(conexion.getInputStream()));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The method is implemented in order to request what are the possibilities
	 * for user without login.
	 * 
	 * The method is a connection Petition with a DBROBOT.
	 * 
	 * @param send
	 *            is the data for the request
	 * @return String with the information of the request
	 */
	public static String petitionGetString(DataSend send) {
		URL hostUrl = null;
		String html_response = null;
		String linea = null;

		try {
			String dirHost = send.getValueKey("host");
			// array of data send
			String sendDataPost = dataSendtoDataGet(send.getMapList());
			dirHost = dirHost + sendDataPost;
			hostUrl = new URL(dirHost);
			URLConnection conexion = hostUrl.openConnection();
			conexion.setDoOutput(false);
			BufferedReader bufferentrada = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
			while ((linea = bufferentrada.readLine()) != null) {
				html_response = html_response + linea;
			}
			bufferentrada.close();

		} catch (Exception e) {
			e.printStackTrace();

			return "Error " + e.toString();
		}

		return html_response.substring(4, html_response.length());
	}

	/**
	 * The method is implemented in order to request what are the possibilities
	 * for user with login.
	 * 
	 * The method is a connection Petition with a DBROBOT.
	 * 
	 * @param send
	 *            is the data for the request
	 * @return String with the information of the request
	 */
	public static String petitionGetSession(DataSend send) {
		URL hostUrl = null;
		String html_response = null;
		String linea = null;
		String header = null;

		try {
			String dirHost = send.getValueKey("host");
			String sendDataPost = dataSendtoDataGet(send.getMapList()); // array
																		// of
																		// data
																		// send
			dirHost = dirHost + sendDataPost;
			if (session != null) {
				dirHost = dirHost + "&" + session;
			}
			hostUrl = new URL(dirHost);
			HttpsURLConnection conexion = (HttpsURLConnection) hostUrl.openConnection();

			BufferedReader bufferentrada = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
			while ((linea = bufferentrada.readLine()) != null) {
				html_response = html_response + linea;
			}
			bufferentrada.close();

			if (!html_response.substring(4, html_response.length()).startsWith("Error")) {
				if (session == null) {
					header = conexion.getHeaderField(4);
					int i = header.lastIndexOf(";");
					header = header.substring(0, i);
					session = header;
				}
			}

		} catch (Exception e) {
			return "Error " + e.toString();
		}

		return html_response.substring(4, html_response.length());
	}

	/**
	 * @param send
	 *            Data to send in a connection type Get within a session
	 * @return BufferedReader of the connection established with the DBROBOT
	 */
	public static BufferedReader petitionGetBufferSession(DataSend send) {
		URL hostUrl = null;
		BufferedReader bufferentrada = null;

		try {
			String dirHost = send.getValueKey("host");
			String sendDataPost = dataSendtoDataGet(send.getMapList());
			dirHost = dirHost + sendDataPost;
			if (session != null) {
				dirHost = dirHost + "&" + session;
			}
			hostUrl = new URL(dirHost);

			DataInputStream dis = new DataInputStream(hostUrl.openStream());
			bufferentrada = new BufferedReader(new InputStreamReader(dis));

		} catch (Exception e) {
			bufferentrada = new BufferedReader(new StringReader("ERROR: En conexion con servidor \n" + e));
		}
		return bufferentrada;
	}
}

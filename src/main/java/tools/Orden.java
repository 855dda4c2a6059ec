package tools;

import java.util.StringTokenizer;

public class Orden {
	private long[] t;
	private double[] q;
	private String comando;

	public static String SERVER_INIT = "INIT";
	public static String STATUS_INIT = "STINIT";

	public static String SERVER_PROBE = "[Q][T]=";
	public static String SERVER_PROBE_SEC = "[Q][T]SEC=";

	public static String SERVER_EXECUTE = "EXECUTE";

	public static String SERVER_ENDS = "END";
	public static String STATUS_ENDS = "STEND";

	public static String ACK = "OK";

	public static String LEERQ = "LEER_Q";

	public static String ACL = "ACL";

	/**
	 * It set all components to "" and arrays t and q to null
	 */
	public Orden() {
		this.t = null;
		this.q = null;
		this.comando = "";
	}

	/**
	 * Create a instance with a particular gdl
	 * 
	 * @param gdl
	 */
	public Orden(int gdl) {
		this.t = new long[gdl];
		this.q = new double[gdl];
		for (int i = 0; i < this.t.length; i++) {
			this.t[i] = 0;
			this.q[i] = 0.0;
		}
		this.comando = Orden.SERVER_PROBE;
	}

	/**
	 * Copy constructor: it copies the command, coordinates and times of o.
	 * 
	 * @param o
	 *            - it has the command, joints coordinates and time for each
	 *            joint
	 */
	public Orden(Orden o) {
		if (o.getVectorT() == null || o.getVectorQ() == null) {
			this.comando = o.getComando();
			return;
		}
		Orden aux = new Orden(o.getComando(), o.getVectorQ(), o.getVectorT());
		this.t = aux.t;
		this.q = aux.q;
		this.comando = aux.comando;
	}

	/**
	 * 
	 * @param c
	 *            - command
	 * @param qi
	 *            - vector of coordinates
	 * @param ti
	 *            - vector of time
	 */
	public Orden(String c, double[] qi, long[] ti) {
		this.t = new long[ti.length];
		this.q = new double[qi.length];
		for (int i = 0; i < ti.length; i++) {
			this.t[i] = ti[i];
			this.q[i] = (Math.ceil(qi[i] * 10000)) / 10000;
		}
		this.comando = c;
	}

	/**
	 * 
	 * @param c
	 *            - command
	 * @param qi
	 *            - vector of coordinates
	 * @param ti
	 *            - vector of time
	 */
	public void set(String c, double[] qi, long[] ti) {
		this.t = new long[ti.length];
		this.q = new double[qi.length];
		for (int i = 0; i < ti.length; i++) {
			this.t[i] = ti[i];
			this.q[i] = (Math.ceil(qi[i] * 10000)) / 10000;
		}
		this.comando = c;
	}

	/**
	 * Builder for commands that have one or two arrays for example: MOVE
	 * [(array1)] [(array2)]. I says if it main command needs the two arrays or
	 * just one array
	 * 
	 * @param c
	 *            - the string from which the orden is built
	 */
	public Orden(String c) {

		if (c.contains(Orden.ACL)) {
			this.comando = c;
			this.q = null;
			this.t = null;
			return;
		}

		String aux;
		int j = 0;
		StringTokenizer tkz = new StringTokenizer(c, " ");
		int longitudArray = tkz.countTokens();
		if (tkz.countTokens() == 0) {
			comando = "ERROR en composicion de orden" + " 000";
			q = null;
			t = null;
			return;
		}

		/* First item is the command */
		aux = tkz.nextToken();// The command itself is in aux
		comando = aux;
		if (tkz.countTokens() <= 1) {
			// in this case the order only has the command i.e. STOP, START, HOME ...
			this.q = null;
			this.t = null;
			return;
		}
		aux = tkz.nextToken();
		if (!aux.equals("[")) {
			comando = "ERROR en composicion de orden" + " 001" + aux;
			q = null;
			t = null;
			return;
		}

		double[] qaux = new double[longitudArray];

		while (!aux.equals("]")) {
			try {
				aux = tkz.nextToken();
				if (!aux.equals("]")) {
					qaux[j] = Double.parseDouble(aux);
					j++;
				}
			} catch (Exception e) {
				comando = "ERROR en composicion de orden" + " 002" + aux + e;
				q = null;
				t = null;
				return;
			}
		}

		longitudArray = j;
		q = new double[longitudArray];

		for (int i = 0; i < longitudArray; i++) {
			q[i] = (Math.ceil(qaux[i] * 10000)) / 10000;
		}

		/* Phase of Time. Required phase */
		aux = tkz.hasMoreTokens() ? tkz.nextToken() : "";
		if (!aux.equals("[")) {
			comando = "ERROR en composicion de orden" + " 003" + aux;
			q = null;
			t = null;
			return;
		}
		j = 0;
		t = new long[longitudArray];

		while (!aux.equals("]")) {
			try {
				aux = tkz.nextToken();
				if (!aux.equals("]")) {
					t[j] = (Integer.parseInt(aux));
					j++;
				}
			} catch (Exception e) {
				comando = "ERROR en composicion de orden" + " 004" + aux;
				q = null;
				t = null;
				return;
			}
		}
	}

	public void setOrderForURL() {
	}

	public double[] getVectorQ() {
		return this.q;
	}

	public long[] getVectorT() {
		return this.t;
	}

	@Override
	public String toString() {
		int i = 0;
		String aux;
		aux = this.comando;

		if (this.t == null || this.q == null) {
			return aux;
		}

		aux += " [";
		for (i = 0; i < q.length; i++) {
			aux += " ";
			aux += q[i];
		}

		aux += " ]";

		aux += " [";
		for (i = 0; i < t.length; i++) {
			aux += " ";
			aux += t[i];
		}
		aux += " ]";

		return aux;
	}

	public String getComando() {
		return comando;
	}
}

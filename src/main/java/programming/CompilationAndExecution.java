package programming;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;

import tools.DataSend;
import tools.PetitionHTTP;

/**
 * Class for the translation, compilation, loading and execution
 * the virtual robot program
 */
public class CompilationAndExecution {

	private int lineProg = 0;//counts the line breaks skipped at the start of the program
	ArrayList<String> arguments = null;//names of the parameters sent to the server
	ArrayList<String> values = null;//values of the parameters sent to the server
	private boolean isApplet;
	private String server = null;
	private String program = null;// The variable will contain the
									// program language new
	private String library = null;// Name ruta libreria
	private String nameClass = null;// name class (used in the generation java file)

	public CompilationAndExecution() {
           arguments = new ArrayList<String>();
	   values = new ArrayList<String>();
	   isApplet = false;
           server = "https://lab-server.example/";
           nameClass = "Robot";
	}

	public CompilationAndExecution(String _nameClass) {
		this();
		this.nameClass = _nameClass;
	}

	public void setNameClass(String _name) {
		this.nameClass = _name;
	}

	public void setApplet(boolean _applet) {
		this.isApplet = _applet;
	}

	public void setServer(String _server) {
		this.server = _server;
	}

	public void setLibrary(String _library) {
		this.library = _library;
	}

	/**
	 * This method perform all the process from program to execution
	 * 
	 * @param _program
	 *            variable with the information to include in the java file
	 * @return true if all process was sucessful. False in other case
	 */
	public boolean compilation(String _program) {
		boolean exit = false;
		this.program = _program;
		// delete first and last text
		this.program = this.program.substring(
				this.program.indexOf("{") + 1,
				this.program.indexOf("}//End"));
		// clean the spaces in the program
		this.program = cleanSpaces(this.program);
		this.program = analizeProgram(this.program);

		// lab compilation
		try {
			exit = compile(this.program, this.nameClass);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exit;
	}

	/**
	 * This method removes the spaces in the beginning of the program
	 * 
	 * @param sentence
	 *            text to be cleaned spaces
	 * @return text cleaner without spaces
	 */
	private String cleanSpaces(String sentence) {
		int j = 0;
		while (j < sentence.length()
				&& ((sentence.charAt(j) == ' ') || (sentence.charAt(j) == '\t') 
					|| (sentence.charAt(j) == '\n'))) {
			if (sentence.charAt(j) == '\n') {
				this.lineProg++;
			}
			j++;
		}
		if (j < sentence.length()) {
			sentence = sentence.substring(j);
		} else {
			sentence = "";
		}
		return sentence;
	}

	/**
	 * Detects if the sentence correspond to a predefined template and of this
	 * form generates the file translated to java language
	 * 
	 * @param program
	 *            sentences to be translated
	 * @return the sentence translated
	 */
	private String analizeProgram(String program) {
		String programComp = "";
		String temp = "";
		StringTokenizer st = new StringTokenizer(program, "\n");
		while (st.hasMoreTokens()) {
			String aux = st.nextToken().trim();
			if (aux.contains("getPos") || aux.contains("getNumber") || aux.contains("getInverse") || aux.contains("getDirect")) {
				temp = aux.substring(0, aux.indexOf("=") + 1);
				aux = aux.substring(aux.indexOf("=") + 1, aux.length());
				aux = aux.trim();
			}
			if (Expressions.checkExpression(aux)) {
				programComp = programComp + temp + "this.modelo." + aux + "\n";
			} else {
				programComp = programComp + aux + "\n";
			}
			temp = "";
		}
		return programComp;
	}

	/**
	 * This method create the java file with the value of program that will be
	 * used for compiling the lab.
	 * 
	 * @param nameprogram
	 *            name of the file of java
	 * @param program
	 *            variable with the information to include in the java file
	 * @throws IOException
	 */
	private boolean generateJavaFile(String nameprogram, String program, String clase)
			throws IOException {
		String classname = nameprogram.substring(0, nameprogram.lastIndexOf("."));
		String textProgram = "import programming.*;\n"
                                + "import robot.*;\n" 
				+ "public class "
				+ classname
				+ "{\n"
				+ "   "
				+ clase
				+ "  modelo;\n"
				+ "    public "
				+ classname
				+ "(){\n"
				+ "    }\n"
				+ "    public void asigModel ("
				+ clase
				+ " _model){\n"
				+ "        this.modelo = _model;\n"
				+ "    }\n"
				+ "    public void executeProgram () {\n"
				+ "       "
				+ program
				+ "        this.modelo.executeAllTray();\n"
				+ "     }\n" + "}";
		if (!this.isApplet) {
			FileOutputStream out = new FileOutputStream(nameprogram);
			out.write(textProgram.getBytes());
			out.close();
			return true;
		} else {
                        this.arguments.clear();
                        this.values.clear();
                        this.arguments.add("host");
                        this.values.add(this.server + "programApp.php?");
                        this.arguments.add("PROGRAM");
                        this.values.add(textProgram);
                        this.arguments.add("APPLET");
                        this.values.add(this.nameClass.substring(this.nameClass.indexOf(".")+1, this.nameClass.length()));
                        this.arguments.add("NAME");
                        this.values.add(classname);
                        DataSend send = new DataSend(this.arguments, this.values);
                        String response = PetitionHTTP.petitionGetString(send);
                        if (!response.startsWith("OK")){
                            return false;
                        } else {
                            return true;
                        }
		}
	}

	/**
	 * Method to make translation to java and make the calling to the compiler
	 * 
	 * @param program
	 * @throws IOException
	 */
	private boolean compile(String program, String clase) throws IOException {
		String nameProgram = "program.java";
		boolean compilation = false;
		if (generateJavaFile(nameProgram, program, clase)) {
			System.out.println("Java file created");		
			compilation = invokeCompiler(nameProgram);
		}
		return compilation;
	}

	/**
	 * Method for calling to the compilation of Lab
	 * 
	 * @param javafile
	 *            path and name of the java file to compiled
	 * @throws IOException
	 */
	private boolean invokeCompiler(String javafile) throws IOException {
		String compiler;
		String classpath = "";
		boolean exit = false;
		if (!this.isApplet) {
			compiler = "javac";
                        classpath = this.library;
			byte b[] = new byte[1024];// intermediate buffer
			String cmd[] = { compiler, "-classpath", classpath, javafile };

			Process process = Runtime.getRuntime().exec(cmd);
                        
			try {
				// The errors are read while the compiler writes them, so that it never waits on a full pipe
				InputStream errStream = process.getErrorStream();
				ByteArrayOutputStream errors = new ByteArrayOutputStream();
				int n;
				while ((n = errStream.read(b)) != -1)
					errors.write(b, 0, n);
				process.waitFor();
				int val = process.exitValue();

				String errorText = errors.toString();
				System.out.println(errorText);
				if (val != 0) {
					throw new RuntimeException("Compile error: compiler return code is " + val);
				} else {
					System.out.println("Done!");
                                        exit = true;
				}
			} catch (InterruptedException ex) {
				System.out.println(ex.getMessage());
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			}
		} else {
                        this.arguments.clear();
                        this.values.clear();
                        this.arguments.add("host");
                        this.values.add(this.server + "compileApp.php?");
                        this.arguments.add("APPLET");
                        this.values.add(this.nameClass.substring(this.nameClass.indexOf(".")+1, this.nameClass.length()));
                        this.arguments.add("NAME");
                        this.values.add(javafile.substring(0, javafile.lastIndexOf(".")));
                        DataSend send = new DataSend(this.arguments, this.values);
                        String response = PetitionHTTP.petitionGetString(send);
                        if (response.startsWith("OK")) {
                            System.out.println("Java file compiled");
                            exit = true;
                        } else if (response.startsWith("Note")){ // Warning
                            response = response.substring(61);
                            System.out.println("WARNING: " + response);
                            exit = true;
                        } else {
				int c = 55;
				String error = "";
				String aux = null;
				String salida = "";
				StringTokenizer st = new StringTokenizer(response, "^");
                                exit = false;
				while (st.hasMoreTokens()) {
					aux = st.nextToken();
					if (aux.contains("errorOK") || aux.contains("errorsOK")) {
						error = aux.substring(0, aux.length() - 2);
						salida = salida + error;
					} else {
						error = aux.substring(c, aux.length());
						salida = salida + "ERROR: " + error + "\n";
					}
				}
                                System.out.println(salida);
                        }
                }
                return exit;
        }

	/**
	 * Method that executes the compiled lab. To do this the variable name of
	 * the java file and the engine is created
	 */
	@SuppressWarnings("unchecked")
	public void execute(Object model) {
		Method metodoPrograma;
		Method metodoAsignar;
		Class classparameterObj[] = new Class[1];
		String clase = "robot.Robot";
		try {
			Class c = Class.forName("program");
            classparameterObj[0] = Class.forName(clase);
			metodoAsignar = c.getMethod("asigModel", classparameterObj);
			Object obj = c.newInstance();
			metodoAsignar.invoke(obj, model);
			metodoPrograma = c.getMethod("executeProgram", (Class[]) null);
			metodoPrograma.invoke(obj, (Object[]) null);
		} catch (InvocationTargetException ite) {
			throw new RuntimeException(ite.getMessage());
		} catch (NoSuchMethodException nse) {
			throw new RuntimeException(nse.getMessage());
		} catch (IllegalAccessException ie) {
			throw new RuntimeException(ie.getMessage());
		} catch (ClassNotFoundException nfe) {
			throw new RuntimeException(nfe.getMessage());
		} catch (InstantiationException ie) {
			throw new RuntimeException(ie.getMessage());
		}
	}

	public boolean deteleTextProgram(String programName) {
                if (!this.isApplet) {
		    File p = new File(programName + ".java");
                    if (p.exists() == false) {
                        System.out.println("There is no file");
                        return false;
                    } else {
                        p.delete();
                        return true;
                    }
                } else {
                    this.arguments.clear();
                    this.values.clear();
                    this.arguments.add("host");
                    this.values.add(this.server + "deleteProgramApp.php?");
                    this.arguments.add("APPLET");
                    this.values.add(this.nameClass.substring(this.nameClass.indexOf(".")+1, this.nameClass.length()));
                    this.arguments.add("NAME");
                    this.values.add(programName);
                    DataSend send = new DataSend(this.arguments, this.values);
                    String response = PetitionHTTP.petitionGetString(send);
                    if (!response.startsWith("OK")){
                        return false;
                    } else {
                        return true;
                    }
                }                
	}

	public boolean deteleCompileProgram(String programName) {
                if (!this.isApplet) {
                    File p = new File(programName + ".class");
                    if (p.exists() == false) {
                        System.out.println("There is no file");
                        return false;
                    } else {
                        p.delete();
                        return true;
                    }
                } else {
                    this.arguments.clear();
                    this.values.clear();
                    this.arguments.add("host");
                    this.values.add(this.server + "deleteCompileApp.php?");
                    this.arguments.add("APPLET");
                    this.values.add(this.nameClass.substring(this.nameClass.indexOf(".")+1, this.nameClass.length()));
                    this.arguments.add("NAME");
                    this.values.add(programName);
                    DataSend send = new DataSend(this.arguments, this.values);
                    String response = PetitionHTTP.petitionGetString(send);
                    if (!response.startsWith("OK")){
                        return false;
                    } else {
                        return true;
                    }
                }
	}

}

/*
 * Models a serial robot arm and drives an Ejs simulation of it through reflection. Kinematics,
 * Jacobian, path planning and dynamics are handed to helper objects sized by the degree-of-freedom
 * count. A constructor fills the joint types, builds those helpers and caches the public fields of
 * the simulation object; the setParams methods then record which simulation variables hold
 * velocity, acceleration, time, joints and grasp, and they must run before any Ejs_ or moveJ
 * execution because every field lookup matches against those names. Each trajectory starter
 * computes coefficients, writes simulation variables, invokes the simulation's play method and
 * starts or resumes this thread. run then writes an acceleration on every pass until simulation
 * time reaches tmax, pauses the simulation and suspends itself; moveJ queues segments that
 * executeAllTray replays one after another.
 */
package robot;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

import programming.posJ;

import tools.Maths;
import tools.Matrix;

/**
 * This is the Robot class.
 */
public class Robot extends Thread{
	/* Attributes */
	private int dof;						// Robot deegres of freedom
	/**
	 * Link lengths copied by setGeometry and passed to the closed-form inverse kinematics solvers;
	 * null until setGeometry is called.
	 */
	private double[] Geometry;				// Robot geometry parameters
	/**
	 * One char per joint; the first parameterized constructor fills it with 'R', the second keeps
	 * the caller's array.
	 */
	private char[] type;					// Robot type
	
	/*Cinematic*/
	protected double[] initPos;				// Initial position of Robot
	private Kinematics CinematicObj;		// Kinematic model
 	
	/*DiffCinematics*/
 	private DiffCinematics DiffCinematicsObj;	// Jacobian model

 	/*PathPlanning*/
 	private PathPlanning PlanningObj;		// Path planner methods	

 	/*Dynamics*/
 	private Dynamics DynamicObj;			// Dynamic model

 	/*Ejs*/
 	private Object ejs_object;				// Ejs simulation object
 	/**
 	 * Class of ejs_object, used to look up its play, pause and getElement methods by name.
 	 */
 	private Class<?> ejs_class;				// Ejs simulation class
 	/**
 	 * Public fields of the simulation object, captured once in initReflexion; every simulation
 	 * variable lookup scans this array by name.
 	 */
 	private Field[] ejs_properties;			// Properties of Ejs object

 	/**
 	 * True while run's loop should keep going; each trajectory starter checks it to decide whether
 	 * the thread needs starting or resuming.
 	 */
 	private volatile boolean active = false;	// Active thread
 	/**
 	 * Index 0 holds the velocity variable name, index 1 the acceleration variable name.
 	 */
 	private String[] params_ODEs;			// Parameters used in the thread of Ejs
 	/**
 	 * Index 0 is the time variable, 1 is tmax, 2 is dt.
 	 */
 	private String[] params_time;			// Names of the time parameters
 	/**
 	 * Names of the joint position variables, one per joint, read by getCurrentQ.
 	 */
 	private String[] params_q;
 	/**
 	 * Names of the joint velocity variables; setSpeed writes them and getVmax reads them back as
 	 * maximum speeds.
 	 */
 	private String[] params_velocity;
 	/**
 	 * Name of the gripper variable used by open and close.
 	 */
 	private String param_grasp;

 	/**
 	 * Trajectory code for simple runs: 1 synchronized, 2 the 434 method, 3 three-unknown spline, 4
 	 * five-unknown spline; compute_aPlan has no case for 0 or 1, so those yield zero acceleration.
 	 */
 	private int type_traj = 0;
 	/**
 	 * Coefficient matrix of the trajectory being played, read by run through compute_aPlan and
 	 * replaced for every new trajectory or list segment.
 	 */
 	private Matrix A = null;
 	/**
 	 * Zero vector of length dof, used as zero start and end speed and as zero acceleration;
 	 * compute_aPlan and set_aPlan hand this very array to the simulation, so it must stay all
 	 * zeros.
 	 */
 	private double[] v0;

 	/**
 	 * Acceleration and deceleration times of the last Ejs_Path434 call, used by run only for
 	 * simple 434 trajectories.
 	 */
 	private double Ttacel = 0;
 	private double Ttfren = 0;

 	/*List (moveJ)*/
 	private boolean simple = false;			// Simple trajectory or list (moveJ)
 	/**
 	 * Segments queued by moveJ and replayed in insertion order by executeAllTray; only cleanList
 	 * empties it.
 	 */
 	private ArrayList<SaveObjectPath> list = new ArrayList<SaveObjectPath>();	//List of joint trajectories
 
 	private boolean finished = false;
 	/**
 	 * Index in list of the segment being played; run advances it and refreshParams reads it.
 	 */
 	private int currentTray = 0;
 	/**
 	 * Segment at currentTray, set by refreshParams; run reads its type, acceleration and
 	 * deceleration times.
 	 */
 	private SaveObjectPath currentPath = null;

	/* Constructors */

	/**
	 * Constructor method by default.
	 * Creates a robot of <i>3</i> dof with no Ejs simulation.
	 */
	public Robot(){
		this(3, new Object());
	}

	/**
	 * Constructor method 1.
	 * 
	 * @param dof			Number of DOF
	 * @param obj			Java object of the Ejs project
	 */
	public Robot(int dof, Object obj){
		// On a non-positive count the constructor returns early, so every helper and reflection
		// field stays null.
		if(dof <= 0){
			System.out.println("It must have more than 1 dof");
			return;
		}

		// Every joint gets the type 'R' when no type array is given.
		type = new char[dof];
		for(int i = 0; i<dof ;i++)
			type[i] = 'R';
		
		//Initialize variables, set default values and create objects
		initialize(dof);
		
		//Initialize Reflexion
		initReflexion(obj);
	}

	/**
	 * Constructor method 2.
	 * 
	 * @param dof			Number of DOF
	 * @param type			Array with the Robot type
	 * @param obj			Java object of the Ejs project
	 */
	public Robot(int dof, char[] type, Object obj){
		if(dof <= 0){
			System.out.println("It must have more than 1 dof");
			return;
		}
		
		// The type array must match dof because initialize passes it to DiffCinematics and
		// Dynamics.
		if(type.length != dof){
			System.out.println("It must have the same length type-dof");
			return;
		}
		
		// Keeps the caller's array itself, so later writes to it show up in RobotInfo.
		this.type = type;
		
		//Initialize variables, set default values and create objects
		initialize(dof, type);
		
		//Initialize Reflexion
		initReflexion(obj);
	}

	/* METHODS */

	/* PRIVATE */

	/**
	 * Initializes the attributes of the Class for each constructor
	 * 
	 * @param dof 		Degrees of Freedom
	 */
	private void initialize(int dof){
		// Initializes attributes
		this.dof = dof;
		// Always three coordinates, x, y and z, whatever the degree-of-freedom count.
		initPos = new double[3];
		
		//Create objects
		CinematicObj = new Kinematics(dof);
		// Unlike initialize(dof, type), the Jacobian and dynamic models are built here without the
		// joint type array.
		DiffCinematicsObj = new DiffCinematics(dof);
		PlanningObj = new PathPlanning(dof);
		DynamicObj = new Dynamics(dof);

		
		// Fills the shared zero vector used as zero speed and zero acceleration throughout.
		v0 = new double[this.dof];
		for(int i = 0;i<this.dof;i++)
			v0[i] = 0;
	}

	/**
	 * Initializes the attributes of the Class for each constructor
	 * 
	 * @param dof 		Degrees of Freedom
	 * @param type		Array with the Robot type
	 */
	private void initialize(int dof,char[] type){
		// Initializes attributes
		this.dof = dof;
		initPos = new double[3];
				
		//Create objects
		CinematicObj = new Kinematics(dof);
		// The joint types reach only the Jacobian and dynamic models; Kinematics and PathPlanning
		// take just dof.
		DiffCinematicsObj = new DiffCinematics(dof,type);
		PlanningObj = new PathPlanning(dof);
		DynamicObj = new Dynamics(dof, type);

		v0 = new double[this.dof];
		for(int i = 0;i<this.dof;i++)
			v0[i] = 0;

	}

	/**
	 * Sets the object and initialize reflexion
	 * 
	 * @param obj Ejs Object
	 */
	private void initReflexion(Object obj){
		//Reflexion
		this.ejs_object = obj;
		// obj must not be null, since getClass is called on it.
		this.ejs_class = obj.getClass();
		// getFields returns only public fields, so a simulation variable has to be public to be
		// found by any lookup.
		this.ejs_properties = obj.getClass().getFields();
		// Entries stay null until the setters run; a lookup with a null name matches nothing
		// because equals(null) is false, and the later Field call then throws inside its try
		// block.
		params_ODEs = new String[2];
		params_time = new String[3];
		param_grasp = new String();
		params_q = new String[this.dof];
		params_velocity = new String[this.dof];
	}

	/* PUBLIC */

	/**
	 * Set the Denavit-Hartenberg parameters
	 * 
	 * @param DHParams 		Array with the Denavit-Hartenberg constants
	 * @param DHq			Array with information about the each joint: 1, it's rotational; 0, it's prismatic
	 */
	public void setDHParams(double[] DHParams, int[] DHq){
		CinematicObj.SetDHParams(DHParams, DHq);
	}

	/**
	 * Set the joint limits. It has two values, minimum and maximum for each joint: 1(min,max) -- 2(min,max)
	 * 
	 * @param qLimits 		Array with the maximum joints angles
	 */
	public void setQLimits(double[] qLimits){
		// For dof 3 the array holds six values in pairs: min1, max1, min2, max2, min3, max3; any
		// other length prints a message and leaves the earlier limits in place.
		if(qLimits.length != 2*dof){
			System.out.println("qLimits must have a size of 2*dof");
			return;
		}

		CinematicObj.SetQLimits(qLimits);
	}

	/**
	 * Set the Robot geometry
	 * 
	 * @param ln 		Array with values of the Robot geometry
	 */
	public void setGeometry(double... ln){
		// Copies the values so later changes to the caller's array do not alter Geometry.
		int l = ln.length;
		Geometry = new double[l];
		for(int i =0;i<l;i++)
			Geometry[i] = ln[i];
	}

	/**
	 * Set the Robot rotation degrees
	 * 
	 * @param degRobot 		Array with the values of the Robot inicial rotation
	 */
	public void setDegRobot(double[] degRobot){
		CinematicObj.SetDegRobot(degRobot);
	}

	/**
	 * Set the name of the speed and acceleration variables used on the Ejs simulation
	 * 
	 * @param vel 		Variable velocity
	 * @param accel 	Variable acceleration
	 */
	public void setParamsODEs(String vel, String accel){
		// Only names are stored; the Field objects are looked up each time they are needed.
		this.params_ODEs[0] = vel;
		this.params_ODEs[1] = accel;
	}

	/**
	 * Set the name of the time, Tmax and dt variables used on the Ejs simulation
	 * 
	 * @param t 	Variable ODEs time
	 * @param tmax 	Variable ODEs Tmax
	 * @param dt 	Variable ODEs dt
	 */
	public void setParamsTime(String t, String tmax, String dt){
		params_time[0] = t;
		params_time[1] = tmax;
		params_time[2] = dt;
	}

	public void setParamGrasp(String grasp){
		param_grasp = grasp;
	}

	/**
	 * Set the names of the joint velocity variables used on the Ejs simulation
	 * 
	 * @param vel 	Variable names vel[DOF]
	 */
	public void setParamsVelocity(String... vel){
		// A count other than dof is silently ignored and the earlier names stay.
		if(vel.length == dof)
			for(int i = 0; i < vel.length;i++)
				this.params_velocity[i] = vel[i]; 
	}

	public void setParamsQ(String... q){
		// Same rule as setParamsVelocity; these names feed getCurrentQ, so moveJ segments start
		// from wrong joint values if any is missing.
		if(q.length == dof)
			for(int i = 0; i < q.length;i++)
				this.params_q[i] = q[i]; 
	}

	/**
	 * Set the initial position of the Robot in the space
	 * 
	 * @param p0x 	Initial position(x) robot
	 * @param p0y 	Initial position(y) robot
	 * @param p0z 	Initial position(z) robot
	 */
	public void setInitPos(double p0x, double p0y, double p0z){
		// Kept here as the offset subtracted in the inverse kinematics calls, and forwarded to the
		// three models so they share the same base position.
		initPos[0] = p0x;
		initPos[1] = p0y;
		initPos[2] = p0z;
		
		CinematicObj.setInitPos(p0x,p0y,p0z);
		DiffCinematicsObj.setInitPos(p0x,p0y,p0z);
		DynamicObj.setInitPos(p0x, p0y, p0z);
	}

	/**
	 * Get the initial position of the Robot in the space
	 * 
	 * @return The initial point of the Robot
	 */
	public double[] getInitPos(){
		// Returns the stored array itself, not a copy, so writing into it changes the offset used
		// by the inverse kinematics here without going through setInitPos.
		return initPos;
	}
	
	/**
	 * Set the robot mass 
	 * 
	 * @param mass 			Array with the values of the mass of each link
	 * 
	 */
	public void setMassRobot(double[] mass){
		DynamicObj.setMassDynamic(mass);
	}
	
	/**
	 * Set inertia matrix of the robot 
	 * 
	 * @param Inertia 		Value of the inertia
	 * 
	 */
	public void setInertiaRobot(Matrix Inertia){
		DynamicObj.setInertiaDynamics(Inertia);
	}
	
	/**
	 * Set external inertia matrix of the robot 
	 * 
	 * @param mExt 			Mass of the external body
	 * @param IExt			Inertia of the external body
	 * 
	 */
	public void setExternalInertia(double mExt, Matrix IExt){
		DynamicObj.setInertiaExt(mExt, IExt);
	}
	
	/**
	 * Set the transformation matrices of the dynamic model
	 * 
	 * Matrix[4x4]
	 * [x,y,z pos][x,y,z i]
	 * [x,y,z j]  [x,y,z k]
	 */
	public void setMatrixTransf(ArrayList Ai){
		DynamicObj.setMatrixTransf(Ai);
	}
	
	/**
	 * Set the valuse the friction of each joint
	 * 
	 * @param b 	Array with the values of friction of each joint
	 */
	public void setVisFriction(double[] b){
		DynamicObj.setVisFriction(b);
	}
	
	/**
	 * Execute the Newton-Euler Algorithm
	 * 
	 *
	 * @param vel  	Variable velocity
	 * @param accel	Variable acceleration
	 * 
	 * @return Eje torque
	 */
	public double[] NewtonEulerAlgorithm(double[] vel,double[] accel){
		// Builds a 3x1 base acceleration with only the z component set to +9.81: accelerating
		// the base upward models gravity along negative z of the base frame.
		Matrix gp = new Matrix(3,1,0);
		gp.set(2, 0, 9.81);
	
		return DynamicObj.NewtonEulerAlg(vel,accel,gp);
	}
	
	/**
	 * Estimates the global Inertia Matrix 
	 * 
	 * @return Inertia matrix
	 */
	public Matrix InertiaMatrix(){
		return DynamicObj.InertiaMatrix();
	}
	
	/**
	 * Estimates the global Gravity Matrix 
	 * 
	 * @return Gravity matrix
	 */
	public Matrix GravLoadMatrix(){
		return DynamicObj.GravLoadMatrix();
	}
	
	/**
	 * Estimates the global Coriolis Matrix
	 *
	 * @param vel  	Current Velocity
	 *
	 * @return Coriolis matrix
	 */
	public Matrix CoriolisMatrix(double[] vel){
		return DynamicObj.CoriolisMatrix(vel);
	}
	
	/**
	 * Estimates the Osada manipulability
	 * 
	 *
	 * @param M				Inertia Matrix
	 * @param Jacobian 		Jacobian
	 * 
	 * @return ManipulabilityOsada
	 */
	public double ManipulabilityOsada(Matrix M, Matrix Jacobian){
		return DynamicObj.ManipulabilityOsada(M, Jacobian);
	}
	
	/**
	 * Walker Orin
	 * 
	 *
	 * @param vel  	Current Velocity
	 * @param tau	Torque
	 * 
	 * @return error
	 */
	public double[] WalkerOrinAlg(double[] vel,double[] tau){
		return DynamicObj.WalkerOrinAlg(vel,tau);
	}
	
	/**
	 * Estimates de Solution of the homogeneous matrix
	 * 
	 * Matrix[4x4]
	 * [x,y,z pos][x,y,z i]
	 * [x,y,z j]  [x,y,z k]
	 * 
	 * @param T  		Current homogeneous matriz
	 * @param qact 		Current joint state
	 * 
	 * @return Solution homogeneous matriz
	 */
	public Solution IKinematics(Matrix T,double[] qact){
		// Asks InverseScorbot for all candidate joint sets, keeps those whose forward kinematics
		// matches T within the tolerance below, then returns the one closest to qact by
		// Maths.difMedia; null when no candidate matches.
		Solution solDef = null;
		ArrayList solutions = null;
		ArrayList<Solution> solutionsError = new ArrayList<Solution>();
		double error = 0.150;
		Solution sol;
		double difMedia = 0;
		double temp = 0;
		
		// Arguments are the translation column of T minus initPos, then rotation columns 0, 1 and
		// 2 read top to bottom, then the geometry.
		solutions = CinematicObj.InverseScorbot(T.get(0,3) - initPos[0],T.get(1,3) - initPos[1],T.get(2,3) - initPos[2],T.get(0,0),T.get(1,0),T.get(2,0),T.get(0,1),
												T.get(1,1),T.get(2,1),T.get(0,2),T.get(1,2),T.get(2,2),Geometry);

		for(int i = 0;i<solutions.size();i++){	
			sol = (Solution)solutions.get(i);
		
			// Each candidate is re-run through forward kinematics and compared with T, with error
			// passed as the compare tolerance.
			if(T.compare(this.FKinematicsT(sol.getSolution()), error))
				solutionsError.add(sol);
			}
		
		// Callers must handle a null result when no candidate passes the check.
		if(solutionsError.size() == 0){
			return solDef;
		}
		else{
			sol = solutionsError.get(0);
			// Example: candidates at distances 0.4 and 0.1 from qact keep the second; the
			// comparison is strict, so on a tie the earlier candidate wins.
			difMedia = Maths.difMedia(sol.getSolution(), qact);
			solDef = sol;
		}
		
		for(int j = 1;j<solutionsError.size();j++){
			sol = solutionsError.get(j);
			temp = Maths.difMedia(sol.getSolution(), qact);
			if(temp < difMedia){
				solDef = sol;
				difMedia = temp;
			}
		}
		
		return solDef;
	}
	
	/**
	 * Estimates de Solution of the homogeneous matrix
	 * 
	 * Matrix[4x4]
	 * [x,y,z pos][x,y,z i]
	 * [x,y,z j]  [x,y,z k]
	 * 
	 * @param T  		Current homogeneous matrix
	 * @param qCurrent 	Current joint state
	 * 
	 * @return Solution homogeneous matriz
	 */
	public Solution IKinematicsGeneral(Matrix T, double[] qCurrent){	
		// Iterates from qCurrent: each pass evaluates forward kinematics at q, turns the difference
		// to T into a six-component error, solves it with the inverse of the current Jacobian and
		// adds the step into q (radians), stopping when the step norm falls to 1e-12 or after 1000
		// passes.
		Solution solution = new Solution(this.dof);
		Matrix At;
		double[] Er;
		double error = Math.pow(10, -12);
		int ilimit = 1000;
		double nm = 1;
		int count = 0;
		
		// Only the first dof of the six mask entries are set to 1, so dof must not exceed 6.
		Matrix mask = new Matrix(6,1);
		Matrix q = new Matrix(Maths.rad(qCurrent),1).transpose();
				
		//Creamos la mascara
		for(int i =0;i<dof;i++)mask.set(i, 0, 1);

		while(nm > error){
			At = this.FKinematicsT(q.times(180.0/Math.PI).getVectorColumn(0,0,dof-1));
			// Rows 0 to 5 of the transToDiff result are combined with the mask through
			// Maths.timesP to form the error vector.
			Er = Maths.timesP(Maths.transToDiff(At, T).getVectorColumn(0,0,5), mask.getVectorColumn(0,0,5));
			Matrix J = this.Jacobian();
			
			//Q = J^-1 * T_err
			Matrix dq = J.inverse().times(new Matrix(Er,1).transpose());
			
			q = q.plus(dq);
			// The norm of the step, not of the error, is the convergence measure.
			nm = dq.norm2();
			
			count++;
			// After 1001 passes the loop prints a notice and stops, and the last q is still
			// returned.
			if(count > ilimit){
				System.out.println("Solution wouldn't converge");
				break;
			}
		}
		
		// Rows 0 to dof-1 of q, in degrees, become the returned joint values.
		solution.setSolution(q.times(180.0/Math.PI).getVectorColumn(0,0,dof-1));
		return solution;
	}
	
	/**
	 * Forward kinematics of one joint
	 * 
	 * @param q  		Joint value
	 * @param number 	Joint number
	 * 
	 * @return Homogeneous matrix
	 */
	public Matrix FKinematics(double q,int number){
		return CinematicObj.ForwardKinematics(q,number);
	}
	
	/**
	 * Multiplies the 3x3 rotation part of the joint transform by rotX·rotY·rotZ on the right, then
	 * converts the result with Maths.transRtoQ.
	 */
	public double[] FKinematics(double q,int number,double angleX, double angleY, double angleZ){
		Matrix temp = CinematicObj.ForwardKinematics(q,number);
		//Multiplico esa matriz por rotaciones compuestas X-Y-Z
		temp = temp.getMatrix(0, 2, 0, 2).times(Maths.rotX(angleX).times((Maths.rotY(angleY)).times(Maths.rotZ(angleZ))));
		
		return Maths.transRtoQ(temp);
	}

	/**
	 * Forward kinematics of the whole robot
	 * 
	 * Matrix[4x4]
	 * [x,y,z pos][x,y,z i]
	 * [x,y,z j]  [x,y,z k]
	 * 
	 * @param qd 		Joint state
	 * 
	 * @return Homogeneous matrix
	 */
	public Matrix FKinematicsT(double[] qd){

		return CinematicObj.ForwardKinematicsT(qd);
	}
	
	/**
	 * Same base offset and argument order as IKinematics; the flag _codo is passed through
	 * unchanged and a single Solution is returned.
	 */
	public Solution IKinematics3R(Matrix T, boolean _codo){

		return CinematicObj.Inverse3R(T.get(0, 3) - initPos[0],T.get(1, 3) - initPos[1],T.get(2, 3) - initPos[2],T.get(0, 0),T.get(1, 0),T.get(2, 0),T.get(0, 1),T.get(1, 1),T.get(2, 1),T.get(0, 2),T.get(1, 2),T.get(2, 2),Geometry,_codo);	
	}
	
	/**
	 * Like IKinematics3R, with the flag _muñeca passed through as well.
	 */
	public Solution IKinematics6R(Matrix T, boolean _codo,boolean _muñeca){

		return CinematicObj.Inverse6R(T.get(0, 3) - initPos[0],T.get(1, 3) - initPos[1],T.get(2, 3) - initPos[2],T.get(0, 0),T.get(1, 0),T.get(2, 0),T.get(0, 1),T.get(1, 1),T.get(2, 1),T.get(0, 2),T.get(1, 2),T.get(2, 2),Geometry,_codo,_muñeca);	
	}

	/**
	 * Set the articular Matrix
	 * 
	 * Matrix[4x4]
	 * [x,y,z pos][x,y,z i]
	 * [x,y,z j]  [x,y,z k]
	 */
	public void setMatrixTransfJacob(ArrayList Ai){
		DiffCinematicsObj.setMatrixTransfJacob(Ai);
	}

	/**
	 * Estimates the jacobian of the Robot
	 * 
	 * @return The Jacobian Matrix
	 */
	public Matrix Jacobian(){
		// Takes no joint values, so the result depends only on what DiffCinematicsObj currently
		// holds.
		return DiffCinematicsObj.Jacobian();
	}
	
	public double Manipulability(Matrix Jacob){
		return DiffCinematicsObj.Manipulability(Jacob);
	}

	/**
	 * Calculate the trajectory of a point using synchronized trajectories
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vqMax	Maximum joint velocity 
	 * 
	 * @return Acceleration and Time
	 */
	public double[] Synchro(double[] qi, double[] qf, double[] vqMax){
		
		return PlanningObj.synchronization(qi, qf, vqMax);		
	}
	
	/**
	 * Calculate the trajectory of a point using 434 method
	 * 
	 * Matrix[4 x dof+1]
	 * [	c2(0)		...] [c3(0)		...] [c4(0)		...] [tmax		...] 
	 * [	c2(1)		...] [c3(1)		...] [c4(1)		...] [accel		...]
	 * 
	 * @param ta 		Acceleration time 
	 * @param td 		Deceleration time
	 * @param vSync		Synchronized vel
	 * 
	 * @return Coeficients of the trajectory
	 */
	public Matrix Coef434(double ta, double td, double[] vSync){
		
		return PlanningObj.coef434(ta, td, vSync);		
	}
	/**
	 * Calculate the trajectory of two points using 434 method 	(Only in one joint)
	 *
	 * Matrix[4 x dof+1]
	 * [	q(ti-ta)		...] [qi			...] [qf		...] [vi		...] [vf(2)		...]
	 * [	q(ta-t1)		...] [q1			...] [v1		...] [vf(1)		...] [tdc		...]
	 * 
	 * @param t 		PathPlanning time 
	 * @param vSync1 	Synchronized vel
	 * @param vSync2	Synchronized vel

	 * @return Coeficients of the trajectory
	 */
	public Matrix Coef434_Half(double t, double[] vSync1,double[] vSync2){
		
		return PlanningObj.coef434_Half(t, vSync1, vSync2);		
	}
	
	/**
	 * Calculate the trajectory of a point using cubic spline with 5 unknowns
	 * 
	 * Matrix[6]
	 * [a0	a1	a2	a3	a4	a5]
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vi	Initial joint velocity
	 * @param vf	Final joint velocity 
	 * @param t		Time of trajectory
	 * 
	 * @return Coeficient of the trajectory
	 */

	public Matrix CoefSpline5(double[] qi, double[] qf,double[] vi, double[] vf,double t){
		
		return PlanningObj.coefSpline(qi, qf, vi, vf,t);
	}
	
	/**
	 * Calculate the trajectory of a point using cubic spline with 3 unknowns
	 * [a0	a1	a2	a3]
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vi	Initial joint velocity
	 * @param vf	Final joint velocity 
	 * @param t		Time of trajectory
	 * 
	 * @return Coeficient of the trajectory
	 */
	
	public Matrix CoefSpline3(double[] qi, double[] qf,double[] vi, double[] vf,double t){
		
		return PlanningObj.coefSpline3(qi, qf, vi, vf,t);
	}
	
	/**
	 * Calculate the trajectory of a point using spline with 4 unknowns
	 * [q0	q1	qf	vf]
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vi	Initial joint velocity
	 * @param vf	Final joint velocity 
	 * @param t		Time of trajectory
	 * 
	 * @return Coeficient of the trajectory
	 */
	public Matrix CoefInt3(double[] qi, double[] qf,double[] vi, double[] vf,double t){
		
		return PlanningObj.coefInt3(qi, qf, vi, vf,t);
	}


	/**
	 * Calculate the trajectory of a point using synchronized trajectories
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param t		Time of trajectory
	 * 
	 * @return Coeficients of the trajectory
	 */
	public Matrix CoefSyn(double[] qi, double[] qf,double t){

		return PlanningObj.coefSyn(qi, qf,t);		
	}
	
	/**
	 * Calculate the trajectory of a point using desynchronized trajectories
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param t		Time of each joint trajectory
	 * 
	 * @return Coeficients of the trajectory
	 */
	public Matrix CoefDesSyn(double[] qi, double[] qf,double[] t){

		return PlanningObj.coefDesSyn(qi, qf, t);		
	}
	
	/**
	 * Calculate the trajectory of a point using synchronized trajectories through an intermediate point
	 * 
	 * @param qi 	Initial joint position 
	 * @param qm 	Intermediate joint position
	 * @param qf 	Final joint position
	 * @param t		Time of trajectory
	 * @param sigma	Transition parameter
	 * 
	 * @return Coeficients of the trajectory
	 */
	public double[] CoefSynA(double[] qi, double[] qm,double[] qf,double t,double sigma){

		return PlanningObj.coefSynA(qi, qm, qf, t,sigma);		
	}
	
	/**
	 * Calculate the trajectory of a point using trajectory cartesian
	 * 
	 * @param pi 	Initial position 
	 * @param pf 	Final position
	 * @param t		Time of trajectory
	 * 
	 * @return Acceleration and Time
	 */
	public Matrix CoefCart(double[] pi, double[] pf,double t){

		return PlanningObj.coefCart(pi, pf, t);		
	}
	
	/**
	 * Calculates the trajectory of an object to move from one place to another using synchronized trajectories.
	 * The time of movement is fixed 't'. The Dt is the deference between t and the sampling frequency of Ejs  simulation.
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param t 	Fixed time
	 * @param deg	Set deg (true) or rad (false) 
	 */
	public void Ejs_PathSync(double[] qi, double[] qf, double t, boolean deg){
		// Finds the velocity variable, writes the synchronized velocity profile from PlanningObj
		// into it, starts the simulation and the acceleration thread; if the name is not found the
		// set throws inside the try, the trace is printed and play is skipped.
		Field vel = null;
		Method play = null;
		// compute_aPlan has no case 1, so during this motion run writes zero acceleration and the
		// velocity stays as written here.
		type_traj = 1;	//It type parameter is a synchronized trajectory
		
		for(int i = 0;i<ejs_properties.length;i++){ //Search the vel variable on the Ejs simulation
			if((ejs_properties[i].getName()).equals(params_ODEs[0])){
				vel = ejs_properties[i];
				break;
			}
		}
		
		// The motion starts at time 0 and ends at t.
		setTime(0);
		setTmax(t);
		try {
			// The null parameter-type array to getMethod selects the no-argument play method.
			vel.set(ejs_object, this.PlanningObj.Ejs_pathSync(qi, qf, t, deg)); 
			play = ejs_class.getMethod("play",null);
			play.invoke(ejs_object,null);
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// A Thread can be started only once, so after the first run the suspended thread is
		// resumed instead; active is set true before resume so the loop does not exit.
		if(active==false){
			active = true;
			this.simple = true;
			if(this.isAlive()==false)
				this.start();
			else
				LockSupport.unpark(this);
		}
	}

	/**
	 * Calculates the trajectory of an object to move from one place to another using 434 method.
	 * The time of movement is fixed 't'. The dt is the deference between t and the sampling frequency of Ejs simulation.
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vqMax	Maximum joint velocity 
	 * @param tacel	Acceleration time
	 * @param tfren	Deceleration time
	 * @param dt 	Increment of time
	 * @param deg	Set deg (true) or rad (false)
	 */
	public void Ejs_Path434(double[] qi, double[] qf, double[] vqMax, double tacel, double tfren, double dt, boolean deg){
		Field tmax = null;
		// Stored for run, which uses them to split acceleration, constant speed and deceleration
		// phases.
		this.Ttacel = tacel;
		this.Ttfren = tfren;
		Method play = null;
		type_traj = 2;	//The type parameter is a trajectory using 434 method
		
		for(int i = 0;i<ejs_properties.length;i++){	//Search the tmax variable on the Ejs simulation
			if((ejs_properties[i].getName()).equals(params_time[1])){
				tmax = ejs_properties[i];
				break;
			}
		}
		
		//Calculation the coeficients of the polynomial 
		A = this.PlanningObj.Ejs_path434(qi,qf,vqMax, tacel, tfren,dt,deg);
		System.out.println("Planning");
		A.print(5, 2);
		setTime(0);
		try {
			//This coeficient is the time of trajectory
			tmax.set(ejs_object, A.get(dof, 0));
			play = ejs_class.getMethod("play",null);
			play.invoke(ejs_object,null);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		
		if(active==false){
			active = true;
			this.simple = true;
			
			if(this.isAlive()==false)
				this.start();
			else
				LockSupport.unpark(this);
		}
	}

	/**
	 * Calculates the trajectory of an object to move from one place to another using cubic spline with 3 unknowns.
	 * The time of movement is fixed 't'. The dt is the deference between t and the sampling frequency of Ejs simulation.
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vi 	Initial joint speed 
	 * @param vf 	Final joint speed 
	 * @param t 	Fixed time
	 * @param deg	Set deg (true) or rad (false)
	 */
	public void Ejs_PathSpline3(double[] qi, double[] qf, double[] vi, double[] vf, double t,boolean deg){
		Method play = null;
		
		type_traj = 3;	//The type parameter is a trajectory using cubic spline with 3 unknowns
		A = this.PlanningObj.Ejs_spline3(qi, qf, vi, vf, t,deg);
		// The motion starts at time 0 and ends at t.
		setTime(0);
		setTmax(t);

		try{
			play = ejs_class.getMethod("play",null);
			play.invoke(ejs_object,null);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		
		if(active==false){
			active = true;
			this.simple = true;
			
			if(this.isAlive()==false)
				this.start();
			else
				LockSupport.unpark(this);
		}
		
	}

	/**
	 * Calculates the trajectory of an object to move from one place to another using cubic spline with 5 unknowns.
	 * The time of movement is fixed 't'. The dt is the deference between t and the sampling frequency of Ejs simulation.
	 * 
	 * @param qi 	Initial joint position 
	 * @param qf 	Final joint position
	 * @param vi 	Initial joint speed 
	 * @param vf 	Final joint speed 
	 * @param t 	Fixed time 
	 * @param deg	True --> Degree, False--> Radian
	 */
	public void Ejs_PathSpline5(double[] qi, double[] qf, double[] vi, double[] vf, double t, boolean deg){
		Method play = null;
		
		type_traj = 4;	//The type parameter is a trajectory using cubic spline with 5 unknowns
		A = this.PlanningObj.Ejs_spline5(qi, qf, vi, vf, t,deg);
		// The motion starts at time 0 and ends at t.
		setTime(0);
		setTmax(t);

		try {
			play = ejs_class.getMethod("play",null);
			play.invoke(ejs_object,null);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		
		if(active==false){
			active = true;
			this.simple = true;
			if(this.isAlive()==false)
				this.start();
			else
				LockSupport.unpark(this);
		}
	}

	/**
	 * Resolves the time, tmax, dt and acceleration fields once, then loops while active: each pass
	 * writes the acceleration for the current time and checks whether the motion or segment has
	 * ended; any exception is printed and clears active, and the thread waits for the next motion.
	 */
	@Override
	public void run(){
		Field t = null;		//Time Variable
		Field tmax = null;	//Tmax variable
		Field dt = null;	//Increment of time
		Field aPlan = null;	//Acceleration of the trajectory
		Method pause = null;

		// No break, since four names are searched in one pass; a name left unmatched keeps its
		// Field null and the first use throws, ending the loop.
		for(int i = 0;i<ejs_properties.length;i++){
			if(ejs_properties[i].getName().equals(params_time[0]))
				t = ejs_properties[i];
			if(ejs_properties[i].getName().equals(params_time[1]))
				tmax = ejs_properties[i];
			if(ejs_properties[i].getName().equals(params_time[2]))
				dt = ejs_properties[i];
			if((ejs_properties[i].getName()).equals(params_ODEs[1]))
				aPlan = ejs_properties[i];
		}	

		while(active){		
			try{
				if(this.simple){	//Simple trajectory
					// Simple mode uses the stored type_traj, Ttacel and Ttfren together with A.
					aPlan.set(ejs_object,compute_aPlan(type_traj,t.getDouble(ejs_object),tmax.getDouble(ejs_object),Ttacel,Ttfren,dt.getDouble(ejs_object),A));
					
					if(t.getDouble(ejs_object) >= tmax.getDouble(ejs_object)){ //Final trajectory (simple)
						pause = ejs_class.getMethod("pause",null);
						pause.invoke(ejs_object,null);
						this.active = false;
						// park blocks the thread here until a starter sets active back to true and
						// unparks it; an unpark that comes first is kept, so none is lost.
						while(!active) LockSupport.park(this);
					}
				}
				else{	//List trajectories (moveJ)				
					// List mode takes type and times from the current segment; A was refreshed by
					// refreshParams when the segment began.
					aPlan.set(ejs_object,compute_aPlan(currentPath.getType(),t.getDouble(ejs_object),tmax.getDouble(ejs_object),currentPath.getTacel(),currentPath.getTfren(),dt.getDouble(ejs_object),A));
					
					if(t.getDouble(ejs_object) >= tmax.getDouble(ejs_object)){
						// Example: with three segments, finishing index 2 gives 3 ≥ 3, so the
						// simulation pauses; finishing index 0 or 1 moves on.
						if(this.currentTray + 1 >= list.size()){
							pause = ejs_class.getMethod("pause",null);
							pause.invoke(ejs_object,null);
							this.active = false;
							while(!active) LockSupport.park(this);
						}
						else
						{
							currentTray++;
							// refreshParams resets time to 0 and sets the new tmax, so the next
							// pass compares against the new segment.
							refreshParams();
						}
					}
						
				}
				// The loop polls without sleeping; yield lets other threads, such as the
				// simulation, run between passes.
				yield();
			}
			catch(Exception e){
				// The motion stops; the thread waits for the next one, as at the end of a motion.
				e.printStackTrace();
				this.active = false;
				while(!active) LockSupport.park(this);
			}
		}
	}

	/**
	 * Calculates the trajectory of an object to move from one place to another using:
	 * 			'Syn' value one (speed)
	 * 			'434' values two (time, accel)
	 * 			'S3'  values one (time)
	 * 			'S5'  values one (time)
	 * The initial joint position is created from the varaibles of the Ejs program. The initial speed and end speed
	 * is zero. The dt is the deference between t and the sampling frequency of Ejs simulation.
	 * 
	 * @param tipo 	String with the following values {"Syn","434","S3","S5"}
	 * @param pos 	Object posJ with the final position 
	 * @param params Variables needed to determine de shape of the trajectory
	 */
	public void moveJ(String tipo, posJ pos, double ... params){
		//Control de posicion con respecto a los limites
		if(!CinematicObj.CheckLimitsSol(pos.getValues())){
			System.out.println("ERROR: Out of limits trajectory moveJ " + tipo + " to point:\n " );
			for(int i = 0; i<pos.getDimension();i++)
				System.out.println(pos.getValue(i) + "\n");
			return;
		}
		
		SaveObjectPath path = null;
	
		//Create and save the trajectory(acording to the type) in the list
		if( tipo.equals("Syn") && params.length==1){
			// The start position is left null because refreshParams reads the current joints when
			// the segment begins; start and end speeds are the zero vector v0.
			path = new SaveObjectPath(this.dof,null,null,null,null,pos.getValues(),this.v0,null,this.v0,params[0],0,0,1,null,0,false);	
			list.add(path);
		}
		else if(tipo.equals("434") && params.length==2){
			path = new SaveObjectPath(this.dof,null,null,null,null,pos.getValues(),this.v0,null,this.v0,0,params[0],params[1],2,null,0,false);
			list.add(path);
		}
		else if(tipo.equals("S3") && params.length==1){
			path = new SaveObjectPath(this.dof,null,null,null,null,pos.getValues(),this.v0,null,this.v0,params[0],0,0,3,null,0,false);
			list.add(path);
		}
		else if(tipo.equals("S5") && params.length==1){
			path = new SaveObjectPath(this.dof,null,null,null,null,pos.getValues(),this.v0,null,this.v0,params[0],0,0,4,null,0,false);
			list.add(path);
		}
		else
			System.out.println("Error in the parameters");
		
		if(path != null)
			path.printPath();
				
	}
	
	/**
	 * Take the robot to home position.
	 * 		Q(0,...,0), one zero for every joint
	 */		
	public void home(){
		// One zero joint value for every joint goes through the same limit check as any moveJ
		// target, with a synchronized time of 1.5.
		posJ p0 = new posJ(new double[dof]);
		this.moveJ("Syn", p0, 1.5);
	}
	
	/**
	 * Adds the joint trajectories of each moveJ method in order to show the final position of the robot.
	 * The time used is the same time used by each method: moveJ
	 */
	public void executeAllTray(){
		// An empty list starts nothing.
		if(list.isEmpty()) return;
		
		Method play = null;
		// simple false makes run follow the list; currentTray is reset so a replay always starts
		// at the first segment.
		this.simple = false;
		currentTray = 0;

		// The first segment's variables are written before play so the simulation starts with
		// them.
		refreshParams();

		try {
			play = ejs_class.getMethod("play",null);
			play.invoke(ejs_object,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if(active==false){
			active = true;
			 
			if(this.isAlive()==false)
				this.start();
			else
				LockSupport.unpark(this);
		}
	}

	/**
	 * Ignores an array of the wrong length; otherwise writes each value into the named joint
	 * velocity variable.
	 */
	public void setSpeed(double[] vel){	
		if(vel.length != dof){
			return;
		}
		Field v[] = new Field[dof];

		for(int i = 0;i<ejs_properties.length;i++){
			for(int j=0;j<dof;j++){
				// No break, so if two properties match, the later one wins.
				if((ejs_properties[i].getName().equals(params_velocity[j]))){
					v[j] = ejs_properties[i];
				}
			}
		}	
		try {
			// Fields are written in joint order; a missing name leaves a null Field, the set
			// throws and the joints after it keep their old values.
			for(int z=0;z<dof;z++)
				v[z].set(ejs_object, vel[z]);	

		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Open the grasp of the robot
	 */		
	public void open(){
		// The value 0 is an Integer; Field.set unboxes and widens it, so an int or double grasp
		// variable accepts it.
		Field grasp = null;

		for(int i = 0;i<ejs_properties.length;i++){
			if(ejs_properties[i].getName().equals(param_grasp)){
				grasp = ejs_properties[i];
				break;
			}
		}

		try {
			grasp.set(ejs_object, 0);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Close the grasp of the robot
	 */	
	public void close(){
		// Looks up the grasp variable the same way as open.
		Field grasp = null; 

		for(int i = 0;i<ejs_properties.length;i++){
			if(ejs_properties[i].getName().equals(param_grasp)){
				grasp = ejs_properties[i];
				break;
			}
		}

		try {
			grasp.set(ejs_object, 1);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Clean the list of trajectories (moveJ)
	 */
	public void cleanList(){
		// currentTray is not reset here; executeAllTray resets it before replaying.
		if(!list.isEmpty())
			list.clear();
    }
	
	/**
	 * Get the position of an element of the Ejs simulation
	 * 
	 * @param obj_string 	Name of the Ejs element
	 * @return Position (x, y, z) of the element
	 */
	public double[] getPosObj(String obj_string){
		// Calls the simulation's getElement with the element name, then that element's getProperty
		// for "x", "y" and "z", parsing each result's text as a double; after a caught reflection
		// failure the coordinates not yet read stay 0.
		Object obj_return = null;
		Object property_return = null;
		Method getElement = null;
		Method getProperty = null;
		// One String parameter type is used to look up both getElement and getProperty.
		Class[] parameter = new Class[1];
		parameter[0] = String.class;
		
        double[] position = new double[3];
        
        try{
        	getElement = ejs_class.getMethod("getElement", parameter);
			obj_return = getElement.invoke(ejs_object, obj_string);
			getProperty = obj_return.getClass().getMethod("getProperty", parameter);
	        property_return = getProperty.invoke(obj_return,"x");
	        // Only the listed reflection exceptions are caught; text that does not parse as a
	        // double throws NumberFormatException to the caller.
	        position[0] = Double.parseDouble(property_return.toString());
	        property_return = getProperty.invoke(obj_return,"y");
	        position[1] = Double.parseDouble(property_return.toString());
	        property_return = getProperty.invoke(obj_return,"z");
	        position[2] = Double.parseDouble(property_return.toString());
        }catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	    return position;
	}
	
	/**
	 * Compute the acceleration
	 * 
	 * @param type		Mode of trajectory calculation
	 * @param t 		"Ejs time"
	 * @param tmax 		"Maximum time"
	 * @param tacel 	"Acceleration time"
	 * @param tfren 	"Deceleration time"
	 * @param dt 		"Increment of time"
	 * @param Av		Coeficients of the trajectory
	 * 
	 * @return Array with accelerations
	 */
	private double[] compute_aPlan(int type, double t, double tmax, double tacel, double tfren, double dt, Matrix Av){
		double[] a = new double[dof];
		
		switch(type){
		// The phases follow the second derivative of a polynomial in t: column 0 holds the t³
		// coefficients and column 1 the t⁴ coefficients in acceleration; in deceleration τ = t −
		// tmax + tfren replaces t, with columns 2 and 3. Example: tmax 3, tfren 0.5, dt 0.01 gives
		// deceleration for t > 2.51.
		case 2: // 434 method
			if(t < tacel)
				a = Maths.sumV(Maths.productEscalar(12*t*t, Av.getVectorColumn(1, 0, dof-1)),Maths.productEscalar(6*t, Av.getVectorColumn(0, 0, dof-1)));
			else if(t > (tmax-tfren+dt))
				a = Maths.sumV(Maths.productEscalar(12*(t-tmax+tfren)*(t-tmax+tfren), Av.getVectorColumn(3, 0, dof-1)),Maths.productEscalar(-6*(t-tmax+tfren), Av.getVectorColumn(2, 0, dof-1)));
			else
				a = v0;
			break;
		case 3:	// Cubic spline with 3 unknowns
			// Example: tmax 2, dt 0.01 gives 6t·c for t < 1, zero for 1 ≤ t < 1.01, and −6(2 −
			// t)·c after, so at t = 1.5 the result is −3c.
			if(t < (tmax/2))
				a = Maths.productEscalar(6*t,Av.getVectorColumn(0, 0, dof-1));
			else if(t >= (tmax/2 + dt))
				a = Maths.productEscalar(-6*(tmax-t), Av.getVectorColumn(0, 0, dof-1));
			else
				a = v0;
			break;
		case 4: // Cubic spline with 5 unknowns	
			// Second derivative of a polynomial whose t³, t⁴ and t⁵ coefficients sit in columns 0,
			// 1 and 2 of Av.
			a = Maths.sumV(Maths.productEscalar(20*t*t*t, Av.getVectorColumn(2, 0, dof-1)),Maths.sumV(Maths.productEscalar(12*t*t, Av.getVectorColumn(1, 0, dof-1)),Maths.productEscalar(6*t, Av.getVectorColumn(0, 0, dof-1))));
			break;
		}
		
		return a;
	}
	/**
	 * Get the current values of the joints
	 * 
	 * @return Q current 
	 */
	private double[] getCurrentQ(){
		Field[] q = new Field[this.dof];
		double[] qvalues = new double[this.dof];
		
		// For every property all joint names are tried, with j reset through the loop update; a
		// joint whose name is not found, or whose read fails, stays 0.
		for(int i = 0, j = 0;i<ejs_properties.length;i++,j=0){
			for(;j<dof;j++){
				if((ejs_properties[i].getName().equals(params_q[j]))){
					q[j] = ejs_properties[i];
					
					try {
						qvalues[j] = q[j].getDouble(ejs_object);
					} 
					catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		return qvalues;
	}

	/**
	 * Get the max velocity values of the joints
	 * 
	 * @return Vmax
	 */
	private double[] getVmax(){
		Field[] v = new Field[this.dof];
		double[] vmax = new double[this.dof];
		
		// Reads the same variables setSpeed writes; their current values serve as the maximum
		// joint speeds for the 434 method.
		for(int i = 0, j = 0;i<ejs_properties.length;i++,j=0){
			for(;j<dof;j++){
				if((ejs_properties[i].getName().equals(params_velocity[j]))){
					v[j] = ejs_properties[i];
					
					try {
						vmax[j] = v[j].getDouble(ejs_object);
					} 
					catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		return vmax;
	}

	/**
	 * Get the dt of Ejs simulation
	 * 
	 * @return dt
	 */
	private double getDt(){
		// When the dt name is not found or the read fails, the trace is printed and 0 is returned.
		Field dt = null;
		double value = 0;
		
		for(int i = 0;i<ejs_properties.length;i++){
			if((ejs_properties[i].getName()).equals(params_time[2])){
				dt = ejs_properties[i];
				break;
			}
		}
		
		try {
			value = dt.getDouble(ejs_object);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}

	/**
	 * Compute the matrix that saves coeficients of the trajectories
	 * 
	 * @param type		Mode of trajectory calculation
	 * @param qi		Current joints position
	 * @param qf 		Final joints position
	 * @param vqMax		Maximum values of the joints speed
	 * @param tmax 		Total time of the trajectory
	 * @param tacel 	"Acceleration time"
	 * @param tfren 	"Decreasing time"
	 * @param dt 		"Time increment"
	 * 
	 * @return Matrix with coeficients of the trajectory
	 */
	private Matrix compute_Avalues(int type, double[] qi, double[] qf, double[] vqMax, double tmax, double tacel, double tfren, double dt){
		// Always requests degrees and zero start and end speeds; type 1 and unknown types return
		// null because synchronized segments are handled in refreshParams.
		Matrix Av = null;

		switch(type){
			case 2: //434 method
				Av = this.PlanningObj.Ejs_path434(qi,qf,vqMax, tacel, tfren,dt,true);
				break;
			case 3: // Cubic spline with 3 unknowns
				Av = this.PlanningObj.Ejs_spline3(qi, qf, v0, v0, tmax,true);
				break;
			case 4: // Cubic spline with 5 unknowns	
				Av = this.PlanningObj.Ejs_spline5(qi, qf, v0, v0, tmax,true);
				break;
		}
		
		return Av;
	}

	/**
	 * Set the value of the interval of time (ODEs Ejs variable)
	 * 
	 * @param value 	New value of time variable
	 */
	private void setTime(double value){
		Field t = null;	//Time Variable
		
		for(int i = 0;i<ejs_properties.length;i++){ //Search the variable time on the Ejs program
			if((ejs_properties[i].getName()).equals(params_time[0])){
				t = ejs_properties[i];
				break;
			}
		}
		
		// A missing time name leaves t null; the exception is printed and the time variable is
		// left unchanged.
		try {
			t.set(ejs_object, value);
		} 
		catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Set the value of the tmax of the simulation (ODEs Ejs variable)
	 * 
	 * @param value 	New value of tmax variable
	 */
	private void setTmax(double value){
		Field tmax = null; //Tmax Variable
		
		for(int i = 0; i < ejs_properties.length; i++){ //Search the variable tmax on the Ejs program
			if((ejs_properties[i].getName()).equals(params_time[1])){
				tmax = ejs_properties[i];
				break;
			}
		}
		
		try {
			tmax.set(ejs_object, value);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Set the value of the acceleretion of the robot (ODEs Ejs variable)
	 * 
	 * @param value 	New value of the acceleration variable
	 */
	private void set_aPlan(double[] value){
		
		// An array of the wrong length is silently ignored.
		if(value.length != dof){
			return;
		}
		
		Field aPlan = null;	//aPlan Variable
		
		for(int i = 0;i<ejs_properties.length;i++){
			if((ejs_properties[i].getName()).equals(params_ODEs[1])){
				aPlan = ejs_properties[i];
				break;
			}
		}

		try {
			aPlan.set(ejs_object, value);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Set the value of the velocity of the robot (ODEs Ejs variable)
	 * 
	 * @param value 	New value of the velocity variable
	 */
	private void set_vPlan(double[] value){			
		// An array of the wrong length is silently ignored; otherwise the velocity variable
		// receives this array itself.
		if(value.length != dof){
			return;
		}
		
		Field vPlan = null;	//vPlan Variable
		
		for(int i = 0;i<ejs_properties.length;i++){
			if((ejs_properties[i].getName()).equals(params_ODEs[0])){
				vPlan = ejs_properties[i];
				break;
			}
		}

		try {
			vPlan.set(ejs_object, value);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Refresh the values of parameters for Ejs thread
	 */
	private void refreshParams(){
		// The order matters: the new coefficients come from the current joint values before time
		// is reset to 0, and tmax and zero acceleration are written last so run's next pass sees a
		// consistent segment start.
		currentPath = this.list.get(currentTray);
		
		// A synchronized segment writes its velocity profile directly and leaves A unchanged,
		// which is harmless because compute_aPlan ignores A for type 1.
		if(currentPath.getType() == 1)			//If syn trajectory calculates initial quantities for sync_trajectories
			set_vPlan(PlanningObj.Ejs_pathSync(this.getCurrentQ(), currentPath.getQf(), currentPath.getT(), true));
		else {									//If normal trajectory calculates initial quantities for any trajectories (t and q), from rest
			A = compute_Avalues(currentPath.getType(), this.getCurrentQ(), currentPath.getQf(), this.getVmax(), currentPath.getT(), currentPath.getTacel(), currentPath.getTfren(), this.getDt());
			set_vPlan(new double[dof]);
		}
		
		setTime(0);
		// For the 434 method the segment time comes from row dof, column 0 of A; other types use
		// the time stored by moveJ.
		if(currentPath.getType()==2)
			setTmax(this.A.get(dof, 0));
		else
			setTmax(currentPath.getT());
		set_aPlan(v0);
		
	}

	/**
	 * Prints the degree-of-freedom count and the joint type letters.
	 */
	public void RobotInfo(){
		String Stype = new String(type);
		System.out.println("Robot of " + dof + " degrees of freedom");
		System.out.println("Type " + Stype);
		System.out.println("Created by Robotics.jar"); 
		System.out.println("Alex P. Doe & Sam R. Roe");

	}
}

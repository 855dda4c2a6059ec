/*
 * Computes forward and inverse kinematics for serial arms from a packed table of
 * Denavit-Hartenberg parameters. The forward chains build a 4x4 homogeneous transform for each
 * joint, either standard (denavit) or modified (denavitCraig), add initPos to the first frame and
 * multiply the transforms in joint order. They work either one joint per call, with the running
 * product kept in Tint, or all at once from an array of angles in degrees. The inverse solvers
 * turn a target position and n, o, a orientation vectors into joint angles in degrees and keep
 * only candidates that pass the per-joint limits in qLimits. Inverse6R calls the all-at-once
 * chain, so the DH table, degRobot and limits must be set before it is used.
 */
package robot;

import java.util.ArrayList;

import tools.Maths;
import tools.Matrix;

public class Kinematics {
	
	/**
	 * All sixteen sign combinations of four ±1 values, in binary order. InverseScorbot takes
	 * column 0 as the sign of FI2's asin, column 1 as the sign of the square root inside it,
	 * column 2 as the sign of FI3's acos and column 3 as the sign of FI4's acos, so one pass over
	 * the rows tries every branch.
	 */
	private int[][] t = {{-1,-1,-1,-1},{-1,-1,-1,1},{-1,-1,1,-1},{-1,-1,1,1},{-1,1,-1,-1},{-1,1,-1,1},{-1,1,1,-1},{-1,1,1,1},
						 { 1,-1,-1,-1},{ 1,-1,-1,1},{ 1,-1,1,-1},{ 1,-1,1,1},{ 1,1,-1,-1},{ 1,1,-1,1},{ 1,1,1,-1},{ 1,1,1,1}};
	
	/**
	 * Sign selectors: Inverse3R picks the sign of the elbow angle from codo, and Inverse6R picks
	 * the sign of M from muñeca.
	 */
	private int [] codo = {-1,1};
	private int [] muñeca = { -1,1 };
	
	private int dof;
	/**
	 * Four blocks of dof entries: [0,dof) joint angles in radians, [dof,2dof) offsets d,
	 * [2dof,3dof) lengths a and [3dof,4dof) twists. Entry i of each block belongs to joint i.
	 */
	private double DHParams[];
	/**
	 * For each joint, the index into DHParams that ForwardKinematics overwrites with the incoming
	 * value. Index i replaces that joint's angle and index i+dof replaces its offset d.
	 */
	private int DHq[];
	/**
	 * Running product for ForwardKinematics and ForwardKinematicsCraig. Call number 1 replaces it
	 * and each later call multiplies onto it, so after calls 1..k in order it holds the transform
	 * from the base to joint k.
	 */
	private Matrix Tint;
	/**
	 * Per-joint offsets in degrees, added to commanded angles before the all-at-once chains use
	 * them.
	 */
	private double degRobot[];
	/**
	 * Lower and upper limit of joint i at indices 2i and 2i+1, in the degree values the inverse
	 * solvers produce.
	 */
	private double qLimits[];
	/**
	 * Base position, added only to the translation column of the first joint's transform.
	 */
	private double initPos[];
	
	
	protected Kinematics(int dof) {
		
		this.dof = dof;
		DHParams = new double [4*dof];
		DHq = new int [dof];
		qLimits = new double[2*dof];
		degRobot = new double[dof];
		initPos = new double[3];
		
		for(int i=0;i<dof;i++)
			degRobot[i] = 0;
		
		Tint = new Matrix(4,4);
		
	}
	
	/**
	 * Keeps the caller's arrays, not copies, so ForwardKinematics writes joint values straight
	 * into the array passed here. It needs 4*dof entries, and DHq needs dof indices.
	 */
	protected void SetDHParams(double DHParams[], int DHq[]) {
		this.DHParams = DHParams;
		this.DHq = DHq;
	}
	
	/**
	 * Needs two entries per checked joint, because CheckLimitsSol reads the pair 2i, 2i+1.
	 */
	protected void SetQLimits(double qLimits[]) {
		this.qLimits = qLimits;
	}
	
	protected void SetDegRobot(double degRobot[]) {
		this.degRobot = degRobot;
	}
	
	protected void setInitPos(double p0x,double p0y,double p0z) {
		initPos[0] = p0x;initPos[1] = p0y;initPos[2] = p0z;
	}
	
	
	/**
	 * Standard DH transform Rot_z(q)·Trans_z(d)·Trans_x(a)·Rot_x(alfa), with angles in radians.
	 * For q=0 and alfa=0 it is a pure translation (a, 0, d).
	 */
	protected Matrix denavit(double q, double d, double a, double alfa) {
		
		Matrix res = new Matrix(4,4);
		
		res.set(0,0,Math.cos(q));
		res.set(0,1,-Math.cos(alfa)*Math.sin(q));
		res.set(0,2,Math.sin(alfa)*Math.sin(q));
		res.set(0,3,a*Math.cos(q));
		
		
		res.set(1,0,Math.sin(q));
		res.set(1,1,Math.cos(alfa)*Math.cos(q));
		res.set(1,2,-Math.sin(alfa)*Math.cos(q));
		res.set(1,3,a*Math.sin(q));
		
		
		res.set(2,0,0);
		res.set(2,1,Math.sin(alfa));
		res.set(2,2,Math.cos(alfa));
		res.set(2,3,d);
		
		res.set(3,3,1);
		
		return res;
	}
	
	/**
	 * Modified DH transform Rot_x(alfa_minus)·Trans_x(a_minus)·Rot_z(q)·Trans_z(d), where twist
	 * and length come from the previous link. For alfa_minus=0 the translation is (a_minus, 0, d).
	 */
	protected Matrix denavitCraig(double q, double d, double a_minus, double alfa_minus) {
		
		Matrix res = new Matrix(4,4);
		
		res.set(0,0,Math.cos(q));
		res.set(0,1,-Math.sin(q));
		res.set(0,2,0);
		res.set(0,3,a_minus);
		
		
		res.set(1,0,Math.sin(q)*Math.cos(alfa_minus));
		res.set(1,1,Math.cos(q)*Math.cos(alfa_minus));
		res.set(1,2,-Math.sin(alfa_minus));
		res.set(1,3,-d*Math.sin(alfa_minus));
		
		
		res.set(2,0,Math.sin(q)*Math.sin(alfa_minus));
		res.set(2,1,Math.cos(q)*Math.sin(alfa_minus));
		res.set(2,2,Math.cos(alfa_minus));
		res.set(2,3,d*Math.cos(alfa_minus));
		
		res.set(3,3,1);
		
		return res;
	}
	
	/**
	 * number is 1-based and q goes into the slot that DHq names. The return value is the
	 * cumulative transform from the base to this joint, also kept in Tint for the next call. Calls
	 * must run 1, 2, 3 in order, because a call with number k>1 multiplies onto whatever Tint
	 * holds.
	 */
	protected Matrix ForwardKinematics(double q,int number) {
		
		Matrix res;
		int index = number-1;
		
		if(number == 1) {
			// Written before the row is read, so the new value is the one used below, and it stays
			// in DHParams for later calls.
			DHParams[DHq[index]] = q;
			res = denavit(DHParams[index],DHParams[index+dof],DHParams[index+2*dof],DHParams[index+3*dof]);
			// Only the first joint gets the base offset; later joints inherit it through the
			// product.
			res.set(0,3, res.get(0,3) + initPos[0]); res.set(1,3, res.get(1,3) + initPos[1]);
			res.set(2,3, res.get(2,3) + initPos[2]);
			Tint = res;
		}
		else {
			DHParams[DHq[index]] = q;
			res = denavit(DHParams[index],DHParams[index+dof],DHParams[index+2*dof],DHParams[index+3*dof]);
			// Each new joint is multiplied on the right, so the chain reads from base to tip.
			Tint = Tint.times(res);
			res = Tint;
		}
			
		return res;
	}
	
	/**
	 * Chains the first qd.length joints from angles in degrees plus degRobot, so a shorter array
	 * gives a partial transform, as Inverse6R uses for A03, A04 and A05. The angle block of
	 * DHParams and DHq are neither read nor changed here. Example: qd={30} with degRobot[0]=-30
	 * feeds q=0 to denavit.
	 */
	protected Matrix ForwardKinematicsT(double qd[]) {
		
		int i;
		Matrix res = denavit(Maths.rad(qd[0]+degRobot[0]),DHParams[dof],DHParams[2*dof],DHParams[3*dof]);
		res.set(0,3, res.get(0,3) + initPos[0]); res.set(1,3, res.get(1,3) + initPos[1]);
		res.set(2,3, res.get(2,3) + initPos[2]);
		
		for(i=1;i<qd.length;i++)
			res = res.times(denavit(Maths.rad((qd[i]+degRobot[i])),DHParams[i+dof],DHParams[i+2*dof],DHParams[i+3*dof]));
			
		return res;
	}
	
	/**
	 * Same per-call chaining and call order as ForwardKinematics, using the modified DH transform.
	 */
	protected Matrix ForwardKinematicsCraig(double q,int number) {
		
		Matrix res;
		int index=number-1;
		
		if(number == 1) {
			DHParams[DHq[index]] = q;
			res = denavitCraig(DHParams[index],DHParams[index+dof],DHParams[index+2*dof],DHParams[index+3*dof]);
			res.set(0,3, res.get(0,3) + initPos[0]); res.set(1,3, res.get(1,3) + initPos[1]);
			res.set(2,3, res.get(2,3) + initPos[2]);
			Tint = res;
		}
		else {
			DHParams[DHq[index]] = q;
			res = denavitCraig(DHParams[index],DHParams[index+dof],DHParams[index+2*dof],DHParams[index+3*dof]);
			Tint = Tint.times(res);
			res = Tint;
		}
			
		return res;
	}
	
	/**
	 * It always runs dof joints, so qd needs at least dof entries.
	 */
	protected Matrix ForwardKinematicsTCraig(double qd[]) {
		
		int i;
		Matrix res = denavitCraig(Maths.rad(qd[0]),DHParams[dof],DHParams[2*dof],DHParams[3*dof]);
		res.set(0,3, res.get(0,3) + initPos[0]); res.set(1,3, res.get(1,3) + initPos[1]);
		res.set(2,3, res.get(2,3) + initPos[2]);
		
		for(i=1;i<dof;i++)
			res =  res.times(denavitCraig(Maths.rad((qd[i]+degRobot[i])),DHParams[i+dof],DHParams[i+2*dof],DHParams[i+3*dof]));
			
		return res;
	}
	
	
	/**
	 * Compares value i with qLimits[2i] and qLimits[2i+1], inclusive, and stops at the first value
	 * outside them; with no values it returns true. Example: if the first pair is {-90, 90}, a
	 * first value of 95 returns false.
	 */
	protected boolean CheckLimitsSol(double ...qn) {
		
		int l = qn.length, i, j=0, z=0;
		
		for(i=0;i<l;i++) {
			j = 2*i; z = 2*i+1;
			if (qn[i] < qLimits[j] || qn[i] > qLimits[z])
				return false;
		}
		return true;
		
	}
	
	
	/**
	 * Closed-form solver for a five-joint arm, with l1..l7 in geometry[0..6]. It returns every
	 * candidate within limits as a Solution of five angles in degrees; the list may be empty and
	 * may hold equal entries, for example when an acos result is 0 and its sign flip gives the
	 * same angle. Two base angles (the two sectors) are tried, and for each the 16 sign rows of t
	 * with fixed qd2 and qd4 shifts.
	 */
	protected ArrayList InverseScorbot(double x, double y, double z, double nx, double ny, double nz, double ox, double oy,
									   double oz,double ax,double ay, double az,double[] geometry) {
		
		double l1 = geometry[0];
		double l2 = geometry[1];
		double l3 = geometry[2];
		double l4 = geometry[3];
		double l5 = geometry[4];
		double l6 = geometry[5];
		double l7 = geometry[6];
		
		
		ArrayList <Solution> solutions = new ArrayList <Solution> ();
		boolean problem = false;
		double qd1=0, qd2=0, qd3=0, qd4=0, qd5=0;
		double FI1, FI2, FI3, FI4, FI5;
		double C1, C2, C3, S1, S2, S3, a, b, aa, bb, ll4, ll5, aux;
		double alfa, beta;
		
		// Moves the target back by l7 along the approach vector, so the rest works with the wrist
		// point. Example: tip (300,0,100), a=(0,0,-1) and l7=50 give (300,0,150).
		x = x - l7 * ax;
		y = y - l7 * ay;
		z = z - l7 * az;

		// d is the lateral offset, and beta is the extra base rotation it needs. If |d| exceeds
		// the wrist point's distance from the z axis, or x=y=0, beta or alfa becomes NaN. NaN then
		// fails the aux range tests below, both sectors are skipped and the list comes back empty.
		double d = l6 - l3;
		alfa = Math.abs(Math.atan(y/x));
		beta = Math.abs(Math.asin(d / Math.sqrt(x*x + y*y)));
		
		//calculamos qd1 en el SECTOR 1
		if (x >= 0) {
			// Math.abs dropped the quadrant, and these branches restore it. Example: x=1, y=1, d=0
			// give alfa=π/4 and beta=0, so FI1=π/4 and qd1=45.
			if (y >= 0){FI1 = alfa + beta;}
			else {FI1 = -alfa + beta;}
		} else{
			if (y >= 0){FI1 = Maths.rad(180) - alfa + beta;}
			else{FI1 = Maths.rad(-180) + alfa + beta;}
		}
		
		qd1 = Maths.deg(FI1);
		
		C1 = Math.cos(FI1); S1 = Math.sin(FI1);		
		// a is the horizontal reach past l2 in the plane set by FI1, and b is l1 minus the wrist
		// height.
		a = x*C1 + y*S1 - l2;b = l1 - z;
		aa = a*a; bb = b*b; ll4 = l4*l4; ll5 = l5*l5;

		// The roll comes from n and o projected on (S1, −C1). If the n projection falls outside
		// [−1, 1], or is NaN, this sector is skipped. qd5 gets a fixed 2-degree offset, and values
		// above 180 wrap down by 360, so 181 becomes −179.
		aux = (nx*S1)-(ny*C1);
		if(aux >= -1 && aux <= 1){
			FI5 = Math.atan2((nx*S1)-(ny*C1), (ox*S1)-(oy*C1));
			qd5 = Maths.deg(FI5) + 2;
			if (qd5 > 180) qd5 -= 360;
		}else {problem = true;}
			
		if(!problem) {
			for(int n = 0; n < 16; n++) {
				// Law of cosines for the elbow. The value is the same in all 16 passes, so an
				// unreachable wrist fails every pass. Example: l4=l5=1 and a=b=1 give aux=0, so
				// FI3=±π/2.
				aux = (aa+bb-ll4-ll5) / (2.0*l4*l5) ;
				if ((aux>=-1.0) && (aux<=1.0)) {
					FI3 = t[n][2] * Math.acos((aa+bb-ll4-ll5) / (2.0*l4*l5));
					S3 = Math.sin(FI3); C3 = Math.cos(FI3);	
					aux = aa + bb - ll5 * S3*S3;
					if (aux > 0.0) {							
						// aux > 0 keeps the square root real; FI2 then solves for the shoulder
						// with the signs from row n.
						aux = (-a*l5*S3 + b*t[n][1]*Math.sqrt(aa+bb-ll5*S3*S3))/(aa+bb);
						if ((aux>=-1.0) && (aux<=1.0)) {
							FI2 = t[n][0] * Math.asin((-a*l5*S3 + b*t[n][1]*Math.sqrt(aa+bb-ll5*S3*S3))/(aa+bb));
							C2 = Math.cos(FI2); S2 = Math.sin(FI2);
							// Cosine of FI4, taken from the approach vector against the frame set
							// by FI1, FI2 and FI3.
							aux = -ax*C1*(C2*S3 + S2*C3) - ay*S1*(C2*S3 + S2*C3) + az*(S2*S3 - C2*C3);
							if((aux>=-1.0) && (aux<=1.0)) {
								FI4 = t[n][3] * (Math.acos(-ax*C1*(C2*S3 + S2*C3) - ay*S1*(C2*S3 + S2*C3) + az*(S2*S3 - C2*C3)));									
								// Joint values are the geometric angles plus fixed degree offsets.
								// The next candidates keep qd2 and qd3 and add ±180 and ±360 to
								// qd4, so the limit check decides which forms survive.
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 + 180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 + 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								// The same qd4 shifts again, with 90 subtracted from qd2 instead
								// of added.
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18+180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 + 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
							}
						}
					}
				}
			}
		}
		
		//calculamos qd1 en el SECTOR 2
		if (x >= 0) {
			// Sector 2 takes the other base angle for the same wrist point, equal to sector 1 plus
			// 180 degrees minus twice beta (mod 360), and repeats the same steps. Example: x=1,
			// y=1, d=0 gives FI1=−3π/4, so qd1=−135.
			if (y >= 0){FI1 = Maths.rad(-180) + alfa - beta;}
			else{FI1 = Maths.rad(180) - alfa - beta;}
		} else {
			if (y >= 0){FI1 = - alfa - beta;}
			else{FI1 = alfa - beta;}
		}
		
		qd1 = Maths.deg(FI1);	
		// Reset here, or a sector 1 failure would also skip sector 2.
		problem = false;
		
		C1 = Math.cos(FI1);S1 = Math.sin(FI1);	
		a = x*C1 + y*S1 - l2; b = l1 - z;  
		aa = a*a; bb = b*b; ll4 = l4*l4; ll5 = l5*l5;
		
		aux = (nx*S1)-(ny*C1);
		if(aux >= -1 && aux <= 1){
			FI5 = Math.atan2((nx*S1)-(ny*C1), (ox*S1)-(oy*C1));
			qd5 = Maths.deg(FI5) + 2;
			if (qd5 > 180) qd5 -= 360;
		}else {problem = true;}
			
		if(!problem) {	
			for(int n = 0; n < 16; n++) {
				aux = (aa+bb-ll4-ll5) / (2.0*l4*l5) ;
				if ((aux>=-1.0) && (aux<=1.0)) {
					FI3 = t[n][2] * Math.acos((aa+bb-ll4-ll5) / (2.0*l4*l5));
					S3 = Math.sin(FI3); C3 = Math.cos(FI3);	
					aux = aa + bb - ll5 * S3*S3;
					if (aux > 0.0) {
						aux = (-a*l5*S3 + b*t[n][1]*Math.sqrt(aa+bb-ll5*S3*S3))/(aa+bb);
						if ((aux>=-1.0) && (aux<=1.0)) {
							FI2 = t[n][0] * Math.asin((-a*l5*S3 + b*t[n][1]*Math.sqrt(aa+bb-ll5*S3*S3))/(aa+bb));
							C2 = Math.cos(FI2); S2 = Math.sin(FI2);
							aux = -ax*C1*(C2*S3 + S2*C3) - ay*S1*(C2*S3 + S2*C3) + az*(S2*S3 - C2*C3);
							if((aux>=-1.0) && (aux<=1.0)) {
								FI4 = t[n][3] * (Math.acos(-ax*C1*(C2*S3 + S2*C3) - ay*S1*(C2*S3 + S2*C3) + az*(S2*S3 - C2*C3)));									
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 + 180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 + 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) + 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18+180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 180;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 + 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
								qd2 = Maths.deg(FI2) - 90;qd3 = Maths.deg(FI3) - 12.4;qd4 = Maths.deg(FI4) + 18 - 360;
								if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5)) {
									Solution sol = new Solution();
									sol.setSolution(qd1, qd2, qd3, qd4, qd5);
									solutions.add(sol);
								}
							}
						}
					}
				}
			}
		}
		
		return solutions;
	}
	
	/**
	 * Solves position only, for three joints: l1 is the shoulder height and l2, l3 are the link
	 * lengths. It returns one Solution in degrees, or null when the result breaks the limits;
	 * _codo picks the elbow sign.
	 */
	protected Solution Inverse3R(double x, double y, double z, double nx, double ny, double nz, double ox, double oy,
            				     double oz,double ax,double ay, double az,double[] geometry, boolean _codo) {
		
		Solution solution = null;
		double l1 = geometry[0];
		double l2 = geometry[1];
		double l3 = geometry[2];
		
		
		double qd1, qd2, qd3;
		double r,aux1,aux2,aux3;
		
		// Squared distance from the shoulder at (0, 0, l1), used directly in the law of cosines.
		r = Math.pow(x,2) + Math.pow(y,2) + Math.pow(z-l1,2);
		
		qd1 = 180 * Math.atan2(y, x) / (Math.PI);
		
		
		
		// Clamped so that an out-of-reach target gives a straight or folded elbow instead of NaN
		// from acos.
		aux1 = (r - Math.pow(l2,2) - Math.pow(l3,2)) / (2*l2*l3);	
		if(aux1 >= 1)
			aux1 = 1;
		if(aux1 <= -1)
			aux1 = -1;
		aux1 = 180 * Math.acos(aux1)/ (Math.PI);
		
		
		// _codo true gives a negative elbow angle, false a positive one.
		if(_codo)
			qd3 = codo[0] * aux1;
		else
			qd3 = codo[1] * aux1;
		
		
		
		// Elevation of the target seen from the shoulder; qd2 subtracts the angle the forearm
		// adds. Example: l1=0, l2=l3=1, target (1,0,1) and _codo true give r=2, qd3=−90, aux2=45,
		// aux3=−45 and qd2=90.
		aux2 = 180 * Math.atan((z-l1) / Math.sqrt(Math.pow(x,2) +  Math.pow(y,2))) / (Math.PI);
		
		aux3 = 180 * Math.atan2(l3 * Math.sin(Math.PI * qd3 / 180.0), l2 + l3 * Math.cos(Math.PI * qd3 / 180.0)) / (Math.PI);
		
		qd2 = aux2 - aux3;
		
		if(CheckLimitsSol(qd1,qd2,qd3)) {
			solution = new Solution(3);
			solution.setSolution(qd1, qd2, qd3);
		} 
		
		return solution;
		
	}
	
	
	/**
	 * Solves the first three joints from the wrist centre and the last three from orientation.
	 * geometry[0] is the shoulder height, geometry[1] and geometry[3] are the arm links, and the
	 * last entry is the tool length. It returns null when the result breaks the limits.
	 */
	protected Solution Inverse6R(double x, double y, double z, double nx, double ny, double nz, double ox, double oy,
			   					 double oz,double ax,double ay, double az,double[] geometry, boolean _codo,boolean _muñeca) {
		
		Solution solution = null;
		double qd1 = 0, qd2 = 0, qd3 = 0, qd4 = 0, qd5 = 0, qd6 = 0;
		
		double p[] = {x,y,z};
		double z6[] = {ax,ay,az};
		// Wrist centre: the target minus the last geometry entry along a.
		double pm[] = Maths.restV(p, Maths.productEscalar(geometry[geometry.length-1], z6));
		
		double R = Math.sqrt(pm[0]*pm[0] + pm[1]*pm[1]);
		double sq1, cq1;
		// qd1 is the azimuth of the wrist centre minus 90 degrees, so a centre on the +y axis
		// gives 0.
		sq1 = pm[1] / R; cq1 = pm[0] / R;
		qd1 = 180.0*((Math.atan2(sq1, cq1) - Math.PI/2.0))/Math.PI;
		
	
		// r is the distance from shoulder to wrist centre, and salfa is positive when the centre
		// lies below the shoulder. cbeta is the shoulder angle between r and geometry[1], from the
		// law of cosines with geometry[3].
		double r = Math.sqrt(R*R + (pm[2]-geometry[0])*(pm[2]-geometry[0]));
		double salfa = (geometry[0] - pm[2]) / r;
		double calfa = R / r;
		double cbeta = (r*r + geometry[1]*geometry[1] - geometry[3]*geometry[3]) / (2.0*r*geometry[1]);
		double sbeta = Math.sqrt(1 - cbeta*cbeta);
		// The branches compute alfa+beta or alfa−beta through sines and cosines, then add 90
		// degrees; _codo picks the branch.
		if (!_codo) {
			double sq2 = salfa*cbeta + sbeta*calfa;
			double cq2 = calfa*cbeta - salfa*sbeta;
			qd2 = 180.0*((Math.atan2(sq2, cq2)+Math.PI/2))/Math.PI;
		}
		else {
			double sq2 = salfa*cbeta - sbeta*calfa;
			double cq2 = calfa*cbeta + salfa*sbeta;
			qd2 = 180.0*((Math.atan2(sq2, cq2)+Math.PI/2))/Math.PI;
		}
		// Reused for the interior elbow angle between the two links, which lies in [0, π] because
		// sbeta is non-negative. qd3 becomes 90 degrees minus it, or it minus 270.
		cbeta = (geometry[1]*geometry[1] + geometry[3]*geometry[3] - r*r) / (2.0*geometry[1]*geometry[3]);
		sbeta = Math.sqrt(1 - cbeta*cbeta);
		double beta = Math.atan2(sbeta, cbeta);
		
		if(_codo) {
			qd3 = 180.0 * (Math.PI/2 - beta) / Math.PI;
		}
		if(!_codo) {
			qd3 = 180.0 * (beta - 3*Math.PI/2) / Math.PI;
		}	
	
			
		double qdA03[] = {qd1, qd2, qd3};
		// Orientation of frame 3; only its axis columns are read, so initPos has no effect on the
		// wrist angles.
		Matrix A03 = ForwardKinematicsT(qdA03);
		double n[] = {nx, ny, nz};
		double o[] = {ox, oy, oz};
		double a[] = {ax, ay, az};
		double x3[] = A03.getVectorColumn(0, 0, 2);
		double y3[] = A03.getVectorColumn(1, 0, 2);
		double z3[] = A03.getVectorColumn(2, 0, 2);
		// z4 = z3 × a is perpendicular to both the z3 axis and the approach vector. omega takes
		// o·z4, or n·z4 if that is exactly 0.
		double z4[] = Maths.productVectorial(z3, a);
		double aux = Maths.productEscalarV(o, z4);
		
		double omega;
		if (aux != 0) {
			omega = aux;
		}
		else {
			aux = Maths.productEscalarV(n, z4);
			if (aux != 0)
				omega = aux;
			else 
				omega = 0;
		
		}
		
		double M;
		// M is ±1 times the sign of omega, chosen by _muñeca; when omega is 0, M is 0.
		if (_muñeca) {
			M = muñeca[0] * Math.signum(omega);
		}
		else {
			M = muñeca[1] * Math.signum(omega);
		}
		
		// qd4 is the angle of M·z4 measured from y3 toward −x3.
		double sq4 = - M * Maths.productEscalarV(z4, x3);
		double cq4 = M * Maths.productEscalarV(z4, y3);
		qd4 = 180.0 * (Math.atan2(sq4, cq4)) / Math.PI;
		
		
		double qdA04[] = {qd1, qd2, qd3, qd4};
		Matrix A04 = ForwardKinematicsT(qdA04);
		double x4[] = A04.getVectorColumn(0, 0, 2);
		double y4[] = A04.getVectorColumn(1, 0, 2);
		// Approach vector in frame 4: atan2(a·x4, −a·y4), so a along −y4 gives 0.
		double sq5 = Maths.productEscalarV(a, x4);
		double cq5 = -Maths.productEscalarV(a, y4);
		qd5 = 180.0 * (Math.atan2(sq5, cq5)) / Math.PI;
		
		
		double qdA05[] = {qd1, qd2, qd3, qd4, qd5};
		Matrix A05 = ForwardKinematicsT(qdA05);
		double y5[] = A05.getVectorColumn(1, 0, 2);
		// atan2(n·y5, o·y5), so qd6 is 0 when o lies along y5.
		double sq6 = Maths.productEscalarV(n, y5);
		double cq6 = Maths.productEscalarV(o, y5);
		qd6 = 180.0 * (Math.atan2(sq6, cq6)) / Math.PI;
		
		// One configuration per call, and all six values must be inside their limits.
		if(CheckLimitsSol(qd1,qd2,qd3,qd4,qd5,qd6)) {
			solution = new Solution(6);
			solution.setSolution(qd1, qd2, qd3, qd4, qd5, qd6);
		}
		
		return solution;
	}
}

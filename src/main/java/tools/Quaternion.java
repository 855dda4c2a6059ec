/*
 * Models a rotation quaternion as a scalar plus a three-element vector, built as the default, from
 * an axis and angle, from a Matrix, or as a copy. product, sum and productEscalar return new
 * instances, while setValue and inverse change this one in place. getVector returns the internal
 * array, so writes to it change the quaternion.
 */
package tools;

public class Quaternion
{

	private double escalar;
	private double [] vector; //tamanho 3
	/**
	 * The default vector {0,0,1}, paired with scalar 1 by the no-argument constructor and by the
	 * zero-norm case of the Matrix constructor.
	 */
	private final double [] initValue = {0, 0, 1};
	/**
	 * Construtor sem parâmetros. Inicializa o vetor e seta o escalar para 1.
	 */
	public Quaternion(){
		init();
		escalar = 1;
		this.vector = initValue;
	}
	
	/**
	 * Construtor com um angulo em rad. e um vetor unitario que indica o eixo de rotacao
	 * @param angle
	 * @param vector
	 */
	public Quaternion(double angle, double [] vector){
		init();
		escalar = Math.cos(angle/2);
		// If the axis is not of length 3, the vector stays at the zeros from init, while the
		// scalar keeps cos(angle/2).
		if (vector.length != 3) return;
		this.vector[0] = vector[0]*Math.sin(angle/2);
		this.vector[1] = vector[1]*Math.sin(angle/2);
		this.vector[2] = vector[2]*Math.sin(angle/2);
	}
	
	public Quaternion(Matrix T){
		init();
		
		// The scalar part comes from the trace. For example, the identity Matrix gives sqrt(3+1)/2
		// = 1, all three differences are zero and the first branch gives kx1 = 0, so the zero-norm
		// path takes {0,0,1} and the final scaling by sqrt(1-1) = 0 applies.
		double qs = Math.sqrt(T.trace() + 1)/2;
		double kx = T.get(2,1) - T.get(1, 2);
		double ky = T.get(0,2) - T.get(2, 0);
		double kz = T.get(1,0) - T.get(0, 1);
		double[] k = new double[3];
		
		double kx1, ky1, kz1;
		boolean add = false;
		
		// The second axis estimate comes from the largest diagonal entry, and the sign of that
		// axis's difference decides whether the two estimates are added or subtracted.
		if ((T.get(0, 0) >= T.get(1, 1)) & (T.get(0,0) >= T.get(2,2))){
			kx1 = T.get(0,0) - T.get(1,1) - T.get(2,2) + 1;
			ky1 = T.get(1,0) + T.get(0,1);
			kz1 = T.get(2,0) + T.get(0,2);
			add = (kx>= 0);
		}else{
			if (T.get(1,1) >= T.get(2,2)){
				kx1 = T.get(1,0) + T.get(0,1);
				ky1 = T.get(1,1) - T.get(0,0) - T.get(2,2) + 1;
				kz1 = T.get(2,1) + T.get(1,2);
				add = (ky>=0);
			}else{
				kx1 = T.get(2,0) + T.get(0,2);
				ky1 = T.get(2,1) + T.get(1,2);
				kz1 = T.get(2,2) - T.get(0,0) - T.get(1,1) + 1;
				add = (kz>=0);
			}
		}
		
		if (add) {			
			kx = kx1 + kx;
			ky = ky1 + ky;
			kz = kz1 + kz;
		}else {			
			kx = kx - kx1;
			ky = ky - ky1;
			kz = kz - kz1;
		}
		
		k[0] = kx;
		k[1] = ky;
		k[2] = kz;
		
		// A zero vector cannot be normalised, so the default axis is used instead.
		double tempNorm = Maths.normSqrt(k);
		if (tempNorm == 0) {
			this.escalar = 1;
			this.vector = initValue;
		}else {			
			k[0] = 1/ tempNorm * kx;
			k[1] = 1/ tempNorm * ky;
			k[2] = 1/ tempNorm * kz;
			this.vector = k;
		}
		
		// Unit quaternion: cos(angle/2) and the axis times sin(angle/2)
		this.vector = Maths.productEscalar(Math.sqrt(1 - qs*qs), this.vector);
		this.escalar = qs;
	}

	public Quaternion(Quaternion q){
		this.escalar = q.getEscalar();
		this.vector = q.getVector().clone();
	}

	private void init(){
		this.vector = new double[3];
	}

	public double[] getVector(){
		return this.vector;
	}

	public double getEscalar(){
		return escalar;
	}

	public double [] getQuaternion(){
		double[] res = new double[4];
		res[0] = getEscalar();
		res[1] = getVector()[0];
		res[2] = getVector()[1];
		res[3] = getVector()[2];
		return res;
	}

	public void setValue(double escalar, double [] vector){
		this.escalar = escalar;
		if (vector.length != 3) return;
		for (int i=0;i<3;i++){
			this.vector[i] = vector[i];
		}
	}

	public void setValue(double e, double v1, double v2, double v3){
		this.escalar=e;
		this.vector[0] = v1;
		this.vector[1] = v2;
		this.vector[2] = v3;
	}

	public void setValue(Quaternion q){
		this.escalar = q.getEscalar();
		this.vector = q.getVector().clone();
	}

	//Calcula norma do quaternion ao quadrado
	public double norm(){
		double norm = this.escalar*this.escalar;
		for (int i=0;i<3;i++){
			norm += vector[i]*vector[i];
		}
		return norm;
	}

	/**
	 * Negates only the vector part, in place; the scalar is left unchanged.
	 */
	public void inverse(){
		for (int i=0;i<3;i++){
			vector[i] = -vector[i];
		}
	}

	public Quaternion product(Quaternion q2){
		Quaternion res = new Quaternion();
		// The scalar is s1*s2 minus Maths.productEscalarV of the two vectors. The vector sums
		// Maths.productVectorial of this vector with q2's vector and each vector scaled by the
		// other's scalar.
		res.escalar = getEscalar()*q2.getEscalar() - Maths.productEscalarV(getVector(), q2.getVector());
		res.vector = Maths.sumV(Maths.productVectorial(getVector(), q2.getVector()),
				Maths.sumV(Maths.productEscalar(getEscalar(), q2.getVector()),
						Maths.productEscalar(q2.getEscalar(), getVector())));
		return res;
	}

	public Quaternion sum(Quaternion q2){
		Quaternion res = new Quaternion();
		res.escalar = escalar + q2.getEscalar();
		res.vector = Maths.sumV(vector, q2.getVector());
		return res;
	}

	public Quaternion productEscalar(double a){
		Quaternion res = new Quaternion();
		res.escalar = escalar*a;
		res.vector = Maths.productEscalar(a, vector);
		return res;
	}

}

package robot;

import java.util.ArrayList;

import tools.Maths;
import tools.Matrix;
import tools.SingularValueDecomposition;

/**
 * @file Dynamics.java
 * @brief Clase que permite realizar los cálculos de inercia del brazo robótico. En su parte interna se realizan los calculos
 * necesarios para poder determinar la matriz de inercia mediante la formulación de Newton-Euler.
 *
 */
public class Dynamics {

    //! Grados de libertad.
    private int dof;
    //! Vector de caracteres con el tipo de articulaciones del robot (Revolución o Prismatico).
    private char[] type;
    //! Masa de cada eslabón del robot (kg).
    private double mass[];
    //! Momentos de inercia principales de cada eslabón del robot (I_xx, I_yy y I_zz) (kg*m^2).
    private Matrix Inertia;
    //! Masa del objeto a manipular (kg).
    private double massExt;
    //! Momentos de inercia principales del objeto a manipular (Ixx, Iyy y Izz) (kg*m^2).
    private Matrix InertiaExt;
    //! Vector nulo usado como velocidad y aceleración angular de la base.
    private final Matrix v0 = new Matrix(3, 1, 0);
    //! Vector constante z.
    private final Matrix z0 = new Matrix(3, 1, 0);
    //! Vector de matrices de transformación de cada articulación.
    private Matrix[] matrixT;
    //! Coeficientes de fricción viscosa de cada articulación (N*m/rad*sec^-1) (N*sec/m)(Newton-metro-segundo/radianes).
    private double fvis[];
    //! Posición inicial de la base de la cadena cinemática (vector de tres dimensiones) (m).
    private double initPos[];

    protected Dynamics(int dof) {
        this.type = new char[dof];
        for (int i = 0; i < dof; i++) {
            this.type[i] = 'R';
        }
        initialize(dof);
    }

    protected Dynamics(int dof, char[] type) {
        this.type = type;
        initialize(dof);
    }

    /**
     * @fn initialize
     * @brief Se inicializan todos los parametros que se necesitan para la inercia
     *
     * @param[in] dof Grados de libertad
     */
    private void initialize(int dof) {
        this.dof = dof;
        this.mass = new double[dof];
        this.massExt = 0;
        this.fvis = new double[dof];
        this.Inertia = new Matrix(dof, 3);
        this.InertiaExt = new Matrix(1, 3, 0);
        this.z0.set(2, 0, 1);
        this.initPos = new double[3];
        // Se inicializan las matrices de transformación.
        matrixT = new Matrix[dof];
        for (int i = 0; i < dof; i++) {
            matrixT[i] = new Matrix(4, 4);
        }
    }

    /**
     * @fn setMassDynamic
     * @brief Se definen las masas, los valores de las masas localizados en el vector "mass".
     *
     * @param[in] mass Masa de cada eslabón.
     */
    protected void setMassDynamic(double mass[]) {
        this.mass = mass;
    }

    /**
     * @fn setInertiaDynamics
     * @brief Se define los momentos de inercia en forma de matriz "Inertia".
     *
     * @param[in] Inertia Matriz con los momentos de inercia de cada eslabón.
     */
    protected void setInertiaDynamics(Matrix Inertia) {
        this.Inertia = Inertia;
    }

    /**
     * @fn setMatrixTransf
     * @brief Se asigna la Matriz de Transformación al vector de matrices de transformación.
     *
     * @param[in] Ai Lista de matrices de transformación.
     */
    protected void setMatrixTransf(ArrayList Ai) {
        int l = Ai.size();
        for (int i = 0; i < l; i++) {
            this.matrixT[i] = (Matrix) Ai.get(i);
        }
    }

    /**
     * @fn setInertiaExt
     * @brief Se definen la masa y el momento de inercia del objeto externo, valor de masa externa "massExt"
     * y el tensor de inercia externo "InertiaExt".
     *
     * @param[in] mExt Masa del objeto externo (kg).
     * @param[in] Iext Momentos de inercia principales Ixx, Iyy e Izz del objeto (kg * m^2).
     *
     */
    protected void setInertiaExt(double mExt, Matrix Iext) {
        this.massExt = mExt;
        this.InertiaExt = Iext;

    }

    /**
     * @fn setVisFriction
     * @brief Con esta función se definen los valor de fricción viscosa de cada articulación.
     *
     * @param[in] b Coeficiente de fricción viscosa (N*m/rad*sec^-1).
     */
    protected void setVisFriction(double b[]) {
        this.fvis = b;
    }

    /**
     * @fn setInitPos
     * @brief Se define la posición inicial del conjunto de la cadena cinemática.
     *
     * @param[in] x Posición inicial en el eje x (m).
     * @param[in] y Posición inicial en el eje y (m).
     * @param[in] z Posición inicial en el eje z (m).
     */
    protected void setInitPos(double x, double y, double z) {

        this.initPos[0] = x;
        this.initPos[1] = y;
        this.initPos[2] = z;
    }

    /**
     * @fn NewtonEulerAlg
     * @brief Algoritmo de Newton-Euler.
     *
     * @param[in] vel Vector de velocidades.
     * @param[in] accel Vector de aceleraciones.
     * @param[in] gp Vector de la aceleración de la gravedad.
     *
     * @return Fuerza de accionamiento (N).
     */
    protected double[] NewtonEulerAlg(double vel[], double accel[],
            Matrix gp) {
        double[] tau = new double[dof]; // Torque de accionamiento N*m (o fuerza N)

        Matrix temp = new Matrix(3, 3, 0);

        // Matriz de paso que define la dirección de un eje con respecto al anterior
        ArrayList<Matrix> R0i = new ArrayList<>();
        ArrayList<Matrix> Rij = new ArrayList<>();

        // Vector de posición del origen de Frame {i} desde Frame {i-1}
        ArrayList<Matrix> rpi = new ArrayList<>();

        // Vector de posición del centro de masa del eslabón i desde Frame {i}
        ArrayList<Matrix> rsi = new ArrayList<>();

        // Velocidad angular (w) del Frame {i}
        ArrayList<Matrix> rw = new ArrayList<>();

        // Aceleración angular (w punto) del Frame {i}
        ArrayList<Matrix> rwp = new ArrayList<>();

        // Aceleración lineal desde el origen del sistema (base) al Frame {i}
        ArrayList<Matrix> rvp = new ArrayList<>();

        // Aceleración lineal del centro de masa del eslabón i
        ArrayList<Matrix> ra = new ArrayList<>();

        // Fuerza ejercida por el eslabón i-1 al eslabón i
        ArrayList<Matrix> rf = new ArrayList<>();

        // Torque ejercida por el eslabón i-1 al eslabón i
        ArrayList<Matrix> rn = new ArrayList<>();

        // Fuerza ejercida por el eslabón i-1 al eslabón i desde el Frame i
        ArrayList<Matrix> rfa = new ArrayList<>();

        // Torque ejercida por el eslabón i-1 al eslabón i desde el Frame i
        ArrayList<Matrix> rna = new ArrayList<>();

        // Obtención de la matriz de paso R0i y Rij
        int i = 0;
        int j = 0;

        for (i = 0; i < this.dof; i++) {
            // Matriz R0i
            R0i.add(i, this.matrixT[i].getMatrix(0, 2, 0, 2));
            // Matriz Rij
            if (i == 0) {
                Rij.add(i, this.matrixT[i].getMatrix(0, 2, 0, 2));
                rpi.add(i, this.matrixT[i].getMatrix(0, 2, 0, 2).transpose().times(this.matrixT[i].getMatrix(0, 2, 3, 3).minus(new Matrix(this.initPos, 1).transpose())));
            } else {
                Rij.add(i, this.matrixT[i - 1].getMatrix(0, 2, 0, 2).transpose().times(this.matrixT[i].getMatrix(0, 2, 0, 2)));
                rpi.add(i, this.matrixT[i].getMatrix(0, 2, 0, 2).transpose().times(this.matrixT[i].getMatrix(0, 2, 3, 3).minus(this.matrixT[i - 1].getMatrix(0, 2, 3, 3))));
            }
            // Vector rsi
            rsi.add(i, rpi.get(i).times(-0.5));

        }
        //Se introduce el valor de la matriz de paso.
        Rij.add(i, new Matrix(3, 3, "eye"));
        rpi.add(i, new Matrix(3, 1, 0));
        rsi.add(i, new Matrix(3, 1, 0));

        // Obtencion de las velocidades angulares
        for (i = 0; i < this.dof; i++) {
            if (i == 0) {
                rw.add(i, ri0wi(Rij.get(i).transpose(), this.v0, this.type[i] == 'R' ? vel[0] : 0));

            } else {
                rw.add(i, ri0wi(Rij.get(i).transpose(), rw.get(i - 1), this.type[i] == 'R' ? vel[i] : 0));

            }
        }

        rw.add(i, ri0wi(new Matrix(3, 3, "eye"), rw.get(i - 1), 0.0));

        // Obtencion de las aceleraciones angulares
        for (i = 0; i < this.dof; i++) {
            if (i == 0) {
                // Aceleración angular en el eslabón 1, desde el SU(0) [universe]
                rwp.add(i, ri0wpi(Rij.get(i).transpose(), this.v0, this.v0, this.type[i] == 'R' ? vel[i] : 0, this.type[i] == 'R' ? accel[i] : 0));

            } else {
                // Aceleración angular del Frame i, desde el SU(0) [universe]
                rwp.add(i, ri0wpi(Rij.get(i).transpose(), rwp.get(i - 1), rw.get(i - 1), this.type[i] == 'R' ? vel[i] : 0, this.type[i] == 'R' ? accel[i] : 0));
            }
        }

        rwp.add(i, ri0wpi(new Matrix(3, 3, "eye"), rwp.get(i - 1), rw.get(i - 1), 0, 0));

        // Obtencion de la aceleración lineal desde el origen del sistema al Frame {i}
        // [El Frame {i} es desde el SU(0) [Universe Set]
        for (i = 0; i < this.dof; i++) {
            if (this.type[i] == 'R') {
                if (i == 0) {
                    rvp.add(i, ri0vpi_r(Rij.get(i).transpose(), gp, rwp.get(i), rw.get(i), rpi.get(i)));
                } else {
                    rvp.add(i, ri0vpi_r(Rij.get(i).transpose(), rvp.get(i - 1), rwp.get(i), rw.get(i), rpi.get(i)));
                }
            } else {
                if (i == 0) {
                    rvp.add(i, ri0vpi_p(Rij.get(i).transpose(), gp, rwp.get(i), rw.get(i), rpi.get(i), vel[i], accel[i]));
                } else {
                    rvp.add(i, ri0vpi_p(Rij.get(i).transpose(), rvp.get(i - 1), rwp.get(i), rw.get(i), rpi.get(i), vel[i], accel[i]));
                }
            }
        }
        rvp.add(i, ri0vpi_r(new Matrix(3, 3, "eye"), rvp.get(i - 1), rwp.get(i), rw.get(i), rpi.get(i)));

        // Obtencion aceleraciones de cada centro de gravedad
        //Se ejecutan las funciones que calculan la aceleración lineal del objeto sobre el eje principal.
        for (i = 0; i < this.dof; i++) {
            ra.add(ri0ai(rvp.get(i), rwp.get(i), rw.get(i), rsi.get(i)));
        }
        ra.add(ri0ai(rvp.get(i), rwp.get(i), rw.get(i), rsi.get(i)));

        //Se calcula la fuerza aplicada sobre cada uno de los elementos.
        for (i = 0; i < this.dof; i++) {
            rf.add(i, ri0fi(ra.get(i), this.mass[i]));
        }
        rf.add(i, ri0fi(ra.get(i), this.massExt));

        // Torque ejercido por el eslabón i-1 al eslabón i
        //Se calcula el torque sobre cada uno de los elementos.
        for (i = 0; i < this.dof; i++) {
            for (j = 0; j < 3; j++) {
                temp.set(j, j, this.Inertia.get(i, j));
            }
            rn.add(i, ri0ni(rwp.get(i), rw.get(i), temp));
        }

        for (j = 0; j < 3; j++) {
            temp.set(j, j, this.InertiaExt.get(0, j));
        }

        rn.add(i, ri0ni(rwp.get(i), rw.get(i), temp));

        // Calculo de fuerzas desde el SU0
        //Se calculan la fuerza y el torque desde el eje principal hacia la base.
        for (i = 0; i < this.dof + 1; i++) {
            if (i == 0) {
                rfa.add(i, rf.get(this.dof));
            } else {
                rfa.add(i, ri0fia(Rij.get(this.dof + 1 - i), rfa.get(i - 1), rf.get(this.dof - i)));
            }
        }

        // Calculo de torques desde el SU0
        //Se calcula el torque con la fuerza y el torque desde el eje principal hacia la base.
        for (i = 0; i < this.dof + 1; i++) {

            if (i == 0) {
                rna.add(i, rn.get(this.dof));
            } else {
                rna.add(i, ri0nia(Rij.get(this.dof + 1 - i), rna.get(i - 1), rfa.get(i - 1), rn.get(this.dof - i), rf.get(this.dof - i), Rij.get(this.dof + 1 - i).transpose().times(rpi.get(this.dof - i)), rpi.get(this.dof - i), rsi.get(this.dof - i)));
            }
        }

        // Calculo de fuerzas de accionamiento
        for (i = 0; i < this.dof; i++) {
            if (this.type[i] == 'R') {
                tau[i] = taui_r(Rij.get(i).transpose(), rna.get(this.dof - i), vel[i], fvis[i]);
            } else {
                tau[i] = taui_p(Rij.get(i).transpose(), rfa.get(this.dof - i), vel[i], fvis[i]);
            }
        }
        return tau;
    }

    /**
     * @fn WalkerOrinAlg
     * @brief Algoritmo de Walker y Orin
     *
     * @param[in] qd Velocidades articulares
     * @param[in] tau Fuerzas de accionamiento de cada articulación
     *
     * @return res Aceleraciones articulares.
     */
    protected double[] WalkerOrinAlg(double qd[], double tau[]) {
        Matrix tauM = new Matrix(tau, 1).transpose();
        Matrix M = InertiaMatrix();
        Matrix G = GravLoadMatrix();
        Matrix C = CoriolisMatrix(qd);

        return (M.inverse().times(tauM.minus(G.plus(C)))).getVectorColumn(0, 0, this.dof - 1);
    }

    /**
     * @fn InertiaMatrix
     * @brief Calculo de la inercia del brazo del robot incluyendo el objeto a manipular (kg*m^2).
     *
     * @return res Matriz de Inercia
     */
    protected Matrix InertiaMatrix() {
        Matrix res = new Matrix(this.dof, this.dof);
        Matrix grav = new Matrix(3, 1, 0);
        double[] qd = new double[this.dof];
        double qdd[] = new double[this.dof];
        for (int i = 0; i < this.dof; i++) {
            qdd[i] = 0;
            qd[i] = 0;
        }

        for (int i = 0; i < this.dof; i++) {
            if (i == 0) {
                qdd[i] = 1;
            } else {
                qdd[i] = 1;
                qdd[i - 1] = 0;
            }
            res.setMatrix(i, i, 0, dof - 1, new Matrix(NewtonEulerAlg(qd, qdd, grav), 1));
        }
        return res;
    }

    /**
     * @fn GravLoadMatrix
     * @brief Cálculo del vector de carga de gravedad.
     *
     * @return res Vector carga de gravedad.
     */
    protected Matrix GravLoadMatrix() {
        Matrix grav = new Matrix(3, 1, 0);
        grav.set(2, 0, 9.81);
        double qd[] = new double[this.dof];
        double qdd[] = new double[this.dof];

        return new Matrix(NewtonEulerAlg(qd, qdd, grav), 1).transpose();
    }

    /**
     * @fn CoriolisMatrix
     * @brief Calculo del vector de carga Coriolis - Centrifugales
     *
     * @param[in] qd Velocidades articulares
     *
     * @return res Vector de carga de fuerzas Coriolis - Centrifugale.
     */
    protected Matrix CoriolisMatrix(double qd[]) {
        Matrix grav = new Matrix(3, 1, 0);
        double qdd[] = new double[this.dof];

        return new Matrix(NewtonEulerAlg(qd, qdd, grav), 1).transpose();
    }

    /**
     * @fn ManipulabilityOsada
     * @brief Calculo de la manipulabilidad según el criterio de Osada
     *
     * @param[in] M Matriz de inercia
     * @param[in] Jacobian Jacobiano
     *
     * @return res Manipulabilidad de Osada
     */
    protected double ManipulabilityOsada(Matrix M, Matrix Jacobian) {

        Matrix Mx = (Jacobian.inverse().transpose()).times(M).times(Jacobian.inverse());

        SingularValueDecomposition desc = new SingularValueDecomposition(Mx);
        double eig[] = desc.getSingularValues(); // Valores singulares

        return Maths.minValue(eig) / Maths.maxValue(eig);

    }

    /**
     * @fn ri0wi
     * @brief velocidad angular en el Frame i
     * @description
     * Esta función calcula la velocidad angular (rad/s) en el Frame {i}.
     *
     * @param[in] Ri Matriz de paso rotacional en el Frame {i}.
     * @param[in] rw Velocidad angular en el Frame previo.
     * @param[in] qp Posición angular derivada con respecto al tiempo.
     *
     * @return velocidad angular en el Frame {i}.
     */
    private Matrix ri0wi(Matrix Ri, Matrix rw, double qp) {

        return Ri.times(rw.plus(this.z0.times(qp)));
    }

    /**
     * @fn ri0wpi
     * @brief Aceleración angular en el Frame {i},
     * @description
     * que es desde el SU0.
     *
     * @param[in] Ri matriz de paso rotacional en el Frame {i}.
     * @param[in] rwp Aceleración angular del Frame previo.
     * @param[in] rw Velocidad angular del Frame previo.
     * @param[in] qp Posición angular derivada con respecto al tiempo.
     * @param[in] qpp Posición angular segunda derivada respecto al tiempo.
     *
     * @return Aceleración angular en el Frame {i}.
     */
    private Matrix ri0wpi(Matrix Ri, Matrix rwp, Matrix rw, double qp, double qpp) {
        double[] crossVect = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), this.z0.times(qp).getVectorColumn(0, 0, 2));
        Matrix tempCross = new Matrix(crossVect, 1).transpose();
        return Ri.times(rwp.plus(tempCross.plus(this.z0.times(qpp))));
    }

    /**
     * @fn ri0vpi_r
     * @brief Aceleración lineal desde el origen del sistema (Usualmente en
     * base del manipulador) en
     * @description
     * el Frame {i}, se incluye la matriz
     * del Frame previo {i-1}. Esto es usado par la versión revolucional.
     *
     * @param[in] Ri matriz de paso rotacional de Frame actual a previo {i-1}.
     * @param[in] rvp Aceleración lineal del Frame previo {i-1}.
     * @param[in] rwp Aceleración angular en el Frame actual {i}.
     * @param[in] rw Velocidad angular en el Frame actual {i}.
     * @param[in] rp Vector desde el origen del Frame {i-1} al origen del Frame
     * {i}.
     *
     * @return Aceleración lineal del Frame {i}
     */
    private Matrix ri0vpi_r(Matrix Ri, Matrix rvp, Matrix rwp, Matrix rw, Matrix rp) {
        double[] crossA = Maths.productVectorial(rwp.getVectorColumn(0, 0, 2), rp.getVectorColumn(0, 0, 2));
        double[] crossB = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), rp.getVectorColumn(0, 0, 2));
        double[] crossC = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), crossB);
        Matrix tempCrossA = new Matrix(crossA, 1).transpose();
        Matrix tempCrossC = new Matrix(crossC, 1).transpose();
        return (tempCrossA.plus(tempCrossC.plus(Ri.times(rvp))));

    }

    /**
     * @fn ri0vpi_p
     * @brief Aceleración lineal desde el origen del sistema (Usualmente en
     * base del manipulador) en
     * @description
     * el Frame {i}, se incluye la matriz
     * del Frame previo {i-1}. Esto es usado par la versión Prismatica.
     *
     * @param[in] Ri matriz de paso rotacional de Frame actual a previo {i-1}.
     * @param[in] rvp Aceleración lineal del Frame previo {i-1}
     * @param[in] rwp Aceleración angular en el Frame actual {i}.
     * @param[in] rw Velocidad angular en el Frame actual {i}.
     * @param[in] rp Vector desde el origen del Frame {i-1} al origen del Frame {i}.
     * @param[in] qp Posición angular derivada con respecto al tiempo.
     * @param[in] qpp Posición angular segunda derivada respecto al tiempo.
     * @return Aceleración lineal del Frame {i}.
     */
    private Matrix ri0vpi_p(Matrix Ri, Matrix rvp, Matrix rwp, Matrix rw, Matrix rp, double qp, double qpp) {

        double[] crossB = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), rp.getVectorColumn(0, 0, 2));
        double[] crossC = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), crossB);
        double[] crossD = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), Ri.times(this.z0.times(qp)).getVectorColumn(0, 0, 2));
        double[] crossY = Maths.productVectorial(rwp.getVectorColumn(0, 0, 2), rp.getVectorColumn(0, 0, 2));

        Matrix tempCrossC = new Matrix(crossC, 1).transpose();
        Matrix tempCrossD = new Matrix(crossD, 1).transpose().times(2);
        Matrix tempCrossY = new Matrix(crossY, 1).transpose();

        Matrix tempY = Ri.times(this.z0.times(qpp).plus(rvp));
        return tempY.plus(tempCrossY.plus(tempCrossD.plus(tempCrossC)));
    }

    /**
     * @fn ri0ai
     * @brief Aceleración lineal del centro de gravedad del eslabón i. Que
     * es desde el
     * @description
     * SU0, se incluye una aceleración angular.
     *
     * @param[in] rvp Vector de la aceleración lineal en el Frame {i}.
     * @param[in] rwp Vector de la aceleración angular en el Frame {i}.
     * @param[in] rw Velocidad angular del Frame {i}.
     * @param[in] rs Vector del origen del Frame {i} al centro de gravedad del eslabón {i}.
     *
     * @return Aceleración lineal del centro de masas del eslabón (SU0).
     */
    private Matrix ri0ai(Matrix rvp, Matrix rwp, Matrix rw, Matrix rs) {
        double[] crossA = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), rs.getVectorColumn(0, 0, 2));
        double[] crossB = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), crossA);

        Matrix temp = new Matrix(Maths.productVectorial(rwp.getVectorColumn(0, 0, 2), rs.getVectorColumn(0, 0, 2)), 1).transpose();
        return temp.plus(rvp.plus(new Matrix(crossB, 1).transpose()));
    }

    /**
     * @fn ri0fi
     * @brief Fuerza actuando sobre la masa del eslabón. Esta función es
     * @description
     * vector desde SU0 a besde su base.
     *
     * @param[in] ra Aceleración lineal del eslabón i desde el SU0 (vector de tres dimensiones).
     * @param[in] mass Masa del eslabón i.
     *
     * @return Fi desde el SU0
     */
    private Matrix ri0fi(Matrix ra, double mass) {

        return ra.times(mass);
    }

    /**
     * @fn ri0ni
     * @brief Momento (torque) actuando sobre el eslabón i .
     * @description
     * Esta función es desde SU0.
     *
     * @param[in] rwp Vector de la aceleración angular del eslabón i.
     * @param[in] rw Vector de la velocidad angular del eslabón i.
     * @param[in] Inertia_i Momento de inercia del eslabón i.
     *
     * @return Matriz de torque desde el SU0.
     */
    private Matrix ri0ni(Matrix rwp, Matrix rw, Matrix Inertia_i) {
        double[] crossA = Maths.productVectorial(rw.getVectorColumn(0, 0, 2), Inertia_i.times(rw).getVectorColumn(0, 0, 2));

        return Inertia_i.times(rwp).plus(new Matrix(crossA, 1).transpose());
    }

    /**
     * @fn ri0fia
     * @brief Fuerza total aplicada sobre el eslabón i posición relativa al
     * eslabón i-1.
     * @description
     * Incluye masa puntual sobre el eslabón. Esta función es desde
     * SU0 a su base.
     *
     * @param[in] Ri matriz de paso rotacional del Frame i-1 al Frame i.
     * @param[in] rfia Vector desde la etapa previa de fuerza.
     * @param[in] rfi Vector desde el actual valor de fuerza rfi.
     *
     * @return Matriz de fuerza total agregada sobre el eslabón i, desde el SU0.
     */
    private Matrix ri0fia(Matrix Ri, Matrix rfia, Matrix rfi) {

        return Ri.times(rfia).plus(rfi);

    }

    /**
     * @fn ri0nia
     * @brief Momento total aplicado sobre el eslabón i posición relativa al
     * eslabón i-1.
     * @description
     * Momento genera por la fuerza actuando en el centro de gravedad de cada uno de los eslabones. Función desde SU0 a su base.
     *
     *
     * @param[in] Ri Matriz de paso de cada Frame i al previo i-1.
     * @param[in] rnia Vector de momentos desde la etapa previa.
     * @param[in] rfia Vector de fuerza desde la etapa previa.
     * @param[in] rni Vector de momentos desde la etapa actual.
     * @param[in] rfi Vector de fuerza desde la etapa actual.
     * @param[in] rpi2 Vector posición entre Frames expresado con la matriz de paso Ri.
     * @param[in] rpi Vector posición entre el Frame previo y el Frame actual desde el Frame actual.
     * @param[in] rsi Vector al centro de masas desde la etapa actual.
     *
     * @return Matriz total de momentos sobre la articulación desde el SU0.
     */
    private Matrix ri0nia(Matrix Ri, Matrix rnia, Matrix rfia, Matrix rni, Matrix rfi, Matrix rpi2, Matrix rpi, Matrix rsi) {
        double[] crossA = Maths.productVectorial(rpi2.getVectorColumn(0, 0, 2), rfia.getVectorColumn(0, 0, 2));
        double[] crossB = Maths.productVectorial(rpi.plus(rsi).getVectorColumn(0, 0, 2), rfi.getVectorColumn(0, 0, 2));

        Matrix temp1 = rnia.plus(new Matrix(crossA, 1).transpose());
        Matrix temp2 = rni.plus(new Matrix(crossB, 1).transpose());
        return Ri.times(temp1).plus(temp2);
    }

    /**
     * @fn taui_r
     * @brief Torque o fuerza en la i-ésima parte de articulación.
     * @description
     * Está articulación es del tipo revolucional.
     *
     * @param[in] Ri Matriz de paso rotacional del Frame previo i-1 al Frame i.
     * @param[in] rnia Momentos totales aplicados sobre el Frame i.
     * @param[in] qp Posición articular derivada respecto al tiempo.
     * @param[in] bi Es el coeficiente de fricción viscosa (N*m/rad*sec^-1).
     *
     * @return Torque de reacción en la articulación i.
     */
    private double taui_r(Matrix Ri, Matrix rnia, double qp, double bi) {
        double temp = (rnia.transpose().times(Ri.times(this.z0))).get(0, 0);
        return temp + qp * bi;
    }

    /**
     * @fn taui_p
     * @brief Fuerza o torque en la i-ésima parte de articulación, está
     * articulación es del tipo prismatica.
     *
     * @param[in] Ri Matriz de paso rotacional del Frame previo i-1 al Frame i .
     * @param[in] rfia vector total de fuerza aplicado sobre el Frame i.
     * @param[in] qp Posición articular derivada respecto al tiempo.
     * @param[in] bi Es el coeficiente de fricción viscosa (N*m/rad*sec^-1)
     *
     * @return Torque de reacción en la articulación i.
     */
    private double taui_p(Matrix Ri, Matrix rfia, double qp, double bi) {
        double temp = (rfia.transpose().times(Ri.times(this.z0))).get(0, 0);
        return temp + qp * bi;
    }

}

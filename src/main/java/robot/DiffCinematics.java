package robot;

import java.util.ArrayList;

import tools.Maths;
import tools.Matrix;

/**
 * @file DiffCinematics.java
 * @brief Clase que permite realizar el cálculo de la Jacobiana Geométrica y de la Manipulabilidad.
 */
public class DiffCinematics {

    //! Vector de matrices T transformacion a cada articulación.
    private Matrix[] matrixT;
    //! Grados de libertad.
    private int dof;
    //! Vector constante z.
    private final Matrix z0 = new Matrix(3, 1, 0);
    //! Vectores de las articulaciones.
    private Matrix Zvectors;
    //! Vectores con las posiciones de los ejes locales.
    private Matrix Pvectors;
    //! Vector con los tipos de articulación del robot (Revolución o Prismatica).
    private char[] type;
    //! Posición inicial de la base de la cadena cinemática (vector de tres dimensiones) (m).
    private double initPos[];

    protected DiffCinematics(int dof) {
        this.type = new char[dof];
        for (int i = 0; i < dof; i++) {
            this.type[i] = 'R';
        }
        initialize(dof);
    }

    protected DiffCinematics(int dof, char[] type) {
        this.type = type;
        initialize(dof);
    }

    /**
     * @fn initialize
     * @brief Se inicializa la información de la cinemática directa.
     *
     * @param[in] dof Grados de libertad.
     */
    private void initialize(int dof) {
        this.dof = dof;
        this.z0.set(2, 0, 1);
        this.Zvectors = new Matrix(3, dof);
        this.Pvectors = new Matrix(3, dof);
        this.initPos = new double[3];
        // Se inicializan las matrices de transformación.
        matrixT = new Matrix[dof];
        for (int i = 0; i < dof; i++) {
            matrixT[i] = new Matrix(4, 4);
        }
    }

    /**
     * @fn setMatrixTransfJacob
     * @brief Asigna los vectores necesarios calculados a partir de las matrices de transformación.
     *
     * @param[in] Ai Lista de matrices de transformación.
     */
    protected void setMatrixTransfJacob(ArrayList Ai) {
        int l = Ai.size();
        // Se inicializan los vectores z con el eje z (tercera columna) de cada matriz de transformación.
        for (int i = 0; i < l; i++) {
            this.matrixT[i] = (Matrix) Ai.get(i);
            this.Zvectors.setMatrix(0, 2, i, i, matrixT[i].getMatrix(0, 2, 2, 2));
        }
        // Se inicializan los vectores para obtener la Pj-1.
        for (int i = 0; i < l; i++) {
            // En caso de que sea la primera articulación.
            if (i == 0) {
                this.Pvectors.setMatrix(0, 2, i, i, matrixT[l - 1].getMatrix(0, 2, 3, 3).minus(new Matrix(initPos, 1).transpose()));
            } else {
                this.Pvectors.setMatrix(0, 2, i, i, matrixT[l - 1].getMatrix(0, 2, 3, 3).minus(matrixT[i - 1].getMatrix(0, 2, 3, 3)));
            }
        }
    }

    /**
     * @fn Jacobian
     * @brief Se calcula la Jacobiana Geométrica.
     *
     * @return Jg. Jacobiana Geométrica.
     */
    protected Matrix Jacobian() {
        Matrix res = new Matrix(6, dof, 0);
        double cross[] = new double[3];

        // Se calculan las columnas de la matriz Jacobiana.
        for (int i = 0; i < dof; i++) {

            if (i == 0) {
                if (type[i] == 'R') {
                    cross = Maths.productVectorial(this.z0.getVectorColumn(i, 0, 2), this.Pvectors.getVectorColumn(i, 0, 2));
                    res.setMatrix(0, 2, i, i, new Matrix(cross, 1).transpose());
                    res.setMatrix(3, 5, i, i, this.z0);
                } else {
                    res.setMatrix(0, 2, i, i, this.z0);
                    res.setMatrix(3, 5, i, i, new Matrix(3, 1, 0));
                }
            } else {

                if (type[i] == 'R') {
                    // Pj-1
                    cross = Maths.productVectorial(this.Zvectors.getVectorColumn(i - 1, 0, 2), this.Pvectors.getVectorColumn(i, 0, 2));
                    res.setMatrix(0, 2, i, i, new Matrix(cross, 1).transpose());
                    res.setMatrix(3, 5, i, i, this.Zvectors.getMatrix(0, 2, i - 1, i - 1));
                } else {
                    res.setMatrix(0, 2, i, i, this.Zvectors.getMatrix(0, 2, i - 1, i - 1));
                    res.setMatrix(3, 5, i, i, new Matrix(3, 1, 0));
                }
            }
        }
        return res;
    }

    /**
     * @fn Manipulability
     * @brief Calcula el valor de la manipulabilidad instantánea
     *
     * @param[in] Jacob Matriz Jacobiana
     *
     * @return Calculo de la manipulabilidad instantánea
     */
    protected double Manipulability(Matrix Jacob) {
        // Con menos articulaciones que coordenadas J*J^T es singular: se usa J^T*J.
        if (Jacob.getRowDimension() > Jacob.getColumnDimension())
            return Math.sqrt(Math.abs(Jacob.transpose().times(Jacob).det()));
        return Math.sqrt(Math.abs(Jacob.times(Jacob.transpose()).det()));
    }

    /**
     * @fn setInitPos
     * @brief Se establece la posición inicial de la cadena cinemática.
     *
     * @param[in] x Posición en el eje x (metros).
     * @param[in] y Posición en el eje y (metros).
     * @param[in] z Posición en el eje z (metros).
     */
    protected void setInitPos(double x, double y, double z) {
        initPos[0] = x;
        initPos[1] = y;
        initPos[2] = z;
    }

}

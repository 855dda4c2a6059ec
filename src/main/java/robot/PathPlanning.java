/*
 * Computes per-joint trajectory coefficients for a robot with dof joints, working on joint arrays
 * of initial and final positions and velocities. synchronization scales every joint's speed so
 * that all joints finish together, and Ejs_path434 feeds those speeds into coef434 and appends a
 * total move time. The Ejs_ methods optionally pass positions through Maths.rad, then delegate to
 * a coef method. The dof field, set once in the constructor, bounds most loops, so the input
 * arrays need at least dof entries.
 */
package robot;

import tools.Maths;
import tools.Matrix;

public class PathPlanning {

    private int dof;

    protected PathPlanning(int dof) {
        this.dof = dof;
    }

    /**
     * Each joint's time is its distance over its own maximum speed (for example |2 - 0| / 1 = 2),
     * and the slowest joint, tmax, fixes the shared duration. Near-zero tmax returns all zeros to
     * avoid dividing by it; otherwise the result is Maths.restV(qf, qi) scaled by 1/tmax.
     */
    protected double[] synchronization(double[] qi, double[] qf, double[] vqMax) {

        double[] vSincro = new double[vqMax.length];
        double[] time = new double[vqMax.length];
        double tmax = 0;

        for (int i = 0; i < vqMax.length; i++) {
            time[i] = Math.abs(qf[i] - qi[i]) / vqMax[i];
        }
        tmax = Maths.maxValue(time);
        // Si tmax <= 0.0001 configuración inicial = configuración final, todas las velocidades son cero.
        if (tmax <= 0.0001) {
            for (int i = 0; i < vqMax.length; i++) {
                vSincro[i] = 0;
            }
            return vSincro;
        } else {
            vSincro = Maths.productEscalar(1 / tmax, Maths.restV(qf, qi));
            return vSincro;
        }
    }

    protected Matrix coefSpline(double[] qi, double[] qf, double[] vi, double[] vf, double t) {

        // Row j of k builds coefficient j as (k0*qi + k1*vi*t + k2*qf + k3*vf*t) / t^k4, with
        // exponents 3, 4 and 5. For qi=0, qf=1, vi=vf=0, t=1 the row holds 10, -15, 6.
        Matrix A = new Matrix(dof, 3);
        double[][] k = {
            {-10, -6, 10, -4,  3},
            { 15,  8,-15,  7,  4},
            { -6, -3,  6, -3,  5}
        };
        for (int i = 0; i < dof; i++) {
            if (qf[i] - qi[i] != 0) {
                for (int j = 0; j < 3; j++) {
                    A.set(i, j, (k[j][0] * qi[i] + k[j][1] * vi[i] * t + k[j][2] * qf[i] + k[j][3] * vf[i] * t) / Math.pow(t, k[j][4]));
                }
            } else {
                A.set(i, 0, 0);
            }
        }
        return A;
    }

    /**
     * Columns per joint are v/ta^2, -v/(2ta^3), v/td^2 and v/(2td^3); with ta=td=1 and v=2 they
     * are 2, -1, 2, 1. A zero ta or td gives infinite or NaN entries under double arithmetic.
     */
    protected Matrix coef434(double ta, double td, double[] vSync) {

        Matrix A = new Matrix(vSync.length, 4);

        for (int i = 0; i < vSync.length; i++) {
            A.set(i, 0, (1 / Math.pow(ta, 2)) * vSync[i]);
            A.set(i, 1, (-1 / (2 * Math.pow(ta, 3))) * vSync[i]);
            A.set(i, 2, (1 / Math.pow(td, 2)) * vSync[i]);
            A.set(i, 3, (1 / (2 * Math.pow(td, 3))) * vSync[i]);
        }
        return A;
    }

    protected Matrix coef434_Half(double t, double[] vSync1, double[] vSync2) {
        int n = vSync1.length;
        Matrix A = new Matrix(n, 2);
        double a;

        // a is the absolute speed change; only the second column's sign follows the direction.
        // From 0 to 2 with t=1 gives 2, -1, and from 2 to 0 gives 2, 1.
        for (int i = 0; i < n; i++) {
            if (vSync2[i] - vSync1[i] >= 0) {
                a = (vSync2[i] - vSync1[i]);
                A.set(i, 0, 1 / (Math.pow(t, 2)) * a);
                A.set(i, 1, -1 / (2 * Math.pow(t, 3)) * a);
            } else {
                a = -(vSync2[i] - vSync1[i]);
                A.set(i, 0, 1 / Math.pow(t, 2) * a);
                A.set(i, 1, 1 / (2 * Math.pow(t, 3)) * a);
            }
        }
        return A;
    }

    protected Matrix coefSpline3(double[] qi, double[] qf, double[] vi, double[] vf, double t) {

        Matrix A = new Matrix(dof, 1);
        for (int i = 0; i < dof; i++) {
            if (qf[i] - qi[i] == 0) {
                A.set(i, 0, 0);
            } else {
                // Equals 4*(dq - vi*t)/t^3; for dq=1, vi=0, t=2 this is 8*0.5/8 = 0.5.
                A.set(i, 0, 8 * (((qf[i] - qi[i]) / 2) - (vi[i] * t / 2)) / Math.pow(t, 3));
            }
        }
        return A;
    }

    protected Matrix coefInt3(double[] qi, double[] qf, double[] vi, double[] vf, double t) {

        Matrix A = new Matrix(dof, 2);
        for (int i = 0; i < dof; i++) {
            if (qf[i] - qi[i] == 0) {
                A.set(i, 0, 0);
                A.set(i, 1, 0);
            } else {
                // Cubic coefficients from the end conditions; with dq=1, t=1 and zero velocities
                // they are 3 and -2. A joint that does not move gets zeros even if its velocities
                // differ.
                A.set(i, 0, 3 * ((qf[i] - qi[i]) / Math.pow(t, 2)) - ((2 * vi[i] + vf[i]) / t));
                A.set(i, 1, -2 * ((qf[i] - qi[i]) / Math.pow(t, 3)) + ((vi[i] + vf[i]) / Math.pow(t, 2)));
            }
        }
        return A;
    }

    protected Matrix coefSyn(double[] qi, double[] qf, double t) {

        Matrix A = new Matrix(qi.length, 1);

        for (int i = 0; i < qi.length; i++) {
            A.set(i, 0, (qf[i] - qi[i]) / t);
        }
        return A;
    }

    protected double[] coefSynA(double[] qi, double[] qm, double[] qf, double t, double sigma) {

        double[] res = new double[dof];
        for (int i = 0; i < dof; i++) {
            // Equal halves around qm mean no change in slope, so the term is zero. Otherwise it
            // reduces to ((qf-qm)-(qm-qi))/(2*t*sigma); qi=0, qm=1, qf=3, t=1, sigma=1 gives 0.5.
            if (qf[i] - qm[i] == qm[i] - qi[i]) {
                res[i] = 0;
            } else {
                res[i] = (t * (qf[i] - qm[i]) - t * (qm[i] - qi[i])) / (2 * Math.pow(t, 2) * sigma);
            }
        }
        return res;
    }

    protected Matrix coefDesSyn(double[] qi, double[] qf, double[] t) {

        Matrix A = new Matrix(qi.length, 1);

        for (int i = 0; i < qi.length; i++) {
            // Each joint has its own time here, and a zero time yields zero speed instead of a
            // division by zero.
            if (t[i] == 0) {
                A.set(i, 0, 0);
            } else {
                A.set(i, 0, (qf[i] - qi[i]) / t[i]);
            }
        }
        return A;
    }

    protected Matrix coefCart(double[] pi, double[] pf, double t) {

        Matrix A = new Matrix(pi.length, 1);

        // Same per-coordinate slope as coefSyn, but applied to Cartesian points and with no check
        // for t equal to zero.
        for (int i = 0; i < pi.length; i++) {
            A.set(i, 0, (pf[i] - pi[i]) / t);
        }
        return A;
    }

    //--------------------------------------------------S && F - Trapecial - Parabālica------------------------
    protected double[] Ejs_pathSync(double[] qi, double[] qf, double t, boolean deg) {

        if (deg) {
            qi = Maths.rad(qi);
            qf = Maths.rad(qf);
        }
        // The coefficient matrix has one column; rows 0 to dof-1 of it are returned as the speed
        // array.
        return coefSyn(qi, qf, t).getVectorColumn(0, 0, dof - 1);
    }

    protected Matrix Ejs_path434(double[] qi, double[] qf, double[] vqMax, double tacel, double tfren, double dt, boolean deg) {
        double[] vSyncro;
        Matrix A;
        Matrix r;
        double x1, x2, x3, tVmax, tmaximoT;
        if (deg) {
            qi = Maths.rad(qi);
            qf = Maths.rad(qf);
        }
        vSyncro = synchronization(qi, qf, vqMax);
        A = coef434(tacel, tfren, vSyncro);
        tVmax = 0;
        // x1 and x3 reduce to half of time times speed, the distance covered while accelerating
        // and braking; x2 is left for cruising. For dq=2, v=1 and tacel=tfren=0.5: x1=x3=0.25,
        // x2=1.5, tVmax=1.5. Each moving joint overwrites tVmax, so the last one decides.
        for (int i = 0; i < dof; i++) {
            if (qf[i] != qi[i]) {
                x1 = tacel * vSyncro[i] - (tacel * vSyncro[i]) / 2;
                x3 = tfren * vSyncro[i] - (tfren * vSyncro[i]) / 2;
                x2 = qf[i] - qi[i] - (x1 + x3);
                tVmax = x2 / vSyncro[i];
            }
        }
        tmaximoT = tVmax + tacel + tfren + dt;
        // Rounds to two decimals, so 2.514 becomes 2.51.
        tmaximoT = Math.round(tmaximoT * Math.pow(10, 2)) / Math.pow(10, 2);
        // The first dof rows hold the coef434 coefficients, and the extra last row carries the
        // total time in column 0.
        r = new Matrix(dof + 1, 4);
        r.setMatrix(0, dof - 1, 0, 3, A);
        r.set(dof, 0, tmaximoT);
        return r;
    }

  //------------------------------------------------Spline de quinto orden-----------------------------------------
    protected Matrix Ejs_spline5(double[] qi, double[] qf, double[] vi, double[] vf, double t, boolean deg) {

        if (deg) {
            qi = Maths.rad(qi);
            qf = Maths.rad(qf);
        }
        return coefSpline(qi, qf, vi, vf, t);
    }
//-------------------------------------------------------------Spline de tercer orden--------------------------------

    protected Matrix Ejs_spline3(double[] qi, double[] qf, double[] vi, double[] vf, double t, boolean deg) {

        if (deg) {
            qi = Maths.rad(qi);
            qf = Maths.rad(qf);
        }
        return coefSpline3(qi, qf, vi, vf, t);
    }
}

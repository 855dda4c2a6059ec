package robot;

import tools.Matrix;

/*
 * Clase que guarda una trayectoria y sus datos
 * vi- velocidad inicial
 * vm- velocidad intermedia
 * vf- velocidad final
 */
public class SaveObjectPath {

    private int dof;
    /**
     * Matriz de coeficientes del polinomio en el casos de ser un spline cubica para todo el recorrido
     * o en caso de tener paraolico la parte paraolica.
     */
    private Matrix A = null;
    /**
     * Matriz de coeficientes en la parte lineal de una función paralólica.
     */
    private Matrix B = null;
    private double[] qi;
    private double[] qm;
    private double[] qf;
    private double[] vi;
    private double[] vm;
    private double[] vf;
    private double tmax;
    private double tacel;
    private double tfren;
    private int type = 0;
    private String grasp = null;
    private double initGrasp;
    private boolean pm;


    public SaveObjectPath(int dof, Object A, Object B, double[] qi, double[] qm, double[] qf, double[] vi, double[] vm, double[] vf,
            double tmax, double tacel, double tfren, int type, String grasp, double initGrasp, boolean pm) {
        this.dof = dof;
        initialize(this.dof);
        this.A = (Matrix) A;
        this.B = (Matrix) B;
        this.qi = qi; this.qm = qm; this.qf = qf;
        this.vi = vi; this.vm = vm; this.vf = vf;
        this.tmax = tmax;
        this.tacel = tacel;
        this.tfren = tfren;
        this.type = type;
        this.grasp = grasp;
        this.initGrasp = initGrasp;
        this.pm = pm;
    }

    private void initialize(int dof){
        this.qi = new double[dof]; this.qm = new double[dof]; this.qf = new double[dof];
        this.vi = new double[dof]; this.vm = new double[dof]; this.vf = new double[dof];
    }

    /**
     * Método para obtener el conjunto de coeficientes en la trama.
     * @return <b>A</b>, la matriz de coeficientes del polinomio.
     */
    public Matrix getA() {
        return A;
    }
    /**
     * Método para obtener el conjunto de coeficientes en la parte lineal en trayectorias <i>parabólicas</i>
     * - <i>parabólico</i> o <i>spline inter 3</i> -
     * @return <b>B</b> si  el tipo de trayectoria es <i>parabólico</i> en la parte lineal.
     */
    public Matrix getB() {
        return B;
    }
    /**
     * Método para obtener la posición final.
     * @return La configuración en coordenadas articulares de la posición final.
     */
    public double[] getQf() {
        return qf;
    }
    /**
     * Método para obtener la posición intermedia.
     * @return  La configuración en coordenadas articulares de la posición intermedia.
     */
    public double[] getQm() {
        return qm;
    }
    /**
     * Método para obtener la posición inicial.
     * @return  La configuración en coordenadas articulares de la posición inicial.
     */
    public double[] getQi() {
        return qi;
    }
    /**
     * Método para obtener el tiempo del recorrido.
     * @return  El tiempo del recorrido.
     */
    public double getT() {
        return tmax;
    }
    /**
     * Método para obtener el tiempo de aceleracion del recorrido en una trayectoria 434.
     * @return  El tiempo de aceleracion del recorrido.
     */
    public double getTacel() {
        return tacel;
    }/**
     * Método para obtener el tiempo de frenado del recorrido en una trayectoria 434.
     * @return  El tiempo de frenado del recorrido.
     */
    public double getTfren() {
        return tfren;
    }
    /**
     * Método para obtener la trayectoria del recorrido.
     * @return  El tipo de trayectoria.
     */
    public int getType() {
        return type;
    }
    /**
     * Método para obtener la velocidad final.
     * @return  La velocidad en configuración articular de la posición final.
     */
    public double[] getVf() {
        return vf;
    }
    /**
     * Método para obtener la velocidad intermedia.
     * @return  La velocidad en configuración articular de la posición intermedia.
     */
    public double[] getVm() {
        return vm;
    }
    /**
     * Método para obtener la velocidad inicial.
     * @return  La velocidad en configuración articular de la posición inicial.
     */
    public double[] getVi() {
        return vi;
    }
    /**
     * Método para obtener el agarre.
     * @return  El agarre.
     */
    public String getGrasp() {
        return grasp;
    }
    /**
     * En que instante hay que agarrar el objeto.
     * @return El instante de tiempo del punto al cual hay que agarrar el objeto.
     */
    public double getInitGrasp(){
    	return initGrasp;
    }

    /**
     * Punto de apoyo.
     * @return  Si el recorrido tiene punto de apoyo especificado por el usuario.
     */
    public boolean getPm(){
        return pm;
    }

    /**
     * Muestra por pantalla algunos datos del recorrido.
     */
    public void printPath(){
        String path = "";
        for (int i = 0; i < dof; i++){
            path += Double.toString(qf[i])+" ";
        }
        path +=type+" ";
        path += getT()+" "+getTacel()+" "+getTfren();
        System.out.println(path);
    }
}

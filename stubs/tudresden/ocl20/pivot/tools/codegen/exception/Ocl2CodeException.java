// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.tools.codegen.exception;

/** Thrown when Java code can't be generated for a constraint. */
public class Ocl2CodeException extends Exception {

    public Ocl2CodeException(String message) {
        super(message);
    }
}

// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.model;

/** Thrown when a UML model can't be loaded. */
public class ModelAccessException extends Exception {

    public ModelAccessException(String message) {
        super(message);
    }
}

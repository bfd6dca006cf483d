// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.tools.template.exception;

/** Thrown when the code templates can't be set up. */
public class TemplateException extends Exception {

    public TemplateException(String message) {
        super(message);
    }
}

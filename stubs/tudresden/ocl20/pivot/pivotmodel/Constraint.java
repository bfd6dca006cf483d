// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.pivotmodel;

import org.eclipse.uml2.uml.Classifier;

/** One parsed invariant: its name, its context class and its expression. */
public class Constraint {

    public final String name;

    public final Classifier context;

    public final String expression;

    public Constraint(String name, Classifier context, String expression) {
        this.name = name;
        this.context = context;
        this.expression = expression;
    }
}

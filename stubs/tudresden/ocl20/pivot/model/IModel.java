// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.model;

import org.eclipse.uml2.uml.Package;

/** A loaded UML model. */
public interface IModel {

    Package getRootPackage();
}

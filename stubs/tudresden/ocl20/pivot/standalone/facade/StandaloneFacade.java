// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.standalone.facade;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;

import tudresden.ocl20.pivot.model.IModel;
import tudresden.ocl20.pivot.model.ModelAccessException;
import tudresden.ocl20.pivot.parser.ParseException;
import tudresden.ocl20.pivot.pivotmodel.Constraint;
import tudresden.ocl20.pivot.tools.codegen.exception.Ocl2CodeException;
import tudresden.ocl20.pivot.tools.codegen.ocl2java.IOcl2JavaSettings;
import tudresden.ocl20.pivot.tools.template.exception.TemplateException;

/** Loads UML models through EMF UML2, parses OCL files against them and turns their constraints into Java. */
public class StandaloneFacade {

    public static final StandaloneFacade INSTANCE = new StandaloneFacade();

    public void initialize(URL log4jProperties) throws TemplateException {
        // The toolkit sets up its logging and code templates here; the stand-in has neither.
    }

    public IModel loadUMLModel(File modelFile, File umlResourcesJar) throws ModelAccessException {
        ResourceSetImpl resources = new ResourceSetImpl();
        resources.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
        resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION,
                UMLResource.Factory.INSTANCE);
        resources.getURIConverter().getURIMap().put(URI.createURI(UMLResource.LIBRARIES_PATHMAP),
                URI.createURI("jar:file:" + umlResourcesJar.getAbsolutePath() + "!/libraries/"));
        final Package root;
        try {
            root = (Package) EcoreUtil.getObjectByType(resources.getResource(URI.createFileURI(
                    modelFile.getAbsolutePath()), true).getContents(), UMLPackage.Literals.PACKAGE);
        } catch (RuntimeException e) {
            throw new ModelAccessException("Cannot load " + modelFile + ": " + e.getMessage());
        }
        if (root == null) {
            throw new ModelAccessException("No UML package in " + modelFile);
        }
        return new IModel() {
            public Package getRootPackage() {
                return root;
            }
        };
    }

    public List<Constraint> parseOclConstraints(IModel model, File oclFile) throws IOException, ParseException {
        String text = new String(Files.readAllBytes(oclFile.toPath()), "UTF-8");
        return new OclToJava(text, true).parseFile(model.getRootPackage());
    }

    public List<String> generateJavaCode(List<Constraint> constraints, IOcl2JavaSettings settings)
            throws Ocl2CodeException {
        List<String> fragments = new ArrayList<String>();
        for (Constraint constraint : constraints) {
            try {
                fragments.add(OclToJava.generate(constraint, settings.isGettersForPropertyCallsEnabled()));
            } catch (ParseException e) {
                throw new Ocl2CodeException(e.getMessage());
            }
        }
        return fragments;
    }
}

package net.telnodor.gazelle.standalone.ocl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class can serialize ConstraintLink, and deserialize a serialized file. The purpose is to have performances
 * during the validation of XML documents because of the heavy time consuming ocl2java for serializing the contraints
 * for a project.
 */
public class ConstraintSerializer {

    /**
     * Writes the constraints of one package to tmppath/packname.serial. For example, "/tmp" and
     * "datatypes" give "/tmp/datatypes.serial". An IOException while writing is only printed, so
     * callers get no signal of it.
     */
    public static void serializeConstraintForPackage(String constaintsFolder, String umlFilePath, String tmppath,
            String packname, String emfUmlAbsolutePathJar) {
        String constrSerializedFile = tmppath + "/" + packname + ".serial";

        List<ConstraintLink> constraintLinks = getListConstraintLinkFromFolderByPackage(constaintsFolder, umlFilePath,
                packname, emfUmlAbsolutePathJar);

        System.out.println(constraintLinks.size());

        // serialization.
        try {
            serializeConstraints(constrSerializedFile, constraintLinks);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * This private method return a list of constraints (ConstraintLink) by implementing OCL2Java.transformOCL2Java
     * method on each ocl file in the specifed folder.
     * 
     * @param constrainFolder The folder that contains all ocl files with a specific nomenclature. For example:
     *            Package-Class-TypeConstraint.ocl
     * @param umlFilePath The UML file that is corresponding to the ocl.
     * 
     * @return A list of constraintLinkes.
     */
    private static List<ConstraintLink> getListConstraintLinkFromFolderByPackage(String constrainFolder,
            String umlFilePath, String packname, String emfUmlAbsolutePathJar) {
        List<ConstraintLink> constraintLinks = new ArrayList<ConstraintLink>();

        File file = new File(constrainFolder);
        if (file.exists() && file.isDirectory()) {
            for (File constraintFile : file.listFiles()) {
                // Only the part of the file name before the first dot is used, split on dashes.
                // "datatypes-AD-censusTract.ocl" gives ["datatypes", "AD", "censusTract"]. Names
                // that do not give exactly three non-empty parts are skipped.
                String[] nameParts = constraintFile.getName().split("\\.")[0].split("-");
                if ((nameParts != null) && (nameParts.length == 3) && (!nameParts[0].isEmpty())
                        && (!nameParts[1].isEmpty()) && (!nameParts[2].isEmpty())) {
                    // Files of other packages in the same folder are ignored.
                    if (nameParts[0].equals(packname)) {
                        ConstraintLink cl = new ConstraintLink();
                        cl.packageName = nameParts[0];
                        cl.className = nameParts[1];
                        cl.constraintName = nameParts[2];
                        // A failed transformation is only printed; the link is still added, with
                        // javaValue left unassigned.
                        try {
                            cl.javaValue = OCL2Java.transformOCL2Java(umlFilePath, constraintFile.getAbsolutePath(),
                                    emfUmlAbsolutePathJar);
                        } catch (Exception e) {
                            System.err.println("eeorr::" + constraintFile);
                            e.printStackTrace();
                        }
                        constraintLinks.add(cl);
                    }
                }
            }
            // A missing folder, or a path that is a plain file, yields an empty list rather than
            // an error.
            return constraintLinks;
        } else {
            return constraintLinks;
        }
    }

    /**
     * This method serialize a list of constraintLinks in the specified path constraintSerializedPath.
     * 
     * @param constraintSerializedPath
     * @param constraintLinks
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void serializeConstraints(String constraintSerializedPath, List<ConstraintLink> constraintLinks)
            throws IOException {
        // Exceptions from opening or writing the file propagate to the caller.
        FileOutputStream fos = new FileOutputStream(constraintSerializedPath);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        try {
            oos.writeObject(constraintLinks);
            oos.flush();
        } finally {
            // The object stream is closed first so its buffered data reaches the file. The nested
            // finally still closes the file stream if that close throws.
            try {
                oos.close();
            } finally {
                fos.close();
            }
        }
    }

    public static List<ConstraintLink> deserializeListConstaintLink(String fileSerialized) throws IOException,
            ClassNotFoundException {
        List<ConstraintLink> constraintLinks = new ArrayList<ConstraintLink>();
        FileInputStream fis = new FileInputStream(fileSerialized);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(fis);
            // Only the list type is checked by the cast, not its elements, so content of the wrong
            // type fails later, when an element is used.
            constraintLinks = (List<ConstraintLink>) ois.readObject();
        } finally {
            if (ois != null) {
                ois.close();
            }
            fis.close();
        }
        return constraintLinks;
    }

    /**
     * Expects: constraints folder, UML file path, tmp path, package name, EMF UML resources jar path.
     * 
     * @param args
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException {

        // A null array does nothing, and fewer than five arguments only print a message.
        if (args != null) {
            if (args.length > 4) {
                String tmpPath = args[2];
                String constaintsFolder = args[0];

                String umlPath = args[1];

                String packname = args[3];

                String emfUmlAbsolutePathJar = args[4];

                serializeConstraintForPackage(constaintsFolder, umlPath, tmpPath, packname, emfUmlAbsolutePathJar);

            } else {
                System.err.println("You have to specify the workspace as an argument.");
            }
        }
    }

}

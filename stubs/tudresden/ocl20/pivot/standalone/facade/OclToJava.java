// Stand-in of the Dresden OCL toolkit for this project.
package tudresden.ocl20.pivot.standalone.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;

import tudresden.ocl20.pivot.parser.ParseException;
import tudresden.ocl20.pivot.pivotmodel.Constraint;

/** Parses the OCL subset of the stand-in against a UML model and writes each expression as Java lines. */
class OclToJava {

    private static final Pattern TOKEN = Pattern.compile("--.*|'[^']*'|\\w+|->|<>|<=|>=|\\S");

    /** An expression in Java, with its type and whether it is a collection. */
    private static class Typed {
        final String java;
        final String type;
        final Classifier classifier;
        final boolean many;

        Typed(String java, String type, Classifier classifier, boolean many) {
            this.java = java;
            this.type = type;
            this.classifier = classifier;
            this.many = many;
        }
    }

    private final List<String> tokens = new ArrayList<String>();

    private final boolean getters;

    private int position;

    private StringBuilder lines;

    private Map<String, Typed> variables;

    private int forAllCount;

    OclToJava(String text, boolean getters) {
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            if (!matcher.group().startsWith("--")) {
                tokens.add(matcher.group());
            }
        }
        this.getters = getters;
    }

    static String generate(Constraint constraint, boolean getters) throws ParseException {
        OclToJava translator = new OclToJava(constraint.expression, getters);
        String expression = translator.expression(constraint.context).java;
        return translator.lines.append(expression).append('\n').toString();
    }

    List<Constraint> parseFile(Package root) throws ParseException {
        List<Constraint> constraints = new ArrayList<Constraint>();
        expect("package");
        Package pack = findPackage(root, next());
        while (accept("context")) {
            String className = next();
            Type type = pack.getOwnedType(className);
            if (!(type instanceof Classifier)) {
                throw new ParseException("No class " + className + " in package " + pack.getName());
            }
            expect("inv");
            do {
                String name = next();
                expect(":");
                int start = position;
                expression((Classifier) type);
                constraints.add(new Constraint(name, (Classifier) type, String.join(" ",
                        tokens.subList(start, position))));
            } while (accept("inv"));
        }
        expect("endpackage");
        return constraints;
    }

    private static Package findPackage(Package root, String name) throws ParseException {
        if (name.equals(root.getName())) {
            return root;
        }
        for (Element element : root.allOwnedElements()) {
            if (element instanceof Package && name.equals(((Package) element).getName())) {
                return (Package) element;
            }
        }
        throw new ParseException("No package " + name + " in the model");
    }

    private Typed expression(Classifier context) throws ParseException {
        lines = new StringBuilder();
        variables = new HashMap<String, Typed>();
        variables.put("self", new Typed("root", context.getName(), context, false));
        forAllCount = 0;
        return or();
    }

    private Typed or() throws ParseException {
        Typed left = and();
        while (accept("or")) {
            left = bool(left.java + " || " + and().java);
        }
        return left;
    }

    private Typed and() throws ParseException {
        Typed left = comparison();
        while (accept("and")) {
            left = bool(left.java + " && " + comparison().java);
        }
        return left;
    }

    private Typed comparison() throws ParseException {
        Typed left = unary();
        if (peek().matches("=|<>|<|>|<=|>=")) {
            String operator = next();
            String right = unary().java;
            boolean equal = operator.equals("=");
            if (!equal && !operator.equals("<>")) {
                return bool(left.java + " " + operator + " " + right);
            } else if (String.valueOf(left.type).matches("Integer|Real|UnlimitedNatural|Boolean")) {
                return bool(left.java + (equal ? " == " : " != ") + right);
            }
            return bool((equal ? "" : "!") + left.java + ".equals(" + right + ")");
        }
        return left;
    }

    private Typed unary() throws ParseException {
        if (accept("not")) {
            return bool("!" + unary().java);
        }
        Typed source = primary();
        while (true) {
            if (accept(".")) {
                source = navigate(source, next());
            } else if (accept("->")) {
                String operation = next();
                expect("(");
                if (operation.equals("size")) {
                    source = new Typed(source.java + ".size()", "Integer", null, false);
                } else if (operation.matches("isEmpty|notEmpty")) {
                    source = bool((operation.equals("notEmpty") ? "!" : "") + source.java + ".isEmpty()");
                } else if (operation.equals("forAll")) {
                    source = forAll(source);
                } else {
                    // Only size, isEmpty, notEmpty and forAll are known in this stub, and any
                    // other collection operation throws, whereas the Dresden OCL toolkit handles
                    // standard library operations such as exists and select.
                    throw new ParseException("Unknown operation " + operation);
                }
                expect(")");
            } else {
                return source;
            }
        }
    }

    private Typed navigate(Typed source, String name) throws ParseException {
        if (source.classifier != null && !source.many) {
            for (Property property : source.classifier.getAllAttributes()) {
                if (name.equals(property.getName())) {
                    String java = getters ? ".get" + name.substring(0, 1).toUpperCase() + name.substring(1) + "()"
                            : "." + name;
                    Type type = property.getType();
                    return new Typed(source.java + java, type.getName(),
                            type instanceof Classifier ? (Classifier) type : null, property.isMultivalued());
                }
            }
        }
        throw new ParseException("No property " + name + " in " + (source.many ? "a collection of " : "")
                + source.type);
    }

    private Typed forAll(Typed source) throws ParseException {
        String variable = next();
        expect("|");
        String flag = "forAll" + ++forAllCount;
        StringBuilder outer = lines;
        lines = new StringBuilder();
        variables.put(variable, new Typed(variable, source.type, source.classifier, false));
        Typed body = or();
        variables.remove(variable);
        lines = outer.append("boolean " + flag + " = true;\nfor (" + source.type + " " + variable + " : " + source.java
                + ") {\n").append(lines).append("if (!(" + body.java + ")) {\n" + flag + " = false;\n}\n}\n");
        return bool(flag);
    }

    private Typed primary() throws ParseException {
        String token = next();
        if (token.equals("(")) {
            Typed inner = or();
            expect(")");
            return new Typed("(" + inner.java + ")", inner.type, inner.classifier, inner.many);
        } else if (token.startsWith("'")) {
            return new Typed("\"" + token.substring(1, token.length() - 1) + "\"", "String", null, false);
        } else if (token.matches("\\d+")) {
            return new Typed(token, "Integer", null, false);
        } else if (token.equals("true") || token.equals("false")) {
            return bool(token);
        } else if (variables.containsKey(token)) {
            return variables.get(token);
        }
        throw new ParseException("Unknown name " + token);
    }

    private static Typed bool(String java) {
        return new Typed(java, "Boolean", null, false);
    }

    private String peek() {
        return position < tokens.size() ? tokens.get(position) : "";
    }

    private String next() throws ParseException {
        if (position == tokens.size()) {
            throw new ParseException("Unexpected end of the OCL file");
        }
        return tokens.get(position++);
    }

    private boolean accept(String token) {
        if (peek().equals(token)) {
            position++;
            return true;
        }
        return false;
    }

    private void expect(String token) throws ParseException {
        if (!accept(token)) {
            throw new ParseException("Expected " + token + " but found '" + peek() + "'");
        }
    }
}

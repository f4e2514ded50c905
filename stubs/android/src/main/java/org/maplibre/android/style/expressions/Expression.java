// Stand-in for MapLibre Android (org.maplibre.android.style.expressions.Expression), written for this project.
package org.maplibre.android.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A style expression kept as a tree: an operator and its arguments, or a literal value.
 * toArray gives the nested array form, toString its JSON text.
 */
public class Expression {
    private final String operator;
    private final Expression[] arguments;

    Expression() {
        this.operator = null;
        this.arguments = new Expression[0];
    }

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments == null ? new Expression[0] : arguments;
    }

    public static Expression literal(Number number) {
        return new ExpressionLiteral(number);
    }

    public static Expression literal(String string) {
        return new ExpressionLiteral(string);
    }

    public static Expression literal(boolean bool) {
        return new ExpressionLiteral(bool);
    }

    public static Expression literal(Object object) {
        // Only an Object[] is sent on to the array literal. A primitive array such as float[] is
        // stored as one opaque value, whereas MapLibre first turns any Java array into an object
        // array.
        if (object instanceof Object[]) return literal((Object[]) object);
        if (object instanceof Expression) {
            throw new IllegalArgumentException("Expression literal can't be an Expression itself.");
        }
        return new ExpressionLiteral(object);
    }

    public static Expression literal(Object[] array) {
        return new ExpressionLiteral(array);
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", compareOne, compareTwo);
    }

    public static Expression eq(Expression compareOne, boolean compareTwo) {
        return eq(compareOne, literal(compareTwo));
    }

    public static Expression eq(Expression compareOne, String compareTwo) {
        return eq(compareOne, literal(compareTwo));
    }

    public static Expression eq(Expression compareOne, Number compareTwo) {
        return eq(compareOne, literal(compareTwo));
    }

    public static Expression gt(Expression compareOne, Expression compareTwo) {
        return new Expression(">", compareOne, compareTwo);
    }

    public static Expression gt(Expression compareOne, Number compareTwo) {
        return gt(compareOne, literal(compareTwo));
    }

    public static Expression gte(Expression compareOne, Expression compareTwo) {
        return new Expression(">=", compareOne, compareTwo);
    }

    public static Expression gte(Expression compareOne, Number compareTwo) {
        return gte(compareOne, literal(compareTwo));
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression coalesce(Expression... input) {
        return new Expression("coalesce", input);
    }

    public static Expression get(String key) {
        return get(literal(key));
    }

    public static Expression get(Expression input) {
        return new Expression("get", input);
    }

    public static Expression has(String key) {
        return has(literal(key));
    }

    public static Expression has(Expression key) {
        return new Expression("has", key);
    }

    /** Reads an expression from its JSON array text, e.g. {@code ["get", "k"]}. */
    public static Expression raw(String expression) {
        try {
            return fromJson(new JSONArray(expression));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON expression: " + expression, e);
        }
    }

    private static Expression fromJson(JSONArray array) throws JSONException {
        if (array.length() == 0 || !(array.get(0) instanceof String)) {
            return new ExpressionLiteral(toPlain(array));
        }
        String op = array.getString(0);
        if ("literal".equals(op) && array.length() == 2) {
            Object value = array.get(1);
            return new ExpressionLiteral(value instanceof JSONArray ? toPlain((JSONArray) value) : plain(value));
        }
        Expression[] args = new Expression[array.length() - 1];
        for (int i = 1; i < array.length(); i++) {
            Object value = array.get(i);
            args[i - 1] = value instanceof JSONArray ? fromJson((JSONArray) value) : new ExpressionLiteral(plain(value));
        }
        return new Expression(op, args);
    }

    private static Object plain(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static Object[] toPlain(JSONArray array) throws JSONException {
        Object[] out = new Object[array.length()];
        for (int i = 0; i < out.length; i++) {
            Object value = array.get(i);
            out[i] = value instanceof JSONArray ? toPlain((JSONArray) value) : plain(value);
        }
        return out;
    }

    /** The nested array form: the operator first, then each argument's array or value. */
    public Object[] toArray() {
        List<Object> out = new ArrayList<>();
        out.add(operator);
        for (Expression argument : arguments) {
            out.add(argument instanceof ExpressionLiteral ? ((ExpressionLiteral) argument).toValue() : argument.toArray());
        }
        return out.toArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendJson(sb, toArray());
        return sb.toString();
    }

    static void appendJson(StringBuilder sb, Object value) {
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            sb.append('[');
            for (int i = 0; i < array.length; i++) {
                if (i > 0) sb.append(", ");
                appendJson(sb, array[i]);
            }
            sb.append(']');
        } else if (value instanceof String) {
            sb.append(JSONObject.quote((String) value));
        } else {
            sb.append(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Expression && Arrays.deepEquals(toArray(), ((Expression) o).toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(toArray());
    }

    /** A literal value: a number, string, boolean, array or object. */
    public static class ExpressionLiteral extends Expression {
        protected Object literal;

        public ExpressionLiteral(Object object) {
            super("literal");
            // Keeps the object exactly as passed. So literal(3) holds an Integer that prints as 3,
            // and through deepEquals it is not equal to literal(3.0). MapLibre's literal converts
            // every Number to a Float, so there both hold the Float 3.0.
            this.literal = object;
        }

        /** The value as it stands inside an enclosing expression; arrays stay marked as literal. */
        public Object toValue() {
            return literal instanceof Object[] ? new Object[] {"literal", literal} : literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[] {"literal", literal};
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendJson(sb, toValue());
            return sb.toString();
        }
    }
}

/*
 * Splits expression text into operand strings and Operator instances, and evaluates binary
 * operators over numbers, booleans and text. When both operands parse as plain decimals the work
 * is done in BigDecimal; otherwise equality and ordering fall back to string comparison, and +
 * falls back to concatenation. Truthiness is defined once, in isTrue, which Not also uses.
 * Priorities run from 6 for ! down to 0 for ||, and a larger value binds first.
 */
package com.calrefen.code.operators;

import com.calrefen.code.CalculateException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表达式中的运算符。优先级数值越大越先计算。
 */
public class Operator {
    /**
     * Two-character operators are tried before single characters, so ">=" is not split into ">"
     * and "=". Operands are runs of any other non-space characters, so "a>=10&&!b" gives a, >=,
     * 10, &&, ! and b.
     */
    private static final Pattern TOKEN = Pattern.compile("\\s*(==|!=|>=|<=|&&|\\|\\||[-+*/%<>!]|[^-+*/%<>!=&|\\s]+)");
    private final String symbol;
    private final int priority;

    protected Operator(String symbol, int priority) {
        this.symbol = symbol;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /** 符号对应的新运算符实例，不是运算符时返回null */
    public static Operator create(String symbol) {
        switch (symbol) {
            case "!": return new Not();
            case "*": case "/": case "%": return new Operator(symbol, 5);
            case "+": case "-": return new Operator(symbol, 4);
            case ">": case "<": case ">=": case "<=": return new Operator(symbol, 3);
            case "==": case "!=": return new Operator(symbol, 2);
            case "&&": return new Operator(symbol, 1);
            case "||": return new Operator(symbol, 0);
            default: return null;
        }
    }

    /** 把表达式文本拆成运算数（文本）和运算符 */
    public static List<Object> split(String text) {
        List<Object> list = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            Operator op = create(m.group(1));
            // A '-' is always emitted as an operator, so "-3" yields the operator and then "3".
            list.add(op != null ? op : m.group(1));
        }
        return list;
    }

    public Object calculate(Object[] args) throws CalculateException {
        Object a = args[0], b = args[1];
        BigDecimal x = toNumber(a), y = toNumber(b);
        switch (symbol) {
            case "&&": return isTrue(a) && isTrue(b);
            case "||": return isTrue(a) || isTrue(b);
            // Numeric equality uses compareTo, so "1.0" == "1" is true; if either side is not
            // numeric, the string forms are compared exactly.
            case "==": return x != null && y != null ? x.compareTo(y) == 0 : String.valueOf(a).equals(String.valueOf(b));
            case "!=": return x != null && y != null ? x.compareTo(y) != 0 : !String.valueOf(a).equals(String.valueOf(b));
            case "+":
                // With a non-numeric side, + concatenates: "a" + 1 gives "a1".
                if (x == null || y == null) return String.valueOf(a) + b;
        }
        if (x == null || y == null) {
            // Only <, >, <= and >= are substrings of "<><=>=", so these compare text
            // lexicographically ("abc" < "abd" is true), while - * / % on text throw.
            if (symbol.length() <= 2 && "<><=>=".contains(symbol)) {
                int c = String.valueOf(a).compareTo(String.valueOf(b));
                return compare(c);
            }
            throw new CalculateException(String.format("Can't calculate %s %s %s", a, symbol, b));
        }
        switch (symbol) {
            case "+": return x.add(y);
            case "-": return x.subtract(y);
            case "*": return x.multiply(y);
            case "/":
                if (y.signum() == 0) throw new CalculateException("Division by zero");
                // Keeps 10 decimal places rounded half-up and then strips trailing zeros: 1/3
                // gives 0.3333333333 and 6/3 gives 2.
                return x.divide(y, 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            case "%":
                if (y.signum() == 0) throw new CalculateException("Division by zero");
                return x.remainder(y);
            default: return compare(x.compareTo(y));
        }
    }

    private Boolean compare(int c) {
        switch (symbol) {
            case ">": return c > 0;
            case "<": return c < 0;
            case ">=": return c >= 0;
            default: return c <= 0;
        }
    }

    /** 条件取值：null、false、0、空文本为假 */
    public static boolean isTrue(Object value) {
        if (value == null) return false;
        if (value instanceof Boolean) return (Boolean) value;
        BigDecimal n = toNumber(value);
        if (n != null) return n.signum() != 0;
        String s = value.toString().trim();
        // Numbers count as true when non-zero, so "0" and "0.0" are false; text is false when
        // blank, "false" or "null", ignoring case.
        return !s.isEmpty() && !"false".equalsIgnoreCase(s) && !"null".equalsIgnoreCase(s);
    }

    private static BigDecimal toNumber(Object value) {
        if (value instanceof BigDecimal) return (BigDecimal) value;
        if (value instanceof Number) return new BigDecimal(value.toString());
        // Only plain decimals count as numbers: "-2.50" does, while "1e3", ".5" and "+1" stay
        // text.
        if (value instanceof String && ((String) value).trim().matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(((String) value).trim());
        return null;
    }

    @Override
    public String toString() {
        return symbol;
    }
}

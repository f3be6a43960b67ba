/*
 * Unary logical negation with priority 6, the highest; it reads only args[0], through isTrue.
 */
package com.calrefen.code.operators;

/** 逻辑非 */
public class Not extends Operator {
    public Not() {
        super("!", 6);
    }

    @Override
    public Object calculate(Object[] args) {
        return !isTrue(args[0]);
    }
}

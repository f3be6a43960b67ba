/*
 * Tracks the branches of one conditional block as their conditions arrive in order, and remembers
 * the index of the first condition that evaluates true.
 */
package com.calrefen.code.contexts;

import com.calrefen.code.CalculateException;
import com.calrefen.code.Context;
import com.calrefen.code.Expression;
import com.calrefen.code.operators.Operator;

/**
 * 条件选择 {if(...)}…{else if(...)}…{else}…{end}：第一个为真的分支被选中，只有它的文本可用。
 */
public class SelectContext extends Context {
    private int optionCount;
    private int selectedIndex = -1;

    public void addOption(Expression expression) {
        try {
            // Once a branch is selected the && short-circuits, so later conditions are never
            // evaluated; evaluation errors surface as IllegalArgumentException.
            if (selectedIndex < 0 && Operator.isTrue(expression.getValue()))
                selectedIndex = optionCount;
        } catch (CalculateException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        optionCount++;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** 当前分支（最后加入的条件）是被选中的分支时可用 */
    @Override
    public boolean isEnable() {
        // For false then true: index 1 and count 2 enable the second branch; a third option makes
        // the count 3 and disables it.
        return selectedIndex >= 0 && selectedIndex == optionCount - 1 && super.isEnable();
    }
}

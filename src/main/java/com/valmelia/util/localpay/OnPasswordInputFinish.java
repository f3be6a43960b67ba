package com.valmelia.util.localpay;

/**
 * Called by the pay-password view once all six digits are in.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}

package com.valmelia.util;

/**
 * The link switchboard under the name most callers use; the work is JumpInterfaceUtil_SF's.
 */
public class JumpInterfaceUtil extends JumpInterfaceUtil_SF {
}

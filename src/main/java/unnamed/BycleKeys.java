package unnamed;

/**
 * Field names and values of the e-bike server's user check.
 */
public class BycleKeys {
    public static final String appIdKey = "appid";
    public static final String phoneKey = "phone";
    public static final String typeKey = "type";
    public static final String typeSuccess = "success";
    public static final String registerKey = "isRegister";
    public static final String registeredValue = "1";
}

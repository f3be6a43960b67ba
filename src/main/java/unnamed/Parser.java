/*
 * Turns a response string into a value of type T.
 */
package unnamed;

public interface Parser <T>{
    T parse(String response);
}

/*
 * A checked exception that carries only a message; FaceCompareCallback.onError receives it.
 */
package unnamed;

/**
 * 人脸比对错误
 */
public class CompareError extends Exception {
    public CompareError(String message) {
        super(message);
    }
}

/*
 * A two-way callback: either a result of type T or a CompareError.
 */
package unnamed;

/**
 * 人脸比对的回调
 */
public interface FaceCompareCallback<T> {
    void onResult(T result);

    void onError(CompareError error);
}

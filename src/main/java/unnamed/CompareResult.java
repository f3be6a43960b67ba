/*
 * An immutable holder of one float score, set once by the constructor.
 */
package unnamed;

/**
 * 人脸比对结果：相似度(0-100)
 */
public class CompareResult {
    private final float result;

    public CompareResult(float result) {
        this.result = result;
    }

    public float getResult() {
        return result;
    }
}

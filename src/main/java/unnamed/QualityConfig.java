/*
 * Holds the thirteen face-quality thresholds of one level: blur, minimum and maximum brightness,
 * occlusion of seven face regions, and three head angles. They are read once from a JSON object
 * and are fixed after that.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个质量等级的人脸检测阈值
 */
public class QualityConfig {
    /**
     * Every threshold is final, so a different level needs a new QualityConfig.
     */
    private final float blurness;
    private final float brightness;
    private final float brightnessMax;
    private final float occlusionLeftEye;
    private final float occlusionRightEye;
    private final float occlusionNose;
    private final float occlusionMouth;
    private final float occlusionLeftContour;
    private final float occlusionRightContour;
    private final float occlusionChin;
    private final float headPitch;
    private final float headYaw;
    private final float headRoll;

    /**
     * Every key is required: getDouble throws JSONException when a key is missing or its value is
     * neither a number nor numeric text, and no object is made. Nothing checks ranges or order, so
     * a brightness above brightnessMax is still accepted.
     */
    public QualityConfig(JSONObject values) throws JSONException {
        // Each value is read as a double and narrowed to float, keeping about seven significant
        // digits; e.g. 0.7 becomes the float nearest 0.7.
        blurness = (float) values.getDouble("blurness");
        brightness = (float) values.getDouble("brightness");
        brightnessMax = (float) values.getDouble("brightnessMax");
        occlusionLeftEye = (float) values.getDouble("occlusionLeftEye");
        occlusionRightEye = (float) values.getDouble("occlusionRightEye");
        occlusionNose = (float) values.getDouble("occlusionNose");
        occlusionMouth = (float) values.getDouble("occlusionMouth");
        occlusionLeftContour = (float) values.getDouble("occlusionLeftContour");
        occlusionRightContour = (float) values.getDouble("occlusionRightContour");
        occlusionChin = (float) values.getDouble("occlusionChin");
        headPitch = (float) values.getDouble("headPitch");
        headYaw = (float) values.getDouble("headYaw");
        headRoll = (float) values.getDouble("headRoll");
    }

    public float getBlurnessValue() {
        return blurness;
    }

    public float getBrightnessValue() {
        return brightness;
    }

    public float getBrightnessMaxValue() {
        return brightnessMax;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEye;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEye;
    }

    public float getOcclusionNoseValue() {
        return occlusionNose;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouth;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContour;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContour;
    }

    public float getOcclusionChinValue() {
        return occlusionChin;
    }

    public float getHeadPitchValue() {
        return headPitch;
    }

    public float getHeadYawValue() {
        return headYaw;
    }

    public float getHeadRollValue() {
        return headRoll;
    }
}

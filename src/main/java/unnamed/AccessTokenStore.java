/*
 * Keeps one process-wide instance whose token string only gates match. Without a token the
 * callback gets an error. With one, both images are decoded and scored on a new background thread.
 * Every callback is posted to the main looper, and a file that does not decode yields a null
 * result rather than an error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * 保存 OCR 授权得到的 access token；有 token 时比对两张人脸图片，结果回到主线程。
 * 这里没有在线比对服务，相似度(0-100)按两张图缩成 16x16 灰度后的平均差算出。
 */
public class AccessTokenStore {
    private static final AccessTokenStore INSTANCE = new AccessTokenStore();
    private String accessToken;

    public static AccessTokenStore getInstance() {
        return INSTANCE;
    }

    public void clear() {
        accessToken = null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void match(final FaceCompareCallback<CompareResult> callback, final File file1, final File file2) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Checked once at call time; the background thread does not read the token again.
        if (TextUtils.isEmpty(accessToken)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new CompareError("no access token"));
                }
            });
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Bitmap a = BitmapFactory.decodeFile(file1.getAbsolutePath());
                Bitmap b = BitmapFactory.decodeFile(file2.getAbsolutePath());
                // A null result when either file fails to decode, passed to onResult rather than
                // onError.
                final CompareResult result = a == null || b == null ? null : new CompareResult(similarity(a, b));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }.start();
    }

    private static float similarity(Bitmap a, Bitmap b) {
        Bitmap sa = Bitmap.createScaledBitmap(a, 16, 16, true);
        Bitmap sb = Bitmap.createScaledBitmap(b, 16, 16, true);
        long diff = 0;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                diff += Math.abs(gray(sa.getPixel(x, y)) - gray(sb.getPixel(x, y)));
            }
        }
        // The largest total difference is 255 times 256 pixels. For example, an average difference
        // of 51 per pixel gives 100 - 20 = 80.
        return 100f - diff * 100f / (255f * 256);
    }

    private static int gray(int c) {
        // Weights red, green and blue at 30, 59 and 11 percent; integer division keeps the result
        // within 0 to 255.
        return (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
    }
}

/*
 * Robolectric tests of QRCodeActivity around its ZXingView z_bar. With camera permission granted,
 * setup starts the preview; a made-up preview frame holding a QR code is fed through the shadow
 * camera, and the activity must then open the pile screen and finish. Other tests cover releasing
 * and reopening the camera across stop and restart, the refused permission path and the flashlight
 * toggle. The camera is reached by reflection on the view's private mCamera field.
 */
package com.example.administrator.qindianshequ;

import static com.example.administrator.qindianshequ.LocalServer.denyLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.example.administrator.qindianshequ.ui.activity.ChargingPileActivity;
import com.example.administrator.qindianshequ.ui.activity.QRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    /**
     * Permission is granted before setup because the activity decides during setup whether to
     * start the camera or ask for permission.
     */
    private QRCodeActivity open(boolean cameraAllowed) {
        if (cameraAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        return Robolectric.buildActivity(QRCodeActivity.class).setup().get();
    }

    /**
     * Reads the view's private camera, which is null while the camera is stopped.
     */
    private static Camera camera(QRCodeActivity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.z_bar), "mCamera");
    }

    @Test
    public void scannedCodeOpensItsPileAndCloses() throws Exception {
        QRCodeActivity activity = open(true);
        Camera camera = camera(activity);
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encoding at the preview size makes one code pixel match one frame pixel.
        BitMatrix code = new QRCodeWriter().encode("1001", BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame holds width*height luma bytes followed by half as many chroma bytes, so a
        // 640x480 preview gives 307200 + 153600 = 460800. Only the luma plane is filled, which is
        // all PlanarYUVLuminanceSource reads.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules get luma 0 and light ones 255; the cast stores 255 as -1, which is
                // read back unsigned.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame goes to the view's onPreviewFrame, whose decoded text reaches the activity as
        // a scan success.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargingPileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("pileNo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingReleasesTheCameraAndComingBackScansAgain() {
        // The controller is kept so the lifecycle can be stepped by hand; permission is still
        // granted before setup.
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeActivity activity = controller.setup().get();
        Camera camera = camera(activity);
        controller.pause().stop();
        // Stopping must release the camera, not just pause its preview.
        assertTrue(shadowOf(camera).isReleased());
        // Resume opens a new camera, so it is read again instead of reusing the released one.
        controller.restart().resume();
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }

    @Test
    public void missingCameraPermissionIsAskedForAndRefusalToasts() {
        QRCodeActivity activity = open(false);
        // Without CAMERA the activity requests it with code 0x0192, and denying that request shows
        // the toast.
        denyLast(activity, 0x0192);
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashlightTogglesAndBackCloses() {
        QRCodeActivity activity = open(true);
        // Each click flips the icon's selected state and switches the camera's flash mode between
        // torch and off.
        activity.findViewById(R.id.img_light).performClick();
        assertTrue(activity.findViewById(R.id.img_light).isSelected());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        activity.findViewById(R.id.img_light).performClick();
        assertFalse(activity.findViewById(R.id.img_light).isSelected());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}

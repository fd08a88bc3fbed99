package com.pellezo.pdfreader.pdfeditor.signpdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ExtensionsActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.MainActivity;
import com.pellezo.pdfreader.pdfeditor.signpdf.activity.ScreenshotActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import unnamed.PlayBilling;

/** Jobs D1..D4: the tools screen reached from the main screen's tools button, and its three PDF tools. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    private Application app;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        app = RuntimeEnvironment.getApplication();
        PDFBoxResourceLoader.init(app);
        PlayBilling.setPurchased(false); // static: outlives a test
    }

    @Test
    public void d1_tools_freeUserSeesLocks_lockedToolsOfferSubscription_screenshotsOpen() {
        ExtensionsActivity tools = tools();
        for (int id : new int[]{R.id.ll_screenshot, R.id.ll_image_to_pdf, R.id.ll_compress, R.id.ll_pdf_to_image}) {
            assertTrue(tools.findViewById(id).isShown());
        }
        for (int id : new int[]{R.id.image_vip1, R.id.image_vip2, R.id.image_vip3}) {
            assertEquals(View.VISIBLE, tools.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.ll_image_to_pdf, R.id.ll_compress, R.id.ll_pdf_to_image}) {
            tools.findViewById(id).performClick();
            AlertDialog offer = dialog();
            assertEquals(app.getString(R.string.dialog_title_premium), title(offer));
            assertNull(shadowOf(tools).getNextStartedActivityForResult());
            press(offer, BUTTON_NEGATIVE);
        }
        tools.findViewById(R.id.ll_screenshot).performClick();
        assertEquals(ScreenshotActivity.class.getName(), started(tools).getComponent().getClassName());

        // subscribing with the store unpaid unlocks nothing
        tools.findViewById(R.id.ll_compress).performClick();
        press(dialog(), BUTTON_POSITIVE);
        assertFalse(MediaSessionCompat.V0(app));
        assertNull(shadowOf(tools).getNextStartedActivityForResult());
    }

    @Test
    public void d2_imageToPdf_twoPickedImagesMakeAPasswordProtectedPdf() throws Exception {
        ExtensionsActivity tools = paidTools();
        assertEquals(View.GONE, tools.findViewById(R.id.image_vip1).getVisibility());
        tools.findViewById(R.id.ll_image_to_pdf).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tools).getNextStartedActivityForResult();
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(image("a.jpg", 300, 200, Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.png", 200, 300, Color.BLUE))));
        result.setClipData(clip);
        shadowOf(tools).receiveResult(pick.intent, Activity.RESULT_OK, result);
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.dialog_title_convert_to_pdf), title(ask));
        EditText name = ask.findViewById(R.id.edit1);
        assertTrue(name.getText().toString().matches("PDF_\\d{8}_\\d{6}"));
        name.setText(" ");
        assertFalse(ask.getButton(BUTTON_POSITIVE).isEnabled()); // an empty name is refused
        name.setText("scan");
        assertTrue(ask.getButton(BUTTON_POSITIVE).isEnabled());
        assertFalse(ask.findViewById(R.id.input_password).isShown());
        ((CheckBox) ask.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(ask.findViewById(R.id.input_password).isShown());
        ((EditText) ask.findViewById(R.id.edit2)).setText("pw");
        press(ask, BUTTON_POSITIVE);

        File out = new File(app.getExternalFilesDir(null), "Documents/scan.pdf");
        assertTrue(savedNotice().contains(out.getPath()));
        try (PDDocument doc = PDDocument.load(out)) {
            fail("opened without its password");
        } catch (InvalidPasswordException expected) {
        }
        try (PDDocument doc = PDDocument.load(out, "pw")) {
            assertEquals(2, doc.getNumberOfPages());
        }
    }

    // ---- helpers

    /** The tools screen as the main screen's tools button starts it. */
    private ExtensionsActivity tools() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_extensions).performClick();
        Intent intent = started(main);
        assertEquals(ExtensionsActivity.class.getName(), intent.getComponent().getClassName());
        ExtensionsActivity tools = Robolectric.buildActivity(ExtensionsActivity.class, intent).setup().get();
        idle();
        return tools;
    }

    /** The tools screen after the test has made the billing stand-in paid and the app has learnt it. */
    private ExtensionsActivity paidTools() {
        PlayBilling.setPurchased(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MediaSessionCompat.V0(app) ? true : null); // the main screen's purchase check at start
        main.findViewById(R.id.btn_extensions).performClick();
        Intent intent = started(main);
        ExtensionsActivity tools = Robolectric.buildActivity(ExtensionsActivity.class, intent).setup().get();
        idle();
        return tools;
    }

    /** The activity that the screen started (taken from Robolectric's lists of started activities). */
    private static Intent started(Activity activity) {
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    private File image(String name, int w, int h, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper while background threads work, until value gives a non-null result. */
    private static <T> T await(java.util.function.Supplier<T> value) {
        for (int i = 0; i < 300; i++) {
            T t = value.get();
            if (t != null) {
                return t;
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The text of the app's "saved" notice, once the background job has shown it. */
    private static String savedNotice() {
        TextView text = await(() -> dialog().findViewById(R.id.text2));
        return text.getText().toString();
    }

    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}

package com.teldevik.merchantapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the app launched from its launcher screen against the stand-ins, as
 * Android would, and left to run. Prints the screen it reached with its visible texts and writes
 * target/screen.png. Not a test; run it with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

    @Test
    public void start() throws Exception {
        com.teldevik.stubs.PrinterServer printer = new com.teldevik.stubs.PrinterServer();
        printer.start();
        Activity screen = next(launch(), com.teldevik.merchantapplication.login.LoginActivity.class);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.print(texts);
        // The bitmap takes the decor view's laid-out size, so the screen must already be measured
        // and laid out; createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target folder to exist already.
        File png = new File("target", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        printer.stop();
    }

    /**
     * Skips a view that is not VISIBLE, together with all its children. A TextInputLayout prints
     * its hint in brackets and is then walked as a ViewGroup, so its EditText prints as well. An
     * empty EditText prints its hint instead, and a null or empty result prints nothing.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.support.design.widget.TextInputLayout) {
            texts.append("  [").append(((android.support.design.widget.TextInputLayout) view).getHint()).append("]\n");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.append("  ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

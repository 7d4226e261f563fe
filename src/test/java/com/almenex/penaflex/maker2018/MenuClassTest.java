package com.almenex.penaflex.maker2018;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.almenex.penaflex.maker2018.dragListener.DraggableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuClassTest {

    private MenuClass startMenu() {
        MenuClass menu = Robolectric.buildActivity(MenuClass.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** J1: the manifest's Application starts and the menu shows its five buttons. */
    @Test
    public void appStartsOnTheMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MenuClass menu = startMenu();
        for (int id : new int[]{R.id.startImage, R.id.myWork, R.id.rateus, R.id.moreapps, R.id.shareapp}) {
            assertTrue(menu.findViewById(id).isShown());
        }
    }

    /** J2: Start opens the editor, whose photo view holds the 2100x2100 background. */
    @Test
    public void startOpensTheEditor() {
        MenuClass menu = startMenu();
        menu.findViewById(R.id.startImage).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(WorkONIMAGEActivity.class.getName(), next.getComponent().getClassName());
        WorkONIMAGEActivity editor = Robolectric.buildActivity(WorkONIMAGEActivity.class, next).setup().get();
        DraggableImageView photo = editor.findViewById(R.id.editPhoto);
        BitmapDrawable background = (BitmapDrawable) photo.getDrawable();
        assertEquals(2100, background.getBitmap().getWidth());
        assertEquals(2100, background.getBitmap().getHeight());
    }
}

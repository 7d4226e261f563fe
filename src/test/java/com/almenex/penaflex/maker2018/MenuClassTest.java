/*
 * Robolectric tests of the launcher menu; each test builds a fresh MenuClass, taps one button and
 * reads the started intent from the activity shadow. Network state is changed through the
 * ConnectivityManager shadow, and intent resolution through checkActivities. Each change is made
 * before the menu it affects is built or tapped. The editor test follows the intent into
 * WorkONIMAGEActivity and checks the background loaded into its DraggableImageView.
 */
package com.almenex.penaflex.maker2018;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.almenex.penaflex.maker2018.dragListener.DraggableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuClassTest {

    private MenuClass startMenu() {
        MenuClass menu = Robolectric.buildActivity(MenuClass.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** The manifest's Application starts and the menu shows its five buttons; offline, no ad row. */
    @Test
    public void appStartsOnTheMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MenuClass menu = startMenu();
        for (int id : new int[]{R.id.startImage, R.id.myWork, R.id.rateus, R.id.moreapps, R.id.shareapp}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        // With the default shadow network the ad row is visible; after the active network is
        // cleared, a second menu built afterwards hides it, so visibility is decided while the
        // menu starts.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adlayout).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        assertEquals(View.GONE, startMenu().findViewById(R.id.adlayout).getVisibility());
    }

    /** Start opens the editor, whose photo view holds the 2100x2100 background. */
    @Test
    public void startOpensTheEditor() {
        MenuClass menu = startMenu();
        menu.findViewById(R.id.startImage).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(WorkONIMAGEActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed on unchanged, so the editor receives exactly what the menu
        // sent.
        WorkONIMAGEActivity editor = Robolectric.buildActivity(WorkONIMAGEActivity.class, next).setup().get();
        DraggableImageView photo = editor.findViewById(R.id.editPhoto);
        BitmapDrawable background = (BitmapDrawable) photo.getDrawable();
        assertEquals(2100, background.getBitmap().getWidth());
        assertEquals(2100, background.getBitmap().getHeight());
    }

    /** My Work opens the gallery of saved pictures. */
    @Test
    public void myWorkOpensTheGallery() {
        MenuClass menu = startMenu();
        menu.findViewById(R.id.myWork).performClick();
        assertEquals(TattoGallery.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** More apps and Rate us open store links; with no handler the tap does nothing. */
    @Test
    public void storeLinksOpenOrDoNothing() {
        MenuClass menu = startMenu();
        menu.findViewById(R.id.moreapps).performClick();
        Intent more = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only path fragments of the store links are compared, so changes to host or query do not
        // affect these checks.
        assertTrue(more.getData().toString().contains("/store/apps/developer"));
        menu.findViewById(R.id.rateus).performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getData().toString().contains("/store/apps/details"));

        // checkActivities(true) makes startActivity throw for intents that no activity resolves.
        // The third tap must then start nothing, and no exception may escape the click.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.rateus).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Share app offers a chooser for a text that recommends the app. */
    @Test
    public void shareAppOffersAChooser() {
        MenuClass menu = startMenu();
        menu.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only one phrase of the shared text is checked, not the whole message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("recommend you this application"));
    }
}

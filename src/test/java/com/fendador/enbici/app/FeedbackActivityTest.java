/*
 * Opens FeedbackActivity through the map's feedback menu item and checks the report form: two
 * spinners filled from string arrays, a comment box, a send action that builds a mail chooser, and
 * a close icon. Robolectric only records the activity that MainActivity starts, so the recorded
 * intent is used to build the feedback activity.
 */
package com.fendador.enbici.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.fendador.enbici.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The feedback form, opened from the map. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity feedback;

    @Before
    public void openFromTheMap() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_map_feedback);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is destroyed before the feedback activity is built, so only one activity is
        // live during each test.
        main.pause().stop().destroy();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
    }

    private String[] entries(Spinner spinner) {
        String[] entries = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < entries.length; i++) {
            // Adapter items are turned into strings so they can be compared with the resource
            // arrays.
            entries[i] = spinner.getAdapter().getItem(i).toString();
        }
        return entries;
    }

    @Test
    public void sendOpensAMailChooserWithSubjectAndBody() {
        Spinner state = (Spinner) feedback.findViewById(R.id.feedback_state_spinner);
        Spinner item = (Spinner) feedback.findViewById(R.id.feedback_item_spinner);
        assertTrue(Arrays.equals(feedback.getResources().getStringArray(R.array.status), entries(state)));
        assertTrue(Arrays.equals(feedback.getResources().getStringArray(R.array.items), entries(item)));
        // Index 1 of each spinner; the expected body below pairs these choices with Bicisenda and
        // Faltante.
        state.setSelection(1);
        item.setSelection(1);
        ((EditText) feedback.findViewById(R.id.feedback_comment)).setText("Falta la señal");

        shadowOf(feedback).clickMenuItem(R.id.action_feedback_send);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // SENDTO with a mailto URI limits the choice to mail apps.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(feedback.getString(R.string.report_mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Body order: report_comment_1, item label, report_comment_2, then the state, a colon and
        // a space, and the comment text.
        assertEquals(feedback.getString(R.string.report_comment_1) + "Bicisenda"
                        + feedback.getString(R.string.report_comment_2) + "Faltante: Falta la señal",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAMailAppAToastShowsAndTheFormStays() {
        // With checkActivities on, starting an intent that no activity handles throws
        // ActivityNotFoundException, as on a device with no mail app.
        shadowOf(feedback.getApplication()).checkActivities(true);
        shadowOf(feedback).clickMenuItem(R.id.action_feedback_send);

        assertEquals(feedback.getString(R.string.report_no_client), ShadowToast.getTextOfLatestToast());
        // The failure only shows a toast; the form stays open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void closeIconFinishes() {
        Toolbar toolbar = (Toolbar) feedback.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, and the navigation icon is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(feedback.isFinishing());
    }
}

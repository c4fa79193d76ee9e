/*
 * Lets the user pick a reported item and its state from two spinners, write a comment and send all
 * of it as an email through a mail app chosen by the user. The toolbar's close icon finishes the
 * activity. The options menu's send action calls openMailOptions, which reads the spinner
 * selections and the comment at the moment it is tapped.
 */
package com.fendador.enbici.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fendador.enbici.R;

/**
 * Feedback Activity
 */
public class FeedbackActivity extends ActionBarActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Spinner stateSpinner;
    private Spinner itemSpinner;
    private EditText comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        toolbar.setTitle(getString(R.string.report_title));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_close_white_24dp));
        // The activity itself is the navigation listener, and the toolbar icon is the only view it
        // is set on, so onClick always means close.
        toolbar.setNavigationOnClickListener(this);

        stateSpinner = (Spinner) findViewById(R.id.feedback_state_spinner);
        itemSpinner = (Spinner) findViewById(R.id.feedback_item_spinner);

        // Both spinners show fixed string-array resources with the same item layout, so the
        // options can change only through resources.
        ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_feedback_spinner,
                getResources().getStringArray(R.array.status));
        ArrayAdapter<String> itemSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_feedback_spinner,
                getResources().getStringArray(R.array.items));

        stateSpinner.setAdapter(stateSpinnerAdapter);
        itemSpinner.setAdapter(itemSpinnerAdapter);

        comment = (EditText) findViewById(R.id.feedback_comment);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send item is consumed here; every other item falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_feedback_send) {
            openMailOptions();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {
        this.finish();
    }

    public void openMailOptions() {

        // getSelectedItem returns null for an empty spinner, so the status and items arrays must
        // be non-empty for toString to succeed.
        String stateToSend = stateSpinner.getSelectedItem().toString();
        String itemToSend = itemSpinner.getSelectedItem().toString();
        String commentToSend = comment.getText().toString();

        // Send feedback email
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@support.example", null));
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The body is comment_1
        // text, the item, comment_2 text, the state, ": " and the free text, so item "Mapa", state
        // "Error" and comment "x" end in "...Mapa...Error: x".
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_mail_title));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_comment_1)
                + itemToSend + getString(R.string.report_comment_2) + stateToSend + ": "
                + commentToSend);

        try {
            // A chooser is shown every time instead of a default app; if no activity can take the
            // intent, a short toast is shown instead of a crash.
            startActivity(Intent.createChooser(i, getString(R.string.report_send)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.report_no_client), Toast.LENGTH_SHORT).show();
        }

    }


}

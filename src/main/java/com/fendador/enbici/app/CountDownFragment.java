/*
 * Shows a countdown whose ticking is done by CountDownService rather than by the fragment. The
 * start and stop buttons start or stop that service. A broadcast receiver, registered only between
 * onResume and onPause, turns each received remaining-milliseconds value into an H:MM:SS label.
 * Because the service can be running while the fragment is gone, the visible button is chosen by
 * asking the system whether the service runs, both when the view is built and on every resume. The
 * reset label (1:00:00 or 2:00:00) and the alarm checkbox are read from and written to
 * PreferencesManager, which must already be initialized.
 */
package com.fendador.enbici.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.CheckBox;
import com.fendador.enbici.R;
import com.fendador.enbici.controllers.PreferencesManager;
import com.fendador.enbici.services.CountDownService;

/**
 * Count Down Chronometer
 */
public class CountDownFragment extends Fragment {

    /**
     * Key under which newInstance stores the drawer section number that onAttach reports to
     * MainActivity.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private TextView time;
    private ButtonRectangle start;
    private ButtonRectangle stop;
    private CheckBox alarmCheckBox;

    /**
     * Created once per fragment; registered in onResume, and every broadcast it gets is handed to
     * updateGUI.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGUI(intent); // refresh the remaining time shown
        }
    };

    public static CountDownFragment newInstance(int sectionNumber) {
        CountDownFragment fragment = new CountDownFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The service may have been started or stopped while the fragment was paused, so the
        // buttons are resynced on each resume; when it is not running the label is also reset to
        // the full duration.
        if (!isMyServiceRunning(CountDownService.class)) {
            restartTimeText();
            setButtonAsStart();
        } else
            setButtonAsStop();

        // Registered after the state check and removed in onPause, so label updates arrive only
        // while the fragment is in the foreground.
        getActivity().registerReceiver(br, new IntentFilter(CountDownService.COUNTDOWN_BR));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(br);
    }

    @Override

    public void onStop() {
        try {
            getActivity().unregisterReceiver(br);
        } catch (Exception e) {
            // Receiver was probably already
            // stopped in onPause()
        }
        super.onStop();
    }

    private void updateGUI(Intent intent) {
        // Intents without extras are ignored. Example: a countdown extra of 3725000 ms gives secs
        // 3725, hours 1, minutes 62 % 60 = 2 and seconds 5, shown as "1:02:05". Hours are not
        // zero-padded, and a missing key reads as 0, giving "0:00:00".
        if (intent.getExtras() != null) {
            long millisUntilFinished = intent.getLongExtra("countdown", 0);
            long secs = millisUntilFinished / 1000;
            int hours = (int) (secs / 3600);
            int minutes = (int) (secs / 60) % 60;
            long seconds = secs % 60;

            time.setText(String.valueOf(hours)
                    + ":" + (minutes < 10 ? "0" : "") + String.valueOf(minutes)
                    + ":" + (seconds < 10 ? "0" : "") + String.valueOf(seconds));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already in the menu, so only the chronometer menu shows
        // while this fragment is active.
        menu.clear();
        inflater.inflate(R.menu.menu_chronometer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_countdown_settings:

                showSettings();

                break;

            default:
                break;
        }

        // Reports every item as handled, including ones it ignores.
        return true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_countdown, container, false);

        time = (TextView) rootView.findViewById(R.id.countdown_time);
        start = (ButtonRectangle) rootView.findViewById(R.id.countdown_start);
        stop = (ButtonRectangle) rootView.findViewById(R.id.countdown_stop);
        alarmCheckBox = (CheckBox) rootView.findViewById(R.id.countdown_checkBox);

        // Posted to the checkbox's queue, so the stored value is applied on a later pass of the UI
        // thread, after onCreateView has returned.
        alarmCheckBox.post(new Runnable() {
            public void run() {
                alarmCheckBox.setChecked(PreferencesManager.getInstance()
                        .getSendNotification());
            }
        });

        // Each toggle writes straight to preferences, so the choice persists without a separate
        // save step.
        alarmCheckBox.setOncheckListener(new CheckBox.OnCheckListener() {
            @Override
            public void onCheck(CheckBox view, boolean check) {

                if (check)
                    PreferencesManager.getInstance().setSendNotification(true); // alarma on
                else
                    PreferencesManager.getInstance().setSendNotification(false);

            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are swapped before the service is started; from then on the label
                // changes only through received broadcasts.
                setButtonAsStop();
                getActivity().startService(new Intent(getActivity(), CountDownService.class));
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonAsStart();
                // The label is reset to the full duration, so it no longer shows the last value
                // received.
                getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                restartTimeText();
            }
        });

        // Sets the first button and label state from the service state; onResume repeats the same
        // check later.
        if (!isMyServiceRunning(CountDownService.class)) {
            restartTimeText();
            setButtonAsStart();
        } else
            setButtonAsStop();

        return rootView;
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Asks for every running service (Integer.MAX_VALUE as the limit) and matches by fully
        // qualified class name; returns false when none matches.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void setButtonAsStart() {
        start.setVisibility(View.VISIBLE);
        stop.setVisibility(View.GONE);
    }

    public void setButtonAsStop() {
        start.setVisibility(View.GONE);
        stop.setVisibility(View.VISIBLE);
    }

    public void showSettings() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());
        helpBuilder.setTitle(getString(R.string.chronometer));
        helpBuilder.setMessage(getString(R.string.chronometer_subtitle));
        final View checkboxLayout = getActivity().getLayoutInflater().inflate(R.layout.countdown_preferences,
                null);
        final RadioGroup radioGroup = (RadioGroup) checkboxLayout.findViewById(R.id.radioHours);

        // Any stored value other than 1 preselects the second option.
        if (PreferencesManager.getInstance().getHoursCountdownSelected() == 1)
            radioGroup.check(R.id.radioButton1);
        else
            radioGroup.check(R.id.radioButton2);

        helpBuilder.setView(checkboxLayout);
        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int which) {

                // The choice is saved as 1 or 2 and the label is reset at once; any checked state
                // other than the first button counts as 2.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton1) {
                    PreferencesManager.getInstance().setHoursCountdownSelected(1);
                    restartTimeText();
                } else {
                    PreferencesManager.getInstance().setHoursCountdownSelected(2);
                    restartTimeText();
                }
            }
        });

        final AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();

    }

    public void restartTimeText() {

        // Only stored values 1 and 2 change the label; any other value leaves the current text
        // unchanged.
        if (PreferencesManager.getInstance().getHoursCountdownSelected() == 1)
            time.setText("1:00:00");
        else if (PreferencesManager.getInstance().getHoursCountdownSelected() == 2)
            time.setText("2:00:00");

    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be MainActivity, or this cast throws ClassCastException. The section
        // number is read from the arguments set by newInstance, so the fragment must be created
        // through it.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

}

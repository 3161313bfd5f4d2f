package com.syvanix.android.internalgps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the sections of Ipsum.Articles. Tapping one shows its text, and for a phase
 * section a Start button that opens its screen.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /** The screen of each section, by position; the introduction and Phase IV have none. */
    private static final Class<?>[] PHASE_SCREENS = { null, PhaseIActivity.class,
            PhaseIIActivity.class, PhaseII2Activity.class, PhaseIIIActivity.class,
            PhaseIII2Activity.class, null };

    private String[] mTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTitles = getResources().getStringArray(R.array.sections);
        ListView sections = (ListView) findViewById(R.id.sections);
        sections.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, mTitles));
        sections.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(mTitles[position])
                .setMessage(Ipsum.Articles[position]);
        // The class is final so the click listener below can capture it.
        final Class<?> screen = PHASE_SCREENS[position];
        // A null entry gives a dialog with only the text and no Start button.
        if (screen != null) {
            builder.setPositiveButton(R.string.start, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
        builder.show();
    }
}

/*
 * Shows whether this device holds updater status, and lets the user gain it with a key or drop it.
 * The activity registers itself as the Firebase read listener and submits typed keys through
 * Firebase.submitUpdaterWithKey. Results come back through onFBReadOK, which rereads the stored
 * flag via AppUtil.getUpdater and switches the two panels with setUiUpdater. Logout overwrites the
 * Hawk entry under Konstan.keyIsUpdater and rereads the same way, so the panels follow the stored
 * Updater rather than any field of this class.
 */
package id.ac.ixvoto.pimnas31;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.db.FBReadListener;
import id.ac.ixvoto.pimnas31.db.Firebase;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.model.Updater;

public class AuthUpdaterActivity extends AppCompatActivity implements FBReadListener {

    ImageView ivUpdater;
    TextView tvSubmit;
    TextView tvLogout;
    LinearLayout llUpdater;
    LinearLayout llNotUpdater;
    EditText etKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_updater);

        // Registered before the text and click listeners are attached, so this activity is already
        // the read listener when the first submit can happen.
        Firebase.initWithReadListener(this);

        initToolbar();
        initView();
        initListener();
        // The first panel comes from the stored Updater, so a device that already holds the status
        // opens straight on the updater panel.
        checkIsUpdater(AppUtil.getUpdater(getApplicationContext()).isUpdater);
    }

    /**
     * Passes the flag straight through to setUiUpdater; the two branches differ only in the
     * argument.
     */
    private void checkIsUpdater(boolean isUpdater) {
        if (isUpdater) {
            setUiUpdater(true);
        } else {
            setUiUpdater(false);
        }
    }

    private void initListener() {
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits automatically once the text is longer than five characters, so typing a
                // sixth character submits without the button, and each later edit submits again.
                if (s.length() > 5) {
                    Firebase.submitUpdaterWithKey(s.toString());
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits whatever is in the field, of any length, including an empty string.
                Firebase.submitUpdaterWithKey(etKey.getText().toString());
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // log out
                Hawk.put(Konstan.keyIsUpdater, new Updater(false, ""));
                // Rereads through AppUtil.getUpdater instead of passing false, so the panel
                // reflects what was actually stored.
                checkIsUpdater(AppUtil.getUpdater(getApplicationContext()).isUpdater);
            }
        });
    }

    private void setUiUpdater(boolean isUpdater) {
        if (isUpdater) {
            llUpdater.setVisibility(View.VISIBLE);
            llNotUpdater.setVisibility(View.GONE);
            ivUpdater.setImageResource(R.drawable.ic_done_green);
            // Closes the keyboard opened for the key field once the updater panel shows;
            // getSystemService may return null, hence the check.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(etKey.getWindowToken(), 0);
            }
        } else {
            llUpdater.setVisibility(View.GONE);
            llNotUpdater.setVisibility(View.VISIBLE);
            ivUpdater.setImageResource(R.drawable.ic_close_red);
        }
    }

    private void initView() {
        ivUpdater = findViewById(R.id.iv_updater);
        tvSubmit = findViewById(R.id.tv_submit);
        tvLogout = findViewById(R.id.tv_logout);
        llUpdater = findViewById(R.id.ll_updater);
        llNotUpdater = findViewById(R.id.ll_not_updater);
        etKey = findViewById(R.id.et_updater_key);
    }

    private void initToolbar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Updater Auth Page");
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started explicitly, so leaving this
        // screen lands on MainActivity whatever launched it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar up arrow reuses the back path, so it also opens MainActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFBReadOK(@NonNull DataSnapshot ds, String from) {
        // Only reads tagged CHILD_UPDATER_KEY refresh the UI, and the snapshot is not inspected.
        // The state is read back through AppUtil.getUpdater.
        if (from.equals(Konstan.CHILD_UPDATER_KEY)) {
            checkIsUpdater(AppUtil.getUpdater(getApplicationContext()).isUpdater);
        }
    }

    @Override
    public void onFBReadCancel(@NonNull DatabaseError dbe) {
        // A failed read only shows the database error message; the panels stay as they were.
        Toast.makeText(getApplicationContext(), dbe.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Screen that stores an app PIN through LauncherPrefs, either setting it or changing it after the
 * old one is typed. The "screen" extra picks the mode at creation and again on each Done press; a
 * failed check goes to checkPinValidation for field errors and a toast, and success saves and
 * closes. Leaving by the back arrow or the system back slides right; leaving after a save slides
 * left.
 */
package com.pc2021.launcher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class HideAppSetPin extends AppCompatActivity {

    private EditText et_enter_pin, et_confirm_pin, et_enter_old_pin;
    /**
     * Mode from the "screen" extra, "set_pin" or "change_pin"; any other value, or none, leaves
     * the Done button without effect.
     */
    private String screen;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_set_pin_layout);


        screen = getIntent().getStringExtra("screen");

        et_enter_pin = findViewById(R.id.et_enter_pin);
        et_confirm_pin = findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = findViewById(R.id.et_enter_old_pin);
        TextView tv_old_pin = findViewById(R.id.tv_old_pin);
        TextView tv_title = findViewById(R.id.tv_title);


        // Only change mode reveals the old-PIN field and label; every other value, null included,
        // gets the set-PIN title.
        if (screen != null && screen.equals("change_pin")) {
            tv_old_pin.setVisibility(View.VISIBLE);
            et_enter_old_pin.setVisibility(View.VISIBLE);
            tv_title.setText(getString(R.string.change_pin));
        } else {
            tv_title.setText(getString(R.string.set_pin));
        }

        findViewById(R.id.doneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (screen != null && screen.equals("set_pin")) {
                    // Set mode saves when both fields are filled and equal, e.g. "1234" and
                    // "1234"; "1234" and "1243" goes to the error path.
                    if (!et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty() && et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        setOrUpdatePin();
                    } else {
                        checkPinValidation();
                    }
                } else if (screen != null && screen.equals("change_pin")) {
                    // Change mode also needs the old field to equal the stored PIN: stored "1234",
                    // old "1234", new and confirm "5678" saves "5678"; old "1111" ends in
                    // "Incorrect old Pin".
                    if (!et_enter_old_pin.getText().toString().isEmpty() && !et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty() && et_enter_old_pin.getText().toString().equals(LauncherPrefs.getAppPin(HideAppSetPin.this)) && et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        setOrUpdatePin();
                    } else {
                        checkPinValidation();
                    }
                }


            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });
    }

    /**
     * Called only when screen is "set_pin" or "change_pin", so the equals calls below never see
     * null. At most one field gets an error: the first empty one, checked in the order old (change
     * mode only, where it shows), new, confirm.
     */
    private void checkPinValidation() {

        if (screen.equals("change_pin") && et_enter_old_pin.getText().toString().isEmpty())
            et_enter_old_pin.setError("Empty");

        else if (et_enter_pin.getText().toString().isEmpty())
            et_enter_pin.setError("Empty");
        else if (et_confirm_pin.getText().toString().isEmpty())
            et_confirm_pin.setError("Empty");

        // The toast is chosen apart from the field errors: set mode always shows the mismatch
        // text, while change mode compares the old PIN again to pick between two messages.
        if (screen.equals("set_pin")) {
            Toast.makeText(this, "Pin doesn't match", Toast.LENGTH_SHORT).show();
        } else {
            if (!et_enter_old_pin.getText().toString().equals(LauncherPrefs.getAppPin(this))) {
                Toast.makeText(this, "Incorrect old Pin", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "New Pin doesn't match", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setOrUpdatePin() {
        // The new PIN overwrites the stored one; only non-emptiness and the match were checked
        // before.
        LauncherPrefs.setAppPin(HideAppSetPin.this, et_enter_pin.getText().toString());
        if (screen.equals("set_pin"))
            Toast.makeText(HideAppSetPin.this, "App pin setup successfully", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(HideAppSetPin.this, "App pin updated successfully", Toast.LENGTH_SHORT).show();

        // Keyboard is hidden before finish and the left-slide exit animation.
        LauncherUtils.hideKeyboard(HideAppSetPin.this);
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }
}

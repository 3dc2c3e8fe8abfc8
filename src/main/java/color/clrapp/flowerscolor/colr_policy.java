package color.clrapp.flowerscolor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Privacy policy screen opened from the start screen's menu; back closes it.
 */
public class colr_policy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colr_policy);
        // This button closes only the policy screen, the same as system back.
        findViewById(R.id.colrscrnback).setOnClickListener(view -> finish());
    }
}

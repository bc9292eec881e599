// Stand-in for the support-chat client's messenger screen: with no chat backend it only says whose
// chat this is (the registered user, or a visitor).
package io.intercom.android.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IntercomMessengerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView user = new TextView(this);
        String name = Intercom.client().userName();
        user.setText(name != null ? name : "Visitor");
        setContentView(user);
    }
}

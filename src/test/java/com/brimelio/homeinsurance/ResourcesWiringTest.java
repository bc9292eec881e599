package com.brimelio.homeinsurance;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.aviva.connectedhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesWiringTest
{
    @Test
    public void appLayoutInflatesUnderTheAppTheme()
    {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = activity.getLayoutInflater().inflate(R.layout.activity_splash_client, null);
        assertNotNull(view.findViewById(R.id.splash_client_logo));
    }
}

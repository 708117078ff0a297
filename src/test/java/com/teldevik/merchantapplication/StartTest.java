package com.teldevik.merchantapplication;

import android.view.View;

import com.teldevik.merchantapplication.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void withoutTokenTheLauncherOpensTheLoginScreen() {
        LoginActivity login = next(launch(), LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.emailWrapper).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordWrapper).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }
}
